package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;

import javax.swing.tree.TreePath;

/**
 * Legacy agent configuration node. It always uses a direct connection to the object and takes the
 * target OS as separate flags.
 */
public class DAAgentConfigLegacyCN extends ConsoleNode
{
	// ****************************************************************
	// Construction/Initialisation
	// ****************************************************************

	/**
	 * Constructor: Create instance and initialise base table
	 * @param	_services							Interface to call console services
	 * @param	_iObjectID						ID of object (device or rollout)  this node belongs to
	 * @param	_fWindows							TRUE if target is a WIN Client
	 * @param	_fLinux								TRUE if target is a LIN Client
	 * @param	_fMacOSX							TRUE if target is a MAC Client
	 * @param	_fSolaris							TRUE if target is a SUN Client
	 * @param	_fNtSpecificAvailable	TRUE if NT-specific settings are available
	 */
	public DAAgentConfigLegacyCN( ConsoleNodeServices _services, Integer _iObjectID, boolean _fWindows,boolean _fLinux , boolean _fMacOSX , boolean _fSolaris, boolean _fNtSpecificAvailable )
	{
		// Ask superclass to create a new node with this name and indicate that the status icon is to be displayed
		super(WidgetLocale.Lookup("_NODENAME_AGENTCONFIG_"), _services, true);

		iObjectId = _iObjectID;	// Remember the object's ID
		consoleServices = _services;
		fWindows = _fWindows;
		fLinux = _fLinux;
		fMacOSX = _fMacOSX;
		fSolaris = _fSolaris;
		fNtSpecificAvailable = _fNtSpecificAvailable;

		// add the name column
		String strName = WidgetLocale.Lookup("_COLNAME_NAME_");
		GetBaseTable().AddDisplayedAttribute(strName, "_DB_ATTR_NAME_");
	}

	/**
	 * Finish initialising the node
	 */
	public void FinishInitialisation()
	{
		// Set before connecting, whether or not the connection succeeds, so the first selection
		// never retries.
		fObjectJustCreated = true; // suppress reconnect attempt when selection event arrives

		// Call CheckGUID and GetRemoteConnection to check whether the GUID in the paramaters is the same as the one in the registry.
		// A connection attempt will be made only if the GUIDs match.

		clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection( iObjectId, this.GetConsole() , Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 20000);

		if (clientAgent != null)
			AddDirectAccessNodes();
	}

	public Component NodeSelected()
	{
		Component myChildComponent = super.NodeSelected();

		if (fObjectJustCreated == true)
		{
			// we just have been create and have a valid connection;
			// so reset flag and leave here
			fObjectJustCreated = false;
			return myChildComponent;
		}

		if (clientAgent == null)
		{
			// The retry uses half the timeout value of the initial attempt. The flag forces a
			// rebuild once a proxy exists, even if that happens on a later selection.
			clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection( iObjectId, this.GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGBYPASSWINAUTH, 10000);
			fChangedList = true;
		}

		// fChangedList is public, so setting it requests a rebuild on the next selection while
		// connected.
		if ((clientAgent != null) && (fChangedList == true))
		{
			fChangedList = false;
			AddDirectAccessNodes();
		}

		return myChildComponent;

	}

	/**
	 * Unlike the non-legacy node, every call creates new child instances.
	 */
	private void AddDirectAccessNodes()
	{
		// save the path of node
		TreePath refPath = new TreePath(GetJTreeNode().getPath());
		boolean	fSave = GetJTree().isExpanded(refPath);

		// delete child node when calling this routine again
		RemoveAllChildNode();

		AddChildNode(new DAAgentSettingsLegacyCN(GetConsole(), clientAgent, fWindows));

		AddChildNode(new DADebugLegacyCN(GetConsole(), clientAgent));

		AddChildNode(new DALoadedModulesLegacyCN(GetConsole(), clientAgent, fWindows, fLinux, fMacOSX, fSolaris, fNtSpecificAvailable, iObjectId));

		// The rollout OS flags are public and default to false, so they must be set before the
		// children are built.
		AddChildNode(new DAModulesConfigLegacyCN(GetConsole(), clientAgent, iObjectId, fRolloutWindows, fRolloutLinux, fRolloutMacOSX, fNtSpecificAvailable));
		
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

	/**
	 * Set from outside this class; only the Windows, Linux and MacOSX flags are passed on, to
	 * DAModulesConfigLegacyCN.
	 */
	public boolean fRolloutWindows = false;
	public boolean	fRolloutLinux = false;
	public boolean	fRolloutMacOSX	= false;
	public boolean	fRolloutOSChanged = false;
	public boolean fRolloutNtSpecificAvailable = false;

	// service interface
  private ConsoleNodeServices consoleServices;
  // id of object (device or rollout)
  private Integer iObjectId;

  // operating system of the target client
  private boolean fWindows;
  private boolean fLinux;
  private boolean fMacOSX;
  private boolean fSolaris;
  private boolean fNtSpecificAvailable;

  // boolean to handle initial posting of selected event
  private boolean fObjectJustCreated;

  // working copy of direct access agent configuration settings
  private AgentXmlProxy clientAgent;

}
