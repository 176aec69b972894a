/*
 * Builds the console node for one MSI package held by a remote agent and wires up its publish,
 * relay, file and clipboard commands. FinishInitialisation asks the agent for the package's file
 * info, adds the configuration and contents child nodes when the package exists, and creates a
 * General table and a Relay list table. The Reload methods of those tables pull package parameters
 * and relay status through AgentXmlProxy actions. The General table's Reload caches the package
 * attributes in fields that AddPopupModification later copies into the edit popup, so the popup
 * shows the values from the latest reload. actionPerformed dispatches on the action command
 * string, checks write capability for most commands, calls agent or console-database actions and
 * then reloads the affected tables, while copy and cut store request tables on the parent
 * PackagerTopMsiCN for paste to replay.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.popup.PackagerMsiEditPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.popup.SelectObjectPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.MsiPackagerUtils;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.RemoteBrowserPopup;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerMsiCN extends  PackagerBase {
	
	/**
	 * FinishInitialisation clears this when the file-info action returns a nonzero result. While
	 * it is false, the General table's Reload adds no rows and only calls the base reload.
	 */
	private boolean fPackageExist = true;	
	private MsiPackagerUtils PackagerMsiUtils;
	private ConsoleNodeServices consoleNodeServices;

	/**
	 * Attribute/value pane on the General tab, rebuilt by its own Reload from the package
	 * parameters.
	 */
	private ConsolePaneDataTable tableEntries;
	/**
	 * Package attributes cached from the last General reload. AddPopupModification copies them
	 * into the edit popup, so they are only set once that reload has run.
	 */
	private String strArchiveType;
	private String strPublishVirtualPath;	
	private String strAuthor;
	private String strCreationDate;
	private String strLastAuthor;
	private String strLastModifiedDate;
	private String strPackageStatus;
	/**
	 * Relay list pane. It has five visible columns followed by four hidden ones, whose DataColumn
	 * handles are kept in the next field for reading per-row relay data.
	 */
	private ConsolePaneDataTable tableRelayList;
	/**
	 * Hidden columns of tableRelayList holding each row's relay ID, GUID, address/port and
	 * small-icon path, in that order. Reload must add the values at matching positions.
	 */
	private DataColumn colDeviceID, colDeviceGUID, colDeviceAddrPort, colIcon;
	/**
	 * Filled by the relay selection popup in actionPerformed. The four vectors are parallel, so
	 * entry i of each describes the same chosen relay.
	 */
	private Vector vecRelayAddrPort;
	private Vector vecRelayID;
	private Vector vecRelayGUID;
	/**
	 * Raw status key for each relay row, parallel to the tableRelayList rows and rebuilt on each
	 * relay reload. GetRowIcon reads it to pick the status icon.
	 */
	private Vector vecStatus;
	private Vector vecRelayNatAddrPort;

	/**
	 * Second group of cached attributes, read from the package-level created/modified keys rather
	 * than the MSI author/date keys above.
	 */
	private String strPackageCreatedBy;	
	private String strPackageCreationDate ;
	private String strPackageModifiedBy ;
	private String strPackageModifiedDate;

	
	/**
	 * Proxy for the agent that holds the package. Package actions in this class go through it,
	 * while database lookups use the console's own agent proxy.
	 */
	private AgentXmlProxy  clientAgent;
	/**
	 * Name as given, including a four-character extension. The display name and the base-class
	 * name drop the last four characters.
	 */
	private String strPackageName;
	/**
	 * Package path from GetRelativePath. It is sent as the package-name parameter in most agent
	 * requests and is refreshed after the edit popup.
	 */
	private String strRelativePath;	

	
	private String strNodeIcon;
	private String strHeaderIcon;
	
	/**
	 * Set by the General reload from the agent's running flag when live status is read. While it
	 * is true, every publish command shows a busy message and stops.
	 */
	private boolean fIsRunning = false;
	private Integer iDeviceId;


	/**
	 * Set true after a successful publish. It is cleared by edits, file additions, deletions and a
	 * failed status query, and it decides whether the General table shows live publish status or
	 * the stored status text.
	 */
	private boolean fPublish = false;
	/**
	 * Parent node that also owns the shared clipboard vector used by copy, cut and paste.
	 */
	private PackagerTopMsiCN packagerTopMsi;
    

	/**
	 * Passes the name without its last four characters to the base class, so strPackageName must
	 * be at least four characters long. For example, 'Setup.msi' becomes 'Setup', and a shorter
	 * name throws StringIndexOutOfBoundsException from substring.
	 */
	public PackagerMsiCN(ConsoleNodeServices consoleNodeServices, AgentXmlProxy  clientAgent,Integer iDeviceId, String strPackageName , 
			String strNodeIcon,String strHeaderIcon,PackagerTopMsiCN packagerTopMsi) {
		super(consoleNodeServices,clientAgent,iDeviceId,strPackageName.substring(0,strPackageName.length()-4),"MSI", new String(),packagerTopMsi,true);
		this.clientAgent = clientAgent;
		this.iDeviceId = iDeviceId;
		this.strPackageName = strPackageName;
		this.strNodeIcon = strNodeIcon;
		this.strHeaderIcon = strHeaderIcon;
		this.consoleNodeServices = consoleNodeServices;
		this.packagerTopMsi = packagerTopMsi;
        GetBaseTable().AddNameColumnDisplay();
		PackagerMsiUtils = new MsiPackagerUtils(this.consoleNodeServices,this.clientAgent);
	}
    
	
	/**
	 * Help topic for the node itself; the relay table overrides this with its own topic.
	 */
	public String GetOnlineHelpID() {
		return "swd/swd_con_packagermsi";
	}
	public Component NodeSelected() {
		return super.NodeSelected();
	}
	
	public boolean CanEditNode() {
		return true;
	}	
	
	
	public boolean CanDestroyNode(){
		return true;
	}
	
	
    /**
     * Must run after construction. It builds the three shared publish actions, loads the package
     * info, adds the child nodes and creates both panes. Both tables' action layers read the
     * action fields it sets, so they must exist before any table is shown.
     */
    public void FinishInitialisation() {
        super.FinishInitialisation();
       
        // Captured so that the anonymous ActionItems and tables can pass this node as their action
        // listener.
        final PackagerMsiCN This = this;
        
    	// Publish-to-master is enabled only when fManagePkg is set and the console user passes the
    	// admin access check for read operations on the master device. The item is disabled first
    	// on every selection change, so a failed check leaves it off.
    	actionPublishMaster = new ActionItem(
	    "_ACTION_PUBLISH_PACKAGE_TO_MASTER_",
	    "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_",
	    "device/packager/package_sendmaster.gif",
	    EVENT_PUBLISH_PKG, This,1){
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {								
				setEnabled(false);
			  if (fManagePkg && ObjectTools.CheckAdminAccess(GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE,GetConsole(),Handler.CAPOPERATION_READ)){
				setEnabled(true);
			  }
		}};
	 			  
        // Relay publish depends only on fManagePkg, with no master access check.
        actionPublishRelay = new ActionItem(
        	    "_ACTION_PUBLISH_RELAY_PKG_",
        	    "_TOOLTIP_PUBLISH_RELAY_PKG_",
        	    "device/packager/package_sendrelay.gif",
        	    EVENT_PUBLISH_RELAY_PKG, This,1){
        			public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {	

        			setEnabled(fManagePkg);
        		}};
        		
			// Package reference uses the same enable rule as publish-to-master. In actionPerformed
			// it sends the same publish request with a reference flag added.
			actionPkgReference = new ActionItem(
			    "_ACTION_PACKAGE_REFERENCE_",
			    "_TOOLTIP_PACKAGE_REFERENCE_",
			    "device/packager/notify_master.png",
			    EVENT_PUBLISH_REFERENCE, This,1){
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {								
						setEnabled(false);
					  if (fManagePkg && ObjectTools.CheckAdminAccess(GetConsole().GetMasterId(), Handler.OBJECTTYPE_DEVICE,GetConsole(),Handler.CAPOPERATION_READ)){
						setEnabled(true);
					  }
				}};
	 			
        // Read once here. The reloads and most action requests reuse this cached value until the
        // edit popup refreshes it.
        strRelativePath =  GetRelativePath();
       
        fPackageExist = true;
    	// A zero result from the file-info action means the package exists, and the configuration
    	// and contents child nodes are added.
    	Hashtable hash = new Hashtable();
		hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
		
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_LOADFILEINFO,hash)){	
			if (clientAgent.GetLatestResult()== 0){
			AddChildNode(new MsiPackageConfigurationCN(GetConsole(),clientAgent,strPackageName,strRelativePath));	
			AddChildNode(new MsiPackageContentsCN(GetConsole(),clientAgent,strRelativePath));
			}else {
				fPackageExist = false;
			}
			
		}else {
			// When the action itself cannot be performed, fPackageExist stays true but no child
			// nodes are added.
			System.out.println("*** Action MSILOADFILEINFO failed.");			
		}
			
		// General tab table. Its rows are rebuilt on every reload, and its misc zones offer Add
		// file plus the three shared publish actions.
		tableEntries = new ConsolePaneDataTable(null, GetConsole(), "Persistency.PackagerMsiCN.tableEntries",true){
		 	// Returns actions only for the table and tree misc zones; any other zone gets an empty
		 	// vector. Add file is created anew on each call, while the publish items are the
		 	// shared fields.
		 	public Vector GetActionLayer(int iActionLayer){
		 		Vector actionItems = new Vector();
		 		if ((iActionLayer == DynamicActions.ZONE_TABLE_MISC)||(iActionLayer == DynamicActions.ZONE_JTREE_MISC)){		 			
		 			actionItems.add(new ActionItem("_ACTION_ADD_FILE_","_TOOLTIP_ADD_FILE_","device/packager/filestozip_add.gif", EVENT_ADD_OPTIONFILE,This,1){
			 					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected){		
			 					  setEnabled(fManagePkg);
			 					}});
		 			actionItems.add(actionPublishMaster);
		 			actionItems.add(actionPublishRelay);
		 			actionItems.add(actionPkgReference);
		 		
		 			}	

		 		return actionItems;
		 	}
		 // Rebuilds the rows only when the package exists and GETPACKPARAM returns a values
		 // vector, whose first element holds all the attributes. Each optional attribute adds a
		 // row only when its key is present, and an empty string shows as a blank value. The base
		 // Reload runs in every case except a missing values vector, which returns early.
		 public void Reload(){
			 if (fPackageExist){
			Hashtable hash1 = new Hashtable();
			hash1.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETPACKPARAM,hash1)){
				Vector itemList = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
				if (itemList == null){
					System.out.println("*** FAILED !! ************************")	;		
					return;
				}
				// Rows are removed only after a values vector has arrived, so a failed request
				// keeps the previous rows on screen.
				this.RemoveAllRows();
				Hashtable hash1a =(Hashtable)itemList.elementAt(0);
				
				// Archive type and publish path rows are added on every successful reload. The
				// path must be non-null because equals is called on it.
				strArchiveType = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE);
				Vector tableRowTwo = new Vector();
				tableRowTwo.add(WidgetLocale.Lookup("_MISC_ARCHIVE_TYPE_"));
				tableRowTwo.add(strArchiveType);
				tableEntries.AddRow(tableRowTwo);
			
				strPublishVirtualPath = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH);
				
				Vector tableRowFive = new Vector();
				tableRowFive.add(WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_"));
				// The top-node name is a locale key, so it is translated; any other path is shown
				// as stored.
				if ((strPublishVirtualPath.equals(Handler.DB_PKGTOPNODE_NAME))){
				tableRowFive.add(WidgetLocale.Lookup(strPublishVirtualPath));
				}else {
				tableRowFive.add(strPublishVirtualPath);	
				}
				tableEntries.AddRow(tableRowFive);
				
				
				// A null value means the agent returned no such attribute, and no row is added.
				// The cached field is still overwritten with that null.
				strAuthor = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_AUTHOR);
				if (strAuthor != null){
					Vector tableRowSix = new Vector();
					tableRowSix.add(WidgetLocale.Lookup("_DB_ATTR_MSICREATEDBY_"));
					if (strAuthor.length()==0){
						tableRowSix.add("");	
					}else {
					tableRowSix.add(strAuthor);
					}
					tableEntries.AddRow(tableRowSix);
				}
				
				strCreationDate = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_CREATION_DATE);
				if (strCreationDate != null){
					Vector  tableRowSeven = new Vector();
					tableRowSeven.add(WidgetLocale.Lookup("_DB_ATTR_MSICREATETIME_"));
					if (strCreationDate.length()==0){
						tableRowSeven.add("");	
					}else {
					  // Dates are formatted for display through DateTools with the console's
					  // settings, while the cached field keeps the raw string for the edit popup.
					  tableRowSeven.add(DateTools.FormatAs(strCreationDate, GetConsole(),false));
					}
					tableEntries.AddRow(tableRowSeven);
				}
				
				strLastAuthor = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_LAST_AUTHOR);
				if (strLastAuthor != null){
					Vector tableRowEight = new Vector();
					tableRowEight.add(WidgetLocale.Lookup("_DB_ATTR_MSIMODIFIEDBY_"));
					if (strLastAuthor.length()==0){
						tableRowEight.add("");	
					}else {
					tableRowEight.add(strLastAuthor);
					}
					tableEntries.AddRow(tableRowEight);
				}
				
				strLastModifiedDate = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_LAST_MODIFIED_DATE);
				if (strLastModifiedDate != null){
					Vector tableRowNine = new Vector();
					tableRowNine.add(WidgetLocale.Lookup("_DB_ATTR_MSIMODIFYTIME_"));
					if (strLastModifiedDate.length()==0){
						tableRowNine.add("");	
					}else {
					tableRowNine.add(DateTools.FormatAs(strLastModifiedDate, GetConsole(),false));
					}
					tableEntries.AddRow(tableRowNine);
				}
				strPackageCreatedBy = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATEDBY);
				if (strPackageCreatedBy != null){
					Vector tableRowTen = new Vector();
					tableRowTen.add(WidgetLocale.Lookup("_DB_ATTR_CREATEDBY_"));
					if (strPackageCreatedBy.length()==0){
						tableRowTen.add("");	
					}else {
					tableRowTen.add(strPackageCreatedBy);
					}
					tableEntries.AddRow(tableRowTen);
				}
				strPackageCreationDate = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGECREATION_DATE);
				if (strPackageCreationDate != null){
					Vector tableRowEleven = new Vector();
					tableRowEleven.add(WidgetLocale.Lookup("_DB_ATTR_CREATETIME_"));
					if (strPackageCreationDate.length()==0){
						tableRowEleven.add("");	
					}else {
					tableRowEleven.add(DateTools.FormatAs(strPackageCreationDate,GetConsole(),false));
					}
					tableEntries.AddRow(tableRowEleven);
				}
				strPackageModifiedBy = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIEDBY) ;
				if (strPackageModifiedBy != null){
					Vector tableRowTwelve = new Vector();
					tableRowTwelve.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFIEDBY_"));
					if (strPackageModifiedBy.length()==0){
						tableRowTwelve.add("");	
					}else {
					tableRowTwelve.add(strPackageModifiedBy);
					}
					tableEntries.AddRow(tableRowTwelve);
				}
				
				strPackageModifiedDate = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGEMODIFIED_DATE) ;
			    if (strPackageModifiedDate != null){
					Vector tableRowThirteen = new Vector();
					tableRowThirteen.add(WidgetLocale.Lookup("_DB_ATTR_LASTMODIFYTIME_"));
					if (strPackageModifiedDate.length()==0){
						tableRowThirteen.add("");	
					}else {
					tableRowThirteen.add(DateTools.FormatAs(strPackageModifiedDate, GetConsole(),false));
					}
					tableEntries.AddRow(tableRowThirteen);
				}
				
				
				
				// The status row appears only when the agent returns a status key. Its value comes
				// from a live publish-status query when fPublish is set, and otherwise from the
				// stored status key plus construction progress.
				strPackageStatus = (String)hash1a.get(Handler.AGTMOD_PARAM_PACKAGERMSI_STATUS);
			
				if (strPackageStatus != null){
					Vector tableRowFourteen = new Vector();
					tableRowFourteen.add(WidgetLocale.Lookup("_DB_ATTR_PACKAGE_STATUS_"));
			      Hashtable hash2 =new Hashtable();
				  hash2.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);	    
				  // GETPUBLISHSTATUS is sent even when fPublish is false. A failed call clears
				  // fPublish, so the stored-status branch is used.
				  if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETPUBLISHSTATUS, hash2)){
					 System.out.println("*** Action MSI_GETPUBLISHSTATUS failed");
					 fPublish= false;
				  }
				  if (fPublish){
				  // The status number stays 0 and maps to ReadyToPublish when the response carries
				  // no running flag or no number.
				  int iStatusNumber =0;

				fIsRunning = false;
				// The running flag and status number are read from the fields of the
				// GETPUBLISHSTATUS response. The number is read only when the running flag is
				// present.
				Vector itemListRunning = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);    
			 	if (itemListRunning != null){
					fIsRunning = ((Boolean)itemListRunning.elementAt(0)).booleanValue();
					Vector itemListNumber = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER);
					if (itemListNumber != null){
						iStatusNumber = ((Integer)itemListNumber.elementAt(0)).intValue();
					}	
			  	}
			 	   // 0 shows ready; 1 shows sending while running and an error once stopped; 2
			 	   // shows complete; 3 shows status OK; any other number shows an error.
			 	   if (iStatusNumber == 0){
						tableRowFourteen.add(WidgetLocale.Lookup("ReadyToPublish"));
			 	   }else if(iStatusNumber ==1){
					 if (fIsRunning){
					tableRowFourteen.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_SENDING_"));
					 }else {
					tableRowFourteen.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));	 	 	 
					 }
			 	  }else if(iStatusNumber ==2){
					tableRowFourteen.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_COMPLETE_"));	 
			 	  }else if(iStatusNumber ==3){
					tableRowFourteen.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_STATUSOK_"));
			 	  }else{
					tableRowFourteen.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));
			 	  }
				  }else {
					// Stored-status branch: an empty key shows a blank, otherwise the key is
					// translated.
					String displayString;
					if (strPackageStatus.length()==0){
					displayString = "";   
					}else {
					displayString = WidgetLocale.Lookup(strPackageStatus);
					}
					// Progress is appended only when both sizes are present and the total is
					// nonzero, which keeps the division away from zero.
					Long ConstructionSize = (Long)hash1a.get(Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE);
					Long ConstructionDoneSize = (Long)hash1a.get(Handler.AGTMOD_PARAM_PACKAGER_CONSTRUCTION_SIZE_DONE);
					if (ConstructionSize != null && ConstructionDoneSize != null){
						if (ConstructionSize.longValue() != 0){
							// Show construction progress as a percentage clamped to 0..100
							displayString += " (";
							// For example, 30 done of 120 gives 30 / 120.0 * 100 = 25, so ' (25%)'
							// follows the status text. Dividing as double keeps the fraction until
							// the cast truncates it.
							int iPercent = (int)(ConstructionDoneSize.longValue() / (double)ConstructionSize.longValue() * 100);
							if (iPercent < 0) iPercent  = 0;
							if (iPercent > 100) iPercent  = 100;
							displayString += iPercent;
							displayString += "%)";
						}
					}
					tableRowFourteen.add(displayString);
					} 
				tableEntries.AddRow(tableRowFourteen);
				}
			 }
			}
			super.Reload();
		 }
		 
		// Opening properties on a General row opens the package edit popup.
		public void PropertiesInvoked() {
			AddPopupModification();
		}

        // Editing follows fManagePkg, and destroy is never offered from this table.
        public boolean CanEditSelection(){
        	return fManagePkg;
        }
		  
        public boolean CanDestroySelection(){
        	return false;
        }
        // Cut is offered for any selection of one or more rows.
        public boolean CanCutSelection() {
			if (GetSelectedRows().size() > 0) return true;
			return false;
		}


		 
	};
		 // Each row added by Reload holds one value per column: attribute first, value second.
		 tableEntries.SetIsAutoRefresh(true);
		 tableEntries.SetTypeOfAutoRefresh("NormalAutoRefresh");                
		 tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTE_"));
		 tableEntries.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUE_"));
		 AddPane(tableEntries, "_TABNAME_GENERAL_");
		 
		 // Relay list tab: one row per relay assigned to the package. It offers the shared master
		 // and relay publish actions plus a re-publish to the selected relays.
		 tableRelayList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DeviceRelayList",true){
		 	public Vector GetActionLayer(int iActionLayer){
		 		Vector actionItems = new Vector();
		 		if ((iActionLayer == DynamicActions.ZONE_TABLE_MISC)||(iActionLayer == DynamicActions.ZONE_JTREE_MISC)){	
		 			actionItems.add(actionPublishMaster);
		 			actionItems.add(actionPublishRelay);
		 			actionItems.add(new ActionItem("_ACTION_PUBLISHTOSELECTEDRELAY_PKG_","_TOOLTIP_PUBLISHTOSELECTEDRELAY_PKG_","device/packager/package_resendrelay.gif", EVENT_PUBLISHTOSELECTEDRELAY_PKG,This,2){
			 					public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected){		
			 					  setEnabled(fManagePkg);
			 					}});
		 		
		 			}	

		 		return actionItems;
		 	}
		 // Clears the rows and the status vector together so they stay parallel. Relays from
		 // GETRELAYSLIST are passed to the console's GETDEVICEINFO for device names and details.
		 // If that action cannot be performed, the agent's list is used as is, but a performed
		 // action that returns no values ends the reload before the base Reload.
		 public void Reload(){
			 RemoveAllRows();
			 vecStatus = new Vector();
			Hashtable hash = new Hashtable();
			hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
			if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETRELAYSLIST,hash)){
				Vector itemList = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
				if (itemList != null){
					AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();
					Hashtable itemInfo = new Hashtable();
					itemInfo.put(Handler.DB_PARAM_VALUES, itemList);
					if (consoleAgent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, itemInfo)){
						itemList = consoleAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					    if (itemList == null){
					    	System.out.println("*** FAILED !! ************************")	;		
						return;
					    }
					}
				Hashtable data =null;
			// Each row must follow the column order: name, translated status, up-to-date, retry
			// count, last send time, then the hidden ID, GUID, address/port and icon.
			for (int i = 0; i < itemList.size(); i++) {
				data = (Hashtable)itemList.elementAt(i);
				Vector tableRow = new Vector();
				tableRow.add((String)data.get(Handler.DB_PARAM_DEVICENAME));	
				tableRow.add(WidgetLocale.Lookup((String)data.get(Handler.AGTMOD_PARAM_PACKAGERMSI_RELAYPUBLISHSTATUS)));	
				// The raw key is kept alongside the translated text because icon selection
				// compares keys, not display strings.
				vecStatus.add((String)data.get(Handler.AGTMOD_PARAM_PACKAGERMSI_RELAYPUBLISHSTATUS));
				// An up-to-date value of 0 shows No and any other number shows Yes. The value is
				// unboxed directly, so the key must be present.
				Boolean isUptoDate = ((Integer)data.get(Handler.AGTMOD_PARAM_PACKAGERMSI_UPTODATE)).intValue() == 0? false : true;
				tableRow.add(WidgetLocale.Lookup( (!isUptoDate ? "_MISC_NO_" : "_MISC_YES_")));	
				tableRow.add((Integer)data.get(Handler.AGTMOD_PARAM_PACKAGERMSI_RETRYCOUNT));
                // Send times arrive in seconds and are widened to long before multiplying by 1000,
                // so large values stay exact. For example, 3,000,000 s becomes 3,000,000,000 ms,
                // beyond the int maximum of 2,147,483,647. Zero or a missing value leaves the cell
                // blank.
                Integer lastSendTime = (Integer)data.get(Handler.AGTMOD_PARAM_PACKAGERMSI_LASTSENDTIME);
                if (lastSendTime != null){
                	if (lastSendTime.intValue()	== 0) tableRow.add("");	
                	else tableRow.add(
                			DateTools.FormatMillisAs(
                					((long)lastSendTime.intValue())*1000,
                					0,
                					GetConsole()
                			));	
                } else tableRow.add("");
				
				tableRow.add((Integer)data.get(Handler.DB_PARAM_ADMINISTRATED_RELAYID));
				tableRow.add((String)data.get(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID));
				tableRow.add((String)data.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT));
				tableRow.add((String)data.get(Handler.DB_PARAM_OBJECTSMALLICON));
                tableRelayList.AddRow(tableRow);
			}	
				}
			}
			super.Reload();
		 }
		 
		 
	 	// Column 0 uses the icon path stored in the row's hidden icon column.
	 	public ImageIcon GetRowIcon(int iRow) {
	 		return IconTable.LoadImageIcon((String)colIcon.GetAt(iRow));
	 	}
	 	
	 	// Column 1 compares the raw status case-insensitively: the three published-OK keys show
	 	// the success icon, the failed key shows the critical icon, and anything else shows the
	 	// unknown icon. Other columns get an empty ImageIcon.
	 	public ImageIcon GetRowIcon(int iRow, int iCol) {
	 		 ImageIcon icon = new ImageIcon();
	 		if ( iCol == 0 ){ 
	 		 icon = GetRowIcon(iRow);
	 		} else if ( iCol == 1 ){
	 		 String status = (String)vecStatus.elementAt(iRow);
	 		 if ( status.equalsIgnoreCase("_SNPZIP_PUBLISH_STATUSOK_")|| status.equalsIgnoreCase("PublishedOK") || status.equalsIgnoreCase("_STATUS_PKGPUBLISHED_")) {
	 		  icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
	 		 }else if ( status.equalsIgnoreCase("_STATUS_PKGPUBLISHFAILED_") ) {
	 		  icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
	 		 }else {
	 		  icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");	
	 		 }
	 		}
	 		return icon;
	 	}
	 	 
	    // Any relay selection enables destroy, which actionPerformed handles by removing those
	    // relays from the package. Editing relay rows is never allowed.
	    public boolean CanDestroySelection() {
	 		if (GetSelectedRows().size() > 0) return true;
	 		return false; 
	 	}   
	    
	    public boolean CanEditSelection() {	
	 		return false;
	 	}
		public String GetOnlineHelpID() {
			return "swd/swd_con_storagerelays";
		}
	 
		 
	};
	// The four hidden columns follow the five visible ones. Their handles are read by GetRowIcon
	// and by the remove and re-publish commands.
	tableRelayList.SetIsAutoRefresh(true);
	tableRelayList.SetTypeOfAutoRefresh("NormalAutoRefresh");  
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_ISUPTODATE_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_RETRYCOUNT_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSENDTIME_"));
	colDeviceID = tableRelayList.AddHiddenColumn("");
	colDeviceGUID = tableRelayList.AddHiddenColumn("");
	colDeviceAddrPort = tableRelayList.AddHiddenColumn("");
	colIcon = tableRelayList.AddHiddenColumn("");
	AddPane(tableRelayList, "_TABNAME_RELAYLIST_");	    
		 
		 
		}
	
    /**
     * Builds the edit popup input: a vector of twelve attribute definitions and one hashtable of
     * current values keyed by the same attribute names. Each definition holds the key, the
     * attribute type, a Boolean flag and its position from 0 to 11, with extra entries for the
     * combo and text-and-button fields. The values come from the fields cached by the last General
     * reload.
     */
    public void	AddPopupModification(){
    	
       Vector vecDefinitions = new Vector();
	   Vector vecValues = new Vector();
	   Hashtable ht = new Hashtable();
	
	   Vector attrDefinitionName = new Vector();
	   attrDefinitionName.add("_DB_ATTR_LARGEICON_");
	   attrDefinitionName.add(new String(Handler.ATTRTYPE_STRING));
	   attrDefinitionName.add(new Boolean(true));
	   attrDefinitionName.add(new Integer(0));
	   vecDefinitions.add(attrDefinitionName);
	   
	   Vector attrDefinitionNames = new Vector();
	   attrDefinitionNames.add("_DB_ATTR_NAME_");
	   attrDefinitionNames.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionNames.add(new Boolean(false));
	   attrDefinitionNames.add(new Integer(1));
	   vecDefinitions.add(attrDefinitionNames);
	 
	   Vector archiveType = new Vector();
	   archiveType.add("_DB_ATTR_ARCHIVETYPE_");
	   archiveType.add(Handler.ATTRTYPE_USERCOMBO);
	   archiveType.add(new Boolean(false));
	   archiveType.add(new Integer(2));
	   // The combo entry appends the number 2 and then its two choices, ZIP and PKG.
	   archiveType.add(new Integer(2));
	   archiveType.add(new String("ZIP"));
	   archiveType.add(new String("PKG"));
	   vecDefinitions.add(archiveType);
	  
	   Vector publishVirtualPath = new Vector();
	   publishVirtualPath.add("_DB_ATTR_PUBLISHVIRTUALPATH_");
	   // The text-and-button entry appends the button's event name, icon path and tooltip key
	   // after the common fields.
	   publishVirtualPath.add(Handler.ATTRTYPE_TEXTANDBUTTON);
	   publishVirtualPath.add(new Boolean(false));
	   publishVirtualPath.add(new Integer(3));
	   publishVirtualPath.add("event_button_adddevice");
	   publishVirtualPath.add("device/client_plus.gif");
	   publishVirtualPath.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");

	   vecDefinitions.add(publishVirtualPath);
	   
	   Vector attrDefinitionCreatedBy = new Vector();
	   attrDefinitionCreatedBy.add("_DB_ATTR_MSICREATEDBY_");
	   attrDefinitionCreatedBy.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionCreatedBy.add(new Boolean(true));
	   attrDefinitionCreatedBy.add(new Integer(4));
	   vecDefinitions.add(attrDefinitionCreatedBy);
	   
	   Vector attrDefinitionCreatedTime= new Vector();
	   attrDefinitionCreatedTime.add("_DB_ATTR_MSICREATETIME_");
	   attrDefinitionCreatedTime.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionCreatedTime.add(new Boolean(true));
	   attrDefinitionCreatedTime.add(new Integer(5));
	   vecDefinitions.add(attrDefinitionCreatedTime);
	   
	   Vector attrDefinitionModifiedBy= new Vector();
	   attrDefinitionModifiedBy.add("_DB_ATTR_MSIMODIFIEDBY_");
	   attrDefinitionModifiedBy.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionModifiedBy.add(new Boolean(true));
	   attrDefinitionModifiedBy.add(new Integer(6));
	   vecDefinitions.add(attrDefinitionModifiedBy);
	   
	   Vector attrDefinitionModifiedTime= new Vector();
	   attrDefinitionModifiedTime.add("_DB_ATTR_MSIMODIFYTIME_");
	   attrDefinitionModifiedTime.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionModifiedTime.add(new Boolean(true));
	   attrDefinitionModifiedTime.add(new Integer(7));
	   vecDefinitions.add(attrDefinitionModifiedTime);
	 
	   
	   Vector attrDefinitionPackageCreatedBy= new Vector();
	   attrDefinitionPackageCreatedBy.add("_DB_ATTR_CREATEDBY_");
	   attrDefinitionPackageCreatedBy.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionPackageCreatedBy.add(new Boolean(true));
	   attrDefinitionPackageCreatedBy.add(new Integer(8));
	   vecDefinitions.add(attrDefinitionPackageCreatedBy);
	   
	   Vector attrDefinitionPackageCreatedTime= new Vector();
	   attrDefinitionPackageCreatedTime.add("_DB_ATTR_CREATETIME_");
	   attrDefinitionPackageCreatedTime.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionPackageCreatedTime.add(new Boolean(true));
	   attrDefinitionPackageCreatedTime.add(new Integer(9));
	   vecDefinitions.add(attrDefinitionPackageCreatedTime);
	   
	   Vector attrDefinitionPackageModifiedBy= new Vector();
	   attrDefinitionPackageModifiedBy.add("_DB_ATTR_LASTMODIFIEDBY_");
	   attrDefinitionPackageModifiedBy.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionPackageModifiedBy.add(new Boolean(true));
	   attrDefinitionPackageModifiedBy.add(new Integer(10));
	   vecDefinitions.add(attrDefinitionPackageModifiedBy);
	   
	   Vector attrDefinitionPackageModifiedTime= new Vector();
	   attrDefinitionPackageModifiedTime.add("_DB_ATTR_LASTMODIFYTIME_");
	   attrDefinitionPackageModifiedTime.add(Handler.ATTRTYPE_STRING);
	   attrDefinitionPackageModifiedTime.add(new Boolean(true));
	   attrDefinitionPackageModifiedTime.add(new Integer(11));
	   vecDefinitions.add(attrDefinitionPackageModifiedTime);
	 
	   ht.put("_DB_ATTR_LARGEICON_", GetHeaderIconId());
	   // The name offered for editing drops the last four characters, the same way the constructor
	   // does.
	   ht.put("_DB_ATTR_NAME_",strPackageName.substring(0,strPackageName.length()-4));
	   ht.put("_DB_ATTR_ARCHIVETYPE_",strArchiveType);
	   ht.put("_DB_ATTR_PUBLISHVIRTUALPATH_",strPublishVirtualPath);
	   ht.put("_DB_ATTR_MSICREATEDBY_",strAuthor);
	   ht.put("_DB_ATTR_MSICREATETIME_",strCreationDate);
	   ht.put("_DB_ATTR_MSIMODIFIEDBY_",strLastAuthor);
	   ht.put("_DB_ATTR_MSIMODIFYTIME_",strLastModifiedDate);
	   	   
	   ht.put("_DB_ATTR_CREATEDBY_",strPackageCreatedBy);
	   ht.put("_DB_ATTR_CREATETIME_",strPackageCreationDate);
	   ht.put("_DB_ATTR_LASTMODIFIEDBY_",strPackageModifiedBy);
	   ht.put("_DB_ATTR_LASTMODIFYTIME_",strPackageModifiedDate);
	   vecValues.add(ht);
	   
	   PackagerMsiEditPopup msiGroupPop = new PackagerMsiEditPopup(vecDefinitions,vecValues,GetConsole(),strRelativePath,clientAgent);
	   msiGroupPop.show();
		
	   // Re-read after the popup so that later requests use the node's current relative path.
	   strRelativePath =  GetRelativePath();
       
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
	 * Destroy confirmation for this node shows one row: the full package name and the translated
	 * package type.
	 */
	protected void FillOutUserConfirmTable(DataTable confirmTable, Vector v, ConsolePaneDataTable dataTableSelection) {
		Vector item = new Vector();
		item.addElement(strPackageName);
		item.addElement(WidgetLocale.Lookup(Handler.OBJECTTYPE_PACKAGE));
		confirmTable.AddRow(item);
	}
	


	/**
	 * Action command strings. The items built in FinishInitialisation fire them, and
	 * actionPerformed matches the incoming command against them.
	 */
	public static final String EVENT_PUBLISH_PKG =  "event_publish_pkg";
	public static final String EVENT_PUBLISH_RELAY_PKG =  "event_publish_relay_pkg";
	public static final String EVENT_PUBLISHTOSELECTEDRELAY_PKG =  "event_publishtoselectedrelay_pkg";
	public static final String EVENT_ADD_OPTIONFILE = "event_add_optionfile";
	public static final String BASE_EVENT_EDIT_PROPERTIES = "event_edit_properties";
	public static final String EVENT_PUBLISH_REFERENCE ="event_publish_reference";
	/**
	 * Created in FinishInitialisation and shared by both tables' action layers, so both panes show
	 * the same item objects with the same enable state.
	 */
	private ActionItem actionPublishMaster;
	private ActionItem actionPublishRelay;
	private ActionItem actionPkgReference;
	/**
	 * Single dispatcher for all commands of this node. Any command not matched here falls through
	 * to the base class.
	 */
	public void actionPerformed(ActionEvent event)	{
		// Destroy from the relay list removes the selected relays from the package after a confirm
		// dialog. The list reloads even when the user declines.
		if (event.getActionCommand().equals("event_destroy"))	{
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
			Vector selectedRows = tableRelayList.GetSelectedRows();
			if (OptionPane.ShowConfirmCancelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_STORAGERELAY_"),
					WidgetLocale.Lookup("_MESSAGEBOX_REMOVERELAY_"), OptionPane.QUESTION_MESSAGE) ==
					OptionPane.YES_OPTION ){	
			Hashtable hash = new Hashtable();
			hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
			Vector vecDeviceId = new Vector();
		    // Selected row indexes are mapped to relay IDs through the hidden ID column.
		    for (int i = 0; i < selectedRows.size(); i++) {
				Integer row = (Integer)selectedRows.elementAt(i);
				vecDeviceId.add((Integer)colDeviceID.GetAt(row.intValue()));
			}
		    hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_RELAYID, vecDeviceId);	
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_REMOVERELAY,hash)){
				System.out.println("*** Action AGTMOD_ACTNAME_MSI_REMOVERELAY failed");
			 }			
			}
	      tableRelayList.Reload();
	
		}else if ((event.getActionCommand().equals(EVENT_PUBLISH_PKG))||(event.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG))||(event.getActionCommand().equals(EVENT_PUBLISH_REFERENCE))||(event.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG))){
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
		// fIsRunning comes from the last General reload, so a publish started since then is
		// noticed only after the next reload.
		if (fIsRunning){
			OptionPane.ShowMessageDialog(
					consoleNodeServices,					
			        WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
					WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_BUSY_"),
					  OptionPane.INFORMATION_MESSAGE
			);
			return;
		}

			// When the package's publish virtual path differs from the one in the database, offer to take the database one
			String packageName = strRelativePath.replaceAll("^.*[/\\\\]([^/\\\\]*)$", "$1");
			Hashtable hashVirtualPath = new Hashtable();
			hashVirtualPath.put(Handler.DB_PARAM_PACKAGENAME, packageName);
			AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();
			// The comparison happens only when the lookup result is 0 and the returned result flag
			// is true. When the lookup action cannot be performed, the check is skipped and
			// publishing continues.
			if (!consoleAgent.PerformAction("V64dbGetPackageVirtualPath", hashVirtualPath)){
				System.out.println("*** Action DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH failed");
			}else if (consoleAgent.GetLatestResult() == 0
					&& ((Boolean)consoleAgent.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0)).booleanValue()){
				String dbVirtualPath = (String)consoleAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH).elementAt(0);
				Hashtable hashParam = new Hashtable();
				hashParam.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
				if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_GETPACKPARAM,hashParam)){
					System.out.println("*** Action MSI_GETPACKAGEPARAM failed");
				}else {
					Vector itemList = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
					if (itemList == null){
						System.out.println("*** FAILED !! ************************");
					}else {
						// Normalizes the package's path before comparing. Runs of slashes or
						// backslashes with surrounding spaces become one '/', a leading '/' is
						// added, and a trailing '/' is dropped. For example, 'Apps / Office/'
						// becomes 'Apps/Office/', then '/Apps/Office/', then '/Apps/Office'.
						String pkgVirtualPath = ((String)((Hashtable)itemList.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH))
								.replaceAll(" *[\\\\/]+ *", "/").replaceAll("^([^/]|$)", "/$1").replaceAll("/$", "");
						if (!pkgVirtualPath.equals(dbVirtualPath)){
							// No writes the database path into the package and records the current
							// user; a failed write stops the publish. Cancel stops. Any other
							// answer publishes with the package's own path.
							switch (OptionPane.ShowConfirmCancelDialog(GetConsole(),
									WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISH_VIRTUAL_PATHS_DO_NOT_MATCH_"),
									WidgetLocale.Lookup("_MESSAGEBOX_TAKE_THE_PACKAGE_VIRTUAL_PATH_"), OptionPane.QUESTION_MESSAGE)){
							case OptionPane.NO_OPTION: {
								Hashtable hashChange = new Hashtable();
								hashChange.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
								hashChange.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PUBLISHVIRTUALPATH,dbVirtualPath);
								hashChange.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,consoleNodeServices.GetCurrentUser());
								if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_CHANGEPACKAGEPUBLISHVIRTUALPATH,hashChange)){
									System.out.println("*** Action MSI_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
									return;
								}
								break;
							}
							case OptionPane.CANCEL_OPTION:
								return;
							default:
								break;
							}
						}
					}
				}
			}
				
			// The availability result decides whether publishing goes ahead. 0 continues; 35003
			// warns, opens the edit popup and then still continues; any other nonzero result only
			// warns. When the action itself cannot be performed, nothing is published.
			Hashtable hash =new Hashtable();
	    	hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
	    	if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_PKGAVAILABLE,hash)){
			System.out.println("*** Action MSI_PKGAVAILABLE failed");
			}else {
				int result =clientAgent.GetLatestResult();
			if (result == 35003 ){	
				if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
					return;
				}
				OptionPane.ShowMessageDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_FORCE_RENAME_"),
                        OptionPane.WARNING_MESSAGE
                );
				AddPopupModification();
				fPublish = false;	
                // The parent table and the selected pane are refreshed so that changes made in the
                // edit popup show before publishing continues.
                GetParentNode().GetBaseTable().Reload();
                consoleNodeServices.RefreshCurrentlySelectedPane();
			
				
			}else if (result != 0){
				System.out.println("*** No package available to publish");			 
				OptionPane.ShowMessageDialog(
                        GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_UNDERCONSTRUCTION_"),
                        OptionPane.WARNING_MESSAGE
                );
			}
			
			// Before publishing, the console database is asked about a network publish of this
			// path. A nonzero result asks the user for confirmation, and No cancels the command.
			if (result == 0 || result == 35003){
				hash.clear();
				hash.put(Handler.DB_PARAM_OPPACKAGENAME,strRelativePath);
				if (!consoleAgent.PerformAction("V64dbCheckForNetworkPublish", hash)){
					System.out.println("Failed to call action: CheckForNetworkPublish");
				}
				if (consoleAgent.GetLatestResult()!= 0){
					 int option = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_WINTITLE_PACKAGEEXISTS_"), WidgetLocale.Lookup("_POPUP_PACKAGEEXISTS_"), OptionPane.WARNING_MESSAGE);
					 if (option == OptionPane.NO_OPTION) return;
					
				}
			// Re-publish needs a non-empty relay selection. Each selected row becomes one entry
			// with the package path and the relay ID, GUID and address/port from the hidden
			// columns, all sent in one RESETANDPUBLISH request with the current user ID.
			if (event.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)){
				Vector selectedRows = tableRelayList.GetSelectedRows();
				
			    if (selectedRows == null || selectedRows.size() == 0)
			    	return;
			
			Vector relayInfoList = null;
			
			Vector values = new Vector();
			// The shared request table is cleared so that the earlier package-name key is not sent
			// alongside the values list.
			hash.clear();
			for (int i = 0; i < selectedRows.size(); i++) {
				Integer i1 = (Integer)selectedRows.elementAt(i);
				Integer relayDeviceID = (Integer)colDeviceID.GetAt(i1.intValue());
				String relayDeviceGUID = (String)colDeviceGUID.GetAt(i1.intValue());
				String relayDeviceAddrPort = (String)colDeviceAddrPort.GetAt(i1.intValue());
				
				Hashtable relayInfo = new Hashtable();
				relayInfo.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME, GetRelativePath());
				relayInfo.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, relayDeviceID);
				relayInfo.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, relayDeviceGUID);
				relayInfo.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, relayDeviceAddrPort);
				values.add(relayInfo);
			}
			
			hash.put(Handler.DB_PARAM_VALUES,values);
		
			hash.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUserId());
			
            if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_RESETANDPUBLISH, hash)) {
				
				System.out.println("***** FAILED TO PUBLISH TO SELECTED RELAY *****");
			      } else if (clientAgent.GetLatestResult() != 0) {
				OptionPane.ShowMessageDialog(GetConsole(),
				    WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
				    WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"), OptionPane.WARNING_MESSAGE);
			      }

            
		}else{
				// The other publish commands send one PUBLISHPKG request keyed by the package path
				// and current user ID. Relay publish adds the chosen relays, and reference publish
				// adds a reference flag.
				hash.clear();
				hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
				hash.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,GetConsole().GetCurrentUserId());
				Vector values = null;
				if (event.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)){		
					// The four relay vectors are reset before the popup, so an empty list
					// afterwards means no relay was gathered and the publish stops.
					vecRelayAddrPort = new Vector();
					vecRelayID = new Vector();
					vecRelayGUID = new Vector();
					vecRelayNatAddrPort = new Vector();
					new SelectObjectPopup(GetConsole(),null,Handler.OBJECTTYPE_PGPKG,
							 Handler.OBJECTTYPE_DEVICE,Handler.OBJECTTYPE_DEVICE_GROUP,"_WINTITLE_SELECT_ADMINISTRATED_RELAY_",
							 "_POPUP_SELECTRELAY_NOTE_",Handler.DB_RELATION_OPPKGDEVICE,
							 SelectBasePopup.SELECT_ATOM,false){
					// Resolves the chosen devices or groups to relay devices through the console
					// database. It appends each relay's address/port, ID, GUID and NAT
					// address/port to the parallel vectors at the same index.
					public void SaveUserInput(Vector selectedValues) {
						AgentXmlProxy consoleAgent = GetConsole().GetAgentProxy();
						     Hashtable hash =new Hashtable();
						     hash.put(Handler.DB_PARAM_VALUES, selectedValues);
						     if (!consoleAgent.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTFORRELAY, hash)) {
							 System.out.println("*** Error in package publishing");
							}
						  selectedValues = consoleAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		 
						  if (selectedValues != null) {
							 for (int i=0; i<selectedValues.size(); i++) {
									Hashtable rowData = (Hashtable)selectedValues.elementAt(i);
									String addrPort = (String)rowData.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT);
									Integer relayId = (Integer)rowData.get(Handler.DB_PARAM_OBJECTID);
									String relayGuid = (String)rowData.get(Handler.DB_PARAM_GLOBALLYUNIQUEID);
									String relayNatAddrPort = (String)rowData.get(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT);
									vecRelayAddrPort.add(addrPort);
									vecRelayID.add(relayId);
									vecRelayGUID.add(relayGuid);
									vecRelayNatAddrPort.add(relayNatAddrPort);
								}
							  
						  }
						 selectedValues = null;
					    }   					 
					}.show();
					if (vecRelayAddrPort.size() ==0){
						System.out.println("*** User has Cancelled the operation");
						return;
					}
					// Each relay becomes a hashtable with ID, GUID, address/port and NAT
					// address/port. For two chosen relays, the request carries a two-entry values
					// vector.
					values = new Vector();
					for (int i = 0; i < vecRelayAddrPort.size(); i++) {
						Hashtable ht = new Hashtable();
						ht.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer)vecRelayID.elementAt(i));
						ht.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, (String)vecRelayGUID.elementAt(i));
						ht.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, (String)vecRelayAddrPort.elementAt(i));
						ht.put(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT,(String)vecRelayNatAddrPort.elementAt(i));
						values.add(ht);
					}
					  hash.put(Handler.DB_PARAM_VALUES, values); 
				}else {
					if (event.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)){
					hash.put(Handler.AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE, true);
					}
				}		
					
					if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_PUBLISHPKG, hash)) {
						System.out.println("*** Error in package publishing");
					}else if (clientAgent.GetLatestResult() != 0) {
						System.out.println("*** Error in package publishing");
						OptionPane.ShowMessageDialog(
		                        GetConsole(),
		                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
		                        WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"),
		                        OptionPane.WARNING_MESSAGE
		                );
					}else {
						// Marks the package as published, so the next General reload shows live
						// publish status.
						fPublish = true;
						consoleNodeServices.RefreshCurrentlySelectedPane();
						
					}
			
			}	
		}
			}
		// Reached after every publish path that did not return early, so the base table reflects
		// the new state.
		GetBaseTable().Reload();
		}else if (event.getActionCommand().equals(EVENT_ADD_OPTIONFILE)){
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
			// Adding files is refused while the archive is under construction, signalled by result
			// 35004. A check that cannot be performed also stops the command.
			Hashtable hash = new Hashtable();
			hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strRelativePath);
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_ISZIPUNDERCONSTRUCTION,hash)){
				System.out.println("*** Action MSI_ISZIPUNDERCONSTRUCTION failed");			
				return;
			}
			int result = clientAgent.GetLatestResult();
			   if (result== 35004){
				OptionPane.ShowMessageDialog(
		                  GetConsole(),
		                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_VIEW_FILESFROMZIP_"),
		                  WidgetLocale.Lookup("_MESSAGEBOX_ARCHIVE_UNDERCONSTRUCTION_"),
		                  OptionPane.WARNING_MESSAGE
		          );
				return;
			   }
			
			Vector humanReadableInfo = new Vector();
			humanReadableInfo.add(".*");
			new RemoteBrowserPopup(WidgetLocale.Lookup("_TABNAME_ADDFILE_"), 
	    			 			   WidgetLocale.Lookup("_TABNAME_MSIPACKAGES_"),
	    			 			   GetConsole(), 
	    			 			   clientAgent, 
	    			 			   "_NODENAME_AVAILABLEDRIVES_",
	    			 			   false, 
	    			 			   false,
	    			 			   true,humanReadableInfo){
				// Copies the selected folders and then the selected files into the package path. A
				// nonzero result from either copy shows an invalid-path warning; otherwise the zip
				// archive is rebuilt for the package. The window closes either way.
				protected void OkClicked() {
					 Boolean sucess = true;		 
				    Vector selectedFolders;
				    Hashtable hash2 = new Hashtable();
					hash2.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strRelativePath);
				    selectedFolders = GetSelectedFolders();
				    hash2.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,selectedFolders);
				    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_COPYFOLDER,hash2)){
				       if (clientAgent.GetLatestResult()!=0){
				    	 sucess=false;
				   	   }
				    }
				    Hashtable hash3 = new Hashtable();
					hash3.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strRelativePath);
				    Vector selectedFiles= GetSelectedFiles();
				    hash3.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,selectedFiles);
			
				    hash3.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,PackagerMsiCN.this.consoleNodeServices.GetCurrentUser());

				    if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_COPYOPTIONALFILE,hash3)){
				    if (clientAgent.GetLatestResult()!=0){
				    	sucess=false;
				     }
				   }
				    if (!sucess){
				    	 OptionPane.ShowMessageDialog(
				                 PackagerMsiCN.this.consoleNodeServices,					
				                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
				                 WidgetLocale.Lookup("_MESSAGEBOX_INVALIDPATH_"),
				                  OptionPane.WARNING_MESSAGE
				           );
			    	 }else {			
				    new MsiPackagerUtils(GetConsole(), clientAgent).CreateZipArchive(strRelativePath);      
	    			  }
				    this.CloseWindow();	
				}
			}.show();
			// Cleared right after the browser opens, so the General reload falls back to the
			// stored status and construction progress.
			fPublish = false;
		}else if (event.getActionCommand().equals(BASE_EVENT_EDIT_PROPERTIES)){
			// Edit properties and the tree variant below behave alike: they open the edit popup,
			// then reload the parent table and refresh the selected pane.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
		 	AddPopupModification();
		 	fPublish = false;	
            GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();
		}else if (event.getActionCommand().equals("event_properties_in_jtree")){
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
			AddPopupModification();
		 	fPublish = false;	
            GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();
			
		}else if (event.getActionCommand().equals("event_destroy_in_jtree")){
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
			// After the user confirms, the agent unloads the package's file info. The parent table
			// reloads whether or not the user confirmed.
			if (GetUserDestroySelfConfirm()) {
		    Hashtable hash = new Hashtable();
		    	hash.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
		    hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,GetRelativePath());
			if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_UNLOADFILEINFO,hash)){
				System.out.println("*** Action MSI_DESTROY failed");
			}
			}
			fPublish = false;	
            GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();
		}else if ((event.getActionCommand().equals(EVENT_COPY_FROM_CURRENT_TABLE))||(event.getActionCommand().equals(EVENT_CUT_FROM_CURRENT_TABLE)))	{
			if (event.getActionCommand().equals(EVENT_COPY_FROM_CURRENT_TABLE)) {
				GetJTree().getSelectionPath().toString();
			}
			 packagerTopMsi.vecCopiedPackages = new Vector();
			 Vector selRows = GetBaseTable().GetSelectedRows();
			 
			 for (int j = selRows.size() - 1; j >= 0; j--) {
				 Hashtable hash = new Hashtable();
				 Integer selectedIndex = (Integer)selRows.elementAt(j);
				 String selectedNodeName = (String)GetBaseTable().GetNamesColumn().GetAt(selectedIndex.intValue());
				 DefaultMutableTreeNode node=(DefaultMutableTreeNode)GetJTreeNode().getChildAt(selectedIndex.intValue());
				 ConsoleNode consNode= (ConsoleNode)node.getUserObject();
				 String nodeType = consNode.GetNodeIconId();
				 String packageNameWAV = GetRelativePath();
		    	 if (packageNameWAV.length() > 0) packageNameWAV += "/";
		    	 packageNameWAV += selectedNodeName;
                 // Nodes with the folder icon are sent as folders; any other node is sent as a
                 // file with '.msi' added. For example, path 'Apps' and name 'Setup' give
                 // 'Apps/Setup.msi'.
                 if ("device/packager/folder.gif".equals(nodeType)) {
                	 hash.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                	 hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,packageNameWAV);
                 }else {
                	 hash.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
                	 hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,packageNameWAV + ".msi");
                }
				// Each entry records COPY or CUT for paste to read.
				hash.put(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT,(event.getActionCommand().equals(EVENT_COPY_FROM_CURRENT_TABLE))? "COPY" : "CUT");
				packagerTopMsi.vecCopiedPackages.add(hash);
			   }
	        GetBaseTable().Reload();
		}else if (event.getActionCommand().equals(EVENT_PASTE_TO_CURRENT_TABLE))	{
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)){
				return;
			}
	    	// Paste sends one PASTE request per clipboard entry, adding this node's path as the
	    	// target and the current user to the stored hashtable itself.
	    	if (packagerTopMsi.vecCopiedPackages.size() > 0){
				for (int i = 0; i < packagerTopMsi.vecCopiedPackages.size(); i++) {
					Hashtable hash = (Hashtable)packagerTopMsi.vecCopiedPackages.elementAt(i);
					String targetPath = GetRelativePath();
					hash.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, targetPath);	                      	
					hash.put(Handler.AGTMOD_PARAM_PACKAGER_CREATED_BY,PackagerMsiCN.this.consoleNodeServices.GetCurrentUser());
					if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_PASTE,hash)){
						System.out.println("*** Action MSI_COPY failed");
					}			
				}
				// Only the first entry decides the mode. After a cut the clipboard is emptied so
				// the items cannot be pasted twice, while copied items stay available.
				String cutCopy = (String)((Hashtable)packagerTopMsi.vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT);
				if (cutCopy.equals("CUT")){
					packagerTopMsi.vecCopiedPackages = new Vector();
				}
				GetBaseTable().Reload();
	    	}
		} else{
			super.actionPerformed(event);		
	}
	}	
    /**
     * Clipboard commands for the base table, matched by string in actionPerformed.
     */
    private static final String EVENT_COPY_FROM_CURRENT_TABLE = "event_copy_from_current_table";
	private static final String EVENT_CUT_FROM_CURRENT_TABLE = "event_cut_from_current_table";
	private static final String EVENT_PASTE_TO_CURRENT_TABLE = "event_paste_to_current_table";
   
}
