/*
 * Runs a Swing wizard that collects patch targets, languages, severities, install options and a
 * schedule. It then either saves a patch job or sends one download or download-and-apply request
 * to the agent, and can also mail an HTML summary and link a task. Each constructor stores its
 * inputs, resolves a patch manager and calls CreateAndPlaceObjects, which loads superseded,
 * bulletin or service pack data and passes the first name in vecPanels to addPanels. NextClicked
 * validates the page being left and loads the page reached, while FinishClicked turns the gathered
 * state into agent requests. Steps are found by their setName strings, so those strings, the
 * ManageStepPage calls and the page-name checks must match exactly.
 */
package com.velrania.console.popup;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMHowToDeployPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMOfficeOptionPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateComboBox;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * class for creating wizard object PatchManagementPremiumDownloadAndApplyPopup
 * Patch download and apply popup, built from named lists of wizard steps. The list names are the
 * string constants below and are resolved by addPanels.
 * Wizard popup for downloading and applying patches. In vulnerability mode it instead shows a
 * ticket popup and skips the superseded-patch check.
 * Wizard popup that builds the patch group choice, patch group and patch job creation pages, and
 * the object assignment step, plus the e-mail and task options shown under the patch group table.
 * Wizard popup that downloads and applies patches, either through a patch
 * group or through a patch job.
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {

	// Rights and state flags
	private boolean		fAffectedSuperseeded = false;
	/**
	 * Set in CreateAndPlaceObjects from the patch group manage capability. When it is false the
	 * create-patch-group page is never added, and addPatchGroupStep forces the use-existing choice
	 * with only that radio on screen.
	 */
	private boolean		fManagePatchGroup = false;
	/**
	 * Task write capability, read in CreateAndPlaceObjects. The task page and the create-task
	 * checkbox also need the task management license, and both checks must pass before either
	 * appears.
	 */
	private boolean		fManageTask = false;
	/**
	 * Creation page for a new patch group. SaveAttributes on it gives the group an object ID, and
	 * FinishClicked or CancelClicked destroy that object when the run ends without using it.
	 */
	private WizardObjectPage	patchGroupCreation;
	/**
	 * Built only by addAutomaticStep and null until then; GetDeploySelectionValue and
	 * IsPatchGroupModeSelected treat null as not selected.
	 */
	private JRadioButton	radioAutomaticMode;
	/**
	 * Not in a ButtonGroup with radioAutomaticMode; the EVENT_AUTOMATICMODE and EVENT_MANUALMODE
	 * handlers untick the other radio themselves.
	 */
	private JRadioButton	radioManualMode;

	/**
	 * Passed to every sub-panel and popup this wizard creates, and used for console preferences
	 * and the current user's ID and name.
	 */
	private ConsoleNodeServices consoleServices;
	// Info parameters

	private String		strParentType = "";			// Parent type specifier
	/**
	 * Chooses the key vecObjectIDs is sent under: bulletin ID (the default), patch ID or service
	 * pack ID. The node constructor stores an object type such as the patch job type here instead,
	 * and BuildListToDownload reassigns it from the bulletin page's radio choice.
	 */
	private String		strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	/**
	 * Parent devices or groups the wizard targets; VulnDeviceList fills it with device IDs when
	 * the vulnerability constructor receives none.
	 */
	private Vector		vecParentID;					// Parent ID's
	/**
	 * First element of vecParentID, or 0 from the main constructor when that vector is null or
	 * empty; the vulnerability constructor leaves it null in that case.
	 */
	private Integer		iParentID;						// Parent ID specifier
	/**
	 * Sent as the product family filter only when non-null and non-zero.
	 */
	private Integer		iProductFamilyID = new Integer(0);
	/**
	 * Set only by the vulnerability constructor, which narrows it to the IDs the agent returns
	 * when some bulletins are reported as blacklisted.
	 */
	private Vector		vecVulnerabilityID;
	/**
	 * Null outside vulnerability mode; addTaskStep and AddPanelOptions use its null-ness to choose
	 * the patch deployment task type over the scan-click-fix type.
	 */
	private Integer		iVulnGroupID;
	/**
	 * May be filled by GetAutomaticManager as a side effect. It is sent with the download request,
	 * and with bulletin and service pack detail lookups when non-zero.
	 */
	private Integer		iPatchManagerId;				// Patch Manager ID
	private String		strPatchManagerName;
	/**
	 * Zero until the node constructor opens an existing patch job or addCreatePatchJobStep copies
	 * the creation page's object ID.
	 */
	private Integer		iPatchJobId = new Integer(0);
	/**
	 * Element 0 names the panel list addPanels builds first. In the STARTUP_PANELS branch a second
	 * element, present only when the vector has exactly two, names a list appended after the fix
	 * selection page.
	 */
	private Vector		vecPanels;					    // The panels to be supported by the wizard
	/**
	 * IDs of the bulletins, patches or service packs to handle. BuildSuperseededList appends the
	 * IDs of superseded entries, and BuildListToDownload clears and refills it from the bulletin
	 * page.
	 */
	private Vector		vecObjectIDs = new Vector<>();
	private Vector		vecProductNames = new Vector<>();
	/**
	 * Detail rows from FetchBulletinInfo; they build the mail subject in addMailStep and one HTML
	 * attachment per bulletin in BuildAttachedFiles.
	 */
	private Vector		vecBulletinDetails = new Vector<>();   
	/**
	 * Detail rows from FetchServicePackInfo; BuildAttachedFiles makes one numbered HTML attachment
	 * from each.
	 */
	private Vector      vecServicePackDetails = new Vector<>();        
	/**
	 * Entries from VulnDeviceList, each holding a vulnerability ID, device name, IP address and
	 * agent build number.
	 */
	private Vector		vecVulnDeviceList = new Vector<>();
	private Vector		vecSupportedLanguages = new Vector<>();
	private boolean		fVulnerability = false;
	/**
	 * Starts true so flows outside vulnerability mode pass the STARTUP_PANELS check; the
	 * vulnerability constructor resets it to false and CheckIfPatchAvailable may set it back.
	 */
	boolean				fIsPatchAvailable = true;
	/**
	 * A non-zero ID becomes the parent of the patch group and patch job creation pages.
	 */
	private Integer		iNodeId = new Integer(0);
	/**
	 * Empty shows the patch job or patch group choice; the patch job type goes straight to patch
	 * job pages; any other value takes the patch group pages, as decided in the WIZARD_PANELS
	 * branch of addPanels.
	 */
	private String		strObjectToCreate = "";
	public static String WIZARD_PANELS = "wizard_panels";
	//Agent for communication with the backend
	private AgentXmlProxy agent;
		/**
		 * While true, setVisible returns at once, so the STARTUP_PANELS mail server checks can
		 * stop the dialog from ever appearing.
		 */
		private boolean fClosePopup = false; // true if we have to close the popup
		private JPanel stepMailSinglePanel; // Check mail
		private JPanel stepMailPanel; // Check mail
		private JPanel stepFixSelectionPanel; // Pick automatic mode or patch group
		/**
		 * Not grouped with cbDownloadOnly; the action handlers untick the other box, so at most
		 * one of the two is ticked.
		 */
		private JCheckBox cbDownloadAndApply; // Download & apply checkbox
		private JPanel stepPatchGroupPanel; // Pick an existing patch group
	// Languages selection
		private PMLanguagesPanel stepLanguagesPanel; // Location & laguages step panel
            // Severity step
		private JPanel stepSeverityPanel; // Severity panel		
            // Patch group options step
		private JPanel stepPGOptionsPanel; // Patch group options panel 1		
		private JPanel stepPGOptions2Panel; // Patch group options panel 2		
		private JPanel stepPGOptions3Panel; // Patch group options panel 3
		private JPanel stepScheduleOptionsPanel; // Schedule options panel		
		private JPanel stepObjectPanel; // Object selection panel
            // Deployment type step
		private JPanel stepDeploymentTypePanel; // Deployment type panel
            // Automatic step
		private JPanel stepAutomaticPanel; // Automatic mode panel
            // Task step
		private WizardTaskPage stepTaskPanel; // Task panel
		/**
		 * While true, ManageNextButton changes nothing, and the bulletin page and remove handler
		 * drive the Finish button instead of Next.
		 */
		private boolean fIsWizard = false; // Tell if we are using it as a wizard or not
		/**
		 * Set by the STARTUP_PANELS branch; AddPatchGroupPages then adds the fixselectionpanel
		 * page, and the automatic and manual mode handlers take their non-wizard branches.
		 */
		private boolean fFromFix = false; // Tell if we are using it for fixing object or not
		/**
		 * These names are the values vecPanels may carry. addPanels compares them with equals, and
		 * a name with no branch there adds no page.
		 */
		public static	String	PATCHMANAGER_LANGUAGES_PANELS = "patchmanager_languages_panels"; 
		public static	String	PM_SEV_LANG_PANELS = "pm_sev_lang_panels";
		public static	String	PM_PG_LANG_PGOPT_SCHED_PANELS	= "pm_pg_lang_pgopt_sched_panels";
		public static	String	PM_PG_SEV_LANG_PGOPT_SCHED_PANELS	= "pm_pg_sev_lang_pgopt_sched_panels";
		public static	String	PM_PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS	= "pm_pg_sev_lang_dev_pgopt_sched_panels";
		public static	String	PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS	= "pg_sev_lang_dev_pgopt_sched_panels";
		public static	String	PG_LANG_DEV_PGOPT_SCHED_PANELS	= "pg_lang_dev_pgopt_sched_panels";
		public static	String	SEVERITY_LANGUAGE_PANELS = "severity_language_panels"; 
		public static	String	LANGUAGE_PANELS = "language_panels";
		public static	String	MAIL_PANELS = "mail_panels";
		public static	String	STARTUP_PANELS = "startup_panels";
		public static String	WIZARDTASK_PANELS = "wizardtask_panels";
	protected PopupBase SuperseededPopup;
	/**
	 * Created only by SuperseededPopup. Until then BuildSuperseededList only collects IDs;
	 * afterwards the table's Reload fills its rows.
	 */
	private ConsolePaneDataTable tableSuperseeded;
	/**
	 * Filled by FetchSuperseededList and cleared once the user accepts the superseded popup or
	 * after the download request succeeds.
	 */
	private Vector			vecSuperseededList			= new Vector();
	/**
	 * Declared as JToggleButton because addMailSingleStep makes it a radio button and
	 * AddPanelOptions a checkbox. Whichever runs first creates it, and AddPanelOptions skips it
	 * when it already exists.
	 */
	private JToggleButton cbSendEmail;
	private JCheckBox		cbDownloadOnly;
	/**
	 * Same dual type as cbSendEmail. It stays null when AddPanelOptions finds the task license or
	 * write right missing and addMailSingleStep has not run, so readers test it for null.
	 */
	private JToggleButton			cbTask	= null;
	private WizardObjectPage	patchJobCreation;
	/**
	 * Holds the patch job automatic fields from PlaceAutomaticModeElements; its child component
	 * names are the keys UpdateAutomaticFields matches.
	 */
	private JPanel PatchJobPanel;
	/**
	 * Holds the patch group automatic fields, including the when-to-deploy combo that
	 * GetDeploySelectionValue finds by name.
	 */
	private JPanel PatchGroupPanel;
	private JTextField textPatchGroup;
	// new Patch Job controls
	private JTextField textPatchJob;
	private JPanel stepPatchJobCriteriaPanel;
	// Filter step
	private PMPatchJobCriteriaPanel patchJobCriteriaPanel;
	private JPanel stepPatchJobOfficePanel;
	private JPanel stepPatchJobSchedulePanel;
	private JPanel stepPatchJobDeploymentPanel;
	// Add Patches to Patch Group Step
	protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
	/**
	 * Ticked to reuse an existing task; the combo's selected index also indexes
	 * vecExistingRealTaskName and vecExistingTaskID.
	 */
	private JCheckBox			checkTask;
	private JComboBox			comboTask;
	/**
	 * Display names of existing tasks, parallel with vecExistingRealTaskName and
	 * vecExistingTaskID; AddPanelOptions appends to all three together.
	 */
	private Vector vecExistingTaskName = new Vector();
	/**
	 * True once AddPatchJobPages runs; switches the object page buttons, option panels, request
	 * filter, patch list service and FinishClicked to patch job behaviour.
	 */
	private boolean fIsPatchJob = false;
	/**
	 * First element of the superseded check result; ContinueOnSuperseeded opens the superseded
	 * popup only when it is true.
	 */
	boolean fIsSuperseeded = false;
	private JPanel jSingleMailPanel;
	private JPanel jSingleTaskPanel;
	/**
	 * A DateComboBox whose selected item is read as a String by SendMail and by the three HTML
	 * page builders.
	 */
	private JComboBox comboExpectedResolutionDate;
	private JComboBox comboPriority;
	// Patch group creation page
	private JTextArea textMessage;
	private JTextField		txtBCCRecipient;
	private JTextField		txtCCRecipient;
	private JTextField		txtRecipient;
	private JTextField textSubject;
	private JButton buttonRecipient;
	private JButton buttonCCRecipient;
	private JButton buttonBCCRecipient;
	private JButton buttonTarget;
   	// Download Patches Step
	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
	private DataColumn colObjectType;
	/**
	 * Device and group ID lists captured by FinishInitialisation when a patch job opens;
	 * PatchJobFinishClicked compares the final targets with them.
	 */
	private Hashtable hLoadedAssignedObjects = new Hashtable();
	/**
	 * True when the use-existing radio is chosen, or forced true when the user cannot manage patch
	 * groups.
	 */
	private boolean			fUseExistingPatchGroup	= false;
	/**
	 * Patch group list; every row vector must be name, icon, ID to line up with the columns added
	 * after it.
	 */
	private DataTableSorting	tablePatchGroup;
	private DataColumn			colPatchGroupName;
	private DataColumn			colPatchGroupID;
	private DataColumn colPatchGroupIcon;
	private DataColumn colObjectIcon;
	private JButton addObjectButton;
	private JButton removeObjectButton;
	private Vector vecObjectsList = new Vector();
	/**
	 * Full task names, parallel with the display names; FinishClicked stores the chosen one in
	 * strTaskName.
	 */
	private Vector						vecExistingRealTaskName	= new Vector();
	private Vector						vecExistingTaskID		= new Vector();
	/**
	 * Zero means no patch group yet. NextClicked and FinishClicked set it from the table or the
	 * creation page, and requests carry it only when non-zero.
	 */
	private Integer iPatchGroupId = new Integer(0);
	private JPanel				severityPanel;
	/**
	 * One checkbox per severity, sharing its index with the name in vecAllSeverities.
	 */
	private JCheckBox cbSeverity[];
	private Vector vecAllSeverities;
	/**
	 * Its selected index is sent as the affected-devices-only value; the third item exists only
	 * while a patch group page is available.
	 */
	private JComboBox ComboAffectedDeviceOnly;
	// Property Sheet Windows Step
	private PMPreInstallOptionPanel preInstallPropertiesPanel;
	private PMInstallOptionPanel installPropertiesPanel;
	private PMPostInstallOptionPanel postInstallPropertiesPanel;
            // Schedule options step
	private SchedulePopup scheduledPopup;
	private JRadioButton rbPatchJobOption;
	private JRadioButton rbPatchGroupOption;
   	/**
   	 * Starts true so the first arrival at the object page loads the assignment list; a patch group
   	 * change sets it again.
   	 */
   	private boolean fObjectDirtyFlag = true;  // requires new load
	private JComboBox comboDeploymentOptions;
	private PMOfficeOptionPanel patchJobOfficePanel;
	private PMHowToDeployPanel patchJobSchedulePanel;
	/**
	 * Whether the target list button on the fixselectionpanel page is visible.
	 */
	private boolean fDisplayTarget = false;
	// PG Options step
	private boolean fPGOptionsDirtyFlag = false;
	/**
	 * Starts true so the first arrival at the schedule page queries existing schedule data.
	 */
	private boolean fScheduleOptionsDirtyFlag = true;
	/**
	 * Copied from the confirmation popup's go-to checkbox when the user presses OK or No, for the
	 * caller to read after the dialog closes.
	 */
	private boolean fGoToPatchGroupSelected = false;
	public String strPatchGroupName = "";
	private boolean fGoToTaskSelected = false;
	public String strTaskName = "";
  private String strDownloadType;//This field will contains a value depending of the downloading use case in Patch Management premium.
  															//Thus two potential values are possible: use case 1 with
  															//Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD and use case 2 with 
  															//Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_WIZARDDOWNLOAD.
	private Integer								iConfirm				= new Integer(0);
	private boolean								fReload					= false;
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");
	public static String PM_LANG_PANELS = "pm_lang_panels";
	/**
	 * Step names; each matches the setName value of its step builder and is passed to
	 * ManageStepPage by the mode handlers.
	 */
	private final String DEPLOYMENTTYPEPANEL = "deploymenttypepanel";
	private final String AUTOMATICPANEL = "automaticpanel";
	private final String MAILSINGLEPANEL = "mailsinglepanel";
	private final String MAILPANEL = "mailpanel";
	private final String FIXSELECTIONPANEL = "fixselectionpanel";
	private final String CREATE_PATCHGROUP_PANEL = "createpatchgrouppanel";
	private final String CREATE_PATCHJOB_PANEL = "createpatchjobpanel";
	private final String PATCHGROUPPANEL = "patchgrouppanel";
	private final String LANGUAGESPANEL = "languagespanel";
	private final String PATCHGROUPOPTIONSPANEL1 = "patchgroupoptionspanel1";
	private final String PATCHGROUPOPTIONSPANEL2 = "patchgroupoptionspanel2";
	private final String PATCHGROUPOPTIONSPANEL3 = "patchgroupoptionspanel3";
	private final String SCHEDULEPANEL = "schedulepanel";
	private final String OBJECTPANEL = "objectpanel";
	private final String SEVERITYPANEL = "severitypanel";
	private final String BULLETINPANEL = "bulletinpanel";
	private final String TASKPANEL = "taskpanel";
	private final String PATCHJOBCRITERIAPANEL = "patchjobcriteriapanel";
	private final String PATCHJOBDEPLOYMENTPANEL = "patchjobdeploymentpanel";
	private final String PATCHJOBSCHEDULEPANEL = "patchjobschedulepanel";
	public final String PATCHJOBOFFICEPANEL = "patchjobofficepanel";
	/**
	 * Action commands set on this popup's controls and matched in actionPerformed.
	 */
	public static final String EVENT_TO = "event_to";
	public static final String EVENT_CC = "event_cc";
	public static final String EVENT_BCC = "event_bcc";
	public static final String EVENT_SENDEMAIL = "event_sendemail";
	public static final String EVENT_DOWNLOADONLY = "event_downloadonly";
	public static final String EVENT_DOWNLOADANDAPPLY = "event_downloadandapply";
	public static final String EVENT_TASK = "event_task";
	public static final String EVENT_SINGLESENDEMAIL = "event_singlesendemail";
	public static final String EVENT_SINGLETASK = "event_singletask";
	public static final String EVENT_AUTOMATICMODE = "event_automaticmode";
	public static final String EVENT_MANUALMODE = "event_manualmode";
	public static final String EVENT_DEPLOYSELECTION = "event_deployselection";

	/**
	 * Main constructor; every other constructor except the vulnerability and node ones delegates
	 * here. When no patch manager can be found it sets iClose and returns before any step exists;
	 * otherwise it converts names to IDs if asked, builds the steps, packs, finishes
	 * initialisation, centres the window and finally applies the affected device count through
	 * DisableAutomaticMode.
	 */
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
            Vector parentID, String objectType, 
            Vector objectIDs, Vector productNames, Integer iProductFamilyID,
            Vector supportedLanguages, Integer iPatchManagerID, String strPatchManagerName,
            int iAffectedDevices, boolean fAffectedSuperseeded, Vector vecPanels, ConsoleNodeServices consoleServices, boolean fSwitchConstructor)
    {
        super(title, consoleServices, "wizard/patch_management.png", "_Patching_");
        this.strParentType = parentType;
        this.vecParentID = parentID; 
        // For example parentID [12, 15] gives iParentID 12, while null or an empty vector gives 0.
        if (this.vecParentID != null && this.vecParentID.size() > 0) {
        	this.iParentID = (Integer) this.vecParentID.elementAt(0);
        } else {
        	this.iParentID = new Integer(0);
        }
        this.strObjectType = objectType;
        this.vecObjectIDs = objectIDs;
        this.vecProductNames = productNames;
        this.iProductFamilyID = iProductFamilyID;
        this.fAffectedSuperseeded = fAffectedSuperseeded;
        this.vecPanels = vecPanels;
        this.consoleServices = consoleServices;
        this.vecSupportedLanguages = supportedLanguages;
        this.iPatchManagerId = iPatchManagerID;
        this.strPatchManagerName = strPatchManagerName;
        // The agent proxy must exist before IsPatchManagerAvailable, which may query it for the
        // automatic patch manager.
        this.agent = GetConsole().GetAgentProxy();

        // Check that a patch manager is available
        if (!IsPatchManagerAvailable()) {
            // The dialog is left without steps; iClose tells the caller it is closed.
            iClose = OptionPane.CLOSE_OPTION;
            return;
        }

        // Process the object names (products) and identify the ID's
        if (fSwitchConstructor) {
            // Only the delegating constructor that takes product names passes true; it turns patch
            // or service pack names into IDs before any data is fetched by ID.
            SwitchConstructor(vecProductNames);
        }

        // Set minimum panel size for this popup class
        POPUP_MINIMUM_SIZE_X = 700;
        // Sizes and schedule period data are set before CreateAndPlaceObjects builds any step,
        // including the schedule step.
        POPUP_MINIMUM_SIZE_Y = 600;

        // Initialise the schedule information
        ScheduleTools.InitPeriodVectors();

        // Call this method to perform all object creation and placement
        CreateAndPlaceObjects();

        // Pack and finish the object construction
        pack();
        // Runs after pack and reads the current page name to set the Next and Finish buttons.
        FinishInitialisation();
        CenterWindow();
        
        // Disable automatic mode if no devices are affected
        DisableAutomaticMode(iAffectedDevices);
    }

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object
	* 
	* @param title
	*               Specifies the title to apply to the dialog window
	* @param parentType
	*               Parent type
	* @param parentID
	*               A vector of Parent ID's 
	* @param objectType
	*               Object type
	* @param objectIDs
	*               A vector of Object ID's
	* @param productNames
	*               A vector of products
	* @param supportedLanguages
	*               A vector of supported languages
	* @param vecPanels
	*               The panels to be supported by the wizard
	* @param consoleServices
	*               Console node services object
	**/
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
												Vector parentID, String objectType, 
												Vector objectIDs, Vector productNames, 
												Vector supportedLanguages, 
												Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// Name-based entry point: passes true so SwitchConstructor converts names to IDs, with
		// product family 0, no patch manager (resolved automatically) and -1 affected devices,
		// which never disables automatic mode.
		this(title,parentType,parentID,objectType,objectIDs,productNames,new Integer(0),supportedLanguages,null,null,-1,false,vecPanels,consoleServices, true);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
												Integer patchManagerId, String patchManagerName, String objectType,
												Vector productNames, Vector objectIDs, 
												int affectedDevices, Vector vecPanels, 
												ConsoleNodeServices consoleServices)
	{
		// Empty parent type and null parent list, so CheckIfPatchAvailable and the parent blocks
		// of the request add nothing; product names are kept for service pack lookups.
		this(title, new String(""), null, objectType, objectIDs, productNames, new Integer(0),
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs,
			Integer productFamilyId, Integer affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices)
	{
		// Bulletin IDs filtered by product family, with an empty product name list; the affected
		// device count is unboxed here.
		this(title, new String(""), null, Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, objectIDs, new Vector(), productFamilyId,
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices.intValue(), false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs,
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices, boolean fSupersededBulletins)
	{
		// Same as the next constructor with product family 0.
		this(title, supportedLanguages, patchManagerId, patchManagerName, objectIDs, new Integer(0), affectedDevices, vecPanels, consoleServices, fSupersededBulletins);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, Vector objectIDs, Integer productFamilyId, 
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices, boolean fSupersededBulletins)
	{
		// Passes an empty parent vector, so iParentID becomes 0, and maps fSupersededBulletins to
		// fAffectedSuperseeded, which both superseded queries send as the affected-devices flag.
		this(title, new String(""), new Vector(), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, objectIDs, new Vector(), productFamilyId,
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, fSupersededBulletins, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
			Vector parentID, String objectType, 
			Vector objectIDs, 
			Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// No languages, patch manager or device count; the -1 count keeps automatic mode enabled.
		this(title, parentType, parentID, objectType, 
			 objectIDs, new Vector(), new Integer(0),
			 null, null, null, 
			 -1, false, vecPanels, consoleServices, false);
	}

	public PatchManagementPremiumDownloadAndApplyPopup(String title, Vector supportedLanguages, 
			Integer patchManagerId, String patchManagerName, String objectType,
			Vector objectIDs,  
			int affectedDevices, Vector vecPanels, 
			ConsoleNodeServices consoleServices)
	{
		// Like the product-name constructor but with an empty product list and no name conversion.
		this(title, new String(""), null, objectType, objectIDs, new Vector(), new Integer(0),
			 supportedLanguages, patchManagerId, patchManagerName, 
			 affectedDevices, false, vecPanels, consoleServices, false);
	}

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object for Vulnerability Bulletins
	* 
	* @param title
	*               Specifies the title to apply to the dialog window
	* @param parentType
	*               Parent type
	* @param parentID
	*               A vector of Parent ID's 
	* @param objectType
	*               Object type
	* @param vulnerabilityID
	*               A vector of vulnerability ID's
	* @param vulnGroupID
	*               Vulnerability group ID
	* @param vecPanels
	*               The panels to be supported by the wizard
	* @param consoleServices
	*               Console node services object
	**/
	public PatchManagementPremiumDownloadAndApplyPopup(String title, String parentType,
												Vector parentID, String objectType, 
												Vector vulnerabilityID, Integer vulnGroupID, 
												Vector vecPanels, ConsoleNodeServices consoleServices)
	{
		// Call Parent constructor
		super(title, consoleServices, "wizard/patch_management.png", "_Patching_");
		this.strParentType = parentType;
		this.vecParentID = parentID; 
        // Unlike the main constructor, iParentID stays null when no parent IDs are given;
        // VulnDeviceList later collects device IDs into vecParentID instead.
        if (this.vecParentID != null && this.vecParentID.size() > 0) {
        	this.iParentID = (Integer) this.vecParentID.elementAt(0);
        }
		this.agent = GetConsole().GetAgentProxy();
		this.strObjectType = objectType;
		this.vecVulnerabilityID = vulnerabilityID;
		this.iVulnGroupID = vulnGroupID;
		this.vecPanels = vecPanels;
		this.consoleServices = consoleServices;
		// fVulnerability switches mail text, attachments and where the superseded check happens;
		// fIsPatchAvailable stays false until CheckIfPatchAvailable finds a patch.
		this.fVulnerability = true;
		this.fIsPatchAvailable = false;
		this.iClose = 0;
		this.vecObjectIDs = new Vector<>();

        // Check that a patch manager is available
		if (!IsPatchManagerAvailable()) {
			this.iClose = OptionPane.CLOSE_OPTION;
			return;
		}
		
		// Find out what the corresponding bulletin is for this vulnerability and whether any
		// of the bulletins have been blacklisted.
		Hashtable HshTbl = new Hashtable<>();

		HshTbl.put(Handler.DB_PARAM_VULNID, vecVulnerabilityID);
		// One query returns the bulletin IDs for these vulnerabilities and, in the values field,
		// any blacklisted bulletins.
		if (agent.PerformAction(Handler.DB_ACTNAME_VULNGETBULLETINID, HshTbl)) {
			// Every returned bulletin ID becomes an object to download.
			Vector vecTmp = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
			if (vecTmp != null) 
			{
				for (int i = 0; i < vecTmp.size(); i++) 
				{
					Integer iID = (Integer)vecTmp.elementAt(i);
					this.vecObjectIDs.add(iID);
				}
			}

			// The values field is present only when bulletins are blacklisted; only then is the
			// user warned and the vulnerability list replaced, otherwise the IDs passed in are
			// kept.
			vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecTmp != null)
			{
				Vector vecBLBulletins = new Vector<>();
				for (int i = 0; i < vecTmp.size(); i++)
				{
					Hashtable data = (Hashtable)vecTmp.elementAt(i);
					vecBLBulletins.add((String)data.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
				}
				// Warn the user that they will not be able to download or deploy a 
				// selection of vulnerabilities because they have been blacklisted
    			consoleServices.GetSelectedConsoleNode().UserValidationPopup(WidgetLocale.Lookup("_MESSAGEBOX_BLACKLISTEDBULLETIN_LIST_"), vecBLBulletins, "patchmanagement/bulletin.gif");

    			// Keep only the vulnerability ID's returned by the agent
				Vector vecNewVulnIDs = new Vector<>();
    			// If no vulnerability IDs come back here, the list becomes empty and the check
    			// below closes the dialog.
    			vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VULNID);
    			if (vecTmp != null)
    			{
    				for (int i = 0; i < vecTmp.size(); i++)
    				{
    					Integer iID = (Integer)vecTmp.elementAt(i);
    					vecNewVulnIDs.add(iID);
    				}
    			}
    			// Update the vulnerability ID vector
    			this.vecVulnerabilityID = vecNewVulnIDs;
			}
		}

		// Check if we still have any vulnerabilities to download
		if (this.vecVulnerabilityID == null || this.vecVulnerabilityID.size() == 0) {
			// For example, when every vulnerability's bulletin is blacklisted the list is empty,
			// iClose is set and no steps are built.
			this.iClose = OptionPane.CLOSE_OPTION;
			return;
		}

		// Set minimum panel size for this popup class
		POPUP_MINIMUM_SIZE_X = 700;
		POPUP_MINIMUM_SIZE_Y = 600;

		// Initialise the schedule information
		ScheduleTools.InitPeriodVectors();

		// Obtain the devices affected by this vulnerability and bulletin
		this.vecVulnDeviceList = VulnDeviceList();

		// Call this method to perform all object creation and placement
		CreateAndPlaceObjects();
	
		// Pack and finish the object construction
		pack();
		FinishInitialisation();
		CenterWindow();
	}

	/**
	* Creates a new PatchManagementPremiumDownloadAndApplyPopup object for an existing node
	* 
	* @param consoleServices
	*               Console node services object
	* @param iNodeId
	*               ID of the node the popup is opened for
	* @param strObjectType
	*               Object type
	* @param strObjectToCreate
	*               The type of object to create within the popup
	**/
	public PatchManagementPremiumDownloadAndApplyPopup (ConsoleNodeServices consoleServices, Integer iNodeId, String strObjectType, String strObjectToCreate, boolean dup)
	{
		// Call Parent constructor
		super(WidgetLocale.Lookup("_WINTITLE_PATCHPREMIUMWIZARD_POPUP_"), consoleServices, "wizard/patch_management.png", "_Patching_");
		this.consoleServices = consoleServices;
		this.iNodeId = iNodeId;
		this.strObjectType = strObjectType;
		this.strObjectToCreate = strObjectToCreate;
		this.agent = GetConsole().GetAgentProxy();
		// Always the WIZARD_PANELS list; the object type and strObjectToCreate then choose patch
		// job or patch group pages.
		this.vecPanels = new Vector<>();
		this.vecPanels.add(WIZARD_PANELS);

        // Check that a patch manager is available
		if (!IsPatchManagerAvailable()) {
			this.iClose = OptionPane.CLOSE_OPTION;
			return;
		}

		// Use the node ID as the patch job ID when opened for a patch job
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			this.iPatchJobId = iNodeId;
		
		// Set minimum panel size for this popup class
		POPUP_MINIMUM_SIZE_X = 700;
		// Taller minimum than the other constructors: 700 by 700.
		POPUP_MINIMUM_SIZE_Y = 700;
		
		// Initialise the schedule information
		ScheduleTools.InitPeriodVectors();

		// Call this method to perform all object creation and placement
		CreateAndPlaceObjects();
	
		// Pack and finish the object construction
		pack();
		FinishInitialisation();
		CenterWindow();
	}

	/**
	 * Resolves strPatchManagerName, asking GetAutomaticManager when it is null or empty, which
	 * also sets iPatchManagerId. When no name results it shows an information dialog and returns
	 * false, and every constructor stops there.
	 */
	private boolean IsPatchManagerAvailable()
	{
		// Get a suitable patch manager for the selected objects
		if (strPatchManagerName == null || strPatchManagerName.isEmpty()) {
			strPatchManagerName = this.GetAutomaticManager();
		}
		if (strPatchManagerName == null || strPatchManagerName.isEmpty()) {
			OptionPane.ShowMessageDialog(
					super.GetConsole(),
	                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
	                WidgetLocale.Lookup("NoPatchManagerFailure"),
	                JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Packing happens again in AddPatchJobPages and AddPatchGroupPages, and each time the patch
	 * group name field gets the focus request back.
	 */
	@Override
	public void pack() {
		super.pack();
		if (this.patchGroupCreation != null) { 
			this.patchGroupCreation.SetRequestFocusOnNameField(); 
		}
	}

	/**
	 * Reads rights before building pages because addPanels and AddPanelOptions test
	 * fManagePatchGroup and fManageTask. Data is fetched only with patch group read capability and
	 * the premium license; without them the detail vectors stay empty.
	 */
	@Override
	public void CreateAndPlaceObjects()
	{
		// Check the currently logged in user has Patch Manager capabilities rights and Patch License rights
		fManagePatchGroup = CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE);
		fManageTask       = CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(), Handler.OBJECTTYPE_TASK, Handler.CAPOPERATION_WRITE, false);
		// Superseded data comes first because BuildSuperseededList appends superseded IDs to
		// vecObjectIDs, so the detail fetch then covers them too. In vulnerability mode both
		// detail fetches return at once. After this, only the first list in vecPanels is built;
		// STARTUP_PANELS may chain the second itself.
		if(CheckCapabilitiesRights.CheckCapability(this.GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPREAD)   && 
		   CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
		{
			// If not deploying service packs, find the list of bulletins that are superseeded
			// and build up the associated information.
			if (!strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) { FetchSuperseededList(); BuildSuperseededList(); }

			// If called from a vulnerability, check whether patches are available
			if (fVulnerability) CheckIfPatchAvailable();

			// If we are deploying service packs, gather the necessary service pack information, 
			// otherwise gather the bulletins information
			if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
				FetchServicePackInfo();
			else 
				FetchBulletinInfo();
		}
		JPanel wizardPanel = new JPanel();
		wizardPanel.setLayout(new GridBagLayout());

		// Add the first requested panel to the wizard
		addPanels((String) vecPanels.elementAt(0));
	}

	/**
	 * Converts the names passed to the constructor into their object IDs.
	 * 
	 * @param productNames
	 */
	private void SwitchConstructor(Vector productNames) 
	{
		// Converts names to IDs through the agent. For patch IDs the product name field is reset
		// first, while the parameter still holds the names that are sent. When the agent call
		// fails, vecObjectIDs keeps its previous content.
		if (strObjectType == null) return;
			
		if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID))
		{
			// Now convert the patch names into their IDs
			this.vecProductNames = new Vector<>();
			if (productNames.size() > 0)
			{
				Hashtable HshTbl = new Hashtable<>();
				HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME, productNames);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetPatchIDs", HshTbl))
					this.vecObjectIDs = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
			}

		}
		else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) {
			// For service packs the incoming vecObjectIDs holds service pack names and
			// vecProductNames their products; both are sent and the returned service pack IDs
			// replace vecObjectIDs.
			Hashtable HshTbl = new Hashtable<>();
			HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, vecObjectIDs);
			HshTbl.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecProductNames);
			if (agent.PerformAction("V64DbPatchManagementPremiumGetServicePackIDs", HshTbl))
			{
				this.vecObjectIDs = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID);
			}
		}
	}

	/**
	 * Called last in the main constructor and only an exact 0 disables; callers passing -1 for an
	 * unknown count never trigger it. It uses radioAutomaticMode, so the automatic page must exist
	 * by then. doClick on the manual radio fires EVENT_MANUALMODE through actionPerformed, so the
	 * manual-mode handling runs as if the user had clicked it.
	 */
	private void DisableAutomaticMode(int iAffectedDevices)
	{
		// Disable automatic mode if no devices are affected
		if (iAffectedDevices == 0) {
			OptionPane.ShowMessageDialog(
	                super.GetConsole(),
	                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_NODEVICEAFFECTED_"),
					JOptionPane.INFORMATION_MESSAGE);
			radioAutomaticMode.setEnabled(false);
			radioManualMode.doClick();
		}
	}

	/**
	 * Returns at once in vulnerability mode or with no IDs. Product names and IDs are sent
	 * together, and the patch manager ID only when non-zero; the list is reset before the call, so
	 * a failure leaves it empty.
	 */
	private void FetchServicePackInfo() 
	{
		// Check for required information
		if (fVulnerability || this.vecObjectIDs == null || this.vecObjectIDs.size() <= 0) return;
		
		vecServicePackDetails = new Vector<>();
		Hashtable hshVals = new Hashtable<>();
		hshVals.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, vecProductNames);
		hshVals.put(Handler.DB_PARAM_OBJECTID, vecObjectIDs);
		if (this.iPatchManagerId != null && this.iPatchManagerId.intValue() != 0) hshVals.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, this.iPatchManagerId);
		if (agent.PerformAction("V64DbPatchManagementPremiumGetServicePackDetails", hshVals))
			vecServicePackDetails = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	}
	
	/**
	 * Same guard as the service pack fetch. The list is reset before the query, so a failed call
	 * gives a subject with only the list prefix and no bulletin attachments.
	 */
	private void FetchBulletinInfo() 
	{
		// Check for required information
		if (fVulnerability || this.vecObjectIDs == null || this.vecObjectIDs.size() <= 0) return;
		
		// Gather the bulletin details for the selected objects
		vecBulletinDetails = new Vector<>();
		Hashtable HshTbl = new Hashtable<>();
		HshTbl.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		HshTbl.put(Handler.DB_PARAM_OBJECTID, vecObjectIDs);
		if (agent.PerformAction("V64DbPatchManagementPremiumGetBulletinDetails", HshTbl))
			vecBulletinDetails = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	}
		
//		 ****************************************************************************************
//		 Private functions to add the pages to the main frame
//		 ****************************************************************************************

	/**
	 * Add the list of panels defined in the parameter
	 * @param strPanelName a String defining the list of panels
	 */
		private void addPanels( String strPanelName) {
			
			// Each branch adds its pages in order. The "field != null ? field : addXStep()" form
			// builds a page once and reuses the stored panel if a later list adds it again. Task
			// and mail pages are added switched off and come back through ManageTaskAndEmail or
			// AddSendMailStep.
			if( strPanelName.equals( PM_PG_LANG_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				// The task page needs both the task management license and fManageTask; the mail
				// page below has no such gate.
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					// Off until the create-task option is ticked.
					ManageStepPage( "taskpanel", false);
				}
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}			
			else if( strPanelName.equals( PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				// Same as the previous list with the assigned devices and severity pages inserted
				// after the patch group pages.
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : Assigned devices
				AddPage(( stepObjectPanel != null) ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices");

				// Patch Manager : Severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					ManageStepPage( "taskpanel", false);
				}
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}
			else if( strPanelName.equals( PM_PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				// Same page set as the previous list; only the install options page passes a
				// description key as its third argument.
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : Assigned devices
				AddPage(( stepObjectPanel != null) ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices");

				// Patch Manager : Severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "_PMPD_STEP_PGOPTIONS_DESC_");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					ManageStepPage( "taskpanel", false);
				}				
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}
			else if( strPanelName.equals( SEVERITY_LANGUAGE_PANELS)) {
				// Patch Manager : Severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");
			}	
			else if( strPanelName.equals( PATCHMANAGER_LANGUAGES_PANELS)) {
				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");
			}
			else if( strPanelName.equals( PM_PG_SEV_LANG_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				// Patch group, severity and languages before the option and schedule pages, with
				// no assigned devices page.
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					ManageStepPage( "taskpanel", false);
				}				
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}
			else if( strPanelName.equals( PM_SEV_LANG_PANELS)) {
				// Patch Manager : Severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");
			}	
			else if( strPanelName.equals( PG_LANG_DEV_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				// Patch group pages, assigned devices, then languages; no severity page.
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : Assigned devices
				AddPage(( stepObjectPanel != null) ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					ManageStepPage( "taskpanel", false);
				}
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}
			else if( strPanelName.equals( LANGUAGE_PANELS)) {
			// Patch Manager : Languages
			AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");
			}		
			else if( strPanelName.equals(STARTUP_PANELS)) {
			// This step will be only present when using Startup wizard, the mail step will just be a popup message error
			
			// First check if we have at least one of the devices that have patch manager agent module
			// and if there is at least one patch available.
			
			boolean fAgentModule = false; // True if there is at least one device with patch manager
			// Marks the run as coming from the fix flow, which AddPatchGroupPages and the
			// automatic and manual handlers test.
			fFromFix = true;
			if( fVulnerability) {
				// Go through the list of vulnerable devices to see if there is at least one with an agent.
				for (int iRpt = 0; iRpt < vecVulnDeviceList.size(); iRpt++){
					// An agent is taken as present when the build number is non-empty and not "0"
					// or "null"; for example build "0" counts as no agent. Outside vulnerability
					// mode an agent is assumed.
					String strAgentBuild = (String)((Hashtable)vecVulnDeviceList.elementAt( iRpt)).get( Handler.DB_PARAM_AGENTBUILDNUMBER);
					if( strAgentBuild != null && !strAgentBuild.equals("0") && !strAgentBuild.equalsIgnoreCase("null") && strAgentBuild.length() > 0) {					
						fAgentModule = true;
						break;
					}					
				}			
			}
			else
				fAgentModule = true;
			
			// All seven conditions must hold for the automatic and fixselectionpanel pages, and
			// the last one requires the consolidated master license to be absent. Otherwise the
			// dialog reduces to the combined mail-or-task page.
			if( vecObjectIDs != null 
					&& vecObjectIDs.size() > 0 
					&& fAgentModule
					&& CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) 
					&& fIsPatchAvailable
					&& CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
					&& !CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
			{
				AddPage(( stepAutomaticPanel != null) ? stepAutomaticPanel : addAutomaticStep(), "_PMPD_STEP_AUTOMATIC_", "patch/patch_wizard_automatic");
				AddPage(( stepFixSelectionPanel != null) ? stepFixSelectionPanel : addFixSelectionStep(), "_PMPD_STEP_FIX_SELECTION_", "_PMPD_STEP_FIX_SELECTION_DESC_");
				
				// For example {STARTUP_PANELS, PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS} appends the
				// patch group pages after the fix selection page; a vector of any other size
				// appends nothing.
				if( vecPanels.size() == 2)
				addPanels(( String)vecPanels.elementAt(1));				
				
				// If the automatic mode is selected we enable dowload and deploy on the popup
				if( radioAutomaticMode.isSelected())
					cbDownloadAndApply.setSelected(true);
				else
					cbDownloadAndApply.setSelected(false);
				
				// ManageSteps first sets every page from the download options; in automatic mode
				// the block below then hides the manual pages again.
				ManageSteps();
				// If the automatic mode is selected we apply the pre reve options on the popup
				if( radioAutomaticMode.isSelected()) // remove the following steps
				{
					// Automatic mode starts selected because addAutomaticStep preselects it; these
					// pages come back only if the user picks manual mode.
					ManageStepPage( "fixselectionpanel", false);
					ManageStepPage( "patchgrouppanel", false);
					ManageStepPage( "objectpanel", false);
					ManageStepPage( "createpatchgrouppanel", false);
					
					if( strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
						ManageStepPage("severitypanel", false);

					ManageStepPage( "languagespanel", false);
					ManageStepPage( "patchgroupoptionspanel1", false);
					ManageStepPage( "patchgroupoptionspanel2", false);
					ManageStepPage( "patchgroupoptionspanel3", false);
					// The schedule step is only kept when the deploy selection value is 1
					if( GetDeploySelectionValue() != 1)
						ManageStepPage( "schedulepanel", false);
					else
						ManageStepPage( "schedulepanel", true);
				}
				
				InitialiseDeployLabels(false); // Set correct text for the help on download and apply
			}
			else // if no more page, only display mail popup
			{
				// Fallback page: the combined mail-or-task step, after which the mail server
				// settings are checked at once.
				AddPage(( stepMailSinglePanel != null) ? stepMailSinglePanel : addMailSingleStep(), "_VM_STEP_FIX_", "patch/patch_wizard_mail");
				SetTitle( WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_"));
				
				// Step to do a check on the Mail server.
				MailMessage mailMessage = new MailMessage();
				// The port read throws when the setting is missing or not a number; the catch then
				// marks the dialog to close and stops.
				String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
				Integer intPort = new Integer(0);
				try {
					intPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
				} catch (Exception e) {
					// Users allowed to manage system variables get the mail settings error popup;
					// others get a plain error dialog.
					if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
						mailMessage.MailErrorMessage( strServer, true, GetConsole());
						fClosePopup = true;
					}
					else {
						fClosePopup = true;
						OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), JOptionPane.ERROR_MESSAGE);
					}	
					return;
				}
					
				// Tests the connection to this mail server
				if( !mailMessage.CheckMailServer( strServer,intPort)) {
					// If not, warn the user
					if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
                        // Unreachable server: the same split as above, and in both cases
                        // fClosePopup keeps the dialog from showing.
                        mailMessage.MailErrorMessage( strServer, true, consoleServices);
						fClosePopup = true;
	                }
	                else {
						OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), JOptionPane.ERROR_MESSAGE);
						fClosePopup = true;
	                }
				}	
			}					
			}
			else if( strPanelName.equals( MAIL_PANELS)) {
			// Patch Manager : Mail
			AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
			}
			else if( strPanelName.equals( WIZARD_PANELS)) {

				// If we are creating a task
				if( strObjectType.equals( Handler.OBJECTTYPE_PATCHJOB))
					// Add all pages to handle taks creation
					AddPatchJobPages();
				else
				{
					// Wizard mode stops ManageNextButton from acting and lets the bulletin page
					// and remove handler drive Finish.
					fIsWizard = true;
					// Add the step to choose the obejct type too create
					if( strObjectToCreate.length() == 0)
					{AddPage(( stepDeploymentTypePanel != null) ? stepDeploymentTypePanel : addDeploymentTypeStep(), "_PMPD_STEP_DEPLOYMENTTYPE_", "patch/patch_wizard_pj");}					
					else if( strObjectToCreate.equals( Handler.OBJECTTYPE_PATCHJOB)) // Use Task 
					{
						// Patch job creation: this deployment type page shows only the patch job
						// fields, since addDeploymentTypeStep skips both radio buttons for this
						// value, and the patch job pages follow at once.
						AddPage(( stepDeploymentTypePanel != null) ? stepDeploymentTypePanel : addDeploymentTypeStep(), "_OPW_STEP_OPRULECREATE_", "patch/patch_wizard_pj");
						AddPatchJobPages();
					}
					else // Use Patch Group
						AddPatchGroupPages();	
					// True fills the patch job panel; when only patch group pages were built
					// PatchJobPanel is null and UpdateAutomaticFields returns without change.
					InitialiseDeployLabels(true);
				}													
			}
			else if( strPanelName.equals( WIZARDTASK_PANELS)) {
				// Patch Manager : Assigned devices
				AddPage(( stepObjectPanel != null) ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices");

				// Patch Manager : severity
				AddPage(( stepSeverityPanel != null) ? stepSeverityPanel : addSeverityStep(), "_PMPD_STEP_SEVERITY_", "patch/patch_wizard_downloadoptions");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				// These option and schedule pages are shared with the other lists;
				// AddPatchGroupPages uses this list and switches them off until manual mode.
				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
			}
		}
/**
 * AddPatchJobPages
 * 
 */
  private void AddPatchJobPages()
  {
    // Set before the pages are built so addObjectStep gates its buttons on the patch job assign
    // capability and later code works in patch job mode.
    fIsPatchJob = true;
    
    // Builds stepPGOptions3Panel without adding it as a page; addPatchJobDeploymentStep below then
    // replaces postInstallPropertiesPanel with its own.
    addPGOptions3Step();

    if(strPatchManagerName == null || strPatchManagerName.isEmpty())
    {
      // The returned name is not stored; only its side effect on iPatchManagerId remains.
      GetAutomaticManager();
    }
        
    AddPage(stepPatchJobDeploymentPanel != null ? stepPatchJobDeploymentPanel : addPatchJobDeploymentStep(), "_PMPD_STEP_PATCHJOBDEPLOYMENT_", "patch/patch_wizard_pj");      
    AddPage(stepPatchJobCriteriaPanel != null ? stepPatchJobCriteriaPanel : addPatchJobCriteriaStep(), "_PMPD_STEP_PATCHJOBCRITERIA_", "patch/patch_wizard_criteria");
    AddPage(stepPatchJobOfficePanel != null ? stepPatchJobOfficePanel : addPatchJobOfficeStep(), "_PMPD_STEP_PATCHJOBOFFICE_", "patch/patch_wizard_office");    
    AddPage(stepPatchJobSchedulePanel != null ? stepPatchJobSchedulePanel : addPatchJobScheduleStep(), "_PMPD_STEP_PATCHJOBSCHEDULE_", "patch/patch_wizard_howto");
    
    AddPage(stepObjectPanel != null ? stepObjectPanel : addObjectStep(), "_PMPD_STEP_OBJECT_", "patch/patch_wizard_assigneddevices1");
    // Builds stepLanguagesPanel without adding it as a page, so code that reads the languages
    // panel finds one.
    addLanguagesStep();
    
    // Shown unless index 0 (preferences) is chosen. Index 1 shows it, and so does -1, which a null
    // combo gives, for example when the node constructor opens a patch job without a deployment
    // type page.
    ManageStepPage("patchjobdeploymentpanel", GetDeploymentOptionsValue() != 0);
    // The office page follows the criteria panel's office option.
    ManageStepPage("patchjobofficepanel", patchJobCriteriaPanel.IsPJOfficeOptionSelected());
    
    // Loads the devices and groups already assigned to iPatchJobId into the object table.
    InitialiseObjectListStep();    
    
    // Packs and centres again because pages were added after the constructor's own pack.
    pack();
    CenterWindow();
  }
/**
 * AddPatchGroupPages
 * 
 */
  private void AddPatchGroupPages()
  {
    // The STARTUP_PANELS branch may already have added the automatic page.
    if(!IsPageAvailable("automaticpanel"))
      AddPage(stepAutomaticPanel != null ? stepAutomaticPanel : addAutomaticStep(), "_PMPD_STEP_AUTOMATIC_", "patch/patch_wizard_deploymenttype");       

    if(fFromFix)
    {
      AddPage(stepFixSelectionPanel != null ? stepFixSelectionPanel : addFixSelectionStep(), "_PMPD_STEP_FIX_SELECTION_", "patch/patch_wizard_fix");       
    }
    // The bulletin page lets the user pick bulletins, patches or service packs;
    // BuildListToDownload reads it when Next leaves that page.
    AddPage(pmAddPatchToGroupPanel != null ? pmAddPatchToGroupPanel : addBulletinStep(), "_PMPD_STEP_BULLETIN_", "patch/patch_wizard_bulletins");
    AddPage(stepPatchGroupPanel != null ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
    if (fManagePatchGroup)
    {
      AddPage(patchGroupCreation != null ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");         
    }
    
    // Adds assigned devices, severity, languages, options and schedule; all of them are switched
    // off below.
    addPanels(WIZARDTASK_PANELS);
    if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT)  && fManageTask)
    {
      AddPage(stepTaskPanel != null ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");                  
      ManageStepPage("taskpanel", false);
    }
    AddPage(stepMailPanel != null ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");    
    ManageStepPage("mailpanel", false);

    // page will manage themselves
    fIsWizard = true;
    // Only the automatic, fixselectionpanel and bulletin pages stay on; the manual-mode handler
    // switches these back on.
    ManageStepPage("patchgrouppanel", false);
    ManageStepPage("createpatchgrouppanel", false);
    ManageStepPage("languagespanel", false);
    ManageStepPage("patchgroupoptionspanel1", false);
    ManageStepPage("patchgroupoptionspanel2", false);
    ManageStepPage("patchgroupoptionspanel3", false);
    ManageStepPage("objectpanel", false);
    ManageStepPage("severitypanel", false);
    ManageStepPage("schedulepanel", false);
    // Fills the patch group panel's download-from label and field.
    InitialiseDeployLabels(false);
    pack();
    CenterWindow();
  }
  /**
   * Mail and task pages are exclusive: a ticked send-email box shows the mail page and hides the
   * task page; otherwise the task page follows cbTask and the mail page is hidden. For example,
   * neither ticked hides both. cbTask must exist whenever the license and right allow tasks.
   */
  private void ManageTaskAndEmail()
  {
    if (cbSendEmail.isSelected())
    {
      ManageStepPage("mailpanel", true);
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask)
      {
        ManageStepPage("taskpanel", false);        
      }
    }
    else
    {
      if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask)
      {
        ManageStepPage("taskpanel", cbTask.isSelected());
      }
      ManageStepPage("mailpanel", false);        
    }      
  }
  /**
   * Three states from the fixselectionpanel boxes: download-and-apply shows every patch group
   * page; download-only keeps only severity (for bulletins) and languages; neither hides them all.
   * The task controls are usable only with download-and-apply.
   */
  private void ManageSteps()
  {
    if (cbDownloadAndApply != null && cbDownloadAndApply.isSelected())
    {
      if(cbTask != null)
      {
        cbTask.setEnabled(true);
        // Existing-task controls are enabled only when tasks of the matching type exist.
        if(vecExistingTaskName.size() != 0)
        {
          checkTask.setEnabled(true);
          comboTask.setEnabled(true);
        }
      }

      ManageStepPage("patchgrouppanel", true);
      // The object page exists only in the lists that add it, so it is switched only when built.
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", true);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", true);
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", true);
      ManageStepPage("languagespanel", true);                
      ManageStepPage("patchgroupoptionspanel1", true);     
      ManageStepPage("patchgroupoptionspanel2", true);            
      ManageStepPage("patchgroupoptionspanel3", true);            
      ManageStepPage("schedulepanel", true);    
    }
    else if (cbDownloadOnly != null && cbDownloadOnly.isSelected())
    {
      if(cbTask != null)
      {
        cbTask.setSelected(false);
        cbTask.setEnabled(false);
        checkTask.setSelected(false);
        checkTask.setEnabled(false);
        comboTask.setEnabled(false);
      }
      ManageStepPage("patchgrouppanel", false);
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", false);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", false);      
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", true);
      ManageStepPage("languagespanel", true);                
      ManageStepPage("patchgroupoptionspanel1", false);     
      ManageStepPage("patchgroupoptionspanel2", false);      
      ManageStepPage("patchgroupoptionspanel3", false);            
      ManageStepPage("schedulepanel", false);            
    }
    else
    {
      if(cbTask != null)
      {
        cbTask.setSelected(false);
        cbTask.setEnabled(false);
        checkTask.setSelected(false);
        checkTask.setEnabled(false);
        comboTask.setEnabled(false);
      }
      ManageStepPage("patchgrouppanel", false);
      if (stepObjectPanel != null)
        ManageStepPage("objectpanel", false);
      if (fManagePatchGroup)
        ManageStepPage("createpatchgrouppanel", false);      
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
        ManageStepPage("severitypanel", false);
      ManageStepPage("languagespanel", false);        
      ManageStepPage("patchgroupoptionspanel1", false);    
      ManageStepPage("patchgroupoptionspanel2", false);            
      ManageStepPage("patchgroupoptionspanel3", false);            
      ManageStepPage("schedulepanel", false);            
    }
  }
  /**
   * Outside wizard mode Finish is turned off, and Next is turned on once any download option, the
   * email box or the task box is ticked; for example nothing ticked leaves both off.
   */
  private void ManageNextButton()
  {
    if(fIsWizard)
    {
      return;
    }
    SetFinishButtonEnabled(false);
    if (IsSelected(cbDownloadOnly) || IsSelected(cbDownloadAndApply) || cbSendEmail.isSelected())
    {
      SetNextButtonEnabled(true);      
    }
    else if (cbTask != null && cbTask.isSelected())
    {
      SetNextButtonEnabled(true);      
    }
    else
    {
      SetNextButtonEnabled(false);                  
    }
  } 
  /**
   * Returns 1 without asking when nothing is superseded; otherwise the superseded popup's close
   * value, which callers compare with 1 to decide whether to continue.
   */
  private int ContinueOnSuperseeded()
  {
    int iContinue = 1;

    if(fIsSuperseeded)
    {
      iContinue = SuperseededPopup();
    }

    return iContinue;
  }    
/**
 * FetchSuperseededList
 * 
 */
  private void FetchSuperseededList()
  {
    // Queries the superseded check for the current IDs: they go under the bulletin key for
    // bulletin objects, otherwise under the patch key; the product family is added only when
    // non-zero.
    Hashtable valTable = new Hashtable();
    Vector vecOutput;

    valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, fAffectedSuperseeded);
    if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
    else 
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
    if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);

    if (agent.PerformAction("V64DbPatchManagementPremiumIsSuperseeded", valTable))
    {
      vecOutput = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
      if(vecOutput == null)
      {
         // Without a result vector both fIsSuperseeded and vecSuperseededList keep their previous
         // values.
         System.out.println("***** FAILED to get superseeded informations");
         return;
      }   

      // Element 0 is the is-superseded flag; the values field lists each superseded entry.
      fIsSuperseeded = ((Boolean) vecOutput.elementAt(0)).booleanValue();
      vecSuperseededList = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);       
    }
  }    
/**
 * GetAutomaticManager
 * 
 */
  private String GetAutomaticManager()
  {
    // Asks the agent for its automatic patch manager with an empty request. It stores the device
    // ID in iPatchManagerId as a side effect and returns the device name, or an empty string when
    // the call fails or no name comes back.
    Hashtable valTable = new Hashtable();
    String strManagerDeviceName = "";
    Hashtable hsOutput;

    if(agent.PerformAction("V64DbPatchManagementPremiumGetAutomaticPatchManager", valTable))
    {
      hsOutput = agent.GetHashTable();
      if (hsOutput != null)
      {
        if(hsOutput.containsKey(Handler.DB_PARAM_DEVICEID))
          iPatchManagerId = ((Integer)(hsOutput.get(Handler.DB_PARAM_DEVICEID)));
        if(hsOutput.containsKey(Handler.DB_PARAM_DEVICENAME))
          strManagerDeviceName = ((String)(hsOutput.get(Handler.DB_PARAM_DEVICENAME)));
      }
    }
    return strManagerDeviceName;
  }

/**
 * InitialiseDeployLabels
 * 
 */
  private void InitialiseDeployLabels(boolean fIsPatchJob)
  {
    // The parameter shadows the field fIsPatchJob and only chooses the target panel. Names typed
    // on the creation pages are first copied into the automatic text fields.
    if(patchGroupCreation != null)
    {
      textPatchGroup.setText(patchGroupCreation.GetObjectName());      
    }
    if(patchJobCreation != null)
    {
      textPatchJob.setText(patchJobCreation.GetObjectName());      
    }
    String strPatchManagerDeviceName = "";
    // Uses the known manager name, otherwise asks GetAutomaticManager.
    if((strPatchManagerName != null) && ( ! strPatchManagerName.isEmpty()))
      strPatchManagerDeviceName = strPatchManagerName;
    else
      strPatchManagerDeviceName = GetAutomaticManager();
        
    Hashtable translateTabel = new Hashtable();
    // With a manager the label reads download-from and the field shows its name; without one the
    // label gets the no-download text and the field a not-found message.
    if(! strPatchManagerDeviceName.equals(""))
    {
      translateTabel.put("_LABEL_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PATCH_DOWNLOADFROM_"));
      translateTabel.put("_TEXTFIELD_DOWNLOADFROM_", strPatchManagerDeviceName);
    }
    else
    {
      translateTabel.put("_LABEL_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_"));
      translateTabel.put("_TEXTFIELD_DOWNLOADFROM_", WidgetLocale.Lookup("_MISC_PM_NOMANAGERFOUND_"));
    }      

    if(fIsPatchJob)
      UpdateAutomaticFields(PatchJobPanel, translateTabel);
    else 
      UpdateAutomaticFields(PatchGroupPanel, translateTabel);    
  }
  
  private void UpdateAutomaticFields(JPanel panelToit, Hashtable translateTable)
  {
    // Walks the panel tree and sets every component whose getName equals a table key. Nested
    // panels are visited again for each key, and each visit applies all keys, which gives the same
    // result.
    if (panelToit == null)
      return;
    
    JPanel childPanel;
    Component component;
    String key;
    String text;
    Enumeration theEnum = translateTable.keys();
    int i;

      while(theEnum.hasMoreElements()) 
      {
        key = theEnum.nextElement().toString();
        
        for( i = 0; i < panelToit.getComponentCount(); i++)
        {
          component = panelToit.getComponent(i);
          if ( component instanceof JPanel )
          {
            childPanel = (JPanel)component;
            UpdateAutomaticFields(childPanel,translateTable);
          }
          else
          {
            if (component.getName() != null && component.getName().equals(key))
            {
              if(component instanceof JLabel)
              {
                  text = (String) translateTable.get(key);
                  ((JLabel) component).setText(text);
                  // For example, with no manager the label gets the no-download text and turns
                  // red; with a manager its text equals the download-from text, neither branch
                  // matches and the colour is left as it is.
                  if(key.equals("_LABEL_DOWNLOADFROM_") && text.equals(WidgetLocale.Lookup("_MISC_PATCH_NODOWNLOADFROM_")))
                    ((JLabel) component).setForeground(Color.RED);
                  else if (key.equals("_LABEL_DOWNLOADFROM_") && !text.equals(WidgetLocale.Lookup("_MISC_PATCH_DOWNLOADFROM_")))
                    ((JLabel) component).setForeground(Color.BLACK);
              }
              else if (component instanceof JTextField)
              {
                  text = (String) translateTable.get(key);
                  ((JTextField)component).setText(text);
              }
              else if (component instanceof JCheckBox)
              {
                // Value "1" shows the ticked icon and any other value the unticked one; the box
                // stays disabled as built in PlaceAutomaticModeElements.
                if(((String)translateTable.get(key)).equals("1"))
                  ((JCheckBox) component).setIcon(IconTable.LoadImageIcon("checkbox_yes.png"));
                else 
                  ((JCheckBox) component).setIcon(IconTable.LoadImageIcon("checkbox_no.png"));
              }
            }
          }
        }        
      }
  }
  
  public int SuperseededPopup()
  {

    // Builds the superseded table on each call. Its Reload clears the rows and runs
    // BuildSuperseededList again, which now adds rows because the table exists, and skips IDs
    // already in vecObjectIDs.
    tableSuperseeded = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
    {
        public Vector GetActionLayer(int iLayerID)
        {
            return null;  // no actions
        }

        /**
         * Method that reloads the table's data
         */
        public void Reload()
        {
            PatchManagementPremiumDownloadAndApplyPopup.this.tableSuperseeded.RemoveAllRows();
            
            PatchManagementPremiumDownloadAndApplyPopup.this.BuildSuperseededList();

            super.Reload();
        }
    };
    
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME));
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME));
    tableSuperseeded.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH));

    // OK only closes the popup; the caller reads GetHowClosed right after setVisible returns.
    SuperseededPopup = new PopupBase("_POPUP_SUPERSEEDEDPATCHES_SUBTITLE_", PopupBase.OK_CANCEL_BUTTONS, GetConsole(), WidgetLocale.Lookup("_POPUP_DESCRIPTION_SUPERSEEDING_"))
    {
      public void OkClicked()
      {
        CloseWindow();
      }
    };
    tableSuperseeded.SetSelectabilityToSingleRow();

    SuperseededPopup.GetPanel().add(this.tableSuperseeded.GetWidget());
    
    SuperseededPopup.setPreferredSize(new Dimension(700,400));  

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension myPref = SuperseededPopup.getPreferredSize();
    // Centres on screen; for example a 1920 by 1080 screen and a 700 by 400 size give position
    // (610, 340).
    SuperseededPopup.setLocation((int)(d.width/2-(myPref.getWidth()/2.)), (int)(d.height/2-(myPref.getHeight()/2.)));   
    // Fills the rows before the popup appears.
    tableSuperseeded.Reload();
    
    SuperseededPopup.setVisible(true);
    return SuperseededPopup.GetHowClosed();
  }    

/**
 * CheckIfPatchAvailable
 * 
 */
  private void CheckIfPatchAvailable()
  {
    Hashtable valTable = new Hashtable();
    Vector vecOutput=null;

    // Nothing is checked without a parent list or a non-zero parent ID, so fIsPatchAvailable keeps
    // its value, which is false in vulnerability mode.
    if( (vecParentID == null || vecParentID.size()==0) && (iParentID == null || iParentID.intValue()==0) )
       return;
    
    // A group or device parent is sent as its list when non-empty, else as the single ID; any
    // other parent type sends no parent key.
    if(strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
    {
      if (vecParentID != null && vecParentID.size() != 0)  
        valTable.put(Handler.DB_PARAM_GROUPID, vecParentID);
      else 
        valTable.put(Handler.DB_PARAM_GROUPID, iParentID);    
    }
    else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE))
    {
      if (vecParentID != null && vecParentID.size() != 0)  
        valTable.put(Handler.DB_PARAM_DEVICEID, vecParentID);
      else 
        valTable.put(Handler.DB_PARAM_DEVICEID, iParentID);    
    }

    if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
    else 
      valTable.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);

    if(agent.PerformAction("V64DbPatchManagementPremiumIsPatchAvailable", valTable))
    {
      vecOutput = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);

      // Element 0 of the result becomes the flag; a missing or empty result leaves it unchanged.
      if(vecOutput != null && vecOutput.size() > 0 )
      {
        fIsPatchAvailable = ((Boolean) vecOutput.elementAt(0)).booleanValue();
      }      
    }
  }
/**
 * BuildSuperseededList
 * 
 */

  private void BuildSuperseededList()
  {
    Hashtable hashRow;
    Vector vecRow;
    String strPatchName;
    StringTokenizer st;
    String strBulletinName, strSuperseededPatch, strSupreseedingPatch;
    Integer iBulletinID, iPatchID, iObjectID = new Integer(0);;

    // Each superseded entry carries its name as "bulletin/patch"; entries with another number of
    // slash-separated parts are skipped, for example "B1/P2" splits into B1 and P2 while "B1"
    // alone is skipped.
    if (vecSuperseededList != null)
    {
      for (int i = 0; i < vecSuperseededList.size(); i++) // all patch are used
      {
        hashRow = (Hashtable) vecSuperseededList.elementAt(i);

        strPatchName = (String)hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH);
        st = new StringTokenizer(strPatchName, "/");

        // expected form: bulletin/patch
        if(st.countTokens() != 2)
        {
          continue;
        }
        strBulletinName = st.nextToken();
        strSuperseededPatch = st.nextToken();
        strSupreseedingPatch = (String) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
        iBulletinID = ((Integer) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID));
        iPatchID = ((Integer) hashRow.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID));
        // The ID taken is the bulletin ID for bulletin objects and the patch ID otherwise; indexOf
        // keeps it from being added twice.
        if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
          iObjectID = iBulletinID;
        else
          iObjectID = iPatchID;        
        if(vecObjectIDs.indexOf(iObjectID) == -1)// not already there
          vecObjectIDs.add(iObjectID);

        // Load row
        if (tableSuperseeded != null)
        {
          // Rows are added only once SuperseededPopup has built the table.
          vecRow = new Vector();
          vecRow.add(strBulletinName);
          vecRow.add(strSuperseededPatch);
          vecRow.add(strSupreseedingPatch);

          tableSuperseeded.AddRow(vecRow);
        }
      }
    }      
  }

    @Override
    public void FinishInitialisation()
    {
        super.FinishInitialisation();
        // Sets buttons by the name of the current page; GetCurrentStep is one-based, hence the
        // minus one. A bulletin page enables Next only when it has rows and is not the last step;
        // the deployment type page forces step 1.
        if(GetMainPanelNameAt(GetCurrentStep()-1).equals("bulletinpanel"))
        {
            SetNextButtonEnabled(pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount()>0 && GetCurrentStep()!=GetMaxAvailableStep());
        }
        else if(GetMainPanelNameAt(GetCurrentStep() - 1).equals("fixselectionpanel"))
            SetFinishButtonEnabled(false);
        else if(GetMainPanelNameAt(GetCurrentStep() - 1).equals("deploymenttypepanel"))
        {
            SetCurrentStep(1);
            SetNextButtonEnabled(true);
            SetFinishButtonEnabled(false);
        }
        else if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
        {
            // Patch job opened for editing: Finish is available at once, and the loaded targets
            // are recorded for PatchJobFinishClicked.
            SetFinishButtonEnabled(true);
            if(IsPageAvailable("objectpanel") &&  tableObjectList !=null && tableObjectList.GetRowCount()>0)
            {
                // Selecting every row lets the loop read each row index from GetSelectedRows and
                // map it through the hidden columns.
                tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
                Vector vecDevices = new Vector();
                Vector vecGroups = new Vector();
                Vector vecSelectedRows = tableObjectList.GetSelectedRows();
                Integer objID;
                String objType;
                int iIndex;

                for(int i=0; i<tableObjectList.GetRowCount(); i++)
                {
                    iIndex = ((Integer)vecSelectedRows.elementAt(i)).intValue();
                    objID = (Integer)colObjectID.GetAt(iIndex);
                    objType = (String)colObjectType.GetAt(iIndex);
                    if(objType.equals(Handler.OBJECTTYPE_DEVICE))
                        vecDevices.add(objID);
                    else
                        vecGroups.add(objID);
                }

                // Only non-empty lists are stored, so a missing key means no devices or groups
                // were assigned.
                if(vecDevices!=null && vecDevices.size()>0)
                    hLoadedAssignedObjects.put(Handler.DB_PARAM_DEVICEID, vecDevices);
                if(vecGroups!=null && vecGroups.size()>0)
                    hLoadedAssignedObjects.put(Handler.DB_PARAM_GROUPID, vecGroups);
            }
        }
    }


    @Override
    public void setVisible(boolean fVisible)
    {
        // A STARTUP_PANELS mail check failure set this flag, and the dialog is never shown.
        if (fClosePopup)
            return;

        // Vulnerability management : ticket popup
        if (fVulnerability)
        {
            // Vulnerability mode runs its superseded check later, when leaving the
            // fixselectionpanel page.
            super.setVisible(fVisible);
            return;
        }

        int iAction = 0;

        // Ask whether to continue when patches are superseded
        if (ContinueOnSuperseeded() == 1)
        {
            // Superseded by newer patch, but user OK to continue
            if (vecSuperseededList != null)
                vecSuperseededList.clear();

            // The stored superseded list was cleared just before showing; the IDs already added to
            // vecObjectIDs stay.
            super.setVisible(fVisible);
        }
        else
            // superseeded by newer download, user cancelled
            CloseWindow();
    }

    private JPanel addMailSingleStep()
    {
        // Combined mail-or-task page for the STARTUP_PANELS fallback. Its two radio buttons share
        // no ButtonGroup; the EVENT_SINGLESENDEMAIL and EVENT_SINGLETASK handlers untick the other
        // and swap which sub-panel is visible.
        stepMailSinglePanel = new JPanel(new GridBagLayout());
        stepMailSinglePanel.setName("mailsinglepanel");
        GridBagConstraints c = new GridBagConstraints();

        // Radio buttons to choose between sending an e-mail and creating a task
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0/2.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(5, 50, 5, 50);

        JPanel sendMailPanel = new JPanel(new GridBagLayout());

        // Creates cbSendEmail as a radio button, so AddPanelOptions later skips the checkbox
        // variant.
        cbSendEmail = new JRadioButton(WidgetLocale.Lookup("_MISC_SEND_EMAIL_"));
        cbSendEmail.setFont(DefaultFontPB);
        cbSendEmail.setSelected(true);
        cbSendEmail.setActionCommand("event_singlesendemail");
        cbSendEmail.addActionListener(this);
        sendMailPanel.add(cbSendEmail, c);

        cbTask = new JRadioButton(WidgetLocale.Lookup("_MISC_CREATETASK_"));
        cbTask.setFont(DefaultFontPB);
        cbTask.setSelected(false);

        // Task creation requires the task management capability and license
        if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_TASKMANAGE) ||
                !CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT))
            cbTask.setEnabled(false);

        // Both commands are handled in actionPerformed, which toggles the two sub-panels.
        cbTask.setActionCommand("event_singletask");
        cbTask.addActionListener(this);
        c.gridx = 1;
        sendMailPanel.add(cbTask, c);

        c.gridx = 0;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTH;
        c.insets = new Insets(0,5, 0, 5);
        stepMailSinglePanel.add(sendMailPanel, c);

        // Add mail / task panel
        JPanel mailTaskPanel = new JPanel(new GridBagLayout());
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth=2;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets(0,0,0,0);
        stepMailSinglePanel.add(mailTaskPanel, c);

        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0,5,0, 5);

        // addTaskStep and addMailStep also store stepTaskPanel and stepMailPanel, which
        // FinishClicked and SendMail read. Both panels sit in the same grid cell and only one is
        // visible at a time.
        jSingleTaskPanel = addTaskStep();
        jSingleTaskPanel.setVisible(false);
        jSingleTaskPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        mailTaskPanel.add(jSingleTaskPanel, c);

        jSingleMailPanel = addMailStep();
        jSingleMailPanel.setVisible(true);
        jSingleMailPanel.setBorder(BorderFactory.createEtchedBorder());

        mailTaskPanel.add(jSingleMailPanel, c);

        return stepMailSinglePanel;
    }


    /**
     * Builds the mail page: address rows 0 to 2, subject row 3, priority row 4, resolution date
     * row 5 and the notes area row 6. The text components are fields read later by SendMail and
     * the HTML builders.
     */
    private JPanel addMailStep()
    {
        // Create the panel for the mail
        stepMailPanel = new JPanel(new GridBagLayout());
        GridBagConstraints stepMailConstraint = new GridBagConstraints();
        stepMailConstraint.gridx = 0;
        stepMailConstraint.gridy = 0;
        stepMailConstraint.fill=GridBagConstraints.BOTH;
        stepMailConstraint.anchor=GridBagConstraints.CENTER;
        stepMailConstraint.weightx=1.0;
        stepMailConstraint.weighty=1.0;

        JPanel mailPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.fill=GridBagConstraints.BOTH;
        c.anchor=GridBagConstraints.CENTER;
        c.weightx=1.0;
        c.weighty=1.0;
        stepMailPanel.add(mailPanel, stepMailConstraint);

        GridBagConstraints cLabel = new GridBagConstraints();
        GridBagConstraints cTextField = new GridBagConstraints();
        // TO
        cLabel.gridx = 0;
        cLabel.anchor = GridBagConstraints.WEST;
        cLabel.insets = new Insets(5, 10, 5, 5);

        cTextField.gridx = 1;
        cTextField.fill = GridBagConstraints.HORIZONTAL;
        cTextField.anchor = GridBagConstraints.WEST;
        cTextField.weightx = 1.0;
        cTextField.insets = new Insets(5, 5, 5, 10);

        buttonRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_RECIPIENT_"));
        txtRecipient = new JTextField();
        BalloonTip balloontipAction = new BalloonTip(txtRecipient, "_POPUP_DEFINE_RECIPIENT_");
        // The three address rows differ only in button, field and action command;
        // CreateAddressSection places each pair and wires the address check.
        CreateAddressSection(0, buttonRecipient, txtRecipient, mailPanel, cLabel, cTextField, "event_to");

        // COPY
        buttonCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_COPYRECIPIENT_"));
        txtCCRecipient = new JTextField();
        balloontipAction = new BalloonTip(txtCCRecipient, "_POPUP_DEFINE_COPYRECIPIENT_");
        CreateAddressSection(1, buttonCCRecipient, txtCCRecipient, mailPanel, cLabel, cTextField, "event_cc");

        // BCC
        buttonBCCRecipient = new JButton(WidgetLocale.Lookup("_POPUP_DEFINE_BCCRECIPIENT_"));
        txtBCCRecipient = new JTextField();
        balloontipAction = new BalloonTip(txtBCCRecipient, "_POPUP_DEFINE_BCCRECIPIENT_");
        CreateAddressSection(2, buttonBCCRecipient, txtBCCRecipient, mailPanel, cLabel, cTextField, "event_bcc");

        // Subject Panel

        //GridBagConstraints for the labels
        GridBagConstraints gc1 = new GridBagConstraints();
        gc1.gridx =0;
        gc1.gridy =3;
        gc1.gridwidth = 1;
        gc1.gridheight = 1;
        gc1.anchor = GridBagConstraints.CENTER;
        gc1.weightx = 0.0;
        gc1.weighty = 0.0;
        gc1.insets = new Insets(5,10,5,5);

        //GridBagConstraints for the fields
        GridBagConstraints gc2 = new GridBagConstraints();
        gc2.gridx =1;
        gc2.gridy =3;
        gc2.gridwidth = 1;
        gc2.gridheight = 1;
        gc2.fill = GridBagConstraints.HORIZONTAL;
        gc2.anchor = GridBagConstraints.CENTER;
        gc2.weightx = 1.0;
        gc2.weighty = 0.0;
        gc2.insets = new Insets(5,5,5,10);

        JLabel lblScript = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_SUBJECT_"));
        lblScript.setFont(DefaultFontPB);
        lblScript.setPreferredSize(new Dimension(80,20));
        textSubject = new JTextField();
        textSubject.setFont(DefaultFontPB);
        textSubject.setPreferredSize(new Dimension(400,20));
        textSubject.setEditable(true);
        balloontipAction = new BalloonTip(textSubject, "_POPUP_DEFINE_SUBJECT_");

        // Can be bulletin or vulnerability
        if (fVulnerability)
            textSubject.setText(WidgetLocale.Lookup("_MISC_NEWTICKETLIST_"));
        // Else service pack or bulletin list
        else if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
            textSubject.setText(WidgetLocale.Lookup("_MISC_NEWSERVICEPACKLIST_"));
        else
        {
            // Bulletin subject: the prefix, then ": " before the first name and ", " before the
            // rest; for example names A and B give "<prefix>: A, B", and no details leave only the
            // prefix.
            String strBulletinList = WidgetLocale.Lookup("_MISC_NEWBULLETINLIST_");
            Hashtable hItem;
            for(int i=0; i<vecBulletinDetails.size(); i++)
            {
                hItem = (Hashtable)vecBulletinDetails.elementAt(i);
                if(i>0)
                    strBulletinList += ", ";
                else
                    strBulletinList+=": ";
                strBulletinList += (String)hItem.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
            }
            textSubject.setText(strBulletinList);
        }
        mailPanel.add(lblScript, gc1);
        mailPanel.add(textSubject,gc2);

        // Priority Panel ***********************************************

        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints g1 = new GridBagConstraints();
        g1.gridx=0;
        g1.gridy=4;
        g1.anchor = GridBagConstraints.WEST;
        g1.weightx=0.0;
        g1.gridwidth = 2;
        mailPanel.add(panel1,g1);

        GridBagConstraints c1 = new GridBagConstraints();
        c1.gridx =0;
        c1.gridy =0;
        c1.weightx = 0.0;
        c1.anchor = GridBagConstraints.WEST;
        c1.insets = new Insets(5,10,5,5);

        GridBagConstraints c2 = new GridBagConstraints();
        c2.gridx =1;
        c2.gridy =0;
        c2.anchor = GridBagConstraints.WEST;
        c2.weightx = 0.0;
        c2.insets = new Insets(5,5,5,10);

        // COMBO PRIORITY
        JLabel label1 = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY));
        label1.setPreferredSize(new Dimension(200,20));
        panel1.add(label1,c1);

        comboPriority = new JComboBox();
        comboPriority.setUI(new MetalComboBoxUI());
        comboPriority.setEditable(false);
        comboPriority.setPreferredSize(new Dimension(120, 20));
        // Index 0 is the default; SendMail writes the selected item text into the body.
        comboPriority.addItem(WidgetLocale.Lookup("Minimal"));
        comboPriority.addItem(WidgetLocale.Lookup("Medium"));
        comboPriority.addItem(WidgetLocale.Lookup("High"));
        comboPriority.setSelectedIndex(0);

        panel1.add(comboPriority, c2);
        balloontipAction = new BalloonTip(comboPriority, Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY);

        // COMBO EXPECTEDRESOLUTIONDATE *********************************
        JPanel panelResolution = new JPanel();
        panelResolution.setLayout(new GridBagLayout());
        GridBagConstraints gRes = new GridBagConstraints();
        gRes.gridx=0;
        gRes.gridy=5;
        gRes.anchor = GridBagConstraints.WEST;
        gRes.weightx=0.0;
        gRes.gridwidth = 2;
        mailPanel.add(panelResolution,gRes);

        GridBagConstraints c4 = new GridBagConstraints();
        c4.gridx = 1;
        c4.gridy = 0;
        c4.anchor = GridBagConstraints.WEST;
        c4.weightx = 0.0;
        c4.insets = new Insets(5, 5, 5, 10);

        JLabel labelResolutionDate = new JLabel(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE));
        labelResolutionDate.setPreferredSize(new Dimension(200, 20));
        panelResolution.add(labelResolutionDate, c1);

        // Its selected item is read as a String in SendMail and the HTML builders, and an empty
        // selection adds no date line.
        comboExpectedResolutionDate= new DateComboBox(false);
        comboExpectedResolutionDate.setPreferredSize(new Dimension(120, 20));
        comboExpectedResolutionDate.addActionListener(this);
        panelResolution.add(comboExpectedResolutionDate,c4);

        balloontipAction = new BalloonTip(comboExpectedResolutionDate, Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);

        //Message Panel
        GridBagConstraints g3 = new GridBagConstraints();
        g3.gridx=0;
        g3.gridy=6;
        g3.gridwidth=2;
        g3.gridheight=1;
        g3.fill=GridBagConstraints.BOTH;
        g3.anchor=GridBagConstraints.CENTER;
        g3.weightx=1.0;
        g3.weighty=1.0;
        g3.insets = new Insets(5,5,5,5);

        textMessage = new JTextArea();
        textMessage.setLineWrap(true);
        textMessage.setWrapStyleWord(true);
        textMessage.setFont(DefaultFontPB);

        JScrollPane scrollPane1 = new JScrollPane(textMessage);
        scrollPane1.setPreferredSize(new Dimension(400, 150));

        mailPanel.add(scrollPane1, g3);
        TitledBorder notesborder= BorderFactory.createTitledBorder(WidgetLocale.Lookup("_DB_ATTR_NOTES_"));
        notesborder.setTitleFont(DefaultFontPB);
        scrollPane1.setBorder(BorderFactory.createCompoundBorder(notesborder, BorderFactory.createEmptyBorder(20, 10, 10, 10)));

        //Removing the textMessage Key Listener
        KeyListener[] arrKeyListener = textMessage.getKeyListeners();
        for(int i=0;i<arrKeyListener.length;i++)
        {
            textMessage.removeKeyListener(arrKeyListener[i]);
        }

        stepMailPanel.setName("mailpanel");
        return stepMailPanel;
    }

    /**
     * The two download boxes are separate checkboxes; their action handlers untick each other and
     * call ManageSteps, which shows or hides the patch group pages.
     */
    private JPanel addFixSelectionStep()
    {
        // Create the panel for the fix selection
        stepFixSelectionPanel = new JPanel(new GridBagLayout());

        JPanel downloadPanel = new JPanel();
        downloadPanel.setLayout(new GridBagLayout());


        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.insets = new Insets(20, 10, 10, 10);
        TitledBorder borderA3= BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_FIXSELECTION_SUBTITLE_"));
        borderA3.setTitleFont(DefaultFontPB);
        downloadPanel.setBorder(BorderFactory.createCompoundBorder(borderA3, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        stepFixSelectionPanel.add(downloadPanel,c);


        GridBagConstraints cCheckbox = new GridBagConstraints();
        cCheckbox.gridx = 0;
        cCheckbox.gridy = 0;
        cCheckbox.anchor = GridBagConstraints.WEST;
        cCheckbox.insets = new Insets(10, 10, 10, 10);

        cbDownloadOnly= new JCheckBox(WidgetLocale.Lookup("_MISC_DOWNLOAD_ONLY_"));
        cbDownloadOnly.setActionCommand("event_downloadonly");
        cbDownloadOnly.addActionListener(this);
        downloadPanel.add(cbDownloadOnly,cCheckbox);

        // Tooltip to explain flag
        BalloonTip balloontipAction = new BalloonTip(cbDownloadOnly, "_MISC_DOWNLOAD_ONLY_");

        cCheckbox.gridy = 1;
        cbDownloadAndApply= new JCheckBox(WidgetLocale.Lookup("_MISC_DOWNLOADANDAPPLY_"));
        cbDownloadAndApply.setActionCommand("event_downloadandapply");
        cbDownloadAndApply.addActionListener(this);
        downloadPanel.add(cbDownloadAndApply,cCheckbox);

        // Tooltip to explain flag
        balloontipAction = new BalloonTip(cbDownloadAndApply, "_MISC_DOWNLOADANDAPPLY_");

        // Add a panel to manage all the checkbox available for setting few options for patch
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(10, 10, 10, 10);

        // AddPanelOptions creates the email and task controls only if they do not exist yet, so
        // whichever of this page and addPatchGroupStep runs first holds them and the other gets an
        // empty options panel.
        JPanel AddPanelOptions = AddPanelOptions();
        stepFixSelectionPanel.add(AddPanelOptions,c);

        // Allow display target
        c.anchor = GridBagConstraints.CENTER;
        c.gridy = 2;
        c.insets = new Insets(10, 10, 10, 10);
        buttonTarget = new JButton(WidgetLocale.Lookup("_ACTION_DISPLAY_TARGET_"));
        buttonTarget.setFont(DefaultFontPB);
        buttonTarget.setPreferredSize(new Dimension(250, 30));
        stepFixSelectionPanel.add(buttonTarget,c);

        buttonTarget.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                buttonTargetClicked(e);
            }
        });
        // Hidden unless SetDisplayTarget(true) was called before this page was built;
        // SetDisplayTarget also updates it later.
        buttonTarget.setVisible(GetDisplayTarget());



        stepFixSelectionPanel.setName("fixselectionpanel");
        return stepFixSelectionPanel;
    }


  /**
   * Page to create a new patch group or pick an existing one; the choice sets
   * fUseExistingPatchGroup, which NextClicked reads to take the ID from the table or from the
   * creation page.
   */
  private JPanel addPatchGroupStep()
  {
    stepPatchGroupPanel = new JPanel();
    stepPatchGroupPanel.setLayout( new GridBagLayout() );

    JRadioButton createPG = new JRadioButton( WidgetLocale.Lookup( "_MISC_CREATEPATCHGROUP_" ) );
    final JRadioButton usePG = new JRadioButton( WidgetLocale.Lookup( "_MISC_USEPATCHGROUP_" ) );
    new BalloonTip( createPG, "_MISC_CREATEPATCHGROUP_" );
    new BalloonTip( usePG, "_MISC_USEPATCHGROUP_" );

    tablePatchGroup = new DataTableSorting( null, consoleServices, "PersistencyPatchGroup", false )
    {
      public java.util.Vector GetActionLayer( final int iRow )
      {
        return null;
      }
      
      public void Reload()
      {
        // Lists every patch group object; each row is name, icon, ID to match the columns added
        // below.
        RemoveAllRows();
        final java.util.Vector vecPatchGroups = new java.util.Vector();
        final java.util.Hashtable  htbMessage = new java.util.Hashtable();
        htbMessage.put( Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_PATCHGROUP );
        if ( agent.PerformAction( Handler.DB_ACTNAME_OBJECT_LIST, htbMessage ) )
        {
          final java.util.Vector vecActionResults = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
          if ( vecActionResults != null )
          {
            for ( int i = 0; i < vecActionResults.size(); i++ )
            {
              final java.util.Hashtable tblPatchGroup = ( java.util.Hashtable )vecActionResults.elementAt( i );
              final java.lang.Integer iObjectID = ( java.lang.Integer )tblPatchGroup.get( Handler.DB_PARAM_OBJECTID );
              final String sPatchGroupName = ( String )tblPatchGroup.get( Handler.DB_PARAM_OBJECTNAME );
              final String sPatchGroupIcon = ( String )tblPatchGroup.get( Handler.DB_PARAM_OBJECTSMALLICON );
              final Vector vPatchGroup = new Vector();
              vPatchGroup.add( sPatchGroupName );
              vPatchGroup.add( sPatchGroupIcon );
              vPatchGroup.add( iObjectID );
              tablePatchGroup.AddRow( vPatchGroup );
            }
          }
        }
        super.Reload();
      }

      // Double-click acts like Next only when Next is already enabled.
      public void RowDoubleClicked( final int iRow )
      {
        if ( IsNextButtonEnabled() )
          NextClicked();
      }

      // Exactly one selected row enables Next; none disables it.
      public void RowsSelected( final Vector vecValues )
      {
        if ( vecValues.size() == 1 )
          SetNextButtonEnabled( true );
        else
          SetNextButtonEnabled( false );
      }

      public ImageIcon GetRowIcon( final int iRow )
      {
        return IconTable.LoadImageIcon((String)colPatchGroupIcon.GetAt( iRow ) );
      }
    };
    colPatchGroupName = tablePatchGroup.AddColumn( WidgetLocale.Lookup( "_COLNAME_NAME_" ) );
    colPatchGroupIcon = tablePatchGroup.AddHiddenColumn( "" );
    colPatchGroupID = tablePatchGroup.AddHiddenColumn( "" );

    tablePatchGroup.SetSelectabilityToSingleRow();
    tablePatchGroup.GetWidget().setPreferredSize( new Dimension( 500, 250 ) );
    tablePatchGroup.Reload();

    ActionListener actionUsePG = new ActionListener() {
      public void actionPerformed( ActionEvent actionEvent )
      {
        // Runs for both radios. Use-existing enables the table and hides the create page, and Next
        // waits for a selected row; create shows the create page and enables Next.
        fUseExistingPatchGroup = usePG.isSelected();
        tablePatchGroup.SetEnabled( fUseExistingPatchGroup );
        ManageStepPage( "createpatchgrouppanel", !fUseExistingPatchGroup );
        if ( fUseExistingPatchGroup )
        {
          if ( tablePatchGroup.GetSelectedRowCount() == 0 )
            SetNextButtonEnabled( false );
        }
        else
          SetNextButtonEnabled( true );
      }
    };

    // With manage rights both radios share a group, create is preselected and the table starts
    // disabled; without them only use-existing is offered and forced on.
    if ( fManagePatchGroup )
    {
      ButtonGroup group = new ButtonGroup();
      group.add( createPG );
      group.add( usePG );

      createPG.addActionListener( actionUsePG );
      usePG.addActionListener( actionUsePG );

      tablePatchGroup.SetEnabled( false );
      createPG.setSelected( true );
    }
    else
    {
      usePG.addActionListener( actionUsePG );
      usePG.setSelected( true );
      fUseExistingPatchGroup = true;
    }

    // With no patch groups the use-existing radio can never be chosen.
    if ( tablePatchGroup.GetRowCount() <= 0 )
      usePG.setEnabled( false );

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor  = GridBagConstraints.WEST;
    gbc.fill    = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.gridy   = 0;
    gbc.gridx   = 0;
    gbc.gridwidth = 1;
    gbc.insets  = new Insets( 20, 20, 5, 20 );

    if ( fManagePatchGroup )
    {
      stepPatchGroupPanel.add( createPG, gbc );
    }

    gbc.gridy   = 1;
    gbc.insets  = new Insets( 5, 20, 5, 20 );
    stepPatchGroupPanel.add( usePG, gbc );

    gbc.gridy   = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill      = GridBagConstraints.BOTH;
    gbc.gridwidth = 2;
    gbc.insets = new Insets( 20, 20, 20, 20 );
    stepPatchGroupPanel.add( tablePatchGroup.GetWidget(), gbc );

    gbc.gridwidth = 1;
    gbc.weighty = 0.0;
    gbc.gridy = 3;
    gbc.fill = GridBagConstraints.NONE;
    // Options panel under the table; empty when the fixselectionpanel page already created the
    // email and task controls.
    stepPatchGroupPanel.add( AddPanelOptions(), gbc );

    stepPatchGroupPanel.setName( "patchgrouppanel" );
    return stepPatchGroupPanel;
  }

  
  private JPanel AddPanelOptions()
  {
    JPanel result = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    // Creates the send-email checkbox only when neither this method nor addMailSingleStep has made
    // cbSendEmail.
    if( cbSendEmail == null )
    {
      cbSendEmail = new JCheckBox( WidgetLocale.Lookup( "_MISC_SEND_EMAIL_") );
      cbSendEmail.setFont( DefaultFontPB );
      cbSendEmail.setActionCommand( "event_sendemail" );
      cbSendEmail.addActionListener( this );
      new BalloonTip( cbSendEmail, "_MISC_SEND_EMAIL_" );
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new java.awt.Insets( 10, 5, 5, 10 );
      result.add( cbSendEmail, gbc ); 
    }
    if ( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT ) && fManageTask
        && cbTask == null )
    {
      cbTask = new JCheckBox( WidgetLocale.Lookup( "_MISC_CREATETASK_") );
      cbTask.setFont( DefaultFontPB.deriveFont( DefaultFontPB.BOLD, DefaultFontPB.getSize2D() ) );
      // No action command is set, so actionPerformed receives the label text and passes it to the
      // base class; the second listener does the task handling.
      cbTask.addActionListener( this );
      cbTask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( java.awt.event.ActionEvent actionEvent )
          {
            System.out.println( "cbtask  actionPerformed" );
            // Ticking create-task unticks send email and the existing-task box and disables the
            // combo, so only one of the three choices stays active.
            if ( cbTask.isSelected() )
            {
              cbSendEmail.setSelected( false );
              checkTask.setSelected( false );
              comboTask.setEnabled( false );
              ManageTaskAndEmail();
            }
            else
            {
              ManageTaskAndEmail();
            }
          }
        }
      );
      new BalloonTip( cbTask, "_MISC_CREATETASK_" );

      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( cbTask , gbc );

      Hashtable<String, Object> attrs = new Hashtable();
      // Select the existing tasks of the matching task type
      if( iVulnGroupID == null )
        attrs.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE,Handler.DB_PARAM_PATCHDEPLOYMENT );
      else
        attrs.put( Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE,Handler.DB_PARAM_SCANCLICKFIX );
      // Loads the existing tasks of the chosen type to fill the existing-task combo.
      if ( agent.PerformAction( Handler.DB_ACTNAME_GETTASKFORTYPE, attrs ) )
      {
        Vector vecActionResults = agent.GetFieldAsVector( Handler.DB_PARAM_VALUES );
        if ( vecActionResults != null  )
        {
          for ( int i = 0; i < vecActionResults.size(); i++ )
          {
            Hashtable listItem = (Hashtable)vecActionResults.elementAt( i );
            String sTaskName = (String)listItem.get( Handler.DB_ATTRNAME_TASK_NAME );
            Integer iTaskID = (Integer)listItem.get( Handler.AGTMOD_TASKMANAGER_PARAM_TASKID );
            // The displayed name is the part after the first ':'
            StringTokenizer st = new StringTokenizer( sTaskName, ":" );
            // For example "Patch: Weekly" splits into "Patch" and " Weekly", and dropping the
            // first character gives "Weekly"; "A: B: C" gives "B" because later tokens are
            // ignored.
            st.nextToken();

            String sSimplifiedName = st.nextToken();
            sSimplifiedName = sSimplifiedName.substring( 1, sSimplifiedName.length() );
            
            vecExistingTaskName.add( sSimplifiedName );
            vecExistingRealTaskName.add( sTaskName );
            vecExistingTaskID.add( iTaskID );
          }
        }
      }
      // Ticking it enables the combo and unticks create-task and send email; unticking disables
      // the combo. Either way the task and mail pages are updated.
      checkTask = new JCheckBox( WidgetLocale.Lookup( "_MISC_EXISTINGTASKS_" ) );
      checkTask.addActionListener(
        new ActionListener()
        {
          public void actionPerformed( java.awt.event.ActionEvent actionEvent )
          {
            if ( checkTask.isSelected() )
            {
              comboTask.setEnabled( true );
              cbTask.setSelected( false );
              cbSendEmail.setSelected( false );
            }
            else
            {
              comboTask.setEnabled( false );
            }
            ManageTaskAndEmail();
          }
        }
      );
      new BalloonTip( checkTask, "_MISC_EXISTINGTASKS_" );

      comboTask = new JComboBox( vecExistingTaskName );
      comboTask.setUI( new MetalComboBoxUI() );
      comboTask.setPreferredSize( new Dimension( 200, 20 ) );

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.gridwidth = 1;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( checkTask ,gbc );
      gbc.gridx = 1;

      gbc.fill = GridBagConstraints.NONE;
      // 0 equals GridBagConstraints.REMAINDER, so the combo takes the rest of the column.
      gbc.gridheight = 0;
      gbc.insets = new java.awt.Insets( 5, 5, 5, 5 );
      result.add( comboTask , gbc );

      // With no existing tasks both controls stay disabled; ManageSteps re-enables them only when
      // tasks exist.
      if ( vecExistingTaskName.size() == 0 )
      {
        checkTask.setEnabled( false );
        comboTask.setEnabled( false );
      }
    }
    return result;
  }
  
  
  private JPanel addCreatePatchGroupStep()
  {
    // Attribute names handed to the creation page for a new patch group.
    Vector defaultValues = new Vector();  // Attribute names handed to the creation page
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATEDBY );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATETIME );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_NOTES );
    patchGroupCreation = new WizardObjectPage( Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_PATCHGROUP_FOLDER, defaultValues, GetConsole(), "_TOOLTIP_SELECTPARENT_", "_DB_NEW_PG_", "_DB_NEW_PGFOLDER_" );
    // A non-zero node ID places the new group under that node; otherwise the page's own parent
    // choice applies.
    if( (iNodeId.intValue() != 0) )
      patchGroupCreation.SetParent( iNodeId );

    patchGroupCreation.setName( "createpatchgrouppanel" );
    return patchGroupCreation;
  }

  private JPanel addCreatePatchJobStep()
  {
    Vector defaultValues = new Vector();  // Attribute names handed to the creation page
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATEDBY );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_CREATETIME );
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME );    
    defaultValues.add( Handler.DB_ATTRNAME_GENERAL_NOTES );
    patchJobCreation = new WizardObjectPage( Handler.OBJECTTYPE_PATCHJOB, Handler.OBJECTTYPE_PATCHJOB_FOLDER, defaultValues, GetConsole(), "_TOOLTIP_SELECTPARENT_", "_DB_NEW_PJ_", "_DB_NEW_PJFOLDER_" );
    if( (iNodeId.intValue() != 0) )
      patchJobCreation.SetParent( iNodeId );

    // iPatchJobId takes whatever object ID the page reports right after construction.
    iPatchJobId = patchJobCreation.GetObjectId();
    
    patchJobCreation.setName( "createpatchjobpanel" );
    return patchJobCreation;
  }

  /**
   * Assigned devices page: a toolbar with add and remove buttons above a table built from
   * vecObjectsList.
   */
  private JPanel addObjectStep()
  {
    stepObjectPanel = new JPanel( new GridBagLayout() );

    JPanel basePanel = new JPanel( new BorderLayout() );
    GridBagConstraints gbcStepPanel = new GridBagConstraints();
    gbcStepPanel.gridx = 0;
    gbcStepPanel.gridy = 0;
    gbcStepPanel.fill = GridBagConstraints.BOTH;
    gbcStepPanel.anchor = GridBagConstraints.NORTHWEST;
    gbcStepPanel.weighty = 1.0;
    gbcStepPanel.weightx = 1.0;
    gbcStepPanel.insets = new Insets( 35,10,10,10 ); //top, left, bottom, right
    stepObjectPanel.add( basePanel, gbcStepPanel );

    AbstractAction addAction = new AbstractAction( "", IconTable.LoadImageIcon( "menus/link.png" ) )
    {
      public void actionPerformed( ActionEvent actionEvent )
      {
        addObjectButtonClicked( actionEvent );
      }
    };
    addAction.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_BUTTON_ADD_" ) );
    addObjectButton = new JButton( addAction );
    // The assign capability is checked for patch jobs or patch groups depending on fIsPatchJob,
    // which AddPatchJobPages sets before calling this.
    if ( fIsPatchJob )
    {
      addObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN ) );
    }
    else
    {
      addObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN ) );
    }
    
    // Wizard lists show text labels beside the icons.
    if( vecPanels.elementAt( 0 ).equals(WIZARD_PANELS) ||
      vecPanels.elementAt( 0 ).equals(WIZARDTASK_PANELS) )
    {
      addObjectButton.setText("  " + WidgetLocale.Lookup("_ACTION_ASSIGN_DEVICE_"));
    }    
    
    AbstractAction removeAction = new AbstractAction( "", IconTable.LoadImageIcon( "menus/unlink.png" ) )
    {
      public void actionPerformed( ActionEvent actionEvent )
      {
        removeObjectButtonClicked( actionEvent );
      }
    };
    removeAction.putValue( AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup( "_BUTTON_REMOVE_" ) );
    removeObjectButton = new JButton( removeAction );
    if ( fIsPatchJob )
    {
      removeObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN ) );
    }
    else
    {
      removeObjectButton.setEnabled( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN ) );
    }

    if( vecPanels.elementAt( 0 ).equals(WIZARD_PANELS) ||
      vecPanels.elementAt( 0 ).equals(WIZARDTASK_PANELS) )
    {
      removeObjectButton.setText("  " + WidgetLocale.Lookup("_ACTION_UNASSIGN_DEVICE_"));
    }    
    
    JToolBar toolBar = new JToolBar( javax.swing.SwingConstants.HORIZONTAL );
    toolBar.setBorder( null );
    toolBar.setFloatable( false );
    toolBar.setMargin( new Insets(5,5,5,5) ); //top, left, bottom, right
    toolBar.setRollover( true );
    toolBar.add( addObjectButton );
    toolBar.add( removeObjectButton );
    basePanel.add( toolBar, BorderLayout.NORTH );

    tableObjectList = new DataTableSorting( null, consoleServices, "PersistencyObjectList", false )
    {
      public java.util.Vector GetActionLayer( final int iRow )
      {
        return null;
      }

      public void Reload()
      {
        // Rebuilds from vecObjectsList; row vectors are name, icon, ID, type to match the columns
        // below.
        RemoveAllRows();
        if ( vecObjectsList != null )
        {
          for ( int i = 0; i < vecObjectsList.size(); i++ )
          {
            final java.util.Hashtable  htbObject = (java.util.Hashtable)vecObjectsList.elementAt( i );
            final java.lang.Integer iObjectID = ( java.lang.Integer )htbObject.get( Handler.DB_PARAM_OBJECTID );
            final String sObjectName = ( String )htbObject.get( Handler.DB_PARAM_OBJECTNAME );
            final String sObjectSmallIcon = ( String )htbObject.get( Handler.DB_PARAM_OBJECTSMALLICON );
            final String sObjectType = ( String )htbObject.get( Handler.DB_PARAM_OBJECTTYPE );
            final Vector vObject = new Vector();
            vObject.add( sObjectName );
            vObject.add( sObjectSmallIcon );
            vObject.add( iObjectID );
            vObject.add( sObjectType );
            tableObjectList.AddRow( vObject );
          }
        }
        super.Reload();
      }

      // Double-click does nothing on this table.
      public void RowDoubleClicked( final int iRow )
      {
      }

      public ImageIcon GetRowIcon( final int iRow )
      {
        return IconTable.LoadImageIcon( (String)colObjectIcon.GetAt( iRow ) );
      }
    };

    tableObjectList.AddColumn( WidgetLocale.Lookup( "_COLNAME_OBJECTNAME_" ) );
    colObjectIcon = tableObjectList.AddHiddenColumn( "" );
    colObjectID = tableObjectList.AddHiddenColumn( "" );
    colObjectType = tableObjectList.AddHiddenColumn( "" );

    basePanel.add( tableObjectList.GetWidget(), BorderLayout.CENTER );

    stepObjectPanel.setName( "objectpanel" );
    return stepObjectPanel;
  }
	
		/***************************************************************************************************************************************
		 * METHODS:
		 * 		- addLanguagesStep
		 * 		- addSeverityStep
		 *      - addTaskStep
		 *      - addPGOptionsStep
		 *      - addScheduleOptionsStep
		 *      - addDeploymentTypeStep
		 *      - addAutomaticStep
		 ***************************************************************************************************************************************/


		private JPanel addLanguagesStep()
		{
			// Pass global user-defined language choice to languages panel
			Hashtable source = new Hashtable();
			// Gives the languages panel the group or device parent, as a list when one exists,
			// plus any supported languages, so it can offer matching languages.
			if ( strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) )
			{	
				if ( vecParentID == null || vecParentID.size() == 0 )
					source.put(Handler.DB_PARAM_GROUPID,iParentID);
				else
					source.put(Handler.DB_PARAM_GROUPID,vecParentID);
			}
			else if ( strParentType.equals(Handler.OBJECTTYPE_DEVICE) )
			{	
				if ( vecParentID == null || vecParentID.size() == 0 )
				 	source.put(Handler.DB_PARAM_DEVICEID,iParentID);
				else
					source.put(Handler.DB_PARAM_DEVICEID,vecParentID);
			}
			if ( vecSupportedLanguages != null && vecSupportedLanguages.size() > 0 )
				source.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES,vecSupportedLanguages);
			
			stepLanguagesPanel = new PMLanguagesPanel(consoleServices, agent, source)
			{
				// Next and Finish depend on at least one ticked language; for example three boxes
				// with none ticked leave both disabled, and ticking one enables Finish on the last
				// step or Next elsewhere.
				@Override
				public void cbLanguagesClicked( ActionEvent e )
		        {
		            /* Disable Next (and Finish on the last step) until a language is found selected */
		            PatchManagementPremiumDownloadAndApplyPopup.this.SetNextButtonEnabled(false);
		            if ( PatchManagementPremiumDownloadAndApplyPopup.this.GetCurrentStep() == PatchManagementPremiumDownloadAndApplyPopup.this.GetMaxAvailableStep() )
		        	    PatchManagementPremiumDownloadAndApplyPopup.this.SetFinishButtonEnabled(false);
		
		            /* Verify whether at least one language is selected */
		            for( int i=0; i < cbLanguages.length; i++ )
		                if ( cbLanguages[i].isSelected() )
		                {
		                    if ( PatchManagementPremiumDownloadAndApplyPopup.this.GetCurrentStep() == PatchManagementPremiumDownloadAndApplyPopup.this.GetMaxAvailableStep() )
		                	    PatchManagementPremiumDownloadAndApplyPopup.this.SetFinishButtonEnabled(true);
		                    else
		                    	PatchManagementPremiumDownloadAndApplyPopup.this.SetNextButtonEnabled(true);
		                    break;
		                }
		        }
			};
			stepLanguagesPanel.setName("languagespanel");
			
			return stepLanguagesPanel;
		}
		
	    /**
	     * Builds one checkbox per severity returned by the agent, all ticked by default, then the
	     * affected-devices combo below them.
	     */
	    private JPanel addSeverityStep()
	    {
	        stepSeverityPanel = new JPanel(new GridBagLayout());
	        
	        /* Severity checkboxes panel */
	        severityPanel = new JPanel(new GridBagLayout());
	        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SEVERITYCRITERIA_SUBTITLE_"));
	        titledBorder.setTitleFont(DefaultFontPB);
	        severityPanel.setBorder(BorderFactory.createCompoundBorder(
	                                titledBorder,BorderFactory.createEmptyBorder(5,5,5,5)));

	        /* Severity step title */
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.gridwidth = 2;
	        gbc.insets = new Insets(20,15,10,5);
	        JLabel windowsCriteriaTypeLabel = new JLabel(WidgetLocale.Lookup("_POPUP_SELECTPATCHSEVERITY_"));
	        stepSeverityPanel.add(windowsCriteriaTypeLabel,gbc);
	        gbc.gridy = 1;
	        gbc.weightx = .5;
	        gbc.insets = new Insets(5,15,5,25);
	        stepSeverityPanel.add(severityPanel,gbc);

	        /* Severity checkboxes */
	        int rowIndex = 0;
	        int columnIndex = 0;
	        String severityName;
	        JLabel nameLabel;
	        JLabel label;
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.gridwidth = 1;
	        gbc.weightx = 0;
	        Vector severities = new Vector();
	        // Get severity list from the agent
	        Hashtable source = new Hashtable();

	        if( agent.PerformAction("V64DbPatchManagementPremiumGetSeverityList",source) )
	        {
	            severities = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	            if ( severities != null )
	            {
	            	// The array and the name list share indexes; if the agent call fails both stay
	            	// null and FillRequestFilter and FinishClicked skip severities.
	            	cbSeverity = new JCheckBox[severities.size()];
	        		vecAllSeverities = new Vector();
	        		
	            	for( int i=0; i < severities.size(); i++ )
	                {
	                	severityName = (String)((Hashtable)severities.elementAt(i)).get(Handler.AGTMOD_PATCHMANAGER_PARAM_NAME);
	                	vecAllSeverities.add(severityName);
	                    nameLabel = new JLabel(WidgetLocale.Lookup(severityName));
	                    gbc.weightx = .2;
	                    gbc.gridx = columnIndex;
	                    gbc.gridy = rowIndex;
	                    severityPanel.add(nameLabel,gbc);
	                    
	                    gbc.weightx = .8;
	                    // Label in the first column, checkbox in the second, one severity per row;
	                    // rowIndex advances after each checkbox.
	                    gbc.gridx = columnIndex + 1;
	                    gbc.gridy = rowIndex++;
	                    cbSeverity[i] = new JCheckBox();
	                    cbSeverity[i].setSelected(true);// default state
	                    severityPanel.add(cbSeverity[i],gbc);
	                    new BalloonTip(cbSeverity[i],severityName);
	                }
	            }
	        }

	        JPanel panel = new JPanel();
	        panel.setLayout(new GridBagLayout());
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.anchor = GridBagConstraints.NORTH;
	        gbc.gridx = 0;
	        gbc.gridy = 2;
	        gbc.gridwidth = 2;
	        gbc.insets = new Insets(15,5,5,5);
	        gbc.weighty = 1;
	        stepSeverityPanel.add(panel,gbc);

	        /* Affected device only combo box */
	        label = new JLabel(WidgetLocale.Lookup("_POPUP_AFFECTEDDEVICEONLY_SUBTITLE_"));
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        panel.add(label,gbc);
	        gbc.gridy += 1;
	        ComboAffectedDeviceOnly = new JComboBox();
	        ComboAffectedDeviceOnly.setUI(new MetalComboBoxUI());
	        ComboAffectedDeviceOnly.setEditable(false);
	        ComboAffectedDeviceOnly.addItem(WidgetLocale.Lookup("_MISC_ALLPATCHES_"));
	        ComboAffectedDeviceOnly.addItem(WidgetLocale.Lookup("_MISC_AFFECTED_DEVICES_ONLY_"));
	        ComboAffectedDeviceOnly.addItem(WidgetLocale.Lookup("_MISC_AFFECTED_DEVICES_FROMPG_ONLY_"));
	        // Index 2 is preselected; NextClicked removes this third item and falls back to index
	        // 0 when no patch group page is available.
	        ComboAffectedDeviceOnly.setSelectedIndex(2);
	        panel.add(ComboAffectedDeviceOnly,gbc);
	        new BalloonTip(ComboAffectedDeviceOnly,"_POPUP_AFFECTEDDEVICEONLY_SUBTITLE_");
	        
	        stepSeverityPanel.setName("severitypanel");
	        
	        return stepSeverityPanel;

	    }

		/**
		 * Patch deployment task type outside vulnerability mode, scan-click-fix type inside it.
		 */
		private JPanel addTaskStep()
	    {
			if( iVulnGroupID == null )
				stepTaskPanel = new WizardTaskPage(Handler.DB_PARAM_PATCHDEPLOYMENT,GetConsole(),agent,"");
			else
				stepTaskPanel = new WizardTaskPage(Handler.DB_PARAM_SCANCLICKFIX,GetConsole(),agent,"");
			stepTaskPanel.setName("taskpanel");
			
			return stepTaskPanel;
	    }

	    private JPanel addPGOptionsStep()
	    {
	        stepPGOptionsPanel = new JPanel(new GridBagLayout());
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.weightx = 1;
	        gbc.weighty = 1;
	        gbc.insets = new Insets(20,10,10,10);
	        // Built with the current iPatchGroupId, often 0; InitialisePGOptionsStep later sets
	        // the real ID and fills the fields.
	        preInstallPropertiesPanel = new PMPreInstallOptionPanel(consoleServices, iPatchGroupId, false, agent, true);
	        stepPGOptionsPanel.add(preInstallPropertiesPanel.GetMainPanel(), gbc);
	        stepPGOptionsPanel.setName("patchgroupoptionspanel1");
	        return stepPGOptionsPanel;
	    }
	    
	    private JPanel addPGOptions2Step()
	    {
	        stepPGOptions2Panel = new JPanel(new GridBagLayout());
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.weightx = 1;
	        gbc.weighty = 1;
	        gbc.insets = new Insets(20,10,10,10);
	        installPropertiesPanel = new PMInstallOptionPanel(consoleServices, iPatchGroupId, false, agent);
	        // Patch group page, so the patch job part of the install options is hidden.
	        installPropertiesPanel.GetPatchJobOptionPanel().setVisible(false);
	        stepPGOptions2Panel.add(installPropertiesPanel.GetMainPanel(), gbc);
	        stepPGOptions2Panel.setName("patchgroupoptionspanel2");
	        return stepPGOptions2Panel;
	    }
	    
	    private JPanel addPGOptions3Step()
	    {
	        stepPGOptions3Panel = new JPanel(new GridBagLayout());
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.weightx = 1;
	        gbc.weighty = 1;
	        gbc.insets = new Insets(20,10,10,10);
	        postInstallPropertiesPanel = new PMPostInstallOptionPanel(consoleServices, iPatchGroupId, false, agent);
	        stepPGOptions3Panel.add(postInstallPropertiesPanel.GetMainPanel(), gbc);
	        stepPGOptions3Panel.setName("patchgroupoptionspanel3");
	        return stepPGOptions3Panel;
	    }

	    private JPanel addScheduleOptionsStep()
	    {
	    	// A SchedulePopup for object ID 0 lends its panel as the page; its getters supply the
	    	// schedule values in FinishClicked.
	    	scheduledPopup = new SchedulePopup(new Integer(0), Handler.OBJECTTYPE_PATCHGROUP, false, GetConsole());
	    	stepScheduleOptionsPanel = scheduledPopup.GetPanel();
			stepScheduleOptionsPanel.setName("schedulepanel");
	        return stepScheduleOptionsPanel;
	    }
	    
	    /**
	     * Choice page for patch job or patch group deployment. The patch job fields always appear,
	     * and the patch group radio only when strObjectToCreate is empty.
	     */
	    private JPanel addDeploymentTypeStep()
	    {
	    	stepDeploymentTypePanel = new JPanel(new GridBagLayout());
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.gridx = 0;
		    gbc.gridy = 0;
		    gbc.gridwidth = 2;
		    gbc.weightx = 1.0;
		    gbc.weighty = 0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = new Insets(0,15,10,5);
			
			// If no patch manager is chosen, run the automatic manager function
			if ( this.strPatchManagerName == null || this.strPatchManagerName.isEmpty() )
				this.strPatchManagerName = GetAutomaticManager();
	        
			ButtonGroup group = new ButtonGroup();
			
			// The patch job radio is skipped when creating a patch job outright, so
			// IsPatchJobDeployment then falls back to fIsPatchJob.
			if ( !strObjectToCreate.equals(Handler.OBJECTTYPE_PATCHJOB) )
			{
				JLabel titleLabel = new JLabel(WidgetLocale.Lookup("_WIZARD_PATCH_PATCHJOBTOPTITLE_"));

				stepDeploymentTypePanel.add(titleLabel,gbc);

				// Patch Job radio button
				rbPatchJobOption = new JRadioButton(WidgetLocale.Lookup("_MISC_PATCHJOB_"));
			    group.add(rbPatchJobOption);
				new BalloonTip(rbPatchJobOption,"_MISC_PATCHJOB_");
			    
		        gbc.gridy++;
			    gbc.insets = new Insets(5,15,5,5);
		        stepDeploymentTypePanel.add(rbPatchJobOption,gbc);
			}
		    
		    // Patch Job subtitle
		    JTextArea areaText = new JTextArea(WidgetLocale.Lookup("_WIZARD_PATCH_PATCHJOBSUBTITLE_"));
	        areaText.setBorder(null);
	        areaText.setEditable(false);
	        areaText.setOpaque(false);
	        areaText.setLineWrap(true);
	        areaText.setWrapStyleWord(true);
		    areaText.setFont(DefaultFontPB);

	        gbc.gridy++;
		    gbc.insets = new Insets(0,30,5,10);
			stepDeploymentTypePanel.add(areaText,gbc);
		    
		    PatchJobPanel = new JPanel(new GridBagLayout());
		    PatchJobPanel.setName("_MISC_PATCHJOB_");
		    gbc.gridy++;
		    stepDeploymentTypePanel.add(PatchJobPanel,gbc);
		    PlaceAutomaticModeElements(PatchJobPanel);
		    // Fills the patch job panel's read-only checkboxes from the console preferences.
		    ApplyPreferences(false);
		    // The patch job creation page is built but not added as a step; NextClicked names it
		    // from the text field and saves it.
		    addCreatePatchJobStep();

		    if ( strObjectToCreate.length() == 0 )
		    {
		    	// PatchGroup option radio button
				rbPatchGroupOption = new JRadioButton(WidgetLocale.Lookup("_MISC_PATCHGROUP_"));
				new BalloonTip(rbPatchGroupOption,"_MISC_PATCHGROUP_");
			    group.add(rbPatchGroupOption);

			    gbc.gridy++;
			    gbc.insets = new Insets(5,15,5,5);
		        stepDeploymentTypePanel.add(rbPatchGroupOption,gbc);
			    
			    // Patch Group subtitle
			    JTextArea areaText2 = new JTextArea(WidgetLocale.Lookup("_WIZARD_PATCH_PATCHGROUPSUBTITLE_"));
			    areaText2.setBorder(null);
			    areaText2.setEditable(false);
			    areaText2.setOpaque(false);
			    areaText2.setLineWrap(true);
			    areaText2.setWrapStyleWord(true);
			    areaText2.setFont(DefaultFontPB);

		        gbc.gridy++;
			    gbc.insets = new Insets(0,30,5,10);
			    stepDeploymentTypePanel.add(areaText2,gbc);
			    
			    // Named like PatchGroupPanel but left empty.
			    JPanel PatchGroupPanel2 = new JPanel(new GridBagLayout());
			    PatchGroupPanel2.setName("_MISC_PATCHGROUP_");
			    gbc.gridy++;
			    gbc.insets = new Insets(0,30,5,5);
			    stepDeploymentTypePanel.add(PatchGroupPanel2,gbc);
		    }
		    
		    // Patch job is the default choice whenever its radio exists.
		    if ( this.rbPatchJobOption != null )
		    	this.rbPatchJobOption.setSelected(true);
		    
		    stepDeploymentTypePanel.setName("deploymenttypepanel");
	        return stepDeploymentTypePanel;
	    }
	    
	    /**
	     * Automatic mode page: the automatic radio (preselected), the patch group automatic
	     * fields, then the manual radio; the radios are not grouped and actionPerformed keeps them
	     * exclusive.
	     */
	    private JPanel addAutomaticStep()
	    {
	    	stepAutomaticPanel = new JPanel(new GridBagLayout());
	    	GridBagConstraints gbc = new GridBagConstraints();
	    	gbc.gridx = 0;
	    	gbc.gridy = 0;
	    	gbc.gridwidth = 2;
	    	gbc.weightx = 1.0;
	    	gbc.weighty = 0;
	    	gbc.fill = GridBagConstraints.HORIZONTAL;
	    	gbc.anchor = GridBagConstraints.WEST;
	    	gbc.insets = new Insets(35,15,10,5);
	    	
	    	JLabel titleLabel = new JLabel(WidgetLocale.Lookup("_MISC_AUTOMATICMODE_"));
	    	
	    	stepAutomaticPanel.add(titleLabel,gbc);
	    	
	    	radioAutomaticMode = new JRadioButton(WidgetLocale.Lookup("_MISC_PATCH_AUTOMATIC_"));
	    	radioAutomaticMode.setFont(DefaultFontPB);
	    	radioAutomaticMode.setSelected(true);
	    	radioAutomaticMode.setActionCommand("event_automaticmode");
	    	radioAutomaticMode.addActionListener(this);
	    	gbc.gridy++;
	    	gbc.insets = new Insets(5,15,5,5);
	    	stepAutomaticPanel.add(radioAutomaticMode,gbc);
	    	new BalloonTip(radioAutomaticMode,"_MISC_AUTOMATICMODE_");
	    	
	    	PatchGroupPanel = new JPanel(new GridBagLayout());
	    	PatchGroupPanel.setName("_MISC_PATCHGROUP_");
	    	PlaceAutomaticModeElements(PatchGroupPanel);
	    	gbc.gridy++;
	    	stepAutomaticPanel.add(PatchGroupPanel,gbc);
	    	
	    	radioManualMode = new JRadioButton(WidgetLocale.Lookup("_MISC_MANUALMODE_"));
	    	radioManualMode.setFont(DefaultFontPB);
	    	radioManualMode.setSelected(false);
	    	radioManualMode.setActionCommand("event_manualmode");
	    	radioManualMode.addActionListener(this);
	    	gbc.gridx = 0;
	    	gbc.gridy++;
	    	gbc.weightx = .5;
	    	gbc.weighty = 1;
	    	gbc.fill = GridBagConstraints.NONE;
	    	gbc.anchor = GridBagConstraints.NORTHWEST;
	    	gbc.insets = new Insets(5,15,5,5);
	    	stepAutomaticPanel.add(radioManualMode,gbc);
	    	new BalloonTip(radioManualMode,"_MISC_MANUALMODE_");
	    	
	    	// Shows the console's patch preferences in the patch group panel's disabled
	    	// checkboxes.
	    	ApplyPreferences(true);
	    	
	    	stepAutomaticPanel.setName("automaticpanel");
	    	
	    	return stepAutomaticPanel;
	    }

	/**
	 * Adds named rows to parentPanel; which rows depends on the panel's own name,
	 * "_MISC_PATCHGROUP_" or "_MISC_PATCHJOB_". The setName values given here are the keys
	 * UpdateAutomaticFields and GetDeploySelectionValue look up.
	 */
	private void PlaceAutomaticModeElements(JPanel parentPanel)
	{
		JLabel label;
		JTextField tField;
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 35, 0, 5);
		
		// downloadfrom
		label = new JLabel(WidgetLocale.Lookup("_MISC_PATCH_DOWNLOADFROM_"));
		label.setName("_LABEL_DOWNLOADFROM_");
		parentPanel.add(label, gridBagConstraints);
		
		// Placeholder text; InitialiseDeployLabels replaces it with the manager name or a
		// not-found message.
		tField = new JTextField("<PatchServer>");
		tField.setName("_TEXTFIELD_DOWNLOADFROM_");
		tField.setEditable(false);
		tField.setEnabled(false);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 5, 35);
		parentPanel.add(tField, gridBagConstraints);
		
		if("_MISC_PATCHGROUP_".equals(parentPanel.getName()))
		{
			label = new JLabel(WidgetLocale.Lookup("_MISC_ADDPATCHESTOPATCHMANAGER_"));
			
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(5, 35, 5, 5);
			parentPanel.add(label, gridBagConstraints);

			textPatchGroup = new JTextField();
			textPatchGroup.setName("_TEXTFIELD_ADDPATCHESTOPATCHMANAGER_");
			textPatchGroup.setBackground(Color.WHITE);
			// The pattern given to the field's document accepts one or more characters with none
			// of / : " * ? < > |; for example "Group 1" fits and "a/b" does not.
			DocumentJTextFieldFilter dtf = new DocumentJTextFieldFilter(
				"^[^/\\:\"*?<>|]+$");  // reserved filesystem chars	
			textPatchGroup.setDocument(dtf);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 35);
			parentPanel.add(textPatchGroup, gridBagConstraints);
			
			new BalloonTip(textPatchGroup, "_MISC_PATCH_TOPATCHGROUP_");
		}
		else if("_MISC_PATCHJOB_".equals(parentPanel.getName()))
		{
			label = new JLabel(WidgetLocale.Lookup("_MISC_ADDPATCHESTOPATCHJOB_"));
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(5, 35, 5, 5);
			parentPanel.add(label, gridBagConstraints);

			textPatchJob = new JTextField();
			textPatchJob.setName("_TEXTFIELD_ADDPATCHESTOPATCHJOB_");
			textPatchJob.setBackground(Color.WHITE);
			DocumentJTextFieldFilter dtf = new DocumentJTextFieldFilter(
				"^[^/\\:\"*?<>|]+$");  // reserved filesystem chars	
			textPatchJob.setDocument(dtf);

			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 35);
			parentPanel.add(textPatchJob, gridBagConstraints);
			
			new BalloonTip(textPatchJob, "_MISC_PATCH_TOPATCHJOB_");
		}
		
		if("_MISC_PATCHGROUP_".equals(parentPanel.getName()))
		{
			label = new JLabel(WidgetLocale.Lookup("_MISC_WHENTODEPLOY_"));
			
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(5, 35, 5, 5);
			parentPanel.add(label, gridBagConstraints);
						
			JComboBox combo = new JComboBox();
			combo.setName("_MISC_WHENTODEPLOY_");
		    combo.setUI(new MetalComboBoxUI());

			combo.addItem(WidgetLocale.Lookup("_MISC_SCHEDULEIMMEDIATELY_"));
		    combo.addItem(WidgetLocale.Lookup("_MISC_SCHEDULELATER_"));
		    combo.setSelectedIndex(0);
		    
			// Index 0 deploys immediately and index 1 later; the change event shows or hides the
			// schedule page.
			combo.setActionCommand("event_deployselection");
			combo.addActionListener(this);
		    
			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 35);
			parentPanel.add(combo, gridBagConstraints);
	
			new BalloonTip(combo, "_MISC_WHENTODEPLOY_");
		}
		else if("_MISC_PATCHJOB_".equals(parentPanel.getName()))
		{
			label = new JLabel(WidgetLocale.Lookup("_MISC_DEPLOYMENTOPTIONS_"));
			
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(5, 35, 5, 5);
			parentPanel.add(label, gridBagConstraints);
						
			comboDeploymentOptions = new JComboBox();
			comboDeploymentOptions.setName("_MISC_DEPLOYMENTOPTIONS_");
			comboDeploymentOptions.setUI(new MetalComboBoxUI());

			comboDeploymentOptions.addItem(WidgetLocale.Lookup("_WINTITLE_USER_PREFERENCES_"));
			comboDeploymentOptions.addItem(WidgetLocale.Lookup("_MISC_LETMECONFIGURETHEM_"));
			// Index 0 uses preferences and index 1 lets the user set the options; the deployment
			// options page is shown for any index other than 0.
			comboDeploymentOptions.setSelectedIndex(0);
		    
			gridBagConstraints.gridx = 1;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(5, 10, 5, 35);
			parentPanel.add(comboDeploymentOptions, gridBagConstraints);	
	
			new BalloonTip(comboDeploymentOptions, "_MISC_DEPLOYMENTOPTIONS_");
			
		}
				
		label = new JLabel(WidgetLocale.Lookup("_MISC_AUTOMATICDEPLOYMENTSETTINGS_"));
		label.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(15, 35, 5, 5);
		parentPanel.add(label, gridBagConstraints);
		
		label = new JLabel(WidgetLocale.Lookup("InformationPopup"));
		label.setName("_LABEL_INFORMATIONWINDOW_");
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(5, 35, 0, 35);
		parentPanel.add(label, gridBagConstraints);
	
		JCheckBox info_checkbox = new JCheckBox();
		info_checkbox.setName("_CHECKBOX_INFORMATIONWINDOW_");
		// These checkboxes stay disabled; UpdateAutomaticFields only switches their icons to
		// reflect the preference.
		info_checkbox.setEnabled(false);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 35);
		parentPanel.add(info_checkbox, gridBagConstraints);
		
		label = new JLabel(WidgetLocale.Lookup("QuietMode"));
		label.setName("_LABEL_QUIETMODE_");
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(5, 35, 0, 35);
		parentPanel.add(label, gridBagConstraints);
	
		JCheckBox quiet_checkbox = new JCheckBox();
		quiet_checkbox.setName("_CHECKBOX_QUIETMODE_");
		quiet_checkbox.setEnabled(false);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 35);
		parentPanel.add(quiet_checkbox, gridBagConstraints);
		
		label = new JLabel(WidgetLocale.Lookup("_MISC_PM_REBOOTTYPEON_"));
		label.setName("_LABEL_REBOOTTYPE_");
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new Insets(5, 35, 0, 35);
		parentPanel.add(label, gridBagConstraints);
	
		JCheckBox reboot_checkbox = new JCheckBox();
		reboot_checkbox.setName("_CHECKBOX_REBOOTTYPE_");
		reboot_checkbox.setEnabled(false);
		
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 10, 0, 35);
		parentPanel.add(reboot_checkbox, gridBagConstraints);
		
		JPanel prefLinkPanel = new JPanel(new GridBagLayout());
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 35, 10, 10);
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		parentPanel.add(prefLinkPanel, gridBagConstraints);

		label = new JLabel(WidgetLocale.Lookup("_MISC_PATCH_PARAMETERSOF_"));
		
		gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        
        gridBagConstraints.weightx = 0.0;
        prefLinkPanel.add(label, gridBagConstraints);
        
		LinkActionLabel prefLink;
		prefLink = 
			new LinkActionLabel(
					consoleServices, 
					WidgetLocale.Lookup("_WINTITLE_USER_PREFERENCES_"),
					"user_prefs",
					Color.BLUE) 
			{
				// Hides the install options part that does not apply (the patch group part for
				// patch jobs, the patch job part otherwise) and opens the patch section. After
				// setVisible returns it re-applies preferences to the patch group panel in patch
				// group or automatic mode, else to the patch job panel.
				public void actionPerformed(ActionEvent event) 
				{
					// Opens the patch section of the preferences and applies the result on close
	             	if (isEnabled())
	             	{
		             	PreferencesWindow window = 
		             		new PreferencesWindow(PatchManagementPremiumDownloadAndApplyPopup.this.consoleServices);
		             	
		             	if(IsPatchJobDeployment())
		             		window.installPropertiesPanel.GetPatchGroupOptionPanel().setVisible(false);
		             	else if(IsPatchGroupDeployment() ||
		             			IsPatchGroupModeSelected() ||
		             			IsCustomPatchModeSelected())
		             		window.installPropertiesPanel.GetPatchJobOptionPanel().setVisible(false);
		             	window.SetCurrentSection("PATCH");
	             		window.setVisible(true);
	             		if(IsPatchGroupDeployment() ||
	             			IsPatchGroupModeSelected())
	             			PatchManagementPremiumDownloadAndApplyPopup.this.ApplyPreferences(true);
	             		else
	             			PatchManagementPremiumDownloadAndApplyPopup.this.ApplyPreferences(false);
	             	}
				}
			};
			
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1.0;
        prefLinkPanel.add(prefLink, gridBagConstraints);
    }

	/**
	 * textPatchJob exists only after PlaceAutomaticModeElements built a patch job panel.
	 */
	public String GetPatchJobName()
	{
		return textPatchJob.getText();
	}
	
	/**
	 * Returns -1 unless the automatic panel exists, the patch group option (when present) is
	 * chosen and automatic mode is selected; then it returns the index of the when-to-deploy
	 * combo, found by name among PatchGroupPanel's direct children. For example automatic mode
	 * with later chosen gives 1.
	 */
	private int GetDeploySelectionValue()
	{
		int iItemIndex = -1;
		if(PatchGroupPanel == null ||
			radioAutomaticMode == null)
			return iItemIndex;
		if(rbPatchGroupOption != null &&
			!rbPatchGroupOption.isSelected())
			return iItemIndex;
		if(!radioAutomaticMode.isSelected())
			return iItemIndex;
		for(int j=0; j<PatchGroupPanel.getComponentCount(); j++)
		{
			Component comp = PatchGroupPanel.getComponent(j);
			if(comp instanceof JComboBox &&
				comp.getName() != null &&
				comp.getName().equals("_MISC_WHENTODEPLOY_"))
			{
				iItemIndex = ((JComboBox) comp).getSelectedIndex();
				break;
			}
		}
		return iItemIndex;
	}
	
	/**
	 * Returns -1 outside patch job mode or before the patch job panel exists; otherwise 0 for
	 * preferences and 1 for custom options.
	 */
	private int GetDeploymentOptionsValue()
	{
		int iItemIndex = -1;
		if(!fIsPatchJob ||
			comboDeploymentOptions == null)
			return iItemIndex;
		iItemIndex = comboDeploymentOptions.getSelectedIndex();
		return iItemIndex;
	}
	
	private JPanel addPatchJobCriteriaStep()
	{
		stepPatchJobCriteriaPanel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.insets = new Insets(5,5,5,5);
        
		patchJobCriteriaPanel = new PMPatchJobCriteriaPanel(consoleServices, agent, this);
		stepPatchJobCriteriaPanel.add(patchJobCriteriaPanel, constraints);
		
		// A wizard run, a null ID or ID 0 starts from empty criteria; an existing job loads its
		// saved criteria by ID.
		if(fIsWizard ||
			iPatchJobId == null ||
			iPatchJobId.intValue() == 0)
			patchJobCriteriaPanel.InitializePatchJobCriteriaStep();
		else
			patchJobCriteriaPanel.InitializePatchJobCriteriaStep(iPatchJobId, true);
		
		stepPatchJobCriteriaPanel.setName("patchjobcriteriapanel");
		
		return stepPatchJobCriteriaPanel;
	}
	private JPanel addPatchJobOfficeStep()
	{
		stepPatchJobOfficePanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
        constraints.insets = new Insets(5,5,5,5);

		// Office options for iPatchJobId; the criteria panel's office option decides whether this
		// page is shown.
		patchJobOfficePanel = new PMOfficeOptionPanel(consoleServices, iPatchJobId, agent, this);

		stepPatchJobOfficePanel.add(patchJobOfficePanel, constraints);
		stepPatchJobOfficePanel.setName("patchjobofficepanel");
				
		return stepPatchJobOfficePanel;
	}
	
	private JPanel addPatchJobScheduleStep()
	{
		stepPatchJobSchedulePanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
        constraints.insets = new Insets(5,5,5,5);

        // How-to-deploy options for iPatchJobId; PatchJobFinishClicked reads them through
        // FillRequest.
        patchJobSchedulePanel = new PMHowToDeployPanel(consoleServices, agent, iPatchJobId);
        stepPatchJobSchedulePanel.add(patchJobSchedulePanel, constraints);
        stepPatchJobSchedulePanel.setName("patchjobschedulepanel");
				
		return stepPatchJobSchedulePanel;
	}
	private JPanel addPatchJobDeploymentStep()
	{
		stepPatchJobDeploymentPanel = new JPanel(new GridBagLayout());

		JTabbedPane tabPropertiesPanel = new JTabbedPane();
		
		JPanel pPanel = new JPanel();
		pPanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL; // horizontal resizing
		constraints.anchor = GridBagConstraints.NORTH;
		
		// Opened on an existing patch job, the options load by iPatchJobId; otherwise they start
		// from defaults. These three panels replace any built by the patch group option pages.
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			preInstallPropertiesPanel = new PMPreInstallOptionPanel(consoleServices, iPatchJobId, true, agent, false);
		else 
			preInstallPropertiesPanel = new PMPreInstallOptionPanel(consoleServices, agent);
		
		pPanel.add(preInstallPropertiesPanel.GetMainPanel(), constraints);
		tabPropertiesPanel.insertTab(WidgetLocale.Lookup("_TABNAME_PREINSTALLATION_"), null, pPanel, null, 0);
		
		pPanel = new JPanel();
		pPanel.setLayout(new GridBagLayout());
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			installPropertiesPanel =  new PMInstallOptionPanel(consoleServices, iPatchJobId, true, agent);
		else
			installPropertiesPanel = new PMInstallOptionPanel(consoleServices, agent);
		// Patch job page, so the patch group part of the install options is hidden.
		installPropertiesPanel.GetPatchGroupOptionPanel().setVisible(false);
		pPanel.add(installPropertiesPanel.GetMainPanel(), constraints);
		tabPropertiesPanel.insertTab(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"), null, pPanel, null, 1);
		
		pPanel = new JPanel();
		pPanel.setLayout(new GridBagLayout());
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			postInstallPropertiesPanel = new PMPostInstallOptionPanel(consoleServices, iPatchJobId, true, agent);
		else 
			postInstallPropertiesPanel = new PMPostInstallOptionPanel(consoleServices, agent);
		pPanel.add(postInstallPropertiesPanel.GetMainPanel(), constraints);
		tabPropertiesPanel.insertTab(WidgetLocale.Lookup("_TABNAME_SAFEREBOOT_"), null, pPanel, null, 2);
		
		constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH; // resizing in both directions
		constraints.anchor = GridBagConstraints.NORTHWEST;
		stepPatchJobDeploymentPanel.add(tabPropertiesPanel, constraints);

		stepPatchJobDeploymentPanel.setName("patchjobdeploymentpanel");
		
		return stepPatchJobDeploymentPanel;
	}

	private JPanel addBulletinStep()
	{
		// The step name bulletinpanel, checked in NextClicked and FinishInitialisation, is not set
		// in this method.
		pmAddPatchToGroupPanel = new PMAddPatchToGroupPanel(GetConsole(), iPatchGroupId, agent, this);
		
		return pmAddPatchToGroupPanel;
	}

	private void InitialiseObjectListStep()
	{
		// Loads the current assignments once per change: skipped unless fObjectDirtyFlag is set,
		// then asks for the devices and groups assigned to the patch job or patch group, with
		// ISPATCHJOB 1 or 0. On failure the table shows an empty list.
		if (!fObjectDirtyFlag)
			return;
		fObjectDirtyFlag = false;

		vecObjectsList = new Vector();

		Hashtable h2 = new Hashtable();
		h2.put(Handler.DB_PARAM_PATCHGROUPID, 
				(fIsPatchJob?iPatchJobId:iPatchGroupId));
		h2.put(Handler.DB_PARAM_ISPATCHJOB, 
				(fIsPatchJob?new Integer(1):new Integer(0)));
		
		if (agent.PerformAction("V64DbPatchManagementPremiumGetDeviceAndDeviceGroupList", h2))
		{
			Vector vecTemp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecTemp != null)
			{
				vecObjectsList = vecTemp;
			}
		}

		tableObjectList.Reload();
	}

	// ----------------------------------------------
	// private methods
	// ----------------------------------------------
	private void InitialisePGOptionsStep(boolean patchJob) {
		// Check if already initialised
		if (!fPGOptionsDirtyFlag)
			return;

		// Clears the flag first so one patch group change triggers one reload; each panel then
		// gets the job or group ID and its mode and fills its fields. The flag starts false, so
		// this runs only after a group is chosen or renamed.
		fPGOptionsDirtyFlag = false;

		preInstallPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		preInstallPropertiesPanel.SetIsPatchJob(patchJob);
		preInstallPropertiesPanel.FillInComponents();

		installPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		installPropertiesPanel.SetIsPatchJob(patchJob);
		installPropertiesPanel.FillInComponents();

		postInstallPropertiesPanel.SetPatchGroupID(patchJob ? iPatchJobId : iPatchGroupId);
		postInstallPropertiesPanel.SetIsPatchJob(patchJob);
		postInstallPropertiesPanel.FillInComponents();
	}

	private void InitialiseScheduleStep() {
		// Check if already initialised
		if (!fScheduleOptionsDirtyFlag)
			return;

		fScheduleOptionsDirtyFlag = false;

		// The first object table row, or else the parent, supplies the object whose schedule
		// assignment is looked up.
		Integer iFirstObjectID = new Integer(0);
		String strFirstObjectType = "";

		// Get the parent data

		if (IsPageAvailable("objectpanel")) {
			if (tableObjectList.GetRowCount() > 0) {
				iFirstObjectID = (Integer) colObjectID.GetAt(0);
				strFirstObjectType = (String) colObjectType.GetAt(0);
			}
		} else {
			// Without an object page a non-zero iParentID wins over the list; a list gives only
			// its first ID, with an empty type.
			if (iParentID != null && iParentID.intValue() != 0) {
				iFirstObjectID = iParentID;
				strFirstObjectType = strParentType;
			} else if (vecParentID != null && vecParentID.size() > 0) {
				iFirstObjectID = (Integer) vecParentID.elementAt(0);
			}
		}

		// Check if we may load data
		Hashtable info = new Hashtable();
		info.put(Handler.DB_PARAM_OBJECTTYPE, strFirstObjectType);
		info.put(Handler.DB_PARAM_OBJECTID, iFirstObjectID);
		info.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);

		// If the patch group already has a schedule for that object, the popup loads its
		// assignment and schedule; otherwise it keeps its defaults.
		if (agent.PerformAction("V64DbPatchManagementPremiumGetPGScheduleInfo", info)) {
			Vector vecScheduledID = agent.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID);
			if (vecScheduledID != null && vecScheduledID.size() > 0) {
				scheduledPopup.SetAssignments((Integer) agent.GetFieldAsVector(Handler.DB_PARAM_ASSIGNID).elementAt(0),
						strFirstObjectType);
				scheduledPopup.SetScheduleId(
						(Integer) agent.GetFieldAsVector(Handler.DB_PARAM_SCHEDULEID).elementAt(0), false);
				scheduledPopup.LoadData();
			}
		}
	}

	public boolean GetDisplayTarget() {
		return fDisplayTarget;
	}

	/**
	 * Updates the button at once when the fixselectionpanel page already exists; otherwise the
	 * value is read when the page is built.
	 */
	public void SetDisplayTarget(boolean fDisplayTarget) {
		this.fDisplayTarget = fDisplayTarget;

		if (buttonTarget != null) {
			buttonTarget.setVisible(this.fDisplayTarget);
		}
	}

	/**
	 * Null-aware selection test for controls that some flows never create.
	 */
	private boolean IsSelected(JToggleButton button) {
		if (button == null)
			return false;
		if (button.isSelected() == true)
			return true;
		return false;
	}

	private boolean CheckEmailAddress(String strEmail) {
		// Simple check: a "." after the third character and an "@" after the first
		boolean fOk = false;
		if (strEmail.indexOf(".") > 2 && strEmail.indexOf("@") > 0)
			fOk = true;

		if (fOk != true) {
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Places a button and field on row iOffsetValue. The caller's constraint objects are reused
	 * for every row, which works because GridBagLayout keeps its own copy when a component is
	 * added.
	 */
	private void CreateAddressSection(int iOffsetValue, JButton buttonTo, JTextField textfieldTo,
			JPanel panelContent, GridBagConstraints gbcButton, GridBagConstraints gbcTextfield,
			String strActionCommand) {
		// email addresses button
		gbcButton.gridy = iOffsetValue;

		buttonTo.setFont(DefaultFontPB);
		buttonTo.addActionListener(this);
		buttonTo.setActionCommand(strActionCommand);
		buttonTo.setPreferredSize(new Dimension(80, 20));
		panelContent.add(buttonTo, gbcButton);

		// text field with default settings
		gbcTextfield.gridy = iOffsetValue;

		textfieldTo.setFont(DefaultFontPB);
		textfieldTo.setPreferredSize(new Dimension(400, 20));
		textfieldTo.setUI(new MetalTextFieldUI());
		panelContent.add(textfieldTo, gbcTextfield);

		// remove the console global key listeners from the text field

		final JTextField objTextField = textfieldTo;

		// Removes every existing key listener from the field before adding the focus check.
		KeyListener al[] = objTextField.getKeyListeners();

		for (int il = 0; il < al.length; il++) {

			objTextField.removeKeyListener(al[il]);

		}

		objTextField.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
			};

			// Validates the field when focus leaves, showing an error for the first bad address.
			public void focusLost(FocusEvent e) {
				String strSendTo = objTextField.getText();
				CheckAddress(strSendTo);
			}
		});

	}

	private boolean CheckAddress(String strEmail) {
		if (strEmail.equals("") == false) {
			if (strEmail.indexOf(new String(";")) != -1) {
				StringTokenizer st = new StringTokenizer(strEmail, new String(";"));

				while (st.hasMoreTokens()) {
					String strTemp = st.nextToken();

					if (CheckEmailAddress(strTemp) != true) {
						return false;
					}
				}
			} else {
				if (CheckEmailAddress(strEmail) != true) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shows the mail page only when the mail port setting reads as a number and the server
	 * answers; otherwise it reports the problem and unticks send email, and the caller's
	 * ManageTaskAndEmail then hides the mail page.
	 */
	private void AddSendMailStep() {
		// Check if the e-mail server is set
		MailMessage mail = new MailMessage();

		String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER)
				.toString();

		Integer iPort = new Integer(0);

		try {
			iPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
		} catch (Exception e) {
			// Users allowed to edit system variables get the mail settings error popup; others get
			// a plain error.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				mail.MailErrorMessage(strServer, true, GetConsole());
				cbSendEmail.setSelected(false);
			} else {
				cbSendEmail.setSelected(false);
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), JOptionPane.ERROR_MESSAGE);
			}
			return;
		}

		if (mail.CheckMailServer(strServer, iPort) == true) {
			// Show mail page
			ManageStepPage("mailpanel", true);
		} else {
			// Check if we may set the mailsystem rules
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
				mail.MailErrorMessage(strServer, true, consoleServices);
				cbSendEmail.setSelected(false);
			} else {
				// Just display error message
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), JOptionPane.ERROR_MESSAGE);
				cbSendEmail.setSelected(false);
			}
		}
	}

	/**
	 * Read after the dialog closes; the confirmation popup sets it.
	 */
	public boolean GetGoToPatchGroupSelected() {
		return fGoToPatchGroupSelected;
	}

	private void SetGoToPatchGroupSelected(boolean fGoToPatchGroupSelected) {
		this.fGoToPatchGroupSelected = fGoToPatchGroupSelected;
	}

	public boolean GetGoToTaskSelected() {
		return fGoToTaskSelected;
	}

	private void SetGoToTaskSelected(boolean fGoToTaskSelected) {
		this.fGoToTaskSelected = fGoToTaskSelected;
	}

	public String GetPatchGroupName() {
		return strPatchGroupName;
	}

	public void SetPatchGroupName(String strPatchGroupName) {
		this.strPatchGroupName = strPatchGroupName;
	}

	public String GetTaskName() {
		return strTaskName;
	}

	public void SetTaskName(String strTaskName) {
		this.strTaskName = strTaskName;
	}

	// ----------------------------------------------
	// protected methods
	// ----------------------------------------------

	// Opens the target lister
	protected void buttonTargetClicked(ActionEvent e) {
		// Lists the targets of the vulnerability group and vulnerabilities; both are null outside
		// vulnerability mode.
		VMInfectedTargetListPopup popup = new VMInfectedTargetListPopup(GetConsole(), iVulnGroupID, vecVulnerabilityID,
				false);
		popup.setVisible(true);
	}

	// Add object(s) button
	protected void addObjectButtonClicked(ActionEvent event) {
		// Opens the device or group picker; its overrides read and extend this popup's object
		// table data.
		SelectObjectPopup selectObjectFrame = new SelectObjectPopup(GetConsole(), iParentID,
				Handler.OBJECTTYPE_PATCHGROUP, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP,
				"_WINTITLE_SELECTPATCHDEVICE_POPUP_", "_POPUP_SELECTEXISTINGDEVICE_NOTE_", null,
				SelectBasePopup.SELECT_BOTH, true) {
			protected Vector GetMemberList() {
				// Get all current objects
				int iRows = PatchManagementPremiumDownloadAndApplyPopup.this.tableObjectList.GetRowCount();
				// Returns null rather than an empty vector when the table has no rows.
				Vector vecObjects = null;
				for (int i = 0; i < iRows; i++) {
					if (vecObjects == null)
						vecObjects = new Vector();
					vecObjects.add((Integer) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectID.GetAt(i));
				}
				return vecObjects;
			}

			protected void OkClicked() {
				// Get selection
				Vector vecSelected = GetSelectedObject();

				Hashtable htblTemp;

				// Check if the selection has not been filled out
				if (vecSelected.size() == 0) {
					// Empty selection: confirming with Yes closes the picker without changes.
					if (OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION)
						CloseWindow();
				} else {
					// Collect the IDs of the selected groups
					Vector vecIdListItem = new Vector();

					int i;
					for (i = 0; i < vecSelected.size(); i++) {
						// Retrieve the group-data
						htblTemp = (Hashtable) vecSelected.elementAt(i);
						String strIcon = (String) htblTemp.get(Handler.DB_PARAM_OBJECTSMALLICON);
						Integer iObjectID = (Integer) htblTemp.get(Handler.DB_PARAM_OBJECTID);

						// Check if it's a group
						if (strIcon.equals("devicegrp/group_dynamic.gif")
								|| strIcon.equals("devicegrp/group_dirserv.gif")
								|| strIcon.equals("devicegrp/group.gif")) {
							vecIdListItem.add(iObjectID);
						}
					}

					// SaveUserInput adds the picks to vecObjectsList; the table reload after the
					// picker closes shows them.
					SaveUserInput(vecSelected);
					CloseWindow();
				}

			}

			@Override
			public void SaveUserInput(Vector vecSelected) {
				// Get all current objects
				Hashtable hashObjectsInList = new Hashtable();

				int iRows = PatchManagementPremiumDownloadAndApplyPopup.this.tableObjectList.GetRowCount();

				for (int i = 0; i < iRows; i++) {
					String strObjectType = (String) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectType.GetAt(i);
					Integer iObjectID = (Integer) PatchManagementPremiumDownloadAndApplyPopup.this.colObjectID.GetAt(i);
					// Keys are the type string followed by the ID, for example type T with ID 12
					// gives "T12"; picks whose key is already present are not added again.
					hashObjectsInList.put(strObjectType + iObjectID.intValue(), "");
				}

				for (int i = vecSelected.size() - 1; i >= 0; i--) {
					Hashtable info = (Hashtable) vecSelected.elementAt(i);

					// Get the object ID and type of the current selected object
					Integer iObjectID = (Integer) info.get(Handler.DB_PARAM_OBJECTID);
					String strObjectType = (String) info.get(Handler.DB_PARAM_OBJECTTYPE);

					// Check if the object is not already in the list
					if (hashObjectsInList.containsKey(strObjectType + iObjectID.intValue()) == false)
						PatchManagementPremiumDownloadAndApplyPopup.this.vecObjectsList.add(info);
				}
			}
		};
		selectObjectFrame.setVisible(true);

		// Runs once setVisible returns, rebuilding rows from vecObjectsList.
		tableObjectList.Reload();
	}

	// Remove object(s) button
	protected void removeObjectButtonClicked(ActionEvent event) {
		// Get the selected objects
		Vector vecSelectedRows = tableObjectList.GetSelectedRows();

		// Each selected row removes the first matching entry from vecObjectsList; the table is
		// rebuilt afterwards.
		for (int i = 0; i < vecSelectedRows.size(); i++) {
			// Get the selected row
			int iRow = (Integer) vecSelectedRows.elementAt(i);

			Integer iSelectedObjectID = (Integer) colObjectID.GetAt(iRow);
			String strSelectedObjectType = (String) colObjectType.GetAt(iRow);

			for (int j = 0; j < vecObjectsList.size(); j++) {
				Hashtable info = (Hashtable) vecObjectsList.elementAt(j);
				// Get the object ID and type of the current selected object
				Integer iObjectID = (Integer) info.get(Handler.DB_PARAM_OBJECTID);
				String strObjectType = (String) info.get(Handler.DB_PARAM_OBJECTTYPE);
				if (iSelectedObjectID.intValue() == iObjectID.intValue() && strSelectedObjectType == strObjectType) {
					vecObjectsList.remove(j);
					break;
				}

			}

		}

		tableObjectList.Reload();

	}

	// Key pressed
	public void keyPressed(KeyEvent e) {
		// Leave keys to the message text while it has the focus
		if ((textMessage != null && textMessage.hasFocus())
				&& !(pmAddPatchToGroupPanel != null && pmAddPatchToGroupPanel.GetUpperTable().IsFocusOnInput())) {
			// Keys go to the notes area while it has focus, unless the bulletin page's upper table
			// has input focus.
			return;
		}

		// Don't handle enter
		if (e.getSource() instanceof JTextArea || e.getSource() instanceof JTextField) {
			// Enter in text fields is swallowed instead of reaching the base class.
			if (e.getKeyCode() == e.VK_ENTER) {
				return;
			}
		}
		super.keyPressed(e);
	}

	// Fill the request filter based on current criterias
	private void FillRequestFilter(Hashtable info) {
		// Adds the current filter to info: the affected-devices index, the object IDs under the
		// key for strObjectType (or the patch job criteria in patch job mode), severity flags,
		// selected language IDs and the product family.
		if (ComboAffectedDeviceOnly != null) {
			Integer iTemp = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, iTemp);
		}

		if (fIsPatchJob)
			patchJobCriteriaPanel.GetPatchJobCriteria(patchJobCriteriaPanel, info);
		else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
		} else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
		} else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)) {
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecObjectIDs);
			if (vecProductNames != null && vecProductNames.size() > 0)
				info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProductNames);
		}

		// Only the five known severity names map to keys; any other name sends nothing.
		if (vecAllSeverities != null && vecAllSeverities.size() > 0) {
			for (int i = 0; i < vecAllSeverities.size(); i++) {
				if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW, new Boolean(cbSeverity[i].isSelected()));
				else if (vecAllSeverities.elementAt(i).toString().equals(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED))
					info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED, new Boolean(cbSeverity[i].isSelected()));
			}
		}

		// Language IDs come from vecAllLanguages at the index of each ticked box; the languages
		// panel must already exist.
		if (stepLanguagesPanel.cbLanguages.length > 0) {
			Vector vecSelectedLanguages = new Vector();
			for (int i = 0; i < stepLanguagesPanel.cbLanguages.length; i++) {
				if (stepLanguagesPanel.cbLanguages[i].isSelected()) {
					vecSelectedLanguages.add(stepLanguagesPanel.vecAllLanguages.elementAt(i));
				}
			}
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, vecSelectedLanguages);
		}

		if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
			info.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);
	}
	
	
	
	/**
	 * Service call: V64DbPatchManagementPremiumGetListOfPatchesToDownload,
	 * or V64DbPMPEvaluatePatchesToDownload for a patch job.
	 * Lists all patches to download and asks whether to continue
	 * @return true if the rollout process should continue
	 */
	
	private boolean ListPatchesToDownload() 
	{

		// This is the number of patches to download
		int total =  0;
		
		// Table listing the patches to download
		DataTable tableList = new DataTable(GetConsole()) {
			// Every row shows the same patch icon; the availability column shows a yes or no icon
			// by its text.
			@Override
			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");
			}
			@Override
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				String strColumn = GetModelColumnName(iCol);
				if(iCol == 0) {
					return GetRowIcon(iRow);
				} else {
					if(strColumn.equals(WidgetLocale.Lookup("_MISC_AVAILABILITY_"))) {
						
						if(GetSpreadsheetWidget().getValueAt(iRow,iCol).toString().equals(WidgetLocale.Lookup("_MISC_YES_")))
							return IconTable.LoadImageIcon("yes.png");
						else 
							return IconTable.LoadImageIcon("no.png");

					} else {
						return null;
					}
				}
			}

		};
		
		// Display a separate column for the product title when listing service packs
		if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
			tableList.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		
		// Columns are product (service packs only), name, language, size, availability; the row
		// vectors below follow this order.
		tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE));		
		tableList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
		tableList.AddColumn(WidgetLocale.Lookup("_MISC_AVAILABILITY_"));
		
		
		// Setup a hashtable used for storing the request parameters
		Hashtable htRequest = new Hashtable();
		
		// Select all rows for handling all objects if the page is available and has rows
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0) {
			// Targets come from the object table when it has rows, otherwise from the group or
			// device parent, list first, then single ID.
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);

			// Separate devices from groups
			Vector vecDeviceIDs = new Vector();
			Vector vecGroupIDs = new Vector();

			// Go through all selected objects and store the ID for looking them up later
			
			Vector vecSelectedRows = tableObjectList.GetSelectedRows();
			for(int i = 0; i < tableObjectList.GetRowCount();i++) {
				int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
				Integer iID = (Integer)colObjectID.GetAt(iRow);

				// If we are applying to a device
				if(((String)colObjectType.GetAt(iRow)).equals(Handler.OBJECTTYPE_DEVICE))
					vecDeviceIDs.add(iID);
				else
					vecGroupIDs.add(iID);
			}
			if(vecDeviceIDs != null && vecDeviceIDs.size() > 0)
				htRequest.put(Handler.DB_PARAM_DEVICEID,vecDeviceIDs);
			if(vecGroupIDs != null && vecGroupIDs.size() > 0)
				htRequest.put(Handler.DB_PARAM_GROUPID,vecGroupIDs);
		
		} 
		
		// Otherwise use the parent object, depending on the parent type
		else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
			// Use the parent IDs, or else the single parent ID
			if (vecParentID != null && vecParentID.size() != 0) {
				htRequest.put(Handler.DB_PARAM_GROUPID, vecParentID);
			} else if(iParentID != null && iParentID.intValue() != 0){
				htRequest.put(Handler.DB_PARAM_GROUPID, iParentID);
			}
		} else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE)) {
			// Use the parent IDs, or else the single parent ID
			if (vecParentID != null && vecParentID.size() != 0) {
				htRequest.put(Handler.DB_PARAM_DEVICEID, vecParentID);
			} else if (iParentID != null && iParentID.intValue() != 0) {
				htRequest.put(Handler.DB_PARAM_DEVICEID, iParentID);
			}
		}
		
		// Adds the object IDs, severities, languages and family to the same request.
		FillRequestFilter(htRequest);
		String strService = "V64DbPatchManagementPremiumGetListOfPatchesToDownload";
		// Patch jobs evaluate the patches to download instead
		if(fIsPatchJob == true)	
			strService = "V64DbPMPEvaluatePatchesToDownload";
		if (agent.PerformAction(strService,htRequest)) {
			Vector vecPatches = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			
			// Ask whether to continue if the list could not be fetched
			if(vecPatches == null) {
				// No patch list came back: the user chooses whether to continue anyway.
				return OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_COULDNOTFETCHLISTOFPATCHESTODOWNLOAD_"), JOptionPane.WARNING_MESSAGE)==OptionPane.YES_OPTION?true:false;
					
			}
			
			// Fetch the total number of patches to download according to chosen filter
			total = ((Integer)agent.GetFieldAsVector("Total").elementAt(0)).intValue();
			
			// Name, language, availability, size and product vectors are parallel and read at the
			// same index i; "Total" is the full count and may differ from the row count. Sizes are
			// formatted by SizeConverter.
			for(int i=0; i<vecPatches.size();i++){
				String strPatchName = (String)vecPatches.elementAt(i);
				String strLanguageID = WidgetLocale.Lookup((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID).elementAt(i));
				boolean isAvailable = (Boolean)agent.GetFieldAsVector(Handler.DB_PARAM_ISAVAILABLE).elementAt(i);
				String strAvailability = WidgetLocale.Lookup(isAvailable?"_MISC_YES_":"_MISC_NO_");
				Integer iFileSize = (Integer)agent.GetFieldAsVector(Handler.DB_PARAM_FILESIZE).elementAt(i);
				Vector vecRow = new Vector();
				if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
					vecRow.add((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME).elementAt(i));
				vecRow.add(strPatchName);
				vecRow.add(strLanguageID);
				vecRow.add(SizeConverter.Convert(iFileSize.intValue()));
				vecRow.add(strAvailability);
				tableList.AddRow(vecRow);
			}
		}
		
		// Open the list if there are any patches to download
		int result;
		if(tableList.GetRowCount()>0) {
			// For example total 7 becomes "{7}" for the description placeholder.
			String strNumberOfPatches = "{"+total+"}";
			String strDescription = WidgetLocale.TranslateDescriptionField(WidgetLocale.Lookup("_POPUP_DESCRIPTION_LISTOFPATCHESTODOWNLOAD_"),strNumberOfPatches,"");
			PopupBase listPatchesToDownloadpopup = new PopupBase("_POPUP_LISTOFPATCHESTODOWNLOAD_SUBTITLE_",PopupBase.OK_CANCEL_BUTTONS, GetConsole(), strDescription) {
				@Override
				public void OkClicked() {
					CloseWindow();
				}
			};
			listPatchesToDownloadpopup.GetPanel().add(tableList.GetWidget());	
			listPatchesToDownloadpopup.setPreferredSize(new Dimension(500, 500));
			Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dimWindow = listPatchesToDownloadpopup.getPreferredSize();
			listPatchesToDownloadpopup.setLocation((int)(dimScreen.width/2 - dimWindow.getWidth()/2), (int)(dimScreen.height/2 - dimWindow.getHeight()/2));
			listPatchesToDownloadpopup.setVisible(true);
			result = listPatchesToDownloadpopup.GetHowClosed();
		}else{
			// Warn about no patches available for download according to filter
			result = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_NOPATCHESTODOWNLOAD_"), JOptionPane.WARNING_MESSAGE);
		}
	
		// Only YES_OPTION continues; for example Cancel on the list or No on the empty-list
		// warning keeps the user on the page.
		if (result != OptionPane.YES_OPTION) {
			return false;
		}
		return true;
	}
	
	
	
	private void BuildListToDownload() {
		// Replaces the object type, IDs and languages (and product names for service packs) with
		// the rows of the bulletin page table for the selected radio, then fetches details again.
		// With no radio selected nothing changes.
		if(pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount(); i++) {
				// Each ID is paired with its row's supported language at the same index.
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colBulObjectsID.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colBulSupportedLanguages.GetAt(i));
			}
			FetchBulletinInfo();
		} else if(pmAddPatchToGroupPanel.radioPatchesOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID;
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount(); i++) {
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colPatchId.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colSupportedLanguagesId.GetAt(i));
			}
			FetchBulletinInfo();
		} else if(pmAddPatchToGroupPanel.radioServicePacksOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK;
			vecObjectIDs.clear();
			vecProductNames.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount(); i++) {
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colSPObjectsID.GetAt(i));
				vecProductNames.add((String)pmAddPatchToGroupPanel.colSPObjectsProduct.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colSPSupportedLanguages.GetAt(i));
			}
			FetchServicePackInfo();
		}
	}
	
	@Override
	protected void NextClicked()
	{		
		// Collects group IDs while leaving the object or languages page.
		Vector vecObjectPanelNextList = new Vector();
		
		// First the page being left is validated; any return here keeps the wizard on the same
		// page.
		if (GetCurrentPanel().getName().equals("deploymenttypepanel"))
		{
			if (IsPatchJobDeployment())
			{
				// The patch job is named from the deployment page's text field and saved; a failed
				// save keeps the user on the page.
				patchJobCreation.SetObjectName(textPatchJob.getText());
				
				if (patchJobCreation.SaveAttributes() == false)
				{
					return;
				}

				// Pages are added only when the WIZARD_PANELS branch did not add them already, and
				// this page is then hidden from the flow.
				if (!strObjectToCreate.equals(Handler.OBJECTTYPE_PATCHJOB))
				{
					AddPatchJobPages();
					
					ManageStepPage("deploymenttypepanel", false);
				}
				else
				{
					ManageStepPage("deploymenttypepanel", true);
				}
				
				// The deployment options page is shown unless preferences (index 0) are chosen.
				ManageStepPage("patchjobdeploymentpanel", GetDeploymentOptionsValue() != 0);
			}
			else if (IsPatchGroupDeployment())
			{
				// Switching to patch group discards a patch job created by an earlier pass through
				// this page.
				if (patchJobCreation != null)
				{
					if ((patchJobCreation.GetObjectId() != null) && (patchJobCreation.GetObjectId().intValue() != 0))
					{
						ObjectTools.DestroyObject(patchJobCreation.GetObjectId(), Handler.OBJECTTYPE_PATCHJOB, consoleServices);

						patchJobCreation = null;
					}
				}

				AddPatchGroupPages();
				
				ManageStepPage("deploymenttypepanel", false);
			}
		}
		else if (GetCurrentPanel().getName().equals("automaticpanel"))
		{
			// Automatic mode creates the patch group now, named from the text field.
			patchGroupCreation.SetObjectName(textPatchGroup.getText());

			if (patchGroupCreation.SaveAttributes() == false)
			{
				return;
			}
		}
		else if (GetCurrentPanel().getName().equals("patchjobcriteriapanel"))
		{		
			// Criteria must select at least one entry before the warning check below.
			if (patchJobCriteriaPanel.CheckPatchJobCriteria(stepPatchJobCriteriaPanel) == false)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MISC_SELECTATLEASTONEENTRY_"), JOptionPane.WARNING_MESSAGE);
				return; 
			}
			
			Hashtable hValues = new Hashtable();
		
			patchJobCriteriaPanel.GetPatchJobCriteria(patchJobCriteriaPanel, hValues);
	
			if (agent.PerformAction("V64DbPMPGetWarningInformationPopup", hValues) == true)
			{
				Vector vecResult = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT); 
				Vector vecTotal	 = agent.GetFieldAsVector("Total"); 
	
					if (vecResult != null && vecResult.size() > 0)
					{
						if (vecTotal != null && vecTotal.size() > 0)
						{
							Integer iResult = (Integer)vecResult.elementAt(0);
							// Results 1 and 2 pick a message key; for example 2 with total 40 uses
							// the key ending CHECKCRITERIACASE2_ with {TotalBulletins} replaced by
							// "40". Any other result continues silently.
							if ((iResult.intValue() == 1) || (iResult.intValue() == 2))
							{
								Integer iTotal = (Integer)vecTotal.elementAt(0);
								String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_CHECKCRITERIACASE" + iResult + "_"); 
							
								
								// Replacing {TotalBulletins} by the totalbulletins selected
								String strClientName 	= new String("\\{TotalBulletins\\}");
								strMessage = strMessage.replaceAll(strClientName, iTotal.toString());
									
								
								{
									PatchManagementPremiumTooManyBullettinPopup nb = new PatchManagementPremiumTooManyBullettinPopup(consoleServices, 
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
										strMessage,
										PopupBase.YES_NO_BUTTONS, "menus/warning.gif"); 
	
									nb.setVisible(true);
										
									// Cancel on the warning keeps the user on the criteria page.
									if (nb.GetHowClosed() == OptionPane.CANCEL_OPTION)
									{
										return; 
									}
								}
							}
						}
					}
			}
		}
		else if (GetCurrentPanel().getName().equals("patchgrouppanel"))
		{
			// Existing group: takes the first selected row's name and ID; a changed name marks
			// options, objects and schedule for reload and renames the task.
			if (fUseExistingPatchGroup)
			{
				Vector			vRows		= tablePatchGroup.GetSelectedRows();

				if (vRows != null)
				{
					if (vRows.size() > 0)
					{
						int		iRow	= ((Integer) vRows.elementAt(0)).intValue();

						String strPatchGroupName = (String) colPatchGroupName.GetAt(iRow);
						iPatchGroupId = (Integer) colPatchGroupID.GetAt(iRow);

						if (GetPatchGroupName().equals(strPatchGroupName) == false)
						{
							fPGOptionsDirtyFlag		= true;
							fObjectDirtyFlag		= true;
							fScheduleOptionsDirtyFlag		= true;

							SetPatchGroupName(strPatchGroupName);
							
							if (stepTaskPanel != null)
							{
								stepTaskPanel.SetTaskName(strPatchGroupName);
							}
						}
					}
				}
			}
			else
			{
				// Create mode: the ID may still be 0 here, since the creation page's own step
				// saves the group.
				iPatchGroupId = patchGroupCreation.GetObjectId();
			}
		}
		else if (GetCurrentPanel().getName().equals("createpatchgrouppanel"))
		{
			// Saving creates or updates the patch group; a failure keeps the user on the page.
			if (patchGroupCreation.SaveAttributes() == false)
			{
				return;
			}
			
			String strPatchGroupName = patchGroupCreation.GetObjectName();

			if (GetPatchGroupName().equals(strPatchGroupName) == false)
			{
				fPGOptionsDirtyFlag		= true;
				fObjectDirtyFlag		= true;
				fScheduleOptionsDirtyFlag		= true;
				SetPatchGroupName(strPatchGroupName);
				
				if (stepTaskPanel != null)
				{
					stepTaskPanel.SetTaskName(strPatchGroupName);
				}
			}
		}
		else if (GetCurrentPanel().getName().equals("objectpanel"))
		{
			// An empty target list asks for confirmation; No keeps the user on the page.
			if (tableObjectList.GetRowCount() <= 0)
			{
				int iRet = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PGNODEVICE_"), JOptionPane.INFORMATION_MESSAGE);

				if (iRet == OptionPane.NO_OPTION)
				{
					return;
				}
			}

			if (tableObjectList.GetRowCount() > 0)
			{
				// Select all rows
				tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
			}
			

			Vector			vRows		= tableObjectList.GetSelectedRows();
			
			// Collects group IDs, last row first.
			for (int iRowCount = vRows.size() - 1; iRowCount >= 0; iRowCount--)
			{
				int			iRow	= ((Integer) vRows.elementAt(iRowCount)).intValue();
				Integer		iID		= (Integer) colObjectID.GetAt(iRow);
				String		strType	= (String) colObjectType.GetAt(iRow);

				if (strType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					vecObjectPanelNextList.add(iID);	
				}
			}
			
			Hashtable hashPanelValues = new Hashtable();

			// Language targets: the parent, as a list when one exists, takes precedence; otherwise
			// every table row is split into devices and groups.
			if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			{
				if (vecParentID == null || vecParentID.size() == 0)
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, iParentID);
				else
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, vecParentID);
			}
			else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE))
			{
				if (vecParentID == null || vecParentID.size() == 0)
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, iParentID);
				else
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, vecParentID);
			}
			else if (tableObjectList != null && tableObjectList.GetRowCount() > 0)
			{
				tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
				
				Vector vecDevice = new Vector();
				Vector vecGroups = new Vector();
				
				for (int iRowCount=0; iRowCount < tableObjectList.GetRowCount(); iRowCount++)
				{
					int			iRow	= ((Integer) vRows.elementAt(iRowCount)).intValue();
					Integer		iID		= (Integer) colObjectID.GetAt(iRow);
					String		strType	= (String) colObjectType.GetAt(iRow);
				
					if (strType.equals(Handler.OBJECTTYPE_DEVICE))
					{
						vecDevice.add(iID);
					}
					else
					{
						vecGroups.add(iID);
					}
				}
				
				if (vecDevice != null && vecDevice.size() > 0)
				{
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, vecDevice);
				}
				
				if (vecGroups != null && vecGroups.size() > 0)
				{
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, vecGroups);
				}
			}
			
			if (vecSupportedLanguages != null && vecSupportedLanguages.size() > 0)
			{
				hashPanelValues.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecSupportedLanguages);
			}
			
			
			// The languages page is refreshed with these targets before it is reached.
			stepLanguagesPanel.UpdateLanguageStep(hashPanelValues);
		}
		else if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			// Without an object page a group parent stands in for the object list.
			if (IsPageAvailable("objectpanel") == false && strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			{
				vecObjectPanelNextList.add(iParentID);
			}
		}
		
		else if (GetCurrentPanel().getName().equals("mailpanel"))
		{
			// The mail page needs at least one of To, CC or BCC.
			if (txtRecipient.getText().equals("") 
					&& txtCCRecipient.getText().equals("") 
					&& txtBCCRecipient.getText().equals(""))
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NORECIPIENT_"), JOptionPane.ERROR_MESSAGE);
				
				return;
			}
		}
		else if (GetCurrentPanel().getName().equals("fixselectionpanel"))
		{
			SetFinishButtonEnabled(false);
			if (IsSelected(cbSendEmail))
			{
				// Sending email needs the current admin's address and an SMTP server.
				if (CheckMailConfiguration() == false)
				{
					return;
				}
			}
			
			if (fVulnerability)
			{
				// Vulnerability mode asks about superseded patches here, since setVisible skipped
				// that check; any answer other than continue clears the list and stays.
				if (IsSelected(cbDownloadOnly) || IsSelected(cbDownloadAndApply))
				{
					int ret = ContinueOnSuperseeded();
					
					if (ret != 1)
					{	
						if (vecSuperseededList != null)
						{
							vecSuperseededList.clear();
						}
						
						return;
					}
				}
			}
		}
		else if (GetCurrentPanel().getName().equals("patchgroupoptionspanel2"))
		{
			// The install options passwords must pass the panel's check.
			if (installPropertiesPanel.CheckPasswords() == false)
			{
				return;
			}
		}
		
		if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			// Leaving the languages page lists the patches to download; declining stays.
			if (!ListPatchesToDownload())
				return;
		}	
		// Filter holding the collected group IDs, the request filter and the patch group or patch
		// job ID.
		if (GetCurrentPanel().getName().equals("objectpanel") || 
		   (GetCurrentPanel().getName().equals("languagespanel") && !IsPageAvailable("objectpanel") && 
		     strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))) 
			{
				
				Hashtable hFilter = new Hashtable();
				hFilter.put(Handler.DB_PARAM_GROUPID, vecObjectPanelNextList);
				
				FillRequestFilter(hFilter);
				if(iPatchGroupId.intValue() != 0)
				{
					hFilter.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
					hFilter.put(Handler.DB_PARAM_ISPATCHJOB, 0);
				}
				else
					if (iPatchJobId.intValue() != 0)
					{
						hFilter.put(Handler.DB_PARAM_PATCHGROUPID, iPatchJobId);
						hFilter.put(Handler.DB_PARAM_ISPATCHJOB, 1);
					}
				
			}
		else if (GetCurrentPanel().getName().equals("bulletinpanel"))
			{
				// The selected content type needs at least one entry
				if (pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount() == 0)
				{
					// The selected content type needs at least one row; each type has its own
					// message.
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTBULLETIN_"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				if (pmAddPatchToGroupPanel.radioPatchesOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTPATCH_"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				if (pmAddPatchToGroupPanel.radioServicePacksOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTSERVICEPACK_"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				// Copies the chosen rows into vecObjectIDs and fetches details before moving on.
				BuildListToDownload();
			}
		
			// Moves to the next page; the checks below act on the page now shown.
			super.NextClicked();

			if (GetCurrentPanel().getName().equals("bulletinpanel"))
			{
				if (fIsWizard)
				{
					// Reaching the bulletin page in automatic mode enables Finish when the
					// selected type's table has rows.
					if (IsPatchGroupModeSelected())
					{
						boolean bActive;
						if (pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected())
							bActive = (pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount() > 0);
						else
							if (pmAddPatchToGroupPanel.radioPatchesOnly.isSelected())
								bActive = (pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount() > 0);
							else
								bActive = (pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount() > 0);
						
						SetFinishButtonEnabled(bActive);
					}
					else
						SetFinishButtonEnabled(false);
				}
			}
			else if (GetCurrentPanel().getName().equals("fixselectionpanel"))
			{
				SetFinishButtonEnabled(false);
			}
			else if (GetCurrentPanel().getName().equals("languagespanel"))
			{
				// Recomputes Next and Finish from the language boxes.
				stepLanguagesPanel.cbLanguagesClicked(null);
			}
			else if (GetCurrentPanel().getName().equals("objectpanel"))
			{
					// Loads the assignments when fObjectDirtyFlag is set.
					InitialiseObjectListStep();
			}
			else if (GetCurrentPanel().getName().equals("patchgroupoptionspanel1"))
			{
					// Fills the patch group option panels when the group changed.
					InitialisePGOptionsStep(false);
			}
			else if (GetCurrentPanel().getName().equals("patchjobdeploymentpanel"))
			{
					// Patch job variant; also acts only when fPGOptionsDirtyFlag is set.
					InitialisePGOptionsStep(true);
			}
			else
			if (GetCurrentPanel().getName().equals("schedulepanel"))
			{
					// Loads any existing schedule the first time and after a group change.
					InitialiseScheduleStep();
			}

				else if (GetCurrentPanel().getName().equals("severitypanel"))
				{
					String strDeviceFilter = WidgetLocale.Lookup("_MISC_AFFECTED_DEVICES_FROMPG_ONLY_");

					// The third filter item exists only while a patch group page is available: it
					// is re-added if missing, and removed with the index reset to 0 when it is
					// selected without one.
					if (IsPageAvailable("patchgrouppanel"))
					{
						if (ComboAffectedDeviceOnly.getItemCount() < 3)
						{
							ComboAffectedDeviceOnly.addItem(strDeviceFilter);
						}

					}
					else
					{
						Integer iIndex = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());		

						if (iIndex.intValue() == 2)
						{
							ComboAffectedDeviceOnly.removeItem(strDeviceFilter);
							ComboAffectedDeviceOnly.setSelectedIndex(0);
						}
					}

					// Severity boxes are usable only when the bulletin page has bulletins
					// selected; with no bulletin page they are disabled on arrival.
					if (pmAddPatchToGroupPanel != null && pmAddPatchToGroupPanel.radioBulletinsOnly != null &&
							pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected())
					{
					PanelSetEnable(severityPanel, true);
					}
					else
					{
						PanelSetEnable(severityPanel, false);
					}
				}
	}
			
	private Vector VulnDeviceList()
	{
		// Builds one entry per vulnerability and device; it runs before CreateAndPlaceObjects
		// because STARTUP_PANELS scans its result for agents. Without parents, each
		// vulnerability's filtered devices are fetched and their IDs appended to vecParentID, so a
		// device hit by two vulnerabilities is added twice. With parents, one device query is
		// crossed with every vulnerability; 2 vulnerabilities and 3 devices give 6 entries.
		Vector vecVulnDeviceList = new Vector();
		
		if (vecParentID == null || vecParentID.size() == 0)
		{
			if (vecParentID == null)
				vecParentID = new Vector();
			for (int y=0; y < vecVulnerabilityID.size(); y++)
			{
				Integer iVulnID	= (Integer) vecVulnerabilityID.elementAt(y);

				Hashtable hFilter = new Hashtable();

				hFilter.put(Handler.DB_PARAM_OBJECTID, iVulnGroupID);
				hFilter.put(Handler.DB_PARAM_VULNID, iVulnID);
				
				if (agent.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETFILTEREDDEVICES, hFilter))
				{
					Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (v != null)
					{
						for (int k = 0; k < v.size(); k++)
						{
							Hashtable h = (Hashtable)v.elementAt(k);
							
							String strName 			= (String) h.get(Handler.DB_PARAM_DEVICENAME); 
							String strIpAddress		= (String) h.get(Handler.DB_PARAM_IPADDRESS);
							String strAgentBuild	= (String) h.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
							
							Integer iID	= (Integer) h.get(Handler.DB_PARAM_OBJECTID);
						
							vecParentID.add(iID);
																
							Hashtable hValues = new Hashtable();
							hValues.put(Handler.DB_PARAM_VULNID, iVulnID);
							hValues.put(Handler.DB_PARAM_DEVICENAME, strName);
							hValues.put(Handler.DB_PARAM_IPADDRESS, strIpAddress);
							hValues.put(Handler.DB_PARAM_AGENTBUILDNUMBER, strAgentBuild);
									
							vecVulnDeviceList.add(hValues);
						}
					}
				}
			}
		}
		else
		{
			Vector vecFilter = new Vector();
			for (int i = 0; i < vecParentID.size(); i++)
			{
				Hashtable hParents = new Hashtable();
				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					// Group parents use the group key; any other parent type is sent as a relay
					// ID.
					hParents.put(Handler.DB_PARAM_GROUPID, (Integer)vecParentID.elementAt(i));
				}
				else
				{	
					hParents.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer)vecParentID.elementAt(i));
				}
								
				vecFilter.add(hParents);
			}
			
			Hashtable hFilter = new Hashtable();
			
			hFilter.put(Handler.DB_PARAM_VALUES, vecFilter);
			
			if (agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, hFilter))
			{
				Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
				if (v != null)
				{
					for (int y=0; y < vecVulnerabilityID.size(); y++)
					{
						Integer iVulnID	= (Integer) vecVulnerabilityID.elementAt(y);
													
						for (int k = 0; k < v.size(); k++)
						{
							Hashtable h = (Hashtable)v.elementAt(k);
							
							String strName 			= (String) h.get(Handler.DB_PARAM_DEVICENAME); 
							String strIpAddress		= (String) h.get(Handler.DB_PARAM_IPADDRESS);
							String strAgentBuild	= (String) h.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
							
							Hashtable hValues = new Hashtable();
							hValues.put(Handler.DB_PARAM_VULNID, iVulnID);
							hValues.put(Handler.DB_PARAM_DEVICENAME, strName);
							hValues.put(Handler.DB_PARAM_IPADDRESS, strIpAddress);
							hValues.put(Handler.DB_PARAM_AGENTBUILDNUMBER, strAgentBuild);
									
							vecVulnDeviceList.add(hValues);
						}
					}
				}
			}
		}
		
			 	return vecVulnDeviceList;
			}

	
	/**
	 * Builds one service pack page from a detail row: header, product title, service pack name,
	 * resolution date, affected devices, the patch group name and a footer with the current year.
	 */
	private String AddServicePackHtmlFile(Hashtable request) {
		String strHTMLFile = new String();
		String strTemp = new String("");
		String strTempSelectedObject = "";
		
		// 
		// HTML header
		// 
		strHTMLFile += "<HTML>";
		strHTMLFile += WriteHtmlHeader(request);
		strHTMLFile += "<BODY>";
		
		//
		// Get  the informations
		//
		String strProductName = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
		String strSpName = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
		
		
		strHTMLFile += "<div id=\"block\">" + "<div id=\"element_title\">";
		strHTMLFile += "<div id=\"flag\"></div>";
		strHTMLFile += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PRODUCT) + " " + strProductName + "</div></div><BR>";
		strHTMLFile += "<div id=\"section\"></div>";
		
		// 			
		// Add service pack information
		// 
		if(strSpName != null && strSpName.length() > 0) {
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strSpName + "</div></div><BR>";
		}
		// 
		// Add Expected Resolution date if available
		// 
		if(comboExpectedResolutionDate != null) {
			String strTempDate = (String) comboExpectedResolutionDate.getSelectedItem();
			if (strTempDate != null && strTempDate.length() > 0) {
				strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
					+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE)
					+ "</div>";
	
				strHTMLFile += "<div id=\"text\"> " + strTempDate + "</div></div><BR>";
			}
		}
		
		
		
		// Get selected objects ( instances or sets).
		Vector vecSelectedObjects = new Vector();
		Vector selectedObjectNames  = new Vector();
		String strAffectedHost ="";
		
		// Calculate the selected objects 
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0)
		{			
			// Targets are every object table row when the page has rows, otherwise each parent ID;
			// devices go under the relay key and groups under the group key.
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);
			Vector selectedRows = tableObjectList.GetSelectedRows();
			
			for(int i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int row = (Integer) selectedRows.elementAt(i);
				
				Integer IObjectId = (Integer)colObjectID.GetAt(row);
				String strObjectType = (String)colObjectType.GetAt(row);
				
				// Add the item to selected objects
				Hashtable groupHash = new Hashtable();
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					groupHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, IObjectId);
				else 
					groupHash.put(Handler.DB_PARAM_GROUPID, IObjectId);
				vecSelectedObjects.add(groupHash);
			}
		} else if (vecParentID != null && vecParentID.size() > 0){
			Vector vecSelectedIDs = vecParentID;
			for(int i=0; i< vecSelectedIDs.size(); i++){					
				Hashtable rowHash = new Hashtable();				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					rowHash.put(Handler.DB_PARAM_GROUPID, (Integer) vecSelectedIDs.elementAt(i));
				else rowHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer) vecSelectedIDs.elementAt(i));
				vecSelectedObjects.add(rowHash);
			}
		}
		
		// Collect the affected host devices
		if(vecSelectedObjects !=  null && vecSelectedObjects.size() > 0 ) {
			//
			// Without download and apply, just list the selected devices
			//
			
			if((!IsSelected(cbDownloadAndApply)) && !fIsWizard) {
				// Without download-and-apply outside the wizard only the targets' device info is
				// listed; the request parameter is replaced here, after the header was written
				// from the original.
				request = new Hashtable();
				request.put(Handler.DB_PARAM_VALUES, vecSelectedObjects);
				if(agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request)) {	
					Vector vecResults =   agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			} else {
				// Otherwise the agent returns the target devices affected by this product's
				// service pack within iPatchGroupId.
				request = new Hashtable();
				request.put(Handler.DB_PARAM_DEVICELIST, vecSelectedObjects);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, strProductName);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, strSpName);
				request.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetAffectedDeviceListFromSP", request)) {	
					Vector vecResults =   agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			}				
		}
		
		if (strAffectedHost.length() > 0) {
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile +=	"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>" +
							strAffectedHost +
							"</ul></div></div>";
		}
		
		// Add a patch group information  if one has been created!
		if(( IsSelected(cbDownloadAndApply) || (!IsSelected(cbDownloadAndApply) && !IsSelected(cbDownloadOnly)) ) && strPatchGroupName != null && strPatchGroupName.length() > 0) {
			// The patch group section appears when download-and-apply is ticked or neither box is,
			// and a name exists; the separator is added only when no device section already did.
			if(strAffectedHost.length() == 0)
				strHTMLFile += "<hr id=\"separator\">";
			
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
			strHTMLFile += 	"</div>";
			strHTMLFile += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
		}
		
		// Add a footer..
		Calendar calendar = Calendar.getInstance();
		strHTMLFile += "<div id=\"footer\"> &#169; Copyright 1996-" + calendar.get(Calendar.YEAR) + " Contoso Ltd</div>";
		strHTMLFile += "</BODY>";
		strHTMLFile += "</HTML>";
		
		return strHTMLFile;
	}
	
	/**
	 * Builds one bulletin page: severity, link, resolution date, title, summary, affected devices,
	 * patch group and superseded patches, each only when it has data.
	 */
	private String AddBulletinHtmlFile(Hashtable request) {
		String strHTMLFile = new String();
		String strTemp = new String("");
		String strTempSelectedObject = "";
		
		// 
		// HTML header
		// 
		strHTMLFile += "<HTML>";
		strHTMLFile += WriteHtmlHeader(request);
		strHTMLFile += "<BODY>";
		
		//
		// Get patch information
		//
		String strBulletinName    = (String)request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
		
		strHTMLFile += "<div id=\"block\">" + "<div id=\"element_title\">";
		strHTMLFile += "<div id=\"flag\"></div>";
		strHTMLFile += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETIN) + " " + strBulletinName + "</div></div><BR>";
		strHTMLFile += "<div id=\"section\"></div>";
		
		//
		// Add severity information if available
		//
		String strTmpSeverity = (String)request.get(Handler.DB_PARAM_SEVERITY);
		// The "_CVSS" suffix is dropped before lookup, for example "High_CVSS" looks up "High".
		if(strTmpSeverity != null)
			strTmpSeverity = strTmpSeverity.replaceAll(new String("_CVSS"), "");
		if(strTmpSeverity != null && strTmpSeverity.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"; 
			strHTMLFile += WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY);
			strHTMLFile += "</div>";
			strHTMLFile += "<div id=\"text\"> " + WidgetLocale.Lookup(strTmpSeverity) + "</div></div><BR>";
		}
		
		// 
		// Add a bulletin link if available
		// 
		Integer iTemp =  (Integer) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
		String strLink = "";
		Hashtable temphash = new Hashtable();
		// Looks up the bulletin by ID, adding the manager ID when non-zero; only element 0 of the
		// reply is read.
		if(iPatchManagerId != null && iPatchManagerId.intValue() != 0) {
			temphash.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId);
		}
		temphash.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, iTemp);
		if(agent.PerformAction("V64DbPatchManagementPremiumGetBulletin", temphash)) {	
			Vector bulletinInfoVec =   agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (bulletinInfoVec != null) {
				Hashtable bulletinInfo =         (Hashtable) bulletinInfoVec.elementAt(0);
				String    strPotentialBulletin = (String) bulletinInfo.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
				Pattern p = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
				// A link is built only for names of a fixed two-letter prefix, two digits, a
				// hyphen and three digits: the path, "/", the name and the page extension.
				Matcher m = p.matcher(strPotentialBulletin);
				if (m.matches())
					strLink = (String)bulletinInfo.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH) + "/" +  strPotentialBulletin + ".mspx";
			}
		}
		if (strLink != null && strLink.length() > 0) {
			String strLinkString = "<a id=\"link\" target=\"_blank\" href=\"" + strLink +"\">" + strLink + "</a>";
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"; 
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL);
			strHTMLFile += "</div>";
			strHTMLFile += "<div id=\"text\"> " + strLinkString + "</div></div><BR>";
		}
		
		// 
		// Add Expected Resolution date if available
		// 
		if(comboExpectedResolutionDate != null) {
			String strTempDate = (String) comboExpectedResolutionDate.getSelectedItem();
			if (strTempDate != null && strTempDate.length() > 0) {
				strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
					+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE)
					+ "</div>";

				strHTMLFile += "<div id=\"text\"> " + strTempDate + "</div></div><BR>";
			}
		}
		
		// Add a Separator
		strHTMLFile += "<hr id=\"separator\">";
		
		// 
		// Add a Title object if available
		//
		String strTmpTitle = (String)request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);
		if(strTmpTitle != null && strTmpTitle.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strTmpTitle + "</div></div><BR>";
		}
		strHTMLFile += "<BR>";
		
		// 
		// Add an Description object if available
		// 
		String strTmpDescription    = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY);
		if(strTmpDescription != null && strTmpDescription.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DESCRIPTION)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strTmpDescription + "</div></div><BR>";
		}
		
	
		// Get selected objects ( instances or sets).
		Vector vecSelectedObjects = new Vector();
		Vector selectedObjectNames  = new Vector();
		String strAffectedHost ="";
		
		// Calculate the selected objects 
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0)
		{			
			// Same target collection as the service pack page.
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);
			Vector selectedRows = tableObjectList.GetSelectedRows();
			
			for(int i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int row = (Integer) selectedRows.elementAt(i);
				
				Integer IObjectId = (Integer)colObjectID.GetAt(row);
				String strObjectType = (String)colObjectType.GetAt(row);
				
				// Add the item to selected objects
				Hashtable groupHash = new Hashtable();
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					groupHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, IObjectId);
				else 
					groupHash.put(Handler.DB_PARAM_GROUPID, IObjectId);
				vecSelectedObjects.add(groupHash);
			}
		} else if (vecParentID != null && vecParentID.size() > 0){
			Vector vecSelectedIDs = vecParentID;
			for(int i=0; i< vecSelectedIDs.size(); i++){					
				Hashtable rowHash = new Hashtable();				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					rowHash.put(Handler.DB_PARAM_GROUPID, (Integer) vecSelectedIDs.elementAt(i));
				else rowHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer) vecSelectedIDs.elementAt(i));
				vecSelectedObjects.add(rowHash);
			}
		}
		
		
		// Retrieve the list of patches superseeded by the patch.
		Vector vecSuperseededList = BuildSuperseededList(iTemp);
		
		// Collect the affected host devices
		if(vecSelectedObjects !=  null && vecSelectedObjects.size() > 0 ) {
			
			//
			// Check if download and apply is selected
			//
			if(IsSelected(cbDownloadAndApply)) {
				// Download-and-apply: the bulletin plus the bulletins of its superseding patches
				// are sent, each once; the local superseded list here shadows the field. For
				// example a superseding "B2/P9" adds B2 unless already listed.
				Vector vecTempBulletinNames = new Vector();
				vecTempBulletinNames.add(strBulletinName);
				
				// Add the bulletins of the superseeding patches to the list.
				for(int j=0; j<vecSuperseededList.size(); j++) {
					Hashtable supersededListHash = (Hashtable) vecSuperseededList.elementAt(j);
					
					// Extract the superseeding patch
					String strTmpSuperseeding = (String)supersededListHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
					StringTokenizer st = new StringTokenizer(strTmpSuperseeding, "/");
					
					// Only entries in bulletin/patch form contribute a bulletin name.
					if(st.countTokens() == 2) {
						String strMSBulletin = st.nextToken();
						
						// Insert the bulletin if it's not already present.
						boolean isPresent = false;
						for(int i=0; i < vecTempBulletinNames.size() && !isPresent; i++) {
							String strCompareBulletin = (String)vecTempBulletinNames.elementAt(i);
							if(strMSBulletin.equals(strCompareBulletin)){
								isPresent = true;
							}
						}
						
						if(!isPresent) {
							vecTempBulletinNames.add(strMSBulletin);
						}									
					}
				}
				
				request = new Hashtable();
				request.put(Handler.DB_PARAM_DEVICELIST, vecSelectedObjects);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, vecTempBulletinNames);
				request.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetAffectedDeviceListFromBulletin", request)) {	
					Vector vecResults =   agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			} else {
				// Otherwise only the targets' device info is listed.
				request = new Hashtable();
				request.put(Handler.DB_PARAM_VALUES, vecSelectedObjects);
				if(agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request)) {	
					Vector vecResults =   agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			}
		}
		
		if (strAffectedHost.length() > 0) {
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile +=	"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>" +
							strAffectedHost +
							"</ul></div></div>";
		}
		
		// Add a patch group information  if one has been created!
		if(( IsSelected(cbDownloadAndApply) || (!IsSelected(cbDownloadAndApply) && !IsSelected(cbDownloadOnly)) ) && strPatchGroupName != null && strPatchGroupName.length() > 0) {
			if(strAffectedHost.length() == 0)
				strHTMLFile += "<hr id=\"separator\">";
			
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
			strHTMLFile += 	"</div>";
			strHTMLFile += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
		}
		
		// Add a superseeded information  if available 
		if(vecSuperseededList != null && vecSuperseededList.size() > 0) {
			// Each superseded entry is shown as superseded patch, arrow, superseding patch.
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCHLIST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>";

			for(int i=0; i<vecSuperseededList.size(); i++) {
				Hashtable supersededHash = (Hashtable) vecSuperseededList.elementAt(i);				
				strHTMLFile += "<li>" + (String)supersededHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH) 
							+ "&nbsp;&nbsp;&nbsp;->&nbsp;&nbsp;&nbsp;" 
							+ (String)supersededHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH)
							+ "</li>";
			}				
			strHTMLFile +=  "</ul></div></div>";
		}
		
		// Add a footer..
		Calendar calendar = Calendar.getInstance();
		strHTMLFile += "<div id=\"footer\"> &#169; Copyright 1996-" + calendar.get(Calendar.YEAR) + " Contoso Ltd</div>";
		strHTMLFile += "</BODY>";
		strHTMLFile += "</HTML>";
		
		return strHTMLFile;		
	}
		    
	/**
	 * Per-bulletin variant: asks the same superseded service for one bulletin and returns its
	 * values, or an empty vector when the call fails or no result or values come back; it leaves
	 * the fields alone.
	 */
	private Vector BuildSuperseededList(Integer BulletinId){
		Vector vecEventSuperseededPatchValues = new Vector();

		// Get the Superseeded List for this Bulletin/Host IDs
		Hashtable param 	= new Hashtable();
		param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY,fAffectedSuperseeded);		
		param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,BulletinId);
		if (agent.PerformAction("V64DbPatchManagementPremiumIsSuperseeded",param)	
	    	&& 	agent.GetFieldAsVector(Handler.DB_PARAM_RESULT) != null){
			Vector vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecTmp != null){
				vecEventSuperseededPatchValues = vecTmp; 
			}
	    }
	    return vecEventSuperseededPatchValues;
	}
	
	/**
	 * Returns the shared HEAD block with inline CSS for the ids the page builders use: block,
	 * element_title, element, title, subtitle, text, section, separator, flag, link and footer.
	 */
	private String WriteHtmlHeader(Hashtable htValues){
	   String strFile = new String();
	   
	   strFile += "<HEAD><META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
	   
	   strFile += "<style type= \"text/css\">";
	   strFile += "body{";
	   strFile += "font-family: Arial, sans-serif;";
	   strFile += "font-size: 10px;";
	   strFile += "color: #919191;";
	   
	   strFile += "margin-left: auto;";
	   strFile += "margin-top: 3px;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-bottom: 0px;";
	   	   
	   strFile += "text-align: center;}";
	   
	   strFile += "div#block{";
	   strFile += "padding-top: 20px;";
	   strFile += "width: 900px;";
	   strFile += "background: #e7e7e7;";
	   strFile += "text-align: left;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-left: auto;}";
	   
	   strFile += "div#element_title{";
	   strFile += "width: 900px;";
	   strFile += "text-align: top;";
	   strFile += "background: #e7e7e7;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-left: auto;";
	   strFile += "margin-top: 30px;}";
	   
	   strFile += "div#element{";
	   strFile += "width: 900px;";
	   strFile += "background: #e7e7e7;";
	   strFile += "text-align: top;}";
	   	   
	   strFile += "div#title{";
	   strFile += "font-family: Arial, sans-serif;";
	   strFile += "font-size: 30px;";
	   strFile += "font-weight: 900;";
	   strFile += "letter-spacing: 0.1em;";
	   strFile += "color: #888888;";
	   strFile += "text-align: left;";
	   strFile += "background: #e7e7e7;";
	   strFile += "margin-left: 10px;}";
	   
	   strFile += "div#subtitle{";
	   strFile += "font-family: Verdana, sans-serif;";
	   strFile += "font-size: 1.1em;";
	   strFile += "font-weight: 600;";
	   strFile += "letter-spacing: -1px;";
	   strFile += "color: #777777;";
	   strFile += "background: #e7e7e7;";
	   strFile += "width: 150px;";
	   strFile += "margin-left: 20px;";
	   strFile += "padding-bottom: 3px;";
	   strFile += "float: left;}";

	   strFile += "div#text{";
	   strFile += "font-family: Verdana, sans-serif;";
	   strFile += "font-size: 1.1em;";
	   strFile += "letter-spacing: -1px;";
	   strFile += "padding-left: 150px;";
	   strFile += "margin-right : 25px;";
	   strFile += "margin-left: 25px;";
	   strFile += "color: #606060;}";
	   
	   strFile += "div#section{";
	   strFile += "height: 25px;";
	   strFile += "width: auto;";
	   strFile += "background-color: #e7e7e7;";
	   strFile += "border-bottom: 4px solid #CCCCCC;";
	   strFile += "margin-bottom: 40px;";
	   strFile += "margin-top: 10px;}";
	   
	   strFile += "hr#separator{";
	   strFile += "border: none;";
	   strFile += "height: 1px;";
	   strFile += "width: 900px;";
	   strFile += "background-color: #CCCCCC;";
	   strFile += "color: #CCCCCC;}";
	   
	   // The flag colour follows the severity prefix, case-insensitive: low; medium or moderate;
	   // high or important; critical; else the default. For example "Important_CVSS" lowercases to
	   // "important_cvss" and takes the third colour, since startsWith ignores the unstripped
	   // suffix.
	   String strColor = "3333ff";
	   String strSeverity = (String)htValues.get(Handler.DB_PARAM_SEVERITY);
	   if (strSeverity != null && strSeverity.length() > 0) {
		   strSeverity = strSeverity.toLowerCase();
		   
		   if (strSeverity.startsWith("low")) {
			   strColor ="fbf533";
		   }
		   else if (strSeverity.startsWith("medium") || strSeverity.startsWith("moderate")) {
			   strColor = "fac91d";
		   }
		   else if (strSeverity.startsWith("high") || strSeverity.startsWith("important")) {
			   strColor = "f7861f";
		   }
		   else if (strSeverity.startsWith("critical")) {
			   strColor = "f5221b";
		   }
	   }
	   
	   strFile += "div#flag{";
	   strFile += "float: left;";
	   strFile += "height: 25px;";
	   strFile += "width: 25px;";
	   strFile += "background-color: #" + strColor + ";";
	   strFile += "border-bottom: 1px solid #888888;";
	   strFile += "border-right: 1px solid #888888;";
	   strFile += "margin-left : 20px;";
	   strFile += "margin-right : 25px;";
	   strFile += "margin-top: 5px;}";
	   
	   strFile += "a#link{";
	   strFile += "text-decoration: none;";
	   strFile += "color: #508ff7;}";
	   
	   strFile += "ul{";
	   strFile += "margin: 1;";
	   strFile += "padding: 0;";
	   strFile += "list-style: none;";
	   strFile += "float: left;}";

	   strFile += "ul li{";
	   strFile += "margin: 1;";
	   strFile += "padding: 0;";
	   strFile += "list-style: none;}";
	   
	   strFile += "div#footer{";
	   strFile += "width: 900px;";
	   strFile += "font-size: 0.9em;";
	   strFile += "color: #AAAAAA;";
	   strFile += "text-align: center;";
	   strFile += "border-top: 1px solid #CCCCCC;";
	   strFile += "margin-top: 25px;";
	   strFile += "adding-top: 3px;";
	   strFile += "padding-bottom: 3px;";
	   strFile += "background-color: #e7e7e7;}";
	   
	   strFile += "</style>";
	   strFile += "</HEAD>";
	   
	   return strFile;
	}

	/**
	 * Builds one ticket page for a vulnerability: title with its ID, optional advisory fields, a
	 * bulletin link, resolution date, title and descriptions, affected hosts, patch group and
	 * superseded patches.
	 */
	private String AddVulHtmlFile(Hashtable htValues,Integer iVulnID){
		
		String strSeverity = new String();
		String strBulletinPath = "";
		Integer	iBulletinId =0;
		String strAffectedHostList ="";
		int iAffectedCount =0;
		// set when the download-and-apply option is chosen
		boolean fCreateNewGroup =false;
        
       
		String strHtml = new String();
		strHtml += "<HTML>";
		strHtml += WriteHtmlHeader(htValues);
		strHtml += "<BODY>";
		
		// Write Info
		
		
		//###########################TITLE############################
		
		strHtml += "<div id=\"block\">";
		strHtml += "<div id=\"element_title\">";
		strHtml += "<div id=\"flag\"></div>";
		strHtml += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TICKETVULNERABILITY) + " " + iVulnID + "</div></div><BR>";
		
		//######################## Section #######################################################################
		
		strHtml += "<div id=\"section\">";
		strHtml += "</div>";
		
		// ID of vulnerability
		
		strHtml += "<div id=\"element\">";
		strHtml += "<div id=\"subtitle\">";
		strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VMID);
		strHtml += "</div>";
		strHtml += "<div id=\"text\"> " + iVulnID + "</div></div><BR>";
		
		// Vulnerability severity
		
		strSeverity = (String)htValues.get(Handler.DB_PARAM_SEVERITY);
		// Same "_CVSS" stripping as the bulletin page.
		if (strSeverity != null)
			strSeverity = strSeverity.replaceAll(new String("_CVSS"), "");
		if(strSeverity != null && strSeverity.length()> 0 ) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + WidgetLocale.Lookup(strSeverity) + "</div></div><BR>";
		}
		
		// Vulnerability cvss
		
		String strCvss = (String)htValues.get(Handler.DB_PARAM_CVSS);
		if (strCvss != null && strCvss.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_CVSS);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strCvss + "</div></div><BR>";
		}		
		
		// Vulnerability CVEID
		
		String strCveId = (String)htValues.get(Handler.DB_PARAM_CVEID);
		if (strCveId != null && strCveId.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_CVEID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strCveId + "</div></div><BR>";
		}
		
		// Vulnerability advRisk
		
		String strAdvRisk= (String)htValues.get(Handler.DB_PARAM_ADVRISK);
		if (strAdvRisk != null && strAdvRisk.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strAdvRisk + "</div></div><BR>";
		}		
		
		// Vulnerability advId
		
		String strAdvid = (String)htValues.get(Handler.DB_PARAM_ADVID);
		if (strAdvid != null && strAdvid.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strAdvid + "</div></div><BR>";
		}
		
		// Vulnerability technical description
		
		String strAdvTechnicalDescription = (String)htValues.get(Handler.DB_PARAM_ADVTECHNICALDESCRIPTION);
		if (strAdvTechnicalDescription != null && strAdvTechnicalDescription.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVTECHNICALDESCRIPTION);
			strHtml += "</div>";
			// Newlines become <BR> in the technical description, vulnerable products and solution
			// so line breaks survive in HTML.
			strAdvTechnicalDescription = strAdvTechnicalDescription.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strAdvTechnicalDescription + "</div></div><BR>";
		}	
		
		// Vulnerability Vulnerable product
		
		String strAdVulnerableproducts = (String)htValues.get(Handler.DB_PARAM_ADVVULNERABLEPRODUCTS);
		if (strAdVulnerableproducts != null && strAdVulnerableproducts.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVVULNERABLEPRODUCTS);
			strHtml += "</div>";
			strAdVulnerableproducts = strAdVulnerableproducts.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strAdVulnerableproducts + "</div></div><BR>";
		}
		
		// Vulnerability Solution
		
		String strSolution = (String)htValues.get(Handler.DB_PARAM_ADVSOLUTION);
		if (strSolution != null && strSolution.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVSOLUTION);
			strHtml += "</div>";
			strSolution = strSolution.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strSolution + "</div></div><BR>";
		}	
		
		//------------------------------------------------------------
		// Get Related Bulletin (may not Exist)
				

		Vector vecTmp 	= new Vector();
		vecTmp.add(iVulnID);
		
		Hashtable paramVuln 	= new Hashtable();
		paramVuln.put(Handler.DB_PARAM_VULNID,vecTmp);
		// Looks up the related bulletin; when one exists and download-and-apply is ticked, the
		// patch group line may be added later.
		if (agent.PerformAction(Handler.DB_ACTNAME_VULNGETBULLETINID,paramVuln)){
			Vector testBulletinId = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
			if (testBulletinId != null){
				if (testBulletinId.size() > 0) {
					
					if (IsSelected(cbDownloadAndApply))
						fCreateNewGroup = true;
					
					iBulletinId = (Integer)testBulletinId.elementAt(0);
					
					Hashtable param 	= new Hashtable();
					
					if( iPatchManagerId != null &&
							iPatchManagerId.intValue() != 0)
					param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID,iPatchManagerId);
					
					param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,iBulletinId);
				       
					if (agent.PerformAction("V64DbPatchManagementPremiumGetBulletin",param)){
						Vector paramValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (paramValues != null){
							Hashtable hashTmp = (Hashtable)paramValues.elementAt(0);
							String strTmpBulletinName = (String)hashTmp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
							// Verify if strBulletinName is valide
							Pattern p = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
							Matcher m = p.matcher(strTmpBulletinName);
							// Same name pattern test as the bulletin page; a non-matching name
							// leaves no path, so no vendor link.
							if(m.matches()) {
								strBulletinPath  = (String)hashTmp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH) + "/" + strTmpBulletinName + ".mspx";
							}
							else {
								strBulletinPath  = "";
							}
						}
					}
				}
			}
		}
		
		// Vendor
		// If Vendor is null is won't add the <div id="element"> with vendor info.
		
		String strVendor = (String)htValues.get(Handler.DB_PARAM_VENDORID);
		
		// The vendor is shown only as a link, and only when both vendor and path exist.
		if (strVendor != null && strVendor.length() > 0 && strBulletinPath.length() > 0){
			
			String strLink = "<a id=\"link\" target=\"_blank\" " + "href=\"" + strBulletinPath + "\">"; 
			strLink += strVendor;
	    	strLink += "</a>"; 
			
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_VENDORID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\">" + strLink;
			strHtml += "</div></div><BR>";
		}		
		
		// Expected resolutionDate
		// If ExpectedResolutionDate is null it won't add the <div id="element"> with ExpectedResolutionDate info.
		
		if(comboExpectedResolutionDate != null) {
			String ExpectedResolutionDate = (String)comboExpectedResolutionDate.getSelectedItem();
			
			if (ExpectedResolutionDate != null && ExpectedResolutionDate.length() > 0){
				strHtml += "<div id=\"element\">";
				strHtml += "<div id=\"subtitle\">";
				strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);
				strHtml += "</div>";
				strHtml += "<div id=\"text\"> " + ExpectedResolutionDate + "</div></div><BR>";
			}
		}
		
		
		strHtml += "<hr id=\"separator\">";
        
		// Vulnerability Title
		// If Title is null it won't add the <div id="element"> with title info.
		
		String strTitle = (String)htValues.get(Handler.DB_PARAM_TITLE);
			
		if (strTitle != null && strTitle.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_TITLE);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strTitle + "</div></div><BR>";
		}
				
		strHtml += "<BR>";
		
		String strTitleDescription = (String)htValues.get(Handler.DB_PARAM_ABSTRACT);
		
		if (strTitleDescription != null && strTitleDescription.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DESCRIPTION);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strTitleDescription + "</div></div><BR>";
		}
		
		strHtml += "<BR>";
		
		// Vulnerability MS Security solution
		// If MS Solution is null it won't add the <div id="element"> with MS Solution info.
		
		String strSolutionDescription = (String)htValues.get(Handler.DB_PARAM_SOLDESC);
			
		if (strSolutionDescription != null && strSolutionDescription.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKETSOLUTION);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strSolutionDescription + "</div></div><BR>";
		}	
		
		// Vulnerability AffectedHost
		
		for (int i = 0; i < vecVulnDeviceList.size(); i++){
			Hashtable hashtable = (Hashtable)vecVulnDeviceList.elementAt(i);
			// Only devices recorded for this vulnerability ID are listed.
			if(((Integer)hashtable.get(Handler.DB_PARAM_VULNID)).intValue() == iVulnID.intValue()) {
				String strDeviceName = (String)hashtable.get(Handler.DB_PARAM_DEVICENAME);
				String strIpAddress = (String)hashtable.get(Handler.DB_PARAM_IPADDRESS);

				String strBuildNumber = (String)hashtable.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
				// Devices without an agent build are skipped when a download option is ticked, and
				// each device with one adds to iAffectedCount; for example two agent devices and
				// one without, under download-only, list two hosts and count 2.
				if (strBuildNumber == null || strBuildNumber.equals("0") || strBuildNumber.equalsIgnoreCase("null") || strBuildNumber.length() == 0){
					if (IsSelected(cbDownloadOnly) || IsSelected(cbDownloadAndApply))
						continue;
				}
				else
					iAffectedCount++;
				
				strAffectedHostList +="<li>" +(String)hashtable.get(Handler.DB_PARAM_DEVICENAME);
				if (strIpAddress != null && !strIpAddress.equals("0") && !strIpAddress.equalsIgnoreCase("null") && strIpAddress.length() > 0 &&!strDeviceName.equalsIgnoreCase(strIpAddress)){
					strAffectedHostList += " (" + strIpAddress + ")";
				}
				strAffectedHostList +="</li>";
				
			}
		}
	
		if (strAffectedHostList.length() > 0){
			
			strHtml += "<hr id=\"separator\">";
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"><ul>" ;
			strHtml += strAffectedHostList;
			strHtml += "</ul></div>";
			strHtml += "</div>";
		}	
		
		// if Download and Apply
		if (iAffectedCount>0 && fCreateNewGroup) {
			
			// The patch group line needs at least one agent device and download-and-apply with a
			// related bulletin.
			if (strPatchGroupName != null && strPatchGroupName.length() > 0){
				strHtml += "<BR>";
				strHtml += "<div id=\"element\">";
				strHtml += "<div id=\"subtitle\">";
				strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
				strHtml += "</div>";
				strHtml += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
			}
		}
		
		// if bulletin has superseeded patches
		Vector vecSuperseeded= BuildSuperseededList(iBulletinId);
		// Superseded patches are listed only for a positive bulletin ID in bulletin object mode;
		// an ID of 0 still makes the query but shows nothing.
		if (iBulletinId.intValue() > 0 && strObjectType == Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID
				&& vecSuperseeded != null && vecSuperseeded.size() > 0) {
			
			strHtml += "<hr id=\"separator\">";
			strHtml += "<BR>";
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCHLIST);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"><ul>" ;
		
			Hashtable bulletinValue;
			for (int i = 0; i < vecSuperseeded.size(); i++){
				bulletinValue = (Hashtable)vecSuperseeded.elementAt(i);
				
				strHtml +="<li>" +(String)bulletinValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH);
				strHtml +="&nbsp;&nbsp;&nbsp;->&nbsp;&nbsp;&nbsp;" + (String)bulletinValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
				strHtml +="</li>";
			}

			strHtml += "</ul></div>";
			strHtml += "</div>";
		}	
		
		Calendar c1 = Calendar.getInstance();
			
		
		strHtml += "<div id=\"footer\"> &#169; Copyright 1996-"+ c1.get(Calendar.YEAR) + " Example Vendor Corp</div>";
		strHtml += "</BODY>";
		strHtml += "</HTML>";
		return strHtml;			
	}

  /**
   * Checks that the current admin has a mail address, taken from the last returned record, and
   * that the SMTP server setting is non-empty; the first missing one shows an error and returns
   * false.
   */
  private boolean CheckMailConfiguration()
  {
    String admin = "";

    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
    hash.put(Handler.DB_PARAM_OBJECTID, consoleServices.GetCurrentUserId());

    boolean ok = agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash);
    if ( ok == true )
    {
      Vector vecAdmin = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if ( vecAdmin != null )
      {
        for ( int i = 0; i < vecAdmin.size(); i++ )
        {
          Hashtable hashAdmin = (Hashtable)vecAdmin.elementAt(i);
          admin = (String)hashAdmin.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
        }
      }
    }

    if ( admin.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), JOptionPane.ERROR_MESSAGE);

      return false;
    }

    String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
    if ( strServer.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
        WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOSMTPSERVER_"), JOptionPane.ERROR_MESSAGE);

      return false;
    }

    return true;
  }

  /**
   * Sends one mail through the agent built from the dialog fields. It returns false when no
   * recipient or sender address is found, or when the send fails; a failed send is printed to the
   * console, and a refused one is reported in an error dialog.
   */
  private boolean SendMail()
  {
    Integer port;
    String server, strMailFormat, strUserFormat;
    String from = new String(), recipient = new String(), strCC = new String(), strBCC = new String();
    String subject = new String();
    StringWrapper message = new StringWrapper();

    // Sending is allowed with only CC or BCC filled, so To may be empty here.
    if ( txtRecipient.getText().equals("") == true )
    {
      if((txtCCRecipient.getText().equals("") == true)&&(txtBCCRecipient.getText().equals("") == true))
      {
        OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NORECIPIENT_"), JOptionPane.ERROR_MESSAGE);

        return false;
      }
    }

    recipient += txtRecipient.getText();
    strCC += txtCCRecipient.getText();
    strBCC += txtBCCRecipient.getText();

    Hashtable hash = new Hashtable();
    hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ADMINISTRATOR);
    hash.put(Handler.DB_PARAM_OBJECTID, consoleServices.GetCurrentUserId());

    boolean ok = agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash);
    if ( ok == true )
    {
      Vector vecAdmin = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
      if ( vecAdmin != null )
      {
        for ( int j = 0; j < vecAdmin.size(); j++ )
        {
          Hashtable hashAdmin = (Hashtable)vecAdmin.elementAt(j);
          // The sender is the current admin's mail address from the last returned record.
          from = (String)hashAdmin.get(Handler.DB_ATTRNAME_ADMIN_MAILADDRESS);
        }
      }
    }

    if ( from.equals("") == true )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NOCURRENTADMINMAILADDRESS_"), JOptionPane.ERROR_MESSAGE);

      return false;
    }

    subject=textSubject.getText();

    // Body order: priority, resolution date when chosen, the notes, then the list summary that
    // BuildAttachedFiles appends while making one HTML file per item.
    message.string += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRIORITY);
    message.string += " : \r\n";
    message.string += "  "+(String)(comboPriority.getSelectedItem());
    message.string += "\r\n\r\n\r\n";

    String strExpectedResolutionDate = (String)(comboExpectedResolutionDate.getSelectedItem());
    if((strExpectedResolutionDate!= null )&&(strExpectedResolutionDate.length()>0))
    {
      message.string += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);
      message.string += " : \r\n";
      message.string += "  "+strExpectedResolutionDate;
      message.string += "\r\n\r\n\r\n";
    }

    if(textMessage.getText().length()>0)
    {
      message.string += textMessage.getText();
      message.string += "\r\n\r\n\r\n";
    }

    Vector attachment =BuildAttachedFiles(message);

    // Get mail server settings from the system variables
    port = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
    server = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
    strMailFormat = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_ENCRYPTION).toString();
    strUserFormat = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_AUTHENTICATION).toString();

    // One server entry carries sender, recipients, subject, body, encryption and authentication
    // settings and the attachments; CC and BCC only when filled.
    Vector vecServers = new Vector();

    Hashtable hashServer = new Hashtable();
    hashServer.put(Handler.DB_PARAM_MAILSERVERNAME, server);
    hashServer.put(Handler.DB_PARAM_MAILSERVERPORT, port);
    hashServer.put(Handler.DB_PARAM_MAILSENDER, from);
    hashServer.put(Handler.DB_PARAM_MAILRECIPIENT, recipient);
    if((strCC != null)&&(strCC.length()>0))
      hashServer.put(Handler.DB_PARAM_MAILCCRECIPIENT, strCC);
    if((strBCC != null)&&(strBCC.length()>0))
      hashServer.put(Handler.DB_PARAM_MAILBCCRECIPIENT, strBCC);
    hashServer.put(Handler.DB_PARAM_MAILSUBJECT, subject);

    hashServer.put(Handler.DB_PARAM_MAILMESSAGE, message.string);
    hashServer.put(Handler.DB_PARAM_MAILENCRYPTION, strMailFormat);
    hashServer.put(Handler.DB_PARAM_MAILAUTHENTICATION, strUserFormat);
    hashServer.put(Handler.DB_PARAM_MAILFILEATTACHMENT, attachment);

    vecServers.add(hashServer);

    hash.clear();
    hash.put(Handler.DB_PARAM_VALUES, vecServers);
    if ( agent.PerformAction(Handler.AGTMOD_ACTNAME_SMTP_SENDMAIL, hash) == false )
    {
      System.out.println("***** FAILED to Send mail from "+server+":"+port);
      return false;
    }
    // A zero latest result means sent; any other code shows its matching _ERRORCODE_ text.
    if ( agent.GetLatestResult() != 0 )
    {
      OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
      		WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Appends a plain-text list of items to the given body and returns one attachment per item, each
   * a file name plus HTML content: tickets in vulnerability mode, otherwise service packs or
   * bulletins by strObjectType.
   */
  private Vector BuildAttachedFiles(StringWrapper strHtmlHeader)
  {
    String strFileName="";
    Vector vecAttachedFiles = new Vector();
    Vector vecFileName = new Vector();
    Vector vecFileContent = new Vector();

    // build the file list
    if(fVulnerability)//vulnerabilities
    {
      strHtmlHeader.string+=WidgetLocale.Lookup("_MISC_NEWTICKETLIST_");
      strHtmlHeader.string+=" : \r\n";
      for (int i = 0; i < vecVulnerabilityID.size(); i++)
      {
        Integer vulnID_to_download=(Integer)vecVulnerabilityID.elementAt(i);

        Hashtable hash = new Hashtable();
        Vector vectVulnID=new Vector();
        vectVulnID.add(vulnID_to_download);
        hash.put(Handler.DB_PARAM_VULNID, vectVulnID);
        // Vulnerability details are requested with a language flag chosen from the console's
        // Language preference.
        if(GetConsole().GetPreference("Language").equals("Francais")==true)
          hash.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(1)); // 1= french, 0= english
        else
          hash.put(Handler.DB_PARAM_FRSIRTLANG, new Integer(0));

        boolean ok = agent.PerformAction(Handler.DB_ACTNAME_GETVULNDETAILS, hash);
        if (ok == true)
        {
          Vector vecValue = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
          if( vecValue != null )
          {
            Hashtable hashVal = (Hashtable)vecValue.elementAt(0);
            if(hashVal!=null)
            {
              strHtmlHeader.string+="  ";
              strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKET);
              strHtmlHeader.string+=" ";
              strHtmlHeader.string+=((Integer)vecVulnerabilityID.elementAt(i));
              strHtmlHeader.string+=" :\r\n      ";
              strHtmlHeader.string+=(String)hashVal.get(Handler.DB_PARAM_ADVTITLE);
              strHtmlHeader.string+="\r\n";
            }

            // File names join the localised label and the ID, for example ticket 42 gives
            // "<label>_42.html".
            strFileName=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKET)+"_"+((Integer)vecVulnerabilityID.elementAt(i))+".html";
            vecFileName.add(strFileName);
            vecFileContent.add(AddVulHtmlFile(hashVal,vulnID_to_download));
          }
        }
      }
      strHtmlHeader.string+="\r\n\r\n";
      strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
    }
    else
    {
      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))// service pack
      {
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_SERVICEPACKSDOWNLOADING);
        strHtmlHeader.string+=" :\r\n";
        for (int i = 0; i < vecServicePackDetails.size(); i++)
        {
          Hashtable hashVal = (Hashtable)vecServicePackDetails.elementAt(i);

          strHtmlHeader.string+="  "+(i+1)+" - ";
          strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
          strHtmlHeader.string+= "  ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
          strHtmlHeader.string+=" : ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
          strHtmlHeader.string+= "\r\n\r\n";

          // Service pack files are numbered from 1 in list order.
          strFileName=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK)+"_"+(i+1)+".html";
          vecFileName.add(strFileName);
          vecFileContent.add(AddServicePackHtmlFile(hashVal));
        }
       strHtmlHeader.string+="\r\n\r\n";
       strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
      }
      else // bulletins
      {
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETINSDOWNLOADING);
        strHtmlHeader.string+=" :\r\n";
        for (int i = 0; i < vecBulletinDetails.size(); i++)
        {
          Hashtable hashVal = (Hashtable)vecBulletinDetails.elementAt(i);
          Integer iBulletinID = (Integer)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);

          strHtmlHeader.string+="  ";
          strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
          strHtmlHeader.string+="  ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
          strHtmlHeader.string+=" :\r\n      ";
          strHtmlHeader.string+=(String)hashVal.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);
          strHtmlHeader.string+="\r\n\r\n";

          // Bulletin files are named by bulletin ID.
          strFileName=WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETIN)+"_"+iBulletinID+".html";
          vecFileName.add(strFileName);
          vecFileContent.add(AddBulletinHtmlFile(hashVal));
        }
        strHtmlHeader.string+="\r\n\r\n";
        strHtmlHeader.string+=WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_SEEATTACHEDFILESFORDETAILS);
      }
    }

    // Add these file to the attachment
    for(int j=0;j<vecFileName.size();j++)
    {
      // Names and contents were added in pairs, so index j matches them.
      Hashtable hashFile = new Hashtable();
      hashFile.put(Handler.DB_PARAM_MAILFILEID, vecFileName.elementAt(j));
      hashFile.put(Handler.DB_PARAM_MAILFILECONTENT, vecFileContent.elementAt(j));
      vecAttachedFiles.add(hashFile);
    }

    return vecAttachedFiles;
  }

  /**
   * Without the patch job radio the answer falls back to fIsPatchJob.
   */
  public boolean IsPatchJobDeployment()
  {
    if ( rbPatchJobOption == null )
      return fIsPatchJob;

    if (rbPatchJobOption.isSelected())
      return true;

    return false;
  }

  /**
   * False until the patch group radio exists and is selected.
   */
  public boolean IsPatchGroupDeployment()
  {
    if ( rbPatchGroupOption == null )
      return false;

    if (rbPatchGroupOption.isSelected())
      return true;

    return false;
  }

  /**
   * Automatic mode radio; false before addAutomaticStep.
   */
  public boolean IsPatchGroupModeSelected()
  {
  	if (radioAutomaticMode == null)
      return false;
  	
  	return radioAutomaticMode.isSelected();
  }
  
  /**
   * Manual mode radio; false before addAutomaticStep.
   */
  private boolean IsCustomPatchModeSelected()
  {
  	if (radioManualMode == null)
      return false;
  	
  	return radioManualMode.isSelected();
  }

  public JPanel GetStepPatchJobOfficePanel()
  {
    return stepPatchJobOfficePanel;
  }

  /**
   * Recurses through panels, scroll panes and viewports and sets the enabled state of every leaf;
   * a container of any other type is cast to JPanel.
   */
  private void EnablePanel(Component comp, boolean bVisible )
  {
    Component[] comps;

    if(comp instanceof JViewport)
      comps= ((JViewport)comp).getComponents();
    else if(comp instanceof JScrollPane)
      comps= ((JScrollPane)comp).getComponents();
    else
      comps= ((JPanel)comp).getComponents();

    for (int i= 0; i < comps.length; i++)
    {
      Component c= comps[i];

      if ((( c instanceof JPanel )==true)||((c instanceof JScrollPane)==true)||((c instanceof JViewport)==true))
        EnablePanel(c, bVisible);
      else
        c.setEnabled(bVisible);
    }
  }

  /**
   * Chooses the action to perform and sets the download type:
   * a direct download when no patch group page is available and the manual mode is selected,
   * otherwise a download and apply from the wizard.
   */
  private String DefinePerformAction()
  {
  	// For example a fix flow in manual mode without a patch group page downloads directly, using
  	// the service pack action for service packs; every other case uses download-and-apply.
  	// strDownloadType is set as a side effect, before FinishClicked puts it in the request.
  	String actionName="";
    if ( IsPageAvailable("patchgrouppanel") == false && IsCustomPatchModeSelected() == true){
      strDownloadType=Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DIRECTDOWNLOAD;

      if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
        actionName = "V64DbPatchManagementPremiumDownloadServicePacks";
      else
        actionName = "V64DbPatchManagementPremiumDownloadPatches";
    }else{
      strDownloadType=Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_WIZARDDOWNLOAD;
      
      actionName = "V64DbPatchManagementPremiumDownloadAndApply";
    }
    return actionName;
  }

  /**
   * Puts the console's patch preferences into the automatic fields
   * of the patch group panel or the patch job panel.
   */
  private void ApplyPreferences(boolean PatchGroupMode)
  {
    // Keys are the checkbox names set in PlaceAutomaticModeElements; each preference value picks
    // the ticked or unticked icon.
    Hashtable hash= new Hashtable();

    hash.put("_CHECKBOX_INFORMATIONWINDOW_", consoleServices.GetPreference("PMInformationPopup"));
    hash.put("_CHECKBOX_QUIETMODE_",         consoleServices.GetPreference("PMQuietMode"));
    hash.put("_CHECKBOX_REBOOTTYPE_",        consoleServices.GetPreference("PMRebootType"));
    
    UpdateAutomaticFields(PatchGroupMode ? PatchGroupPanel : PatchJobPanel, hash);
  
  }
    
    /**
     * Gathers the wizard's panel values and the assigned objects into a request, asks the user
     * to confirm when the patch job's criteria or targets changed, and saves the patch job.
     */
    public boolean PatchJobFinishClicked() {
		Hashtable hRequest = new Hashtable();
        int i;

		// The request starts with the job ID; the three option panels fill it only when all of
		// them exist.
		hRequest.put(Handler.DB_PARAM_PATCHJOBID, iPatchJobId);
		if(preInstallPropertiesPanel != null && installPropertiesPanel != null && postInstallPropertiesPanel != null) {
			preInstallPropertiesPanel.FillRequest(hRequest);
			installPropertiesPanel.FillRequest(hRequest);
			postInstallPropertiesPanel.FillRequest(hRequest);
		}
		patchJobCriteriaPanel.GetPatchJobCriteria(stepPatchJobCriteriaPanel, hRequest);
		
        Vector vDevices = new Vector();
		Vector vGroups = new Vector();
		Integer obj;
		
        // Current targets are split into devices and groups, and empty lists are not sent.
        if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0) {
			tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
			Vector vSelectedRows = tableObjectList.GetSelectedRows();
			for(i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int iRow = ((Integer)vSelectedRows.elementAt(i)).intValue();
				obj = (Integer)colObjectID.GetAt(iRow);
				
				String strType = (String)colObjectType.GetAt(iRow);
				if(strType.equals(Handler.OBJECTTYPE_DEVICE))
					vDevices.add(obj);
				else 
					vGroups.add(obj);
			}
			if(vDevices != null && vDevices.size() > 0)
				hRequest.put(Handler.DB_PARAM_DEVICEID, vDevices);
			if(vGroups != null && vGroups.size() > 0)
				hRequest.put(Handler.DB_PARAM_GROUPID, vGroups);
        }
		
		//See if patch object changed in this edit and if Patch Job History needs to be discarded because of that
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
		{
			// History is purged when the criteria changed, when device or group counts differ from
			// those loaded, or when a loaded ID is missing now. For example loaded [3, 5] and now
			// [5, 3] keeps history, while now [3, 7] purges because 5 is missing.
			boolean bHistDelete = patchJobCriteriaPanel.hasCriteriaChanged();
			if(bHistDelete == false)
			{
				Vector vLoadDevices = (Vector)hLoadedAssignedObjects.get(Handler.DB_PARAM_DEVICEID);
				if(vLoadDevices == null)
					vLoadDevices = new Vector();
					
				if(vLoadDevices.size() != vDevices.size())
					bHistDelete = true;
				else if(vDevices.size() > 0)
				{
					for(i = 0; i < vLoadDevices.size(); i++)
					{
						bHistDelete = true;
						for(int ii = 0; ii < vDevices.size(); ii++)
						{
							if(((Integer)vLoadDevices.elementAt(i)).intValue() == ((Integer)vDevices.elementAt(ii)).intValue())
							{
								bHistDelete = false;
								break;
							}
						}
						if(bHistDelete)
							break;
					}
				}
				if(bHistDelete == false)
				{
					vLoadDevices = (Vector)hLoadedAssignedObjects.get(Handler.DB_PARAM_GROUPID);
					if(vLoadDevices == null)
						vLoadDevices = new Vector();
					if(vLoadDevices.size() != vGroups.size())
						bHistDelete = true;
					else if(vGroups.size() > 0)
					{
						for(i = 0; i < vLoadDevices.size(); i++)
						{
							bHistDelete = true;
							for(int ii = 0; ii < vGroups.size(); ii++)
							{
								if(((Integer)vLoadDevices.elementAt(i)).intValue() == ((Integer)vGroups.elementAt(ii)).intValue())
								{
									bHistDelete = false;
									break;
								}
							}
							if(bHistDelete)
								break;
						}
					}
				}
			}
			if(bHistDelete)
			{
				// Ask the user before the patch job history is purged
				int iResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MISC_PATCHJOBCRITERIACHANGED_HISTORYWILLBEDELETED_"), JOptionPane.WARNING_MESSAGE);
				// Declining the purge warning keeps the wizard open without saving.
				if(iResult != OptionPane.YES_OPTION)
					return false;
				
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PURGEHISTORY, new Integer(1));
			}
		}
		
		if(stepPatchJobOfficePanel != null)
			patchJobOfficePanel.FillRequest(hRequest);
			
		if(stepPatchJobSchedulePanel != null)
			patchJobSchedulePanel.FillRequest(hRequest);
		
		// A failed parent relation only shows an information message; saving continues.
		if(patchJobCreation != null)
			if(patchJobCreation.CreateParentRelation() == false)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), JOptionPane.INFORMATION_MESSAGE);
			
		/** Activation is automatic when the job may deploy any time or when downloading
		should not wait for the start time.
		 **/
		Integer iActivation = new Integer(0);
		// For example deploy-any-time "1" gives activation 1; otherwise
		// start-downloading-at-start-time "0" gives 1; anything else gives 0.
		if(hRequest.get(Handler.DB_PARAM_DEPLOYANYTIME) != null && hRequest.get(Handler.DB_PARAM_DEPLOYANYTIME).equals("1"))		
			iActivation = new Integer(1);
		else
			if(hRequest.get(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME ) != null && hRequest.get(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME).equals("0"))
				iActivation = new Integer(1);
		hRequest.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, iActivation);
		
		// A failed save is printed and returns false, leaving the dialog open.
		if(agent.PerformAction("V64DbPMPSavePatchJob", hRequest) == false)
		{
			System.out.println("***** FAILED TO DOWNLOAD PATCHES *****");
            return false;
        }
        
		return true;
    }

	@Override
	public void FinishClicked()
	{
		// Patch job mode only saves the job and closes; every other flow continues below.
		if (fIsPatchJob)
		{
			if (!PatchJobFinishClicked())
			{
				return;
			}

			CloseWindow();

			return;
		}
		else if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			// Finish on the languages page first shows the patch list; declining stops.
			if (!ListPatchesToDownload())
			{
				return;
			}
		}

		// Validate input
		if (IsPageAvailable("mailsinglepanel") && IsSelected(cbTask)
				&& stepTaskPanel.GetTaskName().length() == 0)
		{
			// On the combined mail-or-task page a new task needs a name.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
					.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);

			return;
		}

		// fReload is set before the work below starts and reset only at the end or on a mail-only
		// exit. The returns inside the try after a failed save or a task page error leave it true,
		// and every later Finish click then stops here.
		if (fReload)
		{
			return;
		}

		int mailFlag = 0;
		// Mail is sent only when send email is ticked and a mail page exists.
		if (cbSendEmail != null && cbSendEmail.isSelected()
				&& (IsPageAvailable("mailpanel") || IsPageAvailable("mailsinglepanel")))
		{
			mailFlag = 1;
		}

		if (mailFlag != 0)
		{
			// To must be filled, and all three fields must pass CheckAddress.
			if (txtRecipient.getText().length() == 0)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), JOptionPane.ERROR_MESSAGE);

				return;
			}
			if (!CheckAddress(txtRecipient.getText()))
			{
				return;
			}
			if (!CheckAddress(txtBCCRecipient.getText()))
			{
				return;
			}
			if (!CheckAddress(txtCCRecipient.getText()))
			{
				return;
			}
		}

		// A deferred, stop-on or assignment activation hour that does not parse (null) keeps the
		// wizard open before anything is mailed, destroyed or sent.
		if (scheduledPopup != null && (IsPageAvailable("schedulepanel") || IsPatchGroupModeSelected())
				&& (scheduledPopup.GetValidityAndFrequency() == null || scheduledPopup.GetAssignEnableTime() == null))
		{
			return;
		}

		// Automatic mode without a chosen group takes the group made by the creation page, marking
		// the dirty flags when the name changed.
		if (IsPatchGroupModeSelected() && (iPatchGroupId == null || iPatchGroupId.intValue() == 0))
		{
			String patchGroupName = patchGroupCreation.GetObjectName();

			if (!GetPatchGroupName().equals(patchGroupName))
			{
				fPGOptionsDirtyFlag = true;
				fObjectDirtyFlag = true;
				fScheduleOptionsDirtyFlag = true;
				SetPatchGroupName(patchGroupName);
			}

			iPatchGroupId = patchGroupCreation.GetObjectId();
		}

		// No patch group means no confirmation and activation 0; otherwise the confirmation popup
		// sets iConfirm and the go-to choices.
		if (iPatchGroupId == null || iPatchGroupId.intValue() == 0)
		{
			iConfirm = new Integer(0);
		}
		else
		{
			new PatchManagementPremiumConfirmPopup(WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), GetConsole(),
					IsSelected(cbTask))
			{

				@Override
				public void CancelClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(2);
					CloseWindow();
				}

				@Override
				public void NoClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(0);
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToPatchGroupSelected(GetGoToPatchGroup().isSelected());
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToTaskSelected(GetGoToTask().isSelected());
					CloseWindow();
				}

				@Override
				public void OkClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(1);
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToPatchGroupSelected(GetGoToPatchGroup().isSelected());
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToTaskSelected(GetGoToTask().isSelected());
					CloseWindow();
				}

			}.setVisible(true);

			// Cancel (2) leaves the wizard open.
			if (iConfirm.intValue() == 2)
			{
				return;
			}
		}

		fReload = true;

		try
		{
			// A created group is destroyed when a different existing group was chosen, when
			// download-only is ticked, or when neither box is ticked; for example creating one and
			// then choosing existing group 9 destroys the new group.
			if (patchGroupCreation != null && patchGroupCreation.GetObjectId() != null
					&& patchGroupCreation.GetObjectId().intValue() != 0)
			{
				if ((fUseExistingPatchGroup && iPatchGroupId
						.intValue() != patchGroupCreation.GetObjectId().intValue())
						|| (cbDownloadOnly != null && cbDownloadOnly.isSelected())
						|| (cbDownloadOnly != null && !cbDownloadOnly.isSelected()
								&& !cbDownloadAndApply.isSelected()))
				{
					ObjectTools.DestroyObject(patchGroupCreation.GetObjectId(),
							Handler.OBJECTTYPE_PATCHGROUP, consoleServices);
					patchGroupCreation = null;
				}
				else
				{
					// Without a patch group page the group is renamed from the automatic text
					// field when the names differ.
					if (!IsPageAvailable("patchgrouppanel")
							&& !patchGroupCreation.GetObjectName().equals(textPatchGroup.getText()))
					{
						patchGroupCreation.SetObjectName(textPatchGroup.getText());

						if (!patchGroupCreation.SaveAttributes())
						{
							return;
						}
						SetPatchGroupName(textPatchGroup.getText());
					}

					if (!patchGroupCreation.CreateParentRelation())
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
								.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), JOptionPane.INFORMATION_MESSAGE);
					}
				}
			}

			Hashtable params = new Hashtable();

			// Start handling target pane
			if (IsPatchGroupModeSelected())
			{
				// Automatic mode sets the automatic, patch-affected-device and
				// assign-affected-device flags to 1.
				params.put(Handler.DB_PARAM_AUTOMATIC, new Integer(1));
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, new Integer(1));
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_ASSIGNAFFECTEDDEVICE, new Integer(1));
			}

			if (mailFlag != 0)
			{
				// A failed send stops here with fReload cleared.
				if (!SendMail())
				{
					fReload = false;
					return;
				}
				// Mail only: nothing to download or apply
				if ((cbDownloadOnly == null || !cbDownloadOnly.isSelected())
						&& (cbDownloadAndApply == null || !cbDownloadAndApply.isSelected())
						&& cbDownloadOnly != null && cbDownloadAndApply != null)
				{
					// Mail with both download boxes present and neither ticked closes after
					// sending.
					fReload = false;
					CloseWindow();
					return;
				}
			}

			// The combined mail-or-task page never sends a download request.
			if (!IsPageAvailable("mailsinglepanel"))
			{
				if (cbDownloadOnly != null && !cbDownloadOnly.isSelected()
						&& cbDownloadAndApply != null && !cbDownloadAndApply.isSelected())
				{
					// Neither download box ticked: close without a download request.
					fReload = false;
					CloseWindow();
					return;
				}

				// Also sets strDownloadType, which the request below carries.
				String performAction = DefinePerformAction();

				if (iPatchGroupId.intValue() != 0)
				{
					params.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				}

				// Option panels fill the request when their pages exist or when automatic mode
				// relies on their defaults.
				if (IsPageAvailable("patchgroupoptionspanel1") || IsPatchGroupModeSelected())
				{
					preInstallPropertiesPanel.FillRequest(params);
				}
				if (IsPageAvailable("patchgroupoptionspanel2") || IsPatchGroupModeSelected())
				{
					installPropertiesPanel.FillRequest(params);
				}
				if (IsPageAvailable("patchgroupoptionspanel3") || IsPatchGroupModeSelected())
				{
					postInstallPropertiesPanel.FillRequest(params);
				}

				// Schedule/Task Object Panels
				if ((IsPageAvailable("schedulepanel")) || IsPatchGroupModeSelected())
				{
					// Object and Schedule Panel
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME, GetPatchGroupName());

					Hashtable validityParams = scheduledPopup.GetValidityAndFrequency();
					// Copies the schedule validity entries by walking keys() and values() of the
					// same Hashtable side by side, which relies on both visiting entries in the
					// same order.
					Object[] values = validityParams.values().toArray();
					Enumeration enumeration = validityParams.keys();
					for (int i = 0; i < values.length; ++i)
					{
						if (values[i] instanceof Integer)
						{
							params.put((String) enumeration.nextElement(), ((Integer) values[i]));
						}
						else if (values[i] instanceof String)
						{
							params.put((String) enumeration.nextElement(), ((String) values[i]));
						}
						else
							params.put((String) enumeration.nextElement(), values[i]);
					}

					params.put(Handler.DB_PARAM_ASSIGNMENTENABLETIME,
							scheduledPopup.GetAssignEnableTime());
				}

				// Table targets go in first; a group or device parent below then replaces the
				// value under the same key.
				if ((IsPageAvailable("objectpanel")) && (tableObjectList != null)
						&& (tableObjectList.GetRowCount() > 0))
				{
					tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);

					Vector deviceIDs = new Vector();
					Vector groupIDs = new Vector();
					Vector selectedRows = tableObjectList.GetSelectedRows();

					for (int i = 0; i < tableObjectList.GetRowCount(); i++)
					{
						int row = ((Integer) selectedRows.elementAt(i)).intValue();
						Integer objectID = (Integer) colObjectID.GetAt(row);

						if (((String) colObjectType.GetAt(row)).equals(Handler.OBJECTTYPE_DEVICE))
						{
							deviceIDs.add(objectID);
						}
						else
						{
							groupIDs.add(objectID);
						}
					}
					if (deviceIDs != null && deviceIDs.size() > 0)
					{
						params.put(Handler.DB_PARAM_DEVICEID, deviceIDs);
					}
					if (groupIDs != null && groupIDs.size() > 0)
					{
						params.put(Handler.DB_PARAM_GROUPID, groupIDs);
					}
				}
				// END Schedule/Task Object Panels

				if (iPatchManagerId != null)
				{
					params.put(Handler.DB_PARAM_PATCHMANAGERID, iPatchManagerId);
				}

				// custom parameters to be passed on by some actions
				if (stepLanguagesPanel.cbLanguages != null)
				{
					stepLanguagesPanel.FillRequest(params);
				}

				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					if (vecParentID == null || vecParentID.size() == 0)
					{
						params.put(Handler.DB_PARAM_GROUPID, iParentID);
					}
					else
					{
						params.put(Handler.DB_PARAM_GROUPID, vecParentID);
					}
				}
				else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					if (vecParentID == null || vecParentID.size() == 0)
					{
						params.put(Handler.DB_PARAM_DEVICEID, iParentID);
					}
					else
					{
						Vector vec = vecParentID;
						// Vulnerability mode keeps only parent devices whose device info shows an
						// agent build that is non-empty and not "0" or "null".
						if (fVulnerability)
						{
							// Keep only the devices whose device info reports an agent build number
							vec = new Vector();
							Vector vecRelays = new Vector();
							Hashtable relayRequest = null;
							Hashtable request = null;
							for (int i = 0; i < vecParentID.size(); i++)
							{
								relayRequest = new Hashtable();
								relayRequest.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID,
										(Integer) vecParentID.elementAt(i));
								vecRelays.add(relayRequest);
							}
							if (vecRelays.size() > 0)
							{
								request = new Hashtable();
								request.put(Handler.DB_PARAM_VALUES, vecRelays);

								if (agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request))
								{
									Vector vecInfoDevices = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES); //get the deviceinfos of the relays
									if (vecInfoDevices != null)
									{
										Hashtable ht = null;
										Integer id = null;
										String buildNumber = null;
										for (int i = 0; i < vecInfoDevices.size(); i++)
										{
											ht = (Hashtable) vecInfoDevices.elementAt(i);
											id = (Integer) ht.get(Handler.DB_PARAM_DEVICEID);
											buildNumber = (String) ht.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
											if (buildNumber != null && buildNumber.length() > 0
													&& !buildNumber.equals("0")
													&& !buildNumber.equalsIgnoreCase("null"))
											{
												vec.add(id);
											}
										}
									}
								}
							}
						}
						params.put(Handler.DB_PARAM_DEVICEID, vec);
					}
				}

				// An empty ID list is rebuilt from the bulletin page; a null list is left as it
				// is.
				if (!fIsPatchJob)
				{
					if (vecObjectIDs != null && vecObjectIDs.size() == 0)
					{
						BuildListToDownload();
					}
				}

				if (vecProductNames != null && vecProductNames.size() > 0)
				{
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProductNames);
				}
				// IDs go under the key matching strObjectType; any other type sends no IDs.
				if (vecObjectIDs != null && vecObjectIDs.size() > 0)
				{
					if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
					}
					else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
					}
					else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecObjectIDs);
					}
				}
				if (ComboAffectedDeviceOnly != null)
				{
					Integer response = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, new Integer(
							response.intValue()));
				}

				// Any of the severities checked ??
				if (vecAllSeverities != null)
				{
					for (int i = 0; i < vecAllSeverities.size(); i++)
					{
						if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED,
									new Boolean(cbSeverity[i].isSelected()));
						}
					}
				}

				params.put(Handler.DB_PARAM_ADMINID, consoleServices.GetCurrentUserId());
				params.put(Handler.DB_PARAM_ADMINNAME, consoleServices.GetCurrentUser());
				// 1 only when the user pressed OK in the confirmation popup.
				params.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, new Integer(iConfirm.intValue()));
				params.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTYPE, strDownloadType);
				if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
				{
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);
				}

				// On failure the window stays open and fReload is cleared so Finish can be used again.
				if (!agent.PerformAction(performAction, params))
				{
					System.out.println("***** FAILED TO DOWNLOAD PATCHES *****");

					fReload = false;
					return;
				}
				else
				{
					// 53004: the patch management module is updating
					if (agent.GetLatestResult() == 53004)
					{
						System.out.println("***** Patch Management Module is updating *****");
						if (vecSuperseededList != null)
						{
							vecSuperseededList.clear();
						}
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
								.Lookup("_ERRORCODE_53004_"), JOptionPane.ERROR_MESSAGE);
						fReload = false;
						return;
					}
				}

				// The superseded list is cleared only after the request succeeds.
				if (vecSuperseededList != null)
				{
					vecSuperseededList.clear();
				}
			}

			Integer iTaskID = new Integer(0);
			int result = 0;
			boolean fExistingTask = false;
			Hashtable valuesTask = new Hashtable();
			String priority = "";
			String taskStatus = "";

			// New task: values come from the task page, which reports errors through ErrorCode,
			// and a task object is created under the page's parent. Existing task: the combo index
			// selects the full name and ID.
			if (IsSelected(cbTask))
			{
				valuesTask = stepTaskPanel.GetValues(true);

				if (((Integer) valuesTask.get("ErrorCode")) != null)
				{
					return;
				}

				iTaskID = ObjectTools.CreateBasicObject("_DB_NEW_TASK_", Handler.OBJECTTYPE_TASK,
						Handler.OBJECTTYPE_TASK_FOLDER, stepTaskPanel.GetTaskPane().GetParentId(),
						Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());
			}
			else if (IsSelected(checkTask))
			{
				fExistingTask = true;

				int index = comboTask.getSelectedIndex();

				strTaskName = (String) vecExistingRealTaskName.elementAt(index);
				iTaskID = (Integer) vecExistingTaskID.elementAt(index);
			}

			// Relation between task and patch group
			if (result == 0 && iTaskID.intValue() != 0
					&& (iPatchGroupId.intValue() != 0
							|| (vecVulnerabilityID != null && vecVulnerabilityID.size() > 0)))
			{
				//for vulnerability tab create the relation between the vulnerabilities and the tasks
				if (vecVulnerabilityID != null && vecVulnerabilityID.size() > 0)
				{
					// Each vulnerability is linked to the task; result stays 0 on this path.
					for (int i = 0; i < vecVulnerabilityID.size(); i++)
					{
						ObjectTools.CreateRelation(
								(Integer) vecVulnerabilityID.elementAt(i), Handler.OBJECTTYPE_VULNERABILITY,
								Handler.OBJECTTYPE_TASK, iTaskID, Handler.DB_RELATION_TASKSCANCLICKFIX,
								GetConsole());
					}
				}
				else
				{
					// Otherwise the patch group is linked, and a non-zero result skips the
					// evaluation.
					result = ObjectTools.CreateRelation(iPatchGroupId, Handler.OBJECTTYPE_PATCHGROUP,
							Handler.OBJECTTYPE_TASK, iTaskID, Handler.DB_RELATION_TASKPATCHGROUP, GetConsole());
				}

				// Set some task attributes
				if (!fExistingTask)
				{
					// Priority and status are held back from the first attribute write and
					// restored after evaluation.
					priority = (String) valuesTask.get(Handler.DB_ATTRNAME_PRIORITY);
					taskStatus = (String) valuesTask.get(Handler.DB_ATTRNAME_TASKSTATUS);
					valuesTask.remove(Handler.DB_ATTRNAME_PRIORITY);
					valuesTask.remove(Handler.DB_ATTRNAME_TASKSTATUS);

					result = ObjectTools.SetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, valuesTask,
							GetConsole());
				}

				if (result == 0)
				{
					// Evaluate task
					Hashtable params2 = new Hashtable();

					// Evaluation runs with the existing logs kept.
					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskID);
					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, true);
					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS, false);

					if (!agent.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, params2))
					{
						System.out.println("Failed to call action: TaskEvaluation");
					}
				}

				if (!fExistingTask)
				{
					// Change some task attributes
					valuesTask.put(Handler.DB_ATTRNAME_PRIORITY, priority);
					valuesTask.put(Handler.DB_ATTRNAME_TASKSTATUS, taskStatus);

					valuesTask.remove(Handler.DB_ATTRNAME_TASK_TYPE);
					valuesTask.remove(Handler.DB_ATTRNAME_REQUESTEDBY);
					valuesTask.remove(Handler.DB_ATTRNAME_AUTOUPDATE);
					valuesTask.remove(Handler.DB_ATTRNAME_OWNER);

					StringWrapper errCode = new StringWrapper();

					// The second write adds the HTML attachments; the text summary goes into a
					// throwaway wrapper.
					valuesTask.put(Handler.DB_PARAM_MAILFILEATTACHMENT, BuildAttachedFiles(errCode));

					result = ObjectTools.SetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, valuesTask,
							consoleServices);

					params.clear();
					params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
					params.put(Handler.DB_PARAM_OBJECTID, iTaskID);

					if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
					{
						Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

						if (vec != null)
						{
							// strTaskName is read back from the saved task for the caller.
							strTaskName = (String) ((Hashtable) vec.elementAt(0))
									.get(Handler.DB_ATTRNAME_TASK_NAME);
						}
					}

				}

			}
		}
		catch (Exception ex)
		{
			// Any exception is printed and the window still closes below.
			ex.printStackTrace();
		}

		fReload = false;

		CloseWindow();
	}

	@Override
	public void CancelClicked()
	{
		// Destroys a patch group or patch job created during this run, identified by a non-zero
		// object ID, before the base class handles Cancel.
		if(patchGroupCreation!=null&&
			patchGroupCreation.GetObjectId()!=null&&
			patchGroupCreation.GetObjectId().intValue()!=0)
		{
			ObjectTools.DestroyObject(patchGroupCreation.GetObjectId(),Handler.OBJECTTYPE_PATCHGROUP,consoleServices);
			patchGroupCreation = null;
		}

		if(patchJobCreation!=null &&
			patchJobCreation.GetObjectId()!=null&&
			patchJobCreation.GetObjectId().intValue()!=0)
		{
			ObjectTools.DestroyObject(patchJobCreation.GetObjectId(),Handler.OBJECTTYPE_PATCHJOB,consoleServices);
			patchJobCreation = null;
		}

		super.CancelClicked();
	}

	/**
	 * This function will handle the events performed on the wizard steps.
	 * @param e ActionEvent that has to be performed.
	 */

	@Override
	public void actionPerformed(ActionEvent e)
	{
		//managing ShowHideBalloonsTips checkbox of property popup from console.
		if(e.getActionCommand().equals(PopupBase.EVENT_SHOW_HIDE_BALLOONTIPS))
		{
			// The balloon tip display mode is passed to the creation page's properties popup,
			// preferring the patch job page.
			super.actionPerformed(e);

			if(patchJobCreation!= null)
				patchJobCreation.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
			else if(patchGroupCreation!= null)
				patchGroupCreation.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
		}

		//
		// This step will handle the selection of To Recipient button.
		//

		else if(e.getActionCommand().equals(EVENT_TO))
		{
			// Each address button opens the admin address picker for its own field.
			new SelectAdminAddressPopup(consoleServices,null, txtRecipient).setVisible(true);
			return;
		}

		//
		// This step will handle the selection of CC Recipient button
		//

		else if(e.getActionCommand().equals(EVENT_CC))
		{
			new SelectAdminAddressPopup(consoleServices,null, txtCCRecipient).setVisible(true);
			return;
		}

		//
		// This step will handle the selection of BCC Recipient button
		//

		else if(e.getActionCommand().equals(EVENT_BCC))
		{
			new SelectAdminAddressPopup(consoleServices,null, txtBCCRecipient).setVisible(true);
			return;
		}

		//
		// This step will handle the selection of cbSendEmail check box
		//

		else if(e.getActionCommand().equals(EVENT_SENDEMAIL))
		{
			// Ticking send email unticks both task options, checks the mail server and updates the
			// mail and task pages; Next follows.
			if( cbSendEmail.isSelected() )
			{
				if( cbTask != null )
					cbTask.setSelected(false);

				if( checkTask != null )
				{
					checkTask.setSelected(false);
					comboTask.setEnabled(false);
				}

				AddSendMailStep();
				ManageTaskAndEmail();
			}
			else ManageTaskAndEmail();

			ManageNextButton();

			return;
		}

		//
		// This step will handle the selection of cbDownloadOnly check box
		//

		else if(e.getActionCommand().equals(EVENT_DOWNLOADONLY))
		{
			// Download-only and download-and-apply untick each other, then the pages and Next are
			// updated.
			cbDownloadAndApply.setSelected(false);
			ManageSteps();
			ManageNextButton();
			return;
		}

		//
		// This step will handle the selection of cbDownloadAndApply check box
		//

		else if( e.getActionCommand().equals(EVENT_DOWNLOADANDAPPLY) )
		{
			cbDownloadOnly.setSelected(false);
			ManageSteps();
			ManageNextButton();
			return;
		}

		//
		// This step will handle the selection of cbTask check box
		//

		else if(e.getActionCommand().equals(EVENT_TASK))
		{
			// Task command: unticks send email and shows the task page while cbTask is ticked.
			if(cbSendEmail != null)
			{
				cbSendEmail.setSelected(false);
			}

			if(cbTask!= null)
				ManageStepPage("taskpanel", cbTask.isSelected() );
			ManageNextButton();
			return;
		}

		//
		// This step will handle the selection of the deploy option
		//

		else if(e.getActionCommand().equals(EVENT_DEPLOYSELECTION))
		{
			// Later (1) adds the schedule page. In automatic mode outside the wizard, immediate
			// deployment makes Finish the last action.
			if( GetDeploySelectionValue() == 1)
				ManageStepPage("schedulepanel", true);
			else
				ManageStepPage("schedulepanel", false);

			if( IsPatchGroupModeSelected() && !fIsWizard && ( GetDeploySelectionValue() != 1) )
			{
				SetNextButtonEnabled(false);
				SetFinishButtonEnabled(true);
			}
			else
			{
				SetNextButtonEnabled(true);
				SetFinishButtonEnabled(false);
			}
			return;
		}

		//
		// This step will handle the check box of Task if Single Step available
		//

		else if(e.getActionCommand().equals(EVENT_SINGLETASK))
		{
			if(cbSendEmail != null) cbSendEmail.setSelected( false );

			// Single-page radios: task shows the task panel and hides mail; send email does the
			// reverse.
			cbTask.setSelected(true);
			jSingleMailPanel.setVisible(false);
			jSingleTaskPanel.setVisible(true);

			return;
		}

		//
		// This step will handle the Check box of Send Mail if Single Step Available
		//

		else if(e.getActionCommand().equals(EVENT_SINGLESENDEMAIL))
		{
			if(cbTask != null) cbTask.setSelected( false );
			cbSendEmail.setSelected( true );

			jSingleTaskPanel.setVisible(false);
			jSingleMailPanel.setVisible(true);
			return;
		}

		//
		// This step will handle the enabling disabling of Finish button or Next button based on the patch group mode and deploy selection
		//

		else if(e.getActionCommand().equals("event_add"))
		{
			// For example automatic mode with immediate deployment on the last step enables
			// Finish; any other case enables Next.
			if ( IsPatchGroupModeSelected() && (GetDeploySelectionValue() == 0) && (GetMaxAvailableStep() == GetCurrentStep()) )
			{
				SetFinishButtonEnabled(true);
				SetNextButtonEnabled(false);
			}
			else if( IsPatchGroupModeSelected() && ( GetDeploySelectionValue() != 0) )
			{
				SetFinishButtonEnabled(false);
				SetNextButtonEnabled(true);
			}
			else
			{
				SetFinishButtonEnabled(false);
				SetNextButtonEnabled(true);
			}

			return;
		}

		//
		// This step will handle the enabling disabling of Finish button or Next button based on the objects left after a removal
		//

		else if(e.getActionCommand().equals("event_remove"))
		{
			//Enabling next if objects are present for the category that remains.
			if(pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected())
			{
				// Finish in wizard mode, otherwise Next, stays enabled only while the selected
				// type's table still has rows.
				if(pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount()>0)
				{
					if(fIsWizard)
						SetFinishButtonEnabled(true);
					else
						SetNextButtonEnabled(true);
				}
				else
				{
					if(fIsWizard)
						SetFinishButtonEnabled(false);
					else
						SetNextButtonEnabled(false);
				}
			}
			else if(pmAddPatchToGroupPanel.radioPatchesOnly.isSelected())
			{
				if(pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount()>0)
				{
					if(fIsWizard)
						SetFinishButtonEnabled(true);
					else
						SetNextButtonEnabled(true);
				}
				else
				{
					if(fIsWizard)
						SetFinishButtonEnabled(false);
					else
						SetNextButtonEnabled(false);
				}
			}
			else
			{
				if(pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount()>0)
				{
					if(fIsWizard)
						SetFinishButtonEnabled(true);
					else
						SetNextButtonEnabled(true);
				}
				else
				{
					if(fIsWizard)
						SetFinishButtonEnabled(false);
					else
						SetNextButtonEnabled(false);
				}
			}
			return;
		}

		//
		// This step will handle the selection of Automatic Mode option button
		//

		else if(e.getActionCommand().equals(EVENT_AUTOMATICMODE))
		{
			// Automatic mode: the wizard hides the manual pages, with the schedule page only for
			// later deployment. The fix flow also ticks download-and-apply and offers Finish
			// unless scheduling later.
			radioAutomaticMode.setSelected(true);
			radioManualMode.setSelected(false);
			EnablePanel(PatchGroupPanel,true);
			if(fIsWizard)
			{
				ManageStepPage(PATCHGROUPPANEL, false);
				ManageStepPage(CREATE_PATCHGROUP_PANEL, false);
				ManageStepPage(LANGUAGESPANEL, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL1, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL2, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL3, false);
				ManageStepPage(OBJECTPANEL, false);
				ManageStepPage(SEVERITYPANEL, false);

				if( GetDeploySelectionValue() == 1)
					ManageStepPage("schedulepanel", true);
				else
					ManageStepPage("schedulepanel", false);

				SetFinishButtonEnabled(false);
			}
			else if(fFromFix)
			{
				cbDownloadAndApply.setSelected(true);
				ManageStepPage(FIXSELECTIONPANEL, false);
				ManageStepPage(PATCHGROUPPANEL, false);
				ManageStepPage(OBJECTPANEL, false);
				ManageStepPage(CREATE_PATCHGROUP_PANEL, false);

				if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
					ManageStepPage(SEVERITYPANEL, false);
				ManageStepPage(LANGUAGESPANEL, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL1, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL2, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL3, false);

				if( GetDeploySelectionValue() == 1)
				{
					ManageStepPage("schedulepanel", true);
					SetNextButtonEnabled(true);
					SetFinishButtonEnabled(false);
				}
				else
				{
					ManageStepPage("schedulepanel", false);
					SetNextButtonEnabled(false);
					SetFinishButtonEnabled(true);
				}
			}

			return;
		}

		//
		// This step will handle the actions of Manual Mode Selection
		//

		else if(e.getActionCommand().equals(EVENT_MANUALMODE))
		{
			// Manual mode disables the automatic fields. The wizard shows every manual page, and
			// the fix flow unticks download-and-apply and lets ManageSteps decide.
			radioAutomaticMode.setSelected(false);
			radioManualMode.setSelected(true);
			EnablePanel(PatchGroupPanel,false);

			if(fIsWizard)
			{
				ManageStepPage("bulletinpanel", true);

				ManageStepPage(PATCHGROUPPANEL, true);
				ManageStepPage(CREATE_PATCHGROUP_PANEL, true);
				ManageStepPage(LANGUAGESPANEL, true);
				ManageStepPage(PATCHGROUPOPTIONSPANEL1, true);
				ManageStepPage(PATCHGROUPOPTIONSPANEL2, true);
				ManageStepPage(PATCHGROUPOPTIONSPANEL3, true);
				ManageStepPage(OBJECTPANEL, true);
				ManageStepPage(SEVERITYPANEL, true);
				ManageStepPage("schedulepanel", true);
				SetNextButtonEnabled(true);
				SetFinishButtonEnabled(false);
			}
			else if(fFromFix)
			{
				cbDownloadAndApply.setSelected(false);
				ManageStepPage(FIXSELECTIONPANEL, true);

				// With download-and-apply unticked, ManageSteps hides the patch group pages until
				// a download option is ticked.
				ManageSteps();

				SetNextButtonEnabled(true);
				SetFinishButtonEnabled(false);
			}
		}

		//
		// In case of all other events.
		//

		else
			super.actionPerformed(e);
	}


}
