package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.AppListCreationWizard;
import com.velrania.console.popup.ApplicationListsPopup;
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
 * console node for a single application list group
 */
public class OneApplicationListsGroupCN extends ObjectRelatedsetConsoleNode
{
	private DataTableCollection tableApplicationLists; // Pane showing the general attributes of the folder
	private Integer		iObjectId;
	private boolean		fIsTopNode = false; // If top node
	private boolean		fManageApplication = false;

	public final static String EVENT_ADD_FOLDER = "add_application_folder";
	public final static String EVENT_CREATE_APPLICATIONLIST = "add_application_list";
	public final static String EVENT_APPLISTCREATE_WIZARD = "add_applist_wizard";

	public OneApplicationListsGroupCN(String strLabel, Integer ioid, ConsoleNodeServices cnsCnServices)
	{
		super(strLabel, "Persistency.OneApplicationGroup", cnsCnServices, Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, ioid, Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_APPLICATIONLISTS, null);

		iObjectId = ioid;
		// Computed once in the constructor. FinishInitialisation uses it to skip the general pane
		// for the top folder.
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, iObjectId);
	}

	public Vector GetActionLayer(int iLayer)
	{
		Vector vActions = super.GetActionLayer(iLayer);

		if (vActions == null)
		{
			vActions = new Vector();
		}
		// Integrate custom actions
		if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || ((iLayer == DynamicActions.ZONE_TABLE_MISC) && (GetSelectedPane() == GetChildrenTable())))
		{
			// Enabling depends only on fManageApplication and ignores the selection. The flag
			// starts false and is set only in FinishInitialisation, so the three create actions
			// stay disabled until then.
			vActions.add(new ActionItem(	"_ACTION_CREATE_APPLICATIONLISTSFOLDER_",
											"_TOOLTIP_CREATE_APPLICATIONLISTSFOLDER_",
											"menus/folder_create.png",
											OneApplicationListsGroupCN.EVENT_ADD_FOLDER,
											this,
											1)
			{
				/**
				 * Enables the action only if the user may manage applications
				 * @param lsmSelection - the selection model
				 * @param firstIndex - first index (if incremental)
				 * @param lastIndex - last index (if incremental)
				 */
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					//  Disabled if we don't have the right to manage appliction
					if (fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
					
			vActions.add(new ActionItem(	"_ACTION_CREATE_APPLICATIONLIST_",
											"_TOOLTIP_CREATE_APPLICATIONLIST_",
											"application/applist_creation.png",
											OneApplicationListsGroupCN.EVENT_CREATE_APPLICATIONLIST,
											this,
											1)
			{
				/**
				 * Enables the action only if the user may manage applications
				 * @param lsmSelection - the selection model
				 * @param firstIndex - first index (if incremental)
				 * @param lastIndex - last index (if incremental)
				 */
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Disabled if we don't have the right to manage appliction
					if (fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});

			vActions.add(new ActionItem(		"_ACTION_WIZARD_APPLIST_",
												"_TOOLTIP_WIZARD_APPLIST_",
												"application/applist_createwizard.png",
												OneApplicationListsGroupCN.EVENT_APPLISTCREATE_WIZARD,
												this,
												1)
			{
				/**
				 * Enables the action only if the user may manage applications
				 * @param lsmSelection - the selection model
				 * @param firstIndex - first index (if incremental)
				 * @param lastIndex - last index (if incremental)
				 */
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Disabled if we don't have the right to manage appliction
					if (fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
		}
		return vActions;
	}

	protected boolean CanCopyNode() { return (false); }

	protected boolean CanCutNode() { return (true); }

	protected boolean CanPasteInNode() { return (true); }

	public String GetOnlineHelpID()
	{
		return "inventory/con_applists";
	}

	public void NodeDeselected()
	{
		super.NodeDeselected();
	}

	public void FinishInitialisation()
	{
		// Both metrics fields are set before super.FinishInitialisation runs.
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_APPLICATIONMONITORING_";
		m_fPropagateMetricsIdentifier = true;
		
		// Check the rights
		if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSASSIGN) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIREAD) &&
			CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE))
			fManageApplication = true;

		// The top folder gets no general pane. Other folders insert it at index 0 before the base
		// initialisation.
		if (!fIsTopNode)
		{
			tableApplicationLists = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, GetConsole(), "PersistencyAttributCN", true)
			{
				public boolean CanEditSelection()
				{
					return (true);
				}
			};

			AddPane(tableApplicationLists, "_TABNAME_GENERAL_", 0);
		}
		super.FinishInitialisation();

		// The security panel is added only after the base initialisation has finished.
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER;
	}

	public ConsoleNode InstantiateEntry(String strLabel, String strObjectTypeChild, Integer iWorkObjectIDChild)
	{
		// Any child type other than a folder becomes a single app list node, and that constructor
		// takes no object ID.
		if (strObjectTypeChild.equals(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER))
		{
			return (new OneApplicationListsGroupCN(strLabel, iWorkObjectIDChild, GetConsole()));
		}
		else
		{
			return (new OneApplicationListsCN(strLabel, GetConsole()));
		}
	}

	public void ReloadBaseTable()
	{
		// Without the application management license nothing is reloaded. The same check guards
		// ReloadChildren.
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadBaseTable();
	}

	public void ReloadChildren()
	{
		if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadChildren();
	}

	/**
	 * Executes an action
	 * 
	 * @param event
	 *            the Java event containing the action descriptor
	 */
	public void actionPerformed(ActionEvent event)
	{
		ApplicationListsPopup	appListPopup;
		Integer					rowId;

		// If we edit the properties of one element contained in the children table
		if (event.getActionCommand().equals("event_edit_properties"))
		{
			// The general tab's own properties go to the base handler.
			if (GetSelectedDataTable().getLabelLocaleId().equals("_TABNAME_GENERAL_"))
			{
				super.actionPerformed(event);
			}
			else
			{
				// Only the first selected row is considered. Folder rows keep the base handling;
				// any other row opens the app list popup.
				rowId = (Integer) GetSelectedDataTable().GetSelectedRows().elementAt(0);
				// Folder
				if (GetSelectedDataTable().GetRowObjectType(rowId).equals(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER))
				{
					super.actionPerformed(event);
				}
				else
				{
					// Open the popup with the app lists properties
					appListPopup = new ApplicationListsPopup(GetSelectedDataTable().GetRowObjectId(rowId), GetConsole());
					// The popup's close result is not read here, and no pane is refreshed
					// afterwards.
					appListPopup.setVisible(true);
				}
			}
		}
		else if (event.getActionCommand().equals(OneApplicationListsGroupCN.EVENT_ADD_FOLDER))
		{
			// New folders are linked with DB_RELATION_DIRECTSUBGROUPS and new lists with
			// DB_RELATION_DIRECTMEMBERS. Both are placed under this folder's iObjectId, and the
			// children table is passed along.
			ObjectTools.CreateBasicObject("_DB_NEW_APPLICATIONLISTSFOLDER_", Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, iObjectId, Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
		}
		else if (event.getActionCommand().equals(OneApplicationListsGroupCN.EVENT_CREATE_APPLICATIONLIST))
		{
			ObjectTools.CreateBasicObject("_DB_NEW_APPLICATIONLIST_", Handler.OBJECTTYPE_APPLICATIONLISTS, Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER, iObjectId, Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
		}
		else if (event.getActionCommand().equals(OneApplicationListsGroupCN.EVENT_APPLISTCREATE_WIZARD))
		{
			AppListCreationWizard alcwAppList = new AppListCreationWizard(GetConsole(), this.GetObjectId());
			alcwAppList.setVisible(true);
		}
		else
		{
			super.actionPerformed(event);
		}
	}
}
