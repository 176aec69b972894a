/*
 * Shows the timers of one agent or managed object as a console node, in one of two modes fixed by
 * which constructor ran. In object mode FinishInitialisation adds a single rollout parameter pane
 * keyed by iObject. In direct-access mode it asks the agent whether the timer get-values action is
 * registered, and if so adds a two-column parameter table that ReloadParams fills. It then adds a
 * sortable timer list that Reload builds by listing timer names and fetching each timer's details.
 * The tables exist only after FinishInitialisation, and actionPerformed routes edit, create and
 * destroy commands to popups or to DeleteTimer, with agent capabilities deciding what the user may
 * change.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutModulesParams;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.ACTimerEditPopup;
import com.velrania.console.popup.ACTimerSettingsPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class DATimerCN extends ConsoleNode implements ActionListener
{

	/**
	 * Direct-access mode: every agent request goes through clientAgent, iObject stays null, and
	 * the node offers a destroy button.
	 */
	public DATimerCN(
		ConsoleNodeServices consoleNodeServices,
		AgentXmlProxy clientAgent)
	{
		super(
			WidgetLocale.Lookup("_NODENAME_TIMER_"),
			consoleNodeServices,
			false);

		this.clientAgent = clientAgent;
		fDirectAccess = true;
		SetHasDestroyButton(true);
	}

	/**
	 * Object mode: clientAgent is left unset, and the object branch of FinishInitialisation and
	 * actionPerformed identify the target by iObject instead.
	 */
	public DATimerCN(ConsoleNodeServices consoleNodeServices, Integer iObject)
	{
		super(
			WidgetLocale.Lookup("_NODENAME_TIMER_"),
			consoleNodeServices,
			false);

		this.iObject = iObject;
		fDirectAccess = false;
	}
	
	/**
	 * Fills tableParams from the agent, only for users with the config-read capability. Each
	 * hashtable in the returned values vector that carries the check-logged-user flag becomes one
	 * row of localized attribute name and Yes/No. Entries without that key add nothing, and a
	 * missing capability or failed action leaves the table as the caller left it.
	 */
	private void ReloadParams()
	{
		Object agentobj = null;

		boolean fDisplay = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGREAD);

		if (fDisplay)
		{
			Hashtable request = new Hashtable();

			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_GETVALUES, request))
			{
				Vector params = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

				if (params != null)
				{
					Vector data = new Vector();

					for (int iParam = 0; iParam < params.size(); iParam++)
					{
						Hashtable param = (Hashtable) params.elementAt(iParam);

						Vector rowData = new Vector();
						// Only this one attribute is displayed; any other keys in the hashtable
						// are ignored.
						Object vObjPrint = param.get(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER);

						if (vObjPrint != null)
						{
							rowData = new Vector();

							String sAttribute = WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMER_CHECKLOGGEDUSER);

							rowData.add(sAttribute);

							String sValue = new String();

							// The flag must be a Boolean, or the cast throws ClassCastException.
							if (((Boolean) vObjPrint).booleanValue() == true) {
								
								sValue = new String(WidgetLocale.Lookup("_MISC_YES_"));
								
							}
							else {
								
								sValue = new String(WidgetLocale.Lookup("_MISC_NO_"));
								
							}
							
							rowData.add(sValue);

							data.add(rowData);
						}
					}

					// All rows are appended in one call, even when data is empty.
					tableParams.AddListRow(data);
				}
			}
		}
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();
		// Inside the anonymous table classes below, this means the table, so the node is captured
		// here to serve as the listener of the create-timer action item.
		DATimerCN This = this;

		if (!fDirectAccess)
		{
			// Object-mode parameter table; double-clicking opens the settings popup for iObject,
			// but only with the rollout-manage capability.
			tableParams = new DataTableRolloutModulesParams(iObject, "Timer", GetConsole(), "Persistency.DATimerCN.tableTimers", true)
			{
				public void RowDoubleClicked(int iRow)
				{
					boolean fRestore = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
					if (fRestore)
					{
						ACTimerSettingsPopup viewParam = new ACTimerSettingsPopup(DATimerCN.this.iObject, GetConsole());
						viewParam.setVisible(true);
					}
				}
				
				public String GetOnlineHelpID() { return "params/ref_timer"; }
				
				public boolean CanEditSelection() {

					return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTMANAGE);
					
				}
				
			};
			
			AddPane(tableParams, "_TABNAME_PARAMETERS_");
		}
		else
		{
			// Defaults to showing the table, so a failed registration query or an empty reply
			// still displays the parameters.
			boolean fShowParamTable = true;

			Hashtable request = new Hashtable();
			// The request names the action to probe: the agent is asked whether timer get-values
			// is registered, not asked to run it.
			request.put("ActionName", Handler.AGTMOD_ACTNAME_TIMER_GETVALUES);

			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_AGENT_ISACTIONREGISTERED, request))
			{
				Vector params = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				
				if (params != null && params.size() > 0)
				{
					// The first value must be a Boolean; false hides the parameter pane.
					fShowParamTable = ((Boolean) params.elementAt(0)).booleanValue();
				}
			}

			if (fShowParamTable)
			{
				// Direct-mode parameter table with no action layer; editing opens the agent-backed
				// settings popup.
				tableParams = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DATimerCN.tableTimers", true)
				{
					public Vector GetActionLayer(int iRow)
					{
						return null;
					}
	
					public void Reload()
					{
						// ReloadParams only appends rows, so clearing first keeps each reload from
						// duplicating the table.
						tableParams.RemoveAllRows();
						ReloadParams();
						super.Reload();
					}
	
					public void RowDoubleClicked(int iRow)
					{
						// Without the agent-config-manage capability a double-click does nothing.
						boolean fRestore = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
						if (fRestore)
						{
							ACTimerSettingsPopup viewParam = new ACTimerSettingsPopup(clientAgent, GetConsole());
							viewParam.setVisible(true);
						}
					}
	
					public String GetOnlineHelpID() { return "params/ref_timer"; }

					public boolean CanEditSelection() {

						return CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
						
					}
					
				};
	
				// Column order matches the row vectors built in ReloadParams: attribute, then
				// value.
				colAttributes = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
				colValues = tableParams.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
				AddPane(tableParams, "_TABNAME_PARAMETERS_");
			}

			tableTimers = new DataTableSorting(null, GetConsole(), "Persistency.DATimerCN.tableTimers", true)
			{
				public Vector GetActionLayer(int iRowSelected)
				{
					Vector actionLayerData = new Vector();
					
					// The create action is offered only in the empty tree or table zones, never
					// for a row index.
					if ((iRowSelected == DynamicActions.ZONE_JTREE_MISC) || (iRowSelected == DynamicActions.ZONE_TABLE_MISC))
					{
						actionLayerData.add(
							new ActionItem(
								"_ACTION_CREATE_TIMER_",
								"_TOOLTIP_CREATE_TIMER_",
								"device/directaccess/timer_create.gif",
								EVENT_ADD_TIMER,
								This,
								1) {
	
							// Enabled state ignores the selection and depends only on the manage
							// capability.
							public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
								
								setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE));
								
							}
							
						});
						
					}
	
					return actionLayerData;
				}
	
				// Lists timer names, then sends one get request per name. Each parameter hashtable
				// returned for a timer becomes its own row, so a timer with two entries shows as
				// two rows with the same name. All rows are added at once before the base reload.
				public void Reload()
				{
					tableTimers.RemoveAllRows();
	
					Hashtable request = new Hashtable();
	
					if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_LIST, request))
					{
						Vector timers = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	
						Vector data = new Vector();
							
						for (int iTimer = 0; iTimer < timers.size(); iTimer++)
						{
							String sTimerName = (String) timers.elementAt(iTimer);

							// A fresh request per timer, so the name from the previous iteration
							// is never reused.
							request = new Hashtable();
							request.put(Handler.AGTMOD_PARAM_TIMERNAME, sTimerName);

							if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_GET, request))
							{
								Vector params = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
								
								for (int iParam = 0; iParam < params.size(); iParam++) {
									
									Hashtable param = (Hashtable) params.elementAt(iParam);

									String sActionNameParam =  ((String) param.get(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME));
									String sDecriptionParam =  ((String) param.get(Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION));
									String sCronSpecParam =  ((String) param.get(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC));
									Integer iTimerStatusParam =  ((Integer) param.get(Handler.AGTMOD_ATTRNAME_TIMERSTATUS));
									String sTimerStatusText = new String();
									
									// Status 0 shows Disabled and 1 shows Enabled; any other value
									// leaves the cell empty.
									if (iTimerStatusParam.compareTo(new Integer(0)) == 0) {

										sTimerStatusText = new String(WidgetLocale.Lookup("_MISC_DISABLED_"));
										
									}
									else if (iTimerStatusParam.compareTo(new Integer(1)) == 0) {

										sTimerStatusText = new String(WidgetLocale.Lookup("_MISC_ENABLED_"));
										
									}

									Integer iTimerEnableTypeParam =  ((Integer) param.get(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE));
									String sEnableTypeParam = new String();
									
									// Maps the enable type to a label. STARTUP and each of the
									// four agent-startup variants share the agent-startup label,
									// the four session variants share session startup, and the
									// four end-session variants share session closed. For example,
									// a value equal to TIMERSESSIONENABLENEXT shows the
									// session-startup label, and an unmatched value leaves the
									// cell empty.
									if (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPENEVER) == 0) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_NEVER_"));
										
									}
									else if (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEIMMEDIATE) == 0) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_IMMEDIATE_"));

									}
									else if (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPESTARTUP) == 0) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_"));

									}
									else if (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEENABLETIME) == 0) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_ENABLETIME_"));

									}
									else if (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENABLETYPEEVERYSTARTUP) == 0) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_EVERYAGENTSTARTUP_"));

									}
									else if ( (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEVER) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEIMMEDIATE) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLENEXT) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSTARTUPENABLEDEFERRED) == 0) ) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_AGENTSTARTUP_"));

									}
									else if ( (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEVER) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEIMMEDIATE) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLENEXT) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERSESSIONENABLEDEFERRED) == 0) ) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_SESSIONSTARTUP_"));

									}
									else if ( (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEVER) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEIMMEDIATE) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLENEXT) == 0) || (iTimerEnableTypeParam.compareTo(Handler.AGTMOD_ATTRVALUE_TIMERENDSESSIONENABLEDEFERRED) == 0) ) {

										sEnableTypeParam = new String(WidgetLocale.Lookup("_MISC_SESSIONCLOSED_"));

									}

									// Element order must match the columns added below: name,
									// description, enable type, cron spec, status, action name.
									Vector rowData = new Vector();

									rowData.add(sTimerName);
									rowData.add(sDecriptionParam);
									rowData.add(sEnableTypeParam);
									rowData.add(sCronSpecParam);
									rowData.add(sTimerStatusText);
									rowData.add(sActionNameParam);

									data.add(rowData);
									
								}

							}
							
						}

						tableTimers.AddListRow(data);
	
					}
	
					// Runs even when listing fails, by which time the rows have already been
					// cleared.
					super.Reload();
				}
	
				// Users with the manage capability get an OK/Cancel editor; others get a
				// close-only view of the same timer.
				public void RowDoubleClicked(int iRow)
				{
					String sTimerName = (String) timerNameColumn.GetAt(iRow);
					boolean modifiable = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
					if (modifiable) {
						
						ACTimerEditPopup wiEdit = new ACTimerEditPopup(clientAgent, sTimerName, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
						wiEdit.setVisible(true);
	
					} 
					else {
						
						ACTimerEditPopup wiEdit = new ACTimerEditPopup(clientAgent, sTimerName, PopupBase.CLOSE_BUTTON, GetConsole());
						wiEdit.setVisible(true);
					}
				}
	
				public boolean CanDestroySelection() {
					
					// Destroy needs both the manage capability and at least one selected row.
					if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE) && GetSelectedRows().size() > 0) {
						
	                	return true;
	                	
	                }
	
	                return false;
	                
				}
	
				public boolean CanEditSelection() {
					
					// Edit needs exactly one selected row, with no capability check here; the
					// popup chosen afterwards decides whether changes can be saved.
					if (GetSelectedRows().size() == 1) {
						
	                	return true;
	                	
	                }
	
	                return false;
	            }

				public String GetOnlineHelpID() { return "assobjs/con_timer_list"; }

				public String GetRowObjectType(int iRow) { return Handler.OBJECTTYPE_TIMER; }
				// The row's object name is the timer name from the name column.
				public String GetRowObjectName(int iRow) { return timerNameColumn.GetAt(iRow).toString(); }
				
			};
	
			// These columns are only created in direct-access mode, where the timer list exists.
			timerNameColumn = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
			timerDescriptionColumn = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERDESCRIPTION));
			timerEnableType = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE));
			timerCronSpecColumn = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERCRONSPEC));
			timerStatusColumn = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERSTATUS));
			timerActionNameColumn = tableTimers.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_ATTRNAME_TIMERACTIONNAME));
			
			AddPane(tableTimers, "_TABNAME_LIST_");
			
		}
		
	}

	public String GetObjectType() {
		
		return Handler.OBJECTTYPE_TIMER;
		
	}
	
	public String GetOnlineHelpID() {
		
		return "params/ref_timer";
		
	}
	
	public String GetNodeIconId() {
		
		return "device/directaccess/timer.gif";
		
	}
	
	public String GetHeaderIconId() {
		
		return "device/directaccess/timer_l.gif";
		
	}
	
	/**
	 * Deletes one timer by name. A failure is only printed to standard output and the caller
	 * carries on.
	 */
	private void DeleteTimer(String sTimerName) {

		Hashtable request = new Hashtable();
		request.put(Handler.AGTMOD_PARAM_TIMERNAME, sTimerName);

		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_TIMER_DELETE, request)) {

			System.out.println("*** Failed  *******************************");

		}

	}
	
	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("event_edit_properties"))
		{
			// When the timer list is the selected table, the first selected row is edited;
			// otherwise the settings popup for the current mode opens.
			if (GetSelectedDataTable() == tableTimers)
			{
				Integer iRow = (Integer) tableTimers.GetSelectedRows().elementAt(0);
				String sTimerName = (String) timerNameColumn.GetAt(iRow);
				boolean modifiable = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_AGENTCONFIGMANAGE);
				if (modifiable)
				{
					ACTimerEditPopup wiEdit = new ACTimerEditPopup(clientAgent, sTimerName, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
					wiEdit.setVisible(true);
				} 
				else
				{
					ACTimerEditPopup wiEdit = new ACTimerEditPopup(clientAgent, sTimerName, PopupBase.CLOSE_BUTTON, GetConsole());
					wiEdit.setVisible(true);
				}
			} 
			else if (fDirectAccess)
			{
				ACTimerSettingsPopup wiEdit = new ACTimerSettingsPopup(clientAgent, GetConsole());
				wiEdit.setVisible(true);
			}
			else
			{
				ACTimerSettingsPopup wiEdit = new ACTimerSettingsPopup(iObject, GetConsole());
				wiEdit.setVisible(true);
			}
		}
		else if (event.getActionCommand().equals(EVENT_ADD_TIMER))
		{
			// A null timer name makes the editor start a new timer.
			ACTimerEditPopup wiEdit = new ACTimerEditPopup(clientAgent, null, PopupBase.OK_CANCEL_BUTTONS, GetConsole());
			wiEdit.setVisible(true);
		}
		else if (event.getActionCommand().equals("event_destroy"))
		{
			Vector rows = tableTimers.GetSelectedRows();
			boolean fDeletionConfirmed = GetUserDestroyConfirm();

			if (fDeletionConfirmed)
			{
				// Names are read from the column before any reload, so the row indices stay valid
				// for the whole loop. For a selection of rows 1 and 3, row 3's timer is deleted
				// first, then row 1's, and the list reloads once at the end.
				for (int i = rows.size() - 1; i >= 0; i--)
				{
					Integer iRow = (Integer) rows.elementAt(i);
					String sTimerName = (String) timerNameColumn.GetAt(iRow);
					DeleteTimer(sTimerName);
				}
				tableTimers.Reload();
			}
		} else
		{
			// Unhandled commands go to the base node.
			super.actionPerformed(event);
		}
	}

	/**
	 * Created only in direct-access mode, so it stays null in object mode.
	 */
	private DataTableSorting			tableTimers;
	private DataColumn				timerNameColumn;
	private DataColumn				timerDescriptionColumn;
	private DataColumn				timerCronSpecColumn;
	private DataColumn				timerEnableType;
	private DataColumn				timerStatusColumn;
	private DataColumn				timerActionNameColumn;
	/**
	 * Holds the rollout table in object mode and the agent table in direct mode. It stays null
	 * when the agent reports get-values unregistered.
	 */
	private ConsolePaneDataTable	tableParams;
	private DataColumn colAttributes;
	private DataColumn colValues;
	private AgentXmlProxy clientAgent;
	private ActionItem actionCreateEntry;
	/**
	 * True for the agent constructor and false for the object constructor; it chooses the branch
	 * in FinishInitialisation and actionPerformed.
	 */
	private boolean fDirectAccess;
	private Integer iObject;
	
	/**
	 * Action command of the create-timer item, matched in actionPerformed.
	 */
	public static final String EVENT_ADD_TIMER = "add_timer";

}
