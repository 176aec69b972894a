/*
 * Runs a dialog where the user names an alert and picks either a compliance rule or a device group
 * assigned to one, from a tree that fills itself in as nodes are selected, and then sends that
 * choice to the agent. The constructor sets the window title from the assignment id and calls
 * CreateAndPlaceObjects, which lays out a note, a name field and a tree whose root is the
 * compliance-rule folder top node. The tree's selection listener loads a node's children once,
 * through GetSubGroups, GetAssignedDeviceGroups or fixed label nodes, and enables OK only for
 * selectable nodes. When editing, the tree is walked down the rule's name path to reselect the
 * earlier choice; when adding, a suggested alert name is fetched. OkClicked sends the name, the
 * rule id and the optional group and assignment ids in one add-alert action.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Keeps the ids and names passed in by the caller; tree, treeModel and RootNode are built once in
 * CreateAndPlaceObjects and are then read by the selection listener and by OkClicked.
 */
public class ComplianceAlertParamsPopup extends PopupBase implements ActionListener {
    private ConsoleNodeServices consoleServices;
    private AgentXmlProxy agent;
    /**
     * A nonzero value means an existing assignment is being edited, and zero or null means a new
     * alert is being added. This decides the title, the initial tree selection and whether the
     * assignment id goes into the add-alert request.
     */
    private Integer iAssignID = new Integer(0);
    private Integer iCRuleId = new Integer(0);
    /**
     * This field is not reassigned in this class, so it only seeds the name field with empty text
     * before the edit or add branch writes the real name.
     */
    private String strChartName = "";
    private String strIcon = "";
    private String strAlertName = "";
    private String strGroupName = "";
    private JTextField textName;
    public JTree tree;
    /**
     * Set only when the console's top-node table has a compliance-rule folder entry; otherwise it
     * is still null when the tree model is built.
     */
    private WinPopupTreeNode RootNode;
    private DefaultTreeModel treeModel;

    public ComplianceAlertParamsPopup(ConsoleNodeServices consoleServices, Integer crulId, String atlName, String grpName, Integer assignId) {
        // The title is chosen before any field is set. For example, assignId 7 gives the
        // properties title, while null or 0 gives the add-alert title.
        super(assignId != null && assignId.intValue() != 0 ? WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_") : WidgetLocale.Lookup("_WINTITLE_ADDALERT_POPUP_"), consoleServices);
        this.consoleServices = consoleServices;
        iCRuleId = crulId;
        strAlertName = atlName;
        strGroupName = grpName;
        iAssignID = assignId;
        // This proxy is cached for GetSubGroups, GetAssignedDeviceGroups and OkClicked.
        agent = this.consoleServices.GetAgentProxy();
        AddBalloonTipButton();
        // Builds the components and may already query the agent or show a warning dialog; pack
        // below sizes the window from what this call adds.
        CreateAndPlaceObjects();
        setPreferredSize(new Dimension(500, 500));
        setResizable(false);
        pack();
        CenterWindow();
    }

    class WinPopupRenderer extends DefaultTreeCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            // The superclass call sets the text, colours and selection look first; the icon is
            // then replaced with the one named by the node's strIcon. Every tree value is cast to
            // WinPopupTreeNode, so the model must hold only nodes of that type.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            WinPopupTreeNode calledNode = (WinPopupTreeNode) value;
            setIcon(IconTable.LoadImageIcon(calledNode.strIcon));
            return this;
        }
    }

    public static final String EVENT_CHANGESTYLE = "event_changestyle";
    public static final String EVENT_CHANGETYPE = "event_changetype";

    /**
     * Lays out three grid rows (the note, then the name label and field, then the tree) and then
     * sets up the initial selection and name for edit or add mode.
     */
    protected void CreateAndPlaceObjects() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();

        constr.gridx = 0;
        constr.gridy = 0;
        constr.gridwidth = 2;
        constr.fill = GridBagConstraints.BOTH;
        constr.anchor = GridBagConstraints.NORTHWEST;
        constr.insets = new Insets(5, 10, 5, 5);
        // Wrapping the text in html makes the label render it as HTML; gridwidth 2 lets it span
        // both columns.
        panel.add(new JLabel("<html>" + WidgetLocale.Lookup("_POPUP_ADDALERT_NOTE_") + "</html>"), constr);

        JLabel labelName = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
        labelName.setIconTextGap(4);
        labelName.setIcon(IconTable.LoadImageIcon(strIcon));
        // The second row splits into a label column and a field column.
        constr.gridy++;
        constr.gridwidth = 1;
        constr.fill = GridBagConstraints.HORIZONTAL;
        panel.add(labelName, constr);

        textName = new JTextField();
        textName.setName(Handler.DB_ATTRNAME_GENERAL_NAME);
        new BalloonTip(textName, Handler.DB_ATTRNAME_GENERAL_NAME);

        // The pattern matches text of one or more characters that contains none of / : " * ? < >
        // |.
        DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("^[^/\\:\"*?<>|]+$");
        textName.setDocument(filter);
        // The text is set after setDocument so that it goes into the filtered document rather than
        // the field's default one.
        filter.SetText(strChartName);

        constr.gridx = 1;
        // weightx 1.0 gives the name field all the spare width of its row.
        constr.weightx = 1.0;
        panel.add(textName, constr);

        Hashtable hash = GetConsole().GetHashtableTopNodes();
        if (hash != null) {
            if (hash.containsKey(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)) {
                // Reads the folder's object id and name key from a shallow clone of its entry in
                // the console's top-node table.
                Hashtable hAlertPoliciesTopNode = (Hashtable) ((Hashtable) hash.get(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)).clone();
                Integer iAlertPoliciesId = (Integer) hAlertPoliciesTopNode.get(Handler.DB_PARAM_OBJECTID);
                String strAlertPoliciesName = WidgetLocale.Lookup((String) hAlertPoliciesTopNode.get(Handler.DB_PARAM_OBJECTNAME));
                // The root is not selectable, and its description is the folder type, so selecting
                // it loads its subfolders and rules through GetSubGroups.
                RootNode = new WinPopupTreeNode(iAlertPoliciesId, WidgetLocale.Lookup(strAlertPoliciesName), GetConsole().GetNodeIconForObjectType(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER), Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, false);
            }
        }

        treeModel = new DefaultTreeModel(RootNode);
        tree = new JTree(treeModel);
        tree.setFont(DefaultFontPB);
        // With single selection the OK check below sees at most one selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new WinPopupRenderer());
        JScrollPane treeScroll = new JScrollPane(tree);
        treeScroll.setPreferredSize(new Dimension(200, 150));

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                // Returns early when the selection has been cleared, so there is no node to load
                // or check.
                WinPopupTreeNode selectedNode = (WinPopupTreeNode) tree.getLastSelectedPathComponent();
                if (selectedNode == null)
                    return;
                // Children are loaded lazily the first time a node is selected
                int iChildrensCount = selectedNode.getChildCount();
                // Only a node without children is loaded, so a loaded node is never queried twice.
                // A folder or label whose query gave nothing is queried again each time it is
                // selected.
                if (iChildrensCount == 0) {
                    // The node's description decides what to load: a folder gets subfolders and
                    // rules, a rule gets one Assigned objects label, that label gets a Device
                    // groups label, and Device groups gets the rule's assigned device groups.
                    if (selectedNode.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)) {
                        GetSubGroups(selectedNode, treeModel);
                    } else if (selectedNode.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
                        // The label keeps the rule's iId, so the rule id is carried down to the
                        // Device groups node and then to the query in GetAssignedDeviceGroups.
                        WinPopupTreeNode assignedObjects = new WinPopupTreeNode(selectedNode.iId, WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"), "objects/objects.gif", "_NODENAME_ASSIGNEDOBJECTS_", false);
                        treeModel.insertNodeInto(assignedObjects, selectedNode, selectedNode.getChildCount());


                    } else if (selectedNode.strDescription.equals("_NODENAME_ASSIGNEDOBJECTS_")) {
                        // Without the device-group read capability, Assigned objects stays empty
                        // and the check runs again on each later selection.
                        if (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD)) {
                            WinPopupTreeNode deviceGropus = new WinPopupTreeNode(selectedNode.iId, WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"), "devicegrp/group.gif", "_NODENAME_DEVICEGROUPS_", false);
                            treeModel.insertNodeInto(deviceGropus, selectedNode, selectedNode.getChildCount());
                        }

                    } else if (selectedNode.strDescription.equals("_NODENAME_DEVICEGROUPS_")) {
                        GetAssignedDeviceGroups(selectedNode, treeModel);
                    }
                }
                // OK is enabled only when the selected node is selectable. In this tree only rule
                // nodes and assigned device-group nodes are created with that flag set.
                boolean enable = false;
                TreePath[] items = tree.getSelectionPaths();
                int selectedItems = tree.getSelectionCount();
                for (int i = 0; i < selectedItems; i++) {
                    WinPopupTreeNode calledNode = (WinPopupTreeNode) items[i].getLastPathComponent();
                    if (calledNode.fSelectable) {
                        enable = true;
                        break;
                    }
                }
                SetIsOkButtonEnabled(enable);
            }
        });

        tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));

        constr.gridx = 0;
        constr.gridy++;
        constr.gridwidth = 2;
        // weighty 1.0 gives the tree row all the spare height of the dialog.
        constr.weighty = 1.0;
        constr.fill = GridBagConstraints.BOTH;
        constr.anchor = GridBagConstraints.NORTHWEST;
        panel.add(treeScroll, constr);

        GetPanel().add(panel, BorderLayout.CENTER);

        // Edit mode: fill in the known alert name and reselect the assigned rule, or the device
        // group, in the tree.
        if (iAssignID != null && iAssignID.intValue() != 0) {
            // When the alert name is empty, the field keeps the text it was seeded with.
            if (!strAlertName.isEmpty()) {
                textName.setText(strAlertName);
            }
            AgentXmlProxy agent = consoleServices.GetAgentProxy();
            Hashtable hash2 = new Hashtable();
            hash2.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
            hash2.put(Handler.DB_PARAM_OBJECTID, iCRuleId);
            // Searches for the single compliance rule whose id equals iCRuleId; only the object
            // name field of the first result row is read.
            hash2.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
            hash2.put("IsHierarchy", new Boolean(true));
            Vector vObjectName = new Vector();
            if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, hash2)) {
                // A nonzero latest result leaves vObjectName empty, which leads to the
                // lost-and-found warning below.
                if (agent.GetLatestResult() != 0) {
                    System.out.println("***** FAILED TO FIND OBJECT NODE *****");
                } else {
                    Vector vecValues = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (vecValues != null) {
                        Hashtable hObjectNames = (Hashtable) vecValues.elementAt(0);
                        // The name comes back either as a Vector of names or as a single String; a
                        // single name is put into the one-element vector, so the path-building
                        // step handles both forms.
                        if (hObjectNames.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector) {
                            vObjectName = (Vector) hObjectNames.get(Handler.DB_PARAM_OBJECTNAME);
                        } else {
                            vObjectName.add((String) hObjectNames.get(Handler.DB_PARAM_OBJECTNAME));
                        }
                    }
                }
            }
            if (vObjectName.size() != 0) {
                // Build the path of the assigned rule (and device group) and walk the tree along it
                int cntObjectName = vObjectName.size();
                int cntObjectNameReal = vObjectName.size();
                if (strGroupName.length() != 0) {
                    // Three extra slots hold the Assigned objects label, the Device groups label
                    // and the group name. For example, names [Root, Folder A, Rule X] with group
                    // "Servers" give a path of 6 elements.
                    cntObjectName += 3;
                }
                String[] path = new String[cntObjectName];
                int i = 0;
                for (; i < cntObjectNameReal; i++) {
                    // Names are localized so that they can be compared with each node's toString
                    // during the walk below.
                    path[i] = WidgetLocale.Lookup((String) vObjectName.elementAt(i));
                }
                if (strGroupName.length() != 0) {
                    path[i] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
                    path[i + 1] = WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_");
                    path[i + 2] = strGroupName;
                }
                TreePath cellPath = new TreePath(path);
                // The walk starts at row 0. For each path element it scans the children of the
                // currently selected node and, on a match, extends the selection by that child.
                // Each setSelectionPath fires the listener, which loads the new node's children,
                // so the next element can find them. An element with no matching child leaves the
                // selection where it is.
                tree.setSelectionRow(0);
                for (int j = 0; j < cellPath.getPathCount(); ++j) {
                    String element = cellPath.getPathComponent(j).toString();
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    for (int k = 0; k < node.getChildCount(); k++) {
                        TreeNode child = node.getChildAt(k);
                        if (child.toString().equals(element)) {
                            TreePath curPath = tree.getSelectionPath().pathByAddingChild(child);
                            tree.setSelectionPath(curPath);
                            tree.scrollPathToVisible(curPath);
                        }
                    }
                }
            } else {
                // Selecting the root fires the listener, which loads its children; expandPath then
                // shows them before the warning appears.
                tree.setSelectionRow(0);
                tree.expandPath(tree.getSelectionPath());
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_COMPLIANCERULE_LOSTANDFOUND_"), OptionPane.WARNING_MESSAGE);
            }
        } else {
            // Add mode: select and expand the root as in the branch above, then ask the agent for
            // a suggested name in the console's language preference.
            tree.setSelectionRow(0);
            tree.expandPath(tree.getSelectionPath());
            String strNewAlertName = WidgetLocale.Lookup("_MISC_NEWALERT_");
            AgentXmlProxy agentProxy = consoleServices.GetAgentProxy();
            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_LANGUAGE, consoleServices.GetPreference("Language"));
            if (agentProxy.PerformAction(Handler.DB_ACTNAME_CRULENEWALERTNAME, params)) {
                Vector vNames = agentProxy.GetFieldAsVector(Handler.DB_PARAM_NAME);
                if (vNames != null) {
                    // Only the first returned name is used. If the action fails or returns no
                    // names, the localized default name stays.
                    strNewAlertName = vNames.elementAt(0).toString();
                }
            }
            Object previewLabel = null;
            textName.setText(strNewAlertName);
        }

    }

    /**
     * parentNode is a Device groups label whose iId is the rule id carried down from the rule.
     * Each object related to that rule through the rule-to-device-group relation becomes a
     * selectable device-group node. A failed action or null values add nothing, so the label is
     * queried again the next time it is selected.
     */
    private void GetAssignedDeviceGroups(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {
        Integer parentId = parentNode.iId;
        Hashtable attrs = new Hashtable();
        attrs.put(Handler.DB_PARAM_OBJECTID, parentId);
        attrs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
        attrs.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CRULEDEVICEGROUP);
        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, attrs)) {
            Vector vecFields = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecFields != null) {
                for (int i = 0; i < vecFields.size(); i++) {
                    Hashtable hash = (Hashtable) vecFields.elementAt(i);
                    String strObjectName = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer iId = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
                    String strIcon = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);
                    WinPopupTreeNode objectNode = new WinPopupTreeNode(iId, strObjectName, strIcon, Handler.OBJECTTYPE_DEVICE_GROUP, true);
                    // Appending at the current child count keeps the nodes in the order the agent
                    // returned them.
                    treeModel.insertNodeInto(objectNode, parentNode, parentNode.getChildCount());
                }
            }
        }
    }

    /**
     * Runs two related-object queries on the folder id: direct subgroups are added first as
     * non-selectable folders, then direct members are added as selectable rules, so folders are
     * listed above rules.
     */
    private void GetSubGroups(WinPopupTreeNode parentNode, DefaultTreeModel treeModel) {
        // A node whose text is empty is left without children and no query is made.
        if (parentNode.toString().length() == 0) {
            return;
        }
        Integer parentId = parentNode.iId;
        Hashtable attrs = new Hashtable();
        attrs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER);
        attrs.put(Handler.DB_PARAM_OBJECTID, parentId);
        attrs.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);
        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, attrs)) {
            Vector vecFields = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecFields != null) {
                for (int i = 0; i < vecFields.size(); i++) {
                    Hashtable hash = (Hashtable) vecFields.elementAt(i);
                    Integer iId = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
                    String strObjectName = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
                    String strIcon = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);
                    WinPopupTreeNode objectNode = new WinPopupTreeNode(iId, strObjectName, strIcon, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, false);
                    treeModel.insertNodeInto(objectNode, parentNode, parentNode.getChildCount());
                }
            }
        }
        // The same table is cleared and filled again for the members query; the subgroup results
        // have already been read into the tree.
        attrs.clear();
        attrs.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER);
        attrs.put(Handler.DB_PARAM_OBJECTID, parentId);
        attrs.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);
        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, attrs)) {
            Vector vecFields = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecFields != null) {
                for (int i = 0; i < vecFields.size(); i++) {
                    Hashtable hash = (Hashtable) vecFields.elementAt(i);
                    Integer iId = (Integer) hash.get(Handler.DB_PARAM_OBJECTID);
                    String strObjectName = (String) hash.get(Handler.DB_PARAM_OBJECTNAME);
                    String strIcon = (String) hash.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    boolean selected = true;
                    if (selected) {
                        WinPopupTreeNode objectNode = new WinPopupTreeNode(iId, strObjectName, strIcon, Handler.OBJECTTYPE_COMPLIANCERULE, true);
                        treeModel.insertNodeInto(objectNode, parentNode, parentNode.getChildCount());
                    }
                }
            }
        }
    }

    /**
     * Checks the selection and the name, then sends one add-alert action. The dialog closes after
     * a refresh only when the agent reports success.
     */
    @Override
    protected void OkClicked() {
        WinPopupTreeNode node = (WinPopupTreeNode) tree.getLastSelectedPathComponent();
        // With no selection, or a non-selectable node, a confirm dialog appears: answering yes
        // closes the window without saving, and any other answer leaves it open.
        if (node == null || !node.fSelectable) {
            int res = OptionPane.ShowConfirmDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                    WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_MESSAGE_"), OptionPane.INFORMATION_MESSAGE);
            if (res == OptionPane.YES_OPTION) {
                this.CloseWindow();
            }
            return;

        } else {
            // An empty name shows an error and keeps the dialog open.
            if (textName.getText().isEmpty()) {
                 OptionPane.ShowMessageDialog(consoleServices,
                         WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                         WidgetLocale.Lookup( "_MESSAGEBOX_EMPTY_NAME_"), OptionPane.ERROR_MESSAGE);
                return;
            }
            // Both ids default to 0. A rule node gives its own id as the rule id. A device-group
            // node gives its id as the group id and its parent's id as the rule id; that parent is
            // the Device groups label, which carries the rule id.
            Integer crulId = new Integer(0);
            Integer grpId = new Integer(0);
            if (node.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE)) {
                crulId = node.iId;
            } else if (node.strDescription.equals(Handler.OBJECTTYPE_DEVICE_GROUP)) {
                grpId = node.iId;
                crulId = ((WinPopupTreeNode) node.getParent()).iId;
            }

            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_OBJECTNAME, textName.getText());
            params.put(Handler.DB_PARAM_OBJECTID, crulId);
            // The group and assignment ids are added only when they are positive, so a plain add
            // of a rule carries neither key.
            if (grpId != null && grpId > 0 )
                params.put(Handler.DB_PARAM_GROUPID, grpId);
            if (iAssignID != null && iAssignID > 0)
                params.put(Handler.DB_PARAM_ASSIGNID, iAssignID);
            if (agent.PerformAction(Handler.DB_ACTNAME_CRULEADDALERT, params)) {
                if (agent.GetLatestResult() != 0) {
                    // The nonzero result is shown through a localized key built from it; for
                    // example, result 5 looks up "_ERRORCODE_5_". The dialog stays open.
                    OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                            WidgetLocale.Lookup("_ERRORCODE_" + agent.GetLatestResult() + "_"), OptionPane.INFORMATION_MESSAGE);
                    return;
                }
            } else {
                // The console's proxy has already shown the refused request; the dialog stays
                // open so the user can retry.
                System.out.println("***** FAILED to create an Alert ******");
                return;
            }
        }
        // Reached only after a successful add-alert action: the console's current pane is
        // refreshed and then this dialog closes.
        GetConsole().RefreshCurrentlySelectedPane();
        this.CloseWindow();
    }
}
