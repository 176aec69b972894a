/*
 * Node for a device's patch manager. In FinishInitialisation it checks the device GUID and gets a
 * remote agent connection, and only if that succeeds does it add the configuration, bulletin,
 * patch list, service-pack list, black list, downloader and downloads children. It cannot be
 * destroyed or bookmarked, and it reports the device object type.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;

/**
 * Patch manager node of a device.
 *
 */
public class OneDevicePatchProxyCN extends ConsoleNode
{
    private Integer iObjectId;
    private String strPatchManagerName;

    
	public OneDevicePatchProxyCN(ConsoleNodeServices console, Integer iObjectId, String strPatchManagerName)
	{
		super(strPatchManagerName, console, true);

		this.iObjectId = iObjectId;
		this.strPatchManagerName = strPatchManagerName;

		// Shows the name column in the base table that lists this node's children.
		GetBaseTable().AddNameColumnDisplay();
}

	public String GetOnlineHelpID ()
    {
        return "patch/con_patchmanager";
    }

    protected boolean CanDestroyNode ()
	{
		// Returning false keeps this node from being destroyed.
		return (false);
	}

	public void FinishInitialisation()
	{
	    // Check guid
        AgentXmlProxy Proxy;
        // A null proxy means the GUID check or the connection failed, and the node then gets no
        // children.
        Proxy = RemoteAccess.CheckGUIDAndGetRemoteConnection(iObjectId,
                GetConsole(), "", 0);

        // if guid OK
        if (Proxy != null)
        {
            // Patch configuration 
            if (    CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHGROUPCONFIGURE)
                    || CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PATCHJOBCONFIGURE))
                AddChildNode (new PatchManagerPremiumConfigurationCN(GetConsole(), iObjectId));
            
            // bulletin folder
            AddChildNode(new PatchManagerPremiumBulletinByYearCN(GetConsole(), iObjectId, strPatchManagerName));

            // add patch list folder
            AddChildNode(new PatchManagerPremiumProductListCN(GetConsole(), iObjectId, strPatchManagerName, Handler.AGTMOD_PATCHMANAGER_PARAM_PATCH));

            // add Service Pack list folder         
            AddChildNode(new PatchManagerPremiumProductListCN(GetConsole(), iObjectId, strPatchManagerName, Handler.AGTMOD_PATCHMANAGER_PARAM_SERVICEPACK));

            // black list 
            AddChildNode(new PatchManagerPremiumBlackListCN(GetConsole(), iObjectId, strPatchManagerName));

            // dynamic downloader cfg (only without consolidated master)
            if (!CheckLicensesRights.CheckLicense(GetConsole(), Handler.DB_LICENSEFEATURE_CONSOLIDATEDMASTER))
                AddChildNode (new PatchManagerPremiumDynamicDownloaderCN(GetConsole(), iObjectId));
            
            // downloads
            AddChildNode(new PatchManagerPremiumDownloadsInProgressCN(GetConsole(), iObjectId));
        }
	}

	/* (non-Javadoc)
	 * @see com.velrania.console.nodes.ConsoleNode#CanBookmarkNode()
	 */
	public boolean CanBookmarkNode ()
    {
        return false;
    }
	
public String GetObjectType() {
	return Handler.OBJECTTYPE_DEVICE;
}

	public String GetHeaderPrincipalIconId ()
	{
		return ("v360_headerPM.png");
	}

}
