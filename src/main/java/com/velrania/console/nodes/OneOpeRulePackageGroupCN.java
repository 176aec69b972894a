/*
 * Backs a console tree node for a folder of package objects, whose children table lists subfolders
 * and packages. The constructor records whether this folder is the console's top package folder
 * and whether the user may manage packages. Those two flags then drive the rest: GetActionLayer
 * offers create-folder, packaging-wizard and deployment-wizard actions, and FinishInitialisation
 * adds a hard-coded top-level child for the top folder or a General attributes pane otherwise.
 * actionPerformed runs the chosen action, and the packaging wizard can chain into rule creation
 * and deployment. InstantiateEntry turns each listed row into a nested folder node or a package
 * node.
 */
package com.velrania.console.nodes;

import com.velrania.console.datatable.ConsolePaneDataTable;
import com.velrania.console.datatable.DataTableCollection;
import com.velrania.console.popup.OpRuleCreationWizardPopup;
import com.velrania.console.popup.OpRuleDeploymentWizardPopup;
import com.velrania.console.popup.SoftwarePackagingWizardPopup;
import com.velrania.console.utils.ActionItem;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DynamicActions;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.WidgetLocale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;

public class OneOpeRulePackageGroupCN extends ObjectRelatedsetConsoleNode {

    private String               strLabel;
    private ConsolePaneDataTable tableParams;

    public OneOpeRulePackageGroupCN(String strLabel, Integer integerObjectId, ConsoleNodeServices consoleNode) {
        // The base related-set node lists objects of type OBJECTTYPE_OPPKG linked to this folder
        // by DB_RELATION_CHILDREN; the folder type is passed both as the node's own type and as
        // the related-set owner type.
        super(strLabel, "Persistency.OneOpeRulePackageGroup.members", consoleNode, Handler.OBJECTTYPE_OPPKG_FOLDER, integerObjectId, Handler.OBJECTTYPE_OPPKG_FOLDER,
                Handler.DB_RELATION_CHILDREN, Handler.OBJECTTYPE_OPPKG, null);

        this.strLabel = strLabel;

        // Field initialisers at the bottom run right after super returns, so these assignments
        // replace their false defaults. fIsTopNode later gates the deployment action and picks the
        // FinishInitialisation branch.
        fIsTopNode = GetConsole().IsTopNode(Handler.OBJECTTYPE_OPPKG_FOLDER, integerObjectId);
        // The capability is checked once here, and the result is handed to every package child
        // built by InstantiateEntry.
        fManagePkg = CheckCapabilitiesRights.CheckCapability(GetConsole(), Handler.DB_CAPABILITY_PACKAGEMANAGE);

    }

    // ///////////////////////////////////////////////////////////////////////////////
    //
    // Base methods
    //
    // ///////////////////////////////////////////////////////////////////////////////

    public Vector GetActionLayer(int typeActionLayer) {
        Vector actionLayer = super.GetActionLayer(typeActionLayer);

        // The base class may supply no actions for this zone, so an empty vector is used instead
        // and the additions below still work.
        if (actionLayer == null) {
            actionLayer = new Vector();
        }

        // The folder actions appear in the tree's misc menu, and in the table's misc zone only
        // while the children table is the selected pane.
        if ((typeActionLayer == DynamicActions.ZONE_JTREE_MISC) || (typeActionLayer == DynamicActions.ZONE_TABLE_MISC && GetSelectedPane() == GetChildrenTable())) {
            ActionItem actionItem;

            // Create Folder
            actionItem = new ActionItem("_ACTION_CREATE_PACKAGEFOLDER_", "_TOOLTIP_CREATE_PACKAGEFOLDER_", "menus/folder_create.png", EVENT_CREATE_FOLDER, this, 1);
            actionLayer.add(actionItem);

            // Packaging wizard
            actionItem = new ActionItem("_ACTION_WIZARD_SOFTWAREPACKAGING_", "_TOOLTIP_WIZARD_SOFTWAREPACKAGING_", "device/packager/package_createwizard.gif",
                    EVENT_SOFTWAREPACKAGING_WIZARD, this, 1) {
                // The selection is ignored. The wizard is enabled only when the console holds all
                // three of PACKAGEASSIGN, PACKAGEMANAGE and DEVICEREAD.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    boolean isEnabled = false;

                    if (CheckCapabilitiesRights.CheckCapability(OneOpeRulePackageGroupCN.this.GetConsole(), Handler.DB_CAPABILITY_PACKAGEASSIGN)
                            && CheckCapabilitiesRights.CheckCapability(OneOpeRulePackageGroupCN.this.GetConsole(), Handler.DB_CAPABILITY_PACKAGEMANAGE)
                            && CheckCapabilitiesRights.CheckCapability(OneOpeRulePackageGroupCN.this.GetConsole(), Handler.DB_CAPABILITY_DEVICEREAD)) {
                        isEnabled = true;
                    } else {
                        isEnabled = false;
                    }
                    setEnabled(isEnabled);
                }
            };
            actionLayer.add(actionItem);

            // Package deployment wizard
            actionItem = new ActionItem("_ACTION_WIZARD_PACKAGEDEPLOYMENT_", "_TOOLTIP_WIZARD_PACKAGEDEPLOYMENT_", "device/packager/package_deploywizard.gif",
                    EVENT_PACKAGEDEPLOYMENT_WIZARD, this, 1) {
                // Enabled only on the top folder, with at most one selected row, and that row must
                // not be a folder. For example, two selected rows disable it, and one selected
                // subfolder row disables it. No selection enables it, and the wizard then opens
                // without a preset package.
                public void SetEnabledAccordingToSelection(ListSelectionModel selModel, int iSelectedIndex, int cItemSelected) {
                    // Command is only active when the node is a top node
                    if (fIsTopNode == false) {
                        setEnabled(false);
                        return;
                    }
                    // check the row
                    Vector selectedIndices = OneOpeRulePackageGroupCN.this.GetTargetTable().GetSelectedRows();

                    if (selectedIndices != null && selectedIndices.size() > 1) {
                        setEnabled(false);
                        return;
                    }

                    if (selectedIndices != null && selectedIndices.size() > 0) {
                        // Row for deploy has to be a deployable entry
                        int rowIndex = ((Integer) selectedIndices.elementAt(0)).intValue();
                        String type = OneOpeRulePackageGroupCN.this.GetTargetTable().GetRowObjectType(rowIndex);

                        if (type.equals(Handler.OBJECTTYPE_OPPKG_FOLDER)) {
                            setEnabled(false);
                            return;
                        }
                    }

                    setEnabled(true);
                }
            };
            actionLayer.add(actionItem);
        }

        return actionLayer;
    }

    public String GetOnlineHelpID() {
        return "swd/swd_con_knowhow";
    }

    public Component NodeSelected() {
        return super.NodeSelected();
    }

    public void NodeDeselected() {
        super.NodeDeselected();
    }

    public void ReloadBaseTable() {
        super.ReloadBaseTable();
    }

    /**
     * Finish the initialisation of the Node
     * <p/>
     * Create the children nodes and add it to the tree
     */
    public void FinishInitialisation() {
        // Setting the propagate flag lets nodes below this one share the packages metrics
        // identifier.
        m_strMetricsIdentifier = "_METRICSIDENTIFIER_PACKAGES_";
        m_fPropagateMetricsIdentifier = true;

        // The top folder gets a fixed PackagerTopLevelCN child, keyed on the name attribute. Every
        // other folder instead shows its own attributes in a General pane at tab index 0.
        if (fIsTopNode) {
            Vector vect = new Vector();
            vect.add(new PackagerTopLevelCN(GetConsole(), GetObjectId()));
            SetHardCodedNodes(vect, "_DB_ATTR_NAME_");
        } else {
            // Add the parameters table
            tableParams = new DataTableCollection(GetObjectId(), Handler.OBJECTTYPE_OPPKG_FOLDER, GetConsole(), "PersistencyAttributCN", true) {
            };

            AddPane(tableParams, "_TABNAME_GENERAL_", 0);
        }

        // Node-specific panes and hard-coded children are set up before the base class finishes
        // initialising. The security-rights panel is added last.
        super.FinishInitialisation();
        AddSecurityRightsPanel(GetObjectId(), GetObjectType(), GetConsole(), "");
    }

    public String GetObjectType() {
        return Handler.OBJECTTYPE_OPPKG_FOLDER;
    }

    public ConsoleNode InstantiateEntry(String strName, String strObjectType, Integer integerObjectId) {
        // A folder row becomes another instance of this class with its object id. Any other type
        // becomes a package node, which receives the name and fManagePkg but not the id.
        if (strObjectType.equals(Handler.OBJECTTYPE_OPPKG_FOLDER)) {
            return new OneOpeRulePackageGroupCN(strName, integerObjectId, GetConsole());
        } else {
            return new OneOpeRulePackageCN(strName, fManagePkg, GetConsole());
        }
    }

    /**
     * Handler for events
     *
     * @param e Action Event
     */
    public void actionPerformed(ActionEvent e) {
        GetChildrenTable().GetSelectedRows();

        if (e.getActionCommand().equals(EVENT_CREATE_FOLDER)) {
            // The new subfolder is created under this folder's id with the DIRECTSUBGROUPS
            // relation, and the children table is passed along to the helper.
            ObjectTools.CreateBasicObject("_DB_NEW_PKGFOLDER_", Handler.OBJECTTYPE_OPPKG_FOLDER, Handler.OBJECTTYPE_OPPKG_FOLDER, GetObjectId(),
                    Handler.DB_RELATION_DIRECTSUBGROUPS, GetConsole(), GetChildrenTable());
        } else if (e.getActionCommand().equals(EVENT_SOFTWAREPACKAGING_WIZARD)) {
            SoftwarePackagingWizardPopup packagingWizard = new SoftwarePackagingWizardPopup(GetConsole());
            packagingWizard.setVisible(true);

            // Parameters and the reference flag are read only after setVisible returns.
            Hashtable htbParams = packagingWizard.GetPackageParams();
            boolean isReference = packagingWizard.IsReference();

            // The follow-up steps run only when the wizard produced parameters and the package is
            // not a reference.
            if (htbParams != null && !isReference) {
                JPanel jpConfirm = new JPanel(new BorderLayout());
                // Both radio buttons sit in one ButtonGroup, so exactly one is selected, and
                // Create starts selected.
                JRadioButton jrbCreate = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_OPRULE_CREATE_"));
                jrbCreate.setSelected(true);
                JRadioButton jrbDeploy = new JRadioButton(" " + WidgetLocale.Lookup("_LABEL_PACKAGE_DEPLOY_"));

                jpConfirm.add(jrbCreate, BorderLayout.NORTH);
                jpConfirm.add(jrbDeploy, BorderLayout.SOUTH);
                jpConfirm.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED));

                ButtonGroup bgChoice = new ButtonGroup();
                bgChoice.add(jrbCreate);
                bgChoice.add(jrbDeploy);
                int response = OptionPane.ShowConfirmPanelDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"),
                        WidgetLocale.Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHNEXTSTEP_"), jpConfirm);

                if (response == OptionPane.YES_OPTION) {
                    // The rule wizard is built for the top rule folder and linked to that folder
                    // before it is shown, so the Deploy choice can use it without ever displaying
                    // it.
                    OpRuleCreationWizardPopup oprWizard = new OpRuleCreationWizardPopup(htbParams, GetConsole(), GetConsole().GetTopNodeId(
                            Handler.OBJECTTYPE_OPERULE_FOLDER), false);

                    oprWizard.CreateRelationWithParentFolder();

                    if (jrbCreate.isSelected()) {
                        oprWizard.setVisible(true);
                    }

                    String strPkgName = oprWizard.GetOpRuleName();

                    // An empty or null rule name stops the chain here.
                    if ((strPkgName != null) && !strPkgName.equals("")) {
                        if (jrbCreate.isSelected()) {
                            response = OptionPane.ShowConfirmDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_CONFIRMATION_"), WidgetLocale
                                    .Lookup("_MESSAGEBOX_WIZARD_PROCEEDWITHOPRULEDEPLOYMENT_"), OptionPane.QUESTION_MESSAGE);
                        }

                        if (response == OptionPane.YES_OPTION) {
                            new OpRuleDeploymentWizardPopup(strPkgName, GetConsole(), true).setVisible(true);
                        }
                    }
                }

            }

        } else if (e.getActionCommand().equals(EVENT_PACKAGEDEPLOYMENT_WIZARD)) {
            // Deployment wizard
            Vector selectionList = GetTargetTable().GetSelectedRows();
            // Deployment uses the target table. With no selection the wizard opens unseeded;
            // otherwise it is seeded with the first selected row's object name.
            if (selectionList == null || selectionList.size() == 0) {

                new OpRuleDeploymentWizardPopup(GetConsole(), true).setVisible(true);
            } else {

                int rowIndex = ((Integer) selectionList.elementAt(0)).intValue();
                String strRowPackagedeploy = GetTargetTable().GetRowObjectName(rowIndex);

                new OpRuleDeploymentWizardPopup(strRowPackagedeploy, GetConsole(), true).setVisible(true);

            }

        } else {
            // Commands not handled here fall through to the base related-set node.
            super.actionPerformed(e);
        }
    }

    private boolean                          fIsTopNode                           = false;
    private boolean                          fManagePkg                           = false;

    public static final String               EVENT_CREATE_FOLDER                  = "create_folder";
    public static final String               EVENT_SOFTWAREPACKAGING_WIZARD       = "event_softwarepackaging_wizard";
    public static final String               EVENT_PACKAGEDEPLOYMENT_WIZARD       = "event_packagedeployment_wizard";

}
