/*
 * Dialog for creating or editing the name and action of a software cleaning rule. The constructor
 * builds the form, copies the rule's current label and action into it, then packs and centers the
 * window. OK rejects an empty name with a warning and leaves the popup open. Otherwise it writes
 * the form back into the same rule object and sets the flag returned by isDataValidate, so a
 * caller can tell afterwards whether OK was accepted.
 */
package com.velrania.console.popup;

import com.velrania.console.inventories.filter.sw.CleanRuleSwObj;
import com.velrania.console.inventories.filter.sw.CleanSwAction;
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
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class SwCleanRuleGeneralPopup extends PopupBase
{
	private boolean fDataValidate = false;
	private CleanRuleSwObj cleanRuleObj = null;
	private boolean fIsEditing = false;
	private JScrollPane scrollEditablePanel = null;
	private JPanel pMain = null;
	private JLabel lLabel = null;
	private JTextField tfLabel = null;
	private JLabel lAction = null;
	private JComboBox cbAction = null;
	private Vector<CleanSwAction> vecActions = null;

	/** Services from the main GUI */
	protected ConsoleNodeServices consoleServices;

	/**
	 * This stays false until OkClicked passes validation, and nothing resets it.
	 */
	public boolean isDataValidate()
	{
		return fDataValidate;
	}

	/**
	 * Construtor
	 * 
	 * @param _fIsEditing
	 *            Says if we re editing the properties (true) or creating a node
	 *            (false)
	 */
	public SwCleanRuleGeneralPopup(ConsoleNodeServices _consoleServices, boolean _fIsEditing, CleanRuleSwObj _cleanRuleObj)
	{
		super(_fIsEditing ? "_WINTITLE_PROPERTIES_POPUP_" : "_WINTITLE_CREATECLEANING_POPUP_", _consoleServices);

		// Initializations
		consoleServices = _consoleServices;
		cleanRuleObj = _cleanRuleObj;
		fIsEditing = _fIsEditing;

		// The order matters: synchronizeGuiWithBean needs the widgets that initGui creates, and
		// pack sizes the window from the components added.
		initGui();

		synchronizeGuiWithBean();

		pack();

		CenterWindow();
	}

	private void initGui()
	{
		// create button balloontip
		AddBalloonTipButton();

		pMain = new JPanel();
		pMain.setLayout(new GridBagLayout());

		lLabel = new JLabel(WidgetLocale.Lookup("_ATTR_FILTERNAME_"));
		lLabel.setFont(DefaultFontPB);
		lLabel.setIconTextGap(4);
		lLabel.setIcon(IconTable.LoadImageIcon("inventory/filters/cleaning_l.gif"));
		lLabel.setMinimumSize(new Dimension(150, 50));
		pMain.add(lLabel, getConstraintAttribut(1, true));

		tfLabel = new JTextField();
		tfLabel.setFont(DefaultFontPB);

		tfLabel.setEnabled(true);
		new BalloonTip(tfLabel, "_ATTR_FILTERNAME_");
		pMain.add(tfLabel, getConstraintValue(1, true));

		lAction = new JLabel(WidgetLocale.Lookup("_ATTR_ACTION_"));
		lAction.setFont(DefaultFontPB);
		pMain.add(lAction, getConstraintAttribut(2, false));

		// The combo items are built in the same order as this copy of VALUES, so combo index i is
		// action i. synchronizeBeanWithGui relies on that mapping.
		vecActions = new Vector<CleanSwAction>(CleanSwAction.VALUES);
		Vector v = new Vector();
		for (int i = 0; i < vecActions.size(); i++)
		{
			v.add(WidgetLocale.Lookup(vecActions.elementAt(i).toString()));
		}

		cbAction = new JComboBox(v);
		cbAction.setUI(new MetalComboBoxUI());
		cbAction.setFont(DefaultFontPB);
		cbAction.setEnabled(true);
		new BalloonTip(cbAction, "_ATTR_ACTION_");
		pMain.add(cbAction, getConstraintValue(2, false));

		scrollEditablePanel = new JScrollPane(pMain);
		scrollEditablePanel.setPreferredSize(new Dimension(350, 160));
		scrollEditablePanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollEditablePanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		GetPanel().add(scrollEditablePanel, BorderLayout.CENTER);
	}

	/**
	 * Label cells sit in column 0 with no horizontal weight. When isOnePropertie is false they
	 * anchor north.
	 */
	private GridBagConstraints getConstraintAttribut(int y, boolean isOnePropertie)
	{
		GridBagConstraints cstr = new GridBagConstraints();
		cstr.gridx = 0;
		cstr.gridy = y;
		cstr.fill = GridBagConstraints.BOTH;
		cstr.insets = new Insets(5, 10, 5, 5);
		if (isOnePropertie == false)
		{
			cstr.anchor = GridBagConstraints.NORTH;
		}
		return cstr;
	}

	/**
	 * Value cells sit in column 1 with weightx 1.0, so they take all the extra width; the label
	 * column has weight 0.
	 */
	private GridBagConstraints getConstraintValue(int y, boolean isOnePropertie)
	{
		GridBagConstraints cstr = new GridBagConstraints();
		cstr.gridx = 1;
		cstr.gridy = y;
		cstr.fill = GridBagConstraints.HORIZONTAL;
		cstr.weightx = 1.0f;
		cstr.insets = new Insets(5, 5, 5, 10);
		if (isOnePropertie == false)
		{
			cstr.anchor = GridBagConstraints.NORTH;
		}
		return cstr;
	}

	protected void OkClicked()
	{
		// Only an exactly empty string is rejected, so a name made of spaces passes. On rejection
		// the popup stays open and the flag stays false.
		if (tfLabel.getText().equals(""))
		{
			OptionPane.ShowMessageDialog(consoleServices,
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
				OptionPane.WARNING_MESSAGE);
			return;
		}

		synchronizeBeanWithGui();
		// Specify that the data is valid
		fDataValidate = true;
		CloseWindow();
	}

	/**
	 * Fill the GUI with the data of the cleaning rule
	 */
	private void synchronizeGuiWithBean()
	{
		tfLabel.setText(cleanRuleObj.getLabel());
		// The action is selected by its localized text. If that text is not among the items, the
		// non-editable combo keeps its current selection, which is the first item.
		cbAction.setSelectedItem(WidgetLocale.Lookup(cleanRuleObj.getAction().toString()));
	}

	/**
	 * Apply the data the user entered in the GUI to the cleaning rule
	 */
	private void synchronizeBeanWithGui()
	{
		cleanRuleObj.setLabel(tfLabel.getText());
		// The selected index is mapped back to the action through vecActions.
		cleanRuleObj.setAction(vecActions.elementAt(cbAction.getSelectedIndex()));
	}
}
