/*
 * Shows, as a console tree node with one table pane, the objects linked to a single task through
 * one relation, and lets the user link or unlink them. The constructor maps the node's object type
 * onto a child type, an optional child group type, a relation name and popup text keys.
 * FinishInitialisation then builds the table, whose Reload pulls the linked objects from the agent
 * proxy. The table's action items send their commands to actionPerformed on this node, which
 * checks rights, then opens a selection popup or removes the selected links, and reloads the
 * table. For vulnerability links, a further action opens a popup that lists the affected devices
 * for the selected row.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.popup.SelectRolloutPushPopup;
import com.velrania.console.popup.SelectVulnPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Node for the objects assigned to one task; it is also the ActionListener for the action items
 * its table builds.
 */
public class AssignedObjectToTaskCN extends ConsoleNodeAssign
    implements ActionListener
{
    private String strParent;
    private Integer iParentId;
    /**
     * Kind of assignment this node shows; the constructor, column set-up, table actions, icons and
     * help id all switch on it.
     */
    private String strObjectType;
    /**
     * Object type of the linked entries, used in access checks and when creating or destroying
     * relations.
     */
    private String strChildType;
    /**
     * Folder or group type passed to the generic selection popup; it is an empty string for the
     * types the constructor sets up without one.
     */
    private String strChildGroupType;
    /**
     * Relation name between the task and its children; GetData queries by it and the assign and
     * unassign paths write it.
     */
    private String strRelation;
    private String strCapability;
    private String strAssignObject;
    /**
     * Title and note text keys for the generic selection popup.
     */
    private String strWinTitle;
    private String strWinNote;
    /**
     * Single table pane; its rows hold one visible name column followed by hidden object id,
     * assignment id and icon columns.
     */
    private ConsolePaneDataTable tableObject;
    private DataColumn colObject;
    private DataColumn colGroup;
    private DataColumn colScore;
    private DataColumn colTime;
    private DataColumn colObjectId;
    private DataColumn colAssignId;
    private DataColumn colIcon;
    private DataColumn colGroupID;
    private int iCurrentRow;

    /**
     * Picks the child type, relation and popup text keys from strObjectType. Any type not matched
     * by a branch, a device group among them, falls to the last block and is treated as
     * task-to-device-group linking. For example, a task rollout node gets rollout children and the
     * task-rollout relation, with no group type.
     */
    public AssignedObjectToTaskCN(String cnName, ConsoleNodeServices _consolenodeservices, String strParent, Integer iParentId, String strObjectType)
    {
        // The display name is looked up as a locale key before it reaches the base node.
        super(WidgetLocale.Lookup(cnName), _consolenodeservices, false);
        this.fIsGroup = false;
        consoleNodeServices = _consolenodeservices;
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        // The assign and unassign handlers check this task-assign capability, reading the same
        // Handler constant directly.
        strCapability = Handler.DB_CAPABILITY_TASKASSIGN;
        if(this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            strChildType = Handler.OBJECTTYPE_DEVICE;
            strChildGroupType = Handler.OBJECTTYPE_DEVICE_GROUP;
            strRelation = Handler.DB_RELATION_TASKDEVICE;
            strWinTitle = "_WINTITLE_ASSIGNDEVICEOR_POPUP_";
            strWinNote = "_POPUP_ASSIGNDEVICE_NOTE_";
        } else
        if(this.strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
        {
            strChildType = Handler.OBJECTTYPE_SCANJOB;
            strChildGroupType = "";
            strRelation = Handler.DB_RELATION_TASKSCANJOB;
            strWinTitle = "_WINTITLE_ASSIGNSCANJOB_POPUP_";
            strWinNote = "_POPUP_ASSIGNSCANJOB_NOTE_";
        } else
        if(this.strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
        {
            strChildType = Handler.OBJECTTYPE_ROLLOUT;
            strChildGroupType = "";
            strRelation = Handler.DB_RELATION_TASKROLLOUT;
            strWinTitle = "_WINTITLE_ASSIGNROLLOUTPUSH_POPUP_";
            strWinNote = "_POPUP_ASSIGNROLLOUTPUSH_NOTE_";
        } else
        if(this.strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
        {
            strChildType = Handler.OBJECTTYPE_OPERULE;
            strChildGroupType = Handler.OBJECTTYPE_OPERULE_FOLDER;
            strRelation = Handler.DB_RELATION_TASKOPRULE;
            strWinTitle = "_WINTITLE_ASSIGNOPRULE_POPUP_";
            strWinNote = "_POPUP_ASSIGNOPRULE_NOTE_";
        } else
        if(this.strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
        {
            strChildType = Handler.OBJECTTYPE_VULNERABILITY;
            strRelation = Handler.DB_RELATION_TASKSCANCLICKFIX;
        } else
        if(this.strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
        {
            strChildType = Handler.OBJECTTYPE_PATCHGROUP;
            strChildGroupType = Handler.OBJECTTYPE_PATCHGROUP_FOLDER;
            strRelation = Handler.DB_RELATION_TASKPATCHGROUP;
            strWinTitle = "_WINTITLE_ASSIGNPATCHGROUP_POPUP_";
            strWinNote = "_POPUP_ASSIGNPATCHGROUP_NOTE_";
        } else
        {
            strChildType = Handler.OBJECTTYPE_DEVICE_GROUP;
            strChildGroupType = "";
            strRelation = Handler.DB_RELATION_TASKDEVICEGROUP;
            strWinTitle = "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";
            strWinNote = "_POPUP_ASSIGNDEVICEGROUP_NOTE_";
        }
    }

    public Component NodeSelected()
    {
        return super.NodeSelected();
    }

    public void NodeDeselected()
    {
        super.NodeDeselected();
    }

    /**
     * The user cannot remove this node; CanCopyNode, CanCutNode and CanPasteInNode below likewise
     * return false.
     */
    protected boolean CanDestroyNode()
    {
        return false;
    }

    /**
     * Returns the help topic for the node's assignment kind; any kind not listed, such as a device
     * group node, gets the device group topic.
     */
    public String GetOnlineHelpID()
    {
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            return "assobjs/con_tasks_assdev";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
            return "assobjs/con_tasks_assscan";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            return "assobjs/con_tasks_assro";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
            return "assobjs/con_tasks_assor";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
            return "assobjs/con_tasks_assvuln";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
            return "assobjs/con_tasks_asspg";
        else
            return "assobjs/con_tasks_assdg";
    }

    /**
     * Tree menu actions come from the base node, with actionAssign appended in the miscellaneous
     * tree zone when it is not null.
     */
    public Vector GetActionLayer(int layer)
    {
        Vector v = super.GetActionLayer(layer);
        // A null base result is replaced with an empty vector, so the add below and all callers
        // get a vector.
        if(v == null)
            v = new Vector();
        if(layer == DynamicActions.ZONE_JTREE_MISC && actionAssign != null)
            v.add(actionAssign);
        return v;
    }

    /**
     * Builds the table pane and its columns and adds the pane to the node. The column order set
     * here must match the order in which GetData fills each row vector.
     */
    public void FinishInitialisation()
    {
        tableObject = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true) {

            // Supplies unassign and assign actions for the table's miscellaneous zone, with texts
            // and icons chosen by the assignment kind. The actions are given This, the outer node,
            // which handles their command strings in actionPerformed. Other zones get an empty
            // vector.
            public Vector GetActionLayer(int layer)
            {
                Vector v = new Vector();
                if(layer == DynamicActions.ZONE_TABLE_MISC)
                {
                    if(strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNOPRULE_TASK_", "_TOOLTIP_UNASSIGNOPRULE_TASK_", "menus/unlink.png", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNOPRULE_TASK_", "_TOOLTIP_ASSIGNOPRULE_TASK_", "menus/link.png", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNROLLOUTPUSH_TASK_", "_TOOLTIP_UNASSIGNROLLOUTPUSH_TASK_", "rollout/rollout_remove.gif", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNROLLOUTPUSH_TASK_", "_TOOLTIP_ASSIGNROLLOUTPUSH_TASK_", "rollout/rollout_plus.gif", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNDEVICE_TASK_", "_TOOLTIP_UNASSIGNDEVICE_TASK_", "menus/unlink.png", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNDEVICE_TASK_", "_TOOLTIP_ASSIGNDEVICE_TASK_", "menus/link.png", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNGROUP_TASK_", "_TOOLTIP_UNASSIGNGROUP_TASK_", "menus/unlink.png", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNGROUP_TASK_", "_TOOLTIP_ASSIGNGROUP_TASK_", "menus/link.png", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNSCANJOB_", "_TOOLTIP_UNASSIGNSCANJOB_", "vulnerabilitymanagement/scanjob_remove.gif", "event_unassign", This, 3));
                        v.add(new ActionItem("_ACTION_ASSIGNSCANJOB_", "_TOOLTIP_ASSIGNSCANJOB_", "vulnerabilitymanagement/scanjob_add.gif", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNPATCHGROUP_TASK_", "_TOOLTIP_UNASSIGNPATCHGROUP_TASK_", "menus/unlink.png", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNPATCHGROUP_TASK_", "_TOOLTIP_ASSIGNPATCHGROUP_TASK_", "menus/link.png", "event_assign", This, 1));
                    } else
                    if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
                    {
                        v.add(new ActionItem("_ACTION_UNASSIGNVULN_TASK_", "_TOOLTIP_UNASSIGNVULN_TASK_", "menus/unlink.png", "event_unassign", This, 2));
                        v.add(new ActionItem("_ACTION_ASSIGNVULN_TASK_", "_TOOLTIP_ASSIGNVULN_TASK_", "menus/link.png", "event_assign", This, 1));
                        // Only the vulnerability kind gets this third action, which opens the
                        // affected device popup.
                        v.add(new ActionItem("_ACTION_DISPLAY_TARGET_", "_TOOLTIP_DISPLAY_TARGET_", "device/client_patch.gif", "event_getaffecteddevices", This, 3) {

                            // Enabled only for a single selected row whose name is marked as HTML
                            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                            {
                                Vector vr = GetSelectedRows();
                                if(vr.size() == 1)
                                {
                                    Integer iRow = (Integer)vr.elementAt(0);
                                    String strName = (String)colObject.GetAt(iRow);
                                    // The "<html>" prefix is the marker GetData adds to names
                                    // whose entry has a Count above zero, so the action is offered
                                    // only for such a row.
                                    if(strName.startsWith("<html>"))
                                    {
                                        setEnabled(true);
                                        return;
                                    }
                                }
                                setEnabled(false);
                            }

                        });
                    }
                }
                return v;
            }

            // Clears the rows and the node's child tree nodes, then refills the table only if the
            // user may read tasks. Without that right the table stays empty, and the base Reload
            // still runs to refresh the view.
            public void Reload()
            {
                RemoveAllRows();
                AssignedObjectToTaskCN.this.RemoveAllChildNode();
                boolean bCanRead = CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TASK, Handler.CAPOPERATION_READ, false);
                if(!bCanRead)
                {
                    super.Reload();
                    return;
                }
                Vector v = (Vector)null;
                // Requests the current page, using the table's base row index and rows-per-page
                // values.
                v = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true);
                AddListRow(v);
                super.Reload();
            }

            // Fetches the objects related to the parent task through strRelation and turns each
            // one into a row vector of name, object id, assignment id and icon path. This matches
            // the column order set up in FinishInitialisation. The query sends only the parent id,
            // the task type and the relation name. An empty vector comes back when the proxy call
            // fails or returns no values.
            public Vector GetData(Integer iBaseIndex, Integer iDisplayRange, boolean bReload)
            {
                Vector vecUnits = new Vector();
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                Hashtable parms = new Hashtable();
                parms.put(Handler.DB_PARAM_OBJECTID, iParentId);
                parms.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
                parms.put(Handler.DB_PARAM_RELNAME, strRelation);
                if(proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, parms))
                {
                    Vector vecDevices = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vecDevices != null)
                    {
                        for(int i = 0; i < vecDevices.size(); i++)
                        {
                            Hashtable table = (Hashtable)vecDevices.elementAt(i);
                            String strName = (String)table.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer iAssignId = (Integer)table.get(Handler.DB_PARAM_ASSIGNID);
                            Integer iObjectId = (Integer)table.get(Handler.DB_PARAM_OBJECTID);
                            String strIcon = (String)table.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            Vector hRow = new Vector();
                            // For vulnerability links, the name is prefixed with HTML bold markup
                            // when the entry's Count is above zero. For example, name "N" with
                            // Count 4 becomes "<html><B> N", while Count 0 leaves "N". That prefix
                            // later enables the display-target action.
                            if(strRelation.equals(Handler.DB_RELATION_TASKSCANCLICKFIX))
                            {
                                Integer count = (Integer)table.get("Count");
                                if(count.intValue() > 0)
                                    strName = "<html><B> " + strName + "";
                                hRow.add(strName);
                            } else
                            {
                                hRow.add(strName);
                            }
                            hRow.add(iObjectId);
                            hRow.add(iAssignId);
                            hRow.add(strIcon);
                            vecUnits.add(hRow);
                        }

                    }
                }
                return vecUnits;
            }

            // Every row reports the parent task as its object, while GetRowObjectToGoId gives the
            // linked object's own id from the hidden column.
            public Integer GetRowObjectId(int row)
            {
                return iParentId;
            }

            public Integer GetRowObjectToGoId(int row)
            {
                return (Integer)colObjectId.GetAt(row);
            }

            public String GetRowObjectName(int row)
            {
                return (String)colObject.GetAt(row);
            }

            // Rows report the node's assignment kind as their type, not the child type.
            public String GetRowObjectType(int row)
            {
                return strObjectType;
            }

            // The row icon is loaded from the path stored in the hidden icon column.
            public ImageIcon GetRowIcon(int row)
            {
                return IconTable.LoadImageIcon((String)colIcon.GetAt(row));
            }

            // The table forbids destroying, searching, editing, copying, cutting and pasting, and
            // PropertiesInvoked does nothing.
            public boolean CanDestroySelection()
            {
                return false;
            }

            public boolean CanSearch()
            {
                return false;
            }

            public void PropertiesInvoked()
            {
            }

            public boolean CanEditSelection()
            {
                return false;
            }

            public boolean CanCopySelection()
            {
                return false;
            }

            public boolean CanCutSelection()
            {
                return false;
            }

            public boolean CanPaste()
            {
                return false;
            }

        }
;
        // The header text of the visible name column depends on the assignment kind.
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_OPRULES_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_PUSHROLLOUT_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_PATCHGROUPS_"));
        else
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_TITLE_"));
        // The hidden columns take the object id, assignment id and icon path, in the same order as
        // the row vectors from GetData.
        colObjectId = tableObject.AddHiddenColumn("");
        colAssignId = tableObject.AddHiddenColumn("");
        colIcon = tableObject.AddHiddenColumn("");
        // The table is added as the node's pane at index 0.
        AddPane(tableObject, "_TABNAME_ASSIGNEDOBJECT_", 0);
    }

    /**
     * Reference to this node for the anonymous table and action items, where a bare this would
     * refer to the anonymous object instead.
     */
    AssignedObjectToTaskCN This = this;
    /**
     * Dispatches the table's action commands. Assign opens a selection popup, unassign removes
     * links for the selected rows, and the affected devices command opens a device list. Any other
     * command goes to the base node.
     */
    public void actionPerformed(ActionEvent ae)
    {
        GetConsole().GetAgentProxy();
        if(ae.getActionCommand().equals("event_assign"))
        {
            // Both assign and unassign require the task-assign capability; without it an error
            // dialog is shown and nothing changes.
            boolean bCanAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKASSIGN);
            if(!bCanAssign)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Rollout, patch deployment and scan job tasks may hold only one linked object. If the
            // table already has a row, say 1, assigning is refused with a type-specific error
            // before any popup opens.
            if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            {
                int iCount = tableObject.GetRowCount();
                if(iCount > 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ROLLOUTPUSH_ALREADYASSIGNED_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            } else
            if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
            {
                int iCount = tableObject.GetRowCount();
                if(iCount > 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_PATCHGROUP_ALREADYASSIGNED_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            } else
            if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
            {
                int iCount = tableObject.GetRowCount();
                if(iCount > 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_SCANJOB_ALREADYASSIGNED_"), OptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // Rollout and vulnerability links use their own selection popups; every other kind
            // uses the generic related-object popup.
            if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX) || strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            {
                if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
                {
                    SelectRolloutPushPopup p = new SelectRolloutPushPopup(GetConsole()) {

                        // Keeps each selected object on which the user has assign access for the
                        // child type, and creates all kept relations in one call. One error dialog
                        // is shown if any object was refused; for example, 3 selected with 1
                        // refused links 2 and shows the error once.
                        public void SaveUserInput(Vector vecObject)
                        {
                            Vector vecLegitObject = new Vector();
                            int iNonLegitObject = 0;
                            for(int i = 0; i < vecObject.size(); i++)
                            {
                                Hashtable table = (Hashtable)vecObject.elementAt(i);
                                Integer iObjectId = (Integer)table.get(Handler.DB_PARAM_OBJECTID);
                                boolean bOK = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TASK, GetConsole(), iObjectId, strChildType, Handler.CAPOPERATION_ASSIGN);
                                if(bOK)
                                    vecLegitObject.add(iObjectId);
                                else
                                    iNonLegitObject++;
                            }

                            if(vecLegitObject.size() > 0)
                                ObjectTools.CreateRelation(vecLegitObject, strChildType, Handler.OBJECTTYPE_TASK, iParentId, strRelation, GetConsole());
                            if(iNonLegitObject != 0)
                                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                        }

                    }
;
                    p.setVisible(true);
                } else
                {
                    // Uses the same filtering and relation creation as the rollout popup, applied
                    // to vulnerabilities.
                    SelectVulnPopup p = new SelectVulnPopup(GetConsole()) {

                        public void SaveUserInput(Vector vecObject)
                        {
                            Vector vecLegitObject = new Vector();
                            int iNonLegitObject = 0;
                            for(int i = 0; i < vecObject.size(); i++)
                            {
                                Hashtable table = (Hashtable)vecObject.elementAt(i);
                                Integer iObjectId = (Integer)table.get(Handler.DB_PARAM_OBJECTID);
                                boolean bOK = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TASK, GetConsole(), iObjectId, strChildType, Handler.CAPOPERATION_ASSIGN);
                                if(bOK)
                                    vecLegitObject.add(iObjectId);
                                else
                                    iNonLegitObject++;
                            }

                            if(vecLegitObject.size() > 0)
                                ObjectTools.CreateRelation(vecLegitObject, strChildType, Handler.OBJECTTYPE_TASK, iParentId, strRelation, GetConsole());
                            if(iNonLegitObject != 0)
                                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                        }

                    }
;
                    p.setVisible(true);
                }
            } else
            {
                // The generic popup is set up with the parent task, the child and group types, the
                // text keys and the relation from the constructor. Its SaveUserInput applies the
                // same per-object access filter as the two popups above.
                SelectRelatedObjectPopup p = new SelectRelatedObjectPopup(GetConsole(), iParentId, Handler.OBJECTTYPE_TASK, strChildType, strChildGroupType, strWinTitle, strWinNote, strRelation, SelectBasePopup.SELECT_ATOM, true) {

                    public void CreateAndPlaceObjects(boolean bMultiSelection)
                    {
                        super.CreateAndPlaceObjects(bMultiSelection);
                    }

                    public void SaveUserInput(Vector vecObject)
                    {
                        Vector vecLegitObject = new Vector();
                        int iNonLegitObject = 0;
                        for(int i = 0; i < vecObject.size(); i++)
                        {
                            Hashtable table = (Hashtable)vecObject.elementAt(i);
                            Integer iObjectId = (Integer)table.get(Handler.DB_PARAM_OBJECTID);
                            boolean bOK = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TASK, GetConsole(), iObjectId, strChildType, Handler.CAPOPERATION_ASSIGN);
                            if(bOK)
                                vecLegitObject.add(iObjectId);
                            else
                                iNonLegitObject++;
                        }

                        if(vecLegitObject.size() > 0)
                            ObjectTools.CreateRelation(vecLegitObject, strChildType, Handler.OBJECTTYPE_TASK, iParentId, strRelation, GetConsole());
                        if(iNonLegitObject != 0)
                            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                    }

                }
;
                p.setVisible(true);
            }
            // The table is reloaded after setVisible returns, so that new links show up.
            tableObject.Reload();
        } else
        if(ae.getActionCommand().equals("event_unassign"))
        {
            boolean bCanAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKASSIGN);
            if(!bCanAssign)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Rows are walked from the last selected to the first. Each object id is read from the
            // hidden column and kept only if the user has assign access on it; rows that fail the
            // check are left out, and no message is shown here.
            Vector vecSelected = tableObject.GetSelectedRows();
            Vector vecLegitObject = new Vector();
            for(int i = vecSelected.size() - 1; i >= 0; i--)
            {
                int iRow = ((Integer)vecSelected.elementAt(i)).intValue();
                Integer iObjectId = (Integer)colObjectId.GetAt(iRow);
                boolean bOK = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_TASK, GetConsole(), iObjectId, strChildType, Handler.CAPOPERATION_ASSIGN);
                if(bOK)
                    vecLegitObject.add(iObjectId);
            }

            // All kept links are destroyed in one call, and the table is then reloaded.
            if(vecLegitObject.size() > 0)
                ObjectTools.DestroyRelation(vecLegitObject, strChildType, Handler.OBJECTTYPE_TASK, iParentId, strRelation, GetConsole());
            tableObject.Reload();
        } else
        if(ae.getActionCommand().equals("event_getaffecteddevices"))
            AffectedDeviceListPopup();
        else
            super.actionPerformed(ae);
    }

    /**
     * Builds a new two-column table and a close-only popup each time it runs. It fills the table
     * with the devices reported for the vulnerability in the first selected row of the main table,
     * centres the popup on screen and shows it.
     */
    public void AffectedDeviceListPopup()
    {
        tableAffectedDevice = new ConsolePaneDataTable(null, GetConsole(), "Persistency.AffectedDevices", false) {

            public Vector GetActionLayer(int layer)
            {
                return null;
            }

            public void Reload()
            {
                tableAffectedDevice.RemoveAllRows();
                AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                // Reads the first selected row of tableObject; the display-target action is
                // enabled only when exactly one row is selected.
                Vector vecSelected = tableObject.GetSelectedRows();
                int iRow = ((Integer)vecSelected.elementAt(0)).intValue();
                Integer iVulnId = (Integer)colObjectId.GetAt(iRow);
                Hashtable parms = new Hashtable();
                parms.put(Handler.DB_PARAM_VULNID, iVulnId);
                // Each returned entry becomes a row of device name and device id, matching the
                // visible and hidden columns added after this table is built.
                if(proxy.PerformAction(Handler.DB_ACTNAME_GETAFFECTEDDEVICESFORVULN, parms))
                {
                    Vector vecDevices = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vecDevices != null)
                    {
                        for(int i = 0; i < vecDevices.size(); i++)
                        {
                            Hashtable table = (Hashtable)vecDevices.elementAt(i);
                            String strName = (String)table.get(Handler.DB_PARAM_DEVICENAME);
                            Integer iDeviceId = (Integer)table.get(Handler.DB_PARAM_DEVICEID);
                            Vector hRow = new Vector();
                            hRow.add(strName);
                            hRow.add(iDeviceId);
                            tableAffectedDevice.AddRow(hRow);
                        }

                    }
                }
                super.Reload();
            }

            // Double-clicking a device row does nothing.
            public void RowDoubleClicked(int iCurrentRow)
            {
            }

        }
;
        tableAffectedDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        tableAffectedDevice.AddHiddenColumn(Handler.DB_PARAM_DEVICEID);
        AffectedDevicePopup = new PopupBase("_POPUP_AFFECTEDDEVICE_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole()) {

            // The single close button ends the popup.
            public void OkClicked()
            {
                CloseWindow();
            }

        }
;
        // Only one device row at a time can be selected.
        tableAffectedDevice.SetSelectabilityToSingleRow();
        AffectedDevicePopup.GetPanel().add(tableAffectedDevice.GetWidget());
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dp = AffectedDevicePopup.getPreferredSize();
        // Centres the popup on screen. On a 1920 by 1080 screen with a 400 by 300 preferred size,
        // x is 960 minus 200, which is 760, and y is 540 minus 150, which is 390. The screen size
        // is halved with integer division.
        AffectedDevicePopup.setLocation((int)((double)(d.width / 2) - dp.getWidth() / 2D), (int)((double)(d.height / 2) - dp.getHeight() / 2D));
        // The table is filled before the popup is shown, so the list appears complete.
        tableAffectedDevice.Reload();
        AffectedDevicePopup.setVisible(true);
    }

    /**
     * The name is taken from the text of the parent tree node.
     */
    public String GetEntryName()
    {
        return GetJTreeNode().getParent().toString();
    }

    /**
     * The same child type is returned for every layer.
     */
    protected String GetAssignObjectType(int layer)
    {
        return strChildType;
    }

    /**
     * The node's own type is the task, whatever kind of object it links.
     */
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_TASK;
    }

    /**
     * Picks the small tree icon for each assignment kind; a device node and any unmatched kind get
     * the blue client icon. GetHeaderIconId mirrors this with the large icon variants.
     */
    public String GetNodeIconId()
    {
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
            return "or/oprules.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            return "rollout/rollout.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            return "devicegrp/group.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
            return "vulnerabilitymanagement/scanjob.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
            return "patchmanagement/patch.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
            return "vulnerabilitymanagement/vulnerability.gif";
        else
            return "device/client_blue.gif";
    }

    public String GetHeaderIconId()
    {
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKOPRULEDEPLOYMENT))
            return "or/oprules_l.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKROLLOUT))
            return "rollout/rollout_l.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            return "devicegrp/group_l.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKVULNSCAN))
            return "vulnerabilitymanagement/scanjob_l.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKPATCHDEPLOYMENT))
            return "patchmanagement/patch_l.gif";
        if(strObjectType.equals(Handler.OBJECTTYPE_TASKSCANCLICKFIX))
            return "vulnerabilitymanagement/vulnerability_l.gif";
        else
            return "device/client_blue_l.gif";
    }

    protected boolean CanCopyNode()
    {
        return false;
    }

    protected boolean CanCutNode()
    {
        return false;
    }

    protected boolean CanPasteInNode()
    {
        return false;
    }

    /**
     * The constructor sets this flag to false.
     */
    private boolean fIsGroup;
    private JPanel StatusPanel;
    private JComboBox comboMode;
    /**
     * Services passed to the constructor.
     */
    ConsoleNodeServices consoleNodeServices;
    private ActionItem actionAssign;
    private ActionItem actionUnassign;
    /**
     * Table and popup for the affected device list, replaced each time AffectedDeviceListPopup
     * runs.
     */
    private ConsolePaneDataTable tableAffectedDevice;
    protected PopupBase AffectedDevicePopup;
    /**
     * Command strings for the table actions; actionPerformed compares each command against the
     * same literal values for assign, unassign and affected devices.
     */
    public static final String EVENT_ASSIGN = "event_assign";
    public static final String EVENT_UNASSIGN = "event_unassign";
    public static final String EVENT_ASSIGN_OPRULE = "event_assign_oprule";
    public static final String EVENT_UNASSIGN_OPRULE = "event_unassign_oprule";
    public static final String EVENT_ASSIGN_ROLLOUTPUSH = "event_assign_rolloutpush";
    public static final String EVENT_UNASSIGN_ROLLOUTPUSH = "event_unassign_rolloutpush";
    public static final String EVENT_GETAFFECTEDDEVICES = "event_getaffecteddevices";
}
