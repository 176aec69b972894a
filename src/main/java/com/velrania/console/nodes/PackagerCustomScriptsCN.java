/*
 * Builds the scripts node of a custom package. FinishInitialisation asks the agent for the script
 * names and adds one child script node per name, all sharing the agent proxy and relative path. No
 * children are added when the action fails or returns no values.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerCustomScriptsCN extends ConsoleNode {
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	public PackagerCustomScriptsCN(ConsoleNodeServices consoleNodeServices,
		AgentXmlProxy clientAgent, String strRelativePath) {
		super(WidgetLocale.Lookup("_NODENAME_SCRIPTS_"),
			consoleNodeServices, true);
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		this.consoleNodeServices = consoleNodeServices;
		GetBaseTable().AddNameColumnDisplay();
	}

	public void FinishInitialisation() {
		Hashtable hash = new Hashtable();
		String strName = "";
		int i = 0;
		// The request hashtable is sent empty, so the relative path plays no part in which names
		// come back.
		if (clientAgent.PerformAction(
			Handler.AGTMOD_ACTNAME_CUSTOM_GETSCRIPTSNAME, hash)) {
			Vector vet = clientAgent
				.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			if (vet != null) {
				Hashtable hashValues = (Hashtable) vet.elementAt(0);
				strName = (String) hashValues.get(new Integer(i).toString());
				// Names are read under consecutive string keys "0", "1" and so on, stopping at the
				// first key that is missing or empty. For keys "0", "1" and "3", two children are
				// added and "3" is never reached.
				while (strName != null && strName.length() > 0) {
					AddChildNode(new PackagerCustomOneScriptCN(strName,
						GetConsole(), clientAgent, strRelativePath));
					i++;
					strName = (String) hashValues.get(new Integer(i)
						.toString());
				}
			}
		}
	}

	public String GetNodeIconId() {
		return "device/packager/script_directory.gif";
	}

	public String GetHeaderIconId() {
		return "device/packager/script_directory_l.gif";
	}

	public String GetOnlineHelpID() {
		return "swd/swd_con_scripts";
	}
}
