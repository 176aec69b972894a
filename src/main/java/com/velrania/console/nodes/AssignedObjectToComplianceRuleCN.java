/*
 * Shows, as a console tree node, the devices or device groups assigned to one compliance rule
 * (iParentId), lists them in a paged table, and lets the user assign, unassign and trigger score
 * evaluation. The constructor settles device or group mode from the referenced object type, which
 * fixes the relation name, the popup title and the command strings of the actions.
 * FinishInitialisation builds the table, its column layout and its heading panel; actionPerformed
 * and SetDefaultValues use the table and the combo box, so it must run before them. Each Reload
 * clears the rows and then calls GetData, which asks the agent XML proxy for the related objects
 * with sort, paging and, in device mode, a compliance filter. In group mode GetData also rebuilds
 * one child tree node per listed group.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ComplianceCriteriaResultPopup;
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

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Acts as its own ActionListener: every ActionItem created in the constructor and the view-mode
 * combo pass this instance, so all their commands arrive at actionPerformed.
 */
public class AssignedObjectToComplianceRuleCN extends ConsoleNodeAssign implements ActionListener
{

    /**
     * Only Handler.OBJECTTYPE_DEVICE selects device mode; any other referenced type sets fIsGroup
     * and uses the device-group relation. strReferencedObjectType must not be null, because equals
     * is called on it.
     */
    public AssignedObjectToComplianceRuleCN(String nodename, ConsoleNodeServices nodeservices, String strAssignObjectType, Integer iDBObjectId, String strReferencedObjectType)
    {
        super(WidgetLocale.Lookup(nodename), nodeservices, false);
        consoleNodeServices = nodeservices;
        strParent = strAssignObjectType;
        iParentId = iDBObjectId;
        strObjectType = strReferencedObjectType;
        strCapability = Handler.DB_CAPABILITY_CRULEASSIGN;
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            strRelation = Handler.DB_RELATION_CRULEDEVICE;
            strAssignObject = Handler.OBJECTTYPE_CRULEDEVICEASSIGN;
            strWintitle = "_WINTITLE_ASSIGNDEVICE_POPUP_";
        } else
        {
            fIsGroup = true;
            strRelation = Handler.DB_RELATION_CRULEDEVICEGROUP;
            strAssignObject = Handler.OBJECTTYPE_CRULEGROUPASSIGN;
            strWintitle = "_WINTITLE_ASSIGNDEVICEGROUP_POPUP_";
        }
        // The capability is read once here and captured by the action items below, so their
        // enabled state reflects the rights at construction time; actionPerformed checks the
        // capability again when a command runs.
        boolean fAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN);
        // Evaluation does not depend on the table selection, so only the capability decides
        // whether it is enabled.
        actionEvaluateScore = new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATESCORE_", "menus/evaluate.png", "event_evaluatescore", this, 2)
        {

            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                setEnabled(fAssign);
            }

        }
;
        // The two modes differ only in labels and command strings; actionPerformed handles the
        // device and group variants of each command in the same branch.
        if(!fIsGroup)
        {
            actionAssign = new ActionItem("_ACTION_ASSIGNDEVICE_CRULE_", "_TOOLTIP_ASSIGNDEVICE_CRULE_", "menus/link.png", "event_assign_device", this, 1)
            {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(fAssign);
                }

            }
;
            actionUnassign = new ActionItem("_ACTION_UNASSIGNDEVICE_CRULE_", "_TOOLTIP_UNASSIGNDEVICE_CRULE_", "menus/unlink.png", "event_unassign_device", this, 1)
            {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Disabling first makes the no-selection case (index -1) end disabled; with a
                    // selection the capability decides.
                    setEnabled(false);
                    if(iSelectedIndex != -1)
                        setEnabled(fAssign);
                }

            }
;
        } else
        {
            actionAssign = new ActionItem("_ACTION_ASSIGNGROUP_CRULE_", "_TOOLTIP_ASSIGNGROUP_CRULE_", "menus/link.png", "event_assign_group", this, 1)
            {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    setEnabled(fAssign);
                }

            }
;
            actionUnassign = new ActionItem("_ACTION_UNASSIGNGROUP_CRULE_", "_TOOLTIP_UNASSIGNGROUP_CRULE_", "menus/unlink.png", "event_unassign_group", this, 1)
            {

                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
                {
                    // Same rule as the device variant: disabled without a selected row, otherwise
                    // enabled per the capability.
                    setEnabled(false);
                    if(iSelectedIndex != -1)
                        setEnabled(fAssign);
                }

            }
;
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

    protected boolean CanDestroyNode()
    {
        return false;
    }

    /**
     * Uses the same device test as the constructor, so the help page always matches the node's
     * mode.
     */
    public String GetOnlineHelpID()
    {
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            return "assobjs/con_crs_dg_dev";
        else
            return "assobjs/con_crs_dg";
    }

    /**
     * The base layer may be null, so a fresh vector is used. Only the tree's misc zone gets extra
     * items: assign and evaluate. Unassign is left out here because it acts on the rows selected
     * in the table.
     */
    public Vector GetActionLayer(int i)
    {
        Vector vec = super.GetActionLayer(i);
        if(vec == null)
            vec = new Vector();
        if(i == DynamicActions.ZONE_JTREE_MISC)
        {
            vec.add(actionAssign);
            vec.add(actionEvaluateScore);
        }
        return vec;
    }

    /**
     * Builds the table subclass, adds columns in the exact order GetData fills each row, enables
     * paging, then attaches a heading panel with the status label and, in device mode, the
     * view-mode combo.
     */
    public void FinishInitialisation()
    {
        AssignedObjectToComplianceRuleCN assignedobjecttocompliancerulecn = this;
        tableObject = new ConsolePaneDataTable(null, GetConsole(), "PersistencyDeviceAssigned", true)
        {
            private Vector vecStatus;

            // In the table's misc zone the actions are offered as unassign, assign, then evaluate;
            // other zones get an empty list.
            public Vector GetActionLayer(int i)
            {
                Vector vec = new Vector();
                if(i == DynamicActions.ZONE_TABLE_MISC)
                {
                    if(!fIsGroup)
                    {
                        vec.add(actionUnassign);
                        vec.add(actionAssign);
                    } else
                    {
                        vec.add(actionUnassign);
                        vec.add(actionAssign);
                    }
                    vec.add(actionEvaluateScore);
                }
                return vec;
            }

            // Rows and child nodes are both cleared first, because GetData adds a child node per
            // group again on every load. Without read permission on strObjectType, no data is
            // requested, but the base Reload still runs so the table refreshes empty.
            public void Reload()
            {
                RemoveAllRows();
                AssignedObjectToComplianceRuleCN.this.RemoveAllChildNode();
                if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), strObjectType, Handler.CAPOPERATION_READ, false))
                {
                    super.Reload();
                    return;
                } else
                {
                    // Requests the current page starting at the page's base row, with
                    // fRequestIdData true so each row also carries the hidden id, score and icon
                    // values.
                    AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                    super.Reload();
                    return;
                }
            }

            // Returns one vector per related object, with elements in column order. Device row:
            // name, inherited group name, compliance icon, formatted date, localized status, then
            // object id, assign id, group id, score, icon name. Group row: name, date, object id,
            // assign id, icon name. If PerformAction fails, an empty vector is returned.
            public Vector GetData(Integer startrow, Integer rowsperpage, boolean fRequestIdData)
            {
                Vector vector = new Vector();
                // retrieve the XML API Proxy
                AgentXmlProxy agentxmlproxy = GetConsole().GetAgentProxy();
                Hashtable hashtable = new Hashtable();
                // setup the requested action for the XML API
                hashtable.put(Handler.DB_PARAM_OBJECTID, iParentId);
                hashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
                hashtable.put(Handler.DB_PARAM_RELNAME, strRelation);
                hashtable.put("SortAttr", tableObject.GetSortingInternalName());
                hashtable.put("SortOrder", tableObject.GetSortingOrder());
                hashtable.put("Offset", startrow);
                hashtable.put("Count", rowsperpage);
                // vecFilter exists only in device mode, so it is indexed under the same device
                // test; iViewMode picks the filter paired with the current combo item.
                if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
                    hashtable.put(Handler.DB_PARAM_TYPE, vecFilter.elementAt(iViewMode));
                if(agentxmlproxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtable))
                {
                    vecStatus = new Vector();
                    Vector vec = agentxmlproxy.GetFieldAsVector(Handler.DB_PARAM_STATUS);
                    if(vec != null)
                    {
                        // Only the first status value is used; GetData also updates the heading
                        // label as a side effect.
                        strEvaluationStatus = (String)vec.elementAt(0);
                        labelStatus.setText(WidgetLocale.Lookup(strEvaluationStatus));
                    }
                    Vector vec1 = agentxmlproxy.GetFieldAsVector("Total");
                    if(vec1 != null)
                    {
                        // The server's total row count feeds the table's paging.
                        Integer integer = (Integer)vec1.elementAt(0);
                        tableObject.SetTotalLineCount(integer);
                    }
                    Vector vec2 = agentxmlproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vec2 != null)
                    {
                        for(int i = 0; i < vec2.size(); i++)
                        {
                            Hashtable hashtable1 = (Hashtable)vec2.elementAt(i);
                            String s = (String)hashtable1.get(Handler.DB_PARAM_OBJECTNAME);
                            Integer integer2 = (Integer)hashtable1.get(Handler.DB_PARAM_ASSIGNID);
                            Integer integer3 = (Integer)hashtable1.get(Handler.DB_PARAM_OBJECTID);
                            String s2 = (String)hashtable1.get(Handler.DB_PARAM_OBJECTSMALLICON);
                            String s3 = (String)hashtable1.get(Handler.DB_PARAM_LASTEVALUATION);
                            Vector vec3 = new Vector();
                            vec3.add(s);
                            Integer integer1 = new Integer(0);
                            // Device rows gain group name, compliance icon and score. An empty
                            // last-evaluation string means "never evaluated": unknown.png is shown
                            // and the stored score becomes 2. Otherwise GetCompliance maps the
                            // score, e.g. 1 gives yes.png, 0 gives no.png and 3 gives nodata.png.
                            if(!fIsGroup)
                            {
                                vec3.add((String)hashtable1.get(Handler.DB_PARAM_GROUPNAME));
                                integer1 = (Integer)hashtable1.get(Handler.DB_PARAM_SCORE);
                                if(s3.length() == 0)
                                {
                                    vec3.add(IconTable.LoadImageIcon("unknown.png"));
                                    integer1 = new Integer(2);
                                } else
                                {
                                    vec3.add(GetCompliance(integer1));
                                }
                            }
                            vec3.add(DateTools.FormatAs(s3, GetConsole()));
                            if(!fIsGroup)
                                vec3.add(WidgetLocale.Lookup((String)hashtable1.get(Handler.DB_PARAM_STATUS)));
                            if(fRequestIdData)
                            {
                                vec3.add(integer3);
                                vec3.add(integer2);
                                if(!fIsGroup)
                                {
                                    vec3.add((Integer)hashtable1.get(Handler.DB_PARAM_GROUPID));
                                    vec3.add(integer1);
                                } else
                                {
                                    // In group mode each listed group also becomes a child tree
                                    // node, built only when id data is requested.
                                    AssignedObjectToComplianceRuleCN.this.AddChildNode(new OneAssignedComplianceRuleGroupCN(GetConsole(), integer3, s, integer2, iParentId));
                                }
                                vec3.add(s2);
                            }
                            vector.add(vec3);
                        }

                    }
                }
                hashtable = null;
                return vector;
            }

            // Every row reports the rule id as its object and the compliance rule as its type,
            // while GetRowObjectToGoId gives the row's own device or group id from the hidden
            // column.
            public Integer GetRowObjectId(int i)
            {
                return iParentId;
            }

            public Integer GetRowObjectToGoId(int i)
            {
                return (Integer)colObjectId.GetAt(i);
            }

            public String GetRowObjectName(int i)
            {
                return (String)colObject.GetAt(i);
            }

            public String GetRowObjectType(int i)
            {
                return Handler.OBJECTTYPE_COMPLIANCERULE;
            }

            public ImageIcon GetRowIcon(int i)
            {
                return IconTable.LoadImageIcon((String)colIcon.GetAt(i));
            }

            public boolean CanDestroySelection()
            {
                return false;
            }

            public boolean CanSearch()
            {
                return false;
            }

            // Editing is allowed only in device mode, with exactly one row selected, a non-empty
            // evaluation time and a status other than license-count-reached. The status is
            // compared to the localized text because colStatus holds WidgetLocale.Lookup output.
            public boolean CanEditSelection()
            {
                if(!fIsGroup)
                {
                    Vector vector = GetSelectedRows();
                    if(vector.size() == 1)
                    {
                        Integer integer = (Integer)vector.elementAt(0);
                        String s = (String) colTime.GetAt(integer);
                        String s1 = (String) colStatus.GetAt(integer);
                        if(s.length() != 0 && !s1.equals(WidgetLocale.Lookup(Handler.STATUS_LICENSECOUNTREACHED)))
                            return true;
                    }
                }
                return false;
            }

            // Only the first selected row is used; the popup receives the rule id, that row's
            // object id and its stored score.
            public void PropertiesInvoked()
            {
                Vector vector = GetSelectedRows();
                if(vector.size() > 0)
                {
                    Integer integer = (Integer)vector.elementAt(0);
                    ComplianceCriteriaResultPopup compliancecriteriaresultpopup = new ComplianceCriteriaResultPopup(GetConsole(), iParentId, (Integer) colObjectId.GetAt(integer), (Integer) colScore.GetAt(integer));
                    compliancecriteriaresultpopup.setVisible(true);
                }
            }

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

        }
;
        // Column order here must match the element order built in GetData, including the
        // mode-dependent columns; a mismatch shifts every later value into the wrong column.
        if(!fIsGroup)
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
        else
            colObject = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"), Handler.DB_PARAM_GROUPNAME);
        if(!fIsGroup)
        {
            colGroup = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"), Handler.DB_PARAM_GROUPNAME);
            tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANT_"), Handler.DB_PARAM_SCORE);
        }
        colTime = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"), Handler.DB_PARAM_LASTEVALUATION);
        if(!fIsGroup)
            colStatus = tableObject.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
        // Hidden columns hold ids, score and icon name; they are read back by row index in
        // actionPerformed, PropertiesInvoked and the row getters.
        colObjectId = tableObject.AddHiddenColumn("");
        colAssignId = tableObject.AddHiddenColumn("");
        if(!fIsGroup)
        {
            colGroupID = tableObject.AddHiddenColumn("");
            colScore = tableObject.AddHiddenColumn("");
        }
        colIcon = tableObject.AddHiddenColumn("");
        tableObject.SetIsAutoRefresh(true);
        tableObject.SetTypeOfAutoRefresh("QuickAutoRefresh");
        tableObject.SetupPaging();
        JPanel jpanel = new JPanel(new GridBagLayout());
        JLabel jlabel = new JLabel(WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
        labelStatus = new JLabel();
        // Style 1 is Font.BOLD, so the caption is bold while the status value uses the default
        // font.
        jlabel.setFont(DefaultFontCN.deriveFont(1));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        jpanel.add(jlabel, gridbagconstraints);
        gridbagconstraints.gridx = 1;
        // The wider right inset leaves space between the status value and the view-mode controls
        // in column 2.
        gridbagconstraints.insets = new Insets(5, 5, 5, 45);
        jpanel.add(labelStatus, gridbagconstraints);
        if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        {
            JLabel jlabel1 = new JLabel();
            jlabel1.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
            jlabel1.setFont(DefaultFontCN);
            // comboFilter items and vecFilter entries are parallel lists: item i's filter value is
            // vecFilter element i, and iViewMode indexes both. Adding a mode means adding to both
            // in the same order.
            comboFilter = new JComboBox();
            vecFilter = new Vector();
            comboFilter.setFont(DefaultFontCN);
            comboFilter.addItem(WidgetLocale.Lookup("_MISC_COMPLIANCE_ALL_"));
            vecFilter.add("");
            comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT));
            vecFilter.add(Handler.DB_PARAM_COMPLIANT);
            comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT));
            vecFilter.add(Handler.DB_PARAM_NOCOMPLIANT);
            comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE));
            vecFilter.add(Handler.DB_PARAM_NOTAVAILABLE);
            comboFilter.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED));
            vecFilter.add(Handler.DB_PARAM_NOTEVALUATED);
            // Selection is set before the listener is attached, so setup does not fire
            // event_filter and reload the table.
            comboFilter.setSelectedIndex(0);
            iViewMode = 0;
            comboFilter.setActionCommand("event_filter");
            comboFilter.addActionListener(this);
            comboFilter.setUI(new MetalComboBoxUI());
            gridbagconstraints.gridx = 2;
            gridbagconstraints.gridy = 0;
            gridbagconstraints.insets = new Insets(5, 5, 5, 5);
            jpanel.add(jlabel1, gridbagconstraints);
            gridbagconstraints.gridx = 3;
            jpanel.add(comboFilter, gridbagconstraints);
        }
        tableObject.SetHeadingPanel(jpanel);
        AddPane(tableObject, "_TABNAME_ASSIGNEDDEVICE_", 0);
    }

    /**
     * Maps a score to an icon: 1 is yes, 0 is no, any other value is no data.
     */
    private ImageIcon GetCompliance(Integer integer)
    {
        if(integer.intValue() == 1)
            return IconTable.LoadImageIcon("yes.png");
        if(integer.intValue() == 0)
            return IconTable.LoadImageIcon("no.png");
        else
            return IconTable.LoadImageIcon("nodata.png");
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Captured so the anonymous popup below can read this node's strObjectType explicitly.
        AssignedObjectToComplianceRuleCN assignedobjecttocompliancerulecn = this;
        AgentXmlProxy agentxmlproxy = GetConsole().GetAgentProxy();
        if(actionevent.getActionCommand().equals("event_assign_device")||
           actionevent.getActionCommand().equals("event_assign_group"))
        {
            // The capability is rechecked at click time, because the action enabling used the
            // value read in the constructor.
            if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // The popup picks single devices or groups depending on the mode. SaveUserInput
            // collects each chosen object id and creates the relations in one call; a non-zero
            // result is shown as a localized error, e.g. 5 looks up _ERRORCODE_5_.
            SelectObjectPopup selectobjectpopup = new SelectObjectPopup(GetConsole(), iParentId, Handler.OBJECTTYPE_COMPLIANCERULE, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, strWintitle, "_POPUP_DEVICEAGENT_NOTE_", strRelation, strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ? SelectBasePopup.SELECT_ATOM : SelectBasePopup.SELECT_GROUP, false)
            {

                public void SaveUserInput(Vector vector1)
                {
                    Vector vector = new Vector();
                    for(int i = 0; i < vector1.size(); i++)
                        vector.add((Integer)((Hashtable) vector1.elementAt(i)).get(Handler.DB_PARAM_OBJECTID));

                    int j = ObjectTools.CreateRelation(vector, assignedobjecttocompliancerulecn.strObjectType, GetParentType(), iParentId, strRelation, GetConsole());
                    if(j != 0)
                        OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + j + "_"), OptionPane.ERROR_MESSAGE);
                }
            }
;
            selectobjectpopup.setVisible(true);
            tableObject.startReloadAsync();
        } else
        if(actionevent.getActionCommand().equals("event_unassign_device")||
           actionevent.getActionCommand().equals("event_unassign_group"))
        {
            if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Selected rows are sorted by kind. In device mode, a row with a non-zero group id
            // inherits the rule through that group: it is counted in j2 and its group id is kept
            // once in vector5. Direct rows go to vector7. In group mode, each row's relation is
            // removed at once if the user has assign access; otherwise i2 counts the refusal.
            Vector vector3 = tableObject.GetSelectedRows();
            int i2 = 0;
            int j2 = 0;
            Vector vector5 = new Vector();
            Vector vector7 = new Vector();
            for(int k2 = 0; k2 < vector3.size(); k2++)
            {
                Integer integer = (Integer)vector3.elementAt(k2);
                Integer integer1 = (Integer)colObjectId.GetAt(integer);
                if(!fIsGroup)
                {
                    Integer integer4 = (Integer)colGroupID.GetAt(integer);
                    if(integer4.intValue() != 0)
                    {
                        j2++;
                        if(!vector5.contains(integer4))
                            vector5.add(integer4);
                    } else
                    {
                        vector7.add(integer1);
                    }
                } else
                if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), integer1, strObjectType, Handler.CAPOPERATION_ASSIGN))
                    ObjectTools.DestroyRelation(integer1, strObjectType, Handler.OBJECTTYPE_COMPLIANCERULE, iParentId, Handler.DB_RELATION_CRULEDEVICEGROUP, GetConsole());
                else
                    i2++;
            }

            // Confirmation is asked only when at least one selected device inherits the assignment
            // through a group. The removals below run only if j1 equals OptionPane.YES_OPTION.
            int j1 = 1;
            if(j2 != 0)
                j1 = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);
            if(j1 == OptionPane.YES_OPTION)
            {
                // Inherited rows are removed by destroying the device group's relation to the
                // rule, not the device's. Three selected devices from the same group therefore
                // give j2 = 3 but only one DestroyRelation call.
                if(vector5.size() != 0)
                {
                    for(int l2 = 0; l2 < vector5.size(); l2++)
                    {
                        Integer integer2 = (Integer)vector5.elementAt(l2);
                        if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), integer2, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
                            ObjectTools.DestroyRelation(integer2, Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_COMPLIANCERULE, iParentId, Handler.DB_RELATION_CRULEDEVICEGROUP, GetConsole());
                        else
                            i2++;
                    }

                }
                if(vector7.size() != 0)
                {
                    for(int i3 = 0; i3 < vector7.size(); i3++)
                    {
                        Integer integer3 = (Integer)vector7.elementAt(i3);
                        if(ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(), integer3, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN))
                            ObjectTools.DestroyRelation(integer3, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_COMPLIANCERULE, iParentId, Handler.DB_RELATION_CRULEDEVICE, GetConsole());
                        else
                            i2++;
                    }

                }
            }
            // Refusals from all loops are reported once, as a single error, after every allowed
            // removal has run.
            if(i2 != 0)
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
            tableObject.Reload();
        } else
        if(actionevent.getActionCommand().equals("event_evaluatescore"))
        {
            // Asks the server to evaluate the rule's score; a non-zero latest result is shown as a
            // localized warning. This branch does not reload the table.
            Hashtable hashtable = new Hashtable();
            hashtable.put(Handler.DB_PARAM_PARENTID, iParentId);
            hashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
            if(agentxmlproxy.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, hashtable))
            {
                int i = agentxmlproxy.GetLatestResult();
                if(i != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + i + "_"), OptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        } else
        if(actionevent.getActionCommand().equals("event_filter"))
        {
            // Reloads only when the chosen index really changes, so picking the current mode again
            // does nothing.
            int j = comboFilter.getSelectedIndex();
            if(j != iViewMode)
            {
                iViewMode = j;
                tableObject.Reload();
            }
        } else
        {
            // Commands not handled here go to the base class.
            super.actionPerformed(actionevent);
        }
        agentxmlproxy = null;
    }

    /**
     * s is a locale key; the combo is matched on its looked-up text, and iViewMode is then read
     * back from the combo. It needs device mode and FinishInitialisation, since comboFilter and
     * tableObject are created there.
     */
    public void SetDefaultValues(String s)
    {
        comboFilter.setSelectedItem(WidgetLocale.Lookup(s));
        iViewMode = comboFilter.getSelectedIndex();
        tableObject.Reload();
    }

    /**
     * Guarded because tableObject exists only after FinishInitialisation.
     */
    public void InvalidateData()
    {
        if(tableObject != null)
            tableObject.InvalidateData();
    }

    /**
     * The entry name is the label of this node's parent in the JTree, not this node's own name.
     */
    public String GetEntryName()
    {
        return GetJTreeNode().getParent().toString();
    }

    /**
     * The index is ignored; every assigned object has the node's referenced type.
     */
    protected String GetAssignObjectType(int i)
    {
        return strObjectType;
    }

    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_COMPLIANCERULE;
    }

    public String GetNodeIconId()
    {
        if(!fIsGroup)
            return "device/client_blue.gif";
        else
            return "devicegrp/group.gif";
    }

    public String GetHeaderIconId()
    {
        if(!fIsGroup)
            return "device/client_blue_l.gif";
        else
            return "devicegrp/group_l.gif";
    }

    /**
     * Replaced by a new label in FinishInitialisation; GetData writes the evaluation status into
     * it.
     */
    private JLabel labelStatus = new JLabel();
    private ConsolePaneDataTable tableObject;
    private DataColumn colObject;
    private DataColumn colGroup;
    private DataColumn colScore;
    private DataColumn colTime;
    private DataColumn colStatus;
    private DataColumn colObjectId;
    private DataColumn colAssignId;
    private DataColumn colIcon;
    private DataColumn colGroupID;
    /**
     * Set once in the constructor, true for any referenced type other than a device; it decides
     * the actions, columns, row layout and icons.
     */
    private boolean fIsGroup = false;
    ConsoleNodeServices consoleNodeServices;
    private JComboBox comboFilter;
    /**
     * Filter values parallel to the comboFilter items, created only in device mode.
     */
    private Vector vecFilter;
    /**
     * Index of the current view mode into both comboFilter and vecFilter; 0 is the "all" entry.
     */
    private int iViewMode = 0;
    private ActionItem actionAssign;
    private ActionItem actionUnassign;
    private ActionItem actionEvaluateScore;
    private String strParent;
    /**
     * Id of the compliance rule whose assignments are shown; it is the parent of every relation
     * created or destroyed here.
     */
    private Integer iParentId;
    private String strObjectType;
    private String strRelation;
    private String strCapability;
    private String strAssignObject;
    private String strWintitle;
    /**
     * Last status key returned by GetData, before localization.
     */
    private String strEvaluationStatus;
    /**
     * These constants equal the command literals passed to the ActionItems, the combo box and
     * actionPerformed.
     */
    public static final String EVENT_ASSIGN_DEVICE = "event_assign_device";
    public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device";
    public static final String EVENT_ASSIGN_GROUP = "event_assign_group";
    public static final String EVENT_UNASSIGN_GROUP = "event_unassign_group";
    public static final String EVENT_EVALUATE_SCORE = "event_evaluatescore";
    public static final String EVENT_COMBO_CHANGED = "event_filter";
}
