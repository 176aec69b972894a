/*
 * Backs the console node for MSI packages, working like the custom-package node but with .msi
 * files, MSI parameter keys and the MSI paste action. GetActionLayer adds create-folder,
 * add-package and packaging-wizard entries to the misc zones, and actionPerformed handles those
 * together with destroy, cut, copy and paste. Cut and copy fill vecCopiedPackages with one agent
 * parameter table per selected row. Paste sends each table to the agent with this node's relative
 * path as the destination.
 */
package com.velrania.console.nodes;

import com.velrania.console.popup.PkgFromFileCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class PackagerTopMsiCN  extends PackagerBase implements ActionListener
{
	
	private AgentXmlProxy clientAgent = null;
	private ConsoleNodeServices consoleNodeServices = null;
	private Integer iObjectId = null;
	
	public PackagerTopMsiCN(ConsoleNodeServices theAppServices,AgentXmlProxy clientAgent,Integer iObjectId)
	{
    	// Registered under the "MSI" kind, with a fresh empty string where the custom node passes
    	// an OS name; no top-node check follows.
    	super(theAppServices,clientAgent,iObjectId,WidgetLocale.Lookup("_NODENAME_MSIPACKAGES_"),"MSI",new String(), null,false);
		this.clientAgent = clientAgent;
		this.consoleNodeServices = theAppServices;		
		this.iObjectId = iObjectId;
	}
	
    // Get the Action layers
    public Vector GetActionLayer(int iLayer)
    {
    	// Starts from the inherited actions for the layer, or an empty list in place of null, so
    	// the additions below are appended.
    	Vector vecActions = super.GetActionLayer(iLayer);
    	if ( vecActions == null )
    		vecActions = new Vector();
    	
        // Only the table and tree misc zones get the extra entries.
        if ( (iLayer == DynamicActions.ZONE_TABLE_MISC) || (iLayer == DynamicActions.ZONE_JTREE_MISC) )
        {
			vecActions.add( new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_", "_TOOLTIP_CREATE_PACKAGEFOLDER_","menus/folder_create.png", EVENT_CREATE_PACKAGEDIR, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					// Enabled by the distribution license together with fManagePkg, whatever the
					// selection; adding an MSI uses the same rule.
					this.setEnabled(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION) && fManagePkg);			    }
			} );          

            vecActions.add( new ActionItem("_ACTION_ADD_PACKAGE_", "_TOOLTIP_ADD_PACKAGE_","device/packager/package_plus.gif", EVENT_ADD_A_MSI, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					this.setEnabled(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION) && fManagePkg);
		    	}
            } );          
            
			// Its command is not matched below, so it reaches super.actionPerformed; enabling
			// needs the package-assign and device-read capabilities plus fManagePkg, with no
			// license check.
			vecActions.add( new ActionItem("_ACTION_WIZARD_SOFTWAREPACKAGING_", "_TOOLTIP_WIZARD_SOFTWAREPACKAGING_","device/packager/package_createwizard.gif", "event_softwarepackaging_wizard", this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					if ((CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_PACKAGEASSIGN)) && (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEREAD) && fManagePkg))
					{
						this.setEnabled(true);
					} else {
						this.setEnabled(false);
					}
				}
		    } );         
        } 
        return vecActions;
    }
    
    public String GetOnlineHelpID() {
  		return "swd/swd_con_packagermsi";
  	}
    
    public String GetNodeIconId()
    {
    	return "device/packager/folder.gif";
    }
    
    public String GetHeaderIconId()
    {
    	return "device/packager/folder_l.gif";
    }
    
    public String GetObjectType() {return Handler.OBJECTTYPE_PACKAGE;}
    
    public void actionPerformed(ActionEvent event)
    {
    	// Dispatch is by exact command string; unmatched commands go to super.actionPerformed at
    	// the end.
    	if (event.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
    	{
    		if (CreatePackageDir())
    			GetBaseTable().Reload();
    	} else if (event.getActionCommand().equals(EVENT_ADD_A_MSI))
    	{
        	// Spawn PkgFromFileCreatePopup
            new PkgFromFileCreatePopup(toString(),
                    this.GetConsole(),
                    clientAgent,
                    1,
                    this.GetRelativePath(),
                    "DIRECTCREATIONTYPE").show();

            // The table is reloaded straight after show() returns, without checking what the popup
            // did.
            GetBaseTable().Reload();
    	}
    	else if (event.getActionCommand().equals("event_destroy"))
    	{
			// Delete needs write rights on package objects and returns silently without them.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) return;
    		// Each selected row index also picks the child of this node's tree node, so table and
    		// tree order must match.
    		Vector vecSel = GetBaseTable().GetSelectedRows();
    		java.util.Hashtable htParams = null;
    		String strPkgName;
    		Integer iIndex;
    		    		
    		// create a confirmation dialog box
    		if (GetUserDestroyConfirm())
	    		for (int i = vecSel.size() - 1 ; i >= 0; i--)
	    		{
	    			htParams = new java.util.Hashtable();
	    			// we get the package or folder name and the type of object (package or folder)
	    			iIndex = (Integer)vecSel.elementAt(i);
	    			strPkgName = (String)GetBaseTable().GetNamesColumn().GetAt(iIndex);
	    			DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(iIndex);
	    			ConsoleNode cn = (ConsoleNode)node.getUserObject();
	    			// The folder icon marks a child to delete as a folder; anything else is
	    			// deleted as a package.
	    			if ("device/packager/folder.gif".equals(cn.GetNodeIconId()))
	    			{
	    				DestroyPackage(strPkgName, true);
	    			} else {
	    				DestroyPackage(strPkgName, false);
	    			}
	    		}
    		// Reached whether or not the user confirmed the delete.
    		GetBaseTable().Reload();
    	} else if (event.getActionCommand().equals("event_cut_from_current_table")) {
    		// Every cut or copy discards the previous clipboard before filling it again.
    		vecCopiedPackages = new Vector();
    		Vector vecSel = GetBaseTable().GetSelectedRows();
    		java.util.Hashtable htParams = null;
    		String strPkgName;
    		Integer iIndex;
    		// Walking rows from last to first stores them in reverse selection order, which is the
    		// order paste follows.
    		for (int i = vecSel.size() - 1 ; i >= 0; i--)
    		{
    			htParams = new java.util.Hashtable();
    			// we get the package or folder name and the type of object (package or folder)
    			iIndex = (Integer)vecSel.elementAt(i);
    			strPkgName = (String)GetBaseTable().GetNamesColumn().GetAt(iIndex);
    			DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(iIndex);
    			ConsoleNode cn = (ConsoleNode)node.getUserObject();
    			String relativepath = GetRelativePath();
    			// For relative path "setup/office", package row "viewer" becomes
    			// "setup/office/viewer.msi" and folder row "fonts" becomes "setup/office/fonts";
    			// with an empty path no slash is added.
    			if (relativepath.length() > 0) relativepath = relativepath + "/";
    			strPkgName = relativepath + strPkgName;	    			
    			if ("device/packager/folder.gif".equals(cn.GetNodeIconId()))
    			{
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strPkgName);
    			} else {
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strPkgName+".msi");
    			}
    			// Paste reads this tag from the first entry only, so one clipboard is entirely cut
    			// or entirely copy.
    			htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT, "CUT");
    			vecCopiedPackages.add(htParams);
    		}
    		// No agent call happens while cutting; the reload only refreshes the view.
    		GetBaseTable().Reload();
    	} else if (event.getActionCommand().equals("event_copy_from_current_table")) {
    		vecCopiedPackages = new Vector();
    		Vector vecSel = GetBaseTable().GetSelectedRows();
    		java.util.Hashtable htParams = null;
    		String strPkgName;
    		Integer iIndex;
    		for (int i = vecSel.size() - 1 ; i >= 0; i--)
    		{
    			htParams = new java.util.Hashtable();
    			// we get the package or folder name and the type of object (package or folder)
    			iIndex = (Integer)vecSel.elementAt(i);
    			strPkgName = (String)GetBaseTable().GetNamesColumn().GetAt(iIndex);
    			DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(iIndex);
    			ConsoleNode cn = (ConsoleNode)node.getUserObject();
    			String relativepath = GetRelativePath();
    			if (relativepath.length() > 0) relativepath = relativepath + "/";
    			strPkgName = relativepath + strPkgName;	    			
    			if ("device/packager/folder.gif".equals(cn.GetNodeIconId()))
    			{
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strPkgName);
    			} else {
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_PACKAGENAME,strPkgName+".msi");
    			}
    			// A copy clipboard survives paste and can be pasted again.
    			htParams.put(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT, "COPY");
    			vecCopiedPackages.add(htParams);
    		}
    		GetBaseTable().Reload();
    	}
    	else if (event.getActionCommand().equals("event_paste_to_current_table"))
    	{
    		// Only paste is gated by the write check; cut and copy are not.
    		if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) return;
    		if (vecCopiedPackages.size() > 0)
    		{
    			Hashtable htParams = null;
    			Vector vecFailedPackages = new Vector();
    			for (int i=0;i<vecCopiedPackages.size();i++)
    			{
    				htParams = (Hashtable)vecCopiedPackages.elementAt(i);
    				String path = GetRelativePath();
    				// The path is stored in the clipboard entry itself, so a repeated paste
    				// overwrites it with the newest destination.
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH,path);
    				// A failed paste is reported and kept, and the remaining entries are still
    				// attempted.
    				boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_MSI_PASTE, htParams);
    				// An agent result of 3, for example, shows the localized text under
    				// "_ERRORCODE_3_"; a false return from PerformAction shows no dialog and is
    				// only printed.
    				if (fPasted && clientAgent.GetLatestResult() != 0)
    					OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
    							WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
    				if (!fPasted || clientAgent.GetLatestResult() != 0)
    				{
                		System.out.println("*** Action CUSTOM_COPY failed");
                		vecFailedPackages.add(htParams);
    				}
    			}
    			GetBaseTable().Reload();
    			// The first entry's mode stands for all of them. A cut clipboard keeps only its
    			// failed entries after one paste.
    			if (((String)((Hashtable)vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERMSI_COPYORCUT)).equals("CUT"))
    				vecCopiedPackages = vecFailedPackages;
    		}
    	}
    	else
    		// Basic actions
    		super.actionPerformed(event);
    }

    /**
     * Clipboard owned by this node instance; after a paste in cut mode it holds only the entries
     * that failed.
     */
    public Vector vecCopiedPackages = new Vector();
    // Action Ids
    public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
	/**
	 * Command string shared by the add-package ActionItem and its branch in actionPerformed.
	 */
	public static final String EVENT_ADD_A_MSI = "event_add_a_msi";
}
