package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSoftwareCatalog;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.ButtonSplitPane;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.ToolbarSplitPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The software catalog popup allows to select several objects of the type LicenseUnit, Application, or Suite.
 * They can be selected using one of the 3 possible tabs (Manufacturer/Category/Search).
 * They are then added to the list or removed from the list by pressing the adequate buttons.
 * The Manufacturer, Category and Search tabs have options to:
 * - hide all unmanaged objects.
 * - only show discovered software.
 */
public class SoftwareCatalogPopup extends PopupBase {

	/**
	 * Constructor
	 * @param iParentId The ID of object (computer,semantic area,static area,unit) to which the
	 *        software catalogs are added.
	 * @param strParentType The object type (computer,semantic area,static area,unit) to which the
	 *        software catalogs are added.
	 * @param isedit Indicates if it is a modification
	 * @param data Data table containing all data
	 */
	public SoftwareCatalogPopup(ConsoleNodeServices consoleservices,
			Integer iParentId, String strParentType, boolean isedit, DataTableSoftwareCatalog data) {
		this(consoleservices,iParentId, strParentType, isedit, data, false);
	}
	
	/**
	 * isAutomatic is passed on to the table of selected objects
	 */	
	public SoftwareCatalogPopup(ConsoleNodeServices consoleservices,
			Integer iParentId, String strParentType, boolean isedit, DataTableSoftwareCatalog data, boolean isAutomatic) {
		super(WidgetLocale.Lookup("_WINTITLE_SELECTSOFTWARE_POPUP_"),consoleservices);
		
		this.consoleServices= consoleservices;
		this.iParentId= iParentId;
		this.strParentType= strParentType;
		this.fIsEditing= isedit;
		this.fIsAutomatic = isAutomatic;
		this.data = data;
		this.agent= consoleServices.GetAgentProxy();
		fAutoResising= false;

		// CreatePanel creates tableObjects and loads the manufacturer list, so it must run before
		// tableObjects is used below and before fNoDatabaseUpdate is read.
		CreatePanel();
		
		if (fIsEditing ) {
			// Update the tables
			if (!fNoDatabaseUpdate || !tableObjects.IsReady()){
				tableObjects.Reload();
			}
		}
		
		pack();
		// This runs after any Reload, so the popup always opens with OK disabled until the user
		// adds or removes something.
		SetIsOkButtonEnabled(false);
		CenterWindow();
		return;
	}
	
	/**
	 * Fill the panel with components
	 */
	private void CreatePanel() {
		mainPanel.setLayout(new BorderLayout());
		GetPanel().add(mainPanel, BorderLayout.CENTER);
				
		// Panel which will contain the list of added software catalogs
		JPanel addRemovePanel = new JPanel();
		JPanel gaucherPanel = new JPanel();
		gaucherPanel.setLayout(new BorderLayout());
		// tableObjects must exist before the tab actions run, and the first of them is triggered
		// by doClick at the end of this method.
		CreateAddRemovePanel(addRemovePanel); 
		
		// Panel which will show all the available software catalogs and which will be allow
		// to search software catalogs
		ToolbarSplitPane droitePanel = new ToolbarSplitPane(1, gaucherPanel,addRemovePanel);
		
		// The two buttons 'Add' and 'Remove'
		buttonAdd = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_add.png"));
		buttonAdd.addActionListener(this);
		buttonAdd.setActionCommand(EVENT_ADD);
		buttonAdd.setFont(DefaultFontPB);
		buttonAdd.setPreferredSize( new Dimension (50,25) );
		buttonAdd.setEnabled(false);
		droitePanel.AddButton(buttonAdd);
		buttonRemove = new ButtonSplitPane(IconTable.LoadImageIcon("buttons/btn_remove.png"));
		buttonRemove.addActionListener(this);
		buttonRemove.setActionCommand(EVENT_REMOVE);
		buttonRemove.setFont(DefaultFontPB);
		buttonRemove.setPreferredSize( new Dimension (50,25) );
		buttonRemove.setEnabled(false);
		droitePanel.AddButton(buttonRemove);
		droitePanel.InitialiseDividerCommandPanel(false,false);
		mainPanel.add(droitePanel, BorderLayout.CENTER);
		
		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		centralPanel= new JPanel(new BorderLayout());
		TitledBorder ProductChooserTitber = BorderFactory.createTitledBorder (WidgetLocale.Lookup("_POPUP_SELECTSOFTWARE_SUBTITLE_"));
		ProductChooserTitber.setTitleFont(DefaultFontPB);
		centralPanel.setBorder( BorderFactory.createCompoundBorder(ProductChooserTitber, BorderFactory.createEmptyBorder(5, 5, 5, 5)) ); 
		
		leftButtonGroup = new ButtonGroup();

		// This text field is never shown. It only supplies its background colour for the tab
		// button bar.
		JTextField Temptext= new JTextField();
		leftMenuPane.setBackground(Temptext.getBackground());
		JScrollPane leftScrollPane = new JScrollPane(leftMenuPane);
		leftScrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		leftScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		leftScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		gaucherPanel.add(leftScrollPane,BorderLayout.WEST);
		JPanel SubPanelTmp= new JPanel(new BorderLayout());
		gaucherPanel.add(SubPanelTmp,BorderLayout.CENTER);

		SubPanelTmp.add(centralPanel,BorderLayout.CENTER);
		// The three tab panels are built after buttonAdd and centralPanel exist, because their
		// listeners and the tab actions use both.
		CreateAndPlaceManufacturerOption();
		CreateAndPlaceCategoryOption();
		CreateAndPlaceSearchOption();

		AbstractAction action4 = new AbstractAction(WidgetLocale.Lookup("_TABNAME_MANUFACTURER_"), IconTable.LoadImageIcon("application/manufacturer_l.png")) {
			public void actionPerformed( ActionEvent evt ) {
				// Suppress the combo box reactions while switching the tab
				fChangingTab= true;

				centralPanel.removeAll();
				centralPanel.add(BorderLayout.CENTER, ManufacturerPanel);
				centralPanel.validate();
				centralPanel.repaint();
				
				// Check if a element is selected on the left panel to adapt 'add' button
				WinPopupTreeNode node = (WinPopupTreeNode)treeManufacturer.getLastSelectedPathComponent();
				if (node == null || !node.fSelectable)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);
				fChangingTab= false;
			}
		};
		sectionManufacturer = new JToggleButton(action4);
		leftButtonGroup.add(sectionManufacturer);
		leftMenuPane.add(sectionManufacturer);
		
		AbstractAction action5 = new AbstractAction(WidgetLocale.Lookup("_TABNAME_CATEGORY_"), IconTable.LoadImageIcon("application/category_l.png")) {
			public void actionPerformed( ActionEvent evt ) {

				// Suppress the combo box reactions while switching the tab
				fChangingTab= true;

				centralPanel.removeAll();
				centralPanel.add(BorderLayout.CENTER, CategoryPanel);
				centralPanel.validate();
				centralPanel.repaint();

				// If there are no items in the combo box the tab is activated the first time.
				// --> Fill the combo boxes and the tree.
				if ( comboSuperCategory.getSelectedIndex() < 0){
					// Fill the combo box
					GetListOfCategories();
					
					// Expand the tree and reset the selection as no one is active yet
					treeCategory.setSelectionRow(0);
					// Selecting row 0 makes the listener load the root's children through
					// GetSubGroups. Expanding shows them, and clearing the selection leaves the
					// Add button disabled.
					treeCategory.expandPath(treeCategory.getSelectionPath());
					treeCategory.clearSelection();
				}

				// Check if a element is selected on the left panel to adapt 'add' button
				WinPopupTreeNode node = (WinPopupTreeNode)treeCategory.getLastSelectedPathComponent();
				if (node == null || !node.fSelectable)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);
				fChangingTab= false;
			}
		};
		sectionCategory = new JToggleButton(action5);
		leftButtonGroup.add(sectionCategory);
		leftMenuPane.add(sectionCategory);
		
		AbstractAction action6 = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), IconTable.LoadImageIcon("search/search_l.gif")) {
			public void actionPerformed(ActionEvent evt) {
				// Suppress the combo box reactions while switching the tab
				fChangingTab = true;

				centralPanel.removeAll();
				centralPanel.add(BorderLayout.CENTER, SearchPanel);
				centralPanel.validate();
				centralPanel.repaint();

				// Check that there is only one selected row to know
				// if the 'add' button has to be enabled
				Vector vListSelected = tableSearch.GetSelectedRows();
				if (vListSelected.size() != 1)
					buttonAdd.setEnabled(false);
				else
					buttonAdd.setEnabled(true);
				fChangingTab = false;
			}
		};
		sectionSearch = new JToggleButton(action6);
		leftButtonGroup.add(sectionSearch);
		leftMenuPane.add(sectionSearch);
		
		// Shows the manufacturer tab at startup and runs its action, which also sets the initial
		// state of the Add button.
		sectionManufacturer.doClick();
	}
	
	/**
	 * Creates and place GUI components for the Manufacturer panel.
	 */
	private void CreateAndPlaceManufacturerOption() {
		JPanel noneRadioButtonPanel = null;
		
		noneRadioButtonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridbagconst = new GridBagConstraints();

		// Add checkboxes and combo box of the "Manufacturer" panel
		gridbagconst.gridx = 0;
		gridbagconst.gridy = 0;
		gridbagconst.gridwidth = 1;
		gridbagconst.gridheight = 1;
		gridbagconst.fill = GridBagConstraints.HORIZONTAL;
		gridbagconst.anchor = GridBagConstraints.WEST;
		gridbagconst.weightx = 1;
		gridbagconst.weighty = 1;
		gridbagconst.insets = new Insets(5, 5, 5, 5);
		
		// Checkbox to hide all unmanaged software units
		cbManHideUnmanaged = new JCheckBox(WidgetLocale.Lookup("_MISC_HIDEUNMANAGEDLICENSEUNIT_"));
		cbManHideUnmanaged.setSelected(false);
		// Both manufacturer checkboxes share one command, and either one reloads the manufacturer
		// list with the new filters.
		cbManHideUnmanaged.setActionCommand(EVENT_MANONLYDISCOVEREDSOFT);
		cbManHideUnmanaged.addActionListener(this);
		noneRadioButtonPanel.add(cbManHideUnmanaged, gridbagconst);

		// Checkbox to show only discovered software
		cbManOnlyDiscoveredSoft = new JCheckBox(WidgetLocale.Lookup("_MISC_ONLYSHOWDISCOVEREDSOFTWARE_"));
		cbManOnlyDiscoveredSoft.setSelected(true);
		cbManOnlyDiscoveredSoft.setActionCommand(EVENT_MANONLYDISCOVEREDSOFT);
		cbManOnlyDiscoveredSoft.addActionListener(this);
		gridbagconst.gridy++;
		noneRadioButtonPanel.add(cbManOnlyDiscoveredSoft, gridbagconst);
		
		// Combo box to set the manufacturer
		comboManufacturer = new JComboBox() {
			// While the popup list is open, every keyboard or mouse step changes the index without
			// reloading. The reload is left to setPopupVisible(false), which compares against the
			// item remembered when the popup opened.
			public void setSelectedIndex(int index) {
				super.setSelectedIndex(index);
				// Repaint the tree only if a new element is selected
				if (fChangingTab)
					return;
				
				// Do not repaint the tree if the popup is open
				if (!this.isPopupVisible()){
					ReInitializeTree(treeManufacturer, treeManufacturerModel);
				}
			}

			// On opening, remember the current manufacturer. On closing, rebuild the tree only if
			// the chosen name differs, so reopening and closing on the same entry costs no agent
			// call.
			public void setPopupVisible(boolean v) {
				super.setPopupVisible(v);
				// Repaint the tree only if a new element is selected
				if (fChangingTab){
					return;
				} else if (v){
					// Popup opened
					if (this.getSelectedIndex() >= 0){
						strCurrentManufacturer = this.getSelectedItem().toString();
					}
				} else {
					// Popup closed
					if (this.getSelectedIndex() >= 0 && !this.getSelectedItem().toString().equals(strCurrentManufacturer)){
						ReInitializeTree(treeManufacturer, treeManufacturerModel);
					}
				}
			}
		};
		comboManufacturer.setUI(new MetalComboBoxUI());
		GetListOfManufacturer();
		gridbagconst.gridy++;
		noneRadioButtonPanel.add(comboManufacturer, gridbagconst);
		
		// Creation of root node
		RootManNode= new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLELICENSEUNITS_"),"application/manufacturer.png",WidgetLocale.Lookup("_NODENAME_AVAILABLELICENSEUNITS_"),"",false);
		
		treeManufacturerModel = new DefaultTreeModel(RootManNode);
		treeManufacturer = new JTree(treeManufacturerModel);
		treeManufacturer.setFont(DefaultFontPB);
		treeManufacturer.setShowsRootHandles(true);
		treeManufacturer.setCellRenderer(new SoftTreeFolderRenderer());
		treeManufacturer.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				WinPopupTreeNode le_node = (WinPopupTreeNode) treeManufacturer
						.getLastSelectedPathComponent();
				if (le_node == null)
					return;

				// Children are fetched only when the node has none yet, so a subtree is loaded
				// once. A node whose fetch returned nothing is queried again on each selection.
				if ( le_node.getChildCount() == 0 ){
					GetSubGroups( le_node, treeManufacturerModel, "_DB_ATTR_MANUFACTURER_");
				}

				// Change the status of the 'add' button
				TreePath[] tp_list = treeManufacturer.getSelectionPaths();
				int NbElem = treeManufacturer.getSelectionCount();
				boolean fadd = false;
				// Add is enabled as soon as one selected node is selectable, even when other
				// selected nodes are not.
				for (int i = 0; i < NbElem; i++) {
					WinPopupTreeNode node = (WinPopupTreeNode) tp_list[i].getLastPathComponent();
					if (node.fSelectable) {
						fadd = true;
						break;
					}
				}
				buttonAdd.setEnabled(fadd);
			}
		});
		treeManufacturer.addMouseListener(new TreeMouseAdapter(treeManufacturer,consoleServices));
		// Same pattern as in ReInitializeTree: the selection listener fills the root from the
		// manufacturer already chosen by GetListOfManufacturer, then the selection is dropped
		// again.
		treeManufacturer.setSelectionRow(0);
		treeManufacturer.expandPath(treeManufacturer.getSelectionPath());
		treeManufacturer.clearSelection();

		JScrollPane treeView = new JScrollPane(treeManufacturer);
		treeView.setPreferredSize(new Dimension(310, 350));

		gridbagconst = new GridBagConstraints();
		gridbagconst.gridx = 0;
		gridbagconst.gridy = 0;
		gridbagconst.gridwidth = 1;
		gridbagconst.fill = GridBagConstraints.HORIZONTAL;
		gridbagconst.anchor = GridBagConstraints.WEST;
		gridbagconst.weightx = 1;
		gridbagconst.weighty = 0;
		ManufacturerPanel.add(noneRadioButtonPanel, gridbagconst);

		gridbagconst.gridy++;
		gridbagconst.fill = GridBagConstraints.BOTH;
		gridbagconst.anchor = GridBagConstraints.CENTER;
		gridbagconst.weighty = 1;
		ManufacturerPanel.add(treeView, gridbagconst);
	}
	
	/**
	 * Creates and place GUI components for the category panel.
	 */
	private void CreateAndPlaceCategoryOption() {
		JPanel noneRadioButtonPanel = null;
		
		noneRadioButtonPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridbagconst = new GridBagConstraints();

		// Add checkboxes and combo box of the "Category" panel
		gridbagconst.gridx = 0;
		gridbagconst.gridy = 0;
		gridbagconst.gridwidth = 1;
		gridbagconst.gridheight = 1;
		gridbagconst.fill = GridBagConstraints.HORIZONTAL;
		gridbagconst.anchor = GridBagConstraints.WEST;
		gridbagconst.weightx = 1;
		gridbagconst.weighty = 1;
		gridbagconst.insets = new Insets(5, 5, 5, 5);

		// Checkbox to hide all unmanaged software units
		cbCatHideUnmanaged = new JCheckBox(WidgetLocale.Lookup("_MISC_HIDEUNMANAGEDLICENSEUNIT_"));
		cbCatHideUnmanaged.setSelected(false);
		// Both category checkboxes share one command, and either one reloads the super category
		// and category lists.
		cbCatHideUnmanaged.setActionCommand(EVENT_CATONLYDISCOVEREDSOFT);
		cbCatHideUnmanaged.addActionListener(this);
		noneRadioButtonPanel.add(cbCatHideUnmanaged, gridbagconst);

		// Checkbox to show only discovered software
		cbCatOnlyDiscoveredSoft = new JCheckBox(WidgetLocale.Lookup("_MISC_ONLYSHOWDISCOVEREDSOFTWARE_"));
		cbCatOnlyDiscoveredSoft.setSelected(true);
		cbCatOnlyDiscoveredSoft.setActionCommand(EVENT_CATONLYDISCOVEREDSOFT);
		cbCatOnlyDiscoveredSoft.addActionListener(this);
		gridbagconst.gridy++;
		noneRadioButtonPanel.add(cbCatOnlyDiscoveredSoft, gridbagconst);
		
		// Combo box of the super categories, it fills the category combo box
		comboSuperCategory = new JComboBox() {
			// The combo shows localized names, but the agent needs the raw key. Item i of this
			// combo must therefore always be vecSuperCategory element i, and GetListOfCategories
			// keeps that order.
			public void setSelectedIndex(int index) {
				super.setSelectedIndex(index);
				// Second combo box not affected in case of empty list
				if (fChangingTab || fInitializingCombo)
					return;

				// Repaint the categories combo only if a new element is selected
				// Do not repaint the tree if the popup is open
				if (!this.isPopupVisible()){
					if (this.getSelectedIndex() >= 0 && vecSuperCategory != null) {
						GetListOfCategories(vecSuperCategory.elementAt(this.getSelectedIndex()).toString());
					}
				}
			}

			public void setPopupVisible(boolean v) {
				super.setPopupVisible(v);
				// Second combo box not affected in case of empty list
				if (fChangingTab || fInitializingCombo)
					return;

				// Repaint the categories combo only if a new element is selected
				// Do not repaint the tree if the popup is open
				if (v){
					// Popup opened
					if (this.getSelectedIndex() >= 0){
						strCurrentSuperCategory = this.getSelectedItem().toString();
					}
				} else {
					// Popup closed
					if (this.getSelectedIndex() >= 0 && vecSuperCategory != null && !this.getSelectedItem().toString().equals(strCurrentSuperCategory)){
						GetListOfCategories(vecSuperCategory.elementAt(this.getSelectedIndex()).toString());
					}
				}
			}
		};
		comboSuperCategory.setUI(new MetalComboBoxUI());
		gridbagconst.gridy++;
		noneRadioButtonPanel.add(comboSuperCategory, gridbagconst);

		// The final Combo box containing all the final categories
		comboCategory = new JComboBox() {
			public void setSelectedIndex(int index) {
				super.setSelectedIndex(index);
				// Combo box not affected in case of empty list
				if (fChangingTab || fInitializingCombo)
					return;

				// Repaint the tree only if a new element is selected
				if (!this.isPopupVisible()){
					ReInitializeTree(treeCategory, treeCategoryModel);
				}
			}

			public void setPopupVisible(boolean v) {
				super.setPopupVisible(v);
				// Combo box not affected in case of empty list
				if (fChangingTab || fInitializingCombo)
					return;

				// Repaint the tree only if a new element is selected
				if (v){
					// Popup opened
					if (this.getSelectedIndex() >= 0){
						strCurrentCategory = this.getSelectedItem().toString();
					}
				} else {
					// Popup closed
					if (this.getSelectedIndex() >= 0 && !this.getSelectedItem().toString().equals(strCurrentCategory)){
						ReInitializeTree(treeCategory, treeCategoryModel);
					}
				}
			}
		};
		comboCategory.setUI(new MetalComboBoxUI());
		gridbagconst.gridy++;
		noneRadioButtonPanel.add(comboCategory, gridbagconst);
		
		// Creation of root node
		RootCatNode= new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLELICENSEUNITS_"),"application/category.png",WidgetLocale.Lookup("_NODENAME_AVAILABLELICENSEUNITS_"),"",false);
	
		treeCategoryModel = new DefaultTreeModel(RootCatNode);
		treeCategory = new JTree(treeCategoryModel);
		treeCategory.setFont(DefaultFontPB);
		treeCategory.setShowsRootHandles(true);
		treeCategory.setCellRenderer(new SoftTreeFolderRenderer());
		treeCategory.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent event) {
				WinPopupTreeNode le_node = (WinPopupTreeNode) treeCategory
						.getLastSelectedPathComponent();
				if (le_node == null)
					return;

				if ( le_node.getChildCount() == 0 ){
					GetSubGroups( le_node, treeCategoryModel, "_DB_ATTR_CATEGORY_");
				}

				// Change the status of the 'add' button
				TreePath[] tp_list = treeCategory.getSelectionPaths();
				int NbElem = treeCategory.getSelectionCount();
				boolean fadd = false;
				for (int i = 0; i < NbElem; i++) {
					WinPopupTreeNode node = (WinPopupTreeNode) tp_list[i].getLastPathComponent();
					if (node.fSelectable) {
						fadd = true;
						break;
					}
				}
				buttonAdd.setEnabled(fadd);
			}
		});
		treeCategory.addMouseListener(new TreeMouseAdapter(treeCategory,consoleServices));

		JScrollPane treeView = new JScrollPane(treeCategory);
		treeView.setPreferredSize(new Dimension(310, 350));

		gridbagconst = new GridBagConstraints();
		gridbagconst.gridx = 0;
		gridbagconst.gridy = 0;
		gridbagconst.gridwidth = 1;
		gridbagconst.fill = GridBagConstraints.HORIZONTAL;
		gridbagconst.anchor = GridBagConstraints.WEST;
		gridbagconst.weightx = 1;
		gridbagconst.weighty = 0;
		CategoryPanel.add(noneRadioButtonPanel, gridbagconst);

		gridbagconst.gridy++;
		gridbagconst.fill = GridBagConstraints.BOTH;
		gridbagconst.anchor = GridBagConstraints.CENTER;
		gridbagconst.weighty = 1;
		CategoryPanel.add(treeView, gridbagconst);
	}
	
	/**
	 * Adds the children of a tree node.
	 * The children are fetched from the agent whenever the user selects a node without children.
	 *  
	 * @param le_node		The parent node to initialize.
	 * @param model			Model of the tree to insert nodes.
	 * @param objectType	Filter type of search.
	 */
	private void GetSubGroups( WinPopupTreeNode le_node, DefaultTreeModel model, String objectType ){
		String strTypeParent = le_node.toString();
		
		// Only add data to tree if we are not explicitely initializing the tree
		if (fInitializingCombo || strTypeParent.length() == 0){
			return;
		}
		
		// If the list does not correspond to it's specified filter, do not do anything
		if (objectType.equals("_DB_ATTR_MANUFACTURER_") && comboManufacturer.getSelectedItem() == null){
			return;
		} else if (objectType.equals("_DB_ATTR_CATEGORY_") && comboCategory.getSelectedItem() == null){
			return;
		}
		
		// Get information about the software catalog
		Hashtable hashargument= new Hashtable(); 
		hashargument.put(Handler.DB_PARAM_TYPE, objectType);
		
		if (objectType.equals("_DB_ATTR_MANUFACTURER_")){
			hashargument.put("DiscoveredSoftwareOnly",cbManOnlyDiscoveredSoft.isSelected());
			hashargument.put("HideUnmanaged",cbManHideUnmanaged.isSelected());
	
			// Store the name of the selected manufacturer for the custom filter
			hashargument.put(Handler.DB_PARAM_OBJECTFILTERPARAM, comboManufacturer.getSelectedItem().toString());
		} else {
			hashargument.put("DiscoveredSoftwareOnly",cbCatOnlyDiscoveredSoft.isSelected());
			hashargument.put("HideUnmanaged",cbCatHideUnmanaged.isSelected());
			
			// Store the name of the selected category for the custom filter
			hashargument.put(Handler.DB_PARAM_OBJECTFILTERPARAM, vecCategory.elementAt(comboCategory.getSelectedIndex()).toString());
		}
		
		// If the node is another node a several filter criteria have to be specified
		if ( le_node.strDescription.equals( WidgetLocale.Lookup("_NODENAME_AVAILABLELICENSEUNITS_") ) == false ){
			hashargument.put(Handler.DB_PARAM_PARENTTYPE,le_node.strDescription);
			hashargument.put(Handler.DB_PARAM_PARENTID,le_node.iId);
		}
		
		// Process Action
		boolean fsuccess= agent.PerformAction("V64DbSwCatGetByValue",hashargument);
		if (fsuccess==false) {
			// Problem!
		} else {
			// Add softwares (category, manufacturers and titles) to the tree
			Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES); 
			if (vec == null){
				// No elements
			} else {
				for (int i=0;i<vec.size();i++) {
					Hashtable hashattrvalue= (Hashtable) vec.elementAt(i);

					Integer ObjectID = (Integer) hashattrvalue.get(Handler.DB_PARAM_OBJECTID);
					String ObjectName = (String) hashattrvalue.get(Handler.DB_PARAM_OBJECTNAME);
					String ObjectType = (String) hashattrvalue.get(Handler.DB_PARAM_OBJECTTYPE);
					String ObjectVersion = (String) hashattrvalue.get(Handler.DB_PARAM_VERSION);

					// Select the icon of the object
					String Icon = "inventory/licenseunit.png";
					// Any type other than Suite or Application gets the license unit icon.
					if (ObjectType.equals("Suite")){
						Icon = "inventory/softwaresuite.png";
					} else if (ObjectType.equals("Application")){
						Icon = "inventory/softwaretitle.png";						
					}
					
					// Is it selectable, in case the parent type is considering software catalog, software suites
					boolean fSelectable = true;
					// Under a licensed-applications parent, suites and applications still appear
					// as folders to browse, but only license units can be selected.
					if (strParentType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) && !ObjectType.equals("LicenseUnit")){
						fSelectable = false; // License management uses license units only
					}
					
					WinPopupTreeNode newnode= new WinPopupTreeNode(ObjectID,ObjectName,Icon,ObjectType,fSelectable);
					// hParams keeps the full attribute table from the agent. The Add handler later
					// reads the object type, id, name, version, manufacturer and category from it.
					newnode.strAlias= ObjectVersion; 
					newnode.hParams = hashattrvalue; 
					model.insertNodeInto(newnode,le_node,le_node.getChildCount());				
				}
			}

		}			
		return;
	}
	
	/**
	 * Creates and place GUI components for the search panel.
	 */
	private void CreateAndPlaceSearchOption() {
		// Table which will contain the found software catalogs
		tableSearch= new DataTableSorting(null,consoleServices,"PersistencyPopup",false) {
			public void RowsSelected(Vector vListRowSelected) {				
				if (vListRowSelected.size() == 1){
					if (buttonAdd != null)
						buttonAdd.setEnabled(true);
					else
						SetIsOkButtonEnabled(true);
				}
			}

			public ImageIcon GetRowIcon(int row) {
				// Load the icon depending on the software catalog type
				if (colSearchType.GetAt(row).toString().equals("Application"))
					return IconTable.LoadImageIcon("inventory/softwaretitle.png");
				else if (colSearchType.GetAt(row).toString().equals("Suite"))
					return IconTable.LoadImageIcon("inventory/softwaresuite.png");
				else
					return IconTable.LoadImageIcon("inventory/licenseunit.png");
			}

			public Vector GetActionLayer(int CurrentRow) {
				return null;
			}
			
			// A double click confirms the popup only when OK is already enabled.
			public void RowDoubleClicked(int row) {
				if (IsOkButtonEnabled())
					OkClicked();
			}
		};

		// Columns of the table
		colSearchName= tableSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colSearchVersion= tableSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_VERSION_"));
		colSearchType= tableSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		colSearchManufacturer= tableSearch.AddColumn(WidgetLocale.Lookup("_COLNAME_MANUFACTURERNAME_"));
		colSearchCategory= tableSearch.AddColumn(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"));
		colSearchObjectID= tableSearch.AddHiddenColumn("");

		// Panel where one can choose the searching options
		JPanel pane2 = new JPanel();
		SearchPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(5, 0, 0, 0);

		// panels containing search filter (supplier, keyword ect) and the
		// result list
		pane2.setLayout(new GridBagLayout());
		SearchPanel.add(pane2,gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 0;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(5, 0, 5, 0);
		tableSearch.GetWidget().setPreferredSize(new Dimension(310, 200));
		SearchPanel.add(tableSearch.GetWidget(), gbc);

		// Checkbox to hide all unmanaged software units
		cbSearchHideUnmanaged = new JCheckBox(WidgetLocale.Lookup("_MISC_HIDEUNMANAGEDLICENSEUNIT_"));
		cbSearchHideUnmanaged.setSelected(false);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 3;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		pane2.add(cbSearchHideUnmanaged, gbc);

		// Checkbox to show only discovered software
		cbSearchOnlyDiscoveredSoft = new JCheckBox(WidgetLocale.Lookup("_MISC_ONLYSHOWDISCOVEREDSOFTWARE_"));
		cbSearchOnlyDiscoveredSoft.setSelected(true);
		gbc.gridy++;
		pane2.add(cbSearchOnlyDiscoveredSoft, gbc);

		GridBagConstraints gbc111 = new GridBagConstraints();
		GridBagConstraints gbc112 = new GridBagConstraints();

		JLabel labelType = new JLabel(WidgetLocale.Lookup("_DB_ATTR_TYPE_"));
		labelType.setFont(DefaultFontPB);		
		comboSearchType= new JComboBox();
		comboSearchType.setFont(DefaultFontPB);
		comboSearchType.setMinimumSize(new Dimension(120, 20));
		comboSearchType.setUI( new MetalComboBoxUI() );
		comboSearchType.addItem(WidgetLocale.Lookup("LicenseUnit"));
		
		// A licensed-applications parent offers only license units, and the type combo is disabled
		// so that this choice cannot change.
		if (!strParentType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS)) {
			// Suites and applications are not offered for license management
			comboSearchType.addItem(WidgetLocale.Lookup("Suite"));
			comboSearchType.addItem(WidgetLocale.Lookup("Application"));
		} else {
			comboSearchType.setEnabled(false);
		}
		vecSearchType.add("LicenseUnit");
		vecSearchType.add("Suite");
		vecSearchType.add("Application");
		
		gbc111.gridx = 0;
		gbc111.gridy = 2;
		gbc111.gridwidth = 1;
		gbc111.gridheight = 1;
		gbc111.anchor = GridBagConstraints.CENTER;
		gbc111.weightx = 0;
		gbc111.weighty = 0;
		gbc111.insets = new Insets( 5,5,5,5);
		pane2.add(labelType, gbc111);

		gbc112.gridx = 1;
		gbc112.gridy = 2;
		gbc112.gridwidth = 1;
		gbc112.gridheight = 1;
		gbc112.fill = GridBagConstraints.HORIZONTAL;
		gbc112.anchor = GridBagConstraints.CENTER;
		gbc112.weightx = 1;
		gbc112.weighty = 0;
		gbc112.insets = new Insets( 5,5,5,5);
		pane2.add(comboSearchType, gbc112);

		JLabel labelField = new JLabel(WidgetLocale.Lookup("_DB_ATTR_FIELD_"));
		labelField.setFont(DefaultFontPB);		
		comboSearchField= new JComboBox();
		comboSearchField.setFont(DefaultFontPB);
		comboSearchField.setMinimumSize(new Dimension(120, 20));
		comboSearchField.setUI( new MetalComboBoxUI() );
		comboSearchField.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_NAME));
		comboSearchField.addItem(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"));
		comboSearchField.addItem(WidgetLocale.Lookup("_DB_ATTR_MANUFACTURER_"));
		vecSearchField.add(Handler.DB_PARAM_NAME);
		vecSearchField.add("CategoryName");
		vecSearchField.add("ManufacturerName");

		gbc111.gridx = 0;
		gbc111.gridy = 3;
		pane2.add(labelField, gbc111);

		gbc112.gridx = 1;
		gbc112.gridy = 3;
		pane2.add(comboSearchField, gbc112);

		JLabel labelOperators = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		labelOperators.setFont(DefaultFontPB);		
		comboOperators= new JComboBox();
		comboOperators.setFont(DefaultFontPB);
		comboOperators.setMinimumSize(new Dimension(120, 20));
		comboOperators.setUI( new MetalComboBoxUI() );

		gbc111.gridx = 0;
		gbc111.gridy = 4;
		pane2.add(labelOperators, gbc111);

		gbc112.gridx = 1;
		gbc112.gridy = 4;
		pane2.add(comboOperators, gbc112);

		GridBagConstraints gbc112b = new GridBagConstraints();
		GridBagConstraints gbc112c = new GridBagConstraints();
		GridBagConstraints gbc112d = new GridBagConstraints();

		JLabel labelValues = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
		labelValues.setFont(DefaultFontPB);		

		buttonSearch = new JButton();
		buttonSearch.setIcon(IconTable.LoadImageIcon("search/search.gif"));
		buttonSearch.setMinimumSize(new Dimension(25, 25));
		buttonSearch.setEnabled(true);
		buttonSearch.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonSearchClicked(e);
			}
		});

		jTextFieldValues = new JTextField();
		jTextFieldValues.setMinimumSize(new Dimension(80, 20));
		jTextFieldValues.setEditable(true);
		jTextFieldValues.setFont(DefaultFontPB);
		jTextFieldValues.setUI( new MetalTextFieldUI() );

		gbc112b.gridx = 0;
		gbc112b.gridy = 5;
		gbc112b.insets = new Insets( 5,5,5,5);
		pane2.add(labelValues, gbc112b);

		gbc112c.gridx = 1;
		gbc112c.gridy = 5;
		gbc112c.gridwidth = 1;
		gbc112c.gridheight = 1;
		gbc112c.fill = GridBagConstraints.HORIZONTAL;
		gbc112c.anchor = GridBagConstraints.CENTER;
		gbc112c.weightx = 1;
		gbc112c.weighty = 0;
		gbc112c.insets = new Insets( 5,5,5,5);
		pane2.add(jTextFieldValues,gbc112c);

		gbc112d.gridx = 2;
		gbc112d.gridy = 5;
		gbc112d.fill = GridBagConstraints.HORIZONTAL;
		gbc112d.insets = new Insets( 5,5,5,5);
		pane2.add(buttonSearch,gbc112d);

		FillInComboBox();
	}
	
	/**
	 * Get the list of manufacturers
	 */
	private void GetListOfManufacturer(){
		Hashtable hargument= new Hashtable(); 
		hargument.put("DiscoveredSoftwareOnly", cbManOnlyDiscoveredSoft.isSelected());
		hargument.put("HideUnmanaged", cbManHideUnmanaged.isSelected());
		
		// Call the agent action
		if (agent.PerformAction("V64DbSwCatGetManufacturerList",hargument)){
			vecManufacturer = agent.GetFieldAsVector("ManufacturerName");
		} else {
			fNoDatabaseUpdate= true;
		}
		
		// Check that list is not empty
		if (vecManufacturer == null)
			return;
		
		// Save the current string to see if it changed (for a quicker update)
		String CurrentString = "";
		if (comboManufacturer.getSelectedIndex() >= 0){
			CurrentString = comboManufacturer.getSelectedItem().toString();
		}
		
		// The flag is raised while the items are rebuilt, and the final setSelectedIndex runs
		// after it is cleared. That last call is the one that reinitializes the manufacturer tree.
		fInitializingCombo = true;
		comboManufacturer.removeAllItems();
		// The previous selection is restored by name if it is still in the new list, otherwise the
		// first entry is selected. An empty list gives -1, which leaves the combo with no
		// selection.
		int selectedpos= (vecManufacturer.size()>0)?0:-1;
		
		for (int i= 0; i < vecManufacturer.size(); i++) {
			// Set the selection index to the previous selection
			if (vecManufacturer.elementAt(i).toString().equals(CurrentString)){
				selectedpos= i;
			}
			comboManufacturer.addItem(vecManufacturer.elementAt(i).toString());
		}
		fInitializingCombo = false;

		comboManufacturer.setSelectedIndex(selectedpos);
	}
	
	/**
	 * Get the list of all categories (not supercategories)
	 * The list of supercategories is also updated
	 */
	private void GetListOfCategories(){
		GetListOfCategories("");
	}
	
	/**
	 * Get the list of categories stored for the supplied supercategory.
	 * If no supercategory is passed then the list of all categories is stored.
	 * 
	 * @param SuperCategory
	 * 			1st level filter for the category list.
	 */
	private void GetListOfCategories(String SuperCategory){
		Hashtable hargument= new Hashtable(); 
		hargument.put("DiscoveredSoftwareOnly", cbCatOnlyDiscoveredSoft.isSelected());
		hargument.put("HideUnmanaged", cbCatHideUnmanaged.isSelected());
		// An empty SuperCategory means the full list. In that case the super category list is
		// refreshed too, while a non-empty one reloads only the categories and keeps
		// vecSuperCategory as it is.
		if (!SuperCategory.isEmpty()){
			// Filter by supercategory
			hargument.put("SuperCategoryName", SuperCategory);
		}
		
		// Call the agent action
		if (agent.PerformAction("V64DbSwCatGetCategoryList",hargument)){
			// The Super categories also changed and has to be updated
			if (SuperCategory.isEmpty()){
				vecSuperCategory = agent.GetFieldAsVector("SuperCategoryName");
			}
			vecCategory = agent.GetFieldAsVector("CategoryName");
		}
		
		// Check that list are not empty
		if (vecCategory == null || vecSuperCategory == null){
			return;
		}
		
		// Save the current selected item to see if it changed (for a quicker
		// update)
		String CurrentSuperCategory = "";
		if (SuperCategory.isEmpty() && comboSuperCategory.getSelectedIndex() >= 0) {
			CurrentSuperCategory = comboSuperCategory.getSelectedItem()
					.toString();
		}
		String CurrentString = "";
		if (comboCategory.getSelectedIndex() >= 0){
			CurrentString = comboCategory.getSelectedItem().toString();
		}

		fInitializingCombo = true;
		if (SuperCategory.isEmpty()){
			// Only clear if the super categories are displaied
			comboSuperCategory.removeAllItems();
		}
		comboCategory.removeAllItems();
		int selectedpos= 0;

		// Load the list of super categories
		if (SuperCategory.isEmpty()) {
			for (int i = 0; i < vecSuperCategory.size(); i++) {
				// Set the selection index to the previous selection
				if (WidgetLocale.Lookup(vecSuperCategory.elementAt(i).toString())
						.equals(CurrentSuperCategory)) {
					selectedpos = i;
				}
				comboSuperCategory.addItem(WidgetLocale.Lookup(vecSuperCategory.elementAt(i).toString()));
			}
		}
		
		// Load the list of categories
		int selectedcatpos= 0;
		for (int i = 0; i < vecCategory.size(); i++) {
			// Set the selection index to the previous selection
			if (WidgetLocale.Lookup(vecCategory.elementAt(i).toString()).equals(
					CurrentString)) {
				selectedcatpos = i;
			}
			comboCategory.addItem(WidgetLocale.Lookup(vecCategory.elementAt(i).toString()));
		}
		fInitializingCombo = false;

		// Set the previous position
		if (SuperCategory.isEmpty()) {
			comboSuperCategory.setSelectedIndex(selectedpos);
		}
		comboCategory.setSelectedIndex(selectedcatpos);
	}
	
	/**
	 * Reinitialize the tree (remove all branches and collapse)
	 * @param tList
	 * @param treemodel
	 */
	private void ReInitializeTree(JTree tList, DefaultTreeModel treemodel){
		// The manufacturer combo is filled in CreateAndPlaceManufacturerOption before
		// treeManufacturer is created, so its first setSelectedIndex arrives here with a null tree
		// and must return without doing anything.
		if (tList == null)
			return;
		
		TreePath tp;
		DefaultMutableTreeNode node= null;
		
		// Remove all the nodes of the tree
		while ((tp = tList.getPathForRow(1)) != null){
			node = (DefaultMutableTreeNode) tp.getLastPathComponent();
			// The root has no parent and is never removed.
			if (node.getParent() != null)
				treemodel.removeNodeFromParent(node);
		}

		// Select and expand the first element
		tList.setSelectionRow(0);
		tList.expandPath(tList.getSelectionPath());
		
		// Reset the selection
		tList.clearSelection();
	}
	
	/**
	 * Check the readiness of the table used for selecting software catalogs
	 * @return
	 */
	public boolean IsReady() {
		// Before the table exists, the popup reports itself as ready.
		if (tableObjects != null)
			return tableObjects.IsReady();
		return true;
	}
	
	/**
	 * Creates and fills the AddRemove Panel, this panel contains the table
	 * tableObjects of the selected software catalogs.
	 * 
	 * @param addremovePanel
	 *            sub-panel of the Addremove Panel used to enter several softwatre catalogs
	 */
	public void CreateAddRemovePanel(JPanel addremovePanel) {
		addremovePanel.setLayout(new BorderLayout());
		JPanel jPanelTitre= new JPanel(new BorderLayout());
		TitledBorder titber2 = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTEDOBJECT_SUBTITLE_"));
		titber2.setTitleFont(DefaultFontPB);
		jPanelTitre.setBorder( BorderFactory.createCompoundBorder(titber2, BorderFactory.createEmptyBorder(0, 0, 0, 0) ) );
		
		GridBagConstraints gridbagconst = new GridBagConstraints();

		// table objects
		gridbagconst.gridx = 2;
		gridbagconst.gridy = 0;
		gridbagconst.gridwidth = 1;
		gridbagconst.gridheight = 2;
		gridbagconst.fill = GridBagConstraints.BOTH;
		gridbagconst.anchor = GridBagConstraints.CENTER;
		gridbagconst.weightx = 1;
		gridbagconst.weighty = 1;
		gridbagconst.insets = new Insets(5, 5, 5, 5);
		// Only when editing is the table bound to iParentId. When adding, it is created with id 0.
		tableObjects = new DataTableSoftwareCatalog( fIsEditing?iParentId:new Integer(0),
												       strParentType,consoleServices, "PersistencyPopup",false,false,fIsAutomatic) {
			public Vector GetActionLayer( int iRow) { return null; }
			// Any reload of the selected objects table enables OK before the rows are fetched.
			public void Reload() {
				SetIsOkButtonEnabled( true );
				super.Reload();
			}
			public void RowsSelected( Vector vListSelect ) {
				if (vListSelect.size() > 0)
					buttonRemove.setEnabled(true);
				else
					buttonRemove.setEnabled(false);
			}
		};
		JPanel ProductAddRemovePanel = tableObjects.GetTablePanel();
		ProductAddRemovePanel.setPreferredSize( new Dimension(350,250) );
		jPanelTitre.add(ProductAddRemovePanel, BorderLayout.CENTER);
		
		addremovePanel.add(jPanelTitre, BorderLayout.CENTER);
	}
	
	public void FillInComboBox() {
		comboOperators.removeAllItems();
		vecOperators= new Vector();

		// Get the list of available operators on the name attribute
		Hashtable hashargument= new Hashtable();
		// The operator list is fetched for the name attribute of installed software. vecOperators
		// holds the raw keys in the same order as the localized combo items.
		hashargument.put(Handler.DB_PARAM_QUERYOBJECTTYPE,"Installed Software");
		hashargument.put(Handler.DB_PARAM_QUERYATTRNAME,Handler.DB_PARAM_NAME);
		if (agent.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, hashargument)==false) {
			// Error!
		} else {
			Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES); 
			if (vec == null){
				// Error!
			} else {
				// Display the operator list in the comboBox
				for (int i=0;i<vec.size();i++) {
					String strAtom = (String)vec.elementAt(i);
					comboOperators.addItem( WidgetLocale.Lookup(strAtom) );
					vecOperators.add(strAtom);
				}					
			}

			// Preselect the "contains" operator
			comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
		}
	}
	
	public void keyPressed(KeyEvent event) {
		// Enter in the value field runs the search. Enter anywhere else is consumed here and not
		// passed to the base class.
		if (event.getKeyCode() == KeyEvent.VK_ENTER && jTextFieldValues.hasFocus()) {
			buttonSearch.doClick();
		} else
			if (event.getKeyCode() != KeyEvent.VK_ENTER)
				super.keyPressed(event);
	}
	
	protected void buttonSearchClicked(ActionEvent e) {
		// Delete the current list of search results
		tableSearch.RemoveAllRows();
		Hashtable hashargument= new Hashtable(); 
		
		// vecSearchField and vecSearchType map combo indexes to raw keys. vecSearchType always
		// holds all three types with LicenseUnit first, so index 0 stays correct when the type
		// combo offers only license units.
		hashargument.put(Handler.DB_PARAM_ATTRNAME,vecSearchField.elementAt(comboSearchField.getSelectedIndex()).toString());
		hashargument.put(Handler.DB_PARAM_OBJECTTYPE,vecSearchType.elementAt(comboSearchType.getSelectedIndex()).toString());
		// The operator sent to the agent is always contains.
		hashargument.put(Handler.DB_PARAM_QUERYOPERATOR,Handler.DB_QUERYOPERATOR_CONTAINS);
		hashargument.put(Handler.DB_PARAM_OBJECTNAME,jTextFieldValues.getText());

		hashargument.put("DiscoveredSoftwareOnly",cbSearchOnlyDiscoveredSoft.isSelected());
		hashargument.put("HideUnmanaged",cbSearchHideUnmanaged.isSelected());
		
		// Display the software catalogs based on the search result
		if (agent.PerformAction("V64DbSoftwareCatalogSearch", hashargument)){					
			Vector vec= agent.GetFieldAsVector(Handler.DB_PARAM_VALUES); 
			if (vec != null){
				// Add the value to the table
				for (int i=0;i<vec.size();i++) {
					// Get information about the local object
					Hashtable hashattrvalue= (Hashtable) vec.elementAt(i); 
					// Values must follow the column order set up in CreateAndPlaceSearchOption:
					// name, version, type, manufacturer, category, then the hidden object id.
					Vector vecVal = new Vector();
					vecVal.add(hashattrvalue.get(Handler.DB_PARAM_OBJECTNAME));
					vecVal.add(hashattrvalue.get(Handler.DB_PARAM_VERSION));
					// The type column stores localized text. The Add handler compares it with
					// Lookup("LicenseUnit"), and OkClicked maps it back to a raw type key.
					vecVal.add(WidgetLocale.Lookup( (String)hashattrvalue.get(Handler.DB_PARAM_OBJECTTYPE) ) ); // Type into client's language
					vecVal.add(hashattrvalue.get("ManufacturerName"));
					vecVal.add(WidgetLocale.Lookup( (String)hashattrvalue.get("CategoryName") ) );
					vecVal.add(hashattrvalue.get(Handler.DB_PARAM_OBJECTID));

					// Add the row
					tableSearch.AddRow(vecVal);
				}
			}
		}
	}
	
	public JPanel GetMainPanel(){
		return this.mainPanel;
	}
	
	protected void OkClicked() {
		int iNbr = tableObjects.GetRowCount();
		if ((iNbr == 0)
				&& (OptionPane.ShowConfirmDialog(consoleServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
						WidgetLocale.Lookup("_MESSAGEBOX_NOSELECTION_"),
						OptionPane.INFORMATION_MESSAGE) == OptionPane.YES_OPTION))
			CloseWindow();

		// Adding software catalogs
		if (data == null){
			Hashtable hashargument = new Hashtable();
			
			hashargument.put("Source",strParentType);
			hashargument.put(Handler.DB_PARAM_OBJECTID,iParentId);
			Vector vectorArgument = new Vector();

			for (int i = 0; i < iNbr; i++) {
				String ObjectType = null;
				// The type column of tableObjects holds localized text, so each raw type is
				// recovered by comparing it with the looked-up names. A row whose text matches
				// none of them is left out of the request.
				if (((String) tableObjects.colType.GetAt(i)).equals(WidgetLocale.Lookup("LicenseUnit"))) {
					ObjectType = "LicenseUnit";
				} else if (((String) tableObjects.colType.GetAt(i)).equals(WidgetLocale.Lookup("Suite"))) {
					ObjectType = "Suite";
				} else if (((String) tableObjects.colType.GetAt(i)).equals(WidgetLocale.Lookup("Application"))) {
					ObjectType = "Application";
				} else {
					// If an unknown type cannot be recognized go to the next object
					continue;
				}

				Hashtable hashparams = new Hashtable();
				hashparams.put(Handler.DB_PARAM_TYPE, ObjectType);
				hashparams.put(Handler.DB_PARAM_OBJECTID, tableObjects.colObjectID.GetAt(i));
				vectorArgument.add(hashparams);
			}

			hashargument.put(Handler.DB_PARAM_VALUES, vectorArgument);

			boolean fsuccess = agent.PerformAction("V64DbSwCatAddApplication",hashargument);
			if (fsuccess == false) {
				// Error while adding objects...
				System.out.println("***** FAILED to add application. *****");
			}
		} else {
			for (int i = 0; i < iNbr; i++) {
				Hashtable hparams = new Hashtable();
				// Entries in data are keyed by name. A name not yet present gets the defaults
				// ToBeMonitored false and a licence count of 0, along with the manufacturer and
				// object id.
				if (!data.hashLicenseUnits.containsKey((String)tableObjects.colName.GetAt(i))){
					hparams.put(Handler.DB_PARAM_NAME, (String)tableObjects.colName.GetAt(i));
					// New entries start unmonitored with a licence count of 0.
					hparams.put("ToBeMonitored", new Boolean(false));
					hparams.put(Handler.DB_PARAM_LICENCES_COUNT, new Integer(0));
					hparams.put("ManufacturerName", (String)tableObjects.colManufacturer.GetAt(i));
					hparams.put(Handler.DB_PARAM_OBJECTID, tableObjects.colObjectID.GetAt(i));
				}

				// Add the object
				data.hashLicenseUnits.put((String)tableObjects.colName.GetAt(i),hparams);
			}
		}
		
		// Close the window
		CloseWindow();
	}
	
	public void actionPerformed( ActionEvent e ) {
		if (e.getActionCommand().equals(EVENT_ADD)) {
			ButtonModel modbut = leftButtonGroup.getSelection();
			// Add the selected tree elements (if manufacturer or category tab is open)
			if (modbut == sectionManufacturer.getModel() || modbut == sectionCategory.getModel()){
				TreePath[] tp_List;
				WinPopupTreeNode node;
				int i = 0;
				
				// Get the selected nodes to add to the list
				if (modbut == sectionManufacturer.getModel()){
					tp_List = treeManufacturer.getSelectionPaths();
				} else {
					tp_List = treeCategory.getSelectionPaths();
				}
				
				// Ask via a popup if long selections shall be added to the list
				if (data != null && tp_List.length >= 100 && !fAlreadyAsked){
					if (OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_LARGESELECTION_"),
							OptionPane.INFORMATION_MESSAGE) != OptionPane.YES_OPTION){
						// The user did not confirm the large selection
						return;
					}
					fAlreadyAsked = true;
				}

				boolean fAlert= false;
				// Add the software to the list on the right panel
				for (int j=0; j<tp_List.length; j++) {
					// Get information about the node to insert
					node = (WinPopupTreeNode) tp_List[j].getLastPathComponent();
					String strType = "";
					if (node.hParams != null)
						strType = (String) node.hParams.get(Handler.DB_PARAM_OBJECTTYPE);

					// Add the got objects to the table of the right side
					// -> Check that that SW is not in the table and has the same ID and type
					// -> Check that the object is a LicenseUnit for LicenseManagment
					if (strParentType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) && !strType.equals("LicenseUnit")) {
						// Nodes without hParams, such as the root, have an empty type. Under
						// license management they are skipped silently, while any other
						// non-license-unit node raises the alert.
						if (!strType.isEmpty()){
							// The error message has to be displayed for other elements than categories
							fAlert= true;
						}
					}
					else {
						// fExistingObject stays true when no row in the table has the same object
						// id and localized type. Only in that case is the node added, so the same
						// object is never listed twice.
						boolean fExistingObject= true;
						Vector vecTemp= tableObjects.GetListRow();
						
						// Find out if the object is already in the list
						for (i = 0; i < vecTemp.size(); i++) {
							if (
									tableObjects.colObjectID.GetAt(i).equals(node.hParams.get(Handler.DB_PARAM_OBJECTID)) &&
									tableObjects.colType.GetAt(i).equals(WidgetLocale.Lookup(strType))) {
								fExistingObject = false;
								break;
							}
						}
						if (fExistingObject) {
							// Row layout for tableObjects: name, version, localized type,
							// manufacturer, localized category, object id, and a delay that always
							// starts at 0.
							Vector vecRow = new Vector();
							vecRow.add(node.hParams.get(Handler.DB_PARAM_OBJECTNAME));
							vecRow.add(node.hParams.get(Handler.DB_PARAM_VERSION));
							vecRow.add(WidgetLocale.Lookup(strType));
							vecRow.add(node.hParams.get("ManufacturerName"));
							vecRow.add(WidgetLocale.Lookup( (String)node.hParams.get("CategoryName") ) );
							vecRow.add(node.hParams.get(Handler.DB_PARAM_OBJECTID));
							vecRow.add(new Integer(0)); // Delay
							tableObjects.AddRow(vecRow);
						}
					}
				}
				// Error on addition
				if (fAlert) {
					OptionPane.ShowMessageDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ONLYLICENSEUNITCANBEADDED_"),
							OptionPane.INFORMATION_MESSAGE);
				}
			} else {
				// AddOne was called for "search tab"
				// Add several search items
				Vector vListSelected = tableSearch.GetSelectedRows();
				boolean fAlert= false;
				Hashtable hashProcessedSWCatIDs= new Hashtable();
	
				// Ask via a popup if long selections shall be added to the list
				if (data != null && vListSelected.size() >= 100 && !fAlreadyAsked){
					if (OptionPane.ShowConfirmDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_LARGESELECTION_"),
							OptionPane.INFORMATION_MESSAGE) != OptionPane.YES_OPTION){
						// The user did not confirm the large selection
						return;
					}
					fAlreadyAsked = true;
				}
				
				for (Iterator it = vListSelected.iterator(); it.hasNext();) {
					int iSelectedRow = ((Integer) it.next()).intValue();
					
					// Add the object (if the correct type) to the list
					String ObjectType = (String) colSearchType.GetAt(iSelectedRow);
					// Skip the object if the object type is not LicenseUnit and the parent type is LicenseApp
					if (strParentType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS) && !ObjectType.equals(WidgetLocale.Lookup("LicenseUnit"))) {
						fAlert= true;
					} else {
						// Without a data table, a search row counts as a duplicate when name,
						// manufacturer, type text and version all match. A null version is treated
						// as an empty string on both sides.
						if (data == null) {
							boolean fNewElement = true;
							Object ObjectName = colSearchName.GetAt(iSelectedRow);
							String ObjectVersion = (String) colSearchVersion.GetAt(iSelectedRow);
							if (ObjectVersion == null)
								ObjectVersion = new String("");
							Vector vecTemp2= tableObjects.GetListRow();							
							// Find out if the object is already in the list
							for (int j=0; j<vecTemp2.size(); j++) {
								String tmpString = (String) tableObjects.colVersion.GetAt(j);
								if (tmpString == null)
									tmpString = new String("");
								// Same name, manufacturer, type and version
								if ( tableObjects.colName.GetAt(j).equals(ObjectName) && tableObjects.colManufacturer.GetAt(j).equals(colSearchManufacturer.GetAt(iSelectedRow))&&
										tableObjects.colType.GetAt(j).equals(ObjectType) && tmpString.equals(ObjectVersion))
								{
									fNewElement = false;
									break;
								}	
							}
							if (fNewElement) {
								Vector vecTemp1 = new Vector();
								vecTemp1.add(colSearchName.GetAt(iSelectedRow));
								vecTemp1.add(colSearchVersion.GetAt(iSelectedRow));
								vecTemp1.add(ObjectType);
								vecTemp1.add(colSearchManufacturer.GetAt(iSelectedRow));
								vecTemp1.add(WidgetLocale.Lookup(colSearchCategory.GetAt(iSelectedRow).toString())); // category
								vecTemp1.add((Integer) colSearchObjectID.GetAt(iSelectedRow)); // ID
								vecTemp1.add(new Integer(0)); // Delay
								tableObjects.AddRow(vecTemp1);
							}
						} else {
							// When data is set, the objects are added without checking for duplicates
							String ObjectVersion = (String) colSearchVersion.GetAt(iSelectedRow);
							if (ObjectVersion == null)
								ObjectVersion = new String("");
							
							// Add the new element to the table
							if (!hashProcessedSWCatIDs.containsKey(colSearchObjectID.GetAt(iSelectedRow))) {
								
							}
							// Object ids from the search rows are recorded in
							// hashProcessedSWCatIDs.
							hashProcessedSWCatIDs.put(colSearchObjectID.GetAt(iSelectedRow), true);
							Vector vecTemp1 = new Vector();
							vecTemp1.add(colSearchName.GetAt(iSelectedRow));
							vecTemp1.add(colSearchVersion.GetAt(iSelectedRow));
							vecTemp1.add(ObjectType);
							vecTemp1.add(colSearchManufacturer.GetAt(iSelectedRow));
							vecTemp1.add(WidgetLocale.Lookup(colSearchCategory.GetAt(iSelectedRow).toString())); // category
							vecTemp1.add((Integer) colSearchObjectID.GetAt(iSelectedRow)); // ID
							vecTemp1.add(new Integer(0)); // Delay
							tableObjects.AddRow(vecTemp1);
						}
					}
				}
				// Error on addition
				if (fAlert) {
					OptionPane.ShowMessageDialog(consoleServices,
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
							WidgetLocale.Lookup("_MESSAGEBOX_ONLYLICENSEUNITCANBEADDED_"),
							OptionPane.INFORMATION_MESSAGE);
				}
				
			}
			
			// Change the status of the 'ok' button of the popup
			if (tableObjects.GetRowCount() > 0)
				SetIsOkButtonEnabled(true);
			else
				SetIsOkButtonEnabled(false);
			
			buttonOk.requestFocus();
			
		} else if (e.getActionCommand().equals(EVENT_REMOVE)) {
			Vector vListSelected = tableObjects.GetSelectedRows();
			
			// Rows are removed from the end of the selection list, so when the list is in
			// ascending order, each removal leaves the indexes still to be removed unchanged.
			for (int i=vListSelected.size()-1;i>=0; i--) {
				int iSelectedRow = ((Integer) vListSelected.elementAt(i)).intValue();
				tableObjects.RemoveRow(iSelectedRow);
			}
			
			// Disabling the button when removing an object
			if (fIsEditing){
				SetIsOkButtonEnabled(true);
			} else {
				if (tableObjects.GetRowCount() > 0)
					SetIsOkButtonEnabled(true);
				else
					SetIsOkButtonEnabled(false);
			}
			buttonRemove.setEnabled(false);
		} else if (e.getActionCommand().equals(EVENT_MANONLYDISCOVEREDSOFT) ) {
			GetListOfManufacturer();
		} else if (e.getActionCommand().equals(EVENT_CATONLYDISCOVEREDSOFT) ) {
			GetListOfCategories();
		} else {
			super.actionPerformed( e );
		}
	}
	
	// Popup where the user is allowed to select software catalogs
	private JPanel mainPanel= new JPanel();
	private JPanel centralPanel;
	private JButtonBar leftMenuPane;
	private ButtonGroup leftButtonGroup;
	
	private WinPopupTreeNode RootManNode;
	private WinPopupTreeNode RootCatNode;
	protected JTree treeManufacturer;
	private DefaultTreeModel treeManufacturerModel;
	protected JTree treeCategory;
	private DefaultTreeModel treeCategoryModel;
	
	private JToggleButton sectionManufacturer;
	private JToggleButton sectionCategory;
	private JToggleButton sectionSearch;
	
	private ConsoleNodeServices consoleServices;
	
	private Integer iParentId;			// ID of the object (computer,semantic area,static area,unit) to which the software catalogs are added
	private String strParentType;		// Type of the object (computer,semantic area,static area,unit) to which the software catalogs are added
	private boolean fIsEditing;			// Modification or adding
	private AgentXmlProxy	agent;		// Proxy to the agent
	
	private boolean fIsAutomatic;
	private boolean fNoDatabaseUpdate = false; // Set when the manufacturer list could not be loaded
	
	// additional search parameters
	private JComboBox comboSearchType;
	private Vector vecSearchType = new Vector();

	private JComboBox comboSearchField;
	private Vector vecSearchField = new Vector();

	private Vector vecOperators = new Vector();
	private JComboBox comboOperators;
	private JTextField jTextFieldValues;
	private JButton buttonSearch;
	
	private DataTableSoftwareCatalog tableObjects;	// Table containing all the selected software catalogs
	private DataTableSoftwareCatalog data;				// If not null, the selected license units are stored in it instead of being sent to the agent
	
	// Table containing the found software catalogs
	private DataTableSorting tableSearch;
	private DataColumn colSearchName;
	private DataColumn colSearchVersion;
	private DataColumn colSearchType;
	private DataColumn colSearchManufacturer;
	private DataColumn colSearchCategory;
	private DataColumn colSearchObjectID;
	
	ButtonSplitPane buttonAdd;
	ButtonSplitPane buttonRemove;
	
	private JPanel ManufacturerPanel= new JPanel(new GridBagLayout());
	private JPanel CategoryPanel= new JPanel(new GridBagLayout());
	private JPanel SearchPanel= new JPanel(new GridBagLayout());

	private JCheckBox cbManHideUnmanaged;
	private JCheckBox cbCatHideUnmanaged;
	private JCheckBox cbSearchHideUnmanaged;
	private JCheckBox cbManOnlyDiscoveredSoft;
	private JCheckBox cbCatOnlyDiscoveredSoft;
	private JCheckBox cbSearchOnlyDiscoveredSoft;
	private JComboBox comboManufacturer;
	private JComboBox comboSuperCategory;
	private JComboBox comboCategory;

	private boolean fInitializingCombo= false;
	private boolean fChangingTab = false;
	private boolean fAlreadyAsked= false;
	
	private String strCurrentManufacturer = "";
	private String strCurrentSuperCategory = "";
	private String strCurrentCategory = "";
	
	private Vector vecManufacturer = new Vector();
	private Vector vecSuperCategory = new Vector();
	private Vector vecCategory = new Vector();
	
	private static final String EVENT_MANONLYDISCOVEREDSOFT= "event_manonlydiscoveredsoft";
	private static final String EVENT_CATONLYDISCOVEREDSOFT= "event_catonlydiscoveredsoft";
	
	private static final String EVENT_ADD= "event_add";
	private static final String EVENT_REMOVE= "event_remove";
}
