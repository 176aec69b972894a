package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMHowToDeployPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMOfficeOptionPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{

	private boolean fClosePopup = false;

	@Override
	public void CancelClicked()
	{
		// Cancelling removes any patch group or patch job that the wizard already created on the
		// server, so an abandoned wizard leaves no half-configured object behind. A null or zero
		// id means nothing was created yet, so there is nothing to destroy.
		if(patchGroupCreation!=null&&
			patchGroupCreation.GetObjectId()!=null&&
			patchGroupCreation.GetObjectId().intValue()!=0)
		{
			ObjectTools.DestroyObject(patchGroupCreation.GetObjectId(),Handler.OBJECTTYPE_PATCHGROUP,consoleServices);
			// Clearing the reference keeps a second cancel from destroying the same id again.
			patchGroupCreation = null;
		}

		if(patchJobCreation!=null &&
			patchJobCreation.GetObjectId()!=null&&
			patchJobCreation.GetObjectId().intValue()!=0)
		{
			ObjectTools.DestroyObject(patchJobCreation.GetObjectId(),Handler.OBJECTTYPE_PATCHJOB,consoleServices);
			patchJobCreation = null;
		}

		// The base cancel runs only after both objects are destroyed, while consoleServices and
		// the page references are still usable.
		super.CancelClicked();
	}

	private boolean fAffectedSuperseeded = false;

	protected PopupBase SuperseededPopup;

	private ConsolePaneDataTable tableSuperseeded;
	private Vector vecSuperseededList = new Vector();
	private String strDownloadType;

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
			// The base class updates fDisplayBalloonTips first. The new value is then pushed to
			// the properties popup of the creation page. The patch job page wins if both pages
			// exist, and nothing is pushed if neither exists.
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
			// Sending email and running a task are mutually exclusive. Choosing email clears both
			// task controls and disables the task combo. This branch assumes comboTask exists
			// whenever checkTask does.
			if( cbSendEmail.isSelected() )
			{
				if( cbTask != null )
					cbTask.setSelected(false);

				if( checkTask != null )
				{
					checkTask.setSelected(false);
					comboTask.setEnabled(false);
				}

				// The mail step is added before ManageTaskAndEmail so that the step is already
				// present when the task and email pages are re-evaluated.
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
			// Download-only and download-and-apply exclude each other. Clicking one only unchecks
			// the other, so both can end up unchecked. ManageSteps must run after the uncheck so
			// it sees the final state.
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
			// Choosing a task clears the email choice, mirroring the email branch.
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
			// A deploy selection value of 1 is the only one that shows the schedule page.
			if( GetDeploySelectionValue() == 1)
				ManageStepPage("schedulepanel", true);
			else
				ManageStepPage("schedulepanel", false);

			// In patch group mode outside the full wizard, no schedule page follows unless the
			// value is 1. So Finish replaces Next there.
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

			// The single-step variant swaps which panel is visible instead of adding or removing
			// step pages. cbTask and both single panels must exist when this event fires.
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
			// Finish is offered only in patch group mode with deploy value 0 on the last available
			// step. Every other case keeps Next, which the last two branches both do.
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
			// Automatic mode hides every manual configuration page. PatchGroupPanel is enabled
			// here and disabled again by manual mode.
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

				// In the wizard the only page left to toggle is the schedule page, and Finish
				// stays off, so Next is the way forward.
				if( GetDeploySelectionValue() == 1)
					ManageStepPage("schedulepanel", true);
				else
					ManageStepPage("schedulepanel", false);

				SetFinishButtonEnabled(false);
			}
			else if(fFromFix)
			{
				// Coming from a fix, automatic mode always means download and apply.
				cbDownloadAndApply.setSelected(true);
				ManageStepPage(FIXSELECTIONPANEL, false);
				ManageStepPage(PATCHGROUPPANEL, false);
				ManageStepPage(OBJECTPANEL, false);
				ManageStepPage(CREATE_PATCHGROUP_PANEL, false);

				// The severity page is hidden only for bulletin objects, which is also the default
				// strObjectType. For other object types it keeps its current visibility.
				if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
					ManageStepPage(SEVERITYPANEL, false);
				ManageStepPage(LANGUAGESPANEL, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL1, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL2, false);
				ManageStepPage(PATCHGROUPOPTIONSPANEL3, false);

				// Without a schedule page there is nothing after this step, so Finish replaces
				// Next.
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
			// Manual mode re-shows every page that automatic mode hid. Unlike the other branches
			// it has no return, but nothing after the if/else chain runs anyway.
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
				// Unchecking download and apply has to happen before ManageSteps so the step list
				// is rebuilt from the manual-mode checkbox state.
				cbDownloadAndApply.setSelected(false);
				ManageStepPage(FIXSELECTIONPANEL, true);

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

	private boolean fManagePatchGroup = false;
	private boolean fManageTask = false;
	private JPanel stepMailSinglePanel;
	private JPanel jSingleMailPanel;
	private JPanel jSingleTaskPanel;
	private JPanel stepMailPanel;
	private JComboBox comboExpectedResolutionDate;
	private JComboBox comboPriority;
	private JTextArea textMessage;
	private JTextField txtBCCRecipient;
	private JTextField txtCCRecipient;
	private JTextField txtRecipient;
	private JTextField textSubject;
	private JButton buttonRecipient;
	private JButton buttonCCRecipient;
	private JButton buttonBCCRecipient;
	private JPanel stepFixSelectionPanel;
	private JToggleButton cbSendEmail;
	private JCheckBox cbDownloadOnly;
	private JCheckBox cbDownloadAndApply;
	private JToggleButton cbTask = null;
	private JButton buttonTarget;
	private boolean fDisplayTarget = false;
	private boolean fUseExistingPatchGroup = false;
	private JPanel stepPatchGroupPanel;
	private DataTableSorting tablePatchGroup;
	private DataColumn colPatchGroupName;
	private DataColumn colPatchGroupID;
	private DataColumn colPatchGroupIcon;
	private WizardObjectPage patchGroupCreation;
	private WizardObjectPage patchJobCreation;
	private PMLanguagesPanel stepLanguagesPanel;
	private JPanel stepSeverityPanel;
	private JPanel severityPanel;
	private JCheckBox[] cbSeverity;
	private Vector vecAllSeverities;
	private JComboBox ComboAffectedDeviceOnly;
	private boolean fPGOptionsDirtyFlag = false;
	private JPanel stepPGOptionsPanel;
	private PMPreInstallOptionPanel preInstallPropertiesPanel;
	private JPanel stepPGOptions2Panel;
	private PMInstallOptionPanel installPropertiesPanel;
	private JPanel stepPGOptions3Panel;
	private PMPostInstallOptionPanel postInstallPropertiesPanel;
	private SchedulePopup scheduledPopup;
	private JPanel stepScheduleOptionsPanel;
	private boolean fScheduleOptionsDirtyFlag = true;
	private JPanel stepObjectPanel;
	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
	private DataColumn colObjectType;
	private DataColumn colObjectIcon;
	private JButton addObjectButton;
	private JButton removeObjectButton;
	private Vector vecObjectsList = new Vector();
	private boolean fObjectDirtyFlag = true;
	private Hashtable hLoadedAssignedObjects = new Hashtable();
	private JPanel stepDeploymentTypePanel;
	private JPanel PatchJobPanel;
	private JRadioButton rbPatchJobOption;
	private JRadioButton rbPatchGroupOption;
	private JPanel stepAutomaticPanel;
	private JPanel PatchGroupPanel;
	private JRadioButton radioAutomaticMode;
	private JRadioButton radioManualMode;
	private JTextField textPatchGroup;
	private JTextField textPatchJob;
	private JPanel stepPatchJobCriteriaPanel;
	private PMPatchJobCriteriaPanel patchJobCriteriaPanel;
	private JPanel stepPatchJobOfficePanel;
	private PMOfficeOptionPanel patchJobOfficePanel;
	private JPanel stepPatchJobSchedulePanel;
	private PMHowToDeployPanel patchJobSchedulePanel;
	private JPanel stepPatchJobDeploymentPanel;
	protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
	private WizardTaskPage stepTaskPanel;
	private JCheckBox checkTask;
	private JComboBox comboTask;
	private Vector vecExistingTaskName = new Vector();
	private Vector vecExistingRealTaskName = new Vector();
	private Vector vecExistingTaskID = new Vector();
	private ConsoleNodeServices consoleServices;
	private String strParentType = "";
	/**
	 * Object type starts as the bulletin id, which decides whether the severity page is hidden in
	 * the fix flow.
	 */
	private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	private Vector vecParentID;
	private Integer iParentID;
	private Integer iProductFamilyID = new Integer(0);
	private Vector vecVulnerabilityID;
	private Integer iVulnGroupID;
	private Integer iPatchManagerId;
	private String strPatchManagerName;
	private Integer iPatchGroupId = new Integer(0);
	private Integer iPatchJobId = new Integer(0);
	private boolean fIsPatchJob = false;
	private Vector vecPanels;
	private Vector vecObjectIDs = new Vector();
	private Vector vecProductNames = new Vector();
	private Vector vecBulletinDetails = new Vector();
	private Vector vecServicePackDetails = new Vector();
	private Vector vecVulnDeviceList = new Vector();
	private Vector vecSupportedLanguages = new Vector();
	private boolean fGoToPatchGroupSelected = false;
	public String strPatchGroupName = "";
	private boolean fGoToTaskSelected = false;
	public String strTaskName = "";
	private Integer iConfirm = new Integer(0);
	private boolean fReload = false;
	private boolean fVulnerability = false;
	boolean fIsSuperseeded = false;
	boolean fIsPatchAvailable = true;
	private boolean fIsWizard = false;
	private boolean fFromFix = false;
	private Integer iNodeId = new Integer(0);
	private String strObjectToCreate = "";
	private JComboBox comboDeploymentOptions;
	/**
	 * One formatter is shared by every instance. The pattern gives an abbreviated month name, an
	 * unpadded day, a four-digit year and 24-hour time.
	 */
	static final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm");
	public static String PATCHMANAGER_LANGUAGES_PANELS = "patchmanager_languages_panels";
	public static String PM_SEV_LANG_PANELS = "pm_sev_lang_panels";
	public static String PM_LANG_PANELS = "pm_lang_panels";
	public static String PM_PG_LANG_PGOPT_SCHED_PANELS = "pm_pg_lang_pgopt_sched_panels";
	public static String PM_PG_SEV_LANG_PGOPT_SCHED_PANELS = "pm_pg_sev_lang_pgopt_sched_panels";
	public static String PM_PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS = "pm_pg_sev_lang_dev_pgopt_sched_panels";
	public static String PG_SEV_LANG_DEV_PGOPT_SCHED_PANELS = "pg_sev_lang_dev_pgopt_sched_panels";
	public static String PG_LANG_DEV_PGOPT_SCHED_PANELS = "pg_lang_dev_pgopt_sched_panels";
	public static String SEVERITY_LANGUAGE_PANELS = "severity_language_panels";
	public static String LANGUAGE_PANELS = "language_panels";
	public static String MAIL_PANELS = "mail_panels";
	public static String STARTUP_PANELS = "startup_panels";
	public static String WIZARD_PANELS = "wizard_panels";
	public static String WIZARDTASK_PANELS = "wizardtask_panels";
	/**
	 * These keys name step pages for ManageStepPage. Several calls pass the same text as literals
	 * ("schedulepanel", "taskpanel", "bulletinpanel"), so a key and its literal must stay
	 * identical or those calls will miss the page.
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
	 * actionPerformed matches these command strings exactly. Any control that fires them must use
	 * the same text, or the event falls through to the base class.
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

}
