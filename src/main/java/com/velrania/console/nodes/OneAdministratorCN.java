/*
 * Shows one administrator as a console tree node with a general attribute pane, a table of the
 * groups it belongs to, a security-rights panel, and child nodes for security profiles and events
 * that appear only when the console has the matching capability. The constructor builds the
 * add-group action. GetActionLayer offers that action in the tree, and the group table's own
 * action layer offers add and remove; every action routes back to actionPerformed through its
 * event key. The group table's Reload asks the agent proxy for the administrator's parents and
 * fills four columns. The column fields are set only after that table is created, and
 * PropertiesInvoked and the delete handler read them. actionPerformed checks write access before
 * it opens a picker, removes a membership or destroys the administrator, and passes any other
 * command to the base class.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataColumn;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.AdminShareObjectsPopup;
import com.velrania.console.popup.SelectAdminPopup;
import com.velrania.console.popup.SelectBasePopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

public class OneAdministratorCN
    extends ConsoleNode implements ActionListener
{
    private String strLabel; //label of this node
    private ConsolePaneDataTable tableParams; //the "general" pane

    //the groups pane and its columns
    private ConsolePaneDataTable tableGroups;
    /**
     * Column handles kept so PropertiesInvoked and the delete handler can read a row's group name,
     * group id and shareable flag by row index; the two hidden columns hold the raw Integer values
     * that each row vector carries.
     */
    private DataColumn groupsMembersColumn;
    private DataColumn groupsShareableColumn; //hidden
    private DataColumn groupsIdColumn; //hidden

    //actions
    private ActionItem actionAddGroup;

    //event keys
    public static final String EVENT_ADD_GROUP = "event_add_group";
    public static final String EVENT_DEL_GROUP = "event_del_group";


    /**
     * Registers drag and drop for administrator groups and capabilities, then builds the single
     * add-group action that both the tree layer and the group table layer hand out, with this node
     * as its listener.
     */
    public OneAdministratorCN(String strLabel, ConsoleNodeServices services)
    {
        super(strLabel, services,false);
        RegisterDragDrop(Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
            1);
        RegisterDragDrop(Handler.OBJECTTYPE_CAPABILITY,1);
        this.strLabel = strLabel;

        //actions
        actionAddGroup = new ActionItem(
            "_ACTION_ADDADMINGROUP_ADMIN_",
            "_TOOLTIP_ADDADMINGROUP_ADMIN_",
            "admingrp/admingrp_plus.gif",
            EVENT_ADD_GROUP,this,1);
    }
    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_admins";
    }
    /**
     * specialized implementation, adds own actions to layer 6
     *
     * @param iLayer int
     * @return Vector
     */
    public Vector GetActionLayer(int iLayer)
    {
        Vector vectActions;

        // The base class may return null for a layer, so a new vector is made to let the add-group
        // action be appended without a null check by callers.
        vectActions = super.GetActionLayer(iLayer);
        if (vectActions == null)
            vectActions = new Vector();

        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        {
            vectActions.add(actionAddGroup);
        }

        return vectActions;
    }
    public void FinishInitialisation()
    {
        tableParams = new DataTableCollection(
            GetObjectId(),
            Handler.OBJECTTYPE_ADMINISTRATOR,
            GetConsole(),
            "PersistencyAttributCN",true);

        AddPane(tableParams,"_TABNAME_GENERAL_");

        /*
         * group membership table
         */
	tableGroups = new ConsolePaneDataTable(null,GetConsole(),"PersistencyAdminGroupCN",true)
	{
	    // Builds a fresh vector on every call, so actions never pile up across calls; only
	    // ZONE_TABLE_MISC gets the add and remove items, and every other layer gets an empty
	    // vector.
	    public Vector GetActionLayer(int iLayer)
	    {
		Vector vectActions;

		vectActions = new Vector();
		if (iLayer == DynamicActions.ZONE_TABLE_MISC)
		{
		    //group table
		    vectActions.add(actionAddGroup);
		    // The remove item is created anew on each call, is bound to the Delete key, and sends
		    // EVENT_DEL_GROUP to the enclosing node rather than to the table.
		    vectActions.add(new ActionItem(
			"_ACTION_REMOVEADMINGROUP_ADMIN_",
			"_TOOLTIP_REMOVEADMINGROUP_ADMIN_",
			"admingrp/admingrp_minus.gif",
			EVENT_DEL_GROUP,OneAdministratorCN.this,2,
			KeyEvent.VK_DELETE,0));
		}

		return vectActions;
	    }
	    public void Reload()
	    {
		AgentXmlProxy proxy;
		Hashtable params;
		Vector vectResult;

		proxy = GetConsole().GetAgentProxy();
		// Rows are cleared before the query, so a failed query leaves the table empty instead of
		// showing stale groups.
		RemoveAllRows();

		params = new Hashtable();
		params.put(Handler.DB_PARAM_OBJECTTYPE,Handler.OBJECTTYPE_ADMINISTRATOR);
		params.put(Handler.DB_PARAM_OBJECTID,OneAdministratorCN.this.GetObjectId());

		// Asks for the parents of this administrator; each Hashtable in the returned values
		// becomes one table row.
		if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETPARENTS,params))
		{
		    vectResult = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
		    if (vectResult != null)
		    {
			String strName;
			String strGroup;
			Integer objectId;
			Integer adminShareable;
			Hashtable one;
			Vector entry;
			Vector entries;
			int i;

			entries = new Vector();
			for (i = 0; i < vectResult.size(); i++)
			{
			    one = (Hashtable)vectResult.elementAt(i);
			    strGroup = (String)one.get(Handler.DB_PARAM_GROUPNAME);
			    objectId = (Integer)one.get(Handler.DB_PARAM_OBJECTID);
			    adminShareable = (Integer)one.get(Handler.DB_PARAM_ADMINSHAREABLE);

			    // Row cells must follow the column order added in FinishInitialisation: group
			    // name, localized yes or no, group object id, raw shareable flag.
			    entry = new Vector();
			    entry.add(strGroup);
			    // A flag of 1 shows the localized "_MISC_YES_" text; 0, or any other value such as
			    // 2, shows "_MISC_NO_".
			    if (adminShareable.intValue() == 1)
				strName = "_MISC_YES_";
			    else
				strName = "_MISC_NO_";
			    entry.add(WidgetLocale.Lookup(strName));
			    entry.add(objectId);
			    entry.add(adminShareable);

			    entries.add(entry);
			}
			// All rows are collected first and added in one call after the loop.
			AddListRow(entries);
		    }
		}
		else
		{
		    System.out.println("*** FAILED !! ************************");
		}

		// The base reload runs after the rows are rebuilt, whether or not the query succeeded.
		super.Reload();

		vectResult = null;
	    }
	    public String GetOnlineHelpID()
	    {
		return "fpac_objects/objects_concept_admins_grps";
	    }
	    public void PropertiesInvoked()
	    {
		Vector vectSelected;
		int iIndex;

		// Nothing happens when no rows are selected; otherwise only the first selected row
		// supplies the name, id and flag for the popup.
		vectSelected = GetSelectedRows();
		if (vectSelected == null)
		    return;
		iIndex = ((Integer)vectSelected.elementAt(0)).intValue();

		new AdminShareObjectsPopup(
		    (String)groupsMembersColumn.GetAt(iIndex),
		    (Integer)groupsIdColumn.GetAt(iIndex),
		    (Integer)groupsShareableColumn.GetAt(iIndex),
		    OneAdministratorCN.this.GetObjectId(),
		    GetConsole()).setVisible(true);

		// The table is reloaded after setVisible returns, so any change made in the popup is read
		// back from the agent.
		Reload();
	    }
	};
	// The order of these four calls fixes the column positions that Reload's row vectors fill; two
	// visible columns come first, then the id and the raw flag as hidden columns.
	groupsMembersColumn = tableGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_MEMBEROF_"));
	tableGroups.AddColumn(WidgetLocale.Lookup("_COLNAME_SHAREABLE_"));
	groupsIdColumn =  tableGroups.AddHiddenColumn("");
	groupsShareableColumn =  tableGroups.AddHiddenColumn("");

	AddPane(tableGroups,"_TABNAME_GROUP_");

	AddSecurityRightsPanel(GetObjectId(),GetObjectType(),GetConsole(),"");

	//Security Profiles
	if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYREAD))
	    AddChildNode(
		new SecurityProfileCN(
		GetConsole(),
		GetObjectId(),
		Handler.OBJECTTYPE_ADMINISTRATOR));
	// Like the security profile node above it, the events child is added only when the console's
	// capability check for event reading passes.
	if(CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD))
	    AddChildNode(
		new EventsCN(
		GetConsole(),
		GetObjectId(),
		Handler.OBJECTTYPE_ADMINISTRATOR));
	// The base initialisation runs last, after both panes, the security panel and the optional
	// children are in place.
	super.FinishInitialisation();
    }
    /**
     * Removes the direct-members relation between this administrator and the given group; a
     * nonzero result is only printed, so the caller cannot tell that it failed.
     */
    public void UnAssignGroup(Integer groupObjectId)
    {
	if (ObjectTools.DestroyRelation(
	    GetObjectId(),Handler.OBJECTTYPE_ADMINISTRATOR,
	    Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,groupObjectId,
	    Handler.DB_RELATION_DIRECTMEMBERS,GetConsole()) != 0)
	{
	    System.out.println("*** FAILED**************");
	}
    }
    public void actionPerformed(ActionEvent e)
    {
	if (e.getActionCommand().equals(EVENT_ADD_GROUP))
	{
            // Adding a group needs write access on this administrator itself; without it the
            // localized error code 12 message is shown.
            if(ObjectTools.CheckAdminAccess( GetObjectId(),Handler.OBJECTTYPE_ADMINISTRATOR , GetConsole(), Handler.CAPOPERATION_WRITE ))
            {

                // Opens the picker in group-selection mode for this administrator's id.
                new SelectAdminPopup(
                    GetConsole(),
                    GetObjectId(),
                    Handler.OBJECTTYPE_ADMINISTRATOR,
                    Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                    "_WINTITLE_SELECTADMINGROUP_POPUP_",
                    "_POPUP_SELECTADMINGROUP_NOTE_",
                    WidgetLocale.Lookup("_NODENAME_ADMIN_"),
                    null,
                    SelectBasePopup.SELECT_GROUP,false).setVisible(true);
            }
            else
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"),
                        OptionPane.ERROR_MESSAGE);
            }
	}
	else if (e.getActionCommand().equals(EVENT_DEL_GROUP))
	{
            if(ObjectTools.CheckAdminAccess( GetObjectId(), Handler.OBJECTTYPE_ADMINISTRATOR , GetConsole(), Handler.CAPOPERATION_WRITE ))
            {
                Vector vectRowsSelected;
                Integer rowId;
                int iRow;

                vectRowsSelected = tableGroups.GetSelectedRows();

                // Walks from the last selected row to the first; the table is reloaded only once
                // after every relation is destroyed, so the selected row indexes stay valid
                // through the loop.
                for (iRow = vectRowsSelected.size()-1; iRow >= 0; iRow--)
                {
                    rowId = (Integer)vectRowsSelected.elementAt(iRow);
                    UnAssignGroup((Integer)groupsIdColumn.GetAt(rowId.intValue()));
                }
                tableGroups.Reload();
            }
            else
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                        WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                        WidgetLocale.Lookup("_ERRORCODE_12_"),
                        OptionPane.ERROR_MESSAGE);
            }
	}
        else if (e.getActionCommand().equals("event_destroy_in_jtree"))
	{
                int iDestroyAdminUser;
                Vector vecObjectId;
                int rc;

                // Destroying from the tree checks write access on the parent node's object as an
                // administrator group, not on this administrator.
                if(!ObjectTools.CheckAdminAccess( GetParentNode().GetObjectId(), Handler.OBJECTTYPE_ADMINISTRATOR_GROUP , GetConsole(), Handler.CAPOPERATION_WRITE ))
                {
                    OptionPane.ShowMessageDialog(GetConsole(),
                            WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                            WidgetLocale.Lookup("_ERRORCODE_12_"),
                            OptionPane.ERROR_MESSAGE);
                    return;
                }

                // The confirmation yields 1, which opens a picker, or 0, which destroys directly;
                // any other value leaves the administrator untouched.
                iDestroyAdminUser=GetUserDestroyAdminConfirm(true);

                if(iDestroyAdminUser == 1)
                {
                    vecObjectId = new Vector();
                    vecObjectId.add(GetObjectId());

                    // The picker lists only this administrator's id, and the id of the
                    // administrator chosen in it is passed as the second argument to DestroyAdmin.
                    new SelectAdminPopup(
                                GetConsole(),
                                vecObjectId,
                                Handler.OBJECTTYPE_ADMINISTRATOR,
                                Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                                "_WINTITLE_SELECTADMIN_POPUP_",
                                "_POPUP_SELECTADMIN_NOTE_",
                                WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
                                SelectBasePopup.SELECT_ATOM)
                    {
                        public void SaveUserInput(Vector vecAdmin)
                        {
                            Hashtable admin;
                            String strUserName;
                            Integer userId;
                            int rc;

                            // Only the first chosen entry is used; the parent's base table is
                            // reloaded only when DestroyAdmin returns 0.
                            admin = (Hashtable)vecAdmin.elementAt(0);
                            strUserName = (String)admin.get(Handler.DB_PARAM_OBJECTNAME);
                            userId = (Integer)admin.get(Handler.DB_PARAM_OBJECTID);

                            rc = ObjectTools.DestroyAdmin( OneAdministratorCN.this.GetObjectId(), userId,consoleServices);
                            if ( rc != 0 )
                            {
                                System.out.println("*** ErrorCode " + rc);
                            }
                            else
                                OneAdministratorCN.this.GetParentNode().ReloadBaseTable();
                        }
                    }.setVisible(true);
                }
                else if(iDestroyAdminUser == 0)
                {

                    // With answer 0, Integer 0 is passed as the second argument in place of a
                    // chosen administrator id.
                    rc = ObjectTools.DestroyAdmin( GetObjectId(), new Integer(0), GetConsole());
                    if ( rc != 0 )
                    {
                        System.out.println("*** ErrorCode " + rc);
                    }
                    else
                        GetParentNode().ReloadBaseTable();
                }
        }
	else
            super.actionPerformed(e);
    }

    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_ADMINISTRATOR;
    }
}
