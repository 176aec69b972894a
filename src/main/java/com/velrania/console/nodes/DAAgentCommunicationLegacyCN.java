package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ACAgentCommunicationLegacyPopup;
import com.velrania.console.popup.ACAgentCommunicationPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Objects;
import java.util.Vector;

public class DAAgentCommunicationLegacyCN extends ConsoleNode implements ActionListener
{
	private ConsolePaneDataTable tableParams;
	private AgentXmlProxy clientAgent;
	private Integer iRolloutId;
	private boolean fDirectAccess;
	
	/**
	 * Direct-access mode talks to a specific agent through the given proxy. The agent version
	 * chooses which edit popup opens.
	 */
	public DAAgentCommunicationLegacyCN(ConsoleNodeServices services, AgentXmlProxy clientAgent, OSFamily eOSF, Integer iAgentVerMajor)
	{
		super(WidgetLocale.Lookup("_NODENAME_AGENT_COMMUNICATION_"), services, false);
		this.clientAgent = clientAgent;
		fDirectAccess = true;
		this.eOSF = eOSF;
		this.iAgentVerMajor = iAgentVerMajor;
	}
	
	/**
	 * Rollout mode queries through the console's own proxy and identifies data by rollout id. The
	 * agent version is never set here.
	 */
	public DAAgentCommunicationLegacyCN(ConsoleNodeServices services, Integer iRolloutId, OSFamily eOSF)
	{
		super(WidgetLocale.Lookup("_NODENAME_AGENT_COMMUNICATION_"), services, false);
		clientAgent = GetConsole().GetAgentProxy();
		this.iRolloutId = iRolloutId;
		fDirectAccess = false;
		this.eOSF = eOSF;
	}
	
	/**
	 * Affects only popups opened after this call.
	 */
	public void SetOSFamily(OSFamily eOSF)
	{
		this.eOSF = eOSF;
	}
	
	private void ReloadParams()
	{
		// fDirectAccess also decides which capability gates editing and which argument the edit
		// popups receive.
		if (fDirectAccess)
			ReadDirectAccess();
		else
			ReadRollout();
	}
	
	/**
	 * Reads the live agent's configuration. Without the config-read capability, an error dialog is
	 * shown and the table stays empty. The sections are appended in the order HttpProtocolHandler,
	 * Relay, Core.
	 */
	protected void ReadDirectAccess()
	{
		// Check capabilities
		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			OptionPane.ShowMessageDialog(GetConsole(),
										  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
										  WidgetLocale.Lookup("_ERRORCODE_12_"),
										  OptionPane.ERROR_MESSAGE);
			return;
		}
		
		// HttpProtocolHandler parameters
		ReadDirectAccessHttpProtocolHandler();
		// Relay parameters
		ReadDirectAccessRelay();
		// Core parameters
		ReadDirectAccessCore();
	}
	
	/**
	 * Each entry returned by the agent is keyed by attribute name and yields up to two rows, port
	 * then console port.
	 */
	protected void ReadDirectAccessHttpProtocolHandler()
	{
		// Prepare call to client agent
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		// call to client agent
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_GETVALUES, QueryParams))
			return;
		
		// Retrieve HttpProtocolHandler list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		
		// Prepare HttpProtocolHandler list to display in table widget
		Vector vTable = new Vector();
		if (vTable == null)
			return;
		
		// Convert a module parameter per table row i.e. one hashtable per vector
		for (int i=0;i<vParams.size();i++)
		{
			// Each parameter is extracted to the table as a non empty vector
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			
			String sAttrName;
			String sAttrValue; 
			Vector vRow;
			
			sAttrName = Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
		}
		
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	/**
	 * The USAGEDISPLAY flag limits the agent's reply to parameters marked for display.
	 */
	protected void ReadDirectAccessRelay()
	{
		// Prepare call to client agent
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		// only retrieve parameters with usagedisplay indication
		QueryParams.put(Handler.AGTMOD_PARAM_USAGEDISPLAY, true);		
		
		// call to client agent
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RELAY_GETVALUES, QueryParams))
			return;
		
		// Retrieve Relay parameters list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		
		// Prepare Relay parameters for display in the table widget
		Vector vTable = new Vector();
		if (vTable == null)
			return;
		
		// Convert a module parameter per table row i.e. one hashtable per vector
		for (int i=0;i<vParams.size();i++)
		{
			// Each parameter is extracted to the table as a non empty vector
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			
			String sAttrName;
			String sAttrValue; 
			Vector vRow;
			
			sAttrName = Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
		}
		
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	/**
	 * Each entry yields up to five rows, in the fixed order listed below.
	 */
	protected void ReadDirectAccessCore()
	{
		// Prepare call to client agent
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		// call to client agent
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETTCPIP, QueryParams))
			return;
		
		// Retrieve Core parameters list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		
		// Prepare Core parameters for display in the table widget
		Vector vTable = new Vector();
		if (vTable == null)
			return;
		
		// Convert a module parameter per table row i.e. one hashtable per vector
		for (int i=0;i<vParams.size();i++)
		{
			// Each parameter is extracted to the table as a non empty vector
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			
			String sAttrName;
			String sAttrValue; 
			Vector vRow;
			
			sAttrName = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_PARAM_FRAMESIZE;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
			
			sAttrName = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
			sAttrValue = Objects.toString(QueryParam.get(sAttrName), null);
			if (sAttrValue != null)
			{
				vRow = new Vector();
				vRow.add(WidgetLocale.Lookup(sAttrName));
				vRow.add(sAttrValue);
				vTable.add(vRow);
			}
		}
		
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	/**
	 * Reads the stored rollout configuration in the same section order as direct access, but
	 * without a read-capability check.
	 */
	protected void ReadRollout()
	{
		// HttpProtocolHandler Parameters
		ReadRolloutHttpProtocolHandler();
		// Relay Parameters
		ReadRolloutRelay();
		// Core Parameters
		ReadRolloutCore();
	}
	
	protected void ReadRolloutHttpProtocolHandler()
	{
		// Prepare call to DB
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		// The rollout id and module name select which module's stored parameters the rollout query
		// returns.
		QueryParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		QueryParams.put(Handler.DB_PARAM_NAME, "HttpProtocolHandler");
		// call to DB
		if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, QueryParams))
			return;
		// Retrieve parameters list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		// Prepare parameters list to display in table widget
		Vector vTable = new Vector();
		if (vTable == null)
			return;
		
		for (int i=0;i<vParams.size();i++)
		{
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			String sAttrValue = null; 
			// Rollout rows are generic alias/value pairs. The alias names the attribute and
			// DB_PARAM_VALUE holds its value, unlike the direct-access results, which are keyed by
			// attribute name.
			String sAttrName = (QueryParam.get(Handler.DB_PARAM_ATTRALIAS)).toString();
			// Only display the attributes of interest
			if (sAttrName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_PORT) ||
				sAttrName.equals(Handler.AGTMOD_ATTRNAME_HTTPPROTO_CONSOLEPORT))
			{
				sAttrValue = (QueryParam.get(Handler.DB_PARAM_VALUE)).toString();
				if (sAttrValue != null)
				{
					Vector vRow = new Vector();
					vRow.add(WidgetLocale.Lookup(sAttrName));
					vRow.add(sAttrValue);
					vTable.add(vRow);
				}
			}
		}
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	protected void ReadRolloutRelay()
	{
		// Prepare call to DB
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		QueryParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		// "Relay" selects the relay module's rollout parameters.
		QueryParams.put(Handler.DB_PARAM_NAME, "Relay");
		// call to DB
		if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, QueryParams))
			return;
		// Retrieve parameters list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		// Prepare parameters list to display in table widget
		Vector vTable = new Vector();
		
		// Extract and display attributes of interests 
		String sRelayParentName = "";
		// The empty defaults mean a missing alias produces a blank cell, not a missing row.
		String sRelayParentPort = "";
		boolean fRelayAutoSelectEnable = false;
		for (int i=0;i<vParams.size();i++)
		{
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			String sAttrValue = null; 
			String sAttrName = (QueryParam.get(Handler.DB_PARAM_ATTRALIAS)).toString();
			// Only the last matching row for each alias is kept. If an alias is missing, its
			// default empty string is shown instead.
			if (sAttrName.equals(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME))
				sRelayParentName = (QueryParam.get(Handler.DB_PARAM_VALUE)).toString();
			else
			if (sAttrName.equals(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT))
				sRelayParentPort = (QueryParam.get(Handler.DB_PARAM_VALUE)).toString();
			else
			if (sAttrName.equals(Handler.AGTMOD_ATTRNAME_RELAYAUTOSELECTENABLE))
				if ((QueryParam.get(Handler.DB_PARAM_VALUE)).toString().equals("true"))
					fRelayAutoSelectEnable = true;
		}
		
		// Both relay rows are always added, even when the rollout returned no relay parameters, so
		// the table shows blank values rather than omitting them.
		Vector vRow = new Vector();
		vRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTNAME));
		vRow.add(sRelayParentName);
		vTable.add(vRow);
		
		vRow = new Vector();
		vRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_RELAYPARENTPORT));
		// A parent port of "0" is displayed as an empty cell.
		if (sRelayParentPort.equals("0"))
			sRelayParentPort = "";
		vRow.add(sRelayParentPort);
		vTable.add(vRow);
		
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	protected void ReadRolloutCore()
	{
		// Prepare call to DB
		Hashtable QueryParams = new Hashtable();
		if (QueryParams == null)
			return;
		// "AgentTcpIp" selects the module whose parameters fill the Core rows.
		QueryParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		QueryParams.put(Handler.DB_PARAM_NAME, "AgentTcpIp");
		// call to DB
		if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, QueryParams))
			return;
		// Retrieve parameters list as a vector of hashtables        
		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// No parameters retrieved
		if (vParams == null)
			return;
		// Prepare parameters list to display in table widget
		Vector vTable = new Vector();
		if (vTable == null)
			return;
		
		for (int i=0;i<vParams.size();i++)
		{
			Hashtable QueryParam = (Hashtable)vParams.elementAt(i);
			String sAttrValue = null; 
			String sAttrName = (QueryParam.get(Handler.DB_PARAM_ATTRALIAS)).toString();
			// Only display the attributes of interest
			if (sAttrName.equals(Handler.AGTMOD_PARAM_DEFAULTTIMEOUT) ||
				sAttrName.equals(Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT) ||
				sAttrName.equals(Handler.AGTMOD_PARAM_FRAMESIZE) ||
				sAttrName.equals(Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE) ||
				sAttrName.equals(Handler.AGTMOD_PARAM_TUNNELTIMEOUT))
			{
				sAttrValue = (QueryParam.get(Handler.DB_PARAM_VALUE)).toString();
				if (sAttrValue != null)
				{
					Vector vRow = new Vector();
					vRow.add(WidgetLocale.Lookup(sAttrName));
					vRow.add(sAttrValue);
					vTable.add(vRow);
				}
			}
		}
		// If any parameters, then prepare them for table
		if (vTable.size() > 0)
			tableParams.AddListRow(vTable);
	}
	
	@Override
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		
		// Create and initialize table containing the parameter values
		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAgentCommunicationLegacyCN", true)
		{
			// Rows have no action layer.
			public Vector GetActionLayer(int nRow)
			{
				return null;
			}
			
			public void Reload()
			{
				// Each Read method appends rows through AddListRow, so the table must be cleared
				// first. Without this, every reload would duplicate all rows.
				tableParams.RemoveAllRows();
				ReloadParams();
				super.Reload();
			}
			
			public void RowDoubleClicked(int nRow)
			{
				EditProperties();
			}
			
			// Uses the same capability that EditProperties checks before opening a dialog, so edit
			// availability matches what the dialog allows.
			public boolean CanEditSelection()
			{
				if (fDirectAccess)
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				else
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
			}
		};
		
		// Display the agent attributes and values
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableParams, "_TABNAME_PARAMETERS_");
	}
	
	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_agent_configuration";
	}
	
	/**
	 * The capability is checked again here because this is also reached from a double-click and
	 * from the edit action command. Without the capability, nothing opens and no message is shown.
	 */
	private void EditProperties()
	{
		// Open the edit dialog and set its values
		if (fDirectAccess)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
			{
				// Agent major versions below 11 open the legacy popup. Null and 0 count as unknown
				// and fall through to the newer popup. For example, 10 opens the legacy popup,
				// while 11 and 0 open the newer one.
				if (iAgentVerMajor != null && iAgentVerMajor != 0 && iAgentVerMajor < 11)
					new ACAgentCommunicationLegacyPopup(clientAgent, GetConsole(), eOSF).setVisible(true);
				else
					new ACAgentCommunicationPopup(clientAgent, GetConsole(), eOSF).setVisible(true);
			}
		} else
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
			{
				// The rollout constructor does not set the agent version
				if (iAgentVerMajor != null && iAgentVerMajor != 0 && iAgentVerMajor < 11)
					new ACAgentCommunicationLegacyPopup(iRolloutId, GetConsole(), eOSF).setVisible(true);
				else
					new ACAgentCommunicationPopup(iRolloutId, GetConsole(), eOSF).setVisible(true);
			}
		}
	}
	
	public String GetNodeIconId()
	{
		return "device/directaccess/agentcommunication.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "device/directaccess/agentcommunication_l.gif";
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// Only the edit-properties command is handled here; all other commands go to the base
		// node.
		if (event.getActionCommand().equals("event_edit_properties"))
			EditProperties();
		else
			super.actionPerformed(event);
	}
	/**
	 * Field initializers run before the constructor bodies, so the constructors' assignments
	 * override UNDEFINED. Only the rollout constructor and SetOSFamily leave it at the default.
	 */
	private OSFamily eOSF = OSFamily.UNDEFINED;
	/**
	 * Only the direct-access constructor assigns this. In rollout mode it stays null, so
	 * EditProperties always opens ACAgentCommunicationPopup there.
	 */
	private Integer iAgentVerMajor;
}
