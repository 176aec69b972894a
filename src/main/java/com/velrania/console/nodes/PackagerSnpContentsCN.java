package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;

/**
 * node whose children are the file, registry, service and driver section nodes of one snp package.
 * The children appear only once the agent reports the package ready
 */
public class PackagerSnpContentsCN extends ConsoleNode {

	//variable used for agent communications
	private AgentXmlProxy clientAgent;
	
	//snp package name to look at
	private String strRelativePath;
	
	public PackagerSnpContentsCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strRelativePath)
	{
		//associate superclass control node
		super(WidgetLocale.Lookup("_NODENAME_CONTENTS_"), consoleNodeServices, true);

		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
		
		//add node table columns to display selected name of folder
		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID()
	{
		return("swd/swd_con_contentnode");
	}

	public void FinishInitialisation()
	{
	}

	public String GetNodeIconId()
	{
		return("device/packager/contents.gif");
	}
	
	public String GetHeaderIconId()
	{
		return("device/packager/contents_l.gif");
	}

	/**
	 * existing children are removed first, so repeated reloads never add the section nodes twice.
	 * If the action fails or the result is not zero, the node is left with no children
	 */
	public void ReloadBaseTable()
    {
		//remove all child nodes before rebuilding them
		RemoveAllChildNode();
 
		Hashtable parameters = new Hashtable();
		
		//check if packager package is ready for usage
        parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);
        if(this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_ISSNPREADY, parameters))
        {
        	// only a result of 0 counts as ready
        	if(this.clientAgent.GetLatestResult() == 0)
        	{
        		//add subfolders to tree
        		AddChildNode(new PackagerSnpFileSectionCN(GetConsole(), this.clientAgent, this.strRelativePath));
        		// the order of these calls is the order the sections appear in the tree
        		AddChildNode(new PackagerSnpRegistrySectionCN(GetConsole(), this.clientAgent, this.strRelativePath));
        		AddChildNode(new PackagerSnpServiceSectionCN(GetConsole(), this.clientAgent, this.strRelativePath));
        		AddChildNode(new PackagerSnpDriverSectionCN(GetConsole(), this.clientAgent, this.strRelativePath));
        	}
        }
    }

}
