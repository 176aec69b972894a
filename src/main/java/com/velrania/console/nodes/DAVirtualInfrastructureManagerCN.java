package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACVirtualInfrastructureManagerSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings node for the VirtualInfrastructureManager module, with two modes. With an agent it
 * reads and edits that agent's live values. With an object id it shows the rollout parameters of
 * that object.
 */
public class DAVirtualInfrastructureManagerCN extends ConsoleNode implements ActionListener
{
	private ConsolePaneDataTable tableParams;
	private boolean fDirectAccess;
	private AgentXmlProxy clientAgent;
	private Integer iObject;

	public DAVirtualInfrastructureManagerCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
	{
		super(WidgetLocale.Lookup("_NODENAME_VIRTUALINFRASTRUCTUREMANAGER_"), consoleNodeServices, false);
		this.clientAgent = clientAgent;
		this.fDirectAccess = true;
	}

	public DAVirtualInfrastructureManagerCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
	{
		super(WidgetLocale.Lookup("_NODENAME_VIRTUALINFRASTRUCTUREMANAGER_"), consoleNodeServices, false);
		this.iObject = iObject;
		this.fDirectAccess = false;
	}

	/**
	 * Adds the agent's local check interval as a [label, value] row. The agent returns its values
	 * as one table, as ACVirtualInfrastructureManagerSettingsPopup reads them.
	 */
	private void ReloadParams()
	{
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_VIM_GETVALUES, new Hashtable()))
			{
				Hashtable hashValues = (Hashtable)clientAgent.GetHashTable().get(Handler.DB_PARAM_VALUES);
				if (hashValues != null && hashValues.get(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL) != null)
				{
					Vector row = new Vector();
					row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL));
					row.add(hashValues.get(Handler.AGTMOD_ATTRNAME_VIM_LOCALCHECKINTERVAL).toString());
					Vector rows = new Vector();
					rows.add(row);
					tableParams.AddListRow(rows);
				}
			}
		}
		else
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		if (fDirectAccess == false)
		{
			tableParams = new DataTableRolloutModulesParams(iObject, "VirtualInfrastructureManager", GetConsole(), "Persistency.VirtualInfrastructureManagement", true)
			{
				public void RowDoubleClicked(int iRowIndex)
				{
					EditProperties();
				}
				public boolean CanEditSelection()
				{
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
				}
			};
		}
		else
		{
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.VirtualInfrastructureManagement", true)
			{
				public Vector GetActionLayer(int iRowNumber)
				{
					return null;
				}
				public void Reload()
				{
					// ReloadParams only appends, so the rows are cleared first.
					tableParams.RemoveAllRows();
					ReloadParams();
					super.Reload();
				}
				public void RowDoubleClicked(int iRowNumber)
				{
					EditProperties();
				}
				public boolean CanEditSelection()
				{
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				}
			};
			tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		}
		AddPane(tableParams, "_TABNAME_PARAMETERS_");
	}

	/**
	 * Opens the settings popup of the active mode, under that mode's manage capability.
	 */
	private void EditProperties()
	{
		if (fDirectAccess)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
				new ACVirtualInfrastructureManagerSettingsPopup(clientAgent, GetConsole()).setVisible(true);
		}
		else if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
			new ACVirtualInfrastructureManagerSettingsPopup(iObject, GetConsole()).setVisible(true);
	}

	public String GetOnlineHelpID()
	{
		return "params/ref_virtualinfrastructuremanager";
	}

	public String GetNodeIconId()
	{
		return "device/directaccess/virtualinfrastructuremanagement.png";
	}

	public String GetHeaderIconId()
	{
		return "device/directaccess/virtualinfrastructuremanagement_l.png";
	}

	public void actionPerformed(ActionEvent ev)
	{
		if (ev.getActionCommand().equals("event_edit_properties"))
			EditProperties();
		else
			super.actionPerformed(ev);
	}
}
