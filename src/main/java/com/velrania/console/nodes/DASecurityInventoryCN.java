/*
 * Shows security-inventory settings as a parameters table, in one of two modes fixed by the
 * constructor: object id or agent proxy. In object-id mode the table is a
 * DataTableRolloutModulesParams for the "SecurityInventory" module, and editing needs the
 * rollout-manage capability. In agent-proxy mode each Reload clears the table and calls
 * ReloadParams. ReloadParams asks the agent for the security-inventory values and turns up to five
 * known attributes of each returned entry into label/value rows; editing there needs the
 * agent-config-manage capability. The "event_edit_properties" action opens
 * ACSecurityInventorySettingsPopup on the agent or on the id, according to the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACSecurityInventorySettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DASecurityInventoryCN extends ConsoleNode implements ActionListener {
    private ConsolePaneDataTable tableParams;
    private DataColumn colAttributes;
    private DataColumn colValues;
    private boolean fDirectAccess;
    private AgentXmlProxy clientAgent;
    private Integer iObject;

    public DASecurityInventoryCN(ConsoleNodeServices CNS, AgentXmlProxy aClientAgent) {
        super(WidgetLocale.Lookup("SecurityInventory"), CNS, false);
        clientAgent = aClientAgent;

        fDirectAccess = true;
    }

    public DASecurityInventoryCN(ConsoleNodeServices CNS, Integer aObject) {
        super(WidgetLocale.Lookup("SecurityInventory"), CNS, false);
        iObject = aObject;

        fDirectAccess = false;
    }

    /**
     * Needs clientAgent, so it serves only the agent-proxy mode. Unlike the rollout node, a
     * missing agent-config-read capability shows an error dialog instead of leaving the table
     * empty without a message.
     */
    private void ReloadParams() {
        Object oParamUploadOnStartup = null;

        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {

            Hashtable hCommandParams = new Hashtable();

            // The request carries an empty parameter table. A failed action, or a reply without a
            // values vector, leaves the table empty and shows no message.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SECURITYINVENTORY_GETVALUES, hCommandParams)) {
                Vector va = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (va != null) {

                    Vector vrows = new Vector();

                    // Each element must be a Hashtable. Its attributes are checked in a fixed
                    // order (TRANSLATIONFILE, UPLOADONSTARTUP, DIFFERENCIALUPLOAD, UPLOADINTERVAL,
                    // UPLOADGAP), which sets the row order, and absent keys are skipped. For
                    // example, an entry with only UPLOADONSTARTUP true and UPLOADINTERVAL 60
                    // yields two rows: first the startup row showing the localized yes text, then
                    // the interval row showing "60".
                    for (int vx = 0; vx < va.size(); vx++) {
                        Hashtable h = (Hashtable) va.elementAt(vx);
                        Vector vattrvals = new Vector();
                        Object oParamData;

                        oParamData = h.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_TRANSLATIONFILE);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.PARAM_SECURITYINVENTORY_TRANSLATIONFILE));
                            vrow.add(oParamData.toString());
                            vrows.add(vrow);
                        }
                        oParamData = h.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADONSTARTUP));
                            // The value must be a Boolean, since it is cast directly. It is shown
                            // as the localized yes or no text rather than as true or false.
                            if (((Boolean) oParamData).booleanValue()) {
                                vrow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            } else {
                                vrow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            }
                            vrows.add(vrow);
                        }
                        oParamData = h.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_DIFFERENCIALUPLOAD));
                            if (((Boolean) oParamData).booleanValue()) {
                                vrow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            } else {
                                vrow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            }
                            vrows.add(vrow);
                        }
                        // The interval and the gap are shown through toString, with no unit or
                        // formatting added.
                        oParamData = h.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADINTERVAL));
                            vrow.add(oParamData.toString());
                            vrows.add(vrow);
                        }
                        oParamData = h.get(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_SECURITYINVENTORY_UPLOADGAP));
                            vrow.add(oParamData.toString());
                            vrows.add(vrow);
                        }
                    }
                    // Rows from every entry are added together in one call after the loop.
                    tableParams.AddListRow(vrows);
                }
            }
        } else {
            // Reached only when the agent-config-read capability is missing; no rows are added in
            // that case.
            OptionPane.ShowMessageDialog(
                    GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"),
                    OptionPane.ERROR_MESSAGE);
        }
    }


    public void FinishInitialisation() {
        super.FinishInitialisation();

        if (!fDirectAccess) {
            // Object-id mode: the table loads its own rows for the "SecurityInventory" module, and
            // ReloadParams is not used.
            tableParams = new DataTableRolloutModulesParams(iObject, "SecurityInventory", GetConsole(), "Persistency.DASecurityInventoryCN", true) {

                public void RowDoubleClicked(int nRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        new ACSecurityInventorySettingsPopup(DASecurityInventoryCN.this.iObject, GetConsole()).setVisible(true);
                }

                public boolean CanEditSelection() {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        return true;
                    return false;
                }
            };
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DASecurityInventoryCN", true) {
                public Vector GetActionLayer(int Row) {
                    return null;
                }

                // ReloadParams only adds rows, so the previous ones are removed first, and the
                // inherited Reload runs after the table is refilled. Without the read capability,
                // every reload therefore leaves the table empty and shows the error dialog again.
                public void Reload() {
                    DASecurityInventoryCN.this.tableParams.RemoveAllRows();
                    DASecurityInventoryCN.this.ReloadParams();
                    super.Reload();
                }

                // In agent-proxy mode the popup is opened on the agent proxy and needs the
                // agent-config-manage capability, not rollout-manage.
                public void RowDoubleClicked(int nRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        new ACSecurityInventorySettingsPopup(DASecurityInventoryCN.this.clientAgent, GetConsole()).setVisible(true);
                }

                public boolean CanEditSelection() {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        return true;
                    return false;
                }
            };

            // Two columns, matching the label/value pairs that ReloadParams produces.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
    }

    public String GetOnlineHelpID() {
        return "params/ref_securityinventory";
    }

    public String GetNodeIconId() {
        return "inventory/securitysettings.png";
    }

    public String GetHeaderIconId() {
        return "inventory/securitysettings_l.png";
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("event_edit_properties")) {

            // Chooses the popup constructor by mode: the agent proxy or the object id.
            if (fDirectAccess)
                new ACSecurityInventorySettingsPopup(clientAgent, GetConsole()).setVisible(true);
            else
                new ACSecurityInventorySettingsPopup(iObject, GetConsole()).setVisible(true);
        } else {
            super.actionPerformed(e);
        }
    }
}
