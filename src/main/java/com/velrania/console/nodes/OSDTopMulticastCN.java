/*
 * Builds the multicast top node and its three panes, added in this order: an options table of
 * multicast environment settings, a dashboard, and a session history table. Its children are
 * rebuilt from "OSDGetSessionList" with MulticastProxy=Yes, one OSDOneMulticastProxyCN per
 * returned entry. The options table, the history table and the dashboard each rebuild those
 * children on reload. The tree's expanded state is preserved across each rebuild. History rows
 * hold hidden session, proxy and project ids. Destroying selected rows sends their session ids to
 * "OSDDeleteSession" and reloads the history. Double-clicking a row opens the matching multicast
 * history object by session and proxy name.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneOSDMulticast;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class OSDTopMulticastCN extends ConsoleNode {
	protected AgentXmlProxy				clientAgent;
	protected ConsoleNodeServices		consoleNodeServices;
	/**
	 * Both tables and the column handles below are created in FinishInitialisation, so they are
	 * null until it has run.
	 */
	private ConsolePaneDataTable		tableHistory;
	private ConsolePaneDataTable		tableMulticast;
	/**
	 * Parallel name and value vectors from the latest OSDGetEnvironment reply, overwritten on each
	 * options reload.
	 */
	private Vector						vecAttrName;
	private Vector						vecAttrValue;
	private ConsolePaneOSDMulticast		osdDashboardPanel;
	/**
	 * Handles into tableHistory's columns; colHistorySessionId is read by the destroy handler and
	 * the two name columns by row double-click.
	 */
	private DataColumn					colHistorySessionId, colHistoryProxyId, colHistoryProjectId, colSessionName, colProxyName;
	protected Font						DefaultFontPB;

	private static final String			EVENT_CREATE				= "event_create";


	//--------------------------------------------------------------------
	// Constructor
	//--------------------------------------------------------------------
	public OSDTopMulticastCN (ConsoleNodeServices theConsole, AgentXmlProxy iClientAgent) {
		super (WidgetLocale.Lookup("_NODENAME_MULTICASTS_"), theConsole, false);
		clientAgent = iClientAgent;
		consoleNodeServices = theConsole;

		// Get the default fonts size.
		DefaultFontPB = new Font (consoleNodeServices.GetPreference ("RowFontType"), Font.PLAIN, consoleNodeServices.GetPreferenceInteger ("RowFontHeight"));
	}

	@Override
	public String GetObjectType () {
		return ("_OBJECTTYPE_OSD_HISTORY_");
	}

	@Override
	public Integer GetObjectId () {
		return new Integer (0);
	}

	@Override
	public AgentXmlProxy GetDirectAccessAgent () {
		return clientAgent;
	}
	
	@Override
	public void FinishInitialisation () {
		// Add the configure content
		tableMulticast = new ConsolePaneDataTable (null, GetConsole(), "PersistencyDefaultCN", true) {
			public Vector GetActionLayer (int iLayerId) {
				return null;
			}

	        public String GetOnlineHelpID () {
	            return "osd/osd_concept_osd_manager_subnode_multicast";
	        }

	        // Reloading the options table also rebuilds the tree children before it fetches the
	        // environment.
	        public void Reload () {
	        	RemoveAllRows ();
	        	AddChildNodes ();
	        	
	        	Hashtable		actionParams = new Hashtable ();
				if (clientAgent.PerformAction ("OSDGetEnvironment", actionParams)) {
					vecAttrName = clientAgent.GetFieldAsVector (Handler.DB_PARAM_NAME);
					vecAttrValue = clientAgent.GetFieldAsVector (Handler.DB_PARAM_VALUE);
					
					OSDTools.sortVectorAttributes (consoleNodeServices, vecAttrName, vecAttrValue);
					
					// Rows are added only when both vectors exist and have equal length; otherwise
					// the table stays empty, but super.Reload still runs.
					if ((vecAttrName != null) && (vecAttrValue != null) && (vecAttrValue.size () == vecAttrName.size ())) {
						Vector TableRows = new Vector();
						
						for (int num=0; num<vecAttrName.size (); num++) {
							String attrName = (String) vecAttrName.elementAt(num);
							// Drops everything up to the first underscore, so a name such as
							// "X_MulticastSpeed" becomes "MulticastSpeed". With no underscore,
							// indexOf returns -1 and substring(0) keeps the whole name.
							attrName = attrName.substring(attrName.indexOf("_")+1);
							String attrValue = (String) vecAttrValue.elementAt(num);
							
							// Take ONLY options relating to multicast
							if (attrName.startsWith ("Multicast")) {
								// The listed settings keep their raw value through the empty
								// branch; any other Multicast setting has its value passed through
								// the locale lookup.
								if (attrName.equals("MulticastServerPort") || 
									attrName.equals("MulticastClientPorts") || 
									attrName.equals("MulticastPacketSize") || 
									attrName.equals("MulticastRetryCount") || 
									attrName.equals("MulticastSendAhead") || 
									attrName.equals("MulticastReadAhead") || 
									attrName.equals("MulticastTriggerTimer") || 
									attrName.equals("MulticastTriggerCount") ||
									attrName.equals("MulticastSpeed")	|| 
									attrName.equals("MulticastRetryTimeout") || 
									attrName.equals("MulticastClientTimeout") ||
									attrName.equals("MulticastHistory")) {
								}
								else {
									attrValue = WidgetLocale.Lookup(attrValue);
								}
						
								Vector row = new Vector();
								row.add(WidgetLocale.Lookup(attrName));
								row.add(attrValue);
								
								TableRows.add(row);
							}
						}
						AddListRow(TableRows);
					}
				}
		        super.Reload ();
	        }

	        public void PropertiesInvoked () {
				ShowMulticast ();
			}

	        public boolean CanEditSelection () {
		        return CheckCapabilitiesRights.CheckCapability (GetConsole(), "_DB_CAP_OSMANAGE_");
	        }
	        
	        public boolean CanPaste () {
	        	return false;
	        }
		};

		tableMulticast.AddColumn (WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableMulticast.AddColumn (WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane (tableMulticast, "_TABNAME_OPTIONS_");

		// Add the dashboard content
		osdDashboardPanel = new ConsolePaneOSDMulticast (GetJTreeNode (), clientAgent, consoleNodeServices, "PersistencyObjectList", "", "", "", "MulticastMain", WidgetLocale.Lookup("_NODENAME_MULTICASTS_"), true) {
			public void Reload () {
				AddChildNodes ();
				NodeReload ();
			}
		};

		AddPane (osdDashboardPanel, "_OSDEPLOYER_DASHBOARD_");

		// Add the history content
		tableHistory = new ConsolePaneDataTable (null, GetConsole(), "PersistencyDefaultCN", true) {
			public Vector GetActionLayer (int iLayerId) {
				return null;
			}

			public String GetOnlineHelpID () {
				return "osd/osd_concept_osd_manager_subnode_multicast_tab_history";
			}

			public void Reload () {
				RemoveAllRows ();
				AddChildNodes ();

				Hashtable		actionParams = new Hashtable ();
				// MulticastHistory=Yes asks for history sessions, unlike AddChildNodes, which
				// sends MulticastProxy=Yes to the same action.
				actionParams.put ("MulticastHistory", "Yes");

				if (clientAgent.PerformAction ("OSDGetSessionList", actionParams)) {
					Vector vState = clientAgent.GetFieldAsVector ("Entry");
					if (vState != null) {
						Vector TableRows = new Vector();

						// One row per session
						Enumeration eState = vState.elements ();
						while (eState.hasMoreElements ()) {
							Hashtable Element = (Hashtable) eState.nextElement ();

							Vector ColumnNames = (Vector) Element.get ("Name");
							Vector ColumnValues = (Vector) Element.get ("Value");

							Hashtable PropList = new Hashtable ();
							// Each entry carries parallel Name and Value vectors, paired by index
							// into one property map.
							for (int num=0; num<ColumnNames.size (); num++) {
								PropList.put ((String) ColumnNames.get (num), (String) ColumnValues.get (num));
							}

							String endTime = (String) PropList.get ("MctS_EndTime");
							String proxyName = (String) PropList.get ("Pxy_Name");
							String sessionName = (String) PropList.get ("MctS_SessionName");
							String projectName = (String) PropList.get ("Prj_Name");
							String interfaceName = (String) PropList.get ("MctS_InterfaceIP");
							String speedName = (String) PropList.get ("MctS_Speed");
							// A speed of "0" is displayed as the localized unlimited label.
							if (speedName.equals("0")) speedName = WidgetLocale.Lookup ("_MISC_UNLIMITED_");
							String statusNum = (String) PropList.get ("MctS_Status");
							String sessionId = (String) PropList.get ("MctS_Id");
							String proxyId = (String) PropList.get ("MctS_ProxyID");
							String projectId = (String) PropList.get ("MctS_ProjectID");
	
							Vector tableRow = new Vector();
							
							// End time is taken as seconds. A non-zero value is multiplied by 1000
							// for milliseconds and formatted, so "60" becomes 60000 ms. Zero stays
							// as the raw string "0".
							Integer endTimeInt = new Integer(endTime);
							if(endTimeInt.intValue() != 0)
								endTime = DateTools.FormatMillisAs((endTimeInt.longValue()*1000), 0, GetConsole());
							
							// The add order must match the column order below: end date, proxy,
							// session, project, interface, speed, status, then the three hidden
							// ids.
							tableRow.add(endTime);
							tableRow.add(proxyName);
							tableRow.add(sessionName);
							tableRow.add(projectName);
							tableRow.add(interfaceName);
							tableRow.add(speedName);
							// The status key is built from the number, so status "2" looks up
							// "MulticastSessionStatus2".
							tableRow.add(WidgetLocale.Lookup("MulticastSessionStatus"+statusNum));
							tableRow.add(sessionId);
							tableRow.add(proxyId);
							tableRow.add(projectId);
							TableRows.add(tableRow);
						}

						AddListRow(TableRows);
					}
				}
				super.Reload ();
			}
	
			public void RowDoubleClicked (int iRowIndex) {
				ConsoleNode selectedNode = GetConsole().GetSelectedConsoleNode ();

				String projectId = "";
				String projectName = "";
				// Session and proxy names come from the visible columns at the clicked row index
				// and identify the object to open.
				String sessionName = colSessionName.GetAt(iRowIndex).toString();
				String proxyName = colProxyName.GetAt(iRowIndex).toString();

				// Open the corresponding multicast object
				OSDTools.GoToObject (GetConsole(), sessionName, "_OBJECTTYPE_OSD_MULTICASTHISTORY_", selectedNode, proxyName);
			}

			public void PropertiesInvoked () {
			}
	
	        public boolean CanEditSelection () {
		        return CheckCapabilitiesRights.CheckCapability (GetConsole(), "_DB_CAP_OSMANAGE_");
	        }
	
	        public boolean CanPaste () {
	        	return false;
	        }
	
			public boolean CanDestroySelection() {
				// Destroy is allowed only when rows are selected and the user has the OS-manage
				// capability.
				if(GetSelectedRows().size() > 0)
					return CheckCapabilitiesRights.CheckCapability (GetConsole(), "_DB_CAP_OSMANAGE_");
				else
	        		return false;
			}

			public String GetRowObjectType(int iRowIndex) {
				return "_NODENAME_MULTICAST_";
			}
	
			public String GetRowObjectName(int iRowIndex) {
				return (String) colSessionName.GetAt(iRowIndex);
			}

		};

		tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDENDDATE_"));
		colProxyName = tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDPROXYNAME_"));
		colSessionName = tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDSESSIONNAME_"));
		tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDPROJECTNAME_"));
		tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDINTERFACE_"));
		tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDSPEED_"));
		tableHistory.AddColumn (WidgetLocale.Lookup("_COLNAME_OSDSTATUS_"));
		// Hidden columns keep ids per row without showing them; the session id column feeds the
		// destroy action.
		colHistorySessionId = tableHistory.AddHiddenColumn ("");
		colHistoryProxyId = tableHistory.AddHiddenColumn ("");
		colHistoryProjectId = tableHistory.AddHiddenColumn ("");

		AddPane (tableHistory, "_TABNAME_HISTORY_");

		// Selects pane index 1; the panes were added as options, dashboard, history.
		SetSelectedPane (1);

	}
	
	// Populate the tree with ChildNodes.
	private void AddChildNodes () {
		// Expansion state is read before the children are removed and restored at the end, so a
		// rebuild leaves an expanded node expanded.
		TreePath tPath = new TreePath(GetJTreeNode().getPath());
		boolean isExpanded = GetJTree().isExpanded(tPath);
		RemoveAllChildNode();
		
		Hashtable myParams = new Hashtable();
		myParams.put("MulticastProxy", "Yes");
		
		if (clientAgent.PerformAction ("OSDGetSessionList", myParams)) {
			Vector vState = clientAgent.GetFieldAsVector ("Entry");
			if (vState != null) {
				Vector TableRows = new Vector();

				// One child node per multicast proxy
				Enumeration eState = vState.elements ();
				while (eState.hasMoreElements ()) {
					Hashtable Element = (Hashtable) eState.nextElement ();

					Vector ColumnNames = (Vector) Element.get ("Name");
					Vector ColumnValues = (Vector) Element.get ("Value");

					Hashtable PropList = new Hashtable ();
					for (int num=0; num<ColumnNames.size (); num++) {
						PropList.put ((String) ColumnNames.get (num), (String) ColumnValues.get (num));
					}

					String proxyId = (String) PropList.get ("MctS_ProxyID");
					String proxyName = (String) PropList.get ("Pxy_Name");
	
					// Each child is built from the entry's proxy name and proxy id.
					AddChildNode(new OSDOneMulticastProxyCN(proxyName, proxyId, "", "MulticastProxy", clientAgent, consoleNodeServices));
				}
			}
		}
		else {
			System.out.println ("*** FAILED !! ************************");
		}

		if(isExpanded)
			GetJTree().expandPath(tPath);
	}

	private void ShowMulticast () {
		// Opens the general multicast popup with no object name and OK/Cancel buttons.
		OSDBasePopup MulticastPopup = new OSDBasePopup(consoleNodeServices, clientAgent, "_WINTITLE_MULTICASTGENERAL_POPUP_", "MulticastPopup", null, true, "", "ok_cancel_btn");
		MulticastPopup.setVisible (true);
		
		// Cancel calls the popup's cancelOperation; OK reloads the options table so it shows the
		// saved values.
		if(!MulticastPopup.isOkClicked ()) {
			MulticastPopup.cancelOperation ();
		}
		else {
			tableMulticast.Reload ();
		}
	}

	/*
	 * Get the action list according to the selected layer
	 */
	@Override
	public Vector GetActionLayer(int iLayerId) {
		// This node adds no actions of its own and only guarantees a non-null vector.
		Vector actions = super.GetActionLayer(iLayerId);
		if (actions == null)
			actions = new Vector();

		return actions;
	}

	/*
	 * Handle action. Called when an action is selected in the RMB menu.
	 */
	public void actionPerformed(ActionEvent e) {
		// -----------------------------------------------------------------------
		// Delete History
		// -----------------------------------------------------------------------
		if (e.getActionCommand().equals("event_destroy") == true) {
			// Selected row indexes are used to index the hidden session-id column of the history
			// table.
			Vector rowsSelected = GetSelectedDataTable().GetSelectedRows();
			if (rowsSelected == null || rowsSelected.size() == 0)
				return;

			// Get the Ids of all the selected sessions
			Vector ids = new Vector();
			
			// Ids are collected before the confirmation prompt, and nothing is sent if the user
			// declines.
			for (int num=0; num<rowsSelected.size(); num++) {
				Integer rowNum = (Integer) rowsSelected.elementAt (num);				
				ids.add(colHistorySessionId.GetAt(rowNum.intValue()).toString());
			}

			// Ask confirmation for deletion.
			if (GetUserDestroyConfirm () == false) {
				return;
			}
	
			Hashtable actionParams = new Hashtable();
			// The whole id vector goes in one "Id" parameter, so a single call deletes every
			// selected session.
			actionParams.put("Id", ids);
	
			if (clientAgent.PerformAction("OSDDeleteSession", actionParams)) {
				int lastError = clientAgent.GetLatestResult();
				if(lastError != 0)
					OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + lastError + "_"), JOptionPane.ERROR_MESSAGE);
			}

			// History is reloaded even when the call fails or reports an error.
			tableHistory.Reload();
		}
		else {
			super.actionPerformed(e);
		}

		return;
	}

	/**
	 * Rebuilds the children, selects the child whose label matches the localized name, and then
	 * selects the named object within it; unlike GoToImage, the child's table is not reloaded.
	 */
	public void GotToProject (String iSellersName, String iObjectName) {
		AddChildNodes ();
		ConsoleNode newSelectedNode = SelectChildNode(WidgetLocale.Lookup(iSellersName));
		SelectChildNode(newSelectedNode, iObjectName);
	}

	@Override
	public String GetNodeIconId () {
		return "osd/osdmulticast.png";
	}

	@Override
	public String GetHeaderIconId() {
		return "osd/osdmulticast_l.png";
	}

	@Override
	public String GetOnlineHelpID () {
		return "osd/osd_concept_osd_manager_subnode_multicast";
	}

}
