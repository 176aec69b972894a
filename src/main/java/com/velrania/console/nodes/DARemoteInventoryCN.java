/*
 * Shows an agent's remote inventory (asset discovery) module as a console node in one of two
 * modes, chosen by the constructor: direct access through an AgentXmlProxy, or rollout for an
 * object id. FinishInitialisation builds the panes. Rollout mode gets only a rollout parameter
 * table. Direct mode gets a parameter table filled by ReloadParams, a paged, auto-refreshing
 * device list and a credentials list, all queried from the agent. The device list's GetData also
 * sets the shared scan state (iStatus, the counters, fEnableStart/fEnableStop, vecStatus) and the
 * heading text. The start/stop actions, the log viewer and the tree navigation read that state.
 * actionPerformed sends start and stop through UserRequestScan, which checks the scan status, asks
 * the user to confirm, then runs the agent action in a ModalThreadPopup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACRemoteInventorySettingsPopup;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * * DARemoteInventoryCN - console node for the remote inventory (asset discovery) module
 * <p/>
 */
public class DARemoteInventoryCN extends ConsoleNode implements ActionListener {
	// UI elements, Parameter pane
	private ConsolePaneDataTable tableParams;
	/**
	 * Columns of the parameter table, created only in direct mode; each row from ReloadParams
	 * supplies a localized attribute name and its display value.
	 */
	private DataColumn colAttributes, colValues;
	// UI elements, device list pane
	private ConsolePaneDataTable tableDiscDevices;
	/**
	 * Device list columns. Goto reads the name, IP and status text back from these by row index;
	 * colDeviceStatus is hidden.
	 */
	private DataColumn colDeviceName, colDeviceIpAddress, colDeviceMacAddress,
			colDeviceOsName, colDeviceDiscoveryDate, colDeviceStartDate,
			colDeviceStopDate, colDeviceDurationDate, colDeviceHasSwInv,
			colDeviceHasHwInv, colDeviceStatus, colDeviceStatusBis;
	// UI elements, Credentials pane
	private ConsolePaneDataTable tableCredentials;
	private DataColumn colProtocol, colLogin;
	// Data fields
	private boolean fDirectAccess = false;
	/**
	 * fEnableStart and fEnableStop are rewritten by the device list GetData from the reported scan
	 * status and are read by the start/stop action items to enable them. fIPRangeEmpty follows the
	 * included host range read in ReloadParams and blocks a start request while true.
	 */
	private boolean fEnableStart = false, fEnableStop = false,
			fIPRangeEmpty;
	/**
	 * Per-state device counts from the agent's status hashtable. They are reset to 0 on each
	 * successful device query, so a missing key shows 0, and they are shown only in the heading
	 * text.
	 */
	private int iInitial = 0, iInProgress = 0, iUnreachable = 0, iDone = 0;
	/**
	 * Hidden column; GetRowIcon(int) loads an icon by the string stored in it.
	 */
	private DataColumn colIcon;
	/**
	 * Scan status as last reported by the agent: 0 stopped, 1 running, anything else treated as
	 * unknown. The device Reload sets it to 2 before each query. UserRequestScan uses its own
	 * local variable of the same name, not this field.
	 */
	int iStatus;
	// Private data
	private AgentXmlProxy clientAgent;
	/**
	 * Elapsed scan time as HH:MM:SS, rebuilt only while iStatus is 1; it stays empty when the
	 * agent sends no duration or a value of 0 or less.
	 */
	private String strScanDuration;
	/**
	 * Agent action chosen by UserRequestScan. It is kept in a field so the anonymous
	 * ModalThreadPopup can read it when its process runs.
	 */
	String strActionName;

	private static String EVENT_REMOTEINVENTORY_START = "event_remoteinventory_start";
	private static String EVENT_REMOTEINVENTORY_STOP = "event_remoteinventory_stop";
	/**
	 * Action commands fired by the device list's view-node and show-log items and handled in
	 * actionPerformed.
	 */
	public static final String EVENT_OPENNODE = "event_opennode";
	public static final String EVENT_LOG = "event_log";

	/**
	 * Used as the parent of the warning, error and confirm dialogs shown by actionPerformed and
	 * UserRequestScan.
	 */
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * Whether the module is set to collect software or hardware inventory, as read by
	 * ReloadParams; null when that key was absent. GetData shows a "no" icon for a finished device
	 * only when the matching flag is TRUE.
	 */
	private Boolean fSW;
	private Boolean fHW;
	/**
	 * Raw agent status string of each device row, in the same order as the rows from the last
	 * non-empty GetData; GetRowIcon(int, int) indexes it by row.
	 */
	private Vector vecStatus;
	/**
	 * Rollout object id; null in direct mode.
	 */
	private Integer iObject;
	/**
	 * Spinner in the device list heading, created in FinishInitialisation; GetData shows it only
	 * while a scan is reported running, so GetData needs the heading panel already built.
	 */
	private JXBusyLabel busyLabel;

	/**
	 * Constructor for direct access to an agent
	 * 
	 * @param consoleNodeServices
	 *            services from the main console
	 * @param clientAgent
	 *            proxy of the agent
	 */

	public DARemoteInventoryCN(ConsoleNodeServices consoleNodeServices,
			AgentXmlProxy clientAgent) {
		super(WidgetLocale.Lookup("RemoteInventory"), consoleNodeServices,
				false);
		this.consoleNodeServices = consoleNodeServices;
		this.clientAgent = clientAgent;
		// Start and stop begin enabled until the first device query reports a status. The IP range
		// counts as empty until ReloadParams reads a non-empty one, so a start request before that
		// only shows the warning.
		fDirectAccess = true;
		fEnableStart = true;
		fEnableStop = true;
		fIPRangeEmpty = true;
	}

	/**
	 * Constructor for rollout version
	 * 
	 * @param consoleNodeServices
	 *            services from the main console
	 * @param iObject
	 *            object from which we are about to rollout
	 */

	public DARemoteInventoryCN(ConsoleNodeServices consoleNodeServices,
			Integer iObject) {
		super(WidgetLocale.Lookup("RemoteInventory"), consoleNodeServices,
				false);
		this.consoleNodeServices = consoleNodeServices;
		this.iObject = iObject;
		// clientAgent stays null here; every method that calls the agent is reached only from
		// panes or paths built or allowed in direct mode.
		fDirectAccess = false;
	}

	/**
	 * Fills the parameter table with data from the agent
	 */
	private void ReloadParams() {
		// Runs from the direct parameter table's Reload after its rows are cleared. It asks the
		// agent for the module values and turns each key it knows into one [label, value] row.
		Vector vecData;

		Object obj = null;

		// Capability
		if (!CheckCapabilitiesRights.CheckCapability(this.GetConsole(),
				Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
			// Without read rights the user gets error code 12 and the table stays empty, because
			// Reload has already cleared it.
			OptionPane.ShowMessageDialog(this.GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
			return;
		}
		Hashtable hashParams = new Hashtable();
		// Asks the agent for values in display form; a false return from PerformAction adds no
		// rows.
		hashParams.put(Handler.AGTMOD_PARAM_USAGEDISPLAY, true);
		if (this.clientAgent.PerformAction(
				Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_GETVALUES, hashParams)) {
			Vector vecParams = this.clientAgent
					.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// A missing values field leaves the table empty and leaves fIPRangeEmpty, fHW and fSW
			// unchanged.
			if (vecParams == null)
				return;
			// Fill the table
			Vector vecRows = new Vector();
			// Each entry is a hashtable; every known key found adds one row and absent keys are
			// skipped. Rows from all entries go into the table in a single AddListRow call after
			// the loop.
			for (int j = 0; j < vecParams.size(); j++) {
				Hashtable hashVals = (Hashtable) vecParams.elementAt(j);
				// Retrieve the parameters from the hashtable
				vecData = new Vector();
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_SCRIPTCOUNT));
					Integer sc = (Integer) obj;
					// Script count maps 5 to low, 10 to normal and 20 to high. Any other value,
					// for example 15, gives a row holding only the label.
					if (sc.compareTo(new Integer(5)) == 0)
						vecData.add(WidgetLocale.Lookup("SCLow"));
					else if (sc.compareTo(new Integer(10)) == 0)
						vecData.add(WidgetLocale.Lookup("SCNormal"));
					else if (sc.compareTo(new Integer(20)) == 0)
						vecData.add(WidgetLocale.Lookup("SCHigh"));
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_HOSTTIMEOUT));
					vecData.add(obj.toString());
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_SCANTIMEOUT));
					vecData.add(obj.toString());
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_INCLUDEDHOSTRANGE));
					vecData.add(obj.toString());
					vecRows.add(vecData);
					// The flag changes only when the key is present. For example, "" sets it true,
					// so a later start request shows the empty-range warning instead.
					if (obj.toString().length() > 0)
						fIPRangeEmpty = false;
					else
						fIPRangeEmpty = true;
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_EXCLUDEDHOSTRANGE));
					vecData.add(obj.toString());
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
				// Assigned before the null check, so a reply without this key resets fHW to null
				// and hides the "no" hardware icons.
				fHW = (Boolean) obj;
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSHW));
					if (((Boolean) obj).booleanValue())
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_YES_")));
					else
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_NO_")));
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
				// Same as fHW: a missing key resets fSW to null.
				fSW = (Boolean) obj;
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_OPERATIONSSW));
					if (((Boolean) obj).booleanValue())
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_YES_")));
					else
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_NO_")));
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_UPLOADPOLICY));
					Integer up = (Integer) obj;
					// Upload policy maps 0, 1 and 2 to localized labels; any other number gives a
					// label-only row.
					if (up.compareTo(new Integer(0)) == 0)
						vecData.add(WidgetLocale.Lookup("RINone"));
					else if (up.compareTo(new Integer(1)) == 0)
						vecData.add(WidgetLocale.Lookup("RIImmediate"));
					else if (up.compareTo(new Integer(2)) == 0)
						vecData.add(WidgetLocale.Lookup("At scan end"));
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_USENMAP);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_USENMAP));
					if (((Boolean) obj).booleanValue())
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_YES_")));
					else
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_NO_")));
					vecRows.add(vecData);
				}
				obj = hashVals.get(Handler.AGTMOD_ATTRNAME_NMAPPATH);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_NMAPPATH));
					vecData.add(obj.toString());
					vecRows.add(vecData);
				}
				obj = hashVals
						.get(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP);
				if (obj != null) {
					vecData = new Vector();
					vecData.add(WidgetLocale
							.Lookup(Handler.AGTMOD_ATTRNAME_DISABLENMAPIGMP));
					if (((Boolean) obj).booleanValue())
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_YES_")));
					else
						vecData.add(new String(WidgetLocale
								.Lookup("_MISC_NO_")));
					vecRows.add(vecData);
				}				
			}
			// Appends rather than replaces, which is why Reload must clear the rows first.
			tableParams.AddListRow(vecRows);
		}
	}

	/**
	 * FinishInitialisation Call-back method, implemented to check the loading
	 * of tables and more
	 * 
	 */
	public void FinishInitialisation() {
		// The base initialisation runs first; the panes are added afterwards.
		super.FinishInitialisation();

		// Captured so the action items inside the anonymous table send their events to this node's
		// actionPerformed.
		final DARemoteInventoryCN node = this;

		m_strMetricsIdentifier = "_METRICSIDENTIFIER_ASSETDISCOVERY_";
		m_fPropagateMetricsIdentifier = true;

		// Rollout mode: a single parameter pane bound to iObject. Editing there needs the
		// rollout-manage capability instead of agent-config rights.
		if (this.fDirectAccess == false) {
			tableParams = new DataTableRolloutModulesParams(
					this.iObject,
					"RemoteInventory",
					GetConsole(),
					"Persistency.DARemoteInventoryCN.tableParams", true) {
				public boolean CanPaste() {
					return false;
				}

				public Vector GetActionLayer(int iRow) {
					return super.GetActionLayer(iRow);
				};

				// Opens the rollout settings popup for iObject; users without rollout-manage
				// rights get no feedback.
				public void RowDoubleClicked(int iSelectedRow) {
					if (!CheckCapabilitiesRights.CheckCapability(
							GetConsole(),
							Handler.DB_CAPABILITY_ROLLOUTMANAGE))
						return;
					ACRemoteInventorySettingsPopup popup = new ACRemoteInventorySettingsPopup(
							DARemoteInventoryCN.this.iObject, GetConsole());
					popup.setVisible(true);
				}

				public boolean CanEditSelection() {
					return CheckCapabilitiesRights.CheckCapability(
							GetConsole(),
							Handler.DB_CAPABILITY_ROLLOUTMANAGE);
				}
			};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		} else {
			// Direct mode: parameters, device list and credentials panes, all served by
			// clientAgent.
			tableParams = new ConsolePaneDataTable(null, GetConsole(),
					"Persistency.DARemoteInventoryCN.tableParams", true) {
				public boolean CanPaste() {
					return false;
				}

				public Vector GetActionLayer(int iRow) {
					// An empty vector means no context actions on the parameter table.
					return new Vector();
				}

				public void Reload() {
					// The clear comes before ReloadParams because ReloadParams only appends;
					// without it each reload would duplicate every row.
					tableParams.RemoveAllRows();
					ReloadParams();
					super.Reload();
				}

				public void RowDoubleClicked(int iSelectedRow) {
					if (!CheckCapabilitiesRights
							.CheckCapability(
									GetConsole(),
									Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
						return;
					// Edits the agent's settings directly; nothing opens without config-manage
					// rights.
					final ACRemoteInventorySettingsPopup popup = new ACRemoteInventorySettingsPopup(
							clientAgent, GetConsole());
					popup.setVisible(true);
				}

				public String GetOnlineHelpID() {
					return "inventory/task_assdisc_config_module";
				}

				public boolean CanEditSelection() {
					return CheckCapabilitiesRights
							.CheckCapability(
									GetConsole(),
									Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				}
			};
			colAttributes = tableParams.AddColumn(WidgetLocale
					.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale
					.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");

			tableDiscDevices = new ConsolePaneDataTable(null, GetConsole(),
					"Persistency.DARemoteInventoryCN.tableDiscDevices", true) {
				// Actions appear only in the ZONE_TABLE_MISC zone, and every other zone gets an
				// empty list. The four items are built only when fDirectAccess is set, which
				// always holds for this table because it exists only in direct mode.
				public Vector GetActionLayer(int iRow) {
					Vector vecItems = new Vector();
					if (iRow != DynamicActions.ZONE_TABLE_MISC)
						return vecItems;
					// Actions on main table
					if (fDirectAccess == true) {
						vecItems.add(new ActionItem(
								"_ACTION_REMOTEINVENTORY_START_",
								"_TOOLTIP_REMOTEINVENTORY_START_",
								"menus/start.gif",
								EVENT_REMOTEINVENTORY_START, node, 1) {
							// Start is enabled only with config-manage rights and while the last
							// GetData allowed it, that is while the scan was stopped.
							public void SetEnabledAccordingToSelection(
									ListSelectionModel selModel,
									int iSelectedIndex, int cItemSelected) {
								if (CheckCapabilitiesRights
										.CheckCapability(
												GetConsole(),
												Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)
										&& fEnableStart == true)
									setEnabled(true);
								else
									setEnabled(false);
							}
						});
						vecItems.add(new ActionItem(
								"_ACTION_REMOTEINVENTORY_STOP_",
								"_TOOLTIP_REMOTEINVENTORY_STOP_",
								"menus/cancel.gif", EVENT_REMOTEINVENTORY_STOP,
								node, 1) {
							// Stop is enabled only with config-manage rights and while the last
							// GetData reported a running scan, or before any status was read.
							public void SetEnabledAccordingToSelection(
									ListSelectionModel selModel,
									int iSelectedIndex, int cItemSelected) {
								if (CheckCapabilitiesRights
										.CheckCapability(
												GetConsole(),
												Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)
										&& fEnableStop == true)
									setEnabled(true);
								else
									setEnabled(false);
							}
						});
						vecItems.add(new ActionItem("_ACTION_VIEWNODE_",
								"_TOOLTIP_GOTO_OBJECT_", "search/viewnode.gif",
								EVENT_OPENNODE, node, 2));
						vecItems.add(new ActionItem("_ACTION_SHOWLOG_",
								"_TOOLTIP_SHOWLOG_",
								"vulnerabilitymanagement/log.gif", EVENT_LOG,
								node, 3));
					}
					return vecItems;
				}

				// Without read rights the rows are cleared and no agent query runs. Otherwise
				// iStatus is set to 2 first, so a reply without a status key, or a failed call,
				// shows as unknown.
				public void Reload() {
					tableDiscDevices.RemoveAllRows();
					if (!CheckCapabilitiesRights
							.CheckCapability(GetConsole(),
									Handler.DB_CAPABILITY_AGENTCONFIGREAD))
						super.Reload();
					else {
						iStatus = 2;
						// Loads the current page only, using the paging offset and page size.
						AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
								new Integer(GetRowCountPerPage()), true));
						super.Reload();
					}
				}

				// Sends sorting and paging to the agent's device-list action, then reads the
				// status counters, scan status and duration, the total count and the device rows.
				// Besides returning the rows, it sets the heading text, the busy label and the
				// start/stop flags to match the scan status.
				public Vector GetData(Integer iBaseOffset,
						Integer iRowsPerPage, boolean fRequestTotalRowCount) {
					Vector vecAll = new Vector();
					Vector vecRow;
					Integer intTotal = 0;
					String strStatus = "";

						Hashtable hashParams = new Hashtable();
						hashParams.put("SortAttr", GetSortingInternalName());
						hashParams.put("SortOrder", GetSortingOrder());
						hashParams.put("Offset", iBaseOffset);
						hashParams.put("Count", iRowsPerPage);
												
						if (clientAgent
								.PerformAction(
										Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_LISTDEVICES,
										hashParams)) {							
							Hashtable hashStatus = clientAgent.GetHashTable();
							Hashtable hashRow = null;
							// With no status hashtable the list comes back empty and the heading,
							// flags and counters keep their old values.
							if (hashStatus==null)
								return vecAll;							
							
							iInitial = iUnreachable = iDone = iInProgress = 0;							
							
							if (hashStatus.containsKey("Done"))
								iDone = (Integer)hashStatus.get("Done");
							if (hashStatus.containsKey("Initial"))
								iInitial = (Integer)hashStatus.get("Initial");
							if (hashStatus.containsKey("Unreachable"))
								iUnreachable = (Integer)hashStatus.get("Unreachable");
							if (hashStatus.containsKey("InProgress"))
								iInProgress = (Integer)hashStatus.get("InProgress");
							// Without this key iStatus keeps its value from before the call, which
							// is 2 when reached through Reload.
							if (hashStatus.containsKey(Handler.AGTMOD_ATTRNAME_STATUS))
								iStatus = (Integer)hashStatus.get(Handler.AGTMOD_ATTRNAME_STATUS);							
							
							// The scan duration is only shown while running, so it is formatted
							// only then.
							if (iStatus == 1) {
								strScanDuration = "";
								if (hashStatus.containsKey("ScanDuration")) {									
									 Integer intTime = (Integer)hashStatus.get("ScanDuration");									
									
									// Converts seconds to HH:MM:SS, padding each part to two
									// digits. Example: 3725 gives hours 1 and remainder 125, then
									// minutes 2 and remainder 5, so "01:02:05". Under 3600 the
									// hour part is "00:", and hours of 100 or more print in full.
									if (intTime.intValue() > 0) {
										// Hours
										if (intTime.intValue() < 3600)
											strScanDuration = "00:";
										else {
											Integer intHour = intTime.intValue() / 3600;
											intTime = intTime.intValue() % 3600;	
											if (intHour.intValue() < 10)
												strScanDuration += "0";
											strScanDuration += intHour;
											strScanDuration += ":";											
										}
	
										// Minutes
										if (intTime.intValue() < 60)
											strScanDuration += "00:";	
										else {
											Integer intMin = intTime.intValue() / 60;
											intTime = intTime.intValue() % 60;
											if (intMin.intValue() < 10)
												strScanDuration += "0";
											strScanDuration += intMin;
											strScanDuration += ":";
										}
										// Seconds
										if (intTime.intValue() < 10)
											strScanDuration += "0";
										strScanDuration += intTime;
									}
								}									
							}							
							
							// Retrieve total from hashTable
							Vector vecHashRow = clientAgent
									.GetFieldAsVector("Total");
							if (vecHashRow != null) {
								intTotal = (Integer) vecHashRow.elementAt(0);
								SetTotalLineCount(intTotal);
								if (intTotal.intValue() == 0)
									SetTotalLineCount(0);
							} else {
								SetTotalLineCount(0);
							}									
							
							// List of devices
							if (intTotal.intValue() == 0) { 
								// No devices: the heading shows the scan status only, the flags
								// follow it, and an empty list is returned before vecStatus is
								// rebuilt.
								if (iStatus == 0) {	// No scan is running anymore
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_"));
									busyLabel.setVisible(false);
									fEnableStart = true;
									fEnableStop = false;
								} else if (iStatus == 1) {// Scan in progress but no device found yet.
									String txtStatus = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_RUNNING_") +
												"   ( "+ WidgetLocale.Lookup("DeviceExecutionDuration") + " : " + strScanDuration + " )";
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(txtStatus);
									busyLabel.setVisible(true);
									fEnableStart = false;
									fEnableStop = true;									
								} else { // Unknown status
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_UNKNOWN_"));
									busyLabel.setVisible(false);
									fEnableStart = false;
									fEnableStop = false;
								}
								return new Vector();
							}							
							// Rebuilt so that index i matches row i of the list returned below;
							// GetRowIcon depends on that.
							vecStatus = new Vector();
							Vector vecHash = clientAgent
									.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							if (vecHash != null) {
								String strIpAddress, strDeviceName, strDeviceMacAddress, strOsName, strDiscoveryDate, strStartDate, strStopDate, strDuration;
								Boolean fSwInv, fHwInv;
								vecStatus = new Vector();
								// Agent timestamps are in seconds and are multiplied by 1000 for
								// FormatMillisAs; doing it on the long value avoids int overflow.
								for (int i = 0; i < vecHash.size(); i++) {
									hashRow = (Hashtable) vecHash.elementAt(i);
									// Retrieve the parameters from the
									// hashtable
									strDeviceName = (String) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICENAME);
									strIpAddress = (String) hashRow
											.get(Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS);
									strDeviceMacAddress = (String) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS);
									strStatus = (String) hashRow
											.get(Handler.AGTMOD_ATTRNAME_STATUS);
									strOsName = (String) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEOSNAME);									
									strDiscoveryDate = DateTools
											.FormatMillisAs(
													((Integer) hashRow
															.get(Handler.AGTMOD_ATTRNAME_DEVICEDISCOVERYDATE))
															.longValue() * 1000,
													0,
													GetConsole());
									strStartDate = DateTools
											.FormatMillisAs(
													((Integer) hashRow
															.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTART))
															.longValue() * 1000,
													0,
													GetConsole());
									long millisStopDate = ((Integer) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTOP))
											.longValue() * 1000;
									// A stop time of 0 means the device has not finished, so the
									// start date is reused as the stop date text.
									if (millisStopDate == 0)
										strStopDate = strStartDate;
									else
										strStopDate = DateTools
												.FormatMillisAs(
														millisStopDate,
														0,
														GetConsole());
									Integer intDuration = ((Integer) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION));
									strDuration = "";
									// Same HH:MM:SS formatting as the scan duration; 0 or less
									// leaves it empty.
									if (intDuration.intValue() > 0) {
										// Hours
										if (intDuration.intValue() < 3600)
											strDuration += "00:";
										else {
											Integer intHour = intDuration.intValue() / 3600;
											intDuration = intDuration.intValue() % 3600;	
											if (intHour.intValue() < 10)
												strDuration += "0";
											strDuration += intHour;
											strDuration += ":";											
										}

										// Minutes
										if (intDuration.intValue() < 60)
											strDuration += "00:";	
										else {
											Integer intMin = intDuration.intValue() / 60;
											intDuration = intDuration.intValue() % 60;
											if (intMin.intValue() < 10)
												strDuration += "0";
											strDuration += intMin;
											strDuration += ":";
										}
										// Seconds
										if (intDuration.intValue() < 10)
											strDuration += "0";
										strDuration += intDuration;
									}
									// Both inventory flags are unboxed directly, so each device
									// hashtable is expected to carry them as Booleans.
									fSwInv = (((Boolean) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV))
											.booleanValue());
									fHwInv = (((Boolean) hashRow
											.get(Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV))
											.booleanValue());								

									vecRow = new Vector();									
									vecStatus.add(strStatus);
									// Status text. A device without a name is Initial when its OS
									// is also empty and the scan is running, otherwise
									// Unreachable. A named device is Unreachable when "down",
									// otherwise InProgress while running and OK after. Example:
									// empty name and OS with iStatus 0 gives Unreachable.
									if ("".equals(strDeviceName)) {
										// No device name returned for this address
										if ("".equals(strOsName) && iStatus==1)
											vecRow.add(WidgetLocale.Lookup("Initial"));
										else
											vecRow.add(WidgetLocale.Lookup("Unreachable"));										
									} else {
										if (strStatus.equals("down"))
											vecRow.add(WidgetLocale
													.Lookup("Unreachable"));
										else {
											if (iStatus==1)	// Scan is running. 
												vecRow.add(WidgetLocale.Lookup("InProgress"));
											else
												vecRow.add(WidgetLocale
														.Lookup("_STATUS_OK_"));
										}
									}
									// A name identical to the IP is shown blank so the address
									// does not appear twice.
									if (strDeviceName.equals(strIpAddress))
										vecRow.add("");
									else
										vecRow.add(strDeviceName);
									vecRow.add(strIpAddress);
									// The agent's unknown-OS marker is shown as a blank cell.
									if ("_MISC_UNKNOWN_".equals(strOsName))
										vecRow.add("");
									else
										vecRow.add(strOsName);
									// A yes icon marks an inventory that is present. A no icon
									// appears only for a finished device (scan stopped or device
									// down) when the module is set to collect that inventory;
									// otherwise the cell is blank.
									if (fSwInv == true) {
										vecRow.add(IconTable
												.LoadImageIcon("yes.png"));
									} else {
										if ((iStatus == 0 || strStatus.equals("down")) && Boolean.TRUE.equals(fSW))
											vecRow.add(IconTable
													.LoadImageIcon("no.png"));
										else
											vecRow.add("");
									}
									if (fHwInv == true) {
										vecRow.add(IconTable
												.LoadImageIcon("yes.png"));
									} else {
										if ((iStatus == 0 || strStatus.equals("down")) && Boolean.TRUE.equals(fHW))
											vecRow.add(IconTable
													.LoadImageIcon("no.png"));
										else
											vecRow.add("");
									}									
									// Date cells. An unnamed device has no discovery date; while
									// it is still waiting (empty OS, scan running) it shows only
									// its start time. A named device shows stop time and duration
									// only once the scan has stopped or the device is down. Every
									// branch adds four cells, so rows stay the same width.
									if ("".equals(strDeviceName)) {
										vecRow.add("");
										if ("".equals(strOsName) && iStatus==1) {
											vecRow.add(strStartDate);
											vecRow.add("");
											vecRow.add("");
										} else {
											vecRow.add(strStartDate);
											vecRow.add(strStopDate);
											vecRow.add(strDuration);
										}
									} else {
										vecRow.add(strDiscoveryDate);
										vecRow.add(strStartDate);
										if (iStatus == 0 || strStatus.equals("down")) {
											vecRow.add(strStopDate);
											vecRow.add(strDuration);
										} else {
											vecRow.add("");
											vecRow.add("");
										}
									}
									// The row ends with the MAC address, an empty cell and the raw
									// status string.
									vecRow.add(strDeviceMacAddress);
									vecRow.add("");
									vecRow.add(strStatus);
									vecAll.add(vecRow);
								}
								
								// Running: the heading adds the elapsed time and the Initial,
								// InProgress and Unreachable counts. Stopped: it shows the Done
								// and Unreachable counts. Any other status leaves the heading and
								// flags as they were.
								if (iStatus==1) { // Scan in progress
									// Running ( Execution duration | Initial | InProgress | Unreachable )
									String txtStatus = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_RUNNING_") +
												"   ( "+ WidgetLocale.Lookup("DeviceExecutionDuration") + " : " + strScanDuration + " | "+
												WidgetLocale.Lookup("Initial") + " : " + iInitial +
												" | "+ WidgetLocale.Lookup("InProgress") + " : " + iInProgress + 
												" | "+ WidgetLocale.Lookup("Unreachable") + " : " + iUnreachable + " )";
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(txtStatus);
									busyLabel.setVisible(true);
									fEnableStart = false;
									fEnableStop = true;
								} else if (iStatus==0) {
									String txtStatus = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_") + 
												"   ( "+ WidgetLocale.Lookup("_STATUS_OK_") + " : " + iDone + 
												" | "+ WidgetLocale.Lookup("Unreachable") + " : " + iUnreachable + " )";
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(txtStatus);
									busyLabel.setVisible(false);
									fEnableStart = true;
									fEnableStop = false;
								}								
							}
						} else {
							// The agent call failed, so the heading follows iStatus as it stands;
							// after Reload that is 2, which shows unknown and disables both
							// actions.
							if (iStatus == 0) {	// No scan is running anymore
								((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_"));
								busyLabel.setVisible(false);
								fEnableStart = true;
								fEnableStop = false;
							} else if (iStatus == 1) {// Scan in progress but no device found yet.								
								String txtStatus = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_RUNNING_") +
											"   ( "+ WidgetLocale.Lookup("DeviceExecutionDuration") + " : " + strScanDuration + " )";
									((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(txtStatus);
									busyLabel.setVisible(true);
								fEnableStart = false;
								fEnableStop = true;									
							} else { // Unknown status
								((JLabel)(((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0))).setText(WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_UNKNOWN_"));
								busyLabel.setVisible(false);
								fEnableStart = false;
								fEnableStop = false;
							}							
						}
					return vecAll;
				}

				public void RowDoubleClicked(int iSelectedRow) {					
					// Double-click and the view-node action share this navigation.
					Goto(iSelectedRow);
				}
				
				public void Goto(int iSelectedRow) {
					// Navigates only with exactly one selected row whose status text is neither
					// Unreachable nor Initial. The tree path is root, asset discovery, scanned
					// devices, host, inventory. The host is the name cut at the first dot, for
					// example "pc1.corp.local" becomes "pc1", or the IP when the name is empty.
					int iCount = GetSelectedRows().size();
					String name = (String) colDeviceName.GetAt(iSelectedRow);
					String status = (String) colDeviceStatusBis.GetAt(iSelectedRow);
					String ip = (String) colDeviceIpAddress.GetAt(iSelectedRow);									
					if (iCount == 1
							&& !WidgetLocale.Lookup("Unreachable").equals(status)
							&& !WidgetLocale.Lookup("Initial").equals(status)
							) {
						int pos;
						String fields[] = new String[5];
						// The root label is taken from row 0 of this node's tree.
						fields[0] = DARemoteInventoryCN.this.GetJTree().getPathForRow(0).getPathComponent(0).toString(); 
						fields[1] = WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_");
						fields[2] = WidgetLocale.Lookup("_NODENAME_RISCANNEDDEVICES_");							
						if (!"".equals(name)) {									
							pos = name.indexOf(".");
							if (pos != -1)
								name = name.substring(0, pos);
							fields[3] = name; // Name
						} else
							fields[3] = ip; // Ip address
						fields[4] = WidgetLocale.Lookup(WidgetLocale.Lookup("_NODENAME_INVENTORY_"));
						TreePath tpPath = new TreePath(fields);
						GetConsole().SelectPath(tpPath);
						GetConsole().ScrollPathToVisible();
					}
				}				

				public ImageIcon GetRowIcon(int iRow) {
					return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
				}

				// Only column 0 gets a status icon; other columns get null. An empty status shows
				// failure when stopped and initial otherwise. "down" always shows failure. Any
				// other status shows success when stopped and processing otherwise.
				public ImageIcon GetRowIcon(int iRow, int iCol) {
					ImageIcon img = new ImageIcon();
					String status = (String) vecStatus.elementAt(iRow);
					if (iCol == 0) {
						if (status.equals("")) {
							if (iStatus == 0)
								img = IconTable.LoadImageIcon("or/status_failure.gif");
							else
								img = IconTable.LoadImageIcon("or/status_initial.gif");
						} else {
							if (iStatus == 0) {
								if (status.equals("down"))
									img = IconTable.LoadImageIcon("or/status_failure.gif");
								else
									img = IconTable.LoadImageIcon("or/status_success.gif");
							} else {
								if (status.equals("down"))
									img = IconTable.LoadImageIcon("or/status_failure.gif");
								else
									img = IconTable.LoadImageIcon("or/status_processing.gif");
							}
						}
						return img;
					}
					return null;
				}

				public String GetOnlineHelpID() {
					return "inventory/con_assdisc_scan_local";
				}

				public boolean CanEditSelection() {
					return false;
				}

				public boolean CanPaste() {
					return false;
				}
			};

			// Auto refresh re-runs the query, which keeps the heading, counters and start/stop
			// state current during a scan.
			tableDiscDevices.SetIsAutoRefresh(true);
			tableDiscDevices.SetTypeOfAutoRefresh("NormalAutoRefresh");
			
			colIcon = tableDiscDevices.AddHiddenColumn("");
			colDeviceStatusBis = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_STATUS), Handler.AGTMOD_ATTRNAME_STATUS);
			colDeviceName = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICENAME), Handler.AGTMOD_ATTRNAME_DEVICENAME);
			colDeviceIpAddress = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS), Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS);
			colDeviceOsName = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICEOSNAME), Handler.AGTMOD_ATTRNAME_DEVICEOSNAME);
			colDeviceHasSwInv = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV), Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV);
			colDeviceHasHwInv = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV), Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV);
			colDeviceDiscoveryDate = tableDiscDevices.AddColumn(WidgetLocale.Lookup("DeviceDiscTime"), Handler.AGTMOD_ATTRNAME_DEVICEDISCOVERYDATE);
			colDeviceStartDate = tableDiscDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_EXECUTIONSTART_"), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTART);
			colDeviceStopDate = tableDiscDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_EXECUTIONSTOP_"), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTOP);
			colDeviceDurationDate = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION);
			colDeviceMacAddress = tableDiscDevices.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS), Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS);
			colDeviceStatus = tableDiscDevices.AddHiddenColumn("");
			
			// Paging is set up after all columns exist; the list is then sorted on column index 6
			// with order flag false.
			tableDiscDevices.SetupPaging();
			tableDiscDevices.SetSortingColumnNumber(6);
			tableDiscDevices.SetSortingOrder(false);
			
			/* Summary */
			JPanel aPanel = new JPanel(new GridBagLayout());
	        // Heading layout: the status JLabel sits at gridx 1 and the busy spinner at gridx 0.
	        // The label is added first so it is component 0, which the GetData lookup relies on.
	        GridBagConstraints gbc = new GridBagConstraints();

	        gbc.gridx = 1; gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.anchor = GridBagConstraints.CENTER;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(5,5,5,5);
	        
	        aPanel.add(new JLabel(), gbc);  // status text, set in GetData
	        gbc.gridx = 0;
	        busyLabel = DisplayTools.GetDefaultBusyLabel();
	        aPanel.add(busyLabel, gbc);
	        
	        tableDiscDevices.SetHeadingPanel(aPanel);
	        
			AddPane(tableDiscDevices, "_TABNAME_DEVICELIST_");
			/* End - Summary */
			
			tableCredentials = new ConsolePaneDataTable(null, GetConsole(),
					"Persistency.DARemoteInventoryCN.tableCredentials", true) {

			public Vector GetActionLayer(int iRow) {
				return null;
			}

			// Same pattern as the device list: no agent query without read rights, otherwise the
			// current page is fetched before the base reload.
			public void Reload() {
				tableCredentials.RemoveAllRows();
				if (CheckCapabilitiesRights
						.CheckCapability(GetConsole(),
								Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
					super.Reload();
				else {
					AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
							new Integer(GetRowCountPerPage()), true));
					super.Reload();
				}
			}

			// Uses the same sort and paging keys as the device list. Here the total is set only
			// when the "Total" field is present; otherwise the previous count stays.
			public Vector GetData(Integer iBaseOffset, Integer iRowsPerPage,
					boolean fRequestTotalRowCount) {
				String strProtocol, strLogin;
				Vector vecAll = new Vector();
				Vector vecRow;
					Hashtable hashParams = new Hashtable();
					hashParams.put("SortAttr", GetSortingInternalName());
					hashParams.put("SortOrder", GetSortingOrder());
					hashParams.put("Offset", iBaseOffset);
					hashParams.put("Count", iRowsPerPage);
					if (clientAgent.PerformAction(
							Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_LISTCREDENTIALS,
							hashParams)) {
						// Retrieve total from hashTable
						Vector vecHashRow = clientAgent.GetFieldAsVector("Total");
						if (vecHashRow != null) {
							SetTotalLineCount((Integer) vecHashRow.elementAt(0));
						}
						Vector vecHash = clientAgent
								.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecHash != null) {
							for (int i = 0; i < vecHash.size(); i++) {
								Hashtable rowHash = (Hashtable) vecHash
										.elementAt(i);
								// Retrieve the parameters from the hashtable
								strProtocol = (String) rowHash
										.get(Handler.AGTMOD_ATTRNAME_PROTOCOL);
								strLogin = (String) rowHash
										.get(Handler.AGTMOD_ATTRNAME_LOGIN);
								vecRow = new Vector();
								vecRow.add(strProtocol);
								// The protocol check is case-sensitive: only exactly "snmp" hides
								// the login, so "SNMP" would show it.
								if ("snmp".equals(strProtocol))
									vecRow.add("******"); // masked for snmp
								else
									vecRow.add(strLogin);
								vecAll.add(vecRow);
							}
						}
					}
				return vecAll;
			}

			public String GetOnlineHelpID() {
				return "inventory/con_assdisc_config_module_credentials";
			}

			public boolean CanEditSelection() {
				return false;
			}

			public boolean CanPaste() {
				return false;
			}

			// Credentials are read-only here, so double-click does nothing.
			public void RowDoubleClicked(int i) {

			}
		};
		
		// Two columns, matching the [protocol, login] rows built in GetData.
		colProtocol = tableCredentials.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_PROTOCOL), Handler.AGTMOD_ATTRNAME_PROTOCOL);
		colLogin = tableCredentials.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_LOGIN), Handler.AGTMOD_ATTRNAME_LOGIN);
			
		tableCredentials.SetupPaging();
			
		AddPane(tableCredentials, "_TABNAME_CREDENTIALS_");
		}
	}

	public String GetOnlineHelpID() {
		return "inventory/con_assdisc_config_module";
	}

	/**
	 * Return the icon id
	 * 
	 * @return the node icon id
	 */
	public String GetNodeIconId() {
		return "device/directaccess/remoteinventory.gif";
	}

	/**
	 * Return the header icon id
	 * 
	 * @return the header icon id
	 */
	public String GetHeaderIconId() {
		return "device/directaccess/remoteinventory_l.gif";
	}

	/**
	 * Overloaded call-back routine; implements the node's actions
	 * 
	 * @param evt
	 *            the event coming from the derived classes
	 */
	public void actionPerformed(ActionEvent evt) {
		// Both property events open the mode-specific settings popup through ParamsProperties.
		if (evt.getActionCommand().equals("event_edit_properties")) {
			ParamsProperties();
		} else if (evt.getActionCommand().equals("event_properties_in_jtree")) {
			ParamsProperties();
		} else if (evt.getActionCommand().equals(
				EVENT_REMOTEINVENTORY_START)) {
			// With no included IP range the scan is not requested. The user is warned, taken to
			// pane 0 (the parameters pane, added first) and shown the settings popup.
			if (fIPRangeEmpty) {
				OptionPane.ShowMessageDialog(consoleNodeServices,
						WidgetLocale.Lookup("_WINTITLE_EMPTYIPRANGE_POPUP_"),
						WidgetLocale.Lookup("_POPUP_EMPTYIPRANGE_MESSAGE_"),
						OptionPane.WARNING_MESSAGE);
				SetSelectedPane(0); // Show the Parameters tab
				ParamsProperties();
				return;
			}
			UserRequestScan(EVENT_REMOTEINVENTORY_START);
			// Reloads after UserRequestScan returns, so the device query refreshes the heading and
			// the start/stop state.
			tableDiscDevices.Reload();
		} else if (evt.getActionCommand().equals(EVENT_REMOTEINVENTORY_STOP)) {
			UserRequestScan(EVENT_REMOTEINVENTORY_STOP);
			tableDiscDevices.Reload();
		} else if (evt.getActionCommand().equals(EVENT_OPENNODE)) {
			// Uses the first selected row; RowDoubleClicked navigates only when exactly one row is
			// selected.
			int iSelRow = ((Integer) tableDiscDevices.GetSelectedRows()
					.elementAt(0)).intValue();
			tableDiscDevices.RowDoubleClicked(iSelRow);			
		} else if (evt.getActionCommand().equals(EVENT_LOG)) {
			// Shows the agent's "AssetDiscovery" log with only a close button.
			LogFileEditPopup popup = new LogFileEditPopup(GetConsole(),
					clientAgent, PopupBase.CLOSE_BUTTON, "", "AssetDiscovery",
					WidgetLocale.Lookup("_WINTITLE_LOGFILERISCAN_POPUP_"));
			popup.setVisible(true);
		} else {
			super.actionPerformed(evt);
		}

	}

	/**
	 * Opens the settings popup for the current mode: the agent in direct mode, iObject in rollout
	 * mode. Each needs its own capability, and nothing happens without it.
	 */
	protected void ParamsProperties() {
		if (fDirectAccess) {
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
					Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
				final ACRemoteInventorySettingsPopup popup = new ACRemoteInventorySettingsPopup(
						clientAgent, GetConsole());
				popup.setVisible(true);
			}
		} else {
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
					Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
				ACRemoteInventorySettingsPopup popup = new ACRemoteInventorySettingsPopup(
						iObject, GetConsole());
				popup.setVisible(true);
			}
		}
	}

	/**
	 * Runs a start or stop request only in direct mode and with config-manage rights. It first
	 * asks the agent for the current scan status, then allows only a start when stopped and a stop
	 * when running, confirms with the user, and runs the chosen action in a ModalThreadPopup.
	 */
	protected void UserRequestScan(String strEvent) {
		boolean fStart = false; // Start or stop the scan -> stop by default
		// This local iStatus is separate from the field; 2 means unknown until the agent answers.
		int iStatus = 2, iResult = 0; // Status unknown until queried ; Initial
										// (latest) result = OK
		String strMessage = "", strTitle = "";
		// Only in direct access mode
		if (fDirectAccess == false)
			return;
		// Capability
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
				Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == false)
			return;
		// Select the action to start or stop the scan
		strActionName = new String();
		// Chooses the agent action from the event; any other event returns without contacting the
		// agent.
		if (strEvent.equals(EVENT_REMOTEINVENTORY_START)) {
			strActionName = Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_STARTSCAN;
			fStart = true;
		} else if (strEvent.equals(EVENT_REMOTEINVENTORY_STOP)) {
			strActionName = Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_ABORTSCAN;
			fStart = false;
		} else
			return;
		// Query the current scan status
		Hashtable hashParams = new Hashtable();
		// The status query can end the request early. A nonzero result shows the error text keyed
		// by that number (result 7 looks up "_ERRORCODE_7_") and returns. A false return from
		// PerformAction leaves the status at 2, which the checks below turn into a silent return.
		if (this.clientAgent.PerformAction(
				Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_SCANSTATUS, hashParams)) {
			iResult = this.clientAgent.GetLatestResult();
			if (iResult != 0) {
				OptionPane.ShowMessageDialog(consoleNodeServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			Vector vecValues = this.clientAgent
					.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_STATUS);
			// The status is the first element of the agent's status field.
			if (vecValues != null)
				iStatus = ((Integer) vecValues.elementAt(0)).intValue();
		}
		boolean fFlag = false;
		strTitle = new String();
		strMessage = new String();
		// Status 0 (stopped): only a start request is meaningful
		if (iStatus == 0) {
			// Only two cases go on to the confirmation: start while stopped and stop while
			// running. Stop while stopped, start while running and an unknown status all return
			// silently.
			if (fStart == false)
				return;
			else {
				fFlag = true;
				strTitle = "_WINTITLE_STARTSCAN_POPUP_";
				strMessage = "_POPUP_STARTSCAN_MESSAGE_";
			}
		} else if (iStatus == 1) {
			if (fStart == false) {
				fFlag = true;
				strTitle = "_WINTITLE_STOPSCAN_POPUP_";
				strMessage = "_POPUP_STOPSCAN_MESSAGE_";
			} else
				return;
		} else
			return;
		if (fFlag) {
			int iResponse = 0;
			// Only a NO_OPTION response cancels; any other value returned by the dialog goes on to
			// the request.
			iResponse = OptionPane.ShowConfirmDialog(consoleNodeServices, WidgetLocale.Lookup(strTitle), WidgetLocale.Lookup(strMessage), OptionPane.QUESTION_MESSAGE);
			if (iResponse == OptionPane.NO_OPTION)
				return;			
			
			// User confirmed the action
			ModalThreadPopup popup = new ModalThreadPopup(GetConsole()) {
				// Runs the action named in strActionName. A nonzero result shows the matching
				// error and returns before super.ExecuteProcess. A success, or a false return from
				// PerformAction, goes on to super.ExecuteProcess.
				protected void ExecuteProcess() {
					Hashtable hashParams = new Hashtable();
					if (clientAgent.PerformAction(strActionName, hashParams)) {
						int iResult = clientAgent.GetLatestResult();
						if (iResult != 0) {
							OptionPane.ShowMessageDialog(consoleNodeServices,
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
									OptionPane.ERROR_MESSAGE);
							return;
						}
					}
					super.ExecuteProcess();
				}
			};
			// The agent request runs in the popup's process; actionPerformed reloads the device
			// list only after UserRequestScan returns.
			popup.setVisible(true);
			
		}
			
		
	}
}
