package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to management of a Custom Inventory Object Types
 */
public class CustInvObjectTypesCN extends ConsoleNode
{

	private String					strObjectName;
	private Integer					iObjectId;
	private String					strClass;

	private DataTableChildren		childrenTable;
	private DataColumn				colAttributes;
	private DataColumn				colValues;
	private ActionItem				actionCreate;
	private ActionItem				actionDestroy;

	public static final String		EVENT_CREATE_ENTRY	= "create_object";

	/**
	 * Create a new custom inventory object types node
	 * 
	 * @param consoleServices
	 *            The services of the console
	 */
	public CustInvObjectTypesCN(ConsoleNodeServices consoleServices)
	{

		// The display name comes from the locale table, while node-specific behaviour is supplied
		// by the overrides below.
		super(WidgetLocale.Lookup("_NODENAME_CUSTINVOBJECTTYPES_"), consoleServices, false);

		// The base destroy button is turned off because destroying is offered through
		// actionDestroy in the popup layers instead.
		SetHasDestroyButton(false);
		// Every list and destroy request made by this node is scoped to the custom inventory
		// object class.
		strClass = Handler.OBJECTCLASS_CUSTOMINVENTORY;

		// Create the destroy message
		actionDestroy = new ActionItem("_ACTION_DESTROY_", "_TOOLTIP_DESTROY_", "menus/destroy.gif", "event_destroy", this, 2, 127, 1);
		// Create the create message for a custom inventory object type
		actionCreate = new ActionItem("_ACTION_CREATE_CUSTINVOBJECTTYPE_", "_TOOLTIP_CREATE_CUSTINVOBJECTTYPE_", "inventory/custom_create.gif", EVENT_CREATE_ENTRY, this, 1);

		//** Table pane creation
		// Create our table from the generic data table stuff
		childrenTable = new DataTableChildren(GetJTreeNode(), consoleServices, "PersistencyDefaultCN", true)
		{
			/**
			 * Reload the table contents
			 */
			public void Reload()
			{
				AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();

				// Remove all Object nodes attached to this folder node
				RemoveAllChildNode();

				// Read all objects of the class specified
				Hashtable listObjTypesParms = new Hashtable();
				listObjTypesParms.put(Handler.DB_PARAM_OBJECTCLASS, strClass);

				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LISTTYPES, listObjTypesParms))
				{
					// For each object create a new object node and add it to this folder node
					Vector vectAllObject = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// A missing values field is treated the same as an empty list: no rows are
					// added.
					if(vectAllObject != null)
					{
                        for (int i = 0; i < vectAllObject.size(); i++) 
                        {
                            // Extract information from the line
                            String sLine = (String) vectAllObject.elementAt(i);

                            // Parse returned string
                            StringTokenizer st = new StringTokenizer(sLine, "\u00ac");
                            // Each line must look like "<integer id>¬<name>", split on U+00AC. A
                            // non-numeric id throws NumberFormatException, and a line without a
                            // second token throws NoSuchElementException.
                            Integer iObjId = new Integer(st.nextToken());
                            String sObjName = st.nextToken();
                            Hashtable attr = new Hashtable();
                            // Only the displayed name is localized. The raw name is handed to the
                            // child node as well, so it can still be used as a key.
                            attr.put(Handler.DB_ATTRNAME_GENERAL_NAME, WidgetLocale.Lookup(sObjName));
                            attr.put(Handler.DB_PARAM_OBJECTID, iObjId);

                            // Create a new object node per object
                            AddChildNode(new OneCustInvObjectTypeCN(sObjName, WidgetLocale.Lookup(sObjName), iObjId, GetConsole()), iObjId, attr);
                        }
					}
				}

				// Now reload the table
				super.Reload();
				agentProxy = null;
			}

			/**
			 * Define if one selected row in the table can be edited or not
			 */
			public boolean CanEditSelection()
			{
				return false;
			}

			/**
			 * Define if the current table can provide the cut menu to edit
			 * 
			 * @return False (no cut)
			 */
			public boolean CanCutSelection()
			{
				return false;
			}

			/**
			 * Define if the current table can provide the copy menu to edit
			 * 
			 * @return False (no copy)
			 */
			public boolean CanCopySelection()
			{
				return false;
			}

			/**
			 * Define if the current can paste can be called
			 * 
			 * @return False (no paste)
			 */
			public boolean CanPasteInTable()
			{
				return false;
			}

			/**
			 * Ask for patched data for selected strings
			 * 
			 * @param sInputStr
			 *            Input patch string
			 * @return The confirmation string key for custom inventory object types
			 */
			public String GetPatchedConfirmationString(String sInputStr)
			{
				// The input string is ignored; every selection gets the same confirmation key.
				return "_CUSTINVOBJECTTYPE_";
			}
		};

		// Initialize this table with the same default attributes as the folder node
		childrenTable.AddNameColumnDisplay();

		// Assign it to the base console node
		SetBaseTable(childrenTable);
	}

	/**
	 * Return a vector of ActionItem contains the menu elements (Actions) of the popup menus for layer
	 * "iLayer":
	 * 
	 * @param iLayer
	 *            The layer number for which the action must be returned
	 * @return A vector of ActionItem corresponding to layer "iLayer"
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// Retreive the layer from the parent class
		Vector vActions = super.GetActionLayer(iLayer);
		// Callers always get a non-null vector, even when the parent defines nothing for this
		// layer.
		if (vActions == null) vActions = new Vector();

		// Table actions layer: add the create option to it
		if (iLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			// Layer 6 only offers creation.
			vActions.add(actionCreate);
		}
		else if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			// Add the destroy and create options to it
			vActions.add(actionDestroy);
			// Layer 9 offers destroy before create, and no other layer gains extra actions here.
			vActions.add(actionCreate);
		}

		return vActions;
	}

	/**
	 * Return the ID of the online help linked to this object
	 */
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_objecttypes";
	}

	/**
	 * Finish the initialisation of the node
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
	}

	/**
	 * To reload the base table of the data that can be displayed
	 */
	public void ReloadBaseTable()
	{
		childrenTable.Reload();
	}

	/**
	 * Fired by any sub object
	 * 
	 * @param event
	 *            The event to be processed
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Retreive the agent proxy
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		// If user wants to create an instance of one type of objects
		if (event.getActionCommand().equals(EVENT_CREATE_ENTRY))
		{
			// First check the rights and capabilities
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
			{
				// Both create and destroy require the inventory manage capability. Without it only
				// the error dialog is shown and the agent is not called.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Do creation of the selected object
				ObjectTools.CreateInventoryObject( Handler.OBJECTCLASS_CUSTOMINVENTORY, "", new Integer(0), GetConsole(), GetBaseTable() );
			}
		}
		// Else user wants to destroy...
		else if (event.getActionCommand().equals("event_destroy"))
		{
			// First check the rights and capabilities
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			}
			else
			{
				// Retreive the lines to be deleted
				Vector vLineToBeDestroyed = childrenTable.GetSelectedRows();

				// Display a confirm message. (CANCEL result mean no destroy)
				if (GetUserDestroyConfirm())
				{
					// Destroy all the selected lines
					int iAgentResult = 999;
					for (int i = 0; i < vLineToBeDestroyed.size(); i++)
					{
						Integer iTableIdx = (Integer) vLineToBeDestroyed.elementAt(i);
						Integer iObjTypeId = childrenTable.GetRowObjectId(iTableIdx);
						// Destroy this element
						// Store the parameters
						Hashtable destroyParams = new Hashtable();
						destroyParams.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_CUSTOMINVENTORY);
						destroyParams.put(Handler.DB_PARAM_OBJECTTYPEID, iObjTypeId);
						// Ask the agent to destroy the object type
						if(agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECTTYPE, destroyParams))
						{
							// Each accepted request overwrites the result, so only the last
							// accepted destroy decides whether a failure is reported.
							iAgentResult = agentProxy.GetLatestResult();
						}
					}
					// and finally reload the whole table
					childrenTable.Reload();
					if (iAgentResult != 0)
					{
						System.out.println("******* Failed to Destroy ");
					}
				}
			}
		}
		else
		{
			// Pass the event to the parent
			super.actionPerformed(event);
		}

		agentProxy = null;
	}

	/**
	 * The ID of the icon to be associated with this node
	 */
	public String GetNodeIconId()
	{
		return "inventory/custom.gif";
	}

	/**
	 * The ID of the header icon to be associated with this node
	 */
	public String GetHeaderIconId()
	{
		return "inventory/custom_l.gif";
	}

	/**
	 * Get the type of object managed by this node
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTCLASS_CUSTOMINVENTORY;
	}

}
