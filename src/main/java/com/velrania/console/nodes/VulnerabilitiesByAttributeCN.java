/*
 * A console tree node that shows, for one object, how many vulnerabilities fall under each value
 * of one attribute, in three tabs: a paged table, a bar chart and a pie chart. Each tab sends the
 * same GETVULNBYATTRIBUTE action to the agent, with the object id, the attribute key and the
 * table's current sort. Reloading the table also rebuilds the node's children, one per value. The
 * returned value and count vectors are shared fields that DrawCharts reads, so whichever fetch ran
 * last decides what is drawn. Severity, EnvSeverity and FrSIRTRisk draw four fixed buckets; other
 * attributes draw the top N values, with N taken from the "ChartsItemsNumber" preference.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneChart;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

/**
 * This class implements a
 * "VulnerabilitiesByAttributeCN" -menu item.
 */
public class VulnerabilitiesByAttributeCN extends ConsoleNode implements ActionListener
{
	/**
	 * Labels of the chart drawn most recently by DrawCharts. The chart mouse listeners compare a
	 * clicked sector name against these labels, so the labels stay null until the first draw.
	 */
	private String[] labels = null;
	public static final String EVENT_REDRAW = "event_redraw";
	/**
	 * Written into the "ChartsItemsNumber" preference by the constructor, so each new node starts
	 * with 20 chart items.
	 */
	public static final String STR_DEFAULT_NUMBER_OF_VALUES = "20";

	/**
	 * Both flags are set only in the constructor, from strAttrValue. When either flag is true,
	 * DrawCharts uses four fixed buckets and no refresh button is added.
	 */
	public boolean fPaintIRF = false;	// DrawChart() for CVSS Level
	public boolean fPaintRisk = false;	// DrawChart() for FrSIRT Risk
	
    /**
     * Passed unchanged to every VulnerabilitiesAttrValueCN child that GetVulnerabilitiesByProperty
     * creates.
     */
    private boolean fIsEnvScoreActivated = false; 
    
	ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableValues;
	private DataColumn propertyNameColumn;
	private ConsolePaneChart panePieChart, paneBarChart;
	String strSelectedChartItem;
	/**
	 * iTopCharts is the maximum number of chart items and is re-read from the preference before
	 * each draw. iItemsMax is the size of vecValue at the last draw.
	 */
	private int iTopCharts, iItemsMax;
	
	private Integer iObjectId;
	private String strAttrName, strAttrValue;
	/**
	 * Parallel vectors: the count at index i belongs to the value at index i. They are overwritten
	 * by every fetch (table page, chart fetch, reload), and DrawCharts reads whichever result came
	 * last.
	 */
	private Vector vecValue, vecValueCount;

	// --------------------------------------------------------------------------
	/**
	 * Class constructor
	 */
	public VulnerabilitiesByAttributeCN(
			ConsoleNodeServices consoleNodeServices,
			Integer iObjectId,
			String strAttrName,
			String strAttrValue,
			boolean fIsEnvScoreActivated)
	{
		// The tree label is the localized strAttrName. strAttrValue is the internal key sent to
		// the agent and compared against below, so it must not be null.
		super(WidgetLocale.Lookup(strAttrName), consoleNodeServices, false);

		this.consoleNodeServices = consoleNodeServices;
		this.iObjectId = iObjectId;
		this.strAttrName = strAttrName;
		this.strAttrValue = strAttrValue;
		if (this.strAttrValue.equals("Severity") ||
			this.strAttrValue.equals("EnvSeverity"))
		{
			this.fPaintIRF = true;
		}
		if (this.strAttrValue.equals("FrSIRTRisk"))
		{
			this.fPaintRisk = true;
		}
		// This overwrites any value stored earlier by the refresh button, so iTopCharts always
		// starts at 20 here.
		this.consoleNodeServices.SetPreference("ChartsItemsNumber", STR_DEFAULT_NUMBER_OF_VALUES);
		this.iTopCharts = Integer.parseInt(this.consoleNodeServices.GetPreference("ChartsItemsNumber"));
		
		this.fIsEnvScoreActivated = fIsEnvScoreActivated;
	}

	@Override
	public String GetOnlineHelpID()
	{
		return "vm/vm_con_vulngrp_allvulns_by";
	}

	@Override
	public void FinishInitialisation()
	{
		VulnerabilitiesByAttributeCN thisObj = this;
		
		// Anonymous table pane with paging. Its callbacks read iObjectId and strAttrValue from the
		// enclosing node.
		tableValues = new ConsolePaneDataTable(null, GetConsole(), "Persistency.VulnByAttributes", true)
		{
			public Vector GetActionLayer(int iRowNumber)
			{
				return null;
			}
			
			@Override
			public void Reload()
			{
				// Clears and refills the rows and child nodes for the current page first, then
				// lets the base table finish its reload.
				GetVulnerabilitiesByProperty(GetRowCountPerPage());
				super.Reload();
			}

			@Override
			public Vector GetData(Integer iBaseRow, Integer iMaxRow, boolean fDoInvalidate)
			{
				// Builds one row of [display value, count] per returned value. The agent is asked
				// for at most iMaxRow values starting at iBaseRow, in the table's current sort
				// order.
				Vector vecRows = new Vector(); 
				AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				Hashtable htInputParams = new Hashtable();
				
				htInputParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				htInputParams.put(Handler.DB_PARAM_ATTRNAME, strAttrValue);
				htInputParams.put("SortAttr", tableValues.GetSortingInternalName());
				htInputParams.put("SortOrder", tableValues.GetSortingOrder());					
				htInputParams.put("Offset", iBaseRow);
				htInputParams.put("Count", iMaxRow);				
								
				if (proxy.PerformAction(Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, htInputParams))
				{
					vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
					vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);
					if (vecValue != null)
					{
						Vector vecRow = null;
						
						for(int i = 0; i < vecValue.size(); i++)
						{
							vecRow = new Vector();
							String strValue = (String) vecValue.elementAt(i);
							String strDisplayValue = strValue;
							// For these attributes the agent returns locale keys, so the keys are
							// translated. Values of other attributes are shown as they are.
							if (strAttrValue.equals("Severity") ||
								strAttrValue.equals("EnvSeverity") ||
								strAttrValue.equals("FrSIRTRisk") ||
								strAttrValue.equals("AttackType") ||
								strAttrValue.equals("AttackRequireType") ||
								strAttrValue.equals("AccessVector") ||
								strAttrValue.equals("AccessComplexity") ||
								strAttrValue.equals("Authentication") ||
								strAttrValue.equals("ConfidencialityImpact") ||
								strAttrValue.equals("IntegrityImpact") ||
								strAttrValue.equals("AvailabilityImpact")
							)
							{
							    strDisplayValue = WidgetLocale.Lookup(strValue);
							}
							// An empty value becomes the localized unknown label, and that label
							// also replaces the entry in vecValue, so a chart drawn from this
							// fetch shows it too. Example: values ["", "Remote"] leave vecValue as
							// [Lookup("_MISC_UNKNOWN_"), "Remote"].
							if (strValue.equals(""))
							{
								strValue = "_MISC_UNKNOWN_";
								strDisplayValue = WidgetLocale.Lookup(strValue);
								vecValue.remove(i);
								vecValue.insertElementAt(strDisplayValue, i);
							}
							vecRow.add(strDisplayValue);
							// Assumes the agent returned counts as Integers, with vecValueCount at
							// least as long as vecValue.
							vecRow.add((Integer) vecValueCount.elementAt(i));
							vecRows.add(vecRow);
						}	
					}
				}
				return vecRows;
			}

			/**
			 * This method prevents the context menu to be displayed
			 */
			public boolean CanEditSelection()
			{
				return false;
			}

			/**
			 * a property name cannot be pasted.
			 */
			public boolean CanPasteInTable()
			{
			    return false;
			}

			// Child nodes are named after the display value, so the text in the row's first column
			// identifies the child to select.
			public void RowDoubleClicked(int iRow)
			{
				// find and select the child node that is the double-clicked row
				GetConsole().SelectChildOfCurrent(propertyNameColumn.GetAt(iRow).toString());
			}

			@Override
			public String GetOnlineHelpID()
			{
				return "vm/vm_con_vulngrp_allvulns_by_inv";
			}
		};
		
		// The internal key strAttrValue is the sort name of this column, and the agent receives it
		// as SortAttr when the table is sorted by it.
		propertyNameColumn = tableValues.AddColumn(WidgetLocale.Lookup(strAttrName), strAttrValue);
		tableValues.AddColumn(WidgetLocale.Lookup("_COLNAME_INVENTORY_COUNT_"), "Count");
		// Paging is set up after both columns exist.
		tableValues.SetupPaging();

		// the values table is the first tab
		AddPane(tableValues, "_TABNAME_INVENTORY_");
		
		//------------------------------------------------------------------------------------------------------
		// Data tab 2
		//------------------------------------------------------------------------------------------------------
		paneBarChart = new ConsolePaneChart(GetConsole(), "Bar Chart") 
		{
			public Vector GetActionLayer(int iRowNumber)
			{
				return new Vector();		
			}

			// Sends no Offset or Count, so the agent returns every value. The charts can therefore
			// cover more values than the current table page.
			@Override
			protected void GetDataToDisplay()
			{				
				AgentXmlProxy proxy = GetConsole().GetAgentProxy(true, false);
				Hashtable htInputParams = new Hashtable();
				htInputParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				htInputParams.put(Handler.DB_PARAM_ATTRNAME, strAttrValue);
				htInputParams.put("SortAttr", tableValues.GetSortingInternalName());
				htInputParams.put("SortOrder", tableValues.GetSortingOrder());	
				if (proxy.PerformAction(Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, htInputParams))
				{
					vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
					vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);	
				}					
			}

			@Override
			protected void DisplayData()
			{	
				// Re-reads the preference so that a count chosen on the other chart tab also
				// applies here. The chart is drawn only when the table already holds rows, which
				// also means the shared vectors have been filled.
				iTopCharts = Integer.parseInt(consoleNodeServices.GetPreference("ChartsItemsNumber"));	
				if (tableValues.GetRowCount() > 0)
					DrawCharts(iTopCharts, paneBarChart);
				else
					paneBarChart.SetEmpty();
			}
		};

		paneBarChart.AddMouseListener(new MouseInputAdapter()
		 { public void mouseClicked(MouseEvent mevent)
		 {
			 if (mevent.getClickCount() == 2)
			 {
				 // CheckSelection returns the name of the bar under the mouse, or null when the
				 // click hits no bar.
				 String strSelSectorName = paneBarChart.CheckSelection(mevent);
	
				 if (strSelSectorName != null)	// a bar has valid content
				 {
					 int iSelIndex = 0;
					 String strItemName = "";
					 // Finds the clicked name among the labels from the last DrawCharts call, then
					 // selects the child node with that name.
					 for (iSelIndex=0; iSelIndex<labels.length; iSelIndex++)
					 {
						 strItemName = labels[iSelIndex];
						 if(strItemName.equals(strSelSectorName))
							 break;
					 }
					 
					 GetConsole().SelectChildOfCurrent(strItemName);
				 }
			 }
			 else if (mevent.getClickCount() == 1)
			 {
				 String result = paneBarChart.CheckSelection(mevent);
				 // A single click only records the clicked item.
				 strSelectedChartItem = result;
			 }
		 }});
		
		AddPane(paneBarChart, "_TABNAME_BARCHART_");
		
		// the refresh button is only offered on charts with a variable number of items
		if (!fPaintIRF && !fPaintRisk)
		{
			// The button fires EVENT_REDRAW, which actionPerformed handles by redrawing with the
			// count shown in the heading.
			JButton butRefresh = new JButton(WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));									          
		    butRefresh.setActionCommand(EVENT_REDRAW);
		    butRefresh.addActionListener(this);
		    paneBarChart.CreateHeadingPanel(butRefresh);
		}
		
		//------------------------------------------------------------------------------------------------------
		// Data tab 3
		//------------------------------------------------------------------------------------------------------
		panePieChart = new ConsolePaneChart(GetConsole(), "Pie Chart") 
		{
			@Override
			public Vector GetActionLayer(int iRowNumber)
			{
				return new Vector();		
			}

			@Override
			protected void GetDataToDisplay()
			{	
				// Fetches every value with the table's sort, the same way the bar chart does.
				AgentXmlProxy proxy = GetConsole().GetAgentProxy(true, false);
				Hashtable htInputParams = new Hashtable();
				htInputParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
				htInputParams.put(Handler.DB_PARAM_ATTRNAME, strAttrValue);
				htInputParams.put("SortAttr", tableValues.GetSortingInternalName());
				htInputParams.put("SortOrder", tableValues.GetSortingOrder());	
				if (proxy.PerformAction(Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, htInputParams))
				{
					vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
					vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);	
				}	
			}
			
			@Override
			protected void DisplayData()
			{					
				// Draws the pie chart only when the table has rows, using the preference that
				// either chart's refresh may have changed.
				iTopCharts = Integer.parseInt(consoleNodeServices.GetPreference("ChartsItemsNumber"));	
				if (tableValues.GetRowCount() > 0)
					DrawCharts(iTopCharts, panePieChart);
				else
					panePieChart.SetEmpty();
			}
		};
		
		panePieChart.AddMouseListener(new MouseInputAdapter()
		 { public void mouseClicked(MouseEvent mevent)
		 {
			 if (mevent.getClickCount() == 2)
			 {
				 // Double-click behaves as on the bar chart: the clicked sector name selects the
				 // child node of the same name.
				 String strSelSectorName = panePieChart.CheckSelection(mevent);
	
				 if (strSelSectorName != null)
				 {
					 int iSelIndex = 0;
					 String strItemName = "";
					 for (iSelIndex=0; iSelIndex<labels.length; iSelIndex++)
					 {
						 strItemName = labels[iSelIndex];
						 if(strItemName.equals(strSelSectorName))
							 break;
					 }
					 
					 GetConsole().SelectChildOfCurrent(strItemName);
				 }
			 }
			 else if (mevent.getClickCount() == 1)
			 {
				 String result = panePieChart.CheckSelection(mevent);
				 // A single click only records the clicked item.
				 strSelectedChartItem = result;
			 }
		 }});
		
		AddPane(panePieChart, "_TABNAME_PIECHART_");
		
		// the refresh button is only offered on charts with a variable number of items
		if (!fPaintIRF && !fPaintRisk)
		{
			// Gets its own button with the same EVENT_REDRAW command; actionPerformed tells the
			// two apart by the selected tab.
			JButton butRefresh = new JButton(WidgetLocale.Lookup("_TOOLTIP_REFRESH_"));									          
		    butRefresh.setActionCommand(EVENT_REDRAW);
		    butRefresh.addActionListener(this);
		    panePieChart.CreateHeadingPanel(butRefresh);
		}
	}
	
	//--------------------------------------------------------------------------
	/**
	 * Get the vulnerabilities regarding the vulnerabilities groups by property
	 * 
	 * @param iCount
	 * when non-zero, only the current page of the table is requested.
	 */
	//--------------------------------------------------------------------------
	private synchronized void GetVulnerabilitiesByProperty(int iCount)
	{
	    // go fetch actual the sub-node list needed
	    AgentXmlProxy proxy = GetConsole().GetAgentProxy();

	    // to reduce flashing, store the current tree node path and opened status
	    TreePath oldTreePath = new TreePath(GetJTreeNode().getPath());
	    // Saves the expansion state before the children are removed, so the node can be expanded
	    // again afterwards. The state is restored only when the agent call succeeds.
	    boolean fWasExpanded = GetJTree().isExpanded(oldTreePath);
	    
		// Update the values table
		tableValues.RemoveAllRows();

	    // remove the currently displayed sub-nodes
	    RemoveAllChildNode();

		// fetch the list of vulnerabilities
		Hashtable htInputParams = new Hashtable();
		htInputParams.put(Handler.DB_PARAM_OBJECTID, iObjectId);
		htInputParams.put(Handler.DB_PARAM_ATTRNAME, strAttrValue);
		htInputParams.put("SortAttr", tableValues.GetSortingInternalName());
		htInputParams.put("SortOrder", tableValues.GetSortingOrder());	

		// The offset and count come from the table's paging state, not from iCount. A zero iCount
		// requests every value.
		if (iCount != 0)
		{
			htInputParams.put("Offset", new Integer(tableValues.GetCurrentBaseRowIndex()));
			htInputParams.put("Count", new Integer(tableValues.GetRowCountPerPage()));
		}
		
		if (proxy.PerformAction(Handler.DB_ACTNAME_GETVULNBYATTRIBUTE, htInputParams))
		{
			// The first element of Total is the overall number of values, which the table uses to
			// size its paging.
			Vector vecTotal = proxy.GetFieldAsVector("Total");
			if (vecTotal != null)
			{
				Integer iTot  = (Integer) vecTotal.elementAt(0);
				tableValues.SetTotalLineCount(iTot);
			}
			
			vecValue = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRVALUE);
			vecValueCount = proxy.GetFieldAsVector(Handler.DB_PARAM_ATTRCOUNT);
			
			if (vecValue != null)
			{
				Vector vecRow = null;
				Vector vecAllRows = new Vector();
				
				for(int i = 0; i < vecValue.size(); i++)
				{	
					vecRow = new Vector();
					String strValue = (String) vecValue.elementAt(i);
					String strDisplayValue = strValue;
					if (strAttrValue.equals("Severity") || 
						strAttrValue.equals("EnvSeverity") ||
						strAttrValue.equals("AccessVector") ||
						strAttrValue.equals("AccessComplexity") || 
						strAttrValue.equals("Authentication") || 
						strAttrValue.equals("ConfidencialityImpact") || 
						strAttrValue.equals("IntegrityImpact") ||
						strAttrValue.equals("FrSIRTRisk") ||
						strAttrValue.equals("AttackType") ||
						strAttrValue.equals("AttackRequireType") ||
						strAttrValue.equals("AvailabilityImpact"))
					{
						strDisplayValue = WidgetLocale.Lookup(strValue);
					}					

					// An empty value is filtered with the key "_MISC_UNKNOWN_", while the table
					// and vecValue get the localized label.
					if (strValue.equals(""))
					{
						strValue = "_MISC_UNKNOWN_";
						strDisplayValue = WidgetLocale.Lookup(strValue);
						vecValue.remove(i);
						vecValue.insertElementAt(strDisplayValue, i);
					}
					
					vecRow.add(strDisplayValue);
					vecRow.add((Integer) vecValueCount.elementAt(i));
					vecAllRows.add(vecRow);		
					
					// CveID values get no child nodes. Every other value gets a child named after
					// its display value, which filters by the raw value.
					if (!strAttrValue.equals("CveID"))
						AddChildNode(new VulnerabilitiesAttrValueCN(iObjectId, strAttrValue, strValue, strDisplayValue, GetConsole(), this.fIsEnvScoreActivated));				
				}	
				// All rows are added in one call after the loop.
				tableValues.AddListRow(vecAllRows);
			}		
			// expand the node again, otherwise it will looks like we're leaf node
			if (fWasExpanded)
				GetJTree().expandPath(oldTreePath);
		}
		else
		{
			// When the action fails, the table and children stay empty and the failure is only
			// printed to the console.
			System.out.println("*** FAILED !! ************************");
		}
    }
	
	public void DrawCharts(int iTopCi, ConsolePaneChart cPane)
	{	
		// iItemsMax counts the values returned by the agent.
		iItemsMax = vecValue.size();	// total values

		String strItem;
		
		if (fPaintIRF)
		{
			// fixed number of items for Tab "CVSS Level"
			labels = new String[4];
			double[] datas = new double[4];
			
			// Severity levels in ascending order
			labels[0] = WidgetLocale.Lookup(Handler.CVSS_LOW);
			labels[1] = WidgetLocale.Lookup(Handler.CVSS_MEDIUM);
			labels[2] = WidgetLocale.Lookup(Handler.CVSS_HIGH);
			labels[3] = WidgetLocale.Lookup(Handler.CVSS_CRITICAL);

			datas[0] = 0;
			datas[1] = 0;
			datas[2] = 0;
			datas[3] = 0;
			
			// Each value is matched to the raw CVSS keys. Levels the agent did not return stay
			// zero, and unmatched values are ignored. Example: values [CVSS_HIGH, CVSS_LOW] with
			// counts [3, 7] give datas [7, 0, 3, 0].
			for (int iVal=0; iVal < iItemsMax; iVal++)
			{
				strItem = (String) vecValue.get(iVal);
				if (strItem.equals(Handler.CVSS_LOW))
				{
					datas[0] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.CVSS_MEDIUM))
				{
					datas[1] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.CVSS_HIGH))
				{
					datas[2] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.CVSS_CRITICAL))
				{
					datas[3] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
			}
			// The four levels are always drawn in ascending order, whatever sort order the agent
			// used.
			cPane.DrawChart(labels, datas, this.fPaintIRF, "IRF", "");
		}
		else if (fPaintRisk)
		{
			// fixed number of items for Tab "FrSIRT Risk"
			labels = new String[4];
			double[] datas = new double[4];
			
			// Risk levels in ascending order
			labels[0] = WidgetLocale.Lookup(Handler.FRSIRT_LOW);
			labels[1] = WidgetLocale.Lookup(Handler.FRSIRT_MODERATE);
			labels[2] = WidgetLocale.Lookup(Handler.FRSIRT_HIGH);
			labels[3] = WidgetLocale.Lookup(Handler.FRSIRT_CRITICAL);

			datas[0] = 0;
			datas[1] = 0;
			datas[2] = 0;
			datas[3] = 0;
			
			// Same bucketing as the CVSS case, using the FrSIRT risk keys.
			for (int iVal=0; iVal < iItemsMax; iVal++)
			{
				strItem = (String) vecValue.get(iVal);
				if (strItem.equals(Handler.FRSIRT_LOW))
				{
					datas[0] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.FRSIRT_MODERATE))
				{
					datas[1] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.FRSIRT_HIGH))
				{
					datas[2] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
				else if (strItem.equals(Handler.FRSIRT_CRITICAL))
				{
					datas[3] = ((Integer)(vecValueCount.get(iVal))).doubleValue();
				}
			}
			cPane.DrawChart(labels, datas, this.fPaintRisk, "FRSIRT", "");
		}
		else
		{	
			
			iItemsMax = vecValue.size();	// total values
			int iMax = iItemsMax;
			
			// if it wants to show less items than the max
			if ((iTopCi != -1) && (iItemsMax > iTopCi))
			{
				iMax = iTopCi;
			}
			cPane.RefreshHeadingPanel(iTopCi, iItemsMax);
			labels = new String[iMax];
			double[] valuesDouble = new double[iMax];
			
			double max = 0;
			for (int i = 0; i < iMax; i++)
			{	
			    String strModelName = (String) vecValue.get(i);
			    // The labels pass through WidgetLocale.Lookup, and the double-click handlers look
			    // up child nodes by these same labels.
			    labels[i] = WidgetLocale.Lookup(strModelName);
			    valuesDouble[i] = ((Integer)(vecValueCount.get(i))).doubleValue();
			    max = (max < valuesDouble[i]) ? valuesDouble[i] : max;		
			}
			cPane.DrawChart(labels, valuesDouble, "");
		}
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		// Redraws only the visible chart, using the count entered in its heading, and stores that
		// count as the preference. The other chart is then invalidated so it picks up the new
		// count the next time it is shown.
		String command = evt.getActionCommand();	
		if (command.equals(EVENT_REDRAW)) 
		{
			// The visible tab is identified by comparing localized tab names; any tab other than
			// the pie chart counts as the bar chart.
			if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_PIECHART_")))
			{
				// set the preference and redraw the Pie graph
				GetConsole().SetPreference("ChartsItemsNumber", panePieChart.GetHeadingValue());
				// Integer.parseInt throws NumberFormatException when the heading text is not a
				// whole number, and then no redraw takes place.
				iTopCharts = Integer.parseInt(panePieChart.GetHeadingValue());
				DrawCharts(iTopCharts, panePieChart);
				paneBarChart.InvalidateData();
			}
			else		
			{
				// set the preference and redraw the Bar graph
				GetConsole().SetPreference("ChartsItemsNumber", paneBarChart.GetHeadingValue());
				iTopCharts = Integer.parseInt(paneBarChart.GetHeadingValue());
				DrawCharts(iTopCharts, paneBarChart);
				panePieChart.InvalidateData();
			}
		}
		else
		{
			// Any other command goes to the ConsoleNode handling.
			super.actionPerformed(evt);
		}
    }

	@Override
	public String GetNodeIconId()
	{
		return "bullet.gif";
	}
	
	@Override
	public String GetHeaderIconId()
	{
		return "bullet.gif";
	}

	@Override
	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

	@Override
	public void ReloadBaseTable()
	{
		// Goes through the overridden Reload, so the child nodes are rebuilt together with the
		// table.
		tableValues.Reload();
	}
}
