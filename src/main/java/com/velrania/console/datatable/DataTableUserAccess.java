/*
 * Shows user access entries as a sortable table, in one of two modes chosen at construction.
 * Direct mode reads and writes entries on a client agent by name. The other mode reads objects
 * tied to a rollout from the console database by numeric id. Reload clears the rows, refills them
 * from the chosen source and rebuilds vecOrder, which every edit popup receives. actionPerformed
 * opens ACUserAccessEditPopup for create and edit, calls ObjectTools.DestroyUserAccess for delete,
 * or shifts an entry's order by one through the agent, and then reloads.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ACUserAccessEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableUserAccess extends DataTableSorting
{
	private ConsoleNodeServices consoleServices;
	/**
	 * True selects the client agent (clientAgent) as the source, with entries keyed by name; false
	 * selects the console database, with entries keyed by id under the rollout iObject. Only the
	 * constructor sets it.
	 */
	private boolean fDirectAccess;
	private AgentXmlProxy clientAgent;
	/**
	 * Rollout object id: the source of the database relation query and the owner passed to popups
	 * in database mode.
	 */
	private Integer iObject;
	/**
	 * Order strings gathered in row order during the latest reload and handed to every popup; each
	 * reload replaces it with a new Vector instead of clearing it.
	 */
	private Vector vecOrder;

	public static final String 	EVENT_ADD_USERACCESS = "add_useraccess";
	public static final String 	EVENT_DESTROY_USERACCESS = "destroy_useraccess";
	public static final String	EVENT_DOWN_USERACCESS = "down_useraccess";
	public static final String	EVENT_UP_USERACCESS = "up_useraccess";

	private DataColumn	userNameColumn;
	private DataColumn  userOrderColumn;
	private DataColumn  userLoginColumn;
	private DataColumn  userAuthTypeColumn;
	private DataColumn  userIDColumn;


	public ActionItem actionCreateEntry;
	public ActionItem actionDestroyEntry;

	public DataTableUserAccess(DefaultMutableTreeNode	node,
		               						ConsoleNodeServices		consoleServices,
		               						String 				title,
		               						AgentXmlProxy		agentProxy, 
		               						Integer				destId, 
		               						boolean 			directAccess, 
			               					boolean             savePreferences)
	{
		super(node, consoleServices, title, savePreferences);
		this.consoleServices = consoleServices;
		clientAgent=agentProxy;
		iObject = destId;
		fDirectAccess = directAccess;

		// Column order here is order, name, login, auth type, then a hidden ID; both reload
		// methods build row vectors in this exact order.
		userOrderColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSORDER));
		userNameColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_USERACCESSNAME));
		userLoginColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN));
		userAuthTypeColumn = AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE));
		// Holds the database object id as a string; direct-mode rows leave it empty, which is why
		// GetRowObjectId returns null in that mode.
		userIDColumn = AddHiddenColumn("");

		
		// Create ignores the selection entirely: it is enabled whenever the capability for the
		// current mode is granted, so it works on an empty table.
		actionCreateEntry = new ActionItem(	"_ACTION_CREATE_USERACCESS_","_TOOLTIP_CREATE_USERACCESS_", "device/directaccess/user_create.gif", EVENT_ADD_USERACCESS, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				if (fDirectAccess)
				{
					setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE));
				}
				else
				{
					setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE));
				}
			}
		};

		actionDestroyEntry = new ActionItem("_ACTION_DESTROY_USERACCESS_","_TOOLTIP_DESTROY_USERACCESS_", "no.png", EVENT_DESTROY_USERACCESS, this, 1);

		Reload();
	}

	@Override
	public Vector GetActionLayer(int LayerId)
	{
		// A fresh vector is built on each call; only the ZONE_TABLE_MISC layer gets items, and any
		// other layer gets an empty vector.
		Vector ActionVector = new Vector();

		switch (LayerId)
		{
		case DynamicActions.ZONE_TABLE_MISC:
			ActionVector.add(actionCreateEntry);
			
			// Up and down are offered only in direct mode, because MoveUserAccessEntry always
			// writes through clientAgent.
			if (fDirectAccess )
			{			
				ActionVector.add(new ActionItem("_ACTION_UP_USERACCESS_", "_TOOLTIP_UP_USERACCESS_", "menus/up.gif",EVENT_UP_USERACCESS, this, 3)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{		
						// Needs at least one selected row plus the agent configuration manage
						// capability; with nothing selected the action stays disabled.
						if(GetSelectedRows().size()>0)
							setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) );
						else
							setEnabled(false);		
					}
				} );
				
				ActionVector.add(new ActionItem("_ACTION_DOWN_USERACCESS_", "_TOOLTIP_DOWN_USERACCESS_", "menus/down.gif",EVENT_DOWN_USERACCESS, this, 3)
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
					{
						if(GetSelectedRows().size()>0)
							setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) );
						else
							setEnabled(false);
					}						
				} );

			}
			
			break;
		}
		return ActionVector;
	}

	@Override
	public void Reload()
	{
		// Rows are removed first so a reload never duplicates entries; the base Reload runs only
		// after the new rows are added.
		RemoveAllRows();

		if (fDirectAccess )
		{
			ReloadParamsFromClient();
		} else {
			ReloadParamsFromDB();
		}

		super.Reload();
	}

	/**
	 * Works in two passes through the console's own agent proxy, not clientAgent. First it
	 * collects the ids of objects related to the rollout; then it fetches the attributes of each
	 * id. Any failed request just contributes no rows.
	 */
	private void ReloadParamsFromDB()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

		Hashtable params = new Hashtable();

		Vector vecRela = null;
		Vector vecAttr = null;
		Vector vecObjectIds = new Vector();

		params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT);
		params.put(Handler.DB_PARAM_OBJECTID, iObject);
		params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ROLLOUTUSERACCESS);

		if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
		{
			vecRela = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vecRela != null)
				for (int i = 0; i < vecRela.size(); i++)
				{
					Hashtable htRela = (Hashtable) vecRela.elementAt(i);
					// Each related entry must carry an object id; its value is passed unchanged
					// into the attribute request below.
					vecObjectIds.add((Integer) htRela.get(Handler.DB_PARAM_OBJECTID));
				}
		}

		Vector vecRows = new Vector();
		Vector vecRow;

		// Reset before the loop so its entries line up one to one with the rows added below.
		vecOrder = new Vector(); 
		
		for (int j = 0; j < vecObjectIds.size(); j++)
		{
			Hashtable htP = new Hashtable();

			htP.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTUSERACCESS);
			htP.put(Handler.DB_PARAM_OBJECTID, (Integer) vecObjectIds.elementAt(j));

			if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htP))
			{
				vecAttr = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (vecAttr != null)
					for (int i = 0; i < vecAttr.size(); i++)
					{
						Hashtable htAttr = (Hashtable) vecAttr.elementAt(i);
						// Order and ID are read as Integer and converted with toString, so both
						// attributes must be present in every record.
						String strOrder = ((Integer) htAttr.get(Handler.AGTMOD_ATTRNAME_USERACCESSORDER)).toString();
						String strName = (String) htAttr.get(Handler.AGTMOD_ATTRNAME_USERACCESSNAME);
						String strID = ((Integer) htAttr.get(Handler.AGTMOD_ATTRNAME_USERACCESSID)).toString();
						String strLogin = (String) htAttr.get(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN);
						String strAuthType = (String) htAttr.get(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE);


						vecRow = new Vector();
						
						vecOrder.add(strOrder);
						
						vecRow.add(strOrder);
						vecRow.add(strName);
						vecRow.add(strLogin);
						// In this mode the auth type arrives as a string and goes straight to the
						// locale lookup; direct mode receives an integer code instead.
						vecRow.add(WidgetLocale.Lookup(strAuthType));
						vecRow.add(strID);
						vecRows.add(vecRow);
					}
			}
		}

		AddListRow(vecRows);
	}

	/**
	 * Needs the agent configuration read capability. Without it an error dialog is shown, the
	 * table stays empty, and vecOrder keeps its previous contents because it is reset only inside
	 * the check. With it, the method lists entry names, then fetches the properties of each name,
	 * and each property table becomes one row.
	 */
	private void ReloadParamsFromClient()
	{
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
	 		Hashtable hParams = new Hashtable();

			vecOrder = new Vector();		
	 		
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_LIST, hParams))
			{
				Vector vecUA = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector vecRows = new Vector();
				for (int i = 0; i < vecUA.size(); i++)
				{
					String name = (String) vecUA.elementAt(i);

					Hashtable hGetParams = new Hashtable();

					hGetParams.put(Handler.AGTMOD_PARAM_USERACCESSNAME, name);

					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_GET, hGetParams))
					{
						Vector vecUAProp = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

						for (int j = 0; j < vecUAProp.size(); j++)
						{
							// Empty defaults mean a key missing from the agent reply leaves a
							// blank cell rather than a null.
							String order = new String();;
							String login = new String();;
							String atype = new String();;
							Vector uaRows = new Vector();

							Hashtable uaProp = (Hashtable) vecUAProp.elementAt(j);
							Enumeration keys = uaProp.keys();

							while (keys.hasMoreElements())
							{
								String key = (String) keys.nextElement();
								if (key.equals(Handler.AGTMOD_ATTRNAME_USERACCESSORDER))
								{
									Integer tmp = (Integer) uaProp.get(key);
									
									// Zero is shown as a blank cell: an order of 3 shows "3", an
									// order of 0 shows "". MoveUserAccessEntry reads a blank cell
									// back as 0.
									if (tmp.compareTo(new Integer(0)) != 0)
										order = new String(tmp.toString());
								}
								else if (key.equals(Handler.AGTMOD_ATTRNAME_USERACCESSLOGIN))
								{
									login = (String) uaProp.get(key);
								}
								else if (key.equals(Handler.AGTMOD_ATTRNAME_USERACCESSAUTHTYPE))
								{
									Integer tmp = (Integer) uaProp.get(key);
 
									// Codes 1, 2 and 3 map to the locale keys Private, System and
									// Action; any other code leaves the cell blank.
									if (tmp.compareTo(new Integer(1)) == 0)
									{
										atype = new String(WidgetLocale.Lookup("Private"));
									} else if (tmp.compareTo(new Integer(2)) == 0) {
										atype = new String(WidgetLocale.Lookup("System"));
									} else if (tmp.compareTo(new Integer(3)) == 0) {
										atype = new String(WidgetLocale.Lookup("Action"));
									}								
								}
							}

							// Order, Name, Login, AuthType, ID
							vecOrder.add(order);
							
							uaRows.add(order);
							uaRows.add(name);
							uaRows.add(login);
							uaRows.add(atype);
							// No id exists in direct mode, so the hidden column gets an empty
							// string.
							uaRows.add("");
							vecRows.add(uaRows);
						}
					}
				}
				// Rows are added only when the list request succeeded; otherwise the table stays
				// empty.
				AddListRow(vecRows);
			}
		} else {
			OptionPane.ShowMessageDialog( GetConsole(), 
										     WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										     WidgetLocale.Lookup("_ERRORCODE_12_"), 
										     OptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * When a row is double clicked, open an edition popup
	 */
	@Override
	public void RowDoubleClicked(int rowId)
	{
		// Direct mode identifies the entry by its name. Database mode uses the rollout id plus the
		// row's parsed id. With the manage capability the popup gets OK and Cancel; without it,
		// only Close.
		if (fDirectAccess)
		{
			ACUserAccessEditPopup popup;
			String strName = (String) userNameColumn.GetAt(rowId);
			if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) )
				popup = new ACUserAccessEditPopup(clientAgent, strName, PopupBase.OK_CANCEL_BUTTONS, GetConsole(), vecOrder);
			else
				popup = new ACUserAccessEditPopup(clientAgent, strName, PopupBase.CLOSE_BUTTON, GetConsole(), vecOrder);
			popup.setVisible(true);
		}
		else
		{
			ACUserAccessEditPopup popup;
			// Parsing works because database-mode rows always fill this column from an Integer
			// attribute.
			Integer iID = new Integer((String) userIDColumn.GetAt(rowId));

			if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) )
				popup = new ACUserAccessEditPopup(iObject, iID, PopupBase.OK_CANCEL_BUTTONS, GetConsole(),vecOrder);
			else
				popup = new ACUserAccessEditPopup(iObject, iID, PopupBase.CLOSE_BUTTON, GetConsole(),vecOrder);

			popup.setVisible(true);
		}
	}

	@Override
	public boolean CanDestroySelection()
	{
		if (fDirectAccess)
		{
			// Allows destruction only when exactly one row is selected and the capability for the
			// current mode is granted.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) && GetSelectedRows().size() == 1 )
			{
				return true;
			}
		}
		else
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) && GetSelectedRows().size() == 1 )
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean CanEditSelection()
	{
		if (fDirectAccess)
		{
			// Same rule as CanDestroySelection: exactly one selected row plus the mode's manage
			// capability.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) && GetSelectedRows().size() == 1 )
			{
				return true;
			}
		}
		else
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) && GetSelectedRows().size() == 1 )
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Return a string that identifies the type of object in this row
	 */
	@Override
	public String GetRowObjectType(int rowId)
	{
		if (!fDirectAccess)
		{
			return Handler.OBJECTTYPE_ROLLOUTUSERACCESS;
		} else {
			return Handler.OBJECTTYPE_USERACCESS;	
		}
	}

	/**
	 * Return the name of the object in this row
	 */
	@Override
	public String GetRowObjectName(int rowId)
	{
		return userNameColumn.GetAt(rowId).toString();
	}

	/**
	 * Return the id of the object in this row, or null in direct access mode
	 */
	@Override
	public Integer GetRowObjectId(int rowId)
	{
		if (fDirectAccess)
		{
			return null;
		} else {
			return new Integer((String) userIDColumn.GetAt(rowId));	
		}
	}



	/** 
	 * Handles the properties, create, destroy and move up/down commands
	 */
	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		String sCmd = actionevent.getActionCommand(); 
		// Only the first selected row is opened; the popup choice matches RowDoubleClicked.
		if (sCmd.equals("event_edit_properties"))
		{
			Vector vSelectedRows = GetSelectedRows();
			if (vSelectedRows.size() > 0)
			{
				Integer iRow = (Integer) vSelectedRows.elementAt(0);
				ACUserAccessEditPopup popup;

				if (fDirectAccess)
				{

					String strName = (String) userNameColumn.GetAt(iRow);
					if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) )
						popup = new ACUserAccessEditPopup(clientAgent, strName, PopupBase.OK_CANCEL_BUTTONS, GetConsole(), vecOrder);
					else
						popup = new ACUserAccessEditPopup(clientAgent, strName, PopupBase.CLOSE_BUTTON, GetConsole(), vecOrder);
					popup.setVisible(true);
				} else {
					Integer iID = new Integer((String) userIDColumn.GetAt(iRow.intValue()));

					if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) )
						popup = new ACUserAccessEditPopup(iObject, iID, PopupBase.OK_CANCEL_BUTTONS, GetConsole(), vecOrder);
					else
						popup = new ACUserAccessEditPopup(iObject, iID, PopupBase.CLOSE_BUTTON, GetConsole(), vecOrder);

					popup.setVisible(true);
				}
			}
		}
		else if (sCmd.equals(EVENT_ADD_USERACCESS))
		{
			/* Create new user access object */
			ACUserAccessEditPopup popup;

			if (fDirectAccess)
			{
				// A null name (direct mode) or a null id (database mode) makes the popup create a
				// new entry instead of editing one.
				popup = new ACUserAccessEditPopup(clientAgent, null, PopupBase.OK_CANCEL_BUTTONS, GetConsole(), vecOrder);
			} else {
				popup = new ACUserAccessEditPopup(iObject, null, PopupBase.OK_CANCEL_BUTTONS, GetConsole(), vecOrder);
			}
			popup.setVisible(true);
		}
		else if (sCmd.equals(EVENT_DESTROY_USERACCESS))
		{
			Vector vSelectedRows = GetSelectedRows();
			// Each selected row is destroyed by its own call, from the last selection to the
			// first, and the table reloads once after the loop.
			for (int i = vSelectedRows.size() - 1; i >= 0; i--)
			{
				Integer iRow = (Integer) vSelectedRows.elementAt(i);
				String strName = "";
				// Only the field for the current mode is filled; the unused one keeps the
				// placeholder "" or 0, and the mode flag tells ObjectTools which one to use.
				Integer iId = 0;
				if (fDirectAccess)
				{
					strName = (String) userNameColumn.GetAt(iRow);
				} else {
					iId = new Integer((String) userIDColumn.GetAt(iRow.intValue()));
				}
				ObjectTools.DestroyUserAccess(fDirectAccess, strName, iId, GetConsole(), clientAgent);
			}
			Reload();
		}
		else if (sCmd.equals(EVENT_DOWN_USERACCESS))
		{
			// Down adds 1 to the order value and up subtracts 1. Every move reads the order still
			// shown in the table, because the reload happens only after the loop.
			Vector vSelectedRows = GetSelectedRows();
			for (int i = vSelectedRows.size() - 1; i >= 0; i--)
			{
				Integer iRow = (Integer) vSelectedRows.elementAt(i);
				MoveUserAccessEntry(iRow, 1);
			}
			Reload();
		}
		else if (sCmd.equals(EVENT_UP_USERACCESS))
		{
			Vector vSelectedRows = GetSelectedRows();
			for (int i = vSelectedRows.size() - 1; i >= 0; i--)
			{
				Integer iRow = (Integer) vSelectedRows.elementAt(i);
			
				MoveUserAccessEntry(iRow, -1);	
			}
			Reload();
		}
		else
			super.actionPerformed(actionevent);
	}

	/**
	 * Sends a set request to clientAgent that carries only the new order value, addressed by the
	 * row's name. For example, order "4" with mod -1 sends 3, and a blank order with mod 1 sends
	 * 1. A failure is only printed to standard output, and the caller still reloads.
	 */
	private void MoveUserAccessEntry(Integer iRow, int mod)
	{
		String sUserAccessName = (String) userNameColumn.GetAt(iRow);
		
		Hashtable hSetParams = new Hashtable();
		hSetParams.put(Handler.AGTMOD_PARAM_USERACCESSNAME, sUserAccessName);
		
		Hashtable hSetValues = new Hashtable();
		String tmp = (String) userOrderColumn.GetAt(iRow);
		int defval = (tmp == null || tmp.length() == 0) ? 0 : (new Integer(tmp)).intValue();
		defval = defval+mod;
		hSetValues.put(Handler.AGTMOD_ATTRNAME_USERACCESSORDER, new Integer(defval));
		
		hSetParams.put(Handler.AGTMOD_PARAM_USERACCESSVALUES, hSetValues);

		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_USERACCESS_SET, hSetParams))
		{
			System.out.println("*** Failed  *******************************");
		}
	}	
	
	public String GetName(int iRow)
	{
		// Returns the raw name cell of the given row.
		return (String) userNameColumn.GetAt(iRow);
	}
	
	public String GetId(int iRow)
	{
		// Returns the hidden ID cell as a string; in direct mode this is always empty.
		return (String) userIDColumn.GetAt(iRow);
	}
}
