/*
 * Gives a folder under an MSI package's additional files a tree node; the caller supplies its
 * display name and relative path, and it has no destroy button. FinishInitialisation, which needs
 * the stored fields, adds one DataTablePackageFiles pane under the _TABNAME_MSIFILES_ tab. The
 * table is built with the same persistency id, "MSI" type and flags as the additional-files node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePackageFiles;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.event.ActionListener;

public class PackagerMsiAdditionalFilesFolderCN extends ConsoleNode implements ActionListener{
	
	private String					strRelativePath;
	private AgentXmlProxy			clientAgent;
	private ConsoleNodeServices		consoleNodeServices;
	private DataTablePackageFiles	tableFiles;

	public PackagerMsiAdditionalFilesFolderCN( String nodeName, String strRelativePath, ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent)
	{
		super(nodeName, consoleNodeServices,false);
		this.strRelativePath=strRelativePath;
		this.consoleNodeServices=consoleNodeServices;
		this.clientAgent=clientAgent;
		SetHasDestroyButton(false);
	}

	public void FinishInitialisation()
	{
		tableFiles = new DataTablePackageFiles(GetJTreeNode(),consoleNodeServices,clientAgent,strRelativePath,"PersistencyNODE_ID_MSIPACKAGECONTENTS","MSI","",true);
		AddPane(tableFiles,"_TABNAME_MSIFILES_");
	}
	public String GetNodeIconId()
	{
		return "device/directaccess/folder.gif";
	}
	public String GetHeaderIconId()
	{
		return "device/directaccess/directories_l.gif";
	}
}
