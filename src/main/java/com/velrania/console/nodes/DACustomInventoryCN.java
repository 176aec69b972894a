/*
 * Presents the custom inventory settings as a console node with one parameters tab, in one of two
 * modes fixed by the constructor used. Built with an agent proxy, it fills a two-column
 * attribute/value table by asking the agent for its values on each table reload, and edits need
 * the agent config manage right. Built with an object ID, it hands that ID to a rollout-module
 * parameter table, and edits need the rollout manage right. The table exists only after
 * FinishInitialisation; double-clicks and the edit-properties command open the same settings popup
 * for whichever target the mode holds.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACCustomInventorySettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DACustomInventoryCN extends ConsoleNode implements ActionListener {

    /**
     * Created in FinishInitialisation; its concrete type and overrides depend on fDirectAccess.
     */
    private ConsolePaneDataTable tableParams;

    private DataColumn colAttributes;
    private DataColumn colValues;

    /**
     * True when built from an agent proxy, false when built from an object ID; it chooses the
     * table type, the popup target and the capability checked.
     */
    private boolean fDirectAccess;

    /**
     * Set only by the agent constructor, so it is null in object mode.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Set only by the object-ID constructor, so it is null in direct mode.
     */
    private Integer iObject;

    /**
     * Direct mode: values are read live from the given agent.
     */
    public DACustomInventoryCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
    {
        super(WidgetLocale.Lookup("CustomInventory"), consoleNodeServices, false);

        this.clientAgent = clientAgent;
        this.fDirectAccess = true;

    }
    /**
     * Object mode: the table and popup work from the stored object ID instead of an agent.
     */
    public DACustomInventoryCN(ConsoleNodeServices consoleNodeServices, Integer iObjectID) {
        super(WidgetLocale.Lookup("CustomInventory"), consoleNodeServices, false);

        this.iObject = iObjectID;
        this.fDirectAccess = false;

    }

    /**
     * Reloads custom inventory parameters from the agent.
     *
     */

    private void ReloadParams()
    {
        // Without the read right an error dialog is shown and no rows are added, so after Reload
        // has cleared the table it stays empty.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false) {
            // No console capabilities for action...
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
        }

        // The get-values action takes no arguments here, so an empty map is sent.
        Hashtable input = new Hashtable();

        // If the action fails or returns no values vector, no rows are added.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOMINVENTORY_GETVALUES, input)) {
            Vector vect = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vect != null) {
                Vector vRows = new Vector();
                Vector vPair;
                // Each element is a map of settings, and each of the five known keys present adds
                // one row in this fixed order. For example, a map holding only the
                // upload-on-startup flag set to true and an upload gap of 30 yields two rows: the
                // localised flag name with the localised yes text, then the gap name with "30".
                for (int i = 0; i < vect.size(); i++) {
                    Hashtable ht = (Hashtable)vect.elementAt(i);
                    vPair = new Vector();

                    Object value;
                    // The setting key also serves as the locale lookup key for the attribute
                    // label; the value is shown through toString.
                    if ((value = ht.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE)) != null) {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_TRANSLATIONFILE));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }
                    if ((value = ht.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP)) != null) {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADONSTARTUP));
                        // This value must be a Boolean, or the cast throws ClassCastException; it
                        // is shown as the localised yes or no text.
                        if ((Boolean)value) vPair.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else vPair.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vRows.add(vPair);
                    }
                    if ((value = ht.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL)) != null) {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADINTERVAL));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }
                    if ((value = ht.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD)) != null) {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_DIFFERENCIALUPLOAD));
                        if ((Boolean)value) vPair.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else vPair.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        vRows.add(vPair);
                    }
                    if ((value = ht.get(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP)) != null) {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_CUSTOMINVENTORY_UPLOADGAP));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }
                }

                // All rows are appended in one call after the loop; Reload clears the table first,
                // so repeated reloads do not pile up rows.
                tableParams.AddListRow(vRows);
            }
        }
    }

    public void FinishInitialisation() {
        super.FinishInitialisation();

        // Object mode delegates loading to the rollout-module table, keyed by the object ID and
        // the "CustomInventory" module name, so no columns are added here.
        if (!fDirectAccess) {
            tableParams = new DataTableRolloutModulesParams(iObject, "CustomInventory", GetConsole(),
                    "Persistency.DACustomInventoryCN", true) {

                // edit selected element
                public void RowDoubleClicked(int iRow) {
                    // Editing in object mode needs the rollout manage right; without it the
                    // double-click does nothing.
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                        new ACCustomInventorySettingsPopup(DACustomInventoryCN.this.iObject, GetConsole()).setVisible(true);
                    }
                }

                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }
            };

            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            // Direct mode builds a plain table whose reload is driven by this node.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DACustomInventoryCN", true) {

                public Vector GetActionLayer(int iRow) {
                    return null;
                }

                public void Reload() {
                    // Rows are removed before reloading because ReloadParams only appends.
                    DACustomInventoryCN.this.tableParams.RemoveAllRows();
                    DACustomInventoryCN.this.ReloadParams();
                    super.Reload();
                }

                public void RowDoubleClicked(int iRow) {
                    // Direct-mode edits need the agent config manage right and target the agent
                    // proxy.
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                        new ACCustomInventorySettingsPopup(DACustomInventoryCN.this.clientAgent, GetConsole()).setVisible(true);
                    }
                }

                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }
            };

            // Columns are added before any rows, so each two-item row maps to attribute, then
            // value.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
    }

    /*
     * Gets the ID of the current console pane for displaying online help.
     */
    public String GetOnlineHelpID()
    {
        return "params/ref_custominventory";
    }

    /*
     * Gets the ID of the current ConsoleNode for displaying small icon.
     */
    public String GetNodeIconId()
    {
        return "inventory/custom.gif";
    }

    /*
     * Gets the ID of the current ConsoleNode for displaying large icon.
     */
    public String GetHeaderIconId()
    {
        return "inventory/custom_l.gif";
    }

    /**
     * Used to respond to various interactive events on the menu and toolbutton. This
     * enables direct editing of the custom inventory settings.
     *
     * @param evt The action event caused by the user.
     */
    public void actionPerformed(ActionEvent evt) {

        // The menu edit command opens the editor for whichever target the node was built with, when
        // the matching manage right is held; any other command goes to the base class.
        if (evt.getActionCommand().equals("event_edit_properties")) {
            if (fDirectAccess) {
                // Dialog box for editing the custom inventory settings
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                    new ACCustomInventorySettingsPopup(clientAgent, GetConsole()).setVisible(true);
                }
            } else if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                new ACCustomInventorySettingsPopup(iObject, GetConsole()).setVisible(true);
            }
        } else {
            super.actionPerformed(evt);
        }

    }

}
