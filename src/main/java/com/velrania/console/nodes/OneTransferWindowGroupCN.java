/*
 * Builds the console node for a folder of transfer windows, whose children table lists member
 * folders and transfer windows. It adds create-folder and create-transfer-window actions to menus
 * and builds a child node of the matching class for each listed entry. It turns those create
 * actions into new objects linked to this folder. Top-level folders get no general pane.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class OneTransferWindowGroupCN extends ObjectRelatedsetConsoleNode{
    
	   public OneTransferWindowGroupCN(String treelabel, Integer pObjectId, ConsoleNodeServices console)
	    {
	        super(treelabel,"Persistency.OneTransferWindowGroup.members",console,Handler.OBJECTTYPE_TW_FOLDER,pObjectId,Handler.OBJECTTYPE_TW_FOLDER,Handler.DB_RELATION_CHILDREN,Handler.OBJECTTYPE_TRANSFERWINDOW,null);
	        // Set here because FinishInitialisation reads it to decide whether to add the general
	        // pane.
	        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_TW_FOLDER, pObjectId);
	        RegisterDragDrop(Handler.OBJECTTYPE_TW_FOLDER,2);
	        RegisterDragDrop(Handler.OBJECTTYPE_TRANSFERWINDOW,2);
	        actionTWFolder = new ActionItem("_ACTION_CREATE_TWFOLDER_", "_TOOLTIP_CREATE_TWFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
	        actionTW = new ActionItem("_ACTION_CREATE_TRANSFERWINDOW_", "_TOOLTIP_CREATE_TRANSFERWINDOW_", "transfer/transfer_create.gif", EVENT_CREATE_ENTRY, this, 1);
	    }
	

	@Override	
	public Vector GetActionLayer(int layer)
	{
		Vector actlist = super.GetActionLayer(layer);
		if (actlist == null) actlist = new Vector();
	    // && binds tighter than ||, so the tree zone always gets both actions, while the table
	    // zone gets them only when the children table is the selected pane.
	    if (layer == DynamicActions.ZONE_JTREE_MISC || (layer==DynamicActions.ZONE_TABLE_MISC) && (GetSelectedPane() == GetChildrenTable()))
	    {	    	
	    	actlist.add(actionTWFolder);
	    	actlist.add(actionTW);
	    }	    
		return actlist;
	}
	

	public ConsoleNode InstantiateEntry(String tablabel, String objecttype, Integer objectid)
	{
		// Any type other than a folder becomes a transfer window node, built from the label and
		// console only.
		if (objecttype.equals(Handler.OBJECTTYPE_TW_FOLDER))
		{			
			return new OneTransferWindowGroupCN(tablabel, objectid, GetConsole());
		}
		else
		{					
			return new OneTransferWindowCN(tablabel, GetConsole());
		}
	}

    public String GetOnlineHelpID()
    {
        return "swd/swd_con_tws";
    }


    public void FinishInitialisation()
    {
        if (!fIsTopNode)
        {
           //general tab only for subfolders
           tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_TW_FOLDER,  GetConsole(), "PersistencyAttributCN", true);        
           // Inserted at position 0, so for subfolders General is the first tab.
           AddPane(tableParams, "_TABNAME_GENERAL_", 0); 
        }
        
        super.FinishInitialisation();	 
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

	public String GetObjectType()
    {
        return Handler.OBJECTTYPE_TW_FOLDER;
    }
	
    public void actionPerformed(ActionEvent event)
    {
        String action = event.getActionCommand();
        if (action.equals(EVENT_CREATE_FOLDER))
        {
			// New folders are linked as direct subgroups of this folder, and new transfer windows
			// (below) as direct members; both calls are given the children table.
			ObjectTools.CreateBasicObject("_DB_NEW_TWFOLDER_", Handler.OBJECTTYPE_TW_FOLDER, Handler.OBJECTTYPE_TW_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable() );        	
        } 
	else if (action.equals(EVENT_CREATE_ENTRY) )
        {
            ObjectTools.CreateBasicObject("_DB_NEW_TW_", Handler.OBJECTTYPE_TRANSFERWINDOW,Handler.OBJECTTYPE_TW_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
        }
        else
            {
                 super.actionPerformed(event);
            }        
    }
    
    private boolean fIsTopNode = false;
    private ConsolePaneDataTable tableParams;
    private ActionItem actionTWFolder, actionTW;
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    public static final String EVENT_CREATE_ENTRY = "create_entry";
}
