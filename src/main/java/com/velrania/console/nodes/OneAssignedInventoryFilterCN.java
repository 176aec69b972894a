/*
 * Shows the devices reached through one assignment of a hardware or software inventory filter to a
 * device group, as a paged device table plus bar and pie charts of per-status counts.
 * FinishInitialisation builds the three panes once. The table's Reload calls GetAssignement, which
 * queries the agent with the status condition chosen in the view-mode combo, while both charts
 * fill their five categories through GetValues. Table popup actions arrive in actionPerformed,
 * which checks the node capability and per-device assign rights before writing new assignment
 * statuses and reloading the table. Double-clicking a chart element selects the matching combo
 * entry, which refilters the table.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * a class to display Assigned Device to an Inventory Filter
 *
 */
public class OneAssignedInventoryFilterCN extends ConsoleNodeAssign implements ActionListener
{
    // ////////////////////////////////////////////////////////////
    // MEMBER VARIABLES
    // ////////////////////////////////////////////////////////////

    private ConsoleNodeServices consoleNodeServices;
    /**
     * Device table pane; its overridden Reload refetches rows through GetAssignement before the
     * inherited reload runs, and it is added as pane 0.
     */
    private ConsolePaneDataTable tableDevice;
    /**
     * Both chart panes draw five fixed categories from GetValues and are invalidated whenever the
     * view mode changes.
     */
    private ConsolePaneChart paneBarChart;
    private ConsolePaneChart panePieChart;
    private DataColumn colDevice; // devicename
    private DataColumn colStatus; // Assign status
    private DataColumn colDeviceId; // Assigned deviceID
    /**
     * Hidden per-row assignment id, written when a single row's status is changed or the row is
     * reassigned.
     */
    private DataColumn colAssignId;
    /**
     * Hidden per-row icon name, loaded through IconTable for the device column.
     */
    private DataColumn colIcon;
    /**
     * Raw status keys of the loaded rows in row order, with ENABLED stored as ASSIGNOK; replaced
     * by a new Vector on each fetch.
     */
    private Vector vecStatus; // to keep devices status

    private String strCapability; // node capability
    private Integer iAssignId; // its own assignid
    private Integer iInventoryFilterId; // parent Inventory Filter id
    private Integer iDeviceGroupId; // its Device Group Id
    /**
     * Object type passed to SetAttributes for single-row status writes; the constructor fixes it
     * to the filter-device assign type.
     */
    private String strAssignObject; // table to set attributes
    private String strObjectType; // objectType of dragged objects
    /**
     * Compared with the hardware and software filter types to choose localized action labels, and
     * passed as the object type in access checks.
     */
    private String strFilterType; // objectType of self
    private String strSmallIcon; // icon for own object type

    /**
     * View-mode selector; its selected index picks the status condition held at the same index in
     * vecStatusFilter.
     */
    private JComboBox comboMode;
    /**
     * Status keys parallel to the comboMode items: index 0 holds an empty string meaning no status
     * condition, and indexes 1 to 5 hold the paused, waiting, sent, assigned-ok and
     * impossible-sending keys.
     */
    private Vector vecStatusFilter;
    /**
     * Index of the combo item last applied to the table, so choosing the item that is already
     * applied triggers no reload.
     */
    private Integer iStatusViewMode;
    /**
     * Heading panel holding the view-mode label and combo, placed above the device table.
     */
    private JPanel StatusPanel;

    // popup menu
    private ActionItem actionUnassign;
    /**
     * Popup actions built in the constructor and returned by the table's ZONE_TABLE_MISC action
     * layer.
     */
    private ActionItem actionActivate;
    private ActionItem actionReassign;
    /**
     * Action commands tested in actionPerformed; the combo is given the same literal text as its
     * command.
     */
    public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
    public static final String EVENT_UNASSIGN_DEVICE = "event_unassign_device";
    public static final String EVENT_ACTIVATE_INVENTORYFILTER = "event_activate_inventory_filter";
    public static final String EVENT_REASSIGN_INVENTORYFILTER= "event_reassign_inventory_filter";

    /**
     * class constructor
     *
     * @param consoleNodeServices
     * @param strName
     *            node name in jTree
     * @param iAssignId
     *            assign id (assign between inventory filter and device group)
     * @param iInventoryFilterId
     *            inventory filter id (parent)
     * @param iDeviceGroupId
     *            device group id (for checking rights)
     * @param strObjectType
     *            object type which can be dragged into this device group
     * @param strFilterType
     *            object type of current filter node, SW or HW
     * @param strSmallIcon
     *            small icon which represent the filter
     */
    public OneAssignedInventoryFilterCN(ConsoleNodeServices consoleNodeServices, String strName,
            Integer iAssignId, Integer iInventoryFilterId, Integer iDeviceGroupId,
            String strObjectType, String strFilterType, String strSmallIcon)
    {
        super(strName, consoleNodeServices, false);

        this.consoleNodeServices = consoleNodeServices;
        this.iAssignId = iAssignId; // this node Object id
        this.iInventoryFilterId = iInventoryFilterId; // parent filter id
        // assigned device group id
        this.iDeviceGroupId = iDeviceGroupId;
        this.strObjectType = strObjectType; // drag'n drop support
        this.strFilterType = strFilterType;
        this.strSmallIcon = strSmallIcon;
        // Capability checked before any unassign, activate or reassign action is allowed to run.
        this.strCapability = Handler.DB_CAPABILITY_INVENTORYFILTERASSIGN;
        this.strAssignObject = Handler.OBJECTTYPE_FILTERDEVICEASSIGN;

        // The hardware and software branches differ only in label and tooltip keys; both bind the
        // same icons and event commands, with this node as listener. For any other filter type the
        // three action fields stay null.
        if (strFilterType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
        {
            this.actionUnassign = new ActionItem("_ACTION_UNASSIGN_DEVICE_",
                    "_TOOLTIP_UNASSIGNDEVICE_HWINVENTORYFILTER_", "menus/unlink.png", EVENT_UNASSIGN_DEVICE, this,
                    2);
            this.actionActivate = new ActionItem("_ACTION_ACTIVATE_HWINVENTORYFILTER_",
                    "_TOOLTIP_ACTIVATE_HWINVENTORYFILTER_", "menus/activate.png",
                    EVENT_ACTIVATE_INVENTORYFILTER, this, 2);
            this.actionReassign = new ActionItem("_ACTION_REASSIGN_HWINVENTORYFILTER_",
                    "_TOOLTIP_REASSIGN_HWINVENTORYFILTER_", "menus/evaluate.png",
                    EVENT_REASSIGN_INVENTORYFILTER, this, 2);
        }

        if (strFilterType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
        {
            this.actionUnassign = new ActionItem("_ACTION_UNASSIGN_DEVICE_",
                    "_TOOLTIP_UNASSIGNDEVICE_SWINVENTORYFILTER_", "menus/unlink.png", EVENT_UNASSIGN_DEVICE, this,
                    2);
            this.actionActivate = new ActionItem("_ACTION_ACTIVATE_SWINVENTORYFILTER_",
                    "_TOOLTIP_ACTIVATE_SWINVENTORYFILTER_", "menus/activate.png",
                    EVENT_ACTIVATE_INVENTORYFILTER, this, 2);
            this.actionReassign = new ActionItem("_ACTION_REASSIGN_SWINVENTORYFILTER_",
                    "_TOOLTIP_REASSIGN_SWINVENTORYFILTER_", "menus/evaluate.png",
                    EVENT_REASSIGN_INVENTORYFILTER, this, 2);
        }

        // Writes the construction arguments to standard output.
        System.out.println("iAssignId = '" + this.iAssignId + "'.");
        System.out.println("iInventoryFilterId = '" + this.iInventoryFilterId + "'.");
        System.out.println("iDeviceGroupId = '" + this.iDeviceGroupId + "'.");
        System.out.println("strObjectType = '" + this.strObjectType + "'.");
        System.out.println("strFilterType = '" + this.strFilterType + "'.");
    } // OneAssignedInventoryFilterCN constructor

    // ////////////////////////////////////////////////////////////
    // CONSOLE NODE METHODS
    // ////////////////////////////////////////////////////////////
    /**
     * Get the online Help ID for this class
     */

    public String GetOnlineHelpID()
    {
        return "assobjs/con_dgs_dg";
    }

    /**
     * Node Selected, Gets loaded
     *
     * @return component (panel) to be loaded/shown
     */
    public java.awt.Component NodeSelected()
    { // called when a node is selected
        // Both selection hooks only delegate to ConsoleNodeAssign.
        return super.NodeSelected();
    }

    /**
     * Node DeSelected, Gets unLoaded
     */
    public void NodeDeselected()
    { // called when a node is deselected
        super.NodeDeselected();
    }

    /**
     * finishInit This is called to setup the actual panels. It is called only once - at initialisation time
     *
     */
    public void FinishInitialisation()
    {
        // Builds the device table with its row callbacks, the two charts, the columns and the
        // view-mode heading. The pane indexes 0, 1 and 2 given at the end fix the tab order, and
        // index 0 is the table that chart double-clicks switch back to.
        tableDevice = new ConsolePaneDataTable(null, GetConsole(),
                "PersistencyGroupAssigned", true)
        {
            /**
             * Reload for Assigned Devices
             */
            public void Reload()
            { // inherited
                // Rows are fetched first, so the inherited reload works on data matching the
                // current view mode, sort and page.
                GetAssignement();
                super.Reload();
            } // Reload

            public Vector GetActionLayer(int iLayer)
            {
                Vector vecActions;
                vecActions = new Vector();

                // Only the miscellaneous table zone receives the three actions; every other layer
                // gets an empty list.
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    // add menu items
                    vecActions.add(actionUnassign);
                    vecActions.add(actionActivate);
                    vecActions.add(actionReassign);
                }
                return vecActions;
            } // GetActionLayer

            // inherited
            public Integer GetRowObjectId(int index)
            {
                // The table identifies each row by the device id from the hidden column, reported
                // with the device object type.
                return (Integer) colDeviceId.GetAt(index);
            }

            // inherited
            public String GetRowObjectType(int index)
            {
                return Handler.OBJECTTYPE_DEVICE;
            }

            // inherited
            public String GetRowObjectName(int index)
            {
                // The row name is the device name held in the first visible column.
                return (String) colDevice.GetAt(index);
            }

            public ImageIcon GetRowIcon(int index)
            {
                // Loads the icon named in the row's hidden icon column.
                return IconTable.LoadImageIcon((String) colIcon.GetAt(index));
            } // GetRowIcon

            // inherited
            public ImageIcon GetRowIcon(int iRowIndex, int iColIndex)
            {
                String strColName;
                String strState;
                Object objStatus;
                ImageIcon imgIcon;

                // The icon is chosen by comparing the column header text with the localized column
                // names, so a header changed in AddColumn must also be changed here.
                imgIcon = new ImageIcon();

                // get column name
                strColName = GetColumnName(iColIndex);

                // get icon for device
                if (strColName.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
                {
                    // The device column reuses the per-row device icon.
                    imgIcon = GetRowIcon(iRowIndex);
                } // if

                // get icon devices status
                // status
                else if (strColName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
                {

                    // A null status cell yields no icon at all, unlike other columns, which get
                    // the noIcon entry.
                    objStatus = GetValueAt(iRowIndex, iColIndex);

                    if (objStatus == null)
                    {
                        return null;
                    }

                    strState = objStatus.toString();

                    // The cell holds localized text, so each key is localized before comparing.
                    // Assign-ok and update-ok show success, the three paused states show initial,
                    // impossible-sending has its own icon, and any other status, such as waiting
                    // or sent, falls through to processing.
                    if (strState.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNOK)) ||
                        strState.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK)))
                    {
                        imgIcon = IconTable.LoadImageIcon("or/status_success.gif");
                    } // if

                    else if (strState.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)) ||
                             strState.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)) ||
                             strState.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
                    {
                        imgIcon = IconTable.LoadImageIcon("or/status_initial.gif");
                    } // elseif

                    else if (strState.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING)))
                    {
                        imgIcon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
                    } // elseif

                    else
                    {
                        imgIcon = IconTable.LoadImageIcon("or/status_processing.gif");
                    } // else
                }

                // other icons
                else
                {
                    // Columns other than device and status, such as the assign time, get the
                    // noIcon entry.
                    imgIcon = IconTable.LoadImageIcon("noIcon");
                } // else

                return imgIcon;
            } // ImageIcon
            
            // The table refuses destroy, edit, search, cut, copy and paste, so rows change only
            // through the three popup actions.
            public boolean CanDestroySelection()
            {
                return false;
            } 
            
            public boolean CanEditSelection()
            {
                return false;
            }
            
            public boolean CanSearch() 
            {
                return false;
            }
            
            public boolean CanCutSelection() 
            {
                return false;
            }
            
            public boolean CanCopySelection() 
            {
                return false;
            }
            
            public boolean CanPaste() 
            {
                return false;
            }
            
            
        }; // tableDevice
        // The table and both charts use the quick auto-refresh type.
        tableDevice.SetIsAutoRefresh(true);
        tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");
        tableDevice.SetVisibilityOfColumnControl(true);
        // build chart
        paneBarChart = new ConsolePaneChart(consoleNodeServices,
                "Bar Chart")
        {
            // Five slots match the five categories GetValues writes, at indexes 0 to 4.
            String[] strCategories = new String[5];
            
            double[] dblIndices = new double[5];

            protected void GetDataToDisplay()
            {
                // Filled in place; when the agent call fails or returns no values, the arrays keep
                // their previous contents.
                GetValues(strCategories, dblIndices);
            }
            
            protected void DisplayData()
            {
                DrawChart(strCategories, dblIndices, true, "AssignedObjects", "");
            }
            
            
            // inherited
            public Vector GetActionLayer(int iLayer)
            {
                return new Vector();
            } // GetActionLayer
        }; //
        paneBarChart.SetIsAutoRefresh(true);
        paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
        // On a double-click the chart element's label is selected in the combo. The chart labels
        // come from the same localized keys as combo items 1 to 5, so the item is found, and
        // setSelectedItem fires the combo's action event, which reloads the table in that mode
        // before pane 0 is shown.
        paneBarChart.AddMouseListener(new MouseInputAdapter() 
        {
            public void mouseClicked(MouseEvent event) 
            {
                String selected;
                 if (event.getClickCount() == 2) 
                 {
                     selected = paneBarChart.CheckSelection(event);
                     // An empty string from CheckSelection is skipped, leaving the mode and pane
                     // unchanged.
                     if (!selected.equals("")) 
                     {
                         comboMode.setSelectedItem(selected);
                         GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
                     }
                 }
            }
       });

        // Same data and drawing as the bar chart; only the construction argument and the title
        // differ.
        panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart")
        {
            String[] strCategories = new String[5];

            double[] dblIndices = new double[5];

            protected void GetDataToDisplay()
            {
                GetValues(strCategories, dblIndices);
            }
            
            protected void DisplayData()
            {
                DrawChart(strCategories, dblIndices, true, "AssignedObjects", "");
            }
            
            public Vector GetActionLayer(int iLayer)
            {
                return new Vector();
            }
        };
        panePieChart.SetIsAutoRefresh(true);
        panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");
        panePieChart.AddMouseListener(new MouseInputAdapter() 
        {
            public void mouseClicked(MouseEvent event) 
            {
                String selected;
                 if (event.getClickCount() == 2) 
                 {
                     selected = panePieChart.CheckSelection(event);
                     if (!selected.equals("")) 
                     {
                         comboMode.setSelectedItem(selected);
                         GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
                     }
                 }
            }
       });

        // assigned device table
        // Add cols
        colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
        // Each visible column pairs a localized header with an attribute name; the three hidden
        // columns get an empty name and hold the device id, assign id and icon name.
        colStatus = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
        colDeviceId = tableDevice.AddHiddenColumn(""); // -> hidden, which
        // device is selected
        colAssignId = tableDevice.AddHiddenColumn(""); // -> hidden, which
        // assignid is used
        colIcon = tableDevice.AddHiddenColumn(""); // hidden, icon
        tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);
        // Paging is set up after all columns exist; GetAssignement then requests only the current
        // page.
        tableDevice.SetupPaging();
        // grid layout
        StatusPanel = new JPanel();
        StatusPanel.setLayout(new GridBagLayout());

        JLabel label = new JLabel();
        label.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
        label.setFont(DefaultFontCN);

        GridBagConstraints labelConstraints = new GridBagConstraints();
        labelConstraints.gridx = 0;
        labelConstraints.gridy = 0;

        comboMode = new JComboBox();
        vecStatusFilter = new Vector();
        comboMode.setFont(DefaultFontCN);
        comboMode.setEditable(false);

        // mode view
        comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
        // Every combo item is added together with its status key, so item index i selects
        // vecStatusFilter element i; the two lists must be extended together when a mode is added.
        vecStatusFilter.add("");

        comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED));
        vecStatusFilter.add(Handler.STATUS_ASSIGNPAUSED);

        comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING));
        vecStatusFilter.add(Handler.STATUS_ASSIGNWAITING);

        comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT));
        vecStatusFilter.add(Handler.STATUS_ASSIGNSENT);

        comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK));
        vecStatusFilter.add(Handler.STATUS_ASSIGNOK);

        comboMode.addItem(WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER));
        vecStatusFilter.add(Handler.STATUS_IMPOSSIBLESENDING);

        // default
        comboMode.setSelectedIndex(0);
        iStatusViewMode = new Integer(0);
        // Equal to EVENT_COMBO_CHANGED, the command actionPerformed tests for.
        comboMode.setActionCommand("event_combo_changed");
        comboMode.addActionListener(this);
        comboMode.setUI(new MetalComboBoxUI());

        GridBagConstraints comboConstraints = new GridBagConstraints();
        comboConstraints.gridx = 1;
        comboConstraints.gridy = 0;
        comboConstraints.insets = new Insets(5, 5, 5, 5);

        // add ui components
        StatusPanel.add(label, labelConstraints);
        StatusPanel.add(comboMode, comboConstraints);

        // The status panel sits in the table pane's heading, so the view mode is shown only on the
        // table tab.
        tableDevice.SetHeadingPanel(StatusPanel);
        // add console panes to ConsoleNode
        AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
        AddPane(paneBarChart, "_TABNAME_BARCHART_", 1);
        AddPane(panePieChart, "_TABNAME_PIECHART_", 2);
    } // FinishInitialisation

    /**
     * Asks the agent for the per-status child counts of this filter-group assignment and writes
     * them into the caller's arrays: localized labels into categories and counts as doubles into
     * indices, in the order paused, waiting, sent, assigned-ok, other. For example, a reply with
     * three paused devices sets categories[0] to the localized paused label and indices[0] to 3.0.
     * Both arrays need at least five slots.
     */
    public void GetValues(String categories[], double indices[])
    {
        String[] strCategories = categories;

        double[] dblValues = indices;

        AgentXmlProxy agent = consoleNodeServices.GetAgentProxy(true, false);
        Hashtable hashParams = new Hashtable();

        // DataTable
        hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_FILTERGROUPASSIGN);

        hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignId);

        hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_INVENTORYFILTERGROUPCHILDSTATUS);

        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams) == true)
        {
            // get data
            Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null)
            {
                // Only the first record is read; it carries all five counts as Integer values
                // keyed by their attribute names.
                Hashtable hashValue = (Hashtable) (vecValues.elementAt(0));

                // name
                strCategories[0] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED);
                // value
                dblValues[0] = ((Integer) hashValue.get(Handler.GRPCHLDSTATUS_ATTR_NBPAUSED)).doubleValue();

                // name
                strCategories[1] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBWAITING);
                // value
                dblValues[1] = ((Integer) hashValue.get(Handler.GRPCHLDSTATUS_ATTR_NBWAITING)).doubleValue();

                // name
                strCategories[2] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBSENT);
                // value
                dblValues[2] = ((Integer) hashValue.get(Handler.GRPCHLDSTATUS_ATTR_NBSENT)).doubleValue();

                // name
                strCategories[3] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK);
                // value
                dblValues[3] = ((Integer) hashValue.get(Handler.GRPCHLDSTATUS_ATTR_NBASSIGNEDOK)).doubleValue();

                // name
                strCategories[4] = WidgetLocale.Lookup(Handler.GRPCHLDSTATUS_ATTR_NBOTHER);
                // value
                dblValues[4] = ((Integer) hashValue.get(Handler.GRPCHLDSTATUS_ATTR_NBOTHER)).doubleValue();

            }
        }
        agent = null;
    }

    /**
     * Get Assigned List
     *
     */
    private void GetAssignement()
    {
        // Fetches one page of devices for this assignment, filtered by the selected view mode, and
        // refills the table. It runs from the table's Reload, so it must not call Reload itself.
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        // reset Vector
        vecStatus = new Vector();
        // clear existing assign
        tableDevice.RemoveAllRows();
        String strSortedAttr;
        // Maps the combo index to its status key. The empty key of the all mode sends only the
        // sort attribute; any other key is appended after a comma, so a sort attribute X in mode 2
        // sends X, a comma and the waiting key.
        String strCond = (String)vecStatusFilter.elementAt(iStatusViewMode.intValue());

        if (strCond.length() == 0)
        {
            strSortedAttr = tableDevice.GetSortingInternalName();
        }
        else
        {
            strSortedAttr = tableDevice.GetSortingInternalName() + "," + strCond;
        }
        
        // construct param hash
        Hashtable hashParams = new Hashtable();

        // DataTable
        hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_FILTERGROUPASSIGN); 
        hashParams.put(Handler.DB_PARAM_OBJECTID, iAssignId); 

        hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_INVENTORYFILTERGROUPCHILDREN); 
        // Sort column, sort order, base row index and page size are taken from the table, so the
        // request follows the sort and page currently shown.
        hashParams.put("SortAttr", strSortedAttr);
        hashParams.put("SortOrder", tableDevice.GetSortingOrder());
        hashParams.put("Offset", new Integer(tableDevice.GetCurrentBaseRowIndex()));
        hashParams.put("Count", new Integer(tableDevice.GetRowCountPerPage()));

        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams) == true)
        {
            Vector vecValues;

            // get "total" count
            vecValues = agent.GetFieldAsVector("Total");
            // The total across all pages feeds the table's paging and is set only when the reply
            // carries a Total field.
            if (vecValues != null)
            {
                Integer iTotal = (Integer) (vecValues.elementAt(0));

                tableDevice.SetTotalLineCount(iTotal);
            }

            // get data
            vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (vecValues != null)
            {
                Vector vecPageData = new Vector();

                for (int iRecordIndex = 0; iRecordIndex < vecValues.size(); iRecordIndex++)
                {
                    Hashtable recordRow = (Hashtable) (vecValues.elementAt(iRecordIndex));
                    Vector vecRow = new Vector(); // For single row
                    // DataTable cols
                    String strDevice = (String) recordRow.get(Handler.DB_PARAM_DEVICENAME); // device
                    Integer iDeviceId = (Integer) recordRow.get(Handler.DB_PARAM_OBJECTID); // device
                    String strStatus = (String) recordRow.get(Handler.DB_PARAM_STATUS); // assign status
                    // This per-row assign id shadows the node's own iAssignId field inside the
                    // loop.
                    Integer iAssignId = (Integer) recordRow.get(Handler.DB_PARAM_ASSIGNID); // assign id

                    // ENABLED is stored and shown as ASSIGNOK, so such rows get the assigned-ok
                    // label and the success icon.
                    if (strStatus.equals(Handler.STATUS_ENABLED))
                    {
                        strStatus = Handler.STATUS_ASSIGNOK;
                    }

                    // vecStatus keeps the raw key while the table shows localized text;
                    // ActivateInventoryFilter compares against that localized text from colStatus.
                    vecStatus.add(strStatus);

                    // The visible values (name, localized status, formatted creation time) are
                    // added before the hidden device id, assign id and icon name.
                    vecRow.add(strDevice);
                    vecRow.add(WidgetLocale.Lookup(strStatus));
                    vecRow.add(DateTools.FormatAs((String) recordRow.get("_DB_ATTR_CREATETIME_"), GetConsole()));
                    vecRow.add(iDeviceId);
                    vecRow.add(iAssignId);
                    vecRow.add((String)recordRow.get(Handler.DB_PARAM_OBJECTSMALLICON));

                    vecPageData.add(vecRow);
                } // for
                // The whole page is added in one call; the old rows were removed at the start of
                // the method.
                tableDevice.AddListRow(vecPageData);
            } // if
        } // if
        
        agent = null;
    }

    /**
     * Dispatches the combo change and the three popup actions by command, and passes any other
     * command to ConsoleNodeAssign. The popup actions reload the table when they finish unless the
     * capability check returns early; the combo branch reloads only when the index changed.
     */
    public void actionPerformed(ActionEvent Event)
    {
        // Read for every event, though only the unassign branch uses it.
        String strActivation = GetConsole().GetPreference("UnassignActivation");
        int iCurrentIndex;
        if (Event.getActionCommand().equals(EVENT_COMBO_CHANGED))
        {
            iCurrentIndex = comboMode.getSelectedIndex();
            // The index is boxed to compare it with the stored mode; only a real change reloads
            // the table and invalidates both charts.
            if (((Integer) iCurrentIndex).compareTo(iStatusViewMode) != 0)
            {
                iStatusViewMode = iCurrentIndex;

                tableDevice.Reload();
                paneBarChart.InvalidateData();
                panePieChart.InvalidateData();
            }
        }
        else if (Event.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
        {
            Vector vecSelectedRow;
            Integer iSelectedRow;
            Integer iSelectedDeviceId;
            boolean bError = false;
            int iError = 0;
            int iResult;

            // Without the node capability an error dialog is shown and nothing changes.
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                        .Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            // In semi-automatic activation mode the user is first asked about automatic
            // activation. The answer is saved as SemiAutomaticActivation 1 or 0, and all admin
            // preferences are sent before the unassign confirmation appears.
            if (strActivation.equals("_DB_ACTIVATION_SEMIAUTOMATIC_")) 
            {
                iResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATIC_ACTIVATION_"),
                        OptionPane.QUESTION_MESSAGE);
                if (iResult == OptionPane.YES_OPTION) 
                {
                    // Set desktop pref 
                    GetConsole().SetPreference("SemiAutomaticActivation", "1");
                }
                else 
                {
                    // Set desktop pref 
                    GetConsole().SetPreference("SemiAutomaticActivation", "0");                                
                }
                
                // Send Desktop prefs 
                GetConsole().SendAllAdminPrefToDb();
                
                
            }
            
            // unassign the selected device from  
            // ask confirm
            vecSelectedRow = tableDevice.GetSelectedRows();

            // The selected rows are read before this dialog; any answer other than yes skips all
            // changes, but the table is still reloaded.
            iResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);

            if (iResult == OptionPane.YES_OPTION)
            {
                for (int i = 0; i < vecSelectedRow.size(); i++)
                {
                    iSelectedRow = (Integer) vecSelectedRow.elementAt(i);
                    iSelectedDeviceId = (Integer) colDeviceId.GetAt(iSelectedRow);

                    // Each row needs assign rights on its device. A permitted row calls
                    // ChangeStatus in group mode, which sets UNASSIGNPAUSED on this filter's
                    // assignment to the node's device group rather than on the row itself. Denied
                    // rows are counted and reported in one dialog after the loop.
                    bError = ObjectTools.CheckAdminAccess(new Integer(0), strFilterType, GetConsole(),
                            iSelectedDeviceId, Handler.OBJECTTYPE_DEVICE, 
                            Handler.CAPOPERATION_ASSIGN);
                    if (bError == true)
                    {
                        ChangeStatus(iSelectedRow.intValue(), Handler.STATUS_UNASSIGNPAUSED, EVENT_UNASSIGN_DEVICE, true);
                    }
                    else
                    {
                        iError++;
                    }

                }// for
                if (iError != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                }
            }
            tableDevice.Reload();
        }
        else if (Event.getActionCommand().equals(EVENT_ACTIVATE_INVENTORYFILTER))
        {
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                        .Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // The capability has passed; per-row rights and the paused-to-waiting mapping are
            // handled in ActivateInventoryFilter.
            ActivateInventoryFilter();


        }
        else if (Event.getActionCommand().equals(EVENT_REASSIGN_INVENTORYFILTER))
        {
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                        .Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            boolean bError;
            int iError = 0;
            Vector vecSelected;
            Integer iSelectedRow, iSelectedDeviceId;

            vecSelected = tableDevice.GetSelectedRows();
            // Selected rows are walked from last to first. Each row with assign rights on its
            // device has its own assignment set to REASSIGNWAITING through the hidden assign id;
            // rows without rights are counted for a single error dialog.
            for (int i = vecSelected.size() - 1; i >= 0; i--)
            {
                iSelectedRow = (Integer) vecSelected.elementAt(i);
                iSelectedDeviceId = (Integer) colDeviceId.GetAt(iSelectedRow);

                bError = ObjectTools.CheckAdminAccess(new Integer(0), strFilterType, GetConsole(),                             iSelectedDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN);
                if (bError == true)
                {
                    // if rights exist
                    Hashtable hashAttrib = new Hashtable();
                    hashAttrib.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
                    ObjectTools.SetAttributes((Integer) colAssignId.GetAt(iSelectedRow.intValue()), strAssignObject, hashAttrib,                     GetConsole());
                }
                else
                {
                    iError++;
                }
            } // for
            if (iError != 0)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                        .Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
            }
            tableDevice.Reload();
        }
        else
        {
            super.actionPerformed(Event);
        }
    } // actionPerformed

    /**
     * change assign status
     *
     * @param index
     *            index of the table
     * @param strStatus
     *            new status
     * @param strMenuRefresh
     *            action command that triggered the change
     * @param bGroupChange
     *            type of the change
     * @return code error
     */
    private int ChangeStatus(int index, String strStatus, String strMenuRefresh, boolean bGroupChange)
    {
        // Requires write access on the parent filter; without it an error dialog is shown and 0 is
        // returned. In group mode the index is ignored: the filter's device-group relations are
        // fetched, and the one whose object id equals iDeviceGroupId gets the new status if assign
        // rights on that group exist. Otherwise the row's hidden assign id is written. The result
        // is the SetAttributes return value, or 0 when nothing was written.
        AgentXmlProxy agent = GetConsole().GetAgentProxy();
        boolean bError = false;
        int iResult = 0;
        bError = ObjectTools.CheckAdminAccess(iInventoryFilterId, strFilterType, GetConsole(), Handler.CAPOPERATION_WRITE);
        if (bError != true)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                    .Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
        }
        else
        {
            // use the group change
            if (bGroupChange == true)
            {
                Hashtable hashParams = new Hashtable();
                hashParams.put(Handler.DB_PARAM_OBJECTID, iInventoryFilterId);
                hashParams.put(Handler.DB_PARAM_OBJECTTYPE, strFilterType);
                hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_FILTERDEVICEGROUP);

                if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams) == true)
                {
                    Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecValues != null)
                    {
                        Integer iCurrentDeviceId;
                        Hashtable hashTmp = null;
                        for (int i = 0; i < vecValues.size(); i++)
                        {
                            hashTmp = (Hashtable) (vecValues.elementAt(i));
                            // get device group objid
                            iCurrentDeviceId = (Integer) (hashTmp.get(Handler.DB_PARAM_OBJECTID));

                            // The method returns at the first relation for this node's device
                            // group, whether or not the write was permitted.
                            if (iCurrentDeviceId.equals(iDeviceGroupId))
                            {
                                bError = ObjectTools.CheckAdminAccess(iInventoryFilterId, strFilterType, GetConsole(),
                                        iCurrentDeviceId, Handler.OBJECTTYPE_DEVICE_GROUP,
                                        Handler.CAPOPERATION_ASSIGN);
                                if (bError == true)
                                {
                                    Integer tmpAssignId = (Integer) hashTmp.get(Handler.DB_PARAM_ASSIGNID);
                                    Hashtable hashAttrib = new Hashtable();
                                    hashAttrib.put(Handler.DB_PARAM_STATUS, strStatus);
                                    iResult = ObjectTools.SetAttributes(tmpAssignId, Handler.OBJECTTYPE_FILTERGROUPASSIGN,
                                            hashAttrib, GetConsole());
                                }
                                else
                                {
                                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                            WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                                }

                                return iResult;
                            }
                        }// for
                    }// if
                }// if
            }// if
            // don't use the group change
            else
            {
                // Row mode writes the status on the single row's assignment object, using
                // strAssignObject as its type.
                Integer iCurrentId = (Integer) colAssignId.GetAt(index);
                Hashtable hashAttrib = new Hashtable();
                hashAttrib.put(Handler.DB_PARAM_STATUS, strStatus);
                iResult = ObjectTools.SetAttributes(iCurrentId, strAssignObject, hashAttrib, GetConsole());
            }

        }
        agent = null;
        return iResult;
    }

    /**
     * Moves each selected, permitted row out of its paused state on the row's own assignment:
     * ASSIGNPAUSED becomes ASSIGNWAITING, UNASSIGNPAUSED becomes UNASSIGNEDWAITING, and
     * UPDATEPAUSED becomes UPDATEWAITING. Rows in any other status are left as they are, without a
     * message.
     */
    public void ActivateInventoryFilter()
    {
        boolean bError = false;
        int iError = 0;
        Vector vecSelected;
        Integer iSelectedRow, iSelectedDeviceId;
        String strStatus;
        vecSelected = tableDevice.GetSelectedRows();

        for (int i = vecSelected.size() - 1; i >= 0; i--)
        {
            iSelectedRow = (Integer) vecSelected.elementAt(i);
            iSelectedDeviceId = (Integer) colDeviceId.GetAt(iSelectedRow);
            // The visible status cell holds localized text, so each comparison below localizes its
            // key first.
            strStatus = (String) colStatus.GetAt(iSelectedRow);
            // Access is checked with id 0 and the filter-group assign type against the row's
            // device; rows that fail are counted and reported once after the loop.
            bError = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_FILTERGROUPASSIGN,
                    GetConsole(), iSelectedDeviceId, Handler.OBJECTTYPE_DEVICE, Handler.CAPOPERATION_ASSIGN);

            if (bError == true)
            {
                if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
                {
                    ChangeStatus(iSelectedRow.intValue(), Handler.STATUS_ASSIGNWAITING, EVENT_ACTIVATE_INVENTORYFILTER, false);

                }
                else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
                {
                    ChangeStatus(iSelectedRow.intValue(), Handler.STATUS_UNASSIGNEDWAITING, EVENT_ACTIVATE_INVENTORYFILTER,
                            false);
                }
                else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
                {
                    ChangeStatus(iSelectedRow.intValue(), Handler.STATUS_UPDATEWAITING, EVENT_ACTIVATE_INVENTORYFILTER,
                            false);
                }

            }
            else
            {
                iError++;
            }

        }// for

        if (iError != 0)
        {
            OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                    .Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
        }
        // Reloads even when no row changed, so the table shows the current statuses.
        tableDevice.Reload();
    }

    /**
     * Get Entry Name (= Node Name) when right clicking on entry
     *
     * @return ConsoleNode's Entry Name
     */
    public String GetEntryName()
    {
        // The entry name is the text of the parent tree node, not this node's own name.
        return GetJTreeNode().getParent().toString();
    }

    /**
     * Get DeviceGroup ItemId -> assignID for the filter group
     *
     * @return DeviceGroup Assignid
     */
    public Integer GetObjectId()
    {
        return iAssignId;
    }

    /**
     * get objecttype
     *
     * @return ObjectType
     */
    public String GetObjectType()
    {
        // Returns the type of objects that may be dropped on this node, not the filter type.
        return strObjectType;
    }

    /**
     * get dynamic icon
     *
     * @return name id of the icon
     */
    public String GetNodeIconId()
    {
        // composite node icon
        if (strObjectType.equals(strFilterType))
        {
            // When the droppable type equals the filter type, the filter's small icon is shown;
            // otherwise the console's icon for strObjectType is used.
            return strSmallIcon;
        } // if

        // device icons
        return GetConsole().GetNodeIconForObjectType(strObjectType);
    }

    /**
     * GetAssignObjectType object type of assigned objects
     *
     * @param iLayer
     *            action layer
     *
     * @return Object Type of assigned objects
     */
    protected String GetAssignObjectType(int iLayer)
    {
        // Devices are the assigned object type for every action layer.
        return Handler.OBJECTTYPE_DEVICE;
    }

    /**  checks if it can be destroyed
      * 
      *  @return ok to destroy
      */
    public boolean CanDestroyNode() 
    {
        
        return false;
    }
} // Class finish
