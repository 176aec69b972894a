package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.RemoteAccess;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Packager node of a device.
 *
 */
public class OneDevicePkgFactoryCN extends ConsoleNode
{
	private ConsoleNodeServices consoleNodeServices;
    private Integer iObjectId;
	private String strOSName;

    private AgentXmlProxy clientAgent;
    private boolean fObjectJustCreated;

	public OneDevicePkgFactoryCN(ConsoleNodeServices console, String strName, String strOSName, Integer iObjectId)
	{
		super(strName, console, true);

		consoleNodeServices = console;
		this.strOSName = strOSName;
        this.iObjectId = iObjectId;

		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID ()
    {
        return "swd/swd_con_packager";
    }

    protected boolean CanDestroyNode ()
	{
		return (false);
	}

	public void FinishInitialisation()
	{
        fObjectJustCreated = true;

        clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iObjectId,
                GetConsole(), "", 0);

        // if guid OK
	    // add children depending on module installed
        if (clientAgent != null)
        {
            clientAgent.SetRefreshBarStatus(true);  // display refresh bar

            Hashtable hshAgtCnf = new Hashtable();
            Vector vecPkgCmdModule = new Vector();

            if (clientAgent.PerformAction(
                    Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, hshAgtCnf))
            {
                // result list from agent
                vecPkgCmdModule = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            }

            // Add MSI Packager if a module exist for it
            if (vecPkgCmdModule.indexOf("PackagerMsi") != -1)
            {
            	PackagerTopMsiCN pkgTopCn = new PackagerTopMsiCN(GetConsole(), clientAgent, iObjectId);
                AddChildNode(pkgTopCn);
            }

            // Add Snapshot Packager if a module exist for it
            if (vecPkgCmdModule.indexOf("PackagerSnapshot") != -1)
            {
                AddChildNode(new PackagerTopSnpCN(GetConsole(), clientAgent, iObjectId));
            }

            // if custom packager module installed
            if (vecPkgCmdModule.indexOf("PackagerCustom") != -1)
            {
				PackagerTopCustomCN pkgTopCn = new PackagerTopCustomCN(GetConsole(), clientAgent, strOSName, iObjectId);

				//Add new CN to panel
				AddChildNode(pkgTopCn);
            }

            // Add Rpm Packager if a module exist for it
            if (vecPkgCmdModule.indexOf("PackagerRpm") != -1)
            {
                PackagerTopRpmCN pkgTopCn = new PackagerTopRpmCN(GetConsole(), clientAgent, iObjectId);
                AddChildNode(pkgTopCn);
            }
        }
	}

    /* (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#NodeSelected()
     */
    public Component NodeSelected()
    {
        Component RetVal = super.NodeSelected();

        if(fObjectJustCreated == false && clientAgent == null)
        {
            clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(
                    iObjectId,
                    GetConsole(),
                    "", 0);

            // if guid OK
            // add children depending on module installed
            if (clientAgent != null)
            {
                clientAgent.SetRefreshBarStatus(true);  // display refresh bar

                Hashtable hshAgtCnf = new Hashtable();
                Vector vecPkgCmdModule = new Vector();

                if (clientAgent.PerformAction(
                        Handler.AGTMOD_ACTNAME_AGENTMODULES_LIST, hshAgtCnf))
                {
                
                    // result list from agent
                    vecPkgCmdModule = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                }

                // Add MSI Packager if a module exist for it
                if (vecPkgCmdModule.indexOf("PackagerMsi") != -1)
                {
                	PackagerTopMsiCN pkgTopCn = new PackagerTopMsiCN(GetConsole(), clientAgent, iObjectId);
                    AddChildNode(pkgTopCn);
                }

                // Add Snapshot Packager if a module exist for it
                if (vecPkgCmdModule.indexOf("PackagerSnapshot") != -1)
                {
                    PackagerTopSnpCN pkgTopCn = new PackagerTopSnpCN(GetConsole(), clientAgent, iObjectId);
                    AddChildNode(pkgTopCn);
                }

                // if custom packager module installed
                if (vecPkgCmdModule.indexOf("PackagerCustom") != -1)
                {
                	PackagerTopCustomCN pkgTopCn = new PackagerTopCustomCN(GetConsole(), clientAgent, strOSName, iObjectId);

                    //Add new CN to panel
                    AddChildNode(pkgTopCn);
                }

                // Add Rpm Packager if a module exist for it
                if (vecPkgCmdModule.indexOf("PackagerRpm") != -1)
                {
                    PackagerTopRpmCN pkgTopCn = new PackagerTopRpmCN(GetConsole(), clientAgent, iObjectId);
                    AddChildNode(pkgTopCn);
                }

                GetBaseTable().Reload();
            }
        }

        fObjectJustCreated = false;
        return RetVal;
    }

	/**
     * Return the object type.
     */
    public String GetObjectType()
	{
		return Handler.OBJECTTYPE_DEVICE;
	}

    /* (non-Javadoc)
     * @see com.velrania.console.nodes.ConsoleNode#CanBookmarkNode()
     */
    public boolean CanBookmarkNode ()
    {
        return false;
    }

}
