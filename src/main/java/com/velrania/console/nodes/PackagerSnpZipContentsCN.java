/*
 * Shows a contents node whose Summary tab reports totals for a snapshot package's archive, with
 * child nodes for its zip files and scripts. The table's Reload override sends SNP_ZIPINFO through
 * the client agent, with the relative path as the package-name parameter, and then reads the reply
 * fields from the same proxy.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpZipContentsCN extends ConsoleNode 
{
	// the summary table
	private ConsolePaneDataTable tableSummary;
	private AgentXmlProxy clientAgent;
	/**
	 * Passed to both child nodes and sent as the package name in the zip info request.
	 */
	private String strRelativePath;
	ConsoleNodeServices consoleNodeServices;
			
	public PackagerSnpZipContentsCN(ConsoleNodeServices nodeservices,
	        AgentXmlProxy clientAgent, String strRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_CONTENTS_"), nodeservices, false);
		consoleNodeServices = nodeservices;
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
	}
	
	public String GetOnlineHelpID()
    {
        return  "swd/swd_con_contentnode";
    }
	
	/**
	 * The child nodes are added before the table is built; the table holds no rows until its
	 * Reload runs.
	 */
	public void FinishInitialisation()
	{
		AddChildNode(new PackagerSnpZipFilesCN(consoleNodeServices, clientAgent, strRelativePath));
		AddChildNode(new PackagerSnpScriptsCN(consoleNodeServices, clientAgent, strRelativePath));
		
		// Build summary table.
		tableSummary = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer(int layer)
		    {
		        return null;
		    }
			
			public boolean CanEditSelection()
	        {
	            return false;
	        }
		    
		    // Rebuilds the table from scratch with up to three rows: files archived, total size
		    // and average compression. Each row is added only when its field is in the reply, and
		    // its value is read from element 0 as an Integer. On failure the error is printed and
		    // the table stays empty; the base Reload runs in both cases.
		    public void Reload()
		    {
		        tableSummary.RemoveAllRows();
		        Vector vect = new Vector();
		        Hashtable parameterList = new Hashtable();

				parameterList.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);

		        if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_ZIPINFO, parameterList))
		        {
		        	Vector vtemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE);
		        	if (null != vtemp)
		        	{
					    vect.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_TOTALFILESARCHIVED_"));
					    vect.add((Integer) vtemp.elementAt(0));
					    tableSummary.AddRow(vect);
		        	}
		        	// One vector is reused for every row, so it is emptied before the next field
		        	// is read.
		        	vect.clear();
		        	vtemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_SIZE);
		        	if (null != vtemp)
		        	{
					    vect.add(WidgetLocale.Lookup("_MSI_TOTALFILESIZE_"));
					    vect.add((Integer) vtemp.elementAt(0));
					    tableSummary.AddRow(vect);
		        	}
		        	vect.clear();
		        	vtemp = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RATIO);
		        	if (null != vtemp)
		        	{
					    vect.add(WidgetLocale.Lookup("_MISC_AVERAGE_COMPRESSION_"));
					    vect.add((Integer) vtemp.elementAt(0));
					    tableSummary.AddRow(vect);
		        	}
		        }
		        else
		        {
		            System.out.println("*** Error in SNP_ZIPINFO action");
		        }
		        super.Reload();
		    }
		};
		
		tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));		
		tableSummary.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

		AddPane(tableSummary, "_TABNAME_SUMMARY_", 0);
	}

	public Vector GetActionLayer(int layer)
    {
        return super.GetActionLayer(layer);
    }
	
	public String GetNodeIconId()
	{
		return "device/packager/contents.gif";
	}

	public String GetHeaderIconId()
	{
		return "device/packager/contents_l.gif";
	}
	
	public void TabSelected()
	{
	    super.TabSelected();
	}
	
}
