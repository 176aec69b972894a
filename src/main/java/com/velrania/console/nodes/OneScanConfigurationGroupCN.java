/*
 * Shows a folder of scan configurations as a console node whose children, its subfolders and scan
 * configurations, are built by InstantiateEntry. The tree and children-table context menus gain
 * create-folder and create-configuration actions, and this node handles them itself by creating
 * the object under this folder. FinishInitialisation adds a general attributes pane for folders
 * other than the top one, runs the inherited initialisation, then adds the security rights panel.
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

public class OneScanConfigurationGroupCN extends ObjectRelatedsetConsoleNode {
    /**
     * The folder is the related object, and both subfolders and scan configurations are reached
     * through the children relation. Whether this is the top folder is decided once here from the
     * console.
     */
    public OneScanConfigurationGroupCN(String consoleNodeName, Integer consoleRelation,
            ConsoleNodeServices consoleNodeServices) {
        // Handle
        super(consoleNodeName, "Persistency.ScanConfigGroup", consoleNodeServices,
                Handler.OBJECTTYPE_SCANCONFIG_FOLDER, consoleRelation, Handler.OBJECTTYPE_SCANCONFIG_FOLDER,
                Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_SCANCONFIGURATION, null);
        // Init
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_SCANCONFIG_FOLDER, consoleRelation);
        // Items
        actionCreateScanConfigFolder = new ActionItem("_ACTION_CREATE_SCANCONFIGFOLDER_",
                "_TOOLTIP_CREATE_SCANCONFIGFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this,
                1);
        actionCreateScanConfig = new ActionItem("_ACTION_CREATE_SCANCONFIG_", "_TOOLTIP_CREATE_SCANCONFIG_",
                "vulnerabilitymanagement/scanconfig_create.gif", EVENT_CREATE_ENTRY, this,
                1);
    }

    /**
     * Appends the two create actions in the tree zone always, and in the table zone only while the
     * children table is the selected pane. A null inherited result is replaced by an empty vector
     * first.
     */
    public Vector GetActionLayer(int iLayer) {
        // Handle
        Vector vectActions = super.GetActionLayer(iLayer);
        // Init
        if (vectActions == null) {
            vectActions = new Vector();
        }
        // Handle context
        if (iLayer == DynamicActions.ZONE_JTREE_MISC
                || (iLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable())) {
            // Add creation
            vectActions.add(actionCreateScanConfigFolder);
            vectActions.add(actionCreateScanConfig);
        }
        // End
        return vectActions;
    }

    public String GetOnlineHelpID() {
        return "vm/vm_con_individual_scanconfigs";
    }

    /**
     * Only a folder that is not the top one gets the general pane, added before the inherited
     * initialisation runs; the security panel is added after it.
     */
    public void FinishInitialisation() {
        // Handle parameters if any
        if (!fIsTopNode) {
            tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_SCANCONFIG_FOLDER,
                    GetConsole(), "PersistencyAttributCN", true);
            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }
        // Handle
        super.FinishInitialisation();
        // Add security rights
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_SCANCONFIG_FOLDER;
    }

    /**
     * A subfolder becomes another group node built with its own id. Any other type becomes a scan
     * configuration node built from the name and console only.
     */
    public ConsoleNode InstantiateEntry(String strName, String strObjectType, Integer iObject) {
        if (strObjectType.equals(Handler.OBJECTTYPE_SCANCONFIG_FOLDER)) {
            return new OneScanConfigurationGroupCN(strName, iObject, GetConsole());
        } else {
            return new OneScanConfigurationCN(strName, GetConsole());
        }
    }

    /**
     * Subfolders are created through the direct-subgroups relation and configurations through the
     * direct-members relation, both under this folder's id. Any other command goes to the
     * superclass.
     */
    public void actionPerformed(ActionEvent evt) {
        // Handle
        if (evt.getActionCommand().equals(EVENT_CREATE_FOLDER)) {
            ObjectTools.CreateBasicObject("_DB_NEW_SCANCONFIGURATION_FOLDER_",
                    Handler.OBJECTTYPE_SCANCONFIG_FOLDER, Handler.OBJECTTYPE_SCANCONFIG_FOLDER, GetObjectId(),
                    Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
        } else if (evt.getActionCommand().equals(EVENT_CREATE_ENTRY)) {
            ObjectTools.CreateBasicObject("_DB_NEW_SCANCONFIGURATION_", Handler.OBJECTTYPE_SCANCONFIGURATION,
                    Handler.OBJECTTYPE_SCANCONFIG_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS,
                    GetConsole(), GetChildrenTable());
        } else {
            super.actionPerformed(evt);
        }
    }

    // Private fields
    private boolean fIsTopNode = false;
    private ConsolePaneDataTable tableParams;
    private ActionItem actionCreateScanConfig;
    private ActionItem actionCreateScanConfigFolder;
    // Events
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    /**
     * These commands are compared in actionPerformed and are carried by the items built in the
     * constructor, which have this node as listener.
     */
    public static final String EVENT_CREATE_ENTRY = "create_entry";
}
