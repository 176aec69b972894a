/*
 * Lists the top-level folders of application management in one table pane and keeps this node's
 * child nodes in step with those rows. On each permitted reload, the table clears this node's
 * children and its rows, then GetData rebuilds both from the console's top-node hashtable and the
 * software catalog license. Each row is a name and an icon id, and double-clicking a row selects
 * the child node with that same name. The node's action layer offers an application list creation
 * wizard, which is enabled only when FinishInitialisation found all five required capabilities.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.AppListCreationWizard;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * Node for Application management
 */
public class ApplicationsCN extends ConsoleNode implements ActionListener
{
	/**
	 * Created in FinishInitialisation; its Reload both fills the rows and recreates this node's
	 * child nodes.
	 */
	private ConsolePaneDataTable tableApplications;
	/**
	 * Filled from element 0 of each row vector built in GetData; RowDoubleClicked reads it to find
	 * the matching child node by name.
	 */
	private DataColumn colName;
	/**
	 * Hidden column filled from element 1 of each row vector, holding the icon id that GetRowIcon
	 * loads.
	 */
	private DataColumn colIcon;

	//*********************************************************************************************************************************************
	// Constructor
	//*********************************************************************************************************************************************
	
    /**
     * Create a new ApplicationsCN object.
     * 
     * @param strName this node's name
     * @param iId this node's id
     * @param oServices the console node services
     */
	public ApplicationsCN(String strName, Integer iId, ConsoleNodeServices oServices)
	{
		// The displayed node name always comes from this locale key.
		super(WidgetLocale.Lookup("_NODENAME_APPLICATIONMANAGEMENT_"), oServices, false);
	}

	//*********************************************************************************************************************************************
	// Public Overriden Methods
	//*********************************************************************************************************************************************
	public Vector GetActionLayer(int iLayer)
	{
		// The parent may return null, so an empty vector takes its place before items are added.
		Vector vLayer = super.GetActionLayer(iLayer);
		if (vLayer==null) vLayer = new Vector();

		// The wizard item goes into both the tree and the table misc zones, and a new ActionItem
		// is built on every call.
		if (iLayer==DynamicActions.ZONE_JTREE_MISC || iLayer==DynamicActions.ZONE_TABLE_MISC)
		{
			vLayer.add(new ActionItem("_ACTION_WIZARD_APPLIST_", "_TOOLTIP_WIZARD_APPLIST_", "application/applist_createwizard.png", EVENT_APPLISTCREATE_WIZARD, this, 1)
			{
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					// Enablement ignores the selection and depends only on fManageApplication,
					// which stays false until FinishInitialisation has run.
					if (fManageApplication)
						setEnabled(true);
					else
						setEnabled(false);
				}
			});
		}

		return(vLayer);
	}
    
	public String GetOnlineHelpID()
	{
		return "inventory/con_appmgmt";
	}
    
    public void NodeDeselected()
    {
        super.NodeDeselected();
    }

	public void FinishInitialisation()
	{
		// The metrics identifier applies to this node only and is not passed down to its children.
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_APPLICATIONMANAGEMENT_";
        m_fPropagateMetricsIdentifier = false;

        // All five capabilities are required; if any one is missing, the wizard stays disabled.
        if ((CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSREAD))
        		&& (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSMANAGE))
        		&& (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_APPLISTSASSIGN))
        		&& (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIREAD))
        		&& (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_MANAGEDAPPLIMANAGE)))
			fManageApplication = true;

		tableApplications = new ConsolePaneDataTable(null, GetConsole(), "PersistencyManagedApplication", true)
		{
			public Vector GetActionLayer(int iLayer)
			{
				// An empty layer leaves the table with no actions of its own; the node's layer
				// supplies the wizard.
				return(new Vector());
			}
			
			public void Reload()
			{
	    		// Without read rights on the managed application folder type, the existing rows
	    		// and children stay as they are and only the parent reload runs.
	    		if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER, Handler.CAPOPERATION_READ, false ))
	    		{
	    			// Children are removed first because GetData adds them again; skipping this
	    			// would leave duplicate child nodes after each reload.
	    			ApplicationsCN.this.RemoveAllChildNode();
	    			RemoveAllRows();
	    			// GetData builds every folder row whatever the start row and count, so all
	    			// rows land on the current page.
	    			AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
	    		}
	    		
	    		super.Reload();
			}

			/**
			 *  Retrieve data corresponding to the title (top) nodes
			 */
			public Vector GetData(Integer iStartRow, Integer iCount, boolean fAutoRefresh)
			{
				Vector vRow = new Vector();
				Hashtable hFolderData;

				// A null hashtable yields an empty vector, giving no rows and no child nodes.
				Hashtable htabAppData = GetConsole().GetHashtableTopNodes();
				if(htabAppData != null)
				{
					//////////////////////////////////////////
					// Managed application folder
					//////////////////////////////////////////
					if (htabAppData.containsKey(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER))
					{
						// Editable clone
						hFolderData = (Hashtable)(((Hashtable)htabAppData.get(Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER)).clone());

						// Get name & id
						Integer iFolderId = (Integer)hFolderData.get(Handler.DB_PARAM_OBJECTID);
						// The localized name goes into the row and, under the general name key,
						// into the cloned data given to AddChildNode; the clone leaves the
						// console's shared hashtable unchanged.
						String strFolderName = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_PARAM_OBJECTNAME));
						
						//Translate Managed application folder name
						hFolderData.put(Handler.DB_ATTRNAME_GENERAL_NAME, strFolderName);
	
						// Get icon
						String strFolderIcon = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));
	
						// The row vector order, name then icon id, must match the column order
						// colName then colIcon.
						Vector vExtractFolderData = new Vector();
						vExtractFolderData.add(strFolderName);
						vExtractFolderData.add(strFolderIcon);
						vRow.add(vExtractFolderData);
	
						// Add node
						ApplicationsCN.this.AddChildNode(new OneManagedApplicationsGroupCN(strFolderName, iFolderId, GetConsole()), iFolderId, hFolderData);
					}

					//////////////////////////////////////////
					// Software library (not static) 
					//////////////////////////////////////////
                    if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SWCATALOG))
                    {
                         // The software library row is not read from the top nodes: it appears
                         // only with the software catalog license, uses a fixed icon, and its
                         // child is added without an id or data.
                         Vector vSWLibraryData = new Vector();
                         String strSWLibraryName = WidgetLocale.Lookup("_NODENAME_SOFTWARELIBRARY_");
                         vSWLibraryData.add(strSWLibraryName);
                         vSWLibraryData.add("inventory/licenseunit.png");
                         vRow.add(vSWLibraryData);
    
                         ApplicationsCN.this.AddChildNode(new SoftwareLibraryCN(GetConsole()));
                    }

					//////////////////////////////////////////
					// Schedule template folder
					//////////////////////////////////////////
					if (htabAppData.containsKey(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER))
					{
						// Editable clone
						hFolderData = (Hashtable)(((Hashtable)htabAppData.get(Handler.OBJECTTYPE_SCHEDULETEMPLATE_FOLDER)).clone());

						// Get name & id
						Integer iFolderId = (Integer)hFolderData.get(Handler.DB_PARAM_OBJECTID);
						// Same steps as the managed application folder; rows appear in this fixed
						// order: managed applications, software library, schedule templates,
						// application lists, licensed applications.
						String strFolderName = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_PARAM_OBJECTNAME));

						// Get icon
						String strFolderIcon = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));
						
						//Translate Schedule template folder
						hFolderData.put(Handler.DB_ATTRNAME_GENERAL_NAME, strFolderName);

						Vector vExtractFolderData = new Vector();
						vExtractFolderData.add(strFolderName);
						vExtractFolderData.add(strFolderIcon);
						vRow.add(vExtractFolderData);

						// Add node
						ApplicationsCN.this.AddChildNode(new OneScheduleTemplateGroupCN(strFolderName, iFolderId, GetConsole()), iFolderId, hFolderData);
					}

					//////////////////////////////////////////
					// Application lists folder
					//////////////////////////////////////////
					if (htabAppData.containsKey(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER))
					{
						// Editable clone
						hFolderData = (Hashtable)(((Hashtable)htabAppData.get(Handler.OBJECTTYPE_APPLICATIONLISTS_FOLDER)).clone());

						// Get name & id
						Integer iFolderId = (Integer)hFolderData.get(Handler.DB_PARAM_OBJECTID);
						String strFolderName = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_PARAM_OBJECTNAME));

						// Get icon
						String strFolderIcon = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));

						// add translates name
						hFolderData.put(Handler.DB_ATTRNAME_GENERAL_NAME, strFolderName);
						
						Vector vExtractFolderData = new Vector();
						vExtractFolderData.add(strFolderName);
						vExtractFolderData.add(strFolderIcon);
						vRow.add(vExtractFolderData);

						// Add node
						ApplicationsCN.this.AddChildNode(new OneApplicationListsGroupCN(strFolderName, iFolderId, GetConsole()), iFolderId, hFolderData);
					}

					//////////////////////////////////////////
					// Licensed applications folder
					//////////////////////////////////////////
					if (htabAppData.containsKey(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER))
					{
						// Editable clone
						hFolderData = (Hashtable)(((Hashtable)htabAppData.get(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS_FOLDER)).clone());

						// Get name & id
						Integer iFolderId = (Integer)hFolderData.get(Handler.DB_PARAM_OBJECTID);
						String strFolderName = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_PARAM_OBJECTNAME));

						// Get icon
						String strFolderIcon = WidgetLocale.Lookup((String)hFolderData.get(Handler.DB_ATTRNAME_GENERAL_SMALLICON));

						// add translates name
						hFolderData.put(Handler.DB_ATTRNAME_GENERAL_NAME, strFolderName);
						
						Vector vExtractFolderData = new Vector();
						vExtractFolderData.add(strFolderName);
						vExtractFolderData.add(strFolderIcon);
						vRow.add(vExtractFolderData);

						// Add node
						ApplicationsCN.this.AddChildNode(new OneLicensedApplicationsGroupCN(strFolderName, iFolderId, GetConsole()), iFolderId, hFolderData);
					}
				}

				return vRow;
			}

			/**
			 *  Called when a table row is double clicked, force children creation
			 */
			public void RowDoubleClicked(int iRow)
			{
				// For example, double-clicking row 2 reads its localized folder name and selects
				// the child with that name, which matches because each child was built from the
				// same name string.
				GetConsole().SelectChildOfCurrent(colName.GetAt(iRow).toString());
			}

			/**
			 * 	Retrieves the icon to associate with a row
			 * 	@param iRow the index of the row
			 *  @return the associated icon
			 */
			public ImageIcon GetRowIcon(int iRow)
			{
				// Loads the icon whose id GetData stored in the hidden column for that row.
				return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
			}
			
			public boolean CanEditSelection()
			{
			   // Rows are navigation entries only and can never be edited.
			   return false;
			}
		};
		
		// Columns are added after the table exists, in the same order as the elements of each row
		// vector.
		colName = tableApplications.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"), Handler.DB_PARAM_VALUE);
		colIcon = tableApplications.AddHiddenColumn("");

		// With auto refresh off, rows change only when Reload is called.
		tableApplications.SetIsAutoRefresh(false);

		AddPane(tableApplications, "_TABNAME_GENERAL_");

		// The parent call comes after the pane is added, so the table is in place before the
		// parent finishes initialisation.
		super.FinishInitialisation();
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_MANAGEDAPPLICATION_FOLDER;
	}
 
	public void actionPerformed(ActionEvent oEvent)
	{
		// The wizard is shown directly; every other command goes to the parent handler.
		if (oEvent.getActionCommand().equals(EVENT_APPLISTCREATE_WIZARD))
		{
            //Wizard for  application List creation
			AppListCreationWizard oWiz = new AppListCreationWizard(GetConsole());
            oWiz.setVisible(true); 
		}
		else
		{
			super.actionPerformed(oEvent);
		}    
	}
	
	//*********************************************************************************************************************
	// Constants
	//*********************************************************************************************************************
	public static final String EVENT_APPLISTCREATE_WIZARD = "add_applist_wizard";

    /**
     * Set to true only in FinishInitialisation and never reset to false.
     */
    private boolean			fManageApplication = false;

}
