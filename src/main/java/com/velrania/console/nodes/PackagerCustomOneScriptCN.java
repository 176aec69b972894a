/*
 * Builds the node for one install script of a custom package. The node title is a localized lookup
 * of the script file name without its last four characters. Its pane, an install script editor for
 * the file, is created in FinishInitialisation, and the script is saved each time the node is
 * deselected.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePanePackageInstallScript;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

public class PackagerCustomOneScriptCN extends ConsoleNode {
	private ConsolePanePackageInstallScript consolePanePackageInstallScript;
	private String strFileName;
	private AgentXmlProxy clientAgent;
	private String strRelativePath;
	private ConsoleNodeServices consoleNodeServices;

	public PackagerCustomOneScriptCN(String strFileName,
		ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent,
		String strRelativePath) {
		// The file name needs at least four characters. For example, "setup.txt" gives the lookup
		// key "setup".
		super(WidgetLocale.Lookup(strFileName.substring(0,
			strFileName.length() - 4)), consoleNodeServices, false);
		this.strFileName = strFileName;
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
	}

	public void FinishInitialisation() {
		consolePanePackageInstallScript = new ConsolePanePackageInstallScript(
			consoleNodeServices, clientAgent, strRelativePath, strFileName,
			"CUSTOM", true);
		AddPane(consolePanePackageInstallScript, "");
	}

	public String GetNodeIconId() {
		return "device/packager/script.gif";
	}

	public String GetHeaderIconId() {
		return "device/packager/script_l.gif";
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_scripts";
	}

	public void NodeDeselected() {
		// save script
		consolePanePackageInstallScript.saveScript();
		super.NodeDeselected();
	}
}
