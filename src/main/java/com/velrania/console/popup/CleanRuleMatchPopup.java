/*
 * Edits a hardware cleaning rule held in a CleanRuleHwObj, in either create or edit mode. The
 * constructor builds eight labelled rows in a two-column grid inside a scroll pane, copies the
 * bean's values into the widgets, then packs and centers the window. OK rejects an empty filter
 * name with a warning; otherwise it writes every widget back into the same bean and sets the
 * validated flag that isDataValidate reports. The action combo shows localized strings, so its
 * selected index is mapped back through vecActions. Double-clicking the data field opens a
 * RegularExpressionHelper that writes into that field.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.hw.CleanHwAction;
import com.velrania.console.inventories.filter.hw.CleanRuleHwObj;
import com.velrania.console.inventories.filter.hw.MatchHwAttributeCase;
import com.velrania.console.inventories.filter.hw.MatchHwAttributeOperator;
import com.velrania.console.inventories.filter.hw.MatchHwAttributeValue;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Popup to create or edit a hardware cleaning rule
 *
 */
public class CleanRuleMatchPopup extends PopupBase implements MouseListener {

	/*
	 * Event used for the popup
	 */
	public static final String EVENT_EDIT = "editRegularExpression";

	/*
	 * Global variable
	 */
	private boolean fDataValidate = false;
	/**
	 * This is the caller's rule object, which is changed in place, and only when OK passes the
	 * name check.
	 */
	private CleanRuleHwObj cleanRuleObj = null;
	private boolean fIsEditing = false;

	/*
	 * Global UI Variables
	 */
	private JScrollPane scrollEditablePanel = null;
	private JPanel pMain = null;
	private JLabel lLabel = null;
    private JTextField tfLabel = null;
    private JLabel lValue = null;
    private JComboBox cbValue = null;
    private JLabel lOperator = null;
    private JComboBox cbOperator = null;
    private JLabel lCase = null;
    private JComboBox cbCase = null;
    private JLabel lData = null;
    private JTextField tfData = null;
    private JLabel lName = null;
    private JLabel lNameValue = null;
    private JComboBox cbNameValue = null;
    private JTextField tfName = null;
    private JLabel lAction = null;
    private JComboBox cbAction = null;

    /**
     * Holds the action values in the same order as cbAction's localized entries, so one index
     * addresses both.
     */
    private Vector<CleanHwAction> vecActions = null;

	protected ConsoleNodeServices consoleServices = null;

	public CleanRuleMatchPopup(ConsoleNodeServices console, boolean fIsEditing, CleanRuleHwObj cleanRuleObj) {
		// The title passed to the base popup is a locale key, chosen by whether the rule is being
		// edited or created.
		super(fIsEditing?"_WINTITLE_PROPERTIES_POPUP_":"_WINTITLE_CREATECLEANING_POPUP_", console);
		consoleServices = console;
		this.cleanRuleObj = cleanRuleObj;
		this.fIsEditing = fIsEditing;
		// initGui must run first because synchronizeGuiWithBean writes into the widgets it
		// creates, and pack runs after both so the sizes reflect the filled content.
		initGui();
		synchronizeGuiWithBean();
		// Packed the window
		pack();
		CenterWindow();
	}

	/**
	 * Init graphical user interface
	 */
	private void initGui() {
		// balloon tip button
		AddBalloonTipButton();
		pMain = new JPanel();
		pMain.setLayout(new GridBagLayout());

		// line 1: filter name
		lLabel = new JLabel(WidgetLocale.Lookup("_ATTR_FILTERNAME_"));
		lLabel.setFont(DefaultFontPB);
		lLabel.setIconTextGap(4);
		lLabel.setIcon(IconTable.LoadImageIcon("inventory/filters/cleaning_l.gif"));
		lLabel.setMinimumSize(new Dimension(150, 50));
		// Only row 1 passes true, which leaves its cells at the default anchor; every other row is
		// anchored NORTH.
		pMain.add(lLabel, getConstraintAttribut(1, true));
		tfLabel = new JTextField();
		tfLabel.setFont(DefaultFontPB);
		tfLabel.setEnabled(true);
		new BalloonTip(tfLabel, "_ATTR_FILTERNAME_");
		pMain.add(tfLabel, getConstraintValue(1, true));

		// line 2: value
		lValue = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
		lValue.setFont(DefaultFontPB);
		pMain.add(lValue, getConstraintAttribut(2, false));
		// The combos hold the value objects themselves rather than strings, which is what lets
		// synchronizeBeanWithGui cast the selected items back to the MatchHwAttribute types.
		cbValue = new JComboBox(new Vector(MatchHwAttributeValue.VALUES));
		cbValue.setUI(new MetalComboBoxUI());
		cbValue.setFont(DefaultFontPB);
		cbValue.setEnabled(true);
		new BalloonTip(cbValue, "_ATTR_VALUE_");
		pMain.add(cbValue, getConstraintValue(2, false));

		// line 3: operator
		lOperator = new JLabel(WidgetLocale.Lookup("_ATTR_OPERATOR_"));
		lOperator.setFont(DefaultFontPB);
		pMain.add(lOperator, getConstraintAttribut(3, false));
		cbOperator = new JComboBox(new Vector(MatchHwAttributeOperator.VALUES));
		cbOperator.setUI(new MetalComboBoxUI());
		cbOperator.setFont(DefaultFontPB);
		cbOperator.setEnabled(true);
		new BalloonTip(cbOperator, "_ATTR_OPERATOR_");
		pMain.add(cbOperator, getConstraintValue(3, false));

		// line 4: case
		lCase = new JLabel(WidgetLocale.Lookup("_ATTR_CASE_"));
		lCase.setFont(DefaultFontPB);
		pMain.add(lCase, getConstraintAttribut(4, false));
		cbCase = new JComboBox(new Vector(MatchHwAttributeCase.VALUES));
		cbCase.setUI(new MetalComboBoxUI());
		cbCase.setFont(DefaultFontPB);
		cbCase.setEnabled(true);
		new BalloonTip(cbCase, "_ATTR_CASE_");
		pMain.add(cbCase, getConstraintValue(4, false));

		// line 5: data
		lData = new JLabel(WidgetLocale.Lookup("_ATTR_DATA_"));
		lData.setFont(DefaultFontPB);
		pMain.add(lData, getConstraintAttribut(5, false));
		tfData = new JTextField();
		tfData.setFont(DefaultFontPB);
		tfData.setEnabled(true);
		tfData.setActionCommand(EVENT_EDIT);
		// The mouse listener provides the double-click that opens the regular-expression helper
		// for this field.
		tfData.addMouseListener(this);
		new BalloonTip(tfData, "_ATTR_DATA_");
		pMain.add(tfData, getConstraintValue(5, false));

		// line 6: name
		lName = new JLabel(WidgetLocale.Lookup("_ATTR_NAME_"));
		lName.setFont(DefaultFontPB);
		pMain.add(lName, getConstraintAttribut(6, false));
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(true);
		new BalloonTip(tfName, "_ATTR_NAME_");
		pMain.add(tfName, getConstraintValue(6, false));

		// line 7: name value
		lNameValue = new JLabel(WidgetLocale.Lookup("_ATTR_VALUE_"));
		lNameValue.setFont(DefaultFontPB);
		pMain.add(lNameValue, getConstraintAttribut(7, false));
		// The name's value combo draws its choices from the same MatchHwAttributeValue list as
		// cbValue.
		cbNameValue = new JComboBox(new Vector(MatchHwAttributeValue.VALUES));
		cbNameValue.setUI(new MetalComboBoxUI());
		cbNameValue.setFont(DefaultFontPB);
		cbNameValue.setEnabled(true);
		new BalloonTip(cbNameValue, "_ATTR_VALUE_");
		pMain.add(cbNameValue, getConstraintValue(7, false));

		// line 8:  ACTION
		lAction = new JLabel(WidgetLocale.Lookup("_ATTR_ACTION_"));
		lAction.setFont(DefaultFontPB);
		pMain.add(lAction, getConstraintAttribut(8, false));
		vecActions = new Vector(CleanHwAction.VALUES);
		Vector vecTableAction = new Vector();
		// Each action's toString is used as a locale key; for example, the action at index 2 of
		// vecActions appears as the looked-up text at index 2 of cbAction.
		for (int index = 0; index < vecActions.size(); index++) {
			vecTableAction.add(WidgetLocale.Lookup(vecActions.elementAt(index).toString()));
		}
		cbAction = new JComboBox(vecTableAction);
		cbAction.setUI(new MetalComboBoxUI());
		cbAction.setFont(DefaultFontPB);
		cbAction.setEnabled(true);
		new BalloonTip(cbAction, "_ATTR_ACTION_");
		pMain.add(cbAction, getConstraintValue(8, false));

		scrollEditablePanel = new JScrollPane(pMain);
		// The scroll pane has a preferred size of 400 by 280, and scroll bars appear only when
		// pMain grows larger than that.
		scrollEditablePanel.setPreferredSize(new Dimension(400, 280));
		scrollEditablePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollEditablePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
	}

	/**
	 * Builds the constraints for the label in column 0 of row y; with no weight, this column is as
	 * wide as its widest label.
	 */
	private GridBagConstraints getConstraintAttribut(int y, boolean fFillEmptySpace) {
		GridBagConstraints gdcAttr = new GridBagConstraints();
		gdcAttr.gridx = 0;
		gdcAttr.gridy = y;
		gdcAttr.fill = GridBagConstraints.BOTH;
		gdcAttr.insets = new Insets(5, 10, 5, 5);
		if (!fFillEmptySpace) {
			gdcAttr.anchor = GridBagConstraints.NORTH;
		}
		return gdcAttr;
	}

	/**
	 * Builds the constraints for the widget in column 1 of row y; weightx 1 gives this column all
	 * the extra width, and the widget stretches horizontally to fill it.
	 */
	private GridBagConstraints getConstraintValue(int y, boolean fFillEmptySpace) {
		GridBagConstraints gdcValue = new GridBagConstraints();
		gdcValue.gridx = 1;
		gdcValue.gridy = y;
		gdcValue.fill = GridBagConstraints.HORIZONTAL;
		gdcValue.weightx = 1;
		gdcValue.insets = new Insets(5, 5, 5, 10);
		if (!fFillEmptySpace) {
			gdcValue.anchor = GridBagConstraints.NORTH;
		}
		return gdcValue;
	}

	/**
	 * Indicates if all data are validated by the GUI
	 *
	 * @return  Validation state of datas
	 */
	public boolean isDataValidate() {
		// This stays false until OkClicked gets past the empty-name check, so closing the window
		// any other way leaves it false.
		return fDataValidate;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.popup.PopupBase#OkClicked()
	 */
	@Override
	protected void OkClicked() {
		// Check all data
		if (tfLabel.getText().equals("")) {
			// Show warning
			OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"), JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Syncronize bean with gui
		synchronizeBeanWithGui();

		// Mark the data as validated
		fDataValidate = true;

		// Close the windows
		CloseWindow();
	}

	/**
	 * Syncronize GUI data with bean
	 */
	private void synchronizeGuiWithBean() {
		// Swing's setSelectedItem on a non-editable combo leaves the selection unchanged when the
		// given value is not in its list.
		tfLabel.setText(cleanRuleObj.getLabel());
		cbValue.setSelectedItem(cleanRuleObj.getMatch().getValue().getValue());
		cbOperator.setSelectedItem(cleanRuleObj.getMatch().getValue().getOperator());
		cbCase.setSelectedItem(cleanRuleObj.getMatch().getValue().getCas());
		tfData.setText(cleanRuleObj.getMatch().getValue().getData());
		tfName.setText(cleanRuleObj.getMatch().getName().getData());
		cbNameValue.setSelectedItem(cleanRuleObj.getMatch().getName().getValue());
		// The action is selected by its localized text, which matches the strings built in
		// initGui.
		cbAction.setSelectedItem(WidgetLocale.Lookup(cleanRuleObj.getAction().toString()));
	}

	/**
	 * Syncronize bean with GUI data
	 */
	private void synchronizeBeanWithGui() {
		cleanRuleObj.setLabel(tfLabel.getText());
		cleanRuleObj.getMatch().getValue().setValue((MatchHwAttributeValue)cbValue.getSelectedItem());
		cleanRuleObj.getMatch().getValue().setOperator((MatchHwAttributeOperator)cbOperator.getSelectedItem());
		cleanRuleObj.getMatch().getValue().setCas((MatchHwAttributeCase)cbCase.getSelectedItem());
		cleanRuleObj.getMatch().getValue().setData(tfData.getText());
		cleanRuleObj.getMatch().getName().setData(tfName.getText());
		cleanRuleObj.getMatch().getName().setValue((MatchHwAttributeValue)cbNameValue.getSelectedItem());
		// The action is recovered by position: the selected index of cbAction picks the matching
		// element of vecActions.
		cleanRuleObj.setAction(vecActions.elementAt(cbAction.getSelectedIndex()));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Listen only doubleClick event
		if (e.getClickCount() == 2) {
			RegularExpressionHelper helperPopup = new RegularExpressionHelper(GetConsole(), cbValue.getSelectedItem());
			helperPopup.setTfToUpdate(tfData);
			helperPopup.setVisible(true);
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		// Listen only doubleClick
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Listen only doubleClick
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// Listen only doubleClick
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		// Listen only doubleClick
	}
}
