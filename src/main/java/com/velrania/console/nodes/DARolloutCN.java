/*
 * Shows the rollout settings of one target as a parameters table, in one of two modes fixed by the
 * constructor. In object-id mode the table is a DataTableRolloutModulesParams for the "Rollout"
 * module, and edits need the rollout-manage capability. In agent-proxy mode the table has an
 * attribute column and a value column, and each Reload clears it and refills it through
 * ReloadParams. ReloadParams asks the agent for the rollout values and turns the thread count of
 * each returned entry into one row; edits there need the agent-config-manage capability. The
 * "event_edit_properties" action opens ACRolloutSettingsPopup on the agent or on the id, according
 * to the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACRolloutSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DARolloutCN extends ConsoleNode implements ActionListener {
    private ConsolePaneDataTable tableParams;
    private DataColumn colAttributes;
    private DataColumn colValues;
    private AgentXmlProxy clientAgent;
    private boolean fDirectAccess;
    private Integer iObject;

    /**
     * Agent-proxy mode also turns on the destroy button; the object-id constructor does not.
     */
    public DARolloutCN(ConsoleNodeServices CNS, AgentXmlProxy aClientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_ROLLOUT_"), CNS, false);
        clientAgent = aClientAgent;

        fDirectAccess = true;
        SetHasDestroyButton(true);
    }

    public DARolloutCN(ConsoleNodeServices CNS, Integer aObject) {
        super(WidgetLocale.Lookup("_NODENAME_ROLLOUT_"), CNS, false);
        iObject = aObject;

        fDirectAccess = false;

    }

    /**
     * Serves only the agent-proxy mode, since it dereferences clientAgent, which the object-id
     * constructor leaves null. Without the agent-config-read capability it adds no rows and shows
     * no message.
     */
    private void ReloadParams() {

        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {

            Hashtable hCommandParams = new Hashtable();

            // The request carries an empty parameter table. If the action fails or the reply has
            // no values vector, the table is left without rows.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_ROLLOUT_GETVALUES, hCommandParams)) {
                Vector va = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                if (va != null) {
                    Vector vrows = new Vector();

                    // Each element of the values vector must be a Hashtable, since it is cast
                    // directly. Only the thread-count attribute is read: an entry holding 4 under
                    // that key yields the row [localized label, "4"], and an entry without it
                    // yields no row.
                    for (int vx = 0; vx < va.size(); vx++) {
                        Hashtable h = (Hashtable) va.elementAt(vx);
                        Vector vattrvals = new Vector();
                        Object oParamData;

                        oParamData = h.get(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT);
                        if (oParamData != null) {
                            Vector vrow = new Vector();
                            vrow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_ROLLOUT_THREADCOUNT));
                            vrow.add(oParamData.toString());
                            vrows.add(vrow);
                        }
                    }
                    // Rows from all entries are collected first and then added in one call.
                    tableParams.AddListRow(vrows);
                }
            }
        }
    }

    public void FinishInitialisation() {
        super.FinishInitialisation();

        DARolloutCN cth = this;
        if (!fDirectAccess) {
            // Object-id mode: rows come from DataTableRolloutModulesParams, so ReloadParams is
            // never called here.
            tableParams = new DataTableRolloutModulesParams(iObject, "Rollout", GetConsole(), "Persistency.Rollout", true) {

                public void RowDoubleClicked(int i) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                        new ACRolloutSettingsPopup(DARolloutCN.this.iObject, GetConsole()).setVisible(true);
                    }
                }

                public boolean CanEditSelection() {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        return true;
                    return false;
                }
            };
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.Rollout", true) {
                public Vector GetActionLayer(int Row) {
                    return null;
                }

                // ReloadParams only adds rows, so the old ones are removed first. The inherited
                // Reload runs last, after the rows are refilled.
                public void Reload() {
                    DARolloutCN.this.tableParams.RemoveAllRows();
                    DARolloutCN.this.ReloadParams();
                    super.Reload();
                }

                // In agent-proxy mode the popup is opened on the agent proxy and is gated by
                // agent-config-manage rather than rollout-manage.
                public void RowDoubleClicked(int i) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        new ACRolloutSettingsPopup(DARolloutCN.this.clientAgent, GetConsole()).setVisible(true);
                }

                public boolean CanEditSelection() {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        return true;
                    return false;
                }
            };

            // The two columns match the two-element rows built in ReloadParams: label first, value
            // second.
            colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_ROLLOUT;
    }

    public String GetOnlineHelpID() {
        return "params/ref_rollout";
    }

    public String GetNodeIconId() {
        return "rollout/rollout.gif";
    }

    public String GetHeaderIconId() {
        return "rollout/rollout_l.gif";
    }

    public void actionPerformed(ActionEvent e) {

        if (e.getActionCommand().equals("event_edit_properties")) {
            // Chooses the popup constructor by mode: the agent proxy or the object id.
            if (fDirectAccess) {
                new ACRolloutSettingsPopup(clientAgent, GetConsole()).setVisible(true);
            } else {
                new ACRolloutSettingsPopup(iObject, GetConsole()).setVisible(true);
            }
        } else {
            super.actionPerformed(e);
        }
    }
}
