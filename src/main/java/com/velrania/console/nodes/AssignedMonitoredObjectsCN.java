package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectRelatedObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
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
 * Monitored objects assigned to one device or device group, seen from the device side. The rows
 * come from the monitored object relation of the parent; assign adds a relation, unassign and
 * activate change the status of the assignment, as on the monitored object's own assigned nodes.
 * Other assigned object types (transfer windows) use the same node with their own names.
 */
public class AssignedMonitoredObjectsCN extends ConsoleNodeAssign
{
	private Integer iParentId;
	private String strObjectType;
	private String strRelation;
	private String strAssignObject;
	private boolean fIsGroup;
	private String strKeyPart;
	private String strHelpId;
	private String strIconId;
	private String strRelatedType;
	private String strFolderType;
	private String strReadCapability;
	private String strAssignCapability;

	private ConsolePaneDataTable tableAssigned;
	private DataColumn colName;
	private DataColumn colStatus;
	private DataColumn colGroup;
	private DataColumn colObjectId;
	private DataColumn colAssignId;
	private DataColumn colIcon;

	public static final String EVENT_ASSIGN   = "event_assign";
	public static final String EVENT_UNASSIGN = "event_unassign";
	public static final String EVENT_ACTIVATE = "event_activate";

	public AssignedMonitoredObjectsCN(ConsoleNodeServices consoleNodeServices, String strParent, Integer iParentId, String strObjectType)
	{
		this(consoleNodeServices, iParentId, strObjectType, "_NODENAME_MONITOREDOBJS_", "MONITOBJ", "assobjs/con_mon", "monitoring/monitobj",
				Handler.OBJECTTYPE_MONITOREDOBJECT, Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,
				Handler.DB_RELATION_MONITOBJGROUP, Handler.DB_RELATION_MONITOBJDEVICE, Handler.OBJECTTYPE_MONITOBJGROUPASSIGN, Handler.OBJECTTYPE_MONITOBJDEVICEASSIGN,
				Handler.DB_CAPABILITY_MONITORINGREAD, Handler.DB_CAPABILITY_MONITORINGASSIGN);
	}

	/**
	 * strKeyPart names the locale keys of the actions and the assign popup (_ACTION_ASSIGNGROUP_part_...),
	 * strHelpId and strIconId the help and icon ids that the node and its table extend.
	 */
	protected AssignedMonitoredObjectsCN(ConsoleNodeServices consoleNodeServices, Integer iParentId, String strObjectType, String strNodeName,
			String strKeyPart, String strHelpId, String strIconId, String strRelatedType, String strFolderType, String strGroupRelation,
			String strDeviceRelation, String strGroupAssign, String strDeviceAssign, String strReadCapability, String strAssignCapability)
	{
		super(WidgetLocale.Lookup(strNodeName), consoleNodeServices, false);
		this.iParentId = iParentId;
		this.strObjectType = strObjectType;
		this.strKeyPart = strKeyPart;
		this.strHelpId = strHelpId;
		this.strIconId = strIconId;
		this.strRelatedType = strRelatedType;
		this.strFolderType = strFolderType;
		this.strReadCapability = strReadCapability;
		this.strAssignCapability = strAssignCapability;
		// Any object type other than a device is treated as a group.
		fIsGroup = !strObjectType.equals(Handler.OBJECTTYPE_DEVICE);
		strRelation = fIsGroup ? strGroupRelation : strDeviceRelation;
		strAssignObject = fIsGroup ? strGroupAssign : strDeviceAssign;
	}

	protected boolean CanDestroyNode()
	{
		return false;
	}

	public String GetOnlineHelpID()
	{
		return strHelpId;
	}

	public void FinishInitialisation()
	{
		tableAssigned = new ConsolePaneDataTable(null, GetConsole(), "PersistencyGroupAssigned", true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				Vector vecActions = new Vector();
				if (iLayer == DynamicActions.ZONE_TABLE_MISC)
				{
					String strSuffix = (fIsGroup ? "GROUP_" : "DEVICE_") + strKeyPart + "_";
					vecActions.add(new ActionItem("_ACTION_UNASSIGN" + strSuffix, "_TOOLTIP_UNASSIGN" + strSuffix, "menus/unlink.png", EVENT_UNASSIGN, AssignedMonitoredObjectsCN.this, 2));
					vecActions.add(new ActionItem("_ACTION_ASSIGN" + strSuffix, "_TOOLTIP_ASSIGN" + strSuffix, "menus/link.png", EVENT_ASSIGN, AssignedMonitoredObjectsCN.this, 1));
					vecActions.add(new ActionItem("_ACTION_ACTIVATE_" + strKeyPart + "_", "_TOOLTIP_ACTIVATE_" + strKeyPart + "_", "menus/activate.png", EVENT_ACTIVATE, AssignedMonitoredObjectsCN.this, 2));
				}
				return vecActions;
			}

			public void Reload()
			{
				RemoveAllRows();
				if (CheckCapabilitiesRights.CheckCapability(GetConsole(), strReadCapability))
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
				return strRelatedType;
			}

			public ImageIcon GetRowIcon(int iRow)
			{
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}

			public String GetOnlineHelpID()
			{
				return strHelpId + (fIsGroup ? "_dg" : "_dev");
			}

			public boolean CanDestroySelection()	{ return false; }
			public boolean CanEditSelection()		{ return false; }
			public boolean CanCutSelection()		{ return false; }
			public boolean CanCopySelection()		{ return false; }
			public boolean CanPaste()				{ return false; }
		};
		tableAssigned.SetIsAutoRefresh(true);
		tableAssigned.SetTypeOfAutoRefresh("QuickAutoRefresh");

		colName = tableAssigned.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		colStatus = tableAssigned.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
		if (!fIsGroup)
			colGroup = tableAssigned.AddColumn(WidgetLocale.Lookup("_COLNAME_INHERITEDGROUP_"));
		tableAssigned.AddColumn(WidgetLocale.Lookup("_COLNAME_ASSIGNTIME_"));
		colObjectId = tableAssigned.AddHiddenColumn("");
		colAssignId = tableAssigned.AddHiddenColumn("");
		colIcon = tableAssigned.AddHiddenColumn("");
		AddPane(tableAssigned, "");
	}

	/**
	 * Writes a new status on the assignment of each selected row: unassign pauses the removal,
	 * activate moves each paused status to its waiting one. Rows inherited from a group are
	 * skipped, since their assignment belongs to the group.
	 */
	private void ChangeStatus(boolean fActivate)
	{
		Vector vecRows = tableAssigned.GetSelectedRows();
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
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"), OptionPane.ERROR_MESSAGE);
	}

	public void actionPerformed(ActionEvent evt)
	{
		String strCommand = evt.getActionCommand();
		if (strCommand.equals(EVENT_ASSIGN) || strCommand.equals(EVENT_UNASSIGN) || strCommand.equals(EVENT_ACTIVATE))
		{
			if (!CheckCapabilitiesRights.CheckCapability(GetConsole(), strAssignCapability))
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if (strCommand.equals(EVENT_ASSIGN))
		{
			SelectRelatedObjectPopup popup = new SelectRelatedObjectPopup(GetConsole(), iParentId, strObjectType,
					strRelatedType, strFolderType, "_WINTITLE_ASSIGN" + strKeyPart + "_POPUP_",
					"_POPUP_ASSIGN" + strKeyPart + "_NOTE_", strRelation, SelectBasePopup.SELECT_ATOM, true)
			{
				public void SaveUserInput(Vector vecSelectedItems)
				{
					for (int i = 0; i < vecSelectedItems.size(); i++)
					{
						Integer iRelatedId = (Integer)((Hashtable)vecSelectedItems.elementAt(i)).get(Handler.DB_PARAM_OBJECTID);
						int iRet = ObjectTools.CreateRelation(iParentId, strObjectType, strRelatedType, iRelatedId, strRelation, GetConsole());
						if (iRet != 0)
							OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + iRet + "_"), OptionPane.ERROR_MESSAGE);
					}
				}
			};
			popup.setVisible(true);
			tableAssigned.Reload();
		}
		else if (strCommand.equals(EVENT_UNASSIGN))
		{
			// Unassigning only pauses the assignment; activation sends it.
			ChangeStatus(false);
			tableAssigned.Reload();
		}
		else if (strCommand.equals(EVENT_ACTIVATE))
		{
			ChangeStatus(true);
			tableAssigned.Reload();
		}
		else
			super.actionPerformed(evt);
	}

	protected String GetAssignObjectType(int iRow)
	{
		return strRelatedType;
	}

	public String GetObjectType()	{ return null; }

	public String GetNodeIconId()	{ return strIconId + ".gif"; }

	public String GetHeaderIconId()	{ return strIconId + "_l.gif"; }
}
