/*
 * Provides the console tree node for a patch group folder, whose children table lists sub-folders
 * and patch groups. FinishInitialisation builds the action items once, and GetActionLayer offers
 * them in the tree menu and, when the children table is the selected pane, in the table menu.
 * actionPerformed dispatches on the action command string: scanning, creating folders or groups,
 * the premium wizard, activation, and a busy check before destroy. Activation and destroy both ask
 * the agent through V64DbPatchManagementPremiumGetWizardInfos whether patch groups are busy, and
 * stop with an information dialog if any is. FinishInitialisation must run before the action
 * fields are read, because until then they are null.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

public class OnePatchGroupGroupCN extends ObjectRelatedsetConsoleNode
{
	/**
	 * Starts at 0 and is replaced by the constructor argument. GetObjectId returns it for access
	 * checks, object creation and the wizard popup.
	 */
	private Integer iObjectId = new Integer(0);

	/* Actions */
	private ActionItem actionScanDeviceGroup;
	private ActionItem actionScanDevice;
	private ActionItem actionCreatePatchGroup;
	private ActionItem actionCreatePatchGroupFolder;
	private ActionItem actionPatchPremiumWizard;
	private ActionItem actionActivatePatchGroup;

	/* Events for the actions */
	public static final String EVENT_SCAN_DEVICEGROUP = "event_scan_devicegroup";
	public static final String EVENT_SCAN_DEVICE = "event_scan_device";
	public static final String EVENT_CREATE_FOLDER = "create_folder";
	public static final String EVENT_CREATE_ENTRY = "create_entry";
	public static final String EVENT_PATCHPREMIUM_WIZARD = "patchpremium_wizard";
	public static final String EVENT_ACTIVATE_PATCHGROUP = "event_activate_patchgroup";

	public OnePatchGroupGroupCN(String strLabel, Integer iObjectId, ConsoleNodeServices console)
	{
		// The folder is shown with its children relation. The children may be folders or patch
		// groups, and InstantiateEntry builds the matching node for each.
		super(
				strLabel,
				"Persistency.OneDeviceGroup.members",
				console,
				Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
				iObjectId,
				Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
				Handler.DB_RELATION_CHILDREN,
				Handler.OBJECTTYPE_PATCHGROUP, null);
		this.iObjectId = iObjectId;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#NodeSelected()
	 * */
	@Override
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#NodeDeselected()
	 * */
	@Override
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetActionLayer(int)
	 * */
	@Override
	public Vector GetActionLayer(int iLayer)
	{
		// The base layer may be null, in which case a fresh vector is used so this node's actions
		// can still be appended.
		Vector v = super.GetActionLayer(iLayer);
		if (v == null)
			v = new Vector();
		// && binds tighter than ||, so this is true for the tree zone in any case, or for the
		// table zone only while the children table is the selected pane. For example, in the table
		// zone with another tab selected, nothing is added.
		if (iLayer == DynamicActions.ZONE_JTREE_MISC
		|| iLayer ==  DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable())
		{
			// Scan actions appear only in the tree menu. The remaining actions appear in both
			// menus.
			if (iLayer == DynamicActions.ZONE_JTREE_MISC)
			{
				v.add(actionScanDeviceGroup);
				v.add(actionScanDevice);
			}
			v.add(actionCreatePatchGroup);
			v.add(actionCreatePatchGroupFolder);
			// The premium wizard is offered only when the consolidated-master license check
			// returns false.
			if(!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
				v.add(actionPatchPremiumWizard);
			v.add(actionActivatePatchGroup);
		}

		return v;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanCopyNode()
	 * */
	@Override
	protected boolean CanCopyNode()
	{
		// Children can be moved with cut and paste, but copying this node is refused.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanCutNode()
	 * */
	@Override
	protected boolean CanCutNode()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanPasteInNode()
	 * */
	@Override
	protected boolean CanPasteInNode()
	{
		return true;
	}

	public Integer GetObjectId()
	{
		return iObjectId;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetOnlineHelpID()
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "patch/con_patchdeployment";
	}


	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#FinishInitialisation()
	 * */
	@Override
	public void FinishInitialisation()
	{
		/*
		 * Store write access in a boolean so it is not checked again every time an action is selected.
		 */
		final boolean fWriteAccess = ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, GetConsole(), Handler.CAPOPERATION_WRITE);
		// fWriteAccess is evaluated once here and captured by the create and wizard actions, so
		// their enabled state reflects rights at initialisation time. The scan actions instead
		// re-check the rule-assign capability on every selection change.
		actionScanDeviceGroup = new ActionItem("_ACTION_SCAN_DEVICEGROUP_", "_TOOLTIP_SCAN_DEVICEGROUP_", "patchmanagement/scan_devicegroup.png", EVENT_SCAN_DEVICEGROUP, this, 1)
			{
				@Override
				public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
				{
					setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
				};
			};
		actionScanDevice = new ActionItem("_ACTION_SCAN_DEVICE_", "_TOOLTIP_SCAN_DEVICE_", "patchmanagement/scan_device.png", EVENT_SCAN_DEVICE, this, 1)
			{
			@Override
			public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));
			};
		};
		// Despite its field name, this item fires EVENT_CREATE_FOLDER and so creates a sub-folder.
		// The next item fires EVENT_CREATE_ENTRY and creates a patch group.
		actionCreatePatchGroup = new ActionItem("_ACTION_CREATE_PATCHGROUPFOLDER_", "_TOOLTIP_CREATE_PATCHGROUPFOLDER_", "patchmanagement/folder_create.gif", EVENT_CREATE_FOLDER, this, 3)
		{
			@Override
			public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(fWriteAccess);
			};
		};
		actionCreatePatchGroupFolder = new ActionItem("_ACTION_CREATE_PATCHGROUP_", "_TOOLTIP_CREATE_PATCHGROUP_", "patchmanagement/patchgroup_create.gif", EVENT_CREATE_ENTRY, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				setEnabled(fWriteAccess);
			};
		};
		actionPatchPremiumWizard = new ActionItem("_ACTION_WIZARD_PATCHPREMIUM_", "_TOOLTIP_WIZARD_PATCHPREMIUM_", "patchmanagement/download_activate_bulletin_wizard.gif", EVENT_PATCHPREMIUM_WIZARD, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// The wizard needs both write access to this folder and the patch-group-manage
				// capability.
				setEnabled(fWriteAccess && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE));
			};
		};

		actionActivatePatchGroup = new ActionItem("_ACTION_ACTIVATE_PATCHGROUP_", "_TOOLTIP_ACTIVATE_PATCHGROUP_ALLDEVICES_", "menus/activate.png", EVENT_ACTIVATE_PATCHGROUP, this, 3)
		{
			@Override
			public void SetEnabledAccordingToSelection(javax.swing.ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			{
				// Enabled only when at least one selected child row is a patch group, checked by
				// stopping at the first match, and the user has the manage capability. For
				// example, selecting two folders and one patch group enables the action, while two
				// folders alone disable it.
				boolean foundPatchGroup = false;
				Vector selRows = GetChildrenTable().GetSelectedRows();
				for (int i = 0; i < selRows.size(); i++)
				{
					Integer iRow = (Integer)selRows.elementAt(i);
					if (GetChildrenTable().GetRowObjectType(iRow).equals(Handler.OBJECTTYPE_PATCHGROUP))
					{
						foundPatchGroup = true;
						break;
					}
				}
				if (foundPatchGroup)
				{
					setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE));
				}
				else
				{
					setEnabled(false);
				}
			};
		};

		// The action fields are assigned before the base initialisation runs.
		super.FinishInitialisation();

		// Adds the security rights panel for this folder's own object id and type.
		AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
	}


	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetObjectType()
	 * */
	@Override
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PATCHGROUP_FOLDER;
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetHeaderPrincipalIconId()
	 * */
	@Override
	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetHeaderIconId()
	 * */
	@Override
	public String GetHeaderIconId()
	{
		return "patchmanagement/folder_l.gif";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#GetNodeIconId()
	 * */
	@Override
	public String GetNodeIconId()
	{
		return "patchmanagement/folder.gif";
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNodeFactory#InstantiateEntry(java.lang.String, java.lang.String, java.lang.Integer)
	 * */
	public ConsoleNode InstantiateEntry(String strLabel, String strEntryType, Integer iObjectId)
	{
		// A folder entry gets a new folder node carrying its id. Any other entry type gets a
		// OnePatchGroupCN built from the label only, without the id.
		if (strEntryType.equals(Handler.OBJECTTYPE_PATCHGROUP_FOLDER))
		{
			return new OnePatchGroupGroupCN(strLabel, iObjectId, GetConsole());
		}
		else
		{
			return new OnePatchGroupCN(strLabel, GetConsole());
		}
	}

	/*
	 * Check the status of the selected patchgroups
	 */

	private boolean IsPatchGroupBusy(final Integer iPatchGroupId)
	{
		// Makes one agent call per group, with ISPATCHJOB set to 0, and treats a nonzero first
		// result element as busy. For example, a first element of 2 becomes 2048, which means
		// busy. A failed call leaves the count at 0 and a null result returns false, so in both
		// cases the group counts as not busy.
		final AgentXmlProxy Agent = GetConsole().GetAgentProxy();
		boolean fIsBusy = false;

		/* *****************************************************************************
		 * We retrieve if the patch group is busy or ready
		 * *****************************************************************************
		 */
		long lNumberOfDevicesInStormShield = 0;
		Hashtable Params = new Hashtable();
		Params.put(Handler.DB_PARAM_PATCHGROUPID, iPatchGroupId.intValue());
		Params.put(Handler.DB_PARAM_ISPATCHJOB, 0);
		if (Agent.PerformAction("V64DbPatchManagementPremiumGetWizardInfos", Params))
		{
			Vector VTmp = Agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
			if(VTmp==null){
				System.out.println("***** FAILED to get wizard infos");
				return false;	//	Can't get number of Devices in Storm Shield False = operation can continue
			}
			lNumberOfDevicesInStormShield = ((Long)VTmp.elementAt(0)).longValue()*1024;
		}
		if (lNumberOfDevicesInStormShield != 0) // There is a patch running
		{
			fIsBusy = true;
		}

		return fIsBusy;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * */
	public void actionPerformed(ActionEvent e)
	{
		// Both scan commands go to the same helper, which receives the command string to tell them
		// apart.
		if (e.getActionCommand().equals(EVENT_SCAN_DEVICEGROUP) || e.getActionCommand().equals(EVENT_SCAN_DEVICE))
		{
			PatchManagementTools.AssignmentToPatchScanning(GetConsole(), e.getActionCommand());
		}
		else if (e.getActionCommand().equals(EVENT_CREATE_FOLDER))
		{
			// Creates a sub-folder under this folder through the direct-subgroups relation,
			// passing the children table along.
			ObjectTools.CreateBasicObject(
						"_DB_NEW_PGFOLDER_",
						Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
						Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
						GetObjectId(),
						Handler.DB_RELATION_DIRECTSUBGROUPS,
						GetConsole(), GetChildrenTable());
		}
		else if (e.getActionCommand().equals(EVENT_CREATE_ENTRY))
		{
			// Creates a patch group in this folder through the direct-members relation.
			ObjectTools.CreateBasicObject(
					"_DB_NEW_PG_",
					Handler.OBJECTTYPE_PATCHGROUP,
					Handler.OBJECTTYPE_PATCHGROUP_FOLDER,
					GetObjectId(),
					Handler.DB_RELATION_DIRECTMEMBERS,
					GetConsole(), GetChildrenTable());
		}
		else if (e.getActionCommand().equals(EVENT_PATCHPREMIUM_WIZARD))
		{
			// Opens the premium download-and-apply wizard scoped to this folder.
			PatchManagementPremiumDownloadAndApplyPopup popup = new  PatchManagementPremiumDownloadAndApplyPopup(GetConsole(), GetObjectId(), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, Handler.OBJECTTYPE_PATCHGROUP, false);
			// GetHowClosed is read before the popup is shown. A CLOSE_OPTION result skips showing
			// it and any navigation.
			if (popup.GetHowClosed()== OptionPane.CLOSE_OPTION )
				return;
			popup.setVisible(true);
			
			// Jump to the patch group or the task depending if it creates or not a patch group
			if(popup.GetGoToPatchGroupSelected())
				GetConsole().GoToNode(popup.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
			else if(popup.GetGoToTaskSelected())
				GetConsole().GoToNode(popup.GetTaskName(), Handler.OBJECTTYPE_TASK);
		}
		else if (e.getActionCommand().equals(EVENT_ACTIVATE_PATCHGROUP))
		{
			/* *****************************************************************************
			 * We activate the patch groups
			 * *****************************************************************************
			 */
			Vector<Integer> vSelectedPatchGroups = new Vector();
			/* Loop through the selected rows */
			Vector selRows = GetChildrenTable().GetSelectedRows();
			// Only patch group rows are collected. Selected folder rows are ignored.
			for (int i = 0; i < selRows.size(); i++)
			{
				Integer iRow = (Integer)selRows.elementAt(i);
				Integer iSelObjectId = GetChildrenTable().GetRowObjectId(iRow);
				if (GetChildrenTable().GetRowObjectType(iRow).equals(Handler.OBJECTTYPE_PATCHGROUP))
				{
					vSelectedPatchGroups.add(iSelObjectId);
				}
			}
			// Each group is checked by its own agent call. The first busy group shows a note and
			// stops before the confirmation is asked.
			if(vSelectedPatchGroups.size()>0) {
				for( int i = 0; i < vSelectedPatchGroups.size(); i++ )
					if(IsPatchGroupBusy(vSelectedPatchGroups.elementAt(i))){
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"), WidgetLocale.Lookup("_NOTE_PROCESSING_"), OptionPane.INFORMATION_MESSAGE);
						return;
					}
			}
			// The confirmation is shown even when no patch group row was selected. In that case
			// answering Yes sends nothing.
			int iWarizardResult = OptionPane.ShowConfirmDialog(
					GetConsole(),
					WidgetLocale.Lookup("_MESSAGEBOXTITLE_QUESTION_"),
					WidgetLocale.Lookup("_MISC_PATCHGROUP_ACTIVATION_CONFIRMATION_"),
			        OptionPane.QUESTION_MESSAGE);
			if (iWarizardResult == OptionPane.YES_OPTION)
			{
				if (vSelectedPatchGroups.size()>0)
				{
					AgentXmlProxy Agent = GetConsole().GetAgentProxy();
					Hashtable Params = new Hashtable();
					// All selected ids go in one call as a vector. A failure is logged and shown
					// to the user.
					Params.put(Handler.DB_PARAM_PATCHGROUPID, vSelectedPatchGroups);
					if (!Agent.PerformAction("V64DbPatchManagementPremiumActivatePatchGroup", Params))
					{
						System.out.println("***** FAILED to Activate the Patch Group. *****");
					}
					else if (Agent.GetLatestResult() != 0)
					{
						// The message key is built from the agent's result code. For example,
						// result 12 looks up "_ERRORCODE_12_".
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + Agent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					}
					Agent = null;
				}
			}
		}
		else if (e.getActionCommand().equals("event_destroy"))
		{
			/* *****************************************************************************
			 * We check that there is no Patch Group already running
			 * *****************************************************************************
			 */
			Vector<Integer> vPMPIsPatchJob = new Vector();
			// The two vectors are parallel, one entry per selected patch group, with the patch-job
			// flag always 0.
			Vector<Integer> vPMPPatchGroupId = new Vector();
			int iSelCount = 0;
			/* Loop through the selected rows */
			Vector selRows = GetChildrenTable().GetSelectedRows();
			for (int i = 0; i < selRows.size(); i++)
			{
				Integer iRow = (Integer)selRows.elementAt(i);
				Integer iSelObjectId = GetChildrenTable().GetRowObjectId(iRow);
				if (GetChildrenTable().GetRowObjectType(iRow).equals(Handler.OBJECTTYPE_PATCHGROUP))
				{
					int iIsPMPJob = 0;
					vPMPPatchGroupId.add(iSelObjectId);
					vPMPIsPatchJob.add(iIsPMPJob);
					iSelCount++;
				}
			}
			// A selection with no patch group rows skips the busy check and goes straight to the
			// base destroy handling.
			if (iSelCount > 0)
			{
				AgentXmlProxy Agent = GetConsole().GetAgentProxy();
				Hashtable Params = new Hashtable();
				Params.put(Handler.DB_PARAM_PATCHGROUPID, vPMPPatchGroupId);
				Params.put(Handler.DB_PARAM_ISPATCHJOB, vPMPIsPatchJob);
				// If PerformAction returns false, the check is skipped and destroy proceeds. A
				// null result instead returns without destroying anything.
				if (Agent.PerformAction("V64DbPatchManagementPremiumGetWizardInfos", Params))
				{
					Vector VTmp = Agent.GetFieldAsVector(Handler.DB_PARAM_RESULT);
					if(VTmp==null){
						System.out.println("***** FAILED to get wizard infos");
						return;
					}
					// A nonzero first element means at least one selected group is busy, so the
					// user is told and destroy is cancelled.
					if (((Long)VTmp.elementAt(0)).longValue() != 0)	//	Can't get number of Devices in Storm Shield True = there is a patch running
					{
						OptionPane.ShowMessageDialog(
								GetConsole(),
								WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
								WidgetLocale.Lookup("_NOTE_ATLEASTONEPATCHGROUPBUSY_"),
								OptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			// Reached when no group is busy or the check was skipped, so the base class performs
			// the destroy.
			super.actionPerformed(e);
		}
		else
		{
			// Any other command is handled by the base node.
			super.actionPerformed(e);
		}
	}

}
