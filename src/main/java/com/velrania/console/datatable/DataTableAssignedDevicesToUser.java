/*
 * Shows, one page at a time, the devices linked to one user by the device-user relation, as
 * fetched from the agent proxy. Reload builds a sorted, paged query from the table's state and
 * turns each returned entry into a row. Each row keeps its device id, assignment id and icon name
 * in hidden columns that the row accessors and the actions read back by row index. GetActionLayer
 * offers assign, unassign and go-to actions that actionPerformed carries out. Assigning and
 * editing open the assignment popup, while unassigning runs an agent pre-destroy check, removes
 * each permitted link and reloads. fAllowManage, set once in the constructor, gates the management
 * actions.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.nodes.OneUserCN;
import com.velrania.console.popup.DeviceUserAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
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
import javax.swing.ListSelectionModel;

/**
 * Lists and manages devices assigned to a user.
 */
public class DataTableAssignedDevicesToUser extends ConsolePaneDataTable {

	/**
	 * Construct the table model for the assigned devices used by the user's pane.
	 * @param id identifier of the user
	 * @param service console startup services.
	 * @param strTableId name for this table (persistence)
	 * @param node console node associated with this object. Used to retrieve additional properties i.e. whether user is disabled
	 */
	public DataTableAssignedDevicesToUser(Integer id,ConsoleNodeServices service,String strTableId,OneUserCN node,boolean bReadOnly) {
		super(null,service,strTableId,bReadOnly);
		iUserId = id;
		this.node = node;
		//colName (the first column) is used as the object name
		colName = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_DEVICENAME),Handler.DB_PARAM_DEVICENAME);
		colRelation = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_RELNAME),Handler.DB_PARAM_RELNAME);
		AddColumn(WidgetLocale.Lookup("_COLUMN_DISABLEAUTOUPDATE_"),"DisabledAutoUpdate");
		AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_CURRENTUSER),Handler.DB_PARAM_USERNAME);
		// Hidden columns come after the four visible ones, and Reload appends row values in this
		// same order, so adding or moving a column means changing both places.
		colDeviceId = AddHiddenColumn("");
		colAssignId = AddHiddenColumn("");
		colIcon = AddHiddenColumn("");
		// Managing links needs both the user-read and the device-manage capability; fAllowManage
		// is only assigned here, so this object does not see later changes in rights.
		fAllowManage = CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_USERREAD) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEMANAGE);
		SetupPaging(); //we need a paging panel here
	}

	
	/** @see ConsolePaneDataTable#GetOnlineHelpID() */
	@Override
	public String GetOnlineHelpID() {
		return "fpac_objects/objects_concept_userdevices";
	}


	/** @see ConsolePaneDataTable#GetActionLayer */
	@SuppressWarnings("unchecked")
	@Override
	public Vector GetActionLayer(int iLayer) {
		Vector<ActionItem> v = new Vector<ActionItem>();
		// Only the misc table zone gets actions; any other layer gets an empty vector.
		if (iLayer==DynamicActions.ZONE_TABLE_MISC) {
			//add or remove device from user
			ActionItem item = new ActionItem("_ACTION_ADD_RELATIONSHIP_","_TOOLTIP_ASSIGNUSER_DEVICE_","device/client_plus.gif",EVENT_ASSIGN,this,1) {
				// Assigning also needs the user to be enabled, re-evaluated each time this
				// callback runs, while unassigning below needs only fAllowManage, so links can
				// still be removed from a disabled user.
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
					setEnabled(fAllowManage && node.IsUserEnabled());
				}				
			};
			v.add(item);
			item = new ActionItem("_ACTION_REMOVE_RELATIONSHIP_","_TOOLTIP_UNASSIGNUSER_DEVICE_","device/client_minus.gif",EVENT_UNASSIGN,this,1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
					setEnabled(fAllowManage);
				}				
			};
			v.add(item);
			v.add(item = new ActionItem("_ACTION_GOTO_OBJECT_","_TOOLTIP_GOTO_OBJECT_","menus/goto.gif",EVENT_GOTO_OBJECT,this,3));
		}				
		return v;					
	}

	/**
	 * Reloads the client devices for this user. 
	 */
	public void Reload() {
		AgentXmlProxy xml = GetConsole().GetAgentProxy();
		// Rows are cleared before the request, so a failed request leaves an empty page rather
		// than the previous rows.
		RemoveAllRows(); 
		Vector v;	
		Hashtable h = new Hashtable();
		// Asks for objects related to this user through the device-user relation, sorted by the
		// table's current sort column and order.
		h.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_USER);
		h.put(Handler.DB_PARAM_OBJECTID,iUserId);
		h.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_DEVICEUSER);
		h.put("SortAttr",this.GetSortingInternalName());
		h.put("SortOrder",this.GetSortingOrder());
		// Offset and Count select one page: with a base index of 100 and 50 rows per page, the
		// agent is asked for 50 entries starting at entry 100.
		h.put("Offset", new Integer(GetCurrentBaseRowIndex()));
		h.put("Count", new Integer(GetRowCountPerPage()));
		String strActionName = Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS;
		if (xml.PerformAction(strActionName,h)) {
			// The first element of Total is taken as the line count for paging; if the field is
			// missing, no count is set.
			v = xml.GetFieldAsVector("Total");
			if (v!=null) SetTotalLineCount((Integer)v.elementAt(0));

			Vector vh = xml.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vh!=null) {	
				Vector vFinal = new Vector();
				for(int i=0;i<vh.size();i++) {
					Vector row = new Vector();
					// Each returned entry is a hashtable whose values are copied into the row in
					// column order.
					Hashtable h2 = (Hashtable)vh.elementAt(i);
					Hashtable hAttrs = (Hashtable)h2.get(Handler.DB_PARAM_OBJATTRS);
					row.add( (String)h2.get(Handler.DB_PARAM_DEVICENAME));
					row.add( WidgetLocale.Lookup((String)h2.get(Handler.DB_PARAM_RELNAME)));
					// DisabledAutoUpdate must be present as a Boolean, since a missing value fails
					// when unboxed; it is shown as a localized yes or no.
					row.add( WidgetLocale.Lookup(((Boolean)h2.get("DisabledAutoUpdate")).booleanValue() ? "_MISC_YES_" : "_MISC_NO_"));
					row.add( (String)h2.get(Handler.DB_PARAM_USERNAME));
					// OBJECTID here is the related device's id, which GetRowObjectId and the
					// actions read back.
					row.add( (Integer)h2.get(Handler.DB_PARAM_OBJECTID));
					row.add( (Integer)h2.get(Handler.DB_PARAM_ASSIGNID));
					row.add( (String)h2.get(Handler.DB_PARAM_OBJECTSMALLICON));
					vFinal.add(row);
				}
				this.AddListRow(vFinal);
			}
		}
		// The superclass reload runs even when the request failed, after any rows have been added.
		super.Reload();
	}

	/** @see IconCellRenderer#GetRowIcon(int) */
	public ImageIcon GetRowIcon(int iRowIndex) {
		// The icon name comes from the hidden column that Reload fills from the entry's small-icon
		// field.
		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRowIndex));
	}

	/**  @see ConsolePaneDataTable#GetRowObjectId(int) */
	public Integer GetRowObjectId(int iRowIndex) {
		return (Integer)colDeviceId.GetAt(iRowIndex);
	}

	/**  @see ConsolePaneDataTable#GetRowObjectType(int) */
	public String GetRowObjectType(int iRowIndex) {
		// Every row is a device, whatever the index.
		return Handler.OBJECTTYPE_DEVICE;
	}

	/**  @see ConsolePaneDataTable#GetRowObjectToGoId(int) */
	public Integer GetRowObjectToGoId(int iRowIndex) {
		return (Integer)colDeviceId.GetAt(iRowIndex);
	}

	/**  @see ConsolePaneDataTable#GetRowObjectName(int) */
	public String GetRowObjectName(int iRowIndex) {
		return (String)colName.GetAt(iRowIndex);
	}

	/**  @see ConsolePaneDataTable#CanCutSelection() */
	public boolean CanCutSelection() { return false; }

	/**  @see ConsolePaneDataTable#CanCopySelection() */
	public boolean CanCopySelection() { return false; }

	/**  @see ConsolePaneDataTable#CanPaste() */
	public boolean CanPaste() { return false; }

	/**  @see ConsolePaneDataTable#CanDestroySelection() */
	public boolean CanDestroySelection() { return false; }

	/**  @see ConsolePaneDataTable#CanEditSelection() */
	public boolean CanEditSelection() {
		// Exactly one selected row is required; zero or several rows return false before any
		// access check.
		Vector vRows = GetSelectedRows();
		if (vRows.size() == 1) {
			int iIndex = ((Integer)vRows.elementAt(0)).intValue();
			Integer iDevId = (Integer)colDeviceId.GetAt(iIndex);
			// fAllowManage is tested first, so the per-device write check is skipped when
			// management is off.
			return fAllowManage && ObjectTools.CheckAdminAccess(iDevId,Handler.OBJECTTYPE_DEVICE,consoleServices,Handler.CAPOPERATION_WRITE);
		}
		return false;
	}

	/**  @see ConsolePaneDataTable#PropertiesInvoked() */
	public void PropertiesInvoked() {
		// Only the first selected row is used, so an empty selection would throw here; unlike the
		// assign action, which passes false and 0, this passes true with the row's assignment id.
		int iIndex = ((Integer)GetSelectedRows().elementAt(0)).intValue();
		Integer iAssignId = (Integer)colAssignId.GetAt(iIndex);
		DeviceUserAssignmentPopup dlg = new DeviceUserAssignmentPopup(GetConsole(),iUserId,Handler.OBJECTTYPE_USER,true,iAssignId);
		dlg.setVisible(true);
	}

	/** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	public void actionPerformed(ActionEvent event)	{
		String strCmd = event.getActionCommand();
		if (strCmd.equals(EVENT_ASSIGN)) {
			// A new assignment starts from this user, with false and an assignment id of 0; this
			// branch does not reload the table.
			DeviceUserAssignmentPopup dlg = new DeviceUserAssignmentPopup(GetConsole(),iUserId,Handler.OBJECTTYPE_USER,false,new Integer(0));
			dlg.setVisible(true);
		}
		else if (strCmd.equals(EVENT_UNASSIGN)) {
			Vector vRows = GetSelectedRows();
			Vector vUserIds = new Vector();
			Vector vDevIds = new Vector();
			// The request carries one user and a list of devices, both as vectors.
			vUserIds.add(iUserId);
			int iIgnored = 0;
			// Rows are walked from last to first, and devices without write access are counted,
			// not sent: three selected rows, one lacking access, give two ids and iIgnored 1.
			for(int i=vRows.size()-1;i>=0;i--) {
				int index = ((Integer)vRows.elementAt(i)).intValue();
				Integer iId = (Integer)colDeviceId.GetAt(index);
				if (ObjectTools.CheckAdminAccess(iId,Handler.OBJECTTYPE_DEVICE,consoleServices,Handler.CAPOPERATION_WRITE)) {
					vDevIds.add(iId); //to be removed
				}
				else iIgnored++; //skip this one
			}
			AgentXmlProxy xml = GetConsole().GetAgentProxy();
			Hashtable h = new Hashtable();
		  h.put(Handler.DB_PARAM_OBJECTID,vUserIds);
		  h.put(Handler.DB_PARAM_DEVICEID,vDevIds);		  
		  String strActionName = Handler.DB_ACTNAME_PREDESTROY_USERDEVICERELATION;
		  // The pre-destroy check runs before any removal; result 16551 brings up a confirmation,
		  // and answering No returns at once, skipping the ignored-rows message and the reload.
		  if (xml.PerformAction(strActionName,h)) { 
		  	if (xml.GetLatestResult()==16551 &&
		  		OptionPane.ShowConfirmDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_ERRORCODE_16551_USER_"),OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
		  		return;
				//proceed ...
				for(int i=0;i<vDevIds.size();i++) ObjectTools.DestroyRelation(iUserId,Handler.OBJECTTYPE_USER,Handler.OBJECTTYPE_DEVICE,(Integer)vDevIds.elementAt(i),Handler.DB_RELATION_DEVICEUSER,GetConsole());
		  }
		  // Skipped devices are reported in one error message, however many there were, after any
		  // removals.
		  if (iIgnored!=0) OptionPane.ShowMessageDialog(GetConsole(),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),OptionPane.ERROR_MESSAGE);			
		  // The table is reloaded whether or not the pre-destroy request succeeded.
		  Reload();
		}
		else if (strCmd.equals(EVENT_GOTO_OBJECT)) {
			// Go-to uses the first selected row and passes both the device name and the device id
			// to the search node.
			Integer index = ((Integer)GetSelectedRows().elementAt(0)).intValue();
			String strName = (String)colName.GetAt(index);
			GetConsole().GoToSearchNode(Handler.OBJECTTYPE_DEVICE,strName,(Integer)colDeviceId.GetAt(index));		
		}
		else
			super.actionPerformed(event);
	}

	private boolean fAllowManage = false;
	private OneUserCN node;
	/**
	 * The user whose devices are listed; it is sent in every query, popup and removal.
	 */
	private Integer iUserId;
	private DataColumn colName;
	private DataColumn colAssignId;
	private DataColumn colDeviceId;
	private DataColumn colIcon;
	private DataColumn colRelation;
	/**
	 * Command strings that actionPerformed matches against the items built in GetActionLayer.
	 */
	public static final String EVENT_ASSIGN = "event_assign";
	public static final String EVENT_UNASSIGN = "event_unassign";
  private String EVENT_GOTO_OBJECT = "goto_object";
}
