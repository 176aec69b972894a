/*
 * Builds and drives the console pane for one patch job. The pane has a header that summarizes the
 * job's filters, deployment window, product list, last deployment and evaluation dates, and status
 * pie chart. Below it are tabs for active patches, assigned devices, assigned groups, deployment
 * options and history, an optional office installation tab, and a security tab when the console
 * has security read capability. The constructor builds every widget once. Reload then asks the
 * agent proxy for the header data through ReloadDashBoard and refreshes only the content behind
 * the selected tab, which it finds by comparing the tab title with localized names. The tables are
 * anonymous ConsolePaneDataTable subclasses whose GetData methods send paging and sorting
 * parameters to the agent and turn each returned Hashtable into a row Vector in column order.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OnePatchJobCN;
import com.velrania.console.popup.LogFileEditPopup;
import com.velrania.console.popup.PatchJobDeviceListForPatchPopup;
import com.velrania.console.popup.PatchManagementPatchJobDeviceDetailsPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.HourItem;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalComboBoxUI;

import org.jdesktop.swingx.JXBusyLabel;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Acts as the pane itself, as the listener for tab changes on the tabbed panel, and as the action
 * listener for the two device filter combos and for every toolbar ActionItem built in
 * GetActionLayer. All of these events are routed through actionPerformed by their action command
 * string.
 */
public class ConsolePanePatchJob implements ConsolePane, ChangeListener, ActionListener {
	
	/**
	 * Records which kind of group filter was sent last: 0 for all groups, 1 for no group, -1 for a
	 * named group. After the devices request rebuilds the group combo, this value decides whether
	 * the old choice is restored by index or by its filter string.
	 */
	private Integer iLastComboGroupFilterIndex = -1;
	
	/**
	 * Console services used for preferences, the agent proxy, the auto refresh timer and
	 * navigation; every request and popup in this pane goes through it.
	 */
	private ConsoleNodeServices	console;
	private String				strObjectType;
	private Integer				iObjectID;
	private String				strIcon;
	/**
	 * Computed once in the constructor from a write access check on this patch job. It must be set
	 * before CreateAndPlaceObject, because the link labels and wizard actions call booleanValue()
	 * on it while they are being built.
	 */
	private Boolean				fWriteAccess;
	private Font				DefaultFont;
	private AgentXmlProxy		agent		= null;
	
	/**
	 * Set by the active patches GetData: true while the server reports a running evaluation, false
	 * once it has finished.
	 */
	private boolean				fIsAutoRefresh		= false;
	protected String			typeOfAutoRefresh	= "NormalAutoRefresh"; 

	/**
	 * Guards DoInitialSetupIfNeeded so that the initial reload request runs once, until
	 * InvalidateData clears the flag again.
	 */
	private boolean				fInitialSetupDone	= false;

	/**
	 * True while Reload runs, so startReloadAsync ignores nested requests. It starts as true, so
	 * on first selection the initial setup's startReloadAsync does nothing, and PaneSelected's
	 * direct Reload call does the work and then resets the flag to false.
	 */
	private boolean				fReload				= true;
	
	private JPanel				mainPanel		= null;
	private JPanel				headerPanel		= null;
	private JTabbedPane			tabbedPanel		= null;
	private JLabel				labelPatchJobName;
	private JPanel				panelWarning;
	/**
	 * Updated from the full access flag that ReloadDashBoard receives. When it is true, the status
	 * warning stays hidden on every tab, because SetPanelWarningVisible combines the requested
	 * visibility with its negation.
	 */
	private boolean				fFullAccessOnDevices	= false;
	
	//Tabs
	private ConsolePaneDataTable	tableActivePatches	= null;
	private ConsolePanePatchJobDeploymentOptions	panelDeploymentOptions;
	private ConsolePanePatchJobHistory				panelhistory;
	private ConsolePaneDataTable	tableOfficeInstallation	= null;
	private ConsolePaneDataTable	tableSecurity		= null;
	private ConsolePaneDataTable	tableDevices		= null;
	private ConsolePaneDataTable	tableDevicesGroup	= null;
	
	/**
	 * Null when the field initializers run, so cPiePanel is created without a chart and shows
	 * nothing until DrawPieChart builds a chart and calls setChart.
	 */
	private JFreeChart freeChart;
	private ChartPanel cPiePanel=new ChartPanel(freeChart);
	
	/**
	 * Section colours applied by index in DrawPieChart. Only sections 0 and 1 (pending and
	 * installed) receive a paint here; the third section gets whatever the plot assigns by
	 * default.
	 */
	private Paint[] seriesPaintLifeCycleStatus = {Color.BLUE,Color.GREEN};
	
	/**
	 * Backs the product list in the header. ReloadDashBoard clears and refills it only when the
	 * job does not select all products.
	 */
	private DefaultListModel	listModel;
	private JLabel				labelPatchTime;
	private JLabel				labelPatchPeriod;
	private JLabel				labelDownloadOption;
	private JLabel				labelPatchType;
	private JLabel				labelPatchSeverity;
	/**
	 * Day filter for the active patches table. It is created in CreateAssignedPatchesTableHeader
	 * and read on every active patches GetData call.
	 */
	private JComboBox			comboSatusDateFilter;
	
	/**
	 * Node that supplies the security rights panel for the security tab. It is also handed to the
	 * popup that lists the devices for one patch.
	 */
	private OnePatchJobCN		patchJobCN;
	
	/**
	 * Column handles kept so that handlers can read a cell by row index; the icon, large icon and
	 * id columns are hidden columns of the devices table.
	 */
	private DataColumn			colPatchName;
	private DataColumn			colDeviceIcon;
	private DataColumn			colDeviceName;
	private DataColumn			colDeviceId;
	private DataColumn			colDeviceLargeIcon;
	private DataColumn			colDeviceStatus;
	private DataColumn			colDeviceGroup;
	private DataColumn			colDeviceGroupIcon;
	/**
	 * Switches the product area between the scrolling product list and the single all products
	 * label.
	 */
	private CardLayout 			cardManagerProducList	= new CardLayout();
	private JPanel 	   			panelProduct			= new JPanel(cardManagerProducList);
	
	/**
	 * Switches the chart area between the pie chart and the empty pie image shown when every count
	 * is zero.
	 */
	private CardLayout 			cardManagerPie			= new CardLayout();
	private JPanel 	   			panelPie				= new JPanel(cardManagerPie);

	private JPanel				panelViewHistory;
	private LinkActionLabel		linkViewHistory;
	/**
	 * After CreateTabbedPanel returns it, this is the same instance as tabbedPanel, so code using
	 * either name acts on the same tabs.
	 */
	private JTabbedPane			myTabbedPane			= new JTabbedPane();
	/**
	 * Status column of the active patches table. GetRowIcon matches its label against the column
	 * header to find out which cell should get a status icon.
	 */
	private DataColumn			columnStatus;

	/**
	 * Header date texts. ReloadDashBoard fills them from the server, and the active patches
	 * GetData replaces the evaluation text with an evaluating message while an evaluation runs.
	 */
	private JLabel				textLastDeployment		= new JLabel("");
	private JLabel				textLastEvaluation		= new JLabel("");
	private JXBusyLabel			busyLabelEvaluation		= DisplayTools.GetDefaultBusyLabel();
	private JScrollPane			scrollPane;
	/**
	 * True when the job selects all products, or when the selected product list contains the
	 * product literal that ReloadDashBoard checks for. It controls whether
	 * ShowOfficeInstallationTab inserts or removes that tab, and it shifts the tab indexes used by
	 * GetOnlineHelpID.
	 */
	private boolean				fShowOfficeOption		= false;

	/**
	 * Card names registered with the two CardLayouts; show() must use exactly these strings.
	 */
	private static final String	PRODUCTLIST_LIST_CARD			= new String("PRODUCTLIST_LIST_CARD");
	private static final String	PRODUCTLIST_LABEL_CARD			= new String("PRODUCTLIST_LABEL_CARD");
	private static final String	PIE_CHART_CARD					= new String("PIE_CHART_CARD");
	private static final String	PIE_CHART_NOT_AVAILABLE_CARD	= new String("PIE_CHART_NOT_AVAILABLE_CARD");

	/**
	 * Action commands that actionPerformed compares against. The link labels also carry some of
	 * them, but each link overrides its own actionPerformed.
	 */
	public static final String	EVENT_LAUNCHWIZARD				= "event_launchwizard";
	public static final String	EVENT_EVALUATENOW				= "event_evaluatenow";
	public static final String	EVENT_PATCHJOBFILTER			= "event_patchjobfilter";
	public static final String	EVENT_PATCHJOBWINDOW			= "event_patchjobwindow";
	public static final String	EVENT_PATCHJOBPRODUCT			= "event_patchjobproduct";
	public static final String	EVENT_GOTO_OBJECT				= "goto_object";
	public static final String	EVENT_PATCHJOBDETAILS			= "event_patchjobdetailst";

	/**
	 * Pairs the text a combo shows, returned by toString, with the filter value sent to the
	 * server. The all and none group entries both carry an empty filter string, so they can only
	 * be told apart by their position in the combo.
	 */
	class ComboElement {
		private String		text;
		private String		strFilterSelected;

		public ComboElement (String text, String strFilterSelected) {
			this.text = text;
			this.strFilterSelected = strFilterSelected;
		}

		public String toString () {
			return (text);
		}

		public String GetSelectedFilter () {
			return (strFilterSelected);
		}
	}

	/**
	 * These first instances are replaced in CreateAssignedDevicesTableHeader; only the replacement
	 * combos get the action listener and command.
	 */
	private JComboBox			comboStatusFilter	= new JComboBox();
	private JComboBox			comboGroupFilter	= new JComboBox();
	/**
	 * The filter elements the user last chose, captured in actionPerformed. The devices GetData
	 * uses them to reselect the same filters after it rebuilds both combos.
	 */
	private ComboElement		lastSelectedStatus;
	private ComboElement		lastSelectedGroup;
	/**
	 * True while the devices GetData rebuilds the combos. removeAllItems, addItem and
	 * setSelectedIndex fire action events, and this flag stops those events from starting another
	 * devices reload inside the current one.
	 */
	private boolean				fUpdateCombo		= false;

	public static final String	EVENT_REDOWNLOAD_PATCHES	= "event_redownload_patches";
	public static final String	EVENT_COMBO_CHANGED			= "event_combo_changed";
	public static final String	EVENT_GROUPDETAILS			= "event_group_details";
	public static final String	EVENT_VIEW_PATCHLOG			= "event_view_patchlog";
	public static final String	EVENT_PURGEHISTORY			= "event_purge_history";
	
	/**
	 * Underlined version of the row font, used by every link label in the header.
	 */
	private Font	underlineFont;

	
	/**
	 * Fetches the agent proxy, derives the fonts and computes write access, and only then builds
	 * the widgets, because widget construction reads the fonts and fWriteAccess. No data is loaded
	 * here; loading starts when the pane is selected.
	 */
	public ConsolePanePatchJob(ConsoleNodeServices newConsole, String sObjectType, Integer newObjectID, String sIcon, String sName, OnePatchJobCN patchJobCN) {
		console = newConsole;
		strObjectType = sObjectType;
		iObjectID = newObjectID;
		strIcon = sIcon;
		this.patchJobCN = patchJobCN;
		agent = console.GetAgentProxy();
		mainPanel = new JPanel(new BorderLayout());
		// Row font built from the console's font type and height preferences, and used for the
		// filter combos and as the base of underlineFont.
		DefaultFont = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		
		// Attribute map that adds an underline to the derived font, giving the link labels their
		// hyperlink look.
		Map atts = new HashMap(); 
		atts.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		
		underlineFont = DefaultFont.deriveFont(atts);

		//  Set write access
		fWriteAccess = ObjectTools.CheckAdminAccess(iObjectID, Handler.OBJECTTYPE_PATCHJOB, GetConsole(), Handler.CAPOPERATION_WRITE);

		// Fill the ConsolePane
		CreateAndPlaceObject();
	}
	
	/**
	 * Maps the selected tab index to a help topic, following the fixed tab order from
	 * CreateTabbedPanel. Index 3 is the options topic. When the office option is shown, indexes 4,
	 * 5 and 6 are office, history and security; otherwise 4 and 5 are history and security. For
	 * example, with the office tab present, index 5 gives the history topic. Any index not listed
	 * gives an empty string.
	 */
	public String GetOnlineHelpID() {
		int index = this.tabbedPanel.getSelectedIndex();
		if (index == 0) {
			return "patch/con_patchjob_status";
		}
		else if (tableDevices != null && index == 1){
			return "patch/con_patchjob_assdevs";
		}
		else if (tableDevicesGroup != null && index == 2){
			return "patch/con_patchjob_assdgs";
		}
		else if (index == 3){
			return "patch/con_patchjob_options";
		}
		else if (fShowOfficeOption){
			if (index == 4){
				return "patch/con_patchjob_office";
			}
			else if (index == 5){
				return "patch/con_patchjob_history";
			}
			else if (index == 6){
				return "fpac_introduction/fpac_concept_tab_security";
			}	
		}
		else {
			if (index == 4){
				return "patch/con_patchjob_history";
			}
			else if (index == 5){
				return "fpac_introduction/fpac_concept_tab_security";
			}
		}
		return "";
	}
	
	// Place Panels on the MainPanel
	private void CreateAndPlaceObject() {

		// Tabs are built before the header, and the change listener is attached only after both
		// exist. stateChanged reads panelWarning and linkViewHistory, which the header creates,
		// and the tabs added during construction fire no callback to this pane.
		mainPanel.setBackground(Color.WHITE);

		tabbedPanel = CreateTabbedPanel();
		headerPanel = CreateHeaderPanel();
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		tabbedPanel.addChangeListener(this);
		mainPanel.add(tabbedPanel, BorderLayout.CENTER);
		// The whole main panel scrolls as one unit, and GetWidget returns this scroll pane rather
		// than mainPanel.
		this.scrollPane =  new JScrollPane(this.mainPanel,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		this.GetConsole().NormalizeScrollingIncrements(scrollPane);
	}

	/**
	 * Lays out the header on a grid. Row 0 holds the job name across three columns. Column 0 holds
	 * the filters in row 1 and the window in row 2. Column 1 spans rows 1 and 2 with products and
	 * dates, and column 2 spans them with the pie chart. Row 3 holds the warning across all three
	 * columns. One constraints object is reused throughout, so values such as gridheight 2 and the
	 * first insets carry over until they are reset.
	 */
	private JPanel CreateHeaderPanel() {
		JPanel result = new JPanel(new BorderLayout());
		JPanel panelHeader = new JPanel(new GridBagLayout());
		panelHeader.setBackground(Color.WHITE);
		panelHeader.setMinimumSize(new Dimension(0,150));

		panelHeader.setOpaque(true);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Patch job name
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
	
		
		
		labelPatchJobName = new JLabel();
		labelPatchJobName.setIconTextGap(4);
		// Large title font taken from the menu font preference; ReloadDashBoard sets the text and
		// icon later.
		labelPatchJobName.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
		labelPatchJobName.setForeground(new Color(97, 176, 232));
		panelHeader.add(labelPatchJobName, gridBagConstraints);
		
		//Begin Filter
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		
		panelHeader.add(GetPatchJobFilterPanel(), gridBagConstraints);
		//END Filter
		
		//Begin Window
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;


		panelHeader.add(GetPatchJobWindow(), gridBagConstraints);
		//END Window
		
		//Begin product
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		panelHeader.add(GetPatchProductListAndLastDates(), gridBagConstraints);
		//END product

		//Begin pie chart
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		// Only the pie column has a horizontal weight, so it takes all extra width and keeps the
		// other columns at their preferred size.
		gridBagConstraints.weightx = 1;

		panelHeader.add(GetPieChartCardPanel(), gridBagConstraints);
		//End pie chart
		
		//Begin warning
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Gridheight goes back to 1 here because the two cells before set it to 2 and the reused
		// constraints object would still carry that value.
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		
		panelHeader.add(GetStatusWarning(), gridBagConstraints);		
		//End warning
		
		result.add(panelHeader, BorderLayout.CENTER);
		return (result);
	}
	
	/**
	 * Creates the wizard popup and shows it at the requested step only if it was not already
	 * closed while being built. Once setVisible returns, the pane reloads so the header and the
	 * selected tab reflect any changes. Callers use step 2 for filters and products, step 4 for
	 * the window, and steps 1, 3 or 5 from the toolbar wizard action.
	 */
	public void DisplayWizardPopup(int initialStep) {
		PatchManagementPremiumDownloadAndApplyPopup popup = new PatchManagementPremiumDownloadAndApplyPopup(GetConsole(), iObjectID, Handler.OBJECTTYPE_PATCHJOB, "", true);

		if (popup.GetHowClosed() != OptionPane.CLOSE_OPTION) {
			popup.SetCurrentStep(initialStep);
			popup.setVisible(true);
			Reload();
		}
	}
	
	private JPanel GetPatchJobFilterPanel() {

		JLabel filter;
		JPanel panel = new JPanel(new GridBagLayout());
		
		panel.setOpaque(false);
		// Post-incremented before each add, so the link, type label and severity label land in
		// rows 0, 1 and 2 of this panel.
		int rows_nb = 0;

		filter = new LinkActionLabel(console, WidgetLocale.Lookup("_MISC_PATCHJOB_FILTERS_"), EVENT_PATCHJOBFILTER, new Color(60, 120, 180), underlineFont) {
			public void actionPerformed(ActionEvent e) {
				DisplayWizardPopup(2);
			}
		};

		// Without write access the link is shown disabled, so the wizard cannot be opened from it.
		filter.setEnabled(fWriteAccess.booleanValue());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridy = rows_nb++;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(10,5,0,0); 
		panel.add(filter, gridBagConstraints);		

		// Left empty here; ReloadDashBoard writes the selected patch types into it.
		labelPatchType = new JLabel("");
		
		gridBagConstraints.gridy = rows_nb++;
		gridBagConstraints.insets = new Insets(5,5,0,0);
		panel.add(labelPatchType, gridBagConstraints);		
		
		// Left empty here; ReloadDashBoard writes the selected severities into it.
		labelPatchSeverity = new JLabel("");
		
		gridBagConstraints.gridy = rows_nb++;
		panel.add(labelPatchSeverity, gridBagConstraints);		
		return (panel);
	}
	
	private JPanel GetPatchJobWindow() {
		JLabel			window;
		JPanel			panel;
		GridBagConstraints gridBagConstraints;
		
		panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		int line = 0;
		// Opens the wizard at step 4, the deployment window step; like the filter link, it is
		// enabled only with write access.
		window = new LinkActionLabel(console, WidgetLocale.Lookup("_MISC_PATCHJOB_WINDOW_"), EVENT_PATCHJOBWINDOW, new Color(60, 120, 180), underlineFont) {
			
			public void actionPerformed(ActionEvent e) {
				DisplayWizardPopup(4);
			}
		};

		window.setEnabled(fWriteAccess.booleanValue());
		
		gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
		gridBagConstraints.insets = new Insets(20,5,0,0); 

		panel.add(window, gridBagConstraints);		

		// Filled by ReloadDashBoard with the deploy anytime text or the restricted time range.
		labelPatchTime = new JLabel();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.insets = new Insets(5,5,0,0); 
		panel.add(labelPatchTime, gridBagConstraints);		

		// Filled by ReloadDashBoard with the daily, weekly or monthly period text.
		labelPatchPeriod = new JLabel();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(labelPatchPeriod, gridBagConstraints);		

		// Stays empty unless the job uses a restricted deployment window, in which case it shows
		// the download behaviour.
		labelDownloadOption = new JLabel("");
		gridBagConstraints.gridy = line++;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		panel.add(labelDownloadOption, gridBagConstraints);		

		//Needed to have the all section not centered
		JLabel dummy = new JLabel();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.insets = new Insets(0,0,10,0); 

		// The weighted empty label in the last row takes up the spare space, which pushes the real
		// content to the top left.
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		
		panel.add(dummy, gridBagConstraints);
		
		
		return (panel);
	}
	
	/**
	 * Builds two rows, last deployment and last evaluation. Each row is a label followed by a
	 * value label that the reload code updates. The evaluation row also holds the busy label,
	 * which is shown only while the server reports an evaluation in progress.
	 */
	private JPanel GetLastDates() {

		JPanel panel = new JPanel(new GridBagLayout());

		// Last deployment
		FlowLayout flm = new FlowLayout();
		flm.setHgap(0);
		flm.setVgap(0);
		JPanel panelDate = new JPanel(flm);
		int line = 0;
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(10,10,0,0);
		panel.add(panelDate, gridBagConstraints);

		panel.setOpaque(false);
		
		JLabel labelStartColon = new JLabel(WidgetLocale.Lookup("_MISC_LASTDEPLOYMENT_"));
		labelStartColon.setForeground(new Color(60, 120, 180));
		panelDate.add(labelStartColon);

		panelDate.setOpaque(false);

		panelDate.add(textLastDeployment);

		// Last evaluation

		JPanel panelCreation = new JPanel(flm);

		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5,10,10,0);
		panel.add(panelCreation, gridBagConstraints);
		
		panelCreation.setOpaque(false);
		JLabel labelEvaluation = new JLabel(WidgetLocale.Lookup("_MISC_LASTEVALUATION_"));
		labelEvaluation.setForeground(new Color(60, 120, 180));
		panelCreation.add(labelEvaluation);

	
		panelCreation.add(busyLabelEvaluation);
		panelCreation.add(textLastEvaluation);

		return panel;
	}
	
	
	
	private JPanel GetPatchProductListAndLastDates() {
		
		JPanel panelProductList;
		JPanel panelGlobal;
		
		panelGlobal = new JPanel(new BorderLayout());
		panelGlobal.setOpaque(false);

		panelProductList = new JPanel(new BorderLayout());
		panelProductList.setOpaque(false);
		// Placed on the west side so the list keeps its preferred width instead of stretching.
		panelProductList.add(GetPatchProductList(), BorderLayout.WEST);
		
		// The dates sit at the bottom of the product column, below the list.
		panelGlobal.add(GetLastDates(), BorderLayout.SOUTH);
		panelGlobal.add(panelProductList, BorderLayout.CENTER);
		
		return panelGlobal;
	
		}
	
	// Product link label above a card panel showing either the product list or the "all products" label
	private JPanel GetPatchProductList() {
		JPanel		panelProductList;
		
		JPanel		panelAllProdName;
		LinkActionLabel		label;
		JScrollPane	scrollPane;
		JList		list;

		// Product link with the list or the all products label below it; the link opens the wizard
		// at step 2 and needs write access.
		panelProductList = new JPanel(new GridBagLayout());
		panelProductList.setOpaque(false);
		label = new LinkActionLabel(console, WidgetLocale.Lookup("_MISC_PATCHJOB_PRODUCT_"), EVENT_PATCHJOBPRODUCT,new Color(60, 120, 180),underlineFont) {
			
			public void actionPerformed(ActionEvent e) {
				DisplayWizardPopup(2);
			}
		};

		label.setEnabled(fWriteAccess.booleanValue());
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(10,10,0,0); 

		panelProductList.add(label, gridBagConstraints);
		
		//List Product 
		listModel = new DefaultListModel();
		list = new JList(listModel);
		// The list shows four rows; longer product lists scroll inside the borderless scroll pane.
		list.setVisibleRowCount(4);
		list.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		scrollPane = new JScrollPane(list);
		
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.insets = new Insets(5,10,0,0); 
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		
		panelProduct.setOpaque(false);
		// The list card is added first, so CardLayout shows it until ReloadDashBoard picks a card.
		panelProduct.add(scrollPane, PRODUCTLIST_LIST_CARD);
		
		//On ajoute un card panel pour afficher ( 'available Product ' )
		panelAllProdName = new JPanel(new BorderLayout());
		panelAllProdName.setOpaque(false);
		// Card shown instead of the list when the job selects every product.
		panelAllProdName.add(new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_ALLPRODUCTS_")), BorderLayout.NORTH);
		
		panelProduct.add(panelAllProdName, PRODUCTLIST_LABEL_CARD);
		
		panelProductList.add(panelProduct, gridBagConstraints);
		
		
		return panelProductList;
	}
	
	//Elle doit contenir le graphique et le view history en dessous du graphique
	private JPanel GetPieChartCardPanel() {
		
		JPanel panelPieGlobal;
		
	
		// Holds the chart cards in the centre and the view history link below them.
		panelPieGlobal = new JPanel(new BorderLayout());
		panelPieGlobal.setOpaque(false);
		
		panelPie.setOpaque(false);
		
		// The not available card is added first, so the empty pie image is shown until a reload
		// finds non-zero counts and switches to the chart card.
		panelPie.add(GetPieNotAvailableChart(), PIE_CHART_NOT_AVAILABLE_CARD);
		panelPie.add(GetPieChart(), PIE_CHART_CARD);
		panelPieGlobal.add(panelPie, BorderLayout.CENTER);
		
		panelViewHistory = new JPanel(new GridBagLayout());
		panelViewHistory.setOpaque(false);
		//Bt VIEW HISTORY
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Carries the filter event command, but its overridden actionPerformed only switches to
		// the history tab, finding it by localized title. stateChanged hides this link while the
		// history tab is selected.
		linkViewHistory = new LinkActionLabel(console, WidgetLocale.Lookup("_MISC_PATCHJOB_VIEWHISTORY_"), EVENT_PATCHJOBFILTER, new Color(60, 120, 180),underlineFont) {
			public void actionPerformed(ActionEvent e) {
				SelectTabFromName(WidgetLocale.Lookup("_TABNAME_HISTORY_"));
			}
		};
		
		gridBagConstraints.insets = new Insets(5,10,10,0); 
		
		
		panelViewHistory.add(linkViewHistory, gridBagConstraints);
		panelPieGlobal.add(panelViewHistory, BorderLayout.SOUTH);
		
		return panelPieGlobal;
	
	}
	
	/**
	 * Null check because the link exists only after GetPieChartCardPanel has run.
	 */
	private void SetHistoryLabelVisible(boolean visible){
		if (linkViewHistory != null){
			linkViewHistory.setVisible(visible);
		}
	}
	
	/**
	 * Places the chart panel at 225 by 150 pixels in column 0 and the legend in column 1. gridy is
	 * reset to 0 after the post-increment so both share the first row.
	 */
	private JPanel GetPieChart() {
		  
	
		JPanel		panelPieChart;
		GridBagConstraints gridBagConstraints;
		
		panelPieChart = new JPanel(new GridBagLayout());
		panelPieChart.setOpaque(false);
		
		int line = 0;
		
		gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.insets = new Insets(0,5,5,0);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;

		cPiePanel.setPreferredSize(new Dimension(225, 150));
		panelPieChart.add(cPiePanel, gridBagConstraints);
		
		gridBagConstraints.insets = new Insets(0,5,5,0);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		panelPieChart.add(GetPieLegend(), gridBagConstraints);
		
		return (panelPieChart);
		  
	}
	
	
	/**
	 * Fixed three-entry legend with image icons. It does not depend on chart data, which is why
	 * DrawPieChart turns the chart's own legend off.
	 */
	private JPanel GetPieLegend() {
		JLabel			blueLegend;
		JLabel			greenLegend;
		JLabel			redLegend;
		JPanel  		panel;
		GridBagConstraints gridBagConstraints;

		blueLegend = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOBPENDINGINSTALL_"));
		blueLegend.setIcon(IconTable.LoadImageIcon("blue_legend.png"));

		greenLegend = new JLabel(WidgetLocale.Lookup("Installed"));
		greenLegend.setIcon(IconTable.LoadImageIcon("green_legend.png"));

		redLegend = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOBFAILED_"));
		redLegend.setIcon(IconTable.LoadImageIcon("red_legend.png"));

		int line = 0;
		panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		
		gridBagConstraints.gridy = line++;
		panel.add(blueLegend,gridBagConstraints);
		gridBagConstraints.gridy = line++;
		panel.add(greenLegend,gridBagConstraints);
		gridBagConstraints.gridy = line++;
		panel.add(redLegend,gridBagConstraints);
		
		return (panel);
	}

	/**
	 * Placeholder image shown when pending, installed and failed counts are all zero.
	 */
	private JPanel GetPieNotAvailableChart() {
		
		JLabel			emptyPie;
		JPanel			emptyPieMidPanel;
		GridBagConstraints gridBagConstraints;
		
	    emptyPie = new JLabel();
	    emptyPie.setIcon(IconTable.LoadImageIcon("patchmanagement/empty_pie.png"));
	    
	    emptyPieMidPanel = new JPanel(new GridBagLayout());
		emptyPieMidPanel.setOpaque(false);
		
		int line = 0;
		
		gridBagConstraints = new GridBagConstraints();
		
		gridBagConstraints.gridy = line++;
		gridBagConstraints.insets = new Insets(0,5,5,0);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;

		emptyPieMidPanel.add(emptyPie, gridBagConstraints);
		
		return (emptyPieMidPanel);
		
	}
	
	/**
	 * Information icon beside a wrapping, read-only text. The panel is kept in panelWarning so its
	 * visibility can follow the selected tab and the full access flag.
	 */
	private JPanel GetStatusWarning() {
		JLabel			infoIcon;
		JTextArea		infoText;
		
		infoIcon = new JLabel();
		infoIcon.setIcon(IconTable.LoadImageIcon("menus/information.gif"));
		infoIcon.setBorder(BorderFactory.createEmptyBorder(0,10,5,5)); 
		
		panelWarning = new JPanel(new BorderLayout());
		panelWarning.setOpaque(false);
		
		infoText = new JTextArea(WidgetLocale.Lookup("_MISC_PATCHJOBSTATUSWARNING_"));
		infoText.setLineWrap( true );
		infoText.setWrapStyleWord(true);
		infoText.setEditable(false);
		infoText.setOpaque(false);

		panelWarning.add(infoIcon, BorderLayout.WEST);
		panelWarning.add(infoText, BorderLayout.CENTER);
		
		return (panelWarning);
		
	}
	
	/**
	 * Builds a new dataset and chart each time and swaps it into cPiePanel. Keys and values are
	 * parallel arrays matched by position, so values needs at least as many entries as keys. For
	 * example, keys for pending, installed and failed with values 3, 5 and 0 give a pie split 3/8
	 * to 5/8 with an empty failed section.
	 */
	private void DrawPieChart(String[] keys, double[] values) {
	    	
	    	int valueIndex = 0;
	    	DefaultPieDataset result = new DefaultPieDataset();
	    	
	    	for (String keyIndex : keys){
	    			result.setValue(keyIndex, values[valueIndex]);
	    			valueIndex++;
	    	}
	    	
	    	

	    	// Empty title; the legend is off because GetPieLegend supplies one, tooltips are on
	    	// and URLs are off.
	    	freeChart = ChartFactory.createPieChart("", result, false, true, false);
	    	
	    	PiePlot plot = (PiePlot) freeChart.getPlot();
	    	
	    	// Label font follows the row font preferences, although labels are then disabled by
	    	// the null generator below.
	    	plot.setLabelFont(new Font(this.GetConsole().GetPreference("RowFontType"), 
	  	            Font.PLAIN,this.GetConsole().GetPreferenceInteger("RowFontHeight")));
	    	plot.setCircular(true);
	    	plot.setOutlineVisible(false);
	    	// If you want no label 
	    	plot.setLabelGenerator(null);
	    	
	    		// Colours sections by index from seriesPaintLifeCycleStatus, which has two
	    		// entries, so sections 0 and 1 get blue and green.
	    		for (int serieIndex = 0;serieIndex<seriesPaintLifeCycleStatus.length;serieIndex++){
	    			plot.setSectionPaint(serieIndex,seriesPaintLifeCycleStatus[serieIndex]);
	    		}
	    	
	    	freeChart.setBackgroundPaint(Color.white);
	    	
	    	this.cPiePanel.setChart(freeChart);
	    	// Range zoom and the context popup menu are turned off so the chart acts as a static
	    	// picture.
	    	this.cPiePanel.setRangeZoomable(false);
	    	this.cPiePanel.setPopupMenu(null);
	    	
		}
	
	
	/**
	 * Creates the active patches, assigned devices, assigned groups and office installation
	 * tables. For each table, the order of the AddColumn and AddHiddenColumn calls after the
	 * anonymous class must match the order in which its GetData fills each row Vector; otherwise
	 * values land under the wrong headers and the column handles read the wrong cells.
	 */
	private  void  CreateTabbedDataTable(){
		// Active patches table. Its requests also return the evaluation state and the chart
		// counts, so loading it updates the busy label, the auto refresh timer and the pie chart
		// as well.
		tableActivePatches = new ConsolePaneDataTable( null, GetConsole(), "Persistency.PatchJob.Summary", true)
		{

			public Vector GetActionLayer(int iLayer) {
				return null;
			}
			
			// Rows are replaced only when GetData returns a vector. GetData returns null while the
			// server reports an evaluation in progress, so the previous rows stay and super.Reload
			// is skipped until a later timer tick.
			public void Reload() {
				Vector vec = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()), true);

				if (vec!= null)
				{
					this.RemoveAllRows();
					this.AddListRow(vec);

					super.Reload();
				}
			}
			
			
			// Sends sort attribute and order, offset, page size and patch job id, plus the day
			// filter when one is chosen. It returns one nine-value row per patch, an empty vector
			// when the request fails, or null while an evaluation runs.
			public Vector GetData(Integer iStartIndex, Integer iPageSize, boolean bAscentOrdering) 
			{
				Vector vecData = new Vector();
				
				Hashtable htbParameters = new Hashtable();

				htbParameters.put("SortAttr", GetSortingInternalName());
				htbParameters.put("SortOrder", GetSortingOrder());
				htbParameters.put("Offset", iStartIndex);
				htbParameters.put("Count", iPageSize);
				htbParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
				
				// Any choice other than the do not filter entry is one of the day strings and is
				// parsed as an Integer. For example, the default selection at index 2 is "60", so
				// 60 is sent as the filter parameter.
				if (comboSatusDateFilter.getSelectedItem() != null && ! comboSatusDateFilter.getSelectedItem().toString().equals(WidgetLocale.Lookup("_MISC_DONOTFILTER_"))){
					htbParameters.put(Handler.DB_PARAM_OBJECTFILTERPARAM,new Integer(comboSatusDateFilter.getSelectedItem().toString()));
				}
				
				// STEP #3 : COMMAND TO SEND
				if (agent.PerformAction("V64DbPMPGetPatchJobStaticResults", htbParameters))
				{
					// The first element of the Evaluation field is a Boolean. When it is true, the
					// busy label and evaluating text are shown, auto refresh is switched on and
					// the console timer is started, and null is returned so the table keeps its
					// rows. When it is false, the timer is stopped and loading continues.
					Vector vEvaluation = agent.GetFieldAsVector("Evaluation");
					Boolean fEvaluation = false;
					if (vEvaluation != null){
						fEvaluation = (Boolean)vEvaluation.elementAt(0);
					}
					
					if (fEvaluation){
						busyLabelEvaluation.setVisible(true);
						textLastEvaluation.setText(WidgetLocale.Lookup("_STATUS_EVALUATING_"));
						SetTypeOfAutoRefresh("NormalAutoRefresh");
						SetIsAutoRefresh(true);
						GetConsole().StartAutoRefreshTimer();
						return null;
					}
					else {
						busyLabelEvaluation.setVisible(false);
						SetTypeOfAutoRefresh("NoAutoRefresh");
						GetConsole().StopAutoRefreshTimer();
						SetIsAutoRefresh(false);
					}
					
					
					// The chart field holds one Hashtable with the three counts. When all three
					// are zero the empty pie card is shown; otherwise the chart is redrawn. For
					// example, counts 2, 7 and 1 switch to the chart card and draw three sections.
					Vector vecChart = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_CHART);
					
					if (vecChart != null){
						Hashtable htChart = (Hashtable)vecChart.elementAt(0);										
						Integer iPendingInstall = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PENDINGINSTALL);
						Integer iInstalled = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED);
						Integer iFailed = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_FAILED);	

						String[] priorities = {WidgetLocale.Lookup("_MISC_PATCHJOBPENDINGINSTALL_"),WidgetLocale.Lookup("Installed"),WidgetLocale.Lookup("_STATUS_INSTALLFAILED_")};
						double[] values = {iPendingInstall.intValue(),iInstalled.intValue(),iFailed.intValue()};
						
						if (iPendingInstall.intValue() == 0 && iInstalled.intValue() == 0 && iFailed.intValue() == 0){
							cardManagerPie.show(panelPie, PIE_CHART_NOT_AVAILABLE_CARD);
						}
						else{
							cardManagerPie.show(panelPie, PIE_CHART_CARD);
							DrawPieChart(priorities,values);
						}
						
						
					}

					Vector vecPatches = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHLIST);
					// Total row count reported by the server, needed for paging; it is set even
					// when the patch list is absent.
					Vector vTotal = agent.GetFieldAsVector("Total");
					if (vTotal != null){
						Integer iTotal = (Integer)vTotal.elementAt(0);
						tableActivePatches.SetTotalLineCount(iTotal);
					}
					
					// The patch list's first element is a Hashtable whose patch key holds a Vector
					// of per-patch Hashtables, and each of those becomes one row.
					if (vecPatches != null){
						
						Hashtable htPatches = (Hashtable)vecPatches.elementAt(0);
						
						Vector vPatches = (Vector)htPatches.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCH);
						if (vPatches != null){
							
							for (int i=0;i<vPatches.size() ;i++){
								Hashtable htPatch = (Hashtable)vPatches.elementAt(i);
								String PatchName = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
								//Status colum is calculated in an special icon
								String strStatus = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);
								Integer PatchedDevices = (Integer)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHEDDEVICES);
								Integer TotalDevices = (Integer)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TOTALDDEVICES);
								Integer FailedDevices = (Integer)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_FAILEDDEVICES);
								String CVE = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_CVE);
								String BulletinName = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
								String Severity = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
								String ProductFamily = (String)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYNAME);
								Integer iPatchSize = (Integer)htPatch.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHSIZE);

								// Row order: name, bulletin, localized status, patched over total
								// devices as text (for example 4 and 10 give "4/10"), failed
								// count, localized severity, CVE, converted size and product
								// family. This matches the nine AddColumn calls below.
								Vector vecRow = new Vector();

								vecRow.add(PatchName);
								vecRow.add(BulletinName);
								//Status at position 2
								vecRow.add(WidgetLocale.Lookup(strStatus));
								vecRow.add(PatchedDevices+"/"+TotalDevices);
							
								vecRow.add(FailedDevices);
								vecRow.add(WidgetLocale.Lookup(Severity));
							
								vecRow.add(CVE);
							
								vecRow.add(SizeConverter.Convert(iPatchSize.intValue()));

								vecRow.add(ProductFamily);
							
								
								vecData.add(vecRow);
								
								
							}		
						}
					}
				}
				return vecData;
			}
			
			// Finds the status column by comparing its label with this column's header. Because
			// rows store the localized status text, it compares against localized strings.
			// Download failure shares the failed icon, the four download and publish states share
			// the downloading icon, and any other status falls back to the low icon.
			public ImageIcon GetRowIcon(int currentRow, int columnIndex) {
				
				if (columnStatus.GetLabel().equals(GetColumnName(columnIndex))){
					String strStatus = (String) columnStatus.GetAt(currentRow);
					if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_"))) {
						return(IconTable.LoadImageIcon("patchmanagement/executionpending.gif"));
					}
					else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLFAILED_")) ||
						strStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE_"))){	
						return(IconTable.LoadImageIcon("patchmanagement/installfailed.gif"));
					}
					else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLED_"))) {
						return(IconTable.LoadImageIcon("patchmanagement/installedsuccessfully.gif"));
					}
					else if (strStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING_")) ||
							 strStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED_")) ||
							 strStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT_"))||
							 strStatus.equals(WidgetLocale.Lookup("_AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK_"))){
						return(IconTable.LoadImageIcon("patchmanagement/downloading.gif"));
					}
					else{
						return(IconTable.LoadImageIcon("patchmanagement/low.gif"));
					}
				}
		
				return null;
			}
			
			// Double click and properties both open the popup listing the devices for the selected
			// patch.
			public void RowDoubleClicked(int currentRow) { 
				DisplayPatchJobDeviceListForPatchPopup();
			}
			
			
			public void PropertiesInvoked() { 
				DisplayPatchJobDeviceListForPatchPopup();
			}
			
			public boolean CanSearch() { 
				return(false);
			}
			// Editing is allowed only when exactly one patch row is selected; zero or several rows
			// return false.
			public boolean CanEditSelection() {
				Vector vSelectedRows = GetSelectedRows();
				
				if (vSelectedRows.size() == 1){
					return(true);
				}
				else{
					return(false);
				}
			}
			
			public ImageIcon GetRowIcon(int currentRow) {
				return null;
			}
		};
		
	
		
		// The patch name column handle is kept because DisplayPatchJobDeviceListForPatchPopup
		// reads the name from it.
		this.colPatchName = tableActivePatches.AddColumn(WidgetLocale.Lookup("PatchName"),"PatchName");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("_MISC_PATCHMANAGEMENT_BULLETIN_"),"BulletinName");
		 this.columnStatus = tableActivePatches.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),"Status");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("_TABNAME_INSTALLEDDEVICES_"),"PatchedDevices");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("_MISC_PATCHJOBFAILED_"),"FailedDevices");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("Severity"),"Severity");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("CveID"),"CVE");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("FileSize"),"PatchSize");
		 tableActivePatches.AddColumn(WidgetLocale.Lookup("ProductFamily"),"ProductFamily");
		 tableActivePatches.SetupPaging();
		 // The heading panel carries the day filter combo that GetData reads.
		 tableActivePatches.SetHeadingPanel(this.CreateAssignedPatchesTableHeader());
	
		 // Assigned devices table. It uses the same persistency key as the group table and
		 // rebuilds both filter combos from each server response.
		 tableDevices = new ConsolePaneDataTable( null, console, "Persistency.PatchJob.Devices", true) {

				public Vector GetActionLayer(int iLayer) {
					return null;
				}
				public void PaneDeselected() {
					super.PaneDeselected();
				}
				
				public void RowDoubleClicked(int currentRow) {
					DisplayPatchJobDeviceDetailsPopup();
			    }
				
				// Column 0 gets the icon whose path is stored in the hidden small icon column.
				// Column 2 gets a status icon chosen by comparing localized status text; statuses
				// not listed there get no icon.
				public ImageIcon GetRowIcon(int currentRow, int columnIndex) {
						if (columnIndex == 0) {
							return(IconTable.LoadImageIcon((String) colDeviceIcon.GetAt(currentRow)));
						}
						if (columnIndex == 2) {
							String strStatus = (String) colDeviceStatus.GetAt(currentRow);
							if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEPENDING_"))) {
								return(IconTable.LoadImageIcon("patchmanagement/executionpending.gif"));
							}
							else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLFAILED_"))) {
								return(IconTable.LoadImageIcon("patchmanagement/installfailed.gif"));
							}
							else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLED_"))) {
								return(IconTable.LoadImageIcon("patchmanagement/installedsuccessfully.gif"));
							}
							else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) {
								return(IconTable.LoadImageIcon("or/status_impossiblesending.gif"));
							}
							else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_PATCHINVNOTAVAILABLE_")) ||
										strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTCONCERNED_"))){
								return(IconTable.LoadImageIcon("patchmanagement/unknown.gif"));
							}
							
						}
			
					return null;
				}
				
				public void Reload() {
					_Reload();
				}
			
				
				// Rows are cleared before the request, so a failed request leaves the table empty,
				// because GetData then returns an empty vector.
				private void _Reload(){
					this.RemoveAllRows();
					Vector vec = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()),true);
						this.AddListRow(vec);
				
					super.Reload();
				
				}
				
				// Builds the status and group filters from the combos, asks the server for the
				// related devices together with the available filter values, rebuilds both combos
				// and restores the user's choice. It then returns one twelve-value row per device:
				// eight visible values followed by four hidden ones.
				public Vector GetData(Integer iStartIndex, Integer iPageSize, boolean bAscentOrdering) {
					Vector result = new Vector();

					Hashtable kFiltersToSend = new Hashtable();
					ComboElement selectedStatus = (ComboElement)comboStatusFilter.getSelectedItem();
					ComboElement selectedGroup = (ComboElement)comboGroupFilter.getSelectedItem();
					Integer iSelectedGroup = comboGroupFilter.getSelectedIndex();

					// Before the first response both combos are empty, so no filter is sent and
					// the server gets only the request for available filters.
					if (selectedStatus != null && selectedGroup != null){
						String strSelectedStatus = selectedStatus.GetSelectedFilter();
						String strSelectedGroup = selectedGroup.GetSelectedFilter();
						if (strSelectedStatus != null && strSelectedGroup != null){
							kFiltersToSend.put(Handler.DB_PARAM_STATUSFILTER, strSelectedStatus);
							// Index 0 means all groups and index 1 means no group; both carry an
							// empty filter string, so the index is the only way to tell them
							// apart. Any higher index is a named group sent by its filter string.
							// Each branch records the kind in iLastComboGroupFilterIndex for the
							// restore step.
							if (iSelectedGroup.intValue() == 0){
								// We add All Groups
								kFiltersToSend.put(Handler.DB_PARAM_GENERALGROUPFILTER,"All");
								iLastComboGroupFilterIndex = 0;
							}
							else if (iSelectedGroup.intValue() == 1){
								// We add None Groups
								kFiltersToSend.put(Handler.DB_PARAM_GENERALGROUPFILTER,"None");
								iLastComboGroupFilterIndex = 1;
							}
							else if (iSelectedGroup.intValue() > 1){
								// Group Selected
								kFiltersToSend.put(Handler.DB_PARAM_GROUPFILTER, strSelectedGroup);
								iLastComboGroupFilterIndex = -1;
							}
							
						}
					}

					
					// Asks the server to also return the status and group values the combos should
					// offer.
					kFiltersToSend.put(Handler.DB_PARAM_GETAVAILABLEFILTERS, new Boolean(true));
					
					Hashtable kDataToSend = new Hashtable();
					kDataToSend.put("SortAttr", GetSortingInternalName());
					kDataToSend.put("SortOrder", GetSortingOrder());
					kDataToSend.put("Offset", iStartIndex);
					kDataToSend.put("Count", iPageSize);
					kDataToSend.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
					kDataToSend.put(Handler.DB_PARAM_OBJECTID, iObjectID);
					kDataToSend.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHJOBDEVICE);

					// The filters travel nested in the custom data entry of the request rather
					// than as top-level parameters.
					kDataToSend.put(Handler.DB_PARAM_CUSTOMDATA, kFiltersToSend);
					
					AgentXmlProxy agentResult = console.GetAgentProxy();

					if (agentResult.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, kDataToSend))
					{	
						Vector vTotal = agentResult.GetFieldAsVector("Total");
						if (vTotal != null){
							Integer iTotal = (Integer)vTotal.elementAt(0);
							tableDevices.SetTotalLineCount(iTotal);
						}
						// Set before the combos are touched, so the action events fired below do
						// not start another reload.
						fUpdateCombo = true;
						// The status combo is rebuilt only when the server returns status filters.
						// An all entry with an empty filter always comes first.
						Vector vecStatus = agentResult.GetFieldAsVector(Handler.DB_PARAM_PATCHJOBDSTATUSFILTERS);
						if (vecStatus != null){
							comboStatusFilter.removeAllItems();
							
							ComboElement AllElement = new ComboElement(WidgetLocale.Lookup("_MISC_ALL_"),"");
							comboStatusFilter.addItem(AllElement);
							
							for (int i=0;i<vecStatus.size();i++){
								
								Hashtable htStatus = (Hashtable) vecStatus.elementAt(i);
								String strStatusLabel   = (String) htStatus.get(Handler.DB_PARAM_STATUSFILTERLOCALE);
								String strStatusFilter  = (String) htStatus.get(Handler.DB_PARAM_STATUSFILTER);
								
								ComboElement newElement = new ComboElement(WidgetLocale.Lookup(strStatusLabel),strStatusFilter);
								
								comboStatusFilter.addItem(newElement);
							}
						}
						
						Vector vecGroups = agentResult.GetFieldAsVector(Handler.DB_PARAM_PATCHJOBDGROUPFILTERS);
						// The group combo is always rebuilt with all at index 0 and none at index
						// 1, followed by the returned groups. The index rules in the filter step
						// rely on that layout.
						comboGroupFilter.removeAllItems();
						
						ComboElement AllGroupElement = new ComboElement(WidgetLocale.Lookup("_MISC_ALL_"),"");
						comboGroupFilter.addItem(AllGroupElement);
						
						ComboElement NoneGroupElement = new ComboElement(WidgetLocale.Lookup("None"),"");
						comboGroupFilter.addItem(NoneGroupElement);
						
						if (vecGroups != null){
							for (int i=0;i<vecGroups.size();i++){
								Hashtable htGroup = (Hashtable) vecGroups.elementAt(i);
								String strGroupName   = (String) htGroup.get(Handler.DB_PARAM_GROUPFILTER);
								ComboElement newElement = new ComboElement(WidgetLocale.Lookup(strGroupName),strGroupName);
								
								comboGroupFilter.addItem(newElement);
							}
						}
						
						// Restores the earlier choice only after the user has chosen filters once.
						// Status is found by filter string. Group is found by filter string for a
						// named group, or by index for all or none. For example, after choosing a
						// named group the index is -1, so that name is searched for; if it is no
						// longer offered, the combo keeps the first entry, all, which it selected
						// when that item was added.
						if (lastSelectedStatus != null && lastSelectedGroup != null){
							String strLastSelectedStatus = lastSelectedStatus.GetSelectedFilter();
							for (int i=0;i<comboStatusFilter.getItemCount();i++){
								String strStatusFilter = ((ComboElement) comboStatusFilter.getItemAt(i)).GetSelectedFilter();
								if (strLastSelectedStatus.equals(strStatusFilter)){
									comboStatusFilter.setSelectedIndex(i);
									break;
								}
							}
							if (iLastComboGroupFilterIndex.intValue() == -1){
								String strLastSelectedGroup = lastSelectedGroup.GetSelectedFilter();
								for (int j=0;j<comboGroupFilter.getItemCount();j++){
									String strGroupFilter = ((ComboElement) comboGroupFilter.getItemAt(j)).GetSelectedFilter();
									if (strLastSelectedGroup.equals(strGroupFilter)){
										comboGroupFilter.setSelectedIndex(j);
										break;
									}
								}
							}
							else{
								comboGroupFilter.setSelectedIndex(iLastComboGroupFilterIndex);
							}

						
						}
						
						
						
						// Cleared only after the restore, so the selections made during the
						// rebuild never trigger a reload.
						fUpdateCombo = false;
						
						Vector vecDevices = agentResult.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecDevices != null){
							for (int i=0;i<vecDevices.size();i++){
								Hashtable htAgent = (Hashtable) vecDevices.elementAt(i);
								String strDeviceName   = (String) htAgent.get(Handler.DB_PARAM_OBJECTNAME);
								String ipAddress       = (String) htAgent.get(Handler.DB_PARAM_IPADDRESS);
								String strStatus       = (String) htAgent.get(Handler.DB_PARAM_STATUS);
								String groupName       = (String) htAgent.get(Handler.DB_PARAM_GROUPNAME);
								String installedPatches = (String) htAgent.get(Handler.DB_PARAM_PARAM_INSTALLEDPATCHES);
								Integer failedPatches = (Integer) htAgent.get(Handler.AGTMOD_PATCHMANAGER_PARAM_FAILED);
								String configFileVersion = (String) htAgent.get(Handler.DB_PARAM_PATCHCONFIGFILEVERSION);
								String modifyTime = (String) htAgent.get(Handler.DB_PARAM_MODIFYTIME);
								String strSmallIcon    = (String) htAgent.get(Handler.DB_PARAM_OBJECTSMALLICON);
								String strLargeIcon    = (String) htAgent.get(Handler.DB_PARAM_OBJECTLARGEICON);
								Integer iDeviceId      = (Integer) htAgent.get(Handler.DB_PARAM_OBJECTID);
								// This local strObjectType shadows the field inside the loop only;
								// the request above used the field.
								String strObjectType   = (String) htAgent.get(Handler.DB_PARAM_OBJECTTYPE);
								// The first eight values are visible columns. Small icon, large
								// icon, device id and object type follow in the same order as the
								// AddHiddenColumn calls.
								Vector vecRow     = new Vector();
								
								vecRow.add(strDeviceName);
								vecRow.add(ipAddress);
								vecRow.add(WidgetLocale.Lookup(strStatus));
								vecRow.add(groupName);
								vecRow.add(installedPatches);
								vecRow.add(failedPatches);
								vecRow.add(configFileVersion);
								// The raw modify time string is formatted for display according to
								// the console settings.
								vecRow.add(DateTools.FormatAs(modifyTime, GetConsole()));
								
								vecRow.add(strSmallIcon);
								vecRow.add(strLargeIcon);
								vecRow.add(iDeviceId);
								vecRow.add(strObjectType);
								
								result.add(vecRow);
							}
						}
									
						
					}
					return result;
				}
				
			};
			
		
		
		// Paging and the filter heading panel are set up before the columns; the header is where
		// the filter combos are created.
		this.tableDevices.SetupPaging();
		this.tableDevices.SetHeadingPanel(this.CreateAssignedDevicesTableHeader());
		this.colDeviceName = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"),"DeviceName");
		tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_IPADDRESS_"),"IPAddress");
		this.colDeviceStatus = tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),"Status");
		tableDevices.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"),"GroupName");
		tableDevices.AddColumn(WidgetLocale.Lookup("InstalledPatches"),"InstalledPatches");
		tableDevices.AddColumn(WidgetLocale.Lookup("_MISC_PATCHJOBFAILED_"),"FailedPatches");
		tableDevices.AddColumn(WidgetLocale.Lookup("_DB_ATTR_PATCHCONFIGFILEVERSION_"),"ConfigFileVersion");
		tableDevices.AddColumn(WidgetLocale.Lookup("LastUpdate"),"LastUpdate");

		//First Hiden Column
		this.colDeviceIcon = tableDevices.AddHiddenColumn("");
		this.colDeviceLargeIcon = tableDevices.AddHiddenColumn("");
		this.colDeviceId = tableDevices.AddHiddenColumn("");
		tableDevices.AddHiddenColumn(""); //4 object type
		//Last Hiden column
		
		tableDevicesGroup = new ConsolePaneDataTable( null, console, "Persistency.PatchJob.Devices", true) {

				public Vector GetActionLayer(int iLayer) {
					return null;
				}
				public void PaneDeselected() {
					super.PaneDeselected();
				}
				
				
				public void RowDoubleClicked(int currentRow) {
					// Boxes the row index for ShowPatchGroupDetails, which switches tabs and
					// selects the group in the filter combo.
					Integer iCurrentRow = (Integer)currentRow;
					ShowPatchGroupDetails(iCurrentRow);
			    }
				
				public ImageIcon GetRowIcon(int currentRow, int columnIndex) {
						if (columnIndex == 0) {
							return(IconTable.LoadImageIcon((String) colDeviceGroupIcon.GetAt(currentRow)));
						}
			
					return null;
				}
				
				public void Reload() {
					_Reload();
				}
			
				
				private void _Reload(){
					this.RemoveAllRows();
					Vector vec = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()),true);
						this.AddListRow(vec);
				
					super.Reload();
				
				}
				
				
				// Requests the groups related to this job through the group relation. No filters
				// or total count are used, so each page is just name and icon pairs.
				public Vector GetData(Integer iStartIndex, Integer iPageSize, boolean bAscentOrdering) {
					Vector result = new Vector();

					//Agent Params
					Hashtable kDataToSend = new Hashtable();
					kDataToSend.put("SortAttr", GetSortingInternalName());
					kDataToSend.put("SortOrder", GetSortingOrder());
					kDataToSend.put("Offset", iStartIndex);
					kDataToSend.put("Count", iPageSize);
					kDataToSend.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
					kDataToSend.put(Handler.DB_PARAM_OBJECTID, iObjectID);
					kDataToSend.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHJOBDEVICEGROUP);
					
					AgentXmlProxy agentResult = console.GetAgentProxy();

					if (agentResult.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, kDataToSend))
					{	
						
						Vector vecDevices = agentResult.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecDevices != null){
							for (int i=0;i<vecDevices.size();i++){
								Hashtable htAgent = (Hashtable) vecDevices.elementAt(i);
								String strDeviceName   = (String) htAgent.get(Handler.DB_PARAM_OBJECTNAME);
								String strGroupIcon    = (String) htAgent.get(Handler.DB_PARAM_OBJECTSMALLICON);
								
								Vector vecRow     = new Vector();
								vecRow.add(strDeviceName);
								vecRow.add(strGroupIcon);
								
								result.add(vecRow);
							}
						}
									
						
					}
					return result;
				}
				
			};

			this.colDeviceGroup = tableDevicesGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICEGROUPS_"),"DeviceGroup");
			this.colDeviceGroupIcon = tableDevicesGroup.AddHiddenColumn("");
			
			
/*********************************Office installation************************************************************************************************************************************/
		this.tableOfficeInstallation = new ConsolePaneDataTable( null, console, "Persistency.PatchJob.OfficeInstallation", true) {

				public Vector GetActionLayer(int iLayer) {
					return null;
				}
				public void PaneDeselected() {
					super.PaneDeselected();
				}
				
				
				public void RowDoubleClicked(int currentRow) {
			    }
				
				public void Reload() {
					_Reload();
				}
			
				
				private void _Reload(){
					this.RemoveAllRows();
					Vector vec = GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(this.GetRowCountPerPage()),true);
						this.AddListRow(vec);
				
					super.Reload();
				
				}
				
				
				// The selected products field holds one Hashtable with three parallel vectors:
				// names, paths and user names. Rows are built by index up to the number of names,
				// and only when all three vectors are present.
				public Vector GetData(Integer iStartIndex, Integer iPageSize, boolean bAscentOrdering) {
					Vector result = new Vector();
					Vector vecRow;
					//Agent Params
					Hashtable kDataToSend = new Hashtable();
					kDataToSend.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
					kDataToSend.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHJOBFROMDASHBOARD, true);
					kDataToSend.put("Offset", iStartIndex);
					kDataToSend.put("Count", iPageSize);
					kDataToSend.put("SortAttr", GetSortingInternalName());
					// Sort order goes under the handler's sort order key here, while the other
					// tables use the plain "SortOrder" key.
					kDataToSend.put(Handler.DB_PARAM_SORTORDER, GetSortingOrder());
					
					
					if (agent.PerformAction("V64DbPMPGetPatchJobOfficeOptions", kDataToSend))
					{	
						Vector vTotal = agent.GetFieldAsVector("Total");
						if (vTotal != null){
							Integer iTotal = (Integer)vTotal.elementAt(0);
							tableOfficeInstallation.SetTotalLineCount(iTotal);
						}
						
						Vector vSelectedProducts = agent.GetFieldAsVector("SelectedProducts");
						
						if (vSelectedProducts != null){
							// we know it is a vector of Hashtable
							Hashtable htOfficeData = (Hashtable)vSelectedProducts.elementAt(0);
							
							Vector vProductNames = (Vector)htOfficeData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
							Vector vPaths = (Vector)htOfficeData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH);
							Vector vUserNames  = (Vector)htOfficeData.get(Handler.AGTMOD_PATCHMANAGER_PARAM_USERNAME);
							
							if (vProductNames != null && vPaths != null && vUserNames != null){
								for (int i=0;i<vProductNames.size();i++){
									vecRow = new Vector();
									vecRow.add(vProductNames.elementAt(i));
									vecRow.add(vPaths.elementAt(i));
									vecRow.add(vUserNames.elementAt(i));
									
									result.add(vecRow);
								}
							}
						}
						
					
					}
					return result;
				}
				
			};
			
		tableOfficeInstallation.SetupPaging();
		tableOfficeInstallation.AddColumn(WidgetLocale.Lookup("Products"),"ProductName");
		tableOfficeInstallation.AddColumn(WidgetLocale.Lookup("Location"),"Path");
		tableOfficeInstallation.AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"),"UserName");
		
		
	}
	
	/**
	 * Selects the first group whose filter string equals the given name. The resulting combo
	 * action event reloads the devices table with that group. If no entry matches, the selection
	 * is left unchanged. An empty name would match the all entry at index 0.
	 */
	private void SelectFilterGroup ( String groupName  ) {
		for (int i=0;i<comboGroupFilter.getItemCount();i++){
			if (groupName.equals(((ComboElement) comboGroupFilter.getItemAt(i)).GetSelectedFilter())){
				comboGroupFilter.setSelectedIndex(i);
				return;
			}
		}
	}
	/**
	 * Builds the status and group filter row above the devices table and replaces the field combos
	 * with new ones wired to this pane. gridx -1 is RELATIVE, so each component is placed right
	 * after the previous one, and the insets set after the first label apply to every later
	 * component.
	 */
	private JPanel CreateAssignedDevicesTableHeader(){
		JPanel panelHeader = new JPanel(new GridBagLayout());	
		JLabel label;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = -1;
		
		label = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_STATUSFILTER_"));

		panelHeader.add(label, gridBagConstraints);
		
		comboStatusFilter = new JComboBox();
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		panelHeader.add(comboStatusFilter, gridBagConstraints);
		// Metal UI gives the combos a fixed look regardless of the installed look and feel.
		comboStatusFilter.setUI(new MetalComboBoxUI());
		comboStatusFilter.setFont(DefaultFont);
		comboStatusFilter.setEditable(false);
		comboStatusFilter.addActionListener(this);
		comboStatusFilter.setActionCommand(EVENT_COMBO_CHANGED);

		
		label = new JLabel(WidgetLocale.Lookup("_MISC_PATCHJOB_GROUPFILTER_"));
		panelHeader.add(label, gridBagConstraints);
		
		comboGroupFilter = new JComboBox();
		panelHeader.add(comboGroupFilter, gridBagConstraints);
		comboGroupFilter.setUI(new MetalComboBoxUI());
		comboGroupFilter.setFont(DefaultFont);
		comboGroupFilter.setEditable(false);
		comboGroupFilter.addActionListener(this);
		comboGroupFilter.setActionCommand(EVENT_COMBO_CHANGED);
		
		return panelHeader;
	}
	/**
	 * Builds the day filter above the active patches table. The choices are do not filter, then
	 * 30, 60 and 90, with 60 selected by default. The default is set before the listener is
	 * attached, so no reload happens during construction; any later change reloads the active
	 * patches table.
	 */
	private JPanel CreateAssignedPatchesTableHeader(){
		JPanel panelHeader = new JPanel(new GridBagLayout());	
		JLabel label;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = -1;

		label = new JLabel(WidgetLocale.Lookup("_ACTION_FILTERONTHELASTDAYS_"));
		panelHeader.add(label, gridBagConstraints);

		comboSatusDateFilter = new JComboBox();

		comboSatusDateFilter.setUI(new MetalComboBoxUI());
		comboSatusDateFilter.addItem(WidgetLocale.Lookup("_MISC_DONOTFILTER_"));
		comboSatusDateFilter.addItem("30");
		comboSatusDateFilter.addItem("60");
		comboSatusDateFilter.addItem("90");
		comboSatusDateFilter.setSelectedIndex(2);
		
		comboSatusDateFilter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) {
				tableActivePatches.Reload();
			}
		});
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		panelHeader.add(comboSatusDateFilter, gridBagConstraints);
		return panelHeader;
	}
	
	
	// Switch to the assigned devices tab filtered on the selected group
	private void ShowPatchGroupDetails(Integer currentRow){
		
		
		// Index 1 is the assigned devices tab in the order set by CreateTabbedPanel. The tab is
		// switched first, and the group selection that follows fires the combo event that reloads
		// the devices list.
		tabbedPanel.setSelectedIndex(1);
		
		SelectFilterGroup((String)colDeviceGroup.GetAt(currentRow));
		
	}
	
	/**
	 * Uses the first selected device row and reads id, name and large icon from the column
	 * handles; with no selection nothing happens.
	 */
	private void DisplayPatchJobDeviceDetailsPopup() {
		
		Vector devices = tableDevices.GetSelectedRows();

		if (devices.size() > 0){
			Integer iRow = (Integer) devices.elementAt(0);
			Integer iDeviceId = (Integer) colDeviceId.GetAt(iRow);
			String strDeviceName = (String) colDeviceName.GetAt(iRow);
			String strDeviceIcon = (String) colDeviceLargeIcon.GetAt(iRow);

			PatchManagementPatchJobDeviceDetailsPopup popup = new PatchManagementPatchJobDeviceDetailsPopup(console, WidgetLocale.Lookup("_WINTITLE_PATCHJOBDEVICEDETAILS_POPUP_"),
					strDeviceName, strDeviceIcon, iObjectID, iDeviceId);

			popup.setVisible(true);
		}
	}
	
	/**
	 * Reads the patch name from the first selected active patch row and opens the list of devices
	 * for that patch, with the name appended to the window title.
	 */
	void DisplayPatchJobDeviceListForPatchPopup(){
		Integer iSelectedRow = (Integer) tableActivePatches.GetSelectedRows().elementAt(0);
		
		String PatchName = (String)colPatchName.GetAt(iSelectedRow);
		PatchJobDeviceListForPatchPopup popup = new PatchJobDeviceListForPatchPopup(console, WidgetLocale.Lookup("_WINTITLE_PATCHJOBDEVICELISTFORPATCH_POPUP_") + " " + PatchName, PatchName, iObjectID, patchJobCN);
		popup.setVisible(true);
	}
	
	/**
	 * Decides by the title at tab index 4. When the option is on and that title is not the office
	 * tab, the tab is inserted at 4; when the option is off and it is the office tab, it is
	 * removed. For example, with tabs active, devices, groups, options and history, inserting at 4
	 * moves history to index 5, which matches GetOnlineHelpID.
	 */
	private void ShowOfficeInstallationTab(){
		int iTabNumber = 4;
		if (tableSecurity == null){
			iTabNumber = 4;
		}
		
		if (this.fShowOfficeOption){
			// Check if the Office Installation is not shown
			if (!myTabbedPane.getTitleAt(iTabNumber).equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))){
				myTabbedPane.insertTab(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"),null, tableOfficeInstallation.GetWidget(),"",iTabNumber);
			}
		}
		else{
			// Check if the Office Installation is shown
			if (myTabbedPane.getTitleAt(iTabNumber).equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))){
				myTabbedPane.removeTabAt(iTabNumber);
			}
		}
	}
	
	/**
	 * Selects every tab whose title equals the given localized name, scanning all tabs; with no
	 * match the selection is unchanged.
	 */
	private void SelectTabFromName(String strTabName){
		int iNumberOfTab = myTabbedPane.getTabCount();
		for (int i=0;i<iNumberOfTab;i++){
			if (strTabName.equals(myTabbedPane.getTitleAt(i))){
				myTabbedPane.setSelectedIndex(i);
			}
		}
	}
	
	/**
	 * Adds the tabs in a fixed order: active patches, assigned devices, assigned groups,
	 * deployment options, history, then security if allowed. Code that uses indexes relies on this
	 * order, including GetOnlineHelpID, ShowPatchGroupDetails and ShowOfficeInstallationTab.
	 */
	private JTabbedPane CreateTabbedPanel() {
		CreateTabbedDataTable();
		myTabbedPane.setBackground(new Color(255,255,255));
		myTabbedPane.setOpaque(true);
		if (tableActivePatches != null) {myTabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"), null, tableActivePatches.GetWidget());}
		if (tableDevices != null) {myTabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_"), null, tableDevices.GetWidget());}
		if (tableDevicesGroup != null) {myTabbedPane.addTab(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"), null, tableDevicesGroup.GetWidget());}
		
		panelDeploymentOptions = new ConsolePanePatchJobDeploymentOptions(console,iObjectID,this); 
	      
		if (panelDeploymentOptions != null ) { myTabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_DEPLOYMENTOPTIONS_"), panelDeploymentOptions.GetWidget());}
		
		panelhistory = new ConsolePanePatchJobHistory(console, iObjectID, this);
		
		if (panelhistory != null ) { myTabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_HISTORY_"), panelhistory.GetWidget());}
		
		// The security tab is added only with security read capability; otherwise tableSecurity
		// stays null and the security branches elsewhere never match a tab title.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYREAD)) {
			tableSecurity = patchJobCN.GetSecurityRightsPanel();
			myTabbedPane.addTab(WidgetLocale.Lookup("_TABNAME_SECURITY_"), null, tableSecurity.GetWidget());
		}
		return (myTabbedPane);
	}	


	/**
	 * Returns the table behind the selected tab by title. The deployment options tab, or any
	 * unmatched title, returns null; the history tab returns the history panel's inner table.
	 */
	public ConsolePaneDataTable GetSelectedTabbePane() {
		String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))) {
			return (tableActivePatches);
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_"))) {
			return (tableDevices);
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))) {
			return (tableDevicesGroup);
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))) {
			return (tableOfficeInstallation);
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_HISTORY_"))) {
			return (panelhistory.GetHistoryTable());
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_SECURITY_"))) {
			return (tableSecurity);
		}
		return (null);
	}
	
	
	/**
	 * Notifies the selected console node first, then shows the warning only on the active patches,
	 * devices and groups tabs, and hides the view history link while the history tab is already
	 * open.
	 */
	public void stateChanged(ChangeEvent e) {
		GetConsole().GetSelectedConsoleNode().TabSelected();
		String strSelectedTab = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex());
		
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_")) ||
				strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_")) ||
				strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))) {
			SetPanelWarningVisible(true);
		}
		else{
			SetPanelWarningVisible(false);
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_HISTORY_"))) {
			SetHistoryLabelVisible(false);
		}
		else{
			SetHistoryLabelVisible(true);
		}
	}
	
	private void SetPanelWarningVisible(boolean fVisible){
		// The warning shows only when it is requested and the user lacks full access on devices.
		// For example, full access true with visible true gives true and false, so the panel is
		// hidden.
		panelWarning.setVisible(!fFullAccessOnDevices & fVisible);
	}
	

	/**
	 * Turns a seven-character day mask into localized day names, with position 0 as Sunday through
	 * position 6 as Saturday and "1" meaning selected. The mask needs at least seven characters.
	 * For example, "0100010" gives " Monday, Friday" in the console language, with one leading
	 * space and commas only between names.
	 */
	private String GetDays (String mask){
		String dayNames = new String();
		String Separaror = new String();

		if (mask.substring(0, 1).equals("1")){
			dayNames = dayNames + " " + WidgetLocale.Lookup("_SCHEDULE_SUNDAY_");
			Separaror = ",";
		}
		if (mask.substring(1, 2).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_MONDAY_");
			Separaror = ",";
		}
		if (mask.substring(2, 3).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_TUESDAY_");
			Separaror = ",";
		}
		if (mask.substring(3, 4).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_WEDNESDAY_");
			Separaror = ",";
		}
		if (mask.substring(4, 5).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_THURSDAY_");
			Separaror = ",";
		}
		if (mask.substring(5, 6).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_FRIDAY_");
			Separaror = ",";
		}
		if (mask.substring(6, 7).equals("1")){
			dayNames = dayNames + Separaror + " " + WidgetLocale.Lookup("_SCHEDULE_SATURDAY_"); 
			Separaror = ",";
		}
		return dayNames;
	}
	

	public boolean GetFullAccessOnDevices(){
		return(fFullAccessOnDevices);
	}
	
	/**
	 * One load request returns the job name, criteria, options, last dates and full access flag,
	 * and this method writes them into the header labels, the product card, the office tab and the
	 * warning.
	 */
	private void ReloadDashBoard(){
		
		//Agent Params
		Hashtable htbParameters = new Hashtable();
		htbParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
		htbParameters.put(Handler.DB_PARAM_ISPATCHJOB, 1);
		
		
		if (agent.PerformAction("V64DbPMPLoadPatchJob", htbParameters)){
			Hashtable htResult = agent.GetHashTable();
			String strResult = (String) htResult.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHJOBNAME);
			labelPatchJobName.setText(strResult);
			labelPatchJobName.setIcon(IconTable.LoadImageIcon(strIcon));
			
			Vector vecCriteria = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHJOBCRITERIA);
			Vector vecOptions = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHJOBOPTIONS);
			
			if (vecCriteria != null) {
				Hashtable htCriteria = (Hashtable) vecCriteria.elementAt(0);
				Vector vecProductName = (Vector) htCriteria.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
				Boolean fSelectAllProducts = (Boolean) htCriteria.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SELECTALLPRODUCTS);
				//Product List
				Hashtable htLabelProductName= (Hashtable)vecProductName.elementAt(0);
				Hashtable htSelectedProductName= (Hashtable)vecProductName.elementAt(1);
				
				// Selecting all products shows the single label card and always turns the office
				// option on.
				if (fSelectAllProducts){
					cardManagerProducList.show(panelProduct, PRODUCTLIST_LABEL_CARD);
					this.fShowOfficeOption = true;
					this.ShowOfficeInstallationTab();
				}
				else{
					cardManagerProducList.show(panelProduct, PRODUCTLIST_LIST_CARD);
					listModel.removeAllElements();
					
					fShowOfficeOption = false;
					// Walks names by index key and lists only the selected ones. For example,
					// names {"0": A, "1": B} with selections {A: true, B: false} leave just A in
					// the list.
					for (int i=0;i<htLabelProductName.size();i++){
						String strTempProductName = (String)htLabelProductName.get((new Integer(i)).toString());
						Boolean fTempSelectedProduct = (Boolean)htSelectedProductName.get(strTempProductName);
						if (fTempSelectedProduct){
							listModel.addElement(strTempProductName);
							// The office option is switched on only when the selected product
							// exactly equals this literal.
							if (strTempProductName.equals("Microsoft Office")){
								fShowOfficeOption = true;
							}
						}
						
					}
					//If "Microsoft Office" is selected, we show Office Installation Option
					this.ShowOfficeInstallationTab();
				}
				
				//Patch Types
				Vector vecPatchTypes = (Vector) htCriteria.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TYPE);
				
				// Starts from the localized all prefix and appends each selected type after a
				// comma and space. For example, selected types X and Y give the prefix followed by
				// " X, Y". If the vector is absent, only the prefix is shown.
				String strPatchType = WidgetLocale.Lookup("_MISC_PATCHJOBPATCHALL_");

				if (vecPatchTypes != null){
					Hashtable htLabelPatchType = (Hashtable)vecPatchTypes.elementAt(0);
					Hashtable htSelectedPatchType = (Hashtable)vecPatchTypes.elementAt(1);
					
						String Separaror = "";
						for (int j=0;j<htLabelPatchType.size();j++){
							String strTempTypeName = (String)htLabelPatchType.get((new Integer(j)).toString());
							Boolean fTempSelectedtype = (Boolean)htSelectedPatchType.get(strTempTypeName);
							if (fTempSelectedtype){
								strPatchType = strPatchType + Separaror + " " + WidgetLocale.Lookup(strTempTypeName);
								Separaror = ",";
							}
						}
				}

				labelPatchType.setText(strPatchType);
				
				
				//Severity
				Vector vecSeverities = (Vector) htCriteria.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SEVERITY);
				// Built the same way as the patch types. The severities suffix is appended only
				// when the server sent severities.
				String strSeverities = WidgetLocale.Lookup("_MISC_PATCHJOBPATCHALL_");	
				
				if (vecSeverities != null){
					
					Hashtable htLabelSeverities = (Hashtable)vecSeverities.elementAt(0);
					Hashtable htSelectedSeverities = (Hashtable)vecSeverities.elementAt(1);
						String Separaror = "";
						for (int j=0;j<htLabelSeverities.size();j++){
							String strTempSeveritietName = (String)htLabelSeverities.get((new Integer(j)).toString());
							Boolean fTempSelectedSeverities = (Boolean)htSelectedSeverities.get(strTempSeveritietName);
							if (fTempSelectedSeverities){
								strSeverities = strSeverities + Separaror + " " + WidgetLocale.Lookup(strTempSeveritietName);
								Separaror = ",";
							}
						}
						strSeverities = strSeverities + " " + WidgetLocale.Lookup("_MISC_PATCHJOBSEVERITIES_");
					
				}

				labelPatchSeverity.setText(strSeverities);

			}
			
			// Options
			String strDownloadOption = new String();
			if (vecOptions != null){
				Hashtable htOptions = (Hashtable) vecOptions.elementAt(0);
				String isDeployAnyTime = new String();
				String strDeployAnyTime = (String) htOptions.get("DeployAnyTime");
				// "0" means a restricted window. The start and end times are formatted by
				// HourItem, and a NoEndTime value of "0" produces start, the to word and end; any
				// other value produces start followed by the no end time phrase. The download
				// label then depends on the StartDownloadingAtStartTime flag.
				if (strDeployAnyTime.equals("0")){
					// Restricted time option
					String strStartTime = (String)htOptions.get("WindowStartTime");
					String strEndTime = (String)htOptions.get("WindowEndTime");
					String strTimeStart = new HourItem(strStartTime,console).toString(); 
					String strTimeEnd = new HourItem(strEndTime,console).toString(); 
					
					if (((String)htOptions.get("NoEndTime")).equals("0")){
						isDeployAnyTime = strTimeStart + " " + WidgetLocale.Lookup("_MISC_TO_")+ " " + strTimeEnd;
					}
					else{
						isDeployAnyTime = strTimeStart + " "+WidgetLocale.Lookup("_MISC_PATCHJOBTONOENDTIME_");
					}
					
					// Display download options
					if (((String)htOptions.get("StartDownloadingAtStartTime")).equals("0")){
						// Download when needed option
						strDownloadOption = WidgetLocale.Lookup("_DEPLOY_PERIOD_DOWNLOAD_");
					}
					
					else {
						// Download as soon as possible
						strDownloadOption = WidgetLocale.Lookup("_DEPLOY_PERIOD_DONOTDOWNLOAD_");
						
					}
					
				}
				else if (strDeployAnyTime.equals("1")){
					// Patches are installed whenever available
					isDeployAnyTime = WidgetLocale.Lookup("_POPUP_PATCHJOBPATCHESAPPLIEDWHENEVERAVAILABLE_");
					
				}
				else {
					// Any DeployAnyTime value other than "0" or "1" shows this literal text.
					isDeployAnyTime = "Unexpected case";	
				}

				labelDownloadOption.setText(strDownloadOption);
				labelPatchTime.setText(isDeployAnyTime);
				
				String strPatchPeriodShort = new String();
				
				String strDaily = (String) htOptions.get("Daily");
				String strWeekly = (String) htOptions.get("Weekly");
				String strMonthly = (String) htOptions.get("Monthly");

				// Daily wins over weekly, and weekly wins over monthly. Weekly appends the day
				// names from the Days mask. Monthly adds an ordinal for occurrence 1 to 5 and then
				// the days. For example, occurrence "2" with Days "0000100" gives the every word,
				// the second word and Thursday. With no flag set the text is empty.
				if (strDaily.equals("1")){
					strPatchPeriodShort = WidgetLocale.Lookup("_SCHEDULE_DAILY_");
				}
				else if (strWeekly.equals("1")){
					String strWeekly0 = WidgetLocale.Lookup("_MISC_PATCHJOBWEEKLYON_");
					strPatchPeriodShort = strWeekly0 + this.GetDays((String)htOptions.get("Days"));
				}
				else if (strMonthly.equals("1")){
					String strOcurrence = (String) htOptions.get("MonthOccurence");
					
					String strMonthly0 = WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYEVERY_");
					if (strOcurrence.equals("1")){
						strMonthly0 = strMonthly0 + " " + WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYFIRST_");
					}
					else if(strOcurrence.equals("2")){
						strMonthly0 = strMonthly0 + " " + WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYSECOND_");
					}
					else if(strOcurrence.equals("3")){
						strMonthly0 = strMonthly0 + " " + WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYTHIRD_");
					}
					else if(strOcurrence.equals("4")){
						strMonthly0 = strMonthly0 + " " + WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYFOURTH_");
					}
					else if(strOcurrence.equals("5")){
						strMonthly0 = strMonthly0 + " " + WidgetLocale.Lookup("_MISC_PATCHJOBMONTHLYFIFTH_");
					}
					
					strPatchPeriodShort = strMonthly0 + this.GetDays((String)htOptions.get("Days"));

				}
				// Two trailing spaces keep some room after the period text in the header.
				labelPatchPeriod.setText(strPatchPeriodShort + "  ");
			}
			
			// The deployment and evaluation dates change only when the server sends a value, so
			// the earlier text stays when a field is missing.
			Vector vLastDeployment = this.agent.GetFieldAsVector(Handler.DB_PARAM_LASTDEPLOYMENT);
			if (vLastDeployment != null && vLastDeployment.size() > 0){
				textLastDeployment.setText("  " +DateTools.FormatAs(vLastDeployment.elementAt(0).toString(),console));
			}
			
			
			Vector vLastEvaluation = this.agent.GetFieldAsVector(Handler.DB_PARAM_LASTEVALUATION);
			if (vLastEvaluation != null && vLastEvaluation.size() > 0){
				textLastEvaluation.setText("  " +DateTools.FormatAs(vLastEvaluation.elementAt(0).toString(),console));
			}
			
			// The warning is updated only when the server sends the flag. It is then made visible
			// according to access and to the selected tab, as in stateChanged.
			Vector vFullAccess =  this.agent.GetFieldAsVector(Handler.DB_PARAM_FULLACCESS);
			// The warning is recomputed only when the server sends the full access flag.
			if (vFullAccess != null && vFullAccess.size() > 0){
				fFullAccessOnDevices = ((Boolean) vFullAccess.elementAt(0)).booleanValue();
				String strCurrentTab = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex());
				this.SetPanelWarningVisible(strCurrentTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_")) ||
						strCurrentTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_")) ||
						strCurrentTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_")));
			}
		}
	}
	
	/**
	 * Refreshes the header through ReloadDashBoard, then reloads only the content behind the
	 * selected tab, which it finds by localized title. fReload stays true for the whole call, so
	 * startReloadAsync calls made meanwhile are ignored. The history branch also redraws the pie
	 * chart before reloading the history panel.
	 */
	public void Reload() {
		fReload = true;
		
		// find the activated tabs and call its reload method
		ReloadDashBoard();		
		String strSelectedTab = tabbedPanel.getTitleAt(tabbedPanel.getSelectedIndex());
		
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))){
			if (tableActivePatches != null) {
				tableActivePatches.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_"))){
			if (tableDevices != null) {
				tableDevices.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))){
			if (tableDevicesGroup != null) {
				tableDevicesGroup.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_DEPLOYMENTOPTIONS_"))){
			if (panelDeploymentOptions != null) {
				panelDeploymentOptions.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))){
			if (tableOfficeInstallation != null) {
				tableOfficeInstallation.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_HISTORY_"))){
			if (tableOfficeInstallation != null) {
				ReloadPieChart();
				panelhistory.Reload();
			}
		}
		else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_SECURITY_"))){
			if (tableSecurity != null) {
				tableSecurity.Reload();
			}
		}
			
		fReload = false;
		}
	
	/**
	 * Requests chart data only, sorted by patch name ascending, and applies the same rule as the
	 * active patches load: all-zero counts show the empty pie, anything else redraws the chart.
	 * This keeps the chart current while the history tab is open.
	 */
	private void ReloadPieChart(){
			//Agent Params
			Hashtable htbParameters = new Hashtable();
			htbParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
			htbParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CHARTDATAONLY, true);
			htbParameters.put("SortAttr", "PatchName");
			htbParameters.put("SortOrder", "ASC");
			
			if (agent.PerformAction("V64DbPMPGetPatchJobStaticResults", htbParameters))
			{
				Vector vEvaluation = agent.GetFieldAsVector("Evaluation");
				
				Vector vecChart = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_CHART);
				
				if (vecChart != null){
					Hashtable htChart = (Hashtable)vecChart.elementAt(0);										
					Integer iPendingInstall = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PENDINGINSTALL);
					Integer iInstalled = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_INSTALLED);
					Integer iFailed = (Integer)htChart.get(Handler.AGTMOD_PATCHMANAGER_PARAM_FAILED);	

					String[] priorities = {WidgetLocale.Lookup("_MISC_PATCHJOBPENDINGINSTALL_"),WidgetLocale.Lookup("Installed"),WidgetLocale.Lookup("_STATUS_INSTALLFAILED_")};
					double[] values = {iPendingInstall.intValue(),iInstalled.intValue(),iFailed.intValue()};
					
					if (iPendingInstall.intValue() == 0 && iInstalled.intValue() == 0 && iFailed.intValue() == 0){
						cardManagerPie.show(panelPie, PIE_CHART_NOT_AVAILABLE_CARD);
					}
					else{
						cardManagerPie.show(panelPie, PIE_CHART_CARD);
						DrawPieChart(priorities,values);
					}
					
					
				}
			}
	
	
	}
	
	//Action Layer
	public boolean CanCopySelection() {
		return false;
	}
	public boolean CanCutSelection() {
		return false;
	}
	/**
	 * Only the active patches tab can edit, and only with exactly one row selected; every other
	 * tab returns false.
	 */
	public boolean CanEditSelection() {
		String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());

		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))) {
			return tableActivePatches.CanEditSelection();
		}
		else{
			return(false);
		}
	}
	public boolean CanPaste() {
		return false;
	}
	public boolean CanSaveView() {
		return false;
	}
	public boolean CanSearch() {
		return false;
	}
	/**
	 * Runs once per invalidation. The flag is set after the call, and the call itself does nothing
	 * while fReload is still true from construction.
	 */
	public void DoInitialSetupIfNeeded() {
		if (!fInitialSetupDone) {
			startReloadAsync();
			fInitialSetupDone = true;
		}
		
	}
	/**
	 * Returns the modify wizard and evaluate now actions, both enabled only with write access,
	 * followed by actions for the selected tab: the security table's own actions, redownload for
	 * active patches, go-to, patch log and details for devices, group details for groups, and
	 * purge for history.
	 */
	public Vector GetActionLayer(int iLayer) {
		Vector result = new Vector();
		String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());
		// Actions are built only when iLayer is 9. Any other value gets an empty list.
		if (iLayer == DynamicActions.ZONE_TABLE_MISC){
			
			result.add(new ActionItem("_ACTION_PATCHJOBS_MODIFYWIZARD_","_TOOLTIP_PATCHJOBS_MODIFYWIZARD_", "patchmanagement/download_activate_bulletin_wizard.gif", EVENT_LAUNCHWIZARD,this, 1){ 
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) { 
					this.setEnabled(fWriteAccess.booleanValue());
				}
			});		
			result.add(new ActionItem("_ACTION_PATCHJOBS_EVALUATENOW_","_TOOLTIP_PATCHJOBS_EVALUATENOW_", "menus/evaluate.png", EVENT_EVALUATENOW,this, 1){ 
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) { 
					this.setEnabled(fWriteAccess.booleanValue());
				}
			});		
			
			if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_SECURITY_"))){
				// The security tab's actions come from the security table itself and are appended
				// unchanged.
				Vector accessRigthActions = tableSecurity.GetActionLayer(iLayer);
				for (int i=0;i<accessRigthActions.size();i++){
					result.add((ActionItem) accessRigthActions.elementAt(i));
				}
			}
			else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))) {
				result.add(new ActionItem("_ACTION_REDOWNLOAD_PATCHES_","_TOOLTIP_REDOWNLOAD_PATCHES_", "patchmanagement/download_patch.gif", EVENT_REDOWNLOAD_PATCHES,this, 1));
				
			}
			else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_"))){
				result.add(new ActionItem("_ACTION_GOTO_OBJECT_","_TOOLTIP_GOTO_OBJECT_", "menus/goto.gif", EVENT_GOTO_OBJECT,this,3){ 
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) { 
						// The go-to, patch log and details actions are enabled only when exactly
						// one device row is selected.
						if (tableDevices.GetSelectedRows().size() == 1){
							this.setEnabled(true);
						}
						else{
							this.setEnabled(false);
						}
					}
				});
				result.add(new ActionItem("_ACTION_VIEW_PATCHLOG_","_TOOLTIP_VIEW_PATCHLOG_", "device/directaccess/editfile.gif", EVENT_VIEW_PATCHLOG,this,3){ 
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) { 
						if (tableDevices.GetSelectedRows().size() == 1){
							this.setEnabled(true);
						}
						else{
							this.setEnabled(false);
						}
					}
				});

				result.add(new ActionItem("_ACTION_PATCHJOBDETAILS_","_TOOLTIP_PATCHJOBDETAILS_", "patchmanagement/patchjob_details.gif", EVENT_PATCHJOBDETAILS,this,1){ 
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex, int cItemSelected) { 
						if (tableDevices.GetSelectedRows().size() == 1){
							this.setEnabled(true);
						}
						else{
							this.setEnabled(false);
						}
					}
				});
			}
			else if (strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))){
				result.add(new ActionItem("_ACTION_GROUPDETAILS_","_TOOLTIP_GROUPDETAILS_", "patchmanagement/patchjob_details.gif", EVENT_GROUPDETAILS,this,3));
			}
			else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_HISTORY_"))){
				result.add(new ActionItem("_ACTION_PURGEHISTORY_","_TOOLTIP_PURGEHISTORY_", "no.png", EVENT_PURGEHISTORY,this, 1));
			}
				
			
		}
		return(result);
	}
	public ConsoleNodeServices GetConsole() {
		return(console);
	}
	public JComponent GetMainPanel() {
		return(mainPanel);
	}
	/**
	 * Forwards the status bar request to the table of the selected tab. The deployment options
	 * tab, or any other title, gives an empty string.
	 */
	public Object GetStatusbarCellContent(int iColumnIndex) {
		
		String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());

		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))) {
			return (tableActivePatches.GetStatusbarCellContent(iColumnIndex));
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_"))) {
			return (tableDevices.GetStatusbarCellContent(iColumnIndex));
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))) {
			return (tableDevicesGroup.GetStatusbarCellContent(iColumnIndex));
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))) {
			return (tableOfficeInstallation.GetStatusbarCellContent(iColumnIndex));
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_HISTORY_"))) {
			return (panelhistory.GetHistoryTable().GetStatusbarCellContent(iColumnIndex));
		}
		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_SECURITY_"))) {
			return (tableSecurity.GetStatusbarCellContent(iColumnIndex));
		}
		return("");
	}
	/**
	 * Returns the scroll pane that wraps mainPanel, so the whole pane scrolls as one.
	 */
	public Component GetWidget() {
		return(scrollPane);
	}
	/**
	 * Clears the setup flag so the next DoInitialSetupIfNeeded runs again.
	 */
	public void InvalidateData() {
		fInitialSetupDone = false;
		
	}
	public void PaneDeselected() {
		
	}
	/**
	 * Stops any running auto refresh timer before reloading. The active patches load starts the
	 * timer again if the server still reports an evaluation.
	 */
	public void PaneSelected() {
		DoInitialSetupIfNeeded();
		this.GetConsole().StopAutoRefreshTimer();
		Reload();		
	}
	public void PopulationChanged() {
		
	}
	/**
	 * Properties act only on the active patches tab, where they open the device list popup for the
	 * selected patch.
	 */
	public void PropertiesInvoked() {
		String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());

		if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ACTIVEPATCHES_"))) {
			tableActivePatches.PropertiesInvoked();
		}
		
	}
	/**
	 * Attaches the popup listener to every table that exists; the history panel's inner table is
	 * used for that tab.
	 */
	public void SetupPopupListeners(MouseListener aPopupListener) {
		if (tableActivePatches != null) {tableActivePatches.SetupPopupListeners(aPopupListener);}
		if (tableDevices != null) {tableDevices.SetupPopupListeners(aPopupListener);}
		if (tableDevicesGroup != null) {tableDevicesGroup.SetupPopupListeners(aPopupListener);}
		if (panelDeploymentOptions != null) {panelDeploymentOptions.SetupPopupListeners(aPopupListener);}
		if (tableOfficeInstallation != null) {tableOfficeInstallation.SetupPopupListeners(aPopupListener);}
		if (panelhistory != null) {panelhistory.GetHistoryTable().SetupPopupListeners(aPopupListener);}
		if (tableSecurity != null) { tableSecurity.SetupPopupListeners(aPopupListener);}
		
	}
	public void SaveAsCsv(String strFilePath, String strRowSep,	boolean displayColumnHeader) {
		
	}
	public void SaveAsHtml(String strFilePath, String strImgPath, boolean displayColumnHeader) {
		
	}
	public void SaveAsXml(String strFileName, String strOptionalStyleSheet, boolean displayColumnHeader) {
		
	}
	public void SetLabelLocaleId(String sLocaleId) {
		
	}
	public int SetPageOfChild(String strClassName, String strPageName) {
		return 0;
	}
	public String getLabelLocaleId() {
		return null;
	}
	/**
	 * Calls Reload on the calling thread unless a reload is already in progress.
	 */
	public void startReloadAsync() {
		if (! fReload) {
			this.Reload();
		}
		
	}
	
	/**
	 * Changed by the active patches load as evaluation starts and finishes.
	 */
	public void SetIsAutoRefresh(boolean isAutoRefresh) {
		this.fIsAutoRefresh = isAutoRefresh;
	}

	public boolean IsAutoRefresh() {
		return this.fIsAutoRefresh;
	}

	public void SetTypeOfAutoRefresh(String typeRefresh) {
		this.typeOfAutoRefresh = typeRefresh;
	}
	
	//Action Events
	public void actionPerformed(ActionEvent event) {
		
		// Chooses the wizard step from the selected tab: 3 for office installation, 5 for devices
		// or groups, 1 for any other tab.
		if (event.getActionCommand().equals(EVENT_LAUNCHWIZARD)) {
			String strSelectedTab = this.tabbedPanel.getTitleAt(this.tabbedPanel.getSelectedIndex());
			int iWizardStepToLaunch = 1;
			if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_OFFICEINSTALLATION_"))){
				iWizardStepToLaunch = 3;
			}
			else if (strSelectedTab.equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDDEVICE_")) ||
					strSelectedTab.equals(WidgetLocale.Lookup("_MISC_ASSIGNEDGROUPS_"))){
				iWizardStepToLaunch = 5;
			}
			this.DisplayWizardPopup(iWizardStepToLaunch);
		}
		else if (event.getActionCommand().equals(EVENT_REDOWNLOAD_PATCHES)) {
			// Redownloading needs the assign capability; without it an error dialog is shown and
			// nothing is sent.
			if (! CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN)){
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			AgentXmlProxy proxy = GetConsole().GetAgentProxy();
			
			Hashtable htbParameters = new Hashtable();
			htbParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
			htbParameters.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_REDOWNLOADPATCHES, true);
			
			// A failed request only prints a console message; the pane reloads either way.
			if (! proxy.PerformAction("V64DbPMPLaunchPatchJobDownload", htbParameters)) {
				System.out.println("*** FAILED to redownload patches.");
			}
			proxy = null;
			Reload();
		}
		else if (event.getActionCommand().equals(EVENT_EVALUATENOW)){
			// Only starts the evaluation and does not reload. The active patches load picks up the
			// evaluating state on its next request and starts auto refresh.
			Hashtable htbParameters = new Hashtable();
			htbParameters.put(Handler.DB_PARAM_PATCHJOBID, iObjectID);
			
			if (! agent.PerformAction("V64DbPMPCalculatePatchJobDynamicResults", htbParameters)) {
				System.out.println("***** FAILED to Evaluate the Patch Job *****");
			}
		}
		else if (event.getActionCommand().equals(EVENT_GOTO_OBJECT)){
			// Navigates to the first selected device through its id from the hidden column.
			Vector vSelectedRows = tableDevices.GetSelectedRows();
			if (vSelectedRows.size() > 0){
				Integer iDeviceId= (Integer)colDeviceId.GetAt((Integer) vSelectedRows.elementAt(0));
				this.GetConsole().GoToSearchNode(Handler.OBJECTTYPE_DEVICE, "", iDeviceId);
			}
			
		}
		else if (event.getActionCommand().equals(EVENT_PATCHJOBDETAILS)){
			if (tableDevices.GetSelectedRows().size() > 0){
				this.DisplayPatchJobDeviceDetailsPopup();
			}
		}
		else if (event.getActionCommand().equals(EVENT_COMBO_CHANGED)){
			// Ignored while GetData rebuilds the combos. Otherwise it stores both current
			// selections so they can be restored after the rebuild, then reloads the devices
			// table.
			if (! fUpdateCombo){
				lastSelectedStatus = (ComboElement) comboStatusFilter.getSelectedItem();
				lastSelectedGroup = (ComboElement) comboGroupFilter.getSelectedItem();
				tableDevices.Reload();
				
			}
		}
		else if (event.getActionCommand().equals(EVENT_GROUPDETAILS)){
			// Uses the first selected group row, like a double click on that row.
			Vector vSelectedRows = tableDevicesGroup.GetSelectedRows();
			if (vSelectedRows.size() > 0){
				Integer iCurrentRow = (Integer) vSelectedRows.elementAt(0);
				this.ShowPatchGroupDetails(iCurrentRow);
			}
		}
		else if (event.getActionCommand().equals(EVENT_VIEW_PATCHLOG)){
			Vector vSelectedRows = tableDevices.GetSelectedRows();
			if (vSelectedRows.size() > 0){
				Integer iRow = (Integer) vSelectedRows.elementAt(0);
				Integer iDeviceId = (Integer) colDeviceId.GetAt(iRow);

				// Opens a remote connection to the selected device. When it returns null, no log
				// popup is shown.
				AgentXmlProxy agentProxy = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceId, GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 0);

				if (agentProxy != null) {
				
					PopupBase popup = new LogFileEditPopup(GetConsole(), agentProxy,PopupBase.CLOSE_BUTTON, 
							iObjectID.toString(),"PatchManagementPremiumPatchJob", WidgetLocale.Lookup("_WINTITLE_LOGFILEPATCHJOB_POPUP_"));
	
					popup.setVisible(true);
				}
				
			}
			else{
				// Reached when no device row is selected.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_CONNECTION_IMPOSSIBLE_"),
						OptionPane.ERROR_MESSAGE);
			}
		}
		else if (event.getActionCommand().equals(EVENT_PURGEHISTORY)){
			int iAnswer = 0;
			// Purging goes ahead only after the user confirms with yes.
			iAnswer = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PURGEHISTORY_"), OptionPane.QUESTION_MESSAGE);
			
			if (iAnswer != OptionPane.YES_OPTION)
				return;
			
			Hashtable kDataToSend2 = new Hashtable();
			kDataToSend2.put(Handler.DB_PARAM_PATCHJOBID,iObjectID);
			// A failed purge only prints a message; the history panel reloads either way.
			if (! agent.PerformAction("V64DbPMPPurgeHistory", kDataToSend2)){
				System.out.println("Failed to purge history for Patch job: "+iObjectID);
			}
			panelhistory.Reload();
		}
	}

}
