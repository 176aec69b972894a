/*
 * Builds the console node for one device in a group, made of four panes: a summary, its
 * vulnerabilities, its hidden vulnerabilities, and its ports and services. The panes are created
 * only in FinishInitialisation. The summary and services panes refill themselves on Reload by
 * sending the device and group IDs through the agent proxy and turning each returned Hashtable
 * into a row. A fix action is placed in the misc zone of the vulnerabilities table. It is enabled
 * only when rows are selected and the capability check made in the constructor passed; on click,
 * actionPerformed opens a download-and-apply popup for the selected vulnerability IDs.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableVulnerabilities;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SelectedObjects;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * <p>
 * Console node showing the vulnerabilities of a device
 * </p>
 */

public class DeviceVulnerabilitiesCN extends ConsoleNode {

	private Integer iObjectId;
	private Integer iGroupId;
	private DataTableVulnerabilities tableVulnerabilities;
	private DataTableVulnerabilities tableHiddenVuln;
	private ConsolePaneDataTable tableSummary;
	private ConsolePaneDataTable tableServices;
	private ActionItem actionFix;

	/**
	 * Sent with the summary request and passed to the visible vulnerabilities table; the hidden
	 * table is always built with false instead.
	 */
	private boolean fIsEnvScoreActivated;


	/**
	 *
	 * @param iObjectId
	 * @param strObjectName
	 * @param iGroupId
	 * @param strGroupName
	 * @param strTabName
	 * @param Services
	 * @param fIsEnvScoreActivated
	 */
	public DeviceVulnerabilitiesCN(final Integer iObjectId,
								   final String strObjectName,
								   final Integer iGroupId,
								   final String strGroupName,
								   final String strTabName,
								   final ConsoleNodeServices Services,
								   final boolean fIsEnvScoreActivated) {
		super(strObjectName, Services, false);
		this.iObjectId = iObjectId;
		this.iGroupId = iGroupId;
		this.fIsEnvScoreActivated = fIsEnvScoreActivated;
		// Java runs the field initializer that sets fManage to false right after super(), before
		// this line, so this capability result is the value that stays.
		this.fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYMANAGE);
	}

	public Vector GetActionLayer(int iLayer) {
		return super.GetActionLayer(iLayer);
	}


	public void FinishInitialisation() {
		this.tableSummary = new ConsolePaneDataTable(null,
													 GetConsole(),
													 "PersistencyDefaultCN",
													 true) {
			@Override
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			public void Reload() {
				AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
				// Rows are cleared before the request so repeated reloads do not pile up
				// duplicates; if the action fails or returns no values, the table stays empty but
				// super.Reload still runs.
				DeviceVulnerabilitiesCN.this.tableSummary.RemoveAllRows();
				Hashtable parameters = new Hashtable();
				parameters.put(Handler.DB_PARAM_DEVICEID,iObjectId);
				parameters.put(Handler.DB_PARAM_GROUPID,iGroupId);
				parameters.put(Handler.DB_PARAM_ENVCVSS_ACTIVATED, Boolean.valueOf(fIsEnvScoreActivated));
				if(oAgent.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETDEVICEDETAILS,parameters)) {
					Vector vect = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vect != null) {
						Hashtable info;
						Vector vectTmp = new Vector();
						for(int i=0;i<vect.size();i++) {
							info = (Hashtable) vect.elementAt(i);
							String strKey = (String) info.get(Handler.DB_PARAM_NAME);
							String strValue = (String) info.get(Handler.DB_PARAM_VALUE);
							//Special case for "_MISC_UNKNOWN_". Widgetlocale into value
							if( strValue.equals("_MISC_UNKNOWN_")){
								strValue = WidgetLocale.Lookup("_MISC_UNKNOWN_");
							}
							Vector vecttmps = new Vector();
							// Only the displayed name is localized; strKey itself stays raw, so
							// the LastScan and Vitality checks below compare against the
							// unlocalized key.
							vecttmps.add(WidgetLocale.Lookup(strKey));
                            if( strKey.equals("LastScan")){
                                strValue = DateTools.FormatAs(strValue,GetConsole());
                            }
                            if( strKey.equals("Vitality")){
                                strValue = WidgetLocale.Lookup(strValue);
                            }
							vecttmps.add(strValue);
							vectTmp.add(vecttmps);
						}
						// All collected rows are added in one call, each a two-element vector of
						// attribute and value that matches the two columns added after this class
						// body.
						DeviceVulnerabilitiesCN.this.tableSummary.AddListRow(vectTmp);
					}
				}
				super.Reload();
				oAgent = null;
			}

			/**
			 * @return vm_con_vulngrp_alltargets_target_summary
			 */
			@Override
			public String GetOnlineHelpID() {
				return "vm/vm_con_vulngrp_alltargets_target_summary";
			}

			/**
			 * @return false
			 */
			@Override
			public boolean CanEditSelection() {
				//The content of this table cannot be edited
				return false;
			}
		};
		this.tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		this.tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableSummary ,"_TABNAME_SUMMARY_");

		this.actionFix = new ActionItem("_ACTION_FIXVULN_",
										"_TOOLTIP_FIXVULN_",
		"vulnerabilitymanagement/fixvuln.gif",
		EVENT_FIX,
		this,
		2)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
													   int iSelectedIndex,
													   int cItemSelected)
			{
				// Looks at the vulnerabilities table's own selection rather than the parameters,
				// so the action reflects that table even when fired from elsewhere; e.g. 3 rows
				// selected without the manage capability gives disabled.
				if(tableVulnerabilities.GetSelectedRows().size() > 0){
					this.setEnabled(fManage);
				}
				else{
					this.setEnabled(false);
				}
			}
		};

		// Shares device, group and persistency key with the hidden table below; the two differ in
		// the sixth argument (false here, true there) and in the environment-score flag.
		this.tableVulnerabilities = new DataTableVulnerabilities(GetConsole(),
																 this.iObjectId,
																 Handler.OBJECTTYPE_DEVICE,
																 this.iGroupId,
																 "Persistency.Vulnerability",
																 false,
																 false,
																 true,
																 this.fIsEnvScoreActivated)
		{

			public Vector GetActionLayer(int iLayer)
			{
				Vector vectActionItems = super.GetActionLayer(iLayer);
				// The super layer can be null, so an empty vector is made to give the fix action a
				// list to join.
				if (vectActionItems == null) {
					vectActionItems = new Vector();
				}
				// The fix action appears only in the table's misc zone; other layers get whatever
				// super returned.
				if(iLayer == DynamicActions.ZONE_TABLE_MISC){
					// Add Fix action
					vectActionItems.add(actionFix);
				}
				return vectActionItems;
			}
		};

		this.AddPane(this.tableVulnerabilities, "_TABNAME_VULNERABILITIES_");

		this.tableHiddenVuln = new DataTableVulnerabilities(GetConsole(),
															this.iObjectId,
															Handler.OBJECTTYPE_DEVICE,
															this.iGroupId,
															"Persistency.Vulnerability",
															true,
															false,
															true,
															false);

		this.AddPane(this.tableHiddenVuln,"_TABNAME_HIDDENVULNERABILITIES_");

		// Assigned to a ConsolePaneDataTable field, so only that type's methods are used on it
		// here.
		this.tableServices = new DataTableSorting(null,
												  GetConsole(),
												  "PersistencyDefaultCN",
												  true) {
			@Override
			public Vector GetActionLayer(int iLayer) {
				return null;
			}

			public void Reload() {
				AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
				DeviceVulnerabilitiesCN.this.tableServices.RemoveAllRows();
				Hashtable parameters = new Hashtable();
				parameters.put(Handler.DB_PARAM_OBJECTID,iObjectId);
				parameters.put(Handler.DB_PARAM_GROUPID,iGroupId);
				// Unlike the summary request, this one keys the device with DB_PARAM_OBJECTID and
				// sends no environment-score flag.
				if(oAgent.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETPORTSANDSERVICES,parameters)) {
					Vector vect = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vect != null) {
						Hashtable info;
						Vector vectTmp = new Vector();
						for(int i=0;i<vect.size();i++) {
							Vector vecttmps = new Vector();
							info = (Hashtable) vect.elementAt(i);
							// The six values are added in the same order as the six columns
							// declared after this class body, so reordering either side misaligns
							// the table.
							vecttmps.add((Integer)info.get(Handler.DB_PARAM_PORT));
							vecttmps.add((String)info.get(Handler.DB_PARAM_IPPROTOCOL));
							vecttmps.add((String)info.get(Handler.DB_PARAM_TRANSPORT));
							vecttmps.add((String)info.get(Handler.DB_PARAM_DETECTEDPROTOCOL));
							vecttmps.add((String)info.get(Handler.DB_PARAM_DETECTEDSERVICE));
							vecttmps.add((Integer)info.get(Handler.DB_PARAM_VULNERABILITY));
							vectTmp.add(vecttmps);
						}
						DeviceVulnerabilitiesCN.this.tableServices.AddListRow(vectTmp);
					}
				}
				super.Reload();
				oAgent = null;
			}

			/**
			 * @return false
			 */
			@Override
			public boolean CanEditSelection() {
				//The content of this table cannot be edited
				return false;
			}
		};
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_PORT_"));
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_IPPROTOCOL_"));
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_TRANSPORT_"));
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_DETECTEDPROTOCOL_"));
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_DETECTEDSERVICE_"));
		this.tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_VULNERABILITY_"));
		AddPane(tableServices,"_TABNAME_PORTANDSERVICE_");

		// Called after every pane has been added, so the base class sees all four.
		super.FinishInitialisation();
	}

	public void actionPerformed(ActionEvent ev) {
		String strActionCommand = ev.getActionCommand();

		//Fix action
		if(strActionCommand.equals(EVENT_FIX)){
			// Vulnerability IDs are read from the column whose header is the localized
			// DB_PARAM_VULNID name, so that lookup must match the table's column header.
			Vector vectSelectedVulnId = this.tableVulnerabilities.GetSelectedVulnID(WidgetLocale.Lookup(Handler.DB_PARAM_VULNID));
			String strWindownTitle = WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_");

			// call pop up which shows 2 panels : Download and apply
			Vector vectPanelsList = new Vector();
			// Two panel sets are handed to the popup: the startup panels and the patch-group,
			// severity, language, options and schedule panels.
			vectPanelsList.add(PatchManagementPremiumDownloadAndApplyPopup.STARTUP_PANELS);
			vectPanelsList.add(PatchManagementPremiumDownloadAndApplyPopup.PM_PG_SEV_LANG_PGOPT_SCHED_PANELS);

			Vector vectIdList = new Vector();
			// The target list always holds just this node's device ID.
			vectIdList.add(this.iObjectId);

			PatchManagementPremiumDownloadAndApplyPopup popup = new PatchManagementPremiumDownloadAndApplyPopup(strWindownTitle,
																												Handler.OBJECTTYPE_DEVICE,
																												vectIdList,
																												Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
																												vectSelectedVulnId,
																												this.iGroupId,
																												vectPanelsList,
																												GetConsole());
			// The popup is not shown when it reports close mode 2
			if(popup.GetHowClosed() == OptionPane.CLOSE_OPTION){
				return;
			}
			// The go-to checks that follow read the popup's state after setVisible returns.
			popup.setVisible(true);

			//User has clicked on go to patchgroup or task
			if(popup.GetGoToPatchGroupSelected()){
				// Going to the patch group takes priority; the task is only considered when no
				// patch group was chosen.
				GetConsole().GoToNode(popup.GetPatchGroupName(),
									  Handler.OBJECTTYPE_PATCHGROUP);
			}
			else{
				if(popup.GetGoToTaskSelected()){
					GetConsole().GoToNode(popup.GetTaskName(),
										  Handler.OBJECTTYPE_TASK);
				}
			}

		}else{
			// Any command other than EVENT_FIX goes to the base node's handler.
			super.actionPerformed(ev);
		}
	}

	/**
	 * @return vm_con_vulngrp_alltargets_target
	 */
	@Override
	public String GetOnlineHelpID() {
		return "vm/vm_con_vulngrp_alltargets_target";
	}

	/**
	 * @return Handler.OBJECTTYPE_DEVICE
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

	/**
	 * Return the KEY used for WBT.
	 * @param strTabName prefix of the key
	 * @param fValid is not used
	 * @return strTabName + "_CLEAN_SCANNED_DEVICE_"
	 */
	@Override
	public String GetKeyForBigTest(String strTabName, boolean fValid){
		return strTabName + "_CLEAN_SCANNED_DEVICE_" ;
	}

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

	/**
	 * @return false
	 */
	@Override
	public boolean CanDestroyNode() {
		return false;
	}

	@Override
	public com.velrania.console.utils.SelectedObjects GetSelectedObjects(){
		// Uses the base class's GetObjectId rather than the iObjectId field.
		return new SelectedObjects(GetObjectId(),
								   Handler.OBJECTTYPE_DEVICE);
	}

	/**
	 * Return ViewContext
	 * @return ViewContext
	 */
	@Override
	public Hashtable GetViewContext(){
		Hashtable parameters = new Hashtable();
		Hashtable objectsHt = new Hashtable();
		// The device object type is mapped to an empty string, and the whole context is sent to
		// the view destination.
		objectsHt.put(Handler.OBJECTTYPE_DEVICE, "");
		parameters.put(Handler.OBJECTTYPE, objectsHt);
		parameters.put("wheretogo", DirectAccessShortcut.DAWHERETOGO.GOTO_VIEW);
		return parameters;
	}

	//******************
	// Members
	//******************

	private boolean fManage = false;
	/**
	 * Shared by the fix ActionItem as its command and by actionPerformed to recognise that
	 * command, so both must keep the same string.
	 */
	public static final String EVENT_FIX = "event_fix";
}
