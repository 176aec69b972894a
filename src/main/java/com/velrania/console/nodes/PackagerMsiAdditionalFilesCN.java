/*
 * Gives an MSI package an "additional files" tree node. The constructor only stores the services,
 * agent proxy and relative path. FinishInitialisation later uses them to build a single
 * DataTablePackageFiles pane tied to this node's JTree node. The help id and both icon ids are
 * fixed strings.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePackageFiles;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;

public class PackagerMsiAdditionalFilesCN extends ConsoleNode implements ActionListener{
	
	private String					strRelativePath;
	private AgentXmlProxy			clientAgent;
	private ConsoleNodeServices		consoleNodeServices;
	private DataTablePackageFiles	childrenTable;

	public PackagerMsiAdditionalFilesCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_ADDITIONAL_FILES_"), consoleNodeServices,false);
		this.clientAgent=clientAgent;
		this.strRelativePath=strRelativePath;
		this.consoleNodeServices=consoleNodeServices;
	}
	public void FinishInitialisation()
	{
		// This reads the fields the constructor set, so it must run after construction. The pane
		// is added with a null tab name, unlike the folder node, which names its tab.
		childrenTable = new DataTablePackageFiles(GetJTreeNode(),consoleNodeServices,clientAgent,strRelativePath,"PersistencyNODE_ID_MSIPACKAGECONTENTS","MSI","",true);
		AddPane(childrenTable,null);
	}
	public String GetOnlineHelpID(){ return "swd/swd_con_addlfilesnode"; }

	public String GetNodeIconId()
	{
		return "device/packager/files.gif";
	}
	public String GetHeaderIconId()
	{
		return "device/packager/files_l.gif";
	}
}
