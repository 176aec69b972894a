/*
 * Shows the compliance rules related to one device in a sortable table, with a pie chart of their
 * outcomes. The constructor defines the columns and then calls Reload. Reload asks the agent proxy
 * for the objects related to the device, builds one row per rule, and counts each outcome into
 * four counters. UpdateChart turns those counters into the pie chart. GetChartPanel wraps the
 * chart with a drop-down button that evaluates all rules or only the selected ones. Each
 * evaluation reloads the table, unless some request returned result 16204; in that case a warning
 * is shown and the data is left as it was.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.ComplianceCriteriaResultPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * DataTableAssetSummaryCompliance 
 * 
 * <u>Description</u> :<br>
 * Controller of the compliance table in asset summary
 * 
 */

public class DataTableAssetSummaryCompliance extends DataTableSorting
{
	public DataTableAssetSummaryCompliance(ConsoleNodeServices console, ConsolePaneAssetSummary consolePaneAssetSummary, Integer iDeviceId)
	{
		super(null,console,"Persistency.ComplianceSummary.members",true);

		// This class keeps its own console reference; GeneratePieChart reads it to build the
		// legend font.
		this.console = console;
		this.consolePaneAssetSummary = consolePaneAssetSummary;
		this.iDeviceId = iDeviceId;
		
		// Built from the row-font preferences; it is used for the pie section labels and, in bold,
		// for the chart's titled border.
		String strFontName = console.GetPreference("RowFontType");
		int iFontHeight = console.GetPreferenceInteger("RowFontHeight");
		DefaultFont = new Font(strFontName, Font.PLAIN, iFontHeight);

		strRelation = Handler.DB_RELATION_CRULEDEVICE;
		strAssignObject = Handler.OBJECTTYPE_CRULEDEVICEASSIGN;
		  
		// Reload adds row cells by position, so the order here must match it: five visible
		// columns, then hidden rule id, assignment id, icon name, group id and raw score.
		colName = AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		AddColumn(WidgetLocale.Lookup("_COLNAME_COMPLIANT_"),Handler.DB_PARAM_SCORE);
		AddColumn(WidgetLocale.Lookup("_COLNAME_LASTEVALUATION_"),Handler.DB_PARAM_LASTEVALUATION);
		AddColumn(WidgetLocale.Lookup("_COLNAME_EVALUATIONSTATUS_"),Handler.DB_PARAM_EVALUATIONSTATUS);
		colStatus = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),Handler.DB_PARAM_STATUS);
		colId = AddHiddenColumn("");
		colAssignId = AddHiddenColumn("");
		colIcon = AddHiddenColumn("");
		colGroupID = AddHiddenColumn("");
		colScore = AddHiddenColumn("");
		// Runs last because it needs the columns, the relation name and iDeviceId to be set
		// already.
		Reload();
	}
	
	public Vector GetActionLayer(int iLayerIndex)
	{
		Vector v = new Vector();
		// Only the ZONE_TABLE_MISC layer gets items; any other index returns an empty vector.
		switch(iLayerIndex)
		{
            case DynamicActions.ZONE_TABLE_MISC:
            {
            	v.add(new ActionItem("_ACTION_GOTO_OBJECT_","_TOOLTIP_GOTO_OBJECT_","menus/goto.gif",EVENT_GOTO_COMPLIANCERULE,this,1)
    			{
    				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
    				{
    					// Enabled only while the asset summary shows the compliance tab and
    					// exactly one row is selected, because the go-to handler reads only the
    					// first selected row.
    					boolean on = false;
    					if(consolePaneAssetSummary.GetSelectedTabName().equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
    					{
    						on = GetSelectedRows().size() == 1;
    					}
    					setEnabled(on);
    				}
    			});
            	
            	v.add(new ActionItem("_ACTION_EVALUATESCORE_","_TOOLTIP_EVALUATESCORE_","menus/evaluate.png",EVENT_COMPLIANCE_EVALUATE,this,1)
    			{
    				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
    				{
    					// Same tab condition, but any non-empty selection is accepted, since
    					// Evaluate loops over every selected row.
    					boolean on = false;
    					if(consolePaneAssetSummary.GetSelectedTabName().equals(WidgetLocale.Lookup("_TAB_COMPLIANCE_")))
    					{
    						on = GetSelectedRows().size() > 0;
    					}
    					setEnabled(on);
    				}
    			});
            	break;
            }        
		}
		return v;
	}
	public void Reload()
	{// Get an instance of the agent proxy
		AgentXmlProxy p = GetConsole().GetAgentProxy();

		// Rows are cleared before the capability check, so a user without rule-read rights sees an
		// empty table.
		RemoveAllRows();
		
		//Checking for the rights for Reference rule
		if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEREAD))
		{
			// This early return skips UpdateChart, so the counters and chart keep their previous
			// values; on first load cChart stays null.
			super.Reload();
			return;
		}
		
		//Settings chart values
		iCompliante = 0;
		iNotCompliant = 0;
		iEvaluateImpossible = 0;
		iNotAvaluate = 0;
		
		// Prepare the parameters 
		Hashtable Parameters = new Hashtable();
		// The request asks for objects related to this device over the rule-device relation set in
		// the constructor.
		Parameters.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
		Parameters.put(Handler.DB_PARAM_OBJECTID, iDeviceId);
		Parameters.put(Handler.DB_PARAM_RELNAME, strRelation);
		// Perform the request 
		if(p.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, Parameters))
		{
			// Retrieve the return XML element 
			Vector vReferenceRule = p.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			// If the request fails or returns no values, the table stays empty, but super.Reload
			// and UpdateChart still run and draw a pie with all four values at zero.
			if(vReferenceRule != null)
			{
				Vector vTemp = null;
				Vector vList = new Vector();
				Hashtable hReference = null;
				for(int i = 0 ; i < vReferenceRule.size() ; i++) 
				{
					// Retrieve the Assignation element 
					hReference = (Hashtable)vReferenceRule.elementAt(i);
					vTemp = new Vector();
					vTemp.add((String)hReference.get(Handler.DB_PARAM_OBJECTNAME)); // name
					
					String before = (String)hReference.get(Handler.DB_PARAM_LASTEVALUATION);
					Integer status = 0;
					// Score status
					Integer score = (Integer)hReference.get(Handler.DB_PARAM_SCORE);
					// An empty last-evaluation string marks a rule that was never evaluated: it
					// gets the unknown icon and counts as not evaluated, and its score is not
					// examined.
					if (before.length() == 0)
					{
						vTemp.add(IconTable.LoadImageIcon("unknown.png"));
						iNotAvaluate++;
					}
					else
						vTemp.add(GetCompliance(score));
					
					// The Last evaluation column shows the date formatted through the console's
					// settings.
					vTemp.add(DateTools.FormatAs(before, GetConsole())); // LastEvaluation
					// The Evaluation status column gets the localized status field, and the Status
					// column gets the localized details field.
					vTemp.add(WidgetLocale.Lookup((String)hReference.get(Handler.DB_PARAM_STATUS))); // EvaluationStatus
					vTemp.add(WidgetLocale.Lookup((String)hReference.get(Handler.DB_PARAM_DETAILS))); // Status
					
					vTemp.add((Integer)hReference.get(Handler.DB_PARAM_OBJECTID)); // Object Id
					vTemp.add((Integer)hReference.get(Handler.DB_PARAM_ASSIGNID)); // Object AssignObject Id
					
					vTemp.add((String)hReference.get(Handler.DB_PARAM_OBJECTSMALLICON)); // Object small icon
					
					vTemp.add((Integer)hReference.get(Handler.DB_PARAM_GROUPID)); // Group Id
					// The raw score is kept in a hidden column so PropertiesInvoked can pass it to
					// the result popup.
					vTemp.add(score); // Object Score
					
					vList.add(vTemp);
				}
				// Add the collected rows
				AddListRow(vList);
			}
		}
		super.Reload();
		UpdateChart();
		
	} 
	
	/** Get the compliance icon 
	 * @param score Score to display
	 * @return ImageIcon compliance
	 */
	private ImageIcon GetCompliance(Integer score)
	{
		// Each call raises exactly one counter, so it must be called once per evaluated row. For
		// example, scores 1, 2 and 0 add one each to compliant, evaluation impossible and not
		// compliant.
		ImageIcon icon = null;
		if (score == 1){
			iCompliante++;
			icon = IconTable.LoadImageIcon("yes.png");
		}
		else if(score == 2)
		{
			iEvaluateImpossible++;
			icon = IconTable.LoadImageIcon("nodata.png");
		}
		else
		{
			iNotCompliant++;
			icon = IconTable.LoadImageIcon("no.png");
		}
		return  icon;
	}

	/**
	 * Returns the assignment id, while GetRowObjectToGoId returns the rule's own id.
	 * GetRowObjectType matches the first, giving the assignment object type for every row.
	 */
	public Integer GetRowObjectId(int iRowIndex)
	{return (Integer)colAssignId.GetAt(iRowIndex); }
	
	public Integer GetRowObjectToGoId(int iRowIndex)
	{return (Integer)colId.GetAt(iRowIndex); }
	
	public String GetRowObjectType(int iRowIndex)
	{return strAssignObject;}
	
	public String GetRowObjectName(int iRowIndex)
	{return (String)colName.GetAt(iRowIndex); }
	
	public boolean CanDestroySelection()
	{return false; }
	
	/**
	 * Editing needs a selection and the compliance-rule license feature.
	 */
	public boolean CanEditSelection()
	{return GetSelectedRows().size() > 0 && CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_COMPLIANCERULE); }
	
	public void PropertiesInvoked()
	{
		Vector v = GetSelectedRows();
		if (v.size() > 0)
		{
			// Only the first selected row opens a popup; it receives that row's rule id, the
			// device id and the row's raw score.
			Integer i1 = (Integer)v.elementAt(0);
			new ComplianceCriteriaResultPopup(GetConsole(), (Integer)colId.GetAt(i1),
	 				iDeviceId, (Integer)colScore.GetAt(i1)).setVisible(true);;
		}
	}
	
	public ImageIcon GetRowIcon(int iRowIndex)
	{
		// The icon file name comes from the hidden icon column filled in Reload.
		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRowIndex));
	}
	
	public boolean CanCutSelection()
	{return false; }
	
	public boolean CanCopySelection()
	{return false; }
	
	public boolean CanPaste()
	{return false; }
	
	public JPanel GetChartPanel()
	{
		JPanel Panel = new JPanel(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();
		// In the top row, a transparent spacer with weight 1 takes the free width and pushes the
		// button to the right edge.
		con.gridx = GridBagConstraints.RELATIVE;
		con.gridy = 0;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.weightx = 1.0;
		con.weighty = 1.0;
		JPanel spacerJPanel = new JPanel();
		spacerJPanel.setOpaque(false);
		Panel.add(spacerJPanel, con);
		// Weights are zeroed so the button keeps its preferred size.
		con.weightx = 0.0;
		con.weighty = 0.0;
		con.insets = new Insets(10,0,10,10);
		Vector<String> vec = new Vector<String>();
		vec.add(WidgetLocale.Lookup("_ACTION_COMPLIANCEEVALUATE_ALL_"));
		vec.add(WidgetLocale.Lookup("_ACTION_COMPLIANCEEVALUATE_SELECTED_"));
		DropDownButton button = new DropDownButton(vec);
		button.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					// The command is compared with the localized "all" label; any other command,
					// meaning the "selected" entry, evaluates only the selection.
					if (event.getActionCommand().equals (WidgetLocale.Lookup("_ACTION_COMPLIANCEEVALUATE_ALL_")))
					{
						EvaluateAll();
					}
					else
					{
						Evaluate();
					}
				}
			}
		);
		Panel.add(button, con);
		Panel.setBackground(Color.WHITE);
		Panel.setOpaque(true);
		
		JPanel MainPanel = new JPanel(new GridBagLayout());
		MainPanel.setBackground(Color.WHITE);
		MainPanel.setOpaque(true);
		
		GridBagConstraints con2 = new GridBagConstraints();
		con2.gridx = 0;
		// MainPanel stacks its children vertically: the button row keeps a fixed height (weighty
		// 0) and the pie gets all extra space.
		con2.gridy = GridBagConstraints.RELATIVE;
		con2.fill = GridBagConstraints.BOTH;
		con2.anchor = GridBagConstraints.NORTHWEST;
		con2.weightx = 1.0;
		con2.weighty = 0.0;
		MainPanel.add(Panel,con2);

		// Pie chart panel with multi-line tooltip
		JPanel pie = new JPanel(new BorderLayout())
		{
			// Overridden so the panel's tooltip can span several lines.
			public JToolTip createToolTip()
			{return new MultiLineToolTip();}
		};
		pie.setBackground(Color.white);
	
		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_GLOBALCOMPLIANCESTATUS_"));
		titledBorder.setTitleFont(DefaultFont.deriveFont(Font.BOLD));
		pie.setBorder(BorderFactory.createCompoundBorder
				( 
						titledBorder,
						BorderFactory.createEmptyBorder(0,5,5,5)
				));
		pie.setToolTipText(WidgetLocale.Lookup("_MISC_NOTE_GLOBALCOMPLIANCESTATUS_"));
		
		// cChart is null until a Reload has reached UpdateChart, which it skips without the read
		// capability; the pie area is then empty.
		if (cChart != null)
			pie.add(cChart, BorderLayout.CENTER);
			
		pie.setOpaque(true);
		
		con2.weightx = 1.0;
		con2.weighty = 1.0;
		con2.insets = new Insets(10,10,10,10);
		MainPanel.add(pie, con2);
		
		return MainPanel;
	}
	
	private void UpdateChart()
	{
		// The slice order is compliant, not compliant, not available, not evaluated, matching the
		// colour order in seriesPaintCompliance.
		String[] labels = new String[4];
		double[] value = new double[4];
		labels[0] = WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT);
		labels[1] = WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT);
		labels[2] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE);
		labels[3] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED);
		
		value[0] = iCompliante;
		value[1] = iNotCompliant;
		value[2] = iEvaluateImpossible;
		value[3] = iNotAvaluate;
		
		JFreeChart chart = GeneratePieChart(labels, value);
		// The ChartPanel is created only once; later reloads swap in the new chart via setChart,
		// so a panel already placed by GetChartPanel shows the fresh data.
		if (cChart == null) 
		{
			cChart = new ChartPanel(chart);
		}
		cChart.setPopupMenu(null);
		cChart.setBackground(Color.white);
		cChart.setPreferredSize(new Dimension(400,300));
		cChart.setMinimumSize(new Dimension(400,300));
		cChart.setChart(chart);
		chart.setBorderVisible(false);
		cChart.setRangeZoomable(false);
	}
	
	public JFreeChart GeneratePieChart(String[] labels, double[] value)
	{
		int iSeriesCount  = labels.length;
		DefaultPieDataset pieDataSet = new DefaultPieDataset();
		for (int i = 0; i < iSeriesCount; i++)
		{
			pieDataSet.setValue(labels[i], value[i]);
		}
		
		// The arguments give an empty title, a legend, tooltips and no URLs.
		JFreeChart chart = ChartFactory.createPieChart("",pieDataSet, true, true, false);
		
		PiePlot plot = (PiePlot)chart.getPlot();
		plot.setCircular(true);
		// Zero values are not ignored, so all four categories stay in the legend even when, say,
		// every rule is compliant.
		plot.setIgnoreZeroValues(false);
		plot.setLabelFont(DefaultFont);
		
		// Section paints are applied by index, which follows the order in which labels were added
		// to the dataset.
		for (int i = 0; i < seriesPaintCompliance.length; i++)
		{
			plot.setSectionPaint(i,seriesPaintCompliance[i]);
		}

		// Slice labels are removed, so the sections are identified only by the legend.
		plot.setLabelGenerator(null);
		LegendTitle legend = chart.getLegend();
		
		legend.setItemFont( new Font(console.GetPreference("RowFontType"),Font.PLAIN,new Integer(10).intValue()));
	    legend.setBorder(0.0, 0.0, 0.0, 0.0);
	    
		chart.setBackgroundPaint(Color.white);
		chart.setBorderVisible(false);
		return chart;
	}

	public void EvaluateAll()
	{
		Vector<Integer> vSelection = GetSelectedRows();
		AgentXmlProxy p = GetConsole().GetAgentProxy();
		Hashtable<String, Object> h = null;
		int iCount = 0;
		// Every row is evaluated by its rule id, whatever the selection.
		int iRow = colId.CountCells();
		for (int i = 0; i < iRow; i++)
		{
			h = new Hashtable<String, Object>();
			h.put(Handler.DB_PARAM_PARENTID, (Integer)colId.GetAt(i));
			if ( p.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, h))
			{
				// The result code is read only when PerformAction succeeded; each 16204 result is
				// counted.
				if(p.GetLatestResult() == 16204)
				{
					iCount++;
				}
			}
		}
		h =  null;
		// All requests are sent before this check, so several 16204 results give a single warning.
		// The reload is then skipped even if other rules were evaluated.
		if( iCount != 0 )
		{
			OptionPane.ShowMessageDialog
			(
				GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				WidgetLocale.Lookup("_CRULE_INACTIVES_"),
				OptionPane.WARNING_MESSAGE
			);
			return;
		}
		
		Reload();
		
	}
	
public void Evaluate()
{
	Vector vSelection = GetSelectedRows();
	AgentXmlProxy p = GetConsole().GetAgentProxy();
	Hashtable<String, Object> h = null;
	int iCount = 0;
	// Loops over the selected row indices; with an empty selection no request is sent and the
	// table is just reloaded.
	for (int i = 0; i < vSelection.size(); i++)
	{
		int iSelectRow = ((Integer)vSelection.elementAt(i)).intValue();
		h = new Hashtable<String, Object>();
		h.put(Handler.DB_PARAM_PARENTID, (Integer)colId.GetAt(iSelectRow));
		if ( p.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, h))
		{
			if(p.GetLatestResult() == 16204)
			{
				iCount++;
			}
		}
	}
	h =  null;
	if( iCount != 0 )
	{
		OptionPane.ShowMessageDialog
		(
			GetConsole(),
			WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
			WidgetLocale.Lookup("_CRULE_INACTIVES_"),
			OptionPane.WARNING_MESSAGE
		);
		return;
	}
	
	Reload();
}

	public void actionPerformed(ActionEvent e) 
    {
    	if (e.getActionCommand().equals(EVENT_COMPLIANCE_EVALUATE))
		{
    		Evaluate();
		}
		else if (e.getActionCommand().equals(EVENT_GOTO_COMPLIANCERULE))
		{
			Vector vSel = GetSelectedRows();
			// Uses the first selected row only; the action item enables this command only for a
			// single selection.
			int iRow = ((Integer)vSel.elementAt(0)).intValue();
			String strNodeType = Handler.OBJECTTYPE_COMPLIANCERULE;
			String strNodeName = GetRowObjectName(iRow);
			// Navigation searches for a compliance rule node by the row's name and rule id.
			GetConsole().GoToSearchNode(strNodeType, strNodeName, GetRowObjectToGoId(iRow));
		}
		else
			// Any other event is handled by the parent class
			super.actionPerformed(e);
    }
	ConsoleNodeServices console = null;
	boolean fReload = false;
	
	/**
	 * These action commands tie the menu items built in GetActionLayer to the branches of
	 * actionPerformed.
	 */
	public static final String EVENT_COMPLIANCE_EVALUATE = "event_compliance_evaluate";
	public static final String EVENT_GOTO_COMPLIANCERULE = "event_goto_compliancerule";
	
	private ConsolePaneAssetSummary consolePaneAssetSummary = null;
	private Integer iDeviceId;
	
	/**
	 * Paints for the four slices, in the order UpdateChart builds them.
	 */
	private Paint[] seriesPaintCompliance = {new Color(123,230,73),new Color(255,97,46),new Color(58,107,170),new Color(160,160,160)};
	private Font DefaultFont;
	
	private ChartPanel cChart;
	
	/**
	 * Reload and GetCompliance fill these outcome counters, and UpdateChart reads them.
	 */
	private Integer iCompliante = new Integer(0);
	private Integer iNotCompliant = new Integer(0);
	private Integer iEvaluateImpossible = new Integer(0);
	private Integer iNotAvaluate = new Integer(0);
	
	private DataColumn colName;
	private DataColumn colStatus;
	private DataColumn colId;
	private DataColumn colAssignId;
	private DataColumn colIcon;
	private DataColumn colGroup;
	private DataColumn colScore;
	private DataColumn colGroupID;
	private DataColumn colCompliance;
	
	/**
	 * Set in the constructor: the relation queried by Reload and the object type reported for
	 * every row.
	 */
	private String strRelation;
	private String strAssignObject;
}
