/*
 * Shows one custom inventory object type as a console node whose general tab lists that type's
 * attributes. The constructor keeps the type id and builds the add and remove actions.
 * FinishInitialisation creates a sorting data table whose Reload fetches the attributes from the
 * agent proxy and fills the name, type, alias and hidden id columns. actionPerformed checks the
 * inventory manage capability first. It then opens the add-attribute popup, removes the selected
 * attributes by their hidden ids and reloads the table, or destroys the whole object type and
 * reloads the parent node's table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.AddInventoryAttributePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * For a custom inventory object type node, we display its attributes
 * 
 *
 */
public class OneCustInvObjectTypeCN extends ConsoleNode implements ActionListener {	

	/**
	 * strObjectName serves as both the tree label and the display name; iObjectId is the type id
	 * later sent to the agent for attribute reads and removals.
	 */
	public OneCustInvObjectTypeCN(String strObjectType, String strObjectName, Integer iObjectId, ConsoleNodeServices consoleNodeServices)	{
		super(strObjectName, consoleNodeServices, false);
		strTranslatedObjectType = strObjectName;	
		this.strObjectType = strObjectType;
		iObjectTypeId = iObjectId;

		SetHasDestroyButton(false);
		actionAddAttribute = new ActionItem("_ACTION_ADD_INVATTRIBUTE_", "_TOOLTIP_ADD_INVATTRIBUTE_", "inventory/customattr_add.gif", EVENT_ADD_ATTRIBUTE, this, 1);  //$NON-NLS-1$ //$NON-NLS-2$
		// The remove action sends the "event_destroy" command that actionPerformed handles, and it
		// is also bound to Shift+Delete.
		actionRemoveAttribute = new ActionItem("_ACTION_REMOVE_INVATTRIBUTE_", "_TOOLTIP_DESTROY_INVATTRIBUTE_", "menus/destroy.gif", "event_destroy", this, 1, KeyEvent.VK_DELETE, KeyEvent.SHIFT_MASK);   //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
	/**
	 * Compute the OnlineHelpID for this node. Must be customized
	 */
	public String GetOnlineHelpID()
	{
		return "inventory/con_inv_objecttypes_obj"; //$NON-NLS-1$
	}

	/**
	 * Override that inherit from the supermethod, adds the add and remove attribute actions
	 * 
	 */
	public Vector GetActionLayer(int iLayerId)
	{
		Vector v = super.GetActionLayer(iLayerId);
		if (v == null)
			v = new Vector();

		// Add is offered on blank space; on data rows both remove and add are offered.
		if (iLayerId == DynamicActions.ZONE_JTREE_MISC) /* blank space layer */
			v.add(actionAddAttribute); // permits to add lines
		else if (iLayerId == DynamicActions.ZONE_TABLE_MISC) /* data rows layer */
		{
			v.add(actionRemoveAttribute);
			v.add(actionAddAttribute);
		}
		return v;
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		/* create and attribute table detail tab */
		tableAttributes = new DataTableSorting(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true) {
			
			// Clears the rows first, then asks the agent for this type's attributes by object
			// class and type id. When the call fails the table is left empty, but the parent
			// Reload still runs.
			public void Reload() 
			{
				AgentXmlProxy p = GetConsole().GetAgentProxy();
				RemoveAllRows();

				Vector vAttributeName = new Vector();
				Vector vAttributeAlias = new Vector();
				Vector vAttributeType = new Vector();
				Vector vAttrId = new Vector();
				Vector vAttrDisorder = new Vector();
				Vector vAttrUnit = new Vector();
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_CUSTOMINVENTORY);
				hash.put(Handler.DB_PARAM_OBJECTID, iObjectTypeId);
				if (p.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETATTRIBUTES, hash))	
				{
					vAttrId = p.GetFieldAsVector(Handler.DB_PARAM_ATTRID);
					vAttributeName = p.GetFieldAsVector(Handler.DB_PARAM_ATTRNAME);
					vAttributeAlias = p.GetFieldAsVector(Handler.DB_PARAM_ATTRALIAS);
					vAttrDisorder = p.GetFieldAsVector(Handler.DB_PARAM_ATTRDISORDER);
					vAttrUnit = p.GetFieldAsVector(Handler.DB_PARAM_ATTRUNIT);
					vAttributeType = p.GetFieldAsVector(Handler.DB_PARAM_ATTRTYPE);

					/* fill the table rows */
					if (vAttributeName != null)
					{
						String strName, strAlias, strType;
						Vector vNewRow;
						Vector vList = new Vector();
						// Each row holds name, translated type, alias and id, in the order the
						// columns are added below. The parallel vectors are read at the same
						// index, so they must all have the same length.
						for (int i = 0; i < vAttributeName.size(); i++)
						{
							vNewRow = new Vector(); /* for each row, one new instance is created */
							strName = (String)vAttributeName.get(i);	/* caution, virgin database with n° */
							// A name or alias starting with a digit is shown raw, and any other is
							// treated as a locale key; both must be non-empty, since their first
							// character is read.
							if (!Character.isDigit(strName.charAt(0)))
								strName = WidgetLocale.Lookup(strName);
							
							
							strAlias = (String)vAttributeAlias.get(i);
							if (!Character.isDigit(strAlias.charAt(0)))
								strAlias = WidgetLocale.Lookup(strAlias);
							
							vNewRow.add(strName);
							vNewRow.add(WidgetLocale.Lookup((String)vAttributeType.get(i)));
							vNewRow.add(strAlias);
							vNewRow.add((Integer)vAttrId.get(i));
							vList.add(vNewRow);
						}
						AddListRow(vList);
					}
				}
				
				super.Reload();  /* call the superclass method to update the rows */
				
				p = null;
			}

			// Returning null keeps the table itself from contributing any actions.
			public Vector GetActionLayer(int iLayerId)
			{
				return null;
			}

			// The same fixed key is used for the delete confirmation and as every row's type,
			// whichever row is selected.
			public String GetPatchedConfirmationString(String strDefaultConfirmation)
			{
				return "_CUSTINVATTRIBUTE_";
			}
			
			public String GetRowObjectType(int iRow)
			{
				return "_CUSTINVATTRIBUTE_"; // no translation
			}

			public String GetRowObjectName(int iRow)
			{ 
				return (String)colAttrName.GetAt(iRow) ;
			}

			public boolean CanCopySelection() 
			{
				return false; /* copy paste disabled in this case */
			}

			// Editing needs the inventory manage capability and exactly one selected row.
			public boolean CanEditSelection()  
			{ 
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
					return false;
					
				if (GetSelectedRows().size() == 1)
					return true;
				else
					return false;
			}

			// Opens the popup for the first selected row with its id, name, alias and the
			// displayed type value, and passes true as the last argument, unlike the shorter
			// constructor used for adding.
			public void PropertiesInvoked()
			{
				Vector vrows = GetSelectedRows();
				if (vrows.size() > 0)
				{
					int iSelectedRow = ((Integer)vrows.elementAt(0)).intValue();
					Integer iAttrId = (Integer)colAttrId.GetAt(iSelectedRow);
					String strAttrName = (String)colAttrName.GetAt(iSelectedRow);
					String strAlias = (String)colAttrAlias.GetAt(iSelectedRow);
					String strType = (String)colAttrType.GetAt(iSelectedRow);
					AddInventoryAttributePopup popup = new AddInventoryAttributePopup(GetConsole(), Handler.OBJECTCLASS_CUSTOMINVENTORY, iObjectTypeId, strAttrName, strAlias, strType, iAttrId, true);
					popup.setVisible(true);
				}
			}

		};

		// The column order must match the row layout built in Reload; the id column is hidden but
		// holds the value that removal and editing read.
		colAttrName = tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_")); //$NON-NLS-1$
		colAttrType = tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_")); //$NON-NLS-1$
		colAttrAlias = tableAttributes.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRALIAS_")); //$NON-NLS-1$
		colAttrId = tableAttributes.AddHiddenColumn("");
		AddPane(tableAttributes, "_TABNAME_GENERAL_");
	}	

	public void actionPerformed(ActionEvent e) 
	{
		AgentXmlProxy p = GetConsole().GetAgentProxy();
		Vector vrows;
		if (e.getActionCommand().equals(EVENT_ADD_ATTRIBUTE))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			AddInventoryAttributePopup popup = new AddInventoryAttributePopup(GetConsole(), Handler.OBJECTCLASS_CUSTOMINVENTORY, iObjectTypeId);
			popup.setVisible(true);
			
		}
		else if (e.getActionCommand().equals("event_destroy"))	/* multiple attributes destruction in a data table */
		{ 
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Each selected attribute is removed in its own agent call using the class, the type
			// id and the hidden attribute id. The table is reloaded once after the loop; for
			// example, removing three rows makes three calls and one reload.
			vrows = tableAttributes.GetSelectedRows();

			if (GetUserDestroyConfirm())
			{
				int iActionResult = 999;
				for (int j = 0; j < vrows.size(); j++)
				{
					int iRow = ((Integer)vrows.elementAt(j)).intValue();
					Integer iAttrId = (Integer)colAttrId.GetAt(iRow);
					Hashtable hash = new Hashtable();
					hash.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_CUSTOMINVENTORY);
					hash.put(Handler.DB_PARAM_OBJECTTYPEID, iObjectTypeId);
					hash.put(Handler.DB_PARAM_ATTRID, iAttrId);

					if (p.PerformAction(Handler.DB_ACTNAME_INVENTORY_REMOVEATTRIBUTE, hash))
						iActionResult = p.GetLatestResult();
				}
				tableAttributes.Reload(); // refresh the attribute list
			}
		}
		else if (e.getActionCommand().equals("event_destroy_in_jtree"))	/* deletion of this entry from the whole jtree node directly */
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			
			// Destroys the whole type by GetObjectId, and reloads the parent's table only when the
			// agent reports result code 0.
			if (GetUserDestroySelfConfirm())
			{
				Hashtable hash = new Hashtable();
				hash.put(Handler.DB_PARAM_OBJECTCLASS, Handler.OBJECTCLASS_CUSTOMINVENTORY);
				hash.put(Handler.DB_PARAM_OBJECTTYPEID, GetObjectId());
				if (p.PerformAction(Handler.DB_ACTNAME_INVENTORY_DESTROYOBJECTTYPE, hash))
				{
					int iResultCode = p.GetLatestResult();
					if (iResultCode == 0)
						GetParentNode().ReloadBaseTable(); // reloading the parent datatable
				}
			}
		}
		else
			super.actionPerformed(e);
		p = null;
	}

	public String GetObjectType()
	{
		// Reports the custom inventory object class as this node's type rather than the
		// strObjectType field.
		return Handler.OBJECTCLASS_CUSTOMINVENTORY;
	}

	public String GetNodeIconId()
	{
		return "inventory/custom.gif";
	}

	public String GetHeaderIconId()
	{
		return "inventory/custom_l.gif";
	}

	/* overriden */
	public boolean CanDestroyNode()
	{
		// The node can be destroyed from the tree but cannot be copied or edited.
		return true;
	}

	public boolean CanCopyNode()
	{
		return false;
	}

	public boolean CanEditNode()
	{
		return false;
	}
	
	/* data fields */
	private String strObjectType;	/* object type */
	private String strTranslatedObjectType;	/* name under tree (displayable only) */
	/**
	 * Type id sent to the agent for attribute reads and removals, and to both popups.
	 */
	private Integer iObjectTypeId;

	private DataTableSorting tableAttributes;	/* display of all inventoried attributes for this item */
	/**
	 * Assigned in FinishInitialisation; the table overrides and the removal loop read cells by row
	 * through these columns.
	 */
	protected DataColumn colAttrId, colAttrName, colAttrAlias, colAttrType;

	private ActionItem actionDestroy;

	/* actions to add attributes, remove attributes */
	private ActionItem actionAddAttribute;
	private ActionItem actionRemoveAttribute;

	/* event constants */
	public static final String EVENT_ADD_ATTRIBUTE = "add_attribute";  //$NON-NLS-1$
}
