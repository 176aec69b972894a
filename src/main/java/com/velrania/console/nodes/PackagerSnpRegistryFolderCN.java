/*
 * Shows one registry key of a package snapshot as a node that has a table of the key's values and
 * one child node per subkey. Each agent query is a PerformAction followed by GetFieldAsVector on
 * DB_PARAM_VALUES, so results come from the agent's last response and the two calls must stay
 * paired. Child nodes are of this same class, so the tree goes one key deeper at each level.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PackagerSnpRegistryFolderCN extends ConsoleNode
{
	private ConsolePaneDataTable tableRegistry;
	private String strPath;
	private String strValue;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;
	private String strRelativePath;
	
	public PackagerSnpRegistryFolderCN(String strFolderName, String strCompletePath, ConsoleNodeServices inConsoleNodeServices, AgentXmlProxy inClientAgent, String inRelativePath)
	{
		super(strFolderName, inConsoleNodeServices, false);
		strValue = strFolderName;
		strPath = strCompletePath;
		clientAgent = inClientAgent;
		consoleNodeServices = inConsoleNodeServices;
		strRelativePath = inRelativePath;
	}
		
	public void FinishInitialisation()
    {
		// Reload empties the table before ReloadRegistryTable adds rows, so reloading never stacks
		// a second copy of the values.
		tableRegistry = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
		{
			public Vector GetActionLayer(int iRow)
			{
				return null;
			}
			
			public void Reload()
			{
				tableRegistry.RemoveAllRows();
				ReloadRegistryTable();
				
				super.Reload();
			}
		};
				
		// Column order must match the order in which ReloadRegistryTable adds cells: name, type,
		// length, value.
		tableRegistry.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableRegistry.AddColumn(WidgetLocale.Lookup("_COLNAME_TYPE_"));
		tableRegistry.AddColumn(WidgetLocale.Lookup("_COLNAME_SIZE_"));
		tableRegistry.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		AddPane(tableRegistry, "_TABNAME_REGISTRY_", 0);
		
		// Subkeys are looked up by the package path plus this key's full path.
		Hashtable Params = new Hashtable();
		Params.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		Params.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);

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
				Vector vecString = new Vector();

				String strPathKey = (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_PATH);
				if (strPathKey != null)
				{
					// The child is labelled with the last path segment but keeps the full path for
					// its own queries, so "Software\App\Config" shows as "Config".
					String strKey = getLastDir(strPathKey);
					AddChildNode(new PackagerSnpRegistryFolderCN(strKey,
															 strPathKey, 
															 GetConsole(),
															 clientAgent,
															 strRelativePath));
				}
			}
		}
		else
		{
			System.out.println("*** vecParams FileFolder = null");
		}
    }
	
	/**
	 * Adds one row per value returned for this key, all in a single AddListRow call; when the
	 * agent returns no value list, no rows are added.
	 */
	public void ReloadRegistryTable()
	{
		Hashtable Params = new Hashtable();
		Params.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		Params.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
			
		if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_LISTVALUESFORKEY, Params) )
		{
			System.out.println("*** Action SNP_LISTVALUESFORKEY failed");
		}

		Vector vecParams = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if(vecParams != null)
		{
			Vector vecRows = new Vector();
			int cRows = vecParams.size();
			for(int i=0;i<cRows;i++)
			{
			  Hashtable htRow = (Hashtable)vecParams.elementAt(i);
			  Vector vecString = new Vector();
			  vecString.add( (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_NAME) );
			  vecString.add( (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_TYPE) );
			  // The length cell holds an Integer rather than a String, so the size column gets a
			  // number.
			  vecString.add( (Integer)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_LENGTH) );
			  vecString.add( (String)htRow.get(Handler.AGTMOD_PARAM_PACKAGERSNP_KEY_VALUE) );
			   vecRows.add(vecString);
			}
			tableRegistry.AddListRow(vecRows);
	   }
	}
	
	String getLastDir(String strPath)
	{
		// Backslash and colon are both delimiters, and runs of them yield no empty tokens, so
		// "HKLM:\Software\App" gives HKLM, Software, App and returns "App".
		StringTokenizer st = new StringTokenizer(strPath, "\\:");

		String strValue = "";
		// Returns the last token, or "" when there is none
		int i =0;
		// Counting first lets the loop call nextToken exactly once per token and keep only the
		// last one.
		int iTokenNumber = st.countTokens();
		while(i < iTokenNumber)
		{
			strValue = st.nextToken();
			i++;
		}
		return strValue;
	}

	public String GetNodeIconId()
    {
        return "device/directaccess/keys.gif";
    }

    public String GetHeaderIconId()
    {
      return "device/directaccess/keys_l.gif";
    }

}
