/*
 * Dialog for the modify settings of a software translate rule, built around a
 * ConsolePaneSwTranslateRuleModify pane that is filled from the rule at construction. OK does no
 * checks of its own. It writes the pane back into the rule, sets the flag returned by
 * isDataValidate, and closes.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneSwTranslateRuleModify;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

public class SwTranslateRuleModifyPopup extends PopupBase implements ActionListener
{
	private boolean fDataValidate = false;
	private TranslateRuleSwObj translateRuleObj = null;
	private boolean fIsEditing = false;
	ConsolePaneSwTranslateRuleModify consolePaneSwTranslateRuleModify = null;

	/** Services from the main GUI */
	protected ConsoleNodeServices consoleServices;

	public boolean isDataValidate()
	{
		return fDataValidate;
	}

	/**
	 * Construtor
	 * 
	 * @param _fIsEditing
	 *            Says if we are editing the properties (true) or creating a node
	 *            (false)
	 */
	public SwTranslateRuleModifyPopup(ConsoleNodeServices _consoleServices, boolean _fIsEditing, TranslateRuleSwObj translateRuleObj)
	{
		// The properties title key is used whether editing or creating; fIsEditing is only stored.
		super("_WINTITLE_PROPERTIES_POPUP_", _consoleServices);

		consoleServices = _consoleServices;
		this.translateRuleObj = translateRuleObj;
		fIsEditing = _fIsEditing;

		consolePaneSwTranslateRuleModify = new ConsolePaneSwTranslateRuleModify(consoleServices, DefaultFontPB);
		GetPanel().add(consolePaneSwTranslateRuleModify.GetWidget(), BorderLayout.CENTER);

		consolePaneSwTranslateRuleModify.synchronizeGuiWithBean(this.translateRuleObj);

		// create button balloontip
		AddBalloonTipButton();

		pack();

		CenterWindow();
	}

	protected void OkClicked()
	{
		// This writes into the same rule object the pane was filled from.
		consolePaneSwTranslateRuleModify.synchronizeBeanWithGui(translateRuleObj);
		
		// Specify that the data is valid
		fDataValidate = true;
		CloseWindow();
	}
}
