package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableBulletin;
import com.velrania.console.popup.PatchManagementPremiumBulletinPropertiesPopup;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.RemoteAccess;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Node with a single pane listing the blacklisted bulletins of one patch manager. Each data load
 * clears this node's tree children.
 */
public class PatchManagerPremiumBlackListCN extends ConsoleNode
{
	/** console node services object */
	private ConsoleNodeServices consoleNodeServices;
	
	/** patch manager object ID */
	private Integer iObjectId = null;
	/** patch manager name */
	private String strPatchManagerName = null;

	/** reference to the client agent XML proxy */
	private AgentXmlProxy clientAgent = null;
	
	/** table of black listed bulletins */
	private DataTableBulletin tableBlackListedBulletins;

	
	/**
	 Constructor
	 */
	public PatchManagerPremiumBlackListCN(ConsoleNodeServices consoleNodeServicesI, Integer iObjectIdI, String strPatchManagerNameI) 
	{
		super(WidgetLocale.Lookup("_NODENAME_PATCHMANAGEMENTPREMIUMBLACKLISTEDBULLETIN_"), consoleNodeServicesI, false);

		consoleNodeServices = consoleNodeServicesI;
		iObjectId = iObjectIdI;
		strPatchManagerName = strPatchManagerNameI;
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_

	/**
	 Get the online help ID for when this node is selected
	 */
	public String GetOnlineHelpID()
	{
		return "patch/con_bulletins_hidden";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_

	/**
	 This finish the initialisation of the node - i.e. add additionnal panes
	 */
	public void FinishInitialisation()
	{	
		// create a handler object to communicate with the client agent
		clientAgent = RemoteAccess.CheckGUIDAndGetRemoteConnection(iObjectId, GetConsole(), "", 0);
		
		// This uses the same persistency key as the two bulletin tables of the by-year node.
		tableBlackListedBulletins = new DataTableBulletin(null, GetConsole(),
				"Persistency.DAPatchManagerCN.tableBulletinsList", iObjectId, strPatchManagerName, this, false, true, true)
		{
			@Override
			public Vector GetActionLayer(int iActionLayerI)
			{
				// No extra actions are added. Null from the base class is only turned into an
				// empty Vector.
				Vector vReturn = super.GetActionLayer(iActionLayerI);
				if(vReturn == null) vReturn = new Vector();
				return vReturn;
			}
			
			@Override
			public void DisplayData(Vector vData, Vector vResultCount)
			{
				// find out if is expanded, so that we can re-expand it
				TreePath parentPath = new TreePath(PatchManagerPremiumBlackListCN.this.GetJTreeNode().getPath());
				// The expanded state is captured before the child nodes are removed, so it can be
				// restored after the rows are rebuilt.
				boolean fExpanded = PatchManagerPremiumBlackListCN.this.GetJTree().isExpanded(parentPath);
				
				RemoveAllRows(); // first remove all rows
				PatchManagerPremiumBlackListCN.this.RemoveAllChildNode();
				
				// The total count is the first element of the result-count vector. A null or empty
				// vector gives 0.
				if(vResultCount != null && vResultCount.size() > 0)
				{
					SetTotalLineCount((Integer)vResultCount.elementAt(0)); // set the total count
				}
				else
				{
					SetTotalLineCount(new Integer(0)); // set the total count
				}
				
				// add the bulletins in the table
				AddListRow(GetFormattedData(true,vData));

				// restore expand state
				if(fExpanded) PatchManagerPremiumBlackListCN.this.GetJTree().expandPath(parentPath);
				
				// The reload runs after the rows are added and the expansion is restored.
				SuperReload();
			}
		};
		AddPane(tableBlackListedBulletins, "_TABNAME_BLACKLISTED_BULLETINS_");
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_

	/**
	 Handle Action Messages
	 */
	public void actionPerformed(ActionEvent e) 
	{
		// Only the first selected row is edited. With no selection the command does nothing.
		if(e.getActionCommand().equals("event_edit_properties")) // edit bulletin properties
		{
			Vector vData = tableBlackListedBulletins.GetSelectedRows(); // use the first selected entry
			if(vData.size() > 0)
			{
				Integer iIndex = (Integer)vData.elementAt(0);
				Integer iBulletinId = (Integer)tableBlackListedBulletins.colBulletinId.GetAt(iIndex);
				Integer iDeviceCount = (Integer)tableBlackListedBulletins.colDeviceCount.GetAt(iIndex);
				String strPatchNumber = (String)tableBlackListedBulletins.colPatchNumber.GetAt(iIndex);
				PatchManagementPremiumBulletinPropertiesPopup dBulletinProperties = new PatchManagementPremiumBulletinPropertiesPopup(GetConsole(), iBulletinId, null, iDeviceCount, strPatchNumber, true);
				dBulletinProperties.show();
				int iClose = dBulletinProperties.GetHowClosed();
				// The table is reloaded only when the popup reports close code 1.
				if(iClose == 1)// refresh if needed
				{
					tableBlackListedBulletins.Reload();
				}
			}
		}
		else
		{
			super.actionPerformed(e);
		}
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_	
	
	/**
	 Get the name of the image file to use as the background to the header panel
	 */
	public String GetHeaderIconId()
	{
		return "patchmanagement/bulletin_l.gif";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_	
	
	public String GetNodeIconId()
	{
		return "patchmanagement/bulletin.gif";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_	

	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerPM.png";
	}
	//_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_
}
