/*
 * Builds a console tree node that lists, in one sortable table, the device groups assigned to a
 * parent object for patch scanning, and adds one child node per assigned group.
 * FinishInitialisation sets the capability and relation fields, creates the table with its row
 * actions, status icons and columns, and adds it as a pane. The table's Reload calls
 * GetAssignement, which asks the agent for the scanning objects, fills the rows and rebuilds the
 * child nodes. Every action item uses this node as its listener, so actionPerformed starts a scan
 * for the scan command and hands any other command to the parent class.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.ScheduleTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 *  Node listing the device groups assigned for patch scanning.<br>
 *  
 */
public class AssignedGroupForPatchScanningCN extends AssignedGroupCN implements ActionListener
{
	/**
	 * Relation name sent as the relation parameter in GetAssignement; it is set only in
	 * FinishInitialisation, so the table must not reload before that method has run.
	 */
	private String strRelationGroup;
	
	/**
	 * Action command shared by the tree action and the table action for scanning; actionPerformed
	 * matches on it to start a scan.
	 */
	public static final String EVENT_SCAN_DEVICEGROUP = "event_scan_devicegroup";
	
	/**
	 * initialize the node of device groups assigned for patch scanning
	 */
	public AssignedGroupForPatchScanningCN(ConsoleNodeServices parent, String strParent, Integer iParentId, String strObjectType, String strRelation)
	{
		// The localized node name goes to the parent constructor; the fields stored below are read
		// later by GetAssignement for the agent query and for building each child node.
		super(parent, strParent, iParentId, strObjectType, strRelation, WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGGROUPS_"));
		this.consoleNodeServices = parent;
		this.strParent = strParent;
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		this.strRelation = strRelation;
	}

	@Override
	public String GetOnlineHelpID() 
	{
		return "patch/con_scanneddevicegroups";
	}

	@Override
	public Vector GetActionLayer(int layer)
	{
		// Starts from the parent's actions; a null result is replaced by an empty vector so the
		// scan action can still be added.
		Vector vectorActions = super.GetActionLayer(layer);
		
		if (vectorActions == null) {
			vectorActions = new Vector();
		}
		
		// Only the tree's misc zone gets the scan action; for other layers the parent's list, or
		// an empty one, is returned unchanged.
		if (layer == DynamicActions.ZONE_JTREE_MISC)
		{
			vectorActions.add(new ActionItem(
					"_ACTION_SCAN_DEVICEGROUP_",
					"_TOOLTIP_SCAN_DEVICEGROUP_",
					"patchmanagement/scan_devicegroup.png",
					AssignedGroupForPatchScanningCN.EVENT_SCAN_DEVICEGROUP, 
					this, 
					1));
		}
		
		return vectorActions;
	}	
	
	@Override
	public void FinishInitialisation()
	{	
		// Inside the anonymous table and action classes, this refers to those objects, so the node
		// is captured here to serve as the action listener and owner.
		final AssignedGroupForPatchScanningCN scanningGroup = this;
		
		this.fIsOpRule						= true;
		// The assign capability gates unassign and scan, and the schedule capability below gates
		// activate, reassign and editing.
		this.strCapability					= Handler.DB_CAPABILITY_OPRULEASSIGN;
		this.strScheduleCapability			= Handler.DB_CAPABILITY_OPRULESCHEDULE;
		this.strRelationGroup				= Handler.DB_RELATION_PATCHSCANNINGDEVICEGROUP;
		
		this.tableGroup = new DataTableSorting(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
			@Override
			public Vector GetActionLayer(int layer) 
			{		
				Vector vectorActions = new Vector();
				// A new vector is built on each call, and only the table's misc zone gets actions;
				// other layers get an empty list.
				if (layer == DynamicActions.ZONE_TABLE_MISC)
				{
					vectorActions.add(new ActionItem(
							"_ACTION_UNASSIGN_SCAN_DEVICEGROUP_",
							"_TOOLTIP_UNASSIGN_SCAN_DEVICEGROUP_",
							"patchmanagement/uassign_scan_devicegroup.png",
							"event_unassign_group", 
							scanningGroup,
							2) 
					{						
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
						{
							Vector vecSelectedRows = tableGroup.GetSelectedRows();
							// Enabled only with at least one selected row and the assign
							// capability; for example, no selection disables the action even for a
							// user who has the right.
							if ((vecSelectedRows != null) && (vecSelectedRows.size() > 0)) 
							{
								setEnabled(CheckCapabilitiesRights.CheckCapability(
									GetConsole(), 
									Handler.DB_CAPABILITY_OPRULEASSIGN));
							} 
							else {setEnabled(false);}
						}
					});
										
					vectorActions.add(new ActionItem(
							"_ACTION_SCAN_DEVICEGROUP_",
							"_TOOLTIP_SCAN_DEVICEGROUP_",
							"patchmanagement/scan_devicegroup.png",
							AssignedGroupForPatchScanningCN.EVENT_SCAN_DEVICEGROUP, 
							scanningGroup,
							1) 
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
						{
							// Scanning ignores the selection and depends only on the assign
							// capability.
							setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
						}
					});
					
					// disabled as soon as one selected device group is cancelling a scan
					vectorActions.add(new ActionItem(
							"_ACTION_ACTIVATE_SCAN_DEVICEGROUP_",
							"_TOOLTIP_ACTIVATE_SCAN_DEVICEGROUP_",
							"menus/activate.png",
							"event_activate_oprule",
							scanningGroup,
							2) 
					{						
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
						{
							// Starts disabled, then enables only when every selected row is not
							// cancelling; for example, rows 0 and 2 selected with row 2 cancelling
							// gives false, and an empty selection also leaves bEnabled false.
							setEnabled(false);
							Vector vecSelectedRows = tableGroup.GetSelectedRows();
							boolean bEnabled = false;
							for (int iIndex = 0; iIndex < vecSelectedRows.size(); iIndex++)
							{
								Integer iRowIndex = (Integer)(vecSelectedRows.elementAt(iIndex));
								// Compares the hidden colStatus, which holds the localized
								// operation-rule status, with the localized cancelling text, so
								// both sides must come from the same locale lookup.
								if (((String)colStatus.GetAt(iRowIndex)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING))) {
									bEnabled = false;
									break;
								} 
								else bEnabled = true;							
							}							
							setEnabled(bEnabled && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
						}
					});	
										
					vectorActions.add(new ActionItem(
							"_ACTION_REASSIGN_SCAN_DEVICEGROUP_",
							"_TOOLTIP_REASSIGN_SCAN_DEVICEGROUP_",
							"menus/evaluate.png",
							"event_reassign_oprule",
							scanningGroup,
							2) 
					{
						@Override
						public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
						{	
							setEnabled(false);
							// Applies the same rule as activation: any selected row in the
							// cancelling state disables reassigning, and the schedule capability
							// is required as well.
							Vector vecSelectedRows = tableGroup.GetSelectedRows();
							boolean bEnabled = false;
							for (int iIndex = 0; iIndex < vecSelectedRows.size(); iIndex++)
							{
								Integer iRowIndex = (Integer)(vecSelectedRows.elementAt(iIndex));								
								if (((String)colStatus.GetAt(iRowIndex)).equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING))) {
									bEnabled = false;
									break;
								} 
								else bEnabled = true;								
							}							
							setEnabled(bEnabled && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULESCHEDULE));
						}
					});
				}
				return vectorActions;
			}
			
			@Override
			public void Reload()
			{
				// Rows are cleared first; without the device-group read capability the table
				// reloads empty, otherwise GetAssignement adds the rows before the base reload
				// runs.
				RemoveAllRows();
				if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPREAD))
				{
					super.Reload();
					return;
				}
				GetAssignement();						
				super.Reload();
			}	
			
			@Override
			public boolean CanEditSelection()
			{
				return CheckCapabilitiesRights.CheckCapability(GetConsole(), strScheduleCapability);
			}
			
			@Override
			public void PropertiesInvoked()
			{
				TableGroupPropertiesInvoked();
			}
			
			@Override
			public Integer GetRowObjectId(int iRow)
			{
				// The row's object id is the assignment id, while the go-to id below is the group
				// id, so actions work on the assignment and navigation goes to the group.
				return (Integer)colAssignId.GetAt(iRow);
			}
			
			@Override
			public Integer GetRowObjectToGoId(int iRow)
			{
				return (Integer)colGroupId.GetAt(iRow);
			}			
			
			@Override
			public String GetRowObjectName(int iRow)
			{
				return (String)colGroup.GetAt(iRow);
			}
			
			@Override
			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_OPERULEGROUPASSIGNS;
			}
			
			@Override
			public ImageIcon GetRowIcon(int iRow)
			{	
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
							
			@Override
			public ImageIcon GetRowIcon(int iRow, int iColumn)
			{
				// Column 0 gets the row's own icon, and the visible status column maps the
				// localized scan status to a status icon; any other column gets no icon.
				ImageIcon imageIcon = new ImageIcon();	
				
				if (iColumn == 0)	
				{
					imageIcon = GetRowIcon(iRow);	
					
				} else if (GetModelColumnName(iColumn).equals(colVisibleStatus.GetLabel())) {			
					
					// An empty status shows no icon, and any other status not listed below falls
					// back to the processing icon.
					String strCurrentStatus = (String)colVisibleStatus.GetAt(iRow);
					
					if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANPAUSED))) {
						imageIcon = IconTable.LoadImageIcon("or/status_initial.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCOMPLETED))) {
						imageIcon = IconTable.LoadImageIcon("or/status_success.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANREQUESTED))) {
						imageIcon = IconTable.LoadImageIcon("or/status_desactivate.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANINPROGRESS))) {
						imageIcon = IconTable.LoadImageIcon("or/status_processing.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANCANCELLING))) {
						imageIcon = IconTable.LoadImageIcon("or/status_impossiblesending.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANOUTOFDATE))) {
						imageIcon = IconTable.LoadImageIcon("or/status_outofdate.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANFAILED))) {
						imageIcon = IconTable.LoadImageIcon("or/status_failure.gif");
					} else if (strCurrentStatus.equals(WidgetLocale.Lookup(Handler.STATUS_SCANDEFERRED))) {
						imageIcon = IconTable.LoadImageIcon("or/status_deferred.gif");
					} else if (strCurrentStatus.length() == 0) {
						imageIcon = null;
					} else {
						imageIcon = IconTable.LoadImageIcon("or/status_processing.gif");							
					}				
				} else {
					imageIcon = null;
				}
				return imageIcon;
			}
			
			@Override
			public boolean CanDestroySelection()
			{
				return false;
			}
			
			@Override
			public void RowDoubleClicked(int iRow)
			{
				// Selects the child whose name is the group name, which works because
				// GetAssignement names each child node after its group.
				GetConsole().SelectChildOfCurrent(colGroup.GetAt(iRow).toString());
			}			
		};
		
		// The order of these columns must match the order in which GetAssignement adds values to
		// each row vector: nine visible columns, then the hidden ones.
		this.colGroup = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_GROUP_"));
		tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICECOUNT_"));
		this.colVisibleStatus = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNACTIVATION_"));
		tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_CRITICALAFFECTEDCOUNT_"));
		tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ACTIVATION_"));		
		this.colSchedule = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_SCHEDULE_"));
		tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_TERMINATION_"));		
		this.colCreateTime = tableGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"), Handler.DB_ATTRNAME_GENERAL_CREATETIME);		
		// Hidden columns hold the schedule id, assignment id, group id, icon path, processing flag
		// and localized operation-rule status, in that order.
		this.colScheduleId = tableGroup.AddHiddenColumn("");
		this.colAssignId = tableGroup.AddHiddenColumn("");
		this.colGroupId = tableGroup.AddHiddenColumn("");
		this.colIcon = tableGroup.AddHiddenColumn("");
		this.colProcessing = tableGroup.AddHiddenColumn("");
		this.colStatus  = tableGroup.AddHiddenColumn("");
		
		AddFilters(tableGroup);
		SetViewModeBalloonTip("_MISC_VIEWMODE_PM_");	
		tableGroup.SetVisibilityOfColumnControl(true);
		
		AddPane(tableGroup, "_TABNAME_ASSIGNEDGROUP_", 0);
	}

	private void GetAssignement()
	{
		AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
		// Child nodes are removed before being rebuilt, so repeated reloads do not stack duplicate
		// children.
		RemoveAllChildNode();

		Hashtable hshParams = new Hashtable();
		hshParams.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
		hshParams.put(Handler.DB_PARAM_OBJECTID, iParentId);
		hshParams.put(Handler.DB_PARAM_RELNAME, strRelationGroup);
		
		// If the agent call fails, no rows are added and the children stay cleared.
		if (agentProxy.PerformAction("V64DbPatchManagementPremiumGetPatchScanningObjects", hshParams))
		{
			Vector vecObjects = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecObjects != null)
			{
				// Passed as the disabled flag to each AddChildNode call.
				final Integer iDisabled = new Integer(0);
				
				Vector vecElements = null;
				Vector vecRows = new Vector();								
	
				for (int iIndex = 0; iIndex < vecObjects.size(); iIndex++)
				{
					boolean bInsertAssignementRow = false;
					Hashtable hshObject = (Hashtable)vecObjects.elementAt(iIndex);
					
					final String strGroupName = (String)hshObject.get(Handler.DB_PARAM_OBJECTNAME);
					final Integer iGroupId = (Integer)hshObject.get(Handler.DB_PARAM_OBJECTID);
					final String strIcon = (String)hshObject.get(Handler.DB_PARAM_OBJECTSMALLICON);
					final String strAssignTime = (String)hshObject.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME);
					final String strStatus = (String)hshObject.get(Handler.DB_PARAM_STATUS);
					final String strOpRuleStatus = (String)hshObject.get(Handler.DB_PARAM_OPRULESTATUS);
					final Integer iEnableTime = (Integer)hshObject.get(Handler.DB_PARAM_ASSIGNMENTENABLETIME);
					final Integer iDeviceCount = (Integer)hshObject.get(Handler.DB_PARAM_DEVICECOUNT);
					final Integer iAffectedCount = (Integer)hshObject.get(Handler.DB_PARAM_AFFECTEDCOUNT);
					final Integer iScheduleId = (Integer)hshObject.get(Handler.DB_PARAM_SCHEDULEID);
					final Integer iAssignId = (Integer)hshObject.get(Handler.DB_PARAM_ASSIGNID);
				
					// The processing flag defaults to false when the object has no such entry.
					boolean bProcessing = false;
					if (hshObject.get(Handler.STATUS_PROCESSING) != null) {
						bProcessing = ((Boolean)hshObject.get(Handler.STATUS_PROCESSING)).booleanValue();
					}
					
					// view mode 0 shows all assignments, 1 only the paused ones
					switch (iGrpAssignViewMode)
					{
						case 0:
						{
							bInsertAssignementRow = true;	
							break;
						}
						case 1:
						{
							// Compares the raw status key, not its localized text, with the paused
							// status; a view mode other than 0 or 1 inserts no rows.
							if (strStatus.equals(Handler.STATUS_SCANPAUSED)) {
								bInsertAssignementRow = true;	
							}
							break;
						}
					}
					
					vecElements = new Vector();
					vecElements.add(strGroupName);												// group Name
					vecElements.add(iDeviceCount);												// number of devices in group
					vecElements.add(WidgetLocale.Lookup(strStatus));							// status
					
					// A non-zero enable time is translated with variant 3, and a zero time with
					// variant 1.
					if (iEnableTime.intValue() != 0)											// enable time
					{
						vecElements.add(ScheduleTools.TranslateAssignActivation(new Integer(3), iEnableTime, consoleNodeServices));	
					}
					else vecElements.add(ScheduleTools.TranslateAssignActivation(new Integer(1), iEnableTime, consoleNodeServices));			
					
					vecElements.add(iAffectedCount);											// critical affected count
					
					Hashtable hshAttributes = (Hashtable)hshObject.get(Handler.DB_PARAM_OBJATTRS);
					// The first three entries of the translated schedule fill the activation,
					// schedule and termination columns, in that order.
					ScheduleTools.InitPeriodVectors();
					Vector vecTranslatedSchedule = ScheduleTools.TranslateSchedule(hshAttributes, consoleNodeServices);	
					
					vecElements.add((String)(vecTranslatedSchedule.elementAt(0)));
					vecElements.add((String)(vecTranslatedSchedule.elementAt(1)));
					vecElements.add((String)(vecTranslatedSchedule.elementAt(2)));
										
					vecElements.add(DateTools.FormatAs(strAssignTime, GetConsole()));
					vecElements.add(iScheduleId);
					vecElements.add(iAssignId);
					vecElements.add(iGroupId);
					vecElements.add(strIcon);
					vecElements.add(new Boolean(bProcessing));
					String strLocalizedStatus = WidgetLocale.Lookup(strOpRuleStatus);
					vecElements.add(strLocalizedStatus);										// Opperation Rule Status

					// Only the row depends on the view mode; a child node is still added for every
					// returned group.
					if (bInsertAssignementRow)
					{
						vecRows.add(vecElements);												// row items
					}					
			
					Hashtable hshChildParams = new Hashtable();
					hshChildParams.put("_DB_ATTR_NAME_", strGroupName);
					hshChildParams.put(Handler.DB_ATTRNAME_GENERAL_SMALLICON, strIcon);
					
					final OneAssignedGroupForPatchScanningCN objAssignedGroup = new OneAssignedGroupForPatchScanningCN(
						GetConsole(), 
						strGroupName, 
						iAssignId,
						strObjectType,
						iParentId,
						strParent,
						iGroupId);
					
					AddChildNode(objAssignedGroup, iDisabled, hshChildParams);	
					
					vecElements = null;
				}
								
				// All collected rows are added to the table in a single call.
				tableGroup.AddListRow(vecRows);								
				vecObjects = null;
				vecRows = null;
			}	
			
			// Errors are read only after a successful call; the license check runs at most once
			// per node, through fNodeSelected, and uses only the first error entry.
			Vector vecTempErrors = agentProxy.GetFieldAsVector(Handler.DB_PARAM_ERRORS);
			if (!fNodeSelected && vecTempErrors != null)
			{
				fNodeSelected = true;
				CheckLicensesRights.CheckLicenseCount((Hashtable)vecTempErrors.elementAt(0));
			}
		}
		agentProxy = null;
	}
		
	/**
	 *  actionPerformed()
	 *  <br>
	 *  Starts a patch scan for the scan event, any other action is handled by the parent class.
	 *  <br>
	 *  @param event The action event
	 */
	public void actionPerformed(ActionEvent event)
	{			
		// Only the scan command is handled here; unassign, activate and reassign commands go to
		// the parent class.
		if (event.getActionCommand().equals(AssignedGroupForPatchScanningCN.EVENT_SCAN_DEVICEGROUP)) 
		{
			PatchManagementTools.AssignmentToPatchScanning(consoleNodeServices, AssignedGroupForPatchScanningCN.EVENT_SCAN_DEVICEGROUP);
		}
		else super.actionPerformed(event);
	}
	
	public String GetEntryName()
	{
		// Uses the text of the parent tree node as the entry name.
		return GetJTreeNode().getParent().toString();
	}
}
