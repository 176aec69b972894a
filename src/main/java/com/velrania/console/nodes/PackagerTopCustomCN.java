/*
 * Backs the console node for custom packages, whose table rows and tree children are package
 * folders and .cst packages under this node's relative path. GetActionLayer adds create-folder,
 * create-package and packaging-wizard entries to the misc zones. Each entry is enabled by license,
 * capability and fManagePkg checks, and its command string comes back to actionPerformed. That
 * method also handles destroy, cut, copy and paste. Cut and copy fill vecCopiedPackages with one
 * agent parameter table per selected row, and paste sends each table to the agent with this node's
 * path as the destination.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PkgCustomCreatePopup;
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

public class PackagerTopCustomCN extends PackagerBase implements ActionListener
{
	private AgentXmlProxy clientAgent = null;
	private DataTableChildren dataTableChildren = null;
	private ConsoleNodeServices consoleNodeServices = null;
		
	// Constructor
	public PackagerTopCustomCN(ConsoleNodeServices theAppServices,AgentXmlProxy clientAgent,String strOSName, Integer iObjectId)
	{
    	// Registers the node with the localized custom-packages name and the "CUSTOM" kind, and
    	// passes the OS name on to PackagerBase.
    	super(theAppServices,clientAgent,iObjectId,WidgetLocale.Lookup("_NODENAME_CUSTOMPACKAGES_"),"CUSTOM",strOSName, null,false);

		this.clientAgent = clientAgent;
		this.consoleNodeServices = theAppServices;		
		// Sets this class's own private fields declared at the end; Java runs their initializers
		// right after super() returns, so the values set here are the ones that stay.
		this.strOSName = strOSName;				
		this.iObjectId = iObjectId;
		
		// check if the objectid corresponds to a top node folder
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_OPPKG_FOLDER,this.iObjectId);
		
	}
	
    // Get the Action layers
    public Vector GetActionLayer(int iLayer)
    {
    	// Builds on the inherited actions for this layer, or on an empty list in place of null, so
    	// the entries below are appended.
    	Vector vecActions = super.GetActionLayer(iLayer);
    	if ( vecActions == null )
    		vecActions = new Vector();
    	
        // Only the table and tree misc zones get the extra entries; every other layer returns the
        // inherited list unchanged.
        if ( (iLayer == DynamicActions.ZONE_TABLE_MISC) || (iLayer == DynamicActions.ZONE_JTREE_MISC) )
        {
			vecActions.add( new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_", "_TOOLTIP_CREATE_PACKAGEFOLDER_","menus/folder_create.png", EVENT_CREATE_PACKAGEDIR, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					// Enabled only with the distribution license and fManagePkg set; the selection
					// arguments are ignored, so the state does not depend on which rows are
					// picked.
					this.setEnabled(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION) && fManagePkg);			    }
			} );          

			vecActions.add( new ActionItem("_ACTION_CREATE_PACKAGE_", "_TOOLTIP_CREATE_PACKAGE_","device/packager/package_create.gif", EVENT_CREATE_PACKAGE, this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					this.setEnabled(CheckLicensesRights.CheckLicense(GetConsole(),Handler.DB_LICENSEFEATURE_DISTRIBUTION) && fManagePkg);			    }
			} );          

			// This command string is not matched in actionPerformed below, so clicking it reaches
			// super.actionPerformed.
			vecActions.add( new ActionItem("_ACTION_WIZARD_SOFTWAREPACKAGING_", "_TOOLTIP_WIZARD_SOFTWAREPACKAGING_","device/packager/package_createwizard.gif", "event_softwarepackaging_wizard", this, 1) {
				public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
			    {
					// Needs both the package-assign and device-read capabilities plus fManagePkg;
					// unlike the two create actions, no license is checked.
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
  		return "swd/swd_con_packagercustom";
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
    	// Commands are compared by exact string, and anything not matched here goes to
    	// super.actionPerformed at the end.
    	if (event.getActionCommand().equals(EVENT_CREATE_PACKAGEDIR))
    	{
    		// The table is reloaded only when CreatePackageDir reports success.
    		if (CreatePackageDir())
    			GetBaseTable().Reload();
    	}
    	else if (event.getActionCommand().equals(EVENT_CREATE_PACKAGE))
    	{
            // The popup gets the console, the agent proxy and this node's relative path; this
            // branch does not reload the table.
            PkgCustomCreatePopup popup = new PkgCustomCreatePopup(this.GetConsole(), clientAgent, this.GetRelativePath());
            popup.show();	
    	} 
    	else if (event.getActionCommand().equals("event_destroy"))
    	{
			// Deleting needs write rights on package objects; without them the command returns
			// with no message and no reload.
			if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) return;
    		// Each selected Integer row index is used both for the names column and as the child
    		// position in this node's tree node, so table rows and tree children must be in the
    		// same order.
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
	    			// A child showing the folder icon is deleted as a folder, and any other child
	    			// as a package; this is the same icon id that GetNodeIconId returns.
	    			if ("device/packager/folder.gif".equals(cn.GetNodeIconId()))
	    			{
	    				DestroyPackage(strPkgName, true);
	    			} else {
	    				DestroyPackage(strPkgName, false);
	    			}
	    		}
    		// Runs whether or not the user confirmed, so a declined delete still refreshes the
    		// table.
    		GetBaseTable().Reload();
    	} else if (event.getActionCommand().equals("event_cut_from_current_table")) {
    		// Each cut replaces the whole clipboard, so unpasted entries from an earlier cut or
    		// copy are dropped.
    		vecCopiedPackages = new Vector();
    		Vector vecSel = GetBaseTable().GetSelectedRows();
    		java.util.Hashtable htParams = null;
    		String strPkgName;
    		Integer iIndex;
    		// Rows are walked from last to first, so the clipboard holds them in reverse selection
    		// order, and paste follows that order.
    		for (int i = vecSel.size() - 1 ; i >= 0; i--)
    		{
    			htParams = new java.util.Hashtable();
    			// we get the package or folder name and the type of object (package or folder)
    			iIndex = (Integer)vecSel.elementAt(i);
    			strPkgName = (String)GetBaseTable().GetNamesColumn().GetAt(iIndex);
    			DefaultMutableTreeNode node = (DefaultMutableTreeNode)GetJTreeNode().getChildAt(iIndex);
    			ConsoleNode cn = (ConsoleNode)node.getUserObject();
    			String relativepath = GetRelativePath();
    			// With relative path "apps/tools", folder "drivers" becomes "apps/tools/drivers"
    			// and package "setup" becomes "apps/tools/setup.cst"; at an empty path no slash is
    			// added, giving "setup.cst".
    			if (relativepath.length() > 0) relativepath = relativepath + "/";
    			strPkgName = relativepath + strPkgName;	    			
    			if ("device/packager/folder.gif".equals(cn.GetNodeIconId()))
    			{
    				// Folders keep the bare name and are flagged as folders; packages are flagged
    				// as files and get the .cst extension.
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,strPkgName);
    			} else {
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,strPkgName+".cst");
    			}
    			// Paste reads this tag from the first entry to decide whether the clipboard
    			// survives.
    			htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT, "CUT");
    			vecCopiedPackages.add(htParams);
    		}
    		GetBaseTable().Reload();
    	} else if (event.getActionCommand().equals("event_copy_from_current_table")) {
    		// Same as cut but tagged "COPY", so after a paste the clipboard is left whole and can
    		// be pasted again.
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
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,strPkgName);
    			} else {
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR,Handler.AGTMOD_PARAM_PACKAGER_FILES);
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_PACKAGENAME,strPkgName+".cst");
    			}
    			htParams.put(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT, "COPY");
    			vecCopiedPackages.add(htParams);
    		}
    		GetBaseTable().Reload();
    	}
    	else if (event.getActionCommand().equals("event_paste_to_current_table"))
    	{
    		// Only paste is gated by the write check; cut and copy are not.
    		if (!CheckCapabilitiesRights.CheckCapabilityOperation(GetConsole(), Handler.OBJECTTYPE_OPPKG, Handler.CAPOPERATION_WRITE)) return;
    		// An empty clipboard makes paste do nothing, not even a reload.
    		if (vecCopiedPackages.size() > 0)
    		{
    			Hashtable htParams = null;
    			Vector vecFailedPackages = new Vector();
    			for (int i=0;i<vecCopiedPackages.size();i++)
    			{
    				htParams = (Hashtable)vecCopiedPackages.elementAt(i);
    				String path = GetRelativePath();
    				// The destination is written into the stored entry itself, so a copy clipboard
    				// pasted again carries the newest path.
    				htParams.put(Handler.AGTMOD_PARAM_PACKAGER_PATH,path);
    				// A failed paste is reported and kept, and the remaining entries are still
    				// attempted.
    				boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_CUSTOM_PASTE, htParams);
    				// A nonzero agent result is shown through a localized key built from it, so
    				// result 5 looks up "_ERRORCODE_5_"; when PerformAction returns false, no
    				// dialog appears and the failure is only printed.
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
    			// Checking the first entry is enough because cut and copy each rebuild the whole
    			// clipboard. A cut clipboard keeps only its failed entries after one paste.
    			if (((String)((Hashtable)vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERCUSTOM_COPYORCUT)).equals("CUT"))
    				vecCopiedPackages = vecFailedPackages;
    		}
    	}
    	else
    		// Basic actions
    		super.actionPerformed(event);
    }

	

	// flag if the node is the top node
	private boolean fIsTopNode = false;
    // Current Object Id
    private Integer iObjectId = null;
    private String strOSName;
    /**
     * Clipboard of agent parameter tables that cut or copy fills and paste reads; it belongs to
     * this node instance.
     */
    public Vector vecCopiedPackages = new Vector();
    public DataTableChildren cutDataTableChildren;    
	// Action Ids
    public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
    public static final String EVENT_CREATE_PACKAGE = "event_create_package";
}
