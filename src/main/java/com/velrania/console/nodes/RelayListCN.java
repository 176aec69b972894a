/*
 * Settings node that shows the relay list in a single members tab. The tab is added in
 * FinishInitialisation after the base setup runs. The node adds no actions and hands every event
 * to the base class.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableRelayList;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class RelayListCN extends ConsoleNode implements ActionListener
{
	public RelayListCN(ConsoleNodeServices consoleServices)
	{
		super(WidgetLocale.Lookup("_NODENAME_RELAYLIST_"), consoleServices, false);
	}

	public String GetOnlineHelpID()
	{
		return("fpac_introduction/fpac_concept_relaylist");
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		// The relay table is created each time this runs, so it should run only once per node.
		AddPane(new DataTableRelayList(GetConsole(), "Persistency.RelayList", true), "_TABNAME_MEMBERS_");
	}

	public Vector GetActionLayer(int drawZoneID)
	{
		Vector vect = super.GetActionLayer(drawZoneID);
		if (vect == null)
			vect = new Vector();

		return(vect);
	}

	//--------------------------------------------------------------------------
	// Events

	public void actionPerformed(ActionEvent actionEvent)
	{
		super.actionPerformed(actionEvent);
	}

	public String GetNodeIconId()
	{
		return("settings/relay_list.png");
	}
}
