/*
 * Folder node of the target-list tree. It lists its children through the parent class's relation
 * setup and creates either subfolders or target lists from its two actions. It turns each child
 * row into a node, using a folder node for folder rows and a target-list node for anything else. A
 * top-level folder gets no general attribute tab.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.util.Vector;

public class OneTargetListGroupCN extends ObjectRelatedsetConsoleNode
{
	private boolean fIsTopNode = false;
	private ConsolePaneDataTable tableParams;
	
	public OneTargetListGroupCN(java.lang.String name, Integer id,ConsoleNodeServices cnservices)
	{
		super(name, "Persistency.OneOpeRuleGroup.members",cnservices, Handler.OBJECTTYPE_TARGETLIST_FOLDER, id, Handler.OBJECTTYPE_TARGETLIST_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_TARGETLIST,null);
		// Worked out in the constructor because FinishInitialisation relies on it to decide
		// whether to add the general tab.
		fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_TARGETLIST_FOLDER, id);
	    // Go by the commands, not the field names: actionCreateTargetList carries
	    // EVENT_CREATE_FOLDER and actionCreateTargetListFolder carries EVENT_CREATE_ENTRY.
	    this.actionCreateTargetList = new ActionItem("_ACTION_CREATE_TARGETLISTFOLDER_","_TOOLTIP_CREATE_TARGETLISTFOLDER_","menus/folder_create.png", EVENT_CREATE_FOLDER, this ,1);
	    this.actionCreateTargetListFolder = new ActionItem("_ACTION_CREATE_TARGETLIST_","_TOOLTIP_CREATE_TARGETLIST_","vulnerabilitymanagement/targetlist_create.gif", EVENT_CREATE_ENTRY, this ,1);

	}
	
	public Vector GetActionLayer(int category)
	{
		Vector ret = super.GetActionLayer(category);
		if (ret == null) ret = new Vector();		
		
		// In the table zone the create actions appear only while the children table is the
		// selected pane, so they never show over the general or rights tabs.
		if (category == DynamicActions.ZONE_JTREE_MISC  || (category == DynamicActions.ZONE_TABLE_MISC && (GetSelectedPane() == GetChildrenTable()) ))
		{			
	        ret.add(actionCreateTargetList);
	        ret.add(actionCreateTargetListFolder);
		}
		return ret;
	}
	

	public String GetOnlineHelpID()
	{
		return "vm/vm_con_individual_targetlists";
	}

	public void FinishInitialisation()
	{
		// The general tab is inserted at index 0 before the parent adds its panes, which puts it
		// first; top nodes skip it.
		if(!fIsTopNode)
		{
			tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_TARGETLIST_FOLDER, GetConsole(), "PersistencyAttributCN", true);
			AddPane(tableParams,"_TABNAME_GENERAL_",0);
		}
		super.FinishInitialisation();
	
	    AddSecurityRightsPanel(GetObjectId(),  GetObjectType(), GetConsole(),"");
	}

	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_TARGETLIST_FOLDER;
	}
	
	/**
	 * Any object type other than a folder becomes a target-list node.
	 */
	public ConsoleNode InstantiateEntry(java.lang.String name, java.lang.String objecttype, Integer objectid)
	{
		if (objecttype.equals(Handler.OBJECTTYPE_TARGETLIST_FOLDER))
		{
			return new OneTargetListGroupCN(name, objectid, GetConsole());
		}
		else
		{
			return new OneTargetListCN(name, GetConsole());
		}
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		if(e.getActionCommand().equals(EVENT_CREATE_FOLDER))
		{
			// New folders are linked through the direct-subgroups relation and new target lists
			// through the direct-members relation, each under this folder's id, with the children
			// table passed along.
			ObjectTools.CreateBasicObject("_DB_NEW_TARGETLISTFOLDER_", Handler.OBJECTTYPE_TARGETLIST_FOLDER, Handler.OBJECTTYPE_TARGETLIST_FOLDER, this.GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
		}
		else if(e.getActionCommand().equals(EVENT_CREATE_ENTRY))
		{
			ObjectTools.CreateBasicObject("_DB_NEW_TARGETLIST_",Handler.OBJECTTYPE_TARGETLIST, Handler.OBJECTTYPE_TARGETLIST_FOLDER, this.GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());			
		}
		else
		{
			super.actionPerformed(e);
		}
	}
	
	public String GetHeaderPrincipalIconId()
	{
		return "v360_headerVM.png";
	}

    private ActionItem actionCreateTargetList;
    private ActionItem actionCreateTargetListFolder;

	/**
	 * Action commands shared by the two ActionItems and actionPerformed.
	 */
	public static final String EVENT_CREATE_FOLDER = "create_folder"; 
	public static final String EVENT_CREATE_ENTRY = "create_entry";
}
