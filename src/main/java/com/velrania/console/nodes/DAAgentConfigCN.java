package com.velrania.console.nodes;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

import javax.swing.tree.TreePath;

/**
 * Configuration node of one agent, with children for security, communication, UI, reboot, debug
 * and modules. Each child is built on the direct connection proxy when fDirectAccess is set,
 * otherwise on the rollout ID.
 */
public class DAAgentConfigCN extends ConsoleNode
{
	// ****************************************************************
	// Construction/Initialisation
	// ****************************************************************

	/**
	 * Constructor: Create instance and initialise base table
	 * @param	_services							Interface to call console services
	 * @param	_iRolloutID						Rollout ID of rollout this node belongs to
	 * @param	_direct							Direct access
	 * @param	_eOSF								Oper family (win/lin/mac/sun)
	 * @param	_iAgentVerMajor			Major version of agent
	 */
	public DAAgentConfigCN( ConsoleNodeServices _services, Integer _iRolloutID, boolean _direct, OSFamily _eOSF, Integer _iAgentVerMajor )
	{
		// Ask superclass to create a new node with this name and indicate that the status icon is to be displayed
		super(WidgetLocale.Lookup("_NODENAME_AGENTCONFIG_"), _services, true, "Persistency.DAAgentConfigCN");

		iRolloutId = _iRolloutID;	// Remember the rollout's ID
		consoleServices = _services;
		fDirectAccess = _direct;
		eOSF = _eOSF;
		iAgentVerMajor = _iAgentVerMajor;

		// add the name column
		String strName = WidgetLocale.Lookup("_COLNAME_NAME_");
		GetBaseTable().AddDisplayedAttribute(strName, "_DB_ATTR_NAME_");
	}


	/**
	 * Finish initialising the node
	 */
	public void FinishInitialisation()
	{
		// connect to selected device/rollout
		if (fDirectAccess == true)
		{
			fObjectJustCreated = true; // suppress reconnect attempt when selection event arrives

			// Call CheckGUID and GetRemoteConnection to check whether the GUID in the paramaters is the same as the one in the registry.
			// A connection attempt will be made only if the GUIDs match.
			clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection( iRolloutId, this.GetConsole() , Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 20000);

		}
		else
		{
			// Without direct access, the console's shared agent proxy is used and no GUID check or
			// timeout applies.
			clientAgent = GetConsole().GetAgentProxy();
		}

		// When no proxy is available, the node stays without children; NodeSelected does not build
		// them.
		if (clientAgent != null)
			AddChildNodes();
	}

	// ****************************************************************
	// Methods
	// ****************************************************************

	public void SetOSFamily(OSFamily _eOSF)
	{
		// eOSF must not be null here. Leaving UNDEFINED, or setting the same family again, does
		// not rebuild the children.
		boolean fChanged = true;
		if ((eOSF.isUndefined()) || (eOSF.equals(_eOSF)))
			fChanged = false;

		// Assigned before AddChildNodes, which reads eOSF to decide whether the UI node is shown.
		eOSF = _eOSF;

		if (fChanged)
			AddChildNodes();

		// Existing child objects are kept across rebuilds, so they are told the new family
		// directly. agentUICN is null for non-Windows families after a rebuild.
		if (agentSecurityCN != null)
			(((DAAgentSecurityCN)agentSecurityCN)).SetOSFamily(eOSF);
	    // The cast relies on the same version test AddChildNodes uses for direct access.
	    // iAgentVerMajor is unboxed here and must not be null.
	    if (agentCommunicationCN != null)
	    {
		    // only direct access to agents before major version 11 uses the legacy communication node
		    if ((fDirectAccess == false) || (iAgentVerMajor == 0) || (iAgentVerMajor >= 11))
		    	(((DAAgentCommunicationCN) agentCommunicationCN)).SetOSFamily(eOSF);
		  	else
		  		(((DAAgentCommunicationLegacyCN) agentCommunicationCN)).SetOSFamily(eOSF);
	    }
		if (agentUICN != null)
			(((DAAgentUICN)agentUICN)).SetOSFamily(eOSF);
		if (agentRebootCN != null)
			(((DAAgentRebootCN)agentRebootCN)).SetOSFamily(eOSF);
		if (agentDebugCN != null)
			(((DAAgentDebugCN)agentDebugCN)).SetOSFamily(eOSF);
		if (agentModulesCN != null)
			(((DAAgentModulesCN)agentModulesCN)).SetOSFamily(eOSF);
	}

	/**
	 * The first selection after FinishInitialisation is skipped even if that connection failed.
	 * Later selections retry only in direct mode and only while no proxy exists.
	 */
	public Component NodeSelected()
	{
		Component childComponent = super.NodeSelected();

		// connect to selected device/rollout
		if (fDirectAccess == true)
		{
			if (fObjectJustCreated == true)
			{
				// we just have been create and have a valid connection;
				// so reset flag and leave here
				fObjectJustCreated = false;
				return childComponent;
			}
		
			// The retry uses half the timeout value of the initial attempt in
			// FinishInitialisation.
			if (clientAgent == null)
			{
				// allway try to connect to the selected client
				clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection( iRolloutId, this.GetConsole() , Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 10000);
			}
		}

		return childComponent;
	}

	/**
	 * Rebuilds the child list in a fixed order: security, communication, UI (Windows only),
	 * reboot, debug, modules. Existing child objects are reused, so repeated calls do not create
	 * new ones.
	 */
	private void AddChildNodes()
	{
		// Expansion state is captured before the children are removed and is restored after the
		// reload.
		TreePath refPath = new TreePath(GetJTreeNode().getPath());
		boolean	fSave = GetJTree().isExpanded(refPath);

		RemoveAllChildNode();

		if (agentSecurityCN == null)
		{
			if (fDirectAccess == true)
				agentSecurityCN = new DAAgentSecurityCN(consoleServices, clientAgent, eOSF );
			else
				agentSecurityCN = new DAAgentSecurityCN(consoleServices, iRolloutId, eOSF );
		}
		if (agentSecurityCN != null)
			AddChildNode(agentSecurityCN);

		if (agentCommunicationCN == null)
		{
			if (fDirectAccess == true)
			{
			    // A major version of 0 is treated like 11 or later. Only direct access to an older
			    // agent gets the legacy communication node.
			    if ((iAgentVerMajor == 0) || (iAgentVerMajor >= 11))
			    	agentCommunicationCN = new DAAgentCommunicationCN(consoleServices, clientAgent, eOSF );
			  	else
			  		agentCommunicationCN = new DAAgentCommunicationLegacyCN(consoleServices, clientAgent, eOSF, iAgentVerMajor );
			}
			else
				agentCommunicationCN = new DAAgentCommunicationCN(consoleServices, iRolloutId, eOSF );
		}
		if (agentCommunicationCN != null)
			AddChildNode(agentCommunicationCN);

		// For non-Windows families the UI node is dropped, so switching back to Windows creates a
		// fresh one with the current family.
		if (eOSF.isWindows())
		{
			if (agentUICN == null)
			{
				if (fDirectAccess == true)
					agentUICN = new DAAgentUICN(consoleServices, clientAgent, eOSF );
				else
					agentUICN = new DAAgentUICN(consoleServices, iRolloutId, eOSF );
			}
			if (agentUICN != null)
				AddChildNode(agentUICN);
		}
		else
			agentUICN = null;

		if (agentRebootCN == null)
		{
			if (fDirectAccess == true)
				agentRebootCN = new DAAgentRebootCN(consoleServices, clientAgent, eOSF );
			else
				agentRebootCN = new DAAgentRebootCN(consoleServices, iRolloutId, eOSF );
		}
		if (agentRebootCN != null)
			AddChildNode(agentRebootCN);

		if (agentDebugCN == null)
		{
			if (fDirectAccess == true)
				agentDebugCN = new DAAgentDebugCN(consoleServices, clientAgent, eOSF );
			else
				agentDebugCN = new DAAgentDebugCN(consoleServices, iRolloutId, eOSF );
		}
		if (agentDebugCN != null)
			AddChildNode(agentDebugCN);

		if (agentModulesCN == null)
		{
			if (fDirectAccess == true)
				agentModulesCN = new DAAgentModulesCN(consoleServices, clientAgent, eOSF, iAgentVerMajor );
			else
				agentModulesCN = new DAAgentModulesCN(consoleServices, iRolloutId, eOSF, iAgentVerMajor );
		}
		if (agentModulesCN != null)
			AddChildNode(agentModulesCN);

		// The base table is reloaded after the child list has changed.
		GetBaseTable().Reload();
		if (fSave)
			GetJTree().expandPath (refPath);
	}
	
	// *****************************************************************
	// Methods of class Object
	// *****************************************************************

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	public String GetOnlineHelpID()
	{
		return "fpac_introduction/fpac_concept_agent_configuration"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetNodeIconId()
	 */
	public String	GetNodeIconId()
	{
		return "device/directaccess/agentconfig.gif"; //$NON-NLS-1$  
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
	 */
	public String	GetHeaderIconId()
	{
		return "device/directaccess/agentconfig_l.gif"; //$NON-NLS-1$  
	}

	// ****************************************************************
	// Members
	// ****************************************************************

	// node specific data
	public boolean	fChangedList = false;

	// service interface
  private ConsoleNodeServices consoleServices;

	// id of rollout (used by commom) functions
  private Integer iRolloutId;

  // boolean if class used for direct access to a client
  private boolean fDirectAccess;

	// allocation of the child nodes
  private ConsoleNode agentSecurityCN = null;
  private ConsoleNode agentCommunicationCN = null;
  private ConsoleNode agentUICN = null;
  private ConsoleNode agentRebootCN = null;
  private ConsoleNode agentDebugCN = null;
  private ConsoleNode agentModulesCN = null;

	// basic local properties
	private	OSFamily	eOSF = OSFamily.UNDEFINED;
	/**
	 * A value of 0 selects the current child node classes, the same as 11 or later.
	 */
	private Integer	iAgentVerMajor;

  // boolean to handle initial posting of selected event
  private boolean fObjectJustCreated;

  // working copy of direct access agent configuration
  private AgentXmlProxy	clientAgent;
}
