/*
 * Builds the console's dashboard pane: a two-column Swing layout whose left column holds advisory
 * links, recent connections, recently visited objects and license status, and whose right column
 * holds a card area above a wizards or guided-help panel. The card area switches between a busy
 * indicator, a rotating carousel of mini charts and one maximized chart. The constructor only
 * builds widgets, each gated by capability and license checks; Reload later fills them from agent
 * proxy calls, and ReloadCharts fetches chart data on a background thread before handing it to the
 * Swing thread. That Swing step builds CarouselElement objects into the shared vecCarouselElements
 * and calls DisplayCarousel, which rebuilds a Carousel sized to UpperPanel; rotating the carousel
 * replaces that shared vector. LinkActionLabel clicks either route a command string into
 * actionPerformed or select a tree path, and the first load happens when the pane is selected,
 * through DoInitialSetupIfNeeded.
 */
package com.velrania.console.datatable;

import com.l2fprod.common.swing.icons.EmptyIcon;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.BusyPanel;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.font.TextAttribute;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.RectanglePainter;
import org.jdesktop.swingx.painter.effects.AreaEffect;
import org.jdesktop.swingx.painter.effects.ShadowPathEffect;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

public class Dashboard implements ConsolePane, ActionListener {
	/**
	 * Locale key set through SetLabelLocaleId; GetOnlineHelpID looks it up and appends it to the
	 * selected node's help tab id.
	 */
	private String strLabelLocaleId;

	/**
	 * Builds every widget but loads no data; labels hold placeholder text such as "x" until Reload
	 * runs. fValidity gates the alerts link, the wizard grid, the history lists and most of what
	 * Reload fills in. The constructor ends by building the carousel, either at once or through a
	 * retrying timer when the panel has no width yet.
	 */
	public Dashboard(ConsoleNodeServices consoleServices, boolean fValidity) {

		console = consoleServices;
		this.fValidity = fValidity;

		// The row font preferences size all text here: headers use the height plus 2, panel titles
		// plus 5, and LinkActionLabel's two-argument constructor starts at minus 2 before callers
		// override it.
		strFontType = console.GetPreference("RowFontType");
		iFontSize = console.GetPreferenceInteger("RowFontHeight");
		DefaultFont = new Font(strFontType, Font.PLAIN, iFontSize);
		Map<TextAttribute,Integer> fontAttributes = new HashMap<TextAttribute,Integer>();
		fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		// Section headers are bold, two points larger and underlined; the underline comes from
		// deriving the font with a TextAttribute map, and DefaultHeaderFontCN is the same font
		// without it.
		Font DefaultHeaderFont = new Font(strFontType, Font.BOLD, iFontSize + 2);
		DefaultHeaderFont = DefaultHeaderFont.deriveFont(fontAttributes);
		DefaultHeaderFontCN = new Font(strFontType, Font.BOLD, iFontSize + 2);

		// Title of the chart that was maximized when the dashboard was last used, or empty;
		// ReloadCharts reopens that chart and picks the card to show from it.
		strPrefChart = console.GetPreference("DashboardChart");
		
		// Read once here; AddRow records problem licenses into treeMapLicenses, and so into the
		// license warning popup, only when this is true.
		fManageLicenses = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEMANAGE);

		//UI Setup
		superPanel = new JPanel(new GridLayout(1,2));
		superPanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
		superPanel.setBackground(Color.white);
		superPanel.setPreferredSize(new Dimension(800, 550));
				
		// The left column uses a GridBagLayout with sections stacked at rows 0, 2, 3 and 4; the
		// right column is a two-row GridLayout holding the chart card area and the wizards or help
		// panel.
		JPanel LeftPanel = new JPanel(new GridBagLayout());
		LeftPanel.setBackground(Color.white);
		LeftPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// GridLayout fills cells in the order components are added, so UpperPanel takes the top
		// half and the lower panel added later takes the bottom half.
		JPanel RightPanel = new JPanel(new GridLayout(2,1));
		RightPanel.setBackground(Color.white);
		
		superPanel.add(LeftPanel);
		superPanel.add(RightPanel);
		
		//Left panel
		GridBagConstraints leftCenterUpConstraints = new GridBagConstraints();
		// One constraints object is reused for every left-column section, so gridy and weighty
		// must be set again before each add.
		leftCenterUpConstraints.gridy = 0;
		leftCenterUpConstraints.gridx = 0;
		leftCenterUpConstraints.gridwidth = 1;
		leftCenterUpConstraints.gridheight = 1;
		leftCenterUpConstraints.anchor = GridBagConstraints.NORTH;
		leftCenterUpConstraints.fill = GridBagConstraints.HORIZONTAL;
		leftCenterUpConstraints.insets = new Insets(0, 5, 5, 5);
		leftCenterUpConstraints.weightx = 1.0;

		//panel advisories
		JXPanel advisoriesPanel = new JXPanel(new GridBagLayout());
		advisoriesPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		advisoriesPanel.setBackground(Color.white);
		
		JLabel advisoriesLabel = new JLabel(WidgetLocale.Lookup("_ADVISORIES_"));
		advisoriesLabel.setForeground(COLOR_TEXTGRAY);
		advisoriesLabel.setFont(DefaultHeaderFont);
		
		GridBagConstraints constraintsADV = new GridBagConstraints();
		constraintsADV.gridx = 0;
		constraintsADV.gridy = 0;
		constraintsADV.anchor = GridBagConstraints.NORTHWEST;
		constraintsADV.fill = GridBagConstraints.HORIZONTAL;
		constraintsADV.insets = new Insets(0, 5, 5, 5);
		constraintsADV.weightx = 1.0;

		advisoriesPanel.add(advisoriesLabel, constraintsADV);

		// The second row gets weighty 1 so the link list, not the header, takes the spare height
		// of the advisories panel.
		constraintsADV.gridy++;
		constraintsADV.insets = new Insets(5, 5, 5, 5);
		constraintsADV.weighty = 1.0;
		JPanel advisoriesText = new JPanel(new GridBagLayout());
		advisoriesText.setBackground(Color.white);
		advisoriesPanel.add(advisoriesText, constraintsADV);

		// Each advisory link that passes its checks is added at the current gridy and then moves
		// gridy down by one, so the rows stay packed with no gaps where a link was skipped.
		GridBagConstraints bottomConstraints = new GridBagConstraints();
		bottomConstraints.gridx = 0;
		bottomConstraints.gridy = 0;
		bottomConstraints.anchor = GridBagConstraints.NORTHWEST;
		bottomConstraints.fill = GridBagConstraints.HORIZONTAL;
		bottomConstraints.insets = new Insets(0, 5, 15, 5);
		bottomConstraints.weightx = 1.0;
		
        // The "x" placeholder count is replaced in Reload. linkAdmins stays null without
        // admin-read capability, and Reload checks the same capability before touching it.
        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD)) {
        	String strLink = WidgetLocale.Lookup("_YOUARE_") + " x " + WidgetLocale.Lookup("_CONNECTEDADMINS_");
    		linkAdmins = new LinkActionLabel(strLink, EVENT_CONNECTEDADMINS);
    		linkAdmins.setFont(DefaultFont);
    		linkAdmins.setIcon(new EmptyIcon(16,16));
    		linkAdmins.setIconTextGap(10);
    		advisoriesText.add(linkAdmins, bottomConstraints);
    		bottomConstraints.gridy++;
        }

        // Only the first advisory row gets the 15-pixel bottom gap; the rows after it use 5
        // pixels.
        bottomConstraints.insets = new Insets(0, 5, 5, 5);
		// linkTask is created whenever the consolidated-master license is absent, but it is added
		// to the panel only when task management is licensed, the task folder top node has
		// parameters and read access is granted. Reload updates its text and visibility under the
		// consolidated-master test alone.
		if (!CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)) {
    		String strTasks = WidgetLocale.Lookup("_YOUHAVE_") + " x " + WidgetLocale.Lookup("_OPENTASKS_");
    		linkTask = new LinkActionLabel(strTasks, EVENT_TASKS);
    		linkTask.setFont(DefaultFont);
    		linkTask.setIcon(new EmptyIcon(16,16));
    		linkTask.setIconTextGap(10);
    		Hashtable hTopNodeValues = GetConsole().GetTopNodeParams(Handler.OBJECTTYPE_TASK_FOLDER);
    		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && hTopNodeValues != null && CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_TASK_FOLDER, Handler.CAPOPERATION_READ, false)){
        	    advisoriesText.add(linkTask, bottomConstraints);
        	    bottomConstraints.gridy++;
    		}
		}
		
        // labelVM exists only with the scanner-count license and the vulnerability-configure
        // capability; Reload tests it for null instead of repeating these checks.
        if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_SCANNERCOUNT) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYCONFIGURE)){
    		labelVM = new LinkActionLabel(WidgetLocale.Lookup("_UPDATEVM_"), EVENT_UPDATEVM);
    		labelVM.setIcon(IconTable.LoadImageIcon("no.png"));
    		labelVM.setIconTextGap(10);
    		labelVM.setFont(DefaultFont);
    		labelVM.setHorizontalTextPosition(SwingConstants.RIGHT);
    		bottomConstraints.gridx = 0;
    		advisoriesText.add(labelVM, bottomConstraints);
    		bottomConstraints.gridy++;
        }
		
        bottomConstraints.insets = new Insets(5, 5, 5, 5);
        // labelPM requires the patch-premium license plus either patch-group or patch-job
        // configure capability; Reload fills it only when it is non-null.
        if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) && (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPCONFIGURE) || CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBCONFIGURE))) {
        	labelPM = new LinkActionLabel(WidgetLocale.Lookup("_UPDATEPM_"), EVENT_UPDATEPM);
        	labelPM.setIcon(IconTable.LoadImageIcon("no.png"));
        	labelPM.setIconTextGap(10);
        	labelPM.setFont(DefaultFont);
        	labelPM.setHorizontalTextPosition(SwingConstants.RIGHT);
    		advisoriesText.add(labelPM, bottomConstraints);
    		bottomConstraints.gridy++;
        }
		
		// The update-manager link is created unconditionally, with a placeholder icon that
		// RefreshUpdateManagerLink replaces once the agent answers.
		labelUpdateManager = new LinkActionLabel(WidgetLocale.Lookup("_UPDATEMANAGERLINK_"), EVENT_UPDATEMANAGER);
		labelUpdateManager.setIcon(IconTable.LoadImageIcon("no.png"));
		labelUpdateManager.setIconTextGap(10);
		labelUpdateManager.setFont(DefaultFont);
		labelUpdateManager.setHorizontalTextPosition(SwingConstants.RIGHT);
		advisoriesText.add(labelUpdateManager, bottomConstraints);
		bottomConstraints.gridy++;

		// The alerts link exists only for a valid console. Without event-read capability it is
		// disabled, and LinkActionLabel's click handler checks isEnabled, so a click then does
		// nothing.
		if (fValidity) {
    		linkAlarms = new LinkActionLabel(WidgetLocale.Lookup("_NEWALERTS_"), EVENT_ALERTS);
    		linkAlarms.setFont(DefaultFont);
    		linkAlarms.setHorizontalTextPosition(SwingConstants.RIGHT);
    		linkAlarms.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
    		linkAlarms.setIconTextGap(10);

    		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD)) {
    			linkAlarms.setEnabled(false);				
    		}
    		advisoriesText.add(linkAlarms, bottomConstraints);
    		bottomConstraints.gridy++;
		}
		// Row 0 with weight 0.2 for advisories; row 1 stays empty; recent connections and history
		// take rows 2 and 3 with weight 0.3 each, and the license section takes row 4 with weight
		// 0.2.
		leftCenterUpConstraints.gridy = 0;
		leftCenterUpConstraints.weighty = 0.2;
		leftCenterUpConstraints.fill = GridBagConstraints.BOTH;
		LeftPanel.add(advisoriesPanel, leftCenterUpConstraints);

        ////////////////////////////////////////////////////
		
		JXPanel jpLastCon = new JXPanel(new GridBagLayout());
		jpLastCon.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jpLastCon.setBackground(Color.white);

		JLabel labelLasCon = new JLabel(WidgetLocale.Lookup("_LASTCONNECTIONS_"));
		labelLasCon.setForeground(COLOR_TEXTGRAY);
		labelLasCon.setFont(DefaultHeaderFont);

		// Filled by AddLastConnection during Reload, which clears it first so that repeated
		// reloads do not stack duplicate rows.
		connectList = new JPanel(new GridBagLayout());
		connectList.setOpaque(false);
		connectList.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
		connectList.setBackground(Color.white);
		
		// The scroll pane and its viewport are made non-opaque so the white panel behind shows
		// through instead of the default scroll background.
		JScrollPane conScroll = new JScrollPane(connectList);
		conScroll.setOpaque(false);
		conScroll.setBackground(Color.white);
		conScroll.getViewport().setOpaque(false);
		conScroll.getViewport().setBackground(Color.white);
		conScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		conScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		conScroll.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		
		GridBagConstraints constraintsConScroll = new GridBagConstraints();
		constraintsConScroll.gridx = 0;
		constraintsConScroll.gridy = 0;
		constraintsConScroll.anchor = GridBagConstraints.NORTHWEST;
		constraintsConScroll.fill = GridBagConstraints.HORIZONTAL;
		constraintsConScroll.insets = new Insets(5, 5, 5, 5);
		constraintsConScroll.weightx = 1.0;
		jpLastCon.add(labelLasCon, constraintsConScroll);

		constraintsConScroll.gridx = 0;
		constraintsConScroll.gridy = 1;
		constraintsConScroll.weighty = 1.0;
		constraintsConScroll.anchor = GridBagConstraints.NORTHWEST;
		constraintsConScroll.fill = GridBagConstraints.BOTH;
		jpLastCon.add(conScroll, constraintsConScroll);
			
		JXPanel jpSearchBox = new JXPanel(new GridBagLayout());
		jpSearchBox.setBackground(Color.white);
		jpSearchBox.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jpSearchBox.setBackground(Color.white);

		JLabel labelMRU = new JLabel(WidgetLocale.Lookup("_HISTORIC_"));
		labelMRU.setForeground(COLOR_TEXTGRAY);
		labelMRU.setFont(DefaultHeaderFont);

		// Filled by AddMRU during Reload and cleared before each refill, like connectList.
		mruList = new JPanel(new GridBagLayout());
		mruList.setOpaque(false);
		mruList.setBorder(BorderFactory.createEmptyBorder(5,0,10,0));
		mruList.setBackground(Color.white);

		JScrollPane recentScroll = new JScrollPane(mruList);
		recentScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		recentScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		recentScroll.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		recentScroll.setOpaque(false);
		recentScroll.setBackground(Color.white);
		recentScroll.getViewport().setOpaque(false);
		recentScroll.getViewport().setBackground(Color.white);

		GridBagConstraints constraintsRecentScroll = new GridBagConstraints();
		constraintsRecentScroll.gridx = 0;
		constraintsRecentScroll.gridy = 0;
		constraintsRecentScroll.anchor = GridBagConstraints.NORTHWEST;
		constraintsRecentScroll.fill = GridBagConstraints.HORIZONTAL;
		constraintsRecentScroll.insets = new Insets(5, 5, 5, 5);
		constraintsRecentScroll.weightx = 1.0;
		jpSearchBox.add(labelMRU, constraintsRecentScroll);

		constraintsRecentScroll.gridy = 1;
		constraintsRecentScroll.weighty = 1.0;
		constraintsRecentScroll.fill = GridBagConstraints.BOTH;
		jpSearchBox.add(recentScroll, constraintsRecentScroll);
		leftCenterUpConstraints.gridy = 2;
		leftCenterUpConstraints.weighty = 0.3;
		LeftPanel.add(jpLastCon, leftCenterUpConstraints);
		leftCenterUpConstraints.gridy = 3;
		LeftPanel.add(jpSearchBox, leftCenterUpConstraints);
		
		//didyouknowPanel
		
		JXPanel jpDidYouKnow = new JXPanel(new GridBagLayout());
		jpDidYouKnow.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		jpDidYouKnow.setBackground(Color.white);
		
		JLabel labelDidYouKnow = new JLabel(WidgetLocale.Lookup("_DIDYOUKNOW_"));
		labelDidYouKnow.setForeground(COLOR_TEXTGRAY);
		labelDidYouKnow.setFont(DefaultHeaderFont);
		
		GridBagConstraints constraintsDyk = new GridBagConstraints();
		constraintsDyk.gridx = 0;
		constraintsDyk.gridy = 0;
		constraintsDyk.anchor = GridBagConstraints.NORTHWEST;
		constraintsDyk.fill = GridBagConstraints.HORIZONTAL;
		constraintsDyk.insets = new Insets(5, 5, 5, 5);
		constraintsDyk.weightx = 1.0;
		jpDidYouKnow.add(labelDidYouKnow, constraintsDyk);
		
		leftCenterUpConstraints.gridy = 4;
		leftCenterUpConstraints.weighty = 0.2;
		LeftPanel.add(jpDidYouKnow, leftCenterUpConstraints);
        /////////////////////////////////////////////////////

		linkLicenses = new LinkActionLabel("", EVENT_LICENSES);
		// linkLicenses starts with empty text; Reload sets its text and colored icon from the
		// license state that GetLicenses computes.
		linkLicenses.setFont(DefaultFont);
		linkLicenses.setIconTextGap(10);
		linkLicenses.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
		linkLicenses.setHorizontalTextPosition(SwingConstants.RIGHT);
		constraintsDyk.gridy = 1;
		jpDidYouKnow.add(linkLicenses, constraintsDyk);
		// Opens the licenses node in the console tree through EVENT_LICENSECHECK; Reload makes it
		// visible in each of its three license states.
		linkCheckLicenses = new LinkActionLabel(WidgetLocale.Lookup("_LICENSE_CHECK_"), EVENT_LICENSECHECK);
		linkCheckLicenses.setFont(DefaultFont);
		linkCheckLicenses.setIconTextGap(10);
		linkCheckLicenses.setIcon(new EmptyIcon(16,16));
		linkCheckLicenses.setHorizontalTextPosition(SwingConstants.RIGHT);
		constraintsDyk.gridy = 2;
		jpDidYouKnow.add(linkCheckLicenses, constraintsDyk);
		
		//right Panel		
		UpperPanel = new JPanel();
		// Three cards share this panel: BUSY_PANEL while charts load, CAROUSEL_PANEL for the
		// rotating mini charts and CHART_PANEL for one maximized chart. ReloadCharts,
		// MaximizeChart and CloseChart switch among them by name.
		UpperPanel.setLayout(new CardLayout());
		UpperPanel.setBackground(Color.WHITE);
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridy = 0;
		c1.gridx = 0;
		c1.weightx = 1;
		c1.weighty = 1;
		c1.anchor = GridBagConstraints.NORTHWEST;
		c1.fill = GridBagConstraints.BOTH;
		c1.insets = new Insets(0, 0, 5, 0);
		GradientPaint pp1= new GradientPaint(new Point(0, 27), COLOR_LIGHTGRAY, new Point(0, 29), Color.WHITE);
		RectanglePainter rp1 = new RectanglePainter(3, 3, 3, 3, 15, 15, false, pp1, 0f, Color.WHITE);
		rp1.setAntialiasing(true);
		ShadowPathEffect sp1= new ShadowPathEffect();
		sp1.setOffset(new Point(1 ,1));
		sp1.setEffectWidth(4);
		rp1.setAreaEffects(new AreaEffect[]  {sp1});
		dashboardBox = new CompoundPainter(new Painter[]  {rp1});
		// A rounded white rectangle with a two-pixel light gray border and the shared shadow
		// effect; painterLight is used as the background of both the maximized chart panel and the
		// lower right panel.
		RectanglePainter rp2 = new RectanglePainter(3, 3, 3, 3, 30, 30, true, Color.WHITE, 2.0f, Color.LIGHT_GRAY);
		rp2.setAntialiasing(true);
		rp2.setAreaEffects(new AreaEffect[]  {sp1});
		painterLight= new CompoundPainter(new Painter[]  {rp2});
		// The busy card is shown first and stays until the Swing step of ReloadCharts switches to
		// the carousel or chart card.
		busyPanel = new BusyPanel(BusyPanel.BusyPanelSize.LARGE);
		UpperPanel.add(busyPanel, BUSY_PANEL);
		// Holds the maximized chart: a title label and close icon in row 0 and cPanel across both
		// columns in row 1.
		chartPanel = new JXPanel(new GridBagLayout());
		chartPanel.setBackground(Color.WHITE);
		chartPanel.setBackgroundPainter(painterLight);
		UpperPanel.add(chartPanel, CHART_PANEL);
		// Receives the Carousel that DisplayCarousel builds and replaces on each rebuild.
		carouselPanel = new JXPanel(new GridBagLayout());
		carouselPanel.setBackground(Color.WHITE);
		UpperPanel.add(carouselPanel, CAROUSEL_PANEL);
		RightPanel.add(UpperPanel);
		JPanel backgroundCentralRightPanel = new JPanel();
		backgroundCentralRightPanel.setBackground(Color.white);
		((CardLayout) this.UpperPanel.getLayout()).show(this.UpperPanel,BUSY_PANEL);

		GridBagConstraints centerRightConstraints = new GridBagConstraints();
		centerRightConstraints.gridx= 0;
		centerRightConstraints.gridy = 0;
		centerRightConstraints.anchor = GridBagConstraints.NORTHWEST;
		centerRightConstraints.fill = GridBagConstraints.BOTH;
		centerRightConstraints.insets = new Insets(0,0,5,0);
		centerRightConstraints.weightx = 0.5;

		// This label is never added to a panel; DrawChart copies its text, color and font into a
		// fresh label for each empty chart.
		labelNoAvailableData = new JLabel(WidgetLocale.Lookup("_NO_AVAILABLEDATA_"));
		labelNoAvailableData.setHorizontalAlignment(SwingConstants.CENTER);
		labelNoAvailableData.setForeground(new Color(160,160,160));
		labelNoAvailableData.setFont(new Font(strFontType, Font.BOLD, iFontSize + 2));

		// The large chart surface: DrawChart and DrawLicenseChart replace its chart through
		// setChart whenever a chart is maximized. BorderLayout lets the no-data label sit centered
		// when no chart is set.
		cPanel = new ChartPanel(freeChart);
		cPanel.setLayout(new BorderLayout());
		cPanel.setBackground(Color.WHITE);
		cPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		cPanel.setMinimumSize(new Dimension(220, 200));

		GridBagConstraints c = new GridBagConstraints();			
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5,15,5,5);
		// Its text is set only by DrawChart and DrawLicenseChart when they draw the big chart.
		chartLabel = new JLabel();
		chartLabel.setForeground(COLOR_BLUEBANNER);
		chartLabel.setFont(new Font(strFontType, Font.BOLD, iFontSize+5));
		chartPanel.add(chartLabel, c);

		c.gridy = 0;
		c.gridx = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(4,5,5,5);
		// The close icon returns to the carousel through CloseChart, which also clears the saved
		// chart preference; hovering swaps in the highlighted icon and the hand cursor.
		final JLabel lClose = new JLabel(IconTable.LoadImageIcon("close.png"));
		lClose.setToolTipText(WidgetLocale.Lookup("_MISC_RETURNTOCAROUSEL_"));
		lClose.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				CloseChart();
			}

			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {
				lClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				lClose.setIcon(IconTable.LoadImageIcon("close_over.png"));
			}
			public void mouseExited(MouseEvent e) {
				lClose.setCursor(Cursor.getDefaultCursor());
				lClose.setIcon(IconTable.LoadImageIcon("close.png"));
			}
		});
		lClose.setPreferredSize(new Dimension(24, 24));
		lClose.setMinimumSize(new Dimension(24, 24));
		lClose.setMaximumSize(new Dimension(24, 24));
		chartPanel.add(lClose, c);

		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 2;
		c.weightx = 1;
		c.weighty = 1;
		c.insets = new Insets(5, 25, 10, 10);
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		// A double click on the maximized chart closes it in the same way as the close icon.
		cPanel.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					CloseChart();
				}
			}

			public void mousePressed(MouseEvent e) {}
			public void mouseReleased(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
		});
		chartPanel.add(cPanel, c);
		
		// CardLayout.show makes the chosen card visible, so this panel stays hidden until
		// MaximizeChart or ReloadCharts shows CHART_PANEL.
		chartPanel.setVisible(false);

		//right downPanel
		JXPanel southCentralRightPanel = new JXPanel(new GridBagLayout());
		southCentralRightPanel.setName("ParentPanel");
		southCentralRightPanel.setBackground(Color.WHITE);
		southCentralRightPanel.setBackgroundPainter(painterLight);
		
		JPanel DownPanel = new JPanel(new GridBagLayout());
		DownPanel.setName("UnderPanel");
		
		// DownPanel holds both the wizard panel and the guided-help panel in one cell; only the
		// visible one takes space in the layout.
		scrollUnder = new JScrollPane(DownPanel);
		scrollUnder.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollUnder.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollUnder.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		
		//Increment Scroll - For Guided-Help
		scrollUnder.getVerticalScrollBar().setUnitIncrement(10);
		scrollUnder.getHorizontalScrollBar().setUnitIncrement(20);
		
        // The saved "DashboardPanel" value picks the lower panel: "PANEL_GUIDEDHELP" shows guided
        // help, and any other value shows the wizards.
        String strPref = console.GetPreference("DashboardPanel");
        
        String strTitle = strPref.equals("PANEL_GUIDEDHELP") ? WidgetLocale.Lookup("_HELP_") : WidgetLocale.Lookup("_WIZARDS_");
        lTitle = new JLabel(strTitle);
        lTitle.setFont(new Font(strFontType, Font.BOLD, iFontSize+5));
        lTitle.setForeground(COLOR_BLUEBANNER);
        lTitle.setBackground(Color.white);
        strTitle = WidgetLocale.Lookup("_SWITCH_WIZARDS_");
        // switchLabel sends EVENT_SWITCHMODE; its text is overwritten just below so it names the
        // mode the user can switch to, not the current one.
        switchLabel = new LinkActionLabel(strTitle, EVENT_SWITCHMODE, COLOR_TEXTGRAY);
        switchLabel.setFont(new Font(strFontType, Font.BOLD, iFontSize+1));
        switchLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        
		GridBagConstraints cUnderTitle = new GridBagConstraints();
		cUnderTitle.gridx = 0;
		cUnderTitle.gridy = 0;
		cUnderTitle.gridwidth = 1;
		cUnderTitle.insets = new Insets(10,15,5,5);
		cUnderTitle.anchor = GridBagConstraints.NORTHWEST;
		cUnderTitle.fill = GridBagConstraints.HORIZONTAL;
		cUnderTitle.weightx = 1;
		cUnderTitle.weighty = 0;
		southCentralRightPanel.add(lTitle, cUnderTitle);

        cUnderTitle.gridx = 1;
        cUnderTitle.weightx = 0;
		cUnderTitle.insets = new Insets(10,10,5,15);
		cUnderTitle.anchor = GridBagConstraints.NORTHEAST;
		southCentralRightPanel.add(switchLabel, cUnderTitle);

        DownPanel.setBackground(Color.WHITE);
		cUnderTitle.gridx = 0;
		cUnderTitle.gridy = 1;
		cUnderTitle.weighty = 1;
		cUnderTitle.gridwidth = 2;
		cUnderTitle.fill = GridBagConstraints.BOTH;
		cUnderTitle.insets = new Insets(5, 10, 10, 10);
		cUnderTitle.anchor = GridBagConstraints.NORTHWEST;
		southCentralRightPanel.add(scrollUnder, cUnderTitle);

        //GuidedHelpPanel
		GridBagConstraints cWizardPanel = new GridBagConstraints();
		cWizardPanel.gridy = 0;
		cWizardPanel.gridx = 0;
		cWizardPanel.weightx = 1;
		cWizardPanel.anchor = GridBagConstraints.NORTHEAST;
		cWizardPanel.fill = GridBagConstraints.NONE;
		cWizardPanel.insets = new Insets(0, 0, 0, 0);
		guidedHelpPanel = new TutorialListPanel(console);
		guidedHelpPanel.setOpaque(false);
		wizardPanel = new JPanel(new GridBagLayout());
		wizardPanel.setOpaque(false);
		cWizardPanel.weighty = 1;
		cWizardPanel.gridy = 0;
		cWizardPanel.fill = GridBagConstraints.BOTH;
		cWizardPanel.anchor = GridBagConstraints.NORTHWEST;
		cWizardPanel.insets = new Insets(0, 0, 0, 0);
		DownPanel.add(wizardPanel, cWizardPanel);
		DownPanel.add(guidedHelpPanel, cWizardPanel);
		
		// fWizardsMode records which panel is visible; actionPerformed flips it on
		// EVENT_SWITCHMODE and saves the matching preference.
		if (strPref.equals("PANEL_GUIDEDHELP")) {
			wizardPanel.setVisible(false);
			strTitle = WidgetLocale.Lookup("_SWITCH_WIZARDS_");
	        switchLabel.setText(strTitle);
			fWizardsMode = false;
			
		} else {
			guidedHelpPanel.setVisible(false);
			strTitle = WidgetLocale.Lookup("_SWITCH_GUIDEDHELP_");
	        switchLabel.setText(strTitle);
			fWizardsMode = true;
		}
	
        centerRightConstraints.gridy = 1;
		RightPanel.add(southCentralRightPanel, centerRightConstraints);
		
        ////////////////////////////////
		// Wizard Panel
		////////////////////////////////
		JLabel labelLabel = new JLabel(WidgetLocale.Lookup("_WIZARDS_DESCRIPTION_"));
		labelLabel.setFont(DefaultFont);

		// Each wizard takes an icon cell and a caption cell beneath it. The op-rule and report
		// blocks reset gridx to 0 and move gridy down two rows; the other blocks advance gridx,
		// and the caption rows are fixed per block at 1, 3 or 5.
		JPanel wizardGrid = new JPanel(new GridBagLayout());
		wizardGrid.setBackground(COLOR_LIGHTGRAY);
		// Counts the wizard icons added; when it stays 0 a "no available data" label fills the
		// grid instead.
		int index = 0;

		// The whole wizard grid needs a valid console and no consolidated-master license;
		// otherwise index stays 0 and only the no-data label is shown.
		if (fValidity && !CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)) {		
			GridBagConstraints cWizardGrid = new GridBagConstraints();
			cWizardGrid.gridy = 0;
			cWizardGrid.gridx = 0;
			cWizardGrid.weightx = 1;
			cWizardGrid.weighty = 1;
			cWizardGrid.anchor = GridBagConstraints.NORTHWEST;
			cWizardGrid.fill = GridBagConstraints.BOTH;
			cWizardGrid.insets = new Insets(0,5,0,5);
			
			// The rollout wizard needs all four rollout capabilities. Every wizard icon sends its
			// command string, such as "event_rollout_wizard", and actionPerformed passes that same
			// string to LaunchWizard.
			if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTMANAGE) && 
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTEXECUTE) && 
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTPOPULATE) && 
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ROLLOUTSCHEDULE)) {

				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_rollout.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_rolloutR.png");
				// In this constructor the first argument only decides sizing: a non-empty value
				// fixes the label at 90 by 60 and centers it. The second argument becomes the
				// component name and the localized tooltip, and the label shows no text, only the
				// icon.
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_ROLLOUT_WIZARD_", "_TOOLTIP_ROLLOUT_WIZARD_", iconNormal, iconRollover, "event_rollout_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				// The caption is a separate WizardTextLabel because the icon label shows no text
				// of its own.
				String strText = WidgetLocale.Lookup("_ACTION_ROLLOUT_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 1;
				cWizardGrid.anchor = GridBagConstraints.CENTER;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);

				cWizardGrid.gridy = 0;
				cWizardGrid.gridx ++;
				
				cWizardGrid.anchor =  GridBagConstraints.NORTHWEST;
			}

			// The OS deployment checks name their capabilities with literal strings rather than
			// Handler constants.
			if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_OSDEPLOYMENT) &&
					CheckCapabilitiesRights.CheckCapability(console, "_DB_CAP_OSREAD_") &&
					CheckCapabilitiesRights.CheckCapability(console, "_DB_CAP_OSMANAGE_") &&
					CheckCapabilitiesRights.CheckCapability(console, "_DB_CAP_OSCONFIGURE_")) {
				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_osd.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_osdR.png");
				LinkActionLabel linkWizOsd = new LinkActionLabel("_ACTION_OSD_WIZARD_", "_TOOLTIP_OSD_WIZARD_", iconNormal, iconRollover, "event_osd_wizard");
				linkWizOsd.setFont(DefaultFont);
				wizardGrid.add(linkWizOsd,cWizardGrid);
				index++;

				String strText = WidgetLocale.Lookup("_ACTION_OSD_WIZARD_");
				WizardTextLabel wizOSDLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 1;
				wizardGrid.add(wizOSDLabel, cWizardGrid);

				cWizardGrid.gridy = 0;
				cWizardGrid.gridx ++;
			}

			if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_DISTRIBUTION) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_PACKAGEASSIGN)&&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_PACKAGEMANAGE) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_DEVICEREAD)) {

				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_package.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_packageR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_SOFTWAREPACKAGING_WIZARD_", "_TOOLTIP_SOFTWAREPACKAGING_WIZARD_", iconNormal, iconRollover, "event_softwarepackaging_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;

				String strText = WidgetLocale.Lookup("_ACTION_SOFTWAREPACKAGING_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 1;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 0;
				cWizardGrid.gridx ++;
			}

			// After the op-rule wizard the grid moves to row 2, column 0, so the wizards that
			// follow start a new icon row.
			if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_OPRULEASSIGN) && 
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_OPRULEMANAGE) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_OPRULEREAD)) {
				
				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_or.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_orR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_OPRULECREATION_WIZARD_", "_TOOLTIP_OPRULECREATION_WIZARD_", iconNormal, iconRollover, "event_oprulecreation_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				String strText = WidgetLocale.Lookup("_ACTION_OPRULECREATION_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 1;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 2;
				cWizardGrid.gridx = 0;
			}
			
			// Captions in this block and the next three are placed at row 3, under the icon row
			// that starts at row 2.
			if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM) && 
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_PATCHGROUPASSIGN) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_PATCHGROUPMANAGE)) {
				
				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_pm.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_pmR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_PATCHPREMIUM_WIZARD_", "_TOOLTIP_PATCHPREMIUM_WIZARD_", iconNormal, iconRollover, "event_patchpremium_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				String strText = WidgetLocale.Lookup("_ACTION_PATCHPREMIUM_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 3;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 2;
				cWizardGrid.gridx ++;
			}
			
			if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_SCANNERCOUNT) && 
					CheckCapabilitiesRights.CheckCapabilityOperation(console, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_READ, false) &&
					CheckCapabilitiesRights.CheckCapabilityOperation(console, Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_READ, false) &&
					CheckCapabilitiesRights.CheckCapabilityOperation(console, Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_WRITE, false) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_SCANJOBASSIGN) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_DEVICEREAD)) {
				
				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_vm.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_vmR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_VULNERABILITY_WIZARD_", "_TOOLTIP_VULNERABILITY_WIZARD_", iconNormal, iconRollover, "event_vulnerability_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				String strText = WidgetLocale.Lookup("_ACTION_VULNERABILITY_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 3;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 2;
				cWizardGrid.gridx ++;
			}
			
			if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_RISCANCONFIGREAD) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_TARGETLISTREAD) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_RISCANJOBMANAGE) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_RISCANJOBASSIGN) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_DEVICEREAD)) {
				
				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_ad.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_adR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_ASSETDISCOVERY_WIZARD_", "_TOOLTIP_ASSETDISCOVERY_WIZARD_", iconNormal, iconRollover, "event_assetdiscovery_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				String strText = WidgetLocale.Lookup("_ACTION_ASSETDISCOVERY_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 3;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 2;
				cWizardGrid.gridx ++;
			}
			
			// After the report wizard the grid moves to row 4, column 0 for the application-list
			// wizard, whose caption goes in row 5.
			if (CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REPORTREAD) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_REPORTMANAGE)) {

				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_report.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_reportR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_REPORT_WIZARD_", "_TOOLTIP_REPORT_WIZARD_", iconNormal, iconRollover, "event_report_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;

				String strText = WidgetLocale.Lookup("_ACTION_REPORT_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);					
				cWizardGrid.gridy = 3;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 4;
				cWizardGrid.gridx = 0;
			}
			
			if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_APPLISTSREAD) &&
					CheckCapabilitiesRights.CheckCapability(console, Handler.DB_CAPABILITY_APPLISTSMANAGE)) {

				ImageIcon iconNormal = IconTable.LoadImageIcon("wizard/wizard_mgmt_appli.png");
				ImageIcon iconRollover = IconTable.LoadImageIcon("wizard/wizard_mgmt_appliR.png");
				LinkActionLabel linkWizRollout = new LinkActionLabel("_ACTION_APPLIST_WIZARD_", "_TOOLTIP_APPLISTSCREATION_WIZARD_", iconNormal, iconRollover, "event_applistcreate_wizard");
				linkWizRollout.setFont(DefaultFont);
				wizardGrid.add(linkWizRollout,cWizardGrid);
				index++;
				
				String strText = WidgetLocale.Lookup("_ACTION_APPLIST_WIZARD_");
				WizardTextLabel wizRolloutLabel = new WizardTextLabel(strText);
				cWizardGrid.gridy = 5;
				wizardGrid.add(wizRolloutLabel, cWizardGrid);
				
				cWizardGrid.gridy = 4;
				cWizardGrid.gridx ++;
			}
		}

		// No wizard passed its checks, or the grid was skipped entirely for an invalid console or
		// a consolidated master.
		if (index == 0) {
			GridBagConstraints constraintsNoDataWizard = new GridBagConstraints();
			constraintsNoDataWizard.gridy = 0;
			constraintsNoDataWizard.gridx = 0;
			constraintsNoDataWizard.weightx = 1;
			constraintsNoDataWizard.weighty = 1;
			constraintsNoDataWizard.anchor = GridBagConstraints.NORTHWEST;
			constraintsNoDataWizard.fill = GridBagConstraints.HORIZONTAL;
			constraintsNoDataWizard.insets = new Insets(10, 5 , 10, 5);
			JLabel noDataLabel = new JLabel(WidgetLocale.Lookup("_NO_AVAILABLEDATA_"));
			noDataLabel.setHorizontalAlignment(SwingConstants.CENTER);
			noDataLabel.setForeground(new Color(160,160,160));
			noDataLabel.setFont(new Font(strFontType, Font.BOLD, iFontSize+2));
			wizardGrid.add(noDataLabel, constraintsNoDataWizard);
		}
		wizardGrid.setOpaque(false);

		// Description text at row 0 with no vertical weight; the wizard grid at row 1 takes the
		// remaining height.
		GridBagConstraints cWizardPanelG = new GridBagConstraints();
		cWizardPanelG.gridx = 0;
		cWizardPanelG.gridy = 0;
		cWizardPanelG.weighty = 0;
		cWizardPanelG.anchor = GridBagConstraints.NORTHWEST;
		cWizardPanelG.fill = GridBagConstraints.HORIZONTAL;
		cWizardPanelG.insets = new Insets(5,0,5,0);
		wizardPanel.add(labelLabel, cWizardPanelG);

		cWizardPanelG.gridy = 1;
		cWizardPanelG.weighty = 1;
		cWizardPanelG.anchor = GridBagConstraints.CENTER;
		cWizardPanelG.fill = GridBagConstraints.BOTH;
		wizardPanel.add(wizardGrid, cWizardPanelG);
				
		//////////////////////
        this.scrollPane = new JScrollPane(superPanel);
		// The whole dashboard scrolls inside scrollPane, which GetWidget hands to the console,
		// while GetMainPanel returns the inner superPanel.
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GetConsole().NormalizeScrollingIncrements(this.scrollPane);
        // Used only for the first carousel build: DisplayCarousel cancels it once UpperPanel has a
        // width, so it is scheduled only this once.
        time = new Timer();
        // Resize events rebuild the carousel only when the size differs from strLastDimension, for
        // example from "400,300" to "420,300", so a repeat event at the same size does no work.
        UpperPanel.addComponentListener(new ComponentListener(){
			public void componentShown(ComponentEvent e) {
			}
			
			public void componentResized(ComponentEvent e) {
				String strDim = UpperPanel.getWidth() + "," + UpperPanel.getHeight();
				if (!strDim.equals(strLastDimension)){
					DisplayCarousel();
				}
			}
			public void componentMoved(ComponentEvent e) {
			}
			public void componentHidden(ComponentEvent e) {
			}
		});
        // A panel that has not been laid out yet reports width 0, and DisplayCarousel returns at
        // once in that case; the else branch builds the carousel immediately when the panel
        // already has a size.
        if (UpperPanel.getWidth() == 0){
    		TimerTask action = new TimerTask(){
				public void run() {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							DisplayCarousel();
						}
					});
				}
    		};
        	// A first run with no delay, then a retry every 2000 ms until the panel has a width.
        	// The java.util.Timer thread hands each call to the Swing event thread.
        	time.schedule(action, 0, 2000);
        } else {
			DisplayCarousel();
		}
        
	}
	
    /**
     * Rebuilds the carousel from scratch on every call, sized to the current UpperPanel. With
     * width 0 it returns and leaves the retry timer running; otherwise it cancels the timer,
     * records the size for the resize listener and swaps in a new Carousel. Before the first
     * ReloadCharts vecCarouselElements is null, and the Carousel then places no elements.
     */
    public void DisplayCarousel(){
    	
    	if (UpperPanel.getWidth() == 0){
    		return;
    	}
    	// Cancelling a java.util.Timer that is already cancelled has no effect, so later calls on
    	// resize can pass through here safely.
    	time.cancel();
    	    	
    	strLastDimension = UpperPanel.getWidth() + "," + UpperPanel.getHeight(); 
    	
    	if (strLastDimension.equals("0,0")){
    		return;
    	}
    	
    	// The old carousel's children and wheel listener are released before it leaves the panel,
    	// and a new one is built rather than resized.
    	if ( carousel != null) {
			carousel.RemoveAll();
			carouselPanel.remove(carousel);
			carousel = null;
    	}
    	// The carousel keeps the shared vector, and its rotation stores a rotated copy back into
    	// vecCarouselElements, so a later rebuild starts from the rotated order.
    	carousel = new Carousel(vecCarouselElements, UpperPanel.getWidth(), UpperPanel.getHeight());
    	
    	// Reload records the front element's title in strLastSelectedElt; rotating until that
    	// title is first keeps the user's chosen chart in front after a rebuild.
    	if (!strLastSelectedElt.equals("")){
    		carousel.SelectElement(strLastSelectedElt);
    	}

		// The carousel fills carouselPanel, with a 10-pixel gap below it.
		GridBagConstraints centerRightUpConstraints = new GridBagConstraints();
		centerRightUpConstraints.gridy = 0;
		centerRightUpConstraints.gridx = 0;
		centerRightUpConstraints.gridwidth = 1;
		centerRightUpConstraints.weighty = 1;
		centerRightUpConstraints.weightx = 1;
		centerRightUpConstraints.anchor = GridBagConstraints.CENTER;
		centerRightUpConstraints.fill = GridBagConstraints.BOTH;
		centerRightUpConstraints.insets = new Insets(0,0,10,0);
		carouselPanel.add(carousel, centerRightUpConstraints);
    }
	
	/**
	 * The ConsolePane entry point reloads everything, charts included.
	 */
	@Override
	public void Reload() {
		Reload(true);
	}

	/**
	 * Runs on the calling thread: the startup and license proxy calls block it, while chart data
	 * and the update-manager check go to background threads. It refreshes the advisory labels,
	 * optionally the charts, then the license links and the two history lists. The startup values
	 * are used only when the action succeeds and the console is valid; licenses are refreshed in
	 * either case.
	 */
	public void Reload(boolean fReloadGraphs) {
		// A call made while a reload is still running returns at once; the flag is cleared at the
		// end of the method.
		if (this.fIsReloading)
			return;

		this.fIsReloading = true;
		// Remembers the current front chart so the carousel rebuilt after ReloadCharts puts it in
		// front again.
		if (vecCarouselElements != null && vecCarouselElements.size() > 0){
			strLastSelectedElt = vecCarouselElements.elementAt(0).getTitle();
		}

		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		Hashtable params = new Hashtable();
		// The startup action is sent with "Total" false here; the chart request in ReloadCharts
		// sends true.
		params.put("Total", false);

		if (proxy.PerformAction(Handler.DB_ACTNAME_CONSOLESTARTUP, params) && this.fValidity){
			Vector vecValues =  proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null){
				// The first element of the returned values vector carries the startup hashtable
				// read below.
				Hashtable hashStartUp = (Hashtable) vecValues.elementAt(0);

				// A non-empty language value from the agent is handed to the console; a missing or
				// empty one leaves it unchanged.
				if (hashStartUp.containsKey(Handler.DB_PARAM_LANGUAGE)) {
					String strLanguage = (String) hashStartUp.get(Handler.DB_PARAM_LANGUAGE);
					if (strLanguage != null && strLanguage.length() != 0)
						GetConsole().SetOutOfBoxLanguage(strLanguage);
				}

				// linkTask exists whenever this license test passes, since the constructor created
				// it under the same test. A missing count counts as 0, which hides the link; a
				// count of 1 picks the singular key and 3 gives "_YOUHAVE_ 3 _OPENTASKS_" after
				// lookup.
				if (!CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)) {
					Integer openStatus = (Integer) hashStartUp.get(Handler.AGTMOD_TASKMANAGER_PARAM_OPEN);
					if (openStatus == null)
						openStatus = new Integer(0);
					linkTask.SetText(WidgetLocale.Lookup("_YOUHAVE_") + " " + openStatus + " " + WidgetLocale.Lookup(openStatus == 1 ? "_OPENTASK_" : "_OPENTASKS_"));
					linkTask.setVisible(openStatus != 0);
				}

				// Singular and plural keys are chosen on the admin count, so 1 gives the
				// "_YOUARE_" and "_CONNECTEDADMIN_" lookups and 2 the plural ones.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ADMINREAD)) {
					Integer nbAdmins = (Integer) hashStartUp.get(Handler.DB_PARAM_ADMINLOGIN);
					linkAdmins.SetText(WidgetLocale.Lookup(nbAdmins == 1 ? "_YOUARE_" : "_YOUAREP_") + " " + nbAdmins + " " + WidgetLocale.Lookup(nbAdmins == 1 ? "_CONNECTEDADMIN_" : "_CONNECTEDADMINS_"));
				}

				// A missing alert count is taken as 0, and the link is hidden while the count is
				// 0.
				if (linkAlarms != null) {
					Integer nbAlarms = (Integer) hashStartUp.get(Handler.DB_PARAM_NEWALERT);
					if (nbAlarms == null)
						nbAlarms = new Integer(0);
					linkAlarms.SetText(nbAlarms + " " + WidgetLocale.Lookup("_TABNAME_NEWALERTS_"));
					linkAlarms.setVisible(nbAlarms.intValue() !=0);
				}

				// The master device name is stored for GetDeviceNode. The update flag maps "0" to
				// green, "1" to red, "-1" to yellow and any other value to blue.
				if (labelPM != null ) {
					strMasterName = (String) hashStartUp.get(Handler.DB_PARAM_DEVICENAME);
					labelPM.setVisible(true);
					if (hashStartUp.containsKey(Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATEAVAILABLE)) {
						String strLastUtodate = (String) hashStartUp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LASTUPDATE);
						String strUpdateAvailable = (String) hashStartUp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_UPDATEAVAILABLE);
						if (strUpdateAvailable.equals("0")) {
							labelPM.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
						} else if (strUpdateAvailable.equals("1")) {
							labelPM.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
						} else if (strUpdateAvailable.equals("-1")) {
							labelPM.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
						} else {
							labelPM.setIcon(IconTable.LoadImageIcon("sphere_blue.png"));
						}
						if (strLastUtodate != null) {
							// A value with no space is a date alone: if it splits into three
							// slash-separated parts a/b/c, they are reordered to c/a/b before
							// formatting. A value with a space goes to the other FormatAs overload
							// unchanged.
							StringTokenizer tokenizer = new StringTokenizer(strLastUtodate, " ");
							if (tokenizer.countTokens() == 1) {
								tokenizer = new StringTokenizer(strLastUtodate, "/");
								if (tokenizer.countTokens() == 3) {
									String strMonth = tokenizer.nextToken();
									String strDay = tokenizer.nextToken();
									String strYear = tokenizer.nextToken();
									strLastUtodate = strYear + "/" + strMonth + "/" + strDay;
								}
								labelPM.setText(WidgetLocale.Lookup("_UPDATEPM_") + " " + DateTools.FormatAs(strLastUtodate, GetConsole(), true, false));
							} else
								labelPM.setText(WidgetLocale.Lookup("_UPDATEPM_") + " " + DateTools.FormatAs(strLastUtodate, GetConsole(), true));
						} else
							labelPM.setText(WidgetLocale.Lookup("_UPDATEPM_"));
					}
				}
				// The label shows the version after three spaces. Up-to-date or installed status
				// is green; postponed, out-of-date or failed checks are blue; failed installs,
				// failed downloads, missing updates or expired licenses are red; to-be-checked, or
				// requested with version "0_0_0_0", uses the initial-status icon; anything else is
				// yellow. The tooltip shows the localized status key.
				if (labelVM != null) {
					String strVmVersion = (String) hashStartUp.get(Handler.DB_PARAM_VERSION);
					String strUpdateStatus = (String) hashStartUp.get(Handler.DB_PARAM_UPDATESTATUS);
					labelVM.setText(WidgetLocale.Lookup("_UPDATEVM_") + "   " + strVmVersion);
					if (strUpdateStatus.equals("_STATUS_UPTODATE_") || strUpdateStatus.equals("_STATUS_INSTALLED_")) {
						labelVM.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
					} else if (strUpdateStatus.equals("_STATUS_INSTALLPOSTPONED_") || strUpdateStatus.equals("_STATUS_OUTOFDATE_") || strUpdateStatus.equals("_STATUS_CHECKFAILED_")) {
						labelVM.setIcon(IconTable.LoadImageIcon("sphere_blue.png"));
					} else if (strUpdateStatus.equals("_STATUS_INSTALL_FAILED_") || strUpdateStatus.equals("_STATUS_NOTRECEIVED_") ||
							strUpdateStatus.equals("_STATUS_INSTALLFAILED_")|| strUpdateStatus.equals("_STATUS_DOWNLOADFAILED_") || strUpdateStatus.equals("_STATUS_EXPIREDLICENSE_")) {
						labelVM.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
					} else if (strUpdateStatus.equals("_STATUS_TOBECHECKED_") || (strUpdateStatus.equals("_STATUS_REQUESTED_") && "0_0_0_0".equals(strVmVersion))) {
						labelVM.setIcon(IconTable.LoadImageIcon("or/status_initial.gif"));
					} else {
						labelVM.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
					}
					labelVM.setToolTipText(WidgetLocale.Lookup(strUpdateStatus));
				}
			}

			// Reload() passes true here; Reload(false) refreshes labels and lists without fetching
			// chart data again.
			if (fReloadGraphs)
				ReloadCharts();
			// Starts its own background thread, so the update-manager icon may change after this
			// method has returned.
			RefreshUpdateManagerLink();

			fFirstReload = false;
		} 

		// GetLicenses resets and recomputes both license flags before they are read here; an
		// invalid license takes precedence over a missing one.
		GetLicenses();
		
		if(fInvalidLicenses) {
			linkLicenses.setText(WidgetLocale.Lookup("_LICENSE_INVALID_"));
			linkLicenses.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
			linkCheckLicenses.setVisible(true);
			
		} else if (fNotAllLicenses){
			linkLicenses.setText(WidgetLocale.Lookup("_LICENSE_EXPAND_"));
			linkLicenses.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
			linkCheckLicenses.setVisible(true);
		} else {
			linkLicenses.setText(WidgetLocale.Lookup("_LICENSE_LEARNMORE_"));
			linkLicenses.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
			linkCheckLicenses.setVisible(true);
		}
		
		// Both lists are emptied even for an invalid console, which then leaves them blank.
		mruList.removeAll();
		connectList.removeAll();
		
		if (fValidity) {
			// At most the first 10 entries are shown. Names of top nodes are locale keys and are
			// looked up; other object names are shown as stored.
			Vector vMru= console.GetMru();
			if (vMru != null) {
				int iMru= vMru.size();
				if (iMru> 10)
					iMru= 10;
				for (int i = 0; i < iMru; i++) {
					Hashtable ht = (Hashtable) vMru.elementAt(i);
					String strTemp = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
					String objectType = (String) ht.get(Handler.DB_PARAM_OBJECTTYPE);
					String objectIcon = (String) ht.get(Handler.DB_PARAM_OBJECTSMALLICON);
					Integer objectID = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
					String objectPath = (String) ht.get("ObjectPath");
					
					if (console.IsTopNode(objectType, objectID)){
						strTemp = WidgetLocale.Lookup(strTemp);
					}
					// The icon name and the slash-separated "ObjectPath" are passed through, so a
					// click on the row selects that path in the console tree.
					AddMRU(strTemp, objectIcon, i, objectPath, iMru);				
				}
			}

			Vector vLastConnect = console.GetLastConnections();
			if (vLastConnect != null) {
				int iConnect = vLastConnect.size();
				if (iConnect > 10)
					iConnect = 10;
				for(int i = 0; i < iConnect; i++) {
					Hashtable ht = (Hashtable) vLastConnect.elementAt(i);	
					String strTemp = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
					String objectType = (String) ht.get(Handler.DB_PARAM_OBJECTTYPE);
					String objectIcon = (String) ht.get(Handler.DB_PARAM_OBJECTSMALLICON);
					Integer objectID = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
					String objectPath = (String) ht.get("ObjectPath");
					AddLastConnection(strTemp, objectIcon, i, objectPath, iConnect);
				}
			}		
		}	

		// The rows were added after the panels were shown, so validate and repaint are needed for
		// them to appear.
		mruList.validate();
		mruList.repaint();
		connectList.validate();
		connectList.repaint();
		fIsReloading = false;
	}

	/**
	 * Queries the agent on a new thread and applies the result on the Swing thread through
	 * invokeLater. A last check time of 0 only sets a blue icon. Otherwise every system of every
	 * entity is compared: any differing downloaded and available versions mean an update exists,
	 * and any matching pair clears the installable flag. With no differences the icon is green;
	 * with differences and no matching pair it is red; with both it is yellow.
	 */
	public void RefreshUpdateManagerLink() {
		new Thread() {
			@Override
			public void run() {
				AgentXmlProxy cnx = console.GetAgentProxy();
				if (cnx.PerformAction("UpdateManagerMasterGetManagerValues", new Hashtable())) {
					final Hashtable hResults = cnx.GetHashTable();
					SwingUtilities.invokeLater(new Runnable() { public void run() {
					if (hResults != null) {
						Hashtable hValues = (Hashtable) hResults.get("Values");
						if (hValues != null) {
							// The check time is in seconds and is multiplied by 1000 for
							// FormatMillisAs.
							Long llastUpdate = (Long)hValues.get("ManagerLastExternalCheckTime");
							if (llastUpdate.longValue() == 0) {
								labelUpdateManager.setIcon(IconTable.LoadImageIcon("sphere_blue.png"));
							} else {
								boolean newVersionAvailable = false;
								boolean installableUpdate = true;

								Hashtable hEntities = (Hashtable) hValues.get("Entities");
								if (hEntities != null) {
									Enumeration enumEntities = hEntities.keys();
									while (enumEntities.hasMoreElements()) {
										String strEntityId = (String)enumEntities.nextElement();
										Hashtable hEntity = (Hashtable)hEntities.get(strEntityId);
										// Entities without a "Systems" table are skipped and
										// affect neither flag.
										Hashtable hSystems = (Hashtable) hEntity.get("Systems");
										if (hSystems == null)
											continue;
										Enumeration enumSystems = hSystems.keys();
										while (enumSystems.hasMoreElements()) {
											Object systemKey = enumSystems.nextElement();
											Hashtable hSystem = (Hashtable)hSystems.get(systemKey);
											String strAvailableVersion = (String)hSystem.get("ManagerLastAvailableVersion");
											String strDownloadedVersion = (String)hSystem.get("ManagerLastDownloadedVersion");
											if (strDownloadedVersion.equals(strAvailableVersion)) {
												installableUpdate = false;
											} else {
												newVersionAvailable = true;
											}
										}
									}
								}

								labelUpdateManager.SetText(WidgetLocale.Lookup("_UPDATEMANAGERLINK_")+ ": " +DateTools.FormatMillisAs(llastUpdate.longValue()*1000, DateFormat.FULL, GetConsole()));
								if (newVersionAvailable) {
									if (installableUpdate)
										labelUpdateManager.setIcon(IconTable.LoadImageIcon("sphere_red.png"));
									else
										labelUpdateManager.setIcon(IconTable.LoadImageIcon("sphere_yellow.png"));
								} else
									labelUpdateManager.setIcon(IconTable.LoadImageIcon("sphere_green.png"));
							}
						}
					}
					}});
				}
			}
		}.start();
	}
	
	/**
	 * Shows the busy card, then runs the startup action with "Total" true on a new thread. The
	 * report data and titles are read on that thread and captured as finals, so the Swing step
	 * below does not call the proxy. Each call starts a fresh thread that is not joined.
	 */
	public void ReloadCharts() {
		final AgentXmlProxy agent = GetConsole().GetAgentProxy(false, false);
		
		((CardLayout) UpperPanel.getLayout()).show(UpperPanel, this.BUSY_PANEL);
		busyPanel.SetBusy(true);
		
		// Populate Graph Dashboard
		Runnable loaderDashboard = new Runnable() {
			public void run() {
				Hashtable params; 
				params = new Hashtable();
				params.put("Total", true);
				final boolean fLoaded = agent.PerformAction(Handler.DB_ACTNAME_CONSOLESTARTUP, params) && fValidity;
				final Vector vecLoadedInfo = fLoaded ? agent.GetFieldAsVector(Handler.DB_PARAM_REPORTDATA) : null;
				final Vector vecLoadedTitles = fLoaded ? agent.GetFieldAsVector(Handler.DB_PARAM_TITLE) : null;
				
			    // Runs on the Swing thread: it stores new data only when the load succeeded,
			    // otherwise it rebuilds from the data kept from the previous load.
			    class DisplayCharts implements Runnable {
			        public void run() {
			        	
			        	if (fLoaded) {
			        		vecChartsInfo = vecLoadedInfo;
			        		vecChartsTitles = vecLoadedTitles;
			        	}
			        	// If the server data never arrived, this clears the busy card and returns
			        	// early.
			        	if (vecChartsInfo == null) {
			        		busyPanel.SetBusy(false);
			        		((CardLayout) UpperPanel.getLayout()).show(UpperPanel, CAROUSEL_PANEL);
			        		return;
			        	}
			        
			        	// A new vector is built on each load. The info and title vectors are
			        	// paired by index; empty entries, the patch severity chart without the
			        	// patch-premium license and the vulnerability risk chart without the
			        	// scanner-count license are skipped.
			        	vecCarouselElements = new Vector<CarouselElement>();
						for (int i = 0; i < vecChartsInfo.size(); i++){
							final String strTitle = vecChartsTitles.elementAt(i).toString();
		
							final Hashtable hashChartInfos = (Hashtable) vecChartsInfo.elementAt(i);
		
							if (hashChartInfos.size() <= 0) {
								continue;
							}
							if (strTitle.equals("_CHART_PMSEVERITY_") && !CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)) {
								continue;
							}
							if (strTitle.equals("_CHART_VMRISK_") && !CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_SCANNERCOUNT)) {
								continue;
							}
							CarouselElement element = new CarouselElement(strTitle, hashChartInfos);
							vecCarouselElements.add(element);
						}
		
						// The license bar chart is appended last; its element carries no data
						// table and draws from the license maps instead.
						CarouselElement element = new CarouselElement("_LICENSES_BARCHART_", null);						
						vecCarouselElements.add(element);
		
						// Builds the carousel from the new elements, provided UpperPanel already
						// has a width.
						DisplayCarousel();
		
						//Maximise the last selected one
						for (int i = 0; i < vecCarouselElements.size(); i++){
							CarouselElement eltI = vecCarouselElements.elementAt(i);
							if (strPrefChart.equals(eltI.getTitle())){
								MaximizeChart(eltI.getTitle(), eltI.getLabels(), eltI.getValues(), eltI.getSeriesPaint());
							}
						}
			        
						busyPanel.SetBusy(false);
						
			        	// An empty preference shows the carousel card; otherwise the chart card
			        	// stays shown.
			        	if (strPrefChart.equals("")){
			        		((CardLayout) UpperPanel.getLayout()).show(UpperPanel, CAROUSEL_PANEL);
			        	} else {
							((CardLayout) UpperPanel.getLayout()).show(UpperPanel, CHART_PANEL);
			        	}			            
			    	}
			    }
			    
			    SwingUtilities.invokeLater(new DisplayCharts());
			}
		};
		
		runDashboard = new Thread(loaderDashboard);
		runDashboard.start();
	}
	
	/**
	 * Classifies one license feature from the fetched table. For eight charted features the info
	 * is stored under the short name for the bar chart. Invalid, expired or exceeded status sets
	 * fInvalidLicenses; any status other than valid, expiring or exceeded is recorded for the
	 * warning popup when the user manages licenses. A feature missing from the table sets
	 * fNotAllLicenses, except object monitoring and resource monitor, which are ignored.
	 */
	private void AddRow(Hashtable hashLicenses, String strFeature, String strName) {
		String strColor = "";
		String strLabel = "";
		String icon = "";
		if (hashLicenses.containsKey(strFeature)) {
			Hashtable info = (Hashtable) hashLicenses.get(strFeature);
			String status = (String) info.get(Handler.DB_ATTRNAME_LICENSE_STATUS);
			
			if (strFeature.equals(Handler.DB_LICENSEFEATURE_INVENTORY)
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_DISTRIBUTION))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_REMOTECONTROL))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_COMPLIANCERULE))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT))
					|| (strFeature.equals(Handler.DB_LICENSEFEATURE_GREENIT))) {
				
				treeMapLicensesInfo.put(strName, info);
			}
			// Exceeded appears in both tests, but this first branch catches it, so an exceeded
			// license counts as invalid.
			if (status.equals(Handler.DB_LICENSESTATUS_INVALID) || status.equals(Handler.DB_LICENSESTATUS_EXPIRED) || status.equals(Handler.DB_LICENSESTATUS_EXCEEDED)) {
				fInvalidLicenses = true;
			    icon = "no.png";
			    if (fManageLicenses)
					treeMapLicenses.put(WidgetLocale.Lookup(strFeature), info);

			} else {
			    Integer nbAllowed = (Integer) info.get(Handler.DB_ATTRNAME_LICENSE_COUNT);
			    Integer nbUsed = (Integer) info.get(Handler.DB_PARAM_LICENCES_COUNT);
			    
				if(status.equals(Handler.DB_LICENSESTATUS_VALID) || status.equals(Handler.DB_LICENSESTATUS_EXPIRING) || status.equals(Handler.DB_LICENSESTATUS_EXCEEDED)){
					icon = "yes.png";
				} else if ( fManageLicenses){
					treeMapLicenses.put(WidgetLocale.Lookup(strFeature), info);				
				}
			}
		} else {
			//Object Monitoring || Ressource Monitor
			if (strFeature.equals(Handler.DB_LICENSEFEATURE_OBJECTMONITORING) || strFeature.equals(Handler.DB_LICENSEFEATURE_RESOURCEMONITOR))
				return;
			fNotAllLicenses= true;
		}		
	}
	

	/**
	 * Places one history row at grid row iRank. Only the last row, where iRank equals iLimit - 1,
	 * gets vertical weight, so the rows stay packed at the top with the spare height below; with
	 * iLimit 4, row 3 takes the weight.
	 */
	private void AddMRU(String strLabel, String objectIcon, int iRank, String objectPath, int iLimit) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = iRank;
		constraints.gridx = 0;
		constraints.weightx = 1;
		if (iRank == (iLimit-1))
			constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 5);
		LinkActionLabel labelMRU1 = new LinkActionLabel(strLabel, objectIcon, objectPath);
		labelMRU1.setIconTextGap(10);
		mruList.add(labelMRU1, constraints);

	}
	
	/**
	 * Same placement as AddMRU, applied to the recent connections list.
	 */
	private void AddLastConnection(String strLabel, String objectIcon, int iRank, String objectPath, int iLimit) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridy = iRank;
		constraints.gridx = 0;
		constraints.weightx = 1;
		if (iRank == (iLimit-1))
			constraints.weighty = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 5, 5);
		LinkActionLabel labelMRU1 = new LinkActionLabel(strLabel, objectIcon, objectPath);
		labelMRU1.setIconTextGap(10);
		connectList.add(labelMRU1, constraints);
	}
	
	////////////////////////////////
	// Class Carousel
	////////////////////////////////
	
	public class Carousel extends JLayeredPane{
		
		/**
		 * Derives the ellipse from the panel size: iYMax is half the height, iXMax is four thirds
		 * of that, iA is 9/40 of the width and iB is half the height minus half of iYMax. For a
		 * 400 by 300 panel: iYMax 150, iXMax 200, iA 90 and iB 75.
		 */
		public Carousel(Vector<CarouselElement> vecObjects, int iPanelWidth, int iPanelHeight){
			super();
			this.vecObjects = vecObjects;
			this.iWidth = iPanelWidth;
			this.iHeight = iPanelHeight;
			iYMax = iHeight/2;
			iXMax = iYMax * 4/3;
			iA = (int) ( iWidth *  9.0/40);
			iB = (iHeight/2 - iYMax/2) ;
			CreateAndPlaceObjects();
		}

		/**
		 * Position the different objects on the layered pane
		 */
		private void CreateAndPlaceObjects(){

			// With no elements nothing is placed and no wheel listener is added.
			if ((vecObjects == null) || (vecObjects.size() == 0)) {
				return;
			}
			// Elements are spaced evenly by 2π divided by the count, and element i sits at angle
			// α·i + π/2. Because screen y grows downward, element 0 lands bottom-center, in front.
			// With four elements in 400 by 300, the centers are (200,205), (110,130), (200,55) and
			// (290,130).
			lAlpha = 2 * Math.PI/vecObjects.size();
			int iLastY = 0;
			iZMax = 3;	

			int iHeightJFCharts = 0;
			for (int i=0; i < vecObjects.size(); i++){
				iX = (int) (iA * Math.cos (lAlpha*i + Math.PI/2) )+ iWidth/2;
				iY = (int) (iB * Math.sin (lAlpha*i + Math.PI/2) )+ iHeight/2 - 20;
				CarouselElement eltI = vecObjects.elementAt(i);
				if (i== 0){
					iZ = iZMax;
					iHeightJFCharts = (int) (iYMax * 0.5) ;
				} else {
					// Depth follows vertical movement around the ellipse: moving up lowers iZ and
					// moving down raises it. The four-element example gives layers 3, 2, 1 and 2,
					// so the front element has the highest layer and paints over the others.
					if (iLastY > iY){
						iZ = iZ - 1;
					} else if (iLastY < iY){
						iZ = iZ + 1;
					}
				}
				// Height shrinks with distance from the front layer: base = iYMax/2, and height =
				// 1 / (0.01 × |iZ − iZMax| + 1/(iYMax − base)) + base. With iYMax 150 the layers
				// 3, 2 and 1 give heights 150, 117 and 105; widths are four thirds of those, 200,
				// 156 and 140.
				int iHeightElt = (int) ( 1.0/( 0.01 * Math.abs(iZ-iZMax) + 1.0/(iYMax-iHeightJFCharts) ) + iHeightJFCharts  ); 
				int iWidthElt = iHeightElt * 4/3; 
				iLastY= iY;

				// The first call builds the element's content; later calls from a rotation only
				// update its layer and shortened title.
				eltI.Initialise(iZ, iZMax, false);
				// The element is centered on its point on the ellipse.
				eltI.SetBounds(iX - iWidthElt/2 , iY - iHeightElt/2, iWidthElt, iHeightElt);
				add(eltI, new Integer(iZ));

				// Arrows are placed only beside the front element, offset by iXMax and iYMax
				// rather than by its actual width. In the 400 by 300 example the left arrow sits
				// at (35,240), 50 by 25. The left arrow rotates back with MoveElements(-1), the
				// right one forward with MoveElements(1).
				if (i == 0){
					JPanel controlLeft = new JPanel(new BorderLayout());
					controlLeft.setOpaque(false);

					final JLabel lLeftArrow = new JLabel(IconTable.LoadImageIcon("LeftArrow.png"));
					lLeftArrow.setOpaque(false);

					lLeftArrow.setPreferredSize(new Dimension(16, 16));
					lLeftArrow.setMinimumSize(new Dimension(16, 16));
					lLeftArrow.setMaximumSize(new Dimension(16, 16));
					controlLeft.addMouseListener(new MouseListener(){
						public void mouseClicked(MouseEvent e) {
							MoveElements(-1);
						}
		
						public void mousePressed(MouseEvent e) {}
						public void mouseReleased(MouseEvent e) {}
		
						public void mouseEntered(MouseEvent e) {
							// This setCursor belongs to the Carousel itself, so the hand cursor
							// covers the whole carousel while the arrow is hovered.
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							lLeftArrow.setIcon(IconTable.LoadImageIcon("LeftArrow_over.png"));
						}
						public void mouseExited(MouseEvent e) {
							setCursor(Cursor.getDefaultCursor());
							lLeftArrow.setIcon(IconTable.LoadImageIcon("LeftArrow.png"));
						}
					});
					controlLeft.add(lLeftArrow, BorderLayout.CENTER);
					controlLeft.setBounds(iX - iXMax/2 - 40 - 25, iY + iYMax/2 - 40, 50, 25);

					add(controlLeft, iZ);
					
					JPanel controlRight = new JPanel(new BorderLayout());
					controlRight.setOpaque(false);

					final JLabel lRightArrow = new JLabel(IconTable.LoadImageIcon("RightArrow.png"));
					lRightArrow.setOpaque(false);

					lRightArrow.setPreferredSize(new Dimension(16, 16));
					lRightArrow.setMinimumSize(new Dimension(16, 16));
					lRightArrow.setMaximumSize(new Dimension(16, 16));
					controlRight.addMouseListener(new MouseListener(){
						public void mouseClicked(MouseEvent e) {
							MoveElements(1);
						}
		
						public void mousePressed(MouseEvent e) {}
						public void mouseReleased(MouseEvent e) {}
		
						public void mouseEntered(MouseEvent e) {
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
							lRightArrow.setIcon(IconTable.LoadImageIcon("RightArrow_over.png"));
						}
						public void mouseExited(MouseEvent e) {
							setCursor(Cursor.getDefaultCursor());
							lRightArrow.setIcon(IconTable.LoadImageIcon("RightArrow.png"));
						}
					});
					controlRight.add(lRightArrow, BorderLayout.CENTER);
					controlRight.setBounds(iX + iXMax/2 + 40 + 3 - 25, iY + iYMax/2 - 40, 50, 25);

					add(controlRight, iZ);
				}				
			}
			
			// The wheel rotation is negated: rolling up gives a positive amount, rotating forward
			// by that many steps, while rolling down gives a negative amount, which MoveElements
			// treats as one step back.
			Wheellistener = new MouseWheelListener(){
				public void mouseWheelMoved(MouseWheelEvent e) {
					int iAmount = -1 * e.getWheelRotation();
					MoveElements(iAmount);
				}
			};
			addMouseWheelListener(Wheellistener);
		}

		/**
		 * Free ressources
		 */
		public void RemoveAll(){
			// Releases the children and the wheel listener before the carousel is discarded or
			// rebuilt; CreateAndPlaceObjects adds a new listener.
			this.removeAll();
			removeMouseWheelListener(Wheellistener);
			Wheellistener = null;
		}
		
		/**
		 * Rebuild the carousel from the current element order
		 */
		public void Reload(){
			// Reuses the same CarouselElement objects in their new order; they keep their built
			// content, so Initialise only retitles and re-layers them.
			RemoveAll();
			CreateAndPlaceObjects();
		}

		/**
		 * Make this element first in the Vector vecCarouselElements
		 * @param strTitle - Title of the element to select
		 */
		public void SelectElement(String strTitle){
			// Rotates forward one step at a time, rebuilding the carousel at each step, for at
			// most as many steps as there are elements. A title that is not present costs a full
			// cycle and leaves the original order.
			int iMoveSelect = 0;
			while ( (iMoveSelect < vecObjects.size()) && (!vecObjects.elementAt(0).getTitle().equals(strTitle)) ){
				iMoveSelect++;
				MoveElements(1);
			}
		}

		/**
		 * Rotate the elements and redraw the carousel
		 * @param iMoveSelect - positive: rotate forward by this amount, otherwise rotate back by one
		 */
		private void MoveElements(int iMoveSelect){
			//Rotate the Vector
			Vector<CarouselElement> vecCarouselElementsTemp = new Vector<CarouselElement>(); 
			// Rotates left so that index iStart becomes the new first element. Any positive amount
			// is taken modulo the element count, and any zero or negative amount rotates back by
			// exactly one. With five elements [0..4], amount 1 gives [1,2,3,4,0] and amount -1 or
			// -3 gives [4,0,1,2,3]. A positive amount at or above the element count wraps around
			// it.
			int iSize = vecObjects.size();
			int iStart = iMoveSelect > 0 ? iMoveSelect % iSize : iSize - 1;
			for (int i = iStart; i < iSize; i++) {
				vecCarouselElementsTemp.add(vecObjects.elementAt(i));
			}
			for (int i = 0; i < iStart; i++) {
				vecCarouselElementsTemp.add(vecObjects.elementAt(i));
			}
			vecObjects = vecCarouselElementsTemp;

			// Redraw objects 
			vecCarouselElements = vecObjects;
			// vecCarouselElements now holds the rotated order, so DisplayCarousel and Reload see
			// the same front element as this carousel.
			Reload();
		}

		private Vector<CarouselElement> vecObjects;

		//Informations - Mathematics
		private int iA;
		private int iB;
		/**
		 * iX and iY are the center of the element being placed and iZ its layer; iYMax and iXMax
		 * are the reference height and width of the front slot.
		 */
		private int iX, iY, iZ, iYMax, iXMax, iWidth, iHeight;
		private double lAlpha; 
		private int iZMax;

		//MouseWheel Listener
		private MouseWheelListener Wheellistener;
	}
	
	////////////////////////////////
	// Class CarouselElement
	////////////////////////////////
	
	public class CarouselElement extends JLayeredPane{
		/**
		 * Chart values are computed at once through LoadData; the Swing content is built later, on
		 * the first Initialise call from the carousel.
		 */
		public CarouselElement(String strTitle, Hashtable hashChartInfos){
			this.strTitle = strTitle;
			this.hashChartInfos = hashChartInfos;
			setVisible(true);
			LoadData();
		}
		
		/** Sets the depth of the element; builds its content on the first call or when forced **/
		public void Initialise(int iZ, int iZMax, boolean fForce){
			// iLayer is the distance from the front: 0 for the front element, rising for elements
			// further back.
			this.iZ = iZ;
			this.iZmax = iZMax;
			iLayer = this.iZmax - this.iZ;
		
			// A forced call reloads the data and drops the old children before
			// CreateAndPlaceObjects builds new ones.
			if ( fIsInitialised && fForce){
				LoadData();
				removeAll();
			}

			// Titles are shortened only on calls after the first, so the first placement shows the
			// full small title. The limit is 30 − 6 × iLayer characters: 30 in front, 24 one layer
			// back and 18 two back, so a 40-character title two layers back shows 18 characters
			// plus "...".
			if (fIsInitialised){
				strSmallTitle = WidgetLocale.Lookup("_SMALL"+strTitle);
				if (strSmallTitle.length() > 30-6*iLayer){
					strSmallTitle = strSmallTitle.substring(0, 30-6*iLayer) + "...";
				}
				
				if (labelChartTitle != null ){
					labelChartTitle.setText(strSmallTitle);
				} else {
					System.out.println("Warning: Carousel element title has not been itinialised!");
				}
	       }
			
			if (!fIsInitialised || fForce){
			   CreateAndPlaceObjects();
			}	
			fIsInitialised = true;
		}
		
		/** 
		 * Reset the size of the Carousel element
		 * @param x - X position on the carousel layered pane
		 * @param y - y position on the carousel layered pane
		 * @param iWidth - new width of the element
		 * @param iHeight - new height of the element
		 */ 
		public void SetBounds(int x, int y, int iWidth, int iHeight){
			// Both inner layers are sized to cover the whole element from its top-left corner, so
			// they follow every carousel rebuild.
			setBounds(x, y, iWidth, iHeight);
			if (dataLayer != null){
				dataLayer.setBounds(0, 0, iWidth, iHeight);
			} else {
				System.out.println("Something is wrong, the data layer is not initialized!");
			}
			if (overLayer != null){
	        	overLayer.setBounds(0, 0, iWidth, iHeight);
	       } else {
				System.out.println("Something is wrong, the over layer is not initialized!");
			}
		}

		/**
		 * Get the over layer
		 * @return JXPanel pointer
		 */
		public JXPanel GetOverLayer(){
			return overLayer;
		}
		
		/**
		 * Create the element (JXPanel Title + MiniChartPanel Chart)
		 */
		private void CreateAndPlaceObjects(){
			
		    /**********************************
		     *******   DataLayered Pane *******
		     **********************************/
			dataLayer= new JXPanel(new GridBagLayout());
			// The data layer is transparent apart from its painter: a rounded white box with a
			// one-pixel gray border and a shadow.
			dataLayer.setOpaque(false);

			RectanglePainter rp1 = new RectanglePainter(3, 3, 3, 3, 15, 15, true, Color.WHITE, 1.0f, COLOR_GRAY);
			rp1.setAntialiasing(true);
			ShadowPathEffect sp1= new ShadowPathEffect();
			sp1.setOffset(new Point(1 ,1));
			sp1.setEffectWidth(4);
			rp1.setAreaEffects(new AreaEffect[]  {sp1});
			CompoundPainter boxPainter = new CompoundPainter(new Painter[]  {rp1});
			dataLayer.setBackgroundPainter(boxPainter);

			/************************************
			 ***** Create the title ************
			 ***********************************/
			GridBagConstraints cTitle = new GridBagConstraints();
			cTitle.gridy = 0;
			cTitle.gridx = 0;
			cTitle.weightx = 1;
			cTitle.anchor = GridBagConstraints.CENTER;
			cTitle.fill = GridBagConstraints.NONE;
			cTitle.insets = new Insets(10,27,0,5);
			// The small title key is "_SMALL" plus the chart title key, for example
			// "_SMALL_CHART_VMRISK_"; the tooltip shows the full title.
			strSmallTitle = WidgetLocale.Lookup("_SMALL"+strTitle);
			labelChartTitle = new JLabel(strSmallTitle);
			labelChartTitle.setToolTipText(WidgetLocale.Lookup(strTitle));
			labelChartTitle.setFont(DefaultFont.deriveFont(Font.PLAIN, iFontSize));
			labelChartTitle.setForeground(COLOR_BLUEBANNER);
			labelChartTitle.setHorizontalTextPosition(JLabel.CENTER);
			// A double click on the title opens this element's chart in the maximized card.
			labelChartTitle.addMouseListener(new MouseListener(){
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2){
						MaximizeChart(strTitle, labels, values, vecCurrentPaint);
					}
				}

				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}

				public void mouseEntered(MouseEvent e) {
				}
				public void mouseExited(MouseEvent e) {
				}
			});
			dataLayer.add(labelChartTitle, cTitle);	
			
			// Create Icon MAXIMIZE
			final JLabel fullButton = new JLabel(IconTable.LoadImageIcon("maximize.png"));
			// The maximize icon sits at the right of row 0 and opens the chart large on a single
			// click.
			fullButton.setBackground(COLOR_LIGHTGRAY);
			fullButton.setToolTipText(WidgetLocale.Lookup("_MISC_MAXIMIZE_"));
			fullButton.addMouseListener(new MouseListener(){
				public void mouseClicked(MouseEvent e) {
					MaximizeChart(strTitle, labels, values, vecCurrentPaint);
				}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}

				public void mouseEntered(MouseEvent e) {
					// This setCursor belongs to the CarouselElement, so the hand cursor covers the
					// whole element while the icon is hovered.
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					fullButton.setIcon(IconTable.LoadImageIcon("maximize_over.png"));
				}
				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getDefaultCursor());
					fullButton.setIcon(IconTable.LoadImageIcon("maximize.png"));
				}
			});
			
			cTitle.gridx = 1;
			cTitle.weightx = 0;
			cTitle.fill = GridBagConstraints.NONE;
			cTitle.anchor = GridBagConstraints.LINE_END;
			cTitle.insets = new Insets(3,0,0,9);
			dataLayer.add(fullButton, cTitle);
			
			/**************************************
			 ***** Create the MiniChartPanel ******
			 *************************************/
			miniChartPanel = new ChartPanel(JFChart);
			// miniChartPanel is a Dashboard field that DrawChart and DrawLicenseChart draw into
			// when not drawing large, so it must be assigned here before the draw calls below.
			miniChartPanel.setLayout(new BorderLayout());
			miniChartPanel.setBackground(Color.WHITE);
			miniChartPanel.setMinimumSize(new Dimension(120, 100));
			
			// The topology, patch severity and risk charts are drawn with empty arrays when their
			// total is 0, which shows the no-data label. The OS and discovery-type charts pass no
			// paints, so the chart library's default colors apply. The license chart has no data
			// table and draws from the license maps.
			if (this.hashChartInfos != null){
				if (strTitle.equals("_CHART_DEVICEBYTOPOLOGY_")) {
					if (total.intValue() == 0) {
						DrawChart(JFChart, new String[0], new double[0], vecCurrentPaint, false);
					} else {
						DrawChart(JFChart, labels, values, vecCurrentPaint, false);
					}
				} else if (strTitle.equals("_CHART_DEVICEBYOS_") || strTitle.equals("_CHART_AUTODISCTYPE_")) {
					DrawChart(JFChart, labels, values, null, false);
				} else if (strTitle.equals("_CHART_PMSEVERITY_")){
					if (total.intValue() == 0) {
						DrawChart(JFChart, new String[0], new double[0], vecCurrentPaint, false);
					} else {
						DrawChart(JFChart, labels, values, vecCurrentPaint, false);
					}
				} else if (strTitle.equals("_CHART_VMRISK_")){
					if (total.intValue() == 0) {
						DrawChart(JFChart, new String[0], new double[0], vecCurrentPaint, false);
					} else {
						DrawChart(JFChart, labels, values, vecCurrentPaint, false);
					}
				}
			} else if (strTitle.equals("_LICENSES_BARCHART_")){
				DrawLicenseChart(JFChart, false);
			}

			// A double click on the mini chart opens it in the maximized card.
			miniChartPanel.addMouseListener(new MouseListener(){
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2){
						MaximizeChart(strTitle, labels, values, vecCurrentPaint);
					}
				}

				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
				public void mouseEntered(MouseEvent e) {	}
				public void mouseExited(MouseEvent e) {	}
			});

			// The mini chart spans both columns under the title row and takes all the extra space.
			cTitle.gridx = 0;
			cTitle.gridy = 1;
			cTitle.gridwidth = 2;
			cTitle.weightx = 1;
			cTitle.weighty = 1;
			cTitle.insets = new Insets(0,10,5,10);
			cTitle.fill = GridBagConstraints.BOTH;
			cTitle.anchor = GridBagConstraints.CENTER;
			dataLayer.add(miniChartPanel, cTitle);
			setVisible(true);
			
			/*******************************
			 **** Add to the LayeredPane ***
			 ******************************/
		    this.add(dataLayer,new Integer(0));
		          
		    /*********************************
		     *******   OverLayered Pane *******
		     *********************************/
		    overLayer = new JXPanel();
	        // The over layer gets a rounded white painter with no border and is left non-opaque.
	        overLayer.setBackgroundPainter(new RectanglePainter(3, 3, 3, 3, 15, 15, true, Color.WHITE, 0.0f, Color.WHITE));
	        overLayer.setOpaque(false);
		}

		// Load Data - Charts Infos
		public void LoadData(){
			// Fills labels, values and slice paints from the chart's data table according to its
			// title. Each count is added to total, which starts at 0 and decides whether the chart
			// is drawn empty. Labels use the form " n  name", such as " 3  " followed by the
			// looked-up key.
			if (this.hashChartInfos != null){
				Hashtable hashChartInfos = this.hashChartInfos;
				if (strTitle.equals("_CHART_DEVICEBYTOPOLOGY_")){
					int iDevices = 5;
					boolean fScan = true;

					// The topology chart has five slices (active, inactive, unmanaged, retired,
					// scanned), or four without the scanned slice when the master is consolidated
					// or the scanner-count license is absent.
					if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER) || !CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT)){
						iDevices = 4;
						fScan = false;
					}
					
					this.labels = new String[iDevices];
					this.values = new double[iDevices];
					vecCurrentPaint = devicesPaint;
					
					//Active devices
					Integer nbActive = (Integer) hashChartInfos.get("GreenDevice");
					total = total.intValue() +  nbActive.intValue();
					values[0] = nbActive.doubleValue();
					// A count of 1 chooses the singular key and any other count the plural key.
					labels[0] = " " + nbActive.intValue() + "  " + WidgetLocale.Lookup(nbActive.intValue() == 1 ? "_ACTIVEDEVICE_" : "_ACTIVEDEVICES_");
					
					//Inactive devices
					Integer nbInactive = (Integer) hashChartInfos.get("RedDevice");
					total = total.intValue() +  nbInactive.intValue();
					values[1] = nbInactive.doubleValue();
					labels[1] = " " + nbInactive.intValue() + "  " + WidgetLocale.Lookup(nbInactive.intValue() == 1 ? "_INACTIVEDEVICE_" : "_INACTIVEDEVICES_");
					
					//Unmanaged devices 
					Integer nbUnmanaged = (Integer) hashChartInfos.get("BlueDevice");
					total = total.intValue() +  nbUnmanaged.intValue();
					values[2] = nbUnmanaged.doubleValue();
					labels[2] = " " + nbUnmanaged.intValue() + "  " + WidgetLocale.Lookup(nbUnmanaged.intValue() == 1 ? "_UNMANAGEDDEVICE_" : "_UNMANAGEDDEVICES_");
					
					//Retired devices 
					Integer nbRetired = (Integer) hashChartInfos.get("_DB_DEVTYPE_RETIRED_");
					total = total.intValue() +  nbRetired.intValue();
					values[3] = nbRetired.doubleValue();
					labels[3] = " " + nbRetired.intValue() + "  " + WidgetLocale.Lookup(nbRetired.intValue() == 1 ? "_RETIREDDEVICE_" : "_RETIREDDEVICES_");
					
					if (fScan){
						//Scanned devices 
						Integer nbScanned = (Integer) hashChartInfos.get("_DB_DEVTYPE_SCANNED_");
						total = total.intValue() +  nbScanned.intValue();
						values[4] = nbScanned.doubleValue();
						labels[4] = " " + nbScanned.intValue() + "  " + WidgetLocale.Lookup(nbScanned.intValue() == 1 ? "_SCANNEDDEVICE_" : "_SCANNEDDEVICES_"); 
					}
				} else if(strTitle.equals("_CHART_DEVICEBYOS_") || strTitle.equals("_CHART_AUTODISCTYPE_")){
					// Sorts entries by count, highest first, and by label within the same count.
					// For {A:3, B:5, C:3} the result is " 5  B", " 3  A", " 3  C". Only
					// discovery-type names and the unknown and other entries are looked up as
					// locale keys; other OS names are shown as received.
					int iSize = hashChartInfos.size();
					
					labels = new String[iSize];
					values= new double[iSize];
					
					vecCurrentPaint = null;
					String strName = "";
					
					int iCount = 0;
					String strLabel = "";
					Integer number = null;
					TreeMap<Integer, TreeMap<String, Integer>> treemapUsers = new TreeMap<Integer, TreeMap<String, Integer>>();

					Enumeration items = hashChartInfos.keys();
					while (items.hasMoreElements()) {
						// Get Names and Values
						strName = items.nextElement().toString();
						number = (Integer) hashChartInfos.get(strName);

						if (strTitle.equals("_CHART_AUTODISCTYPE_")) {
							strLabel = " " + number.intValue() + "  " + WidgetLocale.Lookup(strName);
						} else if (strName.equals("_MISC_UNKNOWN_") || strName.equals("_MISC_OTHER_")) {
							strLabel = " " + number.intValue() + "  " + WidgetLocale.Lookup(strName);
						} else {
							strLabel = " " + number.intValue() + "  " + strName;
						}

						if (!treemapUsers.containsKey(number)) {
							treemapUsers.put(number, new TreeMap<String, Integer>());
						}
						TreeMap<String, Integer> eachUserDevices = treemapUsers.get(number);
						eachUserDevices.put(strLabel, number);
						iCount++;
					}

					// The descending view shares its entries with treemapUsers, so removing a key
					// from the view also removes it from the underlying map, and firstKey then
					// yields the next highest count.
					NavigableMap<Integer, TreeMap<String, Integer>> treemapUsersSorted = treemapUsers.descendingMap();
					int iSortedSize = treemapUsersSorted.size();
					int iS =  0;
					for (int i = 0; i < iSortedSize ; i++){
						number = treemapUsersSorted.firstKey();
						TreeMap<String, Integer> usersByDevices = treemapUsers.get(number);
						int iSize1= usersByDevices.size();
						for (int j = 0 ; j < iSize1; j++) {
							strName = usersByDevices.firstKey();
							values[iS] = number;
							labels[iS] = strName;
							usersByDevices.remove(strName);
							iS++;
						}
						treemapUsersSorted.remove(number);
					}
				} else if (strTitle.equals("_CHART_PMSEVERITY_")){
					// Five fixed severities in the order Critical, Important, Moderate, Low,
					// Unrated; a missing key counts as 0, and each index matches the same index in
					// seriesPaintPatchSeverity.
					labels = new String[5];
					values= new double[5];
					vecCurrentPaint = seriesPaintPatchSeverity;

					Integer nbPatchSeverity = 0;
					if (hashChartInfos.containsKey("Critical"))
						nbPatchSeverity = (Integer) hashChartInfos.get("Critical");
					total = total.intValue() +  nbPatchSeverity.intValue();
					values[0] = nbPatchSeverity.doubleValue();
					labels[0] = " " + nbPatchSeverity.intValue() + "  " + WidgetLocale.Lookup("Critical");
					
					nbPatchSeverity = 0;
					if (hashChartInfos.containsKey("Important"))
						nbPatchSeverity = (Integer) hashChartInfos.get("Important");
					total = total.intValue() +  nbPatchSeverity.intValue();
					values[1] = nbPatchSeverity.doubleValue();
					labels[1] = " " + nbPatchSeverity.intValue() + "  " + WidgetLocale.Lookup("Important");
					
					nbPatchSeverity = 0;
					if (hashChartInfos.containsKey("Moderate"))
						nbPatchSeverity = (Integer) hashChartInfos.get("Moderate");
					total = total.intValue() +  nbPatchSeverity.intValue();
					values[2] = nbPatchSeverity.doubleValue();
					labels[2] = " " + nbPatchSeverity.intValue() + "  " + WidgetLocale.Lookup("Moderate");
					
					nbPatchSeverity = 0;
					if (hashChartInfos.containsKey("Low"))
						nbPatchSeverity = (Integer) hashChartInfos.get("Low");
					total = total.intValue() +  nbPatchSeverity.intValue();
					values[3] = nbPatchSeverity.doubleValue();
					labels[3] = " " + nbPatchSeverity.intValue() + "  " + WidgetLocale.Lookup("Low");
					
					nbPatchSeverity = 0;
					if (hashChartInfos.containsKey("Unrated"))
						nbPatchSeverity = (Integer) hashChartInfos.get("Unrated");
					total = total.intValue() +  nbPatchSeverity.intValue();
					values[4] = nbPatchSeverity.doubleValue();
					labels[4] = " " + nbPatchSeverity.intValue() + "  " + WidgetLocale.Lookup("Unrated");
				} else if (strTitle.equals("_CHART_VMRISK_")) {
					// Four CVSS levels from critical to low, each matched by index to
					// seriesPaintIRF; a missing level counts as 0.
					labels = new String[4];
					values = new double[4];
					vecCurrentPaint = seriesPaintIRF;

					Integer nbIRFAvailable = 0;
					if (hashChartInfos.containsKey(Handler.CVSS_CRITICAL))
						nbIRFAvailable = (Integer) hashChartInfos.get(Handler.CVSS_CRITICAL);
					total = total.intValue() +  nbIRFAvailable.intValue();
					values[0] = nbIRFAvailable.doubleValue();
					labels[0] = " " + nbIRFAvailable.intValue() + "  " + WidgetLocale.Lookup(Handler.CVSS_CRITICAL);
					
					nbIRFAvailable = 0;
					if (hashChartInfos.containsKey(Handler.CVSS_HIGH))
						nbIRFAvailable = (Integer) hashChartInfos.get(Handler.CVSS_HIGH);
					total = total.intValue() +  nbIRFAvailable.intValue();
					values[1] = nbIRFAvailable.doubleValue();
					labels[1] = " " + nbIRFAvailable.intValue() + "  " + WidgetLocale.Lookup(Handler.CVSS_HIGH);
		
					nbIRFAvailable = 0;
					if (hashChartInfos.containsKey(Handler.CVSS_MEDIUM))
						nbIRFAvailable = (Integer) hashChartInfos.get(Handler.CVSS_MEDIUM);
					total = total.intValue() +  nbIRFAvailable.intValue();
					values[2] = nbIRFAvailable.doubleValue();
					labels[2] = " " + nbIRFAvailable.intValue() + "  " + WidgetLocale.Lookup(Handler.CVSS_MEDIUM);
					
					nbIRFAvailable = 0;
					if (hashChartInfos.containsKey(Handler.CVSS_LOW))
						nbIRFAvailable = (Integer) hashChartInfos.get(Handler.CVSS_LOW);
					total = total.intValue() +  nbIRFAvailable.intValue();
					values[3] = nbIRFAvailable.doubleValue();
					labels[3] = " " + nbIRFAvailable.intValue() + "  " + WidgetLocale.Lookup(Handler.CVSS_LOW);
				}
			}
			
		}

		/**
		 * The getters hand back the element's own arrays, which MaximizeChart passes on when the
		 * chart is reopened after a reload.
		 */
		public String[] getLabels(){
			return labels;
		}

		public double[] getValues(){
			return values;
		}

		public String getTitle(){
			return strTitle;
		}
		
		public Paint[] getSeriesPaint(){
			return vecCurrentPaint;
		}
		
		private String strTitle = ""; 
		private String strSmallTitle = "";
		private Hashtable hashChartInfos = null; 
		private JFreeChart JFChart = null;
		private JLabel labelChartTitle;
		/**
		 * Set by the first Initialise call; it decides whether later calls only retitle the
		 * element or build it.
		 */
		public boolean fIsInitialised = false;
		private String[] labels = null;
		private double[] values = null;
		private Paint[] vecCurrentPaint = null; 
		/**
		 * Sum of the counts added by LoadData; the draw code shows the no-data label when it is 0.
		 */
		private Integer total = 0;
		private int iLayer = 0;
		private int iZ = 0;
		private int iZmax = 0;
		
		//LayeredPanes
		JXPanel overLayer= null;
		JXPanel dataLayer= null;
	}
	
	////////////////////////////////
	
	public class LinkActionLabel extends JLabel {
		/**
		 * Links built this way use COLOR_NORMAL as their resting text color.
		 */
		public LinkActionLabel(String label, String strCommand) {
			this(label, strCommand, COLOR_NORMAL);
		}
		
		/**
		 * Builds a text link that sends strCommand to actionPerformed; the font set here is
		 * usually replaced by the caller's setFont.
		 */
		public LinkActionLabel(String label, String strCommand, Color colorDefault) {
			super(label);

			this.strCommand = strCommand;

			addMouseListener();

			setForeground(colorDefault);
			mouseOutDefault = colorDefault;
			setOpaque(false);
			setFont(new Font(strFontType, Font.PLAIN, iFontSize-2));
			setName(label);
		}

		/**
		 * Builds an icon-only wizard link whose rollover icon appears while the mouse is over it
		 * and the link is enabled.
		 */
		public LinkActionLabel(String label, String  objectName, ImageIcon iconNormal, ImageIcon iconMouseOver, String strCommand) {
			super("");

			this.icon = iconNormal;
			this.iconRollover = iconMouseOver;
			this.strCommand = strCommand;

			addMouseListener();

			setForeground(COLOR_NORMAL);
			mouseOutDefault = COLOR_NORMAL;
			setOpaque(false);
			setIcon(this.icon);
			setIconTextGap(0);
			setName(objectName);
			if (label.length() != 0) {
				setPreferredSize(new Dimension (90,60));
				setHorizontalAlignment(SwingConstants.CENTER);
			}
			setToolTipText(WidgetLocale.Lookup(objectName));
			setFont(DefaultFont);	
		}

		/**
		 * Builds a tree-navigation link: objectPath is an icon resource name and tablePath is
		 * split on "/", so "Root/Devices/PC1" becomes three path elements. strCommand stays empty,
		 * which makes a click select this path in the console tree.
		 */
		public LinkActionLabel(String label, String objectPath, String tablePath) {
			super(label);
			
			setName(label);

			StringTokenizer tokenizer = new StringTokenizer(tablePath,"/");
			int nbTokens = tokenizer.countTokens();
			strTablePath = new String[nbTokens];
			for (int i = 0; i < nbTokens; i++)
				strTablePath[i] = tokenizer.nextToken();

			addMouseListener();

			setForeground(COLOR_NORMAL);
			mouseOutDefault = COLOR_NORMAL;
			if (objectPath != null)
				setIcon(IconTable.LoadImageIcon(objectPath));			
			setIconTextGap(5);
			setHorizontalTextPosition(SwingConstants.RIGHT);
			setOpaque(false);
			setFont(DefaultFont);
		}
	
		
		/**
		 * Wraps setText for callers that update link text.
		 */
		public void SetText(String newLabel) {
			setText(newLabel);
		}

		/**
		 * Hover shows the hand cursor, the hover color and, when enabled, the rollover icon;
		 * leaving restores the normal icon and mouseOutDefault. setBackground has no visible
		 * effect while the label is non-opaque.
		 */
		public void addMouseListener(){

			addMouseListener(new MouseListener() {

				public void mouseEntered(MouseEvent e) {
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					if (iconRollover != null && isEnabled())
						setIcon(iconRollover);
					setForeground(COLOR_HOVER);
					setBackground(COLOR_BG_ACTIVE);
				}

				public void mouseExited(MouseEvent e) {
					setCursor(Cursor.getDefaultCursor());
					if (icon != null)
						setIcon(icon);
					setForeground(mouseOutDefault);
					setBackground(COLOR_BG_NORMAL);
				}

				public void mousePressed(MouseEvent e) { 
					if (icon != null)
						setIcon(icon);
				}

				public void mouseReleased(MouseEvent e) { }

				// Clicks act only on enabled links: a non-empty command goes to
				// Dashboard.actionPerformed, while an empty one selects the stored tree path and
				// scrolls it into view.
				public void mouseClicked(MouseEvent e) {
					if (isEnabled()) {
						setForeground(mouseOutDefault);
						if (icon != null)
							setIcon(icon);
						if (strCommand.length() != 0)
							actionPerformed(new ActionEvent(this, 0, strCommand));
						else {
							TreePath path = new TreePath(strTablePath);
							console.SelectPath(path);
							console.ScrollPathToVisible();
						}
					}
				}
			});
		}

		/**
		 * Checks the enabled state again before forwarding to the dashboard's dispatcher.
		 */
		public void actionPerformed(ActionEvent e){
			if (this.isEnabled())
				Dashboard.this.actionPerformed(e);
		}

		private String strCommand = new String();
		private String[] strTablePath;
		public Color mouseOutDefault;
		private ImageIcon icon = null;
		private ImageIcon iconRollover = null;
		final Color COLOR_HOVER = new Color(234,140,70);
		final Color COLOR_ACTIVE = COLOR_NORMAL;
		final Color COLOR_BG_NORMAL = Color.LIGHT_GRAY;
		final Color COLOR_BG_ACTIVE = Color.LIGHT_GRAY;
	}
	
	/**
	 * A read-only, transparent text pane used as a centered gray caption under a wizard icon, 90
	 * by 50 pixels.
	 */
	public class WizardTextLabel extends JTextPane {
		public WizardTextLabel(String text){
			
			setText(text);
			setPreferredSize(new Dimension(90, 50));

			setOpaque(false);
			setEditable(false);			

			// The alignment applies to the paragraph containing offset 0, so text with line breaks
			// would have only its first paragraph centered.
			StyledDocument doc = getStyledDocument();
            SimpleAttributeSet center = new SimpleAttributeSet();
            StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
            StyleConstants.setForeground(center, new Color(160,160,160));
            
            StyleConstants.setFontSize(center, iFontSize);
            StyleConstants.setFontFamily(center, strFontType);
          
            // Set paragraph attributes
            doc.setParagraphAttributes(0, 0, center, true);
		}
	}
	
	/**
	 * Reads the children of the node currently selected in the console tree. It returns the first
	 * child's name, or the master device name when a child has that name; with no children it
	 * returns "". The caller must select the parent node first, as the patch update branch of
	 * actionPerformed does.
	 */
	public String GetDeviceNode(){
		String strDeviceName = "";
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) GetConsole().GetJTree().getLastSelectedPathComponent();
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeNode treeNode = node.getChildAt(i);

			if (i == 0){
				strDeviceName = treeNode.toString();
			}
			
			if (treeNode.toString().equals(strMasterName)){
				strDeviceName = strMasterName; 
				break;
			}
		}
		return strDeviceName;
	}
	
	//////////////////////////////////

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(EVENT_GET_HELP_TOC)) {
			console.HelpRequestedOnTOC();
		} else if (e.getActionCommand().equals("event_rollout_wizard")) {
			console.LaunchWizard("event_rollout_wizard");
		}  else if (e.getActionCommand().equals("event_patchpremium_wizard")) {
			console.LaunchWizard("event_patchpremium_wizard");
		} else if (e.getActionCommand().equals("event_softwarepackaging_wizard")) {
			console.LaunchWizard("event_softwarepackaging_wizard");
		} else if (e.getActionCommand().equals("event_vulnerability_wizard")) {
			console.LaunchWizard("event_vulnerability_wizard");
		} else if (e.getActionCommand().equals("event_assetdiscovery_wizard")) {
			console.LaunchWizard("event_assetdiscovery_wizard");
		} else if (e.getActionCommand().equals("event_oprulecreation_wizard")) {
			console.LaunchWizard("event_oprulecreation_wizard");
		} else if (e.getActionCommand().equals("event_osd_wizard")) {
			console.LaunchWizard("event_osd_wizard");
		} else if (e.getActionCommand().equals("event_report_wizard")) {
			console.LaunchWizard("event_report_wizard");
		} else if (e.getActionCommand().equals("event_applistcreate_wizard")) {
			console.LaunchWizard("event_applistcreate_wizard");			
		} else if (e.getActionCommand().equals(EVENT_ABOUT)) {
			console.OpenAboutPopup();
		} else if (e.getActionCommand().equals(EVENT_USERPROFILE)) {
			AdministratorPropertiesPopup nou = new AdministratorPropertiesPopup(Handler.OBJECTTYPE_ADMINISTRATOR, console.GetCurrentUserId(), console, true, false);
			nou.setVisible(true);
		} else if (e.getActionCommand().equals(EVENT_PREFERENCES)) {
			PreferencesWindow nou = new PreferencesWindow(console);
			nou.setVisible(true);
		} else if (e.getActionCommand().equals(EVENT_ALERTS)) {
			console.GoToTargetNode("_NODENAME_EVENTS_");
		} else if (e.getActionCommand().equals(EVENT_TASKS)) {
			console.GoToTaskNode(console.GetCurrentUser(), WidgetLocale.Lookup(Handler.AGTMOD_TASKMANAGER_PARAM_NOTCLOSED));
		} else if (e.getActionCommand().equals(EVENT_LICENSECHECK)) {
			console.GoToLicensesNode();
		} else if (e.getActionCommand().equals(EVENT_LICENSES)) {
			// Opens a fixed web page in the system browser.
			BrowserControl.displayURL("http://www.product-site.example");
		} else if (e.getActionCommand().equals(EVENT_CONNECTEDADMINS)) {
			String[] path = new String[3];
			path[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
			path[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
			path[2] = WidgetLocale.Lookup("_NODENAME_REGISTREDCONSOLE_");
			TreePath p = new TreePath(path);
			GetConsole().SelectPath(p);
			GetConsole().ScrollPathToVisible();
		} else if (e.getActionCommand().equals(EVENT_UPDATEVM)) {
			String[] path = new String[4];
			path[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
			path[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
			path[2] = WidgetLocale.Lookup("_NODENAME_CONFIGURATION_");
			path[3] = WidgetLocale.Lookup("_NODENAME_UPDATE_");
			TreePath p = new TreePath(path);
			GetConsole().SelectPath(p);
			GetConsole().ScrollPathToVisible();
		} else if (e.getActionCommand().equals(EVENT_UPDATEPM)) {	
			// Selects in two steps: the three-level patch node first, so GetDeviceNode can read
			// its children, then the full six-level path that runs through the device node.
			String[] path = new String[6];
			String[] pathselect = new String[3];

			path[0] = pathselect[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();			
			path[1] = pathselect[1] = WidgetLocale.Lookup("PatchManagement");
			path[2] = pathselect[2] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGERPREMIUM_");
			TreePath ptemp = new TreePath(pathselect);
			GetConsole().SelectPath(ptemp);
			
			path[3] = GetDeviceNode();			
			path[4] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMCONFIGURATION_");
			path[5] = WidgetLocale.Lookup("_NODENAME_UPDATE_");
			TreePath p = new TreePath(path);			
			GetConsole().SelectPath(p);
			GetConsole().ScrollPathToVisible();
		} else if (e.getActionCommand().equals(EVENT_UPDATEMANAGER)) {
			String[] path = new String[3];
			path[0] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
			path[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
			path[2] = WidgetLocale.Lookup("_NODENAME_UPDATEMANAGERCONFIG_");
			TreePath p = new TreePath(path);
			GetConsole().SelectPath(p);
			GetConsole().ScrollPathToVisible();
		} else if (e.getActionCommand().equals(EVENT_SWITCHMODE)){
			if (fWizardsMode){
				fWizardsMode = false;
				String strTitle = WidgetLocale.Lookup("_SWITCH_WIZARDS_");
		        switchLabel.setText(strTitle);
				lTitle.setText(WidgetLocale.Lookup("_HELP_"));
				wizardPanel.setVisible(false);
				guidedHelpPanel.setVisible(true);
				GetConsole().SetPreference("DashboardPanel", "PANEL_GUIDEDHELP");
			} else {
				fWizardsMode = true;
				String strTitle = WidgetLocale.Lookup("_SWITCH_GUIDEDHELP_");
		        switchLabel.setText(strTitle);
				lTitle.setText(WidgetLocale.Lookup("_WIZARDS_"));
				wizardPanel.setVisible(true);
				guidedHelpPanel.setVisible(false);
				GetConsole().SetPreference("DashboardPanel", "PANEL_WIZARDS");
			}
		}
	}

	////////////////////////////////

	@Override
	public Component GetWidget() {
		// Returns the scroll pane that wraps the whole dashboard.
		return scrollPane;
	}

	@Override
	public JComponent GetMainPanel() {
		return superPanel;
	}

	@Override
	public String GetOnlineHelpID() {
		// The selected node's help tab id plus the lookup of the key set through SetLabelLocaleId.
		return GetConsole().GetSelectedConsoleNode().GetOnlineHelpTabID() + WidgetLocale.Lookup(strLabelLocaleId);
	}

	@Override
	public void SetLabelLocaleId(String labelId) {
		strLabelLocaleId = labelId;
	}

	@Override
	public String getLabelLocaleId() {
		return strLabelLocaleId;
	}

	/**
	 * Places a header component above the scrolling dashboard.
	 */
	public void SetHeaderView(JPanel Column) {
		scrollPane.setColumnHeaderView(Column);
	}

	public void AddMouseListener(MouseInputAdapter mListener) {
	}

	/**
	 * Uses the saved preference title as the chart title, which matters only when drawing large.
	 */
	public void DrawChart(JFreeChart JFChart, String[] sLabels, double[] dValues, Paint[] piValues, boolean fBigChart){
		DrawChart(JFChart, sLabels, dValues, piValues, strPrefChart, fBigChart);
	}
	
	/**
	 * Drawing large targets cPanel and sets the title label; drawing small targets the element's
	 * miniChartPanel and omits the legend. An empty label array clears the chart and shows a
	 * no-data label. Otherwise it builds a pie with one section per label and no slice labels,
	 * colors sections by index from piValues, and places the legend on the left in 10-point type.
	 */
	public void DrawChart(JFreeChart JFChart, String[] sLabels, double[] dValues, Paint[] piValues, String strTitle, boolean fBigChart) {
		currentChart = JFChart;
		boolean fDrawLegend = true;
		ChartPanel chartPanel  = null;
		
		if (fBigChart) {
			chartPanel = cPanel;
			chartLabel.setText(WidgetLocale.Lookup(strTitle));
		} else {
			chartPanel = miniChartPanel;
			fDrawLegend = false;
		}
		// Removes any no-data label left from an earlier empty draw before the new chart is set.
		chartPanel.removeAll();
		
		int iCount = sLabels.length;
		if (iCount == 0) {
			chartPanel.setChart(null);
			// A Swing component has only one parent, so each empty chart gets its own label styled
			// like labelNoAvailableData.
			JLabel labelNoData = new JLabel(labelNoAvailableData.getText());
			labelNoData.setHorizontalAlignment(SwingConstants.CENTER);
			labelNoData.setForeground(labelNoAvailableData.getForeground());
			labelNoData.setFont(labelNoAvailableData.getFont());
			chartPanel.add(labelNoData, BorderLayout.CENTER);
			chartPanel.validate();
			chartPanel.repaint();
			return;
		}

		DefaultPieDataset DFTBPieValuesDataset = new DefaultPieDataset();
		for (int i = 0; i < iCount; i++)
			DFTBPieValuesDataset.setValue(sLabels[i], dValues[i]);

		currentChart = ChartFactory.createPieChart("", DFTBPieValuesDataset, fDrawLegend, false, false);
		currentChart.setTextAntiAlias(true);

		PiePlot plot= (PiePlot) currentChart.getPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setLabelFont(DefaultFont);
		plot.setCircular(true);
		plot.setOutlineVisible(false);
		plot.setLabelGenerator(null);
		
		// Sections beyond the length of piValues keep the chart library's default colors.
		if (piValues != null){
			for (int i = 0; i < piValues.length; i++) 
				plot.setSectionPaint(i, piValues[i]);
		}
		
		if (fDrawLegend){
			LegendTitle legend = currentChart.getLegend();
			legend.setPosition(RectangleEdge.LEFT);
			legend.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
			legend.setBorder(0.0,0.0,0.0,0.0);
			legend.setBackgroundPaint(Color.WHITE);
		}
		currentChart.setBackgroundPaint(Color.WHITE);
		
		chartPanel.setOpaque(false);
		chartPanel.setChart(currentChart);
		chartPanel.setRangeZoomable(false);
		chartPanel.setPopupMenu(null);
		chartPanel.repaint();
	}
	
	/**
	 * Draws the licenses as stacked bars, "Used" under "Available", where available is count minus
	 * used; a license with count 100 and 30 used shows bars of 30 and 70. Bars follow the sorted
	 * short names, Compliance to Vulnerability. Large drawings add a right-hand legend and
	 * 45-degree labels; small ones hide the category labels.
	 */
	private void DrawLicenseChart(JFreeChart JFChart, boolean fBigChart) {
		currentChart = JFChart;
		boolean fDrawLegend = true;
		ChartPanel chartPanel  = null;
		
		if (fBigChart) {
			chartPanel = cPanel;
			chartLabel.setText(WidgetLocale.Lookup("_LICENSES_BARCHART_"));
		} else {
			chartPanel = miniChartPanel;
			fDrawLegend = false;
		}
		chartPanel.removeAll();
		
		// With no chart data yet the licenses are fetched again, which can also trigger the
		// warning popup while it is still armed.
		if (treeMapLicensesInfo.isEmpty()){
			GetLicenses();
		}
		
		DefaultCategoryDataset DFTBValueCNDataset = new DefaultCategoryDataset();
		
		String strOccurence = WidgetLocale.Lookup("Used");
		String strOccurenceRemain = WidgetLocale.Lookup("Available");
		
		for (Map.Entry<String, Hashtable> entry : treeMapLicensesInfo.entrySet()) {
			String strName = entry.getKey();
			Hashtable licenseInfo = entry.getValue();

		    Integer licenseCount = (Integer) licenseInfo.get(Handler.DB_ATTRNAME_LICENSE_COUNT);
		    Integer licenseUsedCount = (Integer) licenseInfo.get(Handler.DB_PARAM_LICENSE_USEDCOUNT);
		    
		    DFTBValueCNDataset.addValue(licenseUsedCount, strOccurence, strName);
		    DFTBValueCNDataset.addValue(licenseCount - licenseUsedCount, strOccurenceRemain, strName);
		}

		currentChart = ChartFactory.createStackedBarChart("", "", "", DFTBValueCNDataset, PlotOrientation.VERTICAL, fDrawLegend, true, false);
		currentChart.setBackgroundPaint(Color.WHITE);
		currentChart.setBorderVisible(false);
		
		CategoryPlot plot = (CategoryPlot) currentChart.getPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setRangeGridlinePaint(Color.white);
        
        final BarRenderer renderer = (BarRenderer) plot.getRenderer();
        // Bar width is capped at 5 percent of the axis length, so a few licenses do not draw very
        // wide bars.
        renderer.setMaximumBarWidth(0.05f);
        
        // Index 0 colors the used series and index 1 the available series.
        for (int i = 0; i < seriesPaintLicenses.length; i++)
        	renderer.setSeriesPaint(i, seriesPaintLicenses[i]);
	
		final NumberAxis rangeAxis = (NumberAxis) currentChart.getCategoryPlot().getRangeAxis();
        // Integer tick units keep the axis from showing fractional license counts.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
		if (fDrawLegend){
        	currentChart.setPadding(new RectangleInsets(5.0, 5.0, 0.0, 5.0));
			LegendTitle legend = currentChart.getLegend();
			legend.setPosition(RectangleEdge.RIGHT);
			legend.setItemFont(new Font(console.GetPreference("RowFontType"), Font.PLAIN, new Integer(10)));
			legend.setBorder(0.0,0.0,0.0,0.0);
			legend.setBackgroundPaint(Color.WHITE);
			plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
		} else {
        	currentChart.setPadding(new RectangleInsets(8.0, 5.0, 10.0, 5.0));
        	plot.getDomainAxis().setTickLabelsVisible(false);
		}
		
		plot.setOutlineVisible(false);
		
		chartPanel.setOpaque(false);
		chartPanel.setChart(currentChart);
		chartPanel.setRangeZoomable(false);
		chartPanel.setPopupMenu(null);
		chartPanel.repaint();
	}

	///////////////////////////////////////
	// Management ConsolePane
	///////////////////////////////////////

	@Override
	public void SaveAsCsv(String subject, String item, boolean fCurrentFolderOnly) {
	}

	@Override
	public void SaveAsHtml(String subject, String item, boolean fCurrentFolderOnly) {
	}

	@Override
	public void SaveAsXml(String subject, String item, boolean fCurrentFolderOnly) {
	}

	@Override
	public Object GetStatusbarCellContent(int cell) {
		// Cells 3, 4, 6, 7 and 8 get empty strings and every other cell gets null.
		switch (cell) {
			case 3 :
				return "";
			case 4 :
				return "";
			case 6 :
				return "";
			case 7 :
				return "";
			case 8 :
				return "";
		}
		return null;
	}

	/**
	 * The dashboard offers no editing, saving, searching or clipboard actions to the console.
	 */
	@Override
	public boolean CanEditSelection() {
		return false;
	}

	@Override
	public boolean CanSaveView() {
		return false;
	}

	@Override
	public boolean CanSearch() {
		return false;
	}

	@Override
	public boolean CanCopySelection() {
		return false;
	}

	@Override
	public boolean CanCutSelection() {
		return false;
	}

	@Override
	public boolean CanPaste() {
		return false;
	}

	@Override
	public int SetPageOfChild(String ObjectID, String ObjectType) {
		return 0;
	}

	@Override
	public Vector GetActionLayer(int iLayer) {
		return null;
	}

	@Override
	public void SetupPopupListeners(MouseListener mouseListener) {
		// The console's popup listener is attached to the outer scroll pane only.
		scrollPane.addMouseListener(mouseListener);
	}

	@Override
	public boolean IsAutoRefresh() {
		return false;
	}

	@Override
	public void PaneSelected() {
		// The first selection triggers a full Reload; later selections reload only after
		// InvalidateData has reset the flag.
		DoInitialSetupIfNeeded();
	}

	@Override
	public void PaneDeselected() {
	}

	@Override
	public void PopulationChanged() {
	}

	@Override
	public void PropertiesInvoked() {
	}

	@Override
	public void DoInitialSetupIfNeeded() {
		// The flag is set after Reload returns, and InvalidateData clears it so the next selection
		// reloads.
		if (!fInitialSetupDone) {
			Reload();
			fInitialSetupDone = true;
		}
	}

	@Override
	public void startReloadAsync() {
		// Calls Reload directly on the calling thread; only the chart fetch and the update-manager
		// check run on background threads.
		Reload();
	}

	@Override
	public void InvalidateData() {
		fInitialSetupDone = false;
	}
	
	@Override
	public ConsoleNodeServices GetConsole() {
		return console;
	}
	
	///////////////////////////////////////
	
	private GradientPaint GetGradientPaint() {
		Color color1 = new Color(191,212,231);
		int iDelta = 90;
		// Each channel is raised by 90 and capped at 255, so (191,212,231) becomes (255,255,255)
		// at alpha 100, fading downward over 150 pixels.
		Color color2 = new Color(Math.min(color1.getRed() + iDelta, 255), Math.min(color1.getGreen() + iDelta, 255), Math.min(color1.getBlue() + iDelta, 255),100);
		return new GradientPaint(0,0, color1 , 0, 150, color2);
	}
	
	///////////////////////////////////////

	private void GetLicenses() {
		// Clears both maps and both flags before fetching, so each call rebuilds the license state
		// from the agent's answer alone.
		treeMapLicenses.clear();
		treeMapLicensesInfo.clear();
		
		Hashtable values = new Hashtable();
		fNotAllLicenses = false;
		fInvalidLicenses = false;

		AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		if (proxy.PerformAction(Handler.DB_ACTNAME_GETLICENSES, values)) {
			Vector vecValues =  proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecValues != null) {
				hashLicenses = (Hashtable) vecValues.elementAt(0);
				
				int localExpenditure = 1;
				
				// The consolidated-master license is classified only when held; every other
				// feature is passed to AddRow in a fixed order. Only the eight features with a
				// short name reach the bar chart.
				if (CheckLicensesRights.CheckLicense(console, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
					AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER, "");
				
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_INVENTORY, "Inventory");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_DISTRIBUTION, "Deployment");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_DIRECTACCESS, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_TOPOLOGY, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_DEVICECOUNT, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_MULTICAST, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM, "Patch");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_PATCHMGMTPREMIUMUPDATE, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_REMOTECONTROL, "Remote");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_GREENIT, "Power");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_DEVICEMANAGEMENT, "Device");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_VULNERABILITYMGMTUPDATE, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_SCANNERCOUNT, "Vulnerability");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_COMPLIANCERULE, "Compliance");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_OSDEPLOYMENT, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_OBJECTMONITORING, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_RESOURCEMONITOR, "");
				AddRow(hashLicenses, Handler.DB_LICENSEFEATURE_TASKMANAGEMENT, "");
			}
			// The popup is shown at most once per arming: the flag starts true, is cleared here
			// after the first successful fetch, and SetShowLicensePopup can set it again.
			if (fShowLicensePopup){
				fShowLicensePopup = false;
				PopupLicenses();
			}
		} else {
			System.out.println("*** FAILED !! ************************");
		}		
		values = null;
	}
	
	///////////////////////////////////////

	public void PopupLicenses(){
		// Shows nothing for an invalid console or when no problem license was recorded, which is
		// the case unless the user manages licenses.
		if (!fValidity){
			return;
		}
		
		if (treeMapLicenses.isEmpty()){
			return;
		}
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints baseConstraints = new GridBagConstraints();
		baseConstraints.gridy = 0;
		baseConstraints.gridx = 0;
		baseConstraints.gridwidth = 1;
		baseConstraints.gridheight = 1;
		baseConstraints.anchor = GridBagConstraints.NORTH;
		baseConstraints.fill = GridBagConstraints.HORIZONTAL;
		baseConstraints.insets = new Insets(5, 5, 5, 5);
		baseConstraints.weightx = 1;
		
		JTextArea textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(DefaultFont);
		textArea.setText(WidgetLocale.Lookup("_FOLLWINGLICENCESEXPIRED_"));
		textArea.setBackground(null);
		textArea.setEditable(false);
		
		mainPanel.add(textArea, baseConstraints);
		
		baseConstraints.gridy++;
		mainPanel.add(new JLabel(WidgetLocale.Lookup("_CONTACTLICENCESEXPIRED_")), baseConstraints);
		
		// Entries come sorted by localized feature name. Each line shows the license's general
		// name, then used/count and, when FormatAs returns non-empty text, the formatted expiry,
		// for example "Name (30/100)".
		Iterator value = treeMapLicenses.entrySet().iterator();
		while (value.hasNext()) {
			baseConstraints.gridy++;
			baseConstraints.insets = new Insets(0, 5, 0, 5);
			Map.Entry entry = (Map.Entry) value.next();
		    String licenseLabel = (String) entry.getKey();
			Hashtable licenseInfo = (Hashtable) entry.getValue();

		    Integer licenseCount = (Integer) licenseInfo.get(Handler.DB_ATTRNAME_LICENSE_COUNT);
		    Integer licenseUsedCount = (Integer) licenseInfo.get(Handler.DB_PARAM_LICENSE_USEDCOUNT);
		    String strExpiry = DateTools.FormatAs((String) licenseInfo.get(Handler.DB_ATTRNAME_LICENSE_EXPIRY), GetConsole());

		    licenseLabel = WidgetLocale.Lookup((String)licenseInfo.get(Handler.DB_ATTRNAME_GENERAL_NAME)) + " (" + licenseUsedCount + "/" + licenseCount;
		    if (strExpiry.length() != 0)
		    	licenseLabel = licenseLabel + ", " +  strExpiry;
		    licenseLabel = licenseLabel + ")";
		    
			mainPanel.add(new JLabel(licenseLabel), baseConstraints);
		}
		
		OptionPane.ShowValidatePanelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), "", mainPanel);
	}
	
	public void SetShowLicensePopup(boolean fShowLicensePopup)
	{
		this.fShowLicensePopup = fShowLicensePopup;
	}
	
	///////////////////////////////////////

	/**
	 * Maximise a chart to the main panel
	 * @param strTitle title of the chart
	 * @param labels Labels of the related data
	 * @param values related data values
	 * @param seriesPaint color 
	 */
	public void MaximizeChart(String strTitle, String[] labels, double[] values, Paint[] seriesPaint){
		((CardLayout) UpperPanel.getLayout()).show(UpperPanel, CHART_PANEL);

		//Set the preference
		strPrefChart = strTitle; 
		// Saving the title makes the next ReloadCharts reopen this chart. The license chart is
		// redrawn from the license maps, so the labels and values passed in are not used for it.
		GetConsole().SetPreference("DashboardChart", strPrefChart);
		
		if (strPrefChart.equals("_LICENSES_BARCHART_")){
			DrawLicenseChart(freeChart, true);
		} else {
			DrawChart(freeChart, labels, values, seriesPaint, strPrefChart, true);
		}		
	}
	
	/**
	 * Return to main view (Carousel)
	 */
	public void CloseChart(){
		((CardLayout) UpperPanel.getLayout()).show(UpperPanel, CAROUSEL_PANEL);
		// An empty preference makes ReloadCharts show the carousel card after the next load.
		strPrefChart = "";
		GetConsole().SetPreference("DashboardChart", strPrefChart);
	}
	
	private boolean fInitialSetupDone = false;
	/**
	 * Set during Reload so that a second call made while one is running returns at once.
	 */
	private boolean fIsReloading = false;

	/**
	 * Replaced in the constructor by the scroll pane wrapping superPanel.
	 */
	private JScrollPane scrollPane = new JScrollPane();
	private ConsoleNodeServices console;

	//Font
	private Font DefaultFont;
	private Font DefaultHeaderFontCN;
	private String strFontType;
	/**
	 * Read from the "RowFontHeight" preference; the size arithmetic on it unboxes the value.
	 */
	private Integer iFontSize;

	//GUI element - Draw components
	private JPanel superPanel;
	private JPanel mruList;
	private JPanel connectList;
	/**
	 * Set by AddRow during GetLicenses; Reload picks the license link text and icon from these two
	 * flags.
	 */
	private boolean fNotAllLicenses = false;
	private boolean fInvalidLicenses = false;
		
	//Charts
	protected JFreeChart freeChart;
	private ChartPanel cPanel;
	/**
	 * Points at the mini chart panel of the element most recently built; DrawChart and
	 * DrawLicenseChart draw small charts into whatever it points at.
	 */
	private ChartPanel miniChartPanel;
	private JLabel labelNoAvailableData;

	//Carousel 
	private JXPanel chartPanel;
	private JXPanel carouselPanel;
	private JPanel UpperPanel;
	/**
	 * Card names used with the CardLayout of UpperPanel.
	 */
	private String CAROUSEL_PANEL = "CarouselPanel";
	private String CHART_PANEL = "ChartPanel";
	private String BUSY_PANEL = "BusyPanel";
	
	//Panel for Headers
	private LinkActionLabel linkLicenses;
	private LinkActionLabel linkCheckLicenses;
	private LinkActionLabel linkTask;
	private LinkActionLabel linkAdmins;
	
    private JLabel lTitle;
    private LinkActionLabel switchLabel;
    private String WIZARDS_PANEL = "WizardsPanel";
    private String GUIDEDHELP_PANEL = "GuidedHelpPanel";
	/**
	 * True while the wizard panel is visible and false while guided help is.
	 */
	private boolean fWizardsMode= false;
    private JPanel guidedHelpPanel;
	private JPanel wizardPanel;
	private JScrollPane scrollUnder;
	
	//Nodes Vulnerability and Patch Management
	private LinkActionLabel labelPM;
	private LinkActionLabel labelUpdateManager;
	private LinkActionLabel labelVM;
	/**
	 * Device name from the startup values; GetDeviceNode prefers the child node with this name.
	 */
	private String strMasterName = "";
		
	/**
	 * Title of the front carousel element captured at the start of Reload; DisplayCarousel rotates
	 * back to it.
	 */
	private String strLastSelectedElt = ""; 
	private LinkActionLabel linkAlarms;
	private JFreeChart currentChart;
	
	private CompoundPainter dashboardBox;
	private CompoundPainter painterLight;
	
	//----------------------------------

	private final Color COLOR_TEXTGRAY = new Color(95,95,95);
	private final Color COLOR_LIGHTGRAY = new Color(248,248,248);
	private final Color COLOR_GRAY = new Color(180,180,180);
	private final Color COLOR_BLUEBANNER = new Color(5,148,211);
	private final Color COLOR_NORMAL = new Color(60,120,180);

	//Color for the series (Charts)
	private Paint[] devicesPaint = {new Color(123,230,73), new Color(255,97,46), new Color(87,166,222), new Color(160,160,160), new Color(255,247,153)};
	private Paint[] seriesPaintPatchSeverity = {new Color(239,28,16), new Color(255,166,0), new Color(255,223,0), new Color(156,158,156), new Color(41,146,255)};
	private Paint[] seriesPaintIRF = {new Color(244,19,12), new Color(247,125,16), new Color(250,198,14), new Color(251,244,37)};
	private Paint[] seriesPaintLicenses = {new Color(35,73,121), new Color(0,179,82)};
	
	/**
	 * Last size the carousel was built for, stored as "width,height", such as "400,300".
	 */
	private String strLastDimension = "";

	/** Data from the command **/
	private Vector vecChartsInfo = new Vector();
	/**
	 * Chart title keys, paired by index with the data tables in vecChartsInfo.
	 */
	private Vector vecChartsTitles = new Vector();
	
	/** Carousel Properties **/
	private Vector<CarouselElement> vecCarouselElements;
	/**
	 * Mirrors the "DashboardChart" preference and is updated by MaximizeChart and CloseChart.
	 */
	private String strPrefChart = "";
	
	/** Full Chart Panel **/
	private JLabel chartLabel;
	private Carousel carousel = null;
	
	/**
	 * License table from the last successful fetch, passed to AddRow for each feature.
	 */
	private Hashtable hashLicenses;

	/** Console Management **/
	private boolean fValidity = false;
	private boolean fManageLicenses = false;
	
	/**
	 * treeMapLicenses holds problem licenses for the popup, keyed by localized feature name;
	 * treeMapLicensesInfo holds charted licenses keyed by short name for the bar chart.
	 */
	TreeMap<String, Hashtable> treeMapLicenses = new TreeMap<String, Hashtable>();
	TreeMap<String, Hashtable> treeMapLicensesInfo = new TreeMap<String, Hashtable>();
	
	/**
	 * Starts true so the first successful license fetch can show the warning popup.
	 */
	private boolean fShowLicensePopup = true;
	
	/**
	 * Drives the delayed first carousel build and is cancelled by DisplayCarousel.
	 */
	private Timer time;
	
	//----------------------------------
	// Event Commands
	//----------------------------------

	public static final String EVENT_GET_HELP_TOC = "help_on_tableofcontents";
	/**
	 * Command strings sent by LinkActionLabel and compared with equals in actionPerformed.
	 */
	public static final String EVENT_ABOUT = "event_about";
	public static final String EVENT_USERPROFILE = "event_userprofile";
	public static final String EVENT_PREFERENCES = "event_preferences";
	public static final String EVENT_ALERTS = "event_alerts";
	public static final String EVENT_TASKS = "event_tasks";
	public static final String EVENT_LICENSES = "event_licenses";
	public static final String EVENT_LICENSECHECK = "event_licensecheck";
	public static final String EVENT_CONNECTEDADMINS = "event_connectedadmins";
	public static final String EVENT_UPDATEVM = "event_updatevm";
	public static final String EVENT_UPDATEPM = "event_updatepm";
	public static final String EVENT_UPDATEMANAGER = "event_updatemanager";
	public static final String EVENT_DISPLAY_CHART = "event_displaychart";
	public static final String EVENT_SWITCHMODE = "event_switchmode";
	
	/**
	 * The most recent chart-loading thread, started by ReloadCharts.
	 */
	private Thread runDashboard;
	private boolean fFirstReload = true;
	/**
	 * Busy indicator shown on the BUSY_PANEL card while chart data loads.
	 */
	private BusyPanel busyPanel;
}
