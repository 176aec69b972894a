/*
 * Builds the asset discovery console node: a paged table of scanners and their scan jobs, three
 * child nodes, and a scan-job wizard action. FinishInitialisation creates an anonymous
 * ConsolePaneDataTable. Its Reload calls GetData, which asks the agent proxy for one page of
 * scanner infos and then, for each scanner, asks for its related scan-job objects, flattening both
 * into positional row vectors. The DataColumn fields are set when the columns are added, and the
 * table's icon and navigation methods read them later. The node's own actionPerformed opens the
 * wizard only after the agent reports at least one scanner device with assign access.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class AssetDiscoveryCN extends ConsoleNode{

    /**
     * Action command carried by the wizard ActionItem and matched in the node's actionPerformed;
     * any other command goes to the superclass.
     */
    private static final String EVENT_WIZARD = "EVENT_WIZARD";
    /**
     * Command of the table's goto action; the anonymous table's actionPerformed matches it by
     * value.
     */
    protected static final String EVENT_GOTO = "goto_scanner";
    /**
     * Created in FinishInitialisation and null until then, so nothing may reload the table before
     * that call.
     */
    private ConsolePaneDataTable tableScannerInfos;
    /**
     * Column handles returned by AddColumn and AddHiddenColumn. The order in which
     * FinishInitialisation creates them fixes which entry of each row vector they read, so
     * colDeviceName reads entry 0 and colJobName entry 2.
     */
    private DataColumn colDeviceName;
    private DataColumn colJobName;
    private DataColumn colStatus;
    /**
     * Created last among the hidden columns, so it reads row entry 16, the small icon path that
     * GetRowIcon(int) loads.
     */
    private DataColumn colIcon;
    private DataColumn colOS;
    private DataColumn colTopologyType;
    private DataColumn colIPAddress;
    private DataColumn colAssignId;
    private DataColumn colObjectId;
    private DataColumn colGUId;
    private DataColumn colSchedule;

    private DataColumn colScheduleId;
    private DataColumn colChecksum;

    public AssetDiscoveryCN(ConsoleNodeServices services) {
        // Only the localized node name is set here; the table, columns and child nodes are built
        // later in FinishInitialisation.
        super(WidgetLocale.Lookup("_NODENAME_ASSETDISCOVERY_"), services, false);
    }

    /*
      * (non-Javadoc)
      * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
      */
    public String GetOnlineHelpID(){
        return "inventory/con_assdisc";
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#FinishInitialisation()
     */
    public void FinishInitialisation() {
        tableScannerInfos = new ConsolePaneDataTable(null, GetConsole(), "Persistency.ScannerInfo", true) {

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#Reload()
             */
            public void Reload() {
                // Without device read capability, the current rows are neither removed nor
                // refetched, and only the base Reload runs.
                if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_READ, false) ) {
                    RemoveAllRows();
                    // The page requested starts at the current base row index and spans the
                    // rows-per-page count; for example, base index 100 with 50 rows per page asks
                    // the agent for rows 100 to 149.
                    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                }
                super.Reload();
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#GetData(Integer offset, Integer count, boolean isReload)
             */
            public Vector GetData(Integer offset, Integer count, boolean isReload) {
                Vector rowData = new Vector();
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                Hashtable params = new Hashtable();
                // Sorting is left to the agent: the current sort attribute and order travel with
                // the paging window, so each page arrives already ordered.
                params.put("SortAttr", GetSortingInternalName());
                params.put("SortOrder", GetSortingOrder());
                params.put("Offset", offset);
                params.put("Count", count);
                if( proxy.PerformAction(Handler.DB_ACTNAME_RISCANNERGETINFOS, params) ) {
                    // The first element of "Total" is the full row count that paging uses; if the
                    // field is missing, SetTotalLineCount is not called and the earlier total
                    // stays.
                    Vector vecTotal = proxy.GetFieldAsVector("Total");
                    if(vecTotal != null) {
                        Integer total = (Integer)vecTotal.elementAt(0);
                        SetTotalLineCount(total);
                    }

                    // Each element of Values is a Hashtable describing one scanner.
                    Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if( vecValues != null ) {
                        for( int i=0; i<vecValues.size(); i++ ) {
                            Hashtable item = (Hashtable)vecValues.elementAt(i);
                            // The row is a positional vector: entries 0 to 10 line up with the
                            // visible columns and 11 to 16 with the hidden ones. Changing the
                            // order of the adds here needs the same change to the AddColumn calls
                            // in FinishInitialisation.
                            Vector row = new Vector();
                            row.add((String)item.get(Handler.DB_PARAM_DEVICENAME)); //0
                            row.add((String)item.get(Handler.DB_PARAM_IPADDRESS));  //1
                            row.add((String)item.get(Handler.DB_PARAM_OBJECTNAME)); //2
                            Integer iLicenseExceeded=(Integer)item.get(Handler.DB_PARAM_LICENSEEXCEEDED);
                            // A license-exceeded flag of 1 overrides the stored status, so the row
                            // shows the localized _STATUS_LICENSEEXCEEDED_ text, which GetRowIcon
                            // maps to the failure icon. Any other flag value keeps the server's
                            // status key. The flag is unboxed, so it must be present in every
                            // item.
                            String strStatuss=iLicenseExceeded.intValue()==1?"_STATUS_LICENSEEXCEEDED_": (String)item.get(Handler.DB_PARAM_STATUS);
                            // The status is stored already localized, which is why GetRowIcon
                            // compares cells against WidgetLocale lookups rather than raw keys.
                            row.add(WidgetLocale.Lookup(strStatuss)); //3

                            row.add((String)item.get(Handler.DB_PARAM_OPERATINGSYSTEM)); //4
                            row.add(WidgetLocale.Lookup((String)item.get("TopologyType"))); //5

                            // A second agent request per scanner fetches the scan-job relation
                            // filtered by device name and job name, so a page of N scanners costs
                            // N+1 agent calls.
                            Hashtable filtersParams = new Hashtable();
                            filtersParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
                            filtersParams.put("DeviceName", (String)item.get(Handler.DB_PARAM_DEVICENAME));
                            filtersParams.put("JobName", (String)item.get(Handler.DB_PARAM_OBJECTNAME));
                            filtersParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_RISCANJOBSCANNER);
                            if( proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATERIOBJECTS, filtersParams) ) {
                                Vector vecRelObj = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                if(vecRelObj != null) {
                                    for(int j=0; j<vecRelObj.size(); j++) {
                                        Hashtable relItem = (Hashtable)vecRelObj.elementAt(j);
                                        // Each related object appends entries 6 to 16: last status
                                        // update, three schedule texts, assign time, then the
                                        // hidden ids, checksum and icon.
                                        row.add(DateTools.FormatAs((String)relItem.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));    //6
                                        Hashtable objAttrs = (Hashtable)relItem.get(Handler.DB_PARAM_OBJATTRS);
                                        Integer schedid = (Integer)relItem.get(Handler.DB_PARAM_SCHEDULEID);
                                        // translate the schedule
                                        ScheduleTools.InitPeriodVectors();
                                        // TranslateSchedule turns the related object's attributes
                                        // into activation, schedule and termination strings at
                                        // indexes 0, 1 and 2; the period tables are initialised
                                        // just before each call.
                                        Vector scheduledata = ScheduleTools.TranslateSchedule(objAttrs, GetConsole());
                                        row.add((String)scheduledata.elementAt(0)); //7       Activation
                                        row.add((String)scheduledata.elementAt(1)); //8       schedule
                                        row.add((String)scheduledata.elementAt(2)); //9       Termination
                                        row.add(DateTools.FormatAs((String)relItem.get(Handler.DB_PARAM_ASSIGNTIME), GetConsole()));//10   AssignTime

                                        // hidden columns
                                        row.add((Integer)relItem.get(Handler.DB_PARAM_ASSIGNID));               //11
                                        row.add((Integer)relItem.get(Handler.DB_PARAM_OBJECTID));               //12
                                        row.add((String)relItem.get(Handler.DB_PARAM_GLOBALLYUNIQUEID));        //13
                                        row.add((Integer)relItem.get(Handler.DB_PARAM_SCHEDULEID));             //14
                                        row.add((String)relItem.get(Handler.DB_PARAM_CHECKSUM));                //15
                                        // Last entry of the row, read through colIcon to draw the
                                        // name column's icon.
                                        row.add((String)relItem.get(Handler.DB_PARAM_OBJECTSMALLICON));         //16
                                    }
                                }
                            }
                            rowData.add(row);
                        }
                    }
                }
                return rowData;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#GetRowIcon(int row)
             */
            public ImageIcon GetRowIcon(int row){
                // The hidden icon column holds a path string that IconTable resolves to an image.
                return IconTable.LoadImageIcon((String)colIcon.GetAt(row));
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#GetRowIcon(int row,int column)
             */
            public ImageIcon GetRowIcon(int row,int column){
                // Columns other than name and scan status get this empty icon.
                ImageIcon icon = new ImageIcon();
                // Columns are identified by their localized header text, so these lookups must use
                // the same keys as the AddColumn calls in FinishInitialisation.
                String columnName = this.GetColumnName(column);
                if( columnName.equals(WidgetLocale.Lookup("_COLNAME_NAME_")) ){
                    icon = GetRowIcon(row);
                }
                else if( columnName.equals(WidgetLocale.Lookup("_COLNAME_SCAN_STATUS_")) ){
                    // An empty status cell returns null instead of an empty icon.
                    Object obj = this.GetValueAt(row, column);
                    if( obj == null )
                        return null;
                    String value = obj.toString();
                    // Status texts fall into four groups: succeeded; failed, including the
                    // license-exceeded text set in GetData; paused or pending; and in progress.
                    // Any unrecognised text gets the "noIcon" entry.
                    if( value.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDOK_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_")) ){
                        icon = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if( value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLED_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_")) ){
                        icon = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else if( value.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSED_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPOSTPONED_"))) {
                        icon = IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                    else if( value.equals(WidgetLocale.Lookup("_STATUS_ASSIGNWAITING_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_ASSIGNSENT_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_UPDATEWAITING_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_UPDATESENT_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDWAITING_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDSENT_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_REASSIGNWAITING_")) 
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSING_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLING_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_"))
                            || value.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_")) ){
                        icon = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                    else {
                        icon = IconTable.LoadImageIcon("noIcon");
                    }
                }
                return icon;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#CanCutSelection()
             */
            public boolean CanCutSelection() {
                return false;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#CanCopySelection()
             */
            public boolean CanCopySelection() {
                return false;
            }

            public boolean CanPasteInTable() {
                return false;
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#CanEditSelection()
             */
            public boolean CanEditSelection() {
                return false;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#CanDestroySelection()
             */
            public boolean CanDestroySelection() {
                return false;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#GetActionLayer(int)
             */
            public Vector GetActionLayer(int actionlayer) {
                Vector actions = new Vector();
                if (actionlayer == DynamicActions.ZONE_TABLE_MISC) {
                    // The listener passed is the table itself, so the goto command returns to this
                    // table's actionPerformed rather than the node's.
                    actions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO, this, 3));
                }
                return actions;
            }

            /*
             * (non-Javadoc)
             * @see com.velrania.console.utils.SimpleTable#RowDoubleClicked(int row)
             */
            public void RowDoubleClicked(int row){
                // Double-click navigates only when exactly one row is selected, as Goto checks.
                Goto(row);
            }

            public void Goto(int row){
                // With several rows selected, nothing happens.
                if( GetSelectedRows().size() == 1 ){
                    String scanner = (String)colDeviceName.GetAt(row);
                    String jobname = (String)colJobName.GetAt(row);
                    // The path extends the node currently selected in the tree with the scanners
                    // node, then the scanner's device name, then the scheduled jobs node, and
                    // finally the job name.
                    TreePath interimPath = GetConsole().GetSelectedConsoleNode().GetJTree().getSelectionPath()
                        .pathByAddingChild(WidgetLocale.Lookup("_NODENAME_RISCANNERS_"))
                        .pathByAddingChild(scanner)
                        .pathByAddingChild(WidgetLocale.Lookup("_NODENAME_SCHEDULEDJOBS_"));
                    TreePath path = interimPath.pathByAddingChild(jobname);
                    GetConsole().SelectPath(interimPath);
                    GetConsole().SelectPath(path);
                }
            }
            /*
             * (non-Javadoc)
             * @see com.velrania.console.datatable.ConsolePaneDataTable#actionPerformed(ActionEvent e)
             */
            public void actionPerformed(ActionEvent e) {
                if( e.getActionCommand().equals(AssetDiscoveryCN.EVENT_GOTO) ){
                    // The goto action acts on the single selected row, whose index is taken from
                    // the selection list as an Integer.
                    if (tableScannerInfos.GetSelectedRows().size() == 1) {
                        Goto((Integer)tableScannerInfos.GetSelectedRows().get(0));
                    }
                }
                else{
                    super.actionPerformed(e);
                }
            }

            public boolean CanPaste() {
                return false;
            }
        };
        // Columns must be created in the same order as the entries in GetData's row vectors, since
        // each column reads the index matching its position.
        colDeviceName = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), Handler.DB_PARAM_DEVICENAME);
        colTopologyType = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"), Handler.DB_PARAM_IPADDRESS);
        colJobName = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_JOBNAME_"), Handler.DB_PARAM_JOBNAME);
        
        colStatus = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_SCAN_STATUS_"), Handler.DB_PARAM_STATUS);
        colOS = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_OS_"), Handler.DB_PARAM_OPERATINGSYSTEM);
        colTopologyType = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_TOPOLOGYTYPE_"), "TopologyType");
        tableScannerInfos.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"));
        tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
        colSchedule = tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
        tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
        tableScannerInfos.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
        // hidden columns
        colAssignId = tableScannerInfos.AddHiddenColumn("");
        // Together with colAssignId, these hidden columns take entries 11 to 15 of each row:
        // assign id, object id, GUID, schedule id and checksum. They are never shown, but they
        // keep the row positions aligned.
        colObjectId = tableScannerInfos.AddHiddenColumn("");
        colGUId = tableScannerInfos.AddHiddenColumn("");
        colScheduleId = tableScannerInfos.AddHiddenColumn("");
        colChecksum = tableScannerInfos.AddHiddenColumn("");
        //ImageIcon
        colIcon = tableScannerInfos.AddHiddenColumn("");
        // With paging on, Reload's base row index and rows-per-page values become the Offset and
        // Count sent by GetData.
        tableScannerInfos.SetupPaging(true);
        tableScannerInfos.SetIsAutoRefresh(true);
        tableScannerInfos.SetTypeOfAutoRefresh("QuickAutoRefresh");
        AddPane(tableScannerInfos, "_TABNAME_SCANNERINFOS_");
        // The configuration and scanned-devices nodes are always added; the scanner node is added
        // only with device read capability, the same check that gates the table's Reload.
        this.AddChildNode(new RIConfigurationCN(GetConsole()));
        if( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_READ, false) ){
            this.AddChildNode(new RIScannerCN(GetConsole()));
        }
        this.AddChildNode(new RIScannedDevicesCN(GetConsole()));
        // The base initialisation runs only after the pane and child nodes exist.
        super.FinishInitialisation();
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
     */
    public String GetHeaderIconId() {
        return "assetdiscovery/assetdiscovery_l.gif";
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#GetNodeIconId()
     */
    public String GetNodeIconId() {
        return "topnode/tni_ad.png";
    }

    /*
     * (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#GetActionLayer(int actionlayer)
     */
    public Vector GetActionLayer(int actionlayer){
        // The superclass may return null, so a fresh vector is used to hold the added wizard
        // action.
        Vector actions = super.GetActionLayer(actionlayer);
        if(actions == null){
            actions = new Vector();
        }
        if (actionlayer == DynamicActions.ZONE_JTREE_MISC || actionlayer == DynamicActions.ZONE_TABLE_MISC) {
            // The wizard action appears in both the tree and table misc zones; its listener is
            // this node, whose actionPerformed handles EVENT_WIZARD.
            actions.add(new ActionItem("_ACTION_WIZARD_SCANJOB_", "_TOOLTIP_WIZARD_SCANJOB_", "assetdiscovery/scanjob_wizard.gif", EVENT_WIZARD, this, 1) {
                /*
                 * (non-Javadoc)
                 * @see com.velrania.console.utils.ActionItem#SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                 */
                public void SetEnabledAccordingToSelection(ListSelectionModel lsm, int firstRow, int lastRow){
                    // The action is enabled only when all six capabilities are held; the selection
                    // arguments play no part.
                    if (CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_RISCANCONFIGREAD)
                            && CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_TARGETLISTREAD)
                            && CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_RISCANJOBMANAGE)
                            && CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_RISCANJOBASSIGN)
                            && CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE)
                            && CheckCapabilitiesRights.CheckCapability(AssetDiscoveryCN.this.GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD)
                     ) {
                        setEnabled(true);
                    }else{
                        setEnabled(false);
                    }
                }
            });
        }
        return actions;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent e)
     */
    public void actionPerformed(ActionEvent e) {
        if( e.getActionCommand().equals(EVENT_WIZARD ) ) {
            // Scanner devices are found by listing devices that carry the RIScanner target
            // property with assign access; their object ids are handed to the wizard.
            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            Vector objectIds = new Vector();
            Hashtable filterParams = new Hashtable();
            filterParams.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);
            filterParams.put(Handler.DB_PARAM_ASSIGNACCESS, true);
            if( proxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, filterParams) ) {
                Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if( vecValues != null) {
                    for(int i=0; i<vecValues.size(); i++) {
                        Hashtable item = (Hashtable)vecValues.elementAt(i);
                        objectIds.add((Integer)item.get(Handler.DB_PARAM_OBJECTID));
                    }
                }
            }
            // If no scanner is found, a warning is shown and the wizard is not opened.
            if(objectIds == null || objectIds.size() <= 0) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_NORISCANNER_"), OptionPane.WARNING_MESSAGE);
                return;
            }
 
            int nDeviceTopology=0;    
            // The wizard is opened with device topology 0 and the collected scanner object ids.
            new AssetDiscoveryWizardPopup(new Integer(nDeviceTopology), 1, new Integer(0), GetConsole(), objectIds).setVisible(true);
        }
        else{
            super.actionPerformed(e);
        }
    }
}
