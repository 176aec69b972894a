package com.velrania.console.nodes;

import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

/**
 * Console node listing the capabilities. Each entry opens a OneCapabilityCN, whose name is the
 * capability's untranslated key.
 */
public class CapabilitiesCN extends ObjectListConsoleNode
{
	public CapabilitiesCN(ConsoleNodeServices consoleservices)
	{
		super(WidgetLocale.Lookup("_NODENAME_CAPABILITIES_"), consoleservices, Handler.OBJECTTYPE_CAPABILITY);
		// Capabilities are fixed by the server and cannot be destroyed from here.
		SetHasDestroyButton(false);
	}

	public ConsoleNode InstantiateEntry(String sName, Integer iID)
	{
		return (new OneCapabilityCN(sName, GetConsole()));
	}

	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_capas";
	}

	public String GetNodeIconId()
		{ return "settings/capabilities.gif"; }

	public String GetHeaderIconId()
		{ return "settings/capabilities_l.gif"; }
}
