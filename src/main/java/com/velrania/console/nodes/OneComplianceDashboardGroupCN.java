package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * This class represents a group of compliance dashboards.
 */

public class OneComplianceDashboardGroupCN extends ObjectRelatedsetConsoleNode
{
 	// Instance Variables
	 
	// 'bool' to store if this node is a top node.
	private boolean fIsTopNode = false;
	 
	// Table containing the groups parameters
	private DataTableCollection tableParams;
	 
	// The ID of this compliance dashboard group
	private Integer iObjectId;
	 
	// Event to create a new dashboard
	private static final String EVENT_CREATE        = "create_dashboard";
	// Event to create a new group of dashboards.
	private static final String EVENT_CREATE_FOLDER = "create_folder";
	

	/**
     * Constructor.
     * User has to specify the group ID of the group.
     * @param iObjectId The ID of the group of compliance dashboard.
     * @param strLabel The label for this class.
     * @param consoleNodeServices The console node services.
     */
	public OneComplianceDashboardGroupCN (Integer iObjectId, String strLabel,
	   ConsoleNodeServices consoleNodeServices)
	{
	    // The folder lists child folders through the children relation and dashboard members.
	    super(strLabel, "Persistency.OneReportGroup.members", consoleNodeServices,
	      Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, iObjectId,
	      Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, Handler.DB_RELATION_CHILDREN,
	      Handler.OBJECTTYPE_COMPLIANCEDASHBOARD, null);
	    this.iObjectId = iObjectId;
	    // Top-node status is fixed at construction; FinishInitialisation uses it to decide whether
	    // to add the General tab.
	    fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, this.iObjectId);
	}

	/**
	 * Return the list of actions that can be performed on this node for this row selection type.
	 * Call the parent class to get the base class actions and append the ones of this node.
	 * @param iLayer The layer whose actions are asked for.
	 * @return The list of action items.
	 */
	public Vector GetActionLayer(int iLayer)
	{	
		// retrieve the list of actions from the parent and append new ones
	   Vector vActions = super.GetActionLayer(iLayer); 
	       
	   // The base class may return null; a fresh list lets the create items be appended.
	   if (vActions == null)
	    vActions = new Vector();

		// if the user has the right to manage compliance rules, then show the "create" items
		if ((iLayer == DynamicActions.ZONE_JTREE_MISC) || (iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
		{
		// check if the user has compliance rule admin right
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_CRULEMANAGE))
			{
		
				// Create items appear for action type 6, or for type 9 only when the children
				// table is the selected pane. Both cases also need the compliance-rule-manage
				// capability.
				vActions.add(new ActionItem("_ACTION_CREATE_DASHBOARDFOLDER_",
		    		"_TOOLTIP_CREATE_DASHBOARDFOLDER_",
		    		"menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1));
		
		    // create a new dashboard in this folder
		    	vActions.add(new ActionItem("_ACTION_CREATE_DASHBOARD_",
		    		"_TOOLTIP_CREATE_DASHBOARD_",
		    		"compliancerule/dashboard_create.png", EVENT_CREATE, this, 1));    
		}
	}
		// return the list of actions to the caller.
	    return(vActions);
	}

	/**
	 * Initializes the console node.
	 * Add a "general parameters" tab with detailed medatada.
	 */
	public void FinishInitialisation()
	{
		 // the general parameters tab is only shown for non-top nodes
    	if (!fIsTopNode)
    	{
    	// Only non-top folders get a General tab; a top node has no attribute table.
    	tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER ,GetConsole(),"PersistencyAttributCN", true)       
        {
      };
     // Index 0 puts General before any tabs the base class adds.
     AddPane(tableParams, "_TABNAME_GENERAL_", 0);
    }

    // The base initialisation runs before the Security tab is added, so Security comes after the
    // base class's tabs.
    super.FinishInitialisation();
    
    // Add "Security" tab
    AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }


	/**
	 * Do something when a certain option is selected from the right-click contextual menu.
	 * Actions not handled here are passed to the parent class method.
	 * @param aevent The information and status about the selectable option.
	 */
	public void actionPerformed(ActionEvent aevent)
	{
	    if (aevent.getActionCommand().equals(EVENT_CREATE))
	    {
	      // New dashboards are linked as direct members, new folders as direct subgroups. Both get
	      // the children table passed in.
	      ObjectTools.CreateBasicObject("_DB_NEW_DASHBOARD_",
	          Handler.OBJECTTYPE_COMPLIANCEDASHBOARD,
	          Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS,
	          GetConsole(), GetChildrenTable());
	    }
	    else if (aevent.getActionCommand().equals(EVENT_CREATE_FOLDER))
	    {
	      ObjectTools.CreateBasicObject("_DB_NEW_DASHBOARDFOLDER_",
	          Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER,
	          Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS,
	          GetConsole(), GetChildrenTable());
	    }
	    else
	    {
	    	// not one of the actions we handle in this node, call the parent
	      super.actionPerformed(aevent);
	    }
	}

	/**
	 * Return the instance of the node that best represents an entry displayed in this group.
	 * @param strLabel The actual node label.
	 * @param strObjectType The DB type (folder, dashboard, etc.) that identifies the node best.
	 * @param iObjectId The Database ID of this node instance.
	 * @return The created node.
	 */
	public ConsoleNode InstantiateEntry(String strLabel, String strObjectType, Integer iObjectId)
	{
		// Only the folder type builds a group node. Any other type becomes a dashboard node, which
		// takes just the label.
		if(strObjectType.equals(Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER))
	    {   
			return(new OneComplianceDashboardGroupCN(iObjectId, strLabel, GetConsole()));
		}
	 	else 
	 	{
			return(new OneComplianceDashboardCN(strLabel,GetConsole()));
		}
	}

	/**
	 * Return the objec type of this class.
	 * @return A dashboard folder object type constant string.
	 */
	public String GetObjectType()
	{
		return Handler.OBJECTTYPE_COMPLIANCEDASHBOARD_FOLDER;
	}
	 
	/**
	 * Return the class object ID associated to this instance.
	 * @return The object's database ID.
	 */
	public Integer GetObjectId()
	{
		// return the current object identifier
		return iObjectId;
	}

	/**
     * Return the ID of the online help in the script.
     * @return A string containing the online help ID.
     */
	public String GetOnlineHelpID()
	{
		return "compliance/con_dashboards";
	}
}
