/*
 * Shows an agent's debug settings as a console node with two tabs, an attribute/value parameters
 * table and a log file pane, both created in FinishInitialisation against the same agent proxy.
 * Each table reload clears the rows, asks the agent for its debug values and turns each recognised
 * setting into one localised row. Double-clicking a row or the edit-properties command opens the
 * legacy debug settings popup for that agent. Reading requires the agent config read right, and
 * editing from the table requires the agent config manage right.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneLogFileEdition;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACDebugSettingsLegacyPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DADebugLegacyCN extends ConsoleNode implements ActionListener {

    private ConsoleNodeServices consoleNodeServices;

    private ConsolePaneDataTable tableParams;

    private DataColumn colAttributes;
    private DataColumn colValues;

    /**
     * Log file pane for the same agent, added as the second tab.
     */
    private ConsolePaneLogFileEdition fileLog;

    private AgentXmlProxy clientAgent;
    /**
     * Set to 0 by the constructor and passed unchanged to each popup this node opens.
     */
    private Integer iObjectID;

    /**
     * Creates a new instance of the DADebugLegacyCN class
     */
    public DADebugLegacyCN(ConsoleNodeServices consoleServices, AgentXmlProxy clientAgent) {
        super(WidgetLocale.Lookup("_NODENAME_DEBUG_"), consoleServices, false);

        this.consoleNodeServices = consoleServices;
        this.clientAgent = clientAgent;

        this.iObjectID = 0;
    }

    /**
     * Reloads the agent debug parameters.
     */
    private void ReloadParamsFromClient()
    {
        // Without the read right an error dialog appears and no rows are added; since Reload has
        // already cleared the table, it is left empty.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false){
            // No console capabilities for action...
            OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            return;
        }

        // The debug get-values action is sent with an empty argument map.
        Hashtable input = new Hashtable();

        String name = Handler.AGTMOD_ACTNAME_AGENT_GETDEBUGVALUES;
        // A failed action or a missing values vector leaves the table empty.
        if (clientAgent.PerformAction(name, input))
        {
            Vector vect = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vect != null)
            {
                Vector vRows = new Vector();
                Vector vPair;

                // Each element is a map of settings; each of the thirteen known keys found adds
                // one row in the fixed order below, and absent keys add nothing.
                for (int i = 0; i < vect.size(); i++)
                {
                    Hashtable ht = (Hashtable)vect.elementAt(i);

                    // The first row uses the pair created here, and each later key starts a new
                    // pair, so rows never share a vector.
                    vPair = new Vector();
                    Object value;
                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE)) != null)
                    {
                        // The setting key doubles as the locale lookup key for the attribute
                        // label.
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGOUTPUTFILE));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGLOADFIRST));
                        // Unlike the other values, this one is itself passed through the locale
                        // lookup, so a value that is a locale key is shown translated.
                        vPair.add(WidgetLocale.Lookup(value.toString()));
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLELIST));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGDISABLELIST));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGENABLETYPES));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILESIZE));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXFILECOUNT));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANSTART));
                        // The value must be a Boolean, or the cast throws ClassCastException; it
                        // is shown as the localised yes or no text.
                        vPair.add(((Boolean)value).booleanValue() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_"));
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILESIZE));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGMAXAUDITFILECOUNT));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCLEANAUDITSTART));
                        vPair.add(((Boolean)value).booleanValue() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_"));
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGCOLSEPARATOR));
                        vPair.add(value.toString());
                        vRows.add(vPair);
                    }

                    if ((value = ht.get(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT)) != null)
                    {
                        vPair = new Vector();
                        vPair.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_AGENT_DEBUGTIMEFORMAT));
                        String valueS = value.toString();
                        // An empty time format is displayed as the default pattern below instead
                        // of a blank cell; a non-empty format is shown as received.
                        if (valueS.equals(""))
                            valueS = "%Y/%m/%d %H:%M:%S";

                        vPair.add(valueS);
                        vRows.add(vPair);
                    }

                }

                // Rows are appended in one call, so the caller must clear the table first to avoid
                // duplicates.
                tableParams.AddListRow(vRows);
            }
        }
    }

    public void FinishInitialisation() {
        super.FinishInitialisation();

        // Loading is driven by this node through the Reload override, which is why no data source
        // is passed.
        tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DADebugCN", true)
        {

            public Vector GetActionLayer(int iRow)
            {
                return null;
            }

            public void Reload()
            {
                // Clearing first keeps repeated reloads from stacking duplicate rows, since
                // ReloadParamsFromClient only appends.
                DADebugLegacyCN.this.tableParams.RemoveAllRows();
                DADebugLegacyCN.this.ReloadParamsFromClient();
                super.Reload();
            }

            public void RowDoubleClicked(int iRow)
            {
                // Without the manage right the double-click is ignored.
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                {
                    new ACDebugSettingsLegacyPopup(DADebugLegacyCN.this.clientAgent, GetConsole(), DADebugLegacyCN.this.iObjectID).setVisible(true);
                }
            }

            public boolean CanEditSelection()
            {
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                {
                    // Editing is offered only when exactly one row is selected; zero or several
                    // selected rows return false.
                    if(GetSelectedRows().size() == 1)
                        return true;
                    else
                        return false;
                }
                else
                    return false;
            }
        };

        // Columns are added before any rows, so each two-item row maps to attribute, then value.
        colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

        AddPane(tableParams, "_TABNAME_PARAMETERS_");

        // The log pane reads from the same agent proxy as the parameters table.
        fileLog = new ConsolePaneLogFileEdition(GetConsole(), clientAgent, false, true, true);

        AddPane(fileLog, "_TABNAME_LOGFILE_");
    }

    /*
     * Gets the ID of the current console pane for displaying online help.
     */

    public String GetOnlineHelpID()
    {
        return "remotemgr/ref_rollout_debug";
    }


    /*
     * Gets the ID of the current ConsoleNode for displaying small icon.
     */
    public String GetNodeIconId()
    {
        return "device/directaccess/debug.gif";
    }

    /*
     * Gets the ID of the current ConsoleNode for displaying large icon.
     */
    public String GetHeaderIconId()
    {
        return "device/directaccess/debug_l.gif";
    }


    public void actionPerformed(ActionEvent evt)
    {
        // The edit-properties command opens the legacy debug popup for this agent with object ID
        // 0; every other command goes to the base class.
        if (evt.getActionCommand().equals("event_edit_properties"))
        {
            // Dialog box for editing the debug settings
            new ACDebugSettingsLegacyPopup(clientAgent, GetConsole(), iObjectID).setVisible(true);
        }
        else super.actionPerformed(evt);
    }
}
