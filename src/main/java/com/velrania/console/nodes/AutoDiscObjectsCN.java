package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableAutoDiscovery;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

/**
 * Console node listing the auto-discovered objects in one paged table, filtered by discovery type
 * and agent status.
 */
public class AutoDiscObjectsCN extends ConsoleNode
{
	public AutoDiscObjectsCN(ConsoleNodeServices services)
	{
		super(WidgetLocale.Lookup("_NODENAME_AUTODISCOVERY_"), services, false);
	}

	public void FinishInitialisation()
	{
		// Not in rollout mode, so the relay and id columns and the properties popup are there.
		AddPane(new DataTableAutoDiscovery(GetConsole(), "PersistencyAutoDisc", false, Handler.AUTODISCTYPE_PC,
				Handler.AUTODISC_AGENT_INSTALLED_ALL, true), "");
	}

	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_autodiscobj";
	}

	public String GetNodeIconId()
		{ return "device/directaccess/autodiscovery.gif"; }

	public String GetHeaderIconId()
		{ return "device/directaccess/autodiscovery_l.gif"; }
}
