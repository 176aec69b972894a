/*
 * Console tree node that shows and edits the dynamic compliance-rule relation from either side.
 * When its object type is a compliance rule it lists the device groups assigned to that rule; with
 * any other type, such as a device group, it lists the rule assigned to that group. The
 * constructor fixes this mode and the fCheckPopulateGroup right, and builds the assign, unassign
 * and evaluate actions; FinishInitialisation then builds the table, whose Reload pulls rows from
 * the agent proxy. actionPerformed sends each action command to a selection popup, a relation
 * removal or a score evaluation. Assigning runs in order: object selection, then the
 * compliance-type popup that sets the shared flags, then CreateAssignments for each chosen object.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;

/**
 * Implements ActionListener so that the ActionItems built in the constructor can pass this node as
 * their listener; their command strings come back to actionPerformed.
 */
public class DynamicComplianceRulesCN extends ConsoleNodeAssign implements ActionListener
{
    /**
     * iParentId and strObjectType name the object the node hangs under, and every query and
     * assignment is made relative to them. strObjectType must not be null, because it is compared
     * with equals throughout.
     */
    public DynamicComplianceRulesCN(String strTitle, ConsoleNodeServices consoleNodeServices,
                                    String strParent, Integer iParentId, String strObjectType,
                                    Integer iStatus)
    {
        super(WidgetLocale.Lookup(strTitle), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
        this.strParent = strParent;
        this.iParentId = iParentId;
        this.strObjectType = strObjectType;
        this.iStatus = iStatus;
        strCapability = Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE;
        // Rule mode keeps this general device-group-populate capability check; group mode replaces
        // it just below with a check made against this particular group.
        fCheckPopulateGroup =
                CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE);

        // Only an exact compliance-rule type selects rule mode; every other type, device group or
        // not, sets fIsGroup and uses the group-mode window title.
        if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
            strWintitle = "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";
        else
        {
            fIsGroup = true;
            strWintitle = "_WINTITLE_ASSIGNCRULE_POPUP_";
            // The final false argument and the meaning of the result belong to CheckPopulateGroup;
            // here the result simply becomes the right that gates every action.
            fCheckPopulateGroup = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(),
                                                                             Handler.OBJECTTYPE_DEVICE_GROUP, iParentId,
                                                                             Handler.OBJECTTYPE_COMPLIANCERULE, false);
        }

        if (fIsGroup)
        {
            actionAssign = new ActionItem("_ACTION_ASSIGNCRULE_",
                                          "_TOOLTIP_ASSIGNDYNAMIC_CRULE_", "menus/link.png",
                                          DynamicComplianceRulesCN.EVENT_ASSIGN_CRULE, this, 1) {
                // A group holds at most one dynamic rule, so assigning is disabled as soon as the
                // table has any row and otherwise follows the populate right. For example, zero
                // rows with the right granted enables it, and one row disables it whatever the
                // selection.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex, int cItemSelected) {
                    if (tableObject.GetRowCount()>0)
                        setEnabled(false);
                    else
                        setEnabled(fCheckPopulateGroup);
                }
            };
            actionUnassign = new ActionItem("_ACTION_UNASSIGNCRULE_",
                                            "_TOOLTIP_UNASSIGNDYNAMIC_CRULE_", "menus/unlink.png",
                                            DynamicComplianceRulesCN.EVENT_UNASSIGN_CRULE,this,
                                            1) {
                // Unassigning needs a selected row (index other than -1) and the populate right;
                // otherwise the action stays disabled.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex, int cItemSelected) {
                    setEnabled(false);
                    if (iSelectedIndex != -1)
                        setEnabled(fCheckPopulateGroup);
                }
            };
        }
        else
        {
            actionAssign = new ActionItem("_ACTION_ASSIGNGROUP_CRULE_", "_TOOLTIP_ASSIGNDYNAMIC_CRULE_", "menus/link.png",
                                          DynamicComplianceRulesCN.EVENT_ASSIGN_GROUP, this, 1) {
                // In rule mode any number of groups can be added, so the selection is ignored and
                // only the populate right decides.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                                           int iSelectedIndex, int cItemSelected) {
                    setEnabled(fCheckPopulateGroup);
                }
            };
            actionUnassign = new ActionItem("_ACTION_UNASSIGNGROUP_CRULE_",
                                            "_TOOLTIP_UNASSIGNDYNAMIC_CRULE_", "menus/unlink.png",
                                            DynamicComplianceRulesCN.EVENT_UNASSIGN_GROUP,this, 1) {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                                                           int cItemSelected)  {
                    setEnabled(false);
                    if (iSelectedIndex != -1)
                        setEnabled(fCheckPopulateGroup);
                }
            };
        }

        // The last constructor argument is 2 here but 1 for the assign and unassign items; its
        // meaning is defined by ActionItem.
        actionEvaluateScore = new ActionItem("_ACTION_EVALUATESCORE_","_TOOLTIP_EVALUATESCORE_",
                                             "menus/evaluate.png",
                                             DynamicComplianceRulesCN.EVENT_EVALUATE_SCORE,this,
                                             2){
        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                // In group mode the score is evaluated for the rule in the table, so a selected
                // row is required. In rule mode the rule is the parent node itself, so only the
                // right matters.
                if ((fIsGroup && (iSelectedIndex == -1)))
                    setEnabled(false);
                else setEnabled(fCheckPopulateGroup);
            }};
    }


    public Component NodeSelected()
    {
        Component comp;

        comp = super.NodeSelected();
        return comp;
    }

    public void NodeDeselected()
    {
        super.NodeDeselected();
    }

    /**
     * Returns false so that this node cannot be destroyed through the generic node handling.
     */
    protected boolean CanDestroyNode()
    {
        return false;
    }

    /**
     * A device-group parent gets the help topic about dynamic population by compliance rule; every
     * other type gets the dynamic-groups concept topic.
     */
    public String GetOnlineHelpID()
    {
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            return "fpac_objects/objects_topic_dynpop_compliance_rule";
        else
            return "fpac_objects/objects_concept_dynamic_grps_grps";
    }

    /**
     * Starts from the base class's actions for the layer, or from an empty Vector when the base
     * returns null, and adds the assign action only to the tree's misc zone.
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector vecActions = super.GetActionLayer(iLayer);
        if (vecActions == null)
            vecActions = new Vector();

        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
            vecActions.add(actionAssign);

        return vecActions;
    }

    /**
     * Creates the data table and the other data structures of this node.
     */
    public void FinishInitialisation()
    {
        // The anonymous table subclass reads the node's fields directly (mode, parent id, columns,
        // agent, labelStatus), so the column fields assigned below must be set before the table
        // loads rows.
        tableObject = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true) {

            public Vector GetActionLayer(int iLayer) {

                Vector vecActions = new Vector();

                // Both modes expose unassign, assign and evaluate, in that order, in the table's
                // misc zone; the mode-specific behaviour lives inside the ActionItems themselves.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    if (!fIsGroup)
                    {
                        vecActions.add(actionUnassign);
                        vecActions.add(actionAssign);
                    }
                    else
                    {
                        vecActions.add(actionUnassign);
                        vecActions.add(actionAssign);
                    }
                    vecActions.add(actionEvaluateScore);
                }

                return vecActions;
            }
            // Clears the rows and the node's child nodes before fetching again, so a reload never
            // stacks new rows on top of old ones.
            public void Reload() {
                RemoveAllRows();
                DynamicComplianceRulesCN.this.RemoveAllChildNode();

                // Without read permission on the parent's type, the table is still reloaded
                // through super.Reload but stays empty.
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType,
                                                       Handler.CAPOPERATION_READ, false))
                {
                    super.Reload();
                    return;
                }

                AddListRow(GetData());
                super.Reload();
            }

            // Asks the agent for the objects related to the parent through the dynamic
            // compliance-rule relation and turns each returned Hashtable into one row. If the call
            // fails or returns no values, the result is an empty Vector.
            public Vector GetData()
            {
                Vector vecData = new Vector();
                Hashtable hashParam = new Hashtable();

                hashParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
                hashParam.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                hashParam.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DYNAMICCRULE);

                if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                                        hashParam)) 
                {
                    // For non-group parents the first entry of the status field is taken as the
                    // rule's evaluation status and shown, localized, in labelStatus; an absent
                    // status field leaves the label unchanged.
                    if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                        Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_STATUS);
                        if (vec != null) {
                            strEvaluationStatus = (String) vec.elementAt(0);
                            labelStatus.setText(WidgetLocale.Lookup(strEvaluationStatus));
                        }
                    }

                    Vector vectString = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (vectString != null) {
                        for (int i = 0; i < vectString.size(); i++) {
                            String strName;
                            String strImage;
                            String strCompliant;
                            String strLastEvaluation;
                            Integer iObjectId;
                            Integer iAssignId;

                            // Each element of the values field is a Hashtable keyed by Handler
                            // parameter names; missing keys come back as null and are stored as
                            // such.
                            Hashtable hashAssign = (Hashtable) vectString.elementAt(i);
                            strName = (String) hashAssign.get(Handler.DB_PARAM_OBJECTNAME);
                            iAssignId = (Integer) hashAssign.get(Handler.DB_PARAM_ASSIGNID);
                            iObjectId = (Integer) hashAssign.get(Handler.DB_PARAM_OBJECTID);
                            strImage = (String) hashAssign.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            strLastEvaluation = (String) hashAssign.get(Handler.DB_PARAM_LASTEVALUATION);
                            strCompliant = (String)hashAssign.get(Handler.DB_PARAM_COMPLIANT);

                            // The order of values must match the column order set up in
                            // FinishInitialisation: name, compliance, last evaluation, an optional
                            // status, then the hidden object id, assign id and icon. For example,
                            // a device-group row has seven entries and a rule row has six.
                            Vector vecRow = new Vector();
                            vecRow.add(strName);
                            vecRow.add(WidgetLocale.Lookup(strCompliant));
                            vecRow.add(DateTools.FormatAs(strLastEvaluation, GetConsole()));

                            // The extra status value is added only for device-group parents,
                            // matching the status column that is added only in that case.
                            if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                                String strDynamic = (String) hashAssign.get(Handler.DB_PARAM_STATUS);
                                vecRow.add(WidgetLocale.Lookup(strDynamic));
                            }

                            vecRow.add(iObjectId);
                            vecRow.add(iAssignId);
                            vecRow.add(strImage);

                            vecData.add(vecRow);
                        }

                    }
                }
                return vecData;
            }

            // Every row reports the parent's id as its object id; the listed object's own id is
            // the one returned by GetRowObjectToGoId.
            public Integer GetRowObjectId(int iRow) {
                return iParentId;
            }

            public Integer GetRowObjectToGoId(int iRow) {
                return (Integer) colObjectId.GetAt(iRow);
            }

            public String GetRowObjectName(int iRow) {
                return (String) colObject.GetAt(iRow);
            }

            // Rows always hold the type opposite to the parent: rules under a device group and
            // device groups under anything else.
            public String GetRowObjectType(int iRow) {
                if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                    return Handler.OBJECTTYPE_COMPLIANCERULE;
                else
                    return Handler.OBJECTTYPE_DEVICE_GROUP;
            }

            public ImageIcon GetRowIcon(int iRow) {
                return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
            }

            public boolean CanDestroySelection() {
                return false;
            }

            public boolean CanSearch() {
                return false;
            }

            // Only the first selected row opens a properties popup, using that row's type and
            // hidden object id.
            public void PropertiesInvoked() {

                int iRow;
                Vector vecRows = GetSelectedRows();

                if (vecRows.size() == 0)
                    return;

                iRow = ((Integer) vecRows.elementAt(0)).intValue();
                DBObjectPropertiesPopup.InstantiatePopup(GetRowObjectType(iRow).toString(),
                                                         (Integer) colObjectId.GetAt(iRow), GetConsole(), true);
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

        };

        // Only the columns that the code reads back later are kept in fields; the compliance and
        // status columns are displayed but never read.
        colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANT_"));
        colTime = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"));
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        // Hidden columns carry the object id, assign id and icon path for each row, read back by
        // index through colObjectId, colAssignId and colIcon.
        colObjectId = tableObject.AddHiddenColumn("");
        colAssignId = tableObject.AddHiddenColumn("");
        colIcon = tableObject.AddHiddenColumn("");

        // The table joins the console's quick automatic refresh, which may reload it without any
        // user action.
        tableObject.SetIsAutoRefresh(true);
        tableObject.SetTypeOfAutoRefresh("QuickAutoRefresh");

        // Only a compliance-rule parent shows the status heading. For other types labelStatus
        // keeps the JLabel from its field initializer, so GetData never touches a null label.
        if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
   
        {
            JPanel panelStatus = new JPanel (new GridBagLayout());
            JLabel labelHeading = new JLabel(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
            labelStatus = new JLabel();
            labelHeading.setFont(DefaultFontCN.deriveFont(Font.BOLD));

            GridBagConstraints cons = new GridBagConstraints();
            cons.gridx = 0;
            cons.gridy = 0;
            cons.insets = new Insets(5, 5, 5, 5);
            panelStatus.add(labelHeading,cons);
            cons.gridx = 1;
            cons.insets = new Insets(5, 5, 5, 45);
            panelStatus.add(labelStatus,cons);

            tableObject.SetHeadingPanel(panelStatus);
        }
        // The table becomes the node's single pane, at index 0 with an empty title.
        AddPane(tableObject, "", 0);
    }

    /**
     * Each branch compares the action command with one of the EVENT_ constants; any other command
     * falls through to the base class.
     */
    public void actionPerformed( ActionEvent evt )
    {
        // Rule mode: picks device groups to attach to this rule. The rights are checked again here
        // because the action can be fired while the menu state is stale.
        if( evt.getActionCommand().equals( EVENT_ASSIGN_GROUP ))
        {
            if (!fCheckPopulateGroup)
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            // The SelectObjectPopup is anchored on the rule (iParentId) and offers devices within
            // device groups for group-level selection over the dynamic relation.
            SelectObjectPopup dlg = new SelectObjectPopup(GetConsole(), iParentId,
                                                          Handler.OBJECTTYPE_COMPLIANCERULE, Handler.OBJECTTYPE_DEVICE,
                                                          Handler.OBJECTTYPE_DEVICE_GROUP, strWintitle,
                                                          "_POPUP_SELECTEXISTINGDEVICE_NOTE_",
                                                          Handler.DB_RELATION_DYNAMICCRULE, SelectBasePopup.SELECT_GROUP, false) {
                // Multi-selection is switched off after the base layout is built, because setting
                // it before CreateAndPlaceObjects could be overwritten by the base.
                public void CreateAndPlaceObjects(boolean fMultiSelect)
                {
                    super.CreateAndPlaceObjects(fMultiSelect);
                    SetMultiSelectionEnabled(false);
                }

                // With nothing selected, the user may confirm to close the dialog. Otherwise the
                // compliance-type popup runs first, and super.OkClicked is reached only if that
                // popup's OK set fAssign.
                protected void OkClicked()
                {
                    if (GetSelectedObject().size() == 0) {
                        if (OptionPane.ShowConfirmDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                                                         OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
                            CloseWindow();
                    } else
                    {
                        InstantiateComplianceTypePopup();
                        if (fAssign)
                            super.OkClicked();
                    }
                }

                // Creates one assignment per selected entry, taking the id from each selection
                // Hashtable. All of them share the compliance flags chosen in the type popup.
                public void SaveUserInput(Vector vSelection) {
                    for (int iClass = 0; iClass < vSelection.size(); iClass++) {
                        Hashtable selHash = (Hashtable) vSelection.get(iClass);
                        Integer iObjectId = (Integer) selHash.get(Handler.DB_PARAM_OBJECTID);

                        CreateAssignments (iObjectId);
                    }
                }
            };

            dlg.setVisible(true);
        }

        else if( evt.getActionCommand().equals( EVENT_UNASSIGN_GROUP ))
        {
            if (!fCheckPopulateGroup)
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            Integer iRow;
            Integer iObjectId;
            // Denials are counted so that one error message covers all refused rows instead of one
            // dialog per row.
            Vector vecSelection = tableObject.GetSelectedRows();
            int iObjectNoAssignRight = 0;

            for (int i = 0; i < vecSelection.size(); i++) {
                iRow = (Integer) vecSelection.elementAt(i);
                iObjectId = (Integer) colObjectId.GetAt(iRow.intValue());

                // Write access is checked separately for each selected group against this rule; a
                // group that passes has its relation removed at once, even if later rows are
                // refused.
                if (ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP,
                                                 GetConsole(), iParentId,
                                                 Handler.OBJECTTYPE_COMPLIANCERULE, Handler.CAPOPERATION_WRITE))
                    ObjectTools.DestroyRelation(iParentId, Handler.OBJECTTYPE_COMPLIANCERULE, Handler.OBJECTTYPE_DEVICE_GROUP, iObjectId,
                                            Handler.DB_RELATION_DYNAMICCRULE, GetConsole());
                else
                    iObjectNoAssignRight++;
            }

            if (iObjectNoAssignRight != 0)
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);

            // The table reloads whether or not any relation was removed.
            tableObject.Reload();
        }

        else if( evt.getActionCommand().equals( EVENT_ASSIGN_CRULE ))
        {
            // Group mode: before offering rules, asks the server whether this group is already
            // populated by a rule.
            Hashtable hashParam = new Hashtable();

            hashParam.put(Handler.DB_PARAM_OBJECTTYPEGROUP, Handler.OBJECTTYPE_DEVICE_GROUP);
            hashParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
            hashParam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);

            if (agent.PerformAction(Handler.DB_ACTNAME_GROUP_ISALREADYPOPULATED,
                                    hashParam))
            {
                int iErrorCode = agent.GetLatestResult();
                // A non-zero result becomes a localized message key built from the code; result 7,
                // for example, looks up "_ERRORCODE_7_". The dialog is then not opened. If
                // PerformAction itself fails, the check is skipped and the dialog opens.
                if (iErrorCode != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
                                                 OptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }

            // Clears any earlier assign flag before the dialog opens;
            // InstantiateComplianceTypePopup clears it again each time it runs.
            fAssign = false;
            // Picks one compliance rule (an atom, browsed through rule folders) for this group;
            // the final true argument differs from the group dialog's false and is interpreted by
            // SelectObjectPopup.
            SelectObjectPopup dlg = new SelectObjectPopup( GetConsole(), iParentId,
                                                           strObjectType, Handler.OBJECTTYPE_COMPLIANCERULE,
                                                           Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER,
                                                           "_WINTITLE_ASSIGNCRULE_POPUP_", "_POPUP_ASSIGNCOMPLIANCERULE_NOTE_",
                                                           Handler.DB_RELATION_DYNAMICCRULE, SelectBasePopup.SELECT_ATOM, true) {
                public void CreateAndPlaceObjects(boolean fMultiSelect)
                {
                    super.CreateAndPlaceObjects(fMultiSelect);
                    SetMultiSelectionEnabled(false);
                }

                protected void OkClicked()
                {
                    if (GetSelectedObject().size() == 0)
                    {
                        if (OptionPane.ShowConfirmDialog(consoleServices,
                                                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                         WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
                                                         OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
                            CloseWindow();
                    } else
                    {
                        InstantiateComplianceTypePopup();
                        if (fAssign)
                          super.OkClicked();
                    }
                }

                public void SaveUserInput(Vector vSelection) {
                    for (int iClass = 0; iClass < vSelection.size(); iClass++) {
                        Hashtable selHash = (Hashtable) vSelection.get(iClass);
                        Integer iObjectId = (Integer) selHash.get(Handler.DB_PARAM_OBJECTID);

                        CreateAssignments (iObjectId);
                    }
                }
           };

            dlg.setVisible(true);
        }

        else if( evt.getActionCommand().equals( EVENT_UNASSIGN_CRULE ))
        {
            // Removes the relation for each selected rule, passing the rule id first and the group
            // id (iParentId) fourth, the same layout the group-unassign branch uses. No access
            // check is made in this branch.
            Integer iRow;
            Integer iObjectId;
            Vector vecSelection = tableObject.GetSelectedRows();

            for (int i = 0; i < vecSelection.size(); i++) {
                iRow = (Integer) vecSelection.elementAt(i);
                iObjectId = (Integer) colObjectId.GetAt(iRow.intValue());

                ObjectTools.DestroyRelation(iObjectId, Handler.OBJECTTYPE_COMPLIANCERULE, strObjectType, iParentId,
                       Handler.DB_RELATION_DYNAMICCRULE, GetConsole());
            }

            tableObject.Reload();
        }

        else if( evt.getActionCommand().equals( EVENT_EVALUATE_SCORE ))
        {
            // In rule mode the parent itself is evaluated. In group mode the id comes from the
            // first table row, the one rule the group can hold, whichever row is selected.
            Integer iObjectId = iParentId;

            if (fIsGroup)
            {
              tableObject.GetSelectedRows();
              // a group holds at most one dynamic compliance rule
              iObjectId = (Integer) colObjectId.GetAt(0);
            }

            Hashtable hashParam = new Hashtable();
            // The target is sent as the parent id with a compliance-rule type, so both modes
            // always evaluate a rule.
            hashParam.put(Handler.DB_PARAM_PARENTID, iObjectId);
            hashParam.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);

            if (agent.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE,
                                    hashParam))
            {
                // Evaluation problems are shown only as warnings, and the table is not reloaded
                // afterwards.
                int iErrorCode = agent.GetLatestResult();
                if (iErrorCode != 0)
                    OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup
                                                         ("_MESSAGEBOXTITLE_WARNING_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"),
                                                 OptionPane.WARNING_MESSAGE);
            }
        }
        else
            super.actionPerformed(evt);
    }

    /**
     * Shows a popup for choosing how assigned devices are judged. After it closes, fAssign tells
     * the caller whether OK was pressed, and the three flags hold the choice for
     * CreateAssignments.
     */
    public void InstantiateComplianceTypePopup()
    {
        // Reset first, so that cancelling or closing the window leaves fAssign false and the
        // caller skips the assignment.
        fAssign = false;
        PopupBase comptypePopup = new PopupBase("_WINTITLE_COMPLIANCE_POPUP_",
                                        PopupBase.OK_CANCEL_BUTTONS, GetConsole(),
                                        "_POPUP_CHOOSECOMPLIANCETYPE_")
        {
            // Copies the radio states into fields, because the buttons are rebuilt on each call
            // while CreateAssignments reads only the fields.
            public void OkClicked()
            {
                fCompliant = radioCompliant.isSelected();
                fNoCompliant = radioNoCompliant.isSelected();
                fNoAvailable = radioNoAvailable.isSelected();
                fAssign = true;
                CloseWindow();
            }
            public void CancelClicked()
            {
                CloseWindow();
            }
        };

        JPanel panelCompliance = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.gridwidth = 1;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.NORTHWEST;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(5, 5, 5, 5);

        radioCompliant = new JRadioButton(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT));
        panelCompliance.add(radioCompliant, cons);
        cons.gridy = 1;
        radioNoCompliant =  new JRadioButton(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT));
        panelCompliance.add(radioNoCompliant, cons);
        cons.gridy = 2;
        radioNoAvailable =  new JRadioButton(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE));
        panelCompliance.add(radioNoAvailable, cons);

        // The ButtonGroup makes the three choices mutually exclusive, so OK leaves exactly one of
        // the three flags true.
        groupCompliance.add(radioCompliant);
        groupCompliance.add(radioNoCompliant);
        groupCompliance.add(radioNoAvailable);

        // Compliant is preselected, so pressing OK without touching the buttons assigns with
        // fCompliant true.
        radioCompliant.setSelected(true);

        comptypePopup.GetPanel().add(panelCompliance, BorderLayout.CENTER);
        comptypePopup.setPreferredSize(new Dimension(300, 300));
        comptypePopup.setVisible(true);
    }


    /**
     * Builds and sends one dynamic-group creation request. The group and rule ids are swapped
     * depending on which side of the relation this node stands on.
     */
    private void CreateAssignments (Integer iObjectId)
    {
        Hashtable hashParam = new Hashtable();

        // Rule mode: the chosen id is a group, so write access on that group is needed. Without it
        // the user gets an error and nothing is sent.
        if (strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
        {
            if (!ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_DEVICE_GROUP,
                                              GetConsole(), iParentId,
                                              Handler.OBJECTTYPE_COMPLIANCERULE, Handler.CAPOPERATION_WRITE))
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            // Example: under rule 12, choosing group 40 sends group id 40 with object id 12.
            hashParam.put(Handler.DB_PARAM_GROUPID, iObjectId);
            hashParam.put(Handler.DB_PARAM_OBJECTID, iParentId);
        }              
        else
        {
            // Example: under group 40, choosing rule 12 sends group id 40 with object id 12, the
            // same pair as the rule-mode case.
            hashParam.put(Handler.DB_PARAM_GROUPID, iParentId);
            hashParam.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        }

        // The booleans are autoboxed into the Hashtable and carry the choice from the last
        // compliance-type popup; a call that runs before any popup sends all three as false.
        hashParam.put(Handler.DB_PARAM_COMPLIANT, fCompliant);
        hashParam.put(Handler.DB_PARAM_NOCOMPLIANT, fNoCompliant);
        hashParam.put(Handler.DB_PARAM_NOTAVAILABLE, fNoAvailable);

        if (agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCECREATEDYNAMICGROUP,
                                hashParam))
        {
            int iErrorCode = agent.GetLatestResult();
            // A non-zero server result is shown to the user as a localized error, and the table
            // is not reloaded here.
            if (iErrorCode != 0)
                OptionPane.ShowMessageDialog(GetConsole(),
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_"), OptionPane.ERROR_MESSAGE);
        }
    }

    public void SetStatus(Integer iStatus)
    {
        this.iStatus = iStatus;
    }


    /**
     * The table exists only after FinishInitialisation, so the null check lets invalidation arrive
     * earlier without failing.
     */
    public void InvalidateData()
    {
        if (tableObject != null)
            tableObject.InvalidateData();
    }

    /**
     * The entry name is the text of the parent tree node, not of this node; it assumes the node
     * already sits in the tree.
     */
    public String GetEntryName()
    {
        return GetJTreeNode().getParent().toString();
    }

    public Integer GetObjectId()
    {
        return iParentId;
    }

    /**
     * Same type mapping as the table's GetRowObjectType: the assigned side is always the type
     * opposite the parent.
     */
    protected String GetAssignObjectType(int iRow)
    {
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            return Handler.OBJECTTYPE_COMPLIANCERULE;
        else
            return Handler.OBJECTTYPE_DEVICE_GROUP;
    }

    public String GetObjectType()
    {
        return strObjectType;
    }

    /**
     * The icon shows what the node lists: groups under a rule and a rule under a group.
     */
    public String GetNodeIconId()
    {
        if (!fIsGroup)
            return "devicegrp/group.gif";
        else
            return "compliancerule/crule.png";
    }

    public String GetHeaderIconId()
    {
        if (!fIsGroup)
            return "devicegrp/group_l.gif";
        else
            return "compliancerule/crule_l.png";
    }   

    private String strParent;
    private Integer iParentId;
    private String strObjectType;
    private String strCapability;
    private String strAssignObject;
    private String strWintitle;
    private Integer iStatus;
    private String strEvaluationStatus;

    /**
     * Initialized here so that GetData can always call setText. FinishInitialisation replaces it
     * with the visible heading label only for compliance-rule parents.
     */
    private JLabel labelStatus = new JLabel();
    private ConsolePaneDataTable tableObject;

    private DataColumn colObject;
    private DataColumn colTime;
    private DataColumn colStatus;
    private DataColumn colObjectId;
    private DataColumn colAssignId;
    private DataColumn colIcon;
    /**
     * Set true by the constructor for every non-rule object type, and then fixed for the node's
     * lifetime.
     */
    private boolean fIsGroup = false;

    private JRadioButton radioCompliant, radioNoCompliant, radioNoAvailable;
    private ButtonGroup groupCompliance = new ButtonGroup();
    /**
     * Filled only by the compliance-type popup's OK and read by CreateAssignments; they persist
     * between assignments.
     */
    private boolean fCompliant, fNoCompliant, fNoAvailable;
    /**
     * Handshake between InstantiateComplianceTypePopup and the selection dialogs' OkClicked.
     */
    private boolean fAssign = false;
    /**
     * Gates every action's enabled state and the two group-assign/unassign branches; it is
     * computed once in the constructor and not refreshed afterwards.
     */
    private boolean fCheckPopulateGroup = false;
    ConsoleNodeServices consoleNodeServices;

    /**
     * Field initializers run after the superclass constructor, so GetConsole is already available
     * here; one proxy serves every agent request of this node.
     */
    private AgentXmlProxy agent = GetConsole().GetAgentProxy();

    // Actions
    private ActionItem actionAssign;
    private ActionItem actionUnassign;
    private ActionItem actionEvaluateScore;

    /**
     * These command strings link each ActionItem to its branch in actionPerformed and must stay
     * distinct from the base class's commands, which are handled in the final else.
     */
    public static final String EVENT_ASSIGN_CRULE = "event_assign_crule";
    public static final String EVENT_UNASSIGN_CRULE = "event_unassign_crule";
    public static final String EVENT_ASSIGN_GROUP  = "event_assign_group";
    public static final String EVENT_UNASSIGN_GROUP = "event_unassign_group";
    public static final String EVENT_EVALUATE_SCORE = "event_evaluatescore";
}
