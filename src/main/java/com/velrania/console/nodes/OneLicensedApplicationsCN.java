/*
 * Shows one licensed-applications object as a set of panes and runs its evaluation on request.
 * FinishInitialisation reads the object's evaluation type from the agent and uses it to choose the
 * second pane: an applications table, a software-catalog table, or a query table for any other
 * value, including none. When attributes are edited, UpdateParameters swaps that pane if the type
 * changed and invalidates the tables that exist. The evaluate action is built once in the
 * constructor and offered in the miscellaneous zones; triggering it asks the agent to evaluate
 * this object.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLicensedAppsChart;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableLicensedApplicationsApp;
import com.velrania.console.datatable.DataTableLicensedApplicationsAttachments;
import com.velrania.console.datatable.DataTableLicensedApplicationsLicenses;
import com.velrania.console.datatable.DataTableLicensedApplicationsQuery;
import com.velrania.console.datatable.DataTableSoftwareCatalog;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneLicensedApplicationsCN extends ConsoleNode implements ActionListener
{

    /**
     * Holds whichever applications or software-catalog table was built last. A new one is built
     * each time the type switches to either of those.
     */
    private ConsolePaneDataTable tableApplications;
    /**
     * Created once and then reused, so it can stay non-null after the type switches away from
     * queries.
     */
    private DataTableLicensedApplicationsQuery tableQueries;
    private DataTableLicensedApplicationsLicenses tableLicenses;
    private DataTableLicensedApplicationsAttachments tableAttachments;
    private DataTableCollection tableLicensedApplications;
    private ConsolePaneLicensedAppsChart chartPane;

    private String strLabel;
    /**
     * Value of _DB_ATTR_EVALUATIONTYPE_, which decides the second pane.
     */
    private String strEvaluationType;
    
    private ActionItem actionEvaluate;


    public OneLicensedApplicationsCN(String strLabel, ConsoleNodeServices cs)
    {
        super(strLabel, cs, false);

        this.strLabel = strLabel;
        
         // Built once and returned on every GetActionLayer call. Its enabled state follows the
         // assign capability each time the selection changes.
         actionEvaluate = new ActionItem("_ACTION_EVALUATESCORE_", 
                "_TOOLTIP_EVALUATE_LICENSEDAPPS_",
                "menus/evaluate.png", EVENT_EVALUATE_LICENSEDAPPS, this, 
                2)
        {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
               setEnabled(CheckCapabilitiesRights.CheckCapability(OneLicensedApplicationsCN.this.GetConsole(), 
                       Handler.DB_CAPABILITY_LICENSEDAPPSASSIGN));
            }
        };
    }
    
    public String GetOnlineHelpID() {
        return "inventory/con_appmgmt_swlic";
    }

    public Vector GetActionLayer(int layer)
    {
        Vector actionVec = super.GetActionLayer(layer);
        if(actionVec == null)
            actionVec = new Vector();
        if(layer == DynamicActions.ZONE_JTREE_MISC || layer == DynamicActions.ZONE_TABLE_MISC) {
            actionVec.add(actionEvaluate);
        }

        return actionVec;
    }

    /**
     * Pane order matters: General is added first and the type-dependent pane second, which is the
     * position UpdatePane replaces.
     */
    public void FinishInitialisation()
    {
        super.FinishInitialisation();

        tableLicensedApplications = new DataTableCollection(
                GetObjectId(),
                Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                GetConsole(),
                "PersistencyAttributCN",
                true)
                {
                };

           // strEvaluationType is set only here and in UpdateParameters. If this attribute query
           // fails or returns no row, it stays null and the query pane is used.
           AgentXmlProxy oProxy = GetConsole().GetAgentProxy();
           Hashtable Params = new Hashtable();
           Params.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
           Params.put(Handler.DB_PARAM_OBJECTID,GetObjectId());
           boolean bResult = oProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR,Params);
           if (bResult == true)
           {
            Vector UpdateVec = oProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if(UpdateVec != null && !UpdateVec.isEmpty())
            {   
               // Only the first returned row is read; a missing attribute also leaves the type
               // null.
               strEvaluationType = (String)((Hashtable)UpdateVec.elementAt(0)).get("_DB_ATTR_EVALUATIONTYPE_");
            }   
           }
           

        AddPane(tableLicensedApplications, "_TABNAME_GENERAL_");

        // Calling equals on the constant lets a null type fall through to the query pane without
        // an exception.
        if(Handler.OBJECTTYPE_APPLICATION.equals(strEvaluationType) || Handler.OBJECTTYPE_SOFTWARECATALOG.equals(strEvaluationType))
        {
            if (Handler.OBJECTTYPE_APPLICATION.equals(strEvaluationType))
            {
                tableApplications = new DataTableLicensedApplicationsApp(GetConsole(),
                        "Persistency.LicensedApplicationsApps",
                        GetObjectId(),
                        true);
            }
            else
            {
                tableApplications = new DataTableSoftwareCatalog(GetObjectId(), 
                        Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), 
                        "Persistency.LicensedApplicationsApps", false, true);
            }   
            AddPane(tableApplications, "_TABNAME_APPLICATIONS_");
        }
        else
        {   
            tableQueries = new DataTableLicensedApplicationsQuery(GetConsole(),
                    "Persistency.LicensedApplicationsQueries",
                    GetObjectId(),
                    true);
            AddPane(tableQueries, "_TABNAME_QUERY_");
        }


        tableLicenses = new DataTableLicensedApplicationsLicenses(GetConsole(),
                "Persistency.LicensedApplicationsLicenses",
                GetObjectId(),
                true);
        AddPane(tableLicenses, "_TABNAME_LICENSES_");
        
        // The chart gets the evaluation type as it is now; UpdateParameters does not pass later
        // changes on to it.
        chartPane = new ConsolePaneLicensedAppsChart(GetConsole(),
                GetObjectId(), strLabel, strEvaluationType);
        chartPane.SetTypeOfAutoRefresh("QuickAutoRefresh");
        AddPane(chartPane, "_TABNAME_DASHBOARD_");

        tableAttachments = new DataTableLicensedApplicationsAttachments(GetConsole(),
                "Persistency.LicensedApplicationsAttachments",
                GetObjectId(),
                true);
        AddPane(tableAttachments, "_TABNAME_ATTACHMENTS_");

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");

        AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
                GetObjectId(),
                toString()
                ,""));

        // The dashboard opens selected instead of General.
        SetSelectedPane("_TABNAME_DASHBOARD_");
    }


    /**
     * Returns the type of the objects, this node is representing
     */
    public String GetObjectType() {
        return Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
    }

    protected boolean CanCopyNode()
    {
        return false;
    }

    public String GetNodeIconId()
    {
        return "application/licensedapp.png";
    }

    public String GetHeaderIconId()
    {
        return "application/licensedapp_l.png";
    }

    /**
     * Called with the edited attribute values. A changed type, or a first type when none was read,
     * rebuilds the second pane. The tables are invalidated either way, and the parent's base table
     * is reloaded so its listing shows the edit.
     */
    public void UpdateParameters(Hashtable htParams)
    {
        String strType = (String)htParams.get("_DB_ATTR_EVALUATIONTYPE_");
        if(strEvaluationType == null || !strEvaluationType.equals(strType))
        {
            strEvaluationType = strType;
            UpdatePane();

        }

        if(tableApplications != null)
        {
            tableApplications.InvalidateData();
        }

        if(tableQueries != null)
        {
            tableQueries.InvalidateData();
        }
        
        GetParentNode().ReloadBaseTable();
    }

    /**
     * Expects strEvaluationType to be non-null. Index 1 is the second pane, placed after General
     * in FinishInitialisation. For example, switching from a query type to SOFTWARECATALOG
     * replaces the query tab with a new software-catalog table, while tableQueries keeps its old
     * object.
     */
    public void UpdatePane()
    {
        if(strEvaluationType.equals(Handler.OBJECTTYPE_APPLICATION) || strEvaluationType.equals(Handler.OBJECTTYPE_SOFTWARECATALOG))
        {
            if(strEvaluationType.equals(Handler.OBJECTTYPE_APPLICATION))
            {
                tableApplications = new DataTableLicensedApplicationsApp(GetConsole(),
                        "Persistency.LicensedApplicationsApps",
                        GetObjectId(),
                        true);
            }
            else
            {
                tableApplications = new DataTableSoftwareCatalog(GetObjectId(), 
                        Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), 
                        "Persistency.LicensedApplicationsApps", false, true);
            }

            ReplacePane(tableApplications, "_TABNAME_APPLICATIONS_", 1);
        }
        else
        {
            if(tableQueries == null)
            {
                tableQueries = new DataTableLicensedApplicationsQuery(GetConsole(),
                        "Persistency.LicensedApplicationsQueries",
                        GetObjectId(),
                        true);
            }

            ReplacePane(tableQueries, "_TABNAME_QUERY_", 1);
        }


    }
    
    public void actionPerformed(ActionEvent evt)
    {
        // Sends this object's id as LicensedApplicationsID. A failed action is only logged to
        // standard output, and the panes are not refreshed here.
        if(evt.getActionCommand().equals(EVENT_EVALUATE_LICENSEDAPPS))
        {
            AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            Hashtable params = new Hashtable();
            params.put("LicensedApplicationsID", GetObjectId());
            if(!proxy.PerformAction("V64DbEvaluateLicensedApplication", params))
            {
                System.out.println("Failed to evaluate licensed application.");
            }   
        }
        else
        {
            super.actionPerformed(evt);
        }  
    }
    
    
    public static final String EVENT_EVALUATE_LICENSEDAPPS =  "event_evaluate_licensedapps";

}
