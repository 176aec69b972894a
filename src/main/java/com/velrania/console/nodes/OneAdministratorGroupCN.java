/*
 * Shows one administrator group as a console node whose children table lists member
 * administrators, using the relation settings handed to the base class, plus a general attribute
 * pane, a security-rights panel and hard-coded child nodes. The constructor creates three actions.
 * GetActionLayer places two of them in the tree menu, and all three in the table menu when the
 * children table is the selected pane; each routes to actionPerformed by its event key. Creating
 * or adding members is allowed only when CheckDirServerAssignment reports no directory-server
 * relation values for the group. Removing and destroying require write access on the group, and
 * destroying also filters each selected administrator by that administrator's own write access.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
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
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

public class OneAdministratorGroupCN
    extends ObjectRelatedsetConsoleNode
{
    /**
     * Holds the same id passed to the base class; it feeds the hard-coded child nodes and is the
     * group side of each relation removed by EVENT_REMOVE.
     */
    private Integer iGroupId;
    private ConsolePaneDataTable tableParams; //the "general" pane

    //actions
    private ActionItem actionCreateAdmin;
    private ActionItem actionAddAdmin;
    private ActionItem actionRemove;

    //event keys
    public static final String EVENT_CREATE_ADMIN = "event_create_admin";
    public static final String EVENT_ADD_ADMIN = "event_add_admin";
    public static final String EVENT_REMOVE = "event_remove";

    public OneAdministratorGroupCN(String strLabel, Integer objectId,ConsoleNodeServices services)
    {
        // Configures the base class with this group as parent, administrators as the child type,
        // and the children relation for the members table.
        super(  strLabel,
                "Persistency.OneAdminGroup.members",
                services,
                Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,objectId,
                null,
                null,
                Handler.OBJECTTYPE_ADMINISTRATOR,
                Handler.DB_RELATION_CHILDREN);
        Vector vectChildren;


	this.iGroupId = objectId;

        RegisterDragDrop(
            Handler.OBJECTTYPE_ADMINISTRATOR,
            3);
        RegisterDragDrop(Handler.OBJECTTYPE_CAPABILITY,1);

        // Security profiles are added only with the security-read capability, the dynamic
        // population node always, and events only with the event-read capability, so the list
        // holds one to three nodes.
        vectChildren = new Vector();
       if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_SECURITYREAD))
           vectChildren.add(
               new SecurityProfileCN(
                   GetConsole(),
                   this.iGroupId,
                   Handler.OBJECTTYPE_ADMINISTRATOR_GROUP));

       vectChildren.add(
            new DynamicPopulationCN("_NODENAME_DYNAMICPOPULATION_", GetConsole(),
            Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,this.iGroupId,
            this.toString(),""));

        if (CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_EVENTREAD))
            vectChildren.add(
                new EventsCN(
                    GetConsole(),
                    this.iGroupId,
                    Handler.OBJECTTYPE_ADMINISTRATOR_GROUP));

        SetHardCodedNodes(vectChildren,"_DB_ATTR_ADMIN_LOGIN_");

        //actions
        actionCreateAdmin = new ActionItem(
            "_ACTION_CREATE_ADMIN_",
            "_TOOLTIP_CREATE_ADMIN_",
            "admin/administrator_create.gif",
            EVENT_CREATE_ADMIN,this,1);

        actionAddAdmin = new ActionItem(
            "_ACTION_ADDADMIN_ADMINGROUP_",
            "_TOOLTIP_ADDADMIN_ADMINGROUP_",
            "admin/administrator_plus.gif",
            EVENT_ADD_ADMIN,this,1);

        // The remove action is bound to the Delete key and is offered only in the table layer,
        // never in the tree.
        actionRemove = new ActionItem(
            "_ACTION_REMOVE_",
            "_TOOLTIP_REMOVE_",
            "menus/remove.gif",
            EVENT_REMOVE,this,3,
            KeyEvent.VK_DELETE,0);
    }

    public Vector GetActionLayer(int iLayer)
    {
        Vector vectActions;

        vectActions = super.GetActionLayer(iLayer);
        if (vectActions == null)
            vectActions = new Vector();

        if (iLayer == DynamicActions.ZONE_JTREE_MISC)
        {
            vectActions.add(actionCreateAdmin);
            vectActions.add(actionAddAdmin);
        }
        else if (iLayer == DynamicActions.ZONE_TABLE_MISC)
        {
            // Table actions are added only while the children table is the selected pane; on the
            // general or security panes only the base class's actions appear.
            if (GetSelectedPane() == GetChildrenTable())
            {
                vectActions.add(actionCreateAdmin);
                vectActions.add(actionRemove);
                vectActions.add(actionAddAdmin);
            }
        }

        return vectActions;
    }

    public String GetOnlineHelpID()
    {
        return "fpac_objects/objects_concept_admin_groups";
    }

    public void FinishInitialisation()
    {
        tableParams = new DataTableCollection(
            GetObjectId(),
            Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
            GetConsole(),
            "PersistencyAttributCN",true)
        {
        };
        // The general pane is added with position 0 before the base initialisation runs, and the
        // security panel is added only after it.
        AddPane(tableParams,"_TABNAME_GENERAL_",0);

        super.FinishInitialisation();
        AddSecurityRightsPanel(GetObjectId(),GetObjectType(),GetConsole(),"");
    }

    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_ADMINISTRATOR_GROUP;
    }

    public ConsoleNode InstantiateEntry(String strLabel, String strType, Integer objectId)
    {
        // strType and objectId are ignored; every entry becomes an OneAdministratorCN built from
        // its label and GetConsole() alone.
        return new OneAdministratorCN(strLabel,GetConsole());
    }

    public void actionPerformed(ActionEvent e)
    {
        int iIndex;
        int rc;

        if (e.getActionCommand().equals(EVENT_CREATE_ADMIN))
        {

            // Creation needs CheckDirServerAssignment to return true; this branch makes no write
            // access check. The new administrator is linked to this group by the direct-members
            // relation, and the children table is handed to CreateBasicObject.
            if(CheckDirServerAssignment())
            {
                ObjectTools.CreateBasicObject(
                "_DB_NEW_ADMIN_",
                Handler.OBJECTTYPE_ADMINISTRATOR,
                Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                GetObjectId(),
                Handler.DB_RELATION_DIRECTMEMBERS,
                GetConsole(),
                GetChildrenTable());
            }else
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_CREATEMEMBER_"),
                OptionPane.INFORMATION_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals(EVENT_ADD_ADMIN))
        {
            // The directory-server check runs first and returns early, so a group with such values
            // shows the information message and never reaches the access check.
            if(!CheckDirServerAssignment())
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                WidgetLocale.Lookup("_MESSAGEBOX_DEVICEGROUP_DIRSERVER_CREATEMEMBER_"),
                OptionPane.INFORMATION_MESSAGE);
                return;
            }


            if(ObjectTools.CheckAdminAccess(
                GetObjectId(),
                Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                GetConsole(),
                Handler.CAPOPERATION_WRITE))
            {
                // Opens the picker in atom-selection mode so that single administrators are chosen
                // for this group.
                new SelectAdminPopup(
                    GetConsole(),
                    GetObjectId(),
                    Handler.OBJECTTYPE_ADMINISTRATOR,
                    Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,
                    "_WINTITLE_SELECTADMIN_POPUP_",
                    "_POPUP_SELECTADMIN_NOTE_",
                    WidgetLocale.Lookup("_NODENAME_ADMINGROUPS_"),
                    null,
                    SelectBasePopup.SELECT_ATOM,true).setVisible(true);
            }
            else
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERRORCODE_12_"),
                OptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals(EVENT_REMOVE))
        {
            Vector vectSelected;

            // The selection is read before the access check and used only when access is granted
            // and the user confirms.
            vectSelected = GetChildrenTable().GetSelectedRows();
            if(ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_ADMINISTRATOR_GROUP , GetConsole(), Handler.CAPOPERATION_WRITE ))
            {
                if (GetUserRemoveConfirm() == true)
                {
                    Integer rowId;
                        // Walks the selection from last to first and reloads once afterwards, so
                        // row indexes stay valid; a failing relation prints its code and the loop
                        // continues.
                        for (iIndex = vectSelected.size()-1; iIndex >= 0; iIndex--)
                    {
                        rowId  = (Integer)vectSelected.elementAt(iIndex);
                        // Each row's object id is the administrator side and iGroupId is the group
                        // side of the direct-members relation being destroyed.
                        rc = ObjectTools.DestroyRelation(GetChildrenTable().GetRowObjectId(rowId), Handler.OBJECTTYPE_ADMINISTRATOR ,Handler.OBJECTTYPE_ADMINISTRATOR_GROUP,iGroupId, Handler.DB_RELATION_DIRECTMEMBERS,GetConsole());
                        if ( rc != 0 )
                            System.out.println("*** ErrorCode " + rc);
                    }
                    GetChildrenTable().Reload();
                }
            }
            else
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERRORCODE_12_"),
                OptionPane.ERROR_MESSAGE);
            }
        }
        else if (e.getActionCommand().equals("event_destroy"))
        {
            int iDestroyAdminUser;
            Vector vectSelected;
            Integer rowId;
            Integer objectId;
            Vector vecObjectId;
            int i;
            int iSecurity = 0;

            // Write access on the group is checked before anything else; without it the method
            // returns after the error message.
            if(!ObjectTools.CheckAdminAccess( GetObjectId(), Handler.OBJECTTYPE_ADMINISTRATOR_GROUP , GetConsole(), Handler.CAPOPERATION_WRITE ))
            {
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_ERRORCODE_12_"),
                OptionPane.ERROR_MESSAGE);
                return;
            }

            // Uses whichever table pane is selected, not necessarily the children table.
            vectSelected = GetSelectedDataTable().GetSelectedRows();
            vecObjectId = new Vector();

            // Example: three selected administrators with write access on two gives two ids in
            // vecObjectId and iSecurity 1; only those two can be destroyed.
            for(i=0;i<vectSelected.size();i++)
            {
                rowId = (Integer)vectSelected.elementAt(i);
                objectId = GetSelectedDataTable().GetRowObjectId(rowId);

                if(ObjectTools.CheckAdminAccess( objectId, Handler.OBJECTTYPE_ADMINISTRATOR , GetConsole(), Handler.CAPOPERATION_WRITE ))
                    vecObjectId.add(objectId);
                else
                    iSecurity++;
            }


            // The confirmation yields 1 for the picker path and 0 for direct destruction; the
            // no-assign-right message below still appears whenever iSecurity is nonzero, whichever
            // answer was given.
            iDestroyAdminUser = GetUserDestroyAdminConfirm(false);

            if(iDestroyAdminUser == 1)
            {
                // The picker receives every permitted id, and the first administrator chosen in it
                // is passed as the second argument to DestroyAdmin for each of them.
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
                        admin = (Hashtable) vecAdmin.elementAt(0);
                        strUserName = (String)admin.get(Handler.DB_PARAM_OBJECTNAME);
                        userId = (Integer)admin.get(Handler.DB_PARAM_OBJECTID);

                        // Each destruction is independent: a nonzero code is printed and the loop
                        // goes on, and the selected table is reloaded once after all attempts.
                        for(int i=0;i<vecObjectId.size();i++)
                        {
                            rc = ObjectTools.DestroyAdmin((Integer)vecObjectId.elementAt(i), userId, consoleServices);
                            if ( rc != 0 )
                                System.out.println("*** ErrorCode " + rc);
                        }

                        OneAdministratorGroupCN.this.GetSelectedDataTable().Reload();
                    }
                }.setVisible(true);
            }
            else if(iDestroyAdminUser == 0)
            {
                // With answer 0, each permitted administrator is destroyed with Integer 0 as the
                // second argument.
                for(i=0;i<vecObjectId.size();i++)
                {
                    rc = ObjectTools.DestroyAdmin((Integer)vecObjectId.elementAt(i), new Integer(0), GetConsole());
                    if ( rc != 0 )
                        System.out.println("*** ErrorCode " + rc);
                }

                GetSelectedDataTable().Reload();
            }

            //gestion du code d'erreur de security
            if(iSecurity!=0)
                OptionPane.ShowMessageDialog(GetConsole(),
                WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                OptionPane.ERROR_MESSAGE);
        }
        else
            super.actionPerformed(e);
    }
    /**
     * Queries the group's objects under the directory-server admin-group relation. It returns
     * false whenever a values vector comes back, even an empty one, and true when the action fails
     * or the values field is null. For example, a successful query with values gives false, which
     * blocks creating and adding members.
     */
    private boolean CheckDirServerAssignment()
    {
        AgentXmlProxy proxy;
        Hashtable params;
        Vector vectResult;

        proxy = GetConsole().GetAgentProxy();

        params = new Hashtable();
        params.put(
            Handler.DB_PARAM_OBJECTTYPE,
            Handler.OBJECTTYPE_ADMINISTRATOR_GROUP);
        params.put(
            Handler.DB_PARAM_OBJECTID,
            GetObjectId());
        params.put(
            Handler.DB_PARAM_RELNAME,
            Handler.DB_RELATION_DIRSERVERADMINGROUP);
        vectResult = null;
        if (proxy.PerformAction(
            Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS,params))
            vectResult = proxy.GetFieldAsVector(
                Handler.DB_PARAM_VALUES);

        if(vectResult != null)
        {
            vectResult = null;
            return false;
        }else
        {
            vectResult = null;
            return true;
        }
    }
}
