/*
 * Builds the console tree node for a scan-port folder, and lists subfolders and scan ports through
 * the inherited related-set machinery. The constructor records whether the folder is a top node
 * and creates two create actions. GetActionLayer adds them to the tree and table menus, and
 * actionPerformed routes their command strings to object creation under this folder. Top-node
 * folders get no general attribute tab.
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

public class OneScanPortGroupCN extends ObjectRelatedsetConsoleNode
{

    public OneScanPortGroupCN(String s, Integer integer, ConsoleNodeServices consolenodeservices)
    {
        super(s, "Persistency.ScanPortGroup", consolenodeservices, Handler.OBJECTTYPE_SCANPORT_FOLDER, integer, Handler.OBJECTTYPE_SCANPORT_FOLDER, Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_SCANPORT, null);
        fIsTopNode = false;
        // Overwrites the false default with the console's answer for this folder id;
        // FinishInitialisation later reads it.
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_SCANPORT_FOLDER, integer);
        // These actions override no enablement check, unlike the scan-job folder actions, and
        // their command strings match EVENT_CREATE_FOLDER and EVENT_CREATE_ENTRY.
        actionCreateScanPortFolder = new ActionItem("_ACTION_CREATE_SCANPORTFOLDER_", "_TOOLTIP_CREATE_SCANPORTFOLDER_", "menus/folder_create.png", "create_folder", this, 1);
        actionCreateScanPort = new ActionItem("_ACTION_CREATE_SCANPORT_", "_TOOLTIP_CREATE_SCANPORT_", "vulnerabilitymanagement/scanport_create.gif", "create_entry", this, 1);
    }

    
    public Vector GetActionLayer(int i)
    {
        Vector vector = super.GetActionLayer(i);
        if(vector == null)
            vector = new Vector();
        // && binds tighter than ||, so the tree menu always gets both actions, and the table menu
        // only when the children table is selected.
        if(i == DynamicActions.ZONE_JTREE_MISC || i == DynamicActions.ZONE_TABLE_MISC && (GetSelectedPane() == GetChildrenTable()))
        {
            vector.add(actionCreateScanPortFolder);
            vector.add(actionCreateScanPort);
        }
        return vector;
    }

    
    public String GetOnlineHelpID()
    {
        return "vm/vm_con_individual_portlists";
    }

    public void FinishInitialisation()
    {
        // A top-level folder shows no general attribute tab; other folders get it at index 0,
        // ahead of panes added by the superclass.
        if(!fIsTopNode)
        {
            tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCANPORT_FOLDER, GetConsole(), "PersistencyAttributCN", true);
            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }
        super.FinishInitialisation();

        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    
    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_SCANPORT_FOLDER;
    }

    
    public ConsoleNode InstantiateEntry(String s, String s1, Integer integer)
    {
        // Subfolder rows become folder nodes, and any other type becomes a scan-port node, which
        // is given the row name but not the id.
        if(s1.equals(Handler.OBJECTTYPE_SCANPORT_FOLDER))
            return new OneScanPortGroupCN(s, integer, GetConsole());
        else
            return new OneScanPortCN(s, GetConsole());
    }

    
    public void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getActionCommand().equals(EVENT_CREATE_FOLDER))
            ObjectTools.CreateBasicObject("_DB_NEW_SCANPORT_FOLDER_", Handler.OBJECTTYPE_SCANPORT_FOLDER, Handler.OBJECTTYPE_SCANPORT_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
        else
        if(actionevent.getActionCommand().equals(EVENT_CREATE_ENTRY))
            ObjectTools.CreateBasicObject("_DB_NEW_SCANPORT_", Handler.OBJECTTYPE_SCANPORT, Handler.OBJECTTYPE_SCANPORT_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
        else
            super.actionPerformed(actionevent);
    }

    private ConsolePaneDataTable tableParams;
    private boolean fIsTopNode;
    private ActionItem actionCreateScanPort;
    private ActionItem actionCreateScanPortFolder;
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    public static final String EVENT_CREATE_ENTRY = "create_entry";

}
