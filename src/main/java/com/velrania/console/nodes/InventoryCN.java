/*
 * Builds the inventory node of the console tree for either one device or a device group, and gives
 * it one child node for each inventory type the user may see. The constructor stores the object's
 * identity and, for devices only, sets one operating-system flag from the device's OS name.
 * FinishInitialisation must run next: it fills sortedNodes, which maps localized type names to
 * object-class keys, from licenses, capabilities and those flags. For a device it builds a status
 * table whose Reload asks the agent for the last collect dates and rebuilds the children. For a
 * group it adds the children at once. The purge action offered in GetActionLayer is handled in
 * actionPerformed, which uses sortedNodes to turn the selected row's name back into an object
 * class.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneAssetSummary;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DateTools;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This class implements an Inventory
 * console node, and is specialized to add child nodes
 * for each inventory type.
 */
// ==============================================================================
public class InventoryCN extends ConsoleNode {
    // ----------------------------------------------------------------------------
    public InventoryCN(String strObjectName, Integer iObjectId,
            ConsoleNodeServices consoleNodeServices, String strObjectType) {
        // Passes no device attributes, so this form only suits non-device types, because the
        // device branch of the full constructor reads those attributes.
        this(strObjectName, iObjectId, consoleNodeServices, strObjectType, null);
    } 

    /**
     * The boolean given to the parent constructor is false only when the object type is a device.
     */
    public InventoryCN(String strObjectName,
                       Integer iObjectId,
                       ConsoleNodeServices consoleNodeServices,
                       String strObjectType,
                       DeviceObjectAttr deviceObjectAttr) 
    // ----------------------------------------------------------------------------
    {
        
        // calling super ConsoleNode
        super(WidgetLocale.Lookup("_NODENAME_INVENTORY_"),
              consoleNodeServices,
              !strObjectType.equals(Handler.OBJECTTYPE_DEVICE));
        
        // These values are kept for FinishInitialisation, the summary table's Reload and the purge
        // request, which all run later.
        this.consoleNodeServices = consoleNodeServices;
        this.deviceObjectAttr = deviceObjectAttr;
        this.strObjectType = strObjectType;
        this.strObjectName = strObjectName;
        this.iObjectId = iObjectId;
        // Group nodes keep strDeviceOS as "" and all OS flags false, so later OS checks never
        // exclude a type for a group.
        if (this.strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            this.strObjectType = strObjectType;
            strDeviceOS = this.deviceObjectAttr.strOSName;
            strTopologyType =  this.deviceObjectAttr.strTopologyType;
            // Construct the value that we must use to construct the table with.
            strDeviceType = this.deviceObjectAttr.strDeviceType;;
            
            // Each regex has ".*" on both ends, so it is a substring test. The else-if chain sets
            // at most one flag, and the first match wins: an OS name containing both "Mobile" and
            // "Linux" sets only fMSMobile.
            if (strDeviceOS.matches(".*Mobile.*")) {
                fMSMobile = true;
            }
            else if (strDeviceOS.matches(".*Linux.*")) {
                fLinuxOS = true;
            }
            else if (strDeviceOS.matches(".*Mac OS X.*")) {
                fMacOSXOS = true;
            }
            else if (strDeviceOS.matches(".*SunOS.*")) {
                fSolarisOS = true;
            }
        }
    } // InventoryCN


    // --------------------------------
    public String GetOnlineHelpID() {
    // --------------------------------
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            // Device and group nodes open different help topics.
            return "inventory/topic_invtypes_licenses";
        } else {
            return "inventory/con_inv_devgrp";
        }
    }

    // ---------------------------------------
    public Vector GetActionLayer(int iLayer)
    // ---------------------------------------
    {
        // Starts from the parent's actions for this layer and creates an empty vector when the
        // parent returns null, so the purge item can always be appended.
        Vector vectorActions = super.GetActionLayer(iLayer);
        
        if (vectorActions == null) {
            vectorActions = new Vector();
        }
        
        // The purge item is offered only in the table's misc zone, and only while the base table
        // is the selected pane. This rules out the asset summary pane on device nodes.
        if (iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetBaseTable()) {
            vectorActions.add(new ActionItem
            ("_ACTION_INVENTORY_PURGE_", "_TOOLTIP_INVENTORY_PURGE_", "no.png", EVENT_INVENTORY_PURGE, this, 1)
            {
                // Runs on every selection change. The item is enabled only when exactly one row is
                // selected and the user has both the device-manage and inventory-manage
                // capabilities.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                      //purge operation is only visible when a row is selected
                      if (cItemSelected == 1) {
                    	// Both capabilities are read on each call rather than cached, so changed
                    	// rights take effect on the next selection.
                    	boolean fDeviceManageCapability = CheckCapabilitiesRights.CheckCapability(InventoryCN.this.GetConsole(), Handler.DB_CAPABILITY_DEVICEMANAGE);
                        boolean fInventoryManagementCapability = CheckCapabilitiesRights.CheckCapability(InventoryCN.this.GetConsole(), Handler.DB_CAPABILITY_INVENTORYMANAGE);
                        // colName is the name column set up in FinishInitialisation, so the row's
                        // displayed name is compared with the localized patch-inventory name.
                        if(colName.GetAt(iSelectedIndex).equals(WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_")))
                        {
                        	// in case of patch inventory, it may by purged by user without inventory managemnet capability  
                        	// but with patch management premium licensed user
                        	if(CheckLicensesRights.CheckLicense(InventoryCN.this.GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM))
                        	{
                        		// A patch-management-premium license stands in for the
                        		// inventory-manage capability, but only for the patch inventory
                        		// row.
                        		fInventoryManagementCapability = true;
                        	}
                        }
						// Both conditions must hold; the device-manage capability cannot be
						// replaced by a license.
						if (fInventoryManagementCapability && fDeviceManageCapability) {
                        	// Only device rows carry a last-update date, so the date test below
                        	// applies only to devices.
                        	if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
                        		String strUpdatetime;
                        		try {
                        			// Any failure reading the cell, such as a value that is not a
                        			// String, is treated as an empty date.
                        			strUpdatetime = (String) colUpdateTime.GetAt(iSelectedIndex);
                        		} 
                        		catch(Exception e) {
                        			strUpdatetime = "";
                        		}
                        		// A device row with an empty date was never collected (Reload
                        		// leaves such rows at ""), so there is nothing to purge and the
                        		// item stays disabled.
                        		setEnabled(strUpdatetime.length() != 0);
                        	}
                            else
                            {
                            	// Group rows have no dates, so rights and a single selection are
                            	// enough.
                            	setEnabled(true);
                            }
                        }
                        else
                        {
                          setEnabled(false);
                        }
                      } else {
                          //set to false, so that action will not be visible.
                          setEnabled( false );
                      }
                }
            });
        }
        
        // Always returns a vector, even when the parent supplied none.
        return vectorActions;
    } // ActionLayer

    
    // ------------------------------------
    public void FinishInitialisation() 
    // ------------------------------------
    {
    	
        //Here we have to create the data of the menu
        //depending of the rights.
        sortedNodes = new TreeMap();
        // The four core types need both the inventory license and the inventory-read capability.
        // The keys are localized names, so the TreeMap orders the children alphabetically in the
        // console's language. The values are the class keys that Reload and the purge request
        // match on.
        if (    CheckLicensesRights.CheckLicense( GetConsole(), 
                Handler.DB_LICENSEFEATURE_INVENTORY )
            &&  CheckCapabilitiesRights.CheckCapability (GetConsole(),
                Handler.DB_CAPABILITY_INVENTORYREAD) ) 
        {
          // A repeated put with the same localized name replaces the earlier entry, so each name
          // appears at most once.
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_HWINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_");
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_SWINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_");
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_CUSTOMINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_");
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_SECURITYINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_SECURITYINVENTORY_");
        }
        //Following inventory has no prerequisites and is applied anyway
        sortedNodes.put( WidgetLocale.Lookup("_NODENAME_CONNECTIVITYINVENTORY_"),
                         "_DB_OBJECTTYPCLASS_CONNECTIVITYINVENTORY_");

        // The software-catalog license can also expose software inventory, though not on Linux,
        // Mac OS X or Solaris devices. The containsKey test adds the entry only when the core
        // block above did not already add it.
        if (    CheckLicensesRights.CheckLicense( GetConsole(), 
                        Handler.DB_LICENSEFEATURE_SWCATALOG )
        		&& fLinuxOS != true && fMacOSXOS != true && fSolarisOS != true 
				&& !sortedNodes.containsKey(WidgetLocale.Lookup("_NODENAME_SWINVENTORY_"))) 
        {
          // If the previous list does not declare the "Software inventory" type,
          // add it.
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_SWINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_");
        }	
        // Patch inventory is listed for the premium license except on Linux, Mac OS X and Solaris.
        // Reload narrows it further to non-mobile Windows devices.
        if (    CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_PATCHMANAGEMENTPREMIUM)
				&& fLinuxOS != true && fMacOSXOS != true && fSolarisOS != true )
        {
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_PATCHINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_PATCHINVENTORY_");
        }
        // Security-products inventory is excluded only for Solaris devices.
        if (    CheckLicensesRights.CheckLicense( GetConsole(),
                		Handler.DB_LICENSEFEATURE_COMPLIANCERULE )
        	&& fSolarisOS != true)
        {
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_SECURITYPRODUCTSINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_SPMINVENTORY_");
        }
        // Vulnerability inventory needs the scanner license and the read capability, and it is
        // skipped when the consolidated-master license is present.
        if ( 	CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_SCANNERCOUNT) && CheckCapabilitiesRights.CheckCapability (GetConsole(), Handler.DB_CAPABILITY_VULNERABILITYREAD) 
        		// We don't generate any vulnerability inventory for the consolidate master server.
        		&& !CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER)
        	)
        {
        	sortedNodes.put( WidgetLocale.Lookup("_NODENAME_VULNERABILITYINVENTORY_"),
                    "_DB_OBJECTTYPCLASS_VMINVENTORY_");
        }
        // For groups strDeviceOS is "", so neither pattern matches and the type is listed whenever
        // the license is present. For a device whose OS name contains "NT", it is dropped.
        if (CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_GREENIT) 
                && !strDeviceOS.matches(".*Windows 9.*") 
                && !strDeviceOS.matches(".*NT.*"))
        {
          sortedNodes.put( WidgetLocale.Lookup("_NODENAME_POWERMANAGEMENTINVENTORY_"),
                           "_DB_OBJECTTYPCLASS_POWERMANAGEMENTINVENTORY_");
        }

        // Device branch: a status table of inventory types with dates, plus an asset summary pane.
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE)) {
            // Set the metrics identifier
            m_strMetricsIdentifier = "_METRICSIDENTIFIER_DEVICEINVENTORY_";
            // set the property to propagate the above metrics identifier.
			m_fPropagateMetricsIdentifier = true;        	
            
            // With no permitted types, no status table is built, and the node shows only the asset
            // summary pane.
            if (!sortedNodes.isEmpty()) {
	            // -------------------------
	            // Add the upload summary table.
	            // -------------------------
	            tableSummary = new DataTableChildren(GetJTreeNode(), GetConsole(), "Persistency.InventoryStatus", true) {
	                // ------------------------------
	                public void Reload() 
	                // ------------------------------
	                {
	            		// Flush the nodes
	            		while (InventoryCN.this.RemoveChildNode(0)) {}
	            		
	                    // Reload has already flushed the children by removing index 0 until that
	                    // call returns false, so each reload rebuilds the whole child list from
	                    // scratch.
	                    AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
	                    
	                    //emptying the list of rows to recreate and add attributes
	                    RemoveAllRows();
	                    
	                    // The request carries only the device's object id. The agent answers with
	                    // one row for each inventory type it has a date for.
	                    Hashtable hashtableActionCalled = new Hashtable();
	                    
	                    // put in the hashtableActionCalled the objId of the device to query for the last collect date.
	                    hashtableActionCalled.put(Handler.DB_PARAM_OBJECTID, iObjectId);
	                    // If the action fails, no children are added, and the table is reloaded
	                    // with no rows.
	                    if (agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_GETLASTDATE, hashtableActionCalled)) {
	                        Vector resultVector = new Vector();
	                        // Get the vector from the action result.
	                        resultVector = agentProxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
	                        Hashtable ligne = new Hashtable();
	                        // Every date and state defaults to "", so a permitted type that the
	                        // agent never reported still gets a row with empty cells.
	                        String strSecuProdDate = "";
	                        String strConnDate = "";
	                        String strPatchDate = "";
	                        String strVulnDate = "";
	                        String strSecuDate = "";
	                        String strPowerManagementDate = "";
	                        String strCustDate = "";
	                        String strSwDate = "";
	                        String strHwDate = "";
	                        String strSecuProdState = "";
	                        String strConnState = "";
	                        String strPatchState = "";
	                        String strVulnState = "";
	                        String strSecuState = "";
	                        String strPowerManagementState = "";
	                        String strCustState = "";
	                        String strSwState = "";
	                        String strHwState = "";	                        
	                        // Put the date of the last inventory collect for a specifical inventory
	                        // or "" if this inventory has never been collected
	                        if(resultVector!= null)
	                        {
		                        // Types are matched by the agent's own names, which differ from
		                        // the class keys in sortedNodes. Unknown types are ignored, and a
		                        // later row of the same type overwrites an earlier one.
		                        for(int i=0; i < resultVector.size(); i++)
		                        {
		                            ligne = (Hashtable) resultVector.elementAt(i);
		                            // This local variable hides the node's strObjectType only
		                            // inside the loop; the AddChildNode calls below see the field
		                            // again.
		                            String strObjectType = (String)ligne.get(Handler.DB_PARAM_OBJECTTYPE);
		                            if(strObjectType.equals("HardwareInventory"))
		                            {
		                            	// The raw date is formatted for the console's display, and
		                            	// the found flag records that a collect date exists for
		                            	// this type.
		                            	strHwDate        =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                            	strHwState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	// These found flags are set to true here and never reset,
		                            	// so they stay true across reloads.
		                            	fHwDate = true;
		                            }
		                            else if(strObjectType.equals("SoftwareInventory"))
		                            {
		                            	strSwDate        =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                            	strSwState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                             	fSwDate = true;
		                            }
		                            else if(strObjectType.equals("CustomInventory"))
		                            {
		                            	strCustDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                            	strCustState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fCustDate = true;
		                            }
		                            else if(strObjectType.equals("PowerManagement"))
		                            {
		                            	strPowerManagementDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                        		strPowerManagementState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fPowerManagementDate = true;
		                            }
		                            else if(strObjectType.equals("SecurityInventory"))
		                            {
		                            	strSecuDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                        		strSecuState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fSecuDate = true;
		                            }
		                            else if(strObjectType.equals("VulnerabilityInventory"))
		                            {
		                            	strVulnDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                        		strVulnState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fVulnDate = true;
		                            }
		                            else if(strObjectType.equals("ConnectivityInventory2"))
		                            {
		                            	// The agent reports connectivity under the name
		                            	// "ConnectivityInventory2".
		                            	strConnDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                        		strConnState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fConnDate = true;
		                            }
		                            else if(strObjectType.equals("PatchInventory"))
		                            {
		                            	strPatchDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                        		strPatchState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fPatchDate = true;
		                            }
		                            else if(strObjectType.equals("SecurityProductsManagement"))
		                            {
		                            	strSecuProdDate =  DateTools.FormatAs((String) ligne.get(Handler.DB_PARAM_DATE), GetConsole());
		                            	strSecuProdState = (String)ligne.get(Handler.DB_PARAM_STATUS);
		                            	fSecuProductsDate = true;
		                            }
		                        }
	                        }
	                        // Construct the new hashtable.
	                        Hashtable mapNewKnownInventoryTypes = new Hashtable();

	                        // Iteration in the final list.
	                        Iterator itListInventory = sortedNodes.entrySet().iterator();
	                        // Walks the permitted types in sorted-name order. Each class key is
	                        // matched to its date and status, and a child is added only when
	                        // DoesInventoryExistsForThisDeviceType accepts the device's topology
	                        // and device type. A permitted type that fails that check, or the OS
	                        // conditions below, gets no row.
	                        while (itListInventory.hasNext()) {
	                            Map.Entry entry = (Map.Entry) itListInventory.next();
	                            // Retrieve the name added in the final list
	                            String strName = (String)entry.getKey();
	                            // Create the map to be used for AddChildNode, and contains name and attribute
	                            Hashtable mapInventoryInfo = new Hashtable();
	                            // Fill the map with the name of the inventory type.
	                            mapInventoryInfo.put(Handler.DB_ATTRNAME_GENERAL_NAME, strName);
	                            if (entry.getValue().equals("_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_") && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_CUSTOMINVENTORY_" , strTopologyType, strDeviceType)  ) {
		                            // The two attribute keys match those registered as displayed
		                            // attributes after this class body, so the date and status
		                            // appear as that row's cells.
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strCustDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strCustState);
	                            	// The child node also receives the formatted date; for a type
	                            	// that was never collected, that date is "".
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strCustDate, GetConsole()), new Integer(0), mapInventoryInfo);
	                            	
	                            // Only display patch inventory for Windows devices
	                            } else if ((entry.getValue().equals("_DB_OBJECTTYPCLASS_PATCHINVENTORY_")) && (fMSMobile != true) && (strDeviceOS.matches(".*Windows.*")) && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_PATCHINVENTORY_" , strTopologyType, strDeviceType) ) {
		                            // Patch inventory gets a child only for non-mobile devices
		                            // whose OS name contains "Windows".
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strPatchDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strPatchState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strPatchDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_") && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_HARDWAREINVENTORY_" , strTopologyType, strDeviceType) ) {
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strHwDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strHwState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strHwDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_") && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_SOFTWAREINVENTORY_" , strTopologyType, strDeviceType) ) {
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strSwDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strSwState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strSwDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_CONNECTIVITYINVENTORY_") && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_CONNECTIVITYINVENTORY_" , strTopologyType, strDeviceType) ) {
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strConnDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strConnState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strConnDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_POWERMANAGEMENTINVENTORY_") && (fMSMobile != true) && (fLinuxOS != true) && (fMacOSXOS != true) && (fSolarisOS != true) && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_POWERMANAGEMENTINVENTORY_", strTopologyType, strDeviceType) ) {
		                            // Power-management inventory is dropped for mobile, Linux, Mac
		                            // OS X and Solaris devices, even though FinishInitialisation
		                            // listed it.
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strPowerManagementDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strPowerManagementState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strPowerManagementDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_SECURITYINVENTORY_") && (fMSMobile != true) && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_SECURITYINVENTORY_", strTopologyType, strDeviceType) ) {
		                            // Security inventory is dropped for mobile devices.
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strSecuDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strSecuState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strSecuDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals("_DB_OBJECTTYPCLASS_VMINVENTORY_") && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType( "_DB_OBJECTTYPCLASS_VMINVENTORY_", strTopologyType, strDeviceType) ) {
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strVulnDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strVulnState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strVulnDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        } else if (entry.getValue().equals(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY) && DeviceObjectAttr.DoesInventoryExistsForThisDeviceType(Handler.OBJECTCLASS_SECURITYPRODUCTSINVENTORY, strTopologyType, strDeviceType) ) {
		                            // This branch matches on the Handler constant for the
		                            // security-products class rather than on a literal key.
		                            mapInventoryInfo.put("_DB_ATTR_DEV_UPDATETIME_", strSecuProdDate);
		                            mapInventoryInfo.put("_DB_ATTR_STATUS_", strSecuProdState);
	                            	InventoryCN.this.AddChildNode(new ObjectFamilyCN(strName, strObjectName, iObjectId, strObjectType, strSecuProdDate, GetConsole()), new Integer(0), mapInventoryInfo);
		                        }
	                        }
	                    }
	                    
	                    // Runs after the child nodes are rebuilt, whether or not the agent call
	                    // succeeded.
	                    super.Reload();
	                    hashtableActionCalled = null;
	                }
	                
	                // -------------------------
	                public boolean CanPaste() 
	                // -------------------------
	                {
	                    // Rows of the status table cannot be pasted into.
	                    return false;
	                }
	                
	                // ---------------------------------
	                public String GetOnlineHelpID() {
	                // ---------------------------------
	                    return "inventory/con_assdisc_discdev_inventory_status";
	                }
	                
	            }; // tableSummary
	            
	            // The table is refreshed automatically, and each refresh runs the Reload above.
	            tableSummary.SetIsAutoRefresh(true);
	            tableSummary.SetTypeOfAutoRefresh("NormalAutoRefresh");
	            // Add the Name column in the table summary
	            colName = tableSummary.AddNameColumnDisplay();
	
	            // Add the displayed attributes
	
	            colUpdateTime =
	                tableSummary.AddDisplayedAttribute
	                ("_DB_ATTR_DEV_UPDATETIME_", "_DB_ATTR_DEV_UPDATETIME_");
	            
	            // The status column reads the "_DB_ATTR_STATUS_" value put into each row in Reload
	            // and is labelled with the license-status key.
	            tableSummary.AddDisplayedAttribute
	            ("_DB_ATTR_LICENSESTATUS_", "_DB_ATTR_STATUS_");
	            
	            // Registering the table as the base table is what lets GetActionLayer and
	            // actionPerformed find it.
	            SetBaseTable(tableSummary, "_UPLOAD_SUMMARY_");
            	
            } // if (!sortedNodes.isEmpty())
            
            // The pane is placed at index 0. The software, hardware and security found flags are
            // passed with the values they hold at this moment.
            AddPane( new ConsolePaneAssetSummary(consoleNodeServices,
                    							iObjectId.intValue(),
                    							deviceObjectAttr,
                    							fSwDate,
                    							fHwDate,
                    							fSecuDate,
                    							this),
                    							"_ASSET_SUMMARY_",
                    							0
            );
            // The asset summary is shown first, so the purge item stays hidden until the user
            // switches to the status table.
            SetSelectedPane(0);

        } // if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
        else {
            // Set the metrics identifier
            m_strMetricsIdentifier = "_METRICSIDENTIFIER_DEVICEGROUPINVENTORY_";
            // set the property to propagate the above metrics identifier.
			m_fPropagateMetricsIdentifier = true;  
			
            // Group branch: the inherited base table gets only a name column, so group rows have
            // no update-time column and purge enabling skips the date test.
            colName = GetBaseTable().AddNameColumnDisplay();
            
            // Children are added once, with an empty date, rather than through a reloading table.
            Iterator itListInventory = sortedNodes.entrySet().iterator();
            while (itListInventory.hasNext()) {
                Map.Entry entry = (Map.Entry) itListInventory.next();
                // Retrieve the name added in the final list
                String strName = (String)entry.getKey();
                // We don't want to see connectivity inventories.
                if (!strName.equals(WidgetLocale.Lookup("_NODENAME_CONNECTIVITYINVENTORY_"))) {
                	// Connectivity inventory is left out for groups by comparing localized names,
                	// even though it is always in sortedNodes.
                	AddChildNode(new ObjectFamilyCN
                		(strName,
                		 strObjectName,
                		 iObjectId,
                		 strObjectType,
                		 "",
                		 GetConsole()));
                }
            }
        }
        
        
    } // FinishInitialisation



    // ---------------------------------------------
    public void actionPerformed(ActionEvent ae) 
    // ---------------------------------------------
    {
        // The proxy is fetched even for commands passed on to the parent.
        AgentXmlProxy agentProxy = GetConsole().GetAgentProxy();
        String strActionCommand = ae.getActionCommand();
        // Only the purge command is handled here; every other command goes to the parent.
        if (strActionCommand.equals(EVENT_INVENTORY_PURGE))
        {
        	//don't let the user do something stupid
            int iAnswer = OptionPane.ShowConfirmDialog
            (   GetConsole(),  
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                WidgetLocale.Lookup("_MESSAGEBOX_INVENTORYPURGE_"),
                OptionPane.QUESTION_MESSAGE);

            // Nothing is sent unless the user confirms.
            if (iAnswer == OptionPane.YES_OPTION) {   	
            
                // get the selected row (only one selected)
                Vector vSelectedRows = GetBaseTable().GetSelectedRows();
                // The action is enabled only with exactly one selected row, so the first element
                // is that row.
                Integer iSelectedRow = (Integer)vSelectedRows.elementAt(0);
                // get the name of the element on the selected row on the table
                String strInvType = GetBaseTable().GetRowObjectName(iSelectedRow);
                
                Hashtable hashActionCalled = new Hashtable();
                
                // put in the hashActionCalled the name type of inventory to del type
                hashActionCalled.put(Handler.DB_PARAM_OBJECTCLASS, (String) sortedNodes.get(strInvType));
                // put the other params
                hashActionCalled.put(Handler.DB_PARAM_PARENTTYPE, strObjectType);
                // The class is looked up from the row's localized name in sortedNodes. The parent
                // type and id scope the purge to this device or group.
                hashActionCalled.put(Handler.DB_PARAM_PARENTID, iObjectId);
                
                // The action's result is ignored; the table is reloaded either way to show the
                // state after the purge.
                agentProxy.PerformAction(Handler.DB_ACTNAME_INVENTORY_PURGE, hashActionCalled);
    
                // ugly way to refresh after deleting the objects
                GetBaseTable().Reload();
            }
            
            
        } else {
            //basemethod
            super.actionPerformed(ae);
        }
        
        // Drops the local reference to the proxy.
        agentProxy = null;
    } //actionPerformed



    // --------------------------------------
    public Component NodeSelected() 
    // --------------------------------------
    {
    	// Keeps the parent's component and only adds a status-bar message naming the object.
    	Component comp = super.NodeSelected();
        GetConsole().SetStatus(WidgetLocale.Lookup("_STATUS_HW_AND_SW_INV_FOR_") + strObjectName + ".");
       	return comp;
    } // NodeSelected



    // ------------------------------------
    public String GetNodeIconId() 
    // ------------------------------------
    {
        // Node icon for the tree; GetHeaderIconId supplies the larger header variant.
        return "inventory/inventory.gif";
    } // GetNodeIconId



    // ------------------------------------
    public String GetHeaderIconId() 
    // ------------------------------------
    {
        return "inventory/inventory_l.gif";
    } // GetHeaderIconId



    // ----------------------------------------
    protected boolean CanPasteInNode() 
    // ----------------------------------------
    {
        // This node accepts no pasted objects and cannot be copied.
        return false;
    } // CanPasteInNode



    // ----------------------------------------
    protected boolean CanCopyNode() 
    // ----------------------------------------
    {
        return false;
    } // CanCopyNode
    

    // memory variables
    boolean fMSMobile = false;
    /**
     * At most one OS flag is set, and only for devices, by the constructor's else-if chain.
     */
    boolean fLinuxOS = false;
    boolean fMacOSXOS = false;
    boolean fSolarisOS = false;
    /**
     * Localized type name to object-class key. It is rebuilt on each FinishInitialisation call and
     * read by Reload and the purge request.
     */
    private TreeMap sortedNodes;
    /**
     * Exists only for devices that have at least one permitted type.
     */
    private DataTableChildren tableSummary;
    private String strObjectType;
    /**
     * Defaults to "" so the regex checks in FinishInitialisation work for groups, whose
     * constructor never sets it.
     */
    private String strDeviceOS = "";
    private String strTopologyType;
    private String strDeviceType = "";
    /**
     * Read by the purge enabling test to skip rows with no collect date. It is only set for device
     * nodes.
     */
    private DataColumn colUpdateTime;
    /**
     * Set in both branches of FinishInitialisation; the purge enabling test reads row names
     * through it.
     */
    private DataColumn colName;  
  
    /**
     * Action command tying the purge item to actionPerformed.
     */
    private static final String EVENT_INVENTORY_PURGE = "purge_inventory";
    private String strObjectName;
    private Integer iObjectId;
    
    private ConsoleNodeServices consoleNodeServices;
    // Set when a last collect date was found for the matching inventory.
    private boolean fHwDate = false;
    /**
     * Each flag is set to true in Reload when the agent reports a date for that type.
     */
    private boolean fSwDate = false;
    private boolean fCustDate = false;
    private boolean fPowerManagementDate = false;
    private boolean fSecuDate = false;
    private boolean fVulnDate = false;
    private boolean fPatchDate = false;
    private boolean fConnDate = false;
    private boolean fSecuProductsDate = false;
    
    
} // InventoryCN
