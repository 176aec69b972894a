/*
 * Lists the drivers of one class family and driver type family that an agent reports, as a
 * sortable table whose rows are mirrored as child tree nodes. FinishInitialisation builds the
 * table. The table's Reload sends "OSDGetDriverList" with the driver type and the inherited class
 * family, turns each returned entry into a row, and then rebuilds the child nodes from those rows.
 * actionPerformed handles the create, delete, edit, scan and tag commands offered by
 * GetActionLayer, and most of them end by reloading the table. The column fields are set only in
 * FinishInitialisation, so reloads, row handlers and actions depend on it having run first.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDMultiDriverScanPopup;
import com.velrania.console.popup.OSDTagListPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class OSDOneDriverClassFamilyCN
extends OSDOneDriverBaseCN {
    /**
     * Table shown in this node's pane; it stays null until FinishInitialisation creates it.
     */
    private DataTableSorting childrenTable;
    /**
     * Hidden column holding each driver's Integer id; delete, tag assignment and properties read
     * ids from it.
     */
    private DataColumn colId;
    private DataColumn colName;
    private DataColumn colArchi;
    /**
     * Hidden column holding the raw Drv_Type value, unlike the visible WinPE column, which shows
     * the localized text.
     */
    private DataColumn colType;
    private DataColumn colImportTime;
    private String strType;
    private String strArchitecture = "";
    /**
     * Driver type family given to the constructor; it is sent to the agent as DriverTypeFamily and
     * compared with OSDTools.WINPE_DRIVERS after a create.
     */
    private String strDriverType;
    /**
     * These command strings are matched in actionPerformed; the ActionItems below pass the same
     * literals.
     */
    private static final String EVENT_CREATE = "event_create";
    private static final String EVENT_SCAN = "event_scan";
    private static final String EVENT_SELECTTAG = "event_selecttag";

    /**
     * The strType argument is stored in strDriverType, not in the strType field.
     */
    public OSDOneDriverClassFamilyCN(String name, String title, String strType, AgentXmlProxy agent, ConsoleNodeServices consoleServices) {
        super(name, title, agent, consoleServices);
        this.agent = agent;
        this.consoleNodeServices = consoleServices;
        this.strDriverType = strType;
    }

    @Override
    public String GetOnlineHelpID() {
        return "osd/osd_concept_osd_manager_subnode_drivers_classes";
    }

    @Override
    public String GetObjectType() {
        return "_OBJECTTYPE_OSD_DRIVER_";
    }

    @Override
    public Integer GetObjectId() {
        return new Integer(0);
    }

    /**
     * Adds scan and create to both the tree and table misc zones, and tag assignment only to the
     * table zone. Each item enables itself only when the console has the _DB_CAP_OSMANAGE_
     * capability.
     */
    @Override
    public Vector GetActionLayer(int level) {
        Vector v = super.GetActionLayer(level);
        // The base class may return null, so a fresh vector is started in that case.
        if (v == null) {
            v = new Vector();
        }
        if (level == DynamicActions.ZONE_JTREE_MISC || level == DynamicActions.ZONE_TABLE_MISC) {
            v.add(new ActionItem("_ACTION_SCAN_DRIVER_", "_TOOLTIP_SCAN_DRIVER_", "osd/osddriver_scan.png", "event_scan", this, 1){
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(OSDOneDriverClassFamilyCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                }
            });
            v.add(new ActionItem("_ACTION_CREATE_DRIVER_", "_TOOLTIP_CREATE_DRIVER_", "osd/osddriver_create.png", "event_create", this, 1){
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    this.setEnabled(CheckCapabilitiesRights.CheckCapability(OSDOneDriverClassFamilyCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                }
            });
        }
        if (level == DynamicActions.ZONE_TABLE_MISC) {
            v.add(new ActionItem("_ACTION_ASSIGN_TAGTODRIVER_", "_TOOLTIP_ASSIGN_TAGTODRIVER_", "osd/ObjectTag.png", "event_selecttag", this, 1){
                @Override
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    // Tag assignment also needs at least one selected row; with none, it is
                    // disabled whatever the rights.
                    if (cItemSelected > 0) {
                        this.setEnabled(CheckCapabilitiesRights.CheckCapability(OSDOneDriverClassFamilyCN.this.GetConsole(), "_DB_CAP_OSMANAGE_"));
                    } else {
                        this.setEnabled(false);
                    }
                }
            });
        }
        return v;
    }

    @Override
    public void FinishInitialisation() {
        // Anonymous table subclass; its overrides read the outer node's columns, agent and driver
        // type.
        this.childrenTable = new DataTableSorting(this.GetJTreeNode(), this.consoleNodeServices, "PersistencyDefaultCN", true){

            @Override
            public Vector GetActionLayer(int level) {
                // Returning null means the table adds no actions of its own; the node's
                // GetActionLayer supplies them.
                return null;
            }

            @Override
            public void Reload() {
                // Rows are cleared first, so if the agent call fails the table ends up empty
                // rather than stale.
                this.RemoveAllRows();
                Hashtable<String, String> params = new Hashtable<String, String>();
                params.put("DriverTypeFamily", OSDOneDriverClassFamilyCN.this.strDriverType);
                params.put("DriverClassFamily", OSDOneDriverClassFamilyCN.this.strClassFamily);
                // When PerformAction fails, no rows are added, but super.Reload and sortChildNodes
                // still run, so the child nodes are cleared too.
                if (OSDOneDriverClassFamilyCN.this.agent.PerformAction("OSDGetDriverList", params)) {
                    Vector aryReturnData = OSDOneDriverClassFamilyCN.this.agent.GetFieldAsVector("Entry");
                    if (aryReturnData != null) {
                        Vector aryDriverData = new Vector();
                        // Each entry carries parallel Name and Value vectors; index i of one pairs
                        // with index i of the other to form a property map.
                        for (Hashtable hashEntry : (Vector<Hashtable>)aryReturnData) {
                            Vector aryPropertyNames = (Vector)hashEntry.get("Name");
                            Vector aryPropertyValues = (Vector)hashEntry.get("Value");
                            Hashtable<String, String> prop = new Hashtable<String, String>();
                            for (int iCntProp = 0; iCntProp < aryPropertyNames.size(); ++iCntProp) {
                                prop.put((String)aryPropertyNames.get(iCntProp), (String)aryPropertyValues.get(iCntProp));
                            }
                            // Integer.valueOf throws NumberFormatException if Drv_Id is absent or
                            // not numeric, which aborts the whole reload.
                            Integer id = Integer.valueOf(prop.get("Drv_Id"));
                            String name = prop.get("Drv_Name");
                            String architecture = prop.get("Drv_Architecture");
                            String windowsPe = prop.get("Drv_Type");
                            String importTime = prop.get("Drv_ImportTime");
                            // Element order must match the column order added in
                            // FinishInitialisation: name, localized architecture, localized type,
                            // import date, hidden id, hidden raw type.
                            Vector aryNewLine = new Vector();
                            aryNewLine.add(name);
                            aryNewLine.add(WidgetLocale.Lookup(architecture));
                            aryNewLine.add(WidgetLocale.Lookup(windowsPe));
                            // Import time is in seconds and is scaled to milliseconds for
                            // formatting, e.g. "60" becomes 60000 ms; an empty value shows an
                            // empty cell.
                            if (importTime.length() > 0) {
                                aryNewLine.add(DateTools.FormatMillisAs(new Integer(importTime).longValue() * 1000L, 0, this.GetConsole()));
                            } else {
                                aryNewLine.add("");
                            }
                            aryNewLine.add(id);
                            aryNewLine.add(windowsPe);
                            aryDriverData.add(aryNewLine);
                        }
                        this.AddListRow(aryDriverData);
                    }
                }
                // The base reload runs after the rows are in place, and the tree children are
                // rebuilt from the final rows.
                super.Reload();
                this.sortChildNodes();
            }

            @Override
            public String GetRowObjectType(int iRow) {
                // Element 2 is the localized type text, not the raw value kept in the hidden
                // column.
                return ((Vector)this.GetListRow().elementAt(iRow)).elementAt(2).toString();
            }

            @Override
            public String GetRowObjectName(int iRow) {
                return ((Vector)this.GetListRow().elementAt(iRow)).elementAt(0).toString();
            }

            @Override
            public String GetPatchedConfirmationString(String name) {
                return "_MISC_DRIVER_";
            }

            @Override
            public boolean CanDestroySelection() {
                // Deleting needs at least one selected row plus the OS-manage capability.
                if (this.GetSelectedRows().size() > 0) {
                    return CheckCapabilitiesRights.CheckCapability(this.GetConsole(), "_DB_CAP_OSMANAGE_");
                }
                return false;
            }

            @Override
            public boolean CanCutSelection() {
                return false;
            }

            @Override
            public boolean CanCopySelection() {
                return false;
            }

            @Override
            public boolean CanPaste() {
                return false;
            }

            public boolean CanPasteInTable() {
                return false;
            }

            @Override
            public ImageIcon GetRowIcon(int iRow) {
                // Every row shows the same icon, the one for this node.
                return IconTable.LoadImageIcon(OSDOneDriverClassFamilyCN.this.GetNodeIconId());
            }

            @Override
            public void RowDoubleClicked(int iRow) {
                // Selects the tree child with the row's name; this works because sortChildNodes
                // builds one child per row, named by that row's name.
                String name = OSDOneDriverClassFamilyCN.this.colName.GetAt(iRow).toString();
                OSDOneDriverClassFamilyCN.this.consoleNodeServices.SelectChildOfCurrent(name, iRow);
            }

            @Override
            public boolean CanEditSelection() {
                // Editing is allowed only for a single selected row.
                if (this.GetSelectedRows().size() == 1) {
                    return CheckCapabilitiesRights.CheckCapability(this.GetConsole(), "_DB_CAP_OSMANAGE_");
                }
                return false;
            }

            @Override
            public void sortChildNodes() {
                // Expansion state is read before the children are removed, so it can be restored
                // once they are rebuilt.
                TreePath path_node = new TreePath(OSDOneDriverClassFamilyCN.this.GetJTreeNode().getPath());
                boolean isexpanded = OSDOneDriverClassFamilyCN.this.GetJTree().isExpanded(path_node);
                OSDOneDriverClassFamilyCN.this.RemoveAllChildNode();
                for (int iCntRow = 0; iCntRow < this.GetRowCount(); ++iCntRow) {
                    // Passes the row's values to the child node under the agent's keys.
                    // Drv_ImportTime holds the formatted date text, not seconds, and Drv_Type
                    // holds the raw type.
                    Hashtable sort_table = new Hashtable();
                    String name = (String)OSDOneDriverClassFamilyCN.this.colName.GetAt(iCntRow);
                    String architecture = (String)OSDOneDriverClassFamilyCN.this.colArchi.GetAt(iCntRow);
                    String windowspe = (String)OSDOneDriverClassFamilyCN.this.colType.GetAt(iCntRow);
                    String importtime = (String)OSDOneDriverClassFamilyCN.this.colImportTime.GetAt(iCntRow);
                    sort_table.put("Drv_Name", name);
                    // The id column holds Integers, so it is turned back into a string here.
                    sort_table.put("Drv_Id", ((Integer)OSDOneDriverClassFamilyCN.this.colId.GetAt(iCntRow)).toString());
                    sort_table.put("Drv_Architecture", architecture);
                    sort_table.put("Drv_Type", windowspe);
                    sort_table.put("DriverTypeFamily", OSDOneDriverClassFamilyCN.this.strDriverType);
                    sort_table.put("Drv_ImportTime", importtime);
                    OSDOneDriverClassFamilyCN.this.AddChildNode(new OneOSDDriverCN(this.GetConsole(), OSDOneDriverClassFamilyCN.this.strClassFamily, name, OSDOneDriverClassFamilyCN.this.agent, sort_table));
                }
                if (isexpanded) {
                    OSDOneDriverClassFamilyCN.this.GetJTree().expandPath(path_node);
                }
            }
        };
        // The AddColumn order sets the column indexes used by the row vectors built in Reload. The
        // visible WinPE column is not kept in a field.
        this.colName = this.childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Drv_Name");
        this.colArchi = this.childrenTable.AddColumn(WidgetLocale.Lookup("Architecture"), "Drv_Architecture");
        this.childrenTable.AddColumn(WidgetLocale.Lookup("WinPE"), "Drv_Type");
        this.colImportTime = this.childrenTable.AddColumn(WidgetLocale.Lookup("_COLNAME_IMPORTDATE_"), "Drv_ImportTime");
        // The hidden id and raw-type columns come after the four visible ones, matching elements 4
        // and 5 of each row.
        this.colId = this.childrenTable.AddHiddenColumn("");
        this.colType = this.childrenTable.AddHiddenColumn("");
        // Sorting is set up only after all columns exist.
        this.childrenTable.SetupSorting();
        this.childrenTable.setChildNodeSorting(true);
        this.AddPane(this.childrenTable, null);
        // The base initialisation runs last, after the pane has been added.
        super.FinishInitialisation();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(EVENT_CREATE)) {
            // An empty generated name aborts the create with no popup.
            String newName = OSDTools.CreateAutoName(this.GetConsole(), this.agent, WidgetLocale.Lookup("_DB_NEW_DRIVER_"), "_OBJECTTYPE_OSD_DRIVER_");
            if (newName.length() == 0) {
                return;
            }
            OSDDriverEditPopup popup = new OSDDriverEditPopup(this.consoleNodeServices, this.DefaultFontPB, this.agent, WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"), "", newName, null);
            popup.setVisible(true);
            // On cancel, the driver whose id the popup reports is removed.
            if (popup.isCancelClicked()) {
                OSDTools.RemoveDriver(popup.getDriverId(), this.agent, this.GetConsole());
            } else if (this.strDriverType.equals(OSDTools.WINPE_DRIVERS)) {
                if (popup.GetDriverType().equals(OSDTools.WINPE_DRIVERS)) {
                    if (popup.GetClassFamily().equals(this.strClassFamily)) {
                        this.ReloadBaseTable();
                        this.SelectChildNode(popup.getDriverName());
                    } else {
                        ConsoleNode classNode = this.GetParentNode();
                        classNode.ReloadBaseTable();
                        ConsoleNode subfolder = this.SelectChildNode(classNode, WidgetLocale.Lookup(OSDTools.GetClassFamilyName(popup.GetClassFamily())));
                        this.SelectChildNode(subfolder, popup.getDriverName());
                    }
                } else {
                    // A non-WinPE driver created from a WinPE node moves two levels up to the node
                    // named by _NODENAME_DRIVERSOS_, reloads it, then selects the family subfolder
                    // and the driver.
                    ConsoleNode drivers = this.SelectChildNode(this.GetParentNode().GetParentNode(), WidgetLocale.Lookup("_NODENAME_DRIVERSOS_"));
                    drivers.ReloadBaseTable();
                    ConsoleNode subfolder = this.SelectChildNode(drivers, WidgetLocale.Lookup(OSDTools.GetClassFamilyName(popup.GetClassFamily())));
                    this.SelectChildNode(subfolder, popup.getDriverName());
                }
            } else if (popup.GetClassFamily().equals(this.strClassFamily)) {
                this.ReloadBaseTable();
                this.SelectChildNode(popup.getDriverName());
            } else {
                ConsoleNode toolsnode = this.GetParentNode();
                toolsnode.ReloadBaseTable();
                ConsoleNode subfolder = this.SelectChildNode(toolsnode, WidgetLocale.Lookup(OSDTools.GetClassFamilyName(popup.GetClassFamily())));
                this.SelectChildNode(subfolder, popup.getDriverName());
            }
            return;
        }
        if (evt.getActionCommand().equals("event_destroy")) {
            Vector rows = this.childrenTable.GetSelectedRows();
            // Deletion needs a selection and the user's confirmation; each driver is removed by
            // id, then the table reloads once.
            if (rows == null || rows.size() < 1) {
                return;
            }
            if (!this.GetUserRemoveConfirm()) {
                return;
            }
            for (int iCntRow = 0; iCntRow < rows.size(); ++iCntRow) {
                Integer row = (Integer)rows.elementAt(iCntRow);
                OSDTools.RemoveDriver((Integer)this.colId.GetAt(row), this.agent, this.GetConsole());
            }
            this.ReloadBaseTable();
            return;
        }
        if (evt.getActionCommand().equals("event_edit_properties")) {
            this.ShowProperties();
            return;
        }
        if (evt.getActionCommand().equals(EVENT_SCAN)) {
            OSDMultiDriverScanPopup scandlg = new OSDMultiDriverScanPopup(this.consoleNodeServices, this.agent, "");
            // The table reloads only if the scan dialog ends with OK.
            scandlg.setVisible(true);
            if (scandlg.isOkClicked()) {
                this.ReloadBaseTable();
            }
            return;
        }
        if (evt.getActionCommand().equals(EVENT_SELECTTAG)) {
            Vector rows = this.childrenTable.GetSelectedRows();
            if (rows == null || rows.size() < 1) {
                return;
            }
            Vector aryObjects = new Vector();
            // Collects the ids of the selected rows as strings for the tag dialog.
            for (int iCntRow = 0; iCntRow < rows.size(); ++iCntRow) {
                Integer row = (Integer)rows.elementAt(iCntRow);
                aryObjects.add(this.colId.GetAt(row.intValue()).toString());
            }
            OSDTagListPopup tagDlg = new OSDTagListPopup(this.consoleNodeServices, this.DefaultFontPB, this.agent, "_OSDW_ASSIGN_DRIVER_TAGS_", aryObjects);
            tagDlg.setVisible(true);
            if (tagDlg.isOkClicked()) {
                this.ReloadBaseTable();
            }
            return;
        }
        // Commands not handled here fall through to the base node.
        super.actionPerformed(evt);
    }

    private void ShowProperties() {
        Vector rows = this.childrenTable.GetSelectedRows();
        // Properties open only when exactly one row is selected.
        if (rows == null || rows.size() != 1) {
            return;
        }
        Integer row = (Integer)rows.elementAt(0);
        Integer intDriverId = (Integer)this.colId.GetAt(row);
        OSDDriverEditPopup popup = new OSDDriverEditPopup(this.consoleNodeServices, this.DefaultFontPB, this.agent, WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"), intDriverId.intValue(), "", "");
        // Data is saved before the dialog opens so that a cancel can restore it; the table reloads
        // in either case.
        popup.saveData();
        popup.setVisible(true);
        if (popup.isCancelClicked()) {
            popup.restoreData();
        }
        this.ReloadBaseTable();
    }

    @Override
    public boolean CanDestroyNode() {
        return false;
    }

    @Override
    public void ReloadBaseTable() {
        // Delegates to the table's Reload, which also rebuilds the child nodes.
        this.childrenTable.Reload();
    }
}
