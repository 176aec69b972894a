/*
 * Groups the resource-monitoring nodes under one parent in the console tree. Like its sibling
 * nodes, it is built from either an agent proxy or an object id. FinishInitialisation passes
 * whichever one it holds to the printer, file-system and web-history monitor children, so each
 * child runs in the same mode as this parent. Action events go straight to ConsoleNode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DAResourceMonitorCN extends ConsoleNode implements ActionListener {
    private ConsolePaneDataTable tableParams;
    private DataColumn colAttributes;
    private DataColumn colValues;
    private boolean fDirectAccess;
    private AgentXmlProxy clientAgent;
    private Integer iObject;

    /**
     * Unlike the sibling nodes, this one passes true to ConsoleNode and turns on the name column
     * of the base table before setting its own state.
     */
    public DAResourceMonitorCN(ConsoleNodeServices CNS, AgentXmlProxy aClientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_RESOURCEMONITOR_"), CNS, true);
        GetBaseTable().AddNameColumnDisplay();
        clientAgent = aClientAgent;

        fDirectAccess = true;
    }

    public DAResourceMonitorCN(ConsoleNodeServices CNS, Integer aObject) {
        super(WidgetLocale.Lookup("_NODENAME_RESOURCEMONITOR_"), CNS, true);
        GetBaseTable().AddNameColumnDisplay();
        iObject = aObject;

        fDirectAccess = false;
    }


    private void ReloadParams(boolean fSaved) {

    }


    public void FinishInitialisation() {
        super.FinishInitialisation();

        // fDirectAccess selects which constructor overload of each child is used. Only the value
        // set by this node's constructor is forwarded; the other field stays null.
        if (fDirectAccess) {
            // Children are added in a fixed order: printer, file system, then web history, in both
            // modes.
            AddChildNode(new DAPrinterMonitorCN(GetConsole(), clientAgent));
            AddChildNode(new DAFileSystemMonitorCN(GetConsole(), clientAgent));
            AddChildNode(new DAWebHistoryMonitorCN(GetConsole(), clientAgent));
        } else {
            AddChildNode(new DAPrinterMonitorCN(GetConsole(), iObject));
            AddChildNode(new DAFileSystemMonitorCN(GetConsole(), iObject));
            AddChildNode(new DAWebHistoryMonitorCN(GetConsole(), iObject));
        }
    }

    public String GetOnlineHelpID() {
        return "monitor/con_configure_resmon";
    }

    public String GetNodeIconId() {
        return "device/directaccess/resourcemonitor.gif";
    }

    public String GetHeaderIconId() {
        return "device/directaccess/resourcemonitor_l.gif";
    }

    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
    }
}
