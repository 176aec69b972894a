package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMAddPatchToGroupPanel;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMPatchJobCriteriaPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Wizard popup that downloads and applies patches, either through a patch
 * group or through a patch job.
 */
public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
	private AgentXmlProxy	agent;
	private Vector			vecSuperseededList			= new Vector();

	private JTextField		txtBCCRecipient;
	private JTextField		txtCCRecipient;
	private JTextField		txtRecipient;
	
	private JToggleButton	cbSendEmail;
	private JCheckBox		cbDownloadOnly;
	private JCheckBox		cbDownloadAndApply;

	private boolean			fUseExistingPatchGroup	= false;

	private DataTableSorting	tablePatchGroup;

	private DataColumn			colPatchGroupName;
	private DataColumn			colPatchGroupID;
	
	private WizardObjectPage	patchGroupCreation;
	private WizardObjectPage	patchJobCreation;
	private PMLanguagesPanel	stepLanguagesPanel;
	
	private JPanel				severityPanel;

	private JComboBox			ComboAffectedDeviceOnly;

	private boolean				fPGOptionsDirtyFlag	= false;

	private PMInstallOptionPanel	installPropertiesPanel;

	private boolean				fObjectDirtyFlag			= true;

	private DataTableSorting	tableObjectList;

	private DataColumn			colObjectID;
	private DataColumn			colObjectType;
	private boolean				fScheduleOptionsDirtyFlag			= true;

	private JTextField			textPatchGroup;
	private JTextField			textPatchJob;

	private JPanel							stepPatchJobCriteriaPanel;
	private PMPatchJobCriteriaPanel			patchJobCriteriaPanel;

	protected PMAddPatchToGroupPanel		pmAddPatchToGroupPanel;
	
	private WizardTaskPage		stepTaskPanel;

	private ConsoleNodeServices		consoleServices;
	private String							strParentType			= "";

	private Vector							vecParentID;

	private Integer							iParentID;
	
	private Vector							vecVulnerabilityID;
	private Integer							iVulnGroupID;

	/**
	 * 0 means no patch group or patch job is chosen yet.
	 */
	private Integer							iPatchGroupId			= new Integer(0);
	private Integer							iPatchJobId			= new Integer(0);
	
	private Vector							vecSupportedLanguages 	= new Vector();
	
	private boolean							fVulnerability			= false;
	private boolean							fIsWizard			= false;
	
	private String							strObjectToCreate			= ""; 
	
	@Override
	protected void NextClicked()
	{		
		Vector vecObjectPanelNextList = new Vector();
		
		if (GetCurrentPanel().getName().equals("deploymenttypepanel"))
		{
			if (IsPatchJobDeployment())
			{
				patchJobCreation.SetObjectName(textPatchJob.getText());
				
				if (patchJobCreation.SaveAttributes() == false)
				{
					return;
				}

				if (!strObjectToCreate.equals(Handler.OBJECTTYPE_PATCHJOB))
				{
					AddPatchJobPages();
					
					ManageStepPage("deploymenttypepanel", false);
				}
				else
				{
					ManageStepPage("deploymenttypepanel", true);
				}
				
				ManageStepPage("patchjobdeploymentpanel", GetDeploymentOptionsValue() != 0);
			}
			else if (IsPatchGroupDeployment())
			{
				// Switching to a patch group deletes a patch job already saved in this wizard,
				// then drops the page object.
				if (patchJobCreation != null)
				{
					if ((patchJobCreation.GetObjectId() != null) && (patchJobCreation.GetObjectId().intValue() != 0))
					{
						ObjectTools.DestroyObject(patchJobCreation.GetObjectId(), Handler.OBJECTTYPE_PATCHJOB, consoleServices);

						patchJobCreation = null;
					}
				}

				AddPatchGroupPages();
				
				ManageStepPage("deploymenttypepanel", false);
			}
		}
		else if (GetCurrentPanel().getName().equals("automaticpanel"))
		{
			patchGroupCreation.SetObjectName(textPatchGroup.getText());

			if (patchGroupCreation.SaveAttributes() == false)
			{
				return;
			}
		}
		else if (GetCurrentPanel().getName().equals("patchjobcriteriapanel"))
		{		
			if (patchJobCriteriaPanel.CheckPatchJobCriteria(stepPatchJobCriteriaPanel) == false)
			{
				OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_MISC_SELECTATLEASTONEENTRY_"), 2);
				return; 
			}
			
			Hashtable hValues = new Hashtable();
		
			patchJobCriteriaPanel.GetPatchJobCriteria(patchJobCriteriaPanel, hValues);
	
			if (agent.PerformAction("V64DbPMPGetWarningInformationPopup", hValues) == true)
			{
				Vector vecResult = agent.GetFieldAsVector(Handler.DB_PARAM_RESULT); 
				Vector vecTotal	 = agent.GetFieldAsVector("Total"); 
	
					if (vecResult != null && vecResult.size() > 0)
					{
						if (vecTotal != null && vecTotal.size() > 0)
						{
							Integer iResult = (Integer)vecResult.elementAt(0);
							if ((iResult.intValue() == 1) || (iResult.intValue() == 2))
							{
								Integer iTotal = (Integer)vecTotal.elementAt(0);
								// Result 1 or 2 picks the message key, e.g. 2 gives
								// "_MESSAGEBOX_PATCHJOB_CHECKCRITERIACASE2_".
								String strMessage = WidgetLocale.Lookup("_MESSAGEBOX_PATCHJOB_CHECKCRITERIACASE" + iResult + "_"); 
							
								
								// Replacing {TotalBulletins} by the totalbulletins selected
								String strClientName 	= new String("\\{TotalBulletins\\}");
								// replaceAll takes a regular expression, so the braces in the
								// pattern are escaped.
								strMessage = strMessage.replaceAll(strClientName, iTotal.toString());
									
								
								{
									PatchManagementPremiumTooManyBullettinPopup nb = new PatchManagementPremiumTooManyBullettinPopup(consoleServices, 
										WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), 
										strMessage,
										PopupBase.YES_NO_BUTTONS, "menus/warning.gif"); 
	
									nb.setVisible(true);
										
									// A close code of 3 keeps the wizard on the criteria page.
									if (nb.GetHowClosed() == 3)
									{
										return; 
									}
								}
							}
						}
					}
			}
		}
		else if (GetCurrentPanel().getName().equals("patchgrouppanel"))
		{
			if (fUseExistingPatchGroup)
			{
				Vector			vRows		= tablePatchGroup.GetSelectedRows();

				if (vRows != null)
				{
					if (vRows.size() > 0)
					{
						// Only the first selected row is used.
						int		iRow	= ((Integer) vRows.elementAt(0)).intValue();

						String strPatchGroupName = (String) colPatchGroupName.GetAt(iRow);
						iPatchGroupId = (Integer) colPatchGroupID.GetAt(iRow);

						// A different group name marks the options, object and schedule steps
						// dirty so they are built again.
						if (GetPatchGroupName().equals(strPatchGroupName) == false)
						{
							fPGOptionsDirtyFlag		= true;
							fObjectDirtyFlag		= true;
							fScheduleOptionsDirtyFlag		= true;

							SetPatchGroupName(strPatchGroupName);
							
							if (stepTaskPanel != null)
							{
								stepTaskPanel.SetTaskName(strPatchGroupName);
							}
						}
					}
				}
			}
			else
			{
				// A new group takes the id saved on the creation page.
				iPatchGroupId = patchGroupCreation.GetObjectId();
			}
		}
		else if (GetCurrentPanel().getName().equals("createpatchgrouppanel"))
		{
			if (patchGroupCreation.SaveAttributes() == false)
			{
				return;
			}
			
			String strPatchGroupName = patchGroupCreation.GetObjectName();

			// Same dirty marking as for an existing group, so a renamed group rebuilds the later
			// steps.
			if (GetPatchGroupName().equals(strPatchGroupName) == false)
			{
				fPGOptionsDirtyFlag		= true;
				fObjectDirtyFlag		= true;
				fScheduleOptionsDirtyFlag		= true;
				SetPatchGroupName(strPatchGroupName);
				
				if (stepTaskPanel != null)
				{
					stepTaskPanel.SetTaskName(strPatchGroupName);
				}
			}
		}
		else if (GetCurrentPanel().getName().equals("objectpanel"))
		{
			if (tableObjectList.GetRowCount() <= 0)
			{
				// With no devices the user must confirm; a reply of 0 stays on this page.
				int iRet = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_PGNODEVICE_"), 1);

				if (iRet == 0)
				{
					return;
				}
			}

			if (tableObjectList.GetRowCount() > 0)
			{
				// Select all rows
				tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
			}
			

			Vector			vRows		= tableObjectList.GetSelectedRows();
			
			// Walks the rows backwards, so device group ids are collected in reverse table order;
			// devices are skipped.
			for (int iRowCount = vRows.size() - 1; iRowCount >= 0; iRowCount--)
			{
				int			iRow	= ((Integer) vRows.elementAt(iRowCount)).intValue();
				Integer		iID		= (Integer) colObjectID.GetAt(iRow);
				String		strType	= (String) colObjectType.GetAt(iRow);

				if (strType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					vecObjectPanelNextList.add(iID);	
				}
			}
			
			Hashtable hashPanelValues = new Hashtable();

			if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			{
				// A non-empty parent list takes precedence over the single parent id.
				if (vecParentID == null || vecParentID.size() == 0)
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, iParentID);
				else
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, vecParentID);
			}
			else if(strParentType.equals(Handler.OBJECTTYPE_DEVICE))
			{
				if (vecParentID == null || vecParentID.size() == 0)
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, iParentID);
				else
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, vecParentID);
			}
			else if (tableObjectList != null && tableObjectList.GetRowCount() > 0)
			{
				tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);
				
				Vector vecDevice = new Vector();
				Vector vecGroups = new Vector();
				
				for (int iRowCount=0; iRowCount < tableObjectList.GetRowCount(); iRowCount++)
				{
					// Indexes vRows by table row, which holds only because every row was selected
					// above.
					int			iRow	= ((Integer) vRows.elementAt(iRowCount)).intValue();
					Integer		iID		= (Integer) colObjectID.GetAt(iRow);
					String		strType	= (String) colObjectType.GetAt(iRow);
				
					if (strType.equals(Handler.OBJECTTYPE_DEVICE))
					{
						vecDevice.add(iID);
					}
					else
					{
						// Any type other than a device is sent as a group.
						vecGroups.add(iID);
					}
				}
				
				if (vecDevice != null && vecDevice.size() > 0)
				{
					hashPanelValues.put(Handler.DB_PARAM_DEVICEID, vecDevice);
				}
				
				if (vecGroups != null && vecGroups.size() > 0)
				{
					hashPanelValues.put(Handler.DB_PARAM_GROUPID, vecGroups);
				}
			}
			
			// Languages are sent only when some are set.
			if (vecSupportedLanguages != null && vecSupportedLanguages.size() > 0)
			{
				hashPanelValues.put(Handler.DB_PARAM_SUPPORTEDLANGUAGES, vecSupportedLanguages);
			}
			
			
			stepLanguagesPanel.UpdateLanguageStep(hashPanelValues);
		}
		else if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			// Without an object page the parent device group itself is the group list.
			if (IsPageAvailable("objectpanel") == false && strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
			{
				vecObjectPanelNextList.add(iParentID);
			}
		}
		
		else if (GetCurrentPanel().getName().equals("mailpanel"))
		{
			// At least one of To, CC or BCC is required.
			if (txtRecipient.getText().equals("") 
					&& txtCCRecipient.getText().equals("") 
					&& txtBCCRecipient.getText().equals(""))
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_MESSAGEBOX_MAIL_NORECIPIENT_"), 0);
				
				return;
			}
		}
		else if (GetCurrentPanel().getName().equals("fixselectionpanel"))
		{
			// Disables Finish first, so it stays disabled when a check below keeps the wizard
			// here.
			SetFinishButtonEnabled(false);
			if (IsSelected(cbSendEmail))
			{
				if (CheckMailConfiguration() == false)
				{
					return;
				}
			}
			
			if (fVulnerability)
			{
				if (IsSelected(cbDownloadOnly) || IsSelected(cbDownloadAndApply))
				{
					int ret = ContinueOnSuperseeded();
					
					// Any answer other than 1 discards the superseded list and stays on this page.
					if (ret != 1)
					{	
						if (vecSuperseededList != null)
						{
							vecSuperseededList.clear();
						}
						
						return;
					}
				}
			}
		}
		else if (GetCurrentPanel().getName().equals("patchgroupoptionspanel2"))
		{
			if (installPropertiesPanel.CheckPasswords() == false)
			{
				return;
			}
		}
		
		if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			// Runs after the language checks above; false stays on this page.
			if (!ListPatchesToDownload())
				return;
		}	
		if (GetCurrentPanel().getName().equals("objectpanel") || 
		   (GetCurrentPanel().getName().equals("languagespanel") && !IsPageAvailable("objectpanel") && 
		     strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))) 
			{
				
				Hashtable hFilter = new Hashtable();
				hFilter.put(Handler.DB_PARAM_GROUPID, vecObjectPanelNextList);
				
				FillRequestFilter(hFilter);
				// DB_PARAM_PATCHGROUPID carries either id and ISPATCHJOB tells them apart; the
				// patch group wins when both are set, and neither key is added when both are 0.
				if(iPatchGroupId.intValue() != 0)
				{
					hFilter.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
					hFilter.put(Handler.DB_PARAM_ISPATCHJOB, 0);
				}
				else
					if (iPatchJobId.intValue() != 0)
					{
						hFilter.put(Handler.DB_PARAM_PATCHGROUPID, iPatchJobId);
						hFilter.put(Handler.DB_PARAM_ISPATCHJOB, 1);
					}
				
			}
		else if (GetCurrentPanel().getName().equals("bulletinpanel"))
			{
				// The selected content type needs at least one entry
				if (pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTBULLETIN_"), 1);
					return;
				}
				
				if (pmAddPatchToGroupPanel.radioPatchesOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTPATCH_"), 1);
					return;
				}
				
				if (pmAddPatchToGroupPanel.radioServicePacksOnly.isSelected()
						&& pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount() == 0)
				{
					OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_MESSAGEBOX_SELECTSERVICEPACK_"), 1);
					return;
				}
				
				// Built only after each selected content type has at least one entry.
				BuildListToDownload();
			}
		
			// Everything above only validates the page being left; a return keeps the wizard on
			// that page. After this call GetCurrentPanel() is the page just entered, so the checks
			// below set up the new page.
			super.NextClicked();

			if (GetCurrentPanel().getName().equals("bulletinpanel"))
			{
				if (fIsWizard)
				{
					// Finish is enabled only in wizard mode with patch group mode chosen and at
					// least one entry for the selected content type.
					if (IsPatchGroupModeSelected())
					{
						boolean bActive;
						// When neither bulletins nor patches are selected, the service pack table
						// decides.
						if (pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected())
							bActive = (pmAddPatchToGroupPanel.GetTableBulletinObjects().GetRowCount() > 0);
						else
							if (pmAddPatchToGroupPanel.radioPatchesOnly.isSelected())
								bActive = (pmAddPatchToGroupPanel.GetTablePatchesObjects().GetRowCount() > 0);
							else
								bActive = (pmAddPatchToGroupPanel.GetTableServicePackObjects().GetRowCount() > 0);
						
						SetFinishButtonEnabled(bActive);
					}
					else
						SetFinishButtonEnabled(false);
				}
			}
			else if (GetCurrentPanel().getName().equals("fixselectionpanel"))
			{
				SetFinishButtonEnabled(false);
			}
			else if (GetCurrentPanel().getName().equals("languagespanel"))
			{
				stepLanguagesPanel.cbLanguagesClicked(null);
			}
			else if (GetCurrentPanel().getName().equals("objectpanel"))
			{
					InitialiseObjectListStep();
			}
			else if (GetCurrentPanel().getName().equals("patchgroupoptionspanel1"))
			{
					InitialisePGOptionsStep(false);
			}
			else if (GetCurrentPanel().getName().equals("patchjobdeploymentpanel"))
			{
					InitialisePGOptionsStep(true);
			}
			else
			if (GetCurrentPanel().getName().equals("schedulepanel"))
			{
					InitialiseScheduleStep();
			}

				else if (GetCurrentPanel().getName().equals("severitypanel"))
				{
					String strDeviceFilter = WidgetLocale.Lookup("_MISC_AFFECTED_DEVICES_FROMPG_ONLY_");

					if (IsPageAvailable("patchgrouppanel"))
					{
						// Adds the third choice only once, even when this page is shown again.
						if (ComboAffectedDeviceOnly.getItemCount() < 3)
						{
							ComboAffectedDeviceOnly.addItem(strDeviceFilter);
						}

					}
					else
					{
						// Without a patch group page the third choice is removed only while it is
						// selected, and the selection goes back to the first entry.
						Integer iIndex = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());		

						if (iIndex.intValue() == 2)
						{
							ComboAffectedDeviceOnly.removeItem(strDeviceFilter);
							ComboAffectedDeviceOnly.setSelectedIndex(0);
						}
					}

					// The severity filter is enabled only while bulletins are the chosen content.
					if (pmAddPatchToGroupPanel != null && pmAddPatchToGroupPanel.radioBulletinsOnly != null &&
							pmAddPatchToGroupPanel.radioBulletinsOnly.isSelected())
					{
					PanelSetEnable(severityPanel, true);
					}
					else
					{
						PanelSetEnable(severityPanel, false);
					}
				}
	}
			
	/**
	 * Builds one row per vulnerability and device with the device name, IP address and agent
	 * build.
	 */
	private Vector VulnDeviceList()
	{
		Vector vecVulnDeviceList = new Vector();
		
		if (vecParentID == null || vecParentID.size() == 0)
		{
			for (int y=0; y < vecVulnerabilityID.size(); y++)
			{
				Integer iVulnID	= (Integer) vecVulnerabilityID.elementAt(y);

				Hashtable hFilter = new Hashtable();

				hFilter.put(Handler.DB_PARAM_OBJECTID, iVulnGroupID);
				hFilter.put(Handler.DB_PARAM_VULNID, iVulnID);
				
				if (agent.PerformAction(Handler.DB_ACTNAME_VULNGROUPGETFILTEREDDEVICES, hFilter))
				{
					Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
					if (v != null)
					{
						for (int k = 0; k < v.size(); k++)
						{
							Hashtable h = (Hashtable)v.elementAt(k);
							
							String strName 			= (String) h.get(Handler.DB_PARAM_DEVICENAME); 
							String strIpAddress		= (String) h.get(Handler.DB_PARAM_IPADDRESS);
							String strAgentBuild	= (String) h.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
							
							Integer iID	= (Integer) h.get(Handler.DB_PARAM_OBJECTID);
						
							// Adds each device found to the parent list, so a later call takes the
							// other branch; a device hit by several vulnerabilities is added once
							// per vulnerability.
							vecParentID.add(iID);
																
							Hashtable hValues = new Hashtable();
							hValues.put(Handler.DB_PARAM_VULNID, iVulnID);
							hValues.put(Handler.DB_PARAM_DEVICENAME, strName);
							hValues.put(Handler.DB_PARAM_IPADDRESS, strIpAddress);
							hValues.put(Handler.DB_PARAM_AGENTBUILDNUMBER, strAgentBuild);
									
							vecVulnDeviceList.add(hValues);
						}
					}
				}
			}
		}
		else
		{
			Vector vecFilter = new Vector();
			for (int i = 0; i < vecParentID.size(); i++)
			{
				Hashtable hParents = new Hashtable();
				
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					hParents.put(Handler.DB_PARAM_GROUPID, (Integer)vecParentID.elementAt(i));
				}
				else
				{	
					// Parents that are not device groups are sent as relay ids.
					hParents.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID, (Integer)vecParentID.elementAt(i));
				}
								
				vecFilter.add(hParents);
			}
			
			Hashtable hFilter = new Hashtable();
			
			hFilter.put(Handler.DB_PARAM_VALUES, vecFilter);
			
			if (agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, hFilter))
			{
				Vector v = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
					
				if (v != null)
				{
					// Pairs every device with every vulnerability, e.g. 2 vulnerabilities and 3
					// devices give 6 entries.
					for (int y=0; y < vecVulnerabilityID.size(); y++)
					{
						Integer iVulnID	= (Integer) vecVulnerabilityID.elementAt(y);
													
						for (int k = 0; k < v.size(); k++)
						{
							Hashtable h = (Hashtable)v.elementAt(k);
							
							String strName 			= (String) h.get(Handler.DB_PARAM_DEVICENAME); 
							String strIpAddress		= (String) h.get(Handler.DB_PARAM_IPADDRESS);
							String strAgentBuild	= (String) h.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
							
							Hashtable hValues = new Hashtable();
							hValues.put(Handler.DB_PARAM_VULNID, iVulnID);
							hValues.put(Handler.DB_PARAM_DEVICENAME, strName);
							hValues.put(Handler.DB_PARAM_IPADDRESS, strIpAddress);
							hValues.put(Handler.DB_PARAM_AGENTBUILDNUMBER, strAgentBuild);
									
							vecVulnDeviceList.add(hValues);
						}
					}
				}
			}
		}
		
			 	return vecVulnDeviceList;
			}

}
