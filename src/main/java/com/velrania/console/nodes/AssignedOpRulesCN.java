/*
 * Lists the operational rules assigned to one parent object (a device, device group, user, user
 * group or monitored object) in a paged console table, and carries out assign, unassign, activate,
 * advertise, reassign, log-view and diagnostics actions on those assignments. The constructors fix
 * the parent's object type and derive from it the relation name used in every server request.
 * FinishInitialisation builds the table, whose columns depend on that type, and the table's Reload
 * asks the agent proxy for the related rows and appends each row's values in the same order the
 * columns were added. Toolbar actions arrive as command strings in actionPerformed, which checks
 * assign rights, changes assignment status (through ChangeStatus for device and device-group rows)
 * or creates and destroys relations, then reloads the table. The DataColumn fields are shared by
 * all of these methods but are only set for the object types whose branch creates them.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectNetworkInstallPopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.popup.SelectUserAssignmentPopup;
import com.velrania.console.popup.SupportToolsParamsPopup;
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
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * One instance serves a single parent object; strObjectType, set once in the constructor, decides
 * the columns, the toolbar actions and the relation used with the server for the node's whole
 * life.
 */
public class AssignedOpRulesCN extends ConsoleNodeAssign {

    /**
     * Uses the fixed locale key _NODENAME_OPRULES_ both for the displayed label and for
     * strNodeName.
     */
    public AssignedOpRulesCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType) {
        super(WidgetLocale.Lookup("_NODENAME_OPRULES_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
        strNodeName = "_NODENAME_OPRULES_";
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        // Maps the parent's object type to the relation name sent with every query and relation
        // change made by this node; for any type not listed here strRelation stays null.
        if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            strRelation = Handler.DB_RELATION_OPRULEDEVICE;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            strRelation = Handler.DB_RELATION_OPRULEGROUP;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USER)) {
            strRelation = Handler.DB_RELNAME_OPRULEUSER;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
            strRelation = Handler.DB_RELNAME_OPRULEUSERGROUP;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
            strRelation = Handler.DB_RELATION_MONITOBJOPRULE;
        }
    }

    /**
     * Same as the first constructor, except that the caller chooses the locale key for the node
     * label, which is also kept in strNodeName.
     */
    public AssignedOpRulesCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType, String strNodeName) {
        super(WidgetLocale.Lookup(strNodeName), consoleNodeServices, false);
        this.strNodeName = strNodeName;
        this.consoleNodeServices = consoleNodeServices;
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            strRelation = Handler.DB_RELATION_OPRULEDEVICE;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            strRelation = Handler.DB_RELATION_OPRULEGROUP;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USER)) {
            strRelation = Handler.DB_RELNAME_OPRULEUSER;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
            strRelation = Handler.DB_RELNAME_OPRULEUSERGROUP;
        } else if (this.strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
            strRelation = Handler.DB_RELATION_MONITOBJOPRULE;
        }
    }

    /**
     * Devices and device groups share one help topic, users and user groups share another,
     * monitored objects have their own, and any other type gets an empty string.
     */
    @Override
    public String GetOnlineHelpID() {
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            return "assobjs/con_ors_dg";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            return "assobjs/con_ors_dg";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
            return "assobjs/con_mon_or";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
            return "assobjs/con_ors_usrsdg";
        } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
            return "assobjs/con_ors_usrsdg";
        } else {
            return "";
        }
    }

    /**
     * Returning false keeps this node from being deleted from the console tree.
     */
    @Override
    protected boolean CanDestroyNode() {
        return false;
    }

    /**
     * The assign right is recomputed on every selection, before the superclass builds the pane, so
     * CanEditSelection always works from the rights in force at the last selection rather than
     * those at construction.
     */
    @Override
    public Component NodeSelected() {
        fCanAssign = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE,
                                                  GetConsole(), iParentId, strObjectType,
                                                  Handler.CAPOPERATION_ASSIGN);
        return (super.NodeSelected());
    }

    /**
     * Clearing the flag lets the next Reload that receives an error list run the license-count
     * check once more; see the check at the end of Reload.
     */
    @Override
    public void NodeDeselected() {
        fNodeSelected = false;
        super.NodeDeselected();
    }

    /**
     * Builds the table with its actions and loading logic, adds the columns for the parent's type,
     * sets up paging and, for devices and device groups, the view-mode combo, then adds the table
     * as this node's pane. The column order chosen here must match, value for value, the order in
     * which Reload appends values to each row.
     */
    @Override
    public void FinishInitialisation() {

        // The anonymous subclass reads the outer node's fields directly, including the DataColumn
        // handles that are only assigned after this constructor call, so its methods depend on
        // FinishInitialisation having completed before any reload or selection.
        tableOpRules = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true) {
            @Override
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    // Monitored objects, users and user groups get just an unassign and an assign
                    // action, each with type-specific labels and tooltips.
                    if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                        vecActions.add(new ActionItem("_ACTION_UNASSIGNOPRULE_MONITOBJ_",
                                                      "_TOOLTIP_UNASSIGNOPRULE_MONITOBJ_",
                                                      "menus/unlink.png",
                                                      "event_unassign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2));
                        vecActions.add(new ActionItem("_ACTION_ASSIGNOPRULE_MONITOBJ_",
                                                      "_TOOLTIP_ASSIGNOPRULE_MONITOBJ_",
                                                      "menus/link.png",
                                                      "event_assign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      1));
                    } else if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                        vecActions.add(new ActionItem("_ACTION_UNASSIGNOPRULE_USER_",
                                                      "_TOOLTIP_UNASSIGNOPRULE_USER_",
                                                      "menus/unlink.png",
                                                      "event_unassign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2));
                        vecActions.add(new ActionItem("_ACTION_ASSIGNOPRULE_USER_",
                                                      "_TOOLTIP_ASSIGNOPRULE_USER_",
                                                      "menus/link.png",
                                                      "event_assign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      1));
                    } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                        vecActions.add(new ActionItem("_ACTION_UNASSIGNOPRULE_USERGROUP_",
                                                      "_TOOLTIP_UNASSIGNOPRULE_USERGROUP_",
                                                      "menus/unlink.png",
                                                      "event_unassign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2));
                        vecActions.add(new ActionItem("_ACTION_ASSIGNOPRULE_USERGROUP_",
                                                      "_TOOLTIP_ASSIGNOPRULE_USERGROUP_",
                                                      "menus/link.png",
                                                      "event_assign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      1));
                    } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                               || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {

                        // Device parents get an unassign action whose enablement depends on the
                        // selection: it starts disabled and stays disabled when nothing is
                        // selected or when any selected row's "assigned by" cell reads the
                        // localized "User" text. Example: rows 0 and 3 selected, row 3 assigned by
                        // User, gives true after row 0, then false and a break at row 3, so the
                        // action is disabled.
                        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                            vecActions.add(new ActionItem("_ACTION_UNASSIGNOPRULE_DEVICE_",
                                                          "_TOOLTIP_UNASSIGNOPRULE_DEVICE_",
                                                          "menus/unlink.png",
                                                          "event_unassign_oprule",
                                                          AssignedOpRulesCN.this,
                                                          2) {
                                @Override
                                public void SetEnabledAccordingToSelection(
                                        ListSelectionModel selModel,
                                        int iSelectedIndex, int cItemSelected) {
                                    setEnabled(false);
                                    Vector vecSelectedRows = tableOpRules.GetSelectedRows();
                                    boolean fEnabled = false;
                                    for (int iFirstSelectedRow = 0;
                                            iFirstSelectedRow < vecSelectedRows.size();
                                            iFirstSelectedRow++) {
                                        Integer iRow = (Integer) vecSelectedRows.elementAt(iFirstSelectedRow);
                                        String strSpecialCase = (String) colSpecialCase.GetAt(iRow);
                                        if (strSpecialCase.equals(WidgetLocale.Lookup("User"))) {
                                            fEnabled = false;
                                            break;
                                        } else {
                                            fEnabled = true;
                                        }

                                    }
                                    setEnabled(fEnabled);
                                }
                            });
                            vecActions.add(new ActionItem("_ACTION_ASSIGNOPRULE_DEVICE_",
                                                          "_TOOLTIP_ASSIGNOPRULE_DEVICE_",
                                                          "menus/link.png",
                                                          "event_assign_oprule",
                                                          AssignedOpRulesCN.this,
                                                          1));
                        } else {
                            // The device-group unassign action has no selection override, so it
                            // keeps ActionItem's own enablement; the "User" special case is not
                            // checked for groups here.
                            vecActions.add(new ActionItem("_ACTION_UNASSIGNOPRULE_DEVICEGROUP_",
                                                          "_TOOLTIP_UNASSIGNOPRULE_DEVICEGROUP_",
                                                          "menus/unlink.png",
                                                          "event_unassign_oprule",
                                                          AssignedOpRulesCN.this,
                                                          2));
                            vecActions.add(new ActionItem("_ACTION_ASSIGNOPRULE_DEVICEGROUP_",
                                                          "_TOOLTIP_ASSIGNOPRULE_DEVICEGROUP_",
                                                          "menus/link.png",
                                                          "event_assign_oprule",
                                                          AssignedOpRulesCN.this,
                                                          1));
                        }
                        // Activate is disabled when nothing is selected or when any selected row
                        // either has the impossible-sending status or was assigned by "User". For
                        // device groups colStatus is the hidden column holding the raw server
                        // status, not the simplified visible one, so these comparisons see the
                        // real status for both parent types.
                        vecActions.add(new ActionItem("_ACTION_ACTIVATE_OPRULE_",
                                                      "_TOOLTIP_ACTIVATE_OPRULE_",
                                                      "menus/activate.png",
                                                      "event_activate_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2) {
                            @Override
                            public void SetEnabledAccordingToSelection(
                                    ListSelectionModel selModel,
                                    int iSelectedIndex, int cItemSelected) {
                                setEnabled(false);
                                Vector vecSelectedRows = tableOpRules.GetSelectedRows();
                                boolean fEnabled = false;
                                for (int iFirstSelectedRow = 0;
                                        iFirstSelectedRow < vecSelectedRows.size();
                                        iFirstSelectedRow++) {
                                    Integer iRow = (Integer) vecSelectedRows.elementAt(iFirstSelectedRow);
                                    String strStatus = (String) colStatus.GetAt(iRow);
                                    String strSpecialCase = (String) colSpecialCase.GetAt(iRow);
                                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))
                                            || strSpecialCase.equals(WidgetLocale.Lookup("User"))) {
                                        fEnabled = false;
                                        break;
                                    } else {
                                        fEnabled = true;
                                    }

                                }
                                setEnabled(fEnabled);
                            }
                        });
                        // Reassign adds three more blocking statuses to the activate rule: rows
                        // that are unassigned waiting, unassigned sent or unassigned OK cannot be
                        // reassigned, nor can impossible-sending or "User" rows.
                        vecActions.add(new ActionItem("_ACTION_REASSIGN_OPRULE_",
                                                      "_TOOLTIP_REASSIGN_OPRULE_",
                                                      "menus/evaluate.png",
                                                      "event_reassign_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2) {
                            @Override
                            public void SetEnabledAccordingToSelection(
                                    ListSelectionModel selModel,
                                    int iSelectedIndex, int cItemSelected) {
                                setEnabled(false);
                                Vector vecSelectedRows = tableOpRules.GetSelectedRows();
                                boolean fEnabled = false;
                                for (int iFirstSelectedRow = 0;
                                        iFirstSelectedRow < vecSelectedRows.size();
                                        iFirstSelectedRow++) {
                                    Integer iRow = (Integer) vecSelectedRows.elementAt(iFirstSelectedRow);
                                    String strStatus = (String) colStatus.GetAt(iRow);
                                    String strSpecialCase = (String) colSpecialCase.GetAt(iRow);
                                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))
                                            || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDWAITING))
                                            || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDSENT))
                                            || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDOK))
                                            || strSpecialCase.equals(WidgetLocale.Lookup("User"))) {
                                        fEnabled = false;
                                        break;
                                    } else {
                                        fEnabled = true;
                                    }

                                }
                                setEnabled(fEnabled);
                            }
                        });
                        // Advertise is blocked only by the impossible-sending status; unlike
                        // activate and reassign, rows assigned by "User" do not disable it.
                        vecActions.add(new ActionItem("_ACTION_ADVERTISE_OPRULE_",
                                                      "_TOOLTIP_ADVERTISE_OPRULE_",
                                                      "or/oprules_advertised.gif",
                                                      "event_advertise_oprule",
                                                      AssignedOpRulesCN.this,
                                                      2) {
                            @Override
                            public void SetEnabledAccordingToSelection(
                                    ListSelectionModel selModel,
                                    int iSelectedIndex, int cItemSelected) {
                                setEnabled(false);
                                Vector vecSelectedRows = tableOpRules.GetSelectedRows();
                                boolean fEnabled = false;
                                for (int iFirstSelectedRow = 0;
                                        iFirstSelectedRow < vecSelectedRows.size();
                                        iFirstSelectedRow++) {
                                    Integer iRow = (Integer) vecSelectedRows.elementAt(iFirstSelectedRow);
                                    String strStatus = (String) colStatus.GetAt(iRow);
                                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) {
                                        fEnabled = false;
                                        break;
                                    } else {
                                        fEnabled = true;
                                    }

                                }
                                setEnabled(fEnabled);
                            }
                        });
                        // The log view is offered for single devices only, whose agent holds the
                        // log. Only the first selected row is examined, and the action is enabled
                        // when that row's status is anything other than impossible sending.
                        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                            vecActions.add(new ActionItem("_ACTION_VIEW_OPERULELOG_",
                                                          "_TOOLTIP_VIEW_OPERULELOG_",
                                                          "device/directaccess/editfile.gif",
                                                          "event_view_log",
                                                          AssignedOpRulesCN.this,
                                                          1) {
                                @Override
                                public void SetEnabledAccordingToSelection(
                                        ListSelectionModel selModel,
                                        int iSelectedIndex, int cItemSelected) {
                                    setEnabled(false);
                                    Vector vecSelectedRows = tableOpRules.GetSelectedRows();
                                    if (vecSelectedRows.size() > 0) {
                                        Integer iRow = (Integer) vecSelectedRows.elementAt(0);
                                        String strStatus = (String) colStatus.GetAt(iRow);
                                        if (!strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) {
                                            setEnabled(true);
                                        }
                                    }
                                }
                            });
                        }
                        // the diagnostics action needs the system variable management capability
                        if (CheckCapabilitiesRights.CheckCapability(consoleNodeServices,
                                                                    Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
                            // The capability is checked each time the action layer is built, so a
                            // change of rights shows on the next build of the toolbar.
                            vecActions.add(new ActionItem("_ACTION_DIAGNOSTICS_",
                                                          "_TOOLTIP_DIAGNOSTICS_",
                                                          "diagnostic/diagnostic.gif",
                                                          "event_diagnostics",
                                                          AssignedOpRulesCN.this,
                                                          2));
                        }
                    }
                }
                return vecActions;
            }

            // Clears the rows and child tree nodes first so nothing from the previous load
            // survives, then requests one page of assignments for the parent and rebuilds a row
            // per returned entry using the type-specific layout. Without the operational-rule read
            // capability the table is left empty but the superclass reload still runs.
            @Override
            public void Reload() {
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                this.RemoveAllRows();
                // Child nodes are recreated below for device-group rows, so they must be removed
                // here or each reload would add duplicates.
                RemoveAllChildNode();
                if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
                        Handler.DB_CAPABILITY_OPRULEREAD)) {
                    super.Reload();
                    return;
                }
                Hashtable hashParams = new Hashtable();
                hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                hashParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
                hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
                // For devices and device groups a non-zero view mode appends the matching
                // rule-type filter to the sort attribute. Example: mode 2 with sort name N sends
                // "N," followed by OPRULETYPE_SWDIST; mode 0 sends N unchanged, so vecFilter's
                // empty first entry is never read.
                String strSortorder = GetSortingInternalName();
                //Filter the OpRule by its type or display all kind of rules in the list
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                        || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                    if (iOpRuleViewMode != 0) {
                        String strFilter = (String) vecFilter.elementAt(iOpRuleViewMode);
                        strSortorder = GetSortingInternalName() + "," + strFilter;
                    }
                }
                // Offset and Count come from the table's paging state, so only the current page is
                // fetched; Total sets the pager's line count.
                hashParams.put("SortAttr", strSortorder);
                hashParams.put("SortOrder", GetSortingOrder());
                hashParams.put("Offset", this.GetCurrentBaseRowIndex());
                hashParams.put("Count", this.GetRowCountPerPage());
                // When the request fails, no rows are added, yet the superclass reload and the
                // error check below still run.
                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams)) {
                    vecOpRuleStatus = new Vector();
                    Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    Vector vecTotal = proxy.GetFieldAsVector("Total");
                    // Only the first element of the Total field is used as the total line count.
                    if (vecTotal != null) {
                        this.SetTotalLineCount((Integer) vecTotal.elementAt(0));
                    }
                    if (vecValues != null) {
                        String strOpRuleType, strOpRuleName, strStatus,
                                strTransportMode, strGroupName, strObjectName;
                        Integer iOpRuleId, iAssignId, iGroupId;
                        Vector vecNewRow;
                        Vector vecRows = new Vector();
                        // Each element of the Values field is a Hashtable describing one
                        // assignment; all key lookups below read from it.
                        for (int iCountVec = 0; iCountVec < vecValues.size(); iCountVec++) {
                            vecNewRow = new Vector();
                            Hashtable hashRow = (Hashtable) vecValues.elementAt(iCountVec);
                            strOpRuleType = (String) hashRow.get(Handler.DB_PARAM_OPRULETYPE);
                            strOpRuleName = (String) hashRow.get(Handler.DB_PARAM_OBJECTNAME);
                            iOpRuleId = (Integer) hashRow.get(Handler.DB_PARAM_OBJECTID);
                            iAssignId = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNID);
                            strGroupName = (String) hashRow.get(Handler.DB_PARAM_GROUPNAME);
                            strStatus = (String) hashRow.get(Handler.DB_PARAM_STATUS);
                            Integer iStatus = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNMENTISACTIVATE);
                            strTransportMode = (String) hashRow.get(Handler.DB_PARAM_TRANSPORTMODE);
                            strObjectName = strOpRuleName;
                            String strCreateTime = (String) hashRow.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
                            iGroupId = (Integer) hashRow.get(Handler.DB_PARAM_GROUPID);
                            // For group parents the group id column holds the parent's own id,
                            // replacing whatever the server sent.
                            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                                iGroupId = iParentId;
                            }
                            // Device and device-group rows share most of their layout; the
                            // device-only status detail, user and error columns are appended
                            // inside the nested type checks.
                            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                                Hashtable hashObjAttrs = (Hashtable) hashRow.get(Handler.DB_PARAM_OBJATTRS);
                                Integer iCopyId = (Integer) hashRow.get(Handler.DB_PARAM_SCHEDULEID);
                                // The period vectors are initialised before each translation;
                                // TranslateSchedule's result is read as three strings, the
                                // activation, schedule and termination texts appended further
                                // down.
                                ScheduleTools.InitPeriodVectors();
                                Vector vecResult = ScheduleTools.TranslateSchedule(hashObjAttrs, consoleNodeServices);
                                vecNewRow.add(strObjectName);
                                // Codes 1, 3, 4, 5, 6 and 7 select the _Mobj_, _InstallAsUser_,
                                // _UserKiosk_, _Pgrp_, User and _Pjob_ labels; any other code
                                // keeps _MISC_DIRECT_. The action enablers compare against the
                                // "User" label, and the read-only checks in PropertiesInvoked and
                                // actionPerformed compare against _Mobj_, _Pgrp_ and _Pjob_.
                                String strSpecialCase = WidgetLocale.Lookup("_MISC_DIRECT_");
                                // The value is unboxed, so every device or group row must carry a
                                // special-case code.
                                int iSpecialCase = ((Integer) hashRow.get(Handler.DB_PARAM_SPECIALCASE)).intValue();
                                if (iSpecialCase == 1) {
                                    strSpecialCase = WidgetLocale.Lookup("_Mobj_");
                                } else if (iSpecialCase == 5) {
                                    strSpecialCase = WidgetLocale.Lookup("_Pgrp_");
                                } else if (iSpecialCase == 3) {
                                    strSpecialCase = WidgetLocale.Lookup("_InstallAsUser_");
                                } else if (iSpecialCase == 4) {
                                    strSpecialCase = WidgetLocale.Lookup("_UserKiosk_");
                                } else if (iSpecialCase == 6) {
                                    strSpecialCase = WidgetLocale.Lookup("User");
                                } else if (iSpecialCase == 7) {
                                    strSpecialCase = WidgetLocale.Lookup("_Pjob_");
                                }
                                // For a single device the shown status is the server's status,
                                // replaced by the deactivated status when the assignment-active
                                // flag is 0.
                                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                    // Status
                                    if (iStatus.intValue() == 0) {
                                        strStatus = Handler.STATUS_DESACTIVATED;
                                    }
                                    // Status
                                    vecNewRow.add(WidgetLocale.Lookup(strStatus));
                                    vecOpRuleStatus.add(strStatus);
                                    // Status Update  
                                    vecNewRow.add(DateTools.FormatAs(
                                            (String) hashRow.get(Handler.DB_PARAM_LASTSTATUSUPDATE),
                                            GetConsole()));
                                    // Special Type
                                    vecNewRow.add(strSpecialCase);
                                    // Activation
                                    Integer iAssignEnableTime = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
                                    Integer iEnableType = (Integer) hashRow.get(Handler.DB_PARAM_ENABLETYPE);
                                    String strUserLogin = (String) hashRow.get(Handler.DB_PARAM_USERLOGIN);
                                    // User login and inherited group name follow the "assigned by"
                                    // cell, matching the user-name and inherited-group columns.
                                    vecNewRow.add(strUserLogin);
                                    vecNewRow.add(strGroupName);
                                    // The activation cell is a login or logout label when an
                                    // enable type is set and a user login is present: enable type
                                    // 10 gives the login label, any other non-zero type the logout
                                    // label. Otherwise the enable time is translated, passing 3
                                    // when it is non-zero and 1 when it is 0. A non-zero enable
                                    // type requires a non-null login.
                                    if (iEnableType.intValue() != 0 && strUserLogin.length() != 0) {
                                        vecNewRow.add(iEnableType.intValue() == 10
                                                ? WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGIN)
                                                : WidgetLocale.Lookup(Handler.DB_PARAM_ENUMASSIGNLOGOUT));
                                    } else if (iAssignEnableTime.intValue() != 0) {
                                        vecNewRow.add(ScheduleTools.TranslateAssignActivation(
                                                new Integer(3), iAssignEnableTime, consoleNodeServices));
                                    } else {
                                        vecNewRow.add(ScheduleTools.TranslateAssignActivation(
                                                new Integer(1), iAssignEnableTime, consoleNodeServices));
                                    }
                                    // Transport Mode
                                    vecNewRow.add(WidgetLocale.Lookup(strTransportMode));
                                } else {
                                    String strRuleStatus = "";
                                    if (iStatus.intValue() == 0) {
                                        strRuleStatus = Handler.STATUS_DESACTIVATED;
                                    } else if (strStatus.compareTo(Handler.STATUS_ASSIGNPAUSED) != 0
                                            && strStatus.compareTo(Handler.STATUS_UPDATEPAUSED) != 0
                                            && strStatus.compareTo(Handler.STATUS_UNASSIGNPAUSED) != 0) {
                                        strRuleStatus = Handler.STATUS_ACTIVATED;
                                    } else {
                                        strRuleStatus = strStatus;
                                    }
                                    // Status
                                    vecNewRow.add(WidgetLocale.Lookup(strRuleStatus));
                                    // Special Type
                                    vecNewRow.add(strSpecialCase);
                                }
                                // Activation, schedule and termination
                                vecNewRow.add((String) vecResult.elementAt(0));
                                vecNewRow.add((String) vecResult.elementAt(1));
                                vecNewRow.add((String) vecResult.elementAt(2));
                                // Error type and error text are locale keys and are localized,
                                // while the error code and step number are appended as the raw
                                // Integers.
                                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                    // Error StepNumber
                                    Integer iErrorStepNumber = (Integer) hashRow.get(Handler.DB_PARAM_ERRORSTEPNUMBER);
                                    // Error Type
                                    String strErrorId = (String) hashRow.get(Handler.DB_PARAM_ERRORTYPE);
                                    // ErrorCode
                                    Integer iCodeId = (Integer) hashRow.get("ErrorCode");
                                    // Error Text
                                    String strErrorText = (String) hashRow.get(Handler.DB_PARAM_ERRORTEXT);
                                    // Error Type
                                    vecNewRow.add(WidgetLocale.Lookup(strErrorId));
                                    // Error Code
                                    vecNewRow.add(iCodeId);
                                    // Error Step Number
                                    vecNewRow.add(iErrorStepNumber);
                                    // Error Text
                                    vecNewRow.add(WidgetLocale.Lookup(strErrorText));

                                    // Install type 0, 1 and 2 give the normal, administrative and
                                    // network install labels; any other value leaves the cell
                                    // empty. The switch unboxes the Integer, so the server must
                                    // supply this field.
                                    String strInstallType = "";
                                    Integer iInstallType = (Integer) hashRow.get(Handler.DB_PARAM_NETWORKINSTALL);
                                    switch (iInstallType) {
                                        case 0:
                                            strInstallType = WidgetLocale.Lookup("_MISC_NORMALINSTALL_MODE_");
                                            break;
                                        case 1:
                                            strInstallType = WidgetLocale.Lookup("_MISC_ADMINISTRATIVEINSTALL_MODE_");
                                            break;
                                        case 2:
                                            strInstallType = WidgetLocale.Lookup("_MISC_NETWORKINSTALL_MODE_");
                                            break;
                                        default:
                                            break;
                                    }
                                    // Install Type
                                    vecNewRow.add(strInstallType);
                                }
                                // Assign time
                                vecNewRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
                                vecNewRow.add(iOpRuleId);
                                vecNewRow.add(iCopyId);
                                vecNewRow.add(iAssignId);
                                // Hidden inherited group and status columns
                                if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                    vecNewRow.add("");
                                    vecNewRow.add(WidgetLocale.Lookup(strStatus));
                                    vecOpRuleStatus.add(strStatus);
                                }
                                // Group id and icon name are appended last for every type,
                                // matching the two hidden columns added after all type-specific
                                // ones.
                                vecNewRow.add(iGroupId);
                                vecNewRow.add((String) hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
                                vecRows.add(vecNewRow);
                                //this node is a parent node
                                if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                                    OneAssignedGroupCN oagCN = new OneAssignedGroupCN(GetConsole(),
                                                                                      strOpRuleName,
                                                                                      iAssignId,
                                                                                      strOpRuleType,
                                                                                      iOpRuleId,
                                                                                      strOpRuleName);
                                    AddChildNode(oagCN);
                                }
                            } else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                                vecNewRow.add(strObjectName);
                                vecNewRow.add(WidgetLocale.Lookup(hashRow.get(Handler.DB_PARAM_OBJECTTYPE).toString()));
                                vecNewRow.add((Integer) hashRow.get(Handler.DB_PARAM_OPSTEPNUMBER));
                                vecNewRow.add((Integer) hashRow.get(Handler.DB_PARAM_OBJECTID));
                                vecNewRow.add(iGroupId);
                                vecNewRow.add((String) hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
                                vecRows.add(vecNewRow);
                            }// if is user or usergroup type mode
                            else if (strObjectType.equals(Handler.OBJECTTYPE_USER)
                                    || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                                vecNewRow.add(strObjectName);
                                if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                                    vecNewRow.add(strGroupName);
                                }
                                // A user-kiosk value of 0 means the rule was assigned as "User"
                                // and shows the localized assignment policy; any other value shows
                                // _UserKiosk_ with an empty policy cell.
                                if (((Integer) hashRow.get(Handler.DB_PARAM_USERKIOSK)).intValue() == 0) {
                                    // Assigned By
                                    vecNewRow.add(WidgetLocale.Lookup("User"));
                                    // Assignment policy
                                    vecNewRow.add(WidgetLocale.Lookup((String) hashRow.get(Handler.DB_PARAM_USERASSIGNPOLICY)));

                                } else {
                                    // Assigned By
                                    vecNewRow.add(WidgetLocale.Lookup("_UserKiosk_"));
                                    // Assignment policy
                                    vecNewRow.add("");
                                }
                                // Type
                                vecNewRow.add(WidgetLocale.Lookup(hashRow.get(Handler.DB_PARAM_OBJECTTYPE).toString()));
                                // Step count
                                vecNewRow.add((Integer) hashRow.get(Handler.DB_PARAM_OPSTEPNUMBER));
                                // Install as user
                                vecNewRow.add((((Integer) hashRow.get(Handler.DB_PARAM_INSTALLASUSER)).intValue() == 0)
                                        ? WidgetLocale.Lookup("False")
                                        : WidgetLocale.Lookup("True"));
                                // Activation - Schedule
                                Hashtable hashObjAttrs = (Hashtable) hashRow.get(Handler.DB_PARAM_OBJATTRS);
                                Integer iCopyId = (Integer) hashRow.get(Handler.DB_PARAM_SCHEDULEID);
                                ScheduleTools.InitPeriodVectors();
                                Vector vecResult = ScheduleTools.TranslateSchedule(hashObjAttrs, consoleNodeServices);
                                // Activation, schedule and termination
                                vecNewRow.add((String) vecResult.elementAt(0));
                                vecNewRow.add((String) vecResult.elementAt(1));
                                vecNewRow.add((String) vecResult.elementAt(2));
                                String strInstallType = "";
                                Integer iInstallType = (Integer) hashRow.get(Handler.DB_PARAM_NETWORKINSTALL);
                                switch (iInstallType) {
                                    case 0:
                                        strInstallType = WidgetLocale.Lookup("_MISC_NORMALINSTALL_MODE_");
                                        break;
                                    case 1:
                                        strInstallType = WidgetLocale.Lookup("_MISC_ADMINISTRATIVEINSTALL_MODE_");
                                        break;
                                    case 2:
                                        strInstallType = WidgetLocale.Lookup("_MISC_NETWORKINSTALL_MODE_");
                                        break;
                                    default:
                                        break;
                                }
                                // Install Mode
                                vecNewRow.add(strInstallType);
                                vecNewRow.add(DateTools.FormatAs(strCreateTime, GetConsole()));
                                vecNewRow.add(iOpRuleId);
                                vecNewRow.add(iAssignId);
                                vecNewRow.add(iGroupId);
                                vecNewRow.add((String) hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
                                vecRows.add(vecNewRow);
                            }

                        }
                        // All rows of the page are added in one call once the loop has finished.
                        AddListRow(vecRows);
                    }
                }
                // The superclass reload runs after the rows are added, on success, on failure and
                // when rights were missing.
                super.Reload();
                Vector vecErrors = proxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
                // The license-count check runs at most once between deselections: fNodeSelected
                // starts true, so nothing is checked until NodeDeselected clears it, and the first
                // error list after that sets it again. Only the first entry of the error list is
                // passed on.
                if ((!fNodeSelected) && (vecErrors != null)) {
                    fNodeSelected = true;
                    CheckLicensesRights.CheckLicenseCount((Hashtable) vecErrors.elementAt(0));
                }
            }

            // The identity of a row is its assignment id; monitored-object tables have no
            // assignment id column, so they answer 0.
            @Override
            public Integer GetRowObjectId(int iRow) {
                if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                    return new Integer("0");
                }
                return (Integer) colAssignId.GetAt(iRow);
            }

            // The rule id, taken from the hidden id column.
            @Override
            public Integer GetRowObjectToGoId(int iRow) {
                return (Integer) colId.GetAt(iRow);
            }

            @Override
            public String GetRowObjectName(int iRow) {
                return (String) colOpRule.GetAt(iRow);
            }

            // Each parent type maps to its assignment object type; a monitored object falls
            // through and returns its own type. PropertiesInvoked passes this type to the schedule
            // popup and the diagnostics action sends it per row.
            @Override
            public String GetRowObjectType(int iRow) {
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    return Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS;
                } else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                    return Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
                } else if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                    return Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
                } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                    return Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
                }
                return strObjectType;
            }

            // Assignments cannot be deleted, cut, copied or pasted through the table; unassigning
            // goes through the toolbar action instead.
            @Override
            public boolean CanDestroySelection() {
                return (false);
            }

            // Editing is refused for monitored objects, in the mini console and when the last
            // selection found no assign right. Users and user groups allow exactly one selected
            // row; devices refuse any selection containing a "User" row; device groups accept any
            // selection, including an empty one.
            @Override
            public boolean CanEditSelection() {
                if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                    return false;
                }
                if (GetConsole().IsMiniConsole()
                        || !fCanAssign) {
                    return (false);
                } else {
                    Vector vecSelectedRows = GetSelectedRows();
                    if (vecSelectedRows.size() != 1
                            && (strObjectType.equals(Handler.OBJECTTYPE_USER)
                            || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))) {
                        return false;
                    }
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                            && (vecSelectedRows != null)) {
                        Integer iRow;
                        for (int i = 0; i < vecSelectedRows.size(); i++) {
                            iRow = (Integer) vecSelectedRows.elementAt(i);
                            if (((String) colSpecialCase.GetAt(iRow)).equals(WidgetLocale.Lookup("User"))) {
                                return (false);
                            }
                        }
                    }
                    return (true);
                }
            }

            // Opens the schedule popup for all selected assignments. For non-user parents, any
            // selected row made by a monitored object, patch group or patch job shows a read-only
            // warning and returns without opening the popup or reloading.
            @Override
            public void PropertiesInvoked() {

                int iRow;
                Vector vecSelectedRows = GetSelectedRows();
                if ((!strObjectType.equals(Handler.OBJECTTYPE_USER)
                        && !strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))) {
                    for (int i = 0; i < vecSelectedRows.size(); i++) {
                        iRow = ((Integer) vecSelectedRows.elementAt(i)).intValue();
                        // The cell already holds a localized label from Reload; it is looked up
                        // once more and compared with the lookup of each special-case key.
                        String strSpecialCase = WidgetLocale.Lookup((String) colSpecialCase.GetAt(iRow));
                        if (strSpecialCase.equals(WidgetLocale.Lookup("_Mobj_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        } else if (strSpecialCase.equals(WidgetLocale.Lookup("_Pgrp_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        } else if (strSpecialCase.equals(WidgetLocale.Lookup("_Pjob_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                }

                // The popup's object type comes from the first selected row, while the ids come
                // from every selected row.
                if (vecSelectedRows.size() != 0) {
                    iRow = ((Integer) vecSelectedRows.elementAt(0)).intValue();
                    if (GetRowObjectType(iRow) != null) {

                        String strObjType = GetRowObjectType(iRow);
                        Vector vecIds = new Vector();
                        Integer iOpRuleId = (Integer) colId.GetAt(iRow);
                        // Each selected row contributes its GetRowObjectId, so several assignments
                        // are edited together. Example: rows 1 and 4 selected give the vector of
                        // their two assignment ids.
                        for (int i = 0; i < vecSelectedRows.size(); i++) {
                            vecIds.add(GetRowObjectId(((Integer) vecSelectedRows.elementAt(i)).intValue()));
                        }
                        int iKindOfRelation = 0;
                        new SchedulePopup(vecIds, strObjType, false, GetConsole()).setVisible(true);
                    }
                }
                // Reloads when setVisible returns, and also when nothing was selected.
                this.Reload();

            }

            @Override
            public boolean CanCutSelection() {
                return (false);
            }

            @Override
            public boolean CanCopySelection() {
                return (false);
            }

            @Override
            public boolean CanPaste() {
                return (false);
            }

            // The icon name comes from the hidden icon column filled last in each row.
            @Override
            public ImageIcon GetRowIcon(int iRow) {

                return (IconTable.LoadImageIcon((String) colIcon.GetAt(iRow)));
            }

            // Only the rule-name and status columns get real icons; every other column gets the
            // "noIcon" entry. A null status cell returns null, meaning no icon.
            @Override
            public ImageIcon GetRowIcon(int iRow, int iColumn) {
                ImageIcon iiIcon = new ImageIcon();
                String strColumn = GetColumnName(iColumn);
                if (strColumn.equals(WidgetLocale.Lookup("_COLNAME_OPRULES_"))) {
                    iiIcon = GetRowIcon(iRow);
                } else if (strColumn.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))) {
                    Object status = GetValueAt(iRow, iColumn);
                    if (status == null) {
                        return null;
                    }
                    String strStatus = status.toString();
                    // Executed OK and activated show success; the five failure and not-received
                    // statuses show failure; the three paused statuses show the initial icon;
                    // deactivated and impossible sending have their own icons; any other text,
                    // such as a waiting status, shows processing. Device-group rows display the
                    // simplified status, so only activated, paused and deactivated occur there.
                    if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))
                            || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED))) {
                        iiIcon = IconTable.LoadImageIcon("or/status_success.gif");
                    } else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_VERIFICATIONFAILED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_DEPENDENCIESCHECKFAILED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTRECEIVED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_"))) {
                        iiIcon = IconTable.LoadImageIcon("or/status_failure.gif");
                    } else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_"))
                            || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))) {
                        iiIcon = IconTable.LoadImageIcon("or/status_initial.gif");
                    } else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED))) {
                        iiIcon = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    } else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_IMPOSSIBLESENDING_"))) {
                        iiIcon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
                    } else {
                        iiIcon = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                } else {
                    iiIcon = IconTable.LoadImageIcon("noIcon");
                }
                return iiIcon;
            }
        };
        tableOpRules.SetIsAutoRefresh(true);
        tableOpRules.SetTypeOfAutoRefresh("QuickAutoRefresh");

        // The rule-name column comes first for every type; the second argument is the attribute
        // name given to each column.
        colOpRule = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_OPRULES_"), "OpRuleName");
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            // Single devices get the full visible status detail: status, last update, assigned by,
            // user name, inherited group, assign activation and transport mode.
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                colStatus = this.tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
                colSpecialCase = this.tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"),
                                                             Handler.DB_PARAM_SPECIALCASE);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"), Handler.DB_PARAM_RULEUDERID);
                colInheritedFromGroup = this.tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TRANSPORTMODE_"), Handler.DB_PARAM_TRANSPORTMODE);
            } else {
                // Device groups show the simplified status in colVisibleStatus and keep the raw
                // one in the hidden colStatus added below, so colStatus means the raw status for
                // both device types.
                colVisibleStatus = this.tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
                colSpecialCase = this.tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_SPECIALCASE);
            }
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
            colSchedule = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
            // The error and install-type columns exist only for devices, matching the device-only
            // values appended in Reload.
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTYPE_"), Handler.DB_PARAM_ERRORTYPE);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORCODE_"), "ErrorCode");
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORSTEPNUMBER_"), Handler.DB_PARAM_ERRORSTEPNUMBER);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ERRORTEXT_"), Handler.DB_PARAM_ERRORTEXT);
                tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"), Handler.DB_PARAM_NETWORKINSTALL);
            }
            colCreateTime = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
            // Hidden columns read by the action handlers: rule id, schedule id and assignment id,
            // in that order.
            colId = tableOpRules.AddHiddenColumn("");
            colScheduleId = tableOpRules.AddHiddenColumn("");
            colAssignId = tableOpRules.AddHiddenColumn("");
            // For device groups the inherited-group and status handles point to hidden columns, so
            // ChangeStatus and the action enablers can read them the same way as for devices.
            if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                colInheritedFromGroup = tableOpRules.AddHiddenColumn("");
                colStatus = tableOpRules.AddHiddenColumn("");
            }
        } else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "OpRuleType");
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_STEPCOUNT_"), "OpRuleName");
            colId = tableOpRules.AddHiddenColumn("");
        } else if (strObjectType.equals(Handler.OBJECTTYPE_USER)
                || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
            if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                colInheritedFromGroup = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), "GroupName");
            }
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNEDBY_"), Handler.DB_PARAM_USERKIOSK);
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_USERASSIGNPOLICY);
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "OpRuleType");
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_STEPCOUNT_"), "OpRuleName");
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTALLASUSER_"), Handler.DB_PARAM_INSTALLASUSER);
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
            colSchedule = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);
            tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_NETWORKINSTALL_"), Handler.DB_PARAM_NETWORKINSTALL);
            colCreateTime = tableOpRules.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
            colId = tableOpRules.AddHiddenColumn("");
            colAssignId = tableOpRules.AddHiddenColumn("");
        }
        // Group id and icon are the last two columns for every type, as Reload appends them last.
        colGroupId = tableOpRules.AddHiddenColumn("");
        colIcon = tableOpRules.AddHiddenColumn("");
        // Paging is set up only after every column exists.
        tableOpRules.SetupPaging();
        // The view-mode combo is offered only for devices and device groups. Index 0 lists all
        // rules and indexes 1 to 3 filter to operational rules, software distribution and patch
        // rules; vecFilter holds the matching rule-type filter at the same index.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
            OpRuleTypePanel = new JPanel();
            OpRuleTypePanel.setLayout(new GridBagLayout());
            JLabel labelLayer = new JLabel();
            labelLayer.setText(WidgetLocale.Lookup("_MISC_OPRULE_VIEWMODE_"));
            labelLayer.setFont(DefaultFontCN);
            GridBagConstraints gcLayer = new GridBagConstraints();
            gcLayer.gridx = 0;
            gcLayer.gridy = 0;
            comboMode = new JComboBox();
            comboMode.setFont(DefaultFontCN);
            comboMode.setEditable(false);
            comboMode.addItem(WidgetLocale.Lookup("_MISC_OPRULE_VIEWMODE_ALL_"));
            comboMode.addItem(WidgetLocale.Lookup("_MISC_OPRULE_VIEWMODE_OR_"));
            comboMode.addItem(WidgetLocale.Lookup("_MISC_OPRULE_VIEWMODE_SW_"));
            comboMode.addItem(WidgetLocale.Lookup("_MISC_OPRULE_VIEWMODE_PATCH_"));
            comboMode.setSelectedIndex(0);
            iOpRuleViewMode = new Integer(0);
            vecFilter = new Vector();
            vecFilter.add("");
            vecFilter.add(Handler.OPRULETYPE_OPRULE);
            vecFilter.add(Handler.OPRULETYPE_SWDIST);
            vecFilter.add(Handler.OPRULETYPE_PATCHRULE);
            // The combo reports to this node with EVENT_COMBO_CHANGED; actionPerformed stores the
            // new index and reloads.
            comboMode.setActionCommand(EVENT_COMBO_CHANGED);
            comboMode.addActionListener(this);
            comboMode.setUI(new MetalComboBoxUI());
            GridBagConstraints gcComboLayer = new GridBagConstraints();
            gcComboLayer.gridx = 1;
            gcComboLayer.gridy = 0;
            gcComboLayer.insets = new Insets(5, 5, 5, 5);
            OpRuleTypePanel.add(labelLayer, gcLayer);
            OpRuleTypePanel.add(comboMode, gcComboLayer);
            // The combo panel becomes the table's heading panel.
            this.tableOpRules.SetHeadingPanel(OpRuleTypePanel);
        }
        this.AddPane(tableOpRules, "");
    }

    /**
     * Sets the status of the assignment shown in one row. Without assign right on the parent, only
     * an error is shown. An inherited device row being unassigned with fSetChilds true, whose raw
     * status is not "not received", is changed on the device-group assignment it comes from; every
     * other row changes its own assignment. Three result codes then produce an information
     * message; any other code shows nothing.
     */
    private void ChangeStatus(int iAssignRow, String strStatusValue, String strAction, boolean fSetChilds) {
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        // The rule id of the row, used for the per-group rights check in the inherited case.
        Integer iRealId = (Integer) colId.GetAt(iAssignRow);
        if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_OPERULE,
                                         GetConsole(), iParentId, strObjectType,
                                         Handler.CAPOPERATION_ASSIGN)) {
            int recordAnswer = 0;
            // an inherited assignment is changed on the device group it comes from
            if (!(colInheritedFromGroup.GetAt(iAssignRow).toString().equals(""))
                    && strAction.equals("event_unassign_oprule") && fSetChilds
                    && !((String) colStatus.GetAt(iAssignRow)).equals(WidgetLocale.Lookup(Handler.STATUS_NOTRECEIVED))) {

                // Lists every device group this rule is assigned to; the group assignment behind
                // the row is the one whose schedule id equals the row's hidden schedule id.
                Hashtable hashParams = new Hashtable();
                hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) colId.GetAt(iAssignRow));
                hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
                hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULEGROUP);
                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams)) {
                    Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecValues != null) {
                        for (int iCountVec = 0; iCountVec < vecValues.size(); iCountVec++) {
                            Hashtable hashRow = (Hashtable) vecValues.elementAt(iCountVec);
                            // The loop stops at the first group with a matching schedule id,
                            // whether or not the right on that group is granted. Each returned
                            // entry must carry a schedule id, since equals is called on it.
                            if (((Integer) hashRow.get(Handler.DB_PARAM_SCHEDULEID)).equals(
                                    (Integer) colScheduleId.GetAt(iAssignRow))) {
                                Integer iGroupId = (Integer) hashRow.get(Handler.DB_PARAM_OBJECTID);
                                if (ObjectTools.CheckAdminAccess(iRealId,
                                                                 Handler.OBJECTTYPE_OPERULE,
                                                                 GetConsole(),
                                                                 iGroupId,
                                                                 Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                 Handler.CAPOPERATION_ASSIGN)) {
                                    Integer iAssignId = (Integer) hashRow.get(Handler.DB_PARAM_ASSIGNID);
                                    Hashtable hashAttrs = new Hashtable();
                                    hashAttrs.put(Handler.DB_PARAM_STATUS, strStatusValue);
                                    recordAnswer = ObjectTools.SetAttributes(iAssignId,
                                                                             Handler.OBJECTTYPE_OPERULEGROUPASSIGNS,
                                                                             hashAttrs, GetConsole());
                                    break;
                                } else {
                                    // Without the right on that group, an error is shown and
                                    // nothing is changed; there is no fallback to the device's own
                                    // assignment.
                                    OptionPane.ShowMessageDialog(GetConsole(),
                                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                                 WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                                 OptionPane.ERROR_MESSAGE);
                                    break;

                                }
                            }
                        }
                    }
                }
                // The checks below then use the proxy's latest result rather than the value
                // returned by SetAttributes.
                recordAnswer = proxy.GetLatestResult();
            } else {
                Hashtable hashAttrs = new Hashtable();
                hashAttrs.put(Handler.DB_PARAM_STATUS, strStatusValue);
                // Callers in this class pass only device or device-group rows; every parent other
                // than a device uses the group assignment type.
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    recordAnswer = ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iAssignRow),
                                                             Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS,
                                                             hashAttrs, GetConsole());
                } else {
                    recordAnswer = ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iAssignRow),
                                                             Handler.OBJECTTYPE_OPERULEGROUPASSIGNS,
                                                             hashAttrs, GetConsole());
                }
            }
            // Rule already active, rule without steps and assignment still waiting to be sent are
            // reported as information.
            if (recordAnswer == Handler.V64_ERROR_RULEALREADYACTIVE) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYACTIVE_"),
                                             OptionPane.INFORMATION_MESSAGE);
            } else if (recordAnswer == Handler.V64_ERROR_RULEWITHOUTSTEP) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"),
                                             OptionPane.INFORMATION_MESSAGE);
            } else if (recordAnswer == Handler.V64_ERROR_RULEWAITINGTOBESENT) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_ASSIGNMENTWAITING_"),
                                             OptionPane.INFORMATION_MESSAGE);
            }
        } else {
            // The _ERRORCODE_12_ message is the one shown by every rights failure in this class.
            OptionPane.ShowMessageDialog(GetConsole(),
                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                         WidgetLocale.Lookup("_ERRORCODE_12_"),
                                         OptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Dispatches on the command string; each branch checks its own rights, works on the current
     * selection and reloads the table. Commands not handled here go to the superclass.
     */
    public void actionPerformed(java.awt.event.ActionEvent ae) {
        // Alias of the node for the anonymous popup below, where this refers to the popup.
        AssignedOpRulesCN This = this;
        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
        Integer iRow;
        Vector vecSelectedRows;
        String strSelectObjectType;
        // Both activation preferences are read once, before any branch, so a change made in a
        // dialog below does not affect these variables.
        String strAssignActivation = GetConsole().GetPreference("AssignActivation");
        String strUnssignActivation = GetConsole().GetPreference("UnassignActivation");
        // The combo index is the view mode that Reload turns into a rule-type filter.
        if (ae.getActionCommand().equals(EVENT_COMBO_CHANGED)) {
            iOpRuleViewMode = new Integer(comboMode.getSelectedIndex());
            tableOpRules.Reload();
        } else if (ae.getActionCommand().equals(EVENT_ASSIGN_OPRULE)) {   //ASSIGN OPRULE

            // Monitored objects need the write right, checked with this node's GetObjectId(); this
            // branch returns without reloading the table.
            if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                if (ObjectTools.CheckAdminAccess(this.GetObjectId(),
                                                 Handler.OBJECTTYPE_MONITOREDOBJECT,
                                                 GetConsole(),
                                                 Handler.CAPOPERATION_WRITE)) {
                    boolean fConfirm = true;
                    // The replacement confirmation is asked only when the table already lists at
                    // least one rule; declining stops before the popup.
                    if (tableOpRules.GetRowCount() > 0) {
                        if (OptionPane.ShowConfirmDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_MONITORED_REPLACEOPRULE_"),
                                                         OptionPane.QUESTION_MESSAGE) != OptionPane.YES_OPTION) {
                            fConfirm = false;
                        }
                    }
                    if (fConfirm) {
                        SelectRelatedObjectPopup srop = new SelectRelatedObjectPopup(GetConsole(),
                                                                                     iParentId,
                                                                                     Handler.OBJECTTYPE_MONITOREDOBJECT,
                                                                                     Handler.OBJECTTYPE_OPERULE,
                                                                                     Handler.OBJECTTYPE_OPERULE_FOLDER,
                                                                                     "_WINTITLE_ASSIGNOPRULE_POPUP_",
                                                                                     "_POPUP_ASSIGNOPRULE_NOTE_",
                                                                                     Handler.DB_RELATION_MONITOBJOPRULE,
                                                                                     SelectBasePopup.SELECT_ATOM,
                                                                                     false);
                        srop.setVisible(true);
                    }
                } else {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                                                 OptionPane.ERROR_MESSAGE);
                }
                return;
            } else {
                if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                                  Handler.OBJECTTYPE_OPERULE,
                                                  GetConsole(), iParentId,
                                                  strObjectType,
                                                  Handler.CAPOPERATION_ASSIGN)) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                                                 OptionPane.ERROR_MESSAGE);
                    return;
                }
                // For devices and device groups, with the schedule capability and the
                // semi-automatic assign preference, the answer is stored as
                // SemiAutomaticActivation "1" or "0" and sent to the database; SaveUserInput reads
                // this preference back when deciding whether to check dependencies.
                if (((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                        || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                        && CheckCapabilitiesRights.CheckCapability(
                        GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE))
                        && strAssignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_")) {
                    if (OptionPane.ShowConfirmDialog(GetConsole(),
                                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                                     WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                                                     OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
                        GetConsole().SetPreference("SemiAutomaticActivation", "1");
                    } else {
                        GetConsole().SetPreference("SemiAutomaticActivation", "0");
                    }
                    GetConsole().SendAllAdminPrefToDb();
                }
                // Users and user groups use the user assignment popup and return without
                // reloading.
                if ((strObjectType.equals(Handler.OBJECTTYPE_USER)
                        || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP))) {
                    SelectUserAssignmentPopup srop = new SelectUserAssignmentPopup(GetConsole(),
                                                                                   iParentId,
                                                                                   strObjectType,
                                                                                   Handler.OBJECTTYPE_OPERULE,
                                                                                   Handler.OBJECTTYPE_OPERULE_FOLDER,
                                                                                   "_WINTITLE_ASSIGNOPRULE_POPUP_",
                                                                                   "_POPUP_ASSIGNOPRULE_NOTE_",
                                                                                   strRelation,
                                                                                   SelectBasePopup.SELECT_ATOM,
                                                                                   true);
                    srop.setVisible(true);
                    return;
                } else {        // assignment popup for the remaining object types (devices and device groups)
                    // Devices and device groups use a related-object popup whose SaveUserInput
                    // creates each chosen assignment, checks dependencies and network install
                    // support, and reports failures.
                    SelectRelatedObjectPopup srop = new SelectRelatedObjectPopup(GetConsole(), iParentId, strObjectType,
                                                                                 Handler.OBJECTTYPE_OPERULE,
                                                                                 Handler.OBJECTTYPE_OPERULE_FOLDER,
                                                                                 "_WINTITLE_ASSIGNOPRULE_POPUP_",
                                                                                 "_POPUP_ASSIGNOPRULE_NOTE_",
                                                                                 strRelation, SelectBasePopup.SELECT_ATOM,
                                                                                 true) {

                        // Created only for user and user-group parents; SaveUserInput reads it
                        // under the same condition.
                        private JCheckBox checkInstallAsUser;

                        // Adds the install-as-user checkbox under the popup's main panel only when
                        // the popup's parent type is a user or user group; for any other parent
                        // type the panel stays as the superclass built it.
                        public void CreateAndPlaceObjects(boolean fAutomaticAssignement) {
                            super.CreateAndPlaceObjects(fAutomaticAssignement);
                            if (!this.GetParentType().equals(Handler.OBJECTTYPE_USER)
                                    && !this.GetParentType().equals(Handler.OBJECTTYPE_USERGROUP)) {
                                return;
                            }
                            JPanel panelInstall = new JPanel();
                            // The checkbox uses the console's row font preferences, while its
                            // label uses DefaultFontPB.
                            Font font = new Font(consoleServices.GetPreference("RowFontType"),
                                                 Font.PLAIN,
                                                 consoleServices.GetPreferenceInteger("RowFontHeight"));
                            GridBagConstraints gcPanelInstall = new GridBagConstraints();
                            panelInstall.setLayout(new GridBagLayout());
                            gcPanelInstall.gridx = 0;
                            gcPanelInstall.gridy = 0;
                            gcPanelInstall.fill = GridBagConstraints.WEST;
                            gcPanelInstall.anchor = GridBagConstraints.WEST;
                            gcPanelInstall.weightx = 1.0;
                            gcPanelInstall.weighty = 1.0;
                            gcPanelInstall.insets = new Insets(5, 5, 5, 5);
                            JLabel jlCheckInstallAsUser = new JLabel(WidgetLocale.Lookup("_POPUP_INSTALLASUSER_"));
                            jlCheckInstallAsUser.setFont(DefaultFontPB);
                            panelInstall.add(jlCheckInstallAsUser, gcPanelInstall);
                            gcPanelInstall.gridx = 1;
                            gcPanelInstall.gridy = 0;
                            gcPanelInstall.fill = GridBagConstraints.WEST;
                            gcPanelInstall.anchor = GridBagConstraints.WEST;
                            gcPanelInstall.insets = new Insets(5, 5, 5, 5);
                            this.checkInstallAsUser = new JCheckBox();
                            this.checkInstallAsUser.setFont(font);
                            this.checkInstallAsUser.addActionListener(this);
                            panelInstall.add(this.checkInstallAsUser, gcPanelInstall);
                            mainPanel.add(panelInstall, "South");
                        }

                        // Runs with the rules chosen in the popup: reads the install-as-user flag,
                        // asks about missing dependencies when activation is automatic, creates a
                        // relation per rule with its rights and network install checks, sets
                        // install-as-user on user assignments, then reports rights failures or
                        // relation errors and resets the network install preference.
                        public void SaveUserInput(Vector vecSelectedObjects) {
                            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                            if (this.GetParentType().equals(Handler.OBJECTTYPE_USER)
                                    || this.GetParentType().equals(Handler.OBJECTTYPE_USERGROUP)) {
                                // Stores the checkbox state in the node's field; the
                                // install-as-user attribute written to each new user assignment
                                // below comes from it.
                                fInstallAsUser = new Boolean(this.checkInstallAsUser.isSelected());
                            }
                            if ((this.GetParentType().equals(Handler.OBJECTTYPE_DEVICE)
                                    || this.GetParentType().equals(Handler.OBJECTTYPE_DEVICE_GROUP)
                                    || this.GetParentType().equals(Handler.OBJECTTYPE_USER)
                                    || this.GetParentType().equals(Handler.OBJECTTYPE_USERGROUP))) {

                                String strAssignActivation = GetConsole().GetPreference("AssignActivation");
                                String strSemiAutomaticActivation = GetConsole().GetPreference("SemiAutomaticActivation");
                                // Dependencies are checked only when assign activation is
                                // automatic, or prompt with SemiAutomaticActivation "1". The same
                                // parameter table is reused, with the rule id and relation
                                // overwritten for each chosen rule; the loop stops at the first
                                // rule reporting a missing dependency. Example: three rules where
                                // the second reports one give a single question.
                                if ((strAssignActivation.equals(Handler.DB_PARAM_ACTIVATION_AUTOMATIC)
                                        || ((strAssignActivation.equals(Handler.DB_PARAM_ACTIVATION_PROMPT)
                                        && strSemiAutomaticActivation.equals("1"))))) {

                                    Integer iDepdParentId;
                                    Hashtable hashParams = new Hashtable();
                                    boolean fDepMissing = false;
                                    // When no dependency is missing no question is shown, and this
                                    // initial value decides the preference written below.
                                    int iYesNoOption = 1;
                                    hashParams.put(Handler.DB_PARAM_CHILDID, iParentId);
                                    for (int i = 0; i < vecSelectedObjects.size(); i++) {
                                        iDepdParentId = (Integer) ((Hashtable) vecSelectedObjects.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
                                        hashParams.put(Handler.DB_PARAM_OBJECTID, iDepdParentId);
                                        hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
                                        if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, hashParams)) {
                                            fDepMissing = (Boolean) proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0);
                                            if (fDepMissing) {
                                                break;
                                            }
                                        }
                                    }
                                    if (fDepMissing) {
                                        String strMessage = "_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_";
                                        if (strObjectType.equals(Handler.OBJECTTYPE_USER)
                                                || strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                                            strMessage = "_MESSAGEBOX_DEPENDENTOPRULEUSER_ACTIVATE_";
                                        }
                                        iYesNoOption = OptionPane.ShowConfirmCancelDialog(GetConsole(),
                                                                                          WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
                                                                                          WidgetLocale.Lookup(strMessage),
                                                                                          OptionPane.QUESTION_MESSAGE);
                                    }
                                    // Cancel abandons the whole assignment before any relation is
                                    // created and before the network install preference is reset;
                                    // any other answer records AutomaticDependenciesActivation as
                                    // "1" for yes or "0" otherwise.
                                    if (iYesNoOption != OptionPane.CANCEL_OPTION) {
                                        if (iYesNoOption == OptionPane.YES_OPTION) {
                                            GetConsole().SetPreference("AutomaticDependenciesActivation", "1");
                                        } else {
                                            GetConsole().SetPreference("AutomaticDependenciesActivation", "0");
                                        }
                                        GetConsole().SendAllAdminPrefToDb();
                                    } else {
                                        return;
                                    }
                                }
                            }
                            // iInstallType keeps the last non-zero error code, either from a
                            // relation or from setting the install-as-user attribute, and decides
                            // the summary message.
                            int iInstallType = 0;
                            int iErrorCheckingCapabilityRight = 0;
                            int iResultCheckningNetworkInstall = 0;
                            boolean lbOnlyonetime = true;
                            Vector vecfailedObjectNames = new Vector();
                            Vector vecFailedSmallIcons = new Vector();
                            for (int i = 0; i < vecSelectedObjects.size(); i++) {
                                Hashtable hashObject = (Hashtable) vecSelectedObjects.elementAt(i);
                                Integer ParentOpruleId = (Integer) hashObject.get(Handler.DB_PARAM_OBJECTID);
                                String strParentOpruleName = (String) hashObject.get(Handler.DB_PARAM_OBJECTNAME);
                                String strSmallIcon = (String) hashObject.get(Handler.DB_PARAM_OBJECTSMALLICON);
                                // Rules failing the assign-right check are counted and skipped.
                                if (!ObjectTools.CheckAdminAccess(
                                        new Integer(0), Handler.OBJECTTYPE_OPERULE,
                                        GetConsole(), iParentId,
                                        This.strObjectType,
                                        Handler.CAPOPERATION_ASSIGN)) {
                                    iErrorCheckingCapabilityRight++;
                                    continue;
                                }
                                // Network install support is queried until one rule reports
                                // support; then the install popup is shown once and no further
                                // queries are made. Relations for earlier rules in the loop are
                                // already created when the popup appears.
                                if (lbOnlyonetime) {
                                    Hashtable hashParams = new Hashtable();
                                    hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
                                    hashParams.put(Handler.DB_PARAM_OBJECTID, ParentOpruleId);
                                    if (proxy.PerformAction("V64dbCheckSupportNetworkInstall", hashParams)) {
                                        iResultCheckningNetworkInstall = ((Integer) proxy.GetFieldAsVector(
                                                Handler.DB_PARAM_SUPPORTNETWORKINSTALL).elementAt(0)).intValue();
                                        if (iResultCheckningNetworkInstall > 0) {
                                            lbOnlyonetime = false;
                                            // The flag is cleared before showing the popup and set
                                            // only by the overridden cancel, so a cancel returns
                                            // without creating this or any later relation.
                                            fActionCancel = false;
                                            SelectNetworkInstallPopup snp = new SelectNetworkInstallPopup(
                                                    GetConsole(), ParentOpruleId,
                                                    Handler.OBJECTTYPE_DEVICE, strRelation) {
                                                protected void CancelClicked() {
                                                    fActionCancel = true;
                                                    super.CancelClicked();
                                                }
                                            };
                                            snp.setVisible(true);
                                            if (fActionCancel) {
                                                return;
                                            }
                                        }
                                    } else {
                                        iResultCheckningNetworkInstall = 0;
                                    }
                                }
                                // A non-zero code records the rule's name and icon for the failure
                                // summary; a zero code goes on to the user-assignment step.
                                int iErrorCode = ObjectTools.CreateRelation(iParentId,
                                                                            GetParentType(), Handler.OBJECTTYPE_OPERULE,
                                                                            ParentOpruleId, strRelation, GetConsole());
                                if (iErrorCode != 0) {
                                    iInstallType = iErrorCode;
                                    vecfailedObjectNames.add(strParentOpruleName);
                                    vecFailedSmallIcons.add(strSmallIcon);
                                } else if (GetParentType().equals(Handler.OBJECTTYPE_USER) || GetParentType().equals(Handler.OBJECTTYPE_USERGROUP)) {
                                    Integer iAssignId = new Integer(0);
                                    Hashtable hashParams = new Hashtable();
                                    hashParams.put(Handler.DB_PARAM_PARENTID, ParentOpruleId);
                                    hashParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
                                    hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
                                    if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_GETUSERASSIGNID, hashParams)) {
                                        Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                        if (vecValues == null) {
                                            System.out.println("**** FAILED to fetch User AssignID");
                                            return;
                                        }
                                        iAssignId = (Integer) ((Hashtable) vecValues.elementAt(0)).get(Handler.DB_PARAM_ASSIGNID);
                                    }
                                    // The assignment object type is chosen from the relation set
                                    // in the constructor.
                                    String strobjecType = "";
                                    if (strRelation == Handler.DB_RELNAME_OPRULEUSER) {
                                        strobjecType = Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
                                    } else if (strRelation == Handler.DB_RELNAME_OPRULEUSERGROUP) {
                                        strobjecType = Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
                                    }
                                    Hashtable hashAttrs = new Hashtable();
                                    hashAttrs.put(Handler.DB_ATTRNAME_INSTALLASUSER, fInstallAsUser);
                                    iInstallType = ObjectTools.SetAttributes(iAssignId, strobjecType, hashAttrs, GetConsole());
                                    // An attribute error is shown at once and also stays in
                                    // iInstallType, so the summary below runs as well.
                                    if (iInstallType != 0) {
                                        OptionPane.ShowMessageDialog(GetConsole(),
                                                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                                     WidgetLocale.Lookup("_ERRORCODE_" + iInstallType + "_"),
                                                                     OptionPane.ERROR_MESSAGE);
                                    }
                                }
                            }
                            // Rights failures take precedence: if any rule lacked the right, only
                            // that message is shown, even when other rules failed to relate.
                            if (iErrorCheckingCapabilityRight != 0) {
                                OptionPane.ShowMessageDialog(GetConsole(),
                                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                             WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                                             OptionPane.ERROR_MESSAGE);
                            } else if (iInstallType != 0) {
                                // Lists all failed rules with their icons under the message for
                                // the last error code. Example: rules A and B failing with codes 5
                                // and then 7 show _ERRORCODE_7_ with both names.
                                AssignedOpRulesCN.this.UserValidationPopup(
                                        WidgetLocale.Lookup("_ERRORCODE_" + iInstallType + "_"),
                                        vecfailedObjectNames, vecFailedSmallIcons);
                            }
                            // Reset after every completed run.
                            GetConsole().SetPreference("NetworkInstallActivation", "0");
                            GetConsole().SendAllAdminPrefToDb();
                        }
                    };
                    srop.setVisible(true);
                }
                // Reached only by devices and device groups, since the other types return earlier.
                tableOpRules.Reload();
            }
        } else if (ae.getActionCommand().equals(EVENT_UNASSIGN_OPRULE)) { //UNASSIGN OPRULE
            // For monitored objects only the first selected row is unassigned; after a confirmed
            // dialog the relation is destroyed, and the table is reloaded whatever the answer.
            if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT)) {
                if (ObjectTools.CheckAdminAccess(this.GetObjectId(), Handler.OBJECTTYPE_MONITOREDOBJECT, GetConsole(), Handler.CAPOPERATION_WRITE)) {
                    iRow = ((Integer) tableOpRules.GetSelectedRows().elementAt(0)).intValue();
                    Integer iOpRuleId = (Integer) colId.GetAt(iRow);
                    if (OptionPane.ShowConfirmDialog(GetConsole(),
                                                     WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                     WidgetLocale.Lookup("_MESSAGEBOX_MONITORED_REMOVEOPRULE_"),
                                                     OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
                        ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_MONITOREDOBJECT,
                                Handler.OBJECTTYPE_OPERULE, iOpRuleId,
                                Handler.DB_RELATION_MONITOBJOPRULE, GetConsole());
                    }
                    tableOpRules.Reload();
                } else {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                                                 OptionPane.ERROR_MESSAGE);
                }
                return;
            } else {
                if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                                  Handler.OBJECTTYPE_OPERULE,
                                                  GetConsole(),
                                                  iParentId, strObjectType,
                                                  Handler.CAPOPERATION_ASSIGN)) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_12_"),
                                                 OptionPane.ERROR_MESSAGE);
                    return;
                }
                vecSelectedRows = tableOpRules.GetSelectedRows();
                // assignments made by a monitored object, patch group or patch job are read-only
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                        || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                    // One read-only row (made by a monitored object, patch group or patch job)
                    // stops the whole unassign with a warning.
                    Integer iRow1 = new Integer("-1");
                    for (int i = 0; i < vecSelectedRows.size(); i++) {
                        iRow1 = (Integer) vecSelectedRows.elementAt(i);
                        strSelectObjectType = WidgetLocale.Lookup((String) colSpecialCase.GetAt(iRow1));
                        if (strSelectObjectType.equals(WidgetLocale.Lookup("_Mobj_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        } else if (strSelectObjectType.equals(WidgetLocale.Lookup("_Pgrp_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        } else if (strSelectObjectType.equals(WidgetLocale.Lookup("_Pjob_"))) {
                            OptionPane.ShowMessageDialog(GetConsole(),
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
                                                         OptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                }
            }
            // iYesNoOption counts inherited rows; iAutomaticActivation keeps its initial 1 unless
            // the confirmation below is shown, and the unassign loop runs only when it equals
            // OptionPane.YES_OPTION.
            int iYesNoOption = 0;
            int iAutomaticActivation = 1;
            // Same semi-automatic question as for assign, here driven by the UnassignActivation
            // preference.
            if ((strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                    || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                    && strUnssignActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_")
                    && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                                                               Handler.DB_CAPABILITY_OPRULESCHEDULE)) {
                if (OptionPane.ShowConfirmDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                                                 OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION) {
                    GetConsole().SetPreference("SemiAutomaticActivation", "1");
                } else {
                    GetConsole().SetPreference("SemiAutomaticActivation", "0");
                }
                GetConsole().SendAllAdminPrefToDb();
            }
            // Only devices and users have an inherited-group column to count; any inherited row in
            // the selection triggers one confirmation covering the whole selection.
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                    || strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                for (int i = 0; i < vecSelectedRows.size(); i++) {
                    iRow = ((Integer) vecSelectedRows.elementAt(i)).intValue();
                    if (!colInheritedFromGroup.GetAt(iRow).toString().equals("")) {
                        iYesNoOption++;
                    }
                }
            }
            if (iYesNoOption != 0) {
                iAutomaticActivation = OptionPane.ShowConfirmDialog(GetConsole(),
                                                                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                                                                    WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
                                                                    OptionPane.QUESTION_MESSAGE);
            }
            if (iAutomaticActivation == OptionPane.YES_OPTION) {
                for (int i = 0; i < vecSelectedRows.size(); i++) {
                    iRow = ((Integer) vecSelectedRows.elementAt(i)).intValue();
                    Integer iOpRuleId = (Integer) colId.GetAt(iRow);
                    // Device and group rows are not unlinked here but set to unassign paused
                    // through ChangeStatus; for an inherited device row that status is set on the
                    // group's assignment. The activate action later moves unassign paused to
                    // unassigned waiting.
                    if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)
                            || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                        if (iAutomaticActivation == OptionPane.YES_OPTION) {
                            this.ChangeStatus(iRow, Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_OPRULE, true);
                        } else {
                            this.ChangeStatus(iRow, Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_OPRULE, false);
                        }
                    } else {
                        if (strObjectType.equals(Handler.OBJECTTYPE_USER)) {
                            // An inherited user row is unassigned on its user group: among the
                            // groups this rule is assigned to, the first whose name equals the
                            // row's inherited-group cell loses the relation. Otherwise the user's
                            // own relation is destroyed.
                            if (!colInheritedFromGroup.GetAt(iRow).toString().equals("")) {
                                Hashtable hashParams = new Hashtable();
                                hashParams.put(Handler.DB_PARAM_OBJECTID, iOpRuleId);
                                hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
                                hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELNAME_OPRULEUSERGROUP);
                                if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams)) {
                                    Vector vecValues = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (vecValues != null) {
                                        Integer iGroupId;
                                        for (int j = 0; j < vecValues.size(); j++) {
                                            Hashtable hashRow = (Hashtable) vecValues.elementAt(j);
                                            String strDbGroupName = (String) hashRow.get(Handler.DB_PARAM_OBJECTNAME);
                                            iGroupId = (Integer) hashRow.get(Handler.DB_PARAM_OBJECTID);
                                            if (strDbGroupName.equals((String) colInheritedFromGroup.GetAt(iRow))) {
                                                ObjectTools.DestroyRelation(iGroupId,
                                                                            Handler.OBJECTTYPE_USERGROUP,
                                                                            Handler.OBJECTTYPE_OPERULE,
                                                                            iOpRuleId,
                                                                            Handler.DB_RELNAME_OPRULEUSERGROUP,
                                                                            GetConsole());
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                ObjectTools.DestroyRelation(iParentId,
                                                            Handler.OBJECTTYPE_USER,
                                                            Handler.OBJECTTYPE_OPERULE,
                                                            iOpRuleId,
                                                            Handler.DB_RELNAME_OPRULEUSER,
                                                            GetConsole());
                            }
                        } else if (strObjectType.equals(Handler.OBJECTTYPE_USERGROUP)) {
                            // A user group loses its own relation directly.
                            ObjectTools.DestroyRelation(iParentId,
                                                        Handler.OBJECTTYPE_USERGROUP,
                                                        Handler.OBJECTTYPE_OPERULE,
                                                        iOpRuleId,
                                                        Handler.DB_RELNAME_OPRULEUSERGROUP,
                                                        GetConsole());
                        }

                    }
                }// for

            }
            // Reloads after every unassign, confirmed or not.
            tableOpRules.Reload();
        }// if this event is not assign or unassign OpRules 
        else if (ae.getActionCommand().equals(EVENT_ACTIVATE_OPRULE)
                || ae.getActionCommand().equals(EVENT_ADVERTISE_OPRULE)) {
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              Handler.OBJECTTYPE_OPERULE,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }
            vecSelectedRows = tableOpRules.GetSelectedRows();
            Integer iRow1 = new Integer("-1");
            for (int i = 0; i < vecSelectedRows.size(); i++) {
                iRow1 = (Integer) vecSelectedRows.elementAt(i);
                strSelectObjectType = WidgetLocale.Lookup((String) colSpecialCase.GetAt(iRow1));
                if (strSelectObjectType.equals(WidgetLocale.Lookup("_Mobj_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                } else if (strSelectObjectType.equals(WidgetLocale.Lookup("_Pgrp_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                } else if (strSelectObjectType.equals(WidgetLocale.Lookup("_Pjob_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            // For device groups only an explicit No stops the action.
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                int iResult3 = OptionPane.ShowConfirmDialog(GetConsole(),
                                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                            WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
                                                            OptionPane.QUESTION_MESSAGE);
                if (iResult3 == OptionPane.NO_OPTION) {
                    return;
                }
            }
            // A value of 1 means dependent assignments are activated after each status change; the
            // dependency answers below can change it.
            int iAutomaticActivation = 1;
            if (iAutomaticActivation == 1) {
                Hashtable hashParams = new Hashtable();
                boolean fDepMissing = false;
                hashParams.put(Handler.DB_PARAM_CHILDID, iParentId);
                // Rows whose raw status is unassign paused are skipped in the dependency check;
                // the loop stops at the first rule with a missing dependency, reusing one
                // parameter table.
                for (int i = 0; i < vecSelectedRows.size(); i++) {
                    iRow1 = (Integer) vecSelectedRows.elementAt(i);
                    // Check if the DepOpRule is not PAUSED
                    String strStatus = (String) colStatus.GetAt(iRow1);
                    String strPauseStatus = WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED);
                    if (!strStatus.equals(strPauseStatus)) {
                        hashParams.put(Handler.DB_PARAM_OBJECTID, (Integer) colId.GetAt(iRow1));
                        hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                        hashParams.put(Handler.DB_PARAM_RELNAME, strRelation);
                        if (proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ISDEPASSIGNMISSING, hashParams)) {
                            fDepMissing = (Boolean) proxy.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0);
                            if (fDepMissing) {
                                break;
                            }
                        }
                    }
                }
                // For advertise, the system variable can answer without asking by setting 0;
                // otherwise, and always for activate, a confirm/cancel question decides.
                if (fDepMissing) {
                    if (ae.getActionCommand().equals(EVENT_ADVERTISE_OPRULE)) {
                        if (SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_OPRULE,
                                                     Handler.DB_SYSVAR_OPRULE_ACTIVATEADVERTISEDRULEDEPENDENCIES).toBoolean()) {
                            iAutomaticActivation = 0;
                        } else {
                            iAutomaticActivation = OptionPane.ShowConfirmCancelDialog(GetConsole(),
                                                                                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
                                                                                      WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ADVERTISE_"),
                                                                                      OptionPane.QUESTION_MESSAGE);
                        }
                    } else {
                        iAutomaticActivation = OptionPane.ShowConfirmCancelDialog(GetConsole(),
                                                                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
                                                                                  WidgetLocale.Lookup("_MESSAGEBOX_DEPENDENTOPRULE_ACTIVATE_"),
                                                                                  OptionPane.QUESTION_MESSAGE);
                    }
                }
            }
            String strStatus;
            // Cancel changes nothing but still reloads. Advertise sets every row to advertise
            // waiting; activate moves each paused status to its waiting counterpart (assign,
            // unassign, update) and leaves other statuses unchanged.
            if (iAutomaticActivation != OptionPane.CANCEL_OPTION) {
                for (int i = 0; i < vecSelectedRows.size(); i++) {
                    iRow1 = (Integer) vecSelectedRows.elementAt(i);
                    if (ae.getActionCommand().equals(EVENT_ADVERTISE_OPRULE)) {
                        this.ChangeStatus(iRow1, Handler.STATUS_ADVERTISEWAITING, EVENT_ADVERTISE_OPRULE, true); //event_advertise_oprule
                    } else {
                        strStatus = (String) colStatus.GetAt(iRow1);
                        if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED))) {
                            this.ChangeStatus(iRow1, Handler.STATUS_ASSIGNWAITING, EVENT_ACTIVATE_OPRULE, true); //event_activate_oprule

                        } else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED))) {
                            this.ChangeStatus(iRow1, Handler.STATUS_UNASSIGNEDWAITING, EVENT_ACTIVATE_OPRULE, true); //event_activate_oprule

                            // After an unassign-paused row the value becomes 3, so that row and
                            // every later row in the selection skip dependency activation.
                            // Example: rows assign paused, unassign paused, assign paused activate
                            // dependencies only for the first.
                            iAutomaticActivation = 3;
                        } else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED))) {
                            this.ChangeStatus(iRow1, Handler.STATUS_UPDATEWAITING, EVENT_ACTIVATE_OPRULE, true);//event_activate_oprule
                        }
                    }
                    // Dependent assignments are activated per row, with the assignment id and
                    // parent type, only while the value equals 1.
                    if (iAutomaticActivation == 1) {
                        Hashtable hashParams = new Hashtable();
                        hashParams.put(Handler.DB_PARAM_ASSIGNID, (Integer) colAssignId.GetAt(iRow1));
                        hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                        proxy.PerformAction(Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT, hashParams);
                    }
                }
            }
            tableOpRules.Reload();
        } else if (ae.getActionCommand().equals(EVENT_REASSIGN_OPRULE)) {
            if (!ObjectTools.CheckAdminAccess(new Integer(0),
                                              Handler.OBJECTTYPE_OPERULE,
                                              GetConsole(),
                                              iParentId,
                                              strObjectType,
                                              Handler.CAPOPERATION_ASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"),
                                             OptionPane.ERROR_MESSAGE);
                return;
            }
            vecSelectedRows = tableOpRules.GetSelectedRows();
            for (int i = 0; i < vecSelectedRows.size(); i++) {
                iRow = ((Integer) vecSelectedRows.elementAt(i)).intValue();
                String strSpecialCase = WidgetLocale.Lookup((String) colSpecialCase.GetAt(iRow));
                if (strSpecialCase.equals(WidgetLocale.Lookup("_Mobj_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_MONITOBJ_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                } else if (strSpecialCase.equals(WidgetLocale.Lookup("_Pgrp_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                } else if (strSpecialCase.equals(WidgetLocale.Lookup("_Pjob_"))) {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_READONLY_"),
                                                 OptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                int iResult = OptionPane.ShowConfirmDialog(GetConsole(),
                                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                           WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
                                                           OptionPane.QUESTION_MESSAGE);
                if (iResult == OptionPane.NO_OPTION) {
                    return;
                }
            }
            for (int i = 0; i < vecSelectedRows.size(); i++) {
                iRow = ((Integer) vecSelectedRows.elementAt(i)).intValue();
                Hashtable hashAttrs = new Hashtable();
                hashAttrs.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                    ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow),
                                              Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS,
                                              hashAttrs, GetConsole());
                } else {
                    ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iRow),
                                              Handler.OBJECTTYPE_OPERULEGROUPASSIGNS,
                                              hashAttrs, GetConsole());
                }
            }
            tableOpRules.Reload();
        } else if (ae.getActionCommand().equals(EVENT_VIEW_OPERULELOG)) {
            String strOpRuleName = new String();
            Hashtable hashParams = new Hashtable();
            String strLogName = null;

            // The log name is the rule name only when exactly one row is selected; otherwise null
            // is passed to the log popup.
            if (tableOpRules.GetSelectedRows().size() == 1) {
                iRow = ((Integer) tableOpRules.GetSelectedRows().elementAt(0)).intValue();
                strOpRuleName = tableOpRules.GetRowObjectName(iRow);
                strLogName = strOpRuleName;
            }
            // Opens a remote agent connection to the parent device; a null result shows the
            // connection-impossible error instead of the log popup.
            AgentXmlProxy proxyRemote = RemoteAccess.CheckGUIDAndGetRemoteConnection(iParentId,
                                                                                     GetConsole(),
                                                                                     Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH,
                                                                                     0);
            if (proxyRemote != null) {
                LogFileEditPopup popup = new LogFileEditPopup(
                        GetConsole(),
                        proxyRemote,
                        PopupBase.CLOSE_BUTTON,
                        strLogName,
                        "OperationalRules",
                        WidgetLocale.Lookup("_WINTITLE_LOGFILEOPRULE_POPUP_"));
                popup.setVisible(true);
            } else {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_IMPOSSIBLE_"),
                                             OptionPane.ERROR_MESSAGE);
            }
        } else if (ae.getActionCommand().equals(EVENT_DIAGNOSTICS)) {
            Vector vecRows = tableOpRules.GetSelectedRows();
            Vector vecAssignIds = new Vector();
            Vector vecObjectTypes = new Vector();
            Vector vecNoLauncherNames = new Vector();
            // Walks the selection backwards, so the three parallel vectors list the last selected
            // row first. Example: rows 2 and 5 selected give the assignment ids of row 5 then row
            // 2, each with its row object type and the "Assignment" label.
            for (int iElement = vecRows.size() - 1; iElement >= 0; iElement--) {
                iRow = (Integer) vecRows.elementAt(iElement);
                Integer iObjectId = iParentId;
                Integer iAssignId = (Integer) colAssignId.GetAt(iRow);
                vecAssignIds.add(iAssignId);
                vecObjectTypes.add(tableOpRules.GetRowObjectType(iRow.intValue()));
                String strNoLauncherName = strParent;
                vecNoLauncherNames.add("Assignment");
                System.out.println(">> About to request Assign diagnostic for device \""
                                           + strNoLauncherName + "\" (" + iObjectId + ") and Operational Rule assignment (" + iAssignId + ")");
            }

            SupportToolsParamsPopup stpp = new SupportToolsParamsPopup(GetConsole(), vecAssignIds, vecObjectTypes, vecNoLauncherNames);
            stpp.setVisible(true);
        } else {
            // Any other command, such as those from inherited toolbar actions, is handled by the
            // superclass.
            super.actionPerformed(ae);
        }
    }

    /**
     * Default implementation: returns parent JTreeNode's toString()
     */
    public String GetEntryName() {
        // The node must already be attached under a parent tree node for this call.
        return (this.GetJTreeNode().getParent().toString());
    }

    /**
     * Always 0; actionPerformed passes this value to the monitored-object write checks.
     */
    public Integer GetObjectId() {
        return new Integer("0");
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_OPERULE;
    }

    /**
     * Written by the assignment popup's SaveUserInput and stored on each new user assignment; it
     * keeps its last value between popups.
     */
    private Boolean fInstallAsUser = new Boolean(false);

    /**
     * Set by the network install popup's cancel and read right after that popup closes.
     */
    private boolean fActionCancel = false;

    /**
     * Starts true, so the license-count check in Reload runs only after a NodeDeselected.
     */
    private boolean fNodeSelected = true;
    /**
     * Set by NodeSelected and read by CanEditSelection.
     */
    private boolean fCanAssign = false;
    /**
     * Rebuilt on each successful Reload with the status key of each device and device-group row.
     */
    private Vector vecOpRuleStatus;
    private String strParent;
    /**
     * Id of the parent object, sent as object or child id in queries, relation changes and rights
     * checks.
     */
    private Integer iParentId;
    private String strObjectType;
    private String strRelation;
    private JPanel OpRuleTypePanel;
    private JComboBox comboMode;
    /**
     * Index into vecFilter; both are created only for devices and device groups, and Reload reads
     * them only for those types.
     */
    private Integer iOpRuleViewMode;
    private Vector vecFilter;
    private String strNodeName;

    private ConsolePaneDataTable tableOpRules;

    /**
     * Which handles are set depends on the parent type: devices set all but colVisibleStatus,
     * device groups set all twelve, users set the name, inherited-group, schedule, create-time,
     * id, assignment-id, group-id and icon columns, user groups the same without inherited group,
     * and monitored objects only name, id, group id and icon.
     */
    private DataColumn colOpRule, colCreateTime, colSpecialCase,
            colInheritedFromGroup, colStatus,
            colVisibleStatus, colSchedule,
            colId, colScheduleId, colAssignId,
            colGroupId, colIcon;
    private ConsoleNodeServices consoleNodeServices;
    /**
     * OpRules Action const
     */
    public static final String EVENT_ASSIGN_OPRULE = "event_assign_oprule";
    /**
     * The ActionItems built in GetActionLayer pass these same texts as literals, so a change here
     * must be made there too.
     */
    public static final String EVENT_UNASSIGN_OPRULE = "event_unassign_oprule";
    public static final String EVENT_ACTIVATE_OPRULE = "event_activate_oprule";
    /**
     * Used only by the view-mode combo.
     */
    public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
    public static final String EVENT_REASSIGN_OPRULE = "event_reassign_oprule";
    public static final String EVENT_ADVERTISE_OPRULE = "event_advertise_oprule";
    public static final String EVENT_VIEW_OPERULELOG = "event_view_log";
    public static final String EVENT_DIAGNOSTICS = "event_diagnostics";
}
