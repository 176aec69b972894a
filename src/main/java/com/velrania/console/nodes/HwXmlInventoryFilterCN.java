/*
 * Shows the node that lists hardware inventory filters, extending ObjectListConsoleNode with a
 * second pane of WMI classes read from the agent's enum. The create action makes a new filter with
 * an automatic name and opens its properties, and InstantiateEntry builds each child filter node.
 * The WMI pane's actions open NewWmiClassPopup or delete the selected classes, then reload the
 * pane. The destroy command is routed by which pane is selected: the children table goes to the
 * base class, and any other pane deletes WMI classes.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.NewWmiClassPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class HwXmlInventoryFilterCN
        extends ObjectListConsoleNode {

    /**
     * The WMI class pane is built in FinishInitialisation, and the action code compares it with
     * GetSelectedPane.
     */
    private ConsolePaneDataTable tableWmiClasses;
    private DataColumn colName;
    private DataColumn colClassID;
    /**
     * A hidden column holding each class's enum name, which is what the delete action sends to the
     * agent.
     */
    private DataColumn colEnumName;
    /**
     * Replaced with a new enum on every Reload of the WMI pane.
     */
    private AgentEnum enumWmi;

    /**
     * Private action commands matched in actionPerformed.
     */
    private static final String EVENT_CREATE = "event_create_xmlInventory";
    private static final String EVENT_CREATEWMICLASS = "event_create_wmiclass";

    public HwXmlInventoryFilterCN(ConsoleNodeServices console_services) {
        super(WidgetLocale.Lookup("_NODENAME_HWINVENTORYFILTERS_"), console_services, Handler.OBJECTTYPE_HWINVENTORYFILTER);
        // Turns on the destroy button, whose command actionPerformed routes by the selected pane.
        SetHasDestroyButton(true);
    }

    @Override
    public Vector GetActionLayer(int iLayer) {
        Vector buttons = super.GetActionLayer(iLayer);
        if (buttons == null)
            buttons = new Vector();
        // Create-filter is offered in the tree misc zone, or in the table misc zone only when the
        // children table is the selected pane.
        if (iLayer == DynamicActions.ZONE_JTREE_MISC ||
                (iLayer == DynamicActions.ZONE_TABLE_MISC && (GetSelectedPane() == GetChildrenTable()))) {
            buttons.add(new ActionItem("_ACTION_CREATE_HWINVENTORYFILTER_", "_TOOLTIP_CREATE_HWINVENTORYFILTER_", "inventory/filters/hwfilters_create.gif", EVENT_CREATE, this, 1) {
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (CheckCapabilitiesRights.CheckCapability(HwXmlInventoryFilterCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
        }
        // Create-WMI-class is offered only when the WMI class pane is the selected pane.
        if (iLayer == DynamicActions.ZONE_TABLE_MISC && (GetSelectedPane() == tableWmiClasses)) {
            buttons.add(new ActionItem("_ACTION_CREATE_WMICLASS_", "_TOOLTIP_CREATE_WMICLASS_", "inventory/filters/wmi_create.gif", EVENT_CREATEWMICLASS, this, 1) {
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    if (CheckCapabilitiesRights.CheckCapability(HwXmlInventoryFilterCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERMANAGE))
                        setEnabled(true);
                    else
                        setEnabled(false);
                }
            });
        }
        return buttons;
    }

    @Override
    public void FinishInitialisation() {
        super.FinishInitialisation();
        tableWmiClasses = new ConsolePaneDataTable(null, GetConsole(),
                "PersistencyDeviceAssigned", true) {
            @Override
            public Vector GetActionLayer(int iLayer) {
                return null;
            }

            @Override
            public void Reload() {
                RemoveAllRows();
                // Without the read capability the pane stays empty, but the base Reload still
                // runs.
                if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYFILTERREAD)) {
                    super.Reload();
                    return;
                }
                // get list of WMI classes from enum
                Vector vecRows = new Vector();
                // A new AgentEnum is built on each reload, so the rows follow the current enum
                // contents.
                enumWmi = new AgentEnum(Handler.DB_PARAM_ENUMWMICLASSES);
                Vector vecNames = enumWmi.GetNames();
                for (int i = 0; i < vecNames.size(); i++) {
                    // Row values go in column order: translated name, value as class ID, then raw
                    // enum name for the hidden column; all three are read at the same index i.
                    Vector vecRow = new Vector();
                    vecRow.add(enumWmi.GetTranslatedNames().elementAt(i));
                    vecRow.add(enumWmi.GetValues().elementAt(i));
                    vecRow.add(vecNames.elementAt(i));
                    vecRows.add(vecRow);
                }
                this.AddListRow(vecRows);

                super.Reload();
            }

            @Override
            public void PropertiesInvoked() {
            }

            // Every row reports object ID 0.
            @Override
            public Integer GetRowObjectId(int iRowIndex) {
                return new Integer(0);
            }

            @Override
            public boolean CanDestroySelection() {
                // Allows the destroy action on this pane, which actionPerformed handles itself.
                return true;
            }

            @Override
            public boolean CanSearch() {
                return false;
            }

            @Override
            public boolean CanEditSelection() {
                return false;
            }

            @Override
            public String GetRowObjectType(int iRowIndex) {
                return WidgetLocale.Lookup("_NODENAME_WMIFILTERS_");
            }

            @Override
            public String GetRowObjectName(int iRowIndex) {
                // The row's object name is the translated name from the visible name column.
                return (String) HwXmlInventoryFilterCN.this.colName.GetAt(iRowIndex);
            }
        };
        colName = tableWmiClasses.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        colClassID = tableWmiClasses.AddColumn(WidgetLocale.Lookup("_COLNAME_WMICLASSID_"));
        // Hidden from view but read by the delete branch of actionPerformed.
        colEnumName = tableWmiClasses.AddHiddenColumn("EnumName");
        AddPane(tableWmiClasses, "_TABNAME_MANAGEDWMICLASSES_");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AgentXmlProxy agent_xml_proxy = GetConsole().GetAgentProxy();
        if (e.getActionCommand().equals(EVENT_CREATE)) {
            // The buffer is passed so CreateAutoName can set the generated name; a returned ID of
            // 0 is treated as failure.
            StringBuffer NewName = new StringBuffer("_DB_NEW_HWINVENTORY_");
            Integer objid = ObjectTools.CreateAutoName(NewName, Handler.OBJECTTYPE_HWINVENTORYFILTER, GetConsole());
            if (objid.intValue() != 0) {
                // Get the just created object and edit it
                GetTargetTable().EditObjectProperties(Handler.OBJECTTYPE_HWINVENTORYFILTER, objid, NewName.toString(), GetConsole());
            } else
                System.out.println("FAILED Create Object !! ************************");
        } else if (e.getActionCommand().equals(EVENT_CREATEWMICLASS)) {
            // Shows the popup for creating a WMI class, then reloads the pane.
            new NewWmiClassPopup(GetConsole()).setVisible(true);
            tableWmiClasses.Reload();
        } else if (e.getActionCommand().equals("event_destroy")) {
            // Destroy on the children table deletes filter objects through the base class; on any
            // other pane it deletes WMI classes.
            if (GetSelectedPane() == GetChildrenTable())
                super.actionPerformed(e);
            // else delete the selected WMI classes
            else {
                Vector vecSelected = tableWmiClasses.GetSelectedRows();
                // Nothing is deleted unless the user confirms.
                if (GetUserDestroyConfirm()) {
                    // Reversed so we process row by row without effecting each other
                    for (int iter = vecSelected.size() - 1; iter >= 0; iter--) {
                        Integer iRow = (Integer) vecSelected.elementAt(iter);
                        // The enum name sent to the agent is taken from the hidden name column of
                        // that row.
                        String cName = colEnumName.GetAt(iRow).toString();
                        // Delete the selected WMI class
                        Hashtable InArg = new Hashtable();
                        // The enum name is sent as the only argument of the delete action.
                        InArg.put(Handler.DB_PARAM_ENUMNAME, cName);
                        if (agent_xml_proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_DELETEWMICLASS, InArg))
                            ;
                    }
                    // After all deletions, the console is asked for the WMI class enum again.
                    GetConsole().GetEnumWmiClasses();
                }
                // The pane is reloaded whether or not the user confirmed.
                tableWmiClasses.Reload();
            }
        } else
            super.actionPerformed(e);

        Object undef = null;
    }

    /**
     * Instantiates one ConsoleNode instance of this type
     * @param name The user friendly name of the object.
     * @param objId - The ID of the object to instantiate the class for. This may not be required, in some cases.
     * @return <code>ConsoleNode</code> that is created
     */
    @Override
    public ConsoleNode InstantiateEntry(String name, Integer objId) {
        // objId is not used; each child filter node is built from its name and the console alone.
        return new OneHwXmlInventoryFilterCN(name, GetConsole());
    }

    /**
     * Returns the name of the help html page specific to the console node, this identifies.
     * @return <code>String</code> the specific help page
     */
    @Override
    public String GetOnlineHelpID() {
        return "inventory/con_inv_invfilters_hw";
    }

    /**
     * Returns the name of the help html tab page specific to the console node, this identifies to go to when context help is hit.
     * @return <code>String</code> the specific help tab
     */
    @Override
    public String GetOnlineHelpTabID() {
        // The help tab shown when context help is requested from this node.
        return "_InventoryFilters_";
    }

    /**
     * Gets  the  node icon ID
     * @return <code>String</code> node icon ID
     */
    @Override
    public String GetNodeIconId() {
        return "inventory/hardware.gif";
    }

    /**
     * Gets the header icon ID
     * @return <code>String</code> the header icon ID
     */
    @Override
    public String GetHeaderIconId() {
        return "inventory/hardware_l.gif";
    }
}
