/*
 * Builds a console pane of four charts on patch scanning: scan status and top vulnerable devices
 * as stacked bar charts, severity and top affected products as pie charts, laid out in a
 * two-column grid inside the pane's scroll pane. The constructor builds empty chart panels, each
 * inside a titled wrapper panel. GetDataToDisplay fills four shared vectors from one agent proxy
 * action, and DisplayData turns each vector into a chart or into an "unavailable" label in that
 * chart's wrapper. Selecting the pane triggers a one-time reload guarded by fInitialSetupDone,
 * which InvalidateData clears, and starts the auto-refresh timer; deselecting stops it.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MultiLineToolTip;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.border.TitledBorder;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;

/**
 * <code>ConsolePanePatchScanningDashboard</code> displays patch scanning dashboard.
 */
public class ConsolePanePatchScanningDashboard extends ConsolePaneMultiThreaded implements ActionListener
{
    //Patch Scanning Status
    private ChartPanel patchScanningStatusPanel;
    /**
     * Null until DisplayData assigns the result of GenerateBarChart, so the ChartPanel above is
     * first built with no chart.
     */
    private JFreeChart patchScanningStatusChart;

    //Severity Status
    private ChartPanel severityStatusPanel;
    /**
     * Null until DisplayData builds a pie chart from the severity data; replaced on every display
     * that has counts.
     */
    private JFreeChart severityStatusChart;

    //Top Ten Affected Products
    private ChartPanel topTenAffectedProductsPanel;
    private JFreeChart topTenAffectedProductsChart;
    /**
     * Titled wrapper around topTenAffectedProductsPanel; DisplayData swaps its single child
     * between the chart panel and an "unavailable" label.
     */
    private javax.swing.JPanel topTenAffectedProductsPanelWithText;

    //Top Ten Vulnerable Devices
    private ChartPanel topTenVulnerableDevicesPanel;
    /**
     * Built by GenerateBarChart with isPatchScanningStatus false, so its bars keep the renderer's
     * default colours.
     */
    private JFreeChart topTenVulnerableDevicesChart;
    /**
     * The four vectors are written by GetDataToDisplay and read by DisplayData. Each is expected
     * to hold a Hashtable at index 0 that maps DB_PARAM_ATTRCOUNT to a Vector of Integer counts
     * and DB_PARAM_ATTRVALUE to a parallel Vector of locale keys.
     */
    private Vector vecAffectedProducts;
    private Vector vecVulnerableDevices;
    private Vector vecPatchScanningStatus;
    private Vector vecSeverityStatus;

    /**
     * Wrapper panels carry the titled border and the multi-line tooltip; their centre child is
     * either the chart panel or an "unavailable" label.
     */
    private JPanel patchScanningStatusPanelWithText;
    private JPanel severityStatusPanelWithText;
    private JPanel topTenVulnerableDevicesPanelWithText;
    /**
     * Two-column grid holding the four wrappers; it is the scroll pane's viewport view and is
     * returned by GetPreviewPanel and GetMainPanel.
     */
    private JPanel mainPanel;
	
    /**
     * Constructor for the class
     */
    public ConsolePanePatchScanningDashboard(ConsoleNodeServices console)
    {
        // Field initializers such as scrollPane and typeOfAutoRefresh run after this super call
        // returns and before the lines below.
        super(console);
        consoleServices = console;
        // CreateAndPlaceComponent must run before the next line, because it replaces scrollPane
        // with the pane from GetDisplayPane, and that pane is the one whose scrolling increments
        // get normalized.
        CreateAndPlaceComponent();
        GetConsole().NormalizeScrollingIncrements(scrollPane);
    }

    /**
     * Use this name for on-line help
     * @return online help id
     */
    public String GetOnlineHelpID()
    {
        // Help topic id returned as a fixed path string.
        return("patch/con_dashboard");
    }

    /*
     * ConsolePaneMultiThreaded methods
     */

    /**
     * Sets this node's label locale id
     * @param id
     */
    public void SetLabelLocaleId(String id)
    {
        strLabelLocaleId = id;
    }

    /**
     * get this node's label locale id, if specified.
     * @return
     */
    public String getLabelLocaleId()
    {
        return strLabelLocaleId;
    }

    /**
     * StartReloadAsync
     */
    public void startReloadAsync()
    {
        // Despite the name, this calls the inherited Reload directly rather than starting a thread
        // here.
        Reload();
    }

    /**
     * GetConsole()
     */
    public ConsoleNodeServices GetConsole()
    {
        return consoleServices;
    }

    /**
     * Adds the popup mouse listener to the scroll pane.
     * @param obj mouse listener
     */
    public void SetupPopupListeners(MouseListener obj)
    {
        scrollPane.addMouseListener(obj);
    }

    /**
     * Called to fill "content" part of the status bar when this pane is selected
     * @param whichContent Enumeration of the part of the status bar
     * @return An object representing content of the status bar part.
     */
    public Object GetStatusbarCellContent(int whichContent)
    {
        // Returns an empty string for cells 3, 4, 6, 7 and 8, which leaves those status bar parts
        // blank, and null for any other cell number.
        switch (whichContent)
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

    /**
     * GetActionLayer()
     */
    public Vector GetActionLayer(int actionLayer)
    {
        // No action layer is offered for this pane.
        return null;
    }

    /**
     * PaneDeselected
     * Invoked upon losing focus. Stops auto-refresh timer.
     */
    public void PaneDeselected()
    {
        // Stops the timer unconditionally, even when typeOfAutoRefresh is "NoAutoRefresh" and no
        // timer was started.
        GetConsole().StopAutoRefreshTimer();
    }

    /**
     * PaneSelected
     * Invoked upon getting focus.
     * Kickstarts an auto-refresh timer, if necessary
     */
    public void PaneSelected()
    {
        // The first selection, or the first after InvalidateData, reloads the data before the
        // timer is restarted. The timer is started only when SetTypeOfAutoRefresh has changed the
        // type from its default "NoAutoRefresh".
        DoInitialSetupIfNeeded();
        // restart periodic auto refresh
        if (!typeOfAutoRefresh.equals("NoAutoRefresh"))
        {
            GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
        }
    }

    /** DoInitialSetupIfNeeded()
     * Do the initial Reload if the data have not been fetched yet
     * Invoked upon PaneSelected method
     */
    public void DoInitialSetupIfNeeded()
    {
        // Guards against reloading on every selection; only the first selection after construction
        // or after InvalidateData reaches startReloadAsync.
        if( !fInitialSetupDone )
        {
            // This will ensure that something will always be displayed at the outset
            startReloadAsync();
            // The flag is set after the reload call returns, so if Reload throws, the next
            // selection tries again.
            fInitialSetupDone = true;
        }
    }

    /**
     * InvalidateData call (from the base class) sets this flag to false,
     * so the new refresh action is triggered the next time this pane is selected
     */
    public void InvalidateData()
    {
        // Clearing the flag defers the refresh to the next PaneSelected call instead of reloading
        // now.
        fInitialSetupDone = false;
    }

    /**
     * Is Auto refresh?
     */
    public boolean IsAutoRefresh()
    {
        // Reports false whatever typeOfAutoRefresh holds.
        return false;
    }

    /**
     * Set period for auto refresh
     */
    public void SetTypeOfAutoRefresh(String inType)
    {
        // Read by PaneSelected; any value other than "NoAutoRefresh" is handed to
        // StartAutoRefreshTimer as the timer type.
        typeOfAutoRefresh = inType;
    }

    /**
     * Notification that the population changed; nothing to do here.
     */
    public void PopulationChanged()
    {
    }

    /**
     * Notification that properties were invoked; nothing to do here.
     */
    public void PropertiesInvoked()
    {
    }

    /** 
     * Can the user edit the selection for this pane 
     */
    public boolean CanEditSelection()
    {
        return false;
    }
	
    /**
     * Place panel components
     */
    public void CreateAndPlaceComponent()
    {
        // Font family and size come from the console's row preferences; the pie charts also use
        // DefaultFont for their labels.
        DefaultFont = new Font( consoleServices.GetPreference( "RowFontType" ),
                                Font.PLAIN, consoleServices.GetPreferenceInteger( "RowFontHeight" ) );
		
        // Bold variant of the row font, used for the four titled-border captions.
        Font smallFont = this.DefaultFont.deriveFont(Font.BOLD);
		
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0; // starting row
        gbc.gridx = 0; // starting column
        gbc.gridwidth = 1; // "field width"
        gbc.gridheight = 1; // "field height"
        gbc.insets = new Insets(5,5,5,5);
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		
        // Zero rows and two columns make the grid add rows as needed, so the four wrappers fill a
        // 2x2 grid in the order they are added: status and severity on top, affected products and
        // vulnerable devices below.
        mainPanel = new JPanel( new GridLayout( 0, 2, 5, 5 ) );
        mainPanel.setPreferredSize( new Dimension( 400, 400 ) );
		
        mainPanel.setBorder( javax.swing.BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
        mainPanel.setBackground(Color.white);
        // Replaces the JScrollPane created by the field initializer with the display pane from the
        // base class, then shows mainPanel in it.
        scrollPane = GetDisplayPane();
        scrollPane.setViewportView( mainPanel );
		
        // patchScanningStatusChart is still null here, so the panel starts empty until DisplayData
        // calls setChart.
        patchScanningStatusPanel = new ChartPanel(patchScanningStatusChart);
        // Passing null removes the chart's right-click popup menu.
        patchScanningStatusPanel.setPopupMenu(null);
        patchScanningStatusPanel.setBackground(Color.white);

        // Anonymous subclass whose createToolTip returns a MultiLineToolTip, so tooltips set on
        // this wrapper can span several lines; the same pattern is repeated for the other three
        // wrappers.
        patchScanningStatusPanelWithText = new javax.swing.JPanel( new BorderLayout() )
            {
		public JToolTip createToolTip() 
                {
                    return new MultiLineToolTip();
                }
            };
        
        patchScanningStatusPanelWithText.setBackground( Color.white );
        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup( "_MISC_PATCHSCANNINGSTATUS_" ));
        titledBorder.setTitleFont(smallFont);
        
        // Titled border outside, with a 0-pixel top and 5-pixel left, bottom and right padding
        // inside it, so the chart sits just under the title.
        patchScanningStatusPanelWithText.setBorder( BorderFactory.createCompoundBorder(
                                                        titledBorder, BorderFactory.createEmptyBorder(
                                                                0, 5, 5, 5 ) ) );
        patchScanningStatusPanelWithText.add( patchScanningStatusPanel, BorderLayout.CENTER );
        // Added first, so it takes the top-left grid cell.
        mainPanel.add( patchScanningStatusPanelWithText );
		
        // Severity pie chart panel, built with a null chart like the other three and filled by
        // DisplayData.
        severityStatusPanel = new ChartPanel(severityStatusChart);
        severityStatusPanel.setPopupMenu(null);
        severityStatusPanel.setBackground(Color.white);

        severityStatusPanelWithText = new javax.swing.JPanel( new BorderLayout() )
            {
		public JToolTip createToolTip() 
                {
                    return new MultiLineToolTip();
                }
            };
        
        severityStatusPanelWithText.setBackground( Color.white );
        TitledBorder sevrityStatusTB = BorderFactory.createTitledBorder(WidgetLocale.Lookup( "_MISC_PATCHSEVERITYSTATUS_" ));
        sevrityStatusTB.setTitleFont(smallFont);

        severityStatusPanelWithText.setBorder( BorderFactory.createCompoundBorder(
                                                   sevrityStatusTB, BorderFactory.createEmptyBorder(
                                                           0, 5, 5, 5 ) ) );
        severityStatusPanelWithText.add( severityStatusPanel, BorderLayout.CENTER );
        mainPanel.add( severityStatusPanelWithText );
		
        topTenAffectedProductsPanel = new ChartPanel(topTenAffectedProductsChart);
        topTenAffectedProductsPanel.setPopupMenu(null);
        topTenAffectedProductsPanel.setBackground(Color.white);

        topTenAffectedProductsPanelWithText = new javax.swing.JPanel( new BorderLayout() )
            {
		public JToolTip createToolTip() 
                {
                    return new MultiLineToolTip();
                }
            };
        topTenAffectedProductsPanelWithText.setBackground( Color.white );

        TitledBorder topTenAffectedProductsTB = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TOPTENAFFECTEDPRODUCTS_" ));
        topTenAffectedProductsTB.setTitleFont(smallFont);
        topTenAffectedProductsPanelWithText.setBorder( BorderFactory.createCompoundBorder(
                                                           topTenAffectedProductsTB, BorderFactory.createEmptyBorder(
                                                                   0, 5, 5, 5 ) ) );
        topTenAffectedProductsPanelWithText.add( topTenAffectedProductsPanel, BorderLayout.CENTER );
        // Third wrapper added, so it takes the bottom-left cell.
        mainPanel.add( topTenAffectedProductsPanelWithText );
    
        topTenVulnerableDevicesPanel = new ChartPanel(topTenVulnerableDevicesChart);
        topTenVulnerableDevicesPanel.setPopupMenu(null);
        topTenVulnerableDevicesPanel.setBackground(Color.white);

        topTenVulnerableDevicesPanelWithText = new javax.swing.JPanel( new BorderLayout() )
            {
		public JToolTip createToolTip() 
                {
                    return new MultiLineToolTip();
                }
            };
        topTenVulnerableDevicesPanelWithText.setBackground( Color.white );

        TitledBorder topTenVulnerableDevicesTB = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_TOPTENVULNERABLEDEVICE_" ));
        topTenVulnerableDevicesTB.setTitleFont(smallFont);
        topTenVulnerableDevicesPanelWithText.setBorder( BorderFactory.createCompoundBorder(
                                                            topTenVulnerableDevicesTB, BorderFactory.createEmptyBorder(
                                                                    0, 5, 5, 5 ) ) );
        topTenVulnerableDevicesPanelWithText.add( topTenVulnerableDevicesPanel, BorderLayout.CENTER );
        // Last of the four wrappers, placed in the bottom-right cell.
        mainPanel.add( topTenVulnerableDevicesPanelWithText );
    }

    /**
     * Collect the info need for display
     */
    public void GetDataToDisplay()
    {
        // The boolean arguments to GetAgentProxy are passed as given; the four field reads below
        // use whatever the proxy holds after the action.
        AgentXmlProxy proxy = consoleServices.GetAgentProxy( true, false );
        
        //Invoke V64DbPatchManagementPremiumGetPatchScanningDashboardInfo
        Hashtable ht = new Hashtable();
        // The request table is empty, so the action runs with no parameters. On failure a message
        // is printed but the field reads below still run, and a field with no data may leave a
        // vector null, which DisplayData skips.
        if( !proxy.PerformAction( "V64DbPatchManagementPremiumGetPatchScanningDashboardInfo", ht ))
        {
            System.out.println( "***** FAILED to fetch the Patch Scanning Dashboard information *****" );
        }
        // Vector fetched under the scan-status key and later drawn as a bar chart.
        vecPatchScanningStatus = proxy.GetFieldAsVector( Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHSCANNINGSTATUS );

        vecSeverityStatus = proxy.GetFieldAsVector( Handler.DB_PARAM_SEVERITY );
	   
        vecVulnerableDevices = proxy.GetFieldAsVector( Handler.AGTMOD_PATCHMANAGER_PARAM_TOPTENVULNERABLEDEVICES );

        vecAffectedProducts = proxy.GetFieldAsVector( Handler.AGTMOD_PATCHMANAGER_PARAM_TOPTENAFFECTEDPRODUCTS );
        // Drops the local reference once the four vectors have been copied out.
        proxy = null;
    }

    /**
     * Display info on the GUI
     */
    protected void DisplayData()
    {
        // A null or empty vector leaves the chart panel and its wrapper as they were from the
        // previous display.
        if (vecPatchScanningStatus != null && vecPatchScanningStatus.size() > 0 )
        {
            // GenerateBarChart also swaps the wrapper's content: it installs an "unavailable"
            // label and returns null when there are no counts, or restores the chart panel
            // otherwise.
            patchScanningStatusChart = GenerateBarChart(vecPatchScanningStatus, true);
            patchScanningStatusPanel.setChart(patchScanningStatusChart);
            patchScanningStatusPanel.setRangeZoomable(false);
            // Stays inside the wrapper only when GenerateBarChart put it back; when the label was
            // installed, the panel is no longer a child of the wrapper.
            patchScanningStatusPanel.setVisible( true );
        }

        // Only the Hashtable at index 0 is read. Its counts and labels vectors are walked by the
        // same index, so the labels vector must be at least as long as the counts vector.
        if (vecSeverityStatus != null && vecSeverityStatus.size() > 0)
        {
            Hashtable aPieChart=(Hashtable)vecSeverityStatus.elementAt(0);
            Vector vecSeverityCount = (Vector)aPieChart.get(Handler.DB_PARAM_ATTRCOUNT);
            Vector vecAttrValue = (Vector)aPieChart.get(Handler.DB_PARAM_ATTRVALUE);
            if ( vecSeverityCount != null && vecSeverityCount.size() > 0)
            {
                // Parallel arrays for GeneratePieChart; each Integer count is widened to double.
                // For example, labels {k1, k2} and counts {3, 7} give slices of 3 and 7 under the
                // localized k1 and k2.
                String[] severityAttrs = new String[vecSeverityCount.size()];
                double[] severityCounts = new double[vecSeverityCount.size()];
                for(int j = 0; j < vecSeverityCount.size(); j++)
                {
                    // Each value is a locale key, and the pie section name is its localized text;
                    // GeneratePieChart later colours sections by comparing this text.
                    severityAttrs[j] = WidgetLocale.Lookup((String)vecAttrValue.elementAt(j));
                    severityCounts[j]=((Integer)vecSeverityCount.elementAt(j)).intValue();
                }
                // Removes any "unavailable" label left by an earlier display and puts the chart
                // panel back before the new chart is set; revalidate makes the layout pick up the
                // child change.
                severityStatusPanelWithText.removeAll();
                severityStatusPanelWithText.add( severityStatusPanel, BorderLayout.CENTER );
                severityStatusPanelWithText.revalidate();
                severityStatusPanelWithText.setBackground( Color.WHITE );
                severityStatusChart = GeneratePieChart(severityAttrs, severityCounts, true);                   
                severityStatusPanel.setChart(severityStatusChart);
                severityStatusPanel.setRangeZoomable(false);
                severityStatusPanel.setVisible( true );      
            }
            else
            {
                // No counts means the chart is replaced by a grey "unavailable" label; the chart
                // panel is hidden, and a later display with data re-adds it.
                if (severityStatusPanel != null)
                    severityStatusPanel.setVisible( false );
                severityStatusPanelWithText.setBackground(new Color (236,236,236));
                String strStatus = WidgetLocale.Lookup( "_STATUS_UNAVAILABLE_" );
                // The first space becomes an HTML line break, so a two-word status like "A B"
                // renders centred as "A" over "B"; text with no space stays on one line.
                strStatus = strStatus.replaceFirst( " ", "<br>" );
                String sText = "<html><center> " + strStatus + " </center></html>";
                JLabel l = new JLabel ( sText);
                severityStatusPanelWithText.removeAll();
                severityStatusPanelWithText.add( l, BorderLayout.CENTER );
            }          
        }

        // No setVisible call is needed here, because GenerateBarChart sets the panel's visibility
        // and wrapper content for both outcomes.
        if (vecVulnerableDevices != null && vecVulnerableDevices.size() > 0 )
        {
            topTenVulnerableDevicesChart = GenerateBarChart(vecVulnerableDevices, false);
            topTenVulnerableDevicesPanel.setChart(topTenVulnerableDevicesChart) ;
            topTenVulnerableDevicesPanel.setRangeZoomable(false);
        }
        // Same index-0 Hashtable shape and same parallel-vector precondition as the severity block
        // above.
        if (vecAffectedProducts != null && vecAffectedProducts.size() > 0)
        {
            Hashtable  affectedProductsPieChart = (Hashtable)vecAffectedProducts.elementAt( 0 );
            Vector vecProductCount = (Vector)affectedProductsPieChart.get(Handler.DB_PARAM_ATTRCOUNT);
            Vector vecProductValue = (Vector)affectedProductsPieChart.get(Handler.DB_PARAM_ATTRVALUE);
            if ( vecProductCount != null && vecProductCount.size() > 0)
            {
                // The arrays keep the severity names but hold product labels and counts here.
                String[] severityAttrs = new String[vecProductCount.size()];
                double[] severityCounts = new double[vecProductCount.size()];
                for(int j = 0; j < vecProductCount.size(); j++)
                {
                    severityAttrs[j] = WidgetLocale.Lookup((String)vecProductValue.elementAt(j));
                    severityCounts[j]=((Integer)vecProductCount.elementAt(j)).intValue();
                }
                topTenAffectedProductsPanelWithText.removeAll();
                topTenAffectedProductsPanelWithText.add( topTenAffectedProductsPanel, BorderLayout.CENTER );
                topTenAffectedProductsPanelWithText.revalidate();
                topTenAffectedProductsPanelWithText.setBackground( Color.WHITE );
                // Passing false skips severity colouring, so product slices use the plot's default
                // palette.
                topTenAffectedProductsChart = GeneratePieChart(severityAttrs, severityCounts, false);                   
                topTenAffectedProductsPanel.setChart(topTenAffectedProductsChart);
                topTenAffectedProductsPanel.setRangeZoomable(false);
                topTenAffectedProductsPanel.setVisible( true );         
            }
            else
            {
                if (topTenAffectedProductsPanel != null)
                    topTenAffectedProductsPanel.setVisible( false );
                topTenAffectedProductsPanelWithText.setBackground(new Color (236,236,236));
                String strStatus =  WidgetLocale.Lookup( "_STATUS_UNAVAILABLE_" );
                strStatus = strStatus.replaceFirst( " ", "<br>" );
                String sText = "<html><center> " + strStatus + " </center></html>";
                JLabel l = new JLabel ( sText);
                topTenAffectedProductsPanelWithText.removeAll();
                topTenAffectedProductsPanelWithText.add( l, BorderLayout.CENTER );
			    	
            }
        }
    }
    
    /**         
     * Generates pie charts for the Severity and Affected Products portions.
     */
    public  JFreeChart  GeneratePieChart(String[] attrArray, double[] valueArray, boolean isSeverityChart)
    {
        // DefaultPieDataset keys by section name, so two identical labels leave one section
        // holding the later value.
        DefaultPieDataset data = new DefaultPieDataset();
        int arrayLength =  attrArray.length;
        for( int i=0; i<arrayLength; i++ )
        {
            // Relies on valueArray being at least as long as attrArray.
            data.setValue(attrArray[i],valueArray[i]);
        }
		
        // Empty title, legend and tooltips on, URLs off; the legend is where section names appear,
        // since the section labels are removed below.
        JFreeChart chart = ChartFactory.createPieChart("", data, true, true, false);
        PiePlot plot = (PiePlot) chart.getPlot();
        // Keeps the pie round whatever the panel's aspect ratio.
        plot.setCircular(true);
        // Zero counts are not skipped as zero values, so they are kept in the plot rather than
        // dropped.
        plot.setIgnoreZeroValues(false);
        plot.setLabelFont( DefaultFont );
        // A null label generator removes the labels drawn beside each slice.
        plot.setLabelGenerator(null);
        // Colour is set by section index j, which matches attrArray order as long as the labels
        // are distinct.
        for( int j=0; j<arrayLength; j++ )
        {
            if(isSeverityChart)
            {
                // Each label is compared with the localized text of a severity constant: critical
                // red, important orange, moderate yellow, low grey, and any other label blue.
                if (attrArray[j].equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL)))
                    plot.setSectionPaint(j,new Color(239,28,16));
                else if (attrArray[j].equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT)))
                    plot.setSectionPaint(j,new Color(255,166,0));
                else if (attrArray[j].equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE)))
                    plot.setSectionPaint(j,new Color(255,223,0));
                else if (attrArray[j].equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW)))
                    plot.setSectionPaint(j,new Color(156,158,156));
                else 
                    plot.setSectionPaint(j,new Color(41,146,255));
            }
        }
        // White chart background to match the wrapper panels.
        chart.setBackgroundPaint( Color.white );
        return chart;
    }
	  
    /**         
     * Generates bar charts
     */
    public JFreeChart GenerateBarChart(Vector dataSet, boolean isPatchScanningStatus)
    {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Only the Hashtable at index 0 is used; callers have already checked that the vector is
        // non-null and non-empty.
        Hashtable  table = (Hashtable)dataSet.elementAt( 0 );
        Vector vecRowCount = (Vector)table.get(Handler.DB_PARAM_ATTRCOUNT );
        Vector vecRowValue = (Vector)table.get(Handler.DB_PARAM_ATTRVALUE );
		
        // Missing or empty counts mean no chart: the matching wrapper gets the grey "unavailable"
        // label, and null is returned for the caller to pass to setChart.
        if( vecRowCount == null || vecRowCount.size() == 0 )
        {
            if (isPatchScanningStatus)
            {
                if (patchScanningStatusPanel != null)
                    patchScanningStatusPanel.setVisible( false ) ;
                patchScanningStatusPanelWithText.setBackground(new Color (236,236,236));
                String strStatus = WidgetLocale.Lookup( "_STATUS_UNAVAILABLE_" );
                strStatus = strStatus.replaceFirst( " ", "<br>" );
                String sText = "<html><center> " + strStatus + " </center></html>";
                JLabel l = new JLabel ( sText);
                patchScanningStatusPanelWithText.removeAll();
                patchScanningStatusPanelWithText.add( l, BorderLayout.CENTER );
            }
            else
            {
                if (topTenVulnerableDevicesPanel != null)
                    topTenVulnerableDevicesPanel.setVisible( false );
                topTenVulnerableDevicesPanelWithText.setBackground(new Color (236,236,236));
                String strStatus = WidgetLocale.Lookup( "_STATUS_UNAVAILABLE_" );
                strStatus = strStatus.replaceFirst( " ", "<br>" );
                String sText = "<html><center> " + strStatus + " </center></html>";
                JLabel l = new JLabel ( sText);
                topTenVulnerableDevicesPanelWithText.removeAll();
                topTenVulnerableDevicesPanelWithText.add( l, BorderLayout.CENTER );
            }
            // Returned null reaches ChartPanel.setChart in DisplayData, but that panel has just
            // been removed from its wrapper.
            return null;
        }
        else
        {
            if (isPatchScanningStatus)
            {
                // Counts are present, so any earlier "unavailable" label is replaced by the chart
                // panel before the chart is built.
                patchScanningStatusPanelWithText.removeAll();
                patchScanningStatusPanelWithText.add( patchScanningStatusPanel, BorderLayout.CENTER );
                patchScanningStatusPanelWithText.revalidate();
                patchScanningStatusPanelWithText.setBackground( Color.WHITE );
                patchScanningStatusPanel.setVisible(true);
            }
            else
            {
                topTenVulnerableDevicesPanelWithText.removeAll();
                topTenVulnerableDevicesPanelWithText.add( topTenVulnerableDevicesPanel, BorderLayout.CENTER );
                topTenVulnerableDevicesPanelWithText.revalidate();
                topTenVulnerableDevicesPanelWithText.setBackground( Color.WHITE );
                topTenVulnerableDevicesPanel.setVisible(true);
            }
        }
        // Relies on vecRowValue being at least as long as vecRowCount.
        for(int i=0; i<vecRowCount.size(); i++)
        {
            // The localized label is used as both row and column key, so each entry becomes its
            // own series in its own category. Each stacked bar therefore has one segment, and
            // series index i matches entry i, which the colouring loop below depends on. Identical
            // labels share keys, so the later value replaces the earlier one.
            dataset.addValue(((Integer)vecRowCount.elementAt(i)).intValue(),WidgetLocale.Lookup((String)vecRowValue.elementAt(i)), WidgetLocale.Lookup((String)vecRowValue.elementAt(i) ));
        }
        
        // The value-axis title is DeviceCount for scan status and PatchCount for vulnerable
        // devices.
        String strY;
        if( isPatchScanningStatus )
            strY =  WidgetLocale.Lookup( "DeviceCount" );
        else
            strY =  WidgetLocale.Lookup( "PatchCount" );
        // Empty title and category-axis label, vertical bars, legend and tooltips on, URLs off.
        // After the colouring, the range axis is given integer tick units so counts never show
        // fractional ticks.
        JFreeChart chart = ChartFactory.createStackedBarChart("", "", strY, dataset, PlotOrientation.VERTICAL, true, true, false);
        chart.setBackgroundPaint( Color.white );
        BarRenderer renderer = (BarRenderer)((CategoryPlot)chart.getPlot()).getRenderer();
        // Caps each bar at 5% of the plot's width, so a few categories do not become very wide
        // bars.
        renderer.setMaximumBarWidth(.05);
        if ( isPatchScanningStatus )
        {
            for(int j =0; j< vecRowCount.size(); j++)
            {
                // Series j is coloured by matching its localized label to the localized scan
                // status: deferred cyan, paused grey, completed green, requested blue, failed red,
                // out of date magenta, cancelling orange, and any other yellow. Each comparison
                // localizes the same value again.
                if (WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED)))
                    renderer.setSeriesPaint(j, Color.CYAN);
                else if (WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED)))
                    renderer.setSeriesPaint(j, new Color(160,160,160));
                else if ( WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED)))
                    renderer.setSeriesPaint(j, new Color(123,230,73));
                else if ( WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED)))
                    renderer.setSeriesPaint(j, Color.BLUE);
                else if ( WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANFAILED)))
                    renderer.setSeriesPaint(j, Color.RED);
                else if ( WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE)))
                    renderer.setSeriesPaint(j, Color.MAGENTA);
                else if ( WidgetLocale.Lookup((String)vecRowValue.elementAt(j)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING)))
                    renderer.setSeriesPaint(j, new Color(255,159,80));
                else
                    renderer.setSeriesPaint(j, Color.YELLOW);
            }
        }
        
        ((NumberAxis)chart.getCategoryPlot().getRangeAxis()).setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        return chart;
    }

    /**
     * Implementation of the ActionListener interface
     */
    public void actionPerformed(ActionEvent ae)
    {
    }

    /**
     * SaveAsXml()
     */
    public void SaveAsXml( String szFileName, String szPathName, boolean fHasHeaders )
    {
        // The three save methods pass only the file name and a format string to SaveView;
        // szPathName and fHasHeaders are not used.
        SaveView( szFileName, "xml" );
    }

    /**
     * SaveAsHtml()
     */
    public void SaveAsHtml( String szFileName, String szPathName, boolean fHasHeaders )
    {
        SaveView( szFileName, "html" );
    }

    /**
     * SaveAsCsv()
     */
    public void SaveAsCsv( String szFileName, String szPathName, boolean fHasHeaders )
    {
        SaveView( szFileName, "csv" );
    }

    private void SaveView( String szFileName, String szFormat )
    {
    }

    /**
     * Preview and main panel are the same grid of four chart wrappers.
     */
    public JPanel GetPreviewPanel()
    {
        return mainPanel;
    }

    public JComponent GetMainPanel()
    {
        return mainPanel;
    }

    /**
     * Saving, searching, clipboard operations and paste are all reported as unavailable for this
     * pane.
     */
    public boolean CanSaveView()
    {
        return( false );
    }

    public boolean CanSearch()
    {
        return( false );
    }

    public boolean CanCopySelection()
    {
        return( false );
    }

    public boolean CanCutSelection()
    {
        return( false );
    }

    public boolean CanPaste()
    {
        return( false );
    }

    /**
     * Both arguments are ignored and 0 is returned.
     */
    public int SetPageOfChild( String a, String b )
    {
        return( 0 );
    }

    /**
     * Replaced in CreateAndPlaceComponent by the pane from GetDisplayPane; this instance is used
     * only until then.
     */
    private JScrollPane scrollPane = new JScrollPane();
    /**
     * The default value tells PaneSelected not to start the auto-refresh timer.
     */
    protected String typeOfAutoRefresh = "NoAutoRefresh";
    /**
     * False until the first reload via DoInitialSetupIfNeeded; InvalidateData sets it back to
     * false.
     */
    private boolean fInitialSetupDone = false;    
    private String strLabelLocaleId;
    private ConsoleNodeServices consoleServices;
    /**
     * Set once in CreateAndPlaceComponent from the row font preferences; GeneratePieChart reads it
     * for label fonts, so that method needs the constructor to have run first.
     */
    private Font DefaultFont;
}
