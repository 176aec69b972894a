/*
 * Shows a device's financial asset data inside one scroll pane: a white header summary sits above
 * three tabs holding the attribute table, the device hierarchy and the attachments list. The
 * constructor stores the console, the agent proxy, the device attributes and the manage right,
 * then builds every widget. The hierarchy and attachments tables load at once, while the attribute
 * table and the header wait for Reload. Reload refreshes the table of the selected tab and then
 * the header. The header reads fields from the stored proxy, asks the agent for costs, turns day
 * counts into year, month and day text and redraws the pie chart. Every tab-dependent call picks
 * its table by comparing the selected tab title with the localized names used when the tabs were
 * added.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.FAMPopup;
import com.velrania.console.popup.ModifyAttachmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CurrencyConverter;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Implements ConsolePane. Reload, properties, edit rights, actions and popup listeners go to
 * whichever of the three tables sits on the selected tab, while many other ConsolePane hooks
 * return false, null, zero or an empty string, or do nothing.
 */
public class ConsolePaneFAM implements ConsolePane
{
	/**
	 * Set once DoInitialSetupIfNeeded has reloaded the pane. InvalidateData clears it, so the next
	 * call reloads again.
	 */
	private boolean							fInitialSetupDone		= false;
	/**
	 * Attribute table: rows of localized attribute name and value, rebuilt by its Reload from one
	 * device-info action.
	 */
	private DataTableSorting				tableParameters;
	private ConsolePaneDataTable			tableHierarchy;
	private DataTableFAMAttachments			tableAttachments;
	private ModifyAttachmentPopup			modifyAttachmentPopup;
	private ConsoleNodeServices				console;
	/**
	 * Agent proxy taken from the console at construction. The attribute table runs its device-info
	 * action on it. The header's first block and the attribute popup read whatever fields the last
	 * action on it left behind.
	 */
	private AgentXmlProxy					agentParameters;
	/**
	 * Result of the inventory-manage capability check. It is only assigned in the constructor and
	 * is what CanEditSelection returns when the selected tab allows editing.
	 */
	private boolean							fManage					= false;
	/**
	 * Stays null until CreateAndPlaceObject stores the built pane, which lets the tab-change
	 * override skip its work while the tabs are still being added.
	 */
	private JTabbedPane						tabbedPanel				= null;
	/**
	 * Header grid, filled by CreateHeaderPanel and updated by ReloadHeaderPanel.
	 */
	private JPanel							headerPanel				= new JPanel(new GridBagLayout( ));
	/**
	 * CreateAndPlaceObject replaces this with the scroll pane that wraps the whole page.
	 * GetMainPanel and GetWidget both return it.
	 */
	private JScrollPane						scrollPane				= new JScrollPane( );
	/**
	 * Caption labels for the three money values. ReloadHeaderPanel sets their text again,
	 * replacing any {Currency} token in the localized string with the configured currency name.
	 */
	private JLabel							label_DeviceCost		= new JLabel(WidgetLocale.Lookup("_MISC_DEVICECOST_"));
	private JLabel							label_RollupCost		= new JLabel(WidgetLocale.Lookup("_MISC_ROLLUPCOST_"));
	private JLabel							label_CurrentEstimatedValue	= new JLabel(WidgetLocale.Lookup("_MISC_CURRENTESTIMATEDVALUE_"));
	/**
	 * Value labels placed beside their captions. All stay empty until ReloadHeaderPanel fills
	 * them.
	 */
	private JLabel							lLastEvaluation			= new JLabel( );
	private JLabel							lDeviceCost				= new JLabel( );	
	private JLabel							lRollupCost				= new JLabel( );
	private JLabel							lCurrentEstimatedValue	= new JLabel( );
	private JLabel							lProvider				= new JLabel( );
	private JLabel							lPhoneNumber			= new JLabel( );
	private JLabel							lSupportExpiration		= new JLabel( );
	private JLabel							lWarrantyExpiration		= new JLabel( );
	private JLabel							lDurationPriorToService	= new JLabel( );
	private JLabel							lDurationInService		= new JLabel( );
	private JLabel							lDurationTilServiceEnd	= new JLabel( );
	private JLabel							lStatus					= new JLabel( );
	private JLabel							lServiceStartDate		= new JLabel( );	
	private JLabel							lServiceEndDate			= new JLabel( );
	/**
	 * Supplies the device name and large icon used in the header title.
	 */
	private DeviceObjectAttr				deviceObjectAttr;
	private Integer							iDeviceId;
	private JFreeChart						freeChart;
	/**
	 * At field initialization freeChart is still null, so the panel starts with no chart.
	 * DrawPieChart gives it one later.
	 */
	private ChartPanel						cPiePanel				= new ChartPanel(freeChart);
	/**
	 * Section colors by dataset index: blue for time in stock, orange for past life, green for
	 * remaining life. This order matches the legend icons in CreateHeaderPanel and the order of
	 * the values passed by ReloadHeaderPanel.
	 */
	private Paint[]							seriesPaintLifeCycleStatus=	{Color.BLUE, new Color(255,125,25), Color.GREEN};
	/**
	 * Action command of the hierarchy table's go-to action. That table's actionPerformed compares
	 * incoming commands with this value.
	 */
	protected static final String 			EVENT_GOTO				= "goto_device";
	
	/**
	 * create the financial asset management pane of a device
	 */
	public ConsolePaneFAM(ConsoleNodeServices consoleNodeServices, int nObjectId)
	{
		console		= consoleNodeServices;
		iDeviceId	= nObjectId;
		
		// Kept in a field so that the attribute table, its popup and the header's first block all
		// work on this same proxy.
		agentParameters = console.GetAgentProxy( );
		
		// The header title reads the name and icon from these attributes, so they must exist
		// before CreateAndPlaceObject runs.
		deviceObjectAttr = new DeviceObjectAttr(console, iDeviceId);
		
		// fManage is only assigned here, so a change of rights is picked up only by a newly built
		// pane.
		fManage = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);
		
		// Builds all widgets last, after the console, proxy, attributes and fManage are set,
		// because the header and the table subclasses read them.
		CreateAndPlaceObject( );
	}
	
	/**
	 * Stacks the header in row 0 at its natural size and the tabs in row 1, where they take all
	 * extra width and height. It then wraps the panel in a scroll pane.
	 */
	private void CreateAndPlaceObject( )
	{
		JPanel	panelMain = new JPanel( new GridBagLayout( ) );
		panelMain.setBackground(Color.WHITE);		
		GridBagConstraints c = new GridBagConstraints( );
		
		// adding header panel
		c.gridx = 0;
		c.gridy = 0;
		c.fill      = GridBagConstraints.NONE;
		c.anchor    = GridBagConstraints.WEST;
		c.weightx   = 0.0;
		c.weighty   = 0.0;
		c.insets	= new Insets( 2 , 0 , 5 , 0 );
		
		// The tabs are built before the header. CreateTabbedPanel creates the three tables and
		// reloads the hierarchy and attachments tables at this point.
		tabbedPanel = CreateTabbedPanel( );
		CreateHeaderPanel( );
		// With fill NONE and zero weights, the header keeps its preferred size and is anchored to
		// the left.
		panelMain.add( headerPanel , c );

		panelMain.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GridBagConstraints c2 = new GridBagConstraints( );
		c2.gridx   		= 0;
		c2.gridy   		= 1;
		// Fill BOTH with weights of 1.0 lets the tabbed area absorb every spare pixel the header
		// does not use.
		c2.fill      	=  GridBagConstraints.BOTH;
		c2.weightx		= 1.0;
		c2.weighty		= 1.0;
		c2.insets		= new Insets( 5 , 0 , 0 , 0 );

		panelMain.add( tabbedPanel , c2 );
		// Scroll bars appear only when the page exceeds the visible area, for example when the
		// window is narrower than the header grid.
		scrollPane = new JScrollPane( panelMain , JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPane.setBorder( BorderFactory.createEmptyBorder( 0 , 0 , 0 , 0 ) );
		GetConsole().NormalizeScrollingIncrements(scrollPane);	
	}

	/**
	 * Lays out the header grid. Columns 0 and 1 hold the valuation rows 1 to 4 and the support
	 * rows 8 to 12. The pie chart covers columns 2 and 3. Columns 4 and 5 hold the chart legend in
	 * rows 3 to 5 and the status and date rows 9 to 12. One constraints object is reused, so every
	 * field set for one add carries over to the next until it is reset.
	 */
	private void CreateHeaderPanel( )
	{
		// Clears earlier children so that calling this again does not add a second copy of each
		// label.
		headerPanel.removeAll( );
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setOpaque(true);
		
		JLabel labelValuation = new JLabel( WidgetLocale.Lookup("_MISC_VALUATION_") );
		JLabel labelSupport = new JLabel( WidgetLocale.Lookup("_MISC_SUPPORT_") );
		JLabel labelLifeCycleStatus = new JLabel( WidgetLocale.Lookup("LifeCycleStatus"));
		labelValuation.setFont( labelValuation.getFont().deriveFont(Font.BOLD, 14) );
		labelSupport.setFont( labelSupport.getFont().deriveFont(Font.BOLD, 14) );
		labelLifeCycleStatus.setFont( labelLifeCycleStatus.getFont().deriveFont(Font.BOLD, 14) );
		
		JLabel labelSupportInformation = new JLabel( WidgetLocale.Lookup("_MISC_PROVIDER_") );
		JLabel labelSupportPhoneInfo = new JLabel( WidgetLocale.Lookup("_MISC_PHONENUMBER_") );
		JLabel labelSupportExpiration = new JLabel( WidgetLocale.Lookup("_MISC_SUPPORT_EXPIRATION_DATE_") );
		JLabel labelWarrantyExpiration = new JLabel( WidgetLocale.Lookup("_MISC_WARRANTY_EXPIRATION_DATE_") );		
		JLabel labelDurationPriorToService = new JLabel( WidgetLocale.Lookup("_MISC_DURATIONPRIORTOSERVICE_") );
		// The legend icons give each duration caption the color of its pie section, in the same
		// order as seriesPaintLifeCycleStatus.
		labelDurationPriorToService.setIcon( IconTable.LoadImageIcon("blue_legend.png"));
		JLabel labelDurationInService = new JLabel( WidgetLocale.Lookup("_MISC_DURATIONINSERVICE_") );
		labelDurationInService.setIcon( IconTable.LoadImageIcon("orange_legend.png"));	
		JLabel labelDurationTilServiceEnd = new JLabel( WidgetLocale.Lookup("_MISC_DURATIONTILSERVICEEND_") );
		labelDurationTilServiceEnd.setIcon( IconTable.LoadImageIcon("green_legend.png"));	
		JLabel labelStatus = new JLabel( WidgetLocale.Lookup("_MISC_LIFE_CYCLE_STATUS_") );	
		JLabel labelServiceStartDate = new JLabel( WidgetLocale.Lookup("_MISC_SERVICE_START_DATE_") );
		JLabel labelServiceEndDate = new JLabel( WidgetLocale.Lookup("_MISC_SERVICEENDDATE_") );
		JLabel labelLastEvaluation = new JLabel( WidgetLocale.Lookup("_MISC_LASTEVALUATION_") );	
		
		GridBagConstraints constraints = new GridBagConstraints( );
		constraints.gridx		= 0;
		constraints.gridy   	= 0;
		// REMAINDER makes the title span the whole first row.
		constraints.gridwidth   = GridBagConstraints.REMAINDER;
		constraints.anchor	  	= GridBagConstraints.NORTHWEST;
		constraints.fill		= GridBagConstraints.HORIZONTAL;
		// This weighty of 1.0 carries through all left-column rows. The chart later sets 0.125,
		// which then carries through every legend row added after it.
		constraints.weighty		= 1.0;		
		constraints.insets		= new Insets( 0 , 5 , 0 , 0 );
	
		// The title joins the localized prefix and the device name read at construction. It is not
		// rebuilt by ReloadHeaderPanel.
		final JLabel labelTitleFAM = new JLabel(WidgetLocale.Lookup("_MISC_TITLE_FINANCIAL_SUMMARY_FOR_") + " " + deviceObjectAttr.strDeviceName);
		labelTitleFAM.setIcon(IconTable.LoadImageIcon( deviceObjectAttr.strLargeIcon) );
		labelTitleFAM.setIconTextGap(4);	
		// The title font family comes from the console's MenuFontType preference, at size 25.
		labelTitleFAM.setFont(new Font(GetConsole().GetPreference("MenuFontType"), Font.PLAIN, 25));
		labelTitleFAM.setForeground(new Color(97,176,232));
		headerPanel.add(labelTitleFAM, constraints);
			
		// labels valuation
		/////////////////////////////////////////////
		// positioning label valuation
		constraints.gridx		= 0;
		constraints.gridy		= 1;
		constraints.anchor	  	= GridBagConstraints.NORTHWEST;
		constraints.fill		= GridBagConstraints.HORIZONTAL;
		constraints.insets		= new Insets( 20 , 10 , 0 , 0 );
		// The section heading spans both left columns. The caption and value rows below switch
		// back to one column each.
		constraints.gridwidth	= 2;
		headerPanel.add( labelValuation , constraints);
		
		// positioning label_DeviceCost
		constraints.insets		= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth	= 1;
		constraints.gridx		= 0;
		constraints.gridy		= 2;
		headerPanel.add( label_DeviceCost , constraints);
		
		// positioning data lDeviceCost
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		// Each value label is named with the locale key of its caption.
		lDeviceCost.setName("_MISC_DEVICECOST_");
		headerPanel.add( lDeviceCost , constraints);
		
		// positioning label_RollupCost
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 0;
		constraints.gridy	= 3;
		headerPanel.add( label_RollupCost , constraints);

		// positioning data lRollupCost
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lRollupCost.setName("_MISC_ROLLUPCOST_");
		headerPanel.add( lRollupCost , constraints);

		// positioning label_CurrentEstimatedValue
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 0;
		constraints.gridy	= 4;
		headerPanel.add( label_CurrentEstimatedValue , constraints);
		
		// positioning data lCurrentEstimatedValue
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lCurrentEstimatedValue.setName("_MISC_CURRENTESTIMATEDVALUE_");
		headerPanel.add( lCurrentEstimatedValue , constraints);
			
		/////////////////////////////////////////////
		// labels Support
		// positioning label labelSupport
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth	= 2;
		constraints.gridx	= 0;
		// No left-column component occupies rows 5 to 7, so the support block starts at row 8.
		constraints.gridy	= 8;
		headerPanel.add( labelSupport , constraints);
		
		// positioning label labelSupportInformation
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth	= 1;
		constraints.gridx	= 0;
		constraints.gridy	= 9;
		headerPanel.add( labelSupportInformation , constraints);
		
		// positioning data lProvider
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lProvider.setName("_MISC_PROVIDER_");
		headerPanel.add( lProvider , constraints);

		// positioning label labelSupportPhoneInfo
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 0;
		constraints.gridy	= 10;
		headerPanel.add( labelSupportPhoneInfo , constraints);
		
		// positioning data lPhoneNumber
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lPhoneNumber.setName("_MISC_PHONENUMBER_");
		headerPanel.add( lPhoneNumber , constraints);

		// positioning labelSupportExpiration
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 0;
		constraints.gridy	= 11;
		headerPanel.add( labelSupportExpiration , constraints);
		
		// positioning data lSupportExpiration
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lSupportExpiration.setName("_MISC_SUPPORT_EXPIRATION_DATE_");
		headerPanel.add( lSupportExpiration , constraints);
		
		// positioning labelWarrantyExpiration
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 0;
		constraints.gridy	= 12;
		headerPanel.add( labelWarrantyExpiration , constraints);
		
		// positioning data lWarrantyExpiration
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridx	= 1;
		lWarrantyExpiration.setName("_MISC_WARRANTY_EXPIRATION_DATE_");
		headerPanel.add( lWarrantyExpiration , constraints);		

		//////////////////////////////////
		// add label for Life Cycle	Status 
		constraints.insets	= new Insets( 20 , 10 , 0 , 10 );
		// Centers the life cycle heading in columns 2 and 3 of row 1. weightx of 1.0 gives these
		// columns the spare width of the header.
		constraints.anchor 		= GridBagConstraints.NORTH;		
		constraints.fill		= GridBagConstraints.NONE;	
		constraints.weightx 	= 1.0;
		constraints.gridwidth 	= 2;
		constraints.weighty		= 1.0;		
		constraints.gridx 		= 2;
		constraints.gridy 		= 1;
		headerPanel.add(labelLifeCycleStatus, constraints);		
		
		// add Pie-Chart
		constraints.insets	= new Insets( 10 , 0 , 0 , 0 );
		constraints.fill		= GridBagConstraints.NONE;	
		constraints.gridwidth 	= 2;
		// Starting at row 2 with a height of ten, the chart covers rows 2 to 11 of columns 2 and
		// 3.
		constraints.gridheight 	= 10;		
		constraints.weightx 	= 1.0;
		constraints.weighty 	= 0.125;
		constraints.gridx 		= 2;
		constraints.gridy 		= 2;
		headerPanel.add(cPiePanel, constraints);	
		/////////////////////////////////////////////		
		// labels Life Cycle Status legend
		// positioning label labelDurationPriorToService
		constraints.insets		= new Insets( 5 , 10 , 0 , 0 );
		constraints.fill		= GridBagConstraints.HORIZONTAL;
		constraints.gridwidth   = 1;
		// gridheight must return to 1, or every legend label would also span ten rows.
		constraints.gridheight	= 1;
		// Resetting weightx keeps the legend columns at their preferred width while the chart
		// columns take the spare space.
		constraints.weightx  	= 0.0;			
		constraints.gridx		= 4;
		constraints.gridy		= 3;
		
		headerPanel.add(labelDurationPriorToService , constraints );		
		
		// positioning data lDurationPriorToService
		constraints.insets		= new Insets( 5 , 10 , 0 , 0 );
		// REMAINDER lets each value fill the rest of its row after the caption in column 4.
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx		= 5;
		lDurationPriorToService.setName("_MISC_DURATIONPRIORTOSERVICE_");
		headerPanel.add(lDurationPriorToService , constraints );
		
		// positioning label labelDurationInService
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth   = 1;			
		constraints.gridx	= 4;
		constraints.gridy	= 4;
		headerPanel.add(labelDurationInService , constraints );		
		
		// positioning data lDurationInService
		constraints.insets		= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx		= 5;
		lDurationInService.setName("_MISC_DURATIONINSERVICE_");
		headerPanel.add(lDurationInService , constraints );	
		
		// positioning label labelDurationTilServiceEnd
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth   = 1;			
		constraints.gridx		= 4;
		constraints.gridy	= 5;
		headerPanel.add(labelDurationTilServiceEnd , constraints );
		
		// positioning data lDurationTilServiceEnd
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx	= 5;
		lDurationTilServiceEnd.setName("_MISC_DURATIONTILSERVICEEND_");
		headerPanel.add(lDurationTilServiceEnd , constraints );
		
		// positioning label labelStatus
		constraints.insets	= new Insets( 5 , 30 , 0 , 0 );
		constraints.gridwidth   = 1;			
		constraints.gridx	= 4;
		constraints.gridy	= 9;
		headerPanel.add( labelStatus , constraints);
		
		// positioning data lStatus
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx	= 5;
		lStatus.setName("_MISC_LIFE_CYCLE_STATUS_");
		headerPanel.add( lStatus , constraints);
		
		// positioning label labelServiceStartDate
		constraints.insets	= new Insets( 5 , 30 , 0 , 0 );
		constraints.gridwidth   = 1;			
		constraints.gridx	= 4;
		constraints.gridy	= 10;
		headerPanel.add( labelServiceStartDate , constraints);
		
		// positioning data lServiceStartDate
		constraints.insets	= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx	= 5;
		lServiceStartDate.setName("_MISC_SERVICE_START_DATE_");
		headerPanel.add(lServiceStartDate , constraints);
		
		// positioning label labelServiceEndDate
		constraints.insets	= new Insets( 5 , 30 , 0 , 0 );
		constraints.gridwidth  	= 1;			
		constraints.gridx		= 4;
		constraints.gridy		= 11;
		headerPanel.add( labelServiceEndDate , constraints);
		
		// positioning data lServiceEndDate
		constraints.insets			= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 	= GridBagConstraints.REMAINDER;
		constraints.gridx		= 5;
		lServiceEndDate.setName("_MISC_SERVICE_END_DATE_");
		headerPanel.add(lServiceEndDate , constraints);

		// positioning label labelLastEvaluation
		constraints.insets	= new Insets( 5 , 30 , 0 , 0 );
		constraints.gridwidth   = 1;			
		constraints.gridx		= 4;
		constraints.gridy		= 12;
		headerPanel.add( labelLastEvaluation , constraints);
		
		// positioning data lLastEvaluation
		constraints.insets			= new Insets( 5 , 10 , 0 , 0 );
		constraints.gridwidth 		= GridBagConstraints.REMAINDER;
		constraints.gridx			= 5;
		lLastEvaluation.setName("_MISC_LASTEVALUATION_");
		headerPanel.add(lLastEvaluation , constraints);
	}
	
	/**
	 * Refreshes every header value. The first block runs only when the stored proxy exists and
	 * reads fields already on it. The second block performs the device-cost action on a proxy
	 * fetched from the console and, only if that succeeds, fills the costs, the evaluation time,
	 * the three durations and the chart.
	 */
	private void ReloadHeaderPanel( )
	{
		// quoteReplacement escapes backslashes and dollar signs, which replaceAll would otherwise
		// read as group references. A currency such as "$" is therefore inserted literally.
		final String currencyType	= Matcher.quoteReplacement(SystemVariable.GetSysVar( 
			Handler.DB_SYSVAR_FAM_CALCULATIONCOST, 
			Handler.DB_SYSVAR_FAM_CURRENCY ).toString( ));		

		final String new_Label_DeviceCost	= WidgetLocale.Lookup("_MISC_DEVICECOST_");
		label_DeviceCost.setText(new_Label_DeviceCost.replaceAll("\\{Currency\\}", currencyType));

		final String new_Label_RollupCost	= WidgetLocale.Lookup("_MISC_ROLLUPCOST_");
		label_RollupCost.setText(new_Label_RollupCost.replaceAll(new String("\\{Currency\\}"), currencyType));
		
		final String new_Label_CurrentEstimatedValue	= WidgetLocale.Lookup("_MISC_CURRENTESTIMATEDVALUE_");
		label_CurrentEstimatedValue.setText(new_Label_CurrentEstimatedValue.replaceAll(new String("\\{Currency\\}"), currencyType));
		
		String serviceStartDateValue = "";
		// These stay 0 when the agent returns no matching field, which feeds the all-zero case
		// before the chart is drawn.
		Integer intTimeInStockValue	= new Integer(0);
        Integer intPastLifeTimeValue = new Integer(0);
        Integer intRemainingLifeTimeValue = new Integer(0);
        
        // The same field clearing is applied to every calendar built below. Since all of them
        // start from the current moment, they share one time of day and ElapsedTime compares them
        // in whole days.
        Calendar calendarCurrentDate = Calendar.getInstance( );
        calendarCurrentDate.set( Calendar.HOUR , 00 );
        calendarCurrentDate.set( Calendar.MINUTE , 00 );
        calendarCurrentDate.set( Calendar.SECOND , 00 );
        calendarCurrentDate.set( Calendar.MILLISECOND , 00 );
        
		if ( agentParameters != null )
		{
			Vector tempSupportProviderVector = agentParameters.GetFieldAsVector("SupportProvider");
			if (tempSupportProviderVector != null)
			{
				// Only the first element of the field's vector is used. Text longer than 32
				// characters is cut to its first 32 followed by "...", so a 40-character provider
				// name shows 32 characters and the dots.
				if (tempSupportProviderVector.elementAt(0).toString( ).length( ) > 32)
					lProvider.setText(tempSupportProviderVector.elementAt(0).toString( ).substring(0, 32) + "...");
				else
					lProvider.setText(tempSupportProviderVector.elementAt(0).toString( ));
			}

			Vector tempSupportProviderPhoneVector = agentParameters.GetFieldAsVector("SupportProviderPhoneNumber");
			if (tempSupportProviderPhoneVector != null)
			{
				if (tempSupportProviderPhoneVector.elementAt(0).toString( ).length( ) > 32)
					lPhoneNumber.setText(tempSupportProviderPhoneVector.elementAt(0).toString( ).substring(0, 32) + "...");
				else
					lPhoneNumber.setText(tempSupportProviderPhoneVector.elementAt(0).toString( ));
			}
			
			Vector tempSupportExpDateVector = agentParameters.GetFieldAsVector("SupportExpirationDate");
			if (tempSupportExpDateVector != null)
				lSupportExpiration.setText( DateTools.FormatAs( tempSupportExpDateVector.elementAt(0).toString( ) , GetConsole( ) , false , false ) );
			
			Vector tempWarrantyExpDateVector = agentParameters.GetFieldAsVector("WarrantyExpirationDate");
			if (tempWarrantyExpDateVector != null)
				lWarrantyExpiration.setText( DateTools.FormatAs( tempWarrantyExpDateVector.elementAt(0).toString( ) , GetConsole( ) , false , false ) );
			
			Vector tempGetLifeCycleStatus = agentParameters.GetFieldAsVector("LifeCycleStatus");
			// The status value is itself used as a locale key, so the label shows its translation.
			if (tempGetLifeCycleStatus != null)
				lStatus.setText( WidgetLocale.Lookup(tempGetLifeCycleStatus.elementAt(0).toString( )) );
			
			String serviceStartDate = "";
			Vector tempServiceStartDate = agentParameters.GetFieldAsVector("ServiceStartDate");
			if (tempServiceStartDate != null)
			{
				serviceStartDate = tempServiceStartDate.elementAt( 0 ).toString( );
				lServiceStartDate.setText( DateTools.FormatAs( serviceStartDate , GetConsole( ) , false , false ) );	
			}
			
			// The current estimated value is hidden unless the agent reports IsPurchased as true.
			// When the field is missing it stays hidden, even though the flag below defaults to
			// true.
			label_CurrentEstimatedValue.setVisible(false);
			lCurrentEstimatedValue.setVisible(false);
			
			// Defaults to purchased, so a device without the field has its service end computed
			// from UsefulLife.
			Boolean flagIsPurchased = new Boolean(true);
			Vector tempIsPurchased = agentParameters.GetFieldAsVector("IsPurchased");
			if (tempIsPurchased != null && tempIsPurchased.size() > 0)
			{
				flagIsPurchased = (Boolean) tempIsPurchased.elementAt(0);
				
				if(flagIsPurchased == true)
				{
					label_CurrentEstimatedValue.setVisible(true);
					lCurrentEstimatedValue.setVisible(true);					
				}
			}
			
			Vector tempLifePeriod;
			// A purchased device's service ends after UsefulLife months, a leased one's after
			// LeaseTerm months.
			if(flagIsPurchased == true)
				tempLifePeriod = agentParameters.GetFieldAsVector("UsefulLife");
			else
				tempLifePeriod = agentParameters.GetFieldAsVector("LeaseTerm");
				
			if (tempLifePeriod != null)
			{
				// The life value is treated as a month count and added to the start date further
				// down.
				int intLifeTime = ((Integer)tempLifePeriod.elementAt(0)).intValue( );
				
				Calendar calendarTemp = Calendar.getInstance( );
				// Without a service start date, the end date is counted from today. If parsing the
				// yyyy/MM/dd text fails, the stack trace is printed and today is used as well. For
				// example, a 36-month life lands on the same day of the month three years after
				// the start.
				if(serviceStartDate.length() > 0)
				{
					Date	dateStartDate = new Date( );
					try{
						dateStartDate = new SimpleDateFormat("yyyy/MM/dd").parse(serviceStartDate);
					}
					catch(ParseException e){
						e.printStackTrace( );
					}
					calendarTemp.setTime(dateStartDate);
				}
					
				calendarTemp.add( Calendar.MONTH , intLifeTime);
				
				lServiceEndDate.setText( DateTools.FormatMillisAs( calendarTemp.getTimeInMillis( ) , 0 , GetConsole( ) , true) );
			}
		}
        		
		// This local shadows the field for the rest of the method, so the cost action and every
		// field read below use this freshly fetched proxy.
		AgentXmlProxy agentParameters = console.GetAgentProxy( );
		
		Hashtable<String, Object> parameters = new Hashtable<String, Object>( );
		parameters.put(Handler.DB_PARAM_DEVICEID , iDeviceId);
		// All cost, duration and chart updates depend on this action succeeding. On failure, those
		// labels keep their previous text.
		if (agentParameters.PerformAction( "V64DbFAMGetDeviceCost" , parameters ))
		{
			// Shows the not-evaluated text when the field is missing or its first value is empty.
			String strLastEvaluation 	= WidgetLocale.Lookup("_STATUS_NOTEVALUATED_");
			Vector tempLastEvaluation	= agentParameters.GetFieldAsVector( Handler.DB_PARAM_LASTEVALUATION );
			if (tempLastEvaluation != null && tempLastEvaluation.elementAt( 0 ).toString( ).length( ) > 0)
				strLastEvaluation = DateTools.FormatAs( tempLastEvaluation.elementAt( 0 ).toString( ) , GetConsole( ) , true , true);  				
			lLastEvaluation.setText( strLastEvaluation ); 

			Vector tempGCost = agentParameters.GetFieldAsVector("GCost");
			if (tempGCost != null)
				lDeviceCost.setText( CurrencyConverter.Convert(tempGCost.elementAt(0).toString( ) ));
			Vector tempTotalDeviceCost = agentParameters.GetFieldAsVector("TotalDeviceCost");
			if (tempTotalDeviceCost != null)
				lRollupCost.setText( CurrencyConverter.Convert(tempTotalDeviceCost.elementAt(0).toString( ) ));
			Vector tempActualCost = agentParameters.GetFieldAsVector("ActualCost");
			if (tempActualCost != null)
				lCurrentEstimatedValue.setText( CurrencyConverter.Convert(tempActualCost.elementAt(0).toString( ) ));
			
			Vector tempTimeInStock = agentParameters.GetFieldAsVector("TimeInStock");
			
			String strTimeInStock = "";
			if (tempTimeInStock != null)
			{
                // TimeInStock is a day count. The span is rebuilt as the date that many days
                // before today and split against the cleared current date into whole years, then
                // whole months, then days.
                intTimeInStockValue = (Integer)tempTimeInStock.elementAt( 0 );
                
                Calendar calendarTimeInStock = Calendar.getInstance( );
                calendarTimeInStock.add( Calendar.DAY_OF_YEAR, - intTimeInStockValue );
                calendarTimeInStock.set( Calendar.HOUR , 00 );
                calendarTimeInStock.set( Calendar.MINUTE , 00 );
                calendarTimeInStock.set( Calendar.SECOND , 00 );
                calendarTimeInStock.set( Calendar.MILLISECOND , 00 );
                				
				Calendar calendarTempDate = (Calendar) calendarTimeInStock.clone( );
				// Each unit is added back before the next one is counted, so month and day measure
				// only what the larger units left. A start exactly one year and two months back
				// gives year 1, month 2 and day 0, shown as the year and month parts only.
				int year = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.YEAR );
				calendarTempDate.add( Calendar.YEAR, year );
				int month = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.MONTH );
				calendarTempDate.add( Calendar.MONTH, month );
				int day = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.DAY_OF_MONTH );
				
				// Unit words are singular for 1 and plural above 1, and the parts are joined with
				// ", ".
				if (year > 0)
				{
					strTimeInStock += year+" ";
					if (year > 1)
						strTimeInStock += WidgetLocale.Lookup("_MISC_YEARS_");
					else
						strTimeInStock += WidgetLocale.Lookup("_MISC_YEAR_");
				}
				if (month > 0)
				{
					if(strTimeInStock.length() > 0)
						strTimeInStock += ", ";
					
					strTimeInStock += month+" ";
					if (month > 1)
						strTimeInStock += WidgetLocale.Lookup("_MISC_MONTHS_");
					else
						strTimeInStock += WidgetLocale.Lookup("_MISC_MONTH_");
				}
				
				// When no unit is positive, as with zero days, day is clamped to 0 and the text
				// becomes "0" followed by the singular day word.
				if (day > 0 || (year <= 0 && month <= 0 && day <= 0))
				{
					if (day < 0)
						day = 0;
					
					if(strTimeInStock.length() > 0)
						strTimeInStock += ", ";
					
					strTimeInStock += day+" ";
					if (day > 1)
						strTimeInStock += WidgetLocale.Lookup("_MISC_DAYS_");
					else
						strTimeInStock += WidgetLocale.Lookup("_MISC_DAY_");
				}					
			}			
			// Reached only when the field is missing, since the branch above always appends at
			// least one part. This fallback uses the plural day word.
			if(strTimeInStock.length() == 0)
				strTimeInStock = "0 " + WidgetLocale.Lookup("_MISC_DAYS_");
			
			lDurationPriorToService.setText(strTimeInStock);
			
			Vector tempPastLifeTime = agentParameters.GetFieldAsVector("PastLifeTime");
			String strPastLifeTime = "";
			if (tempPastLifeTime != null)
			{
                // PastLifeTime is handled like time in stock: a day count measured backward from
                // today and split into years, months and days.
                intPastLifeTimeValue = (Integer)tempPastLifeTime.elementAt( 0 );
                
                Calendar calendarPastLifeTime = Calendar.getInstance( );
                calendarPastLifeTime.add( Calendar.DAY_OF_YEAR, - intPastLifeTimeValue );
                calendarPastLifeTime.set( Calendar.HOUR , 00 );
                calendarPastLifeTime.set( Calendar.MINUTE , 00 );
                calendarPastLifeTime.set( Calendar.SECOND , 00 );
                calendarPastLifeTime.set( Calendar.MILLISECOND , 00 );
                				
				Calendar calendarTempDate = (Calendar) calendarPastLifeTime.clone( );
				int year = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.YEAR );
				calendarTempDate.add( Calendar.YEAR, year );
				int month = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.MONTH );
				calendarTempDate.add( Calendar.MONTH, month );
				int day = ElapsedTime( calendarTempDate , calendarCurrentDate , Calendar.DAY_OF_MONTH );
				
				if (year > 0)
				{
					strPastLifeTime += year+" ";
					if (year > 1)
						strPastLifeTime += WidgetLocale.Lookup("_MISC_YEARS_");
					else
						strPastLifeTime += WidgetLocale.Lookup("_MISC_YEAR_");
				}
				if (month > 0)
				{
					if(strPastLifeTime.length() > 0)
						strPastLifeTime += ", ";
					
					strPastLifeTime += month+" ";
					if (month > 1)
						strPastLifeTime += WidgetLocale.Lookup("_MISC_MONTHS_");
					else
						strPastLifeTime += WidgetLocale.Lookup("_MISC_MONTH_");
				}
				if (day > 0 || (year <= 0 && month <= 0 && day <= 0))
				{
					if (day < 0)
						day = 0;
					
					if(strPastLifeTime.length() > 0)
						strPastLifeTime += ", ";
					
					strPastLifeTime += day+" ";
					if (day > 1)
						strPastLifeTime += WidgetLocale.Lookup("_MISC_DAYS_");
					else
						strPastLifeTime += WidgetLocale.Lookup("_MISC_DAY_");
				}					
			}
			
			if(strPastLifeTime.length() == 0)
				strPastLifeTime = "0 " + WidgetLocale.Lookup("_MISC_DAYS_");
			
			lDurationInService.setText(strPastLifeTime);
			
			Vector tempRemainingLifeTime = agentParameters.GetFieldAsVector("RemainingLifeTime");
			String strRemainingLifeTime = "";
			if (tempRemainingLifeTime != null)
			{
                intRemainingLifeTimeValue = (Integer)tempRemainingLifeTime.elementAt( 0 );
                
                // Remaining lifetime is measured forward. The target date lies that many days
                // after today, and the split starts at the current date instead of ending there.
                Calendar calendarRemainingLifeTime = Calendar.getInstance( );
                calendarRemainingLifeTime.add( Calendar.DAY_OF_YEAR, intRemainingLifeTimeValue );
                calendarRemainingLifeTime.set( Calendar.HOUR , 00 );
                calendarRemainingLifeTime.set( Calendar.MINUTE , 00 );
                calendarRemainingLifeTime.set( Calendar.SECOND , 00 );
                calendarRemainingLifeTime.set( Calendar.MILLISECOND , 00 );
                				
				Calendar calendarTempDate = (Calendar) calendarCurrentDate.clone( );
				int year = ElapsedTime( calendarTempDate , calendarRemainingLifeTime , Calendar.YEAR );
				calendarTempDate.add( Calendar.YEAR, year );
				int month = ElapsedTime( calendarTempDate , calendarRemainingLifeTime , Calendar.MONTH );
				calendarTempDate.add( Calendar.MONTH, month );
				int day = ElapsedTime( calendarTempDate , calendarRemainingLifeTime , Calendar.DAY_OF_MONTH );
				
				if (year > 0)
				{
					strRemainingLifeTime += year+" ";
					if (year > 1)
						strRemainingLifeTime += WidgetLocale.Lookup("_MISC_YEARS_");
					else
						strRemainingLifeTime+=WidgetLocale.Lookup("_MISC_YEAR_");
				}
				if (month > 0)
				{
					if(strRemainingLifeTime.length() > 0)
						strRemainingLifeTime += ", ";
					
					strRemainingLifeTime += month+" ";
					if (month > 1)
						strRemainingLifeTime += WidgetLocale.Lookup("_MISC_MONTHS_");
					else
						strRemainingLifeTime += WidgetLocale.Lookup("_MISC_MONTH_");
				}
				if (day > 0 || (year <= 0 && month <= 0 && day <= 0))
				{
					if (day < 0)
						day = 0;
					
					if(strRemainingLifeTime.length() > 0)
						strRemainingLifeTime += ", ";
					
					strRemainingLifeTime += day+" ";
					if (day > 1)
						strRemainingLifeTime += WidgetLocale.Lookup("_MISC_DAYS_");
					else
						strRemainingLifeTime += WidgetLocale.Lookup("_MISC_DAY_");
				}					
			}
			
			if(strRemainingLifeTime.length() == 0)
				strRemainingLifeTime = "0 " + WidgetLocale.Lookup("_MISC_DAYS_");
			
			lDurationTilServiceEnd.setText(strRemainingLifeTime);	
						
			// When all three counts are 0, the chart would have no sizes to divide. Each count is
			// set to 1 instead, so the pie shows three equal thirds.
			if(intTimeInStockValue == 0 && intPastLifeTimeValue == 0 && intRemainingLifeTimeValue == 0)
			{
				intTimeInStockValue = 1;
				intPastLifeTimeValue = 1;
				intRemainingLifeTimeValue = 1;
			}
			// Labels and values follow the order of seriesPaintLifeCycleStatus: section 0 is blue
			// time in stock, 1 is orange past life, 2 is green remaining life.
			DrawPieChart( new String[] { WidgetLocale.Lookup("TimeInStock"), WidgetLocale.Lookup("PastLifeTime"), WidgetLocale.Lookup("RemainingLifeTime") } , new double[] {  new Integer(intTimeInStockValue), new Integer(intPastLifeTimeValue), new Integer(intRemainingLifeTimeValue) } );
		}
		agentParameters = null;
	}
	
	/**
	 * Builds a new chart from parallel label and value arrays and installs it in the header's
	 * chart panel, replacing any earlier chart. value must have at least as many entries as label.
	 */
	private void DrawPieChart(String[] label, double[] value)
	{
		int length = label.length;
		DefaultPieDataset DefaultpieDataset = new DefaultPieDataset( );

		// DefaultPieDataset keys sections by label, so a repeated label replaces the earlier value
		// instead of adding a section.
		for (int i = 0; i < length; i++)
			DefaultpieDataset.setValue(label[i], value[i]);
		
		// Empty title, no legend, tooltips on, no URLs. The header's duration captions with their
		// colored icons act as the legend.
		freeChart = ChartFactory.createPieChart("", DefaultpieDataset, false, true, false);
		PiePlot plot = (PiePlot) freeChart.getPlot( );
		
		// The section font uses the console's row font family and height preferences.
		java.awt.Font labelFont =  new java.awt.Font(GetConsole().GetPreference("RowFontType"), Font.PLAIN, GetConsole().GetPreferenceInteger("RowFontHeight"));
		plot.setLabelFont( labelFont );		
		plot.setCircular( true );
		plot.setOutlineVisible( false );
		plot.setLabelGenerator( null ); // no section labels
		
		// Colors are assigned by section index, so they follow the order in which labels were
		// added to the dataset.
		for(int i = 0; i < seriesPaintLifeCycleStatus.length; i++)
		{
			plot.setSectionPaint( i , seriesPaintLifeCycleStatus[ i ] );	
		}
		freeChart.setBackgroundPaint(Color.white);

		cPiePanel.setChart( freeChart );
		// Zooming and the context menu are turned off, so the chart only displays values.
		cPiePanel.setRangeZoomable(false);
		cPiePanel.setPopupMenu( null );
		// A fixed preferred size of 150 by 100 keeps the chart small within its ten header rows.
		final Dimension d = new Dimension( 150, 100 );
		cPiePanel.setPreferredSize( d );
	}

	/**
	 * Counts how many whole calendarType steps fit between the two dates. It returns the largest n
	 * of 0 or more for which startDate plus n steps is not after endDate, or -1 when startDate is
	 * already after endDate. Equal dates give 0, and an end three days later with DAY_OF_MONTH
	 * gives 3. The loop runs n+1 times.
	 */
	private static int ElapsedTime( Calendar startDate , Calendar endDate , int calendarType )
	{
		// Works on a clone so the repeated additions do not move the caller's calendar.
		Calendar calendarStart = (Calendar)startDate.clone( );
		
		// Starting at -1 makes the first pass, which only confirms the start is not after the end,
		// count as 0.
		int elapsedTime = -1;
		
		while(!calendarStart.after( endDate ))
		{
			calendarStart.add( calendarType , 1 );
			elapsedTime ++;
		}
		
		return elapsedTime;
	}
	
	/**
	 * Creates the three tables. The attribute table builds its rows in Reload from one
	 * V64DbFAMGetDeviceInfo action. The hierarchy and attachments tables are reloaded at the end
	 * of this method.
	 */
	private void CreateTabbedDataTable( )
	{
		tableParameters = new DataTableSorting( null , GetConsole( ) , "Persistency.FAM" , true )
		{
			public void SetupSorting( )
			{
				// Nothing
			}
			
			public void PropertiesInvoked( )
			{
				// Opens the attribute popup with the shared proxy, which still holds the fields
				// from this table's last Reload.
				FAMPopup famPopup = new FAMPopup( console, iDeviceId , agentParameters);
				famPopup.setVisible( true );
			}

			@Override
			public Vector GetActionLayer(int iLayer)
			{
				// The attribute table contributes no actions on any layer.
				return new Vector<Object>( );
			}

			public boolean CanEditSelection( )
			{
				// Editing the attribute table requires the inventory-manage right read at
				// construction.
				return fManage;
			}

			public boolean CanPaste( )
			{
				return false;
			}

			// Fetches device info and rebuilds the table as two-entry rows of localized attribute
			// name and value. If the action fails, a message is printed but rows are still built
			// from whatever fields the proxy holds. A missing field gives an empty value cell.
			// Twenty rows are always added; purchased devices get four more, leased ones two more,
			// and a missing IsPurchased gets all six.
			public void Reload( )
			{
				Hashtable<String, Object> params = new Hashtable<String, Object>( );
				params.put(Handler.DB_PARAM_DEVICEID, iDeviceId);
				
				if(!agentParameters.PerformAction( "V64DbFAMGetDeviceInfo" , params ) )
				{
					System.out.println("***** Failed to get Financial Asset Management Properties *****");
				}
				
				// Removing old rows first keeps a second Reload from duplicating the list.
				tableParameters.RemoveAllRows( );
				
				Vector rowsVector = new Vector( );

				
				String value = "";
				
				// The currency name is shown in parentheses after each money attribute name.
				String tempCurrencyType	= SystemVariable.GetSysVar( 
					Handler.DB_SYSVAR_FAM_CALCULATIONCOST, 
					Handler.DB_SYSVAR_FAM_CURRENCY ).toString( );

				// LIFE CYCLE STATUS
				Vector rowDataLifeCycleStatus = new Vector( );
				Vector tempGetLifeCycleStatus = agentParameters.GetFieldAsVector("LifeCycleStatus");
				rowDataLifeCycleStatus.add(WidgetLocale.Lookup("LifeCycleStatus"));
				if(tempGetLifeCycleStatus != null)
					rowDataLifeCycleStatus.add(WidgetLocale.Lookup((String) tempGetLifeCycleStatus.elementAt(0)));
				else
					rowDataLifeCycleStatus.add(value);
				rowsVector.add(rowDataLifeCycleStatus);				
				
				// Asset Tag
				Vector rowDataAssetTag = new Vector( );
				Vector tempGetAssetTag = agentParameters.GetFieldAsVector("AssetTag");
				rowDataAssetTag.add(WidgetLocale.Lookup("AssetTag"));
				if(tempGetAssetTag != null)
					rowDataAssetTag.add(tempGetAssetTag.elementAt(0));
				else
					rowDataAssetTag.add(value);
				rowsVector.add(rowDataAssetTag);
								
				// Asset User
				Vector rowDataAssetUser = new Vector( );
				Vector tempGetAssetUser = agentParameters.GetFieldAsVector("AssetUser");
				rowDataAssetUser.add(WidgetLocale.Lookup("AssetUser"));
				if(tempGetAssetUser != null)
					rowDataAssetUser.add(tempGetAssetUser.elementAt(0));
				else
					rowDataAssetUser.add(value);
				rowsVector.add(rowDataAssetUser);
				
				// Department
				Vector rowDataDepartment = new Vector( );
				Vector tempGetDepartment = agentParameters.GetFieldAsVector("Department");
				rowDataDepartment.add(WidgetLocale.Lookup("Department"));
				if(tempGetDepartment != null)
					rowDataDepartment.add(tempGetDepartment.elementAt(0));
				else
					rowDataDepartment.add(value);				
				rowsVector.add(rowDataDepartment);
											
				// Location
				Vector rowDataLocation = new Vector( );
				Vector tempGetLocation = agentParameters.GetFieldAsVector("FAMLocation");
				rowDataLocation.add(WidgetLocale.Lookup("FAMLocation"));
				if(tempGetLocation != null)
					rowDataLocation.add(tempGetLocation.elementAt(0));
				else
					rowDataLocation.add(value);
				rowsVector.add(rowDataLocation);
				
				// Asset Admin
				Vector rowDataAssetAdmin = new Vector( );
				Vector tempGetAssetAdmin = agentParameters.GetFieldAsVector("AssetAdmin");
				rowDataAssetAdmin.add(WidgetLocale.Lookup("AssetAdmin"));
				if(tempGetAssetAdmin != null)				
					rowDataAssetAdmin.add(tempGetAssetAdmin.elementAt(0));
				else				
					rowDataAssetAdmin.add(value);
				rowsVector.add(rowDataAssetAdmin);
				
				// Vendor
				Vector rowDataVendor = new Vector( );
				Vector tempGetVendor = agentParameters.GetFieldAsVector("Vendor");
				rowDataVendor.add(WidgetLocale.Lookup("Vendor"));
				if(tempGetVendor != null)
					rowDataVendor.add(tempGetVendor.elementAt(0));
				else
					rowDataVendor.add(value);
				rowsVector.add(rowDataVendor);
				
				// Vendor SKU
				Vector rowDataVendorSKU = new Vector( );
				Vector tempGetVendorSKU = agentParameters.GetFieldAsVector("VendorSKU");
				rowDataVendorSKU.add(WidgetLocale.Lookup("VendorSKU"));
				if(tempGetVendorSKU != null)
					rowDataVendorSKU.add(tempGetVendorSKU.elementAt(0));
				else
					rowDataVendorSKU.add(value);
				rowsVector.add(rowDataVendorSKU);
				
				// Purchase Order
				Vector rowDataPurchaseOrder = new Vector( );
				Vector tempGetPurchaseOrder = agentParameters.GetFieldAsVector("PONumber");
				rowDataPurchaseOrder.add(WidgetLocale.Lookup("PONumber"));
				if(tempGetPurchaseOrder != null)
					rowDataPurchaseOrder.add(tempGetPurchaseOrder.elementAt(0));
				else
					rowDataPurchaseOrder.add(value);
				rowsVector.add(rowDataPurchaseOrder);
				
				// Invoice Number
				Vector rowDataInvoiceNumber = new Vector( );
				Vector tempGetInvoiceNumber = agentParameters.GetFieldAsVector("InvoiceNumber");
				rowDataInvoiceNumber.add(WidgetLocale.Lookup("InvoiceNumber"));
				if(tempGetInvoiceNumber != null)
					rowDataInvoiceNumber.add(tempGetInvoiceNumber.elementAt(0));
				else
					rowDataInvoiceNumber.add(value);
				rowsVector.add(rowDataInvoiceNumber);
				
				// WarrantyCost
				Vector rowDataWarrantyCost = new Vector( );
				Vector tempGetWarrantyCost = agentParameters.GetFieldAsVector("WarrantyCost");
				// Money values are cast to Double and formatted through CurrencyConverter.
				rowDataWarrantyCost.add(WidgetLocale.Lookup("WarrantyCost") + " (" + tempCurrencyType + ")");
				if(tempGetWarrantyCost != null)
					rowDataWarrantyCost.add(CurrencyConverter.Convert( (Double)tempGetWarrantyCost.elementAt(0) ));
				else
					rowDataWarrantyCost.add(value);
				rowsVector.add(rowDataWarrantyCost);
				
				// Support Cost
				Vector rowDataSupportCost = new Vector( );
				Vector tempGetSupportCost = agentParameters.GetFieldAsVector("SupportCost");
				rowDataSupportCost.add(WidgetLocale.Lookup("SupportCost") + " (" + tempCurrencyType + ")");
				if(tempGetSupportCost != null)
					rowDataSupportCost.add(CurrencyConverter.Convert( (Double)tempGetSupportCost.elementAt(0) ) );
				else
					rowDataSupportCost.add(value);
				rowsVector.add(rowDataSupportCost);
				
				// Support Provider
				Vector rowDataSupportProvider = new Vector( );
				Vector tempGetSupportProvider = agentParameters.GetFieldAsVector("SupportProvider");
				rowDataSupportProvider.add(WidgetLocale.Lookup("SupportProvider"));
				if(tempGetSupportProvider != null)
					rowDataSupportProvider.add(tempGetSupportProvider.elementAt(0));
				else
					rowDataSupportProvider.add(value);
				rowsVector.add(rowDataSupportProvider);
				
				// Provider Phone Number
				Vector rowDataProviderPhoneNumber = new Vector( );
				Vector tempGetProviderPhoneNumber = agentParameters.GetFieldAsVector("SupportProviderPhoneNumber");
				rowDataProviderPhoneNumber.add(WidgetLocale.Lookup("SupportProviderPhoneNumber"));
				if(tempGetProviderPhoneNumber != null)
					rowDataProviderPhoneNumber.add(tempGetProviderPhoneNumber.elementAt(0));
				else
					rowDataProviderPhoneNumber.add(value);
				rowsVector.add(rowDataProviderPhoneNumber);
							
				// Purchase Date
				Vector rowDatPurchaseDate = new Vector( );
				Vector tempGetPurchaseDate = agentParameters.GetFieldAsVector("PurchaseDate");
				rowDatPurchaseDate.add(WidgetLocale.Lookup("PurchaseDate"));
				if(tempGetPurchaseDate != null)
				{
					// Date rows are formatted only when the string is non-empty. An empty string
					// shows the same empty cell as a missing field.
					String strPurchaseDate = (String) tempGetPurchaseDate.elementAt(0);
					if(strPurchaseDate.length() > 0)						
						rowDatPurchaseDate.add(DateTools.FormatAs(strPurchaseDate , GetConsole( ) , false , false));				
					else
						rowDatPurchaseDate.add(value);
				}
				else
					rowDatPurchaseDate.add(value);
				rowsVector.add(rowDatPurchaseDate);
				
				// Invoice Date
				Vector rowDatInvoiceDate = new Vector( );
				Vector tempGetInvoiceDate = agentParameters.GetFieldAsVector("InvoiceDate");
				rowDatInvoiceDate.add(WidgetLocale.Lookup("InvoiceDate"));
				if(tempGetInvoiceDate != null)
				{
					String strInvoiceDate = (String) tempGetInvoiceDate.elementAt(0);
					if(strInvoiceDate.length() > 0)	
						rowDatInvoiceDate.add(DateTools.FormatAs(strInvoiceDate , GetConsole( ) , false , false));
					else
						rowDatInvoiceDate.add(value);
				}
				else
					rowDatInvoiceDate.add(value);
								
				rowsVector.add(rowDatInvoiceDate);
				
				// Date Received
				Vector rowDatDateReceived = new Vector( );
				Vector tempGetDateReceived = agentParameters.GetFieldAsVector("DateReceived");
				rowDatDateReceived.add(WidgetLocale.Lookup("DateReceived"));
				if(tempGetDateReceived != null)
				{
					String strDateReceived = (String) tempGetDateReceived.elementAt(0);
					if(strDateReceived.length() > 0)	
						rowDatDateReceived.add(DateTools.FormatAs(strDateReceived , GetConsole( ) , false , false));
					else
						rowDatDateReceived.add(value);
				}
				else
					rowDatDateReceived.add(value);
				
				rowsVector.add(rowDatDateReceived);				
				
				// Service Start Date
				Vector rowDatServiceStartDate = new Vector( );
				Vector tempGetServiceStartDate = agentParameters.GetFieldAsVector("ServiceStartDate");
				rowDatServiceStartDate.add(WidgetLocale.Lookup("ServiceStartDate"));
				if(tempGetServiceStartDate != null)
				{
					String strServiceStartDate = (String)tempGetServiceStartDate.elementAt(0);

					if(strServiceStartDate.length() > 0)		
						rowDatServiceStartDate.add(DateTools.FormatAs(strServiceStartDate, GetConsole( ) , false , false));				
					else
						rowDatServiceStartDate.add(value);
				}
				else
					rowDatServiceStartDate.add(value);				
				
				rowsVector.add(rowDatServiceStartDate);			

				// Support Expiration Date
				Vector rowDataSupportExpirationDate = new Vector( );
				Vector tempGetSupportExpirationDate = agentParameters.GetFieldAsVector("SupportExpirationDate");
				rowDataSupportExpirationDate.add(WidgetLocale.Lookup("SupportExpirationDate"));
				if(tempGetSupportExpirationDate != null)
				{
					String strSupportExpirationDate = (String)tempGetSupportExpirationDate.elementAt(0);

					if(strSupportExpirationDate.length() > 0)		
						rowDataSupportExpirationDate.add(DateTools.FormatAs(strSupportExpirationDate, GetConsole( ) , false , false));				
					else
						rowDataSupportExpirationDate.add(value);
				}
				else
					rowDataSupportExpirationDate.add(value);				

				rowsVector.add(rowDataSupportExpirationDate);				
				
				// Warranty Expiration Date
				Vector rowDataWarrantyExpirationDate = new Vector( );
				Vector tempGetWarrantyExpirationDate = agentParameters.GetFieldAsVector("WarrantyExpirationDate");
				rowDataWarrantyExpirationDate.add(WidgetLocale.Lookup("WarrantyExpirationDate"));	
				
				if(tempGetWarrantyExpirationDate != null)
				{
					String strWarrantyExpirationDate = (String)tempGetWarrantyExpirationDate.elementAt(0);

					if(strWarrantyExpirationDate.length() > 0)		
						rowDataWarrantyExpirationDate.add(DateTools.FormatAs(strWarrantyExpirationDate, GetConsole( ) , false , false));				
					else
						rowDataWarrantyExpirationDate.add(value);
				}
				else
					rowDataWarrantyExpirationDate.add(value);
				
				rowsVector.add(rowDataWarrantyExpirationDate);					
				
				// IsPurchased selects the cost rows. True adds purchase cost, residual value,
				// useful life and depreciation type; false adds lease cost and lease term.
				Vector tempIsPurchased	= agentParameters.GetFieldAsVector("IsPurchased");
				if(tempIsPurchased != null)
				{
					Boolean flagIsPurchased = (Boolean) tempIsPurchased.elementAt(0);
					if(flagIsPurchased == true)
					{
						// Cost of Asset
						Vector rowDataCostofAsset = new Vector( );					
						Vector tempGetCostofAsset = agentParameters.GetFieldAsVector("PurchaseCostofAsset");
						rowDataCostofAsset.add(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + tempCurrencyType + ")");
						if(tempGetCostofAsset != null)
							rowDataCostofAsset.add(CurrencyConverter.Convert( (Double)tempGetCostofAsset.elementAt(0)));
						else
							rowDataCostofAsset.add(value);
						rowsVector.add(rowDataCostofAsset);
						
						// Residual Value
						Vector rowDataResidualValue = new Vector( );
						Vector tempGetResidualValue = agentParameters.GetFieldAsVector("ResidualValue");	 
						rowDataResidualValue.add(WidgetLocale.Lookup("ResidualValue") + " (" + tempCurrencyType + ")");
						if(tempGetResidualValue != null)
							rowDataResidualValue.add(CurrencyConverter.Convert( (Double)tempGetResidualValue.elementAt(0) ) );
						else
							rowDataResidualValue.add(value);
						rowsVector.add(rowDataResidualValue);				
						
						// Useful Life
						Vector rowDataUsefulLife = new Vector( );
						Vector tempGetUsefulLife = agentParameters.GetFieldAsVector("UsefulLife");
						rowDataUsefulLife.add(WidgetLocale.Lookup("UsefulLife"));
						if(tempGetUsefulLife != null)
							rowDataUsefulLife.add(tempGetUsefulLife.elementAt(0));				
						else
							rowDataUsefulLife.add(value);
						rowsVector.add(rowDataUsefulLife);
						
						// Depreciation Type
						Vector rowDataDepreciationType = new Vector( );
						Vector tempGetDepreciationType = agentParameters.GetFieldAsVector("DepreciationType");
						rowDataDepreciationType.add(WidgetLocale.Lookup("DepreciationType"));
						if(tempGetDepreciationType != null)
							rowDataDepreciationType.add(WidgetLocale.Lookup((String) tempGetDepreciationType.elementAt(0)));				
						else
							rowDataDepreciationType.add(value);
						rowsVector.add(rowDataDepreciationType);
						
						Vector rowLifeCycleStatus = new Vector( );
					}
					else
					{
						// Cost of Asset
						Vector rowDataCostofAsset = new Vector( );					
						Vector tempGetCostofAsset = agentParameters.GetFieldAsVector("LeaseCostofAsset");
						rowDataCostofAsset.add(WidgetLocale.Lookup("LeaseCostofAsset") + " (" + tempCurrencyType + ")");
						if(tempGetCostofAsset != null)						
							rowDataCostofAsset.add(CurrencyConverter.Convert( (Double)tempGetCostofAsset.elementAt(0)));
						else
							rowDataCostofAsset.add(value);	
						rowsVector.add(rowDataCostofAsset);
						
						// Lease Term
						Vector rowDataLeaseTerm = new Vector( );
						Vector tempGetLeaseTerm = agentParameters.GetFieldAsVector("LeaseTerm");
						rowDataLeaseTerm.add(WidgetLocale.Lookup("LeaseTerm"));
						if(tempGetLeaseTerm != null)
							rowDataLeaseTerm.add(tempGetLeaseTerm.elementAt(0));				
						else
							rowDataLeaseTerm.add(value);

						rowsVector.add(rowDataLeaseTerm);	
						
						Vector rowLifeCycleStatus = new Vector( );
					}
				}
				else
				{
					// Cost of Asset
					Vector rowDataCostofAsset = new Vector( );
					// Without an IsPurchased field, both the purchase rows and the lease rows are
					// listed, purchase rows first.
					Vector tempGetCostofAssetPurchase = agentParameters.GetFieldAsVector("PurchaseCostofAsset");
					rowDataCostofAsset.add(WidgetLocale.Lookup("PurchaseCostofAsset") + " (" + tempCurrencyType + ")");
					if(tempGetCostofAssetPurchase != null)
						rowDataCostofAsset.add(CurrencyConverter.Convert( (Double)tempGetCostofAssetPurchase.elementAt(0)));
					else
						rowDataCostofAsset.add(value);
					rowsVector.add(rowDataCostofAsset);
					
					// Residual Value
					Vector rowDataResidualValue = new Vector( );
					Vector tempGetResidualValue = agentParameters.GetFieldAsVector("ResidualValue");	 
					rowDataResidualValue.add(WidgetLocale.Lookup("ResidualValue") + " (" + tempCurrencyType + ")");
					if(tempGetResidualValue != null)
						rowDataResidualValue.add(CurrencyConverter.Convert( (Double)tempGetResidualValue.elementAt(0) ) );
					else
						rowDataResidualValue.add(value);
					rowsVector.add(rowDataResidualValue);				
					
					// Useful Life
					Vector rowDataUsefulLife = new Vector( );
					Vector tempGetUsefulLife = agentParameters.GetFieldAsVector("UsefulLife");
					rowDataUsefulLife.add(WidgetLocale.Lookup("UsefulLife"));
					if(tempGetUsefulLife != null)
						rowDataUsefulLife.add(tempGetUsefulLife.elementAt(0));				
					else
						rowDataUsefulLife.add(value);
					rowsVector.add(rowDataUsefulLife);
					
					// Depreciation Type
					Vector rowDataDepreciationType = new Vector( );
					Vector tempGetDepreciationType = agentParameters.GetFieldAsVector("DepreciationType");
					rowDataDepreciationType.add(WidgetLocale.Lookup("DepreciationType"));
					if(tempGetDepreciationType != null)
						rowDataDepreciationType.add(WidgetLocale.Lookup((String) tempGetDepreciationType.elementAt(0)));				
					else
						rowDataDepreciationType.add(value);
					rowsVector.add(rowDataDepreciationType);
					
					// Cost of Asset
					Vector rowDataCostofAssetLease = new Vector( );					
					Vector tempGetCostofAssetLease = agentParameters.GetFieldAsVector("LeaseCostofAsset");
					rowDataCostofAssetLease.add(WidgetLocale.Lookup("LeaseCostofAsset") + " (" + tempCurrencyType + ")");
					if(tempGetCostofAssetLease != null)						
						rowDataCostofAssetLease.add(CurrencyConverter.Convert( (Double)tempGetCostofAssetLease.elementAt(0)));
					else
						rowDataCostofAssetLease.add(value);
					rowsVector.add(rowDataCostofAssetLease);
					
					// Lease Term
					Vector rowDataLeaseTerm = new Vector( );
					Vector tempGetLeaseTerm = agentParameters.GetFieldAsVector("LeaseTerm");
					rowDataLeaseTerm.add(WidgetLocale.Lookup("LeaseTerm"));
					if(tempGetLeaseTerm != null)
						rowDataLeaseTerm.add(tempGetLeaseTerm.elementAt(0));				
					else
						rowDataLeaseTerm.add(value);

					rowsVector.add(rowDataLeaseTerm);
					
					Vector rowLifeCycleStatus = new Vector( );
				}
				
				// All rows are added in one call after the list is complete.
				tableParameters.AddListRow(rowsVector);
			}
		};
		
		// Two columns, matching the two entries of every row vector built in Reload.
		tableParameters.AddColumn( WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_") );
		tableParameters.AddColumn( WidgetLocale.Lookup("_COLNAME_VALUES_") );
		
		// Hierarchy table for this device, extended with a go-to action and a properties popup for
		// the selected related device.
		tableHierarchy	= new DataTableDeviceHierarchy( iDeviceId, GetConsole( ), "Persistency.FAMDeviceHierarchy" , true )
		{
			@Override
			public Vector GetActionLayer( int iLayer )
			{
				// Starts from the base table's actions and appends go-to only on the misc zone
				// layer.
				Vector	actions	= super.GetActionLayer( iLayer );
				
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
					actions.add( new ActionItem( "_ACTION_GOTO_OBJECT_" , "_TOOLTIP_GOTO_OBJECT_" , "menus/goto.gif" , EVENT_GOTO , this , 3 ) );
				
				return actions;
			}
			
			@Override
			public void RowDoubleClicked( int nRow )
			{
				// A double-click opens the same popup as the Properties command.
				PropertiesInvoked( );
			}
			
			// Reads the device id of the first selected row, fetches that device's info on a proxy
			// freshly taken from the console, and opens the attribute popup for it. It returns
			// without a popup when the action fails, after printing a message, or when the agent's
			// latest result is non-zero.
			public void PropertiesInvoked( )
			{
				AgentXmlProxy agentParameters = GetConsole( ).GetAgentProxy( );
			
				// A selection is required; with several rows selected, only the first is used.
				int intSelectedRow = ( (Integer)GetSelectedRows( ).elementAt( 0 ) ).intValue( );
				
				Hashtable<String, Object> tablePairs = new Hashtable<String, Object>( );
								
				Integer objectId = (Integer) colDeviceId.GetAt(intSelectedRow);
				tablePairs.put(Handler.DB_PARAM_DEVICEID, objectId);
			
				if(!agentParameters.PerformAction( "V64DbFAMGetDeviceInfo" , tablePairs ) )
				{
					System.out.println("***** Failed to get Financial Asset Management Properties *****");
					return;
				}
				if( agentParameters.GetLatestResult( ) != 0 )
				{
					// The error text key is built from the result code: a result of 5 looks up
					// "_ERRORCODE_5_".
					OptionPane.ShowMessageDialog( GetConsole( ), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ), WidgetLocale.Lookup( "_ERRORCODE_" + agentParameters.GetLatestResult( ) + "_" ), OptionPane.ERROR_MESSAGE );
					return;
				}
				
				FAMPopup famPopup = new FAMPopup( GetConsole(), objectId , agentParameters);
				famPopup.setVisible( true );
				agentParameters = null;
				famPopup = null;
			}
			
			// Navigates to the device named in row nRow, and only when exactly one row is
			// selected, so a multi-row selection does nothing.
			public void Goto( int nRow )
			{
				if ( GetSelectedRows( ).size( ) == 1 ) // operation restricted to one row selected
				{
					final String strDevicename = (String) colDeviceName.GetAt( nRow );
					
					final ConsoleNodeServices console = GetConsole( );
					console.GoToNode( strDevicename , Handler.OBJECTTYPE_DEVICE );
				}
			}
			
			@Override
			public void actionPerformed( ActionEvent e )
			{
				// The go-to command is handled here on the single selected row. Every other
				// command goes to the base table.
				if ( e.getActionCommand( ).equals( EVENT_GOTO ) )
				{
					if ( GetSelectedRows( ).size( ) == 1 ) // operation restricted to one row selected
						Goto( (Integer)GetSelectedRows( ).get( 0 ) );
				}
				else
					super.actionPerformed( e );
			}
			
			
		};
		
		// Loaded at construction, unlike the attribute table, which waits for the pane's Reload.
		tableHierarchy.Reload( );
		
		tableAttachments = new DataTableFAMAttachments( GetConsole( ), "Persistency.FAMAttachments", iDeviceId, true)
		{
			// Opens ModifyAttachmentPopup for the first selected attachment. It passes the file
			// id, plus the current file name and comments in params, together with a proxy freshly
			// taken from the console.
			public void PropertiesInvoked( )
			{
				AgentXmlProxy agentParameters = GetConsole( ).GetAgentProxy( );
				
				int intSelectedRow = ( (Integer)GetSelectedRows( ).elementAt( 0 ) ).intValue( );
				
				Integer fileId = (Integer)tableAttachments.colFileId.GetAt( intSelectedRow );
				String fileName = (String)tableAttachments.colFileName.GetAt( intSelectedRow );
				String comments = (String)tableAttachments.colComments.GetAt( intSelectedRow );
				
				final Hashtable<String, Object> params = new Hashtable<String, Object>( );
				params.put("_DB_ATTR_FILENAME_", fileName);
				params.put("Comments", comments);
				
				// The popup is kept in a field of the pane.
				modifyAttachmentPopup = new ModifyAttachmentPopup( GetConsole( ), iDeviceId, Handler.OBJECTTYPE_DEVICE, fileId, params, agentParameters);
				modifyAttachmentPopup.setVisible(true);
				agentParameters = null;
			}
		};
		
		// Loaded at construction, like the hierarchy table.
		tableAttachments.Reload( );
	}
	
	/**
	 * Builds the tables first, because each tab holds one table's widget. The tab order is
	 * attributes, hierarchy, attachments.
	 */
	private JTabbedPane CreateTabbedPanel( )
	{
		CreateTabbedDataTable( );
		
		JTabbedPane panel = new JTabbedPane( )
		{
			@Override
			public void setSelectedIndex( int index )
			{
				// After the base class switches tabs, the misc-zone actions are requested and the
				// console rebuilds its action widgets, because the offered actions depend on the
				// selected table.
				super.setSelectedIndex( index );
				
				if (tabbedPanel != null)
				{
					GetActionLayer( DynamicActions.ZONE_TABLE_MISC );
					GetConsole( ).TriggerActionWidgetsRebuild( );
				}
			}
		};
		
		panel.setBackground(new Color(255,255,255));
		panel.setOpaque( true );
		// These titles are what Reload, PropertiesInvoked, CanEditSelection and GetActionLayer
		// compare against to find the selected table.
		panel.addTab( WidgetLocale.Lookup("_TABNAME_PARAMETERS_") , null , tableParameters.GetWidget( ) );
		panel.addTab( WidgetLocale.Lookup("_TABNAME_DEVICEHIERARCHY_") , null , tableHierarchy.GetWidget( ) );
		panel.addTab( WidgetLocale.Lookup("_TABNAME_ATTACHMENTS_") , null , tableAttachments.GetWidget( ) );
		
		return panel;
	}

	/**
	 * Reloads only the table on the visible tab, then always the header. With the attribute tab
	 * selected, its device-info action runs first, so the header's first block reads fresh fields.
	 * With another tab selected, it reads whatever the stored proxy last received.
	 */
	public void Reload( )
	{
		final String tabTitle = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex( ));
		
		if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_PARAMETERS_") ))
			tableParameters.Reload( );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_DEVICEHIERARCHY_") ))
			tableHierarchy.Reload( );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_ATTACHMENTS_") ))
			tableAttachments.Reload( );
		
		ReloadHeaderPanel( );
	}

	/**
	 * Routes the Properties command to the selected tab's table. A title matching none of the
	 * three does nothing.
	 */
	public void PropertiesInvoked( )
	{
		final String tabTitle = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex( ));
		
		if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_PARAMETERS_") ))
			tableParameters.PropertiesInvoked( );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_DEVICEHIERARCHY_") ))
			tableHierarchy.PropertiesInvoked( );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_ATTACHMENTS_") ))
			tableAttachments.PropertiesInvoked( );
	}

	public boolean CanCopySelection( )
	{
		return false;
	}

	public boolean CanCutSelection( )
	{
		return false;
	}

	/**
	 * The attribute tab is editable with the manage right alone. The attachments and hierarchy
	 * tabs also need at least one selected row. Every other case returns false, including a pane
	 * whose tabs are not yet built.
	 */
	public boolean CanEditSelection( )
	{
		if ( tabbedPanel != null )
		{
			final String tabTitle = tabbedPanel.getTitleAt( tabbedPanel.getSelectedIndex( ) );
			
			if ( tabTitle.equals( WidgetLocale.Lookup("_TABNAME_PARAMETERS_") ) )
				return fManage;
			else if ( tabTitle.equals( WidgetLocale.Lookup("_TABNAME_ATTACHMENTS_") ) )
			{
				if ( tableAttachments.GetSelectedRowCount( ) > 0 )
					return fManage;
			}
			else if ( tabTitle.equals( WidgetLocale.Lookup("_TABNAME_DEVICEHIERARCHY_") ) )
			{
				if ( tableHierarchy.GetSelectedRowCount( ) > 0 )
					return fManage;
			}
		}
		
		return false;
	}

	public boolean CanPaste( )
	{
		return false;
	}

	public boolean CanSaveView( )
	{
		return false;
	}

	public boolean CanSearch( )
	{
		return false;
	}

	/**
	 * Reloads once, then not again until InvalidateData clears the flag.
	 */
	public void DoInitialSetupIfNeeded( )
	{
		if ( !fInitialSetupDone )
		{
			// startReloadAsync calls Reload directly on the current thread, so the flag is set
			// only after that reload returns.
			startReloadAsync( );
			fInitialSetupDone = true;
		}
	}

	/**
	 * Returns the selected table's actions for the layer, or an empty vector when the tab title
	 * matches none of the three.
	 */
	public Vector GetActionLayer( int iLayer )
	{
		Vector panelActions = new Vector( );
		
		final String tabTitle = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex( ));
		
		if ( tabTitle.equals( WidgetLocale.Lookup("_TABNAME_PARAMETERS_") ) )
			panelActions = tableParameters.GetActionLayer( iLayer );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_DEVICEHIERARCHY_") ))
			panelActions = tableHierarchy.GetActionLayer( iLayer );
		else if (tabTitle.equals( WidgetLocale.Lookup("_TABNAME_ATTACHMENTS_") ))
			panelActions = tableAttachments.GetActionLayer( iLayer );
		
		return panelActions;
	}

	public ConsoleNodeServices GetConsole( )
	{
		return console;
	}

	public JComponent GetMainPanel( )
	{
		return scrollPane;
	}

	public String GetOnlineHelpID( )
	{
		return null;
	}

	/**
	 * Columns 3, 4, 6, 7 and 8 get an empty string; every other column gets null.
	 */
	public Object GetStatusbarCellContent( int nColumn )
	{
		switch ( nColumn )
		{
			case 3:
			{
				return "";
			}
				
			case 4:
			{
				return "";
			}

			case 6:
			{
				return "";
			}
				
			case 7:
			{
				return "";
			}
				
			case 8:
			{
				return "";
			}
				
		}
		return null;
	}

	/**
	 * The same scroll pane that GetMainPanel returns.
	 */
	public Component GetWidget( )
	{
		return scrollPane;
	}

	public boolean IsAutoRefresh( )
	{
		return false;
	}

	/**
	 * Only clears the flag; the data is reloaded at the next DoInitialSetupIfNeeded.
	 */
	public void InvalidateData( )
	{
		fInitialSetupDone = false;
	}

	public void PaneDeselected( )
	{
		// never mind
	}

	/**
	 * On the first selection after construction or after InvalidateData, Reload runs twice: once
	 * through DoInitialSetupIfNeeded and once here.
	 */
	public void PaneSelected( )
	{
		DoInitialSetupIfNeeded( );
		Reload( );
	}

	public void PopulationChanged( )
	{
		// never mind
	}

	public void SaveAsCsv( String strFileName , String strCharset , boolean fGZIP )
	{
		// never mind
	}

	public void SaveAsHtml( String strFileName , String strCharset , boolean fGZIP )
	{
		// never mind
	}

	public void SaveAsXml( String strFileName , String strCharset , boolean fGZIP )
	{
		// never mind
	}

	public void SetLabelLocaleId( String strLocaleId )
	{
		// never mind
	}

	public int SetPageOfChild( String strChild , String strEncodedCondition )
	{
		return 0;
	}

	public String getLabelLocaleId( )
	{
		return null;
	}

	/**
	 * Runs Reload synchronously on the calling thread.
	 */
	public void startReloadAsync( )
	{
		Reload( );
	}
	
	/**
	 * Registers the same listener on all three tables, so popup triggers reach it from whichever
	 * tab is visible.
	 */
	public void SetupPopupListeners( MouseListener mouseListener )
	{
		tableParameters.SetupPopupListeners( mouseListener );
		tableHierarchy.SetupPopupListeners( mouseListener );
		tableAttachments.SetupPopupListeners( mouseListener );
	}
}
