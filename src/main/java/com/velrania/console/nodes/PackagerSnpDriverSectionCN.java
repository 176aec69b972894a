/*
 * Shows the drivers the agent lists for one package as a read-only table with name, path and user
 * columns. FinishInitialisation builds the table and registers it as this node's pane. The table's
 * Reload override clears the rows and calls ReloadDriversTable, which sends the list-drivers
 * action and turns each returned record into one row. Nothing else in this class fills the table,
 * so rows appear only through that Reload path.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.Vector;

/**
 * File:			PackagerSnpDriverSectionCN.java
 *
 * Description:		Table containing a list of the drivers.
 *
 */

public class PackagerSnpDriverSectionCN extends ConsoleNode
{
	/**
	 * Package identifier, sent as the package-name parameter of the list-drivers call.
	 */
	private String strRelativePath;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	private ConsolePaneDataTable tableDrivers;
	
	public PackagerSnpDriverSectionCN(ConsoleNodeServices cnServices, AgentXmlProxy client, String strPathRel)
	{
		super(WidgetLocale.Lookup("_NODENAME_DRIVERS_"), cnServices, false);
		clientAgent = client;
		strRelativePath = strPathRel;
		this.consoleNodeServices = cnServices;
	}
	
    public String GetOnlineHelpID()
    {
        return "swd/swd_con_contentnode_snp_drivers";
    }
	
	public void FinishInitialisation()
	{
		// Anonymous table subclass. GetActionLayer returning null gives rows no actions.
		// ReloadDriversTable only appends, so Reload must clear the rows first or every reload
		// would leave the previous drivers in place next to the new ones.
		tableDrivers = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			// No row actions
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				tableDrivers.RemoveAllRows();
				ReloadDriversTable();
				super.Reload();
			}			
		};
		// Column order must match the order in which ReloadDriversTable adds cells: name, then
		// path, then user.
		tableDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_PATH_"));
		tableDrivers.AddColumn(WidgetLocale.Lookup("_COLNAME_USER_"));
		AddPane(tableDrivers, "_TABNAME_DRIVERS_");
	}

	/**
	 * Function:		ReloadDriversTable
	 * Description:		Reload the list of the drivers.
	 */
	public void ReloadDriversTable()
	{
		// Prepare call.
		Hashtable vecValues = new Hashtable();
		vecValues.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		
		// Execute Call.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTDRIVERS, vecValues))
		{
			Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			// Fill the table
			if (vecParams != null)
			{
				int iDrivers = vecParams.size();
				// All rows are gathered here and handed to the table in one AddListRow call.
				Vector vecRowContents = new Vector();
				for (int i=0; i<iDrivers; ++i)
				{
					Hashtable vecTitles = (Hashtable)vecParams.elementAt(i);
					Vector vecRow = new Vector();
					String strName = (String)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME));
					// An absent field becomes an empty string, so each row always has three cells
					// that line up with the columns. For example, a record with only a name and a
					// user gives the row ["name", "", "user"].
					if (strName != null)
					{
						vecRow.add(strName);
					}
					else
					{
						vecRow.add("");
					}

					String strPath = (String)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_PATH));
					if (strPath != null)
					{
						vecRow.add(strPath);
					}
					else
					{
						vecRow.add("");
					}
					
					String strUser = (String)(vecTitles.get(Handler.AGTMOD_PARAM_PACKAGERSNP_SD_USER));
					if (strUser != null)
					{
						vecRow.add(strUser);
					}
					else
					{
						vecRow.add("");
					}
					
					vecRowContents.add(vecRow);
				}
				
				tableDrivers.AddListRow(vecRowContents);
			}
			else
			{
				// A null result is only logged to standard output, and the table keeps no rows.
				System.out.println("*** vecParams = null in ReloadDriversTable");
			}
        }
    }

	/**
	 * Function:		GetNodeIconId
	 * Description:		See ConsoleNode.GetNodeIconId
	 */
	public String GetNodeIconId()
	{
		return "device/directaccess/drivers.gif";
	}

	/**
	 * Function:		GetHeaderIconId
	 * Description:		See ConsoleNode.GetHeaderIconId
	 */
	public String GetHeaderIconId()
	{
		return "device/directaccess/drivers_l.gif";
	}
	
}
