/*
 * Lists the top-level registry keys of a remote device as child nodes, using the agent connection
 * passed in by the direct-access parent node. Each reload clears the children, checks the read
 * capability, then asks the agent for the subkeys of the root key path and adds one registry child
 * per returned key name.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class DATopRegistryCN extends ConsoleNode {

    public DATopRegistryCN(ConsoleNodeServices consoleServices, Integer anObjectID, AgentXmlProxy aSocket) {
        super(WidgetLocale.Lookup("_NODENAME_REGISTRY_"), consoleServices, true);

        iObjectId = anObjectID;
        clientAgent = aSocket;

        consoleNodeServices = consoleServices;

        // The single column shows each child's _DB_ATTR_NAME_ attribute under the localized
        // registry-keys heading.
        String titleColumnName = WidgetLocale.Lookup("_COLNAME_REGISTRYKEYS_");
        GetBaseTable().AddDisplayedAttribute(titleColumnName, "_DB_ATTR_NAME_");
    }

    public String GetOnlineHelpID() {
        return "remotemgr/con_registry";
    }

    public void ReloadBaseTable() {
        super.ReloadBaseTable();

        // Children go before the capability check, so a denied reload leaves the node empty and
        // shows only the error dialog.
        RemoveAllChildNode();

        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), (Handler.DB_CAPABILITY_DIRECTACCESSREAD))){
            Hashtable tblCmdAttributes = new Hashtable();
            // An empty key path requests the root level; a null result vector adds no children.
            String rootKeyPath = "";
            tblCmdAttributes.put(Handler.DB_PARAM_KEYPATH, rootKeyPath);

            if(clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_REGISTRY_GETKEYSUBKEYS, tblCmdAttributes)) {
                Vector vctKeys = clientAgent.GetFieldAsVector(Handler.DB_PARAM_KEYSUBKEYS);
                if(vctKeys != null) {
                    for (int iKeyIndex = 0; iKeyIndex < vctKeys.size(); iKeyIndex++) {
                        String strKey = (String) vctKeys.elementAt(iKeyIndex);
                        AddChildNode(new DARegistryCN(GetConsole(), strKey, "", strKey, "device/directaccess/keys.gif", "device/directaccess/keys_l.gif", clientAgent));
                    }
                }
            }
            else {
                // A failed agent request is only written to standard output; no children are added
                // and no dialog is shown.
                System.out.println("*** FAILED !! ************************");
            }
        } else
            OptionPane.ShowMessageDialog (GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }

    public String GetNodeIconId() {
        return "device/directaccess/registry.gif";
    }

    public String GetHeaderIconId() {
        return "device/directaccess/registry_l.gif";
    }

    private Integer iObjectId;
    private AgentXmlProxy clientAgent;
    private ConsoleNodeServices consoleNodeServices;
}
