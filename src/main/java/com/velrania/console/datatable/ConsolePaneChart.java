package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;

public class ConsolePaneChart extends ConsolePaneMultiThreaded
{
	private String strLabelLocaleId;
	// the following string is used to choose the type of chart to display
	public static final String BAR_CHART="Bar Chart";
	public static final String LINE_CHART="Line Chart";
	public static final String PIE_CHART="Pie Chart";
	protected String typeOfAutoRefresh="NoAutoRefresh";

	// default color values for series of charts per type of charts: 
	// IRF Charts
	private Paint[] seriesPaintIRF = {new Color(251, 244 ,37), new Color(250, 198, 14), new Color(247, 125, 16), new Color(244, 19, 12)};
										  
	// Assigned objects Charts
	private Paint[] seriesPaintAssignedObject = {new Color(160, 160, 160),  new Color(195, 119, 230), new Color(255, 247, 153),
			new Color(123, 230, 73), new Color(255, 172, 245)};
	
	// FRSIRT charts: green, yellow, orange, red
	private Paint[] seriesPaintFRSIRT = {new Color(0, 255, 0), new Color(251, 244 ,37), new Color(247, 125, 16), new Color(244, 19, 12)};
 
	// OpRules-related charts: 0=grey, 1=blue, 2=purple, 3=yellow, 4=orange, 5=turquoise, 6=green, 7=dark orange, 8=kaki, 9=pink
	private Paint[] seriesPaintOpRules = {new Color(160, 160, 160),  new Color(98,124,255), new Color(195, 119, 230), new Color(255, 247, 153), new Color(255, 159, 80), 
												new Color(111,215,255), new Color(123, 230, 73), new Color(255,97,46), new Color(237, 230, 109), new Color(255, 172, 245)};

	// Patch Group Status
	private Paint[] seriesPaintPatchGroup = {Color.RED,Color.GREEN,Color.BLUE};
	
	// Patch Group Detailed Status
	private Paint[] seriesPaintPatchGroupDetails = {new Color(160, 160, 160),  new Color(123, 230, 73), 
			new Color(111,215,255), new Color(98,124,255), new Color(195, 119, 230), new Color(255, 159, 80), 
			new Color(255, 247, 153), Color.RED};
	
	// Patch Scanning
	private Paint[] seriesPaintPatchScanning = {Color.CYAN, new Color(160, 160, 160), new Color(123, 230, 73), Color.BLUE, 
			Color.YELLOW, new Color(255, 159, 80), Color.MAGENTA, Color.RED};
	
	// Licensed Applications
	private Paint[] seriesPaintLicensedApplications = {new Color(0, 176,80), new Color(192, 0, 0), 
			new Color(255, 255, 0), new Color(79, 129,189), new Color(127, 127, 127)};
	
	// Patch Severity chart
	private Object[][] seriesPaintPatchSeverity = {  {"Unrated", new Color(41, 146 ,255)}, {"Low", new Color(156, 158, 156)}, 
													{"Moderate", new Color(255, 223, 0)}, {"Important", new Color(255, 166, 0)}, 
													{"Critical", new Color(239, 28, 16)}};
	
	//the following strings are used to choose the set of colors to display a given chart
	public static final String COLOR_CHART_IRF="IRF";
	public static final String COLOR_CHART_FRSIRT="FRSIRT";
	public static final String COLOR_CHART_OPRULES="OpRules";
	public static final String COLOR_CHART_PATCHGROUP="PatchGroup";
	public static final String COLOR_CHART_PATCHGROUPDETAILS="PatchGroupDetails";
	public static final String COLOR_CHART_PATCHSCANNING="PatchScanning";
	public static final String COLOR_CHART_LICENSEDAPPLICATIONS="LicensedApplications";
	public static final String COLOR_CHART_PATCHSEVERITY="PatchSeverity";
	public static final String COLOR_CHART_ASSIGNEDOBJECTS="AssignedObjects";



	public ConsolePaneChart(ConsoleNodeServices console, String strChartType)
	{
		super(console);

		this.console= console;
		this.strChartType=strChartType;

		DefaultFont=new Font(this.console.GetPreference("RowFontType"), Font.PLAIN, this.console.GetPreferenceInteger("RowFontHeight"));


		// the chart panel is the place where the chart will appear
		cPanel=new ChartPanel(freeChart); 

		mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		mainPanel.setBackground(Color.white);


		GridBagConstraints constraints = new GridBagConstraints();

		// first row - the heading panel
		constraints.gridx=0;
		constraints.gridy=0;
		constraints.weightx = 1.0;
		constraints.fill=GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0,0,0,0);
		mainPanel.add(headingPanel,constraints);
		// The heading stays hidden until CreateHeadingPanel makes it visible.
		headingPanel.setVisible(false); //will be made visible only if required
		headingPanel.setBackground(new Color(240, 240, 240));

		// second row - the chart panel
		constraints.gridy=1;
		constraints.fill=GridBagConstraints.BOTH;
		constraints.weighty=0.0;
		constraints.weightx = 0.0;
		constraints.gridwidth=1;
		constraints.gridheight=1;
		constraints.insets=new Insets(0,0,0,0);
		constraints.anchor=GridBagConstraints.NORTHWEST;
		// The chart keeps a fixed 800x600 size and zero weights, so it does not stretch with the
		// pane. The scroll pane takes care of any overflow.
		cPanel.setPreferredSize(new Dimension(800,600));
		cPanel.setMinimumSize(new Dimension(800,600));
		mainPanel.add(cPanel,constraints);


		// This scroll pane replaces the one from the field initializer. SetHeaderView and popup
		// listeners act on whichever pane is current.
		scrollPaneChart=GetDisplayPane();
		scrollPaneChart.setViewportView(mainPanel);


		SetHeadingPanel(headingPanel);
		SetHeadingVisible(false);

	}

	public void SetEmpty()
	{

		//Panel replacing the chart; a TextField with the 'No data found' message is prepared
		JPanel panel=new JPanel(new BorderLayout());

		JTextField tField=new JTextField(WidgetLocale.Lookup("_MISC_NO_DATA_"));
		tField.setFont(DefaultFont);
		tField.setEditable(false);
		panel.add(tField, BorderLayout.CENTER);

		// After this, scrollPaneChart shows the message panel, while GetMainPanel still returns
		// cPanel.
		scrollPaneChart.setViewportView(panel);//is a JComponent

	}

	//
	// Override this in subclasses to take custom action.
	//
	@Override
	protected void GetDataToDisplay()
	{
		// Default: Nothing to do
	}

	//
	// Override this in subclasses to take custom action.
	//
	@Override
	protected void DisplayData()
	{
		// Default: Nothing to do
	}

	@Override
	public JComponent GetMainPanel()
	{
		return cPanel;
	}

	@Override
	public String GetOnlineHelpID()
	{
		// Every type other than BAR_CHART, line charts included, gets the pie help page.
		if (strChartType.equals(BAR_CHART))
			return "fpac_introduction/fpac_concept_tab_barchart";
		else
			return "fpac_introduction/fpac_concept_tab_piechart";
	}

	@Override
	public void SetLabelLocaleId(String strLabelLocaleId)
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}
	@Override
	public String getLabelLocaleId()
	{
		return strLabelLocaleId;
	}
	
	
	// use this method to set the headerview to a panel (action panel...)
	public void SetHeaderView(JPanel panel)
	{
		scrollPaneChart.setColumnHeaderView(panel); 
	}



	public void AddMouseListener(MouseInputAdapter mouseInputAdapter)
	{
		cPanel.addMouseListener(mouseInputAdapter);
	}

	public String CheckSelection(MouseEvent e)
	{
		String value="";
		// get the string value of the label corresponding to the clicked bar / part of the chart
		if (cPanel.getToolTipText(e)!=null)
		{			
			value=cPanel.getToolTipText(e);
			if (strChartType.equals(BAR_CHART))
			{
				String sub=value;
				// A bar tooltip such as "Low: 5" (DrawChart) gives "Low", and the default one of
				// DrawCVSSChart, "(6.8, ) = 5", gives "6.8".
				int iEnd=sub.lastIndexOf(", ) = ");
				value=(sub.startsWith("(") && iEnd>0) ? sub.substring(1,iEnd) : sub.substring(0,sub.lastIndexOf(":"));
			}
			else if (strChartType.equals(PIE_CHART))
			{
				String sub=value;

				// A pie tooltip such as "Low: (5, 50%)" gives "Low". Colons inside the label
				// survive because only the last one splits. Text without a colon makes substring
				// throw. Line charts return the tooltip unchanged.
				value=sub.substring(0,sub.lastIndexOf(":"));

			}
		}
		return value;
	}

	public void DrawChart(String[] strLegendLabels, double[] dValues,String title)
	{
		DrawChart(strLegendLabels, dValues,false,null,title,false);
	}	
	public void DrawChart(String[] strLegendLabels, double[] dValues,String title, boolean fForHeader)
	{
		DrawChart(strLegendLabels, dValues,false,null,title,fForHeader);
	}	
	public void DrawChart(String[] strLegendLabels, double[] dValues, boolean fUseColorSet, String colorSet, String title)
	{
		DrawChart(strLegendLabels,dValues, fUseColorSet, colorSet, title, false);
	}	
	
	public void DrawChart(String[] strLegendLabels, double[] dValues, boolean fUseColorSet,/*if true, the series are painted with the 'colorSet' below*/  
			String colorSet, String title, boolean fForHeader)
	{
		// dValues must be at least as long as strLegendLabels, and no label may be null.
		int iArrayLength=strLegendLabels.length;
		boolean showLegend=true;

		//in a header, no legend is printed if there are more values than the number of values defined to be displayed in a diagram
		if (fForHeader && iArrayLength>Integer.parseInt(GetConsole().GetPreference("ChartsItemsNumber")))
			showLegend=false;

		if (strChartType.equals(PIE_CHART))
		{
			// Labels that are empty are skipped, so dataset positions can differ from input
			// positions. Color sets are applied by dataset position, which means the first color
			// goes to the first non-empty label. A repeated label replaces the earlier pie value,
			// but vecLabels and vecValues keep both entries.
			datasetPieChart=new DefaultPieDataset();
			vecLabels=new Vector();
			vecValues=new Vector();
			// create the dataset
			for (int i=0;i<iArrayLength;i++)
			{
				if (!strLegendLabels[i].isEmpty())
				{	
					datasetPieChart.setValue(strLegendLabels[i], dValues[i]);
					vecLabels.add(strLegendLabels[i]);
					vecValues.add(dValues[i]);
				}
			}
			freeChart=ChartFactory.createPieChart("",datasetPieChart,showLegend,true,false);

			PiePlot plot=(PiePlot) freeChart.getPlot();
			plot.setLabelFont(DefaultFont);
			plot.setCircular(true);
			plot.setOutlineVisible(false);
			
			plot.setLabelGenerator(null);

			if (fUseColorSet)
			{
				// colorSet must not be null when fUseColorSet is true. An unknown name leaves the
				// default colors. When a set has fewer colors than there are items, the rest fall
				// back to defaults, and extra colors have no effect.
				if (colorSet.equals(COLOR_CHART_IRF))
				{
					for (int i=0;i<seriesPaintIRF.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintIRF[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_FRSIRT))
				{
					for (int i=0;i<seriesPaintFRSIRT.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintFRSIRT[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_OPRULES))
				{
					for (int i=0;i<seriesPaintOpRules.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintOpRules[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHGROUP))
				{
					for (int i=0;i<seriesPaintPatchGroup.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintPatchGroup[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHGROUPDETAILS))
				{
					for (int i=0;i<seriesPaintPatchGroupDetails.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintPatchGroupDetails[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHSCANNING))
				{
					for (int i=0;i<seriesPaintPatchScanning.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintPatchScanning[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_LICENSEDAPPLICATIONS))
				{
					for (int i=0;i<seriesPaintLicensedApplications.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintLicensedApplications[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_ASSIGNEDOBJECTS))
				{
					for (int i=0;i<seriesPaintAssignedObject.length;i++)
					{
						plot.setSectionPaint(i, seriesPaintAssignedObject[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHSEVERITY))
				{
					// Colors are matched by the localized severity name, compared after trimming
					// and ignoring case. Labels that match nothing keep the renderer's default
					// color. Sections are set by label, as empty labels are not in the dataset.
					for (int i=0;i<strLegendLabels.length;i++)
					{
						for (int j=0;j<seriesPaintPatchSeverity.length;j++)
						{
							if (strLegendLabels[i].trim().equalsIgnoreCase( WidgetLocale.Lookup((String)seriesPaintPatchSeverity[j][0])))
							{
								plot.setSectionPaint(strLegendLabels[i], (Paint)seriesPaintPatchSeverity[j][1]);
								break;
							}
						}
					}			
				}
			}


		}
		else if (strChartType.equals(LINE_CHART))
		{
			datasetLineChart=new DefaultCategoryDataset();
			vecLabels=new Vector();
			vecValues=new Vector();
			for (int i=0;i<iArrayLength;i++)
			{
				if (!strLegendLabels[i].isEmpty())
				{	
					datasetLineChart.addValue(dValues[i], strLegendLabels[i],"");
					vecLabels.add(strLegendLabels[i]);
					vecValues.add(dValues[i]);
				}

			}

			freeChart=ChartFactory.createLineChart("",//title
					"",//legend x axis
					"", //legend y axis
					datasetLineChart,
					PlotOrientation.VERTICAL,
					showLegend,//legend on the right
					true,
					false);    

			
		}
		else if (strChartType.equals(BAR_CHART))
		{
			datasetBarChart=new DefaultCategoryDataset();
			vecLabels=new Vector();
			vecValues=new Vector();
			//create the dataset
			
			for (int i=0;i<iArrayLength;i++)
				{
					if (!strLegendLabels[i].isEmpty())
					{	
						// Each label becomes its own series with the single category "". This is
						// why colors below are set per series and why the legend lists one entry
						// per bar. Adding the same label twice replaces the value.
						datasetBarChart.addValue(dValues[i], strLegendLabels[i],"");
						vecLabels.add(strLegendLabels[i]);
						vecValues.add(dValues[i]);
					}
	
				}

			freeChart=ChartFactory.createBarChart("",//title
					"",//legend x axis
					"", //legend y axis
					datasetBarChart,
					PlotOrientation.VERTICAL,
					showLegend,//legend on the right
					true,
					false);    

			// change the bar width: limited to 5% of the available width
			CategoryPlot plot = (CategoryPlot)freeChart.getPlot();
			((NumberAxis)plot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer renderer = (BarRenderer)plot.getRenderer();
	    	// The cap is a fraction of the axis length: 0.05 keeps each bar at or below 5% of it.
	    	renderer.setMaximumBarWidth(.05f);

			if (fUseColorSet)
			{
				if (colorSet.equals(COLOR_CHART_IRF))
				{
					for (int i=0;i<seriesPaintIRF.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintIRF[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_FRSIRT))
				{
					for (int i=0;i<seriesPaintFRSIRT.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintFRSIRT[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_OPRULES))
				{
					for (int i=0;i<seriesPaintOpRules.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintOpRules[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHGROUP))
				{
					for (int i=0;i<seriesPaintPatchGroup.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintPatchGroup[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHGROUPDETAILS))
				{
					for (int i=0;i<seriesPaintPatchGroupDetails.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintPatchGroupDetails[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHSCANNING))
				{
					for (int i=0;i<seriesPaintPatchScanning.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintPatchScanning[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_LICENSEDAPPLICATIONS))
				{
					for (int i=0;i<seriesPaintLicensedApplications.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintLicensedApplications[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_ASSIGNEDOBJECTS))
				{
					for (int i=0;i<seriesPaintAssignedObject.length;i++)
					{
						renderer.setSeriesPaint(i, seriesPaintAssignedObject[i]);
					}			
				}
				else if (colorSet.equals(COLOR_CHART_PATCHSEVERITY))
				{
					for (int i=0;i<strLegendLabels.length;i++)
					{
						for (int j=0;j<seriesPaintPatchSeverity.length;j++)
						{
							if (strLegendLabels[i].trim().equalsIgnoreCase( WidgetLocale.Lookup((String)seriesPaintPatchSeverity[j][0])))
							{
								renderer.setSeriesPaint(datasetBarChart.getRowIndex(strLegendLabels[i]), (Paint)seriesPaintPatchSeverity[j][1]);
								break;
							}
						}
					}			
				}
			}
			
			renderer.setToolTipGenerator(new StandardCategoryToolTipGenerator("{0}: {2}",NumberFormat.getNumberInstance()));
		}
		// getLegend returns null when the chart was built without a legend, so the legend is
		// styled only when showLegend is true.
		if (showLegend)
		{
			LegendTitle lTitle = freeChart.getLegend();
			lTitle.setPosition(RectangleEdge.RIGHT);
			// The legend font size is fixed at 10, and only the font family comes from the
			// preferences.
			lTitle.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
		}
		freeChart.setBackgroundPaint(Color.white);
		// An empty title leaves the chart with no title at all.
		if (title.length()!=0)
			{
				freeChart.setTitle(new TextTitle(title, DefaultFont));
				freeChart.setTextAntiAlias(true);
			}
		scrollPaneChart.setViewportView(mainPanel);
		cPanel.setChart(freeChart);
		cPanel.setRangeZoomable(false);//to remove the option to zoom on the chart
		// With the popup menu removed, saving and printing go only through the pane's own export
		// methods.
		cPanel.setPopupMenu(null);//remove	the popup menu and especially the 'print chart' option
		
		

	}


	public void DrawChart(Vector labels, Vector values, String[] legendSeries)
	{
		vecLabels=labels;
		vecValues=values;
		strLegends=legendSeries;
		// If either vector is empty, nothing is redrawn and the previous chart stays on screen.
		if (vecValues.size()!=0 && vecLabels.size()!=0)
		{
			datasetLineChart=new DefaultCategoryDataset();
			for (int i=0;i<vecValues.size();i++)
			{
				// Element i of vecValues is a String[] of numbers for series i. Element i of
				// vecLabels is the matching String[] of x labels, and strLegends[i] names the
				// series. A null entry is plotted as 0. Non-numeric text throws, and so does an
				// x-label array shorter than its value array.
				double value[]=new double[((String [])vecValues.elementAt(i)).length];
				String xLab[]=(String[])vecLabels.elementAt(i);
				for (int j=0;j<value.length;j++)
				{
					if (((String [])vecValues.elementAt(i))[j]!=null)
					value[j]=new Double(((String [])vecValues.elementAt(i))[j]);
					else 
						value[j]=0.;
					datasetLineChart.addValue(value[j], strLegends[i],xLab[j]);

				}// end for j
			} //end for i
			freeChart=ChartFactory.createLineChart("",//title
					"",//legend x axis
					"", //legend y axis
					datasetLineChart,
					PlotOrientation.VERTICAL,
					true,//legend on the right
					true,
					false);
			CategoryPlot plot = (CategoryPlot)freeChart.getPlot();
			
			// only integer ticks on the y axis
			((NumberAxis)plot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			
			// do not display x axis labels
			plot.getDomainAxis().setTickLabelsVisible(false);
			
			LegendTitle lTitle = freeChart.getLegend();
			lTitle.setPosition(RectangleEdge.RIGHT);
			lTitle.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
			freeChart.setBackgroundPaint(Color.white);

			scrollPaneChart.setViewportView(mainPanel);
			cPanel.setChart(freeChart);
			cPanel.setPopupMenu(null);
		} 
	}





	public void DrawCVSSChart(String[] strLegendLabels, double[] dValues)
	{
		int numberCategories=strLegendLabels.length;

		Paint[] seriesPaintCVSS=new Paint[numberCategories];

		// Only pie and bar types build a chart here. For any other type, freeChart keeps its
		// previous value when the legend is styled.
		if (strChartType.equals(PIE_CHART))
		{
			datasetPieChart=new DefaultPieDataset();
			// create the dataset
			for (int i=0;i<numberCategories;i++)
			{
				datasetPieChart.setValue(strLegendLabels[i], dValues[i]);
				// Every label must parse as a number. Bands are below 2.5, below 5.0, below 7.5,
				// and everything else, so "6.8" takes the third color.
				Double value=new Double(strLegendLabels[i]);

				if (value<2.5)
				{	seriesPaintCVSS[i]=new Color(251, 244 ,37);}			
				else if (value<5.0) 
				{	seriesPaintCVSS[i]=new Color(250, 198, 14);}
				else if (value<7.5) 
				{	seriesPaintCVSS[i]=new Color(247, 125, 16);}			
				else 
				{	seriesPaintCVSS[i]=new Color(244, 19, 12);}
			}
			freeChart=ChartFactory.createPieChart("",datasetPieChart,true,true,false);

			PiePlot plot=(PiePlot) freeChart.getPlot();
			plot.setLabelFont(DefaultFont);
			plot.setCircular(true);
			plot.setOutlineVisible(false);

			plot.setLabelGenerator(null);

			for (int i=0;i<seriesPaintCVSS.length;i++)
			{
				plot.setSectionPaint(i, seriesPaintCVSS[i]);
			}			

		}
		else if (strChartType.equals(BAR_CHART))
		{
			datasetBarChart=new DefaultCategoryDataset();
			//create the dataset

			for (int i=0;i<numberCategories;i++)
			{
				datasetBarChart.addValue(dValues[i], strLegendLabels[i],"");
				Double value=new Double(strLegendLabels[i]);

				if (value<2.5)
				{	seriesPaintCVSS[i]=new Color(251, 244 ,37);}			
				else if (value<5.0) 
				{	seriesPaintCVSS[i]=new Color(250, 198, 14);}
				else if (value<7.5) 
				{	seriesPaintCVSS[i]=new Color(247, 125, 16);}			
				else 
				{	seriesPaintCVSS[i]=new Color(244, 19, 12);}

			}

			freeChart=ChartFactory.createBarChart("",//title
					"",//legend x axis
					"", //legend y axis
					datasetBarChart,
					PlotOrientation.VERTICAL,
					true,//legend on the right
					true,
					false);    

			// bar width limited to 5% of the available width
			CategoryPlot plot = (CategoryPlot)freeChart.getPlot();
			((NumberAxis)plot.getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
			BarRenderer renderer = (BarRenderer)plot.getRenderer();
	    	renderer.setMaximumBarWidth(.05f);
			for (int i=0;i<seriesPaintCVSS.length;i++)
			{
				renderer.setSeriesPaint(i, seriesPaintCVSS[i]);
			}			
		}

		LegendTitle lTitle = freeChart.getLegend();
		lTitle.setPosition(RectangleEdge.RIGHT);
		lTitle.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
		freeChart.setBackgroundPaint(Color.white);


		scrollPaneChart.setViewportView(mainPanel);
		cPanel.setChart(freeChart);
		cPanel.setRangeZoomable(false);//to remove the option to zoom on the chart
		cPanel.setPopupMenu(null);//remove	the popup menu and especially the 'print chart' option
	}


	public void DrawRISKChart(String[] strLegendLabels, double[] dValues)
	{
		int numberCategories=strLegendLabels.length;
		String[] categoriesFRSIRT={Handler.FRSIRT_LOW, Handler.FRSIRT_MODERATE,
				Handler.FRSIRT_HIGH,Handler.FRSIRT_CRITICAL};

		String[] entriesFRSIRTAtHand={"","","",""};
		double[] valuesFRSIRTAtHand={0.,0.,0.,0.};
		for (int i=0;i<categoriesFRSIRT.length;i++)
		{
			entriesFRSIRTAtHand[i]=WidgetLocale.Lookup(categoriesFRSIRT[i]);
			valuesFRSIRTAtHand[i]=0.;
		}

		for (int i=0;i<numberCategories;i++)
		{
			// Labels are compared exactly after trimming, which makes the match case-sensitive.
			// Unknown labels are ignored, and if a category appears twice the last one wins.
			// Categories that are absent stay at 0.
			String entryAtHandPerCategoryFRSIRT=strLegendLabels[i].trim();

			if (entryAtHandPerCategoryFRSIRT.equals(WidgetLocale.Lookup(Handler.FRSIRT_LOW)))
			{	valuesFRSIRTAtHand[0]=dValues[i];}			
			else if (entryAtHandPerCategoryFRSIRT.equals(WidgetLocale.Lookup(Handler.FRSIRT_MODERATE))) 
			{	valuesFRSIRTAtHand[1]=dValues[i];}
			else if (entryAtHandPerCategoryFRSIRT.equals(WidgetLocale.Lookup(Handler.FRSIRT_HIGH))) 
			{	valuesFRSIRTAtHand[2]=dValues[i];}			
			else if (entryAtHandPerCategoryFRSIRT.equals(WidgetLocale.Lookup(Handler.FRSIRT_CRITICAL))) 
			{	valuesFRSIRTAtHand[3]=dValues[i];}			

		}

		// Values are put in the fixed order Low, Moderate, High, Critical, so the FRSIRT colors
		// line up by position whatever order the input had.
		DrawChart(entriesFRSIRTAtHand, valuesFRSIRTAtHand,true,COLOR_CHART_FRSIRT,"");

	}

	private JScrollPane scrollPaneChart=new JScrollPane();

	private ConsoleNodeServices console;

	protected String strChartType;

	private Font DefaultFont;

	private JPanel mainPanel;

	protected JFreeChart freeChart;

	private ChartPanel cPanel;

	//##########################################

	private JPanel headingPanel=new JPanel();

	private JTextField textHeading=new JTextField();

	private JLabel labelHeading=new JLabel();

	private JButton buttonHeading;
	private int iMaxItems;

	DocumentJTextFieldFilter documentFilter;
	//###########################################

	private DefaultPieDataset datasetPieChart;
	private DefaultCategoryDataset datasetBarChart;
	private DefaultCategoryDataset datasetLineChart;

	protected java.util.Vector vecLabels=new java.util.Vector();//labels associated to the features of each chart - linked to abscissa values
	protected java.util.Vector vecValues=new java.util.Vector();//values to be plot. each element in the vector is a String table containing the different values to be plot
	protected String[] strLegends;//one legend per serie


	public void CreateHeadingPanel(JButton headingButton)
	{
		buttonHeading=headingButton;
		// RefreshHeadingPanel relies on this filter, so this method must run before it.
		documentFilter=new DocumentJTextFieldFilter("[0-9]*",1,1);
		textHeading.setDocument(documentFilter);
		textHeading.setPreferredSize(new Dimension(50,23));
		textHeading.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				// Enter in the page field works the same as clicking the heading button.
				if (e.getKeyChar()=='\n')
				{
					buttonHeading.doClick();
				}
			}
		});



		String st=" / "+1+" "+WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
		labelHeading=new JLabel(st);

		headingPanel.add(textHeading);
		headingPanel.add(labelHeading);
		headingPanel.add(buttonHeading);
		headingPanel.setVisible(true);
		SetHeadingVisible(true);

	}
	
	public void RefreshHeadingPanel(int displayedValue, int maxValue)
	{
		iMaxItems=maxValue;
		documentFilter.SetMaxValue(iMaxItems);
		// The shown value is clamped to the maximum only from above. For example, displayed 12
		// with max 10 shows "10" and " / 10 ...".
		if (iMaxItems<=displayedValue)
		{
			displayedValue=iMaxItems;
		}

		// refresh the content
		// the text of the textfield
		textHeading.setText(new Integer(displayedValue).toString());

		String st=" / "+iMaxItems+" "+WidgetLocale.Lookup("_STATUSBAR_2ENTRY_MESSAGE_");
		labelHeading.setText(st);

	}
	
	public String GetHeadingValue()
	{
		return textHeading.getText();
	}


	/*-------------------------------------------------------------------------*/
	///
	///	Export data to CSV file (semi-colon separated);
	///	strFilename holds the export file name.
	///	strTitle is written as the first line of the file.
	///	fIncludeHeadings is not used.
	///

	@Override
	public void SaveAsCsv(String strFilename,String strTitle,boolean fIncludeHeadings)
	{
		// Open the file to write to
		try
		{

			PrintWriter pwFile=new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename),"UTF-8"));
			pwFile.println(strTitle);
			

			// Until a DrawChart call fills vecLabels, only the title is written. The array DrawChart
			// overloads store each label as a String and each value as a Double. The vector-based
			// DrawChart stores a String[] of x labels and one of values per series: a line is then
			// written for each x label of the first series, with the value of each series (empty for
			// none).
			if (vecLabels.size()!=0 && vecLabels.elementAt(0) instanceof String[])
			{
				String xLab[]=(String[])vecLabels.elementAt(0);
				for (int j=0;j<xLab.length;j++)
				{
					String strLine="\""+xLab[j].replaceAll("\"", "\"\"")+"\"";
					for (int i=0;i<vecValues.size();i++)
					{
						String strValue=((String [])vecValues.elementAt(i))[j];
						strLine+=";\""+(strValue==null ? "" : strValue)+"\"";
					}
					pwFile.println(strLine);
				}
			}
			else
			for (int i=0;i<vecLabels.size();i++)
			{
				//Output each element in vecLabels and vecValues  on a new line.
				String strLine=new String();
				String a=(String)vecLabels.elementAt(i);
				strLine+="\"";
				strLine+=a.replaceAll("\"", "\"\"");
				strLine+="\"";
				strLine+=";";
				strLine+="\"";

				strLine+=(Double)vecValues.elementAt(i);
				strLine+="\"";

				pwFile.println(strLine);

			}

			pwFile.close();

		}
		catch (IOException io)
		{
			System.out.println("** couldn't create and write to the chosen file "+strFilename);
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), io.toString(), OptionPane.ERROR_MESSAGE);
		}

	}

	/*-------------------------------------------------------------------------*/
	///
	///	Export data to HTML file;
	///	strFilename holds the export file name.
	///	strTitle will be the heading of the document.
	///	bIncludeHeadings is not used.
	///

	@Override
	public void SaveAsHtml(String strFilename,String strTitle,boolean bIncludeHeadings)
	{
		
		// to add an image if possible (will remain blank otherwise)
		String strPngFileName;//used in the html file
		File fileToStore;

		if (freeChart==null)
			strPngFileName="";
		else
		{
			// "report.html" gives "report.png", while "report.htm" gives "report.htm.png". The PNG
			// is 600x400 to match the IMG tag written below.
			if (strFilename.endsWith(".html"))
			 strPngFileName=strFilename.substring(0, strFilename.length()-5)+".png";
			else
				strPngFileName=strFilename+".png";
		
			fileToStore=new File (strPngFileName);
			try
			{
				ChartUtilities.saveChartAsPNG(fileToStore,freeChart,600,400);
			}
			catch (IOException ie) 
			{
				System.out.println("** couldn't create and write the image "+strPngFileName);

			}
		}
		try
		{

			String st=new String();
			PrintWriter pwFile=new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename),"UTF-8"));
			pwFile.println("<HTML>");
			pwFile.println("<HEAD>");
			//All in a single line for platform compatibility
			pwFile.println("<META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
			pwFile.println("</HEAD>");
			pwFile.println("<BODY>");

			st="<H1>"+EscapeMarkup(strTitle);

			pwFile.println(st+"</H1>");
			
			// to add an image if possible (will remain blank otherwise)
		
			if (strPngFileName.equals(""))
			{
			}
			else
			{
				// The image path is written exactly as built above. The tag is written even when
				// saving the PNG failed, and it is skipped only when no chart exists.
				pwFile.println( "<IMG SRC=\""+strPngFileName+"\" WIDTH=\"600\" HEIGHT=\"400\" ALT=\"\">"); 
			}
			
			pwFile.println("</BODY>");
			pwFile.println("</HTML>");

			pwFile.close();

		}
		catch (IOException io)
		{
			System.out.println("** couldn't create and write to the chosen file "+strFilename);
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), io.toString(), OptionPane.ERROR_MESSAGE);
		}

	}


	/*-------------------------------------------------------------------------*/
	///
	///	Export data to XML file;
	///	strFilename holds the export file name.
	///	strTitle will be the title attribute of the view.
	///	fIncludeHeadings is not used.
	///

	@Override
	public void SaveAsXml(String strFilename,String strTitle,boolean fIncludeHeadings)
	{

		try
		{

			String st=new String();
			PrintWriter pwFile=new PrintWriter(new OutputStreamWriter(new FileOutputStream(strFilename),"UTF-8"));
			// Standard XML prolog
			pwFile.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			pwFile.println("<VIEW title=\""+EscapeMarkup(strTitle)+"\">");
			pwFile.println("<VALUES>");	

			// Each value is wrapped in an element named after its index, e.g. SERIE0, SERIE1. The
			// same preconditions on vecLabels and vecValues apply as for the CSV export; after the
			// vector-based DrawChart, each x label holds the value of each series.
			if (vecLabels.size()!=0 && vecLabels.elementAt(0) instanceof String[])
			{
				String xLab[]=(String[])vecLabels.elementAt(0);
				for (int j=0;j<xLab.length;j++)
				{
					st="   <VALUE name=\""+EscapeMarkup(xLab[j])+"\">";
					for (int i=0;i<vecValues.size();i++)
					{
						String strValue=((String [])vecValues.elementAt(i))[j];
						st=st+"   <SERIE"+i+">"+EscapeMarkup(strValue==null ? "" : strValue)+"   </SERIE"+i+">";
					}
					pwFile.println(st+"</VALUE>");
				}
			}
			else
			for (int i=0;i<vecLabels.size();i++)
			{
				st=new String();
				st="   <VALUE name=\""+EscapeMarkup((String)vecLabels.elementAt(i));
				st=st+"\">";
				st=st+"   <SERIE"+i+">";
				st=st+(Double)vecValues.elementAt(i);
				st=st+"   </SERIE"+i+">";
				pwFile.println(st+"</VALUE>");

			}//end for

			pwFile.println("</VALUES>");	//end of values
			pwFile.println("</VIEW>");	//end of the view

			pwFile.close();

		}
		catch (IOException io)
		{
			System.out.println("** couldn't create and write to the chosen file "+strFilename);
			OptionPane.ShowMessageDialog(console, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), io.toString(), OptionPane.ERROR_MESSAGE);
		}
	}

	// escapes the characters with a special meaning in HTML / XML text and attributes
	private static String EscapeMarkup(String text)
	{
		if (text==null)
			return null;
		// The ampersand is replaced first so that the entities added afterwards are not escaped a
		// second time. Output is always placed inside double-quoted attributes or element text, so
		// single quotes are left as they are.
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	@Override
	public Object GetStatusbarCellContent( int iCell)
	{

		// Cells 3, 4, 6, 7 and 8 are blank, and every other cell returns null.
		switch (iCell)
		{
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
			return null;
		}
	}

	@Override
	public boolean CanEditSelection()
	{
		return false;
	}

	@Override
	public boolean CanSaveView()
	{
		return true;
	}

	@Override
	public boolean CanSearch()
	{
		return false;
	}

	@Override
	public boolean CanCopySelection()
	{
		return false;
	}

	@Override
	public boolean CanCutSelection()
	{
		return false;
	}

	@Override
	public boolean CanPaste()
	{
		return false;
	}

	/**
	 * Set Page of the Child to be selected
	 * @param selectedChildLocaleId
	 * @param parentLocaleId 
	 * @return always 0
	 */
	@Override
	public int SetPageOfChild(String selectedChildLocaleId, String parentLocaleId)
	{
		return 0;
	}

	/**
	 * No restrictions for charts.
	 * 
	 * @param iLayer
	 * @return null
	 */
	@Override
	public Vector GetActionLayer(int iLayer)
	{

		return null;
	}

	/**
	 * Setup all needed Listeners for the detected Popup Menu
	 */
	@Override
	public void SetupPopupListeners(MouseListener me)
	{
		scrollPaneChart.addMouseListener(me);
		cPanel.addMouseListener(me);
	}
	
	private boolean fIsAutoRefresh=false;
    public void SetIsAutoRefresh(boolean fAutoRefresh)
    {
        fIsAutoRefresh = fAutoRefresh;
    }

    @Override
    public boolean IsAutoRefresh()
    {
        // This reports only the flag set through SetIsAutoRefresh. It is independent of
        // typeOfAutoRefresh, which is what decides whether the timer starts.
        return(fIsAutoRefresh);
    }
    public void SetTypeOfAutoRefresh(String typeOfRefresh)
    {
    	typeOfAutoRefresh=typeOfRefresh;
    }

	@Override
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded();
		// The timer starts only for a named refresh type. PaneDeselected stops it in every case.
		if (typeOfAutoRefresh!=null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
			{   // Enable auto-refresh timer
					GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
			}

	}

	@Override
	public void PaneDeselected()
	{
		// Disable auto-refresh timer
		GetConsole().StopAutoRefreshTimer();

	}

	@Override
	public void PopulationChanged()
	{

	}

	@Override
	public void PropertiesInvoked()
	{

	}

	/**
	 * Does the initial setup needed by the Pane.
	 * To be called once the pane has been instantiated and before it is used.
	 */
	@Override
	public void DoInitialSetupIfNeeded()                              
	{   // If need initialize
		// The flag is set only after the reload returns, so if Reload throws, the next selection
		// tries again. startReloadAsync calls Reload directly on the calling thread.
		if (!fInitialSetupDone)
			{   // Get the data
				startReloadAsync();
				fInitialSetupDone=true;
			}
	}

	/**
	 * Reloads the data.
	 */
	@Override
	public void startReloadAsync()
	{
		Reload();
	}

	/**
	 * Marks the data as stale so that the next initial setup reloads it.
	 */
	@Override
	public void InvalidateData()
	{
		// This does not reload by itself. The reload happens on the next DoInitialSetupIfNeeded,
		// which runs when the pane is selected.
		fInitialSetupDone=false;

	}


	@Override
	public ConsoleNodeServices GetConsole()
	{
		return(console);
	}



	/** Fields **/

    /** Has the initial setup been done? **/
    private boolean fInitialSetupDone=false;


}//end of the class
