package com.velrania.console.nodes;

import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.ListSelectionModel;

public class AssignedDeviceCN extends ConsoleNodeAssign implements ActionListener
{
	
	/**
	 * Empty rather than null, so the equals call in GetActionLayer cannot throw.
	 */
	private String strTitle="";
	protected String strParent;
	protected Integer iParentId;
	protected String strObjectType;
	protected ConsoleNodeServices consoleNodeServices;
	protected boolean fNodeSelected=false;
    private Vector vecPatchGroupStatusList;

	public AssignedDeviceCN(ConsoleNodeServices subInit,String inParent,Integer inParentId,String inObjectType)
	{
		super(WidgetLocale.Lookup("_NODENAME_DEVICES_"),subInit,false);
		consoleNodeServices=subInit;
		strParent=inParent;
		iParentId=inParentId;
		strObjectType=inObjectType;
	}

	public AssignedDeviceCN(ConsoleNodeServices subInit,String inParent,Integer inParentId,String inObjectType,String inTitle)
	{
		// The title serves as a locale key for the display name and is also kept unlooked-up in
		// strTitle.
		super(WidgetLocale.Lookup(inTitle),subInit,false);
		consoleNodeServices=subInit;
		strParent=inParent;
		iParentId=inParentId;
		strObjectType=inObjectType;
		strTitle=inTitle;
	}

	public Component NodeSelected()
	{
		return super.NodeSelected();
	}
	public void NodeDeselected()
	{
		fNodeSelected=false;
		super.NodeDeselected();
	}

	public String GetOnlineHelpID()
	{
		// strObjectType must not be null. Unmatched types fall back to the device group help page.
		if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE))
			return "assobjs/con_devs_or";
		else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
			return "assobjs/con_pkg_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
            return "assobjs/con_pg_dg_assdg";
        else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
            return "assobjs/con_mon_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDAPPLICATION) ||
        			strObjectType.equals(Handler.OBJECTTYPE_PROHIBITEDAPPLICATION) ||
        			strObjectType.equals(Handler.OBJECTTYPE_PROTECTEDAPPLICATION))
            return "assobjs/con_assigned_devs";
        else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER) ||
        		strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
            return "assobjs/con_invfilter_dev";
        else if (strObjectType.equals(Handler.OBJECTTYPE_LICENSEDAPPLICATIONS))
        	return "inventory/con_appmgmt_swlics_assigned_devs";
		else
			return "assobjs/con_dg_dev";
	}

    public Vector GetActionLayer(int inLayer)
	{
    	Vector vecActs=super.GetActionLayer(inLayer);
    	// The parent may return null for a layer, so start from an empty vector and let the adds
    	// below always succeed.
    	if (vecActs==null) vecActs=new Vector();
		// Only layer 6 gets an assign action, and at most one per node. Every action raises
		// event_assign_device with this node as listener.
		if (inLayer == 6)
		{
			// No assign action is offered for operation rules when the stored title matches the
			// localized patch-scanning devices name. Nodes built without a title compare against
			// an empty string here.
			if (strObjectType.equals(Handler.OBJECTTYPE_OPERULE) && !strTitle.equals(WidgetLocale.Lookup("_NODENAME_PATCHSCANNINGDEVICES_")))
			{
				vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPRULE_","_TOOLTIP_ASSIGNDEVICE_OPRULE_","menus/link.png","event_assign_device",this,1));
			}
			else if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG))
			{
					vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_OPPKG_","_TOOLTIP_ASSIGNDEVICE_OPPKG_","menus/link.png","event_assign_device",this,1)
					{
							public void SetEnabledAccordingToSelection(ListSelectionModel inLSM,int inMultiple,int inSRows)
							{
									// Enabled by the distribution license alone, whatever the list
									// selection is; the row count and multiple-selection arguments
									// are ignored.
									setEnabled(CheckLicensesRights.CheckLicense(AssignedDeviceCN.this.GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION));
							}
					});
			}
            else if (strObjectType.equals(Handler.OBJECTTYPE_PATCHGROUP))
            {
                vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_PATCHGROUP_","_TOOLTIP_ASSIGNDEVICE_PATCHGROUP_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_MONITOREDOBJECT))
            {
                vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_MONITOBJ_","_TOOLTIP_ASSIGNDEVICE_MONITOBJ_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_SWINVENTORYFILTER))
            {
            	vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_SWINVENTORYFILTER_","_TOOLTIP_ASSIGNDEVICE_SWINVENTORYFILTER_","menus/link.png","event_assign_device",this,1));
            }
            else if (strObjectType.equals(Handler.OBJECTTYPE_HWINVENTORYFILTER))
            {
            	vecActs.add(new ActionItem("_ACTION_ASSIGNDEVICE_HWINVENTORYFILTER_","_TOOLTIP_ASSIGNDEVICE_HWINVENTORYFILTER_","menus/link.png","event_assign_device",this,1));
            }
		}

	return vecActs;
	}
}
