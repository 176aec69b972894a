/*
 * Shows one rollout assignment as a console tree node. FinishInitialisation builds up to four
 * panes (assigned schedule, optional device groups, targets and accounts) and links the targets
 * and group tables to each other. The schedule table loads the rows related to iAssignId through
 * the agent proxy, and its hidden assign-id column supplies the object id for property editing and
 * for both rollout actions. Those actions read the status in row 0, map it to a waiting status and
 * write that status back with ObjectTools.SetAttributes. fScheduleRollout, read from the
 * rollout-schedule capability in FinishInitialisation, enables both action items and editing, so
 * actions built before that call stay disabled.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableRolloutAccountList;
import com.velrania.console.datatable.DataTableRolloutDeviceGroup;
import com.velrania.console.datatable.DataTableRolloutTargetList;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

public class OneAssignedRolloutServerCN extends ConsoleNode
{
	/**
	 * Action command strings for the action items; actionPerformed compares against string
	 * literals with the same values.
	 */
	public static final String EVENT_START_ROLLOUT = "event_start_rollout";
	public static final String EVENT_REBUILD_ROLLOUTCONFIG = "event_rebuild_rolloutconfig";
	public static final String EVENT_CONFIG_CHANGED = "event_config_changed";

	private ConsolePaneDataTable tableRolloutServers;

	private DataTableRolloutTargetList tableTargets;
	private DataColumn colServerName;
	/**
	 * Status column of the schedule table; actionPerformed reads it at row 0, where it holds the
	 * localized status text, not the raw status key.
	 */
	private DataColumn colConfigStatus;
	private DataColumn colScheduleId;
	/**
	 * Hidden column holding each row's small-icon path, read by GetRowIcon(int).
	 */
	private DataColumn iconColumn;
	/**
	 * Hidden column holding each row's assignment id, used as the row object id and as the target
	 * of status writes.
	 */
	private DataColumn colAssignId;

	/**
	 * These three ids are passed to the group, targets and accounts tables; iAssignId is also the
	 * object whose related rows the schedule table loads.
	 */
	private Integer iDeviceId;
	private Integer iRolloutId;
	private Integer iAssignId;
	/**
	 * Compared with the device object type to choose help ids; it must be non-null because equals
	 * is called on it.
	 */
	private String strObjectType;
	private String strIcon;
	private ConsoleNodeServices consoleNodeServices;
	/**
	 * Stays false until FinishInitialisation sets it from the capability check, so action items
	 * enabled from it are off before then.
	 */
	private boolean fScheduleRollout = false;

	/**
	 * Only stores the arguments; no panes exist until FinishInitialisation runs.
	 */
	public OneAssignedRolloutServerCN(String strNodeText, String strObjectType, Integer iDeviceId, Integer iRolloutId, Integer iAssignId, ConsoleNodeServices nodeServices, String strIconId)
	{
		super(strNodeText, nodeServices, false);
		this.consoleNodeServices = nodeServices;
		this.iDeviceId = iDeviceId;
		this.iRolloutId = iRolloutId;
		this.iAssignId = iAssignId;
		this.strObjectType = strObjectType;
		this.strIcon = strIconId;
	}

	public String GetOnlineHelpID()
	{
		if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
		{
			return "rollout/con_ro_server";
		}
		return "rollout/con_rollout";
	}

	public String GetOnlineHelpTabID()
	{
		if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
		{
			return "_Rollout_";
		}
		return "_Rollouts_";
	}

	protected boolean CanDestroyNode()
	{
		return false;
	}

	/**
	 * Adds the start and rebuild items to the base class's actions, creating an empty vector when
	 * the base returns null.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector vec = super.GetActionLayer(iLayer);
		if (vec == null)
		{
			vec = new Vector();
		}
		if ((iLayer == DynamicActions.ZONE_TABLE_MISC) || (iLayer == DynamicActions.ZONE_JTREE_MISC))
		{
			vec.add(new ActionItem("_ACTION_START_ROLLOUT_", "_TOOLTIP_START_ROLLOUT_", "menus/evaluate.png", "event_start_rollout", this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Enabled state depends only on the capability, not on how many rows are
					// selected.
					setEnabled(OneAssignedRolloutServerCN.this.fScheduleRollout);
				}
			});
		}
		// Rebuild always appears in the tree menu, but in the table menu only while the schedule
		// pane is selected; the pane name is compared with its localized tab text.
		if (((iLayer == DynamicActions.ZONE_TABLE_MISC) && (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDSCHEDULE_")))) || (iLayer == DynamicActions.ZONE_JTREE_MISC))
		{

			vec.add(new ActionItem("_ACTION_REBUILD_ROLLOUTCONFIG_", "_TOOLTIP_REBUILD_ROLLOUTCONFIG_", "menus/packages_cleanup.gif", "event_rebuild_rolloutconfig", this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(OneAssignedRolloutServerCN.this.fScheduleRollout);
				}
			});
		}
		return vec;
	}

	public void FinishInitialisation()
	{
		this.fScheduleRollout = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_ROLLOUTSCHEDULE);
		// Anonymous table subclass that turns off cut, copy, paste and delete and fills its rows
		// itself in Reload.
		tableRolloutServers = new ConsolePaneDataTable(null, GetConsole(), "PersistencyRolloutServersAssignedCN", true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				return null;
			}

			public Integer GetRowObjectId(int iRow)
			{
				return (Integer) OneAssignedRolloutServerCN.this.colAssignId.GetAt(iRow);
			}

			public String GetRowObjectName(int iRow)
			{
				return "";
			}

			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS;
			}

			public boolean CanDestroySelection()
			{
				return false;
			}

			public boolean CanEditSelection()
			{
				return OneAssignedRolloutServerCN.this.fScheduleRollout;
			}

			public String GetOnlineHelpID()
			{
				return "rollout/topic_assignedschedule";
			}

			// Collects the assignment ids of every selected row and opens the schedule popup with
			// the first row's object type.
			public void PropertiesInvoked()
			{
				Vector selectedRows = OneAssignedRolloutServerCN.this.tableRolloutServers.GetSelectedRows();
				if (selectedRows.size() != 0)
				{
					int firstRow = ((Integer) selectedRows.elementAt(0)).intValue();
					if (GetRowObjectType(firstRow) != null)
					{
						String strObjectType = GetRowObjectType(firstRow);
						Vector vAssignIds = new Vector();
						for (int i = 0; i < selectedRows.size(); i++)
						{
							int iRow = ((Integer) selectedRows.elementAt(i)).intValue();
							vAssignIds.add(OneAssignedRolloutServerCN.this.colAssignId.GetAt(iRow));
						}
						SchedulePopup sp = new SchedulePopup(vAssignIds, strObjectType, false, GetConsole());
						sp.setVisible(true);
					}
				}
				// Runs even when nothing was selected, so the table is refreshed after any popup
				// edits.
				Reload();
			}

			public boolean CanCutSelection()
			{
				return false;
			}

			public boolean CanCopySelection()
			{
				return false;
			}

			public boolean CanPaste()
			{
				return false;
			}

			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String) OneAssignedRolloutServerCN.this.iconColumn.GetAt(iRow));
			}

			// Only the status column gets a real icon. Cells hold localized text (see Reload), so
			// they are matched against localized keys; for example, a cell equal to the lookup of
			// _STATUS_NOTRECEIVED_ gets the failure icon, and any unlisted status gets the
			// processing icon.
			public ImageIcon GetRowIcon(int iRow, int iColumn)
			{
				ImageIcon iconImage = new ImageIcon();
				if (GetColumnName(iColumn).equals(WidgetLocale.Lookup("_COLNAME_STATUS_")))
				{
					Object oValue = GetValueAt(iRow, iColumn);
					// An empty status cell gives no icon rather than an empty one.
					if (oValue == null)
					{
						return null;
					}
					String strStatus = oValue.toString();
					if ((strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))) || (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_AVAILABLE))) || (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ACTIVATED))))
					{

						iconImage = IconTable.LoadImageIcon("or/status_success.gif");
					}
					else if ((strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_"))) || (strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTRECEIVED_"))) || (strStatus.equals(WidgetLocale.Lookup("_STATUS_CONFIGUREFAILURE_"))))
					{

						iconImage = IconTable.LoadImageIcon("or/status_failure.gif");
					}
					else if ((strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_"))) || (strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_"))) || (strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))))
					{

						iconImage = IconTable.LoadImageIcon("or/status_initial.gif");
					}
					else
					{
						iconImage = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				}
				else
				{
					iconImage = IconTable.LoadImageIcon("noIcon");
				}
				return iconImage;
			}

			public void Reload()
			{
				AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
				// Rows are cleared before the request, so a failed request leaves the table empty.
				RemoveAllRows();
				Hashtable params = new Hashtable();
				params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS);
				params.put(Handler.DB_PARAM_OBJECTID, OneAssignedRolloutServerCN.this.iAssignId);
				params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_ASSIGNEDROLLOUTCONFIG);
				if (agentProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
				{
					Vector vList = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					// The first element of the "Total" field sets the total line count used for
					// paging.
					Vector vTolaLineCount = agentProxy.GetFieldAsVector("Total");
					if (vTolaLineCount != null)
					{
						SetTotalLineCount((Integer) vTolaLineCount.elementAt(0));
					}
					if (vList != null)
					{
						int iCount = vList.size();
						Vector vValues = new Vector();
						for (int i = 0; i < iCount; i++)
						{
							Hashtable tblValue = (Hashtable) vList.elementAt(i);

							// Entries must follow the AddColumn order: status, last status update,
							// assign activation, three schedule strings, available for pull, last
							// pull update and create time, then the hidden icon, schedule id and
							// assignment id, which makes twelve values per row.
							Vector vLine = new Vector();
							vLine.add(WidgetLocale.Lookup((String) tblValue.get(Handler.DB_PARAM_STATUS)));
							vLine.add(DateTools.FormatAs((String) tblValue.get(Handler.DB_PARAM_LASTSTATUSUPDATE), GetConsole()));
							Hashtable tblRelatedObj = (Hashtable) tblValue.get(Handler.DB_PARAM_OBJATTRS);
							Integer iScheduleId = (Integer) tblValue.get(Handler.DB_PARAM_SCHEDULEID);

							// Period vectors are re-initialised before each row's schedule is
							// translated; element 0 to 2 of the result fill the activation,
							// schedule and termination columns.
							ScheduleTools.InitPeriodVectors();
							Vector vSchedule = ScheduleTools.TranslateSchedule(tblRelatedObj, OneAssignedRolloutServerCN.this.consoleNodeServices);

							// The enable time must be present, since it is unboxed; a nonzero
							// value is translated with mode 3 and zero with mode 1.
							Integer iActivationString = (Integer) tblValue.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
							if (iActivationString.intValue() != 0)
							{
								vLine.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iActivationString, OneAssignedRolloutServerCN.this.consoleNodeServices));
							}
							else
							{
								vLine.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iActivationString, OneAssignedRolloutServerCN.this.consoleNodeServices));
							}
							vLine.add((String) vSchedule.elementAt(0));
							vLine.add((String) vSchedule.elementAt(1));
							vLine.add((String) vSchedule.elementAt(2));

							// A missing pull flag gives an empty cell; otherwise the cell shows
							// the localized yes or no.
							Object oAvailableForPull = tblValue.get(Handler.DB_ATTRNAME_ROLLOUTAVAILABLEFORPULL);
							if (oAvailableForPull != null)
							{
								if (((Boolean) oAvailableForPull).booleanValue())
								{
									vLine.add(new String(WidgetLocale.Lookup("_MISC_YES_")));
								}
								else
								{
									vLine.add(new String(WidgetLocale.Lookup("_MISC_NO_")));
								}
							}
							else
							{
								vLine.add("");
							}

							vLine.add(DateTools.FormatAs((String) tblValue.get(Handler.DB_ATTRNAME_ROLLOUTLASTPULLUPDATE), GetConsole()));
							vLine.add(DateTools.FormatAs((String) tblValue.get(Handler.DB_PARAM_CREATETIME), GetConsole()));

							vLine.add((String) tblValue.get(Handler.DB_PARAM_OBJECTSMALLICON));
							vLine.add(iScheduleId);
							vLine.add((Integer) tblValue.get(Handler.DB_PARAM_ASSIGNID));
							vValues.add(vLine);
						}
						AddListRow(vValues);
					}
				}
				// Called after the rows are added so the base class works on the new data.
				super.Reload();
			}
		};
		this.tableRolloutServers.SetIsAutoRefresh(true);

		this.tableRolloutServers.SetTypeOfAutoRefresh("QuickAutoRefresh");

		// The column index fixed here must match the value order built in Reload.
		this.colConfigStatus = this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "_DB_ATTR_STATUS");
		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"), Handler.DB_PARAM_LASTSTATUSUPDATE);
		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"), Handler.DB_PARAM_ASSIGNMENTENABLETIME);

		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"), Handler.AGTMOD_ATTRNAME_TIMERENABLETYPE);
		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"), "FrequencySeconds");

		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"), Handler.AGTMOD_ATTRNAME_TIMERDISABLECOUNT);

		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_AVAILABLEFORPULL_"), Handler.DB_ATTRNAME_ROLLOUTAVAILABLEFORPULL);
		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTPULLUPDATE_"), Handler.DB_ATTRNAME_ROLLOUTLASTPULLUPDATE);

		this.tableRolloutServers.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_PARAM_CREATETIME);

		// Hidden columns come after every visible column, matching the last three values of each
		// row in Reload.
		this.iconColumn = this.tableRolloutServers.AddHiddenColumn("");
		this.colScheduleId = this.tableRolloutServers.AddHiddenColumn("");
		this.colAssignId = this.tableRolloutServers.AddHiddenColumn("");
		// Paging is set up once all columns exist.
		this.tableRolloutServers.SetupPaging();

		AddPane(this.tableRolloutServers, "_TABNAME_ASSIGNEDSCHEDULE_");

		DataTableRolloutDeviceGroup rolloutGroupTable = null;

		// The group pane is only created with device-group read capability; otherwise
		// rolloutGroupTable stays null.
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPREAD))
		{
			rolloutGroupTable = new DataTableRolloutDeviceGroup(null, GetConsole(), "PersistencyRolloutTargetsCN", this.iRolloutId, this.iAssignId, this.iDeviceId, false, true);

			rolloutGroupTable.SetOwner(this);
			AddPane(rolloutGroupTable, "_TABNAME_ASSIGNEDGROUP_");
		}
		// The targets table must exist before actionPerformed runs, since it reads the selected
		// target rows.
		this.tableTargets = new DataTableRolloutTargetList(null, GetConsole(), "PersistencyRolloutTargetsCN", this.iRolloutId, this.iAssignId, this.iDeviceId, false, true);

		this.tableTargets.SetOwner(this);
		AddPane(this.tableTargets, "_TABNAME_TARGETS_");
		this.tableTargets.SetTypeOfAutoRefresh("NormalAutoRefresh");

		DataTableRolloutAccountList rolloutAccountList = new DataTableRolloutAccountList(this.iRolloutId, GetConsole(), "PersistencyAttributCN", this.iAssignId, this.iDeviceId, false, GetObjectType(), true);

		rolloutAccountList.SetOwner(this);
		AddPane(rolloutAccountList, "_TABNAME_ACCOUNTS_");

		// Receives null when the group pane was not created.
		this.tableTargets.SetRolloutGroupTable(rolloutGroupTable);

		// the group table only exists with device group read capability
		if (rolloutGroupTable != null)
		{
			rolloutGroupTable.SetRolloutTargetsTable(this.tableTargets);
		}
	}

	/**
	 * Writes a new status on the row's assignment; the two listed error codes show an information
	 * dialog, and any other result is not reported.
	 */
	private void ChangeStatus(int iRow, String strNewStatus, String strColumnName)
	{
		int iResult = 0;
		Hashtable paramList = new Hashtable();
		paramList.put(Handler.DB_PARAM_STATUS, strNewStatus);

		iResult = ObjectTools.SetAttributes((Integer) this.colAssignId.GetAt(iRow), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, paramList, GetConsole());

		if (iResult == Handler.V64_ERROR_ROLLOUTCONFIGALREADYACTIVE)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_RULEALREADYACTIVE_"), OptionPane.INFORMATION_MESSAGE);
		}
		else if (iResult == Handler.V64_ERROR_ROLLOUTCONFIGWAITINGTOBESENT)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUTCONFIG_ASSIGNMENTWAITING_"), OptionPane.INFORMATION_MESSAGE);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("event_start_rollout"))
		{
			// Acts only when the table holds exactly one row, and that row 0 is the assignment
			// being started.
			if (this.tableRolloutServers.GetRowCount() == 1)
			{
				Vector vSelectedDevices = null;
				boolean fSelectedTargets = false;
				Object oNewValue = null;
				String strMessage = null;
				Vector vTargetRows = this.tableTargets.GetSelectedRows();

				// Selected target rows give a list of device names; with no selection the filtered
				// device list is used, and an empty filtered list is passed on as null.
				if (vTargetRows.size() > 0)
				{
					vSelectedDevices = new Vector();
					fSelectedTargets = true;
					for (int i = 0; i < vTargetRows.size(); i++)
					{
						Integer iRow = (Integer) vTargetRows.elementAt(i);
						vSelectedDevices.add((String) this.tableTargets.colDeviceName.GetAt(iRow.intValue()));
					}
				}
				else
				{
					vSelectedDevices = this.tableTargets.GetFilteredDevices();
					if (vSelectedDevices.size() == 0)
					{
						vSelectedDevices = null;
					}
				}
				Hashtable paramList = new Hashtable();

				String strConfigStatus = (String) this.colConfigStatus.GetAt(0);
				// Status mapping: assign paused becomes assign waiting, unassign paused becomes
				// unassigned waiting, update paused asks a yes/no/cancel question, and any other
				// status asks a yes/no question.
				if (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
				{
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
				}
				else if (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
				{
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UNASSIGNEDWAITING);
				}
				else if (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
				{
					int iSelectedAnswer = 0;
					boolean fReassign = false;
					oNewValue = null;
					if (fSelectedTargets)
					{
						strMessage = WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNALLSELECTEDTARGETS_");
					}
					else
					{
						strMessage = WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNALLTARGETS_");
					}
					// Cancel stops without any write; yes selects reassign waiting and any other
					// answer selects update waiting.
					iSelectedAnswer = OptionPane.ShowConfirmCancelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), strMessage, OptionPane.QUESTION_MESSAGE);
					if (iSelectedAnswer == OptionPane.CANCEL_OPTION)
					{
						return;
					}
					if (iSelectedAnswer == OptionPane.YES_OPTION)
					{
						fReassign = true;
					}
					if (fReassign)
					{
						paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
					}
					else
					{
						paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
					}
				}
				else
				{
					int iSelectedAnswer = 0;
					oNewValue = null;
					if (fSelectedTargets)
					{
						strMessage = WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNSELECTEDTARGETS_");
					}
					else
					{
						strMessage = WidgetLocale.Lookup("_MESSAGEBOX_REASSIGNTARGETS_");
					}
					iSelectedAnswer = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), strMessage, OptionPane.QUESTION_MESSAGE);
					// No stops without any write; any other answer selects reassign waiting.
					if (iSelectedAnswer == OptionPane.NO_OPTION)
					{
						return;
					}
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
				}
				// Targets are marked waiting before the new assignment status is written.
				RolloutTools.UpdateTargetsStatus((Integer) this.colAssignId.GetAt(0), vSelectedDevices, "_STATUS_WAITING_", GetConsole());
				ObjectTools.SetAttributes((Integer) this.colAssignId.GetAt(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, paramList, GetConsole());
			}
			// Reloads the table on the visible pane and invalidates the other; this runs even when
			// the row count check skipped the update.
			if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDSCHEDULE_")))
			{
				this.tableRolloutServers.Reload();
				this.tableTargets.InvalidateData();
			}
			else if (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_TARGETS_")))
			{
				this.tableRolloutServers.InvalidateData();
				this.tableTargets.Reload();
			}
			else if ((GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_ACCOUNTS_"))) || (GetSelectedPaneName().equals(WidgetLocale.Lookup("_TABNAME_ASSIGNEDGROUP_"))))
			{
				this.tableRolloutServers.InvalidateData();
				this.tableTargets.InvalidateData();
			}
		}
		else if (e.getActionCommand().equals("event_rebuild_rolloutconfig"))
		{
			if (this.tableRolloutServers.GetRowCount() == 1)
			{
				Hashtable paramList = new Hashtable();
				// Rebuild mapping: assign paused becomes assign waiting and update paused becomes
				// update waiting. A status that is already one of the four waiting states returns
				// without writing or reloading; any other status becomes reassign waiting.
				String strConfigStatus = (String) this.colConfigStatus.GetAt(0);
				if (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
				{
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_ASSIGNWAITING);
				}
				else if (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
				{
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_UPDATEWAITING);
				}
				else
				{
					if ((strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNWAITING))) || (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEWAITING))) || (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_REASSIGNWAITING))) || (strConfigStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNEDWAITING))))
					{
						return;
					}
					paramList.put(Handler.DB_PARAM_STATUS, Handler.STATUS_REASSIGNWAITING);
				}
				ObjectTools.SetAttributes((Integer) this.colAssignId.GetAt(0), Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, paramList, GetConsole());
			}
			this.tableRolloutServers.Reload();
		}
		else if (e.getActionCommand().equals("event_config_changed"))
		{
			this.tableRolloutServers.Reload();
		}
		else
		{
			// Commands not handled here go to the base node.
			super.actionPerformed(e);
		}
	}

	public String GetEntryName()
	{
		// Uses the parent tree node's text, so the node must already be attached under a parent.
		return GetJTreeNode().getParent().toString();
	}

	public Integer GetObjectId()
	{
		return new Integer(0);
	}

	public String GetObjectType()
	{
		// This empty type is also what the accounts pane receives when FinishInitialisation
		// creates it.
		return "";
	}

	public String GetNodeIconId()
	{
		return this.strIcon;
	}
}
