package com.velrania.console.popup;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
    		private AgentXmlProxy	agent;
    		/**
    		 * Initialised to "" so the equals checks in addLanguagesStep cannot throw. An unknown
    		 * type adds neither a group key nor a device key.
    		 */
    		private String 			strParentType 		= "";
    		private Vector 			vecParentID;
    		private Integer			iParentID;
    		private Integer 		iVulnGroupID;
            /**
             * Defaults to 0 and is handed to all three patch group option panels.
             */
            private Integer         iPatchGroupId         = 0;

    		private String 			strPatchManagerName = null;
            
            private Vector          vecSupportedLanguages = new Vector();
            /**
             * Left empty, both the patch job and patch group choices are offered. The patch job
             * type leaves out the patch job button.
             */
            private String          strObjectToCreate = "";

            // Languages step
    		private PMLanguagesPanel 			stepLanguagesPanel;
            
            // Severity step
            private JPanel          stepSeverityPanel;
            private JPanel          severityPanel;
            /**
             * Sized from the agent's severity list. It stays null if that list could not be
             * fetched.
             */
            private JCheckBox       cbSeverity[];
            private Vector          vecAllSeverities;
            private JComboBox       ComboAffectedDeviceOnly;
            
            // Patch group options step
            private JPanel          stepPGOptionsPanel;
            private PMPreInstallOptionPanel           preInstallPropertiesPanel;
            private JPanel          stepPGOptions2Panel;
            private PMInstallOptionPanel           installPropertiesPanel;
            private JPanel          stepPGOptions3Panel;
            private PMPostInstallOptionPanel           postInstallPropertiesPanel;

            // Schedule options step
            private SchedulePopup               scheduledPopup;
            private JPanel          stepScheduleOptionsPanel;

            // Deployment type step
            private JPanel          stepDeploymentTypePanel;
            private JPanel          PatchJobPanel;
            private JRadioButton    rbPatchJobOption;
            private JRadioButton    rbPatchGroupOption;

            // Automatic step
            private JPanel          stepAutomaticPanel;
            private JPanel          PatchGroupPanel;
            private JRadioButton    radioAutomaticMode;
            private JRadioButton    radioManualMode;
            
            // Task step
    		private WizardTaskPage          stepTaskPanel;
    		private ConsoleNodeServices consoleServices;
	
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
			if ( strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP) )
			{	
				// With no parent vector, the single iParentID is sent. Otherwise the vector
				// replaces it under the same key, so the value under this key is either an Integer
				// or a Vector.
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
			// An empty or null language list leaves the key out of the source rather than sending
			// an empty vector.
			if ( vecSupportedLanguages != null && vecSupportedLanguages.size() > 0 )
				source.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES,vecSupportedLanguages);
			
			// Overrides the panel's checkbox handler so the wizard's Next and Finish buttons
			// follow the language selection.
			stepLanguagesPanel = new PMLanguagesPanel(consoleServices, agent, source)
			{
				@Override
				public void cbLanguagesClicked( ActionEvent e )
		        {
		            /* Disable Next (and Finish on the last step) until a language is found selected */
		            PatchManagementPremiumDownloadAndApplyPopup.this.SetNextButtonEnabled(false);
		            // Next is cleared first and Finish only on the last step. If no box is ticked,
		            // both stay off. On the last step a ticked box re-enables Finish but leaves
		            // Next disabled.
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
		                    // One ticked language is enough, so the scan stops at the first
		                    // selected box.
		                    break;
		                }
		        }
			};
			stepLanguagesPanel.setName("languagespanel");
			
			return stepLanguagesPanel;
		}
		
	    private JPanel addSeverityStep()
	    {
	        stepSeverityPanel = new JPanel(new GridBagLayout());
	        
	        /* Severity checkboxes panel */
	        severityPanel = new JPanel(new GridBagLayout());
	        TitledBorder titledBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SEVERITYCRITERIA_SUBTITLE_"));
	        ((TitledBorder)titledBorder).setTitleFont(DefaultFontPB);
	        severityPanel.setBorder(BorderFactory.createCompoundBorder(
	                                titledBorder,BorderFactory.createEmptyBorder(5,5,5,5)));

	        /* Severity step title */
	        GridBagConstraints gbc = new GridBagConstraints();
	        gbc.fill = GridBagConstraints.NONE;
	        gbc.anchor = GridBagConstraints.NORTHWEST;
	        // The step title spans both the label and checkbox columns.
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

	        // If the agent call fails or returns no values, cbSeverity and vecAllSeverities keep
	        // their previous values (null if never set) and the severity box stays empty.
	        if( agent.PerformAction("V64DbPatchManagementPremiumGetSeverityList",source) )
	        {
	            severities = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	            if ( severities != null )
	            {
	            	cbSeverity = new JCheckBox[severities.size()];
	        		vecAllSeverities = new Vector();
	        		
	            	// vecAllSeverities.get(i) is the name for cbSeverity[i]. Anything reading the
	            	// checkboxes relies on the two lists staying in the same order.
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
	                    gbc.gridx = columnIndex + 1;
	                    // The post-increment puts each label and its checkbox on the same row
	                    // before moving down. columnIndex never changes, so labels sit in column 0
	                    // and checkboxes in column 1; three severities fill rows 0 to 2.
	                    gbc.gridy = rowIndex++;
	                    cbSeverity[i] = new JCheckBox();
	                    // Every severity starts checked, so by default no severity is filtered
	                    // out.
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
	        // weighty 1 on this last row takes the spare height and keeps the rows above it
	        // against the top.
	        gbc.weighty = 1;
	        stepSeverityPanel.add(panel,gbc);

	        /* Affected device only combo box */
	        label = new JLabel(WidgetLocale.Lookup("_POPUP_AFFECTEDDEVICEONLY_SUBTITLE_"));
	        // gbc is reused from the outer layout, so the insets of 15,5,5,5 and weighty of 1 set
	        // above still apply inside this panel; gridy is reset to 0 because this is a new grid.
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
	        // Index 2 is the third item added, the from-patch-group choice. Code reading the
	        // selected index depends on the order of the three addItem calls.
	        ComboAffectedDeviceOnly.setSelectedIndex(2);
	        panel.add(ComboAffectedDeviceOnly,gbc);
	        new BalloonTip(ComboAffectedDeviceOnly,"_POPUP_AFFECTEDDEVICEONLY_SUBTITLE_");
	        
	        stepSeverityPanel.setName("severitypanel");
	        
	        return stepSeverityPanel;

	    }

		private JPanel addTaskStep()
	    {
			// A null vulnerability group selects a plain patch deployment task; any value selects
			// the scan-click-fix task type.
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
	        // The patch job sub-options are hidden on this patch group options step.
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
	    	// The schedule is built for object id 0 of the patch group type, not for an existing
	    	// record.
	    	scheduledPopup = new SchedulePopup(new Integer(0), Handler.OBJECTTYPE_PATCHGROUP, false, GetConsole());
	    	stepScheduleOptionsPanel = scheduledPopup.GetPanel();
			stepScheduleOptionsPanel.setName("schedulepanel");
	        return stepScheduleOptionsPanel;
	    }
	    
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
			
			// When a patch job is the fixed target, its radio button and title are left out. gridy
			// stays 0, so the subtitle goes to row 1.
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
		    // Runs after PatchJobPanel has been added and passed to PlaceAutomaticModeElements.
		    // The automatic step below makes the same call with true.
		    ApplyPreferences(false);
		    addCreatePatchJobStep();

		    // The patch group choice is offered only when no object type was fixed. It shares the
		    // ButtonGroup with the patch job button, so only one of them can be selected.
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
			    
			    JPanel PatchGroupPanel2 = new JPanel(new GridBagLayout());
			    PatchGroupPanel2.setName("_MISC_PATCHGROUP_");
			    gbc.gridy++;
			    gbc.insets = new Insets(0,30,5,5);
			    stepDeploymentTypePanel.add(PatchGroupPanel2,gbc);
		    }
		    
		    // rbPatchJobOption is only created when the object to create is not a patch job, so it
		    // may be null here. When it exists it is the default choice.
		    if ( this.rbPatchJobOption != null )
		    	this.rbPatchJobOption.setSelected(true);
		    
		    stepDeploymentTypePanel.setName("deploymenttypepanel");
	        return stepDeploymentTypePanel;
	    }
	    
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
	    	// These action command strings let this popup's listener tell the automatic and manual
	    	// events apart. The listener has to match them exactly.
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
	    	// Giving the last row weighty 1 keeps the controls above it pinned to the top of the
	    	// step.
	    	gbc.weighty = 1;
	    	gbc.fill = GridBagConstraints.NONE;
	    	gbc.anchor = GridBagConstraints.NORTHWEST;
	    	gbc.insets = new Insets(5,15,5,5);
	    	stepAutomaticPanel.add(radioManualMode,gbc);
	    	new BalloonTip(radioManualMode,"_MISC_MANUALMODE_");
	    	
	    	// Called only after both radio buttons exist, so the preferences can reach either of
	    	// them.
	    	ApplyPreferences(true);
	    	
	    	stepAutomaticPanel.setName("automaticpanel");
	    	
	    	return stepAutomaticPanel;
	    }

	}
