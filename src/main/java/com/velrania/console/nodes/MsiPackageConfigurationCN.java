/*
 * Shows and edits an MSI package's configuration in a console node, on three tabs: general
 * options, installation options and run-as (executive user) options. All data comes from an agent
 * proxy. Each request is a PerformAction call, after which the first Hashtable of the
 * PACKAGER_VALUES vector is read. Option names are listed under keys "0", "1", … until a key is
 * missing or empty. Values saved in the package's XML options file (XmlOptions) take priority over
 * the agent's defaults. The general tab's Reload sets strPrincipalSpecificOption, and the
 * installation tab's Reload needs it, so the general tab must load first. An accepted edit popup
 * re-reads the XML options, reloads the table and rebuilds the package zip.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneMsiPackageInstallation;
import com.velrania.console.datatable.ConsolePaneMsiPackageInterfaceOptions;
import com.velrania.console.datatable.ConsolePaneRunAsOption;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableConfiguration;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ActionListener so that the edit-properties command opens the popup of whichever tab
 * is selected; every other command goes to the base node.
 */
public class MsiPackageConfigurationCN extends ConsoleNode implements ActionListener {

    /**
     * Each table is an anonymous subclass created in FinishInitialisation, and each owns the
     * Reload, popup editing and double-click handling for its own tab.
     */
    private DataTableConfiguration tableGeneral;
    private DataTableConfiguration tableOptions;
    private DataTableConfiguration tableRunAs;

    /**
     * A new pane is built every time a popup opens; the field keeps the latest one so that the
     * popup's OkClicked override can reach it.
     */
    private ConsolePaneRunAsOption consolePaneRunAsOption;
    private ConsolePaneMsiPackageInterfaceOptions consolePaneMsiPackageInterfaceOptions;
    private ConsolePaneMsiPackageInstallation consolePaneMsiPackageInstallation;

    /**
     * Column handles returned by AddColumn. columnGeneral and columnValue index rows of the
     * general table and are read by both the general and the installation popups, as well as by
     * SaveOptionsInXmlFile.
     */
    private DataColumn columnGeneral;
    private DataColumn columnValue;
    private DataColumn columnParameter;
    private DataColumn columnOptionValue;
    private DataColumn columnRunAs;
    private DataColumn columnRunAsValue;

    /**
     * Every agent exchange is a PerformAction followed by GetFieldAsVector, so the result must be
     * read right after the call that produced it, before another action runs.
     */
    private AgentXmlProxy clientAgent;

    private Hashtable MsiOptions;
    private Hashtable MsiRepairOptions;
    private Hashtable MsiAdvertiseOptions;
    /**
     * Maps option names to the values saved in the XML options file; GetOptionsFromXmlFile sets
     * it. Every table Reload looks values up in it, so it must be non-null before the first
     * Reload.
     */
    private Hashtable XmlOptions;

    /**
     * strPackageName is fetched once, in the constructor, and shown as the first row of the
     * installation tab. strPrincipalSpecificOption holds the value of the last general option that
     * got a row, and it is the parameter sent when installation options are requested.
     */
    private String strPackageName;
    private String strPrincipalSpecificOption;
    /**
     * Identifies the package in every agent request and in each zip rebuild.
     */
    private String strRelativePath;

    /**
     * clientAgent and strRelativePath must be assigned before GetPackageName runs, because that
     * method sends both to the agent.
     */
    public MsiPackageConfigurationCN(ConsoleNodeServices _consoleNodeServices, AgentXmlProxy _clientAgent, String sMetaData, String sRelativePath) {
        super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), _consoleNodeServices, false);

        clientAgent = _clientAgent;
        strRelativePath = sRelativePath;
        strPackageName = GetPackageName();
        consoleNodeServices = _consoleNodeServices;
        this.GetBaseTable().AddNameColumnDisplay();

        // Used after every accepted popup to rebuild the package's zip archive from
        // strRelativePath.
        PackagerMsiUtils = new MsiPackagerUtils(consoleNodeServices, clientAgent);
    }

    /**
     * Asks the agent for the package's name. It returns "" when the action fails or no values come
     * back, and null when values come back but the first Hashtable lacks the package-name key.
     */
    private String GetPackageName() {
        String strPackageName = "";

        Hashtable ParametersTable = new Hashtable();

        ParametersTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETPACKAGENAME, ParametersTable)) {
            Vector vecPackageNameFromAgent = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if (vecPackageNameFromAgent != null) {
                // Only the first element of the result vector is read; any further elements are
                // ignored.
                Hashtable hashTablePackageName = (Hashtable) vecPackageNameFromAgent.elementAt(0);
                strPackageName = (String) hashTablePackageName.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME);
            }
        }

        return strPackageName;
    }

    @Override
    public String GetOnlineHelpID() {
        return "swd/swd_con_confignode"; //$NON-NLS-1$
    }

    /**
     * One-element vectors filled by the run-as Reload. They are fields, so when the agent call
     * fails, the values from the previous successful reload are shown again.
     */
    Vector vecLogin;
    Vector vecAutoGenPasswd;
    Vector vecOption;

    @Override
    public void FinishInitialisation() {
        MsiPackageConfigurationCN ThisClass = this;

        // The default XML file is requested first, and its options are then read into XmlOptions,
        // before any table exists. A failed creation only logs, and the read still runs.
        CreateDefaultXmlFile();
        GetOptionsFromXmlFile();

        // Display Properties
        tableGeneral = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

            // Rebuilds the general tab. It walks the agent's general option names by index, gives
            // each a localized label and a value (the XML value, otherwise the agent default) and
            // records the value in strPrincipalSpecificOption.
            @Override
            public void Reload() {

                // Clearing first stops repeated reloads from stacking duplicate rows.
                tableGeneral.RemoveAllRows();

                Object Data = null;
                Hashtable ParametersHashTable = new Hashtable();

                int i = 0;

                // The general-options request carries no parameters, so an empty Hashtable is
                // sent.
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETGENERALOPTIONS, ParametersHashTable)) {
                    Vector _vecMSIOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

                    if (_vecMSIOptions != null) {
                        Hashtable _hashMSIOptions = (Hashtable) _vecMSIOptions.elementAt(0);
                        // Option names sit under string keys "0", "1", "2", …; i is converted to
                        // text to build each key.
                        String strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());

                        Vector vecTableTransfered = new Vector();

                        // Stops at the first missing or empty name: with "0"→A and "1"→B and no
                        // "2", two names are processed and the loop ends at i = 2.
                        while (strOptionName != null && strOptionName.length() > 0) {
                            Vector TmpLine = new Vector();

                            // GetWidgetGeneralOption labels only the user-interface option
                            // specially; every other name is labelled as the installation option.
                            TmpLine.add(GetWidgetGeneralOption(strOptionName));

                            // A fresh Hashtable for each request keeps parameters from earlier
                            // calls out of this one.
                            ParametersHashTable = new Hashtable();
                            ParametersHashTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION, strOptionName);
                            // If this lookup fails or returns no values, the option gets no row,
                            // but i still advances and the walk continues.
                            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETDEFAULTOPTION, ParametersHashTable)) {
                                Vector vecOptionsValue = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

                                if (vecOptionsValue != null) {
                                    Hashtable _hashOptionsValue = (Hashtable) vecOptionsValue.elementAt(0);
                                    String strOptionConfig = (String) _hashOptionsValue.get(strOptionName);

                                    // The value saved in the XML file wins over the agent's
                                    // default for the same option.
                                    String strSavedValueFromXml = (String) XmlOptions.get(strOptionName);
                                    if (strSavedValueFromXml != null) {
                                        TmpLine.add(GetWidgetDefaultOption(strSavedValueFromXml));
                                        // Overwritten on each row, so after the loop it holds the
                                        // value of the last option that got a row; the
                                        // installation tab then requests options for that value.
                                        strPrincipalSpecificOption = strSavedValueFromXml;
                                    } else {
                                        TmpLine.add(GetWidgetDefaultOption(strOptionConfig));
                                        strPrincipalSpecificOption = strOptionConfig;
                                    }

                                    vecTableTransfered.add(TmpLine);
                                }
                            }
                            i++;
                            strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());
                        }
                        // All rows are added in one call once the walk ends, so a failure part way
                        // through still shows the rows already built.
                        tableGeneral.AddListRow(vecTableTransfered);
                    }
                }

                // The base Reload runs only after the rows are in place.
                super.Reload();
            }

            @Override
            public String GetOnlineHelpID() {
                return "swd/swd_con_msipkg_general"; //$NON-NLS-1$
            }

            // Rows of this tab cannot be deleted; they are only edited through the popup.
            @Override
            public boolean CanDestroySelection() {
                return false;
            }

            // Opens the general-options pane, seeded with the displayed values of rows 0 and 1 of
            // the value column.
            @Override
            public void AddPopupModification() {
                consolePaneMsiPackageInterfaceOptions = new ConsolePaneMsiPackageInterfaceOptions(GetConsole(), clientAgent, strRelativePath, (String) columnValue.GetAt(0), (String) columnValue.GetAt(1), true);

                // The popup is titled with the name of the pane currently selected on the
                // console's selected node.
                PopupBase modificationPopup = new PopupBase(GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(), PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {

                    @Override
                    public void OkClicked() {
                        // The popup closes only when the pane's own OkClicked returns true; iClose
                        // = 1 marks acceptance, and GetHowClosed reads it back.
                        if (consolePaneMsiPackageInterfaceOptions.OkClicked()) {
                            iClose = 1;
                            CloseWindow();
                        }
                    }
                };

                modificationPopup.AddBalloonTipButton();
                modificationPopup.GetPanel().add(consolePaneMsiPackageInterfaceOptions.GetWidget());
                modificationPopup.setVisible(true);
                // On acceptance, the XML options are re-read first so that both reloads see the
                // new values. The general tab reloads before the installation tab because the
                // installation Reload uses the strPrincipalSpecificOption that the general Reload
                // recomputes. The zip is rebuilt last.
                if (1 == modificationPopup.GetHowClosed()) {
                    GetOptionsFromXmlFile();
                    Reload();
                    tableOptions.Reload();
                   	PackagerMsiUtils.CreateZipArchive(strRelativePath);
                }
            }

            // iRow is ignored: any row opens the same popup, and only if the console grants write
            // capability on the package object type.
            @Override
            public void RowDoubleClicked(int iRow) {
                // check for write operation allowed
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
                    return;
                }
                AddPopupModification();
            }
        };

        // Install Options
        tableOptions = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

            // Rebuilds the installation tab: a fixed package-name row, then one row per specific
            // option returned for strPrincipalSpecificOption.
            @Override
            public void Reload() {

                // Once set, SaveOptionsInXmlFile relies on this table's package-name row and does
                // not add its own.
                bIsOptionTableReloaded = true;

                tableOptions.RemoveAllRows();

                Vector TmpLine = new Vector();

                // The label is the package-name parameter passed through GetWidgetDefaultOption,
                // which turns it into its localized label; the value is the name fetched in the
                // constructor.
                TmpLine.add(GetWidgetDefaultOption(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME));
                TmpLine.add(strPackageName);
                tableOptions.AddRow(TmpLine);

                Hashtable ParametersHashTable = new Hashtable();

                // strPrincipalSpecificOption must already be set by the general Reload, because a
                // Hashtable rejects a null value.
                ParametersHashTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION, strPrincipalSpecificOption);

                int i = 0;
                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETSPECIFICOPTIONS, ParametersHashTable)) {

                    Vector _vecMSIOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if (_vecMSIOptions != null) {
                        Hashtable _hashMSIOptions = (Hashtable) _vecMSIOptions.elementAt(0);
                        String strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());

                        Vector vecTableTransfered = new Vector();

                        // Same index walk over keys "0", "1", … as the general tab, ending at the
                        // first missing or empty name.
                        while (strOptionName != null && strOptionName.length() > 0) {
                            TmpLine = new Vector();

                            TmpLine.add(GetWidgetDefaultOption(strOptionName));

                            ParametersHashTable = new Hashtable();
                            ParametersHashTable.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION, strOptionName);
                            if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETDEFAULTOPTION, ParametersHashTable)) {
                                Vector _vecMSISpecificOptionValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

                                if (_vecMSISpecificOptionValues != null) {
                                    Hashtable _hashOptionsValues = (Hashtable) _vecMSISpecificOptionValues.elementAt(0);

                                    String strSpecificConfig = (String) _hashOptionsValues.get(strOptionName);
                                    // As on the general tab, the saved XML value overrides the
                                    // agent default.
                                    String strSpecificXMl = (String) XmlOptions.get(strOptionName);

                                    if (strSpecificXMl != null) {
                                        // Only the exact strings "true" and "false" are passed
                                        // through the locale lookup for display; any other value,
                                        // such as a path or free text, is shown as is.
                                        if ((strSpecificXMl.equals("false")) || (strSpecificXMl.equals("true"))) {
                                            TmpLine.add(WidgetLocale.Lookup(strSpecificXMl));
                                        } else {
                                            TmpLine.add(strSpecificXMl);
                                        }
                                    } else {
                                        if ((strSpecificConfig.equals("false")) || (strSpecificConfig.equals("true"))) {
                                            TmpLine.add(WidgetLocale.Lookup(strSpecificConfig));
                                        } else {
                                            TmpLine.add(strSpecificConfig);
                                        }
                                    }

                                    vecTableTransfered.add(TmpLine);
                                }
                            }
                            i++;
                            strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());
                        }
                        // The package-name row was added on its own above, so it stays first and
                        // the specific options follow it.
                        tableOptions.AddListRow(vecTableTransfered);
                    }
                }

                super.Reload();
            }

            @Override
            public String GetOnlineHelpID() {
                return "swd/swd_con_confignode_installoptions"; //$NON-NLS-1$
            }

            @Override
            public boolean CanDestroySelection() {
                return false;
            }

            // Seeds the installation pane with the current user-interface and installation choices
            // from rows 0 and 1 of the general tab, turned back from labels to parameter values.
            @Override
            public void AddPopupModification() {
                Hashtable hashInstallationOptions = new Hashtable();
                hashInstallationOptions.put(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE, GetDefaultOptionFromWidget((String) columnValue.GetAt(0)));
                hashInstallationOptions.put(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION, GetDefaultOptionFromWidget((String) columnValue.GetAt(1)));

                consolePaneMsiPackageInstallation = new ConsolePaneMsiPackageInstallation(GetConsole(), clientAgent, strRelativePath, hashInstallationOptions, true);

                PopupBase modificationPopup = new PopupBase(GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(), PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {

                    @Override
                    public void OkClicked() {
                        if (consolePaneMsiPackageInstallation.OkClicked()) {
                            iClose = 1;
                            CloseWindow();
                        }
                    }
                };

                modificationPopup.AddBalloonTipButton();
                modificationPopup.GetPanel().add(consolePaneMsiPackageInstallation.GetWidget());
                modificationPopup.setVisible(true);
                // On acceptance, the XML options are re-read and only this tab reloads; the
                // general tab is left as it is. The zip is then rebuilt.
                if (1 == modificationPopup.GetHowClosed()) {
                    GetOptionsFromXmlFile();
                    Reload();
                   PackagerMsiUtils.CreateZipArchive(strRelativePath);
                }
            }

            // Same write-capability check as the general tab before any row opens the popup.
            @Override
            public void RowDoubleClicked(int iRow) {
                // check for write operation allowed
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
                    return;
                }
                AddPopupModification();
            }
        };


        // Execute Options
        tableRunAs = new DataTableConfiguration(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", true) {

            @Override
            public String GetOnlineHelpID() {
                return "swd/swd_con_confignode_runas"; //$NON-NLS-1$
            }

            @Override
            public void Reload() {

                tableRunAs.RemoveAllRows();

                Hashtable ParametersHashTable = new Hashtable();

                int i = 0;

                if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETEXECUTIVEUSEROPTIONS, ParametersHashTable)) {
                    Vector _vecMSIOptions = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);

                    if (_vecMSIOptions != null) {
                        Hashtable _hashMSIOptions = (Hashtable) _vecMSIOptions.elementAt(0);
                        String strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());
                        String strSavedValueFromXml = (String) XmlOptions.get(strOptionName);

                        // With no saved value, login defaults to an empty string and the two
                        // switches default to "false".
                        vecLogin = new Vector();
                        if (strSavedValueFromXml != null) {
                            vecLogin.add(strSavedValueFromXml);
                        } else {
                            vecLogin.add("");
                        }


                        i++;
                        strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());
                        strSavedValueFromXml = (String) XmlOptions.get(strOptionName);

                        vecAutoGenPasswd = new Vector();
                        if (strSavedValueFromXml != null) {
                            vecAutoGenPasswd.add(strSavedValueFromXml);
                        } else {
                            vecAutoGenPasswd.add("false");
                        }

                        i++;
                        strOptionName = (String) _hashMSIOptions.get(new Integer(i).toString());
                        strSavedValueFromXml = (String) XmlOptions.get(strOptionName);

                        vecOption = new Vector();
                        if (strSavedValueFromXml != null) {
                            vecOption.add(strSavedValueFromXml);
                        } else {
                            vecOption.add("false");
                        }
                    }
                }

                // STR_LOGIN definition
                Vector TmpLine = new Vector();
                // The rows are built even if the agent call failed, using the kept vectors or,
                // when those are null, the defaults.
                TmpLine.add(STR_LOGIN);
                if (vecLogin != null) {
                    String strSavedLogin = (String) vecLogin.elementAt(0);
                    if (strSavedLogin != null) {
                        TmpLine.add(strSavedLogin);
                    } else {
                        TmpLine.add("");
                    }
                } else {
                    TmpLine.add("");
                }
                tableRunAs.AddRow(TmpLine);

                // STR_GENERATE_AUTO_PASSWORD definition
                String strSavedAutoGen = (vecAutoGenPasswd != null) ? (String) vecAutoGenPasswd.elementAt(0) : null;
                if (strSavedAutoGen == null) {
                    strSavedAutoGen = "false";
                }
                TmpLine = new Vector();
                TmpLine.add(STR_GENERATE_AUTO_PASSWORD);
                TmpLine.add(WidgetLocale.Lookup(strSavedAutoGen));
                tableRunAs.AddRow(TmpLine);


                // STR_PASSWORD definition
                String strSavedPassword = "*****";
                TmpLine = new Vector();
                TmpLine.add(STR_PASSWORD);
                TmpLine.add(strSavedPassword);
                tableRunAs.AddRow(TmpLine);

                // STR_CONTINUE_INSTALL definition
                String strSavedOption = (vecOption != null) ? (String) vecOption.elementAt(0) : null;
                if (strSavedOption == null) {
                    strSavedOption = "false";
                }
                TmpLine = new Vector();
                TmpLine.add(STR_CONTINUE_INSTALL);
                TmpLine.add(WidgetLocale.Lookup(strSavedOption));
                tableRunAs.AddRow(TmpLine);


                super.Reload();
            }

            // Opens the run-as pane for this package with the package type "MSI".
            @Override
            public void AddPopupModification() {
                consolePaneRunAsOption = new ConsolePaneRunAsOption(GetConsole(), clientAgent, "MSI", strRelativePath, true);

                PopupBase modificationPopup = new PopupBase(GetConsole().GetSelectedConsoleNode().GetSelectedPaneName(), PopupBase.OK_CANCEL_BUTTONS, GetConsole()) {

                    @Override
                    public void OkClicked() {
                        if (consolePaneRunAsOption.OkClicked()) {
                            iClose = 1;
                            CloseWindow();
                        }
                    }
                };

                modificationPopup.AddBalloonTipButton();
                modificationPopup.GetPanel().add(consolePaneRunAsOption.GetWidget());
                modificationPopup.setVisible(true);
                // On acceptance, the XML options are re-read, the tab reloads and the zip is
                // rebuilt.
                if (1 == modificationPopup.GetHowClosed()) {
                    GetOptionsFromXmlFile();
                    Reload();
                    PackagerMsiUtils.CreateZipArchive(strRelativePath);
                }
            }

            // After the write check, the tab reloads once the popup closes, whatever the outcome,
            // so an accepted edit reloads it twice.
            @Override
            public void RowDoubleClicked(int iRow) {
                // check for write operation allowed
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
                    return;
                }
                AddPopupModification();
                Reload();
            }
        };

        // Columns are added after the tables are created. The handles stored here are what the
        // popups and SaveOptionsInXmlFile index by row.
        columnGeneral = tableGeneral.AddColumn(WidgetLocale.Lookup("_COLNAME_GENERAL_")); //$NON-NLS-1$
        columnValue = tableGeneral.AddColumn(WidgetLocale.Lookup("_COLNAME_OPTIONS_")); //$NON-NLS-1$

        // actionPerformed matches the selected pane name against the localized form of these same
        // tab keys, so the keys must stay in step with the comparisons there.
        AddPane(tableGeneral, "_TABNAME_GENERAL_", 0); //$NON-NLS-1$

        columnParameter = tableOptions.AddColumn(WidgetLocale.Lookup("_COLNAME_PARAMS_")); //$NON-NLS-1$
        columnOptionValue = tableOptions.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_")); //$NON-NLS-1$

        AddPane(tableOptions, "_TABNAME_INSTALLATIONOPTIONS_", 1); //$NON-NLS-1$

        columnRunAs = tableRunAs.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_")); //$NON-NLS-1$
        columnRunAsValue = tableRunAs.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_")); //$NON-NLS-1$

        // Collects the run-as column handles in a package-visible vector.
        vecRunAsColumn.add(columnRunAs);
        vecRunAsColumn.add(columnRunAsValue);

        AddPane(tableRunAs, "_TABNAME_EXECUTIVEUSER_", 2); //$NON-NLS-1$
    }

    /**
     * Has two outcomes: the user-interface parameter gets the user-interface label, and any other
     * name, including unknown ones, gets the installation label.
     */
    private String GetWidgetGeneralOption(String paramName) {
        if (paramName.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE) == 0) {
            return WidgetLocale.Lookup("_MSI_USER_INTERFACE_");
        }

        return WidgetLocale.Lookup("_MSI_INSTALLATION_");
    }

    /**
     * Inverse of GetWidgetGeneralOption: any text other than the localized user-interface label
     * maps to the installation parameter.
     */
    private String GetGeneralOptionFromWidget(String WidgetName) {
        if (WidgetName.compareTo(WidgetLocale.Lookup("_MSI_USER_INTERFACE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_USER_INTERFACE;
        }

        return Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALLATION;
    }

    /**
     * Turns an agent parameter value into its localized label by testing the known constants in
     * turn; the first match wins. Unknown values come back unchanged, so a free-text value shows
     * as typed. strOption must not be null, because compareTo is called on it.
     */
    private String GetWidgetDefaultOption(String strOption) {
        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FULL) == 0) {
            return WidgetLocale.Lookup("_MSI_FULL_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REDUCED) == 0) {
            return WidgetLocale.Lookup("_MSI_REDUCED_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT) == 0) {
            return WidgetLocale.Lookup("_MSI_DEFAULT_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_NONE) == 0) {
            return WidgetLocale.Lookup("_MSI_NONE_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_PROGRESS_ONLY) == 0) {
            return WidgetLocale.Lookup("_MSI_BASIC_PROGRESS_ONLY_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_HIDE_CANCEL) == 0) {
            return WidgetLocale.Lookup("_MSI_BASIC_HIDE_CANCEL_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_END_DIALOG) == 0) {
            return WidgetLocale.Lookup("_MSI_END_DIALOG_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL) == 0) {
            return WidgetLocale.Lookup("_MSI_INSTALL_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH) == 0) {
            return WidgetLocale.Lookup("_MSI_PATCH_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REPAIR) == 0) {
            return WidgetLocale.Lookup("_MSI_REPAIR_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_ADVERTISE) == 0) {
            return WidgetLocale.Lookup("_MSI_ADVERTISE_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_UNINSTALL) == 0) {
            return WidgetLocale.Lookup("_MSI_UNINSTALL_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME) == 0) {
            return WidgetLocale.Lookup("_MSI_PACKAGE_NAME_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING) == 0) {
            return WidgetLocale.Lookup("_MSI_FILE_MISSING_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION) == 0) {
            return WidgetLocale.Lookup("_MSI_FILE_OLDER_VERSION_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION) == 0) {
            return WidgetLocale.Lookup("_MSI_FILE_EQUAL_VERSION_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT) == 0) {
            return WidgetLocale.Lookup("_MSI_FILE_EXACT_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_CHECKSUM) == 0) {
            return WidgetLocale.Lookup("_MSI_CHECKSUM_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL) == 0) {
            return WidgetLocale.Lookup("_MSI_REPLACE_ALL_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER_DATA) == 0) {
            return WidgetLocale.Lookup("_MSI_USER_DATA_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA) == 0) {
            return WidgetLocale.Lookup("_MSI_MACHINE_DATA_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS) == 0) {
            return WidgetLocale.Lookup("_MSI_SHORTCUTS_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM) == 0) {
            return WidgetLocale.Lookup("_MSI_LIST_OF_TRANSFORM_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME) == 0) {
            return WidgetLocale.Lookup("_MSI_PATCH_NAME_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE) == 0) {
            return WidgetLocale.Lookup("_MSI_MACHINE_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_USER) == 0) {
            return WidgetLocale.Lookup("_MSI_USER_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES) == 0) {
            return WidgetLocale.Lookup("_MSI_DELETE_MSIFILES_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT) == 0) {
            return WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_LOG_FILE) == 0) {
            return WidgetLocale.Lookup("_MSI_LOG_FILE_");
        }

        if (strOption.compareTo(Handler.AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS) == 0) {
            return WidgetLocale.Lookup("_MSI_OTHEROPTIONS_");
        }

        // The language parameter uses the locale key "Language" rather than an _MSI_ key.
        if (strOption.compareTo(Handler.DB_PARAM_LANGUAGE) == 0) {
            return WidgetLocale.Lookup("Language");
        }

        return strOption;
    }

    /**
     * Inverse of GetWidgetDefaultOption. It compares the text with each localized label, looking
     * every label up again on each call, and returns the matching parameter constant; unmatched
     * text, such as a log file path, comes back unchanged. It also knows the run-as labels, so
     * SaveOptionsInXmlFile can translate run-as rows.
     */
    private String GetDefaultOptionFromWidget(String strOption) {
        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_FULL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_FULL;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_REDUCED_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_REDUCED;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_DEFAULT_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_DEFAULT;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_NONE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_NONE;
        }


        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_BASIC_PROGRESS_ONLY_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_PROGRESS_ONLY;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_BASIC_HIDE_CANCEL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_BASIC_HIDE_CANCEL;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_END_DIALOG_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_END_DIALOG;
        }


        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_NONE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_NONE;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_INSTALL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_INSTALL;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_PATCH_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_REPAIR_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_REPAIR;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_ADVERTISE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_ADVERTISE;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_UNINSTALL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_UNINSTALL;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_PACKAGE_NAME_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_MISSING_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_MISSING;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_OLDER_VERSION_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_OLDER_VERSION;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_EQUAL_VERSION_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EQUAL_VERSION;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_FILE_EXACT_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_FILE_EXACT;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_CHECKSUM_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_CHECKSUM;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_REPLACE_ALL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_REPLACE_ALL;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_USER_DATA_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_USER_DATA;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_MACHINE_DATA_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE_DATA;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_SHORTCUTS_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_SHORTCUTS;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_LIST_OF_TRANSFORM_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_LIST_OF_TRANSFORM;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_PATCH_NAME_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_PATCH_NAME;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_MACHINE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_MACHINE;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_USER_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_USER;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_DELETE_MSIFILES_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_DELETE_MSIFILES;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_PROGRAMCONTEXT_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_PROGRAM_CONTEXT;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_LOG_FILE_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_LOG_FILE;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MSI_OTHEROPTIONS_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGERMSI_OTHER_OPTIONS;
        }

        // These labels are the same lookups as the STR_LOGIN, STR_GENERATE_AUTO_PASSWORD,
        // STR_PASSWORD and STR_CONTINUE_INSTALL fields, so the run-as row labels map back to
        // run-as parameters.
        if (strOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_LOGIN_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINLOGIN;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_GENERATEAUTOPASSWORD_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGER_RUNASAUTOGENPWD;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_PWD_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGER_RUNASADMINPASSWORD;
        }

        if (strOption.compareTo(WidgetLocale.Lookup("_MISC_PKG_CONTINUEINSTALL_")) == 0) {
            return Handler.AGTMOD_PARAM_PACKAGER_RUNASCONTINUEINSTALL;
        }
        if (strOption.compareTo(WidgetLocale.Lookup("Language")) == 0) {
            return Handler.DB_PARAM_LANGUAGE;
        }

        return strOption;
    }

    /**
     * Builds two index-aligned vectors, option names and option values, and sends them with the
     * current user and package path in a single request to write the XML options file. General
     * rows are translated on both sides. Installation rows translate only the name and send the
     * value as displayed. A failed request is only printed to the console.
     */
    public void SaveOptionsInXmlFile() {
        Vector vecOptions = new Vector();
        Vector vecOptionValue = new Vector();
        Hashtable hashTableParameters = new Hashtable();

        for (int i = 0; i < tableGeneral.GetRowCount(); i++) {
            String strRowGeneral = (String) columnGeneral.GetAt(i);
            String strRowValue = (String) columnValue.GetAt(i);

            vecOptions.add(GetGeneralOptionFromWidget(strRowGeneral));
            vecOptionValue.add(GetDefaultOptionFromWidget(strRowValue));

        }

        // Before the installation tab has ever reloaded, it has no package-name row, so the name
        // is added here. Afterwards, the table's first row supplies it, and its label maps back to
        // the package-name parameter.
        if (!bIsOptionTableReloaded) {
            vecOptions.add(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGE_NAME);
            vecOptionValue.add(strPackageName);
        }

        for (int i = 0; i < tableOptions.GetRowCount(); i++) {
            String strRowParam = (String) columnParameter.GetAt(i);
            String strRowValue = (String) columnOptionValue.GetAt(i);

            vecOptions.add(GetDefaultOptionFromWidget(strRowParam));
            vecOptionValue.add(strRowValue);
        }

        // Loops over the size of vecRunAsValue and reads vecRunAsOption at the same index, so both
        // vectors must have the same length.
        for (int i = 0; i < vecRunAsValue.size(); i++) {
            String strRowRunAs = (String) vecRunAsOption.elementAt(i);
            String strRowValue = (String) vecRunAsValue.elementAt(i);

            // The confirm-password row is left out, so it never reaches the options file.
            if (!strRowRunAs.equals(STR_CONFIRM_PASSWORD)) {
                vecOptions.add(GetDefaultOptionFromWidget(strRowRunAs));
                vecOptionValue.add(strRowValue);
            }
        }

        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, consoleNodeServices.GetCurrentUser());
        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTIONS, vecOptions);
        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OPTION_VALUES, vecOptionValue);

        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_MAKEXMLOPTIONSFILE, hashTableParameters)) {
            System.out.println("*** Error executing action MSIMAKEXMLOPTIONSFILE");
        }
    }

    /**
     * Asks the agent to create the package's default XML options file. A failure is printed and
     * nothing else happens.
     */
    private void CreateDefaultXmlFile() {
        Hashtable hashTableParameters = new Hashtable();
        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CREATEDEFAULTXMLFILE, hashTableParameters)) {
            System.out.println("*** Creating default Xml file for package " + strRelativePath + " failed.");
        }
    }

    /**
     * Replaces XmlOptions only when the action succeeds and returns values; otherwise the previous
     * map, or null before the first success, is kept.
     */
    private void GetOptionsFromXmlFile() {
        Hashtable hashTableParameters = new Hashtable();
        hashTableParameters.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strRelativePath);
        if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETOPTIONSFROMXMLFILE, hashTableParameters)) {
            Vector vecOptionFromXml = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
            if (vecOptionFromXml != null) {
                XmlOptions = (Hashtable) vecOptionFromXml.elementAt(0);
            }
        }
    }

    @Override
    public String GetNodeIconId() {
        return "device/packager/config.gif";
    }

    @Override
    public String GetHeaderIconId() {
        return "device/packager/config_l.gif";
    }

    @Override
    public void NodeDeselected() {
        super.NodeDeselected();
    }

    /**
     * For the edit-properties command, after the write-capability check, it opens the popup of the
     * tab whose localized name matches the selected pane. If no tab matches, nothing happens.
     */
    @Override
    public void actionPerformed(ActionEvent ActionEvent) {
        if (ActionEvent.getActionCommand().equals(BASE_EVENT_EDIT_PROPERTIES)) {
            // check for write operation allowed
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) {
                return;
            }
            String strSelectedPaneName = GetSelectedPaneName();

            if (0 == strSelectedPaneName.compareTo(WidgetLocale.Lookup("_TABNAME_GENERAL_"))) {
                tableGeneral.AddPopupModification();
            } else if (0 == strSelectedPaneName.compareTo(WidgetLocale.Lookup("_TABNAME_INSTALLATIONOPTIONS_"))) {
                tableOptions.AddPopupModification();
            } else if (0 == strSelectedPaneName.compareTo(WidgetLocale.Lookup("_TABNAME_EXECUTIVEUSER_"))) {
                // As with a double-click, the run-as tab reloads after its popup whatever the
                // outcome.
                tableRunAs.AddPopupModification();
                tableRunAs.Reload();
            }
        } else {
            super.actionPerformed(ActionEvent);
        }
    }
    /**
     * vecRunAsOption and vecRunAsValue are parallel lists of run-as labels and values that
     * SaveOptionsInXmlFile reads by the same index.
     */
    Vector vecRunAsColumn = new Vector();
    private Vector vecRunAsOption = new Vector();
    private Vector vecRunAsValue = new Vector();
    
    /**
     * Stays false until the installation tab's Reload first runs, and is never reset in this
     * class.
     */
    boolean bIsOptionTableReloaded = false;
    private MsiPackagerUtils PackagerMsiUtils;
    private ConsoleNodeServices consoleNodeServices;
    
    /**
     * Resolved through the locale once per instance. These strings are both the run-as row labels
     * and the text that GetDefaultOptionFromWidget and SaveOptionsInXmlFile compare against.
     */
    public String STR_LOGIN = WidgetLocale.Lookup("_MISC_PKG_LOGIN_");
    public String STR_GENERATE_AUTO_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_GENERATEAUTOPASSWORD_");
    public String STR_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_PWD_");
    public String STR_CONFIRM_PASSWORD = WidgetLocale.Lookup("_MISC_PKG_CONFIRMPWD_");
    public String STR_CONTINUE_INSTALL = WidgetLocale.Lookup("_MISC_PKG_CONTINUEINSTALL_");
    /**
     * The action command that actionPerformed handles itself; all others are passed to the base
     * node.
     */
    public static final String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
}
