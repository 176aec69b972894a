package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * This console node holds the change category nodes (directories, files,
 * registry keys, registry values, services and drivers) of a package.
 */
public class PackagerSnpChgContentsCN extends ConsoleNode implements ActionListener
{
	//=========================================================================================
	// Global Variables
	//=========================================================================================

	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	public static final int INT_CHANGED = 0x7FFD;
	public static final int INT_DELETED = 0x7FFC;
	public static final int INT_NEW = 0x7FFB;


	//=========================================================================================
	// Constructor
	//=========================================================================================

	/**
	 * Constructs a PackagerSnpChgContentsCN.
	 * @param parentConsoleServices The console node services object.
	 * @param clientAgent The client agent proxy.
	 * @param strRelativePath The package relative path.
	 */
	public PackagerSnpChgContentsCN (ConsoleNodeServices parentConsoleServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		super (WidgetLocale.Lookup ("_NODENAME_CONTENTS_"), parentConsoleServices, true);
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		GetBaseTable().AddNameColumnDisplay();
	}


	//=========================================================================================
	// Console Node Implementation
	//=========================================================================================

	/**
	 * Returns the online help ID associated with this console node
	 */
	public String GetOnlineHelpID()			{ return "swd/swd_con_contentnode"; }

	/**
	 * Do nothing. Have to be done this way as ReloadBaseTable will MANDATORILY do the initialization.
	 */
	public void FinishInitialisation() {}

	/**
	 * Gets the node icon.
	 * @return The icon resource id.
	 */
	public String GetNodeIconId()		{ return "device/packager/contents.gif"; }

	/**
	 * Gets the tab icon.
	 * @return The icon resource id.
	 */
	public String GetHeaderIconId() 	{ return "device/packager/contents_l.gif"; }

	/**
	 * Called when this node is deselected.
	 */
	public void NodeDeselected() {super.NodeDeselected();}

	/**
	 * Removes the child nodes and, once the agent reports the package changes
	 * as ready, creates them again.
	 */
	public void ReloadBaseTable()
	{
		// Children are removed first, so if the agent call fails or reports a non-zero result the
		// node is left with no children.
		RemoveAllChildNode();
		Hashtable hashArg = new Hashtable();
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);

		// The children are rebuilt only when the call succeeds and its latest result is 0.
		if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_ISCHGREADY, hashArg) == true)
			if (clientAgent.GetLatestResult() == 0)
				CreateTreeContents();
	}

	/**
	 * Adds one change node per category, in this order. Each child gets the console, not this
	 * node, as its services object, plus the same agent and package path.
	 */
	public void CreateTreeContents()
	{
		AddChildNode (new PackagerSnpChgDirectoriesCN (WidgetLocale.Lookup (STR_DIRECTORY), GetConsole(), clientAgent, strRelativePath));
		AddChildNode (new PackagerSnpChgFilesCN (WidgetLocale.Lookup (STR_FILES), GetConsole(), clientAgent, strRelativePath));
		AddChildNode (new PackagerSnpChgRegistryCN (WidgetLocale.Lookup (STR_REGISTRY_KEYS), GetConsole(), clientAgent, strRelativePath));
		AddChildNode (new PackagerSnpChgValuesCN (WidgetLocale.Lookup (STR_REGISTRY_VALUES), GetConsole(), clientAgent, strRelativePath));
		AddChildNode (new PackagerSnpChgServicesCN (WidgetLocale.Lookup (STR_SERVICES), GetConsole(), clientAgent, strRelativePath));
		AddChildNode (new PackagerSnpChgDriversCN (WidgetLocale.Lookup (STR_DRIVERS), GetConsole(), clientAgent, strRelativePath));
	}

	/**
	 * Called when the tab of the console node is selected.
	 */
	public void TabSelected()
	{
		super.TabSelected();
	}

	/**
	 * Event handler.
	 */
	public void actionPerformed (ActionEvent actionEvent)
	{
		super.actionPerformed (actionEvent);
	}

	/**
	 * Instance fields are assigned only after the super constructor returns, so anything run from
	 * the super constructor sees them, clientAgent and strRelativePath as null.
	 */
	public String STR_DIRECTORY = "_NODENAME_DIRECTORY_" ;
	public String STR_FILES = "_NODENAME_FILES_" ;
	public String STR_REGISTRY_KEYS = "_NODENAME_REGISTRYKEYS_" ;
	public String STR_REGISTRY_VALUES = "_NODENAME_REGISTRYVALUES_" ;
	public String STR_DRIVERS = "_NODENAME_DRIVERS_" ;
	public String STR_SERVICES = "_NODENAME_SERVICES_" ;
}
