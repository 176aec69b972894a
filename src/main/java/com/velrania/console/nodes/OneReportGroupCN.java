package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.ReportWizard;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ReportTools;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Console node for one report folder. Its children come from the report-folder children relation
 * set and are either sub-folders or reports (see InstantiateEntry).
 */
public class OneReportGroupCN extends ObjectRelatedsetConsoleNode
{
    /** GUI Widgets */
    private ConsolePaneDataTable                tableParams;


    /** Actions */
    private boolean                             fIsTopNode          = false;
    /**
     * actionReport fires EVENT_CREATE_FOLDER and actionReportFolder fires EVENT_CREATE_ENTRY. The
     * labels and icons match the events, not the field names.
     */
    private ActionItem                          actionReport;
    private ActionItem                          actionReportFolder;
    private ActionItem                          actionOpRuleCreationWizard;
    private ActionItem                          actionGenerate;

    /**
     * actionPerformed matches these strings against getActionCommand(), so each must stay
     * distinct.
     */
    public static final String                  EVENT_CREATE_FOLDER = "create_folder";
    public static final String                  EVENT_CREATE_ENTRY  = "create_entry";
    public static final String                  EVENT_REPORT_WIZARD = "report_wizard";
    public static final String                  EVENT_GENERATE      = "generate";


    /**
   * Class constructor
   * 
   * @param    name                   node name
   * @param    objectid               database id of associated object
   * @param    console
   */
    public OneReportGroupCN(String name, Integer objectid,
            ConsoleNodeServices console)
    {
        super(name, "Persistency.OneReportGroup.members", console,
                Handler.OBJECTTYPE_REPORT_FOLDER, objectid,
                Handler.OBJECTTYPE_REPORT_FOLDER, Handler.DB_RELATION_CHILDREN,
                Handler.OBJECTTYPE_REPORT, null);

        /* Is this the top node ? */
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_REPORT_FOLDER, objectid);

        /* We want to know when entries are dropped on us */
        RegisterDragDrop(Handler.OBJECTTYPE_REPORT_FOLDER, 2);
        // Both sub-folders and reports may be dropped on this node.
        RegisterDragDrop(Handler.OBJECTTYPE_REPORT, 2);

        /* Our toolbar actions */
        actionReport = new ActionItem("_ACTION_CREATE_REPORTFOLDER_",
                "_TOOLTIP_CREATE_REPORTFOLDER_",
                "menus/folder_create.png",
                EVENT_CREATE_FOLDER, this, 1);
        actionReportFolder = new ActionItem("_ACTION_CREATE_REPORT_",
                "_TOOLTIP_CREATE_REPORT_",
                "report/report_create.gif",
                EVENT_CREATE_ENTRY, this, 1);
        actionOpRuleCreationWizard = new ActionItem(
                "_ACTION_WIZARD_REPORT_", "_TOOLTIP_WIZARD_REPORT_", "report/report_createwizard.png",
                EVENT_REPORT_WIZARD, this, 1);
    }

    /**
     * Return the actions that should be displayed when a datatable asks what
     * actions are executable on it
     */
    public Vector GetActionLayer(int layer)
    {
        // The base class may return null, so start from an empty Vector and the adds below always
        // work. In the following test && binds tighter than ||. Layer 6 gets the create actions on
        // any selected pane, layer 9 only when the children table is selected, and both need the
        // report-manage capability.
        Vector actionV = super.GetActionLayer(layer);
        if(actionV == null)
            actionV = new Vector();

        /* Don't add any actions if we lack the required capability */
        if( (layer == DynamicActions.ZONE_JTREE_MISC || layer == DynamicActions.ZONE_TABLE_MISC
                && GetSelectedPane() == GetChildrenTable())
                && CheckCapabilitiesRights.CheckCapability(
                        GetConsole(),
                        Handler.DB_CAPABILITY_REPORTMANAGE))
        {
            /* Our toolbar actions */
            actionV.addElement(actionReport);
            actionV.addElement(actionReportFolder);
            actionV.addElement(actionOpRuleCreationWizard);
        }

        // The generate action is added without the capability check above.
        if(layer == DynamicActions.ZONE_TABLE_MISC
                && GetSelectedPane() == GetChildrenTable())
        {
            // A new item is built on every call. It is enabled only with exactly one row selected,
            // because EVENT_GENERATE acts on the first selected row alone.
            actionV.add(new ActionItem("_ACTION_GENERATE_REPORT_", "_TOOLTIP_GENERATE_REPORT_",
                    "report/report_generate.gif", EVENT_GENERATE, this, 1)
            {
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel,
                        int iSelectedIndex, int cItemSelected)
                {
                    // The count comes from the children table, not from the passed selModel,
                    // iSelectedIndex or cItemSelected.
                    if(OneReportGroupCN.this.GetChildrenTable().GetSelectedRowCount() == 1)
                    {
                        this.setEnabled(true);
                    }
                    else
                        setEnabled(false);
                }
            });
        }
        return actionV;
    }

    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_reports";
    }

    /**
     * Called to trigger a reloading of this nodes data beyond the dynamic
     * duplication from the parent relationset
     */
    public void FinishInitialisation()
    {
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_REPORTS_";
        m_fPropagateMetricsIdentifier = true;
        // The top folder gets no General attribute tab; only sub-folders show their own
        // attributes.
        if(!fIsTopNode)
        {
            tableParams = new DataTableCollection( GetObjectId(),
                    Handler.OBJECTTYPE_REPORT_FOLDER, GetConsole(), "PersistencyAttributCN", true)
            {
            };

            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }

        // The General tab is added before the base panes, and the security panel after them.
        super.FinishInitialisation();

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    /**
     * Return the object type string equivalent to the node
     */
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_REPORT_FOLDER;
    }

    /**
     * This method is called for every entry in the database. It should
     * instantiate the ConsoleNode corresponding to the application specific
     * object type given in name.
     * 
     * @param   name        Name of the entry in the database
     * @param   type        Type of the entry in the database
     * @param   objectid        Database id of the object
     * @return  A Consolenode for display in the AdminConsoleTree
     */
    public ConsoleNode InstantiateEntry(String name, String type, Integer objectid)
    {
        // A type other than report folder always yields a report node. type must not be null,
        // since equals is called on it.
        if(type.equals(Handler.OBJECTTYPE_REPORT_FOLDER))
            return new OneReportGroupCN(name, objectid, GetConsole());

        return new OneReportCN(name, objectid, GetConsole());
    }

    public void actionPerformed(ActionEvent e)
    {

        // Commands not handled here fall through to the base class.
        if(e.getActionCommand().equals(EVENT_CREATE_FOLDER))
        {
            // Folders are attached through the direct-subgroups relation. The children table is
            // passed along with the new object.
            ObjectTools.CreateBasicObject(
                                          "_DB_NEW_REPORTFOLDER_",
                                          Handler.OBJECTTYPE_REPORT_FOLDER,
                                          Handler.OBJECTTYPE_REPORT_FOLDER,
                                          GetObjectId(),
                                          Handler.DB_RELATION_DIRECTSUBGROUPS,
                                          GetConsole(),
                                          GetChildrenTable());
        }
        else if(e.getActionCommand().equals(EVENT_CREATE_ENTRY))
        {
            // Reports are attached through the direct-members relation, not the subgroups relation
            // used for folders.
            ObjectTools.CreateBasicObject(
                                          "_DB_NEW_REPORT_",
                                          Handler.OBJECTTYPE_REPORT,
                                          Handler.OBJECTTYPE_REPORT_FOLDER,
                                          GetObjectId(),
                                          Handler.DB_RELATION_DIRECTMEMBERS,
                                          GetConsole(),
                                          GetChildrenTable());
        }
        else if(e.getActionCommand().equals(EVENT_GENERATE))
        {
            // With no selection nothing happens. With several rows selected, only the first is
            // used.
            Vector rows = GetChildrenTable().GetSelectedRows();
            if(rows.size() > 0)
            {
                int selectedRow = ((Integer)rows.elementAt(0)).intValue();
                Integer objectId = GetChildrenTable().GetRowObjectId(selectedRow);

                AgentXmlProxy agentStub = GetConsole().GetAgentProxy();
                Hashtable hs = new Hashtable();
                hs.put(Handler.DB_PARAM_OBJECTID, objectId);
                // If the agent call fails or returns no values, no report is generated and nothing
                // is shown.
                if(agentStub.PerformAction(Handler.DB_ACTNAME_REPORT_GETREPORTTYPE, hs))
                {
                    Vector vResult = agentStub.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if(vResult != null && vResult.size() > 0)
                    {
                        // Only the first result entry is read. An empty result vector is skipped
                        // above.
                        Hashtable h = (Hashtable)vResult.elementAt(0);
                        String reportType = (String)h.get(Handler.DB_PARAM_REPORTTYPE);
                        String typeDescription = (String)h.get(Handler.DB_PARAM_TEMPLATETYPE);
                        ReportTools.GenerateReport(
                                                   reportType,
                                                   objectId,
                                                   new Integer(0),
                                                   new Integer(0),
                                                   typeDescription,
                                                   GetConsole());
                    }
                }
            }
        }
        else if(e.getActionCommand().equals(EVENT_REPORT_WIZARD))
        {
            // The wizard is given this folder's id.
            ReportWizard wizard = new ReportWizard(GetConsole(), GetObjectId());
            wizard.setVisible(true);
        }
        else
            super.actionPerformed(e);

    }
}
