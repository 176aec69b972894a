/*
 * Implements a Swing wizard that builds a new operation rule across up to four pages: rule
 * definition, steps, packages and dependencies. The packages page only exists when the
 * distribution feature is licensed. The definition page is built first, and the rule id is read
 * from it at once. The steps, packages and dependencies tables are all bound to that id, so that
 * page must be built before them. Two option checkboxes show or hide the packages and dependencies
 * pages. Finish links the rule to its folder, undoes relations for options left unchecked, and
 * refuses to close until the rule has a numbered step; Cancel destroys the rule by its id.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.DataTableOpeRuleDependencies;
import com.velrania.console.datatable.DataTableOpeRulePackages;
import com.velrania.console.datatable.DataTableOpeRuleSteps;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneOpeRuleGroupCN;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * Page handlers only delegate to the data tables, while FinishClicked and CancelFunction do the
 * server-side cleanup, so both paths must run to avoid leaving relations or a half-built rule
 * behind.
 */
public class OpRuleCreationWizardPopup extends WizardBase
{
	/**
	 * The same node passed to the base class; only used for the package relation that is made when
	 * the wizard opens for a package.
	 */
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * Opens the wizard without a package, so the definition page offers the default name key
	 * "_DB_NEW_OR_" and no package relation is made.
	 */
	public OpRuleCreationWizardPopup(ConsoleNodeServices parentNode, Integer iRootId, boolean fromOpRuleNode)
	{
		this(null , parentNode, iRootId, fromOpRuleNode);
	}

	/**
	 * When hPackageParams is given, its package name becomes the default rule name and its package
	 * id is linked to the rule as soon as the definition page is built. When fromOpRuleNode is
	 * true, iRootId becomes the parent folder and Finish refreshes the selected group node.
	 */
	public OpRuleCreationWizardPopup(Hashtable hPackageParams, ConsoleNodeServices parentNode, Integer iRootId, boolean fromOpRuleNode)
	{
		super(WidgetLocale.Lookup("_WINTITLE_OPRULECREATIONWIZARD_POPUP_"),
				  parentNode,
				  "wizard/wzd_or.png",
				  "_wizards_or_"
				  );

		// These fields must be set before CreateAndPlaceObjects, because addOpRuleCreateStep reads
		// the package parameters, the flag and the root id, and the dependencies table reads
		// strOpRuleType.
		this.hPackageParams = hPackageParams;
		consoleNodeServices = parentNode;
		this.iRootId = iRootId;
		fFromOpRuleNode = fromOpRuleNode;
		strOpRuleType = Handler.OBJECTTYPE_OPERULE;

		// Minimum size of the popup in pixels, held by the base class.
		POPUP_MINIMUM_SIZE_X = 550;
		POPUP_MINIMUM_SIZE_Y = 300;

		// Create and place all the necessary elements
		CreateAndPlaceObjects();

		// Runs the overriding pack, which needs createPanel, so it can only follow
		// CreateAndPlaceObjects.
		pack();

		FinishInitialisation();

		// Center this window
		CenterWindow();
	}

	/**
	 * After the base layout pass, gives focus to the name field of the definition page;
	 * createPanel must already exist, or this throws a NullPointerException.
	 */
	public void pack()
	{
		super.pack();
		createPanel.SetRequestFocusOnNameField();
	}

	/**
	 * Pages are added first so the checkboxes exist before AddOpRuleOptions reads them to hide or
	 * show the optional pages.
	 */
	public void CreateAndPlaceObjects()
	{
		AddPages();
		AddOpRuleOptions();
	}

	/**
	 * Page order is definition, steps, packages (licensed only), dependencies. Each ternary reuses
	 * a panel field that is already set; otherwise the builder creates the panel and stores it in
	 * that field.
	 */
	private void AddPages()
	{
		AddPage(stepOpRuleCreatePanel != null ? stepOpRuleCreatePanel : addOpRuleCreateStep(),
				"_OPW_STEP_OPRULECREATE_",
				"ors/or_wizards_define");

		AddPage( stepOpRuleAddStepPanel != null ? stepOpRuleAddStepPanel : addOpRuleAddStepStep(),
				"_OPW_STEP_OPRULEADDSTEP_",
				"ors/or_wizards_steps");

		// Without the distribution license no packages panel or table is built, so
		// stepOpRuleAddPackagePanel and dataTableOpeRulePackages stay null.
		if (CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION))
			AddPage( stepOpRuleAddPackagePanel != null ? stepOpRuleAddPackagePanel : addOpRuleAddPackageStep(),
				"_OPW_STEP_OPRULEADDPACKAGE_",
				"ors/or_wizards_pkgs");

		AddPage( stepOpRuleAddDependencePanel != null ? stepOpRuleAddDependencePanel : addOpRuleAddDependenceStep(),
				"_OPW_STEP_OPRULEADDDEPENDENCE_",
				"ors/or_wizards_dependency");

	}

	private JPanel addOpRuleCreateStep()
	{
		// The definition page stacks the object page in row 0 and the options box below it, both
		// stretched to full width.
		stepOpRuleCreatePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConst = new GridBagConstraints();

		gridConst.gridx = 0;
		gridConst.gridy = 0;
		gridConst.fill = GridBagConstraints.HORIZONTAL;
		gridConst.anchor = GridBagConstraints.NORTH;

		gridConst.weightx = 1.0;
		gridConst.weighty = 1.0;

		gridConst.insets = new Insets(20, 10, 10, 10);

		// Audit fields and notes are kept off the definition form.
		Vector hideMembers = new Vector();

		hideMembers.add(Handler.DB_ATTRNAME_GENERAL_CREATEDBY);
		hideMembers.add(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
		hideMembers.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFBY);
		hideMembers.add(Handler.DB_ATTRNAME_GENERAL_LASTMODIFTIME);
		hideMembers.add(Handler.DB_ATTRNAME_GENERAL_NOTES);

		// Localization key of the default rule name; a package's name replaces it when package
		// parameters are given.
		String defaultObjetcName = "_DB_NEW_OR_";

		if (hPackageParams != null)
			defaultObjetcName = (String)hPackageParams.get(Handler.DB_PARAM_PACKAGENAME);

		createPanel = new WizardObjectPage(Handler.OBJECTTYPE_OPERULE,
							   Handler.OBJECTTYPE_OPERULE_FOLDER,
							   hideMembers,
							   GetConsole() ,
							   "_TOOLTIP_SELECTPARENT_",
							   defaultObjetcName,
							   "_DB_NEW_ORFOLDER_");

		// The id and name are taken as soon as the object page exists; the tables of the later
		// pages are constructed with this id, which is why this page is built first.
		iOpRuleId = createPanel.GetObjectId();
		strOpRuleName = createPanel.GetObjectName();

		// When opened from a rule group node, that node's id becomes the preselected parent
		// folder.
		if (fFromOpRuleNode)
			createPanel.SetParent(iRootId);

		// When the wizard is opened for a package, the new rule is linked to that package as soon
		// as the page is built. A non-zero error code is shown to the user, and the wizard carries on.
		if (hPackageParams != null)
		{
			// Link the new rule to the given package
    			int iErrorCode = ObjectTools.CreateRelation( (Integer)hPackageParams.get(Handler.DB_PARAM_PACKAGEID) ,
								Handler.OBJECTTYPE_OPPKG,
								Handler.OBJECTTYPE_OPERULE,
								iOpRuleId ,
								Handler.DB_RELATION_OPRULEPACKAGES,
								consoleNodeServices);
			// A non-zero code selects a localized message by key, e.g. code 12 shows
			// "_ERRORCODE_12_"; page construction continues either way.
			if (iErrorCode != 0)
			{
			  System.out.println("*** ErrorCode " + iErrorCode);
			  OptionPane.ShowMessageDialog( this.GetConsole() ,
						      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
						      WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_") ,
						      OptionPane.ERROR_MESSAGE );
			}

		}

		// GridBagLayout copies the constraints on add, so gridConst can be changed afterwards for
		// the next components.
		stepOpRuleCreatePanel.add(createPanel, gridConst);

		// Row 5 with width 2 places the options box below the object page, which is the only other
		// component in this grid.
		gridConst.gridx = 0;
		gridConst.gridy = 5;
		gridConst.gridheight = 1;
		gridConst.gridwidth = 2;
		gridConst.insets = new Insets(10, 10, 20, 10);
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		stepOpRuleCreatePanel.add(optionsPanel, gridConst);
		TitledBorder tbBorder = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_MISC_PKG_OPTIONS_"));
		tbBorder.setTitleFont(DefaultFontPB);
		optionsPanel.setBorder(BorderFactory.createCompoundBorder(tbBorder, BorderFactory.createEmptyBorder(10, 10, 10, 10)));

		// These constraints are for the inner grid of optionsPanel: the packages checkbox in row
		// 0, the dependencies checkbox in row 1.
		gridConst.anchor = GridBagConstraints.NORTHWEST;
		gridConst.insets = new Insets(10, 30, 10, 30);
		gridConst.weighty = 1.0;
		gridConst.gridwidth = 1;

		gridConst.gridx=0;
		gridConst.gridy=0;

		// Without the license the packages checkbox is never created and cbAddPackages stays null,
		// which is why later code tests it before use.
		if (CheckLicensesRights.CheckLicense(this.GetConsole(), Handler.DB_LICENSEFEATURE_DISTRIBUTION))
		{
			cbAddPackages = new JCheckBox(WidgetLocale.Lookup("_LABEL_ADDITIONALPACKAGES_"));
			// The action command sends clicks to this class's actionPerformed, which shows or
			// hides the packages page.
			cbAddPackages.setActionCommand(EVENT_OPTIONPKG);
			cbAddPackages.addActionListener(this);
			cbAddPackagesBalloon = new BalloonTip(cbAddPackages, "_LABEL_ADDITIONALPACKAGES_");
			optionsPanel.add(cbAddPackages, gridConst);
		}

		// The dependencies checkbox is always created, so cbAddDependencies is non-null once this
		// page is built.
		gridConst.gridy=1;

		cbAddDependencies = new JCheckBox(WidgetLocale.Lookup("_LABEL_ADDITIONALDEPENDENCIES_"));
		cbAddDependencies.setActionCommand(EVENT_OPTIONDEPENDENCIES);
		cbAddDependencies.addActionListener(this);
		cbAddDependenciesBalloon = new BalloonTip(cbAddDependencies, "_LABEL_ADDITIONALDEPENDENCIES_");
		optionsPanel.add(cbAddDependencies, gridConst);

		// NextClicked compares this name to recognise the definition page.
		stepOpRuleCreatePanel.setName(OPRULECREATEPANEL);

		return stepOpRuleCreatePanel;
	}

	/**
	 * Builds the packages page: a toolbar of add and remove actions above the rule's package
	 * table.
	 */
	private JPanel addOpRuleAddPackageStep()
	{
		stepOpRuleAddPackagePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConst = new GridBagConstraints();

		gridConst.gridx = 0;
		gridConst.gridy = 0;
		gridConst.fill = GridBagConstraints.HORIZONTAL;
		gridConst.anchor = GridBagConstraints.NORTH;

		gridConst.weightx = 1.0;
		gridConst.weighty = 1.0;

		gridConst.insets = new Insets(20, 10, 20, 10);

		// Buttons
		AbstractAction addAction = new AbstractAction("",
			IconTable.LoadImageIcon("device/packager/package_plus.gif") )
		{
			// Delegates to the handler, which also reloads the steps table.
			public void actionPerformed(ActionEvent ae)
			{
			        addPackageButtonClicked(ae);
			}
		};
		addAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_ADD_"));
		addPackageButton = new JButton(addAction);
		addPackageButton.setEnabled(true);

		AbstractAction removeAction = new AbstractAction("",
			IconTable.LoadImageIcon("device/packager/package_minus.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
				removePackageButtonClicked(ae);
			}
		};
		removeAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removePackageButton = new JButton(removeAction);
		removePackageButton.setEnabled(true);

		JToolBar mostImportantButtonsToolBar = new JToolBar(JToolBar.HORIZONTAL);
		mostImportantButtonsToolBar.setBorder(null);
		mostImportantButtonsToolBar.setFloatable(false);
		mostImportantButtonsToolBar.setMargin(new Insets(5, 5, 5, 5));
		mostImportantButtonsToolBar.setRollover(true);
		mostImportantButtonsToolBar.add(addAction);
		mostImportantButtonsToolBar.add(removeAction);

		JPanel packagePanel = new JPanel(new BorderLayout());
		stepOpRuleAddPackagePanel.add(packagePanel, gridConst);
		packagePanel.add(mostImportantButtonsToolBar, BorderLayout.NORTH);
		// The anonymous subclass makes CanEditSelection return false for this table; its rows are
		// bound to the rule id read from the definition page.
		dataTableOpeRulePackages = (new DataTableOpeRulePackages(null, GetConsole(), "PersistencyOpeRuleCN", iOpRuleId, false)
			{
		    		public boolean CanEditSelection() { return false; }
			});
		packagePanel.add(dataTableOpeRulePackages.GetWidget(), BorderLayout.CENTER);
		// 450 by 300 pixels gives the table a fixed starting size inside the stretched page.
		dataTableOpeRulePackages.GetWidget().setPreferredSize(new Dimension(450, 300));

		stepOpRuleAddPackagePanel.setName(OPRULEADDPACKAGEPANEL);

		return stepOpRuleAddPackagePanel;
	}

	/**
	 * Builds the steps page: add, remove, move up, move down and move-to actions over the rule's
	 * step table.
	 */
	private JPanel addOpRuleAddStepStep()
	{
		stepOpRuleAddStepPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConst = new GridBagConstraints();

		gridConst.gridx = 0;
		gridConst.gridy = 0;
		gridConst.fill = GridBagConstraints.HORIZONTAL;
		gridConst.anchor = GridBagConstraints.NORTH;

		gridConst.weightx = 1.0;
		gridConst.weighty = 1.0;

		gridConst.insets = new Insets(20, 10, 20, 10);

		// Buttons
		AbstractAction addAction = new AbstractAction("",
			IconTable.LoadImageIcon("or/step_plus.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
   			        addStepButtonClicked(ae);
			}
		};
		addAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_ADD_"));
		addStepButton = new JButton(addAction);
		addStepButton.setEnabled(true);

		AbstractAction removeAction = new AbstractAction("",
			IconTable.LoadImageIcon("or/step_minus.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
				removeStepButtonClicked(ae);
			}
		};
		removeAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removeStepButton = new JButton(removeAction);
		removeStepButton.setEnabled(true);

		AbstractAction moveUpAction = new AbstractAction("",
			IconTable.LoadImageIcon("menus/up.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
			        moveUpStepButtonClicked(ae);
			}
		};
		moveUpAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_ACTION_UP_STEP_"));
		moveUpStepButton = new JButton(moveUpAction);
		moveUpStepButton.setEnabled(true);

		AbstractAction moveDownAction = new AbstractAction("",
			IconTable.LoadImageIcon("menus/down.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
			        moveDownStepButtonClicked(ae);
			}
		};
		moveDownAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_ACTION_DOWN_STEP_"));
		moveDownStepButton = new JButton(moveDownAction);
		moveDownStepButton.setEnabled(true);

		AbstractAction moveToAction = new AbstractAction("",
			IconTable.LoadImageIcon("or/step_move.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
			        moveToStepButtonClicked(ae);
			}
		};
		moveToAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_ACTION_MOVETO_STEP_"));
		moveToStepButton = new JButton(moveToAction);
		moveToStepButton.setEnabled(true);

		JToolBar mostImportantButtonsToolBar = new JToolBar(JToolBar.HORIZONTAL);
		mostImportantButtonsToolBar.setBorder(null);
		mostImportantButtonsToolBar.setFloatable(false);
		mostImportantButtonsToolBar.setMargin(new Insets(5, 5, 5, 5));
		mostImportantButtonsToolBar.setRollover(true);
		mostImportantButtonsToolBar.add(addAction);
		mostImportantButtonsToolBar.add(removeAction);
		mostImportantButtonsToolBar.add(moveUpAction);
		mostImportantButtonsToolBar.add(moveDownAction);
		mostImportantButtonsToolBar.add(moveToAction);

		JPanel stepPanel = new JPanel(new BorderLayout());
		stepOpRuleAddStepPanel.add(stepPanel, gridConst);
		stepPanel.add(mostImportantButtonsToolBar, BorderLayout.NORTH);
		// Unlike the other two tables, this one keeps its own CanEditSelection.
		dataTableOpeRuleSteps = (new DataTableOpeRuleSteps(null, GetConsole(), "PersistencyOpeRuleCN", iOpRuleId, false));
		stepPanel.add(dataTableOpeRuleSteps.GetWidget(), BorderLayout.CENTER);
		dataTableOpeRuleSteps.GetWidget().setPreferredSize(new Dimension(450, 300));

		stepOpRuleAddStepPanel.setName(OPRULEADDSTEPPANEL);

		return stepOpRuleAddStepPanel;
	}

	/**
	 * Builds the dependencies page: add, remove, move up and move down actions over the rule's
	 * dependency table, which is also given the rule type.
	 */
	private JPanel addOpRuleAddDependenceStep()
	{
		stepOpRuleAddDependencePanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridConst = new GridBagConstraints();

		gridConst.gridx = 0;
		gridConst.gridy = 0;
		gridConst.fill = GridBagConstraints.HORIZONTAL;
		gridConst.anchor = GridBagConstraints.NORTH;

		gridConst.weightx = 1.0;
		gridConst.weighty = 1.0;

		gridConst.insets = new Insets(20, 10, 20, 10);

		// Buttons
		AbstractAction addAction = new AbstractAction("",
			IconTable.LoadImageIcon("or/dependence_plus.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
   			        addDependenceButtonClicked(ae);
			}
		};
		addAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_ADD_"));
		addDependenceButton = new JButton(addAction);
		addDependenceButton.setEnabled(true);

		AbstractAction removeAction = new AbstractAction("",
			IconTable.LoadImageIcon("or/dependence_minus.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
				removeDependenceButtonClicked(ae);
			}
		};
		removeAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_BUTTON_REMOVE_"));
		removeDependenceButton = new JButton(removeAction);
		removeDependenceButton.setEnabled(true);

		AbstractAction moveUpAction = new AbstractAction("",
			IconTable.LoadImageIcon("menus/up.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
			        moveUpDependenceButtonClicked(ae);
			}
		};
		moveUpAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_ACTION_UP_DEPENDENCE_"));
		moveUpDependenceButton = new JButton(moveUpAction);
		moveUpDependenceButton.setEnabled(true);

		AbstractAction moveDownAction = new AbstractAction("",
			IconTable.LoadImageIcon("menus/down.gif") )
		{
			public void actionPerformed(ActionEvent ae)
			{
			        moveDownDependenceButtonClicked(ae);
			}
		};
		moveDownAction.putValue( Action.SHORT_DESCRIPTION , WidgetLocale.Lookup("_ACTION_DOWN_DEPENDENCE_"));
		moveDownDependenceButton = new JButton(moveDownAction);
		moveDownDependenceButton.setEnabled(true);

		JToolBar mostImportantButtonsToolBar = new JToolBar(JToolBar.HORIZONTAL);
		mostImportantButtonsToolBar.setBorder(null);
		mostImportantButtonsToolBar.setFloatable(false);
		mostImportantButtonsToolBar.setMargin(new Insets(5, 5, 5, 5));
		mostImportantButtonsToolBar.setRollover(true);
		mostImportantButtonsToolBar.add(addAction);
		mostImportantButtonsToolBar.add(removeAction);
		mostImportantButtonsToolBar.add(moveUpAction);
		mostImportantButtonsToolBar.add(moveDownAction);

		JPanel objectPanel = new JPanel(new BorderLayout());
		stepOpRuleAddDependencePanel.add(objectPanel, gridConst);
		objectPanel.add(mostImportantButtonsToolBar, BorderLayout.NORTH);
		dataTableOpeRuleDependencies = (new DataTableOpeRuleDependencies(null, GetConsole(), "PersistencyOpeRuleCN", iOpRuleId, strOpRuleType, false)
						{
						      public boolean CanEditSelection() { return false; }
						});
		objectPanel.add(dataTableOpeRuleDependencies.GetWidget(), BorderLayout.CENTER);
		// Only this table is reloaded right after it is built.
		dataTableOpeRuleDependencies.Reload();
		dataTableOpeRuleDependencies.GetWidget().setPreferredSize(new Dimension(450, 300));

		stepOpRuleAddDependencePanel.setName(OPRULEADDDEPENDENCEPANEL);

		return stepOpRuleAddDependencePanel;
	}

	/**
	 * The step handlers below delegate to the steps table, which acts on the rule id it was built
	 * with.
	 */
	protected void addStepButtonClicked(ActionEvent ae)
	{
        	dataTableOpeRuleSteps.AddStep();
	}

	/**
	 * After a step is removed, the packages table is reloaded so it reflects the changed steps.
	 */
	protected void removeStepButtonClicked(ActionEvent ae)
	{
   		dataTableOpeRuleSteps.RemoveStep();
		// The packages table only exists when the distribution feature is licensed
		if (dataTableOpeRulePackages != null)
			dataTableOpeRulePackages.Reload();
	}

	protected void moveUpStepButtonClicked(ActionEvent ae)
	{
        	dataTableOpeRuleSteps.MoveUpStep();
	}

	protected void moveDownStepButtonClicked(ActionEvent ae)
	{
	        dataTableOpeRuleSteps.MoveDownStep();
	}

	protected void moveToStepButtonClicked(ActionEvent ae)
	{
	        dataTableOpeRuleSteps.MoveToStep();
	}

	/**
	 * The dependency handlers below delegate to the dependencies table.
	 */
	protected void addDependenceButtonClicked(ActionEvent ae)
	{
		dataTableOpeRuleDependencies.AddDependence();
	}

	protected void removeDependenceButtonClicked(ActionEvent ae)
	{
		dataTableOpeRuleDependencies.RemoveDependence();
	}

	protected void moveUpDependenceButtonClicked(ActionEvent ae)
	{
		dataTableOpeRuleDependencies.MoveUpDependence();
	}

	protected void moveDownDependenceButtonClicked(ActionEvent ae)
	{
		dataTableOpeRuleDependencies.MoveDownDependence();
	}

	/**
	 * After a package is added, the steps table is bound to the rule id again and reloaded so the
	 * steps page reflects the change; the null test skips this if the steps table was never built.
	 */
	protected void addPackageButtonClicked(ActionEvent ae)
	{
		dataTableOpeRulePackages.AddPackage();
		if (dataTableOpeRuleSteps != null)
		{
			dataTableOpeRuleSteps.SetOpRuleId(iOpRuleId);
			dataTableOpeRuleSteps.Reload();

		}
	}

	/**
	 * Relies on the steps table, which AddPages builds before the packages page.
	 */
	protected void removePackageButtonClicked(ActionEvent ae)
	{
		dataTableOpeRulePackages.DestroyPackage();
		dataTableOpeRuleSteps.Reload();
	}

	/**
	 * Null-safe: a checkbox that was never created counts as unchecked.
	 */
	private boolean IsSelected(JCheckBox cb)
	{
		if( cb!=null && cb.isSelected() )
			return true;
		else
			return false;
	}

	/**
	 * Makes page visibility match the checkboxes. At construction both are unchecked: with the
	 * license both optional pages are hidden; without it only the dependencies page is, since no
	 * packages panel exists.
	 */
	private void AddOpRuleOptions()
	{
		if ( cbAddPackages!=null && IsSelected(cbAddPackages) ) ManageStepPage(OPRULEADDPACKAGEPANEL , true);
		else
			if (stepOpRuleAddPackagePanel != null)
				ManageStepPage(OPRULEADDPACKAGEPANEL , false);

		if ( IsSelected(cbAddDependencies) ) ManageStepPage(OPRULEADDDEPENDENCEPANEL , true);
		else
			if (stepOpRuleAddDependencePanel != null)
				ManageStepPage(OPRULEADDDEPENDENCEPANEL , false);

		pack();
	}

	/**
	 * Returns false with a warning for an empty name, or with an error when a rule of this type
	 * already has the name, e.g. a lookup returning id 42 means the name is taken; a null or zero
	 * id means it is free.
	 */
	private boolean IsOpRuleValid( String opRuleName )
	{
		boolean isOpRuleValid = true;

		if( opRuleName.length() == 0 )
		{
			OptionPane.ShowMessageDialog( this.GetConsole() ,
										  WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_") ,
			                              WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_") ,
			                              OptionPane.WARNING_MESSAGE );
			isOpRuleValid = false;
		}
		else
		{
			Integer iOpRuleIdTmp = ObjectTools.GetObjectId( opRuleName, strOpRuleType, this.GetConsole() );
			if( iOpRuleIdTmp != null && iOpRuleIdTmp.intValue() != 0 )
			{
				OptionPane.ShowMessageDialog( this.GetConsole() ,
											  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
											  WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEALREADYEXISTS_") ,
											  OptionPane.ERROR_MESSAGE );
				isOpRuleValid = false;
			}
		}

		return isOpRuleValid;
	}

	/**
	 * Holds the name read when the definition page is built, refreshed on each Next from that
	 * page, and emptied once Cancel destroys the rule.
	 */
	public String GetOpRuleName()
	{
		return strOpRuleName;
	}

	/**
	 * On the definition page, the attributes are saved before moving on; the name is refreshed
	 * even when saving fails, and a failed save keeps the wizard on that page by skipping the base
	 * Next.
	 */
	protected void NextClicked()
	{
		if( GetCurrentPanel().getName().equals(OPRULECREATEPANEL) )
		{
			boolean rc = createPanel.SaveAttributes();
			strOpRuleName = createPanel.GetObjectName();
			if(!rc) return;
		}

		super.NextClicked();
	}

	/**
	 * When the parent relation cannot be made, the user gets an information message instead of an
	 * error, and Finish goes on.
	 */
	public void CreateRelationWithParentFolder()
	{
		if (!createPanel.CreateParentRelation())
			OptionPane.ShowMessageDialog( this.GetConsole() ,
						      WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_") ,
						      WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_") ,
						      OptionPane.INFORMATION_MESSAGE );
	}

	/**
	 * The steps run in a fixed order: link to the folder, undo relations for unchecked options,
	 * then check for steps. A refused Finish still leaves the earlier changes in place.
	 */
	public void FinishClicked()
	{
		CreateRelationWithParentFolder();

		// Dependencies added while the option was checked remain in the table after it is
		// unchecked, so they are removed here. Ids are gathered from the last row to the first,
		// e.g. rows with ids 7, 8, 9 give [9, 8, 7].
		if (!cbAddDependencies.isSelected() && dataTableOpeRuleDependencies.GetRowCount() > 0)
		{
		  // Remove the dependencies added while the option was checked
		  Vector vOpRuleIds = new Vector();

		  for (int i = dataTableOpeRuleDependencies.GetRowCount() - 1; i >= 0; i--)
		  {
			vOpRuleIds.add((Integer) dataTableOpeRuleDependencies.GetIDColumn().GetAt(i));
		  }

		  int iErrorCode = ObjectTools.DestroyRelation( vOpRuleIds ,
									Handler.OBJECTTYPE_OPERULE,
									Handler.OBJECTTYPE_OPERULE,
									iOpRuleId ,
									Handler.DB_RELATION_OPRULEDEPENDENCES,
									GetConsole());
		  if (iErrorCode != 0)
		  {
			System.out.println("*** ErrorCode " + iErrorCode);
			OptionPane.ShowMessageDialog( this.GetConsole() ,
						      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
						      WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_") ,
						      OptionPane.ERROR_MESSAGE );
		  }
		}

		// The same cleanup for packages, skipped when the license is missing because the checkbox
		// is then null.
		if ( cbAddPackages != null && !cbAddPackages.isSelected() && dataTableOpeRulePackages.GetRowCount() > 0 )
		{
		  // Remove the packages added while the option was checked
		  Vector vPackageIds = new Vector();

		  for (int i = dataTableOpeRulePackages.GetRowCount() - 1; i >= 0; i--)
		  {
			vPackageIds.add((Integer) dataTableOpeRulePackages.GetIDColumn().GetAt(i));
		  }

		  int iErrorCode = ObjectTools.DestroyRelation( vPackageIds,
									Handler.OBJECTTYPE_OPPKG,
									Handler.OBJECTTYPE_OPERULE,
									iOpRuleId,
									Handler.DB_RELATION_OPRULEPACKAGESTEP,
									GetConsole());
		  if (iErrorCode != 0)
		  {
			System.out.println("*** ErrorCode " + iErrorCode);
			OptionPane.ShowMessageDialog( this.GetConsole() ,
						      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
						      WidgetLocale.Lookup("_ERRORCODE_" + iErrorCode + "_") ,
						      OptionPane.ERROR_MESSAGE );
		  }
		  // Reloaded so the steps view reflects the removed package relations.
		  dataTableOpeRuleSteps.Reload();
		}

		// Get the Agent Xml Proxy
		AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();

		// Set only when the rule has a related step whose step number is greater than zero. For
		// example, steps numbered 0 and 2 pass, while a single step numbered 0 does not.
		boolean fHaveSteps = false;

		// Check if at least one step is defined
		Hashtable OpRuleStepHT = new Hashtable();
		OpRuleStepHT.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
		OpRuleStepHT.put(Handler.DB_PARAM_OBJECTID, iOpRuleId);
		OpRuleStepHT.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULESTEPS);

		// A failed request or a null value list leaves fHaveSteps false, so Finish is refused just
		// as for a rule without steps.
		if( agentXmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, OpRuleStepHT) )
		{
			Vector vectpOpRuleSteps = agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if( vectpOpRuleSteps != null )
			{
				Vector vectpOpRuleStepsTemp = new Vector();
				for (int i = 0 ; i < vectpOpRuleSteps.size() ; i++ )
				{
					Hashtable hpOpRuleStep = (Hashtable)vectpOpRuleSteps.elementAt(i);
					Integer iOpRuleStep = (Integer)hpOpRuleStep.get(Handler.DB_PARAM_OPSTEPNUMBER);
					if (iOpRuleStep != null && iOpRuleStep.intValue() > 0)
						fHaveSteps = true;
				}
			}
		}

		// Returning here keeps the wizard open so the user can add a step.
		if (!fHaveSteps)
		{
			OptionPane.ShowMessageDialog( this.GetConsole() ,
						      WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_") ,
						      WidgetLocale.Lookup("_MESSAGEBOX_OPRULE_RULEWITHOUTSTEP_") ,
						      OptionPane.ERROR_MESSAGE );
			return;
		}

		// Refresh the children of the selected rule group
		if ( fFromOpRuleNode )
		{
			((OneOpeRuleGroupCN) GetConsole().GetSelectedConsoleNode()).GetChildrenTable().Reload();
		}

		// The window closes only after every check above has passed.
		CloseWindow();
	}

	/**
	 * Destroys the rule when its id is non-zero. A non-zero error code returns false and keeps the
	 * name; an id of zero returns true with nothing to destroy.
	 */
	public boolean CancelFunction()
	{
		if( iOpRuleId!=null && iOpRuleId.intValue()!=0 )
		{
			int errCode = ObjectTools.DestroyObject( iOpRuleId , strOpRuleType , this.GetConsole() );
			if( errCode != 0 ) return( false );

			strOpRuleName="";
		}
		return( true );
	}

	/**
	 * The result of CancelFunction is not checked, so the base cancel always runs.
	 */
	public void CancelClicked()
	{
   		CancelFunction();
		super.CancelClicked();
	}

	/**
	 * Key events reach the base handler only from a text area and only for keys other than Enter;
	 * all other key events are dropped here.
	 */
	public void keyPressed(KeyEvent evt)
	{
		if( evt.getSource() instanceof JTextArea && evt.getKeyCode() != KeyEvent.VK_ENTER )
		   super.keyPressed(evt);
	}

	/**
	 * Routes option commands to page visibility and sends all other commands to the base class.
	 * For the balloon-tip toggle, the base handler runs first and the resulting
	 * fDisplayBalloonTips is then passed to the definition page's properties popup.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if( event.getActionCommand().equals( EVENT_SHOW_HIDE_BALLOONTIPS ) )
		{
			super.actionPerformed(event);
			createPanel.GetPropertiesPopup().SetBalloonTipsDisplayMode(fDisplayBalloonTips);
		}
		else if( event.getActionCommand().equals(EVENT_OPTIONPKG) )
		{
			// Same rule as in AddOpRuleOptions, but without packing the window again.
			if ( cbAddPackages!=null && IsSelected(cbAddPackages) ) ManageStepPage(OPRULEADDPACKAGEPANEL , true);
			else
				if (stepOpRuleAddPackagePanel != null)
					ManageStepPage(OPRULEADDPACKAGEPANEL , false);
		}
		else if( event.getActionCommand().equals(EVENT_OPTIONDEPENDENCIES) )
		{
			if ( IsSelected(cbAddDependencies) ) ManageStepPage(OPRULEADDDEPENDENCEPANEL , true);
			else
				if (stepOpRuleAddDependencePanel != null)
					ManageStepPage(OPRULEADDDEPENDENCEPANEL , false);
		}
		else
			super.actionPerformed(event);
	}

	// Rule being created
	private Integer iOpRuleId = new Integer(0);
	/**
	 * Name of the rule being built, returned by GetOpRuleName.
	 */
	private String strOpRuleName = "";
	/**
	 * Set to the operation rule type in the constructor; used for the name lookup, the dependency
	 * table and the destroy on cancel.
	 */
	private String strOpRuleType = "";
	/**
	 * Package name and id used to preset the name and link the rule; null when no package is
	 * given.
	 */
	private Hashtable hPackageParams;
	/**
	 * Parent folder id, applied only when fFromOpRuleNode is true.
	 */
	private Integer iRootId = new Integer(0);
	/**
	 * Also decides whether Finish reloads the selected group node's children.
	 */
	private boolean fFromOpRuleNode = false;
	private boolean fReload = false;

	// Creation step
	private JPanel stepOpRuleCreatePanel;

	// Creation step options
	private JCheckBox cbAddPackages;
	/**
	 * Checked state decides whether the dependencies page is shown and whether Finish removes the
	 * listed dependency relations.
	 */
	private JCheckBox cbAddDependencies;
	/**
	 * Object page of the first wizard page; it supplies the rule id and name, saves attributes on
	 * Next and makes the parent relation on Finish.
	 */
	private WizardObjectPage createPanel;

	// Packages step
	private JPanel stepOpRuleAddPackagePanel;
	/**
	 * Null when the distribution feature is not licensed.
	 */
	private DataTableOpeRulePackages dataTableOpeRulePackages;
	private JButton addPackageButton;
	private JButton removePackageButton;

	// Steps step
	private JPanel stepOpRuleAddStepPanel;
	/**
	 * Bound to the rule id; reloaded after package changes.
	 */
	private DataTableOpeRuleSteps dataTableOpeRuleSteps;
	private JButton addStepButton;
	private JButton removeStepButton;
	private JButton moveUpStepButton;
	private JButton moveDownStepButton;
	private JButton moveToStepButton;


	// Dependencies step
	private JPanel stepOpRuleAddDependencePanel;
	/**
	 * Read at Finish to collect the dependency ids to remove.
	 */
	private DataTableOpeRuleDependencies dataTableOpeRuleDependencies;
	private JButton addDependenceButton;
	private JButton removeDependenceButton;
	private JButton moveUpDependenceButton;
	private JButton moveDownDependenceButton;

	// Constants
	private final String OPRULECREATEPANEL = "oprulecreatepanel";
	/**
	 * Names given to the optional and steps panels and passed to ManageStepPage to show or hide
	 * them.
	 */
	private final String OPRULEADDPACKAGEPANEL = "opruleaddpackagepanel";
	private final String OPRULEADDSTEPPANEL = "opruleaddsteppanel";
	private final String OPRULEADDDEPENDENCEPANEL = "opruleadddependencepanel";
	private static String OPRULE_PANELS="oprule_panels";

	// ActionListener events
	private static final String EVENT_OPTIONPKG = "event_optionpackages";
	/**
	 * Action command of the dependencies checkbox, matched in actionPerformed.
	 */
	private static final String EVENT_OPTIONDEPENDENCIES = "event_optiondependencies";

	// Tooltips
	BalloonTip cbAddPackagesBalloon;
	/**
	 * Tooltip for the dependencies checkbox, created on the definition page; its packages
	 * counterpart exists only with the license.
	 */
	BalloonTip cbAddDependenciesBalloon;
}
