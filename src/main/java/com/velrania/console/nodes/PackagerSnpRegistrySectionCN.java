/*
 * Builds the top registry node of a package snapshot. FinishInitialisation asks the agent for key
 * paths, sending the package's relative path and an empty path, and adds one folder node per
 * returned path. Each folder node then loads its own subkeys and values.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpRegistrySectionCN extends ConsoleNode
{
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	
	public PackagerSnpRegistrySectionCN(ConsoleNodeServices inConsoleNodeServices, AgentXmlProxy inClientAgent, String inRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_REGISTRY_"), inConsoleNodeServices, true);
		clientAgent = inClientAgent;
		strRelativePath = inRelativePath;
		consoleNodeServices = inConsoleNodeServices;
		
		// Add a name column to the base table.
		GetBaseTable().AddNameColumnDisplay();
	}
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_contentnode_snp_reg";
	}
	
	public void FinishInitialisation()
    {
		Hashtable Params = new Hashtable();
		Params.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);	
		// An empty path is sent here, where a folder node sends its own key path.
		Params.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, "");
		if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETPATHSFROMKEY, Params) )
		{
			System.out.println("*** Action SNP_GETPATHSFROMKEY failed");
	 	}
				
		Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if(vecParams != null)
		{
			int cRows = vecParams.size();
			for(int i=0;i<cRows;i++)
			{
				Hashtable htRow = (Hashtable)vecParams.elementAt(i);

				// Rows without a key path are skipped.
				String strKey = (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_PATH);
				if (strKey != null)
				{
					// The full returned path serves as both the label and the query path here,
					// while deeper folders are labelled with only their last segment.
					AddChildNode(new PackagerSnpRegistryFolderCN(strKey,
															 strKey, 
															 GetConsole(),
															 clientAgent,
															 strRelativePath));
				}
			}
		}
		else
		{
			// If the agent returns no list, no children are added and only a console message is
			// printed.
			System.out.println("*** Registry section : vecParams = null");
		}

    }
   
    public String GetNodeIconId()
    {
        return "device/directaccess/registry.gif";
    }

    public String GetHeaderIconId()
    {
      return "device/directaccess/registry_l.gif";
    }
	
}
