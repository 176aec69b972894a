/*
 * Builds the System Variables console node, which shows one tab per system-variable group and
 * handles creating and destroying device-menu entries. FinishInitialisation walks the groups
 * reported by AgentEnum and adds a pane for each: a custom sorting table for the device-menu
 * group, a custom table for the reports group, no pane for two groups when the consolidated master
 * licence is present, and a generic table for the rest. It then adds an indexed-search pane. The
 * device-menu and report tables fill themselves on Reload by calling the agent's system-variables
 * get action for their group and turning each returned hashtable into a row. The create and
 * destroy action items name this node as their listener, so their events reach actionPerformed,
 * which checks the manage capability, calls the agent and reloads tableDeviceMenu.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableIndexSearchConfig;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.datatable.DataTableSystemVariables;
import com.velrania.console.popup.SysVarDeviceMenuPopup;
import com.velrania.console.popup.SysVarReportPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentEnum;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

//----------------------------------------------------------------------------
// CLASS :       SystemVariablesCN
// EXTENDS :     ConsoleNode
//
// DESCRIPTION : This class implements the model logics of SystemVariables node
//                : Retrieve data when necessary
//                : Receive user actions for proper reaction
//
//----------------------------------------------------------------------------

public class SystemVariablesCN extends ConsoleNode
{

	//
	// Table for the data
	//
	private DataTableSorting tableDeviceMenu;
	/**
	 * Report table; its anonymous subclass keeps the rows of its last Reload in its own listRow
	 * field.
	 */
	private ConsolePaneDataTable tableReport;

	//
	// Column for the data
	//
	public DataColumn colVarSysNameTranslate;

	/**
	 * Column fields are filled in FinishInitialisation after each table is constructed, and the
	 * anonymous tables read them later, so they stay null until that method has run.
	 */
	public DataColumn colVarSysValueTranslate;

	private DataColumn colHidenEnumName;

	/**
	 * Hidden column holding the DataType string, the third value of each device-menu row.
	 */
	private DataColumn colHidenDataType;

	/**
	 * Hidden column holding the agent object id; GetRowObjectId, PropertiesInvoked and the search
	 * after a create read it.
	 */
	public DataColumn colHidenDataId;

	/**
	 * Hidden column holding the notes string, which also picks the row icon.
	 */
	public DataColumn colHidenDesc;
	/**
	 * Hidden column holding the icon path chosen in Reload; GetRowIcon loads the image from it.
	 */
	public DataColumn IconColumn;

	/**
	 * Report columns, added in the same order as the five values of each report row.
	 */
	DataColumn colVarSysNameTranslateReport;
	DataColumn colVarSysValueTranslateReport;
	DataColumn colHidenDataTypeReport;
	DataColumn colHidenDataIdReport;
	DataColumn colHidenDescReport;

	//
	// Associated actions
	//

	private ActionItem actionCreate = new ActionItem("_ACTION_CREATE_DEVICEMENU_",
			"_TOOLTIP_CREATE_DEVICEMENU_", "menus/menu_plus.gif", EVENT_CREATE,
			this, 1);
	/**
	 * Both action items pass this node as listener, so their events come back to actionPerformed
	 * carrying EVENT_CREATE or EVENT_DESTROY. Those constants are static finals, so they can be
	 * used here even though they are declared below.
	 */
	private ActionItem actionDestroy = new ActionItem(
			"_ACTION_DESTROY_DEVICEMENU_", "_TOOLTIP_DESTROY_DEVICEMENU_",
			"menus/menu_minus.gif", EVENT_DESTROY, this,
			1);

	//
	// Action identifier
	//

	public static final String EVENT_CREATE = "create";

	public static final String EVENT_DESTROY = "destroy";

	/******************************************************************************
	 * Constructs a new SystemVariablesCN
	 * 
	 * @param services
	 *            ConsoleNodeServices
	 * 
	 * ******************************************************************************/

	public SystemVariablesCN(ConsoleNodeServices services)
	{
		// Only the node title is set here. Tables and columns are built in FinishInitialisation,
		// which must run before any Reload or action reaches this node.
		super(WidgetLocale.Lookup("_NODENAME_SYSTEMVARIABLES_"), services,
				false);

	}

	/******************************************************************************
	 * Part 2 of the initialisation method. This method will add all panes
	 * necessary.
	 * 
	 ******************************************************************************/

	public void FinishInitialisation()
	{
		// GetSelectedName(i) gives the group key tested below, and GetSelectedValue(i) gives the
		// text used as the pane title.
		AgentEnum ae = new AgentEnum(Handler.DB_PARAM_SYSTEMVARIABLES);
		for (int i = 0; i < ae.GetNames().size(); i++)
		{
			String s = ae.GetSelectedName(i);
			if (s.equals(Handler.DB_SYSVAR_GROUP_DEVICE))
			{
				// The group key is appended to the persistency key, so each group's table stores
				// its settings under its own name.
				tableDeviceMenu = new DataTableSorting(null,
						GetConsole(),
						"Persistency.SystemVars.allTables" + s,
						true)
				{
					public Vector GetActionLayer(int nRow)
					{
						Vector vActions = new Vector();

						//
						// Create and destroy are only offered for row code 9
						//
						if (nRow == DynamicActions.ZONE_TABLE_MISC)
						{	
							vActions.add(actionCreate);
							vActions.add(actionDestroy);
						}
						return vActions;
					}

					public void Reload()
					{
						// Existing rows are cleared first so that repeated reloads do not pile up
						// duplicate rows.
						RemoveAllRows();
						Vector listRow = new Vector();

						// Get MetrixAgent values
						AgentXmlProxy proxyAgent = GetConsole()
						.GetAgentProxy();
						Hashtable hashAgentParams = new Hashtable();
						hashAgentParams.put(Handler.DB_PARAM_GROUPNAME,
								Handler.DB_SYSVAR_GROUP_DEVICE);
						// If the agent call fails or returns no Values vector, the table stays
						// empty, but super.Reload still runs.
						if (proxyAgent.PerformAction(
								Handler.DB_ACTNAME_SYSTEMVARIABLES_GET,
								hashAgentParams) == true)
						{
							Vector lstVarSys = proxyAgent
							.GetFieldAsVector("Values");

							if (lstVarSys != null)
							{
								for (int i = 0; i < lstVarSys.size(); i++)
								{
									Hashtable hashValue = (Hashtable) lstVarSys
									.elementAt(i);
									// Values are added in column order: name, value, datatype, id,
									// notes, icon. This matches the two visible and four hidden
									// columns added after construction, so the order of both must
									// change together.
									Vector rowValues = new Vector();

									String name = (String) hashValue
									.get("Name");
									rowValues.add(name);

									String variable = (String) hashValue
									.get("Value");
									rowValues.add(variable);

									String datatype = (String) hashValue
									.get("DataType");
									rowValues.add(datatype);

									// The casts require the agent to return a String name, value,
									// type and notes and an Integer id; any other type throws
									// ClassCastException.
									Integer dataId = (Integer) hashValue
									.get(Handler.DB_PARAM_OBJECTID);
									rowValues.add(dataId);

									String szNotes = (String) hashValue
									.get(Handler.DB_PARAM_NOTES);
									rowValues.add(szNotes);

									// The icon depends on the notes. For example, "_DB_HTTP_"
									// selects menus/http.gif, "_DB_EXE_" selects menus/exe.gif,
									// and any other value keeps the command icon.
									String IconId = "menus/cmd.gif"; // Command execute
									if (szNotes.equals("_DB_EXE_"))
										IconId = "menus/exe.gif";
									else if (szNotes.equals("_DB_HTTP_"))
										IconId = "menus/http.gif";

									rowValues.add(IconId);

									listRow.add(rowValues);
								}
								AddListRow(listRow);
							}
						}
						// The parent reload runs after the rows are added.
						super.Reload();
					}

					public ImageIcon GetRowIcon(int row)
					{
						return IconTable.LoadImageIcon((String) IconColumn.GetAt(row));
					}

					// The destroy branch of actionPerformed uses this to turn a selected row into
					// the agent object id.
					public Integer GetRowObjectId(int row)
					{
						return (Integer) colHidenDataId.GetAt(row);
					}

					public String GetRowObjectType(int row)
					{
						return "_MENUDEVICE_";
					}

					public String GetRowObjectName(int row)
					{
						return (String) colVarSysNameTranslate.GetAt(row);
					}

					public boolean CanPasteInTable()
					{
						return false;
					}

					// The table's own destroy of the selection is turned off; removal goes through
					// the destroy action item and actionPerformed instead.
					public boolean CanDestroySelection()
					{
						return false;
					}

					public String GetOnlineHelpID()
					{
						return "fpac_introduction/fpac_concept_system_variables_tab_devicemenu";
					}

					/*****************************************************************************
					 * Implements properties action for this item.
					 *****************************************************************************/
					public void PropertiesInvoked()
					{
						// Without the manage capability the user gets the error dialog and no
						// popup.
						if (CheckCapabilitiesRights.CheckCapability(
								this.GetConsole(),
								Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE) == true)
						{
							Vector vSelection = GetSelectedRows();
							// Only the first selected row is edited. Its id, name, value and
							// description prefill the popup, opened here with true as its last
							// argument, whereas a new object is opened with false.
							int row = ((Integer) vSelection.elementAt(0))
							.intValue();
							Integer id = (Integer) colHidenDataId.GetAt(row);
							String varName = (String) colVarSysNameTranslate
							.GetAt(row);
							String cmdEnd = (String) colVarSysValueTranslate
							.GetAt(row);
							String desc = (String) colHidenDesc
							.GetAt(row);
							SysVarDeviceMenuPopup sysVarDeviceMenupopup = new SysVarDeviceMenuPopup(
									GetConsole(), id, varName, cmdEnd, desc, true);
							sysVarDeviceMenupopup.setVisible(true);
						} else
						{
							OptionPane
							.ShowMessageDialog(GetConsole(), WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_12_"),
									OptionPane.ERROR_MESSAGE);
						}
					}

					/*****************************************************************************
					 * Returns the message to display in the confirmation
					 * dialog. This string will be associated with specific text
					 * that tells what it is about.
					 * 
					 * @param szOriginalConfirm -
					 *                   String : Original confirmation text.
					 * 
					 * @return String : New confirmation text for GUI.
					 *****************************************************************************/
					public String GetPatchedConfirmationString(
							String szOriginalConfirm)
					{
						// The original confirmation text is ignored and the device-menu type key
						// is returned in every case.
						return "_MENUDEVICE_";
					}
				};

				colVarSysNameTranslate = tableDeviceMenu
				.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
				colVarSysValueTranslate = tableDeviceMenu
				.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

				colHidenDataType = tableDeviceMenu
				.AddHiddenColumn("COLNAME_DATATYPE");
				colHidenDataId = tableDeviceMenu
				.AddHiddenColumn("COLNAME_ID");

				colHidenDesc = tableDeviceMenu
				.AddHiddenColumn("");
				
				IconColumn = tableDeviceMenu
				.AddHiddenColumn("");
				AddPane(tableDeviceMenu, ae.GetSelectedValue(i));
			} else if (s.equals(Handler.DB_SYSVAR_GROUP_REPORTS))
			{
				tableReport = new ConsolePaneDataTable(null,
						GetConsole(),
						"Persistency.SystemVars.allTables" + s,
						true)
				{
					// An empty vector means report rows offer no create or destroy actions.
					public Vector GetActionLayer(int nRow)
					{
						return new Vector();
					}

					public void Reload()
					{
						RemoveAllRows();
						// The listRow field is replaced on each reload, so the popup always gets
						// the rows of the latest Reload.
						listRow = new Vector();

						// Get MetrixAgent values
						AgentXmlProxy proxyAgent = GetConsole()
						.GetAgentProxy();
						Hashtable hashAgentParams = new Hashtable();
						hashAgentParams.put(Handler.DB_PARAM_GROUPNAME,
								Handler.DB_SYSVAR_GROUP_REPORTS);
						if (proxyAgent.PerformAction(
								Handler.DB_ACTNAME_SYSTEMVARIABLES_GET,
								hashAgentParams) == true)
						{
							Vector lstVarSys = proxyAgent
							.GetFieldAsVector("Values");

							if (lstVarSys != null)
							{
								for (int i = 0; i < lstVarSys.size(); i++)
								{
									Hashtable hashValue = (Hashtable) lstVarSys
									.elementAt(i);
									Vector rowValues = new Vector();

									// Report names are passed through the locale lookup, unlike
									// device-menu names, which are shown as the agent returns
									// them.
									String name = WidgetLocale.Lookup((String) hashValue
											.get("Name"));
									rowValues.add(name);

									String variable = (String) hashValue
									.get("Value");
									rowValues.add(variable);

									String datatype = (String) hashValue
									.get("DataType");
									rowValues.add(datatype);

									Integer dataId = (Integer) hashValue
									.get(Handler.DB_PARAM_OBJECTID);
									rowValues.add(dataId);

									String szNotes = (String) hashValue
									.get(Handler.DB_PARAM_NOTES);
									rowValues.add(szNotes);

									// Report rows carry five values and no icon, matching the five
									// report columns.
									listRow.add(rowValues);
								}
								AddListRow(listRow);
							}
						}
						super.Reload();
					}

					/*****************************************************************************
					 * Implements properties action for this item.
					 *****************************************************************************/
					public void PropertiesInvoked()
					{
						if (CheckCapabilitiesRights.CheckCapability(
								this.GetConsole(),
								Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE) == true)
						{
							// The popup receives the whole list of report rows rather than the
							// selection. The list is null if Reload has never run.
							SysVarReportPopup sysVarReportPopup = new SysVarReportPopup(
									GetConsole(), listRow);
							sysVarReportPopup.setVisible(true);
						} else
						{
							OptionPane
							.ShowMessageDialog(GetConsole(), WidgetLocale
									.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_ERRORCODE_12_"),
									OptionPane.ERROR_MESSAGE);
						}
					}

					public String GetOnlineHelpID()
					{
						return "fpac_introduction/fpac_concept_system_variables_tab_reports";
					}

					// Rows from the last Reload, shared between Reload and PropertiesInvoked.
					private Vector listRow = null;
				};

				colVarSysNameTranslateReport = tableReport
				.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
				colVarSysValueTranslateReport = tableReport
				.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));

				colHidenDataTypeReport = tableReport
				.AddHiddenColumn("COLNAME_DATATYPE");
				colHidenDataIdReport = tableReport
				.AddHiddenColumn("COLNAME_ID");

				colHidenDescReport = tableReport
				.AddHiddenColumn("");

				AddPane(tableReport, ae.GetSelectedValue(i));
			}
			else if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)
					 && (s.equals(Handler.DB_SYSVAR_GROUP_OPRULE) 
							 || s.equals(Handler.DB_SYSVAR_GROUP_PACKAGE) ) )
			{
				// With the consolidated master licence these groups get no pane
			}
			else // generic treatment
			{
				// The group's display value serves as both the generic table's argument and the
				// pane title.
				AddPane(new DataTableSystemVariables(GetConsole(), ae.GetSelectedValue(i), true), ae
						.GetSelectedValue(i));
			}
		}
		
		// The indexed-search pane is added once, after every group pane.
		AddPane(new DataTableIndexSearchConfig(GetConsole()), "_TABNAME_INDEXEDSEARCH_");
	}

	/**
	 * Implement the actions received
	 * 
	 * @param event
	 *            the event
	 */
	public void actionPerformed(ActionEvent event)
	{
		//
		// Create
		//
		if (event.getActionCommand().equals(EVENT_CREATE))
		{
			boolean bGoOn = true;
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
					Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE) == false)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				bGoOn = false;
			}

			if (bGoOn)
			{
				//
				// Build the object parameters
				//
				Hashtable hashtableExecute = new Hashtable();
				// A new entry always belongs to the device-menu group and starts with a localized
				// default name.
				hashtableExecute.put(Handler.DB_PARAM_GROUPNAME,
						Handler.DB_SYSVAR_GROUP_DEVICE);
				hashtableExecute.put(Handler.DB_PARAM_OBJECTNAME, WidgetLocale
						.Lookup("New DeviceMenu"));

				//
				// Execute the create action on the agent
				//
				AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();
				if (proxyAgent
						.PerformAction(Handler.DB_ACTNAME_SYSTEMVARIABLES_CREATE,
								hashtableExecute) == true)
				{
					// PerformAction returning true means the call went through; GetLatestResult
					// must also be 0 for success. On any other result nothing is reported or
					// reloaded.
					if (proxyAgent.GetLatestResult() == 0)
					{
						//
						// Success
						//

						//
						// Open the properties view to name the new object
						//
						Vector vNewIds = proxyAgent
						.GetFieldAsVector(Handler.DB_PARAM_OBJECTID);
						// Only the first returned id and name are used.
						Integer NewObjId = (Integer) vNewIds.elementAt(0);
						Vector vNewNames = proxyAgent
						.GetFieldAsVector(Handler.DB_PARAM_OBJECTNAME);
						String NewObjName = (String) vNewNames.elementAt(0);
						NewObjName = WidgetLocale.Lookup(NewObjName);
						// The table is reloaded before the search below, so the new row is present
						// to be found.
						tableDeviceMenu.Reload();
						String szOpenPropertyEnabled = GetConsole()
						.GetPreference(
								"OpenPropertiesAtObjectCreation");
						// Only the exact preference string "true" opens the properties popup after
						// creation.
						if (szOpenPropertyEnabled.equals("true"))
						{
							//
							// Locate the new object on the table
							//
							int nSelectedRow = -1;
							int nRow;
							// The counter advances only in the else branch. The loop ends at the
							// first row with a null id, at a match, or at the row count. For
							// example, new id 42 found in row 3 gives nSelectedRow 3.
							for (nRow = 0; nRow < tableDeviceMenu.GetRowCount(); )
							{
								Integer nTryId = (Integer) colHidenDataId
								.GetAt(nRow);
								if (nTryId == null)
									break;
								else if (nTryId.equals(NewObjId))
								{
									nSelectedRow = nRow;
									break;
								} else
									nRow++;
							}

							//
							// found the new
							//
							if (nSelectedRow != -1)
							{
								//
								// Highlight the new object row on the table
								//
								tableDeviceMenu.SetRowSelectionInterval(nSelectedRow, nSelectedRow);
							}

							//
							// If an object has been found then open its properties
							//
							if (nSelectedRow >= 0)
							{
								//
								// Build the properties popup
								//
								SysVarDeviceMenuPopup sysVarDeviceMenupopup = new SysVarDeviceMenuPopup(
										GetConsole(), NewObjId,
										NewObjName, "", "", false);
								// The new object's popup starts with an empty value and
								// description.
								sysVarDeviceMenupopup.setVisible(true);
							}
						}
					}
				}
				proxyAgent = null;
			}
		}

		//
		// Destroy
		//
		else if (event.getActionCommand().equals(EVENT_DESTROY))
		{
			boolean bGoOn = true;
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(),
					Handler.DB_CAPABILITY_SYSTEMVARIABLEMANAGE) == false)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
				bGoOn = false;
			}

			if (bGoOn)
			{
				//
				// Check the user wants to go on with the Destroy..
				//
				if (GetUserDestroyConfirm() == true)
				{
					//
					// Get the selected rows, processed in reverse order
					//
					Vector vSelreverse = tableDeviceMenu.GetSelectedRows();
					// One agent proxy is reused for every destroy call in the loop.
					AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();

					// The selection is walked from its last entry to its first, and the table is
					// reloaded after each successful destroy.
					for (int index = vSelreverse.size() - 1; index >= 0; index--)
					{
						int row = ((Integer) vSelreverse.elementAt(index))
						.intValue();
						Integer id = tableDeviceMenu
						.GetRowObjectId(row);
						Hashtable hashtableExecute = new Hashtable();
						hashtableExecute.put(Handler.DB_PARAM_OBJECTID, id);

						//
						// Execute the Destroy action on the Metrix Agent
						//
						if (proxyAgent
								.PerformAction(
										Handler.DB_ACTNAME_SYSTEMVARIABLES_DESTROY,
										hashtableExecute) == true)
						{
							// A failed destroy is skipped without a message, and the loop goes on
							// with the remaining rows.
							if (proxyAgent.GetLatestResult() == 0)
							{
								//
								// Success
								//
								tableDeviceMenu.Reload();
							}
						}
					}
					proxyAgent = null;
				}
			}
		} else
			super.actionPerformed(event);
	}

	/******************************************************************************
	 * Return the value of the help ID.
	 * 
	 * @return String : Help ID.
	 *****************************************************************************/
	public String GetOnlineHelpID()
	{
		// Help page for the node itself; the device-menu and report tables return their own pages.
		return "fpac_introduction/fpac_concept_system_variables";
	}

	public String GetNodeIconId()
	{
		return "settings/sysvars.gif";
	}

	public String GetHeaderIconId()
	{
		return "settings/sysvars_l.gif";
	}

}
