/*
 * Presents the agent modules of one agent or one rollout as a sortable table and lets the operator
 * load, unload or configure them. A direct-access flag given to the constructor picks one of two
 * modes for the life of the object. The mode fixes the columns, which action items exist, and
 * which branch Reload, actionPerformed and the enable checks follow. In direct mode rows come from
 * requests sent through the given agent proxy. In rollout mode they come from rollout requests
 * sent through the console's proxy for the given rollout id, filtered by the platform flags. Load,
 * unload and settings changes end with Reload, which rebuilds the rows and the id-to-mandatory map
 * that the rollout unload step reads.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.DAAgentConfigCN;
import com.velrania.console.popup.ACLoadedModuleEntryPopup;
import com.velrania.console.popup.ACRelaySettingsPopup;
import com.velrania.console.popup.AutoDisplayPopup;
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

public class DataTableRolloutLoadedModules extends DataTableSorting
{
	/**
	 * Proxy to the agent used for every direct-mode request (list, get, unload); rollout-mode
	 * requests go through the console's own proxy instead.
	 */
	AgentXmlProxy clientAgent;
	ConsoleNode	consoleNode;
	/**
	 * Set once at construction: true selects the agent-module mode, false the rollout mode, and
	 * most methods branch on it.
	 */
	Boolean fDirectAccess;
	/**
	 * Rollout id sent with the module request and passed to the settings popup in rollout mode.
	 */
	Integer iObjectId;
	/**
	 * Platform flags of the rollout; Reload keeps a module only if a set flag meets a support
	 * value of 1 for that platform. The setters below can change them, taking effect on the next
	 * Reload.
	 */
	boolean fWindows;
	boolean fLinux;
	boolean fMacOSX;
	boolean fSolaris;
	/**
	 * When false, Reload drops the OsDeployment, PatchManagementPremium and PowerManagement
	 * modules from the rollout list.
	 */
	boolean fNtSpecificAvailable;
	
	/**
	 * Hidden column holding the raw module name; popups, unload requests and the properties check
	 * read it, while the visible column holds the localized name.
	 */
	private DataColumn modulesNameColumn;
	private DataColumn modulesDisplayedNameColumn;
	private DataColumn modulesVersionColumn;
	/**
	 * Hidden rollout-mode column with each module's object id, the key sent in load and unload
	 * requests and used in hashIsMandatory.
	 */
	private DataColumn colId;
	/**
	 * Rollout-mode column of status icons; GetSelectedModulesStatus reads the selection state from
	 * it.
	 */
	private DataColumn colLoad;
	private DataColumn colDefault;

	/**
	 * Maps a module's object id to its mandatory flag; rebuilt on each successful rollout-mode
	 * Reload and read by the rollout unload step to leave mandatory modules out.
	 */
	private Hashtable hashIsMandatory = null;
	
	/**
	 * Stores the mode and platform settings, then adds columns in the same order Reload fills each
	 * row vector, so a new column must go at the matching position in both places. Only the action
	 * items of the chosen mode are created; the others stay null.
	 */
	public DataTableRolloutLoadedModules(DefaultMutableTreeNode node,
            ConsoleNodeServices services, String strName, 
            AgentXmlProxy clientAgent, ConsoleNode Node, Boolean fDirectAccess, Integer iObjectId, Boolean fWindows, boolean fLinux, boolean fMacOSX, boolean fSolaris, boolean fNtSpecificAvailable,
            boolean fExecutive)
    {
        super (node, services, strName, fExecutive);
        this.clientAgent = clientAgent;
        this.fDirectAccess = fDirectAccess;
        this.iObjectId = iObjectId;
        this.consoleNode = Node;
        this.fWindows = fWindows;
        this.fLinux = fLinux;
        this.fMacOSX = fMacOSX;
        this.fSolaris = fSolaris;
        this.fNtSpecificAvailable = fNtSpecificAvailable;
        if (this.fDirectAccess)
		{
	        // Direct mode: name, version, then hidden raw name, in the order Reload appends them.
	        modulesDisplayedNameColumn = AddColumn (WidgetLocale.Lookup("_COLNAME_NAME_"));
			modulesVersionColumn = AddColumn (WidgetLocale.Lookup("_COLNAME_VERSION_"));
			modulesNameColumn = AddHiddenColumn ("");
			actionLoadModules = new ActionItem ("_ACTION_LOADMODULES_", "_TOOLTIP_LOAD_MODULES_", "rollout/loadmodules.gif", EVENT_LOADMODULES, this, 1);
			actionUnloadModules = new ActionItem ("_ACTION_UNLOADMODULES_", "_TOOLTIP_UNLOAD_MODULES_", "rollout/unloadmodules.gif", EVENT_UNLOADMODULES, this, 2);
		}
		else
		{
			// Rollout mode: name, load icon, customised icon, then hidden object id and raw name.
			modulesDisplayedNameColumn = AddColumn (WidgetLocale.Lookup("_COLNAME_NAME_"));
			colLoad = AddColumn (WidgetLocale.Lookup("_COLNAME_LOAD_"));
			colDefault = AddColumn (WidgetLocale.Lookup("_COLNAME_CUSTOMISED_"));
			colId = AddHiddenColumn ("");
			modulesNameColumn = AddHiddenColumn ("");
	
			actionRolloutLoadModules = new ActionItem ("_ACTION_ROLLOUT_LOADMODULES_", 
	        		"_TOOLTIP_LOAD_MODULES_",
	        		"rollout/loadmodules.gif", 
	        		EVENT_ROLLOUT_LOADMODULES, this, 2 )
			{
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Disabled when the whole selection is already loaded or mandatory; a mixed or
					// empty selection falls through to the rollout manage capability check.
					if ((DataTableRolloutLoadedModules.this.GetSelectedModulesStatus().equals("module_loaded") == true) || (DataTableRolloutLoadedModules.this.GetSelectedModulesStatus().equals("module_mandatory") == true))
						setEnabled(false);
					else
					{
						if (CheckCapabilitiesRights.CheckCapability(DataTableRolloutLoadedModules.this.GetConsole(),  Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false)
							setEnabled(false);
						else
							setEnabled(true);
					}						
				}
			};
			actionRolloutUnloadModules = new ActionItem ("_ACTION_ROLLOUT_UNLOADMODULES_", 
					"_TOOLTIP_UNLOAD_MODULES_",
					"rollout/unloadmodules.gif", 
					EVENT_ROLLOUT_UNLOADMODULES, this, 2 )
			{
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Mirror of the load check: disabled when everything selected is unloaded or
					// mandatory.
					if ((DataTableRolloutLoadedModules.this.GetSelectedModulesStatus().equals("module_unloaded") == true) || (DataTableRolloutLoadedModules.this.GetSelectedModulesStatus().equals("module_mandatory") == true))
						setEnabled(false);
					else
					{
						if (CheckCapabilitiesRights.CheckCapability(DataTableRolloutLoadedModules.this.GetConsole(),  Handler.DB_CAPABILITY_ROLLOUTMANAGE) == false)
							setEnabled(false);
						else
							setEnabled(true);
					}						
				}
			};
			actionRolloutModuleProperties = new ActionItem (	
					"_ACTION_ROLLOUT_MODULEPROPERTIES_", 
					"_TOOLTIP_MODULE_PROPERTIES_", 
					"menus/properties.gif", 
					EVENT_ROLLOUT_MODULEPROPERTIES, this, 2 )
			{
				@Override
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Enabled only for exactly one selected row whose module is not in the list
					// below and only when the user holds the rollout manage capability.
					Vector vecSel = DataTableRolloutLoadedModules.this.GetSelectedRows();
                    if (vecSel.size() == 1)
                    {
                    	Integer iRow = (Integer)vecSel.elementAt(0);
                        String strName = (String)DataTableRolloutLoadedModules.this.modulesNameColumn.GetAt(iRow);
                        // These modules have no configurable settings
                        if ((strName != null) && 
                                (strName.equals ("MtxCoreUtils") == true ||
                                strName.equals ("EventManager") == true ||
                                strName.equals ("NtEvent") == true ||
                                strName.equals ("OsDeployment") == true ||
                                strName.equals ("PerformanceCounters") == true ||
                                strName.equals ("Privacy") == true ||
                                strName.equals ("Registry") == true ||
                                strName.equals ("SendMail") == true ||
                                strName.equals ("Rollout") == true ||
                                strName.equals ("Timer") == true ||
                                strName.equals ("WindowsServices") == true ||
                                strName.equals ("TransferWindow") == true ))
						{
							setEnabled(false);
						}
						else
						{
							setEnabled( (CheckCapabilitiesRights.CheckCapability(DataTableRolloutLoadedModules.this.GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) ));
						}
                    }
					else
						setEnabled(false);
				}
			};
		}
	}
	
    /**
     * Supplies this table's actions only for the misc table zone, picking the direct or rollout
     * set by mode; any other layer gets null.
     */
    public Vector GetActionLayer(int nLayer)
    {
    	if (fDirectAccess == true)
    	{
	        if (nLayer == DynamicActions.ZONE_TABLE_MISC)
	        {	
	        	Vector vecActions = new Vector();
	        	vecActions.add(actionLoadModules);
				vecActions.add(actionUnloadModules);
	        	return vecActions;
	        }
    	}
    	else
    	{
    		if (nLayer == DynamicActions.ZONE_TABLE_MISC)
	        {	
	        	Vector vecActions = new Vector();
	        	vecActions.add(actionRolloutLoadModules);
				vecActions.add(actionRolloutUnloadModules);
				vecActions.add(actionRolloutModuleProperties);
	        	return vecActions;
	        }
    	}
        return null;
    }
    
	/**
	 * Clears the rows, refills them for the current mode and then calls the base Reload; the base
	 * call runs even when a capability check or request fails, with no rows added in that case.
	 */
	public void Reload()
	{
		RemoveAllRows();
		
		if (fDirectAccess == true)
		{
			// Without the agent config read capability an error dialog is shown and no request is
			// sent.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
	        {
				OptionPane.ShowMessageDialog (GetConsole(),
						  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						  WidgetLocale.Lookup("_ERRORCODE_12_"),
						  OptionPane.ERROR_MESSAGE);
			}
			else
			{
			Hashtable hashInput = new Hashtable();
			if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, hashInput ) == true)
			{
				// Names and versions come back as separate vectors paired by index, so entry i of
				// each describes the same module.
				Vector vecModuleName = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				Vector vecModuleVersion = clientAgent.GetFieldAsVector(Handler.AGTMOD_ATTRNAME_MODULEVERSION);

				Vector vecData = new Vector();
				
				//  If there's no "version" field then try to get the module version another way:
				//	AGTMOD_ACTNAME_AGENTMODULES_GET with the module name
				for (int i = 0 ; i < vecModuleName.size() ; i++)
				{
					String strName = (String)vecModuleName.elementAt(i);
					
					// Stays blank when neither the list nor the per-module request yields a
					// version.
					String strVersion = new String();
					if (vecModuleVersion != null)
					{
						strVersion = (String)vecModuleVersion.elementAt(i);
					} else {
						// No version vector: ask the agent about this module alone; when several
						// entries come back, the version of the last one is kept.
						Hashtable hashInput2 = new Hashtable();
						hashInput2.put( Handler.AGTMOD_PARAM_MODULENAME, strName );
						if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENTMODULES_GET, hashInput2 ) == true)
						{
							Vector vecModuleVersion2 = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							for (int j = 0 ; j < vecModuleVersion2.size() ; j++)
							{
								Vector vecModuleVersion3 = new Vector();
								Hashtable hashModuleVersion3 = (Hashtable)vecModuleVersion2.elementAt(j);
								strVersion = (String)hashModuleVersion3.get(Handler.AGTMOD_ATTRNAME_MODULEVERSION);
							}
						} else {
							// On failure only a console line is printed; the row is still added
							// with a blank version.
							System.out.println( "*** FAILED !! ************************" );
							
						}
					}

					Vector vecItem = new Vector();
			        // Element order must match the direct-mode columns: localized name, version,
			        // raw name.
			        vecItem.add(WidgetLocale.Lookup(strName));
			        vecItem.add(strVersion);
			        vecItem.add(strName);
			        vecData.add(vecItem);
				}
				AddListRow(vecData);
			}
			}
		}
		else
		{
			// Without rollout read capability nothing is requested and the table stays empty.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD) == true)
	        {
		        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
		        Hashtable request = new Hashtable();
		        request.put(Handler.DB_PARAM_ROLLOUTID, iObjectId);
		        if (proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULES, request) == true)
	            {
	                Vector vecModules = proxy.GetFieldAsVector( Handler.DB_PARAM_VALUES );
		            // Both per-load collections are replaced only after the request succeeds, so a
		            // failed request keeps the previous mandatory map.
		            hashIsMandatory = new Hashtable();
		    		vecStatus = new Vector();
	                Vector vecData = new Vector();
		            for (int i = 0; i < vecModules.size(); i++)
		            {
	                    Hashtable hashModule = (Hashtable)vecModules.elementAt(i);
	                    
	                    Integer iSupportedOnWindows = (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONWINDOWS);
	                    Integer iSupportedOnLinux = (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONLINUX);
	                    Integer iSupportedOnMacOSX = (Integer)hashModule.get(Handler.DB_PARAM_SUPPORTEDONMACOSX);
	                    
	                    // Example: with fWindows false, fLinux true and fMacOSX false, a module
	                    // with Windows support 1 and Linux support 0 fails all three tests and is
	                    // skipped.
	                    if ((fWindows == true && iSupportedOnWindows == 1) || (fLinux == true && iSupportedOnLinux == 1) || (fMacOSX == true && iSupportedOnMacOSX == 1))
	                    {
	                        Vector vecItem = new Vector();
	                        String strValue = hashModule.get(Handler.DB_PARAM_NAME).toString();
                            	
                        	// AgentDebug is never listed; the next three modules are listed only
                        	// when NT-specific modules are available.
                        	if (strValue.equals("AgentDebug") == true)
                        		continue;
                            
                    		if (strValue.equals("OsDeployment") == true && fNtSpecificAvailable == false)
                    			continue;
                         
                    		if (strValue.equals("PatchManagementPremium") == true && fNtSpecificAvailable == false)
                    			continue;
                    			                     	
                    		if (strValue.equals("PowerManagement") == true && fNtSpecificAvailable == false)
                    			continue;
                    		
		                    vecItem.add(WidgetLocale.Lookup(strValue));
	                        
	                        // Mandatory modules get the always icon whatever their load value;
	                        // otherwise load 0 gives no.png and any other value yes.png, file
	                        // names that GetSelectedModulesStatus later tells apart.
	                        Integer iValue = (Integer)hashModule.get(Handler.DB_PARAM_ISMANDATORY);
	                        if (iValue == 1)
	                        {
	                          vecItem.add(IconTable.LoadImageIcon("admin/security/always.gif"));
	                          vecStatus.add("module_mandatory");
	                        }
	                        else
	                        {
	                        	iValue = (Integer)hashModule.get(Handler.DB_PARAM_LOAD);
	                        	if (iValue.intValue() == 0)
	                        	{
	                        		vecItem.add(IconTable.LoadImageIcon("no.png"));
	                        		vecStatus.add("module_unloaded");
	                        	}
	                        	else
	                        	{
	                        		vecItem.add(IconTable.LoadImageIcon("yes.png"));
	                        		vecStatus.add("module_loaded");
	                        	}
	                        }
	                        
	                        // A default value of 0 marks the module as customised with the pencil
	                        // icon.
	                        iValue = (Integer)hashModule.get(Handler.DB_PARAM_DEFAULT);
	                        if (iValue == 0)
		                        vecItem.add(IconTable.LoadImageIcon("rollout/pencil.gif"));
	                        else
		                        vecItem.add(IconTable.LoadImageIcon(""));
	                        iValue = (Integer)hashModule.get(Handler.DB_PARAM_OBJECTID);
	                        vecItem.add(iValue);
	                        vecItem.add (strValue);
	                        // Keyed by the same object id stored in the hidden column, so the
	                        // unload step can look rows up by that id.
	                        hashIsMandatory.put (iValue, (Integer)hashModule.get(Handler.DB_PARAM_ISMANDATORY) );
	                        vecData.add(vecItem);
	                    }
		            }
		            AddListRow(vecData);
	            }
		        proxy = null;
	        }
		}
		super.Reload();
	}

    /**
     * Direct mode opens the loaded-module entry popup for the row's raw name if the user may read
     * agent config; rollout mode opens the module's settings popup.
     */
    @Override
    public void RowDoubleClicked(int nRow)
    {
		if (fDirectAccess == true)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
				return;
			
			String strName = (String)this.modulesNameColumn.GetAt(nRow);
			ACLoadedModuleEntryPopup aclmep = new ACLoadedModuleEntryPopup(clientAgent, strName, GetConsole());
			aclmep.setVisible(true);
		}
		else
		{
			ShowModulePropertiesPopup( nRow );
       }
    }
	
	/**
	 * Opens the settings popup for the row's module when it has a name and the user holds rollout
	 * manage capability. A null popup from the settings tools leads only to a console line and no
	 * reload.
	 */
	void ShowModulePropertiesPopup( int nRow )
	{
		String strModuleName = (String)this.modulesNameColumn.GetAt(nRow);
		if ((strModuleName != null) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE) == true)
        {
			AutoDisplayPopup popup = ModuleSettingsPopupTools.GetSettingsPopup(strModuleName, this.iObjectId, GetConsole());
            
			if (popup != null) 
			{
				popup.setVisible(true);
				
				// Reload runs once setVisible returns, refreshing the load and customised icons
				// from the rollout.
				Reload();
			
				if (popup instanceof ACRelaySettingsPopup)
				{
					// The relay flag is overwritten on every relay popup, so an unchanged popup
					// resets it to false; enabled, name and port are copied only on a change and
					// otherwise keep their earlier values.
					fRelayChanged = ((ACRelaySettingsPopup)popup).fChanged;
					if (fRelayChanged == true)
					{
						fRelayEnabled = ((ACRelaySettingsPopup)popup).fIsEnabled;
						strRelayParentName = ((ACRelaySettingsPopup)popup).strName;
						strRelayParentPort = ((ACRelaySettingsPopup)popup).strPort;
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
     * Editing is offered only in direct mode, with agent config read capability and exactly one
     * selected row; rollout mode always returns false.
     */
    @Override
	public boolean CanEditSelection()
	{
		if (fDirectAccess == true)
		{
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD) == false)
				return false;
					
			Vector vecSel = GetSelectedRows();
			if (vecSel.size() != 1)
				return false;
			return true;
		}
		else
			return false;
	}
	
    
    /**
     * Dispatches on the action command; unknown commands go to the base class. The console proxy
     * fetched first is used only by the rollout load and unload branches.
     */
    public void actionPerformed( ActionEvent ea) 
    {
    	AgentXmlProxy proxy = GetConsole().GetAgentProxy();
    	
	    // Opens the entry popup for the first selected row only, with no mode or capability check
	    // in this branch.
	    if ( ea.getActionCommand() .equals (EVENT_PROPERTIES) ) 
	    {
			Vector vecSel = GetSelectedRows();
			if (vecSel.size() > 0)
			{
				Integer iRow = (Integer)vecSel.elementAt(0);
				String strName = (String)this.modulesNameColumn.GetAt(iRow);
				ACLoadedModuleEntryPopup aclmep = new ACLoadedModuleEntryPopup(clientAgent, strName, GetConsole());
				aclmep.setVisible(true);
			}
	    }
	    else if ( ea.getActionCommand() .equals (EVENT_ROLLOUT_MODULEPROPERTIES) ) 
	    {
        	Vector vecSel = GetSelectedRows();
        	// Settings are shown only for a single selection; any other count does nothing.
        	if (vecSel.size() == 1)
        	{
        		ShowModulePropertiesPopup( (Integer)vecSel.elementAt(0) );
        	}
        } 
	    else if ( ea.getActionCommand() .equals (EVENT_ROLLOUT_LOADMODULES) ) 
	    {
        		Vector vecSel = GetSelectedRows();
        		if (vecSel.size() > 0)
        		{
            		// One entry per selected row carries its object id and load set to 1; all go
            		// in a single request, and Reload runs whether or not that request succeeded.
            		Vector vecValues = new Vector();
        			for (int i = 0 ; i < vecSel.size() ; i++)
        			{
        				Integer iRow = (Integer)vecSel.elementAt(i);
            		
        		        Hashtable hashParams = new Hashtable();
        		        hashParams.put(Handler.DB_PARAM_OBJECTID, colId.GetAt(iRow));
        		        hashParams.put(Handler.DB_PARAM_LOAD, new Integer(1));
        		        vecValues.add(hashParams);
        			}
        			
    	            Hashtable hashParameters = new Hashtable();
    	            hashParameters.put(Handler.DB_PARAM_VALUES, vecValues);
    	
    	            proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULES, hashParameters);
    	            
            		Reload();
        		}
	    } 
	    else if ( ea.getActionCommand() .equals (EVENT_ROLLOUT_UNLOADMODULES) ) 
	    {
	    		Vector vecSel = GetSelectedRows();
        		if (vecSel.size() > 0)
        		{
           		Vector vecValues = new Vector();
        			for (int i = 0 ; i < vecSel.size() ; i++)
        			{
        				Integer iRow = (Integer)vecSel.elementAt(i);
        				Integer iId = (Integer)colId.GetAt(iRow);
        				// Rows whose mandatory flag is not 0 are left out, so selecting only
        				// mandatory modules still sends a request with an empty list. The map
        				// comes from the last rollout Reload and must hold every selected id.
        				if (((Integer)hashIsMandatory.get(iId)).intValue() == 0)
        				{
        	        		Hashtable hashParams = new Hashtable();
        	        		hashParams.put(Handler.DB_PARAM_OBJECTID, iId);
        	        		hashParams.put(Handler.DB_PARAM_LOAD, new Integer(0));
        	        		vecValues.add(hashParams);
        				}
        			}
        			
    	          Hashtable hashParameters = new Hashtable();
    	          hashParameters.put(Handler.DB_PARAM_VALUES, vecValues);
    	
    	          proxy.PerformAction( Handler.DB_ACTNAME_ROLLOUT_SETAGENTMODULES, hashParameters);
        		
	            Reload();
        		}
	    }
	    else if ( ea.getActionCommand() .equals (EVENT_LOADMODULES) ) 
		{
			if (fDirectAccess == true)
			{
				// Needs agent config manage capability; otherwise an error dialog is shown and
				// nothing changes.
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == false)
				{
					OptionPane.ShowMessageDialog (GetConsole(),
							  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							  WidgetLocale.Lookup("_ERRORCODE_12_"),
							  OptionPane.ERROR_MESSAGE);
					return;
				}
					
				// This branch only reloads the list; if the row count differs from before, the
				// parent node is flagged as having a changed list, which needs that parent to be a
				// DAAgentConfigCN for the cast to hold.
				int count = GetRowCount();

	            Reload();
	            
				if (consoleNode != null)
				{
					if (GetRowCount() != count)
						((DAAgentConfigCN)consoleNode.GetParentNode()).fChangedList = true;
				}
			}
        } 
	    else if ( ea.getActionCommand() .equals (EVENT_UNLOADMODULES) ) 
		{
			if (fDirectAccess == true)
			{
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) == false)
				{
					OptionPane.ShowMessageDialog (GetConsole(),
							  WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							  WidgetLocale.Lookup("_ERRORCODE_12_"),
							  OptionPane.ERROR_MESSAGE);
					return;
				}
					
				int count = GetRowCount();
				int iResponse = OptionPane.ShowConfirmCancelDialog(GetConsole(), 
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_CONFIRM_UNLOADMODULE_"), OptionPane.INFORMATION_MESSAGE);
				// 3 cancels; 1 makes the unload persistent
				if (iResponse == OptionPane.CANCEL_OPTION)
					return;

				Boolean fPersistent;
				// Example: YES gives a persistent unload; any other answer that is not cancel
				// gives a non-persistent one.
				if (iResponse == OptionPane.YES_OPTION)
					fPersistent = new Boolean(true);
				else
					fPersistent = new Boolean(false);
				
				// Collects raw names of modules whose unload request went through but returned a
				// non-zero result; a request that fails outright is not reported here.
				Vector vecFailed = new Vector();
				
				Vector vecSel = GetSelectedRows();
				if (vecSel.size() > 0)
				{
					Vector vecSelStrings = new Vector();
					
					for (int i = 0 ; i < vecSel.size() ; i++)
					{
						Integer iRow = (Integer)vecSel.elementAt(i);
						
						Hashtable hashInput = new Hashtable();
						hashInput.put( Handler.AGTMOD_PARAM_MODULENAME, (String)this.modulesNameColumn.GetAt(iRow) );
						hashInput.put( Handler.AGTMOD_PARAM_MODULEPERSISTENT, fPersistent );

						if (clientAgent.PerformAction( Handler.AGTMOD_ACTNAME_AGENTMODULES_UNLOAD, hashInput ) == true)
						{
							if (clientAgent.GetLatestResult() != 0)
								vecFailed.add( (String)this.modulesNameColumn.GetAt(iRow.intValue()) );
						}
					}
					
					if (vecFailed.size() > 0)
					{
						// Joins localized names with a comma and space and no trailing separator:
						// failures A and B give "A, B".
						String strFailed = new String();
						for (int i = 0 ; i < vecFailed.size() ; i++)
						{
							strFailed += WidgetLocale.Lookup(vecFailed.elementAt(i).toString());
							if (i != vecFailed.size() - 1)
								strFailed += ", ";
						}
						 
						OptionPane.ShowMessageDialog (GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_MESSAGEBOX_FAILEDUNLOADFOLLOWINGMODULES_") + " " + strFailed,
								  OptionPane.ERROR_MESSAGE);
					}
					
		            // Reload and the changed-list check run only when something was selected.
		            Reload();
					if (consoleNode != null)
					{
						if (GetRowCount() != count)
							((DAAgentConfigCN)consoleNode.GetParentNode()).fChangedList = true;
					}		
				}
			}
		}
	    else 
	    {
	    	super.actionPerformed( ea );
	    }
	    proxy = null;
	}
	
    /**
     * Summarizes the selection from the load-column icons. An empty selection gives an empty
     * string, and loaded plus unloaded gives MODULE_BOTH as soon as both are seen. Otherwise the
     * result is MODULE_LOADED or MODULE_UNLOADED, and MODULE_MANDATORY only when no selected icon
     * ends in yes.png or no.png. Example: rows with yes, always and yes return MODULE_LOADED. It
     * reads colLoad, which exists only in rollout mode.
     */
    public String GetSelectedModulesStatus()
    {
        Vector vecSel = this.GetSelectedRows();
        if (vecSel.size() == 0)
        	return "";
        
        int iLoaded = 0;
        int iUnloaded = 0;
        for (int i = 0; i < vecSel.size(); i++)
        {
            Integer iSelRow = (Integer)vecSel.elementAt(i);
            // Status is recognised by the icon's string form ending with the file name set in
            // Reload.
            String Status = ((ImageIcon)colLoad.GetAt(iSelRow)).toString();
        	if (Status.endsWith("yes.png") == true)
        		iLoaded++;
        	else if (Status.endsWith("no.png") == true)
            	iUnloaded++;
        	
        	if (iLoaded != 0 && iUnloaded != 0)
        		return MODULE_BOTH;
        }
        
    	if (iLoaded != 0)
    		return MODULE_LOADED;
    	if (iUnloaded != 0)
    		return MODULE_UNLOADED;
    	
    	return MODULE_MANDATORY;
    }
    
    /**
     * Sets the scroll viewport size of the table widget.
     */
    public void SetPreferredSize(Dimension dim)
    {
    	spreadsheetWidget.setPreferredScrollableViewportSize(dim);
    }
    
    /**
     * Takes effect on the next rollout Reload, which uses it to filter NT-specific modules.
     */
    public void SetNtSpecificAvailable(boolean fAvailable)
    {
    	this.fNtSpecificAvailable = fAvailable;
    }
    
    /**
     * Setting Linux clears Windows and Solaris, and clearing it sets Windows; Mac OS X is left as
     * it was. The new flags take effect on the next Reload.
     */
    public void SetLinuxRollout(boolean fLinux)
    {
        this.fLinux = fLinux;
        this.fWindows = !fLinux;
        this.fSolaris = false;
    }
    
    /**
     * Changes only the Mac OS X flag; takes effect on the next Reload.
     */
    public void SetMacOSXRollout(boolean fMacOSX)
    {
        this.fMacOSX = fMacOSX;
    }
 
    /**
     * Returns a row's raw, unlocalized module name from the hidden column.
     */
    public String GetModuleName(int iRow)
    {
    	return (String)this.modulesNameColumn.GetAt(iRow);
    }
    
    /**
     * Action items of rollout mode; null in direct mode.
     */
    public ActionItem 	actionRolloutLoadModules;
    public ActionItem 	actionRolloutUnloadModules;
    public ActionItem 	actionRolloutModuleProperties;
    /**
     * Action items of direct mode; null in rollout mode.
     */
    public ActionItem	actionLoadModules;
    public ActionItem 	actionUnloadModules;
    /**
     * Relay settings copied from the last relay settings popup opened by
     * ShowModulePropertiesPopup.
     */
    public boolean		fRelayChanged = false;
    public boolean		fRelayEnabled = false;
    public String		strRelayParentName = null;
    public String 		strRelayParentPort = null;
    
	/**
	 * Status string per rollout row, rebuilt by Reload in row order.
	 */
	private Vector vecStatus = null;
    
    /**
     * Values returned by GetSelectedModulesStatus; the enable checks compare against the same
     * literal strings.
     */
    public static final String MODULE_MANDATORY = "module_mandatory";
    public static final String MODULE_LOADED = "module_loaded";
    public static final String MODULE_UNLOADED = "module_unloaded";
    public static final String MODULE_BOTH = "module_both";
    
    /**
     * Action command strings; actionPerformed matches the event's command against these, and the
     * action items are built with the matching ones.
     */
    public static final String EVENT_PROPERTIES = "event_properties";
    public static final String EVENT_LOADMODULES = "event_loadmodule";
    public static final String EVENT_UNLOADMODULES = "event_unloadmodule";
    public static final String EVENT_ROLLOUT_LOADMODULES = "event_rollout_loadmodule";
    public static final String EVENT_ROLLOUT_UNLOADMODULES = "event_rollout_unloadmodule";
    public static final String EVENT_ROLLOUT_MODULEPROPERTIES = "event_rollout_moduleproperties";
}
