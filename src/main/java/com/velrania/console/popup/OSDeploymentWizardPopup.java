/*
 * Builds a Swing wizard that leads a console user through setting up an OS deployment or OS
 * capture project on a deployer, reached through an AgentXmlProxy connection. In full mode it
 * chains fourteen pages, from choosing the deployer to scheduling the build. In short mode it has
 * only the operation type, project, multicast and PXE menu pages. Each page wraps one panel.
 * NextClicked checks the current page by its component name and pushes the agent, project id,
 * architecture and operation type into the panels of later pages, and only then lets the base
 * class advance. FinishClicked saves drivers, assigns the target list and PXE menu, then builds or
 * schedules the project; CancelClicked asks every panel to delete what it created.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneOSDPxeMenuList;
import com.velrania.console.datatable.ConsolePaneOSDTargetList;
import com.velrania.console.datatable.ConsolePaneOSDeployer;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OSDTopProjectCN;
import com.velrania.console.popup.panel.OSDDiskListPanel;
import com.velrania.console.popup.panel.OSDDriverApplyListPanel;
import com.velrania.console.popup.panel.OSDDriverListPanel;
import com.velrania.console.popup.panel.OSDEditProjectPanel;
import com.velrania.console.popup.panel.OSDEditTargetListPanel;
import com.velrania.console.popup.panel.OSDImageEditPanel;
import com.velrania.console.popup.panel.OSDImageListPanel;
import com.velrania.console.popup.panel.OSDModuleConfigPanel;
import com.velrania.console.popup.panel.OSDMulticastConfigPanel;
import com.velrania.console.popup.panel.ScheduleExecutionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OSDTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

/**
 * AddPanel builds the page panels lazily and keeps them in the step fields, so a later AddPanel
 * call for the same name reuses the page. Each page's component name matches the string AddPanel
 * uses, and NextClicked and PreviousClicked compare against that name to know where the user is.
 */
public class OSDeploymentWizardPopup extends WizardBase {
    private JPanel stepOSDSelectDeployer;
    private JPanel stepOSDModuleConfig;
    private JPanel stepOSDOperationType;
    private JPanel stepOSDEditProject;
    private JPanel stepOSDEditMulticast;
    private JPanel stepOSDPXEMenu;
    private JPanel stepOSDTargetList;
    private JPanel stepOSDEditTargetList;
    private JPanel stepOSDImageList;
    private JPanel stepOSDEditImage;
    private JPanel stepOSDDriverList;
    private JPanel stepOSDDriverApplyList;
    private JPanel stepOSDDiskList;
    private JPanel stepOSDSchedule;

    /**
     * fFullWizard chooses between the fourteen-page full flow and the four-page short flow. Both
     * fields are set before CreateAndPlaceObjects because addPanels reads fFullWizard and every
     * page builder passes consoleNodeServices to its panel.
     */
    public OSDeploymentWizardPopup(ConsoleNodeServices consoleNodeServices, boolean fFullWizard){
        super(WidgetLocale.Lookup("_WINTITLE_OSDWIZARD_POPUP_"), consoleNodeServices, "wizard/wzd_osd.png", "_wizards_OSD_");
        this.consoleNodeServices = consoleNodeServices;
        this.fFullWizard = fFullWizard;
        // The minimum size is set before the pages are built and the dialog is packed.
        POPUP_MINIMUM_SIZE_X = 750;
        POPUP_MINIMUM_SIZE_Y = 700;

        // Pages are created first so that pack can size the dialog around them. Centering runs
        // last so it uses the packed size.
        CreateAndPlaceObjects();
        pack();
        FinishInitialisation();

        CenterWindow();
    }

    protected void CreateAndPlaceObjects() {
        JPanel parentPanel = new JPanel();
        parentPanel.setLayout(new GridBagLayout());

        // The first page has nothing before it, so Previous starts disabled.
        SetPreviousButtonEnabled(false);

        addPanels();
       
    }

    private void addPanels() {
    	// The order of these calls is the page order. The Wim skip in NextClicked and the step
    	// arithmetic in PreviousClicked both assume it, in particular that the driver-apply list
    	// follows the image edit page and that the target list, target list edit and disk pages
    	// precede the driver list.
    	if (fFullWizard) {
    		AddPanel("OSDeploymentSelectDeployer");
    		AddPanel("OSDeploymentModuleConfiguration");
            AddPanel("OSDeploymentOperationType");
            AddPanel("OSDeploymentEditProject");
            AddPanel("OSDeploymentMulticast");
            AddPanel("OSDeploymentImageList");
            AddPanel("OSDeploymentEditImage");
            AddPanel("OSDeploymentDriverApplyList");
            AddPanel("OSDeploymentTargetList");
            AddPanel("OSDeploymentEditTargetList");
            AddPanel("OSDeploymentDiskList");
            AddPanel("OSDeploymentDriverList");
            AddPanel("OSDPXEMenu");
            AddPanel("OSDeploymentSchedule");

            // Runs only after every page exists. Preselecting the first deployer row lets the pane
            // report through its SetEnableNextButton hook whether Next can be used.
            consolePaneOSDeployer.SelectFirstRow();
    	}
    	else {
            AddPanel("OSDeploymentOperationType");
            AddPanel("OSDeploymentEditProject");
            AddPanel("OSDeploymentMulticast");
            AddPanel("OSDPXEMenu");
    	}
    	
		// In guided help mode only the _OSDW_OPERATIONTYPE_ parameter is acted on, and other keys
		// are ignored. Capture is disabled first, and the value then decides which single choice
		// stays available.
		if (fGuidedHelpMode) {
			// Walkthrough mode has been activated
			Hashtable<String, String> guidedHelpParams = GetConsole().GetGuidedHelpInitParameters();
			if (guidedHelpParams != null) {
				Enumeration<String> ghParamKeys = guidedHelpParams.keys();

				while (ghParamKeys.hasMoreElements()) {
					String ghParamName = ghParamKeys.nextElement();
					String ghParamValue = guidedHelpParams.get(ghParamName);

					if (ghParamName.equals("_OSDW_OPERATIONTYPE_")) {
						radioOSCapture.setEnabled(false);
						
						// Setup mode is already the default selection, so this case only locks the
						// other two modes.
						if (ghParamValue.equals("_OSDW_SELECT_OSDSETUP_")) {
							radioImageMode.setEnabled(false);
							radioCustomMode.setEnabled(false);
						} else if (ghParamValue.equals("_OSDW_SELECT_OSDIMAGE_")) {  
							// doClick selects the button and fires its action listener. The
							// matching Clicked handler then switches the optional pages just as a
							// real user click would.
							radioImageMode.doClick();
							radioSetupMode.setEnabled(false);
							radioCustomMode.setEnabled(false);
						} else if (ghParamValue.equals("_OSDW_SELECT_OSDCUSTOM_")) {  
							radioCustomMode.doClick();
							radioSetupMode.setEnabled(false);
							radioImageMode.setEnabled(false);
						} else if (ghParamValue.equals("_OSDW_SELECT_OSCAPTURE_")) {
							// The capture case undoes the capture disabling done above and clicks
							// capture. Its handler disables the three mode buttons and switches
							// off the driver-apply and PXE menu pages.
							radioOSDeployment.setEnabled(false);
							radioOSCapture.setEnabled(true);
							radioOSCapture.doClick();
						}
					}
				}
			}
		}
    }

	/**
	 * Maps a page name to its builder, localized title key and image path, and hands the page to
	 * AddPage. A stored page is reused when its field is already non-null. Names not listed here
	 * are ignored silently.
	 */
	private void AddPanel(String stringName) {
		if (stringName.equals("OSDeploymentSelectDeployer")) {
			AddPage(stepOSDSelectDeployer != null ? stepOSDSelectDeployer
					: addSelectDeployerStep(),
					"_OSDW_SELECTDEPLOYER_", "osd/osd_wizard_osdmanager");
		} else if (stringName.equals("OSDeploymentModuleConfiguration")) {
			AddPage(stepOSDModuleConfig != null ? stepOSDModuleConfig
					: addModuleConfigStep(),
					"_OSD_CONFIGURATION_", "osd/osd_wizard_osdmanagerconfig");
		} else if (stringName.equals("OSDeploymentEditProject")) {
			AddPage(stepOSDEditProject != null ? stepOSDEditProject
					: addOSDEditProjectStep(),
					"_OSDW_EDITPROJECT_", "osd/osd_wizard_project_params");
		} else if (stringName.equals("OSDeploymentMulticast")) {
			AddPage(stepOSDEditMulticast != null ? stepOSDEditMulticast
					: addOSDEditMulticastStep(),
					"_OSDW_EDITMULTICAST_", "osd/osd_wizard_multicast_params");
			// The multicast page starts switched off. NextClicked on the project page switches it
			// on only for setup or image deployments whose project has multicast enabled.
			ManageStepPage("OSDeploymentMulticast", false);
		} else if (stringName.equals("OSDPXEMenu")) {
			AddPage(stepOSDPXEMenu != null ? stepOSDPXEMenu
					: addOSDPXEMenuStep(),
					"_OSDW_PXEMENU_", "osd/osd_wizard_pxemenus");
        } else if (stringName.equals("OSDeploymentOperationType")) {
            AddPage(stepOSDOperationType != null ? stepOSDOperationType
                    : addOperationTypeStep(),
					"_OSDW_OPERATIONTYPE_", "osd/osd_wizard_type");
		} else if (stringName.equals("OSDeploymentImageList")) {
			AddPage(stepOSDImageList != null ? stepOSDImageList
					: addOSDImageListStep(),
					"_OSDW_OSIMAGE_", "osd/osd_wizard_image");
		} else if (stringName.equals("OSDeploymentEditImage")) {
			AddPage(stepOSDEditImage != null ? stepOSDEditImage
					: addOSDEditImageStep(),
					"_OSDW_OSIMAGESETUP_", "osd/osd_wizard_image_params");
		} else if (stringName.equals("OSDeploymentDriverApplyList")) {
			AddPage(stepOSDDriverApplyList != null ? stepOSDDriverApplyList
					: addOSDDriverApplyListStep(),
					"_OSDW_DRIVERSAPPLY_", "osd/osd_wizard_drivers");
		} else if (stringName.equals("OSDeploymentTargetList")) {
			AddPage(stepOSDTargetList != null ? stepOSDTargetList
					: addOSDTargetListStep(),
					"_OSDW_SELECTTARGETSLIST_", "osd/osd_wizard_targetlist");
		} else if (stringName.equals("OSDeploymentEditTargetList")) {
			AddPage(stepOSDEditTargetList != null ? stepOSDEditTargetList
					: addOSDEditTargetListStep(),
					"_OSDW_TARGETSLIST_", "osd/osd_wizard_targetlist_config");
		} else if (stringName.equals("OSDeploymentDriverList")) {
			AddPage(stepOSDDriverList != null ? stepOSDDriverList
					: addOSDDriverListStep(), 
					"_OSDW_DRIVERS_", "osd/osd_wizard_drivers");
		} else if (stringName.equals("OSDeploymentDiskList")) {
			AddPage(stepOSDDiskList != null ? stepOSDDiskList
					: addOSDDiskListStep(),
					"_OSDW_DISKS_", "osd/osd_wizard_disk");
		} else if (stringName.equals("OSDeploymentSchedule")) {
			AddPage(stepOSDSchedule != null ? stepOSDSchedule
					: addOSDScheduleStep(),
					"_OSDW_SCHEDULE_", "osd/osd_wizard_build");
		}
	}
	
    private JPanel addSelectDeployerStep() {
    	stepOSDSelectDeployer = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
       
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDSelectDeployer.add(tempPanel, c);

        // The anonymous subclass connects the deployer pane to the wizard. The pane can enable
        // Next, ask whether Next is enabled and advance through NextClicked, so advancing from the
        // pane runs the same checks as pressing Next.
        consolePaneOSDeployer = new ConsolePaneOSDeployer(consoleNodeServices, DefaultFontPB) {
        	@Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }

            @Override
            public boolean NextButtonIsEnabled() {
                return IsNextButtonEnabled();
            }

            @Override
            public void ClickNext() {
                NextClicked();
            }
        };
        tempPanel.add(consolePaneOSDeployer.GetWidget(), BorderLayout.CENTER);
        
        stepOSDSelectDeployer.setName("OSDeploymentSelectDeployer");
        return stepOSDSelectDeployer;
    }

    /**
     * The module configuration page forwards only Next enablement. NextClicked resets that state
     * each time the page is entered, from the environment status.
     */
    private JPanel addModuleConfigStep() {
    	stepOSDModuleConfig = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
       
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDModuleConfig.add(tempPanel, c);

        // The field agent is still null when the constructor builds this page, because in the full
        // flow the connection is made only when leaving the deployer page. NextClicked then hands
        // the real agent to this panel through setAgent.
        PanelOSDModuleConfig = new OSDModuleConfigPanel(consoleNodeServices, DefaultFontPB, agent,false) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
        };
        tempPanel.add(PanelOSDModuleConfig, BorderLayout.NORTH);
        
        stepOSDModuleConfig.setName("OSDeploymentModuleConfiguration");
        return stepOSDModuleConfig;
    }
    
    /**
     * The page uses two button groups: deploy versus capture, and setup, image or custom. A mode
     * therefore stays selected in its own group even while capture is chosen, which is why
     * GetOperationType tests capture first.
     */
    private JPanel addOperationTypeStep() {
    	stepOSDOperationType = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
       
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new GridBagLayout());
        stepOSDOperationType.add(tempPanel, c);
        
        GridBagConstraints cInner = new GridBagConstraints();
        cInner = new GridBagConstraints();
        cInner.gridx = 0;
        cInner.gridy = 0;
        cInner.anchor = GridBagConstraints.NORTHWEST;
        cInner.insets = new Insets(20, 20, 20, 20);

    	TitledBorder groupBox = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_OSDW_OPERATIONTYPE_"));
        groupBox.setTitleFont(DefaultFontPB);
        tempPanel.setBorder(BorderFactory.createCompoundBorder(groupBox,
                BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        
        ButtonGroup radioGroupOperationType = new ButtonGroup();
        
        // Layout: deploy sits at row 1, column 0; the three modes sit in rows 2 to 4 of column 1,
        // indented under deploy; capture is at row 5, column 0. The single cInner object is
        // changed and reused for each button, which works because GridBagLayout copies the
        // constraints when a component is added.
        cInner.gridy = 1;
		cInner.gridx = 0;
		cInner.gridwidth = 1;
		cInner.fill = GridBagConstraints.NONE;
		cInner.anchor = GridBagConstraints.NORTHWEST;
		cInner.insets = new Insets(5, 5, 5, 5);
        radioOSDeployment = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSD_"));
        radioOSDeployment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	radioOSDeploymentClicked(evt);
            }
        });
        radioOSDeployment.setFont(DefaultFontPB);
        // Each balloon tip is keyed by the same locale key as its button label.
        radioOSDeploymentBalloon = new BalloonTip(radioOSDeployment, "_OSDW_SELECT_OSD_");
    	radioGroupOperationType.add(radioOSDeployment);
    	tempPanel.add(radioOSDeployment, cInner);
    	
    	cInner.gridy = 5;
		cInner.gridx = 0;
		cInner.gridwidth = 1;
		cInner.anchor = GridBagConstraints.WEST;
		
		radioOSCapture = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSCAPTURE_"));
		radioOSCapture.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	radioOSCaptureClicked(evt);
            }
        });
		radioOSCapture.setFont(DefaultFontPB);
		radioGroupOperationType.add(radioOSCapture);
    	tempPanel.add(radioOSCapture, cInner);
		radioOSCaptureBalloon = new BalloonTip(radioOSCapture, "_OSDW_SELECT_OSCAPTURE_");
		
    	ButtonGroup radioGroupOperationMode = new ButtonGroup();
    	
        cInner.gridy = 2;
		cInner.gridx = 1;
		cInner.gridwidth = 1;
		cInner.anchor = GridBagConstraints.WEST;
		
        radioSetupMode = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDSETUP_"));
        radioSetupMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	radioOSDSetupClicked(evt);
            }
        });
        radioSetupMode.setFont(DefaultFontPB);
        // Setting a default means one mode is selected from the start, so GetOperationType gets a
        // non-empty result for any deployment.
        radioSetupMode.setSelected(true);
        radioGroupOperationMode.add(radioSetupMode);
    	tempPanel.add(radioSetupMode, cInner);
    	radioSetupModeBalloon = new BalloonTip(radioSetupMode, "_OSDW_SELECT_OSDSETUP_");

        cInner.gridy = 3;
		cInner.gridx = 1;
		cInner.gridwidth = 1;
		cInner.anchor = GridBagConstraints.WEST;
		
        radioImageMode = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDIMAGE_"));
        radioImageMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	radioOSDImageClicked(evt);
            }
        });
        radioImageMode.setFont(DefaultFontPB);
    	radioGroupOperationMode.add(radioImageMode);
    	tempPanel.add(radioImageMode, cInner);
    	radioImageModeBalloon = new BalloonTip(radioImageMode, "_OSDW_SELECT_OSDIMAGE_");

        cInner.gridy = 4;
		cInner.gridx = 1;
		cInner.gridwidth = 1;
		cInner.anchor = GridBagConstraints.WEST;
		
        radioCustomMode = new JRadioButton(WidgetLocale.Lookup("_OSDW_SELECT_OSDCUSTOM_"));
        radioCustomMode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	radioOSDCustomClicked(evt);
            }
        });
        radioCustomMode.setFont(DefaultFontPB);
    	radioGroupOperationMode.add(radioCustomMode);
    	tempPanel.add(radioCustomMode, cInner);
    	radioCustomModeBalloon = new BalloonTip(radioCustomMode, "_OSDW_SELECT_OSDCUSTOM_");
    	
    	// setSelected does not fire action listeners, so the deployment handler is called directly
    	// to enable the mode buttons. It is passed a null event, which it never reads. The call
    	// must come after all three mode buttons exist, because the handler uses them.
    	radioOSDeployment.setSelected(true);
    	radioOSDeploymentClicked(null);
    	
        stepOSDOperationType.setName("OSDeploymentOperationType");
        return stepOSDOperationType;
    }

    /**
     * Enables the three mode buttons and leaves the optional pages as the last mode handler set
     * them.
     */
    public void radioOSDeploymentClicked(ActionEvent evt) {
    	radioCustomMode.setEnabled(true);
    	radioSetupMode.setEnabled(true);
    	radioImageMode.setEnabled(true);
    }

    /**
     * Capture disables the mode buttons but keeps their selection. It also switches off the
     * driver-apply and PXE menu pages, which capture does not use.
     */
    public void radioOSCaptureClicked(ActionEvent evt) {
    	radioCustomMode.setEnabled(false);
    	radioSetupMode.setEnabled(false);
    	radioImageMode.setEnabled(false);
    	ManageStepPage("OSDeploymentDriverApplyList", false);
    	ManageStepPage("OSDPXEMenu", false);
    }

    /**
     * Setup and image deployments both switch the driver-apply and PXE menu pages on. Custom keeps
     * the PXE menu but drops the driver-apply page.
     */
    public void radioOSDSetupClicked(ActionEvent evt) {
    	ManageStepPage("OSDeploymentDriverApplyList", true);
    	ManageStepPage("OSDPXEMenu", true);
    }

    public void radioOSDImageClicked(ActionEvent evt) {
    	ManageStepPage("OSDeploymentDriverApplyList", true);    	
    	ManageStepPage("OSDPXEMenu", true);
    }
    
    public void radioOSDCustomClicked(ActionEvent evt) {
    	ManageStepPage("OSDeploymentDriverApplyList", false);
    	ManageStepPage("OSDPXEMenu", true);
    }
    
    /**
     * Returns the type string that is stored in strProjectType. Capture is tested first because a
     * mode stays selected while capture is chosen: with capture and setup both selected, the
     * result is CaptureImage. The deploy button itself is never read. The empty string is returned
     * only when none of the four buttons is selected.
     */
    public String GetOperationType() {
    	if (radioOSCapture.isSelected()) 
    		return CAPTUREOS;
    	if (radioSetupMode.isSelected())
    		return DEPLOYSETUP;
    	if (radioImageMode.isSelected())
    		return DEPLOYIMAGE;
    	if (radioCustomMode.isSelected())
    		return DEPLOYCUSTOM;
    	return "";    	
    }
    
    /**
     * The image list page forwards enablement, queries and advancing to the wizard. NextClicked
     * later gives it the agent and operation type from the operation type page, and the project id
     * and architecture from the project page.
     */
    private JPanel addOSDImageListStep() {
        stepOSDImageList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDImageList.add(tempPanel, c);

        PanelOSDImageList = new OSDImageListPanel(consoleNodeServices, DefaultFontPB,agent)  {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }

            @Override
            public boolean NextButtonIsEnabled() {
                return IsNextButtonEnabled();
            }

            @Override
            public void ClickNext() {
                NextClicked();
            }
            
        };
        
        tempPanel.add(PanelOSDImageList, BorderLayout.NORTH);

        stepOSDImageList.setName("OSDeploymentImageList");
        return stepOSDImageList;
    }
    
    
    /**
     * The image edit page forwards only Next enablement. Both NextClicked and PreviousClicked read
     * its GetImageType to decide whether to skip the driver-apply page.
     */
    private JPanel addOSDEditImageStep() {
        stepOSDEditImage = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDEditImage.add(tempPanel, c);

        PanelOSDImageEdit = new OSDImageEditPanel(consoleNodeServices, DefaultFontPB,agent,true) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
        };
        
        tempPanel.add(PanelOSDImageEdit, BorderLayout.NORTH);

        stepOSDEditImage.setName("OSDeploymentEditImage");
        return stepOSDEditImage;
    }
    
    /**
     * The project panel starts with an empty string and a null agent. NextClicked on the operation
     * type page sets its agent and project type before the user reaches it.
     */
    private JPanel addOSDEditProjectStep() {
        stepOSDEditProject = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDEditProject.add(tempPanel, c);

        PanelOSDEditProject = new OSDEditProjectPanel(consoleNodeServices, DefaultFontPB, "",agent) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
        };
        tempPanel.add(PanelOSDEditProject, BorderLayout.NORTH);

        stepOSDEditProject.setName("OSDeploymentEditProject");

        return stepOSDEditProject;
    }
    
    /**
     * NextClicked on the project page gives the multicast panel its project id, as text, and the
     * agent.
     */
    private JPanel addOSDEditMulticastStep() {
        stepOSDEditMulticast = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDEditMulticast.add(tempPanel, c);

        PanelOSDEditMulticast = new OSDMulticastConfigPanel(consoleNodeServices, DefaultFontPB, agent, false, true, "") {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
        };
        tempPanel.add(PanelOSDEditMulticast, BorderLayout.NORTH);

        stepOSDEditMulticast.setName("OSDeploymentMulticast");

        return stepOSDEditMulticast;
    }

    /**
     * In the short flow the PXE menu page is the last one, so the pane's enable hook and enable
     * query use Finish instead of Next. In the full flow they use Next.
     */
    protected JPanel addOSDPXEMenuStep() {
        stepOSDPXEMenu = new JPanel(new BorderLayout());
        
        consolePaneOSDPxeMenuList = new ConsolePaneOSDPxeMenuList(consoleNodeServices,DefaultFontPB, agent) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
            	if (fFullWizard)
            		SetNextButtonEnabled(fEnabled);
            	else
            		SetFinishButtonEnabled(fEnabled);
            		
            }
            @Override
            public boolean NextButtonIsEnabled() {
            	if (fFullWizard)
            		return IsNextButtonEnabled();
            	else
            		return IsFinishButtonEnabled();
            	}
            @Override
            public void ClickNext() {
                NextClicked();
            }
        };
        
        stepOSDPXEMenu.add(consolePaneOSDPxeMenuList.GetWidget(), BorderLayout.NORTH);
        
        stepOSDPXEMenu.setName("OSDPXEMenu");
        return stepOSDPXEMenu;
    }

    /**
     * The target list pane forwards enablement, queries and advancing. NextClicked gives it the
     * agent and architecture, then reads its selected group, its created-or-existing state and its
     * name editability.
     */
    protected JPanel addOSDTargetListStep() {
        stepOSDTargetList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDTargetList.add(tempPanel, c);

        consolePaneOSDTargetList = new ConsolePaneOSDTargetList(consoleNodeServices,DefaultFontPB, agent) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
            @Override
            public boolean NextButtonIsEnabled() {
            	return IsNextButtonEnabled();
            }

            @Override
            public void ClickNext() {
                NextClicked();
            }
        };
        
        tempPanel.add(consolePaneOSDTargetList.GetWidget(), BorderLayout.NORTH);

        stepOSDTargetList.setName("OSDeploymentTargetList");
        return stepOSDTargetList;
    }

    /**
     * The target list edit panel gets the group id, name editability, agent, project id,
     * architecture and operation type from earlier pages. NextClicked calls LoadData right after
     * this page is entered.
     */
    protected JPanel addOSDEditTargetListStep() {
    	stepOSDEditTargetList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDEditTargetList.add(tempPanel, c);

        PanelOSDEditTargetList = new OSDEditTargetListPanel(consoleNodeServices, DefaultFontPB, agent) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
            @Override
            public boolean NextButtonIsEnabled() {
            	return IsNextButtonEnabled();
            }

            @Override
            public void ClickNext() {
                NextClicked();
            }
            
        };
        
        tempPanel.add(PanelOSDEditTargetList, BorderLayout.NORTH);

        stepOSDEditTargetList.setName("OSDeploymentEditTargetList");
        return stepOSDEditTargetList;
    }
    
    /**
     * The driver list panel has no button hooks, so its content never affects the state of the
     * Next button.
     */
    protected JPanel addOSDDriverListStep() {
        stepOSDDriverList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDDriverList.add(tempPanel, c);

        PanelOSDDriverList = new OSDDriverListPanel(consoleNodeServices, DefaultFontPB, agent);
        tempPanel.add(PanelOSDDriverList, BorderLayout.NORTH);

        stepOSDDriverList.setName("OSDeploymentDriverList");
        return stepOSDDriverList;
    }
    
    /**
     * The driver-apply panel likewise has no button hooks. FinishClicked calls applyDrivers on it
     * only for setup and image deployments.
     */
    protected JPanel addOSDDriverApplyListStep() {
        stepOSDDriverApplyList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDDriverApplyList.add(tempPanel, c);

        PanelOSDDriverApplyList = new OSDDriverApplyListPanel(consoleNodeServices, DefaultFontPB, agent);
        tempPanel.add(PanelOSDDriverApplyList, BorderLayout.NORTH);

        stepOSDDriverApplyList.setName("OSDeploymentDriverApplyList");
        return stepOSDDriverApplyList;
    }


    /**
     * The disk list panel forwards Next enablement and queries but cannot advance the wizard
     * itself.
     */
    protected JPanel addOSDDiskListStep() {
        stepOSDDiskList = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDDiskList.add(tempPanel, c);

        PanelOSDDiskList = new OSDDiskListPanel(consoleNodeServices, DefaultFontPB,agent) {
            @Override
            public void SetEnableNextButton(boolean fEnabled) {
                SetNextButtonEnabled(fEnabled);
            }
            @Override
            public boolean NextButtonIsEnabled() {
            	return IsNextButtonEnabled();
            }
        };
        tempPanel.add(PanelOSDDiskList, BorderLayout.NORTH);
 
        stepOSDDiskList.setName("OSDeploymentDiskList");
        return stepOSDDiskList;
    }

    /**
     * FinishClicked reads the schedule panel through isPublish, isImmediat and GetEnableTime.
     */
    protected JPanel addOSDScheduleStep() {
    	stepOSDSchedule = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(20, 10, 10, 10);

        JPanel tempPanel = new JPanel(new BorderLayout());
        stepOSDSchedule.add(tempPanel, c);

       	PanelScheduleExecution = new ScheduleExecutionPanel(consoleNodeServices, DefaultFontPB, "");
    	tempPanel.add(PanelScheduleExecution, BorderLayout.NORTH);

        stepOSDSchedule.setName("OSDeploymentSchedule");
        return stepOSDSchedule;
    }

    /**
     * Checks the page being left, found by its component name. Any early return keeps the wizard
     * on that page without calling the base class. Each branch pushes the values it confirms into
     * the panels of later pages. After the base class advances, the tail of the method prepares
     * the newly shown page.
     */
    protected void NextClicked() {
    	 if (GetCurrentPanel().getName().equals("OSDeploymentEditProject")) {
    		// setProject(false) must succeed before the user can leave the project page; a false
    		// result keeps them here.
    		if (!PanelOSDEditProject.setProject(false))
    			return;
    		String strArchitecture = PanelOSDEditProject.getArchitecture();
     		Integer projectId = PanelOSDEditProject.getProjectId();
     		// These panels exist only in the full flow, and all of them receive the same project
     		// id and architecture.
     		if (fFullWizard) {
	     		PanelOSDDriverList.setProjectId(projectId);
	     		PanelOSDDriverList.setArchitecture(strArchitecture);
	     		PanelOSDImageList.setProjectId(projectId);
	     		PanelOSDImageList.setArchitecture(strArchitecture);
	     		PanelOSDImageEdit.setArchitecture(strArchitecture);
	     		PanelOSDImageEdit.setProjectId(projectId);
	     		PanelOSDEditTargetList.setProjectId(projectId);
	     		PanelOSDEditTargetList.setArchitecture(strArchitecture);
	     		consolePaneOSDTargetList.setArchitecture(strArchitecture);
	     		PanelOSDDriverApplyList.setArchitecture(strArchitecture);
     		}
     		// The operation type page comes before the project page in both flows, so
     		// strProjectType is already set here. Capture projects are not given a PXE menu
     		// project id. OSDDEPLOYSETUP and OSDDEPLOYIMAGE hold the same strings as DEPLOYSETUP
     		// and DEPLOYIMAGE.
     		if ( strProjectType.equals(OSDDEPLOYSETUP) ||  strProjectType.equals(OSDDEPLOYIMAGE) ||  strProjectType.equals(DEPLOYCUSTOM)) {
     			consolePaneOSDPxeMenuList.setProjectId(projectId);
    			consolePaneOSDPxeMenuList.setAgent(agent);
     		}
     		if (strProjectType.equals(OSDDEPLOYSETUP) || strProjectType.equals(OSDDEPLOYIMAGE) ) {
		  		PanelOSDEditMulticast.SetProjectId(projectId.toString());
				PanelOSDEditMulticast.SetAgent(agent); 
                // The multicast page follows the project's multicast setting.
                ManageStepPage("OSDeploymentMulticast", PanelOSDEditProject.GetMulticastEnabled());
     		}
     		// Marks that a project has been set. PreviousClicked uses this flag to stop the user
     		// from going back past the project page.
     		fDeploymentChoosen = true;
     	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentOperationType")) {
    		// The type is read from the radio buttons when the user leaves the page. A false
    		// result from the project panel's setAgent keeps the user here.
    		strProjectType = GetOperationType();
    		if (!PanelOSDEditProject.setAgent(agent))
    			return;

    		PanelOSDEditProject.setProjectType(strProjectType);

    		if (fFullWizard) {
    			// Full flow only: every later panel gets the current agent. The driver-apply panel
    			// is checked for null before use.
    			consolePaneOSDTargetList.setAgent(agent);
    			PanelOSDEditTargetList.setAgent(agent);
    			PanelOSDImageList.setAgent(agent);
    			PanelOSDImageEdit.setAgent(agent);
    			PanelOSDDriverList.setAgent(agent);
    			if (PanelOSDDriverApplyList != null)  
    				PanelOSDDriverApplyList.setAgent(agent);
    			PanelOSDDiskList.setAgent(agent);
	    		PanelOSDImageList.setOperationType(strProjectType);
	    		PanelOSDImageEdit.setOperationType(strProjectType);
	    		PanelOSDEditTargetList.setOperationType(strProjectType);
	    		// The literal CaptureImage equals CAPTUREOS. The description is set on the current
	    		// step index, before the base class advances.
	    		if (strProjectType.equals("CaptureImage"))
	    			SetPageDescription(GetCurrentStep(),WidgetLocale.Lookup("_OSDW_OSIMAGECAPTURE_DESC_"));
	     		else
	     			SetPageDescription(GetCurrentStep(),WidgetLocale.Lookup("_OSDW_OSIMAGEDEPLOY_DESC_"));	
    		}
    		else
    			SetFinishButtonEnabled(true);
    		
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentTargetList")) {
    		// The pane's processNext must accept the selection before anything else happens.
    		if (!consolePaneOSDTargetList.processNext()) 
    			return;
    		// Choosing an existing list, rather than the one just created, needs confirmation of
    		// irreversible changes. Its name then becomes read-only, and OSDTools.ModifyObject
    		// must succeed before the user can continue.
    		if (!consolePaneOSDTargetList.isCreatedSelected()) {
    			int iRetVal = OptionPane.ShowConfirmDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"), JOptionPane.OK_CANCEL_OPTION);
    			if (iRetVal == OptionPane.NO_OPTION)
    				return;
    			PanelOSDEditTargetList.setTargetListNameEditingType(false);
    			if (!OSDTools.ModifyObject(consoleNodeServices, agent, consolePaneOSDTargetList.getSelectedGroupId(), "_OBJECTTYPE_OSD_TARGETLIST_")) 
    				return;    
    		}
    		else
    			PanelOSDEditTargetList.setTargetListNameEditingType(consolePaneOSDTargetList.IsNameEditable());
    		// The group id is passed in both cases so that the edit page loads the chosen list.
    		PanelOSDEditTargetList.setGroupId(consolePaneOSDTargetList.getSelectedGroupId());
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentEditTargetList")) {
    		// The name must pass CheckTargetListName. The type is then read again from the radio
    		// buttons.
    		if (!PanelOSDEditTargetList.CheckTargetListName())
    			return;
    		strProjectType = GetOperationType();
    		// A capture needs exactly one target and a PXE mask of zero. For example, two targets,
    		// or a mask of 4, shows an error and keeps the user on this page.
    		if (strProjectType.equals("CaptureImage")) {
    			if (PanelOSDEditTargetList.getTargetNumber()!= 1) {
                    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                            .Lookup("_ERROR_OSD_ONE_TARGET_"), JOptionPane.ERROR_MESSAGE);
                    return;
    			}
    			if (PanelOSDEditTargetList.getPxeMask() != 0) {
                    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                            .Lookup("_ERROR_OSD_PXEMASK_"), JOptionPane.ERROR_MESSAGE);
                    return;
    			}
    				
    		}
			// Once the target list is confirmed, the disk page gets the operation type and the PXE
			// menu pane learns whether a PXE menu is mandatory for this list.
			PanelOSDEditTargetList.Confirm(true);
    		PanelOSDDiskList.setOperationType(strProjectType);
    		consolePaneOSDPxeMenuList.SetMandatoryPxeMenu(PanelOSDEditTargetList.IsPxeMenu());
    		
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentImageList")) {
    		// Works like the target list branch: processNext first, and an existing image needs
    		// confirmation and a successful ModifyObject.
    		if (!PanelOSDImageList.processNext()) 
    			return;
    		if (!PanelOSDImageList.isCreatedSelected()) {
    			int iRetVal = OptionPane.ShowConfirmDialog(consoleNodeServices,
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_WARNING_OSD_CHANGES_IRREVERSIBLE_"), JOptionPane.OK_CANCEL_OPTION);
    			if (iRetVal == OptionPane.NO_OPTION)
    				return;
    			PanelOSDImageEdit.setImageEditingType(false);
    			if (!OSDTools.ModifyObject(consoleNodeServices, agent, PanelOSDImageList.getSelectedImageId(), "_OBJECTTYPE_OSD_IMAGE_")) 
    				return;    
    		}
    		else
    			PanelOSDImageEdit.setImageEditingType(PanelOSDImageList.IsNameEditable());
    		// AssignImage runs before the selected image id is handed to the edit page.
    		PanelOSDImageList.AssignImage();    		
    		PanelOSDImageEdit.setImageId(PanelOSDImageList.getSelectedImageId());
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentEditImage")) {
    		if (!PanelOSDImageEdit.CheckImageName())
    			return;
    		// The target list edit panel gets the image type chosen here.
    		PanelOSDEditTargetList.setImageType(PanelOSDImageEdit.GetImageType());
    		// For Wim images the step index is moved one further before the base class advances.
    		// In the full order the next page is the driver-apply list, which is therefore
    		// skipped. PreviousClicked undoes this on the target list page.
    		if (PanelOSDImageEdit.GetImageType().toString().equals("Wim"))
    			SetCurrentStep(GetCurrentStep()+1);
    		// The driver-apply panel gets the selected image id even when its page is skipped.
    		PanelOSDDriverApplyList.setImageId(PanelOSDImageList.getSelectedImageId());
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentDriverList")) {
    		// Leaving the driver list, which comes after the disk page, assigns the disks to the
    		// selected target group.
    		PanelOSDDiskList.AssignDisk(consolePaneOSDTargetList.getSelectedGroupId());
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentDriverApplyList")) {
    		// Drivers are checked against the image only when the selection changed. The driver
    		// list is reloaded in every case so it reflects the applied set.
    		if (PanelOSDDriverApplyList.IsDriverSelectionChanged()) 
    			OSDTools.CheckDrivers(consoleNodeServices, agent, PanelOSDImageList.getSelectedImageId(), false);
    		PanelOSDDriverList.Reload();
    	}
    	else if (GetCurrentPanel().getName().equals("OSDPXEMenu")) {
    		// The PXE page needs a menu selection that passes checkPxeMenu; otherwise an error is
    		// shown and the user stays on the page.
    		if (!consolePaneOSDPxeMenuList.checkPxeMenu()) {
                OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_NOSELECTEDMENU_"), JOptionPane.ERROR_MESSAGE);
                return;
    		}
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentSelectDeployer")) {
    		// The selected deployer's device id is turned into a remote connection. A null result
    		// keeps the user on the page. The agent stored here is what every later page and
    		// FinishClicked use.
    		agent = RemoteAccess.CheckGUIDAndGetRemoteConnection(consolePaneOSDeployer.getDeployerDeviceId(), consoleNodeServices, "", 0);
			if (agent == null)  return;
			PanelOSDModuleConfig.setDeployerName(consolePaneOSDeployer.getDeployerDeviceName());
			PanelOSDModuleConfig.setAgent(agent);
            // A valid environment status switches the module configuration page off so it is
            // skipped. Otherwise, a module that is not ready shows an information message and
            // keeps the user here. In the remaining case the user moves on to the module
            // configuration page.
            if  (PanelOSDModuleConfig.GetEnvStatusValidity()) {
                ManageStepPage("OSDeploymentModuleConfiguration", false);                
            }
            else if (!PanelOSDModuleConfig.IsModuleReady()) {
                OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                    WidgetLocale.Lookup("_ERRORCODE_63002_"), JOptionPane.INFORMATION_MESSAGE);  
                return;
            }
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentDiskList"))
    		PanelOSDDiskList.setOperationType(strProjectType);

    	// The base class advances only after every check above has passed.
    	super.NextClicked();
    	
        // On the module configuration page, Next is enabled only while the environment status is
        // valid.
        if (GetCurrentPanel().getName().equals("OSDeploymentModuleConfiguration")) {
            boolean fEnabled = PanelOSDModuleConfig.GetEnvStatusValidity();
            PanelOSDModuleConfig.SetEnableNextButton(fEnabled);
        }

    	// These pages load their data on entry. This runs after the base class advances, so the
    	// panels already hold the ids set by the branches above.
    	if (GetCurrentPanel().getName().equals("OSDeploymentEditImage")) 
    		PanelOSDImageEdit.LoadCheck();
    	else if (GetCurrentPanel().getName().equals("OSDeploymentEditTargetList")) 
    		PanelOSDEditTargetList.LoadData();
    	else if (GetCurrentPanel().getName().equals("OSDeploymentDiskList")) {
    	}
    }

    /**
     * Adjusts the step index and list selections before the base class steps back. Afterwards, it
     * prevents returning past a project that has been set.
     */
    protected void PreviousClicked() {
    	if (GetCurrentPanel().getName().equals("OSDeploymentDriverList")) {
    		int currentStep = GetCurrentStep();
    		// When an existing target list was chosen, the index is moved two lower before the
    		// base class makes its own step back. The type is also read again from the radio
    		// buttons.
    		if (!consolePaneOSDTargetList.isCreatedSelected())
    			SetCurrentStep(currentStep-2);
    		strProjectType = GetOperationType();
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentEditImage")) {
    		// Going back from an edit page switches a list that had its created entry selected to
    		// an existing entry.
    		if (PanelOSDImageList.isCreatedSelected()) 
    			PanelOSDImageList.setExistingSelected();
    	}
    	else if (GetCurrentPanel().getName().equals("OSDeploymentEditTargetList")) {
    		if (consolePaneOSDTargetList.isCreatedSelected())
    			consolePaneOSDTargetList.setExistingSelected();
    	}    	
    	else if (GetCurrentPanel().getName().equals("OSDeploymentTargetList") && PanelOSDImageEdit.GetImageType().toString().equals("Wim"))
    		SetCurrentStep(GetCurrentStep()-1);
    		
    	// Finish is disabled on every step back. In the short flow, NextClicked on the operation
    	// type page enables it again.
    	buttonFinish.setEnabled(false);
        super.PreviousClicked();
        // Once a project is set, arriving back on the project page disables Previous, so the type
        // and agent can no longer be changed.
        if (GetCurrentPanel().getName().equals("OSDeploymentEditProject") && fDeploymentChoosen == true) 
        	SetPreviousButtonEnabled(false);
    }
    
    /**
     * Delegates to the project panel, which exists in both flows.
     */
    public void SetProjectName(String stringName) {
    	PanelOSDEditProject.SetProjectName(stringName);
    }

    /**
     * Must be called after construction, because it uses the panels. In the full flow it updates
     * every full-only panel; NextClicked gives the project panel its agent from the operation type
     * page. In the short flow only the project panel is updated.
     */
    public void setAgent(AgentXmlProxy agent) {
    	this.agent = agent;
    	if (fFullWizard) {
            PanelOSDModuleConfig.setAgent(agent);
    		consolePaneOSDTargetList.setAgent(agent);
    		PanelOSDEditTargetList.setAgent(agent);
    		PanelOSDImageList.setAgent(agent);
    		PanelOSDImageEdit.setAgent(agent);
    		PanelOSDDriverApplyList.setAgent(agent);
    		PanelOSDDiskList.setAgent(agent);
    		PanelOSDDriverList.setAgent(agent);
    	}
    	else  
        	PanelOSDEditProject.setAgent(agent);
    }

    /**
     * Calls DeleteCreated on the pane when an existing list was chosen. It then sends
     * OSDAssignGroup with the project and group ids as strings. A non-zero result is shown through
     * the key _ERRORCODE_<n>_, so a result of 12 looks up _ERRORCODE_12_. Errors are shown but do
     * not stop FinishClicked, and a false PerformAction shows nothing.
     */
    private void AssignTargetListToProject() {   	
    	if (!consolePaneOSDTargetList.isCreatedSelected())		
    		consolePaneOSDTargetList.DeleteCreated();
    	Hashtable<String, Object> sendHash = new Hashtable<String, Object>();
    	Integer projectId = PanelOSDEditProject.getProjectId();
    	Integer groupId = consolePaneOSDTargetList.getSelectedGroupId();
        sendHash.put("Id", projectId.toString());
        sendHash.put("GroupId", groupId.toString());
        if (agent.PerformAction("OSDAssignGroup", sendHash)) {
        	int iRetVal = agent.GetLatestResult();
         	if (iRetVal != 0) 
                OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
                    .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
                    .Lookup("_ERRORCODE_" + iRetVal + "_"), JOptionPane.ERROR_MESSAGE);
        }
    }
   
    /**
     * Steps run in a fixed order: multicast, drivers, target list, PXE menu, then building or
     * scheduling. An early return leaves the window open with fCancel still true.
     */
    protected void FinishClicked() 
    {
    	boolean fGoToProjectSelected = true;
    	if (fFullWizard) {
	    	// The multicast configuration is written only when the project has multicast enabled.
	    	if (PanelOSDEditProject.GetMulticastEnabled()) 
	    		PanelOSDEditMulticast.setConfiguration();
	    	// A false result from saveDrivers stops the finish.
	    	if (!PanelOSDDriverList.saveDrivers()) 
	    		return;
	    	// Drivers are applied only for setup and image deployments; a false result stops the
	    	// finish.
	    	if ((strProjectType.equals(OSDDEPLOYSETUP) || strProjectType.equals(OSDDEPLOYIMAGE)) && !PanelOSDDriverApplyList.applyDrivers()) 
	    		return;
	    	Integer projectId = PanelOSDEditProject.getProjectId();
	    	//Assign target list to project
	    	AssignTargetListToProject();
	    	//Assign pxe menu to target
    		if (consolePaneOSDPxeMenuList.IsAddPxeSelected()) {
    			Integer iPxeMask = PanelOSDEditTargetList.getPxeMask();
    			if (iPxeMask > 0) {
    				Hashtable<String, Object> pxeHash = new Hashtable<String, Object>();;
    				Vector<String> vec = new Vector<String>();
    				vec.add(iPxeMask.toString());
    				pxeHash.put("Id",vec);
	                pxeHash.put("Mode","MENU");

	                if (agent.PerformAction("OSDSetMachine", pxeHash)) {
	                    int iRetVal = agent.GetLatestResult();
	                    if (iRetVal != 0)
	                        OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
	                                .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
	                                .Lookup("_ERRORCODE_" + iRetVal + "_"), JOptionPane.ERROR_MESSAGE);
    				}
    			}
		    	if (!consolePaneOSDPxeMenuList.addToPxeMenu())
		    		return;
	    		if (!consolePaneOSDPxeMenuList.activatePxeMenu())
	    			return;
	    	}
	    	
	    	// The publish flag is read once and used by both the immediate path and the scheduled
	    	// path.
	    	Boolean fPublish = false;
	    	if (PanelScheduleExecution.isPublish())
	    		fPublish = true;
	    	
	        // An immediate build sends Schedule "0". The Publish key is added, with value "Yes",
	        // only when publishing; otherwise it is absent.
	        if (PanelScheduleExecution.isImmediat()) {
	    		Hashtable<String, Object> dataHash = new Hashtable<String, Object>();
	    		dataHash.put("Id", projectId.toString());
	    		dataHash.put("Schedule", "0");
	    		if (fPublish) 
	    			dataHash.put("Publish", "Yes");
	            if (agent.PerformAction("OSDBuildProject", dataHash)) {
	            	int iRetVal = agent.GetLatestResult();
	            	// The localized message for this result code has {ProjectId} and {MacAddress}
	            	// placeholders. The first returned Name and the first returned Mac fill them,
	            	// and quoteReplacement keeps any $ or backslash in those values literal. Any
	            	// error here prevents the window from closing.
	            	if (iRetVal == 63070) {
	            		agent.GetFieldAsVector("ProjectId");
	            		Vector vecName = agent.GetFieldAsVector("Name");
	            		Vector vecMac = agent.GetFieldAsVector("Mac");
	            		String errorMessage = WidgetLocale.Lookup("_ERRORCODE_" + iRetVal + "_");
	            		String projectName = (String)vecName.firstElement();
	            		String macAddress = (String) vecMac.firstElement();
	            		errorMessage = errorMessage.replaceFirst("[{]ProjectId[}]", Matcher.quoteReplacement(projectName));
	            		errorMessage = errorMessage.replaceFirst("[{]MacAddress[}]", Matcher.quoteReplacement(macAddress));
	            		
	                    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), errorMessage, JOptionPane.ERROR_MESSAGE);
	            		fGoToProjectSelected = false;
	            	}
	                else if (iRetVal != 0) {
	                    OptionPane.ShowMessageDialog(consoleNodeServices, WidgetLocale
	                            .Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
	                            .Lookup("_ERRORCODE_" + iRetVal + "_"), JOptionPane.ERROR_MESSAGE);
	                    fGoToProjectSelected = false;
	                }
	                else {
	    				// On success, an audit entry is written for the project id: an activation
	    				// entry when publishing, an update entry otherwise.
	    				if (fPublish)
	    					OSDTools.AuditLogMasterAddEntry(consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPACTIVATE, "OSD Project Id", projectId.toString());
	    				else
	    					OSDTools.AuditLogMasterAddEntry(consoleNodeServices, Handler.AGTMOD_AUDITENUM_OBJECTOPUPDATE, "OSD Project Id", projectId.toString());
	            	}
	            }
	            
	        } else {
	    		// The scheduled time is the panel's enable time plus the TimeZoneOffset
	    		// preference. For example, 600 with an offset of -60 gives 540. If CreateTimer
	    		// fails, the finish stops.
	    		Integer schedule = PanelScheduleExecution.GetEnableTime();
	    		int iDiffInMins = consoleNodeServices.GetPreferenceInteger("TimeZoneOffset");
	    		Integer dateTimeToBuild = schedule + iDiffInMins;
	    		if (!OSDTools.CreateTimer(consoleNodeServices,agent,dateTimeToBuild,projectId,fPublish,false))
	    			return;
	        }

	    	// The currently selected pane is refreshed so it shows the new project.
	    	consoleNodeServices.RefreshCurrentlySelectedPane();
    	}
    	else
    		fGoToProjectSelected = PanelOSDEditProject.setProject(false);
	    // In the full flow, navigation to the project runs even after a build error has been
	    // shown.
	    if (fFullWizard)
	    	GoToCreateProject();
   		// fCancel is cleared before the close check, so isFinishClicked reports true even when a
   		// build error keeps the window open.
   		fCancel = false;
        if (fGoToProjectSelected)
        	CloseWindow();
    }
    
    /**
     * Safe before the project panel exists, when it returns the empty string.
     */
    public String GetProjetcName() {
    	return (PanelOSDEditProject != null ? PanelOSDEditProject.GetProjetcName() : "");
    }

    /**
     * Loads the project to get its Prj_Name. It then selects the tree path home, OS deployment,
     * deployer name, projects, and hands the operation type and name to the selected node. The
     * cast requires that node to be an OSDTopProjectCN.
     */
    private void GoToCreateProject() {
    	Hashtable hash = OSDTools.loadObject(agent, PanelOSDEditProject.getProjectId(), "_OBJECTTYPE_OSD_PROJECT_");
    	String strProjectId = (String) hash.get("Prj_Name");
    	String[] strPath = new String[4];
    	strPath[0] = WidgetLocale.Lookup("_NODENAME_HOME_");
    	strPath[1] = WidgetLocale.Lookup("_NODENAME_OSDEPLOYMENT_");
    	strPath[2] = consolePaneOSDeployer.getDeployerDeviceName();
    	strPath[3] = WidgetLocale.Lookup("_NODENAME_PROJECTS_");
    	TreePath tPath = new TreePath(strPath);

    	consoleNodeServices.SelectPath(tPath);
        OSDTopProjectCN oSDTopProjectCN = (OSDTopProjectCN) consoleNodeServices.GetSelectedConsoleNode();
        
        oSDTopProjectCN.GotToProject(GetOperationType(),strProjectId);
    }
    
    /**
     * Asks each panel to delete the objects it created; in the short flow only the project panel
     * exists. fCancel is set to true, so isFinishClicked reports false.
     */
    protected void CancelClicked() {
    	PanelOSDEditProject.DeleteCreated();
        if (fFullWizard) {
        	consolePaneOSDTargetList.DeleteCreated();
        	PanelOSDImageList.DeleteCreated();
        	PanelOSDDriverList.DeleteCreated();
        	PanelOSDDriverApplyList.DeleteCreated();
        	PanelOSDDiskList.DeleteCreated();
        	consolePaneOSDPxeMenuList.DeleteCreated();
        }
    	fCancel = true;
    	CloseWindow();
    }
    
    /**
     * True only after FinishClicked has got past all of its early returns.
     */
    public boolean isFinishClicked() {
    	return !fCancel;
    }
    
    /**
     * Returns null until the user has moved past the operation type page.
     */
    public String GetProjectType() {
    	return strProjectType;
    }

    /**
     * Each panel stays null until its page is built. Full-only panels stay null for the whole
     * short flow.
     */
    private ConsolePaneOSDeployer consolePaneOSDeployer = null;
    private OSDModuleConfigPanel PanelOSDModuleConfig = null;
    private OSDEditProjectPanel PanelOSDEditProject = null;
    private OSDMulticastConfigPanel PanelOSDEditMulticast = null;
    private ConsolePaneOSDTargetList consolePaneOSDTargetList = null;
    private ConsolePaneOSDPxeMenuList consolePaneOSDPxeMenuList = null;
    private OSDEditTargetListPanel PanelOSDEditTargetList = null;
    private OSDImageListPanel PanelOSDImageList = null;
    private OSDImageEditPanel PanelOSDImageEdit = null;
    private OSDDriverListPanel PanelOSDDriverList = null;
    private OSDDriverApplyListPanel PanelOSDDriverApplyList = null;
    private OSDDiskListPanel PanelOSDDiskList = null;
    private ScheduleExecutionPanel PanelScheduleExecution = null;
    
    private final String OSDSELECTDEPLOYER = "OSDeploymentSelectDeployer";
    private final String OSDMODULECONFIG = "OSDeploymentModuleConfiguration";
    private final String OSDOPERATIONTYPE = "OSDeploymentOperationType";
    private final String OSDEDITPROJECT = "OSDeploymentEditProject";
    private final String OSDEDITMULTICAST = "OSDeploymentMulticast";
    private final String OSDPXEMENU = "OSDPXEMenu";
    private final String OSDTARGETLIST = "OSDeploymentTargetList";
    private final String OSDEDITTARGETLIST = "OSDeploymentEditTargetList";
    private final String OSDIMAGELIST = "OSDeploymentImageList";
    private final String OSDEDITIMAGE = "OSDeploymentEditImage";
    private final String OSDDRIVERLIST = "OSDeploymentDriverList";
    private final String OSDDRIVERAPPLYLIST = "OSDeploymentDriverApplyList";
    private final String OSDDISKLIST = "OSDeploymentDiskList";
    private final String OSDSCHEDULE = "OSDeploymentSchedule";
    /**
     * These two constants hold the same values as DEPLOYSETUP and DEPLOYIMAGE. NextClicked and
     * FinishClicked compare strProjectType against either set.
     */
    private final String OSDDEPLOYSETUP = "DeploySetup";
    private final String OSDDEPLOYIMAGE = "DeployImage";
    /**
     * The values GetOperationType returns and strProjectType stores.
     */
    private static String CAPTUREOS = "CaptureImage";
    private static String DEPLOYSETUP = "DeploySetup";
    private static String DEPLOYIMAGE = "DeployImage";
    private static String DEPLOYCUSTOM = "CustomDeploy";

    private JRadioButton radioOSDeployment;
    private JRadioButton radioOSCapture;
    private JRadioButton radioSetupMode;
    private JRadioButton radioImageMode;
    private JRadioButton radioCustomMode;
    /**
     * Fixed at construction; it decides which pages exist and which buttons the PXE pane controls.
     */
    private boolean fFullWizard;
    /**
     * Null until the user moves past the operation type page; set again on several page changes
     * from the radio buttons.
     */
    private String strProjectType = null;
    
    private BalloonTip radioOSDeploymentBalloon,radioOSCaptureBalloon,radioSetupModeBalloon,
							radioImageModeBalloon,radioCustomModeBalloon;

	private ConsoleNodeServices consoleNodeServices;
    /**
     * Null at construction. It is set when leaving the deployer page in the full flow, or by
     * setAgent.
     */
    private AgentXmlProxy agent = null;
    /**
     * Starts true, and only FinishClicked sets it to false.
     */
    private boolean fCancel = true;
	/**
	 * Set when the user leaves the project page, and never reset.
	 */
	private boolean fDeploymentChoosen = false;
}
