package com.velrania.console.popup;

import com.velrania.console.datatable.ConsolePaneSwTranslateRuleMatch;
import com.velrania.console.inventories.filter.sw.TranslateRuleSwObj;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;

/**
 * Hosts ConsolePaneSwTranslateRuleMatch for a translate rule. The title is the same whether
 * editing or creating.
 */
public class SwTranslateRuleMatchPopup extends PopupBase
{
	ConsolePaneSwTranslateRuleMatch consolePaneSwTranslateRuleMatch = null;
	private boolean fDataValidate = false;
	private TranslateRuleSwObj translateRuleObj = null;
	private boolean fIsEditing = false;

	public static final String EVENT_EDIT = "editRegularExpression";
	public static final String CHECK_PATH = "updatePath";
	public static final String CHECK_SIZE = "updateSIZE";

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
	public SwTranslateRuleMatchPopup(ConsoleNodeServices _consoleServices, boolean _fIsEditing, TranslateRuleSwObj translateRuleObj)
	{
		super("_WINTITLE_PROPERTIES_POPUP_", _consoleServices);

		// Initializations
		consoleServices = _consoleServices;
		this.translateRuleObj = translateRuleObj;
		fIsEditing = _fIsEditing;

		consolePaneSwTranslateRuleMatch = new ConsolePaneSwTranslateRuleMatch(consoleServices, DefaultFontPB);
		GetPanel().add(consolePaneSwTranslateRuleMatch.GetWidget(), BorderLayout.CENTER);

		consolePaneSwTranslateRuleMatch.synchronizeGuiWithBean(this.translateRuleObj);
		// These run after the rule has been loaded into the pane, so they start from its values.
		consolePaneSwTranslateRuleMatch.updatePathComponent();
		consolePaneSwTranslateRuleMatch.updateSizeComponent();

		// create button balloontip
		AddBalloonTipButton();

		pack();

		CenterWindow();
	}

	protected void OkClicked()
	{
		// A checked size needs a number that parseLong accepts; otherwise the bad value is shown
		// and the popup stays open. Else OK writes the pane's values into the rule and marks the
		// data valid.
		if (consolePaneSwTranslateRuleMatch.GetJCheckboxSize().isSelected())
		{
			try
			{
				Long.parseLong(consolePaneSwTranslateRuleMatch.GetJTextFieldDataSize().getText());
			}
			catch (NumberFormatException e)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_BADVALUE_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		consolePaneSwTranslateRuleMatch.synchronizeBeanWithGui(translateRuleObj);

		// Specify that the data is valid
		fDataValidate = true;
		CloseWindow();
	}
}
