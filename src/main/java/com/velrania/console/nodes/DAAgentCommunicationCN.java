package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneAgentCommunication;
import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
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

/**
 * Console node management of the Console Agent Communications
 */
public class DAAgentCommunicationCN extends ConsoleNode implements ActionListener
{

	/**
	 * This table is only created in FinishInitialisation. Any reload that reaches
	 * ReadDirectAccessCore or ReadRolloutCore before then has no table to fill.
	 */
	private ConsolePaneDataTable	tableParams;

	/**
	 * In direct-access mode this is the proxy passed in by the caller. In roll-out mode it is the
	 * console's own proxy.
	 */
	private AgentXmlProxy	clientAgent;
	private Integer			iRolloutId;

	private boolean		fDirectAccess;

    /**
	 * For Direct Access
	 */
	public DAAgentCommunicationCN(ConsoleNodeServices consoleServices, AgentXmlProxy clientAgentTmp, OSFamily eOSFamily)
	{
		super(WidgetLocale.Lookup("_NODENAME_AGENT_COMMUNICATION_"), consoleServices, false);
		clientAgent = clientAgentTmp;
		fDirectAccess = true;
		// This overrides the UNDEFINED default, because field initializers run before the rest of
		// the constructor body.
		eOSF = eOSFamily;
	}

	/**
	 * For a roll-out
	 * 
	 * @param consoleServices
	 *            The services to be used with the console
	 * @param iRolloutIdTmp
	 *            = the roll-out ID
	 */
	public DAAgentCommunicationCN(ConsoleNodeServices consoleServices, Integer iRolloutIdTmp, OSFamily eOSFamily)
	{

		super(WidgetLocale.Lookup("_NODENAME_AGENT_COMMUNICATION_"), consoleServices, false);
		// Roll-out parameters are read through the console's agent proxy and not from a target
		// agent.
		clientAgent = GetConsole().GetAgentProxy();
		iRolloutId = iRolloutIdTmp;
		fDirectAccess = false;
		eOSF = eOSFamily;
	}
	
	/**
	 * Set the OS Family of the Target
	 * @param eOSFamily The OS Family of the Target
	 */
	public void SetOSFamily(OSFamily eOSFamily)
	{
		eOSF = eOSFamily;
	}

	/**
	 * Reload the params list
	 */
	private void ReloadParams()
	{
		// Direct access needs the agent-config read capability before anything is read. Without
		// it, only the error dialog is shown and the table stays empty.
		if (fDirectAccess)
		{
			// First check the capabilities
			if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD ) )
			{
				OptionPane.ShowMessageDialog( GetConsole(), WidgetLocale.Lookup( "_MESSAGEBOXTITLE_ERROR_" ),
											  WidgetLocale.Lookup( "_ERRORCODE_12_" ), OptionPane.ERROR_MESSAGE );
			}
			else
				ReadDirectAccessCore();
		}
		else
		ReadRolloutCore();
	}

	protected void ReadDirectAccessCore()
	{
		// Execute action
		Hashtable modifyParams = new Hashtable();
		if (modifyParams == null)
		{
			return;
		}
		// Execute action
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETTCPIP, modifyParams))
		{
			return;
		}

		// Get info from agent

		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		
		//Get fields from result
		if(vParams == null)
			return;
				
		Vector vtTable = new Vector();
		if(vtTable == null)
			return;
		
		for(int i= 0 ; i< vParams.size() ;i++)
		{
			Vector row = new Vector();
			
			// Each element is one map keyed by parameter name. It produces up to five rows, always
			// in the order below.
			Hashtable params = (Hashtable)vParams.elementAt(i);
			String dataResult ="";
			//Set Row value for Base Params
			String strParam = Handler.AGTMOD_PARAM_DEFAULTTIMEOUT;
			dataResult = Objects.toString(params.get(strParam), null);
			if(dataResult!=null)
		{
				//populate Table
				row.add(WidgetLocale.Lookup(strParam));
				// A row is [localized parameter name, value], matching the Attributes and Values
				// columns added in FinishInitialisation.
				row.add(dataResult);
				vtTable.add(row);
			}
			
			//Set Row value for Base Params
			strParam = Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT;
			dataResult = Objects.toString(params.get(strParam), null);
			if(dataResult!=null)
			{
				//populate Table
				row = new Vector();
				row.add(WidgetLocale.Lookup(strParam));
				row.add(dataResult);
				vtTable.add(row);
			}
			
			//Set Row value for Base Params
			strParam = Handler.AGTMOD_PARAM_FRAMESIZE;
			dataResult = Objects.toString(params.get(strParam), null);
			if(dataResult!=null)
			{
				//populate Table
				row = new Vector();
				row.add(WidgetLocale.Lookup(strParam));
				row.add(dataResult);
				vtTable.add(row);			
			}
			
			//Set Row value for Base Params
			strParam = Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE;
			dataResult = Objects.toString(params.get(strParam), null);
			if(dataResult!=null)
			{
				//populate Table
				row = new Vector();
				row.add(WidgetLocale.Lookup(strParam));
				row.add(dataResult);
				vtTable.add(row);			
			}
			
			//Set Row value for Base Params
			strParam = Handler.AGTMOD_PARAM_TUNNELTIMEOUT;
			dataResult = Objects.toString(params.get(strParam), null);
			if(dataResult!=null)
			{
				//populate Table
				row = new Vector();
				row.add(WidgetLocale.Lookup(strParam));
				row.add(dataResult);
				vtTable.add(row);			
			}
		}
		//Add Row
		if(vtTable.size()>0)
			tableParams.AddListRow(vtTable);		
	}

	protected void ReadRolloutCore()
	{
		// Execute action
		Hashtable modifyParams = new Hashtable();
		if (modifyParams == null)
		{
			return;
		}

		// The roll-out request is scoped to one roll-out id and to the module named "AgentTcpIp".
		modifyParams.put(Handler.DB_PARAM_ROLLOUTID, iRolloutId);
		modifyParams.put(Handler.DB_PARAM_NAME, "AgentTcpIp");

		// get-infos from the agent
		if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS, modifyParams))
		{ return; }

		Vector vParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

		//Get fields from result
		if(vParams == null)
			return;
				
		Vector vtTable = new Vector();
		if(vtTable == null)
			return;
		
		for(int i= 0 ; i< vParams.size() ;i++)
		{
			Hashtable params = (Hashtable)vParams.elementAt(i);
				
			String strAttr = Objects.toString(params.get(Handler.DB_PARAM_ATTRALIAS), null);
			String strValue = null;
			// Roll-out results come back as one attribute/value pair per element. Only these five
			// aliases are shown, in the order the agent returns them, and all others are dropped.
			if( strAttr != null && ( strAttr.equals(Handler.AGTMOD_PARAM_DEFAULTTIMEOUT) ||
			strAttr.equals(Handler.AGTMOD_PARAM_DEFAULTCONNECTIONTIMEOUT) ||
			strAttr.equals(Handler.AGTMOD_PARAM_FRAMESIZE) ||
			strAttr.equals(Handler.AGTMOD_PARAM_CONNECTIONQUEUEMAXSIZE) ||			
			strAttr.equals(Handler.AGTMOD_PARAM_TUNNELTIMEOUT) ) )
			{
				strValue = Objects.toString(params.get(Handler.DB_PARAM_VALUE), null);
				if(strValue!=null)
				{
					//populate Table
					Vector row = new Vector();
					row.add(WidgetLocale.Lookup(strAttr));
					row.add(strValue);
					vtTable.add(row);				
			}
		}
		}
		//Add Row
		if(vtTable.size()>0)
			tableParams.AddListRow(vtTable);
	}

	/**
	 * Overridden to create all the right panes and menu stuff
	 */
	public void FinishInitialisation()
	{
		// The parent is initialised before the panes are added, and tableParams exists only after
		// this method has run.
		super.FinishInitialisation();

		ConsolePaneAgentCommunication pane;
		// The Parameters pane is built for the same mode as the node: agent proxy for direct
		// access, roll-out id otherwise.
		if (fDirectAccess)
			pane = new ConsolePaneAgentCommunication(GetConsole(), clientAgent);
		else
			pane = new ConsolePaneAgentCommunication(GetConsole(), iRolloutId);
		AddPane(pane, "_TABNAME_PARAMETERS_");

		// Create the table for Params
		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAgentCommunicationCN", true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				Vector vAction = null;
				// Returning null for every layer means this table offers no popup actions, and the
				// parent's actions are not added either.
				return vAction;
			}

			public void Reload()
			{
				// Old rows are cleared first so that a reload does not append a second copy of the
				// parameters.
				tableParams.RemoveAllRows(); // Clear ALL rows

				ReloadParams();
				super.Reload();
			}

			public void RowDoubleClicked(int iTableIndex)
			{
				ACAgentCommunicationPopup pgagentPane = null;

				if (fDirectAccess)
				{
					// First check the rights
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
						{
						pgagentPane = new ACAgentCommunicationPopup(clientAgent, GetConsole(), eOSF);
					}
				}
				else
				{
					// First check the rights
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
					{
						pgagentPane = new ACAgentCommunicationPopup(iRolloutId, GetConsole(), eOSF);
					}
				}
				if (pgagentPane != null)
				{
					pgagentPane.setVisible(true);
				}
			}

			public boolean CanEditSelection()
			{
				// The same capabilities as RowDoubleClicked decide whether the selection counts as
				// editable.
				if (fDirectAccess)
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				else
					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
			}
			
			public String GetOnlineHelpID()
			{					
				return "params/ref_obj_rollout_communication_advanced";
			}
		};
		// Then add columns and data
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));

		//Add Advanced Properties
		AddPane(tableParams, "_TABNAME_ADVANCED_");
	}

	public String GetOnlineHelpID()
	{
		return "params/ref_obj_rollout_communication";
	}

	/**
	 * The ID of the icon to be associated with this node
	 */
	public String GetNodeIconId()
	{
		return "device/directaccess/agentcommunication.gif";
	}

	/**
	 * The ID of the header icon to be associated with this node
	 */
	public String GetHeaderIconId()
	{
		return "device/directaccess/agentcommunication_l.gif";
	}

	/**
	 * Perform the "Edit Properties' dialog box for the agent communication
	 * 
	 * @param event
	 *            The event to be processed
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Then perform the right action
		if (event.getActionCommand().equals("event_edit_properties"))
		{
			ACAgentCommunicationPopup popupDialog = null;
			// The Edit Properties menu opens the same popup as a double-click, under the same
			// per-mode capability rule.
			if (fDirectAccess)
			{
				// Check the rights
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
					popupDialog = new ACAgentCommunicationPopup(clientAgent, GetConsole(), eOSF);
			}
			else
			{
				// Check the rights
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
					popupDialog = new ACAgentCommunicationPopup(iRolloutId, GetConsole(), eOSF);
			}

			if (popupDialog != null)
			{
				popupDialog.setVisible(true);
			}
		}
		else
		{ // Pass the event to the parent
			super.actionPerformed(event);
		}
	}

	// OS family of the target
	private OSFamily eOSF		= OSFamily.UNDEFINED; 

}
