package com.velrania.console.popup;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableSorting;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.panel.PMInstallOptionPanel;
import com.velrania.console.popup.panel.PMLanguagesPanel;
import com.velrania.console.popup.panel.PMPostInstallOptionPanel;
import com.velrania.console.popup.panel.PMPreInstallOptionPanel;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.StringWrapper;
import com.velrania.console.utils.WidgetLocale;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PatchManagementPremiumDownloadAndApplyPopup extends WizardBase
{
	private AgentXmlProxy	agent;
	private Vector			vecSuperseededList	= new Vector();
	private JTextField			txtBCCRecipient;
	private JTextField			txtCCRecipient;
	private JTextField			txtRecipient;
	private JToggleButton			cbSendEmail;
	private JCheckBox			cbDownloadOnly;
	private JCheckBox			cbDownloadAndApply;
	private JToggleButton			cbTask	= null;
	private boolean				fUseExistingPatchGroup	= false;
	private WizardObjectPage	patchGroupCreation;
	private PMLanguagesPanel						stepLanguagesPanel;
	private JCheckBox[]						cbSeverity;
	private Vector						vecAllSeverities;
	private JComboBox ComboAffectedDeviceOnly;
	private boolean						fPGOptionsDirtyFlag		= false;
	private PMPreInstallOptionPanel				preInstallPropertiesPanel;
	private PMInstallOptionPanel					installPropertiesPanel;
	private PMPostInstallOptionPanel				postInstallPropertiesPanel;
	private SchedulePopup				scheduledPopup;
	private boolean						fScheduleOptionsDirtyFlag	= true;
	private DataTableSorting				tableObjectList;
	private DataColumn			colObjectID;
	private DataColumn			colObjectType;
	private boolean						fObjectDirtyFlag		= true;
	private JTextField			textPatchGroup;
	private WizardTaskPage						stepTaskPanel;
	private JCheckBox			checkTask;
	private JComboBox			comboTask;
	private Vector						vecExistingRealTaskName	= new Vector();
	private Vector						vecExistingTaskID		= new Vector();
	private ConsoleNodeServices				consoleServices;
	private String								strDownloadType;
	private String								strParentType			= "";
	private String								strObjectType			= Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID;
	private Vector								vecParentID;
	private Integer								iParentID;
	private Integer								iProductFamilyID		= new Integer(0);
	private Vector								vecVulnerabilityID;
	private Integer								iPatchManagerId;
	private Integer								iPatchGroupId			= new Integer(0);
	private boolean								fIsPatchJob				= false;
	private Vector						vecObjectIDs			= new Vector();
	private Vector								vecProductNames			= new Vector();
	public String									strTaskName				= "";
	private Integer								iConfirm				= new Integer(0);
	private boolean								fReload					= false;
	private boolean								fVulnerability			= false;

	@Override
	public void FinishClicked()
	{
		if (fIsPatchJob)
		{
			if (!PatchJobFinishClicked())
			{
				// A failed patch job keeps the window open.
				return;
			}

			CloseWindow();

			return;
		}
		else if (GetCurrentPanel().getName().equals("languagespanel"))
		{
			if (!ListPatchesToDownload())
			{
				return;
			}
		}

		// Validate input
		if (IsPageAvailable("mailsinglepanel") && IsSelected(cbTask)
				&& stepTaskPanel.GetTaskName().length() == 0)
		{
			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale
					.Lookup("_MESSAGEBOX_EMPTY_NAME_"), 2);

			return;
		}

		// fReload is set before the work below starts and reset only at the end or on a mail-only
		// exit. The returns inside the try after a failed save, a failed download, module update
		// or a task page error leave it true, and every later Finish click then stops here.
		if (fReload)
		{
			return;
		}

		int mailFlag = 0;
		if (cbSendEmail != null && cbSendEmail.isSelected()
				&& (IsPageAvailable("mailpanel") || IsPageAvailable("mailsinglepanel")))
		{
			mailFlag = 1;
		}

		if (mailFlag != 0)
		{
			if (txtRecipient.getText().length() == 0)
			{
				OptionPane.ShowMessageDialog(consoleServices, WidgetLocale
						.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
						.Lookup("_MESSAGEBOX_MAIL_INVALIDADDRESS_"), 0);

				return;
			}
			if (!CheckAddress(txtRecipient.getText()))
			{
				return;
			}
			if (!CheckAddress(txtBCCRecipient.getText()))
			{
				return;
			}
			if (!CheckAddress(txtCCRecipient.getText()))
			{
				return;
			}
		}

		if (IsPatchGroupModeSelected() && (iPatchGroupId == null || iPatchGroupId.intValue() == 0))
		{
			String patchGroupName = patchGroupCreation.GetObjectName();

			// A name different from the stored one marks the option, object and schedule pages
			// dirty before the new name is stored.
			if (!GetPatchGroupName().equals(patchGroupName))
			{
				fPGOptionsDirtyFlag = true;
				fObjectDirtyFlag = true;
				fScheduleOptionsDirtyFlag = true;
				SetPatchGroupName(patchGroupName);
			}

			iPatchGroupId = patchGroupCreation.GetObjectId();
		}

		// Without a patch group there is nothing to activate, so no confirmation is asked and the
		// flag is sent as 0.
		if (iPatchGroupId == null || iPatchGroupId.intValue() == 0)
		{
			iConfirm = new Integer(0);
		}
		else
		{
			new PatchManagementPremiumConfirmPopup(WidgetLocale
					.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), GetConsole(),
					IsSelected(cbTask))
			{

				// Cancel sets 2, which ends Finish at the check below. No sets 0 and OK sets 1,
				// and both continue. The value is later sent as the automatic activation flag.
				@Override
				public void CancelClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(2);
					CloseWindow();
				}

				@Override
				public void NoClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(0);
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToPatchGroupSelected(GetGoToPatchGroup().isSelected());
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToTaskSelected(GetGoToTask().isSelected());
					CloseWindow();
				}

				@Override
				public void OkClicked()
				{
					PatchManagementPremiumDownloadAndApplyPopup.this.iConfirm = new Integer(1);
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToPatchGroupSelected(GetGoToPatchGroup().isSelected());
					PatchManagementPremiumDownloadAndApplyPopup.this.SetGoToTaskSelected(GetGoToTask().isSelected());
					CloseWindow();
				}

			}.setVisible(true);

			if (iConfirm.intValue() == 2)
			{
				return;
			}
		}

		fReload = true;

		try
		{
			if (patchGroupCreation != null && patchGroupCreation.GetObjectId() != null
					&& patchGroupCreation.GetObjectId().intValue() != 0)
			{
				// The patch group made on the creation page is destroyed in three cases: an
				// existing group with a different id is used, download only is checked, or neither
				// download box is checked. Otherwise it is renamed if needed and linked to its
				// parent.
				if ((fUseExistingPatchGroup && iPatchGroupId
						.intValue() != patchGroupCreation.GetObjectId().intValue())
						|| (cbDownloadOnly != null && cbDownloadOnly.isSelected())
						|| (cbDownloadOnly != null && !cbDownloadOnly.isSelected()
								&& !cbDownloadAndApply.isSelected()))
				{
					ObjectTools.DestroyObject(patchGroupCreation.GetObjectId(),
							Handler.OBJECTTYPE_PATCHGROUP, consoleServices);
					patchGroupCreation = null;
				}
				else
				{
					if (!IsPageAvailable("patchgrouppanel")
							&& !patchGroupCreation.GetObjectName().equals(textPatchGroup.getText()))
					{
						patchGroupCreation.SetObjectName(textPatchGroup.getText());

						if (!patchGroupCreation.SaveAttributes())
						{
							return;
						}
						SetPatchGroupName(textPatchGroup.getText());
					}

					if (!patchGroupCreation.CreateParentRelation())
					{
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale
								.Lookup("_MESSAGEBOX_LOSTANDFOUND_"), 1);
					}
				}
			}

			Hashtable params = new Hashtable();

			// Start handling target pane
			if (IsPatchGroupModeSelected())
			{
				params.put(Handler.DB_PARAM_AUTOMATIC, new Integer(1));
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHAFFECTEDDEVICE, new Integer(1));
				params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_ASSIGNAFFECTEDDEVICE, new Integer(1));
			}

			if (mailFlag != 0)
			{
				if (!SendMail())
				{
					fReload = false;
					CloseWindow();
					return;
				}
				// Mail only: nothing to download or apply
				if ((cbDownloadOnly == null || !cbDownloadOnly.isSelected())
						&& (cbDownloadAndApply == null || !cbDownloadAndApply.isSelected())
						&& cbDownloadOnly != null && cbDownloadAndApply != null)
				{
					fReload = false;
					CloseWindow();
					return;
				}
			}

			// With the single mail page shown, no download request is sent at all. Only the task
			// steps below run.
			if (!IsPageAvailable("mailsinglepanel"))
			{
				if (cbDownloadOnly != null && !cbDownloadOnly.isSelected()
						&& cbDownloadAndApply != null && !cbDownloadAndApply.isSelected())
				{
					fReload = false;
					CloseWindow();
					return;
				}

				String performAction = DefinePerformAction();

				if (iPatchGroupId.intValue() != 0)
				{
					params.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId);
				}

				if (IsPageAvailable("patchgroupoptionspanel1") || IsPatchGroupModeSelected())
				{
					preInstallPropertiesPanel.FillRequest(params);
				}
				if (IsPageAvailable("patchgroupoptionspanel2") || IsPatchGroupModeSelected())
				{
					installPropertiesPanel.FillRequest(params);
				}
				if (IsPageAvailable("patchgroupoptionspanel3") || IsPatchGroupModeSelected())
				{
					postInstallPropertiesPanel.FillRequest(params);
				}

				// Schedule/Task Object Panels
				if ((IsPageAvailable("schedulepanel")) || IsPatchGroupModeSelected())
				{
					// Object and Schedule Panel
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHGROUPNAME, GetPatchGroupName());

					// Pairs values with keys by position. This relies on values() and keys() of
					// the same unchanged Hashtable walking the entries in the same order; a change
					// to the table between the two calls would put values under the wrong keys.
					Hashtable validityParams = scheduledPopup.GetValidityAndFrequency();
					Object[] values = validityParams.values().toArray();
					Enumeration enumeration = validityParams.keys();
					for (int i = 0; i < values.length; ++i)
					{
						if (values[i] instanceof Integer)
						{
							params.put((String) enumeration.nextElement(), ((Integer) values[i]));
						}
						else if (values[i] instanceof String)
						{
							params.put((String) enumeration.nextElement(), ((String) values[i]));
						}
						else
							params.put((String) enumeration.nextElement(), values[i]);
					}

					params.put(Handler.DB_PARAM_ASSIGNMENTENABLETIME,
							scheduledPopup.GetAssignEnableTime());
				}

				if ((IsPageAvailable("objectpanel")) && (tableObjectList != null)
						&& (tableObjectList.GetRowCount() > 0))
				{
					// Selects every row so that GetSelectedRows returns one entry per row. The
					// loop indexes that list by row count, and any row whose type is not device is
					// taken as a group.
					tableObjectList.SetRowSelectionInterval(0, tableObjectList.GetRowCount() - 1);

					Vector deviceIDs = new Vector();
					Vector groupIDs = new Vector();
					Vector selectedRows = tableObjectList.GetSelectedRows();

					for (int i = 0; i < tableObjectList.GetRowCount(); i++)
					{
						int row = ((Integer) selectedRows.elementAt(i)).intValue();
						Integer objectID = (Integer) colObjectID.GetAt(row);

						if (((String) colObjectType.GetAt(row)).equals(Handler.OBJECTTYPE_DEVICE))
						{
							deviceIDs.add(objectID);
						}
						else
						{
							groupIDs.add(objectID);
						}
					}
					if (deviceIDs != null && deviceIDs.size() > 0)
					{
						params.put(Handler.DB_PARAM_DEVICEID, deviceIDs);
					}
					if (groupIDs != null && groupIDs.size() > 0)
					{
						params.put(Handler.DB_PARAM_GROUPID, groupIDs);
					}
				}
				// END Schedule/Task Object Panels

				if (iPatchManagerId != null)
				{
					params.put(Handler.DB_PARAM_PATCHMANAGERID, iPatchManagerId);
				}

				// custom parameters to be passed on by some actions
				if (stepLanguagesPanel.cbLanguages != null)
				{
					stepLanguagesPanel.FillRequest(params);
				}

				// A device-group or device parent replaces any group or device list taken from the
				// object table above, because it writes the same key.
				if (strParentType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
				{
					if (vecParentID == null || vecParentID.size() == 0)
					{
						params.put(Handler.DB_PARAM_GROUPID, iParentID);
					}
					else
					{
						params.put(Handler.DB_PARAM_GROUPID, vecParentID);
					}
				}
				else if (strParentType.equals(Handler.OBJECTTYPE_DEVICE))
				{
					if (vecParentID == null || vecParentID.size() == 0)
					{
						params.put(Handler.DB_PARAM_DEVICEID, iParentID);
					}
					else
					{
						Vector vec = vecParentID;
						// For vulnerabilities, each parent id is sent as an administrated relay
						// id, and only devices whose info has a build number that is not empty,
						// "0" or "null" are kept. For example, parents [5, 7] where 5 reports "0"
						// and 7 reports "1234" give [7]. If the action fails or returns no values,
						// an empty list is sent.
						if (fVulnerability)
						{
							// Keep only the devices whose device info reports an agent build number
							vec = new Vector();
							Vector vecRelays = new Vector();
							Hashtable relayRequest = null;
							Hashtable request = null;
							for (int i = 0; i < vecParentID.size(); i++)
							{
								relayRequest = new Hashtable();
								relayRequest.put(Handler.DB_PARAM_ADMINISTRATED_RELAYID,
										(Integer) vecParentID.elementAt(i));
								vecRelays.add(relayRequest);
							}
							if (vecRelays.size() > 0)
							{
								request = new Hashtable();
								request.put(Handler.DB_PARAM_VALUES, vecRelays);

								if (agent.PerformAction(Handler.DB_ACTNAME_GETDEVICEINFO, request))
								{
									Vector vecInfoDevices = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES); //get the deviceinfos of the relays
									if (vecInfoDevices != null)
									{
										Hashtable ht = null;
										Integer id = null;
										String buildNumber = null;
										for (int i = 0; i < vecInfoDevices.size(); i++)
										{
											ht = (Hashtable) vecInfoDevices.elementAt(i);
											id = (Integer) ht.get(Handler.DB_PARAM_DEVICEID);
											buildNumber = (String) ht.get(Handler.DB_PARAM_AGENTBUILDNUMBER);
											if (buildNumber != null && buildNumber.length() > 0
													&& !buildNumber.equals("0")
													&& !buildNumber.equalsIgnoreCase("null"))
											{
												vec.add(id);
											}
										}
									}
								}
							}
						}
						params.put(Handler.DB_PARAM_DEVICEID, vec);
					}
				}

				// fIsPatchJob is always false here, since the patch-job case returned at the top.
				// The list is built only when no object ids were set beforehand.
				if (!fIsPatchJob)
				{
					if (vecObjectIDs != null && vecObjectIDs.size() == 0)
					{
						BuildListToDownload();
					}
				}

				if (vecProductNames != null && vecProductNames.size() > 0)
				{
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTNAMES, vecProductNames);
				}
				if (vecObjectIDs != null && vecObjectIDs.size() > 0)
				{
					// Ids go under the key matching strObjectType; service packs use the service
					// pack id key. Any other type sends no ids.
					if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, vecObjectIDs);
					}
					else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PATCHID, vecObjectIDs);
					}
					else if (strObjectType.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK))
					{
						params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACKID, vecObjectIDs);
					}
				}
				if (ComboAffectedDeviceOnly != null)
				{
					// getSelectedIndex gives -1 when nothing is selected, and that value is sent
					// as is.
					Integer response = new Integer(ComboAffectedDeviceOnly.getSelectedIndex());
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_AFFECTEDDEVICESONLY, new Integer(
							response.intValue()));
				}

				// Any of the severities checked ??
				if (vecAllSeverities != null)
				{
					// cbSeverity[i] is matched by index to vecAllSeverities, so both must have the
					// same length and order. Names matching no known severity are skipped.
					for (int i = 0; i < vecAllSeverities.size(); i++)
					{
						if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_CRITICAL,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_IMPORTANT,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_MODERATE,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_LOW,
									new Boolean(cbSeverity[i].isSelected()));
						}
						else if (vecAllSeverities.elementAt(i).toString()
								.equals(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED))
						{
							params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_UNRATED,
									new Boolean(cbSeverity[i].isSelected()));
						}
					}
				}

				params.put(Handler.DB_PARAM_ADMINID, consoleServices.GetCurrentUserId());
				params.put(Handler.DB_PARAM_ADMINNAME, consoleServices.GetCurrentUser());
				params.put(Handler.DB_PARAM_ACTIVATION_AUTOMATIC, new Integer(iConfirm.intValue()));
				params.put(Handler.AGTMOD_PARAM_PATCHMANAGEMENTPREMIUM_DOWNLOADTYPE, strDownloadType);
				if (iProductFamilyID != null && iProductFamilyID.intValue() != 0)
				{
					params.put(Handler.AGTMOD_PATCHMANAGER_PARAM_PRODUCTFAMILYID, iProductFamilyID);
				}

				// On failure the window stays open with fReload still set.
				if (!agent.PerformAction(performAction, params))
				{
					System.out.println("***** FAILED TO DOWNLOAD PATCHES *****");

					return;
				}
				else
				{
					// 53004: the patch management module is updating
					if (agent.GetLatestResult() == 53004)
					{
						System.out.println("***** Patch Management Module is updating *****");
						if (vecSuperseededList != null)
						{
							vecSuperseededList.clear();
						}
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale
								.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale
								.Lookup("_ERRORCODE_53004_"), 0);
						return;
					}
				}

				if (vecSuperseededList != null)
				{
					vecSuperseededList.clear();
				}
			}

			Integer iTaskID = new Integer(0);
			int result = 0;
			boolean fExistingTask = false;
			Hashtable valuesTask = new Hashtable();
			String priority = "";
			String taskStatus = "";

			if (IsSelected(cbTask))
			{
				valuesTask = stepTaskPanel.GetValues(true);

				// The presence of an ErrorCode means the task page input was rejected, so nothing
				// is created.
				if (((Integer) valuesTask.get("ErrorCode")) != null)
				{
					return;
				}

				iTaskID = ObjectTools.CreateBasicObject("_DB_NEW_TASK_", Handler.OBJECTTYPE_TASK,
						Handler.OBJECTTYPE_TASK_FOLDER, stepTaskPanel.GetTaskPane().GetParentId(),
						Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());
			}
			else if (IsSelected(checkTask))
			{
				fExistingTask = true;

				int index = comboTask.getSelectedIndex();

				// The combo index selects from two parallel vectors, which must stay in the
				// combo's order.
				strTaskName = (String) vecExistingRealTaskName.elementAt(index);
				iTaskID = (Integer) vecExistingTaskID.elementAt(index);
			}

			// Relation between task and patch group
			if (result == 0 && iTaskID.intValue() != 0
					&& (iPatchGroupId.intValue() != 0
							|| (vecVulnerabilityID != null && vecVulnerabilityID.size() > 0)))
			{
				//for vulnerability tab create the relation between the vulnerabilities and the tasks
				if (vecVulnerabilityID != null && vecVulnerabilityID.size() > 0)
				{
					// Vulnerability relation results are not checked, so the evaluation below runs
					// regardless. For a patch group, a failed relation skips the evaluation.
					for (int i = 0; i < vecVulnerabilityID.size(); i++)
					{
						ObjectTools.CreateRelation(
								(Integer) vecVulnerabilityID.elementAt(i), Handler.OBJECTTYPE_VULNERABILITY,
								Handler.OBJECTTYPE_TASK, iTaskID, Handler.DB_RELATION_TASKSCANCLICKFIX,
								GetConsole());
					}
				}
				else
				{
					result = ObjectTools.CreateRelation(iPatchGroupId, Handler.OBJECTTYPE_PATCHGROUP,
							Handler.OBJECTTYPE_TASK, iTaskID, Handler.DB_RELATION_TASKPATCHGROUP, GetConsole());
				}

				// Set some task attributes
				if (!fExistingTask)
				{
					// Priority and status are held back from the first attribute write and put
					// back only after the task evaluation below. The evaluation therefore runs
					// before these two attributes are written.
					priority = (String) valuesTask.get(Handler.DB_ATTRNAME_PRIORITY);
					taskStatus = (String) valuesTask.get(Handler.DB_ATTRNAME_TASKSTATUS);
					valuesTask.remove(Handler.DB_ATTRNAME_PRIORITY);
					valuesTask.remove(Handler.DB_ATTRNAME_TASKSTATUS);

					result = ObjectTools.SetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, valuesTask,
							GetConsole());
				}

				if (result == 0)
				{
					// Evaluate task
					Hashtable params2 = new Hashtable();

					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_TASKID, iTaskID);
					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_EVALUATION, true);
					params2.put(Handler.AGTMOD_TASKMANAGER_PARAM_REMOVELOGS, false);

					if (!agent.PerformAction(Handler.DB_ACTNAME_TASKEVALUATION, params2))
					{
						System.out.println("Failed to call action: TaskEvaluation");
					}
				}

				if (!fExistingTask)
				{
					// Change some task attributes
					valuesTask.put(Handler.DB_ATTRNAME_PRIORITY, priority);
					valuesTask.put(Handler.DB_ATTRNAME_TASKSTATUS, taskStatus);

					// The second write leaves out type, requested-by, auto-update and owner. Those
					// were already written by the first write.
					valuesTask.remove(Handler.DB_ATTRNAME_TASK_TYPE);
					valuesTask.remove(Handler.DB_ATTRNAME_REQUESTEDBY);
					valuesTask.remove(Handler.DB_ATTRNAME_AUTOUPDATE);
					valuesTask.remove(Handler.DB_ATTRNAME_OWNER);

					StringWrapper errCode = new StringWrapper();

					valuesTask.put(Handler.DB_PARAM_MAILFILEATTACHMENT, BuildAttachedFiles(errCode));

					result = ObjectTools.SetAttributes(iTaskID, Handler.OBJECTTYPE_TASK, valuesTask,
							consoleServices);

					// The download request has already been sent, so its table is reused for
					// reading back the task name.
					params.clear();
					params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_TASK);
					params.put(Handler.DB_PARAM_OBJECTID, iTaskID);

					if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params))
					{
						Vector vec = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);

						if (vec != null)
						{
							strTaskName = (String) ((Hashtable) vec.elementAt(0))
									.get(Handler.DB_ATTRNAME_TASK_NAME);
						}
					}

				}

			}
		}
		catch (Exception ex)
		{
			// Any exception is only printed; fReload is then reset and the window closes.
			ex.printStackTrace();
		}

		fReload = false;

		CloseWindow();
	}
}
