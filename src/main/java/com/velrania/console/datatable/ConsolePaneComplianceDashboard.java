/*
 * Shows one compliance dashboard as a two-column grid of pie charts, with one chart for each chart
 * object related to the dashboard. GetDataToDisplay asks the agent proxy for the related objects
 * and indexes them by display order in treeMapCharts. DisplayData turns slots 1 through the
 * highest order into chart cards, access-denied placeholders or "add chart" placeholders, reading
 * only that cached map. The zoom labels resize the square charts in 100-pixel steps, save the size
 * as a per-dashboard preference, and redraw from the cache. Write access, checked once in the
 * constructor, controls adding, deleting and editing charts. Evaluation depends on a separate
 * capability.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DynColumnsConsoleNode;
import com.velrania.console.popup.ComplianceChartParamsPopup;
import com.velrania.console.popup.DBObjectPropertiesPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.RectanglePainter;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The pane is its own ActionListener for the toolbar items built in GetActionLayer, and
 * actionPerformed tells them apart by their command strings.
 */
public class ConsolePaneComplianceDashboard extends ConsolePaneMultiThreaded implements ActionListener{
	private String strLabelLocaleId;
	private ConsoleNodeServices console;
	
	/**
	 * Used as the query key for related charts, as the suffix of the zoom preference key, and as
	 * the target of the write-access check.
	 */
	private Integer iDashboardId;
	private Font DefaultFont;
	private Font BigFont;
	private Font TitleFont;
		
	private JLabel labelTitle;	
		
	private JPanel dashboardPanel;
	private JPanel mainPanel;
	
	private JXLabel labelPlus;
	private JXLabel labelMinus;
		
	/**
	 * The sentinel "NoAutoRefresh", like null, makes PaneSelected start no refresh timer.
	 */
	protected String typeOfAutoRefresh = "NoAutoRefresh";
	
	/**
	 * Raw chart hashtables from the last successful fetch, in server order. The removal popup and
	 * the evaluate action read them, and both return early while this is null.
	 */
	private Vector vecObjects;
	
	private AgentXmlProxy agent;
	
	/**
	 * Maps display order to chart hashtable. When two charts share a display order, the later one
	 * replaces the earlier here, but both stay in vecObjects.
	 */
	private TreeMap<Integer, Hashtable> treeMapCharts;
	/**
	 * Highest display order seen in the last fetch. It bounds the slot loop in DisplayData and is
	 * 0 when there are no charts.
	 */
	private int iDisplayorderMax = 0;
	
	/**
	 * Set once from the write-access check in the constructor. It is read by the action items, the
	 * chart icons, the placeholders and CanEditSelection.
	 */
	private boolean fManageDashboard = false;

	private static final String EVENT_ADD_CHART = "add_chart";
	private static final String EVENT_REMOVE_CHART = "remove_chart";
	private static final String EVENT_EVALUATE_CHART = "reevaluate_chart";
	
	/**
	 * Index i paints pie section i, in the same order as the names built in MyChartPanel:
	 * compliant, non-compliant, not available, not evaluated. This matches the green, red, blue
	 * and gray spheres of the header legend.
	 */
	private Paint[] seriesPaintCompliance = new Paint[]{new Color(123, 230, 73), new Color(255, 97, 46), new Color(58, 107, 170), new Color(160, 160, 160)};   

	/**
	 * Shared background painters for every EmptyPanel: painter is the dark-bordered hover look and
	 * painterLight is the idle look.
	 */
	private CompoundPainter painter;
	private CompoundPainter painterLight;
	
	private Color COLOR_NORMAL = new Color(50, 50, 50);
	
	/**
	 * Side length in pixels of every square pie chart. The zoom labels move it by 100 between
	 * iMinDimension and iMaxDimension.
	 */
	private int iDefaultDimension = 400;
	private int iMinDimension = 300;
	private int iMaxDimension = 600;
	
	public ConsolePaneComplianceDashboard(Integer iDashboardId, ConsoleNodeServices console) {
		super(console);
		
		this.console = console;
		this.iDashboardId = iDashboardId;
		
		// The key embeds the dashboard id, so for id 7 it is "Dashboard_7". The zoom handlers
		// write the same key, so each dashboard keeps its own size. The id must be assigned before
		// this line.
		iDefaultDimension = this.console.GetPreferenceInteger("Dashboard_"+this.iDashboardId);
		
		// 0 is taken to mean no stored size, and the size falls back to 400.
		if(iDefaultDimension == 0)
			iDefaultDimension = 400;
		
		// Decides fManageDashboard before any component exists, because the listeners created
		// later read it on every event.
		fManageDashboard = ObjectTools.CheckAdminAccess(this.iDashboardId, Handler.OBJECTTYPE_COMPLIANCEDASHBOARD, GetConsole(), Handler.CAPOPERATION_WRITE);
		
		CreateAndPlaceComponents();
	}

	private void CreateAndPlaceComponents()
	{
		// The agent proxy fetched here serves every server request this pane makes.
		agent = GetConsole().GetAgentProxy();
		
		DefaultFont = new Font(console.GetPreference("RowFontType"), Font.PLAIN, console.GetPreferenceInteger("RowFontHeight"));
		DefaultFont.deriveFont(Font.BOLD);
		// TitleFont is two points above the row font and is used for chart card borders. BigFont
		// is 80 points above it and draws the "+" glyph in placeholders.
		TitleFont = new Font(console.GetPreference("RowFontType"), Font.BOLD, (console.GetPreferenceInteger("RowFontHeight")+2));
		BigFont = new Font(console.GetPreference("RowFontType"), Font.BOLD, (console.GetPreferenceInteger("RowFontHeight")+80));

		// Heading layout: row 0 holds the title across three columns, and row 1 holds the status
		// legend and the zoom labels.
		mainPanel = new JPanel(new GridBagLayout());
		
		mainPanel.setBackground(Color.white);
				
		labelTitle = new JLabel();
		labelTitle.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 25));
		labelTitle.setForeground(new Color(97, 176, 232));
				
		// Legend that pairs each status name with its sphere color, in the same order as the pie
		// sections.
		JPanel panelStatus = new JPanel(new FlowLayout(FlowLayout.CENTER));
		panelStatus.setBackground(Color.WHITE);
		
		JLabel labelGreen = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT));
		labelGreen.setIcon(IconTable.LoadImageIcon("compliancerule/GreenSphere.png"));
		JLabel labelRed = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT));
		labelRed.setIcon(IconTable.LoadImageIcon("compliancerule/RedSphere.png"));
		JLabel labelBlue = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE));
		labelBlue.setIcon(IconTable.LoadImageIcon("compliancerule/BlueSphere.png"));
		JLabel labelGray = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED));
		labelGray.setIcon(IconTable.LoadImageIcon("compliancerule/GraySphere.png"));
		
		panelStatus.add(labelGreen);
		panelStatus.add(labelRed);
		panelStatus.add(labelBlue);
		panelStatus.add(labelGray);
		
		labelPlus = new JXLabel(IconTable.LoadImageIcon("compliancerule/ZoomPlus.png"));
		labelMinus = new JXLabel(IconTable.LoadImageIcon("compliancerule/ZoomMinus.png"));
		
		// Zoom-in handler. Each click adds 100 while the size is below the maximum, so 400 goes to
		// 500 and then 600, after which clicks do nothing.
		labelPlus.addMouseListener(new MouseListener(){
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			
			@Override
			public void mouseExited(MouseEvent e) {
				labelPlus.setCursor(Cursor.getDefaultCursor());			
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				labelPlus.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));			
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {				
				if(iDefaultDimension < iMaxDimension){
					iDefaultDimension = iDefaultDimension + 100;
					
					// Rebuilds the grid from the cached treeMapCharts with no server request, so
					// the new chart size shows at once. The new size is then saved and the labels'
					// enabled state is refreshed.
					DisplayData();
					
					console.SetPreference("Dashboard_"+iDashboardId, new Integer(iDefaultDimension).toString());
					
					ManageZoomLabels();
				}
			}
		});

		// Zoom-out handler, the mirror of zoom-in. 400 goes to 300, and clicks stop having an
		// effect at 300.
		labelMinus.addMouseListener(new MouseListener(){
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			
			@Override
			public void mouseExited(MouseEvent e) {
				labelMinus.setCursor(Cursor.getDefaultCursor());			
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				labelMinus.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));			
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {				
				if(iDefaultDimension > iMinDimension){
					iDefaultDimension = iDefaultDimension - 100;
					
					DisplayData();				
					
					console.SetPreference("Dashboard_"+iDashboardId, new Integer(iDefaultDimension).toString());
					
					ManageZoomLabels();
				}
			}
		});
		
		// One constraints object is reused for every add. Fields that are not reassigned carry
		// over to the next component, so the order of these assignments matters.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(5, 5, 0, 5);
		
		mainPanel.add(labelTitle, c);
		
		c.gridy = 1;
		c.gridwidth = 1;
		// The legend takes all the horizontal weight, which pushes the two zoom labels to the
		// right edge.
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0, 5, 5, 5);
		mainPanel.add(panelStatus, c);
		
		c.weightx = 0;
		c.anchor = GridBagConstraints.NORTHEAST;
		c.fill = GridBagConstraints.NONE;
		
		// Minus sits in column 1 and plus in column 2. Plus gets a wider right inset.
		c.gridx = 1;
		mainPanel.add(labelMinus, c);
		
		c.gridx = 2;
		c.insets = new Insets(0, 5, 5, 15);
		mainPanel.add(labelPlus, c);
		
		// Two columns and as many rows as needed. DisplayData pads the grid with placeholders so
		// the last row is full.
		dashboardPanel = new JPanel(new GridLayout(0,2,5,5));		
		dashboardPanel.setBackground(Color.white);		
		
		//ADD the panel to the ConsolePaneBase
		c.gridy = 2;
		c.gridx = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 5, 0, 5);

		// The base pane's display scroll pane replaces the JScrollPane the field was initialized
		// with, and the chart grid becomes its viewport.
		scrollPane = GetDisplayPane();
		scrollPane.setViewportView(dashboardPanel);		
		scrollPane.setBackground(Color.white);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		GetConsole().NormalizeScrollingIncrements(scrollPane);
		
		this.SetHeadingPanel(mainPanel);
		this.SetHeadingPanelBackground(Color.white);
		
		// Both painters draw a rounded rectangle with 3-pixel insets, a 30-pixel arc, a white fill
		// and a 2-pixel border. They differ only in border color.
		RectanglePainter rectanglePainter = new RectanglePainter(3, 3, 3, 3, 30, 30, true,  Color.WHITE, 2.0f, COLOR_NORMAL);
		rectanglePainter.setAntialiasing(true);
		painter = new CompoundPainter(rectanglePainter);
		
		RectanglePainter rectanglePainterLight = new RectanglePainter(3, 3, 3, 3, 30, 30, true, Color.WHITE, 2.0f, Color.LIGHT_GRAY);
		rectanglePainterLight.setAntialiasing(true);
		painterLight = new CompoundPainter(rectanglePainterLight);
		
		// Brings the label state in line with the restored size. For example, a saved size of 600
		// starts with plus disabled.
		ManageZoomLabels();
	}
		
	/**
	 * The table and tree misc zones get the same three items, and every other layer gets an empty
	 * vector. Add and remove are enabled only by write access, whatever the selection is. Evaluate
	 * is enabled by the compliance-rule assignment capability.
	 */
	@Override
	public Vector GetActionLayer(int iLayer) 
	{
		Vector vec = new Vector();
		
		switch(iLayer){
		case DynamicActions.ZONE_TABLE_MISC:
		case DynamicActions.ZONE_JTREE_MISC:
			vec.add(new ActionItem("_ACTION_REMOVE_CHART_", "_TOOLTIP_REMOVE_CHART_", "compliancerule/chart_minus.png", EVENT_REMOVE_CHART, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					setEnabled(fManageDashboard);
				}
			});
			vec.add(new ActionItem("_ACTION_ADD_CHART_", "_TOOLTIP_ADD_CHART_", "compliancerule/chart_plus.png", EVENT_ADD_CHART, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					setEnabled(fManageDashboard);
				}
			});
			vec.add(new ActionItem("_ACTION_EVALUATESCORE_", "_TOOLTIP_EVALUATESCORE_", "menus/evaluate.png", EVENT_EVALUATE_CHART, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN));					
				}
			});			
			break;
		}			
		
		return vec;
	}
	
	
	/**
	 * Resets the maximum and the map before querying. If the query fails, DisplayData therefore
	 * sees no charts and shows only two add placeholders.
	 */
	protected void GetDataToDisplay()
	{
		iDisplayorderMax = 0;
		treeMapCharts = new TreeMap<Integer, Hashtable>();
		Hashtable searchChildren = new Hashtable();
		searchChildren.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCEDASHBOARD);
		searchChildren.put(Handler.DB_PARAM_OBJECTID, iDashboardId);
		searchChildren.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DASHBOARDCHART);
		
		// Asks for the objects related to this dashboard through the dashboard-chart relation. On
		// success, the first name element becomes the heading title.
		if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, searchChildren)){
			Vector vecTemp = agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
			labelTitle.setText((String)vecTemp.elementAt(0));
			
			vecObjects = agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTS);
			
			if(vecObjects != null){
				for(int i=0; i<vecObjects.size(); i++){
					Hashtable hashChart = (Hashtable) vecObjects.elementAt(i);
					// Each chart hashtable is expected to carry an Integer display order.
					Integer iDisplayorder = (Integer) hashChart.get(Handler.DB_PARAM_DISPLAYORDER);	
					
					if(iDisplayorder.intValue() > iDisplayorderMax)
						iDisplayorderMax = iDisplayorder;
						
					treeMapCharts.put(iDisplayorder, hashChart);
				}			
			}
		}
	}
	
	
	
	/**
	 * Fills slots 1 through iDisplayorderMax in order. It relies on treeMapCharts being set by
	 * GetDataToDisplay and removes the previous cards first, so calling it repeatedly does not
	 * duplicate them.
	 */
	protected void DisplayData(){
		//remove previous data
		dashboardPanel.removeAll();
		
		int iNumEmptyPanel = 0;
		
		// Slots missing from the map become add placeholders and are counted in iNumEmptyPanel.
		for(int i=1; i<=iDisplayorderMax; i++){
			if(treeMapCharts.containsKey(new Integer(i))){
				Hashtable hashObject = treeMapCharts.get(new Integer(i));
				
				String title = (String) hashObject.get(Handler.DB_PARAM_TITLE);
				
				Integer iDisplayorder = (Integer) hashObject.get(Handler.DB_PARAM_DISPLAYORDER);
				Integer iChartId = (Integer) hashObject.get(Handler.DB_PARAM_OBJECTID);
				
				Integer iCRuleId = (Integer) hashObject.get(Handler.DB_PARAM_PARENTID);
				Integer iGroupId = (Integer) hashObject.get(Handler.DB_PARAM_GROUPID);
				String strGroupName = (String) hashObject.get(Handler.DB_PARAM_GROUPNAME);
				
				boolean fRead = ((Boolean) hashObject.get(Handler.DB_PARAM_READACCESS)).booleanValue();
				
				// A chart without read access becomes a placeholder with an error text and is not
				// counted as an empty slot.
				if(fRead){
					Hashtable values = (Hashtable) hashObject.get(Handler.DB_PARAM_VALUES);
					
					MyChartPanel chartPanel = new MyChartPanel(title, iChartId, iCRuleId, iGroupId, strGroupName, values);
					dashboardPanel.add(chartPanel);
				}
				else{
					EmptyPanel empty = new EmptyPanel("_ERRORCODE_12_", i);
					dashboardPanel.add(empty);
				}
			}
			else{
				EmptyPanel empty = new EmptyPanel("_MISC_ADD_NEWCHART_", i);
				dashboardPanel.add(empty);
				iNumEmptyPanel ++;
			}
		}	
		
		// Pads the two-column grid. With orders {1,2,3}, the maximum 3 is odd, so slot 4 is added.
		// With {1,2} there is no gap, so slots 3 and 4 are added as a new row. With {1,2,4}, slot
		// 3 is already a placeholder and nothing is added. With no charts, the maximum 0 adds
		// slots 1 and 2.
		if(iDisplayorderMax % 2 != 0){
			EmptyPanel empty = new EmptyPanel("_MISC_ADD_NEWCHART_", iDisplayorderMax + 1);
			dashboardPanel.add(empty);
		}
		else if(iNumEmptyPanel == 0){
			EmptyPanel empty = new EmptyPanel("_MISC_ADD_NEWCHART_", iDisplayorderMax + 1);
			dashboardPanel.add(empty);
			empty = new EmptyPanel("_MISC_ADD_NEWCHART_", iDisplayorderMax + 2);
			dashboardPanel.add(empty);
		}
		
		// Sets the rebuilt panel as the viewport again so the scroll pane shows the new content.
		scrollPane.setViewportView(dashboardPanel);
	}



	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals(EVENT_ADD_CHART)){
			// Display order 0 comes from the toolbar, whereas a placeholder passes its own slot
			// number.
			CreateChart(0);
		}
		else if(e.getActionCommand().equals(EVENT_REMOVE_CHART)){
			if(vecObjects == null){
				return;
			}
			
			new DeleteChartPopup().setVisible(true);
		}
		else if(e.getActionCommand().equals(EVENT_EVALUATE_CHART)){
			if(vecObjects == null){
				return;
			}
			
			// Collects each distinct compliance rule id. Charts over rules 5, 5 and 9 produce [5,
			// 9].
			Vector vecCRules = new Vector();
						
			for(int i=0; i<vecObjects.size(); i++){
				Hashtable hashObject = (Hashtable) vecObjects.elementAt(i);
				Integer iCRuleId = (Integer) hashObject.get(Handler.DB_PARAM_PARENTID);
				
				if(!vecCRules.contains(iCRuleId)){
					vecCRules.add(iCRuleId);
				}
			}
			
			if(vecCRules.size() > 0){
				Hashtable params = new Hashtable();
				params.put(Handler.DB_PARAM_PARENTID, vecCRules);
				// Sends one evaluation request for all the rules. A non-zero result is shown
				// through a localized key built from the number, so 12 becomes "_ERRORCODE_12_".
				// The view is not reloaded afterwards.
				if(agent.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, params)){
					int iErrorCode = agent.GetLatestResult();
					if(iErrorCode !=0){
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iErrorCode+"_"), JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
			}		
		}
	}
	
	
	/**
	 * Enables both labels, then disables the one at its limit. The thresholds 300 and 600 equal
	 * iMinDimension and iMaxDimension, so a size of 300 disables minus.
	 */
	private void ManageZoomLabels(){
		labelMinus.setEnabled(true);
		labelPlus.setEnabled(true);
		
		if(iDefaultDimension <= 300){
			labelMinus.setEnabled(false);
		}
		else if(iDefaultDimension >= 600){
			labelPlus.setEnabled(false);
		}
	}
	
	
	/**
	 * Creates the chart object first and then opens the parameter popup on it. iDisplayorder is
	 * the requested slot, or 0 from the toolbar.
	 */
	private void CreateChart(int iDisplayorder){
		Integer iNewObjectId = new Integer(0);

		if(fManageDashboard){
			//Insert object in DB
			iNewObjectId = ObjectTools.CreateAutoName(new StringBuffer("_DB_NEW_COMPLIANCECHART_"), Handler.OBJECTTYPE_COMPLIANCECHART, console);
		
			if(iNewObjectId.intValue() != 0){
				// A new chart has no rule or group yet, so zero ids and an empty group name are
				// passed. The final argument is false here, whereas the properties icon passes
				// true along with existing values.
				ComplianceChartParamsPopup complianceChartPopup = new ComplianceChartParamsPopup(console, iNewObjectId, iDashboardId, new Integer(0), new Integer(0), "", iDisplayorder, false);
				complianceChartPopup.setVisible(true);
			}
			else{
				System.out.println("FAILED Create Object!! ************************");
			}
		}
		else{
			// Without write access, shows the same "_ERRORCODE_12_" text that unreadable charts
			// show.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Reloads only when the destroy call returns 0. On any other code the view stays as it is,
	 * without a message.
	 */
	private void DeleteChart(Integer iId){
		int iErrorCode = ObjectTools.DestroyObject(iId, Handler.OBJECTTYPE_COMPLIANCECHART, GetConsole());
		if(iErrorCode == 0){
			Reload();
		}
	}
	
	
	/**
	 * Builds a tree path of the form root, the localized first rule-name element, the remaining
	 * rule-name elements, the assigned-objects node, and then either the device-groups node plus
	 * the group name or the devices node. It then selects that path in the console tree.
	 */
	private void GoToComplianceRule(Integer iCRuleId, String strDevGrpName){	
		Vector vecCRuleName = new Vector();

		Hashtable hashParams = new Hashtable();
		hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
		hashParams.put(Handler.DB_PARAM_OBJECTID, iCRuleId);				
		hashParams.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
		hashParams.put("IsHierarchy", new Boolean(true));
		// The rule's name field can hold a Vector of elements or a single String. Both forms end
		// up in vecCRuleName.
		if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hashParams))
		{
			Vector vecTemp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if(vecTemp == null){
				System.out.println("Search failed for object "+iCRuleId+" of type "+Handler.OBJECTTYPE_COMPLIANCERULE);
				return;
			}
			
			Hashtable tableTemp = (Hashtable) vecTemp.elementAt(0);
			
			if(tableTemp.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector)
				vecCRuleName = (Vector) tableTemp.get(Handler.DB_PARAM_OBJECTNAME);
			else
				vecCRuleName.add((String) tableTemp.get(Handler.DB_PARAM_OBJECTNAME));
		}	
		
		int i=0;
		// Array size is 2 plus 1 when a group is given, plus the number of name elements plus 1.
		// For names [A, B] and group G this is 3 + 3 = 6: root, A, B, assigned, device groups, G.
		int iCRuleNameLengh = vecCRuleName.size()+1;
		
		int iNodePathNameLengh = 2;
		
		if(strDevGrpName.length() != 0)
			iNodePathNameLengh = iNodePathNameLengh + 1;
		
		String [] navPathNames = new String[iNodePathNameLengh + iCRuleNameLengh];
		
		// The root name is taken from row 0 of the console tree.
		navPathNames[i] = GetConsole().GetJTree().getPathForRow(0).getPathComponent(0).toString();
		i++;		

		// Only the first name element is localized; the remaining elements are used as they are.
		navPathNames[i] = WidgetLocale.Lookup((String)vecCRuleName.elementAt(0));
		i++;
	
		int k=i;
		// Copies name elements 1 onward into slots 2 onward. For a single-element name the loop
		// does not run.
		for(int j=k; j<iCRuleNameLengh; j++){
			navPathNames[j] = (String)vecCRuleName.elementAt(j - k + 1);
			i++;
		}
		
		navPathNames[i] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
		i++;

		if(strDevGrpName.length() != 0){
			navPathNames[i] = WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_");
			navPathNames[i + 1] = strDevGrpName;
		}
		else{
			navPathNames[i] = WidgetLocale.Lookup("_NODENAME_DEVICES_");
		}

		TreePath navPath = new TreePath(navPathNames);
		GetConsole().SelectPath(navPath);
		
		// If the selection took, it only scrolls. Otherwise it reloads the children table and then
		// selects again, either directly or through the go-to path for dynamic-column nodes.
		if(navPath.equals(GetConsole().GetJTree().getSelectionPath()))
			GetConsole().ScrollPathToVisible();
		else{
			Hashtable mapReload = new Hashtable();
			GetConsole().ReloadChildrenTable(mapReload);		
			
			if(GetConsole().GetSelectedConsoleNode() instanceof DynColumnsConsoleNode){
				//for a node with dyncols, the path is selected through the goto path after the reload
				GetConsole().SetGoToPath(navPath);
				GetConsole().SetSelectedObject(null, Handler.OBJECTTYPE_COMPLIANCERULE, "", "");
			}
			else{
				GetConsole().SelectPath(navPath);
				GetConsole().ScrollPathToVisible();
			}	
		}
	}
	
	
	/**
	 * A card for one chart. Row 0 holds the last-evaluation date and the action icons, and row 1
	 * holds the pie chart or a no-result label. The border darkens while the pointer is over the
	 * card.
	 */
	class MyChartPanel extends JXPanel{
		/**
		 * titledBorder is the light-gray idle border and titledNormalBorder is the dark 2-pixel
		 * hover border. Both share the chart title.
		 */
		private TitledBorder titledBorder;
		private TitledBorder titledNormalBorder;
		
		private String strTitle;
		private Integer iChartId;
		private Integer iCRuleId;
		private Integer iGroupId;
		private String strGroupName;
		private JFreeChart freeChart;
		private ChartPanel chartPanel;
		
		private JLabel lClose;
		private JLabel lEvaluate;
		private JLabel lProperties;
		
		private MouseListener mouseListener;

		public MyChartPanel(String strTitle, Integer iChartId, Integer iCRuleId, Integer iGroupId, String strGroupName, Hashtable hashValues){
			this.iChartId = iChartId;
			this.iCRuleId = iCRuleId;
			this.iGroupId = iGroupId;
			this.strGroupName = strGroupName;
			this.strTitle = strTitle;
			
			this.setBackground(Color.white);
			this.setLayout(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = 0;
			c.gridx = 0;
			c.weightx = 0;
			c.weighty = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(0, 5, 0, 5);

			Border blackLine = BorderFactory.createLineBorder(Color.LIGHT_GRAY);
			Border normalLine = BorderFactory.createLineBorder(COLOR_NORMAL, 2);
	
			titledBorder = BorderFactory.createTitledBorder(blackLine, strTitle);
			titledNormalBorder = BorderFactory.createTitledBorder(normalLine, strTitle);
			titledNormalBorder.setTitleColor(COLOR_NORMAL);
			titledNormalBorder.setTitleFont(TitleFont);
			titledBorder.setTitleFont(TitleFont);
			titledBorder.setTitleColor(Color.LIGHT_GRAY);
			
			this.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					
			JLabel labelDate = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_LASTEVALUATIONDATE)+":");
			labelDate.setFont(DefaultFont); 
			add(labelDate, c);
			
			// Appends the localized inactive marker in parentheses when the status equals
			// STATUS_INACTIVE.
			String strDate = (String) hashValues.get(Handler.DB_PARAM_LASTEVALUATION);
			String strStatus = "";
			if( ((String)hashValues.get(Handler.DB_PARAM_STATUS)).equals(Handler.STATUS_INACTIVE)){
				strStatus = "  ("+WidgetLocale.Lookup(Handler.STATUS_INACTIVE)+")";
			}
			
			JLabel labelDateValue = new JLabel(DateTools.FormatAs(strDate, console)+strStatus);
			c.gridx = 1;
			// The date value takes the spare width, which pushes the icons in columns 2 to 4 to
			// the right.
			c.weightx = 1;
			c.insets = new Insets(0, 0, 0, 5);
			add(labelDateValue, c);
		
			lClose = new JLabel(IconTable.LoadImageIcon("menus/destroy.gif"));
			lEvaluate = new JLabel(IconTable.LoadImageIcon("menus/evaluate.png"));
			lProperties = new JLabel(IconTable.LoadImageIcon("menus/properties.gif"));

			// The evaluate icon is created for every card but added only with the assignment
			// capability.
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEASSIGN)){
				lEvaluate.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_EVALUATESCORE_"));
				lEvaluate.setPreferredSize(new Dimension(24,24));
				lEvaluate.setMinimumSize(new Dimension(24,24));
				lEvaluate.setMaximumSize(new Dimension(24,24));
				
				lEvaluate.addMouseListener(new MouseListener(){
					@Override
					public void mouseReleased(MouseEvent e) {
					}
					
					
					@Override
					public void mousePressed(MouseEvent e) {
					}
					
					
					@Override
					public void mouseExited(MouseEvent e) {
						lEvaluate.setCursor(Cursor.getDefaultCursor());
						// Each icon listener resets and sets the card border itself, so the card
						// stays highlighted while the pointer is over an icon.
						setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));					
					}
					
					@Override
					public void mouseEntered(MouseEvent e) {
						lEvaluate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));			
						setBorder(BorderFactory.createCompoundBorder(titledNormalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					}
					
					@Override
					public void mouseClicked(MouseEvent e) {
						// Evaluates only this card's rule and reports a non-zero result the same
						// way the toolbar action does.
						Hashtable params = new Hashtable();
						params.put(Handler.DB_PARAM_PARENTID, iCRuleId);
						if(agent.PerformAction(Handler.DB_ACTNAME_EVALUATE_COMPLIANCESCORE, params)){
							int iErrorCode = agent.GetLatestResult();
							if(iErrorCode !=0){
								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_"+iErrorCode+"_"), JOptionPane.WARNING_MESSAGE);
								return;
							}
						}				
					}
				});			
				
				c.gridx = 2;
				c.weightx = 0;
				c.anchor = GridBagConstraints.NORTHEAST;
				c.insets = new Insets(0, 0, 0, 0);
				
				add(lEvaluate, c);
			}
			
			// The properties and delete icons are added only with write access.
			if(fManageDashboard){
				lClose.setToolTipText(WidgetLocale.Lookup("_MISC_DELETE_"));	
				lClose.addMouseListener(new MouseListener(){
					@Override
					public void mouseReleased(MouseEvent e) {
					}

					@Override
					public void mousePressed(MouseEvent e) {
					}

					@Override
					public void mouseExited(MouseEvent e) {
						lClose.setCursor(Cursor.getDefaultCursor());
						setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					}

					@Override
					public void mouseEntered(MouseEvent e) {
						lClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						setBorder(BorderFactory.createCompoundBorder(titledNormalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					}

					@Override
					public void mouseClicked(MouseEvent e) {
						// Deletes straight away, without confirmation, and reloads on success.
						DeleteChart(iChartId);
					}					
				});			
				lClose.setPreferredSize(new Dimension(24,24));
				lClose.setMinimumSize(new Dimension(24,24));
				lClose.setMaximumSize(new Dimension(24,24));
			
				lProperties.setToolTipText(WidgetLocale.Lookup("_ACTION_PROPERTIES_"));
				lProperties.setPreferredSize(new Dimension(24,24));
				lProperties.setMinimumSize(new Dimension(24,24));
				lProperties.setMaximumSize(new Dimension(24,24));
				
				lProperties.addMouseListener(new MouseListener(){
					@Override
					public void mouseReleased(MouseEvent e) {
					}
					
					@Override
					public void mousePressed(MouseEvent e) {
					}
					
					@Override
					public void mouseExited(MouseEvent e) {
						lProperties.setCursor(Cursor.getDefaultCursor());
						setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));						
					}
					
					@Override
					public void mouseEntered(MouseEvent e) {
						lProperties.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						setBorder(BorderFactory.createCompoundBorder(titledNormalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					}
					
					@Override
					public void mouseClicked(MouseEvent e) {
						// Opens the chart parameters on the existing chart with its rule and
						// group, display order 0 and the final flag true.
						ComplianceChartParamsPopup complianceChartPopup = new ComplianceChartParamsPopup(console, iChartId, iDashboardId, iCRuleId, iGroupId, strGroupName, 0, true);
						complianceChartPopup.setVisible(true);
					}
				});
				
				c.gridx = 3;
				add(lProperties, c);
				
				c.gridx = 4;
				add(lClose, c);
			}
			
			// Shared by the card areas. A double click navigates to the chart's rule in the tree,
			// and hovering darkens the card border and shows a hand cursor.
			mouseListener = new MouseListener(){
				public void mouseClicked(MouseEvent event) {
					int iClickCount = event.getClickCount();
					
					if(iClickCount == 2){
						GoToComplianceRule(iCRuleId, strGroupName);
					}
				}
				
				public void mouseReleased(MouseEvent event) {}
				
				public void mousePressed(MouseEvent event) {}
				
				public void mouseEntered(MouseEvent event) {
					setBorder(BorderFactory.createCompoundBorder(titledNormalBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				
				public void mouseExited(MouseEvent event) {
					setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));
					setCursor(Cursor.getDefaultCursor());
				}
			};
			
			// The second row spans all five columns of row 0.
			c.gridy = 1;
			c.gridx = 0;
			c.weightx = 1;
			c.weighty = 1;
			c.gridwidth = 5;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 5, 0, 5);
			
			// A "Total" of 0 shows a centered no-result label, and the listener goes on the card
			// itself because there is no chart component.
			if( ((Integer) hashValues.get("Total")).intValue() == 0){
				//no result to show for this chart
				JLabel labelText = new JLabel(WidgetLocale.Lookup("_NO_AVAILABLERESULT_"), JLabel.CENTER);
				labelText.setVerticalTextPosition(JLabel.CENTER);
				add(labelText, c);
				addMouseListener(mouseListener);
			}
			else{
				// Builds four sections, and any missing count becomes 0. For example, compliant 8
				// and non-compliant 2 with the others absent gives 8, 2, 0, 0.
				String[] names = new String[4];
				double[] values = new double[4];
				
				Integer iCompliant = new Integer(0);
				Integer iNoCompliant = new Integer(0);
				Integer iNotAvailable = new Integer(0);
				Integer iNotEvaluated = new Integer(0);
		
				names[0] = WidgetLocale.Lookup(Handler.DB_PARAM_COMPLIANT);
				if(hashValues.containsKey(Handler.DB_PARAM_COMPLIANT)){
					values[0] = ((Integer) hashValues.get(Handler.DB_PARAM_COMPLIANT)).doubleValue();
				}
				else{
					values[0] = iCompliant.doubleValue();
				}
				
				names[1] = WidgetLocale.Lookup(Handler.DB_PARAM_NOCOMPLIANT);
				if(hashValues.containsKey(Handler.DB_PARAM_NOCOMPLIANT)){
					values[1] = ((Integer) hashValues.get(Handler.DB_PARAM_NOCOMPLIANT)).doubleValue();
				}
				else{
					values[1] = iNoCompliant.doubleValue();
				}
				
				names[2] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTAVAILABLE);
				if(hashValues.containsKey(Handler.DB_PARAM_NOTAVAILABLE)){
					values[2] = ((Integer) hashValues.get(Handler.DB_PARAM_NOTAVAILABLE)).doubleValue();
				}
				else{
					values[2] = iNotAvailable.doubleValue();
				}
				
				names[3] = WidgetLocale.Lookup(Handler.DB_PARAM_NOTEVALUATED);
				if(hashValues.containsKey(Handler.DB_PARAM_NOTEVALUATED)){
					values[3] = ((Integer) hashValues.get(Handler.DB_PARAM_NOTEVALUATED)).doubleValue();
				}
				else{
					values[3] = iNotEvaluated.doubleValue();
				}
					
				int length = names.length;  		
				DefaultPieDataset dataset = new DefaultPieDataset();
				for (int i = 0; i < length; i++)  			
					dataset.setValue(names[i], values[i]); 
				
				// Empty title, legend on, tooltips on, URLs off.
				freeChart = ChartFactory.createPieChart("", dataset, true, true, false);
				PiePlot plot = (PiePlot)freeChart.getPlot();
				plot.setLabelFont(DefaultFont);
				plot.setCircular(true);
				plot.setOutlineVisible(false);
				// With a null label generator, the slices carry no labels. The legend reads "name
				// = value", for example "Compliant = 8".
				plot.setLabelGenerator(null);
				plot.setLegendLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} "));
				
				for (int i = 0; i < seriesPaintCompliance.length; i++) 
					plot.setSectionPaint(i, seriesPaintCompliance[i]); 
				
				freeChart.setBackgroundPaint(Color.white);

				chartPanel = new ChartPanel(freeChart);
				chartPanel.setRangeZoomable(false);
				chartPanel.setPopupMenu(null);
				
				// The chart is fixed to a square of the current zoom size, so a zoom change
				// applies when DisplayData rebuilds the cards.
				chartPanel.setPreferredSize(new Dimension(iDefaultDimension, iDefaultDimension));
				chartPanel.setMinimumSize(new Dimension(iDefaultDimension, iDefaultDimension));
				chartPanel.setMaximumSize(new Dimension(iDefaultDimension, iDefaultDimension));
				
				GridBagConstraints c2 = new GridBagConstraints();
				c2.gridy = 0;
				c2.gridx = 0;
				c2.weightx = 0;
				c2.weighty = 0;
				c2.gridwidth = 1;
				c2.anchor = GridBagConstraints.CENTER;
				c2.fill = GridBagConstraints.BOTH;
				c2.insets = new Insets(4, 5, 5, 5);
				
				JPanel panel = new JPanel(new GridBagLayout());
				panel.setBackground(Color.WHITE);
				
				panel.add(chartPanel, c2);
				
				// Double click and hover work on both the chart and its white wrapper. In this
				// branch the card itself gets no listener.
				chartPanel.addMouseListener(mouseListener);
				panel.addMouseListener(mouseListener);
				
				add(panel, c);
			}
		}
	}
	
	
	/**
	 * A grid cell with a message and, for "add" slots, a large "+". With write access, clicking it
	 * creates a chart at its slot.
	 */
	class EmptyPanel extends JXPanel{
		private JLabel labelDescription;
		private JLabel labelAdd;
		/**
		 * Slot number passed to CreateChart on click.
		 */
		private int iDisplayorder;

		public EmptyPanel(String strLabelKey, int iDisplayorder){
			this.iDisplayorder = iDisplayorder;
			
			setLayout(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.CENTER;
			c.insets = new Insets(5, 5, 5, 5);
			
			// Only the add key gets the "+" glyph, and the description then moves down to row 1.
			if(strLabelKey.equals("_MISC_ADD_NEWCHART_")){
				labelAdd = new JLabel("+", JLabel.CENTER);
				labelAdd.setVerticalTextPosition(JLabel.CENTER);
				labelAdd.setFont(BigFont);
				labelAdd.setForeground(Color.LIGHT_GRAY);
				add(labelAdd, c);
				c.gridy = 1;
			}
			
			labelDescription = new JLabel(WidgetLocale.Lookup(strLabelKey), JLabel.CENTER);
			labelDescription.setVerticalTextPosition(JLabel.CENTER);
			labelDescription.setFont(new Font(console.GetPreference("MenuFontType"), Font.PLAIN, 16));
			add(labelDescription, c);
			
			this.setBackground(Color.white);
			
			// This no-argument overload installs the panel's own listener and is separate from the
			// inherited addMouseListener(MouseListener).
			addMouseListener();
			
			this.setBackgroundPainter(painterLight);
			
			labelDescription.setForeground(Color.LIGHT_GRAY);
		}
		
		public void addMouseListener(){
			addMouseListener(new MouseListener(){
				// With write access, any placeholder, including an access-denied one, calls
				// CreateChart with its slot. Without write access, clicks do nothing.
				public void mouseClicked(MouseEvent event) {
					if(fManageDashboard){
						labelDescription.setForeground(COLOR_NORMAL);
						if(labelAdd != null)
							labelAdd.setForeground(COLOR_NORMAL);
						
						CreateChart(iDisplayorder);
					}
				}
				
				public void mouseReleased(MouseEvent event) {}
				
				public void mousePressed(MouseEvent event) {}
				
				// The hover highlight and hand cursor appear only with write access, while the
				// white background is set in every case.
				public void mouseEntered(MouseEvent event) {
					if(fManageDashboard){
						labelDescription.setForeground(COLOR_NORMAL);
						if(labelAdd != null)
							labelAdd.setForeground(COLOR_NORMAL);
						
						setBackgroundPainter(painter);
						setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					}
					
					setBackground(Color.white);
				}
				
				// Always restores the idle colors, painter and cursor.
				public void mouseExited(MouseEvent event) {
					labelDescription.setForeground(Color.LIGHT_GRAY);
					//only the "add chart" panels have the "+" label
					if(labelAdd != null)
						labelAdd.setForeground(Color.LIGHT_GRAY);
					
					setBackgroundPainter(painterLight);	
					setBackground(Color.white);
					
					setCursor(Cursor.getDefaultCursor());		
				}
			});
		}		
	}
	
	
	/**
	 * A dialog that lists every entry of vecObjects, including charts hidden from the grid by a
	 * duplicate order or missing read access, and destroys the selected ones.
	 */
	class DeleteChartPopup extends PopupBase {
		DataTable list;
		
		DataColumn colId;	
		DataColumn colIcon;
	
		public DeleteChartPopup(){
			super("_WINTITLE_DELETE_DASHBOARDCHARTS_", console);
			
			JLabel label = new JLabel(WidgetLocale.Lookup("_MISC-SELECTCHARTS_TOREMOVE_"));
			label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
			
			list = new DataTable(GetConsole()){
				// The row icon is read from the hidden icon column of the same row.
				public ImageIcon GetRowIcon(int iRow){
					return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
				}
			};

			// One visible name column and two hidden columns, for the id and the icon path. Each
			// row vector must follow this column order.
			list.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
			
			colId = list.AddHiddenColumn("");
			colIcon = list.AddHiddenColumn("");
			
			for(int i=0; i< vecObjects.size(); i++){
				Vector vecRow = new Vector();
				
				Hashtable hashObject = (Hashtable) vecObjects.elementAt(i);
				
				String title = (String) hashObject.get(Handler.DB_PARAM_TITLE);
				String icon = (String) hashObject.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON);
				Integer iId = (Integer) hashObject.get(Handler.DB_PARAM_OBJECTID);
				
				vecRow.add(title);
				vecRow.add(iId);
				vecRow.add(icon);
				
				list.AddRow(vecRow);
			}
			
			list.GetSpreadsheetWidget().packAll();
			
			GetPanel().add(label, BorderLayout.NORTH);
			GetPanel().add(list.GetWidget(), BorderLayout.CENTER);
						
			iDefaultWidth = 400;
			iDefaultHeight = 500;
			
			pack();
			
			CenterWindow();
		}
		
		/**
		 * Maps the selected rows to ids through the hidden column and destroys them in one call.
		 * It reloads on result 0 and closes the window in every case, including when nothing is
		 * selected.
		 */
		protected void OkClicked() {
			Vector vecRows = list.GetSelectedRows();
			Vector vecToDelete = new Vector();
			
			for(int i=0; i<vecRows.size(); i++){
				Integer iRow = (Integer)vecRows.elementAt(i);
				Object objId = colId.GetAt(iRow.intValue());
				vecToDelete.add((Integer)objId);
			}
			
			if(vecToDelete.size() > 0){
				int iErrorCode = ObjectTools.DestroyObject(vecToDelete, Handler.OBJECTTYPE_COMPLIANCECHART, GetConsole());
				if(iErrorCode == 0){
					Reload();
				}
			}
			
			CloseWindow();
		}	
	}

	
	/**
	 * Returns the chart grid, not the heading panel.
	 */
	public JComponent GetMainPanel() { return dashboardPanel; }

	public String GetOnlineHelpID() { return "compliance/con_dashboard"; }	
	
	/**
	 * set the locale id of this pane
	 * @param strLabelLocaleId
	 */
	public void SetLabelLocaleId(String strLabelLocaleId) {
		this.strLabelLocaleId = strLabelLocaleId;		
	}
	
	/**
	 * get the locale id of this pane
	 * @return String strLabelLocaleId
	 */
	public String getLabelLocaleId(){ return this.strLabelLocaleId; }

	public void SetHeaderView(JPanel headerView) {}
	
	public void AddMouseListener(MouseInputAdapter listener) {}
	
	
	public void SaveAsXml(String strFileName, String strAlternateRootName, boolean fAlternateRootNameDescription){ SaveView(strFileName, "xml"); }
	public void SaveAsHtml(String strFileName, String strAlternateRootName, boolean fAlternateRootNameDescription){ SaveView(strFileName, "html"); }
	public void SaveAsCsv(String strFileName, String strAlternateRootName, boolean fAlternateRootNameDescription){ SaveView(strFileName, "csv"); }
	private void SaveView(String strFileName, String strFormat){ }
	
	/**
	 * Returns an empty string for cells 3, 4, 6, 7 and 8, and null for all other indices.
	 */
	public Object GetStatusbarCellContent(int i) {		
		switch (i){
			case 3: return "";
			case 4: return "";
			case 6: return "";
			case 7: return "";
			case 8: return "";
			default: return null;			
		}
	}
	
	/**
	 * Editing is allowed exactly when the write-access check passed.
	 */
	public boolean CanEditSelection() { return fManageDashboard; }

	public boolean CanSaveView() { return false; }
	public boolean CanSearch() { return false; }
	public boolean CanCopySelection() { return false; }
	public boolean CanCutSelection() { return false; }
	public boolean CanPaste() { return false; }
	public int SetPageOfChild(String strGroupName, String strPageName) {	return 0; }

	/**
	 * Popup listeners go on the scroll pane that holds the chart grid.
	 */
	public void SetupPopupListeners(MouseListener mouseListener){
		scrollPane.addMouseListener(mouseListener);
	}	
	
	/**
	 * Stored and returned only. PaneSelected decides on the timer from typeOfAutoRefresh, not from
	 * this flag.
	 */
	private boolean fIsAutoRefresh = false;
	public void SetIsAutoRefresh(boolean fIsAutoRefresh) { this.fIsAutoRefresh = fIsAutoRefresh; }	
	public boolean IsAutoRefresh() { return fIsAutoRefresh; }
	public void SetTypeOfAutoRefresh(String typeOfAutoRefresh) { this.typeOfAutoRefresh = typeOfAutoRefresh; }

	/**
	 * Loads the data on first selection, then starts the refresh timer unless the type is null or
	 * "NoAutoRefresh".
	 */
	public void PaneSelected(){
		DoInitialSetupIfNeeded();
		
		if(typeOfAutoRefresh != null && !"NoAutoRefresh".equals(typeOfAutoRefresh)){
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);
		}
	}	
	public void PaneDeselected(){
		GetConsole().StopAutoRefreshTimer();
	}	
	public void PopulationChanged(){}
	
	/**
	 * Opens the properties of the dashboard object itself, not of a chart.
	 */
	public void PropertiesInvoked(){
		String strType = Handler.OBJECTTYPE_COMPLIANCEDASHBOARD;
		
		DBObjectPropertiesPopup.InstantiatePopup(strType, iDashboardId, GetConsole(), true);	
	}

	//One-time initial setup
	public void DoInitialSetupIfNeeded(){				
		// Reloads only once, until InvalidateData clears the flag. The flag is set after the
		// reload call.
		if(!fInitialSetupDone){
			//one-time initial setup goes here
			startReloadAsync();
			fInitialSetupDone = true;
		}
	}
	
	public void startReloadAsync(){
		// Delegates directly to Reload.
		Reload();
	}
	
	public void InvalidateData(){
		// Clears only the flag, so the next PaneSelected reloads.
		fInitialSetupDone = false;
	}
	
	public ConsoleNodeServices GetConsole(){ return console; }
	// The only boolean that should mark completion of data for this pane
	private boolean fInitialSetupDone = false;

	/**
	 * Its initial value is replaced in CreateAndPlaceComponents by the base pane's display scroll
	 * pane.
	 */
	private JScrollPane scrollPane = new JScrollPane();

}
