package com.velrania.console;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.velrania.console.bookmark.BookmarksAddBookmarkPopup;
import com.velrania.console.bookmark.BookmarksOrganizePopup;
import com.velrania.console.bookmark.JMenuBookmark;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.datatable.ConsolePaneAssetSummary;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.datatable.DataTableEventLogs;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.frames.MtxFrame;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.inventories.filter.IInventoryFilterConsoleNode;
import com.velrania.console.nodes.AssignedOpRulesCN;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DATopDirectoryCN;
import com.velrania.console.nodes.DATopLevelCN;
import com.velrania.console.nodes.DATopProcessCN;
import com.velrania.console.nodes.DATopRegistryCN;
import com.velrania.console.nodes.DATopRemoteControlCN;
import com.velrania.console.nodes.DATopServicesCN;
import com.velrania.console.nodes.DATopWindowsEventCN;
import com.velrania.console.nodes.DynColumnsConsoleNode;
import com.velrania.console.nodes.InventoryCN;
import com.velrania.console.nodes.OneDeviceCN;
import com.velrania.console.nodes.OneRIScanJobGroupCN;
import com.velrania.console.nodes.OneScanJobGroupCN;
import com.velrania.console.nodes.OneTaskManagerGroupCN;
import com.velrania.console.nodes.RIScheduledJobsCN;
import com.velrania.console.nodes.RootConsoleNode;
import com.velrania.console.nodes.ScheduledJobsCN;
import com.velrania.console.nodes.SearchCN;
import com.velrania.console.nodes.TopologyCN;
import com.velrania.console.popup.AboutPopup;
import com.velrania.console.popup.AdministratorPropertiesPopup;
import com.velrania.console.popup.AppListCreationWizard;
import com.velrania.console.popup.AssetDiscoveryWizardPopup;
import com.velrania.console.popup.DAConnectivityCheckPopup;
import com.velrania.console.popup.DAFunctionalityNotAvailablePopup;
import com.velrania.console.popup.DATransferFilesPopup;
import com.velrania.console.popup.DAWakeUpPopup;
import com.velrania.console.popup.ImportResultsPopup;
import com.velrania.console.popup.MailPopup;
import com.velrania.console.popup.OSDeploymentWizardPopup;
import com.velrania.console.popup.OpRuleCreationWizardPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.popup.PopupRaw;
import com.velrania.console.popup.PrintViewPopup;
import com.velrania.console.popup.ReportWizard;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.popup.SaveViewPopup;
import com.velrania.console.popup.ScheduleDatePopup;
import com.velrania.console.popup.SelectPrintPagesPopup;
import com.velrania.console.popup.SoftwarePackagingWizardPopup;
import com.velrania.console.popup.VulnerabilityManagementWizardPopup;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.AutoRefreshTimer;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Base64Tools;
import com.velrania.console.utils.BrowserControl;
import com.velrania.console.utils.CapabilityList;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.CommandLineTools;
import com.velrania.console.utils.DAExitSystems;
import com.velrania.console.utils.DeviceActions;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DirectAccessShortcut;
import com.velrania.console.utils.DropDownButton;
import com.velrania.console.utils.DynamicActionList;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.ObjectType;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.PrintConsolePane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.StyledTextPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.ThreadRequestManager;
import com.velrania.console.utils.TutorialListPanel;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WindowFramePersistency;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.OverlayLayout;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicToggleButtonUI;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

/**
 * Main Console Window,
 * contains all : menu, tree, frames..
 *
 * Main console frame. It owns the administrator's preferences and provides tree-selection services
 * to nodes through ConsoleNodeServices.
 *
 * Main console frame. It also implements ConsoleNodeServices, so nodes reach the agent proxy,
 * preferences, capabilities and menus through it.
 *
 * Main console frame. It routes tree selection to the right-hand pane, keeps recent-node and
 * recent-connection queues, and batches preference and usage-metrics changes into periodic
 * auto-saves.
 *
 * Main console frame. actionPerformed dispatches menu and toolbar commands by their action command
 * string, handles mail, import, export, print, view and wizard commands here, and passes any other
 * command to the selected node.
 *
 * Main console window. Holds, among others, the methods that navigate the
 * console tree to a requested node (licenses, search, task, generic object)
 * and the code that opens device-related nodes and popups.
 *
 * This is the main console frame. It builds its menus, toolbar and both popups from the
 * DynamicActions zones, and it keeps preferences and connection data. It serves nodes through
 * ConsoleNodeServices with agent proxies, export and the server clipboard.
 */
@SuppressWarnings("serial")
public class ConsoleWindow extends MtxFrame implements ActionListener, ChangeListener, ConsoleNodeServices
{

	/**
	 * main ScrollingTree (contain all nodes)
	 */
	private ScrollingTree treeMain;
  /**
   * The user and password are handed unchanged to every new agent proxy.
   */
  private String     strCurrentUser, strCurrentPassword;                               // Connection info

	private boolean fFirstLaunch = false; // specifies first launch of console

  /** 
   * JComboBox  Quick Search tool bar*/
  private JComboBox comboFind;
  /**
   * When true, the survey-prompting system variable is not read while preferences are loaded.
   */
  private boolean fMinimal = false;
    /**
     * Empty means no access-token session is open. ExitForm closes the session only when this is
     * non-empty.
     */
    private String strAccessToken = "";

	/**
	 * button that contains the different contexts (Assessment, policy..)
	 */
	private DropDownButton buttonContexts;
  /** Target device name in case of deep link access*/
  private String strDeviceName;
    private Integer iDeviceId;
  /** StatusBar located at the bottom */
  private StatusBar statusBar = null;
    private WindowFramePersistency ourFramePersistency;

	// AgentXmlProxy for setting and getting preferences
	private AgentXmlProxy agentAdminPrefProxy;
	AgentXmlProxy		agentSurveyProxy;		// Agent XML proxy for survey

	private ConsoleNode root = null; // this specifies the root of the CN tree
    /**
     * Shared by all console windows. The window whose exit brings it to zero or below ends the
     * whole process.
     */
    private static int iOpenConsolesCount = 0;
    private boolean fEnableMenuAction = true;

	private boolean fValidity = true;// assume that licenses are valid

	private AutoRefreshTimer autoRefresh; // this is our refresh timer
	private boolean fAutoRefreshRunning = false; // AutoRefresh is running on the table

	private Timer alarmTimer; // this is our alarm & event timer
	private Timer autoSaveTimer; // this is our auto save timer
	private Timer capabilitiesTimer; // this is our capabilities timer
	private Timer licensesTimer; // this is our license timer
    private String StrQuickDeviceSearch;

  /**
   * This is reported by IsInitialiasing.
   */
  private boolean fInit=true;


	/**
	 * event queue snooper, used to detect user activity for the lock down
	 */
	private HotKeyEventQueue blankerEventsSnooper;

    private JLabel labelHeaderIcon;

    private JPanel panelEvents;
	private JLabel labelShavlik = new JLabel();
	private JPanel headerPanel;

	private boolean fGuidedHelp				= false;
	
	//set to true when we have to force a redirection after a node selection
	private boolean fRedirect				= false; 
  /** Last divider location used when maximizing and minimizing the treepane */
  private int LastDividerLocation;

	/**
	 * rollover node
	 */
	private Highlighter rolloverHighlighter;

	private JMenuItem itemAddBookmarks;
  /**
   * Holds the merged preferences: values stored for the administrator, defaults for missing keys,
   * and any extra keys the agent returns.
   */
  private Properties propertiesPreferences = new Properties();

	/**
	 * in order to detect changes out of preferences window
	 */
	private Properties propertiesReferenceForChanges = new Properties();
  /**
   * Connection settings are kept apart from the general preferences and read through
   * GetConnectionPreference.
   */
  private Properties connectionPreferences                = new Properties();          // Configuration settings used for connecting

	/**
	 * Current user id
	 */
	private Integer iCurrentUserID;

	// table entity ID for console record
	private String strConsoleUID = "";
  /**
   * The master GUID stays null until it is set, and it is passed as-is to each proxy.
   */
  private String     strMasterUID                         = null;                      // Connection info
	private Integer iMasterID;

	private String strMasterName = "";	// Master profile name

	/**
	 * The value of the attribute ModifyInfo
	 */
	private boolean fModifyMyAccount = false;

  // Parts of the interface
  private JToolBar toolbarMain; // This is needed at multiple places.
	private JPanel ToolBarPanel;            //Panel containing the Toolbar


    /**
     * menu bar contained in the main
     */
	public JMenuBar menuBar;

	/**
	 * menus !
	 */
	private JMenu
		menuFile		,
		menuEdit		,
		menuTools		,
		menuWizard		,
		menuOptions		,
		menuHelp 		;

	/**
	 * recent and bookmarks items
	 */
	private JMenu			menuRecent;
	private JMenuBookmark	menuBookmarks;

	/**
	 * tree events:
	 * popup
	 * mouse control
	 */
	private JPopupMenu jtreePopup;
	
	private MouseAdapter mouseAdapter; // mouse listener for tree node right click
	private JPanel topLevelPane;            //Panel containing the Toolbar, the Split Pane.
	private JLabel labelToolBar;            //toolbar label
  /** Pane containing the navigation tree and the information pane */
  private JSplitPane paneMain;
  /** JDialog frame containing the toolbar */
  private JDialog toolBarFrame;

	GridBagConstraints constraint; 

  // Useful fonts used to create menu entries.
  private Font defaultFont;

	/**
	 * default selected node, used when going to a different node the last node (need to check good ending..)
	 */
	private ConsoleNode lastSelectedNode = null;

	private AgentXmlProxy agentAutoSave; // Agent XML proxy for auto save previous pages
	private AgentXmlProxy agentMRUProxy; // Agent XML proxy for most recently used list
	private AgentXmlProxy agentAlarmProxy; // Agent XML proxy for alarm/event timing
	private AgentXmlProxy agentLicenseProxy; // Agent XML proxy for console needed licenses
	private AgentXmlProxy agentCapabilityProxy; // Agent XML proxy for console device capabilities

	/**
	 * Console lock down, used when console not touched (keyboard and/or mouse)
	 */
	private TimerLockDownConsole timerLockDown;

    // HTTP port of the help server
    private int iPort;

	private boolean isVerifyGood = true;

    // locale folder of the help files
    private static String  strHelpLocal;

	private JLabel labelHome;

  /** Object to handle Guided Help Panel dynamics. */
  private JLabel linkGuidedHelp;

	private int iSearchIndex = 0;

	private BalloonTip balloonSearch;
	private String StrQuickTableSearch;
  
  /** ObjectTypeList sent by the server when the log on done */
  private ObjectTypeList objectTypeList = null;
  /**
   * Counts preferences that were filled from defaults rather than loaded values.
   */
  private int iNumberOfAccessToSetPref = 0;

    //************************************************************************

    private Vector vecTopNodes = null;

  /** Hashtable containing names of top nodes filled with Hashtables (values for this specific node) */
  private Hashtable hashTopNodes = null;

  /** Vector containing all the Most Recently Used items */
  private Vector vecMRU = null;
    private Vector vecLastConnections = null;
    /**
     * Holds one TreePath per Recent menu item, in menu order. An item's action command is its
     * index here, so this vector and the menu must always be rebuilt together.
     */
    private Vector vecObjectHyperLink = new Vector();

  /** Vector of capabilities filled by GetCapabilities query. */
  private Vector vecObjectTypeCapabilities;
    private ActionListener bookMarksActionListener = null;

    //************************************************************************

    private AgentEnum enumWmi;

    private boolean fRemoteControlByPassSecurity = false;
    /**
     * Set after the first load attempt, even a failed one, so RemoteBypassSecurity queries the
     * agent at most once per window.
     */
    private boolean securitySystemVariableLoaded = false;

    private CapabilityList capabilityList = null;
  private GuidedHelpPanel guidedHelpPanel;

	private boolean fTableSearch = false; // search did not find the device group
  private TreePath lastSelectedPath = null;
	private TreePath previousSelectedPath = null; // previously selected path
  /** Vector (temporary) containing all the navigation to nodes browsed following an IncrementMRULock(). */
  private Vector vecMRUqueue = null;
  /**
   * Unlike vecMRUqueue, this queue is never null, so it is checked by size rather than for null.
   */
  private Vector vecConnectionsQueue = new Vector();
  private Hashtable hashVisitsCountByProduct = null;
  private Hashtable hashVisitsCountByCategory = null;
  public long lConsoleLaunchTime = 0;
  /** Counter of the MRU locks currently held */
  public int iWRCInstanceCounter = 0;

  Boolean fMetricsEnable = null;
  Boolean fMetricsUsageStatisticsEnable = null;
  Boolean fMetricsProductPerformanceEnable = null;

    /**
     * Holds this window typed as ConsoleNodeServices; OpenAboutPopup passes it together with the
     * window itself.
     */
    private ConsoleNodeServices This = this;
    /**
     * True only while GoToTargetNode is running. It is reset only at the very end of that method,
     * so an exception thrown before then leaves it set.
     */
    private boolean         fGotoNode         = false;

    // boolean used if the cancel button is clicked in the patch management wizards
    private boolean fCancelClicked = false;
	private SearchCN searchNode;
  /** Target device icon in case of deep link access*/
  private String strDeviceIcon;

	private ObjectInfo selectedObject = null;  // selected object's info from Search Worker
	private TreePath goToPath; // where to go to after search

	private boolean fFullScreen = false;    //true while the console is in full screen mode.

	private AgentXmlProxy agentProxy; // Agent XML proxy general purpose

  // Some menu-level items
  private ActionItem saveviewPaneMenuItem, mailviewPaneMenuItem, exportPaneMenuItem, printviewPaneMenuItem;
	private ActionItem importPaneMenuItem;

	private JPopupMenu rightHandPopup; //"null" until created

  // The list containing all actions
  private DynamicActions dynamicActions = new DynamicActions();

  /**
   * These write-access flags are returned by GetWriteAccessTopNode for the matching folder types.
   */
  private boolean fManageRollout   = false;
	private boolean fManageOpRule = false;	// Op Rule Manager
	private boolean fManagePatchGroup = false;	// Patch Manager
  private String strGuidedHelpNodePath = "";
  private String strCurrentTutorialName = "";
  private String strTutorialPathActivating = "";
  private String strTutorialActivating = "";
  private String strGuidedHelpException = "";

	private boolean fNewAlarmIcon = false; // this specifies that the alarm icon needs to be color & not gray

	/**
	 * Like rcConnectionsDB, this gets the window before construction has finished.
	 */
	private ThreadRequestManager dataRequestMgr = new ThreadRequestManager(this);
  /** If the application is reloading a node. */
  private boolean fReloading = false;
  /** Sets the Guided Help panel back (in case the link is clicked to disable it). */
  private boolean fGuidedHelpPanelBack = false;


	/**
	 * Stored by SetGuidedHelpLastSelectedNode and used by GuidedHelpPanelBack. While this is null,
	 * the Back action does nothing.
	 */
	private Object[] currentGHPath;
	private String strCurrentGH;
	private int iBackTaskId;
	
	/**
	 * This receives the window while field initializers are still running in declaration order.
	 * Fields declared further down are still at their default values at this point.
	 */
	private RCConnectionsDB rcConnectionsDB = new RCConnectionsDB(this);
	
	private String strOutOfBoxLanguage = "";
    private String strGuidedHelpCurrentTaskName = "";
    private int iGuidedHelpCurrentTaskId = 0;
	
	private Hashtable hashNodeProductCorrespondence = null;
	private Hashtable hashNodeCategoryCorrespondence = null;
	
	private static final String EVENT_SAVEVIEW = "event_saveview";
	private static final String EVENT_PRINTVIEW = "event_printview";
	private static final String EVENT_EXPORT = "event_export";
	private static final String EVENT_IMPORT = "event_import";
	private static final String EVENT_EXIT = "event_exit";
	public static final String EVENT_USERPREF = "user_prefs";
	private static final String EVENT_SENDMAIL = "send_mail";
	public static final String EVENT_GET_HELP_TOC = "help_on_tableofcontents";
	private static final String EVENT_HELP_ON_NODE = "help_on_consolenode";
	private static final String EVENT_HELP_ON_TAB = "help_on_tabpane";
	private static final String EVENT_ABOUT = "event_about";
	private static final String EVENT_COLLAPSE = "event_collapse";
	private static final String EVENT_DETAILS = "event_details";
	private static final String EVENT_LIST = "event_list";
	private static final String EVENT_UPGRADEPACKAGES = "event_upgradepackages";
	private static final String EVENT_CLEANUPPACKAGES = "event_cleanuppackages";
	private static final String EVENT_IMPORT_OUTOFBOX = "event_importoutofbox";
		
	public static final String EVENT_IMPORT_OPRULESTEPS = "import_opsteps";
	public static final String EVENT_IMPORT_REPORTTEMPLATES = "import_reporttemplates";
	public static final String EVENT_IMPORT_CHECKSCRIPTS = "Import_checkscripts";
	public static final String EVENT_IMPORT_ADVISORIES = "import_advisories";
	public static final String EVENT_IMPORT_RULES = "import_rules";
	public static final String EVENT_IMPORT_TUTORIALS = "import_tutorials";
	public static final String EVENT_CURRENTUSER = "event_currentuser";
	public static final String EVENT_ROLLOUT_WIZARD = "event_rollout_wizard";
	public static final String EVENT_VULNERABILITY_WIZARD = "event_vulnerability_wizard";
	public static final String EVENT_PATCHPREMIUM_WIZARD = "event_patchpremium_wizard";
	public static final String EVENT_SOFTWAREPACKAGING_WIZARD = "event_softwarepackaging_wizard";
	public static final String EVENT_OPRULECREATION_WIZARD = "event_oprulecreation_wizard";
	public static final String EVENT_OPRULEDEPLOYMENT_WIZARD = "event_opruledeployment_wizard";
	public static final String EVENT_PACKAGEDEPLOYMENT_WIZARD = "event_packagedeployment_wizard";
	public static final String EVENT_OSD_WIZARD = "event_osd_wizard";
	public static final String EVENT_REPORT_WIZARD = "event_report_wizard";
	public static final String EVENT_ASSETDISCOVERY_WIZARD = "event_assetdiscovery_wizard";
	public static final String EVENT_APPLISTCREATE_WIZARD = "event_applistcreate_wizard";
	
	public static final String OBJECT_FEATURE = new String("OBJECT_FEATURE");

	/**
	 * Kept so the anonymous login window below can pass this frame as its owner.
	 */
	final ConsoleWindow win = this;
    
    /**
     * Normal constructor
     * 
     * @param strFromLogonUserName
     * @param strFromLogonPassword
     * @param port
     * @param nodeName
     * @param strDeviceName
     * @param iDeviceId
     * @param fSearch
     * @param fFirstLaunch
     * @param fMinimal
     * @param strAccessToken
     * @throws Exception
     */
    public ConsoleWindow(String strFromLogonUserName,
                         String strFromLogonPassword,
                         Integer port,
                         String nodeName,
                         String strDeviceName,
                         Integer iDeviceId,
                         boolean fSearch,
                         boolean fFirstLaunch,
                         boolean fMinimal,
                         String strAccessToken) throws Exception
    {
        super(strFromLogonUserName);
        this.fFirstLaunch = fFirstLaunch;
        this.fMinimal = fMinimal;
        this.strAccessToken = strAccessToken;
        this.strDeviceName = strDeviceName;
        this.iDeviceId = iDeviceId;
        // The single-instance handshake runs only for ports 1 to 65534. Zero or a negative port
        // skips it and opens the window with no listener. The port must not be null.
        if (port.intValue() > 0 && port.intValue() < 65535)
        {
            Socket socket1 = null;
            PrintWriter writer1 = null;
            BufferedReader reader1 = null;
            
            boolean fClientSay = true;
            try
            {
                socket1 = new Socket("localhost", port.intValue());
                socket1.setSoTimeout(5000);
                writer1 = new PrintWriter(socket1.getOutputStream(), true);
                reader1 = new BufferedReader(new InputStreamReader(socket1.getInputStream()));
                // A running console answers every connection with one identifying line. Any
                // non-null line here means another instance owns the port. The read waits at most
                // 5 seconds because of the timeout above.
                String l = reader1.readLine();
                if (l != null)
                {
                    // Just to tell that its wrong, another instance is already running
                    System.out.println(l);
                    // We have an instance running, get the passed parameters and see where we have to bring the front window
                    String strCmdLine = "";
                    // The forwarded line uses the same flags as the command line, and empty values
                    // are left out. For user "admin", device "PC1" and id 42 it reads " -u admin
                    // -n PC1 -i 42".
                    if (strFromLogonUserName != null && strFromLogonUserName.length() > 0)
                    {
                        strCmdLine += " -u ";
                        strCmdLine += strFromLogonUserName;
                    }
                    if (strDeviceName != null && strDeviceName.length() > 0)
                   {
                        strCmdLine += " -n ";
                        strCmdLine += strDeviceName;
                    }
                    // A device id of 0 counts as no device and is not forwarded.
                    if (iDeviceId != null && iDeviceId.intValue() != 0)
                   {
                        strCmdLine += " -i ";
                        strCmdLine += iDeviceId;
                    }

                    // Only the five known node names map to a flag. Any other name adds nothing.
                    if (nodeName != null)
                   {
                        if (nodeName.equals("_NODENAME_OPRULES_"))
                            strCmdLine += " -op ";
                        else if (nodeName.equals("_NODENAME_REMOTECONTROL_"))
                            strCmdLine += " -rc ";
                        else if (nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
                           strCmdLine += " -rcd ";
                       else if (nodeName.equals("_NODENAME_DIRECTACCESS_"))
                            strCmdLine += " -da ";
                       else if (nodeName.equals("_NODENAME_INVENTORY_"))
                           strCmdLine += " -inv ";                    
                    }
                    if (fSearch)
                        strCmdLine += " -search ";

                    // Now send the information to the running instance
                    writer1.println(strCmdLine);
                    // This flag is cleared only after the command line was handed to the running
                    // instance. The constructor then throws so that no second window is built.
                    fClientSay = false;
                }
            }
            catch (Exception e)
            {
                // There is no server so unblock the user and continue
            }
            finally
            {
                // These close calls are reached even after a refused connection or a timeout. Each
                // one is guarded because the stream or socket may never have been created.
                if (reader1 != null) reader1.close();
                if (writer1 != null) writer1.close();
                if (socket1 != null) socket1.close();
            }
            
            if (!fClientSay)
                throw new Exception("Console is already running");
            
            try
            {
                // Now comes the server...
                // Each new opened console listens for a possible 2nd instance running to show up
                final ServerSocket s = new ServerSocket(port.intValue(), 1, InetAddress.getByName("localhost"));
                new Thread("UniqueInstance-PortListenerThread")
                {
                    {
                        // As a daemon, the listener does not keep the JVM running after the
                        // console exits.
                        setDaemon(true);
                    }

                    public void run()
                    {
                        try
                        {
                            // Loop forever
                            while (true)
                            {
                                Socket socket = null;
                                PrintWriter writer = null; 
                                BufferedReader reader = null;
                                try
                                {
                                    socket = s.accept();
                                    socket.setSoTimeout(5000);
                                    writer = new PrintWriter(socket.getOutputStream(), true);
                                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                                    // The identifying line must be sent before reading the
                                    // command. The new client only forwards its parameters after
                                    // it receives a line.
                                    AgentXmlProxy agentProxy = GetAgentProxy();
                                    // Information for the other client
                                    writer.println("Sample Inventory Manager (Server: " + agentProxy.getHostAddress() + ", Port: " + agentProxy.getHostPort() + ", User: " + strCurrentUser + ")");
                                    
                                    // Best user experience is to show up the open console, no matter what...
                                    // This will be done only if there was no error/exception above
                                    // Now receive the params string and do the call
                                    String strClientCmdLine = reader.readLine();
                                    // A null line means the client disconnected without sending
                                    // parameters, so nothing is opened.
                                    if (strClientCmdLine != null)
                                   {
                                        final CommandLineTools clt = new CommandLineTools();
                                        // This will bring the needed information
                                        // independent of the passed in param order
                                        clt.Process(strClientCmdLine);
                                        // The tree, its selection and the proxies belong to the
                                        // event thread, so the window acts there.
                                        SwingUtilities.invokeLater(new Runnable()
                                        {
                                        public void run()
                                        {
                                        if (fMinimal)
                                        {
                                            // In minimal mode the window exits if opening the
                                            // requested node left no root.
                                            OpenDeviceNode(clt.GetNode(), clt.GetObjectName(), clt.GetObjectId());
                                            if (root == null)
                                                ExitForm();
                                        }
                                        else
                                       {
                                            // Just exit
                                            if (clt.GetExit())
                                            {
                                                // Unregister client
                                                Hashtable<String, Object> hash = new Hashtable<String, Object>();
                                                agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, hash);
                                                
                                                ExitForm();
                                            }
                                            // Go normal
                                            GoToDevice(clt.GetNode(), clt.GetObjectName(), clt.GetObjectId(), clt.GetOnSearchNode()?GO_TO_DEVICE.SEARCH:GO_TO_DEVICE.AUTO);                                        
                                        }
                                        }
                                        });
                                        // We do not send any answers
                                    }
                                }
                                catch (IOException e)
                                {
                                    // A failure on one connection is logged and the loop goes on
                                    // to accept the next client.
                                    e.printStackTrace(System.out);
                                }
                                finally
                                {
                                    if (reader != null) reader.close();
                                    if (writer != null) writer.close();
                                    if (socket != null) socket.close();                                    
                                }
                            }
                        }
                        catch (IOException e)
                        {
                            // An IOException that escapes the per-connection handling ends the
                            // listener loop.
                            e.printStackTrace(System.out);
                        }
                    }
                }.start();
            }
            catch (IOException ioe)
            {
                throw ioe;
            }
        }
            
        // now continue normally
        strCurrentUser = strFromLogonUserName;
        strCurrentPassword = strFromLogonPassword;

        CreateComponents();

        // make sure the temp folder is created
        File file = new File(System.getProperty("user.home") + "/" + "temp");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        file.mkdirs();     
        // end of temp folder creation
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent wee)
            {
                // Closing unregisters the console and exits only while menu actions are enabled.
                // Otherwise the close request is ignored here.
                if (ConsoleWindow.this.fEnableMenuAction)
                {
                    // Unregister client
                    Hashtable<String, Object> hash = new Hashtable<String, Object>();
                    agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, hash);
                    
                    ExitForm();
                }
            }

            public void windowIconified(WindowEvent wee)
           {
                if (!fMinimal)
               {
                    // This records whether auto-refresh was active (delay > 0) before stopping it,
                    // so that restoring the window resumes the same state. autoRefresh exists only
                    // outside minimal mode, hence the guard.
                    fAutoRefreshRunning = (autoRefresh.GetTimerDelay() > 0);
                    StopAutoRefreshTimer();
                    StopTimers();
               }
            }

            public void windowDeiconified(WindowEvent wee)
           {
                if (!fMinimal)
               {
                    StartAutoRefreshTimerIfNeeded(fAutoRefreshRunning);
                    StartTimers();
               }
            }
        });

        // Frame bounds are saved and restored under the key "MainWindow".
        ourFramePersistency = new WindowFramePersistency(this, "MainWindow");
        ourFramePersistency.ApplyFrameFromConfig(this);
        
        int iInitialNodeID = 0;
        
        if (!fMinimal)
        {
            comboFind.addItem(StrQuickDeviceSearch);

            // The preference is parsed as an int, so a non-numeric value throws out of the
            // constructor. Negative values are mapped to the disable constant.
            int iRefreshRate = new Integer(GetPreference("AutoRefreshInterval")).intValue();
            if (iRefreshRate < 0)
                iRefreshRate = AutoRefreshTimer.DISABLECHECKSEC;
            autoRefresh = AutoRefreshTimer.getInstance(this, iRefreshRate, statusBar);

            ActionListener taskPerformer = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    ConsoleAutoSave();
                }
            };
            // Auto-save runs every 60000 ms, which is 1 minute.
            autoSaveTimer = new Timer(60000, taskPerformer); // 1 min interval
            autoSaveTimer.start();
            
            ActionListener taskPerformer1 = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    GetNewAlarms();
                }
           };
            // The alarm poll runs every 60000 ms, which is 1 minute.
            alarmTimer = new Timer(60000, taskPerformer1); // 1 min interval
            alarmTimer.start();           
           
            // Set the guided help onto the right state for the sub components
            if (fFirstLaunch)
                SetGuidedHelpState(true);
        }
        
        // Here goes the things to be also run in minimal mode:
            int iInitialCheckTimeout = 900000; // 15 min interval
            ActionListener taskfromperformer2 = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
               {
                    CheckCapabilitiesRights.RefreshCapabilities();
                }
           };

            // The capabilities and licenses refreshes run every 900000 ms (15 minutes), in minimal
            // mode as well.
            capabilitiesTimer = new Timer(iInitialCheckTimeout, taskfromperformer2);
           capabilitiesTimer.start();

            ActionListener taskfromperformer2licenses = new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    CheckLicensesRights.RefreshLicenses();
                }
            };            
            licensesTimer = new Timer(iInitialCheckTimeout, taskfromperformer2licenses);
            licensesTimer.start();

        // The count rises only for windows that passed the single-instance check.
        iOpenConsolesCount++;
        InitCorrespondenceTables();
        
        boolean fShownDevice = false;
        // nodeName must not be null here, although the forwarding code above allowed it.
        if (nodeName.length() != 0 || fSearch)
       {
            if (fMinimal)
            {
                // In minimal mode init is cleared before the node is opened, not after.
                fInit = false;
                
                // Avoid to open when started from FP
                if (IsFromFP())
                    fShownDevice = true; // Just to not open anything
                else
                {
                    // A minimal window with no root after the open has nothing to show, so it
                    // exits.
                    fShownDevice = OpenDeviceNode(nodeName, this.strDeviceName, this.iDeviceId);
                    if (root == null)
                        ExitForm();
                }
            
                buttonContexts.SetSelectedItem(WidgetLocale.Lookup(nodeName));
            }
            else
                fShownDevice = GoToDevice(nodeName, this.strDeviceName, this.iDeviceId, fSearch?GO_TO_DEVICE.SEARCH:GO_TO_DEVICE.AUTO);
        }
        
        // When no device was shown, the first tree row is selected and expanded. If fValidity is
        // false, the licenses node is shown instead.
        if (!fShownDevice)
       {
            if (fValidity)
               {
                treeMain.setSelectionRow(iInitialNodeID);
                treeMain.expandPath(treeMain.getSelectionPath());
            }
            else
                GoToLicensesNode();
        }
        
        // Init finished, we can now open a device if we want
        fInit = false;

        // Switching always-on-top on and then off brings the window to the front without leaving
        // it pinned above other windows.
        setAlwaysOnTop(true);
        setAlwaysOnTop(false);

        // Shows the survey popup on the event thread
        class DisplaySurvey implements Runnable
        {
            /**
             * The survey URL is shown as plain message text.
             */
            private String strURL;
            private ConsoleWindow parent;

            DisplaySurvey(String strURL, ConsoleWindow parent)
            {
                this.strURL = strURL;
                this.parent = parent;
            }

            public void run()
            {
                JOptionPane.showMessageDialog(parent, strURL);
            }
        }

                // survey display
        if (!IsFromFP())
       {
            // The survey is fetched off the event thread so that the agent call does not block
            // startup. The dialog itself is posted back with invokeLater.
            new Thread()
           {
                public void run()
               {
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    if (agentSurveyProxy.PerformAction(Handler.ACTMOD_ACTNAME_GETSURVEY, params))
                   {
                        boolean fDisplay = (Boolean)agentSurveyProxy.GetHashTable().get(Handler.AGTMOD_PARAM_SURVEYDISPLAYPOPUP);
                        if (fDisplay)
                       {
                            String strURL = (String)agentSurveyProxy.GetHashTable().get(Handler.AGTMOD_PARAM_SURVEYURL);
                            SwingUtilities.invokeLater(new DisplaySurvey(strURL, ConsoleWindow.this));
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Create Components of the Console Window
     * @throws Exception
     */
	private void CreateComponents() throws Exception
	{
		topLevelPane = new JPanel(new BorderLayout());
		topLevelPane.setBackground(Color.white);
        topLevelPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.getContentPane().add(topLevelPane, BorderLayout.NORTH);

		/**
		 * Load Connection Preferences
		 */
		try {
			// The folder property is concatenated directly, so it has to end with its own path
			// separator.
			try (FileInputStream in = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties")) {
				connectionPreferences.load(in);
			}
		}
		catch (IOException e)
		{
			System.out.println("** couldn't load state; a new one will be created.");

			e.printStackTrace(System.out);
		}
		
		//now that we know the port we can create the proxy bus !
        String strSuperAgentPort = GetConnectionPreference("SuperAgentPort");
		// With no stored port the default 1611 is used. A stored value that is not an integer
		// throws out of CreateComponents.
		iPort = strSuperAgentPort == null ? 1611 : Integer.parseInt(strSuperAgentPort);
		

        // This first proxy is built with a null UID because the master UID is what it fetches.
        // Every proxy below is keyed by strMasterUID, which stays null if this call fails.
        AgentXmlProxy agentAdminProxy = new AgentXmlProxy(null, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this,false,false);
        if (agentAdminProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_GETCONSOLEANDMASTERUIDS, new Hashtable<String, Object>()))
        {
			strConsoleUID = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_CONSOLEUID);
			strMasterUID  = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_MASTERUID);
			iCurrentUserID = ((Integer)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_ADMINID));
			fModifyMyAccount = (Boolean)agentAdminProxy.GetHashTable().get(Handler.DB_ATTRNAME_MODIFYINFO);

			iMasterID = (Integer)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_DEVICEID);
			strMasterName = (String)agentAdminProxy.GetHashTable().get(Handler.DB_PARAM_DEVICENAME);
        }
		
		AgentXmlProxy agentProxy;
		// All of these proxies share the same host, port and credentials. Each purpose gets its
		// own instance rather than sharing one.
		agentProxy = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this,false,false);

		
	    agentAutoSave 		= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentMRUProxy 		= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentAlarmProxy 	= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentLicenseProxy 	= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentCapabilityProxy= new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentAdminPrefProxy = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);
	    agentSurveyProxy    = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"),iPort,strCurrentUser,strCurrentPassword,this, false, false);

	    // These are static registrations. They must happen before anything below looks up enums,
	    // system variables, licenses or capabilities, such as ObjectTypeList, the license check
	    // and the minimal-mode context enum.
	    AgentEnum.SetProxy(agentProxy);
	    SystemVariable.SetProxy(agentProxy);
	    CheckLicensesRights.SetProxy(agentLicenseProxy);
	    CheckCapabilitiesRights.SetProxy(agentCapabilityProxy);

	    /**
	     * Log Window
	     */
		String strHelp = GetPreference("LogWindow");
		// Accepted values that keep the log output. Any other non-null LogWindow value closes
		// System.out for the rest of the process, so later println output, including the stack
		// traces further down, is dropped. A null preference leaves it open.
		String[] strHelpValues = {"yes","on","1","2","3","4","5","6","7","8","9"};

		if (strHelp != null)
		{
			int i = 0;
			while(i < strHelpValues.length && !strHelpValues[i].equals(strHelp))
				i++;

			if (i >= strHelpValues.length)
			 	System.out.close();
		}

		/**
		 * in order to limit the communication with the Agent for the console operations we initialize the
		 * object type list
		 *
		 */
		if (fMinimal)
			objectTypeList = new ObjectTypeList(this, Handler.OBJECTTYPE_DEVICE);
		else
			objectTypeList = new ObjectTypeList(this, null);

		// Preferences are fetched and then written back before the reference copy is taken. That
		// way the later change detection compares against what the database now holds.
		GetAllAdminPrefFromDb();
		SendAllAdminPrefToDb();
		propertiesReferenceForChanges.putAll(propertiesPreferences);

		// put locale-specific strings into the look-and-feel
		WidgetLocale.PreferencesLoaded(this);

		ApplyLookAndFeelAsConfigured();

		// fValidity gates the bookmark menus, wizards, options, the recent list and the bookmark
		// update further down.
		fValidity = CheckLicensesRights.GetLicensesValidityFromDb();


		LoadCapabilities();

		if (!fMinimal)
		{
			DeviceActions.LoadFAMActionsList(this);

			// Top nodes are loaded only in full mode, which is also the only mode that reads
			// GetHashtableTopNodes for the bookmark menu below.
			GetTopNodes();
		}

		// The UIManager defaults below only affect components created after this point. The
		// content pane added earlier keeps its look-and-feel font.
		defaultFont = new Font(GetPreference("MenuFontType"), Font.PLAIN, GetPreferenceInteger("MenuFontHeight"));

		UIManager.put("ToolTip.font", defaultFont);


		/**
		 * JTable Font
		 */
		UIManager.put("Table.font", defaultFont);
		UIManager.put("TableHeader.font", defaultFont);

		/**
		 * Definition Font
		 */
        UIManager.put("TextField.font", defaultFont);
        UIManager.put("ComboBox.font", defaultFont);
        UIManager.put("TextField.font", defaultFont);
        UIManager.put("PasswordField.font", defaultFont);
        UIManager.put("TextArea.font", defaultFont);
        UIManager.put("TextPane.font", defaultFont);
        UIManager.put("EditorPane.font", defaultFont);
        UIManager.put("FormattedTextField.font", defaultFont);
        UIManager.put("Button.font", defaultFont);
        UIManager.put("CheckBox.font", defaultFont);
        UIManager.put("RadioButton.font", defaultFont);
        UIManager.put("ToggleButton.font", defaultFont);
        UIManager.put("ProgressBar.font", defaultFont);
        UIManager.put("DesktopIcon.font", defaultFont);
        UIManager.put("TitledBorder.font", defaultFont);
        UIManager.put("Label.font", defaultFont);
        UIManager.put("List.font", defaultFont);
        UIManager.put("TabbedPane.font", defaultFont);
        UIManager.put("MenuBar.font", defaultFont);
        UIManager.put("Menu.font", defaultFont);
        UIManager.put("MenuItem.font", defaultFont);
        UIManager.put("PopupMenu.font", defaultFont);
        UIManager.put("CheckBoxMenuItem.font", defaultFont);
        UIManager.put("RadioButtonMenuItem.font", defaultFont);
        UIManager.put("Spinner.font", defaultFont);
        UIManager.put("Tree.font", defaultFont);

        /**
         * Toolbar
         */
        UIManager.put("ToolBar.font", defaultFont);

        /**
         * Option Pane
         */
        UIManager.put("OptionPane.messageFont", defaultFont);
        UIManager.put("OptionPane.buttonFont", defaultFont);

        /**
         * Tabbed Pane
         */
        UIManager.put("TabbedPane.contentBorderInsets", new Insets(1,0,0,0));


        /**
         * TaskPane
         */
        UIManager.put("TaskPane.useGradient",Boolean.FALSE);
        UIManager.put("TaskPane.background",new Color(230,230,235));
        UIManager.put("TaskPane.titleBackgroundGradientStart",new Color(220,220,220));
        UIManager.put("TaskPane.titleBackgroundGradientEnd",new Color(200,200,200));
        UIManager.put("TaskPane.titleForeground",Color.BLACK);

        UIManager.put("TaskPaneContainer.useGradient",Boolean.FALSE);
        // Alpha 0 makes the container background fully transparent.
        UIManager.put("TaskPaneContainer.background",new Color(0,0,0,0));


		StrQuickDeviceSearch = WidgetLocale.Lookup("_QUICKDEVICESEARCH_");
		StrQuickTableSearch = WidgetLocale.Lookup("_QUICKTABLESEARCH_");

		menuBar = new JMenuBar();
		menuBar.setBorderPainted(true);
		menuBar.setFont(defaultFont );
		this.setJMenuBar(menuBar);

		/**
		 * SplitPane
		 */
		paneMain = new JSplitPane();
		paneMain.setOneTouchExpandable(false);
		// The preference key is used exactly as stored. Changing its spelling would stop the saved
		// divider position from loading.
		paneMain.setDividerLocation(GetPreferenceInteger("MainWindowDividerPocation"));
		LastDividerLocation = paneMain.getLastDividerLocation();


		/**
		 * ROLLOVER
		 */
        rolloverHighlighter = new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {
             protected Component doHighlight(Component component, ComponentAdapter adapter) {
                 component.setForeground(Color.BLUE);
                 return component;
             }
        };

        /**
         * TREE : main tree view
         */
     	if (fMinimal)
        {
    		// Minimal mode builds an empty tree and leaves root null. Code that reaches root must
    		// handle that case.
    		treeMain = new ScrollingTree(new DefaultTreeModel(null));

    		CheckCapabilitiesRights.CheckMainCapabilities(this);
        }
    	else
        {
    		root = new RootConsoleNode(this, WidgetLocale.Lookup("_NODENAME_HOME_"));
    		treeMain = new ScrollingTree(new DefaultTreeModel(root.GetJTreeNode()));
        }
		treeMain.setAutoscrolls(true);
		treeMain.setRolloverEnabled(true);
		treeMain.setHighlighters(new Highlighter[] {rolloverHighlighter});
		// Selection veto: when the previously selected node refuses to end (VerifyGoodEnding is
		// false), the selection is pushed back to it. setSelectionPath re-enters this listener,
		// and isVerifyGood being false makes that nested call only reset the flag, so
		// TreeItemSelected is not run for the restored node.
		treeMain.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent event) {

				if (lastSelectedNode != null && isVerifyGood)
				{
					if (!lastSelectedNode.VerifyGoodEnding())
					{
						isVerifyGood = false;
						GetJTree().setSelectionPath(new TreePath(lastSelectedNode.GetJTreeNode().getPath()));
						// Returning here skips the redirect check for the vetoed selection. The
						// redirect check runs in the nested call instead.
						return;
					}
					else
					{
						TreeItemSelected();
					}
				}
				else if (!isVerifyGood)
					isVerifyGood = true;
				else
					TreeItemSelected();
				
				// The redirect runs after the selection has been handled, whichever branch was
				// taken.
				if (fRedirect)
					RedirectToPreviousSelectedNode();
			}
		});
		treeMain.setFont(defaultFont );
		treeMain.setBackground(new Color(242, 248, 253));
		treeMain.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		/**
		 *
		 * HeaderPanel
		 *
		 */
		headerPanel = new JPanel(new GridBagLayout());
		headerPanel.setBackground(Color.white);
		headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		/**
		 *
		 * HEADER ICON
		 *
		 */
		labelHeaderIcon = new JLabel();
		labelHeaderIcon.setIcon(IconTable.LoadImageIcon("FPAC_toolbar.png"));
		labelHeaderIcon.setHorizontalAlignment(SwingConstants.LEFT);
		labelHeaderIcon.setBorder(BorderFactory.createEmptyBorder(5, 25, 5, 5));

		String strRowFontType		= GetPreference("RowFontType");
		Integer iRowFontHeight		= GetPreferenceInteger("RowFontHeight");


		/**
		 *
		 * USER PANEL
		 *
		 */
		JPanel panelUser = new JPanel(new BorderLayout());
		panelUser.setBackground(Color.white);
		panelUser.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		JLabel labelUser = new JLabel(WidgetLocale.Lookup("_WELCOME_")+", "+GetCurrentUser());
		// The welcome text is two points larger than the row font. An unset RowFontHeight would
		// fail here on unboxing.
		labelUser.setFont(new Font(strRowFontType, Font.BOLD, iRowFontHeight + 2));
		labelUser.setForeground(new Color(60, 120, 180));
		labelUser.setHorizontalAlignment(SwingConstants.RIGHT);
		panelUser.add(labelUser, BorderLayout.CENTER);

		JLabel labelPreferencesLogoutHelp = new JLabel(IconTable.LoadImageIcon("PreferencesLogoutHelp_Buttons.png"));
		labelPreferencesLogoutHelp.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
		panelUser.add(labelPreferencesLogoutHelp, BorderLayout.EAST);

		// JLabel has no layout manager by default, so these links are placed by absolute bounds
		// over the button image. The x offsets 30, 120 and 180 follow the image, so changing the
		// image means changing these bounds.
		LinkActionLabel linkPreferences = new LinkActionLabel(this, WidgetLocale.Lookup("_WINTITLE_USER_PREFERENCES_"),"user_prefs",
				new Color(31, 133, 197)){
			public void actionPerformed(ActionEvent arg0) {

				if(isEnabled())
					new PreferencesWindow(ConsoleWindow.this).setVisible(true);
			}
		};
		linkPreferences.setBounds(30,1,90,16);
		labelPreferencesLogoutHelp.add(linkPreferences);

		LinkActionLabel linkExit = new LinkActionLabel(this, WidgetLocale.Lookup("_ACTION_EXIT_"),"exit",Color.white)
		{
			public void actionPerformed(ActionEvent arg0) {

				Hashtable<String, Object> input = new Hashtable<String, Object>();

				(agentAdminPrefProxy).PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, input);

				ExitForm();
			}
		};
		linkExit.setBounds(120,1,60,16);
		labelPreferencesLogoutHelp.add(linkExit);



		LinkActionLabel linkHelp = new LinkActionLabel(this, WidgetLocale.Lookup("_MENU_HELP_"),"help",Color.white)
		{
			public void actionPerformed(ActionEvent arg0) {

				HelpRequestedOnTOC();
			}
		};
		linkHelp.setBounds(180,1,90,16);
		labelPreferencesLogoutHelp.add(linkHelp);


		/**
		 *
		 * HEADER PANEL
		 *
		 */
        GridBagConstraints constraintsHeader = new GridBagConstraints();
        constraintsHeader.gridx			= 0;
        constraintsHeader.gridy			= 0;
        constraintsHeader.weightx		= 1;
        constraintsHeader.gridheight	= 2;
        constraintsHeader.fill			= GridBagConstraints.BOTH;
        constraintsHeader.anchor		= GridBagConstraints.NORTHWEST;
        constraintsHeader.insets = new Insets(0, 0, 0, 0);

        headerPanel.add(labelHeaderIcon, constraintsHeader);

        labelShavlik = new JLabel(IconTable.LoadImageIcon("patchmanagement/Shavlik_logo_transparent.png"));
        labelShavlik.setHorizontalAlignment(SwingConstants.LEFT);
        labelShavlik.setVerticalAlignment(SwingConstants.BOTTOM);
        labelShavlik.setVisible(false);

        // The same constraints object is reused. GridBagLayout copies constraints when a component
        // is added, so changing the object afterwards does not move components already placed.
        // gridheight 2 and weightx 1 carry over from the icon.
        constraintsHeader.gridx			= 1;
        constraintsHeader.fill			= GridBagConstraints.NONE;
        constraintsHeader.anchor		    = GridBagConstraints.CENTER;

        headerPanel.add(labelShavlik, constraintsHeader);

        /**
         * PANEL USER
         */
        constraintsHeader.gridx			= 3;
        constraintsHeader.gridy			= 0;
        constraintsHeader.gridheight	= 1;
        constraintsHeader.fill			= GridBagConstraints.HORIZONTAL;
        constraintsHeader.anchor		= GridBagConstraints.NORTHEAST;
        constraintsHeader.insets = new Insets(0, 0, 0, 0);


        /**
         * PANEL events
         */
        panelEvents = new JPanel(new GridBagLayout());
        panelEvents.setBackground(Color.white);

        headerPanel.add(panelUser, constraintsHeader);


		JLabel labelAlarmes = new JLabel(IconTable.LoadImageIcon("BMCSoftware.png"));
		labelAlarmes.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 50));

        // weightx is still 1 from the earlier settings, and gridheight is now 1 so the two
        // right-hand cells stack.
        constraintsHeader.gridx			= 3;
        constraintsHeader.gridy			= 1;
        constraintsHeader.gridwidth		= 1;
        constraintsHeader.fill			= GridBagConstraints.NONE;
        constraintsHeader.anchor		= GridBagConstraints.NORTHEAST;

        headerPanel.add(labelAlarmes, constraintsHeader);

		JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.RIGHT,20,5));
		panelCenter.setOpaque(false);

		if (!fMinimal)
		{
			labelHome = new JLabel(IconTable.LoadImageIcon("house25.png"));
			labelHome.setToolTipText(WidgetLocale.Lookup("_NODENAME_HOME_"));
			labelHome.addMouseListener(new MouseListener()
																	{

				public void mouseClicked(MouseEvent event)
				{
					GoHome();
				}

				public void mouseEntered(MouseEvent event)
				{
					ConsoleWindow.this.labelHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					ConsoleWindow.this.labelHome.setIcon(IconTable.LoadImageIcon("house25_over.png"));
				}

				public void mouseExited(MouseEvent event) {
					ConsoleWindow.this.labelHome.setCursor(Cursor.getDefaultCursor());
					ConsoleWindow.this.labelHome.setIcon(IconTable.LoadImageIcon("house25.png"));
				}

				public void mousePressed(MouseEvent event) { }
				public void mouseReleased(MouseEvent event) { }
			});
			panelCenter.add(labelHome);


			JPanel panelQuickDeviceSearch = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
			panelQuickDeviceSearch.setBackground(Color.white);
			Dimension max = new Dimension(258, 25);
			panelQuickDeviceSearch.setPreferredSize(max);

			Border outsideBorder = BorderFactory.createMatteBorder(1, 1, 1, 1,new Color(161, 187, 224));
			panelQuickDeviceSearch.setBorder(outsideBorder);


			comboFind = new JComboBox();
			final JLabel labelFind = new JLabel(IconTable.LoadImageIcon("search/search.gif"));

			comboFind.setPreferredSize(new Dimension(240,23));

			// The UI is replaced before setEditable, so the editor comes from this UI with its
			// border removed.
			comboFind.setUI(new MetalComboBoxUI() {
				 protected ComboBoxEditor createEditor()
				 {
					 ComboBoxEditor editor = super.createEditor();
					 JComponent c = (JComponent)editor.getEditorComponent();

					 c.setBorder( new EmptyBorder( 0, 0, 0, 0) );

				     return editor;
				 }
			});

			comboFind.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			comboFind.setOpaque(false);
			comboFind.setEditable(true);
			// Grey text marks the unfocused placeholder state. The focus listener below switches
			// between grey and black.
			comboFind.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);

			JTextField textEditor = (JTextField)(comboFind.getEditor().getEditorComponent());
			textEditor.setPreferredSize(new Dimension(240,23));

		    EmptyBorder emptyBorder = new EmptyBorder( 0, 5, 0, 5);
		    // The existing editor border is kept, and 5 pixels of padding are added on the left
		    // and right.
		    textEditor.setBorder(new CompoundBorder(textEditor.getBorder(), emptyBorder));


			comboFind.setRenderer(new ListCellRenderer()
			{
				public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
				{
					JLabel label = new JLabel();
					label.setText(" " + value.toString());

					if(isSelected)
					{
						label.setBackground(COLOR_ROLLOVER);
						label.setOpaque(true);
					}
					else
					{
						label.setOpaque(false);
					}
				    return label;
				}
			});

            balloonSearch = new BalloonTip((JComponent)comboFind.getEditor().getEditorComponent(), "_MISC_SEARCH_", true);

			comboFind.getEditor().getEditorComponent().addKeyListener(new KeyAdapter()
			{
				public void keyReleased(KeyEvent arg0) { }
				public void keyPressed(KeyEvent event)
				{
					// Enter starts the search. Index 0 runs the indexed search, index 1 jumps to a
					// table entry, and empty text does nothing.
					if (event.getKeyChar() == '\n')
					{
	                    if (!GetObjectToSearch().equals("") && iSearchIndex == 0)
	                    	GoToIndexedSearch(GetObjectToSearch());
	                    else if (!GetObjectToSearch().equals("") && iSearchIndex == 1)
	                    	GoToTableEntry(GetObjectToSearch());
					}
				}
			});

	        comboFind.addItemListener(new ItemListener()
	        {
				public void itemStateChanged(ItemEvent arg0)
				{
					// Only SELECTED is handled, because each change also fires a DESELECTED event
					// for the old item. A typed text that matches no item gives index -1 and
					// leaves iSearchIndex unchanged.
					if(arg0.getStateChange() == ItemEvent.SELECTED)
	                {
						int iComboBoxIndex = comboFind.getSelectedIndex();
	                	if (iComboBoxIndex >= 0)
	                	{
		        			iSearchIndex = iComboBoxIndex;
		        			if (iSearchIndex == 0)
		        				balloonSearch.SetKeyword("_MISC_SEARCH_");
		        			else if (iSearchIndex == 1)
		        				balloonSearch.SetKeyword("_QUICKTABLESEARCH_");
	                	}

	                	// With nothing to search, focus is moved to the icon. The editor's
	                	// focusLost then restores the selected entry in grey.
	                	if(GetObjectToSearch().length() == 0)
	                		labelFind.requestFocus();
	                }

				}
	        });

			comboFind.getEditor().getEditorComponent().addFocusListener(new FocusListener()
        	{
        		public void focusLost(FocusEvent arg0)
        		{
        			// Reselecting the stored index puts that entry's text back into the editor, so
        			// the editor shows the current search mode while it is unfocused.
        			comboFind.setSelectedIndex(iSearchIndex);
        			comboFind.getEditor().getEditorComponent().setForeground(Color.LIGHT_GRAY);
        		}

        		public void focusGained(FocusEvent arg0)
        		{
        			comboFind.getEditor().getEditorComponent().setForeground(Color.BLACK);
        		}
        	});

	        comboFind.getEditor().getEditorComponent().addMouseListener(new MouseListener(){

	        	public void mouseEntered(MouseEvent arg0)
	        	{
					// Balloon tips over the search field may use up to 600 pixels of width.
					BalloonTip.SetAvailableWidth(600);
	        	}

	        	public void mouseExited(MouseEvent arg0) {

	        	}

				public void mousePressed(MouseEvent arg0)
				{
					// When there is nothing to search, the editor is cleared on press so typing
					// starts from empty text.
					if (   (GetObjectToSearch().equals("") && iSearchIndex == 0)
						|| (GetObjectToSearch().equals("") && iSearchIndex == 1))
						comboFind.getEditor().setItem("");
					comboFind.setForeground(Color.black);
				}

				public void mouseReleased(MouseEvent arg0) {

				}

				public void mouseClicked(MouseEvent arg0) {

				}
	        });

			labelFind.addMouseListener(new MouseListener()
			{

				// Clicking the icon follows the same rules as pressing Enter in the field.
				public void mouseClicked(MouseEvent event)
				{
                    if (!GetObjectToSearch().equals("") && iSearchIndex == 0)
                    	GoToIndexedSearch(GetObjectToSearch());
                    else if (!GetObjectToSearch().equals("") && iSearchIndex == 1)
                    	GoToTableEntry(GetObjectToSearch());
				}

				public void mouseEntered(MouseEvent event)
				{
					labelFind.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				public void mouseExited(MouseEvent event) {
					labelFind.setCursor(Cursor.getDefaultCursor());
				}

				public void mousePressed(MouseEvent event) { }
				public void mouseReleased(MouseEvent event) { }
			});

			panelQuickDeviceSearch.add(labelFind);
			panelQuickDeviceSearch.add(comboFind);
			panelQuickDeviceSearch.setOpaque(true);

			panelCenter.add(panelQuickDeviceSearch);

	        /**
	         * GUIDED HELP
	         */
	        linkGuidedHelp = new JLabel(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
	        linkGuidedHelp.setHorizontalAlignment(SwingConstants.RIGHT);
	        linkGuidedHelp.setBackground(Color.white);
	        linkGuidedHelp.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 10));
	        linkGuidedHelp.setOpaque(false);

	        linkGuidedHelp.addMouseListener(new MouseListener(){

				public void mouseReleased(MouseEvent event)       {}
				public void mousePressed(MouseEvent event)        {}

	            public void mouseExited(MouseEvent event) 		{
	                ConsoleWindow.this.setCursor(Cursor.getDefaultCursor());
	            }

	            public void mouseEntered(MouseEvent event) 		{
	                ConsoleWindow.this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	            }

	            // The tree is refreshed because the guided-help state changes what the selected
	            // node shows.
	            public void mouseClicked(MouseEvent event) {
	            	 SetGuidedHelpState(!fGuidedHelp);

	            	 TreeItemSelected();//force tree refresh
	            }
	        });

	        //neither first launch nor guided help on -> icon to enable guided help, otherwise icon to disable it
	        if (!fFirstLaunch && !fGuidedHelp)
	        {
	        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance.png"));
	        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_ENABLETUTORIALMODE_"));
	        }
	        else
	        {
	        	linkGuidedHelp.setIcon(IconTable.LoadImageIcon("guidedhelp/attendance_close.png"));
	        	linkGuidedHelp.setToolTipText(WidgetLocale.Lookup("_TOOLTIP_HELP_DISABLETUTORIALMODE_"));
	        }
		}

        /**
         * MINIMAL MODE: contexts button
         */
		else
		{
			// Minimal mode shows a context menu button instead of the home and search controls.
			// The chosen translated name is mapped back to its function id.
			final AgentEnum enumContext = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMUFOOTPRINTSCONTEXT);

			buttonContexts = new DropDownButton(enumContext.GetTranslatedNames());

			buttonContexts.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {

					String strFunctionId = null;

					strFunctionId = enumContext.GetValueFromTranslatedName(event.getActionCommand());

					// strDeviceName and iDeviceId must be set before a context is chosen, because
					// they are passed as they are.
					OpenDeviceNode(strFunctionId, strDeviceName, iDeviceId);
				}
			});

			panelCenter.add(buttonContexts);
		}

		// panelCenter takes the column left free earlier. It shares extra width with the header
		// icon, since both have weightx 1.
		constraintsHeader.gridx			= 2;
		constraintsHeader.gridy			= 0;
		constraintsHeader.weightx		= 1;
		constraintsHeader.gridheight	= 2;
		constraintsHeader.fill			= GridBagConstraints.NONE;
		constraintsHeader.anchor		= GridBagConstraints.CENTER;
		constraintsHeader.gridwidth		= 1;

		headerPanel.add(panelCenter, constraintsHeader);

		/**
		 * Scroll Pane
		 */
		JScrollPane paneBrowser = new JScrollPane(treeMain);
		paneBrowser.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		paneBrowser.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		paneBrowser.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		paneBrowser.setBackground(new Color(242, 248, 253));

		NormalizeScrollingIncrements(paneBrowser);

		topLevelPane.add(headerPanel, BorderLayout.CENTER);
		paneMain.setLeftComponent(paneBrowser);
		paneMain.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paneMain.setBackground(new Color(242, 248, 253));

		getContentPane().add(paneMain, BorderLayout.CENTER);
		treeMain.setCellRenderer(new SmallIconsTreeRenderer());

		/**
		 * TOOLBAR
		 * used with the setFullScreen method
		 */
		toolBarFrame = new JDialog(this, WidgetLocale.Lookup("_TITLE_PRECISION_TOOLBAR_"), false)
		{
			// Closing the toolbar dialog calls SetFullScreen instead of the default close
			// handling, so the window event never reaches the dialog's own close behaviour.
			protected void processWindowEvent(WindowEvent event)
			{
				if(event.getID() == WindowEvent.WINDOW_CLOSING)
				{
					SetFullScreen();
				}
				else
					super.processWindowEvent(event);
			}
		};


		ToolBarPanel = new JPanel();
		ToolBarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		constraint = new GridBagConstraints();
		constraint.gridx		= 0; constraint.gridy		= 0;
		constraint.weightx		= 1;
		constraint.insets = new Insets(0, 0, 0, 0);
        constraint.anchor		= GridBagConstraints.NORTHWEST;
        constraint.fill = GridBagConstraints.HORIZONTAL;



		// OverlayLayout stacks both children in the same area. The first one added, panelVide with
		// the guided-help link, paints above the toolbar image, and both are aligned top-left so
		// they line up.
		OverlayLayout overlay	= new OverlayLayout(ToolBarPanel);
		ToolBarPanel.setLayout( overlay);

		labelToolBar = new JLabel(IconTable.LoadImageIcon("Toolbar_Section.png"));
		labelToolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		labelToolBar.setHorizontalAlignment(JLabel.LEFT);
		labelToolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelToolBar.setAlignmentY(Component.TOP_ALIGNMENT);

		toolbarMain = new JToolBar();
		toolbarMain.setRollover(true);
		toolbarMain.setFloatable(false);
		toolbarMain.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    toolbarMain.setBorderPainted(false);
	    toolbarMain.setOpaque(false);

	    // The toolbar sits inside a JLabel with no layout manager, so it needs explicit bounds. It
	    // is offset 5 by 4 pixels onto the section image.
	    toolbarMain.setBounds(5,4,600,30);

		labelToolBar.add(toolbarMain);


		JPanel panelVide = new JPanel(new BorderLayout());
		panelVide.setOpaque(false);

		JPanel panelBidon = new JPanel();
		panelBidon.setOpaque(false);
		panelVide.add(panelBidon, BorderLayout.CENTER);
		if (!fMinimal)
			panelVide.add(linkGuidedHelp, BorderLayout.EAST);
		panelVide.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelVide.setAlignmentY(Component.TOP_ALIGNMENT);

		ToolBarPanel.add(panelVide);
		ToolBarPanel.add(labelToolBar);


		constraint.gridx		= 1; constraint.gridy		= 0;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		constraint.anchor = GridBagConstraints.NORTHEAST;
		constraint.insets = new Insets(0, 0, 0, 10);

		topLevelPane.add(ToolBarPanel, BorderLayout.SOUTH);



		if (!fMinimal)
		{
			/**
			 * Status Bar
			 */
			statusBar = new StatusBar(this, strCurrentUser, GetConnectionPreference("SuperAgentName"), GetConnectionPreference("SuperAgentPort"));

			getContentPane().add(statusBar, BorderLayout.SOUTH);

			statusBar.GetStatusBarLabelAlerts().addMouseListener(new MouseInputAdapter(){

	            public void mouseClicked(MouseEvent me) {
	                if (me.getClickCount() == 2)
	                {
	                	// A double click on the alerts cell jumps to the events node.
	                	GoToTargetNode("_NODENAME_EVENTS_");
	                }
	            }
	        });
		}


		/**
		 * lock icon
		 */
		int iSSL = 0;
        // An empty cmd_ssl property falls back to the "ssl" entry in the stored state file, and
        // then to "0". Any value that is not an integer throws at parseInt.
        String strSSL = System.getProperty("cmd_ssl");

        if (strSSL.length() == 0)
        {
        	strSSL = "0";
	        // fall back to the stored state

	        try
	        {
	            Properties properties = new Properties();

	            try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder") + "ConsoleState.properties"))
	            {
	                properties.load(pin);
	            }
	            strSSL = properties.getProperty("ssl");
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace(System.out);
	        }

	        if (strSSL == null)
	        	strSSL = "0";
        }

        iSSL = Integer.parseInt(strSSL);


	    if (!fMinimal)
	    {
	        // Cell 7 of the status bar shows the lock only for SSL modes 2 and 3. Other values
	        // clear it.
	        if ((iSSL == 2) || (iSSL == 3))
	        	statusBar.SetCellContents(StatusBar.CELL_SSL, IconTable.LoadImageIcon("lock.gif"));
	        else
	        	statusBar.SetCellContents(StatusBar.CELL_SSL, IconTable.LoadImageIcon("noIcon"));
	    }

		/**
		 * Event queue snooper used to lock down the console
		 */
		blankerEventsSnooper = new HotKeyEventQueue();
	    // Pushing the snooper puts it in front of every AWT event, which is what lets the
	    // lock-down timer measure time since the last user input.
	    Toolkit.getDefaultToolkit().getSystemEventQueue().push(blankerEventsSnooper);


		/**
		 * Guided Help Language
		 * take the local language
		 *
		 */
		String strLang = GetPreference("Language");

		// Guided help only exists in these three languages. Any other language uses English.
		if (strLang.equals("Francais") || strLang.equals("English") || strLang.equals("Brasileiro"))
			strHelpLocal = strLang;
		else
			strHelpLocal = "English";


        this.pack();


		// Single selection keeps lastSelectedNode and the veto logic above working on one node at
		// a time.
		GetJTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		GetJTree().setShowsRootHandles(false);

		menuFile = AddMenuSection("_MENU_FILE_", 'F');
		menuEdit = AddMenuSection("_MENU_EDIT_", 'E');

		if(!fMinimal)
		{

			JMenu menuView = AddMenuSection("_MENU_VIEW_", 'V');

			/**
			 * Menu MRU & Bookmarks
			 */
			if(fValidity && GetHashtableTopNodes().containsKey(Handler.OBJECTTYPE_BOOKMARK_FOLDER))
			{
				Integer iBookmarksFolderId = (Integer)(((Hashtable<?, ?>)(GetHashtableTopNodes().get(Handler.OBJECTTYPE_BOOKMARK_FOLDER))).get(Handler.DB_PARAM_OBJECTID));
				menuRecent = new JMenu(WidgetLocale.Lookup("_ACTION_RECENTS_"));
				menuRecent.setIcon(IconTable.LoadImageIcon("menus/recents.gif"));
				menuRecent.setFont(defaultFont );
				menuBookmarks = new JMenuBookmark(WidgetLocale.Lookup("_ACTION_BOOKMARKS_"),iBookmarksFolderId);
				menuBookmarks.setIcon(IconTable.LoadImageIcon("bookmark/bookmark.gif"));
				menuBookmarks.setFont(defaultFont );

				menuView.add(menuRecent);
				menuView.add(menuBookmarks);

				menuView.addSeparator();
			}

			JMenuItem itemCollapse = new JMenuItem(WidgetLocale.Lookup("_ACTION_COLLAPSE_"));
			itemCollapse.setIcon(IconTable.LoadImageIcon("menus/collapse.gif"));
			itemCollapse.setFont(defaultFont );
			itemCollapse.setActionCommand("event_collapse");
			itemCollapse.addActionListener(this);
			menuView.add(itemCollapse);

			menuView.addSeparator();

			ButtonGroup group = new ButtonGroup();

			JRadioButtonMenuItem radioViewDetails = new JRadioButtonMenuItem(WidgetLocale.Lookup("_MENU_VIEWDETAILS_"));
			radioViewDetails.setFont(defaultFont );
			group.add(radioViewDetails);
			radioViewDetails.setActionCommand("event_details");
			radioViewDetails.addActionListener(this);
			menuView.add(radioViewDetails);

			JRadioButtonMenuItem radioViewList = new JRadioButtonMenuItem(WidgetLocale.Lookup("_MENU_VIEWLIST_"));
			radioViewList.setFont(defaultFont );
			group.add(radioViewList);
			radioViewList.setActionCommand("event_list");
			radioViewList.addActionListener(this);
			menuView.add(radioViewList);

			// ViewType stores the locale key of the chosen view. Any value other than the list key
			// selects the details view.
			if(GetPreference("ViewType").equals("_MENU_VIEWLIST_"))
			{
			    // set its initial state to 'selected'
				radioViewList.setSelected(true);
			}
			else
			{
			    // set its initial state to 'selected'
				radioViewDetails.setSelected(true);
			}


			menuTools	= AddMenuSection("_MENU_TOOLS_", 'T');
			menuWizard	= AddMenuSection("_MENU_WIZARD_", 'W');
			menuOptions	= AddMenuSection("_MENU_OPTIONS_", 'O');
			menuHelp 	= AddMenuSection("_MENU_HELP_", 'H');


			/**
			 * wizards are disabled without valid licenses or with the consolidated master license
			 */
			if (!fValidity || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
				menuWizard.setEnabled(false);


			if(!fValidity)
			{
				menuOptions.setEnabled(false);
			}




			if(fValidity)
			{
				 /**
				  * Initialize Recent Items
				  */
				 if (GetPreferenceInteger("BookmarkedNodesNumber") != 0)
					 RefreshMRU();

				UpdateBookMarksMenu();

				// Adding a bookmark starts disabled until a selection makes it applicable.
				itemAddBookmarks.setEnabled(false);
			}


			BalloonTip.fDisplayBalloonTips = Boolean.parseBoolean( GetPreference("BalloonTip"));

			/**
			 * fetch the new alarms
			 */
			GetNewAlarms();

			/**
			 * LOCK DOWN => use a timer of 1 second
			 */
			if (strAccessToken.length() == 0)
				timerLockDown = new TimerLockDownConsole (1000);
		}

		/**
		 * Mouse Action
		 */
		mouseAdapter = new MouseAdapter()
		{
			  // The row under the pointer is selected first so the popup acts on it. A click on
			  // empty space (row -1) keeps the current selection.
			  private void helperButtonPressed(MouseEvent e)
			  {
				  int iRow = GetJTree().getRowForLocation( e.getX() ,  e.getY() );

					if(iRow >= 0)
					    GetJTree().setSelectionRow( iRow ) ;

					jtreePopup.show(e.getComponent(), e.getX(), e.getY());
			  }

	          // The popup is checked on both press and release, because platforms differ on which
	          // of the two is the popup trigger.
	          public void mousePressed(MouseEvent e)
	          {
	              if (e.isPopupTrigger())
	            	  helperButtonPressed(e);
	          }

	          public void mouseReleased(MouseEvent e)
	          {
	              if (e.isPopupTrigger())
	            	  helperButtonPressed(e);
	          }

	          public void mouseClicked(MouseEvent e)
	          {
				  if((DefaultMutableTreeNode) GetJTree().getLastSelectedPathComponent() != null)
				  {
			        	// treeMouseClick 1 means a single click expands and a double click
			        	// collapses. Other values leave expansion to the tree's default handling.
			        	int i = GetPreferenceInteger("treeMouseClick");

			        	if (e.getClickCount() == 1)
			        	{
			        		if (i == 1)//expand simple click
			        		{
			                	TreePath path = GetJTree().getPathForLocation(e.getX(), e.getY());
			                	if (!GetJTree().isExpanded(path))
			                		GetJTree().expandPath(path);
			        		}
			        	}
			        	else if (e.getClickCount() == 2)
			        	{
			        		if (i == 1)//collapse double click.
			        		{
			        			TreePath path = GetJTree().getPathForLocation(e.getX(), e.getY());
			        			if (GetJTree().isExpanded(path))
			        				GetJTree().collapsePath(path);
			        		}
			        	}
                  }
	          }
	    };

	    GetJTree().addMouseListener(mouseAdapter);
	}

  @Override
  public void paint(Graphics g) {

    super.paint(g);

    boolean isJapanese = new String(GetPreference("Language")).equals("Japanese");
    // All three styles use the Dialog family at the RowFontHeight size, so plain, bold and italic
    // text share one height.
    Font fontPlain = new Font("Dialog", Font.PLAIN, GetPreferenceInteger("RowFontHeight"));
    Font fontBold = new Font("Dialog", Font.BOLD, GetPreferenceInteger("RowFontHeight"));
    Font fontItalic = new Font("Dialog", Font.ITALIC, GetPreferenceInteger("RowFontHeight"));
    // Font metrics need a Graphics, so they are taken again on every paint. That way BalloonTip
    // follows the current RowFontHeight and Language preferences. The Japanese flag matches the
    // "Japanese" value that the language defaults use.
    BalloonTip.SetFontMetrics(g.getFontMetrics(fontPlain), g.getFontMetrics(fontBold),g.getFontMetrics(fontItalic),isJapanese);

  }
  
  
  //--------------------------------------------------------------------------
  // Use this method to force selection of a path in the tree.
  //
  @Override
  public void SelectPath(TreePath path) {
    // Start from row 0 and go down one level for each path component after the first. Component 0
    // is covered by that first row.
    GetJTree().setSelectionRow(0);

    for (int i=1; i < path.getPathCount(); i++) {
      // Stop at the first component for which SelectChildOfCurrent returns false. The remaining
      // components are then not tried.
      if (!SelectChildOfCurrent(path.getPathComponent(i).toString()))
        return;
    }
  }

  //--------------------------------------------------------------------------
  // Use this method to scroll the jtree to the current selected row.
  //
  @Override
  public void ScrollPathToVisible()
  {
    // Re-select the current selection, expand it so its children show, and scroll it into view.
    // Nothing here changes which node is selected.
    TreePath selectedPath = GetJTree().getSelectionPath();
    GetJTree().setSelectionPath(selectedPath);
    GetJTree().expandPath(selectedPath);
    GetJTree().scrollPathToVisible(selectedPath);
  }

  //--------------------------------------------------------------------------
  // This method returns the number of seconds that have passed since the last event seen by the blanker events snooper.
  //
  public long TimeSinceLastBlankerEvent() {
    Date now = new Date();
    // blankerEventsSnooper must be assigned before this is called, or a NullPointerException is
    // thrown.
    long deltaMillisec = now.getTime() - blankerEventsSnooper.latestBlankerEventDate.getTime();
    // Integer division drops partial seconds: 2999 ms gives 1, not 3.
    return deltaMillisec / 1000;
  }


  //--------------------------------------------------------------------------

  private JMenu AddMenuSection(String menuSectionName, char mnemonicChar) {
    // The label is localised through WidgetLocale. menuBar must exist before this is called.
    // Sections are added to the bar in the order this method is called.
    JMenu menuSection = new JMenu(WidgetLocale.Lookup(menuSectionName));
    // Every section uses defaultFont, so it must be set before the menus are built or the sections
    // get a null font.
    menuSection.setFont(defaultFont);
    menuSection.setMnemonic(mnemonicChar);
    menuBar.add(menuSection);
    return menuSection;
  }

  //--------------------------------------------------------------------------

  private void GetAllAdminPrefFromDb() throws Exception {

    Vector vctPreferenceTyp = new Vector();
    Vector vctPreferenceVal = new Vector();
    boolean bLoadedFrmDb = false;
    AgentXmlProxy agentProxy = GetAgentProxy();

    // Detect the language of this computer
    String strLanguage = Locale.getDefault().getLanguage().toString();
    String strCountry = Locale.getDefault().getCountry().toString();
    String defaultLanguage;
    // One height of 11 is shared as the default for the row, menu and tree fonts.
    String defaultFontHeight = Integer.valueOf(11).toString();
    // The EU date format is the default for every locale except en_US.
    String defaultDateFormat = "_DB_DATEFORMAT_EU_";

    // Map the system language to a default Language preference. Only en with country US gets
    // "American" and the US AM/PM date format. Other English locales, and any language not listed,
    // get "English" with the EU date format.
    if (strLanguage.equals("fr"))
      defaultLanguage = "Francais";
    else if (strLanguage.equals("ja"))
      defaultLanguage = "Japanese";
    else if (strLanguage.equals("es"))
      defaultLanguage = "Espanol";
    else if (strLanguage.equals("de"))
      defaultLanguage = "Deutsch";
    else if (strLanguage.equals("pt"))
      defaultLanguage = "Brasileiro";
    else if (strLanguage.equals("en") && strCountry.equals("US")) {
      defaultLanguage = "American";
      defaultDateFormat = "_DB_DATEFORMAT_US_AMPM_";
    }
    else
      defaultLanguage = "English";

    // Detect the time zone of this computer
    Date dateNow = new Date();
    // getOffset includes daylight saving at the current instant, so the default depends on the
    // date the console starts. For example, UTC+1 in summer gives 7200000 ms, which becomes
    // "7200". UTC+5:30 gives 19800000 ms, which becomes "19800".
    Integer iLocalOffset = Integer.valueOf(TimeZone.getDefault().getOffset(dateNow.getTime()));
    // Convert milliseconds to seconds, because the TimeZoneOffset preference is stored in seconds.
    String strLocalOffsetSec = Integer.valueOf( iLocalOffset.intValue()/1000 ).toString();

    // Get the EnableSurveyPrompting default from the system variables
    boolean isSurveyPromptingEnable = false;

    // In minimal mode the system variable is not read, and EnableSurveyPrompting defaults to
    // false.
    if (!fMinimal) {
      SystemVariable systemVariable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS , Handler.DB_SYSVAR_METRICS_METRICS_ENABLESURVEYPROMPTING);
      isSurveyPromptingEnable = systemVariable.toBoolean();
    }

    // For each application preference we have a different default value.
    String[][] strParameterReq = {
                    { "MainWindowState",                                   "maximized" },
                    { "MainWindowXPosition",                               "0" },
                    { "MainWindowYPosition",                               "0" },
                    { "MainWindowWidth",                                   "890" },
                    { "MainWindowHeight",                                  "620" },
                    { "OnlineHelpWindowXPosition",                         "100" },
                    { "OnlineHelpWindowYPosition",                         "100" },
                    { "OnlineHelpWindowWidth",                             "100" },
                    { "OnlineHelpWindowHeight",                            "100" },
                    { "MainWindowDividerPocation",                         "250" },
                    { "RowColorOdd",                                       "-1" },
                    { "RowColorEven",                                      "-1445384" },
                    { "GridsTableColor",                                   "-526345" },
                    { "RowPadding",                                        "9" },
                    { "NumRowsPerPage",                                    "100" },
                    { "RowFontHeight",                                     defaultFontHeight },
                    { "RowFontType",                                       "Dialog" },
                    { "MenuFontHeight",                                    defaultFontHeight },
                    { "MenuFontType",                                      "Dialog" },
                    { "TreeFontHeight",                                    defaultFontHeight },
                    { "TreeFontType",                                      "Dialog" },
                    { "BookmarkedNodesNumber",                             "10" },
                    { "ChartsItemsNumber",                                 "-1" },
                    { "Language",                                          defaultLanguage },
                    { "TimeZone",                                          "" },
                    { "TimeZoneOffset",                                    strLocalOffsetSec },
                    { "DateFormat",                                        defaultDateFormat },
                    { "DateFormatOffset",                                  "0" },
                    { "NodesSortByName",                                   "false" },
                    { "LookAndFeel",                                       "javax.swing.plaf.metal.MetalLookAndFeel" },
                    { "ThemePackFilename",                                 "BMCthemepack.zip" },
                    { "HwInventoryDisplayType",                            "ByInstance" },
                    { "SwInventoryDisplayType",                            "ByProperty" },
                    { "CustInventoryDisplayType",                          "ByProperty" },
                    { "PatchInventoryDisplayType",                         "ByProperty" },
                    { "SecurityInventoryDisplayType",                      "ByProperty" },
                    { "SecurityProductsInventoryDisplayType",              "ByProperty" },
                    { "PowerManagementInventoryDisplayType",               "ByInstance" },
                    { "SavingDirectory",                                   "" },
                    { "SMTPServerName",                                    "" },
                    { "SMTPServerPort",                                    "25" },
                    { "SMTPAuthentication",                                "_DB_SYSVAR_MAIL_AUTHENTICATENEVER_" },
                    { "SMTPUserName",                                      "" },
                    { "SMTPPassword",                                      "" },
                    { "PMInformationPopup",                                "1" },
                    { "PMInformationPopupText",                            "" },
                    { "PMExtendCountdown",                                 "0" },
                    { "PMInformationPopupTimeOut",                         "5" },
                    { "PMInformationPopupTimeOutInc",                      "1" },
                    { "PMInformationPopupTimeOutMax",                      "2" },
                    { "PMQuietMode",                                       "1" },
                    { "PMStopOnError",                                     "0" },
                    { "PMLockMouseAndKeyboard",                            "0" },
                    { "PMLockMouseAndKeyboardMessage",                     "" },
                    { "PMForceInstall",                                    "1" },
                    { "PMRetryAttempts",                                   "5" },
                    { "PMOfficeInstallType",                               "3" },
                    { "PMUserName",                                        "" },
                    { "PMPassword",                                        "" },
                    { "PMOfficeInstallPointPath",                          "" },
                    { "PMOfficeOriginalMediaPath",                         "" },
                    { "PMPostSafeRebootProgramName",                       "" },
                    { "PMRebootType",                                      "1" },
                    { "PMPostOptionMask",                                  "35" },
                    { "PMPostInitialTimeMin",                              "2" },
                    { "PMPostTimeIncrementMin",                            "2" },
                    { "PMPostMaxTimeMin",                                  "5" },
                    { "PMPostUserName",                                    "" },
                    { "PMFromDate",                                        "" },
                    { "PMToDate",                                          "" },
                    { "PMSeverity",                                        "" },
                    { "EventFilterSeverityOperator",                       "" },
                    { "EventFilterSeverityValue",                          "" },
                    { "EventFilterCategoryOperator",                       "" },
                    { "EventFilterCategoryValue",                          "" },
                    { "EventFilterAcknowledgedByOperator",                 "" },
                    { "EventFilterAcknowledgedByValue",                    "" },
                    { "EventFilterModifyAdminOperator",                    "" },
                    { "EventFilterModifyAdminValue",                       "" },
                    { "EventFilterNotesOperator",                          "" },
                    { "EventFilterNotesValue",                             "" },
                    { "OpenPropertiesAtObjectCreation",                    "true" },
                    { "InventoryEmptyFields",                              "true" },
                    { "AssignActivation",                                  "_DB_ACTIVATION_SEMIAUTOMATIC_" },
                    { "UnassignActivation",                                "_DB_ACTIVATION_SEMIAUTOMATIC_" },
                    { "SemiAutomaticActivation",                           "1" },
                    { "EnableTime",                                        "0" },
                    { "RemoteControlWallpaper",                            "true" },
                    { "RemoteControlAutoScroll",                           "true" },
                    { "RemoteControlMKLock",                               "false" },
                    { "RemoteControlViewOnly",                             "false" },
                    { "RemoteControlHidePhysicalScreen",                   "false" },
                    { "RemoteControlGetPointerPositions",                  "false" },
                    { "RemoteControlColorRes",                             "0" },
                    { "RemoteControlColorResEx",                           "0" },
                    { "RemoteControlColor",                                "0" },
                    { "RemoteControlDisplayAcceleration",                  "true" },
                    { "DaProcessDelay",                                    "10" },
                    { "DaProcessDisplayRefresh",                           "false" },
                    { "DaProcessDisplayThread",                            "false" },
                    { "DaProcessName",                                     "true" },
                    { "DaProcessID",                                       "true" },
                    { "DaProcessOwner",                                    "true" },
                    { "DaProcessCPU",                                      "true" },
                    { "DaProcessCPUTotal",                                 "true" },
                    { "DaProcessMemoryUsed",                               "true" },
                    { "DaProcessMemoryVirtual",                            "true" },
                    { "DaProcessThreadCount",                              "true" },
                    { "DaProcessParentID",                                 "true" },
                    { "DaProcessPath",                                     "true" },
                    { "DaSavedLogin",                                      "" },
                    { "DaSavedPassword",                                   "" },
                    { "AutomaticDependenciesActivation",                   "1" },
                    { "ViewType",                                          "_MENU_VIEWDETAILS_" },
                    { "AutoRefreshInterval",                               "30" },
                    { "QuickAutoRefreshInterval",                          "30" },
                    { "LockDownDelay",                                     "600" },
                    { "WaitingPopupDelay",                                 "3" },
                    { "NetworkInstallActivation",                          "0" },
                    { "OpRulePropagateModification",                       "1" },
                    { "SearchSensitiveCase",                               "false" },
                    { "AdvancedSearchAsDefault",                           "false" },
                    { "TopologyMembersAsDefault",                          "false" },
                    { "treeMouseClick",                                    "1" },
                    { "PatchNameFilter",                                   "true" },
                    { "DashboardChart",                                    "" },
                    { "DashboardPanel",                                    "PANEL_GUIDEDHELP" },
                    { "LogWindow",                                         "off" },
                    { "BalloonTip",                                        "true" },
                    { "QuickStartDisplay",                                 "true" },
                    { "EnableFullPath",                                    "true" },
                    { "startupGHPopup",                                    "true" },
                    { "EnableSurveyPrompting",                             isSurveyPromptingEnable ? "true":"false" },
                    { "UserAssignmentPolicy",                              "_ASSIGN_USERLOGIN_" },
                    { "UserAssignmentNotOnlyPrimaryUser",                  "false" },
                    { "ConsolidatedEmailAlert",                            "true" },
                    { "DiagnosticCredentials",                             "" },
                    { "PersistencyDefaultCN",                              "" },
                    { "PersistencyGlobalSettingsCN",                       "" },
                    { "PersistencyAttributCN",                             "" },
                    { "PersistencyRolloutPushCN",                          "" },
                    { "PersistencyRolloutServersAssignedCN",               "" },
                    { "PersistencyRolloutTargetsCN",                       "" },
                    { "PersistencyCapabilityCN",                           "" },
                    { "PersistencyAdminGroupCN",                           "" },
                    { "PersistencyOpeRuleCN",                              "" },
                    { "PersistencyObjNameHWInv",                           "" },
                    { "PersistencyObjNameSWInv",                           "" },
                    { "PersistencyObjNameCustInv",                         "" },
                    { "PersistencyObjNameSecurInv",                        "" },
                    { "PersistencyObjNamePatchInv",                        "" },
                    { "PersistencyObjNameVMInv",                           "" },
                    { "PersistencyObjNameSPMInv",                          "" },
                    { "PersistencyObjNameVPro",                            "" },
                    { "PersistencyObjPropHWInv",                           "" },
                    { "PersistencyObjPropSWInv",                           "" },
                    { "PersistencyObjPropCustInv",                         "" },
                    { "PersistencyObjPropSecurInv",                        "" },
                    { "PersistencyObjPropPatchInv",                        "" },
                    { "PersistencyObjPropVMInv",                           "" },
                    { "PersistencyObjPropSPMInv",                          "" },
                    { "PersistencyObjPropValueHWInv",                      "" },
                    { "PersistencyObjPropValueSWInv",                      "" },
                    { "PersistencyObjPropValueCustInv",                    "" },
                    { "PersistencyObjPropValueSecurInv",                   "" },
                    { "PersistencyObjPropValuePatchInv",                   "" },
                    { "PersistencyObjPropValueVMInv",                      "" },
                    { "PersistencyObjPropValueSPMInv",                     "" },
                    { "PersistencyDeviceAssigned",                         "" },
                    { "PersistencyGroupAssigned",                          "" },
                    { "PersistencyScanDeviceAssigned",                     "" },
                    { "PersistencyScanGroupAssigned",                      "" },
                    { "Persistency.DevicesList",                           "" },
                    { "PersistencyQueryCN",                                "" },
                    { "PersistencyQueryPreviewCN",                         "" },
                    { "PersistencyTranferWindowScheduleCN",                "" },
                    { "PersistencyReportColumnCN",                         "" },
                    { "PersistencySubReportCN",                            "" },
                    { "PersistencyNODE_ID_REPORTPUBLIHCN",                 "" },
                    { "PersistencyNODE_ID_SUBREPORTOPTIONCN",              "" },
                    { "Persistency.VulnByAttributes",                      "" },
                    { "Persistency.VProRemoteControl",                     "" },
                    { "Persistency.CustomMapping",                         "" },
                    { "Persistency.InventoryStatus",                       "" },
                    { "PersistencySearchResults",                          "" },
                    { "PersistencySearchQuery",                            "" },
                    { "Persistency.SystemVars.allTables",                  "" },
                    { "Persistency.FAMDeviceType",                         "" },
                    { "Persistency.FAMCalculationCost",                    "" },
                    { "Persistency.FAMAttachments",                        "" },
                    { "Persistency.AllAdministrator.members",              "" },
                    { "Persistency.OneAdminGroup.members",                 "" },
                    { "Persistency.OneDeviceGroup.members",                "" },
                    { "Persistency.OneOpeRuleGroup.members",               "" },
                    { "Persistency.OneOpeRulePackageGroup.members",        "" },
                    { "Persistency.OneQueryGroup.members",                 "" },
                    { "Persistency.OneReportGroup.members",                "" },
                    { "Persistency.OneRollout.members",                    "" },
                    { "Persistency.OneRolloutGroup.members",               "" },
                    { "Persistency.OneTransferWindowGroup.members",        "" },
                    { "Persistency.Topology.members",                      "" },
                    { "Persistency.Topology.groups",                       "" },
                    { "PersistencySecurity",                               "" },
                    { "PersistencySecurityStatic",                         "" },
                    { "PersistencySecurityDynamic",                        "" },
                    { "PersistencyLicenses",                               "" },
                    { "PersistencyLostAndFound",                           "" },
                    { "PersistencyMonitObjGroup",                          "" },
                    { "PersistencyEvents",                                 "" },
                    { "PersistencyAutoDisc",                               "" },
                    { "PersistencySchedule",                               "" },
                    { "Persistency.DAPatchManagerCN.tableBulletinsList",   "" },
                    { "Persistency.DAPatchManagerCN.tableBulletinsListWizard", "" },
                    { "Persistency.DAPatchManagerCN.tableProductList",     "" },
                    { "Persistency.DAPatchManagerCN.tablePatchesList",     "" },
                    { "Persistency.DAGeneralPatchPremiumCN.tableGeneralList", "" },
                    { "Persistency.DAPatchPremiumCN.tablePatchesList",     "" },
                    { "Persistency.DAPatchManagerCN.tablePreInstall",      "" },
                    { "Persistency.DAPatchManagerCN.tableConfiguration",   "" },
                    { "Persistency.Patches.Devices",                       "" },
                    { "Persistency.Patches.Products",                      "" },
                    { "Persistency.OneUser.members",                       "" },
                    { "Persistency.OneUserGroup.members",                  "" },
                    { "PersistencyAssignedreports",                        "" },
                    { "PersistencyNODE_ID_INVENTORYHISTORY",               "" },
                    { "PersistencyNODE_ID_INVENTORYHISTORYBLACKLIST",      "" },
                    { "Persistency.InventoryHistoryBlackList",             "" },
                    { "Persistency.DADirectoryCN.tableEntries",            "" },
                    { "Persistency.DATopRegistryCN.tableEntries",          "" },
                    { "Persistency.DATopServicesCN.tableEntries",          "" },
                    { "Persistency.DATopWindowsEventCN.tableEntries",      "" },
                    { "Persistency.OneOpeRulePackageCN.tableEntries",      "" },
                    { "Persistency.DATopProcessCN.tableEntries",           "" },
                    { "Persistency.DeviceRelayList",                       "" },
                    { "Persistency.ScanPort",                              "" },
                    { "Persistency.ScanProtocol",                          "" },
                    { "Persistency.ScanStage",                             "" },
                    { "Persistency.Sessions",                              "" },
                    { "Persistency.TargetList",                            "" },
                    { "Persistency.Vulnerability",                         "" },
                    { "Persistency.ScannerInfo",                           "" },
                    { "Persistency.OneScheduleTemplateGroup",              "" },
                    { "PersistencyVMSearch",                               "" },
                    { "PersistencyLicenseUnitSearch",                      "" },
                    { "Persistency.VMSoftUpdate",                          "" },
                    { "Persistency.VMScannerUpdate",                       "" },
                    { "Persistency.VMOption",                              "" },
                    { "Persistency.VMProxy",                               "" },
                    { "Persistency.CRuleAssigned",                         "" },
                    { "Persistency.CRuleCriteria",                         "" },
                    { "Persistency.PatchScanningDevGrpInv",                "" },
                    { "Persistency.CRuleResults",                          "" },
                    { "Persistency.CRuleCriteriaResults",                  "" },
                    { "Persistency.OneCRuleGroup",                         "" },
                    { "Persistency.ComplianceConfiguration",               "" },
                    { "Persistency.AffectedDevices",                       "" },
                    { "Persistency.DARemoteInventoryCN.tableParams",       "" },
                    { "Persistency.DeviceManagement",                      "" },
                    { "Persistency.DATimerCN.tableTimers",                 "" },
                    { "Persistency.Rollout",                               "" },
                    { "Persistency.AsynchronousActions",                   "" },
                    { "Persistency.ComplianceGroup",                       "" },
                    { "Persistency.ScanConfigGroup",                       "" },
                    { "Persistency.ScanPortGroup",                         "" },
                    { "Persistency.VulnGroup",                             "" },
                    { "Persistency.Applications",                          "" },
                    { "Persistency.OneApplicationGroup",                   "" },
                    { "Persistency.ComplianceConstants",                   "" },
                    { "Persistency.ConnectedConsole",                      "" },
                    { "Persistency.DARemoteControlCN.tableRemoteControl",  "" },
                    { "Persistency.LicensedApplicationsApps",              "" },
                    { "Persistency.LicensedApplicationsQueries",           "" },
                    { "Persistency.LicensedApplicationsLicenses",          "" },
                    { "Persistency.LicensedApplicationsAttachments",       "" },
                    { "Persistency.LicensedAppsConfiguration",             "" },
                    { "Persistency.LicensedAppDev",                        "" },
                    { "Persistency.LicensedAppDevSearch",                  "" },
                    { "Persistency.LicensedAppGrp",                        "" },
                    { "Persistency.LicensedAppGrpSearch",                  "" },
                    { "Persistency.HardwareSummary",                       "" },
                    { "Persistency.SecuritySummary",                       "" },
                    { "Persistency.FAMDevices",                            "" }
    };
  // Copy the table into two parallel vectors, so index i in both always refers to the same
  // preference. The row order is part of the behaviour: the merge below walks the rows in this
  // order.
  for (int i=0 ; i < strParameterReq.length; i++ ) {
    vctPreferenceTyp.add(strParameterReq[i][0]);
    vctPreferenceVal.add(strParameterReq[i][1]);
  }

  // Ask the agent for the preferences of the current administrator
  Hashtable htTmp = new Hashtable();
  // Preferences are fetched for the login held in strCurrentUser, so it must be set before this
  // runs.
  htTmp.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
  // Failing to reach the agent is fatal here: an Exception with no message is thrown and no
  // preference is set. A successful call that returns no table still ends with defaults.
  if (agentProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_GETPREF, htTmp)) {

    Hashtable htResult = agentProxy.GetHashTable();

    boolean isLocalTimeZone = false;

    // A successful call can still return no table. In that case a message is printed and defaults
    // are used.
    if (htResult != null) {
      for (int i=0; i < vctPreferenceTyp.size(); i++) {

        String strSearchedKey = (String) vctPreferenceTyp.elementAt(i);
        if (htResult.containsKey(strSearchedKey)) {

          // An empty time zone means the local offset is used
          if (strSearchedKey.equals("TimeZone")) {
            // A returned TimeZone that is empty marks the time zone as local. The flag then stays
            // set for the rest of the loop.
            Object objValue = htResult.get(strSearchedKey);
            if (objValue.toString().equals(""))
              isLocalTimeZone = true;
          }

          // Use the local offset instead of the stored one only when the stored TimeZone was
          // empty. This works only because "TimeZone" comes before "TimeZoneOffset" in the table,
          // so the flag is already set when the offset row is reached. Swapping those two rows
          // would keep the stored offset. If the agent sends no TimeZone key at all, the flag
          // stays false and a stored offset wins.
          if ( isLocalTimeZone && strSearchedKey.equals("TimeZoneOffset")) {
            propertiesPreferences.setProperty( strSearchedKey, (String) vctPreferenceVal.elementAt(i));
            // This count goes up each time a preference is filled from a default rather than from
            // the agent's answer, including the local time zone offset.
            iNumberOfAccessToSetPref ++;
          }
          else
            propertiesPreferences.setProperty( strSearchedKey, (String) htResult.get(strSearchedKey) );

          // Remove each matched key from the agent's table. After the loop, only keys the default
          // table does not list are left in it, and those are copied as extra preferences below.
          htResult.remove(strSearchedKey);
        }
        else {
          propertiesPreferences.setProperty( strSearchedKey, (String) vctPreferenceVal.elementAt(i));
          // The agent did not return this key, so the default from the table is used and counted.
          iNumberOfAccessToSetPref ++;
        }
      }

      // Set only when the agent returned a table. With no table, every preference falls back to
      // its default in the block below.
      bLoadedFrmDb = true;

      // Drop the status entry so it is not stored as a preference by the copy of leftover keys.
      htResult.remove("ErrorCode");

      // Keys the agent returned that have no default are kept as well, so stored preferences
      // unknown to this table are not lost. Each value is cast to String, so a non-String value
      // would throw ClassCastException.
      Enumeration enumNewKeys = htResult.keys();
      while (enumNewKeys.hasMoreElements()) {
        String newKey = enumNewKeys.nextElement().toString();
        propertiesPreferences.setProperty(newKey, (String) htResult.get(newKey));
      }

    } else
                System.out.println("No preference found, switching to default.");

    // At this stage, set preference to defaut
    if (!bLoadedFrmDb) {
      // Fill every preference with its default and count each one. This runs only when the agent
      // gave no table.
      for (int i=0; i < vctPreferenceTyp.size(); i++) {
        propertiesPreferences.setProperty( (String) vctPreferenceTyp.elementAt(i), (String) vctPreferenceVal.elementAt(i) );
        iNumberOfAccessToSetPref ++;
      }
    }

    // Only the local reference to the request table is cleared here. The table was already sent
    // with the request.
    htTmp = null;
  } else {
    System.out.println("FAILED !! ************************");
    throw new Exception();
  }

  }

  //--------------------------------------------------------------------------

  @Override
  public String GetConsoleUID() {
    // Returns an empty string until a console UID is assigned.
    return strConsoleUID;
  }

  //--------------------------------------------------------------------------

  private void RefreshMRU() {
    RefreshMRU(null);
  }

    // *************************** PUBLIC METHODS *****************************
    @Override
    public void ExitForm()
    {
        // Window state, divider position and autosave are written only when frame persistency was
        // set up.
        if (ourFramePersistency != null)
        {
            //Save it
            ourFramePersistency.SaveFrameToConfig(this);
            SetPreference("MainWindowDividerPocation", new Integer(paneMain.getDividerLocation()).toString());
            ConsoleAutoSave();
        }

        Vector ourActiveConnections = GetRemoteControlConnectionDB().GetConnectionList();
        if (ourActiveConnections != null)
        {
            if (ourActiveConnections.size() > 0)
            {
                // Only the first active remote-control connection is reported to the audit log.
                RCConnectionsDB.OneConnectionInfo ourOneConInfo = (RCConnectionsDB.OneConnectionInfo) ourActiveConnections.elementAt(0);
                if (ourOneConInfo != null)
                    RemoteAccess.NotifyAuditLogOfRemoteAccess(this, ourOneConInfo.GetDeviceId(),
                            Handler.AGTMOD_PARAM_PRIVACY_REMOTECONTROL, 6, ourOneConInfo.GetRemoteHostAddress());
            }
        }

        //Close Access Token Session
        if (strAccessToken.length() != 0)
        {
            Hashtable params = new Hashtable();
            params.put("AccessToken", strAccessToken);
            GetAgentProxy().PerformAction(
                    "V64DbCloseAccessTokenSession", params);
        }

        //Remove our search entry
        Hashtable params = new Hashtable();
        // Removes the MRU entry for the localized Home/Search path, built from the same locale
        // keys as the tree labels.
        params.put(Handler.DB_PARAM_LANGUAGE, GetPreference("Language"));
        params.put(Handler.DB_PARAM_PATH, WidgetLocale
                .Lookup("_NODENAME_HOME_")
                + "/" + WidgetLocale
                .Lookup("_NODENAME_SEARCH_"));

        if (GetAgentProxy().PerformAction(Handler.DB_ACTNAME_MRUREMOVEENTRY,
                params) == false)
        {
            System.out.println("****** FAILED to remove an entry from the MRU list");
        }

        // Decrement before the check. When this was the last open console the process exits and
        // CloseWindow is never reached; otherwise only this window closes.
        iOpenConsolesCount--;
        if (iOpenConsolesCount <= 0)
        {
            System.exit(0);
        } else
        {
            CloseWindow();
        }
    }

    //************************************************************************
    // Refresh the MRU List
    private void RefreshMRU(Integer optionalID)
    {
        // Rebuilds the Recent menu from the agent's MRU list. A non-null, non-zero optionalID is
        // removed from the list first, while null or 0 only refreshes. Does nothing before the
        // menu exists.
        if (menuRecent == null)
        {
            return;
        }


        //Is this refresh because of a removed item ??
        Hashtable params = new Hashtable();
        if ((optionalID != null) && (optionalID.intValue() != 0))
        {
            params.put(Handler.DB_PARAM_OBJECTID, optionalID);
            if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUREMOVEENTRY,
                    params) == false)
            {
                System.out.println("****** FAILED to remove an entry from the MRU list");
            }
            // Cleared so the removed object's ID is not sent with the list request.
            params.clear();
        }

        params.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
        // The preferred count caps how many entries the agent returns.
        params.put(Handler.DB_PARAM_MRULIMIT, new Integer(
                GetPreferenceInteger("BookmarkedNodesNumber")));
        params
                .put(Handler.DB_PARAM_SORTBYNAME, new Boolean(
                        GetPreference("NodesSortByName")));

        params.put(Handler.DB_PARAM_LANGUAGE, GetPreference("Language"));

        if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUGETLIST, params))
        {
            vecMRU = agentMRUProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

            vecLastConnections = agentMRUProxy.GetFieldAsVector(Handler.DB_PARAM_DEVICE);

            // avoid NullPointerException by checking vecMRU first
            if (vecMRU != null)
            {
                // Populate Menu
                ActionListener menuListener = new ActionListener()
                {

                    public void actionPerformed(ActionEvent event)
                    {
                        JMenuItem source = (JMenuItem) (event.getSource());
                        String s = source.getActionCommand();
                        // The action command is the item's index, parsed back to find its path. It
                        // stays valid only while vecObjectHyperLink matches the current menu.
                        TreePath TPathMRU = (TreePath) vecObjectHyperLink
                                .elementAt(new Integer(s));
                        SelectPath(TPathMRU);
                        ScrollPathToVisible();
                    }
                };
                // The menu and the hyperlink vector are cleared together to keep their indices
                // aligned.
                menuRecent.removeAll();
                vecObjectHyperLink.clear();

                /**
                 * Manages the display sizing of MRU list
                 */
                if (vecMRU.size() > 15)
                {
                    // lay out long MRU lists in a grid of 15 rows
                    GridLayout GL = new GridLayout(15, 5);
                    // With a non-zero row count, GridLayout ignores the 5 and derives the columns
                    // from the item count. For example, 40 entries give 15 rows in 3 columns.
                    menuRecent.getPopupMenu().setLayout(GL);
                }

                // Loop items
                int i = 0;
                String sObjectName, sObjectType, sObjectPath, sObjectIcon;
                Integer objectID;
                Hashtable ht;

                for (; i < vecMRU.size(); i++)
                {
                    ht = (Hashtable) vecMRU.elementAt(i);
                    sObjectName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
                    sObjectType = (String) ht.get(Handler.DB_PARAM_OBJECTTYPE);
                    objectID = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
                    sObjectIcon = (String) ht
                            .get(Handler.DB_PARAM_OBJECTSMALLICON);


                    // Top-node names arrive as locale keys and are translated for display.
                    if (IsTopNode(sObjectType, objectID))
                    {
                        sObjectName = WidgetLocale.Lookup(sObjectName);
                    }

                    sObjectPath = (String) ht.get("ObjectPath");

                    // Stop if the menu has been cleared in the meantime
                    if (menuRecent == null)
                    {
                        return;
                    }

                    JMenuItem MenuItem = new JMenuItem(sObjectName, IconTable
                            .LoadImageIcon(sObjectIcon));
                    MenuItem.setFont(defaultFont);
                    menuRecent.add(MenuItem);
                    // The index i is the key into vecObjectHyperLink, and the matching path is
                    // added below in the same iteration.
                    MenuItem.setActionCommand(new String(new Integer(i)
                            .toString()));
                    MenuItem.addActionListener(menuListener);

                    // create a tree path for the hyperlink
                    StringTokenizer ST = new StringTokenizer(sObjectPath,
                            "/");
                    // StringTokenizer drops empty segments, so "/Home//Devices" yields two labels,
                    // Home and Devices.
                    int numTokens = ST.countTokens();
                    String arrPathLabels[] = new String[numTokens];

                    int j = 0;
                    while (j < numTokens)
                        arrPathLabels[j++] = ST.nextToken();

                    vecObjectHyperLink.add(new TreePath(arrPathLabels));
                }
                menuRecent.setVisible(true);
            }
        } else
        {
            System.out.println("FAILED !! ************************");
        }
    }

    //************************************************************************
    // Refresh bookmark menu
    @Override
    public void UpdateBookMarksMenu()
    {
        // Rebuilds the whole Bookmarks menu: the two fixed actions, a separator, then folders and
        // bookmarks from the agent. Does nothing before the menu exists.
        if (menuBookmarks == null)
        {
            return;
        }

        // Kept here because inside the listener, this would refer to the listener itself.
        final ConsoleWindow parent = this;

        menuBookmarks.removeAll();

        // Must be assigned before LoadMenuBookmark and AddMenuItemBookmarks run, since they attach
        // it to every bookmark item they create.
        bookMarksActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {

                Integer iID;
                JMenuItem source = (JMenuItem) (event.getSource());
                String s = source.getActionCommand();

                // The two fixed commands are non-numeric. Any other command is treated as a
                // bookmark ID and goes through new Integer, which throws NumberFormatException if
                // it is not a number.
                if (s.equals("add bookmark"))
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) GetJTree()
                            .getLastSelectedPathComponent();
                    // Adding a bookmark needs a selected tree node; with none, the click is
                    // ignored.
                    if (node == null)
                        return;
                    ConsoleNode cn = (ConsoleNode) node.getUserObject();
                    (new BookmarksAddBookmarkPopup(
                            WidgetLocale
                                    .Lookup("_WINTITLE_ADDBOOKMARK_POPUP_"),
                            parent, cn)).setVisible(true);
                } else if (s.equals("organize bookmarks"))
                {
                    Hashtable htParams = new Hashtable();

                    htParams.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);

                    BookmarksOrganizePopup form = new BookmarksOrganizePopup(
                            WidgetLocale
                                    .Lookup("_WINTITLE_ORGANIZEBOOKMARKS_POPUP_"),
                            parent);
                    form.pack();
                    form.setVisible(true);
                } else
                // open bookmark
                {
                    iID = new Integer(s);
                    GetObjectBookmarkPathAndExecuteHyperLink(iID);
                }
            }
        };

        itemAddBookmarks = new JMenuItem(WidgetLocale
                .Lookup("_ACTION_ADD_BOOKMARK_"));
        itemAddBookmarks.setIcon(IconTable.LoadImageIcon(
                "bookmark/bookmark_plus.gif"));

        itemAddBookmarks.setFont(defaultFont);

        JMenuItem itemOrganizeBookmarks = new JMenuItem(WidgetLocale
                .Lookup("_ACTION_ORGANIZE_BOOKMARKS_"));
        itemOrganizeBookmarks.setIcon(IconTable.LoadImageIcon(
                "bookmark/bookmark_organize.gif"));

        itemOrganizeBookmarks.setFont(defaultFont);

        itemAddBookmarks.setActionCommand("add bookmark");
        itemOrganizeBookmarks.setActionCommand("organize bookmarks");

        menuBookmarks.add(itemAddBookmarks);
        menuBookmarks.add(itemOrganizeBookmarks);
        menuBookmarks.addSeparator();

        LoadMenuBookmark(menuBookmarks);
        // Root-level bookmarks follow the root's subfolders, the same order LoadMenuBookmark uses
        // inside each folder.
        AddMenuItemBookmarks(menuBookmarks.iId, menuBookmarks);

        itemAddBookmarks.addActionListener(bookMarksActionListener);
        // Runs after all items exist, so the enabled state reflects the current selection.
        AutoEnableMenuBookmark(GetSelectedConsoleNode());
        itemOrganizeBookmarks.addActionListener(bookMarksActionListener);
    }

    //************************************************************************
    private void GetObjectBookmarkPathAndExecuteHyperLink(Integer iID)
    {
        // Looks up a bookmark's stored path and selects it in the tree. Nothing happens unless the
        // action succeeds with result 0. Each returned vector must then hold at least one element,
        // and only the first is used.
        AgentXmlProxy proxy;
        Vector vtObjectPath;
        Vector vtObjectType;
        Vector vtTopology;
        TreePath path;

        Hashtable htParams = new Hashtable();
        proxy = GetAgentProxy();

        htParams.put(Handler.DB_PARAM_BOOKMARK_ID, iID);

        if (proxy.PerformAction(Handler.DB_ACTNAME_CONSOLEBOOKMARKGETPATH,
                htParams))
        {

            int iResult = proxy.GetLatestResult();
            if (iResult == 0)
            {
                vtObjectPath = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_OBJECTPATH);
                vtObjectType = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_OBJECTTYPE);

                vtTopology = proxy
                        .GetFieldAsVector(Handler.DB_PARAM_BOOKMARK_TOPOLOGY);

                path = CalculateCompleteHyperLinkPath((String) vtObjectPath
                        .elementAt(0), (String) vtObjectType.elementAt(0),
                        (Boolean) vtTopology.elementAt(0));
                SelectPath(path);
                ScrollPathToVisible();
            }
        }
    }

    //************************************************************************
    private TreePath CalculateCompleteHyperLinkPath(String objPath,
            String objType, Boolean isTopology)
    {
        // Turns a stored object path into a tree path by prefixing fixed nodes that depend on the
        // object kind. For "A/B/C", a plain type gives [sTop, Lookup(A), B, C]. A rollout gives
        // [sTop, the _NODENAME_GLOBALSETTINGS_ label, Lookup(A), B, C]. An administrator group
        // gives [sTop, that label, the _NODENAME_ADMINGROUPS_ label, A, B, C], with no lookup.
        StringTokenizer ST = new StringTokenizer(objPath, "/");
        String PathLabels[], sSpecialNodeName = null;
        int numTokens;
        int iFixedNodeBefore, iFixedNodeAfter = 0;

        // Needs at least one tree row, since the label of row 0's first component heads most
        // paths.
        String sTop = treeMain.getPathForRow(0).getPathComponent(0).toString();

        numTokens = ST.countTokens();
        // isTopology is unboxed here, so it must not be null.
        if (isTopology)
        {
            PathLabels = new String[numTokens + 1];

            PathLabels[0] = WidgetLocale.Lookup("_NODENAME_DEVICETOPOLOGY_");

            iFixedNodeBefore = 1;
            iFixedNodeAfter = 1;
        } else if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR) ||
                objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
        {
            if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR)
                    && numTokens == 1)
                sSpecialNodeName = WidgetLocale.Lookup("_NODENAME_ADMIN_");
            else if (objType.equals(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP))
                sSpecialNodeName = WidgetLocale
                        .Lookup("_NODENAME_ADMINGROUPS_");
            else if (objType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
                sSpecialNodeName = WidgetLocale
                        .Lookup("_NODENAME_VULNERABILITYGROUPS_");

            PathLabels = new String[numTokens + 3];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
            PathLabels[2] = sSpecialNodeName;

            iFixedNodeBefore = 0;
            iFixedNodeAfter = 3;
        } else if (objType.equals(Handler.OBJECTTYPE_ROLLOUT)
                || objType.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)
                || objType.equals(Handler.OBJECTTYPE_TRANSFERWINDOW)
                || objType.equals(Handler.OBJECTTYPE_TW_FOLDER))
        {
            PathLabels = new String[numTokens + 2];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");

            iFixedNodeBefore = 2;
            iFixedNodeAfter = 2;
        } else if (objType.equals(Handler.OBJECTTYPE_VULNERABILITY_GROUP))
        {
            PathLabels = new String[numTokens + 3];
            PathLabels[0] = sTop;
            PathLabels[1] = WidgetLocale
                    .Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
            PathLabels[2] = WidgetLocale
                    .Lookup("_NODENAME_VULNERABILITYGROUPS_");

            iFixedNodeBefore = 0;
            iFixedNodeAfter = 3;
        } else
        {
            PathLabels = new String[numTokens + 1];
            PathLabels[0] = sTop;

            iFixedNodeBefore = 1;
            iFixedNodeAfter = 1;
        }

        // the path tokens follow the fixed leading nodes
        int j = iFixedNodeAfter;
        while (ST.hasMoreTokens())
        {
            // Only the token landing at index iFixedNodeBefore is translated. When
            // iFixedNodeBefore is 0 and iFixedNodeAfter is 3, the loop starts past it and no token
            // is translated.
            if (j == iFixedNodeBefore)
            {
                PathLabels[j++] = WidgetLocale.Lookup(ST.nextToken());
            } else
            {
                PathLabels[j++] = ST.nextToken();
            }
        }
        return new TreePath(PathLabels);
    }

    //************************************************************************
    private void LoadMenuBookmark(JMenuBookmark menuScan)
    {
        // Recursively adds one submenu per direct subfolder of menuScan's folder, depth first.
        // Each submenu holds its own subfolders, then its bookmarks. Recursion has no depth limit,
        // so folder relations must not form a cycle. Each folder is queried twice: once here and
        // once as menuScan in the recursive call.
        Hashtable htParams;
        AgentXmlProxy proxy;
        JMenuBookmark menuNew;

        proxy = GetAgentProxy();
        htParams = new Hashtable();

        htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                Handler.OBJECTTYPE_BOOKMARK_FOLDER);

        htParams.put(Handler.DB_PARAM_OBJECTID, menuScan.iId);

        htParams
                .put(Handler.DB_PARAM_RELNAME,
                        Handler.DB_RELATION_DIRECTSUBGROUPS);
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                htParams))
        {
            Vector arrMembers = proxy
                    .GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (arrMembers != null)
            {
                Hashtable htTemp;
                String sObjectName;
                Integer iID;
                int i = 0;
                for (; i < arrMembers.size(); i++)
                {
                    htTemp = (Hashtable) arrMembers.elementAt(i);
                    sObjectName = (String) htTemp
                            .get(Handler.DB_PARAM_OBJECTNAME);
                    iID = (Integer) htTemp.get(Handler.DB_PARAM_OBJECTID);

                    // check to see if it has subfolder
                    htParams = new Hashtable();
                    htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                            Handler.OBJECTTYPE_BOOKMARK_FOLDER);
                    htParams.put(Handler.DB_PARAM_OBJECTID, iID);
                    htParams.put(Handler.DB_PARAM_RELNAME,
                            Handler.DB_RELATION_DIRECTSUBGROUPS);
                    // A subfolder whose query fails is left out of the menu, together with all its
                    // contents.
                    if (proxy.PerformAction(
                            Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                            htParams))
                    {
                        Vector arrSubFolder = proxy
                                .GetFieldAsVector(Handler.DB_PARAM_VALUES);
                        if (arrSubFolder != null)
                        {
                            new JMenuBookmark(sObjectName, iID,
                                    IconTable
                                            .LoadImageIcon("bookmark/openfolder.gif"));
                        } else
                        {
                            new JMenuBookmark(sObjectName, iID,
                                    IconTable
                                            .LoadImageIcon("bookmark/closedfolder.gif"));
                        }
                        menuNew = new JMenuBookmark(sObjectName, iID,
                                IconTable
                                        .LoadImageIcon("bookmark/closedfolder.gif"));
                        menuNew.setFont(defaultFont);
                        // create next level of menu
                        LoadMenuBookmark(menuNew);
                        // Nested folders are filled before this submenu is added to its parent,
                        // and the submenu's bookmarks are appended after.
                        menuScan.add(menuNew);
                        AddMenuItemBookmarks(iID, menuNew);
                    }
                }
            }
        }
    }

    //************************************************************************
    private void AddMenuItemBookmarks(Integer iID, JMenuBookmark menuScan)
    {
        // Appends a menu item for each bookmark directly in folder iID. Each item's action command
        // is the bookmark ID as text, which the shared listener parses back. A null ID would
        // become "null" and fail to parse.
        AgentXmlProxy proxy;
        Hashtable htParams;

        proxy = GetAgentProxy();
        htParams = new Hashtable();

        htParams.put(Handler.DB_PARAM_OBJECTTYPE,
                Handler.OBJECTTYPE_BOOKMARK_FOLDER);
        htParams.put(Handler.DB_PARAM_OBJECTID, iID);
        htParams.put(Handler.DB_PARAM_RELNAME,
                Handler.DB_RELATION_DIRECTMEMBERS);
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,
                htParams)
                && (proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES) != null))
        {
            Vector arrMembers = proxy
                    .GetFieldAsVector(Handler.DB_PARAM_VALUES);

            if (arrMembers != null)
            {
                JMenuItem menuItemNew;
                String sObjectName;
                int i = 0;
                Hashtable htTemp;
                Integer objectID;

                for (; i < arrMembers.size(); i++)
                {
                    htTemp = (Hashtable) arrMembers.elementAt(i);
                    sObjectName = (String) htTemp
                            .get(Handler.DB_PARAM_OBJECTNAME);
                    objectID = (Integer) htTemp.get(Handler.DB_PARAM_OBJECTID);

                    menuItemNew = new JMenuItem(sObjectName, IconTable
                            .LoadImageIcon("bookmark/bookmark.gif"));
                    menuItemNew.setFont(defaultFont);
                    menuItemNew.setActionCommand("" + objectID);
                    menuItemNew.addActionListener(bookMarksActionListener);
                    menuScan.add(menuItemNew);
                }
            }
        }
    }

    //************************************************************************
    @Override
    public void stateChanged(ChangeEvent ceTemp)
    {
        // Any change event is handled as a new tree selection.
        TreeItemSelected();
    }

    //************************************************************************
    private void GetTopNodes()
    {
        // Fetches the root nodes and keeps the first row in hashTopNodes. A non-zero result is
        // only logged, and the values field is still read. A returned vector must be non-empty.
        AgentXmlProxy proxy = GetAgentProxy();
        Hashtable params = new Hashtable();

        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETROOTNODES, params))
        {
            // Result is checked below
        }

        int iR = proxy.GetLatestResult();

        if (iR != 0)
        {
            System.out.println("Error" + iR);
        }

        vecTopNodes = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecTopNodes != null)
        {
            hashTopNodes = (Hashtable) vecTopNodes.elementAt(0);
        }
    }

    //************************************************************************
    private void LoadCapabilities() throws Exception
    {
        capabilityList = new CapabilityList(this);
        vecObjectTypeCapabilities = capabilityList.GetCapabilityList();
    }

    //************************************************************************
    @Override
    public CapabilityList GetCapabilityList()
    {
        return capabilityList;
    }

    //************************************************************************
    @Override
    public void LoadEnumWmiClasses()
    {
        enumWmi = new AgentEnum(Handler.DB_PARAM_ENUMWMICLASSES);
    }

    //************************************************************************
    @Override
    public AgentEnum GetEnumWmiClasses()
    {
        // Created on first use. LoadEnumWmiClasses always builds a fresh one.
        if (enumWmi == null)
        {
            enumWmi = new AgentEnum(Handler.DB_PARAM_ENUMWMICLASSES);
        }
        return enumWmi;
    }

    //************************************************************************
    public void LoadSecuritySystemVariables()
    {
        // Remote-control bypass turns on only when the security group holds both the login and the
        // password variables. Only their presence is checked, not their values. Every entry must
        // carry a Name. The flag is never cleared here, so once on it stays on for this window.
        AgentXmlProxy proxy = GetAgentProxy();
        Hashtable params = new Hashtable();
        Hashtable htInside = null;

        int iLogin = 0;
        int iPassword = 0;

        String szName;
        Vector arrSysVars;

        params.put(Handler.DB_PARAM_GROUPNAME, Handler.DB_SYSVAR_GROUP_SECURITY);

        if (proxy
                .PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_GET, params))
        {
            // Look for the remote control login and password system variables
            arrSysVars = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (arrSysVars != null)
            {
                for (int i = 0; i < arrSysVars.size(); i++)
                {
                    htInside = (Hashtable) arrSysVars.elementAt(i);
                    szName = (String) htInside.get("Name");

                    if (szName.equals(Handler.DB_SYSVAR_REMOTECONTROL_LOGIN))
                        iLogin = 1;
                    else if (szName
                            .equals(Handler.DB_SYSVAR_REMOTECONTROL_PASSWORD))
                        iPassword = 1;
                }
            }
        }

        if (iLogin != 0 && iPassword != 0)
            fRemoteControlByPassSecurity = true;

        securitySystemVariableLoaded = true;
        return;
    }

    //************************************************************************
    @Override
    public boolean RemoteBypassSecurity()
    {
        // Loads the security variables on the first call only.
        if (securitySystemVariableLoaded == false)
            LoadSecuritySystemVariables();

        return (fRemoteControlByPassSecurity);
    }

  /**
   * Replaces this window with a fresh one for the same user. Frame layout, licence state and
   * pending auto-save data are written out first, while this window still holds them. If creating
   * the new window throws, the message is printed and this window stays open, because ExitForm is
   * never reached.
   */
  @Override
  public void FullRestart()
  {
    if (ourFramePersistency != null)
    {
      ourFramePersistency.SaveFrameToConfig(this);
    }

    CheckLicensesRights.RefreshLicenses();

    fValidity = CheckLicensesRights.GetLicensesValidityFromDb();

    ConsoleAutoSave();

    AgentEnumList.ClearAgentEnumList();
    try
    {
      setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.
          WAIT_CURSOR));

      ConsoleWindow winMain = new ConsoleWindow(strCurrentUser, strCurrentPassword,
                                                new Integer(0), "", "", new Integer(0), false, false, false, "");

      winMain.setVisible(true);

      // The lock-down timer is stopped only after the replacement is visible, so this window stays
      // locked down until it hands over.
      if (timerLockDown.isRunning())
      {
        timerLockDown.stop();
      }
      setCursor(java.awt.Cursor.getDefaultCursor());
      ExitForm();
    }
    catch (Exception ex)
    {
      System.out.println("***FAILED to instantiate ConsoleWindow ()");
    }
  }

  /**
   * Handles a change of tree selection: deselects the previous node, builds a new right-hand
   * panel, updates search and bookmark state, and records metrics and MRU data. Returns at once
   * when nothing is selected.
   */
  private void TreeItemSelected()
  {
    fRedirect = false;
    stopCurrentDataRequestThread();

    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
        GetJTree().getLastSelectedPathComponent();
    if (selectedNode == null)
    {
      return;
    }

    ConsoleNode nodeSelected = (ConsoleNode) selectedNode.getUserObject();

    verifySaveMadeOnXmlInventoryNode(lastSelectedNode, nodeSelected);

    ConsolePane curPane = nodeSelected.getTabMember();
    if (curPane != null)
    {
      curPane.DoInitialSetupIfNeeded();
    }


    // FinishInitialisation runs at most once per node, on its first selection.
    if (nodeSelected.fHasFinishInitBeenCalled == false)
    {
      nodeSelected.FinishInitialisation();
      nodeSelected.fHasFinishInitBeenCalled = true;
    }

    SetStatus(WidgetLocale.Lookup("_STATUSBAR_HELP_MESSAGE_") );
    // The old node is deselected before lastSelectedNode is overwritten. previousSelectedPath is
    // only replaced when there was an earlier path, so it survives the first selection.
    if (lastSelectedNode != null)
    {
      lastSelectedNode.NodeDeselected();
    }
    if (lastSelectedPath != null)
    {
      previousSelectedPath = lastSelectedPath;
    }
    lastSelectedNode = nodeSelected;
    lastSelectedPath = GetJTree().getSelectionPath();

    AutoEnableMenuBookmark(nodeSelected);

    Component component = nodeSelected.NodeSelected();
    int loc = paneMain.getDividerLocation();
    int fix_move = GetPreferenceInteger("MainWindowDividerPocation");
    // The divider position is saved only when it has moved. A location of exactly 1 is never
    // saved.
    if (loc != 1 && loc != fix_move)
    {
      SetPreference("MainWindowDividerPocation", new Integer(loc).toString());
    }

    javax.swing.JPanel newRightPanel = new javax.swing.JPanel(new java.awt.BorderLayout());

    newRightPanel.setBackground(java.awt.Color.white);

    labelShavlik.setVisible(false);

    if (GetGuidedHelpPanel() != null)
    {
      newRightPanel.remove(GetGuidedHelpPanel());
    }

    String strNodeName = nodeSelected.toString();
    if (!strNodeName.equals(WidgetLocale.Lookup("_NODENAME_HOME_")))
    {
      if (!fMinimal)
      {
        labelHome.setVisible(true);

        linkGuidedHelp.setVisible(true);

        if (nodeSelected.GetParentTopNode().toString().equals(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_")) ||
            nodeSelected.GetOnlineHelpID().toString().equals("con_patchinventory") ||
            nodeSelected.GetParentNode().toString().equals(WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_")))
        {
          java.awt.GridBagConstraints gridBagConstraints = new
              java.awt.GridBagConstraints();
          gridBagConstraints.gridy = 1;
          gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
          gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
          gridBagConstraints.gridx = 1;
          gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 25);

          labelShavlik.setVisible(true);

        }
      }

      if (!fMinimal)
      {
        DisplayGuidedHelpPanel();
      }
      if (GetGuidedHelpPanel() != null)
      {
        GetGuidedHelpPanel().setVisible(true);
      }
    }
    else
    {
      if (!fMinimal)
      {
        labelHome.setVisible(false);

        linkGuidedHelp.setVisible(false);
      }
      if (GetGuidedHelpPanel() != null)
      {
        GetGuidedHelpPanel().setVisible(false);
      }
    }
    if (GetGuidedHelpPanel() != null)
    {
      GetGuidedHelpPanel().setBackground(Color.WHITE);
      newRightPanel.add(GetGuidedHelpPanel(), "North");
    }
    newRightPanel.add(component, "Center");
    paneMain.setRightComponent(newRightPanel);

    int iLevel = selectedNode.getLevel();
    if (iLevel >= 1)
    {
      treeMain.setBackground(java.awt.Color.white);


    }

    // A 1x1 minimum size lets the user drag the divider almost fully to the right.
    newRightPanel.setMinimumSize(new Dimension(1, 1));

    paneMain.setDividerLocation(loc);
    paneMain.setDividerSize(3);


    ( (javax.swing.plaf.basic.BasicSplitPaneUI) paneMain.getUI()).getDivider().
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 4, 0, 4,
          new java.awt.Color(150, 150, 150)));




    setTitle("BMC FootPrints Asset Core - " + nodeSelected.toString());
    newRightPanel = null;

    if (fGuidedHelp && guidedHelpPanel != null)
    {
      guidedHelpPanel.Start(1);
    }
    if (!fMinimal)
    {
      if (lastSelectedNode != null)
      {
        ConsolePane csp = lastSelectedNode.GetSelectedPane();
        fTableSearch = (csp.CanSearch());
      }
      else
      {
        fTableSearch = false;
      }
      if (fTableSearch)
      {
        // The find combo has a second entry, the quick table search, only while the selected pane
        // can search. A count of 1 or 2 tells whether that entry is already present.
        if (comboFind.getItemCount() == 1)
        {
          comboFind.addItem(StrQuickTableSearch);
        }
      }
      else
      {
        if (comboFind.getItemCount() == 2)
        {
          comboFind.removeItemAt(1);
        }
      }
    }

    if (nodeSelected != null)
    {
      // The metrics flags are read from system variables once, on first use, and cached for the
      // life of this window.
      if (fMetricsEnable == null)
      {
        fMetricsEnable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                                  Handler.DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS).toBoolean();
      }

      if (fMetricsUsageStatisticsEnable == null)
      {
        fMetricsUsageStatisticsEnable =
            SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                     Handler.DB_SYSVAR_METRICS_GATHERPRODUCTUSAGESTATISTICS).
            toBoolean();
      }

      if (fMetricsEnable == true && fMetricsUsageStatisticsEnable == true)
      {
        String strObject = nodeSelected.GetMetricsIdentifier();
        if (!strObject.equals("_METRICSIDENTIFIER_NO_"))
        {
          AddVisitCount(strObject);
        }
      }
    }

    // Recent nodes are recorded only for searchable nodes, and only while the bookmark limit is
    // non-zero.
    if (IsAvailableForSearch(nodeSelected) && (GetPreferenceInteger(
        "BookmarkedNodesNumber")
                                               != 0))
    {
      Integer objectParentId = null;
      if (nodeSelected.GetParentNode().GetObjectId() != null)
      {
        objectParentId = new
            Integer(nodeSelected.GetParentNode().GetObjectId().intValue());
      }
      else
      {
        // A parent without an object id is stored as parent id 0.
        objectParentId = 0;
      }

      // Top nodes are not recorded. The early return skips only the MRU step, because all display
      // work is already done.
      if (IsTopNode(nodeSelected.GetObjectType(), nodeSelected.GetObjectId()))
      {
        return;
      }
      MRUInformationObject oInfo = new MRUInformationObject();
      oInfo.strObjectType = nodeSelected.GetObjectType();
      oInfo.iObjectId = nodeSelected.GetObjectId();
      oInfo.iObjectParentId = objectParentId;

      TreePath selPath = GetJTree().getSelectionPath();
      Object oSelPath[] = new Object[selPath.getPathCount()];
      Object path[] = selPath.getPath();
      String fullPath = "";
      // Joins every path element including the root, e.g. "Root/Devices/PC1". GetCurrentFullPath
      // leaves the root out.
      for (int i = 0; i < selPath.getPathCount(); i++)
      {
        if (i != 0)
        {
          fullPath += "/";
        }
        fullPath += path[i].toString();
      }
      oInfo.Path = fullPath;
      FillMRUqueue(oInfo);
    }
  }

  /**
   * Counts connections to a device, keyed by device type, device id and the selected node's parent
   * id. The parent id is 0 when there is no parent or it has no id. A new key starts with a count
   * of 1.
   */
  @Override
  public void UpdateLastConnections(Integer iDeviceId)
  {
    String strObjectType = Handler.OBJECTTYPE_DEVICE;
    Integer objectParentId = 0;

    DefaultMutableTreeNode selectedTreeNode = (DefaultMutableTreeNode)
        GetJTree().getLastSelectedPathComponent();
    if (selectedTreeNode == null)
    {
      return;
    }
    ConsoleNode selectedConsoleNode = (ConsoleNode) selectedTreeNode.getUserObject();
    if (selectedConsoleNode == null)
    {
      return;
    }
    ConsoleNode parentNode = selectedConsoleNode.GetParentNode();
    if (parentNode != null)
    {
      if (parentNode.GetObjectId() != null)
      {
        objectParentId = new
            Integer(selectedConsoleNode.GetParentNode().GetObjectId().intValue());
      }
    }

    boolean fRepositoryExisted = false;
    for (int i = 0; i < vecConnectionsQueue.size(); i++)
    {
      MRUInformationObject oInfo = (MRUInformationObject) vecConnectionsQueue.
          elementAt(i);
      if (oInfo.strObjectType.equals(strObjectType) &&
          oInfo.iObjectId.intValue() == iDeviceId.intValue() &&
          oInfo.iObjectParentId.intValue() == objectParentId.intValue())
      {
        // Unboxes and reboxes the Integer. Since entries are added only when no key matches, at
        // most one entry matches.
        oInfo.iConnections++;
        fRepositoryExisted = true;
      }
    }

    if (fRepositoryExisted == false)
    {
      MRUInformationObject oInfo = new MRUInformationObject();
      oInfo.strObjectType = strObjectType;
      oInfo.iObjectId = iDeviceId;
      oInfo.iObjectParentId = objectParentId;
      oInfo.iConnections = 1;
      TreePath selPath = GetJTree().getSelectionPath();
      Object oSelPath[] = new Object[selPath.getPathCount()];
      Object path[] = selPath.getPath();
      String fullPath = "";
      for (int i = 0; i < selPath.getPathCount(); i++)
      {
        if (i != 0)
        {
          fullPath += "/";
        }
        fullPath += path[i].toString();
      }
      oInfo.Path = fullPath;

      vecConnectionsQueue.add(oInfo);
    }
  }

  /**
   * Returns false for a null node, an unknown object type, a null or 0 object id, or a type whose
   * search flag is null or false.
   */
  private boolean IsAvailableForSearch(ConsoleNode nodeSelected)
  {
    if (nodeSelected == null)
    {
      return false;
    }

    ObjectType objectType = objectTypeList.GetType(nodeSelected.
        GetObjectType());
    Integer iID = nodeSelected.GetObjectId();

    if (iID == null || objectType == null)
    {
      return false;
    }

    if (iID.equals(new Integer(0)))
    {
      return false;
    }

    Boolean fIsAvailable = objectType.IsAvailableForSearch();
    if (fIsAvailable != null && fIsAvailable == true)
    {
      return true;
    }
    return false;
  }

  /**
   * The bookmark menu item is enabled only for searchable, non-top nodes whose parent has an
   * object type.
   */
  private void AutoEnableMenuBookmark(ConsoleNode nodeSelected)
  {
    if (itemAddBookmarks == null)
    {
      return;
    }

    boolean fAvail = false;

    if (nodeSelected != null &&
        nodeSelected.GetParentNode() != null &&
        nodeSelected.GetParentNode().GetObjectType() != null)
    {
      fAvail = IsAvailableForSearch(nodeSelected);

      if (fAvail &&
          IsTopNode(nodeSelected.GetObjectType(), nodeSelected.GetObjectId()))
      {
        fAvail = false;
      }
    }

    itemAddBookmarks.setEnabled(fAvail);
  }

  /**
   * Sends the pending data in one action: changed preferences, MRU and connection queues, visit
   * counts and launch time. It does nothing while iWRCInstanceCounter is 1 or more.
   */
  public void ConsoleAutoSave()
  {
    if (iWRCInstanceCounter >= 1)
    {
      return;
    }
    Hashtable hashParams = new Hashtable();

    Hashtable hashPreferencesChangedSinceLastSave = new Hashtable();
    Enumeration propertiesKeysEnumeration = propertiesPreferences.keys();
    while (propertiesKeysEnumeration.hasMoreElements())
    {

      String currentKey = propertiesKeysEnumeration.nextElement().toString();
      String currentPreferencesPropertiesValue = GetPreference(currentKey);

      // Preferences are compared with the last-sent snapshot. The snapshot is updated here, before
      // the send, so each change appears in only one auto-save, whatever the send's result.
      if (!currentPreferencesPropertiesValue.equals(propertiesReferenceForChanges.
          getProperty(currentKey)))
      {
        propertiesReferenceForChanges.setProperty(currentKey,
            currentPreferencesPropertiesValue);
        hashPreferencesChangedSinceLastSave.put(currentKey, currentPreferencesPropertiesValue);
      }
    }
    if (!hashPreferencesChangedSinceLastSave.isEmpty())
    {
      hashParams.put(Handler.DB_PARAM_PREFERENCES, hashPreferencesChangedSinceLastSave);
      iNumberOfAccessToSetPref = 0;
    }

    // Both queues are sent only while the bookmark limit is non-zero. Otherwise they stay in
    // memory.
    if (GetPreferenceInteger("BookmarkedNodesNumber") != 0)
    {
      Vector vTemp = null;
      Vector vecRecentInventoryNodes = new Vector();
      Vector vecRecentConnections = new Vector();

      if (vecMRUqueue != null)
      {
        int iNumberOfElements = vecMRUqueue.size();

        for (int iLoop = 0; iLoop < iNumberOfElements; iLoop++)
        {
          MRUInformationObject oInfo = (MRUInformationObject) vecMRUqueue.
              elementAt(iLoop);
          Hashtable hashData = new Hashtable();

          hashData.put(Handler.DB_PARAM_OBJECTTYPE, oInfo.strObjectType);
          hashData.put(Handler.DB_PARAM_OBJECTID, oInfo.iObjectId);
          hashData.put(Handler.DB_PARAM_PARENTID, oInfo.iObjectParentId);
          hashData.put("ObjectPath", oInfo.Path.toString());

          vecRecentInventoryNodes.add(hashData);
        }
        hashParams.put(Handler.DB_PARAM_VALUES, vecRecentInventoryNodes);
      }

      if (vecConnectionsQueue.size() > 0)
      {
        for (int i = 0; i < vecConnectionsQueue.size(); i++)
        {
          MRUInformationObject oInfo = (MRUInformationObject) vecConnectionsQueue.
              elementAt(i);
          Hashtable hashData = new Hashtable();
          hashData.put(Handler.DB_PARAM_OBJECTTYPE, oInfo.strObjectType);
          hashData.put(Handler.DB_PARAM_OBJECTID, oInfo.iObjectId);
          hashData.put(Handler.DB_PARAM_PARENTID, oInfo.iObjectParentId);
          hashData.put("ObjectPath", oInfo.Path.toString());
          hashData.put(Handler.DB_PARAM_LASTCONNECTION, oInfo.iConnections);

          vecRecentConnections.add(hashData);
        }
        hashParams.put(Handler.DB_PARAM_DEVICE, vecRecentConnections);
      }
    }

    if (hashVisitsCountByProduct != null &&
        !hashVisitsCountByProduct.isEmpty())
    {
      hashParams.put("METRICSPARAM_VISITSBYPRODUCT", hashVisitsCountByProduct);
    }

    if (hashVisitsCountByCategory != null &&
        !hashVisitsCountByCategory.isEmpty())
    {
      hashParams.put("METRICSPARAM_VISITSBYCATEGORY", hashVisitsCountByCategory);
    }

    // Launch time is sent only when both the metrics and product-performance flags are true.
    if (lConsoleLaunchTime != 0)
    {
      if (fMetricsEnable == null)
      {
        fMetricsEnable = SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                                  Handler.DB_SYSVAR_METRICS_ENABLESOFTWAREQUALITYMETRICS).toBoolean();
      }

      if (fMetricsProductPerformanceEnable == null)
      {
        fMetricsProductPerformanceEnable =
            SystemVariable.GetSysVar(Handler.DB_SYSVAR_METRICS_SOFTWAREQUALITYMETRICS,
                                     Handler.DB_SYSVAR_METRICS_GATHERPRODUCTPERFORMANCEDATA).
            toBoolean();
      }
      if (fMetricsEnable == true && fMetricsProductPerformanceEnable == true)
      {
        hashParams.put("METRICSPARAM_CONSOLELAUNCHTIME", lConsoleLaunchTime);
      }
    }

    // Login, MRU limit and language are added after this check, so on their own they never trigger
    // a save.
    if (hashParams.isEmpty())
    {
      return;
    }
    hashParams.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
    hashParams.put(Handler.DB_PARAM_MRULIMIT, new Integer(GetPreferenceInteger("BookmarkedNodesNumber")));

    hashParams.put(Handler.DB_PARAM_LANGUAGE, GetPreference("Language"));

    // Queues, visit counts and launch time are released only on a successful action. On failure
    // they are kept and sent again next time.
    if (agentAutoSave.PerformAction(Handler.DB_ACTNAME_CONSOLEAUTOSAVE, hashParams))
    {
      int iResult = agentAutoSave.GetLatestResult();

      // The connections queue is cleared only when the MRU queue exists.
      if (vecMRUqueue != null)
      {
        vecMRUqueue.clear();
        vecConnectionsQueue.clear();
      }
      vecMRUqueue = null;
      // The MRU list is reloaded only when the action reports result 0.
      if (iResult == 0)
      {
        RefreshMRU();
      }

      if (hashVisitsCountByProduct != null)
      {
        hashVisitsCountByProduct.clear();
      }
      hashVisitsCountByProduct = null;
      if (hashVisitsCountByCategory != null)
      {
        hashVisitsCountByCategory.clear();
      }
      hashVisitsCountByCategory = null;
      // Reset so that launch time is reported once per launch.
      if (lConsoleLaunchTime != 0)
      {
        lConsoleLaunchTime = 0;
      }
    }
  }

  /**
   * Sends only the preferences that differ from the last-sent snapshot. It does nothing unless
   * preferences were set since the last reset. While the send runs, the title shows an auto-save
   * message and is then restored.
   */
  @Override
  public void SendAllAdminPrefToDb()
  {
    if (iNumberOfAccessToSetPref == 0)
    {
      return;
    }
    Object oXmlParams = null;

    Hashtable hashPreferences = new Hashtable();
    for (Enumeration e = propertiesPreferences.keys(); e.hasMoreElements(); )
    {
      String currentKey = e.nextElement().toString();
      String currentPreferencesPropertiesValue = GetPreference(currentKey);

      if (!currentPreferencesPropertiesValue.equals(propertiesReferenceForChanges.
          getProperty(currentKey)))
      {
        propertiesReferenceForChanges.setProperty(currentKey,
            currentPreferencesPropertiesValue);
        hashPreferences.put(currentKey, currentPreferencesPropertiesValue);
      }
    }

    // Returning here leaves iNumberOfAccessToSetPref unchanged.
    if (hashPreferences.isEmpty())
    {
      return;
    }
    else
    {
      String sTitle = getTitle();
      setTitle(WidgetLocale.Lookup("_WINTITLE_AUTOSAVE_MESSAGE_") );

      Hashtable ht1 = new Hashtable();
      ht1.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);
      ht1.put(Handler.DB_PARAM_PREFERENCES, hashPreferences);
      if (!agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_SETPREF, ht1))
      {
        System.out.println("FAILED !! ***********************");
      }

      setTitle(sTitle);
    }

    iNumberOfAccessToSetPref = 0;
  }

  /**
   * Builds the selected path without the root, e.g. "Devices/PC1" for Root > Devices > PC1. A
   * selection must exist, because a null selection path is dereferenced.
   */
  @Override
  public String GetCurrentFullPath()
  {
    String strPath = "";
    Object[] oPath = GetJTree().getSelectionPath().getPath();
    int iLoop = 1;
    for (; iLoop < oPath.length; iLoop++)
    {
      if (iLoop > 1)
      {
        strPath += "/";
      }
      strPath += oPath[iLoop];
    }
    return strPath;
  }

  /**
   * Stores the preference locally, then sends that single preference at once instead of waiting
   * for the next batch. A failed send is only printed.
   */
  @Override
  public void SaveAdminPreference(String strPrefName, String strValue)
  {
    UpdatePreference(strPrefName, strValue);

    Hashtable ht = new Hashtable();
    ht.put(Handler.DB_PARAM_ADMINLOGIN, strCurrentUser);

    Hashtable ht1 = new Hashtable();
    ht1.put(strPrefName, strValue);
    ht.put(Handler.DB_PARAM_PREFERENCES, ht1);

    if (!agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_SETPREF, ht))
    {
      System.out.println("FAILED !! ***********************");
    }
  }

	@Override
	public void actionPerformed(ActionEvent event) {
		AgentXmlProxy lpProxy = GetAgentProxy();
		// Send mail
		if (event.getActionCommand().equals("send_mail")) {
			String mailAddr = "";
			Hashtable params = new Hashtable();
			// + Get administrator's mail address
			// + Init
			params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
			params.put(Handler.DB_PARAM_OBJECTID, this.GetCurrentUserId());

			// + Run query
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params)) {
				Vector vecAttr = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				// Every returned row overwrites the address, so the last row wins; with no rows
				// the address stays empty.
				if (vecAttr != null)
					for (int i = 0; i < vecAttr.size(); i++) {
						Hashtable value;
						value = (Hashtable) vecAttr.elementAt(i);
						mailAddr = (String) value.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
					}
			}

			// Stop before any report file is written when the current administrator has no mail
			// address.
			if (mailAddr.equals("")) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Check that the SMTP server is reachable
			MailMessage mailMsg = new MailMessage();
			Integer smtpPort = new Integer(0);
			String smtpServer = GetPreference("SMTPServerName");
			// A port preference that cannot be read aborts at once, without trying the system mail
			// settings.
			try {
				smtpPort = GetPreferenceInteger("SMTPServerPort");
			} catch (Exception e) {
				smtpPort = new Integer(0);
				mailMsg.MailErrorMessage(smtpServer, false, this);
				return;
			}
			// The preference server is tried first, then the server and port from the system mail
			// variables.
			if (!mailMsg.CheckMailServer(smtpServer, smtpPort)) {
				smtpServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL,
						Handler.DB_SYSVAR_MAIL_SERVER).toString();
				smtpPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL,
						Handler.DB_SYSVAR_MAIL_PORT).toInteger();
				if (!mailMsg.CheckMailServer(smtpServer, smtpPort)) {
					mailMsg.MailErrorMessage(smtpServer, false, this);
					return;
				}
			}

			// Init
			String strAttachments = "report.html";
			// The two attachment lists must stay in step: the first names the files on disk and is
			// split on ';' for deletion, the second is what the popup shows.
			String strAttachmentsDisplay = "report.html";
			params.clear();

			// + Create the HTML file with the contents of the consolepane
			lastSelectedNode.GetSelectedPane().SaveAsHtml(strAttachments, "", false);

			// + Check for an existing image
			File htmlFile;
			if ((htmlFile = new File("report.png")).exists()){
				strAttachments = strAttachments + ";report.png";
				strAttachmentsDisplay = strAttachmentsDisplay + ";report.png";
			}
			// + Check for an existing "report" folder
			File dir = new File("report");
			if (dir.exists()) {
				File f[] = null;
				f = dir.listFiles();
				byte[] buf = new byte[4096];
				FileInputStream in;
				int len;
				try {
					ZipOutputStream out = new ZipOutputStream(new FileOutputStream("report.zip"));
					// Add the files of the "report" folder to the ZIP
					for (int i = 0; i < f.length; i++) {
						in = new FileInputStream(f[i].getPath());
						// ZIP entry names must use '/', e.g. "report\img.png" on Windows is stored
						// as "report/img.png"; only the files listed directly in the folder are
						// added.
						out.putNextEntry(new ZipEntry(f[i].getPath().replace(File.separatorChar, '/')));
						while ((len = in.read(buf)) > 0)
							out.write(buf, 0, len);
						in.close();
						out.closeEntry();
					}
					out.close();
					// The zip is added to the attachments only after it was closed without an
					// IOException.
					strAttachments = strAttachments + ";report.zip";
					strAttachmentsDisplay = strAttachmentsDisplay + ";report.zip";
				} catch (IOException e) {
					System.out.println("***FAILED generating .zip file");
				}
			}

			// + Create the body defaults
			String strSubject = new String(), strBody;
			// The body template carries {ObjectType}, {TabName}, {ObjectName}, {AdminFirstName}
			// and {AdminLastName}; replaceAll takes a regex, so the braces are escaped, and a '$'
			// or '\' in the inserted text is read as replacement syntax, so the object name (a
			// device name may hold them) is quoted.
			String strObjectType = lastSelectedNode.GetObjectType();
			if (strObjectType == null)
				strBody = WidgetLocale.Lookup("_POPUP_MAILBODY_EXPORTNOTYPE_");
			else
				strBody = WidgetLocale.Lookup("_POPUP_MAILBODY_EXPORTWITHTYPE_").replaceAll(new String("\\{ObjectType\\}"),
						WidgetLocale.Lookup(strObjectType));
			strSubject = lastSelectedNode.GetSelectedPaneName();
			// An empty pane name falls back to the general tab name.
			if (!strSubject.equals(""))
				strBody = strBody.replaceAll(new String("\\{TabName\\}"), WidgetLocale.Lookup(strSubject));
			else 
				strBody = strBody.replaceAll(new String("\\{TabName\\}"), WidgetLocale.Lookup("_TABNAME_GENERAL_"));
			strBody = strBody.replaceAll(new String("\\{ObjectName\\}"), java.util.regex.Matcher.quoteReplacement(lastSelectedNode.GetObjectName()));

			String adminfn = new String();
			String adminln = new String();
			Hashtable params2 = new Hashtable();
			params2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
			params2.put(Handler.DB_PARAM_OBJECTID, this.GetCurrentUserId());

			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params2)) {
				Vector vecAttr = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecAttr != null) {
					Hashtable value;
					// Only the first returned row supplies the administrator's names.
					value = (Hashtable) vecAttr.elementAt(0);
					adminfn = (String) value.get(Handler.DB_ATTRNAME_ADMIN_FIRSTNAME);
					adminln = (String) value.get(Handler.DB_ATTRNAME_ADMIN_LASTNAME);
				}
			}
			strBody = strBody.replaceAll(new String("\\{AdminFirstName\\}"), adminfn);
			strBody = strBody.replaceAll(new String("\\{AdminLastName\\}"), adminln);

			// + Run the Popup
			(new MailPopup(this, strAttachments, strAttachmentsDisplay,
					WidgetLocale.Lookup("_POPUP_MAIL_EXPORTSUBJECT_"), strBody)).setVisible(true);

			// + Delete generated files
			int lastPos = 0;
			int pos = 0;
			// remove each attachments separately
			if (strAttachments != null) {
				// The attachment list is split on ';' so every generated file is deleted, e.g.
				// "report.html;report.png;report.zip" removes three files, with the last name
				// handled after the loop.
				while (-1 != (pos = strAttachments.indexOf(";", lastPos))) {
					htmlFile = new File(strAttachments.substring(lastPos, pos));
					htmlFile.delete();
					lastPos = pos + 1;
				}
				if (lastPos < strAttachments.length()) {
					htmlFile = new File(strAttachments.substring(lastPos));
					htmlFile.delete();
				}
			}
			// These files are removed once setVisible returns, so the popup must be done with them
			// by then.
			if (dir.exists()) {
				File f[] = null;
				f = dir.listFiles();
				for (int i = 0; i < f.length; i++)
					f[i].delete();
				dir.delete();
			}
		}
		// Events management
		else if (event.getActionCommand().equals("event_upgradepackages")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PACKAGEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// perform the create upgrade packages operation
			Hashtable params = new Hashtable();
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_CREATEUPGRADEPKG, params)) {
				int errorcode = lpProxy.GetLatestResult();
				// Zero, either "no data" code, or both codes added together all count as success;
				// any other result shows the generic upgrade-package error.
				if (errorcode != 0 && errorcode != Handler.V64_ERROR_NODATATOMAKEUPGRADEPKG
						&& errorcode != Handler.V64_ERROR_NODATATOMAKEONEOFFPKG
						&& errorcode != Handler.V64_ERROR_NODATATOMAKEUPGRADEPKG
								+ Handler.V64_ERROR_NODATATOMAKEONEOFFPKG)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_CREATEUPGRADEPKG_"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		else if (event.getActionCommand().equals("event_cleanuppackages")) {
			// perform the clean up packages operation
			Hashtable params = new Hashtable();
			// Only a failed action call is reported; the result code is not checked.
			if (!lpProxy.PerformAction(Handler.DB_ACTNAME_CLEANUPPAKAGES, params)) {
				JOptionPane.showMessageDialog(null, WidgetLocale.Lookup("_MESSAGEBOX_CLEANUPPACKAGES_"),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), JOptionPane.ERROR_MESSAGE);
			}
		} 
		
		else if (event.getActionCommand().equals("event_importoutofbox")) {
			Vector languages = null; String lang = null;
			String ootitle = WidgetLocale.Lookup("_WINTITLE_IMPORT_OUTOFBOX_");
			String oomess = WidgetLocale.Lookup("_MESSAGEBOX_OUTOFBOX_CHOOSELANGUAGE_");
			lang = GetPreference("Language");
			// Select language list
			AgentEnum languagesList = new AgentEnum(Handler.DB_PARAM_ENUMOUTOFBOX);
			languages = languagesList.GetTranslatedNames();

			// The current Language preference, lowercased, selects the preset entry, and the
			// chosen translated name is mapped back to its value for the import.
			lang = languagesList.GetTranslatedValue(lang.toLowerCase());
			String responseVal = OptionPane.ShowInputDialog(this, ootitle, oomess, languages, lang, 4);
			lang = languagesList.GetValueFromTranslatedName(responseVal);
			ImportOutOfBox(lang, true);
		} 
		else if (event.getActionCommand().equals("import_opsteps")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_OPRULEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_STEPIMPORTSCHEDULE_POPUP_", "_POPUP_STEPIMPORTSCHEDULE_NOTE_", this,
					"ImportSteps", Handler.DB_ACTNAME_OPRULE_OPSTEPSIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_reporttemplates")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_REPORTMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_TEMPLATEIMPORTSCHEDULE_POPUP_", "_POPUP_TEMPLATEIMPORTSCHEDULE_NOTE_",
					this, "ImportReportTemplates", Handler.DB_ACTNAME_REPORT_TEMPLATEIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("Import_checkscripts")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_CHECKSCRIPTSIMPORTSCHEDULE_POPUP_",
					"_POPUP_CHECKSCRIPTSIMPORTSCHEDULE_NOTE_", this, "ImportCheckScripts",
					Handler.DB_ACTNAME_CHECKSCRIPTSIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_advisories")) {
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_VULNERABILITYMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_ADVISORIESIMPORTSCHEDULE_POPUP_",
					"_POPUP_ADVISORIESIMPORTSCHEDULE_NOTE_", this, "ImportAdvisories",
					Handler.DB_ACTNAME_ADVISORIESIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_rules")) {
			// Rule import needs the same capability as advisory import.
			if (!CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_VULNERABILITYMANAGE)) {
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			(new ScheduleDatePopup("_WINTITLE_RULESIMPORTSCHEDULE_POPUP_", "_POPUP_RULESIMPORTSCHEDULE_NOTE_", this,
					"V64DbImportNewRules", Handler.DB_ACTNAME_RULESIMPORT)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("import_tutorials")) {
			// nothing to do
		}
		// Menus management
		else if (event.getActionCommand().equals("event_currentuser")) {
			(new AdministratorPropertiesPopup(Handler.OBJECTTYPE_ADMINISTRATOR, this.GetCurrentUserId(), this, true,
					false)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("user_prefs")) {
			(new PreferencesWindow(this)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("event_exit")) {
			// unregister the Administration console 
			Hashtable params = new Hashtable();
			// The console is unregistered before the form exits; the result of that call is
			// ignored.
			agentAdminPrefProxy.PerformAction(Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE, params);
			ExitForm();
		} 
		else if (event.getActionCommand().equals("event_saveview")) {
			// Activate the SaveViewPopup
			(new SaveViewPopup(this, lastSelectedNode)).setVisible(true);
		} 
		else if (event.getActionCommand().equals("event_printview")) {
			ConsolePane selectedPane = null;
			if ((selectedPane = lastSelectedNode.GetSelectedPane()) != null) {
				if (selectedPane instanceof ConsolePaneDataTable) {
					// A single-page table prints at once; for several pages the user picks pages
					// first.
					if (lastSelectedNode.GetSelectedDataTable().GetCountTotalPages() == 1)
						(new PrintViewPopup(this, lastSelectedNode, false)).setVisible(true);
					else {
						// Auto refresh is paused while the page selection popup is open and
						// resumes when setVisible returns.
						if (selectedPane.IsAutoRefresh()) {
							// stop to refresh
							this.StopAutoRefreshTimer();
							(new SelectPrintPagesPopup(this, lastSelectedNode)).setVisible(true);
							// restart to refresh
							this.StartAutoRefreshTimer();
						} else
							(new SelectPrintPagesPopup(this, lastSelectedNode)).setVisible(true);
					}
				} else {
					if (selectedPane instanceof ConsolePaneAssetSummary)
						((ConsolePaneAssetSummary) lastSelectedNode.GetSelectedPane()).Print();
					// Print other content
					else
						this.Print(selectedPane);
				}
			}
		} 
		else if (event.getActionCommand().equals("event_export")) {
			String strObjType = lastSelectedNode.GetObjectType();
			Integer nObjID = lastSelectedNode.GetObjectId();

			// OSD object types are exported through the node's direct-access agent; a positive
			// result is looked up as an error key, e.g. 12 gives "_ERRORCODE_12_", zero means
			// success, and a negative result shows nothing.
			if (strObjType != null && strObjType.startsWith("_OBJECTTYPE_OSD_")) {
				int ret = OSDTools.ExportObject(this, lastSelectedNode.GetDirectAccessAgent(), nObjID, strObjType, this);
				if (ret > 0)
					OptionPane.ShowMessageDialog(
							this,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
							WidgetLocale.Lookup("_ERRORCODE_" + ret + "_"),
							JOptionPane.WARNING_MESSAGE);
				else if (ret == 0)
					OptionPane.ShowMessageDialog(
							this,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("OSD_EndedWithNoError"),
							JOptionPane.INFORMATION_MESSAGE);

				strObjType = null;
				nObjID = null;
				return;
			}

			Hashtable params = new Hashtable();
			params.put(Handler.DB_PARAM_OBJECTTYPE, strObjType);
			params.put(Handler.DB_PARAM_OBJECTID, nObjID);
			// For a device group, a dialog answer of 1 adds the direct-subgroups relation; any
			// other answer exports the group alone.
			if (strObjType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
				// Ask if subgroups are to be exported
				if (OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_EXPORT_SUBGROUPS_"), JOptionPane.QUESTION_MESSAGE) == 1)
					params.put("Relation", Handler.DB_RELATION_DIRECTSUBGROUPS);
			}

			// Ask for a file
			File fExport = ChooseFile();
			// A cancelled file choice ends here, before the export action is sent.
			if (fExport == null)
				return;

			// Perform the export operation
			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_EXPORT, params)) {
				if (lpProxy.GetLatestResult() == 0) {
					Vector output, pathVector;
					// Inventory filters and patch groups also return a related path list, which is
					// written with the main one.
					if (strObjType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER)
							|| strObjType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER)
							|| strObjType.equals(Handler.OBJECTTYPE_PATCHGROUP)) {
						pathVector = lpProxy.GetFieldAsVector(Handler.DB_PARAM_PATH);
						output = lpProxy.GetFieldAsVector(Handler.DB_PARAM_RELATED_PATH);
					} else {
						pathVector = lpProxy.GetFieldAsVector(Handler.DB_PARAM_PATH);
						output = null;
					}
					this.WriteExportFile(fExport, pathVector, output, lpProxy);
				}
			} else
				System.out.println("FAILED ************" + params);

			lpProxy = null;
		} 
		else if (event.getActionCommand().equals("event_import")) {
			// Ask for a file
			// The file contents are read as a byte array and decoded as UTF-8
			String strObjType = lastSelectedNode.GetObjectType();
			String str_data = new String();
			String str_data2 = new String();

			if (strObjType != null && strObjType.startsWith("_OBJECTTYPE_OSD_")) {
				// OSD imports use the same result convention as OSD exports, but a positive result
				// is shown as an error.
				int ret = OSDTools.ImportObject(this, lastSelectedNode.GetDirectAccessAgent(), this);
				if (ret > 0)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERRORCODE_" + ret + "_"), JOptionPane.ERROR_MESSAGE);
				else if (ret == 0)
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("OSD_EndedWithNoError"), JOptionPane.INFORMATION_MESSAGE);

				strObjType = null;
				return;
			}

			// Choose file
			JFileChooser chooser = new JFileChooser();
			// Only Xml
			FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(File file) {
					if (file.isDirectory()) {
						return true;
					}
					String extension = file.getName();
					if (extension.endsWith(".xml"))
						return true;
					return false;
				}

				@Override
				public String getDescription() {
					return "XML Files";
				}
			};
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(filter);
			chooser.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_IMPORT_POPUP_"));

			// Select preference directory if specified
			String strExportDir = GetPreference("SavingDirectory");
			if (strExportDir != null)
				chooser.setCurrentDirectory(new File(strExportDir));

			// Display the open dialog and store the saving directory path
			int retVal = chooser.showOpenDialog(this);
			// The browsed directory is saved even when the dialog is cancelled, with '\' turned
			// into '/'.
			SetPreference("SavingDirectory", chooser.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));

			if (retVal != JFileChooser.APPROVE_OPTION)
				return;
			File curfile = chooser.getSelectedFile();
			File curfile2 = null;

			if (curfile == null) {
			} 
			else {
				// Define the file
				if (lastSelectedNode.GetObjectType() == null) {
				}
				else if (lastSelectedNode.toString().equals(WidgetLocale.Lookup("_NODENAME_INVENTORYFILTERS_"))
						|| lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_HWINVENTORYFILTER)
						|| lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_SWINVENTORYFILTER)) {
					String strPath = curfile.getAbsolutePath();
					// Inventory filters need a companion file next to the chosen one, e.g.
					// "filters.xml" pairs with "filters_config.xml"; the file filter guarantees
					// the name contains ".xml".
					strPath = strPath.substring(0, strPath.lastIndexOf(".xml")) + "_config.xml";
					curfile2 = new File(strPath);
					if (!curfile2.exists()) {
						OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
						return;
					}
				} 
				else if (lastSelectedNode.GetObjectType().equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) {
					String strPath = curfile.getAbsolutePath();
					strPath = strPath.substring(0, strPath.lastIndexOf(".xml")) + "_config.xml";
					curfile2 = new File(strPath);
					if (!curfile2.exists()) {
						// the selected file may itself be the configuration file
						String bkpPath = curfile.getAbsolutePath();
						strPath = curfile.getAbsolutePath();
						// When a file such as "pg_config.xml" is chosen, its companion
						// "pg_config_config.xml" is not found, so the "_config.xml" suffix is cut
						// to get "pg.xml" as the main file and the chosen file becomes the
						// configuration file. A main file such as "pg.xml" whose "pg_config.xml" is
						// missing has no such suffix, and is not found.
						if (strPath.lastIndexOf("_config.xml") < 0) {
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
							return;
						}
						strPath = strPath.substring(0, strPath.lastIndexOf("_config.xml")) + ".xml";
						curfile = new File(strPath);
						if (!curfile.exists()) {
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
							return;
						} 
						else {
							curfile2 = new File(bkpPath);
							if (!curfile2.exists()) {
								OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_"), JOptionPane.ERROR_MESSAGE);
								return;
							}
						}
					}
				}
				// The main file must exist whichever branch resolved it.
				if (!curfile.exists()) {
					OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_ERROR_XMLFILENOTFOUND_") + "\n" + curfile.getName(),
							JOptionPane.ERROR_MESSAGE);
					return;
				} 
				else {
					// get file content
					try (InputStream instr = new FileInputStream(curfile)) {
						long longlen = curfile.length();

						// The whole file is held in one byte array, so anything over
						// Integer.MAX_VALUE bytes is refused; the message shows 2147483647 /
						// 1048576 = 2047 MB.
						if (longlen > Integer.MAX_VALUE) // file too big
						{
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " " + Integer.MAX_VALUE
											/ (1024 * 1024) + WidgetLocale.Lookup("_MISC_MB_"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						byte[] mybytearray = new byte[(int) longlen];
						int count;
						int offset = 0;

						// Read in the bytes
						while (offset < mybytearray.length
								&& (count = instr.read(mybytearray, offset, mybytearray.length - offset)) >= 0)
							offset += count;

						// Ensure all the bytes have been read in
						if (offset < mybytearray.length) {
							throw new IOException("Could not completely read file " + curfile.getName());
						}

						// decode as UTF-8 and strip a byte order mark
						str_data = new String(mybytearray, "utf-8");
						// A UTF-8 byte order mark decodes to U+FEFF, so one leading character is
						// dropped before the text is sent.
						if (str_data.startsWith("\uFEFF") || str_data.startsWith("\uFFFE"))
							str_data = str_data.substring(1);
					} catch (IOException e) {
						// After a read failure the matching text stays empty.
						System.out.println("*** Could not read " + curfile.getAbsolutePath());
					}
				}
				// A second file is read only when a companion was resolved above; otherwise the
				// related value is sent as an empty string.
				if (curfile2 != null) { // get the file content
					try (InputStream instr = new FileInputStream(curfile2)) {
						long longlen = curfile2.length();

						if (longlen > Integer.MAX_VALUE) // file too big
						{
							OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_FILEISTOOLARGE_") + " " + Integer.MAX_VALUE
											/ (1024 * 1024) + WidgetLocale.Lookup("_MISC_MB_"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}

						// Create the byte array to hold the data
						byte[] mybytearray = new byte[(int) longlen];
						int count;
						int offset = 0;

						// Read in the bytes
						while (offset < mybytearray.length
								&& (count = instr.read(mybytearray, offset, mybytearray.length - offset)) >= 0) {
							offset += count;
						}

						// Ensure all the bytes have been read in
						if (offset < mybytearray.length) {
							throw new IOException("Could not completely read file " + curfile2.getName());
						}

						// decode as UTF-8 and strip a byte order mark
						str_data2 = new String(mybytearray, "utf-8");
						if (str_data2.startsWith("\uFEFF") || str_data2.startsWith("\uFFFE"))
							str_data2 = str_data2.substring(1);
					} catch (IOException e) {
						System.out.println("*** Could not read " + curfile2.getAbsolutePath());
					}
				}
			}
			// + Import into the database
			Hashtable params = new Hashtable();
			// Objects are checked on import, and the results popup opens only when the agent
			// returns a result list.
			params.put(Handler.DB_PARAM_VALUE, str_data);
			params.put(Handler.DB_PARAM_RELATED_VALUE, str_data2);
			params.put(Handler.DB_PARAM_CHECKOBJECTS, "true");

			if (lpProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_IMPORT, params)) {
				Vector vecImportResults = lpProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vecImportResults != null) {
					// Display the result
					(new ImportResultsPopup(vecImportResults, str_data, str_data2, "", this, true)).setVisible(true);
				}
			} else
				System.out.println("FAILED ************" + params);
		} 
		else if (event.getActionCommand().equals("help_on_tableofcontents")) {
			this.HelpRequestedOnTOC();
		} 
		else if (event.getActionCommand().equals("help_on_consolenode")) {
			// The modifier test needs an exact match, so a click with Shift or Ctrl held does
			// nothing unless menu actions are enabled.
			if (event.getModifiers() == InputEvent.BUTTON1_MASK || this.GetEnableMenuAction())
			this.HelpRequestedOnNode();
		} 
		else if (event.getActionCommand().equals("event_edit_properties")) {
			if (event.getModifiers() == InputEvent.BUTTON1_MASK || this.GetEnableMenuAction())
				GetSelectedConsoleNode().actionPerformed(event);
		} 
		else if (event.getActionCommand().equals("help_on_tabpane")) {
			this.HelpRequestedOnTab();
		} 
		else if (event.getActionCommand().equals("event_about")) {
			this.OpenAboutPopup();
		} 
		else if (event.getActionCommand().equals("event_collapse")) {
			// After collapsing, the root is selected and expanded again so its children stay
			// visible.
			treeMain.collapseAll();
			treeMain.setSelectionRow(0);
			treeMain.expandPath(treeMain.getSelectionPath());
			treeMain.setBackground(new Color(242, 248, 253));
		} 
		else if (event.getActionCommand().equals("event_list")) {
			// The view type is saved first; only a DataTableChildren pane reloads now.
			SetPreference("ViewType", "_MENU_VIEWLIST_");
			boolean needReloading = false;
			ConsolePane selectedPane = null;

			selectedPane = lastSelectedNode.GetSelectedPane();
			if (selectedPane instanceof DataTableChildren)
				needReloading = true;
			if (needReloading)
				selectedPane.startReloadAsync();
		} 
		else if (event.getActionCommand().equals("event_details")) {
			SetPreference("ViewType", "_MENU_VIEWDETAILS_");
			boolean needReloading = false;
			ConsolePane selectedPane = null;

			selectedPane = lastSelectedNode.GetSelectedPane();
			if (selectedPane instanceof DataTableChildren)
				needReloading = true;
			if (needReloading)
				selectedPane.startReloadAsync();
		} 
		else if (event.getActionCommand().equals("event_rollout_wizard")) {
			// The wizard name passed on is the action command itself.
			this.LaunchWizard("event_rollout_wizard");
		} 
		else if (event.getActionCommand().equals("event_patchpremium_wizard")) {
			this.LaunchWizard("event_patchpremium_wizard");
		} 
		else if (event.getActionCommand().equals("event_softwarepackaging_wizard")) {
			this.LaunchWizard("event_softwarepackaging_wizard");
		} 
		else if (event.getActionCommand().equals("event_oprulecreation_wizard")) {
			this.LaunchWizard("event_oprulecreation_wizard");
		} 
		else if (event.getActionCommand().equals("event_opruledeployment_wizard")) {
			this.LaunchWizard("event_opruledeployment_wizard");
		} 
		else if (event.getActionCommand().equals("event_packagedeployment_wizard")) {
			this.LaunchWizard("event_packagedeployment_wizard");
		} 
		else if (event.getActionCommand().equals("event_vulnerability_wizard")) {
			this.LaunchWizard("event_vulnerability_wizard");
		} 
		else if (event.getActionCommand().equals("event_assetdiscovery_wizard")) {
			this.LaunchWizard("event_assetdiscovery_wizard");
		} 
		else if (event.getActionCommand().equals("event_osd_wizard")) {
			this.LaunchWizard("event_osd_wizard");
		} 
		else if (event.getActionCommand().equals("event_report_wizard")) {
			this.LaunchWizard("event_report_wizard");
		} 
		else if (event.getActionCommand().equals("event_applistcreate_wizard")) {
			this.LaunchWizard("event_applistcreate_wizard");
		} 
		else {
			// Commands not matched above are passed to the selected console node.
			GetSelectedConsoleNode().actionPerformed(event);
		}
		lpProxy = null;
	}

    /**
     * Opens the wizard named by the event string. An unknown string does nothing, and a null
     * string throws NullPointerException at the first equals. Some wizards chain into a follow-up
     * wizard or a tree jump.
     */
    public void LaunchWizard(String strWizardType)
    {
        if(strWizardType.equals("event_oprulecreation_wizard"))
        {
            OpRuleCreationWizardPopup newWizard =
                new OpRuleCreationWizardPopup(this,
                                              GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
                                              false);
            // The wizard's results are read as soon as setVisible returns, so this order relies on
            // setVisible blocking until the wizard closes.
            newWizard.setVisible(true);
            String strCreatedOpRuleName = newWizard.GetOpRuleName();
            // Deployment is only offered when the creation wizard returned a rule name.
            if((strCreatedOpRuleName != null) && (strCreatedOpRuleName != ""))
            {
                // get the confirmation before showing the deployment wizard
                if(OptionPane.ShowConfirmDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
                    JOptionPane.QUESTION_MESSAGE) == 1)
                {
                    // Only an answer of 1 from the confirmation dialog leads here. The deployment
                    // wizard is given the name of the rule just created.
                    OpRuleDeploymentWizardPopup deploymnentWizard =
                        new OpRuleDeploymentWizardPopup(strCreatedOpRuleName, this, false);
                    deploymnentWizard.setVisible(true);
                }
            }
        }
        else if(strWizardType.equals("event_rollout_wizard"))
        {
            RolloutWizardPopup theRolloutWizard =
                new RolloutWizardPopup(this, false, new Integer(0));
            theRolloutWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_report_wizard"))
        {
            ReportWizard theReportWizard =
                new ReportWizard(this, new Integer(0));
            theReportWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_applistcreate_wizard"))
        {
            AppListCreationWizard theAppListWizard =
                new AppListCreationWizard(this);
            theAppListWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_osd_wizard"))
        {
            // Construction and display are both inside the try. An UnsupportedOperationException
            // from either one is shown as an error dialog and does not propagate.
            try
            {
                OSDeploymentWizardPopup theOSDWizard =
                    new OSDeploymentWizardPopup(this, true);
                theOSDWizard.setVisible(true);
            }
            catch(UnsupportedOperationException unSuppEx)
            {
                OptionPane.ShowMessageDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    unSuppEx.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(strWizardType.equals("event_vulnerability_wizard"))
        {
            try
            {
                VulnerabilityManagementWizardPopup theVulnerabilityWizard =
                    new VulnerabilityManagementWizardPopup(null,
                                                           1,
                                                           new Integer(0),
                                                           this);
            theVulnerabilityWizard.setVisible(true);
            }
            catch(UnsupportedOperationException unSuppEx)
            {
                OptionPane.ShowMessageDialog(
                    this,
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                    unSuppEx.getMessage(),
                    JOptionPane.ERROR_MESSAGE);
            }
        }
        else if(strWizardType.equals("event_assetdiscovery_wizard"))
        {
            // Collects the object ids of targets that have the scanner attribute. The discovery
            // wizard opens only when at least one id is found; otherwise a warning is shown. If
            // PerformAction returns false, nothing is shown at all.
            Vector vnTargerVMServerId = new Vector();
            AgentXmlProxy agentProxy  = this.GetAgentProxy();   
            
            Hashtable parameters = new Hashtable();
            parameters.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_RISCANNER);  
            // The boolean is autoboxed to Boolean before it is stored in the Hashtable.
            parameters.put(Handler.DB_PARAM_ASSIGNACCESS, true);                   
            if(agentProxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, parameters))
            {
                Vector vnList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                if(vnList!=null)
                {
                    for(int i=0;i<vnList.size();i++)
                    {
                        // Each element must be a Hashtable holding an Integer under the object-id
                        // key. Anything else throws ClassCastException.
                        vnTargerVMServerId.add((Integer)((Hashtable)vnList.elementAt(i)).get(Handler.DB_PARAM_OBJECTID)); 
                    }
                }
                // The vector is created above and is never null here, so only the size check
                // matters.
                if(vnTargerVMServerId!=null && vnTargerVMServerId.size()>0)
                {
                    AssetDiscoveryWizardPopup theAssetDiscoveryWizard =
                            new AssetDiscoveryWizardPopup(new Integer(0), 
                                                          1, 
                                                          new Integer(0), 
                                                          this, 
                                                          vnTargerVMServerId);
                    theAssetDiscoveryWizard.setVisible(true);                            
                }
                else
                {
                    OptionPane.ShowMessageDialog(
                            this,
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                            WidgetLocale.Lookup("_NORISCANNER_"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }            
        }
        else if(strWizardType.equals("event_packagedeployment_wizard"))
        {
            OpRuleDeploymentWizardPopup deploymnentWizard =
                 new OpRuleDeploymentWizardPopup(this, true);

            deploymnentWizard.setVisible(true);
        }
        else if(strWizardType.equals("event_opruledeployment_wizard"))
        {
            OpRuleDeploymentWizardPopup deploymnentWizard =
                 new OpRuleDeploymentWizardPopup(this, false);

            deploymnentWizard.setVisible(true);
        }
        else if (strWizardType.equals("event_patchpremium_wizard"))
        {
            // The field is shared by every run of the patch wizards, so it is cleared before each
            // run. Only the CancelClicked override below sets it.
            fCancelClicked = false;
            String strObjectToAssociate = "";
            // Each capability flag requires both the assign right and the manage right.
            boolean fIsPatchgroupAssignCapabilityPresent = (CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHGROUPASSIGN)
                                                            && CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHGROUPMANAGE));
            boolean fIsPatchPatchjobAssignCapabilityPresent = (CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHJOBASSIGN)
                                                               && CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_PATCHJOBMANAGE));
            // The wizard is restricted to one object type when a right is missing. If the patch
            // group rights are missing, patch jobs are used, even when the patch job rights are
            // missing too. If the patch job rights alone are missing, patch groups are used. With
            // both sets present, the string stays empty.
            if(!fIsPatchgroupAssignCapabilityPresent)
            {
                strObjectToAssociate = Handler.OBJECTTYPE_PATCHJOB;
            }
            else if (!fIsPatchPatchjobAssignCapabilityPresent)
            {
                strObjectToAssociate = Handler.OBJECTTYPE_PATCHGROUP;
            }
            // The anonymous subclass records the cancel in this window. It then calls super so the
            // wizard's own cancel handling still runs.
            PatchManagementPremiumDownloadAndApplyPopup premiumDownloadAndApplyWizard = new PatchManagementPremiumDownloadAndApplyPopup(this,
                                                                                                                                        new Integer(0),
                                                                                                                                        Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
                                                                                                                                        strObjectToAssociate,
                                                                                                                                        false)
                                                                                                                           {
                                                                                                                            // Called when the cancel button is clicked.
                                                                                                                            public void CancelClicked()
                                                                                                                            {
                                                                                                                                ConsoleWindow.this.fCancelClicked = true;
                                                                                                                                super.CancelClicked();
                                                                                                                            }
                                                                                                                           };
            // This is checked before the wizard is shown. A wizard that already reports
            // CANCEL_OPTION straight after construction is never displayed.
            if(premiumDownloadAndApplyWizard.GetHowClosed() != JOptionPane.CANCEL_OPTION)
            {
                premiumDownloadAndApplyWizard.setVisible(true);
                // A patch job is jumped to only when cancel was not clicked. The patch group and
                // task choices are then tried in that order, and the first one that matches wins.
                if(premiumDownloadAndApplyWizard.IsPatchJobDeployment() && !fCancelClicked)
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchJobName(), Handler.OBJECTTYPE_PATCHJOB);
                }
                else if(premiumDownloadAndApplyWizard.GetGoToPatchGroupSelected())
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
                }
                else if(premiumDownloadAndApplyWizard.GetGoToTaskSelected())
                {                                 
                    this.GoToNode(premiumDownloadAndApplyWizard.GetTaskName(), Handler.OBJECTTYPE_TASK);
                }
            }
        }
        else if (strWizardType.equals("event_patchjob_wizard"))
        {
            fCancelClicked = false;
            // This variant always associates with patch jobs, whatever rights the user has.
            String strObjectToAssociate = Handler.OBJECTTYPE_PATCHJOB;
            PatchManagementPremiumDownloadAndApplyPopup premiumDownloadAndApplyWizard = new PatchManagementPremiumDownloadAndApplyPopup( this,
                                                                                                                                           new Integer(0),
                                                                                                                                           Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,
                                                                                                                                           strObjectToAssociate,
                                                                                                                                           false)
                                                                                                                          {
                                                                                                                           // Called when the cancel button is clicked.
                                                                                                                           public void CancelClicked()
                                                                                                                           {
                                                                                                                               ConsoleWindow.this.fCancelClicked = true;
                                                                                                                               super.CancelClicked();
                                                                                                                           }
                                                                                                                          };

            // As above, a wizard that reports CANCEL_OPTION after construction is never shown.
            if(premiumDownloadAndApplyWizard.GetHowClosed() != JOptionPane.CANCEL_OPTION)
            {
                premiumDownloadAndApplyWizard.setVisible(true);
                if(premiumDownloadAndApplyWizard.IsPatchJobDeployment() && !fCancelClicked)
                {
                    this.GoToNode(premiumDownloadAndApplyWizard.GetPatchJobName(), Handler.OBJECTTYPE_PATCHJOB);
                }
            }
        }
        else if (strWizardType.equals("event_softwarepackaging_wizard"))
        {
            SoftwarePackagingWizardPopup theSoftwarePackagingWizard =
                new SoftwarePackagingWizardPopup(this);
            theSoftwarePackagingWizard.setVisible(true);
            Hashtable parameters = theSoftwarePackagingWizard.GetPackageParams();
            boolean isReference =  theSoftwarePackagingWizard.IsReference();
            // The follow-up step is only offered when the packaging wizard returned parameters and
            // the package is not a reference.
            if((parameters != null) && (isReference==false))
            {
                 // The radio panel is embedded in the confirmation dialog. "Create rule" is
                 // selected by default, and the ButtonGroup makes the two choices mutually
                 // exclusive.
                 JPanel messagePanel = new JPanel(new BorderLayout());
                 javax.swing.JRadioButton createOpruleButton = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_OPRULE_CREATE_"));
                 createOpruleButton.setSelected(true);
                 javax.swing.JRadioButton packageDeploymentButton = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_PACKAGE_DEPLOY_"));
                 messagePanel.add(createOpruleButton, BorderLayout.NORTH);
                 messagePanel.add(packageDeploymentButton, BorderLayout.SOUTH);
                 messagePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
                 javax.swing.ButtonGroup buttonsGroup = new javax.swing.ButtonGroup();
                 buttonsGroup.add(createOpruleButton);
                 buttonsGroup.add(packageDeploymentButton);

                 // get the confirmation before going to the next step
                 int confirmationDialogAnswer = OptionPane.ShowConfirmPanelDialog(this,
                                                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                                                 WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHNEXTSTEP_"),
                                                                                 messagePanel);
                 // Only an answer of 1 continues. The same variable is reused for the second
                 // confirmation below.
                 if(confirmationDialogAnswer == OptionPane.YES_OPTION)
                 {
                     // The rule wizard is built from the package parameters whichever radio button
                     // is chosen.
                     OpRuleCreationWizardPopup newWizard =
                         new OpRuleCreationWizardPopup(parameters,
                                                       this,
                                                       GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
                                                       false);
                     // The relation with the parent folder is created before the choice is
                     // checked, so it is made even when the wizard is never shown.
                     newWizard.CreateRelationWithParentFolder();
                     if(createOpruleButton.isSelected())
                     {
                         newWizard.setVisible(true);
                     }
                     String strCreatedOpRuleName = newWizard.GetOpRuleName();
                     // When the deploy choice is selected, the wizard was never made visible, but
                     // its rule name is still read here.
                     if((strCreatedOpRuleName != null) && (strCreatedOpRuleName != ""))
                     {
                         // get the confirmation before showing the deployment wizard
                         if(createOpruleButton.isSelected())
                         {
                            // The second confirmation is asked only for the create choice. With
                            // the deploy choice, the answer is still 1 from the first dialog, so
                            // the deployment wizard opens directly.
                            confirmationDialogAnswer = OptionPane.ShowConfirmDialog(
                                                                   this,
                                                                   WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                                                   WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
                                                                   JOptionPane.QUESTION_MESSAGE);
                         }
                         if(confirmationDialogAnswer == OptionPane.YES_OPTION)
                         {
                             OpRuleDeploymentWizardPopup deploymnentWizard =
                                 new OpRuleDeploymentWizardPopup(strCreatedOpRuleName, this, true);
                             deploymnentWizard.setVisible(true);
                         }
                     }

                 }
            }
        }
    }

	/*
	 * Loads the configured theme pack from the "skins" folder and applies it to the GUI
	 */
    private void ApplyLookAndFeelAsConfigured()
    {
		boolean packLoaded = false;

		// name of the theme pack file
        String strThemepackName = null;
        // Unless IsFromFP is true, the pack file name comes from the ThemePackFilename preference;
        // otherwise a fixed file name is used.
        if(!IsFromFP())
            strThemepackName = GetPreference("ThemePackFilename");
        else
            strThemepackName = "BMCFootprints.zip";

		try {
				// first check if the theme pack file exists in the "skins" folder,
				// if it doesn't exist there then check into the jar.
				// If it is found then load the theme file. Else the exception is
				// ignored so the java theme will remain intact

				File themePack = new File("skins/"+strThemepackName);

				URL themepackURL;
				// A pack in the "skins" folder relative to the working directory wins over a copy
				// bundled on the classpath.
				if(themePack.exists())
				{
					themepackURL = themePack.toURL();
				}
				else
				{
					// getResource returns null when the pack is absent. Any failure from there on,
					// Errors included, is caught as Throwable, and the current look and feel is
					// kept.
					themepackURL = ConsoleWindow.class.getResource("/skins/"+strThemepackName);
				}

				// Load theme pack
				SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(themepackURL));

				// enable it
				SkinLookAndFeel.enable();
				// This is set only after the skin has been loaded and enabled without error.
				packLoaded = true;
			} catch (Throwable e) {
				System.out.println("*** Error: "+strThemepackName+" file was not found or is corrupted. Switching to Java.");
			}

		try {

				// only use the java Look and Feel when we didnt find any trusty theme pack
				if(packLoaded == false)
		        {
                    // An empty LookAndFeel preference keeps the current look and feel. Any failure
                    // here is only printed.
                    String strLookAndFeel = this.GetPreference("LookAndFeel");
		        	if ( strLookAndFeel.length() > 0 )
		        		UIManager.setLookAndFeel(strLookAndFeel);
		        }
		}
		catch (Exception e)
        {
			e.printStackTrace();
		}

        // store the selected row colors of the current look and feel;
        // these should always be set no matter what page the user is on
        String strRowSelectedColor     = new Integer(UIManager.getColor("Tree.selectionBackground").getRGB()).toString();
        String strRowSelectedTextColor = new Integer(UIManager.getColor("Tree.selectionForeground").getRGB()).toString();
        // The selection colors are read after the look and feel is settled, so they match the one
        // in use. They are stored as the signed ARGB int from getRGB, so opaque white becomes "-1"
        // and opaque black "-16777216".
        this.SetPreference("RowColorSelected", strRowSelectedColor);
        this.SetPreference("RowColorSelectedText", strRowSelectedTextColor);

        // refresh returns the status bar to keep, so the field is replaced. It is skipped while
        // the status bar has not been created.
        if (statusBar != null)
        	statusBar = statusBar.refresh();
    }

    /**
     * Displays the table of contents of the online help
     */
    public void HelpRequestedOnTOC()
    {
        // calculated the URL path of the index page
        String strURLPath = CalculateHelpPath("index.html");
        // The English fallback switches the active locale only around the path calculation and
        // restores the previous locale afterwards.
        if(strURLPath == null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart.");
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            strURLPath = CalculateHelpPath("startme.html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strURLPath);
    }

    /**
     * Displays the online help of the selected node
     */
    private void HelpRequestedOnNode()
    {
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The help locale is loaded only for the path calculation and then swapped back. The
            // ID is cleaned the same way in both branches: non-ASCII characters are removed,
            // spaces become underscores and apostrophes are dropped, so "Patch Job's Settings"
            // gives "Patch_Jobs_Settings.html".
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
        strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the English locale
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart.");
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            // The English fallback only replaces spaces. Apostrophes and non-ASCII characters are
            // kept.
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetOnlineHelpID().replaceAll(" ", "_") + ".html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strFilePath);
    }

    /**
     * The API for the online help
     */
    public void HelpRequestedOnTab()
    {
        // This requires a selected node; a null lastSelectedNode throws NullPointerException. When
        // tab-specific help is disabled, node help is shown instead.
        if(this.lastSelectedNode.GetIsTabSpecificHelpDisabled())
        {
            //view help for Node
            this.HelpRequestedOnNode();
            return;
        }
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The same temporary locale swap and file name cleaning as for node help, but the ID
            // comes from the node's selected pane.
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the English locale
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found, trying to fall back on help/English/ counterpart. (from " + this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll(" ", "_") + "_.html)" );
            String strAppLocale = WidgetLocale.GetActiveLocaleId();
            WidgetLocale.LoadLocaleNamed("English");
            strFilePath = CalculateHelpPath(this.lastSelectedNode.GetSelectedPane().GetOnlineHelpID().replaceAll(" ", "_") + ".html");
            WidgetLocale.LoadLocaleNamed(strAppLocale);
        }
        HelpDisplay(strFilePath);
    }

    /**
     * The API for the online help
     */
    public void HelpRequestedOnWizard(String strFileNamePrefix)
    {
        // calculate the actual locale path
        String strActualLocaleId = WidgetLocale.GetActiveLocaleId();
        // calculate the URL value of the HTML file path
        String strFilePath = "";
        // if the help locale is not the active one, load it
        if(strActualLocaleId.equals(this.strHelpLocal)==false)
        {
            // The prefix is cleaned the same way as the node help IDs.
            WidgetLocale.LoadLocaleNamed(this.strHelpLocal);
            // get the file URL path
        	strFilePath = CalculateHelpPath(strFileNamePrefix.replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
            // reset the locale
            WidgetLocale.LoadLocaleNamed(strActualLocaleId);
        }
        // else load directly the file
        else
        {
            // get the file URL path
        	strFilePath = CalculateHelpPath(strFileNamePrefix.replaceAll("[^\\p{ASCII}]", "").replaceAll(" ", "_").replaceAll("'", "") + ".html");
        }
        // if path was not found then try with the unmodified file name
        if(strFilePath==null)
        {
            System.out.println("ONLINE HELP: native language HTML file not found");
        	// The fallback keeps the prefix unchanged rather than switching to English.
        	strFilePath = CalculateHelpPath(strFileNamePrefix +".html");
        }
        HelpDisplay(strFilePath);
    }


    /** Utility function, prints a given ConsolePane.
    */
    public void Print(ConsolePane cp)
    {
        //Create a printer job
        PrinterJob job = PrinterJob.getPrinterJob();
        // Only the pane's main panel is printed.
        job.setPrintable(new PrintConsolePane(cp.GetMainPanel()));

        //go to the print dialog, and don't do anything if the user cancels
        if(!job.printDialog())
        return;

        try
        {
            // Printing starts only after the user confirms the print dialog. A failure is reported
            // in a dialog with no parent window.
            job.print();
        }
        catch (PrinterException e)
        {
	         JOptionPane.showMessageDialog(null, "The printing job failed: "+e);
        }
    }

    /**
     * Calculate the URL of a help file
     * @param pstrFileName the name of the file to calculate URL from
     * @return the calculated URL
     */
    public String CalculateHelpPath(String pstrFileName)
    {
        // URL String value of the help file
        String strHelpFileAsURL = null;

		// Check the type of communication (Normal http/https or ssl)
		String communication = System.getProperty("cmd_ssl");
        // The cmd_ssl system property must be set, because a null value throws
        // NullPointerException here. An empty value means the saved console state is consulted
        // instead.
        if(communication.length() == 0)
        {
            // default to no SSL
            communication = "0";
            
            // check if saved in file
            try
            {
                Properties prefs = new Properties();
                // The folder and the file name are joined without a separator, so
                // NAMPAppDataFolder must end with one.
                try (FileInputStream pin = new FileInputStream(System.getProperty("NAMPAppDataFolder")+"ConsoleState.properties"))
                {
                    prefs.load( pin );
                }
                communication = prefs.getProperty("ssl");
            }
            catch(Exception e)
            {
                // If loading fails, the communication value stays at "0".
                e.printStackTrace(System.out);
            }             
            
            // default to no SSL
            if(communication==null)
                communication = "0";
        }
		// A non-numeric value throws NumberFormatException.
		int idCommunication = Integer.parseInt(communication);


        // proxy used to retrieve the host address
        AgentXmlProxy agentProxy = GetAgentProxy();
            
        // build the prefix string of the help URL
        String strPrefix = "http";
        // Modes 2 and 3 select https; any other number, 0 included, selects http.
        if(idCommunication == 2
               || idCommunication == 3)
        {
            strPrefix = "https";
        }

        // build the address up to the help directory
        String strHelpPath = strPrefix + "://" + agentProxy.getHostAddress() + ":" + iPort + "/help/";
        // The locale folder is joined to the file name with the platform separator, so on Windows
        // a backslash appears inside the URL.
        return strHelpPath + strHelpLocal + File.separatorChar + pstrFileName;
    }

    
    /**
     * Opens the given help URL in the browser
     */
    public static void HelpDisplay(String pstrFileURL)
    {
        // verify the path
        if(pstrFileURL==null)
        {
            // A null path only shows a warning and never opens the browser.
            JOptionPane.showMessageDialog(null, "Cannot open help file <" + pstrFileURL + ">.", null, JOptionPane.WARNING_MESSAGE);
            return;
        }
        else if (pstrFileURL.endsWith("html"))
            pstrFileURL = pstrFileURL + "?id=ref";

        BrowserControl.displayURL(pstrFileURL);
    }

	public void OpenAboutPopup()
	{
		new AboutPopup(This, this).setVisible(true);
	}

	public void GoHome()
	{
        // Selects a path holding only the first component of row 0, which is the tree root.
        TreePath homepath = new TreePath(new String[] { GetJTree().getPathForRow(0).getPathComponent(0).toString() });
        SelectPath(homepath);
	}

	public void GoToTargetNode(String strTargetTreePath)
	{
		GoToTargetNode(strTargetTreePath, null);
	}

	public void GoToTargetNode(String strTargetTreePath, String strSubPath)
	{
            GoToTargetNode(strTargetTreePath, strSubPath, null);
        }
	/**
	 * Builds a path of localized node names that always starts with the root, adds a deeper branch
	 * for known keys and appends an optional unlocalized sub-node. It then selects that node and
	 * can switch its tab.
	 */
	public void GoToTargetNode(String strTargetTreePath, String strSubPath, String pSubTab)
	{

            // Set the goto to node boolean to true for Goto in tree
            fGotoNode = true;
            String[] treePath = new String[1];
            // These keys sit under the Global Settings branch, so the path has three levels.
            if(strTargetTreePath.equals("_NODENAME_LICENSES_") || strTargetTreePath.equals("Rollouts") || strTargetTreePath.equals("_NODENAME_ADMINGROUPS_") || strTargetTreePath.equals("_NODENAME_DIRECTORYSERVERS_"))
            {
                    treePath = new String[3];

                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if (strTargetTreePath.equals("_NODENAME_PATCHMANAGERPREMIUM_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("PatchManagement");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("_NODENAME_PATCHSCANNINGGROUPS_") || strTargetTreePath.equals("_NODENAME_PATCHSCANNINGDEVICES_"))
            {
                    treePath    = new String[4];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("PatchManagement");
                    treePath[2] = WidgetLocale.Lookup("_NODENAME_PATCHSCANNING_");
                    treePath[3] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if (strTargetTreePath.equals("_NODENAME_PACKAGEFACTORY_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("Packages");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("_NODENAME_VMSCANNERS_"))
            {
                    treePath = new String[3];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                    treePath[2] = WidgetLocale.Lookup(strTargetTreePath);
            }
            else if(strTargetTreePath.equals("VMUpdate"))
            {
                    treePath = new String[4];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                    treePath[2] = WidgetLocale.Lookup("_NODENAME_CONFIGURATION_");
                    treePath[3] = WidgetLocale.Lookup("_NODENAME_UPDATE_");
            }
            else if(strTargetTreePath.equals("Vulnerability Groups"))
            {
                treePath = new String[3];
                treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                treePath[1] = WidgetLocale.Lookup("_NODENAME_VULNERABILITYMANAGEMENT_");
                treePath[2] = WidgetLocale.Lookup("Vulnerability Groups");
            }
            else if(strTargetTreePath.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
            {
                    treePath = new String[2];
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                    treePath[1] = WidgetLocale.Lookup("Compliance Rules");
            }
            else if(strTargetTreePath.equals("_NODENAME_HOME_"))
            {
                    // The home key keeps the one-element array, so only the root is selected.
                    treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
            }
            else
            {
                // Any other key is treated as a direct child of the root.
                treePath = new String[2];
                treePath[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
                treePath[1] = WidgetLocale.Lookup(strTargetTreePath);
            }
            // The sub-path is appended as given, without a locale lookup.
            if(strSubPath != null && strSubPath.length() != 0)
            {
                    String[] treePathTmp = new String[treePath.length+1];

                    for(int i=0;i<treePath.length;i++)
                    {
                            treePathTmp[i] = treePath[i];
                    }
                    treePathTmp[treePath.length] = strSubPath;

                    treePath = treePathTmp;
            }

            TreePath path = new TreePath(treePath);
            // The events and sub-tab steps below use lastSelectedNode, so they depend on this
            // selection having updated it.
            this.SelectPath(path);

            this.ScrollPathToVisible();

	// show the alerts when going to the events node
	if(strTargetTreePath.equals("_NODENAME_EVENTS_"))
	{
		((com.velrania.console.datatable.DataTableEventLogs)lastSelectedNode.GetSelectedDataTable()).ViewAlerts(true);
	}

            // Ability to move to a specific tab on the node
            if(pSubTab != null && !pSubTab.isEmpty()){
                // The tab switch happens after the node is selected and scrolled into view.
                this.lastSelectedNode.SetSelectedPane(pSubTab);
            }

            // Reset the boolean to its default value
            fGotoNode = false;
    }

	@Override
	public void GoToLicensesNode()
	{
		// fGotoNode is true only for the duration of this programmatic selection, so listeners can
		// tell it apart from a user click through isGoingToNode.
		fGotoNode = true;
		String[] strings = new String[3];
		// The root label is read from the first row so the path starts with the node actually
		// shown at the top of the tree.
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
		strings[2] = WidgetLocale.Lookup("_NODENAME_LICENSES_");
		SelectPath(new TreePath(strings));
		ScrollPathToVisible();
		fGotoNode = false;

	}

	@Override
	public boolean GoToSearchNode(String strActName, String strObjName, Integer intObjId)
	{
		fGotoNode = true;
		// intObjId must not be null: comparing an Integer with 0 unboxes it. Zero means the id is
		// unknown, so it is looked up by name and action.
		if (intObjId==0)
		{
			intObjId = ObjectTools.GetObjectId(strObjName, strActName, this);
		}
		// Zero means the object could not be resolved by name either. The flag must be reset
		// before returning, or isGoingToNode would keep reporting a navigation.
		if(intObjId == 0)
		{
			fGotoNode = false;
			return false;
		}
		String[] strings = new String[2];
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");
		SelectPath(new TreePath(strings));
		GetSearchNode(0).InstantiateNode(strActName, strObjName, intObjId, "", "");
		fGotoNode = false;

		return true;
	}

	public boolean GoToIndexedSearch(String strSearch)
	{
		// The search runs on a worker thread and shows its rows in the search node when they come,
		// so the node is selected at once (the row count known here is the previous search's).
		// The method returns true in every case.
		GetSearchNode(0).GetIndexSearchPanel().InitialiseParameters(strSearch);
		String[] strings = new String[2];
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");
		SelectPath(new TreePath(strings));
		return true;
	}

	public void GoToTableEntry(String strName)
	{
		// An empty name or no selected node makes this a no-op.
		if (strName.length() == 0 || lastSelectedNode == null)
			return;

		if (lastSelectedNode.GetSelectedDataTable() != null)
		{
			int i = lastSelectedNode.GetSelectedDataTable().RowSearch(strName);
			if (i != -1)
			{
				lastSelectedNode.GetSelectedDataTable().SetRowSelectionInterval(i, i);
				lastSelectedNode.GetSelectedDataTable().ScrollToARow(i);
			}
			else
			{
				// Not found on the current page of a paged table: jump to the page holding a name
				// that starts with strName, then search again. With a single page, the miss is
				// reported in the status bar instead.
				if (lastSelectedNode.GetSelectedDataTable().GetCountTotalPages() > 1)
				{
					lastSelectedNode.GetSelectedDataTable().SetPageOfChild(strName, Handler.DB_QUERYOPERATOR_STARTSWITH);
					i = lastSelectedNode.GetSelectedDataTable().RowSearch(strName);
					if (i != -1)
					{
						lastSelectedNode.GetSelectedDataTable().SetRowSelectionInterval(i, i);
						lastSelectedNode.GetSelectedDataTable().ScrollToARow(i);
					}
				}
				else
					SetStatus(WidgetLocale.Lookup("_SEARCH_NORESULT_"));
			}
		}
		else
		{
			// A node without a data table gets the search forwarded as an "event_search" action.
			lastSelectedNode.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "" + "event_search"));
		}

	}

	@Override
	public SearchCN GetSearchNode(int m_Pane)
	{
		// The search node is created and initialised only once. Every call then switches it to the
		// requested pane.
		if (searchNode == null)
		{
			searchNode = new SearchCN(this);
			searchNode.FinishInitialisation();
		}

		searchNode.SetSelectedPane(m_Pane);
		return searchNode;
	}

	@Override
	public void GoToTaskNode(String name, String group)
	{
		fGotoNode = true;
		String[] strings = new String[2];
		strings[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		strings[1] = WidgetLocale.Lookup("TaskManagement");
		SelectPath(new TreePath(strings));
		// The cast assumes the task management node is selected after SelectPath.
		OneTaskManagerGroupCN t = (OneTaskManagerGroupCN) GetSelectedConsoleNode();
		t.SetSelectedPane(1);
		t.SetDefaultValues(name, group);
		fGotoNode = false;
	}

	@Override
	public void GoToNode(String strObjectName, String strObjectType)
	{
		GoToNode(strObjectName, strObjectType, "");
	}

	@Override
	public void GoToNode(String strObjectName, String strObjectType, String strHierarchyNodeLevel)
	{
		fGotoNode = true;
		AgentXmlProxy agentXmlProxy = GetAgentProxy();
		Hashtable hashtable = new Hashtable();
		hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hashtable.put(Handler.DB_PARAM_OBJECTNAME, strObjectName);
		hashtable.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
		// This asks for the whole hierarchy. The object name may then come back as a Vector of
		// names from the top level down, or as a single String.
		hashtable.put("IsHierarchy", new Boolean(true));

		int i;
		if (agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hashtable) == true)
		{
			i = agentXmlProxy.GetLatestResult();

			Vector<String> hierarchyToGo = new Vector<String>();

			// A nonzero latest result means the search failed: it is logged and there is no node
			// to go to.
			if (i != 0)
			{
				System.out.println("***** FAILED TO FIND OBJECT NODE *****");
				fGotoNode = false;
				return;
			}
			else
			{
				Vector v2 = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector v3 = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_OBJECTSMALLICON);

				if (v2 == null || v3 == null)
				{
					System.out.println("Search failed for object " + strObjectName + " of type " + strObjectType);
					fGotoNode = false;
					return;
				}

				// Only the first search result is used.
				Hashtable h = (Hashtable) v2.elementAt(0);
				if (h.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector)
					hierarchyToGo = (Vector<String>) h.get(Handler.DB_PARAM_OBJECTNAME);
				else
					hierarchyToGo.add((String)h.get(Handler.DB_PARAM_OBJECTNAME));

			}

				// Build the tree path: root node, a category node for some object types, the object hierarchy
				// and, when a hierarchy node level is given, two more nodes below it
				int m = 0, n = 0, p = hierarchyToGo.size()+1;
				int nLevelNodes = 0;
				if (strHierarchyNodeLevel.length()>0)
					nLevelNodes = 2;
				if ( strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS) || strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) || strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP) || strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
					p++;

				String[] strings = new String[p + nLevelNodes];
				strings[m++] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
				if(strObjectType.equals(Handler.OBJECTTYPE_APPLICATIONLISTS) || strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_GLOBALSETTINGS_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_");
				else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
					strings[m++] = WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_");

				// Only the first hierarchy element is a locale key and goes through WidgetLocale.
				// The remaining elements are used as literal node names.
				strings[m++] = WidgetLocale.Lookup(hierarchyToGo.elementAt(n++));

				// m and n advance together here, so hierarchy element n lands right after the root
				// and the optional category entry.
				for (; m<p; m++)
					strings[m] = hierarchyToGo.elementAt(n++);

				if (strHierarchyNodeLevel.length()>0)
				{
					if(strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT))
						strings[m] = WidgetLocale.Lookup("_NODENAME_ROLLOUTSERVERS_");
					else
						strings[m] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
					m++;
					strings[m] = strHierarchyNodeLevel;
				}

				TreePath tpNodeToGo = new TreePath(strings);
				SelectPath(tpNodeToGo);
				// If the selection did not land on the built path, the children are reloaded and
				// the navigation is retried. A DynColumnsConsoleNode instead keeps the path in
				// goToPath so that GoToTargetNode can finish it later.
				if(tpNodeToGo.equals(GetJTree().getSelectionPath()))
					ScrollPathToVisible();
				else
				{
					ReloadChildrenTable(new Hashtable());
					if (lastSelectedNode instanceof DynColumnsConsoleNode)
					{
						// goToPath stays set until GoToTargetNode sees the selection match it, so
						// repeated calls keep retrying the same target.
						goToPath = tpNodeToGo;
						selectedObject = new ObjectInfo(null, strObjectType, "", "");
					}
					else
					{
						SelectPath(tpNodeToGo);
						ScrollPathToVisible();
					}
				}
		}
		fGotoNode = false;
	}

	@Override
	public void GoToTargetNode()
	{
		if (goToPath != null)
		{
			SelectPath(goToPath);
			// Paths are compared as strings because goToPath may hold plain names while the
			// selection path holds tree nodes. TreePath.toString renders the components with their
			// toString.
			if(goToPath.toString().equals(GetJTree().getSelectionPath().toString()) == true)
			{
				ScrollPathToVisible();
				// Clearing goToPath only after a successful match means a failed attempt is
				// retried on the next call.
				goToPath = null;
			}
		}
	}

	@Override
	public void SetGoToPath(TreePath path)
	{
		goToPath = path;

	}

	// This function opens a node which is a sub-node under a device node. This function let you directly use a function by knowing a device id
	public boolean OpenDeviceNode(String strNodeName, String strDevName, Integer intDeviceId)
	{
		AgentXmlProxy	theProxy	= null;
		String objectType="", strDomain = "";
		{
			String strOSName = "";
			String strGUID = "";

			// Zero means the id is unknown, so it is resolved from the device name.
			if (intDeviceId == 0)
				intDeviceId = ObjectTools.GetObjectId(strDevName, Handler.OBJECTTYPE_DEVICE, this);
			// This is the only path that returns false. Every other outcome returns true,
			// including when the functionality-not-available popup is shown.
			if(!ObjectTools.CheckAdminAccess(intDeviceId, Handler.OBJECTTYPE_DEVICE, this, Handler.CAPOPERATION_READ))
			{
				OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			DeviceObjectAttr deviceObjectAttr = new DeviceObjectAttr(this, intDeviceId);
			strDeviceName	= deviceObjectAttr.strDeviceName;
			strOSName =deviceObjectAttr.strOSName;
			strGUID=deviceObjectAttr.strGUID;
			strDeviceIcon=deviceObjectAttr.strLargeIcon;


			// Mobile devices and devices without a GUID get the not-available popup whatever node
			// was requested.
			if(strOSName.matches(".*Mobile.*") || strGUID.length()==0)
			{
				DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
				functionnality.setVisible(true);
				return true;
			}
			else if((strNodeName.equals("_NODENAME_FILESYSTEM_")) || (strNodeName.equals("_NODENAME_REGISTRY_")) || (strNodeName.equals("_NODENAME_SERVICES_")) || (strNodeName.equals("_NODENAME_WINDOWSEVENT_")) || (strNodeName.equals("_NODENAME_PROCESS_")))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DIRECTACCESS) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// The remote connection is obtained before the Windows-only check below.
				theProxy	= RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceObjectAttr.ObjectID, this, Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 0);
				//Check before we try to access some windows attributes
				if(deviceObjectAttr.GetOSFamily() != OSFamily.WINDOWS && (strNodeName.equals("_NODENAME_REGISTRY_") || strNodeName.equals("_NODENAME_SERVICES_") || strNodeName.equals("_NODENAME_WINDOWSEVENT_")))
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// With no connection, the method returns without touching the tree.
				if (theProxy != null)
				{
					if(strNodeName.equals("_NODENAME_FILESYSTEM_"))
						root = new DATopDirectoryCN(this, theProxy, deviceObjectAttr);

					else if(strNodeName.equals("_NODENAME_REGISTRY_"))
				{
					root = new DATopRegistryCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_SERVICES_"))
				{
					root = new DATopServicesCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_WINDOWSEVENT_"))
				{
					root = new DATopWindowsEventCN(this, intDeviceId, theProxy);
				}

				else if(strNodeName.equals("_NODENAME_PROCESS_"))
						root = new DATopProcessCN(this, theProxy, deviceObjectAttr);
				}
				else
					return true;

				// Installing a new model replaces the whole console tree with the device subtree
				// rooted at root. Row 0 is then selected and expanded.
				treeMain.setModel(new DefaultTreeModel(root.GetJTreeNode()));
				treeMain.setSelectionRow(0);
				treeMain.expandPath(treeMain.getSelectionPath());
			}
			else if((strNodeName.equals("_NODENAME_REMOTECONTROL_"))||(strNodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_")))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_REMOTECONTROLREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_REMOTECONTROL) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				// Remote control is only available on Windows devices
				if(!strOSName.matches(".*Windows.*"))
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}

				root = new DATopRemoteControlCN(this, intDeviceId, deviceObjectAttr);
				treeMain.setModel(new DefaultTreeModel(root.GetJTreeNode()));
				treeMain.setSelectionRow(0);
				treeMain.expandPath(treeMain.getSelectionPath());
				// Full screen is set before Connect. Connect runs only when a node is selected
				// after the model switch.
				SetFullScreen();
				DATopRemoteControlCN remoteControlNode = (DATopRemoteControlCN) GetSelectedConsoleNode();
				if (remoteControlNode != null)
					remoteControlNode.Connect();
			}
			else if(strNodeName.equals("_NODENAME_INVENTORY_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_INVENTORYREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_INVENTORY) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					InventoryCN	nodeDoc= new InventoryCN(strDeviceName, intDeviceId, this, Handler.OBJECTTYPE_DEVICE, deviceObjectAttr);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("_NODENAME_OPRULES_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_OPRULEREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					AssignedOpRulesCN	nodeDoc= new AssignedOpRulesCN(this, strDeviceName, intDeviceId, Handler.OBJECTTYPE_DEVICE);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("_NODENAME_DIRECTACCESS_"))
			{
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false || CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DIRECTACCESS) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					DATopLevelCN	nodeDoc= new DATopLevelCN(this, deviceObjectAttr);
					root = nodeDoc;
					treeMain.setModel(new DefaultTreeModel(nodeDoc.GetJTreeNode()));
					treeMain.setSelectionRow(0);
					treeMain.expandPath(treeMain.getSelectionPath());
				}
			}
			else if(strNodeName.equals("Ping"))
			{
				// Ping needs only the direct-access read capability, not a license, and then
				// passes the topology and OS check.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				
				//First check the topology
				boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.CONNECTIVITY_CHECK);
				if(!isAvailable)
				{
					
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{					
					DAConnectivityCheckPopup	connectionPopup= new DAConnectivityCheckPopup(this, deviceObjectAttr);
					connectionPopup.setVisible(true);
				}
			}
			else if(strNodeName.equals("FileTransfer"))
			{
				// File transfer needs both the manage and the direct-access read capability. A
				// null connection shows nothing.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_FILETRANSFERMANAGE) == false
						|| CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSREAD) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{
					boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.FILETRANSFER);
					if(!isAvailable)
					{
						
						DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
						functionnality.setVisible(true);
						return true;
					}
					else
					{
						theProxy	= RemoteAccess.CheckGUIDAndGetRemoteConnection(deviceObjectAttr.ObjectID, this, Handler.DB_CAPABILITY_DIRECTACCESSBYPASSWINAUTH, 0);
						if (theProxy != null)
						{				
							DATransferFilesPopup	filesPopup = new DATransferFilesPopup(this, theProxy);							
							filesPopup.setVisible(true);
						}
						
					}
					
				}				
			}	
			else if(strNodeName.equals("WakeUp")||strNodeName.equals("Reboot")||strNodeName.equals("Shutdown"))
			{
				// Wake-up, reboot and shutdown all need the direct-access manage capability. Each
				// one then has its own topology and OS check.
				if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DIRECTACCESSMANAGE) == false)
				{
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
					return true;
				}
				else
				{					
					if (strNodeName.equals("WakeUp"))
					{
						boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.WAKEUP);
						if(!isAvailable)
						{
							
							DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
							functionnality.setVisible(true);
							return true;
						}
						else
						{
							DAWakeUpPopup	WakeUppopup= new DAWakeUpPopup(this, deviceObjectAttr);
							WakeUppopup.setVisible(true);
						}
						
					}
				
					else if(strNodeName.equals("Reboot"))
					{
						boolean isAvailable = deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.REBOOT);
						if(!isAvailable)
						{
							
							DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
							functionnality.setVisible(true);
							return true;
						}
						else
							DAExitSystems.ExitRemoteDevice(this, deviceObjectAttr, DAExitSystems.REBOOT, null);
					}

					else if(strNodeName.equals("Shutdown"))
					{
						boolean isAvailable=deviceObjectAttr.IsFunctionalityAvailableFollowingTopologyTypeAndOS(DeviceObjectAttr.DAFunctionality.SHUTDOWN);
							if(!isAvailable)
							{
								
								DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
								functionnality.setVisible(true);
								return true;
							}else
								DAExitSystems.ExitRemoteDevice(this, deviceObjectAttr, DAExitSystems.POWEROFF, null);
					}
				}				
			}				
			else
			{
					// Unknown node names also get the not-available popup.
					DAFunctionalityNotAvailablePopup functionnality = new DAFunctionalityNotAvailablePopup (this, deviceObjectAttr);
					functionnality.setVisible(true);
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNodeServices#isGoingToNode()
	 */
	@Override
	public boolean isGoingToNode()
	{
		// This is true only while one of the GoTo methods that set fGotoNode is running.
		return fGotoNode;
	}

	/**
	Navigates to the node of the given device in the tree. In minimal mode, opens the device node directly.

	- Navigate to node in the tree with the given deviceObject.
	- Launch the requested shortcut action on the selected node.
	*/
	public boolean GoToDevice(String nodeName, String deviceName, Integer deviceId, GO_TO_DEVICE deviceGroupTopology)
	{
        // fGotoNode stays true for the whole navigation. Every return path resets it, so any new
        // early return must clear it too.
        fGotoNode = true;
		Vector vecPathObjects = new Vector();

		// "Full" never navigates.
		if ( nodeName.equals("Full") )
		{
            fGotoNode = false;
			return false;
		}

		// Minimal mode has no tree to navigate, so the device node is opened directly.
		if ( fMinimal )
		{
            fGotoNode = false;
			return OpenDeviceNode(nodeName, deviceName, deviceId);
		}

		//Go to root, find the device in the tree:
		boolean fTopology = false;
		if ( deviceGroupTopology == GO_TO_DEVICE.SEARCH )
		{
			// An empty name means search by id. The name is fetched first because the Search table
			// filters by name.
			if ( deviceName.length() == 0 )
			{//search by id
				Hashtable attributesList = ObjectTools.GetAttributes(deviceId,
						Handler.OBJECTTYPE_DEVICE, this);

				if(attributesList == null)
				{
                    fGotoNode = false;
					return false;
				}

				deviceName = (String)attributesList.get(Handler.DB_ATTRNAME_GENERAL_NAME);
			}

			String[] aobjNode = new String[2];
			aobjNode[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();

			aobjNode[1] = WidgetLocale.Lookup("_NODENAME_SEARCH_");

			//Selects the Search node and perform search with parameters:
			SelectPath(new TreePath(aobjNode));

			Object obj = GetSelectedConsoleNode();
			SearchCN cn = (SearchCN)obj;

			searchNode.SetSelectedPane(1);
			cn.GetDataTableSearch().InitialiseParameters(Handler.OBJECTTYPE_DEVICE, "", "", deviceName);

			// The first row is selected only when the search found something.
			if ( cn.GetDataTableSearch().GetRowCount() > 0 )
				cn.GetDataTableSearch().SetRowSelectionInterval(0, 0);

			vecPathObjects.add(WidgetLocale.Lookup("_NODENAME_SEARCH_"));
			vecPathObjects.add(deviceName);

			// The sub-node is opened only when one was requested.
			if (nodeName.length() != 0)
				cn.OpenNode(nodeName);

		}else
		{
			if ( deviceGroupTopology == GO_TO_DEVICE.TOPOLOGY )
				fTopology = true;

			// An id of 0 together with a name means the id is unknown. It is resolved here because
			// DeviceObjectAttr below needs it.
			if (( deviceId.intValue() == 0 )&&( deviceName.length() != 0 ))
				deviceId = ObjectTools.GetObjectId(deviceName, Handler.OBJECTTYPE_DEVICE, this);

			Hashtable hHashAttributes = new Hashtable();
			// The name is preferred over the id. With no name and an id of 0 there is nothing to
			// search for.
			if (deviceName.length() != 0)
			{
				hHashAttributes.put(Handler.DB_PARAM_OBJECTNAME, deviceName);
			}else
			{
                if (deviceId.intValue() == 0)
                {
                    fGotoNode = false;
                    return false;
                }
				hHashAttributes.put(Handler.DB_PARAM_OBJECTID, deviceId);
			}
			hHashAttributes.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
			hHashAttributes.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
			hHashAttributes.put("IsHierarchy", new Boolean(true));

			boolean result = false;
			AgentXmlProxy agentProxy = GetAgentProxy();
			Vector valuesVector = null;
			
			// AUTO tries the group search first. It falls back to the topology search only when
			// the first search succeeded with result 0 and returned no values.
			if ( deviceGroupTopology == GO_TO_DEVICE.AUTO )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						
						if( valuesVector == null)
						{
							if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY, hHashAttributes))
							{
								result = true;

								if(agentProxy.GetLatestResult() == 0)
								{
									valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
									fTopology = true;
								}
							}
						}
					}
				}
				else
				{
                    fGotoNode = false;
					result = false;
				}
			}
			else if ( deviceGroupTopology == GO_TO_DEVICE.GROUP )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					}
				}
			}
			else if ( deviceGroupTopology == GO_TO_DEVICE.TOPOLOGY )
			{
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCHDEVICETOPOLOGY, hHashAttributes))
				{
					result = true;

					if(agentProxy.GetLatestResult() == 0)
					{
						valuesVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						fTopology = true;
					}
				}
			}
			// Null values mean the search failed or returned nothing usable.
			if (valuesVector==null)
			{
				OptionPane.ShowMessageDialog(this,
											 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
											 WidgetLocale.Lookup("_MESSAGEBOX_DEVICENOTFOUND_"),
											 JOptionPane.ERROR_MESSAGE);
			}else
			{
				if (result == true && valuesVector.size() > 0)
				{
					Hashtable hObject = (Hashtable)valuesVector.elementAt(0);
					// The object name is either a Vector of path elements, which becomes the whole
					// path, or a single name that is appended.
					if (hObject.get(Handler.DB_PARAM_OBJECTNAME) instanceof java.util.Vector)
					{
						vecPathObjects = (Vector)hObject.get(Handler.DB_PARAM_OBJECTNAME);
					}
					else
					{
						vecPathObjects.add((String)hObject.get(Handler.DB_PARAM_OBJECTNAME));
					}

					if (fTopology == true)
					{
						//Add the 'Device Topology' node and select the TopologyCN
						vecPathObjects.add(0, "_NODENAME_DEVICETOPOLOGY_");
					}
				}
			}
			hHashAttributes = null;
		}

		//Device not found: there is no path to select
		if (vecPathObjects.isEmpty())
		{
			fGotoNode = false;
			return false;
		}

		String[] aobjNode;
		String shortCut = nodeName;
		if ( nodeName.equals("_NODENAME_OPRULES_"))
		{
			// Array size is the path length plus the root slot plus the number of trailing child
			// names. The shortcut-only cases use 1 + size so the path ends at the device node
			// itself.
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup(nodeName);
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
		}
		else if (nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_REMOTECONTROL_");
		}
		else if (nodeName.equals("FileTransfer"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_TRANSFERT_FILES";
		}
		else if (nodeName.equals("Reboot"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_REBOOT";
		}
		else if (nodeName.equals("Shutdown"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_SHUTDOWN";
		}
		else if (nodeName.equals("WakeUp"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_WAKEUP";
		}
		else if (nodeName.equals("Ping"))
		{
			aobjNode = new String[1+vecPathObjects.size()];
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_CHECK_CONNECTIVITY";
		}
		else if (nodeName.equals("_NODENAME_FILESYSTEM_"))
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_FILESYSTEM_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_FILESYSTEM";
		}
		else if ( nodeName.equals("_NODENAME_REGISTRY_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_REGISTRY_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_REGISTRY";
		}
		else if (nodeName.equals("_NODENAME_SERVICES_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_SERVICES_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_SERVICES";
		}
		else if (nodeName.equals("_NODENAME_PROCESS_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_PROCESS_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_PROCESS";
		}
		else if (nodeName.equals("_NODENAME_WINDOWSEVENT_"))
		{
			aobjNode = new String[3+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup("_NODENAME_WINDOWSEVENT_");
			aobjNode[aobjNode.length-2] = WidgetLocale.Lookup("_NODENAME_DIRECTACCESS_");
			shortCut = "DIRECTSHORTCUT_HEADER_EVENT_WINDOWSEVENT";
		}
		else
		{
			aobjNode = new String[2+vecPathObjects.size()];
			aobjNode[aobjNode.length-1] = WidgetLocale.Lookup(nodeName);
		}
		aobjNode[0] = GetJTree().getPathForRow(0).getPathComponent(0).toString();
		// Only the first path element goes through Lookup, because it can be a key such as
		// "_NODENAME_DEVICETOPOLOGY_". The other elements are device or group names and are used
		// as they are.
		aobjNode[1] = WidgetLocale.Lookup((String)vecPathObjects.elementAt(0));

		// Path layout is root, the localized first path element, then the remaining path elements
		// as they are, then any trailing child names. For example, a path of
		// "_NODENAME_DEVICETOPOLOGY_" and "PC1" with "_NODENAME_REGISTRY_" gives 5 slots: root,
		// localized topology name, "PC1", Direct Access, Registry.
		for(int i=1;i<vecPathObjects.size();i++)
			aobjNode[i+1] = (String)vecPathObjects.elementAt(i);

		//Selects the device node:
		SelectPath(new TreePath(aobjNode));

		// Shortcuts run only when the node selected by the path is a TopologyCN or a OneDeviceCN.
		// For any other node type they are skipped.
		if(shortCut.startsWith("DIRECTSHORTCUT_HEADER_"))
		{
			if(GetSelectedConsoleNode() instanceof TopologyCN)
			{
				DirectAccessShortcut da = new DirectAccessShortcut(this, (TopologyCN)GetSelectedConsoleNode(), new
																					DeviceObjectAttr(this, deviceId));
				da.ExecuteShortCut(shortCut);
			}
			else if(GetSelectedConsoleNode() instanceof OneDeviceCN)
			{
				DirectAccessShortcut da = new DirectAccessShortcut(this, (OneDeviceCN)GetSelectedConsoleNode(), new
																					DeviceObjectAttr(this, deviceId));
				da.ExecuteShortCut(shortCut);
			}
		}

		boolean rc = true;

		// Remote-control connect happens after the path selection, on the node just selected.
		if ( nodeName.equals("_NODENAME_REMOTECONTROL_CONNECT_"))
		{
			Object obj = GetSelectedConsoleNode();
			obj = (DATopRemoteControlCN)obj;
			if(obj != null)
				((DATopRemoteControlCN)obj).Connect();
		}

        fGotoNode = false;
		return rc;
	}

	public void StartTimers()
	{
		if(alarmTimer != null)
			alarmTimer.start();

		if(autoSaveTimer != null)
			autoSaveTimer.start();

		// The alarm and auto-save timers may be absent. These two are used without a check, so
		// they must exist before this call.
		capabilitiesTimer.start();
		licensesTimer.start();
	}

	public void StopTimers()
	{
		if(alarmTimer != null)
			alarmTimer.stop();

		if(autoSaveTimer != null)
			autoSaveTimer.stop();

		capabilitiesTimer.stop();
		licensesTimer.stop();
	}

	public void StartAutoRefreshTimer()
	{
		if(autoRefresh != null)
		{
			autoRefresh.StartTimer();
		}
	}

	/**
	Sets the type of auto-refresh and starts the timer.
	@Param Timer type
	*/
	public void StartAutoRefreshTimer(String strTypeOfTimer)
	{
		if(autoRefresh == null)
			return;

		autoRefresh.SetTypeOfAutoRefresh(strTypeOfTimer);
		autoRefresh.StartTimer();
	}

	public void StartAutoRefreshTimerIfNeeded()
	{
		StartAutoRefreshTimerIfNeeded(false);
	}

	/**
	StartAutorefreshTimerIfNeeded

	If the current pane in the currently selected node supports the autorefresh (IsAutoRefresh()),
	reloads this pane first when asked, then starts the timer.

	@Param bool fReloadNow
	*/
	public void StartAutoRefreshTimerIfNeeded(boolean fReloadNow)
	{
		if ((autoRefresh == null) || (lastSelectedNode == null))
			return;

		// Only panes that report auto-refresh start the timer.
		ConsolePane pane = lastSelectedNode.GetSelectedPane();
		if ((pane != null) && (pane.IsAutoRefresh()))
		{
			if (fReloadNow)
				pane.Reload();

			StartAutoRefreshTimer();
		}
	}

	public void StopAutoRefreshTimer()
	{
		if(autoRefresh == null)
			return;

		autoRefresh.StopTimer();
	}

	public void StopAutoRefreshTimerIfNeeded()
	{
		if ((autoRefresh == null) || (lastSelectedNode == null))
			return;

		ConsolePane pane = lastSelectedNode.GetSelectedPane();
		// The timer is stopped only when the selected pane uses auto-refresh.
		if ((pane != null) && (pane.IsAutoRefresh()))
		{
			StopAutoRefreshTimer();
		}
	}

	public boolean IsAutoRefreshTimerRunning()
	{
		if(autoRefresh == null)
			return false;

		return autoRefresh.isRunning();
	}

	public void NormalizeScrollingIncrements(JScrollPane pane)
	{
		// One scroll step moves by the RowPadding preference, on both axes.
		pane.getVerticalScrollBar()  .setUnitIncrement(this.GetPreferenceInteger("RowPadding"));
		pane.getHorizontalScrollBar().setUnitIncrement(this.GetPreferenceInteger("RowPadding"));
	}

	public JTree GetJTree()
	{
		return treeMain;
	}

	public ConsoleNode GetSelectedConsoleNode()
	{
		return lastSelectedNode;
	}

	public ConsolePane GetSelectedConsolePane()
	{
		return lastSelectedNode.GetSelectedPane();
	}

	/**
	SelectChildOfCurrent

	@Param : String nodeName - Name of requested node
	@Return : boolean -  Returns false if requested node was not found.

	*/
	public boolean SelectChildOfCurrent(String nodeName)
	{
		return SelectChildOfCurrent(nodeName, 0);
	}

	/**
	SelectChildOfCurrent

	@Param nodeName - Name of requested node
	@Param startIndex - Index of the first child to search
	@Return : boolean -  Returns false if requested node was not found.
	*/
	public boolean SelectChildOfCurrent(String nodeName, int startIndex)
	{

		if(!NodeSearch(nodeName, startIndex))
		{
	  // did not find node: move to the page holding it and search again
			lastSelectedNode.NodeSetPageOfChild(nodeName, Handler.DB_QUERYOPERATOR_EQUAL);

			if(!NodeSearch(nodeName, startIndex))
			{
				return false;
			}
		}

		return true;
	}

	public boolean NodeSearch(String nodeName, int startIndex)
	{
		DefaultMutableTreeNode currentNode;

		currentNode = (DefaultMutableTreeNode)GetJTree().getLastSelectedPathComponent();

		// Children are matched by exact toString text. The first match at or after startIndex
		// wins, and a node must already be selected.
		for(int i=startIndex; i<currentNode.getChildCount(); i++)
		{
			TreeNode child = currentNode.getChildAt(i);

			if(child.toString().equals(nodeName))
			{
				TreePath newPath = GetJTree().getSelectionPath().pathByAddingChild(child);
				GetJTree().setSelectionPath(newPath);
				GetJTree().scrollPathToVisible(newPath);

				return true;
			}
		}

		return false;
	}

	/**
	RefreshConsoleNodeObject
	@Param ID, Name, Caption
	*/
	public void RefreshConsoleNodeObject(Integer ID, String nodeName, String nodeCaption)
	{
		// A null argument makes the call do nothing.
		if(ID == null || nodeName == null || nodeCaption == null )
			return;

		root.RenameItselfAndItsSons(ID, nodeName, nodeCaption);

		RefreshCurrentlySelectedPane();

		//Renaming the frame
		this.setTitle("BMC FootPrints Asset Core - "+nodeCaption);

		//Renaming the node in the most recents.
		if(vecMRUqueue != null)
		{
			// The MRU queue is emptied and released before RefreshMRU rebuilds it for this ID.
			vecMRUqueue.clear();
		}

		vecMRUqueue = null;
		RefreshMRU(ID);
	}

	public void SetSelectedObject(Integer objectID, String objectName,
								  String objectType, String description)
	{
		selectedObject = new ObjectInfo(objectID, objectName, objectType, description);
	}

	public void ClearSelectedObject()
	{
		selectedObject = null;
	}

	public ObjectInfo GetSelectedObject()
	{
		return selectedObject;
	}

	public void RefreshCurrentlySelectedPane()
	{
		// The Home node is never reloaded.
		if(lastSelectedNode.toString().equals(WidgetLocale.Lookup("_NODENAME_HOME_")))
			return;

		// The flag is cleared as soon as startReloadAsync returns, so it blocks re-entry only
		// during that call.
		if (isReloading() == false)
		{
			setReloading(true);
			lastSelectedNode.GetSelectedPane().startReloadAsync();
			setReloading(false);
		}
	}

	public boolean ReloadChildrenTable(Hashtable hAttributes)
	{
		if(lastSelectedNode instanceof DynColumnsConsoleNode)
		{
			// Given attributes overwrite node attributes with the same key. The base table is
			// reloaded even when no attributes are given.
			if(!hAttributes.isEmpty())
			{
				//put attributes inside nodeObject, then reload();
				Hashtable hNodeAttributes = lastSelectedNode.GetObjectNodeAttributes();

				Enumeration enumKeys;
				for(enumKeys = hAttributes.keys(); enumKeys.hasMoreElements();)
				{
					String currKey = (String)enumKeys.nextElement();
					hNodeAttributes.put(currKey, hAttributes.get(currKey));
				}
			}

			lastSelectedNode.ReloadBaseTable();
			return true;
		}
		else
		{
			// Other node types are left untouched.
			return false;
		}
	}

	public void SetStatus(String status)
	{
		if(statusBar != null)
		{
			statusBar.SetStatus(status);
		}
	}

	public void SetFullScreen(boolean b)
	{
		fFullScreen = b;
	}

	/**
	Toggles between full screen mode and normal mode.
	*/
	public void SetFullScreen()
	{
		// Entering full screen moves the toolbar out of the window panel into the floating toolbar
		// frame.
		if(!GetFullScreen())
		{
			ResizeSplitPane();

			if(!fMinimal)
				GetStatusBar().setVisible(false);

			getJMenuBar().setVisible(false);

			topLevelPane.remove(ToolBarPanel);

			GetToolBarFrame().add(GetToolBar(), BorderLayout.NORTH);
			GetToolBarFrame().pack();
			GetToolBarFrame().setResizable(false);
			GetToolBarFrame().setVisible(true);

			SetFullScreen(true);
		}
		else
		{
			// Leaving full screen puts the toolbar back into the label at fixed bounds and re-adds
			// its panel at the bottom.
			SetSplitPaneToNormalSize();

			getJMenuBar().setVisible(true);

			if(!fMinimal)
			{
				GetStatusBar().setVisible(true);
				toolbarMain.remove(linkGuidedHelp);
			}

			toolbarMain.setBounds(10, 4, 600, 30);
			labelToolBar.add(toolbarMain);
			topLevelPane.add(ToolBarPanel, BorderLayout.SOUTH);
			GetToolBarFrame().setVisible(false);

			SetFullScreen(false);
		}
	}

	public void UpdateFloatableToolBar()
	{
		if(fFullScreen)
			GetToolBarFrame().pack();
	}

	public JPanel GetProgressPanel()
	{
		return statusBar.GetProgressPanel();
	}

	public void TriggerStatusbarRefresh()
	{
		if ((statusBar == null) || (GetSelectedConsoleNode() == null))
			return;

		if(GetSelectedConsoleNode().GetSelectedPane() == null)
			return;

		int i = 0;
		Object contents;

		while(true)
		{
			contents = GetSelectedConsoleNode().GetSelectedPane().GetStatusbarCellContent(i);

			// The loop ends at the first index the status bar refuses, so the cell count comes
			// from the status bar, not from the pane.
			if (statusBar.SetIsCellVisible(i, contents != null) == false)
				break;

			//cell 8 shows the result of the last agent action
			if(i == 8)
			{
				// Cell 8 always shows the text for the last agent result code, whatever the pane
				// returns for it.
				contents = WidgetLocale.Lookup("_ERRORCODE_"+agentProxy.GetLatestResult()+"_");

				//Special case for PercentComplete parameter.
				if(GetLastAgentProxy().GetLatestResult() == 16134 && GetLastAgentProxy().GetFieldAsVector("PercentComplete") != null &&
					GetLastAgentProxy().GetFieldAsVector("PercentComplete").size()>0)
				{
					Integer percentComplete = (Integer)GetLastAgentProxy().GetFieldAsVector("PercentComplete").elementAt(0);
					contents = ((String)contents).replaceAll(new String("\\{PercentComplete\\}"), percentComplete.toString());
				}
				
				if(GetLastAgentProxy().GetLatestResult()!=0)
					contents = "<html><font color=red>"+(String)contents+"";
				
				statusBar.SetStatus((String)contents);

				switch(GetLastAgentProxy().GetLatestResult())
				{
					case 0:  //None, green
						// A result of 0 shows a full OK bar only while auto-refresh is not
						// running.
						if (autoRefresh == null || !autoRefresh.isRunning())
						{
							statusBar.setProgressBarColorOK();
							statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						}
						break;
					case 6102:
						statusBar.setProgressBarColorPb();
						statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						break;
					default:
						statusBar.setProgressBarColorPb();
						statusBar.setProgressBarValue(statusBar.getMaximumProgressBarValue());    //max value
						break;
				}
			}
			else if ((i != 4) &&
					 (i != 3) &&
					 (i != 6) &&
					 (i != 7) &&
					 (contents != null) &&
					 (i != 8))
			{
				statusBar.SetCellContents(i, contents);
			}

			i++;
		}
	}

	public boolean GetEnableMenuAction(){
		return this.fEnableMenuAction;
	}
	
	@Override
	public MouseListener TriggerActionWidgetsRebuild()
	{
		int iZone = 0;
		
		// Empty out old menus
		if(GetSelectedConsoleNode() == null)
			return null;
		
		// Zone ids are walked from 0 until MapIdToZone returns null, so zones must be numbered
		// without gaps or the later ones are skipped.
		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iZone);

			if(nowZone == null)
				break;

			// Each zone is emptied before it is refilled; without this, every rebuild would append
			// a second copy of each item.
			nowZone.MakeEmpty();
			iZone++;
		}

		//  file menu stuff, first group
		saveviewPaneMenuItem = new ActionItem("_ACTION_SAVEVIEW_", "_TOOLTIP_SAVEVIEW_", "menus/save.gif", "event_saveview", this, 1);
		dynamicActions.MapIdToZone(0).AddAction(saveviewPaneMenuItem);

		// The export and import items exist only while fValidity is set. Import also needs
		// fMinimal to be false.
		if(fValidity)
		{
			exportPaneMenuItem = new ActionItem("_ACTION_EXPORT_", "_TOOLTIP_EXPORT_", "menus/export.gif", "event_export", this, 1);
			dynamicActions.MapIdToZone(0).AddAction(exportPaneMenuItem);

			if(fMinimal == false)
			{
				importPaneMenuItem = new ActionItem("_ACTION_IMPORT_", "_TOOLTIP_IMPORT_", "menus/import.gif", "event_import", this, 1);
				dynamicActions.MapIdToZone(0).AddAction(importPaneMenuItem);
			}

		}

		// print
		printviewPaneMenuItem = new ActionItem("_ACTION_PRINTVIEW_", "_TOOLTIP_PRINTVIEW_", "menus/print.gif", "event_printview", this, 1, KeyEvent.VK_P, 2);
		dynamicActions.MapIdToZone(1).AddAction(printviewPaneMenuItem);

		//  quit menu stuff, second group
		dynamicActions.MapIdToZone(2).AddAction(new ActionItem("_ACTION_EXIT_", "_TOOLTIP_EXIT_", "menus/exit.gif", "event_exit", this, 1, KeyEvent.VK_Q, 2));
		

		// The license is checked once per rebuild. When the consolidated-master feature is
		// present, the out-of-box, op-rule-step, advisory and rule imports and the package items
		// are left out.
		boolean bConsolMaster = CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER);
		
		if(fValidity)
		{
			dynamicActions.MapIdToZone(13).AddAction(new ActionItem("_ACTION_OPEN_CURRENTUSER_", "_TOOLTIP_CURRENTUSER_", "menus/properties.gif", "event_currentuser", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// This ignores the selection and follows fModifyMyAccount at the
							// moment enablement is evaluated.
							setEnabled(fModifyMyAccount);
						}
					});
			dynamicActions.MapIdToZone(13).AddAction(new ActionItem("_ACTION_OPEN_USERPREFS_", "_TOOLTIP_OPEN_USERPREFS_", "menus/prefs.gif", "user_prefs", this, 1));
		}

		mailviewPaneMenuItem = new ActionItem("_ACTION_SEND_MAIL_", "_TOOLTIP_SEND_MAIL_", "menus/sendmail.gif", "send_mail", this, 1);
		dynamicActions.MapIdToZone(25).AddAction(mailviewPaneMenuItem);

		if(fValidity)
		{
			if(bConsolMaster == false)
			{
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_OUTOFBOX_", "_TOOLTIP_IMPORT_OUTOFBOX_", "or/import_or.png", "event_importoutofbox", this, 1));
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_OPRULESTEP_", "_TOOLTIP_IMPORT_OPRULESTEP_", "or/import_or.png", "import_opsteps", this, 1));
			}

			if(CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE))
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_CHECKSCRIPTS_", "_TOOLTIP_IMPORT_CHECKSCRIPTS_", "diagnostic/import_checkscripts.png", "Import_checkscripts", this, 1));

			dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_REPORTTEMPLATE_", "_TOOLTIP_IMPORT_REPORTTEMPLATE_", "report/import_template.png", "import_reporttemplates", this, 1));

			if(bConsolMaster == false)
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_ADVISORIES_", "_TOOLTIP_IMPORT_ADVISORIES_", "vulnerabilitymanagement/import_advisories.png", "import_advisories", this, 1));

			if(bConsolMaster == false)
				dynamicActions.MapIdToZone(26).AddAction(new ActionItem("_ACTION_IMPORT_RULES_", "_TOOLTIP_IMPORT_RULES_", "vulnerabilitymanagement/import_test.png", "import_rules", this, 1));

			if(bConsolMaster == false)
			{
				dynamicActions.MapIdToZone(27).AddAction(new ActionItem("_ACTION_CREATE_UPGRADEPKG_", "_TOOLTIP_CREATE_UPGRADEPKG_", "menus/upgrade.gif", "event_upgradepackages", this, 1));
				dynamicActions.MapIdToZone(27).AddAction(new ActionItem("_ACTION_CLEANUP_PACKAGES_", "_TOOLTIP_CLEANUP_PACKAGES_", "menus/packages_cleanup.gif", "event_cleanuppackages", this, 1));
			}
		}

		//  help menu stuff, third group
		dynamicActions.MapIdToZone(14).AddAction(new ActionItem("_ACTION_HELP_CURRENTNODE_", "_TOOLTIP_HELP_CURRENTNODE_", "menus/node.gif", "help_on_consolenode", this, 1, KeyEvent.VK_F1, 0));
		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_HELP_CURRENTPANE_", "_TOOLTIP_HELP_CURRENTPANE_", "menus/tab.gif", "help_on_tabpane", this, 1));

		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_HELP_TOC_", "_TOOLTIP_HELP_TOC_", "menus/contents.gif", "help_on_tableofcontents", this, 1));

		dynamicActions.MapIdToZone(15).AddAction(new ActionItem("_ACTION_ABOUT_", "_TOOLTIP_ABOUT_", "menus/help.gif", "event_about", this, 1));

		if(fValidity)
		{
			// Wizard section
			// 1. Rollout
			ActionItem actionRolloutWizard = new ActionItem("_ACTION_ROLLOUT_WIZARD_", "_TOOLTIP_ROLLOUT_WIZARD_", "rollout/rollout_createwizard.gif", "event_rollout_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							// The item starts disabled and is enabled only when all four rollout
							// capabilities pass.
							this.setEnabled(false);

							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTEXECUTE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTPOPULATE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ROLLOUTSCHEDULE) == false)
							{
								this.setEnabled(false);
								return;
							}
							this.setEnabled(true);
						}
					};

			dynamicActions.MapIdToZone(19).AddAction(actionRolloutWizard);

			// 2. OSD Deployment
			ActionItem actionOSDWizard = new ActionItem("_ACTION_OSD_WIZARD_", "_TOOLTIP_OSD_WIZARD_", "osd/osd_createwizard.png", "event_osd_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSMANAGE_")
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSMANAGE_")
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, "_DB_CAP_OSREAD_"))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			// The wizard item is always built, but it is added to a zone only when the feature is
			// licensed.
			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_OSDEPLOYMENT))
				dynamicActions.MapIdToZone(21).AddAction(actionOSDWizard);
			

			// 3. Software Packaging
			ActionItem actionSoftwarepackagingWizard = new ActionItem("_ACTION_SOFTWAREPACKAGING_WIZARD_", "_TOOLTIP_SOFTWAREPACKAGING_WIZARD_", "device/packager/package_createwizard.gif", "event_softwarepackaging_wizard",
					this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION))
				dynamicActions.MapIdToZone(21).AddAction(actionSoftwarepackagingWizard);

			// 4. Software Distribution
			ActionItem actionSoftwaredeployWizard = new ActionItem("_ACTION_PACKAGEDEPLOYMENT_WIZARD_", "_TOOLTIP_PACKAGEDEPLOYMENT_WIZARD_", "device/packager/package_deploywizard.gif",
					"event_packagedeployment_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PACKAGEMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_DISTRIBUTION))
				dynamicActions.MapIdToZone(21).AddAction(actionSoftwaredeployWizard);

			// 5. OpRule Creation
			ActionItem actionOprulecreationWizard = new ActionItem("_ACTION_OPRULECREATION_WIZARD_", "_TOOLTIP_OPRULECREATION_WIZARD_", "or/oprules_createwizard.gif", "event_oprulecreation_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							this.setEnabled(false);

							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEASSIGN) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEMANAGE) == false
									|| CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEREAD) == false)
								this.setEnabled(false);
							else
								this.setEnabled(true);
						}
					};

			dynamicActions.MapIdToZone(21).AddAction(actionOprulecreationWizard);

			// 6. OpRule Deploy
			ActionItem actionOpruledeployWizard = new ActionItem("_ACTION_OPRULEDEPLOYMENT_WIZARD_", "_TOOLTIP_OPRULEDEPLOYMENT_WIZARD_", "or/oprules_deploywizard.gif", "event_opruledeployment_wizard", this,
					0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEASSIGN) == true
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_OPRULEREAD) == true)
								this.setEnabled(true);
							else
								this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(21).AddAction(actionOpruledeployWizard);

			// 7. Patch Premium Deploy
			ActionItem actionPatchWizard = new ActionItem("_ACTION_PATCHPREMIUM_WIZARD_", "_TOOLTIP_PATCHPREMIUM_WIZARD_", "patchmanagement/download_activate_bulletin_wizard.gif",
					"event_patchpremium_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							this.setEnabled(false);

							// Either the patch group pair or the patch job pair of capabilities is
							// enough to enable this wizard.
							if((CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHGROUPASSIGN) == true && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHGROUPMANAGE) == true)
									|| (CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHJOBASSIGN) == true && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_PATCHJOBMANAGE) == true))
								this.setEnabled(true);
							else
								this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
				dynamicActions.MapIdToZone(22).AddAction(actionPatchWizard);

			// 8. Vulner Wizard
			ActionItem actionVulnerabilityWizard = new ActionItem("_ACTION_VULNERABILITY_WIZARD_", "_TOOLTIP_VULNERABILITY_WIZARD_", "vulnerabilitymanagement/scanjob_wizard.gif",
					"event_vulnerability_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_SCANCONFIGURATION, Handler.CAPOPERATION_READ, false) == true
									&& CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_TARGETLIST, Handler.CAPOPERATION_READ, false) == true
									&& CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleWindow.this, Handler.OBJECTTYPE_SCANJOB, Handler.CAPOPERATION_WRITE, false) == true
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_SCANJOBASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_SCANNERCOUNT))
				dynamicActions.MapIdToZone(23).AddAction(actionVulnerabilityWizard);

			// 9. Asset Wizard
			ActionItem actionAssetdiscoveryWizard = new ActionItem("_ACTION_ASSETDISCOVERY_WIZARD_", "_TOOLTIP_ASSETDISCOVERY_WIZARD_", "assetdiscovery/scanjob_wizard.gif",
					"event_assetdiscovery_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANCONFIGREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_TARGETLISTREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANJOBMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_RISCANJOBASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_ASSETDISCOVERYMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_DEVICEREAD))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(20).AddAction(actionAssetdiscoveryWizard);

			// 10. Report wizard
			ActionItem actionReportWizard = new ActionItem("_ACTION_REPORT_WIZARD_", "_TOOLTIP_REPORT_WIZARD_", "report/report_createwizard.png", "event_report_wizard", this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_REPORTREAD) && CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_REPORTMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			dynamicActions.MapIdToZone(24).AddAction(actionReportWizard);

			// 11. Applist wizard
			ActionItem actionApplistWizard = new ActionItem("_ACTION_APPLIST_WIZARD_", "_TOOLTIP_APPLIST_WIZARD_", "application/applist_createwizard.png", "event_applistcreate_wizard",
					this, 0)
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
						{
							if(CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSMANAGE)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_APPLISTSASSIGN)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_MANAGEDAPPLIREAD)
									&& CheckCapabilitiesRights.CheckCapability(ConsoleWindow.this, Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
							{
								this.setEnabled(true);
								return;
							}
							this.setEnabled(false);
						}
					};

			if(CheckLicensesRights.CheckLicense(this, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
				dynamicActions.MapIdToZone(20).AddAction(actionApplistWizard);
		}

		// Now process the full guiactionlayer
		ConsoleNode n;
		Vector vecGUILayer;
		int iLayer;
		int iLoopItems;
		// This flag stays true until the first action item is processed with a table pane present.
		// In practice that happens in layer 9, because tablepaneSelected is null before that
		// layer.
		boolean fFirstUsageOfQuickStartPane = true;
		ConsolePaneDataTable tablepaneSelected = null;

		iLayer = 0;

		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iLayer);

			if(nowZone == null)
				break;
			
			// layer 9 feeds the quick start panel
			if(iLayer == 9)
			{
				n = GetSelectedConsoleNode();
				
				// With no selected node, tablepaneSelected stays null and the quick start panel is
				// left untouched.
				if (n == null)
					;
				else
					if (fFirstUsageOfQuickStartPane)
					{
						tablepaneSelected = n.GetSelectedDataTable();
						if (tablepaneSelected != null)
							tablepaneSelected.RemoveAllQuickStartAction();
					}
			}

			// Node layer N is appended to zone N after the window's own items, so built-in entries
			// come first in each zone.
			vecGUILayer = GetSelectedConsoleNode().GetActionLayer(iLayer);
			
			if(vecGUILayer != null)
			{
				for(iLoopItems = 0; iLoopItems < vecGUILayer.size(); iLoopItems++)
				{
					// Any element that is not an ActionItem is cast to JMenu. A layer holding any
					// other type throws ClassCastException here.
					if(vecGUILayer.elementAt(iLoopItems) instanceof ActionItem)
					{
						ActionItem a = (ActionItem) vecGUILayer.elementAt(iLoopItems);
						
						// Once layer 9 has set tablepaneSelected, items in every later layer also
						// get their enablement evaluated here. Only layer 9 items go to the quick
						// start panel.
						if (tablepaneSelected != null)
						{
							// Enablement is computed with no selection model and an empty range,
							// so overrides must tolerate a null source. The overrides in this file
							// ignore their arguments.
							a.SetEnabledAccordingToSelection(null, 0, 0);
							
							// Only items enabled at this moment reach the quick start panel. Later
							// changes in rights do not add or remove them until the next rebuild.
							if (a.isEnabled() && iLayer == 9)
								tablepaneSelected.AddQuickStartAction(a);
							
							fFirstUsageOfQuickStartPane = false;
						}
						
						nowZone.AddAction(a);
					}
					else
					{
						nowZone.AddMenu((JMenu) vecGUILayer.elementAt(iLoopItems));
					}
				}
			}
			iLayer++;
		}
		
		if (tablepaneSelected != null)
		{
			// parseBoolean gives false for a missing value or anything other than "true" in any
			// case, so an unset preference shows the reduced panel.
			if(Boolean.parseBoolean(GetPreference("QuickStartDisplay")))
				tablepaneSelected.DisplayQuickStartPanel();
			else
				tablepaneSelected.DisplayReducedQuickStartPanel();
		}
		
		// The menus are emptied here so that DoOneActionZone below can refill them without
		// duplicates. menuFile, menuEdit and toolbarMain must already exist.
		menuFile.removeAll();
		menuEdit.removeAll();
		// Only menuTools is null-checked. When it is non-null, the Wizard, Options and Help menus
		// are assumed to exist too.
		if(menuTools != null)
		{
			menuTools.removeAll();
			menuWizard.removeAll();
			menuOptions.removeAll();
			menuHelp.removeAll();
		}
		// Toolbar components are removed from the last index down until none remain.
		while(toolbarMain.getComponentCount() > 0)
			toolbarMain.remove(toolbarMain.getComponentCount() - 1);
		toolbarMain.repaint();

		// A fresh popup is created on each rebuild. The listener reads the rightHandPopup field
		// when the event fires, so listeners returned by earlier rebuilds show the newest popup.
		rightHandPopup = new JPopupMenu();
		MouseAdapter mouseListener = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Both press and release are checked because the popup trigger arrives on press on
				// some platforms and on release on others.
				if(e.isPopupTrigger())
				{
					rightHandPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if(e.isPopupTrigger())
				{
					rightHandPopup.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		};

		jtreePopup = new JPopupMenu();

		// Now , do all the actionZones
		iZone = 0;
		
		while(true)
		{
			DynamicActionList nowZone = dynamicActions.MapIdToZone(iZone);

			if(nowZone == null)
				break;

			DoOneActionZone(nowZone);
			iZone++;
		}

		// Enablement is applied once, after every widget has been rebuilt.
		TriggerActionsGreyOutApply(null, -1, 0);
		
		return mouseListener;
	}

  /* *
   * This beast takes a menu, and then fills it in with ActionItems.
   * It has to handle certain things:
   *    - If the menu is not empty, then put a separator in. Otherwise the separator will appear
   *      at the start of the menu which we don't want.
   *    - Try transforming the ActionItem into a JMenuItem. This way the Item in the menu is
   *      greyed out if the MenuItem is greyed out.
   * @param mnuElement - the menu which must be filled in.
   * @param vecElements - the vector of ActionItems which is to be added to the menu.
   * */
  private void DoOneMenuZone(JMenu mnuElement, Vector vecElements)
  {
    // If we are not the first/initial menu element, then add separator, otherwise not.
    if (mnuElement == null) return;
    // A separator is added only when the menu already holds items. Zones are then divided from
    // each other, but the menu never starts with a separator.
    if (mnuElement.getItemCount() > 0)
      mnuElement.add(new JSeparator());

    // vecElements must not be null. The caller passes only non-empty zone vectors.
    for (int iIter = 0; iIter < vecElements.size(); iIter++)
    {
      // Every element of a menu zone must be an ActionItem, because there is no instanceof check
      // here.
      ActionItem aiElement = (ActionItem) vecElements.elementAt(iIter);

      // Create the new item
      JMenuItem mnuNew = new JMenuItem();

      // Apply the font !!!!
      mnuNew.setFont(defaultFont);

      // This line is crucial ! It adopts both text and icons.
      mnuNew.setAction(aiElement);

      // Prerequisite to allow mapping.
      mnuNew.setActionCommand(aiElement.GetActionCommand());

      // Add the keyboard shortcut.
      if (aiElement.GetKeyboardShortcutKey() != 0)
        mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
            aiElement.GetKeyboardShortcutModifier()));

      // Add it to the menu
      mnuElement.add(mnuNew);
    } // For
  } // DoOneMenuZone

  //
  // DynAction processing FOR startup sequence only.
  //
  private void DoOneActionZone(DynamicActionList dalElement)
  {
    // File ? Sure ...
    if (dalElement.fMenuFileWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuFile, dalElement.GetVec());

    // Edit ? Sure ...
    if (dalElement.fMenuEditWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuEdit, dalElement.GetVec());

    // Tools ? Sure ...
    if (dalElement.fMenuToolsWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuTools, dalElement.GetVec());

    // Wizard ? Sure ...
    if (dalElement.fMenuWizardWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuWizard, dalElement.GetVec());

    // Options ? Sure ...
    if (dalElement.fMenuOptionsWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuOptions, dalElement.GetVec());

    // Help ? Sure ...
    if (dalElement.fMenuHelpViaTabWantsThisZone && dalElement.GetVec().size() > 0)
      DoOneMenuZone(menuHelp, dalElement.GetVec());

    //
    // Toolbar ?
    // ***
    if (dalElement.fToolbarWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // Add separator if toolbar is not empty
      if (toolbarMain.getComponentCount() > 0)
        toolbarMain.addSeparator(new Dimension(4, 2));

      // Add all items to the bar
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {
        // This one ?
        ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);

        // Toplevel items cannot have menus, so toolbar items can't either. So we can ignore these.
        if (aiElement.GetActions() != null) continue;

        // Create the button and attach us
        final JButton btnNew = new JButton();

        // Create us a toggle UI
        btnNew.setUI(new BasicToggleButtonUI());

        // This line is crucial ! It adopts both text and icons.
        btnNew.setAction(aiElement);

        // Prerequisite to allow mapping.
        btnNew.setActionCommand(aiElement.GetActionCommand());

        // This line eats up the text field, so there's only one icon
        btnNew.setText(null);

        // Make us transparent
        btnNew.setOpaque(false);

        // Force a height
        btnNew.setPreferredSize(new Dimension(22, 22));

        // Add some SetStatus code
        final MouseInputAdapter statusMouseListener = new MouseInputAdapter()
        {
          public void mouseEntered(MouseEvent me)
          {
            SetStatus(btnNew.getToolTipText());
          }

          public void mouseReleased(MouseEvent me)
          {
          }

          public void mouseExited(MouseEvent me)
          {
            SetStatus(WidgetLocale.Lookup("_STATUSBAR_HELP_MESSAGE_"));
          }
        }; // MouseInputAdapter

        // The listener shows the button's tooltip in the status bar on entry and restores the
        // default help message on exit.
        btnNew.addMouseListener(statusMouseListener);

        // Add the button to our toolbar
        toolbarMain.add(btnNew);
      } // for
    } // if

    // Now do the Left hand pane Popup ???
    if (dalElement.fLeftPopupWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // If we are not empty before we add separator
      if (jtreePopup.getComponentCount() > 0)
        jtreePopup.add(new JSeparator());

      // Add all items to the popup
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {
        // This one ?
        if (dalElement.GetVec().elementAt(iIter) instanceof ActionItem)
        {
          // Create the new item
          ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);
          // An action with sub-actions becomes a submenu in the popup, and its sub-actions become
          // the submenu's items.
          if (aiElement.GetActions() != null)
          {
            // This ActionItem creates a Menu instead of a MenuItem.
            List<ActionItem> vecActions = aiElement.GetActions();
            // JMenu(Action) takes its text and icon from the action.
            JMenu mnuNew = new JMenu(aiElement);
            if (vecActions != null)
            {
              // The first sub-action overwrites this value before any comparison is made.
              String strTag = new String();
              boolean fFirst = true;
              for (ActionItem aiElementx : vecActions)
              {
                // Put a separator in, remember the hanging tag.
                if (fFirst)
                {
                  strTag = aiElementx.GetMenuSeparatorName();
                  fFirst = false;
                }
                else
                {
                  // A separator goes in only where the separator name differs from the previous
                  // sub-action's. Tags A, A, B give "a1 a2 | b1", and the first sub-action is
                  // never preceded by one.
                  if (!strTag.equals(aiElementx.GetMenuSeparatorName()))
                    mnuNew.add(new JSeparator());
                  strTag = aiElementx.GetMenuSeparatorName();
                }

                // Create the new item
                JMenuItem jmNew = new JMenuItem();

                // This line is crucial ! It adopts both text and icons.
                jmNew.setAction(aiElementx);

                // Apply Font
                jmNew.setFont(defaultFont);

                // Prerequisite to allow mapping.
                jmNew.setActionCommand(aiElementx.GetActionCommand());

                // Add to new entry
                mnuNew.add(jmNew);

              } // for
            } // If

            // Add to menu
            jtreePopup.add(mnuNew);

          }
          else
          {
            // Create the new item
            JMenuItem mnuNew = new JMenuItem();

            // This line is crucial ! It adopts both text and icons.
            mnuNew.setAction(aiElement);

            // Apply Font
            mnuNew.setFont(defaultFont);

            // Prerequisite to allow mapping.
            mnuNew.setActionCommand(aiElement.GetActionCommand());

            // Add accelerator attributes if any.
            if (aiElement.GetKeyboardShortcutKey() != 0)
              mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
                  aiElement.GetKeyboardShortcutModifier()));

            // Add the item to the popup
            jtreePopup.add(mnuNew);
          } // else can_create
        }
        else // is it a jmenu ???
        if (dalElement.GetVec().elementAt(iIter) instanceof JMenu)
        {
          // Ready-made JMenu entries are accepted only in the left popup and are added as they
          // are. Entries of any other type are skipped.
          jtreePopup.add((JMenu) dalElement.GetVec().elementAt(iIter));
        } // if-JMenu.
      } // for
    }

    // Now do the Right hand pane Popup ???
    if (dalElement.fRightPopupWantsThisZone && dalElement.GetVec().size() > 0)
    {
      // If we are not empty before we add separator
      if (rightHandPopup.getComponentCount() > 0)
        rightHandPopup.add(new JSeparator());

      // Add all items to the popup
      for (int iIter = 0; iIter < dalElement.GetVec().size(); iIter++)
      {

        // This one ?
        ActionItem aiElement = (ActionItem) dalElement.GetVec().elementAt(iIter);
        // Every right-popup entry must be an ActionItem. Unlike the left popup there is no
        // instanceof check.
        if (aiElement.GetActions() != null)
        {
          // This ActionItem creates a Menu instead of a MenuItem.
          List<ActionItem> vecActions = aiElement.GetActions();
          JMenu mnuNew = new JMenu(aiElement);
          if (vecActions != null)
          {
            String strTag = new String();
            boolean fFirst = true;
            for (ActionItem aiElementx : vecActions)
            {
              // Put a separator in, remember the hanging tag.
              if (fFirst)
              {
                strTag = aiElementx.GetMenuSeparatorName();
                fFirst = false;
              }
              else
              {
                // This applies the same separator rule as the left popup: a separator appears only
                // where the separator name changes.
                if (!strTag.equals(aiElementx.GetMenuSeparatorName()))
                  mnuNew.add(new JSeparator());
                strTag = aiElementx.GetMenuSeparatorName();
              }
              // Create the new item
              JMenuItem jmNew = new JMenuItem();

              // This line is crucial ! It adopts both text and icons.
              jmNew.setAction(aiElementx);

              // Apply Font
              jmNew.setFont(defaultFont);

              // Prerequisite to allow mapping.
              jmNew.setActionCommand(aiElementx.GetActionCommand());

              // Add to new entry
              mnuNew.add(jmNew);
            } // for
          } // If

          // Add to menu
          rightHandPopup.add(mnuNew);

        }
        else
        {
          // Create the new item
          JMenuItem mnuNew = new JMenuItem();

          // This line is crucial ! It adopts both text and icons.
          mnuNew.setAction(aiElement);

          // Apply Font
          mnuNew.setFont(defaultFont);

          // Prerequisite to allow mapping.
          mnuNew.setActionCommand(aiElement.GetActionCommand());

          // Add accelerator attributes if any.
          if (aiElement.GetKeyboardShortcutKey() != 0)
            mnuNew.setAccelerator(KeyStroke.getKeyStroke(aiElement.GetKeyboardShortcutKey(),
                aiElement.GetKeyboardShortcutModifier()));

          rightHandPopup.add(mnuNew);
        }
      } // for
    } // if
  } // DoOneActionZone

  /* *
   * This code makes sure that when something is selected it gets send the current
   * selection status to the currently active dynaction panes.
   * */
  public void TriggerActionsGreyOutApply(ListSelectionModel selectionModel, int iSelectedIndex, int cItemSelected)
  {
    // Go through the list and reset all actions fields here.
    for (int iIter = 0; true; iIter++)
    {

      // This one ?
      DynamicActionList dalElement = dynamicActions.MapIdToZone(iIter);
      // Zones are walked by id from 0 upward until MapIdToZone returns null. Ids must therefore be
      // contiguous, because zones after a gap are never updated.
      if (dalElement == null) break;

      Vector vecElements = dalElement.GetVec();
      if (vecElements != null)
        for (int iIter2 = 0; iIter2 < vecElements.size(); iIter2++)
          if (vecElements.elementAt(iIter2) instanceof ActionItem)
          {
            ActionItem aiElement = (ActionItem) vecElements.elementAt(iIter2);
            // Top-level actions and their sub-actions are enabled from the same selection range.
            aiElement.SetEnabledAccordingToSelection(selectionModel, iSelectedIndex, cItemSelected);
            List<ActionItem> vecActions = aiElement.GetActions();
            if (vecActions != null)
              for (ActionItem aiElementx : vecActions)
                aiElementx.SetEnabledAccordingToSelection(selectionModel, iSelectedIndex, cItemSelected);
          }
    }

    // And also do some special ones for certain selections
    if (lastSelectedNode != null && saveviewPaneMenuItem != null)
    {
      // Save and mail are both enabled from CanSaveView.
      ConsolePane wPanel = lastSelectedNode.GetSelectedPane();
      if (wPanel != null)
        saveviewPaneMenuItem.setEnabled(wPanel.CanSaveView());
    } // If

    // Update Mail
    if (lastSelectedNode != null && mailviewPaneMenuItem != null)
    {
      // This is left unchanged when no pane is selected.
      ConsolePane wPanel = lastSelectedNode.GetSelectedPane();
      if (wPanel != null)
        mailviewPaneMenuItem.setEnabled(wPanel.CanSaveView());
    } // If

    // Update Export
    if (lastSelectedNode != null && exportPaneMenuItem != null)
      exportPaneMenuItem.setEnabled(lastSelectedNode.isExportable());

    // Update Print View
    if (lastSelectedNode != null && printviewPaneMenuItem != null)
      if (lastSelectedNode.GetSelectedPane() != null)
        printviewPaneMenuItem.setEnabled(true);
      else printviewPaneMenuItem.setEnabled(false);
  } // TriggerActionsGreyOutApply

  //
  //----------------------------------------------------------------------------
  // GENERIC PREFERENCE HANDLING
  //----------------------------------------------------------------------------
  //
  public void UpdatePreference(String strKey, String strValue)
  {
    // We just add it to the list
    propertiesPreferences.setProperty(strKey, strValue);
  } // UpdatePreference

  //
  // void SetPreference (String strKey, String strValue)
  // -------------------------------------------------------
  //
  public void SetPreference(String strKey, String strValue)
  {
    // We just add it to the list
    propertiesPreferences.setProperty(strKey, strValue);

    // Only SetPreference increments this counter. UpdatePreference stores a value without counting
    // it and without refreshing the look and feel.
    iNumberOfAccessToSetPref = iNumberOfAccessToSetPref + 1;

    // Refresh our Look and Feel live ???
    if (strKey.equals("LookAndFeel")
        || strKey.equals("ThemePackFilename"))
    {
      // The look and feel must be applied before the component tree is updated. Otherwise the
      // existing components would be refreshed with the old UI delegates.
      ApplyLookAndFeelAsConfigured();
      SwingUtilities.updateComponentTreeUI(this);
    } // if

  } // SetPreference

  //
  // String GetPreference (String strKey)
  // -------------------------------------------------------
  //
  public String GetPreference(String strKey)
  {
    // Should not happen
    if (strKey == null) return null;

    // Get property
    return propertiesPreferences.getProperty(strKey);
  } // GetPreference

  //
  // Properties GetPropertiesPreferences ()
  // -------------------------------------------------------
  //
  public Properties GetPropertiesPreferences()
  {
    // This returns the live Properties object, not a copy. Changes made through it change the
    // preferences directly.
    return propertiesPreferences;
  } // GetPropertiesPreferences

  //
  // String GetConnectionPreference (String strKey)
  // -------------------------------------------------------
  //
  public String GetConnectionPreference(String strKey)
  {
    // Should not happen
    if (strKey == null) return null;

    // Get property
    return connectionPreferences.getProperty(strKey);
  } // GetConnectionPreference

  //
  // Differentiate non-existing keys !
  //
  public int GetPreferenceInteger(String strKey)
  {
    // A missing key yields 0. A present but non-numeric value makes Integer.parseInt throw
    // NumberFormatException.
    if (propertiesPreferences.containsKey(strKey))
      return Integer.parseInt(propertiesPreferences.getProperty(strKey));
    else return 0;
  } // GetPreferenceInteger

  //
  // Integer GetCurrentUserId ()
  // -------------------------------------------------------
  //
  public Integer GetCurrentUserId()
  {

    // Retrieve once, then use
    if (iCurrentUserID == null)
    {
      // The id is looked up only on the first call and cached afterwards. fModifyMyAccount is set
      // only here, so it reflects the account only after this method has run once.
      iCurrentUserID = ObjectTools.GetObjectId(strCurrentUser, Handler.OBJECTTYPE_ADMINISTRATOR, this);

      // Let's check modify privileges
      if (iCurrentUserID.equals(Handler.USERID_ADMIN)) fModifyMyAccount = true;
      else
      {

        // Retrieve info !
        Hashtable hAdmInfo = ObjectTools.GetAttributes(iCurrentUserID, Handler.OBJECTTYPE_ADMINISTRATOR, this);
        // The MODIFYINFO attribute must be present and a Boolean, or the cast and unboxing fail.
        // The administrator id skips this lookup and always gets modify rights.
        fModifyMyAccount = ((Boolean) hAdmInfo.get(Handler.DB_ATTRNAME_MODIFYINFO)).booleanValue();
      } // else
    } // if

    return iCurrentUserID;
  } // GetCurrentUserId

  //
  // Integer GetMasterId ()
  // -------------------------------------------------------
  //
  public Integer GetMasterId()
  {

    // Retrieve once, then use
    if (iMasterID == null)
    {

      // Retrieve from current connected Master
      AgentXmlProxy ag = GetAgentProxy(false, false);
      Hashtable hParameters = new Hashtable();
      // iMasterID is assigned only on success. If the action fails or returns no values it stays
      // null, and the next call queries the master again.
      if (ag.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, hParameters))
      {
        Vector<?> vecResult = (Vector<?>) ag.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        if (vecResult != null)
        {
          // Only the first row of the returned values is used.
          Hashtable hValues = (Hashtable) vecResult.elementAt(0);
          iMasterID = (Integer) hValues.get(Handler.DB_PARAM_DEVICEID);
          strMasterName = (String) hValues.get(Handler.DB_PARAM_DEVICENAME);
        } // if
      } // if
    } // if

    // Return it !
    return iMasterID;
  } // GetMasterId

  //
  // String GetMasterName ()
  // -------------------------------------------------------
  //
  public String GetMasterName()
  {
    // The name is filled in together with the master id.
    if (iMasterID == null) GetMasterId();

    // This stays "" until a GetMasterId call has succeeded.
    return strMasterName;
  } // GetMasterName

  //
  // boolean GetWriteAccessTopNode (String strObjecttype)
  // -------------------------------------------------------
  //
  public boolean GetWriteAccessTopNode(String strObjecttype)
  {
    // strObjecttype must not be null. Any type other than the three folder types has no write
    // access.
    if (strObjecttype.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)) return fManageRollout;
    else if (strObjecttype.equals(Handler.OBJECTTYPE_OPERULE_FOLDER)) return fManageOpRule;
    else if (strObjecttype.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)) return fManagePatchGroup;
    return false;
  } // GetWriteAccessTopNode

  //
  // String GetCurrentUser ()
  // -------------------------------------------------------
  //
  public String GetCurrentUser()
  {
    // Return the current user, copy OK because atomic.
    return strCurrentUser;
  } // GetCurrentUser

  //
  // String GetCurrentUserPassword ()
  // -------------------------------------------------------
  //
  public String GetCurrentUserPassword()
  {
    // Return the current password, copy OK because atomic.
    return strCurrentPassword;
  } // GetCurrentUserPassword

  //
  // Integer GetCurrentHttpPort ()
  // -------------------------------------------------------
  //
  public Integer GetCurrentHttpPort()
  {
    // The int port is autoboxed, so this never returns null.
    return iPort;
  } // GetCurrentHttpPort

  //
  // String GetMasterGUID ()
  // -------------------------------------------------------
  //
  public String GetMasterGUID()
  {
    // Return the master GUID, copy OK because atomic.
    return strMasterUID;
  } // GetMasterGUID

  //
  // boolean IsInitialiasing ()
  // -------------------------------------------------------
  //
  public boolean IsInitialiasing()
  {
    // Return the init flag
    return fInit;
  } // IsInitialiasing

  /* *
   * Creates a new proxy to the connected agent with the default options.
   * */
  public AgentXmlProxy GetAgentProxy()
  {
    return GetAgentProxy(true, true);
  } // GetAgentProxy

  //
  // AgentXmlProxy GetAgentProxy (boolean, boolean)
  // -------------------------------------------------------
  //
  public AgentXmlProxy GetAgentProxy(boolean fCreateThread, boolean fDelayCreation)
  {
    // Every call builds a new proxy. It also replaces agentProxy, so GetLastAgentProxy returns
    // whichever proxy was made last, including those made internally by GetMasterId and the
    // clipboard methods.
    AgentXmlProxy agPrx = new AgentXmlProxy(strMasterUID, GetConnectionPreference("SuperAgentName"), iPort, strCurrentUser, strCurrentPassword, this, fCreateThread, fDelayCreation);

    // Adopt
    agentProxy = agPrx;

    // Return the connection
    return agPrx;
  } // GetAgentProxy

  //
  // AgentXmlProxy GetLastAgentProxy ()
  // -------------------------------------------------------
  //
  public AgentXmlProxy GetLastAgentProxy()
  {
    // This is null until GetAgentProxy has been called at least once.
    return agentProxy;
  } // GetLastAgentProxy

  //
  // void MemorizeDndContext (Vector vecElements, Vector vecTypes, ConsoleNode sourceCn)
  // -------------------------------------------------------
  //
  /* * The drag and drop context is not kept by this window. */
  public void MemorizeDndContext(Vector vecElements, Vector vecTypes, ConsoleNode sourceCn) {}

  //
  // void WriteExportFile (File fidFile, Vector vecDownloadValues, Vector vecCoreExportValues, AgentXmlProxy agProxy)
  // -------------------------------------------------------
  //
  /* * This routine writes an xml file that is being exported. For corebased
   * elements, it is possible to export both values and core info based upon
   * the incoming information. Every exported object is in its own filepair ! */
  public void WriteExportFile(File fidFile, Vector vecDownloadValues, Vector vecCoreExportValues, AgentXmlProxy agProxy)
  {
    // Write the info extracted from the database.
    if (vecDownloadValues != null)
    {

      // The first element is the source path handed to HttpGet. Further elements are ignored.
      String strFile = vecDownloadValues.elementAt(0).toString();

      // Make sure the target ends in .xml
      String strROOT = fidFile.getAbsolutePath().toLowerCase();
      String strFileToWrite = fidFile.getAbsolutePath();
      // The check runs on the lower-cased path, so a name already ending in ".XML" gets no second
      // extension.
      if (!strROOT.endsWith(".xml")) strFileToWrite = strFileToWrite + ".xml";

      // Download the file using HttpGet direct technique !
      try (FileOutputStream out = new FileOutputStream(strFileToWrite))
      {
        // Download failures are only printed. The caller is not told, and the core part below
        // still runs.
        agProxy.HttpGet(strFile, out, 10 * 1000, null, 0);
      } // try
      catch (Exception e)
      {
        e.printStackTrace();
      } // catch
    } // If vecDownloadValues

    // This folder is exportable from a core information standpoint !!!
    if (vecCoreExportValues != null)
    {

      // Check what is the filesize
      String strCoreFile = vecCoreExportValues.elementAt(0).toString();
      String strContents = new String();
      Integer iCap = new Integer(2 * 1000 * 1000); // 2 megabyte
      // This size is used when GETFILESIZE cannot be performed or returns no result vector. It is
      // below iCap, so the read then starts at offset 0 with length 1,000,000.
      int iFileSize = 1000 * 1000; // Assumed size when the agent reports none
      Integer iStart;
      Integer iFileLength;
      Vector vecResult;

      // Inquizitive, give the filesize
      Hashtable hParameters = new Hashtable();
      hParameters.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strCoreFile);
      if (agProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESIZE, hParameters))
      {
        int iResult = agProxy.GetLatestResult();
        // A non-zero result shows the error and returns before any config file is written. The
        // download part above may already have written its file.
        if (iResult != 0)
        {
          OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
          return;
        } // If

        // We have the info
        vecResult = agProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        // The first result element must be an Integer byte count.
        if (vecResult != null) iFileSize = ((Integer) vecResult.elementAt(0)).intValue();
      } // If

      // Read at most the last iCap bytes of the file
      if (iCap.intValue() < iFileSize) iStart = new Integer(iFileSize - iCap.intValue());
      else iStart = new Integer(0);
      // Only the tail of the core file is read, at most iCap bytes. With a 5,000,000-byte file the
      // offset is 3,000,000 and the length 2,000,000. With a 500,000-byte file the offset is 0 and
      // the whole file is read.
      iFileLength = new Integer(iFileSize - iStart.intValue());

      Hashtable hParameters2 = new Hashtable();
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_PATH, strCoreFile);
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_OFFEST, iStart);
      hParameters2.put(Handler.AGTMOD_PARAM_COREUTILS_LENGTH, iFileLength);

      // Download it !!!
      if (agProxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_READFILE, hParameters2))
      {
        // Retrieve status
        int iResult = agProxy.GetLatestResult();

        // Did the download fail ???
        if (iResult != 0)
        {
          // The same error message as the size query is used for a failed read.
          OptionPane.ShowMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), JOptionPane.ERROR_MESSAGE);
          return;
        } // If

        // We have the info
        vecResult = agProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        // When the agent returns no result vector, strContents keeps its previous value and the
        // config file is still written from it.
        if (vecResult != null) strContents = (String) vecResult.elementAt(0);
      } // if

      // Write the decoded contents into a _config.xml file beside the export file
      String strROOT = fidFile.getAbsolutePath().toLowerCase();
      String strFileToWrite = fidFile.getAbsolutePath();
      if (!strROOT.endsWith(".xml")) strFileToWrite = strFileToWrite + ".xml";

      // The config file sits beside the export file with "_config" inserted before the extension.
      // For example "/tmp/rollout.xml" becomes "/tmp/rollout_config.xml", and "/tmp/rollout" first
      // becomes "/tmp/rollout.xml" and then the same name.
      int iPointer = strFileToWrite.lastIndexOf(".xml");
      String strTMPFileToWrite = strFileToWrite.substring(0, iPointer);
      strFileToWrite = strTMPFileToWrite + "_config.xml";
      try
      {
        String strDecoded = Base64Tools.DecodeBase64(this, strContents);
        // The decoded text is written as UTF-8 explicitly, not in the platform default charset.
        BufferedWriter bwOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(strFileToWrite), "UTF-8"));
        bwOut.write(strDecoded);
        bwOut.close();
      } // try
      catch (IOException ioe)
      {
        // Write errors are printed only. No dialog is shown.
        ioe.printStackTrace();
        return;
      } // catch
    } // If
  } // WriteExportFile

  //
  // File ChooseFile ()
  // -------------------------------------------------------
  //
  /* * This function asks for the export file over here Chooser, and returns
   * it to the caller. */
  public File ChooseFile()
  {
    // Setup the choice !
    File file = null;
    FileFilter filter = new FileFilter()
    {
      public boolean accept(File f)
      {
        // Directories must be accepted, or the user could not navigate into them.
        if (f.isDirectory()) return true;
        String extension = f.getName();
        // The match is case-sensitive, so files ending in ".XML" are not listed.
        return extension.endsWith(".xml");
      } // accept

      public String getDescription()
      {
        return "XML Files";
      } // getDescription
    }; // Filter

    // Choose our file !
    JFileChooser fc = new JFileChooser();

    // Only this filter !!!
    fc.setAcceptAllFileFilterUsed(false);
    // The accept-all filter is switched off first, which leaves this XML filter as the only
    // choice.
    fc.addChoosableFileFilter(filter);
    fc.setDialogTitle(WidgetLocale.Lookup("_WINTITLE_EXPORT_POPUP_"));

    // Set the initial current dir
    String strDefaultDisValue = GetPreference("SavingDirectory");
    // The stored directory uses forward slashes, for example "C:\exports" is kept as "C:/exports".
    // Without a stored value the chooser opens at its own default.
    if (strDefaultDisValue != null) fc.setCurrentDirectory(new File(strDefaultDisValue));

    // Show the save dialog
    int returnVal = fc.showSaveDialog(this);

    // Remember the directory, whether or not the dialog was canceled
    SetPreference("SavingDirectory", fc.getCurrentDirectory().getAbsolutePath().replace('\\', '/'));

    boolean fReturnResult = false;
    // Only APPROVE_OPTION continues. Cancel or a dialog error returns null, but the directory has
    // still been remembered.
    switch (returnVal)
    {
    case JFileChooser.APPROVE_OPTION: // Yes, we need to save the file
      fReturnResult = true;
      break;
    } // switch
    // file is still null here.
    if (!fReturnResult) return file;

    // Construct the file
    file = fc.getSelectedFile();

    // Does the file exist ?
    if (file.exists())
    {
      if (OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_WINTITLE_FILEEXISTS_"), WidgetLocale.Lookup("_POPUP_FILEEXISTS_"), JOptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
        return null; // Keep the existing file
      // File deletion is needed, because HTTP_GET appends to existing file !!!
      file.delete();
    } // if

    return file;
  } // ChooseFile

  //
  // void CutToServerClipboard ()
  // -------------------------------------------------------
  //
  public void CutToServerClipboard(Vector vecChildIds, Vector vecChildTypes, Integer iParentId, String strParentType)
  {
    AgentXmlProxy agPrx = GetAgentProxy();
    Hashtable hParameters = new Hashtable();
    hParameters.put(Handler.DB_PARAM_CHILDID, vecChildIds);
    hParameters.put(Handler.DB_PARAM_CHILDTYPE, vecChildTypes);
    hParameters.put(Handler.DB_PARAM_PARENTID, iParentId);
    hParameters.put(Handler.DB_PARAM_PARENTTYPE, strParentType);

    if (agPrx.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_CUT, hParameters))
    {
      int iResult = agPrx.GetLatestResult();

      // All done ... ???
      if (iResult == 0)
      {
        // Refresh
        RefreshCurrentlySelectedPane();
        // After a successful cut the MRU queue is emptied and dropped, so RefreshMRU runs with
        // vecMRUqueue null and no entry from before the move survives.
        if (vecMRUqueue != null) vecMRUqueue.clear();
        vecMRUqueue = null;
        RefreshMRU();
      }
      else
      {
        // Server errors are printed to the console only. The user sees nothing.
        System.out.println("*** Server-Side Error: " + iResult);
      } // else
    }
    else
    {
      // This branch is reached when the cut action itself could not be performed, as opposed to a
      // non-zero server result.
      System.out.println("*** DANG IT !!");
    } // else
  } // CutToServerClipboard

  //
  // void CopyToServerClipboard ()
  // -------------------------------------------------------
  //
  public void CopyToServerClipboard(Vector vecChildIds, Vector vecChildTypes, boolean fClear, Integer iParentId, String strParentType)
  {
    AgentXmlProxy agPrx = GetAgentProxy();
    Hashtable hParameters = new Hashtable();
    hParameters.put(Handler.DB_PARAM_CHILDID, vecChildIds);
    hParameters.put(Handler.DB_PARAM_CHILDTYPE, vecChildTypes);
    hParameters.put(Handler.DB_PARAM_PARENTID, iParentId);

    // When clearing, a status of 0 is sent in place of the parent type. The parent type is sent
    // only when fClear is false.
    if (fClear) hParameters.put(Handler.DB_PARAM_STATUS, new Integer(0));
    else hParameters.put(Handler.DB_PARAM_PARENTTYPE, strParentType);
    // Unlike a cut, a successful copy refreshes neither the pane nor the MRU queue.
    if (agPrx.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_COPY, hParameters))
    {
      int iResult = agPrx.GetLatestResult();

      // Report failures only
      if (iResult != 0)
      {
        System.out.println("*** Server-Side Error: " + iResult);
      } // if
    }
    else
    {
      System.out.println("*** DANG IT !!");
    } // else
  } // CopyToServerClipboard

  @Override
  public void PasteFromServerClipboard(Integer iParentId, String strParentType, boolean fRefreshAfter)
  {
    //--- Check for authorization
    boolean fAuthorized = ObjectTools.CheckAdminAccess(iParentId, strParentType, this, Handler.CAPOPERATION_WRITE);

    //--- If the parent is a device group, check the populate capability too
    if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
      if (fAuthorized)
        fAuthorized = CheckCapabilitiesRights.CheckCapability(this, Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE);

    // A device group parent needs both write access and the populate capability. Any other parent
    // needs write access only.
    if (fAuthorized) // If allowed...
    {
      // Hashtable rejects null keys and values, so iParentId and strParentType must be non-null
      // here. strParentType is already dereferenced by equals above.
      Hashtable hTableContent = new Hashtable();
      hTableContent.put(Handler.DB_PARAM_PARENTID, iParentId);
      hTableContent.put(Handler.DB_PARAM_PARENTTYPE, strParentType);

      // If destination node is "Scan Jobs" folder, looking for associated scanner id
      if (strParentType.equals(Handler.OBJECTTYPE_SCANJOB_FOLDER))
      {
        Integer iScannerId = new Integer(0);
        if (GetSelectedConsoleNode() instanceof ScheduledJobsCN)
        {
          ScheduledJobsCN jobsNode = (ScheduledJobsCN) GetSelectedConsoleNode();
          iScannerId = jobsNode.GetScanner();
        } else if (GetSelectedConsoleNode() instanceof OneScanJobGroupCN)
        {
          OneScanJobGroupCN jobsGroup = (OneScanJobGroupCN) GetSelectedConsoleNode();
          iScannerId = jobsGroup.GetScanner();
        }

        // A scanner id of 0 means the selected node is none of the scan job node types, so no
        // object id is sent and the server gets only the parent.
        if (iScannerId.intValue() != 0)
          hTableContent.put(Handler.DB_PARAM_OBJECT, iScannerId.toString());
      }

      // If destination node is "RI Scan Jobs" folder, looking for associated scanner id
      if (strParentType.equals(Handler.OBJECTTYPE_RISCANJOB_FOLDER))
      {
        Integer iScannerId = new Integer(0);
        if (GetSelectedConsoleNode() instanceof RIScheduledJobsCN)
        {
          RIScheduledJobsCN jobsNode = (RIScheduledJobsCN) GetSelectedConsoleNode();
          iScannerId = jobsNode.GetScanner();
        } else if (GetSelectedConsoleNode() instanceof OneRIScanJobGroupCN)
        {
          OneRIScanJobGroupCN jobsGroup = (OneRIScanJobGroupCN) GetSelectedConsoleNode();
          iScannerId = jobsGroup.GetScanner();
        }

        if (iScannerId.intValue() != 0)
          hTableContent.put(Handler.DB_PARAM_OBJECT, iScannerId.toString());
      }

      //Clipboard content warning
      if (strParentType.equals(Handler.OBJECTTYPE_OPERULE))
      {
        //--- If the confirmation is canceled, abort the process...
        int result = OptionPane.ShowConfirmDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PASTEOPERULESTATUSCHANGED_"), JOptionPane.QUESTION_MESSAGE);
        // A result of 0 from this confirmation aborts the paste. Any other result goes on to
        // contact the agent.
        if (result == OptionPane.NO_OPTION)
          return;
      }

      // Connect to Agent
      AgentXmlProxy agProxy = GetAgentProxy();
      // If the call itself fails, nothing is refreshed and no message is shown.
      if (agProxy.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_PASTE, hTableContent))
      {
        int iResult = agProxy.GetLatestResult();
        if (iResult == 0 && fRefreshAfter)
        {
          RefreshCurrentlySelectedPane();

          //reset MRU
          if (vecMRUqueue != null)
            vecMRUqueue.clear();
          // Drops any navigation queued but not yet sent to the server, because the paste has
          // changed the tree it refers to.
          vecMRUqueue = null;

          RefreshMRU(); 
        } else
        {
          //Error cases...
          System.out.println("Server-Side Error: " + iResult);         
        }
      } // END if (agProxy.PerformAction(Handler.DB_ACTNAME_CLIPBOARD_PASTE, hTableContent))
      agProxy = null;
    } else
    {
      // IF NOT ALLOWED TO WRITE ON THIS NODE...
      OptionPane.ShowMessageDialog(this, 
                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
                                  WidgetLocale.Lookup("_ERRORCODE_12_"), 
                                  JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  public Hashtable GetHashtableTopNodes()
  {
    return hashTopNodes;
  }

  @Override
  public Vector GetCapabilitiesVector()
  {
    return vecObjectTypeCapabilities;
  }

  @Override
  public String GetCapabilityName(String strId)
  {
    Hashtable hashtable = new Hashtable();
    if (vecObjectTypeCapabilities != null)
    {
      // Returns the name from the first capability table containing strId. It returns "" when none
      // does or no capabilities are loaded.
      for (int i = 0; i < vecObjectTypeCapabilities.size(); i++)
      {
        hashtable = (Hashtable) vecObjectTypeCapabilities.elementAt(i);
        if (hashtable.containsKey(strId))
          return (String) hashtable.get(strId);
      }
    }
    return "";
  }

  /**
   * Returns Hashtable of parameters associated to node name asked
   * @return Hashtable null if strName doesn't exist otherwise Hashtable containing
   * parameters & values of the node named strName.
   */
  @Override
  public Hashtable GetTopNodeParams(String strName)
  {
    Hashtable hashTopNode = new Hashtable();
    // Returns the stored table itself, so changes made by the caller affect hashTopNodes.
    if (hashTopNodes != null && hashTopNodes.containsKey(strName))
      return (Hashtable) hashTopNodes.get(strName);

    return null;
  }

  /**
   * Returns integer associated to top node named strName
   * @return 0 if the top node doesn't exist, otherwise the object id belonging to strName.
   */
  @Override
  public Integer GetTopNodeId(String strName)
  {
    Integer iTopNodeObjectId = new Integer(0);
    if (hashTopNodes != null)
    {
      if (hashTopNodes.containsKey(strName))
      {
        Hashtable hashTopNodeParams = (Hashtable) hashTopNodes.get(strName);
        if (hashTopNodeParams != null)
          return (Integer) hashTopNodeParams.get(Handler.DB_PARAM_OBJECTID);
      }
    }
    return iTopNodeObjectId;
  }

  /**
   * Returns true/false whether the node id is top id or not.
   */
  @Override
  public boolean IsTopNode(String strLookFor, Integer iId)
  {
    if (hashTopNodes != null)
    {
      if (iId != null && strLookFor != null && hashTopNodes.containsKey(strLookFor))
      {
        Hashtable hashTopNodeParams = (Hashtable) hashTopNodes.get(strLookFor);
        // Ids are compared by intValue because two equal Integer objects need not be the same
        // instance.
        if (((Integer) hashTopNodeParams.get(Handler.DB_PARAM_OBJECTID)).intValue() == iId.intValue())
          return true;
      }
    }
    return false;
  }
    
  /**
   * Method to get icon image for string node type "ObjectType".
   * @return null if no small icon found, otherwise the small icon name.
   * */
  @Override
  public String GetNodeIconForObjectType(String strObjectType)
  {
    // objectTypeList is null until it is filled at logon, so calling this earlier throws.
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType == null)
      return null;
    
    String strSmallIcon = objectType.GetSmallIcon();
    // An empty icon name is reported as null, so callers only need one check.
    if (strSmallIcon.length() > 0)
      return strSmallIcon;
    else 
      return null;
  }
  
  /**
   * Method to get header icon image for string node type "ObjectType".
   * @return null if no header icon found, otherwise the large icon name.
   * */
  @Override
  public String GetHeaderIconForObjectType(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType == null)
      return null;
    
    String strLargeIcon = objectType.GetLargeIcon();
    if (strLargeIcon.length() > 0)
      return strLargeIcon;
    else 
      return null;
  }
  
  @Override
  public ObjectTypeList GetObjectTypeList()
  {
    return this.objectTypeList;
  }
  
  @Override
  public Vector GetObjectTypeAttributes(String strObjectType)
  {
    // No null check here: strObjectType must be a type known to objectTypeList.
    return objectTypeList.GetType(strObjectType).GetAttributesList();
  }

  @Override
  public Boolean IsToBeTranslated(String strObjectType, String strAttributeName)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.IsToBeTranslated(strAttributeName);
    return false;
  }
  
  /**
   * Returns whether the given object type is a group.
   */
  @Override
  public boolean IsAGroup(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.IsGroup();
    return false;
  }
  
  /**
   * This method searches through the objectTypeList
   * and returns the integer value linked to the objectType object.
   */
  @Override
  public int GetObjectTypeID(String strObjectType)
  {
    ObjectType objectType = objectTypeList.GetType(strObjectType);
    if (objectType != null)
      return objectType.GetObjectTypeID();
    // 0 stands for an unknown object type.
    return 0;
  }
  
  /** 
   * Updates the lock down timer with the given delay; a delay of zero stops it.
   * */
  @Override
  public void UpdateTimerLockDownConsole(Integer iCountToZero)
  {
    //If the timer doesn't exist, no lock down policy set and get out.
    if (timerLockDown == null)
      return;

    // If no Count To Zero, stop the timer otherwise update it.
    if (iCountToZero.intValue() == 0)
    {
      timerLockDown.stop();
    } else
    {
      // The new delay is applied before starting. A timer that is already running just takes the
      // new delay rather than being started again.
      timerLockDown.SetDelayTimer(iCountToZero);
      if (!timerLockDown.isRunning())
        timerLockDown.start();
    }
  }

  /** Stops the Lock Down Console */
  @Override
  public void StopTimerLockDownConsole()
  {
    if (timerLockDown == null)
      return;

    timerLockDown.stop();
  }

  @Override
  public Frame GetModalOwnerFrame()
  {
    return this;
  }

  /** Shows the wait cursor while busy, the default cursor otherwise. */
  @Override
  public void SetIsBusy(boolean fBusy)
  {
    if (fBusy)
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
    else
      setCursor(Cursor.getDefaultCursor());
  }

  /** Returns the StatusBar of the application */
  @Override
  public StatusBar GetStatusBar()
  {
    return statusBar;
  }

  @Override
  public boolean GetFullScreen()
  {
    return fFullScreen;
  }

  public JDialog GetToolBarFrame()
  {
    return toolBarFrame;
  }

  /** Returns a handle to the JToolBar Object */
  public JToolBar GetToolBar()
  {
    // Each call adds the link again. Swing's add takes the component off its current parent first,
    // so it is moved to the end of the toolbar rather than duplicated.
    if (!fMinimal)
      toolbarMain.add(linkGuidedHelp);
    return toolbarMain;
  }

  /** Returns the content pane of the window */
  @Override
  public Container GetContentPane()
  {
    return getContentPane();
  }

  @Override
  public void ClearAlarmCellContents()
  {
    // Cell 6 is the same alarm cell GetNewAlarms writes. fNewAlarmIcon is not reset here, so
    // IsNewAlarmIcon keeps its last value.
    statusBar.SetCellContents(StatusBar.CELL_ALERTS, IconTable.LoadImageIcon("noIcon"));
  }

  /**
   * Fill vecMRUqueue vector of ConsoleWindow with a MRUInformationObject
   * containing the minimum parameters to be send to the server for them to be
   * inserted in the MRU (ObjectType, ObjectId, ParentId, ObjectPath)
   * @param MRUinfo MRU information object containing information to be send to the server through the agent
   */
  private void FillMRUqueue(MRUInformationObject MRUinfo)
  {
    // Only queues the item. The refresh flag has no effect unless the queue is flushed.
    ManageMRUQueue(MRUinfo, false);
  }

  /**
   * This method is responsible with the set up of MRUInformationObject vector
   * passed as a part of the connection to agent. It fills the Hashtable to be
   * send through agent proxy. By doing this, MRU is updated (server-side)
   * and console-side display of these services is updated.<br>
   * <br>
   * Pass the MRUinfo parameter as null to send the queued items to the server
   * and clear the queue; otherwise the item is added to the queue.
   * 
   * @param MRUinfo MRU object to be added to the final vector of MRU items
   * @param bRefreshMRU true to skip refreshing the MRU after MRU registering
   */
  private void ManageMRUQueue(MRUInformationObject MRUinfo, boolean bRefreshMRU)
  {
    // A null MRUinfo means flush. Any other value is only queued and nothing is sent.
    if (MRUinfo == null)
    {
      //Connect to agent and add MRU to MRU cache
      Hashtable htParams = null;
      // Fill Hastable values to be sent to the Agent
      htParams = new Hashtable();
      // Current user and language go into a Hashtable, so both must be non-null when flushing.
      htParams.put(Handler.DB_PARAM_ADMINLOGIN, this.GetCurrentUser());    
      htParams.put(Handler.DB_PARAM_MRULIMIT, new Integer(GetPreferenceInteger("BookmarkedNodesNumber")));
      String strLanguage = this.GetPreference("Language");
      htParams.put(Handler.DB_PARAM_LANGUAGE, strLanguage);      
      Vector vecMRUValues = new Vector(); 
      Vector vecConnections = new Vector(); 
      if (vecMRUqueue != null)
      {
        int iSize = vecMRUqueue.size();
        for (int iMRU = 0; iMRU < iSize; iMRU++)
        {
          MRUInformationObject MRUElem = (MRUInformationObject) vecMRUqueue.elementAt(iMRU);
          
          // Hashtable rejects nulls, so every queued MRU entry needs its type, id, parent id and
          // Path set before the queue is flushed.
          Hashtable mruNode = new Hashtable();
          
          mruNode.put(Handler.DB_PARAM_OBJECTTYPE, MRUElem.strObjectType);
          mruNode.put(Handler.DB_PARAM_OBJECTID, MRUElem.iObjectId);
          mruNode.put(Handler.DB_PARAM_PARENTID, MRUElem.iObjectParentId);
          mruNode.put("ObjectPath", MRUElem.Path.toString());
          vecMRUValues.add(mruNode);
          
          mruNode = null;
          MRUElem = null;
        }
        htParams.put(Handler.DB_PARAM_VALUES, vecMRUValues);
      }

      if (vecConnectionsQueue.size() > 0)
      {
        for(int i = 0; i < vecConnectionsQueue.size(); i++)
        {
          MRUInformationObject conxInfo = (MRUInformationObject) vecConnectionsQueue.elementAt(i);
          Hashtable hashtable = new Hashtable();
          hashtable.put(Handler.DB_PARAM_OBJECTTYPE, conxInfo.strObjectType);
          hashtable.put(Handler.DB_PARAM_OBJECTID, conxInfo.iObjectId);
          hashtable.put(Handler.DB_PARAM_PARENTID, conxInfo.iObjectParentId);
          hashtable.put("ObjectPath", conxInfo.Path.toString());
          hashtable.put(Handler.DB_PARAM_LASTCONNECTION, conxInfo.iConnections);
          vecConnections.add(hashtable);
          hashtable = null;
          conxInfo = null;
        }
        
        htParams.put(Handler.DB_PARAM_DEVICE, vecConnections);
      }
      
      // Skips the server call when neither queue holds anything. If PerformAction fails, the
      // queues are left as they are and are sent again on the next flush.
      if (vecMRUValues.size() > 0 || vecConnections.size() > 0)
      {
        if (agentMRUProxy.PerformAction(Handler.DB_ACTNAME_MRUREGISTER, htParams))
        {
          int iResult = agentMRUProxy.GetLatestResult();

          if (vecMRUqueue != null)
          {
            vecMRUqueue.clear();
            vecConnectionsQueue.clear();
          }
          // Reset to null so the next FillMRUqueue starts a fresh vector.
          vecMRUqueue = null;
          
          if (iResult == 0 && !bRefreshMRU)
          {
            RefreshMRU();
          }
        }
      }

      htParams = null;
      strLanguage = null;
    } else
    {
      if (vecMRUqueue == null)
        vecMRUqueue = new Vector();

      vecMRUqueue.add(MRUinfo);
    }
  }
  
  /** 
   * Collapses the navigation tree pane or restores it to its last size.*/
  @Override
  public void ResizeSplitPane()
  {
    // A divider location of 1 is used as the "collapsed" marker, so this toggles. A divider
    // dragged by hand to exactly 1 is also treated as collapsed.
    if (paneMain.getDividerLocation() == 1)
      paneMain.setDividerLocation(LastDividerLocation);
    else
    {
      // The current location is saved before collapsing so the restore branch can return to it.
      LastDividerLocation = paneMain.getDividerLocation();
      paneMain.setDividerLocation(1);
    }
  }

  /**
   * Sets the divider location of the split pane back to its normal size
   * in case the navigation tree has been collapsed.*/
  @Override
  public void SetSplitPaneToNormalSize() 
  {
    // Restores only when collapsed. Any other location is left untouched.
    if (paneMain.getDividerLocation() == 1)
      paneMain.setDividerLocation(LastDividerLocation);
  }
  

  @Override
  public synchronized void IncrementMRULock()
  {
    // The lock is a plain counter with no lower bound: each IncrementMRULock must be matched by
    // exactly one DecrementMRULock.
    iWRCInstanceCounter++;
  }

  @Override
  public synchronized void DecrementMRULock()
  {
    iWRCInstanceCounter--;
  }

  /** Get new alarms "icon" for status bar, SYNCHRONOUS. */
  @Override
  public void GetNewAlarms()
  {
    // Starts false so a failed call, a non-zero code or a missing result all show the empty icon.
    boolean fIsNewAlarm = false;

    Hashtable hashtable = new Hashtable();
    if (agentAlarmProxy.PerformAction(Handler.DB_ACTNAME_EVENTS_GETNEWALARMS, hashtable))
    {
      int iCode = agentAlarmProxy.GetLatestResult();
      if (iCode == 0)
      {
        // Only the first element of the result is read, as a Boolean.
        Vector vResult = agentAlarmProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        if (vResult != null)
          fIsNewAlarm = ((Boolean) vResult.elementAt(0)).booleanValue();
      }
    }

    if (fIsNewAlarm)
    {
      statusBar.SetCellContents(StatusBar.CELL_ALERTS, IconTable.LoadImageIcon("alert.gif"), WidgetLocale.Lookup("_TOOLTIP_NEWALARMS_"));
      fNewAlarmIcon = true;
    } else
    {
      statusBar.SetCellContents(StatusBar.CELL_ALERTS, IconTable.LoadImageIcon("noIcon"));
      fNewAlarmIcon = false;
    }
  }

  /** Indicates if a NEW alarm is waiting for user to be read. */
  @Override
  public boolean IsNewAlarmIcon()
  {
    return fNewAlarmIcon;
  }

  /** 
   * Returns the quick search result
   * @return "" if quick search is empty otherwise the string to be used for search.*/
  @Override
  public String GetObjectToSearch()
  {
    String strSearch = ((JTextField) comboFind.getEditor().getEditorComponent()).getText();

    // The placeholder prompts shown in the combo are treated as an empty search.
    if (strSearch.equals(StrQuickDeviceSearch) || strSearch.equals(StrQuickTableSearch))
      strSearch = "";

    return strSearch;
  }

  @Override
  public Vector GetMru()
  {
    return vecMRU;
  }

  @Override
  public Vector GetLastConnections()
  {
    return vecLastConnections;
  }

  @Override
  public boolean IsFromFP()
  {
    // Any non-empty access token counts, whatever its content.
    if (strAccessToken.length() != 0)
      return true;
    return false;
  }

  @Override
  public boolean IsMiniConsole()
  {
    return this.fMinimal;
  }

  @Override
  public String GetAccessToken()
  {
    return strAccessToken;
  }

  @Override
  public String GetTargetDeviceName()
  {
    return strDeviceName;
  }

  @Override
  public String GetTargetDeviceIcon()
  {
    return strDeviceIcon;
  }

  /** Multithreaded interface to handle all data reloadings. */
  @Override
  public ThreadRequestManager getDataRequestMgr()
  {
    return dataRequestMgr;
  }

  /**
   * Stops the current reloading and all data request threads.
   */
  @Override
  public void stopCurrentDataRequestThread()
  {
    // The flag is cleared before the threads are stopped.
    setReloading(false);
    dataRequestMgr.stopAllThreads();
  }

  public boolean isReloading()
  {
    return fReloading;
  }

  /**
   * Sets to true while a data request is running */
  @Override
  public void setReloading(boolean reloading)
  {
    fReloading = reloading;
  }

  /**
   * Verify if any save was made on any xmlinventorynode, if yes pop up
   * the dialog... 
   */
  private void verifySaveMadeOnXmlInventoryNode(ConsoleNode prevNode, ConsoleNode currNode)
  {
    IInventoryFilterConsoleNode invFltCNprev = null;
    IInventoryFilterConsoleNode invFltCNcurr = null;
    ConsoleNode invFltCNnewTopNode = null;
    
    // A prompt is only possible when leaving an inventory filter node, either for a node outside
    // the filter nodes or for one under a different top node.
    if (prevNode instanceof IInventoryFilterConsoleNode)
    {
      invFltCNprev = (IInventoryFilterConsoleNode) prevNode; 
      if (currNode instanceof IInventoryFilterConsoleNode)
      {
        invFltCNcurr = (IInventoryFilterConsoleNode) currNode;
        invFltCNnewTopNode = invFltCNprev.getXmlInventoryTopNode();
        // Moving between nodes of the same inventory top node never prompts.
        if (invFltCNnewTopNode != null && 
            !invFltCNnewTopNode.equals(invFltCNcurr.getXmlInventoryTopNode()))
        {
          saveMadeOnXmlInventoryNode(invFltCNnewTopNode, currNode);
        }
      } else 
      {
        saveMadeOnXmlInventoryNode(invFltCNprev.getXmlInventoryTopNode(), currNode);
      }
    }
  }
  
  /** Asks whether to save the updates of the inventory node (invNode), then selects currentNode again. */
  private void saveMadeOnXmlInventoryNode(ConsoleNode invNode, ConsoleNode currentNode)
  {
    IInventoryFilterConsoleNode invFltCNnewTopNode = null;
    
    // invNode must implement IInventoryFilterConsoleNode or this cast throws.
    invFltCNnewTopNode = (IInventoryFilterConsoleNode) invNode;
    if (invFltCNnewTopNode.isDataUpdate())
    {
      //pop up warning
      int iDialogResult = OptionPane.ShowConfirmDialog(this, 
          WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
          WidgetLocale.Lookup("_MESSAGEBOX_INVENTORY_SAVEUPDATE_"),
          JOptionPane.QUESTION_MESSAGE);

      // Only a result of 1 saves. Any other answer leaves the file content unsaved.
      if (iDialogResult == OptionPane.YES_OPTION)
      {
        invFltCNnewTopNode.saveXmlFileContent();
      }
              
      //Select the current node again
      GetJTree().setSelectionPath(new TreePath(currentNode.GetJTreeNode().getPath()));
    }
  }
  
  @Override
  public void DisplayGuidedHelpPanel()
  {
    Vector vTutorialInformation;

    if (fGuidedHelp)
    {
      // Once the tree reaches the path being activated, the pending activation is finished and
      // cleared.
      if (strTutorialPathActivating.equals(GetJTree().getSelectionPath().toString()))
        strTutorialPathActivating = "";
      // Nothing is checked or shown while a tutorial activation is still moving the selection.
      if (strTutorialPathActivating.equals(""))
      {
        if (strGuidedHelpNodePath.equals(""))
          strGuidedHelpNodePath = GetCurrentFullPath();
        if (guidedHelpPanel == null)
        {
          vTutorialInformation = TutorialListPanel.CheckTutorial(this, strGuidedHelpNodePath, true, strTutorialActivating);
          if (vTutorialInformation != null)
          {
            // CheckTutorial's vector holds the tutorial name first and its node path second.
            strCurrentTutorialName = vTutorialInformation.elementAt(0).toString();
            strGuidedHelpNodePath = vTutorialInformation.elementAt(1).toString();
            guidedHelpPanel = new GuidedHelpPanel(this, strCurrentTutorialName, strGuidedHelpNodePath);
            guidedHelpPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
          } else
          {
            // No tutorial found for this node, so all tutorial state is cleared and the next call
            // starts over.
            strGuidedHelpNodePath = "";
            strCurrentTutorialName = "";
            strGuidedHelpException = "";
          }
        } else if (!fGuidedHelpPanelBack &&
                    !TutorialListPanel.CheckNode(strGuidedHelpNodePath, strCurrentTutorialName, GetJTree().getSelectionPath().getPath()) &&
                    !guidedHelpPanel.IsCurrentTaskAuthorizedNode(GetJTree().getSelectionPath().getPath()))
        {
          // Nodes under the top node class stored in strGuidedHelpException never trigger the stop
          // prompt.
          if (!strGuidedHelpException.equals(GetSelectedConsoleNode().GetParentTopNode().getClass().toString()))
          {
            JPanel jPanel = new JPanel();
            String strMessageCloseHelp = WidgetLocale.Lookup("_MESSAGEBOX_STOPCURRENTGUIDEDHELP_");
            // replaceFirst takes a regular expression, so each dot matches any single character:
            // both "{TutorialName}" and "%TutorialName%" in the message are replaced. A '$' or '\'
            // in the looked-up title would be read as a group reference or escape by the
            // replacement.
            strMessageCloseHelp = strMessageCloseHelp.replaceFirst(".TutorialName.", WidgetLocale.HelpLookup(guidedHelpPanel.GetTitle()));
            StyledTextPane panelTop = new StyledTextPane(this);
            panelTop.setText(strMessageCloseHelp);
            jPanel.add(panelTop);
            // A result of 1 stops the tutorial. Any other answer sets fRedirect instead.
            if (OptionPane.ShowOkCancelPanelDialog(this, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), "", jPanel) == OptionPane.YES_OPTION)
            {
              strGuidedHelpNodePath = "";
              strGuidedHelpException = "";
              strCurrentTutorialName = "";
              SetGuidedHelpState(false);
            } else
            {
              fRedirect = true;
            }
          }
        } else
        {
          guidedHelpPanel.setHidden(false);
        }
      }
      // Tested again because the branch above may have called SetGuidedHelpState(false).
      if (fGuidedHelp)
      {
        ConsolePane pane = GetSelectedConsoleNode().GetSelectedPane();
        if (pane != null)
        {
          // Only data table panes have a quick start panel to reduce.
          if (pane instanceof ConsolePaneDataTable)
          {
            ((ConsolePaneDataTable) pane).SetQuickStartDisplay(false, false);
            ((ConsolePaneDataTable) pane).DisplayReducedQuickStartPanel();
          }
        }
      }
    }
  }
  
  /**
   * Inner class holding one visited node until the MRU queue is flushed. Path is sent as its
   * toString value.
   */
  class MRUInformationObject
  {
    /** Path the user went through to access the node */
    public Object      Path;
    /** Object type of the visited node */
    public String      strObjectType;
    /** ID of the visited object */
    public Integer     iObjectId;
    /** Parent ID of the visited object */
    public Integer     iObjectParentId;
    /** Number of accesses to the node visited */
    public Integer     iAccessCount;
    /** Last connections of the node visited */
    public Integer     iConnections;

    public MRUInformationObject()
    {
    }
  }
	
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
	 * Null while no tutorial's panel is open, e.g. guided help on at a node that has no tutorial;
	 * the wizards then start with no preset.
	 */
	public Hashtable GetGuidedHelpInitParameters() {
		return guidedHelpPanel == null ? null : guidedHelpPanel.GetInitParameters();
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
	
		// renders the top two tree levels as labelled panels, deeper levels as plain cells
		class SmallIconsTreeRenderer extends DefaultTreeCellRenderer
		{
			TreePanel panel;
			JPanel panelNode;
			JLabel label = new JLabel ();
			JLabel labelNode;
	
			public SmallIconsTreeRenderer ()
			{
				label.setHorizontalAlignment (SwingConstants.LEFT);

				panel = new TreePanel ();
				panel.setLayout (new BorderLayout ());

				panelNode = new JPanel (new BorderLayout ());
				labelNode = new JLabel ();
				panelNode.add (labelNode,BorderLayout.CENTER);
				panelNode.setOpaque (false);
				// A JLabel has no layout manager, so the child panel appears only at these fixed
				// bounds, offset 10 pixels from the left edge.
				panelNode.setBounds (10,0,250,30);

				//add the panelNode as a component to the label
				label.add (panelNode);

				panel.SetLabel (label);
			}
		
    /**
     * @param tree
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @param hasFocus
     * @return Component
     * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(JTree, Object, boolean, boolean, boolean, int, boolean)
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus)
		{
			String iconName;
			// Called first so deeper rows start from the default renderer's text and selection
			// state before the icon and colours are overridden.
			super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			// Every tree node must carry a ConsoleNode; any other user object throws
			// ClassCastException here.
			ConsoleNode cnode = (ConsoleNode) (node.getUserObject ());
			iconName = cnode.GetNodeIconId();
			// Nodes without an icon id fall back to the bullet image.
			if(iconName == null)
				iconName = "bullet.gif";
			// The root and its direct children are drawn as the shared panel with a selection
			// image; all deeper levels use the default label renderer.
			if ((node.getLevel()==0)||(node.getLevel()==1))
			{
				labelNode.setIcon (IconTable.LoadImageIcon (iconName));
				labelNode.setIconTextGap (10);
				labelNode.setText (cnode.toString ());
				if (selected)
				{
					labelNode.setFont (ConsoleWindow.this.defaultFont.deriveFont (Font.BOLD));
					label.setIcon (IconTable.LoadImageIcon ("nodeselected.png"));
				}
				else
				{
					DefaultMutableTreeNode selnode = (DefaultMutableTreeNode) ConsoleWindow.this.GetJTree ().getLastSelectedPathComponent ();
					if (selnode != null)
					{
						// The root is excluded so only the level-one node on the path to the
						// selection is shown bold, not the whole tree top.
						if ((node.getLevel () != 0) && (selnode.isNodeAncestor (node)))
						{
							labelNode.setFont (ConsoleWindow.this.defaultFont.deriveFont (Font.BOLD));
							label.setIcon (IconTable.LoadImageIcon ("nodeselected.png"));
						}
						else
						{
							// This single renderer is reused for every row, so each branch must
							// set font and icon explicitly or the previous row's state would show.
							labelNode.setFont (ConsoleWindow.this.defaultFont);
							label.setIcon (IconTable.LoadImageIcon ("node.png"));
						}
					}
					else
					{
						labelNode.setFont (ConsoleWindow.this.defaultFont);
						label.setIcon (IconTable.LoadImageIcon ("node.png"));
					}
				}
				panel.setBorder (new EmptyBorder (0,0,0,0));
				return panel;
			}
			else
			{
				setIcon (IconTable.LoadImageIcon (iconName));
				setTextSelectionColor (Color.BLUE);
				setBackgroundSelectionColor (ConsoleNodeServices.COLOR_SELECTED);
				setBorderSelectionColor (ConsoleNodeServices.COLOR_SELECTED);
				// The one-pixel bottom gap separates adjacent deeper rows.
				setBorder (new EmptyBorder (0,0,1,0));
				return this;
			}
		}
	}

	// simple JPanel that contains the graphics for the icons
	class TreePanel extends JPanel
	{
		private JLabel mylabel;

		public TreePanel ()
		{
		}

		public JLabel GetLabel ()
		{
			return mylabel;
		}
		public void SetLabel (JLabel mylabel)
		{
			this.mylabel = mylabel;
			add (this.mylabel);
		}
	}

	/**
	 * Lock the console down, manages activies related to refresh
	 * and login window activities
	 */
	public void LockDownConsole()
	{
			// The flag is cleared first and set again only if auto refresh is found running, so
			// unlocking restarts auto refresh only when it was active at lock time.
			if(autoRefresh != null)
				autoRefresh.fAutoRefreshTimerInUse = false;
				
			// Stopped before the login window opens so further idle ticks cannot lock the console
			// again while it is already locked.
			timerLockDown.stop();
				
			// In minimal mode the other timers are left running; only the lock-down timer is
			// stopped.
			if(!fMinimal)
			{
				//stop all running timers while console locked
				StopTimers();
				if(autoRefresh.isRunning())
				{
					autoRefresh.fAutoRefreshTimerInUse = true;
	 				StopAutoRefreshTimer();
				}
			}

			// bring up login window again
			new LogWindow(strCurrentUser,new PopupRaw(win, "", true), win, "", new Integer(0), "","", new Integer(0),"",fMinimal,false,false)
			{
				// check user and password, then proceed
				public void OkClicked(){
					String strPassword = new String(textFieldPasswd.getPassword());
					// user entered correct password into lock window
					if(textField.getText().equals(consoleWindow.GetCurrentUser()) && strPassword.equals(consoleWindow.GetCurrentUserPassword()))
					{
						// A correct user and password closes the lock window through the base
						// class's cancel, not the overridden CancelClicked below, which would
						// unregister the console and exit.
						super.CancelClicked();
					}
					else if(textField.getText().equals(consoleWindow.GetCurrentUser()))
					{
						// bad password
						OptionPane.ShowMessageDialog(ConsoleWindow.this,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_ERRORCODE_BADPASSWORD_"),JOptionPane.ERROR_MESSAGE);
						// A wrong password clears only the password field and returns with the
						// window still open, so the timers stay stopped.
						textFieldPasswd.setText("");
						return;
					}
					if(!ConsoleWindow.this.fMinimal)
					{
						//restart timers again on successful password check 
						if(consoleWindow.autoRefresh.fAutoRefreshTimerInUse)
						{
							consoleWindow.StartAutoRefreshTimer();
						}
						
						consoleWindow.StartTimers();
					}
				    // Restarted only when stopped, so unlocking puts the idle check back on its
				    // repeating schedule.
				    if(!consoleWindow.timerLockDown.isRunning()){ 
					consoleWindow.timerLockDown.start();
				    }
				}

				public void CloseWindow(){
						System.out.println("ConsoleWindow  CloseWindow");
						// Closing the lock window ends the whole process rather than returning to
						// the unlocked console.
						System.exit(0);
				}

				public void CancelClicked()
				{
					// Cancelling the lock window unregisters this console with the agent and then
					// exits the form, so a locked console is never simply reopened.
					Hashtable hashtable = new Hashtable ();
					ConsoleWindow.this.agentAdminPrefProxy.PerformAction (Handler.DB_ACTNAME_ADMIN_UNREGISTERCONSOLE,hashtable);
					ConsoleWindow.this.ExitForm (); 
				}
			};
		}
}
