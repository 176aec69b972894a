/*
 * Shows, in a sortable table, the licensed applications related to one parent object and lets the
 * user assign, unassign, toggle status and evaluate them. The parent is a device, a device group
 * or another object type, and strObjectType picks the relation names, object types and actions
 * throughout. FinishInitialisation builds the table as an anonymous DataTableSorting whose
 * GetActionLayer creates the actions, whose Reload queries the agent proxy and fills the rows, and
 * whose row accessors read hidden id columns. The column list and the row vectors built in Reload
 * must stay in the same order. actionPerformed dispatches on the action command, and most branches
 * end by reloading the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ApplicationAddLicensedAppsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Tree node under a device, device group or application that lists its assigned licensed
 * applications; the shared state is the parent id and type set once in the constructor.
 */
public class AssignedLicensedApplicationsCN extends ConsoleNodeAssign
//-----------------------------------------------------------------------------------------------
{
    /**
     * Keeps the parent's id and type for every later query and relation change; the node's display
     * name is the localized form of strNodeName.
     */
    public AssignedLicensedApplicationsCN(ConsoleNodeServices consoleNodeServices, String strNodeName, String strParent, Integer iParentId, String strObjectType)
        //-----------------------------------------------------------------------------------------------
    {
        super(WidgetLocale.Lookup(strNodeName), consoleNodeServices, false);

        this.consoleNodeServices = consoleNodeServices;

        this.strNodeName = strNodeName;
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;

        // The read capability gates Reload; without it the table stays empty.
        this.strReadCapability = Handler.DB_CAPABILITY_LICENSEDAPPSREAD;
        this.strAssignCapability = Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN;
    }

    @Override
    public String GetOnlineHelpID()
        //-----------------------------------------------------------------------------------------------
    {
        // Help topic key returned to the console for this node.
        return "inventory/con_appmgmt_swlics_assigned_swlic";
    }

    @Override
    protected boolean CanDestroyNode()
        //-----------------------------------------------------------------------------------------------
    {
        // The node is always created for its parent and cannot be removed on its own.
        return false;
    }

    @Override
    public Component NodeSelected()
        //-----------------------------------------------------------------------------------------------
    {
        // Delegates unchanged; the license check is driven by Reload, not by selection here.
        return super.NodeSelected();
    }

    @Override
    public void NodeDeselected()
        //-----------------------------------------------------------------------------------------------
    {
        // Clearing the flag lets the next Reload that returns errors run the license count check
        // again, so the check fires once per selection.
        this.fNodeSelected = false;
        super.NodeDeselected();
    }

    @Override
    public void FinishInitialisation()
        //-----------------------------------------------------------------------------------------------
    {
        // Anonymous table subclass: it owns the actions, the data loading and the per-row id,
        // type, name and icon lookups that the base node and actions use.
        tableApplications = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true) {

            @Override
            public Vector GetActionLayer(int iLayer)
                //-----------------------------------------------------------------------------------------------
            {
                // Only the ZONE_TABLE_MISC layer has actions; any other layer gets an empty
                // vector. The action fields are rebuilt on each call, so they always point at the
                // latest set.
                Vector vAction = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    // Device parent: unassign is enabled only when exactly one row is selected and
                    // the user holds the assign capability.
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                        actionUnassign = new ActionItem("_ACTION_UNASSIGNLICENSEDAPPLICATIONS_DEVICE_",
                                "_TOOLTIP_UNASSIGNLICENSEDAPPLICATIONS_DEVICE_",
                                "menus/unlink.png",
                                EVENT_UNASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 2) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                Vector vRows = tableApplications.GetSelectedRows();
                                if (vRows != null && vRows.size() == 1) {
                                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                                } else {
                                    this.setEnabled(false);
                                }
                            }
                        };
                        vAction.add(actionUnassign);

                        // Assign does not depend on the selection, only on the assign capability,
                        // because it opens a picker instead of acting on rows.
                        actionAssign = new ActionItem("_ACTION_ASSIGNLICENSEDAPPLICATIONS_DEVICE_",
                                "_TOOLTIP_ASSIGNLICENSEDAPPLICATIONS_DEVICE_",
                                "menus/link.png",
                                EVENT_ASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 1) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                            }
                        };
                        vAction.add(actionAssign);
                    }
                    else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                        // Device group parent gets the same pair of actions with group wording and
                        // the same single-row rule for unassign.
                        actionUnassign = new ActionItem("_ACTION_UNASSIGNLICENSEDAPPLICATIONS_GROUP_",
                                "_TOOLTIP_UNASSIGNLICENSEDAPPLICATIONS_GROUP_",
                                "menus/unlink.png",
                                EVENT_UNASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 2) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                Vector vRows = tableApplications.GetSelectedRows();
                                if (vRows != null && vRows.size() == 1) {
                                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                                } else {
                                    this.setEnabled(false);
                                }
                            }
                        };
                        vAction.add(actionUnassign);

                        actionAssign = new ActionItem("_ACTION_ASSIGNLICENSEDAPPLICATIONS_GROUP_",
                                "_TOOLTIP_ASSIGNLICENSEDAPPLICATIONS_GROUP_",
                                "menus/link.png",
                                EVENT_ASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 1) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                            }
                        };
                        vAction.add(actionAssign);
                    }

                    // Status change exists only for devices and groups and needs the manage
                    // capability, not the assign capability, with exactly one row selected because
                    // the handler acts on the first selected row only.
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ||
                            strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                        actionChange = new ActionItem("_ACTION_CHANGESTATUS_",
                                "_TOOLTIP_LICENSEDAPPLICATIONS_CHANGESTATUS_",
                                "buttons/change_status.png",
                                EVENT_CHANGESTATUS, AssignedLicensedApplicationsCN.this, 3) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                                Vector vRows = tableApplications.GetSelectedRows();
                                if (vRows != null && vRows.size() == 1) {
                                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
                                } else {
                                    this.setEnabled(false);
                                }
                            }
                        };
                        vAction.add(actionChange);
                    }

                    // For a managed application, unassign allows one or more selected rows (size
                    // >= 1), matching the handler's loop over every selected row.
                    if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION))
                    {
                        actionUnassign = new ActionItem("_ACTION_UNASSIGNLICENSEDAPPLICATIONS_MANAGEDAPPLICATION_",
                                "_TOOLTIP_UNASSIGNLICENSEDAPPLICATIONS_MANAGEDAPPLICATION_",
                                "menus/unlink.png",
                                EVENT_UNASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 2) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                Vector vRows = tableApplications.GetSelectedRows();
                                if (vRows != null && vRows.size() >= 1) {
                                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                                } else {
                                    this.setEnabled(false);
                                }
                            }
                        };
                        vAction.add(actionUnassign);

                        actionAssign = new ActionItem("_ACTION_ASSIGNLICENSEDAPPLICATIONS_MANAGEDAPPLICATION_",
                                "_TOOLTIP_ASSIGNLICENSEDAPPLICATIONS_MANAGEDAPPLICATION_",
                                "menus/link.png",
                                EVENT_ASSIGN_APPLI, AssignedLicensedApplicationsCN.this, 1) {
                            @Override
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                                this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                            }
                        };
                        vAction.add(actionAssign);
                    }

                    // Evaluate is added for every parent type, after the type-specific actions,
                    // and needs exactly one selected row plus the assign capability.
                    actionEvaluate = new ActionItem("_ACTION_EVALUATESCORE_",
                            "_TOOLTIP_EVALUATE_LICENSEDAPPS_",
                            "menus/evaluate.png",
                            EVENT_EVALUATE_LICENSEDAPPS,
                            AssignedLicensedApplicationsCN.this,
                            3) {
                        @Override
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,int cItemSelected) {
                            Vector vRows = tableApplications.GetSelectedRows();
                            if (vRows != null && vRows.size() == 1) {
                                this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
                            } else {
                                this.setEnabled(false);
                            }
                        }
                    };

                    vAction.add(actionEvaluate);
                }

                return vAction;
            }

            // Clears rows and child nodes before the capability check, so a user without read
            // rights sees an empty table rather than stale rows.
            public void Reload()
                //-----------------------------------------------------------------------------------------------
            {
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();

                RemoveAllRows();
                AssignedLicensedApplicationsCN.this.RemoveAllChildNode();

                // super.Reload is still called on this early exit so the base table runs its own
                // reload steps.
                if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),strReadCapability)) {
                    super.Reload();
                    return;
                }

                Hashtable hParams = new Hashtable();

                // The parent id is always the object id; device and group parents send their own
                // type and relation, while any other type sends the licensed-applications type
                // with the application relation.
                hParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                {
                    hParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    hParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES);
                } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                    hParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    hParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS);
                } else {
                    hParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
                    hParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_APPLICATIONLICENSEDAPPS);
                }
                Vector vLicences;
                // On success the values field holds one hashtable per related licensed
                // application; each becomes a nine-entry row vector in column order.
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hParams))
                {
                    Vector vProperties = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vProperties != null)
                    {
                        Vector vRows = new Vector();
                        for (int i = 0; i < vProperties.size(); i++)
                        {

                            Vector v = new Vector();
                            Hashtable hApp = (Hashtable) vProperties.elementAt(i); // XML Value

                            v.add((String) hApp.get(Handler.DB_PARAM_OBJECTNAME));
                            String status = (String) hApp.get(Handler.DB_PARAM_STATUS);
                            // The status is stored as localized display text; GetRowIcon and the
                            // status-change handler compare against WidgetLocale.Lookup of the
                            // status constants, so both sides must keep using the same lookup.
                            v.add(WidgetLocale.Lookup((String) hApp.get(Handler.DB_PARAM_STATUS)));
                            v.add(DateTools.FormatAs( (String) hApp.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));

                            // Only the part before the first '.' of the evaluation value is kept,
                            // so a value of the form "x.123" is formatted as "x". A null or empty
                            // value is replaced by the localized not-evaluated text before
                            // formatting.
                            String evaluationDate = (String) hApp.get(Handler.DB_PARAM_LASTEVALUATION);
                            String actualEvaluationDate = WidgetLocale.Lookup("_STATUS_NOTEVALUATED_");
                            if (evaluationDate != null && evaluationDate.length() > 0)
                            {
                                StringTokenizer tok = new StringTokenizer(evaluationDate, ".");
                                actualEvaluationDate = tok.nextToken();
                            }
                            v.add(DateTools.FormatAs(actualEvaluationDate, GetConsole()));

                            // Only device rows carry the inherited group name; a non-empty value
                            // marks a row that comes from a group assignment. Other parents get
                            // "", which the unassign and status handlers treat as a direct
                            // assignment.
                            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                String inherited = "";
                                inherited = (String)hApp.get(Handler.DB_PARAM_GROUPNAME);
                                v.add(inherited);
                            }
                            else {
                                v.add("");
                            }

                            Integer iInformationsId = new Integer(0);
                            // Group id, application id and assignment id fill the hidden columns
                            // read by the handlers and row accessors.
                            v.add((Integer) hApp.get(Handler.DB_PARAM_GROUPID));
                            v.add((Integer) hApp.get(Handler.DB_PARAM_OBJECTID));
                            v.add((Integer) hApp.get(Handler.DB_PARAM_ASSIGNID));
                            v.add((String) hApp.get(Handler.DB_PARAM_OBJECTSMALLICON));
                            vRows.add(v);
                        }
                        // Rows are added in one batch, and only when the values field is present.
                        tableApplications.AddListRow(vRows);
                    }
                }
                // Runs whether or not the query succeeded, so the base reload steps are never
                // skipped.
                super.Reload();
                // The first entry of the errors field is handed to the license count check, at
                // most once until NodeDeselected clears fNodeSelected.
                vLicences = agentProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);

                if (!fNodeSelected && (vLicences != null))
                {
                    fNodeSelected = true;
                    CheckLicensesRights.CheckLicenseCount((Hashtable) vLicences.elementAt(0));
                }
                vLicences = null;
            }

            // The row's object id is the assignment id, not the application id; navigation uses
            // GetRowObjectToGoId below, which returns the application id.
            public Integer GetRowObjectId(int iRow)
                //-----------------------------------------------------------------------------------------------
            {
                return (Integer) colAssignId.GetAt(iRow);
            }

            public Integer GetRowObjectToGoId(int iRow) {
                return (Integer) colAppId.GetAt(iRow);
            }

            // Row type follows the parent: device and group rows are assignment objects, anything
            // else is a licensed application.
            public String GetRowObjectType(int iRow)
                //-----------------------------------------------------------------------------------------------
            {
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    return Handler.OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN;
                } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                    return Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN;
                } else {
                    return Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
                }
            }

            public String GetRowObjectName(int iRow)
                //-----------------------------------------------------------------------------------------------
            {
                return (String) colName.GetAt(iRow);
            }

            // Destroy, edit, cut, copy and paste are all refused; changes go only through the
            // actions built in GetActionLayer.
            public boolean CanDestroySelection() {
                return false;
            }

            public boolean CanEditSelection() {
                return false;
            }

            public boolean CanCutSelection() {
                return false;
            }

            public boolean CanCopySelection() {
                return false;
            }

            public boolean CanPaste() {
                return false;
            }

            @Override
            public ImageIcon GetRowIcon(int iRow) {
                // Row icon comes from the path stored in the hidden icon column.
                return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
            }

            @Override
            public ImageIcon GetRowIcon(int iRow, int iCol) {
                // Column 0 gets a fixed application icon and column 1 a status icon; every other
                // column gets an empty ImageIcon.
                ImageIcon               icon = new ImageIcon();
                
                if (iCol == 0)
                    icon = IconTable.LoadImageIcon("application/licensedapp.png");
                else if (iCol ==1) {
                    // For devices and groups only the localized authorized text gives the success
                    // icon; any other text, including unauthorized, gives the failure icon.
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ||
                            strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                    {
                        String status = (String) colStatus.GetAt(iRow);
                        if (status.equals(WidgetLocale.Lookup("_STATUS_AUTHORIZED_")))
                            icon = IconTable.LoadImageIcon("or/status_success.gif");
                        else
                            icon = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else
                    {
                        String status = (String) colStatus.GetAt(iRow);
                        // For other parent types the status is compared with the looked-up status
                        // text. Anything unmatched gets the initial-status icon.
                        if (status.equals(WidgetLocale.Lookup(Handler.STATUS_COMPLIANT)))
                            icon = IconTable.LoadImageIcon("or/status_success.gif");
                        else if (status.equals(WidgetLocale.Lookup(Handler.STATUS_NOTCOMPLIANT)))
                            icon = IconTable.LoadImageIcon("or/status_failure.gif");
                        else if (status.equals(WidgetLocale.Lookup(Handler.STATUS_CONFLICT)))
                            icon = IconTable.LoadImageIcon("or/status_processing.gif");
                        else if (status.equals(WidgetLocale.Lookup(Handler.STATUS_NOTINSTALLED)))
                            icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
                        else
                            icon = IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                }
                return (icon);
            }
        };

        // Turns on the table's automatic refresh with the normal refresh type.
        tableApplications.SetIsAutoRefresh(true);
        tableApplications.SetTypeOfAutoRefresh("NormalAutoRefresh");

        // Column order must match the row vector built in Reload: name, status, assign time,
        // evaluation date, inherited group, then four hidden columns. The assign-time column also
        // passes the create-time attribute name.
        colName = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colStatus = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
        colEvaluationDate = tableApplications.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTEVALUATIONDATE_"));
        // The inherited column is shown only for devices; for other parents it is added hidden so
        // the later column positions still line up with the row vector.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            colInheritedFromGroup = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
        } else {
            colInheritedFromGroup = tableApplications.AddHiddenColumn("");
        }
        // Hidden id and icon columns hold the values the handlers read by row index.
        colGroupId = tableApplications.AddHiddenColumn("");
        colAppId = tableApplications.AddHiddenColumn("");
        colAssignId = tableApplications.AddHiddenColumn("");
        colIcon = tableApplications.AddHiddenColumn("");
        AddPane(tableApplications, "");
    }

    @Override
    public String GetEntryName()
        //-----------------------------------------------------------------------------------------------
    {
        // Entry name is the text of the parent tree node, so the node is labelled after the object
        // it belongs to.
        return this.GetJTreeNode().getParent().toString();
    }

    @Override
    public Integer GetObjectId()
        //-----------------------------------------------------------------------------------------------
    {
        // The node itself is not a stored object, so its id is 0; the assign handler passes this
        // same 0 to the access check.
        return new Integer(0);
    }

    @Override
    public String GetObjectType()
        //-----------------------------------------------------------------------------------------------
    {
        return Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
    }

    public void actionPerformed(ActionEvent e)
        //-----------------------------------------------------------------------------------------------
    {
        // Assign: first checks that the user may assign on the parent, then asks the agent for the
        // available license count for the application-management feature. A non-zero count becomes
        // a warning whose key is built from it, so 5 gives "_ERRORCODE_5_", and the assign stops.
        // If the call fails or returns no result, the popup opens.
        if (e.getActionCommand().equals(EVENT_ASSIGN_APPLI))
        {
            Hashtable hCallParams = null;
            if (!ObjectTools.CheckAdminAccess(new Integer(0), GetObjectType(), GetConsole(), iParentId, strObjectType, Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"),
                        OptionPane.ERROR_MESSAGE);
                return;
            }

            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
            Hashtable hParams = new Hashtable();
            String strFeatureName = Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT;
            hParams.put(Handler.DB_PARAM_LICENSE_FEATURENAME, strFeatureName);
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, hParams)) {
                Integer iLicenses = null;
                Vector vLicenses = agentProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                if (vLicenses != null) {
                    iLicenses = (Integer) vLicenses.elementAt(0);
                    if (iLicenses.intValue() != 0) {
                        OptionPane.ShowMessageDialog(
                                GetConsole(),
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                WidgetLocale.Lookup("_ERRORCODE_"+iLicenses+"_"),
                                OptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
            hCallParams = null;

            // The popup receives the parent type and id; the table reload follows setVisible.
            ApplicationAddLicensedAppsPopup popup = new ApplicationAddLicensedAppsPopup(GetConsole(), strObjectType, iParentId);
            popup.setVisible(true);
            tableApplications.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_UNASSIGN_APPLI))
        {
            // Unassign: selected entries are row indices. The first pass counts inherited rows so
            // that one confirmation covers all of them.
            Vector vToBeProcessed;
            vToBeProcessed = tableApplications.GetSelectedRows();
            Integer vRow;
            int vIndex;
            int confirmInherited;
            int inheritedCount;

            // Starts at 1 and is replaced by the dialog's answer only when an inherited row is
            // selected; the following comparison with YES_OPTION then decides whether anything is
            // removed.
            confirmInherited = 1;
            inheritedCount = 0;
            
            // Walks the selection from last to first; the second pass uses the same order.
            for (vIndex = vToBeProcessed.size() - 1; vIndex >= 0; --vIndex)
            {
                vRow = (Integer) vToBeProcessed.elementAt(vIndex);
                if (!colInheritedFromGroup.GetAt(vRow).toString().equals("")) {
                    inheritedCount++;
                }
            }
            if (inheritedCount != 0) {
                // Confirmation required if user wants to delete inherited settings
                confirmInherited = OptionPane.ShowConfirmDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
                    OptionPane.QUESTION_MESSAGE);
            }
            if (confirmInherited == OptionPane.YES_OPTION) {
                // Each row is removed through the relation it came from; a row whose access check
                // fails is skipped without a message.
                for (vIndex = vToBeProcessed.size() - 1; vIndex >= 0; --vIndex)
                {
                    vRow = (Integer) vToBeProcessed.elementAt(vIndex);
                    Integer iId;
                    iId = (Integer) colAppId.GetAt(vRow);
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                    {
                        Integer groupId;
                        // A direct device assignment is removed from the device itself with the
                        // device relation.
                        if (colInheritedFromGroup.GetAt(vRow).toString().equals("")) { // Not inherited GROUP
                            if (ObjectTools.CheckAdminAccess(iId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), iParentId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN)) {
                                ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSDEVICEASSIGN, iId, Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES, GetConsole());
                            }
                        }
                        else
                        {
                            // An inherited row is removed from the group named by the hidden group
                            // id, so every device of that group loses the assignment, not only
                            // this one.
                            groupId = (Integer) colGroupId.GetAt(vRow);
                            if (ObjectTools.CheckAdminAccess(iId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), groupId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN)) {
                                ObjectTools.DestroyRelation(groupId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN, iId, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS, GetConsole());
                            }
                        }
                    } 
                    else if (strObjectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION)) {
                        // Managed application parent: removes the application relation after an
                        // access check against that application.
                        if (ObjectTools.CheckAdminAccess(iId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), iParentId, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.CAPOPERATION_ASSIGN)) {
                            ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_MANAGEDAPPLICATION, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, iId, Handler.DB_RELATION_LICENSEDAPPSAPPLICATION, GetConsole());
                        }
                    }
                    else {
                        // Any remaining parent type is treated as a device group and loses its
                        // group relation.
                        if (ObjectTools.CheckAdminAccess(iId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), iParentId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN)) {
                            ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_LICENSEDAPPLICATIONSGROUPASSIGN, iId, Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS, GetConsole());
                        }
                    }
                }
            }
            // Reloads even when the user declined, so the table always shows the server state
            // after the action.
            tableApplications.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_CHANGESTATUS))
        {
            // Status change: needs the manage capability, then acts only on the first selected
            // row; an empty or null selection returns quietly.
            Integer             iId;
            Integer             groupId;
            Hashtable           hCallParams;
            String              status;
            int                 confirmStatusChange;

            confirmStatusChange = 1;
            hCallParams = null;
            status = "";
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE)) {
                OptionPane.ShowMessageDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"),
                        OptionPane.ERROR_MESSAGE);
                return;
            }

            Vector vSelectedRows = tableApplications.GetSelectedRows();
            if ((vSelectedRows == null) || vSelectedRows.size() == 0) { /*No Row */ return; }

            Integer rowId = (Integer) vSelectedRows.elementAt(0);
            // The first dialog confirms the change; its answer decides whether any request is
            // sent.
            confirmStatusChange = OptionPane.ShowConfirmDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_CHANGESTATUS_"),
                    OptionPane.QUESTION_MESSAGE);

            iId = (Integer) colAppId.GetAt(rowId);
            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
            if (confirmStatusChange == OptionPane.YES_OPTION) {
                // Authorized/Not
                if (!colInheritedFromGroup.GetAt(rowId).toString().equals("")) {
                    // Inherited: ask whether to evaluate automatically
                    hCallParams = new Hashtable();
                    confirmStatusChange = OptionPane.ShowConfirmDialog(
                            GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_LICENSEDAPPS_AUTOEVALUATION_"),
                            OptionPane.QUESTION_MESSAGE);
                    if (confirmStatusChange == OptionPane.YES_OPTION) {
                        hCallParams.put("Evaluation", new Boolean(true));
                    }

                    groupId = (Integer) colGroupId.GetAt(rowId);
                    String selectedStatus = (String) colStatus.GetAt(rowId);
                    // Toggle rule: a row showing the localized authorized text is sent
                    // STATUS_UNAUTHORIZED; any other text is sent STATUS_AUTHORIZED.
                    String newStatus = Handler.STATUS_AUTHORIZED;
                    if (selectedStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED))) {
                        newStatus = Handler.STATUS_UNAUTHORIZED;
                    }
                    hCallParams.put("LicensedApplicationsID", iId);
                    hCallParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE_GROUP);
                    hCallParams.put(Handler.DB_PARAM_OBJECTID, groupId);
                    hCallParams.put(Handler.DB_PARAM_STATUS, newStatus);
                    // A failed request is only printed to standard output; no dialog is shown, and
                    // the reload below still runs.
                    if (!agentProxy.PerformAction("V64DbLicensedApplicationsChangeStatus", hCallParams)) {
                        System.out.println("Error changing status for device groups");
                    }
                } else {
                    // Not inherited

                    status = (String)colStatus.GetAt(rowId);

                    // A direct row uses the same toggle rule but targets the parent's own type and
                    // id, with no evaluation flag.
                    String newStatus = Handler.STATUS_AUTHORIZED;

                    if (status.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED))) {
                        newStatus = Handler.STATUS_UNAUTHORIZED;
                    }

                    hCallParams = new Hashtable();
                    hCallParams.put("LicensedApplicationsID", iId);
                    hCallParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    hCallParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
                    hCallParams.put(Handler.DB_PARAM_STATUS, newStatus);


                    if (!agentProxy.PerformAction("V64DbLicensedApplicationsChangeStatus", hCallParams)) {
                        System.out.println("Error changing status for devices");
                    }
                }
            }
            // The reload runs in both the confirmed and the declined case.
            hCallParams = null;
            tableApplications.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_EVALUATE_LICENSEDAPPS))
        {
            // Evaluate: sends only the application id of the first selected row, with no parent
            // id, and does not reload the table afterwards.
            AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
            Vector vselectedRows = tableApplications.GetSelectedRows();
            if ((vselectedRows == null) || vselectedRows.size() == 0) { /*No Row */ return; }
            Integer rowId = (Integer) vselectedRows.elementAt(0);
            Integer iId = (Integer) colAppId.GetAt(rowId);

            Hashtable hCallParams = new Hashtable();
            hCallParams.put("LicensedApplicationsID", iId);

            if (!agentProxy.PerformAction("V64DbEvaluateLicensedApplication", hCallParams)) {
                System.out.println("Failed to evaluate licensed application.");
            }
        }
        else
        {
            // Commands not matched above go to the superclass handler.
            super.actionPerformed(e);
        }
    }

    //-----------------------------------------------------------------------------------------------
    private String strNodeName;
    private String strParent;
    /**
     * Id of the parent object; it is the object id in every query, access check and relation
     * change except inherited rows, which use the group id.
     */
    private Integer iParentId;
    /**
     * Parent object type; it selects actions, relations, icon rules and the visibility of the
     * inherited column.
     */
    private String strObjectType;
    private String strAppType;

    /**
     * Capability checked at the start of Reload; the constructor sets it to the
     * licensed-applications read capability.
     */
    String strReadCapability = new String("");
    String strAssignCapability = new String("");


    /**
     * Table created in FinishInitialisation; it must exist before any action or Reload runs.
     */
    private DataTableSorting tableApplications;
    private DataColumn colName;
    /**
     * Holds the inherited group name; an empty string means a direct assignment, and both unassign
     * and status change branch on that.
     */
    private DataColumn colInheritedFromGroup;
    private DataColumn colStatus;
    /**
     * Group id used when an inherited row is unassigned or has its status changed.
     */
    private DataColumn colGroupId;
    /**
     * Licensed application id, sent in every relation change, status change and evaluation.
     */
    private DataColumn colAppId;
    /**
     * Assignment id, returned as the row's object id.
     */
    private DataColumn colAssignId;
    private DataColumn colIcon;
    private DataColumn colEvaluationDate;
    private ConsoleNodeServices consoleNodeServices;
    /**
     * Set once the license count check has run for the current selection; NodeDeselected resets
     * it.
     */
    private boolean fNodeSelected = false;

    /**
     * Rebuilt by each GetActionLayer call; the enable checks inside them read the table's current
     * selection.
     */
    private ActionItem actionAssign;
    private ActionItem actionEvaluate;
    private ActionItem actionUnassign;
    private ActionItem actionChange;

    /**
     * Action commands matched in actionPerformed; commands with no branch here, such as activate
     * and reassign, fall through to the superclass handler.
     */
    public static final String EVENT_ASSIGN_APPLI = "event_assign_appli";
    public static final String EVENT_UNASSIGN_APPLI = "event_unassign_appli";
    public static final String EVENT_ACTIVATE_APPLI = "event_activate_appli";
    public static final String EVENT_REASSIGN_APPLI = "event_reassign_appli";
    public static final String EVENT_CHANGESTATUS = "event_changestatus";
    public static final String EVENT_EVALUATE_LICENSEDAPPS = "event_evaluate";

}
