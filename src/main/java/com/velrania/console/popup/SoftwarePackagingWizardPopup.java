/*
 * Runs a multi-step Swing wizard that builds a software package on a remote packager device and
 * then publishes it. The first page lists packager devices. Selecting exactly one reads its OS
 * name and offers CUSTOM plus MSI (Windows) or RPM (Linux). Next opens a remote connection and
 * appends the type-specific pages, each built once and cached in a field. Each create page's Next
 * handler pushes "name + extension" into the panes of later pages as their relative path, and
 * option checkboxes show or hide pages through ManageStepPage. Finish saves the enabled options,
 * records the package through the local agent and asks the remote agent to publish it; Cancel and
 * Previous wait for the remote archive and then destroy or unload it.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneCreateCustomPackage;
import com.velrania.console.datatable.ConsolePaneCusPackOverwriteOptions;
import com.velrania.console.datatable.ConsolePaneCustomPackageInstallationOption;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneMsiPackageInstallation;
import com.velrania.console.datatable.ConsolePaneMsiPackageInterfaceOptions;
import com.velrania.console.datatable.ConsolePanePackageInstallScript;
import com.velrania.console.datatable.ConsolePaneRpmPackageInstallation;
import com.velrania.console.datatable.ConsolePaneRpmPackageInstallationOptions;
import com.velrania.console.datatable.ConsolePaneRunAsOption;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTablePackageFiles;
import com.velrania.console.datatable.DataTablePackagePresAbsFiles;
import com.velrania.console.datatable.DataTablePackagerFactory;
import com.velrania.console.datatable.DataTablePackagerMapping;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.DisplayTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXBusyLabel;

public class SoftwarePackagingWizardPopup extends WizardBase
{
	/**
	 * Starts on the packager selection page only; the type-specific pages are appended later by
	 * NextClicked once a packager device has been chosen and connected. The minimum size and agent
	 * are set before CreateAndPlaceObjects because the page builders read these fields while
	 * laying out.
	 */
	public SoftwarePackagingWizardPopup(ConsoleNodeServices consoleNodeServices)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SOFTWAREPACKAGINGWIZARD_POPUP_"), consoleNodeServices, "wizard/software_packaging.png", "swd_wizard_");

		// Default type until the user picks another radio; setSelected on the radios fires no
		// ActionEvent, so this value stands until a radio click reaches SwitchPackagerSteps.
		strObjectType = "CUSTOM";
		this.consoleNodeServices = consoleNodeServices;
		POPUP_MINIMUM_SIZE_X = 765;
		POPUP_MINIMUM_SIZE_Y = 605;
		// Local agent proxy, used for database actions such as listing relays and creating the
		// package record, as opposed to clientAgent, which talks to the chosen packager device.
		agent = GetConsole().GetAgentProxy();

		CreateAndPlaceObjects();
		this.pack();
		FinishInitialisation();
		// With at least one packager listed, row 0 starts selected, so the user sees a selection
		// and the type choices worked out for it.
		if(packageFactoryTable.GetRowCount() > 0)
			packageFactoryTable.SetRowSelectionInterval(0, 0);

		CenterWindow();
	}

	/**
	 * Skips packager selection: iDeviceID names the packager device, and type must be "CUSTOM",
	 * "MSI" or "RPM" for any pages to be added.
	 */
	public SoftwarePackagingWizardPopup(ConsoleNodeServices consoleNodeServices, Integer iDeviceID, String type, String strOSName)
	{
		super(WidgetLocale.Lookup("_WINTITLE_SOFTWAREPACKAGINGWIZARD_POPUP_"), consoleNodeServices, "wizard/software_packaging.png", "swd_wizard_");

		strObjectType = "CUSTOM";
		this.consoleNodeServices = consoleNodeServices;
		// On this path there is no packager table to read the OS from, so the caller's OS name is
		// what the file, mapping and present/absent tables receive when AddPages builds them.
		this.strOSName = strOSName;
		POPUP_MINIMUM_SIZE_X = 765;
		POPUP_MINIMUM_SIZE_Y = 605;
		agent = GetConsole().GetAgentProxy();

		// The caller's type replaces the default; SetObjectTypeRelatedData then derives the
		// creation type and extension. A type other than "CUSTOM", "MSI" or "RPM" leaves the field
		// defaults ".cst" and "CUSTWIZARDCREATIONTYPE" and adds no pages.
		this.strObjectType = type;
		SetObjectTypeRelatedData();

		// Opens the remote connection to the given device. On null the constructor returns at
		// once, so pack, FinishInitialisation and CenterWindow are not run for this window.
		clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iDeviceID, GetConsole(), "", 0);
		if(clientAgent == null)
			return;
		UpdateAllRemoteAccess();

		// Pages built here capture clientAgent, strObjectType and strOSName in their constructors,
		// so all three must be set before this call; this constructor does not call
		// CreateAndPlaceObjects itself.
		AddPages();

		// The label exists only when an add-files page was built, that is for CUSTOM or MSI.
		if(labelAddFileFile != null)
			labelAddFileFile.setText(WidgetLocale.Lookup("_NODENAME_FILES_"));

		this.pack();
		FinishInitialisation();
		CenterWindow();
	}


	// Methods
	@Override
	public void FinishInitialisation()
	{
		// Finish stays off from the start; only the publish page or its relay table turns it on.
		SetCurrentStep(1);
		SetFinishButtonEnabled(false);
	}

	/**
	 * Maps the type string to its creation-type key and package extension, for example "MSI" gives
	 * "MSIWIZARDCREATIONTYPE" and ".msi". It is the same mapping SwitchPackagerSteps applies from
	 * a radio, minus setting strObjectType, which the caller has already set.
	 */
	private void SetObjectTypeRelatedData()
	{
		if(strObjectType.equals("CUSTOM"))
		{
			strCreationType = "CUSTWIZARDCREATIONTYPE";
			strPackageExt = ".cst";
		}
		else if(strObjectType.equals("MSI"))
		{
			strCreationType = "MSIWIZARDCREATIONTYPE";
			strPackageExt = ".msi";
		}
		else if(strObjectType.equals("RPM"))
		{
			strCreationType = "RPMWIZARDCREATIONTYPE";
			strPackageExt = ".rpm";
		}
	}

	@Override
	public void CreateAndPlaceObjects()
	{
		// The cached panel is reused if this is called again, so the packager table and its
		// listeners are created once.
		AddPage(stepPackageFactoryPanel != null ? stepPackageFactoryPanel : addPackageFactoryStep(), "_SPW_STEP_PACKAGEFACTORY_", "swd/swd_wizard_pkgfactory");
	}

	/**
	 * Adds the pages for the current type in step order; every page goes through "cached field, or
	 * build it", so a second call reuses the panels and panes instead of rebuilding them. The
	 * closing Add*PackageOptions call then hides the pages whose option is not ticked.
	 */
	public void AddPages()
	{
		if(strObjectType.equals("CUSTOM"))
		{
			AddPage(stepCreateCustomPanel != null ? stepCreateCustomPanel : addCreateCustomStep(), "_SPW_STEP_CREATECUSTOM_", "swd/swd_wizard_customcreate");
			AddPage((stepPackageCustomInstallOptionsPanel != null ? stepPackageCustomInstallOptionsPanel : addPackageCustomInstallOptionsStep()), "_SPW_STEP_PACKAGECUSTOMINSTALLOPTIONS_", "swd/swd_wizard_custominstalloptions");
			AddPage((stepPackagePresAbsFilesPanel != null ? stepPackagePresAbsFilesPanel : addPackagePresAbsFilesStep()), "_SPW_STEP_PACKAGEPRESABSFILE_", "swd/swd_wizard_filepresentabsent");
			AddPage((stepPackageRunAsOptionPanel != null ? stepPackageRunAsOptionPanel : addPackageRunAsOptionStep()), "_SPW_STEP_PACKAGERUNASOPTION_", "swd/swd_wizard_runas");
			AddPage((stepPackagePreScriptPanel != null ? stepPackagePreScriptPanel : addPackageInstallScriptStep(STR_PREINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPREINSTALLSCRIPT_", "swd/swd_wizard_preinstallscript");
			AddPage((stepPackagePostScriptPanel != null ? stepPackagePostScriptPanel : addPackageInstallScriptStep(STR_POSTINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPOSTINSTALLSCRIPT_", "swd/swd_wizard_postinstallscript");
			AddPage((stepPackageCustomAddFilePanel != null ? stepPackageCustomAddFilePanel : addPackageAddFileStep()), "_SPW_STEP_PACKAGECUSTOMADDFILE_", "swd/swd_wizard_addfiles");
			// The create-custom pane is built by the first AddPage above, so its mapping state
			// exists here; the file table is pointed at it and reloaded before the map page is
			// added.
			dataTablePackageFiles.SetMappingParameter(consolePaneCreateCustomPackage.GetMapping());
			dataTablePackageFiles.Reload();
			AddPage((stepPackageCustomMapFilePanel != null ? stepPackageCustomMapFilePanel : addPackageMapFileStep()), "_SPW_STEP_PACKAGECUSTOMMAPFILE_", "swd/swd_wizard_map");
			AddPage((stepPublishPackagePanel != null ? stepPublishPackagePanel : addPublishPackageStep()), "_SPW_STEP_PUBLISHPACKAGE_", "swd/swd_wizard_publish");
			// Pages are added unconditionally and then hidden per checkbox, so unticked options
			// start hidden rather than absent.
			AddCustomPackageOptions();
		}
		else if(strObjectType.equals("MSI"))
		{
			AddPage((stepCreateMsiPanel != null ? stepCreateMsiPanel : addCreateMsiStep()), "_SPW_STEP_CREATEMSIPACKAGE_", "swd/swd_wizard_msicreate");
			AddPage((stepPackageMsiInstallOptionsPanel != null ? stepPackageMsiInstallOptionsPanel : addPackageMsiInstallOptionsStep()), "_SPW_STEP_PACKAGEMSIINSTALLOPTIONS_", "swd/swd_wizard_msiinstalloptions");
			AddPage((stepPackageRunAsOptionPanel != null ? stepPackageRunAsOptionPanel : addPackageRunAsOptionStep()), "_SPW_STEP_PACKAGERUNASOPTION_", "swd/swd_wizard_runas");
			AddPage((stepPackagePreScriptPanel != null ? stepPackagePreScriptPanel : addPackageInstallScriptStep(STR_PREINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPREINSTALLSCRIPT_", "swd/swd_wizard_preinstallscript");
			AddPage((stepPackagePostScriptPanel != null ? stepPackagePostScriptPanel : addPackageInstallScriptStep(STR_POSTINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPOSTINSTALLSCRIPT_", "swd/swd_wizard_postinstallscript");
			AddPage((stepPackageMsiAddFilePanel != null ? stepPackageMsiAddFilePanel : addPackageAddFileStep()), "_SPW_STEP_PACKAGEMSIADDFILE_", "swd/swd_wizard_additionalfiles");
			AddPage((stepPublishPackagePanel != null ? stepPublishPackagePanel : addPublishPackageStep()), "_SPW_STEP_PUBLISHPACKAGE_", "swd/swd_wizard_publish");
			AddMsiPackageOptions();
		}
		else if(strObjectType.equals("RPM"))
		{
			AddPage((stepCreateRpmPanel != null ? stepCreateRpmPanel : addCreateRpmStep()), "_SPW_STEP_CREATERPMPACKAGE_", "swd/swd_wizard_rpmcreate");
			AddPage((stepPackageRpmInstallOptionsPanel != null ? stepPackageRpmInstallOptionsPanel : addPackageRpmInstallOptionsStep()), "_SPW_STEP_PACKAGERPMINSTALLOPTIONS_", "swd/swd_wizard_rpminstalloptions");
			AddPage((stepPackagePreScriptPanel != null ? stepPackagePreScriptPanel : addPackageInstallScriptStep(STR_PREINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPREINSTALLSCRIPT_", "swd/swd_wizard_preinstallscript");
			AddPage((stepPackagePostScriptPanel != null ? stepPackagePostScriptPanel : addPackageInstallScriptStep(STR_POSTINSTALLSCRIPT)), "_SPW_STEP_PACKAGEPOSTINSTALLSCRIPT_", "swd/swd_wizard_postinstallscript");
			AddPage((stepPackagePresAbsFilesPanel != null ? stepPackagePresAbsFilesPanel : addPackagePresAbsFilesStep()), "_SPW_STEP_PACKAGEPRESABSFILE_", "swd/swd_wizard_filepresentabsent");
			AddPage((stepPublishPackagePanel != null ? stepPublishPackagePanel : addPublishPackageStep()), "_SPW_STEP_PUBLISHPACKAGE_", "swd/swd_wizard_publish");
			AddRpmPackageOptions();
		}
	}

	/**
	 * Builds the first page: a packager device table with add/remove buttons on top and the
	 * package type radios below. The table's overrides tie row selection to the Next button and to
	 * OS detection.
	 */
	private JPanel addPackageFactoryStep()
	{
		stepPackageFactoryPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Table + buttons panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(20, 10, 10, 10);
		JPanel tablePanel = new JPanel(new BorderLayout());
		stepPackageFactoryPanel.add(tablePanel, constraints);
		AbstractAction addDeviceAction = new AbstractAction("", IconTable.LoadImageIcon("device/client_plus.gif"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addFactoryButtonClicked(e);
			}
		};
		addDeviceAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADDDEVICE_"));
		addFactoryButton = new JButton(addDeviceAction);
		addFactoryButton.setEnabled(true);
		AbstractAction removeDeviceAction = new AbstractAction("", IconTable.LoadImageIcon("device/client_minus.gif"))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				removeFactoryButtonClicked(e);
			}
		};
		removeDeviceAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removeFactoryButton = new JButton(removeDeviceAction);
		removeFactoryButton.setEnabled(true);
		// Tools menu
		JToolBar buttonBarAddFile = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarAddFile.setBorder(null);
		buttonBarAddFile.setFloatable(false);
		buttonBarAddFile.setMargin(new Insets(5, 5, 5, 5));
		buttonBarAddFile.setRollover(true);
		buttonBarAddFile.add(addDeviceAction);
		buttonBarAddFile.add(removeDeviceAction);
		tablePanel.add(buttonBarAddFile, BorderLayout.NORTH);

		// RowDoubleClicked advances only when Next is enabled, which RowsSelected allows for
		// exactly one selected row.
		packageFactoryTable =
				new DataTablePackagerFactory(null, consoleNodeServices, "PersistencyDefaultCN", false)
				{
					@Override
					public void RowDoubleClicked(int nRow)
					{
						if(IsNextButtonEnabled())
							NextClicked();
					}

					@Override
					public void RowsSelected(Vector vectorOfRows)
					{
						// Exactly one row is needed because OS detection reads a single packager;
						// zero or several rows disable Next.
						if(vectorOfRows.size() == 1 )
						{
							SetNextButtonEnabled(true);
							InitialisePackageTypeStep();
						}
						else
							SetNextButtonEnabled(false);
					}

				};

		packageFactoryTable.GetWidget().setPreferredSize(new Dimension(500, 250));
		// This reload can run the RowsSelected override before addPackageTypeStep has created the
		// radios; InitialisePackageTypeStep guards against that.
		packageFactoryTable.Reload();
		tablePanel.add(packageFactoryTable.GetWidget(), BorderLayout.CENTER);

		// Package type panel
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weightx = 0.5;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(10, 10, 20, 10);
		// The type radios are placed under the table with no vertical weight, so the table takes
		// the spare height.
		stepPackageFactoryPanel.add(addPackageTypeStep(), constraints);

		stepPackageFactoryPanel.setName(PACKAGEFACTORYPANEL);
		return stepPackageFactoryPanel;
	}

	/**
	 * Creates the two type radios in one ButtonGroup, each sending EVENT_TYPECHANGED to this
	 * window so actionPerformed can call SwitchPackagerSteps. Labels and names are filled later by
	 * InitialisePackageTypeStep from the packager OS.
	 */
	private JPanel addPackageTypeStep()
	{
		typeSelectionPanel = new JPanel(new GridBagLayout());
		GridBagConstraints radioConstraints = new GridBagConstraints();
		GridBagConstraints constraints = new GridBagConstraints();
		// Title + Radio bouton
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.insets = new Insets(5, 10, 5, 10);
		TitledBorder typeButtonBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_PACKAGETYPE_SUBTITLE_"));
		typeButtonBorder.setTitleFont(DefaultFontPB);
		typeSelectionPanel.setBorder(BorderFactory.createCompoundBorder(typeButtonBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		// Add the radio buttons
		ButtonGroup group = new ButtonGroup();
		// The array has two slots: index 0 always becomes CUSTOM and index 1 becomes MSI or RPM,
		// depending on the OS.
		for(int i = 0; i < radioPackageType.length; i++)
		{
			JRadioButton radio = new JRadioButton();
			radio.setActionCommand(EVENT_TYPECHANGED);
			radio.addActionListener(this);
			radioPackageType[i] = radio;
			group.add(radioPackageType[i]);
			constraints.gridy = i;
			typeSelectionPanel.add(radioPackageType[i], constraints);
		}
		// Labels the radios and shows or hides the panel before the default selection below.
		InitialisePackageTypeStep();
		// setSelected fires no ActionEvent, so this default does not change strObjectType by
		// itself.
		radioPackageType[0].setSelected(true); // Custom package by default
		return typeSelectionPanel;
	}

	/**
	 * Sets the package type choices from the OS of the selected packager: custom always, plus MSI on Windows or RPM on Linux
	 * 
	 * @return True if the OS offers a second package type, False otherwise
	 */
	protected boolean InitialisePackageTypeStep()
	{
		boolean isSupported = false;
		// The radio elements are null while the packager table is still loading in
		// addPackageFactoryStep, so the method returns false without touching the panel until
		// addPackageTypeStep has run.
		if(radioPackageType == null || radioPackageType[0] == null)
			return isSupported;
		if(packageFactoryTable != null && packageFactoryTable.GetRowCount() > 0)
		{
			int iPackagerIndex = 0;
			// No selected row leaves the radios and panel as they were and reports no second type.
			Vector rows = packageFactoryTable.GetSelectedRows();
			if(rows.size() == 0)
				return isSupported;
			// Get the selected packager OS, considering one selection only
			int r = ((Integer) rows.elementAt(0)).intValue();
			// The OS name is kept in the field because the file, mapping and present/absent tables
			// receive it when AddPages later builds them.
			strOSName = packageFactoryTable.GetOSName(r);
			radioPackageType[iPackagerIndex].setName("CUSTOM");
			radioPackageType[iPackagerIndex].setText(WidgetLocale.Lookup("CUSTOM")); // Set package type as button text
			balloonPackagerCustom = new BalloonTip(radioPackageType[iPackagerIndex], "CUSTOM");
			iPackagerIndex++;
			// A case-sensitive substring test: an OS name such as "Microsoft Windows 10" matches,
			// while one spelled "windows" in lower case would fall to the next test.
			if(strOSName.matches(".*Windows.*"))
			{
				radioPackageType[iPackagerIndex].setName("MSI");
				radioPackageType[iPackagerIndex].setText(WidgetLocale.Lookup("MSI")); // Set package type as button text
				balloonPackagerMSI = new BalloonTip(radioPackageType[iPackagerIndex], "MSI");
				iPackagerIndex++;
				typeSelectionPanel.setVisible(true);
				isSupported = true;
			}
			else if(strOSName.matches(".*Linux.*"))
			{
				// Linux packagers get RPM in slot 1; the same slot holds MSI for Windows, so the
				// second radio is renamed as the OS changes.
				radioPackageType[iPackagerIndex].setName("RPM");
				radioPackageType[iPackagerIndex].setText(WidgetLocale.Lookup("RPM")); // Set package type as button text
				balloonPackagerRPM = new BalloonTip(radioPackageType[iPackagerIndex], "RPM");
				iPackagerIndex++;
				typeSelectionPanel.setVisible(true);
				isSupported = true;
			}
			else
			{
				// Any other OS leaves CUSTOM as the only choice, so the radio panel is hidden and
				// the first radio selected before SwitchPackagerSteps reads it.
				radioPackageType[0].setSelected(true);
				typeSelectionPanel.setVisible(false);
			}
			// The type follows the radio now selected, which may have been renamed above.
			SwitchPackagerSteps();
		}
		else
		{
			// An empty or missing packager table also falls back to CUSTOM with the type panel
			// hidden.
			radioPackageType[0].setSelected(true);
			typeSelectionPanel.setVisible(false);
		}
		return isSupported;
	}

	/**
	 * Builds the custom create page: the pane that takes the package name and mapping choice, and
	 * a box of option checkboxes. Install options and add files start ticked; the others start
	 * unticked. Each checkbox sends EVENT_CUSTOMOPTIONSSELECTION so every toggle re-runs
	 * AddCustomPackageOptions.
	 */
	private JPanel addCreateCustomStep()
	{
		stepCreateCustomPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Top panel with info and package name
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(20, 10, 20, 10);
		// The pane is given the remote agent and creation type captured now; UpdateAllRemoteAccess
		// replaces the agent if another packager is chosen later.
		consolePaneCreateCustomPackage = new ConsolePaneCreateCustomPackage(consoleNodeServices, clientAgent, "", strCreationType, false);
		stepCreateCustomPanel.add(consolePaneCreateCustomPackage.GetWidget(), constraints);
		// The mapping checkbox is handled here instead of through this window: the pane is told of
		// the click through a synthetic "event_mapping" event, then the map page is shown or
		// hidden at once from the pane's new mapping state.
		consolePaneCreateCustomPackage.GetCheckBoxMapping().addActionListener(
				new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						consolePaneCreateCustomPackage.checkBoxClicked(new ActionEvent(this, 0, "event_mapping"));
						fMapping = consolePaneCreateCustomPackage.GetMapping();
						ManageStepPage(PACKAGECUSTMAPFILEPANEL, fMapping);
					}
				});

		// Bottom Panel with options
		constraints.gridy = 1;
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		stepCreateCustomPanel.add(optionsPanel, constraints);
		TitledBorder addFileBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PKG_OPTIONS_"));
		addFileBorder.setTitleFont(DefaultFontPB);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(addFileBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// Check boxes
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(5, 20, 5, 20);
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Checkbox labels and balloon tips are both looked up by the same Handler parameter keys.
		cbCustomInstallOptions = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION));
		cbCustomInstallOptions.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomInstallOptions.addActionListener(this);
		// Install options start ticked, so their page is visible by default.
		cbCustomInstallOptions.setSelected(true);
		optionsPanel.add(cbCustomInstallOptions, constraints);
		cbInstallOptionsBalloon = new BalloonTip(cbCustomInstallOptions, Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION);
		constraints.gridy = 1;
		cbCustomPresentAbsentFiles = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENTABSENTFILES));
		cbCustomPresentAbsentFiles.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomPresentAbsentFiles.addActionListener(this);
		optionsPanel.add(cbCustomPresentAbsentFiles, constraints);
		cbPresentAbsentFilesBalloon = new BalloonTip(cbCustomPresentAbsentFiles, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENTABSENTFILES);
		constraints.gridy = 2;
		cbCustomRunAsOptions = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_RUNASOPTIONS));
		cbCustomRunAsOptions.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomRunAsOptions.addActionListener(this);
		optionsPanel.add(cbCustomRunAsOptions, constraints);
		cbRunAsOptionsFilesBalloon = new BalloonTip(cbCustomRunAsOptions, Handler.AGTMOD_PARAM_PACKAGER_RUNASOPTIONS);

		constraints.gridx = 1;
		constraints.gridy = 0;
		cbCustomPreInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT));
		cbCustomPreInstallScript.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomPreInstallScript.addActionListener(this);
		optionsPanel.add(cbCustomPreInstallScript, constraints);
		cbPreInstallScriptBalloon = new BalloonTip(cbCustomPreInstallScript, Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT);
		constraints.gridy = 1;
		cbCustomPostInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT));
		cbCustomPostInstallScript.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomPostInstallScript.addActionListener(this);
		optionsPanel.add(cbCustomPostInstallScript, constraints);
		cbPostInstallScriptBalloon = new BalloonTip(cbCustomPostInstallScript, Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT);
		constraints.gridy = 2;
		// Add files is selected by default
		cbCustomAddFiles = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_ADDFILES));
		cbCustomAddFiles.setActionCommand(EVENT_CUSTOMOPTIONSSELECTION);
		cbCustomAddFiles.addActionListener(this);
		// Add files starts ticked, so the add-files page is shown unless the user unticks it.
		cbCustomAddFiles.setSelected(true);
		optionsPanel.add(cbCustomAddFiles, constraints);
		cbAddFilesBalloon = new BalloonTip(cbCustomAddFiles, Handler.AGTMOD_PARAM_PACKAGER_ADDFILES);

		stepCreateCustomPanel.setName("createcustompanel");
		return stepCreateCustomPanel;
	}

	/**
	 * Builds the custom install-options page from two panes: installation options above and
	 * overwrite options below, each with a titled border around its scroll pane.
	 */
	private JPanel addPackageCustomInstallOptionsStep()
	{
		stepPackageCustomInstallOptionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Installation options panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1.0;
		constraints.weighty = 0.5;
		constraints.insets = new Insets(20, 10, 5, 10);
		// Built during AddPages while strPackageName is still "", so the path is just ".cst";
		// NextClicked on the create page later sets the real path, for example "Tools.cst". The
		// mapping flag given here is later updated only through SetMapping.
		consolePaneCustomPackageInstallationOption = new ConsolePaneCustomPackageInstallationOption(consoleNodeServices, clientAgent, strPackageName + strPackageExt, fMapping, false);
		TitledBorder installBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"));
		installBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneCustomPackageInstallationOption.GetWidget()).setBorder(BorderFactory.createCompoundBorder(installBorder,
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		consolePaneCustomPackageInstallationOption.GetWidget().setPreferredSize(new Dimension(500, 175));
		stepPackageCustomInstallOptionsPanel.add(consolePaneCustomPackageInstallationOption.GetWidget(), constraints);

		// Overwrite options panel
		constraints.gridy = 1;
		constraints.insets = new Insets(5, 10, 20, 10);
		// Same deferred path as the installation pane; NextClicked sets the real relative path on
		// the create page's first Next.
		consolePaneCusPackOverwriteOptions = new ConsolePaneCusPackOverwriteOptions(consoleNodeServices, clientAgent, strPackageName + strPackageExt, false);
		TitledBorder overwriteBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_OVERWRITE_"));
		overwriteBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneCusPackOverwriteOptions.GetWidget()).setBorder(BorderFactory.createCompoundBorder(overwriteBorder,
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		consolePaneCusPackOverwriteOptions.GetWidget().setPreferredSize(new Dimension(500, 175));
		stepPackageCustomInstallOptionsPanel.add(consolePaneCusPackOverwriteOptions.GetWidget(), constraints);

		stepPackageCustomInstallOptionsPanel.setName("packagecustinstalloptionspanel");
		return stepPackageCustomInstallOptionsPanel;
	}

	/**
	 * Builds the file page shared by CUSTOM and MSI: a status line with busy indicator and a file
	 * table under a toolbar. The result is wrapped in an outer panel stored in the field for the
	 * current type, with that type's page name.
	 */
	private JPanel addPackageAddFileStep() // Used for the custom and the MSI add files steps
	{
		JPanel stepPackageAddFilePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Status panel with busy indicator
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		JPanel statusPanel = new JPanel();
		stepPackageAddFilePanel.add(statusPanel, constraints);
		// The busy label stays hidden until ReloadThread shows it while an archive is being
		// filled.
		busyLabel = DisplayTools.GetDefaultBusyLabel();
		busyLabel.setVisible(false);
		statusPanel.add(busyLabel);
		labelAddFileFile = new JLabel(WidgetLocale.Lookup("_NODENAME_FILES_"));
		statusPanel.add(labelAddFileFile);

		// Table + buttons panel
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.insets = new Insets(5, 10, 20, 10);
		JPanel tablePanel = new JPanel(new BorderLayout());
		stepPackageAddFilePanel.add(tablePanel, constraints);
		// Add files
		AbstractAction addFileAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_add.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {addPackageFileButtonClicked(e);}
		};
		addFileAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADD_"));
		addPackageFileButton = new JButton(addFileAction);
		addPackageFileButton.setEnabled(true);
		AbstractAction removeFileAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_minus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {removePackageFileButtonClicked(e);}
		};
		removeFileAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removePackageFileButton = new JButton(removeFileAction);
		removePackageFileButton.setEnabled(true);
		AbstractAction navigateUpAction = new AbstractAction("", IconTable.LoadImageIcon("device/directaccess/parentfolder.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {navigateUpPackageFileButtonClicked(e);}
		};
		navigateUpAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_NAVIGATEUP_"));
		navigateUpPackageFileButton = new JButton(navigateUpAction);
		navigateUpPackageFileButton.setEnabled(true);
		AbstractAction addMapAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/mapping_add.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {addFileMappingButtonClicked(e);}
		};
		addMapAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_MAPPEDPATH_"));
		addFileMappingButton = new JButton(addMapAction);
		addFileMappingButton.setEnabled(true);
		// Tools menu
		buttonBarAddFile = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarAddFile.setBorder(null);
		buttonBarAddFile.setFloatable(false);
		buttonBarAddFile.setMargin(new Insets(5, 5, 5, 5));
		buttonBarAddFile.setRollover(true);
		buttonBarAddFile.add(addFileAction);
		buttonBarAddFile.add(removeFileAction);
		buttonBarAddFile.add(navigateUpAction);
		buttonBarAddFile.add(addMapAction);
		tablePanel.add(buttonBarAddFile, BorderLayout.NORTH);

		// The toolbar field is assigned above before the table is constructed, so the Reload and
		// RowsSelected overrides can always reach it.
		dataTablePackageFiles =
			new DataTablePackageFiles(null, consoleNodeServices, clientAgent, "", "PersistencyDefaultCN", strObjectType, false, strOSName, false)
			{
				@Override
				public void RowsSelected(Vector vectorOfRows)
				{
					// Remove is enabled only with a selection and either at the archive root
					// (empty current folder) or with a dynamic parameter below 1.
					if((vectorOfRows != null) && (vectorOfRows.size() > 0) && (GetCurrentFolder().length() == 0 || GetDynamicParameter().intValue() < 1))
						buttonBarAddFile.getComponentAtIndex(1).setEnabled(true);
					else
						buttonBarAddFile.getComponentAtIndex(1).setEnabled(false);
				}

				@Override
				public void Reload()
				{
					super.Reload();

					// At the root only adding is allowed; inside a folder adding is off and
					// navigating up is on.
					if(GetCurrentFolder().length() == 0)
					{
						buttonBarAddFile.getComponentAtIndex(0).setEnabled(true);
						buttonBarAddFile.getComponentAtIndex(2).setEnabled(false);
					}
					else
					{
						buttonBarAddFile.getComponentAtIndex(0).setEnabled(false);
						buttonBarAddFile.getComponentAtIndex(2).setEnabled(true);
					}
					// Reapplies the remove-button rule to whatever selection survives the reload.
					RowsSelected(GetSelectedRows());
					// The add-mapping button is shown only for CUSTOM packages whose mapping
					// option is on; MSI always hides it.
					if(strObjectType.equals("CUSTOM"))
						buttonBarAddFile.getComponentAtIndex(3).setVisible(fMapping); // Check results from create custom package page
					else
						buttonBarAddFile.getComponentAtIndex(3).setVisible(false);
				}
			};

		dataTablePackageFiles.GetWidget().setPreferredSize(new Dimension(500, 300));
		// The first reload runs the override above and sets the initial toolbar state.
		dataTablePackageFiles.Reload();
		tablePanel.add(dataTablePackageFiles.GetWidget(), BorderLayout.CENTER);

		// Any type other than CUSTOM stores the page as the MSI add-files page.
		if(strObjectType.equals("CUSTOM"))
		{
			stepPackageCustomAddFilePanel = new JPanel();
			stepPackageCustomAddFilePanel.add(stepPackageAddFilePanel);

			stepPackageCustomAddFilePanel.setName("packagecustaddfilepanel");
			return stepPackageCustomAddFilePanel;
		}
		else
		{
			stepPackageMsiAddFilePanel = new JPanel();
			stepPackageMsiAddFilePanel.add(stepPackageAddFilePanel);

			stepPackageMsiAddFilePanel.setName("packagemsiaddfilepanel");
			return stepPackageMsiAddFilePanel;
		}
	}

	/**
	 * Builds the custom mapped-paths page: a mapping table with add/remove buttons, wrapped in a
	 * scroll pane that is itself the page.
	 */
	private JScrollPane addPackageMapFileStep()
	{
		JPanel stepMapFilePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints;

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(20, 10, 20, 10);
		JPanel tablePanel = new JPanel(new BorderLayout());
		stepMapFilePanel.add(tablePanel, constraints);

		AbstractAction addMapAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/mapping_add.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {addMapFileButtonClicked(e);}
		};
		addMapAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_ADD_MAPPEDPATH_"));
		addMapFileButton = new JButton(addMapAction);
		addMapFileButton.setEnabled(true);
		AbstractAction removeMapAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/mapping_remove.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {removeMapFileButtonClicked(e);}
		};
		removeMapAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_TOOLTIP_REMOVE_MAPPEDPATH_"));
		removeMapFileButton = new JButton(removeMapAction);
		removeMapFileButton.setEnabled(true);
		JToolBar buttonBarMapFile = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarMapFile.setBorder(null);
		buttonBarMapFile.setFloatable(false);
		buttonBarMapFile.setMargin(new Insets(5, 5, 5, 5));
		buttonBarMapFile.setRollover(true);
		buttonBarMapFile.add(addMapAction);
		buttonBarMapFile.add(removeMapAction);
		tablePanel.add(buttonBarMapFile, BorderLayout.NORTH);

		// Created with the empty package name; it is not reloaded here, and NextClicked sets its
		// path and reloads it only when mapping is on.
		dataTableMapFiles =
			new DataTablePackagerMapping(null, consoleNodeServices, clientAgent, strPackageName + strPackageExt, strOSName, "Persistency.CustomMapping", false);
		dataTableMapFiles.GetWidget().setPreferredSize(new Dimension(500, 250));
		tablePanel.add(dataTableMapFiles.GetWidget(), BorderLayout.CENTER);

		// The page is the scroll pane itself, so its name is set on the scroll pane to match
		// PACKAGECUSTMAPFILEPANEL.
		stepPackageCustomMapFilePanel = new JScrollPane(stepMapFilePanel);
		stepPackageCustomMapFilePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		stepPackageCustomMapFilePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		stepPackageCustomMapFilePanel.setName("packagecustmapfilepanel");
		return stepPackageCustomMapFilePanel;
	}

	/**
	 * Builds the page listing files that must be present and files that must be absent: two tables
	 * of the same class that differ only in the Handler present or absent parameter, each with its
	 * own add/remove toolbar.
	 */
	private JPanel addPackagePresAbsFilesStep()
	{
		stepPackagePresAbsFilesPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Present files panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(10, 10, 5, 10);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		JLabel presentFilesLabel = new JLabel(WidgetLocale.Lookup("_TABNAME_FILESPRESENT_"));
		stepPackagePresAbsFilesPanel.add(presentFilesLabel, constraints);

		// Table + buttons panel
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(5, 10, 10, 10);
		JPanel presentPanel = new JPanel(new BorderLayout());
		stepPackagePresAbsFilesPanel.add(presentPanel, constraints);
		AbstractAction addpresentFileAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_add.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {addPresentFileButtonClicked(e);}
		};
		addpresentFileAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADD_"));
		addPresentFileButton = new JButton(addpresentFileAction);
		addPresentFileButton.setEnabled(true);
		AbstractAction removePresentAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_minus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {removePresentFileButtonClicked(e);}
		};
		removePresentAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removePresentFileButton = new JButton(removePresentAction);
		removePresentFileButton.setEnabled(true);
		JToolBar buttonBarPresentFile = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarPresentFile.setBorder(null);
		buttonBarPresentFile.setFloatable(false);
		buttonBarPresentFile.setMargin(new Insets(5, 5, 5, 5));
		buttonBarPresentFile.setRollover(true);
		buttonBarPresentFile.add(addpresentFileAction);
		buttonBarPresentFile.add(removePresentAction);
		presentPanel.add(buttonBarPresentFile, BorderLayout.NORTH);

		// Created with the empty package name; the custom and RPM Next handlers set the real
		// relative path and reload both tables.
		dataTablePresentFiles =
			new DataTablePackagePresAbsFiles(null, GetConsole(),  clientAgent, strPackageName + strPackageExt, strObjectType, Handler.AGTMOD_PARAM_PACKAGER_PRESENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", strOSName, false);
		dataTablePresentFiles.GetWidget().setPreferredSize(new Dimension(500, 150));
		presentPanel.add(dataTablePresentFiles.GetWidget(), BorderLayout.CENTER);

		// Absent files panel
		constraints.gridy = 2;
		constraints.insets = new Insets(10, 10, 5, 10);
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.CENTER;
		JLabel absentFilesLabel = new JLabel(WidgetLocale.Lookup("_TABNAME_FILESABSENT_"));
		stepPackagePresAbsFilesPanel.add(absentFilesLabel, constraints);

		// Table + Buttons panel
		constraints.gridy = 3;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(5, 10, 10, 10);
		JPanel absentPanel = new JPanel(new BorderLayout());
		stepPackagePresAbsFilesPanel.add(absentPanel, constraints);
		AbstractAction addAbsentFileAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_add.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {addAbsentFileButtonClicked(e);}
		};
		addAbsentFileAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADD_"));
		addAbsentFileButton = new JButton(addAbsentFileAction);
		addAbsentFileButton.setEnabled(true);
		AbstractAction removeAbsentAction = new AbstractAction("", IconTable.LoadImageIcon("device/packager/file_minus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {removeAbsentFileButtonClicked(e);}
		};
		removeAbsentAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removeAbsentFileButton = new JButton(removeAbsentAction);
		removeAbsentFileButton.setEnabled(true);
		JToolBar buttonBarAbsentFile = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarAbsentFile.setBorder(null);
		buttonBarAbsentFile.setFloatable(false);
		buttonBarAbsentFile.setMargin(new Insets(5, 5, 5, 5));
		buttonBarAbsentFile.setRollover(true);
		buttonBarAbsentFile.add(addAbsentFileAction);
		buttonBarAbsentFile.add(removeAbsentAction);
		absentPanel.add(buttonBarAbsentFile, BorderLayout.NORTH);

		// Absent-file table; it receives the same relative path and reload as the present-file
		// table in NextClicked and is cleared together with it in FinishClicked.
		dataTableAbsentFiles =
			new DataTablePackagePresAbsFiles(null, GetConsole(),  clientAgent, strPackageName + strPackageExt, strObjectType, Handler.AGTMOD_PARAM_PACKAGER_ABSENT, "PersistencyNODE_ID_MSIPACKAGECONFIGURATIONCN", strOSName, false);
		dataTableAbsentFiles.GetWidget().setPreferredSize(new Dimension(500, 150));
		absentPanel.add(dataTableAbsentFiles.GetWidget(), BorderLayout.CENTER);

		stepPackagePresAbsFilesPanel.setName("packagepresabsfilespanel");
		return stepPackagePresAbsFilesPanel;
	}

	/**
	 * Builds the run-as page around one pane whose password check runs in NextClicked and whose
	 * save runs in SaveRunAsOptions.
	 */
	private JPanel addPackageRunAsOptionStep()
	{
		stepPackageRunAsOptionPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(20, 5, 5, 5);
		// The relative path starts as ".cst", ".msi" or ".rpm" and is replaced on the create
		// page's Next.
		consolePaneRunAsOption = new ConsolePaneRunAsOption(GetConsole(), clientAgent, strObjectType, strPackageName + strPackageExt, false);

		stepPackageRunAsOptionPanel.add(consolePaneRunAsOption.GetMainPanel(), constraints);

		stepPackageRunAsOptionPanel.setName("packagerunasoptionpanel");
		return stepPackageRunAsOptionPanel;
	}

	/**
	 * Builds the pre- or post-install script page depending on strFile: a script pane under a
	 * verify button and a red read-only area for verification output. The pane, panel and output
	 * area are stored in the pre or post fields that verifyInstallScriptClicked and NextClicked
	 * read.
	 */
	private JPanel addPackageInstallScriptStep(final String strFile)
	{
		JPanel stepPackageInstallScriptPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// Table + buttons panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(20, 10, 5, 10);
		JPanel textPanel = new JPanel(new BorderLayout());
		stepPackageInstallScriptPanel.add(textPanel, constraints);
		// Buttons
		AbstractAction verifyInstallScriptAction = new AbstractAction("", IconTable.LoadImageIcon("yes.png")) {
			@Override
			public void actionPerformed(ActionEvent e) {verifyInstallScriptClicked(e);}
		};
		verifyInstallScriptAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_VERIFYINSTALLSCRIPT_"));
		addVerifyInstallScriptButton = new JButton(verifyInstallScriptAction);
		addVerifyInstallScriptButton.setEnabled(true);
		// Tools menu
		JToolBar buttonBarFactory = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarFactory.setBorder(null);
		buttonBarFactory.setFloatable(false);
		buttonBarFactory.setMargin(new Insets(5, 5, 5, 5));
		buttonBarFactory.setRollover(true);
		buttonBarFactory.add(verifyInstallScriptAction);
		textPanel.add(buttonBarFactory, BorderLayout.NORTH);

		// The file name both selects which pane field is filled and is passed to the pane as the
		// script file.
		if(strFile.equals(STR_PREINSTALLSCRIPT))
		{
			consolePanePreInstallScript = new ConsolePanePackageInstallScript(consoleNodeServices, clientAgent, strPackageName + strPackageExt, strFile, strObjectType, false);
			textPanel.add(consolePanePreInstallScript.GetWidget(), BorderLayout.CENTER);
		}
		else
		{
			consolePanePostInstallScript = new ConsolePanePackageInstallScript(consoleNodeServices, clientAgent, strPackageName + strPackageExt, strFile, strObjectType, false);
			textPanel.add(consolePanePostInstallScript.GetWidget(), BorderLayout.CENTER);
		}

		textPanel.setPreferredSize(new Dimension(500, 300));

		// Notification panel
		constraints.gridy = 1;
		constraints.insets = new Insets(5, 10, 20, 10);
		// NextClicked refuses to leave the page while this area holds any text, so verification
		// that passes must leave it empty.
		JTextArea textArea = new JTextArea("");
		textArea.setEditable(false);
		textArea.setWrapStyleWord(true);
		textArea.setForeground(Color.red);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(500, 70));
		stepPackageInstallScriptPanel.add(scrollPane, constraints);

		// The same comparison as above decides which fields and page name receive the panel.
		if(strFile.equals(STR_PREINSTALLSCRIPT))
		{
			stepPackagePreScriptPanel = stepPackageInstallScriptPanel;
			textOutputPreScript = textArea;
			stepPackagePreScriptPanel.setName("packageprescriptpanel");
			return stepPackagePreScriptPanel;
		}
		else
		{
			stepPackagePostScriptPanel = stepPackageInstallScriptPanel;
			textOutputPostScript = textArea;
			stepPackagePostScriptPanel.setName("packagepostscriptpanel");
			return stepPackagePostScriptPanel;
		}
	}

	/**
	 * Builds the publish page: three destination radios (master, relays, reference) in one group
	 * and a relay table fed from vecRelay. Users without admin read access on the master device
	 * can publish only to relays.
	 */
	private JPanel addPublishPackageStep()
	{
		stepPublishPackagePanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// radio publish to master
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0.1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.insets = new Insets(20, 10, 5, 10);
		radioPublishToMaster = new JRadioButton(WidgetLocale.Lookup("_MISC_PKG_PUBLISHTOMASTER_"));
		radioPublishToMaster.setActionCommand(EVENT_PUBLISHPACKAGE);
		radioPublishToMaster.addActionListener(this);
		stepPublishPackagePanel.add(radioPublishToMaster, constraints);
		radioPublishToMasterBalloon = new BalloonTip(radioPublishToMaster, "_MISC_PKG_PUBLISHTOMASTER_");

		// radio publish to relay
		constraints.gridy = 1;
		constraints.insets = new Insets(5, 10, 20, 10);
		radioPublishToRelay = new JRadioButton(WidgetLocale.Lookup("_MISC_PKG_PUBLISHTORELAY_"));
		radioPublishToRelay.setActionCommand(EVENT_PUBLISHPACKAGE);
		radioPublishToRelay.addActionListener(this);
		stepPublishPackagePanel.add(radioPublishToRelay, constraints);
		radioPublishToRelayBalloon = new BalloonTip(radioPublishToRelay, "_MISC_PKG_PUBLISHTORELAY_");

		constraints.gridy = 2;
		constraints.insets = new Insets(5, 10, 20, 10);
		radioPublishReference = new JRadioButton(WidgetLocale.Lookup("_MISC_PKG_PUBLISHREFERENCE_"));
		radioPublishReference.setActionCommand(EVENT_PUBLISHPACKAGE);
		radioPublishReference.addActionListener(this);
		stepPublishPackagePanel.add(radioPublishReference, constraints);
		radioPublishReferenceBalloon = new BalloonTip(radioPublishReference, "_MISC_PKG_PUBLISHREFERENCE_");

		ButtonGroup group = new ButtonGroup();
		group.add(radioPublishToRelay);
		group.add(radioPublishToMaster);
		group.add(radioPublishReference);

		// With master access, master is preselected; without it, relay is selected and the other
		// two radios are disabled, which also means Finish needs at least one relay.
		if(ObjectTools.CheckAdminAccess(GetConsole().GetMasterId().intValue(), Handler.OBJECTTYPE_DEVICE, GetConsole(), Handler.CAPOPERATION_READ))
			radioPublishToMaster.setSelected(true);
		else
		{
			radioPublishToRelay.setSelected(true);
			radioPublishToMaster.setEnabled(false);
			radioPublishReference.setEnabled(false);
		}

		// Relay table panel
		AbstractAction addRelayAction = new AbstractAction("", IconTable.LoadImageIcon("device/client_plus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {addRelayButtonClicked(e);}
		};
		addRelayAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_ADD_"));
		addRelayButton = new JButton(addRelayAction);
		addRelayButton.setEnabled(true);
		AbstractAction removeRelayAction = new AbstractAction("", IconTable.LoadImageIcon("device/client_minus.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {removeRelayButtonClicked(e);}
		};
		removeRelayAction.putValue(Action.SHORT_DESCRIPTION, WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removeRelayButton = new JButton(removeRelayAction);
		removeRelayButton.setEnabled(true);
		JToolBar buttonBarPublish = new JToolBar(SwingConstants.HORIZONTAL);
		buttonBarPublish.setBorder(null);
		buttonBarPublish.setFloatable(false);
		buttonBarPublish.setMargin(new Insets(5, 5, 5, 5));
		buttonBarPublish.setRollover(true);
		buttonBarPublish.add(addRelayAction);
		buttonBarPublish.add(removeRelayAction);

		constraints.gridy = 3;
		constraints.weighty = 0.8;
		publishPanel = new JPanel(new BorderLayout());
		stepPublishPackagePanel.add(publishPanel, constraints);
		publishPanel.add(buttonBarPublish, BorderLayout.NORTH);

		// Rows are never fetched from elsewhere: GetData turns vecRelay into rows, and Reload
		// rebuilds the table from it and recalculates Finish in relay mode.
		tableRelayList =
			new ConsolePaneDataTable(null, GetConsole(), "Persistency.TargetList", false)
			{
				@Override
				public Vector GetActionLayer(int row) { return null; }

				@Override
				public void Reload()
				{
					RemoveAllRows();
					// In relay mode, Finish is allowed only while the list holds at least one
					// relay, for example 0 relays disables it and 2 enable it.
					Vector vecTarget = GetData(new Integer(0), new Integer(0), true);
					AddListRow(vecTarget);
					if(radioPublishToRelay.isSelected())
						SetFinishButtonEnabled(vecTarget.size() > 0);
					super.Reload();
				}

				@Override
				public Vector GetData(Integer removedObjectId, Integer removedNodeId, boolean hierarchical)
				{
					Vector list = new Vector();
					Hashtable hashtable;
					Vector vec;
					// Each row is [device name, relay ID, icon path], in the same order as the
					// three columns added after the table is created.
					for(int i = 0; i < vecRelay.size(); i++)
					{
						hashtable = (Hashtable) vecRelay.elementAt(i);
						vec = new Vector();
						vec.add((String) hashtable.get(Handler.DB_PARAM_DEVICENAME));
						vec.add((Integer) hashtable.get(Handler.DB_PARAM_ADMINISTRATED_RELAYID));
						vec.add((String) hashtable.get(Handler.DB_PARAM_OBJECTSMALLICON));
						list.add(vec);
					}
					return list;
				}

				@Override
				public ImageIcon GetRowIcon(int row)
				{
					return IconTable.LoadImageIcon((String) colDeviceIcon.GetAt(row));
				}

				@Override
				public boolean CanEditSelection()
				{
					return false;
				}
			};


		// The visible name column comes first; the hidden ID and icon columns that follow are read
		// by removeRelayButtonClicked and GetRowIcon.
		tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"), Handler.DB_PARAM_DEVICENAME);
		colDeviceID = tableRelayList.AddHiddenColumn(""); // This is the device ID
		colDeviceIcon = tableRelayList.AddHiddenColumn(""); // The device icon
		tableRelayList.GetWidget().setPreferredSize(new Dimension(500, 300));
		publishPanel.add(tableRelayList.GetWidget(), BorderLayout.CENTER);
		// publishPanel holds the toolbar at index 0 and the table widget at index 1, by the order
		// they were added; both are enabled only in relay mode.
		ToolBarSetEnable((JToolBar) publishPanel.getComponent(0), radioPublishToRelay.isSelected());
		PanelSetEnable((JPanel) publishPanel.getComponent(1), radioPublishToRelay.isSelected());
		tableRelayList.SetEnabled(radioPublishToRelay.isSelected());

		stepPublishPackagePanel.setName("publishpackagepanel");
		return stepPublishPackagePanel;
	}

	/**
	 * Builds the MSI create page: a read-only name field filled by the Select button's popup, and
	 * option checkboxes that send EVENT_MSIOPTIONSSELECTION. Only install options start ticked.
	 */
	private JPanel addCreateMsiStep()
	{
		stepCreateMsiPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// File selection panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(20, 5, 20, 5);
		JPanel selectFilePanel = new JPanel(new GridBagLayout());
		stepCreateMsiPanel.add(selectFilePanel, constraints);

		// MSI file selection
		JLabel msiFile = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_PKGCUSTOMNAME_"));
		msiFile.setFont(DefaultFontPB);
		GridBagConstraints msiFileConstraints = new GridBagConstraints();
		msiFileConstraints.gridx = 0;
		msiFileConstraints.gridy = 1;
		msiFileConstraints.fill = GridBagConstraints.HORIZONTAL;
		msiFileConstraints.anchor = GridBagConstraints.WEST;
		msiFileConstraints.insets = new Insets(5, 10, 5, 5);
		selectFilePanel.add(msiFile, msiFileConstraints);

		// Not editable, so its text changes only through buttonSelectMsiPackage or when a cancel
		// clears it.
		textMsiFileName = new JTextField();
		textMsiFileName.setFont(DefaultFontPB);
		textMsiFileName.setPreferredSize(new Dimension(175, 25));
		textMsiFileName.setEditable(false);
		msiFileConstraints.gridx = 1;
		msiFileConstraints.gridy = 1;
		msiFileConstraints.weightx = 1.0;
		msiFileConstraints.insets = new Insets(5, 5, 5, 10);
		selectFilePanel.add(textMsiFileName, msiFileConstraints);
		textFileNameBalloon = new BalloonTip(textMsiFileName, "_POPUP_DEFINE_PKGCUSTOMNAME_");

		buttonSelectMsiPackage = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
		buttonSelectMsiPackage.setPreferredSize(new Dimension(75, 25));
		msiFileConstraints.gridx = 2;
		msiFileConstraints.gridy = 1;
		msiFileConstraints.fill = GridBagConstraints.HORIZONTAL;
		msiFileConstraints.weightx = 1.0;
		msiFileConstraints.insets = new Insets(5, 5, 5, 10);
		selectFilePanel.add(buttonSelectMsiPackage, msiFileConstraints);
		// The Select button destroys or unloads any earlier package before choosing a new one.
		buttonSelectMsiPackage.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) { buttonSelectMsiPackage(e); }
		});

		// Bottom Panel with options
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(5, 10, 5, 5);
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		stepCreateMsiPanel.add(optionsPanel, constraints);
		TitledBorder addFileBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PKG_OPTIONS_"));
		addFileBorder.setTitleFont(DefaultFontPB);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(addFileBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// Check boxes
		msiFileConstraints.anchor = GridBagConstraints.NORTHWEST;
		msiFileConstraints.insets = new Insets(20, 30, 20, 30);
		msiFileConstraints.weighty = 1.0;
		msiFileConstraints.gridx = 0;
		msiFileConstraints.gridy = 0;
		cbMsiInstallOptions = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION));
		cbMsiInstallOptions.setActionCommand(EVENT_MSIOPTIONSSELECTION);
		cbMsiInstallOptions.addActionListener(this);
		// Install options start ticked, so the MSI install-options page is visible by default.
		cbMsiInstallOptions.setSelected(true);
		optionsPanel.add(cbMsiInstallOptions, msiFileConstraints);
		cbInstallOptionsBalloon = new BalloonTip(cbMsiInstallOptions, Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION);
		msiFileConstraints.gridy = 1;
		cbMsiRunAsOptions = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_RUNASOPTIONS));
		cbMsiRunAsOptions.setActionCommand(EVENT_MSIOPTIONSSELECTION);
		cbMsiRunAsOptions.addActionListener(this);
		optionsPanel.add(cbMsiRunAsOptions, msiFileConstraints);
		cbRunAsOptionsFilesBalloon = new BalloonTip(cbMsiRunAsOptions, Handler.AGTMOD_PARAM_PACKAGER_RUNASOPTIONS);
		msiFileConstraints.gridy = 2;
		cbMsiPreInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT));
		cbMsiPreInstallScript.setActionCommand(EVENT_MSIOPTIONSSELECTION);
		cbMsiPreInstallScript.addActionListener(this);
		optionsPanel.add(cbMsiPreInstallScript, msiFileConstraints);
		cbPreInstallScriptBalloon = new BalloonTip(cbMsiPreInstallScript, Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT);

		msiFileConstraints.gridx = 1;
		msiFileConstraints.gridy = 0;
		cbMsiPostInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT));
		cbMsiPostInstallScript.setActionCommand(EVENT_MSIOPTIONSSELECTION);
		cbMsiPostInstallScript.addActionListener(this);
		optionsPanel.add(cbMsiPostInstallScript, msiFileConstraints);
		cbPostInstallScriptBalloon = new BalloonTip(cbMsiPostInstallScript, Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT);

		msiFileConstraints.gridy = 1;
		cbMsiAddFiles = new JCheckBox(WidgetLocale.Lookup("_NODENAME_ADDITIONAL_FILES_"));
		cbMsiAddFiles.setActionCommand(EVENT_MSIOPTIONSSELECTION);
		cbMsiAddFiles.addActionListener(this);
		optionsPanel.add(cbMsiAddFiles, msiFileConstraints);
		cbAddFilesBalloon = new BalloonTip(cbMsiAddFiles, "_NODENAME_ADDITIONAL_FILES_");

		stepCreateMsiPanel.setName("createmsipanel");
		return stepCreateMsiPanel;
	}

	/**
	 * Builds the MSI install-options page from two linked panes: interface options on top and the
	 * installation table below.
	 */
	private JPanel addPackageMsiInstallOptionsStep()
	{
		stepPackageMsiInstallOptionsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(10, 5, 10, 5);

		// A combo change on the interface pane pushes its selected installation into the
		// installation pane and reloads it, keeping the two panes in step.
		consolePaneMsiPackageInterfaceOptions = new ConsolePaneMsiPackageInterfaceOptions(consoleNodeServices, clientAgent, strPackageName + strPackageExt, false)
		{
			@Override
			protected void comboClicked(ActionEvent e)
			{
				super.comboClicked(e);
				// Refresh the other table
				consolePaneMsiPackageInstallation.SetSelectedInstallation(consolePaneMsiPackageInterfaceOptions.GetSelectedInstallation());
				consolePaneMsiPackageInstallation.Reload();
			}
		};
		TitledBorder installBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"));
		installBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneMsiPackageInterfaceOptions.GetWidget()).setBorder(BorderFactory.createCompoundBorder(installBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		stepPackageMsiInstallOptionsPanel.add(consolePaneMsiPackageInterfaceOptions.GetWidget(), constraints);

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weighty = 1.0;
		constraints.gridy = 1;
		// Not reloaded here; NextClicked on the MSI create page reloads it once a new package has
		// been selected.
		consolePaneMsiPackageInstallation = new ConsolePaneMsiPackageInstallation(consoleNodeServices, clientAgent, strPackageName + strPackageExt, null, true);
		TitledBorder overwriteBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_INSTALLATIONOPTIONS_"));
		overwriteBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneMsiPackageInstallation.GetWidget()).setBorder(BorderFactory.createCompoundBorder(overwriteBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		stepPackageMsiInstallOptionsPanel.add(consolePaneMsiPackageInstallation.GetWidget(), constraints);
		consolePaneMsiPackageInstallation.GetWidget().setPreferredSize(new Dimension(525, 300));

		stepPackageMsiInstallOptionsPanel.setName("packagemsiinstalloptionspanel");
		return stepPackageMsiInstallOptionsPanel;
	}

	/**
	 * Builds the RPM create page, laid out like the MSI one; no option starts ticked, and each
	 * checkbox sends EVENT_RPMOPTIONSSELECTION.
	 */
	private JPanel addCreateRpmStep()
	{
		stepCreateRpmPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// File selection panel
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.insets = new Insets(20, 5, 20, 5);
		JPanel selectFilePanel = new JPanel(new GridBagLayout());
		stepCreateRpmPanel.add(selectFilePanel, constraints);

		// Rpm file selection
		JLabel rpmFile = new JLabel(WidgetLocale.Lookup("_POPUP_DEFINE_PKGCUSTOMNAME_"));
		rpmFile.setFont(DefaultFontPB);
		GridBagConstraints rpmFileConstraints = new GridBagConstraints();
		rpmFileConstraints.gridx = 0;
		rpmFileConstraints.gridy = 1;
		rpmFileConstraints.fill = GridBagConstraints.HORIZONTAL;
		rpmFileConstraints.anchor = GridBagConstraints.WEST;
		rpmFileConstraints.insets = new Insets(5, 10, 5, 5);
		selectFilePanel.add(rpmFile, rpmFileConstraints);

		// Read-only; filled from the name returned by the RPM selection popup.
		textRpmFileName = new JTextField();
		textRpmFileName.setFont(DefaultFontPB);
		textRpmFileName.setPreferredSize(new Dimension(175, 25));
		textRpmFileName.setEditable(false);
		rpmFileConstraints.gridx = 1;
		rpmFileConstraints.gridy = 1;
		rpmFileConstraints.fill = GridBagConstraints.HORIZONTAL;
		rpmFileConstraints.weightx = 1.0;
		rpmFileConstraints.insets = new Insets(5, 5, 5, 10);
		selectFilePanel.add(textRpmFileName, rpmFileConstraints);
		textFileNameBalloon = new BalloonTip(textRpmFileName, "_POPUP_DEFINE_PKGCUSTOMNAME_");

		buttonSelectRpmPackage = new JButton(WidgetLocale.Lookup("_COLNAME_SELECT_"));
		buttonSelectRpmPackage.setPreferredSize(new Dimension(75, 25));
		rpmFileConstraints.gridx = 2;
		rpmFileConstraints.gridy = 1;
		rpmFileConstraints.fill = GridBagConstraints.HORIZONTAL;
		rpmFileConstraints.weightx = 1.0;
		rpmFileConstraints.insets = new Insets(5, 5, 5, 10);
		selectFilePanel.add(buttonSelectRpmPackage, rpmFileConstraints);
		buttonSelectRpmPackage.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) { buttonSelectRpmPackage(e); }
		});

		// Bottom Panel with options
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weighty = 1.0;
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		stepCreateRpmPanel.add(optionsPanel, constraints);
		TitledBorder addFileBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PKG_OPTIONS_"));
		addFileBorder.setTitleFont(DefaultFontPB);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(addFileBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// Check boxes
		rpmFileConstraints.anchor = GridBagConstraints.NORTHWEST;
		rpmFileConstraints.insets = new Insets(20, 30, 20, 30);
		rpmFileConstraints.gridx = 0;
		rpmFileConstraints.gridy = 0;
		// Unlike the MSI page, RPM install options start unticked.
		cbRpmInstallOptions = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION));
		cbRpmInstallOptions.setActionCommand(EVENT_RPMOPTIONSSELECTION);
		cbRpmInstallOptions.addActionListener(this);
		optionsPanel.add(cbRpmInstallOptions, rpmFileConstraints);
		cbInstallOptionsBalloon = new BalloonTip(cbRpmInstallOptions, Handler.AGTMOD_PARAM_PACKAGER_INSTALLOPTION);
		rpmFileConstraints.gridy = 1;
		cbRpmPreInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT));
		cbRpmPreInstallScript.setActionCommand(EVENT_RPMOPTIONSSELECTION);
		cbRpmPreInstallScript.addActionListener(this);
		optionsPanel.add(cbRpmPreInstallScript, rpmFileConstraints);
		cbPreInstallScriptBalloon = new BalloonTip(cbRpmPreInstallScript, Handler.AGTMOD_PARAM_PACKAGER_PREINSTALLSCRIPT);
		rpmFileConstraints.gridx = 1;
		rpmFileConstraints.gridy = 0;
		cbRpmPostInstallScript = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT));
		cbRpmPostInstallScript.setActionCommand(EVENT_RPMOPTIONSSELECTION);
		cbRpmPostInstallScript.addActionListener(this);
		optionsPanel.add(cbRpmPostInstallScript, rpmFileConstraints);
		cbPostInstallScriptBalloon = new BalloonTip(cbRpmPostInstallScript, Handler.AGTMOD_PARAM_PACKAGER_POSTINSTALLSCRIPT);
		rpmFileConstraints.gridy = 1;
		rpmFileConstraints.weighty = 1.0;
		cbRpmPresentAbsentFiles = new JCheckBox(WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENTABSENTFILES));
		cbRpmPresentAbsentFiles.setActionCommand(EVENT_RPMOPTIONSSELECTION);
		cbRpmPresentAbsentFiles.addActionListener(this);
		optionsPanel.add(cbRpmPresentAbsentFiles, rpmFileConstraints);
		cbPresentAbsentFilesBalloon = new BalloonTip(cbRpmPresentAbsentFiles, Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PRESENTABSENTFILES);

		stepCreateRpmPanel.setName("createrpmpanel");
		return stepCreateRpmPanel;
	}

	/**
	 * Builds the RPM install-options page; a combo change on the top pane pushes its selection
	 * into the options pane below and reloads it.
	 */
	private JPanel addPackageRpmInstallOptionsStep()
	{
		stepPackageRpmInstallOptionsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(5, 5, 5, 5);
		// Both RPM panes start with the bare extension as their path; the RPM create page's Next
		// sets the real one.
		consolePaneRpmPackageInstallation = new ConsolePaneRpmPackageInstallation(consoleNodeServices, clientAgent, strPackageName + strPackageExt, false)
		{
			@Override
			protected void comboClicked(ActionEvent e)
			{
				super.comboClicked(e);
				// Refresh the other table
				consolePaneRpmPackageInstallationOptions.SetSelectedInstallation(consolePaneRpmPackageInstallation.GetSelectedInstallation());
				consolePaneRpmPackageInstallationOptions.Reload();
			}
		};
		TitledBorder installBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_INSTALLATION_"));
		installBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneRpmPackageInstallation.GetWidget()).setBorder(BorderFactory.createCompoundBorder(installBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		stepPackageRpmInstallOptionsPanel.add(consolePaneRpmPackageInstallation.GetWidget(), constraints);

		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridy = 1;
		consolePaneRpmPackageInstallationOptions = new ConsolePaneRpmPackageInstallationOptions(consoleNodeServices, clientAgent, strPackageName + strPackageExt, null, true);
		TitledBorder overwriteBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_TABNAME_INSTALLATIONOPTIONS_"));
		overwriteBorder.setTitleFont(DefaultFontPB);
		((JScrollPane) consolePaneRpmPackageInstallationOptions.GetWidget()).setBorder(BorderFactory.createCompoundBorder(overwriteBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		stepPackageRpmInstallOptionsPanel.add(consolePaneRpmPackageInstallationOptions.GetWidget(), constraints);

		stepPackageRpmInstallOptionsPanel.setName("packagerpminstalloptionspanel");
		return stepPackageRpmInstallOptionsPanel;
	}


	// Events
	protected void addMapFileButtonClicked(ActionEvent e)
	{
		// Adds a mapped path through the mapping table's own dialog.
		dataTableMapFiles.AddMappedPath();
	}

	protected void removeMapFileButtonClicked(ActionEvent e)
	{
		dataTableMapFiles.RemoveMappedPath();
	}

	/**
	 * Lets the user pick relays, then merges them into vecRelay and rebuilds the relay table from
	 * it.
	 */
	protected void addRelayButtonClicked(ActionEvent e)
	{
		// SaveUserInput receives the chosen IDs, asks the local agent for the matching relay
		// devices and turns each into a hashtable with relay ID, GUID, address and port, name and
		// icon.
		new SelectObjectPopup(GetConsole(), new Integer(0), Handler.OBJECTTYPE_PGPKG, Handler.OBJECTTYPE_DEVICE, Handler.OBJECTTYPE_DEVICE_GROUP, "_WINTITLE_SELECT_ADMINISTRATED_RELAY_", "_POPUP_SELECTRELAY_NOTE_", Handler.DB_RELATION_OPPKGDEVICE, SelectBasePopup.SELECT_ATOM, false) {
			@Override public void SaveUserInput(Vector v)
			{
				boolean added;
				Hashtable plist = new Hashtable();
				Hashtable hashtable;
				plist.put(Handler.DB_PARAM_VALUES, v);
				// A failed action is only logged; the result field is still read, and a null list
				// adds nothing.
				if(!agent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTFORRELAY, plist))
				{ System.out.println("*** Error in package publishing"); }
				Vector list = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(list != null)
					for(int i = 0; i < list.size(); i++)
					{
						hashtable = (Hashtable) list.elementAt(i);
						Integer iDeviceID = (Integer) hashtable.get(Handler.DB_PARAM_OBJECTID);
						Hashtable hash = new Hashtable();
						hash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, iDeviceID);
						hash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, (String) hashtable.get(Handler.DB_PARAM_GLOBALLYUNIQUEID));
						hash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, (String) hashtable.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT));
						hash.put(Handler.DB_PARAM_DEVICENAME, (String) hashtable.get(Handler.DB_PARAM_DEVICENAME));
						hash.put(Handler.DB_PARAM_OBJECTSMALLICON, (String) hashtable.get(Handler.DB_PARAM_OBJECTSMALLICON));
						// Check if our table contains this device
						added = true;
						// Deduplicates by relay ID: with 12 already listed and 12 and 15 returned,
						// only 15 is appended.
						for(int j = 0 ; j < vecRelay.size(); j++)
						{
							Hashtable hashtableRelay = (Hashtable) (vecRelay.elementAt(j));
							if(((Integer) hashtableRelay.get(Handler.DB_PARAM_ADMINISTRATED_RELAYID)).intValue() == iDeviceID
									.intValue())
							{
								added = false;
								break;
							}
						}
						if(added)
							vecRelay.add(hash);
					}
			}
		}.setVisible(true);
		// Rebuilds the table rows from vecRelay and recalculates Finish for relay mode.
		tableRelayList.Reload();
	}

	/**
	 * Removes the selected relays from vecRelay by their hidden ID column.
	 */
	protected void removeRelayButtonClicked(ActionEvent e)
	{
		Vector rows = tableRelayList.GetSelectedRows();
		// Only vecRelay changes inside the loop, so the selected row indices stay valid until the
		// single reload at the end.
		for(int i = 0; i < rows.size(); i++)
		{
			int r = ((Integer) rows.elementAt(i)).intValue();
			Integer iDeviceID = (Integer) colDeviceID.GetAt(r);

			for(int j = 0; j < vecRelay.size(); j++)
			{
				Hashtable hashtable = (Hashtable) (vecRelay.elementAt(j));
				if(((Integer) hashtable.get(Handler.DB_PARAM_ADMINISTRATED_RELAYID)).intValue() == iDeviceID.intValue())
				{
					vecRelay.removeElementAt(j);
					break;
				}
			}
		}
		tableRelayList.Reload();
	}

	/**
	 * Verifies the script of whichever script page is showing, enables Next from the result and
	 * shows the verifier's message. It also selects the reported line in the editor. NextClicked
	 * calls it with a null event before leaving a script page.
	 */
	protected void verifyInstallScriptClicked(ActionEvent e)
	{
		StringWrapper wrapper = new StringWrapper();
		IntegerWrapper lineError = new IntegerWrapper();

		// Any page other than the pre-install script page is treated as the post-install one.
		if(GetCurrentPanel().getName().equals(PACKAGEPRESCRIPTPANEL))
		{
			// Next follows the verification result, so a failing script keeps the user on the
			// page.
			SetNextButtonEnabled(consolePanePreInstallScript.VerifyScript(wrapper, lineError));

			if(wrapper != null)
			{
				textOutputPreScript.setText(wrapper.string);
				try
				{
					consolePanePreInstallScript.GetTextArea().requestFocus(true);
					// Selects the 1-based line N: for N = 5, line end offset 3 is where the fifth
					// line starts and line end offset 4 minus 1 is its last character. For N = 1
					// or no line number an exception is thrown and swallowed, leaving no
					// selection.
					consolePanePreInstallScript.GetTextArea().setSelectionStart(consolePanePreInstallScript.GetTextArea().getLineEndOffset(lineError.integer.intValue() - 2));
					consolePanePreInstallScript.GetTextArea().setSelectionEnd(consolePanePreInstallScript.GetTextArea().getLineEndOffset(lineError.integer.intValue() - 1) - 1);
				}
				catch(Exception e1) { } // Just ignore
			}
			else
				textOutputPreScript.setText("");
		}
		else
		{
			SetNextButtonEnabled(consolePanePostInstallScript.VerifyScript(wrapper, lineError));

			if(wrapper != null)
			{
				textOutputPostScript.setText(wrapper.string);
				try
				{
					consolePanePostInstallScript.GetTextArea().requestFocus(true);
					consolePanePostInstallScript.GetTextArea().setSelectionStart(consolePanePostInstallScript.GetTextArea().getLineEndOffset(lineError.integer.intValue() - 2));
					consolePanePostInstallScript.GetTextArea().setSelectionEnd(consolePanePostInstallScript.GetTextArea().getLineEndOffset(lineError.integer.intValue() - 1) - 1);
				}
				catch(Exception e1) { } // Just ignore
			}
			else
				textOutputPostScript.setText("");
		}
	}

	/**
	 * Replaces the chosen RPM: destroys any package named earlier on the packager, then opens the
	 * selection popup and takes the name it returns however it was closed.
	 */
	protected void buttonSelectRpmPackage(ActionEvent e)
	{
		// A non-empty field means an earlier package exists under strPackageName and is destroyed
		// first.
		if(textRpmFileName.getText().length() > 0)
		{
			Hashtable parmlist = new Hashtable();
			parmlist.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
			parmlist.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + strPackageExt);
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_DESTROY, parmlist))
			{
				System.out.println("*** Action RPM_DESTROY failed");
			}
		}
		// The popup returns the package name; the RPM Next handler requires it to be non-empty.
		PkgFromFileCreatePopup create = new PkgFromFileCreatePopup(WidgetLocale.Lookup("_NODENAME_RPMPACKAGES_"), GetConsole(), clientAgent, 2, "", strCreationType);
		create.setVisible(true);
		strPackageName = create.GetPackageName();
		textRpmFileName.setText(strPackageName);
	}

	/**
	 * Replaces the chosen MSI: waits for any archive of the current package to finish, unloads its
	 * file info, then opens the selection popup. Only a YES close changes the name and marks the
	 * package as newly selected.
	 */
	protected void buttonSelectMsiPackage(ActionEvent e)
	{
		// Nothing to release when no MSI has been chosen yet.
		if(textMsiFileName.getText().length() > 0)
		{
			// Polls every 5 seconds until the packager reports the archive no longer under
			// construction (result 0) or the query fails, then closes the waiting popup.
			new ModalThreadPopup(WidgetLocale.Lookup("_NOTE_PROCESSING_"), PopupBase.NONE_BUTTON, GetConsole(), true)
			{
				@Override protected void ExecuteProcess()
				{
					try
					{
						Hashtable list;
						while(true)
						{
							list = new Hashtable();
							list.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, textMsiFileName.getText()+ strPackageExt);
							if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION,
									list))
							{
								iExecuteProcessReturned = 0;
								break;
							}
							if(clientAgent.GetLatestResult() == 0)
								// Zip is ready
							{
								iExecuteProcessReturned = 1;
								break;
							}
							Thread.sleep(5000);
						}
					}
					catch(Exception e1) { e1.printStackTrace(); }
					CloseWindow();
				}
			}.setVisible(true);

			// Unloads the file info of the package being replaced before the popup can create
			// another.
			Hashtable parmlist = new Hashtable();
			parmlist.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
			parmlist.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName + strPackageExt);
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_UNLOADFILEINFO, parmlist))
			{
				System.out.println("*** Action MSI_DESTROY failed");
			}
		}
		PkgFromFileCreatePopup create = new PkgFromFileCreatePopup(WidgetLocale.Lookup("_NODENAME_MSIPACKAGES_"), GetConsole(), clientAgent, 1, "", strCreationType);
		create.setVisible(true);
		// Only a YES close takes the new name; fPackageSelected makes the next Next on this page
		// reload the installation pane.
		if(create.GetHowClosed() == OptionPane.YES_OPTION)
		{
			strPackageName = create.GetPackageName();
			textMsiFileName.setText(strPackageName);
			fPackageSelected = true;
		}
	}

	protected void addFactoryButtonClicked(ActionEvent e)
	{
		packageFactoryTable.AddPackageFactory();
	}

	/**
	 * After removing a packager, row 0 is selected again and the type choices are recomputed for
	 * it.
	 */
	protected void removeFactoryButtonClicked(ActionEvent e)
	{
		packageFactoryTable.RemovePackageFactory();
		// Reselecting keeps a single selection, so Next stays usable when packagers remain.
		if(packageFactoryTable.GetRowCount() > 0)
			packageFactoryTable.SetRowSelectionInterval(0, 0);
		InitialisePackageTypeStep();
	}

	/**
	 * Adds files to the package archive on the packager, then polls the table in the background to
	 * show archive progress.
	 */
	protected void addPackageFileButtonClicked(ActionEvent e)
	{

		// The archive is addressed by "name + extension", for example "Tools.cst".
		dataTablePackageFiles.SetRelativePath(strPackageName + strPackageExt);
		dataTablePackageFiles.AddFilesToZipArchive();
		ReloadThread();
	}

	/**
	 * Removal is followed by a direct reload on the calling thread, without the polling thread.
	 */
	protected void removePackageFileButtonClicked(ActionEvent e)
	{
		dataTablePackageFiles.RemoveFilesFromZipArchive();
		dataTablePackageFiles.Reload();
	}

	protected void navigateUpPackageFileButtonClicked(ActionEvent e)
	{
		dataTablePackageFiles.OneFolderUp();
	}

	/**
	 * Adds a mapping for the selected file and refreshes the mapped-paths table when it exists; it
	 * is built only for CUSTOM.
	 */
	protected void addFileMappingButtonClicked(ActionEvent e)
	{
		dataTablePackageFiles.AddMapping();
		// The mapping table is null unless the custom map page has been built.
		if(dataTableMapFiles != null)
			dataTableMapFiles.Reload();
	}

	protected void addPresentFileButtonClicked(ActionEvent e)
	{
		dataTablePresentFiles.AddElement();
	}

	protected void removePresentFileButtonClicked(ActionEvent e)
	{
		dataTablePresentFiles.RemoveElement();
	}

	protected void addAbsentFileButtonClicked(ActionEvent e)
	{
		dataTableAbsentFiles.AddElement();
	}

	protected void removeAbsentFileButtonClicked(ActionEvent e)
	{
		dataTableAbsentFiles.RemoveElement();
	}

	/**
	 * A checkbox that was never built counts as unticked, which lets the save and finish code test
	 * custom, MSI and RPM boxes in one expression.
	 */
	private boolean IsSelected(JCheckBox cb)
	{
		if((cb != null) && cb.isSelected())
			return true;
		return false;
	}

	/**
	 * Holds the new package's name and database ID after a successful Finish; it is null before
	 * that or after a cancel.
	 */
	public Hashtable GetPackageParams()
	{
		return hPackageParams;
	}

	/**
	 * True only after a Finish that published with the reference radio selected.
	 */
	public boolean IsReference()
	{
		return fIsReference;
	}

	/**
	 * Starts a named background thread that reloads the file table every 2 seconds while its
	 * reload flag stays set, showing the table's status text and the busy indicator. FinishClicked
	 * and CancelFunction clear the flag to end the loop.
	 */
	private void ReloadThread()
	{
		Thread thread = new Thread("dataTablePackageFiles_ReloadThread")
		{
			@Override
			public void run()
			{
				busyLabel.setVisible(true);
				busyLabel.setBusy(true);
				// The loop body always runs once, so with the flag already clear the table is
				// reloaded a single time and the indicator hidden again.
				do
				{
					dataTablePackageFiles.Reload();
					labelAddFileFile.setText(dataTablePackageFiles.GetPackageStatus());
					if(dataTablePackageFiles.GetReloadThreadFlag())
					{
						try
						{
							sleep(2000);
						}
						catch(InterruptedException excep)
						{
							System.out.println("*** ReloadThread exception from DataTablePackageFiles : " + excep);
						}
					}
					else
						break;
				}
				while(dataTablePackageFiles.GetReloadThreadFlag());
				busyLabel.setVisible(false);
				busyLabel.setBusy(false);
			}
		};
		thread.start();
	}

	/**
	 * Shows or hides each optional custom page from its checkbox; the map page follows fMapping
	 * from the create pane instead. Called after AddPages and on every custom checkbox toggle.
	 */
	private void AddCustomPackageOptions()
	{
		ManageStepPage(PACKAGECUSTINSTALLOPTIONSPANEL, IsSelected(cbCustomInstallOptions));
		ManageStepPage(PACKAGEPRESABSFILESPANEL, IsSelected(cbCustomPresentAbsentFiles));
		ManageStepPage(PACKAGERUNASOPTIONPANEL, IsSelected(cbCustomRunAsOptions));
		ManageStepPage(PACKAGEPRESCRIPTPANEL, IsSelected(cbCustomPreInstallScript));
		ManageStepPage(PACKAGEPOSTSCRIPTPANEL, IsSelected(cbCustomPostInstallScript));
		ManageStepPage(PACKAGECUSTADDFILEPANEL, IsSelected(cbCustomAddFiles));
		ManageStepPage(PACKAGECUSTMAPFILEPANEL, fMapping); // Custom only
	}

	private void AddMsiPackageOptions()
	{
		ManageStepPage(PACKAGEMSIINSTALLOPTIONSPANEL, IsSelected(cbMsiInstallOptions));
		ManageStepPage(PACKAGERUNASOPTIONPANEL, IsSelected(cbMsiRunAsOptions));
		ManageStepPage(PACKAGEPRESCRIPTPANEL, IsSelected(cbMsiPreInstallScript));
		ManageStepPage(PACKAGEPOSTSCRIPTPANEL, IsSelected(cbMsiPostInstallScript));
		ManageStepPage(PACKAGEMSIADDFILEPANEL, IsSelected(cbMsiAddFiles));
	}

	private void AddRpmPackageOptions()
	{
		ManageStepPage(PACKAGERPMINSTALLOPTIONSPANEL, IsSelected(cbRpmInstallOptions));
		ManageStepPage(PACKAGEPRESCRIPTPANEL, IsSelected(cbRpmPreInstallScript));
		ManageStepPage(PACKAGEPOSTSCRIPTPANEL, IsSelected(cbRpmPostInstallScript));
		ManageStepPage(PACKAGEPRESABSFILESPANEL, IsSelected(cbRpmPresentAbsentFiles));
	}

	/**
	 * Reads the first selected type radio and sets creation type, object type and extension from
	 * its name. Pages already added are not rebuilt; the new type takes effect when AddPages next
	 * runs.
	 */
	private void SwitchPackagerSteps()
	{
		int i = 0;

		// A selected radio named other than CUSTOM, MSI or RPM leaves the type fields unchanged.
		for(i = 0; i < radioPackageType.length; i++)
		{
			if(radioPackageType[i].isSelected())
			{
				if(radioPackageType[i].getName().equals("CUSTOM"))
				{
					strCreationType = "CUSTWIZARDCREATIONTYPE";
					strObjectType = "CUSTOM";
					strPackageExt = ".cst";
					return;
				}
				else if(radioPackageType[i].getName().equals("MSI"))
				{
					strCreationType = "MSIWIZARDCREATIONTYPE";
					strObjectType = "MSI";
					strPackageExt = ".msi";
					return;
				}
				else if(radioPackageType[i].getName().equals("RPM"))
				{
					strCreationType = "RPMWIZARDCREATIONTYPE";
					strObjectType = "RPM";
					strPackageExt = ".rpm";
					return;
				}
			}
		}
	}

	/**
	 * Hands the current remote connection to every pane or table already built, so pages reused
	 * after choosing another packager talk to that device; panes not yet built are skipped and
	 * receive clientAgent when constructed.
	 */
	private void UpdateAllRemoteAccess()
	{
		if(consolePaneCustomPackageInstallationOption != null)
			consolePaneCustomPackageInstallationOption.SetAgentXmlProxy(clientAgent);
		if(consolePaneCusPackOverwriteOptions != null)
			consolePaneCusPackOverwriteOptions.SetAgentXmlProxy(clientAgent);
		if(consolePaneMsiPackageInterfaceOptions != null)
			consolePaneMsiPackageInterfaceOptions.SetAgentXmlProxy(clientAgent);
		if(consolePaneMsiPackageInstallation != null)
			consolePaneMsiPackageInstallation.SetAgentXmlProxy(clientAgent);
		if(consolePaneRunAsOption != null)
			consolePaneRunAsOption.SetAgentXmlProxy(clientAgent);
		if(consolePanePostInstallScript != null)
			consolePanePostInstallScript.SetAgentXmlProxy(clientAgent);
		if(consolePanePreInstallScript != null)
			consolePanePreInstallScript.SetAgentXmlProxy(clientAgent);
		if(dataTableAbsentFiles != null)
			dataTableAbsentFiles.SetAgentXmlProxy(clientAgent);
		if(dataTablePresentFiles != null)
			dataTablePresentFiles.SetAgentXmlProxy(clientAgent);
		if(dataTableMapFiles != null)
			dataTableMapFiles.SetAgentXmlProxy(clientAgent);
		if(dataTablePackageFiles != null)
			dataTablePackageFiles.SetAgentXmlProxy(clientAgent);
		if(consolePaneCreateCustomPackage != null)
			consolePaneCreateCustomPackage.SetAgentXmlProxy(clientAgent);

	}

	/**
	 * Going back from a create page discards the package made there: the user confirms first when
	 * files were added, and the remote package is cancelled and removed. The name and created flag
	 * are then reset so the next Next creates afresh.
	 */
	@Override
	protected void PreviousClicked()
	{
		// Only the three create pages discard work; Previous elsewhere goes straight to the base
		// handler.
		if(	GetCurrentPanel().getName().equals(CREATECUSTOMPANEL) ||
				GetCurrentPanel().getName().equals(CREATEMSIPANEL) ||
				GetCurrentPanel().getName().equals(CREATERPMPANEL))
		{
			// Check if files are present in datatable
			if(dataTablePackageFiles != null && dataTablePackageFiles.GetRowCount() > 0)
			{
				if(OptionPane.ShowConfirmDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_DELETEFILES_"), OptionPane.WARNING_MESSAGE) != OptionPane.YES_OPTION)
					return;
			}
			// If cancelling fails, the reload flag that CancelFunction cleared is set true again
			// and the user stays on the page.
			if(!CancelFunction())
			{
				if(dataTablePackageFiles != null)
					dataTablePackageFiles.SetReloadThreadFlag(true);
				return;
			}
			// Clearing the name makes a later CancelFunction treat the wizard as having no
			// package.
			strPackageName = "";
			fCreated = false;
			if(GetCurrentPanel().getName().equals(CREATECUSTOMPANEL))
				consolePaneCreateCustomPackage.SetPackageName("");
			else if(GetCurrentPanel().getName().equals(CREATEMSIPANEL))
				textMsiFileName.setText("");
			else if(GetCurrentPanel().getName().equals(CREATERPMPANEL))
				textRpmFileName.setText("");
		}
		super.PreviousClicked();
	}

	/**
	 * Validates and prepares the current page before the base class moves on; every early return
	 * keeps the user on the current page. After moving, it focuses the custom name field or sets
	 * the Finish rule on the publish page.
	 */
	@Override
	protected void NextClicked()
	{
		// Packager page: connects to the selected device, builds or reuses the type pages, then
		// hides this page.
		if(GetCurrentPanel().getName().equals(PACKAGEFACTORYPANEL))
		{
			// Be sure there is an item selected
			if(packageFactoryTable.GetRowCount() == 0 || packageFactoryTable.GetSelectedRows().size() == 0)
				return;
			
			int row = (Integer) packageFactoryTable.GetSelectedRows().elementAt(0);

			// Only the first selected row is used; a failed connection stays on the packager page.
			clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(packageFactoryTable.GetDeviceID(row), GetConsole(), "", 0);
			
			if(clientAgent == null)
				return;
			UpdateAllRemoteAccess();

			// AddPages uses the type chosen by the radios, so it must run after
			// UpdateAllRemoteAccess has handed the new connection to reused panes.
			AddPages();
			// Hiding the packager page removes it from the step sequence once pages for a device
			// exist.
			ManageStepPage(PACKAGEFACTORYPANEL, false);
			InitialisePackageTypeStep();
			if(labelAddFileFile != null)
			{
				labelAddFileFile.setText(WidgetLocale.Lookup("_NODENAME_FILES_"));
				busyLabel.setVisible(false);
				busyLabel.setBusy(false);
			}
			this.pack();
		}
		else if(GetCurrentPanel().getName().equals(CREATECUSTOMPANEL))
		{
			// First visit: the pane creates the package; later visits only apply changed name or
			// mapping options.
			if(!fCreated)
			{
				// OkClicked both validates and creates the package; on failure the name field gets
				// focus and the page stays.
				if(!consolePaneCreateCustomPackage.OkClicked())
				{
					consolePaneCreateCustomPackage.GrabFocus(); // Force grab focus on name field
					return;
				}
				fCreated = true;
				strPackageName = consolePaneCreateCustomPackage.GetPackageName();
				// Every later pane is pointed at "name.cst", for example "Tools.cst", because they
				// were built with the bare ".cst".
				consolePaneCusPackOverwriteOptions.SetRelativePath(strPackageName + strPackageExt);
				consolePaneCustomPackageInstallationOption.SetRelativePath(strPackageName + strPackageExt);
				fMapping = consolePaneCreateCustomPackage.GetMapping();
				fAppliedMapping = fMapping;
				// The mapping table is pointed and reloaded only when mapping is on.
				if(fMapping)
				{
					dataTableMapFiles.SetRelativePath(strPackageName + strPackageExt);
					dataTableMapFiles.Reload();
				}
				// The file table learns the mapping state so its mapping button and behaviour
				// follow it.
				dataTablePackageFiles.SetMappingParameter(fMapping);
				consolePaneCustomPackageInstallationOption.Reload();
				consolePaneCusPackOverwriteOptions.Reload();
				consolePanePreInstallScript.SetRelativePath(strPackageName + strPackageExt);
				consolePanePostInstallScript.SetRelativePath(strPackageName + strPackageExt);
				dataTablePresentFiles.SetRelativePath(strPackageName + strPackageExt);
				dataTableAbsentFiles.SetRelativePath(strPackageName + strPackageExt);
				dataTablePresentFiles.Reload();
				dataTableAbsentFiles.Reload();
				consolePaneRunAsOption.SetRelativePath(strPackageName + strPackageExt);
			}
			else
			{
				// Check if cbMapping or package name have changed since they can be modified through previous button click
				strPackageName = consolePaneCreateCustomPackage.GetPackageName();
				// The pane may have been edited after going back, so the name and mapping are read
				// again before applying the changes.
				fMapping = consolePaneCreateCustomPackage.GetMapping();
				// ChangePackageGeneralOptions applies the edited options; a failure focuses the
				// name field and stays.
				if(!consolePaneCreateCustomPackage.ChangePackageGeneralOptions())
				{
					consolePaneCreateCustomPackage.GrabFocus(); // Force grab focus on name field
					return;
				}
				// The panes and tables are updated only if the mapping differs from the one last
				// applied to them.
				fMapping = consolePaneCreateCustomPackage.GetMapping();
				// Example: first pass with mapping off records false; going back and ticking
				// mapping then gives true here, so the install pane, file table and map table are
				// updated.
				if(fMapping != fAppliedMapping)
				{
					fAppliedMapping = fMapping;
					if(consolePaneCustomPackageInstallationOption != null)
					{
						consolePaneCustomPackageInstallationOption.SetMapping(fMapping);
						consolePaneCustomPackageInstallationOption.Reload();
					}
					dataTablePackageFiles.SetMappingParameter(fMapping);
					if(fMapping)
					{
						dataTableMapFiles.SetRelativePath(strPackageName + strPackageExt);
						dataTableMapFiles.Reload();
					}
				}
			}
		}
		else if(GetCurrentPanel().getName().equals(CREATEMSIPANEL))
		{
				// Renames the remote package when the field differs from the stored name, for
				// example old "App.msi" to new "App2.msi", passing the current user as creator.
				if(textMsiFileName.getText().length() > 0 && strPackageName.length() > 0 && !strPackageName.equals(textMsiFileName.getText()))
			{
				Hashtable plist = new Hashtable();
				plist.put(Handler.AGTMOD_PARAM_PACKAGERMSI_OLDPACKAGENAME, strPackageName + strPackageExt);
				plist.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, textMsiFileName.getText()+ strPackageExt);
				plist.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUser());
				if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CHANGEPACKAGENAME, plist))
				{
					System.out.println("*** Action MSI_CHANGEPACKAGENAME failed");
					return;
				}
				// A latest result of 14 shows the invalid-characters warning; any other non-zero
				// result shows the busy-package warning. Both keep the user on the page.
				if(clientAgent.GetLatestResult() == 14)
				{
					System.out.println("Bad character");
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOX_RENAMEPACKAGE_POPUP_"), WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_INVALIDCHARACTERS_"), OptionPane.WARNING_MESSAGE);
					return;
				}
				else if(clientAgent.GetLatestResult() != 0) // Package under construction
				{
					System.out.println("Impossible to rename package. Package under construction.");
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOX_RENAMEPACKAGE_POPUP_"), WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_BUSY_"), OptionPane.WARNING_MESSAGE);
					return;
				}
				// After a successful rename, the stored name follows the field.
				strPackageName = textMsiFileName.getText();
			}
			// Both the stored name and the field must be non-empty to go on.
			if(strPackageName.length() == 0 || textMsiFileName.getText().length() == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), OptionPane.WARNING_MESSAGE);
				return;
			}
			consolePanePreInstallScript.SetRelativePath(strPackageName + strPackageExt);
			consolePanePostInstallScript.SetRelativePath(strPackageName + strPackageExt);
			consolePaneRunAsOption.SetRelativePath(strPackageName + strPackageExt);
			consolePaneMsiPackageInterfaceOptions.SetRelativePath(strPackageName + strPackageExt);
			consolePaneMsiPackageInstallation.SetRelativePath(strPackageName + strPackageExt);
			// The installation pane is reloaded only after a new package was chosen, and the flag
			// is cleared so returning here does not reload again.
			if(fPackageSelected)
			{
				consolePaneMsiPackageInstallation.Reload();
				fPackageSelected = false;
			}
		}
		else if(GetCurrentPanel().getName().equals(CREATERPMPANEL))
		{
			// The RPM name comes only from the selection popup, so an empty name means nothing was
			// chosen.
			if(strPackageName.length() == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), OptionPane.WARNING_MESSAGE);
				return;
			}
			consolePanePreInstallScript.SetRelativePath(strPackageName + strPackageExt);
			consolePanePostInstallScript.SetRelativePath(strPackageName + strPackageExt);
			consolePaneRpmPackageInstallationOptions.SetRelativePath(strPackageName + strPackageExt);
			consolePaneRpmPackageInstallation.SetRelativePath(strPackageName + strPackageExt);
			dataTablePresentFiles.SetRelativePath(strPackageName + strPackageExt);
			dataTableAbsentFiles.SetRelativePath(strPackageName + strPackageExt);
			dataTablePresentFiles.Reload();
			dataTableAbsentFiles.Reload();
		}
		else if(GetCurrentPanel().getName().equals(CREATEMSIPANEL)
						|| GetCurrentPanel().getName().equals(CREATERPMPANEL)
						|| GetCurrentPanel().getName().equals(CREATECUSTOMPANEL)) {}
		else if(GetCurrentPanel().getName().equals(PACKAGEPRESCRIPTPANEL))
		{
			// Runs verification on the way out; any text left in the output area blocks the step.
			verifyInstallScriptClicked(null);
			if(textOutputPreScript.getText().length() > 0)
				return;
		}
		else if(GetCurrentPanel().getName().equals(PACKAGEPOSTSCRIPTPANEL))
		{
			verifyInstallScriptClicked(null);
			if(textOutputPostScript.getText().length() > 0)
				return;
		}
		else if(GetCurrentPanel().getName().equals(PACKAGERUNASOPTIONPANEL))
		{
			// The password check runs only when run-as is ticked on the custom or MSI page.
			if(IsSelected(cbCustomRunAsOptions) || IsSelected(cbMsiRunAsOptions))
			{
				if(consolePaneRunAsOption != null)
				{
					if(!consolePaneRunAsOption.CheckPasswordIntegrity())
						return;
				}
			}
		}
		// The base class moves to the next visible step; the code below acts on the page reached.
		super.NextClicked();

		if(GetCurrentPanel().getName().equals(CREATECUSTOMPANEL))
			consolePaneCreateCustomPackage.GrabFocus(); // Force grab focus on name field
		else if(GetCurrentPanel().getName().equals(PUBLISHPACKAGEPANEL))
		{
			// Publishing to relays needs at least one relay; master or reference can finish at
			// once.
			if(radioPublishToRelay.isSelected())
				SetFinishButtonEnabled(tableRelayList.GetRowCount() > 0);
			else
				SetFinishButtonEnabled(true);
		}
	}
	
	/**
	 * Saves the custom options in order: overwrite options, installation options, scripts, run-as.
	 * The first failure stops the rest and returns false, which makes FinishClicked show an error
	 * and cancel.
	 */
	private boolean SaveCustomPackageParameters()
	{
		if(IsSelected(cbCustomInstallOptions))
		{
			if(consolePaneCusPackOverwriteOptions != null && !consolePaneCusPackOverwriteOptions.OkClicked())
				return false;
			if(consolePaneCustomPackageInstallationOption != null && !consolePaneCustomPackageInstallationOption.OkClicked())
				return false;
		}

		if(!SavePrePostInstallScripts())
			return false;

		if(!SaveRunAsOptions())
			return false;

		return true;
	}

	/**
	 * Saves MSI install options, scripts and run-as, then asks the packager to build the package
	 * archive; FinishClicked polls until that archive is ready before publishing.
	 */
	private boolean SaveMsiPackageParameters()
	{
		if(IsSelected(cbMsiInstallOptions))
		{
			if(consolePaneMsiPackageInterfaceOptions != null && !consolePaneMsiPackageInterfaceOptions.OkClicked())
				return false;
			if(consolePaneMsiPackageInstallation != null && !consolePaneMsiPackageInstallation.OkClicked())
				return false;
		}

		if(!SavePrePostInstallScripts())
			return false;

		if(!SaveRunAsOptions())
			return false;

		// Create the zip archive of the package
		MsiPackagerUtils util = new MsiPackagerUtils(consoleNodeServices, clientAgent);
		// Archive creation is started only after every save succeeds.
		util.CreateZipArchive(strPackageName + strPackageExt);

		return true;
	}

	/**
	 * RPM saves install options and scripts only; RPM has no run-as page.
	 */
	private boolean SaveRpmPackageParameters()
	{
		if(IsSelected(cbRpmInstallOptions))
		{
			if(consolePaneRpmPackageInstallation != null && !consolePaneRpmPackageInstallation.OkClicked())
				return false;
			if(consolePaneRpmPackageInstallationOptions != null && !consolePaneRpmPackageInstallationOptions.OkClicked())
				return false;
		}

		if(!SavePrePostInstallScripts())
			return false;

		return true;
	}

	/**
	 * Checks the pre and post boxes of all three types; boxes never built count as unticked, so
	 * only the current type's choices apply.
	 */
	private boolean SavePrePostInstallScripts()
	{
		if(IsSelected(cbCustomPreInstallScript) || IsSelected(cbMsiPreInstallScript) || IsSelected(cbRpmPreInstallScript))
		{
			if(consolePanePreInstallScript != null && !consolePanePreInstallScript.OkClicked())
				return false;
		}
		if(IsSelected(cbCustomPostInstallScript) || IsSelected(cbMsiPostInstallScript) || IsSelected(cbRpmPostInstallScript))
		{
			if(consolePanePostInstallScript != null && !consolePanePostInstallScript.OkClicked())
				return false;
		}
		return true;
	}

	/**
	 * Only custom and MSI offer run-as; unticked means nothing is saved and the result is true.
	 */
	private boolean SaveRunAsOptions()
	{
		if(IsSelected(cbCustomRunAsOptions) || IsSelected(cbMsiRunAsOptions))
		{
			if(consolePaneRunAsOption != null && !consolePaneRunAsOption.OkClicked())
				return false;
		}
		return true;
	}

	/**
	 * Unticks every option box of the pages that exist and resets the custom pane's own boxes.
	 * Each group is guarded by whether its page was built.
	 */
	public void ResetAllCheckboxes()
	{
		if(consolePaneCreateCustomPackage != null)
		{
			cbCustomInstallOptions.setSelected(false);
			cbCustomPresentAbsentFiles.setSelected(false);
			cbCustomRunAsOptions.setSelected(false);
			cbCustomPreInstallScript.setSelected(false);
			cbCustomPostInstallScript.setSelected(false);
			cbCustomAddFiles.setSelected(false);
			
			consolePaneCreateCustomPackage.ResetCheckBoxes();
		}
		if(cbMsiInstallOptions != null)
		{
			cbMsiInstallOptions.setSelected(false);
			cbMsiRunAsOptions.setSelected(false);
			cbMsiPreInstallScript.setSelected(false);
			cbMsiPostInstallScript.setSelected(false);
			cbMsiAddFiles.setSelected(false);
		}
		if(cbRpmInstallOptions != null)
		{
			cbRpmInstallOptions.setSelected(false);
			cbRpmPresentAbsentFiles.setSelected(false);
			cbRpmPreInstallScript.setSelected(false);
			cbRpmPostInstallScript.setSelected(false);
		}
	}

	/**
	 * Stops the file polling, clears file lists whose option is unticked, then saves, records and
	 * publishes the package inside a modal thread popup. The window closes after the popup
	 * returns, and fReload is cleared first.
	 */
	@Override
	public void FinishClicked()
	{
		// Ignore the click while a finish or cancel is running
		if(fReload)
			return;
		// Blocks a second Finish, and CancelFunction unless a save fails, until the publishing
		// popup has returned.
		fReload = true;

		// Clearing the flag ends the ReloadThread loop before publishing.
		if(dataTablePackageFiles != null)
		{
			dataTablePackageFiles.SetReloadThreadFlag(false);
			// Both add-files boxes are created with their fields, so both can be read; files are
			// removed only when neither is ticked.
			if(dataTablePackageFiles.GetRowCount() > 0 && !cbCustomAddFiles.isSelected() && !cbMsiAddFiles.isSelected())
			{
				dataTablePackageFiles.RemoveAllFiles();
			}
		}
		if(dataTablePresentFiles != null)
		{
			// Present and absent entries are cleared when neither the custom nor the RPM option is
			// ticked and either table holds a row.
			if(!cbRpmPresentAbsentFiles.isSelected() && !cbCustomPresentAbsentFiles.isSelected())
			{
				if(dataTablePresentFiles.GetRowCount() > 0 || dataTableAbsentFiles.GetRowCount() > 0)
				{
					dataTablePresentFiles.RemoveAllFiles();
					dataTableAbsentFiles.RemoveAllFiles();
				}
			}
		}

		// Runs the save and publish sequence in the popup's ExecuteProcess; a save failure shows
		// an error, ends the process, clears fReload and cancels the package.
		new ModalThreadPopup(GetConsole())
		{
			@Override
			protected void ExecuteProcess()
			{
				try
				{
					// Marks network-install support: set for a custom package with a non-empty run
					// command and for every MSI, never for RPM.
					boolean fRunCommand = false;
					String strAction = Handler.AGTMOD_ACTNAME_CUSTOM_PUBLISHPKG;
					Hashtable parmlist = new Hashtable();
					if(strObjectType.equals("CUSTOM"))
					{
						if(!SaveCustomPackageParameters())
						{
							OptionPane.ShowMessageDialog(
									GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_SAVEOPTIONSFAILED_"),
									OptionPane.ERROR_MESSAGE);
							// The base ExecuteProcess is called on every exit from this process.
							super.ExecuteProcess();
							fReload = false;
							CancelFunction();
							return;
						}
						parmlist.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName + strPackageExt);
						if(consolePaneCustomPackageInstallationOption != null && consolePaneCustomPackageInstallationOption.GetRunCommand().length() > 0)
							fRunCommand = true;
					}
					else if(strObjectType.equals("MSI"))
					{
						if(!SaveMsiPackageParameters())
						{
							OptionPane.ShowMessageDialog(
									GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_SAVEOPTIONSFAILED_"),
									OptionPane.ERROR_MESSAGE);
							super.ExecuteProcess();
							fReload = false;
							CancelFunction();
							return;
						}
						// Waits in 5-second steps for the MSI archive started by
						// SaveMsiPackageParameters; a failed query also leaves the loop, and
						// publishing continues either way.
						while(true)
						{
							Hashtable list = new Hashtable();
							list.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName + strPackageExt);

							if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION, list))
							{
								iExecuteProcessReturned = 0;
								break;
							}

							if(clientAgent.GetLatestResult() == 0)
							{
								iExecuteProcessReturned = 1;
								break;
							}
							System.out.println("Packager is busy. Wait for availability...");
							Thread.sleep(5000);
						}
						strAction = Handler.AGTMOD_ACTNAME_MSI_PUBLISHPKG;
						parmlist.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName + strPackageExt);
						// MSI packages are always recorded as supporting network install.
						fRunCommand = true;
					}
					else if(strObjectType.equals("RPM"))
					{
						if(!SaveRpmPackageParameters())
						{
							OptionPane.ShowMessageDialog(
									GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_SAVEOPTIONSFAILED_"),
									OptionPane.ERROR_MESSAGE);
							super.ExecuteProcess();
							fReload = false;
							CancelFunction();
							return;
						}
						// RPM publishes with its own action and package-name key.
						strAction = Handler.AGTMOD_ACTNAME_RPM_PUBLISHPKG;
						parmlist.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + strPackageExt);
					}
					// Add package to database
					Hashtable GetParamList = new Hashtable();
					// The database record takes the full file name, type, user ID and creation
					// type; a custom package with run command "setup.exe" is recorded with network
					// install 1.
					GetParamList.put(Handler.DB_PARAM_PACKAGENAME, strPackageName + strPackageExt);
					GetParamList.put(Handler.DB_PARAM_PACKAGETYPE, strObjectType);
					GetParamList.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUserId());
					GetParamList.put(Handler.AGTMOD_PARAM_PACKAGER_CREATIONTYPE, strCreationType);
					GetParamList.put(Handler.DB_PARAM_SUPPORTNETWORKINSTALL, fRunCommand ? new Integer(1) : new Integer(0));
					// On success the first returned package ID is stored with the file name in
					// hPackageParams; on failure hPackageParams keeps its prior value.
					if(agent.PerformAction("V64dbCreateDummyPackage", GetParamList))
					{
						// Get the new package ID
						Vector vHandles = agent.GetFieldAsVector(Handler.DB_PARAM_PACKAGEID);
						if(vHandles != null)
						{
							hPackageParams = new Hashtable();
							hPackageParams.put(Handler.DB_PARAM_PACKAGENAME, strPackageName + strPackageExt);
							hPackageParams.put(Handler.DB_PARAM_PACKAGEID, (Integer) vHandles.elementAt(0));
						}
					}
					else
					{
						System.out.println("*** Action Create dummy package failed");
					}
					// The publish request carries the user and creation type in addition to the
					// package name set above.
					parmlist.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY, GetConsole().GetCurrentUserId());
					parmlist.put(Handler.AGTMOD_PARAM_PACKAGER_CREATIONTYPE, strCreationType);
					// Relay mode sends the whole relay list; reference mode sets the reference
					// flag; with master selected neither is added.
					if(radioPublishToRelay.isSelected())
						parmlist.put(Handler.DB_PARAM_VALUES, vecRelay);
					else if(radioPublishReference.isSelected())
					{
						parmlist.put(Handler.AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE, true);
						fIsReference = true;
					}
					// A failed publish is only logged; the window still closes afterwards.
					if(!clientAgent.PerformAction(strAction, parmlist))
					{
						System.out.println("*** Action Publish package failed");
					}
					else
					{
						// A latest result of 41004 shows the archive-under-construction warning
						// and ends the process early.
						if(clientAgent.GetLatestResult() == 41004)
						{
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"), WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"), OptionPane.WARNING_MESSAGE);
							super.ExecuteProcess();
							return;
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				super.ExecuteProcess();
			}
		}.setVisible(true);
		// The flag is cleared after the modal popup returns, so Finish and Cancel are blocked
		// while it runs.
		fReload = false;
		CloseWindow();
	}

	/**
	 * Stops file polling, waits for the remote archive of the current package, then destroys or
	 * unloads it and clears hPackageParams. Returns true when there is nothing to undo or the undo
	 * finished; returns false when fReload is set, the waiting popup's return code is 0, or the
	 * custom destroy fails.
	 */
	public boolean CancelFunction()
	{
		// Stop the progress indicator thread
		if(dataTablePackageFiles != null)
			dataTablePackageFiles.SetReloadThreadFlag(false);
		// If no package has been selected, only clear the package parameters
		if(strPackageName == null || strPackageName.length() == 0)
		{
			// No package name means nothing exists remotely, so only the parameters are dropped.
			hPackageParams = null;
			return true;
		}
		// A running finish or cancel blocks this one.
		if(fReload)
			return false;
		fReload = true;
		// Also called from PreviousClicked(), so stop the reload thread again
		if(dataTablePackageFiles != null)
			dataTablePackageFiles.SetReloadThreadFlag(false);
		// The popup runs the wait on its own thread with no buttons; setVisible below returns
		// after ExecuteProcess closes it.
		ModalThreadPopup modalThreadPopup =
			new ModalThreadPopup(
					WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_CANCELLING_"),
					PopupBase.NONE_BUTTON,
					GetConsole(), true)
			{
				@Override protected void ExecuteProcess()
				{
					try
					{
						// CUSTOM first asks the packager to cancel archive building, then polls;
						// MSI and RPM only poll until the archive is ready.
						if("CUSTOM".equals(strObjectType))
						{
							Hashtable plist = new Hashtable();
							plist.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName + strPackageExt);
							if(!clientAgent.PerformAction(
									Handler.AGTMOD_ACTNAME_CUSTOM_CANCELZIPPROCESS,
									plist))
							{
								System.out.println("*** Action CUSTOM_CANCELZIPPROCESS failed");
							}
							// Polls every 5 seconds until the latest result is 0 or the query
							// fails.
							while(true) // Wait for cancel process to be done
							{
								if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_ISZIPUNDERCONSTRUCTION,
										plist))
								{
									System.out.println("*** Action CUSTOM_ISZIPUNDERCONSTRUCTION failed");
									iExecuteProcessReturned = 0;
									break;
								}

								if(clientAgent.GetLatestResult() == 0)
									// Zip is ready
								{
									iExecuteProcessReturned = 1;
									break;
								}
								Thread.sleep(5000);
							}
						}
						else if("MSI".equals(strObjectType))
						{
							while(true) // Wait for the archive to be ready
							{
								Hashtable list = new Hashtable();
								list.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName + strPackageExt);

								if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION, list))
								{
									iExecuteProcessReturned = 0;
									break;
								}
								if(clientAgent.GetLatestResult() == 0)
									// Zip is ready
								{
									iExecuteProcessReturned = 1;
									break;
								}
								Thread.sleep(5000);
							}
						}
						else if("RPM".equals(strObjectType))
						{
							while(true) // Wait for the archive to be ready
							{
								Hashtable list = new Hashtable();
								list.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + strPackageExt);
								if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_ISZIPUNDERCONSTRUCTION, list))
								{
									iExecuteProcessReturned = 0;
									break;
								}
								if(clientAgent.GetLatestResult() == 0)
									// Zip is ready
								{
									iExecuteProcessReturned = 1;
									break;
								}
								Thread.sleep(5000);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					CloseWindow();
				}
			};
		// fReload is cleared again once the popup has returned.
		modalThreadPopup.setVisible(true);
		fReload = false;
		// A return code of 0 leaves the package on the packager and reports failure to the caller.
		if(modalThreadPopup.GetReturnCode() == 0)
		{
			return false;
		}
		// Removes the package from the packager: a custom failure returns false; MSI and RPM
		// failures are only logged, and their name field is cleared regardless.
		if("CUSTOM".equals(strObjectType))
		{
			Hashtable plist = new Hashtable();
			plist.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
			plist.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strPackageName + strPackageExt);
			// Custom packages are destroyed as a whole, keyed by "name.cst".
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_DESTROY, plist))
			{
				System.out.println("*** Action CUSTOM_DESTROY failed");
				return false;
			}
		}
		else if("MSI".equals(strObjectType))
		{
			Hashtable plist = new Hashtable();
			plist.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
			plist.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, strPackageName + strPackageExt);
			// MSI packages have their file info unloaded, and the name field is emptied for a new
			// selection.
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_UNLOADFILEINFO, plist))
			{
				System.out.println("*** Action MSI_DESTROY failed");
			}
			textMsiFileName.setText("");
		}
		else if("RPM".equals(strObjectType))
		{
			Hashtable plist = new Hashtable();
			plist.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
			plist.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + strPackageExt);
			if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_DESTROY, plist))
			{
				System.out.println("*** Action RPM_DESTROY failed");
			}
			textRpmFileName.setText("");
		}
		// Dropped so GetPackageParams reports no package after a cancel.
		hPackageParams = null;
		return true;
	}

	/**
	 * The result of CancelFunction is not checked; the base class closes the wizard either way.
	 */
	@Override
	public void CancelClicked()
	{
		CancelFunction();
		super.CancelClicked();
	}

	/**
	 * Keeps ENTER inside the script editors on the two script pages. On other pages, and for other
	 * keys, the base handler gets the key.
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		// ENTER is regular line return in case of JTextArea
		if((GetCurrentPanel().getName().equals(PACKAGEPRESCRIPTPANEL) || GetCurrentPanel().getName().equals(PACKAGEPOSTSCRIPTPANEL)) && e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Leave ENTER to the script text area
		}
		else
			super.keyPressed(e);
	}

	/**
	 * Routes this window's own action commands: type radios, the three option checkbox groups and
	 * the publish radios; any other command goes to the base class.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e.getActionCommand().equals(EVENT_TYPECHANGED))
			SwitchPackagerSteps();
		else if(e.getActionCommand().equals(EVENT_CUSTOMOPTIONSSELECTION))
			AddCustomPackageOptions();
		else if(e.getActionCommand().equals(EVENT_MSIOPTIONSSELECTION))
			AddMsiPackageOptions();
		else if(e.getActionCommand().equals(EVENT_RPMOPTIONSSELECTION))
			AddRpmPackageOptions();
		else if(e.getActionCommand().equals(EVENT_PUBLISHPACKAGE))
		{
			// Relay toolbar and table are enabled only in relay mode, and Finish follows the same
			// relay-count rule as the publish page.
			ToolBarSetEnable((JToolBar) publishPanel.getComponent(0), radioPublishToRelay.isSelected());
			PanelSetEnable((JPanel) publishPanel.getComponent(1), radioPublishToRelay.isSelected());
			tableRelayList.SetEnabled(radioPublishToRelay.isSelected());
			if(radioPublishToRelay.isSelected())
				SetFinishButtonEnabled(tableRelayList.GetRowCount() > 0);
			else
				SetFinishButtonEnabled(true);
		}
		else
			super.actionPerformed(e);
	}


	// Fields
	private ConsoleNodeServices consoleNodeServices;
	private AgentXmlProxy clientAgent; // This is the current remote access
	/**
	 * Extension appended to strPackageName for every remote path; SetObjectTypeRelatedData or
	 * SwitchPackagerSteps changes it along with the type.
	 */
	private String strPackageExt = ".cst";
	/**
	 * OS name of the chosen packager, from the table or the second constructor; empty until one is
	 * known.
	 */
	private String strOSName = "";
	private String strCreationType = "CUSTWIZARDCREATIONTYPE"; // Default creation type
	/**
	 * Mapping state read from the create-custom pane; it drives the map page's visibility and the
	 * file table's mapping button.
	 */
	private boolean fMapping = false;
	private boolean fAppliedMapping = false; // Mapping last applied to the panes and tables
	/**
	 * Name and database ID of the package created by Finish; null before that and after a cancel.
	 */
	private Hashtable hPackageParams;
	private AgentXmlProxy agent; // Local agent proxy connection
	/**
	 * One of "CUSTOM", "MSI" or "RPM"; selects which pages AddPages adds and which save and
	 * publish branch Finish takes.
	 */
	private String strObjectType;
	private boolean fReload = false; // Check for CANCEL & FINISH clicks
	/**
	 * Set on the create-custom page's first successful Next; PreviousClicked resets it so the next
	 * visit creates the package again.
	 */
	private boolean fCreated = false; // Check if create custom step has been cleared

	private JPanel stepPackageFactoryPanel;
	private DataTablePackagerFactory packageFactoryTable;
	private JButton addFactoryButton;
	private JButton removeFactoryButton;

	private JPanel typeSelectionPanel;
	private JRadioButton[] radioPackageType = new JRadioButton[2]; // CUSTOM=0, MSI or RPM=1

	private JPanel stepCreateCustomPanel;
	private ConsolePaneCreateCustomPackage consolePaneCreateCustomPackage;
	/**
	 * Package name without extension; "" means no package exists yet, which CancelFunction treats
	 * as nothing to remove.
	 */
	private String strPackageName = "";
	private JCheckBox cbCustomInstallOptions;
	/**
	 * Initialised here so FinishClicked can read isSelected before the create-custom page replaces
	 * it with the real checkbox.
	 */
	private JCheckBox cbCustomPresentAbsentFiles = new JCheckBox();
	private JCheckBox cbCustomRunAsOptions;
	private JCheckBox cbCustomPreInstallScript;
	private JCheckBox cbCustomPostInstallScript;
	/**
	 * Created here for the same reason as the present/absent box: FinishClicked reads it whatever
	 * type is being built.
	 */
	private JCheckBox cbCustomAddFiles = new JCheckBox();

	private JPanel stepPackageCustomInstallOptionsPanel;
	private ConsolePaneCustomPackageInstallationOption consolePaneCustomPackageInstallationOption;
	private ConsolePaneCusPackOverwriteOptions consolePaneCusPackOverwriteOptions;

	private JPanel stepPackageCustomAddFilePanel;
	private JPanel stepPackageMsiAddFilePanel;
	private JLabel labelAddFileFile; // Used to report the name of file being zipped or any other information
	private DataTablePackageFiles dataTablePackageFiles;
	private JButton addPackageFileButton;
	private JButton removePackageFileButton;
	private JButton navigateUpPackageFileButton;
	private JButton addFileMappingButton;
	/**
	 * Shared by the custom and MSI file pages; the table overrides enable its buttons by index 0
	 * to 3.
	 */
	private JToolBar buttonBarAddFile;
	private JXBusyLabel busyLabel;

	private JScrollPane stepPackageCustomMapFilePanel;
	private DataTablePackagerMapping dataTableMapFiles;
	private JButton addMapFileButton;
	private JButton removeMapFileButton;

	private JPanel stepCreateMsiPanel;
	private JTextField textMsiFileName;
	private JButton buttonSelectMsiPackage;
	/**
	 * Initialised here so FinishClicked can read it when no MSI page was built.
	 */
	private JCheckBox cbMsiAddFiles = new JCheckBox();
	private JCheckBox cbMsiInstallOptions;
	private JCheckBox cbMsiRunAsOptions;
	private JCheckBox cbMsiPreInstallScript;
	private JCheckBox cbMsiPostInstallScript;
	/**
	 * Set by a YES close of the MSI selection popup; cleared after the MSI create page's Next
	 * reloads the installation pane.
	 */
	private boolean fPackageSelected = false;

	private JPanel stepPackageMsiInstallOptionsPanel;
	private ConsolePaneMsiPackageInterfaceOptions consolePaneMsiPackageInterfaceOptions;
	private ConsolePaneMsiPackageInstallation consolePaneMsiPackageInstallation;

	private JPanel stepCreateRpmPanel;
	private JTextField textRpmFileName;
	private JButton buttonSelectRpmPackage;
	private JCheckBox cbRpmInstallOptions;
	/**
	 * Initialised here so FinishClicked can read it when no RPM page was built.
	 */
	private JCheckBox cbRpmPresentAbsentFiles = new JCheckBox();
	private JCheckBox cbRpmPreInstallScript;
	private JCheckBox cbRpmPostInstallScript;

	private JPanel stepPackageRpmInstallOptionsPanel;
	private ConsolePaneRpmPackageInstallation consolePaneRpmPackageInstallation;
	private ConsolePaneRpmPackageInstallationOptions consolePaneRpmPackageInstallationOptions;

	private JPanel stepPackagePresAbsFilesPanel;
	private DataTablePackagePresAbsFiles dataTablePresentFiles;
	private DataTablePackagePresAbsFiles dataTableAbsentFiles;
	private JButton addPresentFileButton;
	private JButton removePresentFileButton;
	private JButton addAbsentFileButton;
	private JButton removeAbsentFileButton;

	private JPanel stepPackageRunAsOptionPanel;
	private ConsolePaneRunAsOption consolePaneRunAsOption;

	private JPanel stepPackagePreScriptPanel;
	private JPanel stepPackagePostScriptPanel;
	private ConsolePanePackageInstallScript consolePanePreInstallScript;
	private ConsolePanePackageInstallScript consolePanePostInstallScript;
	private JTextArea textOutputPreScript;
	private JTextArea textOutputPostScript;
	private JButton addVerifyInstallScriptButton;

	private JPanel stepPublishPackagePanel;
	private JRadioButton radioPublishToMaster;
	private JRadioButton radioPublishToRelay;
	private JRadioButton radioPublishReference;
	/**
	 * Each entry holds relay ID, GUID, address and port, device name and icon, unique by relay ID;
	 * sent whole as the target list when publishing to relays.
	 */
	private Vector vecRelay = new Vector(); // Vector of Hashtables
	private ConsolePaneDataTable tableRelayList;
	/**
	 * Hidden column holding each row's relay ID, the key removeRelayButtonClicked matches against
	 * vecRelay.
	 */
	private DataColumn colDeviceID;
	private DataColumn colDeviceIcon;
	private JButton addRelayButton;
	private JButton removeRelayButton;
	private JPanel publishPanel;
	private boolean fIsReference = false;

	/**
	 * Page names compared with GetCurrentPanel().getName() during navigation; each must equal the
	 * setName value used by its builder.
	 */
	private final String PACKAGEFACTORYPANEL = "packagefactorypanel";
	private final String PACKAGECUSTADDFILEPANEL = "packagecustaddfilepanel";
	private final String PACKAGECUSTMAPFILEPANEL = "packagecustmapfilepanel";
	private final String PACKAGEPRESABSFILESPANEL = "packagepresabsfilespanel";
	private final String PACKAGEPRESCRIPTPANEL = "packageprescriptpanel";
	private final String PACKAGEPOSTSCRIPTPANEL = "packagepostscriptpanel";
	private final String PACKAGERUNASOPTIONPANEL = "packagerunasoptionpanel";
	private final String PACKAGECUSTINSTALLOPTIONSPANEL = "packagecustinstalloptionspanel";
	private final String PACKAGEMSIINSTALLOPTIONSPANEL = "packagemsiinstalloptionspanel";
	private final String PACKAGERPMINSTALLOPTIONSPANEL = "packagerpminstalloptionspanel";
	private final String PACKAGEMSIADDFILEPANEL = "packagemsiaddfilepanel";
	private final String CREATECUSTOMPANEL = "createcustompanel";
	private final String CREATEMSIPANEL = "createmsipanel";
	private final String CREATERPMPANEL = "createrpmpanel";
	private final String PUBLISHPACKAGEPANEL = "publishpackagepanel";

	// Constants
	private static final String STR_PREINSTALLSCRIPT = "preinstall.chl";
	/**
	 * Script file names; addPackageInstallScriptStep compares its argument with the pre-install
	 * name to pick the pre or post fields.
	 */
	private static final String STR_POSTINSTALLSCRIPT = "postinstall.chl";

	/**
	 * Action commands set on this window's radios and checkboxes and dispatched in
	 * actionPerformed.
	 */
	private static final String EVENT_TYPECHANGED = "event_typechanged";
	private static final String EVENT_CUSTOMOPTIONSSELECTION = "event_customoptionsselection";
	private static final String EVENT_PUBLISHPACKAGE = "event_publishpackage";
	private static final String EVENT_MSIOPTIONSSELECTION = "event_msioptionsselection";
	private static final String EVENT_RPMOPTIONSSELECTION = "event_rpmoptionsselection";

	// Balloons
	BalloonTip balloonPackagerCustom;
	BalloonTip balloonPackagerMSI;
	BalloonTip balloonPackagerRPM;
	BalloonTip cbPresentAbsentFilesBalloon;
	BalloonTip cbRunAsOptionsFilesBalloon;
	BalloonTip cbAddFilesBalloon;
	BalloonTip radioPublishToMasterBalloon;
	BalloonTip radioPublishToRelayBalloon;
	BalloonTip radioPublishReferenceBalloon;
	BalloonTip textFileNameBalloon;
	/**
	 * Each create page reassigns the shared checkbox balloon fields, so they hold the tips of the
	 * last create page built.
	 */
	BalloonTip cbInstallOptionsBalloon;
	BalloonTip cbPreInstallScriptBalloon;
	BalloonTip cbPostInstallScriptBalloon;
}
