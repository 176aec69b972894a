package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Display the compliance rule compliant repartition
 * 	- Pie Chart
 * 	- Display : 
 * 			- Rule Name
 * 			- Total
 * 			- Number and % of machine compliant
 * 			- Number and % of machine no compliant
 * 			- Number and % of machine not available
 *			- Number and % of machine not evaluated
 *			- Last evaluation date
 * 	- Used in Compliance Target Widget
 */

public class ConsolePaneComplianceChart extends ConsolePaneMultiThreaded
{
	private boolean fInitialSetupDone = false;
	private JScrollPane scrollPaneChart = new JScrollPane();
	private ConsoleNodeServices console;
	private Integer iCRuleId;
	private Integer iGroupId;
	private Font DefaultFont;
	private JPanel resultPanel;
	private JPanel mainPanel;
	protected JFreeChart freeChart;
	private ChartPanel cPanel;
	private JLabel labelNumber = new JLabel();
	private JLabel labelCompliant = new JLabel();
	private JLabel labelNoCompliant = new JLabel();
	private JLabel labelNotAvailable = new JLabel();
	private JLabel labelNotEvaluated = new JLabel();
	private JLabel labelEvaluationDate = new JLabel();
	private JLabel labelEvaluationStatus = new JLabel();
	private JPanel iconPanel = new JPanel();
	private JPanel resultsPanel = new JPanel();
	private DefaultPieDataset datasetPieChart;
	/**
	 * The slots are fixed at 4, in the order compliant, non-compliant, not available, not
	 * evaluated. seriesPaintCompliance follows the same order.
	 */
	private String[]  labels = new String[4];
	private double[]  values = new double[4];
	private Integer iTotal = new Integer(0);
	private Integer iCompCount = new Integer(0);
	private Integer iNoCompCount = new Integer(0);
	private Integer iNotEvalCount = new Integer(0);
	private Integer iNotAvailable = new Integer(0);
	private String strStatus;
	private String strEvaluationDate;
	
    protected Vector vecLabels;
	protected Vector vecValues;
	protected String[] strLegends;
	
	public static final String  BAR_CHART = "Bar Chart";
	public static final String  LINE_CHART = "Line Chart";
	public static final String PIE_CHART = "Pie Chart";
	
	/**
	 * "NoAutoRefresh" is the value PaneSelected checks before starting the auto-refresh timer.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	
	/**
	 * The order is green, orange-red, blue, grey. It follows index 0..3 of labels and values
	 * (compliant, non-compliant, not available, not evaluated), because sections are coloured by
	 * their insertion index in DrawChart.
	 */
	private Paint[] seriesPaintCompliance = {new Color(123,230,73), new Color(255,97,46),new Color(58,107,170),new Color(160,160,160)};
	public static final String COLOR_CHART_COMPLIANCE = "Compliance";
	private String strLabelLocaleId;
	
	/**
	 * These card names must match those used with CardLayout.show in DisplayData.
	 */
	private String ICON_PANEL = "IconPanel";
	private String RESULTS_PANEL = "ResultsPanel";
	
	/***********************************************************************************************************************
	 * Constructor
	 * @param console  -- the Console object
	 * @param iCRuleId -- the compliance rule Id
	 * @param iGroupId -- the group Id (0 for no group)
	 **********************************************************************************************************************/
	public ConsolePaneComplianceChart (ConsoleNodeServices console, Integer iCRuleId, Integer iGroupId)
	{
		super (console);
		this.console = console;
		this.iCRuleId = iCRuleId;
		this.iGroupId = iGroupId;
		// The console field must be assigned first, because building the components reads the font
		// preferences through it.
		CreateAndPlaceComponents();
	}
	
	/***********************************************************************************************************************
	 * Constructor without group (the group Id is set to 0)
	 * @param console  -- the Console object
	 * @param iCRuleId -- the compliance rule Id
	 **********************************************************************************************************************/
	public ConsolePaneComplianceChart (ConsoleNodeServices console, Integer iCRuleId)
	{
		super (console);
		this.console = console;
		this.iCRuleId = iCRuleId;
		this.iGroupId = new Integer(0);
		// Same order as the other constructor: console must be set before the components are
		// built.
		CreateAndPlaceComponents();
	}

	/*******************************************************************************************************
	 * Create the graphic component
	 ******************************************************************************************************/
	private void CreateAndPlaceComponents()
	{
		// Init Font
		DefaultFont = new Font(console.GetPreference ("RowFontType"), Font.PLAIN, console.GetPreferenceInteger ("RowFontHeight"));
		// Titles use the row font in bold, so they follow the user's row preferences.
		Font titleFont = DefaultFont.deriveFont(Font.BOLD); // Title = bold
		
		resultPanel = new JPanel ();
		resultPanel.setLayout(new BorderLayout());
		JPanel northPanel = new JPanel (new GridBagLayout());
		northPanel.setBackground(Color.white);
		
		// Create Title (status)
		JLabel titleEvaluationStatus = new JLabel (WidgetLocale.Lookup("_DB_ATTR_STATUS_"));
		titleEvaluationStatus.setFont(titleFont);
		labelEvaluationStatus.setHorizontalAlignment(SwingConstants.CENTER);
		
		GridBagConstraints c = new GridBagConstraints ();
        c.gridy = 0;
        c.gridx = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.insets = new Insets (5, 5, 5, 5);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
		northPanel.add(titleEvaluationStatus, c);
		
        c.gridx = 1;
        northPanel.add(labelEvaluationStatus, c);
        resultPanel.add(northPanel, BorderLayout.NORTH);
        
        resultPanel.setBackground(Color.white);
        resultPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
        // Main panel with CardLayout
		mainPanel = new JPanel();
		mainPanel.setBackground(Color.white);
		mainPanel.setLayout(new CardLayout());
		
		// create the icon panel for not available content
		// add in the card layout
        iconPanel = new JPanel(new BorderLayout());
    	iconPanel.setBackground(Color.white);
        iconPanel.setPreferredSize(new Dimension(400,400));
        JLabel labelErrorIcon = new JLabel(WidgetLocale.Lookup("_NO_AVAILABLERESULT_"),SwingConstants.CENTER);
		iconPanel.add(labelErrorIcon, BorderLayout.CENTER);
		
		// create the result panel to show result
		// add in the card layout
		resultsPanel = new JPanel();
		resultsPanel.setBackground(Color.white);
		resultsPanel.setLayout(new GridBagLayout());
		
		// add result into the card layout
		mainPanel.add(resultsPanel,RESULTS_PANEL);
        mainPanel.add(iconPanel,ICON_PANEL);
        resultPanel.add(mainPanel,BorderLayout.CENTER);
        
        // Create panel (2) divide in 2 part 
        // 1 Part with the Chart
        // 2 Part with the detail
        
		GridBagConstraints d = new GridBagConstraints ();
        d.gridy = 0;
        d.gridx = 0;
        d.gridwidth = 1;
        d.gridheight = 1;
        d.insets = new Insets (0, 0, 0, 0);
        d.anchor = GridBagConstraints.NORTHWEST;
        d.fill = GridBagConstraints.BOTH;
        // The last assignment wins: the chart and the detail panel both sit on row 1, in columns 0
        // and 1.
        d.gridy = 1;
        
        // panel left
		cPanel = new ChartPanel( freeChart );
		cPanel.setBackground(Color.white);
		cPanel.setPreferredSize(new Dimension (400,400));
		resultsPanel.add(cPanel, d);

		// panel right
 		d.gridx = 1;
 		JPanel detailPanel = new JPanel();
 		detailPanel.setBackground(Color.white);
 		detailPanel.setLayout(new GridBagLayout());
        detailPanel.setPreferredSize(new Dimension (400,400));
        GridBagConstraints e = new GridBagConstraints ();
        e.gridy = 0;
        e.gridx = 0;
        e.gridwidth = 1;
        e.gridheight = 1;
        e.weightx = 1.0;
        e.anchor = GridBagConstraints.NORTHWEST;
        e.fill = GridBagConstraints.BOTH;
        e.insets = new Insets (5, 5, 5, 5);

        e.gridx = 0;
        e.gridy = 1;
        e.weightx = 1.0; 
		JLabel titleTotalDevices = new JLabel (WidgetLocale.Lookup("_DB_ATTR_NBDEVICES_"));
		titleTotalDevices.setFont(titleFont);
        detailPanel.add(titleTotalDevices,e);
        
        e.gridx = 1;
        // Title column weight 1 against value column weight 5: extra width is split 1:5, so the
        // values get five sixths of it.
        e.weightx = 5.0; 
        detailPanel.add(labelNumber,e);
        
        e.gridx = 0;
        e.gridy = 2;
        e.weightx = 1.0;  
        JLabel labelCompliantTitle = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT)); 
        labelCompliantTitle.setFont(titleFont);
        detailPanel.add(labelCompliantTitle,e);
        
        e.gridx = 1;
        e.weightx = 5.0; 
        detailPanel.add(labelCompliant,e);
        
        e.gridx = 0;
        e.gridy = 3;
        e.weightx = 1.0;  
        JLabel labelNoCompliantTitle = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT)); 
        labelNoCompliantTitle.setFont(titleFont);
        detailPanel.add(labelNoCompliantTitle,e);
        
        e.gridx = 1;
        e.weightx = 5.0; 
        detailPanel.add(labelNoCompliant,e);
        
        e.gridx = 0;
        e.gridy = 4;
        e.weightx = 1.0;  
        JLabel labelNotAvailableTitle = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE)); 
        labelNotAvailableTitle.setFont(titleFont);
        detailPanel.add(labelNotAvailableTitle,e);
        
        e.gridx = 1;
        e.weightx = 5.0; 
        detailPanel.add(labelNotAvailable,e);
        
        e.gridx = 0;
        e.gridy = 5;
        e.weightx = 1.0;  
        JLabel labelNotEvaluatedTitle = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED)); 
        labelNotEvaluatedTitle.setFont(titleFont);
        detailPanel.add(labelNotEvaluatedTitle,e);
        
        e.gridx = 1;
        e.weightx = 5.0; 
        detailPanel.add(labelNotEvaluated,e);
        
        e.gridx = 0;
        e.gridy = 6;
        e.weightx = 1.0; 
        JLabel titleLastEvaluation = new JLabel (WidgetLocale.Lookup(Handler.DB_ATTRNAME_LASTEVALUATIONDATE));
        titleLastEvaluation.setFont(titleFont);
        detailPanel.add(titleLastEvaluation,e);
        
        e.gridx = 1;
        e.weightx = 5.0; 
        detailPanel.add(labelEvaluationDate,e);

       resultsPanel.add(detailPanel,d);
        
	   	// The field initialised at declaration is replaced by the base pane's scroll pane.
	   	// SetHeaderView and SetupPopupListeners act on this one, which also hosts resultPanel.
	   	this.scrollPaneChart = GetDisplayPane();   
	   	scrollPaneChart.setViewportView(resultPanel);
	}
	
	/*******************************************************************************************************
	 * Retrieve the data which need to be displayed.
	 ******************************************************************************************************/
	@Override
	protected void GetDataToDisplay()
	{
		// Every field is reset before each fetch. If the action fails or returns no rows, the
		// stale counts of the previous run are not shown: iTotal stays 0 and DisplayData switches
		// to the icon card.
		labels = new String[4];
		values = new double[4];
		iTotal = new Integer(0);
		iCompCount = new Integer(0);
		iNoCompCount = new Integer(0);
		iNotEvalCount = new Integer(0);
		iNotAvailable = new Integer(0);
		strEvaluationDate = "";
		strStatus = "";
		
		 AgentXmlProxy kAgentProxy = GetConsole().GetAgentProxy (true, false);
		 kAgentProxy.SetBusyCursor(false);
	     Hashtable hParams = new Hashtable();	
	     
	     // Restrict the summary to the group, if any.
	     if (iGroupId.intValue() != 0)
	     {
	    	 hParams.put(Handler.DB_PARAM_GROUPID, iGroupId); 
	     }
	     hParams.put(Handler.DB_PARAM_OBJECTID, iCRuleId); 
	     
	     if (kAgentProxy.PerformAction (Handler.DB_ACTNAME_COMPLIANCERESULTSUMMARY, hParams))
		 {
			 Vector objArray = kAgentProxy.GetFieldAsVector (Handler.DB_PARAM_VALUES);
			 if (objArray != null) // Do we have data to display?
			 {
				 // Only the first row of the summary is read. Any further rows are ignored.
				 Hashtable e = (Hashtable)objArray.elementAt(0);
				 // Unlike the four counts, Total gets no default when the key is absent.
				 // DisplayData unboxes it, so the summary row has to carry it.
				 iTotal = (Integer)e.get("Total");
				 labels[0] = WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT);
				 // A count missing from the reply is shown as zero, both in the chart and in the
				 // percentage labels.
				 if (e.containsKey(Handler.DB_PARAM_COMPLIANT))
				 {
					 iCompCount = (Integer)e.get(Handler.DB_PARAM_COMPLIANT);
					 values[0] = iCompCount.doubleValue();
				 }
				 else
				 {
					 values[0] = new Integer(0).doubleValue();
				 }
				 
				 labels[1] = WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT);
				 if (e.containsKey(Handler.DB_PARAM_NOCOMPLIANT))
				 {
					 iNoCompCount = (Integer)e.get(Handler.DB_PARAM_NOCOMPLIANT);
					 values[1] = iNoCompCount.doubleValue();
				 }
				 else
				 {
					 iNoCompCount = new Integer(0);
					 values[1] = new Integer(0).doubleValue();
				 }
				 
				 labels[2] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE);
				 if (e.containsKey(Handler.DB_PARAM_NOTAVAILABLE))
				 {
					 iNotAvailable = (Integer)e.get(Handler.DB_PARAM_NOTAVAILABLE);
					 values[2] = iNotAvailable.doubleValue();
				 }
				 else
				 {
					 iNotAvailable = new Integer(0);
					 values[2] = new Integer(0).doubleValue();
				 }
				 
				 labels[3] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED);
				 if (e.containsKey(Handler.DB_PARAM_NOTEVALUATED))
				 {
					 iNotEvalCount = (Integer)e.get(Handler.DB_PARAM_NOTEVALUATED);
					 values[3] = iNotEvalCount.doubleValue();
				 }
				 else
				 {
					 iNotEvalCount = new Integer(0);
					 values[3] = new Integer(0).doubleValue();
				 }
				 // The status field is itself a locale key, so it is translated before display.
				 strStatus = WidgetLocale.Lookup((String)e.get(Handler.DB_PARAM_STATUS));
				 strEvaluationDate = (String)e.get(Handler.DB_PARAM_LASTEVALUATION);
			 }
    	}
	     
	    Hashtable hTables = null;   
	}
	
	/*******************************************************************************************************
	 * Load the data into the GUI
	 ******************************************************************************************************/
	@Override
	protected void DisplayData()
	{
		labelEvaluationDate.setText(DateTools.FormatAs(strEvaluationDate, GetConsole()));
		labelEvaluationStatus.setText(strStatus);
		// A total of zero, whether from no data or no machines, shows the "no result" card instead
		// of a chart. This also avoids dividing by zero below.
		if (iTotal.intValue() != 0 )
		{
			DrawChart(labels, values);
			labelNumber.setText(iTotal.toString());
			// Up to two decimals, with trailing zeros dropped: 33.333 prints as "33.33" and 50.0
			// as "50".
			DecimalFormat df = new DecimalFormat("###.##");
			if (iTotal.intValue() != 0)
			{
				// Each share is a percentage of Total: 3 compliant out of 12 gives 25 %.
				double compliantPerc = (iCompCount.doubleValue()/iTotal.doubleValue())*100;
				labelCompliant.setText(df.format(new Double(compliantPerc))+ " %");
				
				double noCompliantPerc = (iNoCompCount.doubleValue()/iTotal.doubleValue())*100;
				labelNoCompliant.setText(df.format(new Double(noCompliantPerc))+ " %");
				
				double notAvaiblePerc = (iNotAvailable.doubleValue()/iTotal.doubleValue())*100;
				labelNotAvailable.setText(df.format(new Double(notAvaiblePerc))+ " %");
				
				// Not evaluated is the remainder of the other three shares, not iNotEvalCount over
				// the total. With total 10, 6 compliant, 2 non-compliant and 1 not available, it
				// is 100-60-20-10 = 10 %. Math.abs keeps a tiny negative floating-point remainder
				// from printing with a minus sign.
				labelNotEvaluated.setText(df.format(new Double(Math.abs(100-compliantPerc-noCompliantPerc-notAvaiblePerc)))+ " %");			
			}
			else 
			{
				labelCompliant.setText("0");
				labelNoCompliant.setText("0");
				labelNotAvailable.setText("0");
				labelNotEvaluated.setText("0");
			}
		
			CardLayout layout = (CardLayout)mainPanel.getLayout();
			layout.show(mainPanel,RESULTS_PANEL);
		}
		else
		{
			CardLayout layout = (CardLayout)mainPanel.getLayout();
			layout.show(mainPanel,ICON_PANEL);
		}
	}
	

     /**********************************************************************************************************
     * Retrieve the chart section under the mouse, taken from the chart panel's tooltip text.
     * @return the selection, or an empty string if there is no tooltip
     *********************************************************************************************************/
	public String CheckSelection (MouseEvent event)
	{
		String selection = "";
		if (cPanel.getToolTipText( event ) != null)
		{
			String hintValue = cPanel.getToolTipText( event );
			// Cuts the tooltip just before its last comma and also drops the character in front of
			// that comma, so "Label x, 12" yields "Label ". The tooltip must contain a comma:
			// without one the end index becomes -2 and substring throws.
			selection = hintValue.substring(0, hintValue.lastIndexOf(",")-1);
		}
		return selection;
	}

	/**********************************************************************************************************
	 * Retrieve the console pane's main swing component. For internal use only.
	 *********************************************************************************************************/
	@Override
	public JComponent GetMainPanel ()
	{
		return resultPanel;
	}
	
	/*******************************************************************************************************
	 * Retrieve the chart's corresponding help ID. For internal use only.
	 ******************************************************************************************************/
	@Override
	public String GetOnlineHelpID ()
	{
		return "compliance/con_complianceresults";
	}
	
	/*******************************************************************************************************
	 * Set a label identifier for this console pane. This is an optional value.
	 * @param strLabelLocaleId - the label identifier, passed as a string
	 ******************************************************************************************************/
	@Override
	public void SetLabelLocaleId (String strLabelLocaleId)
	{
		this.strLabelLocaleId = strLabelLocaleId;
	}

	/*******************************************************************************************************
	 * get the label identifier for this console pane. This is an optional value.
	 * @return String - the label identifier, passed as a string
 	 ******************************************************************************************************/
	@Override
	public String getLabelLocaleId ()
	{
		return strLabelLocaleId;
	}
	
	/**********************************************************************************************************
	 * Attach a header view to the scroll pane of the chart.
	 * @param header - the component to place in the scrollPane's header view
 	 ********************************************************************************************************/
	public void SetHeaderView (JPanel header)
	{
		scrollPaneChart.setColumnHeaderView( header );
	}
	
	/**********************************************************************************************************
	 * Add the mouse listener to the chart panel.
	 * @param mia - the mouse listener to add to the chart panel
 	 ********************************************************************************************************/
	public void AddMouseListener (MouseInputAdapter mia)
	{
		cPanel.addMouseListener(mia);
	}
	
	/**********************************************************************************************************
	 * Draw the chart
	 * @param aPieLabels  -- labels of the pie sections
	 * @param aPieValues  -- values of the pie sections
	 *********************************************************************************************************/
	public void DrawChart(String[] aPieLabels, double[] aPieValues)
	{	    
        // The section count comes from the labels, so aPieValues must be at least as long as
        // aPieLabels.
        int iNbValues = aPieLabels.length;
        
        // Each vector holds a single element, the whole array, not one entry per section.
        vecLabels = new Vector();
        vecLabels.add(aPieLabels);
        vecValues = new Vector();
        vecValues.add(aPieValues);
 
        // A new dataset and chart are built on each draw and then handed to the existing panel, so
        // nothing from the previous draw is kept.
        datasetPieChart = new DefaultPieDataset();
        DefaultPieDataset datasetResult = datasetPieChart;
                
        double doublePieValues [] =  aPieValues;
        for (int i = 0; i < iNbValues; i++){
            // Labels are the dataset keys, so two labels that localise to the same text would
            // merge into one section. Every section after it would then take the next colour.
            datasetResult.setValue(aPieLabels[i], doublePieValues[i]);
        }

        // Tooltips are turned on because CheckSelection reads the section from the chart panel's
        // tooltip text. Without them it always returns an empty string.
        freeChart = ChartFactory.createPieChart("", datasetResult, true, true, false);
        PiePlot plot = (PiePlot)freeChart.getPlot();
		plot.setLabelFont(DefaultFont);
		plot.setCircular(true);
		plot.setOutlineVisible(false);
        
		// remove labels displayed on the chart
		plot.setLabelGenerator(null); 
		
		// Pass the series colors to the plot
	    for(int i = 0; i< seriesPaintCompliance.length;i++)
	    {
	    	plot.setSectionPaint(i, seriesPaintCompliance[i]);	
	    }
		
		// Add legend 
		freeChart.getLegend().setItemFont(new Font(console.GetPreference ("RowFontType"), Font.PLAIN, new Integer(10)));
		freeChart.setBackgroundPaint(Color.white);
		
	    cPanel.setChart(freeChart);
    	cPanel.setRangeZoomable(false); //avoid to display the "zoom" option
	    // With the built-in popup menu removed, right-clicks are left to the listeners added
	    // through SetupPopupListeners.
	    cPanel.setPopupMenu(null);	    
	}  
	 
	/**********************************************************************************************************
	 * Save the contents of the view as an XML file. For internal use
	 * only. Saving is not implemented for this pane.
	 * @param fileName - the name of the file where to save the content.
	 * @param indentWhiteSpace - the indentation to use
	 *********************************************************************************************************/
	@Override
	public void SaveAsXml (String fileName, String indentWhiteSpace, boolean fAllColumns)
	{
		SaveView (fileName, "xml");
	}
	
	/***************************************************************************************************************
	 * Save the contents of the view as an HTML file. For internal use
	 * only. Saving is not implemented for this pane.
	 * @param fileName - the name of the file where to save the content.
	 * @param indentWhiteSpace - the indentation to use
 	 **************************************************************************************************************/
	@Override
	public void SaveAsHtml (String fileName, String indentWhiteSpace, boolean fAllColumns)
	{
		SaveView (fileName, "html");
	}
	
	/***************************************************************************************************************
	 * Save the contents of the view as an CSV file. For internal use
	 * only. Saving is not implemented for this pane.
	 * @param fileName - the name of the file where to save the content.
	 * @param indentWhiteSpace - the indentation to use
 	 **************************************************************************************************************/
	@Override
	public void SaveAsCsv (String fileName, String indentWhiteSpace, boolean fAllColumns)
	{
		SaveView (fileName, "csv");
	}
	
	/***************************************************************************************************************
	 * Helper to save the view as a file; does nothing for this pane.
	 * @param fileName - name of the file to save
	 * @param format - html/xml/csv
	 **************************************************************************************************************/
	private void SaveView (String fileName, String format)
	{
	}
	
    
	/**********************************************************************************************************
	 * Get the field's value for a given column. For internal use only.
	 * @param nCol - the column to reference
	 * @return the request value as a generic object
	 *********************************************************************************************************/
	@Override
	public Object GetStatusbarCellContent (int nCol)
	{
		// Columns 3, 4, 6, 7 and 8 get an empty string. Every other column gets null.
		switch (nCol)
		{
			case 3: return "";
			case 4: return "";
			case 6: return "";
			case 7: return "";
			case 8: return "";
		}
		return null;
	}
	
	//overrides
    /**********************************************************************************************************
     * Indicate whether the edit and selection functionality is available.
     * @return boolean
     *********************************************************************************************************/
   @Override
   public boolean CanEditSelection()
   {
       return false;
   }

   /**********************************************************************************************************
    * Indicate whether the instance implements an export functionality.
    * @return boolean
    *********************************************************************************************************/
   @Override
   public boolean CanSaveView()
   {
       return false;
   }

   /**********************************************************************************************************
    * Indicate whether the instance implements a view search functionality.
    * @return boolean
    *********************************************************************************************************/
   @Override
   public boolean CanSearch()
   {
       return false;
   }

   /**********************************************************************************************************
    * Indicate whether the instance implements a view copy selection functionality.
    * @return boolean
    *********************************************************************************************************/
   @Override
   public boolean CanCopySelection()
   {
       return false;
   }

   /**********************************************************************************************************
    * Indicate whether the instance implements a view cut selection functionality.
    * @return boolean
    *********************************************************************************************************/
   @Override
   public boolean CanCutSelection()
   {
       return false;
   }

   /**********************************************************************************************************
    * Indicate whether the instance implements a view paste functionality.
    * @return boolean
    *********************************************************************************************************/
   @Override
   public boolean CanPaste()
   {
       return false;
   }

	/************************************************************************************************************
	* Used to set the current idx of the children.. this must be overwritten with any containers.
	* @param strEntityType, newIdx
	* @return 0
	*********************************************************************************************************/
	@Override
	public int SetPageOfChild (String strEntityType, String newIdx)
	{
		return 0;
	}
	
    /**********************************************************************************************************
    * Retrieve the structure map layer data for a given depth level. Not used by this pane.
    * @return null
    *********************************************************************************************************/
    @Override
    public Vector GetActionLayer (int iLayer)
    {
        return null; //not used
    }
 		
	@Override
	public void SetupPopupListeners(MouseListener pListener)
	{
		// The listener is attached to the chart panel too, because clicks on the chart are
		// delivered to it and do not reach the scroll pane.
		scrollPaneChart.addMouseListener(pListener);
		cPanel.addMouseListener(pListener);
	}
	
	private boolean fIsAutoRefresh = false;
	/***********************************************************************************************************
	 * Indicate that the chart is part of the auto refresh mechanism or not
	 * @param isAutoRefresh -- true if it is part of the auto refresh
	**********************************************************************************************************/
	public void SetIsAutoRefresh(boolean isAutoRefresh)
	{
		fIsAutoRefresh = isAutoRefresh;
	}
	
	/***********************************************************************************************************
	 * Indicate whether the chart is part of the auto refresh mechanism or not
	 * @return true if the chart is part of the auto refresh mechanism
	**********************************************************************************************************/
	@Override
	public boolean IsAutoRefresh()
	{
		return fIsAutoRefresh;
	}
	
	/***********************************************************************************************************
	 *  Set the type of the autoRefresh
	**********************************************************************************************************/
	public void SetTypeOfAutoRefresh(String typeOfRefresh)
	{
		typeOfAutoRefresh = typeOfRefresh;
	}
	
	/**********************************************************************************************************
	 * Called whenever the pane is selected. Override if special behaviour is needed (e.g. adjusting title bars..)
	 *********************************************************************************************************/
	@Override
	public void PaneSelected()
	{
		DoInitialSetupIfNeeded(); //make sure we do a startup
		// The timer starts only for a real refresh type. "NoAutoRefresh" must match the default
		// value of typeOfAutoRefresh exactly.
		if (typeOfAutoRefresh !=null && !"NoAutoRefresh".equals(typeOfAutoRefresh))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
	}
	
	/**********************************************************************************************************
	 * Called whenever the pane is de-selected. Override if special behaviour is needed (e.g. stopping timers..)
	 *********************************************************************************************************/
	@Override
	public void PaneDeselected()
	{
		// The timer is stopped on every deselection, whether or not this pane started one.
		GetConsole().StopAutoRefreshTimer();
	}
	
	/**********************************************************************************************************
	 * Called whenever the population else where changes. This will the case if either another console pane holding
	 * a population selector (graph) has changed it's selection. Override if special behaviour is needed.
	 *********************************************************************************************************/
	@Override
	public void PopulationChanged()
	{
	}
	
	/**********************************************************************************************************
	 * Called whenever the properties are invoked. Nothing to do for this pane.
	 *********************************************************************************************************/
	@Override
	public void PropertiesInvoked()
	{
	}
	
	/*******************************************************************************************************
	 * Load the contents if this has not been done yet.
 	 ******************************************************************************************************/
	@Override
	public void DoInitialSetupIfNeeded()
	{
		// The flag is set only after the reload call returns. If that call throws, the next
		// PaneSelected tries again.
		if (!fInitialSetupDone)
		{
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	
	/*******************************************************************************************************
	 * Start the reload of the data
 	 ******************************************************************************************************/
	@Override
	public void startReloadAsync()
	{
		Reload();
	}
	
	/**********************************************************************************************************
	 * Called whenever the data in the GUI has to be refreshed, but structure is to be maintained
	 *********************************************************************************************************/
	@Override
	public void InvalidateData()
	{
		// Clearing the flag makes the next PaneSelected reload the data while keeping the existing
		// components.
		fInitialSetupDone = false; //make sure we reload on next usage
	}
	
	/*******************************************************************************************************
	 * Retrieve the console instance which owns this pane.
	 * @return ConsoleNodeServices
 	 ******************************************************************************************************/ 
	@Override
	public ConsoleNodeServices GetConsole()
	{ 
		return console; 
	}	

}
