/*
 * Dialog for creating or editing one compliance criteria group. In create mode the user picks a
 * class and then a table, which loads the attribute list. For each criterion the user picks an
 * attribute, an operator and a value, then adds it as a row of the criteria table. The value can
 * be typed, found with the search popup, taken from the constants popup, or given as a relative
 * date amount and unit. Visible table columns hold display text, and hidden columns hold the raw
 * codes and values that OkClicked sends to the agent proxy in one add or set action. The fields
 * strEnumValue, iConstId, fModifyValue and fModifying track the raw value behind the edit controls
 * between the selection listener, the popups and actionPerformed.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSearch;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentEnumList;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTypeAttr;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalTextFieldUI;

/**
 * Receives its own action events for the class, table, operator and date-radio controls as well as
 * the add, remove and modify commands, and registers itself as a component listener in the
 * constructor.
 */
public class ComplianceCriteriaGroupPopup extends AddRemovePopup implements ComponentListener {
	// panel
	private JPanel superPanel = new JPanel();

	// classes & tables
	private ConsoleNodeServices consoleServices;
	/**
	 * CreatePanel replaces this initial instance with a new field, and the replacement is the one
	 * placed in the layout and read when saving.
	 */
	private JTextField textGroupName = new JTextField();
	/**
	 * Group name passed to the constructor; in edit mode OkClicked only sends a name when the
	 * field text differs from this value.
	 */
	private String strGroupName = "";
	/**
	 * In create mode GetTables fills this with Table objects, while in edit mode the constructor
	 * adds a single translated String and disables it, so casts to Table only happen on
	 * create-mode paths.
	 */
	private JComboBox comboTables = new JComboBox();
	/**
	 * Shows translated class names; the raw names sit in vecClasses at the same indices, because
	 * GetClasses fills both in one loop.
	 */
	private JComboBox comboClasses = new JComboBox();

	/**
	 * Raw class names parallel to comboClasses, looked up by the combo's selected index in
	 * GetTables.
	 */
	private Vector vecClasses = new Vector();

	// criteria
	private JList attributesList = new JList();
	JPanel attributePanel = new JPanel();
	private JLabel labelValue, labelOperators;
	private JComboBox comboOperators, comboDateValue;
	private JTextField jTextFieldValues;
	private JCheckBox checkBox, checkReversed;
	private JButton buttonSearch, buttonConstant;
	private String BOOL_PANEL = "BoolPanel";
	private String OTHER_PANEL = "OtherPanel";
	private ButtonGroup dateChoice = new ButtonGroup();
	private JRadioButton radioValue = new JRadioButton();
	private JRadioButton radioNow = new JRadioButton();
	/**
	 * Amount for a relative date in "now" mode; its own integer-filtered document keeps input to
	 * an optionally signed number of one to nine digits.
	 */
	private JTextField textIntValue;
	/**
	 * Raw operator codes at the same indices as the translated labels in comboOperators; adding a
	 * criterion and the search popup both read the code by the combo's selected index.
	 */
	private Vector vecOperators = new Vector();
	/**
	 * The toString text of each attribute in list order, so the modify command can find a row's
	 * attribute name and select the same index in attributesList.
	 */
	private Vector vecAttributes = new Vector();
	/**
	 * True while UpdateOperators rebuilds the operator combo, so the operator handler in
	 * actionPerformed ignores the action events that the rebuild fires.
	 */
	private boolean fUpdateCombo = true;

	// search
	private String strValueStore;
	/**
	 * strValueStore and this field snapshot the text and stored value before a search or constant
	 * popup opens, so that popup's Cancel can put them back.
	 */
	private String strEnumValueStore;

	/**
	 * Raw value written to the hidden keywords column, which can differ from the shown text (an
	 * enum path, a constant name, a relative amount); when empty, adding a criterion stores the
	 * shown text instead.
	 */
	private String strEnumValue = new String();
	/**
	 * Id of the constant chosen in the constants popup, with 0 meaning a literal value; a key
	 * press in the value field resets it to 0.
	 */
	private Integer iConstId = new Integer(0);

	// table
	private ConsolePaneDataTable tableCriteria;
	/**
	 * Visible columns: attribute, operator, displayed value and translated reversed flag.
	 */
	private DataColumn colAttrName, colOpName, colValue;

	/**
	 * Hidden columns follow, in the order added in CreatePanel; every row vector built in
	 * GetAttributes and for the add command must list its entries in that same order.
	 */
	private DataColumn colType;
	/**
	 * Hidden attribute id, sent to the agent as the criterion's attribute.
	 */
	private DataColumn colAttr;

	/**
	 * Hidden raw operator code; the visible operator column only holds its translation.
	 */
	private DataColumn colOperator;
	/**
	 * Hidden raw value (keywords) that OkClicked sends, as opposed to the display text in
	 * colValue.
	 */
	private DataColumn colKeywords;
	/**
	 * Hidden criterion id: a database id for rows loaded by GetAttributes, 0 for rows added in
	 * this dialog, which is how OkClicked picks the rows to send when editing.
	 */
	private DataColumn colCriterionId;
	/**
	 * Hidden attribute type code, checked by OkClicked to find date criteria that need validation
	 * and conversion.
	 */
	private DataColumn colAttrType;
	/**
	 * Hidden relative date unit code, empty for absolute dates and non-date attributes.
	 */
	private DataColumn colDateOperator;
	/**
	 * Hidden constant id, 0 when the value is literal.
	 */
	private DataColumn colConstId;
	/**
	 * Holds translated yes or no text, so OkClicked converts it back to 1 or 0 by comparing
	 * against the translated yes.
	 */
	private DataColumn colReversed;

	// size
	private int iStartupHeight, iStartupWidth;

	// rule and criteria group
	private Integer iCRuleId, iCritGroupId;

	/**
	 * Set by the constructor when the group id is nonzero, before CreatePanel runs, so CreatePanel
	 * knows whether to load classes and default selections.
	 */
	private boolean fIsEditing = false;
	// vec
	private Vector<Integer> vecCriteriaToRemove = new Vector<Integer>();
	private Vector<Integer> vecCriteriaToModify = new Vector<Integer>();

	// boolean
	private boolean fModifyValue = false;
	/**
	 * True after a row is pulled back into the editors by the modify command and until it is added
	 * again; OkClicked will not save while it is set, and ManageButtons keeps Modify disabled.
	 */
	private boolean fModifying = false;

	// popup
	protected PopupBase SearchPopUp;
	/**
	 * SearchPopUp and this popup are recreated each time their button is clicked; the anonymous
	 * tables call dispose on them after a double-click picks a row.
	 */
	protected PopupBase ConstantPopUp;

	// table type
	private String strGroupType;

	// enum date
	private AgentEnum dateEnum = AgentEnumList.GetAgentEnum(Handler.DB_PARAM_ENUMDATEVALUES);

	/**
	 * An optional minus sign followed by 1 to 9 digits, so a value such as -123456789 passes and
	 * any ten-digit number is rejected.
	 */
	private String strIntRegex = "[-]?[0-9]{1,9}";
	/**
	 * At most 240 characters, other than line terminators; also used to reject search and constant
	 * results that are too long to put in the value field.
	 */
	private String strStringRegex = ".{0,240}";
	/**
	 * Two filters are kept so the value field can switch documents between string and integer
	 * input when the selected attribute type changes.
	 */
	DocumentJTextFieldFilter documentStringFilter;
	DocumentJTextFieldFilter documentIntegerFilter;

	// const table
	private DataColumn colConstantId;
	/**
	 * colConstName and colConstantId are set each time buttonConstantClicked builds a new
	 * constants table.
	 */
	private DataColumn colConstName;
	/**
	 * Constants table of the popup most recently opened by buttonConstantClicked.
	 */
	private DataTableSorting tableConstants;

	// agent proxy
	private AgentXmlProxy agent;

	// event
	public static final String EVENT_MODIFY_TABLE = "event_modifytable";
	/**
	 * Action commands set on the combos and radio buttons so actionPerformed can tell their events
	 * apart from the base popup's commands.
	 */
	public static final String EVENT_MODIFY_CLASS = "event_modifyclass";
	public static final String EVENT_MODIFY_OPERATOR = "event_modifyop";
	public static final String EVENT_RADIO = "event_radio";

	/**
	 * Table combo entry pairing a name, shown through WidgetLocale, with the type code that
	 * becomes strGroupType when it is selected. Entries sort by the translated name.
	 */
	public class Table implements Comparable {
		public String strQueryObjectType;
		public String strName;
		public String strTable;

		/**
		 * GetTables passes the table name as the first argument and the object type code as the
		 * second, and the combo displays the translated first argument.
		 */
		public Table(String strQueryObjectType, String strTable) {
			this.strQueryObjectType = strQueryObjectType;
			this.strName = WidgetLocale.Lookup(strQueryObjectType);
			this.strTable = strTable;
		}

		/**
		 * The combo renders entries through toString, so it shows the translated name.
		 */
		public String toString() {
			return strName;
		}

		/**
		 * Compares its two objects for order. Returns a negative integer, zero, or a positive integer as this object is less than, equal to,
		 * or greater than the specified object.
		 */
		public int compareTo(Object object) {
			// Ordering is by String.compareTo on translated names, which is case sensitive, and a
			// non-Table argument raises ClassCastException.
			Table objComparand = (Table) object;
			return strName.compareTo(objComparand.strName);
		}
	}

	/**
	 * iNo only appears in the panel label. In edit mode strClassType is the group's table type and
	 * strClassTypeKey the key of its class, and both are shown as fixed single entries.
	 */
	public ComplianceCriteriaGroupPopup(ConsoleNodeServices consoleServices, Integer iCRuleId, Integer iCritGroupId, int iNo,
			String strGroupName, String strClassName, String strClassType, String strClassTypeKey) {
		// title
		super(WidgetLocale.Lookup("_WINTITLE_CRITERIAGROUP_POPUP_"), consoleServices);

		// services
		this.consoleServices = consoleServices;

		// rule and criteria group id
		this.iCRuleId = iCRuleId;
		// Zero means a new group; any other id puts the dialog in edit mode.
		this.iCritGroupId = iCritGroupId;
		this.strGroupName = strGroupName;

		// agent proxy
		this.agent = this.consoleServices.GetAgentProxy();

		// fIsEditing must be settled before CreatePanel, which skips class loading and default
		// selection in edit mode.
		if (iCritGroupId.intValue() != 0) {
			this.fIsEditing = true;
		}

		// component listener
		this.addComponentListener(this);

		CreatePanel(iNo);

		// Edit mode shows the stored name and fixes the class and table; create mode starts with a
		// default name.
		if (this.fIsEditing) {
			this.textGroupName.setText(strGroupName);

			// vire le patch management
			if (strClassType.equals("_NODENAME_MISSINGPATCHES_")) {
				// GetTables shows the PatchManagement table under the missing-patches key, so that
				// key is mapped back here to the type name used in queries.
				this.strGroupType = "PatchManagement";
			} else {
				this.strGroupType = strClassType;
			}

			// Adding the first item to an empty combo selects it and fires an action event; the
			// class and table handlers return early in edit mode, so these insertions trigger no
			// reload.
			this.comboClasses.addItem(WidgetLocale.Lookup(strClassTypeKey));
			this.comboClasses.setEnabled(false);

			this.comboTables.addItem(WidgetLocale.Lookup(strClassType));
			this.comboTables.setEnabled(false);

			// The attribute list must exist for strGroupType before rows are loaded, because the
			// modify command later looks rows up in vecAttributes.
			this.UpdateAttributesList();

			// Loads the group's saved criteria into the table as rows with their database ids.
			this.GetAttributes();
		} else {
			this.textGroupName.setText(WidgetLocale.Lookup("_DB_NEW_CRITERIAGROUP_"));
		}

		// pack runs while every value control is still visible, so the window is sized with them
		// in place. They are then hidden until the attribute selection listener shows the set
		// suited to the chosen type.
		this.pack();

		this.checkBox.setVisible(false);
		this.radioValue.setVisible(false);
		this.radioNow.setVisible(false);
		this.comboDateValue.setVisible(false);
		this.textIntValue.setVisible(false);

		this.setResizable(true);

		CenterWindow();
	}

	private void GetStartupSize() {
		this.iStartupHeight = this.superPanel.getHeight();
		this.iStartupWidth = this.superPanel.getWidth();
	}

	/**
	 * Builds the whole left panel: the criteria table with its hidden columns, the name, class and
	 * table grid, the attribute list and the value editors. It then wires the combo listeners in
	 * the order that lets the default selections load tables and attributes.
	 */
	private void CreatePanel(int iNo) {
		// main panel
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setPreferredSize(new Dimension(380, 450));
		SetDimension(new Dimension(380, 450));

		CreateAddRemovePanel("_POPUP_SELECTEDCRITERIA_SUBTITLE_", true);
		tableCriteria = this.GetTable();
		// The table comes from the AddRemovePopup base; the order of the columns added here fixes
		// the order of every row vector.
		colAttrName = tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		colOpName = tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_OPERATOR_"));
		colValue = tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		colReversed = tableCriteria.AddColumn(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));

		// Hidden columns carry raw data for saving and for the modify command, and are never
		// shown.
		colKeywords = tableCriteria.AddHiddenColumn("");
		colType = tableCriteria.AddHiddenColumn("");
		colAttr = tableCriteria.AddHiddenColumn("");
		colOperator = tableCriteria.AddHiddenColumn("");
		colCriterionId = tableCriteria.AddHiddenColumn("");
		colAttrType = tableCriteria.AddHiddenColumn("");
		colDateOperator = tableCriteria.AddHiddenColumn("");
		colConstId = tableCriteria.AddHiddenColumn("");

		TitledBorder border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_DEFINE_CRITERIAGROUP_"));
		border.setTitleFont(DefaultFontPB);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// add main panel to left panel
		AddLeftComponent(mainPanel);

		// Grid holding the group label, the name field and the class and table combos.
		JPanel nameGridPanel = new JPanel(new GridBagLayout());
		mainPanel.add(nameGridPanel, BorderLayout.NORTH);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);

		// The label shows the group number passed to the constructor, for example the criteria
		// group label followed by 2.
		JLabel panelName = new JLabel(WidgetLocale.Lookup("_CRITERIAGROUP_") + "  " + iNo);
		nameGridPanel.add(panelName, gridBagConstraints);

		JLabel label = new JLabel(WidgetLocale.Lookup("_DB_ATTR_NAME_"));
		gridBagConstraints.gridy += 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.2;
		nameGridPanel.add(label, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.8;

		// Replaces the field created at declaration; this new instance is the one laid out and
		// read later.
		this.textGroupName = new JTextField();
		this.textGroupName.setPreferredSize(new Dimension(150, 23));
		nameGridPanel.add(this.textGroupName, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.2;

		JLabel labelClasses = new JLabel(WidgetLocale.Lookup("_COLNAME_CLASS_"));
		nameGridPanel.add(labelClasses, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.8;

		this.comboClasses.setFont(DefaultFontPB);
		this.comboClasses.setPreferredSize(new Dimension(150, 23));
		this.comboClasses.setUI(new MetalComboBoxUI());
		nameGridPanel.add(this.comboClasses, gridBagConstraints);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.2;

		JLabel labelTables = new JLabel(WidgetLocale.Lookup("_COLNAME_TABLE_"));
		nameGridPanel.add(labelTables, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.8;

		this.comboTables.setFont(DefaultFontPB);
		this.comboTables.setPreferredSize(new Dimension(150, 23));
		this.comboTables.setUI(new MetalComboBoxUI());
		nameGridPanel.add(this.comboTables, gridBagConstraints);

		JPanel criteriaSuperPanel = new JPanel(new GridBagLayout());
		border = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_SUBTITLE_"));
		border.setTitleFont(DefaultFontPB);
		criteriaSuperPanel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 0, 0, 0)));

		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.gridheight = 0;

		mainPanel.add(criteriaSuperPanel, BorderLayout.CENTER);

		// list of attributes
		this.attributesList = new JList();
		// On each selection, rebuilds the operators for the new attribute and clears any value
		// left from the previous one. It then shows only the controls that fit the attribute type:
		// a checkbox for booleans, the radios with amount and unit for dates, a read-only field
		// for enum and error types, and a filtered text field otherwise.
		this.attributesList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent listSelectionEvent) {
				UpdateOperators();

				// Clearing the text, the stored value and the typed flag here keeps a value picked
				// for the previous attribute from being added under the new one.
				jTextFieldValues.setText("");
				strEnumValue = "";
				fModifyValue = false;
				GetAddButton().setEnabled(true);

				// Selection can become empty, for instance when the list model is replaced, and
				// then no controls are changed.
				ObjectTypeAttr obj = (ObjectTypeAttr) attributesList.getSelectedValue();
				if (obj == null) {
					return;
				}
				String strType = obj.strAttrType;

				// Booleans only use the checkbox, and UpdateOperators has already restricted them
				// to the equal operator.
				if (strType.equals(Handler.ATTRTYPE_BOOL)) {
					labelOperators.setVisible(false);
					comboOperators.setVisible(false);
					buttonSearch.setVisible(false);
					buttonConstant.setVisible(false);
					jTextFieldValues.setVisible(false);
					comboDateValue.setVisible(false);
					textIntValue.setVisible(false);
					checkBox.setVisible(true);
					radioValue.setVisible(false);
					radioNow.setVisible(false);
					labelValue.setVisible(true);
				} else {
					labelOperators.setVisible(true);
					comboOperators.setVisible(true);
					checkBox.setVisible(false);
					jTextFieldValues.setVisible(true);
					buttonSearch.setVisible(true);
					buttonConstant.setVisible(true);

					// doClick fires EVENT_RADIO, so the radio handler runs and selects the equal
					// operator and enables the search and constant buttons as for a typed date.
					if (strType.equals(Handler.ATTRTYPE_DATE)) {
						labelValue.setVisible(false);
						radioValue.setVisible(true);
						radioNow.setVisible(true);
						textIntValue.setVisible(true);
						comboDateValue.setVisible(true);
						radioValue.doClick();
					} else {
						labelValue.setVisible(true);
						radioValue.setVisible(false);
						radioValue.setSelected(false);
						radioNow.setVisible(false);
						textIntValue.setVisible(false);
						comboDateValue.setVisible(false);
						// Enum and error values can only come from the search popup, which
						// supplies both the shown text and the raw path value, so typing and
						// constants are disabled.
						if (strType.equals(Handler.ATTRTYPE_ENUM) || strType.equals(Handler.ATTRTYPE_ERROR)) {
							jTextFieldValues.setEnabled(false);
							buttonConstant.setVisible(false);
							buttonSearch.setEnabled(true);
						} else {
							jTextFieldValues.setEnabled(true);
							// Setting a new document replaces the field's content with that
							// document's own text.
							if (strType.equals(Handler.ATTRTYPE_INTEGER)) {
								jTextFieldValues.setDocument(documentIntegerFilter);
							} else {
								jTextFieldValues.setDocument(documentStringFilter);
							}
							buttonConstant.setVisible(true);
							buttonConstant.setEnabled(true);
							buttonSearch.setEnabled(true);
						}
					}
				}
			}
		});
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		gridConstraints.anchor = GridBagConstraints.NORTH;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.insets = new Insets(5, 5, 5, 5);
		gridConstraints.weightx = 1.0;
		gridConstraints.weighty = 1.0;
		gridConstraints.gridwidth = 4;
		// The list sits in a scroll pane with a fixed 250 by 155 minimum so a long attribute list
		// does not stretch the panel.
		JScrollPane listScrollPane = new JScrollPane(this.attributesList);
		listScrollPane.setPreferredSize(new Dimension(250, 155));
		listScrollPane.setMinimumSize(new Dimension(250, 155));

		criteriaSuperPanel.add(listScrollPane, gridConstraints);

		// jLabel pour les operantes
		gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints.insets = new Insets(5, 5, 5, 5);

		labelOperators = new JLabel(WidgetLocale.Lookup("_POPUP_OPERATOR_"));
		labelOperators.setFont(DefaultFontPB);
		criteriaSuperPanel.add(labelOperators, gridConstraints);

		// combo des operantes
		comboOperators = new JComboBox();
		comboOperators.setFont(DefaultFontPB);
		comboOperators.setPreferredSize(new Dimension(120, 23));
		comboOperators.setUI(new MetalComboBoxUI());
		gridConstraints.gridwidth = 2;
		gridConstraints.gridx = 1;
		gridConstraints.weightx = 1.0;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		criteriaSuperPanel.add(comboOperators, gridConstraints);

		// radio buttons value & now
		radioValue = new JRadioButton(" " + WidgetLocale.Lookup("_POPUP_VALUE_"));
		// Both radios send EVENT_RADIO to this dialog's actionPerformed, which switches between a
		// typed date and a relative amount.
		radioValue.setActionCommand(EVENT_RADIO);
		radioValue.addActionListener(this);
		radioNow = new JRadioButton(" " + WidgetLocale.Lookup("_POPUP_NOW_"));
		radioNow.setActionCommand(EVENT_RADIO);
		radioNow.addActionListener(this);

		// The button group makes the two date modes exclusive.
		dateChoice.add(radioValue);
		dateChoice.add(radioNow);

		// jLabel pour la valeur
		gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints.insets = new Insets(5, 5, 5, 5);

		// The value label and the value radio share one cell; the selection listener shows one of
		// them at a time.
		labelValue = new JLabel(WidgetLocale.Lookup("_POPUP_VALUE_"));
		labelValue.setFont(DefaultFontPB);
		criteriaSuperPanel.add(labelValue, gridConstraints);

		criteriaSuperPanel.add(radioValue, gridConstraints);

		// combo de la valeur
		buttonSearch = new JButton(IconTable.LoadImageIcon("search/search.gif"));
		// The search button stays disabled until an attribute type that takes a value is chosen.
		buttonSearch.setMinimumSize(new Dimension(23, 23));
		buttonSearch.setPreferredSize(new Dimension(23, 23));
		buttonSearch.setMaximumSize(new Dimension(23, 23));
		buttonSearch.setEnabled(false);
		buttonSearch.setToolTipText(WidgetLocale.Lookup("_ACTION_FIND_"));
		buttonSearch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				buttonSearchClicked(actionEvent);
			}
		});

		// The constants button starts disabled and is hidden for enum and error types and in
		// relative date mode.
		buttonConstant = new JButton(IconTable.LoadImageIcon("compliancerule/constant.png"));
		buttonConstant.setMinimumSize(new Dimension(23, 23));
		buttonConstant.setPreferredSize(new Dimension(23, 23));
		buttonConstant.setMaximumSize(new Dimension(23, 23));
		buttonConstant.setEnabled(false);
		buttonConstant.setToolTipText(WidgetLocale.Lookup("_TABNAME_CONSTANTS_"));
		buttonConstant.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				buttonConstantClicked(actionEvent);
			}
		});

		jTextFieldValues = new JTextField();
		jTextFieldValues.setPreferredSize(new Dimension(120, 23));
		jTextFieldValues.setEditable(true);
		jTextFieldValues.setFont(DefaultFontPB);
		jTextFieldValues.setUI(new MetalTextFieldUI());

		// Both filters are built once and swapped in by the selection listener; the string filter
		// is the initial document.
		documentStringFilter = new DocumentJTextFieldFilter(strStringRegex);
		documentIntegerFilter = new DocumentJTextFieldFilter(strIntRegex);
		jTextFieldValues.setDocument(documentStringFilter);
		// Any key press, even one that changes nothing, marks the value as typed and drops a
		// chosen constant, so the add command stores the field text rather than the stored value.
		jTextFieldValues.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent) {
				fModifyValue = true;
				iConstId = new Integer(0);
			}
		});

		// The checkbox shares the text field's cell, anchored to the right, and only one of them
		// is visible at a time.
		checkBox = new JCheckBox();

		gridConstraints.gridx = 1;
		gridConstraints.weightx = 0.9;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		criteriaSuperPanel.add(jTextFieldValues, gridConstraints);
		gridConstraints.anchor = GridBagConstraints.NORTHEAST;
		// Anchor change affects only the checkbox placement, which is why it follows adding the
		// text field.
		criteriaSuperPanel.add(checkBox, gridConstraints);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttonPanel.add(buttonSearch);
		buttonPanel.add(buttonConstant);

		gridConstraints.gridx = 2;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.weightx = 0.1;
		gridConstraints.insets = new Insets(5, 5, 5, 0);
		criteriaSuperPanel.add(buttonPanel, gridConstraints);

		// text field
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 3;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints.insets = new Insets(5, 5, 5, 5);

		// Integer-only amount for relative dates; a key press here also marks the value as typed.
		textIntValue = new JTextField();
		textIntValue.setPreferredSize(new Dimension(120, 23));
		textIntValue.setEditable(true);
		textIntValue.setFont(DefaultFontPB);

		// Separate filter instance so this field's document is not shared with the value field.
		DocumentJTextFieldFilter docFilter = new DocumentJTextFieldFilter(strIntRegex);
		textIntValue.setDocument(docFilter);
		textIntValue.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent keyEvent) {
				fModifyValue = true;
			}
		});

		// combo with the date choice
		comboDateValue = new JComboBox(dateEnum.GetTranslatedNames());
		// Shows the translated names of the date enum; the add command maps the selected index
		// back to a unit code through dateEnum.GetSelectedValue.
		comboDateValue.setFont(DefaultFontPB);
		comboDateValue.setPreferredSize(new Dimension(80, 23));
		comboDateValue.setUI(new MetalComboBoxUI());

		gridConstraints.weightx = 0.0;
		criteriaSuperPanel.add(radioNow, gridConstraints);

		gridConstraints.weightx = 0.9;
		gridConstraints.gridx = 1;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		criteriaSuperPanel.add(textIntValue, gridConstraints);

		gridConstraints.gridx = 2;
		gridConstraints.gridwidth = 1;
		gridConstraints.weightx = 0.1;
		criteriaSuperPanel.add(comboDateValue, gridConstraints);

		// reversed
		checkReversed = new JCheckBox();
		// Reversed checkbox whose state is copied into the translated yes or no column of each
		// added row.
		JLabel labelReversed = new JLabel(WidgetLocale.Lookup("_COLNAME_REVERSEDCRITERION_"));
		labelReversed.setFont(DefaultFontPB);
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 4;
		gridConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridConstraints.insets = new Insets(5, 5, 5, 5);
		criteriaSuperPanel.add(labelReversed, gridConstraints);
		gridConstraints.gridx = 1;
		criteriaSuperPanel.add(checkReversed, gridConstraints);

		// New group: nothing can be removed yet, the classes are loaded, and strGroupType starts
		// empty so the first table selection always counts as a change.
		if (!this.fIsEditing) {
			this.GetRemoveButton().setEnabled(false);
			GetClasses();

			this.strGroupType = "";
		}

		// Listeners are attached only after GetClasses filled the class combo, so filling it fires
		// no table reload; the selection below is what triggers it.
		this.comboClasses.setActionCommand(EVENT_MODIFY_CLASS);
		this.comboClasses.addActionListener(this);

		this.comboTables.setActionCommand(EVENT_MODIFY_TABLE);
		this.comboTables.addActionListener(this);

		// Selecting the basic class fires EVENT_MODIFY_CLASS, which runs GetTables, whose
		// setSelectedIndex(0) in turn loads that table's attributes.
		if (!this.fIsEditing) {
			// select default table
			this.comboClasses.setSelectedItem(WidgetLocale.Lookup(Handler.OBJECTCLASS_BASIC));

			// Selecting through the model makes a new Table object, not one of the list entries,
			// the current item. The resulting action event sets strGroupType to the device type
			// and reloads the attributes if that type differs from the one already loaded.
			this.comboTables.getModel().setSelectedItem(new Table("Devices", Handler.OBJECTTYPE_DEVICE));
		}

		// The operator listener comes last, so no operator events arrive while the defaults above
		// are being set.
		this.comboOperators.setActionCommand(EVENT_MODIFY_OPERATOR);
		this.comboOperators.addActionListener(this);

	}

	/**
	 * Asks the agent for the available classes with an empty parameter set. Each class is shown
	 * translated in the combo and kept raw in vecClasses at the same index. If the action fails or
	 * returns no vector, both stay empty.
	 */
	private void GetClasses() {
		// 1 - recupere les classes dans la db
		Hashtable hashtable = new Hashtable();

		// With no class parameter, the available-tables action returns class names in the object
		// class field.
		if (this.agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCEGETAVAILABLETABLES, hashtable)) {
			Vector vector = this.agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTCLASS);
			if (vector != null) {
				for (int i = 0; i < vector.size(); i++) {
					String strClass = (String) vector.elementAt(i);
					this.comboClasses.addItem(WidgetLocale.Lookup(strClass));
					vecClasses.add(strClass);
				}
			}
		}
	}

	// PRIVATE
	private void GetTables() {
		// 1 - recupere les table dans la db
		int iIndex = this.comboClasses.getSelectedIndex();

		// Same action as GetClasses, here with the selected class, returning parallel name and
		// type vectors. Each name and type pair becomes a Table, and the combo gets a new model
		// sorted by translated name.
		Hashtable hashtable = new Hashtable();
		// The combo and vecClasses were filled in the same order, so the selected index gives the
		// raw class name.
		hashtable.put(Handler.DB_PARAM_OBJECTCLASS, (String) this.vecClasses.elementAt(iIndex));

		DefaultComboBoxModel comboModelTable = new DefaultComboBoxModel();
		if (this.agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCEGETAVAILABLETABLES, hashtable)) {
			Vector vecTables = this.agent.GetFieldAsVector(Handler.DB_PARAM_NAME);
			Vector vecTablesType = this.agent.GetFieldAsVector(Handler.DB_PARAM_OBJECTTYPE);

			// Names and types are paired by index, so both vectors are needed.
			if ((vecTables != null) && (vecTablesType != null)) {
				Table[] aTables = new Table[vecTables.size()];
				for (int i = 0; i < vecTables.size(); i++) {
					String strTable = (String) vecTables.elementAt(i);

					// vire le patch management
					if (strTable.equalsIgnoreCase("PatchManagement")) {
						strTable = WidgetLocale.Lookup("_NODENAME_MISSINGPATCHES_");
					}
					String strTableType = (String) vecTablesType.elementAt(i);
					aTables[i] = new Table(strTable, strTableType);
				}

				// sort the tables
				Arrays.sort(aTables);

				for (int i = 0; i < aTables.length; i++) {
					comboModelTable.addElement(aTables[i]);
				}
				this.comboTables.setModel(comboModelTable);
			}
			// Selecting the first table fires EVENT_MODIFY_TABLE, which reloads the attribute list
			// when its type code differs from strGroupType.
			this.comboTables.setSelectedIndex(0);
		}
	}

	/**
	 * Asks the agent for the attributes of strGroupType and rebuilds the attribute list with them
	 * sorted. vecAttributes is refilled with each entry's toString text in the same order, so
	 * index lookups in the modify command line up with the list.
	 */
	private void UpdateAttributesList() {
		// list of attributes
		DefaultListModel listModel = new DefaultListModel();

		// update the vector
		this.vecAttributes.clear();

		// The query object type parameter carries the table type code held in strGroupType.
		Hashtable hashtable = new Hashtable();
		hashtable.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strGroupType);

		if (this.agent.PerformAction(Handler.DB_ACTNAME_QUERY_LISTATTRIBUTES, hashtable)) {
			Vector vector = this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vector != null) {
				ObjectTypeAttr arrayAttrs[] = new ObjectTypeAttr[vector.size()];

				for (int i = 0; i < vector.size(); i++) {
					Hashtable hashtableElement = (Hashtable) vector.elementAt(i);

					Integer iAttrId = (Integer) hashtableElement.get(Handler.DB_PARAM_ATTRID);
					String strAttrName = (String) hashtableElement.get(Handler.DB_PARAM_QUERYATTRNAME);
					String strAttrType = (String) hashtableElement.get(Handler.DB_PARAM_QUERYATTRTYPE);
					Integer fNeedTranslation = (Integer) hashtableElement.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION);

					// A translation flag of 1 means true; any other number means false.
					ObjectTypeAttr objectTypeAttrNew = new ObjectTypeAttr(iAttrId, strAttrName, strAttrType, fNeedTranslation.intValue() == 1
							? true
							: false, true);

					arrayAttrs[i] = objectTypeAttrNew;
				}

				// Arrays.sort relies on ObjectTypeAttr being Comparable.
				Arrays.sort(arrayAttrs);
				for (int i = 0; i < arrayAttrs.length; i++) {
					ObjectTypeAttr obj = arrayAttrs[i];
					listModel.addElement(obj);
					// The text stored here must match what the criteria table shows in the
					// attribute column for the modify command to find it.
					this.vecAttributes.add(obj.toString());
				}

				// add the model
				this.attributesList.setModel(listModel);
			}
		}
	}

	/**
	 * Rebuilds the operator combo and vecOperators for the selected attribute. Booleans get only
	 * the equal operator. Other types ask the agent for operators by type and attribute id, then
	 * preselect equal if it is offered. fUpdateCombo mutes the operator handler while items are
	 * added.
	 */
	private void UpdateOperators() {
		// Any action event from clearing the combo reaches the operator handler with index -1,
		// which returns early.
		this.comboOperators.removeAllItems();
		this.vecOperators = new Vector();

		ObjectTypeAttr obj = (ObjectTypeAttr) this.attributesList.getSelectedValue();
		if (obj == null) {
			return;
		}

		// Set only once an attribute is selected; without one the combo is just left empty.
		this.fUpdateCombo = true;

		String strType = obj.strAttrType;
		// Booleans have a fixed single operator, so no agent call is made.
		if (strType.equals(Handler.ATTRTYPE_BOOL)) {
			this.comboOperators.addItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
			this.vecOperators.add(Handler.DB_QUERYOPERATOR_EQUAL);

			this.fUpdateCombo = false;
			return;
		}

		Hashtable hashtable = new Hashtable();
		hashtable.put(Handler.DB_PARAM_ATTRTYPE, obj.strAttrType);
		hashtable.put(Handler.DB_PARAM_ATTRID, obj.iAttrId);

		if (this.agent.PerformAction(Handler.DB_ACTNAME_GETATTROPERATORS, hashtable)) {
			Vector vector = this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (vector != null) {
				for (int i = 0; i < vector.size(); i++) {
					String strOperator = (String) vector.elementAt(i);

					this.comboOperators.addItem(WidgetLocale.Lookup(strOperator));
					this.vecOperators.add(strOperator);
				}

				// Selection is by translated label, so equal is only chosen when it appears among
				// the returned operators.
				this.comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
			}
		}
		// Cleared on every path that set it, including a failed agent call.
		this.fUpdateCombo = false;
	}

	/**
	 * Loads the saved criteria of iCritGroupId and turns each into a criteria table row. The
	 * display value depends on the attribute type, the date unit and any constant, while the raw
	 * value goes into the hidden keywords column. Each row keeps its database criterion id, so
	 * saving can tell loaded rows from new ones.
	 */
	private void GetAttributes() {
		Hashtable hashtable = new Hashtable();
		// The result flag is sent as false with the group id.
		hashtable.put(Handler.DB_PARAM_GROUPID, this.iCritGroupId);
		hashtable.put(Handler.DB_PARAM_RESULT, Boolean.valueOf(false));

		if (this.agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCEGETCRITERIAGROUP, hashtable)) {
			Vector vector = this.agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vector != null) {
				for (int i = 0; i < vector.size(); i++) {
					Hashtable hashtableElement = (Hashtable) vector.elementAt(i);

					// Attribute names that start with a digit are shown as they are; others are
					// translation keys.
					String strAttrName = (String) hashtableElement.get(Handler.DB_PARAM_ATTRNAME);

					// translation du attribut
					if (Character.isDigit(strAttrName.charAt(0)) == false) {
						strAttrName = WidgetLocale.Lookup(strAttrName);
					}

					Integer iAttrId = (Integer) hashtableElement.get(Handler.DB_PARAM_ATTRID);
					String strAttrType = (String) hashtableElement.get(Handler.DB_PARAM_ATTRTYPE);
					String strOp = WidgetLocale.Lookup((String) hashtableElement.get(Handler.DB_PARAM_QUERYOPERATOR));
					String strOperatorDate = (String) hashtableElement.get(Handler.DB_PARAM_OPERATORDATE);
					String strValue = (String) hashtableElement.get(Handler.DB_PARAM_VALUE);
					Boolean fNeedTranslation = (Boolean) hashtableElement.get(Handler.DB_PARAM_ATTRNEEDTRANSLATION);
					Integer iCriterionId = (Integer) hashtableElement.get(Handler.DB_PARAM_CRITERIONID);
					Integer iAssignId = (Integer) hashtableElement.get(Handler.DB_PARAM_ASSIGNID);
					Integer iReversed = (Integer) hashtableElement.get(Handler.DB_PARAM_REVERSED);

					// strEnumValue is reset per row and, if no branch sets it, ends up as the
					// display value.
					this.strEnumValue = "";
					Vector vecValues = new Vector();
					vecValues.add(strAttrName);
					vecValues.add(WidgetLocale.Lookup(strOp));

					// reconstruction des selections
					if ((strValue.length() == 0) && (strAttrType.equals(Handler.ATTRTYPE_DOUBLE) || strAttrType.equals(Handler.ATTRTYPE_INTEGER))) {
						// An empty double or integer value is shown and stored as 0.
						strValue = "0";
						this.strEnumValue = "0";
					}

					// Booleans show translated yes or no but keep the raw 1 or 0 as the stored
					// value.
					if (strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
						vecValues.add(WidgetLocale.Lookup(strValue.equals("1") ? "_MISC_YES_" : "_MISC_NO_"));

						this.strEnumValue = strValue;
					} else if (strAttrType.equals(Handler.ATTRTYPE_DATE)
							&& !strOp.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNOTNULL))
							&& !strOp.equals(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_ISNULL))) {
						// A nonempty date operator means a relative date: the value is an amount
						// and the date operator a unit code. The row shows the amount followed by
						// the unit name, and stores the amount.
						if (strOperatorDate.length() != 0) {
							this.strEnumValue = strValue;

							String strDate = dateEnum.GetNameFromValue(strOperatorDate);

							// plural unit name unless the amount is 1 or -1
							if ((!strValue.equals("1")) && (!strValue.equals("-1"))) {
								// Unless the amount is 1 or -1, the unit key's last character is
								// replaced by "S_"; for example "_UNIT_" becomes "_UNITS_" for an
								// amount of 3, while an amount of -1 keeps "_UNIT_".
								String strBase = strDate;
								strDate = strDate.substring(0, strDate.length() - 1);
								strDate += "S_";
							}

							// The display becomes, for example, "3 " followed by the translation
							// of the plural key.
							strValue += " " + WidgetLocale.Lookup(strDate);

						} else if (iAssignId.intValue() == 0) {
							// An absolute date without a constant is shown in the console's date
							// format; the stored value is that formatted text, and OkClicked
							// converts it for the database.
							strValue = DateTools.FormatAs(strValue, GetConsole());
						} else {
							// A date constant stores the constant name and shows it between #
							// marks, as the constants popup does.
							this.strEnumValue = strValue;
							strValue = "#" + strValue + "#";
						}
						vecValues.add(strValue);
					} else if (fNeedTranslation) {
						// Translated values show their translation, and the raw key is stored
						// because strEnumValue is still empty here.
						vecValues.add(WidgetLocale.Lookup(strValue));
					} else if (iAssignId.intValue() == 0) {
						vecValues.add(strValue);
					} else {
						// Non-date constants are shown between # marks, with the name also stored
						// as the raw value.
						vecValues.add("#" + strValue + "#");
					}

					// Reversed flag 1 shows as translated yes; any other value shows as no.
					vecValues.add(WidgetLocale.Lookup(iReversed.intValue() == 1 ? "_MISC_YES_" : "_MISC_NO_"));
					// With no special stored value, the hidden keywords column gets the same text
					// as the display.
					if (strEnumValue.length() == 0) {
						strEnumValue = strValue;
					}
					// Hidden entries in column order: raw value, group type, attribute id,
					// operator, criterion id, attribute type, date operator and constant id.
					vecValues.add(this.strEnumValue);
					vecValues.add(strGroupType);
					vecValues.add(iAttrId);
					vecValues.add(strOp);
					vecValues.add(iCriterionId);
					vecValues.add(strAttrType);
					vecValues.add(strOperatorDate);
					vecValues.add(iAssignId);

					// Rows are added first and shown in one go by the Reload after the loop.
					tableCriteria.AddRow(vecValues);
				}
			}

			tableCriteria.Reload();
		}
	}

	/**
	 * Opens the search popup for the selected attribute. Picking a row puts its display text in
	 * the value field and, for enum, error or translated attributes, its raw value in
	 * strEnumValue, and drops any constant. Cancel restores what was there before.
	 */
	protected void buttonSearchClicked(ActionEvent actionEvent) {
		// save old value
		strValueStore = jTextFieldValues.getText();
		strEnumValueStore = strEnumValue;
		// Final copy so the Cancel handler of the anonymous popup can restore the constant id.
		final Integer iCurrentConstId = iConstId;

		// The popup's subclass methods read this attribute's type, name and translation flag.
		final ObjectTypeAttr attribute = (ObjectTypeAttr) attributesList.getSelectedValue();

		// Search table for the attribute's type with the PersistencySearchQuery setting; its
		// overrides below write straight into this dialog's fields.
		final DataTableSearch aDataTableSearch = new DataTableSearch(null, consoleServices, attribute.strAttrType,
				"PersistencySearchQuery") {
			// Double-click takes the row, applies it to the dialog's value and closes the popup.
			public void RowDoubleClicked(int iRow) {
				String strName = (String) resultColumn.GetAt(iRow);

				// A result longer than the value field's 240-character limit is refused with a
				// warning and the popup stays open.
				if (!strName.matches(strStringRegex)) {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
							.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_"), OptionPane.WARNING_MESSAGE);
					return;
				}

				// For enum, error and translated attributes the raw value comes from the path
				// column, and the display text from the result column.
				if (attribute.strAttrType.equals(Handler.ATTRTYPE_ENUM) || attribute.strAttrType.equals(Handler.ATTRTYPE_ERROR)
						|| (attribute.fNeedTranslation)) {
					strEnumValue = (String) pathColumn.GetAt(iRow);
				} else {
					strEnumValue = "";
				}
				// A search result replaces any constant, so the value is treated as literal from
				// now on.
				iConstId = new Integer(0);
				jTextFieldValues.setText(strName);

				if (attribute.strAttrType.equals(Handler.ATTRTYPE_ENUM)) {
					jTextFieldValues.setEnabled(false);
				} else {
					jTextFieldValues.setEnabled(true);
				}

				// Double-click closes the popup directly, without going through its OK handler.
				SearchPopUp.dispose();
			}

			// Single selection applies the first selected row in the same way but keeps the popup
			// open and enables OK.
			public void RowsSelected(Vector vec) {
				// update the current properties according to attribute such as enum, int etc
				if (vec.size() > 0) {

					String strAttrType = attribute.strAttrType;
					boolean fNeedTranslation = attribute.fNeedTranslation;
					// Only the first selected row is used, since the table is set to single-row
					// selection below.
					int iRow = ((Integer) vec.elementAt(0)).intValue();

					String strName = (String) resultColumn.GetAt(iRow);

					if (!strName.matches(strStringRegex)) {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
								.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_"), OptionPane.WARNING_MESSAGE);
						return;
					}

					if (strAttrType.equals(Handler.ATTRTYPE_ENUM) || strAttrType.equals(Handler.ATTRTYPE_ERROR) || (fNeedTranslation)) {
						strEnumValue = (String) pathColumn.GetAt(iRow);
					} else {
						strEnumValue = "";
					}
					iConstId = new Integer(0);
					jTextFieldValues.setText(strName);

					if (attribute.strAttrType.equals(Handler.ATTRTYPE_ENUM)) {
						jTextFieldValues.setEnabled(false);
					} else {
						jTextFieldValues.setEnabled(true);
					}
					// OK stays disabled until a valid row has been selected.
					SearchPopUp.SetIsOkButtonEnabled(true);
				}
			}

			// Copies this dialog's operators into the search panel's operator combo, raw codes
			// included, and selects the same operator. Enum, boolean and error searches need no
			// search text, so their description panel is hidden and the values load at once.
			public void FillInComboBox() {
				// update the current properties according to attribute such as enum, int etc
				String strAttrType = attribute.strAttrType;

				// populate the mini interface
				comboOperator.removeAllItems();
				// The search panel's own operator vector is kept parallel to its combo, as
				// vecOperators is here.
				this.vecOperator.clear();

				for (int i = 0; i < vecOperators.size(); i++) {
					comboOperator.addItem(WidgetLocale.Lookup((String) vecOperators.elementAt(i)));
					this.vecOperator.add(vecOperators.elementAt(i));
				}

				comboOperator.setSelectedItem(comboOperators.getSelectedItem());

				int iSelect = comboOperators.getSelectedIndex();
				comboOperator.setSelectedItem(comboOperators.getSelectedItem());

				// The raw operator code used by Reload comes from the dialog's parallel vector at
				// the selected index.
				this.strOperator = (String) vecOperators.elementAt(iSelect);

				// These types list all their possible values, so results are loaded immediately.
				if (strAttrType.equals(Handler.ATTRTYPE_ENUM) || strAttrType.equals(Handler.ATTRTYPE_BOOL) || strAttrType.equals(Handler.ATTRTYPE_ERROR)) {
					panelDescription.setVisible(false);
					this.Reload();
				}
			}

			// Queries the values matching the group type, attribute name, operator and search
			// text, and adds one row per value. Each row holds the display text and the raw value
			// first, then an empty entry, the rule id and the group type.
			public void Reload() {
				String strAttrName = attribute.strName;
				String strAttrType = attribute.strAttrType;

				// Previous results are cleared first, so repeated searches do not pile up rows.
				this.RemoveAllRows();

				Hashtable parms = new Hashtable();

				// The search is scoped to the table type of this group.
				parms.put(Handler.DB_PARAM_QUERYOBJECTTYPE, strGroupType);
				parms.put(Handler.DB_PARAM_QUERYATTRNAME, strAttrName);

				parms.put(Handler.DB_PARAM_QUERYOPERATOR, strOperator);

				// Enum values are fetched with an empty criterion value and translated for
				// display.
				if (strAttrType.equals(Handler.ATTRTYPE_ENUM)) {
					parms.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, "");

					if (agent.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTRVALUES, parms)) {
						Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vec != null) {
							Vector vecElement = new Vector();
							for (int i = 0; i < vec.size(); i++) {
								Vector vecRow = new Vector();
								String strObject = (String) vec.elementAt(i);

								vecRow.add(WidgetLocale.Lookup(strObject));
								vecRow.add(strObject);
								vecRow.add("");
								vecRow.add(iCRuleId);
								vecRow.add(strGroupType);

								vecElement.add(vecRow);

								vecObject.add(vec.elementAt(i));
							}

							this.AddListRow(vecElement);
						}
					}
				} else {
					// For other types, the text typed in the search panel is the criterion value.
					String strValue = this.textName.getText().toString();

					// Dates other than null tests need a value for the equal operator, and the
					// value must parse under the console's date format before it is converted for
					// the database.
					if (strAttrType.equals(Handler.ATTRTYPE_DATE)
							&& (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) && (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL))) {
						if ((strOperator.equals(Handler.DB_QUERYOPERATOR_EQUAL))
								&& (strValue.length() == 0)) {
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_"), OptionPane.WARNING_MESSAGE);
							return;
						} else {
							// When no date format preference is set, the warning names the
							// year-month-day format instead.
							if (!DateTools.IsValidDate(strValue, GetConsole())) {
								String strDateFormat = GetConsole().GetPreference("DateFormat");
								if (strDateFormat.equals("_DB_DATEFORMAT_NONE_")) {
									strDateFormat = "_DB_DATEFORMAT_YMD_";
								}

								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
										WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_") + "\n" + WidgetLocale.Lookup(strDateFormat),
										OptionPane.WARNING_MESSAGE);
								return;
							}

							strValue = DateTools.FormatForDB(strValue, GetConsole());
						}
					}

					// Parameters then hold the group type, attribute name, operator and criterion
					// value.
					parms.put(Handler.DB_PARAM_QUERYCRITERIONVALUE, strValue);

					if (agent.PerformAction(Handler.DB_ACTNAME_QUERY_GETATTRVALUES, parms)) {
						Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vec != null) {
							Vector vecElement = new Vector();
							for (int i = 0; i < vec.size(); i++) {
								Vector vecRow = new Vector();
								String strOrigObject = (String) vec.elementAt(i);
								String strObject = strOrigObject;

								// traduction de la valeur
								if (attribute.fNeedTranslation) {
									strObject = WidgetLocale.Lookup(strOrigObject);
								}

								// A date ending in ".000" loses those four characters before
								// formatting; the length check keeps the substring in range.
								if ((strAttrType.equals(Handler.ATTRTYPE_DATE)) && (strOrigObject.length() > 4)) {
									if (strOrigObject.substring(strOrigObject.length() - 4, strOrigObject.length()).equals(".000")) {
										strOrigObject = strOrigObject.substring(0, strOrigObject.length() - 4);

										strObject = strOrigObject;
									}
									// Dates are shown in the console format, while the raw entry
									// keeps the trimmed database text.
									strObject = DateTools.FormatAs(strObject, GetConsole());
								} else if (strAttrType.equals(Handler.ATTRTYPE_ERROR)) {
									strObject = WidgetLocale.Lookup(strOrigObject);
								}

								// Display text first, raw value second; the row handlers read them
								// back through the result and path columns.
								vecRow.add(strObject);
								vecRow.add(strOrigObject);
								vecRow.add("");
								vecRow.add(iCRuleId);
								vecRow.add(strGroupType);

								vecElement.add(vecRow);

								vecObject.add(vec.elementAt(i));
							}

							this.AddListRow(vecElement);
						}
					}
				}

				// The widget is hidden while the user's column preferences are applied, then shown
				// again.
				SetVisible(false);

				this.ApplyUserPrefsToCols();

				SetVisible(true);
			}
		};

		// OK keeps whatever the last row selection wrote into the dialog; Cancel undoes it.
		SearchPopUp = new PopupBase("_SEARCH_SUBTITLE_", consoleServices) {
			public void OkClicked() {
				CloseWindow();
			}

			public void CancelClicked() {
				// Cancel restores the text, strEnumValue and iConstId that a row selection changed.
				jTextFieldValues.setText(strValueStore);
				strEnumValue = strEnumValueStore;
				iConstId = iCurrentConstId;
				CloseWindow();
			}

			// Enter reaches PopupBase's own key handling only when the search text field does not
			// have focus.
			public void keyPressed(KeyEvent e) {
				// Listens for the return key
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					if (!aDataTableSearch.TextNameHasFocusOnIt()) super.keyPressed(e);
				}
			}
		};

		// Single-row selection is what lets RowsSelected use only the first index.
		aDataTableSearch.SetSelectabilityToSingleRow();

		SearchPopUp.GetPanel().add(aDataTableSearch.GetWidget());

		// Force the results to be those of the current String selection (at least
		// on load)
		if (!jTextFieldValues.getText().equals("")) {
			// A literal current value is used as the initial search text and searched at once; for
			// a constant, the text holds the # wrapped name, so only the search runs.
			if (iConstId.intValue() == 0) {
				aDataTableSearch.textName.setText(jTextFieldValues.getText());
			}
			aDataTableSearch.FillInComboBox();
			aDataTableSearch.Reload();
		} else {
			// With an empty value the search waits for user input, unless FillInComboBox already
			// loaded values for enum, boolean or error types.
			aDataTableSearch.FillInComboBox();
		}

		// OK starts disabled and is enabled by a row selection.
		SearchPopUp.SetIsOkButtonEnabled(false);
		SearchPopUp.setVisible(true);
	}

	// mini table constantes
	protected void buttonConstantClicked(ActionEvent actionEvent) {
		// save old value
		strValueStore = jTextFieldValues.getText();
		// Opens a popup listing compliance constants that fit the selected attribute type.
		// Choosing one shows its name between # marks in a locked value field, stores the name as
		// the raw value and records its id in iConstId. Cancel restores the previous text, value
		// and constant id.
		strEnumValueStore = strEnumValue;

		// Final copy for the Cancel handler of the anonymous popup.
		final Integer iCurrentConstId = iConstId;
		// Sorting table for the ComplianceConstants setting whose overrides write into this
		// dialog's fields.
		tableConstants = new DataTableSorting(null, GetConsole(), "Persistency.ComplianceConstants", true) {

			// No action layer entries are offered for constant rows.
			public Vector GetActionLayer(int iRow) {
				// return the empty vector
				return new Vector();
			}

			// Reloads all rows from the constants list action for the selected attribute.
			public void Reload() {
				this.RemoveAllRows();

				ObjectTypeAttr attribute = (ObjectTypeAttr) attributesList.getSelectedValue();
				String strAttrType = attribute.strAttrType;

				Hashtable parms = new Hashtable();
				// Text and string attributes get every constant; other types send their type to
				// filter the list.
				if (!(attribute.strAttrType.equals(Handler.ATTRTYPE_TEXT)) && !(attribute.strAttrType.equals(Handler.ATTRTYPE_STRING))) {
					parms.put(Handler.DB_PARAM_ATTRTYPE, attribute.strAttrType);
				}

				// Each result is a hashtable with name, value, notes and object id.
				if (agent.PerformAction(Handler.DB_ACTNAME_CRULECONSTANTS_LIST, parms)) {
					Vector vecResult = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vecResult != null) {
						Object o = null;
						java.util.Vector vecLine = new Vector();

						Vector vecElement = new Vector();

						for (int iLine = 0; iLine < vecResult.size(); iLine++) {
							Hashtable hash = (Hashtable) vecResult.elementAt(iLine);

							Vector vecRow = new Vector();

							// Row entries follow the column order set up after this class body:
							// name, value, notes, hidden id.
							vecRow.add((String) hash.get(Handler.DB_PARAM_NAME));
							// Date constant values are shown in the console's date format.
							if (attribute.strAttrType.equals(Handler.ATTRTYPE_DATE)) {
								vecRow.add(DateTools.FormatAs((String) hash.get(Handler.DB_PARAM_VALUE), GetConsole()));
							} else {
								vecRow.add((String) hash.get(Handler.DB_PARAM_VALUE));
							}
							vecRow.add((String) hash.get(Handler.DB_PARAM_NOTES));
							vecRow.add((Integer) hash.get(Handler.DB_PARAM_OBJECTID));

							vecElement.add(vecRow);
						}

						this.AddListRow(vecElement);
					} else {
						// A missing result vector or a failed action only prints to standard
						// output, which leaves the table empty.
						System.out.println("*** no vector !");
					}
				} else {
					System.out.println("*** DANG IT !!");
				}
			}

			// Double-click applies the constant and closes the popup.
			public void RowDoubleClicked(int iRow) {
				String strName = (String) colConstName.GetAt(iRow);
				if (!strName.matches(strStringRegex)) {
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
							.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_"), OptionPane.WARNING_MESSAGE);
					return;
				}
				// The hidden id is what OkClicked later sends as the assignment id.
				iConstId = (Integer) colConstantId.GetAt(iRow);

				// The # marks show that the value is a constant, and the field is locked so typing
				// cannot change it.
				jTextFieldValues.setText("#" + strName + "#");
				jTextFieldValues.setEnabled(false);
				// The stored raw value is the constant's name, not its value.
				strEnumValue = strName;

				ConstantPopUp.dispose();
			}

			// Selection applies the first selected constant in the same way, keeping the popup
			// open and enabling OK.
			public void RowsSelected(Vector vec) {
				if (vec.size() > 0) {
					int iRow = ((Integer) vec.elementAt(0)).intValue();
					String strName = (String) colConstName.GetAt(iRow);
					if (!strName.matches(strStringRegex)) {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
								.Lookup("_MESSAGEPREFIX_CRITERIATOOLONG_"), OptionPane.WARNING_MESSAGE);
						return;
					}
					iConstId = (Integer) colConstantId.GetAt(iRow);

					jTextFieldValues.setText("#" + strName + "#");
					jTextFieldValues.setEnabled(false);
					strEnumValue = strName;

					ConstantPopUp.SetIsOkButtonEnabled(true);
				}
			}
		};

		// Setup the table
		colConstName = tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		// Columns are added in the same order as the row entries built in Reload.
		tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		tableConstants.AddColumn(WidgetLocale.Lookup("_COLNAME_NOTES_"));
		colConstantId = tableConstants.AddHiddenColumn("");

		// Rows are loaded before the popup is shown.
		tableConstants.Reload();

		ConstantPopUp = new PopupBase("_CONSTANT_SUBTITLE_", consoleServices) {
			public void OkClicked() {
				CloseWindow();
			}

			public void CancelClicked() {
				jTextFieldValues.setText(strValueStore);
				strEnumValue = strEnumValueStore;
				iConstId = iCurrentConstId;
				CloseWindow();
			}
		};
		// OK is enabled only after a valid constant row is selected.
		ConstantPopUp.SetIsOkButtonEnabled(false);
		ConstantPopUp.GetPanel().add(tableConstants.GetWidget());
		ConstantPopUp.setVisible(true);
	}

	/**
	 * Handles the add, remove and modify commands plus this dialog's own class, table, operator
	 * and date-radio commands. The radio test is a separate if, so every command other than
	 * EVENT_RADIO, including those handled above, is also passed to the base class.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// if the ADD button is pressed, transfer the info to the created group
		// or in case we're modifying it
		// set the selected row
		if (actionEvent.getActionCommand().equals("event_add")) {
			// Without a selected attribute, Add does nothing.
			ObjectTypeAttr attribute = (ObjectTypeAttr) this.attributesList.getSelectedValue();
			if (attribute == null) {
				return;
			}

			// The visible label comes from the combo and the raw code from vecOperators at the
			// same index.
			int indice = this.comboOperators.getSelectedIndex();

			// string de la valeur
			String strOp = (String) this.comboOperators.getSelectedItem();
			
			String strOpValue = (String) this.vecOperators.elementAt(indice);

			String strOpTo = "";
			// key
			String strKeywords;

			String strType = attribute.strAttrType;
			// Booleans take translated yes or no from the checkbox; other types start from the
			// value field text.
			if (strType.equals(Handler.ATTRTYPE_BOOL)) {
				strKeywords = this.checkBox.isSelected() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_");
			} else {
				strKeywords = jTextFieldValues.getText();
			}
			// Dates depend on the radio mode: "now" takes the amount field and the chosen unit
			// code; "value" validates a typed date unless a constant is set or the operator is a
			// null test.
			if (strType.equals(Handler.ATTRTYPE_DATE)) {
				// Relative mode, for example amount -1 with the unit chosen in the combo.
				if (radioNow.isSelected()) {
					strKeywords = textIntValue.getText();
					strOpTo = dateEnum.GetSelectedValue(comboDateValue.getSelectedIndex());
				} else {
					// Constants and null tests skip date validation.
					if ((iConstId.intValue() == 0)
							&& (!strOpValue.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) && (!strOpValue.equals(Handler.DB_QUERYOPERATOR_ISNULL))) {
						strKeywords = jTextFieldValues.getText();
						// The equal operator cannot compare against an empty date, so the focus
						// goes back to the field.
						if ((strOpValue.equals(Handler.DB_QUERYOPERATOR_EQUAL))
								&& (strKeywords.length() == 0)) {
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_"), OptionPane.WARNING_MESSAGE);

							jTextFieldValues.requestFocus();
							return;
						} else {
							strOpTo = "";
							// The typed date is validated here but stored as typed; OkClicked
							// converts it to the database form.
							if (!DateTools.IsValidDate(strKeywords, GetConsole())) {
								String strDateFormat = GetConsole().GetPreference("DateFormat");
								if (strDateFormat.equals("_DB_DATEFORMAT_NONE_")) {
									strDateFormat = "_DB_DATEFORMAT_YMD_";
								}

								OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
										WidgetLocale.Lookup("_MESSAGEPREFIX_BADDATEFORMAT_") + "\n" + WidgetLocale.Lookup(strDateFormat),
										OptionPane.WARNING_MESSAGE);

								jTextFieldValues.requestFocus();
								return;
							}
						}
					}
				}
			}

			// Row entries in column order: attribute, operator, display value, reversed, then the
			// hidden columns.
			final Vector vecValues = new Vector();
			vecValues.add(attribute.strTranslatedName);
			vecValues.add(strOp);

			// reconstruction des selections
			if ((strKeywords.length() == 0)
					&& (strType.equals(Handler.ATTRTYPE_DOUBLE) || strType.equals(Handler.ATTRTYPE_INTEGER))) {
				// An empty double or integer value is shown and stored as 0.
				strKeywords = "0";
				strEnumValue = "0";
			}

			// A unit code means a relative date: the stored value is the amount, and the display
			// adds the unit name.
			if (strOpTo.length() != 0) {
				this.strEnumValue = textIntValue.getText();

				fModifyValue = false;

				// Amounts other than 1 and -1 use the plural key, for example "_UNIT_" becomes
				// "_UNITS_" for an amount of 5, giving a display of "5 " plus that key's
				// translation.
				String strDate = dateEnum.GetNameFromValue(strOpTo);
				// plural unit name unless the amount is 1 or -1
				if ((!strKeywords.equals("1")) && (!strKeywords.equals("-1"))) {
					String strBase = strDate;
					strDate = strDate.substring(0, strDate.length() - 1);
					strDate += "S_";
				}

				strKeywords += " " + WidgetLocale.Lookup(strDate);
			}

			vecValues.add(strKeywords);

			vecValues.add(checkReversed.isSelected() ? WidgetLocale.Lookup("_MISC_YES_") : WidgetLocale.Lookup("_MISC_NO_"));
			// Booleans store 1 or 0 by comparing the shown text with the translated yes.
			if (strType.equals(Handler.ATTRTYPE_BOOL)) {
				vecValues.add(strKeywords.equals(WidgetLocale.Lookup("_MISC_YES_")) ? "1" : "0");
			} else {
				// The field text is stored when no raw value was picked or when the user typed
				// after picking.
				if ((strEnumValue.length() == 0) || (fModifyValue)) {
					strEnumValue = strKeywords;
				}
				vecValues.add(strEnumValue);

			}

			// Hidden entries: group type, attribute id, raw operator, criterion id 0 marking a new
			// row, attribute type, unit code and constant id.
			vecValues.add(strGroupType);
			vecValues.add(Integer.valueOf(attribute.iAttrId));
			// il faut le code
			vecValues.add(strOpValue);
			vecValues.add(new Integer(0));
			vecValues.add(strType);
			vecValues.add(strOpTo);
			vecValues.add(iConstId);

			tableCriteria.AddRow(vecValues);

			// Once a criterion exists, class and table are locked so every row belongs to the same
			// table type.
			comboTables.setEnabled(false);
			comboClasses.setEnabled(false);

			tableCriteria.Reload();

			// Edit state is reset so the next criterion starts empty and the dialog no longer
			// counts as modifying.
			strEnumValue = "";
			strOpTo = "";
			iConstId = new Integer(0);
			jTextFieldValues.setText("");
			textIntValue.setText("");
			fModifyValue = false;
			fModifying = false;
		}

		// remove button
		else if (actionEvent.getActionCommand().equals("event_remove")) {
			// Rows are removed from the highest listed index down, so for indices listed in
			// ascending order each removal leaves the rows still to be removed at their recorded
			// positions.
			Vector selectedRows = this.tableCriteria.GetSelectedRows();

			// go in reverse order
			for (int i = selectedRows.size() - 1; i >= 0; i--) {
				int iRow = ((Integer) selectedRows.elementAt(i)).intValue();

				// criteria id
				if (fIsEditing) {
					// In edit mode each removed row's criterion id is queued, and OkClicked sends
					// the queue as the criteria to delete.
					vecCriteriaToRemove.add((Integer) colCriterionId.GetAt(iRow));
				}

				tableCriteria.RemoveRow(iRow);
			}

			// update
			tableCriteria.Reload();

			// clear the table
			ManageButtons(new Vector());

			// In create mode, an empty table unlocks class and table again.
			if (tableCriteria.GetRowCount() == 0) {
				if (!this.fIsEditing) {
					comboClasses.setEnabled(true);
					comboTables.setEnabled(true);
				}
			}
		} else if (actionEvent.getActionCommand().equals("event_modify")) {
			// use the table
			Vector selectedRows = tableCriteria.GetSelectedRows();

			// get the row for the modification
			int iRow = ((Integer) selectedRows.elementAt(0)).intValue();

			// The first selected row is loaded back into the editors and removed from the table.
			// In edit mode its original id is queued for deletion, so adding it again saves it as
			// a new criterion.
			if (fIsEditing) {
				vecCriteriaToRemove.add((Integer) colCriterionId.GetAt(iRow));
			}

			// get the current attribute name and select it in the array
			String strAttributeName = (String) colAttrName.GetAt(iRow);

			// Selecting the attribute runs the list's selection listener, which rebuilds the
			// operators and clears the value fields, so the row's values are restored only after
			// this.
			int iIndex = vecAttributes.indexOf(strAttributeName);
			this.attributesList.setSelectedIndex(iIndex);

			ObjectTypeAttr attribute = (ObjectTypeAttr) this.attributesList.getSelectedValue();

			String strValue = (String) colValue.GetAt(iRow);
			// The hidden raw value and constant id come back, so adding again without typing keeps
			// them.
			strEnumValue = (String) colKeywords.GetAt(iRow);
			iConstId = (Integer) colConstId.GetAt(iRow);

			String strReversed = (String) colReversed.GetAt(iRow);
			// Reversed text is compared with the translated yes to restore the checkbox.
			checkReversed.setSelected(strReversed.equals(WidgetLocale.Lookup("_MISC_YES_")) ? true : false);
			if (attribute.strAttrType.equals(Handler.ATTRTYPE_BOOL)) {
				// Booleans restore the checkbox from the stored 1 or 0.
				checkBox.setSelected((strEnumValue.equals("1")) ? true : false);
			} else {
				// set operator
				this.comboOperators.setSelectedItem((String) colOpName.GetAt(iRow));

				// Enum and error values stay locked; for other types the field is locked only
				// while a constant is set.
				if (attribute.strAttrType.equals(Handler.ATTRTYPE_ENUM) || attribute.strAttrType.equals(Handler.ATTRTYPE_ERROR)) {
					jTextFieldValues.setEnabled(false);
					buttonConstant.setVisible(false);
				} else {
					if (iConstId.intValue() == 0) {
						jTextFieldValues.setEnabled(true);
					} else {
						jTextFieldValues.setEnabled(false);
					}
					buttonConstant.setVisible(true);
				}

				// Dates pick the radio mode from whether the row has a unit code.
				if (attribute.strAttrType.equals(Handler.ATTRTYPE_DATE)) {
					String strOpDate = (String) colDateOperator.GetAt(iRow);
					if (strOpDate.length() != 0) {
						// doClick runs the EVENT_RADIO branch, which switches the controls to
						// relative mode and also selects that mode's default operator.
						this.radioNow.doClick();

						this.textIntValue.setText(this.strEnumValue);
						// The unit combo is set from the translation of the stored unit code.
						this.comboDateValue.setSelectedItem(dateEnum.GetTranslatedValue(strOpDate));
					} else {
						this.radioValue.doClick();

						// The value radio branch re-enables the field, so a constant locks it
						// again here.
						if (iConstId.intValue() != 0) {
							jTextFieldValues.setEnabled(false);
						}

						jTextFieldValues.setText(strValue);
					}
				} else {
					jTextFieldValues.setText(strValue);
				}
			}

			// remove the row from the criteria table
			tableCriteria.RemoveRow(iRow);
			// The removed row stays only in the editors until Add puts it back.
			tableCriteria.Reload();

			// clear the table
			ManageButtons(new Vector());

			// While set, Save asks for confirmation instead of saving, and Modify stays disabled.
			fModifying = true;
		} else if (actionEvent.getActionCommand().equals(EVENT_MODIFY_CLASS)) {
			// Classes are fixed in edit mode; otherwise a class change rebuilds the table combo.
			if (this.fIsEditing) {
				return;
			}

			// maj de la combo des tables
			GetTables();
		} else if (actionEvent.getActionCommand().equals(EVENT_MODIFY_TABLE)) {

			// Tables are fixed in edit mode.
			if (this.fIsEditing) {
				return;
			}

			// maj de la liste des attributes
			Table comboTable = (Table) comboTables.getSelectedItem();
			if (comboTable == null) {
				return;
			}

			// strTable holds the type code, and attributes reload only when it differs from the
			// current group type.
			String strTable = comboTable.strTable;

			// maj de la liste des attributes
			if (!this.strGroupType.equals(strTable)) {
				this.strGroupType = strTable;
				UpdateAttributesList();
			}
		} else if (actionEvent.getActionCommand().equals(EVENT_MODIFY_OPERATOR)) {
			// Events from UpdateOperators rebuilding the combo are ignored.
			if (fUpdateCombo) {
				return;
			}

			if (vecOperators.size() == 0) {
				return;
			}
			// get the selected index
			int iSelect = comboOperators.getSelectedIndex();
			// No selection, as after the combo is cleared, means nothing to update.
			if (iSelect == -1) {
				return;
			}

			String strOperator;
			// modif de value
			if (iSelect < vecOperators.size()) {
				// An index beyond the raw operator list is treated as equal.
				strOperator = (String) vecOperators.elementAt(iSelect);
			} else {
				strOperator = Handler.DB_QUERYOPERATOR_EQUAL;
			}

			// Null tests take no value, so the value, stored value and value buttons are cleared
			// and disabled.
			if ((strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL)) || (strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL))) {
				jTextFieldValues.setText("");
				strEnumValue = "";
				jTextFieldValues.setEnabled(false);
				buttonSearch.setEnabled(false);
				buttonConstant.setEnabled(false);
			} else {
				// A chosen constant keeps the value field locked even when the operator takes a
				// value.
				if (iConstId.intValue() == 0) {
					jTextFieldValues.setEnabled(true);
				}
				buttonSearch.setEnabled(true);
				buttonConstant.setEnabled(true);
			}
		}

		// Runs both for user clicks and for the doClick calls in the selection listener and the
		// modify command.
		if (actionEvent.getActionCommand().equals(EVENT_RADIO)) {
			// Relative mode selects the greater-or-equal operator, disables the value field and
			// its buttons, and enables amount and unit; an empty amount defaults to -1.
			if (radioNow.isSelected()) {
				comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_GREATHERTHANOREQUAL));
				buttonSearch.setEnabled(false);
				buttonConstant.setEnabled(false);
				buttonConstant.setVisible(false);
				jTextFieldValues.setEnabled(false);
				comboDateValue.setEnabled(true);
				textIntValue.setEnabled(true);
				if (textIntValue.getText().length() == 0) {
					textIntValue.setText("-1");
				}
			} else {
				// Value mode selects equal, re-enables the value field and its buttons, and
				// disables amount and unit.
				comboOperators.setSelectedItem(WidgetLocale.Lookup(Handler.DB_QUERYOPERATOR_EQUAL));
				buttonSearch.setEnabled(true);
				buttonConstant.setEnabled(true);
				buttonConstant.setVisible(true);

				jTextFieldValues.setEnabled(true);
				comboDateValue.setEnabled(false);
				textIntValue.setEnabled(false);
				if (textIntValue.getText().length() == 0) {
					textIntValue.setText("-1");
				}
			}
		} else {
			// Everything except the date radios, including the commands handled above, also goes
			// to the base class handler.
			super.actionPerformed(actionEvent);
		}
	}

	// Method to add or edit the criteria group
	protected void OkClicked() {
		// check name
		if (this.textGroupName.getText().length() == 0) {
			// An empty group name blocks saving and keeps the dialog open.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
					.Lookup("_GROUPNAME_EMPTY_"), OptionPane.ERROR_MESSAGE);
			return;
		}
		// get the number of rows in the criteria table
		int size = this.tableCriteria.GetRowCount();

		// criteria group of criteria added
		if ((size == 0 && fIsEditing == false) || fModifying) {
			// confirmation dialog
			String strValue = "_POPUP_SELECTCRITERIA_MESSAGE_";
			// A new group without criteria, or one with a row pulled out for modification, is not
			// saved; confirming Yes closes the dialog without saving, and any other answer leaves
			// it open.
			if (fModifying) {
				strValue = "_POPUP_MODIFYCRITERIA_MESSAGE_";
			}
			int iDialog = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
					.Lookup(strValue), OptionPane.INFORMATION_MESSAGE);

			if (iDialog == OptionPane.YES_OPTION) {
				CloseWindow();
			}

			return;
		}

		// criteria group
		if (this.fIsEditing == false) {
			String strTable = ((Table) comboTables.getSelectedItem()).strQueryObjectType;
			Hashtable hashtable = new Hashtable();
			// Creating sends the rule id, group type and name together with parallel vectors
			// holding one entry per table row.
			hashtable.put(Handler.DB_PARAM_OBJECTID, iCRuleId);
			hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strGroupType);
			hashtable.put(Handler.DB_PARAM_GROUPNAME, this.textGroupName.getText());

			// parametres pour v_group
			Vector vecAttributeIds = new Vector();
			Vector vecOperators = new Vector();
			Vector vecOperatorsDate = new Vector();
			Vector vecValues = new Vector();
			Vector vecAssignIds = new Vector();
			Vector vecReversed = new Vector();

			// Each vector gets one entry per row, read from the hidden columns by row index, so
			// the vectors stay aligned by row.
			for (int i = 0; i < size; i++) {
				vecAttributeIds.add((Integer) colAttr.GetAt(i));
				String strOperator = (String) colOperator.GetAt(i);
				vecOperators.add(strOperator);

				String strDateOperator = (String) colDateOperator.GetAt(i);
				vecOperatorsDate.add(strDateOperator);

				// constant id, 0 when no constant is assigned
				Integer iAssignId = (Integer) colConstId.GetAt(i);
				vecAssignIds.add(iAssignId);
				// reversed
				Integer iReversed = (((String) colReversed.GetAt(i)).equals(WidgetLocale.Lookup("_MISC_YES_"))) ? new Integer(1)
						: new Integer(0);
				// The translated reversed text becomes 1 for yes and 0 otherwise.
				vecReversed.add(iReversed);

				// Date rows other than null tests are checked again: equal needs a value, and
				// typed dates are converted to the database form.
				if (((String) colAttrType.GetAt(i)).equals(Handler.ATTRTYPE_DATE)
						&& (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) && (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL))) {
					String strObject = (String) colKeywords.GetAt(i);

					if ((strOperator.equals(Handler.DB_QUERYOPERATOR_EQUAL))
							&& (strObject.length() == 0)) {
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_"), OptionPane.WARNING_MESSAGE);
						return;
					}

					// Relative amounts and constant names are sent as stored; only typed dates are
					// converted.
					if ((strDateOperator.length() != 0) || (iAssignId.intValue() != 0)) {
						vecValues.add(strObject);
					} else {
						vecValues.add(DateTools.FormatForDB(strObject, GetConsole()));
					}
				} else {
					String strObject = (String) colKeywords.GetAt(i);

					vecValues.add(strObject);
				}
			}

			// ajout des attribut values id operatos dans le hashtable
			hashtable.put(Handler.DB_PARAM_ATTRID, vecAttributeIds);
			hashtable.put(Handler.DB_PARAM_QUERYOPERATORNAME, vecOperators);
			hashtable.put(Handler.DB_PARAM_OPERATORDATE, vecOperatorsDate);
			hashtable.put(Handler.DB_PARAM_VALUE, vecValues);
			hashtable.put(Handler.DB_PARAM_ASSIGNID, vecAssignIds);
			hashtable.put(Handler.DB_PARAM_REVERSED, vecReversed);

			// ajout du criterion
			agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCE_ADDCRITERIONGROUP, hashtable);

			// A nonzero agent result other than 11 is printed and the dialog still closes below.
			int iError = agent.GetLatestResult();
			if (iError != 0) {
				// Result 11 keeps the dialog open with the whole name selected, ready for a new
				// name.
				if (iError == 11) {
					// select the group name and keep the popup open
					this.textGroupName.requestFocus();
					this.textGroupName.setSelectionStart(0);
					this.textGroupName.setSelectionEnd(this.textGroupName.getText().length());
					return;
				} else {
					System.out.println("*** Error " + iError + "  " + hashtable);
				}
			}
		}

		else { // Modification
			// Editing sends only what changed: the name if it differs, the rows with criterion id
			// 0 (new or modified), and the queued ids to delete. A successful result with any
			// change refreshes the selected console pane.
			boolean fModification = false;
			Hashtable hashtable = new Hashtable();
			hashtable.put(Handler.DB_PARAM_OBJECTID, iCRuleId);
			hashtable.put(Handler.DB_PARAM_GROUPID, iCritGroupId);
			// The name parameter is left out when the name is unchanged.
			if (!this.strGroupName.equals(this.textGroupName.getText())) {
				hashtable.put(Handler.DB_PARAM_GROUPNAME, this.textGroupName.getText());

				fModification = true;
			}
			// parametres pour v_group
			Vector vecAttributeIds = new Vector();
			Vector vecOperators = new Vector();
			Vector vecOperatorsDate = new Vector();
			Vector vecValues = new Vector();
			Vector vecAssignIds = new Vector();
			Vector vecReversed = new Vector();

			for (int i = 0; i < size; i++) {
				// Rows loaded from the database keep their ids and are not sent again; modified
				// rows were removed and re-added with id 0.
				if (((Integer) colCriterionId.GetAt(i)).intValue() == 0) {
					vecAttributeIds.add((Integer) colAttr.GetAt(i));
					String strOperator = (String) colOperator.GetAt(i);
					vecOperators.add(strOperator);

					String strDateOperator = (String) colDateOperator.GetAt(i);
					vecOperatorsDate.add(strDateOperator);

					// constant id, 0 when no constant is assigned
					Integer iAssignId = (Integer) colConstId.GetAt(i);
					vecAssignIds.add(iAssignId);
					// reversed
					Integer iReversed = (((String) colReversed.GetAt(i)).equals(WidgetLocale.Lookup("_MISC_YES_"))) ? new Integer(1)
							: new Integer(0);
					vecReversed.add(iReversed);

					if (((String) colAttrType.GetAt(i)).equals(Handler.ATTRTYPE_DATE)
							&& (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNOTNULL)) && (!strOperator.equals(Handler.DB_QUERYOPERATOR_ISNULL))) {
						String strObject = (String) colKeywords.GetAt(i);

						if ((strOperator.equals(Handler.DB_QUERYOPERATOR_EQUAL))
								&& (strObject.length() == 0)) {
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
									WidgetLocale.Lookup("_MESSAGEPREFIX_SEARCHEMPTYDATE_"), OptionPane.WARNING_MESSAGE);
							return;
						}
						if ((strDateOperator.length() != 0) || (iAssignId.intValue() != 0)) {
							vecValues.add(strObject);
						} else {
							vecValues.add(DateTools.FormatForDB(strObject, GetConsole()));
						}
					} else {
						String strObject = (String) colKeywords.GetAt(i);

						vecValues.add(strObject);
					}

					fModification = true;
				}
			}

			// ajout des attribut values id operatos dans le hashtable
			hashtable.put(Handler.DB_PARAM_ATTRID, vecAttributeIds);
			hashtable.put(Handler.DB_PARAM_QUERYOPERATORNAME, vecOperators);
			hashtable.put(Handler.DB_PARAM_OPERATORDATE, vecOperatorsDate);
			hashtable.put(Handler.DB_PARAM_VALUE, vecValues);
			hashtable.put(Handler.DB_PARAM_ASSIGNID, vecAssignIds);
			hashtable.put(Handler.DB_PARAM_REVERSED, vecReversed);

			// Deletions are sent in the criterion id parameter only when there are any.
			if (vecCriteriaToRemove.size() > 0) {
				fModification = true;
				hashtable.put(Handler.DB_PARAM_CRITERIONID, vecCriteriaToRemove);
			}

			// ajout du criterion
			agent.PerformAction(Handler.DB_ACTNAME_COMPLIANCESETCRITERIAGROUP, hashtable);

			// Result 11 keeps the dialog open with the name selected; other nonzero results are
			// printed, and the dialog closes without refreshing.
			int iError = agent.GetLatestResult();
			if (iError != 0) {
				if (iError == 11) {
					// select the group name and keep the popup open
					this.textGroupName.requestFocus();
					this.textGroupName.setSelectionStart(0);
					this.textGroupName.setSelectionEnd(this.textGroupName.getText().length());
					return;
				} else {
					System.out.println("*** Error " + iError + "  " + hashtable);
				}
			} else if (fModification) {
				// The pane is refreshed only after a successful save that changed something.
				consoleServices.RefreshCurrentlySelectedPane();
			}
		}

		// Reached after a create attempt or an edit whose result was not 11.
		CloseWindow();
	}

	/**
	 * Enables the add, remove and modify buttons from the number of selected criteria rows; the
	 * add, remove and modify commands call it with an empty vector to reset them.
	 */
	protected void ManageButtons(Vector selectedRowsIndex) {
		// One row: remove, and modify unless a row is already being modified; Add is disabled
		// while a row is selected.
		if (selectedRowsIndex.size() == 1) {
			this.GetRemoveButton().setEnabled(true);
			if (fModifying == false) this.GetModifyButton().setEnabled(true);
			this.GetAddButton().setEnabled(false);
		}
		else if (selectedRowsIndex.size() > 1) {
			// Several rows: only Remove, since Modify works on one row.
			this.GetRemoveButton().setEnabled(true);
			this.GetModifyButton().setEnabled(false);
			this.GetAddButton().setEnabled(false);
		}

		else if (selectedRowsIndex.size() == 0) {
			// No selection: only Add.
			this.GetRemoveButton().setEnabled(false);
			this.GetModifyButton().setEnabled(false);
			this.GetAddButton().setEnabled(true);
		}
	}
}
