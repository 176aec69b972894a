/*
 * Builds the console page where a snapshot package's scan settings are viewed and edited: drives,
 * directories, file extensions, registry scan switches and an inclusive/exclusive mode.
 * GetAllSnpSettings fetches every setting from the agent into the vec* fields, and each of the
 * four tables rebuilds its rows from those fields in its own Reload. User actions arrive in
 * actionPerformed, are checked for write capability on package objects, are sent back to the agent
 * through the same set-all action, and are followed by a reload or refetch so the tables show what
 * the agent now holds. FinishInitialisation must run before any table, column or the mode combo is
 * used, since all of them are created there.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableConfiguration;
import com.velrania.console.popup.SnpExtensionPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * <P>Description: Contextnode to configure snp packages</P>
 */

public class PackagerSnpConfigurationCN extends ConsoleNode {
    /* tables */
    private DataTableConfiguration tableDrive;
    /**
     * Each table is an anonymous DataTableConfiguration subclass created in FinishInitialisation;
     * SaveList tells them apart by reference identity, not by content.
     */
    private DataTableConfiguration tableDir;
    private DataTableConfiguration tableExt;
    private DataTableConfiguration tableReg;
    /* columns */
    private DataColumn columnDrive;
    /**
     * Single-column handles for the list tables; SaveList and the row-name lookups read cell
     * values through them, so they stay null until FinishInitialisation adds the columns.
     */
    private DataColumn columnDir;
    private DataColumn columnExt;
    private DataColumn columnRegAttr;
    private DataColumn columnRegValue;

    /**
     * Agent proxy used for every read and write; after PerformAction its fields and latest result
     * are read, so calls on it must not interleave with other users of the same proxy.
     */
    private AgentXmlProxy clientAgent;
    private String strPackageName;
    private String strRelativePath;
    private ConsoleNodeServices consoleNodeServices;
    private JPanel DirPanel;
    /**
     * Last values fetched by GetAllSnpSettings; any of them may be null when the agent returned no
     * such field, and the table Reload methods skip a null list.
     */
    private Vector vecDrive;
    private Vector vecDir;
    private Vector vecExt;
    private Vector vecReg;
    private Vector vecFlag;
    /**
     * Mode selector: the first item is the localized exclusive label, the second the inclusive
     * label, and the selection is matched back by comparing against the localized inclusive label.
     */
    private JComboBox comboMode;

    /**
     * Only stores the arguments; nothing is fetched from the agent until FinishInitialisation.
     */
    public PackagerSnpConfigurationCN(ConsoleNodeServices consoleNodeServices,
                                      AgentXmlProxy clientAgent,
                                      String strPackageName,
                                      String strRelativePath) {
        // The node's display name is the localized configuration label, so every instance shows
        // the same title regardless of package.
        super(WidgetLocale.Lookup("_NODENAME_CONFIGURATION_"), consoleNodeServices,
              false);
        this.clientAgent = clientAgent;
        this.strPackageName = strPackageName;
        this.strRelativePath = strRelativePath;
        this.consoleNodeServices = consoleNodeServices;

        /* this contextnode does not have destroy button ... */
        SetHasDestroyButton(false);
    }

    /**
     * Initialize the contextnode
     */
    public void FinishInitialisation() {
        // Settings are fetched first because the mode combo further down picks its initial
        // selection from vecFlag.
        GetAllSnpSettings();

        /* contextnode reference for the ActionLayer */
        final ConsoleNode This = (ConsoleNode) this;

        /* generate the tables and layouts */
        tableDrive = new DataTableConfiguration(null, GetConsole(),
                                                "Persistency.PackagerSnpCN.tableEntries", true) {
            // Offers remove, add, cancel-snapshot and build-snapshot actions only in the
            // miscellaneous table zone; every other layer gets an empty vector. Each action is
            // routed to this node's actionPerformed through the event constant.
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vecActions.add(new ActionItem("_ACTION_REMOVE_DRIVE_",
                            "_TOOLTIP_REMOVE_DRIVE_",
                            "device/packager/harddisk_minus.gif",
                            PackagerSnpConfigurationCN.EVENT_REMOVE_ELEMENT,
                            This,
                            2));
                    vecActions.add(new ActionItem("_ACTION_ADD_DRIVE_",
                            "_TOOLTIP_ADD_DRIVE_",
                            "device/packager/harddisk_add.gif",
                            PackagerSnpConfigurationCN.EVENT_ADD_ELEMENT,
                            This,
                            1));
                    vecActions.add(new ActionItem("_ACTION_CANCEL_SNAPSHOT_",
                                                  "_TOOLTIP_CANCEL_SNAPSHOT_",
                                                  "device/packager/snp_stoppkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_CANCEL_SNAPSHOT,
                                                  This,
                                                  1));
                    vecActions.add(new ActionItem("_ACTION_BUILD_SNAPSHOT_",
                                                  "_TOOLTIP_BUILD_SNAPSHOT_",
                                                  "device/packager/snp_createpkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_BUILD_SNAPSHOT,
                                                  This,
                                                  1));
                }

                return vecActions;
            }

            public String GetOnlineHelpID() {
                return "swd/swd_con_confignode_snp_drive";
            }


            // Refetches all settings from the agent, not just the drives, then replaces every row;
            // a null drive list leaves the table empty.
            public void Reload() {
                GetAllSnpSettings();

                tableDrive.RemoveAllRows();

                if (vecDrive != null) {
                    Vector vecRows = new Vector();

                    // Rows are collected first and added in a single AddListRow call, unlike the
                    // directory and extension tables which add one row at a time.
                    for (int nIndex = 0; nIndex < vecDrive.size(); nIndex++) {
                        String dd = (String) vecDrive.elementAt(nIndex);
                        Vector vecRow = new Vector();

                        // A null entry still produces a row, just an empty one, so row indexes
                        // keep matching positions in vecDrive.
                        if (dd != null) {
                            vecRow.add(dd);
                        }

                        vecRows.add(vecRow);
                    }
                    tableDrive.AddListRow(vecRows);
                }

                // The base Reload runs after the rows are filled in.
                super.Reload();
            }

            public String GetRowObjectType(int nRow) {
                return "_MISC_SNPPACKAGE_DRIVE_";
            }

            // Used for confirmation messages; the cell value at the given row is turned into text.
            public String GetRowObjectName(int nRow) {
                return columnDrive.GetAt(nRow).toString();
            }

            public String GetPatchedConfirmationString(String Language) {
                return "_MISC_DRIVE_";
            }

            // Returning false stops in-place editing; drives are changed only through add and
            // remove.
            public boolean CanEditSelection() {
                return false;
            }
        };
        // Directory table: same action set as the drive table with folder icons, and it later gets
        // the mode combo as its heading panel.
        tableDir = new DataTableConfiguration(null, GetConsole(),
                                              "Persistency.PackagerSnpCN.tableEntries", true) {
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vecActions.add(new ActionItem("_ACTION_REMOVE_DIRECTORY_",
                            "_TOOLTIP_REMOVE_DIRECTORY_",
                            "device/packager/folder_minus.gif",
                            PackagerSnpConfigurationCN.EVENT_REMOVE_ELEMENT,
                            This,
                            2));
                    vecActions.add(new ActionItem("_ACTION_ADD_DIRECTORY_",
                            "_TOOLTIP_ADD_DIRECTORY_",
                            "device/packager/folder_add.gif",
                            PackagerSnpConfigurationCN.EVENT_ADD_ELEMENT,
                            This,
                            1));
                    vecActions.add(new ActionItem("_ACTION_CANCEL_SNAPSHOT_",
                                                  "_TOOLTIP_CANCEL_SNAPSHOT_",
                                                  "device/packager/snp_stoppkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_CANCEL_SNAPSHOT,
                                                  This,
                                                  1));
                    vecActions.add(new ActionItem("_ACTION_BUILD_SNAPSHOT_",
                                                  "_TOOLTIP_BUILD_SNAPSHOT_",
                                                  "device/packager/snp_createpkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_BUILD_SNAPSHOT,
                                                  This,
                                                  1));
                }

                return vecActions;
            }

            public String GetOnlineHelpID() {
                return "swd/swd_con_confignode_snp_dir";
            }


            // Refetches every setting, clears the table and adds one row per entry of vecDir; null
            // entries become empty rows.
            public void Reload() {
                GetAllSnpSettings();

                tableDir.RemoveAllRows();

                if (vecDir != null) {
                    for (int nIndexDir = 0; nIndexDir < vecDir.size();
                                            nIndexDir++) {
                        String dir = (String) vecDir.elementAt(nIndexDir);
                        Vector vecRow = new Vector();

                        if (dir != null) {
                            vecRow.add(dir);
                        }

                        tableDir.AddRow(vecRow);
                    }
                }

                super.Reload();
            }

            public String GetRowObjectType(int nRow) {
                return "_MISC_SNPPACKAGE_DIR_";
            }

            /* return object name for confirmation messages */
            public String GetRowObjectName(int nRow) {
                return columnDir.GetAt(nRow).toString();
            }

            public String GetPatchedConfirmationString(String Language) {
                return "_MISC_DIR_";
            }

            public boolean CanEditSelection() {
                return false;
            }
        };
        // Extension table: same add/remove/snapshot actions as the other list tables, but adding
        // goes through a value popup instead of a remote browser.
        tableExt = new DataTableConfiguration(null, GetConsole(),
                                              "Persistency.PackagerSnpCN.tableEntries", true) {
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vecActions.add(new ActionItem("_ACTION_REMOVE_EXTENSION_",
                            "_TOOLTIP_REMOVE_EXTENSION_",
                            "device/packager/ext_minus.gif",
                            PackagerSnpConfigurationCN.EVENT_REMOVE_ELEMENT,
                            This,
                            2));
                    vecActions.add(new ActionItem("_ACTION_ADD_EXTENSION_",
                            "_TOOLTIP_ADD_EXTENSION_",
                            "device/packager/ext_add.gif",
                            PackagerSnpConfigurationCN.EVENT_ADD_ELEMENT,
                            This,
                            1));
                    vecActions.add(new ActionItem("_ACTION_CANCEL_SNAPSHOT_",
                                                  "_TOOLTIP_CANCEL_SNAPSHOT_",
                                                  "device/packager/snp_stoppkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_CANCEL_SNAPSHOT,
                                                  This,
                                                  1));
                    vecActions.add(new ActionItem("_ACTION_BUILD_SNAPSHOT_",
                                                  "_TOOLTIP_BUILD_SNAPSHOT_",
                                                  "device/packager/snp_createpkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_BUILD_SNAPSHOT,
                                                  This,
                                                  1));
                }

                return vecActions;
            }

            public String GetOnlineHelpID() {
                return "swd/swd_con_confignode_snp_fileext";
            }


            // Rebuilds from a fresh fetch exactly like the directory table, using vecExt.
            public void Reload() {
                GetAllSnpSettings();

                tableExt.RemoveAllRows();

                if (vecExt != null) {
                    for (int nIndex = 0; nIndex < vecExt.size(); nIndex++) {
                        String ext = (String) vecExt.elementAt(nIndex);
                        Vector vecRow = new Vector();

                        if (ext != null) {
                            vecRow.add(ext);
                        }

                        tableExt.AddRow(vecRow);
                    }
                }

                super.Reload();
            }

            public String GetRowObjectType(int nRow) {
                return "_MISC_SNPPACKAGE_EXT_";
            }

            /* return object name for confirmation messages */
            public String GetRowObjectName(int nRow) {
                return (columnExt.GetAt(nRow)).toString();
            }

            /* call modification popup when adding an element */
            public void AddPopupModification() {
                /* simulate a properties invoke on a table without rows */
                Vector vecAttributes = new Vector();
                // A one-attribute description plus a single row with an empty value is built so
                // the popup opens as if editing a blank extension.
                Vector vecRows = new Vector();
                Hashtable hashVals = new Hashtable();

                /* set header information */
                Vector vecHeader = new Vector();

                // Header entries in order: localized column name, string attribute type, a false
                // flag and the integer 1; SnpExtensionPopup interprets them.
                vecHeader.add(WidgetLocale.Lookup("_COLNAME_EXTENSION_"));
                vecHeader.add(new String(Handler.ATTRTYPE_STRING));
                vecHeader.add(new Boolean(false));
                vecHeader.add(new Integer(1));
                vecAttributes.add(vecHeader);

                /* set values */
                hashVals.put(WidgetLocale.Lookup("_COLNAME_EXTENSION_"), "");
                // The row is keyed by the same localized column name as the header, which is how
                // the popup links the value to its attribute.
                vecRows.add(hashVals);

                // The extension column, package path and agent proxy are handed to the popup;
                // storing the entered extension happens there, not here.
                SnpExtensionPopup popup =
                        new SnpExtensionPopup(vecAttributes, vecRows,
                                              GetConsole(),
                                              columnExt, strRelativePath,
                                              clientAgent);

                /* show the modification popup */
                popup.show();
            }

            public String GetPatchedConfirmationString(String Language) {
                return "_MISC_EXT_";
            }

            public boolean CanEditSelection() {
                return false;
            }
        };
        // Registry table: a fixed attribute/value table with no add or remove actions; values
        // change through the properties popup.
        tableReg = new DataTableConfiguration(null, GetConsole(),
                                              "Persistency.PackagerSnpCN.tableEntries", true) {
            // Only the build and cancel snapshot actions are offered here.
            public Vector GetActionLayer(int iLayer) {
                Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
                    vecActions.add(new ActionItem("_ACTION_CANCEL_SNAPSHOT_",
                                                  "_TOOLTIP_CANCEL_SNAPSHOT_",
                                                  "device/packager/snp_stoppkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_CANCEL_SNAPSHOT,
                                                  This,
                                                  1));
                    vecActions.add(new ActionItem("_ACTION_BUILD_SNAPSHOT_",
                                                  "_TOOLTIP_BUILD_SNAPSHOT_",
                                                  "device/packager/snp_createpkg.gif",
                                                  PackagerSnpConfigurationCN.EVENT_BUILD_SNAPSHOT,
                                                  This,
                                                  1));
                }

                return vecActions;
            }

            public String GetOnlineHelpID() {
                return "swd/swd_task_confignode_snp_reg_modify";
            }


            // Refetches, then reads the three scan switches from the first hashtable in vecReg
            // into the node's shared fScanReg* fields, which RegistryPopupModification later uses
            // as the popup's starting values.
            public void Reload() {
                GetAllSnpSettings();

                tableReg.RemoveAllRows();

                if (vecReg != null) {
                    Hashtable hashRow = (Hashtable) vecReg.elementAt(0);
                    fScanRegClass = (Boolean) hashRow.get(Handler.
                            AGTMOD_PARAM_PACKAGERSNP_REGCLASS);
                    fScanRegMicrosoft = (Boolean) hashRow.get(Handler.
                            AGTMOD_PARAM_PACKAGERSNP_REGMICROSOFT);
                    fScanRegOther = (Boolean) hashRow.get(Handler.
                            AGTMOD_PARAM_PACKAGERSNP_REGOTHER);
                    {
                        Vector vecRegRow1 = new Vector();

                        // Each row pairs a localized switch label with the localized text of
                        // "true" or "false"; the row order is class, Microsoft, other.
                        vecRegRow1.add(STR_SCAN_REGISTRY_CLASS);

                        if (fScanRegClass == true) {
                            vecRegRow1.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecRegRow1.add(WidgetLocale.Lookup("false"));
                        }
                        tableReg.AddRow(vecRegRow1);
                    }
                    {
                        Vector vecRegRow2 = new Vector();

                        vecRegRow2.add(STR_SCAN_REGISTRY_MICROSOFT);

                        if (fScanRegMicrosoft == true) {
                            vecRegRow2.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecRegRow2.add(WidgetLocale.Lookup("false"));
                        }

                        tableReg.AddRow(vecRegRow2);
                    }
                    {
                        Vector vecRegRow3 = new Vector();

                        vecRegRow3.add(STR_SCAN_REGISTRY_OTHER);

                        if (fScanRegOther == true) {
                            vecRegRow3.add(WidgetLocale.Lookup("true"));
                        } else {
                            vecRegRow3.add(WidgetLocale.Lookup("false"));
                        }

                        tableReg.AddRow(vecRegRow3);
                    }
                }

                super.Reload();
            }

            public String GetRowObjectType(int nRow) {
                return "_MISC_SNPPACKAGE_REG_";
            }

            public String GetPatchedConfirmationString(String Language) {
                return "_MISC_EXT_";
            }

            // Opening properties on this table requires write capability on package objects;
            // without it nothing happens.
            public void PropertiesInvoked() {
                if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                        GetConsole(), Handler.OBJECTTYPE_OPPKG,
                        Handler.CAPOPERATION_WRITE)) {
                    return;
                } else {
                    RegistryPopupModification();
                }
            }
        };


        /* create empty panel for showing and configuring included/excluded
           settings */
        DirPanel = new JPanel();
        // Panel holding the mode label in grid column 0 and the combo in grid column 1 of row 0,
        // both with 5-pixel insets.
        DirPanel.setLayout(new GridBagLayout());

        JLabel labelMode = new JLabel();

        labelMode.setText(WidgetLocale.Lookup("_MISC_PKG_INCLUDEMODE_"));
        labelMode.setFont(DefaultFontCN);

        GridBagConstraints Constraint = new GridBagConstraints();

        Constraint.gridx = 0;
        Constraint.gridy = 0;
        Constraint.gridwidth = 1;
        Constraint.insets = new Insets(5, 5, 5, 5);

        // The combo is read-only so a value can only be one of the two localized mode labels.
        comboMode = new JComboBox();
        comboMode.setFont(DefaultFontCN);
        comboMode.setUI(new MetalComboBoxUI());
        comboMode.setEditable(false);

        comboMode.addItem(WidgetLocale.Lookup("_MISC_SNPMODE_EXCLUSIVE_"));
        comboMode.addItem(WidgetLocale.Lookup("_MISC_SNPMODE_INCLUSIVE_"));

        // A missing or empty flag list counts as "false"; otherwise the first element's Boolean
        // text is used. Example: vecFlag holding Boolean.TRUE gives "true", which selects the
        // inclusive label; null gives "false" and the exclusive label.
        String fbflag = ((vecFlag == null) || (vecFlag.size() == 0))
                        ? "false" : (((Boolean) vecFlag.elementAt(0)).
                        toString());

        if (fbflag.compareTo("true") == 0) {
            comboMode.setSelectedItem(WidgetLocale.Lookup(
                    "_MISC_SNPMODE_INCLUSIVE_"));
        } else {
            comboMode.setSelectedItem(WidgetLocale.Lookup(
                    "_MISC_SNPMODE_EXCLUSIVE_"));
        }

        GridBagConstraints ConstraintsDirPanelCombo = new GridBagConstraints();

        ConstraintsDirPanelCombo.gridx = 1;
        ConstraintsDirPanelCombo.gridy = 0;
        ConstraintsDirPanelCombo.gridwidth = 1;
        ConstraintsDirPanelCombo.insets = new Insets(5, 5, 5, 5);

        DirPanel.add(labelMode, Constraint);
        DirPanel.add(comboMode, ConstraintsDirPanelCombo);

        /* add the table headers */
        columnDrive = tableDrive.AddColumn(WidgetLocale.Lookup("_COLNAME_DRIVE_"));
        // Columns are added after the tables are constructed; until then the columns and the
        // row-name methods that use them are not usable.
        columnDir = tableDir.AddColumn(WidgetLocale.Lookup("_COLNAME_DIRECTORY_"));
        columnExt = tableExt.AddColumn(WidgetLocale.Lookup("_COLNAME_EXTENSION_"));
        columnRegAttr = tableReg.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
        columnRegValue = tableReg.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

        // Both registry columns are also kept in vecRegistryColumn.
        vecRegistryColumn.add(columnRegAttr);
        vecRegistryColumn.add(columnRegValue);

        // Tabs are added in the order drive, directory, extension, registry; actionPerformed picks
        // the table by comparing the selected pane name with the localized tab labels.
        AddPane(tableDrive, "_TABNAME_DRIVE_");
        // The mode panel sits above the directory table only.
        tableDir.SetHeadingPanel(DirPanel);
        AddPane(tableDir, "_TABNAME_DIRECTORY_");

        AddPane(tableExt, "_TABNAME_EXTENSION_");
        AddPane(tableReg, "_TABNAME_REGISTRY_");

        // The listener is attached last, so choosing the initial item above does not fire
        // EVENT_COMBO_CHANGED and send a needless write to the agent.
        comboMode.setActionCommand(this.EVENT_COMBO_CHANGED);
        comboMode.addActionListener(this);
    }

    /**
     * Asks the agent for all settings of the package identified by strRelativePath and, when the
     * action succeeds, overwrites all five vec* fields from its response. When the action reports
     * failure the fields keep their previous values; when it succeeds but every field is null, a
     * failure line is printed and the null fields stay in place.
     */
    private void GetAllSnpSettings() {
        /* initiate new hashtable to set parameters for action */
        Hashtable hashPara = new Hashtable();

        // The package is identified to the agent by its relative path under the package-name key;
        // the same key and value are used by every write in this class.
        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,
                     strRelativePath);

        /* retrieve information about package */
        if (true ==
            clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETALLSNPSETTINGS,
                                      hashPara)) {
            // Each field is read independently, so a response may fill some lists and leave others
            // null.
            vecDrive = clientAgent.GetFieldAsVector(Handler.
                    AGTMOD_PARAM_PACKAGERSNP_DRIVE);
            vecDir = clientAgent.GetFieldAsVector(Handler.
                    AGTMOD_PARAM_PACKAGERSNP_DIR);
            vecExt = clientAgent.GetFieldAsVector(Handler.
                    AGTMOD_PARAM_PACKAGERSNP_EXT);
            vecReg = clientAgent.GetFieldAsVector(Handler.
                    AGTMOD_PARAM_PACKAGERSNP_REG);
            vecFlag = clientAgent.GetFieldAsVector(Handler.
                    AGTMOD_PARAM_PACKAGERSNP_ISINCLUSIVE);

            if ((vecDrive == null) && (vecDir == null) && (vecExt == null) &&
                (vecReg == null) &&
                (vecFlag == null)) {
                System.out.println("*** FAILED !! ************************");

                return;
            }
        }
    }

    /**
     * Sends the rows of one list table back to the agent together with the current
     * inclusive/exclusive choice. Only the key for the given table is filled in; the other lists
     * are left out of the request.
     */
    private void SaveList(DataTableConfiguration Table2Save) {
        Hashtable hashPara = new Hashtable();

        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,
                     strRelativePath);

        // Tables are matched by reference, so the argument must be one of this node's own table
        // fields; any other table sends only the package name and mode.
        if (Table2Save == tableDrive) {
            Vector vecSelList = new Vector();

            for (int nRow = 0; nRow < tableDrive.GetRowCount(); nRow++) {
                vecSelList.addElement((String) columnDrive.GetAt(nRow));
            }

            // An empty list is replaced by a single NO_ITEM entry, so the agent receives the
            // marker rather than an empty vector when every row was removed.
            if (vecSelList.size() == 0) {
                vecSelList.addElement(NO_ITEM);
            }

            hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DRIVE, vecSelList);
        }

        if (Table2Save == tableDir) {
            Vector vecSelList = new Vector();

            for (int nRow = 0; nRow < tableDir.GetRowCount(); nRow++) {
                vecSelList.addElement((String) columnDir.GetAt(nRow));
            }

            if (vecSelList.size() == 0) {
                vecSelList.addElement(NO_ITEM);
            }

            hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR, vecSelList);
        }

        if (Table2Save == tableExt) {
            Vector vecSelList = new Vector();

            for (int nRow = 0; nRow < tableExt.GetRowCount(); nRow++) {
                vecSelList.addElement((String) columnExt.GetAt(nRow));
            }

            if (vecSelList.size() == 0) {
                vecSelList.addElement(NO_ITEM);
            }

            hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_EXT, vecSelList);
        }

        Boolean IsInclusive = null;

        // The mode is sent with every list save, derived by comparing the selected combo text with
        // the localized inclusive label.
        if (comboMode.getSelectedItem().toString().equals(WidgetLocale.Lookup(
                "_MISC_SNPMODE_INCLUSIVE_"))) {
            IsInclusive = new Boolean(true);
        } else {
            IsInclusive = new Boolean(false);
        }

        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_ISINCLUSIVE, IsInclusive);

        // A failed save is reported and the table is reloaded from the agent, so the rows removed
        // locally reappear.
        boolean fSaved = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS,
                                                   hashPara);
        if (fSaved && clientAgent.GetLatestResult() != 0) {
            OptionPane.ShowMessageDialog(consoleNodeServices,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
        }
        if (!fSaved || clientAgent.GetLatestResult() != 0) {
            System.out.println(
                    "*** Error executing action SNP_SETALLSNPSETTINGS");
            Table2Save.Reload();
        }

    }

    /**
     * Opens the registry switches in a three-attribute boolean popup seeded with the current
     * fScanReg* values, then reloads the registry table. Called from the registry table's
     * properties action and from the tree properties event.
     */
    public void RegistryPopupModification() {
        /* simulate a properties invoke on a table without rows */
        Vector vecAttributes = new Vector();
        Vector vecRows = new Vector();
        Hashtable hashVals = new Hashtable();

        /* set header information */
        Vector vecRegHeader1 = new Vector();

        // Attribute descriptions: label, boolean type, a false flag and positions 1, 2 and 3 in
        // the order class, Microsoft, other.
        vecRegHeader1.add(STR_SCAN_REGISTRY_CLASS);
        vecRegHeader1.add(new String(Handler.ATTRTYPE_BOOL));
        vecRegHeader1.add(new Boolean(false));
        vecRegHeader1.add(new Integer(1));
        vecAttributes.add(vecRegHeader1);

        Vector vecRegHeader2 = new Vector();

        vecRegHeader2.add(STR_SCAN_REGISTRY_MICROSOFT);
        vecRegHeader2.add(new String(Handler.ATTRTYPE_BOOL));
        vecRegHeader2.add(new Boolean(false));
        vecRegHeader2.add(new Integer(2));
        vecAttributes.add(vecRegHeader2);

        Vector vecRegHeader3 = new Vector();

        vecRegHeader3.add(STR_SCAN_REGISTRY_OTHER);
        vecRegHeader3.add(new String(Handler.ATTRTYPE_BOOL));
        vecRegHeader3.add(new Boolean(false));
        vecRegHeader3.add(new Integer(3));
        vecAttributes.add(vecRegHeader3);

        /* set values for row 0 of the table */
        hashVals.put(STR_SCAN_REGISTRY_CLASS, fScanRegClass);
        // Values are keyed by the same localized labels as the headers, so the popup can match
        // each value to its attribute.
        hashVals.put(STR_SCAN_REGISTRY_MICROSOFT, fScanRegMicrosoft);
        hashVals.put(STR_SCAN_REGISTRY_OTHER, fScanRegOther);
        vecRows.add(hashVals);

        // No column is passed because the registry values are not a single table column; the
        // package path and agent are passed on.
        SnpExtensionPopup popup = new SnpExtensionPopup(vecAttributes, vecRows,
                GetConsole(), null,
                strRelativePath,
                clientAgent);

        /* show the modification popup */
        popup.show();

        // Reloading refetches from the agent and rewrites the fScanReg* fields from its response.
        tableReg.Reload();
    }

    /**
     * Icon paths are resolved by the console's resource lookup.
     */
    public String GetNodeIconId() {
        return "device/packager/config.gif";
    }

    public String GetHeaderIconId() {
        return "device/packager/config_l.gif";
    }

    /* when starting onlinehelp, tell the name of the product online help */
    public String GetOnlineHelpID() {
        // Help topic for the node as a whole; each table supplies its own topic for its tab.
        return "swd/swd_con_confignode";
    }

    /**
     * ActionListener
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The selected tab's name decides which table an add or remove applies to.
        String selPane = GetSelectedPaneName();

        // Every state-changing command first checks write capability on package objects and
        // silently returns without it.
        if (e.getActionCommand().equals(EVENT_ADD_ELEMENT)) {
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            }
            // Pane names are compared with the localized tab labels, matching the names passed to
            // AddPane.
            if (selPane.compareTo(WidgetLocale.Lookup("_TABNAME_DRIVE_")) ==
                0) {
                RemoteBrowserPopup rdc = new RemoteBrowserPopup(WidgetLocale.
                        Lookup("_TABNAME_ADDDRIVE_"),
                        this.
                        toString(),
                        GetConsole(),
                        clientAgent,
                        "_NODENAME_AVAILABLEDRIVES_",
                        false,
                        true, true,
                        null) {
                    // On OK, the chosen entries are appended to the node's current vecDrive,
                    // created first if no list was fetched, and the whole list is written back
                    // through the set-all action; the window closes even when the write fails.
                    protected void OkClicked() {


                        Hashtable hashPara = new Hashtable();
                        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,
                                     PackagerSnpConfigurationCN.this.strRelativePath);

                        /* get old settings */

                        if (PackagerSnpConfigurationCN.this.vecDrive == null) {
                            PackagerSnpConfigurationCN.this.vecDrive = new Vector();
                        }

                        PackagerSnpConfigurationCN.this.vecDrive.addAll(GetSelectedFolders());

                        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DRIVE,
                                     PackagerSnpConfigurationCN.this.vecDrive);

                        if (true !=
                            PackagerSnpConfigurationCN.this.clientAgent.PerformAction(Handler.
                                AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS, hashPara)) {
                            System.out.println(
                                    "*** Error executing action SNP_SETDRIVELIST");
                        }

                        CloseWindow();
                    }
                };
                // After the popup, tableDrive.Reload refetches from the agent so the table
                // reflects what was stored.
                rdc.show();

                /* update the view so that the added elements are visible */
                tableDrive.Reload();
            } else if (selPane.compareTo(WidgetLocale.Lookup(
                    "_TABNAME_DIRECTORY_")) == 0) {
                RemoteBrowserPopup rdc = new RemoteBrowserPopup(WidgetLocale.Lookup(
                        "_TABNAME_ADDDIRECTORY_"),
                        this.toString(),
                        GetConsole(),
                        clientAgent,
                        "_NODENAME_AVAILABLEDRIVES_",
                        false,
                        false, true,
                        null) {
                    protected void OkClicked() {

                        Hashtable hashPara = new Hashtable();
                        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,
                                     PackagerSnpConfigurationCN.this.strRelativePath);

                        if (PackagerSnpConfigurationCN.this.vecDir == null) {
                            PackagerSnpConfigurationCN.this.vecDir = new Vector();
                        }

                        PackagerSnpConfigurationCN.this.vecDir.addAll(GetSelectedFolders());
                        hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR,
                                     PackagerSnpConfigurationCN.this.vecDir);

                        if (true !=
                            PackagerSnpConfigurationCN.this.clientAgent.PerformAction(Handler.
                                AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS, hashPara)) {
                            System.out.println(
                                    "*** Error executing action SNP_SETDIRLIST");
                        }

                        CloseWindow();
                    }
                };
                rdc.show();

                /* update the view so that the added elements are visible */
                tableDir.Reload();
            } else if (selPane.compareTo(WidgetLocale.Lookup(
                    "_TABNAME_EXTENSION_")) == 0) {
                // The extension popup stores the value itself; the reload afterwards refetches so
                // the new entry shows.
                tableExt.AddPopupModification();

                /* update the view so that the added elements are visible */
                tableExt.Reload();
            }
        } else if (e.getActionCommand().equals(EVENT_REMOVE_ELEMENT)) {
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            }
            /* get user confirmation for removing of the current selection */
            if (!GetUserRemoveConfirm()) {
                // The user must confirm before any row is removed; declining leaves tables and
                // agent unchanged.
                return;
            }

            if (selPane.compareTo(WidgetLocale.Lookup("_TABNAME_DRIVE_")) ==
                0) {

                Vector vectRow = new Vector();
                // The empty vector created on the previous line is replaced at once by the table's
                // selection.
                vectRow = tableDrive.GetSelectedRows();

                // Rows are removed starting from the end of the selection; with ascending indexes,
                // removing the later rows first keeps the earlier indexes pointing at the rows
                // that were selected.
                for (int nIndex = (vectRow.size() - 1); nIndex >= 0;
                                                        nIndex--) {
                    int nRow = ((Integer) vectRow.elementAt(nIndex)).intValue();

                    tableDrive.RemoveRow(nRow);
                }

                // The remaining rows are written back; on failure SaveList reloads the table from
                // the agent.
                SaveList(tableDrive);
            } else if (selPane.compareTo(WidgetLocale.Lookup(
                    "_TABNAME_DIRECTORY_")) == 0) {

                Vector vectRowDir = new Vector();
                vectRowDir = tableDir.GetSelectedRows();

                for (int nIndex = (vectRowDir.size() - 1); nIndex >= 0;
                                                           nIndex--) {
                    int nRow = ((Integer) vectRowDir.elementAt(nIndex)).
                               intValue();

                    tableDir.RemoveRow(nRow);
                }

                SaveList(tableDir);
            } else if (selPane.compareTo(WidgetLocale.Lookup(
                    "_TABNAME_EXTENSION_")) == 0) {

                Vector vectRowExt = new Vector();
                vectRowExt = tableExt.GetSelectedRows();

                for (int nIndex = (vectRowExt.size() - 1); nIndex >= 0;
                                                           nIndex--) {
                    int nRow = ((Integer) vectRowExt.elementAt(nIndex)).
                               intValue();

                    tableExt.RemoveRow(nRow);
                }

                SaveList(tableExt);
            }

            // Refetching afterwards keeps the vec* fields in step with what the agent holds, so a
            // later add appends to the current list.
            GetAllSnpSettings();
        } else if (e.getActionCommand().equals(EVENT_COMBO_CHANGED)) {
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            }

            // Only the package name and the mode are sent; the lists are not part of this request.
            Hashtable hashPara = new Hashtable();
            Boolean IsInclusive = null;

            if (comboMode.getSelectedItem().toString().equals(
                    WidgetLocale.Lookup("_MISC_SNPMODE_INCLUSIVE_"))) {
                IsInclusive = new Boolean(true);
            } else {
                IsInclusive = new Boolean(false);
            }

            hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,
                         strRelativePath);
            hashPara.put(Handler.AGTMOD_PARAM_PACKAGERSNP_ISINCLUSIVE,
                         IsInclusive);

            // A failed write only prints a message; the combo keeps the user's choice even though
            // the agent may not have stored it.
            if (true !=
                clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_SETALLSNPSETTINGS,
                                          hashPara)) {
                System.out.println(
                        "*** Error executing action SNP_SETINCLUSIVEFLAG");
            }

            // The refetch updates vecFlag but does not change the combo's selection.
            GetAllSnpSettings();
        } else if (e.getActionCommand().equals(EVENT_BUILD_SNAPSHOT)) {
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            }
            // The snapshot process starts only after the user answers yes in the confirmation
            // dialog.
            if (OptionPane.YES_OPTION == OptionPane.ShowConfirmDialog(consoleNodeServices,
                                                  WidgetLocale.
                                                  Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                  WidgetLocale.
                                                  Lookup("_MESSAGEBOX_PACKAGER_STARTPROCESS_"),
                                                  OptionPane.QUESTION_MESSAGE)) {
                // The parent node is cast to PackagerSnpSnapshotCN, so this node has to sit under
                // such a node or the cast fails.
                PackagerSnpSnapshotCN SnpCN = (PackagerSnpSnapshotCN)this.GetParentNode();
                SnpCN.StartProcess();
            }

        } else if (e.getActionCommand().equals(EVENT_CANCEL_SNAPSHOT)) {
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            }
            if (OptionPane.YES_OPTION == OptionPane.ShowConfirmDialog(consoleNodeServices,
                                                  WidgetLocale.
                                                  Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                  WidgetLocale.
                                                  Lookup("_MESSAGEBOX_PACKAGER_STOPPROCESS_"),
                                                  OptionPane.QUESTION_MESSAGE)) {
                PackagerSnpSnapshotCN SnpCN = (PackagerSnpSnapshotCN)this.GetParentNode();
                SnpCN.StopProcess();
            }
        } else if (e.getActionCommand().equals("event_properties_in_jtree")) {
            // Properties on this node from the tree open the registry popup, under the same write
            // check as the table action.
            if (!CheckCapabilitiesRights.CheckCapabilityOperation(
                    GetConsole(), Handler.OBJECTTYPE_OPPKG,
                    Handler.CAPOPERATION_WRITE)) {
                return;
            } else {
                RegistryPopupModification();
            }
        } else {
            // Any command not handled above goes to the base node.
            super.actionPerformed(e);
        }
    }

    /**
     * Members and constants
     */
    private Vector vecDriveCombo = new Vector();

    /**
     * Filled with the two registry columns during FinishInitialisation.
     */
    private Vector vecRegistryColumn = new Vector();

    /**
     * Marker sent by SaveList in place of an empty list.
     */
    public final static String NO_ITEM = "null";

    private Vector vecActions;

    /**
     * Localized once per instance; used both as registry row labels and as the attribute keys in
     * the registry popup, so both must come from these same fields.
     */
    public String STR_SCAN_REGISTRY_CLASS = WidgetLocale.
                                            Lookup("_SNP_SCANREG_CLASS_");
    public String STR_SCAN_REGISTRY_MICROSOFT = WidgetLocale.
                                                Lookup("_SNP_SCANREG_MICROSOFT_");
    public String STR_SCAN_REGISTRY_OTHER = WidgetLocale.
                                            Lookup("_SNP_SCANREG_OTHER_");

    /**
     * Start as false and are overwritten only when the registry table reloads;
     * RegistryPopupModification seeds its popup from them.
     */
    public Boolean fScanRegClass = new Boolean(false);
    public Boolean fScanRegMicrosoft = new Boolean(false);
    public Boolean fScanRegOther = new Boolean(false);

    /**
     * Action commands shared by the table actions, the combo and actionPerformed; the dispatch
     * compares them with equals.
     */
    public final static String EVENT_ADD_ELEMENT = "event_add_element";
    public final static String EVENT_REMOVE_ELEMENT = "event_remove_element";
    public final static String EVENT_COMBO_CHANGED = "event_combo_changed";
    public final static String EVENT_BUILD_SNAPSHOT = "event_build_snapshot";
    public final static String EVENT_CANCEL_SNAPSHOT = "event_cancel_snapshot";
}
