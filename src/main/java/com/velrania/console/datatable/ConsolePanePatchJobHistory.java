/*
 * Shows the history of one patch job, given by iObjectID, as a paged table beside a time-series
 * chart, and both are fed by the same agent query. The table subclass's GetData runs the history
 * action and fills two things. It fills historyDataSet from the values field, which feeds the
 * chart, and it builds table rows from the "PagingValues" field. Reload must reload the table
 * before CreateHistoryPanel rebuilds the split pane, because the chart is built from whatever
 * historyDataSet holds at that moment. The day-filter combo and the installed-patches check box
 * both trigger Reload, and the divider position is stored as a console preference.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.jfree.ui.RectangleInsets;

/**
 * Most ConsolePane members here are no-ops or return false or null; the class also listens to its
 * own split pane to record divider moves.
 */
public class ConsolePanePatchJobHistory implements ConsolePane, PropertyChangeListener
{
	/**
	 * Constructor
	 * 
	 * @param console
	 */
	public ConsolePanePatchJobHistory(ConsoleNodeServices console, Integer iObjectID,
										ConsolePanePatchJob parentJob)
	{
		super();
		this.console = console;

		this.iObjectID = iObjectID;
		
		MainPanel = new JPanel(new BorderLayout());
		MainPanel.setBackground(Color.GRAY);
		
		// This also creates comboStatusDateFilter through the heading panel, which GetData reads.
		// Nothing is loaded here, so MainPanel stays empty until the first Reload.
		CreateHistoryTable();		
		// cbInstalledPatches already exists because it is built in its field initializer. Toggling
		// it rebuilds both the dataset and the renderer with or without the installed series.
		cbInstalledPatches.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Reload();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCopySelection()
	 */
	@Override
	public boolean CanCopySelection() 
	{
		// Like the other Can* queries in this pane, this returns false, so the console's copy,
		// cut, edit, paste, save-view and search commands get no support from this pane.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanCutSelection()
	 */
	@Override
	public boolean CanCutSelection() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanEditSelection()
	 */
	@Override
	public boolean CanEditSelection() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanPaste()
	 */
	@Override
	public boolean CanPaste() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSaveView()
	 */
	@Override
	public boolean CanSaveView() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#CanSearch()
	 */
	@Override
	public boolean CanSearch() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#DoInitialSetupIfNeeded()
	 */
	@Override
	public void DoInitialSetupIfNeeded() 
	{
		// do nothing

	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetActionLayer(int)
	 */
	@Override
	public Vector GetActionLayer(int iLayer) 
	{
		// There are no actions for this pane, so every layer yields null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetConsole()
	 */
	@Override
	public ConsoleNodeServices GetConsole() 
	{
		return this.console;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetMainPanel()
	 */
	@Override
	public JComponent GetMainPanel() 
	{
		return MainPanel;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetOnlineHelpID()
	 */
	@Override
	public String GetOnlineHelpID() 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetStatusbarCellContent(int)
	 */
	@Override
	public Object GetStatusbarCellContent(int iCellIndex) 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#GetWidget()
	 */
	@Override
	public Component GetWidget() 
	{
		// Returns the same panel as GetMainPanel, so the console places and reads one component.
		return MainPanel;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#InvalidateData()
	 */
	@Override
	public void InvalidateData() 
	{
		// do nothing

	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#IsAutoRefresh()
	 */
	@Override
	public boolean IsAutoRefresh() 
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneDeselected()
	 */
	@Override
	public void PaneDeselected() 
	{
		// do nothing		
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PaneSelected()
	 */
	@Override
	public void PaneSelected() 
	{
		// do nothing		
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PopulationChanged()
	 */
	@Override
	public void PopulationChanged() 
	{
		// do nothing
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.datatable.ConsolePane#PropertiesInvoked()
	 */
	@Override
	public void PropertiesInvoked() 
	{
		// do nothing
	}

	private JPanel CreateHistoryPatchJobTableHeader() 
	{ 
		JPanel headerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		  
		// RELATIVE puts each added component to the right of the previous one on the same row.
		gbc.gridx = GridBagConstraints.RELATIVE;

		headerPanel.add(new JLabel(WidgetLocale.Lookup("_ACTION_SHOWPASTDAYS_")), gbc);

		// The field is assigned here and read by GetData, so this header must exist before the
		// table's first reload.
		comboStatusDateFilter = new JComboBox();
		comboStatusDateFilter.setUI(new MetalComboBoxUI());
		comboStatusDateFilter.addItem(WidgetLocale.Lookup("_MISC_DONOTFILTER_"));
		comboStatusDateFilter.addItem("30");
		comboStatusDateFilter.addItem("60");
		comboStatusDateFilter.addItem("90");		
		// Index 0 is the no-filter entry, then 30, 60 and 90, so index 2 starts the view at the
		// past 60 days.
		comboStatusDateFilter.setSelectedIndex(2);

		// The listener is added after the initial selection so that choosing the default does not
		// fire a Reload while the table is still being set up.
		comboStatusDateFilter.addActionListener
						(
							new ActionListener() 
							{
								public void actionPerformed(ActionEvent e) 
								{
									Reload();
								}
							}
						);
		
		gbc.insets = new Insets(0, 10, 0, 0);
		headerPanel.add(comboStatusDateFilter, gbc);

		return headerPanel;		
	}
	
	/**
	 * The whole split pane is rebuilt on each reload because the chart is a snapshot of
	 * historyDataSet, not bound to it.
	 */
	private void CreateHistoryPanel()
	{
		if (splitPane != null)
			iSplitValue = splitPane.getDividerLocation();
		
		MainPanel.setOpaque(false);
		// This drops the previous split pane so that only the freshly built one is shown.
		MainPanel.removeAll();
			
		// The table widget goes on the left and a new chart panel on the right.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableHistory.GetWidget(), GetHistoryPanel());
		splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		splitPane.setBackground(new Color(242,248,253));
		// This is registered before setDividerLocation below, so the initial placement also fires
		// a "dividerLocation" change and writes the preference back.
		splitPane.addPropertyChangeListener(this);
		
		iSplitValue = this.console.GetPreferenceInteger("PatchJobHistoryDividerLocation");
		// A stored value of 0 is treated as unset, and the divider then starts at the table
		// panel's preferred width.
		if (iSplitValue == 0)
			iSplitValue = tableHistory.GetMainPanel().getPreferredSize().width;

		splitPane.setDividerLocation(iSplitValue);
		MainPanel.add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Series indices depend on the check box and must match the order in CreateDataset. With the
	 * box ticked, series 0 to 3 are installed (green), pending (blue), critical pending (orange)
	 * and failed (red). With the box clear, pending becomes series 0 with a 3-point line and
	 * critical pending and failed take 1 and 2.
	 */
	private JFreeChart CreateChart(XYDataset dataset) 
	{
		JFreeChart chart = ChartFactory.createTimeSeriesChart
											(
												"",
												WidgetLocale.Lookup("_COLNAME_EVALUATIONTIME_"),
												"",
												dataset,
												true,
												true,
												false
											);

        chart.setBackgroundPaint(Color.white);
        
        XYPlot plot = (XYPlot) chart.getPlot();
        plot.setInsets(new RectangleInsets(5.0, 5.0, 5.0, 20.0));       
        plot.setBackgroundPaint(Color.white);
        plot.setAxisOffset(new RectangleInsets(5.0, 5.0, 5.0, 5.0));
        plot.setDomainGridlinePaint(Color.white);
        plot.setRangeGridlinePaint(Color.white);        

        // Lines are drawn and shapes are not. Each point's low and high equal its value, so no
        // deviation band shows.
        DeviationRenderer renderer = new DeviationRenderer(true, false);
		int iSerie = 0;
		if (cbInstalledPatches.isSelected())
			renderer.setSeriesStroke(iSerie++, new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		renderer.setSeriesStroke(iSerie++, new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		renderer.setSeriesStroke(iSerie++, new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		renderer.setSeriesStroke(iSerie++, new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        plot.setRenderer(renderer);
		
		int iIndex = 0;
		if (cbInstalledPatches.isSelected())
			plot.getRenderer().setSeriesPaint(iIndex++, new Color(0, 184, 46));
		plot.getRenderer().setSeriesPaint(iIndex++, Color.BLUE);
        plot.getRenderer().setSeriesPaint(iIndex++, Color.ORANGE);
        plot.getRenderer().setSeriesPaint(iIndex++, Color.RED);
       
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Counts are whole numbers, so integer ticks are used, and the axis may start above zero
		// to fit the data.
		rangeAxis.setAutoRangeIncludesZero(false);
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		
		// The date axis follows the console's DateFormat preference and the widget locale.
		String sDateFormat = DateTools.GetDateFormat(GetConsole().GetPreference("DateFormat"), false);		
		SimpleDateFormat df = new SimpleDateFormat(sDateFormat, WidgetLocale.GetLocaleLanguage());
		DateAxis axis = (DateAxis) plot.getDomainAxis();
		axis.setDateFormatOverride(df);

        return chart;
	}

	private XYDataset CreateDataset()
	{
		YIntervalSeries seriesInstalled = new YIntervalSeries(WidgetLocale.Lookup("_COLNAME_INSTALLED_"));
		YIntervalSeries seriesPending = new YIntervalSeries(WidgetLocale.Lookup("_COLNAME_PENDING_"));
		YIntervalSeries seriesCriticalPending = new YIntervalSeries(WidgetLocale.Lookup("_COLNAME_CRITICALPENDING_"));
		YIntervalSeries seriesFailed = new YIntervalSeries(WidgetLocale.Lookup("_COLNAME_FAILED_"));
		
		for (HistoryData data: historyDataSet)
		{
			// Evaluation times arrive in seconds. The Long is unboxed, so the product is long
			// arithmetic, and 1,700 seconds becomes 1,700,000 ms without int overflow.
			Long lMilliSeconds = new Long(data.iEvaluationTime.intValue()) * 1000;			
			// The installed series is filled only when the box is ticked. If it is not, the empty
			// series is never added below.
			if (cbInstalledPatches.isSelected())
				seriesInstalled.add(	
									lMilliSeconds,
									data.iInstalled.intValue(),
									data.iInstalled.intValue(),
									data.iInstalled.intValue()
								);
			// The value, low and high are the same count, which gives a zero-width interval.
			seriesPending.add
						(	
							lMilliSeconds,
							data.iPending.intValue(),
							data.iPending.intValue(),
							data.iPending.intValue()
						);
			seriesCriticalPending.add
						(	
							lMilliSeconds,
							data.iCriticalPending.intValue(),
							data.iCriticalPending.intValue(),
							data.iCriticalPending.intValue()
						);
			seriesFailed.add
					(	
						lMilliSeconds,
						data.iFailed.intValue(),
						data.iFailed.intValue(),
						data.iFailed.intValue()
					);
		}
		
		// The order of addSeries fixes the series indices that CreateChart styles.
		YIntervalSeriesCollection dataset = new YIntervalSeriesCollection();
		if (cbInstalledPatches.isSelected())
			dataset.addSeries(seriesInstalled);
		dataset.addSeries(seriesPending);
		dataset.addSeries(seriesCriticalPending);
		dataset.addSeries(seriesFailed);

		return dataset;
	}

	private JPanel GetHistoryChart()
	{				
        JFreeChart chart = CreateChart(CreateDataset());		

        ChartPanel cpResource = new ChartPanel(chart);
        // Passing null removes the chart panel's right-click menu.
        cpResource.setPopupMenu(null);

        JPanel panelHistoryChart = cpResource;
        panelHistoryChart.setPreferredSize(new Dimension(500, 270));
        
		return panelHistoryChart;
	}	
	
	/**
	 * The check box sits on row 0 and stretches only horizontally. The chart on row 1 gets weighty
	 * 1, so it takes all the extra height.
	 */
	private JPanel GetHistoryPanel()
	{		
		JPanel pMainPanel = new JPanel(new GridBagLayout());
		pMainPanel.setBackground(Color.white);
		pMainPanel.setOpaque(true);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;		
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1.0d;
		gbc.weighty = 0.0d;
		gbc.gridx = 0; 
		gbc.gridy = 0;
		gbc.insets = new Insets(10, 25, 5, 10);

		pMainPanel.add(cbInstalledPatches, gbc);
				
		gbc.fill = GridBagConstraints.BOTH; 
		gbc.weighty = 1.0d; 
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 0, 0, 0);
				
		pMainPanel.add(GetHistoryChart(), gbc);

		return pMainPanel;
	}

	public ConsolePaneDataTable GetHistoryTable()
	{
		return tableHistory;
	}
	
	private void CreateHistoryTable()
	{
		// This anonymous subclass supplies the data loading and row handling for the history
		// table.
		tableHistory = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PatchJob.History", true)
		{
			@Override
			public Vector GetActionLayer(int iLayer) 
			{
				return null;
			}
			
			// This fetches the page that starts at the current base row. GetData here always
			// returns a vector, possibly empty, so the rows are always replaced, including after a
			// failed action.
			@Override
			public void Reload() 
			{
				Vector vTable = GetData(
										new Integer(this.GetCurrentBaseRowIndex()),
										new Integer(this.GetRowCountPerPage()),
										true
									);
				
				if (vTable != null)
				{
					RemoveAllRows();
					AddListRow(vTable);
					super.Reload();
				}
			}

			@Override
			public Vector GetData(Integer iBaseRow, Integer iRowCount, boolean bReloadData) 
			{
				// Clearing first means the chart only shows the latest fetch, and it is left empty
				// if the action fails.
				historyDataSet.clear();

				Vector resultData = new Vector();
				
				Hashtable htParameters = new Hashtable();
				// Sorting and paging come from the table's current state, so the agent returns the
				// same page the table displays.
				htParameters.put("SortAttr", GetSortingInternalName());
				htParameters.put("SortOrder", GetSortingOrder());
				htParameters.put("Offset", iBaseRow);
				htParameters.put("Count", iRowCount);
				
				htParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
				
				// The no-filter entry, or no selection, sends no filter. Otherwise the day count
				// is sent as an Integer, so "30" becomes 30. The combo only holds numbers besides
				// that entry.
				if (comboStatusDateFilter.getSelectedItem() != null && 
							!comboStatusDateFilter.getSelectedItem().toString().equals(WidgetLocale.Lookup("_MISC_DONOTFILTER_")))
					htParameters.put(Handler.DB_PARAM_OBJECTFILTERPARAM, 
							new Integer(comboStatusDateFilter.getSelectedItem().toString()));
				
				AgentXmlProxy xmlProxy = console.GetAgentProxy();
				
				if (xmlProxy.PerformAction("V64DbPMPGetPatchJobHistory", htParameters))
				{
					// Each entry is a Hashtable whose fields are cast to Integer. These entries
					// feed only the chart, not the table.
					Vector vFields = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vFields != null)
					{
						for (int i = 0 ; i < vFields.size() ; ++i)
						{
							Hashtable value = (Hashtable)vFields.elementAt(i);

							Integer iEvaluationTime = (Integer)value.get("EvaluationTime");
							Integer iInstalled = (Integer)value.get("Installed");
							Integer iPending = (Integer)value.get("Pending");
							Integer iCriticalPending = (Integer)value.get("CriticalPending");
							Integer iTotalKnown = (Integer)value.get("NumberOfDevices");
							Integer iFailed = (Integer)value.get("Failed");
	
							// NumberOfDevices is passed in as iTotalKnown.
							historyDataSet.add(
										new HistoryData(
														iEvaluationTime,
														iInstalled,
														iPending,
														iCriticalPending,
														iTotalKnown,
														iFailed
													)
										);
						}
					}
					
					
					// These entries become table rows, in the same order as the AddColumn calls:
					// time, installed, pending, critical, failed, devices, and then the hidden raw
					// seconds.
					vFields = xmlProxy.GetFieldAsVector("PagingValues");
					if (vFields != null)
					{
						for (int i = 0 ; i < vFields.size() ; ++i)
						{
							Hashtable value = (Hashtable)vFields.elementAt(i);

							Integer iEvaluationTime = (Integer)value.get("EvaluationTime");
							Integer iInstalled = (Integer)value.get("Installed");
							Integer iPending = (Integer)value.get("Pending");
							Integer iCriticalPending = (Integer)value.get("CriticalPending");
							Integer iTotalKnown = (Integer)value.get("NumberOfDevices");
							Integer iFailed = (Integer)value.get("Failed");						
							
							Vector row = new Vector();
							
							row.add(
									DateTools.FormatMillisAs(1000l*iEvaluationTime, 0,
											GetConsole())
									);
						
							row.add(iInstalled);
							row.add(iPending);
							row.add(iCriticalPending);
							row.add(iFailed);
							row.add(iTotalKnown);
							// The raw seconds fill the hidden "timestamp" column.
							row.add(iEvaluationTime);

							resultData.add(row);
						}
						
						// The total is read only when paging values came back, and its first
						// element sets the table's total line count.
						vFields = xmlProxy.GetFieldAsVector("Total");
						if (vFields != null)
						{						
							Integer iTotal = (Integer)vFields.elementAt(0);
							tableHistory.SetTotalLineCount(iTotal);
						}
					}
				}
		    	
		    	return resultData;
			}

			@Override
			public void RowDoubleClicked(int iRow) 
			{
				// do nothing				
			}

			@Override
			public void PropertiesInvoked() 
			{
				// do nothing	
			}

			@Override
			public boolean CanSearch() 
			{
				return false;
			}

			@Override
			public boolean CanEditSelection() 
			{
				// Editing is allowed exactly when one row is selected. Zero or several selected
				// rows give false.
				if (GetSelectedRows().size() == 1)
					return true;
				
				return false;
			}

			@Override
			public ImageIcon GetRowIcon(int iRow) 
			{
				return null;
			}
		};
		
		tableHistory.SetupPaging(false);		
		tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_EVALUATIONTIME_"), "");
		tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_INSTALLED_"), "");
		tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_PENDING_"), "");
		tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_CRITICALPENDING_"), "");		
		tableHistory.AddColumn(WidgetLocale.Lookup("_COLNAME_FAILED_"), "");
		tableHistory.AddColumn(WidgetLocale.Lookup("_DB_ATTR_NBDEVICES_"), "");
		// This hidden column is last, so it matches the seventh value of each row.
		tableHistory.AddHiddenColumn("timestamp");
		
		// The heading panel holds the day filter and is built here, after tableHistory is
		// assigned.
		tableHistory.SetHeadingPanel(CreateHistoryPatchJobTableHeader());
	}

	/**
	 * One chart sample per evaluation time, holding the four plotted counts.
	 */
	private class HistoryData
	{
		public Integer iEvaluationTime;
		public Integer iInstalled;
		public Integer iPending;
		public Integer iCriticalPending;
		public Integer iFailed;
		
		public HistoryData(	Integer iEvaluationTime, Integer iInstalled, Integer iPending, Integer iCriticalPending,
								Integer iTotalKnown, Integer iFailed)
		{
			this.iEvaluationTime = iEvaluationTime;
			this.iInstalled = iInstalled;
			this.iPending = iPending;
			this.iCriticalPending = iCriticalPending;
			this.iFailed = iFailed;
		}
	}
	
	/**
	 * GetData writes this list and CreateDataset reads it. Each GetData call replaces its
	 * contents.
	 */
	ArrayList<HistoryData> historyDataSet = new ArrayList<HistoryData>();
	
	private JPanel MainPanel;
	private ConsoleNodeServices console = null;
	private Integer iObjectID;
	private ConsolePaneDataTable tableHistory = null;
	private JSplitPane splitPane;
	/**
	 * This holds the divider position in pixels, taken from the preference or from the table's
	 * preferred width.
	 */
	private Integer iSplitValue = 0;
	private JComboBox comboStatusDateFilter;
	/**
	 * Its state decides whether the installed series exists in both the dataset and the renderer
	 * styling.
	 */
	private JCheckBox cbInstalledPatches = new JCheckBox(WidgetLocale.Lookup
				("_MISC_SHOWINSTALLEDANDEFFECTIVELYINSTALLEDPATCHES_"));

	/**
	 * Saving as CSV, HTML or XML does nothing in this pane.
	 */
	@Override
	public void SaveAsCsv(String sOutputFileName, String sTitleAndQuery,
			boolean bAllDisplayedColumns) 
	{
		// do nothing
		
	}

	@Override
	public void SaveAsHtml(String sOutputFileName, String sTitleOnly,
			boolean bAllDisplayedColumns) 
	{
		// do nothing
		
	}

	@Override
	public void SaveAsXml(String sOutputFileName, String sTitleAndQuery,
			boolean bAllDisplayedColumns) 
	{
		// do nothing
		
	}

	@Override
	public void Reload() 
	{
		// The table reload must come first because it refills historyDataSet, which the new chart
		// is built from.
		tableHistory.Reload();
		CreateHistoryPanel();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// Every divider move stores the position as a string under the same key that
		// CreateHistoryPanel reads.
		if (event.getPropertyName().equals("dividerLocation"))
			this.console.SetPreference(
							"PatchJobHistoryDividerLocation", 
							new Integer(splitPane.getDividerLocation()).toString()
						);
	}

	@Override
	public String getLabelLocaleId() 
	{
		// do nothing
		return null;
	}

	@Override
	public void SetLabelLocaleId(String labelLocaleId) 
	{
		// do nothing
	}

	@Override
	public void startReloadAsync() 
	{
		// do nothing
	}

	@Override
	public void SetupPopupListeners(MouseListener c) 
	{
		// do nothing
	}

	/**
	 * Nothing is done with the child or page names, and 0 is always returned.
	 */
	@Override
	public int SetPageOfChild(String childName, String pageName) 
	{
		// do nothing
		return 0;
	}
}
