/*
 * Represents a folder in the RPM packager tree. Its children table lists the subfolders and
 * packages inside it. actionPerformed dispatches on the command string to create folders or
 * packages, destroy selected rows or the folder itself, and cut, copy or paste. The clipboard is a
 * vector of agent parameter tables kept on the shared PackagerTopRpmCN, so a cut or copy in one
 * folder can be pasted into another. Rows are told apart as folder or package by the icon id of
 * the matching tree child, and package names get ".rpm" appended. Write capability is checked
 * before create package, destroy, folder properties and paste, but not on the cut, copy or
 * folder-creation paths shown here.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PkgFromFileCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerRpmDirectoryCN extends PackagerBase implements ActionListener
{
	private ConsoleNodeServices consoleNodeServices;
	private Integer iDeviceId;
	private String strDirectory;
	private AgentXmlProxy clientAgent;
	private DataTableChildren childrenTable;
	/**
	 * Shared top node whose vecCopiedPackages field is the clipboard that every folder node reads
	 * and replaces.
	 */
	private PackagerTopRpmCN packagerTopRpm;
	
	public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
	public static final String EVENT_CREATE_PACKAGE = "add_create_package";

	public PackagerRpmDirectoryCN(	Integer iDeviceId,
										String strDirectory, 
										ConsoleNodeServices consoleNodeServices,
										boolean bLoadChildren,
										AgentXmlProxy clientAgent,
										PackagerTopRpmCN packagerTopRpm)
	{
		super(consoleNodeServices, clientAgent, iDeviceId, strDirectory, "RPM", new String(), packagerTopRpm, false);
		
		this.iDeviceId = iDeviceId;
		this.strDirectory = strDirectory;
		this.clientAgent = clientAgent;
		this.consoleNodeServices = consoleNodeServices;
		this.packagerTopRpm = packagerTopRpm;
	}

	public void FinishInitialisation()
	{
		super.FinishInitialisation();

		// Reload first rebuilds this node's tree children through ReloadChildren, then refreshes
		// the table, so the rows reflect the fresh children.
		childrenTable = new DataTableChildren(GetJTreeNode(), GetConsole(), "PersistencyDefaultCN", true)
		{
			public void Reload()
			{
				PackagerRpmDirectoryCN.this.ReloadChildren();
				super.Reload();
			}

			// Destroy and cut are allowed whenever at least one row is selected; edit defers to
			// CanEditPackagerSelection.
			public boolean CanDestroySelection()
			{
				if(GetSelectedRows().size()>0) return true;
				else return false;
			}
		
			public String GetRowObjectType(int iRowIndex)
			{
				return Handler.OBJECTTYPE_PACKAGE;
			}
		
			// Rows carry no numeric id; the handlers below identify them by the name column and
			// row index.
			public Integer GetRowObjectId(int iRowIndex)
			{
				return null;
			}
		
			public boolean CanEditSelection()
			{				
				return CanEditPackagerSelection();
			}

			public boolean CanCutSelection()
			{				
            if(GetSelectedRows().size()>0) return true;
            else return false;
			}
			
			public void PropertiesInvoked()
			{
				PackagerPropertiesInvoked(strDirectory);
			}				
		};
		childrenTable.AddNameColumnDisplay();
		// Column 0 is the name column added just above.
		childrenTable.SetSortingColumnNumber(0);
		SetBaseTable(childrenTable);
	}
	
	public boolean CanDestroyNode()
	{
		return true;
	}
	
	public boolean CanEditNode()
	{
		return true;
	}

	public void AddChildNode(ConsoleNode cnChild, Integer iParentId, Hashtable hdataExtraParameters)
	{
		super.AddChildNode(cnChild, iParentId, hdataExtraParameters);
	}
	
	/**
	 * Only the ZONE_TABLE_MISC layer gains the two create actions, and both fire back into this
	 * listener. A null from the base class is replaced by an empty vector so the adds cannot fail.
	 */
	public Vector GetActionLayer(int nLayer)
	{
		Vector vecActionItems = super.GetActionLayer(nLayer);
		if (vecActionItems==null)
		{
			vecActionItems = new Vector();
		}
		
		if(nLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			vecActionItems.add(new ActionItem(	"_ACTION_CREATE_PACKAGEFOLDER_",
												"_TOOLTIP_CREATE_PACKAGEFOLDER_",
												"device/packager/folder.gif",
												EVENT_CREATE_PACKAGEDIR,
												this,
												1));
			vecActionItems.add(new ActionItem(	"_ACTION_CREATE_PACKAGE_",
											  	"_TOOLTIP_CREATE_PACKAGE_",
											  	"device/packager/package_plus.gif",
												EVENT_CREATE_PACKAGE,
												this,
												1));
		}

		return vecActionItems;
	}
		
	public String GetOnlineHelpID()
	{
		return "swd/swd_con_packagefolder";
	}
	
	public String GetNodeIconId()
	{
  		return "device/packager/folder.gif";
	}
	
	public String GetHeaderIconId()
	{
		return "device/packager/folder_l.gif";
	}
	
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_PACKAGE;
	}

	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
		{
			// The table reloads only when CreatePackageDir reports success.
			if(CreatePackageDir())
			{
				GetBaseTable().Reload();
			}
			
		}
		else if(evt.getActionCommand().equals("event_destroy"))
		{
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;
			
			Vector vectRows = GetBaseTable().GetSelectedRows();
			if(GetUserDestroyConfirm()) 
			{
				// Each selected row index is used both in the name column and as the JTree child
				// index, so table rows and tree children must be in the same order.
				for(int i=vectRows.size()-1; i>=0; i--)
				{
					Hashtable hdata = new Hashtable();
					Integer iRow = (Integer)vectRows.elementAt(i);
					String strName = (String)GetBaseTable().GetNamesColumn().GetAt(iRow);

		            String strIconId = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iRow)).getUserObject()).GetNodeIconId();

					// A child whose icon is the folder icon (the same one GetNodeIconId returns
					// here) is destroyed as a directory; any other child is destroyed as a
					// package.
					if("device/packager/folder.gif".equals(strIconId))
						DestroyPackage(strName, true);
					else
						DestroyPackage(strName, false);
				}
			}
			// Reloads even when the user declines the confirmation.
			GetBaseTable().Reload();
		}
		else if(evt.getActionCommand().equals(EVENT_CREATE_PACKAGE))  
		{
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;
		
			new PkgFromFileCreatePopup(this.toString(), GetConsole(), clientAgent, 2, GetRelativePath(), "DIRECTCREATIONTYPE").show();
			GetBaseTable().Reload();
		}
		else if(evt.getActionCommand().equals("event_properties_in_jtree"))
		{
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;

			// Edits this node's own folder rather than a selected row.
			ModifyFolder(strDirectory, true);
		}
		else if(evt.getActionCommand().equals("event_destroy_in_jtree"))
		{
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;

            
			if(GetUserDestroySelfConfirm())
			{
				Hashtable hdata = new Hashtable();
				// Deletes this folder itself, sending the folder flag with its own relative path.
				hdata.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
				hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, GetRelativePath());
				if(!clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_DESTROY, hdata))
					System.out.println("*** Action RPM_DESTROY failed");
			}

            // The parent table and current pane refresh even if the user cancelled or the agent
            // call failed.
            GetParentNode().GetBaseTable().Reload();
            consoleNodeServices.RefreshCurrentlySelectedPane();  
		}		
		else if(evt.getActionCommand().equals("event_cut_from_current_table"))
		{
			// A fresh vector replaces the clipboard, so any earlier cut or copy is dropped, even
			// when no rows are selected.
			packagerTopRpm.vecCopiedPackages = new Vector();
			
			Vector vectRows = GetBaseTable().GetSelectedRows();

			for(int i=vectRows.size()-1; i>=0; i--)
			{
				Hashtable hdata = new Hashtable();
				Integer iRow = (Integer)vectRows.elementAt(i);
				String strName = (String)GetBaseTable().GetNamesColumn().GetAt(iRow);
				String strIconId = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iRow)).getUserObject()).GetNodeIconId();
				String strRelativePath = GetRelativePath();
				// Example: path "base/sub" and row "tools" give "base/sub/tools" for a folder or
				// "base/sub/tools.rpm" for a package. An empty path gives just "tools".
				if(strRelativePath.length() > 0) 
					strRelativePath = strRelativePath + "/";
				String strPackageName = strRelativePath + strName;
				if("device/packager/folder.gif".equals(strIconId))
				{
					hdata.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName);
				}
				else
				{
					hdata.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + ".rpm");
				}
				hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "CUT");
				packagerTopRpm.vecCopiedPackages.add(hdata);
			}
			// Nothing changes on the agent here; the entries are only marked CUT, and the move
			// happens on paste.
			GetBaseTable().Reload();
		}
		else if(evt.getActionCommand().equals("event_copy_from_current_table"))
		{
			String strPath = GetJTree().getSelectionPath().toString();
			
			packagerTopRpm.vecCopiedPackages = new Vector();
			
			Vector vectRows = GetBaseTable().GetSelectedRows();

			for(int i=vectRows.size()-1; i>=0; i--)
			{
				Hashtable hdata = new Hashtable();
				Integer iRow = (Integer)vectRows.elementAt(i);
				String strName = (String)GetBaseTable().GetNamesColumn().GetAt(iRow);
				String strIconId = ((ConsoleNode)((DefaultMutableTreeNode)GetJTreeNode().getChildAt(iRow)).getUserObject()).GetNodeIconId();
				String strRelativePath = GetRelativePath();
				
				if(strRelativePath.length() > 0) 
					strRelativePath = strRelativePath + "/";
				String strPackageName = strRelativePath + strName;

				if("device/packager/folder.gif".equals(strIconId))
				{
					hdata.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
					hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName);
				}
				else
				{
					hdata.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
					hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_PACKAGENAME, strPackageName + ".rpm");
				}
				
				hdata.put(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT, "COPY");
				packagerTopRpm.vecCopiedPackages.add(hdata);
			}
			GetBaseTable().Reload();
		}
		else if(evt.getActionCommand().equals("event_paste_to_current_table"))
		{	
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE))
				return;

			// An empty clipboard does nothing, which also guarantees that element 0 exists for the
			// mode check below.
			if(packagerTopRpm.vecCopiedPackages.size() > 0) 
			{
				Vector vecFailedPackages = new Vector();
				for(int i = 0; i < packagerTopRpm.vecCopiedPackages.size(); i++)
				{
					Hashtable hdata = (Hashtable)packagerTopRpm.vecCopiedPackages.elementAt(i);
					String strRelativePath = GetRelativePath();
					// The destination is written into the stored clipboard table itself, so each
					// entry keeps the last folder it was pasted into.
					hdata.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strRelativePath);
					// A failed entry is reported and kept; the remaining entries are still sent.
					boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_RPM_PASTE, hdata);
					// The dialog appears only when the call itself succeeded but the agent
					// reported a nonzero code. The message key is built from that code, e.g. 5
					// gives "_ERRORCODE_5_".
					if(fPasted && clientAgent.GetLatestResult() != 0)
						OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
								WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
					// An entry counts as failed if the call returns false or the latest result is
					// nonzero.
					if(!fPasted || clientAgent.GetLatestResult() != 0)
					{
						System.out.println("*** Action RPM_COPY failed");
						vecFailedPackages.add(hdata);
					}
				}

				// A cut clipboard keeps only its failed entries once pasted; a copied one stays for
				// further pastes
				if(((String)((Hashtable)packagerTopRpm.vecCopiedPackages.elementAt(0))
								.get(Handler.AGTMOD_PARAM_PACKAGERRPM_COPYORCUT)).equals("CUT"))
				{
					// Each cut or copy handler fills the clipboard with a single mode, so checking
					// element 0 decides for every entry.
					packagerTopRpm.vecCopiedPackages = vecFailedPackages;
				}
				GetBaseTable().Reload();
			}
		}
		else
		{
			// Any other command, such as the base class's own actions, goes to PackagerBase.
			super.actionPerformed(evt);
		}
	}
}
