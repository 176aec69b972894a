/*
 * Shows a fixed warning that a direct-access function is not available, using the shared
 * direct-tools base with a warning icon and a single OK button that only closes the window.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.WidgetLocale;

public class DAFunctionalityNotAvailablePopup extends DADirectToolsBasePopup
{

	public DAFunctionalityNotAvailablePopup(ConsoleNodeServices console, DeviceObjectAttr doAttr)
	{
		super(console, doAttr, "_MESSAGEBOXTITLE_DA_FUNCTIONALITYNOTAVAILABLE_", PopupBase.OK_BUTTON,
				"device/directaccess/Da_Warning.png");

		SetInfoMessage(WidgetLocale.Lookup("_MESSAGEBOX_FUNCTIONALITYNOTAVAILABLE_"));

		pack();
	}

	@Override
	protected void OkClicked()
	{
		CloseWindow();
	}
}
