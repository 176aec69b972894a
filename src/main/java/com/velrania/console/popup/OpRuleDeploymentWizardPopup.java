/*
 * Runs a multi-step Swing wizard that deploys an OpRule, or in package mode an OpRule found or
 * created from a package, to device groups, devices, user groups or users. The selection page
 * collects the rule, target type, assignment type and options. The assignment page creates
 * database assignments as soon as targets are picked, recording each object's hashtable in the
 * list for the current target and its assignment id in vecAssignIDs. Optional schedule and task
 * pages follow. strSavedTargetSelection decides which list and assignment object type every method
 * uses. Leaving a target type or cancelling undoes its assignments, and FinishClicked sets their
 * status and creates or links a task.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Wizard to deploy OpRules.
 */
public class OpRuleDeploymentWizardPopup extends WizardBase{

	/**
	 * Kept for the assignment table and the network-install popup; the constructor passes the same
	 * object to the base class.
	 */
	private ConsoleNodeServices consoleNodeServices;

	/** Constructor without a preselected OpRule **/
	public OpRuleDeploymentWizardPopup(ConsoleNodeServices ConsoleService, boolean fPackageWizard){
		// A null name leaves the name row on the selection page editable, so the user must type or
		// pick a rule.
		this(null, ConsoleService, fPackageWizard);
	}

	/** Constructor with a preselected OpRule name **/
	public OpRuleDeploymentWizardPopup(String strOpRuleName, ConsoleNodeServices ConsoleService, boolean fPackageWizard){
		// Title, header image and help key depend on the mode. This class's field initializers run
		// only after this super call returns, so the assignments below are the values that take
		// effect.
		super(fPackageWizard ? WidgetLocale.Lookup("_WINTITLE_PACKAGEDEPLOYMENTWIZARD_POPUP_")
								: WidgetLocale.Lookup("_WINTITLE_OPRULEDEPLOYMENTWIZARD_POPUP_"),
				ConsoleService, fPackageWizard ? "wizard/deployment_pkg.png" :"wizard/deployment.png", 
				fPackageWizard ? "_wizards_swd_" : "_wizards_or_");
		this.strOpRuleName = strOpRuleName;
		this.consoleNodeServices = ConsoleService;
		this.fPackageWizard = fPackageWizard;
		// True only when the console grants write on task objects. Everywhere it is combined with
		// the task-management license to decide whether the task checkbox, the existing-task combo
		// and the task page exist.
		fManageTask = CheckCapabilitiesRights.CheckCapabilityOperation(ConsoleService, Handler.OBJECTTYPE_TASK, 
																		Handler.CAPOPERATION_WRITE, false);
		
		// Minimum size fields of the base class are overridden before the pages are built and
		// packed.
		POPUP_MINIMUM_SIZE_X = 500;
		POPUP_MINIMUM_SIZE_Y = 650;
		
		// The agent must be set before the pages are built: the selection page queries existing
		// tasks and UpdateOpRuleInformation calls it during construction.
		agent = GetConsole().GetAgentProxy();

		// Pages are built first, then the base class finishes its setup, then the window is
		// centered.
		CreateAndPlaceObjects();
		FinishInitialisation();
		CenterWindow();

	}

	/**
	 * Create all steps objects
	 */
	public void CreateAndPlaceObjects(){
		// Pages are added in wizard order: selection, assignment, schedule, then task.
		AddPanel(OPRULESELECTIONPANEL);
		AddPanel(OPRULEASSIGNMENTPANEL);
		// Selecting an item fires the combo's action listener, which runs comboTargetTypeClicked
		// and uses the toolbar and table of the assignment page, so that page has to exist
		// already. The handler also shows only the device-group button.
		comboTargetType.setSelectedItem(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"));
		// Kept as a copy because most methods compare against this string rather than the live
		// combo.
		strSavedTargetSelection = (String)comboTargetType.getSelectedItem();
		// With a preset name the OpRule id was resolved while building the selection page, so this
		// loads the rule type and dependency flag. With no name both ids are 0 and it returns
		// false without a message.
		UpdateOpRuleInformation();
		// vecAssignIDs is still empty here, so the schedule page is an empty panel until
		// NextClicked fills it.
		AddPanel(OPRULESCHEDULEPANEL);
		// Update Pages frame size
		this.pack();
		// The task page exists only with the license and the write right, and the task controls
		// are created under the same test.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask)
			AddPanel(TASKPANEL);
		// Initial checkbox states decide the visible steps: default schedule is ticked, so the
		// schedule step starts disabled; the task checkbox is unticked, so the task step does too.
		ManageOptions();
	}

	/**
	 * Add the requested step.
	 * @param panelName : name of the panel to add
	 */
	private void AddPanel(String panelName){
		// Each branch reuses an already built panel and only builds it when its field is null.
		// Keys are compared with equals against the step id constants.
		if(panelName.equals(OPRULESELECTIONPANEL)){
			AddPage((stepOpRuleSelectionPanel!=null)?stepOpRuleSelectionPanel:addOpRuleSelectionStep(), 
					fPackageWizard ? "_OPW_STEP_PACKAGESELECTION_":"_OPW_STEP_OPRULESELECTION_",
					fPackageWizard ? "swd/swd_wizard_pkg" :"ors/or_wizards_select");
		} else if(panelName.equals(OPRULEASSIGNMENTPANEL)){
			AddPage((stepOpRuleAssignmentPanel!=null)?stepOpRuleAssignmentPanel:addOpRuleAssignmentStep(), 
					fPackageWizard ? "_OPW_STEP_PACKAGEASSIGNMENT_":"_OPW_STEP_OPRULEASSIGNMENT_",
					fPackageWizard ? "swd/swd_wizard_assobjs" : "ors/or_wizards_assobjs");
		} else if(panelName.equals(OPRULESCHEDULEPANEL)){
			// While no schedule popup exists, the schedule panel is discarded and rebuilt, so it
			// reflects the current vecAssignIDs.
			if (schedulePopup == null)
				stepOpRuleSchedulePanel = null;
			AddPage((stepOpRuleSchedulePanel!=null)?stepOpRuleSchedulePanel:addOpRuleScheduleStep(), 
					fPackageWizard ? "_OPW_STEP_PACKAGESCHEDULE_":"_OPW_STEP_OPRULESCHEDULE_",
					fPackageWizard ? "swd/swd_wizard_schedule" : "ors/or_wizards_schedule");
		} else if(panelName.equals(TASKPANEL)){
			// The task step uses the same label and help key in both modes.
			AddPage((stepTaskPanel!=null)?stepTaskPanel:addTaskStep(), 
					"_PMPD_STEP_TASK_", "swd/swd_wizard_task");
		}
	}

	/**
	 * Add Task step
	 * @return
	 */
	private JPanel addTaskStep(){
		// The task page is tied to the OpRule deployment task type and starts from the current
		// rule name.
		stepTaskPanel = new WizardTaskPage(Handler.DB_PARAM_OPRULEDEPLOYMENT, GetConsole(), agent, strOpRuleName);
		stepTaskPanel.setName(TASKPANEL);
		return stepTaskPanel;
	}

	/**
	 * OpRule Selection Step Panel
	 * @return
	 */
	private JPanel addOpRuleSelectionStep(){
		// -- INTRODUCTION PANEL ---------------------------
		stepOpRuleSelectionPanel = new JPanel(new GridBagLayout());
	    // One constraints object serves every component below; each add sets only the fields it
	    // needs, so values not reset carry over from the previous add.
	    GridBagConstraints constraints = new GridBagConstraints();
	    // General Panel
		constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(20, 20, 20, 20);
        // Holds the name, target type and assignment type rows; the options box sits below it in
        // the outer panel.
        JPanel panelText = new JPanel(new GridBagLayout());
        stepOpRuleSelectionPanel.add(panelText, constraints);
        // Name Label
        JLabel labelName = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
	    labelName.setFont(DefaultFontPB);
	    constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 0;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 10, 5, 5);
        panelText.add(labelName, constraints);
        // Name TextField
	    textOpRuleName = new JTextField();
	    textOpRuleName.setFont(DefaultFontPB);
        textOpRuleName.setPreferredSize(new Dimension(280, 23));
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);
        panelText.add(textOpRuleName, constraints);
        // Tooltip
        BalloonTip balloonTextField = new BalloonTip(textOpRuleName, "_DB_ATTR_NAME_ORD_");
        // Search Button
	    AbstractAction searchAction = new AbstractAction("", IconTable.LoadImageIcon("search/search.gif")){
		    public void actionPerformed(ActionEvent actionEvent) {
		    	buttonOpRuleSelectionClicked(actionEvent);
		    }
		};
		searchAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_LAUNCHFIND_"));
		buttonOpRuleSelection = new JButton(searchAction);
	    buttonOpRuleSelection.setFont(DefaultFontPB);
		buttonOpRuleSelection.setPreferredSize(new Dimension(25,25));
	    constraints.gridx = 2;
        constraints.gridy = 0;
	    constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.insets = new Insets(5, 10, 5, 10);
        panelText.add(buttonOpRuleSelection, constraints); 
        // A preset name locks the name row and resolves the id at once.
        if(strOpRuleName!=null && strOpRuleName != ""){
        	iOpRuleId = ObjectTools.GetObjectId(strOpRuleName, Handler.OBJECTTYPE_OPERULE, GetConsole());
        	labelName.setEnabled(false);
        	textOpRuleName.setEnabled(false);
        	buttonOpRuleSelection.setEnabled(false);
        	textOpRuleName.setText(strOpRuleName);
        	// During construction the task page is built later, so this is skipped there and the
        	// name reaches the task page in NextClicked.
        	if (stepTaskPanel !=null)
        		stepTaskPanel.SetTaskName(strOpRuleName);        	
        }
        // Target Type Label
        JLabel labelTargetType = new JLabel(WidgetLocale.Lookup("Target Type"));
	    labelTargetType.setFont(DefaultFontPB);
	    constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
	    constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 10, 5, 5);
        panelText.add(labelTargetType, constraints);
	    // Choices for Combo : devices and users
        Vector vecTargetType = new Vector();
	    // These labels are compared verbatim, through the same lookups, in GetObjectsInVector,
	    // GetObjectType, SetObjectsInVector and the combo handler, so the keys must stay
	    // identical.
	    vecTargetType.add(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"));
	    vecTargetType.add(WidgetLocale.Lookup("_NODENAME_DEVICES_"));
	    vecTargetType.add(WidgetLocale.Lookup("_NODENAME_USERGROUPS_"));
	    vecTargetType.add(WidgetLocale.Lookup("_NODENAME_USERS_"));
	    // Create (after ) Combo
	    comboTargetType = new JComboBox(vecTargetType);
	    // Forces the Metal combo look whatever the current look and feel is.
	    comboTargetType.setUI(new MetalComboBoxUI());
	    // Add listener to Combo
	    comboTargetType.addActionListener(new ActionListener() {
	        // Runs on every action event, including programmatic selections.
	        public void actionPerformed(ActionEvent actionEvent) {
	        	comboTargetTypeClicked(actionEvent);
	        }
	    });
	    constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        panelText.add(comboTargetType, constraints);
        // Tooltip
        new BalloonTip(comboTargetType, "Target Type ORD"); 
        // Assignment Type Label
        JLabel labelAssignmentType = new JLabel(WidgetLocale.Lookup(Handler.DB_PARAM_ASSIGNMENTTYPE));
	    labelAssignmentType.setFont(DefaultFontPB);
	    constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.weightx = 0;
	    constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(5, 10, 5, 5);
        panelText.add(labelAssignmentType, constraints);
	    // Assignment Type Combo
	    Vector vecAssignmentType = new Vector();
	    // UpdateObjects only tests for the Advertise label; any other selection is deployed as an
	    // assignment.
	    vecAssignmentType.add(WidgetLocale.Lookup("Assign"));
	    vecAssignmentType.add(WidgetLocale.Lookup("Advertise"));
	    // Create (after ) Combo
	    comboAssignmentType = new JComboBox(vecAssignmentType);
	    comboAssignmentType.setUI(new MetalComboBoxUI());
	    // A new assignment type drops the schedule popup so the schedule page is rebuilt on the
	    // next pass through NextClicked.
	    comboAssignmentType.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent actionEvent) {
	        	comboAssignmentTypeClicked(actionEvent);
	        }
	    });
	    constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
	    constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        panelText.add(comboAssignmentType, constraints);
        // Tooltip
        new BalloonTip(comboAssignmentType, "AssignmentTypeORD");
 
        /* OPTIONS */
        JPanel panelOptions = new JPanel(new GridBagLayout());
		TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PKG_OPTIONS_"));
		titledBorder.setTitleFont(DefaultFontPB);
        panelOptions.setBorder(
        		BorderFactory.createCompoundBorder(titledBorder,
        				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		//
		constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(10, 20, 20, 10);
		constraints.weighty = 1;
        stepOpRuleSelectionPanel.add(panelOptions, constraints);
        // Use Default Schedule Check Box
        cbDefaultSchedule = new JCheckBox(WidgetLocale.Lookup("_LABEL_OPRULE_USEDEFAULTSCHEDULE_"));
        cbDefaultSchedule.setFont(DefaultFontPB);
        // Ticked means no schedule step. FinishClicked then offers network install instead of
        // validating a schedule, and UpdateObjects applies the status without asking for
        // activation.
        cbDefaultSchedule.setSelected(true);  
        cbDefaultSchedule.setActionCommand(EVENT_DEFAULTSCHEDULE);
        // The action command routes this box to this class's actionPerformed rather than the base
        // handler.
        cbDefaultSchedule.addActionListener(this);
        constraints.gridx = 0;
    	constraints.gridy = 2;
        constraints.gridwidth = 2;
    	constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(5, 10, 5, 5);
        panelOptions.add(cbDefaultSchedule, constraints);  
        // Tooltip
        BalloonTip balloonDefaultSchedule = new BalloonTip(cbDefaultSchedule, "_LABEL_OPRULE_USEDEFAULTSCHEDULE_ORD_");
        // Activate Dependencies Check Box
        cbActivateDependencies = new JCheckBox(WidgetLocale.Lookup("_LABEL_OPRULE_ACTIVATEDEPENDENCIES_"));
        cbActivateDependencies.setFont(DefaultFontPB);
        // Starts ticked, but UpdateOpRuleInformation overwrites both the selection and the enabled
        // state from the rule's dependency count.
        cbActivateDependencies.setSelected(true);  
        constraints.gridx = 0;
    	constraints.gridy = 3;
        constraints.gridwidth = 2;
    	constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.insets = new Insets(5, 10, 5, 5);
        panelOptions.add(cbActivateDependencies, constraints);
        // Tooltip
        BalloonTip balloonDependencies = new BalloonTip(cbActivateDependencies, "_LABEL_OPRULE_ACTIVATEDEPENDENCIES_ORD_");
        //
        int yPosition = 4;
        // Rows 2 and 3 of the options box hold the schedule and dependency boxes; yPosition places
        // the task rows from 4 on. Outside this block cbTask, checkTask and comboTask stay null.
        if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask){
        	cbTask = new JCheckBox(WidgetLocale.Lookup("_MISC_CREATETASK_"));
        	cbTask.setFont(DefaultFontPB.deriveFont(Font.BOLD, DefaultFontPB.getSize2D()));
        	// cbTask has two listeners. This class's actionPerformed passes its event to the base
        	// handler because its command is not the schedule command, and the listener below
        	// keeps a new task and an existing task mutually exclusive.
        	cbTask.addActionListener(this);
        	cbTask.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent actionEvent) {
        			if(cbTask.isSelected()){
        				checkTask.setSelected(false);
        				comboTask.setEnabled(false);
        				ManageStepPage(TASKPANEL, true);
        			}
        			else{
        				ManageStepPage(TASKPANEL, false);
        			}
        		}
        	});
        	constraints.gridx = 0;
        	constraints.gridy = yPosition++;
        	constraints.gridwidth = 2;
        	constraints.anchor = GridBagConstraints.NORTHWEST;
        	constraints.insets = new Insets(5, 10, 5, 5);
        	panelOptions.add(cbTask, constraints);  
        	// Tooltip
        	BalloonTip balloonTaskCB = new BalloonTip(cbTask, "_MISC_CREATETASK_");

        	// Get the existing tasks of the OpRule deployment type
        	Hashtable args = new Hashtable();
    		args.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKTYPE, Handler.DB_PARAM_OPRULEDEPLOYMENT);

    		// If the action fails or returns no values, the three task vectors stay empty and the
    		// existing-task controls are disabled below.
    		if (agent.PerformAction(Handler.DB_ACTNAME_GETTASKFORTYPE, args)){

    			Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
    			if (vecValues!=null){
    				for (int nLoop = 0; nLoop<vecValues.size(); nLoop++){
    					
    					Hashtable htTask = (Hashtable) vecValues.elementAt(nLoop);
    					String strTaskFullName = (String)htTask.get(Handler.DB_ATTRNAME_TASK_NAME);
    					Integer iTaskId = (Integer)htTask.get(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID);

    					// Displayed name is the part after the ':' without its leading character
    					StringTokenizer oST = new StringTokenizer(strTaskFullName, ":");
    					// Example: "Deploy: Office" yields tokens "Deploy" and " Office", and
    					// dropping the first character shows "Office". With "A: B: C" only " B" is
    					// used, giving "B".
    					oST.nextToken();
    					String strTaskShortName = oST.nextToken();
    					strTaskShortName = strTaskShortName.substring(1, strTaskShortName.length());
    					// The three vectors grow in step, so a combo index picks the matching full
    					// name and id in FinishClicked.
    					vecExistingTaskName.add(strTaskShortName);
    					vecExistingRealTaskName.add(strTaskFullName); 
    					vecExistingTaskID.add(iTaskId);
    				}       	            					
    			}
    		}
    		// Existing Task
    		checkTask = new JCheckBox(WidgetLocale.Lookup("_MISC_EXISTINGTASKS_"));
        	// Ticking enables the combo and clears the new-task box. In every case the task page
        	// is disabled, because an existing task needs no new attributes.
        	checkTask.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent actionEvent) {
        			if(checkTask.isSelected()){
        				comboTask.setEnabled(true);
        				cbTask.setSelected(false);
        			}
        			else{
        				comboTask.setEnabled(false);
        			}
        			ManageStepPage(TASKPANEL, false);
        		}
        	});
    		// Combo Task
    		comboTask = new JComboBox(vecExistingTaskName);
    		// The combo is built on vecExistingTaskName, so its indices match the parallel task
    		// vectors.
    		comboTask.setUI(new MetalComboBoxUI());
    		comboTask.setPreferredSize(new Dimension(200, 20));
        	constraints.gridx = 0;
        	constraints.gridy = yPosition++;
        	constraints.gridwidth = 1;
        	constraints.anchor = GridBagConstraints.NORTHWEST;
        	constraints.insets = new Insets(5, 10, 5, 5);
        	panelOptions.add(checkTask, constraints); 
        	//Tooltip
        	BalloonTip balloonExistingTaskCB = new BalloonTip(checkTask, "_MISC_EXISTINGTASKS_");
        	constraints.gridx = 1;
        	constraints.fill = GridBagConstraints.BOTH;
        	panelOptions.add(comboTask, constraints);
        	// With no tasks of this type there is nothing to pick, so both controls are disabled.
        	if (vecExistingTaskName.size() == 0){
        		checkTask.setEnabled(false);
        		comboTask.setEnabled(false);
        	}
        }
        
        stepOpRuleSelectionPanel.setName(OPRULESELECTIONPANEL);
		return stepOpRuleSelectionPanel;
	}

	/**
	 * AssignmentStep Panel
	 * @return
	 */
	private JPanel addOpRuleAssignmentStep(){

		// A BorderLayout panel with the toolbar on top and the table in the center fills a single
		// stretching GridBag cell.
		stepOpRuleAssignmentPanel = new JPanel(new GridBagLayout());
		JPanel assignmentPanel = new JPanel(new BorderLayout());
		
	    GridBagConstraints constraints = new GridBagConstraints();
	    constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.insets = new Insets(20, 20, 20, 20);
        stepOpRuleAssignmentPanel.add(assignmentPanel, constraints);
        //
        // Button Action for AddDeviceGroup
        AbstractAction addDeviceGroupAction = new AbstractAction("", IconTable.LoadImageIcon("menus/link.png")){
        	// The four add actions differ only in which picker they open; each picker fills the
        	// list of the matching target type.
        	public void actionPerformed(ActionEvent actionEvent) {
        		addDeviceGroupButtonClicked(actionEvent);
        	}
        };
        addDeviceGroupAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDDEVICEGROUP_"));
        addDeviceGroupButton = new JButton(addDeviceGroupAction);
        addDeviceGroupButton.setEnabled(true);
        //
        // Button Action for AddDevice
        AbstractAction addDeviceAction = new AbstractAction("", IconTable.LoadImageIcon("menus/link.png")){
        	public void actionPerformed(ActionEvent actionEvent) {
        		addDeviceButtonClicked(actionEvent);
        	}
        };
        addDeviceAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDDEVICE_"));
        addDeviceButton = new JButton(addDeviceAction);
        addDeviceButton.setEnabled(true);
        //
        // Button Action for AddUserGroup
        AbstractAction addUserGroupAction = new AbstractAction("", IconTable.LoadImageIcon("menus/link.png")){
        	public void actionPerformed(ActionEvent actionEvent) {
        		addUserGroupButtonClicked(actionEvent);
        	}
        };
        addUserGroupAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_ADDUSERGROUP_USERGROUP_"));
        addUserGroupButton = new JButton(addUserGroupAction);
        addUserGroupButton.setEnabled(true);
        //
        // Button Action for AddUser
        AbstractAction addUserAction = new AbstractAction("", IconTable.LoadImageIcon("menus/link.png")){
        	public void actionPerformed(ActionEvent actionEvent) {
        		addUserButtonClicked(actionEvent);
        	}
        };
        addUserAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_ACTION_ADDUSER_USERGROUP_"));
        addUserButton = new JButton(addUserAction);
        addUserButton.setEnabled(true);
        //
		// Remove Button Action
        AbstractAction removeAction = new AbstractAction("", IconTable.LoadImageIcon("menus/unlink.png")){
        	public void actionPerformed(ActionEvent actionEvent) {
        		removeObjectButtonClicked(actionEvent);
        	}
        };
        removeAction.putValue(AbstractAction.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
        removeObjectButton = new JButton(removeAction);
        removeObjectButton.setEnabled(true);
        
        // BUTTON BAR
        buttonBarAssignment = new JToolBar(SwingConstants.HORIZONTAL);
        buttonBarAssignment.setBorder(null);
        buttonBarAssignment.setFloatable(false);
        buttonBarAssignment.setMargin(new Insets(5,5,5,5));
        buttonBarAssignment.setRollover(true);
        // The toolbar builds its own buttons from these actions. Indices 0 to 3 are device group,
        // device, user group and user, and 4 is remove; comboTargetTypeClicked shows or hides by
        // these indices.
        buttonBarAssignment.add(addDeviceGroupAction);
        buttonBarAssignment.add(addDeviceAction);
        buttonBarAssignment.add(addUserGroupAction);
        buttonBarAssignment.add(addUserAction);
        buttonBarAssignment.add(removeAction);
        assignmentPanel.add(buttonBarAssignment, BorderLayout.NORTH);

	    // Table
	    tableObjectList = new DataTableSorting(null, consoleNodeServices, "PersistencyObjectList",  false){

			// Double-click and action layers are disabled; only the row icon and Reload are
			// customized.
			public void RowDoubleClicked(int arg0) {
			}
			
		    public ImageIcon GetRowIcon(int row){
		    	return IconTable.LoadImageIcon((String)colObjectIcon.GetAt(row));
			}
			
			public Vector GetActionLayer(int iLayer) {
				return null;
			}
			
			// Rebuilds every row from the current target's list. Each row vector holds name, icon
			// path, object id and object type, matching the visible name column followed by the
			// three hidden columns.
			public void Reload() {
				RemoveAllRows();
				// Object Attributes
				Vector vecNewRows = GetObjectsInVector();
				Vector vecRows = new Vector();
				// Instanciate an Object Name, Icon, ID & Type
				for (int nLoop = 0; nLoop<vecNewRows.size(); nLoop++){
					Hashtable htRow = (Hashtable) vecNewRows.elementAt(nLoop);
					Integer iAssignObjectId = (Integer)htRow.get(Handler.DB_PARAM_OBJECTID);
					String strAssignObjectName = (String)htRow.get(Handler.DB_PARAM_OBJECTNAME);
					String strAssignObjectIcon = (String)htRow.get(Handler.DB_PARAM_OBJECTSMALLICON);
					String strObjectType = (String)htRow.get(Handler.DB_PARAM_OBJECTTYPE);
					// New Row
					Vector vec = new Vector();
					vec.add(strAssignObjectName);
					vec.add(strAssignObjectIcon);
					vec.add(iAssignObjectId);
					vec.add(strObjectType);
					// Add to row
					vecRows.add(vec);
				}
				AddListRow(vecRows);
				super.Reload();
			}
		    
		};
		// Column order must match the row vectors built in Reload, and the hidden ID and type
		// columns are read back when removing rows.
		tableObjectList.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"));
		colObjectIcon = tableObjectList.AddHiddenColumn("");
		colObjectID = tableObjectList.AddHiddenColumn("");
		colObjectType = tableObjectList.AddHiddenColumn("");
		
		tableObjectList.GetWidget().setPreferredSize(new Dimension(550, 250));

        assignmentPanel.add(tableObjectList.GetWidget(), BorderLayout.CENTER);
        // The current list is empty at this point, so the table starts with no rows.
        tableObjectList.Reload();
		
        stepOpRuleAssignmentPanel.setName(OPRULEASSIGNMENTPANEL);
		return stepOpRuleAssignmentPanel;
	}
	
	/**
	 * Schedule step panel
	 * @return
	 */
	private JPanel addOpRuleScheduleStep(){

		// constraintSchedule is kept in a field so NextClicked can put new schedule tabs on this
		// panel with the same layout.
		stepOpRuleSchedulePanel = new JPanel(new GridBagLayout());
		constraintSchedule = new GridBagConstraints();
		constraintSchedule.gridx = 0;
		constraintSchedule.gridy = 0;
		constraintSchedule.weightx = 1.0;
		constraintSchedule.weighty = 1.0;
		constraintSchedule.fill = GridBagConstraints.NONE;
		constraintSchedule.anchor = GridBagConstraints.NORTHWEST;
		constraintSchedule.insets = new Insets(10, 10, 0, 0);

		// Schedule tabs are built only once assignments exist; they receive the assignment ids and
		// the assignment object type of the current target.
		if (vecAssignIDs != null && vecAssignIDs.size()>0){
			String strObjectType = GetObjectType();
			schedulePopup = null;
			schedulePopup = new SchedulePopup(vecAssignIDs, strObjectType, false, GetConsole());
			stepOpRuleSchedulePanel.add(schedulePopup.GetTabbedPanel(), constraintSchedule);
		}
		
		stepOpRuleSchedulePanel.setName(OPRULESCHEDULEPANEL);
		return stepOpRuleSchedulePanel;
	}
	
	/**
	 * Return the assignments list of the selected target type
	 * @return Objects
	 */
	private Vector GetObjectsInVector(){
		// Any label that is not devices, device groups or users falls through to the user-groups
		// list.
		Vector vecListInVector;
		// if devices is selected
		if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_"))){
			vecListInVector = vecDevicesList;
		// if device groups is selected
		} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"))){
			vecListInVector = vecDeviceGroupsList;
		// if Users is selected
		} else if (strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERS_"))){
			vecListInVector = vecUsersList;
		} else {
			vecListInVector = vecUserGroupsList;
		}
		return vecListInVector;
	}
	
	/**
	 * Called from the device and device-group pickers. Before creating relations it sets the
	 * SemiAutomaticActivation preference to "0" and sends the admin preferences to the database,
	 * on each call.
	 */
	private void SetObjectsInVector(Vector vecObjects, String strRel){
		String strParentType = Handler.OBJECTTYPE_OPERULE;
		IntegerWrapper iAssignId = new IntegerWrapper();
		
		GetConsole().SetPreference("SemiAutomaticActivation", "0");
		GetConsole().SendAllAdminPrefToDb();
		
		// Objects are processed from last to first. Example: selection [A, B, C] where B fails
		// gives vecAssignIDs [idC, idA] and list [C, A]. The two vectors stay aligned index for
		// index.
		for (int i = vecObjects.size() - 1; i >= 0; --i){
            Hashtable htObject = (Hashtable)vecObjects.elementAt(i);
            Integer iChildId = (Integer)htObject.get(Handler.DB_PARAM_OBJECTID);
            String strChildType = (String)htObject.get(Handler.DB_PARAM_OBJECTTYPE);
            
			// An object is recorded only when CreateRelation returns 0 and yields a non-zero
			// assignment id; failed objects are added to neither vector.
			if(ObjectTools.CreateRelation(iChildId, strChildType, strParentType, iOpRuleId, strRel, iAssignId, GetConsole()) == 0
					&& iAssignId != null && iAssignId.integer.intValue() != 0){
				vecAssignIDs.add(iAssignId.integer);
				// if devices is selected

				if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_"))){
					vecDevicesList.add(htObject);
				} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"))){
					vecDeviceGroupsList.add(htObject);
				} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERS_"))){
					vecUsersList.add(htObject);
				} else{
					vecUserGroupsList.add(htObject);
				}
			}
		}
	}
	
	/**
	 * Remove assignments from the vector
	 */
	private void ClearObjectsInVector(){
		// The assignment object type picks the list; an empty type, from an unknown label, clears
		// the users list.
		String objectType = GetObjectType();
		if(objectType.equals(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS))
			vecDevicesList.clear();
		else if(objectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS))
			vecDeviceGroupsList.clear();
		else if(objectType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS))
			vecUserGroupsList.clear();
		else
			vecUsersList.clear();
	}
	
	/**
	 * Get the assignment type to get right list to verify
	 */
	private String GetObjectType(){
		// Returns an empty string when the saved label matches none of the four lookups.
		String strObjectType = "";
		if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_"))){
			strObjectType = Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS;
		} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"))){
			strObjectType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
		} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERS_"))){
			strObjectType = Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
		}
		else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERGROUPS_"))){
			strObjectType = Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
		}
		return strObjectType;
	}
	
	/**
	 * Get the information for the selected OpRule
	 * @return TRUE if the selection was valid
	 */
	private boolean UpdateOpRuleInformation(){
		// Resolves the OpRule in two stages. Without a rule id it derives one from the package id,
		// returning false when there is no package. In that case the rule inherits the package's
		// name.
		if(iOpRuleId == null || iOpRuleId.intValue() == 0){
			if(iPackageId == null || iPackageId.intValue() == 0){
				return false;
			}
			// Get the OpRule id from the package id
			Hashtable args = new Hashtable();
			// If the lookup action itself fails, no id is set and execution moves on to the info
			// query with the unchanged id.
			args.put(Handler.DB_PARAM_PACKAGEID, iPackageId);
			if(agent.PerformAction(Handler.DB_ACTNAME_OPRULE_GETOPRULEIDFROMPACKAGEID, args)){
				Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_OPRULEID);
	        	if(vecValues != null)
					iOpRuleId = (Integer)vecValues.elementAt(0);
	        	else
	        		return false;
	        	strOpRuleName = strPackageName;
	        }
		}
		// Get additional information on the OpRule
		Hashtable args = new Hashtable();
		args.put(Handler.DB_PARAM_OPRULEID, iOpRuleId);
		// When the info action reports failure, no field is changed and the method still returns
		// true.
		if(agent.PerformAction(Handler.DB_ACTNAME_OPRULE_GETINFO, args)){
			Vector vecType = agent.GetFieldAsVector(Handler.DB_PARAM_OPRULETYPE);
        	if(vecType != null)
        		strOpRuleType = (String)vecType.elementAt(0);
        	Vector vecDep = agent.GetFieldAsVector(Handler.DB_PARAM_OPRULEDEPENDENCY);
        	if(vecDep != null){
        		// Example: a count of 2 leaves dependencies ticked and editable, while 0 unticks
        		// and disables the box so activation is never requested for a rule without
        		// dependencies.
        		iOpRuleDependency = (Integer)vecDep.elementAt(0);
        		if (iOpRuleDependency!= null){
        			cbActivateDependencies.setSelected(iOpRuleDependency.intValue() > 0);
        			cbActivateDependencies.setEnabled(iOpRuleDependency.intValue() > 0);
        		}
        		
        	}
        	Vector vecResult = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
        	if(vecResult != null){
        		Integer iResult = (Integer)vecResult.elementAt(0);
        		// A non-zero result shows a warning whose text key embeds the code, e.g. 7 gives
        		// "_ERRORCODE_7_", and reports the selection as invalid.
        		if(iResult.intValue() != 0){
        			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
        					WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
        					JOptionPane.WARNING_MESSAGE);
        			return false;
        		}
        	}
		}

		return true;
	}

	// -- EVENTS ---------------------------------------
	/**
	 * OpRuleSelection button clicked
	 * Launch new popup with action to do
	 * @param actionEvent
	 */
	protected void buttonOpRuleSelectionClicked(ActionEvent actionEvent) {
		// Package mode browses package folders for packages and passes true for the last picker
		// argument; rule mode browses OpRule folders.
		String strContainers = Handler.OBJECTTYPE_OPERULE_FOLDER;
		String strObjects = Handler.OBJECTTYPE_OPERULE;
		String strTitle = "_WINTITLE_SELECTOPRULE_POPUP_";
		boolean fAsChild = false;
		if (fPackageWizard){
			strContainers = Handler.OBJECTTYPE_OPPKG_FOLDER;
			strObjects = Handler.OBJECTTYPE_OPPKG;
			strTitle = "_WINTITLE_SELECTPACKAGE_POPUP_";
			fAsChild = true;
		}
		SelectRelatedObjectPopup popup = new SelectRelatedObjectPopup(GetConsole(), null, 
				strContainers, strObjects, strContainers, 
				strTitle, "", Handler.DB_RELATION_DIRECTMEMBERS, 
				SelectBasePopup.SELECT_ATOM, true, fAsChild){
			
			// Multi-selection is turned off after the base builds its widgets, so at most one
			// object is returned.
			public void CreateAndPlaceObjects(boolean bGotoObject) {
				super.CreateAndPlaceObjects(bGotoObject);
				SetMultiSelectionEnabled(false);
			}
			
			// Writes the first selected object's id and name into the wizard's package or rule
			// fields and sets iClose to 1 so GetHowClosed reports a choice.
			public void SaveUserInput(Vector result){	
				if(result != null && result.size() > 0){
                    // Get the first object
					Hashtable htSelectedObject = (Hashtable)result.elementAt(0);
					if (fPackageWizard){
						iPackageId = (Integer)htSelectedObject.get(Handler.DB_PARAM_OBJECTID);
						strPackageName = (String)htSelectedObject.get(Handler.DB_PARAM_OBJECTNAME);
					} else{
						iOpRuleId = (Integer)htSelectedObject.get(Handler.DB_PARAM_OBJECTID);
						strOpRuleName = (String)htSelectedObject.get(Handler.DB_PARAM_OBJECTNAME);
					}
					iClose = 1;
				}
			}
		};
		popup.setVisible(true);
		// The name field changes only when a choice was made and the rule information loads
		// without an error code.
		if (1 == popup.GetHowClosed() 
				&& UpdateOpRuleInformation()){
			//
			if (fPackageWizard) textOpRuleName.setText(strPackageName);
			else textOpRuleName.setText(strOpRuleName);
		}
	}

	/**
	 * Assignement type changed
	 * @param actionEvent
	 */
	protected void comboAssignmentTypeClicked(ActionEvent actionEvent) {
		// Dropping the popup makes NextClicked build fresh schedule tabs.
		schedulePopup = null;
	}

	/**
	 * TargetType Combobox selection change                                                     
	 * @param actionEvent
	 */
	protected void comboTargetTypeClicked(ActionEvent actionEvent) {
		// Destroy already assigned relations
		DestroyRelations();
		// DestroyRelations ran while the saved label still named the previous target, so it undid
		// and cleared that target's assignments; only now is the new target recorded.
		schedulePopup = null;
		strSavedTargetSelection = (String)comboTargetType.getSelectedItem();
		// Choosen target = Devices
		if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_"))){
			// Assignment Type possible if current buttonBar is not in a valid state
			if(!buttonBarAssignment.getComponent(0).isVisible() && !buttonBarAssignment.getComponent(1).isVisible()){
				comboAssignmentType.setEnabled(true);
				comboAssignmentType.setSelectedItem(WidgetLocale.Lookup("Assign"));
			}
			// Update Display
			buttonBarAssignment.getComponent(0).setVisible(false);
			// Only the add button for the chosen target stays visible; remove, at index 4, is
			// never hidden.
			buttonBarAssignment.getComponent(1).setVisible(true);
			buttonBarAssignment.getComponent(2).setVisible(false);
			buttonBarAssignment.getComponent(3).setVisible(false);
			SetStepText(OPRULEASSIGNMENTPANEL, "_OPW_STEP_OPRULEASSIGNMENT_", fPackageWizard ? "swd/swd_wizard_assobjs" : "ors/or_wizards_assobjs");
		// Choosen target = Device Groups
		} else if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"))){
			// Assignment Type possible if current buttonBar is not in a valid state
			if(!buttonBarAssignment.getComponent(0).isVisible() && !buttonBarAssignment.getComponent(1).isVisible()){
				comboAssignmentType.setEnabled(true);
				comboAssignmentType.setSelectedItem(WidgetLocale.Lookup("Assign"));
			}
			// Update Display
			buttonBarAssignment.getComponent(0).setVisible(true);
			buttonBarAssignment.getComponent(1).setVisible(false);
			buttonBarAssignment.getComponent(2).setVisible(false);
			buttonBarAssignment.getComponent(3).setVisible(false);
			SetStepText(OPRULEASSIGNMENTPANEL, "_OPW_STEP_OPRULEASSIGNMENT_", fPackageWizard ? "swd/swd_wizard_assobjs" : "ors/or_wizards_assobjs");
		// Choosen target = Users
		} else if (strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERS_"))){
			// Assignment Type possible if current buttonBar is not in a valid state
			if(!buttonBarAssignment.getComponent(2).isVisible() && !buttonBarAssignment.getComponent(3).isVisible()){
				// User targets force Assign and lock the combo, so advertising is offered only for
				// device targets.
				comboAssignmentType.setEnabled(false);
				comboAssignmentType.setSelectedItem(WidgetLocale.Lookup("Assign"));
			}
			// Update Display
			buttonBarAssignment.getComponent(0).setVisible(false);
			buttonBarAssignment.getComponent(1).setVisible(false);
			buttonBarAssignment.getComponent(2).setVisible(false);
			buttonBarAssignment.getComponent(3).setVisible(true);
			SetStepText(OPRULEASSIGNMENTPANEL, "_OPW_STEP_OPRULEASSIGNMENT_", fPackageWizard ? "swd/swd_wizard_assobjs" : "ors/or_wizards_assobjs");
		} else {
			// Assignment Type possible if current buttonBar is not in a valid state
			if(!buttonBarAssignment.getComponent(2).isVisible() && !buttonBarAssignment.getComponent(3).isVisible()){
				comboAssignmentType.setEnabled(false);
				comboAssignmentType.setSelectedItem(WidgetLocale.Lookup("Assign"));
			}
			// Update Display
			buttonBarAssignment.getComponent(0).setVisible(false);
			buttonBarAssignment.getComponent(1).setVisible(false);
			buttonBarAssignment.getComponent(2).setVisible(true);
			buttonBarAssignment.getComponent(3).setVisible(false);
			// User groups use their own step label, unlike the other three targets.
			SetStepText(OPRULEASSIGNMENTPANEL, "_NODENAME_ASSIGNEDUSERGROUPS_",
					fPackageWizard?"swd/swd_wizard_assobjs" :"ors/or_wizards_assobjs");
		}
		// Shows the new target's list; the lists of earlier targets were cleared when they were
		// left.
		tableObjectList.Reload();
	}

	/**
	 * addDeviceGroupButton button clicked
	 * Launch new popup with action to do
	 * @param actionEvent
	 */
	protected void addDeviceGroupButtonClicked(ActionEvent actionEvent) {
		// Select device groups
		SelectObjectPopup deviceGroupsPopup = new SelectObjectPopup(
				GetConsole(), 
				iOpRuleId, 
				Handler.OBJECTTYPE_OPERULE, 
				Handler.OBJECTTYPE_DEVICE, 
				Handler.OBJECTTYPE_DEVICE_GROUP, 
				"_WINTITLE_SELECTDEVICEGROUP_POPUP_", 
				"_POPUP_ASSIGNDEVICEGROUP_NOTE_", 
				Handler.DB_RELATION_OPRULEGROUP, 
				SelectBasePopup.SELECT_GROUP, false){
			/**
			 * Ask for confirmation when nothing is selected.
			 */
			protected void OkClicked(){
				// Try to get an object in vecResult
				Vector vecResult = GetSelectedObject();
				// OK with nothing selected asks for confirmation. Yes closes without changes,
				// while No leaves the picker open.
				if(vecResult.size() == 0){
					if(OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION){
						//Dispose the popup and don't to anything
						CloseWindow();
					}
				} else {
					// Assignments are created through the overridden SaveUserInput before the
					// picker closes.
					SaveUserInput(vecResult);
					CloseWindow();
				}
			}
			
			public void SaveUserInput(Vector result){
				// Uses the wizard variant of the device-group relation name.
				SetObjectsInVector(result, Handler.DB_RELATION_OPRULEGROUPWIZARD);
			}
		};
		// The reload below shows whatever SetObjectsInVector stored while the picker was open.
		deviceGroupsPopup.setVisible(true);
		tableObjectList.Reload();
	}

	/**
	 * addDeviceButton button clicked
	 * Launch new popup with action to do
	 * @param actionEvent
	 */
	protected void addDeviceButtonClicked(ActionEvent actionEvent) {
		// Select devices
		SelectObjectPopup devicePopup = new SelectObjectPopup(
				GetConsole(), 
				iOpRuleId, 
				Handler.OBJECTTYPE_OPERULE, 
				Handler.OBJECTTYPE_DEVICE, 
				Handler.OBJECTTYPE_DEVICE_GROUP, 
				"_WINTITLE_SELECTDEVICE_POPUP_", 
				"_POPUP_DEVICEAGENT_NOTE_", 
				Handler.DB_RELATION_OPRULEDEVICE, 
				SelectBasePopup.SELECT_ATOM, false){
			/**
			 * Ask for confirmation when nothing is selected.
			 */
			protected void OkClicked(){
				// Try to get an object in vecResult
				Vector vecResult = GetSelectedObject();
				// Same empty-selection rule as the device-group picker.
				if(vecResult.size() == 0){
					if(OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION){
						//Dispose the popup and don't to anything
						CloseWindow();
					}
				} else {
					SaveUserInput(vecResult);
					CloseWindow();
				}
			}
			
			public void SaveUserInput(Vector result){
				// Uses the wizard variant of the device relation name.
				SetObjectsInVector(result, Handler.DB_RELATION_OPRULEDEVICEWIZARD);
			}
		};
		devicePopup.setVisible(true);
		tableObjectList.Reload();
	}

	/**
	 * addUserGroupButton button clicked
	 * Launch new popup with action to do
	 * @param actionEvent
	 */
	protected void addUserGroupButtonClicked(ActionEvent actionEvent) {
		// Select usergroups
		SelectUserAssignmentPopup userGroupPopup = new SelectUserAssignmentPopup(
				GetConsole(), 
				iOpRuleId, 
				Handler.OBJECTTYPE_OPERULE, 
				Handler.OBJECTTYPE_USER, 
				Handler.OBJECTTYPE_USERGROUP, 
				"_WINTITLE_SELECTUSERGROUP_POPUP_", 
				"_POPUP_ASSIGNUSERGROUPOR_NOTE_", 
				Handler.DB_RELNAME_OPRULEUSERGROUP, 
				SelectBasePopup.SELECT_GROUP, 
				false){
			/**
			 * Ask for confirmation when nothing is selected.
			 */
			protected void OkClicked(){
				// Try to get an object in vecResult
				Vector vecResult = GetSelectedObject();
				// Same empty-selection rule as the device pickers.
				if(vecResult.size() == 0){
					if(OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION){
						//Dispose the popup and don't to anything
						CloseWindow();
					}
				} else {
					SaveUserInput(vecResult);
					CloseWindow();
				}
			}

			// Unlike the device path, the objects go into the list directly, in reverse order, and
			// the relations are created by the base SaveUserInput.
			public void SaveUserInput(Vector result){				
		        // recreate another vector containing the assignements in correct order
		        for (int i = result.size() - 1; i >= 0; --i){
		            Hashtable htObject = (Hashtable)result.elementAt(i);
		            vecUserGroupsList.add(htObject);
		        }
		        // The base method fills vecAssignId with the new assignment ids, which are
		        // appended to the wizard's vecAssignIDs below.
		        super.SaveUserInput(result);
		        
				// Appending after the list was filled keeps the id vector the same length as the
				// objects added.
				for (int i = 0; i<vecAssignId.size(); i++){
					vecAssignIDs.add(vecAssignId.elementAt(i));
				}				
			}
		};
		userGroupPopup.setVisible(true);
		tableObjectList.Reload();
	}

	/**
	 * addUserButton button clicked
	 * Launch new popup with action to do
	 * @param actionEvent
	 */
	protected void addUserButtonClicked(ActionEvent actionEvent) {
		// Select Users
		SelectUserAssignmentPopup userPopup = new SelectUserAssignmentPopup(
				GetConsole(), 
				iOpRuleId, 
				Handler.OBJECTTYPE_OPERULE, 
				Handler.OBJECTTYPE_USER, 
				Handler.OBJECTTYPE_USERGROUP,
				"_WINTITLE_ASSIGNUSEROR_POPUP_", 
				"_POPUP_ASSIGNUSER_NOTE_", 
				Handler.DB_RELNAME_OPRULEUSER, 
				SelectBasePopup.SELECT_ATOM, false){
			/**
			 * Ask for confirmation when nothing is selected.
			 */
			protected void OkClicked(){
				// Try to get an object in vecResult
				Vector vecResult = GetSelectedObject();
				if(vecResult.size() == 0){
					if(OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), JOptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION){
						//Dispose the popup and don't to anything
						CloseWindow();
					}
				} else {
					SaveUserInput(vecResult);
					CloseWindow();
				}
			}

			// Same pattern as the user-group picker, but for vecUsersList.
			public void SaveUserInput(Vector result){
				// recreate another vector containing the assignements in correct order
				for (int i = result.size() - 1; i >= 0; --i){
					Hashtable htObject = (Hashtable)result.elementAt(i);
					vecUsersList.add(htObject);
				}
				super.SaveUserInput(result);

				for (int i = 0; i<vecAssignId.size(); i++){
					vecAssignIDs.add(vecAssignId.elementAt(i));
				}
			}
		};
		userPopup.setVisible(true);
		tableObjectList.Reload();
	}
	
	/**
	 * Remove button clicked
	 * Remove the selected node from the Objects list.
	 * @param actionEvent
	 */
	protected void removeObjectButtonClicked(ActionEvent actionEvent){
		// Multiselection allowed
		Vector vecRowsToRemove = tableObjectList.GetSelectedRows();
		
		// Row indices come from the table before any reload, so the hidden column values stay
		// valid for every selected row inside this loop.
		for (int i = 0; i < vecRowsToRemove.size(); i++){
			int iRowIndex = ((Integer)vecRowsToRemove.elementAt(i)).intValue();
			// The object id and type are read from hidden columns to find the matching entry in
			// the current list.
			Integer iRowId = (Integer)colObjectID.GetAt(iRowIndex);
			String strRowAssignType = (String)colObjectType.GetAt(iRowIndex);
			// The current target's list is searched for the first entry with the same object id
			// and type.
			Vector vecObjects = GetObjectsInVector();

			for (int nElement = 0; nElement<vecObjects.size(); nElement++){
            	Hashtable htObject = (Hashtable) vecObjects.elementAt(nElement);
            	Integer iObjectId = (Integer)htObject.get(Handler.DB_PARAM_OBJECTID);
            	String strObjectAssignType = (String)htObject.get(Handler.DB_PARAM_OBJECTTYPE);
            	
            	if (iRowId.intValue()== iObjectId.intValue() && strRowAssignType == strObjectAssignType){
            		
            		String strObjectType = GetObjectType();
        			// Device and device-group assignments are addressed by the assignment id at
        			// the same index in vecAssignIDs; user assignments by the object id.
        			if(strObjectType.equals(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS) || strObjectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS)){
            			DestroyOneRelation(strObjectType, (Integer)vecAssignIDs.elementAt(nElement));
            		} else{
            			DestroyOneRelation(strObjectType, iObjectId);
            		}

                    // Removing the same index from both vectors keeps ids and objects aligned, and
                    // the break stops after the first match.
                    vecAssignIDs.remove(nElement);
                    vecObjects.remove(nElement);
                    
                    break;
            	}
            }
		}
		// Update the table
		tableObjectList.Reload();
	}

	/**
	 * Set enabled Schedule step if default value is asked
	 */
	private void ManageOptions(){
		// Existence of a Schedule step depending on the default schedule option
		if (!cbDefaultSchedule.isSelected()){
			// An unticked default schedule shows the schedule step; ticked hides it.
			ManageStepPage(OPRULESCHEDULEPANEL, true);
		}
		else{
			ManageStepPage(OPRULESCHEDULEPANEL, false);
		}
		
		// Existence of a Task step depending on the associated checkbox
        if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask){
        	// Runs only when the task controls exist; otherwise cbTask would be null.
        	if (cbTask.isSelected()){
        		ManageStepPage(TASKPANEL, true);
        	}
        	else{
        		ManageStepPage(TASKPANEL, false);
        	}
        }
	}
	
	/**
	 * 
	 * @param strObjectType : Group, User, User Group
	 * @param iObjectId
	 */
	private void DestroyOneRelation(String strObjectType, Integer iObjectId){
    	// Device and device-group assignments are not deleted: their status becomes
    	// unassign-paused through the assignment id. User and user-group relations are destroyed
    	// between the object and the OpRule.
    	Hashtable args = new Hashtable();
		args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
    	if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS) || strObjectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS)){
    		ObjectTools.SetAttributes(iObjectId, strObjectType, args, GetConsole());
    	}else{
    		// Relation and object type default to users and switch to user groups only for the
    		// user-group assignment type.
    		String strOpruleType = Handler.OBJECTTYPE_OPERULE;
    		String strType = Handler.OBJECTTYPE_USER;
    		String strRelType = Handler.DB_RELNAME_OPRULEUSER;
        	if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS)){
        		strType = Handler.OBJECTTYPE_USERGROUP;
        		strRelType = Handler.DB_RELNAME_OPRULEUSERGROUP;
        	}
    		ObjectTools.DestroyRelation(
					iObjectId, 
					strType, 
					strOpruleType, 
					iOpRuleId, 
					strRelType, 
					GetConsole());
    	}
	}
	
	/**
	 * Destroy all relations created in the objects list
	 */
	private void DestroyRelations(){
		// Applies the DestroyOneRelation rule to every entry of the current target, using the
		// saved label to choose the type.
		Hashtable args = new Hashtable();
		args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNPAUSED);
		// Device and device-group entries are addressed by assignment id, the others by object id
		// from the list.
		String strObjectType = GetObjectType();
		if(strObjectType.equals(Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS) || strObjectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS)){
			for(int i = 0; i < vecAssignIDs.size(); i++){
				ObjectTools.SetAttributes((Integer)vecAssignIDs.elementAt(i),
										  strObjectType, 
										  args, 
										  GetConsole());
			}
		} else {
			String strOpRuleType = Handler.OBJECTTYPE_OPERULE;
			String strType = Handler.OBJECTTYPE_USER;
			String strRelType = Handler.DB_RELNAME_OPRULEUSER;
			if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS)){
				strType = Handler.OBJECTTYPE_USERGROUP;
				strRelType = Handler.DB_RELNAME_OPRULEUSERGROUP;
			}
			// User entries are looked up in the current list because those relations are destroyed
			// by object id.
			Vector vecObjects = GetObjectsInVector();
			for (int nLoop = 0; nLoop<vecObjects.size(); nLoop++){
	        	Hashtable htObject = (Hashtable) vecObjects.elementAt(nLoop);
	        	Integer iObjectId = (Integer)htObject.get(Handler.DB_PARAM_OBJECTID);
	        	//
	    		ObjectTools.DestroyRelation(
	    				iObjectId, 
	    				strType, 
	    				strOpRuleType, 
	    				iOpRuleId, 
	    				strRelType, 
	    				GetConsole());
	        }
		}
		// Both vectors are emptied afterwards, whether the calls succeeded or not.
		vecAssignIDs.clear();
		// clear the vector
		ClearObjectsInVector();
	}
	
	// --Override function---
	/**
	 * Disable the Finish button when going back
	 */
	protected void PreviousClicked() {
		// Activate Buttons
		SetFinishButtonEnabled(false);
		// Finish is disabled before the base class moves back a page.
		super.PreviousClicked();
	}
	
	/**
	 * OpRule/Package selection page : requires a name 
	 */
	protected void NextClicked(){
		//---VALIDATION---
		//OpRule Name
		if(GetCurrentPanel().getName().equals(OPRULESELECTIONPANEL)){
			// An empty name shows a warning, puts focus back on the field and stays on the page.
			if(textOpRuleName.getText().length() == 0){
				// Warning message to user
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);
				// Force focus on text field
				textOpRuleName.requestFocus();
				return;
			} else {
				// In package mode the typed text is kept as the package name, used later for
				// navigation.
				if (fPackageWizard)
					strPackageName = textOpRuleName.getText();
				// The typed text is looked up as an OpRule name in both modes, so an existing rule
				// named like the package is used directly.
				iOpRuleId = ObjectTools.GetObjectId(textOpRuleName.getText(), Handler.OBJECTTYPE_OPERULE, GetConsole());
				boolean fGo = true;
				// With no rule by that name, package mode tries to create one; rule mode fails at
				// once.
				if(iOpRuleId == null || iOpRuleId.intValue() == 0){
					fGo = false;
					// If the package wizard is launched, try to create the OpRule 
					if(fPackageWizard){
						
						// The package id is looked up by name only if the picker has not already
						// set it.
						if(iPackageId == null || iPackageId.intValue() == 0){
							// Verify if the package was found
							Hashtable args = new Hashtable();
							args.put(Handler.DB_PARAM_PACKAGENAME, textOpRuleName.getText());
							if(agent.PerformAction("V64dbGetPackageID", args)){
								Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_PACKAGEID);
	        					if(vecValues != null)
									iPackageId = (Integer)vecValues.elementAt(0);
							}
						}
						if(iPackageId != null && iPackageId.intValue() != 0){
							// Create the OpRule from the package
							Hashtable htPackage = new Hashtable();
							htPackage.put(Handler.DB_PARAM_PACKAGENAME, textOpRuleName.getText());
							htPackage.put(Handler.DB_PARAM_PACKAGEID, iPackageId);
							// The creation wizard gets the package name and id plus the top OpRule
							// folder id; its result is checked by looking the rule up again by
							// name.
							OpRuleCreationWizardPopup creationPopup = new OpRuleCreationWizardPopup(htPackage, 
																									GetConsole(), 
																									GetConsole().GetTopNodeId(Handler.OBJECTTYPE_OPERULE_FOLDER),
																									false);
							iOpRuleId = ObjectTools.GetObjectId(textOpRuleName.getText(), Handler.OBJECTTYPE_OPERULE, GetConsole());
							if(iOpRuleId != null && iOpRuleId.intValue() != 0){
								// Create a relation between the OpRule and its parent folder
								creationPopup.CreateRelationWithParentFolder();
								// Marking the rule as created lets CancelFunction destroy it if
								// the wizard is abandoned.
								fGo = true;
								// Set the status to know the opRule was created
								fOpRuleCreatedFromPackage = true;
							}
						} 
					}
					// Error keys differ by mode; the wizard stays on this page.
					if(!fGo){
						String messageKey = "_MESSAGEBOX_OPRULESELECTEDNOTVALID_";
						if(fPackageWizard)
							messageKey = "_MESSAGEBOX_PACKAGESELECTEDNOTVALID_";
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup(messageKey),
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				// The typed name becomes the rule name, used for the task default and navigation.
				strOpRuleName = textOpRuleName.getText();
				// Dependencies that the user unticked stay unticked
				boolean fDependenciesUnticked = cbActivateDependencies.isEnabled() && !cbActivateDependencies.isSelected();
				if (!UpdateOpRuleInformation())
					return;
				if (fDependenciesUnticked)
					cbActivateDependencies.setSelected(false);
				// A rule is valid only if at least one related step has a step number above 0.
				// ManageOptions still runs before that error, so step visibility follows the
				// options even when the page is kept.
				boolean fValidStep = false;
				// Try to get steps of the rule
				Hashtable args = new Hashtable();
				args.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
				args.put(Handler.DB_PARAM_OBJECTID, iOpRuleId);
				args.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULESTEPS);
				if(agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, args)){
					Vector vecObjects = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecObjects != null){
						for (int i = 0; i < vecObjects.size(); i++){
							Hashtable objElement = (Hashtable)vecObjects.elementAt(i);
							Integer iStepNumber = (Integer)objElement.get(Handler.DB_PARAM_OPSTEPNUMBER);
							// Null or non-positive step numbers do not count.
							if (iStepNumber!= null && iStepNumber.intValue()>0)
								fValidStep = true;
						}
					}
				}
				//
                ManageOptions();
				//
				if (!fValidStep){
					// A rule without a valid step keeps the wizard on the selection page.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_"),
							JOptionPane.ERROR_MESSAGE);
                    return;
				}
				// The task page, if built, defaults its name to the chosen rule.
				if (stepTaskPanel !=null)
					stepTaskPanel.SetTaskName(textOpRuleName.getText());
			}
		} else if(GetCurrentPanel().getName().equals(OPRULEASSIGNMENTPANEL)){
			// At least an assignement
			if(tableObjectList.GetRowCount() == 0){
				// An empty table blocks moving past the assignment page.
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERROR_ADD_AT_LEAST_ONE_MEMBER_"),
						JOptionPane.ERROR_MESSAGE);
				vecAssignIDs.clear();
				return;
			}
			// Schedule tabs are built once, from the current assignment ids, when a custom
			// schedule is chosen. Target or assignment type changes null schedulePopup so they are
			// built again here.
			if (!cbDefaultSchedule.isSelected() && 
					vecAssignIDs != null && vecAssignIDs.size()>0 && schedulePopup ==null){
				String strObjectType = GetObjectType();
				schedulePopup = null;
				schedulePopup = new SchedulePopup(vecAssignIDs, strObjectType, false, GetConsole());
				stepOpRuleSchedulePanel.removeAll();
				stepOpRuleSchedulePanel.add(schedulePopup.GetTabbedPanel(), constraintSchedule);
			}
		}
		// Reached only when validation passed; every early return keeps the current page.
		super.NextClicked();
	}
	
	/**
	 * Update the Objects status depending on the confirmation popup value.
	 * @param fAttributesExistence : TRUE for group targets (device groups, user groups)
	 */
	private void UpdateObjects(boolean fAttributesExistence){
		// args carries the status applied to device assignments, and argsInfos is reused for the
		// package check and each dependency call.
		Hashtable args = new Hashtable();
		Hashtable argsInfos = new Hashtable();
		// Stays 0 unless the package check for a software-distribution rule reports otherwise.
		Integer iWaitingOpRuleInit = new Integer(0);
		Vector vecObjects = GetObjectsInVector();
		// Read before the confirmation popup opens.
		String strAssignmentType = (String)comboAssignmentType.getSelectedItem();
		boolean fTaskSelected = false;
		// fTaskSelected tells the confirmation popup to offer navigation to the task.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask){
			if(cbTask.isSelected() || checkTask.isSelected())
				fTaskSelected = true;
		}
		
		String strTitleKey = "_MISC_GO_TO_OBJECT_";
		String strOption = PopupBase.OK_BUTTON;
		
		// With a custom schedule on device targets, the popup asks a yes/no activation question;
		// otherwise it only confirms with OK.
		if (!cbDefaultSchedule.isSelected() && 
				(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_"))||
				strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_")))){
			strTitleKey = "_MESSAGE_ACTIVATE_OPRULE_";
			strOption = PopupBase.YES_NO_BUTTONS;
		}
		
		// The anonymous popup writes iConfirm, fGoToOpRule and fGoToTask of this wizard;
		// navigation choices are kept whichever button closes it.
		OpRuleDeploymentConfirmPopup confirmPopup = new OpRuleDeploymentConfirmPopup(
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
				WidgetLocale.Lookup(strTitleKey),
				strOption,
				GetConsole(),
				fTaskSelected, 
				fPackageWizard)
			{
			public void OkClicked() {
				iConfirm = 1;
				if(GetGoToOpRule() != null && GetGoToOpRule().isSelected())
					fGoToOpRule = true;
				else if(strTaskName != null){
					if(GetGoToTask() != null && GetGoToTask().isSelected())
					fGoToTask = true;
				}
				CloseWindow();
			}
			
			public void CancelClicked() {
				iConfirm = 0;
				if(GetGoToOpRule() != null && GetGoToOpRule().isSelected())
					fGoToOpRule = true;
				else if(strTaskName != null){
					if(GetGoToTask() != null && GetGoToTask().isSelected())
					fGoToTask = true;
				}
				CloseWindow();
			}
		};
		// Statuses are computed only after the popup is closed, using iConfirm.
		confirmPopup.setVisible(true);
		
		// Only software-distribution rules are checked for a package that is still pending.
		if(strOpRuleType.equals(Handler.OPRULETYPE_SWDIST)){
			argsInfos.clear();
			argsInfos.put(Handler.DB_PARAM_OPRULEID, iOpRuleId);
			if (agent.PerformAction(Handler.DB_ACTNAME_OPRULE_ISOPRULEWAITINGFORPACKAGE, argsInfos)){
				Vector added = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
				
				if (added != null && added.size() > 0){
					iWaitingOpRuleInit = (Integer) added.elementAt(0);
				}
			}
		}
			
		// Example: Advertise with result 0 gives ADVERTISEWAITING, Advertise with non-zero gives
		// ADVERTISEOPRULENOTREADY; Assign maps the same way to ASSIGNWAITING and
		// ASSIGNOPRULENOTREADY.
		if (strAssignmentType.equals(WidgetLocale.Lookup("Advertise"))){
			if(iWaitingOpRuleInit.intValue() == 0)
				args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ADVERTISEWAITING);
			else
				args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ADVERTISEOPRULENOTREADY);
		}
		else{
			if(iWaitingOpRuleInit.intValue() == 0)
				args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
			else
				args.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNOPRULENOTREADY);
		}			

    	// Group targets: device groups get the status and device-style dependency activation; user
    	// groups only the user dependency call.
    	if (fAttributesExistence){
    		String strObjectAssignementType = Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
    		for (int nLoop = 0; nLoop<vecObjects.size(); nLoop++){
	    		Hashtable htObject = (Hashtable) vecObjects.elementAt(nLoop);
	    		String strObjectType = (String)htObject.get(Handler.DB_PARAM_OBJECTTYPE);
	    		String strDeploymentType = Handler.DB_ACTNAME_OPRULE_USERACTIVATEDEPASSIGNMENT;
	    		// Relies on vecAssignIDs being aligned with the list at every index.
	    		Integer iAssignmentId = (Integer)vecAssignIDs.elementAt(nLoop);
    			if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)){
    				strDeploymentType = Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT;
    				// With a default schedule the status is set whatever the answer; with a custom
    				// schedule only after Yes.
    				if (iConfirm == 1 || cbDefaultSchedule.isSelected())
    					ObjectTools.SetAttributes(iAssignmentId, strObjectAssignementType, args, GetConsole());
    			}
    			else {
    				// For user groups the type sent with the dependency call becomes the
    				// user-group assignment type.
    				strObjectType = Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS;
    			}
        		// Dependency activation runs for each assignment when the box is ticked,
        		// independent of the confirmation answer.
        		if (cbActivateDependencies.isSelected()){
        			argsInfos.clear();
        			argsInfos.put(Handler.DB_PARAM_ASSIGNID, (Integer) vecAssignIDs.elementAt(nLoop));
        			argsInfos.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        			agent.PerformAction(strDeploymentType, argsInfos);
        		}
		    }
    	}
    	else
    	{
            // Individual targets: this loop runs over the ids and reads the object type at the
            // same index of the list.
            for (int i = 0; i<vecAssignIDs.size(); i++){
            	String strObjectType = (String)((Hashtable)vecObjects.elementAt(i)).
					get(Handler.DB_PARAM_OBJECTTYPE);
            	
            	String strDeploymentType = Handler.DB_ACTNAME_OPRULE_USERACTIVATEDEPASSIGNMENT;
            	
            	// Only devices receive a status; users keep theirs and only get the dependency
            	// call.
            	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
            	{
            		strDeploymentType = Handler.DB_ACTNAME_OPRULE_ACTIVATEDEPASSIGNMENT;
            		// Same confirmation rule as for device groups.
            		if (iConfirm == 1 || cbDefaultSchedule.isSelected()){
            			ObjectTools.SetAttributes(
            					(Integer)vecAssignIDs.elementAt(i),
            					Handler.OBJECTTYPE_OPERULEDEVICEASSIGNS,
            					args,
            					GetConsole());
            		}
            	}
            	else{
            		// Users are sent with the user assignment type.
            		strObjectType = Handler.OBJECTTYPE_OPERULEUSERASSIGNS;
            	}

            	// Dependency activation runs per assignment when ticked.
            	if (cbActivateDependencies.isSelected()){
        			argsInfos.clear();
        			argsInfos.put(Handler.DB_PARAM_ASSIGNID, (Integer) vecAssignIDs.elementAt(i));
        			argsInfos.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
            		agent.PerformAction(strDeploymentType, argsInfos);
            	}
            }
    	}
	}
	
	private boolean SelectNetworkInstall(){
		// The flag is reset so only a cancel during this call returns false.
		fPopupCanceled = false;
		String strObjectType = GetObjectType();
		String strObject = "";
        // Stores the relation name in a field because the popup's OK handler reads it; unmatched
        // types fall back to devices.
        if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEGROUPASSIGNS)){
        	strRelation = Handler.DB_RELATION_OPRULEGROUP;
        	strObject = Handler.OBJECTTYPE_DEVICE_GROUP;
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERASSIGNS)){
        	strRelation = Handler.DB_RELNAME_OPRULEUSER;
        	strObject = Handler.OBJECTTYPE_USER;
        }
        else if (strObjectType.equals(Handler.OBJECTTYPE_OPERULEUSERGROUPASSIGNS)){
        	strRelation = Handler.DB_RELNAME_OPRULEUSERGROUP;
        	strObject = Handler.OBJECTTYPE_USERGROUP;
        }
        else{
        	strRelation = Handler.DB_RELATION_OPRULEDEVICE;
        	strObject = Handler.OBJECTTYPE_DEVICE;
        }
        
    	// Check whether the network install is supported
        Hashtable args = new Hashtable();
        // Support is checked against the first assignment id only.
        args.put(Handler.DB_PARAM_RELNAME, strRelation);
        args.put(Handler.DB_PARAM_OBJECTID, vecAssignIDs.elementAt(0));
        args.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        Integer iNetworkInstall = 0;
		// On action failure iNetworkInstall stays 0 and no popup is shown.
		if(agent.PerformAction("V64dbCheckSupportNetworkInstall", args)){
			Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_SUPPORTNETWORKINSTALL);
			iNetworkInstall = (Integer)vecValues.elementAt(0);
		}
		// The popup appears only when install mode choices are supported.
		if (iNetworkInstall.intValue() != 0){
    		// Cancel sets the flag that stops FinishClicked.
    		SelectNetworkInstallPopup popupNI = new SelectNetworkInstallPopup(consoleNodeServices, iOpRuleId, strObject, strRelation){
    			protected void CancelClicked(){
    				fPopupCanceled = true;
    				super.CancelClicked();
    			}
    			
    			// OK writes the chosen mode for the first assignment only.
    			protected void OkClicked() {
					Vector vecValues = new Vector();					
					Hashtable args = new Hashtable();
					args.put(Handler.DB_PARAM_ASSIGNID, vecAssignIDs.elementAt(0));
					vecValues.add(args);
					//
					Integer networkInstall = new Integer(0);
					// Modes: 1 administrative install, 2 network install, 0 when neither radio
					// button is selected.
					if (radioAdministrativeInstall.isSelected())
						networkInstall = 1;
					else if (radioNetworkInstall.isSelected())
						networkInstall = 2;
					
					args = new Hashtable();
					args.put(Handler.DB_PARAM_RELNAME, strRelation);
					args.put(Handler.DB_PARAM_NETWORKINSTALL, networkInstall);
					args.put(Handler.DB_PARAM_VALUES, vecValues);
					// The action's result is not checked; the popup closes either way.
					agent.PerformAction(Handler.DB_ACTNAME_OPRULE_SETNETWORKINSTALL, args);
					//
					CloseWindow();
				}
    		};
    		popupNI.setVisible(true);
    	}
		// True unless the popup was cancelled.
		return !fPopupCanceled;
	}
	
	// --WizardBase override--
	/**
	 * Apply changes in the console to the created object
	 * Call validation methods for each StepPage
	 */
	public void FinishClicked(){
		// Same empty-table rule as NextClicked, checked again because Finish can be pressed on any
		// page.
		if(tableObjectList.GetRowCount() == 0){
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERROR_ADD_AT_LEAST_ONE_MEMBER_"),
					JOptionPane.ERROR_MESSAGE);
			vecAssignIDs.clear();
			return;
		}
		
		// Custom schedules are validated through the schedule tabs; with the default schedule,
		// network-install selection runs instead, and a cancel there stops the whole finish.
		if(!cbDefaultSchedule.isSelected())
			schedulePopup.Validate();
		else if(!SelectNetworkInstall())
			return;
		
		boolean fExistingTask = false;
		Integer iTaskId = new Integer(0);
		
		// Task choices count only when the task controls exist.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_TASKMANAGEMENT) && fManageTask){
			if (checkTask!= null && checkTask.isSelected() && comboTask!=null){
				fExistingTask = true;
				int iSelectedCombo = comboTask.getSelectedIndex();
				// The combo index picks the full stored task name and id from the parallel
				// vectors.
				strTaskName = (String)vecExistingRealTaskName.elementAt(iSelectedCombo);
				iTaskId = (Integer)vecExistingTaskID.elementAt(iSelectedCombo);
			}
			else
				if (cbTask!= null && cbTask.isSelected()){
					strTaskName = stepTaskPanel.GetTaskName();
				}
		}

		// Attributes stay null for an existing task and are only read when a new task is created.
		Hashtable htTaskAttributes = null;
		if(strTaskName != null && !fExistingTask){
			// An "ErrorCode" entry in the values stops the finish before any change is written.
			htTaskAttributes = stepTaskPanel.GetTaskPane().GetValues(true);
			// Stop the wizard if the task values are not valid
			if(htTaskAttributes.get("ErrorCode") != null)
				return;
		}

		// Devices and users are individual targets; group targets take the group branch.
		if(strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_DEVICES_")) ||
				strSavedTargetSelection.equals(WidgetLocale.Lookup("_NODENAME_USERS_")))
			UpdateObjects(false);
		else
			UpdateObjects(true);
		
		if(strTaskName != null){
			// A new task is created under the parent folder chosen on the task page, with the
			// default new-task name key; its real attributes are written afterwards.
			if(!fExistingTask){
				// Create this task
				iTaskId = ObjectTools.CreateBasicObject(
						"_DB_NEW_TASK_", 
						Handler.OBJECTTYPE_TASK,
						Handler.OBJECTTYPE_TASK_FOLDER, 
						stepTaskPanel.GetTaskPane().GetParentId(),
						Handler.DB_RELATION_DIRECTMEMBERS,
						GetConsole());
			}
			// Create relation between opRule and task
			if(iOpRuleId.intValue() != 0 && iTaskId.intValue() != 0)
				ObjectTools.CreateRelation(iOpRuleId, Handler.OBJECTTYPE_OPERULE,
						Handler.OBJECTTYPE_TASK, iTaskId,
						Handler.DB_RELATION_TASKOPRULE, GetConsole());
			// Priority and status are removed before the first save, restored after evaluation and
			// saved on the second write, so they are written only after the task has been
			// evaluated.
			String strPriority = "";
			String strTaskStatus ="";
			if (!fExistingTask){
				strPriority = (String)htTaskAttributes.get(Handler.DB_ATTRNAME_PRIORITY);
				strTaskStatus = (String)htTaskAttributes.get(Handler.DB_ATTRNAME_TASKSTATUS);
				// Don't save those attributes
				htTaskAttributes.remove(Handler.DB_ATTRNAME_PRIORITY);
				htTaskAttributes.remove(Handler.DB_ATTRNAME_TASKSTATUS);
				ObjectTools.SetAttributes(
						iTaskId,
						Handler.OBJECTTYPE_TASK,
						htTaskAttributes,
						GetConsole());	
			}
			// Launch the task evaluation
			Hashtable args = new Hashtable();
			// Evaluation runs without removing existing logs.
			args.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskId);
			args.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, true);
			args.put(Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS, false);
			// A failed evaluation is only logged; the wizard continues.
			if (!agent.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, args)){
				System.out.println("Failed to call action: TaskEvaluation");
			}
			// The second write omits type, requester, auto-update and owner, keeping the values
			// from the first write.
			if (!fExistingTask){
				// Put back status and priority in AttributeList
				htTaskAttributes.put(Handler.DB_ATTRNAME_PRIORITY, strPriority);
				htTaskAttributes.put(Handler.DB_ATTRNAME_TASKSTATUS, strTaskStatus);
				// Simply force these changes not to be saved
				htTaskAttributes.remove(Handler.DB_ATTRNAME_TASK_TYPE);
				htTaskAttributes.remove(Handler.DB_ATTRNAME_REQUESTEDBY);
				htTaskAttributes.remove(Handler.DB_ATTRNAME_AUTOUPDATE);
				htTaskAttributes.remove(Handler.DB_ATTRNAME_OWNER);
				ObjectTools.SetAttributes(
						iTaskId,
						Handler.OBJECTTYPE_TASK,
						htTaskAttributes,
						GetConsole());
			}
			// retrieve real task name
			if (!fExistingTask){
				// The stored name is read back so task navigation uses the name as saved.
				args = new Hashtable();
				args.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
				args.put(Handler.DB_PARAM_OBJECTID, iTaskId);
				if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, args)){
					Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecValues != null){
						Hashtable htValues = (Hashtable)vecValues.elementAt(0);
						strTaskName = (String)htValues.get(Handler.DB_ATTRNAME_TASK_NAME);
					}
				}
			}
		}
		//
		CloseWindow();
		//
		if(fGoToOpRule){
			// Navigation happens after the window closes. Package mode opens the package node,
			// otherwise the rule node, both with the target label, and then reloads the selected
			// table.
			if (fPackageWizard){
				GetConsole().GoToNode(strPackageName, Handler.OBJECTTYPE_PACKAGE, strSavedTargetSelection);
				GetConsole().GetSelectedConsoleNode().GetSelectedDataTable().Reload();
			}
			else{
				GetConsole().GoToNode(strOpRuleName, Handler.OBJECTTYPE_OPERULE, strSavedTargetSelection);
				GetConsole().GetSelectedConsoleNode().GetSelectedDataTable().Reload();
			}
		}
		else if(fGoToTask)
			GetConsole().GoToNode(strTaskName, Handler.OBJECTTYPE_TASK);
	}
	
	/**
	 * Destroy all relations, then the OpRule if it was created from the package wizard.
	 */
	public boolean CancelFunction(){
		// Destroy OpRule assignments and if created from package, the OpRule too.
		DestroyRelations();
		// Check if the OpRule was created before
		if (fPackageWizard && fOpRuleCreatedFromPackage){
			// The flag is cleared before the destroy call, so a second call does not try again.
			fOpRuleCreatedFromPackage = false;
			Hashtable htObjectData = new Hashtable();
			htObjectData.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
			htObjectData.put(Handler.DB_PARAM_OBJECTID, iOpRuleId);
			// Destroy failures are only logged.
			if (!agent.PerformAction(Handler.DB_ACTNAME_OPRULE_DESTROYOPRULE, htObjectData, true, WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_CANCELLING_"))){
				System.out.println("***** FAILED to Destroy OpRule");
			}
		}
		// Always returns true.
		return true;
	}
	
	/**
	 * Override cancel action
	 */
	public void CancelClicked(){
		// Assignments are undone before the base class closes the wizard.
		CancelFunction();
		super.CancelClicked();
	}
	/**
	 * Override the checkbox action 
	 */
	public void actionPerformed(ActionEvent actionEvent){
		// Activate Schedule entries for default
		if(actionEvent.getActionCommand().equals(EVENT_DEFAULTSCHEDULE)){
			// Only the default-schedule command is handled here; other commands, including the
			// task checkbox's, go to the base class.
			if (!cbDefaultSchedule.isSelected()){
				ManageStepPage(OPRULESCHEDULEPANEL, true);
			}
			else{
				ManageStepPage(OPRULESCHEDULEPANEL, false);
			}
		}
		else
			super.actionPerformed(actionEvent);
	}
	
	// -- Data Member --------------------------------------------------------------------------------------
	// -- -- OpRule Selection step
	private Integer		iOpRuleId = new Integer(0);
	private String		strOpRuleName = "";
	private String		strOpRuleType = "" ;
	/**
	 * The initializer names devices, but the constructor switches it to device groups through the
	 * combo.
	 */
	private String		strSavedTargetSelection = WidgetLocale.Lookup("_NODENAME_DEVICES_");
	/**
	 * Dependency count from the rule information; above 0 enables the dependency checkbox.
	 */
	private Integer		iOpRuleDependency = new Integer(0);
	private boolean		fPackageWizard = false;
	/**
	 * Set only when this wizard created the rule from a package; tells CancelFunction to destroy
	 * it.
	 */
	private boolean		fOpRuleCreatedFromPackage =  false;
	/**
	 * Set by the picker or by name lookup in package mode; 0 or null means unknown.
	 */
	private Integer		iPackageId = new Integer(0);
	private String 		strPackageName ="";
	private JPanel		stepOpRuleSelectionPanel;
	private JTextField	textOpRuleName;
	private JButton		buttonOpRuleSelection;
	private JComboBox		comboTargetType;
	private JComboBox		comboAssignmentType;
	private JCheckBox	cbDefaultSchedule;
	private JCheckBox	cbActivateDependencies;
	private JCheckBox	cbTask;
	// -- -- OpRule Assignment step
	private JPanel		stepOpRuleAssignmentPanel;
	private DataTableSorting		tableObjectList;//PersistencyObjectList
	private DataColumn		colObjectID;
	private DataColumn		colObjectType;
	private DataColumn		colObjectIcon;
	private JButton		addDeviceGroupButton;
	private JButton		addDeviceButton;
	private JButton		addUserGroupButton;
	private JButton		addUserButton;
	private JButton		removeObjectButton;
	private JToolBar		buttonBarAssignment;
	/**
	 * Each list holds hashtables with object id, name, small icon and type. Only the current
	 * target's list has entries, since leaving a target clears its list.
	 */
	private Vector		vecDevicesList = new Vector();
	private Vector		vecDeviceGroupsList = new Vector();
	private Vector		vecUsersList = new Vector();
	private Vector		vecUserGroupsList = new Vector();
	/**
	 * Assignment ids, kept index-aligned with the current list; removal, status updates and
	 * dependency calls rely on that.
	 */
	private Vector		vecAssignIDs = new Vector();
	// -- -- OpRule Schedule step
	private JPanel		stepOpRuleSchedulePanel;
	/**
	 * Null means the schedule tabs must be rebuilt from the current assignments.
	 */
	private SchedulePopup	schedulePopup;
	/**
	 * Package-private; shared by addOpRuleScheduleStep and NextClicked.
	 */
	GridBagConstraints	constraintSchedule;
	// -- -- Step IDs
	private final String	OPRULESELECTIONPANEL				     = "opruleselectionpanel";
	private final String	OPRULEASSIGNMENTPANEL				     = "opruleassignmentpanel";
	private final String	OPRULESCHEDULEPANEL					     = "opruleschedulepanel";
	private final String	TASKPANEL							     = "taskpanel";
	// -- -- Task step
	private WizardTaskPage 	stepTaskPanel;
	/**
	 * Null means no task; FinishClicked sets it from the existing-task combo or the task page.
	 */
	private String			strTaskName;
	private JCheckBox 		checkTask;
	private JComboBox 		comboTask;
	// Manage task ?
	private boolean			fManageTask = false;
	/**
	 * Set only by the network-install popup's cancel.
	 */
	private boolean			fPopupCanceled = false;
	/**
	 * Written by SelectNetworkInstall and read by its popup.
	 */
	private String			strRelation = "";
	/**
	 * Action command tying the default-schedule box to actionPerformed.
	 */
	private static String	EVENT_DEFAULTSCHEDULE				     = "event_defaultschedule";
	// For GoTo
	private boolean			fGoToOpRule = false;
	private boolean			fGoToTask = false;
	// Task name vector
	private Vector			vecExistingTaskName = new Vector();
	private Vector			vecExistingRealTaskName = new Vector();
	private Vector			vecExistingTaskID = new Vector();
	/**
	 * 1 after OK or Yes, 0 after Cancel or No.
	 */
	private int				iConfirm = 0;
	/**
	 * Agent proxy for every database action; each call reads results from it with
	 * GetFieldAsVector.
	 */
	private AgentXmlProxy agent;
}
