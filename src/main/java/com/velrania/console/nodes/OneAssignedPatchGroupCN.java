/*
 * Shows the devices assigned to one patch group in a paged table, with a bar chart pane and a pie
 * chart pane, and runs activate, reassign, unassign, affecting-patch and patch-log actions on the
 * selected rows. FinishInitialisation must run first, because it creates the table, its columns,
 * the status combo and the parallel filter vector that later calls index. Each table reload calls
 * GetAssignement, which asks the agent proxy for one page of rows. It fills visible and hidden
 * columns plus two status vectors that the cell icon code reads by row index. actionPerformed
 * dispatches menu commands and combo changes; a new combo index reloads the table and invalidates
 * both charts.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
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
 * console node to Display the devices assigned to a patch group
 */
public class OneAssignedPatchGroupCN extends ConsoleNodeAssign implements ActionListener
{
    /**
     * console node to Display the devices assigned to a patch group
     *
     * @param tc : console node services
     * @param entryname : displayed name
     * @param iobjectID : id of the assigned object
     * @param strObjectType : type of the assigned object
     * @param iPatchGroupId : id of the patch group
     */
    public OneAssignedPatchGroupCN(ConsoleNodeServices tc, String entryname, Integer iobjectID, String strObjectType,
            Integer iPatchGroupId)
    {
        // The services object is passed to the base class and also kept in consoleNodeServices,
        // because GetValues needs it later to obtain its own agent proxy for the chart counts.
        super(entryname, tc, false);
        consoleNodeServices = tc;
        this.iObjectId = iobjectID;
        this.iPatchGroupId = iPatchGroupId;
        this.strObjectType = strObjectType;

        // Each ActionItem pairs a label key, a tooltip key, an icon path and an event string; this
        // node is the listener, so the event string comes back as the action command in
        // actionPerformed.
        actionActivate = new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_", "_TOOLTIP_ACTIVATE_PATCHGROUP_",
                "menus/activate.png", EVENT_ACTIVATE_PATCHGROUP, this, 2);
        actionReAssign = new ActionItem("_ACTION_REASSIGN_PATCHGROUP_", "_TOOLTIP_REASSIGN_PATCHGROUP_",
                "menus/evaluate.png", EVENT_REASSIGN_PATCHGROUP, this, 2);
        actionUnassign = new ActionItem("_ACTION_UNASSIGNDEVICE_PATCHGROUP_", "_TOOLTIP_UNASSIGNDEVICE_PATCHGROUP_",
                "menus/unlink.png", EVENT_UNASSIGN_DEVICE, this, 2);
        actionGetAffecting = new ActionItem("_ACTION_GETAFFECTINGPATCHES_", "_TOOLTIP_GETAFFECTINGPATCHES_",
                "patchmanagement/bulletin_red.gif", EVENT_GETAFFECTINGPATCHES, this, 3);
        actionViewPatchLog = new ActionItem("_ACTION_VIEW_PATCHLOG_", "_TOOLTIP_VIEW_PATCHLOG_",
                "device/directaccess/editfile.gif", EVENT_VIEW_PATCHLOG, this, 3);

        // strCapability guards the unassign branch, while strScheduleCapability guards activate,
        // reassign and the schedule properties popup of the device table.
        strCapability = Handler.DB_CAPABILITY_PATCHGROUPASSIGN;
        strScheduleCapability = Handler.DB_CAPABILITY_OPRULESCHEDULE;
    }

    @Override
    public String GetOnlineHelpID()
    {
        // Identifier used to open the help page for this node.
        return "assobjs/con_assigned_pg";
    }

    /**
     * Normal behavior.
     *
     * @return the pane returned by super
     */
    @Override
    public Component NodeSelected()
    {
        // Adds nothing to the base behaviour; the panes are built in FinishInitialisation, not
        // here.
        return super.NodeSelected();
    }

    /**
     * Normal behavior
     */
    @Override
    public void NodeDeselected()
    {
        super.NodeDeselected();
    }

    /**
     * Returns the actions of this node, never null
     */
    @Override
    public Vector GetActionLayer(int iLayer)
    {
        // The base class may return null for a layer, so it is replaced by an empty Vector;
        // callers can then iterate the result without a null check.
        Vector vActionsList = super.GetActionLayer(iLayer);
        if (vActionsList == null)
        {
            vActionsList = new Vector();
        }
        return vActionsList;
    }

    /**
     * Builds the table, the charts and the status filter of the node
     */
    @Override
    public void FinishInitialisation()
    {
        /***** DEVICE CHILDREN *****/
        tableDevice = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true)
        {

            /**
             * Reloads the assigned devices
             */
            @Override
            public void Reload()
            {
                // Order matters: the old rows are cleared first, GetAssignement then appends only
                // the current page, and the base Reload refreshes the display. Without the clear,
                // each reload would add the page again below the previous rows.
                RemoveAllRows();
                GetAssignement();
                super.Reload();
            }

            /**
             * Returns the list of possible operations on the device children
             *
             * @return the list of possible operations on the device children
             */
            @Override
            public Vector GetActionLayer(int iLayer)
            {
                // Only the miscellaneous table zone gets the five device actions; every other
                // layer gets an empty vector, never null.
                Vector atReturnValue = new Vector();
                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                    atReturnValue.add(actionActivate);
                    atReturnValue.add(actionReAssign);
                    atReturnValue.add(actionUnassign);
                    atReturnValue.add(actionGetAffecting);
                    atReturnValue.add(actionViewPatchLog);
                }

                return atReturnValue;
            }

            /**
             * Get the DB Id of an object in the table from its index
             *
             * @return the DB Id of an object in the table from its index
             */
            @Override
            public Integer GetRowObjectId(int irow)
            {
                // The row index maps to the hidden device-ID column, which GetAssignement fills
                // from the object ID of each returned entry.
                return (Integer) colDeviceId.GetAt(irow);
            }

            /**
             * Get the type of an object in the table from its index
             *
             * @return the type of an object in the table from its index
             */
            @Override
            public String GetRowObjectType(int irow)
            {
                // Every row of this table is a device, so the type does not depend on the row.
                return Handler.OBJECTTYPE_DEVICE;
            }

            /**
             * Get the name of an object in the table from its index
             *
             * @return the name of an object in the table from its index
             */
            @Override
            public String GetRowObjectName(int irow)
            {
                return (String) colDevice.GetAt(irow);
            }

            /**
             * Get the icon to be used for a row
             *
             * @return the icon to be used for a row
             */
            @Override
            public ImageIcon GetRowIcon(int iRow)
            {
                // The icon name is stored per row in the hidden icon column and loaded by name
                // here.
                return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
            }

            /**
             * Get the icon to be used for a precise cell, depending on the column and the row status.
             *
             * @return the icon to be used for the cell
             */
            @Override
            public ImageIcon GetRowIcon(int iRow, int iColumn)

            {
                // Starts as an empty icon, so a status that matches none of the cases below shows
                // no picture.
                ImageIcon icon;
                icon = new ImageIcon();

                // Columns are recognised by their translated header text, so these lookups must
                // use the same keys as the AddColumn calls in FinishInitialisation; a header key
                // changed in only one place leaves that column with the empty icon.
                String strCurrentColumnName = GetColumnName(iColumn);
                if (strCurrentColumnName.equals(WidgetLocale.Lookup("_COLNAME_DEVICE_")))
                {
                    icon = GetRowIcon(iRow);
                }
                else if (strCurrentColumnName.equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
                {
                    // vecPatchGroupStatusList holds the raw status key of each row in the order
                    // GetAssignement added the rows, so the row index reads it directly. The raw
                    // key is compared here, not the translated text.
                    String strStatus = (String) vecPatchGroupStatusList.elementAt(iRow);

                    if (strStatus.equals("_STATUS_AFFECTED_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
                    }
                    else if (strStatus.equals("_STATUS_PATCHINVNOTAVAILABLE_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
                    }
                    else if (strStatus.equals("_STATUS_NOTAFFECTED_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
                    }
                    else if (strStatus.equals("_STATUS_NOTEVALUATED_"))
                    {
                        icon = IconTable.LoadImageIcon("patchmanagement/low.gif");
                    }
                }
                else if (strCurrentColumnName.equals(WidgetLocale.Lookup("_TABNAME_DETAILS_")))
                {
                    // vecPatchGroupStatusDetailsList already holds translated schedule text, which
                    // is why each comparison translates the status constant before testing
                    // equality.
                    String strStatus = (String) vecPatchGroupStatusDetailsList.elementAt(iRow);

                    if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED)))
                    {
                        icon = IconTable.LoadImageIcon("or/status_success.gif");
                    }
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SOMEPATCHESFAILED)))
                    {
                        icon = IconTable.LoadImageIcon("or/status_failure.gif");
                    }
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_DESACTIVATED)))
                    {
                        icon = IconTable.LoadImageIcon("or/status_desactivate.gif");
                    }
                    else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPLANNED))
                            || strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_INSTALLATIONPLANNED)))
                    {
                        icon = IconTable.LoadImageIcon("or/status_initial.gif");
                    }
                    else if (strStatus.length() != 0)
                    {
                        icon = IconTable.LoadImageIcon("or/status_processing.gif");
                    }
                }
                else
                {
                    // Any column other than device, status and details asks for the icon named
                    // "noIcon".
                    icon = IconTable.LoadImageIcon("noIcon");
                }

                return icon;
            }

            /**
             * Allows the use of the delete key
             *
             * @return false, to prevent from deleting the device children
             */
            @Override
            public boolean CanDestroySelection()
            {
                // Rows cannot be deleted from this table with the delete key.
                return false;
            }

            /**
             * Allows the use of the properties
             *
             * @return true if rows are selected and the schedule capability is granted
             */
            @Override
            public boolean CanEditSelection()
            {
                // Editing needs at least one selected row and the schedule capability; with no
                // selection or an empty one, the capability is not checked at all.
                boolean fEnabledFlag = true;
                Vector vSelected = GetSelectedRows();

                if (vSelected == null || vSelected.size() == 0)
                {
                    fEnabledFlag = false;
                }
                else
                {
                    fEnabledFlag = CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);
                }

                return fEnabledFlag;
            }

            /**
             * Allows the use of the find mechanism
             *
             * @return false, to prevent from saying it is possible to search in this table
             */
            @Override
            public boolean CanSearch()
            {
                // The find mechanism is turned off for this table.
                return false;
            }

            /**
             * Action performed when the properties of the selected devices schedule are changed.
             */
            @Override
            public void PropertiesInvoked()
            {
                // Collects the assignment ID of each selected row from the hidden assignment
                // column; for example, selected rows 0 and 3 give a vector of those two assignment
                // IDs. The schedule popup then edits them as patch group device assignment
                // objects.
                Vector vSelected = GetSelectedRows();

                Vector vPatchAssignement = new Vector();
                for (int i = 0; i < vSelected.size(); i++)
                {
                    Integer iSelectedRow = (Integer) vSelected.elementAt(i);
                    vPatchAssignement.add(colAssignId.GetAt(iSelectedRow));
                }

                SchedulePopup sp = new SchedulePopup(vPatchAssignement, Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS,
                        false, GetConsole());
                sp.setVisible(true);
            }
        };

        // All three panes use the same auto-refresh type string, so the table and charts refresh
        // together.
        tableDevice.SetIsAutoRefresh(true);
        tableDevice.SetTypeOfAutoRefresh("QuickAutoRefresh");

        tableDevice.SetVisibilityOfColumnControl(true);

        /***** BAR CHART *****/
        paneBarChart = new ConsolePaneChart(consoleNodeServices, "Bar Chart")
        {
            // Both charts keep three-slot arrays that GetValues overwrites in place on each
            // refresh; if the agent call fails, the previous contents stay and are drawn again.
            String[] labels = new String[3];
            double[] values = new double[3];

            @Override
            protected void GetDataToDisplay()
            {
                GetValues(labels, values);
            }

            @Override
            protected void DisplayData()
            {
                // Draws the three labels and values under the "PatchGroup" title with an empty
                // second text.
                DrawChart(labels, values, true, "PatchGroup", "");
            }

            @Override
            public Vector GetActionLayer(int iLayer)
            {
                return new Vector();
            }
        };

        paneBarChart.SetIsAutoRefresh(true);
        paneBarChart.SetTypeOfAutoRefresh("QuickAutoRefresh");

        paneBarChart.AddMouseListener(new MouseInputAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent mEvent)
            {
                // A double click asks the chart which item was hit; CheckSelection returns that
                // item's label, or an empty string when nothing is hit.
                if (mEvent.getClickCount() == 2)
                {
                    /* perform action on double click */
                    String strMode = paneBarChart.CheckSelection(mEvent);
                    if (strMode != "")
                    {
                        // The chart labels come from the same translated status keys used as combo
                        // items, so a clicked label selects the matching filter entry; the combo
                        // listener then reloads the table for that status.
                        comboMode.setSelectedItem(strMode);
                        // Pane 0 is the device table, as set by the AddPane order, so the view
                        // switches to the filtered rows.
                        GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
                    }
                }
            }
        });

        /***** PIE CHART *****/
        panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart")
        {
            // Same three-slot arrays and drawing as the bar chart, but this chart is built with
            // GetConsole() instead of the stored services object.
            String[] labels = new String[3];
            double[] values = new double[3];

            @Override
            protected void GetDataToDisplay()
            {
                GetValues(labels, values);
            }

            @Override
            protected void DisplayData()
            {
                DrawChart(labels, values, true, "PatchGroup", "");
            }

            @Override
            public Vector GetActionLayer(int iLayer)
            {
                return new Vector();
            }
        };

        panePieChart.SetIsAutoRefresh(true);
        panePieChart.SetTypeOfAutoRefresh("QuickAutoRefresh");

        panePieChart.AddMouseListener(new MouseInputAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent mEvent)
            {
                if (mEvent.getClickCount() == 2)
                {
                    /* perform action on double click */
                    String strMode = panePieChart.CheckSelection(mEvent);
                    // Only a non-empty label, meaning an item was hit, changes the filter and
                    // switches to the table.
                    if (!strMode.equals(""))
                    {
                        comboMode.setSelectedItem(strMode);
                        GetConsole().GetSelectedConsoleNode().SetSelectedPane(0);
                    }
                }
            }
        });

        /***** COLUMN DESCRIPTION *****/
        colDevice = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICE_"), Handler.DB_PARAM_DEVICENAME);
        // Column order must match the order values are added to each line in GetAssignement:
        // device name, status, inherited group, schedule details, affected count and assign time,
        // then the hidden columns.
        tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), Handler.DB_PARAM_STATUS);
        colDeviceInheritedFromGroup = tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"),
                Handler.DB_PARAM_GROUPNAME);
        tableDevice.AddColumn(WidgetLocale.Lookup("_TABNAME_DETAILS_"), Handler.DB_PARAM_SCHEDULESTATUS);
        tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_AFFECTEDCOUNT_"), Handler.DB_PARAM_AFFECTEDCOUNT);
        tableDevice.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);

        // Hidden columns are, in order, device ID, assignment ID, group ID and icon name;
        // GetAssignement appends its last four values in this same order.
        colDeviceId = tableDevice.AddHiddenColumn("");
        colAssignId = tableDevice.AddHiddenColumn("");
        colGroupId = tableDevice.AddHiddenColumn("");
        colIcon = tableDevice.AddHiddenColumn("");

        // Paging is set up after the columns exist; GetAssignement later reads the base row index
        // and rows per page from it.
        tableDevice.SetupPaging();

        /***** FILTER *****/
        StatusPanel = new JPanel();
        // Grid bag layout places the label in column 0 and the combo in column 1 on the same row.
        StatusPanel.setLayout(new GridBagLayout());

        // Label
        JLabel lbl = new JLabel();
        lbl.setText(WidgetLocale.Lookup("_MISC_VIEWMODE_"));
        lbl.setFont(DefaultFontCN);

        // position obj. relatif au composant layout
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0; // pos. de la colone
        c.gridy = 0; // pos de la ligne

        // combo
        comboMode = new JComboBox();
        // vecStatusFilter runs parallel to the combo items: index i holds the raw status key for
        // item i, and index 0 holds an empty string, which means no filter. For example, choosing
        // index 2 selects the not-affected key.
        vecStatusFilter = new Vector();

        comboMode.setFont(DefaultFontCN);
        comboMode.setEditable(false);

        comboMode.addItem(WidgetLocale.Lookup("_MISC_ASSIGNMENT_VIEWMODE_ALL_"));
        vecStatusFilter.add("");
        comboMode.addItem(WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED));
        vecStatusFilter.add(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED);
        comboMode.addItem(WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED));
        vecStatusFilter.add(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED);
        comboMode.addItem(WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE));
        vecStatusFilter.add(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE);

        comboMode.setSelectedIndex(0);
        // The stored view mode must equal the initial combo index, so the first combo event is
        // compared against 0 and only a real change triggers a reload.
        iStatusViewMode = new Integer(0);//liste déroulante par défaut = affichage de tous les assignations

        // The action command routes combo events into the combo-changed branch of actionPerformed.
        comboMode.setActionCommand(EVENT_COMBO_CHANGED);
        comboMode.addActionListener(this);

        // The Metal combo UI is set explicitly rather than inherited from the current look and
        // feel.
        comboMode.setUI(new MetalComboBoxUI());

        // position obj. relatif au composant layout
        GridBagConstraints d = new GridBagConstraints();
        d.gridx = 1; // pos. de la colone
        d.gridy = 0; // pos de la ligne
        // Five-pixel insets on every side separate the combo from the label and the panel edges.
        d.insets = new Insets(5, 5, 5, 5);

        // Add the Object at the correct Position
        StatusPanel.add(lbl, c);
        StatusPanel.add(comboMode, d);

        // The balloon tooltip attaches itself to the combo; no reference to it is kept.
        BalloonTip tooltipOption = new BalloonTip(comboMode, "_MISC_VIEWMODE_PM_SCAN_DG_");//Tooltip of the dropdown list to choose the patch group assignement categories

        // The status panel is shown as the heading of the device table.
        tableDevice.SetHeadingPanel(StatusPanel);

        // Panes get indices 0, 1 and 2; the chart double-click handlers depend on the table being
        // pane 0.
        AddPane(tableDevice, "_TABNAME_ASSIGNEDDEVICE_", 0);
        AddPane(paneBarChart, "_TABNAME_BARCHART_", 1);
        AddPane(panePieChart, "_TABNAME_PIECHART_", 2);
    }

    /**
     * Fills the 3 labels and values wanted for the charts
     *
     * @param labels receives the 3 labels
     * @param values receives the 3 values
     */
    public void GetValues(String[] labels, double[] values)
    {
        // Asks for the child-status relation of the patch group with ID iObjectId; the first
        // element of the returned values is a table of counts keyed by the raw status keys.
        AgentXmlProxy ogc = consoleNodeServices.GetAgentProxy(true, false);
        Hashtable ahParams = new Hashtable();
        ahParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        ahParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP);
        ahParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPCHILDSTATUS);
        // The sort order is always sent as "0" for this count query.
        ahParams.put("SortOrder", "0");
        if (ogc.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ahParams))
        {
            Vector v = ogc.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (v != null)
            {
                // Only the first element is read; the counts for all three statuses come from that
                // single table.
                Hashtable ahStatus = (Hashtable) (v.elementAt(0));

                labels[0] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED);
                // Slots match by index: 0 affected, 1 not affected, 2 patch inventory not
                // available. For example, counts 4, 10 and 1 give values 4.0, 10.0 and 1.0 under
                // their translated labels.
                values[0] = ((Integer) ahStatus.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_AFFECTED)).doubleValue();
                labels[1] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED);
                values[1] = ((Integer) ahStatus.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_NOTAFFECTED)).doubleValue();
                labels[2] = WidgetLocale.Lookup(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE);
                values[2] = ((Integer) ahStatus.get(Handler.PATCHMANAGEMENTPREMIUM_STATUS_PATCHINVNOTAVAILABLE))
                        .doubleValue();
            }
        }
    }

    /**
     * Gets the patch groups assignment information and adds it to the device table
     *
     * @return the patch groups assignment information
     */
    private Vector GetAssignement()
    {
        // Builds one line per returned entry, adds all lines to the table at once and returns the
        // same rows.
        Vector vecRows = new Vector();

        // Both status vectors are recreated on each call, so their indices restart at 0 together
        // with the rows that Reload just cleared.
        vecPatchGroupStatusList = new Vector();
        vecPatchGroupStatusDetailsList = new Vector();

        AgentXmlProxy oagent = GetConsole().GetAgentProxy();
        // iStatusViewMode is the combo index, so it picks the matching raw status key from the
        // parallel filter vector.
        String strGroupStatusFilter = (String) vecStatusFilter.elementAt(iStatusViewMode);
        String strSort = "";
        // The status filter travels inside the sort attribute after a comma. For example, sort
        // name X with the affected key K gives "X,K", while the "all" entry sends only X.
        if (strGroupStatusFilter.length() == 0)
        {
            strSort = tableDevice.GetSortingInternalName();
        }
        else
        {
            strSort = tableDevice.GetSortingInternalName() + "," + strGroupStatusFilter;
        }

        Hashtable ahParams = new Hashtable();
        ahParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS);
        ahParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        ahParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPGROUPCHILDREN);
        ahParams.put("SortAttr", strSort);
        ahParams.put("SortOrder", tableDevice.GetSortingOrder());
        // Offset is the first row of the current page and Count the page size, so only one page is
        // fetched per call.
        ahParams.put("Offset", new Integer(tableDevice.GetCurrentBaseRowIndex()));
        ahParams.put("Count", new Integer(tableDevice.GetRowCountPerPage()));

        if (oagent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ahParams))
        {
            // The Total field gives the full row count across all pages, which the table uses for
            // its paging controls; when it is missing, the previous total stays.
            Vector v = oagent.GetFieldAsVector("Total");
            if (v != null)
            {
                Integer iTotal = (Integer) (v.elementAt(0));
                tableDevice.SetTotalLineCount(iTotal);
            }

            vecStatus = new Vector();
            Vector v2 = oagent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (v2 != null)
            {
                for (int i = 0; i < v2.size(); i++)
                {
                    Hashtable ah = (Hashtable) (v2.elementAt(i));
                    String objectName = (String) ah.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer iAssignId = (Integer) ah.get(Handler.DB_PARAM_ASSIGNID);
                    Integer iObjectID = (Integer) ah.get(Handler.DB_PARAM_OBJECTID);
                    String strIcon = (String) ah.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    // Values are added in column order: name, translated status, group name,
                    // translated schedule status, affected count, formatted creation time, then
                    // the hidden values.
                    Vector line = new Vector();
                    line.add(objectName);

                    String strStatus = (String) ah.get(Handler.DB_PARAM_STATUS);
                    // The raw status key is kept for icon selection, while the translated text is
                    // what the cell displays.
                    vecPatchGroupStatusList.add(strStatus);

                    line.add(WidgetLocale.Lookup(strStatus));
                    vecStatus.add(strStatus);

                    line.add((String) ah.get(Handler.DB_PARAM_GROUPNAME));

                    String strSheduleStatus = (String) ah.get(Handler.DB_PARAM_SCHEDULESTATUS);
                    line.add(WidgetLocale.Lookup(strSheduleStatus));
                    // The details vector stores the translated schedule text, matching what
                    // GetRowIcon compares against.
                    vecPatchGroupStatusDetailsList.add(WidgetLocale.Lookup(strSheduleStatus));

                    line.add((Integer) ah.get(Handler.DB_PARAM_AFFECTEDCOUNT));

                    // The creation time string is formatted for display through DateTools using
                    // the console.
                    line.add(DateTools.FormatAs((String) ah.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));

                    line.add(iObjectID); // Hidden column
                    line.add(iAssignId); // Hidden column
                    line.add((Integer) ah.get(Handler.DB_PARAM_GROUPID)); // Hidden column
                    line.add(strIcon); // Hidden column

                    vecRows.add(line);
                }

                // Rows are added only when a values vector came back; a failed or empty answer
                // leaves the table without rows.
                tableDevice.AddListRow(vecRows);
            }
        }
        return vecRows;
    }

    /**
     * Perform the action relative to the selected choice
     *
     * @param e The associated Action Event.
     */
    public void actionPerformed(ActionEvent e)
    {
        // One agent proxy is fetched up front and used by the activate, reassign and unassign
        // branches.
        AgentXmlProxy oc = GetConsole().GetAgentProxy();

        // Activate and reassign run the same code: check the patch group, then send the selected
        // devices.
        if (e.getActionCommand().equals(EVENT_REASSIGN_PATCHGROUP)
                || e.getActionCommand().equals(EVENT_ACTIVATE_PATCHGROUP))
        {
            // Without the schedule capability, an error message is shown and nothing is sent.
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            Hashtable ahParameters = new Hashtable();

            ahParameters.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
            // The pre-check call returns two fields: Count and Result. A Count of 0 stops with an
            // empty patch group warning; a true Result stops with a wizard running warning. Failed
            // calls or missing fields only print to standard output and return.
            if (!oc.PerformAction("V64DbPatchManagementPremiumCheckWizard", ahParameters))
            {
                System.out.println("***** FAILED to Check wizard");
                return;
            }

            Vector v = oc.GetFieldAsVector("Count");
            if (v == null)
            {
                System.out.println("***** FAILED to Check wizard");
                return;
            }
            Integer iCount = (Integer) v.elementAt(0);
            if (iCount.intValue() == 0)
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale
                                .Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            v = oc.GetFieldAsVector(Handler.DB_PARAM_RESULT);
            if (v == null)
            {
                System.out.println("***** FAILED to Check wizard");
                return;
            }

            Boolean bResult = (Boolean) v.elementAt(0);

            if (bResult.booleanValue())
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_"),
                        OptionPane.ERROR_MESSAGE);
                return;
            }

            // Each selected row contributes a table with its device ID and group ID, both read
            // from the hidden columns.
            Vector vSelected = tableDevice.GetSelectedRows();
            String strPatchGroupID = iPatchGroupId.toString();
            Vector vDevicesList = new Vector();

            for (int i = 0; i < vSelected.size(); i++)
            {
                Hashtable ahDevice = new Hashtable();
                Integer iSelectedRow = (Integer) vSelected.elementAt(i);

                ahDevice.put(Handler.DB_PARAM_DEVICEID, colDeviceId.GetAt(iSelectedRow));
                ahDevice.put(Handler.DB_PARAM_GROUPID, colGroupId.GetAt(iSelectedRow));

                vDevicesList.add(ahDevice);
            }

            // The parameter table is reused, so it is cleared first; this time the patch group ID
            // is sent as a String, whereas the pre-check sent it as an Integer.
            ahParameters.clear();
            ahParameters.put(Handler.DB_PARAM_PATCHGROUPID, strPatchGroupID);
            ahParameters.put(Handler.DB_PARAM_VALUES, vDevicesList);
            if (!oc.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup", ahParameters))
            {
                System.out.println("***** FAILED to Send Master List");
                return;
            }

            // The table is reloaded only after a successful send, so a failure leaves the current
            // rows shown.
            tableDevice.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_UNASSIGN_DEVICE))
        {
            // Unassigning needs the patch group assign capability rather than the schedule one.
            if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strCapability))
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
                return;
            }

            // The answer defaults to YES, so when no selected row is inherited no dialog appears
            // and the unassign goes ahead. The scan below stops at the first selected row whose
            // inherited-group cell is non-empty and asks for confirmation once.
            int iAnswer = OptionPane.YES_OPTION;

            Vector vSelected = tableDevice.GetSelectedRows();

            // Ask for confirmation when a selected device is inherited from a group
            for (int i = vSelected.size() - 1; i >= 0; i--)
            {
                Integer iSelectedRow = (Integer) vSelected.elementAt(i);
                if (!colDeviceInheritedFromGroup.GetAt(iSelectedRow).toString().equals(""))
                {
                    iAnswer = OptionPane.ShowConfirmDialog(GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"), OptionPane.QUESTION_MESSAGE);
                    break;
                }
            }

            if (iAnswer == OptionPane.YES_OPTION)
            {
                // iNbrOfNotAssignedDevices counts rows or groups for which an access check failed,
                // and iNbrOfimpossibleToUnassign counts refused or failed operations; each
                // non-zero counter shows its own message at the end.
                int iNbrOfNotAssignedDevices = 0;
                int iNbrOfimpossibleToUnassign = 0;
                Vector vInheritedGroupList = new Vector();

                // Rows inherited from a group are not removed one by one: their group IDs are
                // collected once each for the group phase below. Direct rows must first pass an
                // admin check against the node's object type.
                for (int i = vSelected.size() - 1; i >= 0; i--)
                {
                    Integer iSelectedRow = (Integer) vSelected.elementAt(i);
                    if (!colDeviceInheritedFromGroup.GetAt(iSelectedRow).toString().equals(""))
                    {
                        Integer iGroupId = (Integer) colGroupId.GetAt(iSelectedRow);
                        if (vInheritedGroupList.indexOf(iGroupId) == -1)
                            vInheritedGroupList.add(iGroupId);
                    }
                    else if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType, GetConsole(),
                            (Integer) colDeviceId.GetAt(iSelectedRow.intValue()), Handler.OBJECTTYPE_DEVICE,
                            Handler.CAPOPERATION_ASSIGN))
                    {
                        Integer iDeviceId = (Integer) colDeviceId.GetAt(iSelectedRow);

                        // For a direct device, the patch group operation check is called; a failed
                        // call counts as impossible. Otherwise the first returned value must be 0
                        // to allow removal.
                        Hashtable ahParameters = new Hashtable();
                        ahParameters.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
                        if (!oc.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", ahParameters))
                        {
                            iNbrOfimpossibleToUnassign++;
                        }
                        else
                        {
                            Vector v = oc.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                            Integer iOperationCenter = (Integer) v.elementAt(0);
                            if (iOperationCenter.intValue() == 0)
                            {
                                if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_PATCHGROUP,
                                        GetConsole(), iDeviceId, Handler.OBJECTTYPE_DEVICE,
                                        Handler.CAPOPERATION_ASSIGN))
                                {
                                    // DestroyRelation's returned count is added to the impossible
                                    // counter, so a failed removal shows the processing note.
                                    iNbrOfimpossibleToUnassign = iNbrOfimpossibleToUnassign
                                            + ObjectTools.DestroyRelation(iDeviceId, Handler.OBJECTTYPE_DEVICE,
                                                    Handler.OBJECTTYPE_PATCHGROUP, iPatchGroupId,
                                                    Handler.DB_RELATION_PATCHGROUPDEVICE, GetConsole());
                                }
                            }
                            else
                            {
                                // A non-zero operation value means the device is not unassigned
                                // now and is counted as impossible.
                                iNbrOfimpossibleToUnassign++;
                            }
                        }
                    }
                    else
                    {
                        iNbrOfNotAssignedDevices++;
                    }
                }

                if (vInheritedGroupList.size() > 0)
                {
                    String strRelName;
                    strRelName = Handler.DB_RELATION_PATCHGROUPDEVICEGROUP;

                    Vector vRelations = new Vector();

                    Hashtable ahRelation = new Hashtable();
                    // The group phase reads every object linked to the patch group through the
                    // device group relation and handles those whose ID is in the inherited group
                    // list.
                    ahRelation.put(Handler.DB_PARAM_OBJECTID, iPatchGroupId);
                    ahRelation.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
                    ahRelation.put(Handler.DB_PARAM_RELNAME, strRelName);

                    if (oc.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, ahRelation))
                    {
                        vRelations = oc.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (vRelations != null)
                        {
                            for (int i = vRelations.size() - 1; i >= 0; i--)
                            {
                                Integer iRelatedObjectId = (Integer) ((Hashtable) vRelations.elementAt(i))
                                        .get(Handler.DB_PARAM_OBJECTID);
                                for (int j = 0; j < vInheritedGroupList.size(); j++)
                                {
                                    if (((Integer) vInheritedGroupList.elementAt(j)).intValue() == iRelatedObjectId
                                            .intValue())
                                    {
                                        // The same table is reused for the operation check, so its
                                        // relation query keys are cleared first.
                                        ahRelation.clear();
                                        ahRelation.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
                                        if (!oc.PerformAction(
                                                "V64DbPatchManagementPremiumCheckOperationOnPatchGroup", ahRelation))
                                        {
                                            iNbrOfimpossibleToUnassign++;
                                        }
                                        else
                                        {
                                            Vector v = oc.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                                            Integer iOperationCenter = (Integer) v.elementAt(0);
                                            if (iOperationCenter.intValue() != 0)
                                            {
                                                iNbrOfimpossibleToUnassign++;
                                            }
                                        }

                                        // Group relations are removed only when both counters are
                                        // still zero; for example, a single direct device that
                                        // failed its access check blocks every group removal in
                                        // this run.
                                        if (iNbrOfNotAssignedDevices == 0 && iNbrOfimpossibleToUnassign == 0)
                                        {
                                            Hashtable ahParam = new Hashtable();
                                            ahParam.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
                                            // Two admin checks must pass for a group: one against
                                            // the node's object type and one against the patch
                                            // group type; each failure counts the group as not
                                            // assigned.
                                            if (ObjectTools.CheckAdminAccess(new Integer(0), strObjectType,
                                                    GetConsole(), (Integer) vInheritedGroupList.elementAt(j),
                                                    Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
                                            {
                                                Integer iGroupId = (Integer) vInheritedGroupList.elementAt(j);
                                                if (ObjectTools.CheckAdminAccess(new Integer(0),
                                                        Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), iGroupId,
                                                        Handler.OBJECTTYPE_DEVICE_GROUP, Handler.CAPOPERATION_ASSIGN))
                                                {
                                                    ObjectTools.DestroyRelation(iGroupId, Handler.OBJECTTYPE_DEVICE_GROUP,
                                                            Handler.OBJECTTYPE_PATCHGROUP, iPatchGroupId,
                                                            Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, GetConsole());
                                                }
                                                else
                                                {
                                                    iNbrOfNotAssignedDevices++;
                                                }
                                            }
                                            else
                                            {
                                                iNbrOfNotAssignedDevices++;
                                            }
                                        }
                                        // After a match the inner loop stops, so each related
                                        // object is handled at most once.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Missing rights give an error message, while refused or failed removals give an
                // information note; both can appear after one run.
                if (iNbrOfNotAssignedDevices != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
                }
                if (iNbrOfimpossibleToUnassign != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                            WidgetLocale.Lookup("_NOTE_PROCESSING_"), OptionPane.INFORMATION_MESSAGE);
                }
            }
            // The table reloads in every case, including when the confirmation was declined.
            tableDevice.Reload();
        }
        else if (e.getActionCommand().equals(EVENT_VIEW_PATCHLOG))
        {
            // Only the first selected row is used; its device ID opens a remote connection,
            // subject to the capability passed here.
            Vector vSelected = tableDevice.GetSelectedRows();
            Integer iDeviceId = (Integer) colDeviceId.GetAt((Integer) vSelected.elementAt(0));
            AgentXmlProxy remoteProxy = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(),
                    Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0);
            if (remoteProxy != null)
            {
                // The log popup is opened on the remote connection with the patch group ID as text
                // and the "PatchManagementPremium" name; a null connection instead shows a
                // connection error.
                LogFileEditPopup lfep = new LogFileEditPopup(GetConsole(), remoteProxy, PopupBase.CLOSE_BUTTON,
                        iPatchGroupId.toString(), "PatchManagementPremium",
                        WidgetLocale.Lookup("_WINTITLE_LOGFILEPATCH_POPUP_"));
                lfep.setVisible(true);
            }
            else
            {
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_IMPOSSIBLE_"), OptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals(EVENT_GETAFFECTINGPATCHES))
        {
            // Opens a popup listing the patches that affect the first selected device.
            AffectingPatchListPopup();
        }
        else if (e.getActionCommand().equals(EVENT_COMBO_CHANGED))
        {
            /* Affiche les assignations en fonction de la sélection dans la liste déroulante: tous, affectés, non affectés, informations non disponibles*/
            Integer iNewValue = new Integer(comboMode.getSelectedIndex());
            // The table reloads only when the index really changes; both charts are invalidated so
            // their counts are fetched again on the next refresh.
            if (iNewValue.intValue() != iStatusViewMode.intValue())
            {
                iStatusViewMode = iNewValue;
                tableDevice.Reload();
                paneBarChart.InvalidateData();
                panePieChart.InvalidateData();
            }
        }
        else
        {
            // Commands not handled here go to the base class.
            super.actionPerformed(e); // normal default behaviour
        }
    }

    /**
     * Builds a new table and popup on each call, replacing the previous ones held in the fields,
     * fills the table for the first selected device and shows the popup.
     */
    public void AffectingPatchListPopup()
    {
        tableAffectingPatch = new ConsolePaneDataTable(null, GetConsole(),
                "Persistency.DAPatchManagerCN.tableConfiguration", false)
        {
            // Functions

            /**
             * Returns the actions list array.
             *
             * @return the actions list array
             */
            @Override
            public Vector GetActionLayer(int iLayer)
            {
                // no actions here
                return null;
            }

            /**
             * Reload methode.
             */
            @Override
            public void Reload()
            {
                // Reload reads the first selected row of the device table, so a device must be
                // selected when the popup is built.
                tableAffectingPatch.RemoveAllRows();
                AgentXmlProxy ac = GetConsole().GetAgentProxy();

                Vector vSelected = tableDevice.GetSelectedRows();
                Integer iDeviceId = (Integer) colDeviceId.GetAt((Integer) vSelected.elementAt(0));

                Hashtable ahParameters = new Hashtable();
                ahParameters.put(Handler.DB_PARAM_DEVICEID, iDeviceId);
                ahParameters.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
                // The device ID and patch group ID are sent together; each returned entry yields
                // one row with a patch name and its reference.
                if (ac.PerformAction("V64DbPatchManagementPremiumGetAffectingPatches", ahParameters))
                {
                    Vector v = ac.GetFieldAsVector(Handler.DB_PARAM_VALUES);

                    if (v != null)
                    {
                        for (int i = 0; i < v.size(); i++)
                        {
                            Hashtable ah = (Hashtable) (v.elementAt(i));
                            String strPatchName = (String) ah.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
                            String strReference = (String) ah.get(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE);

                            Vector line = new Vector();
                            line.add(strPatchName);
                            line.add(strReference);
                            tableAffectingPatch.AddRow(line);
                        }
                    }
                }

                // The base Reload runs after the rows are added, even when the agent call failed
                // and no rows were added.
                super.Reload();
            }

            /**
             * Called when a double click is performed on a row
             *
             * @param irow the double clicked row index
             */
            @Override
            public void RowDoubleClicked(int irow)
            {

            }

        };

        // Columns
        tableAffectingPatch.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
        // The reference column header is looked up using the parameter constant itself as the text
        // key.
        tableAffectingPatch.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_REFERENCE));

        // Creating the popup to display the table
        AffectingPatchPopup = new PopupBase("_POPUP_AFFECTINGPATCHES_SUBTITLE_", PopupBase.CLOSE_BUTTON, GetConsole())
        {
            @Override
            public void OkClicked()
            {
                // The only button closes the window; nothing is saved.
                CloseWindow(); // close the popup
            }
        };

        // Only one patch row can be selected at a time.
        tableAffectingPatch.SetSelectabilityToSingleRow();

        // Add the table to the popup and displays the popup
        AffectingPatchPopup.GetPanel().add(tableAffectingPatch.GetWidget());
        // centers the display on the screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The popup is centred: half the screen size minus half the preferred size. For example, a
        // 1920x1080 screen and a 600x400 window give the position (660, 340).
        Dimension windowSize = AffectingPatchPopup.getPreferredSize();
        AffectingPatchPopup.setLocation((int) (dim.width / 2 - windowSize.getWidth() / 2),
                (int) (dim.height / 2 - windowSize.getHeight() / 2));

        // The rows are loaded before the popup is shown, so it opens already filled.
        tableAffectingPatch.Reload();

        // displays the popup
        AffectingPatchPopup.setVisible(true);
    }

    public String GetEntryName()
    {
        // The entry name comes from the parent tree node's text, not from the name passed to the
        // constructor.
        return GetJTreeNode().getParent().toString();
    }

    /**
     * Gives the id of the assigned object
     *
     * @return the object id
     */

    public Integer GetObjectId()
    {
        // Returns the object ID given to the constructor, which the queries also send as the patch
        // group object ID.
        return iObjectId;
    }

    public String GetObjectType()
    {
        // Returns the device group type when fRemove is true, and the patch group assignment type
        // otherwise.
        if (fRemove)
        {
            return Handler.OBJECTTYPE_DEVICE_GROUP;
        }
        else
        {
            return Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS;
        }
    }

    /**
     * gets object type for puting on grid
     *
     * @return the device object type
     */
    protected String GetAssignObjectType(int iselectedmenuitem)
    {
        // Every assigned row is a device, whatever menu item was chosen.
        return Handler.OBJECTTYPE_DEVICE;
    }

    /**
     * Tells if the node can be destroyed
     *
     * @return false
     */
    public boolean CanDestroyNode()
    {
        // This node cannot be removed from the tree.
        return false;
    }

    /*********************************************************************************************************
     * Attributes
     *********************************************************************************************************/
    private boolean fRemove;
    /**
     * Kept from the constructor for GetValues, which builds its own agent proxy from it.
     */
    private ConsoleNodeServices consoleNodeServices;

    private ConsolePaneDataTable tableDevice;

    private ConsolePaneChart paneBarChart;

    private ConsolePaneChart panePieChart;

    private DataColumn colDevice;
    private DataColumn colDeviceInheritedFromGroup;
    private DataColumn colDeviceId;
    private DataColumn colAssignId;
    private DataColumn colGroupId;
    private DataColumn colIcon;
    /**
     * Raw status key per row, in table row order, read by GetRowIcon.
     */
    private Vector vecPatchGroupStatusList;
    /**
     * Translated schedule status per row, in table row order, read by GetRowIcon.
     */
    private Vector vecPatchGroupStatusDetailsList;
    private Vector vecStatus;

    // Patch Group Id
    private Integer iObjectId;
    // Patch Group Object Type
    private String strObjectType;
    // Patch Group Id
    private Integer iPatchGroupId;

    // Default capability
    private String strCapability;
    private String strScheduleCapability;

    /***** FILTER ITEMS (BOXES) *****/
    private JPanel StatusPanel;
    private JComboBox comboMode;
    /**
     * Raw status key per combo item; index 0 is the empty "all" entry.
     */
    private Vector vecStatusFilter;
    /**
     * Combo index currently applied to the table query.
     */
    private Integer iStatusViewMode;

    /**
     * Replaced on each affecting-patch request.
     */
    protected PopupBase AffectingPatchPopup; // Affecting Patch List pop-up
    private ConsolePaneDataTable tableAffectingPatch; // table of Affecting Patch

    /***** ACTION ITEMS (MENU) *****/
    private ActionItem actionActivate;
    private ActionItem actionReAssign;
    private ActionItem actionGetAffecting;
    private ActionItem actionUnassign;
    private ActionItem actionViewPatchLog;

    /***** ACTION ITEMS NAMES *****/
    public static final String EVENT_ACTIVATE_PATCHGROUP = "event_activate_patchgroup";
    public static final String EVENT_REASSIGN_PATCHGROUP = "event_reassign_patchgroup";
    public static final String EVENT_GETAFFECTINGPATCHES = "event_getaffectingpatches";
    public static final String EVENT_UNASSIGN_DEVICE = "event_unassigndevice";
    public static final String EVENT_VIEW_PATCHLOG = "event_viewpatchlog";

    /**
     * Action command set on the status combo.
     */
    public static final String EVENT_COMBO_CHANGED = "event_combo_changed";
}
