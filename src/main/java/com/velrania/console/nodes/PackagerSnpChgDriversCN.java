/*
 * Lists the drivers in a package snapshot's changes, using name, path and user columns in each of
 * the changed, deleted and new tabs. ReloadTableItemsOfStatus asks the agent for all driver
 * changes of one status and appends a row for each entry that has a non-empty name. The name
 * column serves as each table's base column, but removal sends the path column. On event_destroy,
 * the node checks write capability on packages and asks for confirmation, returning early if
 * either fails. It then sends the selected paths in one remove request, reports a non-zero result
 * as a localized error, and reloads the tab. Other commands go to the base handler.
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
 * This console node holds the drivers changed, deleted and added
 * in the package.
 */
public class PackagerSnpChgDriversCN extends PackagerSnpChgAncestorCN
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
	 * Name, path and user columns of the changed tab; the deleted and new groups below follow the
	 * same order.
	 */
	private DataColumn dataColChanged1;
	private DataColumn dataColChanged2;
	private DataColumn dataColChanged3;

	private DataColumn dataColDeleted1;
	private DataColumn dataColDeleted2;
	private DataColumn dataColDeleted3;

	private DataColumn dataColNew1;
	private DataColumn dataColNew2;
	private DataColumn dataColNew3;


	//=========================================================================================
	// Constructor
	//=========================================================================================

	/**
	 * Constructs a PackagerSnpChgDriversCN.
	 * @param strTitle The tree node's name.
	 * @param consoleNodeServices The console node services object.
	 * @param clientAgent The client agent proxy object.
	 * @param strRelativePath The host relative path.
	 */
	public PackagerSnpChgDriversCN (String strTitle, ConsoleNodeServices consoleNodeServices,
									AgentXmlProxy clientAgent, String strRelativePath)
	{
		// Base constructor
		super (strTitle, consoleNodeServices);
		// This repeats what the base constructor already stored.
		this.strTitle = strTitle;
		this.consoleNodeServices = consoleNodeServices;

		// Trivial initializations
		this.clientAgent = clientAgent;
		this.strRelativePath = strRelativePath;
	}


	//=========================================================================================
	// Console Node Implementation
	//=========================================================================================

	/**
	 * Returns the online help ID associated with this node
	 */
	public String GetOnlineHelpID()
		{return "swd/swd_con_snppkg_changes";}

	/**
	 * Creates the tables and adds the name, path and user columns to each of them.
	 */
	public void FinishInitialisation()
	{
		// This call must come first, because it creates the three tables that receive the columns
		// below.
		super.FinishInitialisation();

		// The column order name, path, user must match the order in which ReloadTableItemsOfStatus
		// adds cells to each row.
		dataColChanged1 = tableChanged.AddColumn (WidgetLocale.Lookup ("_COLNAME_NAME_"));
		dataColChanged2 = tableChanged.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));
		dataColChanged3 = tableChanged.AddColumn (WidgetLocale.Lookup ("_DB_ATTRALIAS_EXPORTUSER_"));

		dataColDeleted1 = tableDeleted.AddColumn (WidgetLocale.Lookup ("_COLNAME_NAME_"));
		dataColDeleted2 = tableDeleted.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));
		dataColDeleted3 = tableDeleted.AddColumn (WidgetLocale.Lookup ("_DB_ATTRALIAS_EXPORTUSER_"));

		dataColNew1 = tableNew.AddColumn (WidgetLocale.Lookup ("_COLNAME_NAME_"));
		dataColNew2 = tableNew.AddColumn (WidgetLocale.Lookup ("_COLNAME_PATH_"));
		dataColNew3 = tableNew.AddColumn (WidgetLocale.Lookup ("_DB_ATTRALIAS_EXPORTUSER_"));

		// The name column becomes the base column, so a row is named by its driver name, while
		// removal later reads the path column.
		tableChanged.SetAsBaseColumn (dataColChanged1);
		tableDeleted.SetAsBaseColumn (dataColDeleted1);
		tableNew.SetAsBaseColumn (dataColNew1);
	}

	/**
	 * Reload the items of the tables corresponding to the spec status.
	 * @param tab The data table object.
	 * @param nStatus The spec status.
	 */
	public void ReloadTableItemsOfStatus (ConsolePaneDataTable tab, int nStatus)
	{
		// The query carries the package path, the driver change type and the status passed in by
		// the table's Reload.
		Hashtable hashArg = new Hashtable();
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DRV);
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER, new Integer (nStatus));

		// If the action fails, no rows are added; the caller has already cleared the table, so it
		// stays empty.
		if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_GETALLCHGOFSTATUS, hashArg) == true)
		{
			// The result is read under the driver key. Each element is cast to a Hashtable holding
			// name, path and user.
			Vector vectValues = clientAgent.GetFieldAsVector (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DRV);
			if (vectValues == null) return;

			Hashtable hashTmp;
			String strName, strPath, strUser;
			int i, nLen = vectValues.size();
			for (i = 0; i < nLen; i++)
			{
				hashTmp = (Hashtable) vectValues.elementAt (i);
				strName = (String) hashTmp.get (Handler.AGTMOD_PARAM_PACKAGERSNP_SD_NAME);
				strPath = (String) hashTmp.get (Handler.AGTMOD_PARAM_PACKAGERSNP_SD_PATH);
				strUser = (String) hashTmp.get (Handler.AGTMOD_PARAM_PACKAGERSNP_SD_USER);

				// Only the name decides whether a row is added. An entry with a name but no user
				// is still added, with null passed as its user cell.
				if (strName != null && strName.length() > 0)
				{
					// Cells follow the name, path, user column order.
					Vector vectData = new Vector();
					vectData.add (strName);
					vectData.add (strPath);
					vectData.add (strUser);
					tab.AddRow (vectData);
				}
			}
		}
	}

	/**
	 * Gets the node icon.
	 * @return The icon resource id.
	 */
	public String GetNodeIconId()		{ return "device/directaccess/drivers.gif"; }

	/**
	 * Gets the tab icon.
	 * @return The icon resource id.
	 */
	public String GetHeaderIconId()		{ return "device/directaccess/drivers_l.gif"; }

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
		// Commands other than destroy are delegated, and the method ends.
		if (!eventName.equals ("event_destroy"))
		{
			super.actionPerformed (actionEvent);
			return;
		}

		// Without write capability on packages, nothing further happens.
		if (!CheckCapabilitiesRights.CheckCapabilityOperation (GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
			return;

		ConsolePaneDataTable tab = GetSelectedDataTable();
		// The selected rows are read before the confirmation prompt is shown.
		Vector vectSelectedRows = tab.GetSelectedRows();

		// If the user declines the confirmation, the method stops here with nothing sent.
		if (GetUserRemoveConfirm() == false) return;

		// The request names the package and the driver change type; the paths are added below.
		Hashtable hashArg = new Hashtable();
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_TYPE, Handler.AGTMOD_PARAM_PACKAGERSNP_CHG_DRV);

		String strFileName;
		Integer intRow;
		int i;
		Vector vectFileNames = new Vector();

		// Rows are read from last to first, so the path list holds the selection in reverse order.
		for (i = vectSelectedRows.size() - 1; i >= 0; i--)
		{
			intRow = (Integer) vectSelectedRows.elementAt (i);

			// The path column, the second one, of the matching table is used rather than the name
			// column; for a row selected in the new tab, the value comes from dataColNew2. An
			// unmatched table ends the method without a request.
			if (tab == tableChanged)
				strFileName = (String) dataColChanged2.GetAt (intRow);
			else if (tab == tableDeleted)
				strFileName = (String) dataColDeleted2.GetAt (intRow);
			else if (tab == tableNew)
				strFileName = (String) dataColNew2.GetAt (intRow);
			else
				return;

			vectFileNames.addElement (strFileName);
		}

		// All selected paths go to the agent in a single remove request.
		hashArg.put (Handler.AGTMOD_PARAM_PACKAGER_PATH, vectFileNames);

		if (clientAgent.PerformAction (Handler.AGTMOD_ACTNAME_SNP_REMOVECHGITEM, hashArg) == true)
		{
			// A non-zero result is shown as a localized error; for example, a result of 3 looks up
			// the key _ERRORCODE_3_.
			if (clientAgent.GetLatestResult() != 0)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
		}

		// The tab is reloaded whether or not the removal succeeded, so it reflects what the agent
		// now reports.
		tab.Reload();
	}
}
