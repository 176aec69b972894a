package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * File:			PackagerSnpFileSectionCN.java
 *
 * Description:		Section that contains a complete remote directory browser, for Packager Snp.
 *
 */

public class PackagerSnpFileSectionCN extends ConsoleNode 
{
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	
	public PackagerSnpFileSectionCN(ConsoleNodeServices cnServices, AgentXmlProxy client, String strPathRel)
	{
		// The child nodes below are built here at initialisation, not on reload.
		super(WidgetLocale.Lookup("_NODENAME_FILES_"), cnServices, true);
		clientAgent = client;
		strRelativePath = strPathRel;
		consoleNodeServices = cnServices;
		GetBaseTable().AddNameColumnDisplay();
	}
	
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_contentnode_snp_files";
    }
	
	public void FinishInitialisation()
	{
			// Prepare the call for the dir function :
			Hashtable vecValues = new Hashtable();
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			// An empty path lists the top level of the package; its entries become nodes with
			// drive icons.
			vecValues.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, "");
			
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTDIRS, vecValues))
				System.out.println("*** Action SNP_LISTDIRS failed");
			
			// Retrieve the list of directory
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Fill the tree
			if (vecParams != null)
			{
				int iDirectories = vecParams.size();
				for (int i=0; i<iDirectories; ++i)
				{
					Hashtable vecTitles = (Hashtable)vecParams.elementAt(i);
					Vector vecRow = new Vector();
					String strDirectory = (String)vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_DIR);
					if (strDirectory != null)
					{
						// Unlike subfolder nodes, top-level nodes show the full entry text as
						// their name.
						String strDirectoryName = strDirectory;
						// Add \ at the end of the directory to browse the directory :
						strDirectory += "\\";

						// For example, an entry "C:" is shown as "C:" and browsed as "C:\".
						PackagerSnpFileFolderCN cnTemp = new PackagerSnpFileFolderCN(strDirectoryName, 
																			strDirectory, GetConsole(),
																			clientAgent, strRelativePath,
																			"device/directaccess/drives_l.gif",
																			"device/directaccess/drives.gif");
						AddChildNode(cnTemp);
					}
				}
			}
	}

	
	/**
	 * Function:		GetNodeIconId
	 * Description:		See ConsoleNode.GetNodeIconId
	 */
	public String GetNodeIconId()
	{
		return "device/directaccess/file.gif";
	}

	/**
	 * Function:		GetHeaderIconId
	 * Description:		See ConsoleNode.GetHeaderIconId
	 */
	public String GetHeaderIconId()
	{
		return "device/directaccess/files_l.gif";
	}

}
