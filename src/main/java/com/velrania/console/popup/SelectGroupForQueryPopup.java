/*
 * Shows a picker that adds groups to a query under the relation given by the caller. The
 * constructor first fetches the query's related objects. For device groups it also collects
 * unavailable group ids into vecMemberList, and only then builds the UI. GetObjectList fills the
 * flat object table, and GetSubGroups adds a node's direct subgroups to the tree; groups already
 * in vecMemberList are shown as not selectable. Both skip entries that carry the directory-service
 * group icon. SaveUserInput checks write access for each chosen object, then creates the relation
 * from the query to that group.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;

public class SelectGroupForQueryPopup extends SelectBasePopup
{
    protected ConsoleNodeServices consoleServices;
    protected String strGroupName;

    private String strRelation;
    private Integer iParentId;
    private boolean fIsGroup;
    
    public SelectGroupForQueryPopup(ConsoleNodeServices console, Integer iId, String strType,
                                    String strObjectGroupType, String strObjectType,
                                    String strTopNode, String strGroupIcon, String strRelation,
                                    Integer iMode, boolean fIsGroup)
    {
        super(console, strObjectGroupType, strObjectType, strTopNode, strGroupIcon, iMode);

        consoleServices = console;
        // The id of the query that the chosen groups will be linked to.
        iParentId = iId;
        strParentType = strType;
        this.fIsGroup = fIsGroup;
        this.strRelation = strRelation;

        // The lists are gathered before CreateAndPlaceObjects, so that vecMemberList is filled
        // before tree nodes are built.
        GetRelatedObjects(iParentId, Handler.OBJECTTYPE_QUERY, strRelation);
        // Get Unavailable groups
        if (strObjectType.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
        {
            GetUnavailableDeviceGroups();
        }

        CreateAndPlaceObjects();
    }

    private void GetUnavailableDeviceGroups()
    {
        AgentXmlProxy Proxy = consoleServices.GetAgentProxy();
        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_QUERY);
        if (Proxy.PerformAction(Handler.DB_ACTNAME_GETUNAVAILABLEGROUPS, hashtable))
        {
            // Unavailable ids come from the group-id field of the response; adding them to
            // vecMemberList makes those groups non-selectable in GetSubGroups.
            Vector vecValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_GROUPID);
            if (vecValues != null)
            {
                for (int i = 0; i < vecValues.size(); i++)
                {
                    vecMemberList.add((Integer)vecValues.elementAt(i));
                }
            }
        }
        hashtable = null;
    }

    protected void GetObjectList(String strObjectType, String strExceptOperation)
    {
        AgentXmlProxy Proxy = consoleServices.GetAgentProxy();

        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);

        if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_LIST, hashtable))
        {
            Vector vecValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecValues != null)
            {
                for (int i = 0; i < vecValues.size(); i++)
                {
                    Hashtable hashtableValues = (Hashtable)vecValues.elementAt(i);
                    String strName = (String)hashtableValues.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer iObjectId = ((Integer)hashtableValues.get(Handler.DB_PARAM_OBJECTID));
                    String strIconName = (String)hashtableValues.get(Handler.DB_PARAM_OBJECTSMALLICON);
                    
                    // Objects with this icon are left out of the table altogether.
                    if (strIconName.equals("devicegrp/group_dirserv.gif") == true)
                    {
                        continue;
                    }
                    Vector vecRow = new Vector();

                    // The entry named like the top node is not listed; each row holds the name,
                    // icon, id and object type, in that order.
                    if (strName.equals(strTopNode) == false)
                    {
                        vecRow.add(strName);
                        vecRow.add(strIconName);
                        vecRow.add(iObjectId);
                        vecRow.add(strObjectType);

                        tableObjects.AddRow(vecRow); //loading objects
                    }
                }
            }
        }
 
        // The table is reloaded even when the list call fails, so it shows whatever rows were
        // added.
        tableObjects.Reload();
        hashtable = null;
    }

    protected void GetSubGroups(WinPopupTreeNode node, DefaultTreeModel treeModel)
    {
        AgentXmlProxy Proxy = consoleServices.GetAgentProxy();
        node.toString();
        Integer iObjectId = node.iId;

        Hashtable hashtable = new Hashtable();
        // Asks for the direct subgroups of the expanded node, using the node's iId and the group
        // object type.
        hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectGroupType);
        hashtable.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        hashtable.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);
        if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtable))
        {
            Vector vecValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecValues != null)
            {
                for (int i = 0; i < vecValues.size(); i++)
                {
                    Hashtable hashtableValues = (Hashtable)vecValues.elementAt(i);
                    Integer iId = (Integer)hashtableValues.get(Handler.DB_PARAM_OBJECTID);
                    String strName= (String)hashtableValues.get( Handler.DB_PARAM_OBJECTNAME);
                    String strSmallIcon= (String)hashtableValues.get( Handler.DB_PARAM_OBJECTSMALLICON);
                    boolean fSelectable = true;
                    // CHECK IF this group is already a member group
                    if(vecMemberList.indexOf(iId) != -1)
                    {
                        fSelectable = false;
                    }
                    
                    if (strSmallIcon.equals("devicegrp/group_dirserv.gif") == true)
                    {
                        continue;
                    }
                    
                    // An empty small-icon name falls back to the default group icon.
                    treeModel.insertNodeInto(new WinPopupTreeNode(iId, strName, 
                                                                  (strSmallIcon.length()
                                                                   != 0) ? strSmallIcon : strGroupIcon,
                                                                  strObjectGroupType, fSelectable),
                                             node, node.getChildCount());
                }
            }
        }
        hashtable = null;
    }

    public void SaveUserInput(Vector objectsToAdd)
    {
        // objectsToAdd - Vector of Hashtables with keys DB_PARAM_OBJECTNAME and DB_PARAM_OBJECTID filled with relevant values
        
        for (int i = 0; i < objectsToAdd.size(); i++) // goes through selected objects
        {
            Hashtable hashtableValues = (Hashtable)objectsToAdd.elementAt(i);
            String strName = (String)hashtableValues.get(Handler.DB_PARAM_OBJECTNAME);
            Integer iObjectId = (Integer)hashtableValues.get(Handler.DB_PARAM_OBJECTID);

            // Reset for each object, so a denied object triggers its own message. For example,
            // three objects with two denied show two no-rights dialogs.
            int iNoRights = 0;
            //
            // UPDATE this relation according to what user has entered
            //
            if (ObjectTools.CheckAdminAccess(iObjectId, strObjectGroupType,
                                             consoleServices, iParentId,
                                             Handler.OBJECTTYPE_QUERY,
                                             Handler.CAPOPERATION_WRITE) == true)
            {
                // A relation from the parent query to the chosen group; a nonzero code shows its
                // localized error text, and the loop goes on with the next object.
                int iError = ObjectTools.CreateRelation(
                                                        iParentId, Handler.OBJECTTYPE_QUERY,
                                                        strObjectGroupType, iObjectId, strRelation, consoleServices);
                if(iError != 0)
                {
                    OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + iError + "_"),
                                                 JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                iNoRights++;
            }

            if (iNoRights != 0)
            {
                OptionPane.ShowMessageDialog(consoleServices,
                                             WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                             WidgetLocale.Lookup("_MESSAGEBOX_NOASSIGNRIGHT_"),
                                             JOptionPane.ERROR_MESSAGE);
            }
        }

    }
}
