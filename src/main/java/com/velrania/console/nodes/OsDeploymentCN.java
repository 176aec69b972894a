package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableOsDeployer;
import com.velrania.console.utils.WidgetLocale;

/**
 * Top node of OS deployment. Its table lists the OS deployment managers and their proxies, and
 * each reload of the table rebuilds one OneOsDeploymentMachineCN child per listed device.
 */
public class OsDeploymentCN extends ConsoleNode {

    public OsDeploymentCN(ConsoleNodeServices console) {
        super(WidgetLocale.Lookup("_NODENAME_OSDEPLOYMENT_"), console, false);
    }

    public void FinishInitialisation() {
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_OSDEPLOYMENT_";
        m_fPropagateMetricsIdentifier = true;

        // Pane mode: the table adds the machine nodes under the selected node, which is this one
        // when its pane loads.
        tableDeployers = new DataTableOsDeployer(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true);
        AddPane(tableDeployers, "_TABNAME_GENERAL_");

        super.FinishInitialisation();
    }

    /**
     * Reloads the table, and with it the machine nodes. This node must be the selected one.
     */
    public void ReloadChildren() {
        tableDeployers.Reload();
    }

    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager";
    }

    public String GetNodeIconId() {
        return "topnode/tni_osd.png";
    }

    public String GetHeaderIconId() {
        return "osd/header.png";
    }

    protected boolean CanDestroyNode() {
        return false;
    }

    protected boolean CanCopyNode() {
        return false;
    }

    protected boolean CanPasteInNode() {
        return false;
    }

    private DataTableOsDeployer tableDeployers;
}
