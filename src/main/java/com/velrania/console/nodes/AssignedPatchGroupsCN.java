/*
 * Shows the patch groups assigned to one device or device group as a console node, and lets the
 * user assign, unassign, activate or reassign them. FinishInitialisation must run before the
 * actions: it sets the access flag, builds the table subclass and adds its columns. Reload queries
 * the agent proxy for related objects and fills rows whose value order must match those columns.
 * actionPerformed sends each menu event to a relation popup, to unassign logic, or to
 * DeviceOperation or DeviceGroupOperation. All of these share the parent id and type, the column
 * handles and fEnableAccess.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.SchedulePopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**			
 * Implements console node for assigned Patch Groups. <br>
 */
public class AssignedPatchGroupsCN extends ConsoleNodeAssign {
	/*
	 *******************************************
	 * CONSTRUCTOR
	 ******************************************* 
	 */

	public AssignedPatchGroupsCN(ConsoleNodeServices consoleServices, Integer iParent_id, String strParent_type) {
		// -- call super class -----------------------------------------------------------------------------------------
		super(WidgetLocale.Lookup("_NODENAME_PATCHGROUPS_"), consoleServices, false);

		// -- keep parent information
		iParentId = iParent_id;
		// The parent id and type chosen here drive every later branch, from the columns and the
		// query's relation name to the activation call used.
		strObjectType = strParent_type;
	}
	
	/*
	 ******************************************* 
	 * Overwrite links to Online Help
	 *******************************************
	 */
	@Override
	public String GetOnlineHelpID() {		
		return "assobjs/con_assigned_pg";
	}

	/*
	 ******************************************* 
	 * Disbale delete
	 *******************************************
	 */
	protected boolean CanDestroyNode() {
		// The node itself cannot be deleted from the tree. The table has its own
		// CanDestroySelection.
		return false;
	}

	/*
	 ******************************************
	 * Builds the assigned patch group table,
	 * using parent information for query and widget
	 ******************************************
	 */
	public void FinishInitialisation() {
		// -- Check ACL --------------------------------
		if (ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_PATCHGROUP, GetConsole(), iParentId, 
				strObjectType, Handler.CAPOPERATION_ASSIGN)) {
			// The flag stays false unless the ACL check for assigning patch groups to this parent
			// passes. Every assign, unassign and activate path tests it and shows error code 12
			// when it is false.
			fEnableAccess = true;
		}

		// -- Get attribute table for device
		if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
			// Device attributes are loaded only when the parent is a single device.
			deviceObjectAttr = new DeviceObjectAttr(GetConsole(), iParentId);				
		}

		// -- create table query --------------------------------------------------------------------------------------
		tablePatchGroups = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true) {
			@SuppressWarnings("unchecked")
			public Vector GetActionLayer(int iLayer) {
				Vector v = new Vector();

				// Actions are offered only in the miscellaneous table zone and only for device or
				// device-group parents. Any other layer or parent type gets an empty vector.
				if (iLayer == DynamicActions.ZONE_TABLE_MISC) {
					if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE) || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
						if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
							// Devices and device groups get different label keys for unassign and
							// assign, but the same event commands, so actionPerformed does not
							// need to tell them apart.
							v.add(new ActionItem("_ACTION_UNASSIGNPATCHGROUP_DEVICE_",
												 "_TOOLTIP_UNASSIGNPATCHGROUP_DEVICE_",
												 "menus/unlink.png",
												 EVENT_UNASSIGN_PATCHGROUP,
												 AssignedPatchGroupsCN.this,
												 2));
							v.add(new ActionItem("_ACTION_ASSIGNPATCHGROUP_DEVICE_",
												 "_TOOLTIP_ASSIGNPATCHGROUP_DEVICE_",
												 "menus/link.png",
												 EVENT_ASSIGN_PATCHGROUP,
												 AssignedPatchGroupsCN.this,
												 1));
						}
						else {
							v.add(new ActionItem("_ACTION_UNASSIGNPATCHGROUP_DEVICEGROUP_",
												 "_TOOLTIP_UNASSIGNPATCHGROUP_DEVICEGROUP_",
												 "menus/unlink.png",
												 EVENT_UNASSIGN_PATCHGROUP,
												 AssignedPatchGroupsCN.this,
												 2));
							v.add(new ActionItem("_ACTION_ASSIGNPATCHGROUP_DEVICEGROUP_",
												 "_TOOLTIP_ASSIGNPATCHGROUP_DEVICEGROUP_",
												 "menus/link.png",
												 EVENT_ASSIGN_PATCHGROUP,
												 AssignedPatchGroupsCN.this,
												 1));
						}
						
						// Activate and reassign are offered for both parent types. Both later take
						// the same activation path.
						v.add(new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_",
									 		 "_TOOLTIP_ACTIVATE_PATCHGROUP_",
									 		 "menus/activate.png",
									 		 EVENT_ACTIVATE_PATCHGROUP,
									 		 AssignedPatchGroupsCN.this,
									 		 2));
						
						v.add(new ActionItem("_ACTION_REASSIGN_PATCHGROUP_",
								 		 "_TOOLTIP_REASSIGN_PATCHGROUP_",
								 		 "menus/evaluate.png",
								 		 EVENT_REASSIGN_PATCHGROUP,
								 		 AssignedPatchGroupsCN.this,
								 		 2));
					}
				}
				
				return v;
			}

			// -- 
			// -- @see com.velrania.console.datatable.DataTableSorting#Reload()
			// --
			@SuppressWarnings("unchecked")
			public void Reload() {
				AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();
				// Old rows and child nodes are cleared first, so a reload that runs no query
				// leaves an empty table rather than stale data.
				RemoveAllRows();
				AssignedPatchGroupsCN.this.RemoveAllChildNode();
				
				// -- If Patch management Capability is not granted, so do not execute any query and return
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPREAD) == false) {
					super.Reload();
					return;
				}
				
				Hashtable in_params = new Hashtable(); // Create in parameters hashtable
				in_params.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
				in_params.put(Handler.DB_PARAM_OBJECTID, iParentId);
				// The relation name picks device or device-group assignments. For any other parent
				// type, no relation name is sent.
				if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
					in_params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPDEVICE);
				}
				else if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
					in_params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_PATCHGROUPDEVICEGROUP);
				}
								
				if (XmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, in_params)) {
					// -- get vector from xml document --
					Vector vResults = XmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if (vResults != null){
						Vector vTotalRow = new Vector();
						for (int i = 0; i < vResults.size(); i++) {
							Vector row = new Vector();
							Hashtable ht = (Hashtable) vResults.elementAt(i);
							String strName = (String) ht.get(Handler.DB_PARAM_OBJECTNAME);
							Integer iObjectId = (Integer) ht.get(Handler.DB_PARAM_OBJECTID);
							Integer iAssignId = (Integer) ht.get(Handler.DB_PARAM_ASSIGNID);
							Integer iGroupId = (Integer) ht.get(Handler.DB_PARAM_GROUPID);
							String strGroupName = (String) ht.get(Handler.DB_PARAM_GROUPNAME);
							String strStatus = (String) ht.get(Handler.DB_PARAM_STATUS);
							String strSchedule = (String) ht.get(Handler.DB_PARAM_SCHEDULESTATUS);
							String strcreatetime = (String) ht.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
							
							// Values are appended in the exact order of the columns added in
							// FinishInitialisation. For a device: name, status, inherited group,
							// schedule status, assign time, object id, assign id, group id, icon,
							// which is 9 values for 9 columns. For a device group: name, status,
							// assign time, object id, assign id, group name, group id, icon, which
							// is 8 values for 8 columns.
							row.add(strName);
							// Status is stored already localized, which is why GetRowIcon compares
							// against localized lookups instead of raw keys.
							row.add(WidgetLocale.Lookup(strStatus));
							
							if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
								row.add(strGroupName);
								row.add(WidgetLocale.Lookup(strSchedule));
							}							
								
							row.add(DateTools.FormatAs(strcreatetime, GetConsole()));
							row.add(iObjectId);
							row.add(iAssignId);
							// For device groups the group name still goes into a hidden column, so
							// colInheritedFromGroup and colGroupID keep valid positions.
							if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
								row.add(strGroupName);
							}
							row.add(iGroupId);
							row.add((String) ht.get(Handler.DB_PARAM_OBJECTSMALLICON));
							vTotalRow.add(row);
						}
						// All rows are added in one call after the loop, not one per result.
						tablePatchGroups.AddListRow(vTotalRow);
					}
				}
				// The base reload runs after the rows are added, on both the capability-denied
				// path and the query path.
				super.Reload();
			}

			// --
			// -- overwrite objectid for action against this object row
			// --
			public Integer GetRowObjectId(int iRow) {
				// Row actions target the assignment record (the assign id), not the patch group
				// itself.
				return (Integer) colAssignId.GetAt(iRow);
			}
			
			public Integer GetRowObjectToGoId(int iRow) {
				// Returns the patch group's own object id from the hidden colId column.
				return (Integer) colId.GetAt(iRow);
			}
			

			// -- overwrite object name for action against this object row row
			public String GetRowObjectName(int iRow) {
				return (String) colPatchGroup.GetAt(iRow);
			}

			// -- overwrite object type for action against this object row
			public String GetRowObjectType(int iRow) {
				// The row type depends only on the parent type, so every row in one table has the
				// same type.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					return Handler.OBJECTTYPE_PATCHGROUPDEVICEASSIGNS;
				else
					return Handler.OBJECTTYPE_PATCHGROUPGROUPASSIGNS;
			}
			
			// --
			// -- Disable delete
			// --
			public boolean CanDestroySelection() {
				return false;
			}

			// --
			// -- enable edit only for a single selected row with a non-empty status
			// --
			public boolean CanEditSelection() {
				// Editing the schedule needs exactly one selected row. Devices check the
				// schedule-status column, and device groups check the status column. An empty
				// string or a missing column disables editing.
				Vector vSelectedRows = GetSelectedRows();
				if(vSelectedRows != null && vSelectedRows.size() == 1) {
					if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
						if (colScheduleStatus != null) {
							String strStatus = (String) colScheduleStatus.GetAt(((Integer) vSelectedRows.elementAt(0)).intValue());
							if(strStatus != null && strStatus.length() > 0)
								return true;
						}
					}
					else {
						if (colStatus != null) {
							String strStatus = (String) colStatus.GetAt(((Integer) vSelectedRows.elementAt(0)).intValue());
							if(strStatus != null && strStatus.length() > 0)
								return true;
						}
					}
				}
				
				return false;
			}
			
			// --
			// -- overide PropertiesInvoked method
			// --
			public void PropertiesInvoked() {
				Vector vSelectedRows = GetSelectedRows();
				if(vSelectedRows != null && vSelectedRows.size() == 1) {
					int iSelectedRow = ((Integer) vSelectedRows.elementAt(0)).intValue();
					// The popup is opened on the assignment id of the selected row.
					// GetRowObjectType(0) is enough because the type is the same for every row.
					Integer NodeID = (Integer) colAssignId.GetAt(iSelectedRow);
					
					SchedulePopup SchedulePopup = new SchedulePopup(NodeID, GetRowObjectType(0), false, GetConsole());
			
					// The reload runs only once setVisible returns, so any schedule change is
					// shown right after the popup closes.
					SchedulePopup.setVisible(true);
					
					// -- Reload Table
					tablePatchGroups.Reload();
				}
			}
			
			// --
			// -- disable cut object from data table or recycle bin
			// --
			public boolean CanCutSelection() {
				return false;
			}

			// --
			// -- disable copy object
			// --
			public boolean CanCopySelection() {
				return false;
			}

			// --
			// -- disable paste object inside table
			// --
			public boolean CanPaste() {
				return false;
			}

			// -- overwrite icon of current row
			public ImageIcon GetRowIcon(int iRow) {
				// Row icons come from the icon path stored in the last hidden column during
				// Reload.
				return IconTable.LoadImageIcon((String) colIcon.GetAt(iRow));
			}
			
			// -- overwrite icon of cell
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				// A plain empty icon is the default, so unmatched statuses, empty statuses and
				// columns other than 0, 1 and 3 show no image.
				ImageIcon icon = new ImageIcon();
				
				if(iCol == 0)
					icon = GetRowIcon(iRow);
				else if(iCol == 1 && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
					String strStatus = (String) colStatus.GetAt(iRow);
					// Matches the localized text stored by Reload. For example, a row loaded with
					// status key _STATUS_AFFECTED_ holds that key's lookup text, matches here, and
					// shows the critical icon.
					if (strStatus.equals(WidgetLocale.Lookup("_STATUS_AFFECTED_"))) {
						icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_PATCHINVNOTAVAILABLE_"))) {
						icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_SUCCESSFULL_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTAFFECTED_"))) {
						icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTEVALUATED_"))) {
						icon = IconTable.LoadImageIcon("patchmanagement/low.gif");
					}
				}
				else if(iCol == 1 && strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
					String strStatus = (String) colStatus.GetAt(iRow);
					// For device groups the branches are tested in order. Any non-empty status
					// matching none of the listed ones falls through to the processing icon, so
					// the specific checks must stay before the length test.
					if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))
								|| strStatus.equals(WidgetLocale.Lookup("_STATUS_ENABLED_"))) {
							icon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_VERIFICATIONFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_DEPENDENCIESCHECKFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTRECEIVED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_"))) {
							icon = IconTable.LoadImageIcon("or/status_failure.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))) {
							icon = IconTable.LoadImageIcon("or/status_initial.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_"))) {
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK))) {
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					}else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) {
						icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					} else if (strStatus.length() > 0){
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				}
				else if(iCol == 3 && strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
					// Column 3 exists only for devices and holds the schedule status. It uses the
					// same status-to-icon mapping as the device-group status column.
					String strStatus = (String) colScheduleStatus.GetAt(iRow);
					if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEDOK_"))
								|| strStatus.equals(WidgetLocale.Lookup("_STATUS_ENABLED_"))) {
							icon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_EXECUTEFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_VERIFICATIONFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_DEPENDENCIESCHECKFAILED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_NOTRECEIVED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_ADVERTISENOTRECEIVED_"))) {
							icon = IconTable.LoadImageIcon("or/status_failure.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNPAUSED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_UPDATEPAUSED_"))
							|| strStatus.equals(WidgetLocale.Lookup("_STATUS_UNASSIGNEDPAUSED_"))) {
							icon = IconTable.LoadImageIcon("or/status_initial.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_ASSIGNOK_"))) {
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEOK))) {
						icon = IconTable.LoadImageIcon("or/status_success.gif");
					}else if (strStatus.equals(WidgetLocale.Lookup(Handler.STATUS_IMPOSSIBLESENDING))) {
						icon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					} else if (strStatus.length() > 0){
						icon = IconTable.LoadImageIcon("or/status_processing.gif");
					}
				}
				
				return icon;
			}
		};

		// -- activate autorefresh --
		tablePatchGroups.SetIsAutoRefresh(true);
		// Auto-refresh repeatedly calls the overridden Reload, so status icons follow the agent's
		// state without user action.
		tablePatchGroups.SetTypeOfAutoRefresh("QuickAutoRefresh");

		// -- define table model (set columns) ------------------------------------------------------------------------
		colPatchGroup = tablePatchGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_PATCHGROUPS_"));
		// Column order here defines the row layout Reload must follow. The hidden columns carry
		// the ids and icon that the actions read by row index.
		if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE) || strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
			colStatus = tablePatchGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		
			if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
				colInheritedFromGroup = tablePatchGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
				colScheduleStatus = tablePatchGroups.AddColumn(WidgetLocale.Lookup("_TABNAME_DETAILS_"));
			}
		
			// The assign-time column is not kept in a field. It is still one slot in each row.
			tablePatchGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);
			colId = tablePatchGroups.AddHiddenColumn("");
			colAssignId = tablePatchGroups.AddHiddenColumn("");
			if (!strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
				// For device groups the inherited-group column is hidden but kept, so the row
				// layout stays in step with the extra group-name value added in Reload.
				colInheritedFromGroup = tablePatchGroups.AddHiddenColumn("");
			}
		}
		
		// The group id and icon columns are added for every parent type and are always the last
		// two slots.
		colGroupID = tablePatchGroups.AddHiddenColumn("");
		colIcon = tablePatchGroups.AddHiddenColumn("");

		// -- add table pane --
		AddPane(tablePatchGroups, "");
	}

	/*
	 *******************************************
	 * DeviceGroupOperation and Device Operation
	 ******************************************* 
	 */
	public void DeviceGroupOperation() {
		// Activation for a device group. It checks access, asks for confirmation, validates every
		// selected patch group, and only then activates the assignments.
		if (!fEnableAccess) {
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Choosing No stops here, before any agent call is made.
		if (OptionPane.ShowConfirmDialog(GetConsole(),
				WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
				WidgetLocale.Lookup("_MESSAGEBOX_OPRULEGROUP_ACTIONS_"),
				OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION) {
			return;
		}
		
		AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();
		Vector vSelectedRow = tablePatchGroups.GetSelectedRows();
		Vector vValues2 = new Vector();
		
		// -- Check Wizard status ------------------------------------------------------------------------------------
		for(int iLoop = 0; iLoop < vSelectedRow.size(); iLoop++) {
			Integer iSelectedRow = (Integer) vSelectedRow.elementAt(iLoop);
			Hashtable in_params2 = new Hashtable();
			in_params2.put(Handler.DB_PARAM_PATCHGROUPID, colId.GetAt(iSelectedRow));			
			
			if (XmlProxy.PerformAction("V64DbPatchManagementPremiumCheckWizard", in_params2) == false) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			Vector vValues = XmlProxy.GetFieldAsVector("Count");
			if (vValues == null) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			// A Count of 0 means the patch group has nothing to deploy. The user is warned and the
			// method returns.
			if(((Integer)vValues.elementAt(0)).intValue() == 0) {
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			vValues2 = XmlProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if(vValues2 == null) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			// A true Result means a wizard is still running for this patch group, so activation is
			// refused.
			if(((Boolean)vValues2.elementAt(0)).booleanValue() == true) {
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// -- Activate assigments -------------------------------------------------------------------------------------
		for(int iLoop = 0; iLoop < vSelectedRow.size(); iLoop++) {
			Vector value = new Vector();		
			Hashtable h = new Hashtable();
			h.put(Handler.DB_PARAM_GROUPID, iParentId);
			value.add(h);
			
			Integer iSelectedRow = (Integer) vSelectedRow.elementAt(iLoop);
			Hashtable in_params = new Hashtable();
			in_params.put(Handler.DB_PARAM_ASSIGNID, colAssignId.GetAt(iSelectedRow));			
			
			// Each activation is sent with the row's assignment id. A failure returns at once:
			// earlier rows stay activated and the table is not reloaded.
			if (XmlProxy.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup", in_params) == false) {
				System.out.println("***** FAILED to Send Master List");
				return;
			}
						
			vValues2 = null;
		}
		
		// Reload table
		tablePatchGroups.Reload();
		
		vValues2 = null;
		return;
	}

	public void DeviceOperation() {
		// Activation for a single device. It runs the same wizard pre-check as
		// DeviceGroupOperation, but with no confirmation dialog.
		if (!fEnableAccess) {
			OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
			return;
		}

		AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();
		Vector vSelectedRow = tablePatchGroups.GetSelectedRows();
		
		// -- Check Wizard status ------------------------------------------------------------------------------------
		for(int iLoop = 0; iLoop < vSelectedRow.size(); iLoop++) {
			Integer iSelectedRow = (Integer) vSelectedRow.elementAt(iLoop);
			Hashtable in_params2 = new Hashtable();
			in_params2.put(Handler.DB_PARAM_PATCHGROUPID, colId.GetAt(iSelectedRow));			
			
			if (XmlProxy.PerformAction("V64DbPatchManagementPremiumCheckWizard", in_params2) == false) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			Vector vValues = XmlProxy.GetFieldAsVector("Count");
			if (vValues == null) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			if(((Integer)vValues.elementAt(0)).intValue() == 0) {
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_PATCHGROUPEMPTY_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
			
			Vector vValues2 = XmlProxy.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if(vValues2 == null) {
				System.out.println("***** FAILED to Check wizard");
				return;
			}
			
			if(((Boolean)vValues2.elementAt(0)).booleanValue() == true) {
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("_MESSAGEBOX_PATCHMANAGEMENTPREMIUM_WIZARDRUNNING_"),
						OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// -- Activate assigments -------------------------------------------------------------------------------------
		for(int iLoop = 0; iLoop < vSelectedRow.size(); iLoop++) {
			Integer iSelectedRow = (Integer) vSelectedRow.elementAt(iLoop);
			Vector value = new Vector();		
			Hashtable h = new Hashtable();
			// The value entry pairs this device with the row's group id. For an inherited
			// assignment that is the device group the patch group came from.
			h.put(Handler.DB_PARAM_DEVICEID, iParentId);
			h.put(Handler.DB_PARAM_GROUPID, colGroupID.GetAt(iSelectedRow));
			value.add(h);
			
			Hashtable in_params = new Hashtable();
			// Unlike the device-group path, the device path sends the patch group id plus the
			// device and group values, not the assignment id.
			in_params.put(Handler.DB_PARAM_PATCHGROUPID, colId.GetAt(iSelectedRow));			
			in_params.put(Handler.DB_PARAM_VALUES, value);
			
			// Stops at the first failed activation. The reload below then never runs, and earlier
			// activations are not undone.
			if (XmlProxy.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup", in_params) == false) {
				System.out.println("***** FAILED to activate the Patch Group");
				return;
			}
		}		
		
		// Reload table
		XmlProxy = null;
		tablePatchGroups.Reload();
	}
	
	/*
	 ******************************************** 
	 * Action performed 
	 ******************************************** 
	 */
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the action command string. Unknown commands go to the base class.
		AgentXmlProxy XmlProxy = GetConsole().GetAgentProxy();

		// -- check for plugin action --------------------------------------------------------------------------------
		// -- assign patchgroups        
		if (event.getActionCommand().equals(EVENT_ASSIGN_PATCHGROUP)) { // -- check for manage right --
			if (fEnableAccess) {
				String strRelType = null;
				// Picks the relation name that matches the parent type. For any other type it
				// stays null.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					strRelType = Handler.DB_RELATION_PATCHGROUPDEVICE;
				else if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					strRelType = Handler.DB_RELATION_PATCHGROUPDEVICEGROUP;
				
				// The popup lists patch groups and patch-group folders, uses single-selection
				// mode, and is set to show the patch groups related to this parent.
				SelectRelatedObjectPopup assignRuleGroups = new SelectRelatedObjectPopup( 
						GetConsole(),
						iParentId,
						strObjectType,
						Handler.OBJECTTYPE_PATCHGROUP,
						Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
						"_WINTITLE_ASSIGNPATCHGROUP_POPUP_",
						"_POPUP_ASSIGNPATCHGROUP_NOTE_",
						strRelType, SelectBasePopup.SELECT_ATOM, true
					) {
					// Creates one relation per selected patch group. The values returned by
					// CreateRelation are summed into iRightsFailed, and any non-zero total shows a
					// single no-right message after the loop.
					public void SaveUserInput(Vector vSelected) {
						int iRightsFailed = 0;
						for (int i = 0; i < vSelected.size(); i++) {
							// -- retrieve values --
							Integer NodeID = (Integer) ((Hashtable) vSelected.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
							if (fEnableAccess) {
								String strRelType_ = new String();
								// The relation name is worked out again from strParentType, the
								// same way as strRelType is chosen outside the popup.
								if (strParentType.equals(Handler.OBJECTTYPE_DEVICE)) {
									strRelType_ = Handler.DB_RELATION_PATCHGROUPDEVICE;
								} else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
									strRelType_ = Handler.DB_RELATION_PATCHGROUPDEVICEGROUP;
								}
								iRightsFailed = iRightsFailed
										+ ObjectTools.CreateRelation(
													iParentId,
													strParentType,
													Handler.OBJECTTYPE_PATCHGROUP,
													NodeID,
													strRelType_,
													GetConsole());
							} else {
								iRightsFailed ++;
							}
						}
						if(iRightsFailed != 0) {
							OptionPane.ShowMessageDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
									WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
									OptionPane.ERROR_MESSAGE);
						}
					}
				};

				// -- show window --
				assignRuleGroups.setVisible(true);
						
				// -- refresh object table --
				tablePatchGroups.Reload();
						
				// The reload runs after the popup returns, so new assignments show up right away.
				assignRuleGroups = null;
			} else {
				OptionPane.ShowMessageDialog(GetConsole(),
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
						WidgetLocale.Lookup("_ERRORCODE_12_"),
						OptionPane.ERROR_MESSAGE);
			}
		} 
		
		// -- unassing patchgroups        
		else if (event.getActionCommand().equals(EVENT_UNASSIGN_PATCHGROUP)) { // -- check for manage right --
			// -- check for admin right --
			if (fEnableAccess) {
				// -- get selected object id --
				Vector vSelected = tablePatchGroups.GetSelectedRows();
				// On this pass, iRightsFailed counts inherited rows. It is reset to 0 before the
				// unassign loop reuses it.
				int iRightsFailed = 0;
				
				// -- count selected patch groups inherited from a device group
				int REPLY = 1;
				// Only devices can show patch groups inherited from a device group. The
				// inherited-group text is empty for direct assignments.
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
					for (int i = vSelected.size() - 1; i >= 0; i--) { 
						Integer iRowSelected = (Integer) vSelected.elementAt(i);
						String strInheritedGroup = colInheritedFromGroup.GetAt(iRowSelected).toString();
						
						if(!strInheritedGroup.equals("")){
							iRightsFailed ++;
						}
					}
				}
				
				// The confirmation appears only when an inherited row is selected. Otherwise REPLY
				// keeps its initial value, which the check below must treat as the YES answer for
				// unassigning to go ahead.
				if(iRightsFailed != 0) REPLY = OptionPane.ShowConfirmDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRM_"),
					WidgetLocale.Lookup("_MESSAGEBOX_ASSIGNEDDEVICE_UNASSIGN_"),
					OptionPane.QUESTION_MESSAGE);
				
				iRightsFailed = 0;
			    if (REPLY == OptionPane.YES_OPTION) {
			    	// -- check if object is assign into deivce or/and device group
			    	for (int i = vSelected.size() - 1; i >= 0; i--) {
						Integer iRowSelected = (Integer) vSelected.elementAt(i);
						Integer iPatchGroupID = (Integer) colId.GetAt(iRowSelected);
						
						Hashtable in_params = new Hashtable();
						in_params.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupID);
						
						// A non-zero value from the agent check skips the row and counts it. If
						// the check call itself fails, the row is still unassigned.
						if (XmlProxy.PerformAction("V64DbPatchManagementPremiumCheckOperationOnPatchGroup", in_params) != false) {
							Vector vValues = XmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
							if (((Integer)vValues.elementAt(0)).intValue() != 0) {
								iRightsFailed ++;
								continue;
							}
						}
						
						String strInheritedGroup = colInheritedFromGroup.GetAt(iRowSelected).toString();
						// A direct assignment is removed from this parent. An inherited one is
						// removed from the device group it came from, which also removes it for
						// every device in that group.
						if(strInheritedGroup.equals("")){
							ObjectTools.DestroyRelation(iParentId, 
														strObjectType,
														Handler.OBJECTTYPE_PATCHGROUP, 
														iPatchGroupID,
														strObjectType.equals(Handler.OBJECTTYPE_DEVICE) ? Handler.DB_RELATION_PATCHGROUPDEVICE : Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, 
														GetConsole());
						}else{
							Integer iGroupId = (Integer) colGroupID.GetAt(iRowSelected.intValue());
							ObjectTools.DestroyRelation(iGroupId, 
														Handler.OBJECTTYPE_DEVICE_GROUP,
														Handler.OBJECTTYPE_PATCHGROUP, 
														iPatchGroupID,
														Handler.DB_RELATION_PATCHGROUPDEVICEGROUP, 
														GetConsole());
						}
						
					}
			    	
					// Skipped rows lead to one information note after the loop, not an error per
					// row.
					if(iRightsFailed != 0) {
						OptionPane.ShowMessageDialog(GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_NOTE_PROCESSING_"),
								OptionPane.INFORMATION_MESSAGE);
					}						
			    
								
                    // -- refresh table --
                    tablePatchGroups.Reload();
			    }
			} else {
				OptionPane.ShowMessageDialog(GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_12_"),
					OptionPane.ERROR_MESSAGE);
			}
		} 
		
		// -- activate patch groups        
		else if (event.getActionCommand().equals(EVENT_ACTIVATE_PATCHGROUP)||
				event.getActionCommand().equals(EVENT_REASSIGN_PATCHGROUP)) {
			// Activate and reassign both take the same path, split only by parent type.
			if(strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
				DeviceOperation();
			else
				DeviceGroupOperation();
		} 
		else {
			super.actionPerformed(event);
		}

		XmlProxy = null;
	}
	
	/*                                                      
	 ******************************************************************************
	 *   CLASS SPECIFIC INFORMATIONS 
	 ******************************************************************************
	 */
	public String GetEntryName() {
		// The entry name is the text of the parent tree node, meaning the device or device group
		// this node sits under.
		return GetJTreeNode().getParent().toString();
	}
	
	/*
	 ***************************************** 
	* Overwrite because Object node below root so
	* set id to 0.
	*****************************************
	*/
	public Integer GetObjectId() {
		// Fixed at 0 because this node is a container, not a stored object. The ACL check in
		// FinishInitialisation passes the same 0.
		return new Integer(0);
	}

	public String GetObjectType() {
		return Handler.OBJECTTYPE_PATCHGROUP;
	}

    /*
     ***********************************************
     * Define header image for node
	 ***********************************************
	 */
	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}

	/**
	 * Set once in FinishInitialisation and read by every mutating action.
	 */
	private boolean fEnableAccess = false;

	// -- local object table
	private DataTableSorting tablePatchGroups;
	private DataColumn colPatchGroup;
	/**
	 * Holds the visible inherited-group column for devices and a hidden group-name column for
	 * device groups. For other parent types it stays null.
	 */
	private DataColumn colInheritedFromGroup;
	private DataColumn colStatus;
	private DataColumn colScheduleStatus;
	/**
	 * Patch group object id for each row. It is used by the wizard check, by unassign and by
	 * device activation.
	 */
	private DataColumn colId;
	/**
	 * Assignment record id for each row. It is the row object id and is used by the schedule popup
	 * and device-group activation.
	 */
	private DataColumn colAssignId;
	/**
	 * Group id for each row. For inherited device assignments it names the device group whose
	 * relation is removed or activated.
	 */
	private DataColumn colGroupID;
	private DataColumn colIcon;

	// -- parent object
	private Integer iParentId;
	/**
	 * The parent's type. Every branch in the table and the actions compares against the device or
	 * device-group constants.
	 */
	private String strObjectType;

	// -- action definitions
	public static final String EVENT_ASSIGN_PATCHGROUP   = "event_assign_patchgroup";
	public static final String EVENT_UNASSIGN_PATCHGROUP  = "event_unassign_patchgroup";
	public static final String EVENT_ACTIVATE_PATCHGROUP  = "event_activate_patchgroup";
	public static final String EVENT_REASSIGN_PATCHGROUP  = "event_reassign_patchgroup";
	public static final String EVENT_ADVERTISE_PATCHGROUP  = "event_advertise_patchgroup";
}
