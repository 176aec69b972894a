/*
 * Builds the top patch management node of the console tree. The constructor sets its localized
 * name and name column. FinishInitialisation works out two rights flags, adds two fixed child
 * nodes plus patch job and patch group folder nodes when the top-node table lists them and the
 * user may read them, and creates three action items. GetActionLayer offers those actions in the
 * misc menu zones, and actionPerformed sends their events either to the patch scanning helper or
 * to the download-and-apply wizard. The action fields stay null until FinishInitialisation runs,
 * so GetActionLayer must only be called after it.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PatchManagementPremiumDownloadAndApplyPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
Class that display top node of patch management premium
 */
public class PatchManagementPremiumPatchDeploymentCN extends ConsoleNode
{
	/**
	 Constructor - set node description and image
	 */
	public PatchManagementPremiumPatchDeploymentCN(ConsoleNodeServices consoleNodeServicesI)
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUM_"), consoleNodeServicesI, true);

		GetBaseTable().AddNameColumnDisplay();
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	

	@Override
	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	

	@Override
	public void NodeDeselected()
	{
		super.NodeDeselected();
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	@Override
	public Vector GetActionLayer(int iActionLayerI)
	{
		Vector vReturn = super.GetActionLayer(iActionLayerI);
		// The superclass may return null, so an empty vector stands in and the additions below
		// still work.
		if(vReturn == null) vReturn = new Vector();
		// The scan actions go only into the tree zone. The wizard can go into both the tree and
		// the table zones.
		if(iActionLayerI == DynamicActions.ZONE_JTREE_MISC || iActionLayerI == DynamicActions.ZONE_TABLE_MISC)
		{
			if(iActionLayerI == DynamicActions.ZONE_JTREE_MISC)
			{
				vReturn.add(actionScanDeviceGroup);
				vReturn.add(actionScanDevice);
			}
			// The wizard is added only when the console lacks the consolidated master license
			// feature. With that license, neither zone shows it.
			if(!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
			{
				vReturn.add(actionPatchPremiumWizard);
			}
		}
		return vReturn;
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	/**
	*This node cannot be copied
	 */

	@Override
	protected boolean CanCopyNode()
	{
		return false;
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	/**
	*This node can be cut
	 */

	@Override
	protected boolean CanCutNode()
	{
		return true;
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	/**
	*This node can be pasted into
	 */

	@Override
	protected boolean CanPasteInNode()
	{
		return true;
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	/**
	 Get the online help ID for when this node is selected
	 */
	@Override
	public String GetOnlineHelpID()
	{
		return "patch/patch_knowhow";
	}
	/**
	 * Both flags are false until FinishInitialisation sets them. The wizard's enable rule and
	 * actionPerformed both read them.
	 */
	private boolean fPatchGroupRight = false;
	private boolean fPatchJobRight = false;
	
	/**
	 This finish the initialisation of the node - i.e. add additionnal panes
	 */
	
	public void FinishInitialisation()
	{
		// Each flag needs both the assign and the manage capability. For example, patch group
		// assign true and manage false gives fPatchGroupRight false.
		fPatchGroupRight = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPASSIGN) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPMANAGE);
		fPatchJobRight = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBASSIGN) && CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBMANAGE);
		
		m_strMetricsIdentifier = "_METRICSIDENTIFIER_PATCHMANAGEMENT_";
		m_fPropagateMetricsIdentifier = true;
		
		AddChildNode(new PatchManagerPremiumTopLevelCN(GetConsole()));
		
		AddChildNode(new PatchManagerPremiumPatchScanningCN(GetConsole()));
		
		// add the patch job and patch group folder nodes below the patch management top node
		Hashtable hTopNode = GetConsole().GetHashtableTopNodes();
		// Without a top-node table, only the two fixed children above are added.
		if (hTopNode != null)
		{
			if(hTopNode.containsKey(Handler.OBJECTTYPE_PATCHJOB_FOLDER))
			{
				if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_PATCHJOB_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					// Reads a shallow copy of the stored folder entry. Its object ID and its
					// localized name key become the new folder node's ID and label.
					Hashtable hValues = (Hashtable)((Hashtable)hTopNode.get(Handler.OBJECTTYPE_PATCHJOB_FOLDER)).clone();
					Integer iObjectId = (Integer)hValues.get(Handler.DB_PARAM_OBJECTID);
					String strName = WidgetLocale.Lookup((String)hValues.get(Handler.DB_PARAM_OBJECTNAME));
					AddChildNode(new OnePatchJobGroupCN(strName, iObjectId, GetConsole()));
				}
			}
			if(hTopNode.containsKey(Handler.OBJECTTYPE_PATCHGROUP_FOLDER))
			{
				if(CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_PATCHGROUP_FOLDER, Handler.CAPOPERATION_READ, false))
				{
					// Same steps as for the patch job folder, this time under the patch group read
					// check.
					Hashtable hValues = (Hashtable)((Hashtable)hTopNode.get(Handler.OBJECTTYPE_PATCHGROUP_FOLDER)).clone();
					Integer iObjectId = (Integer)hValues.get(Handler.DB_PARAM_OBJECTID);
					String strName = WidgetLocale.Lookup((String)hValues.get(Handler.DB_PARAM_OBJECTNAME));
					AddChildNode(new OnePatchGroupGroupCN(strName, iObjectId, GetConsole()));
				}
			}
		}
		
		// action menu to scan the selected device groups
		actionScanDeviceGroup = new ActionItem("_ACTION_SCAN_DEVICEGROUP_", "_TOOLTIP_SCAN_DEVICEGROUP_", "patchmanagement/scan_devicegroup.png", EVENT_SCAN_DEVICEGROUP, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				// Enablement depends only on the rule-assign capability. The selection arguments
				// are ignored.
				this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));				
			}
		};
		
		// action menu to scan the selected devices
		actionScanDevice = new ActionItem("_ACTION_SCAN_DEVICE_", "_TOOLTIP_SCAN_DEVICE_", "patchmanagement/scan_device.png", EVENT_SCAN_DEVICE, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				this.setEnabled(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_OPRULEASSIGN));				
			}
		};
		
		// action menu for the patch wizard to deploy patches to machine
		actionPatchPremiumWizard = new ActionItem("_ACTION_WIZARD_PATCHPREMIUM_", "_TOOLTIP_WIZARD_PATCHPREMIUM_", "patchmanagement/download_activate_bulletin_wizard.gif", EVENT_PATCHPREMIUM_WIZARD, this, 1)
		{
			@Override
			public void SetEnabledAccordingToSelection(ListSelectionModel selModel,int iSelectedIndex,int cItemSelected)
			{
				// The wizard is disabled only when the user holds neither the full patch group
				// right nor the full patch job right.
				if(fPatchGroupRight || fPatchJobRight)
				{
					this.setEnabled(true);
				}
				else
				{
					this.setEnabled(false);
				}
			}
		};
		
	
		// The superclass step runs last, after the child nodes and actions exist.
		super.FinishInitialisation();
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	
	/**
	 Get the name of the image file to use as the background to the header panel
	 */
	
	public String GetHeaderIconId()
	{
		return "patchmanagement/patch_l.gif";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	public String GetNodeIconId()
	{
		return "topnode/tni_pm.png";
	}
	
	
	/**
	 Handle Action Messages
	 */
	
	public void actionPerformed(ActionEvent e)
	{
		// Both scan events use one helper, which receives the command string to tell them apart.
		if(e.getActionCommand().equals(EVENT_SCAN_DEVICEGROUP) || e.getActionCommand().equals(EVENT_SCAN_DEVICE))
		{
			PatchManagementTools.AssignmentToPatchScanning(GetConsole(), e.getActionCommand());
		}
		else if(e.getActionCommand().equals(EVENT_PATCHPREMIUM_WIZARD))
		{
			String strActiveUniqueObjType = "";
			// Limits the wizard to one object type when a right is missing. Group false and job
			// true gives patch job. Group true and job false gives patch group. With both rights
			// the type stays empty. With neither, the first branch would give patch job, but the
			// action is then disabled.
			if(!fPatchGroupRight)
			{
				strActiveUniqueObjType = Handler.OBJECTTYPE_PATCHJOB;
			}
			else if(!fPatchJobRight)
			{
				strActiveUniqueObjType = Handler.OBJECTTYPE_PATCHGROUP;
			}
			// The wizard starts with object ID 0 and the bulletin ID parameter key, since no
			// bulletin is selected from this node.
			PatchManagementPremiumDownloadAndApplyPopup dWizard = new PatchManagementPremiumDownloadAndApplyPopup(GetConsole(), new Integer(0), Handler.AGTMOD_PATCHMANAGER_PARAM_BULLETINID, strActiveUniqueObjType, false);
			// The wizard is shown only if it was not already closed with CLOSE_OPTION while being
			// built. After it closes, a chosen patch group takes precedence over a chosen task for
			// navigation.
			if(dWizard.GetHowClosed() != OptionPane.CLOSE_OPTION)
			{
				dWizard.setVisible(true);
				if(dWizard.GetGoToPatchGroupSelected())
				{
					// navigate to the patch group
					GetConsole().GoToNode(dWizard.GetPatchGroupName(), Handler.OBJECTTYPE_PATCHGROUP);
				}
				else if(dWizard.GetGoToTaskSelected())
				{
					// navigate to the task
					GetConsole().GoToNode(dWizard.GetTaskName(), Handler.OBJECTTYPE_TASK);
				}
			}
		}
		else
		{
			// Any other command, including events from inherited actions, goes to the superclass.
			super.actionPerformed(e);
		}
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
	/** Action to scan the selected groups */
	private ActionItem actionScanDeviceGroup;
	/** Action to scan the selected devices */
	private ActionItem actionScanDevice;
	/** Action Patch wizard for the selected groups or devices */
	private ActionItem actionPatchPremiumWizard;
	
	/** Event for the action */
	public static final String EVENT_SCAN_DEVICEGROUP = "event_scan_devicegroup";
	/** Event for the action */
	public static final String EVENT_SCAN_DEVICE = "event_scan_device";
	/** Event for Patchpremium wizard */
	public static final String EVENT_PATCHPREMIUM_WIZARD = "patchpremium_wizard";

}
