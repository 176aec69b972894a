/*
 * Shows a Swing tree of network domains and the machines in each, fetched through the console's
 * agent proxy. The constructor builds the panel and tree and loads the domain names under a root
 * node right away. A selection listener fetches a domain's servers the first time that domain is
 * selected while it still has no children. GetSelectedDevices reads the current selection back as
 * a list of unique names, expanding each selected domain into its loaded children. Icon path
 * strings also mark node type: a node whose strIcon equals strDomainIcon is treated as a domain
 * throughout, and most remaining ConsolePane methods are empty or return fixed values.
 */
package com.velrania.console.datatable;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.utils.AgentXmlProxy;
import com.velrania.console.utils.Handler;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.TreeMouseAdapter;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ConsolePaneNetworkNeighborhood implements ConsolePane
{

    /**
     * Tree node that keeps its display name and an icon path; the path is used both by the
     * renderer and as the domain/device marker.
     */
    public class WinTreeNode extends DefaultMutableTreeNode
    {
        public WinTreeNode(String n, String i)
        {
            super(n);
            strName = n;
            strIcon = i;
        }
        public String strName;
        public String strIcon;
    }

    class WinPopupRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Lets the default renderer set text and colours first, then replaces the icon with the
         * one named by the node; the cast holds because the root, GetDomains and GetChildren
         * insert only WinTreeNode instances.
         */
        public Component getTreeCellRendererComponent(javax.swing.JTree jTree, Object object, boolean boln, boolean boln1, boolean boln2, int i, boolean boln3)
        {
            super.getTreeCellRendererComponent(jTree, object, boln, boln1, boln2, i, boln3);
            WinTreeNode node = (WinTreeNode)object;
            setIcon(IconTable.LoadImageIcon(node.strIcon));
            return this;
        }
    }

    public ConsolePaneNetworkNeighborhood(ConsoleNodeServices console)
    {
    	consoleServices = console;

        DefaultFontDT = new Font(consoleServices.GetPreference("RowFontType"), Font.PLAIN, consoleServices.GetPreferenceInteger("RowFontHeight"));

        // Both paths must be set before GetDomains runs, since it tags every domain node with
        // strDomainIcon and the selection listener compares against that same string.
        strDomainIcon = "rollout/windowsgroup.gif";
        strDeviceIcon = "device/client_blue.gif";

    	mainPanel.setLayout(new GridBagLayout());
		mainPanel.setPreferredSize(new Dimension(300, 300));

		GridBagConstraints gridCons = new GridBagConstraints();

		// Set up the scrolling for the tree
		gridCons.gridy = 1;
        gridCons.gridx = 0;
        gridCons.fill = GridBagConstraints.BOTH;
        gridCons.anchor = GridBagConstraints.CENTER;
        gridCons.weightx = 1;
        gridCons.weighty = 1;
        gridCons.insets = new Insets(5, 5, 5, 5);

        tree = new JTree();
        tree.setFont(DefaultFontDT);
        // Discontiguous selection lets the user pick several domains and machines at once;
        // GetSelectedDevices merges all of them.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setShowsRootHandles(true);

        RootNode = new WinTreeNode(WidgetLocale.Lookup("_NODENAME_NETWORKNEIGHBORHOOD_"), "rollout/network.gif");
        treeModel = new DefaultTreeModel(RootNode);

        // Domains are fetched synchronously on the constructing thread, before the model is
        // attached to the tree.
        GetDomains(RootNode, treeModel);
        tree.setModel(treeModel);
        tree.setCellRenderer(new WinPopupRenderer());

        tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent treeselectionevent)
            {
                WinTreeNode node = (WinTreeNode)tree.getLastSelectedPathComponent();
                if(node == null) {
                    return;
                }
                // Loads servers lazily: only a childless domain node with a non-empty name
                // triggers the query, so reselecting an already loaded domain adds no duplicates.
                // A domain whose query returned nothing stays childless and is queried again on
                // every selection.
                if((node.getChildCount() == 0) && (node.strIcon.equals(strDomainIcon)) && (!(node.toString().length() == 0))) {
                    GetChildren(node, node.strName);
                }
            }
        });
        tree.addMouseListener(new TreeMouseAdapter(tree, consoleServices));

        scrollTree = new JScrollPane(tree);
        scrollTree.setPreferredSize(new Dimension(350, 350));

        GetConsole().NormalizeScrollingIncrements(scrollTree);

        mainPanel.add(scrollTree, gridCons);
    }

	public ConsoleNodeServices GetConsole()                     { return consoleServices; }
    public Object GetStatusbarCellContent(int columnSequence)   { return null; }
    public java.util.Vector GetActionLayer(int iLayer)          { return null; }
    public String GetOnlineHelpID()                             { return ""; }
    public void SetLabelLocaleId(String strId)                  { }
    public String getLabelLocaleId()                            { return null; }
    public void PaneDeselected()                                { }
    public void PopulationChanged()                             { }
    public void PropertiesInvoked()                             { }
    public boolean IsAutoRefresh()                              { return false; }
    public void PaneSelected()                                  { DoInitialSetupIfNeeded(); }
    public void DoInitialSetupIfNeeded()                        { }
    public void InvalidateData()                                { }
    public boolean CanEditSelection()                           { return false; }
    public void Reload()                                        { }
	public void startReloadAsync()                              { this.Reload(); }
	
    /**
     * Sends the list-domains action with an empty payload; on success each returned value becomes
     * a domain child of Root. A failed action or a null result leaves Root without children and
     * raises no error.
     */
    private void GetDomains(WinTreeNode Root, DefaultTreeModel Tree)
    {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		Hashtable inPayload = new Hashtable();
        Vector outPayload;
		
		if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_LISTDOMAINS, inPayload))
		{
			outPayload = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);

			if (outPayload != null)
			{               
				// Populate the tree
				for(int i=0; i<outPayload.size(); i++) 
				{
					// Inserting at Root.getChildCount() appends, keeping the agent's order;
					// insertNodeInto also notifies the model's listeners so the tree shows the new
					// node.
					Tree.insertNodeInto(new WinTreeNode(outPayload.elementAt(i).toString(), strDomainIcon), Root, Root.getChildCount());
				}
			}
		}

		// Tidy up containers
        inPayload = null;
    }

    /**
     * Same pattern as GetDomains but passes the domain name and adds device nodes; it uses the
     * treeModel field, not a parameter, so it only works after the constructor has created the
     * model.
     */
    private void GetChildren(WinTreeNode Root, String Domainname)
    {
		AgentXmlProxy proxy = consoleServices.GetAgentProxy();

		Hashtable inPayload = new Hashtable();
        Vector outPayload;

		inPayload.put(Handler.AGTMOD_PARAM_COREUTILS_DOMAINNAME, Domainname);
		if (proxy.PerformAction(Handler.AGTMOD_ACTNAME_COREUTILS_LISTSERVERS, inPayload))
		{
			outPayload = proxy.GetFieldAsVector(Handler.DB_PARAM_VALUES);
			if (outPayload != null)
			{               
				// Populate the tree
				for(int i=0; i<outPayload.size(); i++) 
				{
					treeModel.insertNodeInto(new WinTreeNode(outPayload.elementAt(i).toString(), strDeviceIcon), Root, Root.getChildCount());
				}
			}
		}

		// Tidy up containers
        inPayload = null;
    }

    /**
     * Builds a duplicate-free list of machine names from every selected path, where a selected
     * domain contributes its loaded children instead of itself. Example: selecting domain D
     * (children A and B) and also device A yields A and B once each. With nothing selected it
     * returns an empty vector.
     */
    public Vector GetSelectedDevices()
    {
        Vector vectDevices = new Vector();
        WinTreeNode LastSelected = (WinTreeNode)tree.getLastSelectedPathComponent();

        if(LastSelected == null)
            return vectDevices;
        else
        {
            TreePath SelectedDevices[] = tree.getSelectionPaths();

            for(int i = 0; i < tree.getSelectionCount(); i++)
            {
                LastSelected = (WinTreeNode)SelectedDevices[i].getLastPathComponent();
                // A domain that has never been selected has no children yet, so it adds no names
                // here.
                if(LastSelected.strIcon.equals(strDomainIcon))
                {
                    for(int j = 0; j < LastSelected.getChildCount(); j++)
                    {
                        WinTreeNode Child = (WinTreeNode)LastSelected.getChildAt(j);
                        // indexOf is a linear scan, which keeps first-seen order at a cost that
                        // grows with the square of the name count.
                        if(vectDevices.indexOf(Child.strName) == -1)
                            vectDevices.add(Child.strName);
                    }
                }
                else
                {
                    if(vectDevices.indexOf(LastSelected.strName) == -1)
                        vectDevices.add(LastSelected.strName);
                }
            }
            return vectDevices;
        }
    }

    /**
     * The listener is attached to the outer panel, not to the tree itself.
     */
    public void SetupPopupListeners(MouseListener mouse) { mainPanel.addMouseListener(mouse); }
    public boolean CanSaveView()        { return false; }
    public boolean CanSearch()          { return false; }
    public boolean CanCopySelection()   { return false; }
    public boolean CanCutSelection()    { return false; }
    public boolean CanPaste()           { return false; }
    public int  SetPageOfChild(String strFileName, String strPrompt)    { return 0; }
    public void SaveAsXml(String strFileName, String strPrompt, boolean ShowPrintDialogOnly)    {}
    public void SaveAsHtml(String strFileName, String strPrompt, boolean ShowPrintDialogOnly)   {}
    public void SaveAsCsv(String strFileName, String strPrompt, boolean ShowPrintDialogOnly)    {}

    public Component GetWidget()		{ return mainPanel; }
    public JComponent GetMainPanel()	{ return mainPanel; }

    // Private memebers
	private JPanel mainPanel = new JPanel();
	private ConsoleNodeServices consoleServices;

	protected String strDomainIcon;
    protected String strDeviceIcon;
    protected JTree tree;
    private WinTreeNode RootNode;
    private DefaultTreeModel treeModel;
	private JScrollPane scrollTree;
    private Font DefaultFontDT;
}
