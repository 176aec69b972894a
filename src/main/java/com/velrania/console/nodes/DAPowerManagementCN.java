/*
 * Shows power-management settings and an event history in the console, either for an agent reached
 * directly through an AgentXmlProxy or for a stored object identified by an Integer id. The
 * constructor used sets fDirectAccess, and FinishInitialisation branches on it. In stored-object
 * mode it adds a single parameters pane built on DataTableRolloutModulesParams. In direct mode it
 * adds a parameters pane filled by ReloadParams and a paged events pane that queries the agent.
 * Double-clicks (behind capability checks) and the "event_edit_properties" action open
 * ACPowerManagementSettingsPopup for clientAgent or iObject, depending on the mode.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACPowerManagementSettingsPopup;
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

public class DAPowerManagementCN extends ConsoleNode implements
        ActionListener {
    /***************************************** Globals ********************************************/
    private ConsolePaneDataTable tableParams;

    /**
     * True when built with an agent proxy; it selects which panes FinishInitialisation creates and
     * which target actionPerformed hands to the settings popup.
     */
    private boolean fDirectAccess;
    /**
     * Set only by the agent constructor; it stays null in stored-object mode, where no code path
     * reads it.
     */
    private AgentXmlProxy clientAgent;
    /**
     * Set only by the id constructor; direct mode never reads it.
     */
    private Integer iObject;

    /***************************************** Constructor ****************************************/
    public DAPowerManagementCN(ConsoleNodeServices services, AgentXmlProxy agent) {
        super(WidgetLocale.Lookup("_NODENAME_POWERMANAGEMENT_"), services, false);
        clientAgent = agent;
        fDirectAccess = true;
    }

    /**
     * Stored-object mode: the node works from the object id instead of an agent connection.
     */
    public DAPowerManagementCN(ConsoleNodeServices services, Integer newGoid) {
        super(WidgetLocale.Lookup("_NODENAME_POWERMANAGEMENT_"), services, false);
        iObject = newGoid;
        fDirectAccess = false;
    }

    /**
     * Without the agent-config-read capability, shows an error dialog and leaves the table
     * untouched. Otherwise it asks the agent for its power-management values and reads
     * DB_PARAM_VALUES as a vector of hashtables. It appends one row per hashtable that carries the
     * log-events key. Nothing is added if the action fails or the result is null. Rows are only
     * appended, never cleared here, so the caller must empty the table first.
     */
    private void ReloadParams() {
        Vector vect = null;
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
            // The get-values action takes no arguments, so an empty table is passed.
            Hashtable param = new Hashtable();

            if (clientAgent
                    .PerformAction(Handler.AGTMOD_ACTNAME_POWERMANAGEMENT_GETVALUES,
                            param)) {
                vect = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if (vect != null) {
                    Vector vectDatas = new Vector();

                    // Each element must be a Hashtable; elements lacking the log-events key
                    // produce no row.
                    for (int i = 0; i < vect.size(); i++) {
                        Hashtable h = (Hashtable) vect.elementAt(i);
                        Vector newDatasLine = new Vector();
                        Object v;

                        v = h.get(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS);

                        if (v != null) {
                            newDatasLine = new Vector();
                            newDatasLine
                                    .add(WidgetLocale
                                            .Lookup(Handler.AGTMOD_PARAM_POWERMANAGEMENT_LOGEVENTS));

                            // The value must be a Boolean; it is shown as the localized yes or no
                            // text next to the localized attribute name.
                            if (((Boolean) v).booleanValue() == true)
                                newDatasLine.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
                            else
                                newDatasLine.add(new String(WidgetLocale.Lookup("_MISC_NO_")));

                            vectDatas.add(newDatasLine);
                        }

                    }
                    // All rows go in with one call; when no element had the key, an empty list is
                    // added and the table stays empty.
                    tableParams.AddListRow(vectDatas);
                }
            }
        } else
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
                            .Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }

    /***************************************** Public methods *************************************/
    public void FinishInitialisation() {
        // The base setup runs first so the node is ready before panes are added to it.
        super.FinishInitialisation();

        if (!fDirectAccess) {
            // Stored-object mode: the table receives the object id and the "PowerManagement"
            // section name, and no columns are added here.
            tableParams = (new DataTableRolloutModulesParams(iObject, "PowerManagement",
                    GetConsole(), "Persistency.DAPowerManagementCN.DAtables",
                    true) {
                // Opens the settings popup for the stored object only when the user holds the
                // rollout-manage capability; otherwise the double-click does nothing.
                public void RowDoubleClicked(int iRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTMANAGE)) {
                        ACPowerManagementSettingsPopup popup = new ACPowerManagementSettingsPopup(
                                DAPowerManagementCN.this.iObject, GetConsole());
                        popup.setVisible(true);
                    }
                }

                public String GetOnlineHelpID() {
                    return "params/ref_powermanagement";
                }

                // Uses the same capability as the double-click, so editing is offered exactly when
                // the popup can open.
                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(
                            GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }
            });
            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {
            // Direct mode: rows come from ReloadParams through the Reload override below.
            tableParams = (new ConsolePaneDataTable(null, GetConsole(),
                    "Persistency.DAPowerManagementCN.DAtables", true) {

                // Returning null gives rows no per-row action layer.
                public Vector GetActionLayer(int iRow) {
                    return null;
                }

                public String GetOnlineHelpID() {
                    return "params/ref_powermanagement";
                }

                // Clearing comes first because ReloadParams only appends; skipping it would
                // duplicate every row on each reload. The base Reload runs after the rows are in
                // place.
                public void Reload() {
                    DAPowerManagementCN.this.tableParams.RemoveAllRows();
                    DAPowerManagementCN.this.ReloadParams();
                    super.Reload();
                }

                // Direct mode needs agent-config-manage to edit settings, unlike the
                // rollout-manage capability checked in stored-object mode.
                public void RowDoubleClicked(int iRow) {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGMANAGE)) {
                        ACPowerManagementSettingsPopup popup = new ACPowerManagementSettingsPopup(
                                DAPowerManagementCN.this.clientAgent, GetConsole());
                        popup.setVisible(true);
                    }
                }

                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(
                            GetConsole(),
                            Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }
            });

            // The two columns match the two-element rows built in ReloadParams: attribute name,
            // then yes or no.
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
            AddPane(tableParams, "_TABNAME_PARAMETERS_");

            {
                // Read-only, paged list of the agent's power-management events, shown only in
                // direct mode.
                ConsolePaneDataTable eventsTables = new ConsolePaneDataTable(
                        null, GetConsole(),
                        "Persistency.DAPowerManagementCN.DAtables", true) {

                    // Left empty because events cannot be edited, which agrees with
                    // CanEditSelection returning false.
                    public void RowDoubleClicked(int iRow) {
                    }

                    public Vector GetActionLayer(int iRow) {
                        return null;
                    }

                    public String GetOnlineHelpID() {
                        return "git/git_con_event";
                    }

                    // Rows are always cleared. The current page is fetched only with the read
                    // capability, and the base Reload runs in both branches, so an unauthorised
                    // user sees an empty table rather than stale rows.
                    public void Reload() {
                        RemoveAllRows();

                        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
                            AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()),
                                    new Integer(GetRowCountPerPage())));
                            super.Reload();
                        } else {
                            super.Reload();
                        }
                    }

                    // Builds a request map holding a nested "Values" map with model name, sort
                    // column, direction, page size and page number, then runs the get-events
                    // action on the agent. Example: base index 50 with 25 lines per page gives
                    // page 1 + 50 / 25 = 3. A page size of 0 would throw ArithmeticException in
                    // the division. Every failure path returns an empty vector rather than null.
                    public Vector GetData(Integer iBaseRowIndex,
                                          Integer iNumberOfLines) {
                        Vector v = new Vector();
                        Hashtable httemp = new Hashtable();

                        {
                            Hashtable httemp2 = new Hashtable();
                            httemp2.put(
                                    Handler.AGTMOD_PARAM_MODELNAME,
                                    "_EVENTLOG_MODELNAME_POWERMANAGEMENTTYPE_");
                            httemp2.put(Handler.AGTMOD_PARAM_SORTCOLUMN,
                                    GetSortingInternalName());
                            httemp2.put(Handler.AGTMOD_PARAM_SORTDIRECTION,
                                    GetSortingOrder());
                            httemp2.put(Handler.AGTMOD_PARAM_PAGESIZE,
                                    iNumberOfLines);
                            // The base row index is turned into a page number counted from 1, so
                            // a base index of 0 is sent as page 1.
                            httemp2.put(Handler.AGTMOD_PARAM_PAGENUMBER,
                                    new Integer(
                                            1 + iBaseRowIndex.intValue() / iNumberOfLines.intValue()));
                            httemp.put("Values", httemp2);
                        }

                        if (DAPowerManagementCN.this.clientAgent
                                .PerformAction(
                                        Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS,
                                        httemp)) {
                            Vector vector = DAPowerManagementCN.this.clientAgent
                                    .GetFieldAsVector(Handler.DB_PARAM_RESULT);
                            if (vector != null) {
                                // Only the first element of the result is read; it holds the event
                                // count and the parallel date and type lists.
                                Hashtable ht = (Hashtable) vector.elementAt(0);
                                if (ht != null) {
                                    {
                                        // The total feeds the paging controls; when the count is
                                        // absent, the previous total is kept.
                                        Integer iCount = (Integer) ht
                                                .get(Handler.AGTMOD_PARAM_EVENTCOUNT);
                                        if (iCount != null)
                                            SetTotalLineCount(iCount);
                                    }

                                    Vector dates = null;
                                    Vector types = null;

                                    // A single event may arrive as a bare value rather than a
                                    // Vector. The cast then throws, and the value is wrapped in a
                                    // one-element vector. A missing key yields null, so no rows
                                    // are built.
                                    try {
                                        dates = (Vector) ht
                                                .get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
                                    } catch (Exception e) {
                                        dates = new Vector();
                                        dates.add(ht
                                                .get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
                                    }

                                    // Same single-value handling as the dates, applied to the
                                    // event types.
                                    try {
                                        types = (Vector) ht
                                                .get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_TYPE);
                                    } catch (Exception e) {
                                        types = new Vector();
                                        types.add(ht
                                                .get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_TYPE));
                                    }

                                    // The loop indexes types by the date index, so the two lists
                                    // are treated as parallel and types must be at least as long
                                    // as dates.
                                    if ((dates != null) && (types != null)) {
                                        for (int i = 0; i < dates.size(); i++) {
                                            Vector row = new Vector();
                                            String sLabel = null;

                                            // Dates are seconds and are widened to long before
                                            // multiplying, so the millisecond value cannot
                                            // overflow int. For example, 1,000 seconds becomes
                                            // 1,000,000 ms.
                                            row.add(DateTools
                                                    .FormatMillisAs(
                                                            1000 * ((Integer) dates
                                                                    .elementAt(i)).longValue(),
                                                            0,
                                                            GetConsole()));

                                            // Each known type is a single bit value; codes not
                                            // listed, such as 8 or a combination like 3, leave
                                            // sLabel null.
                                            switch (((Integer) types
                                                    .elementAt(i)).intValue()) {
                                                case 1:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_STARTUP_";
                                                    break;

                                                case 2:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_SHUTDOWN_";
                                                    break;

                                                case 4:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_SLEEP_";
                                                    break;

                                                case 16:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_LOGON_";
                                                    break;

                                                case 32:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_LOGOFF_";
                                                    break;

                                                case 64:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_STARTSCREENSAVER_";
                                                    break;

                                                case 128:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_STOPSCREENSAVER_";
                                                    break;

                                                case 256:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_LOCK_";
                                                    break;

                                                case 512:
                                                    sLabel = "_POWERMANAGEMENT_EVENT_UNLOCK_";
                                                    break;
                                            }

                                            // Unknown event types are skipped
                                            if (sLabel != null) {
                                                row.add(WidgetLocale
                                                        .Lookup(sLabel));
                                                v.add(row);
                                            }

                                        }
                                    }
                                }
                            }
                        }

                        return v;
                    }

                    // Event rows are never editable.
                    public boolean CanEditSelection() {
                        return false;
                    }
                };

                // Each column gets a localized header plus the internal attribute name.
                eventsTables
                        .AddColumn(
                                WidgetLocale
                                        .Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE),
                                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
                // The header uses the general type label, while the internal name is the event-log
                // type attribute.
                eventsTables.AddColumn(WidgetLocale
                                .Lookup(Handler.DB_ATTRNAME_GENERAL_TYPE),
                        Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_TYPE);

                // Paging is set up before the pane is added, so Reload can ask for the base row
                // index and row count per page that GetData turns into a page request.
                eventsTables.SetupPaging();
                AddPane(eventsTables, "_TABNAME_DAEVENTS_");
            }
        }
    }

    /**
     * Same help id as both parameter tables.
     */
    public String GetOnlineHelpID() {
        return "params/ref_powermanagement";
    }

    public String GetNodeIconId() {
        return "inventory/powermanagement.gif";
    }

    public String GetHeaderIconId() {
        return "inventory/powermanagement_l.gif";
    }

    /**
     * "event_edit_properties" opens the settings popup for whichever target the current mode
     * holds. Unlike the double-click handlers, this path performs no capability check. Every other
     * command goes to the base class.
     */
    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();

        if (action.equals("event_edit_properties")) {
            if (fDirectAccess) {
                ACPowerManagementSettingsPopup popup = new ACPowerManagementSettingsPopup(
                        clientAgent, GetConsole());
                popup.setVisible(true);
            } else {
                ACPowerManagementSettingsPopup popup = new ACPowerManagementSettingsPopup(
                        iObject, GetConsole());
                popup.setVisible(true);
            }
        } else {
            super.actionPerformed(e);
        }
    }
}
