package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.MailMessage;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SystemVariable;
import com.velrania.console.utils.WidgetLocale;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Patch download and apply popup, built from named lists of wizard steps. The list names are the
 * string constants below and are resolved by addPanels.
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {
			
		// GUI attributes
		private boolean fClosePopup = false; // true if we have to close the popup
		/**
		 * Controls whether the patch group configuration page is added after the patch group page.
		 */
		private boolean fManagePatchGroup = false; // true if we can manage the patch group parameters
		/**
		 * Needed together with the task management license before the task page is added.
		 */
		private boolean fManageTask = false; // true if we can show a popup for the task wizard
		private JPanel stepMailSinglePanel; // Check mail
		private JPanel stepMailPanel; // Check mail
		private JPanel stepFixSelectionPanel; // Pick automatic mode or patch group
		private JCheckBox cbDownloadAndApply; // Download & apply checkbox
		private JPanel stepPatchGroupPanel; // Pick an existing patch group
		private WizardObjectPage patchGroupCreation; // Create a new patch group
		private PMLanguagesPanel stepLanguagesPanel; // Location & laguages step panel
		private JPanel stepSeverityPanel; // Severity panel		
		private JPanel stepPGOptionsPanel; // Patch group options panel 1		
		private JPanel stepPGOptions2Panel; // Patch group options panel 2		
		private JPanel stepPGOptions3Panel; // Patch group options panel 3
		private JPanel stepScheduleOptionsPanel; // Schedule options panel		
		private JPanel stepObjectPanel; // Object selection panel
		private JPanel stepDeploymentTypePanel; // Deployment type panel
		private JPanel stepAutomaticPanel; // Automatic mode panel
		private JRadioButton radioAutomaticMode; // Deploy automatically the patch group creation
		private WizardTaskPage stepTaskPanel; // Task panel
		
		private ConsoleNodeServices consoleServices; // Interface with the console module
		
		/**
		 * Defaults to bulletin IDs, which decides whether automatic mode hides the severity step.
		 */
		private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID; // Object to fix		
		
		/**
		 * Must be set before the startup list is added with its conditions met, since its size is
		 * read there.
		 */
		private Vector vecPanels; // Steps to go through
		
		/**
		 * Starts empty, so the startup size check works even if no objects are set.
		 */
		private Vector vecObjectIDs = new Vector(); // Object pkid to fix

		private Vector vecVulnDeviceList = new Vector(); // List of vulnerable device(s) if we are vulnerability oriented

		/**
		 * When true, the startup list requires at least one device in vecVulnDeviceList with an
		 * agent build.
		 */
		private boolean fVulnerability = false; // Tell if we are vulnerability oriented
		
		// Flag to manage wizard startup and opening of the fix step
		boolean fIsPatchAvailable = true;
		private boolean fIsWizard = false; // Tell if we are using it as a wizard or not
		/**
		 * Set to true whenever the startup list is added.
		 */
		private boolean fFromFix = false; // Tell if we are using it for fixing object or not
		private String strObjectToCreate = ""; // Object type that we are creating from the wizard
				
		/**
		 * Names of step lists accepted by addPanels. A name matching no branch adds no page.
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
		public static String	WIZARD_PANELS = "wizard_panels";
		public static String	WIZARDTASK_PANELS = "wizardtask_panels";
		
//		 ****************************************************************************************
//		 Private functions to add the pages to the main frame
//		 ****************************************************************************************

	/**
	 * Add the list of panels defined in the parameter
	 * @param strPanelName a String defining the list of panels
	 */
		private void addPanels( String strPanelName) {
			
			// Each page reuses its field if it is already built. Otherwise the matching add...Step
			// method builds it, so listing a page in several lists never creates a second panel.
			if( strPanelName.equals( PM_PG_LANG_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
				// The patch group configuration page is only present when fManagePatchGroup is
				// set.
				if( fManagePatchGroup)
					// Add the patch group conf step page
					AddPage(( patchGroupCreation != null) ? patchGroupCreation : addCreatePatchGroupStep(), "_PMPD_STEP_SELECT_PATCH_GROUP_", "patch/patch_wizard_patchgroupconf");

				// Patch Manager : Languages
				AddPage(( stepLanguagesPanel != null) ? stepLanguagesPanel : addLanguagesStep(), "_PMPD_STEP_LANGUAGES_", "patch/patch_wizard_languages");

				// Page order is preinstall, install, reboot. The title keys' numbering (3, none,
				// 2) does not follow that order.
				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
				// The task page needs both the task management license and fManageTask. It is
				// added hidden, and like the mail page below it appears only when re-enabled
				// elsewhere.
				if( CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask) {
					AddPage(( stepTaskPanel != null) ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "patch/patch_wizard_task");
					ManageStepPage( "taskpanel", false);
				}
				AddPage(( stepMailPanel != null) ? stepMailPanel : addMailStep(), "_PMPD_STEP_MAIL_", "patch/patch_wizard_mail");
				ManageStepPage( "mailpanel", false);				
			}			
			else if( strPanelName.equals( PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS)) {
				// Patch Manager : Patch Group Patch Location	
				AddPage(( stepPatchGroupPanel != null) ? stepPatchGroupPanel : addPatchGroupStep(), "_PMPD_STEP_PATCH_GROUP_", "patch/patch_wizard_patchgroup");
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
				// Unlike the other lists, the install options page here passes a locale key as its
				// third argument.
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
			// Set for every startup run, whichever branch below is taken.
			fFromFix = true;
			// Only the vulnerability-oriented mode checks devices. Otherwise an agent is assumed
			// present.
			if( fVulnerability) {
				// Go through the list of vulnerable devices to see if there is at least one with an agent.
				for (int iRpt = 0; iRpt < vecVulnDeviceList.size(); iRpt++){
					String strAgentBuild = (String)((Hashtable)vecVulnDeviceList.elementAt( iRpt)).get( Handler.DB_PARAM_AGENTBUILDNUMBER);
					// A device counts as having an agent only if its build number is non-null,
					// non-empty, not "0" and not the text "null" in any case. For example, "1234"
					// counts, while "", "0" and "NULL" do not. Each list entry must be a
					// Hashtable.
					if( strAgentBuild != null && !strAgentBuild.equals("0") && !strAgentBuild.equalsIgnoreCase("null") && strAgentBuild.length() > 0) {					
						fAgentModule = true;
						break;
					}					
				}			
			}
			else
				fAgentModule = true;
			
			// Every condition must hold to offer the automatic and fix selection steps. An empty
			// vecObjectIDs, no device with an agent, a missing capability or license, no available
			// patch, or a consolidated master license all fall back to the single mail page.
			if( vecObjectIDs != null 
					&& vecObjectIDs.size() > 0 
					&& fAgentModule
					&& CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE) 
					&& fIsPatchAvailable
					&& CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
					&& !CheckLicensesRights.CheckLicense( GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
			{
				// radioAutomaticMode and cbDownloadAndApply are read below without a null check,
				// so both must exist once these two pages have been added.
				AddPage(( stepAutomaticPanel != null) ? stepAutomaticPanel : addAutomaticStep(), "_PMPD_STEP_AUTOMATIC_", "patch/patch_wizard_automatic");
				AddPage(( stepFixSelectionPanel != null) ? stepFixSelectionPanel : addFixSelectionStep(), "_PMPD_STEP_FIX_SELECTION_", "_PMPD_STEP_FIX_SELECTION_DESC_");
				
				// Only a two-entry panel list is expanded here. Its second entry is treated as
				// another list name and added after the automatic and fix selection pages. An
				// unknown name adds nothing, and STARTUP_PANELS there would recurse back into this
				// branch.
				if( vecPanels.size() == 2)
				addPanels(( String)vecPanels.elementAt(1));				
				
				// If the automatic mode is selected we enable dowload and deploy on the popup
				if( radioAutomaticMode.isSelected())
					cbDownloadAndApply.setSelected(true);
				else
					cbDownloadAndApply.setSelected(false);
				
				// All pages, including the nested list, must be added before this call. The
				// automatic-mode hiding below runs after it, on the full set of pages.
				ManageSteps();
				// If the automatic mode is selected we apply the pre reve options on the popup
				if( radioAutomaticMode.isSelected()) // remove the following steps
				{
					// Automatic mode skips every step the user would otherwise fill in by hand.
					ManageStepPage( "fixselectionpanel", false);
					ManageStepPage( "patchgrouppanel", false);
					ManageStepPage( "objectpanel", false);
					ManageStepPage( "createpatchgrouppanel", false);
					
					// In automatic mode the severity step is hidden only for bulletin objects. For
					// any other object type it stays visible.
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
				// Used when the automatic route is not offered. The popup becomes a
				// fix-vulnerabilities mail notice under its own title.
				AddPage(( stepMailSinglePanel != null) ? stepMailSinglePanel : addMailSingleStep(), "_VM_STEP_FIX_", "patch/patch_wizard_mail");
				SetTitle( WidgetLocale.Lookup("_WINTITLE_FIXVULNERABILITIES_POPUP_"));
				
				// Step to do a check on the Mail server.
				MailMessage mailMessage = new MailMessage();
				String strServer = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_SERVER).toString();
				Integer intPort = new Integer(0);
				// The server value is read outside this try, so only a failed port lookup is
				// handled here.
				try {
					intPort = SystemVariable.GetSysVar(Handler.DB_SYSVAR_GROUP_MAIL, Handler.DB_SYSVAR_MAIL_PORT).toInteger();
				} catch (Exception e) {
					// Both paths set fClosePopup and leave closing the window to whoever reads it.
					// Users who can manage system variables get the mail error message. Others get
					// a plain error dialog.
					if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
						mailMessage.MailErrorMessage( strServer, true, GetConsole());
						fClosePopup = true;
					}
					else {
						fClosePopup = true;
						OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), 0);
					}	
					// A port that cannot be read ends the step here, so the connection test below
					// never runs with the default port of 0.
					return;
				}
					
				// Tests the connection to this mail server
				if( !mailMessage.CheckMailServer( strServer,intPort)) {
					// If not, warn the user
					if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE)) {
                        mailMessage.MailErrorMessage( strServer, true, consoleServices);
						fClosePopup = true;
	                }
	                else {
						OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAILSERVERNOTCONTACTABLE_"), 0);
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
					// Set only for the non-task wizard. A patch job object type does not set it.
					fIsWizard = true;
					// Add the step to choose the obejct type too create
					if( strObjectToCreate.length() == 0)
					{AddPage(( stepDeploymentTypePanel != null) ? stepDeploymentTypePanel : addDeploymentTypeStep(), "_PMPD_STEP_DEPLOYMENTTYPE_", "patch/patch_wizard_pj");}					
					else if( strObjectToCreate.equals( Handler.OBJECTTYPE_PATCHJOB)) // Use Task 
					{
						AddPage(( stepDeploymentTypePanel != null) ? stepDeploymentTypePanel : addDeploymentTypeStep(), "_OPW_STEP_OPRULECREATE_", "patch/patch_wizard_pj");
						AddPatchJobPages();
					}
					else // Use Patch Group
						AddPatchGroupPages();	
					// The wizard passes true here, while the startup path passes false.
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

				AddPage(( stepPGOptionsPanel != null) ? stepPGOptionsPanel : addPGOptionsStep(), "_PMPD_STEP_PGOPTIONS3_", "patch/patch_wizard_preinstall");
				AddPage(( stepPGOptions2Panel != null) ? stepPGOptions2Panel : addPGOptions2Step(), "_PMPD_STEP_PGOPTIONS_", "patch/patch_wizard_install");
				AddPage(( stepPGOptions3Panel != null) ? stepPGOptions3Panel : addPGOptions3Step(), "_PMPD_STEP_PGOPTIONS2_", "patch/patch_wizard_reboot");
 				AddPage(( stepScheduleOptionsPanel != null) ? stepScheduleOptionsPanel : addScheduleOptionsStep(), "_PMPD_STEP_SCHEDULE_OPTIONS_", "patch/patch_wizard_schedule");
			}
		}
}
