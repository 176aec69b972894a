/*
 * Dialog for the general properties of a software translate rule; the form itself is a
 * ConsolePaneSwTranslateRuleGeneral pane. The constructor fills the pane from the rule before
 * packing. OK writes the pane back only when the name field is not empty, then marks the data
 * valid and closes.
 */
package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneSwTranslateRuleGeneral;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;

public class SwTranslateRuleGeneralPopup extends PopupBase
{
	private boolean fDataValidate = false;
	private TranslateRuleSwObj translateRuleObj = null;
	private boolean fIsEditing = false;
	private ConsolePaneSwTranslateRuleGeneral consolePaneSwTranslateRuleGeneral = null;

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
	public SwTranslateRuleGeneralPopup(ConsoleNodeServices _consoleServices, boolean _fIsEditing, TranslateRuleSwObj _translateRuleObj)
	{
		super(_fIsEditing ? "_WINTITLE_PROPERTIES_POPUP_" : "_WINTITLE_DEFINESWFILTER_POPUP_", _consoleServices);

		// Initializations
		consoleServices = _consoleServices;
		translateRuleObj = _translateRuleObj;
		fIsEditing = _fIsEditing;

		// The pane is built with the popup's base font.
		consolePaneSwTranslateRuleGeneral = new ConsolePaneSwTranslateRuleGeneral(consoleServices, DefaultFontPB);
		GetPanel().add(consolePaneSwTranslateRuleGeneral.GetWidget(), BorderLayout.CENTER);

		consolePaneSwTranslateRuleGeneral.synchronizeGuiWithBean(translateRuleObj);

		// create button balloontip
		AddBalloonTipButton();

		pack();

		CenterWindow();
	}

	protected void OkClicked()
	{
		// An empty name shows a warning and returns early, leaving the popup open and
		// isDataValidate false.
		if (consolePaneSwTranslateRuleGeneral.GetTextFieldName().getText().equals(""))
		{
			OptionPane.ShowMessageDialog(consoleServices,
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				WidgetLocale.Lookup("_MESSAGEBOX_EMPTY_NAME_"),
				OptionPane.WARNING_MESSAGE);
			return;
		}

		consolePaneSwTranslateRuleGeneral.synchronizeBeanWithGui(translateRuleObj);

		// Specify that the data is valid
		fDataValidate = true;
		CloseWindow();
	}
}
