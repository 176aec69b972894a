package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.frames.PreferencesWindow;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMHowToDeployPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMOfficeOptionPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.LinkActionLabel;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
	private AgentXmlProxy agent;

	// Property Sheet Windows Step
   	private PMPreInstallOptionPanel preInstallPropertiesPanel;
   	private PMInstallOptionPanel installPropertiesPanel;
   	private PMPostInstallOptionPanel postInstallPropertiesPanel;
   	
   	// Download Patches Step
   	private DataTableSorting tableObjectList;
   	private Vector vecObjectsList = new Vector();
   	/**
   	 * Starts true so that the first call to InitialiseObjectListStep performs the load.
   	 */
   	private boolean fObjectDirtyFlag = true;  // requires new load
   	
	private JRadioButton rbPatchGroupOption;
	private JPanel PatchGroupPanel;
	private JRadioButton radioAutomaticMode;
	private JTextField textPatchGroup;
	// new Patch Job controls
	private JTextField textPatchJob;
	
	// Add Patches to Patch Group Step
	protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
	
	private ConsoleNodeServices consoleServices;
	/**
	 * The deployment step binds its panels to iPatchJobId only when this equals
	 * OBJECTTYPE_PATCHJOB; this default selects the unbound panels.
	 */
	private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	/**
	 * 0 means no existing group or job; the step builders fall back to fresh state on 0.
	 */
	private Integer iPatchGroupId = new Integer(0);
	private Integer iPatchJobId = new Integer(0);
	private boolean fIsPatchJob = false;
	private boolean fIsWizard = false;
	
    private JComboBox comboDeploymentOptions;

	/**
	 * Builds the automatic-mode rows on one grid, moving down by incrementing gridy. The panel's
	 * name picks the extra rows: "_MISC_PATCHGROUP_" adds the group name field and the
	 * when-to-deploy combo, and "_MISC_PATCHJOB_" adds the job name field and the deployment
	 * options combo. Any other name gets only the shared rows.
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
		
		// Display only: the placeholder text is neither editable nor enabled.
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
			// Rejects the characters / \ : " * ? < > | in the group name.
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
			// Same character filter as the group name field.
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
			// GetDeploySelectionValue finds this combo by this exact name among the direct
			// children of PatchGroupPanel, so renaming it, or placing it in a nested panel, makes
			// that method return -1.
			combo.setName("_MISC_WHENTODEPLOY_");
		    combo.setUI(new MetalComboBoxUI());

			combo.addItem(WidgetLocale.Lookup("_MISC_SCHEDULEIMMEDIATELY_"));
		    combo.addItem(WidgetLocale.Lookup("_MISC_SCHEDULELATER_"));
		    combo.setSelectedIndex(0);
		    
			// Selections reach this popup's actionPerformed under this command string.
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
			// Index 0 (user preferences) is the default; GetDeploymentOptionsValue returns this
			// index.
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
		// The settings checkboxes are disabled and only mirror values that are edited in the
		// preferences window.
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
		
		// Weighty 1.0 with SOUTHWEST lets this panel absorb the remaining height and keeps the
		// link at the bottom.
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
		
		// New constraints because prefLinkPanel is a separate grid that starts at row 0 with its
		// own insets.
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
				// ApplyPreferences runs after setVisible returns. It gets true only for patch
				// group deployment or patch group mode, and false for everything else, including
				// custom mode.
				public void actionPerformed(ActionEvent event) 
				{
					// Opens the patch section of the preferences and applies the result on close
	             	if (isEnabled())
	             	{
		             	PreferencesWindow window = 
		             		new PreferencesWindow(PatchManagementPremiumDownloadAndApplyPopup.this.consoleServices);
		             	
		             	// The job check comes first, so job deployment wins over the group and
		             	// custom checks. If no condition holds, both option panels stay visible.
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
	 * textPatchJob is assigned only when PlaceAutomaticModeElements ran on a panel named
	 * "_MISC_PATCHJOB_"; before that it is null.
	 */
	public String GetPatchJobName()
	{
		return textPatchJob.getText();
	}
	
	/**
	 * Returns -1 when the group panel or the automatic radio does not exist, when the patch group
	 * option exists but is not selected, when automatic mode is off, or when the combo is not
	 * found. Otherwise it returns 0 for schedule immediately or 1 for schedule later. A null
	 * rbPatchGroupOption is treated as selected.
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
	 * Returns -1 unless this is a patch job and the combo was built. Otherwise 0 means user
	 * preferences and 1 means let me configure them.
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
	
	private JPanel stepPatchJobCriteriaPanel;
	private PMPatchJobCriteriaPanel patchJobCriteriaPanel;
	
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
		
		// In wizard mode, or when no job id is stored (null or 0), the criteria start from
		// scratch. Otherwise they are loaded for the existing job.
		if(fIsWizard ||
			iPatchJobId == null ||
			iPatchJobId.intValue() == 0)
			patchJobCriteriaPanel.InitializePatchJobCriteriaStep();
		else
			patchJobCriteriaPanel.InitializePatchJobCriteriaStep(iPatchJobId, true);
		
		stepPatchJobCriteriaPanel.setName("patchjobcriteriapanel");
		
		return stepPatchJobCriteriaPanel;
	}
	
	private JPanel stepPatchJobOfficePanel;
	private PMOfficeOptionPanel patchJobOfficePanel;
	private JPanel addPatchJobOfficeStep()
	{
		stepPatchJobOfficePanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
        constraints.insets = new Insets(5,5,5,5);

		// Receives iPatchJobId as is, including 0 when no job exists.
		patchJobOfficePanel = new PMOfficeOptionPanel(consoleServices, iPatchJobId, agent, this);

		stepPatchJobOfficePanel.add(patchJobOfficePanel, constraints);
		stepPatchJobOfficePanel.setName("patchjobofficepanel");
				
		return stepPatchJobOfficePanel;
	}

	private JPanel stepPatchJobSchedulePanel;
	private PMHowToDeployPanel patchJobSchedulePanel;
	
	private JPanel addPatchJobScheduleStep()
	{
		stepPatchJobSchedulePanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
        constraints.insets = new Insets(5,5,5,5);

        patchJobSchedulePanel = new PMHowToDeployPanel(consoleServices, agent, iPatchJobId);
        stepPatchJobSchedulePanel.add(patchJobSchedulePanel, constraints);
        stepPatchJobSchedulePanel.setName("patchjobschedulepanel");
				
		return stepPatchJobSchedulePanel;
	}

	private JPanel stepPatchJobDeploymentPanel;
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
		
		// The three tabs follow the same rule: panels bound to the job id for a patch job type,
		// otherwise the two-argument constructors.
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			preInstallPropertiesPanel = new PMPreInstallOptionPanel(consoleServices, iPatchJobId, true, agent, false);
		else 
			preInstallPropertiesPanel = new PMPreInstallOptionPanel(consoleServices, agent);
		
		pPanel.add(preInstallPropertiesPanel.GetMainPanel(), constraints);
		// The explicit indices 0, 1 and 2 fix the tab order as pre-install, install and safe
		// reboot.
		tabPropertiesPanel.insertTab(WidgetLocale.Lookup("_TABNAME_PREINSTALLATION_"), null, pPanel, null, 0);
		
		pPanel = new JPanel();
		pPanel.setLayout(new GridBagLayout());
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
			installPropertiesPanel =  new PMInstallOptionPanel(consoleServices, iPatchJobId, true, agent);
		else
			installPropertiesPanel = new PMInstallOptionPanel(consoleServices, agent);
		// Hidden in both branches, so this tab never shows the patch group options.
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
		// Uses iPatchGroupId even in job mode; it stays 0 unless it is set elsewhere.
		pmAddPatchToGroupPanel = new PMAddPatchToGroupPanel(GetConsole(), iPatchGroupId, agent, this);
		
		return pmAddPatchToGroupPanel;
	}

	/**
	 * Loads at most once per dirty cycle. The flag is cleared before the request, so a failed
	 * request is not retried until something sets the flag again.
	 */
	private void InitialiseObjectListStep()
	{
		if (!fObjectDirtyFlag)
			return;
		fObjectDirtyFlag = false;

		// Reset first so that a failed request or a null result leaves an empty list rather than
		// the previous rows. The table is reloaded in every case.
		vecObjectsList = new Vector();

		Hashtable h2 = new Hashtable();
		// The same key carries either the job id or the group id; the ISPATCHJOB value of 1 or 0
		// tells the agent which one it is.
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
	
}
