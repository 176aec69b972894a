package com.velrania.console.nodes;

import com.velrania.console.StatusBar;
import com.velrania.console.datatable.ConsolePane;
import com.velrania.console.remotecontrol.RCConnectionsDB;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CapabilityList;
import com.velrania.console.utils.GuidedHelpPanel;
import com.velrania.console.utils.ObjectInfo;
import com.velrania.console.utils.ObjectTypeList;
import com.velrania.console.utils.ThreadRequestManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

/**
 * This interface lists the services exposed by the console to the console nodes.
 */
public interface ConsoleNodeServices {

	////////////////////////////////
	// RC App-wide constants
	////////////////////////////////

	final static String MAIN_WIN_STATE = "MainWindowState";
	/**
	 * Interface fields are implicitly public, static and final, so these keys without the public
	 * modifier are exactly as visible as the PREF_ keys below.
	 */
	final static String MAIN_WIN_X = "MainWindowXPosition";
	final static String MAIN_WIN_Y = "MainWindowYPosition";
	final static String MAIN_WIN_WIDTH = "MainWindowWidth";
	final static String MAIN_WIN_HEIGHT = "MainWindowHeight";
	/**
	 * Every MAIN_WIN_ key above begins with this same "MainWindow" text, and so does the divider
	 * key below. A prefix match on this value would pick up all of them, while "OnlineHelpWindow"
	 * keeps the help window's entries apart.
	 */
	final static String MAIN_WIN_FRAME_PREFIX = "MainWindow";
	final static String ONLINEHELP_WIN_FRAME_PREFIX = "OnlineHelpWindow";
	
	/**
	 * Saved values are found only under this exact string, letter for letter. Changing the
	 * spelling would leave any divider position already stored under it unread.
	 */
	final static String MAIN_WIN_DIVIDER_LOCATION = "MainWindowDividerPocation";
	
	// PREF used in ConsoleNodeServices
	public final static String PREF_SUPER_AGENT_HOST = "SuperAgentName";
	/**
	 * The host constant just above stores its value under "SuperAgentName", so the host and port
	 * keys do not share a naming pattern.
	 */
	public final static String PREF_SUPER_AGENT_PORT = "SuperAgentPort";
	public final static String PREF_LANGUAGE = "Language";
	public final static String PREF_TIMEZONE = "TimeZone";

	public final static String PREF_TIMEZONE_OFFSET = "TimeZoneOffset";
	
	public final static String PREF_DATEFORMAT = "DateFormat";
	/**
	 * The time zone and date format settings each have a companion ...Offset key, stored apart
	 * from the main value.
	 */
	public final static String PREF_DATEFORMAT_OFFSET = "DateFormatOffset";
	public final static String PREF_LOOK_AND_FEEL = "LookAndFeel";
	public final static String PREF_ROW_PADDING = "RowPadding";
	public final static String PREF_ROW_FONT_HEIGHT = "RowFontHeight";
	public final static String PREF_ROW_FONT_TYPE = "RowFontType";
	/**
	 * The stored key is "NumRowsPerPage", which is worded differently from the constant name. Only
	 * the stored text matters to lookups.
	 */
	public final static String PREF_ROWS_PER_PAGE = "NumRowsPerPage";
	public final static String PREF_MENU_FONT_HEIGHT = "MenuFontHeight";
	public final static String PREF_MENU_FONT_TYPE = "MenuFontType";
	public final static String PREF_TREE_FONT_HEIGHT = "TreeFontHeight";
	public final static String PREF_TREE_FONT_TYPE = "TreeFontType";
	public final static String PREF_SEARCHSENSITIVECASE = "SearchSensitiveCase";
	public final static String PREF_ADVANCEDSEARCHASDEFAULT = "AdvancedSearchAsDefault";
	public final static String PREF_TOPOLOGYMEMBERSASDEFAULT = "TopologyMembersAsDefault";
	/**
	 * Preference keys are matched as Java strings, which is case-sensitive, so the lowercase first
	 * letter of "treeMouseClick" is part of the key.
	 */
	public final static String PREF_TREEMOUSECLICK = "treeMouseClick";
	public final static String PREF_PATCHNAMEFILTER = "PatchNameFilter";

	public final static String PREF_ROW_COLOR_ODD = "RowColorOdd";
	public final static String PREF_ROW_COLOR_EVEN = "RowColorEven";
	public final static String PREF_GRIDS_COLOR = "GridsTableColor";
	public final static String PREF_ROW_COLOR_SELECTED = "RowColorSelected";
	public final static String PREF_ROW_COLOR_SELECTEDTEXT = "RowColorSelectedText";
	/**
	 * The constant says BOOKED but the stored key spells out "BookmarkedNodesNumber".
	 */
	public final static String PREF_BOOKED_NODES_NUMBER = "BookmarkedNodesNumber";
	public final static String PREF_NODES_SORTBYNAME = "NodesSortByName";
	
	public final static String PREF_SKIN_THEMEPACK = "ThemePackFilename";
	public final static String PREF_SAVING_DIRECTORY = "SavingDirectory";

	public final static String PREF_CHARTS_ITEMS_NUMBER = "ChartsItemsNumber";

	public final static String PREF_HW_INVENTORY_DISPLAY_TYPE = "HwInventoryDisplayType";
	public final static String PREF_SW_INVENTORY_DISPLAY_TYPE = "SwInventoryDisplayType";
	public final static String PREF_CUST_INVENTORY_DISPLAY_TYPE = "CustInventoryDisplayType";
	public final static String PREF_PATCH_INVENTORY_DISPLAY_TYPE = "PatchInventoryDisplayType";
	public final static String PREF_SECURITY_INVENTORY_DISPLAY_TYPE = "SecurityInventoryDisplayType";
	public final static String PREF_SECURITYPRODUCTS_INVENTORY_DISPLAY_TYPE = "SecurityProductsInventoryDisplayType";
	public final static String PREF_POWERMANAGEMENT_INVENTORY_DISPLAY_TYPE = "PowerManagementInventoryDisplayType";

	public final static String PREF_SMTP_SERVER = "SMTPServerName";
	/**
	 * SetPreference and SaveAdminPreference take only String values, so numeric settings such as
	 * this port are held as text. GetPreferenceInteger is the typed read.
	 */
	public final static String PREF_SMTP_PORT = "SMTPServerPort";
	public final static String PREF_SMTP_ENCRYPTION = "SMTPEncryption";
	public final static String PREF_SMTP_ENCRYPTIONTYPE = "SMTPEncryptionType";
	public final static String PREF_SMTP_AUTHENTICATION = "SMTPAuthentication";
	public final static String PREF_SMTP_AUTHENTICATIONTYPE = "SMTPAuthenticationType";
	public final static String PREF_SMTP_USERNAME = "SMTPUserName";
	public final static String PREF_SMTP_PASSWORD = "SMTPPassword";

	public final static String PREF_PM_INFORMATIONPOPUP = "PMInformationPopup";
	public final static String PREF_PM_INFORMATIONPOPUPTEXT = "PMInformationPopupText";
	public final static String PREF_PM_EXTENDCOUNTDOWN = "PMExtendCountdown";
	public final static String PREF_PM_INFORMATIONPOPUPTIMEOUT = "PMInformationPopupTimeOut";
	public final static String PREF_PM_INFORMATIONPOPUPTIMEOUTINC = "PMInformationPopupTimeOutInc";
	public final static String PREF_PM_INFORMATIONPOPUPTIMEOUTMAX = "PMInformationPopupTimeOutMax";
	public final static String PREF_PM_QUIETMODE = "PMQuietMode";
	public final static String PREF_PM_STOPONERROR = "PMStopOnError";
	
	public final static String PREF_PM_LOCKMOUSEANDKEYBOARD = "PMLockMouseAndKeyboard";
	public final static String PREF_PM_LOCKMOUSEANDKEYBOARDMESSAGE = "PMLockMouseAndKeyboardMessage";
	public final static String PREF_PM_FORCEINSTALL = "PMForceInstall";
	public final static String PREF_PM_OFFICEINSTALLTYPE = "PMOfficeInstallType";
	public final static String PREF_PM_USERNAME = "PMUserName";
	public final static String PREF_PM_PASSWORD = "PMPassword";
	public final static String PREF_PM_OFFICEINSTALLPOINTPATH = "PMOfficeInstallPointPath";
	public final static String PREF_PM_OFFICEORIGINALMEDIAPATH = "PMOfficeOriginalMediaPath";
	public final static String PREF_PM_POSTSAFEREBOOTPROGRAMNAME = "PMPostSafeRebootProgramName";
	public final static String PREF_PM_REBOOTTYPE = "PMRebootType";
	public final static String PREF_PM_POSTOPTIONMASK = "PMPostOptionMask";
	public final static String PREF_PM_POSTINITIALTIMEMIN = "PMPostInitialTimeMin";
	public final static String PREF_PM_POSTTIMEINCREMENTMIN = "PMPostTimeIncrementMin";
	public final static String PREF_PM_POSTMAXTIMEMIN = "PMPostMaxTimeMin";
	public final static String PREF_PM_POSTUSER = "PMPostUserName";

	public final static String PREF_PM_FROMDATE = "PMFromDate";
	public final static String PREF_PM_TODATE = "PMToDate";
	public final static String PREF_PM_SEVERITY = "PMSeverity";
	public final static String PREF_PM_RETRYATTEMPTS = "PMRetryAttempts";
	
	public final static String PREF_PATCHJOB_HISTORYDIVIDERLOCATION = "PatchJobHistoryDividerLocation";

	/**
	 * Five event fields can be filtered, each with an operator key and a value key, for ten keys
	 * in all. Adding a filterable field takes both keys of its pair.
	 */
	public final static String PREF_EVENTFILTER_SEVERITY_OPERATOR = "EventFilterSeverityOperator";
	public final static String PREF_EVENTFILTER_SEVERITY_VALUE = "EventFilterSeverityValue";
	public final static String PREF_EVENTFILTER_CATEGORY_OPERATOR = "EventFilterCategoryOperator";
	public final static String PREF_EVENTFILTER_CATEGORY_VALUE = "EventFilterCategoryValue";
	public final static String PREF_EVENTFILTER_ACKNOWLEDGEDBY_OPERATOR = "EventFilterAcknowledgedByOperator";
	public final static String PREF_EVENTFILTER_ACKNOWLEDGEDBY_VALUE = "EventFilterAcknowledgedByValue";
	public final static String PREF_EVENTFILTER_MODIFYADMIN_OPERATOR = "EventFilterModifyAdminOperator";
	public final static String PREF_EVENTFILTER_MODIFYADMIN_VALUE = "EventFilterModifyAdminValue";
	public final static String PREF_EVENTFILTER_NOTES_OPERATOR = "EventFilterNotesOperator";
	public final static String PREF_EVENTFILTER_NOTES_VALUE = "EventFilterNotesValue";

	public final static String PREF_ASSIGN_ACTIVATION = "AssignActivation";
	public final static String PREF_UNASSIGN_ACTIVATION = "UnassignActivation";
	public final static String PREF_SEMIAUTOMATIC_ACTIVATION = "SemiAutomaticActivation";
	public final static String PREF_AUTOMATIC_DEP_ACTIVATION = "AutomaticDependenciesActivation";
	/**
	 * The stored key is "EnableTime", which shares no words with the constant name, so any code
	 * that reads or writes this preference by literal string has to use "EnableTime".
	 */
	public final static String PREF_DATATRANSFERTDEFERRED_ACTIVATION = "EnableTime";
	public final static String PREF_NETWORKINSTALL_ACTIVATION = "NetworkInstallActivation";
	public final static String PREF_OPRULE_PROPAGATE_MODIFICATION = "OpRulePropagateModification";
	public final static String PREF_AUTOMATIC_ST_ACTIVATION = "AutomaticScheduleTemplateActivation";
	public final static String PREF_OBJECT_OPENPROPERTIES = "OpenPropertiesAtObjectCreation";

	public final static String PREF_REMOTECONTROL_WALLPAPER = "RemoteControlWallpaper";
	public final static String PREF_REMOTECONTROL_AUTOSCROLL = "RemoteControlAutoScroll";
	public final static String PREF_REMOTECONTROL_MKLOCK = "RemoteControlMKLock";
	public final static String PREF_REMOTECONTROL_VIEWONLY = "RemoteControlViewOnly";
	public final static String PREF_REMOTECONTROL_HIDEPHYSICALSCREEN = "RemoteControlHidePhysicalScreen";
	public final static String PREF_REMOTECONTROL_GETPOINTERPOSITIONS = "RemoteControlGetPointerPositions";
	public final static String PREF_REMOTECONTROL_COLORRES = "RemoteControlColorRes";
	/**
	 * This is a separate key from "RemoteControlColorRes", so the two values are stored and read
	 * independently.
	 */
	public final static String PREF_REMOTECONTROL_COLORRES_EX = "RemoteControlColorResEx";
	public final static String PREF_REMOTECONTROL_COLOR = "RemoteControlColor";
	public final static String PREF_REMOTECONTROL_DISPLAYACCELERATION = "RemoteControlDisplayAcceleration";
	
	public final static String PREF_DA_PROCESS_DELAY = "DaProcessDelay";
	public final static String PREF_DA_PROCESS_REFRESH = "DaProcessDisplayRefresh";
	public final static String PREF_DA_PROCESS_DISPLAYTHREAD = "DaProcessDisplayThread";
	public final static String PREF_DA_PROCESS_NAME = "DaProcessName";
	public final static String PREF_DA_PROCESS_ID = "DaProcessID";
	public final static String PREF_DA_PROCESS_OWNER = "DaProcessOwner";
	public final static String PREF_DA_PROCESS_CPU = "DaProcessCPU";
	public final static String PREF_DA_PROCESS_CPUTOTAL = "DaProcessCPUTotal";
	public final static String PREF_DA_PROCESS_MEMORYUSED = "DaProcessMemoryUsed";
	public final static String PREF_DA_PROCESS_MEMORYVIRTUAL = "DaProcessMemoryVirtual";
	public final static String PREF_DA_PROCESS_THREADCOUNT = "DaProcessThreadCount";
	public final static String PREF_DA_PROCESS_PARENTID = "DaProcessParentID";
	public final static String PREF_DA_PROCESS_PATH = "DaProcessPath";
	
	public final static String PREF_DA_SAVED_LOGIN = "DaSavedLogin";
	public final static String PREF_DA_SAVED_PASSWORD= "DaSavedPassword";

	public final static String PREF_OBJECT_INVENTORYEMPTYFIELDS = "InventoryEmptyFields";

	public final static String PREF_VIEW_TYPE = "ViewType";

	/**
	 * Normal and quick auto-refresh intervals are stored under separate keys, so changing one
	 * leaves the other untouched.
	 */
	public final static String PREF_AUTOREFRESH_INTERVAL = "AutoRefreshInterval";
	public final static String PREF_QUICK_AUTOREFRESH_INTERVAL = "QuickAutoRefreshInterval";
	/**
	 * These three strings name auto-refresh kinds, not preference keys. The normal and quick kinds
	 * each have their own interval key just above.
	 */
	public final static String NO_AUTO_REFRESH_TYPE = "NoAutoRefresh";
	public final static String NORMAL_AUTO_REFRESH_TYPE = "NormalAutoRefresh";
	public final static String QUICK_AUTO_REFRESH_TYPE = "QuickAutoRefresh";

	public final static String PREF_LOCKDOWN_DELAY = "LockDownDelay";
	public final static String PREF_WAITINGPOPUP_DELAY = "WaitingPopupDelay";

	public final static String PREF_DASHBOARD_CHART = "DashboardChart";
	public final static String PREF_DASHBOARD_PANEL = "DashboardPanel";
	public final static String PREF_CONSOLE_LOG = "LogWindow";
	public final static String PREF_CONSOLE_BALLOONTIP = "BalloonTip";
	public final static String PREF_CONSOLE_QUICKSTARTDISPLAY = "QuickStartDisplay";
	
	public final static String PREF_ENABLEFULLPATH = "EnableFullPath";
	
	/**
	 * The key begins with lowercase "startup" and puts its words in a different order from the
	 * constant name. Lookups depend on the stored text, not the constant name.
	 */
	public final static String PREF_GH_STARTUPPOPUP = "startupGHPopup";
	
	public final static String PREF_ENABLESURVEYPROMPTING = "EnableSurveyPrompting";

	public final static String PREF_USERASSIGNMENTPOLICY = "UserAssignmentPolicy";
	public final static String PREF_USERASSIGNMENTNOTONLYPRIMARYUSER = "UserAssignmentNotOnlyPrimaryUser";
	public final static String PREF_CONSOLIDATEDEMAILALERT = "ConsolidatedEmailAlert";
	
	public final static String PREF_DIAGNOSTICCREDENTIALS = "DiagnosticCredentials";

	////////////////////////////////
	/// public Color constants
	////////////////////////////////

	public final static Color COLOR_SELECTED = new Color(255, 199, 38); // Selected row = Gold

	/**
	 * java.awt.Color is immutable, so sharing these two instances among all implementers and
	 * callers cannot let one caller change the colour another one sees.
	 */
	public final static Color COLOR_ROLLOVER = new Color(255, 243, 198); // RollOver = Wheat

	/////////////////////////////////////////
	/// public Constants for event dispatcher
	/////////////////////////////////////////
	public final static String EVENT_ROLLOUT_WIZARD = "event_rollout_wizard";
	/**
	 * The EVENT_ strings are dispatcher event names in lower snake case, a different namespace
	 * from the preference keys. Two events given the same string could not be told apart by their
	 * value.
	 */
	public final static String EVENT_OPRULECREATION_WIZARD = "event_oprulecreation_wizard";
	public final static String EVENT_OPRULEDEPLOYMENT_WIZARD = "event_opruledeployment_wizard";
	public final static String EVENT_REPORT_WIZARD = "event_report_wizard";
	public final static String EVENT_VULNERABILITY_WIZARD = "event_vulnerability_wizard";
	public final static String EVENT_PATCHPREMIUM_WIZARD = "event_patchpremium_wizard";
	public final static String EVENT_PATCHJOB_WIZARD = "event_patchjob_wizard";
	public final static String EVENT_SOFTWAREPACKAGING_WIZARD = "event_softwarepackaging_wizard";
	public final static String EVENT_PACKAGEDEPLOYMENT_WIZARD = "event_packagedeployment_wizard";
	public final static String EVENT_OSD_WIZARD = "event_osd_wizard";
	public final static String EVENT_ASSETDISCOVERY_WIZARD = "event_assetdiscovery_wizard";
	public final static String EVENT_APPLISTCREATE_WIZARD = "event_applistcreate_wizard";

	////////////////////////////////
	/// Public Navigation methods
	////////////////////////////////

	/**
	 * Retrieves a references to the java swing JTree representing the navigation tree
	 * 
	 * @return the JTree in use by the application
	 */
	JTree GetJTree();

	/**
	 * Retrieves a reference to the console node currently selected in the navigation tree
	 * @return a reference to the ConsoleNode in focus
	 */
	ConsoleNode GetSelectedConsoleNode();
	
	/**
	 * retrieves a reference to the view currently selected in the navigation pane/panel area
	 * @return
	 */
	ConsolePane GetSelectedConsolePane();

	/**
	 * Selects a child of current node based on a path
	 * @param path  the path of the node to go to, either full path from the top, or a sub path assuming the root of 
	 * the sub-path starts under current node 
	 */	
	boolean SelectChildOfCurrent(String path);	
	
	/**
	 * Selects a child of current node based on a path
	 * @param path  the path of the node to go to, either full path from the top, or a sub path assuming the root of 
	 * the sub-path starts under current node 
	 * @param rowNumber the row to select
	 */
	boolean SelectChildOfCurrent(String path, int rowNumber);

	/**
	 * Selects a node described by the passed TreePath
	 * @param treePath
	 */
	void SelectPath(TreePath treePath);	

	/**
	 * scrolls the JTree (navigation tree on the main form) to ensure the currently selected node is visible
	 */
	void ScrollPathToVisible();
	

	/**
	 * reloads the table view embedded in the main form
	 */
	void RefreshCurrentlySelectedPane();

	////////////////////////////////
	/// Public CNs interface methods
	////////////////////////////////

	/**
	 * sets the current object info (internal to the console)
	 * @param objectId, the object ID
	 * @param objectType, the object type
	 * @param rowData, the row data
	 * @param rowNodeName, the node name
	 */
	void SetSelectedObject(Integer objectId, String objectType, String rowData, String rowNodeName);

	/**
	 * nullifies the current object info 
	 */
	void ClearSelectedObject();

	/**
	 * Returns the object info currently selected within the console
	 * @return the current object info
	 */
	ObjectInfo GetSelectedObject();

	
	////////////////////////////////////////////////
	/// Public GoTo (navigate from remote mgt)
	////////////////////////////////////////////////
	/**
	 * sets the requested navigation path 
	 * @param path the path to set
	 */
	void SetGoToPath(TreePath path);
	
	/**
	 * navigates to the node identified by the go to path
	 */
	void GoToTargetNode();

	/**
	 * Possible options for GoToDevice
	 */
	public enum GO_TO_DEVICE {
		/**
		 * Passed as the goToMode argument of GoToDevice. Renaming a constant changes its name()
		 * string, and reordering the constants changes ordinal() and compareTo results.
		 */
		AUTO,
		SEARCH,
		TOPOLOGY,
		GROUP
	}
	
	/**
	 * Reloads ( needs to be called each time the pane changes) the table 
	 * made from a window using a viewExt populating the table 
	 * @param params the reload parameters
	 */	
	boolean ReloadChildrenTable(Hashtable params);


	////////////////////////////////////
	/// object refresh/status
	///////////////////////////////
	/**
	 * Re-queries an object identified by its Id, its type and its name. The object data will be retrieved and directly 
	 * applied to the following nodes: 
	 * 	1. current active node in the navigation tree 
	 *  2. object details panel
	 *  3. object tree (C2/C4)
	 * currently used by object details pane to refresh the object when going back to view mode after a modify action
	 * @param objectId
	 * @param objectType
	 * @param objectName
	 */
	void RefreshConsoleNodeObject(Integer objectId, String objectType, String objectName);

	////////////////////////////////////
	/// status bar
	///////////////////////////////
	/**
	 * sets a message inside the status bar of the main form
	 * @param message to display
	 */
	void SetStatus(String message);
	
	/**
	 * clears the content of the alarm cell in the status bar
	 */
	void ClearAlarmCellContents();
	
	/**
	 * returns the progress panel in use by the main form
	 * @return
	 */
	JPanel GetProgressPanel();
	
	/**
	 * asks the status bar to redraw
	 */
	void TriggerStatusbarRefresh();
	
	////////////////////////////////
	/// menus
	////////////////////////////////
 	/**
	 * refreshes the context menu items based on current selection
	 */
	MouseListener TriggerActionWidgetsRebuild();

	/**
	 * refreshes the grey out / ungrey out state of the action widgets (buttons) based on current selection
	 * @param selectionModel the selection model to use
	 * @param iSelectedIndex the first index of the selection
	 * @param cItemSelected the number of selected items
	 */
	void TriggerActionsGreyOutApply(ListSelectionModel selectionModel, int iSelectedIndex, int cItemSelected);

	
	////////////////////////////////
	/// preferences 
	////////////////////////////////
	/**
	 * sets the value of a preference
	 * 
	 * @param key for which the value will be set
	 * @param value to set
	 */
	void SetPreference(String key, String value);

	/**
	 * returns the value of a preference
	 * 
	 * @param key the property to retrieve its value 
	 * @return the value of the key
	 */
	String GetPreference(String key);

	/**
	 * returns the whole properties structure
	 * 
	 * @return 
	 */
	Properties GetPropertiesPreferences();
	
	/**
	 * returns the value of a preference
	 * 
	 * @param key the property to retrieve its value 
	 * @return the value of the key
	 */
	String GetConnectionPreference(String key);	
	

	/**
	 * returns the console UID, the better way to identify the console
	 * @return the UID;
	 */
	public abstract String GetConsoleUID();
	
	/**
	 * saves the whole user preferences to database
	 */
	void SendAllAdminPrefToDb();
	
	/**
	 * sets a new value for a preference, saves + sends it immediately to database
	 * @param key the value to save 
	 * @param value the value to save
	 */
	void SaveAdminPreference(String key, String value);
	
	/**
	 * Disconnects and forces the console to restart
	 */
	void FullRestart();

	/**
	 * returns an int from a preference setting
	 * 
	 * @param key for which the value will be retrieved
	 * @return a integer, if found
	 */
	int GetPreferenceInteger(String key); 

	
	////////////////////////////////
	/// Connection shortcuts
	////////////////////////////////
	
	/**
	 * returns the current user login 
	 * @return
	 */
	String GetCurrentUser();

	/**
	 * returns the current user password (encrypted)
	 * @return
	 */
	String GetCurrentUserPassword();

	/**
	 * returns the port of the current super agent
	 * @return
	 */
	Integer GetCurrentHttpPort();
	
	/**
	 * returns the master GUID of the current super agent connected
	 * @return
	 */
	String GetMasterGUID();

	/**
	 * returns the connection ID of the user currently connected, or -1 if not connected
	 * @return
	 */
	Integer GetCurrentUserId();

	/**
	 * returns the connection ID of the super agent currently connected, or -1 if not connected
	 * @return
	 */
	Integer GetMasterId();
	
	/**
	 * returns the name of the super agent currently connected, or empty string if not connected (never null)
	 * @return
	 */	
	String GetMasterName();

	////////////////////////////////////////////////
	/// proxy handling
	///////////////////////////////////
	/**
	 * returns the agent proxy in use by the console to communicate with the connected NMA
	 * @return
	 */
	AgentXmlProxy GetAgentProxy();	

	/**
	 * returns the agent proxy in use by the console to communicate with the connected NMA
	 * @param reuseExisting shall the console create a new proxy or reuse existing
	 * @param cleanBeforeProceed whether closing the existing proxy connection if there is one
	 * @return
	 */
	AgentXmlProxy GetAgentProxy(boolean reuseExisting, boolean cleanBeforeProceed);

	/**
	 * Returns whether the console is still initialising
	 * @return
	 */
	boolean IsInitialiasing();

	/**
	 * returns the agent proxy used by the console at the end of previous searches
	 * @return
	 */
	AgentXmlProxy GetLastAgentProxy();
	
	////////////////////////////////
	/// server clipboard
	////////////////////////////////

	/**
	 * sets the server cipboard 
	 * 
	 * @param nodeNames the names of the nodes to cut
	 * @param nodeKeys the keys of the nodes to cut
	 * @param userAgentId the UserAgent.id of the owning node
	 * @param ownerName the name of the source node
	 */
	void CutToServerClipboard(Vector nodeNames, Vector nodeKeys, Integer userAgentId, String ownerName);
	
	/**
	 * sets the server clipboard 
	 * 
	 * @param nodeNames the names of the nodes to copy
	 * @param nodeKeys the keys of the nodes to copy
	 * @param linked indicates if the copy is linked (true), or not linked (false)
	 * @param userAgentId the userAgentId of the owning node
	 * @param ownerName the name of the source node
	 */
	void CopyToServerClipboard(Vector nodeNames, Vector nodeKeys, boolean linked, Integer userAgentId, String ownerName);
	
	/**
	 * Pastes from server clipboard in the destination node
	 *
	 * @param dstUserAgentId the UserAgent id of the destination node
	 * @param dstLabel the name of the destination node
	 * @param follow the copy/paste is followed by a show clipboard action
	 */
	void PasteFromServerClipboard(Integer dstUserAgentId, String dstLabel, boolean follow);

	/**
	 * memorises the context of the currently dragged objects (select, data transfer flavors, origin node)
	 * @param ids
	 * @param flavors
	 * @param sourceCn
	 */
	void MemorizeDndContext(Vector ids, Vector flavors, ConsoleNode sourceCn);

	/**
	 * returns the tree node icon for an object type
	 * @param objectType
	 * @return
	 */
	String GetNodeIconForObjectType(String objectType);

	/**
	 * returns the header icon for an object type
	 * @param objectType
	 * @return
	 */
	String GetHeaderIconForObjectType(String objectType);

	////////////////////////////////
	/// topnodes
	///////////////////////////////
	/**
	 * gets a reference to the hashtable constructed to cache the list of the topnodes
	 * 
	 * @return a reference to the hashmap allowing to retrieve topnodes (and their properties) through name or Id
	 */
	Hashtable GetHashtableTopNodes();

	/**
	 * gets top nodes parameters for a nodeName
	 * 
	 * @param topNodeName the name of the topnode you want to retrieve information about
	 * @return
	 */
	abstract Hashtable GetTopNodeParams(String topNodeName);

	/**
	 * finds a topnode Id from a topnode name
	 * 
	 * @param topNodeSearchName the name of the topnode you want to retrieve the ID about
	 * @return
	 */
	Integer GetTopNodeId(String topNodeSearchName);

	/**
	 * based on the identity of a top node and one of its object, identifies if the object is a top node
	 * @param topNodeType the type of the top node to check the object against
	 * @param objectId the id of the object to identify
	 * @return
	 */
	boolean IsTopNode(String topNodeType, Integer objectId);

	/**
	 * returns a reference to capabilities structure
	 * 
	 * @return
	 */
	CapabilityList GetCapabilityList();

	/**
	 * returns a reference to capabilities structure
	 * 
	 * @return
	 */
	Vector GetCapabilitiesVector();

	/**
	 * gets the capability name from the capability id 
	 * 
	 * @param targetCapabilityId
	 * @return
	 */
	abstract String GetCapabilityName(String targetCapabilityId);

	////////////////////////////////
	/// other pre admin services services
	////////////////////////////////
	/**
	 * launches a timer with a delay to lock the console down; if timer is already running, resets it 
	 * @param timerValue
	 */
	void UpdateTimerLockDownConsole(Integer timerValue);


	/**
	 * stops the lock down timer
	 */	
	void StopTimerLockDownConsole();
	
	
	/**
	 * Locks down the console -invokes a password protect operation
	 */
	void LockDownConsole();
	
	
	////////////////////////////////
	/// Admin services
	/////////////////////////////////
	/**
	 * returns the object type list
	 * @return
	 */
	ObjectTypeList GetObjectTypeList();
	
	////////////////////////////////
	/// User and role services
	/////////////////////////////////
	/**
	 * returns true if the objects under the specified top node are accessible in edit mode
	 * 
	 * @param topNodeName the name of the top node to search for
	 * @return if the current user is allowed to write the objects located under the top node
	 */
	boolean GetWriteAccessTopNode(String topNodeName);
			
	////////////////////////////////
	/// object type services
	////////////////////////////////	
	/**
	 * returns the list of object attributes, based on the object type name
	 * 
	 * @param objectTypeName
	 */
	Vector GetObjectTypeAttributes(String objectTypeName);

	/**
	 * returns the value of the translate field for one attribute of an object type
	 * 
	 * @param objectTypeName
	 * @param attributeName
	 * @return
	 */
	Boolean IsToBeTranslated(String objectTypeName, String attributeName);

	
	/**
	 * identifies if an object type represents a group (ie: a static group, a polic group, etc ...)
	 * @param objectTypeName
	 * @return
	 */
	boolean IsAGroup(String objectTypeName);	
	
	/**
	 * returns an object type Id, based on its type name
	 * @param objectTypeName
	 * @return
	 */
	int GetObjectTypeID(String objectTypeName);
	
	/**
	 * retrieves a frame upon which all modal dialogs shall be owned. This allows to consistently display these dialogs with a modal effect
	 * @return
	 */
	Frame GetModalOwnerFrame();
	
	////////////////////////////////
	/// miscellaneous
	////////////////////////////////
	
	/**
	 * updates the "busy" mode (hour glass) on the main form and status bar
	 * @param isBusy whether the console shall display in business on hour glass mode
	 */
	void SetIsBusy(boolean isBusy);
	
	////////////////////////////////
	/// Main menu and systray features
	////////////////////////////////	
	/**
	 * Updates the menu item in the main menu (bookmarks) to reflect the list of bookmarks of the current user) 
	 */
	void UpdateBookMarksMenu();
	
	/*
	 * duplicates of mouse manager methods
	 */
	public void IncrementMRULock();
	/**
	 * Counterpart of IncrementMRULock just above.
	 */
	public void DecrementMRULock();
	
	/**
	 * returns a reference to the console MRU (main menu, most recently used connections)
	 * @return
	 */
	Vector GetMru();
	
	/**
	 * returns a reference to the console last connections (not bookmarks)
	 * @return
	 */
	Vector GetLastConnections();
	
	/**
	 * updates the console last connections with a new connection
	 * @param nodeId
	 */
	void UpdateLastConnections(Integer nodeId); 
	
	/**
	 * method which polls the ConsoleQueryHandler object (if any) in regular interval, and is able to fire a popup if new
	 * alarms are detected, as well as to display the systray icon reflecting the fact that an alarm is in progress
	 */
	void GetNewAlarms();

	/**
	 * Gets the FullScreen state of the main form
	 * @return
	 */
	boolean GetFullScreen();
	
	/**
	 * Sets the FullScreen state of the main form (and stores it in the Admin prefs)
	 * @param state
	 */
	void SetFullScreen(boolean state);	
	
	/**
	 * Toggles the FullScreen state of the main form, and update corresponding interface
	 */
	void SetFullScreen();
	
	/**
	 * Updates the function and visual state of the floatable toolbar (ensures it does not cause problems when 
	 * a full screen state occurs, and make the necessary adjustments 
	 */
	void UpdateFloatableToolBar();
	
	/**
	 * Terminates the application
	 */
	void ExitForm();
	
	/**
	 * returns a handle to the status bar (the main form status bar)
	 * @return
	 */
	public StatusBar GetStatusBar();
	
	/**
	 * returns a handle to the menu bar (the main menu)
	 * @return
	 */
	JMenuBar getJMenuBar();
	
	/**
	 * returns a handle to the content pane of the main form
	 * @return
	 */
	Container GetContentPane();	

	// systray methods	
	/**
	 * returns true if the icon to be displayed in the systray if there are new alarms is 
	 * the version with a red dot on top, false denotes the version without a red dot
	 * @return
	 */
	boolean IsNewAlarmIcon();
	
	////////////////////////////////////////
	/// Deal with nodes despite their context  
	/////////////////// //////////////////////////////
	String GetObjectToSearch(); 
	
	/**
	 * The lowercase first letter differs from most methods here. An implementing class must use
	 * this exact spelling for the method to count as implemented.
	 */
	boolean isGoingToNode();
	
	void GoToNode(String path, String searchOscName);
	
	/**
	 * This overload also carries a rowData string, matching the rowData argument of
	 * SetSelectedObject.
	 */
	void GoToNode(String path, String searchOscName, String rowData);

	/**
	 * Unlike the GoToNode overloads, this returns a boolean. It takes one of the GO_TO_DEVICE
	 * modes declared above.
	 */
	boolean GoToDevice(String deviceName, String deviceType, Integer deviceId, GO_TO_DEVICE goToMode);
	
	/**
	 * The no-argument GoToTargetNode above goes to the path set through SetGoToPath. These
	 * overloads take a top-node type instead.
	 */
	void GoToTargetNode(String topNodeType);

	void GoToTargetNode(String topNodeType, String searchOscName);

	void GoToTargetNode(String topNodeType, String searchOscName, String objectType);

	void GoToLicensesNode();

	boolean GoToSearchNode(String searchName, String linkedType, Integer id);

	void GoToTaskNode(String taskId, String taskType);

	SearchCN GetSearchNode(int type);

	////////////////////////////////////////
	/// about
	/////////////////// //////////////////
	void OpenAboutPopup();
	
	
	////////////////////////////////////////
	/// auto refresh-related
	/////////////////// //////////////////
	void StartAutoRefreshTimer();
	void StartAutoRefreshTimer(String type);
	void StartAutoRefreshTimerIfNeeded();
	void StopAutoRefreshTimer();
	void StopAutoRefreshTimerIfNeeded();
	boolean IsAutoRefreshTimerRunning();
	
	////////////////////////////////////////
	/// help context sensitive
	/////////////////// //////////////////
	String CalculateHelpPath(String helpPage);
	
	void HelpRequestedOnTOC();
	
	void HelpRequestedOnWizard(String wizardname);
	
	////////////////////////////////////////
	/// miscellaneous 
	/////////////////// //////////////////
	void NormalizeScrollingIncrements(JScrollPane scrollPane);

	void LoadEnumWmiClasses();
	
	AgentEnum GetEnumWmiClasses();
	
	////////////////////////////////////////
	/// miscellaneous (to be reviewed)
	/////////////////// //////////////////
	boolean RemoteBypassSecurity();
	
	/**
	 * Handles the console global print service. If possible, the datatable will handle it, if not (not available), 
	 * will delegate to the actual view. Takes into account filtered rows. 
	 * @param targetView the view to print (if there is no datatable to forward the print to)
	 */
	void Print(ConsolePane targetView);

	/**
	 * Handles the case when this console / MiniContextualConsole was responsible for Field Pro connection
	 */
	public boolean IsFromFP();

	boolean IsMiniConsole();
	
	/**
	 * Retrieves the access token for MiniConsole for remote control
	 * @return the access token for MiniConsole for remote control
	 */
	public String GetAccessToken();
	
	/*
	 * target device methods
	/////////////////// //////////////////
	 */
	
	/**
	 * Returns the name of the current target device, as identified by the User CN, or path "/"  
	 * @return the name of the current target device
	 */
	public String GetTargetDeviceName();
	/**
	 * Returns the icon of the current target device, as identified by the User CN, or path "/"  
	 * @return the icon of the current target device
	 */
	public String GetTargetDeviceIcon();

	/**
	 * Opens a wizard in the context of the current device
	 * @param wizardName
	 */
	public void LaunchWizard(String wizardName);
	
	
	/*
	 * table export methods
	/////////////////// //////////////////
	 */
	
	/**
	 * opens a file chooser to locate the path of the exported table html file and returns it 
	 * @return the file in which we want to write the exported data 
	 */
	public File ChooseFile();

	/**
	 * opens a new window and export the table provided in parameter in html format
	 * @param filename the name of the file in which to store the table
	 * @param refinedHeader the header of the exported table (n-1 elements...)
	 * @param refinedData the filtered/formatted/translated data to output to html file
	 * @param view the view from which we came, as we will need extra views information to be retrieved
	 */  
	public void WriteExportFile(File filename, Vector refinedHeader, Vector refinedData, AgentXmlProxy view);

	
	/*
	 * guided help methods
	/////////////////// //////////////////
	 */
	/**
	 * Allow to display the Guided Help Panel 
	 */
	public void DisplayGuidedHelpPanel();
	
	/* 
	 * Allow to set the display State of the guided help 
	 * */
	public void SetGuidedHelpState(boolean state);
	
	/*
	 * Allow to set the last selected Node 
	 * */
	public void SetGuidedHelpLastSelectedNode();
	
	/*
	 * Allow to notify Guided Help Panel that Tutorial Loading has started
	 * */
	public void SetGuidedHelpLoadingTutorial(String tutorialName, String tutorialPath);
	
	/*
	 * Allow to Return The Guided Help Panel 
	 **/
	public GuidedHelpPanel GetGuidedHelpPanel();
	
	/*
	 * Allow to go back to the previous Guided Help Panel 
	 * */
	public void GuidedHelpPanelBack();
	
	/*
	 * Allow to Reload the Guided help Panel 
	 * */
	public void ReloadGuidedHelpPanel();
	
	/**
	 * Allow to store the TaskId inside Console 
	 * @param taskId The ID of the task to identify the current 
	 * 				Tutorial/Task with
	 */
	public void SetGuidedHelpPanelCurrentTaskId (int taskId);
	
	/**
	 * No single method here sets both the task id and the task name, so callers update them with
	 * two separate calls.
	 */
	public void SetGuidedHelpPanelCurrentTaskName(String TaskName);
	
	public int GetGuidedHelpPanelCurrentTaskId();
	
	public String GetGuidedHelpPanelCurrentTaskName();
	
	public boolean GetGuidedHelpPanelDisplayState();

	public Hashtable GetGuidedHelpInitParameters();
	
	/*
	 * Allow the Guided Help to manage the back of the history 
	 * (by taking account of recently loaded Guided Help States)
	 * */
	public void EnableGuidedHelpBack();

	public void SetCurrentPassword(String password);
	
	/*
	 * Set the language needed for the Guided Help out of the Box technologies
	 * */
	public void SetOutOfBoxLanguage(String lang);
	/*
	 * Returns the current language used for the OutOfBox 
	 */
	public String GetOutOfBoxLanguage();
	
	/*
	 * Allows to launch the OutOfBox tutorials that are on the Resources Folder
	 * */
	public void 	ImportOutOfBox (String language, boolean mode);

	/*
	 * Allow to Resize the Split Pane so we can display more of the CN panel and tree
	 */
	public void ResizeSplitPane ();
	
	/*
	 * Allow to revert back to normal the window size in order to avoid 
	 * the entire screen to be used by the console
	 */
	public void SetSplitPaneToNormalSize ();

	/**
	 * This getter is lowercase-initial as well, and implementations must match that spelling.
	 */
	public ThreadRequestManager getDataRequestMgr();
	
	/**
	 * allows the ObjectList to stop the current data request thread (giving the white flag so no data is displayed after that)
	 */
	public void stopCurrentDataRequestThread();
	
	/**
	 * allows the ObjectList to trigger the reloading of data with the corresponding status line update  
	 * @param reload
	 */
	public void setReloading(boolean reload);

	/*
	 * methods encompassing remote control
	/////////////////// //////////////////
	 */
	
	/**
	 * Gets a reference to the connections database (persisted db file + combo). 
	 * Needed for remote control 
	 * @return
	 */
	public RCConnectionsDB GetRemoteControlConnectionDB();

	void GoHome();

	String GetCurrentFullPath();

	public enum EnumObjectFeature {
		DA_SHORTCUT,
		NEXTXXXX
	}
}
