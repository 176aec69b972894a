package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Console node for one user group; its children are its subgroups and users, as a device group's
 * are its subgroups and devices. Groups below the top one also get an assigned-objects node and a
 * General pane.
 */
public class OneUserGroupCN extends ObjectRelatedsetConsoleNode implements ActionListener
{
	private boolean fIsTopNode;
	private boolean fPopulateGroup;

	private ActionItem actionCreateGroup;
	private ActionItem actionAddGroup;
	private ActionItem actionAddUser;
	private ActionItem actionRemove;

	public final static String EVENT_CREATE_GROUP = "create_group";
	public final static String EVENT_ADD_GROUP = "add_group";
	public final static String EVENT_ADD_USER = "add_user";
	public final static String EVENT_REMOVE = "remove_object";

	public OneUserGroupCN(String strLabel, Integer iUserGroupId, ConsoleNodeServices cnServices)
	{
		super(strLabel, "Persistency.OneUserGroup.members", cnServices, Handler.OBJECTTYPE_USERGROUP, iUserGroupId, Handler.OBJECTTYPE_USERGROUP, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_USER, null);
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_USERGROUP, iUserGroupId);
	}

	public Vector GetActionLayer(int iLayerCode)
	{
		Vector vActionLayer = super.GetActionLayer(iLayerCode);
		if (vActionLayer == null)
			vActionLayer = new Vector();

		if (iLayerCode == DynamicActions.ZONE_JTREE_MISC || (iLayerCode == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
		{
			vActionLayer.add(actionCreateGroup);
			vActionLayer.add(actionAddGroup);
			vActionLayer.add(actionAddUser);
			if (iLayerCode == DynamicActions.ZONE_TABLE_MISC)
				vActionLayer.add(actionRemove);
		}
		return vActionLayer;
	}

	/**
	 * Any type other than a user group becomes a user node.
	 */
	public ConsoleNode InstantiateEntry(String strLabel, String strType, Integer iId)
	{
		if (strType.equals(Handler.OBJECTTYPE_USERGROUP))
			return new OneUserGroupCN(strLabel, iId, GetConsole());
		return new OneUserCN(strLabel, GetConsole());
	}

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_user_groups";
	}

	public void FinishInitialisation()
	{
		fPopulateGroup = CheckCapabilitiesRights.CheckPopulateGroup(GetConsole(), Handler.OBJECTTYPE_USERGROUP, GetObjectId(), Handler.OBJECTTYPE_USER, false);

		if (!fIsTopNode)
		{
			Vector vSubNodes = new Vector();
			vSubNodes.add(new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_USERGROUP, GetObjectId(), toString(), ""));
			SetHardCodedNodes(vSubNodes, "_DB_ATTR_NAME_");
		}

		actionCreateGroup = new ActionItem("_ACTION_CREATE_USERGROUP_", "_TOOLTIP_CREATE_USERGROUP_", "usergrp/group_create.gif", EVENT_CREATE_GROUP, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		actionAddGroup = new ActionItem("_ACTION_ADDUSERGROUP_USERGROUP_", "_TOOLTIP_ADDUSERGROUP_USERGROUP_", "usergrp/group_plus.gif", EVENT_ADD_GROUP, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		actionAddUser = new ActionItem("_ACTION_ADDUSER_USERGROUP_", "_TOOLTIP_ADDUSER_USERGROUP_", "usergrp/group_plus.gif", EVENT_ADD_USER, this, 1)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(fPopulateGroup);
			}
		};
		actionRemove = new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_", "menus/remove.gif", EVENT_REMOVE, this, 2)
		{
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				this.setEnabled(cItemSelected > 0 && fPopulateGroup);
			}
		};

		if (!fIsTopNode)
			AddPane(new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_USERGROUP, GetConsole(), "PersistencyAttributCN", true), "_TABNAME_GENERAL_", 0);

		super.FinishInitialisation();

		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	public void actionPerformed(ActionEvent ev)
	{
		String strCommand = ev.getActionCommand();
		if (strCommand.equals(EVENT_CREATE_GROUP))
		{
			if (fPopulateGroup)
				ObjectTools.CreateBasicObject("_DB_NEW_USERGROUP_", Handler.OBJECTTYPE_USERGROUP,
						Handler.OBJECTTYPE_USERGROUP, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
		}
		else if (strCommand.equals(EVENT_ADD_GROUP) || strCommand.equals(EVENT_ADD_USER))
		{
			if (fPopulateGroup)
			{
				boolean fGroup = strCommand.equals(EVENT_ADD_GROUP);
				SelectBasePopup popup = new SelectObjectPopup(GetConsole(), GetObjectId(), Handler.OBJECTTYPE_USERGROUP,
						Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_USERGROUP,
						fGroup ? "_WINTITLE_SELECTUSERGROUP_POPUP_" : "_WINTITLE_SELECTUSER_POPUP_",
						fGroup ? "_POPUP_SELECTUSERGROUP_NOTE_" : "_POPUP_SELECTUSER_NOTE_", null,
						fGroup ? SelectBasePopup.SELECT_GROUP : SelectBasePopup.SELECT_ATOM, true);
				popup.setVisible(true);
				GetChildrenTable().Reload();
			}
		}
		else if (strCommand.equals(EVENT_REMOVE))
		{
			Vector vSelectedRows = GetChildrenTable().GetSelectedRows();
			if (fPopulateGroup && GetUserRemoveConfirm())
			{
				// Only the membership is removed: subgroups through the direct-subgroups relation,
				// users through the direct-members relation.
				for (int i = vSelectedRows.size() - 1; i >= 0; i--)
				{
					Integer iRowIndex = (Integer)vSelectedRows.elementAt(i);
					String strRowObjectType = GetChildrenTable().GetRowObjectType(iRowIndex);
					String strRelation = strRowObjectType.equals(Handler.OBJECTTYPE_USERGROUP) ? Handler.DB_RELATION_DIRECTSUBGROUPS : Handler.DB_RELATION_DIRECTMEMBERS;
					ObjectTools.DestroyRelation(GetChildrenTable().GetRowObjectId(iRowIndex), strRowObjectType, Handler.OBJECTTYPE_USERGROUP, GetObjectId(), strRelation, GetConsole());
				}
				GetChildrenTable().Reload();
			}
		}
		else
			super.actionPerformed(ev);
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_USERGROUP;
	}
}
