/*
 * Builds a subfolder node under a package's files. Its one tab holds a package-files table for
 * that subfolder's relative path in "CUSTOM" mode. The constructor stores its arguments, and
 * FinishInitialisation builds the table from them. The node is given no destroy button.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTablePackageFiles;
import com.velrania.console.utils.AgentXmlProxy;

import java.awt.event.ActionListener;

/**
 * This Node describes subfolders of Files on the left side 
 */

public class PackagerCustomFilesFolderCN extends ConsoleNode implements
	ActionListener {
	private String strRelativePath;
	private String strOSName;
	private AgentXmlProxy clientAgent;
	private boolean fMapping;
	private ConsoleNodeServices consoleNodeServices;
	private DataTablePackageFiles tableFiles;
	
	public PackagerCustomFilesFolderCN(String strName,
		String strRelativePath, 
		ConsoleNodeServices consoleNodeServices,
		AgentXmlProxy clientAgent, 
		boolean fMapping, 
		String strOSName) {
		
		super(strName, consoleNodeServices, false);
		this.strRelativePath = strRelativePath;
		
		// kept for later table-creation in FinishInitialisation()
		this.consoleNodeServices = consoleNodeServices;
		this.clientAgent = clientAgent;
		this.fMapping = fMapping;
		this.strOSName = strOSName;
		
		SetHasDestroyButton(false);
	}

	public void FinishInitialisation() {
		// This table uses the same persistence key string and arguments as the files node; only
		// the relative path differs, so it shows this subfolder.
		tableFiles = new DataTablePackageFiles(GetJTreeNode(), 
				consoleNodeServices, 
				clientAgent, 
				strRelativePath,
				"PersistencyNODE_ID_MSIPACKAGECONTENTS", 
				"CUSTOM", 
				fMapping, 
				strOSName, 
				true);

		AddPane(tableFiles, "_TABNAME_CUSTOMFILES_");

	}

	public String GetNodeIconId() {
		return "device/directaccess/folder.gif";
	}

	public String GetHeaderIconId() {
		return "device/directaccess/directories_l.gif";
	}

}
