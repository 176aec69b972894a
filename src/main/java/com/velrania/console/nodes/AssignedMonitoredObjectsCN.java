package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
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
 * Monitored objects assigned to one device or device group, seen from the device side. The rows
 * come from the monitored object relation of the parent; assign adds a relation, unassign and
 * activate change the status of the assignment, as on the monitored object's own assigned nodes.
 */
public class AssignedMonitoredObjectsCN extends ConsoleNodeAssign
{
	private Integer iParentId;
	private String strObjectType;
	private String strRelation;
	private String strAssignObject;
	private boolean fIsGroup;

	private ConsolePaneDataTable tableMonitoredObjects;
	private DataColumn colName;
	private DataColumn colStatus;
	private DataColumn colGroup;
	private DataColumn colObjectId;
	private DataColumn colAssignId;
	private DataColumn colIcon;

	public static final String EVENT_ASSIGN_MONITOBJ   = "event_assign_monitobj";
	public static final String EVENT_UNASSIGN_MONITOBJ = "event_unassign_monitobj";
	public static final String EVENT_ACTIVATE_MONITOBJ = "event_activate_monitobj";

	public AssignedMonitoredObjectsCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_MONITOREDOBJS_"), consoleNodeServices, false);
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		// Any object type other than a device is treated as a group.
		fIsGroup = !strObjectType.equals(Handler.OBJECTTYPE_DEVICE);
		strRelation = fIsGroup ? Handler.DB_RELATION_MONITOBJGROUP : Handler.DB_RELATION_MONITOBJDEVICE;
		strAssignObject = fIsGroup ? Handler.OBJECTTYPE_MONITOBJGROUPASSIGN : Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN;
	}

	protected boolean CanDestroyNode()
	{
		return false;
	}

	public String GetOnlineHelpID()
	{
		return "assobjs/con_mon";
	}

	public void FinishInitialisation()
	{
		tableMonitoredObjects = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				Vector vecActions = new Vector();
				if (iLayer == 9)
				{
					String strSuffix = fIsGroup ? "GROUP_MONITOBJ_" : "DEVICE_MONITOBJ_";
					vecActions.add(new ActionItem("_ACTION_UNASSIGN" + strSuffix, "_TOOLTIP_UNASSIGN" + strSuffix, "menus/unlink.png", EVENT_UNASSIGN_MONITOBJ, AssignedMonitoredObjectsCN.this, 2));
					vecActions.add(new ActionItem("_ACTION_ASSIGN" + strSuffix, "_TOOLTIP_ASSIGN" + strSuffix, "menus/link.png", EVENT_ASSIGN_MONITOBJ, AssignedMonitoredObjectsCN.this, 1));
					vecActions.add(new ActionItem("_ACTION_ACTIVATE_MONITOBJ_", "_TOOLTIP_ACTIVATE_MONITOBJ_", "menus/activate.png", EVENT_ACTIVATE_MONITOBJ, AssignedMonitoredObjectsCN.this, 2));
				}
				return vecActions;
			}

			public void Reload()
			{
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MONITORINGREAD))
				{
					AgentXmlProxy xmlProxy = GetConsole().GetAgentProxy();
					Hashtable hashAttr = new Hashtable();
					hashAttr.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
					hashAttr.put(Handler.DB_PARAM_OBJECTID, iParentId);
					hashAttr.put(Handler.DB_PARAM_RELNAME, strRelation);
					if (xmlProxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashAttr))
					{
						Vector vecDbRows = xmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (vecDbRows != null)
						{
							Vector vecList = new Vector();
							for (int i = 0; i < vecDbRows.size(); i++)
							{
								Hashtable hashRow = (Hashtable)vecDbRows.elementAt(i);
								// Values follow the column order: name, status, inherited group
								// (devices only), assign time, then the hidden ids and icon.
								Vector vecEntry = new Vector();
								vecEntry.add(hashRow.get(Handler.DB_PARAM_OBJECTNAME));
								vecEntry.add(WidgetLocale.Lookup((String)hashRow.get(Handler.DB_PARAM_STATUS)));
								if (!fIsGroup)
									vecEntry.add(hashRow.get(Handler.DB_PARAM_GROUPNAME) == null ? "" : hashRow.get(Handler.DB_PARAM_GROUPNAME));
								vecEntry.add(DateTools.FormatAs((String)hashRow.get(Handler.DB_ATTRNAME_GENERAL_CREATETIME), GetConsole()));
								vecEntry.add(hashRow.get(Handler.DB_PARAM_OBJECTID));
								vecEntry.add(hashRow.get(Handler.DB_PARAM_ASSIGNID));
								vecEntry.add(hashRow.get(Handler.DB_PARAM_OBJECTSMALLICON));
								vecList.add(vecEntry);
							}
							AddListRow(vecList);
						}
					}
				}
				super.Reload();
			}

			public Integer GetRowObjectId(int iRow)
			{
				return (Integer)colObjectId.GetAt(iRow);
			}

			public Integer GetRowObjectToGoId(int iRow)
			{
				return (Integer)colObjectId.GetAt(iRow);
			}

			public String GetRowObjectName(int iRow)
			{
				return (String)colName.GetAt(iRow);
			}

			public String GetRowObjectType(int iRow)
			{
				return Handler.OBJECTTYPE_MONITOREDOBJECT;
			}

			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}

			public String GetOnlineHelpID()
			{
				return fIsGroup ? "assobjs/con_mon_dg" : "assobjs/con_mon_dev";
			}

			public boolean CanDestroySelection()	{ return false; }
			public boolean CanEditSelection()		{ return false; }
			public boolean CanCutSelection()		{ return false; }
			public boolean CanCopySelection()		{ return false; }
			public boolean CanPaste()				{ return false; }
		};
		tableMonitoredObjects.SetIsAutoRefresh(true);
		tableMonitoredObjects.SetTypeOfAutoRefresh("QuickAutoRefresh");

		colName = tableMonitoredObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colStatus = tableMonitoredObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		if (!fIsGroup)
			colGroup = tableMonitoredObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
		tableMonitoredObjects.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
		colObjectId = tableMonitoredObjects.AddHiddenColumn("");
		colAssignId = tableMonitoredObjects.AddHiddenColumn("");
		colIcon = tableMonitoredObjects.AddHiddenColumn("");
		AddPane(tableMonitoredObjects, "");
	}

	/**
	 * Writes a new status on the assignment of each selected row: unassign pauses the removal,
	 * activate moves each paused status to its waiting one. Rows inherited from a group are
	 * skipped, since their assignment belongs to the group.
	 */
	private void ChangeStatus(boolean fActivate)
	{
		Vector vecRows = tableMonitoredObjects.GetSelectedRows();
		boolean fSkipped = false;
		for (int i = vecRows.size() - 1; i >= 0; i--)
		{
			int iRow = ((Integer)vecRows.elementAt(i)).intValue();
			if (!fIsGroup && !colGroup.GetAt(iRow).toString().equals(""))
			{
				fSkipped = true;
				continue;
			}
			String strStatus = Handler.STATUS_UNASSIGNPAUSED;
			if (fActivate)
			{
				String strShown = colStatus.GetAt(iRow).toString();
				if (strShown.equals(WidgetLocale.Lookup(Handler.STATUS_ASSIGNPAUSED)))
					strStatus = Handler.STATUS_ASSIGNWAITING;
				else if (strShown.equals(WidgetLocale.Lookup(Handler.STATUS_UNASSIGNPAUSED)))
					strStatus = Handler.STATUS_UNASSIGNEDWAITING;
				else if (strShown.equals(WidgetLocale.Lookup(Handler.STATUS_UPDATEPAUSED)))
					strStatus = Handler.STATUS_UPDATEWAITING;
				else
					continue;
			}
			Hashtable hashRow = new Hashtable();
			hashRow.put(Handler.DB_PARAM_STATUS, strStatus);
			ObjectTools.SetAttributes((Integer)colAssignId.GetAt(iRow), strAssignObject, hashRow, GetConsole());
		}
		if (fSkipped)
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), 0);
	}

	public void actionPerformed(ActionEvent evt)
	{
		String strCommand = evt.getActionCommand();
		if (strCommand.equals(EVENT_ASSIGN_MONITOBJ) || strCommand.equals(EVENT_UNASSIGN_MONITOBJ) || strCommand.equals(EVENT_ACTIVATE_MONITOBJ))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MONITORINGASSIGN))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), 0);
				return;
			}
		}
		if (strCommand.equals(EVENT_ASSIGN_MONITOBJ))
		{
			SelectRelatedObjectPopup popup = new SelectRelatedObjectPopup(GetConsole(), iParentId, strObjectType,
					Handler.OBJECTTYPE_MONITOREDOBJECT, Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER, "_WINTITLE_ASSIGNMONITOBJ_POPUP_",
					"_POPUP_ASSIGNMONITOBJ_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true)
			{
				public void SaveUserInput(Vector vecSelectedItems)
				{
					for (int i = 0; i < vecSelectedItems.size(); i++)
					{
						Integer iMonitObjId = (Integer)((Hashtable)vecSelectedItems.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
						int iRet = ObjectTools.CreateRelation(iParentId, strObjectType, Handler.OBJECTTYPE_MONITOREDOBJECT, iMonitObjId, strRelation, GetConsole());
						if (iRet != 0)
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), 0);
					}
				}
			};
			popup.setVisible(true);
			tableMonitoredObjects.Reload();
		}
		else if (strCommand.equals(EVENT_UNASSIGN_MONITOBJ))
		{
			// Unassigning only pauses the assignment; activation sends it.
			ChangeStatus(false);
			tableMonitoredObjects.Reload();
		}
		else if (strCommand.equals(EVENT_ACTIVATE_MONITOBJ))
		{
			ChangeStatus(true);
			tableMonitoredObjects.Reload();
		}
		else
			super.actionPerformed(evt);
	}

	protected String GetAssignObjectType(int iRow)
	{
		return Handler.OBJECTTYPE_MONITOREDOBJECT;
	}

	public String GetObjectType()	{ return null; }

	public String GetNodeIconId()	{ return "monitoring/monitobj.gif"; }

	public String GetHeaderIconId()	{ return "monitoring/monitobj_l.gif"; }
}
