/*
 * A tree node for one folder of licensed applications. The constructor records the folder id and
 * whether this is the top folder. FinishInitialisation then sets the create flag from capabilities
 * and adds either a configuration child (top folder) or a General attribute pane (other folders).
 * GetActionLayer offers create-folder and create-application actions whose enablement follows that
 * flag, and actionPerformed turns those commands into new objects under this folder or opens the
 * licensed-application popup for edits. Reloads of the table and children run only while the
 * application-management license feature is present.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.LicensedApplicationsPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Summary: Represents a group node in the licensed-application tree (licenses
 * managed); extends ObjectRelatedsetConsoleNode and provides actions to add
 * folders / licensed applications and to edit licensed applications
 * (LicensedApplicationsPopup).
 */
public class OneLicensedApplicationsGroupCN extends ObjectRelatedsetConsoleNode
{

	/**
	 * Summary: CTOR; passes parameters to base (business) class and determines
	 * whether this node is the top node.
	 * 
	 * @param strNodeLocaleID The identifier of the name to be used.
	 * @param iObjectId The object ID.
	 */
	public OneLicensedApplicationsGroupCN(String strNodeLocaleID,
			Integer iObjectId, ConsoleNodeServices consoleServices)
	{
		super(
			strNodeLocaleID, 
			"Persistency.OneApplicationGroup",
			consoleServices, 
			Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER, 
			iObjectId,
			Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER,
			Handler.DB_RELATION_CHILDREN, 
			Handler.OBJECTTYPE_LICENSEDAPPLICATIONS,
			null);
		// The id is kept here as well because the add actions in actionPerformed pass it as the
		// parent of each newly created object.
		this.iObjectId = iObjectId;
		// Set in the constructor so that FinishInitialisation can read it when choosing between
		// the configuration child node and the General pane.
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER, this.iObjectId);
	}

	/**
	 * Summary: Business method which is called by the console to find out what
	 * actions have to be included.
	 * 
	 * @param layer The action layer.
	 * @return Vector of ActionItem
	 */
	public Vector GetActionLayer(int layer)
	{
		Vector actions = super.GetActionLayer(layer);
		if(actions == null)
			actions = new Vector();

		// The create actions are always offered in the tree context, but in the table context only
		// while the children table is the selected pane, so they are absent while the General pane
		// is in front.
		if(layer == DynamicActions.ZONE_JTREE_MISC || ((layer == DynamicActions.ZONE_TABLE_MISC) && (GetSelectedPane() == GetChildrenTable())))
		{
			actions.add(new ActionItem(
				"_ACTION_CREATE_LICENSEDAPPLICATIONSFOLDER_", 
				"_TOOLTIP_CREATE_LICENSEDAPPLICATIONSFOLDER_",
				"menus/folder_create.png", 
				EVENT_ADD_FOLDER,
				this, 
				1)
			{
				// Enablement ignores the selection arguments and follows fCreateApplication alone,
				// which stays false unless FinishInitialisation found both the read and the manage
				// capability.
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel, 
						int iSelectedIndex, 
						int cItemSelected
				)
				{
					if(fCreateApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			}
		);
			actions.add(new ActionItem(
				"_ACTION_CREATE_LICENSEDAPPLICATION_",
				"_TOOLTIP_CREATE_LICENSEDAPPLICATION_", 
				"application/licensedapp_create.png", 
				EVENT_CREATE_LICENSEDAPPLICATION,
				this, 
				1)
			{
				public void SetEnabledAccordingToSelection(
						ListSelectionModel selModel,
						int iSelectedIndex, 
						int cItemSelected
				)
				{
					if(fCreateApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
		}
		return actions;
	}

	/**
	 * Summary:
	 * 
	 * @return boolean canCopy
	 */
	protected boolean CanCopyNode()
	{
		// Copy is refused while cut and paste are allowed, so folders can be moved within the tree
		// but not duplicated.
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
	 * @return An identifier, which is passed to the online help system
	 */
	public String GetOnlineHelpID()
	{
		return "inventory/con_appmgmt_swlics";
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
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_SOFTWARELICENSEMGMT_";
		m_fPropagateMetricsIdentifier = true;
		// Both capabilities are required; with only one of them, fCreateApplication keeps its
		// false default and both create actions stay disabled.
		if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSREAD)
				&& CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
			fCreateApplication = true;
		// Only the top folder, and only with the configure capability, receives the configuration
		// node as a hard-coded child.
		if(fIsTopNode)
			if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSCONFIGURE))
			{
				Vector vecMyNodes = new Vector();
				LicensedApplicationsConfigurationCN licensedapplicationsconfigurationcn = new LicensedApplicationsConfigurationCN(GetConsole());
				vecMyNodes.add(licensedapplicationsconfigurationcn);
				SetHardCodedNodes(vecMyNodes, "_DB_ATTR_NAME_");
			}
		
		/**
		 * There is an additional general pane, if this node is not the 
		 * top node. It represents the object of type
		 * OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER.
		 */
		if(fIsTopNode == false)
		{
			tableLicensedApplications = new DataTableCollection(GetObjectId(),
					Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER,
					GetConsole(), "PersistencyAttributCN", true)
			{
				public boolean CanEditSelection()
				{
					// Checked on every call: write admin access on this folder's id (tested
					// against the licensed-application type) plus the manage capability, so rights
					// changes take effect without rebuilding the pane.
					if(ObjectTools.CheckAdminAccess(OneLicensedApplicationsGroupCN.this.GetObjectId(), 
							Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, 
							GetConsole(), 
							Handler.CAPOPERATION_WRITE)
							&& CheckCapabilitiesRights.CheckCapability(GetConsole(), 
									Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
						return true;
					return false;
				}
			};

			AddPane(tableLicensedApplications, "_TABNAME_GENERAL_", 0);
		}
		// The base initialisation runs only after the create flag, the hard-coded nodes and the
		// General pane have been set up.
		super.FinishInitialisation();

		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#GetObjectType()
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#InstantiateEntry(java.lang.String, java.lang.String, java.lang.Integer)
	 */
	public ConsoleNode InstantiateEntry(String strName, String strObjectType,
			Integer iObjectId)
	{
		// Any type other than the folder type becomes a licensed-application node, and that node
		// is built without an object id.
		if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER))
			return new OneLicensedApplicationsGroupCN(strName, iObjectId, GetConsole());
		else
			return new OneLicensedApplicationsCN(strName, GetConsole());
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#ReloadBaseTable()
	 */
	public void ReloadBaseTable()
	{
		// Without the license feature the reload is skipped silently and the table keeps its
		// current contents; ReloadChildren behaves the same way.
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadBaseTable();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#ReloadChildren()
	 */
	public void ReloadChildren()
	{
		if(CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_APPLICATIONMANAGEMENT))
			super.ReloadChildren();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#GetNodeIconId()
	 */
	public String GetNodeIconId()
	{
		return "application/licensedapp_folder.png";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#GetHeaderIconId()
	 */
	public String GetHeaderIconId()
	{
		return "application/licensedapp_folder_l.png";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ObjectRelatedsetConsoleNode#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionevent)
	{
		if(actionevent.getActionCommand().equals("event_edit_properties"))
		{
			// Only the first selected row is used, so at least one row must be selected before
			// this command arrives.
			Integer rowid = (Integer) GetSelectedDataTable().GetSelectedRows().elementAt(0);
			String strObjectType = GetSelectedDataTable().GetRowObjectType(rowid);
			Integer iObjectId = GetSelectedDataTable().GetRowObjectId(rowid);
			// Edits on the General pane and on folder rows go to the base class; only
			// licensed-application rows in the children table open the popup.
			if(GetSelectedDataTable().getLabelLocaleId().equals(
					"_TABNAME_GENERAL_"))
				super.actionPerformed(actionevent);
			else
			if(strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER))
			{
				/*
				 * This is only a folder; deal with this as
				 * normal.
				 */
				super.actionPerformed(actionevent);
			}
			else
			{
				// This is the same access test the General pane uses, applied here to the selected
				// row's id instead of this folder's id.
				if((ObjectTools.CheckAdminAccess(iObjectId, Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, GetConsole(), Handler.CAPOPERATION_WRITE)) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_LICENSEDAPPSMANAGE))
				{
					LicensedApplicationsPopup licensedapplicationspopup = new LicensedApplicationsPopup(iObjectId, GetConsole(), true);
					licensedapplicationspopup.setVisible(true);
				} else
				{
					// A user without write access or the manage capability gets a localized error
					// dialog, and nothing is edited.
					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
				}
			}
		} else if(actionevent.getActionCommand().equals("add_application_folder"))
		{
			// A new folder is linked to this folder through the direct-subgroups relation, and the
			// children table is passed along with it.
			ObjectTools.CreateBasicObject(
					"_DB_NEW_LICENSEDAPPLICATIONSFOLDER_", 
					Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER,
					Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER, iObjectId, 
					Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(),
					GetChildrenTable());
		} else if(actionevent.getActionCommand().equals("add_licensed_application"))
		{
			// A new licensed application is linked to this folder through the direct-members
			// relation instead of the subgroup relation.
			ObjectTools.CreateBasicObject(
					"_DB_NEW_LICENSEDAPPLICATION_", 
					Handler.OBJECTTYPE_LICENSEDAPPLICATIONS, 
					Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER, iObjectId,
					Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), 
					GetChildrenTable());
		} else
			super.actionPerformed(actionevent);
	}

	private Integer iObjectId;
	private boolean fIsTopNode = false;
	/**
	 * These command strings link the ActionItems built in GetActionLayer to the branches in
	 * actionPerformed, which compares against the same literal values.
	 */
	public static final String EVENT_ADD_FOLDER = "add_application_folder";
	public static final String EVENT_CREATE_LICENSEDAPPLICATION = "add_licensed_application";
	private DataTableCollection tableLicensedApplications;
	private boolean fCreateApplication = false;

}
