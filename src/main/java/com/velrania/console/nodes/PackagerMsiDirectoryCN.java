/*
 * Gives a folder of MSI packages a tree node, with a children table listing its subfolders and
 * packages. Reloading that table first rebuilds the child tree nodes. The row handlers then treat
 * table row N as tree child N, telling folders from packages by the child's icon id. Cut and copy
 * fill packagerTopMsi.vecCopiedPackages, a clipboard shared by every directory node built with
 * that same top node. Paste sends each clipboard entry to the agent as an MSI paste action aimed
 * at this node's relative path. Commands this class does not handle go on to PackagerBase.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PkgFromFileCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerMsiDirectoryCN extends PackagerBase implements ActionListener{

	/**
	 * Null until FinishInitialisation creates it and installs it with SetBaseTable.
	 */
	private DataTableChildren			childrenTable;
	private ConsoleNodeServices			consoleNodeServices;
	private Integer						iDeviceId;
	private String						strDirectory;
	private AgentXmlProxy				clientAgent;
	/**
	 * Owns vecCopiedPackages, the clipboard that cut and copy replace and paste reads, so a cut
	 * made in one folder can be pasted into another folder that shares the top node.
	 */
	private PackagerTopMsiCN			packagerTopMsi;

	/**
	 * Both commands are sent by the ActionItems built in GetActionLayer and matched in
	 * actionPerformed.
	 */
	public static final String			EVENT_CREATE_PACKAGEDIR	="event_create_packagedir";
	public static final String			EVENT_ADD_A_MSI			="add_a_msi";

	public PackagerMsiDirectoryCN(Integer iDeviceId, String strDirectory, ConsoleNodeServices consoleNodeServices, boolean bUpdateChildren, AgentXmlProxy clientAgent, PackagerTopMsiCN packagerTopMsi)
	{
		super( consoleNodeServices, clientAgent, iDeviceId, strDirectory , "MSI", new String(), packagerTopMsi, false);
		this.consoleNodeServices=consoleNodeServices;
		this.iDeviceId=iDeviceId;
		this.strDirectory=strDirectory;
		this.clientAgent=clientAgent;
		this.packagerTopMsi=packagerTopMsi;
	}
	public void FinishInitialisation()
	{
		// Base initialisation must finish before the children table is built and installed as this
		// node's base table.
		super.FinishInitialisation();
		childrenTable = new DataTableChildren(GetJTreeNode(),GetConsole(),"PersistencyDefaultCN",true) {
			public void Reload()
			{
				// Child nodes are rebuilt before the table reload, so the reloaded rows line up
				// with the current tree children that the handlers index by row.
				PackagerMsiDirectoryCN.this.ReloadChildren();
				super.Reload();
			}
			public boolean CanDestroySelection()
			{
				// With an empty selection destroy is disabled; one or more selected rows enable
				// it.
				if(GetSelectedRows().size()>0)
					return true;
				return false;
			}
			public String GetRowObjectType(int row)
			{
				return Handler.OBJECTTYPE_PACKAGE;
			}
			public Integer GetRowObjectId(int row)
			{
				// Rows carry no object id; handlers identify each row by the value in the names
				// column.
				return null;
			}
			public boolean CanEditSelection()
			{
				return PackagerMsiDirectoryCN.this.CanEditPackagerSelection();
			}
			public boolean CanCutSelection()
			{
				if(GetSelectedRows().size()>0)
					return true;
				return false;
			}
			public void PropertiesInvoked()
			{
				PackagerMsiDirectoryCN.this.PackagerPropertiesInvoked(PackagerMsiDirectoryCN.this.strDirectory);
			}
		};
		childrenTable.AddNameColumnDisplay();
		// The table sorts on column 0.
		childrenTable.SetSortingColumnNumber(0);
		SetBaseTable(childrenTable);
	}
	public boolean CanEditNode()
	{
		return true;
	}
	public boolean CanDestroyNode()
	{
		return true;
	}
	// layer 9 gets the folder creation and package addition actions
	public Vector GetActionLayer(int iLayer)
	{
		// Starts from the base class's actions for the layer and swaps null for an empty Vector,
		// so callers always get a Vector. Only ZONE_TABLE_MISC gains the two items, and both route
		// back to this node's actionPerformed.
		Vector vecActions=super.GetActionLayer(iLayer);
		if(vecActions==null)vecActions=new Vector();
		if(iLayer==DynamicActions.ZONE_TABLE_MISC)
		{
			vecActions.add(new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_","_TOOLTIP_CREATE_PACKAGEFOLDER_","menus/folder_create.png",EVENT_CREATE_PACKAGEDIR,this,1));
			vecActions.add(new ActionItem("_ACTION_ADD_PACKAGE_","_TOOLTIP_ADD_PACKAGE_","device/packager/package_plus.gif",EVENT_ADD_A_MSI,this,1));
		}
		return vecActions;
	}
	public String GetOnlineHelpID(){ return "swd/swd_con_packagefolder"; }
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PACKAGE;
	}
	public String GetNodeIconId()
	{
		return "device/packager/folder.gif";
	}
	public String GetHeaderIconId()
	{
		return "device/packager/folder_l.gif";
	}
	public void actionPerformed( ActionEvent  actionEvent )
	{
		// Dispatches on the command string; any command not matched below reaches
		// super.actionPerformed at the end.
		if(actionEvent.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
		{

			// The table reloads only when CreatePackageDir returns true.
			if(CreatePackageDir())
				GetBaseTable().Reload();
		}
		else if(actionEvent.getActionCommand().equals("event_destroy"))
		{

			// If the write check fails, the handler returns before asking for confirmation or
			// deleting anything.
			if(!CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ))
				return;
			// delete selected rows after asking !
			Vector vecSelectedRows=GetBaseTable().GetSelectedRows();
			// Rows are visited from last to first, so removing one would not shift the indices
			// still to be visited. If the user declines, nothing is destroyed but the table is
			// still reloaded.
			if(GetUserDestroyConfirm())

				for(int iRow=vecSelectedRows.size()-1;iRow>=0;iRow--)
				{
					Hashtable params=new Hashtable();
					Integer rowToDestroy = (Integer) vecSelectedRows.elementAt(iRow);
					String packageNameToDestroy= (String) GetBaseTable().GetNamesColumn().GetAt(rowToDestroy);
					// folders and packages are destroyed differently
					DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(rowToDestroy);
					String strIconId = ((ConsoleNode)node.getUserObject()).GetNodeIconId();
					// A child whose icon is the packager folder icon is destroyed as a folder
					// (flag true); any other child is destroyed as a package (flag false).
					if("device/packager/folder.gif".equals(strIconId)){
						DestroyPackage(packageNameToDestroy,true);
					}else {
						DestroyPackage(packageNameToDestroy,false);
					}
				}
			GetBaseTable().Reload();
		}

		else if(actionEvent.getActionCommand().equals(EVENT_ADD_A_MSI))
		{	
			if(!CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ))
				return;

			// Opens the package-from-file popup for this node's relative path; the table reload
			// follows the show call.
			PkgFromFileCreatePopup popup = new PkgFromFileCreatePopup(toString(), GetConsole(),clientAgent,1,GetRelativePath(),"DIRECTCREATIONTYPE");
			popup.show();

			GetBaseTable().Reload();
		}

		else if(actionEvent.getActionCommand().equals("event_properties_in_jtree"))
		{

			if(!CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ))
				return;
			// ask server for folder properties
			ModifyFolder(strDirectory,true);
		}else if(actionEvent.getActionCommand().equals("event_destroy_in_jtree"))
		{

			if(!CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ))
				return;
			// The parent's table and the currently selected pane are refreshed whether or not the
			// user confirms.
			if(GetUserDestroySelfConfirm())
				DestroyPackage(new String(),true);
			// refresh child table internally
			GetParentNode().GetBaseTable().Reload();
			// refresh current table if it is used
			consoleNodeServices.RefreshCurrentlySelectedPane();
		}
		else if(actionEvent.getActionCommand().equals("event_cut_from_current_table"))
		{
			// extract selected row
			packagerTopMsi.vecCopiedPackages = new Vector();
			// The clipboard has just been replaced, so it holds only this selection: one Hashtable
			// per selected row, added in reverse selection order.
			Vector vecSelectedRows=GetBaseTable().GetSelectedRows();
			for(int iRow=vecSelectedRows.size()-1;iRow>=0;iRow--)
			{
				Hashtable params=new Hashtable();
				Integer rowToDestroy = (Integer) vecSelectedRows.elementAt(iRow);
				String packageNameToDestroy= (String) GetBaseTable().GetNamesColumn().GetAt(rowToDestroy);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(rowToDestroy);
				String strIconId = ((ConsoleNode)node.getUserObject()).GetNodeIconId();
				String currentRelativePath = GetRelativePath();
				// Example: with relative path "Apps/Tools", folder row "Sub" gives
				// "Apps/Tools/Sub" and package row "Setup" gives "Apps/Tools/Setup.msi". At an
				// empty relative path no slash is added, so the package name becomes "Setup.msi".
				if(currentRelativePath.length() > 0 ) currentRelativePath+="/";
				if("device/packager/folder.gif".equals(strIconId)){
					params.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,currentRelativePath+packageNameToDestroy);
				}else {
					params.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
					params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,currentRelativePath+packageNameToDestroy+".msi" );
				}
				// Entries are only marked CUT here and nothing is removed. The paste handler
				// checks this mark to decide whether to empty the clipboard.
				params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT,"CUT"  );
				packagerTopMsi.vecCopiedPackages.add(params);
			}
			GetBaseTable().Reload();
		}
		else if(actionEvent.getActionCommand().equals("event_copy_from_current_table"))
		{
			// extract selected row
			String treePath = GetJTree().getSelectionPath().toString();
			// Builds the same entries as cut, but each is marked COPY, so paste leaves them in the
			// clipboard for later pastes.
			packagerTopMsi.vecCopiedPackages = new Vector();
			Vector vecSelectedRows=GetBaseTable().GetSelectedRows();
			for(int iRow=vecSelectedRows.size()-1;iRow>=0;iRow--)
			{
				Hashtable params=new Hashtable();
				Integer rowToDestroy = (Integer) vecSelectedRows.elementAt(iRow);
				String packageNameToDestroy= (String) GetBaseTable().GetNamesColumn().GetAt(rowToDestroy);
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(rowToDestroy);
				String strIconId = ((ConsoleNode)node.getUserObject()).GetNodeIconId();
				String currentRelativePath = GetRelativePath();
				if(currentRelativePath.length() > 0 ) currentRelativePath+="/";
				if("device/packager/folder.gif".equals(strIconId)){
					params.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,currentRelativePath+packageNameToDestroy );
				}else {
					params.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
					params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,currentRelativePath+packageNameToDestroy+".msi" );
				}
				params.put(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT,"COPY"  );
				packagerTopMsi.vecCopiedPackages.add(params);
			}
			GetBaseTable().Reload();
		}
		else if(actionEvent.getActionCommand().equals("event_paste_to_current_table"))
		{
			if(!CheckCapabilitiesRights.CheckCapabilityOperation( GetConsole(),Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE ))
				return;
			// perform invoke
			if(packagerTopMsi.vecCopiedPackages.size()>0)
			{
				// Each stored Hashtable gets this node's relative path put in place as the target
				// and is sent as one MSI paste action. A failed action is only printed, and the
				// loop moves on to the next entry.
				for(int i = 0;i< packagerTopMsi.vecCopiedPackages.size();i++)
				{
					Hashtable params = (Hashtable)packagerTopMsi.vecCopiedPackages.elementAt(i);
					String currentRelativePath = GetRelativePath();
					params.put(Handler.AGTMOD_PARAM_PACKAGER_PATH,currentRelativePath);
					if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_PASTE,params))
					{
						System.out.println("*** Action MSI_COPY failed");
					}
				}
				// Only entry 0 is checked. Cut and copy each rebuild the whole vector with a
				// single mark, so every entry shares it. After a CUT paste the clipboard is
				// emptied so the moved items are not pasted again.
				if(((String)((Hashtable)packagerTopMsi.vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT)).equals("CUT"))//doreset the copied values
				{
					packagerTopMsi.vecCopiedPackages=new Vector();

				}
				// The reload happens only when the clipboard held at least one entry.
				GetBaseTable().Reload();
			}
		}
		else
		{
			// Unmatched commands, including any not listed above, are handled by PackagerBase.
			super.actionPerformed(actionEvent);
		}
	}
}
