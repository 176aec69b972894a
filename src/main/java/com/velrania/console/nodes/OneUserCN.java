/*
 * Builds the console node for one user, with a general attribute pane, a security rights panel and
 * an assigned-objects child node in the tree. A pane of devices assigned to the user is added only
 * when the console has device-read capability. The child node is rebuilt each time the node is
 * selected, except on the first selection after FinishInitialisation, which has already built it.
 * A remove action in the tree menu takes the user out of the parent group.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.DataTableAssignedDevicesToUser;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class OneUserCN extends ConsoleNode implements ActionListener{

	public OneUserCN(String treelabel, ConsoleNodeServices console)
    {
        super(treelabel, console, false);
    }

   public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_users";
    }

	public Component NodeSelected()
	{
		Component swingObj = super.NodeSelected(); //always first
		// fObjectJustCreated is set by FinishInitialisation, so the first selection skips a second
		// rebuild; clearing it makes every later selection rebuild.
		if (!fObjectJustCreated)
			AddChildToNode();			
		fObjectJustCreated = false;
		return swingObj;
	}
	
	public void AddChildToNode()
	{
		int k = GetJTreeNode().getChildCount();
		// Removes every child except the last, going from high index to low so each index stays
		// valid. With k = 3, indexes 1 and 0 are removed, leaving the old last child at 0, which
		// the removal below drops once the new node is appended. With k = 0 nothing is removed and
		// only the new node is added.
		for (int i = k-2; i >=0; i--)
		{
			RemoveChildNode(i);
		}
	
		//adds the assigned objects node to the user node
		AssignedObjectsCN AssignedObjectsCN_node = new AssignedObjectsCN(GetConsole(), Handler.OBJECTTYPE_USER, GetObjectId(), this.toString(), "");
		AddChildNode(AssignedObjectsCN_node);	
		if (k > 0)
			RemoveChildNode(0);//for the children table
    }


    public Vector GetActionLayer(int layer)
    {
        Vector actlist = super.GetActionLayer(layer);
        if (actlist == null) actlist = new Vector();
        if ((layer == DynamicActions.ZONE_JTREE_MISC))
        {
            // A new action item is built on each call.
            actlist.add(new ActionItem("_ACTION_REMOVE_", "_TOOLTIP_REMOVE_", "menus/remove.gif", EVENT_REMOVE, this, 1));
        }
        return actlist;
    }
    


    public void FinishInitialisation()
    {
        super.FinishInitialisation();	 
        fObjectJustCreated = true;
        AddChildToNode(); 
        tableParams = new DataTableCollection(GetObjectId(),  Handler.OBJECTTYPE_USER,  GetConsole(), "PersistencyAttributCN", true);        
        AddPane(tableParams, "_TABNAME_GENERAL_");
        //table of the devices assigned to this user
        if ( CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_DEVICEREAD ))
        {
              AddPane( new DataTableAssignedDevicesToUser(GetObjectId(), GetConsole(),"Persistency.AssignedDevicesToUser",this,true), "_TABNAME_USERDEVICES_" );         
        }

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }
   
   
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_USER;
    }
    
	  public void actionPerformed(ActionEvent event) 
	    {
	    String action = event.getActionCommand();
	    if (action.equals(EVENT_REMOVE))
	    	{
	    	if (GetUserConfirm("_MESSAGE_CONF_REMOVE_SUFFIX",true))
		    	{
	    		ConsoleNode parentCN = GetParentNode();//get parent node
	    		//remove from group only if source and target ADMIN rights to use these functions;
	    		if (CheckCapabilitiesRights.CheckDestroyObject(GetConsole() , GetObjectId(),
	    				 GetObjectType(),parentCN.GetObjectId(),parentCN.GetObjectType() ))
		    		{
		    		// Only the direct-member link from the parent user group is destroyed; on
		    		// success the parent's base table is reloaded, and otherwise the code's
		    		// message is shown as a warning.
		    		int errorcode = ObjectTools.DestroyRelation(GetObjectId(), Handler.OBJECTTYPE_USER, Handler.OBJECTTYPE_USERGROUP,GetParentNode().GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole());
		            if (errorcode == 0)
		                {
		                    GetParentNode().ReloadBaseTable();
		                }
		            else
		                {
		                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"), WidgetLocale.Lookup("_ERRORCODE_" + errorcode + "_"), OptionPane.WARNING_MESSAGE);
		                }
		    		}
		    	else
		    		{
		    		OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),  WidgetLocale.Lookup("_ERRORCODE_12_"), OptionPane.ERROR_MESSAGE);
			    	}
    		
		    	}
	    	}
	    else
	    	{
	    	super.actionPerformed(event);
	    	}
	    }

	
    public boolean IsUserEnabled()
    {
        // Compares the attribute's text with the localized yes string; tableParams is only
        // assigned in FinishInitialisation, so that call must come first.
        return  tableParams.GetAttrValue( Handler.ATTRTYPE_BOOL, "_DB_ATTR_USERENABLED_", null,null ).equals( WidgetLocale.Lookup("_MISC_YES_") );
    }

    private DataTableCollection tableParams;
	private boolean      fObjectJustCreated;
	
    public static final String EVENT_REMOVE = "remove_object";
}
