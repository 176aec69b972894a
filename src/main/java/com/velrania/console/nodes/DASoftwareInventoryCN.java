/*
 * Shows an agent's software inventory settings in the console tree as a two-column table of
 * localized attribute names and values, and lets permitted users open a settings popup to edit
 * them. The constructor used picks the mode. Given an agent proxy, the node reads values live from
 * the agent. Given an object id, it hands loading to a rollout-module parameter table.
 * FinishInitialisation builds the table pane, so nothing can load before it runs. In direct mode
 * the table's Reload clears the rows, calls ReloadParams and then the base reload.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACSoftwareInventorySettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A tree node that is also the ActionListener for its own edit command; actionPerformed passes
 * every other command to the base node.
 */
public class DASoftwareInventoryCN extends ConsoleNode implements ActionListener
{
    // Panes
    private ConsolePaneDataTable tableParams;
    /**
     * Handle for the attribute-name column, which is created only in direct-access mode; each row
     * vector puts the localized name first to match it.
     */
    private DataColumn colAttributes;
    /**
     * Handle for the value column, added second, so each row's second element (a raw value or a
     * localized yes/no) lands here.
     */
    private DataColumn colValues;

    // Members
    private boolean fDirectAccess;
    /**
     * Set only by the agent-proxy constructor; it stays null in rollout mode, where no code path
     * reaches it.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Set only by the object-id constructor; it stays null in direct mode, where the popup is
     * built from clientAgent instead.
     */
    private Integer iObject;

    /**
     * Direct-access mode: values come from the given agent proxy when the table reloads, and
     * editing needs the agent-config-manage capability.
     */
    public DASoftwareInventoryCN(ConsoleNodeServices nodeSvcIn, AgentXmlProxy agt)
    {
        super(WidgetLocale.Lookup("SoftwareInventory"), nodeSvcIn, false);

        clientAgent = agt;
        fDirectAccess = true;
    }

    /**
     * Rollout mode: the object id is passed to a rollout-module parameter table and to the
     * settings popup; editing needs the rollout-manage capability.
     */
    public DASoftwareInventoryCN(ConsoleNodeServices nodeSvcIn, Integer iObj)
    {
        super(WidgetLocale.Lookup("SoftwareInventory"), nodeSvcIn, false);

        iObject = iObj;
        fDirectAccess = false;
    }

    /**
     * Fetches the settings from the agent and appends one row per setting the agent reported, in a
     * fixed order that does not depend on hashtable ordering. Keys missing from a reply produce no
     * row. Boolean settings show as localized yes/no; all others show their toString text. If the
     * action fails or returns no value vector, nothing is added and no message appears. Only
     * Reload calls this, after clearing the table, so rows are not duplicated.
     */
    private void ReloadParams()
    {
        // check access
        Hashtable    hashParams = null;

        // Reading needs the agent-config-read capability; without it the user gets an error dialog
        // and the table is left as it was.
        if ( CheckCapabilitiesRights.CheckCapability(
                GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) ) {

            // The action gets a fresh, empty hashtable; the results are then read back from the
            // proxy as a field, not from that table.
            if ( clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_SOFTWAREINVENTORY_GETVALUES,
                    (hashParams = new Hashtable()) ) )
            {
                Vector vParams = clientAgent.GetFieldAsVector
                    (Handler.DB_PARAM_VALUES);

                // A null value vector leaves the table empty rather than failing.
                if ( vParams != null ) {

                    Vector vecRows = new Vector();

                    for ( int n=0; n<vParams.size(); n++ ) {

                        // Every element must be a Hashtable of setting name to value; any other
                        // element type throws ClassCastException and ends the reload before any
                        // row is added.
                        Hashtable   hashValue = (Hashtable) vParams.elementAt(n);
                        Vector      vecRow = new Vector();
                        Object      objValue;

                        // Each block repeats one pattern: look the key up, and if present build a
                        // row of the key's localized label and the shown value. For example, a
                        // reply holding only the MSI-scan key set to TRUE gives exactly one row:
                        // the MSI-scan label and the localized yes.
                        if ( ( objValue = hashValue.get(
                                        Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE) ) != null ) {

                                vecRow = new Vector();

                                vecRow.add(WidgetLocale.Lookup(
                                        Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_TRANSLATIONFILE));

                                vecRow.add(objValue.toString());

                                vecRows.add(vecRow);
                            }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANADDREMOVE));

                                    // This value must be a Boolean; a value of any other type
                                    // throws ClassCastException here.
                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANMSI));

                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            // The directory lists and extensions appear exactly as the value's
                            // toString gives them, with no formatting.
                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXCLUDEDIRS));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANINCLUDEDIRS));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANEXTENSIONS));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENFILES));

                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_SCANHIDDENDIRS));

                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADONSTARTUP));

                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            // The interval values are shown as received, with no unit conversion.
                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADINTERVAL));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPDATEINTERVAL));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_DIFFERENCIALUPLOAD));

                                    if ( ((Boolean) objValue).booleanValue() ) {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_YES_")));

                                    } else {

                                        vecRow.add(new String(
                                            WidgetLocale.Lookup("_MISC_NO_")));
                                    }

                                    vecRows.add(vecRow);
                                }

                            if ( ( objValue = hashValue.get(
                                            Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP) ) != null ) {

                                    vecRow = new Vector();

                                    vecRow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SOFTWAREINVENTORY_UPLOADGAP));

                                    vecRow.add(objValue.toString());

                                    vecRows.add(vecRow);
                                }
                        }

                    // All rows are appended in a single call once the loop ends; if the vector
                    // holds several hashtables, each one's rows follow the previous one's.
                    tableParams.AddListRow(vecRows);
                }
            }
        } else {

            // Uses the shared error title and error code 12 text.
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"),
                    OptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runs the base initialisation first, then builds exactly one parameters pane for the mode.
     * Both modes share the same tab name and persistency key, so saved table layout carries across
     * modes.
     */
    public void FinishInitialisation()
    {
        // Do the base class as well
        super.FinishInitialisation();

        // Properties Panes
        if (!fDirectAccess){

            // Rollout mode gives loading to the rollout-module table, keyed by the object id and
            // the module name, so ReloadParams is never used here.
            tableParams = new DataTableRolloutModulesParams(
                    iObject,
                    "SoftwareInventory",
                    GetConsole(),
                    "Persistency.DASoftwareInventoryCN", true)
            {
                // Editing is allowed only for users holding the rollout-manage capability.
                public boolean CanEditSelection()
                { return ( CheckCapabilitiesRights.CheckCapability(
                        GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) );
                }

                // The row index is ignored; double-clicking any row opens the same popup for the
                // whole object, and users without the capability get no response.
                public void RowDoubleClicked(int iRow) {
                    boolean fPermissionToView = false;

                    if (
                            CheckCapabilitiesRights.CheckCapability(
                            GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                    {
                        fPermissionToView = true;
                    }

                    if (fPermissionToView == true) {

                        // The qualified outer reference reaches the node's object id from inside
                        // the anonymous table.
                        new ACSoftwareInventorySettingsPopup(DASoftwareInventoryCN.this.iObject, GetConsole()).setVisible(true);
                    }
                }

            };

            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            // Create the data table panes and add columns to it
            tableParams = new ConsolePaneDataTable(
                    null,
                    GetConsole(),
                    "Persistency.DASoftwareInventoryCN", true) {
                // Direct mode checks agent-config-manage instead of rollout-manage, so the two
                // modes can differ in who may edit.
                public boolean CanEditSelection() { return ( CheckCapabilitiesRights.CheckCapability(
                        GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) ); }
                // Returns null for every index, so this table offers no action layer.
                public Vector GetActionLayer(int i) { return(null); }
                // Like the rollout double-click, this ignores which row was clicked and does
                // nothing without the capability.
                public void RowDoubleClicked(int iRow) {
                    boolean fPermissionToView = false;

                    if (
                            CheckCapabilitiesRights.CheckCapability(
                            GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                    {
                        fPermissionToView = true;
                    }

                    if (fPermissionToView == true) {
                        new ACSoftwareInventorySettingsPopup(DASoftwareInventoryCN.this.clientAgent, GetConsole()).setVisible(true);
                    }
                }
                // The order matters: old rows are removed first so the re-fetch does not duplicate
                // them, and the base reload runs after the new rows are in place.
                public void Reload() {
                    DASoftwareInventoryCN.this.tableParams.RemoveAllRows();
                    ReloadParams();
                    super.Reload();
                }
            };


            // The columns are added after the table exists and in attribute-then-value order, the
            // same order ReloadParams uses for each row vector.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

            // Add the table pane.
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
    }

    /**
     * Fixed identifiers for the help page and the node and header icons; they are the same in both
     * modes.
     */
    public String GetOnlineHelpID() { return("params/ref_softwareinventory"); }
    public String GetNodeIconId() { return("inventory/software.gif"); }
    public String GetHeaderIconId() { return("inventory/software_l.gif"); }



    /**
     * Handles only the edit-properties command, opening the settings popup for the mode's target;
     * all other commands go to the base node.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if ( ae.getActionCommand().equals("event_edit_properties") )
        {
            // Each mode checks its own manage capability; a user lacking it is silently ignored,
            // whereas ReloadParams shows an error when read access is missing.
            if ( fDirectAccess ) {

                if ( CheckCapabilitiesRights.CheckCapability(
                        GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) ) {

                    new ACSoftwareInventorySettingsPopup(clientAgent, GetConsole()).setVisible(true);
                }
            } else if ( CheckCapabilitiesRights.CheckCapability(
                    GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) ) {

                new ACSoftwareInventorySettingsPopup(iObject, GetConsole()).setVisible(true);
            }
        } else {
            // Every command other than edit-properties is left to the base node's handling.
            super.actionPerformed(ae);
        }
    }

}
