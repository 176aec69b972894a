/*
 * Shows a console node for the update manager in one of two modes, chosen by the constructor used.
 * In rollout mode, given an object id, it adds a single parameters pane backed by a rollout-module
 * table. In direct mode, given an agent proxy, it adds a parameters pane and an update-status pane
 * whose Reload overrides both call ReloadParams. The fReloadingParams flag tells ReloadParams
 * which table to fill. actionPerformed and double-clicks open the settings popup for whichever
 * target the mode uses.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.popup.ACUpdateManagerSettingPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class DAUpdateManagerCN extends ConsoleNode
								implements ActionListener
{
	/**
	 * Parameters pane: in rollout mode a rollout-module table keyed by iObject; in direct mode a
	 * two-column attribute/value table filled from the client agent.
	 */
	private ConsolePaneDataTable	tableParams;
	/**
	 * Created only in direct mode; it stays null in rollout mode.
	 */
	private ConsolePaneDataTable	tableUpdateStatus;
	/**
	 * True when built with an agent proxy and false when built with an object id; it picks which
	 * tables FinishInitialisation builds and which target the settings popup edits.
	 */
	private boolean					fDirectAccess;
	private	AgentXmlProxy			clientAgent;
	/**
	 * Object id used in rollout mode; null in direct mode, just as clientAgent is null in rollout
	 * mode.
	 */
	private Integer					iObject;
	/**
	 * Third column of the status table, kept so GetRowIcon can read a row's status text.
	 */
	private DataColumn				columnStatus;
	/**
	 * Set only while the parameters table's Reload runs; the shared ReloadParams reads it to
	 * choose its target table.
	 */
	private boolean					fReloadingParams;
	
	public	DAUpdateManagerCN( ConsoleNodeServices ConsoleNodeServices, AgentXmlProxy Agent )	
	{	
		super( WidgetLocale.Lookup("_NODENAME_UPDATEMANAGER_"), ConsoleNodeServices, false );
		clientAgent = Agent;
		fDirectAccess = true;
	}
	
	public	DAUpdateManagerCN( ConsoleNodeServices ConsoleNodeServices, Integer Object )	
	{	
		super( WidgetLocale.Lookup("_NODENAME_UPDATEMANAGER_"), ConsoleNodeServices, false );
		iObject = Object;
		fDirectAccess = false;
	}
	
	/**
	 * Returns the inherited actions, or an empty vector when the parent has none, so callers never
	 * receive null.
	 */
	public Vector GetActionLayer( int LayerId )
	{
		Vector			actions = super.GetActionLayer( LayerId );

		if( actions == null ) {
			actions = new Vector();
		}

    	return actions;
	}
	
	/**
	 * Fills the parameters table while its Reload runs, else the update-status table. Without the
	 * config-read capability nothing is added and no message is shown.
	 */
	private void ReloadParams()
	{
		Hashtable			params = new Hashtable();
		Vector				row = null;
		
		
		if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD ) ) {
			params = new Hashtable();
			// Asks the node's own agent for its update-manager values; the reply's "Values" table
			// holds both the parameter values and the per-entity "Entities" data.
			if( clientAgent.PerformAction( "UpdateManagerGetValues", params ) ) {
				params = clientAgent.GetHashTable();
				if( params != null ) {
					params = (Hashtable)params.get("Values");
					if( params != null ) {
						// The parameters table gets two attribute/value rows; any other reload
						// fills the update-status table.
						if( fReloadingParams ) {
							row = new Vector();
							row.add( WidgetLocale.Lookup("RecheckDeltaTime") );
							row.add( params.get("RecheckDeltaTime") );
							tableParams.AddRow( row );
							row = new Vector();
							row.add( WidgetLocale.Lookup("SynchronizationDeltaTime") );
							row.add( params.get("SynchronizationDeltaTime") );
							tableParams.AddRow( row );
						}
						else {
							Hashtable			entities = (Hashtable) params.get("Entities");
							if( entities != null ) {
								Enumeration			keys;
								Enumeration			systemKeys;
								String				sEntityName;
								Hashtable			entity;
								Hashtable			systems;
								Hashtable			system;
								Object				sSystemName;
								Hashtable			params2 = null;
								String				sVersion;
								String				sManagerVersion;
								Hashtable			master;
								Hashtable			mastervalues;
								Hashtable			masterentity = null;

								// versions last downloaded by the master's update manager
								AgentXmlProxy agentproxy = GetConsole().GetAgentProxy();
								// The master query goes through the console's agent proxy, not
								// clientAgent. If it fails or has no entities, masterentity stays
								// null, every params2 stays null, and the status table gets no
								// rows.
								if( agentproxy.PerformAction("UpdateManagerMasterGetManagerValues",new Hashtable()) ) {
									master = agentproxy.GetHashTable();
								    if( master != null ) {
								    	mastervalues = (Hashtable)master.get("Values");
								    	if( mastervalues != null ) {
									    	masterentity = (Hashtable)mastervalues.get("Entities");
								    	}
								    }
								}

								keys = entities.keys();
								while( keys.hasMoreElements() ) {
									sEntityName = (String)keys.nextElement();
									entity = (Hashtable)entities.get(sEntityName);

									// Looks up the same entity name in the master's data; entity
									// and system names must match on both sides for a row to
									// appear.
									Hashtable	masterentitiy = null;
									if( masterentity != null ) {
										masterentitiy = (Hashtable)masterentity.get(sEntityName);
									}

									systems = (Hashtable)entity.get("Systems");
									if( systems != null ) {
										Hashtable	mastersystems = null;

										if( masterentitiy != null ) {
											mastersystems = (Hashtable)masterentitiy.get("Systems");
										}

										systemKeys = systems.keys();
										while( systemKeys.hasMoreElements() ) {
											sSystemName = systemKeys.nextElement();
											system = (Hashtable)systems.get(sSystemName);
											params2 = null;
											if( mastersystems != null ) {
												params2 = (Hashtable)mastersystems.get(sSystemName);
											}
											// Only systems the master also lists get a row:
											// localized component label, local version, status,
											// and the master's last downloaded version.
											if( params2 != null ) {
												row = new Vector();
												row.add( WidgetLocale.Lookup("UpdateManager_" + sEntityName) );
												sVersion = (String)system.get("Version");
												row.add( sVersion );
												sManagerVersion = (String)params2.get("ManagerLastDownloadedVersion");
												// Example: local "3.2" with master "3.2" gives
												// UptoDate; master "3.1", or no
												// ManagerLastDownloadedVersion, gives OutOfDate.
												// GetRowIcon later matches this localized text.
												row.add( WidgetLocale.Lookup((sManagerVersion != null && sManagerVersion.equals(sVersion)?"UptoDate":"OutOfDate")) );
												row.add( sManagerVersion );
												tableUpdateStatus.AddRow( row );
											}
										}
									}
								
								}
							}
						}
					}
				}
			}
			else {
				System.out.println("***** Action GETVALUES update manager failed");
			}
		}
		
	}
	
	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		if( fDirectAccess == false ) {
			// Rollout mode adds only the parameters pane; editing needs the rollout-manage
			// capability and opens the popup on iObject.
			tableParams = new DataTableRolloutModulesParams( iObject, "UpdateManager", GetConsole(), "Persistency.DAUpdateManagerCN", true )
				{
					public void RowDoubleClicked( int iRowId)
					{
						if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) ) {
							ACUpdateManagerSettingPopup popup = new ACUpdateManagerSettingPopup( DAUpdateManagerCN.this.iObject, GetConsole() );
			    			popup.setVisible(true);
						}
					}

					public String GetOnlineHelpID()
					{
				    	return( "params/ref_updatemgr" );
					}
					
					public boolean CanEditSelection()
					{
						return( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE ) );
					}
				};

			AddPane( tableParams, "_TABNAME_PARAMETERS_" );
		}
		else {
			// Direct mode builds both panes, each reloading through ReloadParams; editing needs
			// the agent config-manage capability and opens the popup on clientAgent.
			tableParams = new ConsolePaneDataTable( null, GetConsole(), "Persistency.DAUpdateManagerCN", true )
				{
					public Vector GetActionLayer( int iLayer )
					{
				    	return null;
					}

					public void Reload()
					{
						RemoveAllRows();
						// The flag routes ReloadParams rows into this table. The finally block
						// clears it even if the reload throws, so a later status reload does not
						// write parameter rows.
						fReloadingParams = true;
						try {
							ReloadParams();
						}
						finally {
							fReloadingParams = false;
						}
						super.Reload();
					}
					
					public void RowDoubleClicked( int iRowId)
					{
						if( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) ) {
							ACUpdateManagerSettingPopup popup = new ACUpdateManagerSettingPopup( DAUpdateManagerCN.this.clientAgent, GetConsole() );
			    			popup.setVisible(true);
						}
					}

					public String GetOnlineHelpID()
					{
				    	return( "params/ref_updatemgr" );
					}
					
					public boolean CanEditSelection()
					{
						return( CheckCapabilitiesRights.CheckCapability( GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE ) );
					}
				};

		    tableParams.AddColumn( WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_") );
		    tableParams.AddColumn( WidgetLocale.Lookup("_COLNAME_VALUES_") );
		    
			AddPane( tableParams, "_TABNAME_PARAMETERS_" );
			tableUpdateStatus = new ConsolePaneDataTable( null, GetConsole(), "Persistency.DAUpdateManagerCN.status", true )
				{
					public Vector GetActionLayer( int iLayer )
					{
				    	return null;
					}

					public void Reload()
					{
						RemoveAllRows();
						// The flag is false here, so ReloadParams fills the status rows.
						ReloadParams();
						super.Reload();
					}
					
					public void RowDoubleClicked( int iRowId)
					{
					}

					public boolean CanEditSelection()
					{
						return( false );
					}
					
					public String GetOnlineHelpID()
					{
				    	return( "fpac_introduction/fpac_concept_updatemgr_status" );
					}
					
					public ImageIcon GetRowIcon( int iRowId, int iColumn )
					{
						// column 2 is the status column
						if( iColumn == 2 ) {
							String	statusvalue = (String)columnStatus.GetAt(iRowId);
							// Compares with the same localized strings ReloadParams writes; any
							// other value gets no icon.
							if( statusvalue.equals(WidgetLocale.Lookup("UptoDate"))) {
								return( IconTable.LoadImageIcon( "updatemanager/uptodate.gif" ) );
							}	
							if( statusvalue.equals(WidgetLocale.Lookup("OutOfDate"))) {
								return( IconTable.LoadImageIcon( "updatemanager/outofdate.gif" ) );
							}
						}

						return( null );
					}
				};

		    tableUpdateStatus.AddColumn( WidgetLocale.Lookup("_COLNAME_COMPONENT_") );
		    tableUpdateStatus.AddColumn( WidgetLocale.Lookup("_COLNAME_VERSION_") );
		    // Keeps the returned column for GetRowIcon; the column order set here is the row
		    // layout ReloadParams builds.
		    columnStatus = tableUpdateStatus.AddColumn( WidgetLocale.Lookup("_COLNAME_STATUS_") );
		    tableUpdateStatus.AddColumn( WidgetLocale.Lookup("_COLNAME_LASTVERSION_") );
			AddPane( tableUpdateStatus, "_TABNAME_UPDATESTATUS_" );
		}

	}
		
	public	String GetOnlineHelpID()
	{
       	return( "params/ref_updatemgr" );
	}
	
    public String GetHeaderIconId()
    {
        return "updatemanager/updatemanager_l.png";
    }
    
    public String GetNodeIconId()
    {
    	return "updatemanager/updatemanager.png";
    }
    
	public void actionPerformed( ActionEvent event )
	{
		if( event.getActionCommand().equals("event_edit_properties") )
		{
			// Only the parameters pane reacts to edit; with the status pane selected the event
			// does nothing.
			if( GetSelectedDataTable() == tableParams ) {
				if( fDirectAccess ) {
					ACUpdateManagerSettingPopup popup = new ACUpdateManagerSettingPopup( clientAgent, GetConsole() );
					popup.setVisible(true);
				}
				else {
					ACUpdateManagerSettingPopup popup = new ACUpdateManagerSettingPopup( iObject, GetConsole() );
					popup.setVisible(true);
				}
			}
		}
		else {
			super.actionPerformed(event);
		}
	}
	


}
