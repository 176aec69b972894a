package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableChildren;
import com.velrania.console.popup.PkgSnpCreatePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

//display of a folder of snp packages in the packager browser

public class PackagerSnpDirectoryCN extends PackagerBase
{
	/**
	 * action commands used both by the action items in GetActionLayer and by the checks in
	 * actionPerformed
	 */
	public static final String EVENT_CREATE_PACKAGE = "event_create_package";
	public static final String EVENT_CREATE_PACKAGEDIR = "event_create_packagedir";
	
	private DataTableChildren childrenTable;
	private ConsoleNodeServices consoleNodeServices;
	private PackagerTopSnpCN packagerTopSnp;

	private Integer iDeviceId;
	private String strDirectory;
	
	private AgentXmlProxy clientAgent;
	
	/**
	 * node for one folder of snp packages. packagerTopSnp holds the clipboard (vecCopiedPackages)
	 * that cut, copy and paste in this folder read and replace
	 */
	public PackagerSnpDirectoryCN(Integer iDeviceId, String strDirectory, ConsoleNodeServices consoleNodeServices, boolean bIsSearchResultsNode, AgentXmlProxy agent, PackagerTopSnpCN packagerTopSnp)
	{
		//associate superclass control node
		super(consoleNodeServices, agent, iDeviceId, strDirectory, "SNP", new String(), packagerTopSnp, false);

		this.iDeviceId = iDeviceId;
		this.strDirectory = strDirectory;
		this.clientAgent = agent;
		this.consoleNodeServices = consoleNodeServices;
		this.packagerTopSnp = packagerTopSnp;

		this.SetHasDestroyButton(true);
	}

	public boolean CanEditNode()
	{
		return(true);
	}
	
	public boolean CanDestroyNode()
	{
		return(true);
	}

	public void FinishInitialisation()
	{
		//call superclass initialisation of helptopic etc
		super.FinishInitialisation();

        //group table creates table for the packager children
		this.childrenTable = new DataTableChildren(GetJTreeNode(), consoleNodeServices, "PersistencyDefaultCN", true)
        {
        	// handlers use the same row index both for the names column and for
        	// GetJTreeNode().getChildAt, so the child nodes are rebuilt before the table rows
        	public void Reload()
        	{
        		//rebuild the child nodes before rebuilding the table
        		PackagerSnpDirectoryCN.this.ReloadChildren();
        		super.Reload();
        	}

            public boolean CanDestroySelection()
            {
            	if(GetSelectedRows().size() > 0)
            		return(true);
            	else return(false);
            }

            public String GetRowObjectType(int iRow)
            {
            	return(Handler.OBJECTTYPE_PACKAGE);
            }
        	
            // always null, since rows are told apart by name alone
            public Integer GetRowObjectId(int iRow)
            {
            	//packager objects have only names
            	return(null);
            }
    		
    		public boolean CanEditSelection()
    		{
    			return(PackagerSnpDirectoryCN.this.CanEditPackagerSelection());
    		}
    		
    		public boolean CanCutSelection()
    		{
    			if(GetSelectedRows().size() > 0)
            		return(true);
            	else return(false);
    		}
    		
    		public void PropertiesInvoked()
            {
    			PackagerSnpDirectoryCN.this.PackagerPropertiesInvoked(PackagerSnpDirectoryCN.this.strDirectory);
            }

        };
        this.childrenTable.AddNameColumnDisplay();
        
        //sort on first column, a-z
        this.childrenTable.SetSortingColumnNumber(0);

        //set this table to be the display pane of this node
 		SetBaseTable(this.childrenTable);
		// paging is set up only after the table is installed as the base table
		this.childrenTable.SetupPaging();
	}


	/**
	 * adds to the superclass vector when there is one, otherwise starts a new one. The two create
	 * actions are added only on layer 9
	 */
	public Vector GetActionLayer(int iLayer)
	{
		Vector vectorSuper = super.GetActionLayer(iLayer);
		Vector vectorMine = null;

		if(vectorSuper == null)
			vectorMine = new Vector();
		else vectorMine = vectorSuper;

		if(iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
			vectorMine.add(new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_", //display name
										  "_TOOLTIP_CREATE_PACKAGEFOLDER_", //tooltip
										  "menus/folder_create.png", //icon
			 							  PackagerSnpDirectoryCN.EVENT_CREATE_PACKAGEDIR, //action command
			 							  this,1)); //action listener
			
			vectorMine.add(new ActionItem("_ACTION_CREATE_PACKAGE_", //display name
										  "_TOOLTIP_CREATE_PACKAGE_", //tooltip
										  "device/packager/package_create.gif", //icon
			 							  PackagerSnpDirectoryCN.EVENT_CREATE_PACKAGE, //action command
			 							  this,1)); //action listener
		}

		return(vectorMine);
	}

	public String GetOnlineHelpID()
	{
		return("swd/swd_con_packagefolder");
	}
	
	public String GetObjectType()
	{
		return(Handler.OBJECTTYPE_PACKAGE);
	}

	public String GetNodeIconId()
	{
		return("device/packager/folder.gif");
	}
	
	public String GetHeaderIconId()
	{
		return("device/packager/folder_l.gif");
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// the popup gets this folder's relative path as the place to create the package
		if(actionEvent.getActionCommand().equals(PackagerSnpDirectoryCN.EVENT_CREATE_PACKAGE))
		{
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;

			//call popup to create snp package
			new PkgSnpCreatePopup(GetConsole(), GetRelativePath(), this.clientAgent).show();
		}
		else if(actionEvent.getActionCommand().equals("event_destroy"))
        {
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;

            //find all the selected rows
        	Vector vectorSelectedRows = GetBaseTable().GetSelectedRows();

        	//get user confirmation before packages are destroyed
            if(GetUserDestroyConfirm() == false)
                return;

            //execute the delete on all selected rows
            Hashtable hashDbIds = null;
            String strDbName = null;
            String strDbIcon = null;
            DefaultMutableTreeNode treeNodeChild = null;
            Integer iDirIndex = null;
            ConsoleNode nodeChild;
            boolean dir;
            // walks the selection from last to first, destroying each row by name
            for (int i = vectorSelectedRows.size() - 1; i >= 0; i--)
            {
                hashDbIds = new Hashtable();

                //get name of selected row
                iDirIndex = (Integer) vectorSelectedRows.elementAt(i);
                strDbName = (String)GetBaseTable().GetNamesColumn().GetAt(iDirIndex); //get the name of selected row

                //get name of icon displayed of clicked on node
                treeNodeChild = (DefaultMutableTreeNode) GetJTreeNode().getChildAt(iDirIndex);
                nodeChild = (ConsoleNode) treeNodeChild.getUserObject();
                strDbIcon = nodeChild.GetNodeIconId();

                // a child counts as a folder only when its icon id is the folder icon; anything
                // else is destroyed as a package
                if("device/packager/folder.gif".equals(strDbIcon))
                	dir = true;
                else
                	dir = false;
                
                DestroyPackage(strDbName, dir);
            }
            
        	//reload the list of packages
        	this.childrenTable.Reload();
        }
		else if(actionEvent.getActionCommand().equals(PackagerSnpDirectoryCN.EVENT_CREATE_PACKAGEDIR))
        {
			// the table is reloaded only when the folder was actually created
			if(CreatePackageDir())
				//reload the list of packages
				GetBaseTable().Reload();
        }
        else if(actionEvent.getActionCommand().equals("event_properties_in_jtree"))
        {
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;

        	//display popup for modification of this folder
        	ModifyFolder(this.strDirectory, true);
        }
        else if(actionEvent.getActionCommand().equals("event_destroy_in_jtree"))
        {
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;

			// destroying this node itself passes an empty name with dir set to true
			boolean dir = true;
			
			//get user confirmation before this folder is destroyed
            if(GetUserDestroySelfConfirm())
            {
            	DestroyPackage(new String(), dir);
            }
            
        	//reload parent table
        	GetParentNode().GetBaseTable().Reload();
        	// the parent table and the current pane are refreshed whether or not the user
        	// confirmed
        	this.consoleNodeServices.RefreshCurrentlySelectedPane();	
        }
        else if(actionEvent.getActionCommand().equals("event_cut_from_current_table"))
        {
        	Hashtable parameters = null;
        	
        	String strFullPath = null;
        	
        	Vector vectorSelectedRows = null;
        	
        	int i = 0;
        	
        	// a cut replaces the clipboard at once, dropping any earlier copy or cut, even when no
        	// row is selected
        	this.packagerTopSnp.vecCopiedPackages = new Vector();
        	
	        	vectorSelectedRows = GetBaseTable().GetSelectedRows();
	        	String strName = null;
	        	Integer iDirIndex = null;
	            
	            //remember all selected rows
	            for (i = vectorSelectedRows.size() - 1; i >= 0; i--)
	            {
	            	
	                //reset parameters
	                parameters = new Hashtable();
	
	                //get name of selected row
	                iDirIndex = (Integer) vectorSelectedRows.elementAt(i);
	                strName = (String)GetBaseTable().GetNamesColumn().GetAt(iDirIndex); //get the name of selected row
	
	                //get name of icon displayed of clicked on node
	                DefaultMutableTreeNode treeNodeChild = (DefaultMutableTreeNode) GetJTreeNode().getChildAt(iDirIndex);
	                ConsoleNode nodeChild = (ConsoleNode) treeNodeChild.getUserObject();
	                String strNodeIconID = nodeChild.GetNodeIconId();
	
	                //build the full path of the selected item
	                strFullPath = GetRelativePath();
	                // an empty relative path gives just the name. Otherwise "apps" and "tool" give
	                // "apps/tool"
	                if(strFullPath.length() > 0 )
	                	strFullPath = strFullPath + "/";
	                strFullPath = strFullPath + strName;
	                
	               	// folders are stored under their bare path, while packages get ".snp" added,
	               	// e.g. "apps/tool.snp"
	               	if("device/packager/folder.gif".equals(strNodeIconID))
	               	{
	               		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
	                	parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strFullPath);
	               	}
	               	else
	               	{
	               		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
	               		parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strFullPath + ".snp");
	               	}
	               	// paste reads this marker to decide whether the clipboard is cleared
	               	// afterwards
	               	parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "CUT");
	               	this.packagerTopSnp.vecCopiedPackages.add(parameters);
        	}
        	
        	//reload current table
        	GetBaseTable().Reload();
        }
        else if(actionEvent.getActionCommand().equals("event_copy_from_current_table"))
        {
        	String strPath = GetJTree().getSelectionPath().toString();
        	Hashtable parameters = null;
        	
        	String strFullPath = null;
        	
        	Vector vectorSelectedRows = null;
        	
        	int i = 0;
        	
        	// a copy also replaces the clipboard, so only the latest copy or cut can be pasted
        	this.packagerTopSnp.vecCopiedPackages = new Vector();
        	
        	vectorSelectedRows = GetBaseTable().GetSelectedRows();
        	String strName = null;
        	Integer iDirIndex = null;
        	String strNodeIconID = null;
            
            //remember all selected rows
            for (i = vectorSelectedRows.size() - 1; i >= 0; i--)
            {
                //reset parameters
                parameters = new Hashtable();

                //get name of selected row
                iDirIndex = (Integer) vectorSelectedRows.elementAt(i);
                strName = (String)GetBaseTable().GetNamesColumn().GetAt(iDirIndex); //get the name of selected row

                //get name of icon displayed of clicked on node
                DefaultMutableTreeNode treeNodeChild = (DefaultMutableTreeNode) GetJTreeNode().getChildAt(iDirIndex);
                ConsoleNode nodeChild = (ConsoleNode) treeNodeChild.getUserObject();
                strNodeIconID = nodeChild.GetNodeIconId();

                //build the full path of the selected item
                strFullPath = GetRelativePath();
                if(strFullPath.length() > 0 )
                	strFullPath = strFullPath + "/";
                strFullPath = strFullPath + strName;
                
               	if("device/packager/folder.gif".equals(strNodeIconID))
               	{
               		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FOLDERS);
                	parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME,strFullPath);
               	}
               	else
               	{
               		parameters.put(Handler.AGTMOD_PARAM_PACKAGER_ISDIR, Handler.AGTMOD_PARAM_PACKAGER_FILES);
               		parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_PACKAGENAME, strFullPath + ".snp");
               	}
               	// COPY entries stay on the clipboard after pasting, so they can be pasted again
               	parameters.put(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT, "COPY");
        		
               	this.packagerTopSnp.vecCopiedPackages.add(parameters);
    		}
        	
        	//reload current table
        	GetBaseTable().Reload();
        }
        else if(actionEvent.getActionCommand().equals("event_paste_to_current_table"))
        {
			//check permissions
			if(!CheckCapabilitiesRights.CheckCapabilityOperation(this.GetConsole(),
					Handler.OBJECTTYPE_OPPKG,
					Handler.CAPOPERATION_WRITE))
				return;

        	Hashtable hashParas = null;
        	
        	String strPath = null;
        	
        	int i = 0;
        	
        	// only the first entry's marker is checked after the loop. All entries from one cut or
        	// copy carry the same marker, so a cut keeps only its failed entries after one paste
        	if(this.packagerTopSnp.vecCopiedPackages.size() > 0)
        	{
        		Vector vecFailedPackages = new Vector();
        		for (i= 0; i < this.packagerTopSnp.vecCopiedPackages.size(); i++)
            	{      		
    				hashParas = (Hashtable)this.packagerTopSnp.vecCopiedPackages.elementAt(i);
            		strPath = GetRelativePath();
            		// the destination is written into the stored Hashtable itself, so each paste
            		// overwrites the path left there by the previous one
            		hashParas.put(Handler.AGTMOD_PARAM_PACKAGER_PATH, strPath);
            		// a failed paste is reported and kept, and the remaining entries are still pasted
            		boolean fPasted = clientAgent.PerformAction(Handler.AGTMOD_ACTNAME_SNP_PASTE, hashParas);
            		if(fPasted && clientAgent.GetLatestResult() != 0)
            			OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
            					WidgetLocale.Lookup("_ERRORCODE_" + clientAgent.GetLatestResult() + "_"), OptionPane.ERROR_MESSAGE);
            		if(!fPasted || clientAgent.GetLatestResult() != 0)
            		{
            			System.out.println("*** Action SNP_COPY failed");
            			vecFailedPackages.add(hashParas);
            		}
            	}
        			
    			//a pasted cut entry can only be pasted once; failed ones stay for a retry
    			if(((String)((Hashtable)this.packagerTopSnp.vecCopiedPackages.elementAt(0)).get(Handler.AGTMOD_PARAM_PACKAGERSNP_COPYORCUT)).equals("CUT"))
    				this.packagerTopSnp.vecCopiedPackages = vecFailedPackages;
        		
            	//reload current table
            	GetBaseTable().Reload();

        	}
        }
        else
		{
        	//chain next action
        	super.actionPerformed(actionEvent);
		}
	}
}
