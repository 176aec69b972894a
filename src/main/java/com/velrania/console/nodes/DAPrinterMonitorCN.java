/*
 * Builds a console node that shows the printer-monitoring settings of a resource monitor. The
 * settings are read either live from an agent through an AgentXmlProxy (direct access) or from the
 * stored module parameters of a rollout identified by an Integer. The constructor chosen sets
 * fDirectAccess, and every later branch tests it to pick the proxy, the capability checked, which
 * settings popup opens and whether an event tab exists. FinishInitialisation must run before any
 * reload, because it creates the tables whose Reload methods fill the rows. In direct-access mode
 * a second, paged table fetches printer events from the agent's event log one page per reload and
 * turns the column-wise lists it gets back into rows.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACPrinterMonitorSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Node with two modes fixed at construction; as an ActionListener it handles the
 * "event_edit_properties" command itself and passes every other command to ConsoleNode.
 */
public class DAPrinterMonitorCN extends ConsoleNode implements ActionListener
{

    /**
     * Two-column attribute/value table, emptied and refilled by ReloadParams on each of its own
     * Reload calls.
     */
    private ConsolePaneDataTable tableParams;

    private DataColumn colAttributes;
    private DataColumn colValues;
    /**
     * Created only when fDirectAccess is true; in rollout mode it stays null.
     */
    private ConsolePaneDataTable tableEventList;

    private DataColumn colEventDate;
    private DataColumn colPrinterName;
    private DataColumn colUserName;
    private DataColumn colDocName;
    private DataColumn colDocPageCount;

    /**
     * Set once by the constructor and never changed; it selects the data source in ReloadParams,
     * RowDoubleClicked, CanEditSelection and actionPerformed.
     */
    private boolean fDirectAccess;
    /**
     * Assigned only by the direct-access constructor, so it is null in rollout mode and is used
     * only in branches guarded by fDirectAccess.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Rollout id sent as DB_PARAM_ROLLOUTID; assigned only by the rollout constructor.
     */
    private Integer iObject;

    /**
     * Direct-access mode: settings and events are read from this agent proxy.
     */
    public DAPrinterMonitorCN(ConsoleNodeServices services, AgentXmlProxy xmlproxy)
    {
        super(WidgetLocale.Lookup("_NODENAME_PRINTERMONITOR_"), services, false);
        clientAgent = xmlproxy;
        fDirectAccess = true;
    }

    /**
     * Rollout mode: settings are read from the stored parameters of this rollout, and no event tab
     * is built.
     */
    public DAPrinterMonitorCN(ConsoleNodeServices services, Integer integer)
    {
        super(WidgetLocale.Lookup("_NODENAME_PRINTERMONITOR_"), services, false);
        iObject = integer;
        fDirectAccess = false;
    }

    /**
     * Appends one localized name/value row per printer setting found to tableParams; it does not
     * clear the table, so callers must do that first.
     */
    private void ReloadParams(boolean fdirectaccess)
    {
        // The console's own proxy serves only the rollout branch; the direct branch talks to
        // clientAgent instead.
        AgentXmlProxy agentxmlproxy = GetConsole().GetAgentProxy();
        Vector vector = null;
        if (fdirectaccess)
        {
            // Without config-read rights an error box is shown and vector stays null, so no rows
            // are added.
            if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
            {
                Hashtable params = new Hashtable();
                // A failed action also leaves vector null and the table empty.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, params))
                    vector = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            } else
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
            }
            // Each element is a Hashtable with up to six optional keys; a row is added only for
            // keys present, in a fixed order. A hashtable holding only monitoring-enabled true and
            // a discovery delay of 30 gives two rows: that setting with Yes, and the delay with
            // "30".
            if (vector != null)
            {
                Vector rows = new Vector();
                for (int i = 0; i < vector.size(); i++)
                {
                    Hashtable hashtable = (Hashtable)vector.elementAt(i);
                    // The value is cast to Boolean, so the agent has to send a Boolean for each of
                    // the three enabled flags.
                    Object monitoringEnabled = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED);
                    if (monitoringEnabled != null)
                    {
                        Vector vector3 = new Vector();
                        vector3.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED));
                        if (((Boolean)monitoringEnabled).booleanValue())
                            vector3.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vector3.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        rows.add(vector3);
                    }
                    Object localMonitoringEnabled = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED);
                    if (localMonitoringEnabled != null)
                    {
                        Vector vector4 = new Vector();
                        vector4.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED));
                        if (((Boolean)localMonitoringEnabled).booleanValue())
                            vector4.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vector4.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        rows.add(vector4);
                    }
                    Object remoteMonitoringEnabled = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED);
                    if (remoteMonitoringEnabled != null)
                    {
                        Vector vector5 = new Vector();
                        vector5.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED));
                        if (((Boolean)remoteMonitoringEnabled).booleanValue())
                            vector5.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                        else
                            vector5.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                        rows.add(vector5);
                    }
                    // Delay values are shown through toString with no localization, unlike the
                    // yes/no flags.
                    Object discoveryDelay = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY);
                    if (discoveryDelay != null)
                    {
                        Vector vector6 = new Vector();
                        vector6.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY));
                        vector6.add(discoveryDelay.toString());
                        rows.add(vector6);
                    }
                    Object localQueryDelay = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY);
                    if (localQueryDelay != null)
                    {
                        Vector vector7 = new Vector();
                        vector7.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY));
                        vector7.add(localQueryDelay.toString());
                        rows.add(vector7);
                    }
                    Object remoteQueryDelay = hashtable.get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY);
                    if (remoteQueryDelay != null)
                    {
                        Vector vector8 = new Vector();
                        vector8.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY));
                        vector8.add(remoteQueryDelay.toString());
                        rows.add(vector8);
                    }
                }

                // Rows from all hashtables are gathered first and added in a single call.
                tableParams.AddListRow(rows);
            }
        } else
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD))
        {
            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_ROLLOUTID, iObject);
            // The module name selects the resource monitor's parameters within the rollout.
            params.put(Handler.DB_PARAM_NAME, "ResourceMonitor");
            if (agentxmlproxy.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, params))
            {
                Vector vector1 = agentxmlproxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vector1 != null)
                {
                    vector = new Vector();
                    for (int j = 0; j < vector1.size(); j++)
                    {
                        Hashtable attribute = (Hashtable)vector1.elementAt(j);
                        Vector row = new Vector();
                        // The alias is read with toString, so each attribute entry must carry one;
                        // entries whose alias matches none of the six printer settings add no row.
                        String s = attribute.get(Handler.DB_PARAM_ATTRALIAS).toString();
                        if (s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERMONITORINGENABLED) || s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALMONITORINGENABLED) || s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEMONITORINGENABLED))
                        {
                            row.add(WidgetLocale.Lookup(s));
                            // The stored value is compared with "true" ignoring case, so "TRUE"
                            // shows Yes while any other text, such as "1", shows No.
                            if (attribute.get(Handler.DB_PARAM_VALUE).toString().equalsIgnoreCase("true"))
                                row.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                row.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
                            vector.add(row);
                            // Skips the delay test, which could never match an alias already
                            // handled above.
                            continue;
                        }
                        if (s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERDISCOVERYDELAY) || s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERLOCALQUERYDELAY) || s.equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_PRINTERREMOTEQUERYDELAY))
                        {
                            row.add(WidgetLocale.Lookup(s));
                            // String-typed values are treated as locale keys and passed through
                            // Lookup; values of other types are shown as their raw text.
                            if (attribute.get(Handler.DB_PARAM_TYPE).toString().equals(Handler.ATTRTYPE_STRING))
                                row.add(WidgetLocale.Lookup(attribute.get(Handler.DB_PARAM_VALUE).toString()));
                            else
                                row.add(attribute.get(Handler.DB_PARAM_VALUE).toString());
                            vector.add(row);
                        }
                    }

                    tableParams.AddListRow(vector);
                }
            } else
            {
                // A failed request is only printed to standard output, and the table keeps no
                // rows.
                System.out.println("*** FAILED !! ************************");
            }
        }
    }

    /**
     * Runs the base initialisation first, then builds the parameters pane and, in direct-access
     * mode only, the events pane after it.
     */
    public void FinishInitialisation()
    {
        super.FinishInitialisation();
        // Anonymous table whose Reload drives ReloadParams; it has no action layer.
        tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true) {

            public Vector GetActionLayer(int i)
            {
                return null;
            }

            public void Reload()
            {
                // ReloadParams only appends, so clearing here keeps repeated reloads from
                // duplicating rows.
                tableParams.RemoveAllRows();
                ReloadParams(fDirectAccess);
                super.Reload();
            }

            // The row index is ignored: a double-click on any row opens the settings popup for the
            // whole module, provided the user has the manage right for the current mode.
            public void RowDoubleClicked(int i)
            {
                if (fDirectAccess)
                {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                    {
                        ACPrinterMonitorSettingsPopup popup = new ACPrinterMonitorSettingsPopup(clientAgent, GetConsole());
                        popup.setVisible(true);
                    }
                } else
                if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                {
                    ACPrinterMonitorSettingsPopup popup = new ACPrinterMonitorSettingsPopup(iObject, GetConsole());
                    popup.setVisible(true);
                }
            }

            public String GetOnlineHelpID()
            {
                return "monitor/con_configure_resmon_printer_gen";
            }

            // Uses the same capability per mode as RowDoubleClicked.
            public boolean CanEditSelection()
            {
                if (fDirectAccess)
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                else
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
            }

        };
        // Column order matches the rows built by ReloadParams: localized name first, value second.
        colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
        colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
        AddPane(tableParams, "_TABNAME_PARAMETERS_");
        // The event tab needs a live agent, so it exists only in direct-access mode.
        if (fDirectAccess)
        {
            tableEventList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true) {

                public boolean CanEditSelection()
                {
                    return false;
                }

                public String GetOnlineHelpID()
                {
                    return "monitor/con_monitor_resmon_printer";
                }

                public Vector GetActionLayer(int i)
                {
                    return null;
                }

                // Without config-read rights the table is left empty, yet the base Reload still
                // runs on both paths.
                public void Reload()
                {
                    RemoveAllRows();
                    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
                    {
                        super.Reload();
                        return;
                    } else
                    {
                        // Fetches only the current page: the base row offset and the page size
                        // come from the table's paging state.
                        AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                        super.Reload();
                        return;
                    }
                }

                // Builds a paged event-log request whose parameters are nested under
                // DB_PARAM_VALUES, then converts the column lists in the reply into row vectors of
                // date, printer, user, document and page count.
                public Vector GetData(Integer integer, Integer integer1, boolean flag)
                {
                    Vector vector = new Vector();
                    Hashtable hashtable = new Hashtable();
                    Hashtable hashtable1 = new Hashtable();
                    hashtable1.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_PRINTERMONITOR_");
                    hashtable1.put(Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
                    hashtable1.put(Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
                    // With offset 50 and page size 25 the page number below is 1 + 50/25 = 3;
                    // Math.max makes a page size of 0 divide by 1, so offset 50 would ask for page
                    // 51.
                    hashtable1.put(Handler.AGTMOD_PARAM_PAGESIZE, integer1);
                    // The first argument is a row offset; the agent counts pages from 1, so an
                    // offset of 0 requests page 1.
                    hashtable1.put(Handler.AGTMOD_PARAM_PAGENUMBER, new Integer(1 + integer.intValue() / Math.max(1, integer1.intValue())));
                    hashtable.put(Handler.DB_PARAM_VALUES, hashtable1);
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, hashtable))
                    {
                        // The first result element holds both the total event count and the
                        // per-column lists.
                        Vector vector1 = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                        if (vector1 != null)
                        {
                            Hashtable hashtable2 = (Hashtable)vector1.elementAt(0);
                            if (hashtable2 != null)
                            {
                                // The total count drives the pager; it is cast to Integer, and
                                // when absent the previous total is kept.
                                Integer integer2 = (Integer)hashtable2.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
                                if (integer2 != null)
                                    SetTotalLineCount(integer2);
                                // A column holding a single event may come back as a plain value instead of a list
                                Vector vector2 = null;
                                // A missing key makes get return null, and casting null succeeds,
                                // so the list stays null and the null test further down then skips
                                // every row.
                                try
                                {
                                    vector2 = (Vector)hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
                                }
                                catch (Exception exception)
                                {
                                    vector2 = new Vector();
                                    vector2.add(hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
                                }
                                Vector vector3 = null;
                                try
                                {
                                    vector3 = (Vector)hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_PRINTERNAME);
                                }
                                catch (Exception exception1)
                                {
                                    vector3 = new Vector();
                                    vector3.add(hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_PRINTERNAME));
                                }
                                Vector vector4 = null;
                                try
                                {
                                    vector4 = (Vector)hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_USERNAME);
                                }
                                catch (Exception exception2)
                                {
                                    vector4 = new Vector();
                                    vector4.add(hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_USERNAME));
                                }
                                Vector vector5 = null;
                                try
                                {
                                    vector5 = (Vector)hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCNAME);
                                }
                                catch (Exception exception3)
                                {
                                    vector5 = new Vector();
                                    vector5.add(hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCNAME));
                                }
                                Vector vector6 = null;
                                try
                                {
                                    vector6 = (Vector)hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCPAGECOUNT);
                                }
                                catch (Exception exception4)
                                {
                                    vector6 = new Vector();
                                    vector6.add(hashtable2.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCPAGECOUNT));
                                }
                                // All five lists must be present; the row count comes from the
                                // date list, and the other lists are read at the same index, so
                                // they must be at least as long.
                                if (vector2 != null && vector3 != null && vector4 != null && vector5 != null && vector6 != null)
                                {
                                    for (int i = 0; i < vector2.size(); i++)
                                    {
                                        Vector vector7 = new Vector();
                                        // Event dates arrive as Integer seconds and are scaled to
                                        // milliseconds as a long, so 2,000,000,000 seconds becomes
                                        // 2,000,000,000,000 ms without the int overflow plain int
                                        // arithmetic would cause.
                                        vector7.add(DateTools.FormatMillisAs(1000L * ((Integer)vector2.elementAt(i)).longValue(), 0, GetConsole()));
                                        vector7.add(vector3.elementAt(i));
                                        vector7.add(vector4.elementAt(i));
                                        vector7.add(vector5.elementAt(i));
                                        vector7.add(vector6.elementAt(i));
                                        vector.add(vector7);
                                    }

                                }
                            }
                        }
                    }
                    return vector;
                }

            };
            // The second argument is the internal name that GetSortingInternalName returns for the
            // sort request; column order matches the row vectors built in GetData.
            colEventDate = tableEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
            colPrinterName = tableEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_PRINTERNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_PRINTERNAME);
            colUserName = tableEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_USERNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_USERNAME);
            colDocName = tableEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCNAME);
            colDocPageCount = tableEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCPAGECOUNT), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DOCPAGECOUNT);
            // Paging is set up after all five columns exist and before the pane is added to the
            // node.
            tableEventList.SetupPaging();
            AddPane(tableEventList, "_TABNAME_DAEVENTS_");
        }
    }

    /**
     * Help id for the node itself; each table returns its own, more specific id.
     */
    public String GetOnlineHelpID()
    {
        return "monitor/con_configure_resmon_printer";
    }

    public String GetNodeIconId()
    {
        return "device/directaccess/printer.gif";
    }

    public String GetHeaderIconId()
    {
        return "device/directaccess/printer_l.gif";
    }

    /**
     * The edit command opens the settings popup for the current mode with no capability check,
     * unlike RowDoubleClicked.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        if (actionevent.getActionCommand().equals("event_edit_properties"))
        {
            if (fDirectAccess)
            {
                ACPrinterMonitorSettingsPopup popup = new ACPrinterMonitorSettingsPopup(clientAgent, GetConsole());
                popup.setVisible(true);
            } else
            {
                ACPrinterMonitorSettingsPopup popup = new ACPrinterMonitorSettingsPopup(iObject, GetConsole());
                popup.setVisible(true);
            }
        } else
        {
            // Every other command is left to ConsoleNode.
            super.actionPerformed(actionevent);
        }
    }
}
