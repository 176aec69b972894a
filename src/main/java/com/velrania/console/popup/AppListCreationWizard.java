/*
 * Runs a multi-step Swing wizard whose first page picks one of three modes. Automatic mode sends
 * license units and device assignments to one agent action. Application-list mode builds a list,
 * its applications, an optional schedule template and device and user assignments.
 * Licensed-application mode builds that object, its content, licenses, optional attachments and
 * device assignments. Only the questionnaire page exists after construction; Next on it calls
 * AddPages, which appends the chosen mode's pages, each built once and kept in a field. Pages are
 * told apart by component name, which NextClicked and FinishClicked test. Each creation page's
 * object id is kept so CancelClicked and the Finish methods can destroy or link that object.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableApplicationListsApp;
import com.velrania.console.datatable.DataTableLicensedApplicationsApp;
import com.velrania.console.datatable.DataTableLicensedApplicationsAttachments;
import com.velrania.console.datatable.DataTableLicensedApplicationsLicenses;
import com.velrania.console.datatable.DataTableLicensedApplicationsQuery;
import com.velrania.console.datatable.DataTableSchedule;
import com.velrania.console.datatable.DataTableSoftwareCatalog;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.VectorWrapper;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * Relies on inherited wizard services not shown here (AddPage, SetCurrentStep, ManageStepPage,
 * SetStepText, GetCurrentPanel, the Next/Finish button setters, NextClicked and CancelClicked).
 * The class overrides the button handlers to add page-specific work around the base navigation.
 */
public class AppListCreationWizard extends WizardBase
{
	/**
	 * Passes a root id of 0. Both creation-page builders call SetParent only for a non-zero root,
	 * so with this constructor created objects get no preset parent.
	 */
	public AppListCreationWizard(ConsoleNodeServices consoleServices) {
		this(consoleServices,new Integer(0));
	}
	
	/**
	 * iRootId is assigned before CreateAndPlaceObjects runs, because the creation-page builders
	 * read it. FinishInitialisation runs after pack, so the step and button states are set on the
	 * already laid-out window, which is then centred.
	 */
	public AppListCreationWizard(ConsoleNodeServices consoleServices, Integer iRootId) {
		super(WidgetLocale.Lookup("_WINTITLE_APPLISTCREATIONWIZARD_POPUP_"),consoleServices,"wizard/applist_creation.png","_wizards_mapp_");

		this.iRootId = iRootId;
		// Minimum window size in pixels, written to size fields this class inherits rather than
		// declares.
		POPUP_MINIMUM_SIZE_X = 600;
		POPUP_MINIMUM_SIZE_Y = 450;
		
		/* create and place objects */
		CreateAndPlaceObjects();
		
		/* pack the window */
		pack();
		
		/* finish initialisation */
		FinishInitialisation();
		
		/* center window on screen */
		CenterWindow();
	}
	
	public void FinishInitialisation()
	{
		// Step 1 is the questionnaire. Next can start enabled because AddQuestionnaireStep leaves
		// one mode radio button selected in every case. Finish stays disabled until a later page
		// enables it.
		SetCurrentStep(1);
		SetFinishButtonEnabled(false);
		SetNextButtonEnabled(true);
	}
	
	/**
	 * Builds only the questionnaire. The other pages depend on its answers and are appended by
	 * AddPages when Next is pressed on it. The null test reuses the panel if it already exists
	 * instead of building a second one.
	 */
	public void CreateAndPlaceObjects()
	{
		/* Add the questionnaire step */
		JPanel panel = (stepQuestionnairePanel != null)?stepQuestionnairePanel:AddQuestionnaireStep();
		AddPage(panel, "_APPLISTW_STEP_QUESTIONNAIRE_", "inventory/app_wizard_questions");
	}
	
	/**
	 * Appends the pages for the selected mode after the questionnaire. Each builder stores its
	 * panel in a field, and the null test in front of each builder reuses a stored panel. Page
	 * order matters: each creation page comes first because its builder sets the object id that
	 * the later tables are bound to.
	 */
	private void AddPages()
	{
		// Automatic mode has two pages: the license-unit catalog page and the device assignment
		// page.
		if(radioAutomaticMode.isSelected())
		{
			/* Add the add SLM software catalog panel */
		    JPanel panel = (addSLMSoftwareCatalogPanel != null)?addSLMSoftwareCatalogPanel:addSLMSoftwareCatalogPage();
		    AddPage(panel, "_APPLISTW_STEP_ADDSLMSWCATALOG_", "inventory/swlic_wizard_licunits");
			
			/* Add assign SLM objects panel */
		    panel = (createAssignmentsPanel != null)?createAssignmentsPanel:CreateDeviceAssignmentsPage();
		    // In automatic mode createAssignmentsPanel is built by CreateDeviceAssignmentsPage,
		    // which names it DEVICEASSIGNMENTSPANEL. FinishClicked tests for that name to route to
		    // FinishAutomatic.
		    AddPage(panel, "_APPLISTW_STEP_APPLISTASSIGNMENTS_", "inventory/swlic_wizard_assdevs");
		}
		else if(radioConfigureAppListMode.isSelected())
		{
			/* Add create applist panel */
		    JPanel panel = (createPanel != null)?createPanel:AddAppListCreatePage();
		    // The creation page must come before the applications page, because
		    // AddAppListCreatePage sets iAppListID and the application tables built next are bound
		    // to it.
		    AddPage(panel, "_APPLISTW_STEP_APPLISTCREATE_", "inventory/app_wizard_applist");
			
			/* Add add applications panel */
		    panel = (addApplicationsPanel != null)?addApplicationsPanel:AddApplicationsPage();
		    AddPage(panel, "_APPLISTW_STEP_APPLISTADDAPPLICATIONS_", "inventory/app_wizard_apps");
		    
		    // The two schedule pages are added only when the schedule check box was ticked.
		    // NextClicked later turns them on or off with ManageStepPage depending on the list
		    // type and on the template choice.
		    if(cbScheduleStep.isSelected())
		    {
		    	/* Add add schedule template panel */
			    panel = (addScheduleTemplatePanel != null)?addScheduleTemplatePanel:AddScheduleTemplatePage();
			    AddPage(panel, "_APPLISTW_STEP_APPLISTADDSCHEDULE_", "inventory/app_wizard_sched");
			    
			    /* Add create schedule template panel */
			    panel = (createScheduleTemplatePanel != null)?createScheduleTemplatePanel:CreateScheduleTemplatePage();
			    AddPage(panel, "_APPLISTW_STEP_APPLISTCREATESCHEDULE_", "inventory/app_wizard_sched_config");
		    }
		    
			/* Add applist objects assignments panel */
		    panel = (createAssignmentsPanel != null)?createAssignmentsPanel:CreateAssignmentsPage();
		    // The same createAssignmentsPanel field is shared with the other modes. Only the
		    // builder that runs first in a session creates it, and that builder reads the mode
		    // radio buttons when it runs.
		    AddPage(panel, "_APPLISTW_STEP_APPLISTOBJECTASSIGNMENTS_", "inventory/app_wizard_apps_assdevs");
		    
		    // doClick is used rather than setSelected so that the schedule radio listener fires.
		    // The listener sets iScheduleID to 0 and turns off the create-schedule step. This must
		    // run after both schedule pages exist, because the button is created by
		    // AddScheduleTemplatePage and CreateScheduleTemplatePage sets iScheduleID to the new
		    // template id.
		    if(cbScheduleStep.isSelected())
		    	useNoScheduleTemplate.doClick();
		}
		else
		{
			/* Add create SLM path panel */
		    JPanel panel = (createSLMPanel != null)?createSLMPanel:AddCreateSLMPage();
		    // Builds the licensed-application creation page first, so iSLMID is set before the
		    // object, license and attachment tables below are bound to it.
		    AddPage(panel, "_APPLISTW_STEP_CREATESLM_", "inventory/swlic_wizard_manual_licsw");
			
			/* Add add SLM objects panel */
		    String panelLocale = "_APPLISTW_STEP_ADDSLMOBJECTS_";
			// Without the software-catalog license, the step only gets a different caption key.
			// The page itself is built the same way. NextClicked later replaces the caption with
			// one matching the chosen evaluation type.
			if(!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SWCATALOG)) {
				panelLocale = "_APPLISTW_STEP_ADDSLMOBJECTS_NOSWCATALOGLICENSE_";
			}	
		    panel = (addSLMObjectsPanel != null)?addSLMObjectsPanel:addSLMObjectsPage();
		    AddPage(panel, panelLocale, "inventory/swlic_wizard_manual_addsw");
			
			/* Add add SLM licenses panel */
		    panel = (addSLMLicensesPanel != null)?addSLMLicensesPanel:addSLMLicensesPage();
		    AddPage(panel, "_APPLISTW_STEP_ADDSLMLICENSES_", "inventory/swlic_wizard_licenses");
		    
		    // The attachments step is added only when its check box was ticked. NextClicked on the
		    // creation page passes the same check box state to ManageStepPage for that step.
		    if(cbAttachmentStep.isSelected())
		    {
				/* Add add SLM attachments panel */
			    panel = (addSLMAttachmentsPanel != null)?addSLMAttachmentsPanel:addSLMAttachmentsPage();
			    AddPage(panel, "_APPLISTW_STEP_ADDSLMATTACHMENTS_", "inventory/swlic_wizard_manual_attach");
		    }
		    
			/* Add assign SLM objects panel */
		    panel = (createAssignmentsPanel != null)?createAssignmentsPanel:CreateAssignmentsPage();
		    // In this mode CreateAssignmentsPage sees the third radio selected, so it adds the
		    // status column and change-status action and leaves out the user section.
		    AddPage(panel, "_APPLISTW_STEP_APPLISTASSIGNMENTS_", "inventory/swlic_wizard_assdevs");
		}
		
		/* pack the window again */
		pack();
		/* center window on screen again after packing to reflect the new page preferred size */
		CenterWindow();	
	}
	
	/**
	 * Builds the first page as a single GridBag column. Each of the three mode radio buttons is
	 * followed by a wrapped, read-only description. The schedule check box sits under the
	 * application-list mode and the attachment check box under the third mode. Which modes are
	 * usable depends on the console's license and capability checks made at the end.
	 */
	private JPanel AddQuestionnaireStep()
	{
		stepQuestionnairePanel = new JPanel(new GridBagLayout());
		// The descriptions use the console's row font preferences for family and height, so they
		// match the text of the data tables.
		Font notesFont = new Font(GetConsole().GetPreference("RowFontType"), 
				Font.PLAIN, 
				GetConsole().GetPreferenceInteger("RowFontHeight"));
		
		// One GridBagConstraints object is reused for every row. gridy is incremented before each
		// add, so components stack downward. Insets are reset per row so descriptions are indented
		// 35 pixels and radio buttons 20.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(25,15,5,10);
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		
		JLabel mainLabel = new JLabel(WidgetLocale.Lookup("_HELP_TITLE_QUICKSTARTPANEL_"));
		stepQuestionnairePanel.add(mainLabel, gbc);
		
		// Each mode listener enables only the check box that belongs to its mode. Automatic mode
		// uses neither, so both are disabled. AddPages reads each check box only inside its own
		// mode's branch, so a tick left on a disabled box is ignored.
		radioAutomaticMode.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e)
		{
			cbScheduleStep.setEnabled(false);
			cbAttachmentStep.setEnabled(false);
		}});
		radioAutomaticMode.setName("_MISC_AUTOMATICALLY_MANAGE_LICENSES_");
		radioAutomaticMode.setText(WidgetLocale.Lookup("_MISC_AUTOMATICALLY_MANAGE_LICENSES_"));
		new BalloonTip(radioAutomaticMode, "_TOOLTIP_AUTOMATICALLY_MANAGE_LICENSES_");
		
		// The application-list mode enables only the schedule check box.
		radioConfigureAppListMode.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e)
		{
			cbScheduleStep.setEnabled(true);
			cbAttachmentStep.setEnabled(false);
		}});
		radioConfigureAppListMode.setName("_MISC_CONFIGURE_APPLISTS_");
		radioConfigureAppListMode.setText(WidgetLocale.Lookup("_MISC_CONFIGURE_APPLISTS_"));
		new BalloonTip(radioConfigureAppListMode, "_TOOLTIP_CONFIGURE_APPLISTS_");

		// The third mode enables only the attachment check box.
		radioConfigureSLMMode.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e)
		{
			cbScheduleStep.setEnabled(false);
			cbAttachmentStep.setEnabled(true);
		}});
		radioConfigureSLMMode.setName("_MISC_CONFIGURE_SLM_");
		radioConfigureSLMMode.setText(WidgetLocale.Lookup("_MISC_CONFIGURE_SLM_"));
		new BalloonTip(radioConfigureSLMMode, "_TOOLTIP_CONFIGURE_SLM_");
		
		// The group allows at most one mode to be selected. The rest of the class reads the chosen
		// mode through isSelected on these buttons instead of storing it separately.
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(radioAutomaticMode);
		radioGroup.add(radioConfigureAppListMode);
		radioGroup.add(radioConfigureSLMMode);

		/* automatically create and manage applicaltion lists and software licensing objects */
		gbc.gridy++;
		// Radio rows get a 15-pixel top gap and a 20-pixel left inset; the description below uses
		// 35 so it appears nested under its option.
		gbc.insets = new Insets(15,20,0,10);
		stepQuestionnairePanel.add(radioAutomaticMode, gbc);
		
		JTextArea description1 = new JTextArea(WidgetLocale.Lookup("_MISC_AUTOMATICALLY_MANAGE_LICENSES_DESCRIPTION_"));
		description1.setFont(notesFont);
		description1.setWrapStyleWord(true);
		description1.setLineWrap(true);
		description1.setEditable(false);
		description1.setOpaque(false);
		gbc.gridy++;
		gbc.insets = new Insets(5,35,10,10);
		stepQuestionnairePanel.add(description1, gbc);
		
		/* configure and manage existing application lists */
		gbc.gridy++;
		gbc.insets = new Insets(15,20,0,10);
		stepQuestionnairePanel.add(radioConfigureAppListMode, gbc);
		
		JTextArea description2 = new JTextArea(WidgetLocale.Lookup("_MISC_CONFIGURE_APPLISTS_DESCRIPTION_"));
		description2.setFont(notesFont);
		description2.setWrapStyleWord(true);
		description2.setLineWrap(true);
		description2.setEditable(false);
		description2.setOpaque(false);
		gbc.gridy++;
		gbc.insets = new Insets(5,35,0,10);
		stepQuestionnairePanel.add(description2, gbc);
		
		/* choose if schedule step must be activated */
		new BalloonTip(cbScheduleStep, "_TOOLTIP_CONFIGURE_ADD_SCHEDULE_STEP_");
		gbc.gridy++;
		stepQuestionnairePanel.add(cbScheduleStep, gbc);
		
		/* configure and manage existing and missing software licensing objects */
		gbc.gridy++;
		gbc.insets = new Insets(15,20,0,10);
		stepQuestionnairePanel.add(radioConfigureSLMMode, gbc);
		
		JTextArea description3 = new JTextArea(WidgetLocale.Lookup("_MISC_CONFIGURE_SLM_DESCRIPTION_"));
		description3.setFont(notesFont);
		description3.setWrapStyleWord(true);
		description3.setLineWrap(true);
		description3.setEditable(false);
		description3.setOpaque(false);
		gbc.gridy++;
		gbc.insets = new Insets(5,35,0,10);
		stepQuestionnairePanel.add(description3, gbc);
		
		/* choose if attachment step must be activated */
		new BalloonTip(cbAttachmentStep, "_TOOLTIP_CONFIGURE_ADD_ATTACHMENT_STEP_");
		gbc.gridy++;
		stepQuestionnairePanel.add(cbAttachmentStep, gbc);

		// Both check boxes start disabled. That matches automatic mode, which is preselected by
		// setSelected without firing its listener. In the other case, doClick below runs the
		// application-list listener and enables the schedule box.
		cbScheduleStep.setEnabled(false);
		cbAttachmentStep.setEnabled(false);
		
		/* Lock/unlock radio buttons accordingly to licenses available */
		if(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_SWCATALOG) &&
				CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
		{
			// Automatic mode is preselected only when both the software-catalog license and the
			// licensed-application manage capability are present.
			radioAutomaticMode.setSelected(true);
		}
		else
		{
			// Otherwise the application-list mode is chosen with doClick so its listener runs, and
			// automatic mode is greyed out. The third mode is also disabled when the capability is
			// missing. Example: license present but capability absent leaves the application-list
			// mode as the only usable option.
			radioConfigureAppListMode.doClick();
			radioAutomaticMode.setEnabled(false);
			description1.setEnabled(false);
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
			{
				radioConfigureSLMMode.setEnabled(false);
				description3.setEnabled(false);
			}
		}
		
		// The component name is the key that NextClicked compares against to recognise this page
		// as the current one.
		stepQuestionnairePanel.setName(ADDQUESTIONNAIREPANEL);
		return stepQuestionnairePanel;
	}

	/**
	 * Builds the creation page for a licensed-application object with WizardObjectPage. It passes
	 * the general attribute names collected in vecParams plus tooltip and default-name locale
	 * keys. The page's object id is read at once, so every later licensed-application table can be
	 * bound to it.
	 */
	private JPanel AddCreateSLMPage()
	{
		Vector vecParams = new Vector();
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
		
		createSLMPanel = new WizardObjectPage(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER,
				vecParams, GetConsole(),"_TOOLTIP_SELECTPARENT_", "_DB_NEW_LICENSEDAPPLICATION_", "_DB_NEW_LICENSEDAPPLICATIONSFOLDER_");
		// CancelClicked destroys this object only when iSLMID is non-zero. FinishSLM creates
		// device and group relations against this id.
		iSLMID = createSLMPanel.GetObjectId(); // keep S/M object id
		// A root id of 0 means no parent is preset. The parent relation is created later by
		// CreateParentRelation in FinishSLM.
		if(iRootId.intValue() != 0)
			createSLMPanel.SetParent(iRootId);
		createSLMPanel.setName(CREATESLMPANEL);
		return createSLMPanel;
	}
	
	/**
	 * Stacks three alternative content editors in a CardLayout keyed by the SLM card names. The
	 * software catalog card is shown first. NextClicked on the creation page switches to the card
	 * matching the chosen evaluation type and records that choice in strSLMTypeShowing.
	 */
	private JPanel addSLMObjectsPage()
	{
		addSLMObjectsPanel = new JPanel();
		addSLMObjectsPanel.setLayout(new CardLayout());
		addSLMObjectsPanel.add(CreateLicensedApplicationForSLM(),SLMAPPLICATIONSPANEL);
		addSLMObjectsPanel.add(CreateLicensedQueriesForSLM(),SLMQUERIESPANEL);
		addSLMObjectsPanel.add(CreateLicensedSoftCatalogForSLM(),SLMSOFTWARECATALOGPANEL);
		((CardLayout)addSLMObjectsPanel.getLayout()).show(addSLMObjectsPanel,SLMSOFTWARECATALOGPANEL);
		
		addSLMObjectsPanel.setName(ADDSLMOBJECTSPANEL);
		return addSLMObjectsPanel;
	}	
	
	/**
	 * A single-card CardLayout holding only the license-unit catalog. It is the first page of
	 * automatic mode.
	 */
	private JPanel addSLMSoftwareCatalogPage()
	{
		addSLMSoftwareCatalogPanel = new JPanel();
		addSLMSoftwareCatalogPanel.setLayout(new CardLayout());
		addSLMSoftwareCatalogPanel.add(CreateLicensedSoftCatalogForLU(),SLMSOFTWARECATALOGPANELLU);
		((CardLayout)addSLMSoftwareCatalogPanel.getLayout()).show(addSLMSoftwareCatalogPanel,SLMSOFTWARECATALOGPANELLU);
		
		addSLMSoftwareCatalogPanel.setName(ADDSLMSWCATALOGPANEL);
		return addSLMSoftwareCatalogPanel;
	}
	
	/**
	 * Builds the applications card. Each toolbar button forwards a synthetic ActionEvent to the
	 * table, whose actionPerformed does the real work according to the command string. The buttons
	 * are enabled only with the licensed-application manage capability.
	 */
	private JPanel CreateLicensedApplicationForSLM()
	{
		JPanel panelAdd = new JPanel(new BorderLayout());
		panelAdd.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// Bound to iSLMID, so this must run after AddCreateSLMPage has set it, which AddPages'
		// order ensures.
		licensedApplicationsApp = new DataTableLicensedApplicationsApp(GetConsole(),"Persistency.LicensedApplicationsApps",iSLMID,false);
		
		AbstractAction actionAddApp = new AbstractAction("",IconTable.LoadImageIcon("application/application_plus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedApplicationsApp.actionPerformed(new ActionEvent(this,0,"event_add_swappcatalog"));}
		};
		actionAddApp.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_ADD_APPLICATION_"));
		JButton buttonAddApplication = new JButton(actionAddApp);
		buttonAddApplication.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
		
		AbstractAction actionAddAppSwInv = new AbstractAction("",IconTable.LoadImageIcon("application/add_swinvlist.gif"))
		{
		public void actionPerformed(ActionEvent ae) {licensedApplicationsApp.actionPerformed(new ActionEvent(this,0,"event_add_swapplication"));}
		};
		actionAddAppSwInv.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_ADDAPP_SWINVLIST_"));
		JButton buttonAddFromSwInv = new JButton(actionAddAppSwInv);
		buttonAddFromSwInv.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
		
		AbstractAction actionRemoveApp = new AbstractAction("",IconTable.LoadImageIcon("application/application_minus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedApplicationsApp.actionPerformed(new ActionEvent(this,0,"event_remove_application"));}
		};
		actionRemoveApp.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_REMOVE_APPLICATION_"));
		JButton buttonRemoveApplication = new JButton(actionRemoveApp);
		buttonRemoveApplication.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedSoFtwareCatalog = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedSoFtwareCatalog.setBorder(null);
		buttonBarLicensedSoFtwareCatalog.setFloatable(false);
		buttonBarLicensedSoFtwareCatalog.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedSoFtwareCatalog.setRollover(true);
		buttonBarLicensedSoFtwareCatalog.add(buttonAddApplication);
		buttonBarLicensedSoFtwareCatalog.add(buttonAddFromSwInv);
		buttonBarLicensedSoFtwareCatalog.add(buttonRemoveApplication);

		panelAdd.add(buttonBarLicensedSoFtwareCatalog, BorderLayout.NORTH);
		panelAdd.add(licensedApplicationsApp.GetWidget(), BorderLayout.CENTER);
		panelAdd.setPreferredSize(new Dimension(300,425));
		return panelAdd;
	}
	
	private JPanel CreateLicensedQueriesForSLM()
	{
		JPanel panelAdd = new JPanel(new BorderLayout());
		panelAdd.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		licensedApplicationsQueries = new DataTableLicensedApplicationsQuery(GetConsole(),"Persistency.LicensedApplicationsQueries",iSLMID,false);
		
		AbstractAction actionAddApp = new AbstractAction("",IconTable.LoadImageIcon("query/query_plus.gif"))
		{
		// Unlike the applications card, each query action reloads the table right after the table
		// handles the command.
		public void actionPerformed(ActionEvent ae) {licensedApplicationsQueries.actionPerformed(new ActionEvent(this,0,"event_add_query"));licensedApplicationsQueries.Reload();}
		};
		actionAddApp.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_ADD_QUERY_"));
		JButton buttonAddApplication = new JButton(actionAddApp);
		buttonAddApplication.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
		
		AbstractAction actionRemoveApp = new AbstractAction("",IconTable.LoadImageIcon("query/query_minus.gif"))
		{
		public void actionPerformed(ActionEvent ae) {licensedApplicationsQueries.actionPerformed(new ActionEvent(this,0,"event_remove_query"));licensedApplicationsQueries.Reload();}
		};
		actionRemoveApp.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_REMOVE_QUERY_"));
		JButton buttonRemoveApplication = new JButton(actionRemoveApp);
		buttonRemoveApplication.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedSoFtwareCatalog = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedSoFtwareCatalog.setBorder(null);
		buttonBarLicensedSoFtwareCatalog.setFloatable(false);
		buttonBarLicensedSoFtwareCatalog.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedSoFtwareCatalog.setRollover(true);
		buttonBarLicensedSoFtwareCatalog.add(buttonAddApplication);
		buttonBarLicensedSoFtwareCatalog.add(buttonRemoveApplication);

		panelAdd.add(buttonBarLicensedSoFtwareCatalog, BorderLayout.NORTH);
		panelAdd.add(licensedApplicationsQueries.GetWidget(), BorderLayout.CENTER);
		panelAdd.setPreferredSize(new Dimension(300,425));
		return panelAdd;
	}
	
	private JPanel CreateLicensedSoftCatalogForSLM()
	{
		JPanel panelAdd = new JPanel(new BorderLayout());
		panelAdd.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// The catalog table for the third mode is tied to the licensed-application object type and
		// id, and shares its persistency key string with the applications table.
		licensedSoftCatalogApp = new DataTableSoftwareCatalog(iSLMID,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,GetConsole(),"Persistency.LicensedApplicationsApps",false,false);

		AbstractAction actionAddSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_plus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedSoftCatalogApp.actionPerformed(new ActionEvent(this,0,"event_add_software"));}
		};
		actionAddSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADD_SOFTWARE_"));
		JButton buttonAddSoFtware = new JButton(actionAddSoFtware);
		buttonAddSoFtware.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
		
		AbstractAction actionRemoveSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_minus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedSoftCatalogApp.actionPerformed(new ActionEvent(this,0,"event_remove_software"));}
		};
		actionRemoveSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_REMOVE_SOFTWARE_"));
		JButton buttonRemoveSoFtware = new JButton(actionRemoveSoFtware);
		buttonRemoveSoFtware.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedSoFtwareCatalog = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedSoFtwareCatalog.setBorder(null);
		buttonBarLicensedSoFtwareCatalog.setFloatable(false);
		buttonBarLicensedSoFtwareCatalog.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedSoFtwareCatalog.setRollover(true);
		buttonBarLicensedSoFtwareCatalog.add(buttonAddSoFtware);
		buttonBarLicensedSoFtwareCatalog.add(buttonRemoveSoFtware);

		panelAdd.add(buttonBarLicensedSoFtwareCatalog, BorderLayout.NORTH);
		panelAdd.add(licensedSoftCatalogApp.GetWidget(), BorderLayout.CENTER);
		panelAdd.setPreferredSize(new Dimension(300,425));
		return panelAdd;
	}
	
	/**
	 * Builds automatic mode's catalog page. The table is created with an extra boolean argument
	 * compared with the manual catalog table. The anonymous subclass ties the wizard's Next and
	 * Finish buttons to whether any license unit has been chosen.
	 */
	private JPanel CreateLicensedSoftCatalogForLU()
	{
		JPanel panelAdd = new JPanel(new BorderLayout());
		panelAdd.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		licensedSoftCatalogAppForLU = new DataTableSoftwareCatalog(iSLMID,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,GetConsole(),"Persistency.LicensedApplicationsApps",true,false,true)
		{				
			/**
			 *  Virtual function called after a complete reload
			 */
			public void Reload()
			{
				// After every reload, Next and Finish are enabled only when hashLicenseUnits, a
				// field of the catalog table, holds at least one entry. An empty set keeps the
				// user on this page.
				super.Reload();
				if (hashLicenseUnits.isEmpty()){
					SetNextButtonEnabled(false);
					SetFinishButtonEnabled(false);}
				else{
					SetNextButtonEnabled(true);
					SetFinishButtonEnabled(true);}
			}
		};

		AbstractAction actionAddSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_plus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedSoftCatalogAppForLU.actionPerformed(new ActionEvent(this,0,"event_add_software"));}
		};
		actionAddSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADD_SOFTWARE_"));
		JButton buttonAddSoFtware = new JButton(actionAddSoFtware);
		buttonAddSoFtware.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));
		
		AbstractAction actionRemoveSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_minus.png"))
		{
		public void actionPerformed(ActionEvent ae) {licensedSoftCatalogAppForLU.actionPerformed(new ActionEvent(this,0,"event_remove_software"));}
		};
		actionRemoveSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_REMOVE_SOFTWARE_"));
		JButton buttonRemoveSoFtware = new JButton(actionRemoveSoFtware);
		buttonRemoveSoFtware.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedSoFtwareCatalog = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedSoFtwareCatalog.setBorder(null);
		buttonBarLicensedSoFtwareCatalog.setFloatable(false);
		buttonBarLicensedSoFtwareCatalog.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedSoFtwareCatalog.setRollover(true);
		buttonBarLicensedSoFtwareCatalog.add(buttonAddSoFtware);
		buttonBarLicensedSoFtwareCatalog.add(buttonRemoveSoFtware);

		JTextArea description3 = new JTextArea(WidgetLocale.Lookup("_MISC_AUTOMATICALLY_HOWTO_LICENSES_DESCRIPTION_"));
		description3.setFont(DefaultFontPB);
		description3.setWrapStyleWord(true);
		description3.setLineWrap(true);
		description3.setEditable(false);
		description3.setMargin(new Insets(10,10,10,10));
		description3.setOpaque(false);
		
		// The how-to text is shown only outside guided-help mode. fGuidedHelpMode and
		// DefaultFontPB are used here but declared outside this class.
		if (!fGuidedHelpMode){
			panelAdd.add(description3, BorderLayout.NORTH);
		}
		JPanel panelAddPart = new JPanel(new BorderLayout());
		panelAddPart.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
		panelAddPart.add(buttonBarLicensedSoFtwareCatalog, BorderLayout.NORTH);
		panelAddPart.add(licensedSoftCatalogAppForLU.GetWidget(), BorderLayout.CENTER);
		
		panelAdd.add(panelAddPart, BorderLayout.CENTER);
		panelAdd.setPreferredSize(new Dimension(300,425));
		return panelAdd;
	}


	private JPanel addSLMLicensesPage()
	{
		addSLMLicensesPanel = new JPanel(new BorderLayout());
		addSLMLicensesPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		tableSLMLicenses = new DataTableLicensedApplicationsLicenses(GetConsole(),"Persistency.LicensedApplicationsLicenses",iSLMID,false);
		// The licenses table is loaded once while the page is built. Its add and remove actions do
		// not reload it afterwards.
		tableSLMLicenses.Reload();
		
		AbstractAction actionAddLicense = new AbstractAction("",IconTable.LoadImageIcon("buttons/btn_add.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableSLMLicenses.actionPerformed(new ActionEvent(this,0,"event_add_license"));}
		};
		actionAddLicense.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_ADDLICENSE_"));
		JButton buttonAddLicense = new JButton(actionAddLicense);
		buttonAddLicense.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		AbstractAction actionRemoveLicense = new AbstractAction("",IconTable.LoadImageIcon("buttons/btn_remove.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableSLMLicenses.actionPerformed(new ActionEvent(this,0,"event_remove_license"));}
		};
		actionRemoveLicense.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_REMOVELICENSE_"));
		JButton buttonRemoveLicense = new JButton(actionRemoveLicense);
		buttonRemoveLicense.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedAttachments = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedAttachments.setBorder(null);
		buttonBarLicensedAttachments.setFloatable(false);
		buttonBarLicensedAttachments.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedAttachments.setRollover(true);
		buttonBarLicensedAttachments.add(buttonAddLicense);
		buttonBarLicensedAttachments.add(buttonRemoveLicense);
		addSLMLicensesPanel.add(buttonBarLicensedAttachments,BorderLayout.NORTH);
		addSLMLicensesPanel.add(tableSLMLicenses.GetWidget(),BorderLayout.CENTER);
		addSLMLicensesPanel.setPreferredSize(new Dimension(300,425));
		
		addSLMLicensesPanel.setName(SLMLICENSESPANEL);
		return addSLMLicensesPanel;
	}
	
	private JPanel addSLMAttachmentsPage()
	{
		addSLMAttachmentsPanel = new JPanel(new BorderLayout());
		addSLMAttachmentsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		tableSLMAttachments = new DataTableLicensedApplicationsAttachments(GetConsole(),"Persistency.LicensedApplicationsAttachments",iSLMID,false);
		
		AbstractAction actionAddAttachment = new AbstractAction("",IconTable.LoadImageIcon("buttons/btn_add.png"))
		{
		// Each attachment action reloads the table after it handles the command. The two buttons
		// are kept in fields, unlike the other pages' buttons.
		public void actionPerformed(ActionEvent ae) {tableSLMAttachments.actionPerformed(new ActionEvent(this,0,"event_add_attachment"));tableSLMAttachments.Reload();}
		};
		actionAddAttachment.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_ADDATTACHMENT_"));
		addAttachmentButton = new JButton(actionAddAttachment);
		addAttachmentButton.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		AbstractAction actionRemoveAttachment = new AbstractAction("",IconTable.LoadImageIcon("buttons/btn_remove.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableSLMAttachments.actionPerformed(new ActionEvent(this,0,"event_remove_attachment"));tableSLMAttachments.Reload();}
		};
		actionRemoveAttachment.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_REMOVEATTACHMENT_"));
		removeAttachmentButton = new JButton(actionRemoveAttachment);
		removeAttachmentButton.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE));

		JToolBar buttonBarLicensedAttachments = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarLicensedAttachments.setBorder(null);
		buttonBarLicensedAttachments.setFloatable(false);
		buttonBarLicensedAttachments.setMargin(new Insets(5,5,5,5));
		buttonBarLicensedAttachments.setRollover(true);
		buttonBarLicensedAttachments.add(addAttachmentButton);
		buttonBarLicensedAttachments.add(removeAttachmentButton);
		addSLMAttachmentsPanel.add(buttonBarLicensedAttachments,BorderLayout.NORTH);
		addSLMAttachmentsPanel.add(tableSLMAttachments.GetWidget(),BorderLayout.CENTER);
		addSLMAttachmentsPanel.setPreferredSize(new Dimension(300,425));
		
		addSLMAttachmentsPanel.setName(SLMATTACHMENTSPANEL);
		return addSLMAttachmentsPanel;
	}
	
	/**
	 * Builds the application-list creation page and keeps its id in iAppListID. The applications
	 * tables, the schedule relation, the assignment relations and CancelClicked all use that id. A
	 * red warning label is inserted into the page's general properties panel; NextClicked hides it
	 * once the type is fixed.
	 */
	private JPanel AddAppListCreatePage()
	{
		Vector vecParams = new Vector();
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
		
		createPanel = new WizardObjectPage(Handler.OBJECTTYPE_APPLICATIONLISTS, Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER,
				vecParams, GetConsole(),"_TOOLTIP_SELECTPARENT_", "_DB_NEW_APPLICATIONLIST_", "_DB_NEW_APPLICATIONLISTSFOLDER_");
		// Until this runs, iAppListID is 0, which CancelClicked treats as "no list to destroy". In
		// automatic mode it stays 0.
		iAppListID = createPanel.GetObjectId(); // keep app list id
		if(iRootId.intValue() != 0)
			createPanel.SetParent(iRootId);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		// The warning's grid row is the general panel's component count, as reported by the
		// properties popup, plus 7. Example: a count of 6 places it in row 13. gridwidth 3 lets it
		// span three columns.
		gbc.gridy = createPanel.GetPropertiesPopup().GetComponentNumbers() + 7;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(25,5,5,5);
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = 3;
		
		// Wrapping the text in html lets the JLabel wrap it inside its fixed 500 by 30 pixel size.
		warningNote = new JLabel("<html>" + WidgetLocale.Lookup("_WARNING_APPLISTS_APPLISTTYPE_CHANGES_IRREVERSIBLE_") + "</html>");
		warningNote.setForeground(new Color(255, 0, 0));
		warningNote.setPreferredSize(new Dimension(500, 30));
		warningNote.setMinimumSize(new Dimension(500, 30));

		Font notesFont = new Font(GetConsole().GetPreference("RowFontType"), 
				Font.PLAIN, 
				GetConsole().GetPreferenceInteger("RowFontHeight"));
		notesFont = notesFont.deriveFont(Font.BOLD);
		warningNote.setFont(notesFont);
		createPanel.GetPropertiesPopup().GetGeneralPanel().add(warningNote, gbc);
		
		createPanel.setName(CREATEPANEL);
		return createPanel;
	}
	
	/**
	 * Two cards: explicit applications and software catalog. The catalog card is shown first,
	 * matching strSource's initial value. NextClicked on the creation page switches cards
	 * according to the chosen source.
	 */
	private JPanel AddApplicationsPage()
	{
		addApplicationsPanel = new JPanel();
		addApplicationsPanel.setLayout(new CardLayout());
		addApplicationsPanel.add(CreateAppListApplication(),APPLISTAPPLICATIONSPANEL);
		addApplicationsPanel.add(CreateAppListSoftCatalog(),APPLISTSOFTWARECATALOGPANEL);
		((CardLayout)addApplicationsPanel.getLayout()).show(addApplicationsPanel,APPLISTSOFTWARECATALOGPANEL);
		
		addApplicationsPanel.setName(ADDAPPLICATIONSPANEL);
		return addApplicationsPanel;
	}
	
	/**
	 * Builds the applications card. Actions are added straight to the toolbar, so each becomes a
	 * toolbar component in this order: add, add from software inventory, add from user list, add
	 * from device (only with the device capability), remove. ManageAssignButtons hides components
	 * 2 and 3 by index. Example: with the capability those are the user-list and device buttons;
	 * without it they are the user-list and remove buttons.
	 */
	private JPanel CreateAppListApplication()
	{
		JPanel panelAppList = new JPanel(new BorderLayout());
		panelAppList.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// The table receives the current strAppListType. NextClicked passes a changed type through
		// SetAppListType rather than rebuilding the table.
		tableAppListApplications = new DataTableApplicationListsApp(GetConsole(),"Persistency.Applications",iAppListID,strAppListType,false);
		tableAppListApplications.GetWidget().setPreferredSize(new Dimension(250,400));

		buttonBarApplication = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarApplication.setBorder(null);
		buttonBarApplication.setFloatable(false);
		buttonBarApplication.setMargin(new Insets(5,5,0,5));
		buttonBarApplication.setRollover(true);

		AbstractAction actionAddApp = new AbstractAction("",IconTable.LoadImageIcon("application/application_plus.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListApplications.actionPerformed(new ActionEvent(this,0,"event_add_application"));}
		};
		actionAddApp.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADD_APPLICATION_"));
		buttonBarApplication.add(actionAddApp);
		
		AbstractAction actionAddAppSwInv = new AbstractAction("",IconTable.LoadImageIcon("application/add_swinvlist.gif"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListApplications.actionPerformed(new ActionEvent(this,0,"event_add_swapplication"));}
		};
		actionAddAppSwInv.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADDAPP_SWINVLIST_"));
		buttonBarApplication.add(actionAddAppSwInv);
		
		AbstractAction actionAddAppFromUserList = new AbstractAction("",IconTable.LoadImageIcon("application/add_fromuserlist.gif"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListApplications.actionPerformed(new ActionEvent(this,0,"event_add_udapplication"));}
		};
		actionAddAppFromUserList.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADDAPP_USERLIST_"));
		buttonBarApplication.add(actionAddAppFromUserList);
		
		// Defining an application from a device is offered only to users with the device manage
		// capability, which shifts the index of the remove button.
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEMANAGE))
		{
			AbstractAction actionAddAppsFromDevice = new AbstractAction("",IconTable.LoadImageIcon("application/add_exe.png"))
			{
			public void actionPerformed(ActionEvent ae) {tableAppListApplications.actionPerformed(new ActionEvent(this,0,"event_define_as_application"));}
			};
			actionAddAppsFromDevice.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_SELECT_FROMDEVICE_"));
			buttonBarApplication.add(actionAddAppsFromDevice);
		}

		AbstractAction actionRemoveApp = new AbstractAction("",IconTable.LoadImageIcon("application/application_minus.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListApplications.actionPerformed(new ActionEvent(this,0,"event_remove_application"));}
		};
		actionRemoveApp.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_REMOVE_APPLICATION_"));
		buttonBarApplication.add(actionRemoveApp);

		panelAppList.add(buttonBarApplication, BorderLayout.NORTH);
		panelAppList.add(tableAppListApplications.GetWidget(), BorderLayout.CENTER);
		panelAppList.setPreferredSize(new Dimension(300,425));
		return panelAppList;
	}
	
	private JPanel CreateAppListSoftCatalog()
	{
		JPanel panelAppList = new JPanel(new BorderLayout());
		panelAppList.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		// Catalog content for the application list, bound to iAppListID and the application-list
		// object type.
		tableAppListSoftCatalog = new DataTableSoftwareCatalog(iAppListID,Handler.OBJECTTYPE_APPLICATIONLISTS,GetConsole(),"Persistency.SoftwareCatalog",false,false);
		tableAppListSoftCatalog.GetWidget().setPreferredSize(new Dimension(250,400));

		JToolBar buttonBarAppListSoftCatalog = new JToolBar(JToolBar.HORIZONTAL);
		buttonBarAppListSoftCatalog.setBorder(null);
		buttonBarAppListSoftCatalog.setFloatable(false);
		buttonBarAppListSoftCatalog.setMargin(new Insets(5,5,0,5));
		buttonBarAppListSoftCatalog.setRollover(true);
		
		AbstractAction actionAddSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_plus.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListSoftCatalog.actionPerformed(new ActionEvent(this,0,"event_add_software"));}
		};
		actionAddSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ADD_SOFTWARE_"));
		buttonBarAppListSoftCatalog.add(actionAddSoFtware);
		
		AbstractAction actionRemoveSoFtware = new AbstractAction("",IconTable.LoadImageIcon("application/application_minus.png"))
		{
		public void actionPerformed(ActionEvent ae) {tableAppListSoftCatalog.actionPerformed(new ActionEvent(this,0,"event_remove_software"));}
		};
		actionRemoveSoFtware.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_REMOVE_SOFTWARE_"));
		buttonBarAppListSoftCatalog.add(actionRemoveSoFtware);

		panelAppList.add(buttonBarAppListSoftCatalog, BorderLayout.NORTH);
		panelAppList.add(tableAppListSoftCatalog.GetWidget(), BorderLayout.CENTER);
		panelAppList.setPreferredSize(new Dimension(300,425));
		return panelAppList;
	}
	
	/**
	 * Builds the schedule choice page with three options: create a template, use none (the
	 * default) or pick an existing one. A single listener shared by all three keeps iScheduleID,
	 * fUseExistingScheduleTemplate and fUseNoScheduleTemplate in step with the choice, and turns
	 * the create-schedule step on or off.
	 */
	private JPanel AddScheduleTemplatePage()
	{
		createScheduleTemplate = new JRadioButton(WidgetLocale.Lookup("_TOOLTIP_CREATE_SCHEDULETEMPLATE_"));
		new BalloonTip(createScheduleTemplate,"_TOOLTIP_CREATE_SCHEDULETEMPLATE_");
		
		useNoScheduleTemplate = new JRadioButton(WidgetLocale.Lookup("_APPLIST_LABEL_USENOEXISTINGSCHEDULETEMPLATE_"));
		new BalloonTip(useNoScheduleTemplate,"_APPLIST_LABEL_USENOEXISTINGSCHEDULETEMPLATE_");
		
		useScheduleTemplate = new JRadioButton(WidgetLocale.Lookup("_APPLIST_LABEL_USEEXISTINGSCHEDULETEMPLATE_"));
		new BalloonTip(useScheduleTemplate,"_APPLIST_LABEL_USEEXISTINGSCHEDULETEMPLATE_");
		
		// A read-only table of existing schedule templates. It has no action layer and its
		// selection cannot be edited.
		tableScheduleTemplate = new ConsolePaneDataTable(null,GetConsole(),"PersistencyPopup",false) {
			/**
			 * No action layer for this table
			 * @param iRow
			 * @return null
			 */
			public Vector GetActionLayer(int iRow) 
			{
				return null;
			}
			
			public void RowsSelected(Vector vecRows)
			{
				// Selecting exactly one template enables Next. Zero rows or several rows disable
				// it.
				if (vecRows.size()==1)
					SetNextButtonEnabled(true);
				else
					SetNextButtonEnabled(false);
			}

			/**
			 * Reloads the rows with the list of existing schedule templates
			 */
			public void Reload()
			{
				// Rebuilds the rows by asking the agent for every object of the schedule-template
				// type. Each returned hashtable becomes a row of name, id and small-icon path, in
				// the same order as the visible name column and the two hidden columns added
				// below. If the action fails or returns no values, the table is left empty before
				// super.Reload runs.
				final AgentXmlProxy agProxy=GetConsole().GetAgentProxy();

				RemoveAllRows();
				// Add the new data
				Vector vecRows=new Vector();
				Hashtable hashQuery = new Hashtable();
				hashQuery.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_SCHEDULETEMPLATE);
				if (agProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST,hashQuery)==true)
				{
					final Vector vecContent = agProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecContent!=null){
						for(int iIndexRow=0; iIndexRow<vecContent.size(); iIndexRow++)
						{
							// Create a new row
							// one for item
							final Hashtable hashItems=(Hashtable)vecContent.elementAt(iIndexRow);

							final String strName 		= (String)hashItems.get(Handler.DB_PARAM_OBJECTNAME);
							final Integer iId 			= (Integer)hashItems.get(Handler.DB_PARAM_OBJECTID);
							final String strObjectIcon 	= (String)hashItems.get(Handler.DB_PARAM_OBJECTSMALLICON);

							// storing nedeed values
							final Vector vecOneRow=new Vector();
							vecOneRow.add(strName);
							vecOneRow.add(iId);
							vecOneRow.add(strObjectIcon);

							// add it to list
							vecRows.add(vecOneRow);
						}}
				}
				AddListRow(vecRows);
				super.Reload();
			}

			/**
			 * The selection of this table can't be edited
			 */
			public boolean CanEditSelection()
			{
				return false;
			}
		};
		// The column order must match the row vectors built in Reload. The id column is kept in
		// colId so the selected row's template id can be read back.
		tableScheduleTemplate.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colId = tableScheduleTemplate.AddHiddenColumn("");
		tableScheduleTemplate.AddHiddenColumn("");
		
		// The table is filled once here, then limited to single-row selection.
		tableScheduleTemplate.Reload();
		tableScheduleTemplate.SetSelectabilityToSingleRow();
		// With at least one template, the first row is preselected and a click listener copies the
		// selected row's id into iScheduleID. With none, neither happens and the "use existing"
		// option is disabled further down.
		if (tableScheduleTemplate.GetRowCount()>0) 
		{
			tableScheduleTemplate.SetRowSelectionInterval(0,0);
			tableScheduleTemplate.AddMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (tableScheduleTemplate.GetSelectedRowCount()==1){
						Integer iRow 	   = (Integer)tableScheduleTemplate.GetSelectedRows().elementAt(0);
						iScheduleID	   = (Integer)colId.GetAt(iRow);}
				}
			});
		}

		JScrollPane paneScroll = new JScrollPane(tableScheduleTemplate.GetWidget());
		paneScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		paneScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		paneScroll.setPreferredSize(new Dimension(400,300));

		// Runs for any of the three options. Existing: Next is enabled only with one row selected,
		// whose id becomes iScheduleID; the create step is turned off and Finish disabled. None:
		// iScheduleID becomes 0 and the create step is turned off. Create: iScheduleID takes
		// iCreatedScheduleID, read at click time after CreateScheduleTemplatePage has set it, and
		// the create step is turned on.
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) { 
				fUseExistingScheduleTemplate = useScheduleTemplate.isSelected();
				fUseNoScheduleTemplate = useNoScheduleTemplate.isSelected();
				tableScheduleTemplate.SetEnabled(fUseExistingScheduleTemplate);
				if (fUseExistingScheduleTemplate){
					if (tableScheduleTemplate.GetSelectedRowCount()==0){
						SetNextButtonEnabled(false);
					}else{
						if (tableScheduleTemplate.GetSelectedRowCount()==1){
							Integer iRow 	   = (Integer)tableScheduleTemplate.GetSelectedRows().elementAt(0);
							iScheduleID	   = (Integer)colId.GetAt(iRow);
							SetNextButtonEnabled(true);
						}	
					}	
					ManageStepPage(CREATESCHEDULEPANEL, false);
					SetFinishButtonEnabled(false);
				}else{
					if (fUseNoScheduleTemplate){
						iScheduleID = 0;
						ManageStepPage(CREATESCHEDULEPANEL,false);
						SetNextButtonEnabled(true);
					}else{
						SetNextButtonEnabled(true);
						iScheduleID = iCreatedScheduleID;
						ManageStepPage(CREATESCHEDULEPANEL, true);
					}
				}
			}
		};
		
		createScheduleTemplate.addActionListener(actionListener);
		useNoScheduleTemplate.addActionListener(actionListener);
		useScheduleTemplate.addActionListener(actionListener);
		// The table starts disabled because "no template" is the initial choice. setSelected below
		// does not fire the listener, so these states are set by hand to match what it would set.
		tableScheduleTemplate.SetEnabled(false);
		useNoScheduleTemplate.setSelected(true);
		// With no existing templates, picking one is impossible, so that option is disabled.
		if(tableScheduleTemplate.GetRowCount()<=0){
			useScheduleTemplate.setEnabled(false);
		}
		
		// Create button group
		ButtonGroup group = new ButtonGroup();
		group.add(createScheduleTemplate);
		group.add(useNoScheduleTemplate);
		group.add(useScheduleTemplate);
		
		addScheduleTemplatePanel = new JPanel();
		addScheduleTemplatePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		addScheduleTemplatePanel.add(createScheduleTemplate,gbc);
		gbc.gridy = 1;
		addScheduleTemplatePanel.add(useNoScheduleTemplate,gbc);
		gbc.gridy = 2;
		addScheduleTemplatePanel.add(useScheduleTemplate,gbc);
		gbc.gridy = 3;
		addScheduleTemplatePanel.add(paneScroll,gbc);
		
		addScheduleTemplatePanel.setName(ADDSCHEDULEPANEL);
		return addScheduleTemplatePanel;
	}
	
	/**
	 * Builds the page that creates a new schedule template and edits its time slots. The template
	 * page comes first, then a toolbar with allow and deny actions above a schedule grid bound to
	 * the new template's id.
	 */
	private JPanel CreateScheduleTemplatePage()
	{
		createScheduleTemplatePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.NONE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridwidth = 1;

		Vector vecParams = new Vector();
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		vecParams.add(Handler.DB_ATTRNAME_GENERAL_NOTES);
		
		scheduleTemplatePanel = new WizardObjectPage(Handler.OBJECTTYPE_SCHEDULETEMPLATE, 
				Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER,
				vecParams, 
				GetConsole(),
				"_WINTITLE_ASSIGNSCHEDULETEMPLATE_POPUP_",
				"_DB_NEW_SCHEDULETEMPLATE_", 
				"_DB_NEW_SCHEDULETEMPLATEFOLDER_");
		// The new template's id is kept apart from iScheduleID. FinishAppList destroys it when
		// another choice was made, and CancelClicked destroys it when it is non-zero.
		iCreatedScheduleID = scheduleTemplatePanel.GetObjectId(); // keep created schedule template id
		// iScheduleID points at the new template until a radio choice changes it. AddPages'
		// doClick on "no template" then resets it to 0.
		iScheduleID = iCreatedScheduleID;
		createScheduleTemplatePanel.add(scheduleTemplatePanel,gbc);

		// Schedule grid for the template in iScheduleID. Double clicks are overridden to do
		// nothing. NextClicked on the choice page sets the id again and reloads the grid.
		dataTableSchedule = new DataTableSchedule(null,
				iScheduleID, 
				Handler.OBJECTTYPE_SCHEDULETEMPLATE,
				GetConsole(),
				"PersistencyNODE_ID_SCHEDULECN",
				false)
		{
			public void RowDoubleClicked(int iRow)
			{
			}
		};

		JToolBar buttonBar = new JToolBar(JToolBar.HORIZONTAL);
		buttonBar.setBorder(null);
		buttonBar.setFloatable(false);
		buttonBar.setMargin(new Insets(5,5,0,5));
		buttonBar.setRollover(true);

		// Both slot actions first check write access on iScheduleID for the object type passed
		// here. They then pass "0" (allow) or "1" (deny) as a string to CellModified. Without
		// access an error dialog is shown and the grid is not changed.
		AbstractAction actionAllow = new AbstractAction("",IconTable.LoadImageIcon("application/allowslot.gif"))
		{
		public void actionPerformed(ActionEvent ae) 
		{
			if (ObjectTools.CheckAdminAccess(iScheduleID, Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, GetConsole(),Handler.CAPOPERATION_WRITE)==true)
				dataTableSchedule.CellModified((new Integer(0)).toString());
			else
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
		};
		actionAllow.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_ALLOWSLOT_PROHIBITEDAPPLICATION_"));
		buttonBar.add(actionAllow);

		AbstractAction actionDeny = new AbstractAction("",IconTable.LoadImageIcon("application/denyslot.gif"))
		{
		public void actionPerformed(ActionEvent ae) 
		{
			if (ObjectTools.CheckAdminAccess(iScheduleID, Handler.OBJECTTYPE_PROHIBITEDAPPLICATION, GetConsole(),Handler.CAPOPERATION_WRITE)==true)
				dataTableSchedule.CellModified((new Integer(1)).toString());
			else
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
		};
		actionDeny.putValue("ShortDescription",WidgetLocale.Lookup("_TOOLTIP_DENYSLOT_PROHIBITEDAPPLICATION_"));
		buttonBar.add(actionDeny);

		JPanel panelForSchedule = new JPanel(new GridBagLayout());
		GridBagConstraints gbcSchedule = new GridBagConstraints();
		gbcSchedule.gridx = 0;
		gbcSchedule.gridy = 0;
		gbcSchedule.fill = GridBagConstraints.NONE;
		gbcSchedule.anchor = GridBagConstraints.NORTHWEST;
		gbcSchedule.insets = new Insets(10,5,0,5);
		gbcSchedule.weightx = 0;
		
		panelForSchedule.add(buttonBar,gbcSchedule);

		// The same constraints object is reused: the toolbar row keeps its natural size, and the
		// grid row below fills and takes the horizontal weight.
		gbcSchedule.weightx = 1.0;
		gbcSchedule.gridy = 1;
		gbcSchedule.fill = GridBagConstraints.BOTH;
		gbcSchedule.insets = new Insets(0,5,5,5);

		/* Now we add the schedule panel */
		dataTableSchedule.GetWidget().setPreferredSize(new Dimension(400,200));
		dataTableSchedule.GetWidget().setMinimumSize(new Dimension(400,200));
		panelForSchedule.add(dataTableSchedule.GetWidget(),gbcSchedule);
		
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		createScheduleTemplatePanel.add(panelForSchedule,gbc);

		createScheduleTemplatePanel.setName(CREATESCHEDULEPANEL);
		return createScheduleTemplatePanel;
	}

	/**
	 * Builds the assignment page for the two manual modes. A device and device-group table mirrors
	 * vecObjectsList. Outside the third mode, a user and user-group table below it mirrors
	 * vecUsersList. The mode is read once while building, and the finished panel is reused
	 * afterwards.
	 */
	private JPanel CreateAssignmentsPage()
	{
		createAssignmentsPanel = new JPanel(new GridBagLayout());
		createAssignmentsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// Create assigmnent zone
		JToolBar buttonObjectBar = new JToolBar(JToolBar.HORIZONTAL);				
		buttonObjectBar.setBorder(null);
		buttonObjectBar.setFloatable(false);
		buttonObjectBar.setMargin(new Insets(5,5,5,5));
		buttonObjectBar.setRollover(true);

		// Create add action
		AbstractAction actionAdd = new AbstractAction("",IconTable.LoadImageIcon("menus/link.png"))
		{
		public void actionPerformed(ActionEvent ae) {addObjectButtonClicked(ae);}};
		actionAdd.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_ADD_"));
		final JButton ButtonAdd = new JButton(actionAdd);
		ButtonAdd.setEnabled(true);
		buttonObjectBar.add(actionAdd);

		// Create remove action
		AbstractAction actionRemove = new AbstractAction("",IconTable.LoadImageIcon("menus/unlink.png"))
		{
		public void actionPerformed(ActionEvent ae) {removeObjectButtonClicked(ae);}};
		actionRemove.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		final JButton ButtonRemove = new JButton(actionRemove);
		ButtonRemove.setEnabled(true);
		buttonObjectBar.add(actionRemove);

		// Only the third mode gets the change-status action, because only its table has the status
		// column that ChangeStatusButtonClicked toggles.
		if(radioConfigureSLMMode.isSelected())
		{
			// Create change status action
			AbstractAction actionChangeStatus = new AbstractAction("",IconTable.LoadImageIcon("buttons/change_status.png"))
			{
			public void actionPerformed(ActionEvent ae) {ChangeStatusButtonClicked(ae);}};
			actionChangeStatus.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_CHANGESTATUS_"));
			final JButton ButtonChangeStatus = new JButton(actionChangeStatus);
			ButtonChangeStatus.setEnabled(true);
			buttonObjectBar.add(actionChangeStatus);
		}
		
		// Create assignment table
		tableObjectList = new DataTableSorting(null, GetConsole(), "PersistencyObjectList", false)
		{
			/**
			 * No action layer for this table
			 * @param iRow
			 * @return null
			 */
			public Vector GetActionLayer(int iRow) 
			{
				return null;
			}

			/**
			 * Rebuilds the rows from the assignments list
			 */
			public void Reload ()
			{
				// Rows are rebuilt from vecObjectsList on each reload, so the list holds the
				// selections and the table only shows them. In the third mode every row starts as
				// unauthorized, so statuses toggled earlier are reset by the next reload.
				this.RemoveAllRows();
				if (vecObjectsList!=null){
					for (int i = 0; i < vecObjectsList.size(); i++) {
						final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(i);
						final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
						final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
						final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);
						final String strObjectType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
						
						// Row layout is name, status (third mode only), icon, id, type. This must
						// match the columns added after the table, where the status column is just
						// as conditional.
						Vector vecOneRow=new Vector();
						vecOneRow.add(strName);
						if(radioConfigureSLMMode.isSelected())
							vecOneRow.add(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED));
						vecOneRow.add(strObjectIcon);
						vecOneRow.add(iId);
						vecOneRow.add(strObjectType);
						
						tableObjectList.AddRow(vecOneRow);		
					}}
				super.Reload();
			}
			
			/**
			 * Double clicks are ignored
			 * @param iRow
			 */
			public void RowDoubleClicked(int iRow) {
			}
			/**
			 * Override icon for column 0 to display the type of current object
			 */
			public ImageIcon GetRowIcon (int iRow)
			{
				// The row icon comes from the hidden icon column, so each row shows the type of
				// the object it holds.
				final String strPath = (String)colObjectIcon.GetAt(iRow);
				return IconTable.LoadImageIcon(strPath);
			}

			/**
			 * Override icon for column different from 0 to display the status of assignment
			 */
			public ImageIcon GetRowIcon (int iRow,int iColumn)
			{
				// icon to status column
				if (iColumn==0){
					return GetRowIcon(iRow);
				}else{
					// The status column is found by comparing its header with the localized status
					// name. An authorized row gets a success icon, any other value a failure icon.
					// Columns other than 0 and status get no icon.
					if (GetColumnName(iColumn).equals(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS))){
						final String strStatus = (String)colAuthorizedSLM.GetAt(iRow);
						if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED))){
							return IconTable.LoadImageIcon("or/status_success.gif");}
						else{
							return IconTable.LoadImageIcon("or/status_failure.gif");}
					}
				}
				return null;
			}
		};
		// Add column to assignments table
		tableObjectList.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"));
		// Added only in the third mode, matching the extra cell that Reload inserts.
		if(radioConfigureSLMMode.isSelected())		
			colAuthorizedSLM = tableObjectList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.DB_PARAM_STATUS);

		colObjectIcon = tableObjectList.AddHiddenColumn("");
		colObjectID = tableObjectList.AddHiddenColumn("");
		colObjectType = tableObjectList.AddHiddenColumn("");
		
		tableObjectList.GetWidget().setPreferredSize(new Dimension(200,150));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(10,10,0,5);
		createAssignmentsPanel.add(buttonObjectBar,gbc);

		gbc.weightx = 1.0;
		gbc.gridy = 2;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,10,20,10);
		createAssignmentsPanel.add(tableObjectList.GetWidget(),gbc);
		
		// The user section exists only outside the third mode and sits in grid row 3, under the
		// object table in row 2. NextClicked removes it again for protected application lists.
		if(!radioConfigureSLMMode.isSelected())
		{
			panelUser = new JPanel();
			panelUser.setLayout(new GridBagLayout());
			buttonUserBar = new JToolBar(JToolBar.HORIZONTAL);				
			buttonUserBar.setBorder(null);
			buttonUserBar.setFloatable(false);
			buttonUserBar.setMargin(new Insets(5,5,5,5));
			buttonUserBar.setRollover(true);

			// Create add action
			AbstractAction actionUserAdd = new AbstractAction("",IconTable.LoadImageIcon("usergrp/group_plus.gif"))
			{
			public void actionPerformed(ActionEvent ae) {addUserButtonClicked(ae);}};
			actionUserAdd.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_ADD_"));
			final JButton ButtonUserAdd = new JButton(actionUserAdd);
			ButtonUserAdd.setEnabled(true);
			buttonUserBar.add(ButtonUserAdd);

			// Create remove action
			AbstractAction actionUserRemove = new AbstractAction("",IconTable.LoadImageIcon("usergrp/group_minus.gif"))
			{
			public void actionPerformed(ActionEvent ae) {removeUserButtonClicked(ae);}};
			actionUserRemove.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_REMOVE_"));
			final JButton ButtonUserRemove = new JButton(actionUserRemove);
			ButtonUserRemove.setEnabled(true);
			buttonUserBar.add(actionUserRemove);

			// Same pattern as the object table, but built from vecUsersList with no status column,
			// so rows are name, icon, id, type.
			tableUserList = new DataTableSorting(null, GetConsole(), "PersistencyObjectList", false)
			{
				/**
				 * No action layer for this table
				 * @param iRow
				 * @return null
				 */
				public Vector GetActionLayer(int iRow) 
				{
					return null;
				}

				/**
				 * Rebuilds the rows from the users assignments list
				 */
				public void Reload ()
				{
					this.RemoveAllRows();
					if (vecObjectsList!=null){
						for (int i = 0; i < vecUsersList.size(); i++) {
							final Hashtable tabParams = (Hashtable) vecUsersList.elementAt(i);
							final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
							final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
							final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);
							final String strObjectType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
							
							Vector vecOneRow=new Vector();
							vecOneRow.add(strName);
							vecOneRow.add(strObjectIcon);
							vecOneRow.add(iId);
							vecOneRow.add(strObjectType);
							
							AddRow(vecOneRow);		
						}}
					super.Reload();
				}

				/**
				 * Double clicks are ignored
				 * @param iRow
				 */
				public void RowDoubleClicked(int iRow) {
				}
				
				/**
				 * Override icon for column 0 to display the type of current object
				 */
				public ImageIcon GetRowIcon (int iRow)
				{
					final String strPath = (String)colUserIcon.GetAt(iRow);
					return IconTable.LoadImageIcon(strPath);
				}
			};
			// Add column to assignments table
			tableUserList.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"));

			colUserIcon = tableUserList.AddHiddenColumn("");
			colUserID = tableUserList.AddHiddenColumn("");
			colUserType = tableUserList.AddHiddenColumn("");
			tableUserList.GetWidget().setPreferredSize(new Dimension(200,150));
			
			GridBagConstraints gbcUser = new GridBagConstraints();
			gbcUser.gridx = 0;
			gbcUser.gridy = 0;
			gbcUser.anchor = GridBagConstraints.NORTHWEST;
			gbcUser.fill = GridBagConstraints.NONE;
			gbcUser.insets = new Insets(10,10,0,5);
			gbcUser.weightx = 0.0;
			panelUser.add(buttonUserBar,gbcUser);

			gbcUser.weightx = 1.0;
			gbcUser.weighty = 1.0;
			gbcUser.gridy = 1;
			gbcUser.fill = GridBagConstraints.BOTH;
			gbcUser.insets = new Insets(0,10,20,10);
			
			panelUser.add(tableUserList.GetWidget(),gbcUser);
			
			gbc.weightx = 1.0;
			gbc.gridy = 3;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(0,0,0,0);
			createAssignmentsPanel.add(panelUser,gbc);
		}
		
		createAssignmentsPanel.setName(ASSIGNMENTSPANEL);
		return createAssignmentsPanel;
	}
	
	/**
	 * Check all necessary to do assignments objects to the object we have just created.
	 * @return boolean
	 */
	private boolean CheckBeforeAssignment()
	{
		// Runs before the device or user picker opens. In application-list mode it needs at least
		// one row in whichever table strSource selects. In the other mode it looks at the table
		// named by strSLMTypeShowing, and any value other than application or catalog falls to the
		// queries table. A table not yet built counts as zero rows and blocks with an error.
		if(radioConfigureAppListMode.isSelected())
		{
			int iRowCount = 0;
			if(strSource.equals(Handler.OBJECTTYPE_APPLICATION))
			{
				if(tableAppListApplications != null)
					iRowCount = tableAppListApplications.GetRowCount();
			}
			else
			{
				if(tableAppListSoftCatalog != null)
					iRowCount = tableAppListSoftCatalog.GetRowCount();
			}

			if(iRowCount == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		else
		{
			int iRowCount = 0;
			if(strSLMTypeShowing.equals(Handler.OBJECTTYPE_APPLICATION))
			{
				if(licensedApplicationsApp != null)
					iRowCount = licensedApplicationsApp.GetRowCount();
			}
			else if(strSLMTypeShowing.equals(Handler.OBJECTTYPE_SOFTWARECATALOG))
			{
				if(licensedSoftCatalogApp != null)
					iRowCount = licensedSoftCatalogApp.GetRowCount();
			}
			else
			{
				if(licensedApplicationsQueries != null)
					iRowCount = licensedApplicationsQueries.GetRowCount();
			}
			
			if(iRowCount == 0)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION + "_"), OptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		/* Check if there are licences available */
		AgentXmlProxy agProxy = GetConsole().GetAgentProxy();
		// It then asks the agent for the count for the application-management license feature. A
		// non-zero first result blocks and is used to build the message key. A failed call or a
		// missing result lets the check pass.
		Hashtable hashQuery = new Hashtable();
		hashQuery.put(Handler.DB_PARAM_LICENSE_FEATURENAME, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT); 
		if (agProxy.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, hashQuery)==true)
		{
		    Integer iLicenseLeft = null;
		    int iCode = 0;
			Vector vecResult = agProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if (vecResult != null)
			{
				/* Extract the results */
				iLicenseLeft = (Integer) vecResult.elementAt(0);
				iCode = iLicenseLeft.intValue();
				if (iCode != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + iLicenseLeft + "_"), OptionPane.WARNING_MESSAGE);
					return false;
				}
					
			}
		}
			   
		return true;
	}
	
	/**
	 * Add users to assignments list
	 * @param ae Event
	 */
	protected void addUserButtonClicked(ActionEvent ae) 
	{
		// Opens a user and user-group picker for the application list. On OK, every chosen
		// hashtable is appended to vecUsersList without checking for duplicates. An empty
		// selection asks for confirmation and closes only on Yes. The table reload after
		// setVisible rebuilds its rows from the list.
		if(!CheckBeforeAssignment()) return;
		
    	final SelectObjectPopup parentPopup = new SelectObjectPopup(GetConsole(),iAppListID,Handler.OBJECTTYPE_APPLICATIONLISTS,
    			Handler.OBJECTTYPE_USER,
    			Handler.OBJECTTYPE_USERGROUP,
    			"_WINTITLE_SELECTUSER_POPUP_",
    			"_POPUP_ASSIGNUSER_NOTE_",
    			null,
    			SelectBasePopup.SELECT_BOTH,
    			true){
    		protected void OkClicked() {
    			Vector vecTemp = this.GetSelectedObject();
    			if (vecTemp==null || vecTemp.size()==0){
    				int iResponse = OptionPane.ShowConfirmDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
									WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE);
					if (iResponse == OptionPane.YES_OPTION)
						this.CloseWindow();}
    			else{
    				this.SaveUserInput(vecTemp);
    				CloseWindow();}
    		}
    		public void SaveUserInput(Vector vecTemp) {
				for (int i=0;i<vecTemp.size();i++){
					Hashtable tab = (Hashtable)vecTemp.elementAt(i);
					vecUsersList.add(tab);}
    		}
    	};
    	parentPopup.setVisible(true);
		tableUserList.Reload();
	}

	/**
	 * Add objects to assignments list
	 * @param ae Event
	 */
	protected void addObjectButtonClicked(ActionEvent ae) 
	{
		// Opens a device and device-group picker. The owner id is iAppListID in application-list
		// mode and iSLMID otherwise. Chosen items are appended to vecObjectsList, which the table
		// reload then shows.
		if(!CheckBeforeAssignment()) return;
		
		String strSrcType = Handler.OBJECTTYPE_APPLICATIONLISTS;
		if(radioConfigureAppListMode.isSelected())
			strSrcType = Handler.OBJECTTYPE_LICENSEDAPPLICATIONS;
		
    	final SelectObjectPopup parentPopup = new SelectObjectPopup(GetConsole(),
    			radioConfigureAppListMode.isSelected()?iAppListID:iSLMID,
    			strSrcType,
    			Handler.OBJECTTYPE_DEVICE,
    			Handler.OBJECTTYPE_DEVICE_GROUP,
    			"_WINTITLE_SELECTDEVICE_POPUP_",
    			"_POPUP_SLMSELECTEXISTINGDEVICE_NOTE_",
    			null,
    			SelectBasePopup.SELECT_BOTH,
    			true){
    		protected void OkClicked() {
    			Vector vecTemp = this.GetSelectedObject();
    			if (vecTemp==null || vecTemp.size()==0){
    				int iResponse = OptionPane.ShowConfirmDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
									WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE);
					if (iResponse == OptionPane.YES_OPTION)
						this.CloseWindow();}
    			else{
    				this.SaveUserInput(vecTemp);
    				CloseWindow();}
    		}
    		public void SaveUserInput(Vector vecTemp) {
				for (int i=0;i<vecTemp.size();i++){
					Hashtable tab = (Hashtable)vecTemp.elementAt(i);
					vecObjectsList.add(tab);}
    		}
    	};
    	parentPopup.setVisible(true);
		tableObjectList.Reload();				
	}
	
	/**
	 * Remove objects from assignments list
	 * @param ae Event
	 */
	protected void removeObjectButtonClicked(ActionEvent ae) 
	{
		// For each selected row, removes at most one vecObjectsList entry with the same id and
		// type, found by scanning from the start, then rebuilds the table from the list.
		final Vector vecSelectedRows = tableObjectList.GetSelectedRows();

		for (int i=0;i<vecSelectedRows.size();i++){
			int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
			Integer iId = (Integer)colObjectID.GetAt(iRow);
			String strRowType = (String)colObjectType.GetAt(iRow);	
			for (int j = 0; j < vecObjectsList.size(); j++) 
			{
				final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(j);
				final Integer iObjId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				if (iId.intValue() == iObjId.intValue() && strRowType==strType){
					vecObjectsList.remove(j);
					break;}
			}
		}
		tableObjectList.Reload();
	}

	/**
	 * Remove users from assignments list
	 * @param ae Event
	 */
	protected void removeUserButtonClicked(ActionEvent ae) 
	{
		final Vector vecSelectedRows = tableUserList.GetSelectedRows();

		for (int i=0;i<vecSelectedRows.size();i++){
			int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
			Integer iId = (Integer)colUserID.GetAt(iRow);
			String strRowType = (String)colUserType.GetAt(iRow);	
			for (int j = 0; j < vecUsersList.size(); j++) 
			{
				final Hashtable tabParams = (Hashtable) vecUsersList.elementAt(j);
				final Integer iObjId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				if (iId.intValue() == iObjId.intValue() && strRowType==strType){
					vecUsersList.remove(j);
					break;}
			}
		}
		tableUserList.Reload();
	}
	
	/**
	 * Changes an object status in assignments list
	 * @param ae Event
	 */
	protected void ChangeStatusButtonClicked(ActionEvent ae) 
	{
		// Toggles each selected row's status cell between the localized authorized and
		// unauthorized strings, then repaints. Example: two selected unauthorized rows both become
		// authorized. Only the table cells change; vecObjectsList is not updated, so the next
		// Reload resets them. The Finish methods read these cells directly.
		if(tableObjectList == null) return;
		Vector vecSelectedRows = tableObjectList.GetSelectedRows();

		for (int i=0;i<vecSelectedRows.size();i++)
		{
			int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
			final String strStatus = (String)colAuthorizedSLM.GetAt(iRow);
			if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED)))
				colAuthorizedSLM.SetAt(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED),iRow);
			else
				colAuthorizedSLM.SetAt(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED),iRow);
		}
		tableObjectList.GetWidget().repaint();
	}

	/**
	 * Manage assignment buttons and tabs for application list
	 */
	private void ManageAssignButtons()
	{
		// Only applies when the applications source is chosen. For a protected list, toolbar
		// components 2 and 3 are hidden; for any other type they are shown again. Which buttons
		// those are depends on the action order in CreateAppListApplication.
		if(strSource.equals(Handler.OBJECTTYPE_APPLICATION))
		{
			if(strAppListType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION)){
				buttonBarApplication.getComponent(2).setVisible(false);
				buttonBarApplication.getComponent(3).setVisible(false);}
			else{
				buttonBarApplication.getComponent(2).setVisible(true);
				buttonBarApplication.getComponent(3).setVisible(true);}
		}
	}
	

	/**
	 * finish clicked, create all necessary links
	 */
	public void FinishClicked()
	{
		// Automatic finishing is chosen when the current page is the device assignment page or the
		// automatic radio is selected. Otherwise the application-list radio picks between the two
		// manual finishes.
		if(GetCurrentPanel().getName().equals(DEVICEASSIGNMENTSPANEL) || radioAutomaticMode.isSelected()){
			FinishAutomatic();}
		else{
			if(radioConfigureAppListMode.isSelected())
				FinishAppList();
			else
				FinishSLM();
		}
	}
	
	/**
	 * finish the software licensing wizard functionnality
	 */
	public void FinishSLM()
	{
		// Finishes the third mode. It checks content against assignments, creates the parent
		// relation, then links devices and device groups in two batched relation calls, each
		// carrying a per-id status map. It collects the names of failed and unauthorized items for
		// the two report popups, offers to open the new object, and closes.
		int iRowCount = 0;
		if(strSLMTypeShowing.equals(Handler.OBJECTTYPE_APPLICATION))
		{
			if(licensedApplicationsApp != null)
				iRowCount = licensedApplicationsApp.GetRowCount();
		}
		else if(strSLMTypeShowing.equals(Handler.OBJECTTYPE_SOFTWARECATALOG))
		{
			if(licensedSoftCatalogApp != null)
				iRowCount = licensedSoftCatalogApp.GetRowCount();
		}
		else if(strSLMTypeShowing.equals(Handler.OBJECTTYPE_QUERY))
		{
			if(licensedApplicationsQueries != null)
				iRowCount = licensedApplicationsQueries.GetRowCount();
		}
		
		// Zero content rows are accepted when nothing is assigned. The error stops finishing only
		// when assignments exist without content.
		if((vecObjectsList != null && vecObjectsList.size()>0) && iRowCount == 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_LICENSEDAPPWITHOUTAPPLICATION + "_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		
		/* create relation to "lost and found" if not specified */
		boolean fSuccess = createSLMPanel.CreateParentRelation();
		// A failed parent relation only produces an information message; finishing continues.
		if(!fSuccess){
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), OptionPane.INFORMATION_MESSAGE);}
		
		/* Create assignment links */
		if(vecObjectsList!=null && vecObjectsList.size()>0)
		{
			/* for the failed relation */
			Vector vecIssueObjectsNames = new Vector();
			Vector vecIssueObjectsIcons = new Vector();
			
			// there are objects to assign			
			Vector vecObjectIds = new Vector();
			Vector vecObjectNames = new Vector();
			Vector vecObjectIcons = new Vector();
			Vector vecGroupsIds = new Vector();
			Vector vecGroupsNames = new Vector();
			Vector vecGroupsIcons = new Vector();
			Hashtable hashCondition = new Hashtable();
			Hashtable hashGroupsCondition = new Hashtable();
			// iError keeps the relation error code and iErrorRight counts items the user may not
			// assign.
			int iError = 0;
			int iErrorRight = 0;

			/* Do the creation objects links */
			for (int i = 0; i < vecObjectsList.size(); i++) 
			{
				final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(i);
				final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);

				// Items without assign rights are counted and listed but kept out of both batches.
				// Devices go to the device batch; every other type goes to the group batch.
				if(!ObjectTools.CheckAdminAccess(iSLMID,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(),iId,strType,Handler.CAPOPERATION_ASSIGN))
				{
					iErrorRight++;
					vecIssueObjectsNames.add(strName);
					vecIssueObjectsIcons.add(strObjectIcon);
				}
				else if (strType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					vecObjectIds.add(iId);
					vecObjectNames.add(strName);
					vecObjectIcons.add(strObjectIcon);
					if(radioConfigureSLMMode.isSelected())
					{
						// Finds the table row with the same id and type and reads its status cell.
						// hashCondition maps the id to Boolean true when authorized and false
						// otherwise. Example: device 42 marked authorized gives {42=true}.
						for(int j=0;j<tableObjectList.GetRowCount();j++)
						{
							if(((Integer)colObjectID.GetAt(j)).intValue() == iId.intValue() && ((String)colObjectType.GetAt(j)).equals(strType))
							{
								Boolean fInvalid = new Boolean(false);
								final String strStatus = (String)colAuthorizedSLM.GetAt(j);
								if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED)))
									fInvalid = new Boolean(true);
								hashCondition.put(iId, fInvalid);
								break;
							}
						}
					}
				}
				else
				{
					vecGroupsIds.add(iId);
					vecGroupsNames.add(strName);
					vecGroupsIcons.add(strObjectIcon);
					if(radioConfigureSLMMode.isSelected())
					{
						for(int j=0;j<tableObjectList.GetRowCount();j++)
						{
							if(((Integer)colObjectID.GetAt(j)).intValue() == iId.intValue() && ((String)colObjectType.GetAt(j)).equals(strType))
							{
								Boolean fInvalid = new Boolean(false);
								final String strStatus = (String)colAuthorizedSLM.GetAt(j);
								if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED)))
									fInvalid = new Boolean(true);
								hashGroupsCondition.put(iId, fInvalid);
								break;
							}
						}
					}
				}
			}
			if (vecObjectIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				Hashtable hashcondition = new Hashtable();
				if(radioConfigureSLMMode.isSelected()){
				    hashcondition.put(Handler.DB_PARAM_STATUS, hashCondition);}
				// A non-zero return is treated as failure. The first hashtable in wrapper.vector
				// then carries the failed child ids, either as a Vector of ids or as a single
				// Integer.
				iError = ObjectTools.CreateRelation(vecObjectIds,Handler.OBJECTTYPE_DEVICE,
						Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,iSLMID, 
						Handler.DB_RELATION_LICENSEDAPPLICATIONDEVICES,wrapper, hashcondition,GetConsole());

				/* Create a string vector of the failed attempts if any */
				if(iError != 0)
				{
					// Failed ids are mapped back to names and icons by position. vecObjectIds,
					// vecObjectNames and vecObjectIcons stay aligned because all three are
					// appended together for every device.
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecObjectIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecObjectIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){
									vecIssueObjectsNames.add((String)vecObjectNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecObjectIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						// indexOf compares with equals, so a fresh Integer of the same value finds
						// the stored id.
						int iIndex = vecObjectIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecObjectNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecObjectIcons.elementAt(iIndex));}
				}
			}
			if(vecGroupsIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				Hashtable hashcondition = new Hashtable();
				if(radioConfigureSLMMode.isSelected()){
				    hashcondition.put(Handler.DB_PARAM_STATUS, hashGroupsCondition);}
				int iErrorGroups=ObjectTools.CreateRelation(vecGroupsIds,Handler.OBJECTTYPE_DEVICE_GROUP,
						Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,iSLMID, 
						Handler.DB_RELATION_LICENSEDAPPLICATIONGROUPS,wrapper,hashcondition, GetConsole());
				// The first non-zero code is kept: a device error wins over a group error, and the
				// group code is used only when devices succeeded.
				iError=iError!=0?iError:iErrorGroups;
				if(iErrorGroups != 0)
				{
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecGroupsIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecGroupsIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){	
									vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						int iIndex = vecGroupsIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(iIndex));}
				}
			}

			/* retrieve errors */
			if(iError != 0)
			{
				// Both report popups receive the same issue lists, which hold rights failures and
				// relation failures together.
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
			/* retrieve bad rights upon owner */
			if (iErrorRight!=0){
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
		}

		/* Go to created object ? */
		int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(), 
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_GOTOSLM_"), 
				OptionPane.QUESTION_MESSAGE);
		if(iAnswer == OptionPane.YES_OPTION)
		{
			GetConsole().GoToNode(createSLMPanel.GetObjectName(),Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
		}
		
		CloseWindow();
	}
	
	/**
	 * finish the applicaltion list functionnality
	 */
	public void FinishAppList()
	{
		
		// Finishes application-list mode in this order: content check, optional activation prompt
		// that can abort, schedule cleanup or save, parent relation, schedule relation, device and
		// group links, user and group links, then navigation.
		int iRowCount = 0;
		if(strSource.equals(Handler.OBJECTTYPE_APPLICATION))
		{
			if(tableAppListApplications != null)
				iRowCount = tableAppListApplications.GetRowCount();
		}
		else
		{
			if(tableAppListSoftCatalog != null)
				iRowCount = tableAppListSoftCatalog.GetRowCount();
		}
		
		// Zero content rows are accepted only when neither devices nor users are being assigned.
		if(iRowCount == 0 && ((vecObjectsList != null && vecObjectsList.size()>0) || (vecUsersList != null && vecUsersList.size()>0)))
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Handler.V64_ERROR_APPLISTWITHOUTAPPLICATION + "_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		
		/* Ask if should activate the application list */
		if((vecObjectsList != null && vecObjectsList.size()>0) || (vecUsersList != null && vecUsersList.size()>0))
		{
			// Cancel returns without closing the wizard. Yes or No records whether the list is
			// activated automatically. That choice is stored as the console's AssignActivation
			// preference and sent to the database.
			PopupBase activatePopup = new PopupBase("_MESSAGEBOXTITLE_CONFIRMATION_",PopupBase.YES_NO_CANCEL_BUTTONS , GetConsole())
			{
				public void CancelClicked ()
				{
					CloseWindow();
				}
				
				public void NoClicked ()
				{
					fActivateApplicationList = false;
					CloseWindow();
				}
				
				public void OkClicked ()
				{
					fActivateApplicationList = true;
					CloseWindow();
				}
			};
			
			/* add a "go to application list" checkbox  */
			JPanel panelCheckBox = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.insets = new Insets(5,5,5,5);
			
			JTextArea description = new JTextArea();
			description.setText(WidgetLocale.Lookup("_MESSAGEBOX_AUTOMATICALLY_ACTIVATE_APPLICATIONLIST_"));
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			description.setBackground(null);
			description.setEditable(false);
			panelCheckBox.add(description, gbc);
			
			gbc.gridy ++;
			// The "go to list" check box is created only in this branch, which has the same
			// condition as the later branch that reads it.
			cbGoToApplicationList = new JCheckBox(WidgetLocale.Lookup("_MESSAGEBOX_GOTOAPPLICATIONLIST_"));
			panelCheckBox.add(cbGoToApplicationList, gbc);
			activatePopup.GetPanel().add(panelCheckBox, BorderLayout.CENTER);
			
			activatePopup.setVisible(true);
			// Cancelling this popup aborts the whole finish, so nothing below runs and the wizard
			// stays open.
			if (activatePopup.GetHowClosed()==OptionPane.CANCEL_OPTION)
				return;
				
			/* Activate the application list ? */
			if(fActivateApplicationList)
				GetConsole().SetPreference("AssignActivation","_DB_ACTIVATION_AUTOMATIC_");
			else
				GetConsole().SetPreference("AssignActivation","_DB_ACTIVATION_MANUAL_");
			GetConsole().SendAllAdminPrefToDb();
		}

		/* keep or destroy schedule ? */
		if(iCreatedScheduleID!=null && iCreatedScheduleID.intValue()!=0 && iCreatedScheduleID!=iScheduleID)
			ObjectTools.DestroyObject(iCreatedScheduleID,Handler.OBJECTTYPE_SCHEDULETEMPLATE,GetConsole());

		else if (iCreatedScheduleID!=null && iCreatedScheduleID.intValue()!=0)
		{
			// Reached when a template was created and is the chosen one. A created template that
			// was not chosen is destroyed just above. Here its attributes are saved and its parent
			// relation created.
			scheduleTemplatePanel.SaveAttributes();
			scheduleTemplatePanel.CreateParentRelation();
		}
		
		/* create relation to "lost and found" if not specified */
		boolean fSuccess = createPanel.CreateParentRelation();
		if(!fSuccess){
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), OptionPane.INFORMATION_MESSAGE);}

		/* Create a schedule */
		if(iScheduleID != null && iScheduleID!=0) 
		{
			// A zero iScheduleID means no template. Otherwise the template is related to the list,
			// using strAppListType as the list's object type.
			ObjectTools.CreateRelation(iScheduleID,
					Handler.OBJECTTYPE_SCHEDULETEMPLATE, 
					strAppListType, 
					iAppListID, 
					Handler.DB_RELATION_APPLICATIONSCHEDULETEMPLATE, GetConsole());
		}
		
		/* Create assignment links */
		if(vecObjectsList!=null && vecObjectsList.size()>0)
		{
			/* for the failed relation */
			Vector vecIssueObjectsNames = new Vector();			
			Vector vecIssueObjectsIcons = new Vector();			 

			// there are objects to assign			
			Vector vecObjectIds = new Vector();
			Vector vecObjectNames = new Vector();
			Vector vecObjectIcons = new Vector();
			Vector vecGroupsIds = new Vector();
			Vector vecGroupsNames = new Vector();
			Vector vecGroupsIcons = new Vector();
			int iError = 0;
			int iErrorRight = 0;

			/* Do the creation objects links */
			for (int i = 0; i < vecObjectsList.size(); i++) 
			{
				final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(i);
				final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);
				// Rights are checked against the application list. Items that fail are listed and
				// counted but left out of both batches.
				if(!ObjectTools.CheckAdminAccess(iAppListID,Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(),iId,strType,Handler.CAPOPERATION_ASSIGN))
				{
					iErrorRight++;
					vecIssueObjectsNames.add(strName);
					vecIssueObjectsIcons.add(strObjectIcon);
				}
				else if (strType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					vecObjectIds.add(iId);
					vecObjectNames.add(strName);
					vecObjectIcons.add(strObjectIcon);
				}
				else {
					vecGroupsIds.add(iId);
					vecGroupsNames.add(strName);
					vecGroupsIcons.add(strObjectIcon);}
			}
			
			if (vecObjectIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				// Device relations here carry no status condition, unlike FinishSLM; failures are
				// mapped back to names the same way.
				iError = ObjectTools.CreateRelation(vecObjectIds,Handler.OBJECTTYPE_DEVICE,
						strAppListType,iAppListID, 
						Handler.DB_RELATION_APPLICATIONDEVICES,wrapper, GetConsole());

				/* Create a string vector of the failed attempts if any */
				if(iError != 0)
				{
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecObjectIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecObjectIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){
									vecIssueObjectsNames.add((String)vecObjectNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecObjectIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						int iIndex = vecObjectIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecObjectNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecObjectIcons.elementAt(iIndex));}
				}
			}
			if(vecGroupsIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				int iErrorGroups=ObjectTools.CreateRelation(vecGroupsIds,Handler.OBJECTTYPE_DEVICE_GROUP,
						strAppListType,iAppListID, Handler.DB_RELATION_APPLICATIONGROUPS,wrapper, GetConsole());
				// As in FinishSLM, the device error code takes precedence over the group code.
				iError=iError!=0?iError:iErrorGroups;
				if(iErrorGroups != 0)
				{
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecGroupsIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecGroupsIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){
									vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						int iIndex = vecGroupsIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(iIndex));}
				}
			}
			
			/* retrieve errors */
			if(iError != 0)
			{
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
			/* retrieve bad rights upon owner */
			if (iErrorRight!=0){
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
		}
		
		/* Create the user/usergroup links too */
		if(vecUsersList!=null && vecUsersList.size()>0)
		{
			/* for the failed relation */
			Vector vecIssueObjectsNames = new Vector();			
			Vector vecIssueObjectsIcons = new Vector();			 
			
			// there are objects to assign			
			Vector vecUserIds = new Vector();
			Vector vecUserNames = new Vector();
			Vector vecUserIcons = new Vector();
			Vector vecGroupsIds = new Vector();
			Vector vecGroupsNames = new Vector();
			Vector vecGroupsIcons = new Vector();
			// Users are split the same way as devices: the user type goes to one batch, every
			// other type to the user-group batch. Each batch's failures are reported together with
			// rights failures.
			int iError = 0;
			int iErrorRight = 0;

			/* Do the creation objects links */
			for (int i = 0; i < vecUsersList.size(); i++) 
			{
				final Hashtable tabParams = (Hashtable) vecUsersList.elementAt(i);
				final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);
				if(!ObjectTools.CheckAdminAccess(iAppListID,Handler.OBJECTTYPE_APPLICATIONLISTS, GetConsole(),iId,strType,Handler.CAPOPERATION_ASSIGN))
				{
					iErrorRight++;
					vecIssueObjectsNames.add(strName);
					vecIssueObjectsIcons.add(strObjectIcon);
				}
				else if (strType.equals(Handler.OBJECTTYPE_USER))
				{
					vecUserIds.add(iId);
					vecUserNames.add(strName);
					vecUserIcons.add(strObjectIcon);
				}
				else {
					vecGroupsIds.add(iId);
					vecGroupsNames.add(strName);
					vecGroupsIcons.add(strObjectIcon);}
			}
			
			if (vecUserIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				iError = ObjectTools.CreateRelation(vecUserIds,Handler.OBJECTTYPE_USER,Handler.OBJECTTYPE_APPLICATIONLISTS,iAppListID, 
						Handler.DB_RELATION_APPLICATIONUSER,wrapper, GetConsole());

				/* Create a string vector of the failed attempts if any */
				if(iError != 0)
				{
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecUserIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecUserIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){
									vecIssueObjectsNames.add((String)vecUserNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecUserIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						int iIndex = vecUserIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecUserNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecUserIcons.elementAt(iIndex));}
				}
			}
			if(vecGroupsIds.size()>0){
				VectorWrapper wrapper = new VectorWrapper();
				int iErrorGroups=ObjectTools.CreateRelation(vecGroupsIds,Handler.OBJECTTYPE_USERGROUP,
						Handler.OBJECTTYPE_APPLICATIONLISTS,iAppListID, Handler.DB_RELATION_APPLICATIONUSERGROUP,wrapper, GetConsole());
				iError=iError!=0?iError:iErrorGroups;
				if(iErrorGroups != 0)
				{
					Hashtable hashError=(Hashtable)wrapper.vector.elementAt(0);
					if (hashError.get(Handler.DB_PARAM_CHILDID) instanceof Vector){
						Vector vecFailedIds = (Vector)hashError.get(Handler.DB_PARAM_CHILDID);
						for (int i=0;i<vecGroupsIds.size();i++){
							for (int j=0;j<vecFailedIds.size();j++){
								if (((Integer)vecGroupsIds.elementAt(i)).intValue()==((Integer)vecFailedIds.elementAt(j)).intValue()){
									vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(i));
									vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(i));
									break;
								}
							}
						}}
					else{
						int iIndex = vecGroupsIds.indexOf(new Integer(((Integer)hashError.get(Handler.DB_PARAM_CHILDID)).intValue()));
						vecIssueObjectsNames.add((String)vecGroupsNames.elementAt(iIndex));
						vecIssueObjectsIcons.add((String)vecGroupsIcons.elementAt(iIndex));}
				}
			}
			
			/* retrieve errors */
			if(iError != 0)
			{
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_ERRORCODE_"+iError+"_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
			/* retrieve bad rights upon owner */
			if (iErrorRight!=0){
				GetConsole().GetSelectedConsoleNode().UserValidationPopup(
						WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 
						vecIssueObjectsNames, 
						vecIssueObjectsIcons);
			}
		}

		/* Go to created object ? */
		if((vecObjectsList != null && vecObjectsList.size() != 0) || 
				(vecUsersList != null && vecUsersList.size() != 0))
		{
			// With assignments, navigation follows the check box from the activation popup.
			// Without them, a confirm dialog asks instead.
			if(cbGoToApplicationList.isSelected())
				GetConsole().GoToNode(createPanel.GetObjectName(),Handler.OBJECTTYPE_APPLICATIONLISTS);
		}
		else
		{
			int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(), 
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_GOTOAPPLICATIONLIST_"), 
					OptionPane.QUESTION_MESSAGE);
			if(iAnswer == OptionPane.YES_OPTION)
			{
				GetConsole().GoToNode(createPanel.GetObjectName(),Handler.OBJECTTYPE_APPLICATIONLISTS);
			}
		}
		/* At last close the window */
		CloseWindow();
	}
	
	/**
	 * canceled clicked, destroy object
	 */
	public void CancelClicked() 
	{
		/* Destroy the schedule if any */
		if(iCreatedScheduleID!=null && iCreatedScheduleID.intValue()!=0)
			ObjectTools.DestroyObject(iCreatedScheduleID,Handler.OBJECTTYPE_SCHEDULETEMPLATE,GetConsole());

		/* Destroy the application lists */
		if(iAppListID != null && iAppListID.intValue() != 0)
			if(ObjectTools.DestroyObject(iAppListID,Handler.OBJECTTYPE_APPLICATIONLISTS,GetConsole()) != 0)
				return;
		
		/* Destroy the software licensing */
		if(iSLMID != null && iSLMID.intValue() != 0)
			if(ObjectTools.DestroyObject(iSLMID,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,GetConsole()) != 0)
				return;
		
		/* Close the window */
		super.CancelClicked();
	}
	
	/**
	 * event when next button clicked, manage objects creation according to the creation panel displayed
	 */
	protected void NextClicked()
	{
		/* Add the pages if necessary, because all the steps have been created */
		if(GetCurrentPanel().getName().equals(ADDQUESTIONNAIREPANEL))
		{
			// Next on the questionnaire appends the mode's pages, then turns the questionnaire
			// step off with ManageStepPage and repacks for the new pages' sizes. Each branch below
			// runs before super.NextClicked moves on. A branch that returns early keeps the user
			// on the current page.
			AddPages();
			
			ManageStepPage(ADDQUESTIONNAIREPANEL,false);
			pack();
		}
		/* create software licensing case */
		else if(GetCurrentPanel().getName().equals(CREATESLMPANEL))
		{
			// Saving can fail, for example on invalid input. Returning here keeps the creation
			// page open.
			boolean bSuccess = createSLMPanel.SaveAttributes();
			if(!bSuccess)return;

			/* Check to show/hide software catalog/application/queries tab */
			Hashtable hashTable = ((Hashtable)createSLMPanel.GetPropertiesPopup().GetVectorParams().elementAt(0));
			final String strType = (String) hashTable.get("_DB_ATTR_EVALUATIONTYPE_");
			if (strType.equals(Handler.OBJECTTYPE_QUERY) || strType.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_QUERY)))
			{
				((CardLayout)addSLMObjectsPanel.getLayout()).show(addSLMObjectsPanel,SLMQUERIESPANEL);
				SetStepText(ADDSLMOBJECTSPANEL, "_APPLISTW_STEP_ADDSLMOBJECTS_QUERIES_", "inventory/swlic_wizard_manual_addsw");
				strSLMTypeShowing = Handler.OBJECTTYPE_QUERY;
			}
			else if (strType.equals(Handler.OBJECTTYPE_SOFTWARECATALOG) || strType.equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_SOFTWARECATALOG)))
			{
				((CardLayout)addSLMObjectsPanel.getLayout()).show(addSLMObjectsPanel,SLMSOFTWARECATALOGPANEL);
				SetStepText(ADDSLMOBJECTSPANEL, "_APPLISTW_STEP_ADDSLMOBJECTS_SWCATALOG_", "inventory/swlic_wizard_manual_addsw");
				strSLMTypeShowing = Handler.OBJECTTYPE_SOFTWARECATALOG;
			}
			else
			{
				((CardLayout)addSLMObjectsPanel.getLayout()).show(addSLMObjectsPanel,SLMAPPLICATIONSPANEL);
				SetStepText(ADDSLMOBJECTSPANEL, "_APPLISTW_STEP_ADDSLMOBJECTS_APPLICATIONS_", "inventory/swlic_wizard_manual_addsw");
				strSLMTypeShowing = Handler.OBJECTTYPE_APPLICATION;
			}
			
			// The attachments step follows the check box from the questionnaire.
			ManageStepPage(SLMATTACHMENTSPANEL, cbAttachmentStep.isSelected());
		}
		/* create applicaltion list case */
		else if(GetCurrentPanel().getName().equals(CREATEPANEL))
		{
			boolean bSuccess = createPanel.SaveAttributes();
			if(!bSuccess)return;

			// The first parameter hashtable gives the chosen list type and source. The source
			// decides which applications card is shown and which table the content checks read.
			Hashtable hashTable = ((Hashtable)createPanel.GetPropertiesPopup().GetVectorParams().elementAt(0));
			String strNewAppsListType = (String) hashTable.get(Handler.DB_ATTRNAME_GENERAL_TYPE);
			strSource = (String) hashTable.get("_DB_ATTR_SOURCE_");
			
			/* show software catalog tab if Software Catalog type selected (default) */
			if(strSource.equals(Handler.OBJECTTYPE_SOFTWARECATALOG))
				((CardLayout)addApplicationsPanel.getLayout()).show(addApplicationsPanel,APPLISTSOFTWARECATALOGPANEL);
			else
				((CardLayout)addApplicationsPanel.getLayout()).show(addApplicationsPanel,APPLISTAPPLICATIONSPANEL);
			
			/* Do we have to change the application type for following tab */
			if(!strNewAppsListType.equals(strAppListType))
			{
				strAppListType = strNewAppsListType;
				// tableAppListApplications exists here because AddApplicationsPage was built by
				// AddPages before this page could be left.
				tableAppListApplications.SetAppListType(strAppListType);
			}
			
			/* Disable general tab */
			JLabel l1 = (JLabel)createPanel.GetPropertiesPopup().GetGeneralPanel().getComponent(2);
			JComboBox c1 = (JComboBox)createPanel.GetPropertiesPopup().GetGeneralPanel().getComponent(3);
			JLabel l2 = (JLabel)createPanel.GetPropertiesPopup().GetGeneralPanel().getComponent(4);
			JComboBox c2 = (JComboBox)createPanel.GetPropertiesPopup().GetGeneralPanel().getComponent(5);
			l1.setEnabled(false);
			c1.setEnabled(false);
			l2.setEnabled(false);
			c2.setEnabled(false);
			warningNote.setVisible(false);
			
			ManageAssignButtons();
			
			/* hide the schedule steps and the user assignments for a protected list,
			 * show the schedule steps otherwise */
			if (strAppListType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
			{
				// For a protected list the schedule steps are turned off and iScheduleID is forced
				// to 0, so FinishAppList creates no schedule relation. The user section is removed
				// from the assignment page.
				if(cbScheduleStep.isSelected())
				{
					ManageStepPage(ADDSCHEDULEPANEL,false);
					ManageStepPage(CREATESCHEDULEPANEL,false);
				}
				
				iScheduleID = new Integer(0);
				
				if(panelUser != null)
				{
					createAssignmentsPanel.remove(panelUser);
					createAssignmentsPanel.repaint();
				}
			}
			else
			{
				if(cbScheduleStep.isSelected())
				{
					// For other types the schedule choice step is turned on, and the create step
					// follows the current "no template" flag.
					ManageStepPage(ADDSCHEDULEPANEL,true);
					ManageStepPage(CREATESCHEDULEPANEL,!fUseNoScheduleTemplate);
				}
			}
		}
		/* configure/add schedule template step */
		else if(GetCurrentPanel().getName().equals(ADDSCHEDULEPANEL))
		{
			// The template editor is shown only when creating a new template. When any template is
			// chosen, new or existing, the schedule grid is pointed at iScheduleID and reloaded.
			scheduleTemplatePanel.setVisible(!fUseExistingScheduleTemplate & !fUseNoScheduleTemplate);
			if (!fUseNoScheduleTemplate){
				dataTableSchedule.SetScheduleID(iScheduleID);
				dataTableSchedule.Reload();
			}
		}
		/* create schedule template step */
		else if(GetCurrentPanel().getName().equals(CREATESCHEDULEPANEL))
		{
			// Marks the create-schedule page as passed, so returning to it no longer moves focus
			// to its name field.
			fCreateScheduleTemplate = true;
		}
		
		/* switch panels action */
		super.NextClicked();
		
		// Focus goes to the template name field each time the create-schedule page becomes
		// current, until Next has been pressed on it once.
		if(GetCurrentPanel().getName().equals(CREATESCHEDULEPANEL) && !fCreateScheduleTemplate)
		{
			scheduleTemplatePanel.SetRequestFocusOnNameField();
		}
		else if(GetCurrentPanel().getName().equals(CREATEPANEL))
		{
			createPanel.SetRequestFocusOnNameField();
		}
		else if(GetCurrentPanel().getName().equals(ADDSLMSWCATALOGPANEL))
		{
			// Arriving on the automatic catalog page with no license units keeps Next disabled,
			// matching the Reload override in CreateLicensedSoftCatalogForLU.
			if ((licensedSoftCatalogAppForLU != null) && (licensedSoftCatalogAppForLU.hashLicenseUnits.isEmpty()))
				SetNextButtonEnabled(false);
		}
	}
	
	/**
	 * Events management
	 * @param ae the event
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		/* call parent event management */
		super.actionPerformed(ae);
		
		// After the base handling, the balloon-tip toggle is forwarded to the properties popups of
		// createPanel and scheduleTemplatePanel when they exist; fDisplayBalloonTips is not
		// declared in this class.
		if(ae.getActionCommand().equals(EVENT_SHOW_HIDE_BALLOONTIPS))
		{
			if(createPanel != null)
				createPanel.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
			if(scheduleTemplatePanel != null)
				scheduleTemplatePanel.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
		}
	}
	
	/**
	 * Create a Device Assignments Page
	 * @return A device assignments page
	 */
	private JPanel CreateDeviceAssignmentsPage()
	{
		// Create a new Creation panel
		createAssignmentsPanel = new JPanel(new BorderLayout());
		// Builds automatic mode's assignment page on a BorderLayout. It always has the status
		// column and change-status action, and has no user section. It shares
		// createAssignmentsPanel, tableObjectList and the column fields with
		// CreateAssignmentsPage; only one of the two is built in a session.
		createAssignmentsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		// Create assigmnent zone
		JToolBar buttonObjectBar = new JToolBar(JToolBar.HORIZONTAL);				
		buttonObjectBar.setBorder(null);
		buttonObjectBar.setFloatable(false);
		buttonObjectBar.setMargin(new Insets(5,5,5,5));
		buttonObjectBar.setRollover(true);

		// Create add action
		AbstractAction actionAdd = new AbstractAction("",IconTable.LoadImageIcon("menus/link.png"))
		{
		public void actionPerformed(ActionEvent ae) {addDeviceButtonClicked(ae);}};
		actionAdd.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_ADD_"));
		final JButton ButtonAdd = new JButton(actionAdd);
		ButtonAdd.setEnabled(true);
		buttonObjectBar.add(actionAdd);

		// Create remove action
		AbstractAction actionRemove = new AbstractAction("",IconTable.LoadImageIcon("menus/unlink.png"))
		{
		public void actionPerformed(ActionEvent ae) {removeDeviceButtonClicked(ae);}};
		actionRemove.putValue("ShortDescription",WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		final JButton ButtonRemove = new JButton(actionRemove);
		ButtonRemove.setEnabled(true);
		buttonObjectBar.add(actionRemove);

		// Create change status action
		AbstractAction actionChangeStatus = new AbstractAction("",IconTable.LoadImageIcon("buttons/change_status.png"))
		{
		public void actionPerformed(ActionEvent ae) {ChangeStatusButtonClicked(ae);}};
		actionChangeStatus.putValue("ShortDescription",WidgetLocale.Lookup("_ACTION_CHANGESTATUS_"));
		final JButton ButtonChangeStatus = new JButton(actionChangeStatus);
		ButtonChangeStatus.setEnabled(true);
		buttonObjectBar.add(actionChangeStatus);
		
		createAssignmentsPanel.add(buttonObjectBar,BorderLayout.NORTH);

		// Create assignment table
		tableObjectList = new DataTableSorting(null, GetConsole(), "PersistencyObjectList", false)
		{
			/**
			 * No action layer for this table
			 * @param iRow
			 * @return null
			 */
			public Vector GetActionLayer(int iRow) 
			{
				return null;
			}

			/**
			 * Rebuilds the rows from the assignments list
			 */
			public void Reload ()
			{
				// Same rebuild as the manual object table, but every row includes the status cell,
				// so rows are name, status, icon, id, type.
				this.RemoveAllRows();
				if (vecObjectsList!=null){
					for (int i = 0; i < vecObjectsList.size(); i++) {
						final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(i);
						final Integer iId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
						final String strName = (String) tabParams.get(Handler.DB_PARAM_OBJECTNAME);
						final String strObjectIcon = (String) tabParams.get(Handler.DB_PARAM_OBJECTSMALLICON);
						final String strObjectType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
						
						Vector vecOneRow=new Vector();
						vecOneRow.add(strName);
						vecOneRow.add(WidgetLocale.Lookup(Handler.STATUS_UNAUTHORIZED));
						vecOneRow.add(strObjectIcon);
						vecOneRow.add(iId);
						vecOneRow.add(strObjectType);
						
						tableObjectList.AddRow(vecOneRow);		
					}}
				super.Reload();
			}
			
			/**
			 * Double clicks are ignored
			 * @param iRow
			 */
			public void RowDoubleClicked(int iRow) {
			}
			/**
			 * Override icon for column 0 to display the type of current object
			 */
			public ImageIcon GetRowIcon (int iRow)
			{
				final String strPath = (String)colObjectIcon.GetAt(iRow);
				return IconTable.LoadImageIcon(strPath);
			}

			/**
			 * Override icon for column different from 0 to display the status of assignment
			 */
			public ImageIcon GetRowIcon (int iRow,int iColumn)
			{
				// icon to status column
				if (iColumn==0){
					return GetRowIcon(iRow);
				}else{
					if (GetColumnName(iColumn).equals(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS))){
						final String strStatus = (String)colAuthorizedSLM.GetAt(iRow);
						if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED))){
							return IconTable.LoadImageIcon("or/status_success.gif");}
						else{
							return IconTable.LoadImageIcon("or/status_failure.gif");}
					}
				}
				return null;
			}
		};
		// Add column to assignments table
		tableObjectList.AddColumn(WidgetLocale.Lookup("_COLNAME_OBJECTNAME_"));
		// The status column is unconditional here, so ChangeStatusButtonClicked and
		// FinishAutomatic can always read colAuthorizedSLM.
		colAuthorizedSLM = tableObjectList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.DB_PARAM_STATUS);
		colObjectIcon = tableObjectList.AddHiddenColumn("");
		colObjectID = tableObjectList.AddHiddenColumn("");
		colObjectType = tableObjectList.AddHiddenColumn("");
		tableObjectList.GetWidget().setPreferredSize(new Dimension(300,425));
		createAssignmentsPanel.add(tableObjectList.GetWidget(),BorderLayout.CENTER);

		// FinishClicked recognises this name and routes to FinishAutomatic.
		createAssignmentsPanel.setName(DEVICEASSIGNMENTSPANEL);
		return createAssignmentsPanel;
	}

	/**
	 * Add devices to assignments list
	 * @param ae Event
	 */
	protected void addDeviceButtonClicked(ActionEvent ae) 
	{	
		// Performs the same license-count check as CheckBeforeAssignment, without the content-row
		// check. A non-zero first result shows a warning and stops before the picker opens.
		AgentXmlProxy agProxy = GetConsole().GetAgentProxy();
		Hashtable hashQuery = new Hashtable();
		hashQuery.put(Handler.DB_PARAM_LICENSE_FEATURENAME, Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT); 
		if (agProxy.PerformAction(Handler.DB_ACTNAME_GET_AVAILABLE_LICENSES_COUNT, hashQuery)==true)
		{
		    Integer iLicenseLeft = null;
		    int iCode = 0;
			Vector vecResult = agProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if (vecResult != null)
			{
				/* Extract the results */
				iLicenseLeft = (Integer) vecResult.elementAt(0);
				iCode = iLicenseLeft.intValue();
				if (iCode != 0)
				{
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + iLicenseLeft + "_"), OptionPane.WARNING_MESSAGE);
					return;
				}
					
			}
		}
		Integer iLicenseLeft = null;
		    	
    	// The picker is opened for iAppListID. In automatic mode no list creation page is built,
    	// so that id is still its initial 0. Chosen items are appended to vecObjectsList.
    	final SelectObjectPopup parentPopup = new SelectObjectPopup(GetConsole(),
    			iAppListID,
    			Handler.OBJECTTYPE_APPLICATIONLISTS,
    			Handler.OBJECTTYPE_DEVICE,
    			Handler.OBJECTTYPE_DEVICE_GROUP,
    			"_WINTITLE_SELECTDEVICE_POPUP_",
    			"_POPUP_SLMSELECTEXISTINGDEVICE_NOTE_",
    			null,
    			SelectBasePopup.SELECT_BOTH,
    			true){
    		protected void OkClicked() {
    			Vector vecTemp = this.GetSelectedObject();
    			if (vecTemp==null || vecTemp.size()==0)
    			{
    				int iResponse = OptionPane.ShowConfirmDialog(this.consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"), OptionPane.INFORMATION_MESSAGE);
					if (iResponse == OptionPane.YES_OPTION)
						this.CloseWindow();
    			}
    			else
    			{
    				this.SaveUserInput(vecTemp);
    				CloseWindow();
    			}
    		}
    		public void SaveUserInput(Vector vecTemp) {
				for (int i=0;i<vecTemp.size();i++){
					Hashtable tab = (Hashtable)vecTemp.elementAt(i);
					vecObjectsList.add(tab);}
    		}
    	};
    	parentPopup.setVisible(true);
		tableObjectList.Reload();				
	}

	/**
	 * Remove devices from assignments list
	 * @param ae Event
	 */
	protected void removeDeviceButtonClicked(ActionEvent ae) 
	{
		// Same removal as removeObjectButtonClicked: at most one matching entry per selected row,
		// then the table is rebuilt.
		final Vector vecSelectedRows = tableObjectList.GetSelectedRows();

		for (int i=0;i<vecSelectedRows.size();i++){
			int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
			Integer iId = (Integer)colObjectID.GetAt(iRow);
			String strRowType = (String)colObjectType.GetAt(iRow);	
			for (int j = 0; j < vecObjectsList.size(); j++) 
			{
				final Hashtable tabParams = (Hashtable) vecObjectsList.elementAt(j);
				final Integer iObjId = (Integer) tabParams.get(Handler.DB_PARAM_OBJECTID);
				final String strType = (String) tabParams.get(Handler.DB_PARAM_OBJECTTYPE);
				if (iId.intValue() == iObjId.intValue() && strRowType==strType){
					vecObjectsList.remove(j);
					break;}
			}
		}
		tableObjectList.Reload();
	}
	
	/**
	 * Set by FinishAutomatic and read by its navigation popup through AppListCreationWizard.this,
	 * since the popup is an inner class.
	 */
	String SLMName = "";
	String AppName = "";

	/**
	 * finish the automatic wizard functionnality
	 */
	public void FinishAutomatic()
	{
		// Reloads the license-unit table and sends all its units and the assigned devices and
		// groups, with their statuses, to the agent action V64DbSMLAutomatic. A non-zero first
		// result shows a warning and returns without closing. It then offers navigation, to the
		// licensed application alone or through a popup that also offers the application list.
		AgentXmlProxy agProxy = GetConsole().GetAgentProxy();
		Hashtable hashQuery = new Hashtable();
		Vector vecLU = new Vector();
		boolean bValue = false;
		// Reloading first makes hashLicenseUnits current before it is enumerated.
		licensedSoftCatalogAppForLU.Reload();
		Enumeration iterator = licensedSoftCatalogAppForLU.hashLicenseUnits.elements();
		while (iterator.hasMoreElements()) 
		{
			Hashtable tab = (Hashtable)iterator.nextElement();
			Boolean isSelected = (Boolean)tab.get("ToBeMonitored");
			// SLMName ends up as the name of the unit enumerated last. AppName is the name of the
			// last unit whose ToBeMonitored flag is true, and bValue records that at least one
			// was.
			SLMName = (String)tab.get(Handler.DB_PARAM_NAME);
			if (isSelected)
			{
				AppName = (String)tab.get(Handler.DB_PARAM_NAME);
				bValue = true;
			}
			vecLU.add(tab);
		}
		// Every unit is sent whatever its ToBeMonitored flag.
		hashQuery.put("LicenseUnits", vecLU);
		Vector vecTabObjects = new Vector();
		if(vecObjectsList != null)
		{
			for (int i=0;i<vecObjectsList.size();i++)
			{
				Hashtable tabObject = (Hashtable)vecObjectsList.elementAt(i);
				String strStatusValue = Handler.STATUS_UNAUTHORIZED;
				// The status is read from table row i for list entry i, relying on the rows being
				// in vecObjectsList order as Reload builds them.
				final String strStatus = (String)colAuthorizedSLM.GetAt(i);
				if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AUTHORIZED)))
				{
					strStatusValue = Handler.STATUS_AUTHORIZED;
				}
				// The status is written into the list's own hashtable, so the entries in
				// vecObjectsList are changed in place before being sent.
				tabObject.put(Handler.DB_PARAM_STATUS, strStatusValue);
				vecTabObjects.add(tabObject);				
			}
		}
		hashQuery.put("AssignedObj",vecTabObjects);
		if (agProxy.PerformAction("V64DbSMLAutomatic", hashQuery)==true)
		{
		    Integer iResult = null;
		    int iCode = 0;
			Vector vecResult = agProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if (vecResult != null){
				iResult = (Integer) vecResult.elementAt(0);
				iCode = iResult.intValue();
				if (iCode != 0){
					OptionPane.ShowMessageDialog(this.GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"), OptionPane.WARNING_MESSAGE);
					return;}}
		}
		hashQuery=null;
		
		// With no monitored unit there is no application list to offer, so only the licensed
		// application is proposed, by the last name collected.
		if (!bValue){
			int iAnswer = OptionPane.ShowConfirmDialog(GetConsole(), 
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"), 
					WidgetLocale.Lookup("_MESSAGEBOX_GOTOSLM_"), 
					OptionPane.QUESTION_MESSAGE);
			if(iAnswer == OptionPane.YES_OPTION){
				GetConsole().GoToNode(SLMName,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);
			}
		}else{
			// Both of this popup's buttons call GoToObjects, so closing it either way navigates
			// according to its check boxes.
			new AppListCreationWizardPopup(WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), "",PopupBase.YES_NO_BUTTONS,GetConsole())
			{
				public void OkClicked()
				{
					GoToObjects();
				}

				/**
				 * Goes to the object chosen in the popup
				 */
				protected void GoToObjects()
				{
					// The licensed application takes precedence when both choices are selected;
					// with neither, the popup just closes.
					if (GetGoToSLM()!=null && GetGoToSLM().isSelected()){
						GetConsole().GoToNode(AppListCreationWizard.this.SLMName,Handler.OBJECTTYPE_LICENSEDAPPLICATIONS);}
					else if (GetGoToAPP()!=null && GetGoToAPP().isSelected()){
						GetConsole().GoToNode(AppListCreationWizard.this.AppName,Handler.OBJECTTYPE_APPLICATIONLISTS);}
					CloseWindow();
				}

				public void CancelClicked()
				{
					GoToObjects();
				}
			}.setVisible(true);
		}
		// The wizard closes after whichever navigation prompt was shown.
		CloseWindow();
	}

	/**
	 * Kept in fields by addSLMAttachmentsPage; the other pages keep their buttons as locals.
	 */
	private JButton addAttachmentButton;
	private JButton removeAttachmentButton;

	// Define the wizard's sub panels
	private String ADDQUESTIONNAIREPANEL = "addquestionnairepanel";
	/**
	 * Component and card names used as keys. NextClicked, FinishClicked, ManageStepPage and
	 * SetStepText find pages by these strings, and the CardLayout panels find cards by them, so
	 * each must stay distinct.
	 */
	private String CREATESLMPANEL = "createslmpanel";
	private String ADDSLMOBJECTSPANEL = "addslmobjectspanel";
	private String ADDSLMSWCATALOGPANEL = "addslmswcatalogpanel";
	private String SLMLICENSESPANEL = "slmlicensespanel";
	private String SLMATTACHMENTSPANEL = "slmattachmentspanel";
	private String CREATEPANEL = "createpanel";
	private String ADDAPPLICATIONSPANEL = "addapplicationspanel";
	private String ADDSCHEDULEPANEL = "addschedulepanel";
	private String CREATESCHEDULEPANEL = "createschedulepanel";
	private String ASSIGNMENTSPANEL = "assignmentspanel";
	private String DEVICEASSIGNMENTSPANEL = "deviceassignmentspanel";
	private String SLMAPPLICATIONSPANEL = "slmapplicationspanel";
	private String SLMQUERIESPANEL = "slmqueriespanel";
	private String SLMSOFTWARECATALOGPANEL = "slmsoftwarecatalogpanel";
	private String SLMSOFTWARECATALOGPANELLU = "slmsoftwarecatalogpanellu";
	private String APPLISTAPPLICATIONSPANEL = "applistapplicationspanel";
	private String APPLISTSOFTWARECATALOGPANEL = "applistsoftwarecatalogpanel";
	
	/* Define questionnaire variables */
	private JPanel stepQuestionnairePanel;
	/**
	 * Field initialisers run before the constructor body, so these controls exist before
	 * AddQuestionnaireStep attaches listeners and before any isSelected call.
	 */
	private JRadioButton radioAutomaticMode = new JRadioButton();
	private JRadioButton radioConfigureAppListMode = new JRadioButton();
	private JRadioButton radioConfigureSLMMode = new JRadioButton();
	private JCheckBox cbScheduleStep = new JCheckBox(WidgetLocale.Lookup("_MISC_CONFIGURE_ADD_SCHEDULE_STEP_"));
	private JCheckBox cbAttachmentStep = new JCheckBox(WidgetLocale.Lookup("_MISC_CONFIGURE_ADD_ATTACHMENT_STEP_"));
	
	/* Define common variables */
	private WizardObjectPage createPanel;
	
	/* Define applicaltion variables */
	private Integer iAppListID = new Integer(0);
	/**
	 * Defaults to the monitored type. NextClicked replaces it with the type chosen on the creation
	 * page.
	 */
	private String strAppListType = Handler.OBJECTTYPE_MONITOREDAPPLICATION;
	/**
	 * Defaults to the software catalog, matching the card AddApplicationsPage shows first.
	 */
	private String strSource = Handler.OBJECTTYPE_SOFTWARECATALOG;
	/**
	 * A value of 0 means no parent is preset for created objects.
	 */
	private Integer iRootId;
	private JLabel warningNote;
	
	/* Define applications page variables */
	private JPanel addApplicationsPanel;
	private DataTableApplicationListsApp tableAppListApplications;
	private DataTableSoftwareCatalog tableAppListSoftCatalog;
	private JToolBar buttonBarApplication;
	
	/* Define schedule template page variables */
	private JPanel addScheduleTemplatePanel;
	private ConsolePaneDataTable tableScheduleTemplate;
	private DataColumn colId;
	private DataTableSchedule dataTableSchedule;
	/**
	 * 0 means no schedule relation is created. It holds the chosen template's id otherwise.
	 */
	private Integer iScheduleID = new Integer(0);
	/**
	 * Stays 0 unless CreateScheduleTemplatePage ran; a non-zero value is destroyed on cancel or
	 * when not chosen.
	 */
	private Integer iCreatedScheduleID = new Integer(0);
	private JPanel createScheduleTemplatePanel;
	private WizardObjectPage scheduleTemplatePanel;
	private JRadioButton createScheduleTemplate;
	private JRadioButton useNoScheduleTemplate;
	private JRadioButton useScheduleTemplate;
	private boolean fUseExistingScheduleTemplate = false;
	/**
	 * Starts true to match the preselected "no template" option.
	 */
	private boolean fUseNoScheduleTemplate = true;
	/**
	 * Becomes true once Next is pressed on the create-schedule page.
	 */
	private boolean fCreateScheduleTemplate = false;
	
	/* Define assignements page variables */
	private JPanel createAssignmentsPanel;
 	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
 	private DataColumn colObjectType;
 	private DataColumn colAuthorizedSLM;
 	private DataColumn colObjectIcon;
 	/**
 	 * Each entry is a hashtable keyed by object id, name, type and small icon. The object tables
 	 * mirror this list and the Finish methods read it.
 	 */
 	private Vector vecObjectsList = new Vector();
 	private DataTableSorting tableUserList;
	private DataColumn colUserID;
 	private DataColumn colUserType;
 	private DataColumn colUserIcon;
 	/**
 	 * Users and user groups chosen for the application list, in the same hashtable form as
 	 * vecObjectsList.
 	 */
 	private Vector vecUsersList = new Vector();
	private JToolBar buttonUserBar;
	private JPanel panelUser;
	
	/* end wizard variables */
	private boolean fActivateApplicationList = false;
	/**
	 * Exists only after FinishAppList's activation popup has been built.
	 */
	private JCheckBox cbGoToApplicationList;
	
	/* Define S/M creation variables */
	private WizardObjectPage createSLMPanel;
	/**
	 * 0 until AddCreateSLMPage runs. Every licensed-application table is bound to this id, and
	 * CancelClicked destroys the object only when it is non-zero.
	 */
	private Integer iSLMID = new Integer(0);
	private JPanel addSLMObjectsPanel;
	private JPanel addSLMSoftwareCatalogPanel;
	private DataTableLicensedApplicationsApp licensedApplicationsApp;
	private DataTableLicensedApplicationsQuery licensedApplicationsQueries;
	private DataTableSoftwareCatalog licensedSoftCatalogApp;
	private DataTableSoftwareCatalog licensedSoftCatalogAppForLU;
	/**
	 * Names which content table counts in the content checks. It is set by NextClicked from the
	 * evaluation type and defaults to the catalog card shown first.
	 */
	private String strSLMTypeShowing = Handler.OBJECTTYPE_SOFTWARECATALOG;
	private JPanel addSLMLicensesPanel;
	private DataTableLicensedApplicationsLicenses tableSLMLicenses;
	private JPanel addSLMAttachmentsPanel;
	private DataTableLicensedApplicationsAttachments tableSLMAttachments;
}
