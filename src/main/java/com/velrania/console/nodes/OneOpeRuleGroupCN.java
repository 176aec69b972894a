/*
 * Console tree node for a folder of OpeRule objects: it lists the folder's member folders and
 * rules and offers actions to create subfolders and rules and to open the rule creation and
 * deployment wizards. The constructor records whether the folder is a top node.
 * FinishInitialisation then computes write access, builds the four action items and adds panes, so
 * it must run before GetActionLayer hands those items out. actionPerformed dispatches on the
 * command strings declared below, and the two wizard items re-evaluate the table selection through
 * SetActionEnabled.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.OpRuleCreationWizardPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ListSelectionModel;

/**
 * Represent an OpeRuleGroup
 * 
 */
public class OneOpeRuleGroupCN extends ObjectRelatedsetConsoleNode
{
    /**
     * Attribute pane for the folder, created only for folders that are not top nodes and otherwise
     * left null.
     */
    private ConsolePaneDataTable tableParams;
    /**
     * Set once in the constructor; a top-node folder gets no general attribute tab.
     */
    private boolean fIsTopNode = false;
    /**
     * Write access on this folder, computed in FinishInitialisation; until then it is false, which
     * keeps the creation wizard out of the action layer.
     */
    private boolean fManage   = false;
    
    private ActionItem      actionCreateOpeRule;
    private ActionItem      actionCreateOpeRuleFolder;
    private ActionItem      actionOpRuleCreationWizard;
    private ActionItem 		actionOpRuleDeploymentWizard;
    
    /**
     * Action command strings; each ActionItem below carries one, and actionPerformed matches them
     * with equals.
     */
    public static final String EVENT_CREATE_FOLDER            = "create_folder";
    public static final String EVENT_CREATE_ENTRY             = "create_entry";
    public static final String EVENT_OPRULECREATION_WIZARD    = "event_oprulecreation_wizard";
    public static final String EVENT_OPRULEDEPLOYMENT_WIZARD  = "event_opruledeployment_wizard";

    /**
     * Create a new OpeRuleGroup node
     * @param name
     * @param objectId
     * @param console
     */
    public OneOpeRuleGroupCN(String name, Integer objectId, ConsoleNodeServices console)
    {
        // Members are read through the named persistency relation: subfolders come through the
        // children relation and rules are the member entries; the node's own type is the rule
        // folder.
        super(name, "Persistency.OneOpeRuleGroup.members", 
                console, Handler.OBJECTTYPE_OPERULE_FOLDER,
                objectId, Handler.OBJECTTYPE_OPERULE_FOLDER, Handler.DB_RELATION_CHILDREN, 
                Handler.OBJECTTYPE_OPERULE, null);

        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_OPERULE_FOLDER, objectId);
    }

    // Wizard actions are only enabled when at most one row is selected and it is not a folder
    private void SetActionEnabled(ActionItem item)
    {
        Vector selected = GetTargetTable().GetSelectedRows();
        
        // Example: two selected rows disable the item whatever their types.
        if (selected != null && selected.size() > 1)
        {
            item.setEnabled(false);
            return;
        }
        
        // With exactly one row, its object type decides; an empty or null selection leaves the
        // item enabled, and the deployment wizard then opens without a preselected rule.
        if (selected != null && selected.size() > 0)
        {
            int index = (Integer)selected.elementAt(0);
            String objectType = GetTargetTable().GetRowObjectType(index);

            if (objectType.equals(Handler.OBJECTTYPE_OPERULE_FOLDER))
            {
                item.setEnabled(false);
                return;
            }
        }
        
        item.setEnabled(true);
    }

    public Vector GetActionLayer(int nLayer)
    {
        // Extends the inherited actions, starting from an empty Vector when the parent returns
        // null.
        Vector result = super.GetActionLayer(nLayer);
        if (result == null)
            result = new Vector();
        // Items are added only to the tree's misc zone, or to the table's misc zone while the
        // children table is the selected pane.
        if (nLayer == DynamicActions.ZONE_JTREE_MISC || 
            (nLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable()))
        {
            result.add(actionCreateOpeRule);
            result.add(actionCreateOpeRuleFolder);            
            
			// The creation wizard needs write access plus both the assign and manage capabilities,
			// while the deployment wizard needs only assign. Example: a user with assign but
			// without manage sees only the deployment wizard.
			if( fManage && CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_OPRULEASSIGN) &&
			    CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_OPRULEMANAGE))
			{
				result.add(actionOpRuleCreationWizard);
			}
			
			if (CheckCapabilitiesRights.CheckCapability(GetConsole(),Handler.DB_CAPABILITY_OPRULEASSIGN))
			{
			    result.add(actionOpRuleDeploymentWizard);
			}
        }

        return result;
    }

    public String GetOnlineHelpID()
    {
        return "ors/or_knowhow";
    }

    public void FinishInitialisation()
    {
        // Set before super.FinishInitialisation runs, with propagation switched on.
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_OPRULES_";
        m_fPropagateMetricsIdentifier = true;

        fManage = ObjectTools.CheckAdminAccess(GetObjectId(), 
                Handler.OBJECTTYPE_OPERULE_FOLDER, GetConsole(),
                Handler.CAPOPERATION_WRITE);

        // This item carries the folder-creation label and EVENT_CREATE_FOLDER, so it creates a
        // subfolder; the next item creates a rule.
        actionCreateOpeRule = new ActionItem( "_ACTION_CREATE_OPRULEFOLDER_", 
                "_TOOLTIP_CREATE_OPRULEFOLDER_", "menus/folder_create.png",
                EVENT_CREATE_FOLDER, this, 1);
        
        actionCreateOpeRuleFolder = new ActionItem( "_ACTION_CREATE_OPRULE_", 
                "_TOOLTIP_CREATE_OPRULE_", "or/oprules_create.gif",
                EVENT_CREATE_ENTRY, this, 1);
        
        // Both wizard items override selection handling to call SetActionEnabled, passing the item
        // itself, so their enabled state follows the selection rules defined above.
        actionOpRuleCreationWizard = new ActionItem("_ACTION_WIZARD_OPRULECREATION_",
                            "_TOOLTIP_WIZARD_OPRULECREATION_", "or/oprules_createwizard.gif",
                            EVENT_OPRULECREATION_WIZARD, this, 1)
        {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                OneOpeRuleGroupCN.this.SetActionEnabled(this);	
            }
        };
        
        actionOpRuleDeploymentWizard = new ActionItem("_ACTION_WIZARD_OPRULEDEPLOYMENT_",
                                                 "_TOOLTIP_WIZARD_OPRULEDEPLOYMENT_", "or/oprules_deploywizard.gif",
                                                 EVENT_OPRULEDEPLOYMENT_WIZARD, this, 1)
        {
            public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected)
            {
                OneOpeRuleGroupCN.this.SetActionEnabled(this);	
            }
        };

        // Top-node folders get no general tab; other folders get the attribute table at tab
        // position 0.
        if( !fIsTopNode )
        {
            tableParams = new DataTableCollection(GetObjectId(),
                Handler.OBJECTTYPE_OPERULE_FOLDER, GetConsole(), "PersistencyAttributCN", true)
            {
            };
            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }

        // Runs after the general pane is inserted at index 0 and before the security rights panel
        // is appended.
        super.FinishInitialisation();

        AddSecurityRightsPanel(GetObjectId(),GetObjectType(),GetConsole(),"");
    }

    public String GetObjectType()
    {
        return Handler.OBJECTTYPE_OPERULE_FOLDER;
    }

    public ConsoleNode InstantiateEntry(String name,
        String objectType, Integer objectId)
    {
        // Folder-typed children become nested group nodes that keep their id; every other type
        // becomes a rule node, which receives only the name.
        if (objectType.equals(Handler.OBJECTTYPE_OPERULE_FOLDER))
            return new OneOpeRuleGroupCN(name, objectId, GetConsole());
        return new OneOpeRuleCN(name, GetConsole());
    }

    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getActionCommand().equals(EVENT_CREATE_FOLDER))
        {
            // The new subfolder is linked through the direct-subgroups relation, and a new rule
            // (below) through direct members; both are created under this folder's id and shown in
            // the children table.
            ObjectTools.CreateBasicObject("_DB_NEW_ORFOLDER_", Handler.OBJECTTYPE_OPERULE_FOLDER,
                Handler.OBJECTTYPE_OPERULE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
        }
        else if (ev.getActionCommand().equals(EVENT_CREATE_ENTRY ))
        {
            ObjectTools.CreateBasicObject( "_DB_NEW_OR_", Handler.OBJECTTYPE_OPERULE,
                Handler.OBJECTTYPE_OPERULE_FOLDER, GetObjectId(), Handler.DB_RELATION_DIRECTMEMBERS, GetConsole(), GetChildrenTable());
        }
        else if (ev.getActionCommand().equals(EVENT_OPRULECREATION_WIZARD))
        {
            OpRuleCreationWizardPopup creationPopup = new OpRuleCreationWizardPopup(GetConsole(),GetObjectId(),true);
            creationPopup.setVisible(true);
            // The rule name is read once setVisible returns; a null or empty name ends the flow
            // without offering deployment.
            String newOpRuleName = creationPopup.GetOpRuleName();
            if(newOpRuleName != null && !newOpRuleName.isEmpty())
            {
                // The deployment wizard opens only on an explicit yes, prefilled with the newly
                // created rule name.
                if(OptionPane.ShowConfirmDialog(GetConsole(),
                                           WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                                           WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"),
                                           OptionPane.QUESTION_MESSAGE) == OptionPane.YES_OPTION)
                {
                    OpRuleDeploymentWizardPopup pop = new OpRuleDeploymentWizardPopup(newOpRuleName,GetConsole(),false);
                    pop.setVisible(true);
                }
            }
        }
        else if (ev.getActionCommand().equals(EVENT_OPRULEDEPLOYMENT_WIZARD))
        {
            // Only the first selected row's name is used; with several rows selected the item is
            // normally disabled by SetActionEnabled.
            Vector selected = GetTargetTable().GetSelectedRows();
            if (selected != null && selected.size() != 0)
            {
                int index = (Integer)selected.elementAt(0);
                String selectedOpRuleName = GetTargetTable().GetRowObjectName(index);

                OpRuleDeploymentWizardPopup pop = new OpRuleDeploymentWizardPopup(selectedOpRuleName,GetConsole(),false);
                pop.setVisible(true);
            }
            else
            {
                // With no selection the wizard opens without a rule name.
                OpRuleDeploymentWizardPopup pop = new OpRuleDeploymentWizardPopup(GetConsole(),false);
                pop.setVisible(true);
            }	    	
        }
        else
        {
            // Unrecognised commands are passed to the parent node's handler.
            super.actionPerformed(ev);
        }
    }
}
