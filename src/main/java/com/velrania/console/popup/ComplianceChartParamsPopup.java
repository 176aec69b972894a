/*
 * Shows a dialog for adding a compliance chart to a dashboard or editing one that is already
 * there. The dialog loads the chart's name, auto-name flag and icon from the agent, then builds a
 * tree of compliance-rule folders whose children are fetched from the agent only as each node is
 * selected. Selecting a rule or a device group under a rule enables OK, and if auto-name is on it
 * also fills in the chart name. OK saves changed chart attributes, then creates or updates the
 * dashboard-to-chart relation with the chosen rule and group ids. When a chart is being added,
 * both Cancel and a confirmed empty OK destroy the chart object that was created beforehand.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.BalloonTip;
import com.velrania.console.utils.CheckCapabilitiesRights;
import com.velrania.console.utils.DocumentJTextFieldFilter;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.IntegerWrapper;
import com.velrania.console.utils.ObjectTools;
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

import javax.swing.JCheckBox;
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

public class ComplianceChartParamsPopup extends PopupBase implements ActionListener
{

    /**
     * iChartId must name a chart that already exists on the agent, because its attributes are read
     * here and it is destroyed when adding is abandoned. fEdit picks both the window title and,
     * through fIsEditing, the behaviour of OK, Cancel and the initial selection.
     */
    public ComplianceChartParamsPopup(ConsoleNodeServices servicesIn, Integer iChartId, Integer iDashboardId, Integer iCRuleId, Integer iGroupId, String strGroupName, int iOrder, boolean fEdit)
    {
        super(fEdit ? WidgetLocale.Lookup("_WINTITLE_PROPERTIES_POPUP_") : WidgetLocale.Lookup("_WINTITLE_ADDACHART_POPUP_"), servicesIn);

        consoleServices = servicesIn;

        this.iChartId = iChartId;
        this.iDashboardId = iDashboardId;
        this.iCRuleId = iCRuleId;
        this.iGroupId = iGroupId;
        this.strGroupName = strGroupName;
        iDisplayOrder = iOrder;
        fIsEditing = fEdit;
        agent = consoleServices.GetAgentProxy();

        // Attributes must be loaded before the widgets are built, because the name field, checkbox
        // and label icon take their initial values from strChartName, fAutoName and strIcon.
        GetAttributes();
        CreateAndPlaceObjects();
        iDefaultWidth = 400;
        iDefaultHeight = 500;

        setResizable(false);
        pack();
        CenterWindow();
    }

    protected void GetAttributes()
    {
        // Asks the agent for the attributes of this one chart object, keyed by its id.
        Hashtable params1 = new Hashtable();
        params1.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCECHART);
        params1.put(Handler.DB_PARAM_OBJECTID, iChartId);

        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, params1))
        {
            Vector chartattributes = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            // Only the first result row is read. If the action fails or returns no rows, the field
            // defaults ("" and false) stay in place.
            if (chartattributes != null)
            {
                Hashtable chartvalues = (Hashtable)chartattributes.elementAt(0);
                strChartName = (String)chartvalues.get(Handler.DB_ATTRNAME_GENERAL_NAME);
                fAutoName = (Boolean)chartvalues.get(Handler.DB_ATTRNAME_AUTONAME);
                strIcon = (String)chartvalues.get(Handler.DB_ATTRNAME_GENERAL_LARGEICON);
            }
        }
    }

    protected void CreateAndPlaceObjects()
    {
        AddBalloonTipButton();

        JPanel mainpanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.gridx = 0;
        constraints1.gridy = 0;
        constraints1.fill = GridBagConstraints.HORIZONTAL;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        constraints1.insets = new Insets(5, 10, 5, 5);
        JLabel namelabel = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_GENERAL_NAME));
        namelabel.setIconTextGap(4);
        namelabel.setIcon(IconTable.LoadImageIcon(strIcon));
        namelabel.setMinimumSize(new Dimension(150, 50));
        mainpanel.add(namelabel, constraints1);

        textName = new JTextField();
        textName.setName(Handler.DB_ATTRNAME_GENERAL_NAME);
        new BalloonTip(textName, Handler.DB_ATTRNAME_GENERAL_NAME);
        // The pattern accepts only non-empty text that contains none of the characters / \ : " * ?
        // < > |. The text is set through the filter after it is installed, so the initial name is
        // placed in the filtered document.
        DocumentJTextFieldFilter filter = new DocumentJTextFieldFilter("^[^/\\:\"*?<>|]+$");
        textName.setDocument(filter);
        filter.SetText(strChartName);
        constraints1.gridx = 1;
        constraints1.weightx = 1;
        mainpanel.add(textName, constraints1);

        JLabel autolabel = new JLabel(WidgetLocale.Lookup(Handler.DB_ATTRNAME_AUTONAME));
        constraints1.gridx = 0;
        constraints1.gridy++;
        constraints1.weightx = 0;
        mainpanel.add(autolabel, constraints1);

        checkAuto = new JCheckBox();
        checkAuto.setName(Handler.DB_ATTRNAME_AUTONAME);
        new BalloonTip(checkAuto, Handler.DB_ATTRNAME_AUTONAME);
        checkAuto.setSelected(fAutoName);
        constraints1.gridx = 1;
        constraints1.weightx = 1.0d;
        mainpanel.add(checkAuto, constraints1);

        // The root of the tree is the compliance-rule folder entry among the console's top nodes.
        // The map is cloned before it is read, so the shared table is not touched.
        java.util.Hashtable wizardtops = GetConsole().GetHashtableTopNodes();

        if ((wizardtops != null) && (wizardtops.containsKey(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)))
        {
            Hashtable folderparams = (Hashtable)((Hashtable)wizardtops.get(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER)).clone();
            Integer rootfolderid = (Integer)folderparams.get(Handler.DB_PARAM_OBJECTID);
            String strFolderName = (String)folderparams.get(Handler.DB_PARAM_OBJECTNAME);
            strFolderName = WidgetLocale.Lookup(strFolderName);
            RootNode = new WinPopupTreeNode(rootfolderid,
                                         WidgetLocale.Lookup(strFolderName),
                                         GetConsole().GetNodeIconForObjectType(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER),
                                         Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER, false);
        }

        // RootNode is still null here if the console has no compliance-rule folder entry.
        treeModel = new DefaultTreeModel(RootNode);
        tree = new JTree(treeModel);
        tree.setFont(DefaultFontPB);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        // The custom renderer replaces the default icons with each node's own icon.
        tree.setCellRenderer(new WinPopupRenderer());
        JScrollPane treescroll = new JScrollPane(tree);

        tree.addTreeSelectionListener(new TreeSelectionListener()
        {

            // Children are loaded lazily. A node with no children is expanded by type, so each
            // level is fetched only when the user first selects it. A folder loads its subfolders
            // and rules. A rule gets one "assigned objects" placeholder. That placeholder gets a
            // "device groups" placeholder, but only with device-group read capability. The
            // device-groups placeholder loads the rule's groups. Because the check is on
            // getChildCount() == 0, a query that returned nothing is repeated on the next
            // selection.
            public void valueChanged(TreeSelectionEvent e)
            {
                WinPopupTreeNode node = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
                if (node == null)
                {
                    return;
                }
                else if (node.getChildCount() == 0)
                {
                    if (node.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER))
                    {
                        GetSubGroups(node, treeModel);
                    }
                    else if (node.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
                    {
                        // The placeholder takes the rule's id, so later lookups can reach the rule
                        // id from placeholder nodes without walking up to the rule.
                        WinPopupTreeNode assignedobjectdummy = new WinPopupTreeNode(node.iId,
                                                                         WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_"),
                                                                         "objects/objects.gif",
                                                                         "_NODENAME_ASSIGNEDOBJECTS_",
                                                                         false);
                        treeModel.insertNodeInto(assignedobjectdummy, node, node.getChildCount());
                        // fInit is true while the edit-mode path is selected in code, so restoring
                        // the saved selection does not overwrite the stored chart name.
                        if (checkAuto.isSelected() && !fInit)
                        {
                            textName.setText(node.GetName());
                        }
                    }
                    else if ((node.strDescription.equals("_NODENAME_ASSIGNEDOBJECTS_"))
                             && (CheckCapabilitiesRights.CheckCapability(consoleServices, Handler.DB_CAPABILITY_DEVICEGROUPREAD)))
                    {
                        // This placeholder also keeps the rule id taken from its parent.
                        // GetAssignedDeviceGroups and OkClicked both depend on that.
                        WinPopupTreeNode groupobjectdummy = new WinPopupTreeNode(node.iId,
                                                                         WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_"),
                                                                         "devicegrp/group.gif",
                                                                         "_NODENAME_DEVICEGROUPS_",
                                                                         false);
                        treeModel.insertNodeInto(groupobjectdummy, node, node.getChildCount());
                    }
                    else if (node.strDescription.equals("_NODENAME_DEVICEGROUPS_"))
                    {
                        // node.iId here is the rule id passed down through the two placeholders.
                        GetAssignedDeviceGroups(node, treeModel);
                    }
                    else if (node.strDescription.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                    {
                        if (checkAuto.isSelected() && !fInit)
                        {
                            // A device group node sits under devices-groups placeholder,
                            // assigned-objects placeholder, rule. Three getParent calls therefore
                            // reach the rule. For example, rule "R" with group "G" gives the name
                            // "R - G".
                            WinPopupTreeNode rulenode = (WinPopupTreeNode)((WinPopupTreeNode)(node.getParent())).getParent().getParent();
                            textName.setText(rulenode.GetName() + " - " + node.GetName());
                        }
                    }
                }
                else if (node.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
                {
                    if (checkAuto.isSelected() && !fInit)
                    {
                        textName.setText(node.GetName());
                    }
                }
                else if (node.strDescription.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
                {
                    if (checkAuto.isSelected() && !fInit)
                    {
                        WinPopupTreeNode rulenode = (WinPopupTreeNode)((WinPopupTreeNode)(node.getParent())).getParent().getParent();
                        textName.setText(rulenode.GetName() + " - " + node.GetName());
                    }
                }

                // OK is enabled only if the selection holds a selectable node. Only rule and
                // device-group nodes are created selectable. Folders, placeholders and the root
                // are not.
                TreePath[] selected = tree.getSelectionPaths();
                int numberofselectedrows = tree.getSelectionCount();
                boolean fEnableOk = false;
                for (int i = 0; i < numberofselectedrows; i++)
                {
                    node = (WinPopupTreeNode)selected[i].getLastPathComponent();
                    if (node.fSelectable)
                    {
                        fEnableOk = true;
                        break;
                    }
                }

                SetIsOkButtonEnabled(fEnableOk);
            }
        });

        tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));

        // The tree spans both columns and fills both ways, so it takes the space left under the
        // name and auto-name rows.
        constraints1.gridx = 0;
        constraints1.gridy++;
        constraints1.gridwidth = 2;
        constraints1.fill = GridBagConstraints.BOTH;
        constraints1.anchor = GridBagConstraints.NORTHWEST;
        mainpanel.add(treescroll, constraints1);

        GetPanel().add(mainpanel, BorderLayout.CENTER);

        // In edit mode the dialog reselects the chart's saved rule, and group if any, by asking
        // the agent for the rule's folder hierarchy as a list of names. It then walks the tree one
        // level at a time.
        if (fIsEditing)
        {
            fInit = true;
            AgentXmlProxy agent = consoleServices.GetAgentProxy();
            Hashtable params = new Hashtable();
            params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
            params.put(Handler.DB_PARAM_OBJECTID, iCRuleId);
            params.put(Handler.DB_PARAM_QUERYOPERATOR, Handler.DB_QUERYOPERATOR_EQUAL);
            // With IsHierarchy set, the object name comes back either as a Vector of path names or
            // as a single String. Both shapes are turned into a Vector below.
            params.put("IsHierarchy", new Boolean(true));
            Vector folderandparent = new Vector();

            if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_SEARCH, params))
            {
                int folderandparenttreeerror = agent.GetLatestResult();
                if (folderandparenttreeerror != 0)
                {
                    System.out.println("***** FAILED TO FIND OBJECT NODE *****");
                }
                else
                {
                    Vector result = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                    if (result != null)
                    {
                        Hashtable nodeproperties = (Hashtable)result.elementAt(0);
                        if (nodeproperties.get(Handler.DB_PARAM_OBJECTNAME) instanceof Vector)
                        {
                            folderandparent = (Vector)nodeproperties.get(Handler.DB_PARAM_OBJECTNAME);
                        }
                        else
                        {
                            folderandparent.add((String)nodeproperties.get(Handler.DB_PARAM_OBJECTNAME));
                        }
                    }
                }
            }

            // An empty list means the rule's hierarchy could not be found, so the "lost and found"
            // branch below is taken instead.
            if (folderandparent.size() != 0)
            {
                int lengthofpath = folderandparent.size();
                int length = folderandparent.size();
                if (strGroupName.length() != 0)
                {
                    // A group adds three more path steps: the assigned-objects placeholder, the
                    // device-groups placeholder and the group name. Three hierarchy names plus a
                    // group therefore give six entries.
                    lengthofpath += 3;
                }

                // The entries are the localized display names, because they are compared below
                // with the nodes' toString() text.
                String[] treepath = new String[lengthofpath];
                int j = 0;

                for (j =0; j < length; j++)
                {
                    treepath[j] = WidgetLocale.Lookup((String)folderandparent.elementAt(j));
                }

                if (strGroupName.length() != 0)
                {
                    treepath[j] = WidgetLocale.Lookup("_NODENAME_ASSIGNEDOBJECTS_");
                    treepath[j + 1] = WidgetLocale.Lookup("_NODENAME_DEVICEGROUPS_");
                    treepath[j + 2] = strGroupName;
                }

                TreePath path = new TreePath(treepath);
                // The walk starts from the root row. Each step selects a child whose text matches
                // the next path entry. That selection fires valueChanged, which loads that child's
                // children so the next step can match them. A step with no matching child leaves
                // the selection where it was.
                tree.setSelectionRow(0);

                for (int k = 0; k < path.getPathCount(); k++)
                {
                    String folder = path.getPathComponent(k).toString();

                    DefaultMutableTreeNode selnode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();

                    for (int l = 0; l < selnode.getChildCount(); l++)
                    {
                        TreeNode tmpnode = selnode.getChildAt(l);

                        if (tmpnode.toString().equals(folder))
                        {
                            TreePath pathtofolder = tree.getSelectionPath();
                            pathtofolder = pathtofolder.pathByAddingChild(tmpnode);
                            tree.setSelectionPath(pathtofolder);
                            tree.scrollPathToVisible(pathtofolder);
                        }
                    }
                }
            }
            else // LOST AND FOUND
            {
                // Falls back to the root, expanded, and warns the user that the chart's rule was
                // not found.
                tree.setSelectionRow(0);
                tree.expandPath(tree.getSelectionPath());
                OptionPane.ShowMessageDialog(GetConsole(), WidgetLocale.Lookup("_MESSAGEBOXTITLE_WARNING_"),
                        WidgetLocale.Lookup("_COMPLIANCERULE_LOSTANDFOUND_"), OptionPane.WARNING_MESSAGE);
            }

            // Cleared once the path is restored, so later selections made by the user update the
            // auto-name again.
            fInit = false;
        }
        else
        {
            // When adding, the root is selected so that valueChanged loads the top-level folders
            // and rules.
            tree.setSelectionRow(0);
            tree.expandPath(tree.getSelectionPath());
        }
    }

    /**
     * parent is a device-groups placeholder, whose iId is the owning rule's id. Each group related
     * to that rule is added as a selectable device-group node.
     */
    private void GetAssignedDeviceGroups(WinPopupTreeNode parent, DefaultTreeModel model)
    {
        Integer parentid = parent.iId;

        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_OBJECTID, parentid);
        params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE);
        params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_CRULEDEVICEGROUP);

        // If the action fails or returns null, nothing is added and the placeholder stays empty.
        // Selecting it again repeats the query.
        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
        {
            Vector result = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (result != null)
            {
                for (int i=0; i < result.size(); i++)
                {
                    Hashtable object = (Hashtable)result.elementAt(i);
                    String objectname = (String)object.get(Handler.DB_PARAM_OBJECTNAME);
                    Integer objectid = (Integer)object.get(Handler.DB_PARAM_OBJECTID);
                    String objecticon = (String)object.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    WinPopupTreeNode newobject = new WinPopupTreeNode(objectid,
                                                                  objectname,
                                                                  objecticon,
                                                                  Handler.OBJECTTYPE_DEVICE_GROUP,
                                                                  true);

                    model.insertNodeInto(newobject, parent, parent.getChildCount());
                }
            }
        }
    }

    /**
     * Runs two agent queries for one folder, direct subfolders first and then direct member rules,
     * and appends the results in that order. Folders are therefore listed before rules under each
     * parent.
     */
    private void GetSubGroups(WinPopupTreeNode parent, DefaultTreeModel model)
    {

        // A node with empty display text is not expanded.
        if (parent.toString().length() == 0)
            return;

        Integer objectid = parent.iId;

        Hashtable params = new Hashtable();
        params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER);
        params.put(Handler.DB_PARAM_OBJECTID, objectid);
        params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTSUBGROUPS);

        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
        {
            Vector result = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (result != null)
            {
                for (int i = 0; i < result.size(); i++)
                {
                    Hashtable object = (Hashtable)result.elementAt(i);
                    Integer objectid2 = (Integer)object.get(Handler.DB_PARAM_OBJECTID);
                    String objectname = (String)object.get(Handler.DB_PARAM_OBJECTNAME);
                    String objecticon = (String)object.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    WinPopupTreeNode newobject = new WinPopupTreeNode(objectid2,
                                                                   objectname,
                                                                   objecticon,
                                                                   Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER,
                                                                   false);

                    model.insertNodeInto(newobject, parent, parent.getChildCount());
                }
            }
        }

        // The same params table is reused for the second query. Only the relation name changes.
        params.clear();
        params.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_COMPLIANCERULE_FOLDER);
        params.put(Handler.DB_PARAM_OBJECTID, objectid);
        params.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_DIRECTMEMBERS);

        if (agent.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, params))
        {
            Vector result = agent.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (result != null)
            {
                for (int i=0; i < result.size(); i++)
                {
                    Hashtable object = (Hashtable)result.elementAt(i);
                    Integer objectid2 = (Integer)object.get(Handler.DB_PARAM_OBJECTID);
                    String objectname = (String)object.get(Handler.DB_PARAM_OBJECTNAME);
                    String objecticon = (String)object.get(Handler.DB_PARAM_OBJECTSMALLICON);

                    boolean fSelectable = true;

                    if (fSelectable)
                    {
                        WinPopupTreeNode newobject = new WinPopupTreeNode(objectid2,
                                                                          objectname,
                                                                          objecticon,
                                                                          Handler.OBJECTTYPE_COMPLIANCERULE,
                                                                          true);

                        model.insertNodeInto(newobject, parent, parent.getChildCount());
                    }
                }
            }
        }
    }

    /**
     * Saves only the attributes that differ from the values loaded in GetAttributes. It then
     * handles the tree selection: it asks to close if nothing valid is picked, creates the
     * dashboard relation when adding, or updates only the changed rule or group id when editing.
     * The pane is refreshed and the window closed only on the success paths.
     */
    protected void OkClicked()
    {
        Hashtable chartattributes = new Hashtable();

        // SAVE NEW CHART NAME AND AUTONAME SETTING, IF CHANGED
        String strNewName = textName.getText();

        // An unchanged name is not sent, so a chart whose name and flag are both unchanged makes
        // no attribute call.
        if (!strNewName.equals(strChartName))
        {
            chartattributes.put(Handler.DB_ATTRNAME_GENERAL_NAME, strNewName);
        }

        boolean fAutoNameNew = checkAuto.isSelected();

        if (fAutoName != fAutoNameNew)
        {
            chartattributes.put(Handler.DB_ATTRNAME_AUTONAME, fAutoNameNew);
        }

        // SAVE CHANGES TO THE AGENT
        if (!chartattributes.isEmpty())
        {
            int attrresult = ObjectTools.SetAttributes(iChartId,
                                                       Handler.OBJECTTYPE_COMPLIANCECHART,
                                                       chartattributes,
                                                       consoleServices);
            // A result of 11 keeps the dialog open and selects the whole name so it can be typed
            // again. Any other nonzero result also keeps the dialog open, without moving focus.
            if (attrresult == 11)
            {
                textName.requestFocus();
                textName.setSelectionStart(0);
                strNewName = textName.getText();
                textName.setSelectionEnd(strNewName.length());
                return;
            }
            else if (attrresult != 0)
            {
                return;
            }
        }

        Hashtable params = new Hashtable();
        WinPopupTreeNode node = (WinPopupTreeNode)tree.getLastSelectedPathComponent();
        // With no selectable node, the user is asked whether to close anyway. When adding,
        // answering yes destroys the new chart so no chart is left without a rule. Any other
        // answer leaves the dialog open, because this branch returns to the end of the method only
        // on yes.
        if ((node == null) || (!node.fSelectable))
        {
            int answer = OptionPane.ShowConfirmDialog(consoleServices,
                                  WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                  WidgetLocale.Lookup("_POPUP_SELECTCRITERIA_MESSAGE_"),
                                  OptionPane.INFORMATION_MESSAGE);
            if (answer == OptionPane.YES_OPTION)
            {
                if (!fIsEditing)
                {
                    ObjectTools.DestroyObject(iChartId, Handler.OBJECTTYPE_COMPLIANCECHART, consoleServices);
                }
                CloseWindow();
            }
        }
        else
        {
            // 0 is the id used when no rule or group applies. For example, a rule selection sends
            // group 0.
            Integer crule = new Integer(0);
            Integer cgroup = new Integer(0);

            if (node.strDescription.equals(Handler.OBJECTTYPE_COMPLIANCERULE))
            {
                crule = node.iId;
            }
            else if (node.strDescription.equals(Handler.OBJECTTYPE_DEVICE_GROUP))
            {
                // The group's parent is the device-groups placeholder, whose iId is the rule id,
                // so one getParent is enough here.
                cgroup = node.iId;
                WinPopupTreeNode parent = (WinPopupTreeNode)node.getParent();
                crule = parent.iId;
            }

            // When adding, the relation from chart to dashboard is created here, carrying the rule
            // id, the group id and the display order given to the constructor.
            if (!fIsEditing)
            {
                params.put(Handler.DB_PARAM_OBJECTID, crule);
                params.put(Handler.DB_PARAM_GROUPID, cgroup);
                params.put(Handler.DB_PARAM_DISPLAYORDER, new Integer(iDisplayOrder));
                
                IntegerWrapper errorcode = new IntegerWrapper();
                ObjectTools.CreateRelation(iChartId, Handler.OBJECTTYPE_COMPLIANCECHART, 
                		Handler.OBJECTTYPE_COMPLIANCEDASHBOARD, iDashboardId, 
                		Handler.DB_RELATION_DASHBOARDCHART, errorcode, null, GetConsole(), params);
            
            }
            else
            {
                // When editing, only the ids that differ from those passed in are sent. If neither
                // differs, no relation call is made and the dialog just refreshes and closes.
                if (!crule.equals(iCRuleId))
                {
                    params.put(Handler.DB_PARAM_PARENTID, crule);
                }
                if (!cgroup.equals(iGroupId))
                {
                    params.put(Handler.DB_PARAM_GROUPID, cgroup);
                }

                if (!params.isEmpty())
                {
                    int reswiz = ObjectTools.SetRelationAttrs(iChartId,
                                               Handler.OBJECTTYPE_COMPLIANCECHART,
													Handler.OBJECTTYPE_COMPLIANCEDASHBOARD, iDashboardId, 
                                                  Handler.DB_RELATION_DASHBOARDCHART,
                                                  params,
                                                  GetConsole());
                    // An error keeps the dialog open and shows a localized message looked up by
                    // the numeric code.
                    if (reswiz != 0)
                    {
                        OptionPane.ShowMessageDialog(GetConsole(),
                                                 WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"),
                                                 WidgetLocale.Lookup("_ERRORCODE_" + reswiz + "_"),
                                                         OptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }

        GetConsole().RefreshCurrentlySelectedPane();
        CloseWindow();
    }

    /**
     * When adding, the chart object already exists by the time this dialog opens, so cancelling
     * destroys it before the base class closes the window.
     */
    protected void CancelClicked()
    {
        if (!fIsEditing)
        {
            ObjectTools.DestroyObject(iChartId, Handler.OBJECTTYPE_COMPLIANCECHART, consoleServices);
        }

        super.CancelClicked();
    }

    /**
     * These hold the values loaded from the agent and are the baseline OkClicked compares against
     * to decide what to save.
     */
    private String strChartName = "";
    private String strIcon = "";
    private boolean fAutoName = false;
    /**
     * The rule and group ids the chart was linked to when the dialog opened. Edit mode compares
     * them with the final selection.
     */
    private Integer iCRuleId = new Integer(0);
    private Integer iGroupId = new Integer(0);
    private String strGroupName = "";
    private int iDisplayOrder =0;

    private JTextField textName;
    private JCheckBox checkAuto;

    /**
     * True only while the edit-mode constructor path selects nodes in code. It stops valueChanged
     * from changing the name.
     */
    private boolean fInit = false;

    private ConsoleNodeServices consoleServices;
    private AgentXmlProxy agent;
    private Integer iChartId;
    private Integer iDashboardId;
    private boolean fIsEditing;

    public JTree tree;
    private WinPopupTreeNode RootNode;
    private DefaultTreeModel treeModel;

    private DBObjectPropertiesPopup objectPopup;

    public static final String EVENT_CHANGESTYLE = "event_changestyle";
    public static final String EVENT_CHANGETYPE = "event_changetype";



    /**
     * Keeps the default text, selection and focus look, but swaps in the node's own icon after the
     * base class sets up the label.
     */
    class WinPopupRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(
                JTree tree,
                Object value,
                boolean sel,
                boolean expanded,
                boolean leaf,
                int row,
                boolean hasFocus)
        {

            super.getTreeCellRendererComponent(
                            tree, value, sel,
                            expanded, leaf, row,
                            hasFocus);

            // Every node in this tree is a WinPopupTreeNode, which makes the cast valid, and the
            // icon is loaded again on each render call.
            setIcon(IconTable.LoadImageIcon(((WinPopupTreeNode)value).strIcon));

            return this;
        }
    }
}
