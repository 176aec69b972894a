/*
 * Shows a sortable table of agent modules in one of two modes fixed at construction. Direct mode
 * lists the modules a live agent reports, with their versions. Rollout mode lists the modules
 * configured for a rollout object, with load, mandatory and customised markers. The constructor
 * builds the columns and context actions for the chosen mode, and Reload fills rows through
 * clientAgent requests. actionPerformed turns menu events into load or unload requests, then
 * reloads and tells the owning console node. In rollout mode, hashIsMandatory is rebuilt on each
 * reload and read by the unload handler.
 */
package com.velrania.console.datatable;

import com.velrania.console.enums.OSFamily;
import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DAAgentModulesCN;
import com.velrania.console.popup.ACLoadedModuleEntryPopup;
import com.velrania.console.popup.ACRelaySettingsPopup;
import com.velrania.console.popup.AutoDisplayPopup;
import com.velrania.console.popup.SelectAgentModulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ModuleSettingsPopupTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableAgentModules extends DataTableSorting
{
	/////////////////////////////////////////////////////////////////////////////////
	// Members
	/////////////////////////////////////////////////////////////////////////////////
	AgentXmlProxy			clientAgent;
	/**
	 * When non-null, this is cast to DAAgentModulesCN and told through OnModuleListUpdate after
	 * the module list changes.
	 */
	ConsoleNode				consoleNode;
	/**
	 * Selects the mode for the object's whole life and is unboxed on every check, so it must not
	 * be null.
	 */
	Boolean					fDirectAccess;
	/**
	 * Sent as the rollout id in rollout requests and passed to the settings and module selection
	 * popups.
	 */
	Integer					iObjectId;
	/**
	 * Filters rollout rows by platform support and must be non-null before SetOSFamily or
	 * ReloadRollout runs.
	 */
	OSFamily				eOSF;

	/**
	 * Hidden last column holding the raw, untranslated module name, in both modes; popups, unload
	 * requests and GetModuleName read it by row index.
	 */
	private DataColumn		modulesNameColumn;

	//	DeploymentConsole (RollOut)
	private DataColumn		colId;
	/**
	 * The load icon column exists only in rollout mode and stays null in direct mode, where
	 * GetSelectedModulesStatus cannot be used.
	 */
	private DataColumn		colLoad;
	/**
	 * Maps each rollout row's object id to its mandatory flag so the unload handler can skip
	 * mandatory modules.
	 */
	private Hashtable		hashIsMandatory					= null;

	/**
	 * Only the pair for the current mode is created; the other pair stays null.
	 */
	public ActionItem		actionRolloutLoadModules;
	public ActionItem		actionRolloutUnloadModules;
	public ActionItem		actionLoadModules;
	public ActionItem		actionUnloadModules;

	/**
	 * Filled from the relay settings dialog after it closes; the name, port and enabled values are
	 * only overwritten when fRelayChanged is true.
	 */
	public boolean			fRelayChanged					= false;
	public boolean			fRelayEnabled					= false;
	public String			strRelayParentName				= null;
	public String			strRelayParentPort				= null;

	/**
	 * Receives one status string per rollout row, in row order, during ReloadRollout.
	 */
	private Vector			vecStatus						= null;

	/**
	 * Status values returned by GetSelectedModulesStatus for the current selection.
	 */
	public static final String MODULE_MANDATORY				= "module_mandatory";
	public static final String MODULE_LOADED				= "module_loaded";
	public static final String MODULE_UNLOADED				= "module_unloaded";
	public static final String MODULE_BOTH					= "module_both";

	//	event names for context menu
	public static final String EVENT_LOADMODULES			= "event_loadmodule";
	/**
	 * Action commands carried by the ActionItems and matched by string in actionPerformed.
	 */
	public static final String EVENT_UNLOADMODULES			= "event_unloadmodule";
	public static final String EVENT_ROLLOUT_LOADMODULES	= "event_rollout_loadmodule";
	public static final String EVENT_ROLLOUT_UNLOADMODULES	= "event_rollout_unloadmodule";
	public static final String EVENT_ROLLOUT_MODULEPROPERTIES = "event_rollout_moduleproperties";

	/////////////////////////////////////////////////////////////////////////////////
	// Construction
	/////////////////////////////////////////////////////////////////////////////////
	public DataTableAgentModules(DefaultMutableTreeNode node, ConsoleNodeServices console, String strCacheKey, AgentXmlProxy srvAgent, ConsoleNode consoleNode, Boolean fDirectAccess, Integer iObjectId, OSFamily eOSF, boolean fSortable)
	{
		super(node, console, strCacheKey, fSortable);

		this.clientAgent		= srvAgent;
		this.fDirectAccess		= fDirectAccess;
		this.iObjectId			= iObjectId;
		this.consoleNode		= consoleNode;
		this.eOSF				= eOSF;

		//
		//	Create columns.
		//
		if (this.fDirectAccess)
		{
			// Direct-mode layout is Name, Version and the hidden raw name; ReloadDirectAccess
			// builds each row in exactly this order.
			AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_VERSION_"));
			this.modulesNameColumn = AddHiddenColumn("");

			this.actionLoadModules		= new ActionItem("_ACTION_LOADMODULES_",	"_TOOLTIP_LOAD_MODULES_",	"rollout/loadmodules.gif",		EVENT_LOADMODULES,		this, 1);
			this.actionUnloadModules	= new ActionItem("_ACTION_UNLOADMODULES_",	"_TOOLTIP_UNLOAD_MODULES_",	"rollout/unloadmodules.gif",	EVENT_UNLOADMODULES,	this, 2);
		}
		else
		{
			//	Create columns.
			AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
			// Rollout layout is Name, Load icon, Customised icon, hidden object id and hidden raw
			// name; ReloadRollout adds five cells per row in this order.
			this.colLoad			= AddColumn(WidgetLocale.Lookup("_COLNAME_LOAD_"));
			AddColumn(WidgetLocale.Lookup("_COLNAME_CUSTOMISED_"));
			this.colId				= AddHiddenColumn("");
			this.modulesNameColumn	= AddHiddenColumn("");

			//	DeploymentConsole (RollOut)
			this.actionRolloutLoadModules = new ActionItem(
					"_ACTION_ROLLOUT_LOADMODULES_",
					"_TOOLTIP_LOAD_MODULES_",
					"rollout/loadmodules.gif",
					EVENT_ROLLOUT_LOADMODULES,
					this, 2)
			{
				// Disabled when every selected row is loaded or every one is mandatory. Otherwise
				// the ROLLOUTMANAGE capability decides. For example, one loaded and one unloaded
				// row give MODULE_BOTH, so the item is enabled if the right is held.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if ((GetSelectedModulesStatus().equals(MODULE_LOADED)) || (GetSelectedModulesStatus().equals(MODULE_MANDATORY)))
					{
						this.setEnabled(false);
					}
					else
					{
						this.setEnabled(CheckCapabilitiesRights.CheckCapability(DataTableAgentModules.this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE));
					}
				}
			};

			this.actionRolloutUnloadModules = new ActionItem(
					"_ACTION_ROLLOUT_UNLOADMODULES_",
					"_TOOLTIP_UNLOAD_MODULES_",
					"rollout/unloadmodules.gif",
					EVENT_ROLLOUT_UNLOADMODULES,
					this, 2)
			{
				// Mirrors the load rule: disabled when the selection is all unloaded or all
				// mandatory.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					if ((GetSelectedModulesStatus().equals(MODULE_UNLOADED)) || (GetSelectedModulesStatus().equals(MODULE_MANDATORY)))
					{
						this.setEnabled(false);
					}
					else
					{
						this.setEnabled(CheckCapabilitiesRights.CheckCapability(DataTableAgentModules.this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE));
					}
				}
			};
		}
	}

	/**
	 * Only the ZONE_TABLE_MISC layer gets actions, the pair for the current mode; every other
	 * layer gets null.
	 */
	public Vector GetActionLayer(int iActionLayer)
	{
		if (this.fDirectAccess)
		{
			if (iActionLayer == DynamicActions.ZONE_TABLE_MISC)
			{
				Vector vecResult = new Vector();
				vecResult.add(this.actionLoadModules);
				vecResult.add(this.actionUnloadModules);
				return vecResult;
			}
		}
		else
		{
			//	DeploymentConsole (RollOut)
			if (iActionLayer == DynamicActions.ZONE_TABLE_MISC)
			{
				Vector vecResult = new Vector();
				vecResult.add(this.actionRolloutLoadModules);
				vecResult.add(this.actionRolloutUnloadModules);
				return vecResult;
			}
		}

		return null;
	}

	/**
	 * Reloads only when an already defined family changes. Moving away from an undefined family
	 * just stores the new value without reloading.
	 */
	public void SetOSFamily(OSFamily eOSF)
	{
		boolean fReload = false;

		if (this.eOSF.isUndefined() == false)
		{
			if (this.eOSF.equals(eOSF) == false)
			{
				fReload = true;
			}
		}

		this.eOSF = eOSF;

		if (fReload == true)
		{
			Reload();
		}
	}

	/**
	 * Rows are cleared first so the mode loader appends a fresh list rather than adding to old
	 * rows; the base Reload runs afterwards.
	 */
	public void Reload()
	{
		RemoveAllRows();

		if (this.fDirectAccess)
		{
			ReloadDirectAccess();
		}
		else
		{
			ReloadRollout();
		}

		super.Reload();
	}

	/**
	 * Without AGENTCONFIGREAD an error dialog is shown and the table stays empty, because Reload
	 * has already cleared it.
	 */
	public void ReloadDirectAccess()
	{
		//	Check capabilities - client side validation.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			return;
		}

		Hashtable hashInputParams = new Hashtable();
		if (hashInputParams == null)
		{
			return;
		}

		//
		//	Perform the action
		//
		if (this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, hashInputParams) == false)
		{
			return;
		}

		//
		//	Get result details.
		//
		Vector vecModuleNames = this.clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		// If the agent returns no value list, the table stays empty.
		if (vecModuleNames == null)
		{
			return;
		}

		// Versions, when present, are read by the same index i as the names. When absent, each
		// module's version is fetched with its own GET request.
		Vector vecVersion = this.clientAgent.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_MODULEVERSION);
		Vector resultsVector = new Vector();
		if (resultsVector == null)
		{
			return;
		}

		String strVersion;
		String strModuleName;
		for (int i = 0; i < vecModuleNames.size(); i++)
		{
			//	Try to use version from module listing.
			strVersion = null;
			strModuleName = (String)vecModuleNames.elementAt(i);

			if (vecVersion != null)
			{
				strVersion = new String(vecVersion.elementAt(i).toString());
			}
			else
			{
				//		Issuing Get() to retrieve version.
				Hashtable hashFillParams = new Hashtable();
				// Per-module GET request keyed by the raw module name.
				hashFillParams.put(Handler.AGTMOD_PARAM_MODULENAME, strModuleName);

				//	Perform the action
				if (this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_GET, hashFillParams) == true)
				{
					Vector getValues = this.clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					Hashtable hashValues;

					// If the GET returns several entries, the version from the last one is kept.
					for (int g = 0; getValues != null && g < getValues.size(); g++)
					{
						hashValues	= (Hashtable)getValues.elementAt(g);
						strVersion	= (String)hashValues.get(Handler.AGTMOD_ATTRNAME_MODULEVERSION);
					}
				}
				else
				{
					// On failure strVersion stays null, and the row is still added with an empty
					// version cell.
					System.out.println("*** FAILED !! ************************");
				}
			}

			// Display name is the localized lookup of the raw name; the raw name itself goes to
			// the hidden column.
			Vector rowVector = new Vector();
			rowVector.add(WidgetLocale.Lookup(strModuleName));
			rowVector.add(strVersion);
			rowVector.add(strModuleName);

			resultsVector.add(rowVector);
		}

		// All rows are added in one call after the loop.
		AddListRow(resultsVector);
	}

	/**
	 * Returns silently, leaving an empty table, when the user lacks ROLLOUTREAD.
	 */
	public void ReloadRollout()
	{
		//	Check capabilities - client side validation.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD) == false)
		{
			return;
		}

		Hashtable hashInputParams = new Hashtable();
		if (hashInputParams == null)
		{
			return;
		}

		// Rollout id that scopes the module query.
		hashInputParams.put(Handler.DB_PARAM_ROLLOUTID, this.iObjectId);

		//
		//	Perform the action
		//
		if (this.clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULES, hashInputParams) == false)
		{
			return;
		}

		//
		//	Get result details.
		//
		Vector vecModuleNames = this.clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		if (vecModuleNames == null)
		{
			return;
		}

		// Rebuilt only after a successful query; if the request fails earlier, the previous map
		// and status list remain.
		this.hashIsMandatory = new Hashtable();
		this.vecStatus = new Vector();

		Vector resultsVector = new Vector();
		if (resultsVector == null)
		{
			return;
		}

		for (int i = 0; i < vecModuleNames.size(); i++)
		{
			Hashtable hashModule = (Hashtable)vecModuleNames.elementAt(i);
			
			if (hashModule != null)
			{
				// A module is dropped when the current OS family's support flag is 0. For example,
				// with eOSF Linux and a linux flag of 0, the row is skipped. A family matching
				// none of the three checks keeps every module.
				Integer	windows = (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONWINDOWS);
				Integer	linux 	= (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONLINUX);
				Integer	macox 	= (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONMACOSX);

				if (	(eOSF.isWindows() && (windows.intValue() == 0))
					||	(eOSF.isLinux() && (linux.intValue() == 0))
					||	(eOSF.isMacosx() && (macox.intValue() == 0)))
				{
					continue;
				}
				
				Vector rowVector = new Vector();
				if (rowVector != null)
				{
					String strModuleName = hashModule.get(Handler.DB_PARAM_NAME).toString();
					
					// These core module names are never shown in the rollout table.
					if (!strModuleName.equals("AgentSecurity") && !strModuleName.equals("AgentTcpIp") && !strModuleName.equals("AgentUI") && !strModuleName.equals("AgentReboot") && !strModuleName.equals("AgentDebug") && !strModuleName.equals("AgentModules"))
					{
						rowVector.add(WidgetLocale.Lookup(strModuleName));
						//	Imageicon.
						Integer iLoad = (Integer)hashModule.get(Handler.DB_PARAM_LOAD);
						Integer iMandatory = (Integer)hashModule.get(Handler.DB_PARAM_ISMANDATORY);
						Integer iDefault = (Integer)hashModule.get(Handler.DB_PARAM_DEFAULT);
						Integer iObjectId = (Integer)hashModule.get(Handler.DB_PARAM_OBJECTID);
	
						// Mandatory takes precedence: a flag of 1 shows the always icon and
						// MODULE_MANDATORY whatever the load value is. Otherwise load 0 means
						// unloaded and any other value means loaded.
						if (iMandatory.intValue() == 1)
						{
							rowVector.add(IconTable.LoadImageIcon("admin/security/always.gif"));
							this.vecStatus.add(MODULE_MANDATORY);
						}
						else
						{
							if (iLoad.intValue() == 0)
							{
								rowVector.add(IconTable.LoadImageIcon("no.png"));
								this.vecStatus.add(MODULE_UNLOADED);
							}
							else
							{
								rowVector.add(IconTable.LoadImageIcon("yes.png"));
								this.vecStatus.add(MODULE_LOADED);
							}
						}
		
						// A pencil marks a module whose default is 0, shown in the Customised
						// column; other modules get an icon loaded from an empty path.
						if (iDefault.intValue() == 0)
						{
							rowVector.add(IconTable.LoadImageIcon("rollout/pencil.gif"));
						}
						else
						{
							rowVector.add(IconTable.LoadImageIcon(""));
						}
						// The object id stored here in the hidden colId column is the same key put
						// into hashIsMandatory, so unload can look the flag up per row.
						rowVector.add(iObjectId);
						rowVector.add(strModuleName);
						this.hashIsMandatory.put(iObjectId, iMandatory);
	
						resultsVector.add(rowVector);
					}
				}
			}
		}

		AddListRow(resultsVector);
	}

	/**
	 * Requires a non-empty selection, since elementAt(0) is read directly, and uses only the first
	 * selected row.
	 */
	public void PropertiesInvoked()
	{
		Vector vecSelected = GetSelectedRows();
		int iFirst = ((Integer)vecSelected.elementAt(0)).intValue();		// If not selected empties, do not allow ContextMenu to pop up.

		if (this.fDirectAccess)
		{
			//	Show module's settings.
			String strModuleName = (String)this.modulesNameColumn.GetAt(iFirst);
			new ACLoadedModuleEntryPopup(this.clientAgent, strModuleName, GetConsole()).setVisible(true);
		}
		else
		{
			//	DeploymentConsole (RollOut)
			//	Relay may be special exception.
			ShowModulePropertiesPopup(iFirst);
		}
	}

	/**
	 * Opens the same settings popup as PropertiesInvoked, but for the clicked row.
	 */
	public void RowDoubleClicked(int row)
	{
		if (this.fDirectAccess)
		{
			//	Show module's settings.
			String strModuleName = (String)this.modulesNameColumn.GetAt(row);
			new ACLoadedModuleEntryPopup(this.clientAgent, strModuleName, GetConsole()).setVisible(true);
		}
		else
		{
			//	DeploymentConsole (RollOut)
			ShowModulePropertiesPopup(row);
		}
	}

	//	DeploymentConsole (RollOut)
	//	Relay may be special exception.
	public void ShowModulePropertiesPopup(int row)
	{
		// Requires ROLLOUTMANAGE. The popup is chosen from the raw module name, and a null popup
		// means the module has no settings. The table reloads after setVisible returns, and relay
		// values are then copied from the dialog's fields.
		String strModuleName = (String)this.modulesNameColumn.GetAt(row);
		if (strModuleName != null)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false)
			{
				return;
			}

			AutoDisplayPopup priceyDialog = ModuleSettingsPopupTools.GetSettingsPopup(strModuleName, this.iObjectId, GetConsole());

			if (priceyDialog != null)
			{
				priceyDialog.setVisible(true);

				Reload();

				if (priceyDialog instanceof ACRelaySettingsPopup)
				{
					this.fRelayChanged = ((ACRelaySettingsPopup)priceyDialog).fChanged;

					if (this.fRelayChanged == true)
					{
						this.fRelayEnabled 		= ((ACRelaySettingsPopup)priceyDialog).fIsEnabled;
						this.strRelayParentName	= ((ACRelaySettingsPopup)priceyDialog).strName;
						this.strRelayParentPort	= ((ACRelaySettingsPopup)priceyDialog).strPort;
					}
				}
			}
			else
			{
				System.out.println("*** Module not configurable: " + strModuleName);
			}
		}
	}

	/**
	 * Direct mode allows editing when the user has AGENTCONFIGREAD and exactly one row is
	 * selected. Rollout mode needs exactly one row, a module outside the list below and
	 * ROLLOUTMANAGE. Every other case returns false.
	 */
	public boolean CanEditSelection()
	{
		if (this.fDirectAccess)
		{
			//	Editable single can *always* handled by DoubleClick.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
			{
				return false;
			}

			if (GetSelectedRows().size() == 1)
			{
				return true;
			}
		}
		else
		{
			//	DeploymentConsole (RollOut)
			Vector vecSelected = GetSelectedRows();

			if (vecSelected.size() == 1)
			{
				Integer iPos = (Integer)vecSelected.elementAt(0);

				String strModuleName = (String)this.modulesNameColumn.GetAt(iPos.intValue());
				if (strModuleName != null)
				{
					// Modules in this list are refused editing from the rollout table.
					if (strModuleName.equals("MtxCoreUtils")) return false;
					if (strModuleName.equals("EventManager")) return false;
					if (strModuleName.equals("NtEvent")) return false;
					if (strModuleName.equals("OsDeployment")) return false;
					if (strModuleName.equals("PerformanceCounters")) return false;
					if (strModuleName.equals("Privacy")) return false;
					if (strModuleName.equals("Registry")) return false;
					if (strModuleName.equals("SendMail")) return false;
					if (strModuleName.equals("Rollout")) return false;
					if (strModuleName.equals("Timer")) return false;
					if (strModuleName.equals("WindowsServices")) return false;
					if (strModuleName.equals("TransferWindow")) return false;
				}

				//	Property invoking may be contexted by certain rights.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false)
				{
					return false;
				}

				return true;
			}
		}

		return false;
	}


	/**
	 * Commands are checked in turn: rollout load, rollout unload, direct load, direct unload. Any
	 * other command goes to the base class.
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (actionEvent.getActionCommand().equals(EVENT_ROLLOUT_LOADMODULES) == true)
		{
			// Every selected row is sent with load 1, including rows already loaded or mandatory;
			// one SETAGENTMODULES request carries them all.
			Vector vecSelected = GetSelectedRows();
			if (vecSelected.size() == 0) return;					// Should never happen.

			//	Load.
			Vector vecAgentModules = new Vector();
			for (int i = 0; i < vecSelected.size(); i++)
			{
				Integer iPos = (Integer)vecSelected.elementAt(i);

				Hashtable hashModule = new Hashtable();
				hashModule.put(Handler.DB_PARAM_OBJECTID, this.colId.GetAt(iPos.intValue()));
				hashModule.put(Handler.DB_PARAM_LOAD, new Integer(1));

				vecAgentModules.add(hashModule);
			}

			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_VALUES, vecAgentModules);

			//	Action: Channel Modules.
			this.clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULES, hashParams);

			//	Update data table.
			Reload();

			//	Update ConsoleNode.
			if (this.consoleNode != null)
			{
				DAAgentModulesCN agentModuleCN = (DAAgentModulesCN)this.consoleNode;
				agentModuleCN.OnModuleListUpdate();
			}
		}
		else
		{
		if (actionEvent.getActionCommand().equals(EVENT_ROLLOUT_UNLOADMODULES) == true)
		{
			Vector vecSelected = GetSelectedRows();
			if (vecSelected.size() == 0) return;					// Should never happen.

			//	Unload.
			//	Filter mandatory modules (can not forwarded anyway).
			Vector vecAgentModules = new Vector();
			for (int i = 0; i < vecSelected.size(); i++)
			{
				Integer iPos = (Integer)vecSelected.elementAt(i);
				// Mandatory rows are filtered out here using hashIsMandatory. For example,
				// selecting ids 5 and 7 where only 7 is mandatory sends just id 5 with load 0.
				Integer iId = (Integer)this.colId.GetAt(iPos.intValue());

				//	Obey mandatory flag for all modules!
				boolean fPass = true;
				if (((Integer)this.hashIsMandatory.get(iId)).intValue() != 0)
				{
					fPass = false;
				}

				if (fPass == true)
				{
					Hashtable hashModule = new Hashtable();
					hashModule.put(Handler.DB_PARAM_OBJECTID, iId);
					hashModule.put(Handler.DB_PARAM_LOAD, new Integer(0));

					vecAgentModules.add(hashModule);
				}
			}

			Hashtable hashParams = new Hashtable();
			hashParams.put(Handler.DB_PARAM_VALUES, vecAgentModules);

			//	Action: Channel Modules.
			this.clientAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULES, hashParams);

			//	Update data table.
			Reload();

			//	Update ConsoleNode.
			if (this.consoleNode != null)
			{
				((DAAgentModulesCN)this.consoleNode).OnModuleListUpdate();
			}
		}
		else
		{
		if (actionEvent.getActionCommand().equals(EVENT_LOADMODULES) == true)
		{
			// Direct-mode events are ignored in rollout mode.
			if (this.fDirectAccess == false)
			{
				return;
			}

			//	Check capabilities - client side validation.
			if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == false)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			//	Ok, what module to load?
			int iOldCount = GetRowCount();
			new SelectAgentModulePopup(this.clientAgent, this.iObjectId, consoleServices, this.eOSF).setVisible(true);

			//	Refresh lists.
			Reload();

			//	Update ConsoleNode.
			if (iOldCount != GetRowCount())
			{
				if (this.consoleNode != null)
				{
					((DAAgentModulesCN)this.consoleNode).OnModuleListUpdate();
				}
			}
		}
		else
		{
		if (actionEvent.getActionCommand().equals(EVENT_UNLOADMODULES) == true)
		{
			if (this.fDirectAccess == false)
			{
				return;
			}

			//	Check capabilities - client side validation.
			if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == false)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}

			//	Ask whether the unload should be persistent.
			int iSelected = OptionPane.ShowConfirmCancelDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CONFIRM_UNLOADMODULE_"), OptionPane.INFORMATION_MESSAGE);
			// Yes means a persistent unload and No a non-persistent one; Cancel aborts before any
			// request.
			if (iSelected == OptionPane.CANCEL_OPTION)
			{
				//	Canceled.
				return;
			}

			Hashtable hashInputParams = null;
			Boolean fPersistent;

			if (iSelected == OptionPane.YES_OPTION)
			{
				fPersistent = new Boolean(true);
			}
			else
			{
				fPersistent = new Boolean(false);
			}

			//	Unload the selected modules.
			Vector vecSelected = GetSelectedRows();
			if (vecSelected.size() == 0)			// Should never happen.
			{
				return;
			}

			Vector vecModulesList = new Vector();
			if (vecModulesList == null)
			{
				return;
			}
			int iOldCount = GetRowCount();

			// Each selected module is unloaded with its own request. A module counts as failed
			// when the request fails or the agent's latest result is nonzero.
			for (int i = 0; i < vecSelected.size(); i++)
			{
				int iPos = ((Integer)vecSelected.elementAt(i)).intValue();

				//	Perform action.
				hashInputParams = new Hashtable();
				if (hashInputParams == null)
				{
					vecModulesList.add((String)this.modulesNameColumn.GetAt(iPos));
					continue;
				}

				hashInputParams.put(Handler.AGTMOD_PARAM_MODULENAME,		(String)this.modulesNameColumn.GetAt(iPos));
				hashInputParams.put(Handler.AGTMOD_PARAM_MODULEPERSISTENT,	fPersistent);

				//	Perform the action
				if (this.clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENTMODULES_UNLOAD, hashInputParams) == false)
				{
					vecModulesList.add((String)this.modulesNameColumn.GetAt(iPos));
					continue;
				}

				//	Grab one result.
				if (this.clientAgent.GetLatestResult() != 0)
				{
					vecModulesList.add((String)this.modulesNameColumn.GetAt(iPos));
				}
			}

			//	Failed modules.
			if (vecModulesList.size() > 0)
			{
				// Builds a comma-separated list of localized names. For example, two failures give
				// "A, B" with no trailing separator.
				String strModulesList = new String();

				for (int i = 0; i < vecModulesList.size(); i++)
				{
					String strNextItem = vecModulesList.elementAt(i).toString();

					strModulesList += WidgetLocale.Lookup(strNextItem);

					if (i != vecModulesList.size() - 1)
					{
						strModulesList += ", ";
					}
				}

				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_FAILEDUNLOADFOLLOWINGMODULES_") + " " + strModulesList, OptionPane.ERROR_MESSAGE);
			}

			//	Reload module list to update Console.
			Reload();

			//	Update ConsoleNode.
			if (iOldCount != GetRowCount())
			{
				// Notification happens only if the row count changed, so a fully failed unload
				// does not notify the node.
				if (this.consoleNode != null)
				{
					((DAAgentModulesCN)this.consoleNode).OnModuleListUpdate();
				}
			}
		}
		else
		{
			// Unmatched commands keep the base table's handling.
			super.actionPerformed(actionEvent);
		}
		}
		}
		}
	}

	/**
	 * Returns the help-topic id for this type.
	 */
	public String GetOnlineHelpID()
	{
		// Fixed help topic id, the same in both modes.
		return "fpac_introduction/fpac_concept_agent_configuration_subnode_moduleconfiguration_config";
	}

	/**
	 * Only valid in rollout mode. Counts selected rows whose load icon text ends with yes.png or
	 * no.png, and rows with the mandatory icon match neither. Returns BOTH as soon as both counts
	 * are nonzero. For example, loaded plus mandatory gives LOADED, and all mandatory gives
	 * MANDATORY. An empty selection gives an empty string.
	 */
	public String GetSelectedModulesStatus()
	{
		Vector vecSelected = GetSelectedRows();
		if (vecSelected.size() == 0) return "";		// Should not be possible!

		int iLoaded = 0;
		int iUnLoaded = 0;

		for (int i = 0; i < vecSelected.size(); i++)
		{
			Integer iPos = (Integer)vecSelected.elementAt(i);

			//	Evaluate required ActionItems.
			//	Now, any state of loaded and unloaded is expected to COEXIST.
			//	Therefore, always three options possible here: loaded, unloaded and both!
			ImageIcon curIcon = (ImageIcon)this.colLoad.GetAt(iPos.intValue());
			String strUrl = curIcon.toString();

			if (strUrl.endsWith("yes.png") == true)
			{
				iLoaded++;
			}
			else
			if (strUrl.endsWith("no.png") == true)
			{
				iUnLoaded++;
			}

			if ((iLoaded != 0) && (iUnLoaded != 0))
			{
				//	Not really interesting any more.
				return MODULE_BOTH;
			}
		}

		if (iLoaded != 0) return MODULE_LOADED;
		if (iUnLoaded != 0) return MODULE_UNLOADED;

		return MODULE_MANDATORY;
	}

	public void SetPreferredSize(Dimension size)
	{
		// Sets the scrollable viewport size of the underlying spreadsheet widget rather than the
		// component size.
		this.spreadsheetWidget.setPreferredScrollableViewportSize(size);
	}

	public String GetModuleName(int iAtRow)
	{
		// Returns the raw, untranslated name from the hidden column, not the localized display
		// text.
		return (String)this.modulesNameColumn.GetAt(iAtRow);
	}
}
