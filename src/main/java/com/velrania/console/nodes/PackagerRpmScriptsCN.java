package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
	Class representing the Packager RPM package scripts in the console.
*/

public class PackagerRpmScriptsCN extends ConsoleNode 
{
		// Private attributes:
		
		private String strRelativePath;
		private AgentXmlProxy clientAgent;
		private ConsoleNodeServices consoleNodeServices;
	
	/**
		Constructor.
		
		@param consoleNodeServices	Services provided by the console.
	*/
	
	public PackagerRpmScriptsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		// Call the base initialisation method:
		
		super(WidgetLocale.Lookup("_NODENAME_SCRIPTS_"), consoleNodeServices, true);
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
		GetBaseTable().AddNameColumnDisplay();
	}
		
	/**
		Called by the console to allow the node to initialize itself after its
		constructor has completed.
	*/
	
	public void FinishInitialisation()
	{
		Hashtable actionParams;
		String filePath="";
		Vector scriptFiles;
		String fileName;
		Hashtable scriptFile;
		int i=0;
		actionParams = new Hashtable();
		// Create one child node per script name
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_GETSCRIPTSNAME, actionParams)) {
			scriptFiles = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES); 
			if (scriptFiles != null) {
				scriptFile = (Hashtable)scriptFiles.elementAt(0);
				fileName = (String)scriptFile.get(new Integer(i).toString());
				while (fileName != null && fileName.length()>0) {
					// Each script node gets the package path so its pane works on this package.
					AddChildNode(new PackagerRpmOneScriptCN(fileName, GetConsole(),clientAgent, strRelativePath));
					i++;
					fileName = (String)scriptFile.get(new Integer(i).toString());
				}
			}
		}
	}

	/**
		Obtains the name of the icon that represents this node.

		@return		PResource ID of icon.
	*/
	
	public String GetNodeIconId()
	{
		return "device/packager/script_directory.gif";
	}


	/**
		Obtains the name of the icon that is used to signify objects of the
		same type as this when appearing in a header pane.

		@return		PResource ID of icon.
	*/
	
	public String GetHeaderIconId()
	{
		return "device/packager/script_directory_l.gif";
	}
	
	/**
		Obtains the online help ID for this node.
		
		@return		Online help ID.
	*/
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_scripts";
	}
	
}
