/*
 * Shows one scan configuration as a console node with panes for its general attributes, its
 * protocol and stage parameters, its scan ports and its security rights, plus a child node listing
 * the objects it is assigned to. The port table is an inline subclass that fills itself from the
 * agent through the scan-configuration-to-port relation and reads its columns through this node's
 * fields. Its context actions have this node as listener, so actionPerformed checks the assign
 * capability, opens the port wizard or removes the selected port relations, and then reloads the
 * table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.datatable.DataTableConfigParams;
import com.velrania.console.popup.ScanConfigPortPopup;
import com.velrania.console.popup.VulnerabilityManagementWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class OneScanConfigurationCN extends ConsoleNode implements ActionListener {
    /**
     * Keeps its own reference to the services object as well as handing it to ConsoleNode.
     */
    public OneScanConfigurationCN(String consoleNodeName, ConsoleNodeServices consoleNodeServices) {
        // Handle
        super(consoleNodeName, consoleNodeServices, false);
        // Init
        this.consoleNodeServices = consoleNodeServices;
    }

    public String GetOnlineHelpID() {
        return "vm/vm_con_individual_scanconfig";
    }

    /**
     * Runs the inherited initialisation before creating any pane. Panes are then added in this
     * order: general, protocols, stages, scan ports, security rights. The assigned-objects child
     * node is added last.
     */
    public void FinishInitialisation() {
        // Handle
        super.FinishInitialisation();
        // Listener for the port table actions
        final OneScanConfigurationCN scanConfigNode = this;
        // Handle parameters if any
        tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCANCONFIGURATION, GetConsole(),
                "PersistencyAttributCN", true);
        AddPane(tableParams, "_TABNAME_GENERAL_");
        // The protocol and stage tables are built the same way and differ only in their second
        // argument and their persistency key.
        tableProtocols = new DataTableConfigParams(GetObjectId(), "Protocol", GetConsole(),
                "Persistency.ScanProtocol", true);
        AddPane(tableProtocols, "_TABNAME_ACTIVEPROTOCOL_");
        tableStages = new DataTableConfigParams(GetObjectId(), "Stage", GetConsole(), "Persistency.ScanStage", true);
        AddPane(tableStages, "_TABNAME_STAGES_");
        // Port table
        tablePorts = new ConsolePaneDataTable(null, GetConsole(), "Persistency.ScanPort", true) {
            // Offers the add and remove port actions only in the table's misc zone, with the outer
            // node as listener, so the clicks reach OneScanConfigurationCN.actionPerformed. Any
            // other zone gets an empty vector, since no inherited actions are merged in.
            public Vector GetActionLayer(int iLayer) {
                Vector vectActions = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vectActions.add(new ActionItem("_ACTION_ADDSCANPORT_", "_TOOLTIP_ADDSCANPORT_",
                            "vulnerabilitymanagement/scanport_add.gif", EVENT_ADD_SCANPORT, scanConfigNode,
                            1));
                    vectActions.add(new ActionItem("_ACTION_REMOVESCANPORT_", "_TOOLTIP_REMOVESCANPORT_",
                            "vulnerabilitymanagement/scanport_remove.gif", EVENT_REMOVE_SCANPORT, scanConfigNode,
                            2));
                }
                return vectActions;
            }

            // Editing is allowed only when the console grants write on scan ports and exactly one
            // row is selected. For example, two selected rows give false even when the right is
            // held.
            public boolean CanEditSelection() {
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_SCANPORT,
                        Handler.CAPOPERATION_WRITE, false)) {
                    return false;
                } else {
                    // Handle
                    if (GetSelectedRows().size() == 1) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

            // Opens the port popup for the first selected row, passing the port id, name, port
            // range and protocol read from the node's columns at that row index. A null selection
            // returns without doing anything.
            public void PropertiesInvoked() {
                // Get the selected items and make convert
                Vector vectSelected = GetSelectedRows();
                if (vectSelected == null) {
                    return;
                }
                int iRow = ((Integer) vectSelected.elementAt(0)).intValue();
                Integer iChosenId = (Integer) OneScanConfigurationCN.this.colPortId.GetAt(iRow);
                String strName = (String) OneScanConfigurationCN.this.colName.GetAt(iRow);
                String strPortrange = (String) OneScanConfigurationCN.this.colValue.GetAt(iRow);
                String strProtocol = (String) OneScanConfigurationCN.this.colType.GetAt(iRow);
                // Create task popup
                new ScanConfigPortPopup(GetConsole(), OneScanConfigurationCN.this.GetObjectId(), iChosenId,
                        strName, strPortrange, strProtocol, false).setVisible(true);
            }

            public String GetOnlineHelpID() {
                return "vm/vm_task_scanconfig_ports";
            }

            public String GetRowObjectType(int iRow) {
                return Handler.OBJECTTYPE_SCANPORT;
            }

            // The row name comes from the visible name column, which holds the localised name set
            // by Reload.
            public String GetRowObjectName(int iRow) {
                return OneScanConfigurationCN.this.colName.GetAt(iRow).toString();
            }

            // Clears all rows, then asks the agent for the objects related to this scan
            // configuration through the scan-port relation. If the call fails or returns no
            // values, the table stays empty when the inherited reload runs.
            public void Reload() {
                // Init
                AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
                RemoveAllRows();
                // Get scan ports
                Hashtable htParams = new Hashtable();
                htParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_SCANCONFIGURATION);
                htParams.put(Handler.DB_PARAM_OBJECTID, OneScanConfigurationCN.this.GetObjectId());
                htParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_SCANCONFIGPORT);
                if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, htParams)) {
                    Vector vectValues = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vectValues != null) {
                        Vector vectList = new Vector();
                        for (int i = 0; i < vectValues.size(); i++) {
                            // Each row vector must follow the column order: name, protocol, port
                            // range, then the hidden port id and the assignment id.
                            Vector vectPortData = new Vector();
                            htParams = (Hashtable) vectValues.elementAt(i);
                            // Only the name goes through WidgetLocale.Lookup; protocol and port
                            // range are shown exactly as the agent returns them.
                            vectPortData.add(WidgetLocale.Lookup((String) htParams.get(Handler.DB_PARAM_OBJECTNAME)));
                            vectPortData.add((String) htParams.get(Handler.DB_PARAM_PROTOCOL));
                            vectPortData.add((String) htParams.get(Handler.DB_PARAM_VALUE));
                            vectPortData.add((Integer) htParams.get(Handler.DB_PARAM_OBJECTID));
                            vectPortData.add((Integer) htParams.get(Handler.DB_PARAM_ASSIGNID));
                            vectList.add(vectPortData);
                        }
                        // Create
                        AddListRow(vectList);
                    }
                }
                // Handle
                super.Reload();
            }
        };
        // The columns are created after the inline table exists and are kept in node fields, which
        // is how the inline methods reach them through OneScanConfigurationCN.this. Their order
        // must match the row vectors built in Reload.
        colName = tablePorts.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colType = tablePorts.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
        colValue = tablePorts.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_PORTRANGE));
        colPortId = tablePorts.AddHiddenColumn("");
        colAssignId = tablePorts.AddHiddenColumn("");
        AddPane(tablePorts, "_TABNAME_SCANPORTS_");
        // Add security rights
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
        // Affected object panel
        AddChildNode(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_SCANCONFIGURATION, GetObjectId(),
                toString(), ""));
    }

    /**
     * Both port actions first require the scan-configuration assign capability. Without it they
     * show the error dialog and return before any change or reload.
     */
    public void actionPerformed(ActionEvent evt) {
        // Handle
        if (evt.getActionCommand().equals(EVENT_ADD_SCANPORT)) {
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANCONFIGASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Adding ports is handed to the wizard popup for this configuration, and nothing is
            // reloaded from here.
            new VulnerabilityManagementWizardPopup(GetObjectId(), GetConsole()).setVisible(true);
        } else if (evt.getActionCommand().equals(EVENT_REMOVE_SCANPORT)) {
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SCANCONFIGASSIGN)) {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // After confirmation, walks the selected rows from last to first. It destroys the port
            // relation only for rows whose assign access check passes, and rows failing the check
            // are left in place without a message.
            if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX", false)) {
                // Anything selected ?
                Vector vectSelect = tablePorts.GetSelectedRows();
                Integer iPortId;
                int iSuccess = 0;
                // Remove all
                for (int i = vectSelect.size() - 1; i >= 0; i--) {
                    iPortId = (Integer) colPortId.GetAt((Integer) vectSelect.elementAt(i));
                    if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_SCANCONFIGURATION,
                            GetConsole(), iPortId, Handler.OBJECTTYPE_SCANPORT, Handler.CAPOPERATION_ASSIGN)) {
                        ObjectTools.DestroyRelation(iPortId, Handler.OBJECTTYPE_SCANPORT,
                                Handler.OBJECTTYPE_SCANCONFIGURATION, GetObjectId(),
                                Handler.DB_RELATION_SCANCONFIGPORT, GetConsole());
                    }
                }
            }
            // Runs after both a confirmed and a declined removal, so the table is refreshed from
            // the agent either way.
            tablePorts.Reload();
        } else {
            super.actionPerformed(evt);
        }
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_SCANCONFIGURATION;
    }

    public String GetHeaderPrincipalIconId() {
        return "v360_headerVM.png";
    }

    // Private fields
    private ConsoleNodeServices consoleNodeServices;
    private ConsolePaneDataTable tableParams;
    private DataTableConfigParams tableProtocols;
    private DataTableConfigParams tableStages;
    /**
     * Inline table subclass whose rows come only from its own Reload.
     */
    private ConsolePaneDataTable tablePorts;
    private DataColumn colName;
    private DataColumn colType;
    private DataColumn colValue;
    /**
     * The hidden port id column is read by removal and by the properties popup; the assignment id
     * column holds the value the agent returns with each port.
     */
    private DataColumn colPortId;
    private DataColumn colAssignId;
    private ActionItem actionAddScanPort;
    private ActionItem actionRemoveScanPort;
    // Events
    public static final String EVENT_ADD_SCANPORT = "event_add_scanport";
    /**
     * These command strings are compared in actionPerformed and must equal the ones given to the
     * ActionItems built in the port table.
     */
    public static final String EVENT_REMOVE_SCANPORT = "event_remove_scanport";
}
