/*
 * Builds the files node of a custom package. Its single pane is a package-files table built in
 * FinishInitialisation from the stored agent proxy, relative path, mapping flag and OS name.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePackageFiles;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import javax.swing.tree.TreePath;

public class PackagerCustomFilesCN extends ConsoleNode {
	private String strRelativePath;
	private String strOSName;
	private boolean fMapping;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private DataTablePackageFiles childrenTable;

	public PackagerCustomFilesCN(ConsoleNodeServices consoleNodeServices,
		AgentXmlProxy clientAgent, String strOSName,
		String strRelativePath, boolean fMapping) {
		super(WidgetLocale.Lookup("_NODENAME_FILES_"),
			consoleNodeServices, false);
		this.clientAgent = clientAgent;
		this.strOSName = strOSName;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
		this.fMapping = fMapping;
	}

	public void FinishInitialisation() {
		childrenTable = new DataTablePackageFiles(
			GetJTreeNode(), consoleNodeServices, clientAgent,
			strRelativePath, "PersistencyNODE_ID_MSIPACKAGECONTENTS",
			"CUSTOM", fMapping, strOSName, true);
		// A null tab name is passed, unlike the subfolder node, which names its tab.
		AddPane(childrenTable, null);
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_filesnode";
	}

	public String GetNodeIconId() {
		return "device/packager/files.gif";
	}


	public String GetHeaderIconId() {
		return "device/packager/files_l.gif";
	}

	/**
	 * Reads the node's expansion state before reloading and re-expands the path afterwards if it
	 * was open. A collapsed node is left as the reload leaves it. This must be called only after
	 * FinishInitialisation, which creates the table.
	 */
	public void ReloadBaseTable(){
	    // after changing something we have to rebuild files tree
		TreePath tp = 
			new TreePath(GetJTreeNode().getPath());
		boolean expanded = GetJTree().isExpanded(tp);
		childrenTable.Reload();
		if( expanded){
			GetJTree().expandPath(tp);
		}
	}
}
