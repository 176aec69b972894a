/*
 * Shows the remote-inventory scan jobs attached to one scanner device as a console tree node with
 * two panes. The first is a paged members table whose reload also rebuilds this node's child tree
 * nodes, one per job or job group. The second is an assignments table that lists each scan job
 * assignment of the device with its status, schedule texts and hidden identifiers.
 * FinishInitialisation must run before the node is used, because it builds both tables. Their
 * Reload methods query the agent for related objects and fill the rows. Rights flags computed in
 * the constructor decide which action items are enabled, and every item routes its command back
 * into actionPerformed, which creates objects, opens the discovery wizard, marks assignments for
 * unassignment, or sends start and cancel through a remote connection to the device that is opened
 * lazily.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Handles all the Remote Inventory scanjobs of a specific device
 */
public class RIScheduledJobsCN extends ConsoleNode
{

    /**
     * Members pane. Its Reload removes and re-adds this node's child tree nodes, so reloading it
     * changes the tree as well as the table.
     */
    private DataTableChildren tableChildren;
    /**
     * Assignments pane. Each row is one scan job assignment of the device, laid out in the column
     * order that is set at the end of FinishInitialisation.
     */
    private DataTableSorting tableObjects;
    /**
     * Column handles into tableObjects, assigned after that table is created in
     * FinishInitialisation. The anonymous table reads them only when its methods run. Its Reload
     * must append values in exactly the order these columns were added: name, status, last update,
     * activation, schedule, termination and assign time, then the hidden assign id, object id,
     * GUID, schedule id, checksum and icon.
     */
    private DataColumn colName;
    private DataColumn colStatus;
    private DataColumn colAssignId;
    private DataColumn colObjectId;
    private DataColumn colIcon;
    private DataColumn colGUId;
    private DataColumn colSchedule;
    private DataColumn colScheduleId;
    private DataColumn colChecksum;
    /**
     * Scanner device whose jobs are shown. It is the object id in both relation queries, the
     * assign access checks, the relations created for new objects, and the remote connection.
     */
    private Integer iDeviceId;
    /**
     * Remote connection to the device, null until ModifyJobs first opens it. Child nodes receive
     * whatever value it holds when the members table reloads, so children built before any start
     * or cancel receive null.
     */
    private AgentXmlProxy clientAgent;

    /**
     * Computed once in the constructor and read by every action item's enablement check; they are
     * not refreshed while the node exists. fManage is the write operation on scan jobs and
     * fSchedule is the schedule capability. fAssign needs both the assign capability and assign
     * access to the device.
     */
    private boolean fManage = false;
    private boolean fSchedule = false;
    private boolean fAssign = false;

    /**
     * Action command strings carried by the ActionItems and matched by string equality in
     * actionPerformed. The destroy command is compared there as a literal instead of a constant.
     */
    public static final String EVENT_CREATE_ENTRY = "create_entry";
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    public static final String EVENT_START = "event_start";
    public static final String EVENT_CANCEL = "event_cancel";
    public static final String EVENT_WIZARD = "event_wizard";

    /**
     * Scanner list from the last create-entry or create-folder query. If a later query fails, the
     * list from an earlier call stays here and is what the emptiness check sees. The wizard branch
     * uses its own local vector with the same name.
     */
    Vector<Object> vecDevices = null;

    public RIScheduledJobsCN(ConsoleNodeServices cns, Integer iDeviceId)

    {
        super(WidgetLocale.Lookup("_NODENAME_SCHEDULEDJOBS_"), cns, false);
        this.iDeviceId = iDeviceId;

        // Determine capability and locking rights
        fManage = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),
                Handler.OBJECTTYPE_RISCANJOB, Handler.CAPOPERATION_WRITE, false);

        fSchedule = CheckCapabilitiesRights.CheckCapability(GetConsole(),
                Handler.DB_CAPABILITY_RISCANJOBSCHEDULE);
        // Both conditions must hold; the capability check runs first, and the access check runs
        // only if it passes. Otherwise fAssign keeps its false default and all creation and wizard
        // items stay disabled.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                Handler.DB_CAPABILITY_RISCANJOBASSIGN)
                && ObjectTools.CheckAdminAccess(new Integer(0),
                        Handler.OBJECTTYPE_RISCANJOB_FOLDER, GetConsole(),
                        this.iDeviceId, Handler.OBJECTTYPE_DEVICE,
                        Handler.CAPOPERATION_ASSIGN))
            fAssign = true;

    }

    public String GetOnlineHelpID()
    {
        // Help topic for the node as a whole; the assignments pane returns its own topic.
        return "inventory/con_assdisc_scanner_assscan";
    }

    protected boolean CanDestroyNode()
    {
        // Returning false keeps this grouping node itself from being destroyed.
        return false;
    }

    // //////////////////////////////////////////////////////////////////////
    // // Node-specific operations:
    public void ReloadBaseTable()
    {
        // Only the members table is reloaded here; the assignments table is refreshed by its own
        // Reload and auto-refresh.
        tableChildren.Reload();
    }

    // ///////////////////////////////////////////////////////////////////////
    // // Initialisation:
    public void FinishInitialisation()
    {
        // Captured so that each ActionItem built inside the anonymous tables carries the outer
        // node rather than the table. The commands those items raise are the ones actionPerformed
        // below matches.
        final RIScheduledJobsCN self = this;

        // Create a table of descendants:
        tableChildren = new DataTableChildren(GetJTreeNode(), GetConsole(),
                "Persistency.ScanJobs", true)
        {
            // Builds a new vector on every call, so the items and their enablement overrides are
            // recreated each time a zone asks for them.
            public Vector GetActionLayer(int iLayer)
            {
                // Create new folders and entries:
                Vector actionLayer = new Vector();

                // Only layers 17 and 9 receive creation actions. Any other layer gets an
                // empty action layer.
                if ((iLayer == DynamicActions.ZONE_JTREE_MENU)
                        || (iLayer == DynamicActions.ZONE_TABLE_MISC))
                {

                    // Create:
                    actionLayer
                            .add(new ActionItem(
                                    "_ACTION_CREATE_RISCANJOBFOLDER_",
                                    "_TOOLTIP_CREATE_SCANJOBFOLDER_",
                                    "menus/folder_create.png",
                                    EVENT_CREATE_FOLDER, self,
                                    1)
                            {
                                // Enablement ignores the selection arguments entirely. Creating a
                                // folder depends only on the cached manage and assign rights, so
                                // the item looks the same whatever rows are selected.
                                public void SetEnabledAccordingToSelection(
                                        ListSelectionModel selModel,
                                        int iSelectedIndex,
                                        int cItemSelected)
                                {
                                    if (fManage && fAssign)
                                        this.setEnabled(true);
                                    else
                                        this.setEnabled(false);
                                }
                            });

                    actionLayer
                            .add(new ActionItem("_ACTION_CREATE_RISCANJOB_",
                                    "_TOOLTIP_CREATE_SCANJOB_",
                                    "assetdiscovery/scanjob_create.png",

                                    EVENT_CREATE_ENTRY, self,
                                    1)
                            {
                                // Same rule as the folder item: the item is enabled exactly when
                                // fManage and fAssign are both true.
                                public void SetEnabledAccordingToSelection(
                                        ListSelectionModel selModel,
                                        int iSelectedIndex,
                                        int cItemSelected)
                                {
                                    if (fManage && fAssign)
                                        this.setEnabled(true);
                                    else
                                        this.setEnabled(false);
                                }
                            });

                    // The wizard item has the same gate here. actionPerformed still refuses to
                    // open the wizard when the agent reports no scanner with assign access.
                    actionLayer.add(new ActionItem("_ACTION_WIZARD_ASSETDISCOVERY_",
                            "_TOOLTIP_WIZARD_ASSETDISCOVERY_",
                            "assetdiscovery/scanjob_wizard.gif", EVENT_WIZARD,
                            self, 1)
                    {
                        public void SetEnabledAccordingToSelection(
                                ListSelectionModel selModel, int iSelectedIndex,
                                int cItemSelected)
                        {
                            if (fManage && fAssign)
                                this.setEnabled(true);
                            else
                                this.setEnabled(false);
                        }
                    });

                }

                return actionLayer;
            }

            // We need a specific refresh, as we will have a dynlist representation
            public void Reload()
            {
                // Initialize the data structures
                Vector vecValues = new Vector();
                // The expansion state of this node is read before the children are removed, so
                // that it can be restored after the tree has been rebuilt and super.Reload has
                // run.
                AgentXmlProxy agent = GetConsole().GetAgentProxy();

                TreePath selections = new TreePath(RIScheduledJobsCN.this.GetJTreeNode().getPath());
                boolean isExpanded = RIScheduledJobsCN.this.GetJTree().isExpanded(selections);

                // Rows are cleared first, then the following loop keeps removing the first child
                // until RemoveChildNode(0) returns false. If the query below fails, the table and
                // the subtree stay empty until the next reload.
                RemoveAllRows();

                // Remove all children
                while (RIScheduledJobsCN.this.RemoveChildNode(0))
                    ;

                // Retrieve top-level (the scan job list)
                Hashtable parameters = new Hashtable();
                // Asks for the device's scan job children, using the table's current sort column,
                // sort order and page window. With 50 rows per page and a base row index of 100,
                // the parameters would be Offset 100 and Count 50.
                parameters.put(Handler.DB_PARAM_OBJECTTYPE,
                        Handler.OBJECTTYPE_DEVICE);
                parameters.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
                parameters.put(Handler.DB_PARAM_RELNAME,
                        Handler.DB_RELATION_RISCANJOBCHILDREN);
                parameters.put("SortAttr", GetSortingInternalName());
                parameters.put("SortOrder", GetSortingOrder());
                parameters.put("Offset", new Integer(GetCurrentBaseRowIndex()));
                parameters.put("Count", new Integer(GetRowCountPerPage()));

                if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters))
                {
                    Vector vecList = agent
                            .GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    // Total is the count across all pages and drives paging; only its first
                    // element is used. When it is absent, the previously set total is left
                    // unchanged.
                    Vector vecTotal = agent.GetFieldAsVector("Total");
                    if (vecTotal != null)
                    {
                        SetTotalLineCount((Integer) vecTotal.elementAt(0));
                    }

                    if (vecList != null)
                    {
                        Vector vecLineValue;
                        Hashtable objectValues;
                        Integer iObjectId;
                        String strObjectType;
                        String strObjectName;
                        String strObjectSmallIcon;
                        for (int i = 0; i < vecList.size(); i++)
                        {
                            // Each element is a hashtable keyed by DB parameter names; the cast
                            // fails if the agent returns anything else.
                            objectValues = (Hashtable) vecList.elementAt(i);
                            iObjectId = (Integer) objectValues.get(Handler.DB_PARAM_OBJECTID);
                            strObjectType = (String) objectValues
                                    .get(Handler.DB_PARAM_OBJECTTYPE);
                            strObjectName = (String) objectValues
                                    .get(Handler.DB_PARAM_OBJECTNAME);
                            strObjectSmallIcon = (String) objectValues
                                    .get(Handler.DB_PARAM_OBJECTSMALLICON);

                            // Each table line holds five values: the name, the type, the
                            // general-name attribute key (the constant itself, not a value), the
                            // id, and the small icon name.
                            vecLineValue = new Vector();
                            // Name
                            vecLineValue.add(strObjectName);
                            // ObjectType
                            vecLineValue.add(strObjectType);
                            // GenName
                            vecLineValue
                                    .add(Handler.DB_ATTRNAME_GENERAL_NAME);
                            // ObjectId
                            vecLineValue.add(iObjectId);
                            // IconName
                            vecLineValue.add(strObjectSmallIcon);

                            // Change values so it could be shown in a properties popup
                            objectValues.remove(Handler.DB_PARAM_OBJECTNAME);
                            // objectValues is changed in place so that the same hashtable handed
                            // to AddChildNode serves as property data. The name moves under the
                            // general-name key, and the small icon is copied under the large icon
                            // key.
                            objectValues.put(Handler.DB_ATTRNAME_GENERAL_NAME,
                                    strObjectName);
                            objectValues.put(
                                    Handler.DB_PARAM_OBJECTLARGEICON,
                                    strObjectSmallIcon);

                            // There are 2 posibilities: this is a job or a group.
                            // This with the purpose of creating a tree, dependinding
                            // of the result.
                            if (strObjectType
                                    .equals(Handler.OBJECTTYPE_RISCANJOB))
                            {
                                // Only the scan job type becomes a single-job node. Every other
                                // type, including folders, becomes a group node, which also
                                // receives the device id. A null type throws here, because equals
                                // is called on it.
                                RIScheduledJobsCN.this.AddChildNode(new OneScheduledRIJobCN(
                                        iObjectId, strObjectName, GetConsole(),
                                        clientAgent), iObjectId, objectValues);
                            }
                            else
                            {
                                RIScheduledJobsCN.this.AddChildNode(new OneRIScanJobGroupCN(iObjectId,
                                        strObjectName, iDeviceId,
                                        GetConsole(), clientAgent), iObjectId,
                                        objectValues);
                            }
                            // Lines are collected and added in one call after the loop, so the
                            // table order matches the agent's order.
                            vecValues.add(vecLineValue);

                        }
                    }
                    // Reached only when the agent action succeeded. A null value list still adds
                    // an empty vector, leaving the table empty.
                    AddListRow(vecValues);
                }

                Object popupList = null;
                // super.Reload runs whether or not the query succeeded, and after the rows are in
                // place.
                super.Reload();

                // Recover previous status:
                if (isExpanded)
                    RIScheduledJobsCN.this.GetJTree().expandPath(selections);
                return;
            }

            // Icon table
            public ImageIcon GetRowIcon(int row)
            {
                // Looks up the icon by the name stored in the row's icon column.
                return IconTable
                        .LoadImageIcon((String) iconColumn.GetAt(row));
            }

            // Cut, copy and paste are all refused in the members table, so jobs cannot be moved
            // between nodes through the clipboard.
            public boolean CanCutSelection()
            {
                return false;
            }

            public boolean CanCopySelection()
            {
                return false;
            }

            public boolean CanPaste()
            {
                return false;
            }

        };

        // Define the structure of the table:
        tableChildren.AddNameColumnDisplay();
        tableChildren.AddIconColumn();
        tableChildren.SetupPaging();
        tableChildren.SetTypeOfAutoRefresh("NormalAutoRefresh");

        tableChildren.SetIsAutoRefresh(true);

        AddPane(tableChildren, "_TABNAME_MEMBERS_");

        // And another grid for the assignments of this job:
        tableObjects = new DataTableSorting(null, GetConsole(),
                "PersistencyDeviceAssigned", true)
        {
            private Vector vecStatus;

            // The wizard is offered in both zones, as in the members pane. Start and cancel are
            // added only for the table zone.
            public Vector GetActionLayer(int iLayer)
            {
                // Global actions:
                Vector actionLayer = new Vector();

                // Special cases:
                if ((iLayer == DynamicActions.ZONE_JTREE_MENU)
                        || (iLayer == DynamicActions.ZONE_TABLE_MISC))
                {
                    actionLayer.add(new ActionItem("_ACTION_WIZARD_ASSETDISCOVERY_",
                            "_TOOLTIP_WIZARD_ASSETDISCOVERY_",
                            "assetdiscovery/scanjob_wizard.gif", EVENT_WIZARD,
                            self, 1)
                    {
                        public void SetEnabledAccordingToSelection(
                                ListSelectionModel selModel, int iSelectedIndex,
                                int cItemSelected)
                        {
                            // Unlike the members pane, when the rights allow it, this item defers
                            // to the base ActionItem selection rule instead of enabling
                            // unconditionally.
                            if (fManage && fAssign)
                                super.SetEnabledAccordingToSelection(selModel,
                                        iSelectedIndex, cItemSelected);
                            else
                                this.setEnabled(false);
                        }
                    });

                }

                // Start and cancel are offered only in layer 9 and need the schedule
                // capability.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                   actionLayer.add(new ActionItem("_ACTION_START_JOB_",
                           "_TOOLTIP_START_JOB_", "menus/start.gif",
                           EVENT_START, self, 2)
                   {
                       // Uses the cached fSchedule flag, while CanEditSelection below queries the
                       // same capability again on every call.
                       public void SetEnabledAccordingToSelection(
                               ListSelectionModel selModel, int iSelectedIndex,
                               int cItemSelected)
                       {
                           if (fSchedule)
                               super.SetEnabledAccordingToSelection(selModel,
                                       iSelectedIndex, cItemSelected);
                           else
                               this.setEnabled(false);
                       }
                   });

                    actionLayer.add(new ActionItem("_ACTION_CANCEL_JOB_",
                            "_TOOLTIP_CANCEL_JOB_", "menus/cancel.gif",
                            EVENT_CANCEL, self, 2)
                    {
                        // Same gating as start. The cancel command also asks for confirmation
                        // inside ModifyJobs before anything is sent.
                        public void SetEnabledAccordingToSelection(
                                ListSelectionModel selModel, int iSelectedIndex,
                                int cItemSelected)
                        {
                            if (fSchedule)
                                super.SetEnabledAccordingToSelection(selModel,
                                        iSelectedIndex, cItemSelected);
                            else
                                this.setEnabled(false);
                        }
                    });

                }

                return actionLayer;
            }

            public void Reload()
            {

                // Unlike the members table, no sort or paging parameters are sent, so all
                // assignments come back in one query, and no tree nodes are touched.
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();

                // Initialize the data structures
                vecStatus = new Vector();
                RemoveAllRows();

                // Retrieve top-level
                Hashtable parameters = new Hashtable();
                parameters.put(Handler.DB_PARAM_OBJECTTYPE,
                        Handler.OBJECTTYPE_DEVICE);
                parameters.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
                parameters.put(Handler.DB_PARAM_RELNAME,
                        Handler.DB_RELATION_RISCANJOBSCANNER);

                if (proxy.PerformAction(
                        Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parameters))
                {
                    Vector vecList = proxy
                            .GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecList != null)
                    {
                        Vector vecRows = new Vector();
                        Vector vecRow;
                        for (int i = 0; i < vecList.size(); i++)
                        {
                            vecRow = new Vector();
                            Hashtable ht = (Hashtable) vecList.elementAt(i);
                            vecRow.add((String) (ht
                                    .get(Handler.DB_PARAM_OBJECTNAME)));

                            // The license flag overrides the stored status: a value of 1 shows the
                            // localized license-exceeded text, and any other value shows the
                            // localized status code. The flag must be present, because a null here
                            // throws on intValue.
                            Integer iLicenseExceeded = (Integer)ht.get(Handler.DB_PARAM_LICENSEEXCEEDED);
                            if (iLicenseExceeded.intValue() == 1)
                            {
                                vecRow.add(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_"));
                            }
                            else
                            {
                                // The status is stored as localized text. GetRowIcon matches
                                // against the same Lookup results, so storing raw codes instead
                                // would leave every status cell with a blank icon.
                                vecRow.add(WidgetLocale.Lookup((String) (ht.get(Handler.DB_PARAM_STATUS))));
                            }

                            // The raw timestamp string is formatted with the console's settings;
                            // the assign time below uses the same call.
                            vecRow.add(DateTools.FormatAs((String) (ht
                                    .get(Handler.DB_PARAM_LASTSTATUSUPDATE)),GetConsole()));

                            //extract schedule objectattributes
                            Hashtable htAttr = (Hashtable) ht
                             .get(Handler.DB_PARAM_OBJATTRS);
                            Integer iSchedule = (Integer) ht
                            .get(Handler.DB_PARAM_SCHEDULEID);

                            // InitPeriodVectors is called before each translation. The returned
                            // vector must hold at least three texts, in the order activation,
                            // schedule and termination, which fill the fourth to sixth columns.
                            ScheduleTools.InitPeriodVectors();
                            Vector vecTexts = ScheduleTools
                              .TranslateSchedule(htAttr, GetConsole());
                            // Activation, schedule and termination texts
                            vecRow.add((String) vecTexts.elementAt(0));
                            vecRow.add((String) vecTexts.elementAt(1));
                            vecRow.add((String) vecTexts.elementAt(2));

                            vecRow.add(DateTools.FormatAs((String) (ht
                                    .get(Handler.DB_PARAM_ASSIGNTIME)),GetConsole()));
                            // The hidden values follow the seven visible ones, in the same order
                            // as the hidden columns. The assign id is what PropertiesInvoked and
                            // the destroy branch read, and the object id is used for the access
                            // check.
                            vecRow.add((Integer) (ht
                                    .get(Handler.DB_PARAM_ASSIGNID)));
                            vecRow.add((Integer) (ht
                                    .get(Handler.DB_PARAM_OBJECTID)));
                            vecRow.add((String) (ht
                                    .get(Handler.DB_PARAM_GLOBALLYUNIQUEID)));
                            vecRow.add((Integer) (ht
                                    .get(Handler.DB_PARAM_SCHEDULEID)));
                            vecRow.add((String) (ht
                                    .get(Handler.DB_PARAM_CHECKSUM)));

                            // Small icon of the job
                            vecRow.add((String) (ht
                                    .get(Handler.DB_PARAM_OBJECTSMALLICON)));

                            // The small icon is the last value, matching colIcon, the last hidden
                            // column.
                            vecRows.add(vecRow);
                            
                        }

                      

                        // Rows are added only when the value list exists. super.Reload below runs
                        // in every case, with the table left empty after RemoveAllRows if the
                        // query failed.
                        AddListRow(vecRows);
                    }
                    
                }
                
                super.Reload();
            }

            public boolean CanEditSelection()
            {
                // Queries the schedule capability live on each call instead of using the fSchedule
                // flag cached at construction.
                return CheckCapabilitiesRights.CheckCapability(GetConsole(),
                        Handler.DB_CAPABILITY_RISCANJOBSCHEDULE);
            }

            // //////////////////////////////////////////////////////////////////
            // /// Interface related to special popups    
            // Metadata:
            public String GetRowObjectType(int row)
            {
                // Every row reports the scan job type, whatever the underlying related object is.
                return Handler.OBJECTTYPE_RISCANJOB;
            }

            public String GetRowObjectName(int row)
            {
                // The name comes from the first column and is also the key used by
                // RowDoubleClicked.
                return (String) (colName.GetAt(row));
            }

            public ImageIcon GetRowIcon(int row)
            {
                return IconTable
                        .LoadImageIcon((String) (colIcon.GetAt(row)));
            }

            // We need to override GetRowIcon so we could get different icons
            // for the status column
            public ImageIcon GetRowIcon(int row, int column)
            {
                // The column is identified by comparing its header to localized text, so this
                // works only while the headers were created with the same Lookup keys. A status
                // cell holding the text for executing gets the processing icon. A status that
                // matches no group keeps this empty ImageIcon, and a null cell returns null.
                ImageIcon icon = new ImageIcon();
                String currentColumn = GetColumnName(column);

                if (currentColumn.equals(WidgetLocale
                        .Lookup("_COLNAME_NAME_")))
                {
                    icon = GetRowIcon(row);
                }
                else
                    if (currentColumn.equals(WidgetLocale
                            .Lookup("_COLNAME_STATUS_")))
                    {
                        String strStatus = "";
                        Object value = GetValueAt(row, column);
                        if (value == null)
                        {
                            return null;
                        }
                        else
                        {
                            strStatus = value.toString();

                            // Success group: assign, unassign and execute that completed OK.
                            if(strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDOK_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_")))    
                            {
                                icon = IconTable
                                        .LoadImageIcon("or/status_success.gif");
                            }
                            else
                                if (strStatus
                                        .equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_"))
                                        || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLED_"))  || strStatus.equals(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_")))
                                {
                                    // Failure group, which includes the license-exceeded text that
                                    // Reload substitutes for the stored status.
                                    icon = IconTable
                                            .LoadImageIcon("or/status_failure.gif");
                                }

                                else
                                if (strStatus
                                            .equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) ||
                                        strStatus
                                            .equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_")) ||
                                        strStatus
                                            .equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSED_")) || 
                                        strStatus
                                        .equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) ||
                                        strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPOSTPONED_")) )
                                {
                                    // Paused, pending and postponed states share the initial-state
                                    // icon.
                                    icon = IconTable
                                            .LoadImageIcon("or/status_initial.gif");
                                }

                                else
                                if (strStatus
                                        .equals(WidgetLocale.Lookup("_STATUS_ASSIGNWAITING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNSENT_"))
                                        || strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEWAITING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATESENT_"))
                                        || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDWAITING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDSENT_"))
                                        || strStatus.equals(WidgetLocale.Lookup("_STATUS_REASSIGNWAITING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSING_"))
                                        || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_")) )
                                {
                                    // Waiting, sent, pausing, cancelling, executing and scheduled
                                    // states are shown as still in progress.
                                    icon = IconTable
                                            .LoadImageIcon("or/status_processing.gif");
                                }


                            }

                        }
                        else
                        {
                            // Columns other than name and status load the icon named "noIcon".
                            icon = IconTable
                                    .LoadImageIcon("noIcon");
                        }

                    return icon;
            }

            public boolean CanDestroySelection()
            {
                // When this pane is selected, the destroy branch of actionPerformed changes the
                // status of the selected assignments to unassigned-waiting instead of deleting
                // objects.
                return true;
            }

            public void PropertiesInvoked()
            {
                // Only the first selected row is used; an empty selection does nothing. The popup
                // edits the assignment object identified by the hidden assign id, not the scan job
                // itself.
                Vector vecRows = GetSelectedRows();
                if (vecRows.size() != 0)
                {
                    int row = ((Integer) vecRows.elementAt(0)).intValue();
                    // Retrieve
                    Integer iAssignID = (Integer) colAssignId.GetAt(row);

                    SchedulePopup infoPopup = new SchedulePopup(iAssignID,
                            Handler.OBJECTTYPE_RISCANNERJOBASSIGN, false, GetConsole(), true);
                    infoPopup.setVisible(true);
                }
            }

            public String GetOnlineHelpID()
            {
                return "inventory/con_assdisc_scanner_schedule";
            }

            /**
             * Doubleclick -> switch to job
             * 
             * @param row
             */
            public void RowDoubleClicked(int row)
            {
                // Selects a child of the current node by the row's displayed name, so it relies on
                // the assignment name matching a child node's name.
                GetConsole().SelectChildOfCurrent(
                        colName.GetAt(row).toString());
            }
        };

        // Define structure of the table:
        colName = tableObjects.AddColumn(WidgetLocale
                .Lookup("_COLNAME_NAME_"));
        colStatus = tableObjects.AddColumn(WidgetLocale
                .Lookup("_COLNAME_STATUS_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
        colSchedule = tableObjects.AddColumn(WidgetLocale
                .Lookup("_COLNAME_SCHEDULE_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
        tableObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
        colAssignId = tableObjects.AddHiddenColumn("");
        colObjectId = tableObjects.AddHiddenColumn("");
        colGUId = tableObjects.AddHiddenColumn("");
        colScheduleId = tableObjects.AddHiddenColumn("");
        colChecksum = tableObjects.AddHiddenColumn("");
        colIcon = tableObjects.AddHiddenColumn("");

        tableObjects.SetIsAutoRefresh(true);        
        tableObjects.SetTypeOfAutoRefresh("QuickAutoRefresh");

        // Complete initialisation of pane:
        AddPane(tableObjects, "_TABNAME_INFOSCANS_");
        super.FinishInitialisation();
    }

    // ////////////////////////////////////////////////////////////////////////
    // Action interface:
    /**
     * Pass the action on the currently selected table pane.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Creating a job first lists the scanner devices, then checks the rights, then creates an
        // auto-named object, relates it to the device, and opens its properties.
        if (e.getActionCommand().equals(EVENT_CREATE_ENTRY))
        {
            // Check that there is at least one scanner
            AgentXmlProxy proxy = GetConsole().GetAgentProxy();

            Hashtable parameters = new Hashtable();
            parameters.put(Handler.DB_PARAM_OBJECTTYPE,
                    Handler.OBJECTTYPE_DEVICE);
            parameters.put(Handler.DB_PARAM_DEVICEGUID,
                    Handler.DB_PARAM_DEVICEGUID);
            parameters.put(Handler.DB_PARAM_TYPE, Handler.DB_PARAM_RISCANNER);

            if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST,
                    parameters))
            {

                vecDevices = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }

            // Missing rights and an empty or absent scanner list produce the same no-write-right
            // message. For example, with both flags true but no scanners returned, the error is
            // shown and nothing is created.
            if (!fManage || !fAssign || vecDevices == null
                    || vecDevices.size() <= 0)
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale
                                .Lookup("_MESSAGEBOX_NOWRITERIGHT_"),
                        JOptionPane.ERROR_MESSAGE);

                return;
            }

            // Check name and collision
            StringBuffer uniqueName = new StringBuffer("_DB_NEW_RISCANJOB_");
            // CreateAutoName rewrites uniqueName in place and returns the new id. A return of 0
            // means nothing was created, so no relation is made and no editor opens.
            Integer iObjectId = ObjectTools.CreateAutoName(uniqueName,
                    Handler.OBJECTTYPE_RISCANJOB,

                    GetConsole());
            if (iObjectId.intValue() != 0)
            {
                // Create relation
                int nError = ObjectTools
                        .CreateRelation(
                                iDeviceId,
                                Handler.OBJECTTYPE_DEVICE,
                                Handler.OBJECTTYPE_RISCANJOB,
                                iObjectId,
                                Handler.DB_RELATION_RISCANJOBSCANNER,

                                GetConsole());

                // A failed relation shows a message keyed by the code, so an nError of 3 looks up
                // "_ERRORCODE_3_". The properties editor still opens afterwards, because the
                // object already exists.
                if (nError != 0)
                {
                    OptionPane
                            .ShowMessageDialog(
                                    GetConsole(),
                                    WidgetLocale
                                            .Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                    WidgetLocale.Lookup("_ERRORCODE_"
                                            + nError + "_"),
                                    JOptionPane.ERROR_MESSAGE);
                }

                // Edit properties
                tableChildren.EditObjectProperties(
                        Handler.OBJECTTYPE_RISCANJOB, iObjectId, uniqueName
                                .toString(), GetConsole());
            }

        }

        else
            if (e.getActionCommand().equals(EVENT_CREATE_FOLDER))
            {
                // Check that there is at least one scanner
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();

                // Same flow as creating a job, with the scan job folder type used for the name,
                // the relation and the editor.
                Hashtable parameters = new Hashtable();
                parameters.put(Handler.DB_PARAM_OBJECTTYPE,
                        Handler.OBJECTTYPE_DEVICE);
                parameters.put(Handler.DB_PARAM_DEVICEGUID,
                        Handler.DB_PARAM_DEVICEGUID);
                parameters.put(Handler.DB_PARAM_TYPE,
                        Handler.DB_PARAM_RISCANNER);

                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST,
                        parameters))
                {

                    vecDevices = proxy
                            .GetFieldAsVector(Handler.DB_PARAM_VALUES);
                }

                if (!fManage || !fAssign || vecDevices == null
                        || vecDevices.size() <= 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale
                                    .Lookup("_MESSAGEBOX_NOWRITERIGHT_"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Check name and collision
                StringBuffer uniqueName = new StringBuffer("_DB_NEW_RISCANJOBFOLDER_");
                // The folder is related to the device through the same scanner relation used for
                // jobs, so both appear in the assignments query.
                Integer iObjectId = ObjectTools.CreateAutoName(uniqueName,
                        Handler.OBJECTTYPE_RISCANJOB_FOLDER, GetConsole());
                if (iObjectId.intValue() != 0)
                {
                    // Create relation
                    int nError = ObjectTools.CreateRelation(iDeviceId,
                            Handler.OBJECTTYPE_DEVICE,
                            Handler.OBJECTTYPE_RISCANJOB_FOLDER, iObjectId,
                            Handler.DB_RELATION_RISCANJOBSCANNER,

                            GetConsole());

                    // The error message uses the same code-keyed lookup as the job branch, and the
                    // editor opens regardless.
                    if (nError != 0)
                    {
                        OptionPane
                                .ShowMessageDialog(
                                        GetConsole(),
                                        WidgetLocale
                                                .Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERRORCODE_"
                                                + nError + "_"),
                                        JOptionPane.ERROR_MESSAGE);
                    }

                    // Edit properties
                    tableChildren.EditObjectProperties(
                            Handler.OBJECTTYPE_RISCANJOB_FOLDER, iObjectId,
                            uniqueName.toString(), GetConsole());
                }

            }

            else
                if (e.getActionCommand().equals(EVENT_WIZARD))
                {
                    // A local vector shadows the field. The wizard's device list comes from a
                    // target-property listing filtered by assign access, not from the scanner list
                    // kept by the create branches.
                    Vector vecDevices = new Vector();

                    AgentXmlProxy proxy = GetConsole().GetAgentProxy();

                    Hashtable parameters = new Hashtable();
                    parameters.put(Handler.DB_PARAM_ATTRNAME,
                            Handler.DB_PARAM_RISCANNER);
                    parameters.put(Handler.DB_PARAM_ASSIGNACCESS,
                            Boolean.valueOf(true));

                    if (proxy
                            .PerformAction(
                                    Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY,
                                    parameters))
                    {
                        Vector vecResults = proxy
                                .GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vecResults != null)
                        {

                            for (int i = 0; i < vecResults.size(); i++)
                            {
                                // Only each result's object id is kept, cast to Integer.
                                vecDevices
                                        .add((Integer) ((Hashtable) vecResults
                                                .elementAt(i))
                                                .get(Handler.DB_PARAM_OBJECTID));
                            }

                        }
                    }

                    // The local vector is never null here, so in practice this branch fires on an
                    // empty result or a failed query, and it shows a warning instead of an error.
                    if (vecDevices == null || vecDevices.size() <= 0)
                    {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                WidgetLocale
                                        .Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                WidgetLocale.Lookup("_NORISCANNER_"),
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    }

                    // The wizard receives the collected device ids, so it can offer only scanners
                    // the user may assign to.
                    AssetDiscoveryWizardPopup assetPopup = new AssetDiscoveryWizardPopup(
                            new Integer(0),
                            1,
                            new Integer(0), GetConsole(), vecDevices);

                    assetPopup.setVisible(true);
                }

                else
                    if (e.getActionCommand().equals("event_destroy"))
                    {
                        // The write check on the folder type comes first; when it fails, the
                        // method returns without touching any table.
                        if (!CheckCapabilitiesRights
                                .CheckCapabilityOperation(
                                        GetConsole(),
                                        Handler.OBJECTTYPE_RISCANJOB_FOLDER,
                                        Handler.CAPOPERATION_WRITE, true))
                        {
                            return;
                        }

                        // The pane is recognised by its localized title, the same one passed to
                        // AddPane. Destroys in the members pane go to the base class, and only the
                        // assignments pane is handled below.
                        if (this.GetSelectedPaneName().equals(
                                WidgetLocale.Lookup("_TABNAME_MEMBERS_")))
                        {
                            super.actionPerformed(e);
                            return;
                        }

                        // User confirmation
                        if (!GetUserDestroyConfirm())
                        {
                            return;
                        }

                        // Second layer.
                        Vector vecRows = tableObjects.GetSelectedRows();

                        // Counter to inform user of some problems
                        int failures = 0;

                        // Each selected row is processed on its own. With three rows selected
                        // where one lacks access, two are marked and failures ends at 1, giving a
                        // single error dialog after the loop.
                        for (int i = 0; i < vecRows.size(); i++)
                        {
                            Integer iRow = (Integer) vecRows.elementAt(i);
                            Integer currentRow = (Integer) colObjectId
                                    .GetAt(iRow);
                            // Access is checked for the job's object id from the hidden column,
                            // with the assign operation.
                            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                    Handler.OBJECTTYPE_DEVICE, GetConsole(),
                                    currentRow, Handler.OBJECTTYPE_RISCANJOB,
                                    Handler.CAPOPERATION_ASSIGN))
                            {
                                failures = failures + 1;

                            }

                            else
                            {
                                // The hashtable holds only the status, so no other attribute of
                                // the assignment is sent.
                                Hashtable h = new Hashtable();
                                h.put(Handler.DB_PARAM_STATUS,
                                        Handler.STATUS_UNASSIGNEDWAITING);
                                // Mark the assignment for unassignment
                                ObjectTools
                                        .SetAttributes(
                                                (Integer) colAssignId.GetAt(iRow.intValue()),
                                                Handler.OBJECTTYPE_RISCANNERJOBASSIGN,
                                                h, GetConsole());
                            }
                        }
                        // A single message covers any number of refused rows.
                        if (failures != 0)
                        {
                            OptionPane
                                    .ShowMessageDialog(
                                            GetConsole(),
                                            WidgetLocale
                                                    .Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale
                                                    .Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                            JOptionPane.ERROR_MESSAGE);
                        }
                        // Reloads the assignments table so the new statuses show, even when every
                        // row was refused.
                        tableObjects.Reload();

                    }
                    else
                        if (e.getActionCommand().equals(EVENT_START))
                        {

                            // Start and cancel share ModifyJobs and differ only in the agent
                            // action name.
                            ModifyJobs(
                                    Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_STARTSCAN);
                        }

                        else
                            if (e.getActionCommand().equals(EVENT_CANCEL))
                            {

                                ModifyJobs(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_ABORTSCAN);
                            }

                            else
                            // Forward event to default action
                            {
                                // Every command not matched above, including the standard node
                                // actions, goes to the base class.
                                super.actionPerformed(e);
                            }

    }

    /**
     * Sends one remote-inventory command to the device's agent; only the abort command asks for
     * confirmation first.
     */
    private void ModifyJobs(String cmd)
    {
        if (clientAgent == null)
        {
           
        	// Opened on first use and kept in the field for later calls and for child nodes
        	// created by the next members reload.
        	clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(
                        iDeviceId, GetConsole(), "", 0);
            
        }

        Vector vecSelections = tableObjects.GetSelectedRows();


        Hashtable htArguments = new Hashtable();

        // Confirmation
        if ((cmd.equals(Handler.AGTMOD_ACTNAME_REMOTEINVENTORY_ABORTSCAN)))
        {
            // Only an explicit No stops the abort; any other dialog result continues to the send.
            int nResult = OptionPane.ShowConfirmDialog(GetConsole(),
                    WidgetLocale
                    .Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                WidgetLocale.Lookup("_MESSAGEBOX_CANCELJOB_"),
                JOptionPane.QUESTION_MESSAGE);
            if (nResult == OptionPane.NO_OPTION)
                return;
        }

        // send to remote
        if (clientAgent.PerformAction(cmd,
                  htArguments))
        {
        }

    }
    // //////////////////////////////////////////////////////////////////////////
    // Data-management:

    /**
     * Identification, providing a reference to the parent database object. This can either be a real (not a "logical") object itself or another logical part
     * with proper identification data. Abstract method - must be implemented.
     */
    public Integer GetObjectId()
    {
        return new Integer(0);
        // This isn't a real object
    }

    public String GetObjectType()
    {
        // The node reports the scan job folder type, the same type used for the write check in the
        // destroy branch.
        return Handler.OBJECTTYPE_RISCANJOB_FOLDER;
    }

    // //////////////////////////////////////////////////////////////////////////
    // View operations
    public String GetHeaderPrincipalIconId()
    {
        // Header icon shown for this node.
        return "v360_headerRI.png";
    }

    
    /**
     * Get the scanner ID
     * 
     * @return # id
     */
    public Integer GetScanner()
    {
        // Returns the device id given to the constructor, the same id used as the scanner in every
        // query and relation here.
        return iDeviceId;
    }

}
