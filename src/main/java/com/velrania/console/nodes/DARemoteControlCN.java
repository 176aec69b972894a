/*
 * Presents a remote-control settings node in the console tree. The constructor fixes one of two
 * modes: an agent proxy (fDirectAccess true) or an object id (fDirectAccess false).
 * FinishInitialisation builds the parameters table only in object-id mode, as a
 * DataTableRolloutModulesParams bound to that id. In that mode, both a row double-click and the
 * "event_edit_properties" action open ACRemoteControlSettingsPopup for the id, but only when the
 * console holds the rollout-manage capability.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACRemoteControlSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DARemoteControlCN extends ConsoleNode implements ActionListener {
    private ConsolePaneDataTable tableParams;
    private DataColumn colAttributes;
    private DataColumn colValues;
    private boolean fDirectAccess;
    private AgentXmlProxy clientAgent;
    private Integer iObject;

    /**
     * Agent-proxy mode: iObject stays null, so the object-id branches in FinishInitialisation and
     * actionPerformed are skipped.
     */
    public DARemoteControlCN(ConsoleNodeServices CNS, AgentXmlProxy aClientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_"), CNS, false);
        clientAgent = aClientAgent;

        fDirectAccess = true;
    }

    /**
     * Object-id mode: the id is later handed to the parameters table and to the settings popup.
     */
    public DARemoteControlCN(ConsoleNodeServices CNS, Integer aObject) {
        super(WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_"), CNS, false);
        iObject = aObject;

        fDirectAccess = false;
    }

    private void ReloadParams() {

    }


    public void FinishInitialisation() {
        super.FinishInitialisation();

        // The table is created only in object-id mode; the "RemoteControl" module name and the
        // persistency key are passed through to DataTableRolloutModulesParams.
        if (!fDirectAccess) {
            tableParams = new DataTableRolloutModulesParams(
                    iObject,
                    "RemoteControl",
                    GetConsole(),
                    "Persistency.DARemoteControlCN.tableRemoteControl",
                    true) {

                // Editing is gated on the rollout-manage capability; without it a double-click
                // does nothing.
                public void RowDoubleClicked(int nRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        new ACRemoteControlSettingsPopup(DARemoteControlCN.this.iObject, GetConsole()).setVisible(true);
                }

                public boolean CanEditSelection() {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        return true;
                    return false;
                }
            };
        }

        AddPane(tableParams, "_TABNAME_PARAMETERS_");
    }

    public String GetOnlineHelpID() {
        return "params/ref_rc";
    }

    public String GetNodeIconId() {
        return "device/directaccess/remotecontrol.gif";
    }

    public String GetHeaderIconId() {
        return "device/directaccess/remotecontrol_l.gif";
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("event_edit_properties")) {
            // Both conditions must hold: agent-proxy nodes never open the popup from this action,
            // and object-id nodes also need rollout-manage rights.
            if (!fDirectAccess)
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                    new ACRemoteControlSettingsPopup(iObject, GetConsole()).setVisible(true);
        } else {
            super.actionPerformed(e);
        }
    }

}
