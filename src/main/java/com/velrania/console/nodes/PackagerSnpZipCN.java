/*
 * Builds a console tree node for one zipped snapshot package on a device. It shows an
 * archive-information pane and a relay pane, and lets the user build or cancel the archive and
 * publish it to the master, to chosen relays, to listed relays or as a reference. Device-side work
 * goes through the agent proxy clientAgent by named actions keyed on strRelativePath, while relay
 * details and virtual paths come from the console's own proxy. FinishInitialisation must run
 * before GetActionLayer or any reload, since it creates the shared actions, child nodes and both
 * tables. The flags fPublish and fPublishClick switch the status row between archive-building
 * progress and publishing progress, and getProgression and updateProgressBar turn the last
 * reported percent or publish status into that row.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.popup.PackagerSnpZipPopup;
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
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;

/**
 * This node corresponds to the snapshot ZIP operating package.
 *
 */
public class PackagerSnpZipCN extends ConsoleNode
{
    /**
     * Kept apart from the base class so the confirm and message dialogs in actionPerformed can be
     * parented on the services object.
     */
    private ConsoleNodeServices consoleNodeServices;
    
    /**
     * This method is the constructor for the node.
     *
     * @param service The ConsoleNodeServices for this node.
     * @param clientAgent The client agent proxy sending AGENT requests.
     * @param iDeviceId The device identifier.
     * @param strPackageName The name of the package corresponding to this node.
     * @param strRelativePath The relative path of the zipped package on the device.
     */
    public PackagerSnpZipCN(ConsoleNodeServices service, AgentXmlProxy clientAgent,
	    Integer iDeviceId, String strPackageName, String strRelativePath)
    {
	// The constructor only stores its arguments; agent requests start in FinishInitialisation and
	// in the pane reloads.
	super(WidgetLocale.Lookup("_NODENAME_PACKAGE_"), service, false);
	this.consoleNodeServices = service;
	this.clientAgent = clientAgent;
	this.iDeviceId = iDeviceId;
	this.strPackageName = strPackageName;
	this.strRelativePath = strRelativePath;
    }

    /**
     * This method returns the desired action layer if it exists.
     *
     * This is inherited from ConsoleNode.
     *
     * @param iLayer The index of the desired layer.
     * @return The action layer.
     */
    public Vector GetActionLayer(int iLayer)
    {
	Vector vecActions;

	// The base layer may be null, in which case a fresh vector is used so this node's actions can
	// still be appended.
	vecActions = super.GetActionLayer(iLayer);
	if (vecActions == null) {
	    vecActions = new Vector();
	}

	// Only the miscellaneous zones of the table and the tree get the packaging actions; other
	// layers get only the base actions, or an empty vector.
	if (iLayer == DynamicActions.ZONE_TABLE_MISC
	    || iLayer == DynamicActions.ZONE_JTREE_MISC) {
	    // Building and cancelling follow fManagePkg alone, whatever the selection; the flag is
	    // read each time enablement is refreshed, so it reflects the value set in
	    // FinishInitialisation.
	    ActionItem actionBuildPkg = new ActionItem("_ACTION_BUILD_PACKAGE_"
		, "_TOOLTIP_BUILD_PACKAGE_"
		, "device/packager/snp_createpkg.gif"
		, EVENT_BUILD_ZIP
		, this, 1)
	    {
		public void SetEnabledAccordingToSelection(ListSelectionModel selModel
		    , int iSelectedIndex, int cItemSelected)
		{
		    this.setEnabled(fManagePkg);
		}
	    };

	    ActionItem actionCancelPkg = new ActionItem("_ACTION_CANCEL_PACKAGE_"
		, "_TOOLTIP_CANCEL_PACKAGE_"
		, "device/packager/snp_stoppkg.gif"
		, EVENT_CANCEL_ZIP
		, this, 1)
	    {
		public void SetEnabledAccordingToSelection(ListSelectionModel selModel
		    , int iSelectedIndex, int cItemSelected)
		{
		    this.setEnabled(fManagePkg);
		}
	    };

	    // The three publish actions are fields created in FinishInitialisation and reused on every
	    // call; before that call they are null and would be added as null entries.
	    vecActions.add(actionCancelPkg);
	    vecActions.add(actionBuildPkg);
	    vecActions.add(actionPublishMaster);
	    vecActions.add(actionPublishRelay);
	    vecActions.add(actionPkgReference);
	    // The per-relay publish action is built fresh on each call and offered only while the
	    // relay list pane is the selected pane.
	    if (GetSelectedPane() == tableRelayList) {
		ActionItem actionPublishToSelectedRelay = new ActionItem("_ACTION_PUBLISHTOSELECTEDRELAY_PKG_"
		    , "_TOOLTIP_PUBLISHTOSELECTEDRELAY_PKG_"
		    , "device/packager/package_resendrelay.gif"
		    , EVENT_PUBLISHTOSELECTEDRELAY_PKG
		    , this, 2)
		{
		    public void SetEnabledAccordingToSelection(ListSelectionModel selModel
			, int iSelectedIndex, int cItemSelected)
		    {
			// Enabled only when at least one relay row is selected and the user may manage
			// packages; with no selection it is disabled whatever the right.
			if (tableRelayList.GetSelectedRows().size() > 0) {
			    this.setEnabled(fManagePkg);
			}
			else {
			    this.setEnabled(false);
			}
		    }
		};

		vecActions.add(actionPublishToSelectedRelay);
	    }
	}

	return vecActions;
    }

    /**
     * Return the Help ID corresponding to this pane.
     * This is inherited from ConsoleNode.
     *
     * @return A String corresponding to the helpId
     */
    public String GetOnlineHelpID()
    {
	return("swd/swd_con_snppkg_pkg");
    }

    /**
     * This method is called when the console initialisation cycle is complete and generates the full set of subnodes.
     */
    public void FinishInitialisation()
    {
	ConsoleNode cnTemp = this;

	//check if user has PackageManage right
	fManagePkg=CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PACKAGEMANAGE);

	//actions
	actionPublishMaster = new ActionItem("_ACTION_PUBLISH_PACKAGE_TO_MASTER_"
	    , "_TOOLTIP_PUBLISH_PACKAGE_TO_MASTER_"
	    , "device/packager/package_sendmaster.gif"
	    , EVENT_PUBLISH_PKG
	    , cnTemp, 1)
	{
	    // Publishing to the master needs both the manage right and read admin access to the master
	    // device; the action is disabled first so any failing check leaves it off.
	    public void SetEnabledAccordingToSelection(ListSelectionModel selModel
		, int iSelectedIndex, int cItemSelected)
	    {
		this.setEnabled(false);
		if (fManagePkg && ObjectTools.CheckAdminAccess(PackagerSnpZipCN.this.GetConsole().GetMasterId()
			, Handler.OBJECTTYPE_DEVICE, PackagerSnpZipCN.this.GetConsole(), Handler.CAPOPERATION_READ))
		{
		    this.setEnabled(true);
		}
	    }
	};
	
	actionPublishRelay = new ActionItem("_ACTION_PUBLISH_RELAY_PKG_"
	    , "_TOOLTIP_PUBLISH_RELAY_PKG_"
	    , "device/packager/package_sendrelay.gif"
	    , EVENT_PUBLISH_RELAY_PKG
	    , cnTemp, 1)
	{
	    // Publishing to chosen relays only requires the manage right; no master access check is
	    // made here.
	    public void SetEnabledAccordingToSelection(ListSelectionModel selModel
		, int iSelectedIndex, int cItemSelected)
	    {
		this.setEnabled(fManagePkg);
	    }
	};
	
	actionPkgReference = new ActionItem("_ACTION_PACKAGE_REFERENCE_"
	    , "_TOOLTIP_PACKAGE_REFERENCE_"
	    , "device/packager/notify_master.png"
	    , EVENT_PUBLISH_REFERENCE
	    , cnTemp, 1)
	{
	    // Same two checks as publishing to the master: the manage right and read admin access to
	    // the master device.
	    public void SetEnabledAccordingToSelection(ListSelectionModel selModel
		, int iSelectedIndex, int cItemSelected)
	    {
		this.setEnabled(false);
		if (fManagePkg && ObjectTools.CheckAdminAccess(PackagerSnpZipCN.this.GetConsole().GetMasterId()
			, Handler.OBJECTTYPE_DEVICE, PackagerSnpZipCN.this.GetConsole(), Handler.CAPOPERATION_READ))
		{
		    this.setEnabled(true);
		}
	    }
	};

	//child nodes        
        AddChildNode(new PackagerSnpZipConfigurationCN(GetConsole(), clientAgent, strRelativePath));
        // Both child nodes get this node's agent proxy and relative path, so they address the same
        // package.
        AddChildNode(new PackagerSnpZipContentsCN(GetConsole(), clientAgent, strRelativePath));

	//tables
	tableZip = new ConsolePaneDataTable(null, GetConsole(), "PersistencyNODE_ID_MSIPACKAGECONTENTS", true)
	{
	    // This pane adds no action layer of its own.
	    public Vector GetActionLayer(int iLayer)
	    {
		return null;
	    }

	    public void Reload()
	    {
		Hashtable htParams;

		htParams = new Hashtable();
		htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		// The publish status is requested first. On failure, fPublishClick is set so the detection
		// below is skipped, and fPublish is cleared so the pane shows archive progress.
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETPUBLISHSTATUS, htParams)) {
		    System.out.println("*** Action SNP_GETPUBLISHSTATUS failed");
		    fPublishClick=true;
		    fPublish=false;
		}
		// Detection runs at most once per session: fPublishClick stays true until the build or
		// cancel buttons reset it, so later reloads skip this block.
		if(!fPublishClick){
		    // Verify if Zipping is on, retrieve second the PUBLISHING status only if the status is not 0 (ready to publish) or 3 (last operation status ok)
		    Vector vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);
		    if(vec!=null){
			if((Boolean)vec.elementAt(0)){
			    Vector vecStatus = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER);
			    if(vecStatus!=null){
				int iStatus=(Integer) vecStatus.elementAt(0);
				// Statuses 1 and 2, and any negative value, switch the node into publish mode; 0
				// and 3 or more leave it as it is. Example: running true with status 1 sets
				// fPublish and fPublishClick, while status 3 changes nothing.
				if(iStatus!=0 && iStatus<3){
				    // Initializes a new client publishing
				    fPublish=true;
				    ReloadZipTable(false);
				    fPublishClick=true;
				}
			    }
			}
		    }
		}			

		// The information rows are always rebuilt, with a status row from getProgression in
		// whichever mode fPublish now selects.
		ReloadZipTable(true);
		super.Reload();
                // In publish mode ReloadPublish drops the trailing status row just added and
                // queries the status again, so the row shows the latest publish state.
                if(fPublish)
                    ReloadPublish();
	    }

	    public void AddPopupModification()
	    {
		Vector vecStyle;
		Vector vecAttr1;
		Hashtable vecOldValues;
		Vector vecAttribute;

		// Each descriptor vector holds an attribute key, an attribute type, a flag and a position
		// from 0 to 3, followed by entries specific to the type.
		vecAttribute = new Vector();

		vecStyle = new Vector();
		vecStyle.add("_DB_ATTR_LARGEICON_");
		vecStyle.add(Handler.ATTRTYPE_STRING);
		vecStyle.add(new Boolean(true));
		vecStyle.add(new Integer(0));
		vecAttribute.add(vecStyle);

                vecStyle = new Vector();
                vecStyle.add("_DB_ATTR_NAME_");
                vecStyle.add(Handler.ATTRTYPE_STRING);
                vecStyle.add(new Boolean(true));
                vecStyle.add(new Integer(1));
                vecAttribute.add(vecStyle);

		// Archive Type
		vecStyle = new Vector();
		// The user combo lists the count of choices, 2, and then the choices themselves.
		vecStyle.add("_DB_ATTR_ARCHIVETYPE_");
		vecStyle.add(Handler.ATTRTYPE_USERCOMBO);
		vecStyle.add(new Boolean(false));
		vecStyle.add(new Integer(2));
		vecStyle.add(new Integer(2));
		vecStyle.add(new String("ZIP"));
		vecStyle.add(new String("PKG"));
		vecAttribute.add(vecStyle);

		// Publish virtual path
		vecStyle = new Vector();
		// The text-and-button attribute adds the button's event name, icon path and tooltip key
		// after the position.
		vecStyle.add("_DB_ATTR_PUBLISHVIRTUALPATH_");
		vecStyle.add(Handler.ATTRTYPE_TEXTANDBUTTON);
		vecStyle.add(new Boolean(false));
		vecStyle.add(new Integer(3));
		vecStyle.add("event_button_adddevice");
		vecStyle.add("device/client_plus.gif");
		vecStyle.add("_TOOLTIP_SELECT_EXISTINGDEVICE_");
		vecAttribute.add(vecStyle);

		// Current values use the same keys as the descriptors; archive type and publish path come
		// from the last ReloadZipTable, so they stay null if it never read those fields.
		vecOldValues = new Hashtable();
		vecOldValues.put("_DB_ATTR_LARGEICON_", PackagerSnpZipCN.this.GetHeaderIconId());
                // The shown name drops the last four characters of the package name, so 'App.zip'
                // becomes 'App'; a name shorter than four characters throws
                // StringIndexOutOfBoundsException.
                vecOldValues.put("_DB_ATTR_NAME_", strPackageName.substring(0, strPackageName.length()-4));
		vecOldValues.put("_DB_ATTR_ARCHIVETYPE_", strArchiveType);
		vecOldValues.put("_DB_ATTR_PUBLISHVIRTUALPATH_", strPublishVirtualPath);
		vecAttr1 = new Vector();
		vecAttr1.add(vecOldValues);

		PackagerSnpZipPopup property = new PackagerSnpZipPopup(vecAttribute, vecAttr1, GetConsole(), strRelativePath, clientAgent);

		property.show();
	    }

	    public String GetOnlineHelpID()
	    {
		return("swd/swd_con_snppkg_pkg_general");
	    }

	    public void PropertiesInvoked()
	    {
		// Opens the property popup, then reloads the pane so its rows are read again from the
		// agent.
		AddPopupModification();
		Reload();
	    }

	    public boolean CanEditSelection()
	    {
		// Editing follows the manage right checked in FinishInitialisation.
		return fManagePkg;
	    }
	};
	tableZip.SetIsAutoRefresh(true);
	tableZip.SetTypeOfAutoRefresh("NormalAutoRefresh");
	colAttr = tableZip.AddColumn(WidgetLocale.Lookup("_COLNAME_ATTRIBUTES_"));
	tableZip.AddColumn(WidgetLocale.Lookup("_COLNAME_VALUES_"));
	AddPane(tableZip, "_TABNAME_GENERAL_");

	tableRelayList = new ConsolePaneDataTable(null, GetConsole(), "Persistency.DeviceRelayList", true)
	{
	    public Vector GetActionLayer(int iLayer)
	    {
		return null;
	    }

	    public void Reload()
	    {
		Hashtable	htMessage;
		Hashtable	htSubValues;
		Vector	vecValues;
		// Rows and vecStatus are rebuilt together so that index i of vecStatus is the raw status
		// of row i, which GetRowIcon relies on.
		RemoveAllRows();

		vecStatus= new Vector();
		htMessage = new Hashtable();
		htMessage.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		// If the agent cannot list relays the pane stays empty but the base reload still runs.
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETRELAYSLIST, htMessage)) {
		    vecValues= clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
		    if (vecValues!=null) {
			AgentXmlProxy console	= GetConsole().GetAgentProxy();
			Hashtable htParams = new Hashtable();

			htParams.put(Handler.DB_PARAM_VALUES, vecValues);

			// The relay entries go to the database GETDEVICEINFO action for device details; if
			// that action fails the agent's own entries are used as they are, and if it succeeds
			// without values the reload stops before the base reload.
			if (console.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, htParams)) {
			    vecValues= console.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_VALUES);
			    if (vecValues==null) {
				System.out.println("*** FAILED !! ************************");
				return;
			    }
			}
			int iNbOfEntry=vecValues.size();
			Integer iValue;
			// Values added per row must match the column order set in FinishInitialisation: five
			// visible columns, then the hidden ID, GUID, address-port and icon columns.
			for (int i = 0; i < iNbOfEntry; i++) {
			    htSubValues= (Hashtable) vecValues.elementAt(i);
			    Vector vecTemp = new Vector();
			    vecTemp.add(((String )htSubValues.get(Handler.DB_PARAM_DEVICENAME)));
			    // The status is shown localized, while the raw key goes into vecStatus for icon
			    // selection.
			    vecTemp.add(WidgetLocale.Lookup((String)htSubValues.get(Handler.AGTMOD_PARAM_PACKAGERSNP_RELAYPUBLISHSTATUS)));
			    vecStatus.add(((String)htSubValues.get(Handler.AGTMOD_PARAM_PACKAGERSNP_RELAYPUBLISHSTATUS)));
			    iValue=(Integer)htSubValues.get(Handler.AGTMOD_PARAM_PACKAGERSNP_UPTODATE);
			    // An up-to-date value of 0 shows the No text and any other value shows Yes.
			    vecTemp.add(WidgetLocale.Lookup((iValue.intValue()==0)?"_MISC_NO_":"_MISC_YES_"));
			    vecTemp.add(((Integer)htSubValues.get(Handler.AGTMOD_PARAM_PACKAGERSNP_RETRYCOUNT)));

                            // The last send time arrives in seconds and is multiplied by 1000 for
                            // formatting, so 90 becomes 90000 milliseconds; a missing or zero time
                            // shows an empty cell.
                            Integer iSeconds = (Integer)htSubValues.get(Handler.AGTMOD_PARAM_PACKAGERSNP_LASTSENDTIME);
                            if (iSeconds != null) {
                                if (iSeconds.intValue() == 0) {
                                    vecTemp.add("");
                                }
                                else {
                                    vecTemp.add(DateTools.FormatMillisAs(iSeconds.longValue() * 1000, 0, GetConsole()));
                                }
                            } else vecTemp.add("");


			    vecTemp.add(((Integer) htSubValues.get(Handler.DB_PARAM_ADMINISTRATED_RELAYID)));
			    vecTemp.add(((String) htSubValues.get(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID)));
			    vecTemp.add(((String) htSubValues.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT)));
			    vecTemp.add(((String) htSubValues.get(Handler.DB_PARAM_OBJECTSMALLICON)));
			    AddRow(vecTemp);
			}
		    }
		}
                super.Reload();
	    }

	    public ImageIcon GetRowIcon(int iRow)
	    {
		// Column 0 draws the icon whose path is stored in the hidden icon column of the same row.
		String s=(String) colIcon.GetAt(iRow);
		return IconTable.LoadImageIcon(s);
	    }

	    public ImageIcon GetRowIcon(int iRow, int iIndex)
	    {
		ImageIcon icon = new ImageIcon();

		// Only the first two columns get icons; any other column gets an empty ImageIcon.
		if (iIndex == 0)		icon=GetRowIcon(iRow);
		else if (iIndex == 1) {
		    String s=(String) vecStatus.elementAt(iRow);
		    // Three raw status spellings count as success and get the success icon; only the
		    // publish-failed key gets the critical icon, and every other status gets the unknown
		    // icon.
		    if (s.equalsIgnoreCase("_SNPZIP_PUBLISH_STATUSOK_") || s.equalsIgnoreCase("PublishedOK") || s.equalsIgnoreCase("_STATUS_PKGPUBLISHED_"))
			 icon = IconTable.LoadImageIcon("patchmanagement/successful.gif");
		    else if (s.equalsIgnoreCase("_STATUS_PKGPUBLISHFAILED_"))
			 icon = IconTable.LoadImageIcon("patchmanagement/critical.gif");
		    else
			icon = IconTable.LoadImageIcon("patchmanagement/unknown.gif");
		}
		return(icon);
	    }

	    public boolean CanDestroySelection()
	    {
		// Removal is allowed whenever at least one row is selected, regardless of fManagePkg.
		if (GetSelectedRows().size() > 0) return true;
		return false;
	    }

	    public boolean CanEditSelection()
	    {
		// Relay rows are never editable.
		return false;
	    }

	    public String GetOnlineHelpID()
	    {
		return "swd/swd_con_storagerelays";
	    }
	};
	tableRelayList.SetIsAutoRefresh(true);
	tableRelayList.SetTypeOfAutoRefresh("NormalAutoRefresh");
	// ### this order should be respected
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_DEVICENAME_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_STATUS_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_ISUPTODATE_"));
	tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_RETRYCOUNT_"));
        tableRelayList.AddColumn(WidgetLocale.Lookup("_COLNAME_LASTSENDTIME_"));
	// The hidden columns are filled from the last four values of each row in Reload, and
	// actionPerformed reads relay IDs, GUIDs and address-ports from them by row index.
	colDeviceID = tableRelayList.AddHiddenColumn("");
	colDeviceGUID = tableRelayList.AddHiddenColumn("");
	colDeviceAddrPort = tableRelayList.AddHiddenColumn("");
	colIcon = tableRelayList.AddHiddenColumn("");
	AddPane(tableRelayList, "_TABNAME_RELAYLIST_");
    }

    /**
     * Get contents of zip file
     *
     * @param fFirst true to also append the progression status row
     */
    public void ReloadZipTable(boolean fFirst)
    {
	Vector vecValues;
	Vector vecRow;
	Hashtable htMessage;

	// The table is cleared first, so a failed SNP_ZIPINFO request leaves it empty, with no status
	// row even when fFirst is true.
	tableZip.RemoveAllRows();
	htMessage = new Hashtable();
	htMessage.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);

	if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_ZIPINFO, htMessage)) {
	    System.out.println("*** Action SNP_ZIPINFO failed");
	    return;
	}
	vecRow=new Vector();
	// Each field below adds one attribute-value row only when the agent returned it, so missing
	// fields just shorten the table; archive type and publish path are also cached for the
	// property popup.
	vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_ARCHIVE_TYPE);
	if (vecValues!=null) {
	    vecRow.add(WidgetLocale.Lookup("_MISC_ARCHIVE_TYPE_"));
	    strArchiveType = (String)vecValues.elementAt(0);
	    vecRow.add(strArchiveType);
	    tableZip.AddRow(vecRow);
	}
	vecRow.clear();
	vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH);
	if (vecValues!=null) {
	    vecRow.add(WidgetLocale.Lookup("_DB_ATTR_PUBLISHVIRTUALPATH_"));
	    strPublishVirtualPath = (String)vecValues.elementAt(0);
	    vecRow.add(strPublishVirtualPath);
	    tableZip.AddRow(vecRow);
	}
	vecRow.clear();
	// Date/time of creation of compressed file
	vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_DATE);
	if (vecValues!=null) {
	    vecRow.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_CREATIONDATE_"));
	    // Value should have been formatted already
	    vecRow.add( (String) vecValues.elementAt(0));
	    tableZip.AddRow(vecRow);
	}
	vecRow.clear();
	// File size
	vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_SIZE);
	if (vecValues!=null) {
	    vecRow.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_FILESIZE_"));
	    // Size and file count are shown as the integers returned, without formatting.
	    vecRow.add((Integer) vecValues.elementAt(0));
	    tableZip.AddRow(vecRow);
	}
	vecRow.clear();
	// File count
	vecValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_FILE);
	if (vecValues!=null) {
	    vecRow.add(WidgetLocale.Lookup("_AGTMOD_SNAPSHOT_TOTALFILESARCHIVED_"));
	    vecRow.add((Integer) vecValues.elementAt(0));
	    tableZip.AddRow(vecRow);
	}
	// The status row is appended last, which ReloadPublish depends on when it strips trailing
	// status rows.
	if (fFirst) {
	    getProgression();
	}
    }

    /**
     * Reload the Data and refresh the progress bar
     */
    public void ReloadPublish(){
	// Remove the trailing status rows, never the first row
	int iNodes=tableZip.GetRowCount();
	while(iNodes > 0){
	    iNodes--;
	    String p = (String) colAttr.GetAt(iNodes);
	    // Rows are walked from the end; each row whose attribute is the localized status label is
	    // removed until another label or row 0 is met. Example: six rows ending in one status row
	    // removes index 5 and stops at index 4.
	    if (iNodes > 0 && p.equals(WidgetLocale.Lookup("_COLNAME_STATUS_"))) {
		tableZip.RemoveRow(iNodes);
	    }
	    else {
		break;  // Stop at first different node
	    }
	}
	// A fresh status row is then appended for the current mode.
	getProgression();

    }

    public String GetNodeIconId()
    {
	return "device/packager/package.gif";
    }

    public String GetHeaderIconId()
    {
	return "device/packager/package_l.gif";
    }

    /**
     * Adds the current status row of the process to the table
     */
    private void getProgression()
    {
	Vector vec;
	Hashtable htParams;
	htParams = new Hashtable();
	htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
	// In publish mode the publish status is requested, otherwise the archive-building status; a
	// failed request is only logged and the fields below are still read.
	if(fPublish){
	    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETPUBLISHSTATUS, htParams)) {
		System.out.println("*** Action SNP_GETPUBLISHSTATUS failed");
	    }
	}else if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETZIPRUNNINGSTATUS, htParams)) {
	    System.out.println("*** Action SNP_GETZIPRUNNINGSTATUS failed");
	}
	vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);
	if (vec != null) {
	    // fFlag, iPublishStatus and iPercent keep their previous values whenever the agent omits
	    // the matching field.
	    fFlag = (Boolean) vec.elementAt(0);
	}
	// The last operation's status: 1/sending 2/publishing complete 3/ publishing was OK for all references
	vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGER_STATUSNUMBER);
	if (vec != null) {
	    iPublishStatus = ( (Integer) vec.elementAt(0)).intValue();
	}
	if (!fPublish){
	    // The percent is refreshed only while building, so in publish mode the last build percent
	    // is kept.
	    vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PERCENT);
	    if (vec != null)
		iPercent = ( (Integer) vec.elementAt(0)).intValue();
	}

	// if process running
	// Recreate the status row in table (processing, stopped, finished)
	vec = new Vector();
	vec.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));
	// Checks run in order: running, then complete, then publish error, cancelled and inactive.
	// While running, updateProgressBar adds its own row, so the label vector built here is not
	// used.
	if (fFlag) { // Process is running
	    updateProgressBar();
	}
	else if ( //Status should be complete
	    (iPercent == 100 && !fPublish) || (iPublishStatus == 2 && fPublish)
	    || (iPublishStatus == 3) )
	{
	    // iPublishStatus is 3 when the publishing was OK for all references
	    if((iPublishStatus == 3))
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_STATUSOK_"));
	    else if(fPublish)
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_COMPLETE_"));
	    else
		vec.add(WidgetLocale.Lookup("_SNPZIP_CREATION_COMPLETE_"));
	    // Complete means building reached 100 percent, publishing reached status 2, or status 3 in
	    // either mode. Example: not publishing, not running and iPercent 100 gives the
	    // creation-complete row.
	    tableZip.AddRow(vec);
	}else if (fPublish){
	    // Publishing that is neither running nor complete, for example fFlag false with status 1,
	    // shows the publish error row.
	    vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));
	    tableZip.AddRow(vec);
	}
	else if (fCancelled) {
	    // The cancelled row appears only in build mode, when not running and below 100 percent,
	    // after StopProcess succeeded and before StartProcess clears the flag.
	    vec.add(WidgetLocale.Lookup("_SNPZIP_CREATION_CANCELLED_"));
	    tableZip.AddRow(vec);
	}
	else {
	    // Any other case, for example iPercent still 0 with nothing running and no cancel, shows
	    // the inactive row.
	    vec.add(WidgetLocale.Lookup("_CONST_INACTIVE_"));
	    tableZip.AddRow(vec);
	}
    }

    /**
     * Set the progress bar progression to the proper stage
     */
    private void updateProgressBar()
    {
	// Builds one status row from fPublish and either iPublishStatus or iPercent; getProgression
	// calls it while running and StartProcess calls it directly.
	Vector vec = new Vector();
	vec.add(WidgetLocale.Lookup("_COLNAME_STATUS_"));
	//update progress bar publish2master or publish2relay
	if (fPublish) {
	    // Publish statuses 0 to 3 each map to their own text; any other value shows the publish
	    // error text.
	    if(iPublishStatus == 0) {
		vec.add(WidgetLocale.Lookup("ReadyToPublish"));
	    }
	    // In Progress
	    else if(iPublishStatus == 1) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_SENDING_"));
	    }
	    // Publication complete, OK
	    else if(iPublishStatus == 2){
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_COMPLETE_"));
	    }
	    // All Publish were OK
	    else if(iPublishStatus == 3){
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_STATUSOK_"));
	    }
	    // Error
	    else {
		vec.add(WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"));
	    }
	}
	//update progress bar creating zip to a specific percent achievement
	else {
	    // AGTMOD_ACTNAME_SNP_COMPILEZIP: 0 = starting, steps of 10 while running, 100 = finished with success
	    if (iPercent == 0) {
		// Only exact multiples of 10 from 0 to 100 get a text; any other percent, for example 35,
		// adds a row holding only the status label.
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_STANDARDSCRIPTS_"));
	    }
	    else if (iPercent == 10) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_LOADING_DATAFROMCHANGELIST_"));
	    }
	    else if (iPercent == 20) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_DIRECTORYSCRIPTS_"));
	    }
	    else if (iPercent == 30) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_FILESCRIPTS_"));
	    }
	    else if (iPercent == 40) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_SERVICESCRIPT_"));
	    }
	    else if (iPercent == 50) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_REGISTRYKEYSCRIPTS_"));
	    }
	    else if (iPercent == 60) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_REGISTRYVALUESCRIPTS_"));
	    }
	    else if (iPercent == 70) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_GENERATING_FINISHSCRIPTS_"));
	    }
	    else if (iPercent == 80) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_PREPARING_FILESFORARCHIVE_"));
	    }
	    else if (iPercent == 90) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_ADDING_FILESTOARCHIVE_"));
	    }
	    // the zipping was successful
	    else if (iPercent == 100) {
		vec.add(WidgetLocale.Lookup("_SNPZIP_CREATION_COMPLETE_"));
	    }
	}
	tableZip.AddRow(vec);
    }

    /**
     * Starts a ZIP compilation
     *
     * @return boolean: true if successful
     */
    public boolean StartProcess()
    {
	Hashtable htParams;
	// The cancelled flag is cleared before the request, so the status row can no longer show
	// cancelled even if the request fails.
	fCancelled = false;
	htParams = new Hashtable();
	htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
	// On failure nothing else changes and false is returned; actionPerformed ignores this result.
	if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_COMPILEZIP, htParams)) {
	    System.out.println("*** Error in SNP_COMPILEZIP action");
	    return false;
	}
	// The rows are rebuilt without a status row, then iPercent is reset to 0 so updateProgressBar
	// appends the first build step; actionPerformed clears fPublish beforehand, which selects the
	// build texts.
	ReloadZipTable(false);
	iPercent = 0;
	updateProgressBar();
	return true;
    }

    /**
     * Stop a ZIP compilation
     *
     * @return boolean true if successful
     */
    public boolean StopProcess()
    {
	Hashtable htParams;
	htParams = new Hashtable();
	htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
	if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CANCELZIPPROCESS, htParams)) {
	    System.out.println("*** Action SNP_CANCELZIPPROCESS failed");
	    return false;
	}
	// fCancelled is set only when the agent accepted the cancel; getProgression then shows the
	// cancelled row once building is no longer running and never reached 100 percent.
	fCancelled = true;
	return true;
    }

    /** implements action when menu is invoked
     * @param e invoked event
     */
    public void actionPerformed(ActionEvent e)
    {
	Hashtable htParams;
	AgentXmlProxy console;
	
	Vector vecList;
	// Relay removal needs the write capability on the operating package type; without it the event
	// is dropped with no message.
	if (e.getActionCommand().equals("event_destroy")) {
	    if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(),
		    Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
	    {
		return;
	    }
	    vecList = this.tableRelayList.GetSelectedRows();
	    // Show confirmation box
	    if (OptionPane.ShowConfirmCancelDialog(this.GetConsole()
		, WidgetLocale.Lookup("_MESSAGEBOXTITLE_STORAGERELAY_")
		, WidgetLocale.Lookup("_MESSAGEBOX_REMOVERELAY_")
		, OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
	    {
		// call to server
		htParams = new Hashtable();
		htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
		// Get all selected relays ID
		Integer intDeviceId;
		Vector vecId = new Vector();
		// Selected row indexes are turned into relay IDs through the hidden ID column, so all
		// selected relays go in one request.
		for (int i=0; i<vecList.size(); i++) {
		    Integer intSelectedRow = (Integer) vecList.elementAt(i);
		    intDeviceId = (Integer) this.colDeviceID.GetAt((intSelectedRow).intValue());
		    vecId.add(intDeviceId);
		}
		htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_RELAYID, vecId);
		if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_REMOVERELAY, htParams)) {
		    System.out.println("*** Action AGTMOD_ACTNAME_SNP_REMOVERELAY failed");
		}
	    }
	    // The relay list is reloaded whether the user confirmed or cancelled.
	    this.tableRelayList.Reload();
	}
	//button zip archive is invoked
	else if (e.getActionCommand().equals(EVENT_BUILD_ZIP)) {
	    if (OptionPane.ShowConfirmDialog(consoleNodeServices,
		    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
		    WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STARTPROCESS_"),
		    OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
	    {
		// Leaving publish mode and clearing fPublishClick before starting makes the status row
		// follow the build percent and lets the next table reload detect a publish again.
		fPublish = false;
                fPublishClick=false;
		StartProcess();
	    }
	}
	//button stop zip compilation is invoked
	else if (e.getActionCommand().equals(EVENT_CANCEL_ZIP)) {
	    if (OptionPane.ShowConfirmDialog(consoleNodeServices,
		    WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
		    WidgetLocale.Lookup("_MESSAGEBOX_PACKAGER_STOPPROCESS_"),
		    OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
	    {
		// Same reset as building; the cancel request is sent only after confirmation.
		fPublish=false;
                fPublishClick=false;
		StopProcess();
	    }
	}
        //button for publishing to master is invoked or publishing to relays
	else if (e.getActionCommand().equals(EVENT_PUBLISH_PKG)
		 || e.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)
		 || e.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)
		 || e.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG))
	{
	    htParams = new Hashtable();
	    htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
	    // Publishing is refused with a busy message while the agent reports the package operation
	    // as running; a failed status request is only logged.
	    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_GETPUBLISHSTATUS, htParams)) {
		System.out.println("*** Action SNP_GETPUBLISHSTATUS failed");
	    }
	    Vector vec = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_RUNNING);
	    if ((vec != null) && ((Boolean) vec.elementAt(0)).booleanValue() == true) {
		OptionPane.ShowMessageDialog(consoleNodeServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
			WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_BUSY_"),
			OptionPane.INFORMATION_MESSAGE);
		return;
	    }
	    // Check the package exists and the package virtual path is the same as the publish path
	    htParams = new Hashtable();
	    htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
	    // If SNP_ISZIPREADY cannot be sent nothing is published; a non-zero result stops
	    // publishing with only the empty-package message.
	    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_ISZIPREADY, htParams)) {
		System.out.println("*** Action SNP_ISZIPREADY failed");
	    }
	    else if (clientAgent.GetLatestResult() != 0) {
		// Package is empty: cannot be published
		OptionPane.ShowMessageDialog(GetConsole()
		    , WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_")
		    , WidgetLocale.Lookup("_MESSAGEBOX_PACKAGE_EMPTY_")
		    , OptionPane.ERROR_MESSAGE);
	    }
	    else {
		// Keeps only the file name after the last slash or backslash, so 'pkgs\Office\App.zip'
		// gives 'App.zip'; a path with no separator is kept whole.
		String sPkgName = strRelativePath.replaceAll("^.*[/\\\\]([^/\\\\]*)$", "$1");
		Hashtable htDbParams = new Hashtable();
		htDbParams.put(Handler.DB_PARAM_PACKAGENAME, sPkgName);
		console = GetConsole().GetAgentProxy();
		// The virtual-path comparison runs only when this database lookup succeeds with result 0
		// and a true result flag; otherwise publishing continues with the snapshot's path as it
		// is.
		if (!console.PerformAction("V64dbGetPackageVirtualPath", htDbParams)) {
		    System.out.println("*** Action DB_ACTNAME_PACKAGES_GETPACKAGEVIRTUALPATH failed");
		}
		else if (console.GetLatestResult() == 0
		    && (Boolean) console.GetFieldAsVector(Handler.DB_PARAM_RESULT).elementAt(0))
		{
		    String sDbPublishPath = (String) console.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH).elementAt(0);

		    Hashtable htZipInfo = new Hashtable();
		    htZipInfo.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, this.strRelativePath);
		    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_ZIPINFO, htZipInfo)) {
			System.out.println("*** Action SNP_ZIPINFO failed");
		    }
		    else {
			Vector htValues = clientAgent.GetFieldAsVector(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH);
			if (htValues == null) {
			    System.out.println("*** FAILED !! ************************");
			}
			else {
			    String sSnapshotPublishPath = (String)htValues.elementAt(0);
			    // The snapshot path is normalized before comparing: runs of slashes or backslashes
			    // with surrounding spaces become one '/', a leading '/' is added and a trailing
			    // one removed. Example: 'Apps \ Office\' becomes 'Apps/Office/', then
			    // '/Apps/Office/', then '/Apps/Office'.
			    sSnapshotPublishPath = sSnapshotPublishPath.replaceAll(" *[\\\\/]+ *", "/").replaceAll("^([^/]|$)", "/$1").replaceAll("/$", "");
			    if (!sSnapshotPublishPath.equals(sDbPublishPath)) {
				// Propose to change the snapshot path
				switch (OptionPane.ShowConfirmCancelDialog(GetConsole()
				    , WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISH_VIRTUAL_PATHS_DO_NOT_MATCH_")
				    , WidgetLocale.Lookup("_MESSAGEBOX_TAKE_THE_PACKAGE_VIRTUAL_PATH_")
				    , OptionPane.QUESTION_MESSAGE))
				{
				    case OptionPane.CANCEL_OPTION:
					return;
				    case OptionPane.NO_OPTION:
					// Change the snapshot path
					Hashtable htChangePath = new Hashtable();
					htChangePath.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
					htChangePath.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PUBLISHVIRTUALPATH, sDbPublishPath);
					if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_CHANGEPACKAGEPUBLISHVIRTUALPATH, htChangePath)) {
					    System.out.println("*** Action CUSTOM_CHANGEPACKAGEPUBLISHVIRTUALPATH failed");
					    return;
					}
					break;
				}
			    }
			}
		    }
		}
		// The current user ID joins the package name already in the request.
		htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGIN, GetConsole().GetCurrentUserId());
		// Set the entries
		if (e.getActionCommand().equals(EVENT_PUBLISHTOSELECTEDRELAY_PKG)) {
		    vecList = this.tableRelayList.GetSelectedRows();
		    if (vecList== null || vecList.size() == 0) {
			return;  // Impossible
		    }

		    Vector vecHashtable = new Vector();
		    // The per-relay request is rebuilt from scratch: shared parameters are cleared, the
		    // login put back, and each selected row contributes its relay ID, GUID and
		    // address-port from the hidden columns.
		    htParams.clear();

		    for (int i=0; i<vecList.size(); i++) {
			Integer conIntSelectedRow = (Integer) vecList.elementAt(i);
			Integer conIntDeviceId = (Integer) colDeviceID.GetAt((conIntSelectedRow).intValue());
			String sGuid = (String) colDeviceGUID.GetAt((conIntSelectedRow).intValue());
			String sRelayAddrPort = (String) colDeviceAddrPort.GetAt((conIntSelectedRow).intValue());
			Hashtable htRelays = new Hashtable();
			htRelays.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strRelativePath);
			htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, conIntDeviceId);
			htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, sGuid);
			htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, sRelayAddrPort);
			vecHashtable.add(htRelays);
		    }
		    htParams.put(Handler.DB_PARAM_VALUES, vecHashtable);
		    htParams.put(Handler.AGTMOD_PARAM_PACKAGERSNP_LOGIN, GetConsole().GetCurrentUserId());
		    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_RESETANDPUBLISH, htParams)) {
			System.out.println("***** FAILED TO PUBLISH TO SELECTED RELAY *****");
		    } else if (clientAgent.GetLatestResult() != 0) {
			OptionPane.ShowMessageDialog(GetConsole(),
			    WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
			    WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"), OptionPane.WARNING_MESSAGE);
		    }
		}
		else {
		    if (e.getActionCommand().equals(EVENT_PUBLISH_RELAY_PKG)) {
			// The four relay vectors are recreated before the popup so an earlier selection cannot
			// carry over; SaveUserInput fills them in parallel, one entry per relay the database
			// returns for the chosen objects.
			vecRelayAddrPort = new Vector();
			vecRelayID = new Vector();
			vecRelayGUID = new Vector();
			vecRelayNatAddrPort = new Vector();
			new SelectObjectPopup(GetConsole(),
						 null,
						 Handler.OBJECTTYPE_PGPKG
						 , Handler.OBJECTTYPE_DEVICE
						 , Handler.OBJECTTYPE_DEVICE_GROUP,
						 "_WINTITLE_SELECT_ADMINISTRATED_RELAY_", "_POPUP_SELECTRELAY_NOTE_"
						 , Handler.DB_RELATION_OPPKGDEVICE
						 , SelectBasePopup.SELECT_ATOM, false) {
				public void SaveUserInput(Vector check)
				{
				    AgentXmlProxy console = GetConsole().GetAgentProxy();
				    Vector vecValues;
				    Hashtable clientList= new Hashtable();
				    clientList.put(Handler.DB_PARAM_VALUES, check);
				    // The checked objects are resolved to relays through
				    // DB_ACTNAME_DEVICE_LISTFORRELAY; a failed request is only logged, and values
				    // are used only if present.
				    if (!console.PerformAction(Handler.DB_ACTNAME_DEVICE_LISTFORRELAY, clientList)) {
					System.out.println("*** Error in package publishing");
				    }
				    vecValues= console.GetFieldAsVector(Handler.DB_PARAM_VALUES);
				    if (vecValues!=null) {
					Hashtable htSubValues;
					for (int i= 0; i<vecValues.size(); i++) {
					    htSubValues= (Hashtable) vecValues.elementAt(i);
					    String _rstRelayAddressPort= (String) htSubValues.get(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT);
					    Integer _rstRelayObjectId= (Integer) htSubValues.get(Handler.DB_PARAM_OBJECTID);
					    String _rstRelayGuid= (String) htSubValues.get(Handler.DB_PARAM_GLOBALLYUNIQUEID);
					    String _rstRelayNatAddressPort= (String) htSubValues.get(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT);

					    vecRelayAddrPort.add(_rstRelayAddressPort);
					    vecRelayID.add(_rstRelayObjectId);
					    vecRelayGUID.add(_rstRelayGuid);
					    vecRelayNatAddrPort.add(_rstRelayNatAddressPort);
					}
				    }
				}
			    }.show();

			if (vecRelayAddrPort.size() == 0) {   //CANCEL was selected
			    System.out.println("*** User has Cancelled the operation");
			    return;
			}
			// Index i of the four vectors describes the same relay, so each relay becomes one
			// hashtable with its ID, GUID, address-port and NAT address-port.
			Vector vecHashtable = new Vector();
			for (int i=0; i<vecRelayAddrPort.size(); i++) {
			    Hashtable htRelays = new Hashtable();
			    htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, vecRelayID.elementAt(i));
			    htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYGUID, vecRelayGUID.elementAt(i));
			    htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYADDRPORT, vecRelayAddrPort.elementAt(i));
			    htRelays.put(Handler.DB_PARAM_ADMINISTRATED_RELAYNATADDRPORT, vecRelayNatAddrPort.elementAt(i));
			    vecHashtable.add(htRelays);
			}
			htParams.put(Handler.DB_PARAM_VALUES, vecHashtable);
		    }
		    else if (e.getActionCommand().equals(EVENT_PUBLISH_REFERENCE)) {
			// A reference publish only adds the package-reference flag; master publishing sends
			// just the package name and login, with no relay list.
			htParams.put(Handler.AGTMOD_PARAM_PACKAGER_PACKAGEREFERENCE, true);
		    }
		    if (!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_PUBLISHPKG, htParams)) {
			System.out.println("*** Error in package publishing");
			return;
		    } else if (clientAgent.GetLatestResult() != 0) {
			OptionPane.ShowMessageDialog(GetConsole(),
			    WidgetLocale.Lookup("_MESSAGEBOXTITLE_PUBLISHPACKAGE_"),
			    WidgetLocale.Lookup("_SNPZIP_PUBLISH_ERROR_"), OptionPane.WARNING_MESSAGE);
			return;
		    }
		}
		// Publish mode is switched on only once a request was sent. A failed SNP_PUBLISHPKG, or one
		// with an error code, returns before this, while a failed SNP_RESETANDPUBLISH is only
		// reported and still reaches it.
		fPublishClick=true;
		fPublish= true;
		ReloadPublish();   // This starts looking at publishing progress
	    }
	}
	else {
	    // Every other command, including unknown ones, goes to the base node.
	    super.actionPerformed(e);
	}
    }

    /**
     * Information pane: one attribute-value row per field returned by SNP_ZIPINFO, followed by a
     * single status row.
     */
    private ConsolePaneDataTable tableZip;
    AgentXmlProxy clientAgent;
    private Integer iDeviceId;
    /**
     * Package path relative to the device; every agent request identifies the package by it.
     */
    private String strRelativePath;
    private String strPackageName;
    private String strArchiveType;
    private String strPublishVirtualPath;
    /**
     * Last build percent reported by the agent; StartProcess resets it to 0.
     */
    private int iPercent;
    /**
     * Last status number from the agent, read by getProgression and updateProgressBar.
     */
    private int iPublishStatus;
    private boolean fCancelled;
    /**
     * Whether the agent last reported the operation as running; it selects the progress row in
     * getProgression.
     */
    private boolean fFlag;
    /**
     * True while the status row tracks publishing instead of archive building.
     */
    private boolean fPublish=false;
    /**
     * True once a publish was sent or detected, or the status request failed; while true the table
     * reload skips publish detection, and build or cancel reset it.
     */
    private boolean fPublishClick=false;
    /**
     * Relay address-ports filled by the selection popup's SaveUserInput, index-aligned with
     * vecRelayID, vecRelayGUID and vecRelayNatAddrPort.
     */
    private Vector vecRelayAddrPort;
    private Vector vecRelayID;
    private Vector vecRelayGUID;
    /**
     * Raw status keys of the relay rows, index-aligned with tableRelayList.
     */
    private Vector vecStatus;
    private Vector vecRelayNatAddrPort;
    private ConsolePaneDataTable tableRelayList;
    private DataColumn colDeviceID;
    private DataColumn colDeviceGUID;
    private DataColumn colDeviceAddrPort;
    private DataColumn colIcon;
    /**
     * First column of tableZip; ReloadPublish reads it to find status rows.
     */
    private DataColumn colAttr;
    private ActionItem actionPublishMaster;
    private ActionItem actionPublishRelay;
    private ActionItem actionPkgReference;
    /**
     * Package-manage right, read in FinishInitialisation; false until then, so every action it
     * governs is disabled before initialisation.
     */
    private boolean fManagePkg=false;
    /**
     * Action commands matched in actionPerformed.
     */
    public static final String EVENT_BUILD_ZIP = "event_build_zip";
    public static final String EVENT_CANCEL_ZIP = "event_cancel_zip";
    public static final String EVENT_PUBLISH_PKG = "event_publish_pkg";
    public static final String EVENT_PUBLISH_RELAY_PKG = "event_publish_relay_pkg";
    public static final String EVENT_PUBLISHTOSELECTEDRELAY_PKG = "event_publishtoselectedrelay_pkg";
    public static final String EVENT_PUBLISH_REFERENCE = "event_publish_reference";

}
