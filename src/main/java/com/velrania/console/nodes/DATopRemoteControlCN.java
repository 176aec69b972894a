/*
 * Hosts a remote control panel for one device as a console tree node and exposes the session
 * commands as action items in the tree and in the panel's table toolbar. FinishInitialisation
 * builds every action item and the panel. SetToolbarButtonsValues stores the flags that each
 * item's enable check reads. actionPerformed dispatches on the action command string and obtains
 * the agent connection lazily through CheckRemoteConnection before connecting or editing
 * properties. ConnectionStarted and ConnectionStopped start and stop a blinking icon timer and
 * register or unregister the session in the shared remote control connection database.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.DAConnectionPopup;
import com.velrania.console.popup.DARemoteControlRunProgramPopup;
import com.velrania.console.remotecontrol.DARemoteControlPanel;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BooleanWrapper;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DAExitSystems;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

/**
 * Most members that touch the action items or RemoteControlPanel rely on FinishInitialisation
 * having run first, because those fields stay null until then.
 */
public class DATopRemoteControlCN
    extends ConsoleNode
{
    public String strProccessPath = new String();
    public String strProccessArguments = new String();
    public boolean fProgramContext = false;
    /**
     * Set once the user confirms the file transfer popup; later transfer requests then open the
     * transfer directly, without repeating the privacy check, for as long as this node lives.
     */
    private boolean fAlreadyAcknowledged = false;
    /**
     * Stays null unless AddMultiSreenCommand was called with more than one monitor; the panel's
     * table action layer appends its items after the fixed commands.
     */
    private Vector vecMonitorList = null;
    private ConsoleNodeServices consoleNodeServices;
    private DARemoteControlPanel RemoteControlPanel;
    /**
     * Used as the rollout id when loading module parameters, and as the device id for the agent
     * connection and privacy profile requests.
     */
    private Integer iObjectId;
    private ActionItem ActionItemConnect;
    private ActionItem ActionItemDisconnect;
    private ActionItem ActionItemCtrlAltSupp;
    private ActionItem ActionItemRunProgram;
    private ActionItem ActionItemReboot;
    private ActionItem ActionItemTransferFiles;
    private ActionItem ActionItemWindowsKeystroke;
    /**
     * These flags start false, so every item reports disabled until SetToolbarButtonsValues is
     * called; the monitor items reuse the reboot flag.
     */
    private boolean bActionItemConnectValue;
    private boolean bActionItemDisconnectValue;
    private boolean bActionItemCtrlAltSuppValue;
    private boolean bActionItemRunProgramValue;
    private boolean bActionItemRebootValue;
    private boolean bActionItemTransferFiles;
    private boolean bActionItemWindowsKeystroke;
    /**
     * These values equal the command strings given to the action items, but actionPerformed
     * compares against the literal strings, so a change here must be made in both places.
     */
    public static final String EVENT_CONNECT = "event_connect";
    public static final String EVENT_DISCONNECT = "event_disconnect";
    public static final String EVENT_CTRLALTDEL = "event_ctrlaltdel";
    public static final String EVENT_RUNPROGRAM = "event_runprogram";
    public static final String EVENT_REBOOT = "event_reboot";
    public static final String EVENT_TRANSFERT_FILES = "event_transfert_files";
    /**
     * Used as a prefix: the monitor number is appended, for example "event_switchtomonitor2" for
     * the second monitor and "event_switchtomonitor0" for all monitors.
     */
    public static final String EVENT_SWITCHTOMONITOR = "event_switchtomonitor";
    public static final String EVENT_WINDOWSKEYSTROKE = "event_windowskeystroke";
    private ConsolePaneDataTable tableParams;
    /**
     * Null until CheckRemoteConnection obtains a connection. It is set back to null if the privacy
     * profile request fails. The panel gets the current value through SetXmlrpcClient on every
     * check.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Returned by GetNodeIconId; TimerIcon toggles it during a session and ConnectionStopped
     * restores the default.
     */
    private String strIcon = "device/directaccess/remotecontrol.gif";
    /**
     * A Swing Timer does not run until start() is called, so the icon only blinks between
     * ConnectionStarted and ConnectionStopped.
     */
    private TimerIcon tmIcon = new TimerIcon(500);
    /**
     * Zero selects the all-monitors item when one exists; single monitors are numbered from 1.
     * Reset to zero on every connect.
     */
    private Integer iCurrentMonitor = new Integer(0);
    /**
     * Computed once in Init and returned by CanEditNode.
     */
    private boolean fManageRemoteControl = false;
    private DeviceObjectAttr deviceObjectAttr;
    
    public DATopRemoteControlCN(final ConsoleNodeServices consoleNodeServices, final Integer iObjectId,
            final DeviceObjectAttr deviceObjectAttr)
    {
        super(WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_"), consoleNodeServices, false);
        this.consoleNodeServices = consoleNodeServices;
        this.iObjectId = iObjectId;
        this.deviceObjectAttr = deviceObjectAttr;
        // The capability check runs once here, so a change of rights while the node exists is not
        // picked up.
        this.Init();
    }
    
    private void Init()
    {
        this.fManageRemoteControl = CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_REMOTECONTROLMANAGE);
    }
    
    public void ConnectionStarted()
    {
        this.tmIcon.start();
        // The session is registered under the tree path of the console node selected at this
        // moment, together with the panel's remote agent address; RemoteControlPanel must already
        // exist.
        this.consoleNodeServices.GetRemoteControlConnectionDB().RegisterConnection(this.deviceObjectAttr.ObjectID, new TreePath(this.consoleNodeServices.GetSelectedConsoleNode().GetJTreeNode().getPath()), this.deviceObjectAttr.strDeviceName, this.deviceObjectAttr.strSmallIcon, this.RemoteControlPanel.GetRemoteAgentHostAddress());
    }
    
    public void ConnectionStopped()
    {
        // Stopping the timer before restoring the icon keeps later ticks from overwriting the
        // default image; NodeChange then redraws the node with it.
        this.tmIcon.stop();
        this.strIcon = "device/directaccess/remotecontrol.gif";
        this.NodeChange();
        // Unregisters by the same ObjectID that ConnectionStarted registered.
        this.consoleNodeServices.GetRemoteControlConnectionDB().UnregisterConnection(this.deviceObjectAttr.ObjectID);
    }
    
    public String GetOnlineHelpID() {
        return "remotemgr/first_rc";
    }
    
    /**
     * Both branches add the same six items to the tree's misc zone and differ only in whether the
     * superclass vector or a new one is used, so the result is never null. The Windows keystroke
     * and monitor items appear only in the panel's table layer.
     */
    public Vector GetActionLayer(final int iLayer) {
        Vector vecActions = super.GetActionLayer(iLayer);
        if (vecActions != null) {
            if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
                vecActions.add(this.ActionItemConnect);
                vecActions.add(this.ActionItemDisconnect);
                vecActions.add(this.ActionItemCtrlAltSupp);
                vecActions.add(this.ActionItemRunProgram);
                vecActions.add(this.ActionItemReboot);
                vecActions.add(this.ActionItemTransferFiles);
            }
        }
        else {
            vecActions = new Vector();
            if (iLayer == DynamicActions.ZONE_JTREE_MISC) {
                vecActions.add(this.ActionItemConnect);
                vecActions.add(this.ActionItemDisconnect);
                vecActions.add(this.ActionItemCtrlAltSupp);
                vecActions.add(this.ActionItemRunProgram);
                vecActions.add(this.ActionItemReboot);
                vecActions.add(this.ActionItemTransferFiles);
            }
        }
        return vecActions;
    }
    
    /**
     * Builds one table row per module parameter, holding the localized alias and a display value.
     * It does nothing without the rollout read capability and prints a line to standard output
     * when the agent action fails.
     */
    private void ReloadRolloutParams() {
        final AgentXmlProxy agentProxy = this.GetConsole().GetAgentProxy();
        if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD)) {
            final Hashtable inputParams = new Hashtable();
            inputParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);
            inputParams.put(Handler.DB_PARAM_NAME, "RemoteControl");
            // The request names the "RemoteControl" module of the rollout given by iObjectId; the
            // values are then read from the proxy's reply field.
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, inputParams)) {
                final Vector vecParams = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vecParams != null) {
                    final Vector vecRows = new Vector();
                    for (int i = 0; i < vecParams.size(); ++i) {
                        final Hashtable hashParam = (Hashtable)vecParams.elementAt(i);
                        final Vector vecRow = new Vector();
                        // Each parameter hashtable must hold the alias, value and, for other
                        // aliases, type entries; a missing entry makes toString throw
                        // NullPointerException.
                        final String strAlias = hashParam.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        vecRow.add(WidgetLocale.Lookup(strAlias));
                        if (strAlias.equals(Handler.AGTMOD_PARAM_REMOTECONTROL_IPADDRESS)) {
                            final String strAddress = hashParam.get(Handler.DB_PARAM_VALUE).toString();
                            // An address stored as "&&auto" is shown as the localized automatic
                            // label; any other address, such as a literal IP, is shown as stored.
                            if (strAddress.equals("&&auto")) {
                                vecRow.add(WidgetLocale.Lookup("_POPUP_SELECT_AUTOMATIC_"));
                            }
                            else {
                                vecRow.add(strAddress);
                            }
                        }
                        else if (strAlias.equals(Handler.AGTMOD_PARAM_REMOTECONTROL_AUTODECONNECT) || strAlias.equals(Handler.AGTMOD_PARAM_REMOTECONTROL_USEDRIVER)) {
                            // The comparison ignores case, so "TRUE" shows yes, while "1" or
                            // "false" show no.
                            if (hashParam.get(Handler.DB_PARAM_VALUE).toString().equalsIgnoreCase("true")) {
                                vecRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            }
                            else {
                                vecRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            }
                        }
                        else if (hashParam.get(Handler.DB_PARAM_TYPE).toString().equals(Handler.ATTRTYPE_STRING)) {
                            vecRow.add(WidgetLocale.Lookup(hashParam.get(Handler.DB_PARAM_VALUE).toString()));
                        }
                        else {
                            vecRow.add(hashParam.get(Handler.DB_PARAM_VALUE).toString());
                        }
                        vecRows.add(vecRow);
                    }
                    // All rows are handed to the table in one call after the loop, and nothing is
                    // added when the reply has no values vector.
                    this.tableParams.AddListRow(vecRows);
                }
            }
            else {
                System.out.println("*** FAILED !! ************************");
            }
        }
        final Object o = null;
    }
    
    @Override
    public void FinishInitialisation() {
        // Marking the identifier for propagation lets the metrics identifier pass on beyond this
        // node.
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_REMOTECONTROL_";
        m_fPropagateMetricsIdentifier = true;
        // Each item's enable check reads the matching flag at the moment it runs, so an item only
        // changes state once SetToolbarButtonsValues has stored new flags and the check runs
        // again.
        this.ActionItemConnect = new ActionItem("_ACTION_CONNECT_", "_TOOLTIP_CONNECT_", "device/directaccess/remotecontrol_connect.gif", "event_connect", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemConnectValue);
            }
        };
        this.ActionItemDisconnect = new ActionItem("_ACTION_DISCONNECT_", "_TOOLTIP_DISCONNECT_", "device/directaccess/remotecontrol_disconnect.gif", "event_disconnect", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemDisconnectValue);
            }
        };
        this.ActionItemCtrlAltSupp = new ActionItem("_ACTION_CTRLALTDEL_", "_TOOLTIP_CTRLALTDEL_", "device/directaccess/remotecontrol_ctrlaltdel.gif", "event_ctrlaltdel", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemCtrlAltSuppValue);
            }
        };
        this.ActionItemWindowsKeystroke = new ActionItem("_ACTION_WINDOWSKEYSTROKE_", "_TOOLTIP_WINDOWSKEYSTROKE_", "device/directaccess/remotecontrol_windowskeystroke.png", "event_windowskeystroke", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemWindowsKeystroke);
            }
        };
        this.ActionItemRunProgram = new ActionItem("_ACTION_RUN_PROCESS_", "_TOOLTIP_RUN_PROCESS_", "device/directaccess/run.gif", "event_runprogram", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemRunProgramValue);
            }
        };
        this.ActionItemReboot = new ActionItem("_ACTION_REBOOT_", "_TOOLTIP_REBOOT_", "device/directaccess/remotecontrol_reboot.gif", "event_reboot", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemRebootValue);
            }
        };
        this.ActionItemTransferFiles = new ActionItem("_ACTION_TRANSFERT_FILES_", "_TOOLTIP_TRANSFERT_FILES_", "device/directaccess/transfert_files.gif", "event_transfert_files", this, 1) {
            public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                this.setEnabled(DATopRemoteControlCN.this.bActionItemTransferFiles);
            }
        };
        // The panel's table layer lists all seven fixed commands plus the monitor items.
        // vecMonitorList is read on each call, so monitors added later show up on the next
        // rebuild.
        this.RemoteControlPanel = new DARemoteControlPanel(this.consoleNodeServices, this.deviceObjectAttr, this.clientAgent, this) {
            public Vector GetActionLayer(final int iLayer) {
                final Vector vecActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vecActions.add(DATopRemoteControlCN.this.ActionItemConnect);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemDisconnect);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemCtrlAltSupp);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemWindowsKeystroke);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemRunProgram);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemReboot);
                    vecActions.add(DATopRemoteControlCN.this.ActionItemTransferFiles);
                    if (DATopRemoteControlCN.this.vecMonitorList != null) {
                        for (int count = 0; count < DATopRemoteControlCN.this.vecMonitorList.size(); ++count) {
                            vecActions.add(DATopRemoteControlCN.this.vecMonitorList.elementAt(count));
                        }
                    }
                }
                return vecActions;
            }
        };
        // The pane is added before SetRemoteControlConnection runs, so the panel is already
        // attached to the node when it sets up its connection.
        this.AddPane(this.RemoteControlPanel, "Remote Control");
        this.RemoteControlPanel.SetRemoteControlConnection();
    }
    
    /**
     * Connects only if an agent connection can be obtained; otherwise nothing happens.
     */
    public void Connect() {
        if (this.CheckRemoteConnection()) {
            this.RemoteControlPanel.Connect();
        }
    }
    
    /**
     * Any earlier monitor list is always discarded, and a new one is built only for two or more
     * monitors. For example, with iNbrMonitor 2 and sumScreen true the commands are
     * event_switchtomonitor0, 1 and 2, with icons remotecontrol_allmonitor.gif,
     * remotecontrol_screen1.gif and remotecontrol_screen2.gif.
     */
    public void AddMultiSreenCommand(final boolean sumScreen, final int iNbrMonitor) {
        String strIcon = null;
        this.vecMonitorList = null;
        if (iNbrMonitor > 1) {
            strIcon = new String("device/directaccess/remotecontrol_screen");
            this.vecMonitorList = new Vector();
            ActionItem actionItemMonitorSelection = null;
            if (sumScreen) {
                actionItemMonitorSelection = new ActionItem("_ACTION_SETMONITOR_", "_TOOLTIP_SETALLMONITORS_", "device/directaccess/remotecontrol_allmonitor.gif", "event_switchtomonitor0", this, 1) {
                    public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                        if (DATopRemoteControlCN.this.bActionItemRebootValue) {
                            // The number after the prefix is parsed back from the item's own
                            // command, so the item for the monitor being shown is disabled and the
                            // others are enabled. With iCurrentMonitor 1, item 0 and item 2 are
                            // enabled and item 1 is not.
                            this.setEnabled(new Integer(this.GetActionCommand().substring("event_switchtomonitor".length(), this.GetActionCommand().length())).intValue() != DATopRemoteControlCN.this.iCurrentMonitor.intValue());
                        }
                        else {
                            this.setEnabled(false);
                        }
                    }
                };
                this.vecMonitorList.add(actionItemMonitorSelection);
            }
            // The loop runs from 1 to iNbrMonitor inclusive, matching the screen numbers used in
            // the icon names and commands.
            for (int count = 1; count < iNbrMonitor + 1; ++count) {
                actionItemMonitorSelection = new ActionItem("_ACTION_SETMONITOR_", "_TOOLTIP_SETMONITOR_", strIcon + count + ".gif", "event_switchtomonitor" + count, this, 1) {
                    public void SetEnabledAccordingToSelection(final ListSelectionModel selModel, final int iSelectedIndex, final int cItemSelected) {
                        if (DATopRemoteControlCN.this.bActionItemRebootValue) {
                            this.setEnabled(new Integer(this.GetActionCommand().substring("event_switchtomonitor".length(), this.GetActionCommand().length())).intValue() != DATopRemoteControlCN.this.iCurrentMonitor.intValue());
                        }
                        else {
                            this.setEnabled(false);
                        }
                    }
                };
                this.vecMonitorList.add(actionItemMonitorSelection);
            }
        }
    }
    
    public Component NodeSelected() {
        return super.NodeSelected();
    }
    
    private void SetUpRemoteConnection() {
        // The connection is checked against the device id; the bypass-Windows-authentication
        // capability is passed to the access check.
        this.clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(this.iObjectId, this.consoleNodeServices, Handler.DB_CAPABILITY_REMOTECONTROLBYPASSWINAUTH, 0);
        if (this.clientAgent != null) {
            final BooleanWrapper doNotAckFromAgent = new BooleanWrapper();
            // If the remote control privacy profile request returns false, the agent is dropped,
            // so CheckRemoteConnection reports failure. The no-acknowledge flag is not used on
            // this path.
            if (!CheckCapabilitiesRights.GetRequestPrivacyProfile(this.iObjectId, Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, this.clientAgent, doNotAckFromAgent, this.GetConsole())) {
                this.clientAgent = null;
            }
        }
    }
    
    @Override
    protected boolean CanEditNode() {
        return this.fManageRemoteControl;
    }
    
    /**
     * Reuses a cached agent and only sets one up when none exists. The panel is updated every
     * time, even with null, so it always holds the same agent as this node.
     */
    private boolean CheckRemoteConnection() {
        if (this.clientAgent == null) {
            this.SetUpRemoteConnection();
        }
        this.RemoteControlPanel.SetXmlrpcClient(this.clientAgent);
        return this.clientAgent != null;
    }
    
    public void actionPerformed(final ActionEvent ae) {
        if (ae.getActionCommand().equals("event_edit_properties") || ae.getActionCommand().equals("event_properties_in_jtree")) {
            if (!this.RemoteControlPanel.GetIsReadOnly()) {
                // The properties popup opens only on a live agent connection, and only when the
                // panel is not connected or the modifiers equal 16, which is the value of
                // InputEvent.BUTTON1_MASK.
                if (this.CheckRemoteConnection() && this.clientAgent != null && (!this.RemoteControlPanel.IsConnected() || ae.getModifiers() == 16)) {
                    this.RemoteControlPanel.DisplayPopup();
                }
            }
            else {
                // A read-only panel shows an error dialog instead of the popup.
                final String strMessage = WidgetLocale.Lookup("_ERRORCODE_12_");
                OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), strMessage, OptionPane.ERROR_MESSAGE);
            }
        }
        else if (ae.getActionCommand().equals("event_connect")) {
            System.out.println("EVENT_CONNECT");
            // Autoboxed to an Integer. Each new session starts on monitor 0, which the monitor
            // items' enable checks compare against.
            this.iCurrentMonitor = 0;
            if (this.CheckRemoteConnection()) {
                this.RemoteControlPanel.Connect();
            }
        }
        else if (ae.getActionCommand().equals("event_disconnect")) {
            System.out.println("EVENT_DISCONNECT");
            this.RemoteControlPanel.DisconnectConfirmation();
        }
        else if (ae.getActionCommand().equals("event_ctrlaltdel")) {
            System.out.println("EVENT_CTRLALTDEL");
            this.RemoteControlPanel.CtrlALtSupp();
        }
        else if (ae.getActionCommand().equals("event_runprogram")) {
            System.out.println("EVENT_RUNPROGRAM");
            this.SendRunProgram();
        }
        else if (ae.getActionCommand().equals("event_reboot")) {
            System.out.println("EVENT_REBOOT");
            this.LaunchReboot();
        }
        else if (ae.getActionCommand().equals("event_transfert_files")) {
            System.out.println("EVENT_TRANSFERT_FILES");
            // The first transfer asks for the direct access privacy profile. If the agent does not
            // require acknowledgement, the transfer opens at once. Otherwise a confirmation popup
            // is shown, and a positive answer is remembered in fAlreadyAcknowledged.
            if (this.fAlreadyAcknowledged) {
                this.RemoteControlPanel.OpenTransferFile();
            }
            else {
                final BooleanWrapper doNotAckFromAgent = new BooleanWrapper();
                CheckCapabilitiesRights.GetRequestPrivacyProfile(this.iObjectId, Handler.AGTMOD_PARAM_PRIVACY_DIRECTACCESS, this.clientAgent, doNotAckFromAgent, this.GetConsole());
                if (!doNotAckFromAgent.bool || this.fAlreadyAcknowledged) {
                    this.RemoteControlPanel.OpenTransferFile();
                }
                else {
                    final DAConnectionPopup fileTransferConnectionConfirmation = new DAConnectionPopup(this.deviceObjectAttr, this.clientAgent, this.GetConsole());
                    fileTransferConnectionConfirmation.setVisible(true);
                    if (fileTransferConnectionConfirmation.IsAknowledged()) {
                        this.fAlreadyAcknowledged = true;
                        this.RemoteControlPanel.OpenTransferFile();
                    }
                }
            }
        }
        else if (ae.getActionCommand().startsWith("event_switchtomonitor")) {
            System.out.println("event_switchtomonitor");
            // For example, "event_switchtomonitor2" stores 2. A command with an empty or
            // non-numeric suffix makes the Integer constructor throw NumberFormatException.
            this.iCurrentMonitor = new Integer(ae.getActionCommand().substring("event_switchtomonitor".length(), ae.getActionCommand().length()));
            this.RemoteControlPanel.SwitchToMonitor(this.iCurrentMonitor);
        }
        else if (ae.getActionCommand().startsWith("event_windowskeystroke")) {
            this.RemoteControlPanel.SendWindowsKeystroke();
        }
        else {
            // Commands not handled here go to the superclass.
            super.actionPerformed(ae);
        }
    }
    
    public String GetNodeIconId() {
        return this.strIcon;
    }
    
    public String GetHeaderIconId() {
        return "device/directaccess/remotecontrol_l.gif";
    }
    
    public void NodeDeselected() {
        this.RemoteControlPanel.NodeDeselected();
        super.NodeDeselected();
    }
    
    /**
     * Stores the flags that the action items' enable checks read.
     */
    public void SetToolbarButtonsValues(final boolean bActionItemConnectValue, final boolean bActionItemDisconnectValue, final boolean bActionItemCtrlAltSuppValue, final boolean bActionItemWindowsKeystroke, final boolean bActionItemRunProgramValue, final boolean bActionItemRebootValue, final boolean bActionItemTransferFiles, final boolean isConnected) {
        this.bActionItemConnectValue = bActionItemConnectValue;
        this.bActionItemDisconnectValue = bActionItemDisconnectValue;
        this.bActionItemCtrlAltSuppValue = bActionItemCtrlAltSuppValue;
        this.bActionItemWindowsKeystroke = bActionItemWindowsKeystroke;
        this.bActionItemRunProgramValue = bActionItemRunProgramValue;
        this.bActionItemRebootValue = bActionItemRebootValue;
        this.bActionItemTransferFiles = bActionItemTransferFiles;
    }
    
    void SendRunProgram() {
        // The popup receives the current agent connection and this node.
        final DARemoteControlRunProgramPopup runProgramPopup = new DARemoteControlRunProgramPopup(this.clientAgent, this.consoleNodeServices, this);
        runProgramPopup.setVisible(true);
    }
    
    void LaunchReboot() {
        // The panel is disconnected only when ExitRemoteDevice reports success for the reboot
        // request.
        if (DAExitSystems.ExitRemoteDevice(this.consoleNodeServices, this.clientAgent, DAExitSystems.REBOOT)) {
            this.RemoteControlPanel.Disconnect();
        }
    }
    
    public boolean IsRCSessionOpen() {
        // Returns false before FinishInitialisation creates the panel, so NodeRemoved can call it
        // at any time.
        return this.RemoteControlPanel != null && (this.RemoteControlPanel.IsConnected() || false);
    }
    
    private void UpdateNodeIcon() {
        this.NodeChange();
    }
    
    /**
     * An open session is disconnected when the node is removed, so a refresh of the console tree
     * cannot leave it running.
     */
    public void NodeRemoved() {
        if (this.IsRCSessionOpen()) {
            System.err.println("Forced disconnection of Remote control due to the refresh of the console node.");
            this.RemoteControlPanel.Disconnect();
        }
    }
    
    // Alternates the node icon while a remote control session is running
    class TimerIcon extends Timer implements ActionListener
    {
        /**
         * The two icon frames it alternates between; the first is the default image restored by
         * ConnectionStopped.
         */
        String[] ImagePathArray;
        int iIndex;
        
        /**
         * The superclass gets no listener; the timer registers itself. Coalescing merges queued
         * ticks into one, and repeating keeps the blinking going until stop().
         */
        public TimerIcon(final int deley) {
            super(deley, null);
            this.ImagePathArray = new String[2];
            this.iIndex = 0;
            this.ImagePathArray[0] = "device/directaccess/remotecontrol.gif";
            this.ImagePathArray[1] = "device/directaccess/remotecontrol1.gif";
            this.addActionListener(this);
            this.setCoalesce(true);
            this.setRepeats(true);
        }
        
        /**
         * The index is used and then incremented, and it wraps once it passes 1, so successive
         * ticks show frame 0, 1, 0, 1 and so on, and each tick redraws the node.
         */
        public void actionPerformed(final ActionEvent evt) {
            if (this.iIndex > 1) {
                this.iIndex = 0;
            }
            DATopRemoteControlCN.this.strIcon = this.ImagePathArray[this.iIndex];
            DATopRemoteControlCN.this.UpdateNodeIcon();
            ++this.iIndex;
        }
    }
}
