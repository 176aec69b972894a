/*
 * Shows a query folder as a console node whose children table lists its subfolders and queries.
 * The node offers actions to create either kind, plus actions that open a popup to build a device,
 * patch or user group from the one selected query. The constructor builds five ActionItems that
 * report back to this node with event strings. GetActionLayer picks which of them appear in the
 * tree menu and in the children-table menu, gated by capability and license checks.
 * actionPerformed routes each event string to a private handler and hands any other command to the
 * superclass.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.CreateGroupAssignmentPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

public class OneQueryGroupCN extends ObjectRelatedsetConsoleNode
{
	public OneQueryGroupCN(String labelName, Integer objectID, ConsoleNodeServices services)
	{
		// The superclass gets the members persistency name, the folder type twice, the children
		// relation and the query type; InstantiateEntry below turns each listed row into a child
		// node.
		super(labelName, "Persistency.OneQueryGroup.members", services, Handler.OBJECTTYPE_QUERY_FOLDER, objectID, Handler.OBJECTTYPE_QUERY_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_QUERY, null);
		
		// determine if it's a top node
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_QUERY_FOLDER, objectID);

		// create all actions
		actionQueryFolder	= new ActionItem("_ACTION_CREATE_QUERYFOLDER_", "_TOOLTIP_CREATE_QUERYFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
		actionQuery			= new ActionItem("_ACTION_CREATE_QUERY_", "_TOOLTIP_CREATE_QUERY_", "query/query_create.gif", EVENT_CREATE_ENTRY, this, 1);
		final OneQueryGroupCN This = this;
		// Enabled only when exactly one row is selected, that row is a query, and its query-type
		// cell equals the localized device type name.
		actionQuerydevice	= new ActionItem("_ACTION_CREATE_DEVICEGROUP_FROMQUERY_", "_TOOLTIP_CREATE_DEVICEGROUP_FROMQUERY_", "devicegrp/querygroup_create.gif", EVENT_CREATE_DEVICEGROUP, this, 0) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Disabling first means every early return below leaves the action off.
				setEnabled(false);
				if (cItemSelected != 1) return;

				// This and OneQueryGroupCN.this are the same node; the null check covers a
				// children table that does not exist yet.
				ConsolePaneDataTable activeTable = ((ObjectRelatedsetConsoleNode) This).GetChildrenTable();
				if (activeTable == null) return;

				final Vector selectedRows = OneQueryGroupCN.this.GetChildrenTable().GetSelectedRows();

				// The selected-row count is checked again on the table itself, because
				// cItemSelected comes from the caller.
				if (selectedRows.size() != 1) return;

				int nRow = ((Integer)selectedRows.elementAt(0)).intValue();
				if (activeTable.GetRowObjectType(nRow).equals(Handler.OBJECTTYPE_QUERY))
				{
					// The cell holds a localized label, so it is compared with WidgetLocale.Lookup
					// of the type. For example, if Lookup returns "Device" and the cell reads
					// "Device", the action is enabled.
					if (((String)activeTable.GetValueAt(nRow, activeTable.GetModelColumnPosition("_DB_ATTR_QUERYTYPE_"))).equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE)))
						setEnabled(true);
				}
			}
		};

		// Enabled under the same single-query condition as the device group action, including the
		// same query-type comparison.
		actionQueryPatch	= new ActionItem("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", "_TOOLTIP_CREATE_PATCHGROUP_FROMQUERY_", "patchmanagement/querygrouppatch_create.gif", EVENT_CREATE_PATCHGROUP, this, 0) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(false);
				if (cItemSelected != 1) return;

				ConsolePaneDataTable activeTable = ((ObjectRelatedsetConsoleNode) This).GetChildrenTable();
				if (activeTable == null) return;

				final Vector selectedRows = OneQueryGroupCN.this.GetChildrenTable().GetSelectedRows();

				if (selectedRows.size() != 1) return;

				int nRow = ((Integer)selectedRows.elementAt(0)).intValue();
				if (activeTable.GetRowObjectType(nRow).equals(Handler.OBJECTTYPE_QUERY))
				{
					if (((String)activeTable.GetValueAt(nRow, activeTable.GetModelColumnPosition("_DB_ATTR_QUERYTYPE_"))).equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_DEVICE)))
						setEnabled(true);
				}
			}
		};


		// Same single-query test, but the query-type cell must equal the localized user type name.
		actionQueryUser		= new ActionItem("_ACTION_CREATE_USERGROUP_FROMQUERY_", "_TOOLTIP_CREATE_USERGROUP_FROMQUERY_", "usergrp/querygroup_create.gif", EVENT_CREATE_USERGROUP, this, 0) {
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(false);
				if (cItemSelected != 1) return;

				ConsolePaneDataTable activeTable = ((ObjectRelatedsetConsoleNode) This).GetChildrenTable();
				if (activeTable == null) return;

				final Vector selectedRows = OneQueryGroupCN.this.GetChildrenTable().GetSelectedRows();

				if (selectedRows.size() != 1) return;

				int nRow = ((Integer)selectedRows.elementAt(0)).intValue();
				if (activeTable.GetRowObjectType(nRow).equals(Handler.OBJECTTYPE_QUERY))
				{
					if (((String)activeTable.GetValueAt(nRow, activeTable.GetModelColumnPosition("_DB_ATTR_QUERYTYPE_"))).equals(WidgetLocale.Lookup(Handler.OBJECTTYPE_USER)))
						setEnabled(true);
				}
			}
		};
	}

	public Vector GetActionLayer(int nLayer)
	{
		Vector result = super.GetActionLayer(nLayer);

		// The superclass may return null for a layer, so an empty Vector is used to keep the adds
		// below valid.
		if (result == null)
			result = new Vector();

		// The tree menu always gets the two create actions. The table menu gets them only while
		// the children table is the selected pane, together with the group-from-query actions.
		if (nLayer == DynamicActions.ZONE_JTREE_MISC)
		{
			result.add(actionQueryFolder);
			result.add(actionQuery);
		}
		else if (nLayer == DynamicActions.ZONE_TABLE_MISC && this.GetSelectedPane() == GetChildrenTable())
		{
			result.add(actionQueryFolder);
			result.add(actionQuery);

			// Each group-from-query action is listed only if the console grants the capability,
			// and the patch action also needs the premium patch license. Whether a listed action
			// is clickable still depends on SetEnabledAccordingToSelection.
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_DEVICEGROUPPOPULATE))
				result.add(actionQuerydevice);

			if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
					&& CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE))
				result.add(actionQueryPatch);

			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_USERGROUPPOPULATE))
				result.add(actionQueryUser);
		}
		return result;
	}

	/**
	 * Folder rows become nested OneQueryGroupCN nodes, so the tree recurses. Any other type
	 * becomes a OneQueryCN, which receives no objectID here.
	 */
	public ConsoleNode InstantiateEntry(String strLabelName, String strObjectType, Integer objectID)
	{
		// if element is a querygroup, instanciate an OneQueryGroupCN else a OneQueryCN
		if (strObjectType.equals(Handler.OBJECTTYPE_QUERY_FOLDER))
			return new OneQueryGroupCN(strLabelName, objectID, GetConsole());
		else
			return new OneQueryCN(strLabelName, GetConsole());
	}

	public String GetOnlineHelpID()
	{
		return "fpac_objects/objects_concept_queries";
	}

	public void FinishInitialisation()
	{
		// Set before super.FinishInitialisation so the values are already in place when the
		// superclass initialisation runs.
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_QUERIES_";
		m_fPropagateMetricsIdentifier = true;

		// not the root node, so add the general attributes pane
		if (!fIsTopNode)
		{
			// create and add data table to Pane
			tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_QUERY_FOLDER, GetConsole(), "PersistencyAttributCN", true);
			// Index 0 puts the general pane ahead of the panes the superclass adds next.
			AddPane(tableParams, "_TABNAME_GENERAL_", 0);
		}

		super.FinishInitialisation ();

		// Added after the superclass panes, so the security rights tab comes after them.
		AddSecurityRightsPanel (this.GetObjectId(), GetObjectType(), GetConsole(), "");
	}
	
	public String GetObjectType ()
	{
		return Handler.OBJECTTYPE_QUERY_FOLDER;
	}

	/**
	 * The initializer runs before the constructor body, so the IsTopNode result assigned there is
	 * the value FinishInitialisation reads.
	 */
	private boolean fIsTopNode = false;
	
	private void OnCreateFolder(final ActionEvent e)
	{
		// Creates a folder under this one through the direct-subgroups relation; the children
		// table is passed so the new row can appear in it.
		ObjectTools.CreateBasicObject("_DB_NEW_QUERYFOLDER_", Handler.OBJECTTYPE_QUERY_FOLDER, Handler.OBJECTTYPE_QUERY_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
	}
	
	private void OnCreateEntry(final ActionEvent e)
	{
		// Creates a query as a direct member of this folder.
		ObjectTools.CreateBasicObject("_DB_NEW_QUERY_", Handler.OBJECTTYPE_QUERY, Handler.OBJECTTYPE_QUERY_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
	}

	/**
	 * Relies on the enable test having ensured one selected row; with none, elementAt(0) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void OnCreateUserGroup(final ActionEvent e)
	{
		// get childnode table
		final ConsolePaneDataTable table = GetChildrenTable();

		// get object's id
		final int nRowCount = ((Integer)table.GetSelectedRows().elementAt(0)).intValue();
		// The popup receives the selected query's id and its row name as the proposed group name.
		final Integer objId = table.GetRowObjectId(nRowCount);

		// open popup
		new CreateGroupAssignmentPopup("_ACTION_CREATE_USERGROUP_FROMQUERY_", GetConsole(), 
				Handler.OBJECTTYPE_USERGROUP, Handler.OBJECTTYPE_QUERY, objId, table.GetRowObjectName(nRowCount)).setVisible(true);		
	}
	
	/**
	 * Same flow as OnCreateUserGroup, but asks the popup for a device group.
	 */
	private void OnCreateDeviceGroup(final ActionEvent e)
	{
		// get childnode table
		final ConsolePaneDataTable table = GetChildrenTable();

		// get object's id
		final int nRowCount = ((Integer)table.GetSelectedRows().elementAt(0)).intValue();
		final Integer objId = table.GetRowObjectId(nRowCount);

		// open popup with params : title, type of group to create, type of object involved in the creation (query), id of the object involved in the creation, name to propose in the popup
		new CreateGroupAssignmentPopup("_ACTION_CREATE_DEVICEGROUP_FROMQUERY_", GetConsole(),
				Handler.OBJECTTYPE_DEVICE_GROUP, Handler.OBJECTTYPE_QUERY, objId, table.GetRowObjectName(nRowCount)).setVisible(true);		
	}
	
	/**
	 * Same flow, with the patch-group folder type as the group type.
	 */
	private void OnCreatePatchGroup(final ActionEvent e)
	{
		// get childnode table
		final ConsolePaneDataTable table = GetChildrenTable();

		// get object's id
		final int nRowCount = ((Integer)table.GetSelectedRows().elementAt(0)).intValue();
		final Integer objId = table.GetRowObjectId(nRowCount);

		// open popup
		new CreateGroupAssignmentPopup("_ACTION_CREATE_PATCHGROUP_FROMQUERY_", GetConsole(), 
				Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.OBJECTTYPE_QUERY, objId, table.GetRowObjectName(nRowCount)).setVisible(true);		
	}

	private ConsolePaneDataTable tableParams;

	private ActionItem	actionQueryFolder;
	private ActionItem	actionQuery;
	private ActionItem	actionQuerydevice;
	private ActionItem	actionQueryPatch;
	private ActionItem	actionQueryUser;

	// event consts for actionPerformed
	public static final String EVENT_CREATE_FOLDER		= "create_folder";
	public static final String EVENT_CREATE_ENTRY		= "create_entry";
	/**
	 * The device-group event uses the plain "create_group" string.
	 */
	public static final String EVENT_CREATE_DEVICEGROUP	= "create_group";
	public static final String EVENT_CREATE_PATCHGROUP	= "create_patch_group";
	public static final String EVENT_CREATE_USERGROUP	= "create_user_group";

	/**
	 * Matches the command against the five event strings in order; any other command goes to the
	 * superclass.
	 */
	public void actionPerformed(final ActionEvent e)
	{
		// special cases
		if (e.getActionCommand().equals(EVENT_CREATE_FOLDER))
			OnCreateFolder(e);
		else if (e.getActionCommand().equals(EVENT_CREATE_ENTRY))
			OnCreateEntry(e);
		else if (e.getActionCommand().equals(EVENT_CREATE_USERGROUP))
			OnCreateUserGroup(e);
		else if (e.getActionCommand().equals(EVENT_CREATE_DEVICEGROUP))
			OnCreateDeviceGroup(e);
		else if (e.getActionCommand().equals(EVENT_CREATE_PATCHGROUP))
			OnCreatePatchGroup(e);
		else
			super.actionPerformed(e);
	}
}
