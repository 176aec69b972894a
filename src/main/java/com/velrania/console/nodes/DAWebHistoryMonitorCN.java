package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.popup.ACWebHistoryMonitorSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Console node for the web history monitor of the ResourceMonitor module. In direct mode
 * clientAgent is set and a paged event pane is added. In rollout mode iObject holds the rollout ID
 * and only the parameters pane exists.
 */
public class DAWebHistoryMonitorCN extends ConsoleNode implements ActionListener
{
	private ConsolePaneDataTable tableParams;
	private ConsolePaneDataTable tableEventList;
	private boolean fDirectAccess;
	private AgentXmlProxy clientAgent;
	private Integer iObject;

	public DAWebHistoryMonitorCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
	{
		super(WidgetLocale.Lookup("_NODENAME_WEBHISTORYMONITOR_"), consoleNodeServices, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
	}

	public DAWebHistoryMonitorCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
	{
		super(WidgetLocale.Lookup("_NODENAME_WEBHISTORYMONITOR_"), consoleNodeServices, false);
		this.iObject = iObject;
		fDirectAccess = false;
	}

	/**
	 * Adds the monitoring switch as a Yes/No row, read live from the agent or from the stored
	 * "ResourceMonitor" parameters of rollout iObject. Rows are appended, so Reload clears first.
	 */
	private void ReloadParams()
	{
		Object oValue = null;
		Vector vecValues = null;
		if (fDirectAccess)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
			{
				if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, new Hashtable()))
					vecValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				for (int i = 0; vecValues != null && i < vecValues.size(); i++)
				{
					Object o = ((Hashtable)vecValues.elementAt(i)).get(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED);
					if (o != null)
						oValue = o;
				}
			}
			else
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
		}
		else if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD))
		{
			AgentXmlProxy agentXML = GetConsole().GetAgentProxy();
			Hashtable htValues = new Hashtable();
			htValues.put(Handler.DB_PARAM_ROLLOUTID, iObject);
			htValues.put(Handler.DB_PARAM_NAME, "ResourceMonitor");
			if (agentXML.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, htValues))
				vecValues = agentXML.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			for (int i = 0; vecValues != null && i < vecValues.size(); i++)
			{
				Hashtable hash = (Hashtable)vecValues.elementAt(i);
				if (hash.get(Handler.DB_PARAM_ATTRALIAS).toString().equals(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED))
					oValue = hash.get(Handler.DB_PARAM_VALUE);
			}
		}

		// The agent sends a Boolean and the rollout a string; both read "true" when on.
		if (oValue != null)
		{
			Vector row = new Vector();
			row.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_WEBHISTORYMONITORINGENABLED));
			row.add(WidgetLocale.Lookup(oValue.toString().equalsIgnoreCase("true") ? "_MISC_YES_" : "_MISC_NO_"));
			Vector rows = new Vector();
			rows.add(row);
			tableParams.AddListRow(rows);
		}
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true)
		{
			public Vector GetActionLayer(int iRow) { return null; }

			public void Reload()
			{
				tableParams.RemoveAllRows();
				ReloadParams();
				super.Reload();
			}

			public void RowDoubleClicked(int iRow)
			{
				if (CanEditSelection())
					EditProperties();
			}

			public String GetOnlineHelpID() { return "monitor/con_configure_resmon_web_gen"; }

			public boolean CanEditSelection()
			{
				return CheckCapabilitiesRights.CheckCapability(GetConsole(), fDirectAccess ? Handler.DB_CAPABILITY_AGENTCONFIGMANAGE : Handler.DB_CAPABILITY_ROLLOUTMANAGE);
			}
		};
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableParams, "_TABNAME_PARAMETERS_");

		if (fDirectAccess)
		{
			// Row order, and the internal names sent to the agent as the sort column.
			final String[] strColumns = { Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE,
					Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME,
					Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_URL };

			tableEventList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true)
			{
				public boolean CanEditSelection() { return false; }
				public String GetOnlineHelpID() { return "monitor/con_monitor_resmon_web"; }
				public Vector GetActionLayer(int iRow) { return null; }

				public void Reload()
				{
					RemoveAllRows();
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
						AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
					super.Reload();
				}

				/**
				 * Fetches one page of web history events. The agent returns one list per column,
				 * parallel entries forming one event; a single event may come as plain values.
				 */
				public Vector GetData(Integer iOffset, Integer iCount, boolean fFullList)
				{
					Vector vecRows = new Vector();
					Hashtable htValues = new Hashtable();
					htValues.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_WEBHISTORYMONITOR_");
					htValues.put(Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
					htValues.put(Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
					htValues.put(Handler.AGTMOD_PARAM_PAGESIZE, iCount);
					htValues.put(Handler.AGTMOD_PARAM_PAGENUMBER, new Integer(1 + iOffset.intValue() / Math.max(1, iCount.intValue())));
					Hashtable htParams = new Hashtable();
					htParams.put(Handler.DB_PARAM_VALUES, htValues);

					Vector vecResult = null;
					if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, htParams)
							|| (vecResult = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT)) == null
							|| vecResult.elementAt(0) == null)
						return vecRows;

					Hashtable htEvents = (Hashtable)vecResult.elementAt(0);
					Integer iEventCount = (Integer)htEvents.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
					if (iEventCount != null)
						SetTotalLineCount(iEventCount);

					Vector[] vecColumns = new Vector[strColumns.length];
					for (int c = 0; c < strColumns.length; c++)
					{
						Object o = htEvents.get(strColumns[c]);
						if (o == null)
							return vecRows;
						if (o instanceof Vector)
							vecColumns[c] = (Vector)o;
						else
						{
							vecColumns[c] = new Vector();
							vecColumns[c].add(o);
						}
					}
					for (int i = 0; i < vecColumns[0].size(); i++)
					{
						Vector row = new Vector();
						// Event dates come in seconds.
						row.add(DateTools.FormatMillisAs(1000L * ((Integer)vecColumns[0].elementAt(i)).longValue(), 0, GetConsole()));
						for (int c = 1; c < strColumns.length; c++)
							row.add(vecColumns[c].elementAt(i));
						vecRows.add(row);
					}
					return vecRows;
				}
			};
			for (int c = 0; c < strColumns.length; c++)
				tableEventList.AddColumn(WidgetLocale.Lookup(strColumns[c]), strColumns[c]);
			tableEventList.SetupPaging();
			AddPane(tableEventList, "_TABNAME_DAEVENTS_");
		}
	}

	/**
	 * Opens the settings popup of the active mode.
	 */
	private void EditProperties()
	{
		if (fDirectAccess)
			new ACWebHistoryMonitorSettingsPopup(clientAgent, GetConsole()).setVisible(true);
		else
			new ACWebHistoryMonitorSettingsPopup(iObject, GetConsole()).setVisible(true);
	}

	public String GetOnlineHelpID()		{ return "monitor/con_configure_resmon_web"; }
	public String GetNodeIconId()		{ return "device/directaccess/web.gif"; }
	public String GetHeaderIconId()		{ return "device/directaccess/web_l.gif"; }

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_edit_properties"))
			EditProperties();
		else
			super.actionPerformed(e);
	}
}
