/*
 * Builds a paged table pane that searches the agent's license-unit catalog and lets the user
 * change the status of the units found. The constructor adds four visible columns and three hidden
 * ID columns, builds the search panel and installs it as the heading. The Find button, or Enter in
 * the value field, clears the table and starts an async reload. Reload turns the combo selections
 * into internal names through index-aligned vectors and fills rows from the agent's reply.
 * Selecting a single row records its status in strLUStatus, which marks the matching shortcut; the
 * three shortcuts send the IDs of the selected rows with a new status, then reload.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableLicenseUnitSearch extends ConsolePaneDataTable {

	/**
	 * Column order here sets the row layout that Reload must follow. fManageApplication is set
	 * before any action item reads it to decide whether the status action is enabled.
	 */
	public DataTableLicenseUnitSearch (	DefaultMutableTreeNode treeItem, 
					   		ConsoleNodeServices service,
					   		String strType,
					   		boolean SetSortToCategory){
		super(treeItem, service, strType, SetSortToCategory);

		// Initialize the columns .....

		AddColumn(WidgetLocale.Lookup("LicenseUnit"), "LicenseName");
		AddColumn(WidgetLocale.Lookup("ManufacturerName"), "ManufacturerName");
		AddColumn(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"), "CategoryName");
		// colStatus is kept so RowsSelected can read the status text of a row, and colLicenseID is
		// kept so the status-change commands can collect the IDs of the selected rows.
		colStatus = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS), Handler.DB_PARAM_STATUS);
		// Hidden columns come after the four visible ones, so each row vector holds seven values:
		// four display strings, then the license-unit, manufacturer and category IDs.
		colLicenseID = AddHiddenColumn("LicenseUnit");
		AddHiddenColumn("ManufacturerID");
		AddHiddenColumn("CategoryID");

		// Check if the user can manage applications
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
			fManageApplication = true;
		
		// This replaces mainPanel with the built search panel. It must run before SetHeadingPanel,
		// or the empty placeholder panel from the field initializer would be installed as the
		// heading.
		CreateAndPlaceComponent();

		SetHeadingPanel(mainPanel);

		// We do not load the data now ....
		ValidateData();

		// Prepare the pages buttons ......
		SetupPaging();

	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets an item, the status-change action with its three
	 * shortcuts. Every other layer gets an empty vector.
	 */
	public Vector GetActionLayer(int layer) {
		Vector vecActions = new Vector();

		if (layer == DynamicActions.ZONE_TABLE_MISC)
			vecActions.add(new ActionItem("_ACTION_CHANGELICENSEUNITSTATUS_", "_TOOLTIP_CHANGELICENSEUNITSTATUS_", "buttons/change_status.png", "", 2, GetShortcutActionsList()) {
				// Enabling depends only on the manage-applications capability, not on the
				// selection. The shortcut whose command equals "modifyto" plus the current status
				// gets a check icon. For example "managed" gives "modifytomanaged", which equals
				// EVENT_MODIFYTOMANAGED. An empty status matches no command, so every icon is
				// cleared.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
					if (fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
						
					for (int i = 0; i < actions.size(); i++) {
						if (actions.get(i).GetActionCommand().toLowerCase().equals("modifyto" + strLUStatus.toLowerCase()))
							actions.get(i).SetActionIcon("yes.png");
						else
							actions.get(i).SetActionIcon(null);
					}
				}
			});

		return vecActions;
	}
	
	/**
	 * Builds a new list on each call. Each item carries one of the EVENT_MODIFYTO* commands and
	 * this pane, and those commands are handled in actionPerformed.
	 */
	public List<ActionItem> GetShortcutActionsList() {

		ActionItem ac1 = new ActionItem("_ACTION_CHANGETOUNIDENTIFIED_",
										"_TOOLTIP_CHANGETOUNIDENTIFIED_",
										null,
										EVENT_MODIFYTOUNIDENTIFIED,
										this,
										1);

		ActionItem ac2 = new ActionItem("_ACTION_CHANGETOMANAGED_",
										"_TOOLTIP_CHANGETOMANAGED_",
										null,
										EVENT_MODIFYTOMANAGED,
										this,
										1);

		ActionItem ac3 = new ActionItem("_ACTION_CHANGETOUNMANAGED_",
										"_TOOLTIP_CHANGETOUNMANAGED_",
										null,
										EVENT_MODIFYTOUNMANAGED,
										this,
										1);

		java.util.List<ActionItem> actionList = new ArrayList<ActionItem>();
		actionList.add(ac1);
		actionList.add(ac2);
		actionList.add(ac3);
				
		return actionList;
	}
	
	/**
	 * Grid layout: row 0 holds the info label, row 1 the checkbox, rows 2 and 3 the attribute and
	 * operator combos, and row 4 the value field or enum combo, the Find button (column 2) and the
	 * results label (column 4).
	 */
	private void CreateAndPlaceComponent() {
		
		// The discovered-software filter starts on, so the first search sends true unless the user
		// unticks it.
		cbOnlyShowDiscoveredSoftware.setSelected(true);
		
		panelDescription = new JPanel(new GridBagLayout());
		GridBagConstraints gbcDescription = new GridBagConstraints();
		
		// Construct a label with the detailed explanation of what the panel do
		JTextArea taDescription = new JTextArea(WidgetLocale.Lookup("_SEARCH_ALLLICENSEUNITS_"));
		taDescription.setLineWrap(true);
		taDescription.setWrapStyleWord(true);
		taDescription.setEditable(false);
		taDescription.setBackground(panelDescription.getBackground());
		taDescription.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		taDescription.setFont(DefaultFontDT);
		
		JLabel labelDescription = new JLabel(WidgetLocale.Lookup("_SEARCH_ALLLICENSEUNITS_"));
		labelDescription.setIcon(IconTable.LoadImageIcon("menus/info.png"));
		labelDescription.setIconTextGap(4);
		labelDescription.setFont(DefaultFontDT);


		gbcDescription.gridx = 0;
		gbcDescription.gridy = 0;
		gbcDescription.gridwidth = 4;
		gbcDescription.anchor = GridBagConstraints.WEST;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(5, 5, 5, 5);
		panelDescription.add(labelDescription, gbcDescription);


		// Build the controls so the user can enter a name.

		AddCheckBox("_MISC_ONLYSHOWDISCOVEREDSOFTWARE_", cbOnlyShowDiscoveredSoftware, 0, 1, panelDescription);

		// Add combo for attributes
		AddComboBox("_SEARCH_SELECT_ATTRIBUTE_", comboObject, 0, 2, panelDescription);

		// Add combo for the operands
		AddComboBox("_SEARCH_SELECT_OPERATOR_", comboOperator, 0, 3, panelDescription);


		AddTextField("_SEARCH_DEFINE_VALUE_", textName, 0, 4, panelDescription);
		
		// Need to be close to same position ....
		AddComboBox("", comboEnumValue, 0, 4, panelDescription);
		comboEnumValue.setVisible(false);

		BalloonTip balloonTip = new BalloonTip(labelDescription, "_MISC_SEARCH_ALLLICENSEUNITS_", true);
				
		// Add action on "enter" key
		textName.addKeyListener(
				new KeyAdapter(){
						// Pressing Enter clicks Find, so the keyboard takes exactly the same path
						// as the button.
						public void keyPressed(KeyEvent evtKey)  {
								if (evtKey.getKeyChar() == '\n'){
									buttonFind.doClick();
								}
						}
				});


		// Now add the find button
		GridBagConstraints gbcButton = new GridBagConstraints();
		GridBagConstraints gbcLabelsResults = new GridBagConstraints();
		
		gbcButton.gridx = 2;
		gbcButton.gridy = 4;
		gbcButton.insets = new Insets(5, 40, 5, 5);

		buttonFind.setMinimumSize(new Dimension(80, 25));
		buttonFind.setFont(DefaultFontDT);
		buttonFind.addActionListener(this);
		buttonFind.setActionCommand(EVENT_FIND);
	
		gbcDescription.gridwidth = GridBagConstraints.RELATIVE;
	
	
		panelDescription.add(buttonFind, gbcButton);

		gbcLabelsResults.gridx = 4;
		gbcLabelsResults.gridy = 4;
		gbcLabelsResults.insets = new Insets(5, 10, 5, 5);
		labelResults.setFont(DefaultFontDT);
		panelDescription.add(labelResults, gbcLabelsResults);

			
		// We must also fill-in the combo box with values

		mainPanel = new JPanel(new BorderLayout());	
		// Placed WEST, so the search panel keeps its preferred width instead of stretching across
		// the heading.
		mainPanel.add(panelDescription, BorderLayout.WEST);

		// The combos are filled before the attribute listener is attached. Adding the first item
		// selects it and fires an action event, and that event should not reach
		// EVENT_SET_ATTRIBUTE during construction.
		FillInComboBox();

		comboObject.setActionCommand(EVENT_SET_ATTRIBUTE);
		comboObject.addActionListener(this);
	}
	
	
	/**
	 * The checkbox spans four grid columns, so it is not squeezed into the narrow label column.
	 */
	private void AddCheckBox(String code, JCheckBox box, 
							 int x, int y, 
							 JPanel holder) {
		
		box.setText(WidgetLocale.Lookup(code));
		
		
		GridBagConstraints gbcDescription = new GridBagConstraints();
		
		gbcDescription.gridx = x;
		gbcDescription.gridy = y;
		gbcDescription.gridwidth = 4;
		gbcDescription.fill = GridBagConstraints.HORIZONTAL;
		gbcDescription.insets = new Insets(5, 5, 0, 5);
		box.setFont(DefaultFontDT);

		holder.add(box, gbcDescription);
	}
	

	/**
	 * Puts the label in column x and the combo in column x + 1 on the same row. The Metal UI and
	 * 150x25 minimum give every combo the same look and width.
	 */
	private void AddComboBox(String code, JComboBox combo, 
							 int x, int y, 
							 JPanel holder) {


		GridBagConstraints gbcDescription = new GridBagConstraints();
		
		// Construct the label shown before the combo
		
		gbcDescription.gridx = x;
		gbcDescription.gridy = y;
		gbcDescription.anchor = GridBagConstraints.WEST;
		gbcDescription.insets = new Insets(5, 5, 0, 5);
		JLabel labelCombo = new JLabel(WidgetLocale.Lookup(code));
		labelCombo.setFont(DefaultFontDT);
		holder.add(labelCombo, gbcDescription);

		// Add the combo
		GridBagConstraints gbcCombo = new GridBagConstraints();
	
		gbcCombo.gridx = x + 1;
		gbcCombo.gridy = y;
		gbcCombo.fill = GridBagConstraints.HORIZONTAL;
		gbcCombo.insets = new Insets(5, 5, 0, 5);
		combo.setUI(new MetalComboBoxUI());
		combo.setMinimumSize(new Dimension(150, 25));
		combo.setFont(DefaultFontDT);
		holder.add(combo, gbcCombo);
		
	}

	/**
	 * Same label/control layout as AddComboBox, but with a bottom inset of 5 to separate the value
	 * row from the rows above.
	 */
	private void AddTextField(String code, JTextField field, 
							 int x, int y, 
							 JPanel holder) {

		GridBagConstraints gbcDescription = new GridBagConstraints();
		
		// Construct the label shown before the text field
		
		gbcDescription.gridx = x;
		gbcDescription.gridy = y;
		gbcDescription.anchor = GridBagConstraints.WEST;
		gbcDescription.insets = new Insets(5, 5, 5, 5);
		JLabel labelCombo = new JLabel(WidgetLocale.Lookup(code));
		labelCombo.setFont(DefaultFontDT);
		holder.add(labelCombo, gbcDescription);

		// Add the text field
		GridBagConstraints gbcText = new GridBagConstraints();
		gbcText.gridx = x + 1;
		gbcText.gridy = y;
		gbcText.fill = GridBagConstraints.HORIZONTAL;
		
		field.setMinimumSize(new Dimension(150, 25));
		
		gbcText.insets = new Insets(5, 5, 5, 5);
		field.setFont(DefaultFontDT);
		holder.add(field, gbcText);
		
	}


	/**
	 * Three lists share one index: attribute combo item i, vecAttributes i (internal name) and
	 * vecTypes i (type). Only Status is an enum. Operators come from the agent, and operator combo
	 * item i matches vecOperator i. If that query fails, the operator combo stays empty.
	 */
	public void FillInComboBox() {
		comboObject.addItem(WidgetLocale.Lookup("LicenseUnit"));
		comboObject.addItem(WidgetLocale.Lookup("ManufacturerName"));
		comboObject.addItem(WidgetLocale.Lookup("_DB_ATTR_CATEGORY_"));
		comboObject.addItem(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS));

		vecAttributes.add("LicenseName");
		vecAttributes.add("ManufacturerName");
		vecAttributes.add("CategoryName");
		vecAttributes.add(Handler.DB_PARAM_STATUS);

		vecTypes.add(Handler.ATTRTYPE_STRING);
		vecTypes.add(Handler.ATTRTYPE_STRING);
		vecTypes.add(Handler.ATTRTYPE_STRING);
		vecTypes.add(Handler.ATTRTYPE_ENUM);
		
		// Fill in the list
		AgentXmlProxy agentData = GetConsole().GetAgentProxy(false, false);

		Hashtable params = new Hashtable();
		params.put(Handler.DB_PARAM_QUERYOBJECTTYPE, Handler.OBJECTTYPE_DEVICE);
		params.put(Handler.DB_PARAM_QUERYATTRNAME, Handler.DB_ATTRNAME_GENERAL_NAME);

		if (agentData.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTROPERATORS, params)) {
			Vector vecValues = agentData.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vecValues != null){
				for (int i = 0; i < vecValues.size(); i++) {
					String strValue = (String) vecValues.elementAt(i);
					
					comboOperator.addItem(WidgetLocale.Lookup(strValue));
					vecOperator.add(strValue);
				}
			}

			// Select the "contains" operator
			comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_CONTAINS));
		}

		agentData = null;
	}


	/**
	 * Any exception, including an empty operator combo giving index -1 to elementAt, is caught and
	 * shown as a failed search.
	 */
	public void Reload(){
		try {
			AgentXmlProxy agentData = GetConsole().GetAgentProxy();

			RemoveAllRows();
				
			Hashtable params = new Hashtable();

			// Get the operator from the combo ....
			int iIndexSelectedItem = comboOperator.getSelectedIndex();
			// The operator combo shows translated text, so the internal operator name is read from
			// vecOperator at the same index.
			String strOperator = (String) vecOperator.elementAt(iIndexSelectedItem);

			// Get the attribute from the combo
			iIndexSelectedItem = comboObject.getSelectedIndex();

			String strAttribute = (String) vecAttributes.elementAt(iIndexSelectedItem);

			String strSearchValue;


            // if status is selected
            if (strAttribute.equals(Handler.DB_PARAM_STATUS))
                    strSearchValue = myEnum.GetSelectedName(comboEnumValue.getSelectedIndex());
            else
                    strSearchValue = textName.getText().toString();

            params.put(Handler.DB_PARAM_ATTRNAME, strAttribute);
            params.put(Handler.DB_PARAM_OBJECTNAME, strSearchValue);
            params.put(Handler.DB_PARAM_OBJECTTYPE, "LicenseUnit");
            params.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);
            params.put("DiscoveredSoftwareOnly", cbOnlyShowDiscoveredSoftware.isSelected());
            params.put("SortAttr", GetSortingInternalName());
            params.put("SortOrder", GetSortingOrder());
            // Paging: Offset is the first row of the current page and Count is the page size, so
            // each call fetches one page.
            params.put("Offset", new Integer(GetCurrentBaseRowIndex()));
            params.put("Count", new Integer(GetRowCountPerPage()));
			
			if (agentData.PerformAction("V64DbSoftwareCatalogSearch", params)) {
				// The call can succeed while the search fails; a non-zero result is reported as a
				// failure and no rows are added.
				if (agentData.GetLatestResult() != 0) {
					labelResults.setText(WidgetLocale.Lookup("_SEARCH_FAILED_"));
				}
				else {
					// Reset the text
					labelResults.setText("");

					// The first element of Total is the full match count, which the paging uses to
					// size the page buttons.
					Vector<Integer> totalLines = (Vector<Integer>) agentData.GetFieldAsVector("Total");
					
					if(totalLines != null) SetTotalLineCount(totalLines.elementAt(0));
                    
					Vector vecValues = agentData.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (vecValues != null){
					    Vector vecRows = new Vector();
					    for (int i = 0; i < vecValues.size(); i++) {
					        Vector vecRow = new Vector();
					        
					        Hashtable params2 = (Hashtable) vecValues.elementAt(i);
					
					        // Row order follows the constructor's columns. The object name fills
					        // the license-unit column; category and status are translated for
					        // display, and the three IDs stay raw Integers.
					        vecRow.add((String) params2.get(Handler.DB_PARAM_OBJECTNAME));
					        vecRow.add((String) params2.get("ManufacturerName"));
					        vecRow.add(WidgetLocale.Lookup((String) params2.get("CategoryName")));
					        vecRow.add(WidgetLocale.Lookup((String) params2.get(Handler.DB_PARAM_STATUS)));
					
					        vecRow.add((Integer) params2.get(Handler.DB_PARAM_OBJECTID));
					        vecRow.add((Integer) params2.get("ManufacturerID"));
					        vecRow.add((Integer) params2.get("CategoryID"));
					
					        vecRows.add(vecRow);
					    }
						AddListRow(vecRows);
					}
				}
			}
			
			// The no-result text only replaces an empty label, so a failure message already
			// written is kept.
			if (GetRowCount() == 0 && labelResults.getText().length() == 0)
				labelResults.setText(WidgetLocale.Lookup("_SEARCH_NORESULT_"));

			agentData = null;
		}
		catch (Exception e){
			e.printStackTrace();
			labelResults.setText(WidgetLocale.Lookup("_SEARCH_FAILED_"));
		}

		// The base reload runs even when the search threw, because the catch only reports the
		// failure.
		super.Reload();
	}

	/**
	 * The status column is found by its translated header. A null status is shown as Unidentified,
	 * and an unknown status gets no icon.
	 */
	public ImageIcon GetRowIcon(int row_index, int column_index) {

		
		if (GetColumnName(column_index).equals(WidgetLocale.Lookup(Handler.DB_PARAM_STATUS))) {
		
			Object objData = GetValueAt(row_index, column_index);
			
			if (objData == null) {
				objData = WidgetLocale.Lookup("Unidentified");
			}
			
			String strData = objData.toString();
			
			if (strData.equals(WidgetLocale.Lookup("Unidentified")))
				return IconTable.LoadImageIcon("or/status_desactivate.gif");
			else if (strData.equals(WidgetLocale.Lookup("Managed - Supported")))
				return IconTable.LoadImageIcon("or/status_success.gif");
			else if (strData.equals(WidgetLocale.Lookup("Managed - Unsupported")))
				return IconTable.LoadImageIcon("or/status_failure.gif");
		}
		return null;
	}

	public boolean CanEditSelection() {
		return false;
	}

	public boolean CanPaste() {
		return false;
	}

	public boolean CanSearch() {
		return false;
	}

	/**
	 * For one selected row, the status text becomes the lowercase suffix of a shortcut command.
	 * For example "Managed - Unsupported" gives "unmanaged", which matches "modifytounmanaged".
	 * With zero or several rows selected it is set to empty, so no shortcut is marked.
	 */
	public void RowsSelected(Vector selRows) {
		Vector vecSelected = GetSelectedRows();

		if (vecSelected != null && vecSelected.size() == 1) {
			if (colStatus.GetAt((Integer) vecSelected.elementAt(0)).toString().equals(WidgetLocale.Lookup("Managed - Unsupported")))
				strLUStatus = "unmanaged";
			else if (colStatus.GetAt((Integer) vecSelected.elementAt(0)).toString().equals(WidgetLocale.Lookup("Managed - Supported")))
				strLUStatus = "managed";
			else
				strLUStatus = "unidentified";
		}
		else
			strLUStatus = "";

		super.RowsSelected(selRows);
	}
		
	public void actionPerformed(ActionEvent ce){
		 
		 // Clearing rows and the label first means the label's empty check in Reload can set the
		 // no-result text again.
		 if (ce.getActionCommand().equals(EVENT_FIND)){
			// Clear the list and the label
			RemoveAllRows();
			labelResults.setText("");
            startReloadAsync();
			 
		 }
		else if (ce.getActionCommand().equals(EVENT_MODIFYTOUNIDENTIFIED) || 
				ce.getActionCommand().equals(EVENT_MODIFYTOMANAGED) ||
				ce.getActionCommand().equals(EVENT_MODIFYTOUNMANAGED)) {

			// Nothing is selected
			Vector vecSelectedRows = GetSelectedRows();
			// A null selection returns early; an empty vector goes on and sends an empty ID list.
			if (vecSelectedRows == null)
				return;

			Vector vecLicenseUnit = new Vector();

			for (int i = 0; i < vecSelectedRows.size(); i++) {
				// Each selected row index is mapped to the hidden license-unit ID, so rows and IDs
				// stay in the same order.
				vecLicenseUnit.add((Integer) colLicenseID.GetAt((Integer) vecSelectedRows.elementAt(i)));
			}
			
			Hashtable params = new Hashtable();
			params.put("LicenseUnit", vecLicenseUnit);

			if (ce.getActionCommand().equals(EVENT_MODIFYTOUNIDENTIFIED)) {
				// The status sent is the untranslated name, and the same names are passed through
				// the locale lookup when rows are displayed.
				params.put(Handler.DB_PARAM_STATUS, "Unidentified");
			}
			else if (ce.getActionCommand().equals(EVENT_MODIFYTOMANAGED)) {
				params.put(Handler.DB_PARAM_STATUS, "Managed - Supported");
			}
			else {
				params.put(Handler.DB_PARAM_STATUS, "Managed - Unsupported");
			}

			// A failed request is only printed; the table is reloaded in either case, so it shows
			// the stored state.
			if (!GetConsole().GetAgentProxy().PerformAction("V64DbSwCatChangeLicenseUnitStatus", params)) {
				System.out.println("***** FAILED to modify the License Unit Status ******");
			}

			params = null;

			startReloadAsync();

		}
		else if (ce.getActionCommand().equals(EVENT_SET_ATTRIBUTE)) {
			// We want to enable or disable the JTextField according to the type.
			int iAttributeIndex = comboObject.getSelectedIndex();
			
			// -1 means nothing is selected, which can happen while the combo is being changed.
			if (iAttributeIndex == -1)
				return;
			
			String strType = (String) vecTypes.elementAt(iAttributeIndex);
			
			// The enum and its translated names are loaded once, the first time Status is chosen.
			// The operator is forced to equal because an enum value is matched exactly.
			if (strType.equals(Handler.ATTRTYPE_ENUM)) {
				if (myEnum == null) {					
					myEnum = new AgentEnum("LicenseUnitStatus");
					
					comboEnumValue.removeAllItems();
					
					Vector vecList = myEnum.GetTranslatedNames();
		
					for (int i = 0; i < vecList.size(); i++) {
						comboEnumValue.addItem(vecList.elementAt(i));
					}
				}
				
				comboEnumValue.setVisible(true);
				
				comboOperator.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
				
				textName.setVisible(false);
			}
			else {
				comboEnumValue.setVisible(false);
				textName.setVisible(true);
			}
		}
		else 
			super.actionPerformed(ce);
	 }
	
	
	/**
	 * Holds "managed", "unmanaged", "unidentified" or an empty string, as set by RowsSelected.
	 */
	private String strLUStatus = new String("");
	private JPanel mainPanel = new JPanel();
	
	private JCheckBox cbOnlyShowDiscoveredSoftware = new JCheckBox();

	private JComboBox 	comboObject = new JComboBox();
	public JComboBox 	comboOperator = new JComboBox();
	
	protected Vector vecObject = new Vector();
	protected Vector vecOperator = new Vector();

	private JButton buttonFind = new JButton(WidgetLocale.Lookup("_ACTION_FIND_"));
	public JTextField 	textName = new JTextField();
	protected JLabel labelResults = new JLabel();
	// This is the panel that contains the components to perform the search ...
	protected JPanel panelDescription;
	
	// Vector that will be used to know what is the internal attribute name
	Vector vecAttributes = new Vector();

	public JComboBox comboEnumValue = new JComboBox();

	/**
	 * Created lazily by EVENT_SET_ATTRIBUTE; Reload reads it only when Status is the chosen
	 * attribute.
	 */
	private AgentEnum myEnum;

	/**
	 * Types for each attribute, at the same index as the attribute combo.
	 */
	private Vector vecTypes = new Vector();
	
	/**
	 * Set once in the constructor from the manage-applications capability and read by the status
	 * action's enabling logic.
	 */
	private boolean fManageApplication = false;

	public final static String EVENT_FIND = "event_find";
	public final static String EVENT_SET_ATTRIBUTE = "event_setattribute";

	private DataColumn colStatus;

	private DataColumn colLicenseID;

	/**
	 * Each command value is "modifyto" plus a status word, the form that the check-icon match in
	 * GetActionLayer depends on.
	 */
	private static final String EVENT_MODIFYTOUNIDENTIFIED = "modifytounidentified";

	private static final String EVENT_MODIFYTOMANAGED = "modifytomanaged";

	private static final String EVENT_MODIFYTOUNMANAGED = "modifytounmanaged";

}
