/*
 * Shows a node's self-healing settings in the console, in one of two modes chosen by the
 * constructor. With an agent proxy (direct access), FinishInitialisation builds three panes: a
 * parameter table, a monitored-application list and a paged list of protected-application events.
 * Each pane reloads by sending an action through the proxy and then reading the reply field as a
 * Vector. With an object id, only a rollout parameter table is built, and it is bound to that id.
 * FinishInitialisation must run before the tables exist, and actionPerformed opens the settings
 * popup with whichever identifier the chosen mode stored.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACSelfHealingSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DASelfHealingCN extends ConsoleNode implements ActionListener {

	private ConsolePaneDataTable tableParams;
	private ConsolePaneDataTable tableApplications;
	private ConsolePaneDataTable tableProtectedEventList;
	private DataColumn colProtectedAppEventDate;
	private DataColumn colProtectedAppAppName;
	private DataColumn colProtectedAppAppVersion;
	private DataColumn colProtectedAppFixTime;
	private DataColumn colProtectedAppFixedFileName;
	private DataColumn colProtectedAppConnectedUser;
	private DataColumn colProtectedAppConnectedUserDomain;
	/**
	 * True only when built with an agent proxy. It picks which panes FinishInitialisation creates
	 * and which popup constructor actionPerformed uses.
	 */
	private boolean fDirectAccess;
	/**
	 * Only the proxy constructor sets clientAgent and only the id constructor sets iObject, so in
	 * each mode the other field stays null.
	 */
	private AgentXmlProxy clientAgent;
	private Integer iObject;
	
	public DASelfHealingCN(ConsoleNodeServices cns, AgentXmlProxy ca) {
		super(WidgetLocale.Lookup("_NODENAME_SELFHEALING_"), cns, false);
		clientAgent = ca;
		fDirectAccess = true;
	}
	
	public DASelfHealingCN(ConsoleNodeServices cns, Integer iObj) {
		super(WidgetLocale.Lookup("_NODENAME_SELFHEALING_"), cns, false);
		iObject = iObj;
		fDirectAccess = false;
	}

	/**
	 * Asks the agent for the self-healing values after checking the config-read capability.
	 * Without that capability it shows an error dialog and adds nothing. If PerformAction reports
	 * failure, vResult stays null and the table also stays empty.
	 */
	private void ReloadParams() {
		Vector vResult = null;
		boolean fHaveCapabilities = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD);
		if (fHaveCapabilities) {
			Hashtable hDummy = new Hashtable();
			boolean fDetailsOK = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SELFHEALING_GETVALUES, hDummy);
			if (fDetailsOK) {
				vResult = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			}
		} else {
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}

		if (vResult != null) {
			Vector vData = new Vector();

			// Each reply element is a Hashtable. Only entries that carry the check-interval key
			// become a row, so three entries with one key present yield one row of (localized
			// label, value).
			for (int iIndex = 0; iIndex < vResult.size(); iIndex++) {
				Hashtable hThisItem = (Hashtable)vResult.elementAt(iIndex);
				Object oItemValue = hThisItem.get(Handler.AGTMOD_PARAM_SELFHEALING_CHECKINTERVAL);

				if (oItemValue != null) {
					Vector vNewLine = new Vector();
					vNewLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SELFHEALING_CHECKINTERVAL));
					vNewLine.add(oItemValue.toString());
					vData.add(vNewLine);
				}
			}
			// The collected rows go to the table in a single call. The Reload override has already
			// emptied the table.
			tableParams.AddListRow(vData);
		}
	}

	/**
	 * Same flow as ReloadParams but with the GETAPPS action. The reply field is a Vector of
	 * application names rather than of Hashtables.
	 */
	private void ReloadApps() {
		Vector vResult = null;
		boolean fHaveCapabilities = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD);
		if (fHaveCapabilities) {
			Hashtable hDummy = new Hashtable();
			boolean fDetailsOK = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SELFHEALING_GETAPPS, hDummy);
			if (fDetailsOK) {
				vResult = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_SELFHEALING_APPNAME);
			}
		} else {
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
		
		// vResult is null when the capability is missing or the action failed, and then no rows
		// are added.
		if (vResult != null) {
			// Each application name becomes its own table row
			Vector vData = new Vector();
			
			for (int iIndex = 0; iIndex < vResult.size(); iIndex++) {
				Object oItemValue = vResult.elementAt(iIndex);
				Vector vNewLine = new Vector();
				vNewLine.add(oItemValue.toString());
				vData.add(vNewLine);
			}
			tableApplications.AddListRow(vData);
		}
	}

	@Override
	public void FinishInitialisation() {
		// The superclass setup runs first. Then the panes are created here, and the branch depends
		// on how the node was constructed.
		super.FinishInitialisation();
		
		// Id mode: one rollout parameter table keyed by iObject and "SelfHealing", with editing
		// gated by the rollout-manage capability instead of the agent-config capabilities.
		if (fDirectAccess == false) {
			tableParams = new DataTableRolloutModulesParams(iObject, "SelfHealing", GetConsole(), "Persistency.DAEventLogManagerCN.tableSelfHealing", true) {
				@Override
				public void RowDoubleClicked(int lineIdx) {
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
						// Uses the outer iObject, because clientAgent is null in this mode.
						ACSelfHealingSettingsPopup acNewParamsPopup = new ACSelfHealingSettingsPopup(DASelfHealingCN.this.iObject, GetConsole());
						acNewParamsPopup.setVisible(true);
					}
				}
				@Override
				public boolean CanEditSelection() {
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
				}
			};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		} else {
			// Direct mode: the parameter table has no action layer. Its Reload clears the rows,
			// fetches fresh values and then calls the superclass Reload.
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAEventLogManagerCN.tableSelfHealing", true) {
				public Vector GetActionLayer(int lineIdx) {
					return null;
				}

				public void Reload() {
					// Clearing before the fetch means that repeated reloads show only the latest
					// reply. A failed fetch leaves the table empty.
					tableParams.RemoveAllRows();
					ReloadParams();
					super.Reload();
				}

				public void RowDoubleClicked(int lineIdx) {
					// Editing here needs agent-config-manage, and the popup is bound to the live
					// proxy rather than to an object id.
					boolean fHaveCapabilities = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);

					if (fHaveCapabilities) {
						ACSelfHealingSettingsPopup acNewParamsPopup = new ACSelfHealingSettingsPopup(clientAgent, GetConsole());
						acNewParamsPopup.setVisible(true);
					}
				}

				@Override
				public String GetOnlineHelpID() {
					return "params/ref_selfhealing";
				}

				@Override
				public boolean CanEditSelection() {
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				}
			};

			// The two columns match the two-cell rows built in ReloadParams.
			tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");

			// A read-only list of monitored application names, refreshed through ReloadApps.
			tableApplications = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAEventLogManagerCN.tableSelfHealing", true) {
				public Vector GetActionLayer(int lineIdx) {
					return null;
				}

				@Override
				public String GetOnlineHelpID() {
					return "inventory/con_appmgmt_monitor_sh_list";
				}

				public void Reload() {
					tableApplications.RemoveAllRows();
					ReloadApps();
					super.Reload();
				}

				@Override
				public void RowDoubleClicked(int lineIdx) {
					// Nothing special here;
				}

				@Override
				public boolean CanEditSelection() {
					return false;
				}
			};

			// A single column, matching the one-cell rows from ReloadApps.
			tableApplications.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SELFHEALING_APPNAME));
			AddPane(tableApplications, "_TABNAME_LIST_");
			
			// A paged event table. Reload asks GetData for the current page only, and only when
			// the config-read capability is present.
			tableProtectedEventList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAApplicationMonitorCN.tableApplications", true) {
				@Override
				public void RowDoubleClicked(int lineIdx) {
				}
				@Override
				public boolean CanEditSelection() {
					return false;
				}
				@Override
				public String GetOnlineHelpID() { return "inventory/con_appmgmt_monitor_sh_details";}
				public Vector GetActionLayer(int lineIdx) {
					return null;
				}
				@Override
				public void Reload() {
					RemoveAllRows();
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
						// Passes the first row index of the current page and the page size.
						// GetData turns these into a page number.
						AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
					}
					super.Reload();
				}

				@SuppressWarnings("unchecked")
				@Override
				public Vector GetData(Integer newBasePageIndex, Integer lineCount, boolean dontUseSearchCriteria) {
					// Builds a GETEVENTS request for the protected-application model, with the
					// table's current sort column, sort order and page. The reply is turned into
					// display rows.
					Vector vTableData = new Vector();
					Vector vResult = null;
					Hashtable hTemp = new Hashtable();
					Hashtable hValues = new Hashtable();
					hValues.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_PROTECTEDAPPLICATION_");
					hValues.put(Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
					hValues.put(Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
					hValues.put(Handler.AGTMOD_PARAM_PAGESIZE, lineCount);
					// Page numbers are 1-based. Base row 40 with 20 rows per page gives 1 + 40/20
					// = 3. Math.max keeps a zero page size from dividing by zero: base 0 and size
					// 0 give page 1.
					hValues.put(Handler.AGTMOD_PARAM_PAGENUMBER, new Integer(1 + newBasePageIndex.intValue() / Math.max(1, lineCount.intValue())));
					// The agent expects the request parameters nested under the "Values" key.
					hTemp.put("Values", hValues);
					boolean fRequestSuccesful = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, hTemp);
					
					if (fRequestSuccesful) {
						vResult = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					}

					if (vResult != null) {
						// Only the first reply element is read. It holds the total event count and
						// one parallel list per attribute.
						Hashtable hResultTemp  = (Hashtable)vResult.elementAt(0);

						if (hResultTemp != null) {
							Integer iEvenCount = (Integer) hResultTemp.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
							if (iEvenCount != null) {
								// The total count drives the paging controls, not the number of
								// rows returned.
								SetTotalLineCount(iEvenCount);
							}
							Vector vEventLogDateArray						= null;
							Vector vApplicationNameArray				= null;
							Vector vApplicationVersionArray			= null;
							Vector vFixTimeArray								= null;
							Vector vFixedFileNameArray					= null;
							Vector vConnectedUserArray					= null;
							Vector vConnectedUserDomainArray		= null;

							// An attribute may arrive as a Vector or as a single value. A
							// non-Vector makes the cast throw, and the lone value is then wrapped
							// in a one-element Vector, so a single event still yields one row.
							try {
								vEventLogDateArray = (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
							} catch (Exception e) {
								vEventLogDateArray = new Vector();
								vEventLogDateArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
							}

							try {
								vApplicationNameArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
							} catch (Exception e) {
								vApplicationNameArray = new Vector();
								vApplicationNameArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME));
							}

							try {
								vApplicationVersionArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
							} catch (Exception e) {
								vApplicationVersionArray = new Vector();
								vApplicationVersionArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION));
							}

							try {
								vFixTimeArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXTIME);
							} catch (Exception e) {
								vFixTimeArray = new Vector();
								vFixTimeArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXTIME));
							}

							try {
								vFixedFileNameArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXEDFILENAME);
							} catch (Exception e) {
								vFixedFileNameArray = new Vector();
								vFixedFileNameArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXEDFILENAME));
							}

							try {
								vConnectedUserArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER); 
							} catch (Exception e) {
								vConnectedUserArray = new Vector();
								vConnectedUserArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER));
							}

							try {
								vConnectedUserDomainArray	= (Vector)hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
							} catch (Exception e) {
								vConnectedUserDomainArray = new Vector();
								vConnectedUserDomainArray.add(hResultTemp.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN));
							}

							// Rows are built only when all seven lists are present. The date list
							// sets the row count, and the other lists are read at the same index.
							if ((vEventLogDateArray != null) && (vApplicationNameArray != null) && (vApplicationVersionArray != null) && (vFixTimeArray != null) && (vFixedFileNameArray != null) && (vConnectedUserArray != null) && (vConnectedUserDomainArray != null)) {
								for (int iPermissionLoop = 0; iPermissionLoop < vEventLogDateArray.size(); iPermissionLoop++) {
									Vector vTableRow = new Vector();
									// Times arrive in seconds and are scaled to milliseconds. The
									// 1000L literal forces long arithmetic, so 3,000,000 seconds
									// becomes 3,000,000,000 ms without int overflow.
									vTableRow.add(DateTools.FormatMillisAs(1000L * ((Integer)vEventLogDateArray.elementAt(iPermissionLoop)).longValue(), 0,  GetConsole()));
									vTableRow.add(vApplicationNameArray.elementAt(iPermissionLoop));
									vTableRow.add(vApplicationVersionArray.elementAt(iPermissionLoop));
									vTableRow.add(DateTools.FormatMillisAs(1000L * ((Integer)vFixTimeArray.elementAt(iPermissionLoop)).longValue(), 0,  GetConsole()));
									vTableRow.add(vFixedFileNameArray.elementAt(iPermissionLoop));

									// An empty user string is shown as the localized "not
									// available" text. The domain below follows the same rule.
									if (vConnectedUserArray.elementAt(iPermissionLoop).equals("")) {
										vTableRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
									} else {
										vTableRow.add(vConnectedUserArray.elementAt(iPermissionLoop));
									}

									if (vConnectedUserDomainArray.elementAt(iPermissionLoop).equals("")) {
										vTableRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
									} else {
										vTableRow.add(vConnectedUserDomainArray.elementAt(iPermissionLoop));
									}

									vTableData.add(vTableRow);
								}
							}
						}
					}
					return vTableData;
				}
			};

			// The columns are added in the same order as the cells appended in GetData. Each
			// column pairs a localized label with its attribute key.
			colProtectedAppEventDate										= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), 								Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
			colProtectedAppAppName											= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME), 						Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
			colProtectedAppAppVersion										= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION), 				Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
			colProtectedAppFixTime											= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXTIME), 								Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXTIME);
			colProtectedAppFixedFileName								= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXEDFILENAME), 						Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FIXEDFILENAME);
			colProtectedAppConnectedUser								= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER), 						Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
			colProtectedAppConnectedUserDomain					= tableProtectedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN), 			Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);

			// Paging is set up on the event table only, after its columns exist.
			tableProtectedEventList.SetupPaging();
			AddPane(tableProtectedEventList, "_TABNAME_PROTECTEDAPPLICATION_LIST_");
			
		}
	}

	@Override
	public String GetOnlineHelpID() {
		// Same help id as the direct-mode parameter table.
		return "params/ref_selfhealing";
	}

	@Override
	public String GetNodeIconId() {
		return "application/healing.gif";
	}

	@Override
	public String GetHeaderIconId() {
		return "application/healing_l.gif";
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		// Every action command is echoed to standard output before dispatch.
		System.out.println("DASelfHealing : actionPerformed -> actionEvent = '" + actionEvent.getActionCommand().toString() + "'.");

		// Only the edit-properties command, and only while the parameter table is selected, is
		// handled here. Everything else goes to the superclass.
		if (actionEvent.getActionCommand().equals("event_edit_properties") && GetSelectedDataTable() == tableParams) {
			// The popup is built from the proxy or from the object id, whichever this node's
			// constructor stored.
			if (fDirectAccess) {
				ACSelfHealingSettingsPopup acNewParamsPopup = new ACSelfHealingSettingsPopup(clientAgent, GetConsole());
				acNewParamsPopup.setVisible(true);
			} else {
				ACSelfHealingSettingsPopup acNewParamsPopup = new ACSelfHealingSettingsPopup(iObject, GetConsole());
				acNewParamsPopup.setVisible(true);
			}
		} else {
			super.actionPerformed(actionEvent);
		}
	}
}
