package com.velrania.console.popup;

import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.popup.panel.PMHowToDeployPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMOfficeOptionPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase {
    private AgentXmlProxy agent;
    private WizardObjectPage patchJobCreation;
    private PMPreInstallOptionPanel preInstallPropertiesPanel;
	private PMInstallOptionPanel installPropertiesPanel;
	private PMPostInstallOptionPanel postInstallPropertiesPanel;
	private DataTableSorting tableObjectList;
    private DataColumn colObjectID;
	private DataColumn colObjectType;
	private Hashtable hLoadedAssignedObjects = new Hashtable();
    private JPanel stepPatchJobCriteriaPanel;
	private PMPatchJobCriteriaPanel patchJobCriteriaPanel;
	private JPanel stepPatchJobOfficePanel;
	private PMOfficeOptionPanel patchJobOfficePanel;
	private JPanel stepPatchJobSchedulePanel;
	private PMHowToDeployPanel patchJobSchedulePanel;
    private String strObjectType = Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	private Integer iPatchJobId = new Integer(0);
    
    /**
     * Gathers the wizard's panel values and the assigned objects into a request, asks the user
     * to confirm when the patch job's criteria or targets changed, and saves the patch job.
     */
    public boolean PatchJobFinishClicked() {
		Hashtable hRequest = new Hashtable();
        int i;

		hRequest.put(Handler.DB_PARAM_PATCHJOBID, iPatchJobId);
		// The three option panels fill the request only together. If any one of them is null, none
		// of them adds values.
		if(preInstallPropertiesPanel != null && installPropertiesPanel != null && postInstallPropertiesPanel != null) {
			preInstallPropertiesPanel.FillRequest(hRequest);
			installPropertiesPanel.FillRequest(hRequest);
			postInstallPropertiesPanel.FillRequest(hRequest);
		}
		patchJobCriteriaPanel.GetPatchJobCriteria(stepPatchJobCriteriaPanel, hRequest);
		
        Vector vDevices = new Vector();
		Vector vGroups = new Vector();
		Integer obj;
		
        if(IsPageAvailable("objectpanel") && tableObjectList != null && tableObjectList.GetRowCount() > 0) {
			// Selecting every row makes GetSelectedRows return one index per row, which the loop
			// below relies on when reading GetRowCount entries.
			tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
			Vector vSelectedRows = tableObjectList.GetSelectedRows();
			for(i = 0; i < tableObjectList.GetRowCount(); i++)
			{
				int iRow = ((Integer)vSelectedRows.elementAt(i)).intValue();
				obj = (Integer)colObjectID.GetAt(iRow);
				
				String strType = (String)colObjectType.GetAt(iRow);
				if(strType.equals(Handler.OBJECTTYPE_DEVICE))
					vDevices.add(obj);
				else 
					vGroups.add(obj);
			}
			// Keys are added only for non-empty lists, so an absent key means no objects of that
			// type.
			if(vDevices != null && vDevices.size() > 0)
				hRequest.put(Handler.DB_PARAM_DEVICEID, vDevices);
			if(vGroups != null && vGroups.size() > 0)
				hRequest.put(Handler.DB_PARAM_GROUPID, vGroups);
        }
		
		//See if patch object changed in this edit and if Patch Job History needs to be discarded because of that
		if(strObjectType.equals(Handler.OBJECTTYPE_PATCHJOB))
		{
			// The comparison and purge prompt apply only when strObjectType is the patch job type.
			// For any other type, the job is saved with no prompt and no purge flag.
			boolean bHistDelete = patchJobCriteriaPanel.hasCriteriaChanged();
			if(bHistDelete == false)
			{
				Vector vLoadDevices = (Vector)hLoadedAssignedObjects.get(Handler.DB_PARAM_DEVICEID);
				// A missing loaded list counts as empty, so a job that had no devices and now has
				// some is treated as changed.
				if(vLoadDevices == null)
					vLoadDevices = new Vector();
					
				if(vLoadDevices.size() != vDevices.size())
					bHistDelete = true;
				else if(vDevices.size() > 0)
				{
					// Sizes already match, so this only checks that each loaded ID appears in the
					// current list. The first loaded ID without a match sets the flag and stops
					// the search.
					for(i = 0; i < vLoadDevices.size(); i++)
					{
						bHistDelete = true;
						for(int ii = 0; ii < vDevices.size(); ii++)
						{
							if(((Integer)vLoadDevices.elementAt(i)).intValue() == ((Integer)vDevices.elementAt(ii)).intValue())
							{
								bHistDelete = false;
								break;
							}
						}
						if(bHistDelete)
							break;
					}
				}
				if(bHistDelete == false)
				{
					vLoadDevices = (Vector)hLoadedAssignedObjects.get(Handler.DB_PARAM_GROUPID);
					if(vLoadDevices == null)
						vLoadDevices = new Vector();
					if(vLoadDevices.size() != vGroups.size())
						bHistDelete = true;
					else if(vGroups.size() > 0)
					{
						for(i = 0; i < vLoadDevices.size(); i++)
						{
							bHistDelete = true;
							for(int ii = 0; ii < vGroups.size(); ii++)
							{
								if(((Integer)vLoadDevices.elementAt(i)).intValue() == ((Integer)vGroups.elementAt(ii)).intValue())
								{
									bHistDelete = false;
									break;
								}
							}
							if(bHistDelete)
								break;
						}
					}
				}
			}
			if(bHistDelete)
			{
				// Ask the user before the patch job history is purged
				int iResult = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MISC_PATCHJOBCRITERIACHANGED_HISTORYWILLBEDELETED_"), 2);
				// Only a result of 1 counts as confirmation. Any other answer returns false before
				// anything is saved.
				if(iResult != 1)
					return false;
				
				hRequest.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PURGEHISTORY, new Integer(1));
			}
		}
		
		if(stepPatchJobOfficePanel != null)
			patchJobOfficePanel.FillRequest(hRequest);
			
		if(stepPatchJobSchedulePanel != null)
			patchJobSchedulePanel.FillRequest(hRequest);
		
		// A failed parent relation only shows a notice, and the save still goes ahead.
		if(patchJobCreation != null)
			if(patchJobCreation.CreateParentRelation() == false)
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), 
				WidgetLocale.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), 1);
			
		/** Activation is automatic when the job may deploy any time or when downloading
		should not wait for the start time.
		 **/
		Integer iActivation = new Integer(0);
		// The flags are compared as the strings "1" and "0". For example, deploy any time "1"
		// gives 1. Otherwise, start downloading at start time "0" gives 1. Any other combination,
		// or a missing key, leaves 0.
		if(hRequest.get(Handler.DB_PARAM_DEPLOYANYTIME) != null && hRequest.get(Handler.DB_PARAM_DEPLOYANYTIME).equals("1"))		
			iActivation = new Integer(1);
		else
			if(hRequest.get(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME ) != null && hRequest.get(Handler.DB_PARAM_STARTDOWNLOADINGATSTARTTIME).equals("0"))
				iActivation = new Integer(1);
		hRequest.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, iActivation);
		
		// A failed save action returns false to the caller.
		if(agent.PerformAction("V64DbPMPSavePatchJob", hRequest) == false)
		{
			System.out.println("***** FAILED TO DOWNLOAD PATCHES *****");
            return false;
        }
        
		return true;
    }
}
