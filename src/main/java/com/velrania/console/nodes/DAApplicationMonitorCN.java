/*
 * Builds a console node that shows application monitoring settings, either for a rollout object
 * given by an integer id or read directly from a client agent. The constructor used sets
 * fDirectAccess, and FinishInitialisation reads it to decide which panes to create. In rollout
 * mode it creates only a parameters pane. In direct mode it creates four: parameters, managed
 * applications, monitored-application events and prohibited-application events. Each direct-mode
 * pane fills itself in Reload by calling PerformAction on the shared clientAgent and then reading
 * the reply with GetFieldAsVector. Double-clicks and the "event_edit_properties" command open
 * either an application entry popup or the monitoring settings popup.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACApplicationEntryPopup;
import com.velrania.console.popup.ACApplicationMonitorSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/** *CN* The ApplicationMonitoring node shows the application monitoring parameters. With direct access to a client agent
 * it also lists the managed applications and the events of monitored and prohibited applications detected by the agent.<br> */
public class DAApplicationMonitorCN extends ConsoleNode implements ActionListener
{
//  -----=====< Data Attributes >=====-----

	private DataTableSorting				tableApplications;
	private DataColumn						applicationNameColumn;
	private DataColumn						applicationVersionColumn;
	/**
	 * Hidden column that holds each row's application GUID. The double-click handler and
	 * actionPerformed read it to tell which application to open.
	 */
	private DataColumn						applicationIdColumn;
	
	/**
	 * In rollout mode this is a DataTableRolloutModulesParams. In direct mode it is a plain
	 * two-column table that ReloadParams fills.
	 */
	private ConsolePaneDataTable			tableParams;
	private DataColumn						colAttributes;
	private DataColumn						colValues;

	/**
	 * Paged table; each reload fetches one page of monitored-application events from the agent's
	 * event log.
	 */
	private ConsolePaneDataTable			tableMonitoredEventList;
	private DataColumn						colMonitoredAppEventDate;
	private DataColumn						colMonitoredAppAppName;
	private DataColumn						colMonitoredAppAppVersion;
	private DataColumn						colMonitoredAppStartDate;
	private DataColumn						colMonitoredAppEndDate;
	private DataColumn						colMonitoredAppDuration;
	private DataColumn						colMonitoredAppConnectedUser;
	private DataColumn						colMonitoredAppConnectedUserDomain;
	
	/**
	 * Paged table with the same request shape as the monitored list, but for
	 * prohibited-application events.
	 */
	private ConsolePaneDataTable			tableProhibitedEventList;
	private DataColumn						colProhibitedAppEventDate;
	private DataColumn						colProhibitedAppAppName;
	private DataColumn						colProhibitedAppAppVersion;
	private DataColumn						colProhibitedAppDetectionTime;
	private DataColumn						colProhibitedAppConnectedUser;
	private DataColumn						colProhibitedAppConnectedUserDomain;
	
	/**
	 * Set only by the constructors. When true, clientAgent is set and iObject stays null; when
	 * false, the reverse holds.
	 */
	private boolean   		 	 			fDirectAccess;
	private AgentXmlProxy 					clientAgent; 
	private Integer							iObject;

//  -----=====< Class Methods >=====-----

	/** Creates the node with direct access to the given client agent */
	public DAApplicationMonitorCN(ConsoleNodeServices inServices, AgentXmlProxy inClientAgent)
	{
		// Direct-access node; iObject stays null, so only the direct-mode panes and popups are
		// used.
		super(WidgetLocale.Lookup("_NODENAME_MANAGEDAPPS_"), inServices, false);
		clientAgent = inClientAgent;
		fDirectAccess = true;
	}

	/** Creates the node for the given rollout object */
	public DAApplicationMonitorCN(ConsoleNodeServices inServices, Integer inObject)
	{
		// Rollout node; clientAgent stays null, and the rollout branch of FinishInitialisation
		// never uses it.
		super(WidgetLocale.Lookup("_NODENAME_MANAGEDAPPS_"), inServices, false);
		iObject = inObject;
		fDirectAccess = false;
	}
	
	/**
	 * Appends one row per attribute present in each hashtable the agent returns, in a fixed order:
	 * check interval, stop-if-detected, popup flag, file name, message, event delay. It does not
	 * clear the table, so the caller must do that first. Without the AGENTCONFIGREAD capability,
	 * or if the action fails, nothing is added. Example: a reply with one hashtable holding check
	 * interval 60 and stop-if-detected true gives two rows: [interval label, "60"] and [stop
	 * label, localized yes].
	 */
	private void ReloadParams()
	{
		Object specObj = null;
		
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
		{
			// The GETVALUES action takes no arguments, but PerformAction still needs a map.
			Hashtable<String, Object> params = new Hashtable<String, Object>();	// No params
			
			if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_GETVALUES, params))
			{
				// The reply is read from the DB_PARAM_VALUES field after the action. A null result
				// leaves the table empty.
				Vector allValues = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(allValues != null)
				{
					for(int i = 0;i < allValues.size(); i++)
					{
						Hashtable allParams = (Hashtable)allValues.elementAt(i);
						// This initial row is never added; each branch below builds its own fresh
						// row.
						Vector theRow = new Vector();
						
						// Attributes missing from the reply are skipped rather than shown as
						// blank.
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CHECKINTERVAL));
							theRow.add(specObj.toString());
							tableParams.AddRow(theRow);
						}
						
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_STOPIFDETECTED));
							// The value must be a Boolean and is shown as localized yes/no; any
							// other type raises ClassCastException here.
							if((Boolean)specObj)
								theRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							else
								theRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							tableParams.AddRow(theRow);
						}
	
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_SHOWSTOPPEDAPPLICATIONSPOPUP));
							if ((Boolean)specObj)
								theRow.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
							else
								theRow.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
							tableParams.AddRow(theRow);
						}
						
						// File name and message are shown through toString, without localization.
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_FILENAME));
							theRow.add(specObj.toString());
							tableParams.AddRow(theRow);
						}
						
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MESSAGE));
							theRow.add(specObj.toString());
							tableParams.AddRow(theRow);
						}
						
						// Event delay is shown as the raw value, with no unit added.
						specObj = allParams.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY);
						if(specObj != null)
						{
							theRow = new Vector();
							theRow.add(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_CREATEEVENTDELAY));
							theRow.add(specObj.toString());
							tableParams.AddRow(theRow);
						}
					}
				}
			}
		}
	}
	/** perform all custom initialization: create the panes of the node */
	public void  FinishInitialisation()
	{
		// Base initialisation runs before any pane is added.
		super.FinishInitialisation();
		
		// Rollout mode gets only the parameters pane.
		if(fDirectAccess == false)
		{
			// Columns and loading are left to DataTableRolloutModulesParams. This subclass only
			// adds the double-click action, help ID and edit rule, using the module name
			// "ApplicationMonitor".
			tableParams = new DataTableRolloutModulesParams(iObject, "ApplicationMonitor", GetConsole(), "Persistency.DAApplicationMonitorCN", true)
											{
												public void RowDoubleClicked(int row) 
												{
												      // Without ROLLOUTMANAGE a double-click does nothing.
												      if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE))
												    	  new ACApplicationMonitorSettingsPopup(DAApplicationMonitorCN.this.iObject, GetConsole()).setVisible(true);
												}
												public String GetOnlineHelpID() { return "params/ref_applicationmonitoring"; }
												// Uses the same capability as the double-click, so
												// edit availability matches what a double-click
												// does.
												public boolean CanEditSelection() 
												{
													return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE); 
												}
											};
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		}
		else
		{
			tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAApplicationMonitorCN", true)
			{
				// No per-row action layer for this table.
				public Vector GetActionLayer(int row) { return null; }
				// Rows are cleared first because ReloadParams only appends; reloading without
				// RemoveAllRows would duplicate every parameter row.
				public void Reload() { tableParams.RemoveAllRows(); ReloadParams(); super.Reload(); }
				public void RowDoubleClicked(int row) 
				{
				      // Direct mode edits agent configuration, so it checks AGENTCONFIGMANAGE
				      // instead of the rollout capability.
				      if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
				    	  new ACApplicationMonitorSettingsPopup(clientAgent, GetConsole()).setVisible(true);
				}
				public String GetOnlineHelpID() { return "params/ref_applicationmonitoring"; }
				public boolean CanEditSelection() { return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE); }
			};
			// Two columns, label then value, matching the two-element rows built in ReloadParams.
			colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
			colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
			// Lists the applications the agent manages: one LIST call returns GUIDs, then one GET
			// call per GUID returns its entries.
			tableApplications = new DataTableSorting(null, GetConsole(), "Persistency.DAApplicationMonitorCN.tableApplications", true)
			{
				public Vector GetActionLayer(int row){return null;}
				public void Reload()
				{
					tableApplications.RemoveAllRows();
					Hashtable<String, Object> params = new Hashtable<String, Object>();
					// The GUID list is stored in liste before the per-GUID GET calls are made on
					// the same clientAgent.
					if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_LIST, params))
					{
						Vector liste = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if(liste != null)
						{
							// Rows are collected first and added with a single AddListRow after
							// the loop.
							Vector rows  = new Vector();
							Vector aRow;
							String guid;
							Hashtable subparams;
							Vector applications;
							Hashtable aHash;
							for(int i = 0; i<liste.size();i++)
							{
								// Each element of the LIST reply is cast to String and used as the
								// GUID for the GET call.
								guid = new String((String)liste.elementAt(i));
								subparams = new Hashtable<String, Object>();
								subparams.put(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONGUID, guid);
								// A GET that fails skips that GUID without adding a row.
								if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_APPLICATIONMONITOR_GET, subparams))
								{
									applications = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
									
									if(applications != null)
									{
										// One GUID can return several entries. Each becomes its
										// own row carrying the same GUID; for example, GUID g with
										// two entries gives two rows, both holding g.
										for(int j=0;j<applications.size(); j++)
										{
											aHash=(Hashtable)applications.elementAt(j);
											// Name, version and management type must all be
											// present; a missing key makes toString throw
											// NullPointerException.
											String Name = aHash.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONNAME).toString();
											String Version = aHash.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONVERSION).toString();
											String ManagementType = aHash.get(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MANAGEMENTTYPE).toString();
											aRow = new Vector();							
											aRow.add(Name);
											aRow.add(Version);
											// Only the management type goes through localization;
											// name and version are shown as the agent sent them.
											aRow.add(WidgetLocale.Lookup(ManagementType));
											// The GUID is placed fourth to line up with the hidden
											// column added last below.
											aRow.add(guid);
											
											rows.add(aRow);
										}
									}
								}
							}
							tableApplications.AddListRow(rows);
						}
					}
					super.Reload();
				}
				public void RowDoubleClicked(int row) 
				{
					// Uses the hidden GUID column, so the popup opens the application on the
					// clicked row, whatever the sort order.
					String ApplicationGUID = (String)applicationIdColumn.GetAt(row);
					new ACApplicationEntryPopup(clientAgent, ApplicationGUID, GetConsole()).setVisible(true);
				}
				public String GetOnlineHelpID() { return "inventory/con_appmgmt_monitor_apps_list"; }
				public boolean CanEditSelection() 
				{ 
					// Editing is allowed only with exactly one row selected, since actionPerformed
					// opens just the first selected row.
					if(GetSelectedRows().size()==1)
                		return true;
					return false;
				}
			};
			// Column order must match the row layout built in Reload: name, version, management
			// type, then GUID.
			applicationNameColumn = tableApplications.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONNAME));
			applicationVersionColumn = tableApplications.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_APPLICATIONVERSION));
			tableApplications.AddColumn(WidgetLocale.Lookup(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_APPLICATIONMONITOR_MANAGEMENTTYPE)));
			// Hidden, with an empty header; it exists only to carry the GUID.
			applicationIdColumn = tableApplications.AddHiddenColumn("");

			AddPane(tableApplications, "_TABNAME_LIST_");

			// Monitored Application Event List pane
			tableMonitoredEventList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAApplicationMonitorCN.tableApplications", true)
			{
				public void RowDoubleClicked(int row) {}
				public String GetOnlineHelpID() { return "inventory/con_appmgmt_monitor_apps_mon"; }
				public Vector GetActionLayer(int row) { return null; }
				// Clears the table, then loads the current page. Without AGENTCONFIGREAD the table
				// stays empty but is still refreshed.
				public void Reload() 
				{ 
					RemoveAllRows();
					
					if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						super.Reload();
						return;
					}
					
					// The page is given by the table's current base row index and rows per page.
					AddListRow(GetData(GetCurrentBaseRowIndex(),GetRowCountPerPage(),true));
					super.Reload();
				}
				// Builds an event-log request from the model name, the table's current sort column
				// and direction, the page size and a 1-based page number. Example: offset 50 with
				// page size 25 gives page 1+50/25 = 3. Math.max prevents division by zero: offset
				// 10 with page size 0 gives page 11.
				public Vector GetData(Integer iOffset, Integer iPageSize, boolean bBelow)
				{
					Vector result = new Vector();
					
					Hashtable<String, Object> params= new Hashtable<String, Object>();
					Hashtable<String, Object> subparams= new Hashtable<String, Object>();
					
					subparams.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_MONITOREDAPPLICATION_");
					subparams.put(Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
					subparams.put(Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
					subparams.put(Handler.AGTMOD_PARAM_PAGESIZE, iPageSize);
					subparams.put(Handler.AGTMOD_PARAM_PAGENUMBER, 1+iOffset/Math.max(1,iPageSize));
					
					// The agent expects the request fields nested under the "Values" key.
					params.put("Values", subparams);
					
					if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, params))
					{
						// The result is read from DB_PARAM_RESULT, not DB_PARAM_VALUES. Its first
						// element is a hashtable of columns; an empty vector would make
						// elementAt(0) throw.
						Vector liste = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						
						if(liste != null)
						{
							Hashtable json= (Hashtable)liste.elementAt(0); 
							if(json != null)
							{
								// The event count sets the pager's total. If it is absent,
								// SetTotalLineCount is not called.
								Integer icpt =  (Integer) json.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
								
								if(icpt != null)
									SetTotalLineCount(icpt);
								
								// A single event comes as a plain value instead of a vector
								Vector aEventDateVector = null;
								try{
									// The reply is column-oriented: each attribute maps to a list,
									// and index i across all lists is one event. A missing key
									// leaves the vector null, and the check below then skips every
									// row.
									aEventDateVector =    (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
								} catch(Exception e){
									aEventDateVector =    new Vector();
									aEventDateVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
								}
								
								Vector aApplicationNamevector = null;
								try{
									aApplicationNamevector =  (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
								} catch(Exception e){
									aApplicationNamevector =  new Vector();
									aApplicationNamevector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME));
								}
								
								Vector aApplicationVersionVector = null;
								try{
									aApplicationVersionVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
								}catch(Exception e){
									aApplicationVersionVector = new Vector();
									aApplicationVersionVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION));
								}
								
								Vector aMonitoringStartDateVector = null;
								try{
									aMonitoringStartDateVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGSTARTDATE);
								} catch(Exception e){
									aMonitoringStartDateVector = new Vector();
									aMonitoringStartDateVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGSTARTDATE));
								}
								
								Vector aMonitoringEndDateVector = null;
								try{
									aMonitoringEndDateVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGENDDATE);
								} catch(Exception e){
									aMonitoringEndDateVector = new Vector();
									aMonitoringEndDateVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGENDDATE));
								}
								
								Vector aMonitoringDurationVector = null;
								try{
									aMonitoringDurationVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGDURATION);
								} catch(Exception e){
									aMonitoringDurationVector = new Vector();
									aMonitoringDurationVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGDURATION));
								}
								
								Vector aConnectedUserVector = null;
								try{
									aConnectedUserVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
								} catch (Exception e){
									aConnectedUserVector = new Vector();
									aConnectedUserVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER));
								}
								
								Vector aConnectedUserDomainVector = null;
								try{
									aConnectedUserDomainVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
								} catch (Exception e){
									aConnectedUserDomainVector = new Vector();
									aConnectedUserDomainVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN));
								}
								
								// User and domain are left out of this check; when missing they
								// are filled per row with "not available".
								if(	aEventDateVector != null && aApplicationNamevector != null && aApplicationVersionVector != null && aMonitoringStartDateVector != null &&  aMonitoringEndDateVector != null && aMonitoringDurationVector != null)
								{
									// The row count comes from the event-date vector, so every
									// other vector must have at least as many elements.
									for(int i=0;i<aEventDateVector.size();i++)
									{
										Vector aRow = new Vector();
										// Dates arrive as Integer seconds. Calling longValue
										// before multiplying by 1000 keeps the millisecond value
										// in long range; for example, 3,000,000 s becomes
										// 3,000,000,000 ms, which int cannot hold.
										aRow.add(DateTools.FormatMillisAs(1000*((Integer) aEventDateVector.elementAt(i)).longValue(), 0, GetConsole()));
										aRow.add(aApplicationNamevector.elementAt(i));
										aRow.add(aApplicationVersionVector.elementAt(i));
										aRow.add(DateTools.FormatMillisAs(1000*((Integer) aMonitoringStartDateVector.elementAt(i)).longValue(), 0, GetConsole()));
										aRow.add(DateTools.FormatMillisAs(1000*((Integer) aMonitoringEndDateVector.elementAt(i)).longValue(), 0, GetConsole()));
										// Duration is shown as received, without date formatting.
										aRow.add(aMonitoringDurationVector.elementAt(i));
										
										// A missing user vector or an empty string shows the
										// localized "not available" text.
										if(aConnectedUserVector != null && !"".equals(aConnectedUserVector.elementAt(i)))
											aRow.add(aConnectedUserVector.elementAt(i));
										else
											aRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
										
										if(aConnectedUserDomainVector  != null && !"".equals(aConnectedUserDomainVector.elementAt(i)) )
											aRow.add(aConnectedUserDomainVector.elementAt(i));
										else
											aRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
										
										result.add(aRow);
									}
								}
							}
						}
					}
					
					return result;
				}
			};
			
			// Each column is registered with its attribute key as the second argument. The eight
			// columns must stay in the same order as the values appended to each row.
			colMonitoredAppEventDate = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
			colMonitoredAppAppName = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
			colMonitoredAppAppVersion = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
			colMonitoredAppStartDate = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGSTARTDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGSTARTDATE);
			colMonitoredAppEndDate= tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGENDDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGENDDATE);
			colMonitoredAppDuration = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGDURATION),Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_MONITORINGDURATION);
			colMonitoredAppConnectedUser = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER),Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
			colMonitoredAppConnectedUserDomain = tableMonitoredEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN),Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
	  
			// Paging is set up only after all columns are added.
			tableMonitoredEventList.SetupPaging();
			
			AddPane(tableMonitoredEventList, "_TABNAME_MONITOREDAPPLICATION_LIST_");
			
			// Prohibited Application Event List Pane
			tableProhibitedEventList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DAApplicationMonitorCN.tableApplications", true)
			{
				public void RowDoubleClicked(int row) {}
				public String GetOnlineHelpID() { return "inventory/con_appmgmt_monitor_apps_proh"; }
				public Vector GetActionLayer(int row) { return null; }
				// Same reload rule as the monitored list: clear, check AGENTCONFIGREAD, then load
				// the current page.
				public void Reload() 
				{ 
					RemoveAllRows();
					
					if(!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						super.Reload();
						return;
					}
					
					AddListRow(GetData(GetCurrentBaseRowIndex(),GetRowCountPerPage(),true));
					super.Reload();
				}
				// Same request as the monitored list except for the model name. Each row has six
				// values, with detection time in place of start, end and duration.
				public Vector GetData(Integer iOffset, Integer iPageSize, boolean bBelow)
				{
					Vector result = new Vector();
					Hashtable<String, Object> params= new Hashtable<String, Object>();
					Hashtable<String, Object> subparams= new Hashtable<String, Object>();
					// The model name selects which event log the agent queries.
					subparams.put(Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_PROHIBITEDAPPLICATION_");
					subparams.put(Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
					subparams.put(Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
					subparams.put(Handler.AGTMOD_PARAM_PAGESIZE, iPageSize);
					subparams.put(Handler.AGTMOD_PARAM_PAGENUMBER, 1+iOffset/Math.max(1,iPageSize));
					
					params.put("Values", subparams);
					
					if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, params))
					{
						Vector liste = clientAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
						
						if(liste != null)
						{
							Hashtable json= (Hashtable)liste.elementAt(0); 
							if(json != null)
							{
								Integer icpt =  (Integer) json.get(Handler.AGTMOD_PARAM_EVENTCOUNT);
								
								if(icpt != null)
									SetTotalLineCount(icpt);
								
								// A single event comes as a plain value instead of a vector
								Vector aEventDateVector = null;
								try{
									aEventDateVector =    (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
								} catch(Exception e){
									aEventDateVector =    new Vector();
									aEventDateVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
								}
								
								Vector aApplicationNamevector = null;
								try{
									aApplicationNamevector =  (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
								} catch(Exception e){
									aApplicationNamevector =  new Vector();
									aApplicationNamevector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME));
								}
								
								Vector aApplicationVersionVector = null;
								try{
									aApplicationVersionVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
								}catch(Exception e){
									aApplicationVersionVector = new Vector();
									aApplicationVersionVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION));
								}
								
								Vector aDetectionTimeVector = null;
								try{
									aDetectionTimeVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DETECTIONTIME);
								} catch(Exception e){
									aDetectionTimeVector = new Vector();
									aDetectionTimeVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DETECTIONTIME));
								}
								
								Vector aConnectedUserVector = null;
								try{
									aConnectedUserVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
								} catch (Exception e){
									aConnectedUserVector = new Vector();
									aConnectedUserVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER));
								}
								
								Vector aConnectedUserDomainVector = null;
								try{
									aConnectedUserDomainVector = (Vector) json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
								} catch (Exception e){
									aConnectedUserDomainVector = new Vector();
									aConnectedUserDomainVector.add(json.get(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN));
								}
								
								// User and domain are again left out of the null check and handled
								// per row.
								if(aEventDateVector != null && aApplicationNamevector != null && aApplicationVersionVector != null && aDetectionTimeVector != null)
								{
									for(int i=0;i<aEventDateVector.size();i++)
									{
										Vector aRow = new Vector();
										aRow.add(DateTools.FormatMillisAs(1000*((Integer) aEventDateVector.elementAt(i)).longValue(), 0, GetConsole()));
										aRow.add(aApplicationNamevector.elementAt(i));
										aRow.add(aApplicationVersionVector.elementAt(i));
										// Detection time is in seconds, like the event date, and
										// is converted to milliseconds the same way.
										aRow.add(DateTools.FormatMillisAs(1000*((Integer) aDetectionTimeVector.elementAt(i)).longValue(), 0, GetConsole()));
										
										if(aConnectedUserVector != null && !"".equals(aConnectedUserVector.elementAt(i)))
											aRow.add(aConnectedUserVector.elementAt(i));
										else
											aRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
										
										if(aConnectedUserDomainVector  != null && !"".equals(aConnectedUserDomainVector.elementAt(i)) )
											aRow.add(aConnectedUserDomainVector.elementAt(i));
										else
											aRow.add(WidgetLocale.Lookup("_MISC_NOTAVAILABLE_"));
										
										result.add(aRow);
									}
								}
							}
						}
					}
					
					return result;
				}
			};
			
			// Six columns, in the same order as the values appended in GetData.
			colProhibitedAppEventDate = tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
			colProhibitedAppAppName = tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONNAME);
			colProhibitedAppAppVersion = tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_APPLICATIONVERSION);
			colProhibitedAppDetectionTime = tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DETECTIONTIME), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_DETECTIONTIME);
			colProhibitedAppConnectedUser =  tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSER);
			colProhibitedAppConnectedUserDomain =  tableProhibitedEventList.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN), Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CONNECTEDUSERDOMAIN);
			
			tableProhibitedEventList.SetupPaging();
			
			AddPane(tableProhibitedEventList, "_TABNAME_PROHIBITEDAPPLICATION_LIST_");
			
		}
	}
	
	/** return the online help ID */
	public String GetOnlineHelpID() { return "params/ref_applicationmonitoring"; }
	
	/** get the Node's icon ID**/
	public String GetNodeIconId() { return "application/apps.gif"; }
	
	/** get Header's icon ID **/
	public String GetHeaderIconId() { return "application/apps_l.gif"; }
	
   /** Perform an action according to the given command */
	public void actionPerformed(ActionEvent inAction)
	{
		// Only the edit-properties command is handled here; every other command goes to the base
		// node.
		if(inAction.getActionCommand().equals("event_edit_properties"))
		{
			// If the applications table has focus, the selected application opens; otherwise the
			// monitoring settings popup for the current mode opens.
			if(GetSelectedDataTable() == tableApplications)
			{
				// Uses the first selected row, which CanEditSelection limits to exactly one; with
				// no selection, elementAt(0) would throw.
				Integer row = (Integer) tableApplications.GetSelectedRows().elementAt(0);
				String ApplicationGUID = (String)applicationIdColumn.GetAt(row);
				new ACApplicationEntryPopup(clientAgent, ApplicationGUID, GetConsole()).setVisible(true);
			}
			else if(fDirectAccess)
    			new ACApplicationMonitorSettingsPopup(clientAgent, GetConsole()).setVisible(true);
			else
				new ACApplicationMonitorSettingsPopup(iObject, GetConsole()).setVisible(true);
		}
		else
		{
			super.actionPerformed(inAction);
		}
	}
}
