package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.RolloutWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * the OneRolloutGroupCN class is a node for the console's node tree :<ul>
 * <li>the class inherits the ObjectRelatedsetConsoleNode abstract console, to
 * derive the ConsoleNode class</li>
 * <li>the node is linked to a rollout folder object</li>
 * <li>the node then inherits the capabilities to manage the rollout objects</li></ul><br>
 * the class contains the following functionalities :<br>
 * <li>specification of specific actions for the top node</li>
 * <li>management of one rollout group</li>
 * <li>management of security rights for the group</li> <li>definition of the
 * children nodes for the node</li>
 */
public class OneRolloutGroupCN extends ObjectRelatedsetConsoleNode {
    /**
     * constructor<br>
     * <li>the children of the node are the sub folders and the rollouts of the
     * folder</li>
     * <li>the node can either be the top node of the rollout folders, or not</li>
     * 
     * @param consoleNodeName
     *            name of the console node
     * @param consoleRelation
     *            id of the rollout folder linked to the node
     * @param consoleNodeService
     *            reference node object for the console
     * @param topNode
     *            true if the node shows the "general" pane
     */
    public OneRolloutGroupCN(final String consoleNodeName, final Integer consoleRelation,
            final ConsoleNodeServices consoleNodeService, final boolean topNode) {
        // The members table lists children of this rollout folder. Sub-folders and rollouts both
        // appear as entries, and each is turned into a node by InstantiateEntry.
        super(consoleNodeName, "Persistency.OneRolloutGroup.members", consoleNodeService,
                Handler.OBJECTTYPE_ROLLOUT_FOLDER, consoleRelation, Handler.OBJECTTYPE_ROLLOUT_FOLDER,
                Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_ROLLOUT, null);
        // The caller decides whether the General pane is shown. InstantiateEntry always passes
        // true for sub-folders, so only the code that builds the root folder node can hide it.
        fHasGeneral = topNode;
        iGroupId = consoleRelation;
        // This is computed from the console, separately from the topNode argument. It alone
        // decides whether FinishInitialisation adds the rollout server node.
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_ROLLOUT_FOLDER, iGroupId);

        actionRolloutFolder = new ActionItem("_ACTION_CREATE_ROLLOUTFOLDER_",
                "_TOOLTIP_CREATE_ROLLOUTFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this,
                1);
        actionRollout = new ActionItem("_ACTION_CREATE_ROLLOUTCONFIG_",
                "_TOOLTIP_CREATE_ROLLOUTCONFIG_", "rollout/rollout_create.gif", EVENT_CREATE_ENTRY, this,
                1);
        actionRolloutWizard = new ActionItem("_ACTION_WIZARD_ROLLOUT_", "_TOOLTIP_WIZARD_ROLLOUT_",
                "rollout/rollout_createwizard.gif", EVENT_WIZARD, this, 1);
    }

    /**
     * On layer 6, and on layer 9 only while the children table is the selected pane, the two
     * creation items are appended after the parent's items. A null from the parent becomes an
     * empty vector, so the result is never null.
     */
    public Vector GetActionLayer(final int iLayer) {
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
            vectActions.add(actionRolloutFolder);
            vectActions.add(actionRollout);
            // The wizard item also needs write admin access on this folder and all three rollout
            // capabilities: execute, populate and schedule. If any one check fails, the item is
            // hidden while plain creation stays available.
            if (ObjectTools.CheckAdminAccess(GetObjectId(), Handler.OBJECTTYPE_ROLLOUT_FOLDER, GetConsole(),
                    Handler.CAPOPERATION_WRITE)
                    && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTEXECUTE)
                    && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTPOPULATE)
                    && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                            Handler.DB_CAPABILITY_ROLLOUTSCHEDULE)) {
                vectActions.add(actionRolloutWizard);
            }
        }
        // End
        return vectActions;
    }

    public String GetOnlineHelpID() {
        return "rollout/con_rollouts";
    }

    /**
     * Order matters. The hard-coded nodes and the General pane, passed position 0, are set before
     * super.FinishInitialisation runs, and the security rights panel is added only after it.
     */
    public void FinishInitialisation() {
        // Assign rollout server if top node and enough capabilities
        if (fIsTopNode && CheckCapabilitiesRights.CheckCapability(GetConsole(),
                Handler.DB_CAPABILITY_DEVICEREAD)) {
            // Init
            Vector vectNode = new Vector();
            // The rollout server node is added only under the top rollout folder and only for
            // users holding the device read capability.
            vectNode.add(new RolloutServerCN(GetConsole()));
            // Create
            SetHardCodedNodes(vectNode, "_DB_ATTR_NAME_");
        }
        // Handle parameters if any
        if (fHasGeneral) {
            // Parameter
            tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_ROLLOUT_FOLDER,
                    GetConsole(), "PersistencyAttributCN", true);
            // Position 0 is passed so General is placed ahead of the panes the parent adds.
            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }
        // Handle
        super.FinishInitialisation();
        // Add security rights
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    /**
     * Commands not handled here are forwarded to the parent, so its own actions keep working.
     */
    public void actionPerformed(final ActionEvent evt) {
        // Handle
        if (evt.getActionCommand().equals(EVENT_CREATE_FOLDER)) {
            // A new sub-folder is linked as a direct subgroup of this folder. A new rollout uses
            // the direct members relation.
            ObjectTools.CreateBasicObject("_DB_NEW_ROLLOUTFOLDER_", Handler.OBJECTTYPE_ROLLOUT_FOLDER,
                    Handler.OBJECTTYPE_ROLLOUT_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS,
                    GetConsole(), GetChildrenTable());

        } else if (evt.getActionCommand().equals(EVENT_CREATE_ENTRY)) {
            ObjectTools.CreateBasicObject("_DB_NEW_ROLLOUT_", Handler.OBJECTTYPE_ROLLOUT,
                    Handler.OBJECTTYPE_ROLLOUT_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS,
                    GetConsole(), GetChildrenTable());
        } else if (evt.getActionCommand().equals(EVENT_WIZARD)) {
            // The wizard receives this folder's id, so the rollout it creates belongs to this
            // group.
            new RolloutWizardPopup(GetConsole(), true, GetObjectId()).setVisible(true);
        } else {
            super.actionPerformed(evt);
        }
    }

    /**
     * Any type other than the rollout folder type is built as a single rollout node. Sub-folders
     * always get the General pane.
     */
    public ConsoleNode InstantiateEntry(final String strName, final String strObjectType,
            final Integer iObject) {
        if (strObjectType.equals(Handler.OBJECTTYPE_ROLLOUT_FOLDER)) {
            return new OneRolloutGroupCN(strName, iObject, GetConsole(), true);
        } else {
            return new OneRolloutCN(strName, iObject, GetConsole());
        }
    }

    /**
     * gets the type of the object linked to the node. Overridden method so that
     * the security panel is used
     * 
     * @return the object type, i.e. the object folder which makes the rollout
     *         group
     */
    public String GetObjectType() {
        // This fixed folder type is what the security rights panel and the admin access checks run
        // against.
        return Handler.OBJECTTYPE_ROLLOUT_FOLDER;
    }

    /** true if the node is the top node of the rollout folders */
    private boolean fIsTopNode = false;
    /** reference to the object's general, if required */
    private ConsolePaneDataTable tableParams;
    /** "create rollout folder" action from the context menu */
    private ActionItem actionRolloutFolder;
    /** "create rollout" action from the context menu */
    private ActionItem actionRollout;
    /** "create rollout with wizard" action from the context menu */
    private ActionItem actionRolloutWizard;
    /** true if the node shows "general" in addition to the genealogical item */
    private boolean fHasGeneral;
    /** id of the folder which makes the rollout group */
    private Integer iGroupId;
    /** "create rollout folder" identifier for the action item */
    public static final String EVENT_CREATE_FOLDER = "create_folder";
    /** "create rollout" identifier */
    public static final String EVENT_CREATE_ENTRY = "create_entry";
    /** "create rollout with wizard" identifier */
    public static final String EVENT_WIZARD = "wizard";
}
