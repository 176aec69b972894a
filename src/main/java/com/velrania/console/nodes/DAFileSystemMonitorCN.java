/*
 * Shows the file system monitoring settings of one resource monitor as a console node, working in
 * one of two modes fixed by the constructor. Direct mode reads settings from an agent proxy and
 * also adds a paged table of file change events. Rollout mode reads stored module parameters for a
 * rollout id through the console's own proxy. FinishInitialisation builds the tables, and each
 * table's Reload refills itself through ReloadParams or GetData. Both modes use the pattern
 * PerformAction, then GetFieldAsVector; edits open ACFileSystemMonitorSettingsPopup with whichever
 * target the node was built for.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.ACFileSystemMonitorSettingsPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Node with a parameter tab and, in direct mode, an event tab; also handles the
 * "event_edit_properties" action command.
 */
public class DAFileSystemMonitorCN extends ConsoleNode implements ActionListener
{
	/**
	 * Two-column table of localized attribute name and display value, created in
	 * FinishInitialisation for both modes.
	 */
	private com.velrania.console.datatable.ConsolePaneDataTable	tableParams;

	private com.velrania.console.datatable.DataColumn				colAttributes;
	private com.velrania.console.datatable.DataColumn				colValues;
	/**
	 * Created only when fDirectAccess is true; it stays null in rollout mode.
	 */
	private ConsolePaneDataTable										tableEventList;
	/**
	 * Column handles for the event table, in the same order GetData fills each row: date, user,
	 * change type, file, new file.
	 */
	private DataColumn													colEventDate;
	private DataColumn													colLogonUserName;
	private DataColumn													colChangeType;
	private DataColumn													colFileName;
	private DataColumn													colNewFileName;

	/**
	 * Set once by the constructor; true means the clientAgent path, false means the iObject
	 * rollout path.
	 */
	private boolean	fDirectAccess;
	/**
	 * Set only by the agent constructor; it is null in rollout mode, so only direct-mode code
	 * reads it.
	 */
	private AgentXmlProxy	clientAgent;
	/**
	 * Rollout id sent as DB_PARAM_ROLLOUTID and passed to the popup; set only by the rollout
	 * constructor.
	 */
	private Integer	iObject;

/**
 * Direct-mode constructor: settings and events come from this agent proxy.
 */
public DAFileSystemMonitorCN( ConsoleNodeServices consoleNodeServices, AgentXmlProxy agentVpd )
{
	super(WidgetLocale.Lookup("_NODENAME_FILESYSTEMSMONITOR_"), consoleNodeServices, false);
	clientAgent = agentVpd;
	fDirectAccess = true;
}

/**
 * Rollout-mode constructor: settings come from stored parameters for this rollout id.
 */
public DAFileSystemMonitorCN( ConsoleNodeServices consoleNodeServices, Integer inObject )
{
	super(WidgetLocale.Lookup("_NODENAME_FILESYSTEMSMONITOR_"), consoleNodeServices, false);
	iObject = inObject;
	fDirectAccess = false;
}

	/**
	 * Appends parameter rows to tableParams without clearing it, so the caller must clear first;
	 * Reload does this. The argument shadows the field of the same name. agentXML is used only in
	 * the rollout branch.
	 */
	private void ReloadParams(boolean fDirectAccess)
	{
		AgentXmlProxy		agentXML = GetConsole().GetAgentProxy();
		Vector vectorDevicePerms = null;

		if (fDirectAccess)
		{
			// Without the agent config read capability, an error dialog is shown and
			// vectorDevicePerms stays null, so no rows are added.
			if(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_AGENTCONFIGREAD))
			{
				Hashtable			htParams = new Hashtable();
				// Sends an empty request; the values are read only when PerformAction reports
				// success.
				if(clientAgent.PerformAction(com.velrania.console.utils.Handler.AGTMOD_ACTNAME_RESOURCEMONITOR_GETVALUES, htParams))
					vectorDevicePerms = clientAgent.GetFieldAsVector(com.velrania.console.utils.Handler.DB_PARAM_VALUES);
			} else
				com.velrania.console.utils.OptionPane.ShowMessageDialog(GetConsole(), com.velrania.console.utils.WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), com.velrania.console.utils.WidgetLocale.Lookup("_ERRORCODE_12_"),JOptionPane.ERROR_MESSAGE);

			if(vectorDevicePerms!=null)
			{
				Vector rows = new Vector();
				// Each element is a Hashtable. Seven known keys are checked in a fixed order, and
				// a missing key adds no row. For example, a hash holding only the enabled flag as
				// true and a directories value yields two rows: the enabled name with Yes, then
				// the directories name with that value's text.
				for (int i=0; i<vectorDevicePerms.size(); i++)
				{
					Hashtable hash = (Hashtable)vectorDevicePerms.elementAt(i);
					Object o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED));
						// The enabled value must be a Boolean; it is shown as the localized Yes or
						// No.
						if((Boolean)o)
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_YES_")));
						else
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_NO_")));
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES));
						v1.add(o.toString());
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES));
						if((Boolean)o)
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_YES_")));
						else
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_NO_")));
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS));
						v1.add(o.toString());
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS));
						v1.add(o.toString());
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS));
						v1.add(o.toString());
						rows.add(v1);
					}
					o = hash.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES);
					if (o != null)
					{
						Vector v1 = new Vector();
						v1.add(com.velrania.console.utils.WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES));
						if((Boolean)o)
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_YES_")));
						else
							v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_NO_")));
						rows.add(v1);
					}
				}
				// All collected rows are added in one call; an empty result still calls this with
				// an empty vector.
				tableParams.AddListRow(rows);
			}
		} else
		{
			// Rollout path: needs the rollout read capability. If it is missing, no dialog is
			// shown and no rows are added.
			if(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_ROLLOUTREAD))
			{
				Hashtable htValues = new Hashtable();
				// The request names both the rollout and the module, so only the stored parameters
				// of the "ResourceMonitor" module come back.
				htValues.put(com.velrania.console.utils.Handler.DB_PARAM_ROLLOUTID , iObject);
				htValues.put(com.velrania.console.utils.Handler.DB_PARAM_NAME , "ResourceMonitor");

				if(agentXML.PerformAction(com.velrania.console.utils.Handler.DB_ACTNAME_ROLLOUT_GETAGENTMODULEPARAMS,htValues))
				{
					Vector	array = agentXML.GetFieldAsVector( com.velrania.console.utils.Handler.DB_PARAM_VALUES );
					if (array != null)
					{
						Vector rows = new Vector();
						// Each entry carries an alias, a value and a type. The alias picks how the
						// entry is shown, and an alias outside both groups below adds no row.
						for (int i=0; i<array.size(); i++)
						{
							Hashtable hash = (Hashtable)array.elementAt(i);
							Vector v1 = new Vector();
							// Each entry is expected to carry an alias, because toString is called
							// on it directly.
							String s = hash.get(com.velrania.console.utils.Handler.DB_PARAM_ATTRALIAS).toString();
							if( s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORINGENABLED) ||
								s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDESUBDIRECTORIES)||
								s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITORUSBDEVICES))
							{
								v1.add(com.velrania.console.utils.WidgetLocale.Lookup(s));
								// A flag counts as Yes only if its text equals "true" ignoring
								// case. "TRUE" gives Yes, and "1" or "false" gives No.
								if(hash.get(com.velrania.console.utils.Handler.DB_PARAM_VALUE).toString().equalsIgnoreCase("true"))
									v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_YES_")));
								else
									v1.add(new String(com.velrania.console.utils.WidgetLocale.Lookup("_MISC_NO_")));
								rows.add(v1);
							} else
							if( s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDDIRECTORIES) ||
								s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMMONITOREDACTIONS) ||
								s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMINCLUDEFILTERS) ||
								s.equals(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_RESOURCEMONITOR_FILESYSTEMEXCLUDEFILTERS))
							{
								v1.add(com.velrania.console.utils.WidgetLocale.Lookup(s));
								String attrType = hash.get(com.velrania.console.utils.Handler.DB_PARAM_TYPE).toString();
								// String-typed list values are themselves passed through
								// WidgetLocale.Lookup. Values of any other type are shown as their
								// raw text.
								if(attrType.equals(com.velrania.console.utils.Handler.ATTRTYPE_STRING))
									v1.add(com.velrania.console.utils.WidgetLocale.Lookup(hash.get(com.velrania.console.utils.Handler.DB_PARAM_VALUE).toString()));
									else
									v1.add(hash.get(com.velrania.console.utils.Handler.DB_PARAM_VALUE).toString());
									rows.add(v1);
							}
						}
						tableParams.AddListRow(rows);
					}
				} else
					System.out.println("*** FAILED !! ************************");
			}
		}
	}

	/**
	 * Calls the superclass first, then builds the parameter pane. The event pane is added only in
	 * direct mode.
	 */
	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		// This table uses the same persistency key as the event table below.
		tableParams = new com.velrania.console.datatable.ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true)
		{
			public Vector GetActionLayer( int inRow ) { return null; }

			// Clears the table before ReloadParams, because ReloadParams only appends; without
			// this, each reload would duplicate every row.
			public void Reload(){
				tableParams.RemoveAllRows();
				ReloadParams(fDirectAccess);
				super.Reload();
			}
			// Opens the settings popup for the agent or the rollout, matching the node's mode.
			// Nothing happens unless the matching manage capability is held.
			public void RowDoubleClicked( int inRow )
			{
				if(fDirectAccess)
				{
					if(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_AGENTCONFIGMANAGE))
						(new ACFileSystemMonitorSettingsPopup(clientAgent, GetConsole())).setVisible(true);
				}
				else
				{
					if(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_ROLLOUTMANAGE))
						(new ACFileSystemMonitorSettingsPopup(iObject, GetConsole())).setVisible(true);

				}
			}
			public String GetOnlineHelpID() { return "monitor/con_configure_resmon_file_gen"; }

			// Editing is allowed under the same capability split as the double-click.
			public boolean  CanEditSelection(){
				if(fDirectAccess)
					return(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_AGENTCONFIGMANAGE));
				else
					return(com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_ROLLOUTMANAGE));
			}
		};

		// Column order matches the rows that ReloadParams builds: name first, then value.
		colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
		colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
		AddPane( tableParams, "_TABNAME_PARAMETERS_" );

		// The event log is fetched from clientAgent, so this table exists only in direct mode.
		if (fDirectAccess)
		{
			// Create the list table
			tableEventList = new com.velrania.console.datatable.ConsolePaneDataTable(null, GetConsole(), "Persistency.DAResourceMonitorCN.tableResourceMonitor", true)
			{
				public boolean CanEditSelection() { return false; }
				public String GetOnlineHelpID() { return "monitor/con_monitor_resmon_file"; }
				public Vector GetActionLayer( int inRow ) { return null; }

				// Always clears first. Without the read capability, it refreshes with no rows.
				public void Reload(){
					RemoveAllRows();
					if (!com.velrania.console.utils.CheckCapabilitiesRights.CheckCapability(GetConsole(), com.velrania.console.utils.Handler.DB_CAPABILITY_AGENTCONFIGREAD))
					{
						//TODO ERROR CASE
						super.Reload();
						return;
					}
					// Requests the page that starts at the current base row, sized to the rows
					// shown per page.
					AddListRow( GetData(new Integer( GetCurrentBaseRowIndex()), new Integer( GetRowCountPerPage()), true));
					super.Reload();
				}
				// e is the base row index and f is the page size. The request is nested under
				// "Values". Returns a vector of five-cell rows, or an empty vector when the action
				// fails or returns no result.
				public Vector GetData(Integer e,Integer f,boolean g){
					Vector vec = new Vector();
					Hashtable ht = null;
					Vector vectorEvents = null;

					Hashtable send_keep_alive_msg = new Hashtable();
					ht = new Hashtable();
					ht.put(com.velrania.console.utils.Handler.AGTMOD_PARAM_MODELNAME, "_EVENTLOG_MODELNAME_FILESYSTEMMONITOR_");
					ht.put(com.velrania.console.utils.Handler.AGTMOD_PARAM_SORTCOLUMN, GetSortingInternalName());
					ht.put(com.velrania.console.utils.Handler.AGTMOD_PARAM_SORTDIRECTION, GetSortingOrder());
					ht.put(com.velrania.console.utils.Handler.AGTMOD_PARAM_PAGESIZE, f);
					// Page numbers start at 1. For e=50 and f=25, the page is 1+2=3. Math.max
					// prevents division by zero, so f=0 with e=10 gives page 11.
					ht.put(com.velrania.console.utils.Handler.AGTMOD_PARAM_PAGENUMBER, new Integer( 1 + e.intValue() / Math.max(1, f.intValue()))); // Indexing from 1
					send_keep_alive_msg.put("Values",ht);

					// Stops at the first failure: the action fails, there is no result field, or
					// the first element is null.
					if( !clientAgent.PerformAction(com.velrania.console.utils.Handler.AGTMOD_ACTNAME_EVENTLOGMANAGER_GETEVENTS, send_keep_alive_msg)
							|| (vectorEvents = clientAgent.GetFieldAsVector( com.velrania.console.utils.Handler.DB_PARAM_RESULT )) == null
							|| vectorEvents.elementAt(0) == null)
					return vec;

					// The first result element holds one vector per attribute plus the total event
					// count.
					Hashtable	 agent_output_stats = (Hashtable)vectorEvents.elementAt(0);

					if(agent_output_stats != null){
						// The total line count is updated only when the agent reports a count.
						Integer eventCount = (Integer) agent_output_stats.get( com.velrania.console.utils.Handler.AGTMOD_PARAM_EVENTCOUNT);
						if(eventCount != null) {
							SetTotalLineCount(eventCount);
						}
						// A single event may come back as a plain value instead of a vector
						Vector dateTime = null;
						// The cast throws when the value is a single object rather than a Vector,
						// and the catch wraps it in a one-element vector. A missing key casts to
						// null and leaves the variable null.
						try{
							dateTime = (Vector)agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
						}
						catch (Exception ex){
							dateTime = new Vector();
							dateTime.add(agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE));
						}

						Vector logonUserName = null;
						try{
							logonUserName = (Vector)agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME);
						}
						catch (Exception ex){
							logonUserName = new Vector();
							logonUserName.add(agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME));
						}

						Vector changeType = null;
						try{
							changeType = (Vector)agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CHANGETYPE);
						}
						catch (Exception ex){
							changeType = new Vector();
							changeType.add(agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CHANGETYPE));
						}

						Vector fileName = null;
						try{
							fileName = (Vector)agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FILENAME);
						}
						catch (Exception ex){
							fileName = new Vector();
							fileName.add(agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FILENAME));
						}

						Vector newFileName = null;
						try{
							newFileName= (Vector)agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_NEWFILENAME);
						}
						catch (Exception ex){
							newFileName = new Vector();
							newFileName.add(agent_output_stats.get(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_NEWFILENAME));
						}

						// All five operands are boolean null checks, so & gives the same result as
						// &&. If any column is missing, no rows are built.
						if(dateTime !=null & logonUserName !=null & changeType != null &
								fileName != null & newFileName != null) {
							// dateTime sets the row count, so every other column vector needs at
							// least as many elements.
							for (int i = 0; i < dateTime.size(); i++ ){
								Vector ins = new Vector();

								// Event dates arrive as whole seconds. longValue is taken before
								// the multiply, so 2000000000 seconds becomes 2000000000000 ms
								// with no int overflow.
								ins.add(com.velrania.console.utils. DateTools.FormatMillisAs(1000 * ((Integer)dateTime.elementAt(i)).longValue(), 0,  GetConsole()));
								ins.add(logonUserName.elementAt(i));
								// The change type is a locale key that is turned into display
								// text.
								ins.add(com.velrania.console.utils.WidgetLocale.Lookup((String)changeType.elementAt(i)));
								ins.add(fileName.elementAt(i));
								ins.add(newFileName.elementAt(i));
								vec.add(ins);
							}
						}
					}
					return vec;
				}
			};
			// Each column gets a localized header plus the attribute name as its second argument.
			colEventDate = tableEventList.AddColumn(WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE), com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_EVENTDATE);
			colLogonUserName = tableEventList.AddColumn(WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME), com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_LOGONUSERNAME);
			colChangeType = tableEventList.AddColumn(WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CHANGETYPE), com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_CHANGETYPE);
			colFileName = tableEventList.AddColumn(WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FILENAME), com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_FILENAME);
			colNewFileName = tableEventList.AddColumn(WidgetLocale.Lookup(com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_NEWFILENAME), com.velrania.console.utils.Handler.AGTMOD_ATTRNAME_EVENTLOGMANAGER_NEWFILENAME);
			// Paging is enabled here, so Reload asks GetData for one page at a time.
			tableEventList.SetupPaging();
			// Add it to the current pane
			AddPane( tableEventList, "_TABNAME_DAEVENTS_" );
		}
	}

	/**
	 * Help and icon resource ids for the node itself; each table returns its own help id.
	 */
	public String GetOnlineHelpID()			{ return "monitor/con_configure_resmon_file"; }
	public String GetNodeIconId()			{ return "device/directaccess/filesystem.gif"; }
	public String GetHeaderIconId()			{ return "device/directaccess/filesystem_l.gif"; }
	/**
	 * "event_edit_properties" opens the settings popup for the agent or the rollout, matching the
	 * mode. Any other command is passed to the superclass.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String actionCmd = e.getActionCommand();

		if( actionCmd.equals("event_edit_properties"))
		{
			if(fDirectAccess)
				(new ACFileSystemMonitorSettingsPopup(clientAgent, GetConsole())).setVisible(true);
			else
			(new ACFileSystemMonitorSettingsPopup(iObject, GetConsole())).setVisible(true);
		} else
			super.actionPerformed( e );
	}
}
