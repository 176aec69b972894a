/*
 * Console tree node that shows a single pane for one object, identified by its id. The constructor
 * only records the services and the id. FinishInitialisation then opens a remote connection to
 * that object and builds an auto-refreshing configuration pane on it, so neither the connection
 * nor the pane exists until it runs.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneVulnerabilityManagerConfiguration;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;

public class VMSWUpdateConfigurationCN extends ConsoleNode implements ActionListener {
    private ConsoleNodeServices consoleNodeServices;
    private Integer             iObjectId;
    private AgentXmlProxy       clientAgent;
    
    public VMSWUpdateConfigurationCN(ConsoleNodeServices cns, int objectId) {
        // The node name comes from the locale key, and the final false is passed unchanged to
        // ConsoleNode.
        super(WidgetLocale.Lookup("_NODENAME_UPDATE_"), cns, false);

        consoleNodeServices = cns;
        iObjectId = objectId;
    }

    public void FinishInitialisation() {
        // The connection is looked up from the object id, with an empty string and 0 as the
        // remaining arguments. The result is kept in clientAgent and handed straight to the pane.
        clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(
                iObjectId,
                GetConsole(),
                "",
                0);
        
        ConsolePaneVulnerabilityManagerConfiguration sysConfigData = new ConsolePaneVulnerabilityManagerConfiguration(
                clientAgent,
                consoleNodeServices,
                iObjectId);
        sysConfigData.SetIsAutoRefresh(true);
        sysConfigData.SetTypeOfAutoRefresh("NormalAutoRefresh");
        this.AddPane(sysConfigData, "", 0);
    }

    public String GetHeaderPrincipalIconId() {
        return "v360_headerVM.png";
    }

    public String GetOnlineHelpID() {
        return "vm/vm_con_config_config_update";
    }

    public String GetHeaderIconId() {
        return "vulnerabilitymanagement/configvm_l.gif";
    }

    public String GetNodeIconId() {
        return "vulnerabilitymanagement/configvm.gif";
    }

    /**
     * The node always reports itself as not editable.
     */
    public boolean CanEditNode() {
        return false;
    }
}
