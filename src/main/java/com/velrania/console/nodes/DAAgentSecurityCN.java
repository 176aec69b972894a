package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.enums.OSFamily;
import com.velrania.console.popup.ACAgentSecurityPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.Pair;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

/**
 * Node showing the agent's security settings as attribute/value rows, read either live from one
 * agent (direct access) or from a rollout's stored module parameters. Only the constructor sets
 * which source applies. The eOSF field initialiser runs before each constructor body, so the
 * constructor argument always replaces UNDEFINED. The OS family also decides whether the
 * kiosk-mode row appears.
 */
public class DAAgentSecurityCN extends ConsoleNode implements ActionListener
{
	/** Data table containing parameter values. */
	private ConsolePaneDataTable tableParams;

	/** Client agent. */
	private AgentXmlProxy clientAgent;
	
	/** Current rollout ID. */
	private Integer iRolloutId;
	
	/** Is the manager connected to the agent in direct mode or to a rollout. */
	private boolean fDirectAccess;

	/**
	 * Constructor.
	 */
	public DAAgentSecurityCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy agentProxy, OSFamily eOSF)
	{
		// Creation of the node
		super(WidgetLocale.Lookup("_NODENAME_AGENT_SECURITY_"), consoleNodeServices, false);
		
		// In that constructor we already have the agent proxy
		this.clientAgent = agentProxy;
		
		// We are in direct access mode
		this.fDirectAccess = true;
		
		// We install the OS family
		this.eOSF = eOSF;
	}
	
	/**
	 * Constructor.
	 */
	public DAAgentSecurityCN(ConsoleNodeServices consoleNodeServices, Integer rolloutId, OSFamily eOSF)
	{
		// Creation of the node
		super(WidgetLocale.Lookup("_NODENAME_AGENT_SECURITY_"), consoleNodeServices, false);
		
		// Retrieve agent proxy from the console
		this.clientAgent = GetConsole().GetAgentProxy();
		
		// Retrieve rollout id from parameters
		this.iRolloutId = rolloutId;

		// We are not in direct access mode
		this.fDirectAccess = false;

		// We install the OS family
		this.eOSF = eOSF;
	}

	/**
	 * Takes effect at the next reload and for popups opened afterwards.
	 */
	public void SetOSFamily(OSFamily eOSF)
	{
		this.eOSF = eOSF;
	}

	/**
	 * Update data model with parameter values. Either directly from agent or from rollout.
	 */
	private void ReloadParams()
	{
		// We either execute direct access or rollout mode data loading
		if (this.fDirectAccess)
		{
			// Direct access is gated by the agent-config read capability inside ReadDirectAccess,
			// while the rollout path goes straight to its core reader.
			ReadDirectAccess();
		}
		else
		{
			ReadRollout();
		}
	}

	/**
	 * Read parameters from the agent module (front-end to check capabilities).
	 */
	protected void ReadDirectAccess()
	{
		// Check capability
		if (!CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			// Without the read capability an error dialog is shown and the table stays empty,
			// because Reload has already removed all rows.
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), 
					                                WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		// Insert data
		ReadDirectAccessCore();
	}

	/**
	 * Read parameters from the agent module (core to add data).
	 */
	protected void ReadDirectAccessCore()
	{
		// Build the hash table for the parameter list
		Hashtable<String,Object> htMessage = new Hashtable<String,Object>();
		if (htMessage == null) return;
		
		// Query the agent
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_GETSECURITY
				                  ,	htMessage))
		{
			// A failed request returns without any message and leaves the table with no rows.
			return;
		}
		
		// Get the return parameters
		Vector<Hashtable<String, Object>> vReturnParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vReturnParams == null)
		{
			return;
		}

		Vector vLine;
		Vector<Vector> vTableParams = new Vector<Vector>();
		if (vTableParams == null) return;

		// Each returned line is expected to carry every listed parameter as a key.
		for (int i=0;i<vReturnParams.size();i++)
		{
			// Get the line
			Hashtable<String, Object> htLine = vReturnParams.elementAt(i);

		  String strAlias = null;

		  // What parameters to display, and whether their value is localized
		  Vector vParametersToDisplay = new Vector();
		  // The list is rebuilt for every returned line. Each pair holds a parameter key and
		  // whether its value goes through the locale lookup, and list order is row order. One
		  // line yields 9 rows on Windows and 8 otherwise.
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_PAC,
				                            Boolean.valueOf(true)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_SSL,
		                            Boolean.valueOf(true)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CERTAUTH,
                                    Boolean.valueOf(false)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CURRENTCERTAUTH,
                                    Boolean.valueOf(false)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CERTTRUSTED,
                                    Boolean.valueOf(false)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CURRENTCERTTRUSTED,
                                    Boolean.valueOf(false)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CERTUSER,
                                    Boolean.valueOf(false)));
		  vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_CURRENTCERTUSER,
                                    Boolean.valueOf(false)));
  
		  // Windows specific parameters
		  if (eOSF.isWindows())
		  {
		      vParametersToDisplay.add(new Pair(Handler.AGTMOD_PARAM_HCHLKIOSKMODE,
                                        Boolean.valueOf(true)));
		  }
	      
	      for(ListIterator iter = vParametersToDisplay.listIterator(); iter.hasNext(); )
	      {
	    	  Pair param = (Pair)iter.next();
	    	  // The first element is the key and the second is the localise flag.
	    	  String parameterName = (String)param.car();
	    	  Boolean parameterLocalized = (Boolean)param.cdr();

			  // String
		      strAlias = parameterName;
		      String strParamValue = htLine.get(strAlias).toString();
		      if (strParamValue != null)
		      {
		          vLine = new Vector();
		          vLine.add(WidgetLocale.Lookup(strAlias));
                  // Only PAC, SSL and kiosk values are localised; certificate values are shown as
                  // returned.
                  vLine.add(parameterLocalized.booleanValue()?WidgetLocale.Lookup(strParamValue):strParamValue);
		          vTableParams.add(vLine);
		      }
	      }
		}
	      
        // An empty result leaves the table untouched.
        if (vTableParams.size() > 0)
        {
        	// Fill the table
        	tableParams.AddListRow(vTableParams);
        }
	}

	/**
	 * Read agent module from the rollout (front-end).
	 */
	protected void ReadRollout()
	{
		// Insert data
		ReadRolloutCore();
	}
	
	/**
	 * Read agent module from the rollout (core to add data).
	 */
	protected void ReadRolloutCore()
	{
		// Build the hash table for the parameter list
		Hashtable<String,Object> htMessage = new Hashtable<String,Object>();
		if (htMessage == null) return;

		// Put parameters
		htMessage.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
		// The module name selects which module's parameters the rollout returns.
		htMessage.put(Handler.DB_PARAM_NAME,"AgentSecurity");

		// Query the agent
		if (!clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS
				                  ,	htMessage))
		{
			return;
		}

		// Get the return parameters
		Vector<Hashtable<String, Object>> vReturnParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vReturnParams == null)
		{
			return;
		}

		Vector vLine;
		Vector<Vector> vTableParams = new Vector<Vector>();
		if (vTableParams == null) return;

		// Here each returned line is one alias/value pair; unlisted aliases add no row.
		for (int i=0;i<vReturnParams.size();i++)
		{
			// Get the line
			Hashtable<String, Object> htLine = vReturnParams.elementAt(i);
	        // Get the parameter alias
	        String strParamAlias = (String)htLine.get(Handler.DB_PARAM_ATTRALIAS);
            String strParamValue = null;
	      
            // What parameters to display
            Vector vParametersToDisplay = new Vector();
            vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_PAC);
            vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_SSL);
              
            // Windows specific parameters
            if (eOSF.isWindows())
            {
                // On other families a returned kiosk alias is not listed, so it adds no row.
                vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE);
            }
            // Displayed without localisation
    	    vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_CERTAUTH);
    	    vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_CERTTRUSTED);
    	    vParametersToDisplay.add(Handler.AGTMOD_ROLLOUTPARAM_CERTUSER);
	      
            // Parameter to display
		    if (vParametersToDisplay.contains(strParamAlias))
		    {
			    // String
			    strParamValue = htLine.get(Handler.DB_PARAM_VALUE).toString();
		        if (strParamValue != null)
		        {
		      	    vLine = new Vector();
		            vLine.add(WidgetLocale.Lookup(strParamAlias));
		            // Same localisation split as direct access: only PAC, SSL and kiosk values go
		            // through the locale lookup.
		            if (strParamAlias.equals(Handler.AGTMOD_ROLLOUTPARAM_PAC) ||
		        	    strParamAlias.equals(Handler.AGTMOD_ROLLOUTPARAM_SSL) ||
		        	    strParamAlias.equals(Handler.AGTMOD_ROLLOUTPARAM_HCHLKIOSKMODE)
                    )
		            {
            	        vLine.add(WidgetLocale.Lookup(strParamValue));
		            }
		            else vLine.add(strParamValue);
			        vTableParams.add(vLine);
		        }
		    }
	    }
	      
        if (vTableParams.size() > 0)
        {
        	// Fill the table
        	tableParams.AddListRow(vTableParams);
        }
	}

	/**
	 * Builds the parameter table. Its Reload removes all rows before re-reading, so repeated
	 * reloads do not pile up rows. The base reload then runs last, on the refilled data.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		// Table
		tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAAgentSecurityCN",true)
		{
			// Get actions to apply
			public Vector GetActionLayer(int nLine)
			{
				return null;
			}
			
			// Reload data in table
			public void Reload()
			{
				// Remove all rows
				tableParams.RemoveAllRows();
				
				// Reload parameters
				ReloadParams();
				
				// Go into default reload of table
				super.Reload();
			}
			
			// Method to call on a double click
			public void RowDoubleClicked(int nLine)
			{
				// Create the popup
				ACAgentSecurityPopup popup = null;

			  // Are we in direct access mode
			  if (fDirectAccess)
			  {
				  // Check capability
				  if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
				  {
					  // Editing needs agent-config manage rights in direct access and rollout
					  // manage rights otherwise. Without them no popup opens and nothing is
					  // reported. CanEditSelection and actionPerformed apply the same rules and
					  // must stay in step.
					  popup = new ACAgentSecurityPopup(clientAgent, GetConsole(), eOSF);
				  }
			  }
			  else
			  {
				  // Check capability
				  if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE))
				  {
					  popup = new ACAgentSecurityPopup(iRolloutId, GetConsole(), eOSF);
				  }
			  }
			  
			  if (popup != null)
			  {
				  // Makes it visible
				  popup.setVisible(true);
			  }
			}

			// Can we edit the selection
			public boolean CanEditSelection()
			{
			  // Mirrors the capability rules used when opening the popup.
			  if (fDirectAccess)
			  {
				  return CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
			  }
			  else
			  {
				  return CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE);
			  }
			}
		};
		// Column order matches each row's layout: label first, value second.
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane(tableParams,"_TABNAME_PARAMETERS_");
	}

	public String GetOnlineHelpID()
	{
		return "params/ref_obj_rollout_security";
	}

	/**
	 * Get the main icon.
	 */
	public String GetNodeIconId()
	{
		return "device/directaccess/agentsecurity.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "device/directaccess/agentsecurity_l.gif";
	}

	public void actionPerformed(ActionEvent e) 
	{
		// Only the edit command is handled here; every other command goes to the base node.
		if (e.getActionCommand().equals("event_edit_properties"))
		{
	       // Create the popup
		   ACAgentSecurityPopup popup = null;

	  	   // Are we in direct access mode
		  if (fDirectAccess)
	      {
		      // Check capability
		      if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
		      {
			      popup = new ACAgentSecurityPopup(clientAgent, GetConsole(), eOSF);
		      }
	      }
		  else
		  {
			  // Check capability
			  if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTMANAGE))
			  {
				  popup = new ACAgentSecurityPopup(iRolloutId, GetConsole(), eOSF);
			  }
		  }
		  
		  if (popup != null)
		  {
		      // Makes it visible
		      popup.setVisible(true);
		  }
		}
		else super.actionPerformed(e);
	}

	/** Operating system family. */
	private OSFamily eOSF = OSFamily.UNDEFINED;
}
