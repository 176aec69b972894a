package com.velrania.console.popup.panel;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OSDDriverEditPopup;
import com.velrania.console.popup.OSDTagListPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Panel listing the WinPE drivers that can be selected for an OSD project
 */
public class OSDDriverListPanel extends JPanel {
    private ConsoleNodeServices console = null;
    private AgentXmlProxy agent = null;
    private Integer iProjectId = 0;
    private Font DefaultFontPB = null;
    private String strArchitecture = "";

    private Vector vecCreated = null; // this is the list of created drivers by this panel
    private Vector vecRowList = null;
    private Vector vecDriverIds = new Vector(); // the driver ids gathered from the selected tags
    private Integer iCurrentPageNumber = 1;

    // action which apply to the selected item
    private AbstractAction actionEditDriver = null;
    private AbstractAction actionAddTag = null;

    // action events name
    public static final String EVENT_ADD_DRIVER = "event_add_driver";
    public static final String EVENT_EDIT_DRIVER = "event_edit_driver";
    public static final String EVENT_ADD_TAG = "event_add_tag";

    // the table of drivers
    private ConsolePaneDataTable driverTable = null;
    private DataColumn colName = null;
    private DataColumn colUse = null;
    private DataColumn colIds = null;

    /**
     * Anonymous actions and table overrides call back through this field, because inside them
     * "this" is the anonymous instance.
     */
    final OSDDriverListPanel self = this;

    public OSDDriverListPanel(ConsoleNodeServices console, Font pbDefaultFont, AgentXmlProxy amxProxy) {
        this.console = console;
        this.agent = amxProxy;

        setLayout(new GridBagLayout());

        DefaultFontPB = pbDefaultFont;

        // The table and its columns must exist before LoadData reads them. Columns are sized after
        // the data is loaded so they fit the content.
        CreateAndPlaceObject();
        LoadData();
        driverTable.ResizeColToFit(0);
        driverTable.ResizeColToFit(1);

        // LoadData has already run in the constructor by this point, so it must not rely on this
        // vector.
        vecCreated = new Vector();
    }

    /**
     * Reload the driver table while keeping the checked state of the rows
     */
    private void LoadData() {

        if (agent == null) {
            return;
        }

        // Backup driver currently checked on the drivers table if any
        Hashtable htChecked = new Hashtable(); // check status by id
        Vector vecchecked = driverTable.GetListRow();
        if (vecchecked != null && !vecchecked.isEmpty()) {
            Vector line = null;
            for (int i = 0; i < vecchecked.size(); i++) {
                line = (Vector) vecchecked.elementAt(i);
                boolean bIsChecked = (Boolean) line.elementAt(2);
                // Checked states are keyed by the driver id in column 3 rather than by row index,
                // because Reload may return the rows in a different order or with other rows in
                // between.
                htChecked.put((Integer) line.elementAt(3), bIsChecked);
            }
        }

        // Reload removes every row and fetches them again, so the backup above must be taken first
        // or the user's checks are lost.
        driverTable.Reload();

        // set previously checked drivers back
        Vector vecList = driverTable.GetListRow();
        if (vecList != null && !vecList.isEmpty()) {
            Vector line = null;
            for (int i = 0; i < vecList.size(); i++) {
                line = (Vector) vecList.elementAt(i);
                if (htChecked.containsKey((Integer) line.elementAt(3))) {
                    boolean bIsChecked = (Boolean) htChecked.get((Integer) line.elementAt(3));
                    // Both checked and unchecked states are written back over what GetData set.
                    if (bIsChecked) {
                        colUse.SetAt(htChecked.get((Integer) line.elementAt(3)), i);
                    } else {
                        colUse.SetAt(false, i);
                    }
                }
            }
        }
    }

    /**
     * Create and place the widgets of the panel
     */
    private void CreateAndPlaceObject() {
        setPreferredSize(new Dimension(400, 350));

        driverTable = new ConsolePaneDataTable(null, console, "PersistencyDefaultCN", false) {
            public Vector GetActionLayer(int index) {
                return null;
            }

            public void Reload() {
                RemoveAllRows();
                // vecRowList is replaced on every reload and always mirrors the rows now
                // displayed. The edit action indexes into it by table row.
                vecRowList = GetData(GetCurrentBaseRowIndex(), GetRowCountPerPage(), true);
                AddListRow(vecRowList);
                super.Reload();
            }

            /**
             * Fetch the WinPE drivers matching the architecture, marking those already selected in the project.
             *
             * @param iRecordFrom the index of the first record
             * @param iRecordCount the number of records per page
             * @param bAllInfo whether all information is requested
             * @return the Vector of all rows
             *
             */
            public Vector GetData(Integer iRecordFrom, Integer iRecordCount, boolean bAllInfo) {

                if (agent == null) {
                    return null;
                }

                Vector vecData = new Vector();
                Hashtable reply, senddata;
                Hashtable htDriverSelected = new Hashtable(); // , key : id, value : checked

                // first get the list of driver already selected in the project being edited
                if (iProjectId != 0) {
                    senddata = new Hashtable();
                    senddata.put("Id", iProjectId.toString());
                    // The first request, with the project id, returns only the drivers already
                    // assigned to that project. The second request, with no id, returns every
                    // driver.
                    if (agent.PerformAction("OSDGetDriverList", senddata)) {
                        Vector vecAction = agent.GetFieldAsVector("Entry");
                        if (vecAction != null) {
                            for (int i = 0; i < vecAction.size(); i++) {
                                reply = (Hashtable) vecAction.elementAt(i);
                                Vector vecName = (Vector) reply.get("Name");
                                Vector vecValue = (Vector) reply.get("Value");
                                Vector vecLine = new Vector();
                                if (vecName != null && vecValue != null) {
                                    String strDrvName = "";
                                    String strArchitecture = "";
                                    String strDrvType = "";
                                    Integer iDriverId = 0;
                                    for (int j = 0; j < vecName.size(); j++) {
                                        String strName = (String) vecName.elementAt(j);
                                        if (strName.equals("Drv_Id")) {
                                            // A non-numeric Drv_Id makes parseInt throw a
                                            // NumberFormatException, which aborts the whole fetch.
                                            iDriverId = Integer.parseInt((String) vecValue.elementAt(j));
                                        } else if (strName.equals("Drv_Architecture")) {
                                            strArchitecture = (String) vecValue.elementAt(j);
                                        }
                                    }

                                    // this driver is already selected in the project
                                    // We need to ckeck that we did not change the selected architecture
                                    // before putting it checked in the list of drivers
                                    if ((OSDDriverListPanel.this.strArchitecture == null)
                                            || (OSDDriverListPanel.this.strArchitecture.equals(""))
                                            || (strArchitecture.equals(OSDDriverListPanel.this.strArchitecture))
                                            || (strArchitecture
                                                    .contains(OSDDriverListPanel.this.strArchitecture))
                                            || (OSDDriverListPanel.this.strArchitecture.contains(strArchitecture))) {

                                        // Only a driver that passes the architecture rule is
                                        // pre-checked, so a project driver of another architecture
                                        // shows unchecked, or not at all, after the architecture
                                        // changes.
                                        htDriverSelected.put(iDriverId, true);
                                    }
                                }
                            }
                        }
                    }
                }

                // now get all driver
                senddata = new Hashtable();
                if (agent.PerformAction("OSDGetDriverList", senddata)) {
                    Vector vecAction = agent.GetFieldAsVector("Entry");

                    if (vecAction != null) {
                        for (int i = 0; i < vecAction.size(); i++) {
                            reply = (Hashtable) vecAction.elementAt(i);
                            Vector vecName = (Vector) reply.get("Name");
                            Vector vecValue = (Vector) reply.get("Value");
                            Vector vecLine = new Vector();
                            if (vecName != null && vecValue != null) {
                                String strDrvName = "";
                                String strArchitecture = "";
                                String strDrvType = "";
                                Integer iDriverId = 0;
                                for (int j = 0; j < vecName.size(); j++) {
                                    String strName = (String) vecName.elementAt(j);
                                    if (strName.equals("Drv_Name")) {
                                        strDrvName = (String) vecValue.elementAt(j);
                                    } else if (strName.equals("Drv_Id")) {
                                        iDriverId = Integer.parseInt((String) vecValue.elementAt(j));
                                    } else if (strName.equals("Drv_Architecture")) {
                                        strArchitecture = (String) vecValue.elementAt(j);
                                    } else if (strName.equals("Drv_Type")) {
                                        strDrvType = (String) vecValue.elementAt(j);
                                    }
                                }

                                // Now add only WinPE drivers which have the required architecture
                                if (((OSDDriverListPanel.this.strArchitecture == null)
                                        || (OSDDriverListPanel.this.strArchitecture.equals(""))
                                        || (strArchitecture.equals(OSDDriverListPanel.this.strArchitecture))
                                        || (strArchitecture
                                                .contains(OSDDriverListPanel.this.strArchitecture))
                                        || (OSDDriverListPanel.this.strArchitecture.contains(strArchitecture)))
                                        && strDrvType.startsWith("WinPE")) {

                                    // First column is the driver name
                                    vecLine.add(strDrvName);
                                    // Second tells the driver type
                                    vecLine.add(WidgetLocale.Lookup(strDrvType));
                                    // Thrid tell if this driver is selected or not
                                    vecLine.add(htDriverSelected.containsKey(iDriverId));
                                    // Fourth is the driver Id
                                    vecLine.add(iDriverId);

                                    vecData.add(vecLine);
                                }
                            }
                        }
                    }
                }

                return vecData;
            }

            public void RowsSelected(Vector selectedrowIndex) {
                super.RowsSelected(selectedrowIndex);

                // disable edit action if more than one item is selected
                if (selectedrowIndex.size() == 1) {
                    actionEditDriver.setEnabled(true);
                } else {
                    actionEditDriver.setEnabled(false);
                }
            }

            public void RowDoubleClicked(int row) {
                // Routing the double click through the edit event applies the same single
                // selection check and warning as the toolbar button.
                self.actionPerformed(new ActionEvent(this, 0, EVENT_EDIT_DRIVER)); // simulate an edit
            }
        };

        colName = driverTable.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"), "Name");
        driverTable.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"), "Type");
        colUse = driverTable.AddEditableColumn(WidgetLocale.Lookup("_COLNAME_USE_"), "Value");
        colIds = driverTable.AddHiddenColumn(""); // for the driver id

        JTextArea msgTextArea = new JTextArea();
        // The font passed to the constructor is replaced by the row font from preferences. Popups
        // opened later use this one.
        DefaultFontPB = new Font(console.GetPreference("RowFontType"), Font.PLAIN,
                console.GetPreferenceInteger("RowFontHeight"));
        msgTextArea.setFont(DefaultFontPB.deriveFont(Font.BOLD));
        msgTextArea.setLineWrap(true); // Wrap long lines.
        msgTextArea.setWrapStyleWord(true); // At word boundaries.
        msgTextArea.setText(WidgetLocale.Lookup("_MISC_NOTE_OSDADDDRIVERWINPE_"));
        msgTextArea.setOpaque(false);
        msgTextArea.setEditable(false);
        GridBagConstraints txtAreaconstraints = new GridBagConstraints();
        txtAreaconstraints.gridx = 0;
        txtAreaconstraints.gridy = 0;
        txtAreaconstraints.fill = GridBagConstraints.HORIZONTAL;
        txtAreaconstraints.anchor = GridBagConstraints.NORTHEAST;
        txtAreaconstraints.weightx = 1.0;
        txtAreaconstraints.weighty = 0.0;
        txtAreaconstraints.insets = new Insets(5, 20, 5, 20);
        add(msgTextArea, txtAreaconstraints);

        // add the create, edit and add tag buttons
        JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
        toolbar.setBorder(null);
        toolbar.setFloatable(false);
        toolbar.setMargin(new Insets(5, 20, 5, 20));
        toolbar.setRollover(true);

        // Action create
        AbstractAction actionCreateDriver = new AbstractAction(
                WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"), // text, ignored when used as toolbar button, but necessary for toolbar popup menu
                IconTable.LoadImageIcon("osd/osddriver_create.png")) { // icon to use
            public void actionPerformed(ActionEvent evt) {
                self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_DRIVER)); // forward event to self
            }
        };
        actionCreateDriver.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_CREATE_DRIVER_")); // tool tip
        toolbar.add(actionCreateDriver);

        // Action edit
        actionEditDriver = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"),
                // text, ignored when used as toolbar button, but necessary for toolbar popup menu
                IconTable.LoadImageIcon("menus/properties.gif")) { // icon to use
            public void actionPerformed(ActionEvent evt) {
                self.actionPerformed(new ActionEvent(this, 0, EVENT_EDIT_DRIVER)); // forward event to self
            }
        };
        actionEditDriver.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_EDIT_DRIVER_")); // tool tip
        toolbar.add(actionEditDriver);

        // Action add tag
        actionAddTag = new AbstractAction(WidgetLocale.Lookup("_OSDW_SELECT_ADDTAG_"),
                // text, ignored when used as toolbar button, but necessary for toolbar popup menu
                IconTable.LoadImageIcon("osd/ObjectTag.png")) { // icon to use
            public void actionPerformed(ActionEvent evt) {
                self.actionPerformed(new ActionEvent(this, 0, EVENT_ADD_TAG)); // forward event to self
            }
        };
        actionAddTag.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_BYTAG_")); // tool tip
        toolbar.add(actionAddTag);
        // The toolbar and the unselect link share row 1. One is anchored west and the other east,
        // each with half the horizontal weight.
        GridBagConstraints toolbarconstraints = new GridBagConstraints();
        toolbarconstraints.gridx = 0;
        toolbarconstraints.gridy = 1;
        toolbarconstraints.fill = GridBagConstraints.NONE;
        toolbarconstraints.anchor = GridBagConstraints.NORTHWEST;
        toolbarconstraints.insets = new Insets(5, 20, 5, 20);
        toolbarconstraints.weightx = 0.5;
        toolbarconstraints.weighty = 0.0;
        add(toolbar, toolbarconstraints);

        // Add the unselect all link button
        LinkActionLabel unselect_widget = new LinkActionLabel(console, WidgetLocale.Lookup("_ACTION_UNSELECTALL_"),
                "unselect_all", Color.BLUE) {
            public void actionPerformed(ActionEvent evt) {
                // Uncheck each row of the table
                for (int i = 0; i < driverTable.GetRowCount(); i++) {
                    colUse.SetAt(false, i);
                }
                OSDDriverListPanel.this.Reload();
            }
        };
        GridBagConstraints unselectConstraints = new GridBagConstraints();
        unselectConstraints.gridx = 0;
        unselectConstraints.gridy = 1;
        unselectConstraints.fill = GridBagConstraints.NONE;
        unselectConstraints.anchor = GridBagConstraints.NORTHEAST;
        unselectConstraints.insets = new Insets(5, 20, 5, 20);
        unselectConstraints.weightx = 0.5;
        unselectConstraints.weighty = 0.0;
        add(unselect_widget, unselectConstraints);

        GridBagConstraints tableconstraints = new GridBagConstraints();
        tableconstraints.gridx = 0;
        tableconstraints.gridy = 2;
        tableconstraints.fill = GridBagConstraints.BOTH;
        tableconstraints.anchor = GridBagConstraints.NORTHWEST;
        tableconstraints.weightx = 1.0;
        tableconstraints.weighty = 1.0;
        tableconstraints.insets = new Insets(5, 20, 40, 20);
        add(driverTable.GetWidget(), tableconstraints);

    }

    /**
     * Delete the driver with the specified Id
     *
     * @param iDriverId     the driverId
     */
    private void removeDriver(Integer iDriverId) {
        Hashtable htData = new Hashtable();
        htData.put("Id", iDriverId.toString());
        if (agent.PerformAction("OSDDeleteDriver", htData)) {
            int iError = agent.GetLatestResult();
            if (iError != 0) {
                // The error text comes from a key built from the code. Code 12 looks up
                // "_ERRORCODE_12_".
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), OptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Apply the checked drivers to the current project
     *
     * @return a true if change are successfully applied. False otherwise
     */
    public boolean saveDrivers() {

        vecRowList.clear();
        vecRowList = driverTable.GetListRow();
        if (vecRowList == null) {
            return false;
        }

        // This local vector hides the field of the same name that holds the tag results.
        Vector vecDriverIds = new Vector(); // the list of selected driver id
        for (int item = 0; item < vecRowList.size(); item++) {

            Vector line = (Vector) vecRowList.elementAt(item);
            boolean bChecked = (Boolean) line.elementAt(2);
            Integer iDriverId = (Integer) line.elementAt(3);

            if (bChecked) {
                // Ids are sent as strings in one vector under "DriverId".
                vecDriverIds.add(iDriverId.toString());
            }
        }

        // first remove all drivers from the concerned project
        Hashtable htData = new Hashtable();
        // The project's driver list is first emptied, then refilled with the checked ids. An empty
        // selection stops after the removal and leaves the project with no drivers. When
        // PerformAction itself returns false, no dialog is shown and the method returns false.
        htData.put("Id", iProjectId.toString());
        if (agent.PerformAction("OSDRemoveDriver", htData)) {
            int iError = agent.GetLatestResult();
            if (iError != 0) {
                OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), OptionPane.ERROR_MESSAGE);
                return false;
            }

            if (vecDriverIds.isEmpty()) {
                return true;
            }

            // now add the selected ones
            htData.put("DriverId", vecDriverIds);
            if (agent.PerformAction("OSDAddDriver", htData)) {
                iError = agent.GetLatestResult();
                if (iError != 0) {
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), OptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Delete the driver that have been created by this panel
     */
    public void DeleteCreated() {
        // Each created driver is deleted on its own. An error is shown for that driver and the
        // loop goes on with the rest.
        if (vecCreated.size() == 0 || agent == null) {
            return;
        }

        Hashtable htData = new Hashtable();

        for (int i = 0; i < vecCreated.size(); i++) {
            htData.clear();
            htData.put("Id", ((Integer) vecCreated.elementAt(i)).toString());
            if (agent.PerformAction("OSDDeleteDriver", htData)) {
                int iError = agent.GetLatestResult();
                if (iError != 0) {
                    OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"), OptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Check whether a network driver is checked in the current list of drivers
     */
    public boolean CheckDriverList() {
        Vector vecDriver = new Vector();
        Vector vecRowList = driverTable.GetListRow();

        if (vecRowList != null && vecRowList.size() != 0) {
            // go through the list of rows to find a checked network driver
            for (int i = 0; i < vecRowList.size(); i++) {
                Vector line = (Vector) vecRowList.elementAt(i);
                String strDriverType = (String) line.elementAt(1);
                boolean bChecked = (Boolean) line.elementAt(2);
                // Column 1 holds the localized type, so it is compared with the localized text of
                // "WinPENetworkDriver" rather than with the raw type.
                if (bChecked && strDriverType.equals(WidgetLocale.Lookup("WinPENetworkDriver"))) {
                    return true;
                }
            }
        } else {
            return false;
        }

        return false;
    }

    public void Reload() {
        // reload the data
        LoadData();
    }

    public void setAgent(AgentXmlProxy amx) {
        this.agent = amx;
        Reload();
    }

    public int GetRowCountPerPage() {
        return console.GetPreferenceInteger("NumRowsPerPage");
    }

    public int GetCurrentBaseRowIndex() {
        // The base index is the page number times the page size. With page 1 and 25 rows per page
        // it is 25.
        return iCurrentPageNumber * GetRowCountPerPage();
    }

    /**
     * The project id is only stored. It takes effect on the next reload.
     */
    public void setProjectId(Integer id) {
        iProjectId = id;
    }

    public void setArchitecture(String strArchi) {
        // The table is reloaded only when the architecture actually changes, since a reload makes
        // two agent requests.
        if (!this.strArchitecture.equals(strArchi)) {
            this.strArchitecture = strArchi;
            Reload();
        }
    }

    /**
     * Check the appropriate drivers from the selected tags
     */
    private void CheckDriversFromTags() {
        String strTableId = "0";
        for (int i = 0; i < driverTable.GetRowCount(); i++) {
            // The hidden id is turned into a string because the match is done with contains(). An
            // Integer held in vecDriverIds would never equal it.
            strTableId = colIds.GetAt(i).toString();
            if (vecDriverIds.contains(strTableId)) {
                colUse.SetAt(true, i);
            }
        }
        // Reload keeps the checks just set, because LoadData restores every true state by driver
        // id.
        Reload();
    }

    /**
     * Handle the action events issued by the toolbar and the driver table.
     *
     * @param evt the ActionEvent
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getActionCommand().equals(EVENT_ADD_DRIVER)) {
            // An empty name from CreateAutoName aborts the creation before any popup is shown.
            String strDriverName = OSDTools.CreateAutoName(console, agent, WidgetLocale.Lookup("_DB_NEW_DRIVER_"),
                    "_OBJECTTYPE_OSD_DRIVER_");
            if (strDriverName.length() == 0) {
                return;
            }
            OSDDriverEditPopup osdAddDrv = new OSDDriverEditPopup(console, DefaultFontPB, agent,
                    WidgetLocale.Lookup("_OSDW_SELECT_CREATEDRIVER_"), this.strArchitecture, strDriverName,
                    Handler.DRIVER_OSD_DISPLAYWINPE, true, true);
            osdAddDrv.setVisible(true);
            Integer iDriverId = osdAddDrv.getDriverId();
            // A driver id is already returned on cancel, so a non-zero id means a driver exists on
            // the agent and has to be deleted again.
            if (osdAddDrv.isCancelClicked()) {
                // if cancel has been clicked then we need to delete the
                // driver that has just been created
                if (iDriverId != 0) {
                    removeDriver(iDriverId);
                }
            } else {
                String strName = osdAddDrv.getDriverName();
                String strType = osdAddDrv.getDriverType();

                // add a new line to the current list of items
                Vector vecLine = new Vector();
                vecLine.add(strName);
                vecLine.add(WidgetLocale.Lookup(strType));
                vecLine.add(true); // check by default
                vecLine.add(iDriverId); // this is an hidden value
                // The line goes into the current row list, but LoadData below rebuilds the rows
                // from the agent.
                vecRowList.add(vecLine);

                // keep track that this have created by this panel
                this.vecCreated.add(iDriverId);
                // reload the data
                LoadData();

                if (!osdAddDrv.isCancelClicked()) {
                    String createdName = osdAddDrv.getDriverName();
                    // now make sure the driver is selected
                    int i;
                    // The search stops at the first row whose name equals the new one, so with
                    // duplicate names the earliest row is selected.
                    for (i = 0; ((i < driverTable.GetRowCount()) && (!((String) colName.GetAt(i))
                            .equals(createdName))); i++) {
                        ;
                    }
                    if (i < driverTable.GetRowCount()) {
                        driverTable.SetRowSelectionInterval(i, i);
                        // check if the driver just created
                        colUse.SetAt(true, i);
                    }
                }
            }
        } else if (evt.getActionCommand().equals(EVENT_EDIT_DRIVER)) {
            Vector selected = new Vector();
            selected = driverTable.GetSelectedRows();
            int iSelected = driverTable.GetSelectedRowCount();
            // Exactly one selected row is required, because the row index is used directly as the
            // index into vecRowList.
            if (iSelected == 0 || iSelected > 1) {
                return;
            }

            Vector vecLine = (Vector) vecRowList.elementAt((Integer) selected.elementAt(0));
            Integer iDriverId = (Integer) vecLine.elementAt(3);

            if (vecCreated.contains(iDriverId)) {
                // checked if the driver had been created in this session
                // then we can safely edit the their settings
            } else {
                // we are about to edit an element which was present on the system before this operation started.
                // Warn the user that by editing this elements he perhaps
                // breaking the global OSD configuration
                int newMode = OptionPane.ShowConfirmDialog(console,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"), OptionPane.WARNING_MESSAGE);
                // A result of 0 leaves the driver untouched and skips the edit popup.
                if (newMode == OptionPane.NO_OPTION) {
                    // keep the actual configuration
                    return;
                }
            }

            // display the popup to edit a driver
            OSDDriverEditPopup osdEdidDrv = new OSDDriverEditPopup(console, DefaultFontPB, agent,
                    WidgetLocale.Lookup("_OSDW_SELECT_EDITDRIVER_"), iDriverId.intValue(), this.strArchitecture, "",
                    Handler.DRIVER_OSD_DISPLAYWINPE, true, true, null);
            osdEdidDrv.setVisible(true);

            // reload the data
            LoadData();
            if (!osdEdidDrv.isCancelClicked()) {
                String driverName = osdEdidDrv.getDriverName();
                // now make sure the driver is selected
                int i;
                for (i = 0; ((i < driverTable.GetRowCount()) && (!((String) colName.GetAt(i))
                        .equals(driverName))); i++) {
                    ;
                }
                if (i < driverTable.GetRowCount()) {
                    driverTable.SetRowSelectionInterval(i, i);
                }
            }
        } else if (evt.getActionCommand().equals(EVENT_ADD_TAG)) {
            // ask the user to select tags from a list and take the associated driver ids
            OSDTagListPopup popup = new OSDTagListPopup(console, DefaultFontPB, agent,
                    "_OSDW_SELECT_DRIVER_TAGS_");
            popup.setVisible(true);

            // Now check the drivers which have one of the selected tags
            if (popup.isOkClicked()) {
                // The popup's list replaces the previous one, so ids from tags chosen earlier no
                // longer check drivers.
                vecDriverIds.clear();
                vecDriverIds = popup.GetDriverIdsFromSelectedTags();
                CheckDriversFromTags();
            }
        }
    }

}
