/*
 * Builds a device's direct-access node in the console tree. Its children browse directories and
 * processes, plus registry, services and Windows events when the agent reports those modules.
 * Initialisation and selection both run PerformConnection, which opens the agent connection if
 * none is held, reads the privacy profile and then calls PopulateTopDANode. The fields
 * clientAgent, fObjectJustCreated and fConnectionAcknowledged carry state across these calls.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.DAConnectionPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BooleanWrapper;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

public class DATopLevelCN extends ConsoleNode {


    /**
     * Only keeps the device description whose ObjectID later opens the agent connection; no
     * connection is made here.
     */
    public DATopLevelCN(ConsoleNodeServices consoleNodeServices, DeviceObjectAttr aObjectAttr) {
        super(WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_"), consoleNodeServices, true);

        deviceObjectAttr = aObjectAttr;

        GetBaseTable().AddNameColumnDisplay();
    }

    public String GetOnlineHelpID() {
        return "remotemgr/con_directaccess";
    }

    /**
     * Returns true when the connection is acknowledged and the children were rebuilt; the argument
     * must be non-null because comparing it with true unboxes it.
     */
    public boolean PopulateTopDANode(Boolean aReqPrivacyParamExtracted) {

        boolean fConnectionAcknowledged = false;

        // find out which agent modules are available
        Hashtable tblCmdAttributes = new Hashtable();
        Vector vctPermissions = new Vector();

        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, tblCmdAttributes) == true) {
            vctPermissions = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        }

        // A failed module request leaves the list empty, so nothing is acknowledged and the
        // existing children stay untouched.
        if(vctPermissions.size() > 0) {
            // When the privacy profile asks for it, the user must accept the connection in a
            // dialog; declining leaves the tree as it was.
            if(aReqPrivacyParamExtracted == true) {
                DAConnectionPopup popup = new DAConnectionPopup(deviceObjectAttr, clientAgent, GetConsole());
                popup.setVisible(true);
                fConnectionAcknowledged = popup.IsAknowledged();
            }
            else {
                fConnectionAcknowledged = true;
            }
        }


        if(fConnectionAcknowledged == true) {
            // Clearing first keeps repeated population from duplicating children; directory and
            // process nodes are always added, the others only when their module name is in the
            // list.
            RemoveAllChildNode();

            AddChildNode(new DATopDirectoryCN(GetConsole(), clientAgent, deviceObjectAttr));

            if(vctPermissions.indexOf("Registry") != -1)
                AddChildNode(new DATopRegistryCN(GetConsole(), deviceObjectAttr.ObjectID, clientAgent));

            if(vctPermissions.indexOf("WindowsServices") != -1)
                AddChildNode(new DATopServicesCN(GetConsole(), deviceObjectAttr.ObjectID, clientAgent));

            AddChildNode (new DATopProcessCN(GetConsole(), clientAgent, deviceObjectAttr));

            if(vctPermissions.indexOf("NtEvent") != -1)
                AddChildNode(new DATopWindowsEventCN(GetConsole(), deviceObjectAttr.ObjectID, clientAgent));
        }

        return fConnectionAcknowledged;
    }

    public void FinishInitialisation() {

        m_strMetricsIdentifier = "_METRICSIDENTIFIER_DIRECTACCESS_";
        m_fPropagateMetricsIdentifier = true;

        PerformConnection(false);
    }


    /**
     * Selection passes true and gets the base node's component back; initialisation passes false
     * and gets null.
     */
    private Component PerformConnection(boolean aSelected) {

        Component rootObject = null;
        if(aSelected == true) {
            rootObject = super.NodeSelected();
        }

        // can't work on it when it was just created
        if(fObjectJustCreated == false) {
            if(clientAgent == null) {
                clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceObjectAttr.ObjectID, GetConsole(), Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 0);
                if((aSelected == false) && (clientAgent == null)) {
                    fObjectJustCreated = true;
                }
            }
        }

        if(fObjectJustCreated == false) {
            if(clientAgent != null) {
                if(aSelected == false) {
                    fObjectJustCreated = true;
                }

                BooleanWrapper reqPrivacyParamExtracted = new BooleanWrapper();
                // The privacy lookup fills reqPrivacyParamExtracted as an output value, and
                // population runs only if the lookup succeeds; once acknowledged, later calls skip
                // this step.
                if(fConnectionAcknowledged == false) {
                    if(	CheckCapabilitiesRights.GetRequestPrivacyProfile(deviceObjectAttr.ObjectID, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, clientAgent, reqPrivacyParamExtracted, GetConsole()) == true) {
                        fConnectionAcknowledged = PopulateTopDANode(reqPrivacyParamExtracted.bool);
                    }
                }
            }
        }

        if(aSelected == true) {
            fObjectJustCreated = false;
        }

        return rootObject;
    }


    public String GetNodeIconId() {
        return "device/directaccess/access.gif";
    }

    public String GetHeaderIconId() {
        return "device/directaccess/access_l.gif";
    }


    /**
     * Null until PerformConnection has opened a connection.
     */
    public com.velrania.console.utils.AgentXmlProxy GetRemoteProxy() {
        return clientAgent;
    }


    public Component NodeSelected() {

        return PerformConnection(true);
    }


    private AgentXmlProxy clientAgent = null;
    private DeviceObjectAttr deviceObjectAttr = null;
    private boolean fObjectJustCreated = false;
    /**
     * Holds PopulateTopDANode's result and stops the privacy check and child rebuild from
     * repeating once true.
     */
    private boolean fConnectionAcknowledged = false;
}
