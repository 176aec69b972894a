/*
 * Shows one agent's patch-management module as console tabs, in one of two modes chosen by the
 * constructor used. With an agent proxy (direct access), FinishInitialisation builds seven tables:
 * the parameter list, installed patches, installed service packs, required patches, required
 * service packs, before-install and after-install. Each table's Reload clears its rows, sends one
 * named action through the shared proxy, turns the returned Vector of Hashtables into display
 * rows, and then calls the base Reload. With an object id, the node builds only a rollout
 * parameter table bound to that id. The fDirectAccess flag, set once in each constructor, also
 * decides whether the edit command and double-clicks open the settings popup on the agent or on
 * the object id, and which capability they need.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACPatchManagementPremiumSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console node that owns the tab tables and listens for its own menu commands as an
 * ActionListener. Commands it does not handle are passed on to ConsoleNode.
 */
public class DAPatchManagementPremiumCN extends ConsoleNode implements ActionListener
{
    /**
     * True when the node is built from an agent proxy and false when it is built from an object
     * id. FinishInitialisation reads it to pick the set of panes, and actionPerformed reads it to
     * pick the popup target and the capability that is checked.
     */
    private boolean fDirectAccess;

    /**
     * Parameter pane. In direct mode it is a plain two-column attribute/value table filled by
     * ReloadParams. In object mode it is a DataTableRolloutModulesParams bound to iObject, which
     * supplies its own rows.
     */
    private ConsolePaneDataTable tableParams;
    /**
     * This field and the five below are only assigned in the direct-access branch of
     * FinishInitialisation. They stay null for a node built from an object id.
     */
    private DataTableSorting tablePMRequiredPatches;
    private DataTableSorting tablePMRequiredSPs;
    private DataTableSorting tablePMInstalledPatches;
    private DataTableSorting tablePMInstalledSps;
    private DataTableSorting tablePMBeforeInstall;
    private DataTableSorting tablePMAfterInstall;

    /**
     * Proxy used for every agent request in direct mode, and shared by all the direct-mode tables
     * and the settings popup. It stays null when the object-id constructor is used, so only
     * direct-mode code paths may touch it.
     */
    private AgentXmlProxy clientAgent;

    /**
     * Kept so that ReloadParams can pass it to ScheduleTools when it formats the schedule
     * parameter for display.
     */
    private ConsoleNodeServices consoleNodeServices;

    /**
     * Direct-access constructor. The node talks to a live agent through in_clientAgent, and
     * iObject is left null.
     */
    public DAPatchManagementPremiumCN(ConsoleNodeServices in_consoleNodeServices, AgentXmlProxy in_clientAgent)
    {
        // Both constructors pass the same localized node name and the same false third argument to
        // ConsoleNode. They differ only in which of clientAgent or iObject they fill.
        super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_"), in_consoleNodeServices, false);

        consoleNodeServices = in_consoleNodeServices;
        clientAgent = in_clientAgent;

        fDirectAccess = true;
    }

    /**
     * Identifier handed to the rollout parameter table and to the settings popup in object mode.
     * It is null in direct mode.
     */
    private Integer iObject;
    /**
     * Object-id constructor. No agent proxy is stored, and fDirectAccess ends up false, so
     * FinishInitialisation never builds the agent-backed tables for this instance.
     */
    public DAPatchManagementPremiumCN(ConsoleNodeServices in_consoleNodeServices, Integer in_iObject)
    {
        super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_"), in_consoleNodeServices, false);

        consoleNodeServices = in_consoleNodeServices;
        iObject = in_iObject;

        fDirectAccess = false;
    }

    /**
     * Fills tableParams with one attribute/value row for each known module setting found in the
     * agent's reply. It is called only from the direct-mode parameter table's Reload, after that
     * Reload has removed the old rows. Rows always follow the fixed key order below, not the order
     * the agent sends them, and a setting missing from the reply yields no row. Without the read
     * capability it shows an error dialog and adds nothing. A failed action or a null value vector
     * leaves the table empty and shows no message.
     */
    private void ReloadParams()
    {
        // One variable is reused for every lookup. Each block reads it again before use, and the
        // schedule block overwrites it twice more while it reads its companion keys.
        Object objValue = null;
        // The capability check happens before any agent traffic, so a user without read rights
        // never triggers the GETVALUES request.
        if (CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
        {
            // Ask the agent for the module's current values
            Hashtable hashtableParams = new Hashtable();
            // The request table is sent empty; the action name alone selects what the agent
            // returns. The reply is then read back through GetFieldAsVector on the same proxy, so
            // this must run before any other request replaces the proxy's last result.
            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_PATCHMANAGEMENTPREMIUM_GETVALUES, hashtableParams))
            {
                // Process the returned key/value tables
                Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                // A null vector means the reply carried no values field. The table then receives
                // no AddListRow call at all.
                if (vParams != null)
                {
                    Vector vTableRows = new Vector();

                    // The reply may hold several Hashtables. Rows from all of them are gathered
                    // into one list, so if two Hashtables both carry the same key, that setting
                    // appears twice.
                    for (int i = 0; i < vParams.size(); i++)
                    {
                        // Each element is cast to Hashtable. The Boolean and Integer casts further
                        // down likewise assume the agent sends those exact types, and a value of
                        // another type would throw ClassCastException and stop the reload partway.
                        Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                        Vector lineValue = new Vector();
                        // Patch Management Premium > ScanMachineOnStartup
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            // The first cell is the localized text of the parameter key itself, so
                            // each parameter constant also serves as a locale lookup key for its
                            // label.
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEONSTARTUP));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > DifferencialUpload
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD);
                        // Same yes/no pattern as the block above: a Boolean true gives the
                        // localized yes text and false gives no.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIFFERENCIALUPLOAD));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > ScanMachineInterval
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANMACHINEINTERVAL));
                            // Numeric and text settings are shown with toString and nothing else.
                            // For example, an Integer 30 becomes the cell "30" with no unit added.
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > SynchroAtStartup
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP);
                        // The label for this row is looked up with a different constant from the
                        // key used to read the value. Both come from Handler.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROATSTARTUP));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > SynchroTime
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME);
                        // The synchronisation time is shown as received, through toString, with no
                        // time formatting applied here.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROTIME));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > SynchroGap
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SYNCHROGAP));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > EnableConfigFileCheck
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK);
                        // Shown as yes or no. The schedule row that follows is built independently
                        // and is shown whether this flag is true or false.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_ENABLECONFIGFILECHECK));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > ConfigFileCheckCronSpec
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC);
                        // The schedule row combines three keys: the cron text read here, the
                        // frequency type and the cron-mode flag. Only the presence of the cron
                        // text decides whether a row appears. When the other two keys are absent
                        // they fall back to 0 and false.
                        if (objValue != null)
                        {
                            // the effective cron tab expression or not
                            String cronTabExpression = objValue.toString();

                            // Explicit defaults keep the formatter's inputs defined even when the
                            // agent omits the companion keys.
                            int frequency = 0;
                            boolean useCronTab = false;

                            // frequency
                            objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKENABLETYPE);
                            // Cast to Integer, then auto-unboxed into the int. With no frequency
                            // key, 0 is what reaches the formatter.
                            if (objValue != null)
                                frequency = (Integer) objValue;
                            else
                                frequency = 0;

                            // use cron tab expression boolean
                            objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPECMODE);
                            // Cast to Boolean and unboxed. An absent key leaves the mode false.
                            if (objValue != null)
                                useCronTab = (Boolean) objValue;
                            else
                                useCronTab = false;

                            // ScheduleTools turns the three values into one display string, which
                            // replaces the raw cron text. The value column therefore never shows
                            // the stored expression directly, only the formatted result.
                            cronTabExpression = ScheduleTools.FormatPMFrequencyParams(frequency, useCronTab, cronTabExpression, consoleNodeServices);

                            // The row label uses the cron-spec key, even though the value shown is
                            // built from all three keys.
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILECHECKCRONSPEC));
                            oLine.add(cronTabExpression);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > ConfigFileAutoUpdate
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_CONFIGFILEAUTOUPDATE));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > ScanAndUploadOnVersionChange
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SCANANDUPLOADONVERSIONCHANGE));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > PatchProcessInterval
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL);
                        // The interval is shown as a raw number, like the other numeric settings.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PATCHPROCESSINTERVAL));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > StoragePatchOption
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION);
                        // This is the only enumerated setting: its Integer code is mapped to a
                        // label instead of being printed.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_STORAGEPATCHOPTION));
                            // The code maps to a label: 0 gives the delete label, 1 keep and 2
                            // move. Any other code adds no value cell, which leaves a row holding
                            // only the attribute name.
                            Integer iValue = (Integer) objValue;

                            // compareTo returning 0 serves as the equality test. For example, an
                            // iValue of 2 fails the first two tests and matches the third.
                            if (iValue.compareTo(new Integer(0)) == 0) {
                                oLine.add(WidgetLocale.Lookup("StoragePatchOptionDelete"));
                            }
                            else
                            {
                                if (iValue.compareTo(new Integer(1)) == 0) {
                                    oLine.add(WidgetLocale.Lookup("StoragePatchOptionKeep"));
                                }
                                else {
                                    if (iValue.compareTo(new Integer(2)) == 0) {
                                        oLine.add(WidgetLocale.Lookup("StoragePatchOptionMove"));
                                    }
                                }
                            }

                            // The row is added even when none of the three codes matched.
                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > LocalDownloadPath
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH);
                        // A path value is shown verbatim through toString.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_LOCALDOWNLOADPATH));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > DownloadRetry
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY);
                        // The retry count and the retry interval below are shown as raw numbers,
                        // in this order.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRY));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > DownloadRetryInterval
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL);
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADRETRYINTERVAL));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                        // Patch Management Premium > BlockPatchInstallation
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION);
                        // Shown as yes or no, like the other Boolean settings.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BLOCKPATCHINSTALLATION));

                            // transform value in string
                            if ((Boolean) objValue)
                                oLine.add(WidgetLocale.Lookup("_MISC_YES_"));
                            else
                                oLine.add(WidgetLocale.Lookup("_MISC_NO_"));

                            vTableRows.add(oLine);
                        }

                        // Patch Management Premium > DownloadThreadCount
                        objValue = hashtableParamsRead.get(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT);
                        // This is the last setting read. Because rows follow the order of these
                        // blocks, it is always the last row for each reply Hashtable.
                        if (objValue != null)
                        {
                            Vector oLine = new Vector();
                            oLine.add(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTHREADCOUNT));
                            String valueString = objValue.toString();
                            oLine.add(valueString);

                            vTableRows.add(oLine);
                        }
                    }
                    // All collected rows are appended in one call after the loop. If vParams is
                    // empty, this call receives an empty list.
                    tableParams.AddListRow(vTableRows);
                }
            }
        }
        else
            OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the panes once the base class has done its own setup. It relies on a constructor
     * having already set fDirectAccess and either iObject or clientAgent, because the anonymous
     * tables capture those fields. Object mode adds one pane. Direct mode adds seven, in tab
     * order: parameters, installed patches, installed SPs, required patches, required SPs, before
     * install and after install.
     */
    public void FinishInitialisation()
    {
        // The base initialisation runs before any pane is created or added.
        super.FinishInitialisation();

        // The branch uses fDirectAccess from the constructor. Swapping the two constructors' flag
        // values would send object-mode nodes down a path that dereferences a null clientAgent.
        if (!fDirectAccess)
        {
            // Install parameters tab.
            tableParams = new DataTableRolloutModulesParams(iObject, "PatchManagementPremium", GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                // A double-click opens the rollout settings popup for this node's iObject. Without
                // the rollout-manage capability nothing happens and no message is shown.
                public void RowDoubleClicked(int RowID)
                {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                    {
                        // Qualified with the outer instance so that it reads the node's iObject
                        // field.
                        new ACPatchManagementPremiumSettingsPopup(DAPatchManagementPremiumCN.this.iObject, GetConsole()).setVisible(true);
                    }
                }

                // Both parameter tables return the same help topic as the node itself.
                public String GetOnlineHelpID() {
                    return "params/ref_patchmanagement";
                }

                // Editing is allowed under the same capability that gates the double-click, so the
                // table's edit state and the popup agree.
                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
                }

            };
            // The title is passed as a locale key, as it is for every pane added in this method.
            this.AddPane(tableParams, "_TABNAME_PARAMETERS_");
        }
        else
        {
            // Install parameters tab.
            tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                // Parameter table for direct mode. GetActionLayer returns null for every row, here
                // and in each table below.
                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // The rows are removed before ReloadParams, because ReloadParams only adds rows
                // and never clears them. The base Reload runs last, after the new rows are in
                // place.
                public void Reload() {
                    tableParams.RemoveAllRows();

                    // Reload parameters from the agent
                    ReloadParams();

                    super.Reload();
                }

                // In direct mode a double-click targets the live agent through clientAgent. It
                // needs the agent-config-manage capability rather than the rollout one.
                public void RowDoubleClicked(int RowID)
                {
                    if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                    {
                        new ACPatchManagementPremiumSettingsPopup(clientAgent, GetConsole()).setVisible(true);
                    }
                }

                public String GetOnlineHelpID() {
                    return "params/ref_patchmanagement";
                }

                // The edit state follows the same capability as the double-click in this mode.
                public boolean CanEditSelection() {
                    return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
                }

            };
            // The two columns match the two cells ReloadParams puts in each row: localized
            // attribute name, then display value. This table gets its columns here because it is a
            // plain ConsolePaneDataTable.
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
            tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
            this.AddPane(tableParams, "_TABNAME_PARAMETERS_");

            // Installed patches tab.
            tablePMInstalledPatches = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                // None of the list tables below defines per-row actions.
                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Installed patches use the same agent action as the required-patches tab. The two
                // tabs differ only in the installed flag: 1 here, 0 there.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    // The rows are removed before the request is sent. A failed action or a null
                    // reply therefore leaves the tab empty rather than showing stale rows, and the
                    // base Reload still runs in every case.
                    tablePMInstalledPatches.RemoveAllRows();

                    // The flag travels as an Integer in the request Hashtable, and it is the only
                    // parameter sent with this action.
                    hashtableParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED, 1);

                    // Every list tab shares the single clientAgent and reads its reply straight
                    // after the call, so the calls must not interleave with another request on the
                    // same proxy.
                    if (clientAgent.PerformAction("PatchManagementPremiumGetRequiredPatches", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                // Each entry describes one patch as a set of key/value pairs.
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                // Each field starts as an empty string. A key the agent omits
                                // shows as a blank cell, and the row still has exactly four cells
                                // in column order.
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String bulletinNameValue = new String();
                                String languageIdValue = new String();
                                Vector lineValue = new Vector(); // For display

                                // Keys come back in the Hashtable's unspecified order. The
                                // if-chain assigns each known key to its own variable, so the cell
                                // order below stays fixed whatever the key order. Unknown keys are
                                // ignored, and a key that is not a String would throw at
                                // nextElement.
                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME)){
                                                bulletinNameValue = hashtableParamsRead.get(sKey).toString();
                                            }
                                            else {
                                                if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                    languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                    // The language id from the agent is itself used as a
                                                    // locale key. The cell shows whatever text the
                                                    // locale table holds for that id.
                                                    languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The cell order must match the AddColumn order after this table:
                                // patch, product, bulletin, language. Reordering one without the
                                // other misaligns the data.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(bulletinNameValue);
                                lineValue.add(languageIdValue);
                                vTableRows.add(lineValue);
                            }
                            // A single batch append is made after all the rows for this reply are
                            // built.
                            tablePMInstalledPatches.AddListRow(vTableRows);
                        }
                    }
                    // The base Reload is called after the rows are added, as in every other Reload
                    // here.
                    super.Reload();
                }

                // The empty handler, together with CanEditSelection returning false, makes this
                // tab read-only.
                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_installedpatches";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            // The second argument pairs each column with a field key. The language column is
            // labelled and keyed by the LANGUAGE constant, while its cells are filled from the
            // LANGUAGEID field.
            tablePMInstalledPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMInstalledPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMInstalledPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
            tablePMInstalledPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            this.AddPane(tablePMInstalledPatches, "_TABNAME_INSTALLEDPATCHES_");

            // Installed SPs tab.
            tablePMInstalledSps = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Installed service packs use the required-SPs action with installed flag 1. Their
                // rows have three cells and no bulletin.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    tablePMInstalledSps.RemoveAllRows();

                    // Installed flag 1, the same value the installed-patches tab sends.
                    hashtableParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED, 1);

                    if (clientAgent.PerformAction("PatchManagementPremiumGetRequiredSPs", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String languageIdValue = new String();
                                Vector lineValue = new Vector(); // For display

                                // The same order-independent key matching as in the patch tab,
                                // without the bulletin branch.
                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                            }
                                        }
                                    }
                                }
                                // Three cells, matching the three columns added after this table.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(languageIdValue);
                                vTableRows.add(lineValue);
                            }
                            tablePMInstalledSps.AddListRow(vTableRows);
                        }
                    }
                    // The base Reload runs even when the action fails.
                    super.Reload();
                }

                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_installedsps";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            // The columns are patch name, product and language, in the same order as the cells.
            tablePMInstalledSps.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMInstalledSps.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMInstalledSps.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            this.AddPane(tablePMInstalledSps, "_TABNAME_INSTALLEDSPS_");

            // Required patches tab.
            tablePMRequiredPatches = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Required patches send the same action as the installed-patches tab, but with
                // flag 0.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    tablePMRequiredPatches.RemoveAllRows();

                    // Flag 0 asks the action for patches still required rather than installed
                    // ones.
                    hashtableParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED, 0);

                    if (clientAgent.PerformAction("PatchManagementPremiumGetRequiredPatches", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String bulletinNameValue = new String();
                                String languageIdValue = new String();
                                // Only the two required tabs carry a reason cell. Like the
                                // language, the agent's reason value is passed through the locale
                                // lookup before display.
                                String reasonValue = new String();
                                Vector lineValue = new Vector(); // For display

                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME)){
                                                bulletinNameValue = hashtableParamsRead.get(sKey).toString();
                                            }
                                            else {
                                                if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                    languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                    languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                                } else {
                                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON)){
                                                        reasonValue = hashtableParamsRead.get(sKey).toString();
                                                        reasonValue = WidgetLocale.Lookup(reasonValue);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Five cells, in the order of the five columns added after this
                                // table.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(bulletinNameValue);
                                lineValue.add(languageIdValue);
                                lineValue.add(reasonValue);
                                vTableRows.add(lineValue);
                            }
                            tablePMRequiredPatches.AddListRow(vTableRows);
                        }
                    }
                    super.Reload();
                }

                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_requiredpatches";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            tablePMRequiredPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMRequiredPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMRequiredPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
            tablePMRequiredPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            // The reason column is the fifth column, matching reasonValue's position in each row.
            tablePMRequiredPatches.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON), Handler.AGTMOD_PATCHMANAGER_PARAM_REASON);
            this.AddPane(tablePMRequiredPatches, "_TABNAME_REQUIREDPATCHES_");

            // Required SPs tab.
            tablePMRequiredSPs = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Required service packs use the required-SPs action with flag 0. Each row has
                // four cells: name, product, language and reason.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    tablePMRequiredSPs.RemoveAllRows();

                    // Flag 0, mirroring the required-patches tab.
                    hashtableParams.put(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED, 0);

                    if (clientAgent.PerformAction("PatchManagementPremiumGetRequiredSPs", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String languageIdValue = new String();
                                String reasonValue = new String();
                                Vector lineValue = new Vector(); // For display

                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                            } else {
                                                if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON)){
                                                    reasonValue = hashtableParamsRead.get(sKey).toString();
                                                    reasonValue = WidgetLocale.Lookup(reasonValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The cell order (name, product, language, reason) matches the
                                // four columns added below.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(languageIdValue);
                                lineValue.add(reasonValue);
                                vTableRows.add(lineValue);
                            }
                            tablePMRequiredSPs.AddListRow(vTableRows);
                        }
                    }
                    super.Reload();
                }

                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_requiredsps";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            // The first column is labelled by the "SpName" locale key, while its field key is the
            // patch-name constant shared with the other tabs.
            tablePMRequiredSPs.AddColumn(WidgetLocale.Lookup("SpName"), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMRequiredSPs.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMRequiredSPs.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            tablePMRequiredSPs.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REASON), Handler.AGTMOD_PATCHMANAGER_PARAM_REASON);

            // The required-SPs pane is added after required patches, so it is the fifth tab in
            // direct mode.
            this.AddPane(tablePMRequiredSPs, "_TABNAME_REQUIREDSPS_");

            // BeforeInstall tab.
            tablePMBeforeInstall = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Before-install data sends an empty request carrying no installed flag; the
                // action name alone selects the data.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    tablePMBeforeInstall.RemoveAllRows();

                    // The action name is a literal string, as it is for the five other list tabs.
                    if (clientAgent.PerformAction("PatchManagementPremiumGetBeforeInstallData", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String languageIdValue = new String();
                                String statusValue = new String();
                                Vector lineValue = new Vector(); // For display

                                // The same key matching as the other tabs, with a status branch in
                                // place of bulletin and reason.
                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                            } else {
                                                // Status values, like language and reason, are shown
                                                // through a locale lookup of the agent's string.
                                                if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS)){
                                                    statusValue = hashtableParamsRead.get(sKey).toString();
                                                    statusValue = WidgetLocale.Lookup(statusValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Four cells: patch, product, language and status, matching the
                                // columns added below.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(languageIdValue);
                                lineValue.add(statusValue);
                                vTableRows.add(lineValue);
                            }
                            tablePMBeforeInstall.AddListRow(vTableRows);
                        }
                    }
                    super.Reload();
                }

                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_statusbefore";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            // These columns use the same field keys as the cells filled above.
            tablePMBeforeInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMBeforeInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMBeforeInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            tablePMBeforeInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
            this.AddPane(tablePMBeforeInstall, "_TABNAME_BEFOREINSTALL_");

            // AfterInstall tab.
            tablePMAfterInstall = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagementPremiumCN.DAtables", true) {

                public Vector GetActionLayer(int RowID)
                {
                    return null;
                }

                // Mirrors the before-install tab, but sends the after-install action and uses its
                // own help topic.
                public void Reload() {
                    Hashtable hashtableParams = new Hashtable();

                    tablePMAfterInstall.RemoveAllRows();

                    // An empty request table, with the action name alone selecting the
                    // after-install data.
                    if (clientAgent.PerformAction("PatchManagementPremiumGetAfterInstallData", hashtableParams))
                    {
                        Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vParams != null)
                        {
                            Vector vTableRows = new Vector();

                            for (int i = 0; i < vParams.size(); i++)
                            {
                                Hashtable hashtableParamsRead = (Hashtable) vParams.elementAt(i);
                                String patchNameValue = new String();
                                String productNameValue = new String();
                                String languageIdValue = new String();
                                String statusValue = new String();
                                Vector lineValue = new Vector(); // For display

                                Enumeration<String> eKeys = hashtableParamsRead.keys() ;
                                while (eKeys.hasMoreElements())
                                {
                                    String sKey = eKeys.nextElement();
                                    if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME)){
                                        patchNameValue = hashtableParamsRead.get(sKey).toString();
                                    }
                                    else {
                                        if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME)){
                                            productNameValue = hashtableParamsRead.get(sKey).toString();
                                        }
                                        else {
                                            if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID)){
                                                languageIdValue = hashtableParamsRead.get(sKey).toString();
                                                languageIdValue = WidgetLocale.Lookup(languageIdValue);
                                            } else {
                                                if (sKey.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS)){
                                                    statusValue = hashtableParamsRead.get(sKey).toString();
                                                    statusValue = WidgetLocale.Lookup(statusValue);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The cell order matches the before-install tab, so both status
                                // tabs lay out their columns the same way.
                                lineValue.add(patchNameValue);
                                lineValue.add(productNameValue);
                                lineValue.add(languageIdValue);
                                lineValue.add(statusValue);
                                vTableRows.add(lineValue);
                            }
                            tablePMAfterInstall.AddListRow(vTableRows);
                        }
                    }
                    super.Reload();
                }

                public void RowDoubleClicked(int RowID)
                {
                }

                public String GetOnlineHelpID() {
                    return "patch/con_local_access_statusafter";
                }
                public boolean CanEditSelection() {
                    return false;
                }
            };
            tablePMAfterInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
            tablePMAfterInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
            tablePMAfterInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE), Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGE);
            tablePMAfterInstall.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS), Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
            // The after-install pane is added last, so it is the final tab in direct mode.
            this.AddPane(tablePMAfterInstall, "_TABNAME_AFTERINSTALL_");
        }
    }

    /**
     * Node-level help topic, the same one both parameter tables return.
     */
    public String GetOnlineHelpID()
    {
        return "params/ref_patchmanagement";
    }

    /**
     * The node icon and header icon below are resource ids resolved by the console.
     */
    public String GetNodeIconId() {
        return "patchmanagement/patch.gif";
    }

    public String GetHeaderIconId() {
        return "patchmanagement/patch_l.gif";
    }

    /**
     * Handles the node's edit-properties command by opening the settings popup. Every other
     * command is passed on to ConsoleNode.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("event_edit_properties"))
        {
            // Direct mode edits the agent's settings through the proxy and needs
            // agent-config-manage. Object mode edits by iObject and needs rollout-manage. A
            // missing capability opens nothing and shows no message.
            if (this.fDirectAccess)
            {
                if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
                {
                    new ACPatchManagementPremiumSettingsPopup(clientAgent, GetConsole()).setVisible(true);
                }
            }
            else
            {
                if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
                {
                    // The popup is built from iObject here but from clientAgent above, matching
                    // the constructor that set fDirectAccess.
                    new ACPatchManagementPremiumSettingsPopup(iObject, GetConsole()).setVisible(true);
                }
            }
        }
        else
        {
            // Keeps the base class's handling for all other commands.
            super.actionPerformed(e);
        }
    }
}
