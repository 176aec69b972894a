/*
 * Shows custom packager settings as a parameters table in the console, in one of two modes fixed
 * by the constructor. Given an agent proxy, the node builds a two-column table whose Reload asks
 * that agent for its current values through ReloadParams. Given an object number, it builds a
 * rollout-module parameters table around that number and sets up no reload logic of its own.
 * tableParams stays null until FinishInitialisation runs, so reloading depends on that call. In
 * both modes a row double-click and the edit-properties action open the custom settings popup,
 * each behind a capability check that depends on the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACPackagerCustomSettingsPopup;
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
 * Clase de Consola Custom Packager Settings
 */

public class DAPackagerCustomCN extends ConsoleNode implements ActionListener {
    private ConsolePaneDataTable tableParams; // data table
    private DataColumn colAttributes; // columna de atributos
    private DataColumn colValues; // columna de valores
    private boolean fDirectAccess; // direct access
    /**
     * Set only by the agent-proxy constructor and null in object mode; ReloadParams and the
     * direct-access popups call it.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Set only by the object-number constructor and null in direct-access mode; passed to the
     * rollout-module table and to the popups.
     */
    private Integer iObject;

    /**
     * Direct-access mode: values come from the given agent and iObject stays null.
     */
    public DAPackagerCustomCN(ConsoleNodeServices gc, AgentXmlProxy clientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_CUSTOMPACKAGES_"), gc, false);
        this.clientAgent = clientAgent;
        this.fDirectAccess = true;
    }

    /**
     * Object mode: clientAgent stays null, and ReloadParams, which calls it, is only wired into
     * the direct-access table.
     */
    public DAPackagerCustomCN(ConsoleNodeServices gc, Integer iObject) {
        super(WidgetLocale.Lookup("_NODENAME_CUSTOMPACKAGES_"), gc, false);
        this.iObject = iObject;
        this.fDirectAccess = false;
    }

    /**
     * Asks the agent for its values and turns each attribute found into a label/value row. It
     * returns without adding anything, and shows no message, when the action reports failure or no
     * values field comes back. The Reload override clears the table first, so each reload shows
     * only the latest values.
     */
    private void ReloadParams() {
        Vector<Hashtable> listValues = null;
        Hashtable<String, Object> hParams = null;

        // Reading needs AGENTCONFIGREAD, while editing in this mode is checked separately against
        // AGENTCONFIGMANAGE.
        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),
                Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
            // section 12: Console has not enough privileges for this operation!
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            // Called from Reload, this leaves the table empty, because the rows were already
            // removed.
            return;
        }

        // The get-values action is sent with an empty parameter table, and its answer is read back
        // from the proxy afterwards.
        hParams = new Hashtable<String, Object>();

        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETVALUES,
                hParams)) {
            // Each element is one hashtable from attribute name to value; a null result means the
            // field was absent, and no rows are added.
            listValues = clientAgent
                    .GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (listValues != null) {
                Vector vRowContent = null;
                Object objVal = null;
                // Rows from every hashtable collect here and are handed to the table in a single
                // call once the loop ends.
                Vector<Vector> listRowContent = new Vector<Vector>();
                Hashtable hParameters = null;

                // Each hashtable gives zero to three rows, always in the order extension, retry
                // limit, retry interval. For example, a first hashtable with all three keys and a
                // second with only a retry limit give four rows. Absent keys are skipped rather
                // than shown as blanks.
                for (int i = 0; i < listValues.size(); i++) {
                    hParameters = listValues.elementAt(i);
                    vRowContent = new Vector();

                    // add a "package extension" row if present
                    if (null != (objVal = hParameters
                            .get(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION))) {
                        vRowContent = new Vector();
                        // The attribute key itself is looked up to get the row label. The label
                        // goes first and the value second, matching the attributes-then-values
                        // column order.
                        vRowContent.add(WidgetLocale
                                .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_PACKAGEEXTENSION));
                        vRowContent.add(objVal.toString());
                        listRowContent.add(vRowContent);
                    }

                    // add a "retry limit" row if present
                    if (null != (objVal = hParameters
                            .get(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT))) {
                        // The retry limit is shown only as its string form; no range or type check
                        // is made here.
                        vRowContent = new Vector();
                        vRowContent
                                .add(WidgetLocale
                                        .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYLIMIT));
                        vRowContent.add(objVal.toString());
                        listRowContent.add(vRowContent);
                    }

                    // add a "retry interval" row if present
                    if (null != (objVal = hParameters
                            .get(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL))) {
                        // The retry interval is handled like the limit, so its units are whatever
                        // the agent sends.
                        vRowContent = new Vector();
                        vRowContent
                                .add(WidgetLocale
                                        .Lookup(Handler.AGTMOD_ATTRNAME_CUSTOM_RETRYINTERVAL));
                        vRowContent.add(objVal.toString());
                        listRowContent.add(vRowContent);
                    }
                }

                // add parameters to the data table
                tableParams.AddListRow(listRowContent);
            }
        }
    }

    /**
     * Builds the parameters pane after the base node has initialised; which table is built depends
     * on the fDirectAccess flag set by the constructor.
     */
    public void FinishInitialisation() {
        super.FinishInitialisation();

        if (!fDirectAccess) {
            // Object mode: the table is given iObject and the "PackagerCustom" name, and, unlike
            // the direct-access branch, no columns or Reload override are added here.
            tableParams = new DataTableRolloutModulesParams(iObject,
                    "PackagerCustom", GetConsole(),
                    "Persistency.DAPackagerCustomCN", true) {
                // Needs ROLLOUTMANAGE, and does nothing without it. The popup is opened on the
                // object number rather than on a row value, so every row opens the same settings.
                public void RowDoubleClicked(int row) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                        ACPackagerCustomSettingsPopup dlg = new ACPackagerCustomSettingsPopup(
                                DAPackagerCustomCN.this.iObject, GetConsole());
                        dlg.setVisible(true);
                    }
                }

                // Reports editability by the same capability that the double-click checks, so the
                // two agree.
                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(
                            GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }
            };
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            // Direct-access mode: the table gets a null first argument and is filled only by the
            // Reload override below.
            tableParams = new ConsolePaneDataTable(
                    null,
                    GetConsole(), "Persistency.DAPackagerCustomCN", true) {
                // Returning null gives rows in this mode no action layer.
                public Vector GetActionLayer(int item) {
                    // no action
                    return null;
                }

                public void Reload() {
                    // Clearing before refilling keeps repeated reloads from stacking rows. The
                    // base reload runs only after the new rows are in.
                    DAPackagerCustomCN.this.tableParams.RemoveAllRows();
                    DAPackagerCustomCN.this.ReloadParams();
                    super.Reload();
                }

                // Any row opens the same popup, on the agent proxy, gated by AGENTCONFIGMANAGE.
                public void RowDoubleClicked(int index) {
                    if (CheckCapabilitiesRights
                            .CheckCapability(GetConsole(),
                                    Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                        ACPackagerCustomSettingsPopup dlg = new ACPackagerCustomSettingsPopup(
                                DAPackagerCustomCN.this.clientAgent, GetConsole());
                        dlg.setVisible(true);
                    }
                }

                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights
                            .CheckCapability(GetConsole(),
                                    Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }
            };

            // Add columns to the data table
            colAttributes = tableParams.AddColumn(WidgetLocale
                    .Lookup("_COLNAME_ATTRIBUTES_"));
            // Added second, so it shows element 1 of each row vector, the value string.
            colValues = tableParams.AddColumn(WidgetLocale
                    .Lookup("_COLNAME_VALUES_"));

            // Both branches register the table under the same tab name.
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
    }

    /**
     * Help and icon identifiers are fixed strings that do not change between modes.
     */
    public String GetOnlineHelpID() {
        return "params/ref_custompackages";
    }

    public String GetNodeIconId() {
        return "device/packager/package_cust.gif";
    }

    public String GetHeaderIconId() {
        return "device/packager/package_cust_l.gif";
    }

    /**
     * Handles the edit-properties command with the same popup and capability rule as a row
     * double-click in the current mode. A missing capability makes it do nothing, with no message.
     * Every other command goes to the base class.
     */
    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand()
                .equals("event_edit_properties")) {
            // edit packager settings
            if (fDirectAccess) {
                // Direct-access mode edits through the agent proxy, so it checks
                // AGENTCONFIGMANAGE.
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                        Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                    ACPackagerCustomSettingsPopup dlg = new ACPackagerCustomSettingsPopup(
                            clientAgent, GetConsole());
                    dlg.setVisible(true);
                }
            } else {
                // Object mode edits the stored settings for iObject and checks ROLLOUTMANAGE
                // instead.
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                        Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                    ACPackagerCustomSettingsPopup dlg = new ACPackagerCustomSettingsPopup(
                            iObject, GetConsole());
                    dlg.setVisible(true);
                }
            }
        } else {
            // default console action processing
            super.actionPerformed(ev);
        }
    }
}
