/*
 * Presents one compliance rule in the console tree as a node with child nodes (dynamic population,
 * assigned objects and, if permitted, reports), tabbed panes (general attributes, criteria, a
 * result chart, security rights) and actions for score evaluation and device-group creation.
 * FinishInitialisation must run before the other methods, because it builds the action items,
 * panes and child nodes and settles the fCreateGroup and fManage flags that gate group creation
 * and pasting. actionPerformed dispatches on the command string; commands it does not handle are
 * recorded in strLastEvent and passed to the base class. VerifyGoodEnding reads that record to
 * skip the unsaved-criteria check when the node is being destroyed. InvalidateData pushes cache
 * invalidation to the chart and the device children of the assigned-objects node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneComplianceChart;
import com.velrania.console.datatable.ConsolePaneComplianceCriteria;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;

/**
 * Tree node representing one compliance rule.
 * 
 * Its panels are:
 * <ul>
 * <li>Persistency Attributes: identification</li>
 * <li>Criteria</li>
 * <li>Results</li>
 * </ul>
 * Its child nodes are:
 * <ul>
 * <li>Assigned Objects</li>
 * <li>...</li>
 * </ul>
 *
 */
public class OneComplianceRuleCN extends ConsoleNode implements ActionListener
{

    /**
     * Constructor.
     * 
     * @param name
     *            String to display in the tree
     * @param oid
     *            Object id the node is representing
     * @param serv
     *            Interface to services provide by console desktop
     */
    public OneComplianceRuleCN(String name, Integer oid, ConsoleNodeServices serv)
    {
        // Only the display name and services reach the base class here; actions, panes and
        // children stay null until FinishInitialisation creates them.
        super(name, serv, false);
    }
    
    public String GetOnlineHelpID()
    {
        // Topic id the console uses to open help for this node.
        return "compliance/con_cr";
    }

    //***************************************************************
    // ActionItem events
    //***************************************************************

    /**
     * Returns toolbar actions / menu actions of the selected node. The selected node of console
     * object tree may be at different layers.
     * 
     * @param iLayer
     *            Layer of tree
     * @return actions of the given layer
     */
    public Vector GetActionLayer(int iLayer)
    {
        // Begins with the base class actions for the layer; a null result is replaced so this
        // node's own actions can still be appended.
        Vector<ActionItem> vActions = super.GetActionLayer(iLayer);
        if (vActions == null)
            vActions = new Vector<ActionItem>();
        // The tree and table zones receive the same set: evaluate score every time, plus the three
        // group actions when fCreateGroup holds; any other layer gets the base actions unchanged.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        {
            vActions.add(actionEvaluateScore);
            
            // Relies on FinishInitialisation having run, since that is where the action items are
            // built and fCreateGroup is cleared for users lacking a capability.
            if (fCreateGroup) 
            {
                vActions.add(actionCompliantDeviceGroup);
                vActions.add(actionNoCompliantDeviceGroup);
                vActions.add(actionNoAvailableDeviceGroup);
            }
        }
        else if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            vActions.add(actionEvaluateScore);

            if (fCreateGroup) 
            {
                vActions.add(actionCompliantDeviceGroup);
                vActions.add(actionNoCompliantDeviceGroup);
                vActions.add(actionNoAvailableDeviceGroup);
            }
        }
        return vActions;
    }

    public boolean VerifyGoodEnding()
    {
        // strLastEvent holds the last command forwarded to the base class; after the tree destroy
        // command the rule is going away, so leaving is allowed without looking at the criteria.
        if (strLastEvent.equals("event_destroy_in_jtree"))
        {
            return true;
        }
        
        // The && short-circuits, so SaveSqlRelation(false) is only tried when the pane reports
        // unverified criteria, and the warning appears only if that save also fails.
        if (!paneCriteria.IsVerified() && !paneCriteria.SaveSqlRelation(false))
        {
            // A Yes answer returns false, so the caller does not finish leaving the node and the
            // user can correct the criteria.
            if (OptionPane.ShowConfirmDialog(
                GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                WidgetLocale.Lookup("_MESSAGEBOX_COMPLIANCERELATION_NOTSAVED_"),
                OptionPane.WARNING_MESSAGE)==OptionPane.YES_OPTION)
            {
                return false;
            }
            else
            {
                // User doesn't want to save it. So change status attribute in DB to invalid,
                // Set string of relation
                Hashtable<String, Object> htAttributes = new Hashtable<String, Object>();
                htAttributes.put(Handler.DB_ATTRNAME_STATUS, new Integer(0));
                // The unverified relation text is still written next to status 0, so the text the
                // user typed is kept in the database.
                htAttributes.put(Handler.DB_ATTRNAME_SQLQUERY, paneCriteria.GetTextRelation());
                ObjectTools.SetAttributes(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCERULE,
                    htAttributes, GetConsole());
                // Inform paneCriteria that values are saved
                paneCriteria.SetVerified();
            }
        }
        // Reached when the criteria were already verified, the save succeeded, or the user chose
        // to drop them.
        return true;
    }

    /**
     * Fill node with actions and init node.
     */
    public void FinishInitialisation()
    {
        // Base initialisation runs first, before this node adds its own children and panes.
        super.FinishInitialisation();

        // check right of current user
        if ( !( CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_QUERYMANAGE) &&
                CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPMANAGE) &&
                CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE)) )
        {
            // Group creation needs all three capabilities; lacking any one clears the flag, which
            // both hides the group actions in GetActionLayer and disables them.
            fCreateGroup = false;
        }
        // Write access on this rule sets fManage, which the criteria pane receives and which gates
        // pasting criteria groups.
        if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCERULE,
            GetConsole(), Handler.CAPOPERATION_WRITE))
        {
            fManage = true;
        }
        // Evaluate score is enabled from the rule-assign capability, checked again on every
        // selection change; the selection arguments are ignored.
        actionEvaluateScore =
            new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATESCORE_",
                "menus/evaluate.png", EVENT_EVALUATE_SCORE, this, 2)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                    int cItemSelected)
                {
                    setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN));
                }
            };
            
        // The three group actions take their enabled state from fCreateGroup alone, whatever is
        // selected.
        actionCompliantDeviceGroup =
            new ActionItem("_ACTION_CREATE_COMPLIANTDEVICEGROUP_",
                "_TOOLTIP_CREATE_COMPLIANTDEVICEGROUP_", "devicegrp/compliantgroup_create.png", EVENT_CREATE_COMPLIANTDEVICEGROUP,
                this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                    int cItemSelected)
                {
                    setEnabled(fCreateGroup);
                }
            };

        actionNoCompliantDeviceGroup =
            new ActionItem("_ACTION_CREATE_NOCOMPLIANTDEVICEGROUP_",
                "_TOOLTIP_CREATE_NOCOMPLIANTDEVICEGROUP_",
                "devicegrp/nocompliantgroup_create.png",
                EVENT_CREATE_NOCOMPLIANTDEVICEGROUP, this,
                1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                    int cItemSelected)
                {
                    setEnabled(fCreateGroup);
                }
            };

        actionNoAvailableDeviceGroup =
            new ActionItem("_ACTION_CREATE_NOAVAILABLEDEVICEGROUP_",
                "_TOOLTIP_CREATE_NOAVAILABLEDEVICEGROUP_",
                "devicegrp/noavailablegroup_create.png",
                EVENT_CREATE_NOAVAILABLEDEVICEGROUP, this,
                1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex,
                    int cItemSelected)
                {
                    setEnabled(fCreateGroup);
                }
            };
            
        // Plain reference to this node, handed to the criteria pane constructor below.
        OneComplianceRuleCN pthis = this;
        
        // Dynamic Population
        AddChildNode(new DynamicPopulationCN("_NODENAME_DYNAMICGROUPS_", GetConsole(),
            Handler.OBJECTTYPE_COMPLIANCERULE, GetObjectId(), toString(),""));

        // Assigned Objects
        assignedNode =
            new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_COMPLIANCERULE, GetObjectId(),
                toString(),"");
        // Kept in a field because InvalidateData walks this node's children to reach the device
        // nodes.
        AddChildNode(assignedNode);
            
        // Reports
        if ( CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_REPORT, 
                Handler.CAPOPERATION_READ, false) )
        {
            // The reports child is only added when the user may read reports.
            AddChildNode(new ReportResultsCN(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCERULE,
                GetConsole()));
        }

        // General (general parameters)
        tableParams =
            new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCERULE, GetConsole(),
                "PersistencyAttributCN", true);
        // Tabs appear in the order they are added: general, criteria, result, then security
        // rights.
        AddPane(tableParams, "_TABNAME_GENERAL_");
        
        // Criteria
        paneCriteria = new ConsolePaneComplianceCriteria(GetConsole(), GetObjectId(), pthis, fManage);
        // fManage must already be set at this point, since the pane receives its value at
        // construction.
        AddPane(paneCriteria, "_TABNAME_CRITERIA_");

        // Results (in a chart)
        chartPane = new ConsolePaneComplianceChart(GetConsole(), GetObjectId());
        // The chart refreshes itself in the normal auto-refresh mode.
        chartPane.SetIsAutoRefresh(true);
        chartPane.SetTypeOfAutoRefresh("NormalAutoRefresh");
        chartPane.AddMouseListener(new MouseInputAdapter()
        {
            // Every result affects at least one assigned object node.
            // So reset the assigned relation of the selected object.
            public void mouseClicked(MouseEvent e)
            {
                // Only double clicks act; single clicks are left to the chart.
                if (e.getClickCount() == 2)
                {
                    String strSelected = chartPane.CheckSelection(e);
                    // A null from CheckSelection means the click hit no result, so the selection
                    // is left alone.
                    if (strSelected != null)
                    {
                        // Select node for assigned objects, then its devices child
                        GetConsole().SelectChildOfCurrent(
                            WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"));
                        // The two selections must run in this order: the first moves to Assigned
                        // Objects, the second to its Devices child, and the cast below assumes
                        // that child is now the selected node.
                        GetConsole().SelectChildOfCurrent(
                            WidgetLocale.Lookup("_NODENAME_DEVICES_"));
                        ( (AssignedObjectToComplianceRuleCN) GetConsole().GetSelectedConsoleNode())
                            .SetDefaultValues(strSelected);
                    }
                }
            }
        });
        // The selected chart entry is handed to the device node as its default values, so that
        // node opens on the matching result.
        AddPane(chartPane, "_COLNAME_RESULT_");

        // Security-Rights Panel for OneComplianceRule
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    /**
     * Called by object when attached object is performing any action.
     * 
     * @param event
     *            Event of button pressed or menu chosen.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Commands are compared by string against the constants at the end of the class and two
        // fixed copy and paste commands.
        if (event.getActionCommand().equals(EVENT_EVALUATE_SCORE))
        {
            paneCriteria.EvaluateScore();
        }
        else if (event.getActionCommand().equals(EVENT_CREATE_COMPLIANTDEVICEGROUP))
        {
            // Group names combine the rule name and a localised state, e.g. a rule shown as "Patch
            // Level" with the lookup returning "Compliant" gives "Patch Level (Compliant)".
            String strGroupName = this.toString() + " (" + WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT) + ")";

            CreateGroupAssignmentPopup dialog =
                 new CreateGroupAssignmentPopup(
                     "_ACTION_CREATE_COMPLIANTDEVICEGROUP_",
                     GetConsole(),
                     Handler.OBJECTTYPE_DEVICE_GROUP, 
                     Handler.OBJECTTYPE_COMPLIANCERULE, 
                     GetObjectId(),
                     strGroupName);

            // The popup receives the device-group type, this rule's type and id, and the proposed
            // name.
            dialog.setVisible(true);    
        }
        else if (event.getActionCommand().equals(EVENT_CREATE_NOCOMPLIANTDEVICEGROUP))
        {
            // Same flow as the compliant group, with the non-compliant label and action key.
            String strGroupName = this.toString() + " (" + WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT) + ")";

            CreateGroupAssignmentPopup dialog =
                 new CreateGroupAssignmentPopup(
                     "_ACTION_CREATE_NOCOMPLIANTDEVICEGROUP_",
                     GetConsole(),
                     Handler.OBJECTTYPE_DEVICE_GROUP, 
                     Handler.OBJECTTYPE_COMPLIANCERULE, 
                     GetObjectId(),
                     strGroupName);

            dialog.setVisible(true);    
        }
        else if (event.getActionCommand().equals(EVENT_CREATE_NOAVAILABLEDEVICEGROUP))
        {
            // Same flow again, for devices whose state is not available.
            String strGroupName = this.toString() + " (" + WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE) + ")";

            CreateGroupAssignmentPopup dialog =
                 new CreateGroupAssignmentPopup(
                     "_ACTION_CREATE_NOAVAILABLEDEVICEGROUP_",
                     GetConsole(),
                     Handler.OBJECTTYPE_DEVICE_GROUP, 
                     Handler.OBJECTTYPE_COMPLIANCERULE, 
                     GetObjectId(),
                     strGroupName);

            dialog.setVisible(true);    
        }
        else if (event.getActionCommand().equals("event_copy_from_current_table"))
        {
            // Copy selected rows (can only be compliance criteria groups) of this table
            ConsolePaneDataTable rTable = paneCriteria.GetTable();
            // GetSelectedRows yields row indices as Integers; each is turned into an object id,
            // and a type string is added for every id so the two lists stay index-aligned.
            Vector vSelectedRows = rTable.GetSelectedRows();
            Vector<Integer> vObjIds = new Vector();
            Vector<String> vStrTypes = new Vector();
            for (int i = 0; i < vSelectedRows.size(); ++i)
            {
                vObjIds.add(rTable.GetRowObjectId(((Integer) vSelectedRows.elementAt(i)).intValue()));
                vStrTypes.add("_DB_OBJECTTYPE_COMPLIANCERULECRITERIAGROUP_");
            }
            // This rule's id and type are sent as the source parent of the copied criteria groups.
            GetConsole().CopyToServerClipboard(vObjIds, vStrTypes, false, GetObjectId(),
                GetObjectType());
        }
        else if (event.getActionCommand().equals("event_paste_to_current_table"))
        {
            // Paste element of server clipboard
            if (fManage)
            {
                ConsolePaneDataTable rTable = paneCriteria.GetTable();
                // Row count before the paste, compared after the refresh to detect rows the server
                // added.
                int iOldRowCount = rTable.GetRowCount();
                Hashtable<String, Object> htCommandParams = new Hashtable<String, Object>();
                AgentXmlProxy proxy = null;

                // Send parameters to agent
                htCommandParams.put(Handler.DB_PARAM_PARENTID, GetObjectId());
                htCommandParams.put(Handler.DB_PARAM_PARENTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
                proxy = GetConsole().GetAgentProxy();
                // The agent pastes the clipboard contents under this rule; a false return skips
                // all follow-up, and a result code of 0 means success.
                if (proxy.PerformAction(Handler.DB_ACTNAME_COMPLIANCEPASTECRITERIAGROUP,
                    htCommandParams))
                {
                    int iResultCode = proxy.GetLatestResult();
                    if (iResultCode == 0)
                    {
                        // Everything o.k. Refresh table and update display
                        GetConsole().RefreshCurrentlySelectedPane();
                        // Example: 3 rows before and 5 after gives AddCriterion(3, 5) for the two
                        // new rows; an unchanged count calls nothing.
                        if (iOldRowCount != rTable.GetRowCount())
                        {
                            paneCriteria.AddCriterion(iOldRowCount, rTable.GetRowCount());
                        }
                    }
                    else
                        System.out.println("Server-Side Error: " + iResultCode);
                }
                proxy = null;
            }
            else
            {
                // No rights
                OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
        }
        else
        {
            // Recorded before delegating so VerifyGoodEnding can tell that a destroy command came
            // through.
            strLastEvent = event.getActionCommand();
            super.actionPerformed(event);
        }
    }
    
    /**
     * Shows the user a report of all criteria groups which will be deleted.
     * 
     * @param strObjects
     *            Suffix appended to the confirmation message key
     * @return true if user wants to delete; false if not
     */
    public boolean GetUserRemoveConfirm(String strObjects)
    {
        Vector<String> vRow = new Vector<String>();
        // A throwaway two-column table listing the selected criteria rows, used only inside the
        // confirmation dialog.
        DataTable rTable = new DataTable(GetConsole())
        {
             public ImageIcon GetRowIcon(int iRow)
             {
                 // Rows show no icon.
                 return null;
             }
         };
        String strMessage = null;

        // Build table
        rTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        rTable.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
        ConsolePaneDataTable cTable = paneCriteria.GetTable();
        Vector vSelectedRows = cTable.GetSelectedRows();
        // One row per selected criteria row: its name and the fixed localised label for criteria
        // groups.
        for (int i=0; i<vSelectedRows.size(); ++i)
        {
            Integer iRow = (Integer)vSelectedRows.elementAt(i);
            String strType = cTable.GetRowObjectType(iRow);
            vRow = new Vector<String>();
            Hashtable<String, Object> ht = null;
            String strAttr = Handler.DB_ATTRNAME_GENERAL_NAME;
            vRow.add(cTable.GetRowObjectName(iRow.intValue()));
            vRow.add(WidgetLocale.Lookup("_CRITERIAGROUP_"));
            rTable.AddRow(vRow);
        }

        // Show info to user
        strMessage = "_MESSAGE_CONF_DESTROY_SUFFIX" + strObjects;
        // True only when the user answers Yes; any other answer blocks the removal.
        return (OptionPane.ShowConfirmListDialog(
            GetConsole(),
            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
            WidgetLocale.Lookup(strMessage), rTable.GetSpreadsheetWidget()) == OptionPane.YES_OPTION);
    }
    
    /**
     * Data of this node, children of AssignedObjects-node has been changed.
     * Update caches.
     */
    public void InvalidateData()
    {
        // The chart's cached results are dropped first, then each device node's.
        chartPane.InvalidateData();
        // Call InvalidateData for device nodes
        ConsoleNode[] aChildNodes = assignedNode.GetChildrenNodes();
        // Null entries and children of any other type are skipped; only the device nodes under
        // Assigned Objects are invalidated.
        for (int i=0; i<aChildNodes.length; ++i)
        {
            ConsoleNode cn = aChildNodes[i];
            if (cn != null && cn instanceof AssignedObjectToComplianceRuleCN)
            {
                ((AssignedObjectToComplianceRuleCN) cn).InvalidateData();
            }
        }
    }

    //***************************************************************
    // Implementation of abstract methods
    //***************************************************************

    public String GetObjectType()
    {
        // Also used for this node's security rights panel and as the parent type when copying
        // criteria groups.
        return Handler.OBJECTTYPE_COMPLIANCERULE;
    }

    //***************************************************************
    // Data Members
    //***************************************************************

    private String strLastEvent = new String();
    /**
     * Set in FinishInitialisation when the user has write access on this rule; gates pasting and
     * goes to the criteria pane.
     */
    private boolean fManage = false;
    private boolean fCreateGroup = true;  // capability QueryManage && DeviceGroupManage && DeviceGroupPopulate

    /**
     * Created in FinishInitialisation and used by VerifyGoodEnding, the copy, paste and evaluate
     * commands, and GetUserRemoveConfirm.
     */
    private ConsolePaneComplianceCriteria paneCriteria;
    /**
     * Result chart; its double clicks lead to the assigned device node, and InvalidateData clears
     * its cache.
     */
    private ConsolePaneComplianceChart chartPane;

    /**
     * Assigned Objects child whose children receive InvalidateData.
     */
    private AssignedObjectsCN assignedNode;
    
    // Actions
    private ActionItem actionEvaluateScore;
    private ActionItem actionCompliantDeviceGroup;
    private ActionItem actionNoCompliantDeviceGroup;
    private ActionItem actionNoAvailableDeviceGroup;

    /**
     * General tab table built in FinishInitialisation.
     */
    private DataTableCollection tableParams;

    //***************************************************************
    // Constants
    //***************************************************************

    // Events
    public static final String EVENT_EVALUATE_SCORE = "event_evaluatescore";
    /**
     * Command strings shared by the action items and actionPerformed; both sides must use the same
     * value.
     */
    public static final String EVENT_CREATE_COMPLIANTDEVICEGROUP = "event_compliantgroup";
    public static final String EVENT_CREATE_NOCOMPLIANTDEVICEGROUP = "event_nocompliantgroup";
    public static final String EVENT_CREATE_NOAVAILABLEDEVICEGROUP = "event_noavailablegroup";

}
