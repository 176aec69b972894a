/*
 * Shows a properties dialog for one WMI attribute rule and edits the given WmiAttributeObj in
 * place. The constructor builds a two-column form for name, type, unit and action, then copies the
 * object's values into the widgets. Only OkClicked writes the widgets back into the object and
 * sets the confirmation flag, so a caller reads isDataValidate after the dialog closes to tell a
 * confirmed edit from a dismissed one.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.hw.WmiAttributeAttraction;
import com.velrania.console.inventories.filter.hw.WmiAttributeObj;
import com.velrania.console.inventories.filter.hw.WmiAttributeType;
import com.velrania.console.inventories.filter.hw.WmiAttributeUnit;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class WmiRuleAttrPopup extends PopupBase {

	/**
	 * Stays false until OkClicked runs; any other way of closing leaves the bean untouched and
	 * this flag false.
	 */
	private boolean 					fDataValidate 		 = false;
	private WmiAttributeObj				wmiAttrObj 			 = null;
	/**
	 * When true, the name field is disabled, so an existing attribute keeps its name.
	 */
	private boolean						fIsEditing			 = false;
	
	private JScrollPane 				scrollEditablePanel  = null;
	
	private JPanel pMain = null;
	private JLabel lName = null;	
	private JTextField tfName = null;
	private JLabel lType = null;
	private JComboBox cbType = null;
	private JLabel lUnit = null;
	private JComboBox cbUnit = null;
	private JLabel lAction = null;
	private JComboBox cbAction = null;
	/**
	 * Holds the action values in the same order as the localized labels in cbAction, so combo
	 * index i maps to element i here.
	 */
	private Vector<WmiAttributeAttraction> vecActions = null;
	
	protected ConsoleNodeServices consoleServices = null;
	
	/**
	 * Constructor
	 * 
	 * @param console
	 * @param fIsEditing
	 * @param attrObj
	 */
	public WmiRuleAttrPopup(ConsoleNodeServices console, boolean fIsEditing, WmiAttributeObj attrObj) 	
	{	
		super("_WINTITLE_PROPERTIES_POPUP_", console);
		
		consoleServices = console;
		wmiAttrObj = attrObj;
		this.fIsEditing = fIsEditing;
		// The widgets must exist before synchronizeGuiWithBean fills them, and pack runs last so
		// the window is sized to the filled form.
		initGui();
		synchronizeGuiWithBean();
		pack();
		CenterWindow();
	}
	
	/**
	 * Initializes the GUI
	 */
	private void initGui() {
		
		AddBalloonTipButton();

		pMain = new JPanel();
		pMain.setLayout(new GridBagLayout());
		
		
		// name 
		lName = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_ATTRIBUTENAME_"));
		lName.setFont(DefaultFontPB);
		lName.setIconTextGap(4);
		lName.setIcon(IconTable.LoadImageIcon("inventory/filters/wmifilter_l.gif"));
		lName.setMinimumSize(new Dimension(150, 50));
		pMain.add(lName, getConstraintAttribut(1, true));
		
		// name value
		tfName = new JTextField();
		tfName.setFont(DefaultFontPB);
		tfName.setEnabled(!fIsEditing);
		new BalloonTip(tfName, "_POPUP_SELECT_ATTRIBUTENAME_");
		pMain.add(tfName, getConstraintValue(1, true));
		
		// type 
		lType = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_TYPE_"));
		lType.setFont(DefaultFontPB);
		pMain.add(lType, getConstraintAttribut(2, false));
		
		// type value
		cbType = new JComboBox(new Vector(WmiAttributeType.VALUES));
		// The type and unit combos hold the value objects themselves, so selecting by the bean's
		// value and casting the selection back both work directly.
		cbType.setUI(new javax.swing.plaf.metal.MetalComboBoxUI());
		cbType.setFont(DefaultFontPB);
		cbType.setEnabled(true);
		new BalloonTip(cbType, "_POPUP_SELECT_TYPE_");
		pMain.add(cbType, getConstraintValue(2, false));
		
		// Units 
		lUnit = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_UNIT_"));
		lUnit.setFont(DefaultFontPB);
		pMain.add(lUnit, getConstraintAttribut(3, false));
		
		// Units value 
		cbUnit = new JComboBox(new Vector(WmiAttributeUnit.VALUES));
		cbUnit.setUI(new javax.swing.plaf.metal.MetalComboBoxUI());
		cbUnit.setFont(DefaultFontPB);
		cbUnit.setEnabled(true);
		new BalloonTip(cbUnit, "_POPUP_SELECT_UNIT_");
		pMain.add(cbUnit, getConstraintValue(3, false));
		
		// Action
		lAction = new JLabel(WidgetLocale.Lookup("_POPUP_SELECT_ACTION_"));
		lAction.setFont(DefaultFontPB);
		pMain.add(lAction, getConstraintAttribut(4, false));

		// Action value
		vecActions = new Vector<WmiAttributeAttraction>(WmiAttributeAttraction.VALUES);
		// The action combo shows only localized strings, which is why vecActions is kept for
		// mapping a selection back to a value.
		Vector vecLabel = new Vector();
		for (int i=0; i<vecActions.size(); i++)
			vecLabel.add(WidgetLocale.Lookup(vecActions.elementAt(i).toString()));
		
		cbAction = new JComboBox(vecLabel);
		cbAction.setUI(new javax.swing.plaf.metal.MetalComboBoxUI());
		cbAction.setFont(DefaultFontPB);
		cbAction.setEnabled(true);
		new BalloonTip(cbAction, "_POPUP_SELECT_ACTION_");
		pMain.add(cbAction, getConstraintValue(4, false));

		scrollEditablePanel = new JScrollPane(pMain);
		scrollEditablePanel.setPreferredSize(new Dimension(420, 200));
		scrollEditablePanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollEditablePanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
	}
	
	/**
	 * Builds a label-column cell at row y. The flag only picks the anchor: false anchors it NORTH,
	 * true keeps the default CENTER, and the fill is BOTH either way.
	 */
	private GridBagConstraints getConstraintAttribut(int y, boolean fill) {
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 0;
		c.gridy = y;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(5, 10, 5, 5);
		if (!fill)
			c.anchor = GridBagConstraints.NORTH;
		
		return c;
	}
	
	/**
	 * Builds a value-column cell at row y; weightx 1.0 gives this column all extra width, so
	 * fields stretch while labels keep their size.
	 */
	private GridBagConstraints getConstraintValue(int y, boolean fill) {
		GridBagConstraints c = new GridBagConstraints();
		
		c.gridx = 1;
		c.gridy = y;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(5, 5, 5, 10);
		if (!fill)
			c.anchor = GridBagConstraints.NORTH;
		
		return c;
	}
	
	
	/**
	 * @return true once the user has confirmed the dialog
	 */
	public boolean isDataValidate() {
		return fDataValidate;
	}
	
	protected void OkClicked() {
		
		// The bean is updated before the flag is set and the window closed, so a caller that sees
		// true always finds the new values.
		synchronizeBeanWithGui();
		fDataValidate = true;
		CloseWindow();
	}
	
	private void synchronizeGuiWithBean() {
		
		tfName.setText(wmiAttrObj.getName());
		cbType.setSelectedItem(wmiAttrObj.getType());
		cbUnit.setSelectedItem(wmiAttrObj.getUnit());
		// The action is selected by its localized label, because that string is what cbAction
		// holds.
		cbAction.setSelectedItem(WidgetLocale.Lookup(wmiAttrObj.getAttraction().toString()));
	}
	
	private void synchronizeBeanWithGui() {
		
		wmiAttrObj.setName(tfName.getText());
		// The action maps back through the selected index; for example, selecting the third label
		// stores vecActions.elementAt(2).
		wmiAttrObj.setAttraction(vecActions.elementAt(cbAction.getSelectedIndex())) ;
		wmiAttrObj.setUnit((WmiAttributeUnit)cbUnit.getSelectedItem());
		wmiAttrObj.setType((WmiAttributeType)cbType.getSelectedItem());
	}
}
