/*
 * Shows a dialog for adding objects to the inventory history black list, with two views: a full
 * table of candidates and a table of search results. A vertical toggle menu on the left switches
 * between them by swapping the content of one central panel. Searching takes the chosen operator
 * and lowercased text, loads them into the search table and switches to that view. OK reads the
 * selected rows of whichever view is active, sends their hidden object and property names to the
 * agent in one action, and closes the dialog. The OK button starts disabled and is enabled by a
 * single-row selection. Switching views disables it again.
 */
package com.velrania.console.popup;

import com.l2fprod.common.swing.JButtonBar;
import com.velrania.console.datatable.DataTableHistoryBlackList;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * Class for adding objects to inventory Black List
 */
public class InventoryAddBlackListedObjectPopup extends AutoDisplayPopup implements ActionListener {
	public InventoryAddBlackListedObjectPopup(String strInventoryType,
			ConsoleNodeServices consoleServices) {
		super(new Vector(), new Vector(), consoleServices);
		setTitle(WidgetLocale.Lookup("_WINTITLE_HISTADDBLACKLISTEDOBJECT_POPUP_"));
		// These fields must be set before CreateAndPlaceObjects, because GetIcon reads
		// strInventoryType and FillInComboBox reads consoleServices; assigning them afterwards
		// would throw a NullPointerException.
		this.consoleServices = consoleServices;
		this.strInventoryType = strInventoryType;
		CreateAndPlaceObjects();
		// Only the full table is loaded here; the search table stays empty until a search runs.
		tableBlackList.Reload();
		pack();
		// OK stays disabled after pack until a row is selected.
		SetIsOkButtonEnabled(false);
		CenterWindow();
	}
	
	protected void CreateAndPlaceObjects() {
		JPanel panelMain = new JPanel();
		panelMain.setLayout(new BorderLayout());
		GetPanel().add(panelMain, "Center");
		leftMenuPane = new JButtonBar(JButtonBar.VERTICAL);
		centralPanel = new JPanel();
		leftButtonGroup = new ButtonGroup();
		// get a proper background for left menu from a container - it can't
		// figure it out
		JTextField temp = new JTextField();
		leftMenuPane.setBackground(temp.getBackground());
		JScrollPane menuScroll = new JScrollPane(leftMenuPane);
		menuScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		menuScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		panelMain.add(menuScroll, BorderLayout.WEST);
		panelMain.add(centralPanel, BorderLayout.CENTER);
		centralPanel.setLayout(new BorderLayout());
		// Both tables read the same persistency source for the same inventory type. They differ in
		// that the search table returns null from GetActionLayer and receives an operator and
		// condition before each reload.
		tableBlackList = new DataTableHistoryBlackList(GetConsole(),
				"Persistency.InventoryHistoryBlackList", strInventoryType
						, false) {

					// A double-click acts as OK only once an earlier single-row selection has
					// enabled the button.
					public void RowDoubleClicked(int row) {
						if (IsOkButtonEnabled()) {
							OkClicked();
						}
					}
					public void RowsSelected( Vector vecRows )
					{
						// Selection only ever enables OK and never disables it. Picking one row
						// and then extending the selection keeps OK enabled, and OkClicked then
						// sends every selected row.
						if(vecRows.size()==1)
							SetIsOkButtonEnabled( true );
					}
				};
		
				tableBlackListSearch = new DataTableHistoryBlackList(GetConsole(),
				"Persistency.InventoryHistoryBlackList", strInventoryType
						, false) {
							// Returns null for every row, unlike the full table, which keeps the
							// inherited layer.
							public Vector GetActionLayer(int row) {
								return null;
							}
		
					public void RowDoubleClicked(int row) {
						if (IsOkButtonEnabled()) {
							OkClicked();
						}
					}
					public void RowsSelected( Vector vecRows )
					{
						if(vecRows.size()==1)
							SetIsOkButtonEnabled( true );
					}
				};
		
		JPanel panelTable = new JPanel();
		GridBagConstraints gbcTable = new GridBagConstraints();
		panelTable.setLayout(new GridBagLayout());
		gbcTable.gridx = 0;
		// The table is the only child of panelTable; with weight and BOTH fill it takes all of the
		// panel's space.
		gbcTable.gridy = 2;
		gbcTable.gridwidth = GridBagConstraints.REMAINDER;
		gbcTable.gridheight = 1;
		gbcTable.fill = GridBagConstraints.BOTH;
		gbcTable.anchor = GridBagConstraints.CENTER;
		gbcTable.weightx = 1;
		gbcTable.weighty = 1;
		gbcTable.insets = new Insets(5, 5, 5, 5);
		panelTable.add(tableBlackList.GetWidget(), gbcTable);
		JPanel jPanelSearch = new JPanel();
		JPanel searchPanel = new JPanel();
		jPanelSearch.setLayout(new GridBagLayout());
		GridBagConstraints gbcSearch = new GridBagConstraints();
		gbcSearch.gridx = 0;
		// The search form goes in row 1 with no vertical weight, so it keeps its preferred height.
		// The result table in row 2 has weighty 1 and takes the extra space below it.
		gbcSearch.gridy = 1;
		gbcSearch.gridwidth = 1;
		gbcSearch.gridheight = 1;
		gbcSearch.fill = GridBagConstraints.HORIZONTAL;
		gbcSearch.anchor = GridBagConstraints.CENTER;
		gbcSearch.insets = new Insets(5, 0, 0, 0);
		searchPanel.setLayout(new GridBagLayout());
		TitledBorder border = BorderFactory
				.createTitledBorder(WidgetLocale.Lookup("_POPUP_DESCRIBE_SEARCH_"));
		border.setTitleFont(DefaultFontPB);
		searchPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory
				.createEmptyBorder(5, 5, 5, 5)));
		jPanelSearch.add(searchPanel, gbcSearch);
		
		GridBagConstraints gbcTableSearch = new GridBagConstraints();
		gbcTableSearch.gridx = 0;
		gbcTableSearch.gridy = 2;
		gbcTableSearch.gridwidth = GridBagConstraints.REMAINDER;
		gbcTableSearch.gridheight = 1;
		gbcTableSearch.fill = GridBagConstraints.BOTH;
		gbcTableSearch.anchor = GridBagConstraints.CENTER;
		gbcTableSearch.weightx = 1;
		gbcTableSearch.weighty = 1;
		gbcTableSearch.insets = new Insets(5, 5, 5, 5);
		jPanelSearch.add(tableBlackListSearch.GetWidget(), gbcTableSearch);
		
		GridBagConstraints gbcLabelOperator = new GridBagConstraints();
		GridBagConstraints gbcOperatorsCombo = new GridBagConstraints();
		JLabel labelOperator = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		labelOperator.setFont(DefaultFontPB);
		// vecOperators is index-aligned with the combo: the combo shows localized text, and the
		// vector keeps the raw operator at the same index for the search.
		vecOperators = new Vector();
		comboOperators = new JComboBox();
		comboOperators.setFont(DefaultFontPB);
		comboOperators.setMinimumSize(new Dimension(100, 20));
		comboOperators.setUI(new MetalComboBoxUI());
		gbcLabelOperator.gridx = 0;
		gbcLabelOperator.gridy = 0;
		gbcLabelOperator.gridwidth = 1;
		gbcLabelOperator.gridheight = 1;
		gbcLabelOperator.anchor = GridBagConstraints.CENTER;
		gbcLabelOperator.weightx = 0;
		gbcLabelOperator.weighty = 0;
		gbcLabelOperator.insets = new Insets(5, 5, 5, 5);
		searchPanel.add(labelOperator, gbcLabelOperator);
		gbcOperatorsCombo.gridx = 1;
		gbcOperatorsCombo.gridy = 0;
		gbcOperatorsCombo.gridwidth = 1;
		gbcOperatorsCombo.gridheight = 1;
		gbcOperatorsCombo.fill = GridBagConstraints.HORIZONTAL;
		gbcOperatorsCombo.anchor = GridBagConstraints.CENTER;
		gbcOperatorsCombo.weightx = 1;
		gbcOperatorsCombo.weighty = 0;
		gbcOperatorsCombo.insets = new Insets(5, 5, 5, 5);
		searchPanel.add(comboOperators, gbcOperatorsCombo);
		GridBagConstraints gbcLabelValues = new GridBagConstraints();
		GridBagConstraints gbcTextFieldValues = new GridBagConstraints();
		GridBagConstraints gbcSearchButton = new GridBagConstraints();
		JLabel labelValues = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
		labelValues.setFont(DefaultFontPB);
		buttonSearch = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.setMinimumSize(new Dimension(100, 30));
		buttonSearch.setEnabled(true);
		buttonSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				buttonSearchClicked(evt);
			}
		});
		jTextFieldValues = new JTextField();
		jTextFieldValues.setMinimumSize(new Dimension(80, 20));
		jTextFieldValues.setEditable(true);
		jTextFieldValues.setFont(DefaultFontPB);
		jTextFieldValues.setUI(new MetalTextFieldUI());
		gbcLabelValues.gridx = 0;
		gbcLabelValues.gridy = 1;
		gbcLabelValues.insets = new Insets(5, 5, 5, 5);
		searchPanel.add(labelValues, gbcLabelValues);
		gbcTextFieldValues.gridx = 1;
		gbcTextFieldValues.gridy = 1;
		gbcTextFieldValues.gridwidth = 1;
		gbcTextFieldValues.gridheight = 1;
		gbcTextFieldValues.fill = GridBagConstraints.HORIZONTAL;
		gbcTextFieldValues.anchor = GridBagConstraints.CENTER;
		gbcTextFieldValues.weightx = 1;
		gbcTextFieldValues.weighty = 0;
		gbcTextFieldValues.insets = new Insets(5, 5, 5, 5);
		searchPanel.add(jTextFieldValues, gbcTextFieldValues);
		gbcSearchButton.gridx = 2;
		gbcSearchButton.gridy = 1;
		gbcSearchButton.fill = GridBagConstraints.HORIZONTAL;
		gbcSearchButton.insets = new Insets(5, 5, 5, 5);
		searchPanel.add(buttonSearch, gbcSearchButton);
		
		// The combo and its operator vector must exist before they are filled from the agent.
		FillInComboBox();
		
		AbstractAction actAtoms = new AbstractAction(WidgetLocale
				.Lookup("_TABNAME_ALLATOMS_"), IconTable.LoadImageIcon(GetIcon())) {
			public void actionPerformed(ActionEvent evt) {
				// refresh panel as needed
				centralPanel.removeAll();
				// The view changes after the window is shown, so validate and repaint are needed.
				// OK is disabled because the earlier selection belonged to the other view.
				centralPanel.add(BorderLayout.CENTER, panelTable);
				centralPanel.validate();
				centralPanel.repaint();
				SetIsOkButtonEnabled(false);
			}
		};
		// The button group keeps the two toggles exclusive; OkClicked compares its selection with
		// sectionAtoms to decide which table to read.
		sectionAtoms = new JToggleButton(actAtoms);
		leftButtonGroup.add(sectionAtoms);
		leftMenuPane.add(sectionAtoms);
		
		AbstractAction actSearch = new AbstractAction(WidgetLocale.Lookup("_TABNAME_SEARCH_"), 
				 IconTable.LoadImageIcon("search/search_l.gif")) {
			public void actionPerformed(ActionEvent evt) {
				centralPanel.removeAll();
				centralPanel.add(BorderLayout.CENTER, jPanelSearch);
				centralPanel.validate();
				centralPanel.repaint();
				SetIsOkButtonEnabled(false);
			}
		};
		sectionSearch = new JToggleButton(actSearch);
		leftButtonGroup.add(sectionSearch);
		leftMenuPane.add(sectionSearch);
		// Selects the full-list view at start so the central panel is not empty.
		sectionAtoms.doClick();
		
	}
	
	/**
	 * Asks the agent for the operators allowed on the name attribute of the Installed Software
	 * object type. The combo and vecOperators are cleared and refilled together. If the action
	 * fails, both stay empty and buttonSearchClicked returns early.
	 */
	public void FillInComboBox() {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();
		comboOperators.removeAllItems();
		vecOperators = new Vector();	
		Hashtable items = new Hashtable();
		items.put(Handler.DB_PARAM_QUERYOBJECTTYPE, INSTALLED_SOFTWARE);
		items.put(Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_PARAM_NAME);
		if (proxy.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS,items)) {
			Vector vecFieldVals = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecFieldVals != null){
				for(int j = 0; j < vecFieldVals.size(); j++){
					String strShortVal = (String)vecFieldVals.elementAt(j);
					comboOperators.addItem(WidgetLocale.Lookup(strShortVal));
					vecOperators.add(strShortVal);
				}
			}
			// In a non-editable combo, selecting an item that is not in the list has no effect. If
			// the localized equal operator is not offered, the first entry that addItem selected
			// stays selected.
			comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
		}
		items = null;
	}
	
	
	/**
	 * Maps the inventory class to the icon of the full-list toggle; any other class gets the
	 * custom icon.
	 */
	public String GetIcon(){
		if(strInventoryType.equals(Handler.OBJECTCLASS_HWINVENTORY))
			return "inventory/hardware_l.gif";
		else if(strInventoryType.equals(Handler.OBJECTCLASS_SWINVENTORY))
			return "inventory/software_l.gif";
		else if(strInventoryType.equals(Handler.OBJECTCLASS_PATCHINVENTORY))
			return "inventory/patchinventory_l.gif";
		else
			return "inventory/custom_l.gif";
	}
	

	
	protected void buttonSearchClicked(ActionEvent evt) {
		// The search text is lowercased before it becomes the condition.
		String searchWord = jTextFieldValues.getText().toString().toLowerCase();
		int indexOp = comboOperators.getSelectedIndex();
		// With no operator (the operator query failed) no search is run.
		if (indexOp < 0)
			return;
		String strOperator = (String)vecOperators.elementAt(indexOp);
		tableBlackListSearch.SetOperator(strOperator);
		tableBlackListSearch.SetCondition(searchWord);
		// Resets to the first page so a new search does not keep the page of an earlier one.
		tableBlackListSearch.SetPageNumber(0);
		tableBlackListSearch.Reload();
		// Switches to the results view. Clicking an already selected toggle in the group still
		// fires its action, so OK is disabled in either case.
		sectionSearch.doClick();
	}
	
	protected void OkClicked() {
		// figure out which is selected from the left menu
		ButtonModel selection = leftButtonGroup.getSelection();
		Vector selectedRows = new Vector();
		boolean displayError = true;
		if (selection == sectionAtoms.getModel()) {
			// While the active table reports focus on its input, OK does nothing and the dialog
			// stays open.
			if (tableBlackList.IsFocusOnInput()) {
				return;
			} else {
				// get only the multiple selections
				selectedRows = tableBlackList.GetSelectedRows();
			}
		} else {
			if (tableBlackListSearch.IsFocusOnInput()) {
				return;
			} else {
				// get only the multiple selections
				selectedRows = tableBlackListSearch.GetSelectedRows();
			}
		}
		if (!displayError) {
			int response = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
					.Lookup("_POPUP_SELECTITEM_MESSAGE_"), OptionPane.INFORMATION_MESSAGE);
			// determine what if any action to take
			if (response == OptionPane.YES_OPTION) {
				CloseWindow();
			}
		} else {
			AgentXmlProxy proxy = consoleServices.GetAgentProxy();
			
			// With no rows selected, nothing is sent, but the dialog still closes.
			if (selectedRows.size() > 0) {
				
				Vector selectedAttrsName = new Vector();
				Vector selectedAttrsProperty = new Vector();
				for (int i = 0; i < selectedRows.size(); i++) {
					String objectName = "";
					String propertyName = "";
					// Selected rows are Integer row indexes. For example, rows 0 and 3 give two
					// names and two property names in that order.
					int selectedRow = ((Integer) selectedRows.elementAt(i))
							.intValue();
					if(selection == sectionAtoms.getModel()){
						objectName = tableBlackList.colHiddenObjectName.GetAt(selectedRow).toString();
						propertyName = tableBlackList.colHiddenPropertyName.GetAt(selectedRow).toString();
					}
					else{
						objectName = tableBlackListSearch.colHiddenObjectName.GetAt(selectedRow).toString();
						propertyName = tableBlackListSearch.colHiddenPropertyName.GetAt(selectedRow).toString();
					}
					selectedAttrsName.add(objectName);
					selectedAttrsProperty.add(propertyName);
					
				}
				Hashtable items = new Hashtable();
				// The name and property vectors are index-aligned, so element i of each describes
				// the same black-listed entry.
				items.put(Handler.DB_PARAM_OBJECTCLASS, strInventoryType);
				items.put(Handler.DB_PARAM_OBJECTNAME, selectedAttrsName);
				items.put(Handler.DB_PARAM_PROPERTYNAME, selectedAttrsProperty);
				proxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_ADDHISTORYBLACKLISTOBJECTS, items);
				items = null;
			}
			proxy = null;
			CloseWindow();
		}
	}
	
	private ConsoleNodeServices consoleServices;
	private String strInventoryType;
	private JPanel centralPanel;
	private JButtonBar leftMenuPane;
	private ButtonGroup leftButtonGroup;
	private JToggleButton sectionAtoms;
	private JToggleButton sectionSearch;
	private DataTableHistoryBlackList tableBlackList;
	private DataTableHistoryBlackList tableBlackListSearch;
	private Vector vecOperators;
	private JComboBox comboOperators;
	private JTextField jTextFieldValues;
	private JButton buttonSearch;
	
	
	/**
	 * Object type sent in the operator query in FillInComboBox.
	 */
	public final static String INSTALLED_SOFTWARE = "Installed Software";
}
