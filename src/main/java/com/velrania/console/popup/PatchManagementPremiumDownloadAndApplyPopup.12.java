package com.velrania.console.popup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase 	
{
	// Initialisation------------------------------------------------------------------------------
	private AgentXmlProxy agent;
	private boolean fAffectedSuperseeded = false;

	private Vector vecVulnDeviceList =  new Vector();
    private JComboBox comboExpectedResolutionDate;
    private	JCheckBox	cbDownloadOnly;
	private JCheckBox	cbDownloadAndApply;
	public String strPatchGroupName = "";
	private String strObjectType 		= Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	
	private Integer iPatchManagerId;
		    
	private Vector BuildSuperseededList(Integer BulletinId){
		Vector vecEventSuperseededPatchValues = new Vector();

		// Get the Superseeded List for this Bulletin/Host IDs
		Hashtable param 	= new Hashtable();
		param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY,fAffectedSuperseeded);		
		param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,BulletinId);
		if (agent.PerformAction("V64DbPatchManagementPremiumIsSuperseeded",param)	
	    	&& 	agent.GetFieldAsVector(Handler.DB_PARAM_RESULT) != null){
			Vector vecTmp = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (vecTmp != null){
				vecEventSuperseededPatchValues = vecTmp; 
			}
	    }
	    return vecEventSuperseededPatchValues;
	}
	
	private String WriteHtmlHeader(Hashtable htValues){
	   String strFile = new String();
	   
	   strFile += "<HEAD><META http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
	   
	   strFile += "<style type= \"text/css\">";
	   strFile += "body{";
	   strFile += "font-family: Arial, sans-serif;";
	   strFile += "font-size: 10px;";
	   strFile += "color: #919191;";
	   
	   strFile += "margin-left: auto;";
	   strFile += "margin-top: 3px;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-bottom: 0px;";
	   	   
	   strFile += "text-align: center;}";
	   
	   strFile += "div#block{";
	   strFile += "padding-top: 20px;";
	   strFile += "width: 900px;";
	   strFile += "background: #e7e7e7;";
	   strFile += "text-align: left;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-left: auto;}";
	   
	   strFile += "div#element_title{";
	   strFile += "width: 900px;";
	   strFile += "text-align: top;";
	   strFile += "background: #e7e7e7;";
	   strFile += "margin-right: auto;";
	   strFile += "margin-left: auto;";
	   strFile += "margin-top: 30px;}";
	   
	   strFile += "div#element{";
	   strFile += "width: 900px;";
	   strFile += "background: #e7e7e7;";
	   strFile += "text-align: top;}";
	   	   
	   strFile += "div#title{";
	   strFile += "font-family: Arial, sans-serif;";
	   strFile += "font-size: 30px;";
	   strFile += "font-weight: 900;";
	   strFile += "letter-spacing: 0.1em;";
	   strFile += "color: #888888;";
	   strFile += "text-align: left;";
	   strFile += "background: #e7e7e7;";
	   strFile += "margin-left: 10px;}";
	   
	   strFile += "div#subtitle{";
	   strFile += "font-family: Verdana, sans-serif;";
	   strFile += "font-size: 1.1em;";
	   strFile += "font-weight: 600;";
	   strFile += "letter-spacing: -1px;";
	   strFile += "color: #777777;";
	   strFile += "background: #e7e7e7;";
	   strFile += "width: 150px;";
	   strFile += "margin-left: 20px;";
	   strFile += "padding-bottom: 3px;";
	   strFile += "float: left;}";

	   strFile += "div#text{";
	   strFile += "font-family: Verdana, sans-serif;";
	   strFile += "font-size: 1.1em;";
	   strFile += "letter-spacing: -1px;";
	   strFile += "padding-left: 150px;";
	   strFile += "margin-right : 25px;";
	   strFile += "margin-left: 25px;";
	   strFile += "color: #606060;}";
	   
	   strFile += "div#section{";
	   strFile += "height: 25px;";
	   strFile += "width: auto;";
	   strFile += "background-color: #e7e7e7;";
	   strFile += "border-bottom: 4px solid #CCCCCC;";
	   strFile += "margin-bottom: 40px;";
	   strFile += "margin-top: 10px;}";
	   
	   strFile += "hr#separator{";
	   strFile += "border: none;";
	   strFile += "height: 1px;";
	   strFile += "width: 900px;";
	   strFile += "background-color: #CCCCCC;";
	   strFile += "color: #CCCCCC;}";
	   
	   String strColor = "3333ff";
	   String strSeverity = (String)htValues.get(Handler.DB_PARAM_SEVERITY);
	   if (strSeverity != null && strSeverity.length() > 0) {
		   strSeverity = strSeverity.toLowerCase();
		   
		   if (strSeverity.startsWith("low")) {
			   strColor ="fbf533";
		   }
		   else if (strSeverity.startsWith("medium") || strSeverity.startsWith("moderate")) {
			   strColor = "fac91d";
		   }
		   else if (strSeverity.startsWith("high") || strSeverity.startsWith("important")) {
			   strColor = "f7861f";
		   }
		   else if (strSeverity.startsWith("critical")) {
			   strColor = "f5221b";
		   }
	   }
	   
	   strFile += "div#flag{";
	   strFile += "float: left;";
	   strFile += "height: 25px;";
	   strFile += "width: 25px;";
	   strFile += "background-color: #" + strColor + ";";
	   strFile += "border-bottom: 1px solid #888888;";
	   strFile += "border-right: 1px solid #888888;";
	   strFile += "margin-left : 20px;";
	   strFile += "margin-right : 25px;";
	   strFile += "margin-top: 5px;}";
	   
	   strFile += "a#link{";
	   strFile += "text-decoration: none;";
	   strFile += "color: #508ff7;}";
	   
	   strFile += "ul{";
	   strFile += "margin: 1;";
	   strFile += "padding: 0;";
	   strFile += "list-style: none;";
	   strFile += "float: left;}";

	   strFile += "ul li{";
	   strFile += "margin: 1;";
	   strFile += "padding: 0;";
	   strFile += "list-style: none;}";
	   
	   strFile += "div#footer{";
	   strFile += "width: 900px;";
	   strFile += "font-size: 0.9em;";
	   strFile += "color: #AAAAAA;";
	   strFile += "text-align: center;";
	   strFile += "border-top: 1px solid #CCCCCC;";
	   strFile += "margin-top: 25px;";
	   strFile += "adding-top: 3px;";
	   strFile += "padding-bottom: 3px;";
	   strFile += "background-color: #e7e7e7;}";
	   
	   strFile += "</style>";
	   strFile += "</HEAD>";
	   
	   return strFile;
	}

	private String AddVulHtmlFile(Hashtable htValues,Integer iVulnID){
		
		String strSeverity = new String();
		String strBulletinPath = "";
		Integer	iBulletinId =0;
		String strAffectedHostList ="";
		int iAffectedCount =0;
		// set when the download-and-apply option is chosen
		boolean fCreateNewGroup =false;
        
       
		String strHtml = new String();
		strHtml += "<HTML>";
		strHtml += WriteHtmlHeader(htValues);
		strHtml += "<BODY>";
		
		// Write Info
		
		
		//###########################TITLE############################
		
		strHtml += "<div id=\"block\">";
		strHtml += "<div id=\"element_title\">";
		strHtml += "<div id=\"flag\"></div>";
		strHtml += "<div id=\"title\">" + WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_TICKETVULNERABILITY) + " " + iVulnID + "</div></div><BR>";
		
		//######################## Section #######################################################################
		
		strHtml += "<div id=\"section\">";
		strHtml += "</div>";
		
		// ID of vulnerability
		
		strHtml += "<div id=\"element\">";
		strHtml += "<div id=\"subtitle\">";
		strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_VMID);
		strHtml += "</div>";
		strHtml += "<div id=\"text\"> " + iVulnID + "</div></div><BR>";
		
		// Vulnerability severity
		
		strSeverity = (String)htValues.get(Handler.DB_PARAM_SEVERITY);
		if (strSeverity != null)
			strSeverity = strSeverity.replaceAll(new String("_CVSS"), "");
		if(strSeverity != null && strSeverity.length()> 0 ) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_SEVERITY);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + WidgetLocale.Lookup(strSeverity) + "</div></div><BR>";
		}
		
		// Vulnerability cvss
		
		String strCvss = (String)htValues.get(Handler.DB_PARAM_CVSS);
		if (strCvss != null && strCvss.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_CVSS);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strCvss + "</div></div><BR>";
		}		
		
		// Vulnerability CVEID
		
		String strCveId = (String)htValues.get(Handler.DB_PARAM_CVEID);
		if (strCveId != null && strCveId.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_CVEID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strCveId + "</div></div><BR>";
		}
		
		// Vulnerability advRisk
		
		String strAdvRisk= (String)htValues.get(Handler.DB_PARAM_ADVRISK);
		if (strAdvRisk != null && strAdvRisk.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVRISK);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strAdvRisk + "</div></div><BR>";
		}		
		
		// Vulnerability advId
		
		String strAdvid = (String)htValues.get(Handler.DB_PARAM_ADVID);
		if (strAdvid != null && strAdvid.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strAdvid + "</div></div><BR>";
		}
		
		// Vulnerability technical description
		
		String strAdvTechnicalDescription = (String)htValues.get(Handler.DB_PARAM_ADVTECHNICALDESCRIPTION);
		if (strAdvTechnicalDescription != null && strAdvTechnicalDescription.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVTECHNICALDESCRIPTION);
			strHtml += "</div>";
			strAdvTechnicalDescription = strAdvTechnicalDescription.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strAdvTechnicalDescription + "</div></div><BR>";
		}	
		
		// Vulnerability Vulnerable product
		
		String strAdVulnerableproducts = (String)htValues.get(Handler.DB_PARAM_ADVVULNERABLEPRODUCTS);
		if (strAdVulnerableproducts != null && strAdVulnerableproducts.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVVULNERABLEPRODUCTS);
			strHtml += "</div>";
			strAdVulnerableproducts = strAdVulnerableproducts.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strAdVulnerableproducts + "</div></div><BR>";
		}
		
		// Vulnerability Solution
		
		String strSolution = (String)htValues.get(Handler.DB_PARAM_ADVSOLUTION);
		if (strSolution != null && strSolution.length() > 0) {
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_ADVSOLUTION);
			strHtml += "</div>";
			strSolution = strSolution.replaceAll("\n", "<BR>");
			strHtml += "<div id=\"text\"> " + strSolution + "</div></div><BR>";
		}	
		
		//------------------------------------------------------------
		// Get Related Bulletin (may not Exist)
				

		Vector vecTmp 	= new Vector();
		vecTmp.add(iVulnID);
		
		Hashtable paramVuln 	= new Hashtable();
		paramVuln.put(Handler.DB_PARAM_VULNID,vecTmp);
		if (agent.PerformAction(Handler.DB_ACTNAME_VULNGETBULLETINID,paramVuln)){
			Vector testBulletinId = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID);
			if (testBulletinId != null){
				if (testBulletinId.size() > 0) {
					
					if (IsSelected(cbDownloadAndApply))
						fCreateNewGroup = true;
					
					iBulletinId = (Integer)testBulletinId.elementAt(0);
					
					Hashtable param 	= new Hashtable();
					
					if( iPatchManagerId != null &&
							iPatchManagerId.intValue() != 0)
					param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHMANAGERID,iPatchManagerId);
					
					param.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID,iBulletinId);
				       
					if (agent.PerformAction("V64DbPatchManagementPremiumGetBulletin",param)){
						Vector paramValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
						if (paramValues != null){
							Hashtable hashTmp = (Hashtable)paramValues.elementAt(0);
							String strTmpBulletinName = (String)hashTmp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINNAME);
							// Verify if strBulletinName is valide
							Pattern p = Pattern.compile("MS[0-9][0-9]-[0-9][0-9][0-9]");
							Matcher m = p.matcher(strTmpBulletinName);
							if(m.matches()) {
								strBulletinPath  = (String)hashTmp.get(Handler.AGTMOD_PATCHMANAGER_PARAM_PATH) + "/" + strTmpBulletinName + ".mspx";
							}
							else {
								strBulletinPath  = "";
							}
						}
					}
				}
			}
		}
		
		// Vendor
		// If Vendor is null is won't add the <div id="element"> with vendor info.
		
		String strVendor = (String)htValues.get(Handler.DB_PARAM_VENDORID);
		
		if (strVendor != null && strVendor.length() > 0 && strBulletinPath.length() > 0){
			
			String strLink = "<a id=\"link\" target=\"_blank\" " + "href=\"" + strBulletinPath + "\">"; 
			strLink += strVendor;
	    	strLink += "</a>"; 
			
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_VENDORID);
			strHtml += "</div>";
			strHtml += "<div id=\"text\">" + strLink;
			strHtml += "</div></div><BR>";
		}		
		
		// Expected resolutionDate
		// If ExpectedResolutionDate is null it won't add the <div id="element"> with ExpectedResolutionDate info.
		
		if(comboExpectedResolutionDate != null) {
			String ExpectedResolutionDate = (String)comboExpectedResolutionDate.getSelectedItem();
			
			if (ExpectedResolutionDate != null && ExpectedResolutionDate.length() > 0){
				strHtml += "<div id=\"element\">";
				strHtml += "<div id=\"subtitle\">";
				strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_EXPECTEDRESOLUTIONDATE);
				strHtml += "</div>";
				strHtml += "<div id=\"text\"> " + ExpectedResolutionDate + "</div></div><BR>";
			}
		}
		
		
		strHtml += "<hr id=\"separator\">";
        
		// Vulnerability Title
		// If Title is null it won't add the <div id="element"> with title info.
		
		String strTitle = (String)htValues.get(Handler.DB_PARAM_TITLE);
			
		if (strTitle != null && strTitle.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.DB_PARAM_TITLE);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strTitle + "</div></div><BR>";
		}
				
		strHtml += "<BR>";
		
		String strTitleDescription = (String)htValues.get(Handler.DB_PARAM_ABSTRACT);
		
		if (strTitleDescription != null && strTitleDescription.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_DESCRIPTION);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strTitleDescription + "</div></div><BR>";
		}
		
		strHtml += "<BR>";
		
		// Vulnerability MS Security solution
		// If MS Solution is null it won't add the <div id="element"> with MS Solution info.
		
		String strSolutionDescription = (String)htValues.get(Handler.DB_PARAM_SOLDESC);
			
		if (strSolutionDescription != null && strSolutionDescription.length() > 0){
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_VULNERABILITY_PARAM_TICKETSOLUTION);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"> " + strSolutionDescription + "</div></div><BR>";
		}	
		
		// Vulnerability AffectedHost
		
		for (int i = 0; i < vecVulnDeviceList.size(); i++){
			Hashtable hashtable = (Hashtable)vecVulnDeviceList.elementAt(i);
			if(((Integer)hashtable.get(Handler.DB_PARAM_VULNID)).intValue() == iVulnID.intValue()) {
				String strDeviceName = (String)hashtable.get(Handler.DB_PARAM_DEVICENAME);
				String strIpAddress = (String)hashtable.get(Handler.DB_PARAM_IPADDRESS);

				String strBuildNumber = (String)hashtable.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
				if (strBuildNumber == null || strBuildNumber.equals("0") || strBuildNumber.equalsIgnoreCase("null") || strBuildNumber.length() == 0){
					if (IsSelected(cbDownloadOnly) || IsSelected(cbDownloadAndApply))
						continue;
				}
				else
					iAffectedCount++;
				
				strAffectedHostList +="<li>" +(String)hashtable.get(Handler.DB_PARAM_DEVICENAME);
				if (strIpAddress != null && !strIpAddress.equals("0") && !strIpAddress.equalsIgnoreCase("null") && strIpAddress.length() > 0 &&!strDeviceName.equalsIgnoreCase(strIpAddress)){
					strAffectedHostList += " (" + strIpAddress + ")";
				}
				strAffectedHostList +="</li>";
				
			}
		}
	
		if (strAffectedHostList.length() > 0){
			
			strHtml += "<hr id=\"separator\">";
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDHOST);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"><ul>" ;
			strHtml += strAffectedHostList;
			strHtml += "</ul></div>";
			strHtml += "</div>";
		}	
		
		// if Download and Apply
		if (iAffectedCount>0 && fCreateNewGroup) {
			
			if (strPatchGroupName != null && strPatchGroupName.length() > 0){
				strHtml += "<BR>";
				strHtml += "<div id=\"element\">";
				strHtml += "<div id=\"subtitle\">";
				strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPCREATED);
				strHtml += "</div>";
				strHtml += "<div id=\"text\"> " + strPatchGroupName + "</div></div>";
			}
		}
		
		// if bulletin has superseeded patches
		Vector vecSuperseeded= BuildSuperseededList(iBulletinId);
		if (iBulletinId.intValue() > 0 && strObjectType == Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID
				&& vecSuperseeded != null && vecSuperseeded.size() > 0) {
			
			strHtml += "<hr id=\"separator\">";
			strHtml += "<BR>";
			strHtml += "<div id=\"element\">";
			strHtml += "<div id=\"subtitle\">";
			strHtml += WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCHLIST);
			strHtml += "</div>";
			strHtml += "<div id=\"text\"><ul>" ;
		
			Hashtable bulletinValue;
			for (int i = 0; i < vecSuperseeded.size(); i++){
				bulletinValue = (Hashtable)vecSuperseeded.elementAt(i);
				
				strHtml +="<li>" +(String)bulletinValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDEDPATCH);
				strHtml +="&nbsp;&nbsp;&nbsp;->&nbsp;&nbsp;&nbsp;" + (String)bulletinValue.get(Handler.AGTMOD_PATCHMANAGER_PARAM_SUPERSEEDINGPATCH);
				strHtml +="</li>";
			}

			strHtml += "</ul></div>";
			strHtml += "</div>";
		}	
		
		Calendar c1 = Calendar.getInstance();
			
		
		strHtml += "<div id=\"footer\"> &#169; Copyright 1996-"+ c1.get(Calendar.YEAR) + " Example Vendor Corp</div>";
		strHtml += "</BODY>";
		strHtml += "</HTML>";
		return strHtml;			
	}


}
