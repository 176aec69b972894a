/*
 * Shows how a task's items progress over time as a stacked bar chart of completed, failed and
 * remaining items per date, with a combo box for the time scale. GetValues asks the agent for the
 * task's recorded changes and its list of dates at the current scale, and turns them into three
 * index-aligned per-date series, carrying each value forward over dates with no change.
 * GenerateEvolutionChart converts those percentages into item counts and builds a JFreeChart from
 * them. Reload runs both steps in turn and swaps the result into the ChartPanel; it runs on the
 * first selection of the pane, when the scale changes, and inside the thread ReloadAsync returns.
 * Selecting the pane also starts the console's auto-refresh timer, and deselecting it stops the
 * timer.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.TaskAutoUpdateInfoPopup;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.StopReloadException;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public class ConsolePaneTaskEvolutions implements ConsolePane, ActionListener {

    /**
     * The fields must be set before CreateAndPlaceComponent runs, because it reads
     * consoleServices, strTaskType and strEvolutionScale. No data is fetched here, so the pane
     * starts with an empty chart until Reload.
     */
    public ConsolePaneTaskEvolutions(ConsoleNodeServices consoleServices, Integer id, String strTaskType) {
        this.consoleServices = consoleServices;
        this.iTaskId = id;
        this.strTaskType = strTaskType;
        this.strEvolutionScale = "_DBSYNTAX_DATEDAY_";
        CreateAndPlaceComponent();
    }

    /**
     * Passed to the console when the pane is selected. A null value or "NoAutoRefresh" means the
     * timer is not started.
     */
    protected String typeOfAutoRefresh = "NormalAutoRefresh";

    /**
     * Fills the per-date series from a single agent action. If the action fails, a result is null
     * or the evolution table is empty, it returns early and leaves the previous series untouched,
     * so the next chart shows the old data, or an empty chart if nothing was ever loaded.
     */
    private void GetValues() {
        AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
        Hashtable htParams = new Hashtable();
        htParams.put(Handler.DB_PARAM_OBJECTID, iTaskId);
        htParams.put(Handler.DB_PARAM_SCALE, strEvolutionScale);
        if (!agentProxy.PerformAction(Handler.DB_ACTNAME_GETTASKEVOLUTIONDATA, htParams)) {
            return;
        }

        Vector vecEvolutionData = agentProxy.GetFieldAsVector(Handler.DB_PARAM_EVOLUTIONDATA);
        Vector vecDates = agentProxy.GetFieldAsVector(Handler.DB_PARAM_DATE);

        if ((vecEvolutionData == null) || (vecDates == null)) {
            return;
        }

        // Only the first row of each result is used.
        Hashtable htEvolutionTable = (Hashtable) vecEvolutionData.get(0);
        if (htEvolutionTable.size() == 0) {
            return; // empty table
        }

        Vector vecChangedFields;
        // Each field arrives either as one bare value or as a Vector of values. Both forms are
        // copied into a new Vector, so the loop below can index them the same way.
        if (htEvolutionTable.get(Handler.DB_PARAM_CHANGEDFIELD) instanceof String) {
            vecChangedFields = new Vector(1);
            vecChangedFields.add((String) htEvolutionTable.get(Handler.DB_PARAM_CHANGEDFIELD));
        } else {
            vecChangedFields = new Vector((Vector) htEvolutionTable.get(Handler.DB_PARAM_CHANGEDFIELD));
        }
        Vector vecDatesOfChange;
        if (htEvolutionTable.get(Handler.DB_PARAM_VALUE) instanceof String) {
            vecDatesOfChange = new Vector(1);
            vecDatesOfChange.add((String) htEvolutionTable.get(Handler.DB_PARAM_VALUE));
        } else {
            vecDatesOfChange = new Vector((Vector) htEvolutionTable.get(Handler.DB_PARAM_VALUE));
        }
        Vector vecNewValues;
        if (htEvolutionTable.get(Handler.DB_PARAM_TOVALUE) instanceof Integer) {
            vecNewValues = new Vector(1);
            vecNewValues.add((Integer) htEvolutionTable.get(Handler.DB_PARAM_TOVALUE));
        } else {
            vecNewValues = new Vector((Vector) htEvolutionTable.get(Handler.DB_PARAM_TOVALUE));
        }

        Hashtable htDates = (Hashtable) vecDates.get(0);
        // The date list for the chosen scale, in the order the chart will show them.
        if (htDates.get(Handler.DB_PARAM_VALUE) instanceof String) {
            vecAllDates = new Vector(1);
            vecAllDates.add((String) htDates.get(Handler.DB_PARAM_VALUE));
        } else {
            vecAllDates = new Vector((Vector) htDates.get(Handler.DB_PARAM_VALUE));
        }

        int iNumberOfDates = vecAllDates.size();
        int iNumberOfChanges = vecChangedFields.size();
        int fNewNumberOfItems = 0,
                fNewPercentComplete = 0,
                fNewPercentError = 0;
        // Carried values start at 0, so a field with no change on or before a date is charted as 0
        // for that date.
        Integer iLastNumberOfItems = new Integer(0), iLastPercentComplete = new Integer(0), iLastPercentError = new Integer(0);

        vecNumberOfItems = new Vector();
        vecPercentComplete = new Vector();
        vecPercentError = new Vector();

        // For each date, the first change found for each field is taken and any later change to
        // that field on the same date is ignored. Example: dates d1,d2,d3 with changes
        // (items,d1,10), (complete,d2,50) and (complete,d2,70) give items [10,10,10], complete
        // [0,50,50] and error [0,0,0].
        for (int j = 0; j < iNumberOfDates; j++) {
            for (int i = 0; i < iNumberOfChanges; i++) {
                if (vecDatesOfChange.elementAt(i).equals(vecAllDates.elementAt(j))) {
                    if (vecChangedFields.elementAt(i).equals(Handler.DB_PARAM_NUMBEROFITEMS)) {
                        if (fNewNumberOfItems == 0) {
                            vecNumberOfItems.add((Integer) vecNewValues.elementAt(i));
                            iLastNumberOfItems = (Integer) vecNewValues.elementAt(i);
                            fNewNumberOfItems = 1;
                        }
                    } else if (vecChangedFields.elementAt(i).equals(Handler.DB_PARAM_PERCENTCOMPLETE)) {
                        if (fNewPercentComplete == 0) {
                            vecPercentComplete.add((Integer) vecNewValues.elementAt(i));
                            iLastPercentComplete = (Integer) vecNewValues.elementAt(i);
                            fNewPercentComplete = 1;
                        }
                    } else if (vecChangedFields.elementAt(i).equals(Handler.DB_PARAM_PERCENTERROR)) {
                        if (fNewPercentError == 0) {
                            vecPercentError.add((Integer) vecNewValues.elementAt(i));
                            iLastPercentError = (Integer) vecNewValues.elementAt(i);
                            fNewPercentError = 1;
                        }
                    }
                }
            }
            // Each field with no change on this date gets its carried value, so every list holds
            // one entry per date.
            if (fNewNumberOfItems == 0) {
                vecNumberOfItems.add(iLastNumberOfItems);
            }
            if (fNewPercentComplete == 0) {
                vecPercentComplete.add(iLastPercentComplete);
            }
            if (fNewPercentError == 0) {
                vecPercentError.add(iLastPercentError);
            }
            // The flags are reset so that each date gets exactly one entry per field.
            fNewNumberOfItems = 0;
            fNewPercentComplete = 0;
            fNewPercentError = 0;
        }
    }

    /**
     * Builds the widget tree: scrollPane wraps mainPanel, which holds the scale row at the top
     * and, below it, a scrolled grid holding the titled chart panel. The initial chart is built
     * with whatever series are present, which after the constructor is none.
     */
    public void CreateAndPlaceComponent() {
        DefaultFont = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));

        mainPanel = new JPanel(new BorderLayout());
        mainPanel.setPreferredSize(new Dimension(400, 400));

        scrollPane = new JScrollPane(mainPanel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JFreeChart objEvolutionChart = GenerateEvolutionChart();

        panelEvolutionChart = new ChartPanel(objEvolutionChart);
        // Removes the default context menu that JFreeChart's ChartPanel supplies.
        panelEvolutionChart.setPopupMenu(null);
        panelEvolutionChart.setBackground(Color.white);


        // Overrides createToolTip so the explanatory note on the titled panel is shown with
        // MultiLineToolTip.
        JPanel panelEvolution = new JPanel(new BorderLayout()) {
            public JToolTip createToolTip() {
                return new MultiLineToolTip();
            }
        };
        TitledBorder tb = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TASKEVOLUTION_"));
        tb.setTitleFont(DefaultFont);
        panelEvolution.setBorder(BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        panelEvolution.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_TASKEVOLUTION_"));
        panelEvolution.setBackground(Color.white);

        panelEvolution.add(panelEvolutionChart, BorderLayout.CENTER);

        // Zero rows means the grid grows one row per child in a single column; here it holds only
        // the chart panel.
        JPanel panelGrid = new JPanel(new GridLayout(0, 1, 5, 5));
        panelGrid.setBackground(Color.white);
        panelGrid.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panelGrid.add(panelEvolution);

        enumScale = new AgentEnum(Handler.DB_PARAM_TASKENUMEVOLUTIONSCALE);
        comboScale = new JComboBox(enumScale.GetTranslatedNames());
        comboScale.setUI(new MetalComboBoxUI());
        // The combo shows the current scale before the listener is attached, so setting that
        // initial selection cannot reach actionPerformed.
        enumScale.SetComboByValue(comboScale, strEvolutionScale);
        comboScale.setActionCommand(EVENT_UPDATE);
        comboScale.addActionListener(this);

        JLabel objTempLabel = new JLabel(WidgetLocale.Lookup("_LABEL_SCALE_"));
        JPanel panelTempScale = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        panelTempScale.add(objTempLabel);
        panelTempScale.add(comboScale);
        // The auto-update help link is added only for these task types.
        if (strTaskType.equals("_DB_ROLLOUTPUSH_") || strTaskType.equals("_DB_OPRULEDEPLOYMENT_") || strTaskType.equals("_DB_VULNSCAN_")
                || strTaskType.equals("_DB_PATCHDEPLOYMENT_") || strTaskType.equals("_DB_REMEDIATION_")) {
            // actionPerformed is overridden so that, while the link is enabled, a click opens the
            // auto-update info popup for this pane's task type.
            LinkActionLabel help = new LinkActionLabel(consoleServices, IconTable.LoadImageIcon("menus/help.gif"), WidgetLocale.Lookup("_MISC_AUTOUPDATEINFO_"), EVENT_AUTOUPDATEINFO) {
                public void actionPerformed(ActionEvent e) {
                    if (isEnabled()) {
                        new TaskAutoUpdateInfoPopup(ConsolePaneTaskEvolutions.this.GetConsole(), ConsolePaneTaskEvolutions.this.strTaskType).setVisible(true);
                    }
                }
            };
            panelTempScale.add(help);
        }

        JScrollPane gridPane = new JScrollPane(panelGrid);
        gridPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        gridPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        GetConsole().NormalizeScrollingIncrements(scrollPane);
        panelGrid.setPreferredSize(new Dimension(600, 400));
        panelGrid.setMinimumSize(new Dimension(600, 400));

        mainPanel.add(panelTempScale, BorderLayout.NORTH);
        mainPanel.add(gridPane, BorderLayout.CENTER);
    }

    /**
     * Builds a new chart from the current series each time; callers replace the chart instead of
     * updating it. Requires the three value series to be at least as long as vecAllDates, which
     * GetValues guarantees.
     */
    public JFreeChart GenerateEvolutionChart() {
        DefaultCategoryDataset objData = new DefaultCategoryDataset();
        // Before any successful load, the chart has no categories but still carries its axes,
        // legend and colours.
        if (vecAllDates == null) {
            // Show an empty graph without any data
        } else {
            for (int i = 0; i < vecAllDates.size(); i++) {
                String strDate = vecAllDates.elementAt(i);
                // The date label is formatted for the current scale. A scale matching none of
                // these branches keeps the raw date string.
                if (strEvolutionScale.equals("_DBSYNTAX_DATEDAY_")) {
                    strDate = DateTools.FormatDateAs(strDate, GetConsole(), false);
                } else if (strEvolutionScale.equals("_DBSYNTAX_DATEWEEK_")) {
                    strDate = DateTools.FormatWeekAs(strDate, GetConsole());
                } else if (strEvolutionScale.equals("_DBSYNTAX_DATEMONTH_")) {
                    strDate = DateTools.FormatMonthAs(strDate, GetConsole());
                } else if (strEvolutionScale.equals("_DBSYNTAX_DATEHOUR_")) {
                    strDate = DateTools.FormatHourAs(strDate, GetConsole());
                }
                // Counts are rounded from percentages, and remaining is whatever is left. Example:
                // 10 items at 45% complete and 12% error give round(4.5)=5 complete, round(1.2)=1
                // error and 10-5-1=4 remaining.
                Long iNumberComplete = Math.round((vecNumberOfItems.elementAt(i)).doubleValue() * (vecPercentComplete.elementAt(i)).doubleValue() / 100.0);
                Long iNumberError = Math.round((vecNumberOfItems.elementAt(i)).doubleValue() * (vecPercentError.elementAt(i)).doubleValue() / 100.0);
                Integer iNumberRemaining = vecNumberOfItems.elementAt(i) - iNumberComplete.intValue() - iNumberError.intValue();
                // Rows are added in the order complete, error, remaining, which fixes series
                // indices 0, 1 and 2 for the colours set below.
                objData.addValue(iNumberComplete.intValue(), WidgetLocale.Lookup("_MISC_COMPLETE_"), strDate);
                objData.addValue(iNumberError.intValue(), WidgetLocale.Lookup("_MISC_ERROR_"), strDate);
                objData.addValue(iNumberRemaining, WidgetLocale.Lookup("_MISC_REMAINING_"), strDate);
            }
        }

        // Stacked bars with no title or domain label, so each date's bar is one column split into
        // the three counts.
        JFreeChart objChart = ChartFactory.createStackedBarChart(
                "",
                "",
                WidgetLocale.Lookup("_DB_ATTR_NUMBEROFITEMS_"),
                objData,
                PlotOrientation.VERTICAL,
                true, // legends
                true, // tool tips
                false // urls
                );

        objChart.setBackgroundPaint(Color.white);
        CategoryPlot objPlot = objChart.getCategoryPlot();
        BarRenderer objRenderer = (BarRenderer) objPlot.getRenderer();
        objRenderer.setMaximumBarWidth(0.05f); // shrink the bars to at most 5% of the width of the chart

        // Colours are applied by series index: green for complete, red for error and grey for
        // remaining.
        for (int i = 0; i < seriesPaint.length; i++) {
            objRenderer.setSeriesPaint(i, seriesPaint[i]);
        }
        ((NumberAxis) objChart.getCategoryPlot().getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Date labels are rotated 45 degrees so that many dates fit along the axis.
        objPlot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        return objChart;
    }

    // ConsolePane implementation
    public void Reload() {
        // Fetches the data, then replaces the displayed chart; this runs on the calling thread.
        GetValues();
        panelEvolutionChart.setChart(GenerateEvolutionChart());
    }

    /**
     * Listeners go on the scroll pane and on its viewport view, which is mainPanel, so popups work
     * over the content as well as the frame.
     */
    public void SetupPopupListeners(MouseListener listener) {
        scrollPane.addMouseListener(listener);
        Component widget = scrollPane.getViewport().getView();
        if (widget != null) {
            widget.addMouseListener(listener);
        }
    }

    public String GetOnlineHelpID() {
        return "fpac_objects/objects_concept_task_details_evolution";
    }
    /**
     * Set once the first load has run; InvalidateData clears it so the next selection loads again.
     */
    private boolean fInitialSetupDone = false;

    public void SetLabelLocaleId(String strLabelLocaleId) {
        this.strLabelLocaleId = strLabelLocaleId;
    }

    public String getLabelLocaleId() {
        return strLabelLocaleId;
    }

    public ConsoleNodeServices GetConsole() {
        return consoleServices;
    }

    /**
     * Columns 3, 4, 6, 7 and 8 are shown blank; every other column gets null.
     */
    public Object GetStatusbarCellContent(int iColumn) {
        switch (iColumn) {
            case 3:
                return "";
            case 4:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return "";
            default:
                break;
        }
        return null;
    }

    public Vector GetActionLayer(int iActionLayer) {
        return null;
    }

    /**
     * Pairs with PaneSelected, which restarts the timer on each selection.
     */
    public void PaneDeselected() {
        GetConsole().StopAutoRefreshTimer();
    }

    public void PopulationChanged() {
    }

    public void PropertiesInvoked() {
    }

    public boolean IsAutoRefresh() {
        return true;
    }

    /**
     * Sets the typeOfAutoRefresh.
     * @param typeOfAutoRefresh The typeOfAutoRefresh to set
     */
    public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) {
        this.typeOfAutoRefresh = typeOfAutoRefresh;
    }

    /**
     * The data is loaded at most once per invalidation; after that, refreshes come from the timer
     * and from scale changes.
     */
    public void PaneSelected() {
        DoInitialSetupIfNeeded();

        // (re)start the auto refresh timer every time the pane is selected
        if (typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh)) {
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        }
    }

    public void DoInitialSetupIfNeeded() {
        if (!fInitialSetupDone) {
            startReloadAsync();
            fInitialSetupDone = true;
        }
    }

    /**
     * Despite its name, this calls Reload directly on the current thread.
     */
    public void startReloadAsync() {
        Reload();
    }

    /**
     * Only clears the flag; the data is fetched on the next PaneSelected.
     */
    public void InvalidateData() {
        fInitialSetupDone = false;
    }

    public boolean CanEditSelection() {
        return false;
    }

    public void actionPerformed(ActionEvent objEvent) {
        // The selected index is mapped back to the scale value. Reloading happens only when that
        // value differs, so choosing the same scale again does nothing.
        if (objEvent.getActionCommand().equals(EVENT_UPDATE)) {
            String strNewScale = enumScale.GetSelectedValue(comboScale.getSelectedIndex());

            if (!strNewScale.equals(strEvolutionScale)) {
                strEvolutionScale = strNewScale;
                Reload();
            }
        }
    }

    /**
     * Returns an unstarted thread; the caller must start it. Once Reload has run, it tells the
     * data request manager the thread is done, refreshes the status bar and clears the console's
     * reloading flag.
     */
    public Thread ReloadAsync() {

        return new Thread() {
            public void run() {
                try {
                    Reload();
                    GetConsole().getDataRequestMgr().currentThreadFinish(this);
                    GetConsole().TriggerStatusbarRefresh();
                    GetConsole().setReloading(false);
                } catch (StopReloadException e1) {
                    System.out.println("ReportPreview >" + e1.getMessage());
                } catch (ThreadDeath e) {
                    System.err.println("java.lang.ThreadDeath CATCH");
                }
            }
        };
    }

    /**
     * The outer scroll pane is the widget placed in the console; GetMainPanel returns the panel
     * inside it.
     */
    public Component GetWidget() {
        return scrollPane;
    }

    public JComponent GetMainPanel() {
        return mainPanel;
    }

    public boolean CanSaveView() {
        return true;
    }

    public boolean CanSearch() {
        return false;
    }

    public boolean CanCopySelection() {
        return false;
    }

    public boolean CanCutSelection() {
        return false;
    }

    public boolean CanPaste() {
        return false;
    }

    public int SetPageOfChild(String strKey, String strValue) {
        return 0;
    }

    public void SaveAsXml(String strFolder, String strFilename, boolean fSaveAll) {
        SaveView(strFolder, "xml");
    }

    public void SaveAsHtml(String strFolder, String strFilename, boolean fSaveAll) {
        SaveView(strFolder, "html");
    }

    public void SaveAsCsv(String strFolder, String strFilename, boolean fSaveAll) {
        SaveView(strFolder, "csv");
    }

    private void SaveView(String strFolder, String strFormat) {
    }
    /**
     * Filled by GetValues and read by GenerateEvolutionChart, these lists hold one entry per date
     * in vecAllDates and share its indices; they are null until the first successful load.
     */
    private Vector<Integer> vecNumberOfItems;
    private Vector<Integer> vecPercentComplete;
    private Vector<Integer> vecPercentError;
    private Vector<String> vecAllDates;
    private JPanel mainPanel;
    private JScrollPane scrollPane;
    private ChartPanel panelEvolutionChart;
    private JComboBox comboScale;
    private AgentEnum enumScale;
    /**
     * strEvolutionScale is the scale value sent to the agent and used to pick the date label
     * format; it starts as the day scale.
     */
    private String strEvolutionScale, strTaskType, strLabelLocaleId;
    /**
     * The order must match the series order in GenerateEvolutionChart: complete, error, remaining.
     */
    private Paint[] seriesPaint = new Paint[]{
        new Color(123, 230, 73), // green
        new Color(255, 97, 46), // red
        new Color(160, 160, 160), // grey
    };
    private ConsoleNodeServices consoleServices;
    private Font DefaultFont;
    /**
     * The action command set on the scale combo and checked in actionPerformed.
     */
    private static final String EVENT_UPDATE = "update_evolution";
    private Integer iTaskId;
    /**
     * The action command given to the auto-update help link.
     */
    public static final String EVENT_AUTOUPDATEINFO = "event_autoupdateinfo";
}
