/*
 * Shows an agent's file systems as a console node whose children are directory nodes. The
 * constructor stores the agent proxy and device attributes. Each ReloadBaseTable clears the
 * children, asks the agent for its file systems and adds one DADirectoryCN per entry, labelled and
 * iconed by drive type.
 */
package com.velrania.console.nodes;

import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.DeviceObjectAttr;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

public class DATopDirectoryCN extends ConsoleNode implements ActionListener
{

	private DeviceObjectAttr deviceObjectAttr = null;

	private Integer iObjectId;
	private AgentXmlProxy clientAgent;
	private ConsoleNodeServices consoleNodeServices;

	public DATopDirectoryCN(
		ConsoleNodeServices consoleServices,
		AgentXmlProxy clientAgent,
		DeviceObjectAttr deviceObjectAtt)
	{
		super(
			WidgetLocale.Lookup("_NODENAME_FILESYSTEM_"),
			consoleServices,
			true);

		// deviceObjectAtt is dereferenced here, so it must not be null.
		iObjectId = deviceObjectAtt.ObjectID;
		this.clientAgent = clientAgent;
		this.consoleNodeServices = consoleServices;
		this.deviceObjectAttr = deviceObjectAtt;

		// Adds the name column to this node's base table.
		GetBaseTable().AddNameColumnDisplay();
	}

	public String GetOnlineHelpID() {
		
		return "remotemgr/con_filesystem";
		
	}
	
	public void ReloadBaseTable() {
		
		super.ReloadBaseTable();
		// Children are removed before the request, so repeated reloads never duplicate drives, and
		// a failed request leaves none.
		RemoveAllChildNode();

		Hashtable request = new Hashtable();
		if (clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_GETFILESYSTEMS, request))
		{
			Vector data = clientAgent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			
			if (data != null)
			{
				for (int i = 0; i < data.size(); i++)
				{
					Hashtable fileSystem = (Hashtable) data.elementAt(i);

					String name = (String) fileSystem.get(Handler.DB_PARAM_NAME);
					Integer driveType = (Integer) fileSystem.get(Handler.DB_PARAM_DRIVETYPE);
					String volumeName = (String) fileSystem.get(Handler.DB_PARAM_VOLUMENAME);
					
					String ctyNiceName, icon16, icon32;
					String volname = "", filesystem="", driveMetaPath="";

					// A missing drive type becomes 0, which takes the default hard-disk branch.
					if (driveType == null) {
					
						driveType = (Integer) (0);
						
					}
					
					// Codes 2, 4, 5 and 6 get their own icons and labels; any other code,
					// including 0, is shown as a disk.
					switch (driveType.intValue()) {
						
						case 2: // REMOVABLE
							icon16 = "device/directaccess/removabledisk.gif";
							icon32 = "device/directaccess/removabledisk_l.gif";
							ctyNiceName = WidgetLocale.Lookup("_NODENAME_REMOVABLEDISK_");
							break;
							
						case 4: // REMOTE
							icon16 = "device/directaccess/remotedisk.gif";
							icon32 = "device/directaccess/remotedisk_l.gif";
							ctyNiceName = WidgetLocale.Lookup("_NODENAME_REMOTEDISK_");
							break;
							
						case 5: // CD-ROM
							icon16 = "device/directaccess/cdromdisk.gif";
							icon32 = "device/directaccess/cdromdisk_l.gif";
							ctyNiceName = WidgetLocale.Lookup("_NODENAME_CDROMDISK_");
							break;
							
						case 6: // RAM DISK
							icon16 = "device/directaccess/ramdisk.gif";
							icon32 = "device/directaccess/ramdisk_l.gif";
							ctyNiceName = WidgetLocale.Lookup("_NODENAME_RAMDISK_");
							break;
							
						default:
							icon16 = "device/directaccess/harddisk.gif";
							icon32 = "device/directaccess/harddisk_l.gif";
							ctyNiceName = WidgetLocale.Lookup("_NODENAME_DISK_");
							break;
							
					}
					
					// For example, volume "DATA" on "D:\" yields "DATA (D:\)". A missing volume
					// name shows the drive name alone.
					String displayName = (volumeName != null) ? volumeName + " (" + name + ")" : name;
					
					// The bracketed localized drive type is appended to the label, while the raw
					// drive name goes in as a separate argument.
					AddChildNode(new DADirectoryCN(
						GetConsole(), 
						displayName + " [" + ctyNiceName + "]", 
						name, icon16, icon32,
						clientAgent, deviceObjectAttr) 
					);

				}
				
			}
			
		}
		else
		{

			// Failure is only printed; the node is left with no children.
			System.out.println("*** FAILED !! ************************");
			
		}

	}

	public String GetNodeIconId() {
		
		return "device/directaccess/drives.gif";
		
	}
	
	public String GetHeaderIconId() {
		
		return "device/directaccess/drives_l.gif";
		
	}
	
}
