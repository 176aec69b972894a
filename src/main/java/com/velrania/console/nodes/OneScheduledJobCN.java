/*
 * Builds the console detail node for one scan job. It shows a general attributes pane, a scan
 * configuration pane, a target list pane, an assigned schedule pane, a paged sessions pane and a
 * child node for the job results. Each pane is an anonymous table subclass whose Reload clears its
 * rows, queries the agent proxy and refills them. The general pane's Reload also stores the device
 * id and job GUID that the schedule query and every session call send, so it has to have run
 * before those give useful results. Toolbar actions carry event names back to actionPerformed,
 * which checks rights, opens popups or sends relation, status or session commands, and then
 * reloads the affected pane.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.FileEditionPopup;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectTypeAttr;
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

/**
 * Detail node of a scheduled scan job.
 * It shows the job attributes, the assigned scan configuration and target lists, the assigned schedule
 * and the scanning sessions of the job, with a child node for the job results.
 */
public class OneScheduledJobCN extends ConsoleNode{

    /**
     * Database id of the scan job. It is the object id for the attribute query, both
     * related-object queries, the schedule query (as child id), every relation change, the
     * security panel and the results child node.
     */
    private Integer iJobId;
    /**
     * Id of the scanner device the job belongs to. It stays null until the general pane's Reload
     * finds the device id attribute. It is the parent object id of the schedule query and the
     * device passed to RemoteAccess when no client agent connection exists yet.
     */
    private Integer iDeviceId;
    /**
     * GUID of the job, filled by the general pane's Reload. It is the job key of the session list
     * request, of pause, resume and cancel requests, and of the log popup.
     */
    private String strJobGUID;
    private Integer iAssignId;
    /**
     * General pane: one row per displayable scan job attribute, holding its translated name, its
     * formatted value and its raw attribute type.
     */
    private ConsolePaneDataTable tableParams;

    /**
     * Target list pane. Its Reload fills rows as name, assign id, object id and icon name, so the
     * hidden columns below must stay in that order: colId holds the assign id and colTargetId
     * holds the object id.
     */
    private ConsolePaneDataTable tableDevices;
    private DataColumn colId;
    private DataColumn colDeviceName;
    private DataColumn colTargetId;
    private DataColumn colTargetIcon;

    /**
     * Scan configuration pane, laid out like the target list pane: visible name, then hidden
     * assign id, object id and icon name in the order Reload adds them.
     */
    private ConsolePaneDataTable tableConfig;
    private DataColumn colConfig;
    private DataColumn colConfigId;
    private DataColumn colConfigAssignId;
    private DataColumn colConfigIcon;


    /**
     * Assigned schedule pane with one row per assignment of this job on its scanner. It has six
     * visible columns (status, last status update, activation, schedule, termination, assign time)
     * followed by four hidden ones (assign id, GUID, schedule id, checksum).
     */
    private ConsolePaneDataTable tableSchedulerEntries;
    private DataColumn colStatus;
    private DataColumn colAssignId;
    private DataColumn colObjectId;
    private DataColumn colIcon;
    private DataColumn colGUId;
    private DataColumn colSchedule;
    private DataColumn colScheduleId;
    private DataColumn colChecksum;


    /**
     * Paged sessions pane. Each row ends with a hidden session index in colSequence, and the log
     * popup, the double-click handler and ModifySessions all read that index.
     */
    private ConsolePaneDataTable tableSessions;
    private DataColumn colSequence;
    private DataColumn colTarget;
    private DataColumn colStatusSessions;
    private DataColumn colStage;
    private DataColumn colInfo;
    private DataColumn colVuln;
    private DataColumn colStart;
    private DataColumn colStop;
    private DataColumn colDuration;

	/**
	 * Connection to the scanner agent used only for session requests and the log popup. It comes
	 * from the constructor or, when that was null, is opened on first use by the sessions Reload
	 * or by ModifySessions.
	 */
	private AgentXmlProxy clientAgent;

    /**
     * Action command names. Each ActionItem built below carries one of them, and actionPerformed
     * compares getActionCommand() against them to pick a branch.
     */
    public static final String EVENT_ADD_SCANCONFIG = "event_add_scanconfig";
    public static final String EVENT_REMOVE_SCANCONFIG = "event_remove_scanconfig";
    public static final String EVENT_ADD_TARGETLIST = "event_add_targetList";
    public static final String EVENT_REMOVE_TARGETLIST = "event_remove_targetList";
    public static final String EVENT_GOTO_SCAN = "event_goto_scan";
    public static final String EVENT_GOTO_TARGET = "event_goto_target";

    /**
     * Commands raised by the schedule pane (activate, reassign) and the sessions pane (pause,
     * resume, cancel, show log).
     */
    public static final String EVENT_ACTIVATE = "event_activate";
    public static final String EVENT_REASSIGN = "event_reassign";
    public static final String EVENT_RESUME = "event_resume";
    public static final String EVENT_CANCEL = "event_cancel";
    public static final String EVENT_PAUSE = "event_pause";
    public static final String EVENT_LOG = "event_log";

    /**
     * Result of the scan job assign capability check made in the constructor. It gates adding and
     * removing scan configurations and target lists, and it is not checked again while the node
     * lives.
     */
    private boolean fAssign;
    /**
     * Result of the scan job schedule capability check made in the constructor. It gates activate,
     * reassign, pause, resume and cancel.
     */
    private boolean fSchedule;
    /**
     * False until the first TabSelected call, which uses it to switch to the schedule pane only
     * once.
     */
    private boolean fSession;

    /**
     * Constructor
     *
     * @param iJobId                        (Integer) db id of the involved scan job.
     * @param NodeName                      (String) name of the node
     * @param consoleNodeServices           (ConsoleNodeServices) console services used by the node
     * @param clientAgent                   (AgentXmlProxy) connection to the scanner agent, may be null
     */
    public OneScheduledJobCN(Integer iJobId, String NodeName, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent) {
       super (NodeName, consoleNodeServices, false);

       this.iJobId = iJobId;
       this.consoleNodeServices = consoleNodeServices;
	   this.clientAgent = clientAgent;
       // The capability flags are read once here, so a change of rights after the node is built
       // does not change which actions get enabled.
       fAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBASSIGN);
       fSchedule = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBSCHEDULE);
       // Starts false so the first TabSelected moves to the schedule pane.
       fSession = false;

    }

	/**
	 * Help topic of the node as a whole. Each pane overrides GetOnlineHelpID with its own topic.
	 */
	public String GetOnlineHelpID() { return "vm/vm_con_individual_scanner_assscans"; }

    /**
     * The node may be destroyed but not cut.
     */
    protected boolean CanDestroyNode() {        return (true);    }
    protected boolean CanCutNode() {    return (false);   }


    /**
     * Console services given to the constructor. ScheduleTools.TranslateSchedule and the
     * information dialogs in ActivateJob read them.
     */
    private ConsoleNodeServices consoleNodeServices;

    /**
     * Builds every pane. The order of the AddPane calls fixes pane positions, and TabSelected
     * depends on that order when it selects index 3. The security rights panel and the results
     * child node are added after the five panes.
     */
    public void FinishInitialisation(){
        super.FinishInitialisation();
        // Anonymous classes below need the node itself as the listener of their ActionItems,
        // because inside them "this" is the table.
        final OneScheduledJobCN jobNode = this;

        // The general pane is built for this job id and the scan job object type, and its Reload
        // does the work.
        tableParams = new DataTableCollection(iJobId, Handler.OBJECTTYPE_SCANJOB, GetConsole(),"PersistencyAttributCN", true) {

            public void Reload() {

                // Reload merges two sources. The type metadata decides which attributes appear, in
                // metadata order, and how each is formatted. The job's attribute table supplies
                // the values.
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

                // Rows are cleared first so a reload does not append a second copy of every
                // attribute.
                RemoveAllRows();
                //Get the attributes of this type in the SQL database
                Vector vAttributes = new Vector();
                     // Each metadata entry is packed into a four-element vector: index 0 is the
                     // name, 1 the attribute type, 2 the read-only flag and 3 the display order.
                     // The loop further down reads them back by these indices.
                     Vector vSqlAttrNames = this.GetConsole().GetObjectTypeAttributes(Handler.OBJECTTYPE_SCANJOB);
                if (vSqlAttrNames != null )
                {
                    for (int i=0;i<vSqlAttrNames.size();i++)
                    {
                        Vector vAttr = new Vector();
                        ObjectTypeAttr objattr = (ObjectTypeAttr) vSqlAttrNames.elementAt(i);

                        vAttr.add(objattr.strName);
                        vAttr.add(objattr.strAttrType);
                        vAttr.add(objattr.fReadOnly);
                        vAttr.add(objattr.iDisplayOrder);

                        vAttributes.add(vAttr);

                      }
                    }
                else
                    {
                         // With no metadata, vAttributes stays empty, so the pane shows no rows
                         // and iDeviceId and strJobGUID are never set.
                         System.out.println ("*** FAILED !! ************************");
                    }

                // The request names the object by type and id. The values come back as a vector
                // whose first element maps attribute names to values.
                Hashtable htblParams = new Hashtable();
                htblParams.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_SCANJOB);
                htblParams.put(Handler.DB_PARAM_OBJECTID,iJobId);

                // If the action fails, nothing is added and the pane is only refreshed.
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, htblParams)){

                    // We first store attribute value from OBJECTTABLE in a vector.
                    Vector ObjectTable = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (ObjectTable != null){
						// Only the first element is read, since the request targets a single
						// object.
						Hashtable objDetails = (Hashtable) ObjectTable.elementAt(0);
                        Vector rows = new Vector();

			            for (int i=0; i<vAttributes.size();i++){

                            // Store details of VM_ObjectPropertyTable attribute in a vector
                            Vector vVMAttributes = (Vector) vAttributes.elementAt(i);
                            // Display order is read before the device id and GUID capture so that
                            // attributes with display order 0 still feed the other panes but get
                            // no row.
                            Integer iDisplay = (Integer)vVMAttributes.elementAt(3);
                            String strAttrName = (String)vVMAttributes.elementAt(0);

                            // device id and GUID of the job are kept for the other panes
                            if (strAttrName.equals(Handler.DB_PARAM_DEVICEID)){
                              iDeviceId = (Integer) objDetails.get(strAttrName);
                            }
							else if (strAttrName.equals(Handler.DB_PARAM_GLOBALLYUNIQUEID)){
								strJobGUID = (String) objDetails.get(strAttrName);
							}

                            // Display order 0 means the attribute gets no row here.
                            if (iDisplay != 0){

                                String strAttrValue = null;
                                Vector row = new Vector();  // vector used to store details to set datatable (PropertyName and PropertyValue)
                                String strAttrType = (String) vVMAttributes.elementAt(1);
                                Boolean fAttrReadOnly = (Boolean) vVMAttributes.elementAt(2);

                                    // The value is formatted by attribute type. String, text and
                                    // enum values go through WidgetLocale. Dates go through
                                    // DateTools with the console's settings. Integer, double and
                                    // boolean values use toString. Any other type leaves the value
                                    // null, and the row is still added with an empty value.
                                    if ( strAttrType.equals(Handler.ATTRTYPE_STRING) ||
                                         strAttrType.equals(Handler.ATTRTYPE_TEXT) ||
                                         strAttrType.equals(Handler.ATTRTYPE_ENUM) ){

                                            strAttrValue = WidgetLocale.Lookup((String) objDetails.get(strAttrName));
                                    }
                                    else if ( strAttrType.equals(Handler.ATTRTYPE_DATE) )
                                    {
                                        strAttrValue = DateTools.FormatAs(objDetails.get(strAttrName).toString(), GetConsole());
                                    }
                                    else if (strAttrType.equals(Handler.ATTRTYPE_INTEGER) ){
                                        strAttrValue = ((Integer) objDetails.get(strAttrName)).toString();

                                    }
                                    else if (strAttrType.equals(Handler.ATTRTYPE_DOUBLE) ){
                                        strAttrValue = ((Double) objDetails.get(strAttrName)).toString();

                                    }
                                    else if (strAttrType.equals(Handler.ATTRTYPE_BOOL) ){
                                        strAttrValue = ((Boolean) objDetails.get(strAttrName)).toString();

                                    }
									else
									{
									   System.out.println ("**** What the heck is this ???" + strAttrType);
									}
                                // Add translated name + value + type to Vector
                                row.add(WidgetLocale.Lookup(strAttrName));
                                // Each row holds three cells: the translated attribute name, the
                                // formatted value and the untranslated type string.
                                row.add(strAttrValue);
                                row.add(strAttrType);
                                rows.add(row);
                            }
						}
					  	// All rows are added in one call after the loop.
					  	AddListRow(rows);
					}
				}
                          else{
                    System.out.println("*** FAILED !! ************************");
                }
                // The table is hidden while user column preferences are applied and shown again
                // afterwards, and then PopulationChanged is raised.
                this.SetVisible(false);
                ApplyUserPrefsToCols();
                this.SetVisible(true);

                PopulationChanged();
                Object temp = null;
            }
        };

        AddPane(tableParams, "_TABNAME_GENERAL_");

/*--------------------------------------------SCAN CONFIGURATION PANE------------------------------------------*/

        tableConfig = new ConsolePaneDataTable(null, GetConsole(),"PersistencyAttributCN", true) {

            // Actions exist only for the ZONE_TABLE_MISC layer. Every other layer gets an empty
            // vector.
            @Override
            public Vector GetActionLayer(int nLayer){

                Vector actions = new Vector();
                if (nLayer == DynamicActions.ZONE_TABLE_MISC ){
                    actions.add(new ActionItem("_ACTION_ADDSCANCONFIG_", "_TOOLTIP_ADDSCANCONFIG_", "vulnerabilitymanagement/scanconfig_add.gif", EVENT_ADD_SCANCONFIG, jobNode, 1) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            // Adding is enabled only with the assign right and while the pane is
                            // empty, so the job can show at most one scan configuration. The add
                            // popup likewise turns off multi-selection.
                            if (fAssign && tableConfig.GetRowCount() == 0){
                                setEnabled(true);
                            } else{
                                setEnabled(false);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_REMOVESCANCONFIG_", "_TOOLTIP_REMOVESCANCONFIG_", "vulnerabilitymanagement/scanconfig_remove.gif", EVENT_REMOVE_SCANCONFIG, jobNode, 3){
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            // Without the assign right, removal stays disabled whatever is
                            // selected. With it, the base ActionItem rules decide.
                            if (fAssign){
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            } else{
                                setEnabled(false);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO_SCAN, jobNode, 3) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            // Going to the object needs exactly one selected row.
                            setEnabled(cItemSelected == 1);
                        }
                    });
                }
                return actions;
            }

            @Override
            public boolean CanDestroySelection(){
                // Rows cannot be deleted from the table directly. Unlinking goes through the
                // remove action, which only destroys the relation.
                return (false);
            }

            @Override
            public boolean CanEditSelection(){
                // Editing needs write access on scan configurations and exactly one selected row.
                // PropertiesInvoked relies on that single row.
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_WRITE, false)) {
                    return false;
                }
                if (this.GetSelectedRows().size() == 1)
                    return (true);
                return (false);
            }

			public String GetOnlineHelpID() { return "vm/vm_con_individual_scanner_scan_scanconfig"; }

            @Override
            public void PropertiesInvoked() {

                // Opens the properties of the first selected row's configuration, looked up by the
                // object id in the hidden colConfigId column.
                int nRow = (Integer) this.GetSelectedRows().elementAt(0);
                Integer iObjId = (Integer) colConfigId.GetAt(nRow);
                DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_SCANCONFIGURATION, iObjId, this.GetConsole(), true);
            }

            // The row identity methods let the base table tell callers which scan configuration
            // object, name and icon each row stands for.
            @Override
            public String GetRowObjectType(int nRow){
                return (Handler.OBJECTTYPE_SCANCONFIGURATION);
            }

            @Override
            public Integer GetRowObjectId(int nRow){
                return ((Integer) colConfigId.GetAt(nRow));
            }

            @Override
            public String GetRowObjectName(int nRow){
                return colConfig.GetAt(nRow).toString();
            }

            @Override
            public ImageIcon GetRowIcon(int nRow){
                return IconTable.LoadImageIcon((String) colConfigIcon.GetAt(nRow));
            }


            // Asks for the objects linked to this job through the scan configuration relation.
            // Each row is built as name, assign id, object id and icon name, matching the column
            // order set up after the table.
            @Override
            public void Reload(){

                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                RemoveAllRows();
                Hashtable htblParams = new Hashtable();
                htblParams.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_SCANJOB);
                htblParams.put(Handler.DB_PARAM_OBJECTID,iJobId);
                htblParams.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_SCANJOBCONFIG);
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htblParams)){
                    Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (values != null){

                        Vector rows = new Vector();
			            for (int i=0; i<values.size();i++){
                            Vector values_row = new Vector();
                            Hashtable objDetails = (Hashtable) values.elementAt(i);

                            values_row.add((String)objDetails.get(Handler.DB_PARAM_OBJECTNAME));
                            values_row.add((Integer)objDetails.get(Handler.DB_PARAM_ASSIGNID));
                            values_row.add((Integer)objDetails.get(Handler.DB_PARAM_OBJECTID));
                            values_row.add((String)objDetails.get(Handler.DB_PARAM_OBJECTSMALLICON));

							rows.add(values_row);
                        }
                        AddListRow(rows);
                    }
                }
                // super.Reload runs after the rows are in place, also when the query failed and
                // the pane is empty.
                super.Reload();
            }
        };

        // The visible name column and three hidden columns with empty headers, in the order Reload
        // fills each row vector.
        colConfig =  tableConfig.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colConfigAssignId = tableConfig.AddHiddenColumn("");
        colConfigId = tableConfig.AddHiddenColumn("");
        colConfigIcon = tableConfig.AddHiddenColumn("");

        AddPane(tableConfig, "_TABNAME_SCANCONFIG_");

/*--------------------------------------TARGET LIST TABLE--------------------------------------*/

        tableDevices =  new DataTableSorting(null, GetConsole(), "PersistencyRolloutCN", true) {

            // Same action set as the scan configuration pane, except that adding a target list
            // follows the base selection rules instead of requiring an empty pane, so several
            // lists can be linked.
            @Override
            public Vector GetActionLayer(int nLayer){

                Vector actions = new Vector();
                if (nLayer == DynamicActions.ZONE_TABLE_MISC ){
                    actions.add(new ActionItem("_ACTION_ADDTARGETLIST_", "_TOOLTIP_ADDTARGETLIST_", "vulnerabilitymanagement/targetlist_add.gif", EVENT_ADD_TARGETLIST, jobNode, 1) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (fAssign){
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            } else{
                                setEnabled(false);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_REMOVETARGETLIST_", "_TOOLTIP_REMOVETARGETLIST_", "vulnerabilitymanagement/targetlist_remove.gif", EVENT_REMOVE_TARGETLIST, jobNode, 2){
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (fAssign){
                                super.SetEnabledAccordingToSelection(selModel, iSelectedIndex, cItemSelected);
                            } else{
                                setEnabled(false);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_GOTO_OBJECT_", "_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO_TARGET, jobNode, 3) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            setEnabled(cItemSelected == 1);
                        }
                    });
                }
                return actions;
            }

            @Override
            public boolean CanDestroySelection(){
                return (false);
            }

            @Override
            public boolean CanEditSelection(){
                // Editing a target list needs write access on target lists and exactly one
                // selected row.
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_WRITE, false)) {
                     return false;
                }
                if (this.GetSelectedRows().size() == 1)
                    return (true);
                return (false);
            }

            @Override
            public void PropertiesInvoked() {

                // Properties open for the first selected row's target list, using the object id in
                // colTargetId, not the assign id in colId.
                int nRow = (Integer) this.GetSelectedRows().elementAt(0);
                Integer iObjId = (Integer) colTargetId.GetAt(nRow);
                DBObjectPropertiesPopup.InstantiatePopup(Handler.OBJECTTYPE_TARGETLIST, iObjId, this.GetConsole(), true);
            }

            public String GetOnlineHelpID() { return "vm/vm_con_individual_scanner_scan_targets"; }

            @Override
            public String GetRowObjectType(int nRow){
                return (Handler.OBJECTTYPE_TARGETLIST);
            }

			@Override
            public Integer GetRowObjectId(int nRow){
                return ((Integer) colTargetId.GetAt(nRow));
            }

            @Override
            public String GetRowObjectName(int nRow){
                return colDeviceName.GetAt(nRow).toString();
            }

           @Override
            public ImageIcon GetRowIcon(int nRow){
                return IconTable.LoadImageIcon((String) colTargetIcon.GetAt(nRow));
            }

            @Override
            public void Reload(){

                // Same query as the scan configuration pane but with the target list relation.
                // Rows use the same name, assign id, object id and icon order.
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

                tableDevices.RemoveAllRows();
                Hashtable htblParams = new Hashtable();
                htblParams.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_SCANJOB);
                htblParams.put(Handler.DB_PARAM_OBJECTID,iJobId);
                htblParams.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_SCANJOBTARGETLIST);

                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htblParams)){
                    Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (values != null){
                        Vector rows = new Vector();
			            for (int i=0; i<values.size();i++){
                            Vector values_row = new Vector();
                            Hashtable objDetails = (Hashtable) values.elementAt(i);

                            values_row.add((String)objDetails.get(Handler.DB_PARAM_OBJECTNAME));
                            values_row.add((Integer)objDetails.get(Handler.DB_PARAM_ASSIGNID));
                            values_row.add((Integer)objDetails.get(Handler.DB_PARAM_OBJECTID));
							values_row.add((String)objDetails.get(Handler.DB_PARAM_OBJECTSMALLICON));

							rows.add(values_row);
                    	}
                    AddListRow(rows);
                    }
                }
                super.Reload();
            }
        };

        // Column order must match the row vectors built in Reload: name, assign id (colId), object
        // id (colTargetId), icon name.
        colDeviceName = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colId = tableDevices.AddHiddenColumn("");
        colTargetId = tableDevices.AddHiddenColumn("");
        colTargetIcon = tableDevices.AddHiddenColumn("");

        AddPane(tableDevices, "_TABNAME_TARGETLIST_");
 /*--------------------------------------ASSIGNED SCHEDULE-----------------------------------*/

        tableSchedulerEntries = new ConsolePaneDataTable(null, GetConsole(),"PersistencyNODE_ID_SCHEDULEASSIGNEDCN", true) {

            // Activate and reassign are enabled only with the schedule right captured at
            // construction and at least one selected row.
            @Override
            public Vector GetActionLayer(int nLayer){
                Vector actions = new Vector();
                if (nLayer == DynamicActions.ZONE_TABLE_MISC ){
                    actions.add(new ActionItem("_ACTION_ACTIVATE_JOB_", "_TOOLTIP_ACTIVATE_JOB_", "menus/activate.png", EVENT_ACTIVATE, jobNode, 2) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (!fSchedule || cItemSelected <= 0){
                                setEnabled(false);
                            }else{
                                setEnabled(true);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_REASSIGN_JOB_", "_TOOLTIP_REASSIGN_JOB_", "menus/evaluate.png", EVENT_REASSIGN, jobNode, 2) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (!fSchedule || cItemSelected <= 0){
                                setEnabled(false);
                            }else{
                                setEnabled(true);
                            }
                        }
                    });

                }
                return actions;
            }


            @Override
            public void Reload() {
                // Queries the assignments of this job on its scanner. The parent is the device
                // (iDeviceId), the child id is the job and the relation is the job-to-scanner
                // relation, so iDeviceId must already have been loaded by the general pane.
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

                RemoveAllRows();
                Hashtable htblParams = new Hashtable();
                htblParams.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE);
                htblParams.put(Handler.DB_PARAM_OBJECTID,iDeviceId);
                htblParams.put(Handler.DB_PARAM_CHILDID,iJobId);
                htblParams.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_SCANJOBSCANNER);

                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htblParams)){

                    Vector values = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (values != null){
                        Vector rows = new Vector();
                        for (int i=0; i<values.size();i++){
                            Vector row = new Vector();
                            Hashtable objDetails = (Hashtable) values.elementAt(i);

                            // an exceeded license replaces the status text
                            Integer iLicenseExceededState = (Integer)objDetails.get(Handler.DB_PARAM_LICENSEEXCEEDED);
                            
                            // A license-exceeded flag of 1 replaces the agent status with the
                            // license exceeded text. Any other value shows the localized status as
                            // sent.
                            if (iLicenseExceededState.intValue() == 1)
                            {
                            	row.add(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_"));
                            }
                            else
                            {
                            	row.add(WidgetLocale.Lookup((String)objDetails.get(Handler.DB_PARAM_STATUS)));
                            }

                            // The last status update and assign time are formatted with the
                            // console's date settings.
                            row.add(DateTools.FormatAs((String)objDetails.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));

                            Hashtable objSchedule = (Hashtable) objDetails.get(Handler.DB_PARAM_OBJATTRS);

                            Integer schedId = (Integer) objDetails.get(Handler.DB_PARAM_SCHEDULEID);
                            // vViews holds the activation, schedule and termination texts
                            ScheduleTools.InitPeriodVectors();
                            Vector vViews = ScheduleTools.TranslateSchedule(objSchedule, consoleNodeServices);

                            row.add((String)vViews.elementAt(0));
                            row.add((String)vViews.elementAt(1));
                            row.add((String)vViews.elementAt(2));
                            row.add(DateTools.FormatAs((String)objDetails.get(Handler.DB_PARAM_ASSIGNTIME), GetConsole()));
                            // iAssignId is overwritten for every row, so after loading it holds
                            // the assign id of the last row. PropertiesInvoked reads the assign id
                            // of the selected row from colAssignId instead.
                            iAssignId = (Integer)objDetails.get(Handler.DB_PARAM_ASSIGNID);
                            // The assign id is kept in its own cell as well, so actions on a
                            // selected row read that row's own id from colAssignId.
                            row.add(iAssignId);
                            row.add((String)objDetails.get(Handler.DB_PARAM_GLOBALLYUNIQUEID));
                            row.add((Integer)objDetails.get(Handler.DB_PARAM_SCHEDULEID));
                            row.add((String)objDetails.get(Handler.DB_PARAM_CHECKSUM));
                            rows.add(row);
                        }
                        AddListRow(rows);
                    }
                }
                super.Reload();
            }

            @Override
            public String GetRowObjectType(int nRow){
                return (Handler.OBJECTTYPE_SCANNERJOBASSIGN);
            }

			public String GetOnlineHelpID() { return "vm/vm_con_individual_scanner_scan_schedule"; }
			
            @Override
            public ImageIcon GetRowIcon(int nRow, int column){
                // Only the status column gets a state icon. Because cells hold translated text,
                // the comparison also goes through WidgetLocale. For example, a cell holding the
                // localized "_STATUS_EXECUTEPAUSED_" text matches the third group and gets
                // status_initial.gif. A null cell gives no icon, and an unmatched status or any
                // other column gets "noIcon".
                String ColName = GetColumnName(column);
                if (ColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")) ){

                    Object oValue = this.GetValueAt(nRow, column);
                    if (oValue == null) {
                        return (null);
                    }

                    String strFileType = oValue.toString();

                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDOK_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))){

                        return IconTable.LoadImageIcon("or/status_success.gif");
                    }

                    // The failure group includes configure failure and license exceeded. The
                    // latter is the text Reload puts in place of the status when the license flag
                    // is 1.
                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLED_")) ||
								   strFileType.equals(WidgetLocale.Lookup("_STATUS_LICENSEEXCEEDED_"))){
                        return IconTable.LoadImageIcon("or/status_failure.gif");
                    }

                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPOSTPONED_"))){

                        return IconTable.LoadImageIcon("or/status_initial.gif");
                    }

                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNWAITING_")) ||
										       strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNSENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UPDATEWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UPDATESENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDSENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_REASSIGNWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))){
                        return IconTable.LoadImageIcon("or/status_processing.gif");
                    }

                    return IconTable.LoadImageIcon("noIcon");
                }
                return IconTable.LoadImageIcon("noIcon");
            }


            @Override
            public void PropertiesInvoked(){
            	// Opens the schedule popup for the first selected row's assign id. With nothing
            	// selected, nothing happens.
            	Vector vSelectedRows = GetSelectedRows();
		
				if (vSelectedRows.size() != 0) {
               		// This uses the assign id of the first selected row.
               		int nRow = (Integer) vSelectedRows.elementAt(0);
               		SchedulePopup jdlg = new SchedulePopup((Integer) colAssignId.GetAt(nRow), Handler.OBJECTTYPE_SCANNERJOBASSIGN, false, GetConsole(), true);	                
               		jdlg.setVisible(true);
				}
				
            }

            @Override
            public boolean CanEditSelection(){
            	// Unlike the action items, editing checks the schedule capability afresh on every
            	// call instead of using fSchedule.
            	return (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANJOBSCHEDULE));
            }
            
            @Override
            public boolean CanCutSelection(){
                // This expression is always false, so cut and copy are never offered for schedule
                // rows.
                return ( false && true );
            }
            @Override
            public boolean CanCopySelection(){
                return ( false && true );
            }
            @Override
            public boolean CanDestroySelection(){
                return ( false);
            }

        };

        // The schedule pane reloads itself with the quick auto refresh type.
        tableSchedulerEntries.SetIsAutoRefresh(true);
        tableSchedulerEntries.SetTypeOfAutoRefresh("QuickAutoRefresh");

        // Ten columns in the order of the row vectors built in Reload. Only status and schedule
        // keep named handles besides the hidden ones.
        colStatus = tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_")); // Last Status Update
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));
        colSchedule = tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));
        tableSchedulerEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
        colAssignId = tableSchedulerEntries.AddHiddenColumn("");
        colGUId = tableSchedulerEntries.AddHiddenColumn("");
        colScheduleId = tableSchedulerEntries.AddHiddenColumn("");
        colChecksum = tableSchedulerEntries.AddHiddenColumn("");

        AddPane(tableSchedulerEntries, "_TABNAME_ASSIGNEDSCHEDULE_");

/*--------------------------------------SESSIONS TABLE--------------------------------------*/
        tableSessions = new ConsolePaneDataTable(null, GetConsole(),"Persistency.Sessions", true) {
            // Pause, resume and cancel need the schedule right and a selection. Show log has no
            // override, so the base ActionItem rules enable it.
            @Override
            public Vector GetActionLayer(int nLayer){
                Vector actions = new Vector();
                if (nLayer == DynamicActions.ZONE_TABLE_MISC ){
                    actions.add(new ActionItem("_ACTION_PAUSE_SESSION_", "_TOOLTIP_PAUSE_SESSION_", "menus/pause.gif", EVENT_PAUSE, jobNode, 2) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (!fSchedule || cItemSelected <= 0){
                                setEnabled(false);
                            }else{
                                setEnabled(true);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_RESUME_SESSION_", "_TOOLTIP_RESUME_SESSION_", "menus/resume.gif", EVENT_RESUME, jobNode, 2) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (!fSchedule || cItemSelected <= 0){
                                setEnabled(false);
                            }else{
                                setEnabled(true);
                            }
                        }
                    });
                    actions.add(new ActionItem("_ACTION_CANCEL_SESSION_", "_TOOLTIP_CANCEL_SESSION_", "menus/cancel.gif", EVENT_CANCEL, jobNode, 2) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected){
                            if (!fSchedule || cItemSelected <= 0){
                                setEnabled(false);
                            }else{
                                setEnabled(true);
                            }
                        }
                    });
                     actions.add(new ActionItem("_ACTION_SHOWLOG_", "_TOOLTIP_SHOWLOG_", "vulnerabilitymanagement/log.gif", EVENT_LOG, jobNode, 3));
                }
                return actions;
            }

            @Override
            public void Reload() {

				// The first reload opens a remote connection to the scanner when none was given.
				// This relies on iDeviceId having been set by the general pane.
				if (clientAgent == null) {
			 		clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(), "", 0);
				}

                RemoveAllRows();
                // Loads the current page: GetCurrentBaseRowIndex is the offset and
                // GetRowCountPerPage the count. Passing true asks GetData to add the hidden
                // session index to each row.
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),new Integer(GetRowCountPerPage()),true));

                super.Reload();
            }

            @Override
            public Vector GetData(Integer StartRow, Integer EndRow, boolean fWithIndex) {
                Vector vRows = new Vector();

				Hashtable Params = new Hashtable();
                Params.put(Handler.VM_PARAM_JOBGUID,strJobGUID);
                Params.put("SortAttr", GetSortingInternalName());
                Params.put("SortOrder", GetSortingOrder());
                Params.put("Offset", StartRow);
                Params.put("Count", EndRow);

				if ( clientAgent.PerformAction(Handler.VM_ACTNAME_GETSESSIONLIST, Params) ) {

                    Vector values = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (values != null){

						// A "Total" field sets the total line count used for paging. If it is
						// absent, the earlier total is kept.
						Vector totalLines = clientAgent.GetFieldAsVector("Total");

						if (totalLines != null) {
							this.SetTotalLineCount((Integer) totalLines.elementAt(0));
						}

                    	for (int i=0; i<values.size();i++){
                            Vector values_row = new Vector();
                            Hashtable description = (Hashtable) values.elementAt(i);
                            // Cells are added in the session column order: target, status, stage,
                            // info keys, pending actions, running actions, vulnerabilities, start,
                            // stop, duration, then the optional index.
                            values_row.add((String)description.get(Handler.VM_PARAM_SESSIONTARGET));
                            values_row.add(WidgetLocale.Lookup((String)description.get(Handler.VM_PARAM_SESSIONSTATUS)));
                            values_row.add(WidgetLocale.Lookup((String)description.get(Handler.VM_PARAM_SESSIONRUNNINGSTAGE)));
                            values_row.add((Integer)description.get(Handler.VM_PARAM_SESSIONINFOKEYCOUNT));
                            values_row.add((Integer)description.get(Handler.VM_PARAM_SESSIONPENDINGACTIONCOUNT));
                            values_row.add((Integer)description.get(Handler.VM_PARAM_SESSIONRUNNINGACTIONCOUNT));
                            values_row.add((Integer)description.get(Handler.VM_PARAM_SESSIONVULNKEYCOUNT));

							String value_to_set;
							Integer timestampStart, timestampStop, duration;
							timestampStart = (Integer)description.get(Handler.VM_PARAM_SESSIONEXECUTIONSTART);

							// timestamps come in seconds
							if (timestampStart == null || timestampStart == 0) {
								value_to_set = "";
							} else {
								value_to_set = DateTools.FormatMillisAs(((long)timestampStart)*1000, 0, this.GetConsole());
							}

                            values_row.add(value_to_set);

							timestampStop = (Integer)description.get(Handler.VM_PARAM_SESSIONEXECUTIONSTOP);
							if (timestampStop == null || timestampStop == 0) {
								value_to_set = "";
							} else {
								value_to_set = DateTools.FormatMillisAs(((long)timestampStop)*1000, 0, this.GetConsole());
							}

                            values_row.add(value_to_set);

							// duration in seconds, shown as hh:mm:ss
							value_to_set = "";
							duration = (Integer)description.get(Handler.VM_PARAM_SESSIONEXECUTIONDURATION);

							// Formats a positive duration as hh:mm:ss using integer division. For
							// example, 3725 s gives 1 hour ("01:") with 125 s left, then 2 minutes
							// ("02:") with 5 s left, then "05", so the result is "01:02:05". 45 s
							// gives "00:00:45". From 100 hours upwards all hour digits are kept,
							// so 360000 s gives "100:00:00". Zero or negative durations stay
							// empty.
							if (duration > 0) {
								if (duration < 3600) {
									value_to_set += "00:";
								} else {
									Integer hours   = (int) duration / 3600;
									duration = duration % 3600;
									if (hours < 10) {
										value_to_set += "0";
									}
									value_to_set += hours;
									value_to_set += ":";
								}
								if (duration < 60) {
									value_to_set += "00:";
								} else {
									Integer minutes = (int) duration / 60;
									duration = duration % 60;
									if (minutes < 10) {
										value_to_set += "0";
									}
									value_to_set += minutes;
									value_to_set += ":";
								}
								if (duration < 10) {
									value_to_set += "0";
								}
								value_to_set += duration;
							}
                            values_row.add(value_to_set);

                            // The session index lands in the hidden colSequence column. It is the
                            // key that the log popup and the session commands send to the agent.
                            if (fWithIndex){
                                values_row.add((Integer)description.get(Handler.VM_PARAM_SESSIONINDEX));
                            }
                            vRows.add(values_row);
                        }
                    }
                }
                return vRows;
            }


            // Session rows are never editable.
            public boolean CanEditSelection(){
           		return (false);
           	}

           	@Override
           	public void RowDoubleClicked(int nRow){

           		Vector vSelectedRows = tableSessions.GetSelectedRows();

           		FileEditionPopup jdlg = new FileEditionPopup(GetConsole(), clientAgent, (Integer)colSequence.GetAt(nRow), strJobGUID);
                jdlg.setVisible(true);

            }

            public String GetOnlineHelpID() { return "vm/vm_con_individual_scanner_scan_sessions"; }

            @Override
            public ImageIcon GetRowIcon(int nRow, int column){
                String ColName = GetColumnName(column);
                if (ColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")) ){
                    Object oValue = this.GetValueAt(nRow, column);
                    if (oValue == null) {
                        return (null);
                    }
                    String strFileType = oValue.toString();
                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDOK_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))){
                        return IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLED_"))){
                        return IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSED_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_")) ||
                						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPOSTPONED_"))){
                        return IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                    if (strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNWAITING_")) ||
										       strFileType.equals(WidgetLocale.Lookup("_STATUS_ASSIGNSENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UPDATEWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UPDATESENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDSENT_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_REASSIGNWAITING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPAUSING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTECANCELLING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTING_")) ||
           						   strFileType.equals(WidgetLocale.Lookup("_STATUS_EXECUTESCHEDULED_"))){
                        return IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                    return IconTable.LoadImageIcon("noIcon");
                }
                return IconTable.LoadImageIcon("noIcon");
            }
        };

        // Each column is tied to the session attribute key it shows. GetData must add cells in
        // this exact order, ending with the hidden index column.
        colTarget = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_TARGET_"), Handler.VM_PARAM_SESSIONTARGET);
        colStatusSessions = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.VM_PARAM_SESSIONSTATUS);
        colStage = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_STAGE_"), Handler.VM_PARAM_SESSIONRUNNINGSTAGE);
        colInfo = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_INFOKEYS_"), Handler.VM_PARAM_SESSIONINFOKEYCOUNT);
        colInfo = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_PENDINGACTIONCOUNT_"), Handler.VM_PARAM_SESSIONPENDINGACTIONCOUNT);
        colInfo = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_RUNNINGACTIONCOUNT_"), Handler.VM_PARAM_SESSIONRUNNINGACTIONCOUNT);
        colVuln = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_INFOVULNS_"), Handler.VM_PARAM_SESSIONVULNKEYCOUNT);
		colStart = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_EXECUTIONSTART_"), Handler.VM_PARAM_SESSIONEXECUTIONSTART);
		colStop = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_EXECUTIONSTOP_"), Handler.VM_PARAM_SESSIONEXECUTIONSTOP);
		colDuration = tableSessions.AddColumn(WidgetLocale.Lookup("_COLNAME_EXECUTIONDURATION_"), Handler.VM_PARAM_SESSIONEXECUTIONDURATION);
        colSequence = tableSessions.AddHiddenColumn("");

		// Paging makes Reload and GetData work one page at a time. The pane refreshes itself with
		// the normal auto refresh type and lets the user choose visible columns.
		tableSessions.SetupPaging();
		tableSessions.SetIsAutoRefresh(true);
        tableSessions.SetTypeOfAutoRefresh("NormalAutoRefresh");
  		tableSessions.SetVisibilityOfColumnControl(true);

        AddPane(tableSessions, "_TABNAME_SESSIONS_");
        // The security rights panel is built for this job, through GetObjectId and GetObjectType.
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
        // The job results appear as a child node bound to the same job id.
        JobResultsCN jobResults = new JobResultsCN(GetConsole(), iJobId);
        this.AddChildNode(jobResults);
    }

	/**
	 * The first time the node's tab is selected, it switches to pane index 3, the fourth AddPane
	 * call (the assigned schedule). Later selections leave the user's chosen pane alone.
	 */
	public void TabSelected() {
		super.TabSelected();
		// the first selection opens the assigned schedule pane
		if (fSession == false) {
			fSession = true;
			SetSelectedPane(3);
		}
	}

/*--------------------------------------EVENT HANDLING-------------------------------------*/

    public void actionPerformed(ActionEvent e) {
        GetConsole().GetAgentProxy();

        // Dispatches on the action command. Commands not listed here go to
        // ConsoleNode.actionPerformed.
        if(e.getActionCommand().equals(EVENT_ADD_SCANCONFIG)){
            //popup with a single selection (only one scan configuration at a time for this object)

            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_SCANJOB, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
                return ;
            }

            // Opens a picker of scan configurations under their folders. Multi-selection is turned
            // off after the base class has built its widgets, so at most one configuration can be
            // chosen.
            SelectRelatedObjectPopup jdlg = new SelectRelatedObjectPopup(GetConsole(), iJobId, Handler.OBJECTTYPE_SCANJOB, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.OBJECTTYPE_SCANCONFIG_FOLDER,
                        "_WINTITLE_ASSIGNSCANJOBCONFIG_POPUP_", "_POPUP_ASSIGNSCANJOBCONFIG_NOTE_", Handler.DB_RELATION_SCANJOBCONFIG, SelectBasePopup.SELECT_ATOM, false) {
                @Override
                public void CreateAndPlaceObjects(boolean fOpenButtonPanel){
                    super.CreateAndPlaceObjects(fOpenButtonPanel);
                    this.SetMultiSelectionEnabled(false);
                }

                @Override
                public void SaveUserInput(Vector vResults){

                    int iNbErrors = 0;
                    int result;

                    for (int i=0; i < vResults.size();i++){

                        Hashtable hash = (Hashtable) vResults.elementAt(i);
                        Integer iTargetId = (Integer)hash.get(Handler.DB_PARAM_OBJECTID);

                        if( ObjectTools.CheckAdminAccess(iJobId , Handler.OBJECTTYPE_SCANJOB, this.consoleServices, iTargetId, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_ASSIGN)){
                            result = ObjectTools.CreateRelation(iTargetId, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.OBJECTTYPE_SCANJOB, iJobId, Handler.DB_RELATION_SCANJOBCONFIG, this.consoleServices);

                            if(result != 0){
                                OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + result + "_"),JOptionPane.ERROR_MESSAGE);
                            }

                        } else{
                            OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            jdlg.setVisible(true);
        }
        else if(e.getActionCommand().equals(EVENT_ADD_TARGETLIST)){

            // Adding target lists repeats the write check on the job before the picker opens.
            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_SCANJOB, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
                return ;
            }

            // Same per-object flow as for scan configurations, but the picker keeps its default
            // selection mode and uses the target list relation.
            SelectObjectPopup jdlg = new SelectObjectPopup(GetConsole(), iJobId, Handler.OBJECTTYPE_SCANJOB, Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_TARGETLIST_FOLDER,
                        "_WINTITLE_ASSIGNSCANJOBTARGETLIST_POPUP_", "_POPUP_ASSIGNSCANJOBTARGETLIST_NOTE_", Handler.DB_RELATION_SCANJOBTARGETLIST, SelectBasePopup.SELECT_ATOM, false) {

                @Override
                public void SaveUserInput(Vector vResults){

                    int iNbErrors = 0;
                    int result;

                    for (int i=0; i < vResults.size();i++){

                        Hashtable hash = (Hashtable) vResults.elementAt(i);
                        Integer iTargetId = (Integer)hash.get(Handler.DB_PARAM_OBJECTID);

						if(ObjectTools.CheckAdminAccess(iJobId , Handler.OBJECTTYPE_SCANJOB, this.consoleServices, iTargetId, Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_ASSIGN)){
                            result = ObjectTools.CreateRelation(iTargetId, Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_SCANJOB, iJobId, Handler.DB_RELATION_SCANJOBTARGETLIST, this.consoleServices);

                            if(result != 0){
                                OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + result + "_"),JOptionPane.ERROR_MESSAGE);
                            }
                        }else{
                            OptionPane.ShowMessageDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            };
            jdlg.setVisible(true);
        }
        else if(e.getActionCommand().equals(EVENT_REMOVE_SCANCONFIG)){

            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_SCANJOB, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
                return ;
            }
			// Removing a scan configuration acts only when exactly one row is selected. It unlinks
			// by the object id in colConfigId and then reloads the pane.
			Vector vSelectedRows = tableConfig.GetSelectedRows();
			int iNbErrors = 0;

            if(vSelectedRows.size() == 1){

                Integer iVectorEntry = (Integer)vSelectedRows.elementAt(0);
                ObjectTools.DestroyRelation((Integer)colConfigId.GetAt(iVectorEntry.intValue()), Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.OBJECTTYPE_SCANJOB, iJobId, Handler.DB_RELATION_SCANJOBCONFIG, GetConsole());
                tableConfig.Reload();
            }
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE_TARGETLIST)){

            if (!ObjectTools.CheckAdminAccess(iJobId, Handler.OBJECTTYPE_SCANJOB, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);
                return ;
            }

			// Target removal collects the object ids of every selected row and unlinks them in one
			// DestroyRelation call. With no selection there is no call and no reload.
			Vector vSelectedRows = tableDevices.GetSelectedRows();
			int iNbErrors = 0;

			//construction of a vector in order to be able to delete the relations in a single shot
			Vector vIdTarget = new Vector();

			for (int i = 0; i < vSelectedRows.size(); i++) {
				Integer iVectorEntry = (Integer) vSelectedRows.elementAt(i);
				vIdTarget.add((Integer) colTargetId.GetAt(iVectorEntry.intValue()));
			}

			if (vIdTarget.size() > 0) {
				ObjectTools.DestroyRelation(vIdTarget, Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_SCANJOB, iJobId, Handler.DB_RELATION_SCANJOBTARGETLIST, GetConsole());

				tableDevices.Reload();
			}
        }
        else if(e.getActionCommand().equals(EVENT_ACTIVATE)){
            ActivateJob();
        }
        else if (e.getActionCommand().equals(EVENT_REASSIGN)){
            // Sets every selected assignment to the reassign-waiting status by its assign id,
            // working from the last selected row to the first, and then reloads the schedule pane.
            Vector vSelectedRows = tableSchedulerEntries.GetSelectedRows();
		    int iNbErrors = 0;

		    for (int i = vSelectedRows.size() - 1; i >= 0; i--) {
			    Integer iVectorEntry = (Integer) vSelectedRows.elementAt(i);
                Hashtable htblParams = new Hashtable();
                htblParams.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
			    ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iVectorEntry.intValue()), Handler.OBJECTTYPE_SCANNERJOBASSIGN, htblParams, GetConsole());
		    }

		    if (iNbErrors != 0) {
			    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), JOptionPane.ERROR_MESSAGE);
		    }
		    tableSchedulerEntries.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_RESUME)){
            // Resume, cancel and pause all go through ModifySessions and differ only in the agent
            // action name.
            ModifySessions(Handler.VM_ACTNAME_RESUMESESSION);
        }
        else if (e.getActionCommand().equals(EVENT_CANCEL)){
            ModifySessions(Handler.VM_ACTNAME_CANCELSESSION);
        }
        else if (e.getActionCommand().equals(EVENT_PAUSE)){
            ModifySessions(Handler.VM_ACTNAME_PAUSESESSION);
        }
        else if (e.getActionCommand().equals(EVENT_LOG)){
            // Show log uses the first selected session row's index, with the same popup as a
            // double-click.
            Vector vSelectedRows = tableSessions.GetSelectedRows();
            int iEntry = (Integer) vSelectedRows.elementAt(0);
            FileEditionPopup jdlg = new FileEditionPopup(GetConsole(), clientAgent, (Integer)colSequence.GetAt(iEntry), strJobGUID);
            jdlg.setVisible(true);
        }
        else if(e.getActionCommand().equals(EVENT_GOTO_SCAN)){
            // Going to an object needs exactly one selected row and passes its name and object id
            // to the console search node. The target list branch below does the same.
            Vector vSelectedRows = tableConfig.GetSelectedRows();

            if(vSelectedRows.size() == 1){
                int iVectorEntry = (Integer) vSelectedRows.elementAt(0);
                GetConsole().GoToSearchNode(Handler.OBJECTTYPE_SCANCONFIGURATION, (String) colConfig.GetAt(iVectorEntry), (Integer) colConfigId.GetAt(iVectorEntry));
            }
        }
        else if (e.getActionCommand().equals(EVENT_GOTO_TARGET)){
		    Vector vSelectedRows = tableDevices.GetSelectedRows();

		    if(vSelectedRows.size() == 1){
			    int iVectorEntry = (Integer) vSelectedRows.elementAt(0);
    			GetConsole().GoToSearchNode(Handler.OBJECTTYPE_TARGETLIST, (String) colDeviceName.GetAt(iVectorEntry), (Integer) colTargetId.GetAt(iVectorEntry));
            }

        }else{
            super.actionPerformed(e);
        }

        Object temp = null;
    }

    /**
     * Takes the selected row indices, reloads the schedule pane, then reads status and assign id
     * from those indices in the reloaded rows. One status change is sent per row, followed by an
     * information dialog when the agent reports a known condition. A final reload shows the new
     * statuses.
     */
    public void ActivateJob() {
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
	    Vector vSelectedRows = tableSchedulerEntries.GetSelectedRows();
	    int iNbErrors = 0;

	    tableSchedulerEntries.Reload();

	    Hashtable htblRules = new Hashtable();
        String status;

	    for (int i = 0; i < vSelectedRows.size(); i++) {
		    Integer iVectorEntry = (Integer) vSelectedRows.elementAt(i);
            status = (String) colStatus.GetAt(iVectorEntry);

            Hashtable htblParams = new Hashtable();

            // The cell holds localized text, so the Handler status constants are localized before
            // comparing. Assign paused becomes assign waiting, unassign paused becomes unassigned
            // waiting and update paused becomes update waiting. For any other status, an empty
            // parameter table is sent.
            if (status.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
            {
                htblParams.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
            }
            else if (status.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
            {
                htblParams.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
            }
            else if (status.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
            {
                htblParams.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
            }

            ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iVectorEntry.intValue()), Handler.OBJECTTYPE_SCANNERJOBASSIGN, htblParams, GetConsole());
		    // check which result the agent returned
		    int latestResult = agentProxy.GetLatestResult();
		    // The result is read after each SetAttributes call, so several selected rows can raise
		    // several dialogs.
		    if (latestResult == Handler.V64_ERROR_RULEALREADYACTIVE){
			    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"), JOptionPane.INFORMATION_MESSAGE);
		    }else if (latestResult == Handler.V64_ERROR_RULEWAITINGTOBESENT){
			    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"), JOptionPane.INFORMATION_MESSAGE);
		    }
	    }

	    if (iNbErrors != 0) {
		    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), JOptionPane.ERROR_MESSAGE);
	    }

        tableSchedulerEntries.Reload();
        Object temp = null;
    }

	/**
	 * Sends one session command to the scanner agent for all selected sessions. It opens the
	 * connection on demand like the sessions Reload, and sends the job GUID with a vector of the
	 * selected rows' session indices.
	 */
	private void ModifySessions(String action) {

		if (clientAgent == null) {
			clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(), "", 0);
		}

		Vector vSelectedRows = tableSessions.GetSelectedRows();
		Hashtable Params = new Hashtable();
		Params.put(Handler.VM_PARAM_JOBGUID,strJobGUID);

		Vector vSessions = new Vector();
		for (int i = 0; i < vSelectedRows.size(); i++) {
			int iVectorEntry = (Integer) vSelectedRows.elementAt(i);
			vSessions.add(colSequence.GetAt(iVectorEntry));
		}
		Params.put(Handler.VM_PARAM_SESSIONINDEX, vSessions);

		// Only cancel asks for confirmation, and a NO_OPTION answer stops before anything is sent.
		// Other answers go ahead.
		if (action.equals(Handler.VM_ACTNAME_CANCELSESSION)) {
			int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(),  WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CANCELSESSION_"), JOptionPane.QUESTION_MESSAGE);
			if (iAnswer == OptionPane.NO_OPTION) {
				return;
			}
		}
		// The result of the action is not acted on, and the sessions pane is not reloaded here.
		if (clientAgent.PerformAction(action, Params)) {
		}
	}

    /**
     * Object id and type identify this node as the scan job. AddSecurityRightsPanel uses them in
     * FinishInitialisation.
     */
    public Integer GetObjectId(){
        return(iJobId);
    }

    public String GetObjectType(){
        return(Handler.OBJECTTYPE_SCANJOB);
    }

    public String GetHeaderPrincipalIconId() {
         return("v360_headerVM.png");
    }

}
