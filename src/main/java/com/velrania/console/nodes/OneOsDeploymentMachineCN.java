/*
 * Backs a console tree node for one OS-deployment machine, identified by device id, name and an
 * OSD parent id. A parent id of 0 marks the machine as a manager. For a manager, the node obtains
 * a remote agent connection, shows the OSD dashboard and adds child nodes for configuration,
 * drivers, images, disks, machines, projects, menus and multicast. For any other machine, the node
 * offers a children table that rebuilds only the configuration child. The parent id also picks the
 * menu actions, which actionPerformed carries out: converting to or changing a proxy through a
 * popup, promoting the machine to manager by database attribute, and deleting dashboard projects
 * through the agent.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneOSDDashboard;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.OSDSelectProxyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree element for an OS deployment machine
 */
public class OneOsDeploymentMachineCN extends ConsoleNode implements ActionListener {

    public OneOsDeploymentMachineCN(ConsoleNodeServices console, String strName, Integer iDeviceId, Integer iParentID) {
        super(strName, console, false);
        this.consoleNodeServices = console;
        this.iDeviceId = iDeviceId;
        this.strName = strName;
        // This replaces the field initialiser's 0. Every later branch reads iParentID.intValue(),
        // so a null here would fail at first use.
        this.iParentID = iParentID;
    }

    // ///////////////////////////////////////////////////////////////////////////
    //
    // Base methods
    //
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * return the actions vector for each layer of action
     *
     * @param nLayerIndex
     * @return
     */
    public Vector GetActionLayer(int nLayerIndex) {
        Vector vect = super.GetActionLayer(nLayerIndex);
        ActionItem Item;

        // An empty vector stands in when the base class returns null, so the items can still be
        // added.
        if (vect == null) {
            vect = new Vector();
        }

        if (nLayerIndex == DynamicActions.ZONE_JTREE_MISC) {
            // A manager (parent 0) gets only convert-to-proxy. Any other machine gets
            // define-as-manager and change-manager. Every item is enabled solely by the
            // _DB_CAP_OSMANAGE_ capability, whatever is selected.
            if (iParentID.intValue() == 0) {
                Item = new ActionItem("_ACTION_CONVERT_TO_PROXY_", "_TOOLTIP_CONVERT_TO_PROXY_", "osd/osd_converttoproxy.png", EVENT_CONVERT_TO_PROXY, this,
                        1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        setEnabled(CheckCapabilitiesRights.CheckCapability(OneOsDeploymentMachineCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                    }
                };
                vect.add(Item);
            } else {
                Item = new ActionItem("_ACTION_DEFINE_AS_OSD_MANAGER_", "_TOOLTIP_DEFINE_AS_OSD_MANAGER_", "osd/osd_defineasosdmanager.png",
                        EVENT_DEFINE_AS_OSD_MANAGER, this, 1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        setEnabled(CheckCapabilitiesRights.CheckCapability(OneOsDeploymentMachineCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                    }
                };
                vect.add(Item);
                Item = new ActionItem("_ACTION_CHANGE_OSD_MANAGER_", "_TOOLTIP_CHANGE_OSD_MANAGER_", "osd/osd_changeosdmanager.png",
                        EVENT_CHANGE_OSD_MANAGER_, this, 1) {
                    public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                        setEnabled(CheckCapabilitiesRights.CheckCapability(OneOsDeploymentMachineCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                    }
                };
                vect.add(Item);
            }
        }
        return vect;
    }

    /**
     * Returns the Node online Help ID
     *
     * @return OnlineHelpID
     */
    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager_tab_dashboard";
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getActionCommand().equals(EVENT_CONVERT_TO_PROXY)) {
            OSDSelectProxyPopup osdSelectProxy = new OSDSelectProxyPopup(consoleNodeServices, iDeviceId, strName, consoleNodeServices.GetSelectedConsoleNode());
            osdSelectProxy.setVisible(true);
        } else if (event.getActionCommand().equals(EVENT_DEFINE_AS_OSD_MANAGER)) {
            Hashtable attrs = new Hashtable();
            attrs.put("_DB_ATTR_OSD_", new Boolean(true));
            attrs.clear();
            // When SetAttributes runs, attrs holds only _DB_ATTR_OSD_PARENT_ = 0. Parent 0 is the
            // value this class treats as a manager.
            attrs.put("_DB_ATTR_OSD_PARENT_", 0);
            Vector objDb = new Vector();
            Vector consoleName = new Vector();

            objDb.add(iDeviceId);
            consoleName.add(strName);
            // The id and name vectors are parallel and hold one element each. A return of 0 counts
            // as success.
            int resultSetAttr = ObjectTools.SetAttributes(objDb, consoleName, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, attrs, GetConsole(),
                    "_WAITING_LOADMODULE_");
            if (resultSetAttr == 0) {
                // Selecting the parent path makes it the selected console node, which is then cast
                // to OsDeploymentCN and reloaded. Reselecting the child by name puts the rebuilt
                // node for this machine back in focus.
                TreePath tPath = new TreePath(GetParentNode().GetJTreeNode().getPath());
                consoleNodeServices.SelectPath(tPath);
                ((OsDeploymentCN) consoleNodeServices.GetSelectedConsoleNode()).ReloadChildren();
                consoleNodeServices.GetSelectedConsoleNode().SelectChildNode(strName);
            }
        } else if (event.getActionCommand().equals(EVENT_CHANGE_OSD_MANAGER_)) {
            // Changing the manager opens the same proxy-selection popup, with the same arguments,
            // as convert-to-proxy.
            OSDSelectProxyPopup osdSelectProxy = new OSDSelectProxyPopup(consoleNodeServices, iDeviceId, strName, consoleNodeServices.GetSelectedConsoleNode());
            osdSelectProxy.setVisible(true);
        } else if (event.getActionCommand().equals(EVENT_DESTROY)) {

            // Get the selected rows of the table
            Vector selection = osdDashboardPanel.GetSelectedRows();

            // The dashboard exists only for a manager. An empty selection returns without sending
            // requests or reloading.
            if ((selection == null) || (selection.size() < 1)) {
                // Nothing selected

                return;
            }

            // For each selected rows

            for (int i = 0; i < selection.size(); i++) {
                Integer selectedRow = (Integer) selection.elementAt(i);
                Integer rowProjectId = osdDashboardPanel.GetRowObjectId(selectedRow);
                Hashtable params = new Hashtable();
                params.put("Id", rowProjectId.toString());
                // Each selected row's object id is sent as the string value of "Id" in an
                // OSDDeleteProject request. If PerformAction returns false, that row is skipped
                // with no message.
                boolean success = clientAgent.PerformAction("OSDDeleteProject", params);

                if (success) {
                    int result = clientAgent.GetLatestResult();

                    // A nonzero agent result shows an error keyed by its code; for example, result
                    // 5 looks up "_ERRORCODE_5_". A zero result writes an audit entry. Either way
                    // the loop moves on to the next row.
                    if (result != 0) {
                        OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + result
                                + "_"), JOptionPane.ERROR_MESSAGE);
                    } else {
                        OSDTools.AuditLogMasterAddEntry(consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPDELETE, "OSD Project Id", rowProjectId.toString());

                    }
                }
            }

            // The dashboard is reloaded once, after every selected row has been tried.
            osdDashboardPanel.Reload();

        }

        else

        {
            super.actionPerformed(event);
        }
    }

    /**
     * Finish the initialization of the node
     */
    public void FinishInitialisation() {

        // A non-manager machine gets a children table whose Reload rebuilds the child list. It
        // gets the agent connection, gives up if none is available, sets the refresh bar, removes
        // all children and re-adds the configuration node when the user holds
        // _DB_CAP_OSCONFIGURE_. Destroy, cut, copy and paste are all refused in this table.
        if (iParentID.intValue() != 0) {
            childrenTable = new DataTableChildren(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true) {
                public void Reload() {
                    // get the remote connection
                    AgentXmlProxy remoteConnection = RemoteAccess.CheckGUIDAndGetRemoteConnection(OneOsDeploymentMachineCN.this.iDeviceId,
                            OneOsDeploymentMachineCN.this.consoleNodeServices, "", 0);

                    if (remoteConnection == null) {
                        return;
                    }

                    // set refresh bar
                    remoteConnection.SetRefreshBarStatus(true);
                    // Remove all the child
                    OneOsDeploymentMachineCN.this.RemoveAllChildNode();

                    // Configuration
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSCONFIGURE_"))
                        OneOsDeploymentMachineCN.this.AddChildNode(new OSDConfigurationCN(GetConsole(), remoteConnection, OneOsDeploymentMachineCN.this.strName,
                                OneOsDeploymentMachineCN.this.iParentID.intValue() != 0));

                }

                public boolean CanDestroySelection() {
                    return false;
                }

                public boolean CanCutSelection() {
                    return false;
                }

                public boolean CanCopySelection() {
                    return false;
                }

                public boolean CanPasteInTable() {
                    return false;
                }
            };

            childrenTable.AddNameColumnDisplay();

            SetBaseTable(childrenTable, "_TABNAME_GENERAL_");
        }
        // The connection is stored for every machine. The dashboard and the destroy action rely on
        // it.
        clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(), "", 0);
        // Only a manager gets the dashboard pane and the full set of child nodes. Both are added
        // before the base class finishes initialising.
        if (iParentID.intValue() == 0) {
            osdDashboardPanel = new ConsolePaneOSDDashboard(GetJTreeNode(), clientAgent, consoleNodeServices, "PersistencyObjectList", GetObjectId(), true, true);
            // Add the dashboard panel
            AddPane(osdDashboardPanel, "_OSDEPLOYER_DASHBOARD_");

            // Add childNode
            AddChildNodes();

        }

        // Finish the initialisation
        super.FinishInitialisation();

    }

    /**
     * Create the child nodes
     */
    private void AddChildNodes() {
        // get the remote connection
        AgentXmlProxy remoteConnection = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, consoleNodeServices, "", 0);

        // Without a remote connection the node keeps whatever children it already has.
        if (remoteConnection == null) {
            return;
        }

        // set refresh bar
        remoteConnection.SetRefreshBarStatus(true);
        // Remove all the child
        RemoveAllChildNode();

        // Configuration
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), "_DB_CAP_OSCONFIGURE_"))
            AddChildNode(new OSDConfigurationCN(GetConsole(), remoteConnection, strName, iParentID.intValue() != 0));

        // This test always passes, because of the caller's own parent-id check. A manager gets all
        // seven feature nodes, added after configuration and in this order.
        if (iParentID.intValue() == 0) {
            // Drivers
            AddChildNode(new OSDTopDriverCN(GetConsole(), remoteConnection));

            // Images
            AddChildNode(new OSDTopImageCN(GetConsole(), remoteConnection));

            // Hard Disks
            AddChildNode(new OSDHardDisksCN(GetConsole(), remoteConnection));

            // Machines
            AddChildNode(new OSDMachinesCN(GetConsole(), remoteConnection));

            // Projects
            AddChildNode(new OSDTopProjectCN(GetConsole(), remoteConnection));

            // Menus
            AddChildNode(new OSDMenusCN(GetConsole(), remoteConnection));

            // Multicast
            AddChildNode(new OSDTopMulticastCN(GetConsole(), remoteConnection));

        }

    }

    /**
     * True if nodes can be removed
     *
     * @return false
     */
    protected boolean CanDestroyNode() {
        // This node refuses destroy, bookmark, copy and paste.
        return false;
    }

    /**
     * True if nodes can be bookmarked
     *
     * @return false
     */
    public boolean CanBookmarkNode() {
        return false;
    }

    /**
     * true if that node can be copied
     *
     * @return false
     */
    protected boolean CanCopyNode() {
        return false;
    }

    /**
     * True if paste into node is allowed
     */
    protected boolean CanPasteInNode() {
        return false;
    }

    /**
     * Return the object type
     */
    public String GetObjectType() {
        // A machine node reports the OSD project object type.
        return "_OBJECTTYPE_OSD_PROJECT_";
    }

    private Integer                      iParentID            = new Integer(0);

    private Integer                      iDeviceId;
    private String                       strName;
    private DataTableChildren            childrenTable;
    private ConsolePaneOSDDashboard      osdDashboardPanel;
    private final static String          EVENT_CONVERT_TO_PROXY             = "event_convert_to_proxy";
    private final static String          EVENT_DEFINE_AS_OSD_MANAGER        = "event_define_as_osd_manager";
    private final static String          EVENT_CHANGE_OSD_MANAGER_        = "event_change_osd_manager";
    private final static String          EVENT_DESTROY        = "event_destroy";
    private ConsoleNodeServices                consoleNodeServices;
    /**
     * Holds the agent connection from FinishInitialisation, which the dashboard and the project
     * deletions use.
     */
    private AgentXmlProxy        clientAgent;

}
