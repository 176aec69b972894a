package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePanePackageInstallScript;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

/**
	Class representing one Packager RPM script in the console.
*/

public class PackagerRpmOneScriptCN extends ConsoleNode 
{
		// Private attributes:
		
		private ConsolePanePackageInstallScript consolePanePackageInstallScript;
		/**
		 * Full script file name. The node title is its localised form with the last four
		 * characters cut off, so a name shorter than four characters throws.
		 */
		private String strFileName;
		private String strRelativePath;
		private AgentXmlProxy clientAgent;
		private ConsoleNodeServices consoleNodeServices;
		
	/**
		Constructor.
		
		@param consoleNodeServices	Services provided by the console.
		@param strFileName Script name
		@param strRelativePath Package relative path
	*/
	
	public PackagerRpmOneScriptCN(String strFileName, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		// Call the base initialisation method:
		
		super(WidgetLocale.Lookup(strFileName.substring(0, strFileName.length()-4)), consoleNodeServices, false);
		this.strFileName = strFileName;
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
	}
	
	/**
		Called by the console to allow the node to initialise itself after its
		constructor has completed.
	*/
		
	public void FinishInitialisation()
	{
		// The pane edits this script of the package at strRelativePath as an RPM script.
		consolePanePackageInstallScript = new ConsolePanePackageInstallScript(consoleNodeServices, clientAgent, strRelativePath, strFileName, "RPM", true);
		AddPane(consolePanePackageInstallScript,"");
	}

	/**
		Obtains the name of the icon that represents this node.

		@return		PResource ID of icon.
	*/
	
	public String GetNodeIconId()
	{
		return "device/packager/script.gif";
	}


	/**
		Obtains the name of the icon that is used to signify objects of the
		same type as this when appearing in a header pane.

		@return		PResource ID of icon.
	*/
	
	public String GetHeaderIconId()
	{
		return "device/packager/script_l.gif";
	}
	
	/**
		Obtains the online help ID for this node.
		
		@return		Online help ID.
	*/
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_scripts";
	}
	
	/*
	Save the script when the node is deselected
	*/
	public void NodeDeselected()
	{
		// Saves edits whenever the user leaves the node. The pane exists only after
		// FinishInitialisation has run.
		consolePanePackageInstallScript.saveScript();
		super.NodeDeselected();
	}
	
}
