/*
 * Shows a sortable table of host access entries in one of two modes. In direct mode the rows come
 * from a client agent through host access list and get actions. In rollout mode they come from the
 * database relations of one rollout object. Reload clears the rows, refills them from the source
 * for the current mode when the matching read capability is held, then calls the base reload.
 * Edit, add, destroy and reorder commands arrive through actionPerformed, which opens the edit
 * popup or sends destroy or set requests; destroy and reorder then reload. Each row holds order,
 * host name, a localized yes/no permission and a hidden ID that is empty in direct mode.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ACHostAccessEditPopup;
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

public class DataTableHostAccess extends DataTableSorting
{
	
	private ConsoleNodeServices consoleServices	= null;
	/**
	 * Chooses the mode: true reads and writes through clientAgent and checks agent config
	 * capabilities; false reads rollout relations from the database and checks rollout
	 * capabilities.
	 */
	private boolean fDirectAccess;
	/**
	 * Used for the host access list, get, set and destroy requests in direct mode; the database
	 * path uses the console's own agent proxy instead.
	 */
	private AgentXmlProxy clientAgent;

	/**
	 * Rollout object ID, used only in rollout mode as the relation owner in queries and when
	 * opening popups.
	 */
	private Integer iObject;	

	private DataColumn hostNameColumn;
	private DataColumn hostOrderColumn;
	private DataColumn hostAccessColumn;
	/**
	 * Hidden column holding the host access ID as a string in rollout mode and an empty string in
	 * direct mode; callers turn it into an Integer with new Integer, which throws on the empty
	 * string.
	 */
	private DataColumn hostIDColumn;

	public ActionItem actionCreateEntry;
	public ActionItem actionDestroyEntry;
	
	public static final String	EVENT_PROPERTIES					= "event_properties";
	public static final String	EVENT_DESTROY						= "event_destroy";
	/**
	 * The add, down and up commands are handled in actionPerformed; up and down are offered only
	 * in direct mode.
	 */
	public static final String	EVENT_ADD_HOSTACCESS				= "add_hostaccess";
	public static final String	EVENT_DOWN_HOSTACCESS				= "down_hostaccess";
	public static final String	EVENT_UP_HOSTACCESS					= "up_hostaccess";
	
	public DataTableHostAccess(DefaultMutableTreeNode treeNodeAssociated, ConsoleNodeServices consoleServices, String keyBasedName,
		AgentXmlProxy clientAgent, Integer iObject, boolean fDirectAccess, boolean fCustom) {
		super(treeNodeAssociated, consoleServices, keyBasedName, fCustom);
		
		// These fields must be set before the Reload call at the end of the constructor, because
		// Reload and the reload helpers read them.
		this.consoleServices = consoleServices;
		this.clientAgent = clientAgent;
		this.iObject = iObject;
		this.fDirectAccess = fDirectAccess;
		
		// Columns are added in the order order, name, permission, hidden ID; every row vector
		// built in the reload methods must use the same positions.
		hostOrderColumn = AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USERACCESSORDER) );
		hostNameColumn = AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST) );
		hostAccessColumn = AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION) );
		hostIDColumn = AddHiddenColumn("");		

		// The create action ignores the selection and is enabled only by the manage capability, so
		// it stays available on an empty table.
		actionCreateEntry = new ActionItem("_ACTION_CREATE_HOSTACCESS_", "_TOOLTIP_CREATE_HOSTACCESS_", "device/directaccess/hostaccess_create.gif", EVENT_ADD_HOSTACCESS, this, 1)
		{

			public void SetEnabledAccordingToSelection(
				javax.swing.ListSelectionModel selModel, 
				int iSelectedIndex, 
				int cItemSelected
				)
			{
				setEnabled( CheckCapabilitiesRights.CheckCapability( DataTableHostAccess.this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) );
			}
			
		};

		actionDestroyEntry = new ActionItem("_ACTION_DESTROY_HOSTACCESS_", "_TOOLTIP_DESTROY_HOSTACCESS_", "no.png", EVENT_DESTROY, this, 1);

		// Fills the table once at construction, using the mode and capabilities set above.
		Reload();
	}

	//*** DataTableSorting required override *******************************************************************************************************************
	
	public Vector GetActionLayer(int Layer)
	{
		// A new vector, with new up and down items in direct mode, is built on each call; layers
		// other than the misc table zone get an empty vector.
		Vector vtEntries = new Vector();

		if ( Layer == DynamicActions.ZONE_TABLE_MISC ) {
			vtEntries.add(actionCreateEntry);

			//special actions for directaccess items in clientagent config tree.  Enables ordering of the host access list.
			if( fDirectAccess ) {
				vtEntries.add(
					new ActionItem("_ACTION_UP_HOSTACCESS_", "_TOOLTIP_UP_HOSTACCESS_", "menus/up.gif", EVENT_UP_HOSTACCESS, this, 3)
					{

						public void SetEnabledAccordingToSelection(
							javax.swing.ListSelectionModel selModel, 
							int iSelectedIndex, 
							int cItemSelected
							)
						{
							// Up is enabled only when at least one row is selected and the user
							// may manage agent config; with no selection it is disabled whatever
							// the rights.
							Vector vtSelectedRows = DataTableHostAccess.this.GetSelectedRows();
							if (vtSelectedRows.size() > 0) {
								setEnabled( CheckCapabilitiesRights.CheckCapability( DataTableHostAccess.this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) );
							} else {
								setEnabled(false);
							}
						}
					}
				);
				vtEntries.add(
					new ActionItem("_ACTION_DOWN_HOSTACCESS_", "_TOOLTIP_DOWN_HOSTACCESS_", "menus/down.gif", EVENT_DOWN_HOSTACCESS, this, 3)
					{

						public void SetEnabledAccordingToSelection(
							javax.swing.ListSelectionModel selModel, 
							int iSelectedIndex, 
							int cItemSelected
							)
						{
							Vector vtSelectedRows = DataTableHostAccess.this.GetSelectedRows();
							if (vtSelectedRows.size() > 0) {
								setEnabled( CheckCapabilitiesRights.CheckCapability( DataTableHostAccess.this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) );
							} else {
								setEnabled(false);
							}
						}
					}
				);
			}
		} // layer == 9

		return vtEntries;
	}//GetActionLayer

	/**
	 * For agent config - reload from client
	 * or for rollouts - reload from db
	 **/
	public void Reload()
	{
		// Rows are cleared first so that a reload replaces the contents rather than appending;
		// without the read capability the table is left empty.
		RemoveAllRows();
		
		if (fDirectAccess) {
			if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
				ReloadParamsFromClient();
			}
		} else {
			if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD)) {
				ReloadParamsFromDB();
			}
		}
		
		// Called in every branch, after this class has added its rows.
		super.Reload();
	}//Reload

	public void RowDoubleClicked(int Row)
	{
		String rowname=null;
		String rowid=null;
		if (fDirectAccess) {
			rowname = (String) hostNameColumn.GetAt(Row);
			if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
				// With the manage capability the popup gets OK and Cancel buttons; without it,
				// only Close, so the entry can be viewed but not changed.
				ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(clientAgent, rowname, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
				hostAccLP.setVisible(true);
			} else {
				ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(clientAgent, rowname, PopupBase.CLOSE_BUTTON, GetConsole());
				hostAccLP.setVisible(true);
			}
		} else {
			// Rollout rows carry a numeric ID string built by Integer.toString in
			// ReloadParamsFromDB, so this parse works for them.
			rowid = (String) hostIDColumn.GetAt(Row);
			Integer hostID = new Integer(rowid);
			if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
				ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(iObject, hostID, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
				hostAccLP.setVisible(true);
			} else {
				ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(iObject, hostID, PopupBase.CLOSE_BUTTON, GetConsole());
				hostAccLP.setVisible(true);
			}
			// Only the rollout branch reloads after the popup; the direct branch leaves the table
			// as it was.
			Reload();
		}
	}

	//Destroy
	public boolean CanDestroySelection()
	{
		// True only when exactly one row is selected and the manage capability for the current
		// mode is held; zero or several selected rows give false.
		if ( fDirectAccess ) {
			if (     CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)
				&& ( GetSelectedRows().size() == 1 ) )
				{
					return true;
				}
		} else {
			if ( (CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) 
					&& (GetSelectedRows().size() == 1) )
				{
					return true;
				}
		}
		return false;
	}//CanDestroySelection

	//Edit
	public boolean CanEditSelection()
	{
		
		// Same rule as CanDestroySelection: one selected row plus the manage capability for the
		// mode.
		if ( fDirectAccess ) {
			if (     CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)
				&& ( GetSelectedRows().size() == 1 ) )
				{
					return true;
				}
		} else {
			if ( (CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) 
					&& (GetSelectedRows().size() == 1) )
				{
					return true;
				}
		}
		return false;
		
	}//CanEditSelection

	//Row Object Type
	public String GetRowObjectType(int Row)
	{
		
		// Rollout rows and client agent rows are reported as different object types, matching the
		// two data sources.
		if( !fDirectAccess) {
			return Handler.OBJECTTYPE_ROLLOUTHOSTACCESS;
		} else { 
			return Handler.OBJECTTYPE_HOSTACCESS; 
		}
	}//GetRowObjectType

	//Row Object Name
	public String GetRowObjectName(int Row)
	{
		// Calls toString on the host name cell, so a null cell would throw here.
		return hostNameColumn.GetAt(Row).toString();
	}//GetRowObjectName

	//Row Object ID
	public Integer GetRowObjectId(int Row)
	{
		// Direct mode entries have no ID and are identified by host name alone, so null is
		// returned.
		if ( fDirectAccess ) {
			return null;
		} else {
			String roid = (String) hostIDColumn.GetAt(Row);
			return new Integer(roid);//RowObjectId
		}
	}//GetRowObjectId

	//**********************************************************************************************************************************************************

	private void MoveHostAccessEntry( Integer row, int MoveHowFar )
	{

		// Sends one set request for the host in this row, giving it a new order. The result is the
		// current order plus MoveHowFar; for example order 3 moved by -1 is sent as 2. The table
		// is not updated here, and callers reload afterwards.
		String strHostName = (String)hostNameColumn.GetAt(row);

		//Create params to send to client
		Hashtable AgtModIOHash = new Hashtable();
		AgtModIOHash.put(Handler.AGTMOD_PARAM_HOSTACCESSNAME, strHostName); //Add the hostname to use.

		Hashtable AgtModIOAttribHash = new Hashtable();
		String strCurrentOrder = (String)hostOrderColumn.GetAt(row);//Get the current order.

		// The order cell holds a decimal string written by the reload code, so it parses back to
		// the stored number.
		int iNewOrder = ( (new Integer(strCurrentOrder)).intValue() ) + MoveHowFar;

		AgtModIOAttribHash.put(Handler.AGTMOD_ATTRNAME_HOSTACCESSORDER, new Integer(iNewOrder) );
		AgtModIOHash.put(Handler.AGTMOD_PARAM_HOSTACCESSVALUES, AgtModIOAttribHash);

		// On success nothing else happens; a failure is only printed to standard output and the
		// loop in the caller goes on.
		if ( clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HOSTACCESS_SET, AgtModIOHash) ) {
					
		} else {
			System.out.println("*** Failed  *******************************");
		}

	}

	/**
	 * Two-level fetch: one list action returns the host names, then one get action per host
	 * returns its attribute entries.
	 */
	private void ReloadParamsFromClient()
	{
		//Reload hosts added to the client here(AgentConfig clientagent nodes)

		if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {

			Hashtable dbiohash = new Hashtable();
			// If the list action fails, no rows are added and the table stays empty after the
			// clear in Reload.
			if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_HOSTACCESS_LIST, dbiohash) ) {

				Vector vUserHosts = new Vector();
				Vector vUserEntry = new Vector();

				//Get the array of host entries.
				//This is an array of Strings (host names)
				vUserHosts = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				Vector vHostAccesses = new Vector();
				Vector vHostAccess = new Vector();

				int ehindex;
				for (ehindex = 0; ehindex < vUserHosts.size(); ehindex++)
				{

					String sHostName = (String)vUserHosts.elementAt(ehindex);						

					// A new request table is made for each host so that each get request carries
					// only that host's name.
					dbiohash = new Hashtable();
					dbiohash.put( Handler.AGTMOD_PARAM_HOSTACCESSNAME, sHostName);

					// A host whose get action fails is skipped, and the other hosts are still
					// listed.
					if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_HOSTACCESS_GET, dbiohash) ) {
						vUserEntry = new Vector();
						vUserEntry = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						int iAttribCount = vUserEntry.size();
						int iAttrCount;

						// Each hashtable in the get result becomes its own row, so a host
						// returning two attribute entries appears twice.
						for (iAttrCount = 0 ; iAttrCount < iAttribCount; iAttrCount++) {
							Enumeration keyenum;
							// Order and permission default to empty strings, so an entry missing
							// either key still yields a row with a blank cell.
							String sHostAccess = new String(), sHostOrder = new String();
							vHostAccess = new Vector();

							dbiohash = (Hashtable)vUserEntry.elementAt(iAttrCount);
							keyenum = dbiohash.keys();

							while (keyenum.hasMoreElements()) {
								String strKey = (String)keyenum.nextElement();

								if(strKey.equals(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION)) {
									Integer tempInt = (Integer)dbiohash.get(strKey);

									// Any nonzero permission value shows as yes and zero as no;
									// for example 1 or -1 give yes.
									if( tempInt.compareTo(new Integer(0)) != 0) {
										sHostAccess = new String(WidgetLocale.Lookup("_MISC_YES_"));
									} else {
										sHostAccess = new String(WidgetLocale.Lookup("_MISC_NO_"));
									}	
								} else if (strKey.equals(Handler.AGTMOD_ATTRNAME_HOSTACCESSORDER)) {

									Integer iOrder = (Integer)dbiohash.get(strKey);
									sHostOrder = new String(iOrder.toString());

								}	
							} //end keyenum loop

							// Cells are added in column order: order, name, permission, then an
							// empty hidden ID.
							vHostAccess.add(sHostOrder); //order
							vHostAccess.add(sHostName); //host name
							vHostAccess.add(sHostAccess); //rights
							vHostAccess.add(new String("")); //no hostID for clientagents
							vHostAccesses.add(vHostAccess);
						}
					}
				}	

				// All collected rows are added in one call once every host has been read.
				AddListRow( vHostAccesses );
			}
		} else{
			// Reached when the read capability is missing; shows an error dialog instead of
			// loading.
			OptionPane.ShowMessageDialog(
				GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
				WidgetLocale.Lookup("_ERRORCODE_12_"),
				OptionPane.ERROR_MESSAGE
				);
		}//CheckCapabilitiesRights.CheckCapability
	}//ReloadParamsFromClient

	// reload params for rollouts from DB
	private void ReloadParamsFromDB()
	{
		//Get the agent proxy
		AgentXmlProxy AgentProxy;
		// Rollout data is read through the console's agent proxy, not through clientAgent.
		AgentProxy = GetConsole().GetAgentProxy();

		Hashtable dbiohash = new Hashtable();
		// Asks for all objects related to rollout iObject under the rollout host access relation;
		// only their object IDs are kept.
		dbiohash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUT ); //Set the object type for the relationship.
		dbiohash.put(Handler.DB_PARAM_OBJECTID, iObject); //Set the object
		dbiohash.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ROLLOUTHOSTACCESS); //Set the relationship name for related objects.

		Vector vRelatedObjects;
		Vector vIndex = new Vector(); //hold the related object_id's
		int rbindex;
		// If the relation query fails or returns no vector, vIndex stays empty and no rows are
		// added.
		if( AgentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, dbiohash) ) {
			//GetParamsVector = This is an array of objects
			vRelatedObjects = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vRelatedObjects != null) {
				for (rbindex = 0; rbindex < vRelatedObjects.size(); rbindex++)
				{
					Hashtable hashRelatedObject = (Hashtable)vRelatedObjects.elementAt(rbindex);
					Integer iRelatedObjectID = (Integer)hashRelatedObject.get(Handler.DB_PARAM_OBJECTID);			
					//Add each Id object Id value to the vIndex Vector.
					vIndex.add(iRelatedObjectID);
				}
			}
		}

		//Get object attributes for each related object.
		//Object Id vector will only be as large as the number of related objects.
		int diHOindex, diRBindex;		

		// One get-attributes request per related ID; a failed request skips that object and the
		// loop moves on.
		for (diRBindex = 0; diRBindex < vIndex.size(); diRBindex++) {
			dbiohash = new Hashtable();
			dbiohash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTHOSTACCESS ); //object type
			dbiohash.put(Handler.DB_PARAM_OBJECTID, (Integer)vIndex.elementAt(diRBindex) ); //get this related object id

			if( AgentProxy.PerformAction( Handler.DB_ACTNAME_OBJECT_GETATTR, dbiohash) ) {
				//GetParamsVector = This is an array of objects
				Vector GetParamsVector = AgentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (GetParamsVector !=null) {
					for (diHOindex = 0; diHOindex < GetParamsVector.size(); diHOindex++) {
						Hashtable diHashValue = (Hashtable)GetParamsVector.elementAt(diHOindex);

						// Here order and ID are Integers and the permission is a Boolean, whereas
						// the client path reads the permission as an Integer.
						String strHostOrder = ((Integer)diHashValue.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSORDER)).toString();						
						String strHostName = (String)diHashValue.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSHOST);						
						String strHostID = ((Integer)diHashValue.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSID)).toString();						
	
						Boolean bAccessBool = (Boolean)diHashValue.get(Handler.AGTMOD_ATTRNAME_HOSTACCESSPERMISSION);						
						// Defaults to the localized no and switches to yes only when the Boolean
						// is true.
						String strAccess = new String(WidgetLocale.Lookup("_MISC_NO_"));
						if (bAccessBool) {
							strAccess = new String(WidgetLocale.Lookup("_MISC_YES_"));
						}

						Vector vRow = new Vector();
						vRow.add(strHostOrder);
						vRow.add(strHostName);
						vRow.add(strAccess);
						// The hidden ID cell stores the host access ID as a string, which the
						// edit, ID and destroy paths parse back.
						vRow.add(strHostID);

						// Rows are added one at a time here, unlike the single list call in the
						// client path.
						AddRow(vRow);
					}
				}
			}
		}
		vIndex = null;
	}//ReloadParamsFromDB

	/* ************************************************************************************************************** */


	public void actionPerformed(ActionEvent evtAction)
	{

		String cmd = evtAction.getActionCommand();

		// Compared against a literal command string; only the first selected row is edited even
		// when several are selected.
		if ( cmd.equals("event_edit_properties") ) {
			String rowname;
			String rowid;
			Integer hostID;
			Vector SelectedRows = GetSelectedRows();
			if (SelectedRows.size() > 0) {
				Integer WhichRow = (Integer)SelectedRows.elementAt(0);
								
				if (fDirectAccess) {
					rowname = (String) hostNameColumn.GetAt(WhichRow);
					if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
						ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(clientAgent, rowname, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
						hostAccLP.setVisible(true);
					} else {
						ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(clientAgent, rowname, PopupBase.CLOSE_BUTTON, GetConsole());
						hostAccLP.setVisible(true);
					}
				} else{
					if( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						 // The ID is parsed from the hidden column before the popup opens, using
						 // the same button rule as RowDoubleClicked.
						 rowid = (String) hostIDColumn.GetAt(WhichRow.intValue());
						hostID = new Integer(rowid);
						ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(iObject, hostID, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
						hostAccLP.setVisible(true);
					} else{
						rowid = (String) hostIDColumn.GetAt(WhichRow.intValue());
						hostID = new Integer(rowid);
						ACHostAccessEditPopup hostAccLP = new ACHostAccessEditPopup(iObject, hostID, PopupBase.CLOSE_BUTTON, GetConsole());
						hostAccLP.setVisible(true);
					}
				}
			}
		} 
		else if ( cmd.equals(EVENT_ADD_HOSTACCESS) ) {
			// Opens the popup with a null name or ID to create a new entry; no reload follows
			// here.
			if (fDirectAccess) {
				ACHostAccessEditPopup clientLP = new ACHostAccessEditPopup(clientAgent, null, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
				clientLP.setVisible(true);
			} else {
				ACHostAccessEditPopup hostAccessLP = new ACHostAccessEditPopup(iObject, null, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
				hostAccessLP.setVisible(true);
			}
		}
		else if ( cmd.equals(EVENT_DESTROY) ) {
			if (fDirectAccess) {
				// Without the manage capability for the current mode, destroy returns at once and
				// changes nothing.
				if ( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) 
					{
					}
				else {
					return;
				}
			} else {
				if ( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
				}
				else {
					return;
				}
			}
			Vector SelectedRows = GetSelectedRows();
			{
				int stindex;
				Integer fsRow;
				// Walks the selection from last to first and sends one destroy request per
				// selected row.
				for (stindex = SelectedRows.size() - 1; stindex >= 0; stindex--) {
					fsRow = (Integer) SelectedRows.elementAt(stindex);
					String hostName = GetHostName(fsRow);
					// client agent entries have an empty host ID
					Integer hostId = fDirectAccess ? null : new Integer (GetHostId(fsRow));
					ObjectTools.DestroyHostAccess(fDirectAccess, hostName, hostId, GetConsole(), clientAgent);
				} //end block of for stindex
			}
			// A single reload after all destroy requests brings the table in line with the source.
			Reload();
		} //end cmd.equals destroy
		else if ( cmd.equals(EVENT_DOWN_HOSTACCESS) ) {
			Vector SelectedRows = GetSelectedRows();
			int stindex;
			Integer fsRow;
			// Each selected row is moved down by one on its own request, and the table reloads
			// once after all moves.
			for (stindex = SelectedRows.size() - 1; stindex >= 0; stindex--) {
				fsRow = (Integer) SelectedRows.elementAt(stindex);
				MoveHostAccessEntry(fsRow, 1);
			} //end block of for stindex
			Reload();
		}
		else if ( cmd.equals(EVENT_UP_HOSTACCESS) ) {
			Vector SelectedRows = GetSelectedRows();
			int stindex;
			Integer fsRow;
			// Same as down but with a step of -1, moving each selected entry one place earlier in
			// the order.
			for (stindex = SelectedRows.size() - 1; stindex >= 0; stindex--) {
				fsRow = (Integer) SelectedRows.elementAt(stindex);
				MoveHostAccessEntry(fsRow, -1);
			} //end block of for stindex
			Reload();
		}
		else {
			// Commands not handled here, including EVENT_PROPERTIES, are passed to the base table.
			super.actionPerformed(evtAction);
		}
	} //end actionPerformed

	public String GetHostName(int selectedRow) 
	{
		return (String) hostNameColumn.GetAt(selectedRow);		
	}
	/**
	 * Returns the hidden-column string: a number in rollout mode, empty in direct mode.
	 */
	public String GetHostId(int selectedRow) 
	{
		return (String) hostIDColumn.GetAt(selectedRow);				
	}
}//end class
