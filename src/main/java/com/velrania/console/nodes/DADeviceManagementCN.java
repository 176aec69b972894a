/*
 * Shows device management settings for one target in console panes, working either through a live
 * agent proxy or through a stored object id. The constructor that is used sets fDirectAccess and
 * fills only one of clientAgent or iObject, so the other field stays null. FinishInitialisation
 * reads fDirectAccess to decide which panes to build. Without direct access it adds a single
 * rollout parameters table for iObject. With direct access it adds a parameters table, a rule list
 * and a paged events table, and each of them loads data by calling clientAgent.PerformAction and
 * then reading the reply with GetFieldAsVector. actionPerformed and the double-click handlers open
 * the same settings popup, built from whichever of clientAgent or iObject the mode uses.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACDevMgmtSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console node showing device management parameters, rules and events.
 */
public class DADeviceManagementCN extends ConsoleNode implements ActionListener {

    /**
     * ConsolePaneDataTable.
     */
    private ConsolePaneDataTable tableParams;

    /**
     * Direct Access (DA) mode flag.
     */
    private boolean fDirectAccess;

    /**
     * Variable for client agent proxy.
     */
    private AgentXmlProxy clientAgent;

    /**
     * Object id used when not in direct access mode.
     */
    private Integer iObject;


    /**
     * Object used for DA.
     * @param oConsoleNodeServices object
     * @param oAgentXmlProxy object
     */
    public DADeviceManagementCN(ConsoleNodeServices oConsoleNodeServices, AgentXmlProxy oAgentXmlProxy) {
        // Direct access mode: only clientAgent is set and iObject stays null, so every pane built
        // later reads its data through this proxy.
        super(WidgetLocale.Lookup("_NODENAME_DEVICEMANAGEMENT_"), oConsoleNodeServices, false);

        this.clientAgent = oAgentXmlProxy;
        this.fDirectAccess = true;
    }

    /**
     * Object used without DA.
     * @param oConsoleNodeServices object
     * @param iObject object
     */
    public DADeviceManagementCN(ConsoleNodeServices oConsoleNodeServices, Integer iObject) {
        // Object id mode: only iObject is set and clientAgent stays null. FinishInitialisation
        // then builds only the rollout parameters table, and ReloadParams is never reached in this
        // mode.
        super(WidgetLocale.Lookup("_NODENAME_DEVICEMANAGEMENT_"), oConsoleNodeServices, false);

        this.iObject = iObject;
        this.fDirectAccess = false;
    }



    /**
     * ReloadParams method.
     */
    private void ReloadParams() {
        // Adds rows to tableParams but does not clear it; the direct-access table's Reload calls
        // RemoveAllRows first. It returns without touching the table when the user lacks the agent
        // config read capability or when the action fails.
        Vector aData = null; // Data for the params table.
        String sValue; // Temp var for attribute value.
        Vector oVector;
        Hashtable oResult;
        Hashtable oValues;

        // Check that user has sufficient right.
        if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
            return;

        // Perform modelname action.
        oValues = new Hashtable();
        // The action returns only success or failure; the values are read afterwards from the
        // proxy with GetFieldAsVector, so that read has to follow this call.
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_GETVALUES, oValues)) {

            // Retrieve the row.
            aData = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (aData != null) {

                // One row list is shared by all result entries and handed to the table in a single
                // AddListRow call. An entry without the log events attribute adds nothing, so if
                // no entry has it an empty list is passed.
                Vector aRow = new Vector();
                for (int i=0; i < aData.size(); i++) {

                    oResult = (Hashtable)aData.elementAt(i);
                    oVector = new Vector();
                    Object oLogEvents = oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS);

                    // The value is cast to Boolean, so a value of any other type throws
                    // ClassCastException. For example, true gives the two-cell row [localized log
                    // events label, localized yes].
                    if (oLogEvents != null) {
                        // Attribute
                        oVector = new Vector();
                        oVector.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMT_LOGEVENTS));
                        // Value
                        if ((Boolean)oLogEvents)
                            sValue = new String(WidgetLocale.Lookup("_MISC_YES_"));
                        else
                            sValue = new String(WidgetLocale.Lookup("_MISC_NO_"));
                        oVector.add(sValue);
                        aRow.add(oVector);
                    }
                }

                // Each row has two cells, matching the attribute and value columns that
                // FinishInitialisation adds to the direct-access table.
                tableParams.AddListRow(aRow);
            }
        }
    }

    /**
     * Populates the parameters list once we're sure the agent Id has been
     * correctly initialised.
     */
    public void FinishInitialisation() {

        // The parent initialisation runs first, before any pane is created or added here.
        super.FinishInitialisation();

        // Not DA.
        if (!fDirectAccess) {

            // Object id mode uses a rollout parameters table bound to iObject. Both double-click
            // and editing here need the rollout manage capability, not the agent config
            // capabilities that the direct-access panes use.
            tableParams = new DataTableRolloutModulesParams(iObject, "DeviceManagement", GetConsole(), "Persistency.DeviceManagement", true) {

                public void RowDoubleClicked(int iRowNumber) {
                    // Check that user has sufficient rights.
                    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                        return;

                    // Display the popup.
                    ACDevMgmtSettingsPopup popup = new ACDevMgmtSettingsPopup(DADeviceManagementCN.this.iObject, GetConsole());
                    // The popup gets the outer iObject, not a proxy, matching the branch in
                    // actionPerformed for this mode.
                    popup.setVisible(true);
                }

                public String GetOnlineHelpID() {
                    return "params/ref_windowsdevicemanagement";
                }

                public boolean CanEditSelection() {
                    // Check that user has sufficient rights.
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }
            };

            AddPane(tableParams, "_TABNAME_PARAMETERS_");
        } else {

            // Parameters.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DeviceManagement", true) {

                // No action layer.
                public Vector GetActionLayer(int iRow) {
                        // Returning null means no per-row actions are offered for parameter rows.
                        return null;
                }

                // Inside this anonymous class tableParams is this same table, because the field is
                // assigned before any reload can run. Clearing first keeps rows from repeating,
                // since ReloadParams only appends. super.Reload runs last so that it sees the new
                // rows.
                public void Reload() {
                    tableParams.RemoveAllRows();
                    ReloadParams();
                    super.Reload();
                }

                // In direct access mode editing needs the agent config manage capability, and the
                // popup is built from the proxy instead of an object id.
                public void RowDoubleClicked(int iRowNumber) {
                    // Check that user has sufficient rights.
                    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                        return;

                    // DA: display the popup.
                    ACDevMgmtSettingsPopup popup = new ACDevMgmtSettingsPopup(clientAgent, GetConsole());
                    popup.setVisible(true);
                }

                public String GetOnlineHelpID() {
                    return "params/ref_windowsdevicemanagement";
                }

                public boolean CanEditSelection() {
                    // Check that user has sufficient rights.
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }
            };

            // Exactly two columns are added, to match the [attribute, value] rows produced by
            // ReloadParams.
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

            AddPane(tableParams, "_TABNAME_PARAMETERS_");


            // Sorted rules list without paging.
            final DataTableSorting rulesList = new DataTableSorting(null, GetConsole(), "Persistency.DeviceManagement", true) {

                // Empty action layer.
                public Vector GetActionLayer(int iRow) {
                    // This pane returns an empty vector where the other two tables return null.
                    return new Vector();
                }

                // Loads all rules in two stages. A list action returns the rule ids, then one get
                // action per id returns that rule's attributes. Rows from every rule are collected
                // and added to the table once at the end. For example, ids "3" and "7" lead to two
                // get calls, with ids 3 and 7, and each returned entry becomes one row.
                public void Reload() {
                    Vector aData = null;
                    Vector oVector;
                    Hashtable oResult;
                    Hashtable oValues;

                    // Clean the current list before filling with new data.
                    RemoveAllRows();

                    // Check that user has sufficient right.
                    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
                        // Even without the read capability, super.Reload still runs after the
                        // clear, so the table is refreshed as empty rather than keeping old rows.
                        super.Reload();
                        return;
                    }

                    oValues = new Hashtable();
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_LIST, oValues)) {

                        // The id list is stored in a local before the loop starts its own
                        // PerformAction calls, and the loop reads ids from this local only.
                        Vector aRuleIds = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (aRuleIds != null) {

                            Vector aRows = new Vector();

                            for (int j=0; j < aRuleIds.size(); j++) {

                                // Retrieve Rule id.
                                String sId = new String((String)aRuleIds.elementAt(j));
                                // Perform modelname action.
                                oValues = new Hashtable();
                                // Each id arrives as a String and is parsed with new Integer, so a
                                // non-numeric id throws NumberFormatException and ends the reload.
                                oValues.put(Handler.AGTMOD_PARAM_DEVMGMTRULES_ID, new Integer(sId));
                                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_GET, oValues)) {

                                    // Retrieve the row.
                                    aData = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                    if (aData != null) {

                                        for (int i=0; i < aData.size(); i++) {

                                            // Each returned entry becomes a six-cell row in the
                                            // order the columns are added below. Every attribute
                                            // except the sequence goes through toString, so a
                                            // missing attribute throws NullPointerException. The
                                            // user filter value is shown as is, while the other
                                            // text cells are localized.
                                            oResult = (Hashtable)aData.elementAt(i);
                                            oVector = new Vector();

                                            // Sequence.
                                            oVector.add((Integer)oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTRULESEQUENCE));
                                            // Categories.
                                            oVector.add(WidgetLocale.Lookup(oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTPREDEFINEDCLASSNAME).toString()));
                                            // User filter field.
                                            oVector.add(WidgetLocale.Lookup(oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTERFIELD).toString()));
                                            // User filter type.
                                            oVector.add(WidgetLocale.Lookup(oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTERTYPE).toString()));
                                            // User filter value.
                                            oVector.add(oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTER).toString());
                                            // Enable.
                                            oVector.add(WidgetLocale.Lookup(oResult.get(Handler.AGTMOD_ATTRNAME_DEVMGMTENABLE).toString()));

                                            // A rule whose get action fails, or that returns no
                                            // values, adds no row, and the loop goes on to the
                                            // next id.
                                            aRows.add(oVector);
                                        } // for (int i=0; i < aData.size(); i++) {
                                    } // if (aData != null) {
                                } // if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_DEVMGMT_GET, oValues))
                            } // for (int j=0; j < aRuleIds.size(); j++) {

                            // Refresh the datalist with the updated data out of the loop.
                            AddListRow(aRows);
                        } // if (aRuleIds != null) {
                    }

                    super.Reload();
                }

                public String GetOnlineHelpID() {
                    return "device/dev_task_firstrule_monitor_local";
                }

                public void RowDoubleClicked(int iRowNumber) {
                    // Do nothing.
                }

                public boolean CanEditSelection() {
                    // Rules are read-only.
                    return false;
                }
            };

            // The column order here has to match the cell order built in Reload: sequence,
            // category, filter field, filter type, filter value, enable.
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTRULESEQUENCE));
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTPREDEFINEDCLASSNAME));
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTERFIELD));
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTERTYPE));
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTUSERFILTER));
            rulesList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_DEVMGMTENABLE));

            rulesList.SetServerSorting(true);
            rulesList.setChildNodeSorting(false);

            AddPane(rulesList, "_TABNAME_RULELIST_");


            // DA Events.
            ConsolePaneDataTable da_events = new ConsolePaneDataTable(null, GetConsole(),
                "Persistency.DeviceManagement", true) {

                public void RowDoubleClicked(int iRowNumber) {
                    // Do nothing.
                }

                // No action layer.
                public Vector GetActionLayer(int iRow) {
                    return null;
                }

                // Fetches only the current page. The page's start index and size come from the
                // table itself and are passed to GetData; the old rows are cleared first and
                // super.Reload runs last.
                public void Reload() {

                    // Clean the current list before filling with new data.
                    RemoveAllRows();

                    // Check that user has sufficient right.
                    if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD)) {
                        super.Reload();
                        return;
                    }

                    // Refresh the datalist with the updated data.
                    AddListRow(this.GetData(new Integer(this.GetCurrentBaseRowIndex()),
                        new Integer(this.GetRowCountPerPage()), true));

                    super.Reload();
                }

                // Builds an event log request and turns the reply into rows of seven cells. The
                // reply holds one vector per attribute, and the vectors run in parallel, so index
                // j in each one belongs to event j. If any step fails, an empty vector is
                // returned.
                public Vector GetData(Integer iFrom, Integer iPageSize, boolean bSorted) {
                    Vector data = new Vector();
                    Vector aEventDate = null;
                    Vector aPredefinedClassName = null;
                    Vector aEnable = null;
                    Vector aDescription = null;
                    Vector aDeviceId = null;
                    Vector aConnectedUser = null;
                    Vector aConnectedUserDomain = null;
                    Hashtable oParams;
                    Hashtable oValues;

                    // Prepare modelname configuration parameters.
                    oParams = new Hashtable();
                    // The request fixes the event model name and passes the table's current sort
                    // column, sort direction and page size. The page number is 1-based, computed
                    // as 1 + iFrom / pageSize, with Math.max keeping the divisor at least 1. For
                    // example, iFrom 50 with page size 25 gives page 3, and iFrom 0 gives page 1.
                    oValues = new Hashtable();

                    // Model name.
                    oValues.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_ENABLEDISABLEDEVICE_");
                    // Sort column.
                    oValues.put(Handler.AGTMOD_PARAM_SORTCOLUMN, this.GetSortingInternalName());
                    // Sort direction.
                    oValues.put(Handler.AGTMOD_PARAM_SORTDIRECTION, this.GetSortingOrder());
                    // Page size.
                    oValues.put(Handler.AGTMOD_PARAM_PAGESIZE, iPageSize);
                    // Page number.
                    oValues.put(Handler.AGTMOD_PARAM_PAGENUMBER, new Integer(1+iFrom.intValue()/Math.max(1,iPageSize.intValue())));
                    // The request parameters are nested under the key "Values" instead of being
                    // passed at the top level, as the other actions in this class pass them.
                    oParams.put("Values", oValues);

                    // Perform modelname action.
                    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, oParams)) {

                        // Retrieve the total count from the server.
                        Vector oInformation = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
                        // Only the first element of the reply is read, so an empty vector here
                        // throws ArrayIndexOutOfBoundsException.
                        if (oInformation != null) {

                            Hashtable oResult;

                            // When the reply includes a total event count, it is passed to
                            // SetTotalLineCount. If it is absent, the previous total is left
                            // unchanged.
                            oResult = (Hashtable)oInformation.elementAt(0);
                            if (oResult != null) {
                                // Total event count.
                                Integer iEventCount = (Integer)oResult.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
                                // Set the total page count.
                                if (iEventCount != null) SetTotalLineCount(iEventCount);

                                // Event Date.
                                try {
                                    // If the attribute is a single value rather than a Vector, the
                                    // cast fails, and the catch wraps that value in a one-element
                                    // vector, so a one-event reply still produces one row. A
                                    // missing attribute casts cleanly to null, which later blocks
                                    // every row.
                                    aEventDate = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
                                } catch (Exception ex) {
                                    aEventDate = new Vector();
                                    aEventDate.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
                                }
                                // Predefined classes.
                                try {
                                    aPredefinedClassName = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTPREDEFINEDCLASSNAME);
                                } catch (Exception ex) {
                                    aPredefinedClassName = new Vector();
                                    aPredefinedClassName.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTPREDEFINEDCLASSNAME));
                                }
                                // Enable flag.
                                try {
                                    aEnable = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTENABLE);
                                } catch (Exception ex) {
                                    aEnable = new Vector();
                                    aEnable.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTENABLE));
                                }
                                // Device description.
                                try {
                                    aDescription = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEDESCRIPTION);
                                } catch (Exception ex) {
                                    aDescription = new Vector();
                                    aDescription.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEDESCRIPTION));
                                }
                                // Device id.
                                try {
                                    aDeviceId = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEID);
                                } catch (Exception ex) {
                                    aDeviceId = new Vector();
                                    aDeviceId.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEID));
                                }
                                // Connected user.
                                try {
                                    aConnectedUser = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
                                } catch (Exception ex) {
                                    aConnectedUser = new Vector();
                                    aConnectedUser.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER));
                                }
                                // Connected user domain.
                                try {
                                    aConnectedUserDomain = (Vector)oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
                                } catch (Exception ex) {
                                    aConnectedUserDomain = new Vector();
                                    aConnectedUserDomain.add(oResult.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN));
                                }
                                                            }
                        }
                    } // If (clientAgent.PerformAction...

                    // All seven attribute vectors must be non-null, or no rows are produced. The
                    // loop length comes from the event date vector alone, so any shorter vector
                    // throws ArrayIndexOutOfBoundsException.
                    if ((aEventDate != null) && (aPredefinedClassName != null) && (aEnable != null)
                            && (aDeviceId != null) && (aDescription != null) && (aConnectedUser != null)
                            && (aConnectedUserDomain != null)) {

                        for (int j=0; j < aEventDate.size(); j++) {

                            Vector vector = new Vector();

                            // Dates arrive as Integer seconds and are multiplied by 1000 to get
                            // milliseconds, so 1000 seconds becomes 1,000,000 ms.
                            vector.add(DateTools.FormatMillisAs(((Integer)aEventDate.elementAt(j)).longValue()*1000, // epoch time in seconds to millis
                                   0, GetConsole()));
                            // In this table the enable cell comes before the class name, unlike
                            // the rule list, to match the column order added below.
                            vector.add(WidgetLocale.Lookup((String)aEnable.elementAt(j)));
                            vector.add(WidgetLocale.Lookup((String)aPredefinedClassName.elementAt(j)));
                            vector.add(aDescription.elementAt(j));
                            vector.add(aDeviceId.elementAt(j));

                            // An empty user or domain string is shown as the localized "not
                            // available" text. A null element would throw NullPointerException at
                            // equals.
                            if (aConnectedUser.elementAt(j).equals(""))
                                vector.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
                            else
                                vector.add(aConnectedUser.elementAt(j));

                            if (aConnectedUserDomain.elementAt(j).equals(""))
                                vector.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
                            else
                                vector.add(aConnectedUserDomain.elementAt(j));

                            data.add(vector);
                        }
                    }

                    return data;
                }

                public String GetOnlineHelpID() {
                    return "device/dev_con_config_events";
                }

                public boolean CanEditSelection() {
                    return false;
                }
            };

            // Each column also carries its attribute name as a second argument. The order of these
            // columns has to match the seven cells built in GetData.
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTENABLE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTENABLE);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTPREDEFINEDCLASSNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTPREDEFINEDCLASSNAME);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEDESCRIPTION), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEDESCRIPTION);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEID), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DEVMGMTDEVICEID);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
            da_events.AddColumn(WidgetLocale.Lookup(
                Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);

            // Only the events table sets up paging; the parameters table and the rule list load
            // all their rows at once.
            da_events.SetupPaging();
            AddPane(da_events, "_TABNAME_DAEVENTS_");
        }
    }



    /**
     * GetOnlineHelpID method.
     * @return a String.
     */
    public String GetOnlineHelpID() {
        // The node uses the same help id as both parameter tables.
        return "params/ref_windowsdevicemanagement";
    }

    /**
     * GetNodeIconId method.
     * @return a String.
     */
    public String GetNodeIconId() {
        // This is the small icon resource shown for the node.
        return "device/directaccess/devicemanagement.png";
    }

    /**
     * GetHeaderIconId method.
     * @return a String.
     */
    public String GetHeaderIconId() {
        // This is the larger "_l" variant of the node icon, used for the header.
        return "device/directaccess/devicemanagement_l.png";
    }

    /**
     * Opens the settings popup on "event_edit_properties", otherwise delegates to the parent.
     * @param oEvent object
     */
    public void actionPerformed(ActionEvent oEvent) {
        // Only "event_edit_properties" is handled here, opening the popup for whichever mode the
        // constructor chose; every other command goes to the parent. A null action command would
        // throw NullPointerException at equals.
        if (oEvent.getActionCommand().equals("event_edit_properties")) {
            if (fDirectAccess) {
                ACDevMgmtSettingsPopup popup = new ACDevMgmtSettingsPopup(clientAgent, GetConsole());
                popup.setVisible(true);
            } else {
                ACDevMgmtSettingsPopup popup = new ACDevMgmtSettingsPopup(iObject, GetConsole());
                popup.setVisible(true);
            }
        } else {
            super.actionPerformed(oEvent);
        }
    }
}
