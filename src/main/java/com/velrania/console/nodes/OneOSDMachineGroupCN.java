/*
 * Shows one OSD target list (a machine group, keyed by the "MGrp_Id" entry of hashGroup) as a
 * console tree node with a sortable table of its machines. FinishInitialisation builds that table.
 * The table's Reload asks the agent for "OSDGetMachineList", turns each returned machine into a
 * row, and then rebuilds the node's tree children from those rows. Menu commands reach
 * actionPerformed, either on the node or on the table for row duplication. They run agent actions
 * such as OSDCreateMachine, OSDDeleteMachine, OSDDeleteGroup or OSDUnassignGroup, then reload this
 * table or the parent's table. iProjectId picks the mode: zero offers create, add, duplicate, edit
 * and delete, while any other value offers only unassign.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDBasePopup;
import com.velrania.console.popup.OSDEditTargetPopup;
import com.velrania.console.popup.RolloutAddFromListPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Acts as its own ActionListener, so every ActionItem built with "this" as listener in
 * GetActionLayer routes its command string back into actionPerformed below.
 */
public class OneOSDMachineGroupCN extends ConsoleNode implements ActionListener
{
    /**
     * Keeps the agent, the group's string attributes and the project id for every later command.
     * It also builds the row font from the "RowFontType" and "RowFontHeight" preferences; that
     * font is passed to each OSDEditTargetPopup opened from this node.
     */
    public OneOSDMachineGroupCN(ConsoleNodeServices consoleNodeServices, String nodeName, AgentXmlProxy paramAgent, Hashtable<String, String> paramListGroup, Integer project_id) {
        super(nodeName ,consoleNodeServices, Boolean.valueOf(false).booleanValue());
        this.consoleNodeServices = consoleNodeServices;

        agent = paramAgent;
        hashGroup = paramListGroup;
        iProjectId = project_id;
        // Preferences initialization
        DefaultFontPB = new Font (consoleNodeServices.GetPreference("RowFontType"),
                Font.PLAIN,consoleNodeServices.GetPreferenceInteger("RowFontHeight"));
    }
    /**
     * Uses project id 0, which selects the standalone mode with creation, duplication, editing and
     * deletion enabled.
     */
    public OneOSDMachineGroupCN(ConsoleNodeServices consoleNodeServices, String nodeName, AgentXmlProxy paramAgent, Hashtable<String, String> paramListGroup)
    {
        this(consoleNodeServices, nodeName ,paramAgent, paramListGroup, 0);
    }
    public String GetOnlineHelpID()
    {
        return "osd/osd_concept_osd_manager_subnode_targetlist";
    }

    public String GetObjectType()
    {
        return "_OBJECTTYPE_OSD_TARGETLIST_";
    }

    /**
     * Parses the stored "MGrp_Id" string on each call; a missing or non-numeric value makes the
     * Integer constructor throw NumberFormatException.
     */
    public Integer GetObjectId()
    {
        return new Integer (hashGroup.get("MGrp_Id"));
    }

    public AgentXmlProxy GetDirectAccessAgent()
    {
        return agent;
    }

    /**
     * Starts from the superclass actions, or an empty vector when those are null, and appends
     * items only for the two MISC zones. With project id 0, the tree zone gets duplicate,
     * add-from-rollout, add-existing-devices and create, and the table zone gets the last three.
     * With any other project id, only the tree zone gets unassign.
     */
    public Vector GetActionLayer(int iLayerID)
    {
        Vector vecActions;

        vecActions = super.GetActionLayer(iLayerID);
        if (vecActions == null)
            vecActions = new Vector();
        if ((iLayerID == DynamicActions.ZONE_JTREE_MISC) || (iLayerID == DynamicActions.ZONE_TABLE_MISC))
        {
            if (iProjectId == 0) {
                if (iLayerID == DynamicActions.ZONE_JTREE_MISC) {
                    // Duplicate target list
                    ActionItem actionItemDuplicate = new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE_GROUP, this, 3) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                            // Enables the item only when the console holds the "_DB_CAP_OSMANAGE_"
                            // capability; the selection arguments are ignored, so the state does
                            // not depend on what is selected.
                            this.setEnabled(Boolean.valueOf(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")).booleanValue());
                        }
                    };
                    vecActions.add(actionItemDuplicate);
                }
                // The four items below share one enabling rule: the "_DB_CAP_OSMANAGE_" capability
                // check. Each fires its own command string into this node's actionPerformed.
                ActionItem cmdAddFromRollout = new ActionItem("_ACTION_ADD_TARGETS_", "_TOOLTIP_ADD_TARGETS_", "rollout/openlist.gif", EVENT_ADDFROMROLLOUT, this, 1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        this.setEnabled(Boolean.valueOf(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")).booleanValue());
                    }
                };
                vecActions.add(cmdAddFromRollout);
                ActionItem cmdAddExistingDevices = new ActionItem("_ACTION_ADDEXISTINGDEVICES_TARGETLIST_", "_TOOLTIP_ADDEXISTINGDEVICES_TARGETLIST_", "device/client_plus.gif", EVENT_ADD_EXISTINGDEVICES, this, 1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        this.setEnabled(Boolean.valueOf(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")).booleanValue());
                    }
                };
                vecActions.add(cmdAddExistingDevices);
                // Create a target
                ActionItem cmdCreate = new ActionItem("_ACTION_CREATE_PXE_", "_TOOLTIP_CREATE_TARGET_", "device/client_create.gif", EVENT_CREATE, this, 1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        this.setEnabled(Boolean.valueOf(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")).booleanValue());
                    }
                };
                vecActions.add(cmdCreate);
            }
            else if (iLayerID == DynamicActions.ZONE_JTREE_MISC) {
                // Unassign is the only extra tree action in project mode; its command makes the
                // agent detach this group by id and then reloads the parent.
                ActionItem actionUnassign = new ActionItem("_ACTION_UNASSIGN_TARGETLIST_", "_TOOLTIP_UNASSIGN_TARGETLIST_", "menus/unlink.png", EVENT_UNASSIGN,this, 2) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        this.setEnabled(Boolean.valueOf(CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSMANAGE_")).booleanValue());
                    }
                };
                vecActions.add(actionUnassign);
            }
        }


        return vecActions;
    }

    /**
     * Must run before any reload or command handling, because it creates childrenTable and sets
     * colName and colId, which Reload, sortChildNodes and the edit and delete handlers all read.
     */
    public void FinishInitialisation()
    {
        // The anonymous subclass overrides loading, row icons, row naming, permissions and
        // child-node rebuilding. It also receives its own duplicate command, because that
        // ActionItem is built with the table as listener.
        childrenTable = new DataTableSorting(GetJTreeNode(),consoleNodeServices, "PersistencyDefaultCN", Boolean.valueOf(true).booleanValue()) {

            // Returns only the table's own duplicate item, built fresh on each call; it does not
            // merge in the superclass layer.
            public Vector GetActionLayer(int iLayerID)
            {
                Vector vecActions;

                vecActions = new Vector();
                // Here we add layer items specific to this data table
                if (iLayerID == DynamicActions.ZONE_TABLE_MISC)
                {
                    ActionItem cmdDuplicate;

                    cmdDuplicate = new ActionItem("_ACTION_DUPLICATE_", "_TOOLTIP_DUPLICATE_", "menus/duplicate.png", EVENT_DUPLICATE, this, 3) {

                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                        {
                            // Enabled only when exactly one row is selected; for example, 0 or 2
                            // selected rows disable it. With one row selected, it also needs the
                            // OS-manage capability.
                            if ((cItemSelected == 0) || (cItemSelected > 1))
                                this.setEnabled(false);
                            else
                                this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_"));
                        }

                    };
                    vecActions.add(cmdDuplicate);
                }
                return vecActions;
            }

            // Load the targets of the group
            public void Reload()
            {
                Hashtable Params;

                // Clears existing rows first, so repeated reloads replace the machine list instead
                // of appending to it.
                RemoveAllRows();
                // Build command
                Params = new Hashtable();
                Params.put("Id",hashGroup.get("MGrp_Id"));

                // When the agent call fails, no rows are added; the superclass reload and the
                // child rebuild still run, which leaves an empty table and only the fixed
                // children.
                if (agent.PerformAction("OSDGetMachineList",Params))
                {
                    // Each entry is a hashtable holding two parallel vectors, "Name" and "Value",
                    // where index j of each forms one attribute pair.
                    vecMachines = agent.GetFieldAsVector("Entry");
                    if (vecMachines != null)
                    {
                        // listRow is a field of the outer node and is replaced on every successful
                        // reload, so it holds only the rows of the latest load.
                        listRow = new Vector();

                        for (int i=0; i < vecMachines.size(); i++)
                        {
                            Hashtable Machine = (Hashtable) vecMachines.get(i);
                            Vector vecName = (Vector) Machine.get("Name");
                            Vector vecValue = (Vector) Machine.get("Value");

                            // Is a PXE mask present
                            fPxeMaskPresent = false;

                            // Create a hashtable
                            Hashtable ParamsGet = new Hashtable();
                            // Pairs name j with value j; the "Value" vector must have at least as
                            // many entries as "Name", or get(j) throws.
                            for (int j=0; j < vecName.size(); j++) {
                                String strName = (String) vecName.get(j);
                                String strValue = (String) vecValue.get(j);
                                ParamsGet.put(strName,strValue);
                            }

                            // Retrieve information
                            Integer iMachineId = new Integer ((String) ParamsGet.get("M_Id"));
                            String  strName = (String) ParamsGet.get("M_Name");
                            String  strMac = (String) ParamsGet.get("M_Mac");
                            String  strStatus = (String) ParamsGet.get("M_Status");
                            String  strEnabled = (String) ParamsGet.get("M_Enabled");
                            String  strTargetMode = (String)ParamsGet.get("M_TargetMode");
                            String  strUseStatic = (String)ParamsGet.get("M_UseStatic");
                            String  strStaticIPAddr = (String)ParamsGet.get("M_StaticIPAddr");

                            // If one machine is a mask then checks the entry
                            if ((strTargetMode.equals("SUBNET")) || (strTargetMode.equals("MENU")))
                                fPxeMaskPresent = true;

                            // Fill the remembering table
                            Hashtable RowValues = new Hashtable();
                            RowValues.put(Handler.DB_ATTRNAME_GENERAL_NAME,strName);
                            RowValues.put("M_Mac",strMac);
                            RowValues.put("M_Status",WidgetLocale.Lookup(strStatus));
                            RowValues.put("M_Enabled",WidgetLocale.Lookup(strEnabled));

                            // Build entry and add it to the table
                            Vector Row = new Vector();
                            Row.add (strName);
                            Row.add (strMac);
                            // Shows the localized "PxeSubnet" label in the type column when the
                            // mode was SUBNET or MENU, and the localized "Target" label otherwise.
                            if (fPxeMaskPresent)
                                Row.add (WidgetLocale.Lookup("PxeSubnet"));
                            else
                                Row.add (WidgetLocale.Lookup("Target"));
                            Row.add (WidgetLocale.Lookup(strStatus));
                            Row.add (WidgetLocale.Lookup(strEnabled));
                            // A "M_UseStatic" value of "0" shows the DHCP column as localized
                            // "true"; any other value, such as "1", shows "false". "M_UseStatic"
                            // must be present, because equals is called on it.
                            if (strUseStatic.equals("0"))
                                Row.add (WidgetLocale.Lookup("true"));
                            else
                                Row.add (WidgetLocale.Lookup("false"));
                            Row.add (strStaticIPAddr);
                            // The machine id goes last, into the hidden column read by colId in
                            // sortChildNodes, duplication, edit and destroy.
                            Row.add (iMachineId);

                            listRow.add (Row);
                        }
                        // Add rows to the table
                        AddListRow(listRow);
                    }
                }
                super.Reload();

                // Rebuilds the tree children from the freshly loaded rows, so the tree under this
                // node stays in step with the table after each reload.
                sortChildNodes();
            }

            // Converts a table row into the matching tree child. In project mode 0, sortChildNodes
            // adds an assigned-objects node first, so the index is shifted by one: row 2 selects
            // child 3. With a project id, row 2 selects child 2.
            public void RowDoubleClicked(int iClickedRow)
            {
                Integer iNextRow = iClickedRow;

                if (iProjectId == 0)
                {
                    iNextRow = iNextRow.intValue()+1;
                }

                consoleNodeServices.SelectChildOfCurrent(colName.GetAt(iClickedRow).toString(), iNextRow.intValue());
            }

            // Editing needs at least one selected row, the standalone mode (project id 0) and the
            // OS-manage capability; in project mode it is always refused.
            public boolean CanEditSelection()
            {
                if (GetSelectedRows().size() > 0 && iProjectId == 0)
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
                return false;
            }

            // Uses the same three conditions as editing: a selection, project id 0 and the
            // OS-manage capability.
            public boolean CanDestroySelection()
            {
                if (GetSelectedRows().size() > 0 && iProjectId == 0)
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
                return false;
            }

            // Cut, copy and both paste checks return false unconditionally, so clipboard commands
            // stay disabled for target rows.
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

            public boolean CanPasteInTable()
            {
                return false;
            }

            // Rebuilds every tree child from the current table rows. It records whether this node
            // was expanded before removing the children and re-expands it afterwards, so a reload
            // does not leave an expanded node collapsed.
            public void sortChildNodes()
            {
                // Get current treePath
                TreePath currentTreePath = new TreePath(OneOSDMachineGroupCN.this.GetJTreeNode().getPath());
                boolean isExpanded = GetJTree().isExpanded(currentTreePath);

                RemoveAllChildNode();
                // Only the standalone mode adds the assigned-objects child, and it is always added
                // first; RowDoubleClicked depends on that position.
                if (iProjectId == 0)
                    AddChildNode(new OSDAssignedObjectsCN (GetConsole(), agent, hashGroup, "_OBJECTTYPE_OSD_TARGETLIST_"));

                // Every child gets the group's architecture and id, plus the name and id of its
                // own row, taken from colName and the hidden colId.
                String strArchitecture = hashGroup.get("MGrp_Architecture");
                Integer iGroupId   = new Integer(hashGroup.get("MGrp_Id"));

                for (int i=0; i< GetRowCount(); i++)
                {
                    Hashtable Params = new Hashtable();
                    String strName = (String)colName.GetAt(i);
                    Integer iId = (Integer)colId.GetAt(i);

                    Params.put("M_Name", strName);
                    Params.put("M_Id", iId.toString());
                    Params.put("M_Architecture", strArchitecture);
                    Params.put("MGrp_Id", iGroupId.toString());

                    // Child
                    AddChildNode(new OneOSDMachineCN (GetConsole(), strName, agent, Params, iProjectId));
                }

                // Re expand the treePath
                if (isExpanded)
                    GetJTree().expandPath(currentTreePath);
            }

            // Chooses a per-cell icon. A null cell is treated as an empty string, so the string
            // comparisons below never see null. Column 0 always shows the machine icon, column 3
            // maps status and column 4 maps the enabled state.
            public ImageIcon GetRowIcon(int iRow, int iCol)
            {
                Object objCellContent = GetValueAt(iRow, iCol);

                // If null object
                if (objCellContent == null)
                    objCellContent = "";

                String strCellContent = objCellContent.toString();

                if (iCol == 0)
                    return IconTable.LoadImageIcon("osd/osdmachine.png");

                // Status cells hold localized text, because Reload stored WidgetLocale.Lookup of
                // the raw status, so they are compared with localized strings. Any status that
                // matches none of the listed strings falls to the moderate icon.
                if (iCol == 3) {
                    if(strCellContent.equals(WidgetLocale.Lookup("OSD_EndedWithNoError"))) {
                        return IconTable.LoadImageIcon("patchmanagement/successful.gif");
                    } else if(strCellContent.equals(WidgetLocale.Lookup("OSD_WarningGeneric")) ||
                            strCellContent.equals(WidgetLocale.Lookup("OSD_WarningUnattend")) ||
                            strCellContent.equals(WidgetLocale.Lookup("OSD_InformationGeneric"))) {
                        return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                    } else if(strCellContent.equals(WidgetLocale.Lookup("Unknown"))) {
                        return IconTable.LoadImageIcon("patchmanagement/unknown.gif");
                    } else if(strCellContent.equals(WidgetLocale.Lookup("OSD_StoppedOnError"))) {
                        return IconTable.LoadImageIcon("patchmanagement/critical.gif");
                    } else {
                        return IconTable.LoadImageIcon("patchmanagement/moderate.gif");
                    }
                }

                // Only a cell equal to the localized "Activated" text gets the success icon; every
                // other enabled value, including an empty cell, gets the critical icon.
                if (iCol == 4) {
                    if(strCellContent.equals(WidgetLocale.Lookup("Activated"))) {
                        return IconTable.LoadImageIcon("patchmanagement/successful.gif");
                    } else {
                        return IconTable.LoadImageIcon("patchmanagement/critical.gif");
                    }
                }

                return super.GetRowIcon(iRow, iCol);
            }

            public String GetRowObjectType(int iRow)
            {
                return "_NODENAME_TARGET_";
            }


            // Reads element 0 of the stored row vector, which is the machine name placed first by
            // Reload.
            public String GetRowObjectName(int iRow)
            {
                return (((Vector)GetListRow().elementAt(iRow)).elementAt(0).toString());
            }

            public String GetPatchedConfirmationString(String strObjectName)
            {
                return "_MISC_TARGET_";
            }

            // The single-argument overload ignores the row and returns the machine icon for every
            // row.
            public ImageIcon GetRowIcon(int iRow)
            {
                return IconTable.LoadImageIcon("osd/osdmachine.png");
            }

            /**
             * Invoked when an action occurs.
             */
            public void actionPerformed(ActionEvent e) {
                // Handles the table's own duplicate item; every other command goes to the
                // DataTableSorting superclass.
                if(e.getActionCommand().equals(EVENT_DUPLICATE)) {
                    Vector vecSelectedRows;
                    Integer iRowSelected;
                    Integer iSelectedTargetId;

                    vecSelectedRows = GetSelectedRows();
                    // Stops on a null selection or a multi-selection; otherwise it reads element
                    // 0, which relies on the item being enabled only for exactly one selected row.
                    if (vecSelectedRows == null)
                        return;
                    // Checks this is not a multi selection
                    if (vecSelectedRows.size() > 1)
                        return;
                    // Retrieve selected row and id
                    iRowSelected = (Integer) vecSelectedRows.elementAt(0);
                    // Maps the selected row index to the machine id through the hidden id column.
                    iSelectedTargetId = (Integer)colId.GetAt(iRowSelected.intValue());
                    // Ask for duplication
                    Integer iNewTargetId = OSDTools.DuplicateObject(consoleNodeServices, agent, iSelectedTargetId, "_OBJECTTYPE_OSD_TARGET_");
                    // Open target properties only if it has been created
                    if (iNewTargetId.intValue()>0) {
                        // Reload table
                        Reload();
                        // Edit properties
                        Vector<Integer> vecSelectedTarget = new Vector<Integer>();
                        vecSelectedTarget.add(iNewTargetId);

                        OSDEditTargetPopup dlg = new OSDEditTargetPopup(consoleNodeServices, DefaultFontPB, agent, vecSelectedTarget, "_WINTITLE_EDIT_TARGET_", hashGroup.get("MGrp_Architecture"), "", iProjectId);
                        dlg.setVisible(true);
                        // When the editor is not confirmed, DeleteCreated is called on the dialog;
                        // the final reload below then refreshes the list after the edit or the
                        // cancel.
                        if (!dlg.isOkClicked()) {
                            dlg.DeleteCreated();
                        }
                    }
                    // Reload table
                    Reload();
                }
                else
                    super.actionPerformed(e);
            }
        };
        // Column order and count must match the row vectors built in Reload, since rows are stored
        // positionally. colName and colId are kept for lookups by row index.
        colName = childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"),"M_Name");
        childrenTable.AddColumn(WidgetLocale.Lookup("Mac"),"M_Mac");
        colType = childrenTable.AddColumn(WidgetLocale.Lookup("Type"),"M_PxeFile");
        childrenTable.AddColumn(WidgetLocale.Lookup("Status"),"M_Status");
        childrenTable.AddColumn(WidgetLocale.Lookup("EnableStatus"),"M_Enabled");
        childrenTable.AddColumn(WidgetLocale.Lookup("DhcpEnabled"),"M_UseStatic");
        childrenTable.AddColumn(WidgetLocale.Lookup("StaticIPAddr"),"M_StaticIPAddr");
        // The hidden, unnamed column holds each row's machine id (an Integer) and is the only
        // place row ids are read from.
        colId = childrenTable.AddHiddenColumn("");

        // Sorting is set up only after all columns exist; child-node sorting is switched on before
        // the table is attached as this node's pane.
        childrenTable.SetupSorting();
        childrenTable.setChildNodeSorting(Boolean.valueOf(true));

        AddPane(childrenTable, null);

        super.FinishInitialisation();
    }

    /**
     * Asks OSDTools whether this group is associated with a project of the image-capture type. If
     * it is, the method shows an error dialog and returns true. Create, add-from-rollout,
     * add-existing-devices and row deletion call it first and stop when it returns true.
     */
    private Boolean isProjectAssociatedImageCaptureType () {
        Boolean AssociatedCaptureType = false;

        Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
        if(OSDTools.isAssociatedProjectImageCaptureType(agent, iGroupId)) {
            AssociatedCaptureType = true;
            // Alert the user
            OptionPane.ShowMessageDialog(consoleNodeServices,
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERROR_OSD_PROJECTCAPTUREASSOCIATED_"),
                OptionPane.ERROR_MESSAGE);
        }

        return AssociatedCaptureType;
    }
    /**
     * Dispatches on the command string. Commands that match none of the branches go to the
     * ConsoleNode superclass.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // New machine
        if (e.getActionCommand().equals(EVENT_CREATE)) {
            // Checks if the deployment project is associated to the capture type
            if(isProjectAssociatedImageCaptureType()) {
                return;
            }

            // Opens the target dialog with a null target list, an empty rights string and the
            // create title, unlike the edit branch, which passes the ids of the selected targets.
            Vector vecTarget = null;
            String strWindowTitle = "_WINTITLE_CREATE_TARGET_";
            String strArchitecture = hashGroup.get("MGrp_Architecture");
            Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
            String strRights = "";

            // Create dialog
            OSDEditTargetPopup dlg = new OSDEditTargetPopup(consoleNodeServices, DefaultFontPB, agent, vecTarget, strWindowTitle, strArchitecture, strRights, iProjectId) {
                protected void OkClicked() {
                    CreateMachine();
                    super.OkClicked();
                }
            };
            // The group id is given to the dialog before it is shown, because the dialog's result
            // is read directly after setVisible returns.
            dlg.setGroupId(iGroupId);
            dlg.setVisible(true);
            if (dlg.isOkClicked()) {
                ReloadBaseTable();
            } else {
                // A cancel calls DeleteCreated on the dialog, and the table is not reloaded in
                // that case.
                dlg.DeleteCreated();
            }
        }
        else if (e.getActionCommand().equals(EVENT_ADDFROMROLLOUT)) {
            // Checks if the deployment project is associated to the capture type
            if(isProjectAssociatedImageCaptureType()) {
                return;
            }

            // Reloads once the rollout popup has been shown; the popup's own OK handler also
            // reloads, so a confirmed add reloads twice.
            popupRollout();

            ReloadBaseTable();
        }
        else if (e.getActionCommand().equals(EVENT_ADD_EXISTINGDEVICES)) {
            if(isProjectAssociatedImageCaptureType()) {
                return;
            }
            // Lets the user pick devices or device groups (SELECT_BOTH); SaveUserInput below turns
            // the picked objects into new machines in this group.
            new SelectObjectPopup(GetConsole(),
                    null,
                    Handler.OBJECTTYPE_TARGETLIST,
                    Handler.OBJECTTYPE_DEVICE,
                    Handler.OBJECTTYPE_DEVICE_GROUP,
                    "_WINTITLE_SELECTDEVICE_POPUP_",
                    "_POPUP_SELECTEXISTINGDEVICE_NOTE_",
                    null,
                    SelectBasePopup.SELECT_BOTH, Boolean.valueOf(true).booleanValue()) {

                // These functions get the info to save
                public void SaveUserInput(Vector vecObject) {
                    // Object-database lookups use the console's agent proxy, while machine
                    // creation below uses this node's agent.
                    AgentXmlProxy ConsoleAgent = consoleServices.GetAgentProxy();
                    Hashtable Params;
                    Vector vecNames = new Vector();
                    Vector vecId = new Vector();

                    // Retrieve machines
                    for (int iItem=0 ; iItem < vecObject.size(); iItem ++) {
                        Hashtable Object = (Hashtable) vecObject.elementAt(iItem);
                        String Icon = (String)Object.get(Handler.DB_PARAM_OBJECTSMALLICON);
                        Integer iObjectId = (Integer)Object.get(Handler.DB_PARAM_OBJECTID);
                        String strObjectName = (String)Object.get(Handler.DB_PARAM_OBJECTNAME);
                        // Checks if this is a group
                        if ((Icon.equals("devicegrp/group_dynamic.gif")) || (Icon.equals("devicegrp/group_dirserv.gif")) || (Icon.equals("devicegrp/group.gif"))) {
                           Params = new Hashtable();
                           Params.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE_GROUP);
                           // Build request
                           Params.put(Handler.DB_PARAM_OBJECTID,iObjectId);
                           Params.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_MEMBERS);
                           // Ask Agent
                           if (ConsoleAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,Params)) {
                               Vector vecListGroupMembers = ConsoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                               if (vecListGroupMembers != null) {
                                   for (int iGroupMember=0; iGroupMember < vecListGroupMembers.size(); iGroupMember ++) {
                                       Hashtable GroupMember = (Hashtable) vecListGroupMembers.elementAt(iGroupMember);
                                       if (((String)GroupMember.get(Handler.DB_PARAM_OBJECTTYPE)).equals(Handler.OBJECTTYPE_DEVICE)) {
                                           String strGroupMemberName = (String)GroupMember.get(Handler.DB_PARAM_OBJECTNAME);
                                           Integer iGroupMemberId   = (Integer)GroupMember.get(Handler.DB_PARAM_OBJECTID);
                                           // Deduplicates by name: a device chosen directly and
                                           // also found in a selected group is added once, and the
                                           // first id seen for a name is the one kept.
                                           if (vecNames.indexOf(strGroupMemberName)==-1) {
                                               vecNames.add (strGroupMemberName);
                                               vecId.add (iGroupMemberId);
                                           }
                                       }
                                   }
                               }
                           }
                        } else {
                            if (vecNames.indexOf(strObjectName)==-1) {
                                vecNames.add (strObjectName);
                                vecId.add (iObjectId);
                            }
                        }
                    }

                    // Group id and architecture are read once here and reused for every machine
                    // created in the loop.
                    if (vecNames.size()>0) {
                        Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
                        String strArchitecture = hashGroup.get("MGrp_Architecture");
                        for (int iMachine=0; iMachine < vecNames.size(); iMachine ++) {
                            // An empty device name stops the whole loop after an error dialog.
                            // Machines created earlier in the loop remain, and the window is not
                            // closed.
                            if(vecNames.elementAt(iMachine).toString().equals("")) {
                                OptionPane.ShowMessageDialog(consoleServices,
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERROR_OSD_EMPTYNAME_"),
                                        OptionPane.ERROR_MESSAGE);
                                return;
                            }

                            Hashtable tblIpAddResult=new Hashtable();

                            Hashtable tblParam = new Hashtable();
                            String strIp = "";
                            String strMac = "";
                            // Fetches the device's attributes by id. The IP and MAC addresses are
                            // taken from the first returned entry, and a missing value or a failed
                            // fetch leaves an empty string.
                            tblParam.put(Handler.DB_PARAM_OBJECTCLASS,"");
                            tblParam.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE);
                            tblParam.put(Handler.DB_PARAM_OBJECTID, Integer.valueOf(vecId.elementAt(iMachine).toString()));
                            if (ConsoleAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, tblParam)) {

                                Vector vecListDeviceAttr = ConsoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                if (vecListDeviceAttr != null && vecListDeviceAttr.size() > 0)
                                {
                                    // All information are kept in the first entry
                                    Hashtable tblDeviceParams = (Hashtable) vecListDeviceAttr.elementAt(0);
                                    strIp   =  (String)tblDeviceParams.get(Handler.ATTRNAME_IPADDRESS);
                                    strMac  =  (String)tblDeviceParams.get(Handler.ATTRNAME_MACADDRESS);
                                    if (strIp == null)
                                        strIp = "";
                                    if (strMac == null)
                                        strMac = "";
                                }
                            }

                            // Creates one machine per device in MAC mode, using the group's id and
                            // architecture together with the device's name, IP and MAC.
                            Params = new Hashtable();
                            Params.put("Name", vecNames.elementAt(iMachine).toString());
                            Params.put("Ip", strIp);
                            Params.put("Mac", strMac);
                            Params.put("Architecture", strArchitecture);
                            Params.put("GroupId", iGroupId.toString());
                            Params.put("Mode", "MAC");

                            // Create machine
                            if (agent.PerformAction("OSDCreateMachine",Params)) {
                                int iResult = agent.GetLatestResult();

                                // A non-zero result shows the matching localized error code and
                                // continues with the next device. For example, a result of 5 looks
                                // up "_ERRORCODE_5_".
                                if (iResult != 0)
                                    OptionPane.ShowMessageDialog(consoleServices,
                                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"),
                                            OptionPane.ERROR_MESSAGE);
                            } else {
                                // A failed agent call shows the add-target error and returns,
                                // leaving the selection window open.
                                OptionPane.ShowMessageDialog(consoleServices,
                                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                        WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"),
                                        OptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }
                    }

                    // Reached only after every selected device has been processed without an empty
                    // name or a failed call.
                    CloseWindow();
                }
            }.setVisible(true);
        }
        else if (e.getActionCommand().equals(EVENT_DUPLICATE_GROUP)) {
            // Copies this target list as a whole. When a new id above zero comes back, the
            // properties popup opens for the copy; a confirm saves the changes, while a cancel
            // calls cancelOperation(true).
            Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
            // Ask for duplication
            Integer iNewGroupId = OSDTools.DuplicateObject(consoleNodeServices, agent, iGroupId, "_OBJECTTYPE_OSD_TARGETLIST_");
            // Open group properties only if it has been created
            if (iNewGroupId.intValue()>0) {
                // Reload table
                ReloadBaseTable();
                // Edit properties
                OSDBasePopup osdprop = new OSDBasePopup(consoleNodeServices,
                                                        agent,
                                                        "_WINTITLE_PROPERTIES_POPUP_",
                                                        "TargetListPopup",
                                                        iNewGroupId);
                osdprop.setVisible(true);
                if (!osdprop.isOkClicked()) {
                    osdprop.cancelOperation(true);
                } else {
                    osdprop.saveChanges();
                }
            }
            // Reload table
            ReloadBaseTable();
            // Reload parent table
            GetParentNode().ReloadBaseTable();
        }
        else if (e.getActionCommand().equals("event_edit_properties")) {
            // Collects the machine ids of all selected rows, so one dialog can edit several
            // targets. The window title switches to the plural form when more than one id is
            // passed.
            Vector vecSelectedRows;

            vecSelectedRows = childrenTable.GetSelectedRows();
            if (vecSelectedRows == null)
                return;

            Vector vecId = new Vector();
            for (int iEntry=0; iEntry < vecSelectedRows.size(); iEntry++)
            {
                Integer iSelected = (Integer)vecSelectedRows.elementAt(iEntry);
                vecId.add ((Integer)colId.GetAt(iSelected.intValue()));
            }

            String strRights = "";

            // Messages
            String strWindowTitle;
            if (vecId.size() == 1)
                strWindowTitle = "_WINTITLE_EDIT_TARGET_";
            else
                strWindowTitle = "_WINTITLE_EDIT_TARGETS_";

            String strArchitecture = hashGroup.get("MGrp_Architecture");

            // Create dialog
            OSDEditTargetPopup dlg = new OSDEditTargetPopup(consoleNodeServices, DefaultFontPB, agent, vecId,  strWindowTitle, strArchitecture, strRights, iProjectId) ;
            dlg.setVisible(true);
            // The table is reloaded only when the edit dialog was confirmed.
            if (dlg.isOkClicked())
                ReloadBaseTable();
        }
        else if (e.getActionCommand().equals("event_properties_in_jtree")) {
            // Opens the property popup of this group itself, not of a row. The table is saved and
            // reloaded only on confirm.
            Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
            // Create dialog
            OSDBasePopup osdprop = new OSDBasePopup(consoleNodeServices,
                                                    agent,
                                                    "_WINTITLE_PROPERTIES_POPUP_",
                                                    "TargetListPopup",
                                                    iGroupId);
            osdprop.setVisible(true);
            if (!osdprop.isOkClicked()) {
                osdprop.cancelOperation();
            } else {
                osdprop.saveChanges();
                // Refresh
                ReloadBaseTable();
            }
        }
        else if (e.getActionCommand().equals("event_destroy")) {

            // Checks if the deployment project is associated to the capture type
            if(isProjectAssociatedImageCaptureType()) {
                return;
            }

            // Converts each selected row into its machine id as a string and sends all of them in
            // one "OSDDeleteMachine" call.
            Vector vecSelectedRows;
            vecSelectedRows = childrenTable.GetSelectedRows();
            if (vecSelectedRows == null)
                return;
            // Build id list
            Vector vecId = new Vector();
            for (int iEntry=0; iEntry < vecSelectedRows.size(); iEntry++)
            {
                Integer iSelected = (Integer)vecSelectedRows.elementAt(iEntry);
                vecId.add (((Integer)colId.GetAt(iSelected.intValue())).toString());
            }
            // Ask for confirmation
            if (GetUserDestroyConfirm())
            {
                // Build params
                Hashtable Params = new Hashtable();
                // Define parameters
                Params.put("Id",vecId);
                // Once deletion is confirmed, the table is reloaded whether the agent call
                // succeeded or not, so rows deleted before a failure still disappear.
                if (agent.PerformAction("OSDDeleteMachine",Params))
                {
                    int iResult = agent.GetLatestResult();
                    if (iResult != 0)
                        OptionPane.ShowMessageDialog(consoleNodeServices,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"),
                                OptionPane.ERROR_MESSAGE);
                }
                ReloadBaseTable();
            }
        }
        else if (e.getActionCommand().equals("event_destroy_in_jtree")) {
            // Deletes this whole group after a self-destroy confirmation. Only the parent's table
            // is reloaded, since this node is one of the parent's listed entries.
            Integer iGroupId = new Integer(hashGroup.get("MGrp_Id"));
            // Auto Destroy
            if (!GetUserDestroySelfConfirm())
                return;

            // Build params for the command
            Hashtable Params = new Hashtable();
            // Define parameters
            Params.put("Id",iGroupId.toString());
            if (agent.PerformAction("OSDDeleteGroup",Params))
            {
                int iResult = agent.GetLatestResult();
                if (iResult != 0)
                    OptionPane.ShowMessageDialog(consoleNodeServices,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"),
                            OptionPane.ERROR_MESSAGE);
            }
            // Reload parent table
             GetParentNode().ReloadBaseTable();
        }
        else if(e.getActionCommand().equals(EVENT_UNASSIGN)) {
            // Sends the group id under "GroupId". A non-zero result shows the localized error
            // code, and the parent's table is reloaded either way.
            Integer iGroupId = Integer.parseInt (hashGroup.get("MGrp_Id"));

            Hashtable Params = new Hashtable();
            // Define parameters
            Params.put("GroupId",iGroupId.toString());
            if (agent.PerformAction("OSDUnassignGroup",Params)) {
                int iResult = agent.GetLatestResult();
                if(iResult!=0) {
                    OptionPane.ShowMessageDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"),
                        OptionPane.ERROR_MESSAGE);
                }
            }
            // Reload parent table
             GetParentNode().ReloadBaseTable();
        }
        else
            super.actionPerformed(e);
    }

    // Reload PXE targets Table
    public void ReloadBaseTable() {
        childrenTable.Reload();
    }

    /**
     * Pop-up of PXE client
     */
    private void popupRollout() {
        // Retrieve group information
        Integer iGroupId = new Integer (hashGroup.get("MGrp_Id"));
        String strArchitecture = hashGroup.get("MGrp_Architecture");

        // Create popup dialog
        RolloutAddFromListPopup dlg = new RolloutAddFromListPopup(consoleNodeServices, new Integer(0),
                                                                                        new Integer(1100),
                                                                                        "_OBJECTTYPE_OSD_TARGETLIST_") {
            // Create the selected targets in the group
            protected void OkClicked() {
                Hashtable Params;

                // Get selected row
                int iSelectedRows = getSelectedRowCount();

                // This could be anormal but we "allow" it
                if (iSelectedRows == 0) {
                    int iConfirmCreate = OptionPane.ShowConfirmDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),OptionPane.INFORMATION_MESSAGE);
                    if (iConfirmCreate == OptionPane.NO_OPTION)
                        return;
                }

                // Build params
                Params = new Hashtable();
                Vector vecName = new Vector();
                Vector vecIp = new Vector();
                Vector vecMac = new Vector();
                Vector vecArchitecture = new Vector();
                Vector vecMode = new Vector();

                // Build command
                Params.put("GroupId",iGroupId.toString());

                // -1 means the user has not yet been asked about generating names. The question is
                // asked at most once per OK click, at the first empty name, and that answer is
                // reused for every later empty name.
                int iAutogeneratePCName = -1;

                Integer iPcNameCounter = new Integer(0);

                for (int iEntry=0; iEntry < iSelectedRows; iEntry++) {
                    String strPCName = getName(iEntry);

                    // Check empty name
                    if (strPCName.equals("")) {
                        // Check autogeneration
                        if (iAutogeneratePCName == -1) {
                            iAutogeneratePCName =  OptionPane.ShowConfirmDialog(consoleNodeServices,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                WidgetLocale.Lookup("_MESSAGEBOX_GENERATE_NAME_"),
                                OptionPane.INFORMATION_MESSAGE);
                        }

                        // Name generation
                        if (iAutogeneratePCName == OptionPane.YES_OPTION) {
                            // Pads the counter to four digits: 0 becomes "PC-0000" and 12 becomes
                            // "PC-0012". Counters above 9999 simply grow longer, such as
                            // "PC-10000". The counter restarts at 0 on each OK click, and a
                            // declined prompt sends the empty name unchanged.
                            String strPCNameCounter = iPcNameCounter.toString();
                            for(int iPadding = strPCNameCounter.length(); iPadding < 4; iPadding++) {
                                strPCNameCounter = "0" + strPCNameCounter;
                            }
                            strPCName = "PC-" + strPCNameCounter;
                            iPcNameCounter = iPcNameCounter.intValue() + 1;
                        }
                    }

                    // The vectors are parallel: index i of each describes the same machine, and
                    // each entry is given the group's architecture and MAC mode.
                    vecName.add (strPCName );
                    vecIp.add   (getIp   (iEntry));
                    vecMac.add  (getMac  (iEntry));
                    vecArchitecture.add(strArchitecture);
                    vecMode.add("MAC");
                }
                Params.put("Name",vecName);
                // The same name vector is sent as both "Name" and "Dns".
                Params.put("Dns",vecName);
                Params.put("Ip",vecIp);
                Params.put("Mac",vecMac);
                Params.put("Architecture",vecArchitecture);
                Params.put("Mode",vecMode);

                if (agent.PerformAction("OSDCreateMachine", Params)) {
                    int iResult = agent.GetLatestResult();
                    if (iResult != 0) {
                        OptionPane.ShowMessageDialog(consoleNodeServices,
                                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                WidgetLocale.Lookup("_ERRORCODE_"+iResult+"_"),
                                OptionPane.ERROR_MESSAGE);
                    }
                } else {
                    OptionPane.ShowMessageDialog(consoleNodeServices,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERROR_OSD_ADDTARGET_"),
                            OptionPane.ERROR_MESSAGE);
                }

                // Reload table
                ReloadBaseTable();
                CloseWindow();
            }
        };
        dlg.setVisible(true);
    }

    // Node icon
    public String GetNodeIconId()
    {
        return "osd/osdmachine.png";
    }
    public String GetHeaderIconId()
    {
        return "osd/osdmachine_l.png";
    }

    // Destroy and edit node authorization
    protected boolean CanDestroyNode()
    {
        if (iProjectId == 0)
            return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
        else
            return Boolean.valueOf(false).booleanValue();
    }
    protected boolean CanEditNode()
    {
        if (iProjectId == 0)
            return CheckCapabilitiesRights.CheckCapability(GetConsole(),"_DB_CAP_OSMANAGE_");
        else
            return Boolean.valueOf(false).booleanValue();
    }
    // Notify the node that it has been selected
    public Component NodeSelected() {
        // Starts the console's auto-refresh timer unless the type is null or "NoAutoRefresh".
        // Because the field defaults to "NormalAutoRefresh", selecting the node starts the timer
        // unless SetTypeOfAutoRefresh has changed the type.
        if ((typeOfAutoRefresh != null) && (!typeOfAutoRefresh.equals("NoAutoRefresh"))) {
            // Start auto refresh
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
            // Keep a flag to stop existing auto refresh
            SetIsAutoRefresh(true);
        }

        return super.NodeSelected();
    }
    // Notify the node that it has been deselected
    public void NodeDeselected() {
        // Stop auto refresh
        GetConsole().StopAutoRefreshTimer();
        // Keep a flag to stop existing auto refresh
        SetIsAutoRefresh(false);

        super.NodeDeselected();
    }
    // Set/Get auto refresh
    public void SetIsAutoRefresh(boolean fIsAutoRefresh) {
        this.fIsAutoRefresh = fIsAutoRefresh;
    }
    public boolean IsAutoRefresh() {
        return fIsAutoRefresh;
    }
    // Set the auto refresh type
    public void SetTypeOfAutoRefresh(String strTypeOfAutoRefresh) {
        this.typeOfAutoRefresh = strTypeOfAutoRefresh;
    }

    private ConsoleNodeServices consoleNodeServices;

    /**
     * Holds the group's attributes as strings. "MGrp_Id" must parse as an integer, and
     * "MGrp_Architecture" is copied to every created or child machine.
     */
    private Hashtable<String, String> hashGroup;
    private AgentXmlProxy agent;
    /**
     * Holds the agent's entries from the latest successful machine-list load; Reload fills it and
     * reads it in the same call.
     */
    private Vector vecMachines;
    private Vector<Vector> listRow;
    /**
     * Scratch flag that Reload resets for each machine; its value is meaningful only while that
     * machine's row is being built.
     */
    private Boolean fPxeMaskPresent = Boolean.valueOf(false);

    // Default row font
    private Font DefaultFontPB;

    // Children table
    private DataColumn colId;
    /**
     * Used to name the tree children and to resolve a double-clicked row; colId supplies the
     * matching machine ids.
     */
    private DataColumn  colName;
    private DataColumn  colType;
    private DataTableSorting childrenTable;
    private boolean fIsAutoRefresh = false;
    /**
     * Read in NodeSelected to decide whether auto refresh starts; "NoAutoRefresh" turns it off,
     * and a null value also keeps it off.
     */
    protected String typeOfAutoRefresh = "NormalAutoRefresh";
    /**
     * Zero selects the standalone mode with full target management; any other value selects the
     * project mode, where only unassign is offered and edit or delete checks return false.
     */
    private Integer iProjectId = 0;
    /**
     * Events name defined for this objectID
     */
    private static String EVENT_CREATE= "event_create";
    private static String EVENT_ADDFROMROLLOUT = "event_add_from_rollout";
    private static String EVENT_ADD_EXISTINGDEVICES = "event_add_existing_devices";
    private static String EVENT_UNASSIGN = "event_unassign";
    private static String EVENT_DUPLICATE_GROUP = "event_duplicate_group";
    private static String EVENT_DUPLICATE = "event_duplicate";
}
