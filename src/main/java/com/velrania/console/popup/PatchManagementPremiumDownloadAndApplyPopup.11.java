package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class PatchManagementPremiumDownloadAndApplyPopup  extends WizardBase  {
	private AgentXmlProxy agent;
	private JComboBox comboExpectedResolutionDate;
	private JCheckBox cbDownloadOnly;
	private JCheckBox cbDownloadAndApply;
	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
	private DataColumn colObjectType;
	private String strParentType = "";
	private Vector vecParentID;
	
	private Integer iPatchManagerId;
	private Integer iPatchGroupId = new Integer(0);
	public String strPatchGroupName = "";
	
	private boolean fIsWizard = false;

	
	private String AddServicePackHtmlFile(Hashtable request) {
		String strHTMLFile = new String();
		String strTemp = new String("");
		String strTempSelectedObject = "";
		
		// 
		// HTML header
		// 
		strHTMLFile += "<HTML>";
		strHTMLFile += WriteHtmlHeader(request);
		strHTMLFile += "<BODY>";
		
		//
		// Get  the informations
		//
		String strProductName = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME);
		String strSpName = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME);
		
		
		strHTMLFile += "<div id=\"block\">" + "<div id=\"element_title\">";
		strHTMLFile += "<div id=\"flag\"></div>";
		strHTMLFile += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_PRODUCT) + " " + strProductName + "</div></div><BR>";
		strHTMLFile += "<div id=\"section\"></div>";
		
		// 			
		// Add service pack information
		// 
		if(strSpName != null && strSpName.length() > 0) {
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strSpName + "</div></div><BR>";
		}
		// 
		// Add Expected Resolution date if available
		// 
		if(comboExpectedResolutionDate != null) {
			String strTempDate = (String) comboExpectedResolutionDate.getSelectedItem();
			if (strTempDate != null && strTempDate.length() > 0) {
				strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
					+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE)
					+ "</div>";
	
				strHTMLFile += "<div id=\"text\"> " + strTempDate + "</div></div><BR>";
			}
		}
		
		
		
		// Get selected objects ( instances or sets).
		Vector vecSelectedObjects = new Vector();
		Vector selectedObjectNames  = new Vector();
		String strAffectedHost ="";
		
		// Calculate the selected objects 
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0)
		{			
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);
			Vector selectedRows = tableObjectList.GetSelectedRows();
			
			for(int i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int row = (Integer) selectedRows.elementAt(i);
				
				Integer IObjectId = (Integer)colObjectID.GetAt(row);
				String strObjectType = (String)colObjectType.GetAt(row);
				
				// Add the item to selected objects
				Hashtable groupHash = new Hashtable();
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					groupHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, IObjectId);
				else 
					groupHash.put(Handler.DB_PARAM_GROUPID, IObjectId);
				vecSelectedObjects.add(groupHash);
			}
		} else if (vecParentID != null && vecParentID.size() > 0){
			Vector vecSelectedIDs = vecParentID;
			for(int i=0; i< vecSelectedIDs.size(); i++){					
				Hashtable rowHash = new Hashtable();				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					rowHash.put(Handler.DB_PARAM_GROUPID, (Integer) vecSelectedIDs.elementAt(i));
				else rowHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer) vecSelectedIDs.elementAt(i));
				vecSelectedObjects.add(rowHash);
			}
		}
		
		// Collect the affected host devices
		if(vecSelectedObjects !=  null && vecSelectedObjects.size() > 0 ) {
			//
			// Without download and apply, just list the selected devices
			//
			
			if((!IsSelected(cbDownloadAndApply)) && !fIsWizard) {
				request = new Hashtable();
				request.put(Handler.DB_PARAM_VALUES, vecSelectedObjects);
				if(agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request)) {	
					Vector vecResults =   (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			} else {
				request = new Hashtable();
				request.put(Handler.DB_PARAM_DEVICELIST, vecSelectedObjects);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME, strProductName);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SPNAME, strSpName);
				request.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetAffectedDeviceListFromSP", request)) {	
					Vector vecResults =   (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			}				
		}
		
		if (strAffectedHost.length() > 0) {
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile +=	"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>" +
							strAffectedHost +
							"</ul></div></div>";
		}
		
		// Add a patch group information  if one has been created!
		if(( IsSelected(cbDownloadAndApply) || (!IsSelected(cbDownloadAndApply) && !IsSelected(cbDownloadOnly)) ) && strPatchGroupName != null && strPatchGroupName.length() > 0) {
			if(strAffectedHost.length() == 0)
				strHTMLFile += "<hr id=\"separator\">";
			
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
			strHTMLFile += 	"</div>";
			strHTMLFile += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
		}
		
		// Add a footer..
		Calendar calendar = Calendar.getInstance();
		strHTMLFile += "<div id=\"footer\"> &#169; Copyright 1996-" + calendar.get(Calendar.YEAR) + " Contoso Ltd</div>";
		strHTMLFile += "</BODY>";
		strHTMLFile += "</HTML>";
		
		return strHTMLFile;
	}
	
	private String AddBulletinHtmlFile(Hashtable request) {
		String strHTMLFile = new String();
		String strTemp = new String("");
		String strTempSelectedObject = "";
		
		// 
		// HTML header
		// 
		strHTMLFile += "<HTML>";
		strHTMLFile += WriteHtmlHeader(request);
		strHTMLFile += "<BODY>";
		
		//
		// Get patch information
		//
		String strBulletinName    = (String)request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
		
		strHTMLFile += "<div id=\"block\">" + "<div id=\"element_title\">";
		strHTMLFile += "<div id=\"flag\"></div>";
		strHTMLFile += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_BULLETIN) + " " + strBulletinName + "</div></div><BR>";
		strHTMLFile += "<div id=\"section\"></div>";
		
		//
		// Add severity information if available
		//
		String strTmpSeverity = (String)request.get(Handler.DB_PARAM_SEVERITY);
		if(strTmpSeverity != null)
			strTmpSeverity = strTmpSeverity.replaceAll(new String("_CVSS"), "");
		if(strTmpSeverity != null && strTmpSeverity.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"; 
			strHTMLFile += WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY);
			strHTMLFile += "</div>";
			strHTMLFile += "<div id=\"text\"> " + WidgetLocale.Lookup(strTmpSeverity) + "</div></div><BR>";
		}
		
		// 
		// Add a bulletin link if available
		// 
		Integer iTemp =  (Integer) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
		String strLink = "";
		Hashtable temphash = new Hashtable();
		if(iPatchManagerId != null && iPatchManagerId.intValue() != 0) {
			temphash.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID, iPatchManagerId);
		}
		temphash.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, iTemp);
		if(agent.PerformAction("V64DbPatchManagementPremiumGetBulletin", temphash)) {	
			Vector bulletinInfoVec =   (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (bulletinInfoVec != null) {
				Hashtable bulletinInfo =         (Hashtable) bulletinInfoVec.elementAt(0);
				String    strPotentialBulletin = (String) bulletinInfo.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
				Pattern p = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
				Matcher m = p.matcher(strPotentialBulletin);
				if (m.matches())
					strLink = (String)bulletinInfo.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH) + "/" +  strPotentialBulletin + ".mspx";
			}
		}
		if (strLink != null && strLink.length() > 0) {
			String strLinkString = "<a id=\"link\" target=\"_blank\" href=\"" + strLink +"\">" + strLink + "</a>";
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"; 
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_URL);
			strHTMLFile += "</div>";
			strHTMLFile += "<div id=\"text\"> " + strLinkString + "</div></div><BR>";
		}
		
		// 
		// Add Expected Resolution date if available
		// 
		if(comboExpectedResolutionDate != null) {
			String strTempDate = (String) comboExpectedResolutionDate.getSelectedItem();
			if (strTempDate != null && strTempDate.length() > 0) {
				strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
					+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE)
					+ "</div>";

				strHTMLFile += "<div id=\"text\"> " + strTempDate + "</div></div><BR>";
			}
		}
		
		// Add a Separator
		strHTMLFile += "<hr id=\"separator\">";
		
		// 
		// Add a Title object if available
		//
		String strTmpTitle = (String)request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE);
		if(strTmpTitle != null && strTmpTitle.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TITLE)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strTmpTitle + "</div></div><BR>";
		}
		strHTMLFile += "<BR>";
		
		// 
		// Add an Description object if available
		// 
		String strTmpDescription    = (String) request.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUMMARY);
		if(strTmpDescription != null && strTmpDescription.length() > 0) {			
			strHTMLFile += "<div id=\"element\">" + "<div id=\"subtitle\">"
							+ WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DESCRIPTION)  
							+ "</div>";

			strHTMLFile += "<div id=\"text\"> " + strTmpDescription + "</div></div><BR>";
		}
		
	
		// Get selected objects ( instances or sets).
		Vector vecSelectedObjects = new Vector();
		Vector selectedObjectNames  = new Vector();
		String strAffectedHost ="";
		
		// Calculate the selected objects 
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0)
		{			
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);
			Vector selectedRows = tableObjectList.GetSelectedRows();
			
			for(int i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int row = (Integer) selectedRows.elementAt(i);
				
				Integer IObjectId = (Integer)colObjectID.GetAt(row);
				String strObjectType = (String)colObjectType.GetAt(row);
				
				// Add the item to selected objects
				Hashtable groupHash = new Hashtable();
				if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE))
					groupHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, IObjectId);
				else 
					groupHash.put(Handler.DB_PARAM_GROUPID, IObjectId);
				vecSelectedObjects.add(groupHash);
			}
		} else if (vecParentID != null && vecParentID.size() > 0){
			Vector vecSelectedIDs = vecParentID;
			for(int i=0; i< vecSelectedIDs.size(); i++){					
				Hashtable rowHash = new Hashtable();				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
					rowHash.put(Handler.DB_PARAM_GROUPID, (Integer) vecSelectedIDs.elementAt(i));
				else rowHash.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer) vecSelectedIDs.elementAt(i));
				vecSelectedObjects.add(rowHash);
			}
		}
		
		
		// Retrieve the list of patches superseeded by the patch.
		Vector vecSuperseededList = BuildSuperseededList(iTemp);
		
		// Collect the affected host devices
		if(vecSelectedObjects !=  null && vecSelectedObjects.size() > 0 ) {
			
			//
			// Check if download and apply is selected
			//
			if(IsSelected(cbDownloadAndApply)) {
				Vector vecTempBulletinNames = new Vector();
				vecTempBulletinNames.add(strBulletinName);
				
				// Add the bulletins of the superseeding patches to the list.
				for(int j=0; j<vecSuperseededList.size(); j++) {
					Hashtable supersededListHash = (Hashtable) vecSuperseededList.elementAt(j);
					
					// Extract the superseeding patch
					String strTmpSuperseeding = (String)supersededListHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
					StringTokenizer st = new StringTokenizer(strTmpSuperseeding, "/");
					
					if(st.countTokens() == 2) {
						String strMSBulletin = st.nextToken();
						
						// Insert the bulletin if it's not already present.
						boolean isPresent = false;
						for(int i=0; i < vecTempBulletinNames.size() && !isPresent; i++) {
							String strCompareBulletin = (String)vecTempBulletinNames.elementAt(i);
							if(strMSBulletin.equals(strCompareBulletin)){
								isPresent = true;
							}
						}
						
						if(!isPresent) {
							vecTempBulletinNames.add(strMSBulletin);
						}									
					}
				}
				
				request = new Hashtable();
				request.put(Handler.DB_PARAM_DEVICELIST, vecSelectedObjects);
				request.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME, vecTempBulletinNames);
				request.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				if(agent.PerformAction("V64DbPatchManagementPremiumGetAffectedDeviceListFromBulletin", request)) {	
					Vector vecResults =   (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			} else {
				request = new Hashtable();
				request.put(Handler.DB_PARAM_VALUES, vecSelectedObjects);
				if(agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request)) {	
					Vector vecResults =   (Vector) agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					if(vecResults !=  null ) {
						for (int i=0; i<vecResults.size(); i++) {
							Hashtable AffectedDeviceHash = (Hashtable) vecResults.elementAt(i);
							
							// Save the result in the vector
							String strDeviceName = (String) AffectedDeviceHash.get(Handler.DB_PARAM_DEVICENAME);
							String strIPAddress = (String) AffectedDeviceHash.get(Handler.DB_PARAM_IPADDRESS);
							
							strAffectedHost += "<li>" + strDeviceName;
							if(strIPAddress != null && !strIPAddress.equals("0") &&  !strIPAddress.equalsIgnoreCase("null") && strIPAddress.length() > 0  && !strDeviceName.equalsIgnoreCase(strIPAddress))
								strAffectedHost += " (" + strIPAddress + ")";
							strAffectedHost += "</li>";
						}
					}
				}
			}
		}
		
		if (strAffectedHost.length() > 0) {
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile +=	"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>" +
							strAffectedHost +
							"</ul></div></div>";
		}
		
		// Add a patch group information  if one has been created!
		if(( IsSelected(cbDownloadAndApply) || (!IsSelected(cbDownloadAndApply) && !IsSelected(cbDownloadOnly)) ) && strPatchGroupName != null && strPatchGroupName.length() > 0) {
			if(strAffectedHost.length() == 0)
				strHTMLFile += "<hr id=\"separator\">";
			
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
			strHTMLFile += 	"</div>";
			strHTMLFile += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
		}
		
		// Add a superseeded information  if available 
		if(vecSuperseededList != null && vecSuperseededList.size() > 0) {
			strHTMLFile += "<hr id=\"separator\">";
			strHTMLFile += "<BR>" +
							"<div id=\"element\">" +
							"<div id=\"subtitle\">";
			strHTMLFile += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCHLIST); 
			strHTMLFile += "</div>" +
							"<div id=\"text\"><ul>";

			for(int i=0; i<vecSuperseededList.size(); i++) {
				Hashtable supersededHash = (Hashtable) vecSuperseededList.elementAt(i);				
				strHTMLFile += "<li>" + (String)supersededHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH) 
							+ "&nbsp;&nbsp;&nbsp;->&nbsp;&nbsp;&nbsp;" 
							+ (String)supersededHash.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH)
							+ "</li>";
			}				
			strHTMLFile +=  "</ul></div></div>";
		}
		
		// Add a footer..
		Calendar calendar = Calendar.getInstance();
		strHTMLFile += "<div id=\"footer\"> &#169; Copyright 1996-" + calendar.get(Calendar.YEAR) + " Contoso Ltd</div>";
		strHTMLFile += "</BODY>";
		strHTMLFile += "</HTML>";
		
		return strHTMLFile;		
	}

}
