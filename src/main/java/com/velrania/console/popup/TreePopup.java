package com.velrania.console.popup;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.ObjectTools;
import com.velrania.console.utils.OptionPane;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;
import com.velrania.console.utils.WinPopupTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree of the steps of one operational rule. To add a step (fWholeRule false) the tree lists the
 * step types the server offers, one folder per step group: OK on a type asks for its parameters
 * and appends a step of that type to the rule. For the whole rule (fWholeRule true) the tree
 * lists the rule's steps in order: OK on a step opens its parameters.
 */
public class TreePopup extends PopupBase
{
    private ConsoleNodeServices consoleServices;
    private Integer iOpeRuleId;
    private boolean fWholeRule;
    private JTree treeSteps;
    /** The rule's steps by step id, in the whole rule view. */
    private Hashtable hashRuleSteps = new Hashtable();

    /** Lists the step types; each value holds the type name and the name of its group. */
    private static final String DB_ACTNAME_OPRULE_OPSTEPGETTYPES = "V64DbOpRuleOpStepGetTypes";

    public TreePopup(ConsoleNodeServices consoleServices, Integer iOpeRuleId, boolean fWholeRule)
    {
        super("_WINTITLE_STEP_", consoleServices);

        this.consoleServices = consoleServices;
        this.iOpeRuleId = iOpeRuleId;
        this.fWholeRule = fWholeRule;

        setSize(350, 420);
        setResizable(true);

        CreatePanel();
        CenterWindow();
    }

    private void CreatePanel()
    {
        // The rule is the root.
        String strRuleName = (String)ObjectTools.GetAttributes(iOpeRuleId, Handler.OBJECTTYPE_OPERULE, consoleServices).get(Handler.DB_ATTRNAME_GENERAL_NAME);
        WinPopupTreeNode rootNode = new WinPopupTreeNode(strRuleName != null ? strRuleName : "", "", "", false);
        if (fWholeRule)
        {
            // Its steps are the leaves; a leaf keeps its step id as text.
            Vector vecSteps = GetRuleSteps();
            for (int i = 0; i < vecSteps.size(); i++)
            {
                Hashtable hashStep = (Hashtable)vecSteps.elementAt(i);
                String strStepId = hashStep.get(Handler.DB_PARAM_OBJECTID).toString();
                hashRuleSteps.put(strStepId, hashStep);
                String strLabel = hashStep.get(Handler.DB_PARAM_OPSTEPNUMBER) + " - " + WidgetLocale.Lookup((String)hashStep.get(Handler.DB_PARAM_OPSTEPTYPENAME));
                rootNode.add(new WinPopupTreeNode(strLabel, "", strStepId, true));
            }
        }
        else
        {
            // One folder per step group, in the order the groups are first met; a leaf keeps its
            // step type name as text.
            AgentXmlProxy proxy = consoleServices.GetAgentProxy();
            if (proxy.PerformAction(DB_ACTNAME_OPRULE_OPSTEPGETTYPES, new Hashtable()))
            {
                Vector vecTypes = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
                for (int i = 0; vecTypes != null && i < vecTypes.size(); i++)
                {
                    Hashtable hashType = (Hashtable)vecTypes.elementAt(i);
                    String strType = (String)hashType.get(Handler.DB_PARAM_OPSTEPTYPENAME);
                    String strGroup = WidgetLocale.Lookup((String)hashType.get(Handler.DB_PARAM_GROUPNAME));
                    WinPopupTreeNode section = null;
                    for (int j = 0; j < rootNode.getChildCount() && section == null; j++)
                    {
                        if (((DefaultMutableTreeNode)rootNode.getChildAt(j)).getUserObject().toString().equals(strGroup))
                            section = (WinPopupTreeNode)rootNode.getChildAt(j);
                    }
                    if (section == null)
                    {
                        section = new WinPopupTreeNode(strGroup, "", "", false);
                        rootNode.add(section);
                    }
                    section.add(new WinPopupTreeNode(WidgetLocale.Lookup(strType), "", strType, true));
                }
            }
        }

        treeSteps = new JTree(new DefaultTreeModel(rootNode));
        treeSteps.setFont(DefaultFontPB);
        treeSteps.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeSteps.setShowsRootHandles(true);
        treeSteps.setCellRenderer(new TreeFolderRenderer());
        treeSteps.addMouseListener(new TreeMouseAdapter(treeSteps, consoleServices));
        for (int i = 0; i < treeSteps.getRowCount(); i++)
            treeSteps.expandRow(i);

        JScrollPane scrollPane = new JScrollPane(treeSteps);
        scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5), scrollPane.getBorder()));
        scrollPane.setPreferredSize(new Dimension(310, 250));
        GetPanel().add(scrollPane, BorderLayout.CENTER);
    }

    /** The steps of the rule, as the rule's step relation returns them. */
    private Vector GetRuleSteps()
    {
        AgentXmlProxy proxy = consoleServices.GetAgentProxy();
        Hashtable hashParams = new Hashtable();
        hashParams.put(Handler.DB_PARAM_OBJECTTYPE, Handler.OBJECTTYPE_OPERULE);
        hashParams.put(Handler.DB_PARAM_OBJECTID, iOpeRuleId);
        hashParams.put(Handler.DB_PARAM_RELNAME, Handler.DB_RELATION_OPRULESTEPS);
        Vector vecSteps = null;
        if (proxy.PerformAction(Handler.DB_ACTNAME_OBJECT_GETRELATEOBJECTS, hashParams))
            vecSteps = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
        return (vecSteps != null) ? vecSteps : new Vector();
    }

    /**
     * OK on a step or a step type opens its parameters; on a folder it does nothing.
     */
    protected void OkClicked()
    {
        WinPopupTreeNode treeNode = (WinPopupTreeNode)treeSteps.getLastSelectedPathComponent();
        if (treeNode == null || treeNode.fSelectable == false)
            return;

        if (fWholeRule)
        {
            // as the steps table opens the parameters of one step
            Hashtable hashStep = (Hashtable)hashRuleSteps.get(treeNode.strDescription);
            new StepTypeParamsPopup(consoleServices, new Integer(treeNode.strDescription), (String)hashStep.get(Handler.DB_PARAM_OPSTEPTYPENAME),
                                    null, null, null, null, WidgetLocale.Lookup((String)hashStep.get(Handler.DB_PARAM_DESCRIPTION))).setVisible(true);
        }
        else
        {
            AddStep(treeNode.strDescription);
        }
        CloseWindow();
    }

    /**
     * Asks the parameters of a new step of the given type and, when they are confirmed, creates
     * the step after the rule's last one.
     */
    private void AddStep(String strStepType)
    {
        StepTypeParamsPopup paramsPopup = new StepTypeParamsPopup(consoleServices, null, strStepType, null, null, null, null, strStepType);
        paramsPopup.setVisible(true);
        if (paramsPopup.GetHowClosed() != OptionPane.YES_OPTION)
            return;

        int nSteps = GetRuleSteps().size();
        int iStepId = ObjectTools.CreateBasicObject(strStepType, Handler.OBJECTTYPE_OPERULESTEP, Handler.OBJECTTYPE_OPERULE, iOpeRuleId,
                                                    Handler.DB_RELATION_OPRULESTEPS, consoleServices);
        if (iStepId == 0)
            return;

        Hashtable hashAttribs = new Hashtable();
        hashAttribs.put(Handler.ATTRNAME_STEPTYPE, paramsPopup.GetStrStepTypeName());
        hashAttribs.put(Handler.ATTRNAME_STEPNUMBER, new Integer(nSteps + 1));
        hashAttribs.put(Handler.ATTRNAME_STEPSTOPONERROR, paramsPopup.GetStopCondition());
        hashAttribs.put(Handler.ATTRNAME_STEPVERIFCONDITION, paramsPopup.GetVerificationCondition());
        hashAttribs.put(Handler.ATTRNAME_STEPNOTE, paramsPopup.GetNotes());
        ObjectTools.SetAttributes(new Integer(iStepId), Handler.OBJECTTYPE_OPERULESTEP, hashAttribs, consoleServices);

        Hashtable hashQuery = new Hashtable();
        hashQuery.put(Handler.DB_PARAM_OPSTEPID, new Integer(iStepId));
        hashQuery.put(Handler.DB_PARAM_VALUES, paramsPopup.GetParameters());
        consoleServices.GetAgentProxy().PerformAction(Handler.DB_ACTNAME_OPRULE_OPSTEPSETPARAMS, hashQuery);
        consoleServices.RefreshCurrentlySelectedPane();
    }
}
