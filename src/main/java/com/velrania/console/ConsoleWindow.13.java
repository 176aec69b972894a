package com.velrania.console;
import com.velrania.console.bookmark.JMenuBookmark;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.SearchCN;
import com.velrania.console.popup.ImportResultsPopup;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.AutoRefreshTimer;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ThreadRequestManager;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WindowFramePersistency;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.Timer;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;
import org.jdesktop.swingx.decorator.Highlighter;

public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{

	/**
	 * Stored by SetGuidedHelpLastSelectedNode and used by GuidedHelpPanelBack. While this is null,
	 * the Back action does nothing.
	 */
	private Object[] currentGHPath;
	private String strCurrentGH;
	private int iBackTaskId;
	
	public void SetGuidedHelpState(boolean fGuidedHelp) {
		this.fGuidedHelp = fGuidedHelp;
		// The node path is reset on every state change, whether guided help is being turned on or
		// off.
		strGuidedHelpNodePath = "";
        if (this.fGuidedHelp) {
        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance_close.png"));
        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_DISABLETUTORIALMODE_"));
        	
        	// The state is saved as the string "true" or "false" under "BalloonTip".
        	SetPreference("BalloonTip", "true");
        }
        else {
        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_ENABLETUTORIALMODE_"));
    		
        	SetPreference("BalloonTip", "false");
        }
        
        // The parameter has just been copied into the field, so this branch runs exactly when
        // guided help is being turned off.
        if (fGuidedHelp == false) {
        	if (guidedHelpPanel != null) {
        		guidedHelpPanel.setVisible(false);
        		guidedHelpPanel = null;
        		
        		// Once the panel is dropped, the data table pane gets its quick start area back
        		// according to the saved preference.
        		ConsolePane selectedPane = GetSelectedConsoleNode().GetSelectedPane();
        		if ((selectedPane != null) && (selectedPane instanceof ConsolePaneDataTable)) {
        			// Boolean.parseBoolean gives false for a missing preference or any value other
        			// than "true", ignoring case. In that case the reduced panel is shown.
        			boolean fQuickStartDisplay = Boolean.parseBoolean(GetPreference("QuickStartDisplay"));
        			((ConsolePaneDataTable)selectedPane).SetQuickStartDisplay(fQuickStartDisplay, false);
        			if (fQuickStartDisplay)
        				((ConsolePaneDataTable)selectedPane).DisplayQuickStartPanel();
        			else
        				((ConsolePaneDataTable)selectedPane).DisplayReducedQuickStartPanel();
        		}
        	}
        	
        	// A stored exception text is only kept while guided help stays enabled.
        	strGuidedHelpException = "";
        }
	}
	
	/**
	 * These only record which tutorial and path are being activated. Nothing is loaded here.
	 */
	public void SetGuidedHelpLoadingTutorial(String strTutorialPathActivating, String strTutorialActivating) {
		this.strTutorialPathActivating = strTutorialPathActivating;
		this.strTutorialActivating = strTutorialActivating;
	}
	
	/**
	 * Set current path and tutorial for guided help <Back> action
	 */
	public void SetGuidedHelpLastSelectedNode() {
		// This needs a current tree selection and a live guidedHelpPanel. Call it only while
		// guided help is shown and a node is selected.
		currentGHPath = GetJTree().getSelectionPath().getPath();
		strCurrentGH = guidedHelpPanel.GetCurrentTutorial();
		iBackTaskId = GetGuidedHelpPanelCurrentTaskId();
	}
	
	public void EnableGuidedHelpBack() {
		if (guidedHelpPanel != null)
			guidedHelpPanel.EnableBackAction();
	}
	
	/**
	 * Return to the stored tutorial task and tree path
	 */
	public void GuidedHelpPanelBack() {
		if (currentGHPath == null)
			return;

		// This flag is raised only while the stored task and path are restored, and cleared at the
		// end of this method, so selection handling can tell a Back jump from a user click.
		fGuidedHelpPanelBack = true;
		TutorialListPanel.GoToTutorialTask(this, strCurrentGH, iBackTaskId);
		
		// The stored node objects are reduced to their toString() text. The TreePath handed to
		// SelectPath holds only strings.
		String strStringPath[] = new String[currentGHPath.length];

		for (int iNodePos = 0; iNodePos < currentGHPath.length; iNodePos++) {
			strStringPath[iNodePos] = currentGHPath[iNodePos].toString();
		}

		SelectPath(new TreePath(strStringPath));
		ScrollPathToVisible();
		fGuidedHelpPanelBack = false;
	}
	
	public int GetGuidedHelpPanelCurrentTaskId() {
		return iGuidedHelpCurrentTaskId;
	}
	
	public String GetGuidedHelpPanelCurrentTaskName() {
		return strGuidedHelpCurrentTaskName;
	}

	/**
	 * 
	 * @param iGuidedHelpCurrentTaskId
	 */
	public void SetGuidedHelpPanelCurrentTaskId(int iGuidedHelpCurrentTaskId) {
		this.iGuidedHelpCurrentTaskId = iGuidedHelpCurrentTaskId;
	}
	
	/**
	 * 
	 * @param strGuidedHelpCurrentTaskName
	 */
	public void SetGuidedHelpPanelCurrentTaskName(String strGuidedHelpCurrentTaskName) {
		this.strGuidedHelpCurrentTaskName = strGuidedHelpCurrentTaskName;
	}
	
	public GuidedHelpPanel GetGuidedHelpPanel() {
		return guidedHelpPanel;
	}
	
	public boolean GetGuidedHelpPanelDisplayState() {
		return fGuidedHelp;
	}
	
	/**
	 * This clears fRedirect after jumping back, so one redirect request moves the selection only
	 * once.
	 */
	private void RedirectToPreviousSelectedNode() {
		SelectPath(previousSelectedPath);
		ScrollPathToVisible();
		fRedirect = false;
	}
	
	public void ReloadGuidedHelpPanel() {
		if (guidedHelpPanel != null)
			guidedHelpPanel.Reload();
	}
	
	/**
	 * This assumes guidedHelpPanel is not null. The panel is set to null whenever guided help is
	 * turned off.
	 */
	public Hashtable GetGuidedHelpInitParameters() {
		return guidedHelpPanel.GetInitParameters();
	}
	
	public RCConnectionsDB GetRemoteControlConnectionDB() {
		return rcConnectionsDB;
	}
	
	/**
	 * Repeating Swing timer that polls for inactivity. The constructor argument is the polling
	 * period. The lock threshold is a separate value, iVal.
	 */
	class TimerLockDownConsole extends javax.swing.Timer implements ActionListener {

		private Integer iVal;

		public TimerLockDownConsole( int aiDelay ) {
			// A null listener is passed to the superclass because the timer registers itself as
			// its own listener on the next line.
			super(aiDelay,null);
			addActionListener(this);
			setCoalesce(true); // if active more it performs only one time.
			setRepeats(true); // repeatedly repeated..
			// The threshold is read from the "LockDownDelay" preference once, at construction.
			// Later preference changes take effect only through SetDelayTimer.
			iVal = new Integer(GetPreferenceInteger("LockDownDelay"));
			
			// The timer starts as soon as it is constructed. There is no separate start step.
			this.start();
		}

		public void actionPerformed(ActionEvent evt) {
			
			// A threshold of 0 or less disables locking. Otherwise the console locks once the time
			// since the last blanker event passes it; for example, with a threshold of 600, a
			// reading of 601 locks and 600 does not. Because the timer repeats, LockDownConsole is
			// called on every tick for as long as the condition holds.
			if ((TimeSinceLastBlankerEvent() > iVal.intValue()) && iVal.intValue() > 0)
			{
						
				LockDownConsole();
			}
		}
		
		public void SetDelayTimer(Integer iVal)
		{
			this.iVal = iVal;
		}
	}
	
	private JLabel linkGuidedHelp;
	
	private boolean fGuidedHelpPanelBack = false;
	
	/**
	 * This receives the window while field initializers are still running in declaration order.
	 * Fields declared further down are still at their default values at this point.
	 */
	private RCConnectionsDB rcConnectionsDB = new RCConnectionsDB(this);
	
	/**
	 * Both tables must hold the same set of identifiers, because AddVisitCount looks each one up
	 * in both. Calling this again just overwrites the same entries.
	 */
	private void InitCorrespondenceTables()
	{
		if (hashNodeProductCorrespondence == null)
			hashNodeProductCorrespondence = new Hashtable();
		// Identifiers mapped to "AllProduct" are counted under that one shared bucket instead of a
		// specific product.
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_SEARCH_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_GLOBALSETTINGS_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_ASSETDISCOVERY_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_TOPOLOGY_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DIRECTACCESS_",  "RemoteManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_REMOTECONTROL_", "RemoteManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DEVICEINVENTORY_",  "InventoryManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPINVENTORY_",  "InventoryManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_ALERTSANDEVENTS_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPS_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_DYNAMICPOPULATION_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_REPORTS_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_USERGROUPS_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_OSDEPLOYMENT_",  "DeploymentManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_PACKAGES_",  "DeploymentManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_OPRULES_", "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_PATCHMANAGEMENT_",  "PatchManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_VULNERABILITYMANAGEMENT_",  "VulnerabilityManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_COMPLIANCEMANAGEMENT_",  "ComplianceManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_",  "InventoryManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_APPLICATIONMONITORING_",  "InventoryManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_SOFTWARELICENSEMGMT_", "InventoryManager");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_TASKMANAGEMENT_",  "AllProduct");
		hashNodeProductCorrespondence.put("_METRICSIDENTIFIER_QUERIES_",  "AllProduct");

		if (hashNodeCategoryCorrespondence == null)
			hashNodeCategoryCorrespondence = new Hashtable();
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_SEARCH_", "Search");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_GLOBALSETTINGS_",  "Configuration");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_ASSETDISCOVERY_", "Discovery");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_TOPOLOGY_", "Topology");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DIRECTACCESS_",  "DirectAccess");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_REMOTECONTROL_", "RemoteControl");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DEVICEINVENTORY_",  "Inventory");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPINVENTORY_",  "Inventory");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DEVICEASSIGNEDOBJECTS_",  "DeviceAsignments");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPASSIGNEDOBJECTS_",  "DeviceGroupAssignments");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_ALERTSANDEVENTS_",  "AlertsAndEvents");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DEVICEGROUPS_", "DeviceGroups");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_DYNAMICPOPULATION_",  "DeviceGroupConfiguration");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_REPORTS_", "Reports");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_USERGROUPS_", "UserGroupConfiguration");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_OSDEPLOYMENT_",  "OsDeployment");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_PACKAGES_",  "SoftwareDeployment");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_OPRULES_", "OperationalRules");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_PATCHMANAGEMENT_",  "PatchManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_VULNERABILITYMANAGEMENT_",  "VulnerabilityManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_COMPLIANCEMANAGEMENT_",  "ComplianceManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_",  "ApplicationManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_APPLICATIONMONITORING_",  "ApplicationMonitoring");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_SOFTWARELICENSEMGMT_", "SoftwareLicenseManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_TASKMANAGEMENT_",  "TaskManagement");
		hashNodeCategoryCorrespondence.put("_METRICSIDENTIFIER_QUERIES_",  "Queries");	
	}
	
	/**
	 * Counts one visit for a node under both its product and its category. For example, visiting
	 * DEVICEINVENTORY and then SOFTWARELICENSEMGMT leaves InventoryManager at 2, Inventory at 1
	 * and SoftwareLicenseManagement at 1.
	 */
	public void AddVisitCount(String strMetricsIdentifier)
	{
		// If InitCorrespondenceTables has not run yet, nothing is counted. Instead both counters
		// are replaced with empty tables, so each call in that state discards any earlier counts.
		if ((hashNodeProductCorrespondence != null) && (hashNodeCategoryCorrespondence != null)) {
			// An identifier missing from the tables yields null names, and Hashtable throws
			// NullPointerException on a null key. Only identifiers listed in
			// InitCorrespondenceTables, and never null, may be passed.
			String strProductName = (String)hashNodeProductCorrespondence.get(strMetricsIdentifier);
			String strCategoryName = (String)hashNodeCategoryCorrespondence.get(strMetricsIdentifier);

			if (hashVisitsCountByProduct == null)
				hashVisitsCountByProduct = new Hashtable();

			// The wrapper is mutable and is incremented in place, so an existing count never has
			// to be put back into the table.
			IntegerWrapper objVisitWrapper = (IntegerWrapper)hashVisitsCountByProduct.get(strProductName);
			if (objVisitWrapper == null) {
				objVisitWrapper = new IntegerWrapper();
				objVisitWrapper.integer = 1;
				hashVisitsCountByProduct.put(strProductName, objVisitWrapper);
			}
			else
				objVisitWrapper.integer++;
			
			if (hashVisitsCountByCategory == null)
				hashVisitsCountByCategory = new Hashtable();

			// The category count is kept separately from the product count. Several identifiers
			// share a category, for example both inventory nodes map to "Inventory".
			objVisitWrapper = (IntegerWrapper)hashVisitsCountByCategory.get(strCategoryName);
			if (objVisitWrapper == null) {
				objVisitWrapper = new IntegerWrapper();
				objVisitWrapper.integer = 1;
				hashVisitsCountByCategory.put(strCategoryName, objVisitWrapper);
			}
			else
				objVisitWrapper.integer++;
			
		}
		else {
			hashVisitsCountByProduct = new Hashtable();
			hashVisitsCountByCategory = new Hashtable();
		}
	}
	
	public void setConsoleLaunchTime(long lConsoleLaunchTime) {
		this.lConsoleLaunchTime = lConsoleLaunchTime;
	}
	
	public void SetCurrentPassword(String strCurrentPassword) {
		this.strCurrentPassword = strCurrentPassword;
	}
	
	private String strOutOfBoxLanguage = "";
	public void SetOutOfBoxLanguage(String strOutOfBoxLanguage) {
		this.strOutOfBoxLanguage = strOutOfBoxLanguage;
	}
	public String GetOutOfBoxLanguage() {
		return strOutOfBoxLanguage;
	}
    
    public void ImportOutOfBox(String language, boolean fRight) {
    	// A null or empty language skips the import entirely, with no server call and no popup.
    	if (language != null  &&  language.length() != 0) {
    		AgentXmlProxy dbProxy;
    		Hashtable properties;
    		Vector vec;
    		boolean fTest;
    
    		dbProxy = GetAgentProxy();
    		properties = new Hashtable();
    		properties.put(Handler.DB_PARAM_LANGUAGE, language);
    		// The object check flag is sent as the string "true", while the right flag is sent as
    		// a Boolean.
    		properties.put(Handler.DB_PARAM_CHECKOBJECTS, "true");
    		properties.put(Handler.DB_PARAM_RIGHT, fRight);
    		// PerformAction reports success. On failure only the request parameters are printed to
    		// standard output, and the user sees nothing.
    		fTest = dbProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_IMPORT, properties);
    		if (fTest) {
    			vec = dbProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    			// The results popup opens only when the reply includes a values vector. A
    			// successful call without one shows nothing.
    			if (vec != null) {
    				// Launch the Import Results popup
    				ImportResultsPopup imports = new ImportResultsPopup(vec, "", "", language, this, fRight);
    				imports.setVisible(true);
    			}
    		} else  System.out.println("FAILED ************" + properties);
    	}
    }
	
	private JLabel labelShavlik = new JLabel();

	
	private JPanel headerPanel;
    private GuidedHelpPanel guidedHelpPanel;
    private boolean fGuidedHelp = false;
    private boolean fRedirect = false;
    private String strGuidedHelpNodePath = "";
    private String strCurrentTutorialName = "";
    private String strTutorialPathActivating = "";
    private String strTutorialActivating = "";
    private String strGuidedHelpCurrentTaskName = "";
    private int iGuidedHelpCurrentTaskId = 0;
    private String strGuidedHelpException = "";

	private int LastDividerLocation; // the location of the divider of the splitter.

	private ScrollingTree treeMain;
	private Highlighter rolloverHighlighter;
	private JMenuItem itemAddBookmarks;
	private ActionItem saveviewPaneMenuItem, mailviewPaneMenuItem, exportPaneMenuItem, importPaneMenuItem, printviewPaneMenuItem;

	private SearchCN searchNode;

	private Properties propertiesPreferences = new Properties();
	private Properties propertiesReferenceForChanges = new Properties();
	
	private Properties connectionPreferences = new Properties();

	// logged user name
	private String strCurrentUser;
	
	// logged password
	private String strCurrentPassword;

	// logged user ID
	private Integer iCurrentUserID;

	// table entity ID for console record
	private String strConsoleUID = "";

	// selected database record for console settings (master or user)
	private String strMasterUID = null;
	private Integer iMasterID;

	private String strMasterName = "";	// Master profile name

	private boolean fFirstLaunch = false; // specifies first launch of console

	private boolean fTableSearch = false; // search did not find the device group
	
	private JComboBox comboFind; // Menu toolbar find combo box

	private boolean fMinimal = false; // Display minimalistic console
	
	private String strAccessToken = "";

	private DropDownButton buttonContexts; // dropdown in toolbar to switch user contexts

	private String strDeviceName;
	
	private Integer iDeviceId;
	
	private String strDeviceIcon;

	private boolean fModifyMyAccount = false;
	
	private int iNumberOfAccessToSetPref = 0; // specifies number of times console accessed "SetPreference" function.

	private JToolBar toolbarMain; //JToolBar component of the frame
	private JPanel ToolBarPanel; //JPanel to restrain JToolBar
	public JMenuBar menuBar;
	private JMenu menuFile, menuEdit, menuTools, menuWizard, menuOptions, menuHelp, menuRecent;
	private JMenuBookmark menuBookmarks;

	private JPopupMenu rightHandPopup; //"null" until created
	private JPopupMenu jtreePopup;
	
	private MouseAdapter mouseAdapter; // mouse listener for tree node right click

	/**
	 * Holds this window typed as ConsoleNodeServices.
	 */
	private ConsoleNodeServices This = this; // our ConsoleNodeServices

	private DynamicActions dynamicActions = new DynamicActions();

	private JPanel topLevelPane; // top level panel contains All other panels
	
	private JLabel labelToolBar;
	private JSplitPane paneMain;
	
	private StatusBar statusBar = null;

	private boolean fFullScreen = false;

	private javax.swing.JDialog toolBarFrame;

	GridBagConstraints constraint;

	private Font defaultFont;
	
	private WindowFramePersistency ourFramePersistency;

	private ConsoleNode lastSelectedNode = null; // last selected console node
	private TreePath lastSelectedPath = null;
	private TreePath previousSelectedPath = null; // previously selected path

	private ObjectInfo selectedObject = null;  // selected object's info from Search Worker
	private TreePath goToPath; // where to go to after search

	private AgentXmlProxy agentProxy; // Agent XML proxy general purpose

	private AgentXmlProxy agentAutoSave; // Agent XML proxy for auto save previous pages
	private AgentXmlProxy agentMRUProxy; // Agent XML proxy for most recently used list
	private AgentXmlProxy agentAlarmProxy; // Agent XML proxy for alarm/event timing
	private AgentXmlProxy agentLicenseProxy; // Agent XML proxy for console needed licenses
	private AgentXmlProxy agentCapabilityProxy; // Agent XML proxy for console device capabilities
	private AgentXmlProxy agentAdminPrefProxy; // Agent XML proxy for console admin preferences
	AgentXmlProxy		agentSurveyProxy;		// Agent XML proxy for survey

	private TimerLockDownConsole timerLockDown;

	private Vector vecTopNodes = null; // vector of top nodes objects for traversal of nodes
	private Hashtable hashTopNodes = null; // hash of top nodes objects for traversal of nodes
	private Vector vecMRU = null; // vector of Most Recently Used objectIds
	private Vector vecLastConnections = null;
	private Vector vecObjectHyperLink = new Vector();

	private Vector vecObjectTypeCapabilities; // vector of values for object type capabilities

	private ActionListener bookMarksActionListener = null;
	private java.util.Vector vecMRUqueue = null; // vector of action items for Most Recently Used list

	private Vector vecConnectionsQueue = new Vector(); // vector of action items for Last Connections list
	
	private Hashtable hashNodeProductCorrespondence = null;
	private Hashtable hashNodeCategoryCorrespondence = null;
	private Hashtable hashVisitsCountByProduct = null;
	private Hashtable hashVisitsCountByCategory = null;
	
	public long lConsoleLaunchTime = 0;
	public int iWRCInstanceCounter = 0;

	private ConsoleNode root = null; // this specifies the root of the CN tree
	/**
	 * Static, so this one count is shared by every console window in the process.
	 */
	private static int iOpenConsolesCount = 0; // running total count of open consoles

	private boolean fNewAlarmIcon = false; // this specifies that the alarm icon needs to be color & not gray

	private AgentEnum enumWmi;
	
	private boolean fEnableMenuAction = true;
	
	private boolean fRemoteControlByPassSecurity = false;
	private boolean securitySystemVariableLoaded = false;
	
	private boolean fValidity = true;	// validity flag
	
	private boolean fManageRollout = false;	// Rollout Manager
	private boolean fManageOpRule = false;	// Op Rule Manager
	private boolean fManagePatchGroup = false;	// Patch Manager

	private AutoRefreshTimer autoRefresh; // this is our refresh timer
	private boolean fAutoRefreshRunning = false; // AutoRefresh is running on the table

	private Timer alarmTimer; // this is our alarm & event timer
	private Timer autoSaveTimer; // this is our auto save timer
	private Timer capabilitiesTimer; // this is our capabilities timer
	private Timer licensesTimer; // this is our license timer

	/**
	 * Like rcConnectionsDB, this gets the window before construction has finished.
	 */
	private ThreadRequestManager dataRequestMgr = new ThreadRequestManager(this);

	private boolean fReloading = false; // set while reloading

	private boolean fGotoNode = false;
	
	
}
