package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.ApplicationAddUserDefinedPopup;
import com.velrania.console.popup.ApplicationSelectFromSWPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Summary: Represents a group node in the managed application tree (all
 * applications within the catalog). Extends ObjectRelatedsetConsoleNode.
 * This node is also responsible for a number of actions, that create new
 * objects within the target structure, e.g. entries from the software
 * inventory or user defined entries, additional, empty folders.
 */
public class OneManagedApplicationsGroupCN extends ObjectRelatedsetConsoleNode
{

	
	
	/**
	 * Summary: CTOR; pass parameters on to base class and determine whether
	 * this node is the top node.
	 * 
	 * @param strNodeLocaleID The identifier of the name to be used.
	 * @param iObjectId The object ID.
	 */
	public OneManagedApplicationsGroupCN(String strNodeLocaleID,
			Integer iObjectId, ConsoleNodeServices console)
	{
		super(
				strNodeLocaleID, 
				"Persistency.OneApplicationGroup",
				console, 
				Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
				iObjectId,
				Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
				Handler.DB_RELATION_CHILDREN, 
				Handler.OBJECTTYPE_MANAGEDAPPLICATION,
				null);
		// Kept here because the add actions in actionPerformed pass it as the parent id to the
		// popups and to CreateBasicObject.
		this.iObjectId = iObjectId;
		// Set before FinishInitialisation runs, which uses it to decide whether the General pane
		// is added.
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, this.iObjectId);
	}

	/**
	 * Summary: Business method which is called by the console to find out
	 * what actions have to be included.
	 * 
	 * @return Vector of ActionItem
	 */
	public Vector GetActionLayer(int actionLayer)
	{
		Vector actionLayerVector = super.GetActionLayer(actionLayer);
		if(actionLayerVector == null)
			actionLayerVector = new Vector();
		// Layer 6 always shows the three add actions; layer 9 only while the children table is the
		// selected pane.
		if(actionLayer == DynamicActions.ZONE_JTREE_MISC || (actionLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
		{
			// The action items are rebuilt on every call; the fields only hold the most recently
			// built ones.
			actionAddApplicationFromSW = new ActionItem(
					"_ACTION_ADDAPP_SWINVLIST_",
					"_TOOLTIP_ADDAPP_SWINVLIST_",
					"application/add_swinvlist.gif",
					EVENT_ADD_SWENTRY, 
					this, 
					1)
			{
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, 
						int iSelectedIndex, 
						int cItemSelected
				)
				{
					// fManageApplication is assigned in FinishInitialisation; until then all three
					// actions stay disabled.
					if(fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}

			};
			actionAddApplicationFromUD = new ActionItem(
					"_ACTION_ADDAPP_USERLIST_", 
					"_TOOLTIP_ADDAPP_USERLIST_",
					"application/add_fromuserlist.gif", 
					EVENT_ADD_UDENTRY, 
					this, 
					1)
			{
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, 
						int iSelectedIndex, 
						int cItemSelected
				)
				{
					if(fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			};
			actionAddManagedApplicationFolder = new ActionItem(
					"_ACTION_CREATE_MANAGEDAPPLICATIONFOLDER_",
					"_TOOLTIP_CREATE_MANAGEDAPPLICATIONFOLDER_", 
					"menus/folder_create.png", EVENT_ADD_FOLDER,
					this, 
					1)
			{
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel,
						int iSelectedIndex, 
						int cItemSelected
				)
				{
					if(fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			};
			// The folder action is added first, ahead of the two application entries.
			actionLayerVector.add(actionAddManagedApplicationFolder);
			actionLayerVector.add(actionAddApplicationFromSW);
			actionLayerVector.add(actionAddApplicationFromUD);
		}
		return actionLayerVector;
	}

	/**
	 * Summary:
	 * 
	 * @return boolean canCopy
	 */
	protected boolean CanCopyNode()
	{
		return false;
	}

	/**
	 * Summary:
	 * 
	 * @return boolean canCut
	 */
	protected boolean CanCutNode()
	{
		return true;
	}

	/**
	 * Summary:
	 * 
	 * @return boolean canPaste
	 */
	protected boolean CanPasteInNode()
	{
		return true;
	}

	/**
	 * Summary:
	 * 
	 * @return An identifier, which is passed to the online help system.
	 */
	public String GetOnlineHelpID()
	{
		return "inventory/con_appmgmt_appcatalog";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#NodeDeselected()
	 */
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}
	
	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#FinishInitialisation()
	 */
	public void FinishInitialisation()
	{
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_";
		m_fPropagateMetricsIdentifier = true;
		// Unlike the licensed-application group, the single manage capability is enough to enable
		// every add action.
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
			fManageApplication = true;

		/**
		 * There is an additional general pane, if this node is not the 
		 * top node. It represents the object of type
		 * OBJECTTYPE_MANAGEDAPPLICATION_FOLDER.
		 */
		if(fIsTopNode == false)
		{
			// Only subfolders get a General pane for their own folder object; the top node has
			// none.
			tableApplications = new DataTableCollection(GetObjectId(),
					Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
					GetConsole(), "PersistencyAttributCN", true)
			{
				public boolean CanEditSelection()
				{
					// Uses the flag cached at initialisation, so capability changes are not seen
					// until the node is rebuilt.
					return fManageApplication;
				}

			};
			AddPane(tableApplications, "_TABNAME_GENERAL_", 0);
		}
		super.FinishInitialisation();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#GetObjectType()
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#InstantiateEntry(java.lang.String, java.lang.String, java.lang.Integer)
	 */
	public ConsoleNode InstantiateEntry(String name, String objectType,
			Integer objectId)
	{
		// Any type other than a folder becomes a managed application node, built without the
		// object id.
		if(objectType.equals(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
			return new OneManagedApplicationsGroupCN(name, objectId, GetConsole());
		else
			return new OneManagedApplicationsCN(name, GetConsole());
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#ReloadBaseTable()
	 */
	public void ReloadBaseTable()
	{
		// Without the application-management license feature the reload is skipped and the table
		// keeps its current content.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadBaseTable();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#ReloadChildren()
	 */
	public void ReloadChildren()
	{
		// Same license gate as ReloadBaseTable for the children.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadChildren();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		if(actionevent.getActionCommand().equals(
				EVENT_ADD_SWENTRY))
		{
			ApplicationSelectFromSWPopup noobjectspopup = new ApplicationSelectFromSWPopup(
					iObjectId, GetConsole(), true, false, false);
			noobjectspopup.setVisible(true);
			// The pane is refreshed once setVisible returns, so entries added through the popup
			// show up in the list.
			GetConsole().RefreshCurrentlySelectedPane();
		} 
		else
		if(actionevent.getActionCommand().equals(
				EVENT_ADD_UDENTRY))
		{
			ApplicationAddUserDefinedPopup userdefinedpopup = new ApplicationAddUserDefinedPopup(
					iObjectId, null, false, GetConsole());
			userdefinedpopup.setVisible(true);
			// Same refresh after the user-defined entry popup as after the software-inventory
			// popup.
			GetConsole().RefreshCurrentlySelectedPane();
		} 
		else
		if(actionevent.getActionCommand().equals(
				EVENT_ADD_FOLDER))
		{
			// No explicit refresh here; CreateBasicObject is handed the children table directly.
			ObjectTools.CreateBasicObject(
					"_DB_NEW_MANAGEDAPPLICATIONFOLDER_",
					Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER,
					Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, iObjectId,
					Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(),
					GetChildrenTable());
		} else
			super.actionPerformed(actionevent);
	}

	private Integer iObjectId;
	private boolean fIsTopNode = false;
	private ActionItem actionAddApplicationFromSW;
	private ActionItem actionAddApplicationFromUD;
	private ActionItem actionAddManagedApplicationFolder;
	private DataTableCollection tableApplications;
	private boolean fManageApplication = false;
	/**
	 * These strings differ from the licensed-application group's event names, so the two nodes
	 * never handle each other's commands.
	 */
	public static final String EVENT_ADD_FOLDER = "add_managed_application_folder";
	public static final String EVENT_ADD_SWENTRY = "add_application_SWentry";
	public static final String EVENT_ADD_UDENTRY = "add_application_UDentry";

}
