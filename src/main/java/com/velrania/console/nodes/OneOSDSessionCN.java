/*
 * Console tree leaf for one multicast session, built from session, proxy, project and source-node
 * identifiers plus a state string. The constructor picks a node/header icon pair from the state.
 * FinishInitialisation creates a ConsolePaneOSDMulticast as the node's only pane; once it exists,
 * icons are taken from that pane rather than from the constructor's choice. Selecting the node
 * starts the console auto-refresh timer with typeOfAutoRefresh unless that is null or
 * "NoAutoRefresh", and deselecting it always stops the timer.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneOSDMulticast;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class OneOSDSessionCN extends ConsoleNode implements ActionListener
{
	public OneOSDSessionCN ( String strSessionName, String strSessionId, String strProxyId, String strProjectId, String strfromNode,
							 String strState, AgentXmlProxy agent, ConsoleNodeServices consoleNodeServices )
	{
		super ( strSessionName, consoleNodeServices, false ); // leaf node
		this.consoleNodeServices = consoleNodeServices;
		this.agent = agent;
		
		this.strProxyId    = strProxyId;	
		this.strSessionId  = strSessionId;
		this.strSessionName= strSessionName;
		this.strProjectId  = strProjectId;	
		this.strFromNode   = strfromNode;	
		
		// icons
		if (strState.equals("Init"))
		{
			// The state string must be non-null, since equals is called on it. "Init" maps to the
			// yellow icons.
			this.strNodeIcon	= "osd/osdmulticastsessionyellow.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessionyellow_l.png"; 
		}
		else if (strState.equals("Done"))
		{
			this.strNodeIcon	= "osd/osdmulticastsessiongreen.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessiongreen_l.png"; 
		}
		else if (strState.equals("Failed"))
		{
			this.strNodeIcon	= "osd/osdmulticastsessionred.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessionred_l.png"; 
		}
		else if (strState.equals("Running"))
		{
			this.strNodeIcon	= "osd/osdmulticastsessionblue.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessionblue_l.png"; 
		}
		else if (strState.equals("Pending"))
		{
			this.strNodeIcon	= "osd/osdmulticastsessionmauve.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessionmauve_l.png"; 
		}
		else if (strState.equals("Starting"))
		{
			// "Starting" shares the blue icons with "Running".
			this.strNodeIcon	= "osd/osdmulticastsessionblue.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsessionblue_l.png"; 
		}
		else
		{
			// Any unrecognised state gets the plain session icons.
			this.strNodeIcon	= "osd/osdmulticastsession.png"; 
			this.strHeaderIcon	= "osd/osdmulticastsession_l.png"; 
		}
	}// eof method
	
	
    public String GetOnlineHelpID()//defined a string that contains the ToolTip Help filename
    {
        return "osd/osd_concept_osd_manager_subnode_project_sessions_server_history_session";
    }
	
	////////////////////////////////////////////////////////////////////////////////
	// INTERFACE: ConsoleNode
	////////////////////////////////////////////////////////////////////////////////
	
	/*********************************************************************
	@return the type of object as defined in its class
	*********************************************************************/
	public String GetObjectType()
	{
	  return ( "_OBJECTTYPE_OSD_SESSION_" );
	}

	
	public Integer GetObjectId()
	{
		// The session id is parsed on each call; non-numeric text throws NumberFormatException.
		return new Integer(this.strSessionId);
	}


	public AgentXmlProxy GetDirectAccessAgent()
	{
	  return this.agent;
	}
	
	
	public Vector GetActionLayer ( int iLayerType )
	{
	  Vector vTmp = super.GetActionLayer( iLayerType );
	  
	  // A null superclass layer becomes an empty vector; this node adds no actions of its own.
	  if ( vTmp == null )
	  {
		vTmp = new Vector();
	  }
	    
	  return ( vTmp );
	} // eof method
	
	
	public void FinishInitialisation() // override
	{
		/////////////////////
		// MENU EXPLORER NODE
		this.tableSession = new ConsolePaneOSDMulticast( GetJTreeNode(), this.agent, consoleNodeServices, "PersistencyObjectList", 
													  this.strProxyId, this.strProjectId, this.strSessionId, this.strFromNode, this.strSessionName, true ); 
		// The session pane is the only tab this node shows.
		AddPane( tableSession, "_TABNAME_GENERAL_" );
	} // eof method
	
	
	public void actionPerformed ( ActionEvent e )
	{
		// Every command is left to the superclass.
		super.actionPerformed (e);
	} // eof method

	public Component NodeSelected()
	{
		// Because typeOfAutoRefresh defaults to "NormalAutoRefresh", the timer starts on selection
		// unless SetTypeOfAutoRefresh changed it.
		if (typeOfAutoRefresh!=null && !typeOfAutoRefresh.equals("NoAutoRefresh"))
			GetConsole().StartAutoRefreshTimer(typeOfAutoRefresh);			
		return(super.NodeSelected());
	}

	public void NodeDeselected()
	{
		// The timer is stopped unconditionally, even if selection never started it.
		GetConsole().StopAutoRefreshTimer();	
		super.NodeDeselected();
	}
	
    // indique le type de comportement de l'autorefresh
    public boolean  IsAutoRefresh()
    {
      return(true);
    }


    // regle le type d'autorefresh 
    public void SetTypeOfAutoRefresh(String type)
    {
    	// The new value takes effect the next time the node is selected.
    	typeOfAutoRefresh = type;
    }
	public void ReloadBaseTable()
	{
		// The null check covers calls made before FinishInitialisation has created the pane.
		if (tableSession!=null) tableSession.Reload();
	} // eof method
	
	/*********************************************************************
	* This method allows to return the icon that corresponds to the current table.
	**********************************************************************/
	public String GetNodeIconId()
	{	
		// After initialisation the pane decides the icon, so the state chosen in the constructor
		// only matters before that.
		if (tableSession!=null)
			return(tableSession.GetNodeIconId());
		else
		  return ( this.strNodeIcon );
	}
	
	
	public String GetHeaderIconId() // override
	{
		if (tableSession!=null)
			return(tableSession.GetHeaderIconId());
		else
		  return ( this.strHeaderIcon );
	}
	
  
	////////////////////////////////////////////////////////////////////////////////
	// DATA
	
	private String strProxyId  = new String();	
	private String strSessionId= new String();	
	private String strSessionName  = new String();	
	private String strProjectId		  = new String();	
	private String strFromNode		  = new String();	
	
	private String strNodeIcon   = new String();
	private String strHeaderIcon = new String();
	private Boolean  fExpand = new Boolean(false);
	
	// children
	private ConsolePaneOSDMulticast tableSession = null;
	
	// cache 
	private AgentXmlProxy agent = null;
	private ConsoleNodeServices consoleNodeServices;
	
	 // indique si l'auto refresh doit etre rapide ou normal
	protected String typeOfAutoRefresh = "NormalAutoRefresh";
} // eof class
