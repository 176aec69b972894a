/*
 * Shows one custom package as a console node with two panes: a General table of the package's
 * attributes and a relay list with the publish state of each relay. FinishInitialisation asks the
 * client agent to load the package, builds the shared publish actions and then builds both tables.
 * Each table's Reload queries the agent, and for relays also the database proxy, then rebuilds its
 * rows. The General table's Reload also fills the cached attribute fields and recreates the two
 * child nodes, which the edit popup and the action code later read. actionPerformed handles the
 * menu commands: publishing, adding files, cancelling the archive build, editing, removing relays,
 * destroying, and cut/copy/paste through a list held on the PackagerTopCustomCN parent. The
 * fPublish flag decides whether status text reports publishing or build progress; a successful
 * publish sets it and most other commands clear it.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.popup.PackagerCustomEditPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Node for a single custom package. Most of its cached fields are written by the General table's
 * Reload and only become meaningful after that Reload has run at least once.
 */
public class PackagerCustomCN extends PackagerBase {
    private ConsoleNodeServices consoleNodeServices;
    /**
     * Configuration child node. A new instance replaces it on every General reload, and
     * AddPopupModification pushes the current relative path into whichever instance is current.
     */
    private PackagerCustomConfigurationCN packagerCustomConfiguration;
    /**
     * Contents child node. Like the configuration node, it is recreated on each General reload
     * with the current mapping flag and gets its path updated after an edit.
     */
    private PackagerCustomContentsCN packagerCustomContents;
    /**
     * General pane: two columns, attribute label and value, with one row per known package
     * attribute.
     */
    private ConsolePaneDataTable tableEntries;
    /**
     * Relay pane. Each row holds five visible cells followed by four hidden ones, in the order the
     * columns are added in FinishInitialisation.
     */
    private ConsolePaneDataTable tableRelayList;
    private DataColumn colDeviceID; // stored for 'Destroy'
    /**
     * Hidden relay-list column holding each row's relay GUID. It is read when publishing to the
     * selected relays.
     */
    private DataColumn colDeviceGUID;
    /**
     * Hidden relay-list column holding each row's relay address and port. It is read when
     * publishing to the selected relays.
     */
    private DataColumn colDeviceAddrPort;
    /**
     * Hidden relay-list column holding each row's small-icon path. GetRowIcon(int) loads the icon
     * from it.
     */
    private DataColumn colIcon;
    private AgentXmlProxy clientAgent;   
    private Integer iDeviceId;
    private String strOSName;
    /**
     * Full package name as received. Display and edit use it with its last four characters
     * removed.
     */
    private String strPackageName;
    /**
     * Path sent to the agent as the package name in almost every action. It is set in
     * FinishInitialisation and re-read after the edit popup, so later commands address the package
     * under its current path.
     */
    private String strRelativePath;
    private String strNodeIcon;
    private String strHeaderIcon;
    private PackagerTopCustomCN packagerTopCustom;

    /**
     * Cached from the last General reload. Unlike the next three flags, it stays null when the
     * agent omits the key, and AddPopupModification unboxes it.
     */
    private Boolean fCompression;
    /**
     * Set to false by Reload when the key is absent. Together with fMapping and fForceReassign it
     * decides which edit fields become choice lists.
     */
    private Boolean fDynamicPackage;
    private Boolean fMapping;
    private Boolean fForceReassign;
    /**
     * Archive type as last reported. It is shown raw in the General table and sent as the current
     * value of the archive-type choice in the edit popup.
     */
    private String strArchiveType;
    private String strPublishVirtualPath;
    private String strCreationBy;
    private String strCreationDate;
    private String strModifiedBy;
    private String strLastModificationDate;
    private String strRelayID;
    /**
     * Filled by the relay-selection popup during a relay publish. The four vectors run in
     * parallel, so index j in each describes the same relay.
     */
    private Vector vecRelayAddrPort;
    private Vector vecRelayID;
    private Vector vecRelayGUID;
    /**
     * Raw, untranslated publish-status key per relay row, in row order. GetRowIcon indexes it by
     * row to pick the state icon, so it is rebuilt together with the rows.
     */
    private Vector vecStatus;
    private Vector vecRelayNatAddrPort;
    

    /**
     * Passes the name without its last four characters to the base class with the fixed type
     * "CUSTOM" and a true flag, then keeps its own copies of the arguments for later agent calls
     * and icons.
     */
    public PackagerCustomCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy clientAgent, String strOSName, Integer iDeviceId, String strPackageName, String strNodeIcon,
            String strHeaderIcon, PackagerTopCustomCN packagerTopCustom) {
        // The display name drops the last four characters: a name of n characters yields its first
        // n-4, so "setup.cst" becomes "setup".
        super(consoleNodeServices, clientAgent, iDeviceId, strPackageName.substring(0,strPackageName.length()-4), "CUSTOM", strOSName, packagerTopCustom, true);
        this.clientAgent = clientAgent;
		this.strOSName=strOSName;
        this.iDeviceId = iDeviceId;
        this.strPackageName = strPackageName;
        this.strNodeIcon = strNodeIcon;
        this.strHeaderIcon = strHeaderIcon;
        this.consoleNodeServices = consoleNodeServices;
        this.packagerTopCustom = packagerTopCustom;
        // Adds the name column to the node's base table, which the cut and copy handlers later
        // read row names from.
        GetBaseTable().AddNameColumnDisplay();
    }

    public String GetOnlineHelpID() {
        return "swd/swd_con_packagercustom";
    }

    public Component NodeSelected() {
        return super.NodeSelected();
    }

    public void NodeDeselected() {
        super.NodeDeselected();
    }

    public boolean CanEditNode() {
        return true;
    }

    public boolean CanDestroyNode() {
        return true;
    }
    
    /**
     * Builds the status text for a package from an agent reply hash. It returns "" when the reply
     * has no status entry, and Reload then omits the status row. With fPublish set it maps the
     * publish status number to a localized message. Otherwise it localizes the build status and
     * appends a percentage when both size values are present.
     */
    final String GetStringPackageStatusFromHash( Hashtable hashtable )
    {
        String s = "";
        String strStatus = (String)hashtable.get( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_STATUS );
        if ( strStatus != null )
        {
            // fPublish chooses the branch: after a successful publish the numeric publish state is
            // reported, and before that the archive construction progress.
            if ( fPublish ) 
            {
                // In this branch the status number and the running flag are unboxed directly, so
                // both entries must be present whenever a status entry exists.
                int i = (Integer)hashtable.get( Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER );
                boolean fRunning = (Boolean)hashtable.get( Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING );
                if ( i == 0 )
                {
                    s = WidgetLocale.Lookup("ReadyToPublish");
                }
                else if ( i == 1 )
                {
                    // State 1 depends on the running flag: running shows the sending text and
                    // stopped shows the error text.
                    if ( fRunning ) s = WidgetLocale.Lookup("_SNPZIP_PUBLISH_SENDING_");
                    else s = WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_");
                }
                else if ( i == 2 )
                {
                    s = WidgetLocale.Lookup("_SNPZIP_PUBLISH_COMPLETE_");
                }
                else if ( i == 3 )
                {
                    s = WidgetLocale.Lookup("_SNPZIP_PUBLISH_STATUSOK_");
                }
                else
                {
                    // Any state other than 0 to 3 is reported with the publish error text.
                    s = WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_");
                }
            }
            else
            {
                // consider the zip under construction
                if ( strStatus.length() == 0 )
                    s = "";
                else
                    s = WidgetLocale.Lookup( strStatus );

                // Both sizes are optional. Without both, or with a total of zero, the text is the
                // localized status alone.
                Long lSize = (Long)hashtable.get( Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE );
                Long lSizeDone = (Long)hashtable.get( Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE_DONE );
                
                if ( ( lSize != null ) && ( lSizeDone != null ) && ( lSize.longValue() != 0 ) )
                {
                    String strPercentage = s + " (";

                    // Done over total as a fraction times 100, truncated toward zero. For example
                    // 50 of 200 gives 25, so the text becomes the status followed by " (25%)".
                    int iValue = (int)((double)lSizeDone/lSize.longValue()*100);
                    // Clamps the value to 0..100. A done size larger than the total, such as 300
                    // of 200, shows 100.
                    if ( iValue < 0 ) strPercentage += 0;
                    else if ( iValue > 100 ) strPercentage += 100;
                    else strPercentage += iValue;
                    strPercentage += "%)";

                    s = strPercentage;
                }
            }
        }
        return s;
    }
    
    /**
     * Runs the base initialisation first, then creates the three shared publish actions, loads the
     * package on the agent, and builds and reloads the General pane and the relay pane, in that
     * order.
     */
    public void FinishInitialisation() {
    	// Inside the anonymous ActionItem and table classes "this" means the inner object, so the
    	// node is captured here and passed as the listener of every action.
    	PackagerCustomCN owner = this;

        super.FinishInitialisation();
        
        // Shared by both panes' action lists. It is enabled only when the node allows package
        // management and the console has read access on the master device as a device object.
        actionPublishMaster = new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_",
		        "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_", "device/packager/package_sendmaster.gif", EVENT_PUBLISH_PKG, owner, 1)
		        {
			        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			        {
			            // Disables first, so failing either check leaves the action off even if it
			            // was enabled for a previous selection.
			            setEnabled(false);
			            // CapabilitieRights are check in SetEnabledAccordingToSelection
			            if (fManagePkg && ObjectTools.CheckAdminAccess( PackagerCustomCN.this.GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE, PackagerCustomCN.this.GetConsole(), Handler.CAPOPERATION_READ) )
			            {
			            	setEnabled(true);
			            }
			        }
        };
        
        // Shared relay-publish action. Its state follows fManagePkg alone, with no device access
        // check.
        actionPublishRelay = new ActionItem( "_ACTION_PUBLISH_RELAY_PKG_", "_TOOLTIP_PUBLISH_RELAY_PKG_", "device/packager/package_sendrelay.gif", EVENT_PUBLISH_RELAY_PKG, owner, 1)
        {
			        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			        {
			        	setEnabled(fManagePkg);
			        }	
		        };
		        
        // Shared package-reference action. It uses the same two checks as the master publish
        // action.
        actionPkgReference= new ActionItem( "_ACTION_PACKAGE_REFERENCE_", "_TOOLTIP_PACKAGE_REFERENCE_", "device/packager/notify_master.png", EVENT_PUBLISH_REFERENCE, owner, 1)
        {
			        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			        {
			            setEnabled(false);
			            // CapabilitieRights are check in SetEnabledAccordingToSelection
			            if (fManagePkg && ObjectTools.CheckAdminAccess( PackagerCustomCN.this.GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE, PackagerCustomCN.this.GetConsole(), Handler.CAPOPERATION_READ) )
			            {
			            	setEnabled(true);
			            }
			        }
        };

        // Computed once here. Both tables' Reload methods and most commands read this field rather
        // than recomputing the path.
        strRelativePath = GetRelativePath();
       
        Hashtable hashtable = new Hashtable();

        hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

        // Loads the package on the agent before any table queries it. A failure is only logged,
        // and initialisation continues with whatever the agent still holds.
        if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_LOADPACKAGE, hashtable))
        {
            System.out.println("*** Action CUSTOM_LOADPACKAGE failed");
        }

        // General pane. Its Reload fills the cached attribute fields and recreates the child
        // nodes, so it must run before the edit popup is used.
        tableEntries = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PackagerMsiCN.tableEntries", true){

            // Builds a fresh list on each call. Cancel and add-files items are new objects every
            // time, while the three publish actions are the shared instances created above.
            public Vector GetActionLayer(int iLayer) {
                
                Vector v = new Vector();

                // Actions are offered only for layers 9 and 6; any other layer gets an
                // empty list.
                if(iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC) {
                    v.add(new ActionItem("_ACTION_CANCEL_PACKAGE_", "_TOOLTIP_CANCEL_PACKAGE_", "device/packager/filestozip_cancel.gif", EVENT_CANCEL_ZIP, owner, 1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    setEnabled(fManagePkg);
                        } });

                    v.add(new ActionItem("_ACTION_ADD_FILE_", "_TOOLTIP_ADD_FILE_", "device/packager/filestozip_add.gif", EVENT_ADD_FILESTOZIP, owner, 1) {
                        public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    setEnabled(fManagePkg);
                        } });

                    v.add(actionPublishMaster);         
 	    			v.add(actionPublishRelay);
                    v.add(actionPkgReference);

                }
                
                return v;
            }

            // Fetches the package parameters and turns the first returned hash into attribute
            // rows. Optional rows appear only when their key is present. Whether or not the fetch
            // succeeds, it then recreates both child nodes and calls the base Reload.
            public void Reload() {
                Hashtable hashtable = new Hashtable();

                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
                
                // If the agent action fails, no rows are touched and the cached fields keep their
                // previous values. Execution falls through to the child-node rebuild below.
                if(clientAgent.PerformAction(
                        Handler.AGTMOD_ACTNAME_CUSTOM_GETPACKAGEPARAM, hashtable)) {

                    Vector vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if(vecValues == null) {
                        System.out.println("*** FAILED !! ************************");
                        return;
                    }
                    // Rows are cleared only after the agent returned values, so a failed fetch
                    // leaves the previous rows visible.
                    RemoveAllChildNode();
                    RemoveAllRows();
                    
                    // Only the first hash in the returned values is read. Any further entries are
                    // ignored.
                    Hashtable hashtable1 = (Hashtable) vecValues.elementAt(0);
                    
                    //compression
                    fCompression = (Boolean)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COMPRESSION);
                    // The compression row exists only when the key is present. A missing key
                    // leaves fCompression null, with no default.
                    if(fCompression != null){
	                    Vector vecInfo = new Vector();
	                    vecInfo.add(WidgetLocale.Lookup("_MISC_COMPRESSION_"));
	                    if (fCompression) vecInfo.add(WidgetLocale.Lookup("_MISC_ENABLED_"));
	                    else vecInfo.add(WidgetLocale.Lookup("_MISC_DISABLED_"));
	                    tableEntries.AddRow(vecInfo);
                    }
                    
                    //archive type
                    strArchiveType = (String)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE);
                	Vector vecInfo = new Vector();
                    vecInfo.add(WidgetLocale.Lookup("_MISC_ARCHIVE_TYPE_"));
                	vecInfo.add(strArchiveType);
                    tableEntries.AddRow(vecInfo);

                    //publishVirtualPath
                    strPublishVirtualPath =  (String) hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH);
                    Vector vecVirtual = new Vector();
                    vecVirtual.add(WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_"));
                    if (strPublishVirtualPath.equals(Handler.DB_PKGTOPNODE_NAME))
                    {
	                    vecVirtual.add(WidgetLocale.Lookup(strPublishVirtualPath));
                    }
                    else
                    {
                    	vecVirtual.add(strPublishVirtualPath);
                    }
                    tableEntries.AddRow(vecVirtual);
                    
                    //Dynamic
                    fDynamicPackage = (Boolean) hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_DYNAMIC);
                    // Missing dynamic, mapping and force-reassign flags default to false, so
                    // AddPopupModification and the child nodes always receive a boolean value for
                    // these three.
                    if(fDynamicPackage != null){
	                    Vector vecDynamic = new Vector();
	                    vecDynamic.add(WidgetLocale.Lookup("_MISC_DYNAMICPACKAGE_"));
	                    if (fDynamicPackage) vecDynamic.add(WidgetLocale.Lookup("_MISC_ENABLED_"));
	                    else vecDynamic.add(WidgetLocale.Lookup("_MISC_DISABLED_"));
	                    tableEntries.AddRow(vecDynamic);
                    }else fDynamicPackage = false;
                    
              
                    //mapping
                    fMapping = (Boolean) hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MAPPING);
                    if(fMapping != null){
                    	Vector vecPkgMapping = new Vector();
	                    vecPkgMapping.add(WidgetLocale.Lookup("_MISC_MAPPING_"));
	                    if (fMapping) vecPkgMapping.add(WidgetLocale.Lookup("_MISC_ENABLED_"));
	                    else vecPkgMapping.add(WidgetLocale.Lookup("_MISC_DISABLED_"));
	                    tableEntries.AddRow(vecPkgMapping);
                    }else fMapping = false;

                    //ForceReassign
                    fForceReassign = (Boolean) hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FORCEREASSIGN);
                    if(fForceReassign != null){
	                    Vector vecForceReassign = new Vector();
	                    vecForceReassign.add(WidgetLocale.Lookup("_MISC_FORCEREASSIGN_"));
	                    if (fForceReassign) vecForceReassign.add(WidgetLocale.Lookup("_MISC_ENABLED_"));
	                    else vecForceReassign.add(WidgetLocale.Lookup("_MISC_DISABLED_"));
	                    tableEntries.AddRow(vecForceReassign);
                    }else fForceReassign = false;
                    
                   	//creation by
                    strCreationBy = (String)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY);
                    // Creator and modifier rows appear when the key exists. An empty value shows a
                    // blank cell.
                    if(strCreationBy != null){
	                    Vector vecCreationBy = new Vector();
	                    vecCreationBy.add(WidgetLocale.Lookup("_DB_ATTR_CREATEDBY_"));
	                    if(strCreationBy.length() == 0) vecCreationBy.add("");
	                    else vecCreationBy.add(strCreationBy);
	                    tableEntries.AddRow(vecCreationBy);
                    }
                    
                    //creation date
                    strCreationDate = (String)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_CREATION_DATE);
                    // A non-empty creation date is reformatted for the console's locale by
                    // DateTools. An empty date shows a blank cell.
                    if(strCreationDate != null){
	                    Vector vecCreationDate = new Vector();
	                    vecCreationDate.add(WidgetLocale.Lookup("_DB_ATTR_CREATETIME_"));
	                    if(strCreationDate.length() == 0) vecCreationDate.add("");
	                    else vecCreationDate.add(DateTools.FormatAs(strCreationDate, GetConsole(), false));
	                    tableEntries.AddRow(vecCreationDate);
                    }
                    
                    //modified by
                    strModifiedBy = (String)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_MODIFIED_BY);
                    if(strModifiedBy != null){
	                    Vector vecModifiedBy = new Vector();
	                    vecModifiedBy.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFIEDBY_"));
	                    if(strModifiedBy.length() == 0) vecModifiedBy.add("");
	                    else vecModifiedBy.add(strModifiedBy);
	                    tableEntries.AddRow(vecModifiedBy);
                    }
                    
                    //last modification date
                    strLastModificationDate = (String)  hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_LAST_MODIFICATION_DATE);
                    // The modification date follows the same rule as the creation date: absent
                    // means no row, empty means a blank cell, otherwise a formatted date.
                    if(strLastModificationDate != null){
	                    Vector vecLastModificationDate = new Vector();
	                    vecLastModificationDate.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFYTIME_"));
	                    if(strLastModificationDate.length() == 0) vecLastModificationDate.add("");
	                    else vecLastModificationDate.add(DateTools.FormatAs(strLastModificationDate, GetConsole(), false));
	                    tableEntries.AddRow(vecLastModificationDate);
                    }
                    
                    //Status
                    String s = GetStringPackageStatusFromHash( hashtable1 );
                    if ( !(s.equals("") ) )
                    {
	                    Vector vecStatus = new Vector();
	                    vecStatus.add(WidgetLocale.Lookup("_DB_ATTR_PACKAGE_STATUS_"));
	                    vecStatus.add( s );
	                    tableEntries.AddRow(vecStatus);
                    }
                }

                // Children are cleared again and recreated with the current mapping flag. These
                // fresh instances are the ones later updated by AddPopupModification.
                RemoveAllChildNode();
                packagerCustomConfiguration= new PackagerCustomConfigurationCN(GetConsole(), clientAgent, strOSName, strRelativePath, fMapping );
        		AddChildNode(packagerCustomConfiguration);

        		packagerCustomContents = new PackagerCustomContentsCN(GetConsole(), clientAgent, strOSName, strRelativePath, fMapping );
        		AddChildNode(packagerCustomContents);
            	
                // The base reload runs last, after rows and children are in place.
                super.Reload();
            }            
            
            // Opening properties on a row opens the package edit popup, then reloads the parent's
            // table and refreshes the visible pane to show any renamed or changed package.
            public void PropertiesInvoked() {
                AddPopupModification();
                GetParentNode().GetBaseTable().Reload();
                consoleNodeServices.RefreshCurrentlySelectedPane();
            }  	         
            
            // Rows may be edited only when package management is allowed. Rows can never be
            // destroyed from this pane.
            public boolean CanEditSelection() {
                return fManagePkg;
            }  	         
        
            public boolean CanDestroySelection() {
                return false;
            }  
            
            };
                       
	    // Lets the table refresh itself periodically using the normal refresh mode.
	    tableEntries.SetIsAutoRefresh(true);
	    tableEntries.SetTypeOfAutoRefresh( "NormalAutoRefresh" );
        
        // configure 'full' table - columns
        tableEntries.AddColumn(  WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_") );
        tableEntries.AddColumn(  WidgetLocale.Lookup("_COLNAME_VALUE_") );
       
        AddPane(tableEntries, "_TABNAME_GENERAL_");

        // First reload, which fills the cached fields and creates the child nodes before the relay
        // pane is built.
        tableEntries.Reload();
 
		// Relay pane: one row per relay holding this package, with the per-row status key kept in
		// vecStatus for the state icon.
		tableRelayList = new ConsolePaneDataTable( null,  GetConsole(), "Persistency.DeviceRelayList", true )
		{
			// Offers the two shared publish actions plus a new publish-to-selected-relays action,
			// but only in the same two zones as the General table.
			public Vector GetActionLayer(int iLayer)
			{
                Vector v = new Vector();

                if(iLayer == DynamicActions.ZONE_TABLE_MISC || iLayer == DynamicActions.ZONE_JTREE_MISC) 
                {
                    v.add(actionPublishMaster);
 	    			v.add(actionPublishRelay);
 	    			v.add(new ActionItem( "_ACTION_PUBLISHTOSELECTEDRELAY_PKG_", "_TOOLTIP_PUBLISHTOSELECTEDRELAY_PKG_", "device/packager/package_resendrelay.gif", EVENT_PUBLISHTOSELECTEDRELAY_PKG, owner, 2) {
			            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
			            	setEnabled(fManagePkg);	
			            }
			        }
                	);	
                }
                
                return v;
    		}
    		
			// Clears the rows and replaces vecStatus before querying, so status entries and rows
			// are added in lockstep and GetRowIcon's index stays aligned.
			public void Reload()
			{				
				RemoveAllRows();
				vecStatus = new Vector();
				Hashtable hashtable = new Hashtable();

                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
                
                // first, get the relay ids of the agent in question
                if(clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETRELAYSLIST, hashtable)) 
                {
                	// update status label
                	labelStatus.setText( GetStringPackageStatusFromHash( clientAgent.GetHashTable() ) );

                    // The agent's reply holds the relay entries for the package. They are then
                    // sent to the database proxy to be expanded with device details.
                    Vector vecRelaysID = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if ( vecRelaysID != null )
                    {
                        AgentXmlProxy proxy = GetConsole().GetAgentProxy();
                        
                        Hashtable hash = new Hashtable();
                        hash.put(Handler.DB_PARAM_VALUES, vecRelaysID);

                        // When the database call fails, the agent's own list is used unchanged.
                        // When it succeeds but returns no values, Reload returns without adding
                        // rows and without calling the base Reload.
                        if(proxy.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, hash)) 
                        {
                            // pick the list of matching objects from the results hash
                            vecRelaysID = proxy.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                            if(vecRelaysID == null) 
                            {
                                // show agent error message      
                                System.out.println("*** FAILED !! ************************");
                                return;
                            }
                        }

                        Hashtable hashRelay = null;
                        String strName = null;
                        Vector vec = null;
                        Integer i;

                        // Each relay hash becomes one row. The entries go in the same order as the
                        // visible columns and then the four hidden columns added in
                        // FinishInitialisation, so reordering either side misplaces values.
                        for (int cnt=0;cnt < vecRelaysID.size(); cnt++) 
                        {
                            hashRelay = (Hashtable)vecRelaysID.elementAt(cnt);
                            vec = new Vector();
                            vec.add( (String)hashRelay.get( Handler.DB_PARAM_DEVICENAME ) );
                            // The table shows the localized status text. The raw key goes into
                            // vecStatus so GetRowIcon can compare it against known keys.
                            vec.add( WidgetLocale.Lookup( (String)hashRelay.get( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_RELAYPUBLISHSTATUS ) ) );
                            vecStatus.add( (String)hashRelay.get( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_RELAYPUBLISHSTATUS ) );
                            // The up-to-date value is required. Zero shows the "No" text and any
                            // other number the "Yes" text.
                            vec.add( WidgetLocale.Lookup( ( (Integer) hashRelay.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_UPTODATE) ).intValue() == 0 ? "_MISC_NO_" : "_MISC_YES_" ) );
                            vec.add((Integer) hashRelay.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_RETRYCOUNT));
                          
                           	// Last send time is in seconds and is converted to milliseconds for
                           	// DateTools. For example 60 becomes 60000. Zero or a missing value
                           	// shows a blank cell.
                           	i = (Integer)hashRelay.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_LASTSENDTIME);
                           	if (i != null){
		                       	if ( i.intValue() == 0 ) vec.add("");
		                       	else vec.add(DateTools.FormatMillisAs(i.longValue()*1000, 0, GetConsole()) );
                           	}else vec.add("");

                           	// Hidden cells: relay ID, GUID, address and port, and icon path.
                           	// Removal and publishing to the selected relays read them back by row
                           	// index.
                           	vec.add( (Integer)hashRelay.get( Handler.DB_PARAM_ADMINISTRATED_RELAYID ) );
                           	vec.add( (String)hashRelay.get( Handler.DB_PARAM_ADMINISTRATED_RELAYGUID ) );
                           	vec.add( (String)hashRelay.get( Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT ) );
                           	vec.add( (String)hashRelay.get(Handler.DB_PARAM_OBJECTSMALLICON) );
                            tableRelayList.AddRow(vec);
                        }
                    }
                }

                super.Reload();
			}
			
	        // Icon for the device-name column, loaded from the hidden icon path of that row.
	        public ImageIcon GetRowIcon(int row)
	        {
	 	        return IconTable.LoadImageIcon( (String)colIcon.GetAt(row));
	        }

	        // Column 0 uses the device icon and column 1 a state icon derived from the raw status
	        // key. Every other column gets an empty ImageIcon.
	        public ImageIcon GetRowIcon(int row,int column)
	        {

	            ImageIcon  icon = new ImageIcon();
	            
	        	if(column==0)//device name
		        	icon=GetRowIcon(row);
				else if(column==1){//state
				    String strStatus = (String)vecStatus.elementAt(row);
					// Three spellings count as success, compared without regard to case. Only the
					// publish-failed key shows the critical icon, and any other status, including
					// an empty one, shows the unknown icon.
					if (strStatus.equalsIgnoreCase("_SNPZIP_PUBLISH_STATUSOK_") || 
								(strStatus.equalsIgnoreCase("PublishedOK")) ||
								(strStatus.equalsIgnoreCase("_STATUS_PKGPUBLISHED_")))
							icon=IconTable.LoadImageIcon("patchmanagement/successful.gif");		
						else if (strStatus.equalsIgnoreCase("_STATUS_PKGPUBLISHFAILED_"))
							icon=IconTable.LoadImageIcon("patchmanagement/critical.gif");
						else
							icon=IconTable.LoadImageIcon("patchmanagement/unknown.gif");
				}
				return icon;
			}

            public boolean CanEditSelection()
            {
                return false;
            }
            
            // Destroy is offered whenever at least one relay row is selected. actionPerformed's
            // "event_destroy" branch removes the selected relays.
            public boolean CanDestroySelection()
            {
                int intRowCount = GetSelectedRows().size();
                if( intRowCount > 0 ) return true;
                return false;
            }
            
            public String GetOnlineHelpID() {
                return "swd/swd_con_storagerelays";
            }

		};

		// Visible column order: name, status, up-to-date, retry count, last send time. Relay
		// Reload adds its row cells in this order.
		tableRelayList.SetIsAutoRefresh(true);
		tableRelayList.SetTypeOfAutoRefresh( "NormalAutoRefresh" );
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_ISUPTODATE_"));
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_RETRYCOUNT_"));
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSENDTIME_"));
        
        // The four hidden columns must stay in this order to match the last four cells of each
        // relay row.
        colDeviceID = tableRelayList.AddHiddenColumn("");
        colDeviceGUID = tableRelayList.AddHiddenColumn("");
        colDeviceAddrPort = tableRelayList.AddHiddenColumn("");
        colIcon = tableRelayList.AddHiddenColumn("");
		
        // The relay pane heading shows the package status text that relay Reload writes into
        // labelStatus.
        JPanel panel = new JPanel();
        labelStatus = new JLabel();
        panel.add(labelStatus);
        tableRelayList.SetHeadingPanel(panel);
		
        AddPane(tableRelayList, "_TABNAME_RELAYLIST_");
        
        // Reloads the General table again now that both panes exist.
        tableEntries.Reload();
    }

    /**
     * Builds the descriptors and current values for the package edit popup, shows it, and then
     * refreshes the relative path in the node and both children. It reads fCompression,
     * fDynamicPackage, fMapping and fForceReassign as booleans, so a General reload must have set
     * them first.
     */
    public void AddPopupModification() {
        
		Vector vecData = new Vector();
		Vector vecFields = new Vector();
	    
		Hashtable hashtable=new Hashtable();

	    Vector field;
	    
        // Each descriptor vector holds an attribute key, an attribute type, a Boolean flag and a
        // position index, running from 0 to 11 down the form.
        field = new Vector();
	    field.add("_DB_ATTR_LARGEICON_");
	    field.add(new String(Handler.ATTRTYPE_STRING));
	    field.add(new Boolean(true));
	    field.add( new Integer(0));
	    vecData.add(field);

        field = new Vector();
	    field.add("_DB_ATTR_NAME_");
	    field.add(new String(Handler.ATTRTYPE_STRING));
	    field.add(new Boolean(false));
	    field.add( new Integer(1));
	    vecData.add(field); 
	    
        field = new Vector();
	    field.add("_MISC_COMPRESSION_");
	    field.add(new String(Handler.ATTRTYPE_STRING));
	    field.add(new Boolean(true));
	    field.add( new Integer(2));
	    vecData.add(field);
	    
	    // A user combo adds a count, here 2, followed by that many choice strings, ZIP and PKG.
	    Vector fieldUserCombo= new Vector();
	    fieldUserCombo.add(new String("_DB_ATTR_ARCHIVETYPE_"));
	    fieldUserCombo.add(new String(Handler.ATTRTYPE_USERCOMBO));
	    fieldUserCombo.add(new Boolean(false));
	    fieldUserCombo.add( new Integer(3));
		fieldUserCombo.add( new Integer(2));
		fieldUserCombo.add(new String("ZIP"));
		fieldUserCombo.add(new String("PKG"));
        vecData.add(fieldUserCombo);
        
	    // Virtual Path
	    field = new Vector();
	    field.add("_DB_ATTR_PUBLISHVIRTUALPATH_");
	    field.add(Handler.ATTRTYPE_TEXTANDBUTTON);
	    field.add(new Boolean(true));
	    field.add( new Integer(4));
        field.add("event_button_adddevice");
        field.add("device/client_plus.gif");
        field.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
	    vecData.add(field);
        
	    field = new Vector();
	    field.add("_MISC_DYNAMICPACKAGE_");
	    field.add(new String(Handler.ATTRTYPE_STRING));
	    field.add(new Boolean(true));
	    field.add( new Integer(5));
	    vecData.add(field);
	    
	    // Mapping becomes a choice only when the package is dynamic and mapping is off; otherwise
	    // it is shown as a plain string. For example dynamic=true with mapping=false gives the
	    // choice, while mapping=true gives the string.
	    if(!fMapping && fDynamicPackage){
	    	Vector fieldUserComboMapping= new Vector();
	    	fieldUserComboMapping.add(new String("_MISC_MAPPING_"));
		    fieldUserComboMapping.add(new String(Handler.ATTRTYPE_USERCOMBO));
		    fieldUserComboMapping.add(new Boolean(false));
		    fieldUserComboMapping.add( new Integer(6));
		    fieldUserComboMapping.add( new Integer(2));
		    fieldUserComboMapping.add(WidgetLocale.Lookup("_MISC_ENABLED_"));
	        fieldUserComboMapping.add(WidgetLocale.Lookup("_MISC_DISABLED_"));
	        vecData.add(fieldUserComboMapping);
    	}else{
	    	field = new Vector();
	    	field.add("_MISC_MAPPING_");
		    field.add(new String(Handler.ATTRTYPE_STRING));
		    field.add(new Boolean(true));
		    field.add( new Integer(6));
		    vecData.add(field); 
    	}  	    
	    
	    // Force reassign follows the same rule: a choice only for a dynamic package that does not
	    // yet force reassignment.
	    if(!fForceReassign && fDynamicPackage){
		    Vector fieldUserComboForceReassign= new Vector();
	    	fieldUserComboForceReassign.add(new String("_MISC_FORCEREASSIGN_"));
		    fieldUserComboForceReassign.add(new String(Handler.ATTRTYPE_USERCOMBO));
		    fieldUserComboForceReassign.add(new Boolean(false));
		    fieldUserComboForceReassign.add( new Integer(7));
		    fieldUserComboForceReassign.add( new Integer(2));
		    fieldUserComboForceReassign.add(new String(WidgetLocale.Lookup("_MISC_ENABLED_")));
	        fieldUserComboForceReassign.add(new String(WidgetLocale.Lookup("_MISC_DISABLED_")));
	        vecData.add(fieldUserComboForceReassign);
	    }else{
	        field = new Vector();
		    field.add("_MISC_FORCEREASSIGN_");
		    field.add(new String(Handler.ATTRTYPE_STRING));
		    field.add(new Boolean(true));
		    field.add( new Integer(7));
		    vecData.add(field);
	    }
	    
	    // creation by
	    field = new Vector();
	    field.add("_DB_ATTR_CREATEDBY_");
	    field.add(Handler.ATTRTYPE_STRING);
	    field.add(new Boolean(true));
	    field.add( new Integer(8));
	    vecData.add(field);
	    
        // creation date
	    field = new Vector();
	    field.add("_DB_ATTR_CREATETIME_");
	    field.add(Handler.ATTRTYPE_STRING);
	    field.add(new Boolean(true));
	    field.add( new Integer(9));
	    vecData.add(field);
	    
  	    // modified by
	    field = new Vector();
	    field.add("_DB_ATTR_LASTMODIFIEDBY_");
	    field.add(Handler.ATTRTYPE_STRING);
	    field.add(new Boolean(true));
	    field.add( new Integer(10));
	    vecData.add(field);
	    
        // modification date
	    field = new Vector();
	    field.add("_DB_ATTR_LASTMODIFYTIME_");
	    field.add(Handler.ATTRTYPE_STRING);
	    field.add(new Boolean(true));
	    field.add( new Integer(11));
	    vecData.add(field);

		// Current values are keyed by the same keys as the descriptors. vecFields carries this one
		// hash as the single record being edited.
		hashtable.put("_DB_ATTR_LARGEICON_", GetHeaderIconId());
	    // Uses the same four-character-shorter name as the constructor.
	    hashtable.put("_DB_ATTR_NAME_",strPackageName.substring(0,strPackageName.length()-4));
	    
	    // The four flags are sent as localized enabled or disabled text rather than as booleans,
	    // matching the combo choices built above.
	    if(fCompression) hashtable.put("_MISC_COMPRESSION_", WidgetLocale.Lookup("_MISC_ENABLED_"));
	    else hashtable.put("_MISC_COMPRESSION_", WidgetLocale.Lookup("_MISC_DISABLED_"));
	    if(fDynamicPackage) hashtable.put("_MISC_DYNAMICPACKAGE_", WidgetLocale.Lookup("_MISC_ENABLED_"));
	    else hashtable.put("_MISC_DYNAMICPACKAGE_", WidgetLocale.Lookup("_MISC_DISABLED_"));
	    if(fMapping) hashtable.put("_MISC_MAPPING_", WidgetLocale.Lookup("_MISC_ENABLED_"));
	    else hashtable.put("_MISC_MAPPING_", WidgetLocale.Lookup("_MISC_DISABLED_"));
	    if(fForceReassign) hashtable.put("_MISC_FORCEREASSIGN_", WidgetLocale.Lookup("_MISC_ENABLED_"));
	    else hashtable.put("_MISC_FORCEREASSIGN_", WidgetLocale.Lookup("_MISC_DISABLED_"));
	    
	    hashtable.put("_DB_ATTR_PUBLISHVIRTUALPATH_", strPublishVirtualPath);
	    hashtable.put("_DB_ATTR_ARCHIVETYPE_", strArchiveType);
	    hashtable.put("_DB_ATTR_CREATEDBY_", strCreationBy);
	    hashtable.put("_DB_ATTR_CREATETIME_", strCreationDate);
	    hashtable.put("_DB_ATTR_LASTMODIFIEDBY_", strModifiedBy);
	    hashtable.put("_DB_ATTR_LASTMODIFYTIME_", strLastModificationDate);
		vecFields.add(hashtable);
	    
        // The popup receives the current relative path and the agent so it can apply the edit
        // itself.
        new PackagerCustomEditPopup(vecData, vecFields, GetConsole(), strRelativePath, clientAgent).show();

        // After show returns, the path is re-read and pushed to both child nodes so they address
        // the package under its current path.
        strRelativePath = GetRelativePath();
        packagerCustomConfiguration.SetRelativePath(strRelativePath);
        packagerCustomContents.SetRelativePath(strRelativePath);
      
    }
 
    public String GetNodeIconId() {
        return strNodeIcon;
    }

    public String GetHeaderIconId() {
        return strHeaderIcon;
    }
    
    public String GetObjectType() {
            return Handler.OBJECTTYPE_PACKAGE;
    }
    
    /**
     * The destroy confirmation always lists this one package with its full name and localized
     * type, whatever rows are selected.
     */
    protected void FillOutUserConfirmTable(DataTable table, Vector vecSelectedRows, ConsolePaneDataTable paneDataTable) {
        Vector row = new Vector();
        row.addElement(strPackageName);
        row.addElement(WidgetLocale.Lookup(Handler.OBJECTTYPE_PACKAGE));
        table.AddRow(row);
    }

	/**
	 * True only after a successful publish. Adding files, a successful cancel, editing, destroying
	 * and the rename path reset it, switching the status text back to build progress.
	 */
	private boolean fPublish= false;
    
    /**
     * Shared by the General and relay panes so both offer the same action objects.
     */
    private ActionItem actionPublishMaster;
    private ActionItem actionPublishRelay;
    private ActionItem actionPkgReference;

    /**
     * Command strings carried by the action items and matched in actionPerformed.
     */
    public static final String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
    public static final String EVENT_ADD_FILESTOZIP = "add_files_to_zip";
    public static final String EVENT_PUBLISH_PKG = "event_publish_pkg";
    public static final String EVENT_PUBLISH_RELAY_PKG = "event_publish_relay_pkg";
    public static final String EVENT_PUBLISHTOSELECTEDRELAY_PKG = "event_publishtoselectedrelay_pkg";
    public static final String EVENT_CANCEL_ZIP = "event_cancel_zip";
	public static final String EVENT_PUBLISH_REFERENCE="event_publish_reference";
	
	/**
	 * Status line in the relay pane heading, created in FinishInitialisation and updated by each
	 * relay Reload.
	 */
	private JLabel labelStatus;

    /**
     * Dispatches on the command string. Commands not handled here go to the base class.
     */
    public void actionPerformed(ActionEvent event) {
        
        // Removes the selected relays from the package after a write capability check and a
        // confirmation. The relay list is reloaded whether or not the user confirms.
        if( event.getActionCommand().equals( "event_destroy" ) ) {

            if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
                return;
            }
            Vector selectedRows = tableRelayList.GetSelectedRows();

            int intResult = OptionPane.ShowConfirmCancelDialog(GetConsole(),
                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_STORAGERELAY_"),
                    WidgetLocale.Lookup("_MESSAGEBOX_REMOVERELAY_"),
                    OptionPane.QUESTION_MESSAGE);

            if (intResult == OptionPane.YES_OPTION) {

                Hashtable hashtable = new Hashtable();
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath); // name of the package
                
                Integer iRow;
                Integer iRelay;
                Vector vecSelRows = new Vector();
                
                // Maps each selected row index to its relay ID through the hidden ID column and
                // sends them all in one agent call.
                for(int i = 0; i < selectedRows.size(); i++){
                	iRow = (Integer)selectedRows.elementAt(i);
                	iRelay = (Integer)colDeviceID.GetAt(iRow.intValue());
                	vecSelRows.add(iRelay);
                }
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_RELAYID, vecSelRows);
                if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_REMOVERELAY, hashtable)) {
                    System.out.println("*** Action AGTMOD_ACTNAME_CUSTOM_REMOVERELAY failed");
                }
            }
            tableRelayList.Reload();
        }
        // 'Add Files To Zip Archive' is selected
        else if (event.getActionCommand().equals(EVENT_ADD_FILESTOZIP)) {
			// Clears the published state before adding files, so the status text shows archive
			// construction again.
			fPublish = false;
            AddFilesToZipArchive();
        }
        // 'Cancel Zip Archive' is selected
        else if (event.getActionCommand().equals(EVENT_CANCEL_ZIP)) {

            Hashtable hashtable = new Hashtable();

            hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
            
            if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_CANCELZIPPROCESS, hashtable)) {
                System.out.println("*** Action CUSTOM_CANCELZIPPROCESS failed");
            } else {
                 // The published state is cleared only when the cancel action reaches the agent.
                 fPublish = false;
            }
        }
        // 'Publish Package' is selected
        else if (   event.getActionCommand().equals(EVENT_PUBLISH_PKG) 
        		 || event.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG) 
				 || event.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)
				 || event.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)) {
             // compare the publish virtual path known by the DB with the one of the package,
             // and let the user choose which one to keep if they differ
        	String strOPPackageName = strRelativePath.replaceAll( "^.*[/\\\\]([^/\\\\]*)$", "$1" );
        	Hashtable hashtable = new Hashtable();

            hashtable.put(Handler.DB_PARAM_PACKAGENAME, strOPPackageName);
        	AgentXmlProxy proxy = GetConsole().GetAgentProxy();
            
        	if (proxy.PerformAction( "V64dbGetPackageVirtualPath", hashtable ) == false)
            {
                System.out.println("*** Action DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH failed");
            }
        	else if ( ( proxy.GetLatestResult() == 0 ) && (Boolean)proxy.GetFieldAsVector( Handler.DB_PARAM_RESULT ).elementAt(0) )
        	{
            	String strPublishVirtualPathPDB = (String)( proxy.GetFieldAsVector( Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH ).elementAt(0) );

                Hashtable hashtableRelay = new Hashtable();
                hashtableRelay.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
                
                if ( clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_GETPACKAGEPARAM, hashtableRelay) == false )
                {
                    System.out.println("*** Action CUSTOM_GETPACKAGEPARAM failed");
                }
                else
                {
                    Vector vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
                    if( vecValues == null)
                    {
                        System.out.println("*** FAILED !! ************************");
                    }
                    else
                    {
    	                Hashtable hashtable1 = (Hashtable) vecValues.elementAt(0);
    	                String strPublishVirtualPathCache = (String) hashtable1.get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH);
    	                // Collapses each run of slashes or backslashes and the spaces around it
    	                // into one "/". For example "Apps\\Tools/" becomes "Apps/Tools/".
    	                strPublishVirtualPathCache = strPublishVirtualPathCache.replaceAll( " *[\\\\/]+ *", "/" );
    	                // Adds a leading "/" when the path does not start with one, so
    	                // "Apps/Tools/" becomes "/Apps/Tools/". An empty path becomes "/".
    	                strPublishVirtualPathCache = strPublishVirtualPathCache.replaceAll( "^([^/]|$)", "/$1" );
    	                // Drops one trailing "/", so "/Apps/Tools/" becomes "/Apps/Tools" and "/"
    	                // becomes "", making the cached path comparable with the database's.
    	                strPublishVirtualPathCache = strPublishVirtualPathCache.replaceAll( "/$", "" );
            		
    	                if ( strPublishVirtualPathCache.equals( strPublishVirtualPathPDB ) )
    	                {
    			                // OK, publishVirtualPath field match, continue
    	                }
    	                else
    	                {
    	                    // Paths differ: NO writes the database path into the package, CANCEL
    	                    // aborts the publish, and any other answer keeps the package's own
    	                    // path and continues.
    	                    int intResult = OptionPane.ShowConfirmCancelDialog(GetConsole(),
    	                    		WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISH_VIRTUAL_PATHS_DO_NOT_MATCH_"),
    	                    		WidgetLocale.Lookup("_MESSAGEBOX_TAKE_THE_PACKAGE_VIRTUAL_PATH_"),
    	                            OptionPane.QUESTION_MESSAGE);
    	                    switch ( intResult )
    	                    {
    	                    	case OptionPane.NO_OPTION:
    			                    Hashtable changeVirtualPathHash = new Hashtable();
    			                    changeVirtualPathHash.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
    		                        changeVirtualPathHash.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PUBLISHVIRTUALPATH, strPublishVirtualPathPDB);
    		                        
    		                        if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_CHANGEPACKAGEPUBLISHVIRTUALPATH, changeVirtualPathHash) ) 
    		                        {
    		                            System.out.println("*** Action CUSTOM_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
    		                            // If the package's virtual path cannot be changed,
    		                            // publishing stops here.
    		                            return;
    		                        }
    		                    	break;
    	                    	case OptionPane.CANCEL_OPTION:
    			                    return;
    	                    	default:
    	                    		break;
    	                    }
    	                }
                    }
                }
        	}
        	
            // Asks the agent whether the package can be published. The result code decides whether
            // to go on.
            Hashtable hashtableAvailable = new Hashtable();
            hashtableAvailable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);

            // check if the package is available to be published
            if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_PKGAVAILABLE, hashtableAvailable)){
                System.out.println("*** Action CUSTOM_PKGAVAILABLE failed");
            } else {
                // A non-zero result is logged unless it is 41007. 41003, 41005 and 41006 show the
                // warnings keyed by those message names, and 41004 shows nothing. Only 0 and 41007
                // continue below.
                int nResult = clientAgent.GetLatestResult();
                if(nResult != 0){
                	if(nResult != 41007)
                    	System.out.println("*** No package available to publish : " + nResult);
                    if(nResult == 41003){                    
	                    OptionPane.ShowMessageDialog(GetConsole(),
	                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
	                            WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_EMPTY_"),
	                            OptionPane.WARNING_MESSAGE);
                    } else if(nResult == 41004) {
			// Nothing, no error
                    } else if(nResult == 41005) {
                        OptionPane.ShowMessageDialog(GetConsole(),
	                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
	                            WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_PUBLISHING_"),
	                            OptionPane.WARNING_MESSAGE);
                    } else if(nResult == 41006) {
                        OptionPane.ShowMessageDialog(GetConsole(),
	                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
	                            WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_CANCELLING_"),
	                            OptionPane.WARNING_MESSAGE); 
                    } else if(nResult == 41007) { // this package has been renamed
		    		// A renamed package needs write rights. Without them publishing stops before
		    		// the edit popup opens.
		    		if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
		                return;
		    		}
		    		OptionPane.ShowMessageDialog(GetConsole(),
			                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
			                            WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_FORCE_RENAME_"),
			                            OptionPane.WARNING_MESSAGE);
                    	// Opens the edit popup so the renamed package's properties can be updated,
                    	// then clears the published state and refreshes before publishing
                    	// continues below.
                    	AddPopupModification();
                        fPublish = false;
                        GetParentNode().GetBaseTable().Reload();
                        consoleNodeServices.RefreshCurrentlySelectedPane();
                    }
            	}
	            if(nResult == 0 || nResult == 41007) {// continue if result is SUCCESS (0) or FORCE RENAME					
	            	// make sure the Package does not already exist in the DB
					hashtableAvailable.clear();
	            	hashtableAvailable.put(Handler.DB_PARAM_OPPACKAGENAME, strRelativePath); // full name of the package (sub-directory)
					// Checks by full relative path whether the package already exists in the
					// database. A non-zero result asks the user, and NO aborts. The latest result
					// is read even when the call itself fails.
					if(!proxy.PerformAction("V64dbCheckForNetworkPublish", hashtableAvailable)){
						System.out.println("Failed to call action: CheckForNetworkPublish");
					}
					if(proxy.GetLatestResult() != 0){ // a result of 'zero' means the package does not exist in the DB, so we can proceed
						if(OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_WINTITLE_PACKAGEEXISTS_"), WidgetLocale.Lookup("_POPUP_PACKAGEEXISTS_"), OptionPane.WARNING_MESSAGE) == OptionPane.NO_OPTION){
	                        return;
                        }
	            	}
	            	
                    // Publishing to the selected relays resets and republishes the package on each
                    // selected relay row, using the hidden columns for the relay identity.
                    if(event.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)){
                    //publish to the relay table selection
                    	Vector vecSelRows = tableRelayList.GetSelectedRows();
	                    // No selection ends the handler here, which also skips the final base
	                    // table reload.
	                    if ((vecSelRows == null) || (vecSelRows.size() == 0)){
	                        return;
	                    }

                		Integer IProp = null;
		                Vector vec = new Vector();
                		
		                hashtableAvailable.clear();

                    	Integer intRelayID = null;
                    	String strRelayGUID = null;
                    	String strRelayAddrPort = null;
                    	Integer iRow;
		                for(int j=0;j< vecSelRows.size();j++)
		                {
		                	iRow = (Integer)vecSelRows.elementAt(j);
		                	intRelayID = (Integer)colDeviceID.GetAt(iRow.intValue());
		                	strRelayGUID = (String)colDeviceGUID.GetAt(iRow.intValue());
		                	strRelayAddrPort = (String)colDeviceAddrPort.GetAt(iRow.intValue());
		                	
		                	Hashtable hashRelay = new Hashtable();
                			// Each entry takes the path fresh from GetRelativePath rather than the
                			// cached field.
                			hashRelay.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, GetRelativePath());
		                	hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, intRelayID); 
		                	hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, strRelayGUID);
		                	hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, strRelayAddrPort);
		                	vec.add(hashRelay);
		                }
		                hashtableAvailable.put(Handler.DB_PARAM_VALUES, vec);
                		hashtableAvailable.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUserId());
    					
                    	if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_RESETANDPUBLISH, hashtableAvailable))
                    		System.out.println("***** FAILED TO PUBLISH TO SELECTED RELAY *****");
                    	else if(clientAgent.GetLatestResult() != 0)
                    		OptionPane.ShowMessageDialog(GetConsole(),
                    		        WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
                    		        WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"),
                    		        OptionPane.WARNING_MESSAGE);
                    }
                    else{
	                    // The other three commands publish through one agent call. The relay
	                    // command adds the chosen relays, the reference command adds a reference
	                    // flag, and the master command sends only name and creator.
	                    hashtableAvailable.clear();
		                hashtableAvailable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
	                    hashtableAvailable.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUserId());
	                    if(event.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)){
	                    	// The four relay vectors are reset before the popup, so selections
	                    	// from an earlier publish are not reused.
	                    	vecRelayAddrPort = new Vector();
	                    	vecRelayID = new Vector();
	                    	vecRelayGUID = new Vector();
	                    	vecRelayNatAddrPort = new Vector();		    
	                    	new SelectObjectPopup(GetConsole(),
	                                null,
	                                Handler.OBJECTTYPE_PGPKG,
	                                Handler.OBJECTTYPE_DEVICE,
	                                Handler.OBJECTTYPE_DEVICE_GROUP,
	                                "_WINTITLE_SELECT_ADMINISTRATED_RELAY_",
	                                "_POPUP_SELECTRELAY_NOTE_",
	                                Handler.DB_RELATION_OPPKGDEVICE,
	                                SelectBasePopup.SELECT_ATOM, false ){
				                // Expands the user's selection, which may include device groups,
				                // into relay devices through the database. Each device appends one
				                // entry to each of the four vectors at the same index.
				                public void SaveUserInput(Vector vecUserInput){
				                    AgentXmlProxy proxy = GetConsole().GetAgentProxy();
				                    String strRelayAddrPort;
				                   	Integer i;
					               
					                Hashtable hash = new Hashtable();
					                hash.put(Handler.DB_PARAM_VALUES, vecUserInput);

					                // A failed lookup is only logged. The result field is still
					                // read, and a null list adds nothing.
					                if(proxy.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTFORRELAY, hash) == false) 
					                {
					                    System.out.println("*** Error in package publishing");
					                }
					                // pick the list of matching devices from the results hash
					                vecUserInput = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					                Hashtable hashRelays=null;
					                if(vecUserInput != null)
					                {
					                    for(int j=0;j< vecUserInput.size();j++){
					                    	hashRelays = (Hashtable)vecUserInput.elementAt(j);
					                    	
					                    	strRelayAddrPort= (String)hashRelays.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT);
					                    	i= (Integer)hashRelays.get(Handler.DB_PARAM_OBJECTID);
					                    	String strRelayGUID = (String)hashRelays.get(Handler.DB_PARAM_GLOBALLYUNIQUEID);
					                    	String strRelayNatAddrPort = (String)hashRelays.get(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT);
					
					                    	vecRelayAddrPort.add(strRelayAddrPort);
					                    	vecRelayID.add(i);
					                    	vecRelayGUID.add(strRelayGUID);
					                    	vecRelayNatAddrPort.add(strRelayNatAddrPort);
					                    	
					                    }
					                }
					                hashRelays=null;
				                }
	                    	}.show();
	                    	
	                    	// No relay collected, whether from cancelling or from an empty
	                    	// expansion, ends the publish without any agent call.
	                    	if ( vecRelayAddrPort.size() == 0 )
	                    	{
			                    System.out.println("*** User has Cancelled the operation"); //This is not an error
	                    		return;
	                    	}
	                    	
	                    	Hashtable hashRelay=null;
	                    	Vector vec = new Vector();
			                // Builds one hash per relay from the four parallel vectors at index j.
			                for(int j=0;j< vecRelayAddrPort.size();j++)
			                {
			                	hashRelay = new Hashtable();
		                		hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer)vecRelayID.elementAt(j)); 
			                	hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, (String)vecRelayGUID.elementAt(j));
		                		hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, (String)vecRelayAddrPort.elementAt(j));
		                		hashRelay.put(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT, (String)vecRelayNatAddrPort.elementAt(j));
			                	vec.add(hashRelay);
			                }
			                hashtableAvailable.put(Handler.DB_PARAM_VALUES, vec);
	                    } 
	                    else if(event.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)){
				hashtableAvailable.put(Handler.AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE, new Boolean(true));
	                    }
	                    
		                // After a successful publish the status switches to publish-state
		                // reporting and the visible pane is refreshed. A non-zero result shows the
		                // publish error message instead.
		                if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_PUBLISHPKG, hashtableAvailable))
		                    System.out.println("*** Error in package publishing");
		                else if(clientAgent.GetLatestResult() != 0)
		                    OptionPane.ShowMessageDialog(GetConsole(),
		                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
		                            WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"),
		                            OptionPane.WARNING_MESSAGE);
		                else {
		                    fPublish = true;
		                    consoleNodeServices.RefreshCurrentlySelectedPane();
		                }
		            }
                }
            }
            // Reloads the base table after any publish path that reached the end without
            // returning.
            GetBaseTable().Reload();
        }
        else if (event.getActionCommand().equals(BASE_EVENT_EDIT_PROPERTIES)) {
      	    // Editing requires write rights. After the popup closes, the published state is
      	    // cleared and the parent table and pane are refreshed to show the edited package.
      	    if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
                return;
            }
            AddPopupModification();
    		fPublish = false;
		    GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();
            return;
        }
        else if( event.getActionCommand().equals( "event_properties_in_jtree" ) ) {
      	    // Same as editing from the table, triggered from the tree.
      	    if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
                return;
            }        	
            AddPopupModification();
    		fPublish = false;
            GetParentNode().GetBaseTable().Reload();
		    consoleNodeServices.RefreshCurrentlySelectedPane();
        }
        else if( event.getActionCommand().equals( "event_destroy_in_jtree" ) ) {      	    
        	// Destroying from the tree requires write rights and a confirmation, and deletes the
        	// package as a file entry. The parent reload runs even when the user declines.
        	if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
                return;
            }
            if( GetUserDestroySelfConfirm() ) {
                Hashtable hashtable = new Hashtable();
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, GetRelativePath());
                if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_DESTROY, hashtable)) {
                    System.out.println("*** Action CUSTOM_DESTROY failed");
                }
            }            
    		fPublish = false;
            GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();
        }   
        else if( event.getActionCommand().equals( "event_cut_from_current_table" ) ) {
             
        	// Cut replaces the parent's shared clipboard list. Selected rows are walked from last
        	// to first, and each row index also picks the matching tree child, so table rows and
        	// tree children must be in the same order.
        	packagerTopCustom.vecCopiedPackages = new Vector();
            Vector selectedRows = GetBaseTable().GetSelectedRows();
 
            for( int cnt= selectedRows.size()-1; cnt>=0;cnt--) {
                Hashtable hashtable = new Hashtable();
        		Integer num=(Integer)selectedRows.elementAt(cnt);
                String strName = (String)((GetBaseTable()).GetNamesColumn()).GetAt(num);
                String strIconeType = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(num)).getUserObject()).GetNodeIconId();
                String strFullPath = GetRelativePath();
                // Joins the path with "/" only when the relative path is non-empty. For example
                // "Apps" and "tools" give "Apps/tools", and an empty path gives "tools".
                if ( strFullPath.length() > 0 ) strFullPath += '/';
                strFullPath += strName;
                // A row whose node shows the folder icon is stored as a folder path. Any other row
                // is stored as a file with ".cst" appended, such as "Apps/tools.cst".
                if ( "device/packager/folder.gif".equals(strIconeType) ) {
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strFullPath);
                }
                else {
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
	                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strFullPath + ".cst");
                }
                // Marks every entry as a cut. Paste reads this mark to decide whether to empty the
                // clipboard.
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT,"CUT");
                packagerTopCustom.vecCopiedPackages.add(hashtable);
            }
            GetBaseTable().Reload();
            
        }   
        else if( event.getActionCommand().equals( "event_copy_from_current_table" ) ) {
        	
        	TreePath treepath = GetJTree().getSelectionPath();
            String strPath = treepath.toString();
        	// Copy builds the same entries as cut, marked COPY, so they stay on the clipboard
        	// after pasting.
        	packagerTopCustom.vecCopiedPackages = new Vector();
            Vector selectedRows = GetBaseTable().GetSelectedRows();
            
            for( int cnt= selectedRows.size()-1; cnt>=0;cnt--) {
                Hashtable hashtable = new Hashtable();
            	Integer num=(Integer)selectedRows.elementAt(cnt);
                String strName = (String)((GetBaseTable()).GetNamesColumn()).GetAt(num);
                String strIconeType = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(num)).getUserObject()).GetNodeIconId();
                String strFullPath = GetRelativePath();
                if ( strFullPath.length() > 0 ) strFullPath += '/';
                strFullPath += strName;
                if ( "device/packager/folder.gif".equals(strIconeType) ) {
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strFullPath);
                }
	            else {
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
	                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strFullPath + ".cst");
	            }
                hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT,"COPY");
                packagerTopCustom.vecCopiedPackages.add(hashtable);
            }
    		GetBaseTable().Reload();
        }   
        else if( event.getActionCommand().equals( "event_paste_to_current_table" ) ) {
        	// Pasting requires write rights. Each stored entry gets this node's path as
        	// destination and is sent to the agent one at a time, with failures only logged.
        	if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),Handler.OBJECTTYPE_OPPKG,Handler.CAPOPERATION_WRITE)){
                return;
            }
        	if (packagerTopCustom.vecCopiedPackages.size() > 0){
	        	for( int cnt=0; cnt<packagerTopCustom.vecCopiedPackages.size();cnt++) {
			        Hashtable hashtable = (Hashtable)packagerTopCustom.vecCopiedPackages.elementAt(cnt);
	    	        String strFullPath = GetRelativePath();
                	// The destination is written into the stored hash itself, so pasting the same
                	// copied entries again overwrites it with the new destination.
                	hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strFullPath);
                	if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_PASTE, hashtable)) {
                    	System.out.println("*** Action CUSTOM_COPY failed");
                	}
	            }
	            // Only the first entry's mode is checked, since cut and copy both mark all entries
	            // the same. A cut clipboard is emptied after one paste, while copied entries
	            // remain.
	            if (((String)((Hashtable)packagerTopCustom.vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT)).equals("CUT")) //same cut for all
	            	packagerTopCustom.vecCopiedPackages = new Vector();
	            GetBaseTable().Reload();
            }
            
        }   
        else {
            // Any command not handled above goes to the base class.
            super.actionPerformed(event);
        }
    }

    /**
     * Asks the agent whether the archive is being built. 41004 does nothing, 41005 and 41006 show
     * the publishing or cancelling warning, and any other code opens a remote file browser whose
     * OK adds the chosen files and folders to the package.
     */
    private void AddFilesToZipArchive() {

    	Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
        
        // If the construction check cannot reach the agent, nothing further happens.
        if ( !clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_ISZIPUNDERCONSTRUCTION, hashtable) )
        {
            System.out.println("*** Action CUSTOM_ISZIPUNDERCONSTRUCTION failed");
            return;
        }
        
        int i = clientAgent.GetLatestResult();

        // 41004: nothing to do; publishing or cancelling archives get a message; otherwise browse for files
        if(i != 41004){
	        if(i==41005){
	            OptionPane.ShowMessageDialog(GetConsole(),
	                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
	                    WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_PUBLISHING_"),
	                    OptionPane.WARNING_MESSAGE);
	        }
	        else if(i==41006){
	            OptionPane.ShowMessageDialog(GetConsole(),
	                    WidgetLocale.Lookup("_MESSAGEBOXTITLE_REMOVE_FILESFROMZIP_"),
	                    WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_CANCELLING_"),
	                    OptionPane.WARNING_MESSAGE); 
	        }
	        else {
	        	// set the file path for filebrowsing
	        	Vector vecPath = new Vector();
		        // A single ".*" pattern is passed as the browser's path list.
		        vecPath.add(".*");
	    
		        new RemoteBrowserPopup(WidgetLocale.Lookup("_WINTITLE_ADDFILESTOPKG_POPUP_"), WidgetLocale.Lookup("_TABNAME_ADDFILE_"), GetConsole(),clientAgent, "_NODENAME_AVAILABLEDRIVES_",false,false,true, vecPath) {
		                
		            private JCheckBox CheckBoxFullPath;
		            private JCheckBox CheckBoxFastCreate;
		            
		            // Adds two check boxes under the browser's own controls: full path, which
		            // starts from the EnableFullPath preference, and fast create, which always
		            // starts unchecked.
		            protected void CreateAndPlaceObjects() {
		                super.CreateAndPlaceObjects();
		                
		                JPanel panel = new JPanel(new GridBagLayout());
		                
		                JLabel labelFullPath = new JLabel(WidgetLocale.Lookup("_POPUP_ENABLE_FULLPATH_") + " ");
					    CheckBoxFullPath = new JCheckBox();
					    boolean fFullPath = false;
					    if(GetConsole().GetPreference("EnableFullPath").equals("true")){
					    	fFullPath= true;
					    }
					    CheckBoxFullPath.setSelected(fFullPath);
					    // With mapping on, the full-path box is locked at its preference value.
					    // Its state is still sent on OK.
					    if(fMapping)CheckBoxFullPath.setEnabled(false);
					    
					    JLabel labelFastCreate = new JLabel(WidgetLocale.Lookup("_POPUP_FAST_CREATE_") + " ");
					    CheckBoxFastCreate = new JCheckBox();
					    CheckBoxFastCreate.setSelected(false);
					    
					    // Two rows in a grid bag: labels in column 0, check boxes in column 1 with
					    // extra padding on the right.
					    GridBagConstraints c = new GridBagConstraints();
					 	c.gridx = 0;
					    c.gridy= 0;
					    
					    GridBagConstraints d = new GridBagConstraints();
					    d.gridx = 1;
					    d.gridy= 0;
					    d.insets = new Insets( 5, 5, 5, 10);
					    
					    GridBagConstraints h = new GridBagConstraints();
					 	h.gridx = 0;
					    h.gridy= 1;
					    
					    GridBagConstraints j = new GridBagConstraints();
					    j.gridx = 1;
					    j.gridy= 1;
					    j.insets = new Insets( 5, 5, 5, 10);
					 	
					    panel.add(labelFullPath,c);
					    panel.add(CheckBoxFullPath,d);
					    panel.add(labelFastCreate,h);
					    panel.add(CheckBoxFastCreate,j);
					    
					    superPanel.add(panel, BorderLayout.SOUTH);

		            }

		            // Sends the package path, the current user, both check box states and the
		            // selected folders and files in one agent call. The window closes whether or
		            // not the call succeeds.
		            protected void OkClicked() 
		            {
		            	Hashtable hashtable = new Hashtable();
		            	hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME, strRelativePath);
						hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUser());
						hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_FULLPATH, new Boolean(CheckBoxFullPath.isSelected()));
						hashtable.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_FASTCREATE, new Boolean(CheckBoxFastCreate.isSelected()));

						hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_FOLDERS, GetSelectedFolders());
						hashtable.put(Handler.AGTMOD_PARAM_PACKAGER_FILES, GetSelectedFiles());
		        	                	        
			            if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_ADDFILESTOZIPARCHIVE, hashtable)) 
			            	System.out.println("*** Action CUSTOM_ADDFILESTOZIPARCHIVE failed");
			            
		                CloseWindow();
		                
		            }
		            
				}.show();
	        }
        }
    }
}
