/*
 * Builds and drives a step-by-step wizard that creates a rollout or, when opened with a device
 * list, pushes those devices onto a new or existing rollout. The constructors read write rights,
 * then CreateAndPlaceObjects adds the pages in a fixed order, and ManageSteps shows or hides pages
 * by their component names according to the check boxes on the definition page. Each page's edits
 * go to the server when the user leaves it in NextClicked. CreateRelationRolloutServer ties the
 * rollout to a server device and yields the assignment id that the target, account and schedule
 * parts share. FinishClicked saves the schedule, optionally creates or links a task, and shows a
 * confirmation that can activate the rollout and jump to the new node.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneAgentCommunication;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneRolloutPostScript;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableAgentModules;
import com.velrania.console.datatable.DataTablePostInstallFiles;
import com.velrania.console.datatable.DataTableRolloutAccountList;
import com.velrania.console.datatable.DataTableRolloutDeviceGroup;
import com.velrania.console.datatable.DataTableRolloutTargetList;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneRolloutGroupCN;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Also receives item events from the definition page's combo and check boxes. iAssignId and
 * iServerId stay 0 until CreateRelationRolloutServer creates a relation, and most pages read
 * whatever ids are current when they are built.
 */
public class RolloutWizardPopup extends WizardBase implements ItemListener
{
	/**
	 * Opens the plain creation wizard. ID is the rollout folder the new rollout is placed under,
	 * and 0 keeps the rollout page's default parent. vecDevices stays null here, and the
	 * use-existing-rollout path is never offered, so only code that does not need a device list
	 * runs.
	 */
	public RolloutWizardPopup(ConsoleNodeServices _Console, boolean bFromRolloutNode, Integer ID)
	{
		super(WidgetLocale.Lookup("_WINTITLE_ROLLOUTWIZARD_POPUP_"), _Console, "wizard/rollout.png", "_wizard_");
		
		agent = _Console.GetAgentProxy();
		
		fFromRolloutNode = bFromRolloutNode;
		iRolloutRootId = ID;
		fManageRollout = true;

		// Write rights on rollouts decide whether the choose page (push wizard only) offers
		// creating a new rollout. Write rights on tasks decide whether the task controls and the
		// task page are built at all.
		fManageRollout = CheckCapabilitiesRights.CheckCapabilityOperation(_Console, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_WRITE, false);
		fManageTask = CheckCapabilitiesRights.CheckCapabilityOperation(_Console, Handler.OBJECTTYPE_TASK, Handler.CAPOPERATION_WRITE, false);
		
		POPUP_MINIMUM_SIZE_X = 650;
		POPUP_MINIMUM_SIZE_Y = 500;
		
		// The pages must exist before pack runs, because the pack override focuses the name field
		// of the rollout page that is built here.
		CreateAndPlaceObjects();
		pack();
		
		FinishInitialisation();
		CenterWindow();
	}	
	
	/**
	 * Opens the push wizard for vDevices, starting with a page that lets the user pick an existing
	 * rollout or create one. A non-empty strOS filters that list and locks the OS choice. strType
	 * is compared with the raw uninstall constant, and a match drops the agent-setting and
	 * post-install pages. iRolloutRootId keeps its field value 0, so no parent folder is preset.
	 */
	public RolloutWizardPopup(ConsoleNodeServices _Console, Vector vDevices, String strOS, String strType, boolean bFromRolloutNode)
	{
		super(WidgetLocale.Lookup("_WINTITLE_ROLLOUTPUSHWIZARD_POPUP_"), _Console, "wizard/rollout.png", "_wizard_");
		
		agent = _Console.GetAgentProxy();
		
		fFromRolloutNode = bFromRolloutNode;
		vecDevices = vDevices;
		strOSName = strOS;
		strRolloutType = strType;
		
		fPushWizard = true;
		
		if(strRolloutType.equals(Handler.ROLLOUT_TYPE_UNINSTALL))
			fUninstalled = true;

		POPUP_MINIMUM_SIZE_X = 650;
		POPUP_MINIMUM_SIZE_Y = 500;

		fManageRollout = CheckCapabilitiesRights.CheckCapabilityOperation(_Console, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_WRITE, false);
		fManageTask = CheckCapabilitiesRights.CheckCapabilityOperation(_Console, Handler.OBJECTTYPE_TASK, Handler.CAPOPERATION_WRITE, false);
		
		CreateAndPlaceObjects();
		pack();
		
		FinishInitialisation();
		CenterWindow();
	}
	
	/**
	 * Runs the normal layout, then asks the rollout page to focus its name field. rolloutPanel
	 * must already exist, so this override relies on CreateAndPlaceObjects having run before any
	 * pack.
	 */
	public void pack()
	{
		super.pack();
		rolloutPanel.SetRequestFocusOnNameField();
	}
	
	/**
	 * Pages are added in the order the user walks them, and the order also carries data.
	 * addDefinitionStep must come before addRolloutStep, which selects items in comboInstallType.
	 * addRolloutStep sets iRolloutId, which the communication, security, UI, debug, module,
	 * account and post-install panes are built with. On first construction every panel field is
	 * still null, so each ternary calls its add method.
	 */
	protected void CreateAndPlaceObjects()
	{
		// constraints for the attribute column
		constraintsAttribut = new GridBagConstraints();
		constraintsAttribut.fill = GridBagConstraints.BOTH;
		constraintsAttribut.insets = new Insets(5, 10, 5, 5);
		constraintsAttribut.anchor = GridBagConstraints.NORTH;

		// constraints for the value column
		constraintsValue = new GridBagConstraints();
		constraintsValue.fill = GridBagConstraints.HORIZONTAL;
		constraintsValue.weightx = 1.0;
		constraintsValue.insets = new Insets(5, 5, 5, 10);
		constraintsValue.anchor = GridBagConstraints.NORTH;
		
		// choose rollout if needed
		if(fPushWizard)
			AddPage(addChooseRolloutStep(), "_RW_STEP_CHOOSE_ROLLOUT_", fUninstalled ? "_RW_STEP_CHOOSE_UNINSTALLROLLOUT_DESC_" : "_RW_STEP_CHOOSE_ROLLOUT_DESC_");

		// main info
		AddPage(definitionPanel != null ? definitionPanel : addDefinitionStep(), "_RW_STEP_MAIN_INFO_", "rollout/ro_wizards_core");
		
		// general parameters
		AddPage(rolloutPanel != null ? rolloutPanel : addRolloutStep(), "_RW_STEP_GENERALPARAMETERS_", "rollout/ro_wizards_params");
		
		// Uninstall push wizards get no communication, security, UI, logging, module or
		// post-install page. ManageSteps therefore never has to handle those names in that case.
		if(!fUninstalled) 
		{
			// communication
			AddPage(communicationStepPanel != null ? communicationStepPanel : addCommunicationStep(), "_RW_STEP_COMMUNICATION_", "rollout/ro_wizards_comm");
			// security
			AddPage(securityStepPanel != null ? securityStepPanel : addSecurityStep(), "_RW_STEP_SECURITY_", "rollout/ro_wizards_security");

			// ui and reboot managment step
			AddPage(uiAndRebootMgmtStepPanel != null ? uiAndRebootMgmtStepPanel : addUIandRebootMgmtStep(), "_RW_STEP_UIANDREBOOTMGMT_", "rollout/ro_wizards_userif");
			
			// debug step
			AddPage(debugStepPanel != null ? debugStepPanel : addDebugStep(), "_RW_STEP_DEBUG_", "rollout/ro_wizards_logging");

			// loaded module step
			AddPage(loadedModulePanel != null ? loadedModulePanel : addLoadedModuleStep(), "_RW_STEP_LOADED_MODULE_", "rollout/ro_wizards_modules");
		}
		
		// The server and account pages are added in every mode. Which ones the user actually sees
		// is decided afterwards by ManageSteps.
		AddPage(stepRolloutServerPanel != null ? stepRolloutServerPanel : addRolloutServerStep(), "_RW_STEP_ROLLOUTSRV_", "rollout/ro_wizards_servers");
		// add step to choose accounts for the rollout
		AddPage(AccountPanel != null ? AccountPanel : addAccountStep(), "_RW_STEP_ACCOUNT_", "rollout/ro_wizards_targets");
		
		if(!fUninstalled)
			AddPage(postInstallPanel != null ? postInstallPanel : addPostInstallStep(), "_RW_STEP_POSTINSTALL_", "rollout/ro_wizards_postinstall");
		
		// add step for planning of rollout
		AddPage(schedulePanel != null ? schedulePanel : addScheduleStep(), "_RW_STEP_SCHEDULE_", "rollout/ro_wizards_schedule");
		
		// The task page exists only with the task-management license and task write rights. The
		// task controls on the definition page are guarded by the same test, so they are present
		// exactly when this page is.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT)
		&& fManageTask)
		{
			// task
			AddPage(stepTaskPanel != null ? stepTaskPanel : addTaskStep(), "_PMPD_STEP_TASK_", "rollout/ro_wizards_task");
		}			
		
		// manage steps
		ManageSteps();

	}
	
	/**
	 * Builds the first creation page: a rollout-type combo and one check box per optional page,
	 * each wired to itemStateChanged, plus the task controls when licensed. It also asks the
	 * server whether the master server may act as rollout server and sets up cbRolloutServer from
	 * the answer.
	 */
	private JPanel addDefinitionStep()
	{
		definitionPanel = new JPanel();
		definitionPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints gc_DescAttribute = new GridBagConstraints();
		gc_DescAttribute.anchor = GridBagConstraints.NORTHWEST;
		gc_DescAttribute.fill = GridBagConstraints.BOTH;
		gc_DescAttribute.gridy = 0;
		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 2;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		
		// A read-only, transparent, word-wrapping text area serves as a multi-line label. The 500
		// by 50 preferred size gives it a fixed width to wrap in.
		JTextArea descAttribute  = new JTextArea(WidgetLocale.Lookup("_RW_STEP_MAIN_INFO_DESC_"));
		descAttribute.setFont(DefaultFontPB);
		descAttribute.setEditable(false);
		descAttribute.setLineWrap(true);
		descAttribute.setWrapStyleWord(true);
		descAttribute.setOpaque(false);
		descAttribute.setPreferredSize(new Dimension(500,50));
		definitionPanel.add(descAttribute, gc_DescAttribute);
		
		// Each following row moves gridy down by one and puts a label in column 0 and its control
		// in column 1. The description row spans both columns, so gridwidth is set back to 1 here.
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		gc_DescAttribute.gridwidth = 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTTYPE_")), gc_DescAttribute);

		gc_DescAttribute.gridx = 1;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(5, 10, 5, 5);
		// The combo lists translated names. Its selected item is therefore compared with
		// WidgetLocale.Lookup results, not with raw type constants.
		AgentEnum enumRolloutTypes  = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMROLLOUTTYPES);
		comboInstallType = new JComboBox(enumRolloutTypes.GetTranslatedNames());

		comboInstallType.setUI(new MetalComboBoxUI());
		comboInstallType.setPreferredSize(new Dimension(200, 20));
		// The listener is attached here, so the setSelectedItem calls made later in addRolloutStep
		// already reach itemStateChanged.
		comboInstallType.addItemListener(this);
		definitionPanel.add(comboInstallType, gc_DescAttribute);
		
		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTRELAY_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutRelay, gc_DescAttribute);
		cbRolloutRelay.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTRELAYENABLE_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutRelayEnabled, gc_DescAttribute);
		cbRolloutRelayEnabled.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTSECURITY_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutSecurity, gc_DescAttribute);
		cbRolloutSecurity.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTUSERINTERFACE_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutUI, gc_DescAttribute);
		cbRolloutUI.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTLOGGING_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutLogging, gc_DescAttribute);
		cbRolloutLogging.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTMODULES_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutModules, gc_DescAttribute);
		cbRolloutModules.addItemListener(this);

		// ask database, if the masterserver is a rolloutserver
		boolean bEnabled = false;
		// Reading the master's settings needs read access to the master device. Without it, or
		// when the call or answer fails, bEnabled stays false, and the box below ends up disabled
		// and checked.
		if (ObjectTools.CheckAdminAccess(GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_READ))
		{
			Hashtable table = new Hashtable();
			if (agent.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, table))
			{
				// Cast Answer to vector
				Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if (vec != null)
				{
					// extract the values
					Hashtable values = (Hashtable) vec.elementAt(0);
					// Only the first answer row is read. Its rollout-server value is an Integer,
					// and 1 means the master may serve rollouts.
					bEnabled = ((Integer) values.get(Handler.DB_PARAM_ROLLOUTSERVER)).intValue() == 1;
				}
			}		
		}

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTSERVER_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbRolloutServer, gc_DescAttribute);
		// If the master can serve rollouts, the box starts unchecked, and the user may check it to
		// pick another server. If not, the box is forced checked and disabled, so the server page
		// always shows. The state is set before the listener is added, so no itemStateChanged
		// fires for it.
		cbRolloutServer.setEnabled(bEnabled);
		cbRolloutServer.setSelected(!bEnabled);
		cbRolloutServer.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTPOSTINSTALL_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbPostInstall, gc_DescAttribute);
		cbPostInstall.addItemListener(this);

		gc_DescAttribute.gridx = 0;
		gc_DescAttribute.gridwidth = 1;
		gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
		gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
		// Without task rights the schedule row is the last row. It gets a weighty of 0.9, so spare
		// height goes to it and the rows stay at the top.
		if (!fManageTask) gc_DescAttribute.weighty = 0.9;
		definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTSCHEDULE_")), gc_DescAttribute);
		gc_DescAttribute.gridx = 1;
		definitionPanel.add(cbSchedule, gc_DescAttribute);
		cbSchedule.addItemListener(this);
		
		// Same condition as for the task page. cbTask, checkTask and comboTask therefore stay null
		// whenever the task page is absent, and later code tests them or fManageTask before use.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT)
		&& fManageTask)
		{
			gc_DescAttribute.gridx = 0;
			gc_DescAttribute.gridwidth = 1;
			gc_DescAttribute.insets = new Insets(15, 10, 5, 5);
			gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
			definitionPanel.add(new JLabel(WidgetLocale.Lookup("_RW_LABEL_ROLLOUTTASK_")), gc_DescAttribute);
			gc_DescAttribute.gridx = 1;
			definitionPanel.add(cbFollowTask, gc_DescAttribute);
			cbFollowTask.addItemListener(this);

			taskPanel = new JPanel(new GridBagLayout());
			gc_DescAttribute.gridy = gc_DescAttribute.gridy + 1;
			gc_DescAttribute.gridx = 0;
			// The task sub-panel takes all remaining height, which keeps the rows above it packed
			// at the top.
			gc_DescAttribute.weighty = 1.0;
			definitionPanel.add(taskPanel, gc_DescAttribute);
			
			// cbTask means creating a new task. Its action command sends clicks to
			// actionPerformed, which clears the existing-task choice. It stays hidden until
			// cbFollowTask is checked.
			cbTask = new JCheckBox(WidgetLocale.Lookup("_MISC_CREATETASK_"));
			cbTask.setActionCommand("event_task");
			cbTask.addActionListener(this);
			cbTask.setVisible(false);

			// task
			GridBagConstraints gcTask_DescAttribute = new GridBagConstraints();
			gcTask_DescAttribute.anchor = GridBagConstraints.NORTHWEST;
			gcTask_DescAttribute.fill = GridBagConstraints.HORIZONTAL;
			gcTask_DescAttribute.gridwidth = 1;
			gcTask_DescAttribute.gridx = 0;
			gcTask_DescAttribute.gridy = 0;
			gcTask_DescAttribute.insets = new Insets(5, 5, 5, 0);
			taskPanel.add(cbTask, gcTask_DescAttribute);
			
			// extract task from the database
			Hashtable actionparam = new Hashtable();
				// Asks for all tasks of the rollout type. The answers fill three vectors kept
				// parallel by index: the display name for the combo, the full stored name used by
				// FinishClicked, and the task id.
				actionparam.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE, Handler.DB_PARAM_ROLLOUT);

			if (agent.PerformAction(Handler.DB_ACTNAME_GETTASKFORTYPE, actionparam))
			{
			    Vector values = null;
				// Cast Answer to vector
				values = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Hashtable data = null;
				if (values != null)
				{
					for (int i = 0; i < values.size(); i++)
					{
						data = (Hashtable) values.elementAt(i);

						String strTempName = (String) data.get(Handler.DB_ATTRNAME_TASK_NAME);
						Integer iTaskId = (Integer) data.get(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID);

						// extract task name
						StringTokenizer tok = new StringTokenizer(strTempName, ":");
						// Each stored name must hold a colon followed by more text. The second
						// colon-separated token is kept and its first character dropped. For
						// example, 'Rollout: Weekly' gives ' Weekly' and then 'Weekly', and 'A: B:
						// C' keeps only 'B'. A name without a colon makes the second nextToken
						// throw.
						tok.nextToken();
						String strTaskName = tok.nextToken();
						strTaskName = strTaskName.substring(1, strTaskName.length());

						vecExistingTaskName.add(strTaskName);
						vecExistingRealTaskName.add(strTempName);
						vecExistingTaskID.add(iTaskId);
					}
				}
			}

			// second relation : assign task to existing task
			checkTask = new JCheckBox(WidgetLocale.Lookup("_MISC_EXISTINGTASKS_"));
			// Checking this box attaches the rollout to an existing task. The combo is enabled,
			// cbTask is cleared so only one task option is active, and strTaskName takes the
			// display name currently picked. Unchecking only disables the combo. Both paths then
			// let ManageTaskStep recompute the task page.
			checkTask.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					if (checkTask.isSelected())
					{
						comboTask.setEnabled(true);
						cbTask.setSelected(false);
					
						if (comboTask != null)
						{
							if (comboTask.getItemCount() > 0)
							{
								int iIdx = comboTask.getSelectedIndex();
								strTaskName = ((String) vecExistingTaskName.elementAt(iIdx));
							}
						}
					}
					else
						comboTask.setEnabled(false);
					
					ManageTaskStep();
				}
			});

			// Built from vecExistingTaskName, so a combo index also indexes
			// vecExistingRealTaskName and vecExistingTaskID.
			comboTask = new JComboBox(vecExistingTaskName);
			comboTask.setUI(new MetalComboBoxUI());
			comboTask.setPreferredSize(new Dimension(200, 20));
			// Picking another task updates strTaskName only while checkTask is checked. Otherwise
			// the choice is stored only later, when FinishClicked reads the combo.
			comboTask.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					if (checkTask.isSelected() && comboTask != null)
					{
						if (comboTask.getItemCount() > 0)
						{
							int iIdx = comboTask.getSelectedIndex();
							strTaskName = ((String) vecExistingTaskName.elementAt(iIdx));
						}
					}
					
					ManageTaskStep();
				}
			});
			comboTask.setEnabled(false);

			// With no existing tasks the attach option cannot be chosen, so the combo index is
			// never used on an empty list through this box.
			if (vecExistingTaskName.size() == 0)
				checkTask.setEnabled(false);

			gcTask_DescAttribute.gridy = 1;
			gcTask_DescAttribute.anchor = GridBagConstraints.NORTHWEST;
			gcTask_DescAttribute.insets = new Insets(5, 5, 5, 5);
			taskPanel.add(checkTask, gcTask_DescAttribute);
	
			checkTask.setVisible(false);
			
			gcTask_DescAttribute.gridx = 1;
			gcTask_DescAttribute.weighty = 1.0;
			taskPanel.add(comboTask, gcTask_DescAttribute);
	
			comboTask.setVisible(false);
		}

		// The component name is the key that ManageStepPage and NextClicked use to find this page.
		definitionPanel.setName("definitionpanel");
		return definitionPanel;
	}
	
	/**
	 * Reacts to changes on the definition page. The type combo updates the rollout type, most
	 * check boxes show or hide the page they stand for, the relay-enabled box writes a setting to
	 * the server, and cbFollowTask toggles the task controls. A combo change raises one event for
	 * deselection and one for selection, so each branch reads the current state rather than the
	 * event's, and the repeated call gives the same result.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		ItemSelectable itemSelectable = e.getItemSelectable();
		
		if (itemSelectable == comboInstallType)
		{
			strRolloutType = (String) comboInstallType.getSelectedItem();
			// Mirrors the choice into the parameters popup's type combo. Its action listener from
			// addRolloutStep then reruns ManageSteps, which is how a type change here reshapes the
			// page list.
			GetRolloutParamsPopup().comboType.setSelectedItem(strRolloutType);
			
			boolean bEnabled = true;

			// Compared with the translated uninstall name, because the combo holds translated
			// names. Uninstall disables the boxes of the pages an uninstall does not use but keeps
			// their checked state. The server, schedule and task boxes stay usable.
			if (strRolloutType.equals(WidgetLocale.Lookup(Handler.ROLLOUT_TYPE_UNINSTALL)))
			{
				bEnabled = false;
			}
			
			cbRolloutRelay.setEnabled(bEnabled);
			cbRolloutRelayEnabled.setEnabled(bEnabled);
			cbRolloutSecurity.setEnabled(bEnabled);
			cbRolloutUI.setEnabled(bEnabled);
			cbRolloutLogging.setEnabled(bEnabled);
			cbRolloutModules.setEnabled(bEnabled);
			cbPostInstall.setEnabled(bEnabled);
		}
		else if (itemSelectable == cbRolloutServer)
			ManageStepPage("rolloutserverpanel", cbRolloutServer.isSelected());
		else if (itemSelectable == cbRolloutRelay)
			ManageStepPage("communicationpanel", cbRolloutRelay.isSelected());
		else if (itemSelectable == cbRolloutRelayEnabled)
		{
			// Unlike the other boxes, this one writes straight to the server. Every toggle sets
			// the Relay module parameter of the current rollout to the string "true" or "false". A
			// failed write is reported to the user, and the box is set back to its previous state.
			Hashtable hParam = new Hashtable();
			Vector values = new Vector();
			Hashtable hash = new Hashtable();

			// create the relay enabled parameter
			if (hash != null)
			{
				hash.put(Handler.DB_PARAM_NAME, Handler.AGTMOD_ATTRNAME_RELAYISENABLED);
				hash.put(Handler.DB_PARAM_VALUE, cbRolloutRelayEnabled.isSelected() ? "true" : "false");
				values.add(hash);
			}
			if (values.size() == 0)
				return;
						
			hParam.put(Handler.DB_PARAM_VALUES, values);
			hParam.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
			hParam.put(Handler.DB_PARAM_MODULENAME, "Relay");

			// The server proxy has already shown a refused request; another error code is shown here.
			boolean fDone = agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULEPARAMS, hParam);
			if (fDone && agent.GetLatestResult() != 0)
				OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), 
						OptionPane.ERROR_MESSAGE);
			if (!fDone || agent.GetLatestResult() != 0)
			{
				// error message
				System.out.println("*** FAILED !! ************************");
				// The listener is removed around the revert. Otherwise setSelected would fire this
				// handler again and write the old value back to the server.
				cbRolloutRelayEnabled.removeItemListener(this);
				cbRolloutRelayEnabled.setSelected(!cbRolloutRelayEnabled.isSelected());
				cbRolloutRelayEnabled.addItemListener(this);
			}
		}
		else if (itemSelectable == cbRolloutSecurity)
			ManageStepPage("securitypanel", cbRolloutSecurity.isSelected());
		else if (itemSelectable == cbRolloutUI)
			ManageStepPage("uiandrebootmgmtpanel", cbRolloutUI.isSelected());
		else if (itemSelectable == cbRolloutLogging)
			ManageStepPage("debugpanel", cbRolloutLogging.isSelected());
		else if (itemSelectable == cbRolloutModules)
		{
			ManageStepPage("loadedmodulepanel", cbRolloutModules.isSelected());
			ManageStepPage("loadedmodulepanel", cbRolloutModules.isSelected());
		}
		else if (itemSelectable == cbPostInstall)
		{
			ManageStepPage("postinstallpanel", cbPostInstall.isSelected());
			ManageStepPage("postinstallpanel", cbPostInstall.isSelected());
		}
		else if (itemSelectable == cbSchedule)
			ManageStepPage("schedulePanel", cbSchedule.isSelected());
		else if (itemSelectable == cbFollowTask)
		{
			// Following a task shows the three task controls and preselects creating a new task.
			// Turning it off also clears the existing-task choice. cbFollowTask is only on the
			// page when these controls were built, so they are non-null here.
			cbTask.setVisible(cbFollowTask.isSelected());
			checkTask.setVisible(cbFollowTask.isSelected());
			comboTask.setVisible(cbFollowTask.isSelected());
			cbTask.setSelected(cbFollowTask.isSelected());

			if (!cbFollowTask.isSelected())
				checkTask.setSelected(false);
						
			ManageTaskStep();
		}
	}

	/**
	 * Creates the panel for the choose rollout step
	 * 
	 * @return the panel
	 */
	private JPanel addChooseRolloutStep()
	{
		// Create and use are the two modes. fUseExistingRollout follows the use button and decides
		// in ManageSteps, ManageTaskStep and FinishClicked which path runs.
		final JRadioButton createRollout = new JRadioButton(WidgetLocale.Lookup("_RW_LABEL_CREATEROLLOUT_"));
		final JRadioButton useRollout    = new JRadioButton(WidgetLocale.Lookup("_RW_LABEL_USEROLLOUT_"));

		// create the table to choose existing rollout
		tableRolloutPush = new ConsolePaneDataTable(null, GetConsole(), "Persistency.WizRolloutPush", false)
		{
			public Vector GetActionLayer(int RowOnPopup) { return null; }

			// Finish is usable only with exactly one existing rollout selected, since
			// FinishClicked reads the first selected row.
			public void RowsSelected(Vector selectedRows)
			{
				if (selectedRows.size() == 1)
					SetFinishButtonEnabled(true);
				else
					SetFinishButtonEnabled(false);
			}

			public void PropertiesInvoked()
			{
				Vector rows = GetSelectedRows();
				if (rows.size() > 0)
				{
					int iRow = ((Integer) rows.get(0)).intValue();
					Integer Id = (Integer) colRolloutId.GetAt(iRow);
				}
			}

			/**
			 * Gets the icon for one row
			 *
			 * @param RowOnTable Row number on the vector the table is represented from
			 */
			public ImageIcon GetRowIcon(int RowOnTable)
			{
				// now extract the image
				return IconTable.LoadImageIcon((String) colIcon.GetAt(RowOnTable));
			}

			/**
			 * Reloads the table
			 */
			public void Reload()
			{
				// Rebuilds the rows from the server. The filter always carries the deploy type and
				// adds the OS only when strOSName is non-empty. A failed call or null answer
				// leaves the table empty before the base Reload runs.
				RemoveAllRows();

				Hashtable paramRollout = new Hashtable();
					paramRollout.put(Handler.DB_PARAM_ROLLOUTDEPLOYTYPE, strRolloutType);
					if(strOSName.length() != 0)
						paramRollout.put(Handler.DB_PARAM_OPERATINGSYSTEM, strOSName);

				if (agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_FILTEREDLIST, paramRollout))
				{
					Vector row = null;
					Vector rows = null;

					Vector values = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (values != null)
					{
						rows = new Vector();
						for (int i = 0; i < values.size(); i++)
						{
						  row = new Vector();
						  Hashtable data = (Hashtable) values.elementAt(i);
						  row.add((String) data.get(Handler.DB_PARAM_ROLLOUTNAME));
						  row.add((String) data.get(Handler.DB_PARAM_ROLLOUTSERVER));
						  row.add((Integer) data.get(Handler.DB_PARAM_ROLLOUTID));
						  row.add((Integer) data.get(Handler.DB_PARAM_ASSIGNID));
						  row.add((String) data.get(Handler.DB_PARAM_OBJECTSMALLICON));
						  rows.add(row);
						}
						AddListRow(rows);
					}
				}
				super.Reload();
			}

		};

		// Columns must exist before the first Reload adds rows. Each row vector must follow this
		// order: name, server, then the hidden rollout id, assignment id and icon path. The hidden
		// ones are read back through these DataColumn handles.
		colRolloutName = tableRolloutPush.AddColumn(WidgetLocale.Lookup("_ROLLOUTNAME_"), "RolloutName");
		tableRolloutPush.AddColumn(WidgetLocale.Lookup("_DB_ATTR_ROLLOUT_SERVERNAME_"), "DeviceName");
		
		colRolloutId  = tableRolloutPush.AddHiddenColumn("");
		colAssignId   = tableRolloutPush.AddHiddenColumn("");
		colIcon       = tableRolloutPush.AddHiddenColumn("");

		tableRolloutPush.Reload();

		tableRolloutPush.SetSelectabilityToSingleRow();
		// Preselecting row 0 gives FinishClicked a row to use even if the user never clicks the
		// table. Clicks with a button other than the left one are passed to PropertiesInvoked, and
		// only while in use mode.
		if (tableRolloutPush.GetRowCount() > 0)
		{
			tableRolloutPush.SetRowSelectionInterval(0, 0);
			tableRolloutPush.AddMouseListener(new MouseAdapter()
			{
				public void mouseClicked (MouseEvent event)
				{
					if (fUseExistingRollout)
					{
	  				  if(event.getButton() != MouseEvent.BUTTON1)
						{
							// invoke action at the table
							tableRolloutPush.PropertiesInvoked();
						}
					}
				}
			});
		}
		tableRolloutPush.GetWidget().setPreferredSize(new Dimension(400, 300));
		tableRolloutPush.GetWidget().setMinimumSize(new Dimension(400, 200));

		// Shared by both radio buttons. The table is usable only in use mode, and ManageSteps
		// swaps between the creation pages and the finish-only view.
		ActionListener actionlistener = new ActionListener()
		{
				public void actionPerformed (ActionEvent event)
				{
						fUseExistingRollout = useRollout.isSelected();

						tableRolloutPush.SetEnabled(fUseExistingRollout);
						ManageSteps();
				}
		};

		// With rollout write rights both choices are grouped and create is preselected.
		// setSelected fires no action event, so the flag keeps its false default without the
		// listener running.
		if (fManageRollout)
		{
			// add buttons to group
			ButtonGroup group = new ButtonGroup();
			group.add(createRollout);
			group.add(useRollout);
	
			// put listener in
			createRollout.addActionListener(actionlistener);
			useRollout.addActionListener(actionlistener);
	
			tableRolloutPush.SetEnabled(false);
			createRollout.setSelected(true);
		}
		else
		{
			// Without write rights the user can only reuse a rollout. The create button is never
			// placed on the panel, and use mode is set directly.
			useRollout.addActionListener(actionlistener);
			useRollout.setSelected(true);
			fUseExistingRollout = true;
		}


		// disable the use rollout button, if there is no rollout created
		if (tableRolloutPush.GetRowCount() <= 0)
			useRollout.setEnabled(false);

		JPanel btnpane = new JPanel();
		btnpane.setLayout(new GridBagLayout());

		GridBagConstraints btnGridConstraints = new GridBagConstraints();
		btnGridConstraints.anchor = GridBagConstraints.WEST;
		btnGridConstraints.fill = GridBagConstraints.NONE;
		btnGridConstraints.weightx = 0;
		btnGridConstraints.weighty = 0;
		btnGridConstraints.gridy = 0;
		btnGridConstraints.gridx = 0;
		btnGridConstraints.gridwidth = 1;

		if (fManageRollout)
			btnpane.add(createRollout, btnGridConstraints);

		btnGridConstraints.gridy = 1;
		btnpane.add(useRollout, btnGridConstraints);

		btnGridConstraints.gridy = 2;
		btnpane.add(tableRolloutPush.GetWidget(), btnGridConstraints);

		// now create the panel
		JPanel rolloutPanel2 = new JPanel();
		rolloutPanel2.setName("rolloutchoosepanel");

		rolloutPanel2.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
		rolloutPanel2.add(btnpane, BorderLayout.CENTER);
		
		return rolloutPanel2;
	}

	/**
	 * Builds the task page for rollout-type tasks. strRolloutName is still null at this point, so
	 * NextClicked supplies the task name the first time the page is entered.
	 */
	private JPanel addTaskStep()
	{
		stepTaskPanel = new WizardTaskPage(Handler.DB_PARAM_ROLLOUT, GetConsole(), agent, strRolloutName);
		stepTaskPanel.setName("taskpanel");
			
		return stepTaskPanel;
	}
	
	/**
	 * Finishes either path. In use mode it adds the pushed devices to the chosen rollout and
	 * closes. In create mode it files the rollout, saves the schedule, optionally creates or links
	 * a task and evaluates it, then shows a confirmation whose OK can activate the rollout and
	 * whose choices can jump to the rollout or task node.
	 */
	protected void FinishClicked()
	{
		final int NewTaskMode = 0;
		final int ExistingTaskMode = 1;

		Component currentPanel = GetCurrentPanel();

		// Finishing from the post-install page first saves the script, and a failed save keeps the
		// wizard open. On the account page, selected device rows make the user confirm first, and
		// No keeps it open, just as in NextClicked.
		if (currentPanel.getName().equals("postinstallpanel"))
		{
			// save the current script
			if (!scriptConsolePane.SaveScript())
				return;
		}
		else if(GetCurrentPanel().getName().equals("accountpanel")
		&& tableDevices.GetSelectedRowCount() > 0)
		{
			// message dialog
			if (OptionPane.ShowConfirmDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
						WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_SELECTEDDEVICES_"), 
						OptionPane.INFORMATION_MESSAGE) == OptionPane.NO_OPTION)
				return;
		}

		// The schedule capability decides whether the confirmation offers activation and whether
		// its OK calls ActivateRollout.
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTSCHEDULE))
			fScheduleRollout = true;

		// cbAutoRollout exists only in the plain wizard. Its state is stored on the
		// rollout-to-server assignment, that is, on whatever iAssignId holds at this point.
		if(cbAutoRollout != null)
		{
			Hashtable attr = new Hashtable();
			attr.put("_DB_ATTR_AUTOROLLOUT_", cbAutoRollout.isSelected());
			ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, attr, GetConsole());
		}

		// Use mode can only be reached from the push wizard's choose page, so vecDevices is the
		// constructor's device list here.
		if (fUseExistingRollout)
		{
			// With an empty device list nothing is added, and the wizard simply closes below.
			if(vecDevices.size() > 0)
			{
				// The ids and the name come from the hidden columns of the selected row and
				// replace the wizard's own. Later confirmation code, including ActivateRollout,
				// therefore acts on the chosen rollout.
				Vector rows = tableRolloutPush.GetSelectedRows();
				if (rows.size() > 0)
				{
					int iRow = ((Integer) rows.get(0)).intValue();
					iRolloutId = (Integer) colRolloutId.GetAt(iRow);
					iAssignId  = (Integer) colAssignId.GetAt(iRow);
					strRolloutName  = (String) colRolloutName.GetAt(iRow);
	
					Hashtable values = new Hashtable();
						values.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME, vecDevices);

					Hashtable hTable = new Hashtable();
						hTable.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
						hTable.put(Handler.DB_PARAM_OBJECTID, iAssignId);
						hTable.put(Handler.DB_PARAM_VALUES, values);
	
					// On success the confirmation's OK activates the chosen rollout when the user
					// may schedule, and either button may jump to the rollout or task node. On
					// failure the proxy's latest result code selects the error text.
					if(agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS, hTable))
					{
						RolloutWizardConfirmPopup popup = new RolloutWizardConfirmPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), fScheduleRollout ? WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_ROLLOUT_ACTIVATE_") : WidgetLocale.Lookup("_MISC_GO_TO_OBJECT_"), GetConsole(), false)
						{
							public void OkClicked()
							{
								if(fScheduleRollout)
									ActivateRollout();
		
								if(GetGoToRollout() != null && GetGoToRollout().isSelected())
								{
									GetConsole().GoToNode(strRolloutName, Handler.OBJECTTYPE_ROLLOUT);
									fGoToNode = true;
								}
								else if(strTaskName != null) if(GetGoToTask() != null && GetGoToTask().isSelected())
								{
									GetConsole().GoToNode(strTaskName, Handler.OBJECTTYPE_TASK);
									fGoToNode = true;
								}
								CloseWindow();
							}
		
							public void CancelClicked()
							{
								if(GetGoToRollout() != null && GetGoToRollout().isSelected())
								{
									GetConsole().GoToNode(strRolloutName, Handler.OBJECTTYPE_ROLLOUT);
									fGoToNode = true;
								}
								else if(strTaskName != null) if(GetGoToTask() != null && GetGoToTask().isSelected())
								{
									GetConsole().GoToNode(strTaskName, Handler.OBJECTTYPE_TASK);
									fGoToNode = true;
								}
								CloseWindow();
							}
						};
						
						popup.setVisible(true);
					}
					else
					{
						OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), 
						OptionPane.ERROR_MESSAGE);
					}
				}
			}
			// Use mode closes the wizard here whatever the outcome and skips every creation step
			// below.
			CloseWindow();
			return;
		}

		// A false result only shows the lost-and-found note. Finishing continues.
		if (!rolloutPanel.CreateParentRelation())
			OptionPane.ShowMessageDialog(GetConsole(), 
																	WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
																	WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), 
																	OptionPane.INFORMATION_MESSAGE);
																	
		// Saving the schedule needs the schedulePopup built by CreateRelationRolloutServer, which
		// runs when the definition or server page is left. The push wizard skips the save while
		// iRolloutId is 0, and the plain wizard always saves.
		if (fPushWizard)
		{
			if(iRolloutId.intValue() != 0)
				schedulePopup.OkClicked();
		}
		else
		{
			// finish all objectbased pages
			schedulePopup.OkClicked();
		}

		// Task work needs the license, task rights and both task boxes to exist. It then runs only
		// if creating a new task or attaching an existing one is checked.
		boolean bTask = false;
		
			if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT)
			&& fManageTask
			&& checkTask != null && cbTask != null)
			{
				bTask = cbTask.isSelected() || checkTask.isSelected();
			}

		if (bTask)
		{
			//Objects: Task & Rollout
			// 1. Create relation
			// 2. Create attributes
			// 3. Call Action "TaskEvaluation"

			int iMode = NewTaskMode;
			// An id of 0 means no task yet, and the relation step below is skipped while it stays
			// 0.
			Integer iTaskId = new Integer(0);
			
			if (checkTask != null && checkTask.isSelected() && comboTask != null)
			{
				iMode = ExistingTaskMode;
				
				// Existing mode uses the combo index into the parallel vectors and takes the full
				// stored name, not the display name, plus the id. For example, combo index 2 picks
				// the third entries of vecExistingRealTaskName and vecExistingTaskID.
				int iComboIdx = comboTask.getSelectedIndex();
      	strTaskName = ((String) vecExistingRealTaskName.elementAt(iComboIdx));    
								
				iTaskId = ((Integer) vecExistingTaskID.elementAt(iComboIdx));
			}
			else
				strTaskName = stepTaskPanel.GetTaskName();
				
			// A null task name skips all task work, and the confirmation below still opens.
			if (strTaskName != null)
			{
				Hashtable hash = new Hashtable();
								
				if (iMode == NewTaskMode)
				{
					// create the task
					hash = stepTaskPanel.GetTaskPane().GetValues(true);
					// GetValues reports invalid input through an ErrorCode entry. Returning here
					// leaves the wizard open, although the schedule has already been saved above.
					if ((Integer) hash.get("ErrorCode") != null)
						return;

					// The task object is created under the generic new-task name key in the folder
					// chosen on the task page. Its real attributes are written afterwards.
					iTaskId = ObjectTools.CreateBasicObject("_DB_NEW_TASK_", Handler.OBJECTTYPE_TASK, Handler.OBJECTTYPE_TASK_FOLDER, stepTaskPanel.GetTaskPane().GetParentId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());
				}
				
				// relation 'task and rollout'
				if (iRolloutId.intValue () != 0 && iTaskId.intValue () != 0)
					ObjectTools.CreateRelation(iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.OBJECTTYPE_TASK, iTaskId, Handler.DB_RELATION_TASKROLLOUT, GetConsole());

				// evaluate task
				int iError = 0;
				// Evaluation runs in both modes for the linked task id, with its logs kept.
				Hashtable actionparam = new Hashtable();
					
				String strTaskPriority = "";
				String strTaskStatus = "";
				
				// For a new task, priority and status are held back. Every other attribute from
				// the task page is written first, then the evaluation runs. Only after that are
				// priority and status written, together with the rest minus type, requester,
				// auto-update and owner.
				if (iMode == NewTaskMode)
				{
					// save priority and status of the task
					strTaskPriority = (String) hash.get(Handler.DB_ATTRNAME_PRIORITY);
					strTaskStatus = (String) hash.get(Handler.DB_ATTRNAME_TASKSTATUS);
									
					// set task attributes
					hash.remove(Handler.DB_ATTRNAME_PRIORITY);
        	hash.remove(Handler.DB_ATTRNAME_TASKSTATUS);
						

	     	ObjectTools.SetAttributes(iTaskId, Handler.OBJECTTYPE_TASK, hash, GetConsole());
				}
				
				// evaluate task
				actionparam.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskId);
				actionparam.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, true);
				actionparam.put(Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS, false);
					
				// A failed evaluation call is only printed, and finishing continues.
				if (!agent.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, actionparam))
				{
					System.out.println("Failed to call action: TaskEvaluation");
				}

				if (iMode == NewTaskMode)
				{
					// change internal name
					hash.put(Handler.DB_ATTRNAME_PRIORITY, strTaskPriority);
		      hash.put(Handler.DB_ATTRNAME_TASKSTATUS, strTaskStatus);
		      
		      hash.remove(Handler.DB_ATTRNAME_TASK_TYPE);
		      hash.remove(Handler.DB_ATTRNAME_REQUESTEDBY);
		      hash.remove(Handler.DB_ATTRNAME_AUTOUPDATE);
		      hash.remove(Handler.DB_ATTRNAME_OWNER);
		      
					
	      	ObjectTools.SetAttributes(iTaskId, Handler.OBJECTTYPE_TASK, hash, GetConsole());
	
	      	// get new name
						hash.clear();
	      	// The name is read back from the server after the writes, so navigation uses the
	      	// stored name. Only the first answer row is read, and a failed call keeps the earlier
	      	// name.
	      	hash.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
					hash.put(Handler.DB_PARAM_OBJECTID, iTaskId);

					// call action
					if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hash))
					{
						// cast answer to vector
						Vector values = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (values != null)
 							strTaskName = (String) ((Hashtable) values.elementAt(0)).get(Handler.DB_ATTRNAME_TASK_NAME);
					}
				}
			}
		}
		
		// Refreshes the rollout folder node the wizard was opened from. The selected console node
		// must still be a OneRolloutGroupCN for the cast to succeed.
		if (fFromRolloutNode)
			((OneRolloutGroupCN) GetConsole().GetSelectedConsoleNode()).GetChildrenTable().Reload();

			// The confirmation also gets bTask. Its OK activates the rollout when fScheduleRollout
			// is set. Both buttons jump to the rollout if that choice is selected, and to the task
			// only when the rollout was not chosen and a task name exists.
			RolloutWizardConfirmPopup popup = new RolloutWizardConfirmPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), fScheduleRollout ? WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_ROLLOUT_ACTIVATE_") : WidgetLocale.Lookup("_MISC_GO_TO_OBJECT_"), GetConsole(), bTask)
			{
				public void OkClicked()
				{
					if(fScheduleRollout)
						ActivateRollout();

					if(GetGoToRollout() != null && GetGoToRollout().isSelected())
					{
						// OK looks up the server device, and when it has a name, passes that name
						// to GoToNode along with the rollout name. Cancel navigates by rollout
						// name alone.
						DeviceObjectAttr attr = new DeviceObjectAttr(consoleServices, iServerId);
						
						if(!attr.strDeviceName.equals(""))
							GetConsole().GoToNode(strRolloutName, Handler.OBJECTTYPE_ROLLOUT, attr.strDeviceName);
						else
							GetConsole().GoToNode(strRolloutName, Handler.OBJECTTYPE_ROLLOUT);
						
						fGoToNode = true;
					}
					else if(strTaskName != null) if(GetGoToTask() != null && GetGoToTask().isSelected())
					{
						GetConsole().GoToNode(strTaskName, Handler.OBJECTTYPE_TASK);
						fGoToNode = true;
					}

					CloseWindow();
				}
				
				public void CancelClicked()
				{
					if(GetGoToRollout() != null && GetGoToRollout().isSelected())
					{
						GetConsole().GoToNode(strRolloutName, Handler.OBJECTTYPE_ROLLOUT);
						fGoToNode = true;
					}
					else if(strTaskName != null) if(GetGoToTask() != null && GetGoToTask().isSelected())
					{
						GetConsole().GoToNode(strTaskName, Handler.OBJECTTYPE_TASK);
						fGoToNode = true;
					}
					
					CloseWindow();
				}
			};
						
			popup.setVisible(true);
		CloseWindow();
	}

	/**
	 * Marks the rollout as ready to run. The targets go to waiting status, then the assignment's
	 * status is set to update-waiting. A non-zero result code from the proxy after that write is
	 * shown as an information message.
	 */
	public void ActivateRollout()
	{
		Hashtable values = new Hashtable();
		Hashtable hash = null;

		// The plain wizard activates only the rows selected in the target table, and the push
		// wizard uses its constructor list. Either way the result is stored back into vecDevices.
		if(!fPushWizard)
			// get the selected devices
			vecDevices =  tableDevices.GetSelectedDevices();

		// An empty list is passed on as null, not as an empty vector, and vecDevices keeps that
		// null afterwards.
		if(vecDevices.size() == 0)
			vecDevices = null;

		RolloutTools.UpdateTargetsStatus(iAssignId, vecDevices, "_STATUS_WAITING_", GetConsole());

		// update assignment status
		hash = new Hashtable();
		hash.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);

		int iLatestResult = -1;
		
		// set attributes
		iLatestResult = ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hash, GetConsole());

		iLatestResult = agent.GetLatestResult();
		if (iLatestResult != 0)
			OptionPane.ShowMessageDialog(GetConsole(), 
																	WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
																	WidgetLocale.Lookup("_ERRORCODE_" + iLatestResult + "_"), 
																	OptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Builds the general-parameters page, a WizardObjectPage for a rollout in a rollout folder.
	 * The page already has an object id here, which becomes iRolloutId for every later pane, and
	 * CancelClicked destroys that object again. This method also syncs the rollout type and OS
	 * between the definition combo and the parameters popup, and it wires later type changes to
	 * ManageSteps.
	 */
	private JPanel addRolloutStep()
	{
		// create the attribute names for this step
		Vector vAttributes = new Vector();
			vAttributes.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
			vAttributes.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			vAttributes.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
			vAttributes.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
			vAttributes.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
			vAttributes.add(Handler.DB_ATTRNAME_ROLLOUTEXECDATE);
			vAttributes.add(Handler.DB_ATTRNAME_ROLLOUTSTATUS);

		rolloutPanel = new WizardObjectPage(Handler.OBJECTTYPE_ROLLOUT, Handler.OBJECTTYPE_ROLLOUT_FOLDER, vAttributes, this.GetConsole(), "_TOOLTIP_SELECTPARENT_", "_DB_NEW_ROLLOUT_", "_DB_NEW_ROLLOUTFOLDER_");
		iRolloutId = rolloutPanel.GetObjectId();
		
		// Only the first constructor sets a root id, and 0 keeps the page's default parent.
		if(iRolloutRootId.intValue() != 0)
			rolloutPanel.SetParent(iRolloutRootId);
		
		rolloutPanel.setName("rolloutpanel");

		// Called before the type and OS combos of the popup are set below.
		GetRolloutParamsPopup().SetWizard();

		// The push wizard keeps the type its caller gave.
		if(fPushWizard)
			comboInstallType.setEnabled(false);
			
		// setSelectedItem fires itemStateChanged when the selection changes. That rewrites
		// strRolloutType with the translated name and, for uninstall, disables the optional-step
		// boxes.
		if(fUninstalled)
			comboInstallType.setSelectedItem(WidgetLocale.Lookup(Handler.ROLLOUT_TYPE_UNINSTALL));
		else
			comboInstallType.setSelectedItem(WidgetLocale.Lookup(Handler.ROLLOUT_TYPE_INSTALL));
			
		// The parameters popup's type combo copies the choice and is locked, so the definition
		// combo stays the only place to change the type.
		GetRolloutParamsPopup().comboType.setSelectedItem(comboInstallType.getSelectedItem());
		GetRolloutParamsPopup().comboType.setEnabled(false);
		
		// In the push wizard with a given OS, the OS is fixed as well. Without an OS both wizards
		// leave it free.
		if(fPushWizard)
		if(strOSName.length() != 0)
		{
			GetRolloutParamsPopup().comboOS.setSelectedItem(WidgetLocale.Lookup(strOSName));
			GetRolloutParamsPopup().comboOS.setEnabled(false);
		}
		
		Hashtable hashGuided = null;
		// In guided help mode the console's init parameters are scanned. Only the rollout-type key
		// is used, and it selects and locks the type.
		if (fGuidedHelpMode)
		{
			// get hash infos
			hashGuided = GetConsole().GetGuidedHelpInitParameters();
		}

		if (hashGuided != null)
		{
			Enumeration hashKeys = hashGuided.keys();

			while (hashKeys.hasMoreElements())
			{
				String strHashKey = (String) hashKeys.nextElement();
				String strHashValue = (String) hashGuided.get(strHashKey);

				if (strHashKey.equals(Handler.DB_ATTRNAME_ROLLOUTTYPE))
				{
					comboInstallType.setSelectedItem(WidgetLocale.Lookup(strHashValue));
					comboInstallType.setEnabled(false);
				}
			}
		}
		
		// update the steps when the rollout type changes
		GetRolloutParamsPopup().comboType.addActionListener(new ActionListener()
		{
			// This listener is added after the initial selections above, so they do not trigger
			// ManageSteps. Later type changes first notify the popup itself and then recompute the
			// visible pages.
			public void actionPerformed(ActionEvent evt)
			{
				GetRolloutParamsPopup().actionPerformed(new ActionEvent(this, 0, "event_type_changed"));
				
				ManageSteps();
			}
		});

		return rolloutPanel;
	}

	/**
	 * Builds the communication page as two tabs for rollout iRolloutId: a general pane and the
	 * advanced settings of ACAgentCommunicationPopup. The tab pane itself is the page and carries
	 * the page name, while communicationStepPanel holds only the advanced tab.
	 */
	private JTabbedPane addCommunicationStep()
	{
		JTabbedPane tabpane = new JTabbedPane();
		tabpane.setName("communicationpanel");
		
		// Loaded now. NextClicked saves both tabs when the page is left.
		paneAgentCommunication = new ConsolePaneAgentCommunication(GetConsole(), iRolloutId);
		paneAgentCommunication.Reload();
		tabpane.add(WidgetLocale.Lookup("_TABNAME_GENERAL_"), paneAgentCommunication.GetMainPanel());
		
		communicationStepPanel = new JPanel();
		communicationStepPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.HORIZONTAL;
		gc_Panel.anchor = GridBagConstraints.NORTHWEST;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.insets = new Insets(10, 10, 10, 10);

		// general
		agentConfiguration = new ACAgentCommunicationPopup(iRolloutId, GetConsole(), OSFamily.WINDOWS);
		// The agent popups in this wizard are built for the Windows family. Of these, only the UI
		// pane is later enabled or disabled by OS in NextClicked.
		JPanel panelAgent = agentConfiguration.GetGeneralPanel();

		communicationStepPanel.add(panelAgent, gc_Panel);	
		
		tabpane.add(WidgetLocale.Lookup("_TABNAME_ADVANCED_"), communicationStepPanel);
		
		return tabpane;
	}

	/**
	 * Wraps the general panel of ACAgentSecurityPopup for the rollout. NextClicked calls its
	 * OkClicked to store the settings when the page is left.
	 */
	private JPanel addSecurityStep()
	{
		securityStepPanel = new JPanel();
		securityStepPanel.setName("securitypanel");
		securityStepPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.HORIZONTAL;
		gc_Panel.anchor = GridBagConstraints.NORTHWEST;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.insets = new Insets(10, 10, 10, 10);

		// general
		agentSecurity = new ACAgentSecurityPopup(iRolloutId, GetConsole(), OSFamily.WINDOWS);
		JPanel panelAgent = agentSecurity.GetGeneralPanel();
		securityStepPanel.add(panelAgent, gc_Panel);

		return securityStepPanel;
	}

	/**
	 * Stacks the agent UI panel above the reboot panel, each under a bold titled border.
	 * NextClicked saves both, and it disables the UI pane for macOS and Linux rollouts when the
	 * rollout page is left.
	 */
	private JPanel addUIandRebootMgmtStep()
	{
		uiAndRebootMgmtStepPanel = new JPanel();
		uiAndRebootMgmtStepPanel.setName("uiandrebootmgmtpanel");
		uiAndRebootMgmtStepPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.HORIZONTAL;
		gc_Panel.anchor = GridBagConstraints.NORTHWEST;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.insets = new Insets(10, 10, 10, 10);

		// UI
		agentUI = new ACAgentUIPopup(iRolloutId, GetConsole(), OSFamily.WINDOWS);
		agentUIPanel = agentUI.GetGeneralPanel();
		// Rows 1 and 2 share the spare height equally, since both constraints carry weighty 1.
		gc_Panel.gridy = 1;

		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_AGENTUI_"));
		titledBorder.setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		agentUIPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		uiAndRebootMgmtStepPanel.add(agentUIPanel, gc_Panel);

		// reboot management
		agentRebootMgmt = new ACAgentRebootPopup(iRolloutId, GetConsole(), OSFamily.WINDOWS);
		JPanel panelRebootMgmt = agentRebootMgmt.GetGeneralPanel();
		gc_Panel.gridy = 2;

		TitledBorder rebootTitlelDorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_AGENTREBOOT_"));
		rebootTitlelDorder.setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		panelRebootMgmt.setBorder(BorderFactory.createCompoundBorder(rebootTitlelDorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		uiAndRebootMgmtStepPanel.add(panelRebootMgmt, gc_Panel);

		return uiAndRebootMgmtStepPanel;
	}

	/**
	 * Wraps ACAgentDebugPopup's general panel for the rollout. Its settings are stored by
	 * OkClicked when NextClicked leaves the page.
	 */
	private JPanel addDebugStep()
	{
		debugStepPanel = new JPanel();
		debugStepPanel.setName("debugpanel");
		debugStepPanel.setLayout(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.HORIZONTAL;
		gc_Panel.anchor = GridBagConstraints.NORTHWEST;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.insets = new Insets(10, 10, 10, 10);

		// debug
		agentDebug = new ACAgentDebugPopup(iRolloutId, GetConsole(), OSFamily.WINDOWS);
		JPanel panelAgent = agentDebug.GetGeneralPanel();

		debugStepPanel.add(panelAgent, gc_Panel);	
		return debugStepPanel;
	}
	
	/**
	 * Builds the module list for the rollout with load, unload and properties buttons. The table
	 * starts with the Windows family, and NextClicked switches it to Linux or macOS on entry. The
	 * buttons forward their commands to the table and reload it, and a selection listener decides
	 * which buttons are usable.
	 */
	private JPanel addLoadedModuleStep()
	{
		loadedModulePanel = new JPanel();
		loadedModulePanel.setName("loadedmodulepanel");
		loadedModulePanel.setLayout(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.BOTH;
		gc_Panel.anchor = GridBagConstraints.CENTER;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.weighty = 0;
		gc_Panel.weighty = 1;

		// create external datatable
		tableModules = new DataTableAgentModules(null, GetConsole(), "Persistency.DALoadedModulesCN.tableModules", agent, null, false, iRolloutId, OSFamily.WINDOWS, false);
		
		// add toolbar to panel
		Action rollout_loadmodule_action = new AbstractAction((String) tableModules.actionRolloutLoadModules.getValue(Action.NAME), (Icon) tableModules.actionRolloutLoadModules.getValue(Action.SMALL_ICON))
		{
			// The toolbar action borrows name and icon from the table's own action but sends the
			// command to the table directly, then reloads so the loaded state shows at once.
			public void actionPerformed(ActionEvent event){
				// perform action in datatable directly
				tableModules.actionPerformed(new ActionEvent(this, 0, "event_rollout_loadmodule"));

				// reload table
				tableModules.Reload();
			}
		};
		Action rollout_unloadmodule_action = new AbstractAction((String) tableModules.actionRolloutUnloadModules.getValue(Action.NAME), (Icon) tableModules.actionRolloutUnloadModules.getValue(Action.SMALL_ICON))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableModules.actionPerformed(new ActionEvent(this, 0, "event_rollout_unloadmodule"));

			  // reload table
			  tableModules.Reload();
			}
		};
		Action rollout_moduleproperties_action = new AbstractAction("_ACTION_ROLLOUT_MODULEPROPERTIES_", IconTable.LoadImageIcon("menus/properties.gif"))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // get selected rows
				Vector Modules = tableModules.GetSelectedRows();
				// Properties open only for exactly one selected row. The row id is the table's own
				// row index.
				if (Modules.size() == 1)
				{
			  	// get row id
			  	Integer RowId = (Integer) Modules.elementAt(0);

					// open module properties
					tableModules.ShowModulePropertiesPopup(RowId);
				}
			}
		};
	
		rollout_loadmodule_action.putValue(Action.SHORT_DESCRIPTION, tableModules.actionRolloutLoadModules.getValue(Action.SHORT_DESCRIPTION));
		rollout_unloadmodule_action.putValue(Action.SHORT_DESCRIPTION, tableModules.actionRolloutUnloadModules.getValue(Action.SHORT_DESCRIPTION));
		rollout_moduleproperties_action.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_MODULE_PROPERTIES_"));

		// disable actions
		rollout_loadmodule_action.setEnabled(false);
		rollout_unloadmodule_action.setEnabled(false);
		rollout_moduleproperties_action.setEnabled(false);
		
		// create a new toolbar
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);    
	  toolbar.setBorder(null);                                                    
	  toolbar.setFloatable(false);                                                    
		toolbar.setMargin(new Insets(5, 5, 5, 5));
		toolbar.setRollover(true);

		// add actions
		toolbar.add(rollout_loadmodule_action);
		toolbar.add(rollout_unloadmodule_action);
		toolbar.add(rollout_moduleproperties_action);
		
		// add listener to the datatable
		final JTable jtableLoaded = (JTable) tableModules.GetSpreadsheetWidget();
		jtableLoaded.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				if (jtableLoaded.getSelectionModel().isSelectionEmpty())
				{
					rollout_loadmodule_action.setEnabled(false);
				  rollout_unloadmodule_action.setEnabled(false);
				  rollout_moduleproperties_action.setEnabled(false);
				}
				else
				{
					// check for module properties action
					if (tableModules.GetSelectedRowCount() == 1)
					{
			  		Integer RowId = (Integer) tableModules.GetSelectedRows().elementAt(0);
						String strModule = tableModules.GetModuleName(RowId);

						// Properties stay off for the twelve modules listed here and whenever more
						// than one row is selected.
						if (strModule != null && (strModule.equals("MtxCoreUtils")
						|| strModule.equals("EventManager")
						|| strModule.equals("NtEvent")
						|| strModule.equals("OsDeployment")
						|| strModule.equals("PerformanceCounters")
						|| strModule.equals("Privacy")
						|| strModule.equals("Registry")
						|| strModule.equals("SendMail")
						|| strModule.equals("Rollout")
						|| strModule.equals("Timer")
						|| strModule.equals("WindowsServices")
						|| strModule.equals("TransferWindow")))
						  rollout_moduleproperties_action.setEnabled(false);
					  else
						  rollout_moduleproperties_action.setEnabled(true);
					}
					else
						rollout_moduleproperties_action.setEnabled(false);
					
					// check for load/unload state
					if(tableModules.GetSelectedModulesStatus().equals("module_both"))
				  {
				 	  // The table summarizes the status of the selected rows. module_both enables
				 	  // both buttons, module_loaded enables only unload, and module_unloaded
				 	  // enables only load. Any other value disables both.
				 	  rollout_loadmodule_action.setEnabled(true);
						rollout_unloadmodule_action.setEnabled(true);
				  }
				  else if(tableModules.GetSelectedModulesStatus().equals("module_loaded"))
  				{
		  				rollout_loadmodule_action.setEnabled(false);
							rollout_unloadmodule_action.setEnabled(true);
				  }
				  else if(tableModules.GetSelectedModulesStatus().equals("module_unloaded"))
				  {
		  		    	rollout_loadmodule_action.setEnabled(true);
					    	rollout_unloadmodule_action.setEnabled(false);
				  }
				  else
				  {
		  		    	rollout_loadmodule_action.setEnabled(false);
					    	rollout_unloadmodule_action.setEnabled(false);
				  }
				}
			}
		});

		// get widget
		JPanel TablePanel = (JPanel) tableModules.GetWidget();
		TablePanel.setPreferredSize(new Dimension(300, 150));
		TablePanel.setMinimumSize(new Dimension(300, 150));

		// reload table
		tableModules.Reload();

		// create the internal panel
		modulePanel = new JPanel(new BorderLayout());

		// Toolbar above, table filling the rest. The page then stretches this panel in both
		// directions.
		modulePanel.add(toolbar, BorderLayout.NORTH);

		// add table to the module panel
		modulePanel.add(TablePanel, BorderLayout.CENTER);

		loadedModulePanel.add(modulePanel, gc_Panel);

		loadedModulePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		return loadedModulePanel;
	}

	/**
	 * Lays out the target area from CreatePushDevicePanel above the account list and a
	 * check-accounts button. The account actions forward their commands to the account table, and
	 * their enabled state follows the selection and the row counts of both lists.
	 */
	private JPanel addAccountStep()
	{	
		// create the accounts pane
		AccountPanel = new JPanel();
		AccountPanel.setName("accountpanel");
		AccountPanel.setLayout(new GridBagLayout());
		AccountPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		
		GridBagConstraints gc3 = new GridBagConstraints();
		gc3.gridx = 0;
		gc3.gridy = 0;
		gc3.fill = GridBagConstraints.BOTH;
		gc3.anchor = GridBagConstraints.NORTHEAST;
		gc3.weightx = 1;
			
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.BOTH;
		gc_Panel.anchor = GridBagConstraints.CENTER;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;		
		
		// CreatePushDevicePanel must run first, because it creates tableDevices, whose
		// check-account action is copied below. Its own group and device actions read
		// tableAccounts and actionCheckAccount only when clicked, after this method has set them.
		JPanel AccountTablePanel = CreatePushDevicePanel();
		AccountTablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		// account table
		tableAccounts = new DataTableRolloutAccountList(iRolloutId, GetConsole(), "PersistencyAttributCN", iAssignId, iServerId, true, Handler.OBJECTTYPE_ACCOUNTLIST, false);

		// action - account up
		Action rollout_upaccount_action = new AbstractAction((String) tableAccounts.actionAccountUp.getValue(Action.NAME), (Icon) tableAccounts.actionAccountUp.getValue(Action.SMALL_ICON))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableAccounts.actionPerformed(new ActionEvent(this, 0, "event_up_account"));
			}
		};
		rollout_upaccount_action.setEnabled(false);

		// action - account down
		Action rollout_downaccount_action = new AbstractAction((String) tableAccounts.actionAccountDown.getValue(Action.NAME), (Icon) tableAccounts.actionAccountDown.getValue(Action.SMALL_ICON))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableAccounts.actionPerformed(new ActionEvent(this, 0, "event_down_account"));
			}
		};
		rollout_downaccount_action.setEnabled(false);
		
		// check accounts actions		
		actionCheckAccount = new AbstractAction((String) tableDevices.actionCheckAccount.getValue(Action.NAME), (Icon) tableDevices.actionCheckAccount.getValue(Action.SMALL_ICON))
		{
			// Checking accounts runs on the target table and then reloads it to show the results.
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableDevices.actionPerformed(new ActionEvent(this, 0, "event_check_account"));

			  tableDevices.Reload();
			}
		};
		// Starts disabled. The add and remove actions of both lists enable it only while targets
		// (or groups) and accounts are both present.
		actionCheckAccount.setEnabled(false);


		// action -remove account
		Action rollout_removeaccount_action = new AbstractAction((String) tableAccounts.actionRemoveAccount.getValue(Action.NAME), (Icon) tableAccounts.actionRemoveAccount.getValue(Action.SMALL_ICON))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableAccounts.actionPerformed(new ActionEvent(this, 0, "event_remove_account"));				

				// Removing an account can leave nothing to check, so the button is disabled when
				// either list is empty.
				if (tableAccounts.GetRowCount() == 0 || tableDevices.GetRowCount() == 0)
					actionCheckAccount.setEnabled(false);
			}
		};
		rollout_removeaccount_action.setEnabled(false);

		// action - add account
		Action rollout_addaccount_action = new AbstractAction((String) tableAccounts.actionAddAccount.getValue(Action.NAME), (Icon) tableAccounts.actionAddAccount.getValue(Action.SMALL_ICON))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in datatable directly
			  tableAccounts.actionPerformed(new ActionEvent(this, 0, "event_add_account"));

			  if (tableDevices.GetRowCount() != 0 && tableAccounts.GetRowCount() != 0)
			  				actionCheckAccount.setEnabled(true);
			}
		};
		
		// add tooltips 
		rollout_addaccount_action.putValue(Action.SHORT_DESCRIPTION, tableAccounts.actionAddAccount.getValue(Action.SHORT_DESCRIPTION));
		rollout_removeaccount_action.putValue(Action.SHORT_DESCRIPTION, tableAccounts.actionRemoveAccount.getValue(Action.SHORT_DESCRIPTION));
		rollout_upaccount_action.putValue(Action.SHORT_DESCRIPTION, tableAccounts.actionAccountUp.getValue(Action.SHORT_DESCRIPTION));
		rollout_downaccount_action.putValue(Action.SHORT_DESCRIPTION, tableAccounts.actionAccountDown.getValue(Action.SHORT_DESCRIPTION));

		// toolbar
		JToolBar toolbar_account_ = new JToolBar(JToolBar.HORIZONTAL);
		toolbar_account_.setBorder(null);
		toolbar_account_.setFloatable(false);
		toolbar_account_.setMargin(new Insets(5, 5, 5, 5));
		toolbar_account_.setRollover(true);

		// add buttons to the panel
		toolbar_account_.add(rollout_addaccount_action);
		toolbar_account_.add(rollout_removeaccount_action);
		toolbar_account_.add(rollout_upaccount_action);
		toolbar_account_.add(rollout_downaccount_action);

		JToolBar toolbar_account = new JToolBar(JToolBar.HORIZONTAL);
		toolbar_account.setBorder(null);
		toolbar_account.setFloatable(false);
		toolbar_account.setMargin(new Insets(5, 5, 5, 5));
		toolbar_account.setRollover(true);

		// add buttons to the panel
		toolbar_account.add(rollout_addaccount_action);
		toolbar_account.add(rollout_removeaccount_action);
		toolbar_account.add(rollout_upaccount_action);
		toolbar_account.add(rollout_downaccount_action);

		final JTable jtableAccount_ = (JTable) tableAccounts.GetSpreadsheetWidget();
		// Remove works on any selection. Moving up or down needs exactly one selected row in a
		// list of at least two rows.
		jtableAccount_.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				if (jtableAccount_.getSelectionModel().isSelectionEmpty())
				{
					rollout_removeaccount_action.setEnabled(false);
					rollout_upaccount_action.setEnabled(false);
					rollout_downaccount_action.setEnabled(false);
				}
				else
				{
					rollout_removeaccount_action.setEnabled(true);
					rollout_upaccount_action.setEnabled(false);
					rollout_downaccount_action.setEnabled(false);

					// check sequence
					if (jtableAccount_.getRowCount() > 1)
					{
						if (jtableAccount_.getSelectedRowCount() == 1)
						{
							// For example, with three rows, row 0 can only move down, row 2 only
							// up, and row 1 both ways.
							if (jtableAccount_.getSelectedRow() > 0)
								rollout_upaccount_action.setEnabled(true);
							if (jtableAccount_.getSelectedRow() < jtableAccount_.getRowCount() - 1)
								rollout_downaccount_action.setEnabled(true);
						}
					}
				}
			}
		});
		
		// size of data table 
		JPanel TablePanel = (JPanel) tableAccounts.GetWidget();
		TablePanel.setPreferredSize(new Dimension(200, 100));
		TablePanel.setMinimumSize(new Dimension(200, 100));
		
		// create the accounts panel
		JPanel TablePanel_ = new JPanel(new GridBagLayout());
		JPanel TablePanel__ = new JPanel(new BorderLayout());
		
		// add buttons and table to the panel
		TablePanel__.add(toolbar_account_, BorderLayout.NORTH);
		TablePanel__.add(TablePanel, BorderLayout.CENTER);
		
		gc_Panel.gridy = 0;
		gc_Panel.insets = new Insets(5, 10, 5, 10);		
		TablePanel_.add(TablePanel__, gc_Panel);
		
		// align the check button
		JPanel checkLayout = new JPanel(new BorderLayout());
		checkLayout.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
		checkLayout.add(new JButton(actionCheckAccount), BorderLayout.CENTER);
		
		// create a new panel for content
		JPanel contentPanel = new JPanel(new GridBagLayout()); 

		// The target area gets 60 percent of the spare height and the account list 40 percent.
		gc3.gridy = 0;
		gc3.weighty = 0.6;
		contentPanel.add(AccountTablePanel, gc3);

		gc3.gridy = 1;
		gc3.weighty = 0.4;
		contentPanel.add(TablePanel_, gc3);

		// The check button keeps its own size, centered below the two tables.
		GridBagConstraints gc_Check= new GridBagConstraints();
		gc_Check.fill = GridBagConstraints.NONE;
        gc_Check.anchor = GridBagConstraints.CENTER;
		gc_Check.gridy = 2;
		contentPanel.add(checkLayout, gc_Check);
						
		AccountPanel.add(contentPanel, gc3);

		return AccountPanel;
	}

	/**
	 * Creates the panel to choose the rollout server
	 * 
	 * @return panel
	 */
	private JPanel addRolloutServerStep()
	{
		// The server page: a toolbar to add or remove the rollout-server flag on devices, above a
		// single-selection table of flagged devices. NextClicked uses the selected row as the
		// rollout's server.
		stepRolloutServerPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc_Panel = new GridBagConstraints();
		gc_Panel.gridx = 0;
		gc_Panel.gridy = 0;
		gc_Panel.fill = GridBagConstraints.BOTH;
		gc_Panel.anchor = GridBagConstraints.CENTER;
		gc_Panel.weightx = 1;
		gc_Panel.weighty = 1;
		gc_Panel.insets = new Insets(75, 40, 75, 40);

		JPanel rolloutSrvLayout = new JPanel(new BorderLayout());
		stepRolloutServerPanel.add(rolloutSrvLayout, gc_Panel);

		// action for datatable popup button
		AbstractAction addRolloutSrv = new AbstractAction("", IconTable.LoadImageIcon("device/client_plus.gif"))
		{
			// After adding, the table is reloaded and its first row selected, so Next has a server
			// to use whenever one exists.
			public void actionPerformed(ActionEvent event)
			{
				// invoke action
				addRolloutSrvButtonClicked(event);

				// reload table
				tableRolloutServer.Reload();

				if (tableRolloutServer.GetRowCount() > 0)
					tableRolloutServer.SetRowSelectionInterval(0, 0);
			}
		};
		addRolloutSrv.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADDROLLOUTSERVER_"));
		addRolloutSrvButton = new JButton(addRolloutSrv);
		addRolloutSrvButton.setEnabled(true);
		
		AbstractAction removeRolloutSrv = new AbstractAction("", IconTable.LoadImageIcon("device/client_minus.gif"))
		{
			public void actionPerformed(ActionEvent event)
			{
				// invoke action
				removeRolloutSrvButtonClicked(event);
				
				// reload table
				tableRolloutServer.Reload();
			}
		};
		removeRolloutSrv.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_DELROLLOUTSERVER_"));
		removeRolloutSrvButton = new JButton(removeRolloutSrv);
		removeRolloutSrvButton.setEnabled(true);

		// create a new toolbar
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);    
	  toolbar.setBorder(null);                                                    
	  toolbar.setFloatable(false);                                                    
		toolbar.setMargin(new Insets(5, 5, 5, 5));
		toolbar.setRollover(true);

		// add button to the toolbar
		toolbar.add(addRolloutSrv);
		toolbar.add(removeRolloutSrv);

		// add toolbar to group panel
		rolloutSrvLayout.add(toolbar, BorderLayout.NORTH);

		// Lists every device flagged as rollout server. Each row vector must follow the column
		// order added below: name, IP, OS, then the hidden icon path and device id.
		tableRolloutServer = new DataTableSorting(null, GetConsole(), "Persistency.RolloutServer", false)
		{
			public Vector GetActionLayer(int RowOnPopup) { return null; }

			public void Reload()
			{
				RemoveAllRows();

				Integer DeviceId;
				String DeviceName;
				String Icon;
				String IP;
				String OS;

				AgentXmlProxy agent = GetConsole().GetAgentProxy();

				Vector vGroups    = null;
				Hashtable hash2 = new Hashtable();
					hash2.put(Handler.DB_PARAM_ATTRNAME, Handler.DB_PARAM_ROLLOUTSERVER);
				
				// list the devices flagged as rollout server
				if (agent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTTARGERPROPERTY, hash2))
				{
					vGroups = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vGroups != null)
					{
						Hashtable data = null;
						for (int i = 0; i < vGroups.size(); i++)
						{
							data = (Hashtable) vGroups.elementAt(i);

							DeviceId = (Integer) data.get(Handler.DB_PARAM_OBJECTID);
							DeviceName = (String) data.get(Handler.DB_PARAM_OBJECTNAME);
							Icon       = (String) data.get(Handler.DB_PARAM_OBJECTSMALLICON);
							IP         = (String) data.get(Handler.DB_PARAM_IPADDRESS);
							OS         = (String) data.get(Handler.DB_PARAM_OPERATINGSYSTEM);
								
							Vector vec = new Vector();
								vec.add(DeviceName);
								vec.add(IP);
								vec.add(OS);
								vec.add(Icon);
								vec.add(DeviceId);

							AddRow(vec);
						}
					}
				}
				super.Reload();
			}

			// A double click acts as Next, but only while Next is enabled.
			public void RowDoubleClicked(int RowNumber)
			{
				if (IsNextButtonEnabled())
					NextClicked();
			}

	   public void RowsSelected(Vector Rows)
    	{
       if (Rows.size() == 1)
       {
       }
     }

			/**
			 * Gets the icon for one row
			 *
			 * @param RowOnTable Row number on the vector the table is represented from
			 */
			public ImageIcon GetRowIcon(int RowOnTable)
			{
				// now extract the image
				return IconTable.LoadImageIcon((String) colDeviceIcon.GetAt(RowOnTable));
			}
		};

		tableRolloutServer.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
		tableRolloutServer.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEVICE_IPADDRESS_"));
		tableRolloutServer.AddColumn(WidgetLocale.Lookup("_DB_ATTR_DEV_OSNAME_"));
		
		// The icon and id columns are hidden but kept. GetRowIcon, NextClicked and
		// removeRolloutSrvButtonClicked read them by row.
		colDeviceIcon = tableRolloutServer.AddHiddenColumn("");
		colDeviceID   = tableRolloutServer.AddHiddenColumn("");

		// Single selection matches NextClicked, which uses only the first selected row.
		tableRolloutServer.SetSelectabilityToSingleRow();
		tableRolloutServer.GetWidget().setPreferredSize(new Dimension(500,250));

		// reload table
		tableRolloutServer.Reload();

		// Preselecting row 0 lets the user advance without clicking a server.
		if (tableRolloutServer.GetRowCount() > 0) {
			tableRolloutServer.SetRowSelectionInterval(0, 0);
		}

		// get the panel for the widget
		
		rolloutSrvLayout.add(tableRolloutServer.GetWidget(), BorderLayout.CENTER);
		stepRolloutServerPanel.setName("rolloutserverpanel");

		return stepRolloutServerPanel;
	}

    /**
     * Lets a user with the device-manage capability flag chosen devices as rollout servers.
     * Without the capability, the text for error code 12 is shown and nothing opens. The calling
     * action reloads the table once this returns.
     */
    protected void addRolloutSrvButtonClicked(ActionEvent evt)
    {
    	if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		// create popup
		SelectObjectPopup popup = new SelectObjectPopup(GetConsole(), null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_TOOLTIP_ADDROLLOUTSERVER_", "_POPUP_DEVICEAGENT_NOTE_", null, SelectBasePopup.SELECT_ATOM, false)
		{
				public void SaveUserInput(Vector vecSelectedObjects)
				{
					// get the device ids that are chosen
					boolean bNotPermitted = false;
					int iNotPermitted = 0;
					Vector vecAtoms = new Vector();
					Hashtable row = null;
					Integer iID = null;

					for (int i = vecSelectedObjects.size() - 1; i >= 0; i--)
					{
							row = (Hashtable) vecSelectedObjects.elementAt(i);

							// get ID from hashtable
							iID = ((Integer) row.get(Handler.DB_PARAM_OBJECTID));
							// Devices the user may not write are counted and left out, and the
							// rest are flagged in one SetAttributes call. A single error message
							// reports any that were left out. For example, with five chosen
							// devices of which two lack write access, three are flagged and one
							// message appears.
							bNotPermitted = !ObjectTools.CheckAdminAccess(iID, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);

							if (bNotPermitted)
									iNotPermitted++;
							else
								vecAtoms.add(iID);
					}

					if(vecAtoms.size() > 0)
					{
						Hashtable props = new Hashtable();
						props.put(Handler.DB_ATTRNAME_ROLLOUTSERVER, new Boolean(true));

						// set the property on the chosen devices
						ObjectTools.SetAttributes(vecAtoms, null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, props, GetConsole());
					}
					
					if (iNotPermitted != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
  		};

        popup.setVisible(true);
    }

	/**
	 * Removes the rollout server flag from the selected devices
	 * 
	 * @param evt the triggering event
	 */
    protected void removeRolloutSrvButtonClicked(ActionEvent evt)
    {
    	// Removing needs both the device-manage and the rollout-manage capabilities. Each selected
    	// row is then checked for write access as when adding, and the allowed devices get the
    	// flag set to false in one call.
    	if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE)
		|| !CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		boolean bNotPermitted = false;

			int iNotPermitted = 0;
			Vector rows = tableRolloutServer.GetSelectedRows();
			Vector vecAtoms = new Vector();

			// go through all selected rows
			for (int i = 0; i < rows.size(); i++)
			{
				// get row id
				int iRow = ((Integer) rows.elementAt(i)).intValue();
				Integer iID = (Integer) colDeviceID.GetAt(iRow);

				bNotPermitted = !ObjectTools.CheckAdminAccess(iID, Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_WRITE);

				if (bNotPermitted)
					iNotPermitted++;
				else
					vecAtoms.add(iID); 
			}
			
			if(vecAtoms.size() > 0)
			{
				Hashtable props = new Hashtable();
				props.put(Handler.DB_ATTRNAME_ROLLOUTSERVER, new Boolean(false));

				// set the property on the chosen devices 
				ObjectTools.SetAttributes(vecAtoms, null, null, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTCLASS_BASIC, props, GetConsole());
			}
			
			if (iNotPermitted != 0)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
    } 

	/**
	 * Starts as an empty bordered page. CreateRelationRolloutServer adds the schedule pane to it
	 * once an assignment id exists, because the schedule is bound to that assignment.
	 */
	private JPanel addScheduleStep()
	{
		// add panel for scheduling of the new rollout
		schedulePanel = new JPanel();
		schedulePanel.setLayout(new BorderLayout());
		schedulePanel.setName("schedulePanel");

		schedulePanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 0, 10));

		return schedulePanel;
	}
	
	/**
	 * Adds a new step to the wizard with the post install script and the post install files
	 * 
	 * @return JPanel containing the script pane and the files table
	 */
	private JPanel addPostInstallStep()
	{
		// Two halves of equal weight: the script editor above the post-install files table, both
		// bound to iRolloutId.
		postInstallPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0.5;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(0, 5, 5, 5);
	
		postInstallPanel.setName("postinstallpanel");
		postInstallPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 0, 10));
		
		// create the rollout script
		scriptConsolePane = new ConsolePaneRolloutPostScript(GetConsole(), iRolloutId, true);
		// The script is loaded now. It is saved by the toolbar button or when the page is left
		// with Next or Finish, and a failed save blocks leaving.
		scriptConsolePane.LoadScript();

		// create the layout for the script pane
		JPanel scriptPanelLayout = new JPanel(new GridBagLayout()); 
		
		TitledBorder scriptBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_SCRIPT_"));
		scriptBorder.setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		scriptPanelLayout.setBorder(BorderFactory.createCompoundBorder(scriptBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		scriptPanelLayout.setMinimumSize(new Dimension(300, 200));
		scriptPanelLayout.setPreferredSize(new Dimension(300, 200));

		GridBagConstraints gc_Toolbar = new GridBagConstraints();
		gc_Toolbar.gridx = 0;
		gc_Toolbar.gridy = 0;
		gc_Toolbar.fill = GridBagConstraints.NONE;
		gc_Toolbar.anchor = GridBagConstraints.NORTHWEST;
		gc_Toolbar.insets = new Insets(0, 10, 0, 5);
		gc_Toolbar.weightx = 0;
		gc_Toolbar.weighty = 0;

		// create the toolbar
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		toolbar.setBorder(null);
		toolbar.setFloatable(false);
		toolbar.setMargin(new Insets(0, 0, 0, 0));
		toolbar.setRollover(true);

		// create the save button
		Action savescript = new AbstractAction("_ACTION_ROLLOUTSAVESCRIPT_", IconTable.LoadImageIcon("yes.png"))
		{
			public void actionPerformed(ActionEvent event)
			{
			  // perform action in the script pane directly
			  scriptConsolePane.actionPerformed(new ActionEvent(this, 0, "event_savescript"));
			}
		};
		savescript.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ROLLOUTSAVESCRIPT_"));

		// add action
		toolbar.add(savescript);

		scriptPanelLayout.add(toolbar, gc_Toolbar);

		// set the layout for the script pane
		gc_Toolbar.gridy = 1;
		gc_Toolbar.fill = GridBagConstraints.BOTH;
		gc_Toolbar.weightx = 1;
		gc_Toolbar.weighty = 1;
		gc_Toolbar.insets = new Insets(0, 0, 0, 0);

		scriptPanelLayout.add((JPanel) scriptConsolePane.GetMainPanel(), gc_Toolbar);
		
		// add panel to main panel
		postInstallPanel.add(scriptPanelLayout, gc);

		// create the table
 		tableFiles = new DataTablePostInstallFiles(GetConsole(), "Persistency.OneRolloutPostScriptCN.tableFiles", iRolloutId, true);
	
		// The file actions forward their command to the files table and then reload it, so the
		// list shows the result.
		Action addfiles = new AbstractAction("_ACTION_ADD_POSTINSTALLFILE_", IconTable.LoadImageIcon("device/packager/file_add.gif"))
		{
			public void actionPerformed(ActionEvent event){
				// perform action in datatable directly
				tableFiles.actionPerformed(new ActionEvent(this, 0, "event_add_postinstallfiles"));

				// reload table
				tableFiles.Reload();
			}
		};
		addfiles.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_POSTINSTALLFILE_"));
		
		Action removefiles = new AbstractAction("_ACTION_REMOVE_FILE_", IconTable.LoadImageIcon("device/packager/file_minus.gif"))
		{
			public void actionPerformed(ActionEvent event)
			{
			  	// perform action in datatable directly
			  	tableFiles.actionPerformed(new ActionEvent(this, 0, "event_remove_postinstallfiles"));

			  	// reload table
			  	tableFiles.Reload();
			}
		};
		removefiles.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_REMOVE_FILE_"));

		// panel for tableFiles
		JPanel TablePanel_ = new JPanel(new GridBagLayout());

		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_FILES_"));
		titledBorder.setTitleFont(DefaultFontPB.deriveFont(Font.BOLD));
		TablePanel_.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	
		JToolBar toolbar_packager = new JToolBar(JToolBar.HORIZONTAL);
		toolbar_packager.setBorder(null);
		toolbar_packager.setFloatable(false);
		toolbar_packager.setMargin(new Insets(5, 5, 5, 5));
		toolbar_packager.setRollover(true);

		// add buttons to the panel
		toolbar_packager.add(addfiles);
		toolbar_packager.add(removefiles);

		GridBagConstraints gcTable_Toolbar = new GridBagConstraints();
		gcTable_Toolbar.gridx = 0;
		gcTable_Toolbar.gridy = 0;
		gcTable_Toolbar.fill = GridBagConstraints.NONE;
		gcTable_Toolbar.anchor = GridBagConstraints.NORTHWEST;
		gcTable_Toolbar.insets = new Insets(0, 10, 0, 5);
		gcTable_Toolbar.weightx = 0;
		TablePanel_.add(toolbar_packager, gcTable_Toolbar);
		
		// add table to the files panel
		gcTable_Toolbar.weightx = 1;
		gcTable_Toolbar.weighty = 1;
		gcTable_Toolbar.gridy = 1;
		gcTable_Toolbar.fill = GridBagConstraints.BOTH;
		gcTable_Toolbar.insets = new Insets(0, 10, 15, 10);

		tableFiles.GetMainPanel().setMinimumSize(new Dimension(300, 200));
		tableFiles.GetMainPanel().setPreferredSize(new Dimension(300, 200));
		TablePanel_.add(tableFiles.GetMainPanel(), gcTable_Toolbar);
		
		gc.gridy = 1;
		postInstallPanel.add(TablePanel_, gc);

		return postInstallPanel;
	}

	/**
	 * Function used to create the panel with the devices to push the rollout to
	 * 
	 * @return The created panel
	 */
	private JPanel CreatePushDevicePanel()
	{
		// In the plain wizard this builds the auto-rollout box, an optional group table and the
		// target table with its toolbar, and returns them in a grid. In the push wizard it returns
		// only the target table, since the targets come from the caller's device list.
		JPanel layout = new JPanel(new BorderLayout());
		
		JPanel panelPD = new JPanel();
		
		if(!fPushWizard)
		{
			panelPD.setLayout(new GridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx = 1;
			gc.weighty = 0.5;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(0, 5, 0, 5);
			gc.anchor = GridBagConstraints.NORTHEAST;

			JPanel panelCheckbox = new JPanel();
			panelCheckbox.setLayout(new GridBagLayout());
			
			JLabel label = new JLabel();
			label.setText(WidgetLocale.Lookup("_MISC_AUTOROLLOUT_"));
			label.setFont(DefaultFontPB);
			
			// Its action command routes changes to actionPerformed, which asks for confirmation.
			// FinishClicked writes the final state onto the assignment.
			cbAutoRollout = new JCheckBox();
			cbAutoRollout.setFont(DefaultFontPB);
			cbAutoRollout.setActionCommand(EVENT_CHECK_CHANGED);
			cbAutoRollout.addActionListener(this);
			
			GridBagConstraints gc1 = new GridBagConstraints();
			gc1.gridx = 0;
			gc1.gridy = 0;
			gc1.insets = new Insets(0, 5, 0, 5);
			
			GridBagConstraints gc2 = new GridBagConstraints();
			gc2.gridx = 1;
			gc2.gridy = 0;
			gc2.insets = new Insets(0, 5, 0, 5);

			panelCheckbox.add(label, gc1);

			labelAutoRolloutBalloon = new BalloonTip(label, "_MISC_AUTOROLLOUT_");
			
			panelCheckbox.add(cbAutoRollout, gc2);
			
			cbAutoRolloutBalloon = new BalloonTip(cbAutoRollout, "_MISC_AUTOROLLOUT_");
			panelPD.add(panelCheckbox, gc);
		
			gc.weighty = 1;
			gc.insets = new Insets(5, 5, 5, 5);

			JPanel panelGroup = new JPanel(new BorderLayout());

			// add a table with groups to your panel
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPREAD))
			{
				// Group table for the same rollout, assignment and server ids as the target table.
				// It is built only with the group-read capability, so tableGroups may be null.
				tableGroups = new DataTableRolloutDeviceGroup(null, GetConsole(), "PersistencyRolloutTargetsCN", iRolloutId, iAssignId, iServerId, true, false);

				Action addgroupToRO = new AbstractAction((String) tableGroups.actionAddGroup.getValue(Action.NAME), (Icon) tableGroups.actionAddGroup.getValue(Action.SMALL_ICON))
				{
					public void actionPerformed(ActionEvent event)
					{
						// perform action in datatable directly
						tableGroups.actionPerformed(new ActionEvent(this, 0, "event_assign_group"));
		
						// The check-accounts action needs something to check against: at least one
						// group or target, and at least one account. The target table is reloaded
						// after a group change, and the task page is recomputed.
						if ((tableGroups.GetRowCount() != 0 || tableDevices.GetRowCount() != 0) && tableAccounts.GetRowCount() != 0)
							actionCheckAccount.setEnabled(true);
						
						tableDevices.Reload();
						
						ManageTaskStep();
					}
				};
				Action removegroupfromRO = new AbstractAction((String) tableGroups.actionRemoveGroup.getValue(Action.NAME), (Icon) tableGroups.actionRemoveGroup.getValue(Action.SMALL_ICON))
				{
					public void actionPerformed(ActionEvent event)
					{
						// perform action in datatable directly
						tableGroups.actionPerformed(new ActionEvent(this, 0, "event_unassign_group"));

						// The mirror rule for removal: with neither groups nor targets, or with no
						// accounts, checking is disabled.
						if ((tableGroups.GetRowCount() == 0 && tableDevices.GetRowCount() == 0) || tableAccounts.GetRowCount() == 0)
										actionCheckAccount.setEnabled(false);						

						tableDevices.Reload();
						
						ManageTaskStep();
					}
				};

				// add tooltips
				addgroupToRO.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ASSIGN_ROLLOUTDEVICEGROUP_"));
				removegroupfromRO.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_UNASSIGN_ROLLOUTDEVICEGROUP_"));

				// create a toolbar
				JToolBar toolbar_group = new JToolBar(JToolBar.HORIZONTAL);
				toolbar_group.setBorder(null);
				toolbar_group.setFloatable(false);
				toolbar_group.setMargin(new Insets(5, 5, 5, 5));
				toolbar_group.setRollover(true);

				// add buttons to the panel
				toolbar_group.add(addgroupToRO);
				toolbar_group.add(removegroupfromRO);

				// Remove starts disabled. The selection listener enables it while a group row is
				// selected.
				removegroupfromRO.setEnabled(false);

				// add listener to the datatable
				final JTable jtableGroup = (JTable) tableGroups.GetSpreadsheetWidget();
				jtableGroup.getSelectionModel().addListSelectionListener(new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent event)
					{
						if (jtableGroup.getSelectionModel().isSelectionEmpty())
							removegroupfromRO.setEnabled(false);
						else
							removegroupfromRO.setEnabled(true);
					}
				});

				JPanel TablePanel__ = (JPanel) tableGroups.GetWidget();
				TablePanel__.setPreferredSize(new Dimension(200, 100));
				TablePanel__.setMinimumSize(new Dimension(200, 100));

				// add table to the panel
				panelGroup.add(toolbar_group, BorderLayout.NORTH);
				panelGroup.add(TablePanel__, BorderLayout.CENTER);
				
				gc.gridy = 1;
				panelPD.add(panelGroup, gc);
			}

			tableDevices = new DataTableRolloutTargetList(null, GetConsole(), "PersistencyRolloutTargetsCN", iRolloutId, iAssignId, iServerId, true, false);

			// action - append deviceList
			Action rollout_adddevicelist_action = new AbstractAction((String) tableDevices.actionAddDeviceFromList.getValue(Action.NAME), (Icon) tableDevices.actionAddDeviceFromList.getValue(Action.SMALL_ICON))
			{
				public void actionPerformed(ActionEvent event)
				{
					// perform action in datatable directly
					tableDevices.actionPerformed(new ActionEvent(this, 0, "event_open_devicelist"));
			
					// Each add action enables checking only when both targets and accounts are
					// present, and it recomputes the task page.
					if (tableDevices.GetRowCount() != 0 && tableAccounts.GetRowCount() != 0)
						actionCheckAccount.setEnabled(true);						
					
					ManageTaskStep();
				}
			};
			// action - append existing devices
			Action rollout_addexistingdevice_action = new AbstractAction((String) tableDevices.actionAddExistingDevices.getValue(Action.NAME), (Icon) tableDevices.actionAddExistingDevices.getValue(Action.SMALL_ICON))
			{
				public void actionPerformed(ActionEvent event)
				{
					// perform action in datatable directly
					tableDevices.actionPerformed(new ActionEvent(this, 0, "event_add_existingdevices"));
			
					if (tableDevices.GetRowCount() != 0 && tableAccounts.GetRowCount() != 0)
						actionCheckAccount.setEnabled(true);						

					ManageTaskStep();
				}
			};
			// action - append devices
			Action rollout_adddevice_action = new AbstractAction((String) tableDevices.actionAddSingleDevice.getValue(Action.NAME), (Icon) tableDevices.actionAddSingleDevice.getValue(Action.SMALL_ICON))
			{
				public void actionPerformed(ActionEvent event)
				{
					// perform action in datatable directly
					tableDevices.actionPerformed(new ActionEvent(this, 0, "event_add_device"));
			
					if (tableDevices.GetRowCount() != 0 && tableAccounts.GetRowCount() != 0)
						actionCheckAccount.setEnabled(true);					

					ManageTaskStep();
				}
			};
			// action - remove device
			Action rollout_deldevice_action = new AbstractAction((String) tableDevices.actionRemoveDevice.getValue(Action.NAME), (Icon) tableDevices.actionRemoveDevice.getValue(Action.SMALL_ICON))
			{
				public void actionPerformed(ActionEvent event)
				{
					// perform action in datatable directly
					tableDevices.actionPerformed(new ActionEvent(this, 0, "event_del_device"));
			
					// Removing the last target, or having no accounts, disables checking.
					if (tableDevices.GetRowCount() == 0 || tableAccounts.GetRowCount() == 0)
						actionCheckAccount.setEnabled(false);					

					ManageTaskStep();
				}
			};
			// action - clear selected devices
			Action rollout_clearselecteddevices_action = new AbstractAction((String) tableDevices.actionClearSelection.getValue(Action.NAME), (Icon) tableDevices.actionClearSelection.getValue(Action.SMALL_ICON))
			{
				public void actionPerformed(ActionEvent event)
				{
					// Clearing the selection is done by reloading the table, and only when the
					// table has rows.
					if (tableDevices.GetRowCount() != 0)
						tableDevices.Reload();

 					ManageTaskStep();
				}
			};

			// add tooltips
			rollout_adddevicelist_action.putValue(Action.SHORT_DESCRIPTION, tableDevices.actionAddDeviceFromList.getValue(Action.SHORT_DESCRIPTION));
			rollout_addexistingdevice_action.putValue(Action.SHORT_DESCRIPTION, tableDevices.actionAddExistingDevices.getValue(Action.SHORT_DESCRIPTION));
			rollout_adddevice_action.putValue(Action.SHORT_DESCRIPTION, tableDevices.actionAddSingleDevice.getValue(Action.SHORT_DESCRIPTION));
			rollout_deldevice_action.putValue(Action.SHORT_DESCRIPTION, tableDevices.actionRemoveDevice.getValue(Action.SHORT_DESCRIPTION));
			rollout_clearselecteddevices_action.putValue(Action.SHORT_DESCRIPTION, tableDevices.actionClearSelection.getValue(Action.SHORT_DESCRIPTION));
			
			// create a toolbar
			JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
			toolbar.setBorder(null);
			toolbar.setFloatable(false);
			toolbar.setMargin(new Insets(5, 5, 5, 5));
			toolbar.setRollover(true);

			// add buttons to the panel
			toolbar.add(rollout_adddevicelist_action);
			toolbar.add(rollout_addexistingdevice_action);
			toolbar.add(rollout_adddevice_action);
			toolbar.add(rollout_deldevice_action);
			toolbar.add(rollout_clearselecteddevices_action);

			// Remove and clear start disabled. The listener below enables them while any target
			// row is selected.
			rollout_deldevice_action.setEnabled(false);
			rollout_clearselecteddevices_action.setEnabled(false);

			// add listener to the datatable
			final JTable jtableDevice = (JTable) tableDevices.GetSpreadsheetWidget();
			jtableDevice.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent event)
				{
					if (jtableDevice.getSelectionModel().isSelectionEmpty())
					{
						rollout_deldevice_action.setEnabled(false);
						rollout_clearselecteddevices_action.setEnabled(false);
					}
					else
					{
						rollout_deldevice_action.setEnabled(true);
						rollout_clearselecteddevices_action.setEnabled(true);
					}
				}
			});

			// get table	
			JPanel TablePanel = (JPanel) tableDevices.GetWidget();
			TablePanel.setPreferredSize(new Dimension(200, 100));
			TablePanel.setMinimumSize(new Dimension(200, 100));

			// add table to the panel
			layout.add(toolbar, BorderLayout.NORTH);
			layout.add(TablePanel, BorderLayout.CENTER);
			// The target table goes in the third grid row, below the auto-rollout row and the
			// group table.
			gc.gridy = 2;
			panelPD.add(layout, gc);
			
			return panelPD;

		}
		else
		{
			// The push wizard shows its targets without any toolbar actions.
			tableDevices = new DataTableRolloutTargetList(null, GetConsole(), "PersistencyRolloutTargetsCN", iRolloutId, iAssignId, iServerId, true, false);
			final JPanel TablePanel_ = (JPanel) tableDevices.GetWidget();
			TablePanel_.setPreferredSize(new Dimension(200, 100));
			TablePanel_.setMinimumSize(new Dimension(200, 100));
	
			layout.add(TablePanel_, BorderLayout.CENTER);
		}

		return layout;
	}

	/**
	 * Handles this wizard's own action commands and passes all others to WizardBase.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if(event.getActionCommand().equals(EVENT_TASK))
		{
			// Choosing a new task turns off the existing-task option, which keeps the two choices
			// exclusive. Clearing cbTask leaves both off.
			checkTask.setSelected(false);
			comboTask.setEnabled(false);
			
			ManageTaskStep();
		}
		else if(event.getActionCommand().equals(EVENT_CHECK_CHANGED))
		{
			// The message matches the new state of the box, on or off.
			String strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTON_";
			
			if(!cbAutoRollout.isSelected())
				strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTOFF_";
			// Declining reverts the box. setSelected fires no action event, so the revert does not
			// reopen this dialog.
			if(OptionPane.ShowConfirmDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), 
						WidgetLocale.Lookup(strMessage), 
						OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
			{
				// everything is ok => continue
			}
			else if(cbAutoRollout.isSelected())
				cbAutoRollout.setSelected(false);
			else
				cbAutoRollout.setSelected(true);
		}
		else
			super.actionPerformed(event);
	}
			
	/**
	 * Shows the task page only in create mode, with task rights and cbTask checked. Attaching an
	 * existing task through checkTask alone keeps the page hidden. Without the task license
	 * nothing changes, since the page was never added then.
	 */
	private void ManageTaskStep()
	{
		if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT))
			return ;
			
			// fManageTask is tested before cbTask because cbTask is built only with both the
			// license and task rights. The short-circuit keeps a null cbTask from being read.
			if (fUseExistingRollout)
				ManageStepPage("taskpanel", false);
			else if(fManageTask && cbTask.isSelected())
				ManageStepPage("taskpanel", true);
			else
				ManageStepPage("taskpanel", false);
	}
	
	/**
	 * Undoes the creation. The plain wizard always destroys the rollout object that the rollout
	 * page made, and the push wizard does so only when that object's id is non-zero. It then
	 * refreshes the calling rollout folder node and records the cancel before the base class
	 * closes the window.
	 */
	protected void CancelClicked()
	{
		if(!fPushWizard)
			ObjectTools.DestroyObject(rolloutPanel.GetObjectId(), Handler.OBJECTTYPE_ROLLOUT, GetConsole());
		else if(rolloutPanel.GetObjectId().intValue() != 0)
			ObjectTools.DestroyObject(rolloutPanel.GetObjectId(), Handler.OBJECTTYPE_ROLLOUT, GetConsole());
		
		if (fFromRolloutNode)
			((OneRolloutGroupCN) GetConsole().GetSelectedConsoleNode()).GetChildrenTable().Reload();

		fIsCanceled = true;
		super.CancelClicked();
	}
	
	/**
	 * Recomputes which pages the user walks through. Use mode hides every creation page and leaves
	 * only Finish. Create mode shows the fixed pages and each optional page whose box is checked,
	 * and it hides the agent and post-install pages when the parameters popup says uninstall. It
	 * ends with ManageTaskStep and returns true.
	 */
	private boolean ManageSteps()
	{
		if(fUseExistingRollout)
		{
				// hide all creation steps
				ManageStepPage("definitionpanel", false);
				ManageStepPage("rolloutpanel", false);
				ManageStepPage("communicationpanel", false);
				ManageStepPage("securitypanel", false);
				ManageStepPage("uiandrebootmgmtpanel", false);
				ManageStepPage("debugpanel", false);
				ManageStepPage("accountpanel", false);
				ManageStepPage("loadedmodulepanel", false);
				ManageStepPage("rolloutserverpanel", false);
				ManageStepPage("postinstallpanel", false);

				ManageStepPage("schedulePanel", false);
	
				// Use mode has nothing more to fill in, so Finish is enabled and Next disabled.
				SetFinishButtonEnabled(true);
				SetNextButtonEnabled(false);				
		}
		else
		{
			ManageStepPage("definitionpanel", true);
			ManageStepPage("rolloutpanel", true);
	
			// The else below belongs to the inner if. For an uninstall push wizard neither block
			// runs, since those pages were never added. For a wizard whose type was switched to
			// uninstall, the else hides them.
			if(!fUninstalled)
			if(!GetRolloutParamsPopup().GetRolloutType().equals(WidgetLocale.Lookup("_DB_ROLLOUTTYPE_UNINSTALL_")))
			{
				// manage communication
				ManageStepPage("communicationpanel", cbRolloutRelay.isSelected());
				
				// manage security
				ManageStepPage("securitypanel", cbRolloutSecurity.isSelected());
				
				// manage user interface
				ManageStepPage("uiandrebootmgmtpanel", cbRolloutUI.isSelected());

				// manage logging 
				ManageStepPage("debugpanel", cbRolloutLogging.isSelected());
			
				// manage loaded modules
				ManageStepPage("loadedmodulepanel", cbRolloutModules.isSelected());
			
				// manage postinstall
				ManageStepPage("postinstallpanel", cbPostInstall.isSelected());
		}
		else
		{
				// manage communication
				ManageStepPage("communicationpanel", false);
				
				// manage security
				ManageStepPage("securitypanel", false);
				
				// manage user interface
				ManageStepPage("uiandrebootmgmtpanel", false);

				// manage logging 
				ManageStepPage("debugpanel", false);
			
				// manage loaded modules
				ManageStepPage("loadedmodulepanel", false);
			
				// manage postinstall
				ManageStepPage("postinstallpanel", false);
	  }
	  
		// The account page is shown in every create mode, whatever the boxes say.
		ManageStepPage("accountpanel", true);
		
		// manage your rollout server
		ManageStepPage("rolloutserverpanel", cbRolloutServer.isSelected());
		
		// manage scheduling
		ManageStepPage("schedulePanel", cbSchedule.isSelected());
		
		// manage page
		SetFinishButtonEnabled(false);
		SetNextButtonEnabled(true);
		}
		// The task page is decided last. It depends on use mode and cbTask, not on a definition
		// box.
		ManageTaskStep();

		return true;
	}

	/**
	 * The next button has been clicked
	 * 
	 */
	protected void NextClicked()
	{
		// Only the server page sets this to false. The other pages either return early to stay put
		// or advance.
		Boolean bNextOk = true;
		Component currentPanel = GetCurrentPanel();
		
		// When the definition page is left, the rollout-server box decides who serves the rollout.
		if(currentPanel.getName().equals("definitionpanel"))
		{
			if(!cbRolloutServer.isSelected())
			{
				Integer MasterID = GetConsole().GetMasterId();
				// With the box unchecked the master becomes the server, and the relation is
				// created with no targets or accounts, but only when the server id changes. For
				// example, with master id 7 and iServerId still 0, iServerId becomes 7 and a
				// relation is created. Leaving this page again finds 7 equal to 7 and creates
				// nothing.
				if(iServerId.intValue() != MasterID.intValue())
				{
					iServerId = MasterID;
					CreateRelationRolloutServer(new Vector(), new Vector());
				}
			}
		}
		else if(currentPanel.getName().equals("rolloutpanel"))
		{
			// Attributes must save before the wizard moves on, and a failed save keeps the user on
			// the page. The name and type are then refreshed for the task and confirmation steps.
			if(!rolloutPanel.SaveAttributes())
				return;

			// update rollout name
			strRolloutName = rolloutPanel.GetObjectName();
			strRolloutType = GetRolloutParamsPopup().GetRolloutType();

			// get OS
			String strOS = GetRolloutParamsPopup().GetRolloutOsName();
		
			if (agentUI != null)
			{
				// The agent UI pane is disabled for macOS and both Linux variants and enabled for
				// any other OS, and only if that pane was built.
				if (strOS.equals(Handler.OS_ROLLOUTMACOSX) 
				|| strOS.equals(Handler.OS_ROLLOUTLINUX)
				|| strOS.equals(Handler.OS_ROLLOUTLINUX64))
					agentUI.SetEnabled(false);
  				else
  					agentUI.SetEnabled(true);
  		}
		}
		else if(currentPanel.getName().equals("communicationpanel"))
		{
			// Both tabs of the communication page are saved: the advanced popup settings and the
			// general pane.
			agentConfiguration.OkClicked();
			paneAgentCommunication.Save();
		}
		else if(currentPanel.getName().equals("securitypanel"))
		{
			agentSecurity.OkClicked();
		}
		else if(currentPanel.getName().equals("uiandrebootmgmtpanel"))
		{
			if(agentUI != null)
			{
				agentUI.OkClicked();
				agentRebootMgmt.OkClicked();
			}
		}
		else if(currentPanel.getName().equals("debugpanel"))
		{
			agentDebug.OkClicked();
		}
		else if(currentPanel.getName().equals("rolloutserverpanel"))
		{
			// This branch runs for the server page. The server comes from the table's selected
			// row, and with no row selected the wizard does not advance.
			bNextOk = false;

			Vector rows = tableRolloutServer.GetSelectedRows();
			if (rows.size() > 0)
			{
				int iRow = ((Integer) rows.elementAt(0)).intValue();
				Integer iDeviceId = (Integer) colDeviceID.GetAt(iRow);

				Vector vecTargets = new Vector();
				Vector vecAccounts = new Vector();

				// if changes are made, create a relation between device and rollout
				if (iServerId.intValue() != iDeviceId.intValue())
				{
					// A changed server retires the previous assignment and builds a new one.
					// Targets and accounts are read from the tables, which still refer to the old
					// assignment, and are copied onto the new one. In the push wizard the
					// constructor's device list is copied instead. For example, switching from
					// server 3 to 5 marks the old assignment as unassigned-waiting and creates a
					// relation to 5.
					iServerId = iDeviceId;				
					
					if(!fPushWizard)
						vecTargets  = tableDevices.GetTargets();
					else
						vecTargets = vecDevices;
					vecAccounts = tableAccounts.GetAccounts();

					// disable current active relation (if existant)
					if (iAssignId.intValue() != 0)
					{
						// Only an existing assignment, with a non-zero id, is marked as
						// unassigned-waiting.
						Hashtable hash = new Hashtable();
						hash.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
				
						// set attributes
						ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hash, GetConsole());
					}
					
					CreateRelationRolloutServer(vecTargets, vecAccounts);
				}
				bNextOk = true;
			} 
		}
		else if(currentPanel.getName().equals("accountpanel"))
		{
			// get number of accounts in the list
			int iNumAccounts = tableAccounts.GetRowCount();

			// get number of targets in the list			
			int iNumTargets = tableDevices.GetRowCount();
			// Groups count as targets too, and tableGroups is null when the group table was not
			// built.
			int iNumTargetGroups = 0;
			if (tableGroups != null)
				iNumTargetGroups = tableGroups.GetRowCount();
				
			// Accounts are required only when there is something to push to. With targets or
			// target groups but no accounts, a warning shows and the wizard stays. With no targets
			// at all, zero accounts is accepted.
			if (iNumAccounts == 0)
			{
				// do we have devices with push?
				if (iNumTargets != 0 || iNumTargetGroups != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
							WidgetLocale.Lookup("_ERRORCODE_16305_"), 
							OptionPane.WARNING_MESSAGE);
					return;
				}
			}
			
			// Selected device rows make the user confirm before moving on, and answering No keeps
			// the wizard on this page.
			if (tableDevices.GetSelectedRowCount() > 0)
			{
				// message dialog
				if (OptionPane.ShowConfirmDialog(GetConsole(), 
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
							WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_SELECTEDDEVICES_"), 
							OptionPane.INFORMATION_MESSAGE) == OptionPane.NO_OPTION)
					return;
			}
		}
		else if(currentPanel.getName().equals("postinstallpanel"))
		{
			// save the current script
			if (!scriptConsolePane.SaveScript())
				return;	
		}
		
		if(bNextOk)
			super.NextClicked();
		
		// The page is read again after moving, so the blocks below act on the page just entered.
		// When the move was refused it is still the server page, and neither block matches.
		currentPanel = GetCurrentPanel();

		if(currentPanel.getName().equals("loadedmodulepanel"))
		{
			// get OS
			String strOS = GetRolloutParamsPopup().GetRolloutOsName();
			// Linux and Linux 64 map to LINUX, macOS to MACOSX, and any other OS name stays
			// WINDOWS.
			OSFamily theOsFamily = OSFamily.WINDOWS;
			if(strOS.equals(Handler.OS_ROLLOUTLINUX) || strOS.equals(Handler.OS_ROLLOUTLINUX64))
				theOsFamily = OSFamily.LINUX;
			else
				if(strOS.equals(Handler.OS_ROLLOUTMACOSX))
					theOsFamily = OSFamily.MACOSX;
			
			tableModules.SetOSFamily(theOsFamily);
		}
		// Only the first entry into the task page proposes a name, so a name the user edits there
		// survives going back and forth. A new task is named after the rollout, and an attached
		// task gets the display name picked in the combo.
		if(currentPanel.getName().equals("taskpanel") && fFirstInTask)
		{
			if(stepTaskPanel != null && strRolloutName != null && cbTask != null && cbTask.isSelected())
				stepTaskPanel.SetTaskName(strRolloutName);
			else if(stepTaskPanel != null && checkTask != null && checkTask.isSelected())
				stepTaskPanel.SetTaskName(strTaskName);
			fFirstInTask = false;
		}
	}

	/**
	 * Create the relation rollout and Rollout server
	 * 
	 */
	void CreateRelationRolloutServer(Vector vecTargets, Vector vecAccounts)
	{
		// create a relation between device and rollout
		IntegerWrapper integerWrapper = new IntegerWrapper();
		// CreateRelation returns 0 on success and passes the new relation's id, which is the
		// assignment id, back through the IntegerWrapper.
		if (ObjectTools.CreateRelation(iServerId, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_ROLLOUT, iRolloutId, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG, integerWrapper, GetConsole()) == 0)
		{
			// get relation id
			iAssignId = integerWrapper.integer;
								
			// set pointer correct
			tableAccounts.SetAssignId(iAssignId);
			// The account, target and group tables were built with older ids. Each gets the new
			// assignment id, and where used the server id, before targets are added and the device
			// table is reloaded.
			tableDevices.SetAssignId(iAssignId);
			tableDevices.SetServerId(iServerId);
			if(tableGroups != null)
			{
				tableGroups.SetAssignId(iAssignId);
				tableGroups.SetServerId(iServerId);
			}
							
								// assign all chosen device
			if (vecTargets.size() > 0)
			{
				Hashtable values = new Hashtable();
				values.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME, vecTargets);

									Hashtable hTable = new Hashtable();
										hTable.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
										hTable.put(Handler.DB_PARAM_OBJECTID, iAssignId);
										hTable.put(Handler.DB_PARAM_VALUES, values);

				// All targets go in one call. The accounts below go in one call each, copying
				// login, domain and password.
				// The server proxy has already shown a refused request; another error code is shown here.
				if (agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS, hTable) && agent.GetLatestResult() != 0)
					OptionPane.ShowMessageDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
						WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), 
						OptionPane.ERROR_MESSAGE);

								tableDevices.Reload();
			}
								
								// Each account hashtable from the account table must carry login,
								// domain and password. Per-account results are not checked.
								if (vecAccounts.size() > 0)
								{
										// assign all chosen account
					for (int i = 0; i < vecAccounts.size(); i++)
					{
						Hashtable hash = (Hashtable) vecAccounts.elementAt(i);
						Hashtable hTable = new Hashtable();

							// create the accounts
							hTable.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN, (String) hash.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTLOGIN));
							hTable.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN, (String) hash.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTDOMAIN));
							hTable.put(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD, (String) hash.get(Handler.DB_ATTRNAME_ROLLOUTACCOUNTPASSWORD));
							hTable.put(Handler.DB_PARAM_ASSIGNID, iAssignId);
							hTable.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);

						// create one account for the account list
						agent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDACCOUNT, hTable);
					}
			  }
		}

		// add step for planning of rollout

		if (schedulePopup == null)
		{
			// The schedule pane needs an assignment id, so it is built on the first call and
			// placed on the otherwise empty schedule page. Later calls only retarget it. This part
			// runs even when the relation could not be created.
			Vector vecAssignIds = new Vector();
			vecAssignIds.add(iAssignId);

			schedulePopup = new SchedulePopup(vecAssignIds, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, false, GetConsole());
			schedulePanel.add(schedulePopup.GetPanel(), BorderLayout.NORTH);
		}
		else
        schedulePopup.SetAssignmentId(iAssignId);
	}
	
	protected void PreviousClicked()
	{
		super.PreviousClicked();
	}
	
	/**
	 * Unboxes the current rollout id, which is 0 while none is known.
	 */
	public int GetRolloutId()
	{
		return iRolloutId.intValue();
	}
	
	/**
	 * The rollout page's properties popup holds the type and OS combos that ManageSteps and
	 * NextClicked read. The cast requires that popup to be a RolloutParamsPopup.
	 */
	private RolloutParamsPopup GetRolloutParamsPopup()
	{
		return (RolloutParamsPopup) rolloutPanel.GetPropertiesPopup();
	}

	private Hashtable GetLoadedModules()
	{
		int i = 0;
		Hashtable Modules = new Hashtable();
		Hashtable attrlist = null;

		JPanel main = modulePanel;
		while(i < main.getComponentCount())
		{
			String strName = ((JLabel) main.getComponent(i)).getText();
			Boolean bLoaded = ((JCheckBox) main.getComponent(i + 1)).isSelected();
			i += 2;

			// create attributelist
			attrlist = new Hashtable((Hashtable) hashLoadedModules.get(strName));
			
			if(bLoaded)
				attrlist.put(Handler.DB_PARAM_LOAD, new Integer(1));
			else
				attrlist.put(Handler.DB_PARAM_LOAD, new Integer(0));
			
			// add values to the table
			Modules.put(strName, attrlist);
		}

		return Modules;
	}

	/**
	 * Lets the caller tell, after the window closes, whether the wizard ended through
	 * CancelClicked.
	 */
	public boolean IsCancelClicked()
	{
		return fIsCanceled;
	}
	/**
	 * True only when a confirmation button navigated to the rollout or task node.
	 */
	public boolean IsGoToNodeValid()
	{
		return fGoToNode;
	}
	
	//-- Members --------------------------------------------*/
	boolean fFromRolloutNode = false;
	
	// rollout and assignment ids
	private Integer iRolloutId = new Integer(0);
	/**
	 * 0 until CreateRelationRolloutServer gets a relation id back, or until FinishClicked takes
	 * one from a chosen existing rollout.
	 */
	private Integer iAssignId = new Integer(0);
	/**
	 * Server proxy from the console. Answers are read after each PerformAction through
	 * GetFieldAsVector or GetLatestResult, so they always refer to the most recent call.
	 */
	private AgentXmlProxy agent = null;
	
	// constraints
	private GridBagConstraints constraintsAttribut = null;
	private GridBagConstraints constraintsValue = null;

	// rollout panel
	private WizardObjectPage rolloutPanel = null;

	// wizard steps

	//definitionpanel
	private JPanel definitionPanel = null;
	
	// communication panel
	private JPanel communicationStepPanel = null;

	// security panel
	private JPanel securityStepPanel = null;

	private JPanel uiAndRebootMgmtStepPanel = null;

	// debug/logging panel
	private JPanel debugStepPanel = null;

	/**
	 * Set from the rollout page when it is left, or from the chosen row in use mode. It is null
	 * before that.
	 */
	private String strRolloutName = null;
	/**
	 * Holds a raw type constant at first, the translated combo name after itemStateChanged, and
	 * the parameters popup's type after the rollout page is left.
	 */
	private String strRolloutType = Handler.ROLLOUT_TYPE_INSTALL;
	
	// task
	protected JCheckBox cbTask = null;

	// communication
	private ACAgentCommunicationPopup agentConfiguration = null;
	private ConsolePaneAgentCommunication paneAgentCommunication = null;
	private ACAgentSecurityPopup agentSecurity = null;
	private ACAgentUIPopup agentUI = null;
	private JPanel agentUIPanel;
	private ACAgentRebootPopup agentRebootMgmt = null;
	private ACAgentDebugPopup agentDebug = null;

	// modulepanel
	private Hashtable hashLoadedModules = null;
	/**
	 * Holds the module toolbar above the module table inside the module page.
	 */
	private JPanel modulePanel = null;
	private JPanel loadedModulePanel = null;
	/**
	 * Built for the Windows family. NextClicked sets the family from the rollout's OS whenever the
	 * module page is entered.
	 */
	private DataTableAgentModules tableModules = null;
	
	private JPanel stepRolloutServerPanel = null;
	
	/**
	 * Built with the assignment and server ids current at page build time.
	 * CreateRelationRolloutServer later supplies the real assignment id.
	 */
	private DataTableRolloutAccountList tableAccounts;
	/**
	 * Null without the device-group read capability or in the push wizard. Each use checks for
	 * null.
	 */
	private DataTableRolloutDeviceGroup tableGroups;
	/**
	 * Target table, created in both wizard modes by CreatePushDevicePanel.
	 */
	private DataTableRolloutTargetList tableDevices = null;
	/**
	 * Exists only in the plain wizard, and FinishClicked tests it for null.
	 */
	private JCheckBox cbAutoRollout;
	
	// account panel
	private JPanel AccountPanel = null;
	
	// schedule panel
	private JPanel schedulePanel = null;
	
	// post install panel
	private JPanel postInstallPanel = null;
	
	/**
	 * Enabled only while targets (or groups) and accounts are both listed.
	 */
	private Action actionCheckAccount;
	/**
	 * Null until the first CreateRelationRolloutServer call, and FinishClicked calls OkClicked on
	 * it.
	 */
	private SchedulePopup schedulePopup = null;
	
	// post install script pane
	private ConsolePaneRolloutPostScript scriptConsolePane;
	
	// post install files table
	private DataTablePostInstallFiles tableFiles;
	
	// defines
	private final String DEFINITIONPANEL = "definitionpanel";
	/**
	 * These names match the setName values of the pages. The code passes equal string literals to
	 * ManageStepPage and compares them in NextClicked, so renaming a page means changing those
	 * literals too.
	 */
	private final String ROLLOUTPANEL = "rolloutpanel";
	private final String COMMUNICATIONPANEL = "communicationpanel";
	private final String SECURITYPANEL = "securitypanel";
	private final String UIANDREBOOTMGMTPANEL = "uiandrebootmgmtpanel";
	private final String DEBUGPANEL = "debugpanel";
	private final String LOADEDMODULEPANEL = "loadedmodulepanel";
	private final String ACCOUNTPANEL = "accountpanel";
	private final String ROLLOUTSERVERPANEL = "rolloutserverpanel";
	private final String SCHEDULEPANEL = "schedulePanel";
	private final String TASKPANEL = "taskpanel";
	private final String POSTINSTALLPANEL = "postinstallpanel";
	/**
	 * Action command of cbTask, handled in actionPerformed.
	 */
	private static final String EVENT_TASK = "event_task";

	// task
	private WizardTaskPage stepTaskPanel;
	/**
	 * Holds the display name of the chosen existing task while the wizard runs. FinishClicked
	 * replaces it with the full stored name or the name read back from the server, which
	 * navigation then uses.
	 */
	private String strTaskName;
	private JCheckBox checkTask;
	private JComboBox comboTask;
	/**
	 * These three vectors are filled together from the task query, so one index names the same
	 * task in each.
	 */
	private Vector vecExistingTaskName = new Vector();
	private Vector vecExistingRealTaskName = new Vector();
	private Vector vecExistingTaskID = new Vector();

	// rollout to push to
	private Vector vecDevices = null;
	
	// pushingWizard
	private boolean fPushWizard = false;
	/**
	 * Set only by the push constructor for an uninstall type. It removes pages at build time and
	 * skips their handling in ManageSteps.
	 */
	private boolean fUninstalled = false;

	// choose rollout panel
	private final String ROLLOUTCHOOSEPANEL = "rolloutchoosepanel";
	
	/**
	 * An empty string means no OS filter on the choose page and no OS lock on the rollout page.
	 */
	private String strOSName = "";
	/**
	 * 0 leaves the rollout page's parent unchanged.
	 */
	private Integer iRolloutRootId = new Integer(0);
	
	/**
	 * Write right on rollouts, read only by the choose page.
	 */
	private boolean fManageRollout = false;
	/**
	 * Defaults to true, but both constructors overwrite it from the task write right.
	 */
	private boolean fManageTask = true;
	/**
	 * Cleared after the first visit to the task page, so its name is proposed only once.
	 */
	private boolean fFirstInTask = true;
	
	// rollout server table
	DataTableSorting tableRolloutServer;
	/**
	 * Hidden columns of the server table: icon path and device id.
	 */
	DataColumn colDeviceIcon;
	DataColumn colDeviceID;

	// rollout server
	private Integer iServerId = new Integer(0);

	JButton addRolloutSrvButton;
	JButton removeRolloutSrvButton;
	
	// use existing rollout
	ConsolePaneDataTable tableRolloutPush;
	/**
	 * Hidden columns of the existing-rollout table, read by FinishClicked for the selected row.
	 */
	DataColumn colRolloutId;
	DataColumn colAssignId;
	DataColumn colRolloutName;
	DataColumn colIcon;
	/**
	 * True while the push wizard's use button is selected. ManageSteps, ManageTaskStep and
	 * FinishClicked branch on it.
	 */
	private boolean fUseExistingRollout = false;
	
	// schedule rollout ?
	private boolean fScheduleRollout = false;

	// cancel clicked
	private boolean fIsCanceled = false;
	/**
	 * Set when a confirmation button navigated to a node, and read by callers through
	 * IsGoToNodeValid.
	 */
	private boolean fGoToNode = false;
	
	/**
	 * Lists the translated rollout type names. Its listener is this wizard's itemStateChanged.
	 */
	private JComboBox comboInstallType;
	/**
	 * Check boxes of the definition page, created with the object. Each one, when checked, shows
	 * the page of the same topic, and both ManageSteps and itemStateChanged read them.
	 */
	private JCheckBox cbRolloutServer = new JCheckBox();
	private JCheckBox cbRolloutRelay = new JCheckBox();
	private JCheckBox cbRolloutSecurity = new JCheckBox();
	private JCheckBox cbRolloutUI = new JCheckBox();
	private JCheckBox cbRolloutLogging = new JCheckBox();
	private JCheckBox cbRolloutModules = new JCheckBox();
	private JCheckBox cbPostInstall = new JCheckBox();
	private JCheckBox cbSchedule = new JCheckBox();
	/**
	 * Reveals the task controls, and it is placed on the page only when those controls are built.
	 */
	private JCheckBox cbFollowTask = new JCheckBox();
	private JPanel taskPanel = new JPanel();

	private BalloonTip cbAutoRolloutBalloon;
	private BalloonTip labelAutoRolloutBalloon;

	/**
	 * Action command of cbAutoRollout. It makes actionPerformed ask the user to confirm the
	 * change.
	 */
	public final static String EVENT_CHECK_CHANGED = "event_check_changed";
	/**
	 * Unlike the other boxes this one shows no page. itemStateChanged writes its state straight to
	 * the Relay module parameters of the rollout.
	 */
	private JCheckBox cbRolloutRelayEnabled = new JCheckBox();
}
