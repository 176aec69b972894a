/*
 * Lists the directory paths of a package snapshot's changes, using one path column in each of the
 * changed, deleted and new tabs. ReloadTableItemsOfStatus asks the agent for every directory
 * change of one status and appends a row for each entry with a non-empty path. On event_destroy,
 * the node first checks write capability on packages and gets the user's confirmation. It then
 * collects the paths of the selected rows in the current tab, sends them in one remove request,
 * shows a localized error for a non-zero result, and reloads the tab. Other commands go to the
 * base handler.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This console node holds the directories changed, deleted and added
 * in the package.
 */
public class PackagerSnpChgDirectoriesCN extends PackagerSnpChgAncestorCN
{
	//=========================================================================================
	// Global Variables
	//=========================================================================================

	private AgentXmlProxy clientAgent;
	/**
	 * Package path sent as the package name argument in every agent request from this node.
	 */
	private String strRelativePath;
	/**
	 * These are the single path column of each tab, filled in FinishInitialisation.
	 * actionPerformed picks one by comparing the selected table.
	 */
	private DataColumn dataColChanged;
	private DataColumn dataColDeleted;
	private DataColumn dataColNew;


	//=========================================================================================
	// Constructor
	//=========================================================================================

	/**
	 * Constructs a PackagerSnpChgDirectoriesCN.
	 * @param str The tree node's name.
	 * @param consoleNodeServices The console node services object.
	 * @param agent The client agent proxy.
	 * @param strRelativePath The host relative path.
	 */
	public PackagerSnpChgDirectoriesCN(String str, ConsoleNodeServices consoleNodeServices, AgentXmlProxy agent, String strRelativePath)
	{
		super (str, consoleNodeServices);
		strTitle = str;
		// This repeats what the base constructor already stored.
		this.consoleNodeServices = consoleNodeServices;
		clientAgent = agent;
		this.strRelativePath = strRelativePath;
	}


	//=========================================================================================
	// Console Node Implementation
	//=========================================================================================

	/**
	 * Returns the online help ID associated with this node
	 */
	public String GetOnlineHelpID()			{ return "swd/swd_con_snppkg_changes"; }

	/**
	 * Creates the tables and adds the path column to each of them.
	 */
	public void FinishInitialisation()
	{
		// This call must come first, because it creates the three tables that the following lines
		// add columns to.
		super.FinishInitialisation();

		dataColChanged = tableChanged.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));
		dataColDeleted = tableDeleted.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));
		dataColNew = tableNew.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));

		// Makes the path column the base column, so each table's row name is the directory path.
		tableChanged.SetAsBaseColumn (dataColChanged);
		tableDeleted.SetAsBaseColumn (dataColDeleted);
		tableNew.SetAsBaseColumn (dataColNew);
	}

	/**
	 * Called from a table's Reload after all its rows have been removed. It only appends rows and
	 * never clears the table itself.
	 */
	public void ReloadTableItemsOfStatus (ConsolePaneDataTable tab, int status)
	{
		Hashtable hashArg = new Hashtable();
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		// The directory change type selects which kind of change the agent returns, and the status
		// selects changed, deleted or new items.
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DIR);
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer (status));

		// When PerformAction returns false, no rows are added and the tab stays empty after the
		// reload.
		if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, hashArg) == true)
		{
			// The result is read under the same directory key that was sent as the change type.
			// Each element is cast to a Hashtable holding the path.
			Vector vect = clientAgent.GetFieldAsVector (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DIR);
			if (vect == null) return;

			int i, nLen = vect.size();
			String strPath;
			Hashtable hashList;
			for (i = 0; i < nLen; i++)
			{
				hashList = (Hashtable) vect.elementAt (i);
				strPath = (String) hashList.get (Handler.AGTMOD_PARAM_PACKAGERSNP_DIR);
				// Entries with a null or empty path are skipped. For example, three entries with
				// paths /a, an empty string and /b give two rows.
				if (strPath != null && strPath.length() > 0)
				{
					// Builds a one-cell row, matching the single path column.
					Vector vectData = new Vector();
					vectData.add (strPath);
					tab.AddRow (vectData);
				}
			}
		}
	}

	/**
	 * Gets the node icon.
	 * @return The icon resource id.
	 */
	public String GetNodeIconId()		{ return "device/directaccess/folder.gif"; }

	/**
	 * Gets the tab icon.
	 * @return The icon resource id.
	 */
	public String GetHeaderIconId()		{ return "device/directaccess/directories_l.gif"; }

	/**
	 * Called when the tab of the console node is selected.
	 */
	public void TabSelected()
	{
		super.TabSelected();
	}

	/**
	 * Event handler.
	 */
	public void actionPerformed (ActionEvent actionEvent)
	{
		String eventName = actionEvent.getActionCommand();

		// Only the destroy command is handled here; any other command goes to the base handler.
		if (eventName.equals ("event_destroy"))
		{
			// Without write capability on packages, the method returns without asking the user or
			// contacting the agent.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation (GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) return;

			ConsolePaneDataTable tab = GetSelectedDataTable();
			Vector vectRows = tab.GetSelectedRows();
			// If the user declines the confirmation, the agent and the table are left untouched.
			if (GetUserRemoveConfirm() == true)
			{
				Hashtable hashArg = new Hashtable();
				hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
				hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DIR);

				int i, nLen;
				nLen = vectRows.size();
				String strFileName;
				Vector vectFileNames = new Vector();
				// Rows are read from last to first, so the path list holds the selection in
				// reverse order.
				for (i = nLen - 1; i >= 0; i--)
				{
					Integer intRow = (Integer) vectRows.elementAt (i);
					// The selected table is matched by identity to choose its path column; for a
					// selection in the deleted tab, the path comes from dataColDeleted. A table
					// that matches none of the three ends the method before anything is sent.
					if (tab == tableChanged)
						strFileName = (String) dataColChanged.GetAt (intRow);
					else if (tab == tableDeleted)
						strFileName = (String) dataColDeleted.GetAt (intRow);
					else if (tab == tableNew)
						strFileName = (String) dataColNew.GetAt (intRow);
					else
						return;
					vectFileNames.addElement (strFileName);
				}
				// All selected paths go to the agent in a single remove request.
				hashArg.put (Handler.AGTMOD_PARAM_PACKAGER_PATH, vectFileNames);
				if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_REMOVECHGITEM, hashArg) == true)
				{
					// A non-zero result is shown as a localized error; for example, a result of 5
					// looks up the key _ERRORCODE_5_.
					if (clientAgent.GetLatestResult() != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
				}
				// The tab is reloaded whether or not the removal succeeded, so it shows what the
				// agent now reports.
				tab.Reload();
			}
		}
		else super.actionPerformed (actionEvent);
	}
}
