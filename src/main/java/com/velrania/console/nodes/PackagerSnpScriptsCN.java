/*
 * Lists the scripts of a package snapshot as child nodes. FinishInitialisation sends the
 * script-name query with an empty parameter table. It then reads names from the first row of the
 * reply and adds one script node per name, each carrying the agent and the package path.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpScriptsCN extends ConsoleNode
{
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	
	public PackagerSnpScriptsCN(ConsoleNodeServices inConsoleNodeServices, AgentXmlProxy inClientAgent, String inRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_SCRIPTS_"), inConsoleNodeServices, true);
		clientAgent = inClientAgent;
		strRelativePath = inRelativePath;
		consoleNodeServices = inConsoleNodeServices;
		
		// Add a name column to the base table.
		GetBaseTable().AddNameColumnDisplay();
	}
		
	public void FinishInitialisation()
    {
	    Hashtable Params = new Hashtable();
		String strKey = "";
		int i = 0;

		// Children are added only when the action reports success; otherwise the node has no
		// children.
		if ( clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETSCRIPTSNAME, Params )  )
	    {
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecParams != null)
			{
				// Script names are stored under the keys "0", "1", ... until the first missing or empty one
				Hashtable htRow   = (Hashtable) vecParams.elementAt(0);
                // Only element 0 is read; an empty vector makes elementAt throw
                // ArrayIndexOutOfBoundsException.
                strKey=(String)htRow.get( (new Integer(i)).toString() );
                // With "0"="a", "1"="b" and no "2", two nodes are added; a missing or empty "1"
                // stops after "a" even if "2" exists.
                while ( (strKey!=null) && (strKey.length() > 0) )
				{
                    AddChildNode( new PackagerSnpOneScriptCN(strKey, GetConsole(), clientAgent, strRelativePath) );
                    i++;
                    strKey=(String)htRow.get( (new Integer(i)).toString() );
                }
			}
		}
	}

    public String GetNodeIconId()
    {
        return "device/packager/script_directory.gif";
    }

    public String GetHeaderIconId()
    {
       return "device/packager/script_directory_l.gif";
    }
	
	 public String GetOnlineHelpID()
    {
        return "swd/swd_con_scripts";
    }
}
