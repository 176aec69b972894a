/*
 * Shows, one page at a time, the users linked to one device by the device-user relation, following
 * the same pattern as the device list of a user. Reload sends a sorted, paged relation query for
 * this device and fills one row per entry. It keeps user id, assignment id and icon name in hidden
 * columns for the accessors and actions. Rights are settled once in the constructor from write
 * access on this single device plus the user-read capability. So assigning, unassigning and
 * editing need no per-row checks. Unassigning sends every selected user to the agent's pre-destroy
 * check, then removes all of the links in one call and reloads.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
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
 * Lists and manages users assigned to a device.
 */
public class DataTableAssignedUsersToDevice extends ConsolePaneDataTable {

	/**
	 * Construct the table model for the assigned users used by the device's pane.
	 * @param id identifier of the device
	 * @param service console startup services.
	 * @param strTableId name for this table (persistence)
	 */
	public DataTableAssignedUsersToDevice(Integer id,ConsoleNodeServices service,String strTableId,boolean bReadOnly) {
		super(null,service,strTableId,bReadOnly);
		iDeviceId = id;
		//colName is the first column and is used as the object name
		colName = AddColumn(WidgetLocale.Lookup("_COLNAME_USERNAME_"),Handler.DB_PARAM_USERNAME);
		AddColumn(WidgetLocale.Lookup("_DB_ATTR_USERDOMAIN_"),Handler.DB_PARAM_USERDOMAIN);
		colLogin =	AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_USERLOGIN),Handler.DB_PARAM_USERLOGIN);
		colRelation = AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_RELNAME),Handler.DB_PARAM_RELNAME);
		AddColumn(WidgetLocale.Lookup("_COLUMN_DISABLEAUTOUPDATE_"),"DisabledAutoUpdate");
		// Hidden columns follow the five visible ones; Reload appends values in exactly this
		// order, so both places must change together.
		colUserId = AddHiddenColumn("");
		colAssignId = AddHiddenColumn("");
		colIcon = AddHiddenColumn("");
		// Write access is checked once on this one device, so every row shares the same rights for
		// the life of the table.
		fAllowManage = ObjectTools.CheckAdminAccess(iDeviceId,Handler.OBJECTTYPE_DEVICE,service,Handler.CAPOPERATION_WRITE) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_USERREAD);
		SetupPaging(); //we need a paging panel here
	}

	/** @see ConsolePaneDataTable#GetOnlineHelpID() */
	@Override
	public String GetOnlineHelpID() {
		return "fpac_objects/objects_concept_deviceusers";
	}

	/** @see ConsolePaneDataTable#GetActionLayer */
	@SuppressWarnings("unchecked")
	public Vector GetActionLayer(int iLayer) {
		Vector<ActionItem> v = new Vector<ActionItem>();
		// Only the misc table zone gets actions; any other layer gets an empty vector.
		if (iLayer==DynamicActions.ZONE_TABLE_MISC) {
			ActionItem item = new ActionItem("_ACTION_ADD_RELATIONSHIP_","_TOOLTIP_ASSIGNDEVICE_USER_","user/user_plus.gif",EVENT_ASSIGN,this,1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected) {
					// Both assign and unassign depend only on fAllowManage, with no check of the
					// selection or of user state.
					setEnabled(fAllowManage);
				}				
			};
			v.add(item);
			item = new ActionItem("_ACTION_REMOVE_RELATIONSHIP_","_TOOLTIP_UNASSIGNDEVICE_USER_","user/user_minus.gif",EVENT_UNASSIGN,this,1) {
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
	 * Reloads the users for the current device. 
	 */
	public void Reload() {
		AgentXmlProxy xml = GetConsole().GetAgentProxy();
		// Rows are cleared first, so a failed request leaves the page empty rather than showing
		// the previous rows.
		RemoveAllRows(); 
		Vector v;	
		Hashtable h = new Hashtable();
		// The same relation query as for a user's devices, asked from the device side with this
		// device's id.
		h.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_DEVICE);
		h.put(Handler.DB_PARAM_OBJECTID,iDeviceId);
		h.put(Handler.DB_PARAM_RELNAME,Handler.DB_RELATION_DEVICEUSER);
		h.put("SortAttr",this.GetSortingInternalName());
		h.put("SortOrder",this.GetSortingOrder());
		h.put("Offset", new Integer(GetCurrentBaseRowIndex())); // First row
		h.put("Count", new Integer(GetRowCountPerPage())); // Number of rows
		String strActionName = Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS;
		if (xml.PerformAction(strActionName,h)) {
			v = xml.GetFieldAsVector("Total");
			// The first element of Total becomes the paging line count; if the field is absent, no
			// count is set.
			if (v != null) SetTotalLineCount((Integer) v.elementAt(0));

			Vector vh = xml.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vh!=null) {	
				Vector vFinal = new Vector();
				for(int i=0;i<vh.size();i++) {
					Vector row = new Vector();
					Hashtable h2 = (Hashtable)vh.elementAt(i);
					Hashtable hAttrs = (Hashtable)h2.get(Handler.DB_PARAM_OBJATTRS);
					// Values go in column order: name, domain, login, relation and auto-update,
					// then the hidden user id, assignment id and icon.
					row.add( (String)h2.get(Handler.DB_PARAM_USERNAME));
					row.add( (String)h2.get(Handler.DB_PARAM_USERDOMAIN));
					row.add( (String)h2.get(Handler.DB_PARAM_USERLOGIN));
					String st = (String)h2.get(Handler.DB_PARAM_RELNAME);				
					// The relation name from the agent is used as a lookup key, so the column
					// shows its localized text.
					row.add( WidgetLocale.Lookup(st));
					// DisabledAutoUpdate must be present as a Boolean, or unboxing fails; it is
					// shown as a localized yes or no.
					row.add( WidgetLocale.Lookup(((Boolean)h2.get("DisabledAutoUpdate")).booleanValue() ? "_MISC_YES_" : "_MISC_NO_"));
					// OBJECTID here is the related user's id, which the accessors and actions read
					// back.
					row.add( (Integer)h2.get(Handler.DB_PARAM_OBJECTID));
					row.add( (Integer)h2.get(Handler.DB_PARAM_ASSIGNID));
					row.add( (String)h2.get(Handler.DB_PARAM_OBJECTSMALLICON));
					vFinal.add(row);
				}
				this.AddListRow(vFinal);
			}
		}
		// The superclass reload runs even when the request failed.
		super.Reload();
	}

	/** @see IconCellRenderer#GetRowIcon(int) */
	public ImageIcon GetRowIcon(int iRowIndex) {
		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRowIndex));
	}

	/**  @see ConsolePaneDataTable#GetRowObjectId(int) */
	public Integer GetRowObjectId(int iRowIndex) {
		return (Integer)colUserId.GetAt(iRowIndex);
	}

	/**  @see ConsolePaneDataTable#GetRowObjectType(int) */
	public String GetRowObjectType(int iRowIndex) {
		// Every row is a user, whatever the index.
		return Handler.OBJECTTYPE_USER;
	}

	/**  @see ConsolePaneDataTable#GetRowObjectToGoId(int) */
	public Integer GetRowObjectToGoId(int iRowIndex) {
		return (Integer)colUserId.GetAt(iRowIndex);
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
		Vector vRows = GetSelectedRows();
		// One selected row plus fAllowManage is enough, because write access was settled for the
		// device in the constructor.
		return vRows.size() == 1 && fAllowManage;
	}

	/**  @see ConsolePaneDataTable#PropertiesInvoked() */
	public void PropertiesInvoked() {
		// Only the first selected row is used; the popup gets this device, true and the row's
		// assignment id, where the assign action passes false and 0.
		int iIndex = ((Integer)GetSelectedRows().elementAt(0)).intValue();
		Integer iAssignId = (Integer)colAssignId.GetAt(iIndex);
		DeviceUserAssignmentPopup dlg = new DeviceUserAssignmentPopup(GetConsole(),iDeviceId,Handler.OBJECTTYPE_DEVICE,true,iAssignId);
		dlg.setVisible(true);
	}

	/** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
	public void actionPerformed(ActionEvent event)	{
		String strCmd = event.getActionCommand();
		if (strCmd.equals(EVENT_ASSIGN)) {
			// A new assignment starts from this device; this branch does not reload the table.
			DeviceUserAssignmentPopup dlg = new DeviceUserAssignmentPopup(GetConsole(),iDeviceId,Handler.OBJECTTYPE_DEVICE,false,new Integer(0));
			dlg.setVisible(true);
		}
		else if (strCmd.equals(EVENT_UNASSIGN)) {
			Vector vRows = GetSelectedRows();
			Vector vUserIds = new Vector();
			Vector vDevIds = new Vector();
			// The request carries one device and a list of users, the reverse of the device list
			// of a user.
			vDevIds.add(iDeviceId);
			// Every selected user is collected, last row first, with no access filtering: rows 2
			// and 5 give the id of row 5, then row 2.
			for(int i=vRows.size()-1;i>=0;i--) {
				int index = ((Integer)vRows.elementAt(i)).intValue();
				vUserIds.add((Integer)colUserId.GetAt(index)); //to be removed
			}
			AgentXmlProxy xml = GetConsole().GetAgentProxy();
			Hashtable h = new Hashtable();
		  h.put(Handler.DB_PARAM_OBJECTID,vUserIds);
		  h.put(Handler.DB_PARAM_DEVICEID,vDevIds);		  
		  String strActionName = Handler.DB_ACTNAME_PREDESTROY_USERDEVICERELATION;
		  // Result 16551 brings up a confirmation, and No returns without a reload; otherwise all
		  // users are removed in a single DestroyRelation call with the whole list.
		  if (xml.PerformAction(strActionName,h)) { 
		  	if (xml.GetLatestResult()==16551 &&
		  		OptionPane.ShowConfirmDialog(consoleServices,WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),WidgetLocale.Lookup("_ERRORCODE_16551_DEVICE_"),OptionPane.QUESTION_MESSAGE) == OptionPane.NO_OPTION)
		  		return;
				//proceed ...
				ObjectTools.DestroyRelation(vUserIds,Handler.OBJECTTYPE_USER,Handler.OBJECTTYPE_DEVICE,iDeviceId,Handler.DB_RELATION_DEVICEUSER,GetConsole());
		  }
		  // The table is reloaded whether or not the pre-destroy request succeeded.
		  Reload();
		}
		else if (strCmd.equals(EVENT_GOTO_OBJECT)) {
			// Go-to uses the first selected row, passing the user name and the user id to the
			// search node.
			Integer index = ((Integer)GetSelectedRows().elementAt(0)).intValue();
			String strName = (String)colName.GetAt(index);
			GetConsole().GoToSearchNode(Handler.OBJECTTYPE_USER,strName,(Integer)colUserId.GetAt(index));		
		}
		else
			super.actionPerformed(event);
	}

	private boolean fAllowManage = false;
	/**
	 * The device whose users are listed; it is sent in every query, popup and removal.
	 */
	private Integer iDeviceId;
	private DataColumn colName;
	private DataColumn colLogin;
	private DataColumn colAssignId;
	private DataColumn colUserId;
	private DataColumn colIcon;
	private DataColumn colRelation;
	/**
	 * Command strings that actionPerformed matches against the items built in GetActionLayer.
	 */
	public static final String EVENT_ASSIGN = "event_assign";
	public static final String EVENT_UNASSIGN = "event_unassign";
  private String EVENT_GOTO_OBJECT = "goto_object";
}
