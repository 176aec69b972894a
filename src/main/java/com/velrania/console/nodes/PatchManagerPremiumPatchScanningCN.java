/*
 * A console node for patch scanning that shows a dashboard pane and child nodes for the groups and
 * devices assigned to scanning. FinishInitialisation does all of this only when the patch-scanning
 * operational rule id is nonzero. With id 0 it returns before adding the pane or any child. Each
 * child node is added only if the console has the matching read capability. The context menus gain
 * scan-group and scan-device actions, and both commands are passed on to
 * PatchManagementTools.AssignmentToPatchScanning.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePanePatchScanningDashboard;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.PatchManagementTools;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * This class represents the Patch Scanning Console Node.
 * It shows the patch scanning dashboard and the groups and devices
 * assigned to patch scanning.
 * 
 *
 */
public class PatchManagerPremiumPatchScanningCN extends ConsoleNode implements ActionListener
{
	private ConsoleNodeServices consoleNodeServices;
	private String strDevObjectType ;
	private String strRelation ;
	public static final String EVENT_SCAN_DEVICEGROUP    = "event_scan_devicegroup";
	public static final String EVENT_SCAN_DEVICE         = "event_scan_device";


	public PatchManagerPremiumPatchScanningCN(ConsoleNodeServices gc) 
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHSCANNING_"), gc, true);
		consoleNodeServices = gc;
		// GetBaseTable is called right after the superclass constructor, so that constructor must
		// already provide a base table.
		GetBaseTable().AddNameColumnDisplay();
	}


	@SuppressWarnings("unchecked")
	@Override
	public Vector GetActionLayer(int iLayer) {
		// The superclass list is added to directly, so it must not be null for the misc zones.
		Vector actionsList = super.GetActionLayer(iLayer);

		// table or tree context menu
		if (iLayer == DynamicActions.ZONE_JTREE_MISC || iLayer == DynamicActions.ZONE_TABLE_MISC) 
		{
			actionsList.add(new ActionItem("_ACTION_SCAN_DEVICEGROUP_", "_TOOLTIP_SCAN_DEVICEGROUP_", "patchmanagement/scan_devicegroup.png", EVENT_SCAN_DEVICEGROUP,this, 1) 
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
					{
						// The enabled state depends only on the rule-assign capability; the
						// selection arguments are ignored.
						setEnabled(CheckCapabilitiesRights.CheckCapability(PatchManagerPremiumPatchScanningCN.this.GetConsole(),Handler.DB_CAPABILITY_OPRULEASSIGN));
					}					
				});
			actionsList.add(new ActionItem("_ACTION_SCAN_DEVICE_", "_TOOLTIP_SCAN_DEVICE_", "patchmanagement/scan_device.png", EVENT_SCAN_DEVICE,this, 1) 
				{
					@Override
					public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) 
					{
						setEnabled(CheckCapabilitiesRights.CheckCapability(PatchManagerPremiumPatchScanningCN.this.GetConsole(),Handler.DB_CAPABILITY_OPRULEASSIGN));
					}					
				});
		}
		return(actionsList);
	}

	
    public void FinishInitialisation() 
    {
    	// A rule id of 0 leaves the node with no dashboard and no children.
    	if (PatchManagementTools.GetPatchScanningOpRuleID(GetConsole()) == 0)
    		return;
    	
    	ConsolePanePatchScanningDashboard panePatchScanningDashboard;
    	panePatchScanningDashboard =new ConsolePanePatchScanningDashboard(GetConsole());

    	AddPane(panePatchScanningDashboard,"_TABNAME_DASHBOARD_",1);

    	// Both children receive the same rule id and the operational-rule object type; only the
    	// group child also gets the rule-to-group relation.
    	if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD))
    		AddChildNode(new AssignedGroupForPatchScanningCN(consoleNodeServices,"_NODENAME_PATCHSCANNING_",PatchManagementTools.GetPatchScanningOpRuleID(GetConsole()),Handler.OBJECTTYPE_OPERULE,Handler.DB_RELATION_OPRULEGROUP));    		
    	if(CheckCapabilitiesRights.CheckCapability(consoleNodeServices, Handler.DB_CAPABILITY_DEVICEREAD))
    		AddChildNode(new AssignedDeviceForPatchScanningCN(consoleNodeServices,"_NODENAME_PATCHSCANNING_",PatchManagementTools.GetPatchScanningOpRuleID(GetConsole()),Handler.OBJECTTYPE_OPERULE));
    	
    }  
	
	/**
	 * Show online help.
	 */
	@Override
	public String GetOnlineHelpID() {
		return "patch/con_patchscanner";
	}

	@Override
	public String GetHeaderPrincipalIconId() {
		return "v360_headerPM.png";
	}
	
	@Override
	public String GetNodeIconId() {
		return "patchmanagement/patch_scanning.png";
	}

	
	public void actionPerformed(ActionEvent e) {
		String sActionCommand = e.getActionCommand();

		if (sActionCommand.equals(EVENT_SCAN_DEVICEGROUP)||sActionCommand.equals(EVENT_SCAN_DEVICE)) {
			// The command string is passed on unchanged, so the tool itself tells a group scan
			// from a device scan.
			PatchManagementTools.AssignmentToPatchScanning(consoleNodeServices,e.getActionCommand());
		}
		else
			super.actionPerformed(e);
	}
	
}
