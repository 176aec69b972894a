/*
 * Shows the services of a package snapshot as a three-column table on this node.
 * FinishInitialisation only builds the table pane. The rows come from ReloadServicesTable, which
 * the table's Reload runs after clearing the existing rows. Each row is built from one hashtable
 * in the agent's DB_PARAM_VALUES reply to the service-list query for this package.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

public class PackagerSnpServiceSectionCN extends ConsoleNode
{
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private ConsolePaneDataTable tableServices;
	
	public PackagerSnpServiceSectionCN(ConsoleNodeServices inConsoleNodeServices, AgentXmlProxy inClientAgent, String inRelativePath)
	{
		super(WidgetLocale.Lookup("_NODENAME_SERVICES_"), inConsoleNodeServices, false);
		clientAgent = inClientAgent;
		strRelativePath = inRelativePath;
		consoleNodeServices = inConsoleNodeServices;
	}
	
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_contentnode_snp_services";
	}
	
	public void FinishInitialisation()
    {
		tableServices = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				// Clearing first keeps repeated reloads from appending the same services again.
				tableServices.RemoveAllRows();
				ReloadServicesTable();
				
				super.Reload();
			}
		};
				
		// The columns name, path and user match the cell order built in ReloadServicesTable.
		tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
		tableServices.AddColumn(WidgetLocale.Lookup("_COLNAME_USER_"));
		AddPane(tableServices, "_TABNAME_SERVICES_");
    }

	public void ReloadServicesTable()
	{
		Hashtable Params = new Hashtable();
		Params.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			
		// Unlike the registry nodes, no path is sent, and the reply is read only when the action
		// succeeds; on failure no rows are added.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTSERVICES, Params)  )
	    {
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if(vecParams != null)
			{
				int cRows = vecParams.size();
				Vector vecRows = new Vector();
				for(int i=0;i<cRows;i++)
				{
					Hashtable htRow = (Hashtable)vecParams.elementAt(i);
					Vector vecString = new Vector();
					String strValue = (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME);
					// A missing field becomes an empty string so every row keeps three cells lined
					// up with the columns; for example, a service with no user gets "" in the user
					// column.
					if ( strValue != null )
					{
						vecString.add( strValue );
					}
					else
					{
						vecString.add( "" );
					}
					strValue = (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_PATH);
					if ( strValue != null )
					{
						vecString.add( strValue );
					}
					else
					{
						vecString.add( "" );
					}
					strValue = (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_USER);
					if ( strValue != null )
					{
						vecString.add( strValue );
					}
					else
					{
						vecString.add( "" );
					}
					vecRows.add(vecString);
				}
				// All rows go to the table in one call.
				tableServices.AddListRow(vecRows);
			}
			else
			{
				System.out.println("*** vecParams = null in ReloadServicesTable");
			}
	    }
	 }
    
    
	public String GetNodeIconId()
	{
		return "device/directaccess/services.gif";
	}

	public String GetHeaderIconId()
	{
		  return "device/directaccess/services_l.gif";
	}
	
}
