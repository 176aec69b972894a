package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTable;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.SizeConverter;
import com.velrania.console.utils.WidgetLocale;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {
	
	//Agent for communication with the backend
	private AgentXmlProxy agent;

	
	
	//Object list table
	/*-------------------------------------*/
	private DataTableSorting tableObjectList;
	private DataColumn colObjectID;
	private DataColumn colObjectType;


	
	//Patch panel
	protected PMAddPatchToGroupPanel pmAddPatchToGroupPanel;
  	
  	
	
  	//Handling objecttreepages
  	/*-------------------------------------*/
  	private String strParentType = "";	
	
	
	
	// Properties
  	/*-------------------------------------*/  	
  	private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;	
  	private Vector vecParentID;
	private Integer iParentID;
	private boolean fIsPatchJob = false;
	
	// Object ID's, either BulletinIDs, PatchIDs or ServicePackIDs
	private Vector vecObjectIDs = new Vector();
	private Vector vecProductNames = new Vector();
	private Vector vecSupportedLanguages = new Vector();
	
	
	
	/**
	 * Service call: V64DbPatchManagementPremiumGetListOfPatchesToDownload,
	 * or V64DbPMPEvaluatePatchesToDownload for a patch job.
	 * Lists all patches to download and asks whether to continue
	 * @return true if the rollout process should continue
	 */
	
	private boolean ListPatchesToDownload() 
	{

		// This is the number of patches to download
		int total =  0;
		
		// Table listing the patches to download
		DataTable tableList = new DataTable(GetConsole()) {
			@Override
			public ImageIcon GetRowIcon(int iRow) {
				return IconTable.LoadImageIcon("patchmanagement/patch_gray.gif");
			}
			@Override
			public ImageIcon GetRowIcon(int iRow, int iCol) {
				String strColumn = GetModelColumnName(iCol);
				if(iCol == 0) {
					return GetRowIcon(iRow);
				} else {
					if(strColumn.equals(WidgetLocale.Lookup("_MISC_AVAILABILITY_"))) {
						
						// This compares against the localized "yes" text written into the
						// availability cell below, so both must use the same lookup key.
						if(GetSpreadsheetWidget().getValueAt(iRow,iCol).toString().equals(WidgetLocale.Lookup("_MISC_YES_")))
							return IconTable.LoadImageIcon("yes.png");
						else 
							return IconTable.LoadImageIcon("no.png");

					} else {
						return null;
					}
				}
			}

		};
		
		// Display a separate column for the product title when listing service packs
		if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
			tableList.AddColumn( WidgetLocale.Lookup(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME));
		
		tableList.AddColumn(WidgetLocale.Lookup("_COLNAME_NAME_"));
		tableList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_LANGUAGE));		
		tableList.AddColumn(WidgetLocale.Lookup(Handler.DB_PARAM_FILESIZE));
		tableList.AddColumn(WidgetLocale.Lookup("_MISC_AVAILABILITY_"));
		
		
		// Setup a hashtable used for storing the request parameters
		Hashtable htRequest = new Hashtable();
		
		// Select all rows for handling all objects if the page is available and has rows
		if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0) {
			// The loop below reads one selected-row entry per table row, so every row must be
			// selected first; otherwise the selected-rows vector is shorter than the row count.
			tableObjectList.SetRowSelectionInterval(0,tableObjectList.GetRowCount()-1);

			// Separate devices from groups
			Vector vecDeviceIDs = new Vector();
			Vector vecGroupIDs = new Vector();

			// Go through all selected objects and store the ID for looking them up later
			
			Vector vecSelectedRows = tableObjectList.GetSelectedRows();
			// Every object row goes to either the device list or the group list; any type other
			// than a device is treated as a group.
			for(int i = 0; i < tableObjectList.GetRowCount();i++) {
				int iRow = ((Integer)vecSelectedRows.elementAt(i)).intValue();
				Integer iID = (Integer)colObjectID.GetAt(iRow);

				// If we are applying to a device
				if(((String)colObjectType.GetAt(iRow)).equals(Handler.OBJECTTYPE_DEVICE))
					vecDeviceIDs.add(iID);
				else
					vecGroupIDs.add(iID);
			}
			// A key is added only when its list is non-empty, so the request never carries an
			// empty device or group list.
			if(vecDeviceIDs != null && vecDeviceIDs.size() > 0)
				htRequest.put(Handler.DB_PARAM_DEVICEID,vecDeviceIDs);
			if(vecGroupIDs != null && vecGroupIDs.size() > 0)
				htRequest.put(Handler.DB_PARAM_GROUPID,vecGroupIDs);
		
		} 
		
		// Otherwise use the parent object, depending on the parent type
		else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
			// Use the parent IDs, or else the single parent ID
			if (vecParentID != null && vecParentID.size() != 0) {
				// A non-empty parent vector takes precedence over the single parent ID, and a
				// parent ID of zero counts as absent.
				htRequest.put(Handler.DB_PARAM_GROUPID, vecParentID);
			} else if(iParentID != null && iParentID.intValue() != 0){
				htRequest.put(Handler.DB_PARAM_GROUPID, iParentID);
			}
		} else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE)) {
			// Use the parent IDs, or else the single parent ID
			if (vecParentID != null && vecParentID.size() != 0) {
				htRequest.put(Handler.DB_PARAM_DEVICEID, vecParentID);
			} else if (iParentID != null && iParentID.intValue() != 0) {
				htRequest.put(Handler.DB_PARAM_DEVICEID, iParentID);
			}
		}
		
		// The filter is added after the object IDs so that both go into the same request.
		FillRequestFilter(htRequest);
		String strService = "V64DbPatchManagementPremiumGetListOfPatchesToDownload";
		// Patch jobs evaluate the patches to download instead
		if(fIsPatchJob == true)	
			strService = "V64DbPMPEvaluatePatchesToDownload";
		// If the call fails, no rows are added and the flow falls through to the "no patches to
		// download" warning.
		if (agent.PerformAction(strService,htRequest)) {
			Vector vecPatches = agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHNAME);
			
			// Ask whether to continue if the list could not be fetched
			if(vecPatches == null) {
				// A dialog result of 1 means the user chose to continue without the list.
				return OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_COULDNOTFETCHLISTOFPATCHESTODOWNLOAD_"), 2)==1?true:false;
					
			}
			
			// Fetch the total number of patches to download according to chosen filter
			total = ((Integer)agent.GetFieldAsVector("Total").elementAt(0)).intValue();
			
			// The field vectors are parallel: the language, availability, size and product name
			// entries at index i belong to the patch name at index i.
			for(int i=0; i<vecPatches.size();i++){
				String strPatchName = (String)vecPatches.elementAt(i);
				String strLanguageID = WidgetLocale.Lookup((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_LANGUAGEID).elementAt(i));
				boolean isAvailable = (Boolean)agent.GetFieldAsVector(Handler.DB_PARAM_ISAVAILABLE).elementAt(i);
				String strAvailability = WidgetLocale.Lookup(isAvailable?"_MISC_YES_":"_MISC_NO_");
				Integer iFileSize = (Integer)agent.GetFieldAsVector(Handler.DB_PARAM_FILESIZE).elementAt(i);
				Vector vecRow = new Vector();
				// Row values must follow the column order above, so the product name comes first
				// only when that extra column was added.
				if(strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
					vecRow.add((String)agent.GetFieldAsVector(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAME).elementAt(i));
				vecRow.add(strPatchName);
				vecRow.add(strLanguageID);
				vecRow.add(SizeConverter.Convert(iFileSize.intValue()));
				vecRow.add(strAvailability);
				tableList.AddRow(vecRow);
			}
		}
		
		// Open the list if there are any patches to download
		int result;
		if(tableList.GetRowCount()>0) {
			// The total reported by the service is used here rather than the number of table rows.
			String strNumberOfPatches = "{"+total+"}";
			String strDescription = WidgetLocale.TranslateDescriptionField(WidgetLocale.Lookup("_POPUP_DESCRIPTION_LISTOFPATCHESTODOWNLOAD_"),strNumberOfPatches,"");
			PopupBase listPatchesToDownloadpopup = new PopupBase("_POPUP_LISTOFPATCHESTODOWNLOAD_SUBTITLE_",PopupBase.OK_CANCEL_BUTTONS, GetConsole(), strDescription) {
				@Override
				public void OkClicked() {
					CloseWindow();
				}
			};
			listPatchesToDownloadpopup.GetPanel().add(tableList.GetWidget());	
			listPatchesToDownloadpopup.setPreferredSize(new Dimension(500, 500));
			Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension dimWindow = listPatchesToDownloadpopup.getPreferredSize();
			// The popup is centered on its preferred size; for example, a 1920x1080 screen gives a
			// location of (710, 290).
			listPatchesToDownloadpopup.setLocation((int)(dimScreen.width/2 - dimWindow.getWidth()/2), (int)(dimScreen.height/2 - dimWindow.getHeight()/2));
			listPatchesToDownloadpopup.setVisible(true);
			result = listPatchesToDownloadpopup.GetHowClosed();
		}else{
			// Warn about no patches available for download according to filter
			result = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MESSAGEBOX_PATCHGROUP_NOPATCHESTODOWNLOAD_"), 2);
		}
	
		// Only a result of 1 continues the rollout; cancelling or closing the window stops it.
		if (result != 1) {
			return false;
		}
		return true;
	}
	
	
	
	/**
	 * Refills the object ID and language lists from the table whose radio button is selected, then
	 * fetches details for those objects. If no radio button is selected, the lists keep their
	 * previous contents.
	 */
	private void BuildListToDownload() {
		if(pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount(); i++) {
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colBulObjectsID.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colBulSupportedLanguages.GetAt(i));
			}
			FetchBulletinInfo();
		} else if(pmAddPatchToGroupPanel.radioPatchesOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID;
			vecObjectIDs.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount(); i++) {
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colPatchId.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colSupportedLanguagesId.GetAt(i));
			}
			FetchBulletinInfo();
		} else if(pmAddPatchToGroupPanel.radioServicePacksOnly.isSelected()) {
			strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK;
			vecObjectIDs.clear();
			// The product names are refilled only for service packs; the other choices leave this
			// list untouched.
			vecProductNames.clear();
			vecSupportedLanguages.clear();
			for(int i = 0; i < pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount(); i++) {
				vecObjectIDs.add((Integer)pmAddPatchToGroupPanel.colSPObjectsID.GetAt(i));
				vecProductNames.add((String)pmAddPatchToGroupPanel.colSPObjectsProduct.GetAt(i));
				vecSupportedLanguages.add((Integer)pmAddPatchToGroupPanel.colSPSupportedLanguages.GetAt(i));
			}
			FetchServicePackInfo();
		}
	}


}
