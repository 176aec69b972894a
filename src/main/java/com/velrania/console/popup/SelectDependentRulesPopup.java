/*
 * Shows a dialog that lists the rules that are candidates to become dependencies of one object,
 * grouped by rule type, and links the chosen rule to that object when OK is pressed. The
 * constructor builds the tree once. First one agent call fetches the candidate rule ids related to
 * the object. Then one batch call fetches those rules' attributes, and each rule becomes a leaf
 * under a section node for its type. A selection listener records the id of the chosen node in
 * iDependenteOpRuleId. OkClicked reads that id, but only after checking that the selected node is
 * selectable.
 */
package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class SelectDependentRulesPopup extends PopupBase implements ComponentListener 
{
    JPanel superPanel = new JPanel();
    private JTree treeOp;
    /**
     * Root of the tree; it is built as not selectable, and its direct children are the rule-type
     * sections.
     */
    private WinPopupTreeNode RootNode;
    private DefaultTreeModel treeModel;
    private ConsoleNodeServices consoleServices;
    /**
     * The section that the current rule goes into, found or created inside the build loop; it has
     * no meaning outside that loop.
     */
    private WinPopupTreeNode currentSection;

    private Integer iObjectId;
    private String strObjectType;
    /**
     * The integer parsed from the strDescription of the last selected node, kept by the selection
     * listener; it changes on every selection, including section nodes, so OkClicked checks
     * fSelectable before using it.
     */
    private Integer iDependenteOpRuleId;
    
    /**
     * The ids are stored before CreatePanel runs, because the candidate query in CreatePanel reads
     * iObjectId and strObjectType.
     */
    public SelectDependentRulesPopup(ConsoleNodeServices consoleServices, Integer iObjectId, String strObjectType)
    {
        super(WidgetLocale.Lookup("_WINTITLE_SELECTOPRULE_POPUP_"), consoleServices);
        
        this.consoleServices = consoleServices;
        this.iObjectId = iObjectId;
        this.strObjectType = strObjectType;

        setSize(350, 420);
        setResizable(true);
        addComponentListener(this);

        CreatePanel();
        CenterWindow();
    }

    private void CreatePanel()
    {
        // Each result is read with GetFieldAsVector right after its PerformAction, so the
        // candidate list is read before the attribute request is sent on the same proxy.
        AgentXmlProxy Proxy = consoleServices.GetAgentProxy();

        // set up layouts and boxes
        superPanel.setLayout(new GridBagLayout());
        superPanel.setBounds(0, 0, 350, 420);
        GetPanel().add(superPanel);
        
        JPanel panelAttributes = new JPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.insets = new java.awt.Insets(10,5,5,5); 
        panelAttributes.setLayout(new GridBagLayout());
        TitledBorder tborderAttributes = BorderFactory.createTitledBorder(WidgetLocale.Lookup("_POPUP_SELECTOPRULE_SUBTITLE_"));
        tborderAttributes.setTitleFont(DefaultFontPB);
        panelAttributes.setBorder(BorderFactory.createCompoundBorder(tborderAttributes, BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // The preferred and minimum size of 310x250 fits inside the 350x420 window; the maximum
        // size lets the panel grow when the window is resized.
        panelAttributes.setMaximumSize(new Dimension( 32767, 32767 ));
        panelAttributes.setPreferredSize(new Dimension(310, 250));
        panelAttributes.setMinimumSize(new Dimension(310, 250));
        superPanel.add(panelAttributes, gbc);
        
        treeOp = new JTree();
        treeOp.setBounds(10, 10, 150, 130);
        treeOp.setFont(DefaultFontPB);
        treeOp.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeOp.setShowsRootHandles(true);

        // Not selectable, so picking the root and pressing OK leads to the confirmation branch,
        // not to creating a relation.
        RootNode = new WinPopupTreeNode(WidgetLocale.Lookup("_NODENAME_AVAILABLERULES_"), "?icon?", "0", false);
        treeModel = new DefaultTreeModel(RootNode);

        // Asks for the objects related to this object through the candidate-rule relation.
        Hashtable hashtable = new Hashtable();
        hashtable.put(Handler.DB_PARAM_OBJECTTYPE, strObjectType);
        hashtable.put(Handler.DB_PARAM_OBJECTID, iObjectId);
        hashtable.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULECANDIDATELIST);
        if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashtable))
        {
            Vector vecValues = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
            if (vecValues != null)
            {
                // Get all rule ids
                Vector vecRuleIds = new Vector();
                // Ids are collected in response order; the whole vector is sent as one id
                // parameter in the batch attribute request below.
                for (int i = 0; i < vecValues.size(); i++)
                {
                    Hashtable hashtable2 = (Hashtable)vecValues.elementAt(i);
                    vecRuleIds.add((Integer)hashtable2.get(Handler.DB_PARAM_OBJECTID));
                }
                
                // Get rules attributes
                Vector vecRuleAttributes = null;
                Hashtable hashtableAttr = new Hashtable();
                hashtableAttr.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
                hashtableAttr.put(Handler.DB_PARAM_OBJECTID, vecRuleIds);
                if (Proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETATTR, hashtableAttr))
                {
                    vecRuleAttributes = Proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                }
                
                // Attributes are paired with ids by position, so element i of vecRuleAttributes is
                // taken to describe the rule in vecRuleIds at i; if the attribute call fails, the
                // loop runs zero times and the tree holds only the root.
                for (int i = 0; vecRuleAttributes != null && i < vecRuleIds.size(); i++)
                {
                    Hashtable hashtable2 = (Hashtable)vecRuleAttributes.elementAt(i);
                    // This local hides the iObjectId field, which still holds the object the popup
                    // was opened for.
                    Integer iObjectId = (Integer)vecRuleIds.elementAt(i);
                    String strName = (String)hashtable2.get(Handler.DB_ATTRNAME_GENERAL_NAME);
                    String strOpRuleType = (String)hashtable2.get(Handler.DB_ATTRNAME_OPRULETYPE);
                
                    // Sections are matched by their localized label. For example, rules of types
                    // A, B, A give two sections, and the second A rule is appended under the first
                    // A section.
                    boolean fFound = false;
                    int nChildCount = RootNode.getChildCount();
                    for (int j = 0; j < nChildCount; j++)
                    {
                        DefaultMutableTreeNode mutableTreeNode = (DefaultMutableTreeNode)RootNode.getChildAt(j);
                        if (mutableTreeNode.getUserObject().toString().compareTo(WidgetLocale.Lookup(strOpRuleType)) == 0)
                        {
                            currentSection = (WinPopupTreeNode)mutableTreeNode;
                            fFound = true;
                            break;
                        }
                    }
                
                    if (fFound == false)
                    {
                        // Inserting through treeModel rather than adding to the node fires the
                        // model's insertion events for the tree.
                        WinPopupTreeNode sectionNode = new WinPopupTreeNode(WidgetLocale.Lookup(strOpRuleType), "?icon?", "0", false);
                        treeModel.insertNodeInto(sectionNode, RootNode, RootNode.getChildCount());
                        currentSection = sectionNode;
                    }
                    // Leaves are selectable, and the rule id is passed in string form, to be
                    // parsed back when the node is selected.
                    WinPopupTreeNode leaf = new WinPopupTreeNode(strName, "", iObjectId.toString(), true);
                    treeModel.insertNodeInto(leaf, currentSection, currentSection.getChildCount());
                }
            }
            else
            {
                // When the related-objects call succeeds but returns no values, only a log line is
                // written and the tree shows just the root.
                System.out.println("*** no vector !");
            }
        }

        treeOp.setModel(treeModel);
        treeOp.setCellRenderer(new DependenceTreeFolderRenderer());
        treeOp.addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    WinPopupTreeNode treeNode = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
                    // A null selection, such as after clearing, leaves the last recorded id in
                    // place.
                    if (treeNode == null)
                    {
                        return;
                    }
                    iDependenteOpRuleId = new Integer(treeNode.strDescription);
                }
            });
        treeOp.addMouseListener(new TreeMouseAdapter(treeOp, consoleServices));

        JScrollPane scrollPane = new JScrollPane(treeOp);
        GridBagConstraints gbc3 = new GridBagConstraints();
        gbc3.gridx = 0;
        gbc3.gridy = 0;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.anchor = GridBagConstraints.CENTER;
        gbc3.weightx = 1;
        gbc3.weighty = 1;
        panelAttributes.add(scrollPane, gbc3);

        hashtable = null;
    }

    protected void OkClicked()
    {
        WinPopupTreeNode treeNode = (WinPopupTreeNode)treeOp.getLastSelectedPathComponent();
        // Only a selectable node, meaning a rule leaf, creates a relation; it links the chosen
        // operational rule to the popup's object under the dependences relation.
        if ((treeNode != null) && (treeNode.fSelectable == true))
        {
            int nErrorCode = ObjectTools.CreateRelation(iDependenteOpRuleId,
                                                        Handler.OBJECTTYPE_OPERULE,
                                                        strObjectType,
                                                        iObjectId,
                                                        Handler.DB_RELATION_OPRULEDEPENDENCES,
                                                        consoleServices);
            // A failure is printed and shown to the user. The window closes either way.
            if (nErrorCode != 0)
            {
                System.out.println("*** iError = " + nErrorCode);
                OptionPane.ShowMessageDialog(consoleServices, WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), WidgetLocale.Lookup("_ERRORCODE_" + nErrorCode + "_"), OptionPane.ERROR_MESSAGE);
            }
            CloseWindow();
        }
        else
        {
            // With nothing selectable chosen, the user is asked to confirm; only a yes answer
            // closes the dialog, and no relation is created.
            int result = OptionPane.ShowConfirmDialog(consoleServices,
                                                      WidgetLocale.Lookup("_MESSAGEBOXTITLE_INFORMATION_"),
                                                      WidgetLocale.Lookup("_POPUP_SELECTOPRULE_MESSAGE_"),
                                                      OptionPane.INFORMATION_MESSAGE);
            if (result == OptionPane.YES_OPTION)
            {
                CloseWindow();
            }
        }
    }
}
