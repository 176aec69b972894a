/*
 * Shows a folder of monitored objects. The constructor tells the base set node that this folder's
 * children are subfolders and monitored objects, and records once whether the folder is the top
 * node and whether the object-monitoring license is present. Two create actions, both enabled only
 * by that license, go into the tree menu layer, and into the table layer when the children table
 * is the selected pane. actionPerformed matches the command string and creates either a subfolder
 * or a member object. InstantiateEntry turns each child entry into a folder node or an object
 * node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckLicensesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class OneMonitoredObjectGroupCN extends ObjectRelatedsetConsoleNode {

    private ConsolePaneDataTable tableParams = null;

    /**
     * Command strings shared by the two ActionItems and actionPerformed; actionPerformed passes
     * any other command to the superclass.
     */
    public static final String EVENT_CREATE_FOLDER = "create_folder", EVENT_CREATE_ENTRY = "create_entry";

    /**
     * True for the root folder, which gets no general attributes pane in FinishInitialisation.
     */
    private boolean fIsTopNode = false;
    /**
     * License state captured once in the constructor; the action items and ReloadBaseTable read
     * this stored value and do not check the license again.
     */
    private boolean fLicense = false;

    public String GetOnlineHelpID() {
        return "_ObjectMonitoring_" + WidgetLocale.Lookup("Monitored Objects");
    }

    public String GetOnlineHelpTabID() {
        return "_ObjectMonitoring_";
    }

    public OneMonitoredObjectGroupCN(String name, Integer group_id, ConsoleNodeServices node_services) {
        // The arguments give the persistency key, this folder's type and id, the subfolder type,
        // the children relation and the member object type.
        super(name, "PersistencyMonitObjGroup", node_services,
                Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER, group_id,
                Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,
                Handler.DB_RELATION_CHILDREN,
                Handler.OBJECTTYPE_MONITOREDOBJECT, null);
        // Checked against the console with the folder type and this group's id.
        fIsTopNode     = GetConsole().IsTopNode(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER ,group_id);

        fLicense =  CheckLicensesRights.CheckLicense(GetConsole(),
                Handler.DB_LICENSEFEATURE_OBJECTMONITORING);

        // This item fires EVENT_CREATE_FOLDER, so choosing it creates a subfolder; the item stored
        // in actionCreateMonitObjFolder fires EVENT_CREATE_ENTRY.
        actionCreateMonitObj = new ActionItem("_ACTION_CREATE_MONITOBJFOLDER_",
                "_TOOLTIP_CREATE_MONITOBJFOLDER_",
                "menus/folder_create.png",
                EVENT_CREATE_FOLDER,
                this,
                1) {
            public void
            SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                           int iSelectedIndex,
                                           int cItemSelected) {
                // Selection is ignored: the item is enabled whenever the license is present,
                // whatever is selected.
                setEnabled(fLicense);
            }
        };

        actionCreateMonitObjFolder = new ActionItem("_ACTION_CREATE_MONITOBJ_",
                "_TOOLTIP_CREATE_MONITOBJ_",
                "monitoring/monitobj_create.gif",
                EVENT_CREATE_ENTRY,
                this,
                1) {
            public void
            SetEnabledAccordingToSelection(ListSelectionModel selModel,
                                           int iSelectedIndex,
                                           int cItemSelected) {
                setEnabled(fLicense);
            }
        };

    }

    // Get actions
    public Vector GetActionLayer(int iLayer) {
        // A null list from the superclass becomes an empty Vector so the create items can be
        // appended.
        Vector res = super.GetActionLayer(iLayer);

        if (res == null) res = new Vector();

        // The create items appear in the tree menu at all times, but in the table menu only when
        // the children table is the selected pane.
        if ((iLayer == DynamicActions.ZONE_JTREE_MISC) ||
                ((iLayer == DynamicActions.ZONE_TABLE_MISC) && (GetSelectedPane() == GetChildrenTable()))) {

            res.add(actionCreateMonitObj);
            res.add(actionCreateMonitObjFolder);
        }

        return res;
    }

    public void ReloadBaseTable() {
        // Without the license the base table is never loaded: an error box is shown instead.
        if (fLicense) {
            super.ReloadBaseTable();
        } else {
            OptionPane.ShowMessageDialog(GetConsole(),
                    WidgetLocale.Lookup ("_MESSAGEBOXTITLE_ERROR_"),
                    WidgetLocale.Lookup ("_MESSAGEBOX_FEATURELICENSE_DISABLED_"),
                    JOptionPane.ERROR_MESSAGE);

            // Both the table rows and the tree children are cleared, so no entries from an earlier
            // load stay visible.
            GetChildrenTable().RemoveAllRows();
            RemoveAllChildNode();
        }
    }

    public void FinishInitialisation() {
        if (!fIsTopNode)  {
            // Root folders get no general pane. Other folders get it, passing 0 as the third
            // argument of AddPane.
            tableParams = new DataTableCollection(this.GetObjectId(), Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,                   GetConsole(), "PersistencyAttributCN", true) 	{};
            this.AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }
        // The general pane is added before the superclass initialisation and the security panel
        // after it, which fixes the order of the panes.
        super.FinishInitialisation();
        this.AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER;
    }

    public ConsoleNode InstantiateEntry(String tree_node_name, String db_entry_type, Integer entry_id) {
        // A folder entry becomes a new group node using entry_id. Any other entry type becomes a
        // monitored-object node, whose constructor takes no id.
        if (db_entry_type.equals(Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER))
            return new OneMonitoredObjectGroupCN(tree_node_name, entry_id, GetConsole());

        // else
        return new OneMonitoredObjectCN(tree_node_name, GetConsole());
    }

    // Dans le cas ou l'un des controle associe s'est declanche...
    public void actionPerformed(ActionEvent ae) {
        String EventName = ae.getActionCommand();

        if (EventName.equals(EVENT_CREATE_FOLDER)) {
            // Creates a folder linked to this one through the direct-subgroups relation, giving
            // the children table to the creation helper.
            ObjectTools.CreateBasicObject("_DB_NEW_MONITOBJFOLDER_",
                    Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,
                    Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,
                    GetObjectId(),
                    Handler.DB_RELATION_DIRECTSUBGROUPS,
                    GetConsole(),
                    GetChildrenTable());
        } else if (EventName.equals(EVENT_CREATE_ENTRY)) {
            // Creates a monitored object linked to this folder through the direct-members
            // relation.
            ObjectTools.CreateBasicObject("_DB_NEW_MONITOBJ_",
                    Handler.OBJECTTYPE_MONITOREDOBJECT,
                    Handler.OBJECTTYPE_MONITOREDOBJECT_FOLDER,
                    GetObjectId(),
                    Handler.DB_RELATION_DIRECTMEMBERS,
                    GetConsole(),
                    GetChildrenTable());
        } else {
            super.actionPerformed(ae);
        }
    }

    /**
     * These fields are declared after the methods but assigned in the constructor, before any menu
     * layer is requested.
     */
    private ActionItem actionCreateMonitObj;
    private ActionItem actionCreateMonitObjFolder;

}
