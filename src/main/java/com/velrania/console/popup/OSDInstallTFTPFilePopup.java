/*
 * Shows a remote file browser over the agent's available drives, passing the base browser a
 * one-element vector holding ".ex_". When OK is pressed it keeps the first selected file's path
 * and closes. The caller then reads that path through GetInstallFilePath.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.util.Vector;

public class OSDInstallTFTPFilePopup extends RemoteBrowserPopup{

	
	/**
	 * Remote browser popup for picking the TFTP install file.
	 */
	public OSDInstallTFTPFilePopup(	String strTitle, 
									ConsoleNodeServices console,
									AgentXmlProxy agent,
									String strPath)
	{
		super(	WidgetLocale.Lookup("_TABNAME_TFTPINSTALLFILE_"), 
				strTitle,
				console,
				agent, 
				"_NODENAME_AVAILABLEDRIVES_",
				true, false, 
				false,
				GetInitializedVector(".ex_"));
		clientAgent = agent;	
		consoleServices = console;
		this.strPath = strPath; 
	}
	
	/**
	 * Static, because it is called inside the super(...) argument list, before any instance method
	 * can run; it wraps a single object in a new Vector.
	 */
	private static Vector GetInitializedVector(Object o)
	{
	    Vector vec = new Vector();
	    vec.add(o);
	    return vec;
	}
	
	protected void OkClicked()
	{	
		// Only the first selected file is kept. Its path replaces the one given to the
		// constructor, which GetInstallFilePath returns until OK is pressed.
		strPath = GetSelectedFiles().elementAt(0).toString();
		CloseWindow();
	}

	 public String GetInstallFilePath()
	 {
		 return strPath;
	 }
	 private ConsoleNodeServices consoleServices;
	 private AgentXmlProxy clientAgent;
	 private String strPath;
}
