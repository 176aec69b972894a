/*
 * A console navigation node that shows one dynamic downloader, identified by the id, name and
 * enabled flag given to its constructor. FinishInitialisation builds two tabs: an options pane,
 * and a paged, auto-refreshing status table that asks the agent for each patch's download state
 * and turns each reply entry into a row of seven visible and four hidden cells. The status table
 * offers two actions: adding patches to a patch group and downloading again. Both are dispatched
 * through actionPerformed, which sends agent requests, opens popups, or destroys the downloader.
 * The column handles and vecSelectedPatchKey are fields shared with the anonymous table and popup
 * classes, so FinishInitialisation must run before any of those callbacks read them.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.ConsolePaneDynamicDownloader;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.popup.PmDynamicDownloaderPopup;
import com.velrania.console.popup.PopupBase;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class OneDynamicDownloaderCN extends ConsoleNode
{
    /**
     * Only PatchGroupListPopup writes to this field: it receives the name of the patch-group entry
     * whose id is 0, and only while the field is editable.
     */
    private JTextField	createTextField						= new JTextField("");
    /**
     * Despite the name, this holds Integer row indices of the status table, not keys. It is
     * refreshed each time the add-to-group action re-checks its enabled state, and OkClicked of
     * the patch-group popup walks it later.
     */
    private Vector		vecSelectedPatchKey;
    /**
     * Becomes true when a destroy command is handled and is never set back; GetDestroyingFlag
     * exposes it.
     */
    private boolean		fDestroying							= false;
    private ConsoleNodeServices						consoleNodeServices;
    private ConsolePaneDynamicDownloader			tableDynamicDownloader;
    private ConsolePaneDataTable 					tablePackagesStatus;
    private Integer									iDynamicDownloaderId;
    private String									strDynamicDownloaderName;
    private Integer									iIsEnabled;
    /**
     * Column handles are assigned when FinishInitialisation adds the status columns, and stay null
     * before that. The anonymous classes read cell values by row index through them.
     */
    private DataColumn								colPatchKey;
    /**
     * Reassigned each time PatchGroupListPopup builds a new group table, so it always points at
     * the hidden id column of the latest popup.
     */
    private DataColumn								colPatchGroupID;
    private DataColumn								colBulletinID;
    private DataColumn								colStatus;
    private DataColumn								colPatchID;
    private DataColumn								colLanguageID;
    private DataColumn								colProductName;

    /**
     * Holds the most recent patch-group popup. The popup table's RowsSelected uses it to switch
     * the OK button on and off.
     */
    protected PopupBase PatchGroupListPopup;

    /**
     * Rebuilt on every call to PatchGroupListPopup; OkClicked reads the chosen group from it.
     */
    private DataTableSorting       			   tablePatchGroup;

    /**
     * Replaced by a new ActionItem every time the status table asks for its ZONE_TABLE_MISC action
     * layer.
     */
    public ActionItem actionAddToPG;

    /**
     * These strings equal the command literals passed to the two ActionItems, which is how
     * actionPerformed recognises those actions.
     */
    public static final String EVENT_ADDTO_PATCHGROUP = "event_addto_patchgroup";
    public static final String EVENT_DOWNLOAD_AGAIN   = "event_download_again";

    public String GetOnlineHelpID()
    {
        return "patch/con_dynamicdownloader";
    }

    /**
     * Only stores the identity and enabled flag; no pane exists until FinishInitialisation runs.
     */
    public OneDynamicDownloaderCN(ConsoleNodeServices consoleNodeServices, Integer iDynamicDownloaderId, String strDynamicDownloaderName, Integer iIsEnabled)
    {
        super(strDynamicDownloaderName, consoleNodeServices, false);
        this.consoleNodeServices         = consoleNodeServices;

        this.strDynamicDownloaderName   = strDynamicDownloaderName;
        this.iDynamicDownloaderId       = iDynamicDownloaderId;
        this.iIsEnabled                 = iIsEnabled;

        this.GetBaseTable().AddNameColumnDisplay();

    }

	public Component NodeSelected() {

		return super.NodeSelected();
	}


	public void NodeDeselected() {
		super.NodeDeselected();
	}

	/**
	 * Always returns true, whatever the downloader's state.
	 */
	public boolean CanEditNode() 
	{ 
		return true; 
	}

	public boolean CanDestroyNode() 
	{ 
            return true; 
	}

    // ******************************************************************* FinishInitialisation
    public void FinishInitialisation()
    {
        //_________________________________________
        // Properties
        tableDynamicDownloader = new ConsolePaneDynamicDownloader(GetConsole(), iDynamicDownloaderId, this);
        // The options pane takes tab index 0; the status table is added afterwards at index 1.
        AddPane(tableDynamicDownloader, "_TABNAME_OPTIONS_", 0);


        //_________________________________________
        // Status
        tablePackagesStatus = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DynamicDownloader", true)
        {
            public String GetOnlineHelpID()
            {
                return "patch/con_dynamicdownloader_status";
            }

            // Only the ZONE_TABLE_MISC layer gets actions; any other layer receives an empty
            // vector. Both ActionItems name this node as the listener, so their commands arrive in
            // actionPerformed.
            public Vector GetActionLayer(int iLayer)
            {
            	Vector vecActions = new Vector();

                if (iLayer == DynamicActions.ZONE_TABLE_MISC)
                {
                	actionAddToPG = new ActionItem("_TOOLTIP_ADD_PATCH_", "_TOOLTIP_ADD_PATCH_", "device/packager/package_patch_plus.gif", "event_addto_patchgroup", OneDynamicDownloaderCN.this, 2)
                	{
                    	// Enabled when at least one selected row has a non-empty patch key. For
                    	// example, with three rows selected and two of them service packs (empty
                    	// key), selection ends at 2 and i at 3, so the action is enabled. If all
                    	// three are service packs, both counts are 3 and it is disabled. As a side
                    	// effect it stores the current selection for OkClicked.
                    	public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected ) 
                    	{
                            int selection = 0;
                            int i = 0;
                            
                            vecSelectedPatchKey = tablePackagesStatus.GetSelectedRows();
                            
                            if (vecSelectedPatchKey.size() > 0)
                            {
                            	for (i = 0; i < vecSelectedPatchKey.size(); i++)
                            	{
                                    int row = ((Integer)vecSelectedPatchKey.elementAt(i)).intValue();
                                    
                            		// Is empty string if it's not a patch but a service pack.
                                    
                                    String patchKey = (String) colPatchKey.GetAt(row);
                                    // GetData stores an empty string when the reply has no patch
                                    // key, so this cell always holds a String and the length test
                                    // alone separates service packs from patches.
                                    if (patchKey.length() == 0)
                                    {
                                        selection++;
                                    }
                            	}

                            	// After the loop, i equals the number of selected rows, so
                            	// equality means every selected row is a service pack.
                            	if (i == selection)
                            	{
                            		this.setEnabled(false);
                            		return;
                            	}
                            	
                            	this.setEnabled(true);
                            }
                            else
                            {
                            	this.setEnabled(false);
                            }
                    	}
                	};
                	vecActions.add(actionAddToPG);

                	ActionItem actionDownloadAgain;
                	actionDownloadAgain = new ActionItem("_ACTION_DOWNLOAD_AGAIN_", "_TOOLTIP_DOWNLOAD_AGAIN_", "patchmanagement/download_patch.gif", "event_download_again", OneDynamicDownloaderCN.this, 2)
                	{
                    	// Enabled only if every selected row shows the download-failure status.
                    	// The status cells hold localised text, so the comparison is against the
                    	// looked-up text, not the raw code. One failed row plus one downloaded row
                    	// disables the action.
                    	public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected ) 
                    	{
                    		Vector selection = tablePackagesStatus.GetSelectedRows();

                    		// If there is at least one row selected
                    		if (selection.size() > 0) 
                    		{
                    			// browse rows
                    			for (int i = 0; i < selection.size(); i++)
                    			{
                    				int row = ((Integer)selection.elementAt(i)).intValue();
                    				String status = (String) colStatus.GetAt(row);
                    				
                        			// If the status is not a download failure then button is disabled
                    				if (!status.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE)))
                    				{
                                		setEnabled(false);
                                		return;                    					
                    				}
                    			}
                    			setEnabled(true);
                    		} 
                    		else
                    		{
                    			setEnabled(false);
                    		}
                    	}
                	};
                	vecActions.add(actionDownloadAgain);                
                }

                return vecActions;
            }

            //_________________________________________
            // RELOAD
            public void Reload()
            {
                // Clears the rows and then adds the page that starts at the current base row index
                // and holds one page of rows, before the base class refreshes its display.
                RemoveAllRows();
                AddListRow(GetData(new Integer(GetCurrentBaseRowIndex()), new Integer(GetRowCountPerPage()), true));
                super.Reload();
            }
            
            // Builds the request from the table's current sort attribute and order, the page
            // offset and size, and this downloader's id. On success it updates the total line
            // count and converts each returned hashtable into one row. It returns an empty vector
            // when the request fails or no values come back.
            public Vector GetData(Integer axiUpperRowPosition, Integer axiNumberOfRowsPerPage, boolean fModePagination)
            {
            	AgentXmlProxy agentXmlProxy =  GetConsole().GetAgentProxy();
            	Vector vecAllData = new Vector();

                //_________________________________________
                // Load parameters
            	Hashtable input = new Hashtable();
            	input.put("SortAttr", GetSortingInternalName());
            	input.put("SortOrder", GetSortingOrder());
            	input.put("Offset", axiUpperRowPosition);
            	input.put("Count", axiNumberOfRowsPerPage);
                input.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID, 	iDynamicDownloaderId);
                
                //_________________________________________
                // GET DATA (XML)
                if (agentXmlProxy.PerformAction("V64DbPatchManagementPremiumGetDynamicPatchStatus", input)) 
                {
                    //_________________________________________
                    // Table cardinality
                    Vector vecTotal = agentXmlProxy.GetFieldAsVector("Total");

                    // The total is only updated when the reply carries one; otherwise the previous
                    // total stays in place.
                    if ((vecTotal!=null) && (vecTotal.size()>0))
                    {
                        SetTotalLineCount((Integer)vecTotal.elementAt(0));
                    }

                    //_________________________________________
                    // Compute values
                    Vector vecDynamicPackages  	= agentXmlProxy.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    Vector vTmpRow;
                    Hashtable hashPackage;
                    int iPackage;
                    
                    // The table is cleared here as well as in Reload, so any caller of GetData
                    // starts from an empty table before adding the returned rows.
                    RemoveAllRows();

                    // With no values in the reply, the table stays empty and an empty list is
                    // returned.
                    if (vecDynamicPackages == null) return vecAllData;
                    
                    
                    for (iPackage = 0; iPackage < vecDynamicPackages.size(); iPackage++) 
                    {
                    	vTmpRow = new Vector();
                    	
                        //_________________________________________
                        // VALUES 
                    	hashPackage = (Hashtable)vecDynamicPackages.elementAt(iPackage);
                    	
                    	// The status and details entries are used without a null check, so every
                    	// reply entry is expected to carry them.
                    	String strPatchName   	  			= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
                    	String strProductNames    	  		= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
                    	String strLanguageID    	  		= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID);
                    	String strStatus    	  			= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_STATUS);

                    	// Convert into en_... text
                    	String error_message    	  		= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DETAILS);
                        // A published-OK entry is shown with the patch-downloaded-OK text;
                        // GetRowIcon gives both texts the success icon.
                        if (strStatus.equals("_AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK_"))
                        {
                        	strStatus = "_AGTMOD_PATCHMANAGER_STATUS_PATCHDOWNLOADEDOK_";
                        }
                        // A "NoFailure" detail is replaced by an empty string before the lookup,
                        // instead of being looked up as it stands.
                        if (error_message.equals("NoFailure"))
                        {
                        	error_message = "";
                        }


                        String strPatchKey    	  			= (String) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHKEY);
                        // An empty key marks a service-pack row. The add-to-group action and
                        // OkClicked both rely on this marker to skip such rows.
                        if (strPatchKey == null)
                        {
                        	strPatchKey = "";
                        }
                        Integer iFileSize 					= (Integer) hashPackage.get(Handler.DB_PARAM_FILESIZE);
                        // A missing size becomes 0 before it is passed to SizeConverter.
                        if (iFileSize == null)
                        {
                        	iFileSize = 0;
                        }
                        Integer iBulletinId   	  			= (Integer) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
                        Integer iPatchId   	  				= (Integer) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID);
                        // The date arrives in seconds and is multiplied by 1000 to get
                        // milliseconds; for example, 1000 seconds become 1,000,000 ms. A value of
                        // 0 leaves the date cell empty.
                        Integer iSentDate         	 		= (Integer) hashPackage.get(Handler.AGTMOD_PATCHMANAGER_PARAM_DOWNLOADDATE);
                        String strDownloadDate = "";
                    	if (iSentDate.intValue() != 0)
                    	{
                    		strDownloadDate = DateTools.FormatMillisAs(iSentDate.longValue() * 1000, 0, GetConsole());
                    	}

                        
                        // The cell order must match the column order in FinishInitialisation:
                        // seven visible columns, then the hidden patch key, bulletin id, patch id
                        // and language id. The language appears twice: localised in the visible
                        // cell and raw in the hidden one, which the download-again requests use.
                        vTmpRow.add(strPatchName);
                        vTmpRow.add(strProductNames);
                        vTmpRow.add(WidgetLocale.Lookup(strLanguageID));
                        vTmpRow.add(WidgetLocale.Lookup(strStatus));
                        vTmpRow.add(WidgetLocale.Lookup(error_message));
                        vTmpRow.add(strDownloadDate);
                        vTmpRow.add(SizeConverter.Convert(iFileSize.intValue()));
 
                        vTmpRow.add(strPatchKey);
                        vTmpRow.add(iBulletinId);
                        vTmpRow.add(iPatchId);
                        vTmpRow.add(strLanguageID);

                        vecAllData.add(vTmpRow);
                    }
                }
                return vecAllData;
            }
            
            // Row selection
            public boolean CanEditSelection()
            {
                // Properties are allowed only for exactly one selected row whose bulletin id is
                // not 0; service-pack rows carry bulletin id 0.
                Vector vSelectedRows = GetSelectedRows();
                
                // If we, selected more than one row, no properties
                if (vSelectedRows.size()!=1) 
                	return false;
                
                int iRowIndex = ((Integer)vSelectedRows.elementAt(0)).intValue();
                int iBulletinID = ((Integer) colBulletinID.GetAt(iRowIndex)).intValue();

                // If the box is between table and Bulletin, so no properties (a service pack)
                if (iBulletinID == 0)
                {
                	return false;
                }
                
                return true;
            }


            // Opens the bulletin properties for the double-clicked row, unless it is a service
            // pack.
            public void RowDoubleClicked(int iSelectedRow)
            {
                Integer iBulletinSelectedID = (Integer) colBulletinID.GetAt(iSelectedRow);
                // A service pack row (bulletin ID 0) has no bulletin properties.
                if (iBulletinSelectedID.intValue() == 0)
                {
                	return;
                }
                PatchManagementPremiumBulletinPropertiesPopup pmpBulletinProperties = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iBulletinSelectedID);
                pmpBulletinProperties.setVisible(true);
            }

            // Only column 3, the fourth visible column (Status), gets an icon. The status cell
            // holds localised text, so each case compares against the looked-up text. Any status
            // not matched below falls through to the initial icon, and every other column gets
            // null.
            public ImageIcon GetRowIcon(int iSelectedRow, int iSelectedCol)
            {
                if (iSelectedCol == 3)
                {
                    String strStatus = (String) colStatus.GetAt(iSelectedRow);

                    if ((strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADED)))
                    ||  (strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHSENT)))
                    ||  (strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PUBLISHEDOK)))
                    ||  (strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_PATCHDOWNLOADEDOK))))
                        return IconTable.LoadImageIcon("or/status_success.gif");

                    // The URL-handle failure shares the failure icon, but the download-again
                    // action accepts only the download-failure text.
                    if ((strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADFAILURE)))
                    ||	(strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_URLHANDLEFAILURE))))
                        return IconTable.LoadImageIcon("or/status_failure.gif");

                    if ((strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADING))))
                        return IconTable.LoadImageIcon("or/status_processing.gif");

                    // A partial download failure gets its own icon, separate from the full
                    // failure.
                    if ((strStatus.equals(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_STATUS_DOWNLOADPARTIALFAILURE))))
                        return IconTable.LoadImageIcon("or/status_impossiblesending.gif");

                	return IconTable.LoadImageIcon("or/status_initial.gif");
                }

                return null;
            }
        };

        // Patch Name
        tablePackagesStatus.AddColumn(WidgetLocale.Lookup("Patch Name"), "PatchName");
        // Patch Product
        colProductName                  = tablePackagesStatus.AddColumn(WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME), "ProductName");
        // Patch Language
        tablePackagesStatus.AddColumn(WidgetLocale.Lookup("Patch Language"), "LanguageID");
        // Status
        colStatus                       = tablePackagesStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"), "Status");
        // Details
        tablePackagesStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_DETAILS_"), "Details");        
        // Date
        tablePackagesStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_DOWNLOADDATE_"), "DownloadDate");
        // Size
        tablePackagesStatus.AddColumn(WidgetLocale.Lookup("_COLNAME_FILESIZE_"), "FileSize");

        // Hidden
        colPatchKey                     = tablePackagesStatus.AddHiddenColumn("");
        // Hidden columns hold values that the actions and popups need but the user does not see;
        // their order must match the last four cells built in GetData.
        colBulletinID                   = tablePackagesStatus.AddHiddenColumn("");
        colPatchID                   	= tablePackagesStatus.AddHiddenColumn("");
        colLanguageID                  	= tablePackagesStatus.AddHiddenColumn("");
        // Auto-refresh reloads the table on its own, so the row indices saved in
        // vecSelectedPatchKey are resolved against whatever rows exist when OK is clicked.
        tablePackagesStatus.SetIsAutoRefresh( true );
        tablePackagesStatus.SetTypeOfAutoRefresh( "NormalAutoRefresh" );
        // Paging is set up once all columns exist, just before the pane is added.
        tablePackagesStatus.SetupPaging();        
        AddPane(tablePackagesStatus, "_TABNAME_STATUS_", 1);
    }

    /**
     * Asks the agent for the patch-group list, passing the localised new-group name. The entry
     * with id 0 only fills createTextField; each other entry becomes a [name, id] row. With no
     * rows, an information message is shown and the method returns. Otherwise it builds a
     * single-selection table inside an OK/Cancel popup, centres the popup, loads the rows and
     * shows it. OK assigns every selected non-service-pack patch to the chosen group.
     */
    public void PatchGroupListPopup()
    	{
            Vector vecTmpRow        = null;
            // Captured by the anonymous table's Reload, so every reload of the popup table re-adds
            // these same rows.
            Vector vecAllData       = new Vector();

            Hashtable input = new Hashtable();
            input.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME, WidgetLocale.Lookup("_DB_NEW_PG_") );

            // Run protocol
            AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
            if (agentXmlProxy.PerformAction("V64DbPatchManagementPremiumGetPatchGroupList", input))
            {
              	Vector vecPatchGroup  	= agentXmlProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
              	Hashtable hashpatchGroup;
              	
              	if (vecPatchGroup != null)
              	{
	              	for (int iPatchGroup = 0; iPatchGroup < vecPatchGroup.size(); iPatchGroup++) 
	              	{
	              		hashpatchGroup 					= (Hashtable) vecPatchGroup.elementAt(iPatchGroup);
	              		
	              		Integer iPatchGroupId   	  	= (Integer) hashpatchGroup.get(Handler.DB_PARAM_PATCHGROUPID);
	                    String strPatchGroupName 	  	= (String) hashpatchGroup.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME);


	                    // The group with id 0 never becomes a selectable row.
	                    if ((vecPatchGroup != null) && (iPatchGroupId.intValue() == 0))
	                	{
	                    	if (createTextField.isEditable())
	                    	{
	                    		createTextField.setText(strPatchGroupName);
	                    	}
	                	}
	                	else
	                	{
			                vecTmpRow = new Vector();
			                vecTmpRow.add(strPatchGroupName);
			                vecTmpRow.add(iPatchGroupId);
			                vecAllData.add(vecTmpRow);
	                	}                	
	              	}
              	} 
            }

            // This also covers a failed list request, because vecAllData then stays empty and no
            // popup is built.
            if (vecAllData.size() == 0)
            {
            	OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_NOPATCHGROUP_"), OptionPane.INFORMATION_MESSAGE);
            	return;
            }
         	
            tablePatchGroup = new DataTableSorting(null, GetConsole(), "Persistency.DAPatchManagerCN.tableConfiguration", false)
            {
                // The popup table offers no toolbar actions.
                public Vector GetActionLayer(int iLayer)
                {
                    return null;
                }

                // RELOAD
                public void Reload()
                {

                    tablePatchGroup.RemoveAllRows();

                    if (vecAllData.size()>0)
                    {
                    	tablePatchGroup.AddListRow(vecAllData);
                    }

                    super.Reload();
                }

                public ImageIcon GetRowIcon(int iSelectedRow)
                {
                    return IconTable.LoadImageIcon("patchmanagement/patch.gif");
                }

                public void RowDoubleClicked(int iSelectedRow)
                {
                }

                // The OK button is enabled only while a group row is selected. The popup field is
                // assigned before the table's first Reload, so it is already set when selection
                // events arrive.
                public void RowsSelected(Vector vecSelectedRows)
                {
                	if (tablePatchGroup.GetSelectedRows().size() > 0)
                    {
                        PatchGroupListPopup.SetIsOkButtonEnabled(true);
                    }
                    else
                    {
                        PatchGroupListPopup.SetIsOkButtonEnabled(false);
                    }

                    super.RowsSelected(vecSelectedRows);
                }
            };
            // Patch group Name
            tablePatchGroup.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
            // The hidden id column matches the second cell of each [name, id] row.
            colPatchGroupID   = tablePatchGroup.AddHiddenColumn(Handler.DB_PARAM_PATCHGROUPID);
            PatchGroupListPopup = new PopupBase("_POPUP_PATCHGROUP_SUBTITLE_", PopupBase.OK_CANCEL_BUTTONS, GetConsole())
            {

                // Takes the group id from the first selected row, falling back to 0 when nothing
                // is selected. It then sends one assign request per patch key and collects the
                // keys whose request failed.
                public void OkClicked()
                {
                    int iRowIndex;
                    int iStatus = 0;
                    String strPatchKey = null;
                    int iVector;
                    Vector vecRejectedKeys = new Vector();
                    Vector vecSelectedRows = tablePatchGroup.GetSelectedRows();
                    Integer iPatchGroupId = new Integer(0);
                    if ((vecSelectedRows != null) && (vecSelectedRows.size() > 0))
                    {
                    	iRowIndex      = ((Integer)vecSelectedRows.elementAt(0)).intValue();
                        iPatchGroupId = (Integer) colPatchGroupID.GetAt(iRowIndex);
                    }

                    // Walks the status-table row indices captured by the add-to-group action's
                    // enabled check, reading each key from the table's current rows.
                    for (iVector = 0; iVector < vecSelectedPatchKey.size(); iVector++)
                	{
                        iRowIndex      = ((Integer)vecSelectedPatchKey.elementAt(iVector)).intValue();
                        
                        // Is empty string if it's not a patch but a service pack.
                        strPatchKey = (String) colPatchKey.GetAt(iRowIndex);
                        // Service-pack rows have an empty key and are skipped without any request.
                        if (strPatchKey.length() != 0)
                        {
                            //_________________________________________
                            // Perform action : Add patch to Patch Group
                        	AgentXmlProxy agentXmlProxy= GetConsole().GetAgentProxy();
                        	Hashtable input 		= new Hashtable();

                            input.put(Handler.DB_PARAM_PATCHGROUPID,    	iPatchGroupId.intValue());
                            input.put(Handler.DB_PARAM_ISPATCHJOB, 0);
                            input.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHKEY, strPatchKey);

                            // GET DATA (XML)
                            if (!agentXmlProxy.PerformAction("V64DbPMPPatchObjectAssignPatch", input))
                            {
                                // Any failed request sets the same code, which selects the
                                // "_ERRORCODE_16028_" message text. The failed key is added to the
                                // list shown to the user; for example, three keys with one failure
                                // list that one key.
                                iStatus = 16028;
                                vecRejectedKeys.add(strPatchKey);
                            }
                        }
                	}
                    // The error popup appears only if at least one assignment failed.
                    if (iStatus != 0)
                        OneDynamicDownloaderCN.this.UserValidationPopup(WidgetLocale.Lookup("_ERRORCODE_" + iStatus + "_"), vecRejectedKeys, GetConsole().GetNodeIconForObjectType(Handler.OBJECTTYPE_PATCHGROUP));

                    // The popup closes whether or not any assignment failed.
                    CloseWindow();
                }
            };

            // Selectability to single row
            tablePatchGroup.SetSelectabilityToSingleRow();

            // Add the components
            PatchGroupListPopup.GetPanel().add(tablePatchGroup.GetWidget());

            // Size of the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension sizeOfWindow = PatchGroupListPopup.getPreferredSize();
            // Centres the popup on the screen: with a 1920-pixel-wide screen and a 600-pixel-wide
            // preferred size, x = 960 - 300 = 660.
            PatchGroupListPopup.setLocation((int) (screenSize.width / 2 - sizeOfWindow.getWidth() / 2), (int) (screenSize.height / 2 - sizeOfWindow.getHeight() / 2));

            // displays the data
            tablePatchGroup.Reload();

            // Make the popup visible
            PatchGroupListPopup.setVisible(true);
    	}


    // ******************************************************************* Icon of the console node (navigation)
    public String GetNodeIconId() 
    { 
    	if (iIsEnabled.intValue() == 1)
    	{
    		return "patchmanagement/dynamicdownloader.gif"; 
    	}
    	return "patchmanagement/dynamicdownloader.gif";
    }

    // ******************************************************************* Icon of the header
    public String GetHeaderIconId() 
    { 
    	if (iIsEnabled.intValue() == 1)
    	{
    		return "patchmanagement/dynamicdownloader_l.gif"; 
    	}
    	return "patchmanagement/dynamicdownloader_l.gif";
	}

    // ******************************************************************* Header icon
    public String GetHeaderPrincipalIconId() 
    { 
    	return "v360_headerPM.png"; 
    }

    
    // ******************************************************************* GetObjectType
    public String GetObjectType() 
    {
        return null;
    }
    
    /**
     * True once this node has handled a destroy command.
     */
    public boolean GetDestroyingFlag() 
    {
    	return fDestroying;
    }

    // ******************************************************************* EVENTS
    public void actionPerformed(ActionEvent evt)
    {
        // Compares the command string against each known command in turn; unmatched commands go to
        // the base class.
        if (evt.getActionCommand().equals("event_edit_properties"))
        {
            // Opens the bulletin properties for the first selected row only, even when several
            // rows are selected.
            Vector vecRows = tablePackagesStatus.GetSelectedRows();

            // If selection exists
            if (vecRows.size() > 0)
            {
                int iRowIndex                 = ((Integer)vecRows.elementAt(0)).intValue();
                Integer iBulletinID           = (Integer) colBulletinID.GetAt(iRowIndex);

            	PatchManagementPremiumBulletinPropertiesPopup pmpBulletinProperties = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iBulletinID);
            	pmpBulletinProperties.setVisible(true);
            }
        }
        else if (evt.getActionCommand().equals( "event_properties_in_jtree") )
        {
        	// The name is read back from the popup after setVisible returns, and it replaces the
        	// stored name.
        	PmDynamicDownloaderPopup popProperties = new PmDynamicDownloaderPopup(GetConsole(), this.strDynamicDownloaderName,  false);
            popProperties.setVisible(true); 
            this.strDynamicDownloaderName = popProperties.GetName();
        }
        else if (evt.getActionCommand().equals(EVENT_ADDTO_PATCHGROUP))
        {
        	// Relies on vecSelectedPatchKey having been filled by the add-to-group action's
        	// enabled check.
        	this.PatchGroupListPopup();
        }
        else if (evt.getActionCommand().equals(EVENT_DOWNLOAD_AGAIN))
        {

        	// One parameter table is built with the admin and downloader fields and then reused
        	// for every selected row; each iteration overwrites the language key and the id key
        	// for that row's kind.
        	AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
        	Hashtable inputParameters = new Hashtable();
            inputParameters.put(Handler.DB_PARAM_ADMINID, 						this.consoleNodeServices.GetCurrentUserId());
            inputParameters.put(Handler.DB_PARAM_ADMINNAME, 					this.consoleNodeServices.GetCurrentUser());
            inputParameters.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTYPE, 
            										Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DYNAMICDOWNLOAD);
            inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID, 	this.iDynamicDownloaderId);
            
            Vector selection = tablePackagesStatus.GetSelectedRows();

            // If we have a row selected
            if (selection.size() > 0) 
            {
            	Integer patchID;
            	String languageID;
            	Integer bulletinID;
            	String productName;
            	
            	for (int i = 0; i < selection.size(); i++)  
            	{
            		int loc = ((Integer)selection.elementAt(i)).intValue();
            		patchID = (Integer) colPatchID.GetAt(loc);
            		languageID = (String) colLanguageID.GetAt(loc);
            		productName = (String) colProductName.GetAt(loc);
            		bulletinID = (Integer) colBulletinID.GetAt(loc);

            		// Patch of Service Pack or patch
            		inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID, languageID);
                	// A bulletin id of 0 marks a service pack, which is requested by service-pack
                	// id together with the product names; any other row is requested as a patch by
                	// its patch id.
                	if (bulletinID.intValue() == 0)
            		{
						inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, patchID.intValue());
						inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, productName);
						agentXmlProxy.PerformAction("V64DbPatchManagementPremiumDownloadServicePacks", inputParameters);
            		}
                	else
                	{
						inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, patchID.intValue());
						agentXmlProxy.PerformAction("V64DbPatchManagementPremiumDownloadPatches", inputParameters);
                    	
                	}
            	}
            }
        }
        else if ((evt.getActionCommand().equals("event_destroy")) || (evt.getActionCommand().equals("event_destroy_in_jtree")))
        {
        	// The flag is set before the destroy request is sent.
        	fDestroying = true;

        	AgentXmlProxy agentXmlProxy = GetConsole().GetAgentProxy();
        	Hashtable inputParameters = new Hashtable();
            inputParameters.put(Handler.AGTMOD_PATCHMANAGER_PARAM_DYNAMICDOWNLOADERID, 	this.iDynamicDownloaderId);
            agentXmlProxy.PerformAction("V64DbPatchManagementPremiumDestroyDynamicDownloader", inputParameters);

            // Reloads the parent node's table after the destroy request.
            GetParentNode().GetBaseTable().Reload();
        }
        else
        {
            // Any command not handled above, including generic node commands, goes to ConsoleNode.
            super.actionPerformed(evt); 
        }
    }
}
