/*
 * Shows one remote-inventory scan job in the console as a set of tabbed panes: its general
 * attributes, assigned scan configurations, assigned target lists, scheduler assignments, and a
 * paged list of devices found by the scan. The device list is read directly from the scanning
 * device's agent. FinishInitialisation builds every pane as an anonymous table whose Reload
 * queries an agent proxy with the job id; these reloads share node fields. The General pane's
 * Reload sets iDeviceId and strJobGUID, the Schedule and Sessions reloads set strJStatus and
 * iAssignId, and the sessions GetData sets iStatus and fEnableStop, which decide when actions are
 * enabled. Buttons send event strings to actionPerformed, which edits relations, changes
 * assignment status, navigates, opens logs or stops a scan through UserRequestScan.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.ModalThreadPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Capability flags are read once at construction. The scan-state fields below are shared between
 * the anonymous table classes built in FinishInitialisation and the handlers in actionPerformed.
 * Those tables capture the node as This, so the ActionItems they create send their commands back
 * to this class instead of to the table.
 */
public class OneScheduledRIJobCN extends ConsoleNode
{
    /**
     * Job identifier that every database query in this node uses as object id or child id;
     * GetObjectId returns it unchanged.
     */
    private Integer iJobId;
    /**
     * Only the General pane's Reload assigns this, from the DB_PARAM_DEVICEID attribute. Until
     * that has run it stays null, yet the Schedule query, the sessions query and every remote
     * connection use it as the device id.
     */
    private Integer iDeviceId;
    /**
     * Copied from the job's GLOBALLYUNIQUEID attribute during the General pane's Reload;
     * ModifySessions sends it as the job GUID.
     */
    private String strJobGUID;
    /**
     * Overwritten for every row by both the Schedule Reload and the Sessions Reload, so it holds
     * the assignment of the last row loaded. Schedule properties and the sessions reassign action
     * act on this value, not on a selected row.
     */
    private Integer iAssignId;
    /**
     * Untranslated status key of the last assignment row loaded. The Schedule Reload replaces it
     * with _STATUS_LICENSEEXCEEDED_ when the license flag is 1; the Sessions Reload stores the raw
     * agent status. Action enablement and heading text compare it with literal keys such as
     * _STATUS_ASSIGNOK_.
     */
    private String strJStatus;
    // Table 'General'
    private ConsolePaneDataTable tableParams        	= null ;
    // Table 'Targets Lists'
    private ConsolePaneDataTable tableDevices;
    /**
     * Row vectors for this pane hold name, assign id, object id and icon, in that order, so this
     * column receives the assignment id and not the target list id.
     */
    private DataColumn colId;
    private DataColumn colTargetName;
    private DataColumn colTargetId;
    private DataColumn colTargetIcon;
    // Table 'Scan configurations'
    private ConsolePaneDataTable tableConfig;
    /**
     * Display name of the configuration; GetRowObjectName and the goto action read it.
     */
    private DataColumn colConfig;
    /**
     * Object id of the configuration; properties, goto and remove all read it.
     */
    private DataColumn colConfigId;
    /**
     * Holds the relation's assign id, the second value of each row vector built in Reload.
     */
    private DataColumn colConfigAssignId;
    /**
     * Icon resource name that GetRowIcon loads for each row.
     */
    private DataColumn colConfigIcon;
    // Table 'Schedule'
    private ConsolePaneDataTable tableSchedulerEntries 	= null ;
    /**
     * Handles for the Schedule pane. A row holds status text, last update, three translated
     * schedule strings, assign time, then the hidden assign id, GUID, schedule id and checksum.
     */
    private DataColumn colStatus, colAssignId, colObjectId, colGUId, colSchedule, colScheduleId, colChecksum;
    // Table 'Session'
    private ConsolePaneDataTable tableSessions = null ;
    /**
     * Of these, only colSequence is read, by ModifySessions, which collects the selected rows'
     * sequence values.
     */
    private DataColumn colSequence,colTarget,colStatusSessions,colStage,colInfo,colVuln,colStart,colStop,colDuration;

    /**
     * Proxy to the scanning device's agent, taken from the constructor. When it is null, the log,
     * stop-scan and session handlers open a remote connection to iDeviceId and keep it here for
     * later calls.
     */
    private AgentXmlProxy clientAgent;

    /**
     * Elapsed scan time as HH:MM:SS. GetData rebuilds it on each successful listing while iStatus
     * is 1; the failed-listing branch shows the last value built.
     */
    private String strScanDuration;
    /**
     * Per-state device counts from the last successful listing. Each such listing resets them to
     * zero and then fills them from the Done, Initial, Unreachable and InProgress keys; a missing
     * key leaves its count at 0.
     */
    private int iInitial = 0;
    private int iInProgress = 0 ;
    private int iUnreachable = 0 ;
    private int iDone = 0 ;
    // Tabble Discovered devices
    private ConsolePaneDataTable tableDiscDevices = null;
    private DataColumn colDeviceName;
    private DataColumn colDeviceIpAddress ;
    private DataColumn colDeviceMacAddress ;
    private DataColumn colDeviceOsName ;
    private DataColumn colDeviceDiscoveryDate ;
    private DataColumn colDeviceStartDate ;
    private DataColumn colDeviceStopDate ;
    private DataColumn colDeviceDurationDate ;
    private DataColumn colDeviceHasSwInv ;
    private DataColumn colDeviceHasHwInv ;
    private DataColumn colDeviceStatus;
    private DataColumn colDeviceStatusBis ;
    private DataColumn colIcon;
    /**
     * Scan state (0 stopped, 1 running, 2 unknown). It starts at 0, so before the first listing
     * the sessions actions treat the scan as stopped.
     */
    private int iStatus=0;
    /**
     * Both rights are checked once in the constructor, so a capability change only takes effect
     * when a new node is built.
     */
    private boolean fAssign;
    private boolean fSchedule;
    /**
     * Read by the Stop action; each successful device listing sets it to true, and a failed one
     * may change it.
     */
    private boolean fEnableStop;
    /**
     * Raw per-device status strings in row order, rebuilt together with the rows on each
     * successful non-empty listing; GetRowIcon(iRow, iCol) looks up row iRow here.
     */
    private Vector vecStatus;
    // Whether the agent has software / hardware inventory operations enabled
    private Boolean fSW, fHW;
    /**
     * GUID of the scanner assignment found by the Sessions Reload; GetData passes it as
     * RI_PARAM_JOBGUID so the agent lists only this job's devices.
     */
    private String strGuid;
    // Flag set once the node tab has been selected the first time
    private boolean fSession;
    // Agent action name used by UserRequestScan
    String strActionName;
    /**
     * Animated indicator placed in the sessions heading. GetData shows it while the scan runs or
     * its state is unknown and hides it once the scan is stopped.
     */
    private JXBusyLabel busyLabel ;
    // Define for add scan config and remove scan config
    public static final String EVENT_ADD_SCANCONFIG = "event_add_scanconfig";
    public static final String EVENT_REMOVE_SCANCONFIG = "event_remove_scanconfig";
    // Define for add Target List and Remove Target List
    public static final String EVENT_ADD_TARGETLIST = "event_add_targetList";
    public static final String EVENT_REMOVE_TARGETLIST = "event_remove_targetList";
    /**
     * Commands of the goto buttons on the scan configuration and target list panes; both lead to
     * GoToSearchNode with the selected row's name and id.
     */
    public static final String EVENT_GOTO_SCAN    = "event_goto_scan" ;
    public static final String EVENT_GOTO_TARGET   = "event_goto_target" ;
    // Define for Activate and Reassign
    public static final String EVENT_ACTIVATE = "event_activate";
    public static final String EVENT_REASSIGN = "event_reassign";
    /**
     * Reassign command from the sessions pane. Unlike EVENT_REASSIGN, it resets the single
     * assignment held in iAssignId instead of the selected rows.
     */
    public static final String EVENT_REASSIGNFS = "event_reassignfs";
    // Define for resume, cancel, pause
    public static final String EVENT_RESUME = "event_resume";
    public static final String EVENT_CANCEL = "event_cancel";
    public static final String EVENT_PAUSE = "event_pause";
    // Define for log display and node navigation
    public static final String EVENT_LOG    = "event_log" ;
    /**
     * Sent by the sessions "view node" button and handled like a double-click on the first
     * selected row.
     */
    public static final String EVENT_OPENNODE    = "event_opennode" ;
    // Define for remote inventory
    private static String EVENT_REMOTEINVENTORY_STOP  = "event_remoteinventory_stop";
    private static String EVENT_REMOTEINVENTORY_START  = "event_remoteinventory_start";

    /**
     * The agent passed here becomes clientAgent and may be null. fEnableStop starts true, so the
     * Stop button can be enabled before GetData has run.
     */
    public OneScheduledRIJobCN(Integer pjobId,
                               String strName, ConsoleNodeServices pServices, AgentXmlProxy agent)
    {
        super(strName, pServices, false);
        iJobId = pjobId;
        clientAgent = agent;
        fAssign  = CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_RISCANJOBASSIGN);
        fSchedule  = CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_RISCANJOBSCHEDULE);
        fEnableStop = true ;
    }



    public String GetOnlineHelpID()
    {
        return "inventory/con_assdisc_scan";
    }

    // ***************************************************************************
    // The following methods control in which menus the action translates (in)

    protected boolean CanDestroyNode()
    {
        return true;
    }

    /**
     * Cut, copy and paste are all refused for this node, while destroy is allowed.
     */
    protected boolean CanCutNode()
    {
        return false;
    }

    protected boolean CanCopyNode()
    {
        return false;
    }

    protected boolean CanPasteInNode()
    {
        return false;
    }


    // ***************************************************************************
    // Initialization of sub-panes

    @Override
    public void FinishInitialisation()
    {
        // The base initialisation runs before any pane is added here.
        super.FinishInitialisation();
        // This is captured because, inside the anonymous tables, this refers to the table;
        // ActionItems need the node as listener so their commands reach this actionPerformed.
        final OneScheduledRIJobCN This = this;
        // General pane: a collection table bound to the job id and type, whose Reload produces one
        // row per displayed attribute.
        tableParams = new DataTableCollection(iJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole(), "PersistencyAttributCN", true) {
            @Override
            public void Reload() {
                // Reload first collects the type's attribute metadata as [name, type, readOnly,
                // displayOrder] rows, then fetches the job's values and pairs each metadata row
                // with its value.
                AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
                RemoveAllRows();
                // Retrieve ObjectType attributes for object type "RI Scan Job"
                Vector vObjectTypeDetails = new Vector();
                // If the metadata list is null, only a console message is printed. The detail list
                // then stays empty, so no rows appear and iDeviceId is not set even when the value
                // fetch succeeds.
                Vector vObjTypeAttrs = GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_RISCANJOB);
                if (vObjTypeAttrs != null) {
                    for (int idx = 0;idx < vObjTypeAttrs.size(); idx++) {
                        ObjectTypeAttr objTypeAttr = (ObjectTypeAttr) vObjTypeAttrs.elementAt(idx);
                        Vector vRowData = new Vector();
                        vRowData.add(objTypeAttr.strName);
                        vRowData.add(objTypeAttr.strAttrType);
                        vRowData.add(objTypeAttr.fReadOnly);
                        vRowData.add(objTypeAttr.iDisplayOrder);
                        vObjectTypeDetails.add(vRowData);
                    }
                }    else {
                    System.out.println("*** FAILED !! ************************");
                }
                Hashtable hFctParams = new Hashtable();
                hFctParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_RISCANJOB);
                hFctParams.put(Handler.DB_PARAM_OBJECTID, iJobId);
                // Fetches all attribute values of the job through the console's proxy; only the
                // first element of the returned vector is used, as a name-to-value Hashtable.
                boolean fSuccess = oAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hFctParams);
                if (fSuccess) {
                    Vector oAttrValuesVector = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (oAttrValuesVector != null) {
                        Hashtable hResultsTable = (Hashtable)oAttrValuesVector.elementAt(0);
                        Vector vDisplayFormat = new Vector();
                        // Here obtained both the basic attribute list and the object-type set
                        for (int i=0;i<vObjectTypeDetails.size();i++) {
                            Vector vRowData = (Vector)vObjectTypeDetails.elementAt(i);
                            int iDisplayOrder = ((Integer)vRowData.elementAt(3)).intValue();
                            String strObjKey = (String)vRowData.elementAt(0);
                            // Specific workarounds
                            if (strObjKey.equals(Handler.DB_PARAM_DEVICEID)) {
                                iDeviceId = (Integer)hResultsTable.get(strObjKey);
                            } else if (strObjKey.equals(Handler.DB_PARAM_GLOBALLYUNIQUEID)) {
                                strJobGUID = (String)hResultsTable.get(strObjKey);
                            }
                            // A display order of 0 keeps the attribute out of the table.
                            if (iDisplayOrder!=0) {
                                String strAttrType =(String)vRowData.elementAt(1);
                                String strItem=null;
                                // Strings, text and enums are translated through WidgetLocale and
                                // dates go through DateTools.FormatAs. Numbers and booleans become
                                // their toString. An unknown type leaves strItem null, and that
                                // row is still added with an empty value.
                                if (strAttrType.equals(Handler.ATTRTYPE_STRING) ||
                                        strAttrType.equals(Handler.ATTRTYPE_TEXT) ||
                                        strAttrType.equals(Handler.ATTRTYPE_ENUM))
                                    strItem = WidgetLocale.Lookup((String)hResultsTable.get(strObjKey));
                                else if (strAttrType.equals(Handler.ATTRTYPE_DATE)) {
                                    strItem = hResultsTable.get(strObjKey).toString();
                                    strItem = DateTools.FormatAs(strItem,GetConsole());
                                } else if (strAttrType.equals(Handler.ATTRTYPE_INTEGER))
                                    strItem = ((Integer)hResultsTable.get(strObjKey)).toString();
                                else if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE))
                                    strItem = ((Double)hResultsTable.get(strObjKey)).toString();
                                else if (strAttrType.equals(Handler.ATTRTYPE_BOOL))
                                    strItem = ((Boolean)hResultsTable.get(strObjKey)).toString();
                                else {
                                    System.out.println("**** What the heck is this ???" + (strAttrType));
                                }
                                Vector vParamRow = new Vector();
                                vParamRow.add(WidgetLocale.Lookup(strObjKey));
                                vParamRow.add(strItem);
                                vParamRow.add(strAttrType);
                                vDisplayFormat.add(vParamRow);
                            }
                        }
                        // All attribute rows are added in one call; each row holds the translated
                        // attribute name, the formatted value and the attribute type.
                        AddListRow(vDisplayFormat);
                    }
                }    else {
                    System.out.println("*** FAILED !! ************************");
                }
                // Visibility is switched off while user column preferences are applied, then
                // restored before listeners are told the population changed.
                SetVisible(false);
                ApplyUserPrefsToCols();
                SetVisible(true);
                PopulationChanged();
                Vector    vIdList = null;
            }
            public boolean CanPaste(){return false;}
        };
        AddPane(tableParams, "_TABNAME_GENERAL_");

        // ========== Table 'Scan configurations' entries
        tableConfig = new ConsolePaneDataTable(null, GetConsole(), "PersistencyAttributCN", true) {
            @Override
            public Vector GetActionLayer(int iLayer) {
                Vector vActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vActions.add(new ActionItem("_ACTION_ADDSCANCONFIG_", "_TOOLTIP_ADDSCANCONFIG_",
                            "assetdiscovery/scanconfig_add.png", EVENT_ADD_SCANCONFIG, This,
                            1) {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex, int cItemSelected) {
                            // Add is enabled only with the assign right and while the table has no
                            // rows, so this button cannot add a configuration once one is
                            // assigned.
                            if(fAssign && tableConfig.GetRowCount()==0)
                                setEnabled(true);
                            else  setEnabled(false);
                        }});

                    vActions.add(new ActionItem("_ACTION_REMOVESCANCONFIG_", "_TOOLTIP_REMOVESCANCONFIG_",
                            "assetdiscovery/scanconfig_remove.png", EVENT_REMOVE_SCANCONFIG, This,
                            3){

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex,
                                                                   int cItemSelected) {
                            // With the assign right, enablement follows the base ActionItem
                            // selection rule; without it the button is always disabled.
                            if(fAssign)
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            else
                                setEnabled(false);
                        }
                    });

                    vActions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_",
                            "menus/goto.gif", EVENT_GOTO_SCAN, This,
                            3)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex,
                                                                   int cItemSelected) {
                            // Goto needs exactly one selected row, since the handler reads a
                            // single row.
                            setEnabled(cItemSelected == 1);
                        }
                    });
                }
                return vActions;
            }

            public boolean CanDestroySelection() { return false;}
            // Editing needs write capability on the configuration type and exactly one selected
            // row.
            public boolean CanEditSelection()
            {
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_RISCANCONFIGURATION,Handler.CAPOPERATION_WRITE, false)) return false;
                if (GetSelectedRows().size() ==1)
                    return true ;
                else return false;
            }
            // Opens the properties popup for the configuration id in the hidden id column of the
            // first selected row.
            public void PropertiesInvoked()
            {
                int selectedRow = ((Integer)GetSelectedRows().elementAt(0)).intValue();
                Integer objectId = (Integer)colConfigId.GetAt(selectedRow);
                DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_RISCANCONFIGURATION, objectId, GetConsole(), true);
            }
            public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_RISCANCONFIGURATION;}
            // The identity hooks read the hidden id, the visible name and the icon-name columns of
            // the given row.
            public Integer GetRowObjectId(int iRow) { return (Integer)colConfigId.GetAt(iRow); }
            public String GetRowObjectName(int iRow)  { return colConfig.GetAt(iRow).toString(); }
            public ImageIcon GetRowIcon(int iRow) {  return IconTable.LoadImageIcon((String)colConfigIcon.GetAt(iRow));}
            // Clears the rows, asks the console's agent for objects related to the job through the
            // configuration relation, and adds one row per result. A failed call or a null value
            // list leaves the table empty, and super.Reload runs in every case.
            public void Reload(){
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                RemoveAllRows();
                Hashtable ObjParams = new Hashtable();
                ObjParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_RISCANJOB);
                ObjParams.put(Handler.DB_PARAM_OBJECTID, iJobId);
                ObjParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBCONFIG);

                boolean result = proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ObjParams);
                if (result ) {
                    Vector vValuesVector = null;
                    vValuesVector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vValuesVector != null)
                    {
                        Vector vRows = new Vector();
                        for (int i=0;i<vValuesVector.size();i++) {
                            Vector v = new Vector();
                            Hashtable hValuesTable = (Hashtable) vValuesVector.elementAt(i);
                            // The value order name, assign id, object id, icon must match the
                            // column order set up after this class: colConfig, colConfigAssignId,
                            // colConfigId, colConfigIcon.
                            v.add((String) hValuesTable.get(Handler.DB_PARAM_OBJECTNAME));
                            v.add((Integer) hValuesTable.get(Handler.DB_PARAM_ASSIGNID));
                            v.add((Integer) hValuesTable.get(Handler.DB_PARAM_OBJECTID));
                            v.add((String) hValuesTable.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            vRows.add(v);
                        }
                        AddListRow(vRows);
                    }
                }
                super.Reload();
            }
            public boolean CanPaste() { return false;}
            public boolean CanCopySelection() { return false;}
            public boolean CanCutSelection() { return false;}
            public String GetOnlineHelpID()  { return "inventory/con_assdisc_scan_config"; }
        };
        // Only the name is visible; the three hidden columns carry the values the identity hooks
        // and handlers need.
        colConfig 	 	= tableConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colConfigAssignId 	= tableConfig.AddHiddenColumn("");
        colConfigId 		= tableConfig.AddHiddenColumn("");
        colConfigIcon 		= tableConfig.AddHiddenColumn("");
        AddPane(tableConfig, "_TABNAME_SCANCONFIG_");

        // Table Targets Lists
        tableDevices = new DataTableSorting(null, GetConsole(), "PersistencyRolloutPushCN", true) {

            public Vector GetActionLayer(int iLayer) {
                Vector vActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vActions.add(new ActionItem("_ACTION_ADDTARGETLIST_", "_TOOLTIP_ADDTARGETLIST_",
                            "vulnerabilitymanagement/targetlist_add.gif", EVENT_ADD_TARGETLIST, This,
                            1)
                    {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex, int cItemSelected) {
                            // Add follows the base selection rule when the assign right is
                            // present; otherwise it is disabled.
                            if(fAssign)
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            else
                                setEnabled(false);
                        }
                    });
                    vActions.add(new ActionItem("_ACTION_REMOVETARGETLIST_", "_TOOLTIP_REMOVETARGETLIST_",
                            "vulnerabilitymanagement/targetlist_remove.gif", EVENT_REMOVE_TARGETLIST, This,
                            2) {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex, int cItemSelected) {
                            // Remove follows the base selection rule when the assign right is
                            // present; the handler removes every selected target list in one call.
                            if(fAssign)
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            else
                                setEnabled(false);
                        }
                    });
                    vActions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_",
                            "menus/goto.gif", EVENT_GOTO_TARGET, This,
                            3)
                    {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex,
                                                                   int cItemSelected) {
                            // Goto is enabled only for a single selected row.
                            setEnabled(cItemSelected == 1);
                        }
                    });
                }
                return vActions;
            }
            public boolean CanDestroySelection() { return false;}
            public boolean CanEditSelection() {
                // Editing needs write capability on target lists and exactly one selected row.
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_WRITE, false)) return false;
                if (GetSelectedRows().size() ==1)
                    return true ;
                else return false;
            }
            // Shows the properties of the target list whose id sits in the first selected row.
            public void PropertiesInvoked()
            {
                int selectedRow = ((Integer)GetSelectedRows().elementAt(0)).intValue();
                Integer objectId = (Integer)colTargetId.GetAt(selectedRow);
                DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_TARGETLIST, objectId, GetConsole(), true);
            }
            public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_TARGETLIST;}
            public Integer GetRowObjectId(int iRow) { return (Integer)colTargetId.GetAt(iRow); }
            public String GetRowObjectName(int iRow) { return colTargetName.GetAt(iRow).toString(); }
            public ImageIcon GetRowIcon(int iRow) {
                return IconTable.LoadImageIcon((String)colTargetIcon.GetAt(iRow));
            }
            // Same steps as the configuration pane's Reload. tableDevices here is this same table
            // instance, so its rows are cleared before the relation query.
            public void Reload(){
                AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
                tableDevices.RemoveAllRows();
                Hashtable hFctParams = new Hashtable();
                hFctParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_RISCANJOB);
                hFctParams.put(Handler.DB_PARAM_OBJECTID, iJobId);
                hFctParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBTARGETLIST);
                boolean fSuccess = oAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hFctParams);
                if (fSuccess) {
                    Vector vValuesVector = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vValuesVector != null) {
                        Vector vRows = new Vector();
                        for (int i=0;i< vValuesVector.size();i++) {
                            Vector v = new Vector();
                            Hashtable hValuesTable = (Hashtable)vValuesVector.elementAt(i);
                            v.add((String)hValuesTable.get(Handler.DB_PARAM_OBJECTNAME));
                            v.add((Integer)hValuesTable.get(Handler.DB_PARAM_ASSIGNID));
                            v.add((Integer)hValuesTable.get(Handler.DB_PARAM_OBJECTID));
                            v.add((String)hValuesTable.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            vRows.add(v);
                        }
                        AddListRow(vRows);
                    }
                }
                super.Reload();
            }
            public boolean CanPaste() { return false;}
            public boolean CanCopySelection() { return false;}
            public boolean CanCutSelection() { return false;}
            public String GetOnlineHelpID()  { return "inventory/con_assdisc_scan_targets"; }
        };
        // Visible name first, then hidden columns in the order of the row vectors; colId therefore
        // receives the assign id.
        colTargetName 	 = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colId 	 = tableDevices.AddHiddenColumn("");
        colTargetId = tableDevices.AddHiddenColumn("");
        colTargetIcon = tableDevices.AddHiddenColumn("");
        AddPane(tableDevices, "_TABNAME_TARGETLIST_");

        // Table 'Schedule'
        tableSchedulerEntries = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true) {
            @Override
            public Vector GetActionLayer(int iLayer) {
                Vector vActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vActions.add(new ActionItem("_ACTION_ACTIVATE_JOB_", "_TOOLTIP_ACTIVATE_JOB_",
                            "menus/activate.png", EVENT_ACTIVATE, This,
                            2)  {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex, int cItemSelected) {
                            // Activate is enabled when the schedule right is present and at least
                            // one row is selected.
                            if(fSchedule && cItemSelected > 0)
                                setEnabled(true);
                            else  setEnabled(false);
                        }});
                    vActions.add(new ActionItem("_ACTION_REASSIGN_JOB_", "_TOOLTIP_REASSIGN_JOB_",
                            "menus/evaluate.png", EVENT_REASSIGN, This,
                            2) {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex,
                                                                   int cItemSelected) {
                            // Reassign has the same rule: the schedule right plus at least one
                            // selected row.
                            if(fSchedule && cItemSelected > 0)
                                setEnabled(true);
                            else  setEnabled(false);
                        }
                    });
                }
                return vActions;
            }
            // Queries the scanner relation from the device side: the object is iDeviceId and the
            // child is the job. With iDeviceId still null, because the General pane has not
            // loaded, the query is sent without a device id.
            public void Reload(){
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                RemoveAllRows();
                Hashtable ObjParams = new Hashtable();
                ObjParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                ObjParams.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
                ObjParams.put(Handler.DB_PARAM_CHILDID, iJobId);
                ObjParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBSCANNER);

                boolean result = proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ObjParams);
                if (result ) {
                    Vector vValuesVector = null;
                    vValuesVector = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vValuesVector != null)
                    {
                        Vector vRows = new Vector();
                        Integer iLicenseExceed;
                        for (int i=0;i<vValuesVector.size();i++) {
                            Vector v = new Vector();
                            Hashtable hValuesTable = (Hashtable) vValuesVector.elementAt(i);
                            iLicenseExceed  = (Integer)hValuesTable.get(Handler.DB_PARAM_LICENSEEXCEEDED);
                            // A license-exceeded flag of 1 replaces the server status with
                            // _STATUS_LICENSEEXCEEDED_. strJStatus keeps the untranslated key for
                            // the sessions actions, and the row shows its translation.
                            strJStatus = iLicenseExceed.intValue() == 1?"_STATUS_LICENSEEXCEEDED_": (String) hValuesTable.get(Handler.DB_PARAM_STATUS);
                            v.add(WidgetLocale.Lookup(strJStatus));
                            String  strMillis =  (String) hValuesTable.get(Handler.DB_PARAM_LASTSTATUSUPDATE);
                            v.add(DateTools.FormatAs( strMillis ,GetConsole()));
                            Hashtable hObjAttrs =  (Hashtable) hValuesTable.get(Handler.DB_PARAM_OBJATTRS);
                            // The period vectors are initialised before every translation. The
                            // first three entries of the translated schedule fill the activation,
                            // schedule and termination columns in that order.
                            ScheduleTools.InitPeriodVectors();
                            Vector vSched = ScheduleTools.TranslateSchedule(hObjAttrs, GetConsole());
                            v.add((String) vSched.elementAt(0));
                            v.add((String) vSched.elementAt(1));
                            v.add((String) vSched.elementAt(2));
                            strMillis =  (String) hValuesTable.get(Handler.DB_PARAM_ASSIGNTIME);
                            v.add(DateTools.FormatAs( strMillis ,GetConsole()));
                            // Each row overwrites iAssignId, so after the loop it names the
                            // assignment of the last row.
                            iAssignId = (Integer) hValuesTable.get(Handler.DB_PARAM_ASSIGNID);
                            v.add(iAssignId);
                            v.add((String)hValuesTable.get(Handler.DB_PARAM_GLOBALLYUNIQUEID));
                            v.add((Integer) hValuesTable.get(Handler.DB_PARAM_SCHEDULEID));
                            v.add((String) hValuesTable.get(Handler.DB_PARAM_CHECKSUM));
                            vRows.add(v);;
                        }
                        AddListRow(vRows);
                    }
                }
                super.Reload();
            }

            public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_RISCANNERJOBASSIGN;}
            // The status cell holds translated text, so it is matched against translated status
            // keys. Success, failure, paused or pending, and in-progress groups map to four icons;
            // any other status, or any other column, gets "noIcon".
            public ImageIcon GetRowIcon(int iRow, int iCol) {
                if (GetColumnName(iCol).equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))) {
                    Object oStatus = GetValueAt(iRow,iCol);
                    if (oStatus != null) {
                        String strIcon = oStatus.toString();
                        if (strIcon.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDOK_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_")) ) {
                            return IconTable.LoadImageIcon("or/status_success.gif");
                        } else if (strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLED_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_"))) {
                            return IconTable.LoadImageIcon("or/status_failure.gif");
                        } else if (strIcon.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSED_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPOSTPONED_"))) {
                            return IconTable.LoadImageIcon("or/status_initial.gif");
                        } else if (strIcon.equals(WidgetLocale.Lookup("_STATUS_ASSIGNWAITING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_ASSIGNSENT_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UPDATEWAITING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UPDATESENT_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDWAITING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDSENT_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_REASSIGNWAITING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_")) ||
                                strIcon.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))) {
                            return IconTable.LoadImageIcon("or/status_processing.gif");
                        }
                    }
                }
                return IconTable.LoadImageIcon("noIcon");
            }
            // Does nothing without a selection. Otherwise it opens the schedule of iAssignId, the
            // assignment loaded last, whichever row is selected.
            public void PropertiesInvoked() {
                if (GetSelectedRows().size() == 0 ) return;
                SchedulePopup oSchedulePopup = new SchedulePopup(iAssignId, Handler.OBJECTTYPE_RISCANNERJOBASSIGN, false , GetConsole(), true);
                oSchedulePopup.setVisible(true);
            }
            public boolean CanEditSelection()
            {
                // The schedule right is checked again here instead of using the cached fSchedule.
                return (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_RISCANJOBSCHEDULE));
            }
            public boolean CanCutSelection() { return false;}
            public boolean CanCopySelection() { return false;}
            public boolean CanDestroySelection() { return false;}
            public boolean CanPaste() { return false;}
            public String GetOnlineHelpID()  { return "inventory/con_assdisc_scan_schedule"; }
        };
        // Refreshed automatically using the quick refresh type, so status changes show up without
        // a manual reload.
        tableSchedulerEntries.SetIsAutoRefresh(true) ;// Auto Refresh
        tableSchedulerEntries.SetTypeOfAutoRefresh("QuickAutoRefresh");
        // Column order matches the row vectors: six visible columns, then four hidden ones for
        // assign id, GUID, schedule id and checksum.
        colStatus = tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
        colSchedule = tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
        colAssignId = tableSchedulerEntries.AddHiddenColumn("");
        colGUId = tableSchedulerEntries.AddHiddenColumn("");
        colScheduleId = tableSchedulerEntries.AddHiddenColumn("");
        colChecksum = tableSchedulerEntries.AddHiddenColumn("");
        AddPane(tableSchedulerEntries, "_TABNAME_ASSIGNEDSCHEDULE_");

        // Table of discovered devices (Sessions tab)
        tableDiscDevices = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DARemoteInventoryCN.tableDiscDevices", true) {
            // Remote connection to the device iDeviceId, opened on first use by Reload or GetData.
            // It stays null while opening fails, so each later call tries again.
            private AgentXmlProxy directAccessAgent;
            @Override
            public Vector GetActionLayer(int iLayer) {
                Vector vActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vActions.add(new ActionItem("_ACTION_REASSIGN_JOB_", "_TOOLTIP_REASSIGN_JOB_",
                            "menus/evaluate.png", EVENT_REASSIGNFS, This,
                            2) {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex,
                                                                   int cItemSelected) {
                            // Java binds && before ||, so this enables the button either when the
                            // schedule right, a stopped scan and _STATUS_ASSIGNOK_ all hold, or
                            // whenever strJStatus is _STATUS_EXECUTEDOK_.
                            if(fSchedule && iStatus==0 && "_STATUS_ASSIGNOK_".equals(strJStatus) || "_STATUS_EXECUTEDOK_".equals(strJStatus))
                                setEnabled(true);
                            else  setEnabled(false);
                        }
                    });
                    vActions.add(new ActionItem("_ACTION_REMOTEINVENTORY_STOP_", "_TOOLTIP_REMOTEINVENTORY_STOP_",
                            "menus/cancel.gif", EVENT_REMOTEINVENTORY_STOP, This,
                            1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                                   int iSelectedIndex, int cItemSelected) {
                            // Stop needs the agent-config manage right and fEnableStop. It stays
                            // disabled in the same cases that enable reassign, and otherwise only
                            // turns on while the table has rows.
                            if(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) && fEnableStop) {
                                if((fSchedule && iStatus==0 && "_STATUS_ASSIGNOK_".equals(strJStatus))  || "_STATUS_EXECUTEDOK_".equals(strJStatus) ) {
                                    setEnabled(false);
                                } else if(tableDiscDevices.GetRowCount()>0) {
                                    setEnabled(true);
                                } else setEnabled(false);
                            } else setEnabled(false);
                        }
                    });
                    // View node and show log have no custom rule and follow the base ActionItem
                    // enablement.
                    vActions.add(new ActionItem("_ACTION_VIEWNODE_","_TOOLTIP_GOTO_OBJECT_", "search/viewnode.gif", EVENT_OPENNODE, This,
                            2));
                    vActions.add(new ActionItem("_ACTION_SHOWLOG_", "_TOOLTIP_SHOWLOG_",
                            "vulnerabilitymanagement/log.gif", EVENT_LOG, This,3));
                }
                return vActions;
            }
            // Order matters: open the connection, read the assignment (iAssignId, strJStatus,
            // strGuid) from the database, clear the rows, check the read right, read the agent's
            // SW/HW settings, then fetch the current page. Without a connection it returns before
            // clearing, so the old rows stay.
            public void Reload() {
                // Initialise the connection with the agent
                if(directAccessAgent== null)
                    directAccessAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId,GetConsole(),"",0);
                if(directAccessAgent== null) {
                    return;
                }
                AgentXmlProxy oAgent ;
                oAgent = GetConsole().GetAgentProxy();
                boolean result;
                Vector vRows;
                Vector vValuesVector;
                Hashtable ObjParams;
                ObjParams = new Hashtable();
                ObjParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                ObjParams.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
                ObjParams.put(Handler.DB_PARAM_CHILDID, iJobId);
                ObjParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBSCANNER);

                result = oAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ObjParams);
                if (result ) {
                    vValuesVector = oAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vValuesVector != null) {
                        for (int i=0; i<vValuesVector.size();i++) {
                            Hashtable hValuesTable = (Hashtable) vValuesVector.elementAt(i);
                            iAssignId= (Integer)hValuesTable.get(Handler.DB_PARAM_ASSIGNID);
                            // Unlike the Schedule Reload, this stores the raw server status
                            // without the license-exceeded substitution; strGuid from the last row
                            // feeds GetData.
                            strJStatus = (String)hValuesTable.get(Handler.DB_PARAM_STATUS);
                            strGuid = (String)hValuesTable.get(Handler.DB_PARAM_GLOBALLYUNIQUEID);
                        }
                    }
                }
                tableDiscDevices.RemoveAllRows();
                // Without the agent-config read right the table stays empty, but the base reload
                // still runs.
                if(!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGREAD)){
                    super.Reload();
                    return;
                }
                Vector vIdList = null;
                Hashtable hFctParams = new Hashtable();
                // fHW and fSW are only assigned when the agent returns the matching attribute.
                // Until then they stay null, which GetData treats as not enabled.
                hFctParams.put(Handler.AGTMOD_PARAM_USAGEDISPLAY,true) ;
                result = directAccessAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_GETVALUES, hFctParams);
                if (result) {
                    Vector vParamsVector = directAccessAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vParamsVector != null) {
                        for (int i=0; i<vParamsVector.size();i++) {
                            Hashtable hParamsTable = (Hashtable) vParamsVector.elementAt(i);
                            Object h = hParamsTable.get(Handler.AGTMOD_ATTRNAME_OPERATIONSHW);
                            if(h!=null){
                                fHW = (Boolean) h;
                            }
                            Object s = hParamsTable.get(Handler.AGTMOD_ATTRNAME_OPERATIONSSW);
                            if(s!=null){
                                fSW =(Boolean) s;
                            }
                        }
                    }
                }

                // Asks GetData only for the page now shown: from the current base row index, up to
                // the rows-per-page count.
                vRows = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
                AddListRow(vRows);
                super.Reload();
            }
            // Sends one listing request with sorting, paging and the job GUID. On success it
            // updates counts, the total line count, iStatus and the heading, then turns each
            // device into a display row; on failure it only refreshes the heading and fEnableStop.
            public Vector GetData(Integer iStartOffset, Integer iRows, boolean bForExport) {
                boolean fSuccess = false;                 // Was the operation successful ?
                if (directAccessAgent == null) {
                    directAccessAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId,GetConsole(),"",0);
                    if (directAccessAgent== null) {
                        SetTotalLineCount(0);
                        return new Vector();
                    }
                }

                // iStatus holds the scan state: 1 means running, 0 means stopped, and 2 means
                // unknown. After a successful listing it stays at 2 unless the agent reports a
                // status or the device list comes back empty; a failed listing keeps the last state.
                Vector vValuesVector;
                Vector vTmpRow =null;
                Vector vRows = new Vector();
                int nvalue = 0;
                Hashtable hFctParams = new Hashtable();
                // The sort attribute is the internal name given as the second AddColumn argument
                // when the columns were created.
                hFctParams.put("SortAttr", GetSortingInternalName());
                hFctParams.put("SortOrder", GetSortingOrder());
                hFctParams.put("Offset", iStartOffset);
                hFctParams.put("Count", iRows);
                hFctParams.put(Handler.RI_PARAM_JOBGUID, strGuid);
                fSuccess = directAccessAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_LISTDEVICES, hFctParams);
                if (fSuccess) {
                    iStatus = 2; // Set status to 'unknown'
                    fEnableStop = true;
                    Hashtable hValuesTable = new Hashtable();
                    hValuesTable = directAccessAgent.GetHashTable();
                    // A null table returns the empty row list before the counts and total line
                    // count are touched.
                    if (hValuesTable==null) {
                        return vRows;
                    }
                    iInitial = iUnreachable = iDone = iInProgress = 0;
                    if (hValuesTable.containsKey("Done")) {
                        iDone =(Integer) hValuesTable.get("Done");
                    }
                    if(hValuesTable.containsKey("Initial")) {
                        iInitial =(Integer) hValuesTable.get("Initial");
                    }
                    if(hValuesTable.containsKey("Unreachable")) {
                        iUnreachable =(Integer) hValuesTable.get("Unreachable");
                    }
                    if(hValuesTable.containsKey("InProgress")) {
                        iInProgress =(Integer) hValuesTable.get("InProgress");
                    }
                    if(hValuesTable.containsKey(Handler.AGTMOD_ATTRNAME_STATUS)) {
                        iStatus = ((Integer)hValuesTable.get(Handler.AGTMOD_ATTRNAME_STATUS)).intValue();
                    }

                    // Seconds become HH:MM:SS. For 3725: hours 3725/3600 = 1 gives "01:",
                    // remainder 125; minutes 125/60 = 2 gives "02:", remainder 5 gives "05", so
                    // "01:02:05". For 45: "00:00:45". Zero or no ScanDuration leaves an empty
                    // string, and 100 hours or more give three hour digits.
                    if (iStatus == 1) {	// status = running .
                        Integer iWork;
                        strScanDuration = "";
                        if(hValuesTable.containsKey("ScanDuration")) {
                            iWork = (Integer)hValuesTable.get("ScanDuration");
                            if (iWork.intValue() > 0 ) {
                                if (iWork.intValue() < 3600 ) {
                                    strScanDuration = "00:";
                                } else {
                                    Integer iWork2 = iWork / 3600;
                                    iWork = iWork % 3600;
                                    if (iWork2.intValue() < 10 ) strScanDuration += "0";
                                    strScanDuration = strScanDuration + (iWork2).toString() +":";

                                }
                                if (iWork.intValue() < 60) {
                                    strScanDuration = strScanDuration + "00:";
                                } else {
                                    Integer iWork3 = iWork / 60;
                                    iWork = iWork % 60;
                                    if (iWork3.intValue() < 10 ) strScanDuration += "0";
                                    strScanDuration = strScanDuration + (iWork3).toString() +":";
                                }

                                if(iWork.intValue() < 10 ) strScanDuration = strScanDuration + "0";
                                strScanDuration = strScanDuration + (iWork).toString() ;
                            }
                        }
                    }
                    // The first element of Total drives paging. A missing Total also counts as
                    // zero devices.
                    vValuesVector = directAccessAgent.GetFieldAsVector("Total");
                    if ( vValuesVector != null) {
                        nvalue = ((Integer) vValuesVector.elementAt(0)).intValue();
                        SetTotalLineCount(nvalue);
                        if (nvalue == 0 ) {
                            SetTotalLineCount(0);
                        }
                    } else {
                        SetTotalLineCount(0);
                    }
                    // With no devices the scan counts as stopped and the heading says so: plain
                    // text for assigned-ok or executed-ok jobs, otherwise with the translated job
                    // status. The empty list is returned without rebuilding vecStatus.
                    if (nvalue == 0) {
                        iStatus = 0;
                        // The heading is reached as child 0 of the heading panel, then child 0 of
                        // that panel; FinishInitialisation adds the empty JLabel before busyLabel
                        // so that it is the first child.
                        if("_STATUS_ASSIGNOK_".equals(strJStatus) || "_STATUS_EXECUTEDOK_".equals(strJStatus)) {
                            String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_");
                            ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                            busyLabel.setVisible(false);
                        } else {
                            String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_")+"   ( "
                                    + WidgetLocale.Lookup( strJStatus ) +" )";
                            ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                            busyLabel.setVisible( false);
                        }
                        return vRows;
                    }
                    // Rebuilt before the rows so that index i matches row i for the cell icons.
                    vecStatus =new Vector() ;
                    vValuesVector = directAccessAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vValuesVector != null) {
                        for (int i=0; i<vValuesVector.size(); i++) {
                            Hashtable hDeviceTable = (Hashtable)vValuesVector.elementAt(i);
                            String strDeviceName = (String)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICENAME);
                            String strIpAddress = (String)hDeviceTable.get(Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS);
                            String strMacAddress = (String)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS);
                            String strStatus = (String)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_STATUS);
                            String strOsName = (String)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEOSNAME);
                            // The agent sends times in seconds, which are multiplied by 1000 for
                            // the millisecond formatter, e.g. 1700 becomes 1700000. A stop time of
                            // 0 means the device has not finished, and its start time is shown in
                            // the stop column.
                            Long dtValue =  ( ((Integer)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEDISCOVERYDATE)).longValue())*1000;
                            String strDiscoveryDate = DateTools.FormatMillisAs(dtValue, 0, GetConsole());
                            dtValue =  ( ((Integer)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTART)).longValue())*1000;
                            String strExecutionStart = DateTools.FormatMillisAs(dtValue, 0, GetConsole());
                            dtValue =  ( ((Integer)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTOP)).longValue())*1000;
                            String strExecutionStop;
                            if (dtValue==0) {
                                strExecutionStop=strExecutionStart;
                            } else {
                                strExecutionStop = DateTools.FormatMillisAs(dtValue, 0, GetConsole());
                            }
                            // Same HH:MM:SS formatting as the scan duration; a duration of 0
                            // leaves the cell empty.
                            Integer iDuration = (Integer)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION);
                            String strDuration ="";
                            if (iDuration.intValue() > 0 ) {
                                if (iDuration.intValue() < 3600 ) {
                                    strDuration = "00:";
                                } else {
                                    Integer iWork2 = iDuration / 3600;
                                    iDuration = iDuration % 3600;
                                    if (iWork2.intValue() < 10 ) strDuration += "0";
                                    strDuration += (iWork2).toString() +":";

                                }
                                if (iDuration.intValue() < 60) {
                                    strDuration = strDuration + "00:";
                                } else {
                                    Integer iWork3 = iDuration / 60;
                                    iDuration = iDuration % 60;
                                    if (iWork3.intValue() < 10 ) strDuration += "0";
                                    strDuration += (iWork3).toString() +":";
                                }

                                if(iDuration.intValue() < 10 ) strDuration +="0";
                                strDuration += (iDuration).toString() ;
                            }

                            Boolean HaSwInv = ((Boolean)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV)).booleanValue();
                            Boolean HaHwInv =((Boolean)hDeviceTable.get(Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV)).booleanValue();

                            vTmpRow = new Vector();
                            vecStatus.add(strStatus) ;
                            // Status label: no name and no OS while running means Initial; any
                            // other row without a name, or with status "down", is Unreachable;
                            // otherwise InProgress while running and OK once stopped.
                            if("".equals(strDeviceName)) {
                                if ("".equals(strOsName) && iStatus == 1) {
                                    vTmpRow.add(WidgetLocale.Lookup("Initial"));
                                } else {
                                    vTmpRow.add(WidgetLocale.Lookup("Unreachable"));
                                }
                            }
                            else if (strStatus.equals("down"))
                                vTmpRow.add(WidgetLocale.Lookup("Unreachable"));
                            else if (iStatus == 1)
                                vTmpRow.add(WidgetLocale.Lookup("InProgress"));
                            else vTmpRow.add(WidgetLocale.Lookup("_STATUS_OK_"));
                            // A name equal to the IP address is blanked, so the address is not
                            // shown twice.
                            if( strDeviceName.equals(strIpAddress)) {
                                vTmpRow.add("");
                            } else {
                                vTmpRow.add( strDeviceName);
                            }
                            vTmpRow.add(strIpAddress);
                            // The agent's _MISC_UNKNOWN_ OS marker shows as an empty cell.
                            if ("_MISC_UNKNOWN_".equals(strOsName) ) {
                                vTmpRow.add("");
                            } else {
                                vTmpRow.add(strOsName);
                            }
                            // Yes icon when software inventory exists. A no icon only when the
                            // scan is stopped or the device is down and the agent has software
                            // operations on; a null fSW counts as off, so the cell stays blank.
                            if (HaSwInv) {
                                vTmpRow.add(IconTable.LoadImageIcon("yes.png"));
                            } else {
                                if ((iStatus == 0 || strStatus.equals("down")) && Boolean.TRUE.equals(fSW)) {
                                    vTmpRow.add(IconTable.LoadImageIcon("no.png"));
                                } else {
                                    vTmpRow.add("");
                                }

                            }
                            // Hardware inventory uses the same rule with fHW.
                            if (HaHwInv) {
                                vTmpRow.add(IconTable.LoadImageIcon("yes.png"));
                            } else {
                                if ((iStatus == 0 || strStatus.equals("down")) && Boolean.TRUE.equals(fHW)) {
                                    vTmpRow.add(IconTable.LoadImageIcon("no.png"));
                                } else {
                                    vTmpRow.add("");
                                }
                            }
                            // Rows without a name have no discovery date. While such a device is
                            // still initial, only the start time is shown; for unreachable ones
                            // start, stop and duration are shown.
                            if ("".equals(strDeviceName)) {
                                vTmpRow.add("");
                                if ("".equals(strOsName) && iStatus == 1) {
                                    vTmpRow.add(strExecutionStart) ;
                                    vTmpRow.add("");
                                    vTmpRow.add("");
                                } else {
                                    vTmpRow.add(strExecutionStart) ;
                                    vTmpRow.add(strExecutionStop);
                                    vTmpRow.add(strDuration);
                                }
                            } else {
                                vTmpRow.add(strDiscoveryDate);
                                vTmpRow.add(strExecutionStart) ;
                                // Named devices show stop time and duration only after the scan
                                // stopped or the device went down.
                                if (iStatus==0 || strStatus.equals("down")) {
                                    vTmpRow.add(strExecutionStop);
                                    vTmpRow.add(strDuration);
                                } else {
                                    vTmpRow.add("");
                                    vTmpRow.add("");
                                }
                            }
                            // The row ends with the MAC address, an empty value and the raw agent
                            // status.
                            vTmpRow.add(strMacAddress);
                            vTmpRow.add("");
                            vTmpRow.add(strStatus);
                            vRows.add(vTmpRow);
                        }

                        // The heading shows duration and counts while running, and done and
                        // unreachable counts after a clean stop. With iStatus 2 the heading is
                        // left as it was.
                        if (iStatus == 1) {
                            String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_RUNNING_")+"   ( "
                                    + WidgetLocale.Lookup( "DeviceExecutionDuration" ) +" : "+strScanDuration + " | "+ WidgetLocale.Lookup( "Initial" ) +" : "+iInitial
                                    + " | " + WidgetLocale.Lookup( "InProgress" ) +" : "+iInProgress
                                    + " | " + WidgetLocale.Lookup( "Unreachable" ) +" : "+iUnreachable +" )" ;
                            ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                            busyLabel.setVisible(true);
                        } else if (iStatus == 0) {
                            if("_STATUS_ASSIGNOK_".equals(strJStatus) || "_STATUS_EXECUTEDOK_".equals(strJStatus)) {
                                String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_")+"   ( "
                                        +WidgetLocale.Lookup( "_STATUS_OK_" ) +" : "+iDone
                                        + " | " + WidgetLocale.Lookup( "Unreachable" ) +" : "+iUnreachable +" )" ;
                                ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                                busyLabel.setVisible(false);
                            } else {
                                String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_")+"   ( "
                                        + WidgetLocale.Lookup( strJStatus ) +" )";
                                ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                                busyLabel.setVisible(false);
                            }
                        }
                    }
                } else {
                    // Reached when the listing call itself fails. This branch sets fEnableStop,
                    // which the Stop action reads, from the last known scan state.
                    if (iStatus == 0) {
                        if("_STATUS_ASSIGNOK_".equals(strJStatus) || "_STATUS_EXECUTEDOK_".equals(strJStatus)) {
                            String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_");
                            ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                            busyLabel.setVisible(false);
                        } else {
                            String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_STOPPED_")+"   ( "
                                    + WidgetLocale.Lookup( strJStatus) +" )";
                            ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                            busyLabel.setVisible( false);
                        }
                        fEnableStop = false; // Disable menu Stop Scan
                    } else if (iStatus == 1 ) {
                        String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_RUNNING_")+"   ( "
                                + WidgetLocale.Lookup( "DeviceExecutionDuration" ) +" : "+strScanDuration +" )";
                        ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                        busyLabel.setVisible(true);
                        fEnableStop = true; // Enable menu Stop Scan
                    } else {
                        String strMsg = WidgetLocale.Lookup("_MISC_REMOTEINVENTORY_UNKNOWN_");
                        ((JLabel)((JPanel)GetHeadingPanel().getComponent(0)).getComponent(0)).setText(strMsg);
                        busyLabel.setVisible(true);
                        fEnableStop = false; // Disable menu Stop Scan
                    }

                }
                return vRows;
            }
            // A double-click navigates to the device's inventory node.
            public void RowDoubleClicked(int iRow) {
                Goto(iRow);
            }
            // Navigation needs exactly one selected row whose status is neither Unreachable nor
            // Initial. It builds a five-part path: this tree's root, asset discovery, scanned
            // devices, the device node, and its inventory node.
            public void Goto(int iRow) {
                int nblignes = GetSelectedRows().size();
                String strDeviceName = (String)colDeviceName.GetAt(iRow);
                String strStatus = (String)colDeviceStatusBis.GetAt(iRow);
                String strIpAddress = (String)colDeviceIpAddress.GetAt(iRow);
                if(nblignes==1 && !WidgetLocale.Lookup("Unreachable").equals(strStatus)&&!WidgetLocale.Lookup("Initial").equals(strStatus) ) {
                    String[] components = new String[5];
                    components[0] = OneScheduledRIJobCN.this.GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    components[1] = WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_");
                    components[2] = WidgetLocale.Lookup("_NODENAME_RISCANNEDDEVICES_");
                    if(!"".equals(strDeviceName)) {
                        // The device node name is the text before the first dot (a name like
                        // alpha.beta becomes alpha). Without a name the IP address is used.
                        int i = strDeviceName.indexOf(".");
                        if(i!=-1) {
                            components[3] = strDeviceName.substring(0,i);
                        } else {
                            components[3] = strDeviceName;
                        }
                    } else {
                        components[3] = strIpAddress;
                    }

                    components[4] = WidgetLocale.Lookup(WidgetLocale.Lookup("_NODENAME_INVENTORY_"));
                    TreePath path = new TreePath(components);
                    GetConsole().SelectPath(path);
                    GetConsole().ScrollPathToVisible();
                }
            }
            public boolean CanEditSelection() {
                return false;
            }
            public boolean CanPaste(){return false;}
            // Loads the icon named in the hidden colIcon column of the row.
            public ImageIcon GetRowIcon(int iRow) {
                return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
            }
            // Only column 0 gets an icon. It comes from the raw status in vecStatus: empty status
            // gives failure when stopped and initial otherwise; "down" always gives failure; other
            // statuses give success when stopped and processing otherwise.
            public ImageIcon GetRowIcon(int iRow, int iCol) {
                ImageIcon oIcon = new ImageIcon();
                String strIcon =(String)vecStatus.elementAt(iRow);
                if (iCol == 0) {
                    if(strIcon.equals("")) {
                        if (iStatus == 0) {
                            oIcon = IconTable.LoadImageIcon("or/status_failure.gif");
                        } else {
                            oIcon = IconTable.LoadImageIcon("or/status_initial.gif");
                        }
                    } else {
                        if (iStatus == 0) {
                            if (strIcon.equals("down")) {
                                oIcon = IconTable.LoadImageIcon("or/status_failure.gif");
                            } else {
                                oIcon = IconTable.LoadImageIcon("or/status_success.gif");
                            }
                        } else {
                            if (strIcon.equals("down")) {
                                oIcon = IconTable.LoadImageIcon("or/status_failure.gif");
                            } else {
                                oIcon = IconTable.LoadImageIcon("or/status_processing.gif");
                            }
                        }
                    }
                    return oIcon;
                } else {
                    return null;
                }
            }
            public String GetOnlineHelpID() {return "inventory/con_assdisc_scan_sessions";}

        } ;
        // Reloads on the normal auto-refresh cycle, so the running counts and heading stay
        // current.
        tableDiscDevices.SetIsAutoRefresh(true) ;// Auto Refesh
        tableDiscDevices.SetTypeOfAutoRefresh("NormalAutoRefresh");
        // The second argument of each AddColumn is the agent attribute name; GetData sends it as
        // SortAttr when that column is sorted.
        colIcon = tableDiscDevices.AddHiddenColumn("");
        colDeviceStatusBis = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_STATUS ), Handler.AGTMOD_ATTRNAME_STATUS);
        colDeviceName  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICENAME ), Handler.AGTMOD_ATTRNAME_DEVICENAME);
        colDeviceIpAddress  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS ), Handler.AGTMOD_PARAM_REMOTEINVENTORDEVICEIPADDRESS);
        colDeviceOsName  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICEOSNAME ), Handler.AGTMOD_ATTRNAME_DEVICEOSNAME);
        colDeviceHasSwInv  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV ), Handler.AGTMOD_ATTRNAME_DEVICEHASSWINV);
        colDeviceHasHwInv  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV ), Handler.AGTMOD_ATTRNAME_DEVICEHASHWINV);
        colDeviceDiscoveryDate  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( "DeviceDiscTime" ), Handler.AGTMOD_ATTRNAME_DEVICEDISCOVERYDATE);
        colDeviceStartDate  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( "_COLNAME_EXECUTIONSTART_" ), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTART);
        colDeviceStopDate  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( "_COLNAME_EXECUTIONSTOP_" ), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONSTOP);
        colDeviceDurationDate  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION ), Handler.AGTMOD_ATTRNAME_DEVICEEXECUTIONDURATION);
        colDeviceMacAddress  = tableDiscDevices.AddColumn(WidgetLocale.Lookup( Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS ), Handler.AGTMOD_ATTRNAME_DEVICEMACADDRESS);
        colDeviceStatus = tableDiscDevices.AddHiddenColumn("");
        // Paging is set up after all columns exist; the sorting column and order given next are
        // the pane's initial sort.
        tableDiscDevices.SetupPaging();
        tableDiscDevices.SetSortingColumnNumber(6);
        tableDiscDevices.SetSortingOrder(false);

        // Heading: the empty label sits at gridx 1 and the busy label at gridx 0. The label is
        // added first, so it is child 0, the one GetData writes its text into.
        JPanel headingPanel  = new JPanel(new GridBagLayout());
        GridBagConstraints constraint2   = new GridBagConstraints();
        constraint2.gridx  = 1;
        constraint2.gridy  = 0;
        constraint2.gridwidth  = 1;
        constraint2.anchor  = GridBagConstraints.CENTER;
        constraint2.fill  = GridBagConstraints.HORIZONTAL;
        constraint2.insets  = new Insets(5,5,5,5);
        headingPanel.add(new JLabel(), constraint2);
        constraint2.gridx  = 0;
        busyLabel  = DisplayTools.GetDefaultBusyLabel() ;
        headingPanel.add(busyLabel , constraint2);

        tableDiscDevices.SetHeadingPanel(headingPanel);


        AddPane(tableDiscDevices,"_TABNAME_SESSIONS_");

        // Add the standard security rights table
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
        // Cleared so that the first TabSelected call switches to the default pane.
        fSession = false;
    }

    /**
     * Only the first selection of this node's tab switches to the pane at index 3 in the order the
     * panes were added; later selections keep whatever pane the user chose.
     */
    public void TabSelected() {
        super.TabSelected();
        if (!fSession){
            fSession = true;
            SetSelectedPane(3);
        }
    }

    /**
     * Dispatches on the action command string; unknown commands go to the base node.
     */
    public void actionPerformed(ActionEvent pevent)
    {
        if (pevent.getActionCommand().equals(EVENT_ADD_SCANCONFIG))
        {
            // Write access on the job is checked before the selection popup opens; without it the
            // localized _ERRORCODE_12_ message is shown.
            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole(),Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            SelectRelatedObjectPopup oSelectRelatedObjectPopup = new SelectRelatedObjectPopup(GetConsole(),
                    iJobId, Handler.OBJECTTYPE_RISCANJOB,Handler.OBJECTTYPE_RISCANCONFIGURATION,
                    Handler.OBJECTTYPE_RISCANCONFIG_FOLDER,"_WINTITLE_ASSIGNSCANJOBCONFIG_POPUP_",
                    "_POPUP_ASSIGNSCANJOBCONFIG_NOTE_", Handler.DB_RELATION_RISCANJOBCONFIG,
                    SelectBasePopup.SELECT_ATOM, false) {

                // Multi-selection is turned off after the popup builds its widgets, so at most one
                // configuration can be picked.
                public void CreateAndPlaceObjects(boolean fBuildUserObjs)
                {
                    super.CreateAndPlaceObjects(fBuildUserObjs);
                    SetMultiSelectionEnabled(false);
                }
                // For each chosen object it checks the assign right on the job and object pair,
                // then creates the relation. A non-zero result n shows the message keyed
                // _ERRORCODE_n_, e.g. 5 gives _ERRORCODE_5_; a missing right shows the
                // no-assign-right message.
                public void SaveUserInput(Vector pvSelectedObjects)
                {
                    // Capability-Right pre-check operation -----
                    int i;
                    Integer jobTargetId;
                    for (i=0; i<pvSelectedObjects.size(); i++)
                    {
                        Hashtable hSelectedObject = (Hashtable)pvSelectedObjects.elementAt(i);
                        jobTargetId = (Integer)hSelectedObject.get(Handler.DB_PARAM_OBJECTID);
                        boolean fExecuteRight = ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, consoleServices, jobTargetId, Handler.OBJECTTYPE_RISCANCONFIGURATION, Handler.CAPOPERATION_ASSIGN);
                        int result;
                        if (fExecuteRight)
                        {
                            result = ObjectTools.CreateRelation(jobTargetId,
                                    Handler.OBJECTTYPE_RISCANCONFIGURATION,
                                    Handler.OBJECTTYPE_RISCANJOB,
                                    iJobId,
                                    Handler.DB_RELATION_RISCANJOBCONFIG,
                                    consoleServices);
                            if (result != 0)
                            {
                                OptionPane.ShowMessageDialog(consoleServices,
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), OptionPane.ERROR_MESSAGE);
                            }
                        } else
                        {
                            OptionPane.ShowMessageDialog(consoleServices,
                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                    WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            oSelectRelatedObjectPopup.setVisible(true);
        } else if (pevent.getActionCommand().equals(EVENT_ADD_TARGETLIST)) {
            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole(),Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Target lists use the same flow but keep multi-selection, so several lists can be
            // related in one step.
            SelectObjectPopup oSelectObjectPopup = new SelectObjectPopup(
                    GetConsole(),
                    iJobId,
                    Handler.OBJECTTYPE_RISCANJOB,
                    Handler.OBJECTTYPE_TARGETLIST,
                    Handler.OBJECTTYPE_TARGETLIST_FOLDER,
                    "_WINTITLE_ASSIGNRISCANJOBTARGETLIST_POPUP_",
                    "_POPUP_ASSIGNRISCANJOBTARGETLIST_NOTE_",
                    Handler.DB_RELATION_RISCANJOBTARGETLIST,
                    SelectBasePopup.SELECT_ATOM,
                    false
            )
            {

                public void SaveUserInput(Vector pvSelectedObjects) {
                    // Capability-Right pre-check operation -----
                    int i;
                    Integer jobTargetId;
                    for (i=0; i<pvSelectedObjects.size(); i++) {
                        Hashtable hSelectedObject = (Hashtable)pvSelectedObjects.elementAt(i);
                        jobTargetId = (Integer)hSelectedObject.get(Handler.DB_PARAM_OBJECTID);
                        boolean fExecuteRight = ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, consoleServices, jobTargetId, Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_ASSIGN);
                        int result;
                        if (fExecuteRight) {
                            result = ObjectTools.CreateRelation(jobTargetId,
                                    Handler.OBJECTTYPE_TARGETLIST,
                                    Handler.OBJECTTYPE_RISCANJOB,
                                    iJobId,
                                    Handler.DB_RELATION_RISCANJOBTARGETLIST,
                                    consoleServices);
                            if (result != 0)
                            {
                                OptionPane.ShowMessageDialog(consoleServices,
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_" + result + "_"), OptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            OptionPane.ShowMessageDialog(consoleServices,
                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                    WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            oSelectObjectPopup.setVisible(true);
        } else if (pevent.getActionCommand().equals(EVENT_REMOVE_SCANCONFIG)) {
            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole(),Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Removal acts only when exactly one row is selected; the pane is reloaded afterwards
            // to show the change.
            Vector vSelectedRows = tableConfig.GetSelectedRows();
            if (vSelectedRows.size() == 1) {
                int rIdx = ((Integer)vSelectedRows.elementAt(0)).intValue();
                ObjectTools.DestroyRelation((Integer)colConfigId.GetAt(rIdx),
                        Handler.OBJECTTYPE_RISCANCONFIGURATION,
                        Handler.OBJECTTYPE_RISCANJOB,
                        iJobId,
                        Handler.DB_RELATION_RISCANJOBCONFIG,
                        GetConsole());
                tableConfig.Reload();
            }
        } else if (pevent.getActionCommand().equals(EVENT_REMOVE_TARGETLIST)) {
            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_RISCANJOB, GetConsole(),Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            Vector vSelectedRows = tableDevices.GetSelectedRows();
            // -- Collect the ids of the selected target lists
            int rIdx;
            // The ids of all selected target lists go into one DestroyRelation call; with no
            // selection nothing is sent and the pane is not reloaded.
            Vector vIdList = new Vector();
            for (int i=0; i<vSelectedRows.size(); i++) {
                rIdx = ((Integer)vSelectedRows.elementAt(i)).intValue();
                vIdList.add((Integer)colTargetId.GetAt(rIdx));
            }
            if(vIdList.size()>0) {
                ObjectTools.DestroyRelation(vIdList,
                        Handler.OBJECTTYPE_TARGETLIST,
                        Handler.OBJECTTYPE_RISCANJOB,
                        iJobId,
                        Handler.DB_RELATION_RISCANJOBTARGETLIST,
                        GetConsole());
                tableDevices.Reload();
            }
        } else if (pevent.getActionCommand().equals(EVENT_ACTIVATE)) {
            ActivateJob();
        } else if (pevent.getActionCommand().equals(EVENT_REASSIGN)) {
            Vector vRows = null;
            vRows = tableSchedulerEntries.GetSelectedRows();
            int clevel=0;
            Hashtable ObjAttrs;
            // Each selected assignment is set to REASSIGNWAITING through its hidden assign id,
            // going from the last selected row to the first; the pane is reloaded once at the end.
            for (int i=vRows.size()-1;i>=0;i--)
            {
                int iRowIdx = ((Integer)vRows.elementAt(i)).intValue();
                ObjAttrs = new Hashtable();
                ObjAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRowIdx), Handler.OBJECTTYPE_RISCANNERJOBASSIGN,
                        ObjAttrs, GetConsole());
            }
            if(clevel!=0){
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_"),
                        OptionPane.ERROR_MESSAGE);
            }
            tableSchedulerEntries.Reload();
        } else if (pevent.getActionCommand().equals(EVENT_REASSIGNFS)) {
            // Reassign when FS
            Hashtable ObjAttrs;
            // Resets only the assignment in iAssignId, which the Sessions Reload set, then reloads
            // the sessions pane.
            ObjAttrs = new Hashtable();
            ObjAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
            ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_RISCANNERJOBASSIGN,
                    ObjAttrs, GetConsole());
            tableDiscDevices.Reload();
        }else if (pevent.getActionCommand().equals(EVENT_OPENNODE)) {
            // Uses the first selected row; Goto itself still requires exactly one selection.
            Vector vRows = tableDiscDevices.GetSelectedRows();
            int iRowIdx = ((Integer)vRows.elementAt(0)).intValue();
            tableDiscDevices.RowDoubleClicked(iRowIdx);
        }else if(pevent.getActionCommand().equals(EVENT_LOG)) {
            // Opens the agent's AssetDiscovery log with a close-only popup, connecting to the
            // device first if no agent is held.
            if(this.clientAgent==null)
                this.clientAgent =  RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(),"",0);
            LogFileEditPopup oLogFileEditPopup = new  LogFileEditPopup( GetConsole(),
                    clientAgent,PopupBase.CLOSE_BUTTON,"",
                    "AssetDiscovery",
                    WidgetLocale.Lookup("_WINTITLE_LOGFILERISCAN_POPUP_"));
            oLogFileEditPopup.setVisible(true);

        }  else if (pevent.getActionCommand().equals( EVENT_REMOTEINVENTORY_STOP)) {
            // After the stop request the sessions pane reloads, so the heading and iStatus show
            // the new scan state.
            UserRequestScan(EVENT_REMOTEINVENTORY_STOP);
            tableDiscDevices.Reload();
        } else if (pevent.getActionCommand().equals(EVENT_GOTO_SCAN)) {
            // Goto opens the search node of the one selected configuration, by name and id.
            Vector vRows = tableConfig.GetSelectedRows();
            if (vRows.size()==1) {
                int iRowIdx = ((Integer)vRows.elementAt(0)).intValue();
                GetConsole().GoToSearchNode(Handler.OBJECTTYPE_RISCANCONFIGURATION, (String) colConfig.GetAt(iRowIdx), (Integer) colConfigId.GetAt(iRowIdx));
            }
        } else if (pevent.getActionCommand().equals(EVENT_GOTO_TARGET)) {
            Vector vRows2 = tableDevices.GetSelectedRows();
            if (vRows2.size()==1) {
                int iRowIdx = ((Integer)vRows2.elementAt(0)).intValue();
                GetConsole().GoToSearchNode(Handler.OBJECTTYPE_TARGETLIST,(String) colTargetName.GetAt(iRowIdx), (Integer) colTargetId.GetAt(iRowIdx));
            }
        } else {
            super.actionPerformed(pevent);
        }
    }
    /**
     * Asks the agent for the scan state, then acts only where the request changes it: start when
     * stopped (0), stop when running (1). The state defaults to 2, so a failed query or missing
     * status returns without asking. The action name is kept in a field because the modal popup's
     * code reads it.
     */
    protected void UserRequestScan(String _strCommand) {
        if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) return;
        int iActivateParam = 0;
        strActionName = new String();
        if (_strCommand.equals(EVENT_REMOTEINVENTORY_START)) {
            strActionName = Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_STARTSCAN;  // Start
            iActivateParam = 1;
        } else if (_strCommand.equals(EVENT_REMOTEINVENTORY_STOP)){
            strActionName = Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_ABORTSCAN;  // Stop
            iActivateParam = 0;
        }else{
            return;
        }
        // Get the current status of the scan
        int Requestprocessstatus=2;
        Hashtable hFctParams ;
        Integer iResultCode ;
        boolean fSuccess;
        // Opens the remote connection on demand; later calls reuse it.
        if(clientAgent==null)
            this.clientAgent =  RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(),"",0);
        hFctParams = new Hashtable();
        fSuccess = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_SCANSTATUS, hFctParams);
        int iReturnValue  = 0;
        if (fSuccess) {
            iResultCode = clientAgent.GetLatestResult();
            // A non-zero agent result shows the localized error for that code and ends the
            // request.
            if (iResultCode != 0)        {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup ( "_ERRORCODE_"+iResultCode+"_"), OptionPane.ERROR_MESSAGE);
                return;
            } else {
                Vector vParameter  = null;
                vParameter = clientAgent.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_STATUS);
                if (vParameter != null) {
                    Requestprocessstatus = ((Integer)vParameter.elementAt(0)).intValue();
                }
            }
        }
        iReturnValue  = 0;
        String strPopupMessage = new String();
        String strActionDescription = new String();
        // Stopping a stopped scan, starting a running one, or any other state leaves without a
        // dialog.
        if (Requestprocessstatus == 0 && iActivateParam == 0) {
            return;
        } else if (Requestprocessstatus == 0 && iActivateParam == 1) {
            iReturnValue  = 1;
            strActionDescription = "_WINTITLE_STARTSCAN_POPUP_";
            strPopupMessage = "_POPUP_STARTSCAN_MESSAGE_" ;
        } else if (Requestprocessstatus == 1 && iActivateParam == 0) {
            iReturnValue  = 1;
            strActionDescription = "_WINTITLE_STOPSCAN_POPUP_";
            strPopupMessage = "_POPUP_STOPSCAN_MESSAGE_" ;
        } else if (Requestprocessstatus == 1 && iActivateParam == 1) {
            return;
        } else {
            return;
        }
        if (iReturnValue  != 0) {
            int answer = OptionPane.ShowConfirmDialog(
            GetConsole(),
            WidgetLocale.Lookup(strActionDescription),
            WidgetLocale.Lookup(strPopupMessage),
            OptionPane.QUESTION_MESSAGE);
            // Only an explicit NO cancels; any other answer goes on to run the action in a modal
            // thread popup.
            if (answer == OptionPane.NO_OPTION) return;
            ModalThreadPopup oModalPopup = new ModalThreadPopup(GetConsole()){
                // Runs the start or abort action on the device agent. A non-zero result shows its
                // error and returns before the base ExecuteProcess is called.
                protected void ExecuteProcess(){
                    boolean fSuccess = false;
                    Hashtable hFctParams = new Hashtable();
                    int iResultCode ;
                    fSuccess = clientAgent.PerformAction(strActionName, hFctParams);
                    if (fSuccess) {
                        iResultCode = clientAgent.GetLatestResult();
                        if (iResultCode != 0) {
                            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                    WidgetLocale.Lookup ( "_ERRORCODE_"+iResultCode+"_"), OptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                    super.ExecuteProcess();
                }
            };
            oModalPopup.setVisible(true);
        }
    }
    /**
     * The selection is read before the reload, so the row indices refer to the refreshed rows.
     * Paused assign, unassign or update states become their waiting states; any other status sends
     * an empty attribute table. After each update the console proxy's latest result is checked for
     * already-active or waiting codes, which give information dialogs.
     */
    public void ActivateJob()
    {
        AgentXmlProxy oAgent = GetConsole().GetAgentProxy();
        Vector vRows        = null;
        int iRowIdx1;
        Hashtable ObjAttrs;
        String strStati;
        vRows      = tableSchedulerEntries.GetSelectedRows();
        tableSchedulerEntries.Reload();
        int clevel=0;
        for (int i = 0; i<vRows.size(); i++)
        {
            iRowIdx1 = ((Integer)vRows.elementAt(i)).intValue();
            // The status column holds translated text, so it is compared with translated status
            // constants.
            strStati =(String) colStatus.GetAt(iRowIdx1);
            ObjAttrs = new Hashtable();
            if (strStati.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
                ObjAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
            else if (strStati.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
                ObjAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
            else if (strStati.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
                ObjAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
            ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRowIdx1), Handler.OBJECTTYPE_RISCANNERJOBASSIGN,
                    ObjAttrs, GetConsole());
            int iRet = oAgent.GetLatestResult();
            // View of confirmation messagebox, if a rule is already activated or waiting to be activated
            if (iRet == Handler.V64_ERROR_RULEALREADYACTIVE) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), OptionPane.INFORMATION_MESSAGE);
            } else if (iRet == Handler.V64_ERROR_RULEWAITINGTOBESENT) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), OptionPane.INFORMATION_MESSAGE);
            }
        }
        if(clevel!=0){
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup( "_MESSAGEBOX_NOASSIGNRIGHT_"),
                    OptionPane.ERROR_MESSAGE);
        }
        tableSchedulerEntries.Reload();
    }
    /**
     * Sends the job GUID and the sequence values of the selected session rows to the device agent.
     * A cancel action asks for confirmation first, and NO aborts it.
     */
    private void ModifySessions(String csAction)
    {
        if(this.clientAgent==null)
            this.clientAgent =  RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(),"",0);
        Vector vSelectedRows = tableSessions.GetSelectedRows();
        int rIdx;
        Hashtable hSelection = new Hashtable();
        hSelection.put(Handler.VM_PARAM_JOBGUID, strJobGUID);
        Vector vSequence = new Vector();
        for (int i = 0; i< vSelectedRows.size(); i++)
        {
            rIdx = ((Integer)vSelectedRows.elementAt(i)).intValue();
            vSequence.add(colSequence.GetAt(rIdx));
        }
        hSelection.put(Handler.VM_PARAM_SESSIONINDEX, vSequence);
        if (csAction.equals(Handler.VM_ACTNAME_CANCELSESSION)) {
            int answer = OptionPane.ShowConfirmDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_CANCELSESSION_"),
                    OptionPane.QUESTION_MESSAGE);
            if (answer == OptionPane.NO_OPTION) return;
        }
        boolean result = clientAgent.PerformAction(csAction, hSelection);
        if (result) {
        }
    }
    /**
     * Returns the job id, which the security rights panel and the base node use to identify this
     * object.
     */
    @Override
    public Integer GetObjectId() {
        return iJobId;
    }
    /**
     * Fixed to the RI scan job type, matching the type every query in this node uses.
     */
    @Override
    public String GetObjectType() {
        return Handler.OBJECTTYPE_RISCANJOB;
    }
    public String GetHeaderPrincipalIconId()
    {
        return "v360_headerRI.png";
    }

}
