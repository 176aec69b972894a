/*
 * Builds a console node that shows and edits the configuration of one RPM package, identified by a
 * relative path, through five tabbed tables. The installation, options and dependency tables each
 * reload by sending an action with the package name to the agent proxy, reading the returned
 * vector of hashtables into rows, and calling the base Reload last. The installation and options
 * tables share the mode string and option flags held in fields: the options reload picks its rows
 * from the mode the installation reload stored, so the installation table must reload first. Edits
 * go through popups that wrap package panes, are gated by a write-capability check, and refresh
 * the tables on OK.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneRpmPackageInstallation;
import com.velrania.console.datatable.ConsolePaneRpmPackageInstallationOptions;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableConfiguration;
import com.velrania.console.datatable.DataTablePackagePresAbsFiles;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The unchecked suppression covers the raw Vector and Hashtable calls used throughout the node.
 */
@SuppressWarnings({"deprecation","unchecked"})
public class PackagerRpmConfigurationCN extends ConsoleNode implements ActionListener {

//------------------------------------------------------
// Installation variables
//------------------------------------------------------

    private String strInstallation;
    // strInstallation above and strRun hold the installation mode key and the run command read by
    // the installation table's reload; the raw mode key also decides which rows the options table
    // shows.
    private String strRun;

//------------------------------------------------------
// Options variables
//------------------------------------------------------

    private Boolean fForce;

    // Like the other option fields, this is filled by the options table's reload from a single
    // agent reply, and is unboxed when compared with true while the rows are built.
    private Boolean fNoDeps;

    private Boolean fExcludeDocs;

    private Boolean fNoScripts;

    // The new path is shown as returned, and only when the mode is install.
    private String strNewPath;

    private Boolean fReplacePkgs;

    private Boolean fReplaceFiles;

    private Boolean fDisplay;

//------------------------------------------------------
// DataTable variable
//------------------------------------------------------

    private DataTableConfiguration tableInstallation;
    // Shows a mode-dependent subset of the option flags; because its rows are chosen from
    // strInstallation, it has to reload after tableInstallation.
    private DataTableConfiguration tableOptions;
    // Read-only list of dependency names, one column per row, with editing and row actions turned
    // off.
    private DataTableConfiguration tableDependances;
    // tablePresent and tableAbsent are built from the same class and differ only in the present or
    // absent parameter passed at construction.
    private DataTablePackagePresAbsFiles tablePresent;
    private DataTablePackagePresAbsFiles tableAbsent;
    // These panes are created anew each time an edit popup opens, and the popup's OK handler
    // delegates to them.
    ConsolePaneRpmPackageInstallation consolePaneRpmPackageInstallation;
    ConsolePaneRpmPackageInstallationOptions consolePaneRpmPackageInstallationOptions;

//------------------------------------------------------
// Column variable
//------------------------------------------------------

    private DataColumn colAttrInstallation;
    private DataColumn colValueInstallation;
    private DataColumn colDependances;
    private DataColumn colOption;
    private DataColumn colValue;

    // Every reload and pane talks to the agent through this proxy; each reload reads the reply
    // with GetFieldAsVector right after its own PerformAction call.
    private AgentXmlProxy clientAgent;
    // Package name sent with every agent action and passed on to the panes and the file tables.
    private String strRelativePath;

//------------------------------------------------------
// Base events
//------------------------------------------------------

    public static final String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
    public static final String BASE_EVENT_DESTROY = "event_destroy";

//------------------------------------------------------
// Construction
//------------------------------------------------------

    public PackagerRpmConfigurationCN(ConsoleNodeServices console, AgentXmlProxy _clientAgent, String _strRelativePath) {
        // The node title is the localized configuration label; the tables are not built here but
        // later, in FinishInitialisation.
        super(
                WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"),
                console,
                false);
        clientAgent = _clientAgent;
        strRelativePath = _strRelativePath;
        this.SetHasDestroyButton(false);
    }

//------------------------------------------------------
// Overload functions (Console Base Tree)
//------------------------------------------------------

    public String GetOnlineHelpID() {
        return "swd/swd_con_confignode";
    }

    // Builds the five tables first, then adds their columns, then registers them as panes; a table
    // must exist before its columns can be added or its pane registered.
    public void FinishInitialisation() {
        PackagerRpmConfigurationCN that = this;

        // Two rows, the localized installation mode and the run command, both taken from one
        // GETINSTALLATION reply.
        tableInstallation = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

            public void Reload() {
                // Clearing first makes a repeated reload replace the rows instead of appending to
                // them.
                tableInstallation.RemoveAllRows();
                Hashtable oParams = new Hashtable();
                Hashtable ht;
                oParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
                // If the action fails, only a console message is printed, the table stays empty,
                // and the base Reload still runs.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETINSTALLATION, oParams)) {
                    Vector tmp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if (tmp != null) {
                        // Process returned data
                        ht = (Hashtable) tmp.elementAt(0);
                        // Only the first hashtable of the reply is read. The mode is stored raw
                        // for the options reload, and only its displayed copy is passed through
                        // WidgetLocale.
                        strInstallation = (String) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION);
                        strRun = (String) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_COMMAND_RUN);

                        Vector vecInstallationOne = new Vector();
                        vecInstallationOne.add(STR_INSTALLATION);
                        vecInstallationOne.add(WidgetLocale.Lookup(strInstallation));
                        tableInstallation.AddRow(vecInstallationOne);
                        Vector vecInstallationTwo = new Vector();
                        vecInstallationTwo.add(STR_INSTALLATION_COMMAND_RUN);
                        vecInstallationTwo.add(strRun);
                        tableInstallation.AddRow(vecInstallationTwo);
                    }
                } else {
                    System.out.println("*** Error in action GETINSTALLATION");
                }

                // This is the last step done during the reload.
                super.Reload();
            }

            // Opens the installation pane in a popup. On OK it reloads this table and then
            // tableOptions, in that order, because the options rows depend on the mode this reload
            // stores.
            public void AddPopupModification() {
                consolePaneRpmPackageInstallation = new ConsolePaneRpmPackageInstallation(GetConsole(), clientAgent, strRelativePath, true);

                PopupBase popUp = new PopupBase(
                        GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(),
                        PopupBase.OK_CANCEL_BUTTONS,
                        GetConsole()) {

                    // The popup closes only when the pane accepts the change. Setting iClose to 1
                    // is what GetHowClosed reports afterwards, so a refused change keeps the popup
                    // open and nothing is refreshed.
                    public void OkClicked() {
                        // Attempt to modify the entry. If successful, go on
                        if (consolePaneRpmPackageInstallation.OkClicked() == true) {
                            iClose = 1;
                            CloseWindow();
                        }
                    }
                };

                popUp.GetPanel().add(consolePaneRpmPackageInstallation.GetWidget());
                popUp.show();

                // Now, popup is closed, so refresh table
                if (1 == popUp.GetHowClosed()) {
                    Reload();
                    tableOptions.Reload();
                }
            }

            // The row index is ignored: any row opens the same whole-package popup.
            public void RowDoubleClicked(int row) {
                // Check write rights, then open the modification popup.
                if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false) {
                    return;
                }
                AddPopupModification();
            }
        };

        tableOptions = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

            // One GETOPTIONS reply holds all eight option values. Install mode gives eight rows
            // (force, exclude docs, new path, replace packages, replace files, then no deps, no
            // scripts, display); upgrade gives four; uninstall or any other mode gives only the
            // last three.
            public void Reload() {
                tableOptions.RemoveAllRows();
                Hashtable ht;
                Hashtable oParams = new Hashtable();
                oParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETOPTIONS, oParams)) {
                    Vector tmp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

                    if (tmp != null) {
                        // Process returned data
                        ht = (Hashtable) tmp.elementAt(0);
                        // Each value is cast straight from the reply hashtable into the shared
                        // fields.
                        fForce = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_FORCE);
                        fNoDeps = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NODEPS);
                        fExcludeDocs = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_EXCLUDEDOCS);
                        fNoScripts = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NOSCRIPTS);
                        strNewPath = (String) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_NEWPATH);
                        fReplacePkgs = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEPKGS);
                        fReplaceFiles = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_REPLACEFILES);
                        fDisplay = (Boolean) ht.get(Handler.AGTMOD_PARAM_PACKAGERRPM_DISPLAY);
                    // This compares the raw mode key, not the localized text, so it relies on
                    // tableInstallation having reloaded first. While strInstallation is still
                    // null, no branch matches and only the three common rows are added.
                    if (Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALL.equals(strInstallation)){

                        Vector vecOptionOne = new Vector();
                        vecOptionOne.add(STR_FORCE);
                        // Each flag is shown as the localized text for true or false, not as the
                        // Boolean itself.
                        if (fForce == true) {
                            vecOptionOne.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionOne.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionOne);

                        Vector vecOptionFive = new Vector();
                        vecOptionFive.add(STR_EXCLUDEDOCS);
                        if (fExcludeDocs == true) {
                            vecOptionFive.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionFive.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionFive);

                        Vector vecOptionSix = new Vector();
                        vecOptionSix.add(STR_NEWPATH);
                        vecOptionSix.add(strNewPath);
                        tableOptions.AddRow(vecOptionSix);

                        Vector vecOptionEight = new Vector();
                        vecOptionEight.add(STR_REPLACEPKGS);
                        if (fReplacePkgs == true) {
                            vecOptionEight.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionEight.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionEight);

                        Vector vecOptionNine = new Vector();
                        vecOptionNine.add(STR_REPLACEFILES);
                        if (fReplaceFiles == true) {
                            vecOptionNine.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionNine.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionNine);

                    } else if (Handler.AGTMOD_PARAM_PACKAGERRPM_UPGRADE.equals(strInstallation)){

                        Vector vecOptionOne = new Vector();
                        vecOptionOne.add(STR_FORCE);
                        if (fForce == true) {
                            vecOptionOne.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionOne.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionOne);

                    } else if (Handler.AGTMOD_PARAM_PACKAGERRPM_UNINSTALL.equals(strInstallation)){

                    }
                        // These three rows come after the mode branches have closed, so they are
                        // added for every mode, including uninstall.
                        Vector vecOptionTwo = new Vector();
                        vecOptionTwo.add(STR_NODEPS);
                        if (fNoDeps == true) {
                            vecOptionTwo.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionTwo.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionTwo);

                        Vector vecOptionFour = new Vector();
                        vecOptionFour.add(STR_NOSCRIPTS);
                        if (fNoScripts == true) {
                            vecOptionFour.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionFour.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionFour);

                        Vector vecOptionTen = new Vector();
                        vecOptionTen.add(STR_DISPLAY);
                        if (fDisplay == true) {
                            vecOptionTen.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecOptionTen.add(WidgetLocale.Lookup("false"));
                        }
                        tableOptions.AddRow(vecOptionTen);

                    }
                }
                super.Reload();
            }

            // Maps the text that GetAt(0) returns from the installation table's value column back
            // to its locale key, by comparing it with the three localized labels. Text that
            // matches none of them is passed on unchanged. The result is handed to the options
            // pane under the installation key.
            public void AddPopupModification() {
                String strOptions = (String) colValueInstallation.GetAt(0);
                Hashtable hash = new Hashtable();
                if (strOptions.equals(STR_INSTALLATION_COMMAND_RUN)) {
                    strOptions = "_MISC_PKG_RUNCOMMAND_";
                } else {
                    if (strOptions.equals(STR_INSTALLATION)) {
                        strOptions = "_MISC_PKG_INSTALLATION_";
                    } else {
                        if (strOptions.equals(STR_INTALLATION_PATH)) {
                            strOptions = "_MISC_PKG_PATH_";
                        }
                    }
                }
                hash.put(Handler.AGTMOD_PARAM_PACKAGERRPM_INSTALLATION, strOptions);
                consolePaneRpmPackageInstallationOptions = new ConsolePaneRpmPackageInstallationOptions(GetConsole(), clientAgent, strRelativePath, hash, true);

                PopupBase popUp = new PopupBase(
                        GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(),
                        PopupBase.OK_CANCEL_BUTTONS,
                        GetConsole()) {

                    // As in the installation popup, the window closes and reports 1 only after the
                    // options pane accepts the change.
                    public void OkClicked() {
                        // Attempt to modify the entry. If successful, go on
                        if (consolePaneRpmPackageInstallationOptions.OkClicked() == true) {
                            iClose = 1;
                            CloseWindow();
                        }
                    }
                };

                popUp.GetPanel().add(consolePaneRpmPackageInstallationOptions.GetWidget());
                popUp.show();

                // Now, popup is closed, so refresh table
                if (1 == popUp.GetHowClosed()) {
                    Reload();
                    tableOptions.Reload();
                }
            }

            // Any row opens the same options popup, and only after the write-capability check
            // passes.
            public void RowDoubleClicked(int row) {
                // Check write rights, then open the modification popup.
                if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false) {
                    return;
                }
                AddPopupModification();
            }
        };

        // The file tables receive the package name and the RPM type; their reloads and popups
        // belong to their own class.
        tablePresent = new DataTablePackagePresAbsFiles(null, GetConsole(), clientAgent, strRelativePath, "RPM", Handler.AGTMOD_PARAM_PACKAGER_PRESENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", "", true);

        tableAbsent = new DataTablePackagePresAbsFiles(null, GetConsole(), clientAgent, strRelativePath, "RPM", Handler.AGTMOD_PARAM_PACKAGER_ABSENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", "", true);

//------------------------------------------------------
// Dependencies Table
//------------------------------------------------------

        tableDependances = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true)  {

            // Builds one single-column row per hashtable in the reply, using its file name, and a
            // null name becomes an empty cell. For example, a reply with names libA and null gives
            // the rows [libA] and [empty].
            public void Reload() {
                tableDependances.RemoveAllRows();
                Vector vColNames = new Vector();
                Hashtable oParams = new Hashtable();
                oParams.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strRelativePath);

                // If the action fails or returns no vector, vColNames stays empty and the table is
                // left with no rows.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETRPMDEPENDANCES, oParams)) {
                    // Process returned data
                    Hashtable ht;
                    Vector tmp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if (tmp != null) {
                        int iIndex;
                        for (iIndex = 0; iIndex < tmp.size(); iIndex++) {
                            ht = (Hashtable) tmp.elementAt(iIndex);
                            vColNames.addElement((String)ht.get(Handler.AGTMOD_PARAM_PACKAGER_FILENAME));
                        }
                    }
                }

                if (vColNames != null) {
                    Vector vecRows = new Vector();
                    for (int i = 0; i < vColNames.size(); i++) {
                        Vector vecRow = new Vector();
                        String strRow = (String) vColNames.elementAt(i);
                        if (strRow != null) {
                            vecRow.add(strRow);
                        } else {
                            vecRow.add("");
                        }
                        vecRows.add(vecRow);
                    }
                    // All rows are added in one AddListRow call instead of one AddRow call each.
                    tableDependances.AddListRow(vecRows);
                }

            super.Reload();
            }

            // Returns an empty vector instead of null, so callers receive no row actions.
            public Vector GetActionLayer(int row) {
                // No actions for this table
                Vector actions = null;

                if (actions == null) {
                    actions = new Vector();
                }
                return actions;
            }

            // Turns off editing for any selection in this table.
            public boolean CanEditSelection() {
                return false;
            }
        };

        // The installation and options reloads build each row as a label followed by a value,
        // which matches this attribute, then value, column order.
        colAttrInstallation = tableInstallation.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
        colValueInstallation = tableInstallation.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
        // vecInstallationColumn keeps the installation table's two columns in display order.
        vecInstallationColumn.add(colAttrInstallation);
        vecInstallationColumn.add(colValueInstallation);

        colOption = tableOptions.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
        colValue = tableOptions.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

        // A single column, matching the one-element rows built by the dependency reload.
        colDependances = tableDependances.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));

        // Add panes
        AddPane(tableInstallation, "_TABNAME_INSTALLATION_", 0);
        // Indexes 0 to 4 fix the tab order; actionPerformed finds a tab by comparing the selected
        // pane name with the localized form of these keys.
        AddPane(tableOptions, "_TABNAME_INSTALLATIONOPTIONS_", 1);
        AddPane(tablePresent, "_TABNAME_FILESPRESENT_", 2);
        AddPane(tableAbsent, "_TABNAME_FILESABSENT_", 3);
        AddPane(tableDependances, "_TABNAME_DEPENDENCES_", 4);
    }

    public String GetNodeIconId() {
        return "device/packager/config.gif";
    }


    public String GetHeaderIconId() {
        return "device/packager/config_l.gif";
    }


    public void NodeDeselected() {
        super.NodeDeselected();
    }

    // Handles only the edit-properties command and passes every other command to the base node.
    // After the capability check, the selected tab picks which table's popup opens, and that table
    // is reloaded afterwards whether the popup was confirmed or cancelled. The dependencies tab
    // has no branch, so the event does nothing there.
    public void actionPerformed(ActionEvent event) {
        String activeTab = GetSelectedPaneName();
        if (event.getActionCommand().equals(BASE_EVENT_EDIT_PROPERTIES)) {
            if (CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE) == false) {
                return;
            }
            // compareTo returning 0 means an exact text match with the localized tab name.
            if (activeTab.compareTo(WidgetLocale.Lookup("_TABNAME_INSTALLATION_")) == 0) {
                tableInstallation.AddPopupModification();
                tableInstallation.Reload();
            } else if (activeTab.compareTo(WidgetLocale.Lookup("_TABNAME_INSTALLATIONOPTIONS_")) == 0) {
                tableOptions.AddPopupModification();
                tableOptions.Reload();
            } else if (activeTab.compareTo(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_")) == 0) {
                tablePresent.AddPopupModification();
                tablePresent.Reload();
            } else if (activeTab.compareTo(WidgetLocale.Lookup("_TABNAME_FILESABSENT_")) == 0) {
                tableAbsent.AddPopupModification();
                tableAbsent.Reload();
            }
        } else
            super.actionPerformed(event);
    }

//------------------------------------------------------
// Column list and localized labels
//------------------------------------------------------

    Vector vecInstallationColumn = new Vector();
    // These localized labels serve both as first-column row text and, in the options popup, as
    // comparison keys. They are looked up once per instance, when its field initialisers run.
    public String STR_INSTALLATION_COMMAND_RUN = WidgetLocale.Lookup("_MISC_PKG_RUNCOMMAND_");
    public String STR_INSTALLATION = WidgetLocale.Lookup("_MISC_PKG_INSTALLATION_");
    public String STR_INTALLATION_PATH = WidgetLocale.Lookup("_MISC_PKG_PATH_");
    // The option labels below are used only as the first cell of the option rows built in the
    // options reload.
    public String STR_FORCE = WidgetLocale.Lookup("_MISC_PKG_FORCE_");
    public String STR_NODEPS = WidgetLocale.Lookup("_MISC_PKG_NODEPS_");
    public String STR_EXCLUDEDOCS = WidgetLocale.Lookup("_MISC_PKG_EXCLUDEDOCS_");
    public String STR_NOSCRIPTS= WidgetLocale.Lookup("_MISC_PKG_NOSCRIPTS_");
    public String STR_NEWPATH= WidgetLocale.Lookup("_MISC_PKG_NEWPATH_");
    public String STR_REPLACEPKGS = WidgetLocale.Lookup("_MISC_PKG_REPLACEPKGS_");
    public String STR_REPLACEFILES = WidgetLocale.Lookup("_MISC_PKG_REPLACEFILES_");
    public String STR_DISPLAY = WidgetLocale.Lookup("_MISC_PKG_DISPLAY_");

}
