/*
 * Shows the targets of one rollout assignment as a paged Swing table and lets the user add,
 * rename, remove and inspect them through requests to the agent. GetData asks the agent for one
 * page of targets using the current sort, offset and status filter, and Reload puts those rows
 * into the table and reads the auto-rollout flag of the assignment into the checkbox. The combo
 * box, checkbox and action items all send their events to actionPerformed, which dispatches on the
 * command string. After a successful change, wizard mode reloads only this table; otherwise the
 * console pane is refreshed and the owner node, if one is set, gets EVENT_CONFIG_CHANGED. State
 * shared between calls includes the selected filter index, the assignment GUID from the last load
 * and the target names of the current page.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNode;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.FileEditionPopup;
import com.velrania.console.popup.RolloutAddFromListPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.RolloutTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataTableRolloutTargetList extends ConsolePaneDataTable {

	/**
	 * fWizardParam is unboxed straight away by the column and action checks, so it must not be
	 * null. The rollout, assignment and server ids are kept for every later agent request.
	 */
	public DataTableRolloutTargetList (
		DefaultMutableTreeNode nodeParam,
		ConsoleNodeServices consoleServices,
		String sTitle,
		Integer iRolloutIdParam,
		Integer iAssignIdParam,
		Integer iServerIdParam,
		Boolean fWizardParam,
		boolean fClientCanBeSubscriber
		)
	{
		super(nodeParam,consoleServices,sTitle,fClientCanBeSubscriber);

		// The ids are stored before the capability checks because CheckAdminAccess below reads
		// iRolloutId.
		iRolloutId = iRolloutIdParam;
		iAssignId = iAssignIdParam;
		iServerId = iServerIdParam;
		fWizard = fWizardParam;
		
		nodeOwner = null;

		// Add columns
		colDeviceName = AddColumn(WidgetLocale.Lookup("_COLNAME_TARGET_"),Handler.DB_PARAM_TARGETNAME);
		// In wizard mode colStatus stays null, so every reader of it (CanEditSelection, the
		// show-log action) tests fWizard first.
		if(!fWizard){
		    colStatus = AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"),"TargetStatus");
		    AddColumn(WidgetLocale.Lookup("_DB_ATTR_LASTSTATUSUPDATE_"),Handler.DB_PARAM_LASTSTATUSUPDATE);
		    AddColumn(WidgetLocale.Lookup("_COLNAME_DETAILS_"),"TargetDescription");
		}
		// The hidden column added next holds the rollout target id that GetData appends when
		// fGuidNeeded is true; OnAddDevice reads it when it renames a target.
		colGroup = AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"),Handler.DB_PARAM_GROUPNAME);
		// Add an hidden column to keep the device Is in case of the properties
		colDeviceId = AddHiddenColumn("");

		// To determine wthether we have a menu
		boolean fAssign = CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_ROLLOUTEXECUTE);
		// Computed once here; together with the execute capability in fAssign it enables the add,
		// remove and clear actions. Neither value is checked again later, so a change in rights
		// shows only in a new instance.
		fModifyRollout = ObjectTools.CheckAdminAccess(new Integer(0), Handler.OBJECTTYPE_DEVICE, GetConsole(), iRolloutId, Handler.OBJECTTYPE_ROLLOUT, Handler.CAPOPERATION_ASSIGN);

		// Build actionItem
		actionAddDeviceFromList = new ActionItem("_ACTION_ADDDEVICES_FROMLISTS_","_TOOLTIP_ADDDEVICES_FROMLISTS_","rollout/openlist.gif",EVENT_OPEN_DEVICELIST,this,1)
		{
			// Enabled from rights alone; the selection is ignored because adding does not depend
			// on existing rows.
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(fAssign && fModifyRollout);
			}
		};
		actionAddExistingDevices = new ActionItem("_ACTION_ADDEXISTINGDEVICES_ROLLOUTPUSH_","_TOOLTIP_ADDEXISTINGDEVICES_ROLLOUTPUSH_","device/client_plus.gif",EVENT_ADD_EXISTINGDEVICES,this,1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(fAssign && fModifyRollout);
			}
		};
		actionAddSingleDevice = new ActionItem("_ACTION_ADDDEVICE_ROLLOUTPUSH_","_TOOLTIP_ADDDEVICE_ROLLOUTPUSH_","rollout/existingdevice_add.gif",EVENT_ADD_DEVICE,this,1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(fAssign && fModifyRollout);
			}
		};
		// Bound to the Delete key. It needs at least one selected row as well as both rights.
		actionRemoveDevice = new ActionItem("_ACTION_REMOVEDEVICE_ROLLOUTPUSH_","_TOOLTIP_REMOVEDEVICE_ROLLOUTPUSH_","device/client_minus.gif",EVENT_DEL_DEVICE,this,2,KeyEvent.VK_DELETE,0)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				Vector vecSelectedSet = DataTableRolloutTargetList.this.GetSelectedRows();
				if(vecSelectedSet.size() >= 1)
				    setEnabled(fAssign && fModifyRollout);
				else
				    setEnabled(false);
			}
		};
		actionClearSelection = new ActionItem("_ACTION_CLEARSELECTION_ROLLOUTPUSH_","_TOOLTIP_CLEARSELECTION_ROLLOUTPUSH_","menus/refresh.gif",EVENT_RELOAD,this,3)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(fAssign && fModifyRollout);
			}
		};
		// No rights check: enabled whenever the page holds any row, since GetSelectedDevices can
		// fall back to the rows shown.
		actionCheckAccount = new ActionItem("_ACTION_CHECKACCOUNT_ROLLOUTPUSH_","_TOOLTIP_CHECKACCOUNT_ROLLOUTPUSH_","rollout/checkaccount.gif",EVENT_CHECK_ACCOUNT,this,1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(DataTableRolloutTargetList.this.GetRowCount()>0);
			}
		};

		// Only for exactly one selected row outside the wizard whose status has finished
		// (installed, uninstalled or failed).
		actionShowLog = new ActionItem("_ACTION_SHOWLOG_","_TOOLTIP_SHOWTARGETLOG_","vulnerabilitymanagement/log.gif",EVENT_LOG,this,3)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				setEnabled(false);
				Vector vecSelectedSet = DataTableRolloutTargetList.this.GetSelectedRows();
				if(!fWizard && vecSelectedSet.size() == 1) {
					int iRow = ((Integer) vecSelectedSet.elementAt(0)).intValue();
					// Status cells hold the localized text written by GetData, so the comparison
					// is with looked-up strings and not with raw keys.
					String strStatus = (String) colStatus.GetAt(iRow);
					if(strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLED_")) ||
					   strStatus.equals(WidgetLocale.Lookup("_STATUS_UNINSTALLED_")) ||
					   strStatus.equals(WidgetLocale.Lookup("_STATUS_FAILED_")) )
						setEnabled(true);
				}
			}
		};

		// AddStatusFilter creates comboStatus, cbAutoRollout and vecStatusFilter, which GetData,
		// Reload and GetSelectedDevices read, so it must run before any reload.
		SetupPaging();
		AddStatusFilter();
	}

	/**
	 * The owner may stay null; in that case changes made outside the wizard only refresh the
	 * console pane.
	 */
	public void SetOwner(ConsoleNode nodeParam) {
	    nodeOwner = nodeParam;
	}

	/**
	 * Only ZONE_TABLE_MISC gets actions; any other layer gets an empty vector.
	 */
	public Vector GetActionLayer(int iLayer)
	{
		// Initialize a vector
		Vector vecActions = new Vector();

		switch(iLayer) {
		case DynamicActions.ZONE_TABLE_MISC:
			vecActions.add(actionAddDeviceFromList);
			vecActions.add(actionAddExistingDevices);
			vecActions.add(actionAddSingleDevice);
			vecActions.add(actionRemoveDevice);
			vecActions.add(actionCheckAccount);
			vecActions.add(actionShowLog);
			break;
		}

		return vecActions;
	}

	/**
	 * The combo box and checkbox are always created, even in the wizard, because other methods
	 * read them; they are only placed in a heading panel outside the wizard.
	 */
	public void AddStatusFilter() {
		// Display Combos
		Font paramFont = new Font(GetConsole().GetPreference("RowFontType"),Font.PLAIN,GetConsole().GetPreferenceInteger("RowFontHeight"));
		// Build the focus label
		StatusPanel = new JPanel();
		StatusPanel.setLayout(new GridBagLayout());
		JLabel labStatus= new JLabel();
		labStatus.setText(WidgetLocale.Lookup("_MISC_VIEWSTATUS_"));
		labStatus.setFont(paramFont);
		GridBagConstraints gbcLab = new GridBagConstraints();
		gbcLab.gridx = 0;
		gbcLab.gridy = 0;
	    // Build the combo list
		comboStatus = new JComboBox();
		vecStatusFilter = new Vector();
		comboStatus.setFont(paramFont);
		comboStatus.setEditable(false);
		// vecStatusFilter runs parallel to the combo items: index i of the combo box maps to the
		// status key at index i. For example, selecting the fourth item (index 3) makes GetData
		// send "_STATUS_SENT_", and index 0 sends the empty key for all statuses.
		comboStatus.addItem(WidgetLocale.Lookup("_MISC_VIEWMODE_ALLSTATUS_"));
		vecStatusFilter.add("");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_PAUSED_"));
		vecStatusFilter.add("_STATUS_PAUSED_");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_WAITING_"));
		vecStatusFilter.add("_STATUS_WAITING_");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_SENT_"));
		vecStatusFilter.add("_STATUS_SENT_");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_PROCESSING_"));
		// The labels and keys differ here: "processing" filters on the executing status and
		// "successful" on the executed status.
		vecStatusFilter.add("_STATUS_EXECUTING_");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_SUCCESSFUL_"));
		vecStatusFilter.add("_STATUS_EXECUTED_");
		comboStatus.addItem(WidgetLocale.Lookup("_AGTMOD_ROLLOUTSTATUS_FAILED_"));
		vecStatusFilter.add("_STATUS_FAILED_");
		comboStatus.setActionCommand(EVENT_COMBO_CHANGED);
		// The listener is added only after all items are in, so filling the combo box does not
		// start a reload.
		comboStatus.addActionListener(this);
		comboStatus.setUI(new MetalComboBoxUI());
		GridBagConstraints gbcCombo = new GridBagConstraints();
		gbcCombo.gridx = 1;
		gbcCombo.gridy = 0;
		gbcCombo.insets = new Insets(5,5,5,5);
		// Auto rollout
		JLabel labRollout = new JLabel(); 
		labRollout.setText(WidgetLocale.Lookup("_MISC_AUTOROLLOUT_"));
		labRollout.setFont(paramFont);
		cbAutoRollout = new JCheckBox();
		cbAutoRollout.setFont(paramFont);
		// Toggling sends EVENT_CHECK_CHANGED to actionPerformed, which asks for confirmation
		// before it stores the flag.
		cbAutoRollout.setActionCommand(EVENT_CHECK_CHANGED);
		cbAutoRollout.addActionListener(this);
		GridBagConstraints gbcLabelRollout= new GridBagConstraints();
		gbcLabelRollout.gridx = 2;
		gbcLabelRollout.gridy = 0;
		gbcLabelRollout.insets = new Insets(5,10,5,5);
		GridBagConstraints gbcRollout= new GridBagConstraints();
		gbcRollout.gridx = 3;
		gbcRollout.gridy = 0;
		gbcRollout.insets = new Insets(5,5,5,5);

		// Now put all in the panel
		if(!fWizard){
		    StatusPanel.add(labStatus,gbcLab);
		    StatusPanel.add(comboStatus,gbcCombo);
		    StatusPanel.add(labRollout,gbcLabelRollout);
		    labelAutoRolloutBalloon = new BalloonTip(labRollout, "_MISC_AUTOROLLOUT_");
		    StatusPanel.add(cbAutoRollout,gbcRollout);
		    cbAutoRolloutBalloon = new BalloonTip(cbAutoRollout, "_MISC_AUTOROLLOUT_");

		    SetHeadingPanel(StatusPanel);
		}
	}
	
	/**
	 * After the auto-rollout flag is saved, this table is told to invalidate its data; it may stay
	 * null.
	 */
	public void SetRolloutGroupTable(DataTableRolloutDeviceGroup tableParam) {
		tableGroup = tableParam;
	}

	public String GetOnlineHelpID() {
		return "rollout/topic_targets";
	}

	public boolean CanPaste() {
		return false;
	}

	public boolean CanCopySelection() {
		return false;
	}

	/**
	 * In the wizard this returns true whatever the selection is. Otherwise it needs the modify
	 * right, exactly one selected row and a paused, installed or failed status.
	 */
	public boolean CanEditSelection() {
	    // When in wizard all rows can be edited
	    if(fWizard)
		return true;
	    
		// First we depend on the capable user rights
		if(fModifyRollout) {
			Vector vecSelectedRows = GetSelectedRows();
			if(vecSelectedRows.size() == 1) {
				int iRow = ((Integer) vecSelectedRows.elementAt(0)).intValue();
				String strStatus = (String) colStatus.GetAt(iRow);
				if(strStatus.equals(WidgetLocale.Lookup("_STATUS_PAUSED_")) ||
				   strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLED_")) ||
				   strStatus.equals(WidgetLocale.Lookup("_STATUS_FAILED_")) )
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Columns are matched by their localized header text, and only the status column gets a status
	 * icon. A null cell returns null, and any status not listed, such as waiting or sent, gets the
	 * processing icon.
	 */
	public ImageIcon GetRowIcon(int iRow, int iColumn) {
		ImageIcon icoTest = new ImageIcon();
		
		if(GetColumnName(iColumn).equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))) {
			Object objCell = GetValueAt(iRow,iColumn);
			if(objCell == null)
				return null;
			else {
				String strStatus = objCell.toString();
				if(strStatus.equals(WidgetLocale.Lookup("_STATUS_PAUSED_")))
					icoTest = IconTable.LoadImageIcon("or/status_initial.gif");
				else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_INSTALLED_")) || strStatus.equals(WidgetLocale.Lookup("_STATUS_UNINSTALLED_")))
					icoTest = IconTable.LoadImageIcon("or/status_success.gif");
				else if (strStatus.equals(WidgetLocale.Lookup("_STATUS_FAILED_")) )
					icoTest = IconTable.LoadImageIcon("or/status_failure.gif");
				else
					icoTest = IconTable.LoadImageIcon("or/status_processing.gif");
			}
		}
		else
			icoTest = IconTable.LoadImageIcon("noIcon");
		
		return icoTest;
	}

	public String GetRowObjectType(int iRow) {
		return Handler.OBJECTTYPE_DEVICE;
	}

	public String GetRowObjectName(int iRow) {
		return colDeviceName.GetAt(iRow).toString();
	}

	/**
	 * The object type of a device is returned whatever message is passed in.
	 */
	public String GetPatchedConfirmationString(String strMessageBox) {
		return Handler.OBJECTTYPE_DEVICE;
	}

	/**
	 * Rows are cleared first, so a failed GetData leaves an empty page, not stale rows.
	 */
	public void Reload() {

		RemoveAllRows();

		// Obtain the vector of data to display
		Vector vecChanges = GetData(
				new Integer(GetCurrentBaseRowIndex()),
				new Integer(GetRowCountPerPage()),true);
		// GetData is called with fGuidNeeded true so that each row carries its target id for the
		// hidden column.
		AddListRow(vecChanges);

		boolean fAutoRollout = false;
		// If the assignment has no auto-rollout attribute, the checkbox is cleared. setSelected
		// fires no ActionEvent, so setting it here does not reach the confirmation branch of
		// actionPerformed.
		Hashtable hshReturn = ObjectTools.GetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, GetConsole());
		if (hshReturn.containsKey("_DB_ATTR_AUTOROLLOUT_"))
			fAutoRollout = ((Boolean) hshReturn.get("_DB_ATTR_AUTOROLLOUT_")).booleanValue();
		cbAutoRollout.setSelected(fAutoRollout);

		super.Reload();
	}

	/**
	 * vecTargets and vecStatus are reset on every call, even when the agent request fails; in that
	 * case an empty vector is returned. A wizard row comes out as [name, group, id] and any other
	 * row as [name, status, last update, details, group, id], with the id present only when
	 * fGuidNeeded is true.
	 */
	public Vector GetData(Integer integerOffset, Integer integerCount, boolean fGuidNeeded ) {

	    vecTargets = new Vector();
	    
		Vector vecReturnValue = new Vector();
		vecStatus = new Vector();

		// Get hold of the agent connection
		AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();

		// Create the msg content
		Hashtable hshMessageParameters = new Hashtable();

		// Set all params
		hshMessageParameters.put(Handler.DB_PARAM_ASSIGNID,iAssignId);
		
		hshMessageParameters.put("SortAttr",GetSortingInternalName());
		hshMessageParameters.put("SortOrder",GetSortingOrder());
		hshMessageParameters.put("Offset",integerOffset);
		hshMessageParameters.put("Count",integerCount);
		// iComboStatusItem selects the status key; it only changes through the combo event in
		// actionPerformed.
		hshMessageParameters.put(Handler.DB_PARAM_STATUS,vecStatusFilter.elementAt(iComboStatusItem));

		// Perform the agent call
		if(proxyAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTGETTARGETS,hshMessageParameters)) {

			// The total count from the agent drives paging, which is independent of how many rows
			// this page holds.
			Vector vecTotal = proxyAgent.GetFieldAsVector("Total");
		    if(vecTotal != null)
		    	SetTotalLineCount((Integer) vecTotal.elementAt(0));

			// Obtain the UniqueID
			Vector ObjGuids = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_GLOBALLYUNIQUEID);
			// The assignment GUID kept here is what EditLog later sends, so the log can only be
			// read after a successful load.
			if(ObjGuids != null)
				strGuid = (String) ObjGuids.elementAt(0);

			// Check if there are any values  in the attached document
			Vector vecValues = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if(vecValues != null) {
				for(int iValuesNumber = 0 ; iValuesNumber < vecValues.size() ; iValuesNumber ++) {

					// Get the Attr Name hashtable
					Hashtable hshAttr = (Hashtable) vecValues.elementAt(iValuesNumber);

					Object objOut = hshAttr.get(Handler.DB_ATTRNAME_ROLLOUTTARGETLIST);
					// The agent returns either a vector of target tables or a single table; the
					// single one is wrapped so that one loop handles both cases.
					Vector vecTargetList = new Vector();
					// Either a list of targets or a single one
					if(objOut instanceof Vector)
						vecTargetList = (Vector) objOut;
					else
						vecTargetList.add((Hashtable)objOut);

					for(int iRows = 0 ; iRows < vecTargetList.size(); iRows++) {

						Hashtable hshTarget = (Hashtable) vecTargetList.elementAt(iRows);
						// A null entry ends the loop over this list, so any entries after it are
						// skipped.
						if(hshTarget == null)
							break;

						// Add this into a vector that will be used to check the validity of the update target name
						Integer iRolloutTargetId = (Integer) hshTarget.get(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETID);
						String strName = (String) hshTarget.get(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME);
						// GetTargets exposes this list, so it holds only the names on the current
						// page.
						vecTargets.add(strName);
						// Append the details in the vector
						String strDescription = (String) hshTarget.get(Handler.DB_ATTRNAME_ROLLOUTTARGETDESCRIPTION);

						Vector vecRows = new Vector();
						vecRows.add(strName);
						if(!fWizard){
						    String strRolloutStatus = (String) hshTarget.get(Handler.DB_ATTRNAME_ROLLOUTTARGETSTATUS);
						    String strLastUpdate = (String) hshTarget.get(Handler.DB_PARAM_LASTSTATUSUPDATE);
						    strLastUpdate = DateTools.FormatAs(strLastUpdate, GetConsole());
						    // Status and description are stored as looked-up text, which is why
						    // other methods compare against WidgetLocale.Lookup results.
						    vecRows.add(WidgetLocale.Lookup(strRolloutStatus));
						    vecRows.add(strLastUpdate);
						    vecRows.add(WidgetLocale.Lookup(strDescription));
						}
						vecRows.add((String) hshTarget.get(Handler.DB_PARAM_GROUPNAME));
						if(fGuidNeeded)
							vecRows.add(iRolloutTargetId);
						// Append all
						vecReturnValue.add(vecRows);
					}
				}
			}
		}
		return vecReturnValue;
	}

	/**
	 * Properties reuses the add dialog in edit mode, working on the first selected row.
	 */
	public void PropertiesInvoked() {
		OnAddDevice(true);
	}

	/**
	 * Dispatches on the command string; any command not handled here goes to the superclass.
	 */
	public void actionPerformed(ActionEvent actEvent) {

		AgentXmlProxy proxyAgent = GetConsole().GetAgentProxy();
		// Add from a list
		if(actEvent.getActionCommand().equals(EVENT_OPEN_DEVICELIST)){
			// After the popup call, changes are refreshed the same way as in the other branches:
			// wizard mode reloads only the table, otherwise the pane is refreshed and the owner is
			// notified.
			new RolloutAddFromListPopup(GetConsole(),iRolloutId,iAssignId,Handler.OBJECTTYPE_ROLLOUT,iServerId).setVisible(true);
			if(fWizard)
			    Reload();
			else{
			    GetConsole().RefreshCurrentlySelectedPane();
			    if(nodeOwner != null){
				ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_FIRST,EVENT_CONFIG_CHANGED);
				nodeOwner.actionPerformed(evt);
			    }
			}
		}
		// Add one or several devices
		else if(actEvent.getActionCommand().equals(EVENT_ADD_EXISTINGDEVICES)){
			// An anonymous popup subclass that excludes the master and the rollout server and
			// sends the chosen devices straight to the agent.
			new SelectObjectPopup(
					GetConsole(),
					iRolloutId,
					Handler.OBJECTTYPE_ROLLOUTPUSH,
					Handler.OBJECTTYPE_DEVICE,
					Handler.OBJECTTYPE_DEVICE_GROUP,
					"_WINTITLE_SELECTDEVICE_POPUP_",
					"_POPUP_SELECTEXISTINGDEVICE_NOTE_",
					null,
					SelectBasePopup.SELECT_BOTH,
					true)
			{
				// The master id and the rollout server id are set as the member list before the
				// base class builds its objects; SaveUserInput then skips any id found in
				// vecMemberList.
				public void CreateAndPlaceObjects(boolean fDisplayNewObjects)
				{
					Vector vecExcludedId = new Vector();
					vecExcludedId.add(consoleServices.GetMasterId());
					vecExcludedId.add(DataTableRolloutTargetList.this.iServerId);
					SetMemberList(vecExcludedId);
					super.CreateAndPlaceObjects(fDisplayNewObjects);
				}

				// Groups are recognized by their small icon name and expanded through their
				// members relation, while plain devices are added directly. Names are
				// deduplicated, so selecting device A and then a group holding A and B gives [A,
				// B].
				public void SaveUserInput(Vector vecSelectedObjects){
					AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();

					Vector vecTargets = new Vector();
					int iGroupDevice = 0;
					for(int iDevice = 0 ; iDevice < vecSelectedObjects.size() ; iDevice++) {
						Hashtable hshDevice = (Hashtable) vecSelectedObjects.elementAt(iDevice);
						String strType = (String) hshDevice.get(Handler.DB_PARAM_OBJECTSMALLICON);
						Integer iDeviceId = (Integer) hshDevice.get(Handler.DB_PARAM_OBJECTID);
						String strDeviceName = (String) hshDevice.get(Handler.DB_PARAM_OBJECTNAME);
						// We want to add the group contained into the group, but we also want to exclude them specifically
						if(strType.equals("devicegrp/group_dynamic.gif") || strType.equals("devicegrp/group_dirserv.gif") || strType.equals("devicegrp/group.gif")) {

							Hashtable hshGroupMembers = new Hashtable();
							hshGroupMembers.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE_GROUP);
							hshGroupMembers.put(Handler.DB_PARAM_OBJECTID,iDeviceId);
							hshGroupMembers.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_MEMBERS);

							if(proxyAgent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hshGroupMembers)){
								//Sort the answer
								Vector vecValues = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
								if(vecValues != null) {
									for(int iItem = 0; iItem < vecValues.size();iItem++) {
										Hashtable hshItem = (Hashtable) vecValues.elementAt(iItem);
										// We exclude all that is not machines
										if(((String)hshItem.get(Handler.DB_PARAM_OBJECTTYPE)).equals(Handler.OBJECTTYPE_DEVICE)) {
											String strName = (String) hshItem.get(Handler.DB_PARAM_OBJECTNAME);
											Integer iId = (Integer) hshItem.get(Handler.DB_PARAM_OBJECTID);
											// If the device is not excluded and not already included
											if(vecMemberList.indexOf(iId) == -1 && vecTargets.indexOf(strName) == -1) 
												vecTargets.add(strName);
										}
									}
								}
							}
						}
						else
							// If the device is not excluded and not already included
							if(vecMemberList.indexOf(iDeviceId) == -1 && vecTargets.indexOf(strDeviceName) == -1) 
								vecTargets.add(strDeviceName);
					}

					// With nothing left after filtering, no request is sent; the window is closed
					// in any case.
					if(vecTargets.size() > 0) {

						Hashtable hshValues = new Hashtable();
						hshValues.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME,vecTargets);
						Hashtable hshRequest = new Hashtable();
						hshRequest.put(Handler.DB_PARAM_ROLLOUTID,DataTableRolloutTargetList.this.iRolloutId);
						// The add request carries the assignment under the object-id key.
						hshRequest.put(Handler.DB_PARAM_OBJECTID,DataTableRolloutTargetList.this.iAssignId);
						hshRequest.put(Handler.DB_PARAM_VALUES,hshValues);

						// Perform the agent call
						if(proxyAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS,hshRequest)) {
						    if(DataTableRolloutTargetList.this.fWizard)
							//if it is in the wizard, only the table is refreshed
							DataTableRolloutTargetList.this.Reload();
						    else{
							//if it is not in the wizard, we refresh all parent node
							GetConsole().RefreshCurrentlySelectedPane();
							if(DataTableRolloutTargetList.this.nodeOwner != null){
							    ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_FIRST,EVENT_CONFIG_CHANGED);
							    DataTableRolloutTargetList.this.nodeOwner.actionPerformed(evt);
							}
						    }
						}
					}
					CloseWindow();
				}
			}.setVisible(true);
			if(fWizard)
			    Reload();
			else{
			    GetConsole().RefreshCurrentlySelectedPane();
			    if(nodeOwner != null){
				ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_FIRST,EVENT_CONFIG_CHANGED);
				nodeOwner.actionPerformed(evt);
			    }
			}
		}
		// Add a single device (create the device)
		else if(actEvent.getActionCommand().equals(EVENT_ADD_DEVICE)){
			OnAddDevice(false);
		}
		// Remove the selected devices
		else if(actEvent.getActionCommand().equals(EVENT_DEL_DEVICE)){
			// Confirmation is asked only outside the wizard, through the currently selected
			// console node.
			Vector vecSelectedRows = GetSelectedRows();
			boolean fDeleteConfirmed = true;
			if(!fWizard)
			    fDeleteConfirmed = GetConsole().GetSelectedConsoleNode().GetUserRemoveConfirm();

			if(fDeleteConfirmed){
				Vector vecTargets = new Vector();
				int iDeleteNotSupported = 0;
				for(int iRow = 0 ; iRow < vecSelectedRows.size() ; iRow ++) {
					int iRowNumber = ((Integer) vecSelectedRows.elementAt(iRow)).intValue();
					// Discard all targets that are assigned via group
					String strGroupName =  (String) colGroup.GetAt(iRowNumber);
					// Rows that have a group name were inherited through a group and cannot be
					// removed one by one, so they are counted and skipped. Selecting three rows
					// with one inherited sends two names and then shows the warning.
					if(strGroupName.length() != 0)
						iDeleteNotSupported ++;
					else
						vecTargets.add((String) colDeviceName.GetAt(iRowNumber));
				}

				if(vecTargets.size() > 0) {
					Hashtable hshValues = new Hashtable();
					hshValues.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME,vecTargets);

					Hashtable hshRequest = new Hashtable();
					hshRequest.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
					// The remove request carries the assignment under the assign-id key, unlike
					// the add requests, which use the object-id key.
					hshRequest.put(Handler.DB_PARAM_ASSIGNID,iAssignId);
					hshRequest.put(Handler.DB_PARAM_VALUES,hshValues);

					// Perform the agent call
					if(proxyAgent.PerformAction(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTREMOVETARGETS,hshRequest)) {
					    if(fWizard)
						Reload();
					    else{
						GetConsole().RefreshCurrentlySelectedPane();
						if(nodeOwner != null){
						    ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_FIRST,EVENT_CONFIG_CHANGED);
						    nodeOwner.actionPerformed(evt);
						}
					    }
					}
				}

				// The warning appears whether or not any names were left to remove.
				if(iDeleteNotSupported != 0)
					OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
							WidgetLocale.Lookup("_MESSAGEBOX_TARGETASSIGNEDVIAGROUP_"),
							JOptionPane.WARNING_MESSAGE);
			}
		}
		// Reload a view
		else if(actEvent.getActionCommand().equals(EVENT_RELOAD)){
			Reload();
		}
		// Check the push account for the devices
		else if(actEvent.getActionCommand().equals(EVENT_CHECK_ACCOUNT)){
			// See GetSelectedDevices: without a selection, the page rows are used only when a
			// status filter is active, and otherwise an empty vector is passed.
			Vector vecDevices = GetSelectedDevices();
			RolloutTools.CheckPushAccount(iRolloutId,iAssignId,iServerId,vecDevices,GetConsole());
		}
		// Status filter
		else if(actEvent.getActionCommand().equals(EVENT_COMBO_CHANGED)){
			int iSelectedItem = comboStatus.getSelectedIndex();
			// The reload runs only when the index actually changes; the stored index then drives
			// every later GetData.
			if(iSelectedItem != iComboStatusItem) {
				iComboStatusItem = iSelectedItem;
				Reload();
			}
		}
		// Auto rollout
		else if(actEvent.getActionCommand().equals(EVENT_CHECK_CHANGED)){
			// The checkbox has already toggled when this event arrives, so the message is chosen
			// from the new state.
			String strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTON_";
			if (!cbAutoRollout.isSelected())
				strMessage = "_MESSAGEBOX_ROLLOUT_AUTOROLLOUTOFF_";
			if (OptionPane.ShowConfirmDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup(strMessage), JOptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION){
				int itemp = 0;

				Hashtable hshAtttributes = new Hashtable();
				hshAtttributes.put("_DB_ATTR_AUTOROLLOUT_",cbAutoRollout.isSelected());
			    
				ObjectTools.SetAttributes(iAssignId, Handler.OBJECTTYPE_ROLLOUTCONFIGSERVERASSIGNS, hshAtttributes, GetConsole());
				if(tableGroup != null)
					tableGroup.InvalidateData();
			}
			// The reload runs even when the user declines, so the checkbox is reset from the
			// stored attribute and the toggle is undone.
			Reload();
		}
		// Display the LOG
		else if(actEvent.getActionCommand().equals(EVENT_LOG)){
			// The first selected row is used; the action is enabled only when exactly one row is
			// selected.
			EditLog(((Integer) GetSelectedRows().elementAt(0)).intValue());
		}
		else
			super.actionPerformed(actEvent);

		// Garbage collection
		proxyAgent = null;
	}
	/**
	 * Protected method that display a property popup
	 */
	protected void OnAddDevice(boolean fEditProperties){

		// Get hold of the agent and console connection connection
		AgentXmlProxy proxyAgent = consoleServices.GetAgentProxy();

		// In edit mode the target id and current name come from the first selected row, and the
		// dialog is prefilled with that name.
		String strInputText = "";
		Integer iDeviceId = new Integer(0);
		if(fEditProperties) {
			int iRowSelected = ((Integer) GetSelectedRows().elementAt(0)).intValue();
			iDeviceId = (Integer) colDeviceId.GetAt(iRowSelected);
			strInputText = (String) colDeviceName.GetAt(iRowSelected);
		}

		String strInputValue = OptionPane.ShowInputDialog(
				GetConsole(),
				fEditProperties ? WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_") : WidgetLocale.Lookup("_MESSAGEBOXTITLE_ADDDEVICE_"),
						fEditProperties ? WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_UPDATEDEVICE_") : WidgetLocale.Lookup("_MESSAGEBOX_ROLLOUT_ADDDEVICE_"),
								strInputText,
								4);

		// Cancel (null) or an empty entry does nothing.
		if(strInputValue != null && !strInputValue.equals("")) {
			String strDeviceName = "";
			Hashtable hshValues = new Hashtable();
			Vector vecDevices = new Vector();
			// Renaming takes a single name, so any semicolon is rejected with a warning.
			if(fEditProperties && (strInputValue.contains(";")))
			{
				OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),WidgetLocale.Lookup("_ERRORCODE_16308_"),JOptionPane.WARNING_MESSAGE);
				return;
			}
			// Names are split on ';' and exact duplicates are dropped, so "pc1;pc2;pc1" gives
			// [pc1, pc2]. A trailing ';' adds no entry because the remaining string becomes empty
			// and the loop stops.
			while(strInputValue.length() != 0) {
				int iSeparator = strInputValue.indexOf(";");
				if(iSeparator != -1) {
					strDeviceName = strInputValue.substring(0,iSeparator);
					if(vecDevices.indexOf(strDeviceName) == -1)
						vecDevices.add(strDeviceName);
					strInputValue = strInputValue.substring(iSeparator+1);
				}
				else {
					// Append the last device in the vector
					if(vecDevices.indexOf(strInputValue) == -1)
						vecDevices.add(strInputValue);
					break;
				}
			}
			
			// Retrieve some info to filter master
			Hashtable hshRequest = new Hashtable();
			String strMasterName = "";
			String strMasterDomain = "";
			String strMasterIP = "";
			String strMasterNetbios = "";
			String strMasterFQDN = "";
			String strMasterConsoleFQDN = "";
			String strMasterConsoleIP = "";
			String strMasterConsoleNetbios = "";
			// If this call fails or returns no values, the master fields keep their empty
			// defaults.
			if(proxyAgent.PerformAction(Handler.DB_ACTNAME_V64MASTER_GETINFORMATION, hshRequest)) {
				// Check if there are values
				Vector vecValues = proxyAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				if(vecValues != null)
				{
					Hashtable hshReturn = (Hashtable) vecValues.elementAt(0);
					strMasterName = (String) hshReturn.get(Handler.DB_PARAM_HOSTNAME);
					strMasterDomain = (String) hshReturn.get(Handler.DB_PARAM_DOMAINNAME);
					strMasterIP = (String) hshReturn.get(Handler.DB_PARAM_IPADDRESS);
					strMasterNetbios = (String) hshReturn.get(Handler.DB_PARAM_NETBIOSNAME);
				}
			}
			
			Hashtable hshDeviceAttributes = ObjectTools.GetAttributes(iServerId, Handler.OBJECTTYPE_DEVICE, GetConsole());
			String strRolloutServerName = (String) hshDeviceAttributes.get(Handler.DB_PARAM_HOSTNAME);
			String strRolloutServerDomain = (String) hshDeviceAttributes.get(Handler.DB_PARAM_DOMAINNAME);
			String strRolloutServerIP = (String) hshDeviceAttributes.get(Handler.DB_PARAM_IPADDRESS);
			String strRolloutServerNetbios = (String) hshDeviceAttributes.get(Handler.DB_PARAM_NETBIOSNAME);
			
			boolean fServersFound = false;
			// Host, domain and NetBIOS names are compared without regard to case, while IP
			// addresses must match exactly. With the master host "master", the input [pc1, MASTER]
			// becomes [pc1] and a warning is shown.
			for(int i=0;i<vecDevices.size(); i++) {
				if( ((String)vecDevices.elementAt(i)).equalsIgnoreCase(strRolloutServerName) || 
					((String)vecDevices.elementAt(i)).equalsIgnoreCase(strRolloutServerDomain) ||
					((String)vecDevices.elementAt(i)).equalsIgnoreCase(strRolloutServerNetbios) ||
					((String)vecDevices.elementAt(i)).equals(strRolloutServerIP) ||
					((String)vecDevices.elementAt(i)).equalsIgnoreCase(strMasterName) ||
					((String)vecDevices.elementAt(i)).equalsIgnoreCase(strMasterDomain) ||
					((String)vecDevices.elementAt(i)).equalsIgnoreCase(strMasterNetbios) ||
					((String)vecDevices.elementAt(i)).equals(strMasterIP) ) {
					vecDevices.removeElementAt(i);
					// Stay on the same index, the next element has shifted into it
					i--;
					fServersFound = true;
				}
			}
			
			if(fServersFound) {
					OptionPane.ShowMessageDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),WidgetLocale.Lookup("_MESSAGEBOX_NOMASTERNOROLLOUTSERVER_"),JOptionPane.WARNING_MESSAGE);
			}

			// If only the master or rollout server was entered, the method returns after the
			// warning without sending a request.
			if(vecDevices.size() == 0)
				return;

			String strRequest = Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS;

			Hashtable hshRequestParam = new Hashtable();
			hshRequestParam.put(Handler.DB_PARAM_ROLLOUTID,iRolloutId);
			hshRequestParam.put(Handler.DB_PARAM_OBJECTID,iAssignId);

			// A rename sends the target id and the first name to the update action; an add sends
			// the whole list under the values key.
			if(fEditProperties) {
				hshRequestParam.put(Handler.ROLLOUT_PARAM_ROLLOUTTARGETID,iDeviceId);
				hshRequestParam.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME,(String) vecDevices.elementAt(0));
				strRequest = Handler.DB_ACTNAME_ROLLOUT_ROLLOUTUPDATETARGETNAME;
			}
			else {
				hshValues.put(Handler.DB_ATTRNAME_ROLLOUTTARGETNAME	,vecDevices);
				hshRequestParam.put(Handler.DB_PARAM_VALUES,hshValues);
			}

			// Return the found value
			if(proxyAgent.PerformAction(strRequest,hshRequestParam)) {
				// A call that went through but returned a nonzero result is handled by type: a
				// failed add shows an invalid-address error and still reloads, while a failed
				// rename shows the message for "_ERRORCODE_" plus the result plus "_" and returns
				// without reloading.
				if(proxyAgent.GetLatestResult() != 0) {
					if(strRequest.equals(Handler.DB_ACTNAME_ROLLOUT_ROLLOUTADDTARGETS))
						OptionPane.ShowMessageDialog(
							GetConsole(),
							WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
							WidgetLocale.Lookup("_MESSAGEBOX_INVALIDADDRESS_"),
							JOptionPane.ERROR_MESSAGE);
					else {
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
								WidgetLocale.Lookup("_ERRORCODE_"+proxyAgent.GetLatestResult()+"_"),
								JOptionPane.WARNING_MESSAGE);
						return;
					}
				}
				if(fWizard)
				    //if it is in the wizard, only the table is refreshed
				    Reload();
				else{
				    //if it is not in the wizard, we refresh all parent node
				    Reload();
				    if(nodeOwner != null){
					ActionEvent evt = new ActionEvent(this,ActionEvent.ACTION_FIRST,EVENT_CONFIG_CHANGED);
					nodeOwner.actionPerformed(evt);
				    }
				}
			}
		}
	}

	/**
	 * Method to return the list of selected devices
	 */
	public Vector GetSelectedDevices(){
		// Selected rows come first. With no selection, all rows of the current page are used only
		// when a status filter is active, so with "all statuses" and no selection the vector is
		// empty.
		Vector vecDevices = new Vector();
		// If a set of rows are selected
		Vector vecSelectedSet = GetSelectedRows();
		if(vecSelectedSet.size() > 0) {
			vecDevices = new Vector();
			for(int iItem = 0 ; iItem <vecSelectedSet.size() ; iItem ++) {
				Integer iCurrent = (Integer) vecSelectedSet.elementAt(iItem);
				vecDevices.add((String) colDeviceName.GetAt(iCurrent.intValue()));
			}
		}
		// Else consider all
		else {
			if(comboStatus.getSelectedIndex()!=0) {
				for(int iItem = 0 ; iItem <GetRowCount() ; iItem ++) {
					vecDevices.add((String) colDeviceName.GetAt(iItem));
				}
			}
		}
		return vecDevices;
	}

	/**
	 * Method to return the list of devices shown by the status filter
	 */
	public Vector GetFilteredDevices() {
		// This covers the current page only, and the vector is empty when the filter is at "all
		// statuses" (index 0).
		Vector vecDevices = new Vector();
		if(comboStatus.getSelectedIndex()!=0) {
			for(int iItem = 0 ; iItem <GetRowCount() ; iItem ++) {
				vecDevices.add((String) colDeviceName.GetAt(iItem));
			}
		}
		return vecDevices;
	}

	/**
	 * The new assignment is used by the next request or load; no reload is triggered here.
	 */
	public void SetAssignId(Integer iAssign) {
		iAssignId = iAssign;
	}

	public void SetServerId(Integer iServer) {
		iServerId = iServer;
	}

	/**
	 * The log is fetched over a remote connection to the rollout server that needs the rollout
	 * read capability. The request uses the target name and the GUID from the last GetData; a
	 * missing log field shows an empty-log warning, and a failed call shows the message for its
	 * result code.
	 */
	private void EditLog(int iRow) {

		// Get the agent connection
		AgentXmlProxy proxyAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iServerId, GetConsole(), Handler.DB_CAPABILITY_ROLLOUTREAD, 0);

		Hashtable hshRequestParam = new Hashtable();
		hshRequestParam.put(Handler.AGTMOD_ROLLOUT_PARAM_ROLLOUTTARGETNAME, (String) colDeviceName.GetAt(iRow));
		hshRequestParam.put(Handler.DB_ATTRNAME_ROLLOUTASSIGNGUID, strGuid);

		// Return the found value
		if(proxyAgent.PerformAction(Handler.ROLLOUT_ACTNAME_GETTARGETLOG, hshRequestParam)) {

			// Retrieve the output
			Vector vecBinaryValues = proxyAgent.GetFieldAsVector(Handler.ROLLOUT_PARAM_ROLLOUTTARGETLOG);
			if(vecBinaryValues == null)
				OptionPane.ShowMessageDialog(
						consoleServices,
						WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
						WidgetLocale.Lookup("OSD_LogEmpty"),
						JOptionPane.WARNING_MESSAGE);
			else
				new FileEditionPopup(GetConsole(),vecBinaryValues).setVisible(true);
		}
		else {
			int iResult = proxyAgent.GetLatestResult();
			OptionPane.ShowMessageDialog(
					consoleServices,
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
					WidgetLocale.Lookup("_ERRORCODE_" + iResult + "_"),
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Returns the names from the last GetData page, or an empty vector before the first load.
	 */
	public Vector GetTargets() {

		if(vecTargets == null)
			vecTargets = new Vector();

		return vecTargets;
	}

	/**
	 * Set once in the constructor; see the action items and CanEditSelection.
	 */
	private boolean fModifyRollout = false;
	/**
	 * Stays empty until a GetData response carries a GUID.
	 */
	private String strGuid = "";
	public DataColumn colDeviceName;
	public DataColumn colStatus;
	public DataColumn colDeviceId;
	public DataColumn colGroup;
	private Vector vecStatus;
	private Vector vecTargets;

	// Actions
	public ActionItem actionAddDeviceFromList, actionAddExistingDevices;
	public ActionItem actionAddSingleDevice, actionRemoveDevice, actionClearSelection, actionCheckAccount, actionShowLog;

	// View Controls
	public static final String EVENT_OPEN_DEVICELIST		= "event_open_devicelist";
	public static final String EVENT_ADD_EXISTINGDEVICES	= "event_add_existingdevices";
	public static final String EVENT_ADD_DEVICE				= "event_add_device";
	public static final String EVENT_DEL_DEVICE				= "event_del_device";
	public static final String EVENT_CHECK_ACCOUNT			= "event_check_account";
	public static final String EVENT_CHECK_CHANGED			= "event_check_changed";
	public static final String EVENT_RELOAD					= "event_reload";

	private JPanel StatusPanel;
	private JComboBox comboStatus;
	private JCheckBox cbAutoRollout;
	private Vector vecStatusFilter;
	/**
	 * Index into vecStatusFilter; it starts at 0, which means all statuses.
	 */
	private int iComboStatusItem = 0;
	private DataTableRolloutDeviceGroup tableGroup;
	private BalloonTip cbAutoRolloutBalloon, labelAutoRolloutBalloon;

	public static final String EVENT_COMBO_CHANGED			= "event_combo_changed";
	public static final String EVENT_LOG					= "event_log";
	public static final String EVENT_CONFIG_CHANGED         = "event_config_changed";

	/**
	 * Package visible so that the anonymous popup in actionPerformed can read them through the
	 * outer instance.
	 */
	Integer iRolloutId;
	Integer iServerId;
	Integer iAssignId;
	Boolean fWizard;
	private ConsoleNode nodeOwner;
}
